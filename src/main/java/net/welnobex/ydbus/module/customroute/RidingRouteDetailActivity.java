/*
 * Shows one riding route: a map with the route line, station markers, live bus markers and the
 * user's location, plus a collapsible station list and actions to buy tickets and share. The route
 * arrives either as JSON in the intent or as an id and type, and in both cases the presenter is
 * asked to reload it. onRouteLoaded then draws the line, fills the list and adds the markers. A
 * RouteRefreshTask posted on the main handler requests bus positions, and each showBusMarkers
 * reply reposts it 15 s later while the activity is resumed. List clicks and marker taps share
 * stationMarkerMap to swap boarding and alighting icons and open info windows.
 */
package net.welnobex.ydbus.module.customroute;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.event.share.WxShareEvent;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.buyticket.BuyTicketActivity;
import net.welnobex.ydbus.module.customroute.adapter.VerticalRouteStationAdapter;
import net.welnobex.ydbus.module.customroute.presenter.RidingRouteDetailPresenter;
import net.welnobex.ydbus.module.customroute.view.RidingRouteView;
import net.welnobex.ydbus.module.pay.PayActivity;
import net.welnobex.ydbus.module.station.StationImageActivity;
import net.welnobex.ydbus.module.userorder.UserOrdersActivity;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.MapHelper;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.RouteDetailView;
import net.welnobex.ydbus.widget.SelectCountView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements RidingRouteView so the presenter can push loaded routes, created orders, ticket info,
 * bus positions and share data back into this screen.
 */
public class RidingRouteDetailActivity extends BaseMvpActivity implements RidingRouteView {
    private static final String TAG = RidingRouteDetailActivity.class.getSimpleName();
    @Bind(R.id.routeDetailView)
    RouteDetailView routeDetailView;
    @Bind(R.id.routeStationsRecyclerView)
    RecyclerView routeStationsRecyclerView;
    @Bind(R.id.buyDayTicket)
    Button buyDayTicket;
    @Bind(R.id.expandView)
    View expandView;
    @Bind(R.id.scaleMapButton)
    ImageView scaleMapButton;
    @Bind(R.id.expandImageArrow)
    ImageView expandImage;
    @Bind(R.id.stationsListFLag)
    TextView stationsListFLag;

    /**
     * 百度地图相关
     */
    @Bind(R.id.mapView)
    MapView mapView;              //百度地图
    private BaiduMap baiduMap;                              //百度地图管理类
    private LocationClient locationClient;                  //百度定位客户端

    /**
     * Current route; replaced on every successful onRouteLoaded and read by the ticket, share and
     * refresh actions.
     */
    private Route route;
    /**
     * routeId and routeType come from the intent extras and are used by loadRoute only when no
     * route JSON was passed.
     */
    private String routeId;
    private String routeType;
    private RouteRefreshTask refreshRunnable;

    /**
     * Keeps the lost-GPS toast to at most one showing per activity instance.
     */
    private boolean delayToastShown = false;
    //第一次定位后自动平移到当前点
    public boolean firstLocate = true;
    /**
     * 路线
     */
    private RouteNode firstNode, lastNode;

    @Override
    public BasePresenter createPresenter() {
        return newRoutePresenter();
    }

    /**
     * Passes the whole route as JSON, so its summary and stations can appear before the server
     * reply.
     */
    public static void start(Context context, Route route) {
        Intent intent = new Intent(context, RidingRouteDetailActivity.class);
        intent.putExtra("extra_riding_route", GsonUtils.toJson(route));
        context.startActivity(intent);
    }
    /**
     * Passes only id and type; everything shown is then fetched through the presenter.
     */
    public static void startById(Context context, String routeId, String routeType) {
        Intent intent = new Intent(context, RidingRouteDetailActivity.class);
        intent.putExtra("extra_riding_route_id", routeId);
        intent.putExtra("extra_riding_route_type", routeType);
        context.startActivity(intent);
    }

