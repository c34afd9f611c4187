/*
 * Shows a bottom dialog with an hour wheel and a minute wheel for picking a time range whose end
 * lies 20 to 60 minutes after its start, in 5-minute steps and no later than 23:55. Tapping the
 * start or end header sets currentEditType. That choice decides whether the wheels show the full
 * 24 hours and 12 five-minute marks, or lists rebuilt by updateEndTimeData from the start time.
 * Wheel listeners write scrolls back into the stored start and end fields, and isUpdatingWheel
 * mutes them while code moves the wheels itself. The confirm button clamps the range again and
 * passes two "HH:mm" strings to the listener.
 */
package net.welnobex.ydbus.module.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;
import com.mdroid.lib.core.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.welnobex.ydbus.R;

public class TimePickSelectDialog extends DialogFragment {

    /**
     * All wheel minutes, and the times stored after initDefaultTime, are multiples of this step.
     */
    private static final int MINUTE_STEP = 5;
    /**
     * 23:55 in minutes since midnight (1435), the latest start or end the dialog allows and the
     * last 5-minute mark of the day.
     */
    private static final int MAX_END_MINUTE = 23 * 60 + 55;
    /**
     * An end must be at least this many and at most MAX_SPAN_MINUTES after the start; start 08:15
     * allows ends from 08:35 to 09:15.
     */
    private static final int MIN_SPAN_MINUTES = 20;
    private static final int MAX_SPAN_MINUTES = 60;
    // Key for hour 0 when it offers minutes other than :00; shown as "00点" on the wheel
    private static final String AM_MIDNIGHT_KEY = "00_am";
    /**
     * These labels also serve as keys: code strips the 点 suffix to parse the hour back to a
     * number.
     */
    private static final String HOUR_FORMAT = "%02d点";
    private static final String MINUTE_FORMAT = "%02d分";
    private static final String COLOR_SELECTED = "#1B6FFF";
    private static final String COLOR_NORMAL = "#222222";

    private ImageView pickClose;
    private LinearLayout startTimeLy;
    private TextView startTimeTitleTv;
    private TextView startTimeTv;
    private LinearLayout endTimeLy;
    private TextView endTimeTitleTv;
    private TextView endTimeTv;
    private WheelView wheelHour;
    private WheelView wheelMinute;
    private LinearLayout btnNext;
    private TextView btnNextText;

    /**
     * 0 while the start is edited and 1 for the end; the wheel listeners and the
     * getSelected*FromWheel helpers use it to pick which lists and fields apply.
     */
    private int currentEditType = 0;
    private List<String> fullHourList;
    private List<String> allMinuteList;
    /**
     * Keys for the hour wheel rows in end mode, in wheel order; it may hold AM_MIDNIGHT_KEY, which
     * the wheel shows as 00点.
     */
    private List<String> dynamicHourKeys;
    /**
     * Minute labels for the chosen end hour; it is cleared and refilled in place, so an adapter
     * already built on it sees the new contents.
     */
    private List<String> dynamicMinuteList;
    /**
     * Replaced by initDefaultTime before the first display.
     */
    private int startHour = 8;
    private int startMinute = 15;
    private int endHour = 8;
    private int endMinute = 35;

    private OnTimeRangeSelectedListener listener;
    /**
     * Set while code moves the wheels or swaps their adapters, so the changing listeners don't
     * treat those moves as user scrolls and overwrite the stored times.
     */
    private boolean isUpdatingWheel = false;

    /**
     * -1 marks a value that was absent or not in HH:mm form when passed to newInstance.
     */
    private int defaultStartHour = -1;
    private int defaultStartMinute = -1;
    private int defaultEndHour = -1;
    private int defaultEndMinute = -1;

