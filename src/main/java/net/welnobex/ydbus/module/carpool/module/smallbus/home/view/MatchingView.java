/*
 * Shows the waiting state while a small-bus ride request is matched: elapsed waiting time, an
 * animated matching label, a marquee of messages, and dialogs for cancelling or timing out. The
 * host must call init(activity, presenter, condition) first, because the tickers and dialogs read
 * those fields. Two RxJava interval streams observed on the main thread drive the label and the
 * elapsed-time text. Both end at the activity's ON_DESTROY and are disposed on detach or hide.
 * Dialog buttons and the timeout countdown end in presenter.refund or activity.continueCall, and
 * most of them re-arm isCanCountDown so the next countDown call runs.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.os.CountDownTimer;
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

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.buried.BuriedTrip;
import net.welnobex.ydbus.module.carpool.dialog.CenterCommontDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteContract;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

/**
 * description: 匹配司机View
 */
public class MatchingView extends FrameLayout implements View.OnClickListener {

    private TextView mBtnCancel;
    private TextView mCallTipsView;
    private TextView mWaitingTimeView;
    private MarqueeView mMarqueeView;
    private Context mContext;
    private CenterCommontDialog mDialog;
    private CountDownTimer mCountDownTimer;
    /**
     * Despite its suffix this holds whole elapsed seconds set by countDown's ticks, and is
     * compared against 150 and 300.
     */
    private long mCurTimeMills = 0;
    /**
     * countDown clears it on entry, so later countDown calls are ignored until a dialog action,
     * the timer's onFinish or stetIsCanCountDown sets it back to true.
     */
    private boolean isCanCountDown = true;//是否可以执行倒计时，只有取消/继续呼车之后才可以执行
    /**
     * Subscription of the elapsed-time ticker from countDown; disposed by countDisposable.
     */
    private Disposable mCountDisposable;
    /**
     * Subscription of the animated label ticker; kept non-null after disposal so
     * onAttachedToWindow can tell it was started before.
     */
    private Disposable mCountTipsDisposable;
    private SmallBusRouteCondition mCondition;
    private SmallBusRouteActivity mHomeActivity;
    private SmallBusRouteContract.ISmallBusRoutePresenter mPresenter;

    public MatchingView(@NonNull Context context) {
        this(context, null);
    }

