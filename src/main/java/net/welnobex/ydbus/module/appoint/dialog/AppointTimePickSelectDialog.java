/*
 * Builds and shows a bottom-sheet picker with three wheels, for the departure day, the hour and
 * the minute slot, and reports the chosen time to a listener when the confirm button is pressed.
 * The slot tree is computed up front: getPickDays turns either one daily window or several from-to
 * windows into days, each day holding its hours and each hour its minute slots, counted from no
 * earlier than 35 minutes from now. An optional depart-now entry can be put in front as the first
 * day. The selection fields mPickTime, mPickTimeHour and mPickTimeSecond are shared by all wheel
 * listeners, and a change on an outer wheel rebuilds the inner wheels' adapters and resets them to
 * their first item. When both stations are known, each selection is checked against their
 * operating periods, and the confirm button is disabled with a tip while the time falls outside
 * either one.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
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
 * Construction inflates and shows the dialog at once, so callers register the listener afterwards
 * with setOnTimeListener; that order works because the listener is only read when the confirm
 * button is clicked.
 */
public class AppointTimePickSelectDialog {
    private Context mContext;
    private OnTimeSelect mListener;

    private Dialog mBottomDialog;
    private TextView mBtnOk;
    private TextView mOutOfTimeTip;

    /**
     * Extra days beyond the first that may be offered: it extends the last allowed end time by
     * that many days and sets the day loop to at most mMaxDay + 1 entries.
     */
    private int mMaxDay;
    /**
     * Only used when mMaxDay is 0: then the day's end is pulled in to now plus this many hours if
     * that comes earlier.
     */
    private int mMaxHour = 0;
    /**
     * Day entries backing the first wheel, index for index; when the depart-now option is shown it
     * sits at index 0.
     */
    private List<PickTime> mPickTimeDays;
    private PickTime mPickTime;
    private List<PickTimeHour> mPickTimeHours;
    private PickTimeHour mPickTimeHour;
    /**
     * Minute slots backing the third wheel; it may point at an hour's own list, at a generated
     * list or at mPlaceholderSeconds, so it is replaced rather than edited.
     */
    private List<PickTimeSecond> mPickTimeSeconds = new ArrayList<>();
    private PickTimeSecond mPickTimeSecond;
    /**
     * Daily window bounds in HH:mm form, joined to today's date and parsed with the yyyy-MM-dd
     * HH:mm pattern; the interval-list constructors leave both null.
     */
    private String mStartTime;
    private String mEndTime;
    private WheelView wheelView1, wheelView2, wheelView3;
    private boolean isFromSmall = false;
    /**
     * Lead time in milliseconds, set from the interval argument in minutes; today is skipped when
     * now plus 35 minutes plus this value passes today's end.
     */
    private long intervalTime = 10 * 60 * 1000;
    private boolean mIsShowRightNow = false;  // 是否显示"现在出发"选项
    private boolean mIsSelectGoNow = true; //是否预选中现在出发选项
    private TextView mSpecialTip;
    private int pickupTimeInterval = 5; // 可选时间的分钟间隔，默认5分钟
    /**
     * Windows written as from-to, split on the dash with each side parsed as HH:mm; when it has
     * entries it replaces mStartTime and mEndTime.
     */
    private List<String> mTimeIntervalList;
    private Station mOnStation;
    private Station mOffStation;
    // 占位符对象
    private List<PickTimeHour> mPlaceholderHours = new ArrayList<>();
    /**
     * Each list holds a single entry with timestamp 0 and type 1, filled in setdata; they feed the
     * hour and minute wheels while the depart-now day is selected.
     */
    private List<PickTimeSecond> mPlaceholderSeconds = new ArrayList<>();
    /**
     * Previous selection, used only to choose the starting wheel positions: type 1 means depart
     * now, type 2 a specific time whose day, hour and minute are matched by formatted text.
     */
    private OperationAppointTime mOperationTimePick;

    /**
     * Uses a 10-minute lead time, no depart-now entry and no stations, so the operating-period
     * check always returns before doing anything.
     */
    public AppointTimePickSelectDialog(Context context, int maxDay, String startTime, String endTime, OperationAppointTime operationTimePick) {
        setdata(context, maxDay, startTime, endTime, operationTimePick, false, false, 10, 0, true);
    }

    public AppointTimePickSelectDialog(Context context, int maxDay, String startTime, String endTime, OperationAppointTime operationTimePick, boolean isFromSmall, boolean isShowRightNow, int interval, int appointTime, boolean isSelectGoNow) {
        setdata(context, maxDay, startTime, endTime, operationTimePick, isFromSmall, isShowRightNow, interval, appointTime, isSelectGoNow);
    }

    /**
     * A non-positive pickupTimeInterval keeps the 5-minute default, which keeps the minute modulo
     * from dividing by zero; it must be set before setdata because the slots are generated there.
     */
    public AppointTimePickSelectDialog(Context context, int maxDay, String startTime, String endTime, OperationAppointTime operationTimePick, boolean isFromSmall, int interval, int appointTime, boolean isSelectGoNow, int pickupTimeInterval) {
        if (pickupTimeInterval > 0) {
            this.pickupTimeInterval = pickupTimeInterval;
        }
        setdata(context, maxDay, startTime, endTime, operationTimePick, isFromSmall, false, interval, appointTime, isSelectGoNow);
    }

    /**
     * The list must be stored before setdata, since getPickDays reads it while building the days.
     */
    public AppointTimePickSelectDialog(Context context, int maxDay, List<String> timeIntervalList, OperationAppointTime operationTimePick, boolean isFromSmall, int interval, int appointTime, boolean isSelectGoNow, int pickupTimeInterval) {
        mTimeIntervalList = timeIntervalList;
        if (pickupTimeInterval > 0) {
            this.pickupTimeInterval = pickupTimeInterval;
        }
        setdata(context, maxDay, null, null, operationTimePick, isFromSmall, false, interval, appointTime, isSelectGoNow);
    }

