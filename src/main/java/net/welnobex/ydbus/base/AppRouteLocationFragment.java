/*
 * Configures an AMap view for a route screen and draws labelled station markers on it. A subclass
 * first calls initMap with a MapView or TextureMapView; that stores the map in mAMap and applies
 * the style, gesture limits, location layer and listeners. addNearestStationMarkers then draws two
 * markers per address into mMarkers, which onDestroyMarks empties before each redraw and when the
 * fragment is destroyed. A separate AMapLocationClient, started by activate and torn down by
 * deactivate, reports continuous fixes to this fragment as its AMapLocationListener. Marker clicks
 * whose attached object is a Station are passed to onStationClick.
 */
package net.welnobex.ydbus.base;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

public abstract class AppRouteLocationFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
    extends LazyLoadFragment<V, T> implements AMapLocationListener,
    AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {

    protected AMap mAMap;
    protected final float ZOOM = 16.0F;
    private AMapLocationClient mAMapLocationClient;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The flag only switches the location layer on or off; the style, gesture settings and
     * listeners are applied either way.
     */
    private void initAmap(AMap aMap, boolean center) {
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(mActivity);
        if (customMapStyleOptions != null) {
            aMap.setCustomMapStyle(customMapStyleOptions);
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        aMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12.0F));
        aMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12.0F));
        // The map's reference point sits at the horizontal middle of the screen, 219dp from the
        // top. With scaling by map centre enabled above, pinch zoom and camera moves pivot on this
        // point rather than on the view's centre.
        aMap.setPointToCenter(AndroidUtils.getScreenWidth(mActivity) / 2, AndroidUtils.dp2px(mActivity, 219.0F));

        //设置定位的样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A colour with zero alpha makes the accuracy circle invisible, so only the custom icon
        // below marks the user's position.
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        //设置定位蓝点精度圆圈颜色
        myLocationStyle.strokeColor(0x00FFFFFF);
        //显示定位蓝点
        myLocationStyle.showMyLocation(true);
        //设置定位间隔,单位毫秒
        myLocationStyle.interval(2000);

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        //定位模式
        myLocationStyle.myLocationType(5);

        aMap.setMyLocationStyle(myLocationStyle);
        //添加定位图层
        aMap.setMyLocationEnabled(center);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnCameraChangeListener(this);
        // Only markers whose attached object is a Station reach onStationClick; other objects are
        // ignored.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    onStationClick(station);
                }
                // Returning true consumes every marker click, including non-Station ones, so the
                // map's default marker click behaviour does not run.
                return true;
            }
        });
    }

    public abstract void onStationClick(Station station);
    /**
     * Holds both the pin and the label marker for each address, so a single pass in onDestroyMarks
     * removes a whole drawing.
     */
    List<Marker> mMarkers = new ArrayList<>();

    /**
     * Adds a green pin anchored at its top centre, then a name label at the same point. icoTmH is
     * the label's horizontal anchor: 0 puts the label's left edge on the point so it extends
     * right, and 1 puts its right edge there so it extends left. Both markers carry the address
     * and share zIndex 9.
     */
    private void setPointTextMark(ShuttleAddress carStation, float icoTmH) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_green_poin)).position(new LatLng(carStation.lat, carStation.lng));
        markerOptions.zIndex(9);
        markerOptions.anchor(0.5F, 0.0F);
        Marker addMarker = this.mAMap.addMarker(markerOptions);
        addMarker.setObject(carStation);
        mMarkers.add(addMarker);
        View shuttleView = View.inflate(mActivity, R.layout.moudle_smallbus_layout_marker_station_right, null);
        TextView tvName = (TextView) shuttleView.findViewById(R.id.tv_name);
        TextView tvNametemp = (TextView) shuttleView.findViewById(R.id.tv_name_bottom);
        tvName.setTextColor(0xff03B57E);

        MarkerOptions options = new MarkerOptions();

        tvName.setText(carStation.name);
        // The second TextView paints the same name as a 5px bold stroke, so it renders an outline
        // of the text. Its Paint is changed directly rather than through a style.
        Paint paint2 = tvNametemp.getPaint();
        paint2.setFakeBoldText(true);
        paint2.setStrokeWidth(5);
        paint2.setStyle(Paint.Style.STROKE);
        tvNametemp.setText(carStation.name);

        options.anchor(icoTmH, 0);
        // fromView turns the inflated view into a bitmap, so the text and paint must be set before
        // this call.
        options.icon(BitmapDescriptorFactory.fromView(shuttleView)).position(new LatLng(carStation.lat, carStation.lng));
        options.zIndex(9);
        Marker addMarker1 = this.mAMap.addMarker(options);
        addMarker1.setObject(carStation);
        mMarkers.add(addMarker1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroyMarks();

    }

    /**
     * Each marker is removed from the map and then destroyed. A null or empty list leaves
     * everything as it is.
     */
    public void onDestroyMarks() {
        if (mMarkers != null && mMarkers.size() > 0) {
            for (Marker marker : mMarkers) {
                marker.remove();
                marker.destroy();
            }
            mMarkers.clear();
        }
    }

    /**
     * Earlier markers are cleared first, so each call replaces the whole set. Even indexes get
     * anchor 0 and odd ones anchor 1: for addresses 0, 1, 2 the labels extend right, left, right,
     * which keeps neighbouring labels on opposite sides.
     */
    protected void addNearestStationMarkers(List<ShuttleAddress> addresses) {
        onDestroyMarks();
        for (int i = 0; i < addresses.size(); i++) {
            ShuttleAddress shuttleAddress = addresses.get(i);
            if (i % 2 == 0) {
                setPointTextMark(shuttleAddress, 0);
            } else {
                setPointTextMark(shuttleAddress, 1);
            }
        }

    }

    /**
     * The single-argument overloads turn on the location layer by default.
     */
    protected void initMap(MapView mapView) {
        initMap(mapView, true);
    }

    protected void initMap(TextureMapView mapView) {
        initMap(mapView, true);
    }

    protected void initMap(TextureMapView mapView, boolean myLocation) {
        mAMap = mapView.getMap();
        initAmap(mAMap, myLocation);
    }

    protected void initMap(MapView mapView, boolean myLocation) {
        mAMap = mapView.getMap();
        initAmap(mAMap, myLocation);
    }

    /**
     * An empty hook that subclasses override.
     */
    protected void onCameraFinish(CameraPosition cameraPosition) {
    }

    /**
     * Does nothing while a client exists, so repeated calls start only one. 1000 is passed to the
     * shared option factory for continuous updates. Exceptions during setup are printed and not
     * rethrown.
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(mActivity);
                AMapLocationClientOption locationOption = AMapLocationOptionFactory.continuousOption(1000);
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(locationOption);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Teardown runs in the reverse order of activate. Resetting the field to null allows a later
     * activate call to build a fresh client.
     */
    protected void deactivate() {
        if (mAMapLocationClient != null) {
            AMapLocationOptionFactory.detach(mAMapLocationClient);
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }

}
