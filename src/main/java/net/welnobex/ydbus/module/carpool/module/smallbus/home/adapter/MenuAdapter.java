/*
 * Shows menu rows, each with a title from the data list and an icon picked by the row's adapter
 * position.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

public class MenuAdapter extends BaseRecyclerViewAdapter<String> {
    /**
     * Icons are matched to rows by position, so the data list must hold at most four titles, in
     * the order ticket, coupon, suggestion, more.
     */
    private final int[] resIds = {R.drawable.ic_main_ticket, R.drawable.ic_main_coupon, R.drawable.ic_main_suggestion, R.drawable.ic_main_more};

    public MenuAdapter(@NonNull List<String> data) {
        super(R.layout.module_carpool_list_me_item_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
        helper.setImageResource(R.id.iv_icon, resIds[helper.getAdapterPosition()]);
    }
}
