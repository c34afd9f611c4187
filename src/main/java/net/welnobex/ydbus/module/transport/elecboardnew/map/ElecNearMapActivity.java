/*
 * Shows nearby bus stations on a Baidu map as numbered markers around the user's position.
 * Location starts in onStart and stops in onStop. The first fix centers the map and asks the
 * presenter for nearby stations, filtered by the bizType from the launch intent. Each station gets
 * a marker holding its index and JSON in extra info, and the first is selected. Selecting
 * highlights that marker, opens an info window and asks the presenter for lines through the
 * station, and the answer fills the bottom panel. Tapping the panel opens that station's detail
 * screen.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;
import net.welnobex.ydbus.utils.BaiduMapUtils;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 临近站点地图
 */
public class ElecNearMapActivity extends AppLocationActivity<ElecNearMapContract.IElecNearMapView, ElecNearMapContract.IElecNearMapPresenter>
        implements ElecNearMapContract.IElecNearMapView {

    @BindView(R.id.elec_near_iv_my_location)
    ImageView elecNearIvMyLocation;
    @BindView(R.id.elec_nearby_map_station_title)
    TextView elecNearbyMapStationTitle;
    @BindView(R.id.elec_nearby_map_station_distance)
    TextView elecNearbyMapStationDistance;
    @BindView(R.id.elec_nearby_map_station_line)
    TextView elecNearbyMapStationLine;
    @BindView(R.id.elec_near_map_back)
    ImageView elecNearMapBack;
    /**
     * Not bound by annotation; initBaiduMap looks it up, and the lifecycle overrides forward to it
     * afterwards.
     */
    MapView mapView;
    /**
     * Cleared by the first station selection, so only that selection moves the camera to the
     * station; later selections leave the camera alone.
     */
    public boolean isFirstLoad = true;
    private BaiduMap mBaiduMap;
    private Marker mMLocationMarker;
    private BDLocation mCurLocation;
    private BitmapDescriptor mLocation = BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle);
    /**
     * Set by the first location fix so centering and the nearby-station load happen once, while
     * every fix still moves the location marker.
     */
    private boolean hasInitMyLocation = false;
    private LatLng mLatLng;
    /**
     * Extra-info keys and the type value stored on station markers; the marker click listener
     * reads them back to recognize station markers.
     */
    private final static int TYPE_NEAR_STATION = 2;
    private final static String MARKER_TYPE = "marker_type";
    private final static String NEAR_STATION_INDEX = "near_station_index";
    private final static String NEAR_STATION_INFO = "near_station_info";
    /**
     * Markers in the same order as the loaded station list, so a marker's stored index is both its
     * list position and, plus one, its number label.
     */
    private List<Marker> mNearStationMarkers;
    /**
     * Station last reported by onPassStationLineLoad; it is null until then and is passed as is to
     * the station screen when the panel is tapped.
     */
    private BusStation selectStation;
    private int bizType;


    /**
     * bizType travels in the key_biz_type extra, which onCreate reads back with 0 when it is
     * absent.
     */
    public static void launch(Context context, int bizType) {
        Intent intent = new Intent(context, ElecNearMapActivity.class);
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }

    public void onLocationListener(BDLocation location) {
        if (location != null) {

            // Removing the previous marker before adding a new one keeps a single location marker
            // on the map.
            if (mMLocationMarker != null) {
                mMLocationMarker.remove();
            }

            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions()
                    .icon(mLocation)
                    .position(mLatLng)
                    .anchor(0.5f, 0.5f);
            //在地图上添加Marker，并显示
            mMLocationMarker = (Marker) mBaiduMap.addOverlay(option);
            // Only the first fix recenters and loads stations. The two flags tell the presenter
            // whether bizType equals the feeder bus type or the feeder park type.
            if (!hasInitMyLocation) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLatLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                hasInitMyLocation = true;
                mPresenter.loadNearbyStation(location.getLatitude(), location.getLongitude(), bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
            }
        }
    }

    @Override
    protected ElecNearMapContract.IElecNearMapPresenter initPresenter() {
        return new ElecNearMapPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        initViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_elec_near_map;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the custom style is loaded before anything the base
        // class does during creation.
        CustomMapUtil.loadCustonMap(this);
        super.onCreate(savedInstanceState);
        bizType = getIntent().getIntExtra("key_biz_type", 0);
    }


    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }


    private void initViews() {
        initBaiduMap();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested here and stopped by deactivate in onStop, so fixes arrive only
        // while the activity is started.
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        activate(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @OnClick({R.id.elec_near_map_back, R.id.elec_near_map_bottom_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.elec_near_map_back:
                finish();
                break;
            case R.id.elec_near_map_bottom_layout:
                ElecStationActivity.launch(this,selectStation,bizType);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化百度地图
     */
    protected void initBaiduMap() {
        MapView.setMapCustomEnable(true);
        mapView = (MapView) findViewById(R.id.elec_near_map);
        mBaiduMap = mapView.getMap();
        BaiduMapUtils.hideBaiduToolView(mapView);
        //设置地图类型为普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Zoom is limited to levels 10 through 19; the level 17 camera move in selectNearStation
        // falls inside that range.
        mBaiduMap.setMaxAndMinZoomLevel(19, 10);
        //关闭百度地图的默认楼块效果
        mBaiduMap.setBuildingsEnabled(false);
        //不显示实时路况图层
        mBaiduMap.setTrafficEnabled(false);
        //不显示百度热力图层
        mBaiduMap.setBaiduHeatMapEnabled(false);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration config = new MyLocationConfiguration(null, true,
                null);
        mBaiduMap.setMyLocationConfiguration(config);
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);//禁止手势旋转地图
        mUiSettings.setCompassEnabled(false);//不显示指南针
        mUiSettings.setOverlookingGesturesEnabled(false);//禁止3D

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapView.setMapCustomEnable(true);
            }
        });

        // Any marker with extra info consumes the tap and returns true, even if it is not a
        // station marker. Markers without extra info, such as the location marker, return false.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo == null) {
                    return false;
                }
                int type = extraInfo.getInt(MARKER_TYPE);
                if (type == TYPE_NEAR_STATION) {
                    int index = extraInfo.getInt(NEAR_STATION_INDEX);
                    String stationInfo = extraInfo.getString(NEAR_STATION_INFO);
                    if (ValidateUtils.isNotEmptyText(stationInfo)) {
                        // The station is rebuilt from the JSON stored when the marker was created,
                        // so the selection uses that snapshot of the station.
                        BusStation busStation = GsonUtils.fromJson(stationInfo, BusStation.class);
                        selectNearStation(index, busStation);
                    }
                }
                return true;
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes the station info window; POI taps are not handled and
                // return false.
                if (mBaiduMap != null) {
                    mBaiduMap.hideInfoWindow();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    @Override
    public void onNearbyStationLoad(List<BusStation> stations) {
        // For an empty or null result no markers are created, and the presenter is asked for lines
        // through a blank BusStation instead.
        if (ValidateUtils.isNotEmptyList(stations)) {
            mNearStationMarkers = new ArrayList<>();
            for (int i = 0; i < stations.size(); i++) {
                BusStation item = stations.get(i);
                MarkerOptions markerOptions =
                        new MarkerOptions().position(new LatLng(item.lat, item.lng))
                                .icon(getMarkerNumDes(i, false)).anchor(0.7f, 1.0f);
                Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                Bundle bundle = new Bundle();
                bundle.putInt(MARKER_TYPE, TYPE_NEAR_STATION);
                bundle.putInt(NEAR_STATION_INDEX, i);
                bundle.putString(NEAR_STATION_INFO, GsonUtils.toJson(item));
                marker.setExtraInfo(bundle);
                mNearStationMarkers.add(marker);
            }
            // The first station, shown as marker 1, is selected automatically, which also triggers
            // its line lookup.
            selectNearStation(0, stations.get(0));
        } else {
            mPresenter.loadThroughStationBus(new BusStation(), bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
        }
    }

    @Override
    public void onPassStationLineLoad(BusStation busStation, List<BusLineDetail> elecRounded, List<BusLineDetail> busRounded) {
        selectStation = busStation;
        elecNearbyMapStationTitle.setText(busStation.stationName);
        // Distance is formatted as an integer string followed by an m suffix.
        elecNearbyMapStationDistance.setText(StringUtils.formatDistance2Int(busStation.distance) + "m");
        // 展示经过该站的全部电交班次
        List<BusLineDetail> allRounded = new ArrayList<>();
        if (ValidateUtils.isNotEmptyList(elecRounded)) {
            allRounded.addAll(elecRounded);
        }
        StringBuilder busNames = new StringBuilder();
        // Joins line names with 、 and no trailing separator, so lines A, B, C read A、B、C; an empty
        // list leaves the label empty.
        for (int i = 0; i < allRounded.size(); i++) {
            if (i == allRounded.size() - 1) {
                busNames.append(allRounded.get(i).lineName);
            } else {
                busNames.append(allRounded.get(i).lineName + "、");
            }
        }
        elecNearbyMapStationLine.setText(busNames);
    }

    /**
     * Inflates the numbered layout on every call and renders only its TextView into a bitmap.
     * Selected markers get the red background and 16sp text, others the blue background and 14sp.
     * The label is index + 1, so index 0 reads 1.
     */
    private BitmapDescriptor getMarkerNumDes(int index, boolean isSelect) {
        View view = LayoutInflater.from(this).inflate(R.layout.marker_with_num, null);
        TextView tvNum = (TextView) view.findViewById(R.id.marker_near_station_tv_num);
        tvNum.setText(String.valueOf(index + 1));
        if (isSelect) {
            tvNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_marker_station_red_new));
            tvNum.setTextSize(16);
        } else {
            tvNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_marker_station_blue_new));
            tvNum.setTextSize(14);
        }
        return BitmapDescriptorFactory.fromView(tvNum);
    }

    /**
     * Returns early when no station markers exist yet. Otherwise it rebuilds every marker's icon:
     * the chosen one red at z-index 3 and the rest blue at 1, so the chosen marker draws above
     * overlapping ones.
     */
    private void selectNearStation(int index, BusStation busStation) {
        if (mNearStationMarkers == null) {
            return;
        }
        mNearStationMarkers.get(index).setIcon(getMarkerNumDes(index, true));
        mNearStationMarkers.get(index).setZIndex(3);
        for (int i = 0; i < mNearStationMarkers.size(); i++) {
            if (i != index) {
                Marker marker = mNearStationMarkers.get(i);
                marker.setZIndex(1);
                marker.setIcon(getMarkerNumDes(i, false));
            }
        }
        if (isFirstLoad) {
            // The first selection zooms to 17 on a point 0.002 degrees of latitude south of the
            // station, which leaves the station above the map center; a station at latitude 30.000
            // centers on 29.998.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(busStation.lat - 0.002, busStation.lng),
                    17f);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            isFirstLoad = false;
        }
        mBaiduMap.hideInfoWindow();
        // The panel text is filled later by onPassStationLineLoad, when the presenter returns the
        // lines for this station.
        mPresenter.loadThroughStationBus(busStation, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
        showInfoWindow(mNearStationMarkers.get(index), busStation.stationName, new LatLng(busStation.lat + 0.0003, busStation.lng));
    }

    /**
     * 显示InfoWindow类
     *
     * @param marker Marker 地图marker
     * @param addr   String 站点名称
     */
    private void showInfoWindow(Marker marker, String addr, LatLng point) {
        // The previous window is closed first, so only one info window is ever shown.
        mBaiduMap.hideInfoWindow();//先清除弹窗
        //创建InfoWindow展示的view
        View view = View.inflate(this, R.layout.layout_infowindow_bus_elec_near_station_map, null);
        //创建InfoWindow展示的view的各个组件
        TextView id = view.findViewById(R.id.infowindow_tv_busno);//站点名
        id.setText(addr);
        //定义用于显示该InfoWindow的坐标点
        LatLng pt = marker.getPosition();

        // The window is anchored at the marker's position with a y offset of -50, which raises it
        // above the marker icon.
        InfoWindow mInfoWindow = new InfoWindow(view, pt, -50);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public void showMsg(String str) {
        // Any pending progress dialog is dismissed before the message is shown as a toast.
        dismissProcessDialog();
        toastMsg(str);
    }
}
