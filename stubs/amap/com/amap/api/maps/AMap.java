// Stand-in for AMap's map controller: a renderer kept in memory. It keeps what the code adds, moves its camera by
// Web Mercator, calls the code's listeners as the real map does and locates the device for its my-location dot.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.Mercator;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final ViewGroup view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Object> overlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private float maxZoom = 20, minZoom = 3;
    private int centerX = -1, centerY = -1;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled, customEnabled;
    private CustomMapStyleOptions customMapStyle;
    private boolean loaded;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private CameraPosition reported;
    private OnMapClickListener mapClickListener;
    OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled, sourceActive;
    private LocationSource locationSource;
    private AMapLocationClient myLocationClient;
    private Location myLocation;
    private final Runnable located = () -> {
        if (myLocationClient != null) myLocationClient.startLocation();
    };

    AMap(ViewGroup view) {
        this.view = view;
    }

    void load() {
        handler.post(() -> {
            if (loaded) return;
            loaded = true;
            if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
        });
    }

    void destroy() {
        myLocationEnabled = false;
        locate();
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

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public void setCustomMapStylePath(String path) {
    }

    public void setMapCustomEnable(boolean enable) {
        customEnabled = enable;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    public void setPointToCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    // ---- listeners

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
        reported = null;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- overlays

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(this, options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(new Polygon(this, options));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle(this, options));
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return add(new GroundOverlay(this, options));
    }

    private <T> T add(T overlay) {
        overlays.add(overlay);
        return overlay;
    }

    /** Stand-in only: takes an overlay off this map (its remove()). */
    public void detach(Object overlay) {
        if (!markers.remove(overlay)) overlays.remove(overlay);
    }

    /** Stand-in only: puts a marker back on this map, above the others (its setToTop()). */
    public void attach(Marker marker) {
        markers.add(marker);
    }

    public void clear() {
        if (infoWindowMarker != null) infoWindow(infoWindowMarker, false);
        markers.clear();
        overlays.clear();
    }

    public List<Marker> getMapScreenMarkers() {
        List<Marker> out = new ArrayList<>();
        Projection projection = getProjection();
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            Point p = projection.toScreenLocation(marker.getPosition());
            if (p.x >= 0 && p.x <= width() && p.y >= 0 && p.y <= height()) out.add(marker);
        }
        return out;
    }

    /** Stand-in only: shows or hides the marker's info window, the view the adapter gives laid over the map. */
    public void infoWindow(Marker marker, boolean show) {
        if (!show) {
            if (infoWindowMarker != marker) return;
            view.removeView(infoWindow);
            infoWindowMarker = null;
            infoWindow = null;
            return;
        }
        if (infoWindowMarker != null) infoWindow(infoWindowMarker, false);
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        } else if (marker.getTitle() != null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(0xFFFFFFFF);
            window = title;
        }
        if (window == null || marker.getPosition() == null) return;
        if (window.getParent() instanceof ViewGroup) ((ViewGroup) window.getParent()).removeView(window);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        Point p = getProjection().toScreenLocation(marker.getPosition());
        window.setX(p.x - window.getMeasuredWidth() / 2f);
        window.setY(p.y - window.getMeasuredHeight());
        view.addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoWindowMarker = marker;
        infoWindow = window;
    }

    // ---- camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, centerX(), centerY());
    }

    public float getScalePerPixel() {
        return (float) (Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI * 6378137 / (256 * Math.pow(2, camera.zoom)));
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        CameraPosition target = update.target.apply(this);
        camera = new CameraPosition(target.target, Math.max(minZoom, Math.min(maxZoom, target.zoom)), target.tilt, target.bearing);
        CameraPosition moved = camera;
        handler.post(() -> {
            // the listener hears of a camera that differs from the one it last heard of: a move to where it stands is no change
            if (cameraChangeListener != null && !same(moved, reported)) {
                reported = moved;
                cameraChangeListener.onCameraChange(moved);
                cameraChangeListener.onCameraChangeFinish(moved);
            }
            if (callback != null) callback.onFinish();
        });
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : metrics().widthPixels;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }

    float centerX() {
        return centerX >= 0 ? centerX : width() / 2f;
    }

    float centerY() {
        return centerY >= 0 ? centerY : height() / 2f;
    }

    /** The camera that shows the bounds inside the screen box (left, top)-(right, bottom), as close as it fits. */
    CameraPosition fit(LatLngBounds bounds, float left, float top, float right, float bottom) {
        if (bounds.southwest == null) return camera;
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        float z = (float) Math.max(minZoom, Mercator.fit(sw.latitude, sw.longitude, ne.latitude, ne.longitude, right - left, bottom - top, maxZoom));
        double x = (Mercator.x(sw.longitude, z) + Mercator.x(ne.longitude, z)) / 2 - ((left + right) / 2 - centerX());
        double y = (Mercator.y(sw.latitude, z) + Mercator.y(ne.latitude, z)) / 2 - ((top + bottom) / 2 - centerY());
        return new CameraPosition(new LatLng(Mercator.lat(y, z), Mercator.lng(x, z)), z, camera.tilt, camera.bearing);
    }

    // ---- gestures, from the map view

    void pan(float dx, float dy) {
        camera = new CameraPosition(getProjection().fromScreenLocation(new Point(Math.round(centerX() - dx), Math.round(centerY() - dy))),
                camera.zoom, camera.tilt, camera.bearing);
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    void panEnd() {
        reported = camera;
        if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(camera);
    }

    private static boolean same(CameraPosition a, CameraPosition b) {
        return b != null && a.target.equals(b.target) && a.zoom == b.zoom && a.tilt == b.tilt && a.bearing == b.bearing;
    }

    void tap(float x, float y) {
        List<Marker> byZ = new ArrayList<>(markers);
        Collections.reverse(byZ);
        Collections.sort(byZ, Comparator.comparingDouble(m -> -m.getZIndex()));
        for (Marker marker : byZ) {
            if (marker.isClickable() && marker.hit(view.getContext(), x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
                return;
            }
        }
        if (polylineClickListener != null) {
            for (Object overlay : overlays) {
                if (overlay instanceof Polyline && near((Polyline) overlay, x, y)) {
                    polylineClickListener.onPolylineClick((Polyline) overlay);
                    return;
                }
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
    }

    private boolean near(Polyline polyline, float x, float y) {
        Projection projection = getProjection();
        float reach = polyline.getWidth() / 2 + 8 * metrics().density;
        List<LatLng> points = polyline.getPoints();
        for (int i = 0; i + 1 < points.size(); i++) {
            Point a = projection.toScreenLocation(points.get(i)), b = projection.toScreenLocation(points.get(i + 1));
            double len2 = Math.pow(b.x - a.x, 2) + Math.pow(b.y - a.y, 2);
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * (b.x - a.x) + (y - a.y) * (b.y - a.y)) / len2));
            if (Math.hypot(x - (a.x + t * (b.x - a.x)), y - (a.y + t * (b.y - a.y))) <= reach) return true;
        }
        return false;
    }

    // ---- my location

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (myLocationEnabled) locate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        locate();
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive) {
            locationSource.deactivate();
            sourceActive = false;
        }
        locationSource = source;
        if (myLocationEnabled) locate();
    }

    /**
     * Locates through the code's location source if it gave one, else through the device, whose first fix comes
     * once it has located, an interval after the layer was turned on, as on a device; never at once.
     */
    private void locate() {
        handler.removeCallbacks(located);
        if (myLocationClient != null) {
            myLocationClient.onDestroy();
            myLocationClient = null;
        }
        if (sourceActive) {
            locationSource.deactivate();
            sourceActive = false;
        }
        if (!myLocationEnabled) return;
        if (locationSource != null) {
            sourceActive = true;
            locationSource.activate(this::myLocationChanged);
            return;
        }
        myLocationClient = new AMapLocationClient(view.getContext());
        myLocationClient.setLocationOption(new AMapLocationClientOption().setInterval(myLocationStyle.getInterval()).setNeedAddress(false));
        myLocationClient.setLocationListener(location -> {
            if (location.getErrorCode() == 0) myLocationChanged(location);
        });
        handler.postDelayed(located, myLocationStyle.getInterval());
    }

    private void myLocationChanged(Location location) {
        boolean first = myLocation == null;
        myLocation = location;
        if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
        int type = myLocationStyle.getMyLocationType();
        if (type == 1 ? first : type >= 2 && type <= 4) {
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }
}
