// Stand-in for Baidu map's LatLngBounds: the smallest box holding the included points.
package com.baidu.mapapi.model;

public final class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static final class Builder {
        private double south = Double.NaN, west = Double.NaN, north = Double.NaN, east = Double.NaN;

        public Builder include(LatLng point) {
            if (point == null) return this;
            south = Double.isNaN(south) ? point.latitude : Math.min(south, point.latitude);
            north = Double.isNaN(north) ? point.latitude : Math.max(north, point.latitude);
            west = Double.isNaN(west) ? point.longitude : Math.min(west, point.longitude);
            east = Double.isNaN(east) ? point.longitude : Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            return Double.isNaN(south) ? new LatLngBounds(null, null) : new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
