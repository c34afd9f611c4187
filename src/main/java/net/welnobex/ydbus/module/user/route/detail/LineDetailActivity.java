/*
 * Shows one bus route: its station list, the route line and station markers on an AMap map, the
 * live bus position, and actions to collect, share and buy tickets. The page starts from a full
 * Route or from a route id and type, and always asks the presenter for details by id.
 * onGetRidingRouteDetailSuccess then fills the list, adds markers and the polyline, and starts GPS
 * loading. Station clicks change marker icons through the shared stationMarkers map and the
 * mOnStation/mOffStation fields. Actions that need login open the login page with request code
 * 1005 or 2000, and onActivityResult picks them up again.
 */
package net.welnobex.ydbus.module.user.route.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.common.pay.PayActivity;
import net.welnobex.ydbus.module.common.station.StationDetailActivity;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.order.UserOrderListActivity;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.RouteDetailView;
import net.welnobex.ydbus.widget.SelectCountView;

/**
 * Serves as the view side of LineDetailContract: initPresenter builds the presenter, which reports
 * back through the on… and show… callbacks. The class also receives station-row clicks from
 * LineStationAdapter.
 */
public class LineDetailActivity extends AppLocationActivity<LineDetailContract.ILineDetailView, LineDetailContract.ILineDetailPresenter>
        implements LineDetailContract.ILineDetailView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    /**
     * 标注为站点
     */
    public static final int MARKER_TYPE_STATION = 1;
    /**
     * 标注为汽车位置
     */
    public static final int MARKER_TYPE_BUS = 0;
    /**
     * 标注为上车点或下车点
     */
    public static final int MARKER_TYPE_ON_OFF_STATION = 2;

    /**
     * Bundle key that showInfoWindow reads from a marker's attached Bundle to choose a layout; its
     * value is one of the MARKER_TYPE constants, and a missing key counts as MARKER_TYPE_STATION.
     */
    public static final String EXTRA_MARKER_TYPE = "extra_marker_type";
    @BindView(R.id.buy_ticket)
    TextView buyDayTicket;
    @BindView(R.id.expandImageArrow)
    ImageView expandImage;
    @BindView(R.id.routeStationsRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.scaleMapButton)
    ImageView scaleMapButton;
    @BindView(R.id.routeDetailView)
    RouteDetailView mRouteDetailView;
    @BindView(R.id.expandView)
    View expandView;
    @BindView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.mapView)
    MapView mapView;
    /**
     * Given to LineStationAdapter at construction; onItemClick, the reset methods, the
     * nearest-station search and the GPS fault handler all read stations and their indices from
     * it, so it must keep route order with the first and last stations at the ends.
     */
    private List<RouteStation> mRouteStations = new ArrayList<>();
    /**
     * Height the expand animation grows to: 40dp per station, capped at five stations, set in
     * initStationListData.
     */
    private int mRecyclerViewHeight = 0;
    /**
     * Holds a marker for each station whose coordinates are non-zero. Lookups only succeed with a
     * RouteStation equal to a key that initStationMapOverlays added.
     */
    private HashMap<RouteStation, Marker> stationMarkers;
    private LineStationAdapter mAdapter;
    /**
     * The chosen boarding station (and, below, the alighting station). Set from the Route or the
     * launch extras, replaced in onItemClick, and passed to BuyTicketActivity, where either may
     * still be null.
     */
    private RouteStation mOnStation;
    private RouteStation mOffStation;
    /**
     * Null on an id-only launch until details arrive; onGetRidingRouteDetailSuccess replaces it,
     * and the collect callbacks flip its hasCollected flag.
     */
    private Route route;
    /**
     * First and last entries of routeNodes, set in initMapRoute; on a route with one node both
     * refer to that node.
     */
    private RouteNode startNode;
    private RouteNode endNode;
    /**
     * Optional channel id from the launch extra, passed to the detail request and to ticket
     * purchase.
     */
    private String mChannelId;

    // 当前位置
    private AMapLocation mCurLocation;
    /**
     * Only the first non-null location fix triggers the map rescale in onLocationChanged.
     */
    public boolean isFirstLocation = true;
    /**
     * Shared by the 505 and 506 fault branches, so the fault handler rescales at most once per
     * activity instance, however many faults arrive.
     */
    public boolean isFirstMapScale = true;
    // 路线上的数据
    private List<Marker> markers = new ArrayList<>();
    // 起点
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_start);
    // 终点
    private BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_end);

    // 地图上起点
    private BitmapDescriptor startMapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_map_start);
    // 地图上终点
    private BitmapDescriptor endMapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_map_end);
    // 上车点
    private BitmapDescriptor upIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_station_on);
    // 下车点
    private BitmapDescriptor downIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_station_off);
    // 上车点
    private BitmapDescriptor onIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_on);
    // 下车点
    private BitmapDescriptor offIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_off);

    /**
     * Taken from mapView in initViews; every marker and the route polyline are added to this map.
     */
    private AMap mAMap;
    // 汽车位置
    private Marker mBusLocationMarker;
    /**
     * Last position where a bus marker was drawn, including the first-station position used for
     * GPS faults; mBusLocationMarker above is the single marker at that point.
     */
    private LatLng carLatLng;
    /**
     * Values for carStatus. It stays EMPTY until a bus marker is drawn, and onLocationChanged
     * branches on it for the first fix.
     */
    private static int CAR_STATUS_EMPTY = 0;
    private static int CAR_STATUS_NORMAL = 1;
    private static int CAR_STATUS_DELAY = 2;
    private static int CAR_STATUS_LOST = 3;
    private List<Marker> busMarkers = new ArrayList<>();
    /**
     * Start as empty strings, but initValues overwrites them with getStringExtra, which gives null
     * when the extra is absent.
     */
    private String mLineId = "";
    private String mLineType = "";
    /**
     * initValues sets routeId on this condition, and the collect and unCollect calls receive it.
     */
    private LineDetailCondition mCondition = new LineDetailCondition();

    private int carStatus = CAR_STATUS_EMPTY;

    /**
     * Launch with a full Route. Its stations are shown at once, but details are still fetched
     * again by routeId.
     */
    public static void launch(Context context, Route route) {
        Intent intent = new Intent(context, LineDetailActivity.class);
        intent.putExtra("data", route);
        context.startActivity(intent);
    }

    /**
     * Same as the Route launch, plus a channel id that is passed on to the detail request and to
     * BuyTicketActivity.
     */
    public static void launch(Context context, Route route, String channel_id) {
        Intent intent = new Intent(context, LineDetailActivity.class);
        intent.putExtra("data", route);
        intent.putExtra("channel_id", channel_id);
        context.startActivity(intent);
    }


    /**
     * 参数中只有线路ID和线路类别
     * 调起路线详情页面
     */
    public static void launch(Context context, String lineId, String lineType) {
        // Id-only launch. FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context,
        // which Android otherwise refuses for activity starts.
        Intent intent = new Intent(context, LineDetailActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("line_type", lineType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 带上下车站点调起路线详情页面
     */
    public static void launch(Context context, String lineId, String lineType, RouteStation onStation, RouteStation offStation) {
        // The route is fetched by id, and the given stations become the preset on/off selection.
        // This overload sets no NEW_TASK flag, so it expects an Activity context.
        Intent intent = new Intent(context, LineDetailActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("line_type", lineType);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);

        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_line_detail;
    }

    @Override
    protected String getPageTitle() {
        return "线路详情";
    }
    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected LineDetailContract.ILineDetailPresenter initPresenter() {
        return new LineDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views, the adapter and the map must exist before initValues, because initValues writes
        // to mRouteDetailView and toolBarTitle and starts the detail request whose callback uses
        // them.
        initViews();
        initValues();
    }

    /**
     * 初始化气泡需要的数据
     */
    private void initValues() {
        // Reads every launch extra; any extra that is absent comes back as null.
        mChannelId = getIntent().getStringExtra("channel_id");
        mLineId = getIntent().getStringExtra("line_id");
        mLineType = getIntent().getStringExtra("line_type");
        route = (Route) getIntent().getSerializableExtra("data");
        // A Route that carries stations is bound to the detail view right away, before the fetch
        // returns.
        if (route != null && route.routeStations != null) {
            // 先绑定线路详情信息
            mRouteDetailView.setRouteInfo(route);
        }


        // Preset on/off stations come from the Route when there is one, and otherwise from the
        // extras set by the five-argument launch.
        if (null != route) {
            toolBarTitle.setText(route.getLineNoStr());
            mOnStation = route.onStation;
            mOffStation = route.offStation;
        } else {
            mOnStation = (RouteStation) getIntent().getSerializableExtra("on_station");
            mOffStation = (RouteStation) getIntent().getSerializableExtra("off_station");
        }

        // Both branches show the progress dialog and fetch details by id. The line type comes from
        // the extra when there is no Route. Either onGetRidingRouteDetailSuccess or showError
        // dismisses the dialog.
        if (route == null) {
            showProcessDialog();
            mCondition.routeId = mLineId;
            mPresenter.getRidingRouteDetailById(mCondition.routeId, mLineType, mChannelId);
        } else {
            showProcessDialog();
            mCondition.routeId = route.routeId;
            mPresenter.getRidingRouteDetailById(mCondition.routeId, route.lineType, mChannelId);
        }

        mRouteDetailView.setCollectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, login opens with request code 2000, and onActivityResult
                // repeats the collect toggle after a successful login.
                if (!UserKeeper.getInstance().isLogin()) {
                    LoginActivity.launch4Login(LineDetailActivity.this, 2000);
                    return;
                }

                // The route is still null while an id-only fetch is pending, so a tap does nothing
                // then.
                if (getRoute() == null) {
                    return;
                }

                showProcessDialog();
                // hasCollected decides between unCollect and collect; the success callbacks then
                // flip the flag and the button.
                if (getRoute().hasCollected) {
                    mPresenter.unCollect(getCondition());
                } else {
                    mPresenter.collect(getCondition());
                }
            }
        });
    }

    @Override
    public void showError(String error) {
        // Every error sent through showError closes the page after the toast, failed detail loads
        // included.
        dismissProcessDialog();
        toastMsg(error);
        finish();
    }

    /**
     * 点击分享时
     */
    private void onTvShareClick() {
        // Login here uses the plain launch with no request code, so the share is not resumed after
        // login.
        if (!UserKeeper.getInstance().isLogin()) {
            LoginActivity.launch(LineDetailActivity.this);
            return;
        }

        String routeId = null;
        String lineType = null;

        // Same id lookup as getRouteId, but a line type is also needed. Example: route null,
        // opened by ACTION_VIEW with ?line_id=7 and no extras, gives routeId "7" but lineType
        // null, so the toast shows and no request is sent.
        if (null != route) {
            routeId = route.routeId;
            lineType = route.lineType;
        } else {
            routeId = getIntent().getStringExtra("line_id");
            lineType = getIntent().getStringExtra("line_type");
            if (routeId == null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    routeId = uri.getQueryParameter("line_id");
                }
            }
        }
        if (null == routeId || null == lineType) {
            toastMsg("获取路线信息失败");
            return;
        }
        // onGetShareUrlSuccess dismisses this dialog and opens the share sheet.
        showProcessDialog();
        mPresenter.loadLineShareUrl(routeId, lineType);
    }

    @Override
    public void onGetRidingRouteDetailSuccess(Route route) {
        dismissProcessDialog();
        // Replaces any Route given at launch. The steps below read this field, not only the
        // parameter.
        this.route = route;
        initRouteDetail(route);
        // The station list is filled, and preset on/off stations are selected in it, before the
        // station markers are added on the next line.
        initStationListData(route.routeStations);
        initStationMapOverlays(route.routeStations);
        initMapRoute(route);
        // Passes true here and false on a manual refresh (doRefresh); the presenter decides what
        // the flag changes.
        loadGpsFirst(true);
        // Also runs from onLocationChanged, so whichever arrives second, the location fix or the
        // route details, finds both stations and location present.
        drawMyStationToNearsStation();
    }

    /**
     * 初始化路线详情界面需要的数据
     */
    private void initRouteDetail(Route route) {
        toolBarTitle.setText(route.getLineNoStr());
        // Without a final price the button reads just "购票". A price string "12" gives "￥12购票".
        if (ValidateUtils.isNotEmptyText(route.getFinalPriceString())) {
            buyDayTicket.setText("￥" + route.getFinalPriceString() + "购票");
        } else {
            buyDayTicket.setText("购票");
        }
        mRouteDetailView.setRouteInfo(route);
        mRouteDetailView.setCollectView(route.hasCollected);
    }

    private void initViews() {
        initStationList();
        stationMarkers = new HashMap<>();
        mAMap = mapView.getMap();
    }

    private void initStationList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The adapter is built on mRouteStations, the same list onItemClick indexes into.
        mAdapter = new LineStationAdapter(mRouteStations);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initStationListData(List<RouteStation> list) {
        // Checks route.routeStations but sizes from list; the only caller passes that same list.
        if (ValidateUtils.isNotEmptyList(route.routeStations)) {
            // Five or more stations fix the list at five 40dp rows and let it scroll; fewer keep
            // the layout height and only record rows × 40dp. With dp2px(40) = 80px, 7 stations
            // give 400px and 3 give 240px.
            if (list.size() >= 5) {
                int itemHeight = AndroidUtils.dp2px(this, 40);
                ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
                params.height = itemHeight * 5;
                mRecyclerView.setLayoutParams(params);
                mRecyclerViewHeight = params.height;
            } else {
                int itemHeight = AndroidUtils.dp2px(this, 40);
                mRecyclerViewHeight = itemHeight * list.size();
            }

            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.resetData(list);
            // The list starts expanded. Rotation 180 matches the visible state that
            // onExpandViewClick expects.
            expandImage.setRotation(180);
            mRouteDetailView.setDivideVisible(View.GONE);
            // Must run after resetData, because the indices it passes to onItemClick are looked up
            // in the adapter's list.
            initOnOffStation();
        } else {
            // A route without stations hides both the list and its expand toggle.
            mRecyclerView.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
            expandImage.setRotation(0);
            mRouteDetailView.setDivideVisible(View.GONE);
        }
    }

    /**
     * 从传入的上下车站点进入时，选中对应站点并点击一次
     */
    private void initOnOffStation() {
        // Matches presets by stationId, then swaps mOnStation/mOffStation for the list's own
        // instance, since those instances are the keys used by stationMarkers. Passing a null
        // itemView selects without opening an info window. A station matching both presets is
        // clicked twice.
        for (int i = 0; i < route.routeStations.size(); i++) {
            RouteStation station = route.routeStations.get(i);
            if (mOnStation != null && station.stationId.equals(mOnStation.stationId)) {
                station.isSelected = true;
                mOnStation = station;
                onItemClick(null, i);
            }
            if (mOffStation != null && station.stationId.equals(mOffStation.stationId)) {
                station.isSelected = true;
                mOffStation = station;
                onItemClick(null, i);
            }
        }
    }

    private void initMapRoute(Route route) {
        // A route without nodes draws no line and leaves startNode and endNode unset.
        if (ValidateUtils.isNotEmptyList(route.routeNodes)) {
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
            // Draws one polyline through all nodes in list order, 3dp wide, in an opaque ARGB
            // colour.
            mAMap.addPolyline(new PolylineOptions().addAll(points).width(AndroidUtils.dp2px(this, 3)).color(0xFF1B6FFF));

            updateMapScale();
        }
    }

    private void initStationMapOverlays(List<RouteStation> list) {
        // Null or empty lists add no markers.
        if (ValidateUtils.isEmptyList(list)) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            RouteStation station = list.get(i);
            // A station with either coordinate exactly 0 gets no marker; onItemClick then stops
            // after updating the list for it.
            if (station.stationLatitude != 0 && station.stationLongitude != 0) {
                LatLng latLng = new LatLng(station.stationLatitude, station.stationLongitude);
                // The z-index equals the list index, so later stations draw above earlier ones.
                // onItemClick raises the selected markers to 100.
                MarkerOptions options = new MarkerOptions().position(latLng).zIndex(i).draggable(true);
                // The first station gets the start icon and the last gets the end icon; a
                // one-station list gets the start icon. Middle stations get onIcon when
                // stationType is "on" and offIcon for any other value, so middle stations need a
                // non-null stationType.
                if (i == 0) {
                    options.icon(startIcon);
                } else if (i == list.size() - 1) {
                    options.icon(endIcon);
                } else {
                    if (station.stationType.equals("on")) {
                        options.icon(onIcon);
                    } else {
                        options.icon(offIcon);
                    }
                }
                Marker marker = mAMap.addMarker(options);
                stationMarkers.put(station, marker);
            }
        }
    }

    /**
     * 加载路线上的GPS点位
     */
    private void loadGps() {
        // Called from onResume; the presenter's cancelLoadGps in onPause is its counterpart.
        mPresenter.loadBusGps(getRouteId());
    }

    private void loadGpsFirst(boolean isFixOnShowGps) {
        mPresenter.loadBusGpsFirst(getRouteId(), isFixOnShowGps);
    }

    /**
     * 根据intent中携带的路由信息或者链接中的参数获取路由ID，用于获取路由上的动态GPS信息
     */
    private String getRouteId() {
        // Lookup order is the loaded Route's id, then the "line_id" extra, then, for ACTION_VIEW
        // intents only, the line_id query parameter of the data URI. Null when none of these is
        // present.
        String routeId = null;

        if (null != route) {
            routeId = route.routeId;
        } else {
            routeId = getIntent().getStringExtra("line_id");
            if (routeId == null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    routeId = uri.getQueryParameter("line_id");
                }
            }
        }

        return routeId;
    }

    @Override
    public void onItemClick(View itemView, int position) {

        // The first and last entries are flagged on every click, whatever position was clicked.
        mRouteStations.get(0).isChanged = true;
        mRouteStations.get(mRouteStations.size() - 1).isChanged = true;

        RouteStation station = mRouteStations.get(position);
        String stationType = station.stationType;
        // 列表视图处理
        if ("on".equals(stationType)) {
            resetOnStation();
            mRouteStations.get(position).isSelected = true;
            mAdapter.notifyDataSetChanged();
        }
        if ("off".equals(stationType)) {
            resetOffStation();
            mRouteStations.get(position).isSelected = true;
            mAdapter.notifyDataSetChanged();
        }
        // Stations without a marker stop here after the list update; mOnStation and mOffStation
        // keep their old values then.
        Marker marker = stationMarkers.get(station);
        if (marker == null) {
            return;
        }

        // 地图气泡处理
        if ("on".equals(stationType)) {
            // 始发站切换地图图标样式
            Marker start = stationMarkers.get(mRouteStations.get(0));
            // Each time a boarding station is picked, the first station switches from its list
            // start icon to the map start icon.
            if (start != null) {
                start.setIcon(startMapIcon);
            }

            // The previous boarding marker goes back to startMapIcon if it is station 0, otherwise
            // to onIcon. If it has no marker, the method returns and the newly clicked marker
            // keeps its old icon.
            if (mOnStation != null) {
                Marker lastMarker = stationMarkers.get(mOnStation);
                if (lastMarker == null) {
                    return;
                }
                if (mRouteStations.indexOf(mOnStation) == 0) {
                    lastMarker.setIcon(startMapIcon);
                } else {
                    lastMarker.setIcon(onIcon);
                }
            }
            // z-index 100 puts the selected marker above the station markers, whose z-index is
            // their list position.
            marker.setIcon(upIcon);
            marker.setZIndex(100);

            stationMarkers.put(station, marker);
            mOnStation = station;
        } else {
            // This branch handles every type other than "on", "off" included. It mirrors the
            // boarding branch with endMapIcon, offIcon and downIcon.
            Marker end = stationMarkers.get(mRouteStations.get(mRouteStations.size() - 1));
            if (end != null) {
                end.setIcon(endMapIcon);
            }
            if (mOffStation != null) {
                Marker lastMarker = stationMarkers.get(mOffStation);
                if (lastMarker == null) {
                    return;
                }
                if (mRouteStations.indexOf(mOffStation) == mRouteStations.size() - 1) {
                    lastMarker.setIcon(endMapIcon);
                } else {
                    lastMarker.setIcon(offIcon);
                }
            }
            marker.setZIndex(100);
            marker.setIcon(downIcon);

            stationMarkers.put(station, marker);
            mOffStation = station;
        }

        // A null itemView, as in programmatic selection, suppresses the info window.
        updateMapCenter(marker);
        if (itemView != null) {
            showInfoWindow(marker);
        }
    }

    /**
     * 上车点切换，将已选中的站点状态重置
     */
    private void resetOnStation() {
        for (RouteStation station : mRouteStations) {
            if (station.stationType.equals("on")) {
                station.isSelected = false;
            }
        }
    }

    /**
     * 下车点切换，将已选中的站点状态重置
     */
    private void resetOffStation() {
        for (RouteStation station : mRouteStations) {
            if (station.stationType.equals("off")) {
                station.isSelected = false;
            }
        }
    }

    @Override
    public void onLineBusLoadError(String msg) {
        // Load errors only show a toast; the bus marker already drawn stays.
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    @Override
    public void onLineBusLoadComplete(@Nullable List<BusGpsEntity> entities, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
        // No entities means nothing is drawn and any existing bus marker stays.
        if (!ValidateUtils.isNotEmptyList(entities)) {
            return;
        }

        // Only the first entity is used.
        BusGpsEntity entity = entities.get(0);
        LatLng bus_latLng = new LatLng(entity.latitude, entity.longitude);

        if (!entity.isDelay) {
            drawBusLocation(bus_latLng);
        } else {
            // Minutes since gpsTime (milliseconds), rounded up when more than 31 seconds are left
            // over, then clamped to 2..30. 185s gives 3; 95s gives 1+1 = 2; 50s gives 1, raised to
            // 2; forty minutes gives 30.
            int second = (int) ((System.currentTimeMillis() - entity.gpsTime) / 1000);
            int delay = second / 60;
            if (second % 60 > 31) {
                delay = delay + 1;
            }
            if (delay < 2) {
                delay = 2;
            }
            if (delay > 30) {
                delay = 30;
            }

            drawBusDelayLocation(bus_latLng, delay);
        }
    }

    @Override
    public void onLineBusLoadGpsFault(String msg, int stausCode) {
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
        // Only codes 505 and 506 draw a marker, at the first station's coordinates; other codes
        // only show the toast.
        if (mRouteStations.size() > 0) {
            RouteStation start = mRouteStations.get(0);
            LatLng startLatLng = new LatLng(start.stationLatitude, start.stationLongitude);
            if (stausCode == 505) {
                drawBusLostLocation(startLatLng);
                if (isFirstMapScale) {
                    updateMapScaleByLocation();
                    isFirstMapScale = false;
                }
            }
            if (stausCode == 506) {
                drawBusLostLocation506(startLatLng);
                if (isFirstMapScale) {
                    updateMapScaleByLocation();
                    isFirstMapScale = false;
                }
            }
        }
    }

    /**
     * 找到距当前位置2000米内最近的上车站点
     */
    private void drawMyStationToNearsStation() {
        // Returns until both a location fix and the station list are present.
        if (mCurLocation == null) return;
        if (ValidateUtils.isEmptyList(mRouteStations)) return;
        LatLng userLatLng = new LatLng(mCurLocation.getLatitude(), mCurLocation.getLongitude());

        List<RouteStation> nearStations = new ArrayList<>();
        // Only boarding stations whose NaviUtil.getDistance from the user is at most 2000 are
        // kept.
        for (RouteStation station : mRouteStations) {
            if (station.stationType.equals("on")) {
                LatLng stationLatLng = new LatLng(station.stationLatitude, station.stationLongitude);
                double distance = NaviUtil.getDistance(mCurLocation.getLatitude(), mCurLocation.getLongitude(), station.stationLatitude, station.stationLongitude);
                if (Math.abs(distance) <= 2000) {
                    nearStations.add(station);
                }
            }
        }

        if (nearStations.size() == 0) return;
        // Sorts ascending by distance. The comparator recomputes both distances from
        // getCurLocation on every comparison.
        Collections.sort(nearStations, new Comparator<RouteStation>() {
            @Override
            public int compare(RouteStation o1, RouteStation o2) {
                double distance1 = NaviUtil.getDistance(getCurLocation().getLatitude(), getCurLocation().getLongitude(), o1.stationLatitude, o1.stationLongitude);
                double distance2 = NaviUtil.getDistance(getCurLocation().getLatitude(), getCurLocation().getLongitude(), o2.stationLatitude, o2.stationLongitude);
                if (distance1 > distance2) {
                    return 1;
                } else if (distance1 < distance2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        RouteStation stationWillShown = nearStations.get(0);
        LatLng stationLatLng = new LatLng(stationWillShown.stationLatitude, stationWillShown.stationLongitude);

        List<LatLng> pointList = new ArrayList<>();
        pointList.add(userLatLng);
        pointList.add(stationLatLng);
    }

    private void updateMapCenter(Marker marker) {
    }

    private void updateMapScale() {
    }

    private void updateMapScaleByLocation() {
    }

    /**
     * 收藏时的回调
     */
    @Override
    public void showCollectSuccess() {
        dismissProcessDialog();
        toastMsg("收藏成功");
        // Flipping the flag makes the next tap call unCollect.
        route.hasCollected = true;
        mRouteDetailView.setCollectView(true);
    }

    /**
     * 收藏时的错误回调
     */
    @Override
    public void showCollectFailed(String errorCode) {
        dismissProcessDialog();
        // On failure only the message is shown; hasCollected and the button stay as they were.
        toastMsg(errorCode);
    }

    /**
     * 取消收藏时的回调
     */
    @Override
    public void showUnCollectSuccess() {
        dismissProcessDialog();
        toastMsg("取消收藏成功");
        route.hasCollected = false;
        mRouteDetailView.setCollectView(false);
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    /**
     * 实时GPS点位
     */
    private void drawBusLocation(LatLng position) {
        // Each draw method removes the previous bus marker before adding the new one, so at most
        // one bus marker exists. Each also records the position and the status.
        carLatLng = position;
        carStatus = CAR_STATUS_NORMAL;
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_car_location);
        MarkerOptions options = new MarkerOptions().position(new LatLng(position.latitude, position.longitude)).icon(descriptor).zIndex(100);
        mBusLocationMarker = mAMap.addMarker(options);

    }

    /**
     * 延迟GPS点位
     */
    private void drawBusDelayLocation(LatLng position, int minute) {
        carLatLng = position;
        carStatus = CAR_STATUS_DELAY;
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
        }
        // Inflated with mMainLayout only for layout parameters and not attached. fromView turns it
        // into a bitmap that shows the delay in minutes.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_car_location_delay, mMainLayout, false);
        ((TextView) view.findViewById(R.id.desc)).setText(String.format("信号延迟：%d分钟前所在位置", minute));
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        MarkerOptions options = new MarkerOptions().position(new LatLng(position.latitude, position.longitude)).icon(descriptor).zIndex(100);
        mBusLocationMarker = mAMap.addMarker(options);


    }

    /**
     * 失联GPS点位
     */
    private void drawBusLostLocation(LatLng position) {
        carLatLng = position;
        carStatus = CAR_STATUS_LOST;
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
        }
        // Code 505 uses the lost-signal layout; 506, below, uses a gray car icon instead.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_car_location_lost, mMainLayout, false);

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        MarkerOptions options = new MarkerOptions().position(new LatLng(position.latitude, position.longitude)).icon(descriptor).zIndex(100);
        mBusLocationMarker = mAMap.addMarker(options);
    }

    /**
     * 失联GPS点位
     */
    private void drawBusLostLocation506(LatLng position) {
        carLatLng = position;
        carStatus = CAR_STATUS_LOST;
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_car_location_gray);
        MarkerOptions options = new MarkerOptions().position(new LatLng(position.latitude, position.longitude)).icon(descriptor).zIndex(100);
        mBusLocationMarker = mAMap.addMarker(options);
    }

    /**
     * 展开站点列表
     */
    private void onExpandViewClick() {
        // Visible collapses from its current height; hidden is shown first and then animated to
        // the recorded mRecyclerViewHeight, because a hidden list has no usable height.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            AnimationUtil.disappear(mRecyclerView, mRecyclerView.getHeight());
            expandImage.setRotation(0);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            AnimationUtil.show(mRecyclerView, mRecyclerViewHeight);
            expandImage.setRotation(180);
        }
    }

    /**
     * 刷新GPS信息
     */
    private void doRefresh() {
        // Manual refresh repeats the first GPS load with the flag set to false.
        loadGpsFirst(false);
    }

    /**
     * 查看全貌
     */
    private void onScaleMapButtonClick() {
        updateMapScale();
    }

    private void location() {
        // Only reports a missing fix; with a fix nothing happens here.
        if (mCurLocation == null) {
            toastMsg("获取当前位置失败");
        }
    }

    private void onBuyDayTicketClick() {
        if (UserKeeper.getInstance().isLogin()) {
            if (route != null) {
                // Event lines load inventory, which leads through onEventInventoryLoaded to the
                // purchase dialog. Intercity and every other type open BuyTicketActivity with the
                // same arguments, and the stations may be null. A logged-in user with no route
                // loaded gets no response.
                if ("intercity".equals(route.lineType)) {
                    BuyTicketActivity.launch(this, route.routeId, mOnStation, mOffStation, mChannelId);
                } else if ("events".equals(route.lineType)) {
                    // 活动票直接下单
                    mPresenter.loadEventLineInventory(route);
                } else {
                    BuyTicketActivity.launch(this, route.routeId, mOnStation, mOffStation, mChannelId);
                }
            }
        } else {
            // Request code 1005 lets onActivityResult repeat this click after login.
            LoginActivity.launch4Login(this, 1005);
        }
    }

    /**
     * ButterKnife routes these seven view ids to the handlers below.
     */
    @OnClick({R.id.toolbar_back, R.id.expandView, R.id.scaleMapButton, R.id.location, R.id.buy_ticket,
            R.id.route_detail_tv_share, R.id.refresh})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.route_detail_tv_share:
                onTvShareClick();
                break;
            case R.id.refresh:
                doRefresh();
                break;
            case R.id.buy_ticket:
                onBuyDayTicketClick();
                break;
            case R.id.scaleMapButton:
                onScaleMapButtonClick();
                break;
            case R.id.location:
                location();
                break;
            case R.id.expandView:
                onExpandViewClick();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Ignores null fixes and fixes that arrive after onDestroy has cleared mapView.
        if (aMapLocation != null) {
            if (mapView == null) {
                return;
            }
        } else {
            return;
        }

        mCurLocation = aMapLocation;
        drawMyStationToNearsStation();
        // Only the first fix rescales; the branch depends on whether a bus marker has been drawn
        // by then.
        if (isFirstLocation) {
            isFirstLocation = false;
            LatLng currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (carStatus == CAR_STATUS_EMPTY) {
                updateMapScale();
            } else {
                updateMapScaleByLocation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AMap's MapView needs the host's lifecycle passed on: onCreate, onResume, onPause,
        // onSaveInstanceState and onDestroy are forwarded here.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location requests start in onStart and end in onStop through deactivateGaode.
        requestLocationWithCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // GPS loading restarts with every resume and is cancelled in onPause.
        loadGps();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        mPresenter.cancelLoadGps();
    }

    @Override
    protected void onStop() {
        super.onStop();
        deactivateGaode();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
            // Clearing mapView makes onLocationChanged ignore later fixes.
            mapView = null;
        }
        if (markers.size() > 0) {
            markers.clear();
            markers = null;
        }
        if (busMarkers.size() > 0) {
            busMarkers.clear();
            busMarkers = null;
        }
        // Icons are recycled only after the map is destroyed.
        startIcon.recycle();
        endIcon.recycle();
        upIcon.recycle();
        downIcon.recycle();
        onIcon.recycle();
        offIcon.recycle();
        downIcon = null;
        onIcon = null;
        offIcon = null;
        startIcon = null;
        endIcon = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1005 and 2000 match the ticket and collect login launches; only RESULT_OK resumes
        // the action.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1005) {
                onBuyDayTicketClick();
            } else if (requestCode == 2000) {
                if (getRoute() == null) return;
                if (getRoute().hasCollected) {
                    mPresenter.unCollect(getCondition());
                } else {
                    mPresenter.collect(getCondition());
                }
            }
        }
    }

    private LineDetailCondition getCondition() {
        return mCondition;
    }

    private Route getRoute() {
        return route;
    }

    private AMapLocation getCurLocation() {
        return mCurLocation;
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        // After the base request, activate(true) is called.
        activate(true);
    }

    @Override
    public void onEventInventoryLoaded(TicketInfo ticketInfo) {
        showBuyEventDialog(ticketInfo);
    }

    @Override
    public void onCreateOrderSuccess(UserOrder userOrder, String createTimeString) {
        SharedPreferences msp = getSharedPreferences("ydbus", Context.MODE_PRIVATE);
        // The timestamp is saved before the payment page opens, and is saved even when userOrder
        // is null.
        msp.edit().putLong("create_order_time", System.currentTimeMillis()).apply();
        if (userOrder != null) {
            // The order's creation time is parsed from the server string before it is handed to
            // PayActivity.
            PayActivity.launch(this, userOrder, DateTimeUtils.formatyyyyMMddHHmm2Time(createTimeString));
        }
    }

    @Override
    public void onCreateOrderForbidden() {
        // Shown when the presenter refuses a new order. Confirm opens the user's order list,
        // cancel just closes the dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.have_a_unpaid_order_and_jump)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        UserOrderListActivity.launch(LineDetailActivity.this);
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onGetShareUrlSuccess(String url, String title, String desc) {
        dismissProcessDialog();
        SocialShareDialog socialShareDialog = new SocialShareDialog(this);

        // 把分享内容传进去
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(title);
        shareModel.setContent(desc);

        // 分享的url
        shareModel.setShareUrl(url);
        // 分享线路时，使用专门的线路图片
        shareModel.setImageUrl(ShareModel.getLineShareImgUrl());

        socialShareDialog.setShareModel(shareModel);

        socialShareDialog.show();
    }

    private CharSequence buildSpan(double price, int count) {
        // The pattern "##0" drops decimals with DecimalFormat's default half-even rounding: price
        // 12.5 × 3 = 37.5 shows "38", and 12.5 × 1 shows "12".
        DecimalFormat format = new DecimalFormat("##0");
        String priceString = getString(R.string.price, format.format(count * price));
        SpannableString span = new SpannableString(priceString);
        RelativeSizeSpan span1 = new RelativeSizeSpan(0.4f);
        // The final character of the formatted price string is shrunk to 40% size.
        span.setSpan(span1, span.length() - 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void showBuyEventDialog(final TicketInfo ticketInfo) {
        // Zero or negative stock stops here with a toast and no dialog.
        if (ticketInfo.restTickets <= 0) {
            toastMsg(R.string.inventory_not_enough);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View content = View.inflate(this, R.layout.dialog_buy_event_route, null);
        final SelectCountView selectCountView = (SelectCountView) content.findViewById(R.id.dialog_buy_event_count_view);
        final TextView totalView = (TextView) content.findViewById(R.id.dialog_buy_event_totalprice);
        TextView date = (TextView) content.findViewById(R.id.dialog_buy_event_date);
        date.setText(StringUtils.getDayFromDate(ticketInfo.ticketTime));

        TextView buyLimitHint = (TextView) content.findViewById(R.id.dialog_buy_event_buy_limit_hint);

        // More than five left shows the general limit hint; five or fewer shows the remaining
        // count.
        if (ticketInfo.restTickets > 5) {
            buyLimitHint.setText(getString(R.string.count_limit_hint));
        } else if (ticketInfo.restTickets <= 5) {
            buyLimitHint.setText(getString(R.string.ticket_count_reduce, ticketInfo.restTickets));
        }

        totalView.setText(buildSpan(ticketInfo.getTicketPriceValue(), 1));

        // At most five tickets per order: 3 left allows 3, 8 left allows 5.
        selectCountView.setMaxCount(ticketInfo.restTickets < 5 ? ticketInfo.restTickets : 5);
        selectCountView.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(int count) {
                // The total is rebuilt for each count change, starting from the single-ticket
                // total set above.
                totalView.setText(buildSpan(ticketInfo.getTicketPriceValue(), count));
            }
        });
        builder.setView(content);
        builder.setCancelable(true);
        final Dialog dialog = builder.create();

        content.findViewById(R.id.dialog_buy_event_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        content.findViewById(R.id.dialog_buy_event_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is placed only if the dialog is still showing; it is dismissed first
                // and then created with the selected count.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    mPresenter.createOrder(getRoute(), ticketInfo, selectCountView.getCount());
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    private void showInfoWindow(final Marker marker) {
        String title = marker.getTitle();
        // Markers without a title get no window.
        if (TextUtils.isEmpty(title)) return;
        View view = null;

        // The marker's object must be a non-null Bundle; without a type key it is treated as a
        // station.
        final Bundle extraInfo = (Bundle) marker.getObject();

        int markerType = extraInfo.getInt(EXTRA_MARKER_TYPE, MARKER_TYPE_STATION);
        final RouteStation station = (RouteStation) extraInfo.getSerializable("data");
        if (markerType == MARKER_TYPE_STATION || markerType == MARKER_TYPE_ON_OFF_STATION) {
            view = View.inflate(this, R.layout.layout_baidumap_infowindow, null);

            RelativeLayout upLayout = (RelativeLayout) view.findViewById(R.id.up_layout);
            TextView navi = (TextView) view.findViewById(R.id.navi);
            TextView checkStation = (TextView) view.findViewById(R.id.infowindow_check_station);

            int five = AndroidUtils.dp2px(this, 5);
            int ten = AndroidUtils.dp2px(this, 10);
            int twenty = AndroidUtils.dp2px(this, 20);

            // Padding depends on title length: more than 6 characters gives 10dp on both buttons,
            // 6 gives 5dp, 5 gives none, 4 gives the upper row a 10dp left inset, and 3 or fewer
            // gives 20dp.
            if (title.length() > 6) {
                checkStation.setPadding(ten, 0, ten, 0);
                navi.setPadding(ten, 0, ten, 0);
            } else if (title.length() == 6) {
                checkStation.setPadding(five, 0, five, 0);
                navi.setPadding(five, 0, five, 0);
            } else if (title.length() == 5) {

            } else if (title.length() == 4) {
                upLayout.setPadding(ten, 0, 0, 0);
            } else {
                upLayout.setPadding(twenty, 0, 0, 0);
            }

            // Navigation targets the station's own coordinates and lets the user choose an app
            // through NaviUtil.
            navi.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (station != null) {
                                                LatLng latLng = new LatLng(station.stationLatitude, station.stationLongitude);
                                                NaviUtil.naviSelectDialog(LineDetailActivity.this, latLng);

                                            }

                                        }
                                    }
            );
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView tv_title = (TextView) view.findViewById(R.id.infowindow_title);
            tv_title.setText(title);

            if (station != null) {
                // Shows the station's expected arrival time; the button label is set only for on
                // and off stations.
                time.setText("预计 " + station.arriveTime);
                if (station.stationType.equals("on")) {
                    checkStation.setText("上车实景");
                }
                if (station.stationType.equals("off")) {
                    checkStation.setText("下车实景");
                }
            }


            checkStation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image name is read from the marker's Bundle. Without one, a toast
                    // replaces the station detail page.
                    String image_url = extraInfo.getString("extra_station_image_name");
                    if (ValidateUtils.isNotEmptyText(image_url)) {
                        StationDetailActivity.launch(LineDetailActivity.this, image_url, title, station);
                    } else {
                        toastMsg(R.string.dont_have_station_image);
                    }
                }
            });

        } else {
            // Any other marker type gets the bus layout with its title.
            view = View.inflate(this, R.layout.layout_infowindow_bus, null);
            TextView tv = (TextView) view.findViewById(R.id.infowindow_tv_busno);
            tv.setText(title);
        }

        marker.getPosition();
    }
}
