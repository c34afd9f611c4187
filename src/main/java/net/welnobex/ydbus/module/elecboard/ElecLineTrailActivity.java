/*
 * Shows one bus line on a Baidu map: the line detail arrives as JSON in the launch intent, is
 * parsed in onPostCreate, and fills the header texts and the favourite icon. Each onResume asks
 * the presenter for the route, whose callback draws the polyline and the station markers and fits
 * the camera. Each onResume also starts a 15-second timer, and every tick takes one location fix.
 * That fix picks the nearest station and asks the presenter for real-time buses, whose callback
 * replaces the bus markers and recolours the route by traffic. routeNodes, trafficList, startNode,
 * endNode and currentLatLng are shared between these callbacks, so whichever arrives later redraws
 * with the other's latest data.
 */
package net.welnobex.ydbus.module.elecboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Subscription;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.elecboardentity.Traffic;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.presenter.ElecLinePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecLineView;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.MapHelper;
import net.welnobex.ydbus.util.StringUtils;

/**
 * 电子站牌线路轨迹
 */

public class ElecLineTrailActivity extends BaseMvpActivity implements ElecLineView {

    /**
     * Assigned directly by the generated binder during ButterKnife.bind in onCreate, so these
     * fields must not be private.
     */
    @Bind(R.id.elec_line_trail_tv_station)
    TextView mTvStation;
    @Bind(R.id.elec_line_trail_tv_fare)
    TextView mTvFare;
    @Bind(R.id.elec_line_trail_iv_favorite_type)
    ImageView mIvFavoriteType;//收藏标签按钮
    @Bind(R.id.elec_line_trail_map)
    MapView mMapView;

    private BaiduMap baiduMap;
    private BusLineDetail lineDetail;//线路信息
    /**
     * Recreated on every onResume and cancelled in onPause and onDestroy, so at most one timer
     * runs while the screen is visible.
     */
    private Subscription refreshTimer;//用于15s刷新一次，获取车辆信息
    /**
     * Stays null until the first real-time result, and while it is null drawRoute paints the whole
     * line in one colour.
     */
    private List<Traffic> trafficList;//路况解析
    /**
     * Kept so that drawRoute can redraw the line when traffic data arrives later, without
     * reloading the route.
     */
    private List<RouteNode> routeNodes;//路由线路点
    /**
     * Removed before each redraw so that only one route polyline is on the map.
     */
    private Polyline routeLine;//路线
    /**
     * Set by drawRoute to the first and last route node, and read by fitMapBounds.
     */
    private RouteNode startNode;
    private RouteNode endNode;
    private LocationClient locationClient;
    /**
     * Set only by a successful fix; the fallback coordinates are never stored here, so
     * fitMapBounds leaves them out.
     */
    private LatLng currentLatLng;

    /**
     * Bounds are fitted only on the first fix, so later 15-second fixes don't move the camera the
     * user has panned.
     */
    private boolean firstLocate = true;

