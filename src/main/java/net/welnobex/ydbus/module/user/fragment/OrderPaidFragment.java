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
import net.welnobex.ydbus.module.user.UserOrderDetailActivity;

/**
 * 已支付的订单: 退改签, 再次购票
 */
public class OrderPaidFragment extends Fragment {

    public static OrderPaidFragment newInstance(UserOrder order) {
        Bundle args = new Bundle();
        args.putSerializable("extra_user_order", order);
        OrderPaidFragment fragment = new OrderPaidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail_paid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final UserOrder order = (UserOrder) getArguments().getSerializable("extra_user_order");
        View refund = view.findViewById(R.id.orderDetailRefundTicket);
        refund.setEnabled(order.canAlterTicket || order.canRefundTicket);
        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserOrderDetailActivity) getActivity()).onRefundOrAlterClick();
            }
        });
        view.findViewById(R.id.orderDetailBuyAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyTicketActivity.launch(getActivity(), order.routeId, order.onStation, order.offStation);
            }
        });
    }
}
