// Stand-in for Baidu map's projection: Web Mercator between the map's status and its screen.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.amap.api.Mercator;
import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    private final float centerX, centerY;

    Projection(MapStatus status, float centerX, float centerY) {
        this.status = status;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public Point toScreenLocation(LatLng latLng) {
        float z = status.zoom;
        return new Point((int) Math.round(Mercator.x(latLng.longitude, z) - Mercator.x(status.target.longitude, z) + centerX),
                (int) Math.round(Mercator.y(latLng.latitude, z) - Mercator.y(status.target.latitude, z) + centerY));
    }

    public LatLng fromScreenLocation(Point point) {
        float z = status.zoom;
        return new LatLng(Mercator.lat(Mercator.y(status.target.latitude, z) + point.y - centerY, z),
                Mercator.lng(Mercator.x(status.target.longitude, z) + point.x - centerX, z));
    }
}
