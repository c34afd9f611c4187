/*
 * Shows one booked ride: a ticket summary, the route drawn on a map with its stations, an
 * expandable station list and live bus positions. The ticket arrives as JSON in the start intent.
 * The route either comes with it or is loaded through the presenter, which hands it back through
 * showRoute. Binding the route draws the line, adds station markers and fills the list, while a 10
 * second timer asks the presenter for bus GPS, answered in showBuses. A location client feeds the
 * map's own-position layer, and list clicks, marker clicks and zoom changes all act on the shared
 * marker lists and station lookup map.
 */
package net.welnobex.ydbus.module.riding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.AppBus;
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.customroute.adapter.VerticalRouteStationAdapter;
import net.welnobex.ydbus.module.riding.presenter.RidingPresenter;
import net.welnobex.ydbus.module.riding.view.RidingView2;
import net.welnobex.ydbus.module.station.StationImageActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.MapHelper;
import net.welnobex.ydbus.util.StringUtils;

/**
 * Receives route, bus and event data from the presenter through showRoute, showBuses and
 * onEventIssued.
 */
public class UserRouteDetailActivity extends BaseMvpActivity implements RidingView2 {
    private static final String LOG_TAG = UserRouteDetailActivity.class.getSimpleName();

    /**
     * Delegates to newPresenter, so the presenter is a RidingPresenter, which the casts in later
     * presenter calls rely on.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Serializes the ticket to JSON under the extra_user_route key that onPostCreate reads back.
     * No route is passed here, so the screen loads the route through the presenter unless the
     * intent also carries extra_riding_route.
     */
    public static void start(Context context, DayRouteTicketInfo ticketInfo) {
        context.startActivity(new Intent(context, UserRouteDetailActivity.class)
                .putExtra("extra_user_route", GsonUtils.toJson(ticketInfo)));
    }

    @Bind(R.id.startStationNameView)
    TextView mStartStationNameView;
    @Bind(R.id.endStationNameView)
    TextView mEndStationNameView;
    @Bind(R.id.arrivalTimeView)
    TextView mArrivalTimeView;
    @Bind(R.id.routeTypeView)
    TextView mRouteTypeView;
    @Bind(R.id.routeCostView)
    TextView mRouteCostView;
    @Bind(R.id.finalPriceView)
    TextView mFinalPriceView;

    @Bind(R.id.scaleMapButton)
    ImageView scaleMapButton;
    @Bind(R.id.expandImageArrow)
    ImageView expandImage;
    @Bind(R.id.stationsListFLag)
    TextView stationsListFLag;
    @Bind(R.id.routeStationsRecyclerView)
    RecyclerView routeStationsRecyclerView;
    @Bind(R.id.expandView)
    View expandView;

    @Bind(R.id.other_mode_container)
    RelativeLayout mOtherModeContainer;
    @Bind(R.id.shuttle_mode_container)
    LinearLayout mShuttleModeContainer;
    @Bind(R.id.user_route_detail_ll_busnolist)
    LinearLayout mShuttleBusNoList;
    @Bind(R.id.tv_shuttle_mode_miles)
    TextView mTvShuttleModeMiles;

    @Bind(R.id.user_route_tv_line_type)
    TextView mTvLineType;
    @Bind(R.id.user_route_tv_line_no)
    TextView mTvLineNo;

    @Bind(R.id.toolbar_guide)
    TextView mTvGuide;

