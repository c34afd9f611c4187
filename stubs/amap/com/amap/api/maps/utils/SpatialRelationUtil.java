// Stand-in for AMap's SpatialRelationUtil: the point of a line nearest to a given point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /** The index of the segment's first point and the point on the line nearest to the given one; null for no line. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng point) {
        if (line == null || line.isEmpty() || point == null) return null;
        Pair<Integer, LatLng> best = Pair.create(0, line.get(0));
        double bestDistance = Double.MAX_VALUE;
        double k = Math.cos(Math.toRadians(point.latitude));
        for (int i = 0; i + 1 < line.size(); i++) {
            LatLng a = line.get(i), b = line.get(i + 1);
            double ax = a.longitude * k, ay = a.latitude, bx = b.longitude * k, by = b.latitude, px = point.longitude * k, py = point.latitude;
            double len2 = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * (bx - ax) + (py - ay) * (by - ay)) / len2));
            double x = ax + t * (bx - ax), y = ay + t * (by - ay);
            double distance = (px - x) * (px - x) + (py - y) * (py - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = Pair.create(i, new LatLng(y, x / k));
            }
        }
        return best;
    }
}
