/*
 * Builds and immediately shows a bottom-sheet dialog with three wheels (day, hour, minute) for
 * choosing a departure time, then reports the choice to an OnTimeSelect listener. getPickDays
 * turns each ReserveTime date and its "HH:mm-HH:mm" ranges into a day, hour and minute tree,
 * keeping only slots at least 35 minutes ahead and spaced pickupTimeInterval minutes apart. When
 * right-now is enabled, a type 1 day goes first and its hour and minute wheels show one-item
 * placeholder lists. A change on one wheel rebuilds the wheels to its right and resets them to
 * their first item. Each reservation choice is checked against both stations' service periods,
 * which enables or disables the confirm button.
 */
package net.welnobex.ydbus.module.appoint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.carpool.bean.apibean.ReserveTime;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.BaseTime;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTime;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeHour;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeSecond;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.AppointDayPickAdapter;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.AppointTimeHourPickAdapter;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.AppointTimeSecondPickAdapter;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.StringUtils;

public class AppointTimePickSelectDialog2 {
    private Context mContext;
    private Dialog mBottomDialog;
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private TextView mBtnOk;
    private TextView mOutOfTimeTip;
    private TextView mSpecialTip;

    private List<ReserveTime> mReserveTimeList;
    private List<String> mTimeIntervalList;
    private OperationAppointTime mOperationTimePick;
    private OnTimeSelect mListener;

    /**
     * Selected day. Type 1 means the right-now entry and type 2 a real date, and this choice
     * decides which hour and minute lists the other wheels show.
     */
    private PickTime mPickTime;
    private List<PickTime> mPickTimeDays;
    /**
     * Backing list of the hour wheel. It is the selected day's own pickTimeHours list (shared, not
     * copied) or mPlaceholderHours.
     */
    private List<PickTimeHour> mPickTimeHours;
    /**
     * Backing list of the minute wheel. It is reassigned on every hour change, and every source it
     * is taken from is non-null.
     */
    private List<PickTimeSecond> mPickTimeSecondLists = new ArrayList<>();
    /**
     * The selected hour and minute; together with mPickTime they are what the confirm button
     * reports.
     */
    private PickTimeHour mPickTimeHour;
    private PickTimeSecond mPickTimeSecond;

    private boolean isFromSmall = false;
    /**
     * Length of the ride window in milliseconds. setdata replaces this default with its minute
     * argument times 60 000, so 15 becomes 900 000.
     */
    private long intervalTime = 10 * 60 * 1000;

    private boolean mIsShowRightNow = false;

    private boolean mIsSelectGoNow = true;
    private Station mOnStation;
    private Station mOffStation;
    /**
     * Step between minute-wheel entries and the modulus the first entry is aligned to, so a start
     * of 10:38 becomes 10:40 when the step is 5.
     */
    private int pickupTimeInterval = 5; // 默认5分钟间隔

    // 添加占位数据列表
    private List<PickTimeHour> mPlaceholderHours = new ArrayList<>();
    private List<PickTimeSecond> mPlaceholderSeconds = new ArrayList<>();

    /**
     * Exposes the Dialog that setdata created during construction.
     */
    public Dialog getDialog() {
        return mBottomDialog;
    }

    /**
     * Returns the days that still have at least one bookable minute, sorted by date. Each day
     * holds its merged, sorted hours, and each hour holds its deduplicated minutes. A null or
     * empty mReserveTimeList gives an empty list.
     */
    public List<PickTime> getPickDays() {
        List<PickTime> result = new ArrayList<>();

        if (ValidateUtils.isEmptyList(mReserveTimeList)) return result;

        // 获取当前时间并添加35分钟缓冲（避免时间已过）
        long currentTime = System.currentTimeMillis() + 35 * 60 * 1000;

        for (ReserveTime rt : mReserveTimeList) {
            String date = rt.getDate();
            List<String> timeRanges = rt.getTimeList();

            // 跳过无效时间列表
            if (ValidateUtils.isEmptyList(timeRanges)) continue;

            // An unparsable date yields 0, so dayEnd is one day after the epoch, falls below
            // currentTime, and the day is skipped.
            long dayStart = getTimeMillisOfDate(date);
            long dayEnd = dayStart + 24 * 60 * 60 * 1000;

            // 跳过已完全过去的日期
            if (dayEnd < currentTime) continue;

            PickTime ptd = new PickTime();
            ptd.timestamp = dayStart;
            ptd.type = 2; // 普通日期
            ptd.pickTimeHours = new ArrayList<>();

            for (String range : timeRanges) {
                String[] parts = range.split("-");
                // Only ranges with exactly one dash, such as "08:00-12:00", are used; any other
                // shape is ignored.
                if (parts.length != 2) continue;

                String start = parts[0].trim();
                String end = parts[1].trim();

                // 转换时间范围为时间戳
                long segmentStart = dayStart + getSecondsOfDay(start) * 1000L;
                // For "08:30-11:15" this gives dayStart + 30 600 000 and dayStart + 40 500 000. A
                // range such as "22:00-02:00" has its end before its start and is dropped by the
                // check below.
                long segmentEnd = dayStart + getSecondsOfDay(end) * 1000L;

                // 跳过已经完全过去的时间段
                if (segmentEnd < currentTime) continue;

                // 调整时间段开始时间（如果正在进行中）
                segmentStart = Math.max(segmentStart, currentTime);

                // 跳过无效时间段
                if (segmentStart >= segmentEnd) continue;

                // 获取有效的小时和分钟选项
                List<PickTimeHour> validHours = getPickTimeHoursForSegment(segmentStart, segmentEnd);
                // Several ranges on one day can produce the same hour, so hours are only collected
                // here and merged after the loop.
                if (ValidateUtils.isNotEmptyList(validHours)) {
                    ptd.pickTimeHours.addAll(validHours);
                }
            }

            // Days whose ranges are all in the past are dropped, so the day wheel never shows an
            // empty day.
            if (ValidateUtils.isNotEmptyList(ptd.pickTimeHours)) {
                // 合并相同小时段的分钟
                ptd.pickTimeHours = mergeHours(ptd.pickTimeHours);
                result.add(ptd);
            }
        }

        // 按日期排序
        result.sort((d1, d2) -> Long.compare(d1.timestamp, d2.timestamp));
        // Sorting by timestamp makes the day wheel chronological whatever order mReserveTimeList
        // has.
        return result;
    }