    public MatchingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.moudle_smallbus_layout_matching_bus, this);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mWaitingTimeView = findViewById(R.id.tv_waiting_time);
        mMarqueeView = findViewById(R.id.marquee_view);
        mCallTipsView = findViewById(R.id.tv_call_tips);
    }


    /**
     * Must run before countDown, countDownTips, setVisible(VISIBLE) or any dialog method, since
     * all of them dereference these fields.
     */
    public void init(SmallBusRouteActivity activity, SmallBusRouteContract.ISmallBusRoutePresenter presenter, SmallBusRouteCondition condition) {
        mCondition = condition;
        mHomeActivity = activity;
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {//取消用车
            BuriedTrip.upLoadCancelClick();
            showCancelCallBus();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A disposed subscription is still non-null, so a label ticker that was running before
        // detach is started again on reattach, but only while this view is VISIBLE.
        if (mCountTipsDisposable != null && getVisibility() == VISIBLE) {
            countDownTips();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The waiting-time ticker, the tips ticker and the timeout dialog countdown are stopped
        // here. The tips ticker starts again when the view is attached again.
        countDisposable();
        countTipsDisposable();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDetachedFromWindow();
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    //设置取消按钮状态
    public void setCancelEnable(boolean isEnable) {
        mBtnCancel.setEnabled(isEnable);
    }


    /**
     * Showing starts the label ticker, which is idempotent. Hiding stops both tickers; the timeout
     * countdown and dialog are left as they are.
     */
    public void setVisible(int visible) {
        setVisibility(visible);
        if (visible == VISIBLE) {
            countDownTips();
        } else {
            countDisposable();
            countTipsDisposable();
        }
    }

    private void countDisposable() {
        if (mCountDisposable != null && !mCountDisposable.isDisposed()) {
            mCountDisposable.dispose();
        }
    }

    private void countTipsDisposable() {
        if (mCountTipsDisposable != null && !mCountTipsDisposable.isDisposed()) {
            mCountTipsDisposable.dispose();
        }
    }

    public void setWaitingTime(long orderTime) {
        // Passes the milliseconds elapsed since orderTime to TimeUtil.getTime and shows the result
        // once; countDown keeps it updated afterwards.
        String countDown = TimeUtil.getTime(System.currentTimeMillis() - orderTime, 0);
        this.mWaitingTimeView.setText(countDown);
    }

    /**
     * 呼车超时检查：超过300秒弹出取消确认对话框，否则弹出带倒计时的超时对话框
     *
     * @param orderTime 呼车时间（毫秒）
     */

    public void checkTimeouts(long orderTime) {
        // Example: a request made 320 000 ms ago gives 320, which is at least 300, so the final
        // confirm dialog opens. At 120 000 ms the result is 120 and showCallBusTimeout(120) runs.
        int currentSecond = (int) (System.currentTimeMillis() - orderTime) / 1000;
        LogUtils.d("checkTimeouts", "720000 callTime = " + orderTime + "  finalStartSecond = " + currentSecond);
        if (currentSecond >= 150 * 2) {
            showCallBusTimeoutDialog();
        } else
            showCallBusTimeout(currentSecond);
    }

    public void countDown(String currentTime) {
        if (!isCanCountDown) // 执行取消/继续呼车之后 马上到达倒计时的时候不执行倒计时
            return;
        isCanCountDown = false;
        countDisposable();
        long startTime;
        // Empty or null text means "now", so the ticker starts from 0. Otherwise the text must be
        // epoch milliseconds in digits, or Long.valueOf throws NumberFormatException.
        if (TextUtils.isEmpty(currentTime))
            startTime = System.currentTimeMillis();
        else
            startTime = Long.valueOf(currentTime);
        int startSecond = (int) (System.currentTimeMillis() - startTime) / 1000;
        // A start time in the future would give a negative count, so it is clamped to 0.
        startSecond = startSecond >= 0 ? startSecond : 0;
        final int finalStartSecond = startSecond;
        LogUtils.d("countDown", currentTime + "  startSecond =" + startSecond);
        // interval emits 0 at once and then one value per second. It ticks on an io thread, but
        // the text is set on the main thread, and ticks that arrive while the UI is busy are
        // dropped.
        mCountDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mHomeActivity.getLifecycleProvider().<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Example: if the request was 10 s ago, the ticks 0, 1, 2 give 10, 11, 12
                        // seconds, each formatted from milliseconds.
                        mCurTimeMills = aLong + finalStartSecond;
                        LogUtils.d("countDowndjs", "  mCurTimeMills =" + mCurTimeMills);
                        String waitTime = TimeUtil.getTime(mCurTimeMills * 1000, 0);
                        mWaitingTimeView.setText(waitTime);
                        // Past 150 seconds, the ticker stops only while the timeout dialog is
                        // showing, so the displayed time freezes at that value.
                        if (mCurTimeMills > 150) {
                            if (mDialog != null && mDialog.getDialog().isShowing()) {
                                countDisposable();
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void countDownTips() {
        // Returns while a live subscription exists, so repeated calls never stack tickers.
        if (mCountTipsDisposable != null && (!mCountTipsDisposable.isDisposed())) {
            return;
        }
        mCountTipsDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mHomeActivity.getLifecycleProvider().<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Tick 0 maps to 1 (no dots), 1 to 2 (one dot), 2 to 3 (two dots) and 3 to
                        // 0 (three dots), giving a 4-second cycle.
                        int index = (int) ((aLong + 1) % 4);
                        Log.d("lgq", "accept: " + aLong);
                        if (index == 1) {
                            mCallTipsView.setText("正在匹配车辆");
                        } if (index == 2) {
                            mCallTipsView.setText("正在匹配车辆.");
                        } if (index == 3) {
                            mCallTipsView.setText("正在匹配车辆..");
                        } if (index == 0) {
                            mCallTipsView.setText("正在匹配车辆...");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: "+throwable.getMessage());
                    }
                });
    }

    public void dismissDialog() {
        // Dismisses whichever dialog was built last, whether timeout, final timeout or cancel
        // prompt.
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
        }
    }

    /**
     * 呼车未超过300秒时弹出---选择取消或继续呼车，取消按钮倒计时结束后自动取消
     */

    public void showCallBusTimeout(final int countTime) {
        // mDialog holds only the latest dialog. Any previous one gets dismiss() before it is replaced.
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }
        // Inflated without a parent; the dialog builder supplies the container.
        final View content = LayoutInflater.from(mContext).inflate(R.layout.module_callbus_dialog, null, false);
        final TextView btnCancel = content.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel path: shows a progress dialog, asks the presenter for a refund with type
                // 0, re-arms countDown, and stops the countdown so onFinish cannot refund a second
                // time.
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                isCanCountDown = true;
                mPresenter.refund(mCondition);
                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();
                mDialog.getDialog().dismiss();
            }
        });
        TextView btnComfirm = content.findViewById(R.id.btn_confirm);
        btnComfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue path: closes the dialog, re-arms countDown and asks the activity to
                // keep calling; no refund is made.
                mDialog.getDialog().dismiss();
                isCanCountDown = true;
                mHomeActivity.continueCall();
                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();
            }
        });
        // Exceptions from building or showing the dialog are caught and ignored; in that case no
        // countdown timer is created.
        try {
            mDialog = new CenterCommontDialog.Builder(mContext)
                    .contentView(content)
                    .cancelable(false)
                    .build()
                    .show();
            // Example: at 120 s elapsed the timer runs 30 000 ms and the button counts down from
            // 29 or 30. At 150 s or more the length is zero or below, and CountDownTimer.start
            // calls onFinish at once, which requests the refund.
            mCountDownTimer = new CountDownTimer((150 - countTime) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 29 999 ms remaining is shown as 29 seconds.
                    btnCancel.setText("取消" + "(" + millisUntilFinished / 1000 + "S)");
                }

                @Override
                public void onFinish() {
                    // When the time runs out, the cancel path runs automatically: the dialog
                    // closes and a type-0 refund is requested.
                    btnCancel.setText("取消");
                    mDialog.getDialog().dismiss();
                    LogUtils.d("countDown", "onFinish 倒计时时间到-----");
                    isCanCountDown = true;
                    mCondition.refundType = 0;
                    mPresenter.refund(mCondition);
                    if (mCountDownTimer != null)
                        mCountDownTimer.cancel();
                }
            }.start();
        } catch (Exception e) {
        }
    }

    /**
     * 呼车达到300秒时弹出，手动确认取消这一次呼车
     */

    public void showCallBusTimeoutDialog() {
        // The old dialog is always dismissed, but its countdown is cancelled only once the elapsed
        // ticker has reached 300 seconds. Below that a running timer keeps going.
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
            if (mCountDownTimer != null && mCurTimeMills >= 300) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }
        final View content = LayoutInflater.from(mContext).inflate(R.layout.module_callbus_cancel_comfirm_dialog, null, false);

        // Only the confirm button gets a listener here. It closes the dialog and then requests the
        // type-0 refund, without touching isCanCountDown.
        TextView btnCancel = content.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                mPresenter.refund(mCondition);
            }
        });

        mDialog = new CenterCommontDialog.Builder(mContext)
                .contentView(content)
                .cancelable(false)
                .build()
                .show();
    }

    /**
     * 这一次呼车之后取消/继续呼车就不需要执行倒计时了
     */
    public void stetIsCanCountDown(boolean isCountDown) {
        // Lets the host re-arm or block countDown directly, for the case where the cancel or
        // continue step happened outside this view's dialogs.
        isCanCountDown = isCountDown;
    }

    /**
     * 呼车的时候弹出取消叫车对话框
     */
    private void showCancelCallBus() {
        // The previous dialog gets dismiss() first, so mDialog refers to the one just built.
        if (mDialog != null)
            mDialog.getDialog().dismiss();
        // Reuses a generic title, content and two-button layout, filling in the cancel-call texts.
        View content = LayoutInflater.from(mContext).inflate(R.layout.module_carppol_dialog_content, null, false);
        TextView title = content.findViewById(R.id.tv_title);
        title.setText("取消叫车？");
        TextView tvContent = content.findViewById(R.id.tv_content);
        tvContent.setText("我们正在为您寻找车辆，请耐心等待一下");
        TextView btnCancel = content.findViewById(R.id.btn_cancel);
        btnCancel.setText("取消叫车");
        // Requests the refund without calling dismiss() on this dialog. dismissDialog acts on whatever
        // mDialog holds.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                mPresenter.refund(mCondition);
            }
        });

        TextView btnContinue = content.findViewById(R.id.btn_confirm);
        btnContinue.setText("继续等待");
        btnContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue waiting only closes the prompt; the tickers and any timeout countdown
                // keep running.
                mDialog.getDialog().dismiss();
            }
        });
        try {
            mDialog = new CenterCommontDialog.Builder(mContext)
                    .contentView(content)
                    .cancelable(false)
                    .build()
                    .show();
        } catch (Exception e) {

        }

    }


    public void startMarquee(List<String> news) {
        // Forwards to the marquee, which ignores an empty or null list.
        mMarqueeView.startWiths(news);
    }

    public void stopMarquee() {
        mMarqueeView.stopAnim();
    }

}
