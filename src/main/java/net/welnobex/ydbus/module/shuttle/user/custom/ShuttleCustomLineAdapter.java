/*
 * Shows ShuttleGroup items in a RecyclerView with one row layout and acts as a DrawableDivider
 * provider. It gives no drawable for any position and a divider size of 0 at position 0, with one
 * fixed size at every later position.
 */
package net.welnobex.ydbus.module.shuttle.user.custom;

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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroup;

public class ShuttleCustomLineAdapter extends BaseRecyclerViewAdapter<ShuttleGroup> implements DrawableDivider.DrawableProvider {

    /**
     * The list is handed to the base adapter along with the row layout used for every item.
     */
    public ShuttleCustomLineAdapter(@NonNull List<ShuttleGroup> data) {
        super(R.layout.module_didi_bus_list_item_custom_line_ui, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // Returns null for every position, so only dividerSize varies between positions.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first position gets size 0. Every later position gets the same size, derived from 10
        // by AndroidUtils.dp2px.
        if (position == 0) {
            return 0;
        } else {
            return AndroidUtils.dp2px(App.Instance(), 10);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleGroup item) {
        // Three text views are filled for each row, and the view with id tv_off_distance receives
        // the end station name.
        helper.setText(R.id.tv_on_time, item.startTime);
        helper.setText(R.id.tv_on_station, item.startStationName);
        helper.setText(R.id.tv_off_distance, item.endStationName);
    }
}
