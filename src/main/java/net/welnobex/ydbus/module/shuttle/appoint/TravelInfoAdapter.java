/*
 * Binds passenger rows, showing a masked name and the last four characters of the phone number as
 * a verify code.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

/**
 * 乘客信息适配器
 */
public class TravelInfoAdapter extends BaseRecyclerViewAdapter<ShuttlePassenger> {

    public TravelInfoAdapter(List<ShuttlePassenger> data) {
        super(R.layout.travel_info_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttlePassenger item) {
        // Placeholder used when the name is null or empty.
        String name = "- -";
        if (item.name != null && !item.name.isEmpty()) {
            name = item.name;
            // Masks the name: "AB" becomes "A*", "ABCD" becomes "A*D", and a single character is
            // shown unchanged.
            if (name.length() == 2) {
                name = name.substring(0, 1) + "*";
            } else if (name.length() > 2) {
                name = name.substring(0, 1) + "*" + name.substring(name.length() - 1);
            }
        }
        holder.setText(R.id.tv_passenger, name);

        if (item.phone != null && !item.phone.isEmpty()) {
            // Shows the last four characters, so "13812345678" shows "5678". A shorter value is
            // shown whole, and a missing one is shown blank.
            if (item.phone.length() >= 4) {
                holder.setText(R.id.tv_verify_code, item.phone.substring(item.phone.length() - 4));
            } else {
                holder.setText(R.id.tv_verify_code, item.phone);
            }
        } else {
            holder.setText(R.id.tv_verify_code, "");
        }


    }
}
