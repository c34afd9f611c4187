/*
 * Shows one crowdfunded route on a Baidu map, lists its stations in a horizontal list, and lets a
 * logged-in user apply for the route. onCreate binds the views, starts a location request, sets up
 * the map and builds the station list. onPostCreate then restores the route from the intent extra
 * or from saved state. It draws the polyline and station markers, fills the detail view and asks
 * the presenter to load the route by id. stationMarkers maps each listed station to its marker, so
 * picking a station in the list recolours that marker as the boarding or alighting stop.
 * fitMapToBounds frames the start node, the end node and the last location, and runs again as each
 * of these becomes known.
 */
package net.welnobex.ydbus.module.customroute;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.CrowdfundingRoute;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.customroute.adapter.HorizontalRouteStationAdapter;
import net.welnobex.ydbus.module.customroute.presenter.CrowdfundingRoutePresenter;
import net.welnobex.ydbus.module.customroute.view.CrowdfundingRouteView;
import net.welnobex.ydbus.module.station.StationImageActivity;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.MapHelper;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.RouteDetailView;

/**
 * Holds the route, its markers and the chosen stops as activity state, and is the view the
 * presenter drives through CrowdfundingRouteView.
 */
public class CrowdfundingRouteDetailActivity extends BaseMvpActivity implements BaiduMap.OnMapStatusChangeListener, CrowdfundingRouteView {
    @Bind(R.id.mapView)
    MapView mapView;
    private BaiduMap baiduMap;
    @Bind(R.id.routeDetailView)
    RouteDetailView routeDetailView;
    @Bind(R.id.routeStationsRecyclerView)
    RecyclerView routeStationsRecyclerView;
    @Bind(R.id.voteButton)
    Button buttonVote;
    private LocationClient locationClient;
    //是否第一次定位的标志
    public boolean isFirstLocation = true;
    @Bind(R.id.scaleMapButton)
    ImageView scaleMapButton;
    private HorizontalRouteStationAdapter stationAdapter;
    private CrowdfundingRoute crowdfundingRoute;
    /**
     * Every marker added by addStationMarkers, in the order it was added.
     */
    private List<Marker> markers = new ArrayList<>();
    //缓存 站点和Marker 状态
    private HashMap<RouteStation, Marker> stationMarkers;
    /**
     * Latest accepted fix; once set, fitMapToBounds includes it in the framed area.
     */
    private BDLocation lastLocation;
    /**
     * First and last nodes of the drawn polyline, set by drawRoutePolyline and read by
     * fitMapToBounds.
     */
    private RouteNode startNode;
    private RouteNode endNode;
    /**
     * Station that currently shows the green boarding icon; its marker gets its original icon back
     * when another boarding station is picked.
     */
    private RouteStation boardingStation;
    /**
     * Station that currently shows the red alighting icon, restored in the same way as the
     * boarding station.
     */
    private RouteStation alightingStation;
    /**
     * Each icon is loaded once and shared by all markers; onDestroy recycles all five.
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
    private BitmapDescriptor destinationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_destination);
    private BitmapDescriptor roundIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_round);
    private BitmapDescriptor greenIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_green_s);
    private BitmapDescriptor redIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_red_x);

    /**
     * Returns whatever createCrowdfundingPresenter builds. The activity casts getPresenter() to
     * CrowdfundingRoutePresenter for applyRoute and loadRoute, so an override must keep that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return createCrowdfundingPresenter();
    }

    public CrowdfundingRoutePresenter createCrowdfundingPresenter() {
        return new CrowdfundingRoutePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding_route_detail);
        // Binding must come before initialize, which reads mapView, routeStationsRecyclerView and
        // buttonVote.
        ButterKnife.bind(this);
        initialize();
    }

    /**
     * startLocation must stay first because it creates locationClient, which is used a few lines
     * below. stationMarkers must exist before onPostCreate adds markers and before any list
     * selection reads it.
     */
    private void initialize() {
        startLocation();
        initMap();
        stationMarkers = new HashMap<RouteStation, Marker>();
        locationClient.registerLocationListener(locationListener);
        initStationList();
        // Applying needs a logged-in user; otherwise the login screen opens with request code
        // 1009. A click made before any route is held does nothing.
        buttonVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLoggedIn()) {
                    if (crowdfundingRoute != null) {
                        ((CrowdfundingRoutePresenter) getPresenter()).applyRoute(crowdfundingRoute);
                    }
                } else {
                    LoginActivity.startForResult(CrowdfundingRouteDetailActivity.this, 1009);
                }
            }
        });
    }

    //开启定位
    private void startLocation() {
        // The location options come from MapHelper. The listener is registered before start, so it
        // is in place for the first fix.
        locationClient = new LocationClient(getApplicationContext(), MapHelper.getLocationOption());
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }


    /**
     * Only forwards to super; no step here follows the 1009 login request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //定位监听器
    private BDLocationListener locationListener = new BDLocationListener() {
        // A null location, or a fix that arrives after mapView is cleared, is ignored. Otherwise
        // the fix is stored and drawn as the my-location marker with a fixed direction of 100.
        // Updates are then stopped, so only one accepted fix is used.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mapView != null) {
                // Stored before fitMapToBounds below, so the framing includes the user's position.
                lastLocation = location;

               /*

                此处设置开发人员获取到的方向信息，顺时针0-360
                */
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                baiduMap.setMyLocationData(locData);

                //第一次定位时，将地图位置移动到当前位置
                if (isFirstLocation) {
                    isFirstLocation = false;
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLng).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                // Reframes to the start node, the end node and this fix. If no route has been
                // drawn yet, only the fix is included.
                fitMapToBounds();
                //得到一次LatLng后 无需再定位，手动停止
                locationClient.stop();
            }
        }
    };

    //初始化
    protected void initMap() {
        // baiduMap must be set here before any overlay, listener or location data uses it.
        baiduMap = mapView.getMap();
        //地图
        MapHelper.setupMapView(mapView);
        //开启地图的定位图层
        baiduMap.setMyLocationEnabled(true);
        //普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //关闭实时路况
        baiduMap.setTrafficEnabled(false);
        //关闭熱力圖层
        baiduMap.setBaiduHeatMapEnabled(false);
        //开启地图的定位图层
        baiduMap.setMyLocationEnabled(true);
        UiSettings settings = baiduMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        // Tapping a marker opens its station info window, and tapping the map elsewhere hides it.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showStationInfoWindow(marker);
                return false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * Only one info window shows at a time, because the previous one is hidden first. The window
     * shows the marker's title and a link. The link opens the station image named in the marker's
     * extra bundle, or shows a toast when that name is empty.
     */
    private void showStationInfoWindow(final Marker marker) {
        baiduMap.hideInfoWindow();
        final String title = marker.getTitle();
        View view = View.inflate(this, R.layout.layout_baidumap_infowindow, null);
        TextView textView = (TextView) view.findViewById(R.id.infowindow_title);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.infowindow_check_station);
        textView.setText(title);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the key under which addStationMarkers stores the station's image name.
                String stationImagePath = marker.getExtraInfo().getString("extra_station_image_name");
                if (StringUtils.isNotEmpty(stationImagePath)) {
                    StationImageActivity.start(CrowdfundingRouteDetailActivity.this, stationImagePath, title);
                } else {
                    toastMessage(R.string.dont_have_station_image);
                }
            }
        });
        LatLng latLng = marker.getPosition();
        //设置偏移量
        InfoWindow infoWindow = new InfoWindow(view, latLng, -30);

        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Pans the map to the marker's position; only the centre is changed.
     */
    private void moveToMarker(Marker marker) {
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(marker.getPosition());
        baiduMap.animateMapStatus(statusUpdate);
    }

    /**
     * Builds a horizontal, fixed-size station list. The adapter also receives the layout manager.
     */
    private void initStationList() {
        routeStationsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        routeStationsRecyclerView.setLayoutManager(layoutManager);
        stationAdapter = new HorizontalRouteStationAdapter(layoutManager);
        routeStationsRecyclerView.setAdapter(stationAdapter);

        stationAdapter.setListener(new HorizontalRouteStationAdapter.StationSelectListener() {
            @Override
            public void onStationSelected(RouteStation routeStation, List<RouteStation> routeStations) {
                String stationType = routeStation.stationType;
                // Stations with a zero coordinate get no marker in addStationMarkers, so their
                // selection changes nothing on the map.
                Marker marker = stationMarkers.get(routeStation);
                if (marker == null) {
                    return;
                }
                //是上车站点类型
                if ("on".equals(stationType)) {
                    //之前是否有显示过
                    if (boardingStation != null) {
                        //取回之前的站点marker,然后恢复marker状态
                        Marker preMarker = stationMarkers.get(boardingStation);
                        //判断之前的站点是否是起点站点
                        if (routeStations.indexOf(boardingStation) == 0) {
                            preMarker.setIcon(startIcon);
                        } else {
                            //恢复成一般状态
                            preMarker.setIcon(roundIcon);
                        }
                    }
                    //上车站点
                    marker.setIcon(greenIcon);
                    //缓存当前上车站点
                    stationMarkers.put(routeStation, marker);
                    //缓存当前上车站点
                    boardingStation = routeStation;
                } else {
                    //如果已经显示下车站点
                    if (alightingStation != null) {
                        Marker preMarker = stationMarkers.get(alightingStation);
                        //判断之前的站点是否是终点站点
                        if (routeStations.indexOf(alightingStation) == routeStations.size() - 1) {
                            preMarker.setIcon(destinationIcon);
                        } else {
                            //恢复成一般状态
                            preMarker.setIcon(roundIcon);
                        }
                    }
                    marker.setIcon(redIcon);
                    stationMarkers.put(routeStation, marker);
                    alightingStation = routeStation;
                }
                // After recolouring, the map pans to the chosen marker and opens its info window.
                moveToMarker(marker);
                showStationInfoWindow(marker);
            }
        });
    }

    /**
     * Stops location updates and detaches the listener, recycles the shared icons and destroys the
     * map view. The markers list is released only when it holds at least one marker.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        //回收资源
        startIcon.recycle();
        destinationIcon.recycle();
        roundIcon.recycle();
        greenIcon.recycle();
        redIcon.recycle();
        mapView.onDestroy();
        if (markers.size() > 0) {
            markers.clear();
            markers = null;
        }
    }

    /**
     * Saves the route as JSON under the same key the launching intent uses, so onPostCreate can
     * restore it from either source.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (crowdfundingRoute != null) {
            outState.putString("extra_riding_route", GsonUtils.toJson(crowdfundingRoute));
        }

    }

    /**
     * The intent extra takes priority: saved JSON is read only when the intent gives no route.
     * Nothing is drawn unless a route with a non-null inner route is found. This runs after
     * onCreate, so the map, list and stationMarkers already exist. showRoute fills the detail view
     * and the list, and addStationMarkers fills stationMarkers before any selection.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String routeJson = getIntent().getStringExtra("extra_riding_route");
        if (StringUtils.isNotEmpty(routeJson)) {
            crowdfundingRoute = GsonUtils.fromJson(routeJson, CrowdfundingRoute.class);
        }
        if (savedInstanceState != null) {
            if (crowdfundingRoute == null) {
                String savedRoute = savedInstanceState.getString("extra_riding_route");
                if (StringUtils.isNotEmpty(savedRoute)) {
                    crowdfundingRoute = GsonUtils.fromJson(savedRoute, CrowdfundingRoute.class);
                }
            }
        }
        if (crowdfundingRoute != null && crowdfundingRoute.route != null) {
            updateVoteButton();
            drawRoutePolyline(crowdfundingRoute.route);
            showRoute(crowdfundingRoute.route);
            drawRoutePolyline(crowdfundingRoute.route);
            addStationMarkers(crowdfundingRoute.route.routeStations);
            ((CrowdfundingRoutePresenter) getPresenter()).loadRoute(crowdfundingRoute.route.routeId);
        }
    }

    /**
     * The map view is paused and resumed with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    /**
     * An applied route shows a disabled button with the applied label; otherwise the button is
     * enabled with the apply label. Nothing changes while no route is held.
     */
    private void updateVoteButton() {
        if (crowdfundingRoute != null && crowdfundingRoute.route != null) {
            if (crowdfundingRoute.route.isApplied()) {
                buttonVote.setEnabled(false);
                buttonVote.setText(R.string.had_applied);
            } else {
                buttonVote.setEnabled(true);
                buttonVote.setText(R.string.apply);
            }
        }
    }

    /**
     * Requires crowdfundingRoute to be non-null, since it replaces that object's route. Refreshes
     * the button, the detail view and the station list, but not the map overlays.
     */
    @Override
    public void showRoute(Route route) {
        crowdfundingRoute.route = route;
        updateVoteButton();
        routeDetailView.setRouteInfo(route);
        showStations(route.routeStations);
    }

    private void showStations(List<RouteStation> routeStations) {
        stationAdapter.setStations(routeStations);
    }


    /**
     * Draws nothing when the route has no nodes. Otherwise it joins every node into a 10-wide
     * semi-transparent red polyline and records the first and last nodes before refitting. A
     * one-node route sets startNode and endNode to the same node.
     */
    private void drawRoutePolyline(Route route) {
        if (StringUtils.isNotEmpty(route.routeNodes)) {
            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < route.routeNodes.size(); i++) {
                RouteNode node = route.routeNodes.get(i);
                if (i == 0) {
                    startNode = node;
                }
                if (i == route.routeNodes.size() - 1) {
                    endNode = node;
                }
                points.add(new LatLng(node.latitude, node.longitude));
            }
            PolylineOptions ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(points);
            Polyline polyline = (Polyline) baiduMap.addOverlay(ooPolyline);

            fitMapToBounds();
        }
    }

    /**
     * Frames whichever of startNode, endNode and lastLocation are set. For example, with both
     * route ends known and the user some distance away, the view widens to contain all three
     * points.
     */
    private void fitMapToBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (startNode != null) {
            builder.include(new LatLng(startNode.latitude, startNode.longitude));
        }
        if (endNode != null) {
            builder.include(new LatLng(endNode.latitude, endNode.longitude));
        }
        if (lastLocation != null) {
            builder.include(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(statusUpdate);
    }


    /**
     * A station's icon follows its list position: index 0 gets the start icon, the last index the
     * destination icon, and all others the round icon. The z-index equals the position. A station
     * with a zero latitude or longitude is skipped but still counts for position. Each marker
     * carries the station's name and image name in its extra bundle for the info window.
     */
    private void addStationMarkers(List<RouteStation> stations) {
        if (!StringUtils.isEmpty(stations)) {
            for (int i = 0; i < stations.size(); i++) {
                RouteStation station = stations.get(i);
                if (station.stationLatitude == 0 || station.stationLongitude == 0) {
                    continue;
                }
                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(station.stationLatitude, station.stationLongitude))
                        .zIndex(i).draggable(true);
                // With four stations, indices 0, 1, 2 and 3 get start, round, round and
                // destination.
                if (i == 0) {
                    markerOptions.icon(startIcon);
                } else if (i == stations.size() - 1) {
                    markerOptions.icon(destinationIcon);
                } else {
                    markerOptions.icon(roundIcon);
                }
                Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                markers.add(marker);
                Bundle stationDesc = new Bundle();
                stationDesc.putString("extra_station_name", station.stationName);
                stationDesc.putString("extra_station_image_name", station.stationImg);
                marker.setExtraInfo(stationDesc);
                marker.setTitle(station.stationName);
                stationMarkers.put(station, marker);
            }
        }
    }

    /**
     * Reframes the map to the route ends and the user's position when the button is tapped.
     */
    @OnClick(R.id.scaleMapButton)
    public void onScaleMapButtonClick() {
        fitMapToBounds();
    }

    /**
     * Start and in-progress status changes need no action.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Draws the route polyline again and reframes when a map status change finishes, provided a
     * route is held.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (crowdfundingRoute != null) {
            drawRoutePolyline(crowdfundingRoute.route);
        }
    }
}
