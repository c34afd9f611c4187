/*
 * Builds a bottom dialog with three linked wheels (day, hour, five-minute slot) for picking a
 * start time, and an end time up to three hours after it, from per-date lists of "HH:mm-HH:mm"
 * ranges. Each constructor calls setdata, which inflates the layout and calls initPickView;
 * initPickView builds the start lists through getPickDays, getPickTimeHoursForSegment and
 * getPickTimeSecondsForHour, and mergeHours and mergeSeconds tidy each day's result. Choosing a
 * start minute goes through setTimeView, which calls initEndTime to derive the end lists and then
 * checks both stations' service periods. One set of three wheel listeners serves both modes and
 * branches on isSelectingEndTime. switchToEndTimeSelection and switchToStartTimeSelection swap the
 * wheel data. The result reaches the OnTimeSelect callback either from the confirm button or, in
 * get-time mode, as soon as setOnTimeListener is called.
 */
package net.welnobex.ydbus.module.appoint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;

import java.text.DateFormat;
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

/**
 * Not a Dialog subclass: it owns mBottomDialog and does all of its setup in the constructors.
 * Callers use getDialog or show to display it and setOnTimeListener to receive the chosen times.
 */
public class BookingTimePickSelectDialog {

    private Context mContext;
    private Dialog mBottomDialog;
    /**
     * The three wheels are shared by start and end modes, so their adapters are replaced whenever
     * the mode or a parent selection changes.
     */
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;

    /**
     * Current start selection. The confirm button and the get-time callback report mPickTime,
     * mPickTimeHour and mPickTimeSecond, even while the wheels are showing end-time data.
     */
    private PickTime mPickTime;
    private AppointDayPickAdapter dayPickAdapter;

    private PickTimeHour mPickTimeHour;
    private AppointTimeHourPickAdapter timePickAdapter;

    private PickTimeSecond mPickTimeSecond;
    private AppointTimeSecondPickAdapter secondPickAdapter;

    private TextView mBtnOk;

    /**
     * Advance booking time in minutes, assigned in initPickView before getPickDays runs, because
     * getPickTimeSecondsForHour reads it to compute its own cutoff.
     */
    private long mAppointTime = 0;

    /**
     * Kept as fields so the switch methods can detach them while they replace adapters, and then
     * attach the same instances again.
     */
    private OnWheelChangedListener listener;
    private OnWheelChangedListener secondChangedListener;
    private OnWheelChangedListener timeHoursChangedListener;
    private OnTimeSelect mListener;

    /**
     * Start lists built by getPickDays: days are sorted by timestamp, each day's hours are sorted
     * and each hour's slots are sorted and deduplicated. No day without hours and no hour without
     * slots is kept, which is why the listeners can call get(0).
     */
    private List<PickTime> mPickTimeDays;
    private List<PickTimeHour> mPickTimeHours;
    private List<PickTimeSecond> mPickTimeSecondLists = new ArrayList<>();

    // 结束时间的选择数据
    private PickTime mEndPickTime;
    /**
     * End-time mirror of the start fields. initEndTime fills it from the start day's hours, and
     * its slot objects are the same instances as those in the start lists.
     */
    private PickTimeHour mEndPickTimeHour;
    private PickTimeSecond mEndPickTimeSecond;
    private List<PickTime> mEndPickTimeDays;
    private List<PickTimeHour> mEndPickTimeHours;
    private List<PickTimeSecond> mEndPickTimeSecondLists = new ArrayList<>();

    private boolean isFromSmall = false;

    /**
     * Overwritten in setdata with the interval argument converted from minutes to milliseconds,
     * for example 20 becomes 1,200,000.
     */
    private long intervalTime = 10 * 60 * 1000;

    // 格式化时间
    private TextView mStartTimeText;
    private TextView mEndTimeText;
    private TextView mStartTimeTitle;
    private TextView mEndTimeTitle;
    /**
     * Tapping these layouts switches between start and end editing and swaps the highlight colours
     * of their titles and texts.
     */
    private View mStartTimeView;
    private View mEndTimeView;

    // 是否在选择结束时间
    private boolean isSelectingEndTime = false;

    /**
     * Snapshot of the start selection taken on entering end mode; switchToStartTimeSelection
     * locates these objects again with indexOf.
     */
    private PickTime mLastStartPickTime;
    private PickTimeHour mLastStartPickTimeHour;
    private PickTimeSecond mLastStartPickTimeSecond;

    private OperationAppointTime mOperationTimePick;
    /**
     * Source data: each entry gives a date string and a list of time ranges, which getPickDays
     * expands into wheel items.
     */
    private List<ReserveTime> mCarpoolReserveTimeList;

    /**
     * Shown with the list of out-of-service stations when the chosen start is outside a station's
     * service period; otherwise it is made INVISIBLE, which keeps its layout space.
     */
    private TextView mOutOfTimeTip;

    /**
     * When true, setdata does not show the dialog, and setOnTimeListener reports the default
     * selection right away.
     */
    private boolean mIsGetTime = false;

    /**
     * Both must be non-null for updateSelectedTimeAndCheckValid to check service periods; the
     * constructor without stations leaves them null, and the check is then skipped.
     */
    private Station mOnStation;
    private Station mOffStation;

    /**
     * The isShowRightNow argument is not passed on to setdata; the stations are stored first, as
     * the existing note explains.
     */
    public BookingTimePickSelectDialog(Context context, List<ReserveTime> carpoolReserveTime
            , OperationAppointTime operationTimePick, boolean isFromSmall, boolean isShowRightNow,
                                       int interval, int appointTime, boolean isSelectGoNow,Station OnStation,Station offStation) {
        // The stations are set before setdata so that its first validity check can use them.
        mOnStation = OnStation;
        mOffStation = offStation;
        setdata(context,carpoolReserveTime,operationTimePick,isFromSmall,interval,appointTime,isSelectGoNow);
    }

    public BookingTimePickSelectDialog(Context mContext, List<ReserveTime> mCarpoolReserveTime
            , OperationAppointTime operationTimePick, boolean isFromSmall,
                                       int interval, int appointTime, boolean isSelectGoNow,Station OnStation,Station offStation,boolean isGetTime) {
        // Must be assigned before setdata, because setdata decides from this flag whether to show
        // the dialog.
        mIsGetTime = isGetTime;
        mOnStation = OnStation;
        mOffStation = offStation;
        setdata(mContext,mCarpoolReserveTime,operationTimePick,isFromSmall,interval,appointTime,isSelectGoNow);
    }

