package net.welnobex.ydbus.module.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.pay.PayActivity;
import net.welnobex.ydbus.module.user.UserOrderDetailActivity;

/**
 * 待支付的订单: 下单后 15 分钟内(按服务器应答时间算)去支付
 */
public class OrderUnpaidFragment extends Fragment {
    private Disposable mCountDown;

    public static OrderUnpaidFragment newInstance(UserOrder order, String responseTime) {
        Bundle args = new Bundle();
        args.putSerializable("extra_user_order", order);
        args.putString("extra_response_time", responseTime);
        OrderUnpaidFragment fragment = new OrderUnpaidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail_unpaid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final UserOrder order = (UserOrder) getArguments().getSerializable("extra_user_order");
        String responseTime = getArguments().getString("extra_response_time");
        final long now = responseTime == null ? System.currentTimeMillis() : DateTimeUtils.parseTimestamp(responseTime);
        final TextView goToPay = view.findViewById(R.id.order_detail_bottom_go_to_paid);
        goToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayActivity.start(getActivity(), order, now);
            }
        });
        final long[] rest = {900000L - (now - DateTimeUtils.parseTimestamp(order.createDate))};
        if (rest[0] > 0) {
            mCountDown = Observable.interval(1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        rest[0] -= 1000;
                        if (rest[0] <= 0) {
                            onParentStop();
                            ((UserOrderDetailActivity) getActivity()).refreshDetail();
                        }
                        goToPay.setText(getString(R.string.go_to_pay_count_down, Math.max(rest[0], 0) / 60000, Math.max(rest[0], 0) / 1000 % 60));
                    });
        }
    }

    /**
     * 宿主停止时结束倒计时
     */
    public void onParentStop() {
        if (mCountDown != null && !mCountDown.isDisposed()) {
            mCountDown.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        onParentStop();
        super.onDestroyView();
    }
}