    /**
     * Created once per activity, shared by all markers, and recycled in onDestroy.
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
    private BitmapDescriptor destinationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_destination);
    private BitmapDescriptor roundIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_round);
    private BitmapDescriptor elecBusIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_elec_bus);

    /**
     * Handles one fix per timer tick: it stops the client and unregisters itself at the end, and
     * the next tick registers and starts it again.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Location types not listed below leave both values at -1, which the check after the
            // switch treats as a failed fix.
            double lat = -1;
            double lon = -1;
            switch (bdLocation.getLocType()) {
                case BDLocation.TypeGpsLocation:
                case BDLocation.TypeCacheLocation:
                case BDLocation.TypeOffLineLocation:
                case BDLocation.TypeNetWorkLocation:
                    lat = bdLocation.getLatitude();
                    lon = bdLocation.getLongitude();
                    break;
            }

            // On failure the blue dot is still placed at the fixed fallback point, and the
            // nearest-station search below uses that point too.
            if (lon == -1 && lat == -1) {
                toastMessage(R.string.get_location_fail);
                lat = 22.542545;
                lon = 114.034772;//默认为深圳
            } else {
                currentLatLng = new LatLng(lat, lon);
            }
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);
            baiduMap.setMyLocationConfigeration(configuration);
            MyLocationData locationData = new MyLocationData.Builder()
                    .latitude(lat)
                    .longitude(lon)
                    .build();
            baiduMap.setMyLocationData(locationData);

            // The first fix may come before the route, in which case only the user's position is
            // in the bounds; showStationsAndRoute refits them once the route arrives.
            if (firstLocate) {
                fitMapBounds();
                firstLocate = false;
            }

            //获取离自己最近的站点
            BusStation targetStation = null;
            // A minDis of -1 marks "no station yet". Because the test is <=, ties go to the later
            // station: distances 300, 120, 120 pick the third one.
            double minDis = -1;
            if (lineDetail != null && StringUtils.isNotEmpty(lineDetail.busStations)) {
                for (int i = 0; i < lineDetail.busStations.size(); i++) {
                    BusStation busStation = lineDetail.busStations.get(i);
                    double distance = DistanceUtil.getDistance(new LatLng(lat, lon), new LatLng(busStation.lat, busStation.lng));
                    if (minDis == -1 || distance <= minDis) {
                        minDis = distance;
                        targetStation = busStation;
                    }
                }

                if (targetStation != null)
                    ((ElecLinePresenter) getPresenter()).loadRealTimeBuses(lineDetail.lineId, lineDetail.direction, targetStation.stationdId);
            }

            // Stopping here makes each tick a single fix instead of continuous tracking.
            locationClient.stop();
            locationClient.unRegisterLocationListener(this);
        }
    };


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The casts to ElecLinePresenter elsewhere in this class hold because createPresenter returns
     * this object.
     */
    public ElecLinePresenter newPresenter() {
        return new ElecLinePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_bus_line_trail);
        // Must run before initMap and the click subscription, both of which read bound fields.
        ButterKnife.bind(this);
        initLocationClient();
        initMap();
        // throttleFirst drops any tap within 500 ms of a handled one, so a double tap opens only
        // one dialog.
        com.jakewharton.rxbinding.view.RxView.clicks(mIvFavoriteType).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onFavoriteClick();
            }
        });


    }

    /**
     * Turns off rotation, overlooking and the compass, and enables the my-location layer that the
     * location listener fills.
     */
    private void initMap() {
        // init baidu map
        baiduMap = mMapView.getMap();
        MapHelper.initMapView(mMapView);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setTrafficEnabled(false);
        baiduMap.setBaiduHeatMapEnabled(false);
        baiduMap.setMyLocationEnabled(true);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

        // Only titled markers open a window: bus markers carry the bus id and station markers the
        // station name. Returning false for untitled markers leaves the click to the map.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean hasInfoWin = false;
                String title = marker.getTitle();
                if (StringUtils.isNotEmpty(title)) {
                    showBusInfoWindow(title, marker.getPosition());
                    hasInfoWin = true;
                }

                return hasInfoWin;
            }
        });

    }

    /**
     * 展示车辆信息的气泡
     */
    private void showBusInfoWindow(String busNo, LatLng position) {
        // Hiding first keeps at most one window on screen. The -30 y offset lifts the window above
        // the marker point instead of covering it.
        baiduMap.hideInfoWindow();
        View view = View.inflate(this, R.layout.layout_infowindow_bus, null);
        TextView busNoTv = (TextView) view.findViewById(R.id.infowindow_tv_busno);
        busNoTv.setText(busNo);
        InfoWindow infoWindow = new InfoWindow(view, position, -30);
        baiduMap.showInfoWindow(infoWindow);
    }

    private void initLocationClient() {
        // Asks for bd09ll coordinates, which are the ones the map and DistanceUtil use. Address
        // and POI data are switched off because only latitude and longitude are read.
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
     * Puts the detail in under the same "bus_line_detail" key that onPostCreate reads; a launch
     * without it toasts an error and finishes.
     */
    public static void start(Context ctx, BusLineDetail detail) {
        Intent intent = new Intent(ctx, ElecLineTrailActivity.class);
        intent.putExtra("bus_line_detail", GsonUtils.toJson(detail));
        ctx.startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A missing or unparseable extra ends the activity, and the return keeps showLineInfo from
        // running with a null lineDetail.
        String lineDetailJson = getIntent().getStringExtra("bus_line_detail");
        if (StringUtils.isEmpty(lineDetailJson)) {
            toastMessage(R.string.inside_error);
            finish();
            return;
        }
        try {
            lineDetail = GsonUtils.fromJson(lineDetailJson, BusLineDetail.class);
        } catch (Exception ex) {
            toastMessage(R.string.inside_error);
            finish();
            return;
        }
        showLineInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cancels any timer that is still running so that two timers never trigger fixes side by
        // side.
        if (refreshTimer != null) {
            refreshTimer.unsubscribe();
            refreshTimer = null;
        }
        // An initial delay of 0 makes the first fix start at once, then one every 15 s; observeOn
        // moves each tick to the main thread before it touches the location client.
        refreshTimer = rx.Observable.interval(0L, 15L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        locationClient.registerLocationListener(locationListener);
                        locationClient.start();
                    }
                });

        // The route is requested again on each resume, and drawRoute and drawStations replace the
        // old overlays rather than adding to them.
        if (lineDetail != null) {
            ((ElecLinePresenter) getPresenter()).loadLineRoute(lineDetail.lineId, lineDetail.direction);
        }

        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the timer and location updates while the screen is hidden; onResume restarts both.
        if (refreshTimer != null) {
            refreshTimer.unsubscribe();
            refreshTimer = null;
        }
        mMapView.onPause();
        locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.unsubscribe();
            refreshTimer = null;
        }

        // Recycled only at destroy, because markers on the map still use these bitmaps until then.
        startIcon.recycle();
        destinationIcon.recycle();
        roundIcon.recycle();
        elecBusIcon.recycle();

        mMapView.onDestroy();
        locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
    }

    private void showLineInfo() {
        if (lineDetail != null) {
            tvToolBarTitle.setText(lineDetail.lineName);
            mTvStation.setText(lineDetail.getStationStr());
            // Joins the parts that are present: start "06:30", end "22:00" and fare "2" give "首
            // 06:30 末 22:00 票价 2"; empty parts are skipped, and all empty gives blank text.
            StringBuilder stringBuilder = new StringBuilder();

            if (StringUtils.isNotEmpty(lineDetail.startTime)) {
                stringBuilder.append("首 " + lineDetail.startTime + " ");
            }

            if (StringUtils.isNotEmpty(lineDetail.endTime)) {
                stringBuilder.append("末 " + lineDetail.endTime + " ");
            }

            if (StringUtils.isNotEmpty(lineDetail.fare)) {
                stringBuilder.append("票价" + " " + lineDetail.fare);
            }

            mTvFare.setText(stringBuilder.toString());

            updateFavoriteIcon();
        }
    }

    private void updateFavoriteIcon() {
        // Types 1, 2 and 3 pick the normal, home and company icons; any other value, 0 included,
        // shows the "none" icon.
        switch (lineDetail.favoriteType) {
            case 1:
                mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_normal);
                break;
            case 2:
                mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_home);
                break;
            case 3:
                mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_company);
                break;
            default:
                mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_none);
                break;
        }
    }

    private void onFavoriteClick() {
        if (lineDetail != null) {
            // The choice updates the model and the icon at once, then hands the whole detail to
            // the presenter to save.
            DialogUtils.FavoriteTypeListener typeListener = new DialogUtils.FavoriteTypeListener() {
                @Override
                public void onFavoriteTypeSelected(int type) {
                    lineDetail.favoriteType = type;
                    updateFavoriteIcon();
                    ((ElecLinePresenter) getPresenter()).saveFavoriteType(lineDetail);
                }
            };

            DialogUtils.showFavoriteTypeDialog(this, typeListener, lineDetail.favoriteType);
        }
    }


    @Override
    public void showStationsAndRoute(List<BusStation> stations, List<RouteNode> routeNodes) {
        // Stored before drawing, so that a drawRoute call triggered by later traffic data can
        // reuse the nodes.
        this.routeNodes = routeNodes;
        drawRoute();

        // An empty station list leaves the previous station markers in place.
        if (StringUtils.isNotEmpty(stations)) {
            drawStations(stations);
        }

        //计算地图缩放比例
        fitMapBounds();
    }

    @Override
    public void showRealTimeBuses(List<RealTimeBus> buses, List<Traffic> trafficList) {
        // The open window may belong to a bus marker that is about to be removed.
        baiduMap.hideInfoWindow();
        //移除之前的车辆标记
        for (Marker marker : busMarkers) {
            marker.remove();
        }
        busMarkers.clear();

        //显示最新车辆位置
        if (StringUtils.isNotEmpty(buses)) {
            for (RealTimeBus bus : buses) {
                // Null entries are skipped; the bus id as the title is what makes the marker open
                // a window on click.
                if (bus != null) {
                    MarkerOptions options = new MarkerOptions()
                            .title(bus.busId)
                            .position(new LatLng(bus.lat, bus.lng))
                            .icon(elecBusIcon)
                            .draggable(false);
                    Marker marker = (Marker) baiduMap.addOverlay(options);
                    busMarkers.add(marker);
                }
            }
        }

        //画路况
        this.trafficList = trafficList;
        // If no route has arrived yet, drawRoute returns early, and the stored traffic is applied
        // when the route comes.
        drawRoute();
    }

    private void drawRoute() {
        // Returning early also keeps any existing line, and traffic is not drawn until nodes
        // exist.
        if (StringUtils.isEmpty(routeNodes)) {
            return;
        }

        if (routeLine != null) {
            routeLine.remove();
        }
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < routeNodes.size(); i++) {
            RouteNode node = routeNodes.get(i);
            if (i == 0) {
                startNode = node;
            }
            if (i == routeNodes.size() - 1) {
                endNode = node;
            }
            list.add(new LatLng(node.latitude, node.longitude));
        }
        PolylineOptions options = new PolylineOptions()
                .width(10)
                .points(list);

        // colorValues stays null when no traffic has arrived, so the line falls back to one
        // default colour.
        List<Integer> colorValues = null;
        if (trafficList != null) {
            colorValues = new ArrayList<>();
            for (Traffic traffic : trafficList) {
                String indexStr = traffic.index;
                String colorStr = traffic.color;
                // An unparseable colour keeps the default blue, so that traffic item still adds
                // its entries.
                int colorValue = Color.parseColor("#00A0E9");
                try {
                    colorValue = Color.parseColor(colorStr);
                } catch (Exception ex) {
                }
                try {
                    // An index "3-7" adds 7 - 3 = 4 entries. startIndex only sets the count:
                    // entries are appended in list order, so each item's colours follow the
                    // previous item's. A malformed index adds nothing for that item.
                    String[] numbers = indexStr.split("-");//startIndex = 0，num = 5 --> 0,1,2,3,4
                    int startIndex = Integer.parseInt(numbers[0]);
                    int num = Integer.parseInt(numbers[1]) - startIndex;
                    for (int i = 0; i < num; i++) {
                        colorValues.add(colorValue);
                    }
                } catch (Exception ex) {
                }
            }
        }

        // With per-segment colours, each list entry colours one segment between consecutive
        // points.
        if (colorValues != null)
            options.colorsValues(colorValues);
        else
            options.color(Color.parseColor("#00A0E9"));


        // Kept so that the next drawRoute call can remove this line before drawing a new one.
        routeLine = (Polyline) baiduMap.addOverlay(options);
    }

    /**
     * 自适应边界
     */
    private void fitMapBounds() {
        // Only points that are known are included: before the route arrives that is just the
        // user's position, and a failed first fix leaves only the route ends.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (startNode != null)
            builder.include(new LatLng(startNode.latitude, startNode.longitude));
        if (endNode != null)
            builder.include(new LatLng(endNode.latitude, endNode.longitude));
        if (currentLatLng != null)
            builder.include(currentLatLng);

        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(update);
    }

    /**
     * Holds only bus markers; station markers are kept apart, so showRealTimeBuses never removes
     * them.
     */
    private List<Marker> busMarkers = new ArrayList<>();

    /**
     * Rebuilt on each drawStations call; separate from busMarkers.
     */
    private List<Marker> stationMarkers = new ArrayList<>();

    /**
     * 添加站点
     */
    private void drawStations(List<BusStation> busStations) {
        // Clears the markers from earlier route loads, which happen on every resume, so they don't
        // stack up.
        for (Marker oldMarker : stationMarkers) {
            oldMarker.remove();
        }
        stationMarkers.clear();
        for (int i = 0; i < busStations.size(); i++) {
            BusStation station = busStations.get(i);
            if (station != null) {
                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(station.lat, station.lng))
                        .draggable(false);
                // The first station gets the start icon, the last the destination icon, the rest
                // the round icon; with a single station the i == 0 test wins, so it shows the
                // start icon.
                if (i == 0) {
                    options.icon(startIcon);
                } else if (i == busStations.size() - 1) {
                    options.icon(destinationIcon);
                } else {
                    options.icon(roundIcon);
                }

                Marker marker = (Marker) baiduMap.addOverlay(options);
                stationMarkers.add(marker);
                // The station name as the title lets a click on the station reuse
                // showBusInfoWindow to show its name.
                marker.setTitle(station.stationName);
            }
        }
    }
}
