/*
 * Binds a list of menu titles to rows of one layout, setting each row's text from the list and its
 * icon from a fixed table of four drawables.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.adapter;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

public class MenuAdapter extends BaseRecyclerViewAdapter<String> {

    private final int[] resIds = {
            R.drawable.ic_main_ticket,
            R.drawable.ic_main_coupon,
            R.drawable.ic_main_suggestion,
            R.drawable.ic_main_more
    };

    public MenuAdapter(@NonNull List<String> data) {
        super(R.layout.module_carpool_list_me_item_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_title, item);
        // The icon is picked by the row's adapter position, not by the item, so row 0 gets the
        // first drawable; the list order must match the table and hold at most four entries.
        holder.setImageResource(R.id.iv_icon, resIds[holder.getAdapterPosition()]);
    }
}
