/*
 * Shows a bottom dialog with two wheels for choosing a small-bus boarding time: one wheel for the
 * hour and one for 5-minute slots within that hour. getPickTimeHours builds the hour entries, and
 * getPickTimeSeconds fills in each entry's slots. initPickView loads both wheels, preselects a
 * previous pick and wires the change listeners. Every change goes through setTimeView, which turns
 * the current slot into a ±5-minute window and stores it in shared fields. The OK button reads
 * those fields and sends the result to the listener. An optional "leave now" checkbox replaces the
 * window with the current time.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTimePick;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeHour;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeSecond;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SmallBusOperationTime;
import net.welnobex.ydbus.module.carpool.module.citypool.listener.OnOperationTimeListener;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

/**
 * 小巴选择预约上车时间的弹窗
 */
public class SmallBusAppointTimePickSelectDialog {
    private Context mContext;
    private Dialog mBottomDialog;
    private TextView mBtnOk;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private OnOperationTimeListener mListener;
    private List<PickTimeHour> mPickTimeHours;
    /**
     * Slots shown in wheelView3; the hour listener replaces this list with the newly selected
     * hour's slots.
     */
    private List<PickTimeSecond> mPickTimeSecondLists = new ArrayList<>();
    private PickTimeHour mPickTimeHour;
    private PickTimeSecond mPickTimeSecond;
    private String mStartTime;
    private String mEndTime;
    /**
     * Only checked for null or type 1 in the constructor, where it decides whether the window text
     * is set again after initPickView.
     */
    private final SmallBusOperationTime mOperationTime;//运营时间
    /**
     * Window bounds in epoch milliseconds, written by setTimeView; mStartTime and mEndTime hold
     * the same bounds formatted as HH:mm.
     */
    private long choseStartTime;
    private long choseEndTime;
    /**
     * The previous selection; when its type is 2, its startDate picks the initial hour and slot.
     */
    private OperationTimePick mOperationTimePick;
    /**
     * Stays null unless showNow is true, so every use checks it for null first.
     */
    private CheckBox mCheckBox;

    public SmallBusAppointTimePickSelectDialog(Context context, SmallBusOperationTime operationTime,
                                               OperationTimePick operationTimePick, boolean showNow) {
        this.mContext = context;
        this.mOperationTime = operationTime;
        this.mOperationTimePick = operationTimePick;
        // The dialog is shown here, before the wheels are filled; show() below only shows it
        // again.
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_smallbus_pick_time_selelct, null);
        mBottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mBottomDialog.show();

