/*
 * Panel shown while waiting for a ride call to be matched. It counts elapsed wait seconds into
 * mWaitingTimeView, cycles a dotted calling tip in mCallTipsView, forwards tip lists to the
 * embedded MarqueeView, and offers cancellation through a confirmation dialog. init(activity,
 * presenter, condition) must run before the timers or dialogs are used. The timers bind to the
 * activity's lifecycle, and the dialogs call the presenter's refund with the shared condition.
 * Both timers are RxJava one-second intervals observed on the main thread. They end at the
 * activity's ON_DESTROY, on detach, or on setVisible with a non-visible value. A new dialog always
 * dismisses the one in mDialog first.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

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

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteCondition;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteContract;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class MatchingView extends FrameLayout implements View.OnClickListener {

    private MarqueeView mMarqueeView;
    private Context mContext;
    /**
     * Holds elapsed seconds, not milliseconds: countDown multiplies it by 1000 before formatting,
     * and the timeout dialog zeroes it.
     */
    private long mCurTimeMills = 0;
    private CenterDialog mDialog;
    /**
     * Subscription of the wait counter started by countDown.
     */
    private Disposable mCountDisposable;
    private TextView mWaitingTimeView;
    private TextView mBtnCancel;
    private CitypoolRouteActivity mHomeActivity;
    private CitypoolRouteContract.ICitypoolRoutePresenter mPresenter;
    private CitypoolRouteCondition mCondition;
    /**
     * Subscription of the tip animation. Once set it stays non-null, which onAttachedToWindow uses
     * to tell whether tips ran before.
     */
    private Disposable mCountTipsDisposable;
    private TextView mCallTipsView;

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
        inflate(context, R.layout.moudle_citypool_layout_matching_bus, this);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mWaitingTimeView = (TextView) findViewById(R.id.tv_waiting_time);
        mMarqueeView = (MarqueeView) findViewById(R.id.marquee_view);
        mCallTipsView = (TextView) findViewById(R.id.tv_call_tips);
    }

    /**
     * Stops the wait counter if it is running; a null or already disposed subscription is left as
     * is.
     */
    private void countDisposable() {
        if (mCountDisposable != null) {
            if (!mCountDisposable.isDisposed()) {
                mCountDisposable.dispose();
            }
        }
    }

    private void countTipsDisposable() {
        if (mCountTipsDisposable != null) {
            if (!mCountTipsDisposable.isDisposed()) {
                mCountTipsDisposable.dispose();
            }
        }
    }

    /**
     * The layout's btn_cancel carries the confirming cancel-call action, and btn_confirm the
     * keep-waiting one. Confirming shows the activity's progress dialog, sets refundType to 0 and
     * asks the presenter for a refund, without dismissing this dialog. The dialog is built
     * non-cancelable, and any exception while building or showing it is ignored.
     */
    private void showCancelCallBus() {
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
        }
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.module_carppol_dialog_content, null, false);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvTitle.setText("取消叫车？");
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        tvContent.setText("我们正在为您寻找车辆，请耐心等待一下");

        TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_cancel);
        btnConfirm.setText("取消叫车");

        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                mPresenter.refund(mCondition);
            }
        });
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_confirm);
        btnCancel.setText("继续等待");
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
            }
        });
        try {
            mDialog = new CenterDialog.Builder(mContext).setContentView(dialogView).setCancelable(false).build().show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener.
        switch (v.getId()) {
            case R.id.btn_cancel:
                showCancelCallBus();
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the tips only if they ran before and the view is visible. The wait counter is
        // not restarted here, so countDown has to be called again after a reattach.
        if (mCountTipsDisposable != null && getVisibility() == VISIBLE) {
            countDownTips();
        }
    }

    /**
     * Disposes the wait counter and the tip animation before the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        countDisposable();
        countTipsDisposable();
        super.onDetachedFromWindow();
    }

    public void dismissDialog(){
        if (mDialog != null){
            mDialog.getDialog().dismiss();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * offsetTime is the wait start as epoch milliseconds in text. Null or empty starts from zero,
     * and non-numeric text throws NumberFormatException. The difference to now is cast to int
     * before dividing by 1000. Example: a start 90,000 ms ago gives 90, so ticks 0, 1, 2 show 90,
     * 91, 92 seconds through TimeUtil.getTime.
     */
    public void countDown(String offsetTime) {
        countDisposable();
        long startTime = TextUtils.isEmpty(offsetTime) ? System.currentTimeMillis() : Long.valueOf(offsetTime);
        final int finalStartSecond = (int) (System.currentTimeMillis() - startTime) / 1000;
        // An initial delay of 0 emits at once, so the clock shows a value without waiting a
        // second; ticks the consumer cannot take yet are dropped rather than queued.
        mCountDisposable = Flowable.interval(0, 1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(mHomeActivity.getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                mCurTimeMills = aLong + finalStartSecond;
                                String text = TimeUtil.getTime(mCurTimeMills * 1000, 0);
                                mWaitingTimeView.setText(text);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
    }

    /**
     * Returns early while a live subscription exists, so repeated calls never stack timers; a
     * disposed one is replaced.
     */
    public void countDownTips() {
        if (mCountTipsDisposable != null) {
            if (!mCountTipsDisposable.isDisposed()) {
                return;
            }
        }
        mCountTipsDisposable = Flowable.interval(0, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mHomeActivity.getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Tick n maps to level (n + 1) % 4, so ticks 0, 1, 2, 3 show the tip with
                        // zero, one, two and three dots, repeating every four seconds.
                        int level = (int) ((aLong + 1) % 4);
                        Log.d("lgq", "accept: " + aLong);
                        if (level == 1) {
                            mCallTipsView.setText("叫车中");
                        }
                        if (level == 2) {
                            mCallTipsView.setText("叫车中.");
                        }
                        if (level == 3) {
                            mCallTipsView.setText("叫车中..");
                        }
                        if (level == 0) {
                            mCallTipsView.setText("叫车中...");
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
     * Must run before any timer starts or a cancel dialog is confirmed. condition is shared, and
     * refundType is written into it before each refund.
     */
    public void init(CitypoolRouteActivity activity, CitypoolRouteContract.ICitypoolRoutePresenter presenter, CitypoolRouteCondition condition) {
        mCondition = condition;
        mHomeActivity = activity;
        mPresenter = presenter;
    }

    public void setCancelEnable(boolean isEnable) {
        mBtnCancel.setEnabled(isEnable);
    }

    /**
     * Showing starts only the tip animation, and the wait counter needs its own countDown call;
     * any other value stops both timers.
     */
    public void setVisible(int visibility) {
        setVisibility(visibility);
        if (visibility == VISIBLE) {
            countDownTips();
        } else {
            countDisposable();
            countTipsDisposable();
        }
    }

    /**
     * Stops and zeroes the wait counter before asking. Both buttons restart counting from zero
     * with countDown(null); the cancel button does so before the refund request.
     */
    public void showCallBusTimeout() {
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
        }
        countDisposable();
        mCurTimeMills = 0;
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.module_carppol_dialog_content, null, false);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvTitle.setText("暂无合适的动态公交");
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        tvContent.setText("您可以继续等待，或者过会儿再呼叫");

        TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_cancel);
        btnConfirm.setText("取消叫车");

        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    mHomeActivity.showProcessDialog();
                    mCondition.refundType = 0;
                    countDown(null);
                    mPresenter.refund(mCondition);
            }
        });
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_confirm);
        btnCancel.setText("继续等待");
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
                countDown(null);
            }
        });
        try {
            mDialog = new CenterDialog.Builder(mContext).setContentView(dialogView).setCancelable(false).build().show();
        } catch (Exception e) {
        }
    }

    /**
     * Delegates to MarqueeView.startWiths, which ignores a null or empty list.
     */
    public void startMarquee(List<String> tips) {
         mMarqueeView.startWiths(tips);
    }

    /**
     * Stops the rotation but leaves the marquee visible with its current text.
     */
    public void stopMarquee() {
        mMarqueeView.stopAnim();
    }

}
