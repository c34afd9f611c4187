/*
 * Shows a cancelled order and lets the user start a new purchase on the same route. The order
 * comes serialized in the arguments under extra_user_order and is read only when the button is
 * tapped.
 */
package net.welnobex.ydbus.module.user.order.detail.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;

/**
 * 订单已取消
 */

public class CancleFragment extends Fragment {

    /**
     * Stores the order under extra_user_order, the key the click handler reads back. Fragment
     * arguments are kept when the fragment is recreated.
     */
    public static CancleFragment newInstance(UserOrder userOrder) {
        Bundle args = new Bundle();
        args.putSerializable("extra_user_order",userOrder);
        CancleFragment fragment = new CancleFragment();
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
                Bundle arguments = getArguments();
                if (arguments != null ){
                    UserOrder userOrder = (UserOrder) arguments.getSerializable("extra_user_order");
                    // Opens ticket buying with the cancelled order's route and its on and off
                    // stations.
                    BuyTicketActivity.launch(getActivity(),userOrder.routeId
                            ,userOrder.onStation,userOrder.offStation);
                    // The detail screen is closed only when it is the host, so going back from the
                    // purchase does not return to the cancelled order. Any other host activity
                    // stays open.
                    if (getActivity() instanceof UserOrderDetailActivity){
                        getActivity().finish();
                    }
                }
            }
        });
    }
}
