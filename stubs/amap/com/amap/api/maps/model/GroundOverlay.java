// Stand-in for AMap's ground overlay: an image laid on the map, kept by the stand-in map until removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class GroundOverlay {
    private final AMap map;
    private BitmapDescriptor image;
    private LatLng position;
    private float width, height;

    public GroundOverlay(AMap map, GroundOverlayOptions options) {
        this.map = map;
        image = options.image;
        position = options.position;
        width = options.width;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void remove() {
        map.detach(this);
    }
}