    /**
     * Only two digits, a colon and two digits are stored; null or any other form leaves the keys
     * out, so onCreate reads -1 and initDefaultTime falls back to 08:15 or a derived end.
     */
    public static TimePickSelectDialog newInstance(String startTime, String endTime) {
        TimePickSelectDialog dialog = new TimePickSelectDialog();
        Bundle bundle = new Bundle();
        if (startTime != null && startTime.matches("\\d{2}:\\d{2}")) {
            String[] parts = startTime.split(":");
            bundle.putInt("startHour", Integer.parseInt(parts[0]));
            bundle.putInt("startMinute", Integer.parseInt(parts[1]));
        }
        if (endTime != null && endTime.matches("\\d{2}:\\d{2}")) {
            String[] parts = endTime.split(":");
            bundle.putInt("endHour", Integer.parseInt(parts[0]));
            bundle.putInt("endMinute", Integer.parseInt(parts[1]));
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            defaultStartHour = getArguments().getInt("startHour", -1);
            defaultStartMinute = getArguments().getInt("startMinute", -1);
            defaultEndHour = getArguments().getInt("endHour", -1);
            defaultEndMinute = getArguments().getInt("endMinute", -1);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so it is done here rather
        // than in onStart.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initData fills the lists that setupWheelViews hands to the adapters,
        // and initDefaultTime must settle the times before updateTimeDisplay and setEditType(0)
        // show them and move the wheels.
        View view = inflater.inflate(R.layout.dialog_time_pick_select, container, false);
        initViews(view);
        initData();
        setupWheelViews();
        bindEvents();
        initDefaultTime();
        updateTimeDisplay();
        setEditType(0);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            ViewGroup.LayoutParams params = dialog.getWindow().getAttributes();
            // Runs on each start and stretches the window to the screen width with content height,
            // so the dialog spans the bottom edge.
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        }
    }

    private void initViews(View view) {
        pickClose = view.findViewById(R.id.pick_close);
        startTimeLy = view.findViewById(R.id.start_time_ly);
        startTimeTitleTv = view.findViewById(R.id.start_time_title_tv);
        startTimeTv = view.findViewById(R.id.start_time_tv);
        endTimeLy = view.findViewById(R.id.end_time_ly);
        endTimeTitleTv = view.findViewById(R.id.end_time_title_tv);
        endTimeTv = view.findViewById(R.id.end_time_tv);
        wheelHour = view.findViewById(R.id.wheel_view1);
        wheelMinute = view.findViewById(R.id.wheel_view2);
        btnNext = view.findViewById(R.id.btn_next);
        btnNextText = view.findViewById(R.id.btn_next_text);
    }

