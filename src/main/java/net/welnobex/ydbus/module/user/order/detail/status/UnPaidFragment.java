/*
 * Shows an unpaid order with cancel and pay buttons and a payment countdown on the pay button.
 * onViewCreated reads the order and a base time string from the arguments and wires the buttons.
 * It then computes the time left from the order's createDate and starts a one-second ticker that
 * rewrites the button text. The ticker is held in mSubscribe, which setCancleCountDown and
 * onDestroy dispose. When time runs out, the host is told through onCountDownFinish.
 */
package net.welnobex.ydbus.module.user.order.detail.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.common.pay.PayActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;

/**
 * 待支付状态订单
 */

public class UnPaidFragment extends Fragment {

    private static final String BASE_COUNT_DOWN_TIME = "base_count_time";

    private TextView mBtnGoToPay;
    /**
     * 剩余毫秒数
     */
    private long mRestMills;
    /**
     * Current countdown subscription, null until a view is created with time left.
     */
    private Disposable mSubscribe;
    private UserOrder mUserOrder;
    /**
     * Time string passed to PayActivity after conversion by DateTimeUtils. Pay taps are ignored
     * while it is null.
     */
    private String mBaseCountDownTime;

    public static UnPaidFragment newInstance(UserOrder userOrder,String baseCountDownTime) {
        Bundle args = new Bundle();
        args.putSerializable("extra_user_order",userOrder);
        args.putString(BASE_COUNT_DOWN_TIME,baseCountDownTime);
        UnPaidFragment fragment = new UnPaidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail_unpaid, container, false);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker so it does not keep firing after the fragment is gone.
        if (mSubscribe != null && !mSubscribe.isDisposed()){
            mSubscribe.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView orderDetailCancelOrder = (TextView) view.findViewById(R.id.orderDetailCancelOrder);
        mBtnGoToPay = (TextView) view.findViewById(R.id.order_detail_bottom_go_to_paid);

        Bundle arguments = getArguments();
        if (arguments != null ){
            mUserOrder = (UserOrder) arguments.getSerializable("extra_user_order");
            mBaseCountDownTime = arguments.getString(BASE_COUNT_DOWN_TIME);
        }

        // Without an order nothing is wired and no countdown starts.
        if (mUserOrder == null){
            return;
        }

        orderDetailCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消订单
                FragmentActivity activity = getActivity();
                if (activity instanceof UserOrderDetailActivity){
                    ((UserOrderDetailActivity) activity).onCancleClick();
                }
            }
        });

        mBtnGoToPay.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                if (mBaseCountDownTime == null) return;
                // Opens payment with the order and the converted base time. The detail screen is
                // then closed if it is the host.
                PayActivity.launch(getActivity(),mUserOrder,DateTimeUtils.formatyyyyMMddHHmm2Time(mBaseCountDownTime));
              if (getActivity() instanceof UserOrderDetailActivity){
                getActivity().finish();
              }
              }
            });

        // 如果是待支付，显示倒计时
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        // If createDate cannot be parsed, the current time is used instead, which gives a full
        // countdown.
        try {
            date = dateFormat.parse(mUserOrder.createDate);
        } catch (Exception e) {
            date = new Date();
        }

        // Time left is 900000 ms (15 minutes) minus the time since creation. For example, an order
        // created 5 minutes ago gives 900000 - 300000 = 600000 ms. An order older than 15 minutes
        // gives zero or less, and no ticker starts.
        mRestMills = 900000L - (System.currentTimeMillis() - date.getTime());

        // A ticker left from an earlier view of this fragment is stopped before a new one starts.
        setCancleCountDown();

        if (mRestMills > 0){
            // The first tick comes after one second and each tick removes 1000 ms, so the
            // countdown text first appears one second after the view is created.
            mSubscribe = Observable.interval(1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {

                            mRestMills -= 1000;

                            // On reaching zero the ticker disposes itself and notifies the host
                            // once. The text is still updated for this last tick.
                            if (mRestMills <= 0){
                                mSubscribe.dispose();
                                if (getActivity() instanceof UserOrderDetailActivity){
                                    ((UserOrderDetailActivity) getActivity()).onCountDownFinish();
                                }
                            }

                            // Whole minutes and leftover seconds of the time left, shown through
                            // go_to_pay_count_down. For example, 599000 ms gives 9 and 59.
                            long minis = (mRestMills / 1000 / 60) ;
                            long seconds = (mRestMills /1000 % 60) ;
                            if (mBtnGoToPay != null){
                              mBtnGoToPay.setText(getActivity().getString(R.string.go_to_pay_count_down,
                                  minis, seconds));
                            }
                        }
                    });
        }

    }

    /**
     * Disposes the current ticker if one is running, and does nothing when none exists or it is
     * already disposed.
     */
    public void setCancleCountDown(){
        if (mSubscribe != null && !mSubscribe.isDisposed()){
            mSubscribe.dispose();
        }
    }
}
