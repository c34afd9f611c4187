package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * 行程路线: the stations of the trip with who gets on and off, under the route map.
 */
public class SmallBusBottomFragment extends BottomSheetDialogFragment {
    private static final String KEY_DATA = "data";

    public static SmallBusBottomFragment newInstance(SmallbusRouteBean route) {
        SmallBusBottomFragment fragment = new SmallBusBottomFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, route);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SmallbusRouteBean route = (SmallbusRouteBean) requireArguments().getSerializable(KEY_DATA);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new SmallBusRouteAdapter(route == null || route.getStationPassengerInfoList() == null
                ? new ArrayList<>() : route.getStationPassengerInfoList(), route == null ? 0 : route.getBusIndex()));
        return list;
    }
}
