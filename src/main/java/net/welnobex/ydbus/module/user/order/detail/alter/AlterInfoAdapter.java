/*
 * Shows the chosen ticket alterations as a vertical list, with each row giving the old departure
 * time and the new one plus modify and cancel controls whose clicks go to the adapter's item-child
 * listener. addAlterInfo either updates the entry already held for a ticket or appends a new one,
 * then redraws every row. As a DrawableDivider.DrawableProvider it sets the gaps between rows.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.localbean.AlterTicket;
import net.welnobex.ydbus.utils.StringUtils;

@Deprecated
public class AlterInfoAdapter extends BaseRecyclerViewAdapter<AlterTicket> implements DrawableDivider.DrawableProvider {

    public AlterInfoAdapter(@NonNull List<AlterTicket> data) {
        super(R.layout.adapter_alter_ticket_info, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final AlterTicket item) {

        TextView oldTimeView = (TextView) holder.getView(R.id.adapter_alter_info_tv_old_time);
        TextView desTimeView = (TextView) holder.getView(R.id.adapter_alter_info_tv_des_time);

        // Both times go through StringUtils.formatTimeConnector before they are put into their
        // format strings: the old time comes from oldTicketTime and the target time from
        // alterTicketTime.
        oldTimeView.setText(StringUtils.getString(R.string.old_alter_time, StringUtils.formatTimeConnector(item.oldTicketTime)));
        desTimeView.setText(StringUtils.getString(R.string.des_alter_time, StringUtils.formatTimeConnector(item.alterTicketTime)));

        // Both controls share the item-child listener, so the handler has to tell modify from
        // cancel by view id.
        holder.setOnItemChildClickListener(R.id.adapter_alter_info_tv_modify, new OnItemChildClickListener());
        holder.setOnItemChildClickListener(R.id.adapter_alter_info_tv_cancle, new OnItemChildClickListener());
    }

    public void addAlterInfo(AlterTicket ticketInfo) {

        // When the ticket is already present, every entry with the same ticketPrintId takes the
        // new ticketId and target time and keeps its oldTicketTime. Otherwise the ticket is
        // appended. Either way, notifyDataSetChanged rebinds all rows.
        if (mData.size() > 0 && mData.contains(ticketInfo)) {
            for (AlterTicket ticket : mData) {
                if (ticketInfo.ticketPrintId.equals(ticket.ticketPrintId)) {
                    ticket.ticketId = ticketInfo.ticketId;
                    ticket.alterTicketTime = ticketInfo.alterTicketTime;
                }
            }
        } else {
            mData.add(ticketInfo);
        }
        notifyDataSetChanged();
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first row gets a divider size of zero, and each later row gets 10dp converted to
        // pixels for the screen density.
        if (position == 0) {
            return 0;
        }
        return AndroidUtils.dp2px(App.Instance(), 10.0F);
    }
}
