/*
 * Shows one scheduled run of a bus line for a ticket: a map with the route, station markers, the
 * bus position and a dotted line from the user to the nearest boarding stop, plus a collapsible
 * station list, price, collect, share and buy-ticket actions. The ticket info arrives in the
 * "data" extra, and initData copies it into a LineDetailCondition and asks the presenter for route
 * details. The presenter answers through view callbacks such as onRouteDetailGotSuccess, which
 * fills the header, draws the map and then the list. Bus GPS is fetched on resume and cancelled on
 * pause, and location fixes arrive through onLocationChanged. Tapping a station in the list, or
 * matching the ticket's stations after loading, marks it as the chosen boarding or alighting stop
 * in both the list and the markers.
 */
package net.welnobex.ydbus.module.user.route.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancelLoginEvent;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.common.station.StationDetailActivity;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.longline.ticket.detail.TicketDetailLonglineActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.ticket.detail.multi.TicketDetailNewActivity;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class TicketLineDetailActivity extends AppLocationActivity<TicketLineDetailContract.ITicketLineDetailView, TicketLineDetailContract.ITicketLineDetailPresenter>
        implements TicketLineDetailContract.ITicketLineDetailView, Constant, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    /**
     * Request code for the ticket detail screens opened by onTicketButtonClick; a RESULT_OK coming
     * back with it makes onActivityResult close this page too.
     */
    public static final int REQUEST_CODE_lINE_DETAIL_TO_TICKET = 0x04;

    public static final String FORM_ROUTE = "from_route";
    @BindView(R.id.startStationNameView)
    TextView mStartStationNameView;
    @BindView(R.id.endStationNameView)
    TextView mEndStationNameView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.routeStationsRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.arrivalTimeView)
    TextView mArrivalTimeView;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.collect)
    ImageView mCollectView;
    @BindView(R.id.buy_ticket)
    TextView buyDayTicket;
    @BindView(R.id.finalPriceView)
    TextView mFinalPriceView;
    @BindView(R.id.routeCostView)
    TextView mRouteCostView;
    @BindView(R.id.routeTypeView)
    TextView mRouteTypeView;
    @BindView(R.id.user_route_tv_line_type)
    TextView mTvLineType;
    @BindView(R.id.user_route_tv_line_no)
    TextView mTvLineNo;
    @BindView(R.id.ticketButton)
    ImageView ticketButton;
    @BindView(R.id.route_detail_tv_share)
    ImageView shareBtn;
    @BindView(R.id.expandView)
    View expandView;
    @BindView(R.id.scaleMapButton)
    ImageView scaleMapButton;
    @BindView(R.id.tv_return_work)
    TextView tvReturnWork;
    @BindView(R.id.expandImageArrow)
    ImageView expandImage;
    @BindView(R.id.other_mode_container)
    RelativeLayout mOtherModeContainer;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Full height of the expanded station list, set by initStationListData and used by
     * onExpandViewClick to animate the list back open.
     */
    private int mRecyclerViewHeight;
    private TextView mTvGuide;

    /**
     * Ticket data from the launching intent; it supplies the line plan id for every GPS request,
     * so when it is null no bus position is ever requested.
     */
    private DayRouteTicketInfo mDayRouteTicketInfo;
    /**
     * Route returned by the presenter; null until onRouteDetailGotSuccess, and the collect, guide,
     * share and buy handlers check it before use.
     */
    private Route route;
    private List<RouteStation> mRouteStations = new ArrayList<>();
    /**
     * Lets only the first location fix move the camera; later fixes only redraw the line to the
     * nearest stop.
     */
    public boolean isFirstLocation = true;

    // mapView 相关
    private AMap mMap;
    /**
     * Chosen boarding stop: first from the ticket, then from the printed ticket, then swapped for
     * the matching list instance by initOnOffStation, and changed by taps in onItemClick.
     */
    private RouteStation mOnStation;
    /**
     * Chosen alighting stop, kept the same way as mOnStation and passed to BuyTicketActivity.
     */
    private RouteStation mOffStation;
    private AMapLocation mCurLocation;
    /**
     * Dotted line from the user to the nearest boarding stop; held so each redraw can remove the
     * previous one and only one is on the map.
     */
    private Polyline mNearsStationPolyline;
    /**
     * Station of the last info window shown; onImageLoaded passes it on with the event image.
     */
    private RouteStation currStatation;
    /**
     * The single bus marker; every draw method removes it before adding a new one, so only one bus
     * position is shown.
     */
    private Marker mBusLocationMarker;
    private List<Marker> markers = new ArrayList<>();
    private List<Marker> mBusMarkers = new ArrayList<>();
    /**
     * Default list icons for the first and last stations; onItemClick puts them back on a marker
     * that loses its selection.
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_start);
    private BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_end);

    /**
     * Icons the first and last station markers switch to whenever a new boarding or alighting stop
     * is chosen.
     */
    private BitmapDescriptor startMapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_map_start);
    private BitmapDescriptor endMapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_map_end);

    /**
     * Icons for the currently chosen boarding and alighting stops.
     */
    private BitmapDescriptor upIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_station_on);
    private BitmapDescriptor downIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_station_off);
    /**
     * Default icons for middle stations, picked by stationType in initStationMapOverlays.
     */
    private BitmapDescriptor onIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_on);
    private BitmapDescriptor offIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_off);

    private LineStationAdapter mAdapter;

    /**
     * Maps each station to its map marker; filled by initStationMapOverlays and read by
     * onItemClick to restyle markers.
     */
    private HashMap<RouteStation, Marker> stationMarkers;

    /**
     * Marker kinds stored in a marker's Bundle and passed to showInfoWindow; station and on/off
     * kinds get the station window, anything else the bus window.
     */
    public static final int MARKER_TYPE_BUS = 0;
    public static final int MARKER_TYPE_STATION = 1;
    public static final int MARKER_TYPE_ON_OFF_STATION = 2;
    public static final String EXTRA_MARKER_TYPE = "extra_marker_type";

    /**
     * First and last route nodes, set by initMapRoute; updateMapScale needs both to be non-null.
     */
    private RouteNode startNode;
    private RouteNode endNode;

    /**
     * Request parameters shared by the detail, collect and uncollect calls; the collect handler
     * rewrites lineId from the loaded route before each call.
     */
    private LineDetailCondition mCondition = new LineDetailCondition();
    private String mFrom;

    /**
     * Opens the page with a ticket and a "from" extra; CLEAR_TOP reuses an existing instance on
     * the back stack and clears the activities above it.
     */
    public static void launch(Context context, DayRouteTicketInfo dayRouteTicketInfo, String from) {
        Intent intent = new Intent(context, TicketLineDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", from);
        intent.putExtra("data", dayRouteTicketInfo);
        context.startActivity(intent);
    }

    public static void launch(Context context, DayRouteTicketInfo dayRouteTicketInfo) {
        Intent intent = new Intent(context, TicketLineDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", dayRouteTicketInfo);
        context.startActivity(intent);
    }

    /**
     * Starts the page for a result; the context must be an Activity because of the cast, and since
     * finish always sets RESULT_OK the caller always gets an OK result.
     */
    public static void launch(Context context, DayRouteTicketInfo dayRouteTicketInfo, int code) {
        Intent intent = new Intent(context, TicketLineDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", dayRouteTicketInfo);
        ActivityCompat.startActivityForResult((Activity) context, intent, code, null);
    }

    @Override
    public void finish() {
        // Any exit, including the one from showError, reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    protected TicketLineDetailContract.ITicketLineDetailPresenter initPresenter() {
        return new TicketLineDetailPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Selects a station as boarding or alighting stop. A null view means the call came from
     * initOnOffStation, which suppresses the info window. For the list part, only "on" and "off"
     * stations change selection, and selection is exclusive within each type. For the map part,
     * any type other than "on" takes the alighting branch.
     */
    @Override
    public void onItemClick(View v, int pos) {
        // Flags the two end rows on every click; the flag is read outside this page by the
        // adapter.
        mRouteStations.get(0).isChanged = true;
        mRouteStations.get(mRouteStations.size() - 1).isChanged = true;
        RouteStation routeStation = mRouteStations.get(pos);
        String type = routeStation.stationType;
        if ("on".equals(type)) {
            resetOnStation();
            mRouteStations.get(pos).isSelected = true;
            mAdapter.notifyDataSetChanged();
        }
        if ("off".equals(type)) {
            resetOffStation();
            mRouteStations.get(pos).isSelected = true;
            mAdapter.notifyDataSetChanged();
        }
        // Stations without a marker, such as those with zero coordinates skipped by
        // initStationMapOverlays, update the list only.
        Marker marker = stationMarkers.get(routeStation);
        if (marker == null) return;
        if ("on".equals(type)) {
            // The first station's marker switches to its map icon whenever a boarding stop is
            // picked.
            Marker marker1 = stationMarkers.get(mRouteStations.get(0));
            if (marker1 != null) {
                marker1.setIcon(startMapIcon);
            }
            // Puts the default icon back on the old boarding stop: the start icon if it is the
            // first station, otherwise onIcon. If the old stop has no marker the method returns
            // here and the new stop is not restyled.
            if (mOnStation != null) {
                marker1 = stationMarkers.get(mOnStation);
                if (marker1 == null) return;
                if (mRouteStations.indexOf(mOnStation) == 0) {
                    marker1.setIcon(startIcon);
                } else {
                    marker1.setIcon(onIcon);
                }
            }
            // The high z-index keeps the chosen stop above neighbouring markers, whose z-index is
            // their list position.
            marker.setIcon(upIcon);
            marker.setZIndex(100);
            stationMarkers.put(routeStation, marker);
            this.mOnStation = routeStation;
        } else {
            // The alighting branch mirrors the boarding one: the last station gets the end map
            // icon, the old stop goes back to endIcon or offIcon, and the new stop gets downIcon.
            Marker marker1 = stationMarkers.get(mRouteStations.get(mRouteStations.size() - 1));
            if (marker1 != null) {
                marker1.setIcon(endMapIcon);
            }
            if (mOffStation != null) {
                marker1 = stationMarkers.get(mOffStation);
                if (marker1 == null) return;
                if (mRouteStations.indexOf(mOffStation) == mRouteStations.size() - 1) {
                    marker1.setIcon(endIcon);
                } else {
                    marker1.setIcon(offIcon);
                }
            }
            marker.setIcon(downIcon);
            marker.setZIndex(100);
            stationMarkers.put(routeStation, marker);
            this.mOffStation = routeStation;
        }
        updateMapCenter(marker);
        // Info windows open only for real taps, not for the automatic selection done after
        // loading.
        if (v != null) showInfoWindow(marker, MARKER_TYPE_ON_OFF_STATION);
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        activate(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "指引" toolbar button starts hidden and is shown by initRouteDetailInfo only for
        // "events" lines; its click loads an event image, which onImageLoaded opens.
        mTvGuide = ToolBarUtils.addBtn2ToolbarRight(mToolBar, LayoutInflater.from(this), "指引");
        mTvGuide.setVisibility(View.GONE);
        shareBtn.setVisibility(View.VISIBLE);
        mTvGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TicketLineDetailActivity.this.route != null) {
                    showProcessDialog();
                    mPresenter.loadEventLineImage(TicketLineDetailActivity.this.route.routeId);
                }
            }
        });

        initViews();
        initMap(mapView, true);
        mMap = mAMap;

        // Without a "data" extra no detail request is sent and the page stays unfilled.
        mDayRouteTicketInfo = (DayRouteTicketInfo) getIntent().getSerializableExtra("data");
        if (mDayRouteTicketInfo != null) {
            mOnStation = mDayRouteTicketInfo.onStation;
            mOffStation = mDayRouteTicketInfo.offStation;
            mCondition.linePlanId = mDayRouteTicketInfo.linePlanId;
            mCondition.ticketPrintId = mDayRouteTicketInfo.ticketPrintId;
            // lineId and routeId both start as the ticket's route id; the collect handler later
            // overwrites lineId.
            mCondition.lineId = mCondition.routeId = mDayRouteTicketInfo.routeId;
            mCondition.lineType = mDayRouteTicketInfo.lineType;
            showProcessDialog();
            mPresenter.getRouteDetailInfo(mCondition);
        }

        // Collect toggles on the route's current flag; showCollectSuccess and showUnCollectSuccess
        // flip the flag and the selected state, while failures only toast, so the state stays as
        // it was.
        mCollectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (route != null) {
                    TicketLineDetailActivity.this.showProcessDialog();
                    mCondition.lineId = route.routeId;
                    if (route.hasCollected) {
                        mPresenter.unCollect(mCondition);
                    } else {
                        mPresenter.collect(mCondition);
                    }
                }
            }
        });
    }

    private void initViews() {
        // The marker map must exist before any route data arrives, because initStationMapOverlays
        // writes into it.
        stationMarkers = new HashMap<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts with the mRouteStations list; initStationListData later hands it the
        // route's stations through resetData.
        mAdapter = new LineStationAdapter(mRouteStations);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * GPS lookup run on every resume; the presenter's request is cancelled again in onPause.
     */
    private void loadGps() {
        if (mDayRouteTicketInfo != null)
            mPresenter.getTicketBusLocationInfo(mDayRouteTicketInfo.linePlanId);
    }

    /**
     * GPS lookup run after the route loads (moving the camera) and on refresh (not moving it).
     */
    private void loadGpsFirst(boolean needMoveCenter) {
        if (mDayRouteTicketInfo != null)
            mPresenter.loadBusGpsFirst(mDayRouteTicketInfo.linePlanId, needMoveCenter);
    }

    @OnClick({R.id.toolbar_back, R.id.buy_ticket, R.id.location, R.id.refresh, R.id.ticketButton, R.id.scaleMapButton, R.id.route_detail_tv_share, R.id.expandView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back://返回
                finish();
                break;
            case R.id.buy_ticket://购票
                onBuyTicket();
                break;
            case R.id.location:
                location();
                break;
            case R.id.refresh:
                doRefresh();
                break;
            case R.id.ticketButton:
                onTicketButtonClick();
                break;
            case R.id.scaleMapButton:
                onScaleMapButtonClick();
                break;
            case R.id.route_detail_tv_share:
                onTvShareClick();
                break;
            case R.id.expandView:
                onExpandViewClick();
                break;
            default:
                break;
        }
    }

    private void doRefresh() {
        loadGpsFirst(false);
    }

    private void location() {
        // No fix received yet, so there is nothing to centre on.
        if (mCurLocation == null) {
            toastMsg("获取当前位置失败");
            return;
        }
        // Zoom 15 shows the area around the user; the first automatic fix uses the closer zoom 18.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(mCurLocation.getLatitude(), mCurLocation.getLongitude()), 15);
        mMap.animateCamera(update);
    }

    /**
     * Collapses or expands the station list. Collapsing animates from the list's current height;
     * expanding makes the list visible first and animates to the stored full height. The arrow
     * rotates 180 degrees when the list is open, and the expand handle stays visible in both
     * states.
     */
    private void onExpandViewClick() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            AnimationUtil.disappear(mRecyclerView, mRecyclerView.getHeight());
            expandImage.setRotation(0f);
            expandView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            AnimationUtil.show(mRecyclerView, mRecyclerViewHeight);
            expandImage.setRotation(180f);
            expandView.setVisibility(View.VISIBLE);
        }
    }

    private void onTvShareClick() {
        // Sharing needs a logged-in user; otherwise the login screen opens and nothing is shared.
        if (!UserKeeper.getInstance().isLogin()) {
            LoginActivity.launch(this);
            return;
        }
        String routeId = null;
        String lineType = null;
        // With a loaded route, both id and line type come from it. Without one, the id is looked
        // up in the "line_id" extra and then, for a VIEW intent, in the URI's "line_id" query
        // parameter.
        if (this.route != null) {
            routeId = route.routeId;
            lineType = route.lineType;
        } else {
            routeId = getIntent().getStringExtra("line_id");
            if (routeId == null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    routeId = uri.getQueryParameter("line_id");
                }
            }
        }
        // The share-URL request needs both values; a null in either shows a failure toast. A
        // successful request comes back through onGetShareUrlSuccess.
        if (routeId == null || lineType == null) {
            toastMsg("获取路线信息失败");
            return;
        }
        showProcessDialog();
        mPresenter.loadLineShareUrl(routeId, lineType);
    }

    private void onScaleMapButtonClick() {
        updateMapScale();
    }

    /**
     * Lines whose hasContact is "yes" open the long-line ticket detail, and all other cases,
     * including no route, open the standard one. Both use the same request code, so
     * onActivityResult treats them alike.
     */
    private void onTicketButtonClick() {
        if (route != null && !TextUtils.isEmpty(route.hasContact)) {
            if (route.hasContact.equals("yes")) {
                TicketDetailLonglineActivity.launchWithLinePlanIdAndRequestCode(this, mDayRouteTicketInfo, REQUEST_CODE_lINE_DETAIL_TO_TICKET, 12);
            } else {
                TicketDetailNewActivity.launchWithLinePlanIdAndRequestCode(this, mDayRouteTicketInfo, REQUEST_CODE_lINE_DETAIL_TO_TICKET, 12);
            }
        } else {
            TicketDetailNewActivity.launchWithLinePlanIdAndRequestCode(this, mDayRouteTicketInfo, REQUEST_CODE_lINE_DETAIL_TO_TICKET, 12);
        }
    }

    private void onBuyTicket() {
        String routeId = null;
        // The loaded route's id overrides the ticket's, and with neither present the tap does
        // nothing. The current on/off stops, possibly changed by taps, are passed to the purchase
        // screen.
        if (mDayRouteTicketInfo != null) {
            routeId = mDayRouteTicketInfo.routeId;
        }
        if (route != null) {
            routeId = route.routeId;
        }
        if (routeId == null) return;
        BuyTicketActivity.launch(this, routeId, mOnStation, mOffStation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AMap's MapView needs its lifecycle events forwarded: onCreate here, then onResume,
        // onPause and onDestroy below.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location updates are requested each time the page becomes visible; fixes arrive in
        // onLocationChanged.
        requestLocationWithCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Fetches the bus position again every time the page comes back to the front.
        loadGps();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops the bus position request while the page is hidden.
        mPresenter.cancelLoadGps();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates before the icons and the map are released.
        deactivateGaode();
        startIcon.recycle();
        onIcon.recycle();
        offIcon.recycle();
        upIcon.recycle();
        downIcon.recycle();
        endIcon.recycle();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (markers.size() > 0) {
            markers.clear();
            markers = null;
        }
        if (mBusMarkers.size() > 0) {
            mBusMarkers.clear();
            mBusMarkers = null;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_route_detail;
    }

    @Override
    protected Status getCurrentStatus() {
        // Returning null leaves the base class without a status to show.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "班次实况";
    }

    /**
     * Used for a failed route load: besides the toast, it closes the page.
     */
    @Override
    public void showError(String msg) {
        toastMsg(msg);
        dismissProcessDialog();
        finish();
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showCollectSuccess() {
        dismissProcessDialog();
        toastMsg("收藏成功");
        route.hasCollected = true;
        mCollectView.setSelected(true);
    }

    @Override
    public void showCollectFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showUnCollectSuccess() {
        dismissProcessDialog();
        toastMsg("取消收藏成功");
        route.hasCollected = false;
        mCollectView.setSelected(false);
    }

    /**
     * Handles the route-detail reply. The printed ticket's stops replace the launch ticket's stops
     * before the views are built, because initOnOffStation matches against them while the list is
     * filled. A null route closes the page through showError.
     */
    @Override
    public void onRouteDetailGotSuccess(Route route, PrintTicket printTicket) {
        dismissProcessDialog();
        this.route = route;
        if (route != null) {
            mCollectView.setSelected(route.hasCollected);
            mOnStation = printTicket.onStation;
            mOffStation = printTicket.offStation;
            initRouteDetailInfo();
            initRidingRouteInfo(printTicket);
            // The first GPS request after loading also moves the camera to the bus.
            loadGpsFirst(true);
            // A location fix may have arrived before the stations existed; this draws the
            // nearest-stop line now that they do.
            drawMyStationToNearsStation();
        } else {
            showError(getString(R.string.prompt_get_route_detail_failure));
        }

        // The ticket button needs both a line plan id and a print id, so it is hidden when either
        // is empty or the route is missing.
        if (route == null || TextUtils.isEmpty(route.linePlanId) || TextUtils.isEmpty(route.ticketPrintId)) {
            ticketButton.setVisibility(View.GONE);
        } else {
            ticketButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the route twice over the same node path: a solid 3dp blue line and an 8dp dotted line
     * textured with arrows on top. It also records the first and last nodes and fits the camera to
     * them. With no nodes nothing is drawn and startNode and endNode stay null.
     */
    private void initMapRoute(Route route) {
        if (ValidateUtils.isNotEmptyList(route.routeNodes)) {
            List<LatLng> path = new ArrayList<>();
            for (int i = 0; i < route.routeNodes.size(); i++) {
                RouteNode routeNode = route.routeNodes.get(i);
                // In a one-node route, the same node becomes both start and end.
                if (i == 0) {
                    startNode = routeNode;
                }
                if (i == route.routeNodes.size() - 1) {
                    endNode = routeNode;
                }
                LatLng latLng = new LatLng(routeNode.latitude, routeNode.longitude);
                path.add(latLng);
            }
            PolylineOptions polylineOptions = new PolylineOptions().addAll(path)
                    .width(AndroidUtils.dp2px(App.Instance(), 3))
                    .color(0xFF1B6FFF);
            mMap.addPolyline(polylineOptions);
            //绘制纹理的箭头
            BitmapDescriptor TEXTURE_ROUTE = BitmapDescriptorFactory.fromResource(R.drawable.icon_line_arrow);
            PolylineOptions polylineOptionsArrow = new PolylineOptions().width(AndroidUtils.dp2px(TicketLineDetailActivity.this, 8))
                    .addAll(path).setCustomTexture(TEXTURE_ROUTE);
            Polyline polyline1 = mMap.addPolyline(polylineOptionsArrow);
            polyline1.setDottedLine(true);
            updateMapScale();
        }
    }

    private void updateMapCenter(Marker marker) {
    }

    private void updateMapScale() {
        // Passes the first and last route nodes to the base class's camera fitting; it
        // dereferences startNode and endNode, so it must run only after initMapRoute found nodes.
        setStationWithLocation(new LatLng(startNode.latitude, startNode.longitude), new LatLng(endNode.latitude, endNode.longitude), null);
    }

    /**
     * Clears the selection flag on every boarding stop so that only the newly tapped one stays
     * selected.
     */
    private void resetOnStation() {
        for (RouteStation routeStation : mRouteStations) {
            if (routeStation.stationType.equals("on")) routeStation.isSelected = false;
        }
    }

    private void resetOffStation() {
        for (RouteStation routeStation : mRouteStations) {
            if (routeStation.stationType.equals("off")) routeStation.isSelected = false;
        }
    }

    /**
     * Adds one marker per station and records it in stationMarkers. Each marker carries a Bundle
     * with the marker type, name, image name and the station under "data", which showInfoWindow
     * reads back.
     */
    private void initStationMapOverlays(List<RouteStation> allStations) {
        if (ValidateUtils.isEmptyList(allStations)) return;
        for (int i = 0; i < allStations.size(); i++) {
            RouteStation routeStation = allStations.get(i);
            // A zero latitude or longitude counts as missing coordinates; such stations get no
            // marker, so onItemClick only updates the list for them.
            if (routeStation.stationLatitude == 0 || routeStation.stationLongitude == 0) {
                continue;
            }
            LatLng ll = new LatLng(routeStation.stationLatitude, routeStation.stationLongitude);
            // Uses the list position as z-index, so later stations draw above earlier ones where
            // markers overlap.
            MarkerOptions ooA = new MarkerOptions().position(ll).zIndex(i).draggable(true);
            // Position decides the icon first: the first and last stations get the start and end
            // icons whatever their type. Middle stations use onIcon for "on" and offIcon for every
            // other type.
            if (i == 0) {
                ooA.icon(startIcon);
            } else if (i == allStations.size() - 1) {
                ooA.icon(endIcon);
            } else {
                if (routeStation.stationType.equals("on")) {
                    ooA.icon(onIcon);
                } else {
                    ooA.icon(offIcon);
                }
            }
            Marker marker = mMap.addMarker(ooA);
            markers.add(marker);
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_MARKER_TYPE, MARKER_TYPE_STATION);
            bundle.putString("extra_station_name", routeStation.stationName);
            bundle.putString("extra_station_image_name", routeStation.stationImg);
            bundle.putSerializable("data", routeStation);
            marker.setObject(bundle);
            marker.setTitle(routeStation.stationName);
            stationMarkers.put(routeStation, marker);
        }
    }

    /**
     * Selects the ticket's boarding and alighting stops once the list is filled. Each match swaps
     * the field for the route's own station object, so onItemClick finds it in stationMarkers and
     * by indexOf. The index i into route.routeStations is used by onItemClick on mRouteStations,
     * so the two lists must line up.
     */
    private void initOnOffStation() {
        //选中车票的上下车站点
        for (int i = 0; i < route.routeStations.size(); i++) {
            RouteStation station = route.routeStations.get(i);
            if (mOnStation != null && station.stationId.equals(mOnStation.stationId)) {
                mOnStation = station;
                onItemClick(null, i);
            }
            if (mOffStation != null && station.stationId.equals(mOffStation.stationId)) {
                mOffStation = station;
                onItemClick(null, i);
            }
        }
    }

    /**
     * Builds and opens an info window for one marker. Station kinds get the station layout with
     * navigate and check-photo buttons; any other kind gets the bus layout with the title as bus
     * number. Markers without a title get no window.
     */
    private void showInfoWindow(final Marker marker, int type) {
        String title = marker.getTitle();
        if (TextUtils.isEmpty(title)) return;
        // station markers carry a Bundle with the station under "data"
        Object markerObject = marker.getObject();
        final RouteStation station = markerObject instanceof Bundle
                ? (RouteStation) ((Bundle) markerObject).getSerializable("data") : null;
        // Remembered so that onImageLoaded can pass the last viewed station along.
        currStatation = station;
        View view;
        if (type == MARKER_TYPE_STATION || type == MARKER_TYPE_ON_OFF_STATION) {
            view = View.inflate(this, R.layout.layout_baidumap_infowindow, null);
            RelativeLayout goto_layout = (RelativeLayout) view.findViewById(R.id.up_layout);
            TextView navi = (TextView) view.findViewById(R.id.navi);
            TextView check = (TextView) view.findViewById(R.id.infowindow_check_station);
            int dimen5 = AndroidUtils.dp2px(this, 5);
            int dimen10 = AndroidUtils.dp2px(this, 10);
            int dimen20 = AndroidUtils.dp2px(this, 20);
            // Padding depends on the title length. Over 6 characters gets 10dp on both buttons,
            // exactly 6 gets 5dp, 5 keeps the layout default, 4 gets a 10dp left inset on the
            // button row, and fewer than 4 gets 20dp.
            if (title.length() > 6) {
                check.setPadding(dimen10, 0, dimen10, 0);
                navi.setPadding(dimen10, 0, dimen10, 0);
            } else if (title.length() == 6) {
                check.setPadding(dimen5, 0, dimen5, 0);
                navi.setPadding(dimen5, 0, dimen5, 0);
            } else if (title.length() == 5) {
                // five characters keep the default padding
            } else if (title.length() == 4) {
                goto_layout.setPadding(dimen10, 0, 0, 0);
            } else {
                goto_layout.setPadding(dimen20, 0, 0, 0);
            }
            // Navigation uses the station's coordinates and does nothing for a marker without a
            // station.
            navi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (station != null) {
                        LatLng latLng = new LatLng(station.stationLatitude, station.stationLongitude);
                        NaviUtil.naviSelectDialog(TicketLineDetailActivity.this, latLng);
                    }
                }
            });
            TextView time = (TextView) view.findViewById(R.id.time);
            ((TextView) view.findViewById(R.id.infowindow_title)).setText(title);
            if (station != null) {
                time.setText("预计 " + station.arriveTime);
                // The check button's label follows the station's type; other types keep the
                // layout's text.
                if (station.stationType.equals("on")) check.setText("上车实景");
                if (station.stationType.equals("off")) check.setText("下车实景");
            }
            final View finalView = view;
            finalView.findViewById(R.id.infowindow_check_station).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String stationImg = station.stationImg;
                    if (ValidateUtils.isNotEmptyText(stationImg)) {
                        StationDetailActivity.launch(TicketLineDetailActivity.this, stationImg, title, station);
                    } else {
                        TicketLineDetailActivity.this.toastMsg(R.string.dont_have_station_image);
                    }
                }
            });
        } else {
            view = View.inflate(this, R.layout.layout_infowindow_bus, null);
            ((TextView) view.findViewById(R.id.infowindow_tv_busno)).setText(title);
        }
        LatLng latLng = marker.getPosition();
        final View infoView = view;
        // The adapter is replaced on every call and returns the custom view only for this marker,
        // so the most recently opened window decides the content.
        mMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker m) {
                return m == marker ? infoView : null;
            }

            @Override
            public View getInfoContents(Marker m) {
                return null;
            }
        });
        marker.showInfoWindow();
    }

    /**
     * Sizes the list at 40dp per row, capped at five rows, and stores that height for the expand
     * animation. For example, 8 stations give 200dp and 3 give 120dp. With stations it then fills
     * the adapter and selects the ticket's stops. Without stations it hides the list and its
     * expand handle.
     */
    private void initStationListData(List<RouteStation> allStations) {
        if (ValidateUtils.isNotEmptyList(route.routeStations)) {
            if (allStations.size() >= 5) {
                int h = AndroidUtils.dp2px(this, 40);
                ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                layoutParams.height = h * 5;
                mRecyclerView.setLayoutParams(layoutParams);
                mRecyclerViewHeight = layoutParams.height;
            } else {
                int h = AndroidUtils.dp2px(this, 40);
                ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                layoutParams.height = h * allStations.size();
                mRecyclerView.setLayoutParams(layoutParams);
                mRecyclerViewHeight = layoutParams.height;
            }

            mAdapter.resetData(allStations);
            mRecyclerView.setVisibility(View.VISIBLE);
            expandImage.setRotation(0f);
            initOnOffStation();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            expandImage.setRotation(0f);
            expandView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bus position from the first GPS entry only; any error message is toasted, but a
     * position in the same reply is still drawn.
     */
    @Override
    public void onBusLocationGotSuccess(@Nullable List<BusGpsEntity> busGpsEntityList, String errorMsg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            toastMsg(errorMsg);
        }
        if (ValidateUtils.isNotEmptyList(busGpsEntityList)) {
            BusGpsEntity busGpsEntity = busGpsEntityList.get(0);
            LatLng latLng = new LatLng(busGpsEntity.latitude, busGpsEntity.longitude);
            if (!busGpsEntity.isDelay) {
                drawBusLocation(latLng);
            } else {
                //信号延迟
                int second = (int) ((System.currentTimeMillis() - busGpsEntity.gpsTime) / 1000);
                int m = second / 60;
                int s = second % 60;
                if (s > 31) m += 1;
                if (m < 2) m = 2;
                if (m > 30) m = 30;
                drawBusDelayLocation(latLng, m);
            }
        }
    }

    private void drawBusLocation(LatLng latLng) {
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
        }
        // The bus icon is drawn at z-index 100, the same as the chosen stops, so it stays above
        // ordinary station markers.
        BitmapDescriptor BUS_ICON = BitmapDescriptorFactory.fromResource(R.drawable.ic_car_location);
        MarkerOptions options = new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)).icon(BUS_ICON).zIndex(100);
        mBusLocationMarker = mMap.addMarker(options);

    }

    private void drawBusLostLocation(LatLng latLng) {
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
        }
        // The layout is inflated against the main layout only for its layout params, without being
        // attached, and then turned into a bitmap for the marker.
        BitmapDescriptor bitmapUp = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_car_location_lost, mMainLayout, false));
        MarkerOptions options = new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)).icon(bitmapUp).zIndex(100);
        mBusLocationMarker = mMap.addMarker(options);
    }

    private void drawBusLostLocation506(LatLng latLng) {
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
        }
        BitmapDescriptor bitmapUp = BitmapDescriptorFactory.fromResource(R.drawable.ic_car_location_gray);
        MarkerOptions options = new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)).icon(bitmapUp).zIndex(100);
        mBusLocationMarker = mMap.addMarker(options);
    }

    private void drawBusDelayLocation(LatLng latLng, int delay) {
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
        }
        // The delay layout is rendered to a bitmap with the rounded minute count written into its
        // text.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_car_location_delay, mMainLayout, false);
        TextView desc = view.findViewById(R.id.desc);
        desc.setText(String.format("信号延迟：%d分钟前所在位置", delay));
        BitmapDescriptor bitmapUp = BitmapDescriptorFactory.fromView(view);
        MarkerOptions options = new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)).icon(bitmapUp).zIndex(100);
        mBusLocationMarker = mMap.addMarker(options);
    }

    @Override
    public void onLineBusLoadError(String errorMsg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            toastMsg(errorMsg);
        }
    }

    /**
     * For GPS faults, code 505 draws the lost-signal view and code 506 the gray car icon, both at
     * the first station's coordinates. Other codes only toast, and nothing is drawn while the
     * station list is still empty.
     */
    @Override
    public void onLineBusLoadGpsFault(String errorMsg, int errorCode) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            toastMsg(errorMsg);
        }
        if (mRouteStations.size() > 0) {
            RouteStation startStation = mRouteStations.get(0);
            LatLng latLng = new LatLng(startStation.stationLatitude, startStation.stationLongitude);
            if (errorCode == 505) {
                drawBusLostLocation(latLng);
            }
            if (errorCode == 506) {
                drawBusLostLocation506(latLng);
            }
        }
    }

    /*取经纬度*/
    @Override
    public void onLocationChanged(AMapLocation bdLocation) {
        // Each fix is stored for the location button and used to redraw the nearest-stop line.
        // Only the first fix moves the camera: it zooms in on the user, then fits the route
        // instead if the route nodes are already loaded.
        if (bdLocation != null && mapView != null) {
            mCurLocation = bdLocation;
            drawMyStationToNearsStation();
            if (isFirstLocation) {
                isFirstLocation = false;
                LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                CameraUpdate u = CameraUpdateFactory.newLatLngZoom(ll, 18);
                mMap.animateCamera(u);
                if (startNode != null) updateMapScale();
            }
        }
    }

    /**
     * Links the user to the closest boarding stop within 2000 of NaviUtil.getDistance's units,
     * using a 2dp dotted blue line. The previous line is removed first. When no stop is in range,
     * no new line is drawn after that removal. Only "on" stations are candidates.
     */
    private void drawMyStationToNearsStation() {
        if (mCurLocation == null) return;
        if (ValidateUtils.isEmptyList(mRouteStations)) return;
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
        }
        LatLng myLatLng = new LatLng(mCurLocation.getLatitude(), mCurLocation.getLongitude());
        List<RouteStation> nearRouteStations = new ArrayList<>();
        for (RouteStation routeStation : mRouteStations) {
            if (routeStation.stationType.equals("on")) {
                LatLng stationLatLng = new LatLng(routeStation.stationLatitude, routeStation.stationLongitude);
                double distance = Math.abs(NaviUtil.getDistance(mCurLocation.getLatitude(), mCurLocation.getLongitude(), routeStation.stationLatitude, routeStation.stationLongitude));
                if (distance <= 2000) {
                    nearRouteStations.add(routeStation);
                }
            }
        }
        if (nearRouteStations.size() == 0) return;
        // Sorts the candidates by distance, closest first, so that index 0 is the nearest stop.
        Collections.sort(nearRouteStations, new Comparator<RouteStation>() {
            @Override
            public int compare(RouteStation o1, RouteStation o2) {
                double distance1 = NaviUtil.getDistance(mCurLocation.getLatitude(), mCurLocation.getLongitude(), o1.stationLatitude, o1.stationLongitude);
                double distance2 = NaviUtil.getDistance(mCurLocation.getLatitude(), mCurLocation.getLongitude(), o2.stationLatitude, o2.stationLongitude);
                if (distance1 > distance2) return 1;
                if (distance1 < distance2) return -1;
                return 0;
            }
        });
        RouteStation station = nearRouteStations.get(0);
        List<LatLng> path = new ArrayList<>();
        path.add(myLatLng);
        path.add(new LatLng(station.stationLatitude, station.stationLongitude));
        PolylineOptions startEndLinePolylineOptions = new PolylineOptions()
                .width(AndroidUtils.dp2px(this, 2))
                .color(0xFF1B6FFF)
                .addAll(path);
        mNearsStationPolyline = mMap.addPolyline(startEndLinePolylineOptions);
        mNearsStationPolyline.setDottedLine(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onImageLoaded(IssuedEvent issuedEvent) {
        dismissProcessDialog();
        // Opens the event image with the station of the last info window, which may be null if
        // none was opened.
        StationDetailActivity.launch(TicketLineDetailActivity.this, issuedEvent.imgUrl, issuedEvent.title, currStatation);
    }

    @Override
    public void onGetShareUrlSuccess(String url, String title, String abstracts) {
        dismissProcessDialog();
        SocialShareDialog shareDialog = new SocialShareDialog(this);
        ShareModel model = new ShareModel();
        model.setTitle(title);
        model.setContent(abstracts);
        model.setShareUrl(url);
        model.setImageUrl(ShareModel.getLineShareImgUrl());
        shareDialog.setShareModel(model);
        shareDialog.show();
    }

    @Override
    public void showTicketSuccess(PrintTicket printTicket) {
        if (printTicket != null) {
            initRidingRouteInfo(printTicket);
        }
    }

    /**
     * Shows "driver · bus number" from the first driver entry. The separator is added whenever a
     * first entry exists, even if either value is empty, and an empty list leaves the text empty.
     */
    private void initRidingRouteInfo(PrintTicket printTicket) {
        mOtherModeContainer.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        if (ValidateUtils.isNotEmptyList(printTicket.busDriverList)) {
            if (ValidateUtils.isNotEmptyText(printTicket.busDriverList.get(0).driver)) {
                builder.append(printTicket.busDriverList.get(0).driver);
            }
            builder.append(" · ");
            if (ValidateUtils.isNotEmptyText(printTicket.busDriverList.get(0).busNo)) {
                builder.append(printTicket.busDriverList.get(0).busNo);
            }
        }
        mRouteTypeView.setText(builder.toString());
    }

    /**
     * Fills the header from the loaded route: bus image, line number, price, line type and tags,
     * times, and the cost label except for "shuttle" lines. It then draws the map and the list.
     */
    private void initRouteDetailInfo() {
        if (route != null) {
            if (!TextUtils.isEmpty(route.busTypeImg)) {
                ivCar.setVisibility(View.VISIBLE);
                Glide.with(TicketLineDetailActivity.this).load(route.busTypeImg).into(ivCar);
            } else {
                ivCar.setVisibility(View.GONE);
            }
            toolBarTitle.setText(route.getLineNoStr());
            if (ValidateUtils.isNotEmptyText(route.getFinalPriceString())) {
                buyDayTicket.setText("￥" + route.getFinalPriceString() + "购票");
            } else {
                buyDayTicket.setText("购票");
            }
            // "events" lines swap the share button for the guide button; all other types show
            // sharing.
            if ("events".equals(route.lineType)) {
                mTvGuide.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.GONE);
            } else {
                mTvGuide.setVisibility(View.GONE);
                shareBtn.setVisibility(View.VISIBLE);
            }
            mCollectView.setVisibility(View.VISIBLE);
            mStartStationNameView.setText(route.getStartNameWithOpenCurly());
            mEndStationNameView.setText(route.getEndNameWithCloseCurly());
            mArrivalTimeView.setText(route.getArrivalTime());
            String lineKind = route.getLineTypeStr();
            if (ValidateUtils.isEmptyText(lineKind)) {
                mTvLineType.setVisibility(View.GONE);
            } else {
                mTvLineType.setVisibility(View.VISIBLE);
                mTvLineType.setText(lineKind);
                mTvLineType.setBackgroundDrawable(route.getLineTypeBg(this));
            }
            if (route.returnToWorkLine) {
                tvReturnWork.setVisibility(View.VISIBLE);
            } else {
                tvReturnWork.setVisibility(View.GONE);
            }
            mTvLineNo.setText(route.getLineNoStr());

            // The cost label starts with the line label and then a mode name for express, shuttle,
            // quality and school; other modes add no name before the distance and time.
            if (!"shuttle".equals(route.lineType)) {
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(route.lineLabelType)) {
                    builder.append(route.lineLabelType + " / ");
                }
                if ("express".equals(route.lineMode)) {
                    builder.append("不限座位");
                } else if ("shuttle".equals(route.lineMode)) {
                    builder.append("地铁接驳");
                } else if ("quality".equals(route.lineMode)) {
                    builder.append("一人一座");
                } else if ("school".equals(route.lineMode)) {
                    builder.append("校园巴士");
                }
                builder.append(getString(R.string.route_cost_time_route_length_2, route.routeDistance, route.costTime));
                mRouteCostView.setText(builder.toString());
            }
            tv_tips.setVisibility(View.VISIBLE);
            String financePrice = StringUtils.getString(R.string.price_plus_money, route.getFinalPriceString());
            Spannable sp = new SpannableString(financePrice);
            // Shrinks only the last character of the formatted price string to 60% size.
            sp.setSpan(new RelativeSizeSpan(0.6f), financePrice.length() - 1, financePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mFinalPriceView.setText(sp);
            // Order matters: the markers must exist before the list is filled, because
            // initOnOffStation selects stops through onItemClick, which reads stationMarkers.
            initMapRoute(route);
            initStationMapOverlays(route.routeStations);
            initStationListData(route.routeStations);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for request code LOGIN_FOR_TOKEN_ERROR is broadcast as
        // CancelLoginEvent; other results for it do nothing here.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode != RESULT_OK) {
                if (resultCode == RESULT_CANCELED) {
                    BusProvider.getDefaultBus().post(new CancelLoginEvent());
                }
            }
        }
        // The ticket detail screen returning OK also closes this page, and finish reports OK
        // further up.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_lINE_DETAIL_TO_TICKET)) {
            finish();
        }
    }
}
