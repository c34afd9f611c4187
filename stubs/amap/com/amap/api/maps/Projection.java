// Stand-in for AMap's projection: Web Mercator between the map's camera and its screen.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.Mercator;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final float centerX, centerY;

    Projection(CameraPosition camera, float centerX, float centerY) {
        this.camera = camera;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public Point toScreenLocation(LatLng latLng) {
        float z = camera.zoom;
        return new Point((int) Math.round(Mercator.x(latLng.longitude, z) - Mercator.x(camera.target.longitude, z) + centerX),
                (int) Math.round(Mercator.y(latLng.latitude, z) - Mercator.y(camera.target.latitude, z) + centerY));
    }

    public LatLng fromScreenLocation(Point point) {
        float z = camera.zoom;
        return new LatLng(Mercator.lat(Mercator.y(camera.target.latitude, z) + point.y - centerY, z),
                Mercator.lng(Mercator.x(camera.target.longitude, z) + point.x - centerX, z));
    }
}
