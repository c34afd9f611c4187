/*
 * RecyclerView adapter that shows each PrintTicket as a week, day and month cell from
 * adapter_refund_ticket, with stronger text on the selected tickets.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.R;

@Deprecated
public class CanAlterTicketAdapter extends BaseRecyclerViewAdapter<PrintTicket> {
    public CanAlterTicketAdapter(@NonNull List<PrintTicket> data) {
        super(R.layout.adapter_refund_ticket, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintTicket item) {
        //通过 itemView 根据状态 来设置 文本的颜色
        helper.itemView.setSelected(item.isSelected);
        helper.setText(R.id.tv_refund_ticket_week,item.getWeekStr());
        helper.setText(R.id.tv_refund_ticket_day,item.getDayStr());
        // Concatenating an empty string passes setText a String, whatever type getMonthStr
        // returns.
        helper.setText(R.id.tv_refund_ticket_month,item.getMonthStr()+"");
        TextView convertView = (TextView) helper.getView(R.id.tv_refund_ticket_month);
        TextView dayView = (TextView) helper.getView(R.id.tv_refund_ticket_day);
        // Both branches set the colours, because a reused holder would otherwise keep the previous
        // item's colour. The unselected colour is the same orange with alpha 0x66, about 40%
        // opacity.
        if (item.isSelected){
            convertView.setTextColor(0xFFF2A127);
            dayView.setTextColor(0xFFF2A127);
        }
        else
        {
            convertView.setTextColor(0x66F2A127);
            dayView.setTextColor(0x66F2A127);
        }
    }
}
