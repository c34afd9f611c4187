/*
 * Shows each AppRaise as a single text label whose text, selected state and text color follow the
 * item's label description and its isSelected flag.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.custom;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.AppRaise;

public class AppraiseAdapter extends BaseRecyclerViewAdapter<AppRaise> {
    public AppraiseAdapter(@NonNull List<AppRaise> data) {
        super(R.layout.item_appraise_ui, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppRaise item) {
        TextView mNameView = holder.getView(R.id.tv_name);
        mNameView.setText(item.label.desc);
        mNameView.setSelected(item.isSelected);
        // One of two fixed colors is always set, so a recycled row never keeps the previous item's
        // color.
        mNameView.setTextColor(Color.parseColor(item.isSelected ? "#FF1B6FFF" : "#FF222222"));
        // Set on every bind, so a reused row is enabled even if it was disabled before.
        holder.itemView.setEnabled(true);
    }
}
