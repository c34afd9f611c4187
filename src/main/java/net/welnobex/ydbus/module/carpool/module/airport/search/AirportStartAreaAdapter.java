/*
 * Adapter for the start-area list. Each row's layout shows the area's areaName, and as a divider
 * provider the adapter hands the same drawable to every position.
 */
package net.welnobex.ydbus.module.carpool.module.airport.search;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolAreaList;

public class AirportStartAreaAdapter extends BaseRecyclerViewAdapter<CarpoolAreaList.CarPoolArea> implements DrawableDivider.DrawableProvider{

    private final Drawable mDivider;

    public AirportStartAreaAdapter(@NonNull List<CarpoolAreaList.CarPoolArea> data) {
        super(R.layout.module_airport_list_item_with_start_area, data);
        // Built once from the window_background color through the application's resources and
        // theme, then shared by all rows.
        mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, CarpoolAreaList.CarPoolArea item) {
        // Only the area name is bound; no other CarPoolArea field is shown.
        holder.setText(R.id.adapter_address_tv_name,item.areaName);
    }

}
