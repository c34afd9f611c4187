// Stand-in for Baidu map's map controller: a renderer kept in memory. It keeps the overlays the code adds, moves its
// status by Web Mercator and calls the code's listeners as the real map does.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.Mercator;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final ViewGroup view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private float maxZoom = 21, minZoom = 4;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled, heatMapEnabled, buildingsEnabled = true, myLocationEnabled, loaded;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    OnMapTouchListener mapTouchListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private View infoWindow;

    BaiduMap(ViewGroup view) {
        this.view = view;
    }

    void load() {
        handler.post(() -> {
            if (loaded) return;
            loaded = true;
            if (mapLoadedCallback != null) mapLoadedCallback.onMapLoaded();
        });
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setBaiduHeatMapEnabled(boolean enabled) {
        heatMapEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    // ---- overlays

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) added.add(addOverlay(o));
        return added;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        hideInfoWindow();
        for (Overlay overlay : overlays) overlay.map = null;
        overlays.clear();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window.view == null || window.position == null) return;
        if (window.view.getParent() instanceof ViewGroup) ((ViewGroup) window.view.getParent()).removeView(window.view);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        window.view.measure(unspecified, unspecified);
        Point p = getProjection().toScreenLocation(window.position);
        window.view.setX(p.x - window.view.getMeasuredWidth() / 2f);
        window.view.setY(p.y - window.view.getMeasuredHeight() - window.yOffset);
        view.addView(window.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoWindow = window.view;
    }

    public void hideInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = null;
    }

    // ---- my location

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (myLocationEnabled && myLocationConfiguration != null && myLocationConfiguration.mode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
    }

    // ---- status

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, width() / 2f, height() / 2f);
    }

    public void setMapStatus(MapStatusUpdate update) {
        animateMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus target = update.target.apply(this);
        status = new MapStatus(target.target, Math.max(minZoom, Math.min(maxZoom, target.zoom)));
        MapStatus moved = status;
        handler.post(() -> {
            if (statusChangeListener == null) return;
            statusChangeListener.onMapStatusChangeStart(moved);
            statusChangeListener.onMapStatusChange(moved);
            statusChangeListener.onMapStatusChangeFinish(moved);
        });
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status that shows the whole bounds on the map, as close as it fits. */
    MapStatus fit(LatLngBounds bounds) {
        if (bounds.southwest == null) return status;
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        double zoom = Mercator.fit(sw.latitude, sw.longitude, ne.latitude, ne.longitude, width(), height(), maxZoom);
        return new MapStatus(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2), (float) Math.max(minZoom, zoom));
    }

    // ---- gestures, from the map view

    void pan(float dx, float dy, boolean first) {
        Projection projection = getProjection();
        Point center = projection.toScreenLocation(status.target);
        status = new MapStatus(projection.fromScreenLocation(new Point(Math.round(center.x - dx), Math.round(center.y - dy))), status.zoom);
        if (statusChangeListener == null) return;
        if (first) statusChangeListener.onMapStatusChangeStart(status);
        statusChangeListener.onMapStatusChange(status);
    }

    void panEnd() {
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(status);
    }

    void tap(float x, float y) {
        Projection projection = getProjection();
        List<Overlay> byZ = new ArrayList<>(overlays);
        Collections.reverse(byZ);
        Collections.sort(byZ, Comparator.comparingInt(o -> -o.zIndex));
        for (Overlay overlay : byZ) {
            if (overlay instanceof Marker && ((Marker) overlay).hit(view.getContext(), projection, x, y)) {
                if (markerClickListener != null) markerClickListener.onMarkerClick((Marker) overlay);
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
    }
}