    public BookingTimePickSelectDialog(Context context, List<ReserveTime> carpoolReserveTime
            , OperationAppointTime operationTimePick, boolean isFromSmall,
                                       int interval, int appointTime, boolean isSelectGoNow) {
        // Without stations, updateSelectedTimeAndCheckValid returns early, so the confirm button's
        // enabled state and the tip are left as they are in the layout.
        setdata(context,carpoolReserveTime,operationTimePick,isFromSmall,interval,appointTime,isSelectGoNow);

    }
    /**
     * Walks whole clock hours from the hour containing segmentStart up to segmentEnd, which is
     * exclusive. For example, 08:20–10:00 gives an 08:00 row whose slots start at 08:20 and a
     * 09:00 row; the loop stops at 10:00. Each row's timestamp is the floored hour, even when its
     * first slot is later. Hours whose slot list comes back empty are dropped.
     */
    private List<PickTimeHour> getPickTimeHoursForSegment(long segmentStart, long segmentEnd) {
        List<PickTimeHour> hours = new ArrayList<>();
        
        // 按小时遍历（整点开始）
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(segmentStart);
        // 调整到整点
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long hourStart = calendar.getTimeInMillis();
        
        // 遍历每个小时
        while (hourStart < segmentEnd) {
            long hourEnd = hourStart + 60 * 60 * 1000; // 一小时后
            long actualHourEnd = Math.min(hourEnd, segmentEnd);

            // 为这个小时生成分钟列表
            List<PickTimeSecond> seconds = getPickTimeSecondsForHour(Math.max(hourStart, segmentStart), actualHourEnd);
            
            if (!seconds.isEmpty()) {
                PickTimeHour pickTimeHour = new PickTimeHour();
                pickTimeHour.timestamp = hourStart;
                pickTimeHour.type = 2;
                pickTimeHour.pickTimeSeconds = seconds;
                hours.add(pickTimeHour);
            }

            hourStart = hourEnd;
        }
        
        return hours;
    }

    /**
     * Generates five-minute slots in [hourStart, hourEnd) that are not earlier than now plus
     * mAppointTime plus 5 minutes, rounded up to a whole five minutes. For example, with
     * mAppointTime 0 and now 12:07:30, the cutoff is 12:12:30; this rounds up to 12:13 and then to
     * 12:15, giving 12:15, 12:20 … 12:55 for the 12:00 hour.
     */
    private List<PickTimeSecond> getPickTimeSecondsForHour(long hourStart, long hourEnd) {
        List<PickTimeSecond> pickTimeSeconds = new ArrayList<>();

        // 计算实际可用的起始时间
        //距离出发时间后5分钟
        long laterTime = 5;
        long currentTime = System.currentTimeMillis() + (mAppointTime + laterTime) * 60 * 1000;

        // 起始时间不早于当前时间加预约提前量再加5分钟
        long actualStart = Math.max(hourStart, currentTime);

        // An empty result makes getPickTimeHoursForSegment leave this hour out.
        if (actualStart >= hourEnd) {
            // 整个小时已过去，返回空列表
            return pickTimeSeconds;
        }

        // 计算实际起始分钟（整点到5分钟）
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(actualStart);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() < actualStart) {
            calendar.add(Calendar.MINUTE, 1);
        }
        int minute = calendar.get(Calendar.MINUTE);

        // 如果不是整5分钟，对齐到下一个整5分钟
        long alignedStart = calendar.getTimeInMillis();
        // This moves the start up to the next whole minute, then forward to the next whole five
        // minutes. For example, 12:13:40 becomes 12:14 with remainder 4 and then 12:15, while
        // 12:15:00 stays as it is.
        int remainder = minute % 5;
        if (remainder != 0) {
            alignedStart += (5 - remainder) * 60 * 1000;
        }

        // 从对齐后的时间开始，每隔5分钟生成一个时间选项
        long currentSecond = alignedStart;
        // hourEnd is exclusive, so a range "08:00-09:00" yields 08:00 to 08:55; 09:00 belongs to
        // the next hour's row, or is not offered when it is the end of the range.
        while (currentSecond < hourEnd) {
            PickTimeSecond pickTimeSecond = new PickTimeSecond();
            pickTimeSecond.timestamp = currentSecond;
            pickTimeSecond.type = 2;
            pickTimeSeconds.add(pickTimeSecond);

            // 每隔5分钟
            currentSecond += 5 * 60 * 1000;
        }

