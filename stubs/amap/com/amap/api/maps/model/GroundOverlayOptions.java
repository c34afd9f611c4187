// Stand-in for AMap's ground overlay options.
package com.amap.api.maps.model;

public final class GroundOverlayOptions {
    BitmapDescriptor image;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }
}
