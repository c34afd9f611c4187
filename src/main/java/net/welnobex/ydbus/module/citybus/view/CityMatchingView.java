/*
 * Shows a waiting screen while a city bus booking is being matched. It runs a one-second ticker
 * that animates a dotted status text, plays a marquee of messages once, and offers a cancel
 * button. The host must call init(activity, presenter, ticketId) before countDown or the cancel
 * dialog are used, because both reach through mHomeActivity and mPresenter. The cancel prompt and
 * the timeout notice share the single mDialog field, so opening one dismisses whichever is
 * showing. The ticker stops on detach or at the activity's ON_DESTROY, and it is replaced whenever
 * countDown runs again.
 */
package net.welnobex.ydbus.module.citybus.view;

import android.content.Context;
import android.os.CountDownTimer;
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
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.MarqueeView;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.citybus.CityBusAppointActivity;
import net.welnobex.ydbus.module.citybus.module.CityBusAppointContract;

public class CityMatchingView extends FrameLayout implements View.OnClickListener {
    private TextView mBtnCancel;
    private MarqueeView mMarqueeView;
    private Context mContext;
    private View mTimesLy;
    private CenterDialog mDialog;
    private CountDownTimer mCountDownTimer;

    private CityBusAppointContract.ICityBusPresenter mPresenter;
    private int mTicketId;
    private Disposable mCountDisposable;
    private CityBusAppointActivity mHomeActivity;
    private TextView mCallTipsView;
    /**
     * Holds the last tick received; ticks start at 0 and rise by one each second.
     */
    private long mCurTimeMills = 0;
    /**
     * Lets startMarquee act only on the first non-empty list after construction.
     */
    private boolean isFirst = true;

    public CityMatchingView(@NonNull Context context) {
        this(context, null);
    }

    public CityMatchingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityMatchingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Called from the three-argument constructor, which the other two delegate to. The times row
     * starts INVISIBLE.
     */
    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.moudle_smallbus_layout_matching_bus, this);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mTimesLy = findViewById(R.id.times_ly);
        mMarqueeView = findViewById(R.id.marquee_view);
        mCallTipsView = findViewById(R.id.tv_call_tips);
        isFirst = true;
        mTimesLy.setVisibility(INVISIBLE);
    }

    /**
     * A null or empty list returns before isFirst changes, so a later non-empty list can still
     * start the marquee. Once it has started, later calls are ignored even when they pass a
     * different list.
     */
    public void startMarquee(List<String> list) {
        if (null == list || list.size() == 0) {
            return;
        }
        if (!isFirst) {
            return;
        }
        isFirst = false;
        mMarqueeView.startWiths(list);
    }

    public void stopMarquee() {
        mMarqueeView.stopAnim();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                showCancelCallBus();
                break;
        }
    }

    /**
     * Any dialog still showing is dismissed first, so the new prompt replaces it in mDialog.
     */
    private void showCancelCallBus() {
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.module_carppol_dialog_content, null, false);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText("取消叫车？");
        ((TextView) contentView.findViewById(R.id.tv_content)).setText("我们正在为你寻找车辆，请耐心等待");
        TextView cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        cancel.setText("取消叫车");
        // Cancelling closes the prompt, shows the activity's progress dialog and asks the
        // presenter to refund mTicketId.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
                mHomeActivity.showProcessDialog();
                mPresenter.refundTicket(mTicketId);
            }
        });
        TextView ok = (TextView) contentView.findViewById(R.id.btn_confirm);
        ok.setText("继续等待");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
            }
        });
        // If building or showing the dialog throws, the exception is swallowed and mDialog keeps
        // its earlier value.
        try {
            mDialog = new CenterDialog.Builder(mContext).setContentView(contentView).setCancelable(false).build().show();
        } catch (Exception e) {
        }
    }


    /**
     * Overload separate from the layout setup that only stores the collaborators used by countDown
     * and the dialogs.
     */
    public void init(CityBusAppointActivity activity, CityBusAppointContract.ICityBusPresenter presenter, int ticketId) {
        mTicketId = ticketId;
        mHomeActivity = activity;
        mPresenter = presenter;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }


    /**
     * countDisposable runs first so repeated calls leave one ticker updating the text. interval(0,
     * 1, SECONDS) emits 0 at once and then 1, 2 and so on each second on the io scheduler.
     * onBackpressureDrop discards ticks the main thread has not taken yet. bindUntilEvent ends the
     * stream when the activity reaches ON_DESTROY.
     */
    public void countDown() {
        countDisposable();
        mCountDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mHomeActivity.getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LogUtils.d("matching", "accept: aLong = " + aLong);
                        mCurTimeMills = aLong;
                        stetIsCanCountDown(aLong);
                    }
                }, new Consumer<Throwable>() {
                    // An error ends the stream without any handling here, and the label keeps its
                    // last text.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Does nothing when no ticker exists or when it is already disposed.
     */
    public void countDisposable() {
        if (mCountDisposable != null && !mCountDisposable.isDisposed()) {
            mCountDisposable.dispose();
            mCountDisposable = null;
        }
    }

    /**
     * (aLong + 1) % 4 gives 1, 2, 3, 0 for ticks 0, 1, 2, 3. The label therefore shows the base
     * text with no dot, then one, two and three dots, repeating every four seconds. For example,
     * tick 5 gives 6 % 4 = 2, which is one dot.
     */
    public void stetIsCanCountDown(long aLong) {
        int codeType = (int) ((aLong + 1) % 4);
        Log.d("matching", "accept: " + aLong);
        switch (codeType) {
            case 0:
                mCallTipsView.setText("预约成功...");
                break;
            case 1:
                mCallTipsView.setText("预约成功");
                break;
            case 2:
                mCallTipsView.setText("预约成功.");
                break;
            case 3:
                mCallTipsView.setText("预约成功..");
                break;
        }
    }


    /**
     * Stopping the ticker here keeps it from updating mCallTipsView after this view leaves the
     * window, even while the activity still lives.
     */
    @Override
    protected void onDetachedFromWindow() {
        countDisposable();
        super.onDetachedFromWindow();
    }

    /**
     * 未匹配成功
     */
    public void showCallBusTimeoutDialog() {
        // Replaces any dialog that is showing before the timeout notice is built.
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

        }
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.module_callbus_cancel_comfirm_dialog, null, false);
        TextView textView = (TextView) dialogView.findViewById(R.id.dialog_content_tv);
        textView.setText("很抱歉，您的行程未匹配成功，\n系统已为您取消订单。退款将\n在3个工作日内原路退回。");
        // Confirming closes the notice and finishes the host activity, which leaves the booking
        // screen.
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.getDialog().dismiss();
                mHomeActivity.finish();
            }
        });
        // Unlike the cancel prompt, this call has no try block, so a failure to show propagates to
        // the caller.
        mDialog = new CenterDialog.Builder(mContext).setContentView(dialogView).setCancelable(false).build().show();
    }

    /**
     * mDialog stays set after this, so the next dialog method dismisses it again before replacing
     * it.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
        }
    }
}