    private void initData() {
        fullHourList = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            fullHourList.add(String.format(Locale.getDefault(), HOUR_FORMAT, hour));
        }
        allMinuteList = new ArrayList<>();
        for (int minute = 0; minute < 60; minute += MINUTE_STEP) {
            allMinuteList.add(String.format(Locale.getDefault(), MINUTE_FORMAT, minute));
        }
        dynamicHourKeys = new ArrayList<>();
        dynamicMinuteList = new ArrayList<>();
    }

    private void setupWheelViews() {
        WheelStringAdapter hourAdapter = new WheelStringAdapter(getContext(), fullHourList);
        WheelStringAdapter minuteAdapter = new WheelStringAdapter(getContext(), allMinuteList);
        wheelHour.setViewAdapter(hourAdapter);
        wheelMinute.setViewAdapter(minuteAdapter);
        wheelHour.setCyclic(false);
        wheelMinute.setCyclic(false);
        wheelHour.setDrawShadows(false);
        wheelMinute.setDrawShadows(false);

        // In end mode a new hour first rebuilds the minute wheel for that hour. updateEndTimeData
        // sets isUpdatingWheel back to false before it returns, so the check below still lets
        // onWheelScrolled read the rebuilt minutes.
        wheelHour.addChangingListener((wheel, oldValue, newValue) -> {
            if (!isUpdatingWheel && currentEditType == 1) {
                int selectedIndex = wheelHour.getCurrentItem();
                if (selectedIndex >= 0 && selectedIndex < dynamicHourKeys.size()) {
                    updateEndTimeData(dynamicHourKeys.get(selectedIndex));
                }
            }
            if (!isUpdatingWheel) {
                onWheelScrolled();
            }
        });

        wheelMinute.addChangingListener((wheel, oldValue, newValue) -> {
            if (!isUpdatingWheel) {
                onWheelScrolled();
            }
        });
    }

    private void bindEvents() {
        pickClose.setOnClickListener(v -> dismiss());
        startTimeLy.setOnClickListener(v -> setEditType(0));
        endTimeLy.setOnClickListener(v -> setEditType(1));
        btnNext.setOnClickListener(v -> {
            if (listener != null) {
                // Checks the range again before reporting: an end outside [start+20, min(start+60,
                // 23:55)] becomes start+20, or 23:55 if that passes the end of the day. With start
                // 08:15 (495) and end 08:20 (500), minEnd is 515, so the end becomes 08:35.
                int startTotal = startHour * 60 + startMinute;
                int endTotal = endHour * 60 + endMinute;
                int minEnd = startTotal + MIN_SPAN_MINUTES;
                int maxEnd = Math.min(startTotal + MAX_SPAN_MINUTES, MAX_END_MINUTE);
                if (endTotal < minEnd || endTotal > maxEnd) {
                    if (minEnd > MAX_END_MINUTE) {
                        endHour = 23;
                        endMinute = 55;
                    } else {
                        endHour = minEnd / 60;
                        endMinute = minEnd % 60;
                    }
                }
                listener.onTimeRangeSelected(formatTime(startHour, startMinute), formatTime(endHour, endMinute));
            }
            // Dismisses even when no listener is set, in which case nothing is reported.
            dismiss();
        });
    }

    private void setEditType(int type) {
        currentEditType = type;
        // Start mode gets fresh adapters on the full lists, because end mode replaces them with
        // the narrowed lists.
        if (type == 0) {
            startTimeTitleTv.setTextColor(Color.parseColor(COLOR_SELECTED));
            startTimeTv.setTextColor(Color.parseColor(COLOR_SELECTED));
            endTimeTitleTv.setTextColor(Color.parseColor(COLOR_NORMAL));
            endTimeTv.setTextColor(Color.parseColor(COLOR_NORMAL));

            WheelStringAdapter hourAdapter = new WheelStringAdapter(getContext(), fullHourList);
            WheelStringAdapter minuteAdapter = new WheelStringAdapter(getContext(), allMinuteList);
            wheelHour.setViewAdapter(hourAdapter);
            wheelMinute.setViewAdapter(minuteAdapter);
            wheelHour.setCyclic(false);
            wheelMinute.setCyclic(false);
            syncWheelToCurrentEditTime();
        } else {
            endTimeTitleTv.setTextColor(Color.parseColor(COLOR_SELECTED));
            endTimeTv.setTextColor(Color.parseColor(COLOR_SELECTED));
            startTimeTitleTv.setTextColor(Color.parseColor(COLOR_NORMAL));
            startTimeTv.setTextColor(Color.parseColor(COLOR_NORMAL));

            // Builds the key from the stored end hour so updateEndTimeData can keep that hour
            // selected; a key not among the new rows falls back to the first row.
            String defaultHourKey = String.format(HOUR_FORMAT, endHour);
            if (endHour == 0) {
                defaultHourKey = "00点";
            }
            updateEndTimeData(defaultHourKey);
            syncWheelToCurrentEditTime();
        }
    }

    /**
     * Works out the allowed end window from the current start, builds the reachable hours and
     * their minutes, and refills both wheels, all with the listeners muted. Start 08:15 (495)
     * gives 515..555, that is 08:35..09:15, so hours 08 and 09 with minutes 35–55 and 00–15.
     */
    private void updateEndTimeData(String selectedHourKey) {
        isUpdatingWheel = true;
        int startTotal = startHour * 60 + startMinute;
        int minEndMinutes = startTotal + MIN_SPAN_MINUTES;
        // Capping the lower bound keeps the window non-empty late at night: start 23:50 gives
        // 1450, cut to 1435, and the upper bound is also 1435, which leaves only 23:55.
        if (minEndMinutes > MAX_END_MINUTE) {
            minEndMinutes = MAX_END_MINUTE;
        }
        int maxEndMinutes = Math.min(startTotal + MAX_SPAN_MINUTES, MAX_END_MINUTE);

        Map<Integer, List<Integer>> hourMinutesMap = buildHourMinutesMap(minEndMinutes, maxEndMinutes);
        dynamicHourKeys = buildDynamicHourKeys(hourMinutesMap, selectedHourKey);
        updateWheelForEndTime(hourMinutesMap, selectedHourKey);
        isUpdatingWheel = false;
    }

    /**
     * For each hour, intersects [hour:00, hour:59] with the window and keeps the 5-minute marks
     * inside it; hours with no mark are left out of the map, so callers test with containsKey or
     * for null.
     */
    private Map<Integer, List<Integer>> buildHourMinutesMap(int minEndMinutes, int maxEndMinutes) {
        Map<Integer, List<Integer>> hourMinutesMap = new HashMap<>();
        for (int hour = 0; hour < 24; hour++) {
            int hourStart = hour * 60;
            int hourEnd = hourStart + 59;
            int validMinStart = Math.max(hourStart, minEndMinutes);
            int validMaxEnd = Math.min(hourEnd, maxEndMinutes);

            if (validMinStart > validMaxEnd) {
                continue;
            }

            List<Integer> minuteList = new ArrayList<>();
            for (int minute = 0; minute < 60; minute += MINUTE_STEP) {
                int totalMinutes = hourStart + minute;
                if (totalMinutes >= validMinStart && totalMinutes <= validMaxEnd) {
                    minuteList.add(minute);
                }
            }

            if (!minuteList.isEmpty()) {
                hourMinutesMap.put(hour, minuteList);
            }
        }
        return hourMinutesMap;
    }

    /**
     * Hour 0 gets AM_MIDNIGHT_KEY when it offers any minute besides 00, otherwise the plain key;
     * hours 1 to 23 follow in order. Start 00:00 gives the window 20..60, so hour 0 holds 20–55
     * and the keys are AM_MIDNIGHT_KEY then 01点.
     */
    private List<String> buildDynamicHourKeys(Map<Integer, List<Integer>> hourMinutesMap, String selectedHourKey) {
        List<String> keys = new ArrayList<>();

        if (hourMinutesMap.containsKey(0)) {
            boolean hasAmMinutes = false;
            for (int minute : hourMinutesMap.get(0)) {
                if (minute != 0) {
                    hasAmMinutes = true;
                    break;
                }
            }
            if (hasAmMinutes) {
                keys.add(AM_MIDNIGHT_KEY);
            } else {
                keys.add("00点");
            }
        }

        for (int hour = 1; hour <= 23; hour++) {
            if (hourMinutesMap.containsKey(hour)) {
                keys.add(String.format(HOUR_FORMAT, hour));
            }
        }

        // Keeps the list non-empty so later get(0) calls cannot fail; such an hour has no entry in
        // the map, so the minute wheel stays empty.
        if (keys.isEmpty()) {
            keys.add(selectedHourKey == null ? "00点" : selectedHourKey);
        }
        return keys;
    }

    /**
     * Shows AM_MIDNIGHT_KEY as 00点, selects the requested hour or else the first row, and loads
     * that hour's minutes into dynamicMinuteList.
     */
    private void updateWheelForEndTime(Map<Integer, List<Integer>> hourMinutesMap, String selectedHourKey) {
        List<String> displayHours = new ArrayList<>();
        for (String key : dynamicHourKeys) {
            if (key.equals(AM_MIDNIGHT_KEY)) {
                displayHours.add("00点");
            } else {
                displayHours.add(key);
            }
        }

        WheelStringAdapter hourAdapter = new WheelStringAdapter(getContext(), displayHours);
        wheelHour.setViewAdapter(hourAdapter);
        wheelHour.setCyclic(false);

        int defaultIndex = dynamicHourKeys.indexOf(selectedHourKey);
        if (defaultIndex == -1) {
            defaultIndex = 0;
        }
        wheelHour.setCurrentItem(defaultIndex);

        String selectedKey = dynamicHourKeys.get(defaultIndex);
        boolean isAmMidnight = selectedKey.equals(AM_MIDNIGHT_KEY);
        // Hour keys are two digits plus the 点 suffix, so stripping the suffix gives the number.
        int actualHour = isAmMidnight ? 0 : Integer.parseInt(selectedKey.replace("点", ""));

        List<Integer> minuteList = hourMinutesMap.get(actualHour);
        if (minuteList == null) {
            minuteList = new ArrayList<>();
        }
        dynamicMinuteList.clear();
        for (int minute : minuteList) {
            dynamicMinuteList.add(String.format(MINUTE_FORMAT, minute));
        }
        WheelStringAdapter minuteAdapter = new WheelStringAdapter(getContext(), dynamicMinuteList);
        wheelMinute.setViewAdapter(minuteAdapter);
        wheelMinute.setCyclic(false);

        // The stored end minute survives an hour change only if the new hour offers it. Moving
        // from 08 to 09 with end minute 40, when 09 offers 00–15, resets it to 00.
        endHour = isAmMidnight ? 0 : actualHour;

        String currentMinuteKey = String.format(MINUTE_FORMAT, endMinute);
        if (!dynamicMinuteList.contains(currentMinuteKey) && !dynamicMinuteList.isEmpty()) {
            endMinute = Integer.parseInt(dynamicMinuteList.get(0).replace("分", ""));
        }
    }

    /**
     * In start mode a scroll sets the start and resets the end to start+20, so the pair stays
     * valid. In end mode the end takes the wheel values and the wheels are synced again, which
     * also corrects a minute the current list lacks.
     */
    private void onWheelScrolled() {
        if (isUpdatingWheel) {
            return;
        }
        int selectedHour = getSelectedHourFromWheel();
        int selectedMinute = getSelectedMinuteFromWheel();

        if (currentEditType == 0) {
            startHour = selectedHour;
            startMinute = selectedMinute;
            int[] validEndTime = getValidEndTime(startHour, startMinute);
            endHour = validEndTime[0];
            endMinute = validEndTime[1];
        } else {
            endHour = selectedHour;
            endMinute = selectedMinute;
        }
        updateTimeDisplay();
        if (currentEditType == 1) {
            syncWheelToCurrentEditTime();
        }
    }

    /**
     * Returns start+20 as {hour, minute}, or 23:55 once that passes the end of the day. 08:15
     * gives 08:35; 23:45 gives 1425+20=1445, so 23:55.
     */
    private int[] getValidEndTime(int hour, int minute) {
        int startTotal = hour * 60 + minute;
        int minEndMinutes = startTotal + MIN_SPAN_MINUTES;
        if (minEndMinutes > MAX_END_MINUTE) {
            return new int[]{23, 55};
        }
        int maxEndMinutes = Math.min(startTotal + MAX_SPAN_MINUTES, MAX_END_MINUTE);
        int validEndTotal = Math.min(minEndMinutes, maxEndMinutes);
        return new int[]{validEndTotal / 60, validEndTotal % 60};
    }

    /**
     * Moves the wheels to the stored time of the current mode with the listeners muted.
     */
    private void syncWheelToCurrentEditTime() {
        isUpdatingWheel = true;
        if (currentEditType == 0) {
            syncStartTimeWheel();
        } else {
            syncEndTimeWheel();
        }
        isUpdatingWheel = false;
    }

    /**
     * Looks up the stored start in the full lists; a minute off the 5-minute step has no row and
     * leaves the minute wheel where it is.
     */
    private void syncStartTimeWheel() {
        String hourKey = String.format(HOUR_FORMAT, startHour);
        int hourIndex = fullHourList.indexOf(hourKey);
        if (hourIndex >= 0) {
            wheelHour.setCurrentItem(hourIndex);
        }

        String minuteKey = String.format(MINUTE_FORMAT, startMinute);
        int minuteIndex = allMinuteList.indexOf(minuteKey);
        if (minuteIndex >= 0) {
            wheelMinute.setCurrentItem(minuteIndex);
        }
    }

    /**
     * Falls back to the first row when the stored end hour or minute is not offered, and writes
     * that value back so the fields match what the wheel shows.
     */
    private void syncEndTimeWheel() {
        if (dynamicHourKeys.isEmpty()) {
            return;
        }
        String targetHourKey = getTargetHourKey();
        int hourIndex = dynamicHourKeys.indexOf(targetHourKey);
        if (hourIndex >= 0) {
            wheelHour.setCurrentItem(hourIndex);
        } else {
            wheelHour.setCurrentItem(0);
            String fallbackKey = dynamicHourKeys.get(0);
            endHour = fallbackKey.equals(AM_MIDNIGHT_KEY) ? 0 : Integer.parseInt(fallbackKey.replace("点", ""));
        }

        String targetMinuteKey = String.format(MINUTE_FORMAT, endMinute);
        int minuteIndex = dynamicMinuteList.indexOf(targetMinuteKey);
        if (minuteIndex >= 0) {
            wheelMinute.setCurrentItem(minuteIndex);
        } else if (!dynamicMinuteList.isEmpty()) {
            wheelMinute.setCurrentItem(0);
            endMinute = Integer.parseInt(dynamicMinuteList.get(0).replace("分", ""));
        }
    }

    /**
     * Hour 0 can be listed under either key, so this picks the one present in dynamicHourKeys.
     */
    private String getTargetHourKey() {
        String targetHourKey = String.format(HOUR_FORMAT, endHour);
        if (endHour == 0) {
            targetHourKey = dynamicHourKeys.contains(AM_MIDNIGHT_KEY) ? AM_MIDNIGHT_KEY : "00点";
        }
        return targetHourKey;
    }

    /**
     * Start mode parses the full hour list. End mode reads dynamicHourKeys, treats AM_MIDNIGHT_KEY
     * as 0, and keeps endHour if the index is out of range.
     */
    private int getSelectedHourFromWheel() {
        if (currentEditType == 0) {
            int index = wheelHour.getCurrentItem();
            String text = fullHourList.get(index).replace("点", "");
            return Integer.parseInt(text);
        } else {
            int index = wheelHour.getCurrentItem();
            if (index >= 0 && index < dynamicHourKeys.size()) {
                String key = dynamicHourKeys.get(index);
                if (key.equals(AM_MIDNIGHT_KEY)) {
                    return 0;
                }
                return Integer.parseInt(key.replace("点", ""));
            }
            return endHour;
        }
    }

    /**
     * Same pattern for minutes; in end mode an empty or out-of-range minute list keeps endMinute
     * unchanged.
     */
    private int getSelectedMinuteFromWheel() {
        if (currentEditType == 0) {
            int index = wheelMinute.getCurrentItem();
            String text = allMinuteList.get(index).replace("分", "");
            return Integer.parseInt(text);
        } else {
            int index = wheelMinute.getCurrentItem();
            if (index >= 0 && index < dynamicMinuteList.size()) {
                String text = dynamicMinuteList.get(index).replace("分", "");
                return Integer.parseInt(text);
            }
            return endMinute;
        }
    }

    private String formatTime(int hour, int minute) {
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    /**
     * The button label shows a single time when start and end are equal, and start~end otherwise.
     */
    private void updateTimeDisplay() {
        startTimeTv.setText(formatTime(startHour, startMinute));
        endTimeTv.setText(formatTime(endHour, endMinute));

        String textStart = formatTime(startHour, startMinute);

        if (textStart.equalsIgnoreCase(formatTime(endHour, endMinute))) {
            btnNextText.setText(textStart + " 出发");
        } else {
            btnNextText.setText(formatTime(startHour, startMinute) + "~" + formatTime(endHour, endMinute) + " 出发");
        }
    }

    /**
     * Fills a missing start with 08:15, caps it at 23:55 and rounds it up to the 5-minute step. A
     * supplied end is aligned and capped the same way, then replaced by start+20 if it falls under
     * 20 or over 60 minutes after the start. Start 08:15 with end 10:00 (600 > 555) gives end
     * 08:35.
     */
    private void initDefaultTime() {
        if (defaultStartHour != -1 && defaultStartMinute != -1) {
            startHour = defaultStartHour;
            startMinute = defaultStartMinute;
        } else {
            startHour = 8;
            startMinute = 15;
        }

        if (startHour * 60 + startMinute > MAX_END_MINUTE) {
            startHour = 23;
            startMinute = 55;
        }

        int[] alignedStart = alignToStep(startHour, startMinute);
        startHour = alignedStart[0];
        startMinute = alignedStart[1];

        if (defaultEndHour != -1 && defaultEndMinute != -1) {
            endHour = defaultEndHour;
            endMinute = defaultEndMinute;
            int[] alignedEnd = alignToStep(endHour, endMinute);
            endHour = alignedEnd[0];
            endMinute = alignedEnd[1];

            if (endHour * 60 + endMinute > MAX_END_MINUTE) {
                endHour = 23;
                endMinute = 55;
            }

            int startTotal = startHour * 60 + startMinute;
            int endTotal = endHour * 60 + endMinute;
            if (endTotal < startTotal + MIN_SPAN_MINUTES || endTotal > startTotal + MAX_SPAN_MINUTES) {
                int[] validEnd = getValidEndTime(startHour, startMinute);
                endHour = validEnd[0];
                endMinute = validEnd[1];
            }
        } else {
            int[] validEnd = getValidEndTime(startHour, startMinute);
            endHour = validEnd[0];
            endMinute = validEnd[1];
        }
    }

    /**
     * Rounds the minute up to the next multiple of MINUTE_STEP, carrying into the next hour at 60
     * with the hour capped at 23; 09:03 becomes 09:05 and 09:57 becomes 10:00.
     */
    private int[] alignToStep(int hour, int minute) {
        int remainder = minute % MINUTE_STEP;
        if (remainder != 0) {
            minute += (MINUTE_STEP - remainder);
            if (minute >= 60) {
                hour++;
                minute = 0;
                if (hour > 23) {
                    hour = 23;
                }
            }
        }
        return new int[]{hour, minute};
    }

    public void setOnTimeRangeSelectedListener(OnTimeRangeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeRangeSelectedListener {
        void onTimeRangeSelected(String startTime, String endTime);
    }

    /**
     * Keeps the given list itself, so refilling that list changes what an existing adapter shows;
     * out-of-range indexes read as empty text.
     */
    private static class WheelStringAdapter extends AbstractWheelTextAdapter {
        private Context context;
        private List<String> displayList;

        protected WheelStringAdapter(Context context, List<String> displayList) {
            super(context);
            this.context = context;
            this.displayList = displayList;
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            textView.setTextSize(18);
            textView.setTextColor(context.getResources().getColor(R.color.text_primary_black));
            textView.setGravity(Gravity.CENTER);
            int padding = AndroidUtils.dp2px(context, 8.0F);
            textView.setPadding(0, padding, 0, padding);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected CharSequence getItemText(int index) {
            if (displayList == null || index < 0 || index >= displayList.size()) {
                return "";
            }
            String text = displayList.get(index);
            SpannableString spannableString = new SpannableString(text);
            // Each row is drawn bold across its full text.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        @Override
        public int getItemsCount() {
            return displayList == null ? 0 : displayList.size();
        }
    }
}
