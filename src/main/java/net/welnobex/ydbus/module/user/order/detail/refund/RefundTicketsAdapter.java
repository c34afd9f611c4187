/*
 * Binds each RefundTicketInfo to the adapter_refund_ticket row. It fills the week, day and month
 * text, adding the 月 suffix to the month, and marks the row view selected from the item's
 * isSelected flag.
 */
package net.welnobex.ydbus.module.user.order.detail.refund;

import android.widget.TextView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.ydbus.R;

@Deprecated
public class RefundTicketsAdapter extends BaseRecyclerViewAdapter<RefundTicketInfo> {

    public RefundTicketsAdapter(List<RefundTicketInfo> data) {
        super(R.layout.adapter_refund_ticket, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RefundTicketInfo item) {
        holder.itemView.setSelected(item.isSelected);
        holder.setText(R.id.tv_refund_ticket_week, item.getWeekStr());
        holder.setText(R.id.tv_refund_ticket_day, item.getDayStr());
        holder.setText(R.id.tv_refund_ticket_month, item.getMonthStr() + "月");
        TextView tvMonth = ((TextView) holder.getView(R.id.tv_refund_ticket_month));
        TextView tvDay = ((TextView) holder.getView(R.id.tv_refund_ticket_day));
        // Selected items draw month and day in the opaque 0xff form of the orange. Unselected
        // items use alpha 0x66, so the same hue appears faded.
        if (item.isSelected) {
            tvMonth.setTextColor(0xfff2a127);
            tvDay.setTextColor(0xfff2a127);
        } else {
            tvMonth.setTextColor(0x66f2a127);
            tvDay.setTextColor(0x66f2a127);
        }
    }
}
