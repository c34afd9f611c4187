/*
 * Shows a bottom sheet with three wheels (date, hour and five-minute slot) for picking a departure
 * window inside a daily service period, and reports the result through OnOperationTimeListener.
 * The dialog has two modes held in mType: in earliest mode the wheels set the start, and the end
 * follows it by fifteen minutes, capped at the last slot; in latest mode the date wheel is locked
 * to the chosen day and the hours begin at the chosen start. A date or hour change rebuilds the
 * wheels below it from the list builder methods, and every change ends in setTimeView, which
 * writes the shared time fields and labels. The builders read mDatePickTime, so it must be set
 * before they run.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTime;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTimePick;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTime;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeHour;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeSecond;
import net.welnobex.ydbus.module.carpool.module.citypool.listener.OnOperationTimeListener;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class StartTimePickDialog {
    /**
     * Mode values stored in mType. The date listener compares mType with the literal 2, so
     * changing these values would change how that check behaves.
     */
    public static final int TYPE_EARLIER = 1;
    public static final int TYPE_LATEST = 2;

    /**
     * Starts in earliest mode, so the constructor's first setTimeView call fills both the start
     * label and the end label.
     */
    private int mType = 1;

    private BottomDialog mBottomDialog;
    private Context mContext;
    private OperationTime mOperationTime;
    private RelativeLayout mLayoutLeft, mLayoutRight;
    private TextView mStartTimeView;
    private TextView mEndTimeView;
    private View mDivideLeftView;
    private View mDivideRightView;
    private TextView mBtnOn;
    private TextView mServiceTimeView;
    private WheelView wheelView;
    private WheelView wheelView2;
    private WheelView wheelView3;

    /**
     * Lists behind the three wheels. They are replaced rather than edited when a wheel above
     * changes, and the wheel listeners read these fields, not captured copies, so they always see
     * the current lists.
     */
    private List<PickTime> mDatePickTimes;
    private List<PickTimeHour> mPickTimeHours;
    private List<PickTimeSecond> mPickTimeSeconds;
    /**
     * Entries currently selected on each wheel. setTimeView and the confirm button read them.
     */
    private PickTime mDatePickTime;
    private PickTimeHour mPickTimeHour;
    private PickTimeSecond mPickTimeSecond;

    private OnOperationTimeListener mListener;
    /**
     * HH:mm strings for the chosen latest and earliest times. setTimeView sets them and the
     * confirm button sends them.
     */
    private String mLastestTime;
    private String mEearlierTime;
    /**
     * Millisecond timestamps of the chosen start and end slots. mEarlierTimeMills is also where
     * the latest-mode hour list begins.
     */
    private long mEarlierTimeMills;
    private long mLastTimeMills;
    /**
     * The end computed by the last earliest-mode setTimeView (start plus fifteen minutes, capped).
     * Latest mode uses it to preselect its hour and minute, and it keeps that value after the user
     * edits the end.
     */
    private long mInitLastTimeMills;
    /**
     * Default start from the last initPickView. The hour listener matches slot minutes against it.
     */
    private PickTimeHour mDefaultEarlierTime;
    /**
     * Set after the first initPickView, so that running it again from setEarlierView does not
     * register a second set of wheel listeners.
     */
    private boolean mListenersAdded;

    /**
     * Builds the dialog, fills the wheels and labels, and wires the buttons. Nothing appears until
     * show() is called.
     */
    public StartTimePickDialog(Context context, OperationTime operationTime) {
        this.mContext = context;
        this.mOperationTime = operationTime;
        this.mBottomDialog = new BottomDialog.Builder(context)
                .setContentView(R.layout.dialog_publish_route_pick_start_time)
                .setHeader(R.layout.dialog_header_publish_route_pick_start_time)
                .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        mLayoutLeft = (RelativeLayout) dialog.findViewById(R.id.layout_left);
        mLayoutRight = (RelativeLayout) dialog.findViewById(R.id.layout_right);
        mStartTimeView = (TextView) dialog.findViewById(R.id.tv_start_time);
        mEndTimeView = (TextView) dialog.findViewById(R.id.tv_end_time);
        mDivideLeftView = dialog.findViewById(R.id.view_bottom_left);
        mDivideRightView = dialog.findViewById(R.id.view_bottom_right);
        mBtnOn = (TextView) dialog.findViewById(R.id.btn_next);
        mServiceTimeView = (TextView) dialog.findViewById(R.id.tv_service_time);
        wheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        wheelView2 = (WheelView) dialog.findViewById(R.id.wheel_view2);
        wheelView3 = (WheelView) dialog.findViewById(R.id.wheel_view3);

        // Shows the raw service window strings, for example 服务时间：06:30-22:00.
        mServiceTimeView.setText("服务时间："+operationTime.startTime+"-"+operationTime.endTime);
        // initPickView must run first, because setTimeView reads the date, hour and slot that it
        // selects.
        initPickView();
        setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });

        mBtnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying. The values passed are whatever setTimeView last
                // stored, so they already reflect the current mode and wheel positions.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    OperationTimePick operationTimePick = new OperationTimePick();
                    operationTimePick.startTime = mEearlierTime;
                    operationTimePick.endTime = mLastestTime;
                    // startDate is the date entry's timestamp, which carries the clock time at
                    // which the list was built, shifted by whole days, rather than midnight.
                    operationTimePick.startDate = mDatePickTime.timestamp;
                    operationTimePick.startTimeMills = mEarlierTimeMills;
                    operationTimePick.endTimeMills = mLastTimeMills;
                    mListener.onTime(operationTimePick);
                }
            }
        });


        mLayoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEarlierView();
            }
        });

        mLayoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLatestView();
            }
        });

    }

    /**
     * Rebuilds all three wheels from scratch for earliest mode: the full date list, the hour list
     * for the first date and that hour's five-minute slots. The hour and slot are preselected to
     * match getDefaultEarlierTime.
     */
    private void initPickView() {
        mDatePickTimes = getDatePickTimes(mOperationTime);
        // Must be assigned before the hour lists are built, because getWithoutTodayPickTimes and
        // getDefaultEarlierTime format this entry's date. The first entry is today while today is
        // still bookable, otherwise tomorrow.
        mDatePickTime = mDatePickTimes.get(0);
        StartDatePickAdapter datePickAdapter = new StartDatePickAdapter(mContext, mDatePickTimes);
        initWheelViewAdapter(datePickAdapter, mContext);
        datePickAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wheelView.setViewAdapter(datePickAdapter);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);

        // Today's list can start from the current time; other days start from the service start.
        if (TimeUtil.isToday(mDatePickTime.timestamp)){
            mPickTimeHours = getPickTimeHours(mOperationTime);
        }else {
            mPickTimeHours = getWithoutTodayPickTimes(mOperationTime);
        }
        StartTimeHourPickAdapter startTimeHourPickAdapter = new StartTimeHourPickAdapter(mContext, mPickTimeHours);
        initHourWheelAdapter(startTimeHourPickAdapter, mContext);
        startTimeHourPickAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wheelView2.setViewAdapter(startTimeHourPickAdapter);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);

        // Only the hour and minute text of the result is used, to find matching wheel positions.
        final PickTimeHour defaultEarlierTime = getDefaultEarlierTime(mOperationTime, mPickTimeHour);
        mDefaultEarlierTime = defaultEarlierTime;
        int defaultHourIndex = 0;
        // Matches by hour text and falls back to the first hour when nothing matches. For a 06:30
        // start the hours are 06:30, 07:00, 08:00 and so on, so a 07:00 default selects index 1.
        for (int i = 0; i < mPickTimeHours.size(); i++){
            if (mPickTimeHours.get(i).getFormatHH().equals(defaultEarlierTime.getFormatHH())){
                defaultHourIndex = i;
            }
        }
        wheelView2.setCurrentItem(defaultHourIndex);

        mPickTimeHour = mPickTimeHours.get(defaultHourIndex);
        mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
        int defaultSecondIndex = 0;
        StartTimeSecondPickAdapter startTimeSecondPickAdapter = new StartTimeSecondPickAdapter(mContext, mPickTimeSeconds);
        initSecondWheelAdapter(startTimeSecondPickAdapter, mContext);
        startTimeSecondPickAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wheelView3.setViewAdapter(startTimeSecondPickAdapter);
        wheelView3.setDrawShadows(false);
        wheelView3.setCyclic(false);
        // The slot is matched by minute text within the chosen hour. When the default minute is
        // not in this hour's list, the first slot is used.
        for (int i = 0; i < mPickTimeSeconds.size(); i++){
            if (mPickTimeSeconds.get(i).getFormatMM().equals(defaultEarlierTime.getFormatMM())){
                defaultSecondIndex = i;
            }
        }
        wheelView3.setCurrentItem(defaultSecondIndex);
        mPickTimeSecond = mPickTimeSeconds.get(defaultSecondIndex);


        // On a date change, rebuilds the hour and slot wheels for the new day and reselects that
        // day's default start.
        OnWheelChangedListener dateChangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // In latest mode the date wheel holds only the chosen day. Because setLatestView
                // switches mType before it resets this wheel, any change event caused by that
                // reset returns here.
                if (mType == 2){
                    return;
                }
                // Assigned before the list builders below, which read its date.
                mDatePickTime = mDatePickTimes.get(newValue);
                if (TimeUtil.isToday(mDatePickTime.timestamp)){
                    mPickTimeHours = getPickTimeHours(mOperationTime);
                }else {
                    mPickTimeHours = getWithoutTodayPickTimes(mOperationTime);
                }
                StartTimeHourPickAdapter startTimeHourPickAdapter = new StartTimeHourPickAdapter(mContext, mPickTimeHours);
                initHourWheelAdapter(startTimeHourPickAdapter, mContext);
                startTimeHourPickAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                wheelView2.setViewAdapter(startTimeHourPickAdapter);
                wheelView2.setDrawShadows(false);
                wheelView2.setCyclic(false);
                int defaultHourIndex = 0;
                // Recomputed for the new day. mDefaultEarlierTime is not updated here, so later
                // hour changes still match minutes against the value from the last initPickView.
                PickTimeHour defaultEarlierTime = getDefaultEarlierTime(mOperationTime, mPickTimeHour);
                for (int i = 0; i < mPickTimeHours.size(); i++){
                    if (mPickTimeHours.get(i).getFormatHH().equals(defaultEarlierTime.getFormatHH())){
                        defaultHourIndex = i;
                    }
                }
                // Moving the hour wheel may notify the hour listener with the new list. The lines
                // after it set the hour, the slot list and the selection again, so the final state
                // comes from this listener.
                wheelView2.setCurrentItem(defaultHourIndex);

                mPickTimeHour = mPickTimeHours.get(defaultHourIndex);
                mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
                StartTimeSecondPickAdapter startTimeSecondPickAdapter = new StartTimeSecondPickAdapter(mContext, mPickTimeSeconds);
                initSecondWheelAdapter(startTimeSecondPickAdapter, mContext);
                startTimeSecondPickAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                wheelView3.setViewAdapter(startTimeSecondPickAdapter);
                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                int defaultSecondIndex = 0;
                for (int i = 0; i < mPickTimeSeconds.size(); i++){
                    if (mPickTimeSeconds.get(i).getFormatMM().equals(defaultEarlierTime.getFormatMM())){
                        defaultSecondIndex = i;
                    }
                }
                wheelView3.setCurrentItem(defaultSecondIndex);
                mPickTimeSecond = mPickTimeSeconds.get(defaultSecondIndex);
                setTimeView(mDatePickTime,mPickTimeHour,mPickTimeSecond);
            }
        };

        // Only the first initPickView registers listeners. Because they read fields, they keep
        // working after the lists are replaced.
        if (!mListenersAdded) wheelView.addChangingListener(dateChangeListener);

        // On an hour change, loads that hour's five-minute slots and selects the slot whose minute
        // matches the default start, falling back to the first slot. This listener runs in both
        // modes.
        OnWheelChangedListener hourChangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mPickTimeHour = mPickTimeHours.get(newValue);
                mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
                StartTimeSecondPickAdapter startTimeSecondPickAdapter = new StartTimeSecondPickAdapter(mContext, mPickTimeSeconds);
                initSecondWheelAdapter(startTimeSecondPickAdapter, mContext);
                startTimeSecondPickAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                wheelView3.setViewAdapter(startTimeSecondPickAdapter);
                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                int defaultSecondIndex = 0;
                // Uses the default time computed when the picker was set up
                for (int i = 0; i < mPickTimeSeconds.size(); i++){
                    if (mPickTimeSeconds.get(i).getFormatMM().equals(mDefaultEarlierTime.getFormatMM())){
                        defaultSecondIndex = i;
                    }
                }
                wheelView3.setCurrentItem(defaultSecondIndex);
                mPickTimeSecond = mPickTimeSeconds.get(defaultSecondIndex);
                setTimeView(mDatePickTime,mPickTimeHour,mPickTimeSecond);
            }
        };

        if (!mListenersAdded) wheelView2.addChangingListener(hourChangeListener);

        // A slot change only updates the selected slot and the labels. The lists stay as they are.
        OnWheelChangedListener secondChangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mPickTimeSecond = mPickTimeSeconds.get(newValue);
                setTimeView(mDatePickTime,mPickTimeHour,mPickTimeSecond);
            }
        };

        if (!mListenersAdded) wheelView3.addChangingListener(secondChangeListener);
        mListenersAdded = true;

    }

    /**
     * Writes the chosen times into the shared fields and labels, then rebuilds the confirm button
     * text. The hour entry is used only to format the derived end time.
     */
    private void setTimeView(PickTime datePickTime,PickTimeHour pickTime, PickTimeSecond pickTimeSecond) {
        if (mType == StartTimePickDialog.TYPE_EARLIER) {
            String earlierTime = pickTimeSecond.getFormatHH() + ":" + pickTimeSecond.getFormatMM();
            mEarlierTimeMills = pickTimeSecond.timestamp;
            mEearlierTime = earlierTime;
            mStartTimeView.setText(datePickTime.getFormatDate()+" "+earlierTime);

            // In earliest mode the end follows the start by 900000 ms, fifteen minutes, capped at
            // getEndTimeMills. For example, a start of 08:35 gives 08:50. With a service end of
            // 22:00 (last slot 21:55), a start of 21:50 gives 21:55 instead of 22:05.
            long timeStamp = pickTimeSecond.timestamp + 900000;
            if (timeStamp>getEndTimeMills(mOperationTime)){
                timeStamp = getEndTimeMills(mOperationTime);
            }
            mLastTimeMills = timeStamp;
            // Kept separately, so latest mode can preselect this value even after mLastTimeMills
            // changes.
            mInitLastTimeMills = timeStamp;
            mEndTimeView.setText(datePickTime.getFormatDate()+" "+pickTime.getFormatTime(timeStamp));
            mLastestTime = pickTime.getFormatTime(timeStamp);
        }

        // Latest mode changes only the end. The start fields keep the values from the last
        // earliest-mode call.
        if (mType == StartTimePickDialog.TYPE_LATEST) {
            String latestTime = pickTimeSecond.getFormatHH() + ":" + pickTimeSecond.getFormatMM();
            mEndTimeView.setText(datePickTime.getFormatDate()+" "+latestTime);
            mLastestTime = latestTime;
            mLastTimeMills = pickTimeSecond.timestamp;
        }
        // The button shows the date, the start, ~, the end and 出发, for example the date followed
        // by 08:35 ~ 08:50出发.
        mBtnOn.setText(datePickTime.getFormatDate()+ mEearlierTime +" ~ "+mLastestTime+"出发");
    }

    /**
     * Switches to earliest mode and resets every wheel through initPickView. This restores the
     * full date list that setLatestView narrowed to one entry, and replaces earlier choices with
     * the defaults.
     */
    private void setEarlierView(){
        if (mType == StartTimePickDialog.TYPE_EARLIER) {
            return;
        }
        // Set before initPickView and setTimeView run, so that setTimeView recomputes both the
        // start and the end.
        mType = StartTimePickDialog.TYPE_EARLIER;
        mStartTimeView.setTextColor(App.Instance().getResources().getColor(R.color.main_color_normal));
        mDivideLeftView.setVisibility(View.VISIBLE);
        mEndTimeView.setTextColor(App.Instance().getResources().getColor(R.color.text_primary_black));
        mDivideRightView.setVisibility(View.INVISIBLE);
        initPickView();
        setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);
    }

    /**
     * Switches to latest mode. It locks the date wheel to the chosen day, offers hours from the
     * chosen start up to the last slot, and preselects the end remembered in mInitLastTimeMills.
     */
    private void setLatestView(){
        if (mType == StartTimePickDialog.TYPE_LATEST) {
            return;
        }
        // Set before the wheels are touched, so the date listener ignores the change events caused
        // below.
        mType = StartTimePickDialog.TYPE_LATEST;
        mStartTimeView.setTextColor(App.Instance().getResources().getColor(R.color.text_primary_black));
        mDivideLeftView.setVisibility(View.INVISIBLE);
        mEndTimeView.setTextColor(App.Instance().getResources().getColor(R.color.main_color_normal));
        mDivideRightView.setVisibility(View.VISIBLE);
        List<PickTime> pickTimes = new ArrayList<>();
        pickTimes.add(mDatePickTime);
        mDatePickTimes = pickTimes;
        mDatePickTime = mDatePickTimes.get(0);
        StartDatePickAdapter datePickAdapter = new StartDatePickAdapter(mContext, mDatePickTimes);
        initWheelViewAdapter(datePickAdapter, mContext);
        datePickAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wheelView.setViewAdapter(datePickAdapter);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(0);

        // For example, with a start of 08:35 and a service end of 22:00, the hours are 08:35,
        // 09:00, 10:00 and so on up to 21:00. The first hour's slots run from 08:35 to 08:55.
        mPickTimeHours = getLatestPickTimes(mEarlierTimeMills);
        StartTimeHourPickAdapter startTimeHourPickAdapter = new StartTimeHourPickAdapter(mContext, mPickTimeHours);
        initHourWheelAdapter(startTimeHourPickAdapter, mContext);
        startTimeHourPickAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wheelView2.setViewAdapter(startTimeHourPickAdapter);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);
        int defaultHourIndex = 0;
        // With a single hour, index 0 is used without searching. Otherwise the hour text of
        // mInitLastTimeMills picks the entry; continuing the example, 08:50 selects index 0.
        if (mPickTimeHours.size()>1){
            for (int i = 0; i < mPickTimeHours.size(); i++){
                if (mPickTimeHours.get(i).getFormatHH().equals(TimeUtil.getFormatHH(mInitLastTimeMills))){
                    defaultHourIndex = i;
                }
            }
        }
        wheelView2.setCurrentItem(defaultHourIndex);
        mPickTimeHour = mPickTimeHours.get(defaultHourIndex);
        mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
        StartTimeSecondPickAdapter startTimeSecondPickAdapter = new StartTimeSecondPickAdapter(mContext, mPickTimeSeconds);
        initSecondWheelAdapter(startTimeSecondPickAdapter, mContext);
        startTimeSecondPickAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wheelView3.setViewAdapter(startTimeSecondPickAdapter);
        wheelView3.setDrawShadows(false);
        wheelView3.setCyclic(false);
        int defaultSecondIndex = 0;
        // Continuing the example, minute 50 among the slots 08:35, 08:40, 08:45, 08:50 and 08:55
        // selects index 3.
        if (mPickTimeSeconds.size()>1) {
            for (int i = 0; i < mPickTimeSeconds.size(); i++) {
                if (mPickTimeSeconds.get(i).getFormatMM().equals(TimeUtil.getFormatMM(mInitLastTimeMills))) {
                    defaultSecondIndex = i;
                }
            }
        }
        wheelView3.setCurrentItem(defaultSecondIndex);
        mPickTimeSecond = mPickTimeSeconds.get(defaultSecondIndex);
        setTimeView(mDatePickTime,mPickTimeHour,mPickTimeSecond);

    }

    /**
     * The three styling helpers give each wheel adapter the same text colour, a text size of 18
     * and the same padding; only the adapter type differs.
     */
    private void initHourWheelAdapter(StartTimeHourPickAdapter adapter, Context context){
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    private void initSecondWheelAdapter(StartTimeSecondPickAdapter adapter, Context context){
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    private void initWheelViewAdapter(StartDatePickAdapter adapter, Context context){
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    /**
     * Builds the date list: fourteen entries for the following days, each at the current clock
     * time plus whole days. Today is put first only if more than twenty minutes remain before
     * today's service end.
     */
    public List<PickTime> getDatePickTimes(OperationTime operationTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date nowHH = new Date();
        String date = sdf.format(nowHH);

        String startTime = date + " "+operationTime.startTime;
        long startTimeLong = 0;
        String endTime = date + " "+operationTime.endTime;
        long endTimeLong = 0;
        // Service times are parsed as local wall-clock times on today's date. A parse failure
        // leaves the value at 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = format.parse(startTime);
            startTimeLong = parse.getTime();
            Log.d("lgq", "onStartTimePick: "+parse.getTime());
        } catch (ParseException e) {
        }

        try {
            Date parse = format.parse(endTime);
            endTimeLong = parse.getTime();
            Log.d("lgq", "onEndTime: "+parse.getTime());
        } catch (ParseException e) {
        }

        List<PickTime> pickTimes = new ArrayList<>();
        long nowTime = System.currentTimeMillis();
        for (int i = 1; i < 15; i++){
            PickTime pickTime = new PickTime();
            // 24*60*60*1000*i is evaluated in int arithmetic. With i at most 14 it stays below
            // Integer.MAX_VALUE, but i of 25 or more would overflow before the sum is widened to
            // long.
            pickTime.timestamp = System.currentTimeMillis() + 24*60*60*1000*i;
            pickTimes.add(pickTime);
        }

        // For example, with an end of 22:00, a call at 21:39 lists today (21:59 is before 22:00)
        // but a call at 21:40 does not. If the end fails to parse, endTimeLong stays 0 and today
        // is never listed.
        if (nowTime+20*60*1000<endTimeLong){
            // 在结束时间之前可选择当天
            PickTime today = new PickTime();
            today.timestamp = System.currentTimeMillis();
            pickTimes.add(0,today);
        }



        return pickTimes;
    }

    /**
     * Builds the hour entries for a day other than today. They run from the service start on
     * mDatePickTime's date up to the last bookable slot, each holding its five-minute slots.
     */
    public List<PickTimeHour> getWithoutTodayPickTimes(OperationTime operationTime){
        String date = mDatePickTime.getFormatYYYYMMDD();

        String startTime = date + " "+operationTime.startTime;
        long startTimeLong = 0;
        String endTime = date + " "+operationTime.endTime;
        long endTimeLong = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = format.parse(startTime);
            startTimeLong = parse.getTime();
            Log.d("lgq", "onStartTimePick: "+TimeUtil.getFormatTimeYMDHm(parse.getTime()));
        } catch (ParseException e) {
        }

        try {
            Date parse = format.parse(endTime);
            endTimeLong = parse.getTime();
            Log.d("lgq", "onEndTime: "+TimeUtil.getFormatTimeYMDHm(parse.getTime()));
        } catch (ParseException e) {
        }

        List<PickTimeHour> pickTimeHours = new ArrayList<>();
        long baseMinuteTime = 5*60*1000;
        long hourlyTimeStamp = 60*60*1000;
        // The last slot is the service end minus five minutes, in whole minutes, rounded up to a
        // multiple of five. An end of 22:00 gives 21:55; an end of 21:58 gives 21:53, which rounds
        // up to 21:55.
        long minutTemp = (endTimeLong - baseMinuteTime)/(60*1000);
        long modMinute = minutTemp % 5;
        if (modMinute <= 0 ){
            minutTemp = minutTemp - modMinute;
        }else {
            minutTemp = minutTemp - modMinute +5;
        }
        long lastHourTimeStamp = minutTemp *60*1000;

        // Steps one hour at a time from the unrounded start. A 06:30 start yields 06:30, 07:30,
        // 08:30 and so on, while each entry is not later than the last slot.
        while (startTimeLong<=lastHourTimeStamp){
            PickTimeHour pickTimeHour = new PickTimeHour();
            pickTimeHour.timestamp = startTimeLong;
            startTimeLong += hourlyTimeStamp;
            pickTimeHours.add(pickTimeHour);
        }

        // Every entry except the first is floored to its full hour (07:30 becomes 07:00), so only
        // the first hour keeps the start minute.
        for (int i = 0; i < pickTimeHours.size(); i++){
            if (i >0) {
                PickTimeHour pickTimeHour = pickTimeHours.get(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(pickTimeHour.timestamp);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                pickTimeHour.timestamp = calendar.getTimeInMillis();
            }
        }

        for (int i = 0; i < pickTimeHours.size(); i++){
            PickTimeHour pickTimeHour = pickTimeHours.get(i);
            long currentTimeStamp = pickTimeHour.timestamp;
            List<PickTimeSecond> minutes = new ArrayList<>();
            // Adds slots five minutes apart from the hour's timestamp. The body always adds at
            // least one slot. It stops after the slot at minute 55, or once the next slot would
            // pass the last slot, so a last slot of 21:55 gives 21:00 to 21:55 in the final hour.
            do {
                PickTimeSecond minute = new PickTimeSecond();
                minute.timestamp = currentTimeStamp;
                currentTimeStamp += 5*60*1000;
                minutes.add(minute);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(minute.timestamp);
                if (calendar.get(Calendar.MINUTE)<55 && currentTimeStamp<=lastHourTimeStamp){
                }else {
                    break;
                }
            }while (true);
            pickTimeHour.pickTimeSeconds = minutes;
        }
        return pickTimeHours;
    }


    /**
     * Builds today's hour entries. Before the service starts it works like
     * getWithoutTodayPickTimes. After that, the first entry is the current time floored to five
     * minutes plus twenty minutes.
     */
    public List<PickTimeHour> getPickTimeHours(OperationTime operationTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date nowHH = new Date();
        String date = sdf.format(nowHH);

        String startTime = date + " "+operationTime.startTime;
        long startTimeLong = 0;
        String endTime = date + " "+operationTime.endTime;
        long endTimeLong = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = format.parse(startTime);
            startTimeLong = parse.getTime();
            Log.d("lgq", "onStartTimePick: "+parse.getTime());
        } catch (ParseException e) {
        }

        try {
            Date parse = format.parse(endTime);
            endTimeLong = parse.getTime();
            Log.d("lgq", "onEndTime: "+parse.getTime());
        } catch (ParseException e) {
        }

        List<PickTimeHour> pickTimeHours = new ArrayList<>();
        long nowTime = System.currentTimeMillis();
        long baseMinuteTime = 5*60*1000;
        long hourlyTimeStamp = 60*60*1000;

        long minutTemp = (endTimeLong - baseMinuteTime)/(60*1000);
        long modMinute = minutTemp % 5;
        if (modMinute <= 0 ){
            minutTemp = minutTemp - modMinute;
        }else {
            minutTemp = minutTemp - modMinute +5;
        }
        long lastHourTimeStamp = minutTemp *60*1000;

        // A current time equal to the start still counts as before the service.
        if (nowTime<=startTimeLong){
            while (startTimeLong<=lastHourTimeStamp){
                PickTimeHour pickTimeHour = new PickTimeHour();
                pickTimeHour.timestamp = startTimeLong;
                startTimeLong += hourlyTimeStamp;
                pickTimeHours.add(pickTimeHour);
            }
        }else {
            // For example, at 09:13 the first entry is 09:10 plus 20, which is 09:30, followed by
            // 10:30, 11:30 and so on; the next loop floors these to 10:00 and 11:00. This loop
            // compares against the raw end, not the last slot.
            long hourTemp = nowTime/(60*1000);
            long nowModMinute = hourTemp % 5;
            hourTemp = hourTemp - nowModMinute + 20;
            long hourTimeStampTemp = hourTemp *60*1000;
            while (hourTimeStampTemp<=endTimeLong){
                PickTimeHour pickTimeHour = new PickTimeHour();
                pickTimeHour.timestamp = hourTimeStampTemp;
                hourTimeStampTemp += hourlyTimeStamp;
                pickTimeHours.add(pickTimeHour);
            }
        }

        for (int i = 0; i < pickTimeHours.size(); i++){
            if (i >0) {
                PickTimeHour pickTimeHour = pickTimeHours.get(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(pickTimeHour.timestamp);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                pickTimeHour.timestamp = calendar.getTimeInMillis();
            }
        }

        // Same slot rule as for other days, bounded by the rounded last slot. With an end of 22:00
        // and a first entry of 21:30, the slots are 21:30 to 21:55.
        for (int i = 0; i < pickTimeHours.size(); i++){
            PickTimeHour pickTimeHour = pickTimeHours.get(i);
            long currentTimeStamp = pickTimeHour.timestamp;
            List<PickTimeSecond> minutes = new ArrayList<>();
            do {
                PickTimeSecond minute = new PickTimeSecond();
                minute.timestamp = currentTimeStamp;
                currentTimeStamp += 5*60*1000;
                minutes.add(minute);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(minute.timestamp);
                if (calendar.get(Calendar.MINUTE)<55 && currentTimeStamp<=lastHourTimeStamp){
                }else {
                    break;
                }
            }while (true);
            pickTimeHour.pickTimeSeconds = minutes;
        }
        return pickTimeHours;
    }

    /**
     * Builds the latest-mode hours. They start exactly at baseTime and step hourly up to
     * getEndTimeMills on the selected date. Later entries are floored to the hour, and slots stop
     * at that same end. The result is an empty list when baseTime is after that end.
     */
    public List<PickTimeHour> getLatestPickTimes(long baseTime){
        long endTime = getEndTimeMills(mOperationTime);
        long baseMinuteTime = baseTime;
        long hourlyTimeStamp = 60*60*1000;

        List<PickTimeHour> pickTimeHours = new ArrayList<>();
        while (baseMinuteTime<=endTime){
            PickTimeHour pickTimeHour = new PickTimeHour();
            pickTimeHour.timestamp = baseMinuteTime;
            baseMinuteTime += hourlyTimeStamp;
            pickTimeHours.add(pickTimeHour);
        }

        for (int i = 0; i < pickTimeHours.size(); i++){
            if (i >0) {
                PickTimeHour pickTimeHour = pickTimeHours.get(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(pickTimeHour.timestamp);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                pickTimeHour.timestamp = calendar.getTimeInMillis();
            }
        }

        for (int i = 0; i < pickTimeHours.size(); i++){
            PickTimeHour pickTimeHour = pickTimeHours.get(i);
            long currentTimeStamp = pickTimeHour.timestamp;
            List<PickTimeSecond> minutes = new ArrayList<>();
            do {
                PickTimeSecond minute = new PickTimeSecond();
                minute.timestamp = currentTimeStamp;
                currentTimeStamp += 5*60*1000;
                minutes.add(minute);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(minute.timestamp);
                if (calendar.get(Calendar.MINUTE)<55 && currentTimeStamp<=endTime){
                }else {
                    break;
                }
            }while (true);
            pickTimeHour.pickTimeSeconds = minutes;
        }
        return pickTimeHours;
    }

    /**
     * Computes the preselected start for mDatePickTime's date. It is thirty minutes after the
     * service start while that start is still ahead. Otherwise it is the current time floored to
     * five minutes plus thirty-five, or plus twenty once that threshold has been reached.
     */
    public PickTimeHour getDefaultEarlierTime(OperationTime operationTime, PickTimeHour pickTimeHour){
        PickTimeHour pickTimeHour1 = new PickTimeHour();
        String date = mDatePickTime.getFormatYYYYMMDD();

        String startTime = date + " "+operationTime.startTime;
        long startTimeLong = 0;
        String endTime = date + " "+operationTime.endTime;
        long endTimeLong = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = format.parse(startTime);
            startTimeLong = parse.getTime();
            Log.d("lgq", "onStartTimePick: "+TimeUtil.getFormatTimeYMDHm(parse.getTime()));
        } catch (ParseException e) {
        }

        try {
            Date parse = format.parse(endTime);
            endTimeLong = parse.getTime();
            Log.d("lgq", "onEndTime: "+TimeUtil.getFormatTimeYMDHm(parse.getTime()));
        } catch (ParseException e) {
        }

        long baseMinuteTime = 35*60*1000;
        // The threshold is the end minus 35 minutes, rounded up to a multiple of five, so an end
        // of 22:00 gives 21:25.
        long minutTemp = (endTimeLong - baseMinuteTime)/(60*1000);
        long modMinute = minutTemp % 5;
        if (modMinute <= 0 ){
            minutTemp = minutTemp - modMinute;
        }else {
            minutTemp = minutTemp - modMinute +5;
        }
        long lastHourTimeStamp = minutTemp *60*1000;

        long nowTime = System.currentTimeMillis();

        // Dates after today always take this branch when the start parses, since their start lies
        // after now. A 06:30 start gives 07:00.
        if (nowTime<startTimeLong){
            // 小于服务开始时间
            long minute35TimeStamp = startTimeLong + 30*60*1000;
            pickTimeHour1.timestamp = minute35TimeStamp;
        }else {
            // For example, with an end of 22:00: at 21:12 the default is 21:10 plus 35, which is
            // 21:45; at 21:30 it is 21:30 plus 20, which is 21:50.
            if (nowTime<lastHourTimeStamp) {
                long minutTemp2 = nowTime/(60*1000);
                long modMinute2 = minutTemp2 % 5;
                minutTemp2 = minutTemp2 - modMinute2;
                long timestamp = (minutTemp2+35)*60*1000;
                pickTimeHour1.timestamp = timestamp;
            }else {
                long minutTemp2 = nowTime/(60*1000);
                long modMinute2 = minutTemp2 % 5;
                minutTemp2 = minutTemp2 - modMinute2;
                long timestamp = (minutTemp2+20)*60*1000;
                pickTimeHour1.timestamp = timestamp;
            }
        }



        return pickTimeHour1;
    }

    public DialogPlus getDialog() {
        return mBottomDialog.getDialog();
    }

    /**
     * Parses the service start on the selected date, and returns 0 if the string does not parse.
     */
    public long getStartTimeMills(OperationTime operationTime){
        PickTimeHour pickTimeHour = new PickTimeHour();
        String date = mDatePickTime.getFormatYYYYMMDD();
        String startTime = date + " "+operationTime.startTime;
        long startTimeLong = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = format.parse(startTime);
            startTimeLong = parse.getTime();
            Log.d("lgq", "onStartTimePick: "+TimeUtil.getFormatTimeYMDHm(parse.getTime()));
        } catch (ParseException e) {
        }
        return startTimeLong;
    }

    /**
     * Returns the last bookable slot on the selected date: the service end minus five minutes,
     * rounded up to a multiple of five, which is the same bound the hour builders use. If parsing
     * fails, endTimeLong stays 0 and the result is -300000, five minutes before the epoch.
     */
    public long getEndTimeMills(OperationTime operationTime){
        PickTimeHour pickTimeHour = new PickTimeHour();
        String date = mDatePickTime.getFormatYYYYMMDD();
        String endTime = date + " "+operationTime.endTime;
        long endTimeLong = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = format.parse(endTime);
            endTimeLong = parse.getTime();
            Log.d("lgq", "onEndTime: "+TimeUtil.getFormatTimeYMDHm(parse.getTime()));

        } catch (ParseException e) {
        }
        long baseMinuteTime = 60*5*1000;
        long minutTemp = (endTimeLong - baseMinuteTime)/(60*1000);
        long modMinute = minutTemp % 5;
        if (modMinute <= 0 ){
            minutTemp = minutTemp - modMinute;
        }else {
            minutTemp = minutTemp - modMinute +5;
        }
        long lastHourTimeStamp = minutTemp *60*1000;


        return lastHourTimeStamp;
    }


    /**
     * Only one listener is kept. Setting another replaces it, and null turns off the callback on
     * confirm.
     */
    public void setOnTimeListener(OnOperationTimeListener listener){
        mListener = listener;
    }

    /**
     * Shows the dialog. The wheels and labels were already filled by the constructor.
     */
    public void show() {
        mBottomDialog.show();
    }
}
