package net.welnobex.ydbus.utils;

import com.amap.api.maps.model.LatLng;

public class MapUtil {

    /**
     * Baidu (bd09ll) to AMap (gcj02) coordinates, as {lat, lng}.
     */
    public static double[] bd2gcj(double bdLat, double bdLng) {
        LatLng latLng = GaoDeNaviUtil.bd2gcj(bdLat, bdLng);
        return new double[]{latLng.latitude, latLng.longitude};
    }
}
