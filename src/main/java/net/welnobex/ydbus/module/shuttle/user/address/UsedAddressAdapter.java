/*
 * Shows each saved address as a row with its name and a delete button, and sets the divider size
 * for each position. Taps on the delete button go through the base adapter's item-child click
 * handling to the listener the activity registers.
 */
package net.welnobex.ydbus.module.shuttle.user.address;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;

public class UsedAddressAdapter extends BaseRecyclerViewAdapter<ShuttleAddress> implements DrawableDivider.DrawableProvider {
    public UsedAddressAdapter(@NonNull List<ShuttleAddress> data) {
        super(R.layout.module_shuttle_list_item_used_address, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleAddress item) {
        holder.setText(R.id.tv_address_name,item.name);
        // The delete button is routed to the adapter's item-child click handling on every bind.
        holder.setOnItemChildClickListener(R.id.btn_delete, new OnItemChildClickListener());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets no divider, position size()+1 gets 10 dp, and every other position gets
        // 1 (not converted from dp). For example, with 3 addresses, position 4 gets 10 dp.
        if (position == 0){
            return 0;
        }

        if(position == mData.size()+1){
            return AndroidUtils.dp2px(App.Instance(), 10);
        }
        return 1;
    }
}
