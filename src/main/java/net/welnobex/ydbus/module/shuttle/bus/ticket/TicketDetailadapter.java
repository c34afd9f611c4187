/*
 * Binds each TicketMoreButtonBean in the list to one row of the action-item layout, putting its
 * buttonName in the label and its imageResources id in the icon.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.smartbusbean.TicketMoreButtonBean;

public class TicketDetailadapter extends BaseRecyclerViewAdapter<TicketMoreButtonBean> {
    public TicketDetailadapter(@NonNull List<TicketMoreButtonBean> data) {
        super(R.layout.module_smallbus_layout_ticket_actions_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TicketMoreButtonBean item) {
        ImageView imageView = holder.getView(R.id.iv_action);
        holder.setText(R.id.tv_action_name,item.buttonName);
        // imageResources is passed to setImageResource, so it must be a valid drawable resource
        // id; an invalid id leaves the icon unset or fails inside the image view.
        imageView.setImageResource(item.imageResources);

    }
}
