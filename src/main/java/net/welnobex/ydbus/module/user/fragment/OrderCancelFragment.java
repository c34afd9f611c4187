package net.welnobex.ydbus.module.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;

/**
 * 交易关闭的订单: 重新购票
 */
public class OrderCancelFragment extends Fragment {

    public static OrderCancelFragment newInstance(UserOrder order) {
        Bundle args = new Bundle();
        args.putSerializable("extra_user_order", order);
        OrderCancelFragment fragment = new OrderCancelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail_cancle, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.order_detail_bottom_paid_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOrder order = (UserOrder) getArguments().getSerializable("extra_user_order");
                BuyTicketActivity.launch(getActivity(), order.routeId, order.onStation, order.offStation);
            }
        });
    }
}