    public AppointTimePickSelectDialog(Context context, int maxDay, int maxHour, String startTime, String endTime, OperationAppointTime operationTimePick, boolean isFromSmall, boolean isShowRightNow, int interval, int appointTime, boolean isSelectGoNow, Station onStation, Station offStation) {
        mMaxHour = maxHour;
        // The stations are assigned before setdata, so its first validity check already applies
        // the operation-period test.
        mOnStation = onStation;
        mOffStation = offStation;
        setdata(context, maxDay, startTime, endTime, operationTimePick, isFromSmall, isShowRightNow, interval, appointTime, isSelectGoNow);
    }

    /**
     * Combines the interval list with the hour limit and the station check; each field that
     * setdata reads is assigned before it is called.
     */
    public AppointTimePickSelectDialog(Context context, int maxDay, int maxHour, List<String> timeIntervalList, OperationAppointTime operationTimePick, boolean isFromSmall, boolean isShowRightNow, int interval, int appointTime, boolean isSelectGoNow, Station onStation, Station offStation) {
        mTimeIntervalList = timeIntervalList;
        mMaxHour = maxHour;
        mOnStation = onStation;
        mOffStation = offStation;
        setdata(context, maxDay, null, null, operationTimePick, isFromSmall, isShowRightNow, interval, appointTime, isSelectGoNow);
    }

    /**
     * Only valid after construction, since mSpecialTip is looked up in setdata.
     */
    public void showSpecialTip() {
        mSpecialTip.setVisibility(View.VISIBLE);
    }


    /**
     * Called once per instance from setdata, so each placeholder list holds exactly one item.
     */
    private void initPlaceholderData() {
        // 创建占位符小时
        PickTimeHour placeholderHour = new PickTimeHour();
        placeholderHour.timestamp = 0;
        placeholderHour.type = 1;
        placeholderHour.isPlaceholder = true;
        mPlaceholderHours.add(placeholderHour);

        // 创建占位符分钟
        PickTimeSecond placeholderSecond = new PickTimeSecond();
        placeholderSecond.timestamp = 0;
        placeholderSecond.type = 1;
        placeholderSecond.isPlaceholder = true;
        mPlaceholderSeconds.add(placeholderSecond);
    }

    /**
     * Shared tail of every constructor: stores the arguments, builds and shows the dialog, fills
     * the wheels and then runs the first validity check. The views must be looked up before
     * initPickView, because filling the wheels writes to the button and the wheel views.
     */
    private void setdata(Context context, int maxDay, String startTime, String endTime, OperationAppointTime operationTimePick, boolean isFromSmall, boolean isShowRightNow, int interval, int appointTime, boolean isSelectGoNow) {
        mContext = context;
        mMaxDay = maxDay;
        mStartTime = startTime;
        mEndTime = endTime;
        mOperationTimePick = operationTimePick;
        // The long literal makes the product long; 10 minutes gives 600000 ms.
        intervalTime = interval * 60 * 1000L;
        this.isFromSmall = isFromSmall;
        mIsShowRightNow = isShowRightNow;
        mIsSelectGoNow = isSelectGoNow;

        // 初始化占位符数据
        initPlaceholderData();

        LogUtils.d("TimePicker", mEndTime + "    intervalTime = " + intervalTime);
        mBottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_pick_time_selelct, null);
        mBottomDialog.setContentView(contentView);
        // Setting the content width to the screen width makes the bottom-anchored sheet span the
        // display.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // The dialog is visible before the wheels are filled; show() can bring it back after a
        // dismiss.
        mBottomDialog.show();
        mBtnOk = (TextView) contentView.findViewById(R.id.btn_next);
        mOutOfTimeTip = (TextView) contentView.findViewById(R.id.tv_time_tips);
        mSpecialTip = (TextView) contentView.findViewById(R.id.tv_special_tips);
        wheelView1 = (WheelView) contentView.findViewById(R.id.wheel_view1);
        wheelView2 = (WheelView) contentView.findViewById(R.id.wheel_view2);
        wheelView3 = (WheelView) contentView.findViewById(R.id.wheel_view3);

        // Fills the three wheels and sets the selection fields, which the validity check that
        // follows reads.
        initPickView(isShowRightNow, appointTime, isSelectGoNow);

        // 校验初始选中时间
        updateSelectedTimeAndCheckValid();

