package net.welnobex.ydbus.module.carpool.base;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;

/**
 * The carpool screens' name for net.welnobex.ydbus.base.AppLocationActivity, with the carpool map
 * set-up and station icons (the larger ones above 480 dpi).
 */
public abstract class AppLocationActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends net.welnobex.ydbus.base.AppLocationActivity<V, T> {

    protected void initMap(MapView mapView) {
        initMap(mapView, true);
    }

    private int stationIcon(int normal, int big) {
        return getResources().getDisplayMetrics().densityDpi <= 480 ? normal : big;
    }

    protected int getOnStationId() {
        return stationIcon(R.drawable.ic_smallbus_up, R.drawable.ic_smallbus_up_big);
    }

    protected int getOffStationId() {
        return stationIcon(R.drawable.ic_smallbus_down, R.drawable.ic_smallbus_down_big);
    }

    protected int getStartStationId() {
        return stationIcon(R.drawable.ic_smallbus_origin, R.drawable.ic_smallbus_origin_big);
    }

    protected int getEndStationId() {
        return stationIcon(R.drawable.ic_smallbus_origin_destination, R.drawable.ic_smallbus_origin_destination_big);
    }
}
