/*
 * Binds each shuttle passenger to one row of the travel_passenger_item layout, filling the name
 * and phone views and showing a blank where a value is missing.
 */
package net.welnobex.ydbus.module.shuttle.user.travel;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

/**
 * 班车行程乘车人列表适配器
 */

public class TravelPassengerAdapter extends BaseRecyclerViewAdapter<ShuttlePassenger> {


    public TravelPassengerAdapter(List<ShuttlePassenger> mData) {
        super(R.layout.travel_passenger_item, mData);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttlePassenger item) {
        holder.setText(R.id.tv_passenger, item.name == null ? "" : item.name);

        // A null or empty phone blanks the tv_verify_code view; otherwise that view shows the
        // passenger's phone.
        if(item.phone == null || item.phone.isEmpty()){
            holder.setText(R.id.tv_verify_code, "");
        } else {
            holder.setText(R.id.tv_verify_code, item.phone);
        }
    }
}
