/*
 * Binds each refund-ticket date item to an adapter_refund_ticket row, filling in the week, day and
 * month text and using the item's isSelected flag for both the row's selected state and the month
 * and day text color.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

import android.widget.TextView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.RefundTicketContainer;

/**
 * 退票子列表选择日期控制
 *
 */
@Deprecated
public class RefundTicketMultiChildAdapter extends BaseRecyclerViewAdapter<RefundTicketContainer.RefundTicketitem> {

    public RefundTicketMultiChildAdapter(List<RefundTicketContainer.RefundTicketitem> data) {
        super(R.layout.adapter_refund_ticket, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundTicketContainer.RefundTicketitem item) {

        // This is re-applied on every bind, so a recycled row does not keep the selected state of
        // the item it showed before.
        helper.itemView.setSelected(item.isSelected);

        helper.setText(R.id.tv_refund_ticket_week, item.getWeekStr());
        helper.setText(R.id.tv_refund_ticket_day, item.getDayStr());
        helper.setText(R.id.tv_refund_ticket_month, item.getMonthStr() + "月");

        //设置字体颜色
        TextView month = helper.getView(R.id.tv_refund_ticket_month);
        TextView day = helper.getView(R.id.tv_refund_ticket_day);

        // Both colors share the same RGB. Selected text uses alpha 0xFF and unselected text uses
        // 0x66, so unselected month and day are dimmed, while the week text keeps its layout
        // color.
        if (item.isSelected) {
            month.setTextColor(0xFFF2A127);
            day.setTextColor(0xFFF2A127);
        } else {
            month.setTextColor(0x66F2A127);
            day.setTextColor(0x66F2A127);
        }
    }

}
