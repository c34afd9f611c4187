// Stand-in for Baidu map's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(map -> new MapStatus(latLng, map.getMapStatus().zoom));
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(map -> new MapStatus(latLng, zoom));
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(map -> new MapStatus(map.getMapStatus().target, zoom));
    }

    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate(map -> new MapStatus(map.getMapStatus().target, map.getMapStatus().zoom + amount));
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(map -> new MapStatus(status.target != null ? status.target : map.getMapStatus().target,
                Float.isNaN(status.zoom) ? map.getMapStatus().zoom : status.zoom));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(map -> map.fit(bounds));
    }
}