    // 合并相同小时段的选项
    private List<PickTimeHour> mergeHours(List<PickTimeHour> hours) {
        // The map is keyed by the hour's start timestamp. For example, ranges "08:00-10:30" and
        // "10:15-12:00" both yield a 10:00 hour, and their minutes end up in one entry.
        Map<Long, PickTimeHour> hourMap = new LinkedHashMap<>();

        for (PickTimeHour hour : hours) {
            if (hourMap.containsKey(hour.timestamp)) {
                // 合并分钟选项
                PickTimeHour existing = hourMap.get(hour.timestamp);
                existing.pickTimeSeconds.addAll(hour.pickTimeSeconds);
            } else {
                // 创建新的小时条目
                PickTimeHour newHour = new PickTimeHour();
                newHour.timestamp = hour.timestamp;
                newHour.type = hour.type;
                // The first occurrence is copied into a new PickTimeHour with a new minute list,
                // so addAll on later duplicates does not append to the caller's list objects.
                newHour.pickTimeSeconds = new ArrayList<>(hour.pickTimeSeconds);
                hourMap.put(hour.timestamp, newHour);
            }
        }

        // 转换为列表并按时间排序
        List<PickTimeHour> mergedList = new ArrayList<>(hourMap.values());
        mergedList.sort((h1, h2) -> Long.compare(h1.timestamp, h2.timestamp));

        // 去重分钟选项
        for (PickTimeHour h : mergedList) {
            // Merged lists can hold repeats such as 10:15, 10:20 and 10:25 from both ranges above;
            // mergeSeconds removes them.
            h.pickTimeSeconds = mergeSeconds(h.pickTimeSeconds);
        }

        return mergedList;
    }

    // 合并和去重分钟选项
    private List<PickTimeSecond> mergeSeconds(List<PickTimeSecond> seconds) {
        // Returns a sorted minute list with one entry per distinct timestamp. A null input gives
        // an empty list.
        if (seconds == null) return new ArrayList<>();

        // 使用TreeSet去重并按时间排序
        TreeSet<Long> uniqueSet = new TreeSet<>();
        for (PickTimeSecond second : seconds) {
            uniqueSet.add(second.timestamp);
        }

        List<PickTimeSecond> uniqueList = new ArrayList<>();
        for (long timestamp : uniqueSet) {
            // The entries are rebuilt rather than reused. Each new one carries only the timestamp
            // and type 2, whatever other fields the input held.
            BaseTime pts = new PickTimeSecond();
            pts.timestamp = timestamp;
            pts.type = 2;
            uniqueList.add((PickTimeSecond) pts);
        }
        return uniqueList;
    }

