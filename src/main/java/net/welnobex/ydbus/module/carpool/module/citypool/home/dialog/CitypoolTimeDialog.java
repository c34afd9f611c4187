/*
 * Shows a bottom sheet where the user picks a trip start and end time inside the daily service
 * window given by a CitypoolOperationTimeBean. Two wheels are shared by two tabs: timeType 0 fills
 * them with start days (data1) and five-minute start slots (data2), and timeType 1 fills them with
 * the single end day (data3) and end slots (data4). map1 to map4 hold the current picks. A change
 * recomputes only the lists downstream of the changed pick, in the order start day, start hour,
 * end day, end hour, and refreshTimeView then needs all four picks non-null. Tapping the action
 * row formats both picks as "yyyy-MM-dd HH:mm:00" strings and hands them, with the action label,
 * to the onTimeListener.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CitypoolOperationTimeBean;

/**
 * 弹出框时间选择控件
 */

public class CitypoolTimeDialog {

    /**
     * Bottom sheet built from the time-pick layout and header; its DialogPlus is used to look up
     * every view and is dismissed on confirm.
     */
    private final BottomDialog mBottomDialog;
    /**
     * Receives the formatted start and end strings when the action row is tapped; it may stay
     * null, in which case the tap only dismisses the sheet.
     */
    private onTimeListener mListener;

    private List<Map> data1 = new ArrayList<>();//起点日历值（今天、明天的）数据集合
    private List<Map> data2 = new ArrayList<>();//起点时分值数据集合
    private List<Map> data3 = new ArrayList<>();//终点日历数据集合
    private List<Map> data4 = new ArrayList<>();//终点时分值数据集合

    private HashMap map1;//起点日历
    private HashMap map2;//起点时分
    private HashMap map3;//终点日历
    private HashMap map4;//终点时分

    private int timeType;//0:出发时间 1：下车时间
    private Context mContext;
    private CitypoolOperationTimeBean operationTime;
    /**
     * Service window bounds parsed in the constructor from the bean's "H:M" strings; each stays 0
     * if the matching string is empty, and all slot generation stops at maxH:maxM.
     */
    private int minH;
    private int maxH;
    private int minM;
    private int maxM;

    private TextView time;
    private TextView time1;
    private TextView time2;
    private TextView action0;
    private View divider1;
    private View divider2;
    private RelativeLayout actionLayout;

    /**
     * The left wheel shows days (data1 or data3) and the right wheel shows times (data2 or data4),
     * depending on timeType.
     */
    private WheelView wheelView1;
    private WheelView wheelView2;

    /**
     * A new adapter is built on every wheel refresh, over whatever list the data field currently
     * points at.
     */
    CitypoolTimeAdapter adapter1;
    CitypoolTimeAdapter adapter2;