    @Bind(R.id.mapView)
    MapView mapView;
    /**
     * Map controller taken from mapView in initMap; every overlay, listener and camera move goes
     * through it.
     */
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * True until the first location fix arrives; only that first fix moves the camera.
     */
    public boolean firstLocation = true;
    private BDLocation lastLocation;
    /**
     * Created lazily by startBusPolling and kept for the activity's life; onPause cancels it and
     * onResume starts it again.
     */
    private CountDownTimer refreshTimer;
    private DayRouteTicketInfo ticketInfo;
    /**
     * First and last route nodes captured by drawRouteLine; fitMapToRoute frames only these two
     * points.
     */
    private RouteNode firstNode;
    private RouteNode lastNode;
    private VerticalRouteStationAdapter stationAdapter;
    /**
     * Currently highlighted boarding and alighting stations, kept so the next station click can
     * restore their normal icons.
     */
    private RouteStation boardStation;//上车站
    private RouteStation alightStation;//下车站
    private Route ridingRoute;
    /**
     * Station markers added by addStationMarkers.
     */
    private List<Marker> routeMarkers = new ArrayList<>();
    /**
     * Bus markers, rebuilt on each showBuses call and resized when the zoom changes.
     */
    private List<Marker> busMarkers = new ArrayList<>();
    /**
     * Maps each station to its marker so list clicks can find it; filled in addStationMarkers, and
     * stations with a zero coordinate get no entry.
     */
    private HashMap<RouteStation, Marker> stationMarkers;
    private Marker selectedMarker;

