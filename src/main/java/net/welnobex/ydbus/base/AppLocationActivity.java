/*
 * Base activity that gives map screens one shared AMap setup, a continuous location client and a
 * set of map markers. A subclass calls one of the initMap overloads with its map view to fill
 * mAMap and install the style, gesture settings and click listeners. It then starts and stops
 * location with activate or activateGaode and deactivate, and successful fixes from the client are
 * stored on the App instance. The marker helpers keep their markers in fields, so each redraw
 * reuses or first destroys the previous ones, and onDestroy removes the ranker overlay and POI
 * marker before the superclass runs.
 */
package net.welnobex.ydbus.base;

import android.content.Intent;
import android.location.Location;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.RankerOverlay;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

public abstract class AppLocationActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends PermissionActivity<V, T> implements AMapLocationListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {
    /**
     * Created lazily by activate or activateGaode and released by deactivateGaode, which sets it
     * back to null so that a later activate builds a new client.
     */
    private AMapLocationClient mAMapLocationClient;

    /**
     * Null until initMap runs; addPoiAddressPoint and setStationWithLocation use it without a
     * check, so they require initMap first.
     */
    public AMap mAMap;
    protected CenterDialog mGpsDialog;
    protected RankerOverlay mRankerOverlay;
    protected Marker mPoiMarker;
    /**
     * Holds the markers drawn by addOnOffMarkersWhitTopMsg so that the next draw or
     * clearcOnOffMarkers can destroy them.
     */
    protected List<Marker> onOffMarkers = new ArrayList<>();

    /**
     * Starts location through activate(false); deactivate is its counterpart and goes through
     * deactivateGaode.
     */
    protected void activate() {
        activate(false);
    }

    protected void deactivate() {
        deactivateGaode();
    }

