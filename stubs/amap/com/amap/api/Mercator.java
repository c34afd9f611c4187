// Shared by the AMap and Baidu map stand-ins: Web Mercator pixel coordinates at 256-pixel tiles.
package com.amap.api;

public final class Mercator {

    private Mercator() {
    }

    public static double x(double lng, double zoom) {
        return (lng + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    public static double y(double lat, double zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    public static double lng(double x, double zoom) {
        return x / (256 * Math.pow(2, zoom)) * 360 - 180;
    }

    public static double lat(double y, double zoom) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / (256 * Math.pow(2, zoom)))));
    }

    /** The highest zoom, up to maxZoom, at which the box spans no more than width by height pixels. */
    public static double fit(double south, double west, double north, double east, double width, double height, double maxZoom) {
        double dx = x(east, 0) - x(west, 0), dy = y(south, 0) - y(north, 0), zoom = maxZoom;
        if (dx > 0) zoom = Math.min(zoom, Math.log(Math.max(1, width) / dx) / Math.log(2));
        if (dy > 0) zoom = Math.min(zoom, Math.log(Math.max(1, height) / dy) / Math.log(2));
        return zoom;
    }
}
