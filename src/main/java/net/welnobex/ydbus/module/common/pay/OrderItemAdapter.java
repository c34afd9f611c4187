/*
 * Recycler adapter that shows each string of its list in the time text view of one
 * adapter_order_item row.
 */
package net.welnobex.ydbus.module.common.pay;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

public class OrderItemAdapter extends BaseRecyclerViewAdapter<String> {

    public OrderItemAdapter(@NonNull List<String> data) {
        super(R.layout.adapter_order_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String date) {
        holder.setText(R.id.time, date);
    }
}
