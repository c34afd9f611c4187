/*
 * Shows a preordained order with three actions: opening the common-question help page, asking the
 * host activity to cancel the preordain, and starting a new purchase on the order's route. Unlike
 * the sibling status fragments, it stores the order under the USER_ORDER key, and reads it only
 * when buy again is tapped.
 */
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
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;

/**
 * 已预定
 */

public class PreordainFragment extends Fragment {

  /**
   * Argument key for the serialized order. newInstance writes it and the buy-again handler reads
   * it, so both must use the same value.
   */
  private static final String USER_ORDER = "user_order";

  public static PreordainFragment newInstance(UserOrder userOrder) {
    Bundle args = new Bundle();
    args.putSerializable(USER_ORDER,userOrder);
    PreordainFragment fragment = new PreordainFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_order_detail_preordain, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WebBrowserActivity.launchForUrl(getActivity(), ConfigParameter.H5_COMMOM_QUESTION,false);
      }
    });
    TextView buyAgain = (TextView) view.findViewById(R.id.buy_again);
    TextView cancelPreordain = (TextView) view.findViewById(R.id.cancel_preordain);
    cancelPreordain.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancelling is delegated to UserOrderDetailActivity, and under any other host the tap
        // does nothing.
        if (getActivity() instanceof UserOrderDetailActivity){
          ((UserOrderDetailActivity) getActivity()).cancelPreordain();
        }
      }
    });
    buyAgain.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle arguments = getArguments();
        if (arguments != null ){
          UserOrder userOrder = (UserOrder) arguments.getSerializable(USER_ORDER);
          // Unlike the cancelled and paid screens, this screen stays open after the purchase is
          // launched.
          BuyTicketActivity.launch(getActivity(),userOrder.routeId
                  , userOrder.onStation, userOrder.offStation);
        }
      }
    });
  }

}
