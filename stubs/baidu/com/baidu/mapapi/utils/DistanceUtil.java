// Stand-in for Baidu map's DistanceUtil: the distance in metres between two points (-1 without both).
package com.baidu.mapapi.utils;

import com.amap.api.Places;
import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

    public static double getDistance(LatLng a, LatLng b) {
        return a == null || b == null ? -1 : Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
