/*
 * Shows each via stop of a planned route as one row of the station list layout, with only the
 * stop's name set on the station text view.
 */
package net.welnobex.ydbus.module.index.design;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.triplan.ViaStop;

public class IndexRouteStationAdapter extends BaseRecyclerViewAdapter<ViaStop> {


    /**
     * The list is handed to the base adapter, which uses it as the row data.
     */
    public IndexRouteStationAdapter(@NonNull List<ViaStop> data) {
        super(R.layout.list_route_design_station_item_ui, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, ViaStop item) {
        holder.setText(R.id.tv_station, item.name);


    }
}
