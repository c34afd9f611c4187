/*
 * Shows the waiting state of a vehicle booking: a cancel button, a ticking waiting-time label, a
 * matching tip with cycling dots and a marquee of messages. The constructors only inflate and find
 * views. init(BookingRouteActivity, presenter, condition) must run before any ticker or dialog is
 * used, because both tickers bind to that activity's lifecycle and both dialogs pass the shared
 * condition to the presenter's refund. Two RxJava one-second tickers deliver on the main thread:
 * countDown drives the elapsed time and countDownTips drives the dots. setVisible starts the tips
 * ticker and stops both tickers when the view is hidden.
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
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.BookingRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteContract;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class BookingMatchingView extends FrameLayout implements View.OnClickListener {
    private Context mContext;

    private TextView mWaitingTimeView, mBtnCancel;
    private MarqueeView mMarqueeView;
    private TextView mCallTipsView;
    /**
     * Holds only the latest dialog from showCancelCallBus or showCallBusTimeoutDialog;
     * dismissDialog and the 150-second check in countDown act on whichever was shown last.
     */
    private CenterCommontDialog mDialog;
    private BookingRouteActivity mHomeActivity;
    private CountDownTimer mCountDownTimer;
    private SmallBusRouteContract.ISmallBusRoutePresenter mPresenter;

    private SmallBusRouteCondition mCondition;
    private Disposable mCountDisposable;
    /**
     * Seconds waited, as last shown by the countDown ticker; showCallBusTimeoutDialog compares it
     * with 300.
     */
    private long mCurTimeMills = 0;
    /**
     * Gate for countDown: it is cleared on each start and set again only by stetIsCanCountDown, so
     * repeated countDown calls do not restart the clock.
     */
    private boolean isCanCountDown = true;
    private Disposable mCountTipsDisposable;

    public BookingMatchingView(@NonNull Context context) {
        this(context, null);
    }

    public BookingMatchingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookingMatchingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.moudle_smallbus_layout_matching_bus, this);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mWaitingTimeView = findViewById(R.id.tv_waiting_time);
        mMarqueeView = findViewById(R.id.marquee_view);
        mCallTipsView = findViewById(R.id.tv_call_tips);
    }

    /**
     * The null and already-disposed checks let this run before any ticker has started, or more
     * than once.
     */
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

    /**
     * dismiss() runs on any previous dialog before mDialog is replaced, because only the newest dialog
     * stays referenced.
     */
    private void showCancelCallBus() {
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
        }

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.module_carppol_dialog_content, null, false);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText("取消叫车？");
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setText("我们正在为您寻找车辆，请耐心等待一下");
        TextView btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        btnCancel.setText("取消叫车");
        // Confirming shows the activity's progress dialog and asks the presenter to refund with
        // refundType 0; this listener does not close the dialog, which stays up until
        // dismissDialog runs or another dialog replaces it.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                mPresenter.refund(mCondition);
            }
        });
        TextView tvContact = (TextView) contentView.findViewById(R.id.btn_confirm);
        tvContact.setText("继续等待");
        // Continue waiting only closes the dialog; the waiting ticker keeps running.
        tvContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
            }
        });

        try {
            mDialog = new CenterCommontDialog.Builder(mContext)
                    .contentView(contentView)
                    .cancelable(false)
                    .build()
                    .show();
        } catch (Exception e) {
        }
    }

    public void countDown(String time) {
        if (!isCanCountDown) {
            return;
        }
        isCanCountDown = false;
        countDisposable();
        // An empty time means the wait starts now. Otherwise time must be a decimal
        // epoch-millisecond string, and a non-numeric value throws NumberFormatException before
        // any ticker starts, with isCanCountDown already false.
        long curTime = TextUtils.isEmpty(time) ? System.currentTimeMillis() : Long.valueOf(time);
        // seconds already waited since the given start time
        int startSecond = (int) (System.currentTimeMillis() - curTime) / 1000;
        // A start time later than now gives a negative count, so it is clamped and the display
        // begins at zero.
        if (startSecond < 0) {
            startSecond = 0;
        }
        LogUtils.d("countDown", time + "  startSecond =" + startSecond);
        int finalStartSecond = startSecond;
        // Emits 0, 1, 2, … once a second starting at once, delivers on the main thread so the
        // label can be set, and ends at the activity's ON_DESTROY. Example: with a start 65 s ago,
        // startSecond is 65, so the first tick sets mCurTimeMills to 65 and the next to 66.
        mCountDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mHomeActivity.getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mCurTimeMills = aLong + finalStartSecond;
                        LogUtils.d("countDowndjs", "  mCurTimeMills =" + mCurTimeMills);

                        // TimeUtil.getTime is given milliseconds, hence the multiplication back
                        // from seconds.
                        String time = TimeUtil.getTime(mCurTimeMills * 1000, 0);
                        mWaitingTimeView.setText(time);

                        // Past 150 s the ticker stops itself, but only while a dialog is showing;
                        // with no dialog open the count keeps running.
                        if (mCurTimeMills > 150 && mDialog != null && mDialog.getDialog().isShowing()) {
                            countDisposable();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void countDownTips() {
        // Returns early while a tips ticker is live, so calling setVisible(VISIBLE) again does not
        // stack a second ticker.
        if (mCountTipsDisposable != null && !mCountTipsDisposable.isDisposed()) {
            return;
        }

        mCountTipsDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mHomeActivity.getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int time = 0;
                        // (aLong + 1) % 4 maps ticks 0, 1, 2, 3 to 1, 2, 3, 0, that is the tip
                        // with no, one, two and three trailing dots, repeating every four seconds.
                        time = (int) ((aLong + 1) % 4);
                        Log.d("lgq", "accept: " + aLong);
                        if (time == 1) {
                            mCallTipsView.setText("正在匹配车辆");
                        }
                        if (time == 2) {
                            mCallTipsView.setText("正在匹配车辆.");
                        }
                        if (time == 3) {
                            mCallTipsView.setText("正在匹配车辆..");
                        }
                        if (time == 0) {
                            mCallTipsView.setText("正在匹配车辆...");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Dismisses whichever dialog was shown last; mDialog keeps its reference afterwards.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
        }
    }

    /**
     * Stores the collaborators the dialogs and tickers use; the condition is the same object
     * passed to refund, and its refundType is overwritten there.
     */
    public void init(BookingRouteActivity homeActivity, SmallBusRouteContract.ISmallBusRoutePresenter presenter, SmallBusRouteCondition conditionBean) {
        mCondition = conditionBean;
        mHomeActivity = homeActivity;
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // The cancel tap is reported before the confirmation dialog appears, so it is
                // recorded even when the user keeps waiting.
                BuriedTrip.upLoadCancelClick();
                showCancelCallBus();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the waiting ticker is disposed on detach; the tips ticker ends through setVisible
        // or the activity's ON_DESTROY.
        countDisposable();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setCancelEnable(boolean enable) {
        mBtnCancel.setEnabled(enable);
    }

    public void setVisible(int visible) {
        setVisibility(visible);
        // Showing the view starts only the tips ticker; the waiting ticker starts separately
        // through countDown, which also needs isCanCountDown to be true.
        if (visible == VISIBLE) {
            countDownTips();
        } else {
            countDisposable();
            countTipsDisposable();
        }
    }

    public void setWaitingTime(long startTime) {
        // Writes the time elapsed since startTime, in epoch milliseconds, once; unlike countDown
        // it does not keep ticking.
        long time = System.currentTimeMillis() - startTime;
        String s = TimeUtil.getTime(time, 0);
        mWaitingTimeView.setText(s);
    }

    public void showCallBusTimeoutDialog() {
        // Any previous dialog is dismissed first, since mDialog is about to be replaced.
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
            if (mCountDownTimer != null && mCurTimeMills >= 300) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.module_callbus_cancel_comfirm_dialog, null, false);
        TextView tvContact = (TextView) contentView.findViewById(R.id.btn_confirm);
        // The timeout dialog offers only this confirm button, which closes the dialog and requests
        // the refund with refundType 0; mDialog is read at click time, so it is this dialog unless
        // another was shown since.
        tvContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                mPresenter.refund(mCondition);
            }
        });
        mDialog = new CenterCommontDialog.Builder(mContext)
                .contentView(contentView)
                .cancelable(false)
                .build()
                .show();
    }

    public void startMarquee(List<String> msg) {
        // Hands the message list to the marquee; stopMarquee stops its animation.
        mMarqueeView.startWiths(msg);
    }

    /**
     * Sets whether the next {@link #countDown(String)} call may start the waiting timer.
     *
     * @param canCountDown
     */
    public void stetIsCanCountDown(boolean canCountDown) {
        isCanCountDown = canCountDown;
    }

    public void stopMarquee() {
        mMarqueeView.stopAnim();
    }

}
