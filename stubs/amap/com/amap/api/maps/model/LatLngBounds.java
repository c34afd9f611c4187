// Stand-in for AMap's LatLngBounds: the smallest box holding the included points.
package com.amap.api.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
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
            return Double.isNaN(south) ? new LatLngBounds(null, null) : new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