        mBtnOk = (TextView) contentView.findViewById(R.id.btn_next);
        wheelView2 = (WheelView) contentView.findViewById(R.id.wheel_view2);
        wheelView3 = (WheelView) contentView.findViewById(R.id.wheel_view3);
        if (showNow) {
            // The checkbox is assigned before initPickView, because the wheel listeners created
            // there read mCheckBox to clear it.
            mCheckBox = (CheckBox) contentView.findViewById(R.id.time_checkbox_select);
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking it only relabels the button; unchecking recomputes the label from
                    // the slot that is still selected.
                    if (isChecked) {
                        mBtnOk.setText("现在出发");
                    } else {
                        setTimeView(mPickTimeHour, mPickTimeSecond);
                    }
                }
            });
            initPickView();
            // Applies the window text again after initPickView when no operation time is given or
            // its type is 1.
            if (operationTime == null || operationTime.type == 1) {
                setTimeView(mPickTimeHour, mPickTimeSecond);
            }
        } else {
            initPickView();
        }

        contentView.findViewById(R.id.pick_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
                if (mListener != null) {
                    OperationTimePick timePick = new OperationTimePick();
                    // In "now" mode both bounds are the current time and the type is 1; startDate
                    // still comes from the selected slot.
                    if (mCheckBox != null && mCheckBox.isChecked()) {
                        timePick.startTime = TimeUtil.getFormatTimeHHmm(System.currentTimeMillis());
                        timePick.endTime = TimeUtil.getFormatTimeHHmm(System.currentTimeMillis());
                        timePick.startTimeMills = System.currentTimeMillis();
                        timePick.endTimeMills = System.currentTimeMillis();
                        timePick.startDate = mPickTimeSecond.timestamp;
                        timePick.type = 1;
                        mListener.onTime(timePick);
                    } else {
                        // Type 2 carries the ±5-minute window that setTimeView stored.
                        if (mPickTimeSecond != null) {
                            timePick.startTime = mStartTime;
                            timePick.endTime = mEndTime;
                            timePick.startTimeMills = choseStartTime;
                            timePick.endTimeMills = choseEndTime;
                            timePick.startDate = mPickTimeSecond.timestamp;
                            timePick.type = 2;
                            mListener.onTime(timePick);
                        }
                    }
                }
            }
        });
    }

    private void initPickView() {
        // The list is never empty, because getPickTimeHours always adds at least one hour, so
        // index 0 exists.
        mPickTimeHours = getPickTimeHours();
        if (ValidateUtils.isNotEmptyList(mPickTimeHours)) {
            mPickTimeHour = mPickTimeHours.get(0);
        }

        AppointTimeHourPickAdapter newAdapter = new AppointTimeHourPickAdapter(mContext, mPickTimeHours);
        initWheelViewAdapter(newAdapter, mContext);
        newAdapter.setGravity(Gravity.CENTER);
        wheelView2.setViewAdapter(newAdapter);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);

        if (mOperationTimePick != null && mOperationTimePick.type == 2) {
            String formatHH = TimeUtil.getFormatHH(mOperationTimePick.startDate);
            int defaultIndex = 0;
            // The loop does not break, so if several hours match, the last one wins; if none
            // match, the first hour is kept.
            for (int i = 0; i < mPickTimeHours.size(); i++) {
                if (formatHH.equals(mPickTimeHours.get(i).getFormatHH())) {
                    defaultIndex = i;
                }
            }
            wheelView2.setCurrentItem(defaultIndex);
            mPickTimeHour = mPickTimeHours.get(defaultIndex);
        }

        if (mPickTimeHour != null) {
            // Without a previous pick, the first hour and its first slot are the defaults.
            mPickTimeSecondLists = mPickTimeHour.pickTimeSeconds;
        }
        if (ValidateUtils.isNotEmptyList(mPickTimeSecondLists)) {
            mPickTimeSecond = mPickTimeSecondLists.get(0);
        }

        AppointTimeSecondPickAdapter newAdapter1 = new AppointTimeSecondPickAdapter(mContext, mPickTimeSecondLists);
        initWheelViewAdapter(newAdapter1, mContext);
        newAdapter1.setGravity(Gravity.CENTER);
        wheelView3.setViewAdapter(newAdapter1);
        wheelView3.setDrawShadows(false);
        wheelView3.setCyclic(false);
        if (mOperationTimePick != null && mOperationTimePick.type == 2) {
            String formatMM = TimeUtil.getFormatMM(mOperationTimePick.startDate);
            int defaultIndex = 0;
            // Matches on the minute text only, within the hour chosen above, and falls back to the
            // first slot.
            for (int i = 0; i < mPickTimeSecondLists.size(); i++) {
                if (formatMM.equals(mPickTimeSecondLists.get(i).getFormatMM())) {
                    defaultIndex = i;
                }
            }
            wheelView3.setCurrentItem(defaultIndex);
            mPickTimeSecond = mPickTimeSecondLists.get(defaultIndex);
        }
        // Sets the button label once before any wheel moves.
        setTimeView(mPickTimeHour, mPickTimeSecond);
        OnWheelChangedListener onHourChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int i, int newValue) {
                mPickTimeHour = mPickTimeHours.get(newValue);
                // A new hour gets its own slot list, so the minute wheel is rebuilt and reset to
                // the first slot; otherwise the old index could point past the new list.
                mPickTimeSecondLists = mPickTimeHour.pickTimeSeconds;
                mPickTimeSecond = mPickTimeSecondLists.get(0);
                AppointTimeSecondPickAdapter newAdapter = new AppointTimeSecondPickAdapter(mContext, mPickTimeSecondLists);
                initWheelViewAdapter(newAdapter, mContext);
                newAdapter.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(newAdapter);
                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                if (mPickTimeSecondLists.size() > 0) {
                    wheelView3.setCurrentItem(0);
                }
                // Any wheel movement leaves "now" mode, so the label shows the picked window
                // again.
                if (mCheckBox != null && mCheckBox.isChecked()) {
                    mCheckBox.setChecked(false);
                }

                setTimeView(mPickTimeHour, mPickTimeSecond);
            }
        };
        wheelView2.addChangingListener(onHourChangedListener);

        OnWheelChangedListener onSecondChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int i, int newValue) {
                // The index is read from the list that is current now, which the hour listener may
                // have just replaced.
                mPickTimeSecond = mPickTimeSecondLists.get(newValue);
                if (mCheckBox != null && mCheckBox.isChecked()) {
                    mCheckBox.setChecked(false);
                }
                setTimeView(mPickTimeHour, mPickTimeSecond);
            }
        };

        wheelView3.addChangingListener(onSecondChangedListener);
    }

    /**
     * pickTime must not be null because its timestamp is read first. A null slot gives both bounds
     * as 0. For example, a 14:35 slot gives 14:30~14:40.
     */
    private void setTimeView(PickTimeHour pickTime, PickTimeSecond pickTimeSecond) {
        String timeStr = TimeUtil.getFormatDate(pickTime.timestamp);
        long startTime = 0;
        long endTime = 0;
        if (pickTimeSecond != null) {
            startTime = pickTimeSecond.timestamp - 300000;
            endTime = pickTimeSecond.timestamp + 300000;
        } else {
            startTime = 0;
            endTime = 0;
        }
        choseStartTime = startTime;
        choseEndTime = endTime;
        mStartTime = TimeUtil.getFormatTimeHHmm(startTime);
        mEndTime = TimeUtil.getFormatTimeHHmm(endTime);
        mBtnOk.setText(timeStr + " " + mStartTime + "~" + mEndTime + " 出发");
    }

    /**
     * The hour and slot adapters get the same text colour, 18 size and padding, so one overload
     * exists for each adapter type.
     */
    private void initWheelViewAdapter(AppointTimeHourPickAdapter newAdapter, Context context) {
        newAdapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        newAdapter.setTextSize(18);
        newAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    private void initWheelViewAdapter(AppointTimeSecondPickAdapter newAdapter, Context context) {
        newAdapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        newAdapter.setTextSize(18);
        newAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public Dialog getDialog() {
        return mBottomDialog;
    }

    /**
     * 获取可选的小时数据（从当前时间30分钟后起，之后90分钟内的发车时间）
     */
    public List<PickTimeHour> getPickTimeHours() {
        // Drops seconds and milliseconds from now and adds 30 minutes. For example, 10:07:42
        // becomes 10:37.
        long startSelectDate = (System.currentTimeMillis() / (60 * 1000)) * 60 * 1000 + 30 * 60 * 1000;
        // Because the value is already whole minutes, this tests whether the minute is a multiple
        // of 5. Adding 5 minutes and flooring rounds up, so 10:37 becomes 10:40, while 10:40 stays
        // unchanged.
        if ((startSelectDate / 1000) % (300) != 0) {
            startSelectDate = (startSelectDate + 5 * 60 * 1000) / (5 * 60 * 1000) * (5 * 60 * 1000);
        }
        // The range is 90 minutes, so 10:40 runs to 12:10. Because the end is never before the
        // start, the loop runs at least once.
        long endSelectDate = startSelectDate + 1 * 60 * 60 * 1000 + 30 * 60 * 1000;
        List<PickTimeHour> pickTimeHours = new ArrayList<>();
        while (startSelectDate <= endSelectDate) {
            PickTimeHour pickTimeHour = new PickTimeHour();
            pickTimeHour.timestamp = startSelectDate;
            // Every hour entry is bounded by the same range end, so slots stop at 12:10 even
            // inside the last hour.
            pickTimeHour.pickTimeSeconds = getPickTimeSeconds(startSelectDate, endSelectDate);
            pickTimeHours.add(pickTimeHour);
            // The next entry starts from the value returned by getHourTimeStamp plus one hour. Any
            // partial start, such as 10:40, affects only the first entry.
            startSelectDate = pickTimeHour.getHourTimeStamp() + 60 * 60 * 1000;
        }
        return pickTimeHours;
    }

    /**
     * 某个小时的所有每5分钟的时间
     *
     * @param startTimeStamp 开始时间戳
     * @param endtime        结束时间戳
     * @return 每5分钟时间戳
     */
    public List<PickTimeSecond> getPickTimeSeconds(long startTimeStamp, long endtime) {
        // An unaligned start is rounded up to the next 5-minute mark (10:42:10 becomes 10:45). An
        // aligned start is floored, which only drops leftover milliseconds.
        if ((startTimeStamp / 1000) % (300) != 0) {
            startTimeStamp = (startTimeStamp + 5 * 60 * 1000) / (5 * 60 * 1000) * (5 * 60 * 1000);
        } else {
            startTimeStamp = startTimeStamp / (5 * 60 * 1000) * (5 * 60 * 1000);
        }
        List<PickTimeSecond> pickTimeSeconds = new ArrayList<>();
        // A do-loop, so the first slot is added even if it already lies past endtime; the list is
        // never empty.
        do {
            PickTimeSecond pickTimeSecond = new PickTimeSecond();
            pickTimeSecond.timestamp = startTimeStamp;
            startTimeStamp = startTimeStamp + 5 * 60 * 1000;
            pickTimeSeconds.add(pickTimeSecond);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(pickTimeSecond.timestamp);
            // Stops after the local :55 slot, which ends the hour, or when the next slot would
            // pass the end. For example, a start of 10:40 with an end of 12:10 gives 10:40, 10:45,
            // 10:50 and 10:55. A start of 12:00 gives 12:00, 12:05 and 12:10, and stops because
            // 12:15 is past the end.
            if (cal.get(Calendar.MINUTE) >= 55 || startTimeStamp > endtime) {
                break;
            }
        } while (true);
        return pickTimeSeconds;
    }

    /**
     * Without a listener, OK only dismisses the dialog.
     */
    public void setOnTimeListener(OnOperationTimeListener onOperationTimeListener) {
        mListener = onOperationTimeListener;
    }

    public void show() {
        mBottomDialog.show();
    }
}