        return pickTimeSeconds;
    }

    /**
     * 将时间字符串转换为当天秒数
     */
    private int getSecondsOfDay(String timeStr) {
        String[] parts = timeStr.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
    }

    /**
     * 将日期字符串转换为当天零点时间戳
     */
    private long getTimeMillisOfDate(String dateStr) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            return sdf.parse(dateStr).getTime();
        } catch (Exception e) {
            LogUtils.e("BookingTimePickSelectDialog", "日期解析错误: " + dateStr + e);
            return 0;
        }
    }

    /**
     * 此处初始化结束时间的逻辑：主要目的是模拟开始选择，显示结束秒数逻辑和默认时间
     * 选择下次出行—>选择出发时间—>选择结束时间展示三小时内的时间—>显示默认时间半小时后
     * —>刷新选择时间—>刷新选择时间三小时内时间—>显示默认时间半小时后
     * */

    private void initEndPickView() {
        // 初始化天的适配器
        AppointDayPickAdapter adapter = new AppointDayPickAdapter(mContext, mEndPickTimeDays);
        // Rebuilds all three wheels from the end lists and selects the stored end day, hour and
        // minute. It needs mEndPickTime, mEndPickTimeHour and mEndPickTimeSecond set by
        // initEndTime, and isSelectingEndTime already true so that setTimeView takes the end
        // branch.
        initWheelViewAdapter(adapter, mContext);
        adapter.setGravity(Gravity.CENTER);
        wheelView1.setViewAdapter(adapter);
        wheelView1.setDrawShadows(false);
        wheelView1.setCyclic(false);

        // 选中当前结束日期
        if (mEndPickTimeDays.size() > 0) {
            for(int i = 0;i<mEndPickTimeDays.size();i++){
                // Matches by timestamp because initEndTime creates new day and hour objects on
                // every call and may keep an end minute held from an earlier build. The matched
                // objects from the current lists then replace the stored ones.
                if(mEndPickTimeDays.get(i).timestamp == mEndPickTime.timestamp){
                    wheelView1.setCurrentItem(i);
                    mEndPickTime = mEndPickTimeDays.get(i);
                    mEndPickTimeHours = mEndPickTime.pickTimeHours;
                    break;
                }
            }
        }

        // 初始化小时的适配器
        timePickAdapter = new AppointTimeHourPickAdapter(mContext, mEndPickTimeHours);
        initWheelViewAdapter(timePickAdapter, mContext);
        timePickAdapter.setGravity(Gravity.CENTER);
        wheelView2.setViewAdapter(timePickAdapter);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);
        // 选中当前结束小时
        if (mEndPickTimeHours.size() > 0) {
            for(int i = 0;i<mEndPickTimeHours.size();i++){
                if(mEndPickTimeHours.get(i).timestamp == mEndPickTimeHour.timestamp){
                    wheelView2.setCurrentItem(i);
                    mEndPickTimeHour = mEndPickTimeHours.get(i);
                    mEndPickTimeSecondLists =mEndPickTimeHour.pickTimeSeconds;
                    break;
                }
            }
        }

        // 初始化分钟的适配器
        secondPickAdapter = new AppointTimeSecondPickAdapter(mContext, mEndPickTimeSecondLists);
        initWheelViewAdapter(secondPickAdapter, mContext);
        secondPickAdapter.setGravity(Gravity.CENTER);
        wheelView3.setViewAdapter(secondPickAdapter);
        wheelView3.setDrawShadows(false);
        wheelView3.setCyclic(false);
        // 选中当前结束分钟
        if (mEndPickTimeSecondLists.size() > 0) {
            for(int i = 0;i<mEndPickTimeSecondLists.size();i++){
                if(mEndPickTimeSecondLists.get(i).timestamp == mEndPickTimeSecond.timestamp){
                    wheelView3.setCurrentItem(i);
                    mEndPickTimeSecond = mEndPickTimeSecondLists.get(i);
                    setTimeView(mEndPickTimeSecond);
                    break;
                }
            }
        }

    }

    /**
     * Builds end choices only from the start's day: every slot from startTime to startTime plus
     * 180 minutes, both ends inclusive. For example, a start at 14:00 with the day's ranges ending
     * at 16:00 gives end slots 14:00 to 15:55, so the start slot itself is a valid end. The slot
     * objects are shared with the start lists, so they keep type 2.
     */
    private void initEndTime(long startTime){
        long endTime = startTime + 180 * 60 * 1000;

        // 限定结束时间范围
        List<PickTime> endTimeDays = new ArrayList<>();
        for(PickTime pickTimeDay : mPickTimeDays){
            if(pickTimeDay.timestamp == mPickTime.timestamp){
                List<PickTimeHour> endTimeHours = new ArrayList<>();
                for(PickTimeHour pickTimeHour : pickTimeDay.pickTimeHours){
                    List<PickTimeSecond> endTimeSeconds = new ArrayList<>();
                    for(PickTimeSecond pickTimeSecond : pickTimeHour.pickTimeSeconds){
                        // 比较时间戳
                        if(pickTimeSecond.timestamp >= startTime && pickTimeSecond.timestamp <= endTime){
                            endTimeSeconds.add(pickTimeSecond);
                        }
                    }
                    if(!endTimeSeconds.isEmpty()){
                        PickTimeHour endTimeHour = new PickTimeHour();
                        endTimeHour.pickTimeSeconds = endTimeSeconds;
                        endTimeHour.timestamp = pickTimeHour.timestamp;
                        endTimeHours.add(endTimeHour);
                    }
                }
                if(!endTimeHours.isEmpty()){
                    PickTime endTimeDay = new PickTime();
                    endTimeDay.pickTimeHours = endTimeHours;
                    endTimeDay.timestamp = pickTimeDay.timestamp;
                    endTimeDays.add(endTimeDay);
                }
            }
        }

        mEndPickTimeDays = new ArrayList<>(endTimeDays);

        // With no end slots, the end fields keep whatever they held before.
        if(mEndPickTimeDays.isEmpty()){
            return;
        }

        // Only when no end minute exists yet, this tries to restore the previous session's
        // endTimestamp by exact timestamp match. The loops do not break, so the last match would
        // win.
        if (mEndPickTimeSecond == null) {
            if (mOperationTimePick != null && mOperationTimePick.endTimestamp != 0) {
                long endField = mOperationTimePick.endTimestamp;
                for (PickTime day : mEndPickTimeDays) {
                    for (PickTimeHour hour : day.pickTimeHours) {
                        for (PickTimeSecond second : hour.pickTimeSeconds) {
                            if (second.timestamp == endField) {
                                mEndPickTimeSecond = second;
                                mEndPickTimeSecondLists = hour.pickTimeSeconds;
                                mEndPickTimeHour = hour;
                                mEndPickTimeHours = day.pickTimeHours;
                                mEndPickTime = day;
                            }
                        }
                    }
                }
            }
        }

        // An existing end minute is kept while it still lies in the new window; for example,
        // moving the start from 14:00 to 14:30 keeps a 15:00 end.
        if(mEndPickTimeSecond != null){
            if(mEndPickTimeSecond.timestamp >= startTime && mEndPickTimeSecond.timestamp <=endTime){
                return;
            }
        }

        // 默认结束时间为开始时间的30分钟后
        long defaultStartTime = startTime + 30 * 60 * 1000;
        
        // 寻找最接近默认开始时间的有效时间作为默认结束时间
        for(PickTime pickTimeDay : mEndPickTimeDays){
            for(PickTimeHour pickTimeHour : pickTimeDay.pickTimeHours){
                for(PickTimeSecond pickTimeSecond : pickTimeHour.pickTimeSeconds){
                    if (pickTimeSecond.timestamp <= defaultStartTime) {
                        // 找到最后一个小于或等于默认开始时间的时间点
                        mEndPickTimeSecond = pickTimeSecond;
                        mEndPickTimeHour = pickTimeHour;
                        mEndPickTimeSecondLists = pickTimeHour.pickTimeSeconds;
                        mEndPickTime = pickTimeDay;
                        mEndPickTimeHours = pickTimeDay.pickTimeHours;
                    }
                }
            }
        }

    }

    /**
     * Fills the start wheels: it selects the first day and hour, then restores an earlier choice
     * of type 2 by matching formatted date, then HH text within that day, then MM text within that
     * hour. A failed match falls back to position 0. It also attaches the three listeners that
     * serve both modes.
     */
    private void initPickView(int appointTime, boolean isSelectGoNow) {

        mAppointTime = appointTime;
        // 过滤出当前时间加预约提前量再加5分钟之后可选的出发时间
        mPickTimeDays = getPickDays((5 + mAppointTime) * 60 * 1000);
        if(ValidateUtils.isNotEmptyList(mPickTimeDays)){
            mPickTime = mPickTimeDays.get(0);
            mPickTimeHours = mPickTime.pickTimeHours;
        }
        if(ValidateUtils.isNotEmptyList(mPickTimeHours)){
            mPickTimeHour = mPickTimeHours.get(0);
        }

        // 初始化天的适配器
        dayPickAdapter = new AppointDayPickAdapter(mContext, mPickTimeDays);
        initWheelViewAdapter(dayPickAdapter, mContext);
        dayPickAdapter.setGravity(Gravity.CENTER);
        wheelView1.setViewAdapter(dayPickAdapter);
        wheelView1.setDrawShadows(false);
        wheelView1.setCyclic(false);

        // 特殊处理
        if (mOperationTimePick != null
                && mOperationTimePick.type == 2
                && mOperationTimePick.pickTime != null
                && ValidateUtils.isNotEmptyList(mPickTimeDays)) {
            // 根据日期获取item id
            String lastTimeDate = TimeUtil.getFormatDate(mOperationTimePick.pickTime.timestamp);
            int position = 0;
            for (int i = 0; i < mPickTimeDays.size(); i++) {
                // 找到日期相同的位置
                if (lastTimeDate.equals(mPickTimeDays.get(i).getFormatDate())) {
                    position = i;
                    break;
                }
            }
            wheelView1.setCurrentItem(position);
            mPickTime = mPickTimeDays.get(position);
        }

        if(mPickTime != null) {
            mPickTimeHours = mPickTime.pickTimeHours;
        }

        if(ValidateUtils.isNotEmptyList(mPickTimeHours)) {
            mPickTimeHour = mPickTimeHours.get(0);
        }

        // 初始化小时的适配器
        timePickAdapter = new AppointTimeHourPickAdapter(mContext, mPickTimeHours);
        initWheelViewAdapter(timePickAdapter, mContext);
        timePickAdapter.setGravity(Gravity.CENTER);
        wheelView2.setViewAdapter(timePickAdapter);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);
        // 特殊处理
        if (mOperationTimePick != null
                && mOperationTimePick.type == 2
                && mOperationTimePick.pickTimeHour != null
                && ValidateUtils.isNotEmptyList(mPickTimeHours)) {
            // 根据小时获取item id
            String lastTimeHour = TimeUtil.getFormatHH(mOperationTimePick.pickTimeHour.timestamp);
            int lastTimePosition = 0;
            for (int i = 0; i < mPickTimeHours.size(); i++) {
                if (lastTimeHour.equals(mPickTimeHours.get(i).getFormatHH())) {
                    lastTimePosition = i;
                    break;
                }
            }
            wheelView2.setCurrentItem(lastTimePosition);
            mPickTimeHour = mPickTimeHours.get(lastTimePosition);
        }

        if(mPickTimeHour != null) {
            mPickTimeSecondLists = mPickTimeHour.pickTimeSeconds;
        }

        // With isSelectGoNow true and nothing restored below, mPickTimeSecond stays null.
        // setTimeView is then not called, so no end lists are built and switchToEndTimeSelection
        // returns early.
        if (!isSelectGoNow) {
            if (ValidateUtils.isNotEmptyList(mPickTimeSecondLists)) {
                mPickTimeSecond = mPickTimeSecondLists.get(0);
                setTimeView(mPickTimeSecond);
            }
        }

        // 初始化分钟的适配器
        secondPickAdapter = new AppointTimeSecondPickAdapter(mContext, mPickTimeSecondLists);
        initWheelViewAdapter(secondPickAdapter, mContext);
        secondPickAdapter.setGravity(Gravity.CENTER);
        wheelView3.setViewAdapter(secondPickAdapter);
        wheelView3.setDrawShadows(false);
        wheelView3.setCyclic(false);
        // 特殊处理
        if (mOperationTimePick != null
                && mOperationTimePick.type == 2
                && mOperationTimePick.pickTimeSecond != null
                && ValidateUtils.isNotEmptyList(mPickTimeSecondLists)) {
            // 根据分钟获取item id
            String lastTime = TimeUtil.getFormatMM(mOperationTimePick.pickTimeSecond.timestamp);
            int position = 0;
            for (int i = 0; i < mPickTimeSecondLists.size(); i++) {
                // Minutes are matched by MM text only.
                if (lastTime.equals(mPickTimeSecondLists.get(i).getFormatMM())) {
                    position = i;
                    break;
                }
            }
            wheelView3.setCurrentItem(position);
            mPickTimeSecond = mPickTimeSecondLists.get(position);
            setTimeView(mPickTimeSecond);
        }

        /******************* 添加不同滚轮的数据连接 **********************/
        listener = (wheel, oldValue, newValue) -> {
            // 选择不同天后，对应不同的小时列表信息
            if (isSelectingEndTime) {
                // 选择结束时间
                mEndPickTime = mEndPickTimeDays.get(newValue);
                mEndPickTimeHours = mEndPickTime.pickTimeHours;
                mEndPickTimeHour = mEndPickTimeHours.get(0);
                // 设置小时滚轮
                AppointTimeHourPickAdapter timePickAdapter = new AppointTimeHourPickAdapter(mContext, mEndPickTimeHours);
                initWheelViewAdapter(timePickAdapter, mContext);
                timePickAdapter.setGravity(Gravity.CENTER);
                wheelView2.setViewAdapter(timePickAdapter);
                wheelView2.setDrawShadows(false);
                wheelView2.setCyclic(false);
                // 默认小时从第一个时间段
                if (mEndPickTimeHours.size() > 0) {
                    wheelView2.setCurrentItem(0);
                }
                // 设置分钟滚轮
                mEndPickTimeSecondLists = mEndPickTimeHour.pickTimeSeconds;
                mEndPickTimeSecond = mEndPickTimeSecondLists.get(0);
                // 更新标题
                setTimeView(mEndPickTimeSecond);

                AppointTimeSecondPickAdapter secondPickAdapter = new AppointTimeSecondPickAdapter(mContext, mEndPickTimeSecondLists);
                initWheelViewAdapter(secondPickAdapter, mContext);
                secondPickAdapter.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(secondPickAdapter);
                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                // 默认分钟从第一个时间段
                if (mEndPickTimeSecondLists.size() > 0) {
                    wheelView3.setCurrentItem(0);
                }

            } else {
                // 选择开始时间
                mPickTime = mPickTimeDays.get(newValue);
                mPickTimeHours = mPickTime.pickTimeHours;
                mPickTimeHour = mPickTimeHours.get(0);
                // 设置小时滚轮
                AppointTimeHourPickAdapter timePickAdapter = new AppointTimeHourPickAdapter(mContext, mPickTimeHours);
                initWheelViewAdapter(timePickAdapter, mContext);
                timePickAdapter.setGravity(Gravity.CENTER);
                wheelView2.setViewAdapter(timePickAdapter);
                wheelView2.setDrawShadows(false);
                wheelView2.setCyclic(false);
                // 默认小时从第一个时间段
                if (mPickTimeHours.size() > 0) {
                    wheelView2.setCurrentItem(0);
                }
                // 设置分钟滚轮
                mPickTimeSecondLists = mPickTimeHour.pickTimeSeconds;
                mPickTimeSecond = mPickTimeSecondLists.get(0);
                // 更新标题
                setTimeView(mPickTimeSecond);

                AppointTimeSecondPickAdapter secondPickAdapter = new AppointTimeSecondPickAdapter(mContext, mPickTimeSecondLists);
                initWheelViewAdapter(secondPickAdapter, mContext);
                secondPickAdapter.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(secondPickAdapter);
                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                // 默认分钟从第一个时间段
                if (mPickTimeSecondLists.size() > 0) {
                    wheelView3.setCurrentItem(0);
                }
            }

        };
        wheelView1.addChangingListener(listener);


        /******************* 添加不同滚轮的数据连接 ***********************/
        // 选择不同小时后，对应不同的分钟列表信息
        timeHoursChangedListener = (wheel, oldValue, newValue) -> {
            if (isSelectingEndTime) {
                // 选择结束时间
                mEndPickTimeHour = mEndPickTimeHours.get(newValue);
                mEndPickTimeSecondLists = mEndPickTimeHour.pickTimeSeconds;
                mEndPickTimeSecond = mEndPickTimeSecondLists.get(0);
                // 更新标题
                setTimeView(mEndPickTimeSecond);
                AppointTimeSecondPickAdapter secondPickAdapter = new AppointTimeSecondPickAdapter(mContext, mEndPickTimeSecondLists);
                initWheelViewAdapter(secondPickAdapter, mContext);
                secondPickAdapter.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(secondPickAdapter);
                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                // 默认分钟从第一个时间段
                if (mEndPickTimeSecondLists.size() > 0) {
                    wheelView3.setCurrentItem(0);
                }
            } else {
                // 选择开始时间
                mPickTimeHour = mPickTimeHours.get(newValue);
                mPickTimeSecondLists = mPickTimeHour.pickTimeSeconds;
                mPickTimeSecond = mPickTimeSecondLists.get(0);
                // 更新标题
                setTimeView(mPickTimeSecond);
                AppointTimeSecondPickAdapter secondPickAdapter = new AppointTimeSecondPickAdapter(mContext, mPickTimeSecondLists);
                initWheelViewAdapter(secondPickAdapter, mContext);
                secondPickAdapter.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(secondPickAdapter);
                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                // 默认分钟从第一个时间段
                if (mPickTimeSecondLists.size() > 0) {
                    wheelView3.setCurrentItem(0);
                }
            }
        };
        wheelView2.addChangingListener(timeHoursChangedListener);

        /******************* 添加不同滚轮的数据连接 **************************/
        // 选择不同分钟后，需要更新选中的时间
        secondChangedListener = (wheel, oldValue, newValue) -> {
            if (isSelectingEndTime) {
                mEndPickTimeSecond = mEndPickTimeSecondLists.get(newValue);
                setTimeView(mEndPickTimeSecond);
            } else {
                mPickTimeSecond = mPickTimeSecondLists.get(newValue);
                setTimeView(mPickTimeSecond);
            }
        };
        wheelView3.addChangingListener(secondChangedListener);
    }
    /**
     * Shared wheel styling: primary text colour, size 18 and 10dp padding converted with dp2px.
     * The two overloads at the end of the class do the same for the hour and minute adapters.
     */
    private void initWheelViewAdapter(AppointDayPickAdapter mAppointDayPickAdapter, Context context) {
        mAppointDayPickAdapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        mAppointDayPickAdapter.setTextSize(18);
        mAppointDayPickAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    /**
     * The parameter shadows the start field, so this.mPickTimeSecond is the start minute and
     * mPickTimeSecond is the slot just chosen. Slots whose type is not 2, or a null slot, only
     * reset the button text.
     */
    private void setTimeView(PickTimeSecond mPickTimeSecond) {
        if (mPickTimeSecond != null && mPickTimeSecond.type == 2) {
            if (isSelectingEndTime) {
                // 选择结束时间模式
                String startDate = TimeUtil.getFormatDate2(this.mPickTimeSecond.timestamp);
                String endDate = TimeUtil.getFormatDate2(mPickTimeSecond.timestamp);
                String endTime = TimeUtil.getFormatTimeHHmm(mPickTimeSecond.timestamp);
                mStartTimeText.setText(startDate);
                mEndTimeText.setText(endDate);

                // 按钮文本显示选择的结束时间
                if (startDate.equalsIgnoreCase(endDate)) {
                    // 如果开始和结束在同一天
                    mBtnOk.setText(startDate + " 出发");
                } else {
                    // 如果开始和结束在不同天
                    mBtnOk.setText(startDate + " - " + endTime + " 出发");
                }
            } else {
                // 选择开始时间模式
                initEndTime(mPickTimeSecond.timestamp);
                String startDate = TimeUtil.getFormatDate2(mPickTimeSecond.timestamp);
                String endDate = TimeUtil.getFormatDate2(mEndPickTimeSecond.timestamp);
                String endTime = TimeUtil.getFormatTimeHHmm(mEndPickTimeSecond.timestamp);
                mStartTimeText.setText(startDate);
                mEndTimeText.setText(endDate);

                // 按钮文本显示到达时间
                if (startDate.equalsIgnoreCase(endDate)) {
                    // 如果开始和结束在同一天
                    mBtnOk.setText(startDate + " 出发");
                } else {
                    // 如果开始和结束在不同天
                    mBtnOk.setText(startDate + " - " + endTime + " 出发");
                }
            }
            
            // 更新时间后检查时间有效性
            updateSelectedTimeAndCheckValid();

        } else {
            String text = "确认";
            mBtnOk.setText(text);
        }
    }

    /**
     * Separate ranges within one clock hour each produce a row for that hour. For example,
     * "08:00-08:30" and "08:30-09:00" both give 08:00, and this merges them by timestamp into one
     * row of 12 slots. The first row's slot list is copied before addAll, so later rows append to
     * the copy. Rows are then sorted, and mergeSeconds sorts and deduplicates overlaps such as
     * 08:20–08:35 from ranges 08:00-08:40 and 08:20-09:00.
     */
    private List<PickTimeHour> mergeHours(List<PickTimeHour> originalHours) {
        // 使用Map来按timestamp合并相同小时的数据
        Map<Long, PickTimeHour> hourMap = new LinkedHashMap<>();
        
        for (PickTimeHour hour : originalHours) {
            if (hourMap.containsKey(hour.timestamp)) {
                // 如果已存在相同timestamp的PickTimeHour，合并秒级时间
                PickTimeHour existingHour = hourMap.get(hour.timestamp);
                List<PickTimeSecond> mergedSeconds = existingHour.pickTimeSeconds;
                mergedSeconds.addAll(hour.pickTimeSeconds);
            } else {
                // 如果不存在，创建新的PickTimeHour
                PickTimeHour newHour = new PickTimeHour();
                newHour.timestamp = hour.timestamp;
                newHour.type = hour.type;
                newHour.pickTimeSeconds = new ArrayList<>(hour.pickTimeSeconds);
                hourMap.put(hour.timestamp, newHour);
            }
        }
        
        // 转换为List并按timestamp排序
        List<PickTimeHour> mergedHours = new ArrayList<>(hourMap.values());
        mergedHours.sort((h1, h2) -> Long.compare(h1.timestamp, h2.timestamp));
        
        // 对每个小时的秒级时间进行排序和去重
        for (PickTimeHour hour : mergedHours) {
            hour.pickTimeSeconds = mergeSeconds(hour.pickTimeSeconds);
        }
        
        return mergedHours;
    }
    
    /**
     * Returns new slot objects with only the timestamp and type 2 set, in ascending order with
     * duplicate timestamps removed; null input gives an empty list.
     */
    private List<PickTimeSecond> mergeSeconds(List<PickTimeSecond> seconds) {
        if (seconds == null) {
            return new ArrayList<>();
        }
        
        // 使用TreeSet自动去重并排序
        TreeSet<Long> timestampSet = new TreeSet<>();
        for (PickTimeSecond second : seconds) {
            timestampSet.add(second.timestamp);
        }
        
        // 转换回List<PickTimeSecond>
        List<PickTimeSecond> result = new ArrayList<>();
        for (Long timestamp : timestampSet) {
            PickTimeSecond pickTimeSecond = new PickTimeSecond();
            pickTimeSecond.timestamp = timestamp;
            pickTimeSecond.type = 2;
            result.add(pickTimeSecond);
        }
        
        return result;
    }


    /**
     * 设置数据
     *
     * @param context
     * @param carpoolReserveTime  时间
     * @param operationTimePick   上次选择的时间
     * @param isFromSmall         是否来源于小班线
     * @param interval            拼车范围
     * @param isSelectGoNow       是否可选择立即约车
     */
    private void setdata(Context context, List<ReserveTime> carpoolReserveTime, OperationAppointTime operationTimePick,
                         boolean isFromSmall,int interval, int appointTime, boolean isSelectGoNow) {
        mContext = context;
        mCarpoolReserveTimeList = carpoolReserveTime;
        mOperationTimePick = operationTimePick;
        // For example, an interval of 15 minutes gives 900 seconds and 900,000 ms.
        long intervalSeconds = 60 * interval;
        intervalTime = intervalSeconds * 1000; // 拼车范围，分钟转为毫秒
        this.isFromSmall = isFromSmall;

        LogUtils.d("BookingTimePickSelectDialog","intervalTime = "+intervalTime);

        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        // 这个view是下推框的内部布局
        View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_booking_pick_time_selelct, null);
        mBottomDialog.setContentView(content);
        // setContentView gives the view layout params, and these are widened here to the screen
        // width in pixels so the bottom sheet spans the display.
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        content.setLayoutParams(layoutParams);
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        mOutOfTimeTip = (TextView) content.findViewById(R.id.tv_time_tips);

        if (!mIsGetTime) {
            mBottomDialog.show();
        }

        mBtnOk = (TextView) content.findViewById(R.id.btn_next_text);
        wheelView1 = (WheelView) content.findViewById(R.id.wheel_view1);
        wheelView2 = (WheelView) content.findViewById(R.id.wheel_view2);
        wheelView3 = (WheelView) content.findViewById(R.id.wheel_view3);

        // 开始、结束时间的视图
        mStartTimeView = content.findViewById(R.id.start_time_ly);
        mStartTimeTitle = content.findViewById(R.id.start_time_title_tv);
        mStartTimeText = content.findViewById(R.id.start_time_tv);

        mEndTimeView = content.findViewById(R.id.end_time_ly);
        mEndTimeTitle = content.findViewById(R.id.end_time_title_tv);
        mEndTimeText = content.findViewById(R.id.end_time_tv);
        initPickView(appointTime, isSelectGoNow);

        // 初始化时间有效性检查
        updateSelectedTimeAndCheckValid();

        content.findViewById(R.id.pick_close).setOnClickListener(v ->
                mBottomDialog.dismiss());

        // Dismisses first and then reports the start fields. End-mode listeners write only the
        // mEnd fields, so the start fields still hold the start choice. endTimestamp keeps its
        // default when no end minute exists.
        content.findViewById(R.id.btn_next).setOnClickListener(v -> {
            mBottomDialog.dismiss();
            if (mListener != null) {
                OperationAppointTime data = new OperationAppointTime();
                data.pickTime = mPickTime;
                data.pickTimeHour = mPickTimeHour;
                data.pickTimeSecond = mPickTimeSecond;
                data.type = 2;
                // 结束时间
                if(mEndPickTimeSecond != null){
                    data.endTimestamp = mEndPickTimeSecond.timestamp;
                }
                mListener.OnTimeSelectLisenning(data);
            }
        });

        // 开始时间点击事件
        mStartTimeView.setOnClickListener(v -> {
            // 切换到选择开始时间模式
            switchToStartTimeSelection();
    
            mStartTimeTitle.setTextColor(Color.parseColor("#1B6FFF"));
            mStartTimeText.setTextColor(Color.parseColor("#1B6FFF"));
    
            mEndTimeTitle.setTextColor(Color.parseColor("#222222"));
            mEndTimeText.setTextColor(Color.parseColor("#222222"));
        });
        
        // 结束时间点击事件
        mEndTimeView.setOnClickListener(v -> {
            // 切换到选择结束时间模式
            switchToEndTimeSelection();
    
            mStartTimeTitle.setTextColor(Color.parseColor("#222222"));
            mStartTimeText.setTextColor(Color.parseColor("#222222"));
    
            mEndTimeTitle.setTextColor(Color.parseColor("#1B6FFF"));
            mEndTimeText.setTextColor(Color.parseColor("#1B6FFF"));
        });
    }
    
    /**
     * 更新选中的时间并检查是否合法
     */
    private void updateSelectedTimeAndCheckValid() {
        if (mPickTimeSecond == null) {
            return;
        }
        
        // 如果站点信息为空，则无法做时间校验
        if (mOnStation == null || mOffStation == null) {
            return;
        }
        
        // 格式化当前选中的时间
        String selectedTime = TimeUtil.getFormatTimeYMDHm(mPickTimeSecond.timestamp);
        
        // 检查起点和终点在此时间是否在运营期内
        boolean isOnOutTime = !ValidateUtils.isInOperationPeriod(selectedTime, mOnStation.serviceTime, mOnStation.cycleType);
        boolean isOffOutTime = !ValidateUtils.isInOperationPeriod(selectedTime, mOffStation.serviceTime, mOffStation.cycleType);
        String tip = "";
        
        if (isOnOutTime) {
            tip += "起点(" + StringUtils.formatOperationPeriod(mOnStation.serviceTime, mOnStation.cycleType) + ")";
        }
        
        if (isOffOutTime) {
            tip += "终点(" + StringUtils.formatOperationPeriod(mOffStation.serviceTime, mOffStation.cycleType) + ")";
        }
        
        // 根据检查结果显示提示和控制确认按钮的可用性
        if (isOnOutTime || isOffOutTime) {
            tip += "在出发时停运，请重选出发时间";
            mBtnOk.setEnabled(false);
            // 显示提示
            mOutOfTimeTip.setVisibility(View.VISIBLE);
            mOutOfTimeTip.setText(tip);
        } else {
            mBtnOk.setEnabled(true);
            mOutOfTimeTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取Dialog
     */
    public Dialog getDialog() {
        return mBottomDialog;
    }

    /**
     * 获取接驳线路的接驳时间
     *
     * @param lessTime 如果从当前时间（currentTimeMillis）往后推一段时间作为拼车的最早起点时，lessTime为往后推的时间，单位毫秒，
     *                 eg 当前时间12:10 + 5分钟，lessTime为5分钟的毫秒值，即最早起点为12:15，
     *                 12:15以前的接驳时间不做展示
     */
    public List<PickTime> getPickDays(long lessTime) {
        List<PickTime> days = new ArrayList<>();
        
        if (ValidateUtils.isEmptyList(mCarpoolReserveTimeList)) {
            return days;
        }
        
        long currentTime = System.currentTimeMillis();
        long minTimestamp = currentTime + lessTime; // 过滤掉早于这个时间的班次
        
        for (ReserveTime reserveTime : mCarpoolReserveTimeList) {
            String dateStr = reserveTime.getDate(); // 日期，如 "2024-01-15"
            List<String> timeList = reserveTime.getTimeList(); // 时间段列表，如 ["08:00-09:00", "09:00-10:00"]
            
            if (ValidateUtils.isEmptyList(timeList)) {
                continue;
            }
            
            // 将日期字符串转换为当天零点的时间戳
            long dayStartTimestamp = getTimeMillisOfDate(dateStr);
            
            long endTimestamp = dayStartTimestamp + 24 * 60 * 60 * 1000;

            // 如果这一天的所有时间都已过期，跳过
            if (endTimestamp < minTimestamp) {
                continue;
            }
            
            // 创建PickTime对象
            PickTime pickTime = new PickTime();
            pickTime.timestamp = dayStartTimestamp;
            pickTime.type = 2;
            pickTime.pickTimeHours = new ArrayList<>();
            
            // 处理每个时间段
            for (String timeRange : timeList) {
                // 解析时间段，如 "08:00-09:00"
                String[] parts = timeRange.split("-");
                // Ranges that do not split into exactly two parts are ignored and do not stop the
                // rest of the date.
                if (parts.length != 2) {
                    continue;
                }
                
                String startTimeStr = parts[0].trim(); // 开始时间，如 "08:00"
                String endTimeStr = parts[1].trim(); // 结束时间，如 "09:00"
                
                // 将时间字符串转换为当天的秒数
                long startSeconds = getSecondsOfDay(startTimeStr);
                long endSeconds = getSecondsOfDay(endTimeStr);
                
                // 转换为毫秒的时间戳
                long startTimestamp = dayStartTimestamp + startSeconds * 1000L;
                long endTimestamp1 = dayStartTimestamp + endSeconds * 1000L;

                // 过滤掉早于最早起点的时间段
                if (endTimestamp1 < minTimestamp) {
                    continue;
                }

                // 如果时间段的开始时间早于最早起点，调整为最早起点
                long actualStartTimestamp = Math.max(startTimestamp, minTimestamp);
                if (actualStartTimestamp >= endTimestamp1) {
                    continue;
                }
                
                // 生成这个时间段内的所有小时(每1小时一个)
                List<PickTimeHour> hours = getPickTimeHoursForSegment(actualStartTimestamp, endTimestamp1);
                if (ValidateUtils.isNotEmptyList(hours)) {
                    pickTime.pickTimeHours.addAll(hours);
                }
            }
            
            if (ValidateUtils.isNotEmptyList(pickTime.pickTimeHours)) {
                // 合并相同小时的数据
                pickTime.pickTimeHours = mergeHours(pickTime.pickTimeHours);
                days.add(pickTime);
            }
        }
        
        // 按时间戳排序
        days.sort((d1, d2) -> Long.compare(d1.timestamp, d2.timestamp));
        
        return days;
    }

    /**
     * In normal mode this only stores the callback that the confirm button in setdata uses; call
     * it after construction.
     */
    public void setOnTimeListener(OnTimeSelect mListener) {
        this.mListener = mListener;
        // In get-time mode the current default selection is reported at once, without showing the
        // dialog. The end time is included only when a start minute was selected during setup.
        if (mIsGetTime && mListener != null) {
            OperationAppointTime data = new OperationAppointTime();
            data.pickTime = mPickTime;
            data.pickTimeHour = mPickTimeHour;
            data.pickTimeSecond = mPickTimeSecond;
            data.type = 2;
            if (mEndPickTimeSecond != null) {
                data.endTimestamp = mEndPickTimeSecond.timestamp;
            }
            mListener.OnTimeSelectLisenning(data);
        }
    }

    /**
     * 弹窗显示
     */
    public void show(){
        // Needed to display the dialog in get-time mode, since setdata skips show() there.
        mBottomDialog.show();
    }

    /**
     * 切换到选择结束时间模式
     */
    public void switchToEndTimeSelection() {
        // 结束时间列表尚未生成时不切换
        if (mEndPickTimeDays == null) {
            return;
        }
        // 保存当前选择
        mLastStartPickTime = mPickTime;
        mLastStartPickTimeHour = mPickTimeHour;
        mLastStartPickTimeSecond = mPickTimeSecond;
        // 切换到结束时间模式
        isSelectingEndTime = true;

        // 暂时停止原始监听
        wheelView1.removeChangingListener(listener);
        wheelView2.removeChangingListener(timeHoursChangedListener);
        wheelView3.removeChangingListener(secondChangedListener);

        // 初始化结束时间
        initEndPickView();

        // 重新添加监听
        wheelView1.addChangingListener(listener);
        wheelView2.addChangingListener(timeHoursChangedListener);
        wheelView3.addChangingListener(secondChangedListener);
    }

    /**
     * 切换到选择开始时间模式
     */
    public void switchToStartTimeSelection() {
        isSelectingEndTime = false;

        // 暂时停止原始监听
        wheelView1.removeChangingListener(listener);
        wheelView2.removeChangingListener(timeHoursChangedListener);
        wheelView3.removeChangingListener(secondChangedListener);

        // 重新设置为开始时间数据
        AppointDayPickAdapter adapter = new AppointDayPickAdapter(mContext, mPickTimeDays);
        initWheelViewAdapter(adapter, mContext);
        adapter.setGravity(Gravity.CENTER);
        wheelView1.setViewAdapter(adapter);
        wheelView1.setDrawShadows(false);
        wheelView1.setCyclic(false);

        // 恢复之前选择的开始时间
        int startDaySelectedPosition = mPickTimeDays.indexOf(mLastStartPickTime);
        if (startDaySelectedPosition >= 0) {
            wheelView1.setCurrentItem(startDaySelectedPosition);
            mPickTime = mLastStartPickTime;
            mPickTimeHours = mPickTime.pickTimeHours;
        }

        // 设置小时滚轮
        timePickAdapter = new AppointTimeHourPickAdapter(mContext, mPickTimeHours);
        initWheelViewAdapter(timePickAdapter, mContext);
        timePickAdapter.setGravity(Gravity.CENTER);
        wheelView2.setViewAdapter(timePickAdapter);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);

        // 恢复之前选择的开始时间小时
        int startHourSelectedPosition = mPickTimeHours.indexOf(mLastStartPickTimeHour);
        if (startHourSelectedPosition >= 0) {
            wheelView2.setCurrentItem(startHourSelectedPosition);
            mPickTimeHour = mLastStartPickTimeHour;
            mPickTimeSecondLists = mPickTimeHour.pickTimeSeconds;
        }

        // 设置分钟滚轮
        secondPickAdapter = new AppointTimeSecondPickAdapter(mContext, mPickTimeSecondLists);
        initWheelViewAdapter(secondPickAdapter, mContext);
        secondPickAdapter.setGravity(Gravity.CENTER);
        wheelView3.setViewAdapter(secondPickAdapter);
        wheelView3.setDrawShadows(false);
        wheelView3.setCyclic(false);

        // 恢复之前选择的开始时间分钟
        int startSecondSelectedPosition = mPickTimeSecondLists.indexOf(mLastStartPickTimeSecond);
        if (startSecondSelectedPosition >= 0) {
            wheelView3.setCurrentItem(startSecondSelectedPosition);
            mPickTimeSecond = mLastStartPickTimeSecond;
            // setTimeView runs only when the minute is restored, so the labels and the
            // service-period check are refreshed only in that case.
            setTimeView(mPickTimeSecond);
        }

        // 重新添加监听
        wheelView1.addChangingListener(listener);
        wheelView2.addChangingListener(timeHoursChangedListener);
        wheelView3.addChangingListener(secondChangedListener);
    }

    /************************  回调接口 **********************************/
    public interface OnTimeSelect {
        void OnTimeSelectLisenning(OperationAppointTime data);
    }

    /**
     * Same styling as the day adapter overload, for the hour wheel.
     */
    private void initWheelViewAdapter(AppointTimeHourPickAdapter mAppointTimePickAdapter, Context context) {
        mAppointTimePickAdapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        mAppointTimePickAdapter.setTextSize(18);
        mAppointTimePickAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    /**
     * Same styling as the day adapter overload, for the minute wheel.
     */
    private void initWheelViewAdapter(AppointTimeSecondPickAdapter mAppointTimeSecondPickAdapter, Context context) {
        mAppointTimeSecondPickAdapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        mAppointTimeSecondPickAdapter.setTextSize(18);
        mAppointTimeSecondPickAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

}
