/*
 * Drives the waiting panel of a small-bus appointment call. The host first calls the public init
 * with the activity, listener and condition, and setTimeSelect with the picker bounds and fleet
 * phone. setAppointmentTime(start, end) then checks both strings, fills mCondition and the labels
 * through setCooseTimes, and starts two RxJava intervals bound to the activity's ON_DESTROY. A 10
 * ms tick fills the round bar to 2000 and ends in resultTimeOut plus onShowTimeOut, while a 1 s
 * tick animates the matching tip. Picking a new time in the dialog rewrites mCondition and the
 * ticket window, and the recall button resets the bar before notifying the listener.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.dialog.CenterDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.appoint.dialog.AppointTimePickSelectDialog;
import net.welnobex.ydbus.module.appoint.view.AutoVerticalScrollTextView;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointCondition;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;

public class AppointmentView extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Subscription of the 10 ms countdown; it is disposed but not nulled, so checks elsewhere also
     * test isDisposed().
     */
    private Disposable mCountTimeDisposable;
    /**
     * Subscription of the 1 s tip animation; countTipsDisposable stops it together with the
     * countdown.
     */
    private Disposable mCountTipsDisposable;
    private CenterDialog mLongTimeDialog;
    private Disposable mlongtimeNoActionDisposable;

    private TextView mCallTipsView;
    private TextView mWaitingTimeView;
    private AutoVerticalScrollTextView mWaitingTimeView2;
    private RoundProgressBar mAppointTimesView;
    private View mAppointTimesOutLy;
    private TextView mAppointTimesOutSelect;
    private View mCallView;
    private View mAppointCall;
    private View mAppointOrderCancel;
    /**
     * Day value handed to the picker dialog; it stays 0 until setTimeSelect runs.
     */
    private int appointmentDay = 0;
    private int appointmentTime;
    private String startTime;
    private String endtTime;
    /**
     * When this is non-empty, resultTimeOut shows a button that dials this number.
     */
    private String fleetPhone;
    /**
     * An order type of 2 makes resultTimeOut show a different "no vehicle" tip.
     */
    private int mOrderType = 0;

    private OnClickLiset mOnClickLiset;
    private SmallBusAppointCondition mCondition;
    /**
     * Last picker result. It is passed into the next dialog and read by setAppointTimeView.
     */
    private OperationAppointTime mOperationTimePick;
    private DialogCloseLisent mCloseFinishLisent;

    public AppointmentView(@NonNull Context context) {
        this(context, null);
    }

    public AppointmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Current departure window as "yyyy-MM-dd HH:mm:ss"-style strings from TimeUtil, written by
     * setAppointTimeView or setCooseTimes and read by the no-argument setAppointmentTime.
     */
    private String ticketchooseEarliestTime;
    private String ticketchooseLatestTime;

    public String getTicketchooseEarliestTime() {
        return ticketchooseEarliestTime;
    }

    public String getTicketchooseLatestTime() {
        return ticketchooseLatestTime;
    }

    private SmallBusAppointActivity mHomeActivity;

    /**
     * The one- and two-argument constructors chain here, so the layout is inflated and wired
     * exactly once whichever constructor the inflater uses.
     */
    public AppointmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.moudle_smallbus_bus_appointtime, this);
        mWaitingTimeView = findViewById(R.id.snallbus_appointtment_time);
        mWaitingTimeView2 = findViewById(R.id.snallbus_appointtment_time2);
        mCallTipsView = findViewById(R.id.tv_call_tips);
        mCallView = findViewById(R.id.tv_call);
        mAppointTimesView = findViewById(R.id.snallbus_appointtment_progress);
        mAppointTimesOutLy = findViewById(R.id.appoint_time_out_ly);
        mAppointTimesOutSelect = findViewById(R.id.snallbus_appointtment_times);
        mAppointOrderCancel = findViewById(R.id.snallbus_appointtment_cancel);
        mAppointCall = findViewById(R.id.snallbus_appointtment_call);
        // 2000 steps at one step per 10 ms gives a bar that fills in 20 seconds.
        mAppointTimesView.setMax(2000);
        mAppointTimesOutSelect.setOnClickListener(this);
        mAppointOrderCancel.setOnClickListener(this);
        mAppointCall.setOnClickListener(this);
        // The scrolling tip view stays hidden until setCooseTimes swaps it in for the static text.
        mWaitingTimeView2.setVisibility(View.GONE);
    }

    /**
     * Must be called before any click or countdown, because those paths dereference mCondition,
     * mOnClickLiset and mHomeActivity without null checks.
     */
    public void init(SmallBusAppointActivity activity, OnClickLiset onClickLiset,
                     SmallBusAppointCondition condition, int orderType) {
        mCondition = condition;
        this.mOrderType = orderType;
        mHomeActivity = activity;
        mOnClickLiset = onClickLiset;
    }


    public interface OnClickLiset {
        void onSelectTime(String day, String startTime, String endTime);

        void onReCallClick();

        void onCancelClick();

        void onShowTimeOut();
    }

    public interface DialogCloseLisent {
        void onFinishActivity();
    }

    public void setDialogCloseLisent(DialogCloseLisent lisent) {
        this.mCloseFinishLisent = lisent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.snallbus_appointtment_cancel:
                mOnClickLiset.onCancelClick();
                break;
            // The time label opens the picker, and its result comes back through
            // setAppointTimeView.
            case R.id.snallbus_appointtment_times:
                showSelectAppointTime(appointmentDay);
                break;
            case R.id.snallbus_appointtment_call:
                // RecallBusFail puts this placeholder text back on the label, so a recall is
                // refused until a new time has been picked.
                if(mAppointTimesOutSelect.getText().toString().contains("请选择出发时间")){
                    ToastUtils.showToast(mContext,"请选择出发时间");
                }else {
                    LogUtils.d("continueCallBus", "click chooseEarliestTime = " + mCondition.chooseEarliestTime + "  chooseLatestTime = " + mCondition.chooseLatestTime);
                    // Clearing a full bar stops the progress == max guard in setAppointmentTime
                    // and countDownTimes from blocking the next countdown.
                    mAppointTimesView.setProgress(0);
                    mOnClickLiset.onReCallClick();
                }
                break;
            default:
        }

    }


    /**
     * 显示呼叫结果超时
     */
    public void resultTimeOut() {
        // Stops both the tip animation and the countdown.
        countTipsDisposable();
        // Swaps the progress bar for the time-select row, which getVisibilityLongTimeNoAction then
        // reports as VISIBLE.
        mAppointTimesOutLy.setVisibility(VISIBLE);
        mAppointTimesView.setVisibility(GONE);
        mAppointTimesView.setProgress(0);
        mWaitingTimeView.setText("你所预约的时间段用车人数过多，可以试试更换时间后重新预约。");
        mWaitingTimeView.setVisibility(View.VISIBLE);
        // The scrolling tips started in setCooseTimes are stopped and released before the view is
        // hidden.
        mWaitingTimeView2.stopAnim();
        mWaitingTimeView2.onDestroy();
        mWaitingTimeView2.setVisibility(View.GONE);
        mCallTipsView.setText(mOrderType == 2 ? "该时段暂无合适车辆" : "暂无空闲车辆");


        // The call button appears only when setTimeSelect supplied a non-empty phone. Otherwise it
        // keeps whatever visibility it already had.
        if (fleetPhone != null && !fleetPhone.isEmpty()) {
            mCallView.setVisibility(View.VISIBLE);
            mCallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fleetPhone is read at click time, so a later setTimeSelect changes the
                    // number that gets dialled.
                    if (fleetPhone != null) {
                        SystemUtil.callService(mContext, fleetPhone);
                    }
                }
            });
        }
    }

    public void showSelectAppointTime(int maxAppointDays) {
        // The dialog is built from the values stored by setTimeSelect and the previous pick, with
        // 10 passed in alongside the 10-minute window used below.
        AppointTimePickSelectDialog timePickSelectDialog = new AppointTimePickSelectDialog(mContext, appointmentDay, startTime, endtTime, mOperationTimePick, true, false, 10, appointmentTime, true);
        timePickSelectDialog.setOnTimeListener(new AppointTimePickSelectDialog.OnTimeSelect() {
            @Override
            public void OnTimeSelectLisenning(OperationAppointTime operationTimePick) {
                // The pick is kept so the next dialog receives it and setAppointTimeView can read
                // its timestamp.
                mOperationTimePick = operationTimePick;
                setAppointTimeView();
            }
        });
        timePickSelectDialog.show();
    }

    public void setAppointTimeView() {
        // Without a pick or its second-level time, nothing is changed and no listener is called.
        if (null == mOperationTimePick || null == mOperationTimePick.pickTimeSecond) return;
        String timeShow = TimeUtil.getFormatDate(mOperationTimePick.pickTimeSecond.timestamp);
        String startTimeStr = TimeUtil.getFormatTimeHHmm(mOperationTimePick.pickTimeSecond.timestamp);//HH:mm
        // The window is always 10 minutes (600000 ms) long; for example, a pick at 08:00 gives
        // "08:00~08:10".
        String endTimeStr = TimeUtil.getFormatTimeHHmm(mOperationTimePick.pickTimeSecond.timestamp + 10 * 60 * 1000);//HH:mm
        mCondition.chooseEarliestTime = TimeUtil.getTimeYYYYMMddHHmmss(mOperationTimePick.pickTimeSecond.timestamp);
        mCondition.chooseLatestTime = TimeUtil.getTimeYYYYMMddHHmmss(mOperationTimePick.pickTimeSecond.timestamp + 10 * 60 * 1000);
        // The same strings go into the ticket fields so the getters and setAppointmentTime() use
        // the freshly picked window.
        ticketchooseEarliestTime = TimeUtil.getTimeYYYYMMddHHmmss(mOperationTimePick.pickTimeSecond.timestamp);
        ticketchooseLatestTime = TimeUtil.getTimeYYYYMMddHHmmss(mOperationTimePick.pickTimeSecond.timestamp + 10 * 60 * 1000);
        mAppointTimesOutSelect.setText(timeShow + startTimeStr + "~" + endTimeStr + "出发");

        mOnClickLiset.onSelectTime(timeShow, startTimeStr, endTimeStr);
    }

    public int getVisibilityLongTimeNoAction() {
        // VISIBLE after resultTimeOut and GONE after setCooseTimes, so callers can tell whether
        // the timeout state is showing.
        return mAppointTimesOutLy.getVisibility();
    }

    public void onDestory() {
        // Stops both intervals and empties the bar so a later countdown can start from zero.
        countTipsDisposable();
        mAppointTimesView.setProgress(0);
    }

    private void caculateTimeDown() {
        // Each starter returns early if its own subscription is still live, so calling this twice
        // does not double the ticks.
        countDownTimes();
        countDownTips();
    }

    public void setAppointmentTime() {
        // Reuses the window stored by the last pick or setCooseTimes.
        setAppointmentTime(ticketchooseEarliestTime, ticketchooseLatestTime);
    }

    /**
     * 设置预约时间 进度条
     */
    public void setAppointmentTime(String start, String end) {

        // True once the bar has reached 2000, meaning the last countdown filled it and was not
        // reset.
        boolean isRunning = mAppointTimesView.getProgress() == mAppointTimesView.getMax();
        // A live countdown or a full bar makes this a no-op, so repeated calls never restart the
        // 20 seconds.
        if ((mCountTimeDisposable != null && !mCountTimeDisposable.isDisposed()) || isRunning) {
            LogUtils.d("setAppointmentTime", "isRunning----" + isRunning);
            return;
        }
        // Empty or null times show a toast and start nothing.
        if (TextUtils.isEmpty(start)) {
            ToastUtils.showToast(mContext, "预约开始时间为空");
            return;
        }
        if (TextUtils.isEmpty(end)) {
            ToastUtils.showToast(mContext, "预约结束时间为空");
            return;
        }
        // Resetting before setCooseTimes keeps the full-bar check in countDownTimes from aborting
        // the start.
        mAppointTimesView.setProgress(0);
        setCooseTimes(start, end);
        caculateTimeDown();
    }


    private void countTimesDisposable() {
        // Disposal is skipped when the subscription is already gone or finished.
        if (mCountTimeDisposable != null && !mCountTimeDisposable.isDisposed()) {
            mCountTimeDisposable.dispose();
        }
    }


    private void countTipsDisposable() {
        if (mCountTipsDisposable != null && !mCountTipsDisposable.isDisposed()) {
            mCountTipsDisposable.dispose();
        }
        // Cancelling the tips also cancels the countdown, so every caller of this method stops
        // both.
        countTimesDisposable();
    }

    private void countDownTimes() {

        if (mCountTimeDisposable != null && !mCountTimeDisposable.isDisposed()) {
            return;
        }
        // A full bar means the previous countdown reached its end, and nothing starts until the
        // bar is reset to 0.
        if (mAppointTimesView.getProgress() == mAppointTimesView.getMax()) return;
        LogUtils.d("qhgroundtest", "time 开始------");
        // Ticks 0, 1, 2 … arrive every 10 ms on a new thread and are handled on the main thread.
        // When the UI falls behind, ticks are dropped rather than queued, and the stream ends on
        // the activity's ON_DESTROY.
        mCountTimeDisposable = Flowable.interval(0L, 10L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mHomeActivity.getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        // Every 100th tick (once a second) shows the remaining seconds; for
                        // example, tick 300 gives 20 - 3 = 17, and tick 2000 gives 0.
                        if (aLong % 100 == 0) {
                            mAppointTimesView.SetTextIsDisplayable(true);
                            long lastTime = 20-(aLong / 100);
                            LogUtils.d("qhgroundtest", "time accept: aLong =" + lastTime);
                            mAppointTimesView.setCricleText(Integer.parseInt(lastTime + ""));
                        } else {
                            mAppointTimesView.SetTextIsDisplayable(false);
                            // Since 2000 is divisible by 100, the timeout first fires on tick
                            // 2001, about 20 seconds in. resultTimeOut then disposes this stream.
                            if (aLong >= 2000) {
                                resultTimeOut();
                                mOnClickLiset.onShowTimeOut();
                            }
                        }
                        mAppointTimesView.setProgress(Integer.parseInt(aLong + ""));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("qhg", "time accept: " + throwable.getMessage());
                    }
                });
    }

    private void countDownTips() {
        if (mCountTipsDisposable != null && !mCountTipsDisposable.isDisposed()) {
            return;
        }
        // Emits 0, 1, 2 … every second on the main thread until disposed or the activity is
        // destroyed.
        mCountTipsDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mHomeActivity.getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long result) throws Exception {
                        // Cycles through four states: result 0 gives i = 1 (no dots), 1 gives 2
                        // (one dot), 2 gives 3 (two dots), and 3 gives 0 (three dots), then
                        // repeats every four seconds.
                        int i = (int) ((result + 1) % 4);
                        Log.d("lgq", "accept: " + result);
                        if (i == 1)
                            mCallTipsView.setText("正在尝试匹配车辆");
                        if (i == 2)
                            mCallTipsView.setText("正在尝试匹配车辆.");
                        if (i == 3)
                            mCallTipsView.setText("正在尝试匹配车辆..");
                        if (i == 0)
                            mCallTipsView.setText("正在尝试匹配车辆...");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    public void setCooseTimes(String starTime, String endTime) {
        this.ticketchooseEarliestTime = starTime;
        this.ticketchooseLatestTime = endTime;
        // Both strings are parsed with the "yyyy-MM-dd HH:mm:ss" pattern and then re-formatted, so
        // mCondition always holds TimeUtil's own format.
        long startTimeStamp = TimeUtil.parseStringTolong(starTime, "yyyy-MM-dd HH:mm:ss");
        long endTimeStamp = TimeUtil.parseStringTolong(endTime, "yyyy-MM-dd HH:mm:ss");
        String timeShow = TimeUtil.getFormatDate(startTimeStamp);
        mCondition.chooseEarliestTime = TimeUtil.getTimeYYYYMMddHHmmss(startTimeStamp);
        mCondition.chooseLatestTime = TimeUtil.getTimeYYYYMMddHHmmss(endTimeStamp);
        String startTimeStr = TimeUtil.getFormatTimeHHmm(startTimeStamp);
        String endTimeStr = TimeUtil.getFormatTimeHHmm(endTimeStamp);
        String timesStr = timeShow + startTimeStr + "~" + endTimeStr;
        mAppointTimesOutSelect.setText(timesStr + "出发");
        // Leaves the timeout state: the time-select row hides, the progress bar shows and the tip
        // resets to the undotted text.
        mAppointTimesOutLy.setVisibility(View.GONE);
        mAppointTimesView.setVisibility(View.VISIBLE);
        mCallTipsView.setText("正在尝试匹配车辆");
        String show = "预约出发时间: " + timesStr;
        mWaitingTimeView.setVisibility(View.GONE);
        mWaitingTimeView2.setVisibility(View.VISIBLE);
        List<String> showTips = new ArrayList<>();
        showTips.add(show);
        showTips.add("如果指定车辆无空闲时间，系统将为你匹配其他车辆");
        // The scrolling view cycles the departure window and the note about matching another
        // vehicle, in that order.
        mWaitingTimeView2.startWiths(showTips);
    }


    public void setTimeSelect(int apointDay, String start, String end, int apointTime, String phone) {
        // Only stores values. They take effect the next time the picker opens or resultTimeOut
        // runs.
        appointmentDay = apointDay;
        appointmentTime = apointTime;
        startTime = start;
        endtTime = end;
        fleetPhone = phone;
    }

    public void RecallBusFail() {
        // Empties the window sent with the next request and restores the placeholder that onClick
        // checks before allowing a recall.
        mCondition.chooseEarliestTime = "";
        mCondition.chooseLatestTime = "";
        mAppointTimesOutSelect.setText("请选择出发时间");
    }


    public void showLongTimeoutDialog() {

        // Any earlier dialog is dismissed first so at most one is on screen.
        if (mLongTimeDialog != null) {

            mLongTimeDialog.getDialog().dismiss();
        }

        View LongTimeoutView = LayoutInflater.from(mContext).inflate(R.layout.module_callbus_cancel_comfirm_dialog, null, false);
        ((TextView) LongTimeoutView.findViewById(R.id.dialog_content_tv)).setText("由于你长时间未操作，系统已自动关闭\n订单。已支付金额将原路退回。");
        ((TextView) LongTimeoutView.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseFinishLisent != null) {
                    mCloseFinishLisent.onFinishActivity();
                }
            }
        });

        // The dialog is not cancelable, so it closes only through the confirm button and whatever
        // mCloseFinishLisent does.
        mLongTimeDialog = new CenterDialog.Builder(mContext)
                .setContentView(LongTimeoutView)
                .setCancelable(false)
                .build()
                .show();
    }

    private void shutDownLongTimeDisposable() {
        // Nulling the field after disposal leaves a later check with no subscription to find.
        if (mlongtimeNoActionDisposable != null && !mlongtimeNoActionDisposable.isDisposed()) {
            mlongtimeNoActionDisposable.dispose();
            mlongtimeNoActionDisposable = null;
        }
    }
}
