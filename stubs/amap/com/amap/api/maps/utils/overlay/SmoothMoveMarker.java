// Stand-in for AMap's SmoothMoveMarker: a marker that moves along its points over the given time.
package com.amap.api.maps.utils.overlay;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.amap.api.Places;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private final AMap map;
    private Marker marker;
    private List<LatLng> points = new ArrayList<>();
    private int totalDuration = 10;
    private ValueAnimator animator;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    private Marker marker() {
        if (marker == null) marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).setFlat(true));
        return marker;
    }

    public void setPoints(List<LatLng> points) {
        stopMove();
        this.points = new ArrayList<>(points);
        if (!this.points.isEmpty()) setPosition(this.points.get(0));
    }

    /** In seconds. */
    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        marker().setIcon(descriptor);
    }

    public void setPosition(LatLng position) {
        marker().setPosition(position);
    }

    public LatLng getPosition() {
        return marker == null ? null : marker.getPosition();
    }

    public Marker getMarker() {
        return marker;
    }

    public void setRotate(float rotate) {
        marker().setRotateAngle(rotate);
    }

    public void startSmoothMove() {
        if (points.size() < 2) return;
        stopMove();
        List<LatLng> path = points;
        double[] along = new double[path.size()];
        for (int i = 1; i < path.size(); i++) {
            along[i] = along[i - 1] + Places.distance(path.get(i - 1).latitude, path.get(i - 1).longitude, path.get(i).latitude, path.get(i).longitude);
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(totalDuration * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            double d = a.getAnimatedFraction() * along[along.length - 1];
            int i = 1;
            while (i < along.length - 1 && along[i] < d) i++;
            double t = along[i] == along[i - 1] ? 1 : (d - along[i - 1]) / (along[i] - along[i - 1]);
            LatLng from = path.get(i - 1), to = path.get(i);
            marker().setPosition(new LatLng(from.latitude + t * (to.latitude - from.latitude), from.longitude + t * (to.longitude - from.longitude)));
        });
        animator.start();
    }

    public void stopMove() {
        if (animator != null) animator.cancel();
    }

    public void removeMarker() {
        stopMove();
        if (marker != null) marker.remove();
        marker = null;
    }

    public void destroy() {
        removeMarker();
        points.clear();
    }
}
