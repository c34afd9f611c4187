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
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;

/**
 * 验票失败: 在线补票
 */
public class VernifyFailFragment extends Fragment {

    public static VernifyFailFragment newInstance(UserOrder userOrder) {
        Bundle args = new Bundle();
        args.putSerializable("extra_user_order", userOrder);
        VernifyFailFragment fragment = new VernifyFailFragment();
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
        buyAgain.setText("在线补票");
        buyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof UserOrderDetailActivity) {
                    ((UserOrderDetailActivity) getActivity()).onlineBuyTicket();
                }
            }
        });
    }
}
