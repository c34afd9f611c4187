/*
 * Shows the actions for a paid order. One button's label and enabled state follow the order's
 * refund and alter flags, and a second button buys again. onViewCreated reads the order from the
 * arguments into mUserOrder, which onClick then uses. Handling of the refund tap is left to
 * UserOrderDetailActivity.
 */
package net.welnobex.ydbus.module.user.order.detail.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;

public class PaidFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onViewCreated from the arguments and stays null if none were given, in which case buy
     * again does nothing.
     */
    private UserOrder mUserOrder;

    /**
     * 跳转Web
     *
     * @param url       h5的页面路径url
     */
    private void goWeb(String titleName, String url, boolean isWhite) {
        WebBrowserActivity.launchForUrl(getActivity(),url,false);
    }

    public static PaidFragment newInstance(UserOrder userOrder) {
        Bundle args = new Bundle();
        args.putSerializable("extra_user_order",userOrder);
        PaidFragment fragment = new PaidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the buy-again button uses this listener, so the id check picks that one case. The
        // refund button has its own listener.
        if (v.getId() == R.id.orderDetailBuyAgain){
            //再次购票
            if (mUserOrder == null){
                return;
            }
            BuyTicketActivity.launch(getActivity(),mUserOrder.routeId
                            ,mUserOrder.onStation,mUserOrder.offStation);
            if (getActivity() instanceof UserOrderDetailActivity){
                getActivity().finish();
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail_paid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        if (arguments != null ){
            mUserOrder = (UserOrder) arguments.getSerializable("extra_user_order");
        }

        Button refundTicket = (Button) view.findViewById(R.id.orderDetailRefundTicket);
        Button buyAgain = (Button) view.findViewById(R.id.orderDetailBuyAgain);

        //当前订单能否退票换签的状态更新到button上
        if (mUserOrder == null){
            // Without an order the buttons keep their layout labels and get no listeners, so
            // neither one reacts.
            return;
        }

        // Both flags true gives the combined label, one flag true gives that action's label, and
        // neither gives the combined label with the button disabled. For example, canRefundTicket
        // true and canAlterTicket false shows the refund label.
        if (mUserOrder.canAlterTicket && mUserOrder.canRefundTicket) {
            refundTicket.setText(R.string.refund_or_alter);
        } else if (mUserOrder.canRefundTicket) {
            refundTicket.setText(R.string.refund);
        } else if (mUserOrder.canAlterTicket) {
            refundTicket.setText(R.string.alter);
        } else {
            //都不可以操作的话改成灰色
            refundTicket.setText(R.string.refund_or_alter);
            refundTicket.setEnabled(false);
        }

        refundTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The tap goes to the host only if it is UserOrderDetailActivity; under any other host
            // it is ignored.
            if (getActivity() instanceof UserOrderDetailActivity){
                ((UserOrderDetailActivity) getActivity()).onRefundClick();
            }
            }
        });

        buyAgain.setOnClickListener(this);

    }
}
