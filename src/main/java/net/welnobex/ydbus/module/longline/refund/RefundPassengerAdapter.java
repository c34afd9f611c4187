/*
 * Shows one passenger name per grid cell and copies the passenger's isSelected flag onto the name
 * view's selected state, so the layout's selected styling follows the taps handled by
 * LonglineRefundTicketAdapter.
 */
package net.welnobex.ydbus.module.longline.refund;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;

public class RefundPassengerAdapter extends BaseRecyclerViewAdapter<LonglinePassenger> {

    public RefundPassengerAdapter(@NonNull List<LonglinePassenger> data) {
        super(R.layout.item_list_refund_passenger, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LonglinePassenger item) {
        // The selection is reapplied on every bind, so notifyDataSetChanged is enough to refresh
        // it after a toggle.
        holder.setText(R.id.tv_passenger_name, item.contactName);
        ((TextView)holder.getView(R.id.tv_passenger_name)).setSelected(item.isSelected);
    }
}
