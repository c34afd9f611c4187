// Stand-in for Baidu map's marker: kept by the stand-in map, which hit-tests it on taps.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private final float anchorX, anchorY;

    Marker(LatLng position, BitmapDescriptor icon, String title, float anchorX, float anchorY) {
        this.position = position;
        this.icon = icon;
        this.title = title;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    boolean hit(Context context, Projection projection, float x, float y) {
        if (position == null) return false;
        Bitmap image = icon == null ? null : icon.bitmap(context);
        float density = context.getResources().getDisplayMetrics().density;
        float w = image != null ? image.getWidth() : 24 * density, h = image != null ? image.getHeight() : 36 * density;
        Point p = projection.toScreenLocation(position);
        float left = p.x - anchorX * w, top = p.y - anchorY * h;
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }
}