    /**
     * Marker icons loaded once per activity; the first four are recycled in onDestroy. Start and
     * destination mark the ends of the station list, round marks stops in between, and the two
     * selected icons mark the chosen boarding and alighting stations.
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
    private BitmapDescriptor destinationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_destination);
    private BitmapDescriptor roundIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_round);
    private BitmapDescriptor busIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_bus);
    private BitmapDescriptor selectedStartIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_green_s);
    private BitmapDescriptor selectedEndIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_red_x);

    /**
     * Called by the location client about every 5 seconds, per the 5000 ms scan span. It ignores
     * null fixes and fixes arriving while mapView is null; otherwise it pushes the position, the
     * accuracy radius and a fixed direction of 100 into the map's own-location layer.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || mapView == null) {
                return;
            }
            Log.d(LOG_TAG, "onReceiveLocation: ");
            lastLocation = bdLocation;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);

            // Only the first fix moves the camera: it zooms to level 18 on the user, then
            // fitMapToRoute animates again to the route's end points when drawRouteLine has
            // already set them, so the route framing wins.
            if (firstLocation) {
                firstLocation = false;
                LatLng ll = new LatLng(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                fitMapToRoute();
            }
        }
    };


    public RidingPresenter<RidingView2> newPresenter() {
        return new RidingPresenter<>();
    }

    /**
     * Order matters: views must be bound before initStationList and initMap touch them, and
     * initMap must set baiduMap before the location listener can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_route_detail);
        ButterKnife.bind(this);
        initStationList();
        initMap();
        initLocationClient();
    }

    /**
     * Reads the ticket and optional route from the intent, falling back to the saved state only
     * for whichever is still null. It then fills the summary and binds the route, which also
     * starts bus polling.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String itemDataJson = getIntent().getStringExtra("extra_user_route");
        if (StringUtils.isNotEmpty(itemDataJson)) {
            ticketInfo = GsonUtils.fromJson(itemDataJson, DayRouteTicketInfo.class);
        }
        itemDataJson = getIntent().getStringExtra("extra_riding_route");
        if (StringUtils.isNotEmpty(itemDataJson)) {
            ridingRoute = GsonUtils.fromJson(itemDataJson, Route.class);
        }
        if (savedInstanceState != null) {
            if (ticketInfo == null) {
                itemDataJson = savedInstanceState.getString("extra_user_route");
                if (StringUtils.isNotEmpty(itemDataJson)) {
                    ticketInfo = GsonUtils.fromJson(itemDataJson, DayRouteTicketInfo.class);
                }
            }
            if (ridingRoute == null) {
                itemDataJson = savedInstanceState.getString("extra_riding_route");
                if (StringUtils.isNotEmpty(itemDataJson)) {
                    ridingRoute = GsonUtils.fromJson(itemDataJson, Route.class);
                }
            }
        }

        fillRouteSummary();
        refreshRouteViews();
    }
    /**
     * Saves both objects as JSON under the same keys onPostCreate checks, so they can be restored
     * there when the intent lacks them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ticketInfo != null) {
            outState.putString("extra_user_route", GsonUtils.toJson(ticketInfo));
        }
        if (ridingRoute != null) {
            outState.putString("extra_riding_route", GsonUtils.toJson(ridingRoute));
        }
    }
    /**
     * Configures high-accuracy fixes in bd09ll coordinates, with a fix every 5000 ms and no
     * address, description or POI lookups. The client is only created and registered here; it is
     * started in onStart.
     */
    private void initLocationClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(false);
        option.setScanSpan(5000);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);

        locationClient = new LocationClient(this, option);
        locationClient.registerLocationListener(locationListener);
    }

    /**
     * Location updates run only while the activity is visible: started here and stopped in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        locationClient.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationClient.stop();
    }

    /**
     * Sets up a normal map with own-location display on and rotate, compass and overlooking
     * controls off. It then installs the listeners that drive info windows and bus icon scaling.
     */
    protected void initMap() {
        MapHelper.initMapView(mapView);

        baiduMap = mapView.getMap();


        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setTrafficEnabled(false);
        baiduMap.setBaiduHeatMapEnabled(false);
        baiduMap.setMyLocationEnabled(true);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

        // Tapping a marker opens its info window, built by marker type in showMarkerInfoWindow.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != selectedMarker) {
                    showMarkerInfoWindow(marker);
                }
                return false;
            }
        });

        // A tap on blank map closes any open info window; POI taps are not handled.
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
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Resizes bus markers after a zoom change. It does nothing without bus markers. The
            // first finish with buses only records the zoom, and later ones rescale only when the
            // zoom differs from lastZoom, which showBuses also updates.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                float currentZoom = mapStatus.zoom;
                if (busMarkers == null || busMarkers.size() == 0) {
                    return;
                }
                if (lastZoom == -1) {
                    lastZoom = currentZoom;
                    return;
                }
                if (lastZoom != currentZoom) {
                    // 按当前缩放级别缩放车辆图标
                    float delta = baseZoom - currentZoom;
                    // The ratio reduces to currentZoom / baseZoom. With baseZoom 14, zoom 14 keeps
                    // the icon size, zoom 7 halves it so a 40 px icon becomes 20 px, and zoom 18
                    // enlarges it about 1.29 times.
                    float ratio = 1 - delta / baseZoom;
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_bus);
                    int w = (int) (icon.getWidth() * ratio);
                    int h = (int) (icon.getHeight() * ratio);
                    // A zoom of 0 or below gives a ratio of 0 or less, so sizes are clamped to 1
                    // px because createScaledBitmap rejects non-positive sizes.
                    if (w <= 0) {
                        w = 1;
                    }
                    if (h <= 0) {
                        h = 1;
                    }
                    Bitmap bitmap = Bitmap.createScaledBitmap(icon, w, h, true);
                    // One descriptor is shared by all bus markers, so every bus shows the same
                    // size.
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                    for (Marker marker : busMarkers) {
                        marker.setIcon(descriptor);
                    }
                }
                lastZoom = currentZoom;
            }
        });
    }


    /**
     * Builds an info window from the marker's extra bundle. Type 1, also assumed when the key is
     * missing, is a station whose window has a button opening its image; any other value is a bus
     * showing its number as title. Any open window is hidden first, so at most one shows.
     */
    private void showMarkerInfoWindow(Marker marker) {
        baiduMap.hideInfoWindow();
        final Bundle extraInfo = marker.getExtraInfo();
        int type = extraInfo.getInt("extra_marker_type", 1);
        final String title = marker.getTitle();
        View infoWindowView = null;
        if (type == 1) {
            infoWindowView = View.inflate(this, R.layout.layout_baidumap_infowindow, null);
            TextView infowindowTitle = (TextView) infoWindowView.findViewById(R.id.infowindow_title);
            LinearLayout infowindowCheckStation = (LinearLayout) infoWindowView.findViewById(R.id.infowindow_check_station);
            infowindowTitle.setText(title);
            infowindowCheckStation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The image name is read when the button is clicked, from the bundle
                    // addStationMarkers attached; an empty name shows a toast instead.
                    String stationImageName = extraInfo.getString("extra_station_image_name");
                    if (StringUtils.isNotEmpty(stationImageName)) {
                        StationImageActivity.start(UserRouteDetailActivity.this, stationImageName, title);
                    } else {
                        toastMessage(R.string.dont_have_station_image);
                    }
                }
            });
        } else {
            infoWindowView = View.inflate(this, R.layout.layout_infowindow_bus, null);
            TextView tvBusNo = (TextView) infoWindowView.findViewById(R.id.infowindow_tv_busno);
            tvBusNo.setText(title);
        }
        LatLng position = marker.getPosition();

        final InfoWindow infoWindow = new InfoWindow(infoWindowView, position, -30);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Creates the station-to-marker map before any marker is added and sets up the vertical list;
     * the click listener highlights the chosen boarding or alighting station on the map.
     */
    private void initStationList() {
        stationMarkers = new HashMap<>();
        routeStationsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        stationAdapter = new VerticalRouteStationAdapter();
        routeStationsRecyclerView.setAdapter(stationAdapter);
        stationAdapter.setListener(new VerticalRouteStationAdapter.OnStationClickListener() {
            @Override
            public void onStationClick(RouteStation stationEntity, List<RouteStation> allStations) {
                String stationType = stationEntity.stationType;
                Marker marker = stationMarkers.get(stationEntity);
                if (marker == null) {
                    return;
                }
                // Stations of type on are boarding choices; every other type, including null, is
                // handled as alighting.
                if ("on".equals(stationType)) {
                    //上站点
                    if (boardStation != null) {
                        Marker lastMarker = stationMarkers.get(boardStation);
                        // If the previous selection has no marker, the click is dropped entirely
                        // and the old highlight stays.
                        if (lastMarker == null) {
                            return;
                        }
                        // The previous station's normal icon follows the same index rule as
                        // addStationMarkers: index 0 gets the start icon and any other the round
                        // icon. On the alighting side, the last index gets the destination icon.
                        if (allStations.indexOf(boardStation) == 0) {
                            lastMarker.setIcon(startIcon);
                        } else {
                            lastMarker.setIcon(roundIcon);
                        }
                    }
                    marker.setIcon(selectedStartIcon);
                    stationMarkers.put(stationEntity, marker);
                    boardStation = stationEntity;
                } else {
                    //下站点
                    if (alightStation != null) {
                        Marker lastMarker = stationMarkers.get(alightStation);
                        if (lastMarker == null) {
                            return;
                        }
                        if (allStations.indexOf(alightStation) == allStations.size() - 1) {
                            lastMarker.setIcon(destinationIcon);
                        } else {
                            lastMarker.setIcon(roundIcon);
                        }
                    }
                    marker.setIcon(selectedEndIcon);
                    stationMarkers.put(stationEntity, marker);
                    alightStation = stationEntity;
                }
                // The map then pans to the selected marker and opens its info window.
                focusMarker(marker);
                showMarkerInfoWindow(marker);
            }
        });
    }

    /**
     * Toggles the station list; while it is open the arrow is rotated 180 degrees and the label
     * switched, matching the open state updateStationList sets.
     */
    @OnClick(R.id.expandView)
    public void onExpandViewClick() {
        if (routeStationsRecyclerView.getVisibility() == View.VISIBLE) {
            routeStationsRecyclerView.setVisibility(View.GONE);
            expandImage.setRotation(0);
            stationsListFLag.setText(R.string.check_stations);
        } else {
            routeStationsRecyclerView.setVisibility(View.VISIBLE);
            expandImage.setRotation(180);
            stationsListFLag.setText(R.string.close_stations_list);
        }
    }

    /**
     * Pans the camera to the marker while keeping the current zoom.
     */
    private void focusMarker(Marker marker) {
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(marker.getPosition());
        baiduMap.animateMapStatus(statusUpdate);
    }

    /**
     * Restarts bus polling only after a pause. The timer exists only once startBusPolling has run
     * from onPostCreate, and onPause clears timerRunning, so the first resume does not start it
     * twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (refreshTimer != null && !timerRunning) {
            startBusPolling();
        }
    }


    /**
     * Releases the location listener, the four base icons, the map view and the timer. busMarkers
     * may be null afterwards, which is why the zoom listener checks it for null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        startIcon.recycle();
        destinationIcon.recycle();
        roundIcon.recycle();
        busIcon.recycle();
        mapView.onDestroy();
        if (routeMarkers.size() > 0) {
            routeMarkers.clear();
            routeMarkers = null;
        }
        if (busMarkers.size() > 0) {
            busMarkers.clear();
            busMarkers = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Reframes the map on the route's end points.
     */
    @OnClick(R.id.scaleMapButton)
    public void onScaleMapButtonClicl() {
        fitMapToRoute();
    }

    /**
     * Stops polling while hidden and clears timerRunning so onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        refreshTimer.cancel();
        timerRunning = false;
    }

    /**
     * Draws the route as one polyline through every node in order and records the first and last
     * nodes for fitMapToRoute. A route with no nodes draws nothing and leaves the camera alone;
     * with a single node, both end fields point to it.
     */
    private void drawRouteLine(Route route) {
        if (!StringUtils.isNotEmpty(route.routeNodes)) {
            return;
        }
        List<LatLng> paths = new ArrayList<>();
        for (int i = 0; i < route.routeNodes.size(); i++) {
            RouteNode routeNode = route.routeNodes.get(i);
            if (i == 0) {
                firstNode = routeNode;
            }
            if (i == route.routeNodes.size() - 1) {
                lastNode = routeNode;
            }
            paths.add(new LatLng(routeNode.latitude, routeNode.longitude));
        }
        PolylineOptions option = new PolylineOptions().width(10).color(0XFF00A0E9).points(paths);
        Polyline polyline = (Polyline) baiduMap.addOverlay(option);
        fitMapToRoute();
    }

    /**
     * Animates the camera to the smallest box holding the first and last route nodes; intermediate
     * nodes are not included. Does nothing until drawRouteLine has set at least one end.
     */
    private void fitMapToRoute() {
        if (firstNode == null && lastNode == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (firstNode != null) {
            builder.include(new LatLng(firstNode.latitude, firstNode.longitude));
        }
        if (lastNode != null) {
            builder.include(new LatLng(lastNode.latitude, lastNode.longitude));
        }
        //include方法用于指定需要在视野内显示的点
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(update);
    }

    /**
     * Fills the header from the ticket. Shuttle tickets hide the arrival and driver block and the
     * price and show the shuttle block; others show the arrival time and a driver · bus line.
     */
    private void fillRouteSummary() {
        mStartStationNameView.setText(ticketInfo.getStartNameWithOpenCurly());
        mEndStationNameView.setText(ticketInfo.getEndNameWithCloseCurly());
        if ("shuttle".equals(ticketInfo.lineType)) {
            mOtherModeContainer.setVisibility(View.GONE);
            mFinalPriceView.setVisibility(View.GONE);
            mShuttleModeContainer.setVisibility(View.VISIBLE);

        } else {
            mOtherModeContainer.setVisibility(View.VISIBLE);
            mShuttleModeContainer.setVisibility(View.GONE);

            mArrivalTimeView.setText(ticketInfo.getFormattedArrivalTime());
            StringBuilder buffer = new StringBuilder();
            if (StringUtils.isNotEmpty(ticketInfo.driverName)) {
                buffer.append(ticketInfo.driverName);
            }
            // The separator is always added, so a ticket with no driver name and bus number A1
            // reads " · A1", and one with neither reads " · ".
            buffer.append(" · ");
            if (StringUtils.isNotEmpty(ticketInfo.busNo)) {
                buffer.append(ticketInfo.busNo);
            }
            mRouteTypeView.setText(buffer.toString());
        }

    }

    /**
     * Binds the route or requests it, then starts bus polling; polling starts even while the route
     * is still loading, since each tick only needs the ticket's linePlanId.
     */
    private void refreshRouteViews() {
        bindRidingRoute();
        startBusPolling();
    }

    /**
     * With a route in hand, it fills the line badges, the cost or shuttle details and the price,
     * then draws the line and station markers. With only a ticket, it asks the presenter to load
     * the route, which comes back through showRoute and re-enters here. With neither, the activity
     * finishes.
     */
    private void bindRidingRoute() {
        if (ridingRoute != null) {
            // The guide button shows only for events lines.
            if ("events".equals(ridingRoute.lineType)) {
                mTvGuide.setVisibility(View.VISIBLE);
            } else {
                mTvGuide.setVisibility(View.GONE);
            }
            String typeStr = ridingRoute.getLineTypeStr();


            if (StringUtils.isEmpty(typeStr)) {
                mTvLineType.setVisibility(View.GONE);
            } else {
                mTvLineType.setVisibility(View.VISIBLE);
                mTvLineType.setText(typeStr);
                mTvLineType.setBackgroundDrawable(ridingRoute.getLineTypeBg(this));
            }
            mTvLineNo.setText(ridingRoute.getLineNoStr());


            // For non-shuttle routes the cost line is an optional mode label, two spaces, then
            // mileage and run time from the ticket; an unrecognised lineMode leaves only the
            // mileage text with no leading spaces.
            if (!"shuttle".equals(ridingRoute.lineType)) {
                StringBuilder buffer = new StringBuilder();
                if ("express".equals(ridingRoute.lineMode)) {
                    buffer.append(getString(R.string.label_line_type_express));
                } else if ("shuttle".equals(ridingRoute.lineMode)) {
                    buffer.append(getString(R.string.label_line_type_shuttle));
                } else if ("quality".equals(ridingRoute.lineMode)) {
                    buffer.append(getString(R.string.label_line_type_quality));
                } else if ("school".equals(ridingRoute.lineMode)) {
                    buffer.append(getString(R.string.label_line_type_school));
                }
                if (buffer.length() != 0) {
                    buffer.append("  ");
                }
                buffer.append(getString(R.string.route_cost_time_route_length,
                        ticketInfo.mileage, ticketInfo.runTime));
                mRouteCostView.setText(buffer.toString());

            } else {
                // Shuttle routes list each bus number as its own text view, separated by 19.2 dp
                // spaces: three numbers give three texts and two spaces.
                if (StringUtils.isNotEmpty(ticketInfo.busNoList)) {
                    for (int i = 0; i < ticketInfo.busNoList.size(); i++) {
                        String busNo=ticketInfo.busNoList.get(i);
                        TextView textView = new TextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        textView.setLayoutParams(params);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.48f);
                        textView.setTextColor(getResources().getColor(R.color.new_text_primary_black));
                        textView.setText(busNo);
                        mShuttleBusNoList.addView(textView);

                        if (i != ticketInfo.busNoList.size() - 1) {
                            Space space = new Space(this);
                            space.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 19.2f), ViewGroup.LayoutParams.MATCH_PARENT));
                            mShuttleBusNoList.addView(space);
                        }
                    }
                }
                String runTime = ridingRoute.getShuttleRunTime();
                mTvShuttleModeMiles.setText(getString(R.string.route_shuttle_run_time, runTime));
            }

            // The last character of the formatted price is drawn at 80% size; the span covers
            // length-1 to length, so the formatted text must not be empty.
            String priceText = FormatUtils.formatString(R.string.price_plus_money, ridingRoute.getFinalPriceString());
            SpannableString priceSpan = new SpannableString(priceText);
            priceSpan.setSpan(new RelativeSizeSpan(0.8f), priceText.length() - 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mFinalPriceView.setText(priceSpan);
            //画线
            drawRouteLine(ridingRoute);
            addStationMarkers(ridingRoute.routeStations);
        } else if (ticketInfo != null) {
            ((RidingPresenter) getPresenter()).loadRoute(ticketInfo.routeId, ticketInfo.lineType);
        } else {
            // Without a ticket or a route there is nothing to show.
            finish();
        }
    }

    /**
     * Shows the station list open when the route has stations, capping its height for long lists;
     * otherwise it hides the list and the whole expand control. The emptiness check is on
     * ridingRoute.routeStations, the same list addStationMarkers passes in.
     */
    private void updateStationList(List<RouteStation> mStations) {
        if (StringUtils.isNotEmpty(ridingRoute.routeStations)) {
            int size = mStations.size();
            // From 7 stations up, the list is capped at 6.5 rows so a half-visible row hints at
            // scrolling; with rows measuring 80 px, the height becomes 520 px.
            if (size >= 7) {
                // 站点较多时列表高度限制为 6.5 行
                View routeView = View.inflate(this, R.layout.adapter_vertical_route_station, null);
                // measure(0, 0) uses an unspecified measure spec on both axes, giving the row's
                // natural height without a parent.
                routeView.measure(0, 0);
                int height = routeView.getMeasuredHeight();
                ViewGroup.LayoutParams params = routeStationsRecyclerView.getLayoutParams();
                params.height = (int) (height * 6.5f);
                routeStationsRecyclerView.setLayoutParams(params);
            }
            routeStationsRecyclerView.setVisibility(View.VISIBLE);
            stationAdapter.setStations(mStations);
            expandImage.setRotation(180);
            stationsListFLag.setText(R.string.close_stations_list);
        } else {

            routeStationsRecyclerView.setVisibility(View.GONE);
            expandImage.setRotation(0);
            stationsListFLag.setText(R.string.check_stations);
            expandView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the list, then adds one marker per located station: start icon at index 0,
     * destination at the last index and round otherwise. Each marker carries type 1 and the
     * station image name in its extra bundle for showMarkerInfoWindow, and is stored in
     * stationMarkers for list clicks.
     */
    private void addStationMarkers(List<RouteStation> mStations) {
        updateStationList(ridingRoute.routeStations);
        if (!StringUtils.isEmpty(mStations)) {
            for (int i = 0; i < mStations.size(); i++) {
                RouteStation station = mStations.get(i);
                // A latitude or longitude of exactly 0.0 is treated as missing, so that station
                // gets no marker and clicks on it in the list are ignored.
                if (station.stationLatitude == 0.0 || station.stationLongitude == 0.0) {
                    continue;
                }
                // zIndex follows list order, so later stations draw above earlier ones where
                // markers overlap.
                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(station.stationLatitude, station.stationLongitude))
                        .zIndex(i)
                        .draggable(true);
                // Icons follow the index in the full list, so if the first station is skipped, no
                // marker shows the start icon.
                if (i == 0) {
                    options.icon(startIcon);
                } else if (i == mStations.size() - 1) {
                    options.icon(destinationIcon);
                } else {
                    options.icon(roundIcon);
                }

                Marker destinationMarker = (Marker) baiduMap.addOverlay(options);
                routeMarkers.add(destinationMarker);
                Bundle stationInfoBundle = new Bundle();
                stationInfoBundle.putInt("extra_marker_type", 1);
                stationInfoBundle.putString("extra_station_name", station.stationName);
                stationInfoBundle.putString("extra_station_image_name", station.stationImg);
                destinationMarker.setExtraInfo(stationInfoBundle);
                destinationMarker.setTitle(station.stationName);
                /*ExtraInfo中存了MarkerType、extra_station_name、extra_station_image_name三个字段*/
                stationMarkers.put(station, destinationMarker);
            }
        }
    }

    /**
     * Polling and zoom state shared by startBusPolling, onPause, onResume, showBuses and the zoom
     * listener. lastZoom starts at -1, meaning no zoom recorded yet; baseZoom 14 is the zoom at
     * which the bus icon keeps its natural size.
     */
    private boolean timerRunning = false;
    /**
     * Makes the GPS-loss toast show at most once per activity instance.
     */
    private boolean toastShown = false;
    private float lastZoom = -1;
    private float baseZoom = 14;

    /**
     * Starts the polling timer if it is not already running, creating it on first use and reusing
     * it after onPause. Each tick asks the presenter for bus GPS on the ticket's line plan, and
     * the results come back through showBuses.
     */
    private void startBusPolling() {
        if (!timerRunning) {
            // The total length is Integer.MAX_VALUE ms, about 24.8 days, so in practice the timer
            // just ticks every 10 seconds and onFinish has nothing to do.
            if (refreshTimer == null) {
                // 每 10 秒刷新一次车辆位置
                refreshTimer = new CountDownTimer(Integer.MAX_VALUE, 10000) {
                    @Override
                    public void onTick(long l) {
                        String linePlanId = ticketInfo.linePlanId;
                        ((RidingPresenter) getPresenter()).loadBusGps(linePlanId);
                    }

                    @Override
                    public void onFinish() {

                    }
                };
            }
            refreshTimer.start();
            timerRunning = true;
        }
    }

    /**
     * Replaces all bus markers with the latest positions. Delayed entries are counted for a
     * one-time toast and get no marker, as do null entries and entries with a zero coordinate.
     */
    @Override
    public void showBuses(List<BusGpsEntity> busGpsList) {
        for (Marker marker : busMarkers) {
            marker.remove();
        }
        busMarkers.clear();
        if (StringUtils.isNotEmpty(busGpsList)) {
            int errorCount = 0;
            for (BusGpsEntity entity : busGpsList) {
                if (entity != null && entity.isDelay) {
                    errorCount++;
                }
            }
            if (errorCount > 0 && !toastShown) {
                toastShown = true;
                // The all-lost message needs every entry delayed; a null entry counts toward the
                // size but not as delayed, so 2 delayed plus 1 null gives the partial message.
                if (errorCount == busGpsList.size()) {
                    toastMessage(R.string.all_bus_gps_data_lost);
                } else {
                    toastMessage(R.string.part_bus_gps_data_lost);
                }
            }

            // Icon size uses the same zoom / baseZoom ratio as the zoom listener, and lastZoom is
            // set so that listener only rescales once the zoom really changes.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_bus);
            float currentZoom = baiduMap.getMapStatus().zoom;
            lastZoom = currentZoom;
            float delta = baseZoom - currentZoom;
            float ratio = 1 - delta / baseZoom;
            int w = (int) (icon.getWidth() * ratio);
            int h = (int) (icon.getHeight() * ratio);
            if (w <= 0) {
                w = 1;
            }
            if (h <= 0) {
                h = 1;
            }

            Bitmap bitmap = Bitmap.createScaledBitmap(icon, w, h, true);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            for (BusGpsEntity gps : busGpsList) {
                if (gps == null) {
                    continue;
                }
                if (gps.latitude == 0 || gps.longitude == 0) {
                    continue;
                }
                if (gps.isDelay) {
                    continue;
                }
                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(gps.latitude, gps.longitude))
                        .icon(descriptor);

                Marker marker = (Marker) baiduMap.addOverlay(options);
                marker.setTitle(gps.busNo);
                Bundle extraInfo = new Bundle();
                // Type 0 makes showMarkerInfoWindow use the bus window, which shows the title set
                // to the bus number.
                extraInfo.putInt("extra_marker_type", 0);
                marker.setExtraInfo(extraInfo);

                busMarkers.add(marker);
            }
        }
    }

    /**
     * Presenter callback after loadRoute; a null route is ignored, leaving the screen without
     * route details.
     */
    @Override
    public void showRoute(Route route) {
        this.ridingRoute = route;
        if (this.ridingRoute != null) {
            bindRidingRoute();
        }
    }

    /**
     * Opens the image screen with the event's image URL and title.
     */
    @Override
    public void onEventIssued(IssuedEvent event) {
        StationImageActivity.start(this, event.imgUrl, event.title);
    }

    /**
     * Opens the ticket screen for this ticket's line plan.
     */
    @OnClick(R.id.ticketButton)
    public void onTicketButtonClick() {
        UserRouteTicketActivity.launchByLinePlanId(this, ticketInfo.linePlanId);
    }

    /**
     * Asks the presenter for the route's guide; the button is visible only when a route of type
     * events is bound, so ridingRoute is set whenever it can be clicked.
     */
    @OnClick(R.id.toolbar_guide)
    public void onGuideClick() {
        ((RidingPresenter) getPresenter()).queryGuide(ridingRoute.routeId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request LOGIN_FOR_TOKEN_ERROR, RESULT_OK does nothing and RESULT_CANCELED posts
        // AlterCancelEvent on AppBus. Other results are ignored.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_OK) {
                return;
            } else if (resultCode == RESULT_CANCELED) {
                AppBus.getInstance().post(new AlterCancelEvent());
            }
        }
    }
}
