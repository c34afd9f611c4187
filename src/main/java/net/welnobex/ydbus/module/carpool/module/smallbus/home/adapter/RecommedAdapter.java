/*
 * Fills each row of the recommended bus station list with only the boarding station name from
 * SmallBusRecommendStationBean.onStationName; no other field of the bean is shown.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusRecommendStationBean;

public class RecommedAdapter extends BaseRecyclerViewAdapter<SmallBusRecommendStationBean> {

    public RecommedAdapter(@NonNull List<SmallBusRecommendStationBean> data) {
        super(R.layout.list_item_bus_station_recommed, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallBusRecommendStationBean item) {
        helper.setText(R.id.tv_bus_station, item.onStationName);
    }
}