    public RidingRouteDetailPresenter<RidingRouteView> newRoutePresenter() {
        return new RidingRouteDetailPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riding_route_detail);
        // Binding must happen before init, because initMap and initStationList use the bound
        // mapView and RecyclerView.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initMap();
        initLocation();
        initStationList();
        // The map is created after the list listener is set; that listener reads it only on a
        // click, by which time it exists.
        stationMarkerMap = new HashMap<>();
    }

    /**
     * 站点列表适配器
     */
    private VerticalRouteStationAdapter stationAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Maps each drawn station to its marker so a list click can find and restyle that marker.
     */
    private HashMap<RouteStation,Marker> stationMarkerMap;
    /**
     * Stations whose markers currently carry the boarding or alighting icon; each is null until
     * the first click of its kind.
     */
    private RouteStation boardStation;
    private RouteStation alightStation;


    /**
     * 百度地图初始化
     */
    protected void initMap() {

        baiduMap = mapView.getMap();
        MapHelper.setupMapView(mapView);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setTrafficEnabled(false);                //禁止路径交通信息
        baiduMap.setBaiduHeatMapEnabled(false);         //禁止热力图显示
        baiduMap.setMyLocationEnabled(true);       //开启定位图层

        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        // Any marker tap, whether station or bus, opens its info window through showMarkerInfo.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showMarkerInfo(marker);
                return false;
            }
        });

        //点击地图空白处时隐藏弹出层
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

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // Bus icon size is zoom/defaultZoom times the original, since 1-(14-z)/14 equals
                // z/14. At zoom 7 a 40-px icon becomes 20 px, and at zoom 18 about 51 px. Sizes at
                // or below 0 are raised to 1.
                float zoom = mapStatus.zoom;
                if (busMarkerList != null&&busMarkerList.size()!=0){
                    // The first finished move after bus markers exist only records the zoom; later
                    // ones rescale only when the zoom really changed.
                    if (lastZoom==-1){
                        lastZoom=zoom;
                    }else {
                        if (lastZoom!=zoom){
                            float scale=1-(defaultZoom- zoom)/defaultZoom;
                            // The bitmap is decoded fresh from the resource on every rescale, so
                            // scaling never compounds on an already scaled icon.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_bus);
                            int realWidth= (int) (bitmap.getWidth()*scale);
                            int realHeight=(int) (bitmap.getHeight()*scale);
                            BitmapDescriptor busIcon=BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap,realWidth<=0? 1:realWidth,realHeight<=0?1:realHeight,true));
                            for (Marker marker : busMarkerList) {
                                marker.setIcon(busIcon);
                            }
                        }
                        lastZoom=zoom;
                    }
                }
            }
        });
    }
    public void initLocation() {
        LocationClientOption locationClientOption = MapHelper.createLocationOption();
        // Requests a fix every 5000 ms; the client itself is started in onStart and stopped in
        // onStop.
        locationClientOption.setScanSpan(5000);
        locationClient = new LocationClient(getApplicationContext(), locationClientOption);
        locationClient.registerLocationListener(locationListener);
    }
    /**
     * 站点列表初始化
     */
    private void initStationList() {
        layoutManager = new LinearLayoutManager(this);
        routeStationsRecyclerView.setLayoutManager(layoutManager);
        stationAdapter = new VerticalRouteStationAdapter();
        routeStationsRecyclerView.setAdapter(stationAdapter);
        stationAdapter.setListener(new VerticalRouteStationAdapter.OnStationClickListener() {
            @Override
            public void onStationClick(RouteStation station, List<RouteStation> stationList) {
                // A station of type "on" moves the boarding highlight; any other type moves the
                // alighting highlight.
                String type = station.stationType;
                Marker marker = stationMarkerMap.get(station);
                if (marker!=null){
                    if ("on".equals(type)){
                        // The previous boarding marker first gets its default icon back: the start
                        // icon if it is first in the list, otherwise the round icon. If that old
                        // marker cannot be found, the click ends with nothing changed.
                        if (boardStation!=null){
                            Marker oldBoardMarker = stationMarkerMap.get(boardStation);
                            if (oldBoardMarker==null)return;
                            if (stationList.indexOf(boardStation)==0){
                                oldBoardMarker.setIcon(startIcon);
                            }else {
                                oldBoardMarker.setIcon(stationIcon);
                            }
                        }
                        marker.setIcon(boardIcon);
                        stationMarkerMap.put(station,marker);
                        boardStation=station;
                    }else {
                        if (alightStation!=null){
                            Marker oldAlightMarker = stationMarkerMap.get(alightStation);
                            if (oldAlightMarker==null)return;
                            //如果是最后一个站点，恢复终点图标
                            if (stationList.indexOf(alightStation)==stationList.size()-1){
                                oldAlightMarker.setIcon(destinationIcon);
                            }else {
                                oldAlightMarker.setIcon(stationIcon);
                            }
                        }
                        marker.setIcon(alightIcon);
                        stationMarkerMap.put(station,marker);
                        alightStation=station;
                    }
                    // Pans to the marker and opens its info window, the same result as tapping the
                    // marker on the map.
                    moveToMarker(marker);
                    showMarkerInfo(marker);
                }
            }
        });
    }
    /**
     * Keeps only one info window open at a time. Marker type 1, used for stations and also the
     * default when the key is absent, gets a window with a button for the station image. Type 0,
     * used for buses, gets a window showing the bus number. The window is placed with a y offset
     * of -30 from the marker position.
     */
    private void showMarkerInfo(Marker marker) {
        baiduMap.hideInfoWindow();
        final String title=marker.getTitle();
        final Bundle extraInfo=marker.getExtraInfo();
        View view;
        if (extraInfo.getInt("extra_marker_type", 1)== 1){
            view=View.inflate(this, R.layout.layout_baidumap_infowindow, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.infowindow_title);
            LinearLayout llCheckStation = (LinearLayout) view.findViewById(R.id.infowindow_check_station);
            tvTitle.setText(title);
            llCheckStation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String stationImgName = extraInfo.getString("extra_station_image_name");
                    // When the station has no image name, a toast is shown instead of opening the
                    // image screen.
                    if (StringUtils.hasText(stationImgName)){
                        StationImageActivity.start(RidingRouteDetailActivity.this, stationImgName, title);
                    }else {
                        toastMessage(R.string.dont_have_station_image);
                    }
                }
            });
        }else {
            view=View.inflate(this,R.layout.layout_infowindow_bus,null);
            TextView busNo = (TextView) view.findViewById(R.id.infowindow_tv_busno);
            busNo.setText(title);
        }
        LatLng latLng = marker.getPosition();
        InfoWindow infoWindow = new InfoWindow(view, latLng, -30);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Animates only the map centre; the zoom level stays as it is.
     */
    private void moveToMarker(Marker navigationMarker) {
        MapStatusUpdate latLng = MapStatusUpdateFactory.newLatLng(navigationMarker.getPosition());
        baiduMap.animateMapStatus(latLng);
    }

    private void updateStationList(List<RouteStation> stations) {
        // Tests route.routeStations while using stations; onRouteLoaded passes route.routeStations
        // right after assigning route, so both are the same list.
        if (StringUtils.isNotEmpty(route.routeStations)){
            //站点较多时，列表高度限制为6.5个条目
            if (stations.size()>=7){
                View itemView = View.inflate(this, R.layout.adapter_vertical_route_station, null);
                // measure(0,0) passes UNSPECIFIED specs, so the row reports its natural height.
                itemView.measure(0,0);
                int singleItemHeight = itemView.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = routeStationsRecyclerView.getLayoutParams();
                layoutParams.height= (int) (singleItemHeight*6.5f);
                routeStationsRecyclerView.setLayoutParams(layoutParams);
            }
            routeStationsRecyclerView.setVisibility(View.VISIBLE);
            stationAdapter.setStations(stations);
            // The list opens expanded; the arrow rotated to 180 and the close label match the
            // state that onExpandViewClick toggles.
            expandImage.setRotation(180);
            stationsListFLag.setText(R.string.close_stations_list);
        }else {
            // With no stations, both the list and its expand toggle are hidden.
            routeStationsRecyclerView.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
            expandImage.setRotation(0);
            stationsListFLag.setText(R.string.check_stations);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        startIcon.recycle();
        destinationIcon.recycle();
        stationIcon.recycle();
        boardIcon.recycle();
        alightIcon.recycle();
        mapView.onDestroy();
        if (stationMarkerList.size()>0){
            stationMarkerList.clear();
            stationMarkerList=null;
        }
        if (busMarkerList.size()>0){
            busMarkerList.clear();
            busMarkerList=null;
        }
        if (handler!=null&&refreshRunnable!=null){
            handler.removeCallbacks(refreshRunnable);
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        routeId = getIntent().getStringExtra("extra_riding_route_id");
        routeType = getIntent().getStringExtra("extra_riding_route_type");
        String routeStr = getIntent().getStringExtra("extra_riding_route");
        if (StringUtils.hasText(routeStr)){
            route= GsonUtils.fromJson(routeStr, Route.class);
        }
        loadRoute();
        refreshRunnable = new RouteRefreshTask();
        // Setting the flag stops onResume from posting the same task a second time right
        // afterwards.
        if (!runnablePosted){
            handler.post(refreshRunnable);
            runnablePosted=true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (!runnablePosted){
            handler.post(refreshRunnable);
            runnablePosted=true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationClient.start();                 //开始定位
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationClient.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (runnablePosted){
            handler.removeCallbacks(refreshRunnable);
            runnablePosted=false;
        }
    }

    /**
     * A route passed with stations is shown at once. In every case the presenter reloads the
     * details, using the route's own id and type or else the intent extras.
     */
    private void loadRoute() {
        if (route != null&&route.routeStations!=null) {
            showRouteDetail(route);
        }
        if (route == null) {
            ((RidingRouteDetailPresenter) getPresenter()).loadRouteDetail(routeId,routeType);
        } else {
            ((RidingRouteDetailPresenter) getPresenter()).loadRouteDetail(route.routeId,route.lineType);
        }
        // Intercity lines relabel the buy button; onBuyDayTicketClick sends them straight to
        // BuyTicketActivity.
        if (route!=null) {
            if ("intercity".equals(route.lineType)) {
                buyDayTicket.setText(R.string.buy_ticket);
            }
        }

    }

    private void showRouteDetail(Route route) {
        routeDetailView.setRouteInfo(route);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        String routeJson = savedInstanceState.getString("extra_riding_route");
        if (StringUtils.hasText(routeJson)){
            route=GsonUtils.fromJson(routeJson,Route.class);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @OnClick(R.id.expandView)
    public void onExpandViewClick() {
        if (routeStationsRecyclerView.getVisibility()==View.VISIBLE){
            routeStationsRecyclerView.setVisibility(View.GONE);
            expandImage.setRotation(0);
            stationsListFLag.setText(R.string.check_stations);
        }else {
            routeStationsRecyclerView.setVisibility(View.VISIBLE);
            expandImage.setRotation(180);
            stationsListFLag.setText(R.string.close_stations_list);
        }
    }

    @OnClick(R.id.scaleMapButton)
    public void onScaleMapButtonClick() {
        // Reframes the map to the first and last route nodes recorded by drawRoute.
        fitRouteBounds();
    }
    @Override
    public void onRouteLoaded(Route route) {
        if (route != null) {
            this.route=route;
            showRouteDetail(route);
            drawRoute(route);
            updateStationList(route.routeStations);
            addStationMarkers(route.routeStations);
        }
    }

    @Override
    public void onOrderCreated(UserOrder order, String serverTime) {
        //记录订单创建的时间
        SharedPreferences sharedPreferences = getSharedPreferences("ydbus", MODE_PRIVATE);
        sharedPreferences.edit().putLong("create_order_time",System.currentTimeMillis()).apply();

        if (order != null) {
            PayActivity.start(this, order,DateTimeUtils.formatyyyyMMddHHmm2Time(serverTime));
        }
    }

    @Override
    public void showUnpaidOrderDialog() {
        // The positive button opens the order list; the negative button only dismisses the dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.have_a_unpaid_order_and_jump)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        UserOrdersActivity.start(RidingRouteDetailActivity.this);
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }


    @Override
    public void showTicketInfo(TicketInfo ticketInfo) {
        // Opens the event ticket dialog for the received ticket info, or shows a toast when no
        // tickets are left.
        showBuyTicketDialog(ticketInfo);

    }

    @Override
    public void showBusMarkers(List<BusGpsEntity> mBusGPSInfo) {
        //刷新公交车位置
        for (Marker marker : busMarkerList) {
            marker.remove();
        }
        busMarkerList.clear();
        if (StringUtils.isNotEmpty(mBusGPSInfo)){
            // Delayed entries count toward the toast but get no marker. For example, 2 delayed
            // buses out of 5 give the partial-loss toast and up to 3 markers.
            int delayCount=0;
            for (BusGpsEntity busGpsEntity : mBusGPSInfo) {
                if (busGpsEntity.isDelay){
                    delayCount++;
                }
            }
            if (delayCount>0){
                if (!delayToastShown){
                    delayToastShown=true;
                    if (delayCount==mBusGPSInfo.size()){
                        toastMessage(R.string.all_bus_gps_data_lost);
                    }else {
                        toastMessage(R.string.part_bus_gps_data_lost);
                    }
                }
            }

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_bus);
            float zoom = baiduMap.getMapStatus().zoom;
            // Uses the same scaling as the zoom listener, so new markers match the current zoom;
            // at zoom 14 they keep the original size.
            float zoomRange=1-(defaultZoom- zoom)/defaultZoom;
            int realWidth= (int) (bitmap.getWidth()*zoomRange);
            int realHeight=(int) (bitmap.getHeight()*zoomRange);
            BitmapDescriptor mIconBus = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap,realWidth<=0? 1:realWidth,realHeight<=0?1:realHeight,true));
            for (BusGpsEntity busGps : mBusGPSInfo) {
                // Null entries and positions with a zero latitude or longitude are skipped.
                if (busGps!=null)
                    if ((busGps.latitude != 0) && (busGps.longitude != 0)) {
                        if (busGps.isDelay)continue;
                        LatLng latLng = new LatLng(busGps.latitude, busGps.longitude);
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(latLng)
                                .icon(mIconBus);
                        Marker busMarker = (Marker) baiduMap.addOverlay(markerOptions);
                        busMarker.setTitle(busGps.busNo);
                        Bundle bundle = new Bundle();
                        // Type 0 makes showMarkerInfo use the bus window, with the bus number as
                        // the title.
                        bundle.putInt("extra_marker_type", 0);
                        busMarker.setExtraInfo(bundle);
                        busMarkerList.add(busMarker);
                    }
            }
        }
        // Each response schedules the next refresh 15 s later, including empty responses, unless
        // the activity is paused. This keeps a loop of refresh, response, repost running.
        if (runnablePosted){
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable,15000);
        }
    }

    @Override
    public void shareWebpage(String webpageUrl, String title, String description) {
        if (wxApi.isWXAppInstalled()) {
            boolean result = wxApi.registerApp("YOUR_WX_APP_ID");
            if (result) {
                // 检查该接口是否支持分享
                boolean isSupport = wxApi.getWXAppSupportAPI() >= 570425345;
                if (isSupport) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = description;
                    Bitmap bmp;
                    // The thumbnail comes from the bundled asset; if that cannot be opened, the
                    // mipmap copy is used instead.
                    try (InputStream in = getAssets().open("img_share.png")) {
                        bmp = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.img_share);
                    }
                    msg.thumbData = BitmapUtils.toByteArray(bmp);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransactionId("webpage");
                    req.message = msg;
                    // 0是分享到聊天界面，1是分享到朋友圈
                    req.scene = 0;
                    wxApi.sendReq(req);
                } else {
                    toastMessage(R.string.message_is_not_supply_pay);
                }
            } else {
                toastMessage(R.string.wexin_inside_error);
            }
        } else {
            toastMessage(R.string.message_not_install_wechat);
        }
    }
    /**
     * Builds a distinct transaction tag by appending the current milliseconds, for example
     * "webpage" followed by the timestamp; a null type yields the milliseconds alone.
     */
    private String buildTransactionId(String type) {
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }

    @Subscribe
    public void onWXShareEvent(WxShareEvent wxShareEvent) {
        // Every code other than ERR_OK is reported as a failed share.
        if (wxShareEvent.getResp().errCode == BaseResp.ErrCode.ERR_OK) {
            RidingRouteDetailActivity.this.toastMessage(R.string.share_success);
        } else {
            RidingRouteDetailActivity.this.toastMessage(R.string.share_fail);
        }
    }
    /**
     * 绘制路径
     */
    private void drawRoute(Route route) {
        if (StringUtils.isNotEmpty(route.routeNodes)) {
            List<LatLng> latLngs = new ArrayList<>();
            for (int i = 0; i < route.routeNodes.size(); i++) {
                RouteNode node = route.routeNodes.get(i);
                if (i == 0) {
                    firstNode = node;
                }
                if (i == route.routeNodes.size() - 1) {
                    lastNode = node;
                }
                latLngs.add(new LatLng(node.latitude, node.longitude));
            }
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(10)
                    .color(0xFF00A0E9)
                    .points(latLngs);
            Polyline polyline = (Polyline) baiduMap.addOverlay(polylineOptions);
            // Frames the map right after the line is drawn.
            fitRouteBounds();
        }
    }

    /**
     * The bounds hold only the two end nodes, so the map fits the box spanned by those ends rather
     * than every point of the line.
     */
    private void fitRouteBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (firstNode != null) {
            builder.include(new LatLng(firstNode.latitude, firstNode.longitude));
        }
        if (lastNode != null) {
            builder.include(new LatLng(lastNode.latitude, lastNode.longitude));
        }
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(statusUpdate);
    }
    /**
     * Station icons shared by all station markers and swapped on list clicks; they are recycled in
     * onDestroy.
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
    private BitmapDescriptor destinationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_destination);
    private BitmapDescriptor stationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_round);
    private BitmapDescriptor boardIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_green_s);
    private BitmapDescriptor alightIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_red_x);
    private BitmapDescriptor busIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_bus);
    /**
     * stationMarkerList holds every station marker added; busMarkerList holds only the markers
     * from the latest bus reply.
     */
    private List<Marker> stationMarkerList=new ArrayList<>();
    private List<Marker> busMarkerList=new ArrayList<>();

    /**
     * Called for each fix, about every 5 s while the client is started. Each fix moves the
     * location dot, with its direction fixed at 100.
     */
    private BDLocationListener locationListener=new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation!=null&&mapView!=null){
                Log.d(TAG, "onReceiveLocation: ");
                lastLocation=bdLocation;
                MyLocationData location = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(100)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                baiduMap.setMyLocationData(location);
                // Only the first fix animates to the user at zoom 18, then reframes the map to the
                // route ends.
                if(firstLocate){
                    firstLocate = false;
                    LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    fitRouteBounds();
                }
            }
        }
    };
    /**
     * The list index decides the icon: 0 gets the start icon, the last index the destination icon,
     * and all others the round icon. The z-index equals the index, so later stations draw on top.
     */
    private void addStationMarkers(List<RouteStation> stations) {
        if (!StringUtils.isEmpty(stations)) {
            for (int i = 0; i < stations.size(); i++) {
                RouteStation station = stations.get(i);
                // Skipped stations keep their index, so if the last station has a zero coordinate,
                // no destination marker is drawn.
                if (station.stationLatitude == 0 || station.stationLongitude == 0)
                    continue;
                MarkerOptions options = new MarkerOptions().position(new LatLng(station.stationLatitude, station.stationLongitude)).zIndex(i)  //设置位置
                        .draggable(true);   //让可以拖拽
                if (i == 0) {
                    options.icon(startIcon);
                } else {
                    if (i == (stations.size() - 1)) {
                        options.icon(destinationIcon);
                    } else {
                        options.icon(stationIcon);
                    }
                }
                Marker marker =  (Marker)baiduMap.addOverlay(options);
                Bundle bundle = new Bundle();
                // Type 1, together with the name and image name, feeds the station info window.
                bundle.putInt("extra_marker_type", 1);
                bundle.putString("extra_station_name", station.stationName);
                bundle.putString("extra_station_image_name", station.stationImg);
                marker.setExtraInfo(bundle);
                marker.setTitle(station.stationName);
                stationMarkerList.add(marker);
                stationMarkerMap.put(station,marker);
            }
        }
    }
    @OnClick(R.id.buyDayTicket)
    public void onBuyDayTicketClick() {
        if (UserManager.getInstance().isLoggedIn()) {
            if (route != null) {
                if ("intercity".equals(route.lineType)) {       //城际公交
                    BuyTicketActivity.start(this, route.routeId);
                } else if ("events".equals(route.lineType)){
                    ((RidingRouteDetailPresenter) getPresenter()).loadTicketInfo(route);
                }else {                                         //其他
                    BuyTicketActivity.start(this, route.routeId);
                }
            }
        } else {
            LoginActivity.startForResult(this, 1005);
        }
    }

    private void showBuyTicketDialog(final TicketInfo ticketInfo) {
        // Zero or fewer remaining tickets only shows a toast. Otherwise the count is capped at 5
        // or the number remaining, whichever is lower: 3 left allows 3, and 12 left allows 5.
        if (ticketInfo.restTickets<=0){
            toastMessage(R.string.inventory_not_enough);
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = View.inflate(this, R.layout.dialog_buy_event_route, null);
            final SelectCountView countView = (SelectCountView) inflate.findViewById(R.id.dialog_buy_event_count_view);
            final TextView totalPrice = (TextView) inflate.findViewById(R.id.dialog_buy_event_totalprice);
            TextView date = (TextView) inflate.findViewById(R.id.dialog_buy_event_date);
            date.setText(FormatUtils.formatTime(ticketInfo.ticketTime));

            TextView hintBuyLimit = (TextView) inflate.findViewById(R.id.dialog_buy_event_buy_limit_hint);
            // More than 5 left shows the general limit hint; 5 or fewer shows the remaining count.
            if (ticketInfo.restTickets > 5) {
                hintBuyLimit.setText(getString(R.string.count_limit_hint));
            } else if (ticketInfo.restTickets <= 5) {
                hintBuyLimit.setText(getString(R.string.ticket_count_reduce, ticketInfo.restTickets));
            }

            // The total starts at one ticket and is recomputed on every count change.
            totalPrice.setText(formatPrice(ticketInfo.getTicketPriceValue(), 1));
            countView.setMaxCount(ticketInfo.restTickets < 5 ? ticketInfo.restTickets : 5);
            countView.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
                @Override
                public void onCountChange(int newCount) {
                    totalPrice.setText(formatPrice(ticketInfo.getTicketPriceValue(), newCount));
                }
            });
            builder.setView(inflate);
            builder.setCancelable(true);

            final Dialog dialog = builder.create();
            inflate.findViewById(R.id.dialog_buy_event_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            inflate.findViewById(R.id.dialog_buy_event_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm first dismisses the dialog, then asks the presenter to create an
                    // order with the chosen count.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        ((RidingRouteDetailPresenter) getPresenter()).createOrder(route, ticketInfo, countView.getCount());
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

    }

    private CharSequence formatPrice(double price, int count) {
        // Rounds price times count to a whole number using DecimalFormat's default half-even mode:
        // 12.5 x 1 gives "12" and 12.5 x 3 gives "38". The last character of the formatted string
        // is then drawn at 40% size.
        DecimalFormat format = new DecimalFormat("##0");
        String numStr = format.format(price * count);
        String finalStr = getString(R.string.price, numStr);
        SpannableString spannableString = new SpannableString(finalStr);
        //缩小最后一个字符
        spannableString.setSpan(new RelativeSizeSpan(0.4f), spannableString.length() - 1, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 is the login started by onBuyDayTicketClick; 1004 is accepted but does
        // nothing here.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1004:
                    break;
                case 1005:
                    onBuyDayTicketClick();
                    break;

            }
        }
    }

    /**
     * Takes the route id from the loaded route, else from the intent extra, else from the line_id
     * query of a VIEW intent URI, and asks for bus positions; the id may still be null. Reposting
     * is done by showBusMarkers, not here.
     */
    private class RouteRefreshTask implements Runnable {

        @Override
        public void run() {
            String routeId=null;
            if (route!=null){
                routeId=route.routeId;
            }else {
                routeId = getIntent().getStringExtra("extra_riding_route_id");
                if (routeId==null&&Intent.ACTION_VIEW.equals(getIntent().getAction())){
                    Uri data = getIntent().getData();
                    if (data!=null){
                        routeId = data.getQueryParameter("line_id");
                    }
                }
            }
            ((RidingRouteDetailPresenter) getPresenter()).loadBusGps(routeId);

        }
    }
    /**
     * A value of -1 means no zoom has been recorded yet.
     */
    private float lastZoom=-1l;
    /**
     * The zoom at which the bus icon keeps its original size.
     */
    private float defaultZoom = 14l;

    private BDLocation lastLocation;
    /**
     * True while a refresh is queued or the polling loop is active; only onPause sets it back to
     * false.
     */
    private boolean runnablePosted=false;
    /**
     * Created on the thread that constructs the activity, the main thread, so refreshes run on the
     * UI thread.
     */
    private Handler handler = new Handler();

    @OnClick(R.id.route_detail_tv_share)
    public void onTvShareClick() {
        String lineId;
        String lineType;
        // Without a loaded route, lineType is always null, so the error toast appears.
        // loadShareInfo is then not called.
        if (route != null) {
            lineId = route.routeId;
            lineType = route.lineType;
        } else {
            lineId = getIntent().getStringExtra("extra_riding_route_id");
            if (lineId == null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri data = getIntent().getData();
                if (data != null) {
                    lineId = data.getQueryParameter("line_id");
                }
            }
            lineType = null;
        }
        if (lineId == null || lineType == null) {
            toastMessage(R.string.inside_error);
            return;
        }
        ((RidingRouteDetailPresenter) getPresenter()).loadShareInfo(lineId, lineType);
    }
    /**
     * Created with no app id at construction; shareWebpage registers the app before each share.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
}
