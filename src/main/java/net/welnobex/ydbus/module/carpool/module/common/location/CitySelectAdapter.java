/*
 * Binds operation cities to recycler rows, each showing only the city name. It also acts as the
 * provider for the DrawableDivider that the city list registers, and it returns a null drawable
 * and a size for every row.
 */
package net.welnobex.ydbus.module.carpool.module.common.location;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;

public class CitySelectAdapter extends BaseRecyclerViewAdapter<OperationCity> implements DrawableDivider.DrawableProvider {

    public CitySelectAdapter(@NonNull List<OperationCity> data) {
        super(R.layout.moudle_smallbus_list_item_city_selection, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first row gets size 0, so no divider sits above the list; every later row, for
        // example position 3, gets size 2.
        if (position == 0) {
            return 0;
        }

        return 2;
    }

    @Override
    protected void convert(BaseViewHolder holder, OperationCity city) {
        holder.setText(R.id.tv_city_name,city.name);
    }
}
