// Stand-in for AMap's AMapUtils: the distance between two points.
package com.amap.api.maps;

import com.amap.api.Places;
import com.amap.api.maps.model.LatLng;

public class AMapUtils {

    public static float calculateLineDistance(LatLng a, LatLng b) {
        return (float) Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
