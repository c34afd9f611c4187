package net.welnobex.ydbus.module.user.order.detail.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;

/**
 * 再次购票
 */
public class BuyAgainFragment extends Fragment {

    public static BuyAgainFragment newInstance(UserOrder userOrder) {
        Bundle args = new Bundle();
        args.putSerializable("extra_user_order", userOrder);
        BuyAgainFragment fragment = new BuyAgainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail_buy_again, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TextView buyAgain = view.findViewById(R.id.buy_again);
        buyAgain.setText("再次购票");
        buyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOrder userOrder = (UserOrder) getArguments().getSerializable("extra_user_order");
                BuyTicketActivity.launch(getActivity(), userOrder.routeId, userOrder.onStation, userOrder.offStation);
            }
        });
    }
}