        contentView.findViewById(R.id.pick_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no listener is set; with one, a fresh
                // OperationAppointTime carries the current day, hour and minute objects.
                mBottomDialog.dismiss();
                if (mListener != null) {
                    OperationAppointTime time = new OperationAppointTime();
                    // Type 1 reports the depart-now choice, whose hour and minute are the
                    // placeholder items with timestamp 0; type 2 reports a specific slot.
                    if (isRightNowSelected()) {
                        time.pickTime = mPickTime;
                        time.pickTimeHour = mPickTimeHour;
                        time.pickTimeSecond = mPickTimeSecond;
                        time.type = 1;
                        mListener.OnTimeSelectLisenning(time);
                    } else {
                        time.pickTime = mPickTime;
                        time.pickTimeHour = mPickTimeHour;
                        time.pickTimeSecond = mPickTimeSecond;
                        time.type = 2;
                        mListener.OnTimeSelectLisenning(time);
                    }
                }

            }
        });
    }

    /**
     * 初始化选择器
     */
    private void initPickView(boolean isShowRightNow, int appointTime, boolean isSelectGoNow) {
        // Order matters here: the lists are first primed from day 0, then the day is replaced by
        // the one matching the previous selection and its hours are rebuilt, and the hour and
        // minute indexes are only searched once their lists belong to the chosen day.
        mPickTimeDays = getPickDays(appointTime * 60 * 1000L);

        // Reads the field rather than the parameter; both hold the same value after setdata.
        if (mIsShowRightNow) {
            addRightNowOption();
        }

        // With no days at all the selection stays unset and the wheels get empty or null lists.
        if (ValidateUtils.isNotEmptyList(mPickTimeDays)) {
            mPickTime = mPickTimeDays.get(0);
            updateHourDataBasedOnDaySelection();
            updateSecondDataBasedOnHourSelection();
        }

        // 第一个滚轮 - 日期
        AppointDayPickAdapter dayAdapter = new AppointDayPickAdapter(mContext, mPickTimeDays);
        initWheelViewAdapter(dayAdapter, mContext);
        dayAdapter.setGravity(Gravity.CENTER);
        wheelView1.setViewAdapter(dayAdapter);
        wheelView1.setDrawShadows(false);
        wheelView1.setCyclic(false);

        // findInitialDayIndex falls back to 0 when nothing matches, which also covers an empty day
        // list.
        int initialDayIndex = findInitialDayIndex();
        wheelView1.setCurrentItem(initialDayIndex);
        mPickTime = ValidateUtils.isNotEmptyList(mPickTimeDays) ? mPickTimeDays.get(initialDayIndex) : null;
        // With no day to pick there is no time to confirm.
        if (mPickTime == null) {
            mBtnOk.setEnabled(false);
        }

        // 重新获取小时数据（基于新选中的日期）
        updateHourDataBasedOnDaySelection();

        // 第二个滚轮 - 小时
        AppointTimeHourPickAdapter hourAdapter = new AppointTimeHourPickAdapter(mContext, mPickTimeHours);
        initWheelViewAdapter(hourAdapter, mContext);
        hourAdapter.setGravity(Gravity.CENTER);
        wheelView2.setViewAdapter(hourAdapter);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);

        // Searched in the hour list of the chosen day, which updateHourDataBasedOnDaySelection has
        // just installed.
        int initialHourIndex = findInitialHourIndex();
        wheelView2.setCurrentItem(initialHourIndex);

        // Reads the hour at the found index and rebuilds the minutes for it, since the earlier
        // update selected hour 0.
        if (ValidateUtils.isNotEmptyList(mPickTimeHours)) {
            mPickTimeHour = mPickTimeHours.get(initialHourIndex);
            updateSecondDataBasedOnHourSelection();
        }

        // 第三个滚轮 - 分钟
        AppointTimeSecondPickAdapter secondAdapter = new AppointTimeSecondPickAdapter(mContext, mPickTimeSeconds);
        initWheelViewAdapter(secondAdapter, mContext);
        secondAdapter.setGravity(Gravity.CENTER);
        wheelView3.setViewAdapter(secondAdapter);
        wheelView3.setDrawShadows(false);
        wheelView3.setCyclic(false);

        // Same fallback to 0 as the other index searches, so a previous minute that no longer
        // exists selects the first slot.
        int initialSecondIndex = findInitialSecondIndex();
        wheelView3.setCurrentItem(initialSecondIndex);

        if (ValidateUtils.isNotEmptyList(mPickTimeSeconds)) {
            mPickTimeSecond = mPickTimeSeconds.get(initialSecondIndex);
        }

        // 设置显示文本
        updateButtonText();
        // Listeners are attached only after each wheel has its starting item, so setting those
        // first positions cannot run the change handlers.
        setupWheelListeners();

        LogUtils.d("TimePicker", "初始化完成 - 小时数: " +
                (mPickTimeHours != null ? mPickTimeHours.size() : 0) +
                ", 分钟数: " +
                (mPickTimeSeconds != null ? mPickTimeSeconds.size() : 0));
    }

    /**
     * 添加现在出发选项
     */
    private void addRightNowOption() {
        // Builds a day entry of type 1 stamped with the current time; the selection code treats
        // any type-1 day as depart now, and while it is chosen the hour and minute wheels show
        // mPlaceholderHours and mPlaceholderSeconds rather than the hour list stored here.
        if (mPickTimeDays == null) {
            mPickTimeDays = new ArrayList<>();
        }

        // 创建现在出发的PickTime
        PickTime nowPickTime = new PickTime();
        nowPickTime.timestamp = System.currentTimeMillis();
        nowPickTime.type = 1;
        nowPickTime.displayType = 1;

        // 创建现在出发的PickTimeHour
        PickTimeHour nowHour = new PickTimeHour();
        nowHour.timestamp = System.currentTimeMillis();
        nowHour.type = 1;
        nowHour.displayType = 1;
        nowHour.isPlaceholder = true;

        // 创建现在出发的分钟
        PickTimeSecond nowSecond = new PickTimeSecond();
        nowSecond.timestamp = System.currentTimeMillis();
        nowSecond.type = 1;
        nowSecond.displayType = 1;
        nowSecond.isPlaceholder = true;

        // 设置关联关系
        List<PickTimeHour> nowHours = new ArrayList<>();
        nowHours.add(nowHour);
        nowPickTime.pickTimeHours = nowHours;

        // 添加到列表最前面
        mPickTimeDays.add(0, nowPickTime);
        LogUtils.d("TimePicker", "添加现在出发选项，displayType=" + nowPickTime.displayType);
    }

    /**
     * 查找初始日期索引
     */
    private int findInitialDayIndex() {
        // Maps the previous selection to a wheel position: for type 2 it returns the first type-2
        // day whose formatted date equals that of the stored pickTime, which must then be non-null
        // since its timestamp is read. Every other case, including no match, yields 0, which is
        // the depart-now entry when it is shown.
        if (mOperationTimePick != null) {
            if (mOperationTimePick.type == 2) {
                // 根据pickTime查找对应的索引
                String targetDate = TimeUtil.getFormatDate(mOperationTimePick.pickTime.timestamp);
                for (int i = 0; i < mPickTimeDays.size(); i++) {
                    PickTime pickTime = mPickTimeDays.get(i);
                    if (pickTime.type == 2 && targetDate.equals(pickTime.getFormatDate())) {
                        return i;
                    }
                }
            } else if (mOperationTimePick.type == 1 && mIsShowRightNow) {
                // 如果是现在出发，选中第一个（如果有现在出发选项）
                return 0;
            }
        }
        // 默认选中第一个
        return 0;
    }

    /**
     * 查找初始小时索引
     */
    private int findInitialHourIndex() {
        if (isRightNowSelected()) {
            return 0; // 现在出发总是第一个
        }

        if (mOperationTimePick != null && mOperationTimePick.type == 2 && mOperationTimePick.pickTimeHour != null) {
            // 根据pickTimeHour查找对应的索引
            String targetHour = TimeUtil.getFormatHH(mOperationTimePick.pickTimeHour.timestamp);
            if (mPickTimeHours != null) {
                for (int i = 0; i < mPickTimeHours.size(); i++) {
                    PickTimeHour pickTimeHour = mPickTimeHours.get(i);
                    if (pickTimeHour != null && targetHour.equals(pickTimeHour.getFormatHH())) {
                        return i;
                    }
                }
            }
        }
        // 默认选中第一个
        return 0;
    }

    /**
     * 查找初始分钟索引
     */
    private int findInitialSecondIndex() {
        if (isRightNowSelected()) {
            return 0; // 现在出发总是第一个
        }

        if (mOperationTimePick != null && mOperationTimePick.type == 2 && mOperationTimePick.pickTimeSecond != null) {
            // 根据pickTimeSecond查找对应的索引
            String targetMinute = TimeUtil.getFormatMM(mOperationTimePick.pickTimeSecond.timestamp);
            if (mPickTimeSeconds != null) {
                for (int i = 0; i < mPickTimeSeconds.size(); i++) {
                    PickTimeSecond pickTimeSecond = mPickTimeSeconds.get(i);
                    if (pickTimeSecond != null && targetMinute.equals(pickTimeSecond.getFormatMM())) {
                        // 匹配到选中的分钟，返回对应的索引
                        return i;
                    }
                }
            }
        }
        // 默认选中第一个
        return 0;
    }

    /**
     * 设置滚轮监听器
     */
    private void setupWheelListeners() {
        // Wires the cascade: the day wheel rebuilds the hour and minute wheels, the hour wheel
        // rebuilds the minute wheel, and the minute wheel only moves the selection. Each handler
        // ends by refreshing the button text and the validity state.
        int emptyNum = 0;
        // 日期改变监听器
        wheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue indexes mPickTimeDays directly, so the day adapter and this list must
                // stay the same list.
                LogUtils.d("TimePicker", "日期改变: " + oldValue + " -> " + newValue);

                // 更新当前选中的日期
                mPickTime = mPickTimeDays.get(newValue);

                // 更新小时数据
                updateHourDataBasedOnDaySelection();

                // 更新小时滚轮适配器
                AppointTimeHourPickAdapter hourAdapter = new AppointTimeHourPickAdapter(mContext, mPickTimeHours);
                // A new adapter is created rather than updated, because mPickTimeHours may now be
                // a different list object, such as the placeholder hours.
                initWheelViewAdapter(hourAdapter, mContext);
                hourAdapter.setGravity(Gravity.CENTER);
                wheelView2.setViewAdapter(hourAdapter);
                // The hour and minute wheels restart at their first item after each day change,
                // matching the first items that the update methods select.
                wheelView2.setCurrentItem(0);

                // 更新分钟数据
                if (ValidateUtils.isNotEmptyList(mPickTimeHours)) {
                    // updateHourDataBasedOnDaySelection only refreshes the hour list, so the
                    // minutes for its first hour are rebuilt here.
                    mPickTimeHour = mPickTimeHours.get(0);
                    updateSecondDataBasedOnHourSelection();
                }

                // 更新分钟滚轮适配器
                AppointTimeSecondPickAdapter secondAdapter = new AppointTimeSecondPickAdapter(mContext, mPickTimeSeconds);
                initWheelViewAdapter(secondAdapter, mContext);
                secondAdapter.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(secondAdapter);
                wheelView3.setCurrentItem(0);

                if (ValidateUtils.isNotEmptyList(mPickTimeSeconds)) {
                    mPickTimeSecond = mPickTimeSeconds.get(0);
                }

                // setTimeView sets the button text and, for a type-2 slot, already runs the
                // validity check; the call after it also covers the depart-now case, which
                // setTimeView does not check.
                setTimeView(mPickTimeSecond, true);
                updateSelectedTimeAndCheckValid();
                LogUtils.d("TimePicker", "日期改变完成 - 小时: " +
                        (mPickTimeHours != null ? mPickTimeHours.size() : 0) +
                        ", 分钟: " +
                        (mPickTimeSeconds != null ? mPickTimeSeconds.size() : emptyNum));
            }
        });

        // 小时改变监听器
        wheelView2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 如果是现在出发，不需要更新分钟数据
                if (isRightNowSelected()) {
                    LogUtils.d("TimePicker", "现在出发模式，跳过小时更新");
                    return;
                }

                LogUtils.d("TimePicker", "小时改变: " + oldValue + " -> " + newValue);

                // An empty hour list leaves the selection and the minute wheel untouched.
                if (ValidateUtils.isNotEmptyList(mPickTimeHours)) {
                    mPickTimeHour = mPickTimeHours.get(newValue);
                    updateSecondDataBasedOnHourSelection();

                    // 更新分钟滚轮适配器
                    AppointTimeSecondPickAdapter secondAdapter = new AppointTimeSecondPickAdapter(mContext, mPickTimeSeconds);
                    initWheelViewAdapter(secondAdapter, mContext);
                    secondAdapter.setGravity(Gravity.CENTER);
                    wheelView3.setViewAdapter(secondAdapter);
                    // Minutes restart at the hour's first slot, which is the earliest offered time
                    // in that hour.
                    wheelView3.setCurrentItem(0);

                    if (ValidateUtils.isNotEmptyList(mPickTimeSeconds)) {
                        mPickTimeSecond = mPickTimeSeconds.get(0);
                    }

                    setTimeView(mPickTimeSecond, true);
                    updateSelectedTimeAndCheckValid();
                    LogUtils.d("TimePicker", "小时改变完成 - 分钟: " + mPickTimeSeconds.size());
                }
            }
        });

        // 分钟改变监听器
        wheelView3.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 如果是现在出发，不需要更新显示
                if (isRightNowSelected()) {
                    return;
                }

                if (ValidateUtils.isNotEmptyList(mPickTimeSeconds)) {
                    // Only the selection changes here; the minute list itself stays the same.
                    mPickTimeSecond = mPickTimeSeconds.get(newValue);
                    setTimeView(mPickTimeSecond, true);
                    updateSelectedTimeAndCheckValid();
                }
            }
        });
    }

    /**
     * 更新按钮文本
     */
    private void updateButtonText() {
        // The depart-now button text is used only when the previous selection was depart now and
        // that entry is shown; otherwise the text follows the current minute slot.
        if (mOperationTimePick != null && mOperationTimePick.type == 1 && mIsShowRightNow) {
            mBtnOk.setText("立即出发");
        } else {
            setTimeView(mPickTimeSecond, mIsSelectGoNow);
        }
    }

    /**
     * 基于日期选择更新小时数据
     */
    private void updateHourDataBasedOnDaySelection() {
        // Chooses the hour list for mPickTime and resets mPickTimeHour to its first item, or to
        // null when the list is empty; it does not touch the minute list, so callers rebuild the
        // minutes afterwards.
        LogUtils.d("TimePicker", "更新小时数据，当前日期类型: " + (mPickTime != null ? mPickTime.type : "null"));

        if (isRightNowSelected()) {
            // 选择"现在出发"时，使用占位符数据
            mPickTimeHours = mPlaceholderHours;
            LogUtils.d("TimePicker", "选择现在出发，使用占位符小时");
        } else {
            // 正常日期，从数据中获取小时
            if (mPickTime != null && mPickTime.pickTimeHours != null) {
                // The day's own list is used as is, so the hour wheel and the day entry share one
                // list.
                mPickTimeHours = mPickTime.pickTimeHours;
                LogUtils.d("TimePicker", "获取到小时数据: " + mPickTimeHours.size());
            } else {
                // A day without hours, or no day at all, leaves an empty list so the adapter never
                // gets null.
                mPickTimeHours = new ArrayList<>();
                LogUtils.w("TimePicker", "小时数据为空或为null");
            }
        }

        // 确保有默认选中项
        if (ValidateUtils.isNotEmptyList(mPickTimeHours)) {
            mPickTimeHour = mPickTimeHours.get(0);
            LogUtils.d("TimePicker", "默认选中小时: " + mPickTimeHour.getFormatHH());
        } else {
            mPickTimeHour = null;
            LogUtils.w("TimePicker", "没有可用的小时数据");
        }
    }

    /**
     * 基于小时选择更新分钟数据
     */
    private void updateSecondDataBasedOnHourSelection() {
        // Chooses the minute list for mPickTimeHour and resets mPickTimeSecond to its first slot,
        // or to null when there is none.
        LogUtils.d("TimePicker", "更新分钟数据，当前小时: " + (mPickTimeHour != null ? mPickTimeHour.getFormatHH() : "null"));

        if (isRightNowSelected()) {
            // 选择"现在出发"时，使用占位符数据
            mPickTimeSeconds = mPlaceholderSeconds;
            LogUtils.d("TimePicker", "选择现在出发，使用占位符分钟");
        } else {
            if (mPickTimeHour != null && mPickTimeHour.pickTimeSeconds != null && !mPickTimeHour.pickTimeSeconds.isEmpty()) {
                mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
                LogUtils.d("TimePicker", "获取到分钟数据: " + mPickTimeSeconds.size());
            } else {
                // An hour without stored slots gets evenly spaced ones from
                // generateMinutesForHour; a null hour yields an empty list.
                mPickTimeSeconds = generateMinutesForHour(mPickTimeHour);
                LogUtils.w("TimePicker", "分钟数据为空，重新生成: " + mPickTimeSeconds.size());
            }
        }

        // 确保有默认选中项
        if (ValidateUtils.isNotEmptyList(mPickTimeSeconds)) {
            mPickTimeSecond = mPickTimeSeconds.get(0);
            LogUtils.d("TimePicker", "默认选中分钟: " + mPickTimeSecond.getFormatMM());
        } else {
            mPickTimeSecond = null;
            LogUtils.w("TimePicker", "没有可用的分钟数据");
        }
    }

    /**
     * 为小时生成分钟数据
     */
    private List<PickTimeSecond> generateMinutesForHour(PickTimeHour hour) {
        // Spaces slots from the hour's own timestamp by pickupTimeInterval until the next hour,
        // with no 35-minute floor: a 5-minute interval on 10:00 gives twelve slots, 10:00 through
        // 10:55, and a 7-minute interval gives nine, 10:00 through 10:56.
        List<PickTimeSecond> minutes = new ArrayList<>();
        if (hour == null) return minutes;

        long hourStart = hour.timestamp;
        long hourEnd = hourStart + 60 * 60 * 1000;

        // 按间隔生成该小时内的所有分钟
        long minuteStart = hourStart;
        while (minuteStart < hourEnd) {
            PickTimeSecond minute = new PickTimeSecond();
            minute.timestamp = minuteStart;
            minute.type = 2;
            minutes.add(minute);
            minuteStart += pickupTimeInterval * 60 * 1000;
        }

        return minutes;
    }

    /**
     * 备用方法：固定12个选项
     */
    private List<PickTimeSecond> generateFallbackSeconds() {
        List<PickTimeSecond> seconds = new ArrayList<>();
        if (mPickTimeHour != null) {
            long baseTime = mPickTimeHour.timestamp;
            for (int i = 0; i < 12; i++) {
                PickTimeSecond second = new PickTimeSecond();
                second.timestamp = baseTime + i * pickupTimeInterval * 60 * 1000;
                second.type = 2;
                seconds.add(second);
            }
        }
        return seconds;
    }

    /**
     * 更新选中时间并检查有效性
     */
    private void updateSelectedTimeAndCheckValid() {
        // Decides the confirm button state for the current selection: depart now is always
        // accepted, and a slot is rejected when either station's operating period excludes it.
        if (isRightNowSelected()) {
            // 现在出发时，总是有效
            mBtnOk.setEnabled(true);
            mOutOfTimeTip.setVisibility(View.INVISIBLE);
            return;
        }

        // Without a slot, or without both stations, the button and tip keep whatever state they
        // already had.
        if (mPickTimeSecond == null) {
            return;
        }

        if (mOnStation == null || mOffStation == null) {
            return;
        }

        // The slot is formatted to year, month, day, hour and minute text before the period check,
        // so seconds inside the timestamp do not affect the result.
        String selectTime = TimeUtil.getFormatTimeYMDHm(mPickTimeSecond.timestamp);
        boolean outOfTimeFrom = !ValidateUtils.isInOperationPeriod(selectTime, mOnStation.serviceTime, mOnStation.cycleType);
        boolean outOfTimeTo = !ValidateUtils.isInOperationPeriod(selectTime, mOffStation.serviceTime, mOffStation.cycleType);

        // The tip names only the stations that are out of service, each with its formatted
        // operating period, followed by the fixed suffix; it is built in every case but shown only
        // on failure.
        String tips = "";
        if (outOfTimeFrom) {
            tips += "起点(" + StringUtils.formatOperationPeriod(mOnStation.serviceTime, mOnStation.cycleType) + ")";
        }
        if (outOfTimeTo) {
            tips += "终点(" + StringUtils.formatOperationPeriod(mOffStation.serviceTime, mOffStation.cycleType) + ")";
        }
        tips = tips + "在出发时停运，请重选出发时间";

        if (outOfTimeFrom || outOfTimeTo) {
            mBtnOk.setEnabled(false);
            mOutOfTimeTip.setVisibility(View.VISIBLE);
            mOutOfTimeTip.setText(tips);
        } else {
            mBtnOk.setEnabled(true);
            mOutOfTimeTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 检查是否选择了"现在出发"
     */
    private boolean isRightNowSelected() {
        // Depart now is identified only by the selected day's type being 1; real days are built
        // with type 2.
        return null != mPickTime && mPickTime.type == 1;
    }

    /**
     * Three overloads apply the same text colour, text size 18 and the same 10 dp padding values
     * to the day, hour and minute adapters.
     */
    private void initWheelViewAdapter(AppointDayPickAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    private void initWheelViewAdapter(AppointTimeHourPickAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    private void initWheelViewAdapter(AppointTimeSecondPickAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    /**
     * Sets the confirm text from the selection: the depart-now day and any type-2 slot show the
     * confirm label, and a missing or non-type-2 slot shows the depart-now label. For a type-2
     * slot it also reruns the validity check.
     */
    private void setTimeView(PickTimeSecond pickTimeSecond, boolean seletedGoNow) {
        if (isRightNowSelected()) {
            mBtnOk.setText("确认");
        } else if (null != pickTimeSecond && pickTimeSecond.type == 2) {
            if (isFromSmall) {
                String dateFormat = TimeUtil.getFormatDate(pickTimeSecond.timestamp);
                String itemStart = TimeUtil.getFormatTimeHHmm(pickTimeSecond.timestamp);
                String itemEnd = TimeUtil.getFormatTimeHHmm(pickTimeSecond.timestamp + intervalTime);
                mBtnOk.setText("确认");
            } else {
                mBtnOk.setText("确认");
            }
            updateSelectedTimeAndCheckValid();
        } else {
            mBtnOk.setText("立即出发");
        }
    }

    /**
     * May be called any time before the button is clicked; with null the button only closes the
     * dialog.
     */
    public void setOnTimeListener(OnTimeSelect listener) {
        mListener = listener;
    }

    /**
     * Re-shows the same dialog; the wheel positions and selection fields keep their earlier
     * values.
     */
    public void show() {
        mBottomDialog.show();
    }

    public Dialog getDialog() {
        return mBottomDialog;
    }

    /**
     * Builds the day list from mTimeIntervalList when it has entries, merging the days each window
     * produces by date; entries that do not split into two parts are skipped. For example, when
     * both are still open today, 07:00-09:00 and 17:00-19:00 each give a today entry, and the
     * merge leaves one today entry holding the hours of both windows, morning hours first.
     */
    public List<PickTime> getPickDays(long min) {
        List<PickTime> days = new ArrayList<>();

        if (null != mTimeIntervalList && !mTimeIntervalList.isEmpty()) {
            for (String string : mTimeIntervalList) {
                String[] split = string.split("-");
                if (split.length > 1) {
                    List<PickTime> pickTimes = setPickDaysTimes(min, split[0], split[1]);
                    days = mergeTimes(days, pickTimes);
                }
            }
        } else {
            // With no list the single window from mStartTime and mEndTime is used; an empty list
            // given to the list constructors therefore passes nulls, the parse fails and no days
            // result.
            days = setPickDaysTimes(min, mStartTime, mEndTime);
        }

        return days;
    }


    /**
     * 生成可选日期列表，每天附带可选的小时数据
     */
    public List<PickTime> setPickDaysTimes(long min, String from, String to) {
        // Parses the window against today's date, moves the first day to tomorrow when too little
        // of today's window remains, then walks forward one day at a time, giving each day its
        // hours between its start and that day's end. Days whose hour list comes out empty are
        // dropped.
        String fromfm = "yyyy-MM-dd HH:mm";
        List<PickTime> ptDays = new ArrayList<>();
        DateFormat sdf = new SimpleDateFormat(fromfm, Locale.getDefault());
        long fromData;
        long toData;

        try {
            // Both bounds are taken on today's date, so a to earlier than from gives an end before
            // the start, and every day then gets no hours.
            fromData = sdf.parse(TimeUtil.getTimeYYYYMMdd(System.currentTimeMillis()) + " " + from).getTime();
            toData = sdf.parse(TimeUtil.getTimeYYYYMMdd(System.currentTimeMillis()) + " " + to).getTime();

            // 根据maxHour设置截止时间
            if (mMaxDay == 0 && mMaxHour > 0) {
                // The cap is applied before lastDayEnd is computed, so it also bounds the loop:
                // with maxHour 2 at 09:00 and a window ending at 20:00, the end becomes 11:00.
                long currentTime = System.currentTimeMillis();
                long editTime = currentTime + mMaxHour * 60 * 60 * 1000;
                if (editTime < toData) {
                    toData = editTime;
                }
            }

            // 最后一天的截止时间
            long lastDayEnd = mMaxDay * 24 * 60 * 60 * 1000L + toData;
            // 最早可选时间为35分钟后
            long startData = System.currentTimeMillis() + 35 * 60 * 1000;
            // lastDayEnd is today's end plus mMaxDay whole days and is not moved by the shifts
            // below; startData begins as now plus 35 minutes.
            boolean isToday;

            // 判断当前时间是否在今天的预约范围内
            if (startData >= fromData && startData <= toData) {
                isToday = true;
            } else if (startData > toData) {
                startData = fromData + 24 * 60 * 60 * 1000;
                toData = toData + 24 * 60 * 60 * 1000;
                isToday = false;
            } else {
                isToday = true;
                startData = fromData;
            }

            // 加上间隔时间后超过今天的截止时间，则从下一天开始
            if (System.currentTimeMillis() + 35 * 60 * 1000 + intervalTime > toData) {
                startData = fromData + 24 * 60 * 60 * 1000;
                toData = toData + 24 * 60 * 60 * 1000;
                isToday = false;
            }

            // At most mMaxDay + 1 days, or 7 when mMaxDay is 0; with mMaxDay 0, lastDayEnd is
            // today's end, so only a day starting today can pass the loop test.
            int minusData;
            if (mMaxDay > 0) {
                minusData = mMaxDay + 1;
            } else {
                minusData = 7;
            }
            for (int i = 0; startData <= lastDayEnd && i < minusData; i++) {
                PickTime pickTime = new PickTime();
                pickTime.timestamp = startData;
                pickTime.type = 2;

                // 生成当天的小时数据
                List<PickTimeHour> pickTimeHours = getPickTimeHours(startData, toData);
                pickTime.pickTimeHours = pickTimeHours;

                // A day with no hours, such as one whose whole window is less than 35 minutes
                // away, is not added, but it still counts toward the loop limit.
                if (pickTime.pickTimeHours.size() > 0) {
                    ptDays.add(pickTime);
                }

                // 今天之后的日期从运营开始时间算起
                if (isToday) {
                    // After the first day each following day starts at the window's opening, not
                    // at the clock time used for today.
                    startData = fromData + 24 * 60 * 60 * 1000;
                    isToday = false;
                } else {
                    startData = startData + 24 * 60 * 60 * 1000;
                }
                toData = toData + 24 * 60 * 60 * 1000;
            }
        } catch (Exception e) {
            // A parse failure of from or to happens before any day is added, so it yields an empty
            // list; a later failure returns the days built so far.
            LogUtils.e("AppointTimePickSelectDialog", "时间解析错误" + e);
        }

        return ptDays;
    }

    //生成小时
    public List<PickTimeHour> getPickTimeHours(long startData, long toData) {
        // Lists the hours from the later of startData and now plus 35 minutes up to toData, each
        // holding its minute slots, and keeps only hours that get at least one slot. For a
        // 07:00-10:30 window at 09:10 the start is 09:45, so hour 9 gets slots from about 09:45
        // and hour 10 gets 10:00 through 10:30.
        LogUtils.d("TimePicker", "小时生成 - 开始: " + TimeUtil.getFormatTimeYMDHm(startData) + " 结束: " + TimeUtil.getFormatTimeYMDHm(toData));

        List<PickTimeHour> pickTimeHours = new ArrayList<>();

        // 关键：添加35分钟时间边界检查
        long currentTime = System.currentTimeMillis();
        long effectiveStartTime = currentTime + 35 * 60 * 1000; // 35分钟后

        // 确保实际开始时间不早于35分钟后
        long actualStartTime = Math.max(startData, effectiveStartTime);

        LogUtils.d("TimePicker", "小时生成 - 35分钟后: " + TimeUtil.getFormatTimeYMDHm(effectiveStartTime) + ", 实际开始: " + TimeUtil.getFormatTimeYMDHm(actualStartTime));

        // 如果实际开始时间已超过结束时间，返回空列表
        if (actualStartTime > toData) {
            LogUtils.d("TimePicker", "实际开始时间已超过结束时间，无小时数据");
            return pickTimeHours;
        }

        // 实际开始时间所在的小时
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(actualStartTime);
        // Hours whose hour of day is below this one are skipped, so once the walk passes midnight
        // no further hours are added.
        int startHour = startCal.get(Calendar.HOUR_OF_DAY);

        // 从实际开始时间的小时整点开始生成
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(actualStartTime);
        // Rounding down to the full hour puts the first hour's start before the actual start;
        // getPickTimeSeconds raises its own start to now plus 35 minutes, so no slot in that hour
        // is earlier than that.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long currentHourStart = cal.getTimeInMillis();
        // Caps the walk at 50 hourly steps.
        int maxHours = 50;
        int hourCount = 0;

        while (currentHourStart <= toData && hourCount < maxHours) {
            Calendar hourCal = Calendar.getInstance();
            hourCal.setTimeInMillis(currentHourStart);
            int currentHour = hourCal.get(Calendar.HOUR_OF_DAY);

            if (currentHour >= startHour) {
                PickTimeHour pickTimeHour = new PickTimeHour();
                pickTimeHour.timestamp = currentHourStart;
                pickTimeHour.type = 2;

                // 计算当前小时的结束时间
                long hourEnd = Math.min(currentHourStart + 60 * 60 * 1000, toData);

                // 生成当前小时的分钟数据
                List<PickTimeSecond> seconds = getPickTimeSeconds(currentHourStart, hourEnd);
                // Each hour's slots end at the earlier of the next hour and toData, so in a window
                // ending at 10:30 the last hour stops at 10:30.
                pickTimeHour.pickTimeSeconds = seconds;

                LogUtils.d("TimePicker", "小时 " + TimeUtil.getFormatHH(currentHourStart) + " 生成分钟: " + seconds.size() + " 起始: " +
                        (seconds.size() > 0 ? TimeUtil.getFormatTimeHHmm(seconds.get(0).timestamp) : "无"));

                // 只有当有分钟选项时才添加小时
                if (!seconds.isEmpty()) {
                    pickTimeHours.add(pickTimeHour);
                }
            }

            currentHourStart += 60 * 60 * 1000;
            hourCal.setTimeInMillis(currentHourStart);
            hourCount++;
        }

        LogUtils.d("TimePicker", "总共生成小时: " + pickTimeHours.size());
        return pickTimeHours;
    }

    // 生成分钟
    public List<PickTimeSecond> getPickTimeSeconds(long startTimeStamp, long endtime) {
        // Lists slots from the later of startTimeStamp and now plus 35 minutes, aligned up to the
        // next multiple of pickupTimeInterval within the hour, then stepping by that interval up
        // to endtime inclusive; at most 200 are made. The alignment moves only whole minutes, so
        // the seconds of the current time stay in the slot timestamps.
        List<PickTimeSecond> maps = new ArrayList<>();
        try {
            // 关键：添加35分钟时间边界检查
            long currentTime = System.currentTimeMillis();
            long effectiveStartTime = currentTime + 35 * 60 * 1000; // 35分钟后
            long actualStartTime = Math.max(startTimeStamp, effectiveStartTime);

            LogUtils.d("TimePicker", "分钟生成 - 运营开始: " + TimeUtil.getFormatTimeYMDHm(startTimeStamp) +
                    ", 35分钟后: " + TimeUtil.getFormatTimeYMDHm(effectiveStartTime) +
                    ", 实际开始: " + TimeUtil.getFormatTimeYMDHm(actualStartTime));

            // 如果实际开始时间已超过结束时间，返回空列表
            if (actualStartTime > endtime) {
                LogUtils.d("TimePicker", "实际开始时间已超过结束时间，无分钟数据");
                return maps;
            }

            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(actualStartTime);

            int currentMinute = startCal.get(Calendar.MINUTE);
            // pickupTimeInterval is at least 1, because the constructors accept only positive
            // values, so the modulo below never divides by zero.
            int intervalMinutes = pickupTimeInterval;

            // 找到下一个间隔时间点
            int remainder = currentMinute % intervalMinutes;
            // With a 5-minute interval, minute 47 leaves remainder 2, so 3 minutes are added and
            // the first slot falls at :50; minute 45 is kept as is.
            int nextMinuteInterval = remainder == 0 ? 0 : (intervalMinutes - remainder);

            long currentStartTime = actualStartTime + (nextMinuteInterval * 60 * 1000);

            int maxOptions = 200;
            int optionCount = 0;

            // 循环生成可用的时间点
            while (currentStartTime <= endtime && optionCount < maxOptions) {
                PickTimeSecond ptt = new PickTimeSecond();
                ptt.timestamp = currentStartTime;
                ptt.type = 2;

                maps.add(ptt);

                // 移动到下一个间隔
                currentStartTime += intervalMinutes * 60 * 1000;
                optionCount++;

                // 进入下一小时的开头时停止
                Calendar checkCal = Calendar.getInstance();
                checkCal.setTimeInMillis(currentStartTime);
                // Stops once a step lands within the first interval of an hour, so the slot on the
                // next full hour is left to that hour's own list. With a 5-minute interval, 10:55
                // is added and the loop ends on reaching 11:00.
                if (checkCal.get(Calendar.MINUTE) < intervalMinutes && optionCount > 0) {
                    break;
                }
            }

            LogUtils.d("TimePicker", "生成分钟数据: " + maps.size() + " 个, 起始: " +
                    (maps.size() > 0 ? TimeUtil.getFormatTimeHHmm(maps.get(0).timestamp) : "无") +
                    ", 结束: " + (maps.size() > 0 ? TimeUtil.getFormatTimeHHmm(maps.get(maps.size()-1).timestamp) : "无"));

        } catch (Exception e) {
            LogUtils.e("TimePicker", "生成分钟数据异常: " + e.getMessage());
        }
        return maps;
    }

    // 按日期合并两个日期列表
    private List<PickTime> mergeTimes(List<PickTime> list1, List<PickTime> list2) {
        // Combines two day lists into one entry per calendar date, keyed by formatted
        // year-month-day: a new date gets a fresh PickTime with a copy of its hour list, so
        // appending later hours never changes the input lists, and a repeated date appends its
        // hours to that copy. The result is sorted by day timestamp; hours inside a merged day
        // stay in the order they were appended.
        Map<String, PickTime> map = new LinkedHashMap<>();

        // 处理第一个列表
        if (list1 != null) {
            for (PickTime pt : list1) {
                String dateKey = pt.getFormatYYYYMMDD();
                if (map.containsKey(dateKey)) {
                    PickTime existing = map.get(dateKey);
                    // 合并小时数据
                    if (existing.pickTimeHours != null && pt.pickTimeHours != null) {
                        existing.pickTimeHours.addAll(pt.pickTimeHours);
                    } else if (pt.pickTimeHours != null) {
                        existing.pickTimeHours = pt.pickTimeHours;
                    }
                } else {
                    // 创建新对象，避免引用问题
                    PickTime newPt = new PickTime();
                    newPt.timestamp = pt.timestamp;
                    newPt.type = pt.type;
                    newPt.pickTimeHours = pt.pickTimeHours != null ?
                            new ArrayList<PickTimeHour>(pt.pickTimeHours) : new ArrayList<PickTimeHour>();
                    map.put(dateKey, newPt);
                }
            }
        }

        // 处理第二个列表
        if (list2 != null) {
            for (PickTime pt : list2) {
                String dateKey = pt.getFormatYYYYMMDD();
                if (map.containsKey(dateKey)) {
                    PickTime existing = map.get(dateKey);
                    // 合并小时数据
                    if (existing.pickTimeHours != null && pt.pickTimeHours != null) {
                        existing.pickTimeHours.addAll(pt.pickTimeHours);
                    } else if (pt.pickTimeHours != null) {
                        existing.pickTimeHours = pt.pickTimeHours;
                    }
                } else {
                    // 创建新对象
                    PickTime newPt = new PickTime();
                    newPt.timestamp = pt.timestamp;
                    newPt.type = pt.type;
                    newPt.pickTimeHours = pt.pickTimeHours != null ?
                            new ArrayList<PickTimeHour>(pt.pickTimeHours) : new ArrayList<PickTimeHour>();
                    map.put(dateKey, newPt);
                }
            }
        }

        List<PickTime> mergedList = new ArrayList<>(map.values());

        // 按时间戳升序排序
        Collections.sort(mergedList, new Comparator<PickTime>() {
            @Override
            public int compare(PickTime o1, PickTime o2) {
                // Long.compare orders the millisecond timestamps without the overflow that
                // subtracting them could cause.
                return Long.compare(o1.timestamp,o2.timestamp);
            }
        });

        return mergedList;
    }

    /**
     * Receives the selection once per confirm click, after the dialog has been dismissed; type 1
     * means depart now and type 2 a specific slot.
     */
    public interface OnTimeSelect {
        void OnTimeSelectLisenning(OperationAppointTime opTime);
    }
}
