/*
 * Shows a map of bus stations near a point and keeps it in step with where the user looks. The
 * location client starts on resume and on each accepted tap of the my-location icon. Its listener
 * takes one fix, or default coordinates when none can be read, draws the position, animates the
 * map there, then stops and unregisters itself. Whenever the map finishes moving, its centre is
 * reverse-geocoded into the location label and the presenter is asked for stations near it.
 * showStations, the ElecNearbyView callback, replaces the previous markers, and each marker
 * carries its station as JSON that a marker tap decodes to open the station page.
 */
package net.welnobex.ydbus.module.elecboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.MapHelper;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.presenter.ElecNearbyPresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecNearbyView;

import rx.functions.Action1;

public class ElecNearbyStationActivity extends BaseMvpActivity implements ElecNearbyView {

    @Bind(R.id.elec_nearby_station_map) MapView mMapView;
    @Bind(R.id.elec_nearby_station_iv_my_location) ImageView mIvMyLocation;
    @Bind(R.id.elec_nearby_station_tv_my_location) TextView mTvMyLocation;

    /**
     * Taken from mMapView in setupMap. The marker, map-status and location callbacks all draw
     * through it.
     */
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Created with the instance and recycled in onDestroy. It is the icon of the my-location dot.
     */
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_nearby_map_my_location);
    private GeoCoder geoCoder;

    /**
     * Delegates to createNearbyPresenter. setupMap casts getPresenter() to ElecNearbyPresenter, so
     * whatever this returns must be of that type.
     */
    @Override public BasePresenter createPresenter() {
        return createNearbyPresenter();
    }

    public static void start(Context ctx) {
        Intent in = new Intent(ctx, ElecNearbyStationActivity.class);
        ctx.startActivity(in);
    }

    public ElecNearbyPresenter createNearbyPresenter() {
        return new ElecNearbyPresenter();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_station);
        ButterKnife.bind(this);
        setupViews();
    }


    /**
     * setupMap runs first because setupMarkerClick registers its listener on the baiduMap that
     * setupMap assigns.
     */
    private void setupViews() {
        setupMap();
        setupLocationClient();
        // throttleFirst ignores taps within 500 ms of the last accepted one. Each accepted tap
        // re-registers the listener and restarts the client for one more fix, since the listener
        // removes itself after every fix.
        RxView.clicks(mIvMyLocation).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override public void call(Void result) {
                locationClient.registerLocationListener(locationListener);
                locationClient.start();
            }
        });
        setupGeocoder();
        setupMarkerClick();
    }

    private void setupMarkerClick() {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Returns true only for markers whose extras hold station JSON. Taps on any other
            // marker are left to the map's default handling.
            @Override public boolean onMarkerClick(Marker marker) {
                Bundle extra = marker.getExtraInfo();
                boolean markerClickConsumed = false;
                if (extra != null && !StringUtils.isEmpty(extra.getString("marker_station_info"))) {
                    String stationInfoJson = extra.getString("marker_station_info");
                    BusStation busStation = GsonUtils.fromJson(stationInfoJson, BusStation.class);
                    ElecStationActivity.start(ElecNearbyStationActivity.this, busStation);
                    markerClickConsumed = true;
                }
                return markerClickConsumed;
            }
        });
    }

    private void setupGeocoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            // The label prefers the name of the first nearby POI and falls back to the formatted
            // address when the POI list is empty.
            @Override public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
                if (StringUtils.isEmpty(poiInfoList)) {
                    String address = reverseGeoCodeResult.getAddress();
                    mTvMyLocation.setText(address);
                } else {
                    mTvMyLocation.setText(poiInfoList.get(0).name);
                }
            }
        });
    }

    /**
     * Only latitude and longitude are read from fixes, so the address, description and POI extras
     * are turned off. bd09ll asks for coordinates in the map SDK's own lat/lng system, so they can
     * be placed on the map directly.
     */
    private void setupLocationClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        locationClient = new LocationClient(this, option);
    }

    /**
     * setMyLocationEnabled must be on for setMyLocationData to show the position dot. Rotation,
     * compass and tilt are disabled, so the map stays flat and north-up.
     */
    private void setupMap() {
        baiduMap = mMapView.getMap();
        MapHelper.setupMapView(mMapView);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //实时路况
        baiduMap.setTrafficEnabled(false);
        baiduMap.setBaiduHeatMapEnabled(false);
        //设置允许定位
        baiduMap.setMyLocationEnabled(true);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Runs each time the map settles. The new centre drives both the location label,
            // through the GeoCoder listener, and the station query.
            @Override public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng target = mapStatus.target;
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
                ((ElecNearbyPresenter) getPresenter()).loadNearbyStations(target.latitude, target.longitude);
            }
        });

    }

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override public void onReceiveLocation(BDLocation location) {
            // -1 marks "no fix". Only the four location types below copy coordinates, so any other
            // type keeps both values at -1.
            double lat = -1;
            double lng = -1;
            switch (location.getLocType()) {
                case BDLocation.TypeGpsLocation: // GPS定位结果
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    break;
                case BDLocation.TypeCacheLocation: // 缓存定位结果
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    break;
                case BDLocation.TypeOffLineLocation: // 离线定位结果
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    break;
                case BDLocation.TypeNetWorkLocation: // 网络定位结果
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    break;
            }
            // Example: a result of an unlisted type leaves lat = lng = -1, so the user sees a
            // toast and the map centres on the fixed fallback point instead.
            if (lng == -1 && lat == -1) {
                toastMessage(R.string.get_location_fail);
                // 定位失败时使用默认坐标
                lat = 22.542545;
                lng = 114.034772;
            }
            int strokeColor = Color.parseColor("#ff5d3c");
            int fillColor = Color.parseColor("#16ff5d3c");

            // NORMAL mode draws the dot without making the map follow it. The custom icon and the
            // two colours style the dot and its accuracy circle.
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, myLocationIcon, fillColor, strokeColor);
            baiduMap.setMyLocationConfigeration(config);

            // Accuracy is the constant 1000 rather than the fix's own value, so the circle is the
            // same size for every fix.
            MyLocationData myLocationData = new MyLocationData.Builder().accuracy(1000).latitude(lat).longitude(lng).build();
            baiduMap.setMyLocationData(myLocationData);

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(lat, lng)).zoom(16.5f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // Stops after the first fix and removes this listener, so each start yields one
            // recentring. onResume and the icon tap register it again.
            locationClient.stop();
            locationClient.unRegisterLocationListener(this);
        }
    };

    /**
     * MapView needs the activity's lifecycle forwarded to it.
     */
    @Override protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Locating again on every resume recentres the map each time the screen returns to the
     * foreground.
     */
    @Override protected void onResume() {
        super.onResume();
        mMapView.onResume();
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    /**
     * Releases the map, the location client, the GeoCoder and the icon bitmap.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
        geoCoder.destroy();
        if (myLocationIcon != null) {
            myLocationIcon.recycle();
        }
    }


    /**
     * Holds the station markers currently drawn, so that the next showStations call can remove
     * them.
     */
    private List<Overlay> overlays = new ArrayList<>();

    @Override public void showStations(List<BusStation> stationList) {
        // An empty list, as StringUtils.isEmpty judges it, keeps the markers already shown instead
        // of clearing the map.
        if (!StringUtils.isEmpty(stationList)) {
            for (Overlay oldOverlay : overlays) {
                oldOverlay.remove();
            }
            overlays.clear();
            View customMapStationView;
            LinearLayout stationContainer;
            TextView tvStationName;
            BitmapDescriptor marker;
            List<OverlayOptions> optionList = new ArrayList<>();
            OverlayOptions option;
            for (BusStation station : stationList) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // Each station gets its own inflated view, rendered to a bitmap by fromView,
                // because the label text differs per marker.
                customMapStationView = inflater.inflate(R.layout.map_overlay_station, null, false);
                stationContainer = (LinearLayout) customMapStationView;
                // Relies on the overlay layout's shape: a LinearLayout root whose first child is a
                // FrameLayout whose first child is the name TextView. Changing that layout breaks
                // these casts.
                tvStationName = (TextView) ((FrameLayout) stationContainer.getChildAt(0)).getChildAt(0);
                tvStationName.setText(station.getStationNameWithDirection());
                marker = BitmapDescriptorFactory.fromView(customMapStationView);
                Bundle stationInfo = new Bundle();
                // The station JSON stored here is what the marker click listener decodes to open
                // ElecStationActivity.
                stationInfo.putString("marker_station_info", GsonUtils.toJson(station));
                option = new MarkerOptions().icon(marker).animateType(MarkerOptions.MarkerAnimateType.grow).zIndex(12).extraInfo(stationInfo).position(new LatLng(station.lat, station.lng));
                optionList.add(option);
            }
            // Markers are added in one batch, and the returned overlays are tracked so they can be
            // removed next time.
            List<Overlay> newOverlays = baiduMap.addOverlays(optionList);
            overlays.addAll(newOverlays);
        }
    }
}
