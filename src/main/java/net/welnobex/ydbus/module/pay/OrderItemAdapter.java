/*
 * Lists order items one row per item, each showing a fixed single-ticket label and the formatted
 * ticket time. setItems swaps in the caller's list and redraws every row.
 */
package net.welnobex.ydbus.module.pay;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import common.log.LogUtils;
import net.welnobex.model.table.OrderItem;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder> {
    private List<OrderItem> items = new ArrayList<>();

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OrderItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_order_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder orderItemViewHolder, int i) {
        orderItemViewHolder.bindItem(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<OrderItem> orderItems) {
        // The old list is cleared only when a different list arrives, so passing the current list
        // again keeps its contents. After this the adapter holds the caller's list itself, so
        // later changes to it show on the next refresh.
        if (items != orderItems) {
            items.clear();
        }
        items = orderItems;
        LogUtils.log(orderItems.size()+"");
        notifyDataSetChanged();
    }


    public class OrderItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ticketType)
        TextView ticketType;
        @Bind(R.id.ticketDeadline)
        TextView ticketDeadline;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
        }

        public void bindItem(OrderItem item) {
            ticketType.setText(R.string.single_ticket);
            // Reads item.ticket.ticketTime, so every item needs a non-null ticket.
            ticketDeadline.setText(FormatUtils.formatTime(item.ticket.ticketTime));
        }
    }
}
