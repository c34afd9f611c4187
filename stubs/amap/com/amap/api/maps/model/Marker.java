// Stand-in for AMap's marker: kept by the stand-in map, which hit-tests it on taps and shows its info window.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float anchorU, anchorV, zIndex, rotateAngle;
    private boolean visible = true, clickable = true;
    private Object object;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        title = options.title;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        zIndex = options.zIndex;
        rotateAngle = options.rotateAngle;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setPositionByPixels(int x, int y) {
        position = map.getProjection().fromScreenLocation(new Point(x, y));
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) hideInfoWindow();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setToTop() {
        map.detach(this);
        map.attach(this);
    }

    public void showInfoWindow() {
        map.infoWindow(this, true);
    }

    public void hideInfoWindow() {
        map.infoWindow(this, false);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        if (animation == null) return false;
        animation.start(new Handler(Looper.getMainLooper()));
        return true;
    }

    public void remove() {
        hideInfoWindow();
        map.detach(this);
    }

    public void destroy() {
        remove();
    }

    /** Whether the screen point (x, y) falls on this marker's image as the map shows it. */
    public boolean hit(Context context, float x, float y) {
        if (!visible || position == null) return false;
        Bitmap image = icon == null ? null : icon.getBitmap(context);
        float density = context.getResources().getDisplayMetrics().density;
        float w = image != null ? image.getWidth() : 24 * density, h = image != null ? image.getHeight() : 36 * density;
        Point p = map.getProjection().toScreenLocation(position);
        float left = p.x - anchorU * w, top = p.y - anchorV * h;
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }
}
