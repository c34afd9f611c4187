/*
 * Shows a bottom-sheet picker for a small-bus departure time, built from three linked wheels: day,
 * hour and five-minute slot. getDatePickTimes builds the whole tree up front from the operation
 * window: each day holds its hour entries, and each hour holds its five-minute entries.
 * initPickView binds that tree to the wheels and restores an earlier pick. The m-prefixed
 * selection fields hold the current day, hour and slot; a change on an upper wheel rebuilds the
 * wheels below it and resets them to their first entry, and every wheel change ends in
 * setTimeView. Tapping the next button dismisses the sheet and passes the chosen window to the
 * listener set through setOnTimeListener.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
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
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTimePick;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTime;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeHour;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeSecond;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SmallBusOperationTime;
import net.welnobex.ydbus.module.carpool.module.citypool.listener.OnOperationTimeListener;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class SmallBusAppointTimePickDialog {
    /**
     * Passed as the from argument; only FROM_CONFIRM changes behaviour, by adding a leading type-1
     * day entry and possibly preselecting the second day.
     */
    public static final int FROM_HOME = 1;
    public static final int FROM_CONFIRM = 2;
    /**
     * Day entries in wheel order; the lists below always belong to the entry currently selected on
     * the wheel above them.
     */
    private List<PickTime> mDatePickTimes;
    private List<PickTimeHour> mPickTimeHours;
    /**
     * Starts as an empty list so the third wheel gets a non-null list even when no hour entry
     * exists.
     */
    private List<PickTimeSecond> mPickTimeSeconds = new ArrayList<>();
    /**
     * Current selections; setTimeView and the next button read these, so every wheel listener must
     * update them before calling setTimeView.
     */
    private PickTime mDatePickTime;
    private PickTimeHour mPickTimeHour;
    private PickTimeSecond mPickTimeSecond;
    private OnOperationTimeListener mListener;
    private WheelView wheelView;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private BottomDialog mBottomDialog;
    private long mSelectTimeMills;
    private TextView mBtnOn;
    private TextView mTimeDescView;
    private SmallBusOperationTime mOperationTime;
    /**
     * Window bounds formatted as HH:mm by setTimeView and copied into the OperationTimePick handed
     * to the listener.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Earlier pick to restore; the constructor sets it to null when it is too close to use.
     */
    private OperationTimePick mOperationTimePick;
    private Context mContext;
    private int mFrom;

    public SmallBusAppointTimePickDialog(Context context, SmallBusOperationTime operationTime, OperationTimePick operationTimePick, int from) {
        mOperationTimePick = operationTimePick;
        mContext = context;
        mOperationTime = operationTime;
        // A prior pick that starts within five minutes of now, or has already passed, is dropped
        // so the wheels open on their defaults; e.g. with startDate 10:00 and now 09:56, 09:56 >=
        // 09:55, so it is ignored.
        if (operationTimePick != null && System.currentTimeMillis() >= operationTimePick.startDate - (5 * 60 * 1000))
            mOperationTimePick = null;
        // mFrom and mOperationTime must be assigned before getDatePickTimes runs, because that
        // method and its helpers read the fields instead of their argument.
        mFrom = from;

        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContent(R.layout.dialog_content_smallbus_pick_time)
                .setHeader(R.layout.dialog_header_smallbus_time_pick)
                .create();

        DialogPlus dialog = mBottomDialog.getDialog();
        mBtnOn = (TextView) dialog.findViewById(R.id.btn_next);
        mTimeDescView = (TextView) dialog.findViewById(R.id.tv_time_desc);
        wheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        wheelView2 = (WheelView) dialog.findViewById(R.id.wheel_view2);
        wheelView3 = (WheelView) dialog.findViewById(R.id.wheel_view3);


        // Index 0 is the default day; the list always has at least the tomorrow entry.
        mDatePickTimes = getDatePickTimes(operationTime);

        mDatePickTime = mDatePickTimes.get(0);


        initPickView();

        // The confirm view only dismisses the sheet and reports nothing.
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        // The next button reports the pick only when a slot is selected; the type comes from the
        // day entry, so a type-1 day reports type 1 with whatever mStartTime and mEndTime were
        // last set.
        mBtnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                if (mListener != null && mPickTimeSecond != null) {
                    OperationTimePick pick = new OperationTimePick();
                    pick.startTime = mStartTime;
                    pick.endTime = mEndTime;
                    pick.startDate = mPickTimeSecond.timestamp;
                    pick.type = mDatePickTime.type;
                    mListener.onTime(pick);
                }
            }
        });

    }


    /**
     * Fills the three wheels from the tree, applies preselection top-down (day, then hour, then
     * slot), because each lower list depends on the selection above it, and only then attaches the
     * change listeners.
     */
    private void initPickView() {
        //第一个滚轮
        final AppointDatePickAdapter adapter = new AppointDatePickAdapter(mContext, mDatePickTimes);
        initWheelViewAdapter(adapter, mContext);
        adapter.setGravity(Gravity.CENTER);
        wheelView.setViewAdapter(adapter);

        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);

        // From the confirm screen with operation type 2, index 1 skips the leading type-1 entry
        // and selects the first real day.
        if (mFrom == FROM_CONFIRM && mOperationTime.type == 2) {
            wheelView.setCurrentItem(1);
            mDatePickTime = mDatePickTimes.get(1);
        }

        // Restores the earlier day by comparing formatted date labels; if several match, the last
        // one wins, and no match falls back to index 0.
        if (mOperationTimePick != null && mOperationTimePick.type == 2) {
            String formatDate = TimeUtil.getFormatDate(mOperationTimePick.startDate);
            int currentIndex = 0;
            for (int i = 0; i < mDatePickTimes.size(); i++) {
                if (formatDate.equals(mDatePickTimes.get(i).getFormatDate())) {
                    currentIndex = i;
                }
            }
            wheelView.setCurrentItem(currentIndex);
            mDatePickTime = mDatePickTimes.get(currentIndex);
        }

        mPickTimeHours = mDatePickTime.pickTimeHours;
        // The hour list can be empty (e.g. when the operation window is too short), in which case
        // mPickTimeHour keeps its earlier value or null.
        if (ValidateUtils.isNotEmptyList(mPickTimeHours)) {
            mPickTimeHour = mPickTimeHours.get(0);
        }
        //第二个滚轮
        final AppointTimeHourPickAdapter adapter2 = new AppointTimeHourPickAdapter(mContext, mPickTimeHours);

        initWheelViewAdapter(adapter2, mContext);
        adapter2.setGravity(Gravity.CENTER);
        wheelView2.setViewAdapter(adapter2);


        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);


        // Matches the earlier pick's hour label within the chosen day; no match keeps the first
        // hour.
        if (mOperationTimePick != null && mOperationTimePick.type == 2) {
            String formatHH = TimeUtil.getFormatHH(mOperationTimePick.startDate);
            int state = 0;
            for (int i = 0; i < mPickTimeHours.size(); i++) {
                if (formatHH.equals(mPickTimeHours.get(i).getFormatHH())) {
                    state = i;
                }
            }
            wheelView2.setCurrentItem(state);
            mPickTimeHour = mPickTimeHours.get(state);
        }

        // Without an hour the slot list stays as it was, initially empty, so no slot is selected
        // and the next button reports nothing.
        if (mPickTimeHour != null)
            mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;

        if (ValidateUtils.isNotEmptyList(mPickTimeSeconds)) {
            mPickTimeSecond = mPickTimeSeconds.get(0);
        }

        //第三个滚轮
        final AppointTimeSecondPickAdapter adapter3 = new AppointTimeSecondPickAdapter(mContext, mPickTimeSeconds);

        initWheelViewAdapter(adapter3, mContext);
        adapter3.setGravity(Gravity.CENTER);
        wheelView3.setViewAdapter(adapter3);

        wheelView3.setDrawShadows(false);
        wheelView3.setCyclic(false);

        // Restores the five-minute slot by its minute label within the restored hour, defaulting
        // to the first slot.
        if (mOperationTimePick != null && mOperationTimePick.type == 2) {
            String formatMM = TimeUtil.getFormatMM(mOperationTimePick.startDate);
            int cur = 0;
            for (int i = 0; i < mPickTimeSeconds.size(); i++) {
                if (formatMM.equals(mPickTimeSeconds.get(i).getFormatMM())) {
                    cur = i;
                }
            }
            wheelView3.setCurrentItem(cur);
            mPickTimeSecond = mPickTimeSeconds.get(cur);
        }

        // Sets the button text for the initial selection, because the listeners below do not fire
        // for the preselection above.
        setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);

        //滚轮改变监听
        OnWheelChangedListener wheelChangedListener1 = new OnWheelChangedListener() {

            // A day change replaces both lower wheels with the new day's lists and selects their
            // first entries, so the hour and slot fields always belong to the selected day.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mDatePickTime = mDatePickTimes.get(newValue);
                mPickTimeHours = mDatePickTime.pickTimeHours;
                mPickTimeHour = mPickTimeHours.get(0);
                AppointTimeHourPickAdapter adapter2 = new AppointTimeHourPickAdapter(mContext, mPickTimeHours);
                initWheelViewAdapter(adapter2, mContext);
                adapter2.setGravity(Gravity.CENTER);
                wheelView2.setViewAdapter(adapter2);

                wheelView2.setDrawShadows(false);
                wheelView2.setCyclic(false);
                if (mPickTimeHours.size() > 0)
                    wheelView2.setCurrentItem(0);

                mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
                mPickTimeSecond = mPickTimeSeconds.get(0);
                AppointTimeSecondPickAdapter adapter3 = new AppointTimeSecondPickAdapter(mContext, mPickTimeSeconds);
                initWheelViewAdapter(adapter3, mContext);
                adapter3.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(adapter3);

                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                if (mPickTimeSeconds.size() > 0)
                    wheelView3.setCurrentItem(0);

                setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);
            }
        };


        //滚轮改变监听
        OnWheelChangedListener wheelChangedListener2 = new OnWheelChangedListener() {

            // An hour change rebuilds only the slot wheel and resets it to its first slot; the day
            // stays as it is.
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mPickTimeHour = mPickTimeHours.get(newValue);
                mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
                mPickTimeSecond = mPickTimeSeconds.get(0);

                AppointTimeSecondPickAdapter adapter3 = new AppointTimeSecondPickAdapter(mContext, mPickTimeSeconds);
                initWheelViewAdapter(adapter3, mContext);
                adapter3.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(adapter3);

                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                if (mPickTimeSeconds.size() > 0)
                    wheelView3.setCurrentItem(0);

                setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);
            }
        };

        OnWheelChangedListener wheelChangedListener3 = new OnWheelChangedListener() {

            // A slot change only updates the selection and the displayed window.
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mPickTimeSecond = mPickTimeSeconds.get(newValue);
                setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);
            }
        };
        // Registered after the initial setCurrentItem calls, so restoring the earlier pick sets
        // the fields directly instead of going through these cascades.
        wheelView.addChangingListener(wheelChangedListener1);
        wheelView2.addChangingListener(wheelChangedListener2);
        wheelView3.addChangingListener(wheelChangedListener3);
    }

    /**
     * Fills the button text and mStartTime/mEndTime from the selection; the parameters shadow the
     * fields of the same name. A type-1 day shows a fixed confirm label and leaves the window
     * fields untouched.
     */
    private void setTimeView(PickTime mDatePickTime, PickTimeHour mPickTimeHour, PickTimeSecond mPickTimeSecond) {
        if (mDatePickTime.type == 1) {
            mTimeDescView.setVisibility(View.INVISIBLE);
            mBtnOn.setText("确定");
        } else {
            mTimeDescView.setVisibility(View.VISIBLE);
            String formatDate = TimeUtil.getFormatDate(mDatePickTime.timestamp);
            long startTime = 0, endTime = 0;
            if (mPickTimeSecond != null) {
                // The window runs five minutes either side of the slot; e.g. slot 08:30 gives
                // 08:25–08:35, and a missing slot leaves both bounds at 0.
                startTime = mPickTimeSecond.timestamp - (5 * 60 * 1000);
                endTime = mPickTimeSecond.timestamp + (5 * 60 * 1000);
            }

            // For the day labelled 今天 (today), the window end is capped at the operation end; for
            // any other day it is capped at the operation end plus one day. E.g. an operation end
            // of 21:00 and a slot of 20:55 give 20:50–21:00 instead of 21:00. The start is never
            // capped.
            if (formatDate.equals("今天")) {
                if (endTime > mOperationTime.getEndTimeMills()) {
                    endTime = mOperationTime.getEndTimeMills();
                }
            } else {
                if (endTime > mOperationTime.getEndTimeMills() + 24 * 60 * 60 * 1000) {
                    endTime = mOperationTime.getEndTimeMills() + 24 * 60 * 60 * 1000;
                }
            }

            mStartTime = TimeUtil.getFormatTimeHHmm(startTime);
            mEndTime = TimeUtil.getFormatTimeHHmm(endTime);

            mBtnOn.setText(formatDate + " " + mStartTime + " - " + mEndTime + " 出发");
        }

    }

    /**
     * Builds the day list: tomorrow always, today at the front when at least 20 minutes of
     * operation remain (e.g. end 21:00, now 20:45 leaves only 15 minutes, so today is omitted),
     * and on the confirm screen a type-1 entry before both.
     */
    public List<PickTime> getDatePickTimes(SmallBusOperationTime operationTime) {

        long startTimeMills = operationTime.getStartTimeMills();
        long endTimeMills = operationTime.getEndTimeMills();

        List<PickTime> list = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();

        //默认明天在第一项
        PickTime endDatePick = new PickTime();
        // Tomorrow is now plus 24 hours, not midnight; only its date is used later.
        endDatePick.timestamp = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        list.add(endDatePick);

        //  判断是否有当天预约,如果有，今天在第一项
        if (currentTimeMillis + 20 * 60 * 1000 < endTimeMills) {
            PickTime pickTime = new PickTime();
            pickTime.timestamp = System.currentTimeMillis();
            list.add(0, pickTime);
        }

        // Today's hours start from the current time, other days start from the operation start;
        // each hour then gets its five-minute slots on that day's date.
        for (PickTime pickTime : list) {
            if (TimeUtil.isToday(pickTime.timestamp)) {
                pickTime.pickTimeHours = getPickTimeHours(mOperationTime);
                for (PickTimeHour pickTimeHour : pickTime.pickTimeHours) {
                    pickTimeHour.pickTimeSeconds = getPickTimeSeconds(pickTime, pickTimeHour.timestamp);
                }
            } else {
                pickTime.pickTimeHours = getWithoutTodayPickTimes(mOperationTime);
                for (PickTimeHour pickTimeHour : pickTime.pickTimeHours) {
                    pickTimeHour.pickTimeSeconds = getPickTimeSeconds(pickTime, pickTimeHour.timestamp);
                }
            }
        }

        // The leading type-1 entry carries exactly one hour and one slot, both type 1, and no
        // timestamps, so the lower wheels each show a single item for it.
        if (mFrom == FROM_CONFIRM) {
            PickTime datePickTime = new PickTime();
            datePickTime.timestamp = System.currentTimeMillis();
            datePickTime.type = 1;
            List<PickTimeHour> pickTimeHours = new ArrayList<>();
            PickTimeHour pickTimeHour = new PickTimeHour();
            pickTimeHour.type = 1;
            List<PickTimeSecond> pickTimeSeconds = new ArrayList<>();
            PickTimeSecond pickTimeSecond = new PickTimeSecond();
            pickTimeSecond.type = 1;
            pickTimeSeconds.add(pickTimeSecond);
            pickTimeHour.pickTimeSeconds = pickTimeSeconds;
            pickTimeHours.add(pickTimeHour);
            datePickTime.pickTimeHours = pickTimeHours;
            list.add(0, datePickTime);
        }

        return list;
    }

    public DialogPlus getDialog() {
        return mBottomDialog.getDialog();
    }

    /**
     * Builds today's hour entries. Only the first entry keeps its minute (the first bookable
     * slot); the loop at the end sets every later entry to the start of its hour.
     */
    public List<PickTimeHour> getPickTimeHours(SmallBusOperationTime operationTime) {
        long startTimeMills = operationTime.getStartTimeMills();
        long endTimeMills = operationTime.getEndTimeMills();

        List<PickTimeHour> list = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        long startTime = 0L;
        Calendar instance1 = Calendar.getInstance();
        // Drops seconds and milliseconds from now so that the five-minute rounding below works on
        // whole minutes.
        instance1.setTimeInMillis(currentTimeMillis);
        instance1.set(Calendar.SECOND, 0);
        instance1.set(Calendar.MILLISECOND, 0);
        currentTimeMillis = instance1.getTimeInMillis();
        // Example with an operation start of 07:00: at 07:40 the first slot is 07:00 + 75 = 08:15;
        // at 09:13 it is 09:10 + 20 = 09:30.
        if (currentTimeMillis <= startTimeMills + 60 * 60 * 1000) {
            //运营开始一个小时内:从运营开始后75分钟起
            startTime = (startTimeMills / (1000 * 60) + 75) * 60 * 1000;
        } else if (currentTimeMillis < endTimeMills) {
            //运营开始一个小时后:当前时间按5分钟取整再加20分钟
            startTime = ((currentTimeMillis / (60 * 1000) - ((currentTimeMillis / (60 * 1000)) % 5) + 20) * 60 * 1000);
        }
        // The last hour entry must begin at least five minutes before the operation end.
        endTimeMills = endTimeMills - 5 * 60 * 1000;
        while (startTime <= endTimeMills) {
            PickTimeHour pickTime = new PickTimeHour();
            pickTime.timestamp = startTime;
            // The next entry starts one hour after getHourTimeStamp of this one, so entries are an
            // hour apart.
            startTime = pickTime.getHourTimeStamp() + 60 * 60 * 1000;
            list.add(pickTime);
        }
        // Index 0 is skipped so that the first entry keeps its exact first-slot minute.
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                PickTimeHour pickTime = list.get(i);
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(pickTime.timestamp);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                instance.set(Calendar.MILLISECOND, 0);
                pickTime.timestamp = instance.getTimeInMillis();
            }
        }
        return list;
    }


    /**
     * Lists five-minute slots from the hour entry's time-of-day, placed on the given day's date,
     * up to the end of that hour or the operation end, whichever comes first. There is always at
     * least one slot.
     */
    public List<PickTimeSecond> getPickTimeSeconds(PickTime datePickTime, long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The operation end is re-anchored to the given day by joining its date with
        // mOperationTime.endTime; if parsing fails the end stays 0, and the loop stops after the
        // first slot.
        String ds = TimeUtil.getFormatTimeYMD(datePickTime.timestamp) + " " + mOperationTime.endTime;
        long endTimeMills = 0L;
        try {
            Date parse = sdf.parse(ds);
            endTimeMills = parse.getTime();
        } catch (ParseException e) {
        }

        //当天日期加上该小时项的时分作为起点
        String ds2 = TimeUtil.getFormatTimeYMD(datePickTime.timestamp) + " " + TimeUtil.formatHHmm(timestamp);
        long startTime = System.currentTimeMillis();
        try {
            Date parse = sdf.parse(ds2);
            startTime = parse.getTime();
        } catch (ParseException e) {
        }

        List<PickTimeSecond> list = new ArrayList<>();
        while (true) {
            PickTimeSecond pickTime = new PickTimeSecond();
            pickTime.timestamp = startTime;
            startTime += 5 * 60 * 1000;
            list.add(pickTime);
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(pickTime.timestamp);
            // Stops after a :55 slot (the end of the hour) or when the next slot would reach the
            // operation end. E.g. hour 09:30 with end 22:00 gives 09:30 to 09:55 (six slots); hour
            // 21:00 with end 21:20 gives 21:00 to 21:15.
            if (instance.get(Calendar.MINUTE) >= 55) {
                break;
            } else if (startTime >= endTimeMills) {
                break;
            }
        }
        return list;
    }


    /**
     * Same as getPickTimeHours, except that the first entry is always 75 minutes after the
     * operation start, because days other than today do not depend on the current time; e.g. a
     * start of 06:30 gives a first slot of 07:45 and later entries at 08:00 onward.
     */
    public List<PickTimeHour> getWithoutTodayPickTimes(SmallBusOperationTime operationTime) {
        long startTimeMills = operationTime.getStartTimeMills();
        long endTimeMills = operationTime.getEndTimeMills();

        List<PickTimeHour> list = new ArrayList<>();
        // Dividing by one minute truncates the start to whole minutes before the 75 minutes are
        // added.
        long startTime = (startTimeMills / (1000 * 60) + 75) * 60 * 1000;
        endTimeMills = endTimeMills - 5 * 60 * 1000;
        while (startTime <= endTimeMills) {
            PickTimeHour pickTime = new PickTimeHour();
            pickTime.timestamp = startTime;
            startTime = pickTime.getHourTimeStamp() + 60 * 60 * 1000;
            list.add(pickTime);
        }
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                PickTimeHour pickTime = list.get(i);
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(pickTime.timestamp);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                instance.set(Calendar.MILLISECOND, 0);
                pickTime.timestamp = instance.getTimeInMillis();
            }
        }
        return list;
    }

    /**
     * Must be set before the next button is tapped; with no listener the pick is discarded
     * silently.
     */
    public void setOnTimeListener(OnOperationTimeListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }


    /**
     * The three overloads apply the same text colour, size and padding, so all three wheels look
     * alike; they exist because each wheel uses a different adapter type.
     */
    private void initWheelViewAdapter(AppointDatePickAdapter adapter, Context context) {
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
}
