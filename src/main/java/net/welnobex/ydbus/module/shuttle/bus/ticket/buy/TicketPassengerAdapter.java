/*
 * Renders one row per passenger in a list where passengers can be toggled as selected. Each bind
 * reads the passenger's isSelected flag and sets the check icon, the name colour and the row
 * border to match.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class TicketPassengerAdapter extends BaseRecyclerViewAdapter<ShuttlePassenger> {

    /**
     * All rows share the single list_item_passenger_ticket layout, so the adapter has no view-type
     * mapping.
     */
    public TicketPassengerAdapter(@NonNull List<ShuttlePassenger> data) {
        super(R.layout.list_item_passenger_ticket, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttlePassenger shuttlePassenger) {
        // Logs every bind with the passenger name under one fixed tag.
        LogUtils.d("updateSelectedPassenger", "----- " + shuttlePassenger.name);
        holder.setText(R.id.tv_name, shuttlePassenger.name);
        // Both branches set the icon, colour and background, so a reused row never keeps the look
        // of the passenger it showed before.
        if (shuttlePassenger.isSelected) {
            holder.setVisible(R.id.iv_selected, true);
            holder.setTextColor(R.id.tv_name, App.Instance().getResources().getColor(R.color.new_primary_blue));
            holder.getConvertView().setBackgroundResource(R.drawable.bg_border_corner_blue);
        } else {
            holder.setVisible(R.id.iv_selected, false);
            holder.setTextColor(R.id.tv_name, App.Instance().getResources().getColor(R.color.text_primary_black));
            holder.getConvertView().setBackgroundResource(R.drawable.bg_border_corner);
        }
    }
}