    /**
     * Builds the info window only for markers whose attached object is a Station; any other marker
     * gets null from both methods.
     */
    protected AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View view = null;
            if (marker.getObject() instanceof Station) {
                Station station = (Station) marker.getObject();
                // Type 1 gets the layout with an image link that opens StationImageActivity for
                // this station; any other type gets a plain text window whose message depends on
                // whether the station is the origin.
                if (station.stationType == 1) {  //大站点
                    view = LayoutInflater.from(AppLocationActivity.this).inflate(R.layout.module_smallbus_layout_station_infowindow, null, false);
                    TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                    TextView tv_image = (TextView) view.findViewById(R.id.tv_image);
                    tv_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StationImageActivity.launch(AppLocationActivity.this, station);
                        }
                    });

                    tv_desc.setText("点击图标修改下车站点");
                    tv_image.setVisibility(View.VISIBLE);
                } else {
                    view = LayoutInflater.from(AppLocationActivity.this).inflate(R.layout.module_smallbus_locate_no_big_station_info_window, null, false);
                    TextView tv_desc_simple = (TextView) view.findViewById(R.id.tv_desc_simple);

                    // Only ORIGINAL picks the origin wording; every other operation value,
                    // including null, falls through to the destination wording.
                    if(station.operationEnum == StationOperationEnum.ORIGINAL) {
                        tv_desc_simple.setText("起点附近无大站，不可使用站点拼车");
                    } else {
                        tv_desc_simple.setText("终点附近无大站，不可使用站点拼车");
                    }
                }
            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };


    /**
     * 初始化高德定位
     */
    protected void activateGaode() {
        // Runs setup only while the client field is null, so repeated calls do not start a second
        // client. The listener and option are set before startLocation so the first fix reaches
        // onLocationChanged under the intended option. If the constructor succeeds but a later
        // step throws, the field stays set and later calls skip setup.
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(this);
                AMapLocationClientOption option = AMapLocationOptionFactory.continuousOption(1000);
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(option);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加附近的站点
     *
     * @param nearestStationList
     */
    protected void addNearestStationMarkers(List<Station> nearestStationList) {
        if (mRankerOverlay != null) {
            // Reuses the existing overlay with the new list instead of building another one;
            // either way addToMap then draws it.
            mRankerOverlay.restData(nearestStationList);
        } else {
            mRankerOverlay = new RankerOverlay(this, mAMap, nearestStationList);
        }
        mRankerOverlay.addToMap();
    }

    /**
     * 绘制上下车地点
     *
     * @param onOffStations
     */
    public void addOnOffMarkersWhitTopMsg(List<ShuttleAddress> onOffStations){
        // Old markers are removed before the guards, so passing null or an empty list, or calling
        // before initMap, simply clears the previous markers.
        clearcOnOffMarkers();
        if(onOffStations == null || onOffStations.isEmpty() || mAMap == null) return;
        for(ShuttleAddress pointStation : onOffStations){

            View markView = LayoutInflater.from(AppLocationActivity.this).inflate(R.layout.on_off_station_marker, null, false);
            TextView tv_local_desc = (TextView) markView.findViewById(R.id.tv_local_desc);
            ImageView img_local = (ImageView) markView.findViewById(R.id.img_local);
            String desc = pointStation.name;

            // Names longer than 15 characters keep their first 13 plus an ellipsis, so a
            // 20-character name becomes 16 characters; a name of exactly 15 is shown whole.
            if (desc.length() > 15) {
                desc = desc.substring(0, 13) + "...";
            }
            tv_local_desc.setText(desc);

            // isOrigin wins over isUp; only a non-origin point checks isUp to choose between the
            // two bus icons.
            if(pointStation.isOrigin){
                img_local.setImageResource(R.drawable.icon_map_local);
            }else{
                if(pointStation.isUp){
                    img_local.setImageResource(R.drawable.ic_smallbus_origin);
                }else{
                    img_local.setImageResource(R.drawable.ic_smallbus_origin_destination);
                }
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(pointStation.lat, pointStation.lng));
            markerOptions.setFlat(true);
            // The inflated view is turned into the marker bitmap here, so the text and icon must
            // be set before this call.
            markerOptions.icon(BitmapDescriptorFactory.fromView(markView));

            Marker marker = mAMap.addMarker(markerOptions);
            // A z-index of 90 keeps these markers below the POI marker, which uses 110.
            marker.setZIndex(90);
            marker.setClickable(true);
            // The attached ShuttleAddress is not a Station, so the map click handler leaves the
            // info windows of these markers alone.
            marker.setObject(pointStation);

            onOffMarkers.add(marker);
        }
    }

    /**
     * 添加地址标识点
     *
     * @param latLng
     */
    public void addPoiAddressPoint(LatLng latLng) {
        // The first call creates a non-clickable marker and later calls only move it, so there is
        // one POI marker until clearPoiOverlay runs.
        if (mPoiMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.setFlat(true);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_green_poin));
            mPoiMarker = mAMap.addMarker(markerOptions);
            mPoiMarker.setClickable(false);
            mPoiMarker.setZIndex(110);
        } else {
            mPoiMarker.setPosition(latLng);
        }
    }


    /**
     * 清除搜索地址标记
     */
    protected void clearPoiOverlay() {
        if (mPoiMarker != null) {
            // The field is nulled after destroy so that the next addPoiAddressPoint creates a
            // fresh marker instead of moving a destroyed one.
            mPoiMarker.destroy();
            mPoiMarker = null;
        }
    }

    /**
     * 清除附近站点 Overlay
     */
    protected void clearRankerOverlay() {
        if (mRankerOverlay != null) {
            // Nulling the field lets addNearestStationMarkers or getRankerOverlay build a new
            // overlay afterwards.
            mRankerOverlay.onDestroy();
            mRankerOverlay = null;
        }
    }

    /**
     * 清除上下车标记
     */
    public void clearcOnOffMarkers(){
        if(onOffMarkers == null || onOffMarkers.size() == 0) return;
        for(Marker marker : onOffMarkers){
            marker.destroy();
        }
        // Destroy takes each marker off the map; clearing the list stops the next call from
        // destroying them again.
        onOffMarkers.clear();
    }


    /**
     * 取消定位
     */
    protected void deactivateGaode() {
        // Detaches before stopping, then unregisters and destroys. The field is nulled even when
        // it was already null, so the method can be called whether or not a client exists.
        if (mAMapLocationClient != null) {
            AMapLocationOptionFactory.detach(mAMapLocationClient);
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }


    /**
     * 如果没有初始化，则初始化附近站点 Overlay
     */
    protected void getRankerOverlay() {
        // Creates an empty overlay only if none exists; addNearestStationMarkers later fills it
        // through restData.
        if (mRankerOverlay == null) {
            mRankerOverlay = new RankerOverlay(this, mAMap, new ArrayList<>());
        }
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    protected void onDestroy() {
        // The overlay and the POI marker are released before super.onDestroy, while the activity
        // and the map still exist.
        clearRankerOverlay();
        clearPoiOverlay();
        super.onDestroy();
    }

    /**
     * 初始化地图
     *
     * @param locationMapView
     * @param isMyLocationEnable
     */
    protected void initMap(MapView locationMapView, boolean isMyLocationEnable) {
        // Must run before any marker helper. The custom style is applied only when the loader
        // returns a non-null value.
        mAMap = locationMapView.getMap();
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(this);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        // Moves the map's reference point to mid-width and 169 dp from the top; on a screen 1080
        // pixels wide the x value is 540.
        mAMap.setPointToCenter(AndroidUtils.getScreenWidth(this) / 2, AndroidUtils.dp2px(this, 169));
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0xFFFFFF);
        myLocationStyle.strokeColor(0xFFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);

        // The my-location layer follows isMyLocationEnable, while the location source below only
        // logs. The location the app stores comes from the separate client through
        // onLocationChanged.
        mAMap.setMyLocationEnabled(isMyLocationEnable);
        mAMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                LogUtils.d("onLocationChange", "------ activate  开始定位 ");
            }

            @Override
            public void deactivate() {
                LogUtils.d("onLocationChange", "------ activate  结束定位 ");
            }
        });
        // 监听位置改变
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);

        // Returning true marks the click as handled, so the map's default marker-click behaviour
        // does not run.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if(marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();

                }

                return true;
            }
        });

        // A tap on the map hides the info window of every on-screen Station marker; other markers
        // are left as they are.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                List<Marker> markerList = mAMap.getMapScreenMarkers();
                for(Marker marker : markerList){
                    if(marker.getObject() instanceof Station){
                        marker.hideInfoWindow();
                    }
                }
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes are dropped, so App keeps the last successful location.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            App.getInstance().setAMapLocation(aMapLocation);
            LogUtils.d("onLocationChanged", "111当前位置: lat = " + aMapLocation.getLatitude() + " ,lon = " + aMapLocation.getLongitude() + ": " + aMapLocation.getPoiName());
        }
    }


    /**
     * Called by the map's own location layer; it only logs the position.
     */
    @Override
    public void onMyLocationChange(Location location) {
        LogUtils.d("onLocationChanged", "222当前位置: lat = " + location.getLatitude() + " ,lon = " + location.getLongitude());
    }

    /**
     * Builds bounds from whichever of the three points are non-null, then animates the camera to
     * fit them with uneven padding.
     */
    public void setStationWithLocation(LatLng start_latLng, LatLng end_latLng, LatLng mPoiLatLng) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (start_latLng != null) {
            builder.include(start_latLng);
        }
        if (end_latLng != null) {
            builder.include(end_latLng);
        }
        if (mPoiLatLng != null) {
            builder.include(mPoiLatLng);
        }
        // Padding order is left, right, top, bottom. If getScreenHeight() returns 1800, top is 300 and bottom is
        // (int)(1800 / 1.8) = 1000, so the fitted area sits high on screen.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), AndroidUtils.getScreenWidth(App.Instance()) / 5, AndroidUtils.getScreenWidth(App.Instance()) / 5, AndroidUtils.getScreenHeight(App.Instance()) / 6, (int) (AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));
    }

    /**
     * 弹窗提示用户打开GPS
     */
    protected void showOpenGpsDialog() {
        // The left button dismisses the dialog and closes this activity. The right button opens
        // the system location settings for a result, so a subclass can check GPS again in
        // onActivityResult with the same request code.
        mGpsDialog = CenterDialog.create(this, false, "提示", "示例应用需要开启GPS定位，以向您提供服务", "退出应用", (plus, view) -> {
            plus.dismiss();
            finish();
        }, "立即开启", (plus, view) -> {
            plus.dismiss();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0x7530);
        }).show();
    }

    /**
     * 弹窗提示用户打开GPS,可以取消
     */
    protected void showOpenGpsDialogCanCancel() {
        // Same dialog as showOpenGpsDialog, except that the left button only dismisses it and
        // leaves the activity open.
        mGpsDialog = CenterDialog.create(this, false, "提示", "示例应用需要开启GPS定位，以向您提供服务", "取消", (plus, view) -> {
            plus.dismiss();
        }, "立即开启", (plus, view) -> {
            plus.dismiss();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0x7530);
        }).show();
    }


    /**
     * 初始化定位
     *
     * @param isScanspan
     */
    protected void activate(boolean isScanspan) {
        // Same setup as activateGaode on the same client field, so whichever runs first creates
        // the client and the other then does nothing.
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(this);
                AMapLocationClientOption option = AMapLocationOptionFactory.continuousOption(1000);
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(option);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化地图
     *
     * @param locationMapView
     * @param isMyLocationEnable
     */
    protected void initMap(TextureMapView locationMapView, boolean isMyLocationEnable) {
        // Same setup as the MapView overload, for a TextureMapView, except that the reference
        // point sits 219 dp from the top and is set after the UI settings.
        mAMap = locationMapView.getMap();
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(this);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        mAMap.setPointToCenter(AndroidUtils.getScreenWidth(this) / 2, AndroidUtils.dp2px(this, 219));

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0xFFFFFF);
        myLocationStyle.strokeColor(0xFFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(isMyLocationEnable);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                LogUtils.d("onLocationChange", "------ activate  开始定位 ");
            }

            @Override
            public void deactivate() {
                LogUtils.d("onLocationChange", "------ activate  结束定位 ");
            }
        });

        // As in the other overload, every marker click is consumed.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean isStation = marker.getObject() instanceof Station;
                return true;
            }
        });

        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                List<Marker> markerList = mAMap.getMapScreenMarkers();
                for(Marker marker : markerList){
                    if(marker.getObject() instanceof Station){
                        marker.hideInfoWindow();
                    }
                }
            }
        });
    }
}
