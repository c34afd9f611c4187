/*
 * Binds each bus type in a list to a row with its name, a count and reduce and add buttons, and
 * supplies per-position divider sizes to a DrawableDivider. Clicks on the two buttons go out as
 * item child clicks to whatever listener the adapter is given. That listener changes the count and
 * asks for the row to be rebound.
 */
package net.welnobex.ydbus.module.shantou.fragment.dialog;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shantou.ShanTouBus;

public class BusPickAdapter  extends BaseRecyclerViewAdapter<ShanTouBus> implements DrawableDivider.DrawableProvider{
    public BusPickAdapter(@NonNull List<ShanTouBus> data) {
        super(R.layout.shantou_bus_dialog_content_item_list, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is supplied for any position; dividerSize alone shapes the gaps.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Gives 15dp at position 0 and at the position equal to the item count, and zero
        // everywhere else; with three items, positions 0 and 3 get 15dp.
        if (position == 0){
            return AndroidUtils.dp2px(App.Instance(), 15);
        }else if (position == mData.size()){
            return AndroidUtils.dp2px(App.Instance(), 15);
        }
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShanTouBus item) {
        helper.setText(R.id.tv_bus_name, item.busTypeDesc);
        ImageView reduceImg = (ImageView) helper.getView(R.id.select_count_view_reduce);
        // Reduce is enabled only while the count is above zero; each rebind after a count change
        // re-evaluates it.
        if (item.count <= 0){
            reduceImg.setEnabled(false);
        }else {
            reduceImg.setEnabled(true);
        }
        ImageView addImg = (ImageView) helper.getView(R.id.select_count_view_add);
        helper.setText(R.id.select_count_view_count, item.count+"");
        helper.setOnItemChildClickListener(R.id.select_count_view_reduce, new BaseRecyclerViewAdapter.OnItemChildClickListener());
        helper.setOnItemChildClickListener(R.id.select_count_view_add, new BaseRecyclerViewAdapter.OnItemChildClickListener());
    }
}
