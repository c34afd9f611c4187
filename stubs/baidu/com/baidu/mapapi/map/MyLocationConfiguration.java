// Stand-in for Baidu map's my-location display settings; in FOLLOWING mode the stand-in map follows the location.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {NORMAL, FOLLOWING, COMPASS}

    final LocationMode mode;
    private final BitmapDescriptor icon;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon) {
        this.mode = mode;
        this.icon = icon;
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon, int accuracyFillColor, int accuracyStrokeColor) {
        this(mode, enableDirection, icon);
    }
}