    public CitypoolTimeDialog(Context context, CitypoolOperationTimeBean bean) {

        mContext = context;
        operationTime = bean;

        mBottomDialog = new BottomDialog.Builder(context)
            .setContentView(R.layout.module_citypool_dialog_time_pick)
            .setHeader(R.layout.module_citypool_dialog_time_pick_header)
            .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        time = (TextView) dialog.findViewById(R.id.tv_time);
        time1 = (TextView) dialog.findViewById(R.id.tv_time_on);
        time2 = (TextView) dialog.findViewById(R.id.tv_time_off);
        action0 = (TextView) dialog.findViewById(R.id.tv_bottom);
        divider1 = dialog.findViewById(R.id.divide1);
        divider2 = dialog.findViewById(R.id.divide2);
        actionLayout = (RelativeLayout) dialog.findViewById(R.id.layout_action);

        // Both bean times must be "hour:minute" with two numeric parts; e.g. "06:30" gives minH 6
        // and minM 30, while a non-numeric part makes parseInt throw.
        time.setText("服务时间：" + bean.startTime + " - " + bean.endTime);
        if (!TextUtils.isEmpty(bean.startTime)) {
            String[] min = bean.startTime.split(":");
            minH = Integer.parseInt(min[0]);
            minM = Integer.parseInt(min[1]);
        }
        if (!TextUtils.isEmpty(bean.endTime)) {
            String[] max = bean.endTime.split(":");
            maxH = Integer.parseInt(max[0]);
            maxM = Integer.parseInt(max[1]);
        }

        wheelView1 = (WheelView) dialog.findViewById(R.id.wheel_view1);
        wheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // In start mode a new day changes which start slots exist, because today starts
                // from the current time, so the slot list, the time wheel and both end lists are
                // rebuilt. In end mode the end day list has one entry, so only the end slots are
                // redone.
                if (timeType == 0) {
                    HashMap<String, Object> temp = (HashMap<String, Object>) data1.get(newValue);
                    // map2 is cleared here, so refreshStartHour picks the first slot of the new
                    // day, matching the wheel.
                    map1 = temp;
                    map2 = null;

                    refreshStartHour();
                    // The time wheel is rebuilt because refreshStartHour replaced data2 with a new
                    // list object.
                    refreshHourWheelView(0);
                    refreshEndDay();
                    refreshEndHour();
                } else if (timeType == 1) {
                    HashMap<String, Object> temp = (HashMap<String, Object>) data3.get(newValue);
                    map3 = temp;

                    refreshEndHour();
                    refreshHourWheelView(1);
                }
                refreshTimeView();
            }
        });

        wheelView2 = (WheelView) dialog.findViewById(R.id.wheel_view2);
        wheelView2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // In start mode a new start slot moves the earliest end slot (start plus five
                // minutes), so the end lists are recomputed; the time wheel keeps showing data2
                // and is not rebuilt.
                if (timeType == 0) {
                    HashMap<String, Object> temp = (HashMap<String, Object>) data2.get(newValue);
                    map2 = temp;

                    refreshEndDay();
                    refreshEndHour();
                } else if (timeType == 1) {
                    // In end mode only map4 changes, and no other list depends on it.
                    HashMap<String, Object> temp = (HashMap<String, Object>) data4.get(newValue);
                    map4 = temp;
                }
                refreshTimeView();
            }
        });

        // This button only dismisses the sheet; the listener is called solely from the action row.
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialog.getDialog().dismiss();

            }
        });

        time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeType == 0) return;//已经选中了时间1，就不做改变了
                // Returning to the start tab discards every pick and rebuilds everything through
                // reset, so earlier start and end choices are lost.
                reset();
            }
        });

        time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeType == 1) return;

                // The end lists are recomputed from the current map1 and map2 before both wheels
                // are switched over to them.
                timeType = 1;
                refreshEndDay();
                refreshEndHour();
                refreshDayWheelView(timeType);
                refreshHourWheelView(timeType);
                refreshTimeView();
            }
        });

        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an end pick, the tap switches to the end tab instead of confirming.
                if (map3 == null || map4 == null) {
                    time2.callOnClick();
                    return;//只选择了起始时间
                }
                // The dates come from the day picks and the hours and minutes from the slot picks,
                // because slot "time" values carry the date on which their list was built, not the
                // chosen day. E.g. map1 at a day's midnight plus map2 at 10:15 gives that day
                // followed by " 10:15:00".
                Calendar calendarStartD = dayCalendar((Long) map1.get("time"));
                Calendar calendarStartH = hourCalendar((Long) map2.get("time"));
                Calendar calendarEndD = dayCalendar((Long) map3.get("time"));
                Calendar calendarEndH = hourCalendar((Long) map4.get("time"));
                String startDay = calendarStartD.get(Calendar.YEAR) + "-" + String.format("%02d", calendarStartD.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", calendarStartD.get(Calendar.DAY_OF_MONTH));
                // The seconds are always written as 00, whatever the slot's stored value holds.
                String startTime = startDay + " " + String.format("%02d", calendarStartH.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendarStartH.get(Calendar.MINUTE)) + ":00";
                String endDay = calendarEndD.get(Calendar.YEAR) + "-" + String.format("%02d", calendarEndD.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", calendarEndD.get(Calendar.DAY_OF_MONTH));
                String endTime = endDay + " " + String.format("%02d", calendarEndH.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendarEndH.get(Calendar.MINUTE)) + ":00";
                if (mListener != null) {
                    // The third argument is the action row text built in refreshTimeView, e.g. "今天
                    // 10:15-10:20 出发".
                    mListener.onTimeListener(startTime, endTime, (String) action0.getText());
                }
                mBottomDialog.getDialog().dismiss();
            }
        });

        reset();
    }

    /**
     * Returns midnight of the given instant's day in the default time zone; the caller reads only
     * its date fields.
     */
    private Calendar dayCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * The caller reads only HOUR_OF_DAY and MINUTE of the result, so the date fields overwritten
     * here never reach the output.
     */
    private Calendar hourCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.YEAR, 0);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Shared styling for both wheel adapters: primary black text at size 16, with 10dp padding
     * passed for the last two padding arguments.
     */
    private void initWheelViewAdapter(CitypoolTimeAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 10.0F));
    }

    /**
     * The end day is always the start day: the list has exactly one entry copied from map1. map3
     * is always taken from it, so the end day follows the start day.
     */
    private void refreshEndDay() {
        List<Map> data = new ArrayList<>();

        // Requires map1 to be non-null; refreshStartDay always adds 15 entries, so it leaves map1
        // set.
        HashMap map = new HashMap();
        map.put("title", map1.get("title"));
        map.put("time", map1.get("time"));
        data.add(map);

        data3.clear();
        data3 = data;
        // This is always true here, so map3 is reset to the start day on every call.
        if (data3.size() > 0) {
            map3 = (HashMap) data3.get(0);
        }
    }

    /**
     * Builds 15 consecutive days, starting today or tomorrow depending on whether the next
     * five-minute mark from now still fits the service window. Each entry has a title (今天, 明天 or
     * M月d日) and the day's midnight in milliseconds.
     */
    private void refreshStartDay() {
        List<Map> data = new ArrayList<>();

        Calendar date = Calendar.getInstance();
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        // Rounding traces: 10:07 gives 12 and then 15; 10:10 gives 15; 10:58 gives 63, then 65,
        // which rolls over to 11:05.
        if (minute % 5 > 0) {
            minute += 5;
        }
        // Today is listed only if refreshStartHour has a slot for it: the next five-minute mark.
        minute = minute - minute % 5 + 5;
        if (minute >= 60) {
            hour++;
            minute -= 60;
        }

        for (int i = 0; i < 15; i++) {
            // The test does not depend on i, so all 15 entries take the same branch. E.g. with
            // maxH 22, maxM 0 and now 21:57, the time rounds to 22:05 and the list starts with 明天.
            if (hour > maxH || (hour == maxH && minute + 5 >= maxM)) {
                if (i == 0) {
                    // The calendar advances before every entry in this branch, so the entries run
                    // from tomorrow to 15 days ahead.
                    date.add(Calendar.DAY_OF_MONTH, 1);
                    HashMap map = new HashMap();
                    map.put("title", "明天");
                    map.put("time", date.getTimeInMillis());

                    data.add(map);
                } else {
                    date.add(Calendar.DAY_OF_MONTH, 1);
                    int day = date.get(Calendar.DAY_OF_MONTH);
                    int month = date.get(Calendar.MONTH) + 1;

                    HashMap map = new HashMap();
                    map.put("title", month + "月" + day + "日");
                    map.put("time", date.getTimeInMillis());

                    data.add(map);
                }
            } else {
                if (i == 0) {
                    HashMap map = new HashMap();
                    map.put("title", "今天");
                    map.put("time", date.getTimeInMillis());
                    data.add(map);
                } else if (i == 1) {
                    // Entry 0 here is today and each later entry adds one day, so the list covers
                    // today through 14 days ahead.
                    date.add(Calendar.DAY_OF_MONTH, 1);
                    HashMap map = new HashMap();
                    map.put("title", "明天");
                    map.put("time", date.getTimeInMillis());
                    data.add(map);
                } else {
                    date.add(Calendar.DAY_OF_MONTH, 1);
                    int day = date.get(Calendar.DAY_OF_MONTH);
                    int month = date.get(Calendar.MONTH) + 1;

                    HashMap map = new HashMap();
                    map.put("title", month + "月" + day + "日");
                    map.put("time", date.getTimeInMillis());

                    data.add(map);
                }
            }
        }

        data1.clear();
        data1 = data;
        // An existing day pick is kept; the first day is chosen only when map1 is null, as it is
        // after resetData.
        if (data1.size() > 0 && map1 == null) {
            map1 = (HashMap) data1.get(0);
        }
    }

    /**
     * Builds five-minute start slots for the day in map1, up to the end of the service window, and
     * selects the first one when map2 is null.
     */
    private void refreshStartHour() {
        List<Map> data = new ArrayList<>();

        int hourBegin = minH;

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.set(Calendar.SECOND, 0);
        calendarNow.set(Calendar.MILLISECOND, 0);
        int hour = calendarNow.get(Calendar.HOUR_OF_DAY);
        int minute = calendarNow.get(Calendar.MINUTE);

        // The loop below finishes the rounding by moving to the next multiple of five: at 10:07
        // the minute becomes 12 and the first slot is 10:15, matching refreshStartDay.
        if (minute % 5 > 0)
            minute += 5;
        int minuteBegin = minM;

        Calendar date = Calendar.getInstance();
        if (map1 != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis((long) map1.get("time"));
            date.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            date.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            date.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            date.set(Calendar.MILLISECOND, 0);
            date.set(Calendar.HOUR_OF_DAY, hourBegin);
            date.set(Calendar.MINUTE, minuteBegin);

            // Slots start from the current time only for today once the current hour is past minH.
            // Otherwise, including today when the current hour equals minH, they start at
            // minH:minM.
            if (((String) map1.get("title")).equalsIgnoreCase("今天") && hour > hourBegin) {
                hourBegin = hour;
            } else {
                hour = hourBegin;
                minute = minuteBegin;
            }
        } else {
            hour = hourBegin;
            minute = minuteBegin;
        }

        // 以5分钟为间隔生成可选时分，直到运营结束时间
        while (hourBegin < maxH || (hourBegin == maxH && minute < maxM)) {
            int remainder = minute % 5;
            // A start exactly on the hour, e.g. 06:00, is listed as is, and minute becomes 1 so
            // the next step reaches :05. hour equals the starting hour, so this fires only in that
            // first hour.
            if (hourBegin == hour && minute == 0) {
                HashMap item = new HashMap();
                Calendar calendarItem = Calendar.getInstance();
                calendarItem.set(Calendar.HOUR_OF_DAY, hourBegin);
                calendarItem.set(Calendar.MINUTE, minute);
                item.put("title", String.format("%02d:%02d", hourBegin, minute));
                item.put("time", calendarItem.getTimeInMillis());
                data.add(item);
                minute += 1;
                continue;
            }
            // Moves to the next multiple of five strictly after the current minute: 12 gives 15
            // and 15 gives 20, with 60 rolling into the next hour. A start of 06:30 is therefore
            // not listed itself; the first slot is 06:35.
            minute = minute - remainder + 5;
            if (minute >= 60) {
                hourBegin++;
                minute -= 60;
            }
            // In the final service hour a slot is listed only if minute+5 < maxM, while earlier
            // hours always qualify; with an end of 22:00 the last slot is 21:55.
            if (hourBegin < maxH || (hourBegin == maxH && minute + 5 < maxM)) {
                HashMap item = new HashMap();
                Calendar calendarItem = Calendar.getInstance();
                calendarItem.set(Calendar.HOUR_OF_DAY, hourBegin);
                calendarItem.set(Calendar.MINUTE, minute);
                item.put("title", String.format("%02d:%02d", hourBegin, minute));
                item.put("time", calendarItem.getTimeInMillis());
                data.add(item);
            }
        }

        data2.clear();
        data2 = data;
        // An existing pick is kept; map2 is nulled by the day-wheel listener and by resetData, so
        // a new day selects its first slot.
        if (data2.size() > 0 && map2 == null)
            map2 = (HashMap) data2.get(0);
    }

    /**
     * Builds end slots for the chosen start: the first is the start plus five minutes, then each
     * following five-minute mark before the service end. Requires map1 and map2 to be non-null,
     * and always resets map4 to the first slot.
     */
    private void refreshEndHour() {
        List<Map> data = new ArrayList<>();

        int hourBegin = minH;

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.set(Calendar.SECOND, 0);
        calendarNow.set(Calendar.MILLISECOND, 0);
        int hourNow = calendarNow.get(Calendar.HOUR_OF_DAY);
        int minuteRemainder = calendarNow.get(Calendar.MINUTE) % 5;
        int minuteBegin = minM;

        Calendar date = Calendar.getInstance();
        if (map1 != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis((long) map1.get("time"));
            date.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            date.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            date.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            date.set(Calendar.MILLISECOND, 0);
            date.set(Calendar.HOUR_OF_DAY, hourBegin);
            date.set(Calendar.MINUTE, minuteBegin);

            ((String) map1.get("title")).equalsIgnoreCase("今天");
        }

        int hourEnd = maxH;
        int minuteEnd = maxM;

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis((long) map1.get("time"));
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);

        Calendar calendar = Calendar.getInstance();
        // Only the hour, minute and second of map2 are used; they are copied onto map1's day
        // before five minutes are added.
        calendar.setTimeInMillis((long) map2.get("time"));
        calendar.set(Calendar.MILLISECOND, 0);

        calendarStart.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        calendarStart.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        calendarStart.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
        // E.g. a start of 10:15 gives a first end of 10:20, while 21:55 with an end of 22:00 gives
        // 22:00, which the next check clamps to the end.
        calendarStart.add(Calendar.MINUTE, 5);
        long startTime = calendarStart.getTimeInMillis();

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTimeInMillis(startTime);
        int endHour = calendarEnd.get(Calendar.HOUR_OF_DAY);
        int endMinute = calendarEnd.get(Calendar.MINUTE);

        // 超过运营结束时间时取结束时间
        if (endHour >= hourEnd && (endHour != hourEnd || endMinute >= minuteEnd)) {
            endMinute = minuteEnd;
            endHour = hourEnd;
        }

        // Before the last service hour, the loop steps from the first end up to, but not
        // including, hourEnd:minuteEnd. E.g. 10:20, 10:25 … 10:55, then 60 rolls to 11:00,
        // stopping at 21:55 for an end of 22:00.
        if (endHour < hourEnd) {
            while (endHour < hourEnd || (endHour == hourEnd && endMinute < minuteEnd)) {
                int remainder = endMinute % 5;
                // This compares with minH: an end landing exactly on minH:00 is listed, and the
                // minute is bumped to 1 so the next step reaches :05.
                if (endHour == minH && endMinute == 0) {
                    HashMap item = new HashMap();
                    Calendar calendarItem = Calendar.getInstance();
                    calendarItem.set(Calendar.HOUR_OF_DAY, endHour);
                    calendarItem.set(Calendar.MINUTE, endMinute);
                    item.put("title", String.format("%02d:%02d", endHour, endMinute));
                    item.put("time", calendarItem.getTimeInMillis());
                    data.add(item);
                    endMinute += 1;
                    continue;
                }
                // remainder was taken before this roll-over, so a minute of 60 becomes the next
                // hour's :00 and is listed, and the next step gives :05.
                if (endMinute == 60) {
                    endHour++;
                    endMinute = 0;
                }
                if (endHour < hourEnd || (endHour == hourEnd && endMinute < minuteEnd)) {
                    HashMap item = new HashMap();
                    Calendar calendarItem = Calendar.getInstance();
                    calendarItem.set(Calendar.HOUR_OF_DAY, endHour);
                    calendarItem.set(Calendar.MINUTE, endMinute);
                    item.put("title", String.format("%02d:%02d", endHour, endMinute));
                    item.put("time", calendarItem.getTimeInMillis());
                    data.add(item);
                }
                // The first end keeps its own minute; each later value moves to the next multiple
                // of five.
                endMinute = endMinute - remainder + 5;
            }
        } else {
            // When the first end falls in the last service hour, or is clamped to the end, it is
            // the only choice. E.g. with an end of 22:30 and a start of 22:20, the single end slot
            // is 22:25.
            date.set(Calendar.HOUR_OF_DAY, hourEnd);
            date.set(Calendar.MINUTE, 0);
            HashMap item = new HashMap();
            Calendar calendarItem = Calendar.getInstance();
            calendarItem.set(Calendar.HOUR_OF_DAY, endHour);
            calendarItem.set(Calendar.MINUTE, endMinute);
            item.put("title", String.format("%02d:%02d", endHour, endMinute));
            item.put("time", calendarItem.getTimeInMillis());
            data.add(item);
        }

        data4.clear();
        data4 = data;
        // Both branches always add at least one slot, so map4 is reset to the earliest end on
        // every call, dropping any earlier end pick.
        if (data4.size() > 0) {
            map4 = (HashMap) data4.get(0);
        }
    }

    /**
     * Highlights the active tab and writes both picks and the action label; map1 to map4 must all
     * be non-null here, since unNullMapValue guards only the label.
     */
    private void refreshTimeView() {
        if (timeType == 0) {
            time1.setTextColor(mContext.getResources().getColor(R.color.main_color));
            divider1.setVisibility(View.VISIBLE);

            time2.setTextColor(mContext.getResources().getColor(R.color.text_black));
            divider2.setVisibility(View.INVISIBLE);
        } else if (timeType == 1) {
            time1.setTextColor(mContext.getResources().getColor(R.color.text_black));
            divider1.setVisibility(View.INVISIBLE);

            time2.setTextColor(mContext.getResources().getColor(R.color.main_color));
            divider2.setVisibility(View.VISIBLE);
        }

        time1.setText(map1.get("title") + " " + map2.get("title"));
        time2.setText(map3.get("title") + " " + map4.get("title"));

        // E.g. "今天 10:15-10:20 出发"; the end day is left out because refreshEndDay always sets it
        // to the start day.
        String actionStr = unNullMapValue(map1, "title") + " " + unNullMapValue(map2, "title") + "-" + unNullMapValue(map4, "title") + " 出发";
        action0.setText(actionStr);

    }

    /**
     * 刷新日期列表
     */
    private void refreshDayWheelView(int timeType) {
        List<Map> data = null;
        if (timeType == 0)
            data = data1;
        else if (timeType == 1)
            data = data3;
        // A new adapter is built over the current field because the refresh methods replace the
        // list object rather than filling it, and the wheel returns to the first row.
        adapter1 = new CitypoolTimeAdapter(mContext, data);
        initWheelViewAdapter(adapter1, mContext);
        adapter1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wheelView1.setViewAdapter(adapter1);
        wheelView1.setDrawShadows(false);
        wheelView1.setCyclic(false);
        wheelView1.setCurrentItem(0);
    }

    /**
     * 刷新时分列表
     */
    private void refreshHourWheelView(int timeType) {
        List<Map> data = null;
        if (timeType == 0)
            data = data2;
        else if (timeType == 1)
            data = data4;
        adapter2 = new CitypoolTimeAdapter(mContext, data);
        initWheelViewAdapter(adapter2, mContext);
        adapter2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wheelView2.setViewAdapter(adapter2);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);
        wheelView2.setCurrentItem(0);
    }

    /**
     * The order matters: start hour needs map1, end day needs map1, end hour needs map1 and map2,
     * and refreshTimeView needs all four picks; the wheels are bound to the start lists last.
     */
    private void reset() {
        resetData();
        refreshStartDay();
        refreshStartHour();
        refreshEndDay();
        refreshEndHour();
        refreshTimeView();
        refreshDayWheelView(0);
        refreshHourWheelView(0);
    }

    private void resetData() {
        // Clearing the picks makes each refresh method choose the first entry of its list.
        timeType = 0;

        data1.clear();
        map1 = null;

        data2.clear();
        map2 = null;

        data3.clear();
        map3 = null;

        data4.clear();
        map4 = null;
    }

    /**
     * Returns "" for a null map or an empty value; any non-null value must be a String, or the
     * cast throws.
     */
    private String unNullMapValue(Map map, String key) {
        if (map == null) return "";

        String value = (String) map.get(key);
        if (TextUtils.isEmpty(value)) return "";
        else return value;
    }


    /**
     * Shows the sheet; the lists were already filled by reset in the constructor.
     */
    public void show() {
        mBottomDialog.show();
    }

    public interface onTimeListener {
        /**
         * startTime and endTime have the form "yyyy-MM-dd HH:mm:00", and title is the action row
         * text.
         */
        void onTimeListener(String startTime, String endTime, String title);
    }

    /**
     * Replaces any previous listener; null is allowed and then disables the callback.
     */
    public void setListener(onTimeListener listener) {
        this.mListener = listener;
    }

}