    // 将日期字符串转换为当天开始的时间戳（毫秒）
    private long getTimeMillisOfDate(String dateStr) {
        // Parses with the device's default time zone, so the result is local midnight of that date
        // in milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            return sdf.parse(dateStr).getTime();
        } catch (Exception e) {
            LogUtils.e("TimePicker", "日期解析错误: " + dateStr + e);
            // The caller treats 0 as a day that ended long ago and skips it.
            return 0;
        }
    }

    // 将 HH:mm 格式时间字符串转换为从凌晨开始的秒数
    private int getSecondsOfDay(String timeStr) {
        // Example: "08:30" gives 8*3600 + 30*60 = 30 600. Input without a colon or with
        // non-numeric parts throws, and nothing here catches it.
        String[] parts = timeStr.split(":");
        int hours = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);
        return hours * 3600 + minutes * 60;
    }

    /**
     * 获取指定时间段内的有效小时选项
     */
    private List<PickTimeHour> getPickTimeHoursForSegment(long segmentStart, long segmentEnd) {
        // Walks whole clock hours from the hour containing segmentStart up to segmentEnd. For
        // 09:40 to 11:15 it visits 09:00, 10:00 and 11:00, limiting each to the segment: 09:40 to
        // 10:00, 10:00 to 11:00 and 11:00 to 11:15.
        List<PickTimeHour> hours = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(segmentStart);
        // Clearing minutes, seconds and milliseconds gives the hour's start, which becomes the
        // hour entry's timestamp and its key when merging.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long hourStamp = cal.getTimeInMillis();
        while (hourStamp < segmentEnd) {
            long hourEnd = hourStamp + 60 * 60 * 1000;
            long hourEndClamped = Math.min(hourEnd, segmentEnd);

            // 获取该小时内有效的分钟选项
            List<PickTimeSecond> validSeconds = getPickTimeSecondsForHour(Math.max(hourStamp, segmentStart), hourEndClamped);
            // Hours with no slot left after the cutoff and alignment, such as a segment 11:00 to
            // 11:03 with step 5, are omitted. As a result, every hour this method returns has at
            // least one minute.
            if (!validSeconds.isEmpty()) {
                PickTimeHour hour = new PickTimeHour();
                hour.timestamp = hourStamp;
                hour.type = 2;
                hour.pickTimeSeconds = validSeconds;
                hours.add(hour);
            }

            hourStamp += 60 * 60 * 1000;
        }

        return hours;
    }

    /**
     * 获取指定小时内的有效分钟选项
     */
    private List<PickTimeSecond> getPickTimeSecondsForHour(long hourStart, long hourEnd) {
        // Returns minute slots in the range from hourStart up to, but not including, hourEnd. Each
        // slot falls on a multiple of pickupTimeInterval past the hour, and none is earlier than
        // now plus 35 minutes.
        List<PickTimeSecond> seconds = new ArrayList<>();

        // 确保从当前时间+35分钟开始生成选项
        long effectiveStart = Math.max(hourStart, System.currentTimeMillis() + 35 * 60 * 1000);
        if (effectiveStart >= hourEnd) return seconds;

        // 计算第一个可用的分钟时间戳
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(effectiveStart);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        // Rounds up to the next whole minute: 10:37:20 becomes 10:37:00, which is earlier than the
        // start, so it moves to 10:38:00.
        if (startCal.getTimeInMillis() < effectiveStart) {
            startCal.add(Calendar.MINUTE, 1);
        }
        int minutes = startCal.get(Calendar.MINUTE);
        int remainder = minutes % pickupTimeInterval;
        long firstMinuteStamp = startCal.getTimeInMillis();

        // 调整到下一个间隔的起始点
        if (remainder != 0) {
            // Continuing the example: 38 % 5 = 3, so two minutes are added and the first slot is
            // 10:40.
            firstMinuteStamp += (pickupTimeInterval - remainder) * 60 * 1000;
        }

        long minuteStamp = firstMinuteStamp;
        // With hourEnd at 11:00 this yields 10:40, 10:45, 10:50 and 10:55. A slot exactly at
        // hourEnd is left to the next hour.
        while (minuteStamp < hourEnd) {
            PickTimeSecond second = new PickTimeSecond();
            second.timestamp = minuteStamp;
            second.type = 2;
            seconds.add(second);

            minuteStamp += pickupTimeInterval * 60 * 1000;
        }

        return seconds;
    }

    public void setOnTimeListener(OnTimeSelect listener) {
        mListener = listener;
    }

    /**
     * Callback receiving the confirmed selection. Its type is 1 for right-now and 2 for a
     * reservation.
     */
    public interface OnTimeSelect {
        void OnTimeSelectLisenning(OperationAppointTime operationTimePick);
    }

    /**
     * The stations are stored before setdata, so the validity checks that run while the dialog
     * first opens already apply the operation-period check.
     */
    public AppointTimePickSelectDialog2(Context context, List<ReserveTime> reserveTimeList, OperationAppointTime operationTimePick, boolean isFromSmall, boolean isShowRightNow, int intervalTime, int appointTime, boolean isSelectGoNow, Station onStation, Station offStation) {
        mOnStation = onStation;
        mOffStation = offStation;
        // setdata also builds the views and shows the dialog, so constructing the object displays
        // it.
        setdata(context, reserveTimeList, operationTimePick, isFromSmall, isShowRightNow, intervalTime, appointTime, isSelectGoNow);
    }

    /**
     * Shows the dialog again, for example after the close or confirm button dismissed it.
     */
    public void show() {
        mBottomDialog.show();
    }

    /**
     * Reveals the special tip text, which stays hidden unless this is called.
     */
    public void showSpecialTip() {
        mSpecialTip.setVisibility(View.VISIBLE);
    }

    private void setdata(Context context, List<ReserveTime> reserveTimeList, OperationAppointTime operationTimePick, boolean isFromSmall, boolean isShowRightNow, int intervalTime, int appointTime, boolean isSelectGoNow) {
        mContext = context;
        mReserveTimeList = reserveTimeList;
        mOperationTimePick = operationTimePick;
        // The incoming interval is in minutes; multiplying by a long literal keeps the product in
        // long arithmetic.
        this.intervalTime = intervalTime * 60 * 1000L;
        this.isFromSmall = isFromSmall;
        this.mIsShowRightNow = isShowRightNow;
        mIsSelectGoNow = isSelectGoNow;

        // 初始化占位数据
        initPlaceholderData();
        LogUtils.d("TimePicker", "intervalTime = " + this.intervalTime);

        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_appoint_pick_time_selelct, null);
        mBottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Setting the width to the screen width makes the sheet span the full width at the bottom.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Showing comes before the views are bound, so the wheels are filled while the dialog is
        // already displayed.
        mBottomDialog.show();

        mBtnOk = (TextView) contentView.findViewById(R.id.btn_next);
        mOutOfTimeTip = (TextView) contentView.findViewById(R.id.tv_time_tips);
        mSpecialTip = (TextView) contentView.findViewById(R.id.tv_special_tips);

        wheelView1 = (WheelView) contentView.findViewById(R.id.wheel_view1);
        wheelView2 = (WheelView) contentView.findViewById(R.id.wheel_view2);
        wheelView3 = (WheelView) contentView.findViewById(R.id.wheel_view3);

        // 初始化时间选择器
        initPickView(isShowRightNow, appointTime, isSelectGoNow);
        // Runs the service-period check for the initial selection. When no day exists it changes
        // nothing, so the no-times tip set by initPickView stays.
        updateSelectedTimeAndCheckValid();

        contentView.findViewById(R.id.pick_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialog.dismiss();
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, even when no listener is set; the listener then
                // receives a new OperationAppointTime holding the current day, hour and minute.
                mBottomDialog.dismiss();
                if (mListener != null) {
                    OperationAppointTime result = new OperationAppointTime();
                    // Right-now results carry the type 1 day and its placeholder hour and minute.
                    if (isRightNowSelected()) {
                        result.pickTime = mPickTime;
                        result.pickTimeHour = mPickTimeHour;
                        result.pickTimeSecond = mPickTimeSecond;
                        result.type = 1;
                        mListener.OnTimeSelectLisenning(result);
                    } else {
                        result.pickTime = mPickTime;
                        result.pickTimeHour = mPickTimeHour;
                        result.pickTimeSecond = mPickTimeSecond;
                        result.type = 2;
                        mListener.OnTimeSelectLisenning(result);
                    }
                }
            }
        });
    }

    /**
     * 初始化占位数据
     */
    private void initPlaceholderData() {
        // 创建占位小时
        PickTimeHour placeholderHour = new PickTimeHour();
        // Timestamp 0 and type 1 mark the entry shown on the hour wheel while right-now is
        // selected.
        placeholderHour.timestamp = 0;
        placeholderHour.type = 1; // 特殊类型标记为占位符
        placeholderHour.isPlaceholder = true;
        mPlaceholderHours.add(placeholderHour);

        // 创建占位分钟
        PickTimeSecond placeholderSecond = new PickTimeSecond();
        // Same marking for the single minute-wheel entry used with right-now.
        placeholderSecond.timestamp = 0;
        placeholderSecond.type = 1; // 特殊类型标记为占位符
        placeholderSecond.isPlaceholder = true;
        mPlaceholderSeconds.add(placeholderSecond);
    }

    /**
     * 初始化时间选择器
     */
    private void initPickView(boolean isShowRightNow, int appointTime, boolean isSelectGoNow) {
        // 获取可用的日期列表
        mPickTimeDays = getPickDays();

        // 如果需要显示立即出发选项，添加特殊日期项
        if (mIsShowRightNow) {
            // Called after getPickDays, so the right-now entry always lands at index 0 ahead of
            // the real dates.
            addRightNowOption();
        }

        // Each wheel's list depends on the selection in the wheel to its left, so the day is
        // resolved first, then its hours, then the minutes.
        if (ValidateUtils.isNotEmptyList(mPickTimeDays)) {
            // 默认选中第一天
            mPickTime = mPickTimeDays.get(0);

            // 更新小时数据
            updateHourDataBasedOnDaySelection();

            // 更新分钟数据
            updateSecondDataBasedOnHourSelection();

            // 初始化日期选择器
            AppointDayPickAdapter adapter = new AppointDayPickAdapter(mContext, mPickTimeDays);
            initWheelViewAdapter(adapter, mContext);
            adapter.setGravity(Gravity.CENTER);
            wheelView1.setViewAdapter(adapter);
            wheelView1.setDrawShadows(false);
            wheelView1.setCyclic(false);

            // 确定初始选中的日期索引
            int dayIndex = findInitialDayIndex();
            // The day index comes from the previous selection when one matches, and mPickTime is
            // reset to it so that the hour data below follow that day.
            wheelView1.setCurrentItem(dayIndex);
            mPickTime = mPickTimeDays.get(dayIndex);

            // 更新小时数据
            updateHourDataBasedOnDaySelection();

            // 初始化小时选择器
            AppointTimeHourPickAdapter adapter2 = new AppointTimeHourPickAdapter(mContext, mPickTimeHours);
            initWheelViewAdapter(adapter2, mContext);
            adapter2.setGravity(Gravity.CENTER);
            wheelView2.setViewAdapter(adapter2);
            wheelView2.setDrawShadows(false);
            wheelView2.setCyclic(false);

            // 确定初始选中的小时索引
            int hourIndex = findInitialHourIndex();
            wheelView2.setCurrentItem(hourIndex);
            // Without hours, mPickTimeHour stays null and the minute list is the one computed for
            // the first day above.
            if (ValidateUtils.isNotEmptyList(mPickTimeHours)) {
                mPickTimeHour = mPickTimeHours.get(hourIndex);
                updateSecondDataBasedOnHourSelection();
            }

            // 初始化分钟选择器
            AppointTimeSecondPickAdapter adapter3 = new AppointTimeSecondPickAdapter(mContext, mPickTimeSecondLists);
            initWheelViewAdapter(adapter3, mContext);
            adapter3.setGravity(Gravity.CENTER);
            wheelView3.setViewAdapter(adapter3);
            wheelView3.setDrawShadows(false);
            wheelView3.setCyclic(false);

            // 确定初始选中的分钟索引
            int secondIndex = findInitialSecondIndex();
            // Only an index that exists is used: the finder returns 0 or a position inside
            // mPickTimeSecondLists.
            wheelView3.setCurrentItem(secondIndex);
            if (ValidateUtils.isNotEmptyList(mPickTimeSecondLists)) {
                mPickTimeSecond = mPickTimeSecondLists.get(secondIndex);
            }

            // 更新按钮文本
            updateButtonText();

            // 设置监听器
            setupWheelListeners();

            LogUtils.d("TimePicker", "初始化完成 - 小时数: " + (mPickTimeHours != null ? mPickTimeHours.size() : 0) +
                    ", 分钟数: " + (mPickTimeSecondLists != null ? mPickTimeSecondLists.size() : 0));
        } else {
            // Without any day, and with right-now off, the confirm button is disabled and a "no
            // available times" tip is shown.
            mBtnOk.setEnabled(false);
            mOutOfTimeTip.setVisibility(View.VISIBLE);
            mOutOfTimeTip.setText("暂无可用预约时间");
        }
    }

    /**
     * 添加立即出发选项
     */
    private void addRightNowOption() {
        // Guards a null list from the caller, although getPickDays itself returns an empty list
        // rather than null.
        if (mPickTimeDays == null) {
            mPickTimeDays = new ArrayList<>();
        }

        // 创建立即出发选项
        PickTime rightNowOption = new PickTime();
        rightNowOption.timestamp = System.currentTimeMillis();
        // Type 1 is the marker that isRightNowSelected and the update methods test.
        rightNowOption.type = 1;
        rightNowOption.displayType = 1; // 明确标记展示类型

        // 创建立即出发选项的小时数据
        PickTimeHour rightNowHour = new PickTimeHour();
        rightNowHour.timestamp = System.currentTimeMillis();
        rightNowHour.type = 1;
        rightNowHour.displayType = 1;
        rightNowHour.isPlaceholder = true;

        // 创建立即出发选项的分钟数据
        PickTimeSecond rightNowSecond = new PickTimeSecond();
        rightNowSecond.timestamp = System.currentTimeMillis();
        rightNowSecond.type = 1;
        rightNowSecond.displayType = 1;
        rightNowSecond.isPlaceholder = true;

        List<PickTimeHour> list = new ArrayList<>();
        list.add(rightNowHour);
        // This one-hour list is not what the wheels show. updateHourDataBasedOnDaySelection tests
        // for type 1 first and uses mPlaceholderHours.
        rightNowOption.pickTimeHours = list;

        // 添加到日期列表
        mPickTimeDays.add(0, rightNowOption);

        LogUtils.d("TimePicker", "添加现在出发选项，displayType=" + rightNowOption.displayType);
    }

    /**
     * 确定初始选中的日期索引
     */
    private int findInitialDayIndex() {
        // Chooses the day that matches the previous selection. Without a previous selection, or
        // without a match, the result is 0, which is right-now when it is shown.
        if (mOperationTimePick == null) return 0;

        // 检查是否选择立即出发
        if (mOperationTimePick.type == 1 && mIsShowRightNow) {
            return 0; // 立即出发在列表头部
        }

        // 检查预约时间
        if (mOperationTimePick.type == 2) {
            // Days are compared as formatted date strings, so any time of day on the same date
            // matches.
            String selectedDateStr = TimeUtil.getFormatDate(mOperationTimePick.pickTime.timestamp);
            for (int i = 0; i < mPickTimeDays.size(); i++) {
                PickTime day = mPickTimeDays.get(i);
                if (day.type == 2 &&
                        selectedDateStr.equals(day.getFormatDate())) {
                    // Only real dates (type 2) can match; the right-now entry never does here.
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * 确定初始选中的小时索引
     */
    private int findInitialHourIndex() {
        // Relies on mPickTime and mPickTimeHours having been set for the chosen day first.
        if (isRightNowSelected()) {
            return 0; // 立即出发的索引
        }

        if (mOperationTimePick == null || mOperationTimePick.type != 2
                || mOperationTimePick.pickTimeHour == null) {
            return 0;
        }

        // Hours are compared by their hour-of-day text. If the previous hour has passed and is no
        // longer offered, the first hour is used.
        String selectedHourStr = TimeUtil.getFormatHH(mOperationTimePick.pickTimeHour.timestamp);
        if (mPickTimeHours != null) {
            for (int i = 0; i < mPickTimeHours.size(); i++) {
                PickTimeHour hour = mPickTimeHours.get(i);
                if (hour != null && selectedHourStr.equals(hour.getFormatHH())) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * 确定初始选中的分钟索引
     */
    private int findInitialSecondIndex() {
        if (isRightNowSelected()) {
            return 0; // 立即出发的索引
        }

        if (mOperationTimePick == null || mOperationTimePick.type != 2
                || mOperationTimePick.pickTimeSecond == null) {
            return 0;
        }

        // Only the minute-of-hour text is compared, so this gives a correct result only after the
        // hour wheel is on the matching hour.
        String selectedSecondStr = TimeUtil.getFormatMM(mOperationTimePick.pickTimeSecond.timestamp);
        if (mPickTimeSecondLists != null) {
            for (int i = 0; i < mPickTimeSecondLists.size(); i++) {
                PickTimeSecond second = mPickTimeSecondLists.get(i);
                if (second != null && selectedSecondStr.equals(second.getFormatMM())) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * 更新按钮文本
     */
    private void updateButtonText() {
        // A previous right-now choice keeps the depart-now label while right-now is offered;
        // otherwise the label follows the selected minute.
        if (mOperationTimePick != null && mOperationTimePick.type == 1 && mIsShowRightNow) {
            mBtnOk.setText("立即出发");
        } else {
            setTimeView(mPickTimeSecond, mIsSelectGoNow);
        }
    }

    /**
     * 设置滚轮监听器
     */
    private void setupWheelListeners() {
        wheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                LogUtils.d("TimePicker", "日期改变: " + oldValue + " -> " + newValue);

                // A day change cascades: hours are replaced, then minutes, then the label and
                // validity are refreshed, and both right wheels go back to their first item.
                mPickTime = mPickTimeDays.get(newValue);

                // 1. 更新小时数据
                updateHourDataBasedOnDaySelection();

                // 2. 更新小时选择器适配器
                AppointTimeHourPickAdapter adapter2 = new AppointTimeHourPickAdapter(mContext, mPickTimeHours);
                initWheelViewAdapter(adapter2, mContext);
                adapter2.setGravity(Gravity.CENTER);
                wheelView2.setViewAdapter(adapter2);
                wheelView2.setCurrentItem(0);

                // 3. 更新分钟数据
                if (ValidateUtils.isNotEmptyList(mPickTimeHours)) {
                    // The first hour and minute are chosen to match the wheels that were just
                    // reset to item 0.
                    mPickTimeHour = mPickTimeHours.get(0);
                    updateSecondDataBasedOnHourSelection();
                }

                // 4. 更新分钟选择器适配器
                AppointTimeSecondPickAdapter adapter3 = new AppointTimeSecondPickAdapter(mContext, mPickTimeSecondLists);
                initWheelViewAdapter(adapter3, mContext);
                adapter3.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(adapter3);
                wheelView3.setCurrentItem(0);

                // 5. 更新选中的分钟
                if (ValidateUtils.isNotEmptyList(mPickTimeSecondLists)) {
                    mPickTimeSecond = mPickTimeSecondLists.get(0);
                }

                // 6. 更新UI显示
                setTimeView(mPickTimeSecond, true);
                updateSelectedTimeAndCheckValid();
            }
        });

        wheelView2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // With right-now the hour and minute wheels each hold one placeholder, so there is
                // nothing to update.
                if (isRightNowSelected()) return; // 立即出发时不改变分钟

                LogUtils.d("TimePicker", "小时改变: " + oldValue + " -> " + newValue);

                if (ValidateUtils.isNotEmptyList(mPickTimeHours)) {
                    // newValue indexes mPickTimeHours, the list backing this wheel's current
                    // adapter.
                    mPickTimeHour = mPickTimeHours.get(newValue);
                    updateSecondDataBasedOnHourSelection();

                    // 更新分钟选择器适配器
                    AppointTimeSecondPickAdapter adapter3 = new AppointTimeSecondPickAdapter(mContext, mPickTimeSecondLists);
                    initWheelViewAdapter(adapter3, mContext);
                    adapter3.setGravity(Gravity.CENTER);
                    wheelView3.setViewAdapter(adapter3);
                    wheelView3.setCurrentItem(0);

                    if (ValidateUtils.isNotEmptyList(mPickTimeSecondLists)) {
                        mPickTimeSecond = mPickTimeSecondLists.get(0);
                    }

                    setTimeView(mPickTimeSecond, true);
                    updateSelectedTimeAndCheckValid();
                }
            }
        });

        wheelView3.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Same guard as on the hour wheel; the placeholder minute stays selected.
                if (isRightNowSelected()) return; // 立即出发时不改变时间

                if (ValidateUtils.isNotEmptyList(mPickTimeSecondLists)) {
                    // newValue indexes mPickTimeSecondLists, the list the minute wheel was last
                    // given.
                    mPickTimeSecond = mPickTimeSecondLists.get(newValue);
                    setTimeView(mPickTimeSecond, true);
                    updateSelectedTimeAndCheckValid();
                }
            }
        });
    }

    /**
     * 判断当前是否选择了立即出发
     */
    private boolean isRightNowSelected() {
        // False before any day is selected, which is the case when no day exists.
        return mPickTime != null && mPickTime.type == 1;
    }

    /**
     * 根据日期选择更新小时数据
     */
    private void updateHourDataBasedOnDaySelection() {
        LogUtils.d("TimePicker", "更新小时数据，当前日期类型: " + (mPickTime != null ? mPickTime.type : "null"));

        if (isRightNowSelected()) {
            // 立即出发：使用占位符小时
            mPickTimeHours = mPlaceholderHours;
            LogUtils.d("TimePicker", "选择现在出发，使用占位符小时");
        } else if (mPickTime != null && mPickTime.pickTimeHours != null) {
            // 预约出发：使用该日期可用的小时数据
            mPickTimeHours = mPickTime.pickTimeHours;
            LogUtils.d("TimePicker", "获取到小时数据: " + mPickTimeHours.size());
        } else {
            // 没有可用数据
            mPickTimeHours = new ArrayList<>();
            LogUtils.w("TimePicker", "小时数据为空或为null");
        }

        // 设置默认选中的小时
        if (ValidateUtils.isNotEmptyList(mPickTimeHours)) {
            // The first hour becomes the default choice, or null when there are no hours; the
            // minute update reads this value next.
            mPickTimeHour = mPickTimeHours.get(0);
            LogUtils.d("TimePicker", "默认选中小时: " + mPickTimeHour.getFormatHH());
        } else {
            mPickTimeHour = null;
            LogUtils.w("TimePicker", "没有可用的小时数据");
        }
    }

    /**
     * 根据小时选择更新分钟数据
     */
    private void updateSecondDataBasedOnHourSelection() {
        LogUtils.d("TimePicker", "更新分钟数据，当前小时: " + (mPickTimeHour != null ? mPickTimeHour.getFormatHH() : "null"));

        if (isRightNowSelected()) {
            // 立即出发：使用占位符分钟
            mPickTimeSecondLists = mPlaceholderSeconds;
            LogUtils.d("TimePicker", "选择现在出发，使用占位符分钟");
        } else if (mPickTimeHour != null && mPickTimeHour.pickTimeSeconds != null && !mPickTimeHour.pickTimeSeconds.isEmpty()) {
            // 预约出发：使用该小时可用的分钟数据
            mPickTimeSecondLists = mPickTimeHour.pickTimeSeconds;
            LogUtils.d("TimePicker", "获取到分钟数据: " + mPickTimeSecondLists.size());
        } else {
            // 生成默认的分钟选项（当没有预约数据时）
            mPickTimeSecondLists = generateMinutesForHour(mPickTimeHour);
            LogUtils.w("TimePicker", "分钟数据为空，重新生成: " + mPickTimeSecondLists.size());
        }

        // 设置默认选中的分钟
        if (ValidateUtils.isNotEmptyList(mPickTimeSecondLists)) {
            // The first minute becomes the default choice, or null when the list is empty.
            mPickTimeSecond = mPickTimeSecondLists.get(0);
            LogUtils.d("TimePicker", "默认选中分钟: " + mPickTimeSecond.getFormatMM());
        } else {
            mPickTimeSecond = null;
            LogUtils.w("TimePicker", "没有可用的分钟数据");
        }
    }

    // 生成指定小时内的分钟选项（辅助方法）
    private List<PickTimeSecond> generateMinutesForHour(PickTimeHour hour) {
        List<PickTimeSecond> minutes = new ArrayList<>();
        if (hour == null) return minutes;

        long hourStart = hour.timestamp;
        long hourEnd = hourStart + 60 * 60 * 1000;

        long minuteStamp = hourStart;
        while (minuteStamp < hourEnd) {
            PickTimeSecond second = new PickTimeSecond();
            second.timestamp = minuteStamp;
            second.type = 2;
            minutes.add(second);
            minuteStamp += pickupTimeInterval * 60 * 1000;
        }

        return minutes;
    }

    /**
     * 更新选中的时间并检查有效性
     */
    private void updateSelectedTimeAndCheckValid() {
        // Right-now is never checked against service periods.
        if (isRightNowSelected()) {
            // 立即出发，总是有效
            mBtnOk.setEnabled(true);
            mOutOfTimeTip.setVisibility(View.INVISIBLE);
        } else if (mPickTimeSecond != null && mOnStation != null && mOffStation != null) {
            // 预约出发，检查运营时间
            String startTime = TimeUtil.getFormatTimeYMDHm(mPickTimeSecond.timestamp);
            // The same start time is tested against each station's serviceTime and cycleType.
            boolean isOutTimeStart = !ValidateUtils.isInOperationPeriod(startTime,
                    mOnStation.serviceTime, mOnStation.cycleType);
            boolean isOutTimeEnd = !ValidateUtils.isInOperationPeriod(startTime,
                    mOffStation.serviceTime, mOffStation.cycleType);

            StringBuilder tips = new StringBuilder();

            // Only stations whose period excludes the start time appear in the tip. For example, a
            // closed start stop with an open end stop gives one "start (period)" part before the
            // common suffix.
            if (isOutTimeStart) {
                tips.append("起点(")
                        .append(StringUtils.formatOperationPeriod(mOnStation.serviceTime,
                                mOnStation.cycleType))
                        .append(")");
            }
            if (isOutTimeEnd) {
                tips.append("终点(")
                        .append(StringUtils.formatOperationPeriod(mOffStation.serviceTime,
                                mOffStation.cycleType))
                        .append(")");
            }

            String errorTip = tips.toString() + "在出发时停运，请重选出发时间";

            // Any closed station disables confirming until the user picks another time.
            if (isOutTimeStart || isOutTimeEnd) {
                mBtnOk.setEnabled(false);
                mOutOfTimeTip.setVisibility(View.VISIBLE);
                mOutOfTimeTip.setText(errorTip);
            } else {
                mBtnOk.setEnabled(true);
                mOutOfTimeTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets the confirm button's label. Right-now and type 2 minutes get the confirm text, while a
     * null minute or any other type falls back to the depart-now text.
     */
    private void setTimeView(PickTimeSecond pickTimeSecond, boolean isSelectGoNow) {
        if (isRightNowSelected()) {
            mBtnOk.setText("确认");
        } else if (pickTimeSecond != null && pickTimeSecond.type == 2) {
            if (isFromSmall) {
                TimeUtil.getFormatDate(pickTimeSecond.timestamp);
                TimeUtil.getFormatTimeHHmm(pickTimeSecond.timestamp);
                TimeUtil.getFormatTimeHHmm(pickTimeSecond.timestamp + intervalTime);
                mBtnOk.setText("确认");
            } else {
                mBtnOk.setText("确认");
            }
            // Each valid minute choice also re-runs the service-period check.
            updateSelectedTimeAndCheckValid();
        } else {
            mBtnOk.setText("立即出发");
        }
    }

    /**
     * The three overloads give each adapter type the same text colour, size and padding, so all
     * wheels look alike.
     */
    private void initWheelViewAdapter(AppointDayPickAdapter adapter, Context mContext) {
        adapter.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(mContext, 10.0F), AndroidUtils.dp2px(mContext, 10.0F));
    }

    private void initWheelViewAdapter(AppointTimeHourPickAdapter adapter, Context mContext) {
        adapter.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(mContext, 10.0F), AndroidUtils.dp2px(mContext, 10.0F));
    }

    private void initWheelViewAdapter(AppointTimeSecondPickAdapter adapter, Context mContext) {
        adapter.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(mContext, 10.0F), AndroidUtils.dp2px(mContext, 10.0F));
    }
}
