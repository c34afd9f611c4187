package net.welnobex.ydbus.util;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapView;

import net.welnobex.ydbus.utils.BaiduMapUtils;

/**
 * Baidu map setup of the older screens: maps without the SDK's own controls, and locating in
 * Baidu coordinates (bd09ll) with the address.
 */
public class MapHelper extends BaiduMapUtils {

    public static void setupMapView(MapView mapView) {
        hideBaiduToolView(mapView);
    }

    public static void initMapView(MapView mapView) {
        hideBaiduToolView(mapView);
    }

    public static void configureMapView(MapView mapView) {
        hideBaiduToolView(mapView);
    }

    public static void initMapView(TextureMapView mapView) {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        hideLogo(mapView);
    }

    public static LocationClientOption getLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        return option;
    }

    public static LocationClientOption createLocationOption() {
        return getLocationOption();
    }
}
