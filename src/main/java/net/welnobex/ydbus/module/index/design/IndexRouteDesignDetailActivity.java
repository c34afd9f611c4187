/*
 * Shows the details of trip plans passed in through the intent: each plan is a page in a pager,
 * and choosing a page asks the presenter for that plan's segments. showTripPlanDetailSuccess then
 * draws the segments as coloured polylines, adds start, end, transfer and station markers, and
 * fits the camera to the route based on the bottom sheet's state. It also fills the segment list
 * under the map. The action button on a type 4 segment starts a chain of presenter calls, each
 * continued by the next view callback: checkOperation, judgeEndStation, two nearest-station
 * searches, queryCurrentCity and queryServiceArea, which ends in ConfirmActivity. matchCondition,
 * mTransitsDetail and the two stations carry state along that chain.
 */
package net.welnobex.ydbus.module.index.design;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.triplan.PLanPoint;
import net.welnobex.ydbus.bean.apibean.triplan.Point;
import net.welnobex.ydbus.bean.apibean.triplan.TransitsDetail;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanDetailRes;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;
import net.welnobex.ydbus.bean.localbean.triplan.TripPlanTransfer;
import net.welnobex.ydbus.behavior.AnchorBottomSheetBehavior;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.ConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.transport.elecboardnew.design.MyAutoScrollViewPager;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * View side of the route design contract. It forwards map lifecycle calls to mMapView and receives
 * presenter results through the show* callbacks. The location change callback is registered on the
 * map but does nothing.
 */
public class IndexRouteDesignDetailActivity extends AppBaseActivity<IndexRouteDesignContract.IIndexRouteDesignView, IndexRouteDesignContract.IIndexRouteDesignPresenter> implements IndexRouteDesignContract.IIndexRouteDesignView, AMap.OnMyLocationChangeListener {
    /**
     * Polylines of the plan now on screen; they are removed and cleared before each redraw and in
     * onDestroy.
     */
    List<Polyline> polylineList = new ArrayList<>();
    private AMapLocationClient mAMapLocationClient;
    @BindView(R.id.mapView)
    TextureMapView mMapView;
    @BindView(R.id.design_bus_segment_list)
    RecyclerView recyclerView;
    @BindView(R.id.return_img)
    ImageView returnImg;
    @BindView(R.id.design_bus_paths_bottom_sheet)
    NestedScrollView designNestedScrollView;
    @BindView(R.id.design_bus_paths_viewpage)
    MyAutoScrollViewPager designBusPathsViewpage;
    @BindView(R.id.design_banner_indicator_layout)
    CirclePageIndicator designBannerIndicatorLayout;

    boolean isFirstLocation = true;

    /**
     * Set only by showCurrentCitySuccess when the returned city id is positive.
     */
    private    OperationCity city;

    /**
     * Markers keyed by getPointKey's "lat,lng" string. Each marker pass checks this map first, so
     * a coordinate that already has a marker gets no second one. Start and end are added first, so
     * their icons win.
     */
    Map<String, Marker> transferMarkerMap = new HashMap<>();

    /**
     * Request state for the small-bus chain: segment coordinates, ride type and which station
     * search phase is running.
     */
    MatchCondition matchCondition = new MatchCondition();
    /**
     * Segment whose row child was last clicked; showQueryServiceAreaSuccess later reads its end
     * point name.
     */
    private TransitsDetail mTransitsDetail;
    /**
     * Result of the operation check, handed on to ConfirmActivity unchanged.
     */
    private CheckOperation mCheckOperation;
    /**
     * Nearest origin and destination stations found by the two search phases; both are reset at
     * the start of the origin phase.
     */
    private Station mOnStation;
    private Station mOffStation;

    private static final float ZOOM = 16f;
    /**
     * Candidate plans shown as pager pages; replaced by the transfer's list when it is not empty.
     */
    private List<TripPlanRes> routeDesignResultList = new ArrayList<>();

    /**
     * Rows backing the segment adapter; item clicks index into this list by adapter position.
     */
    private List<TransitsDetail> transitsDetailList = new ArrayList<>();

    private   IndexRouteDesignBannerAdapter mDesignBannerAdapter;

    /**
     * Query for plan details; built from the transfer once, then strategyUUid is overwritten for
     * each selected page.
     */
    private   IndexRouteDesignCondition mCondition = new IndexRouteDesignCondition();


    private IndexRouteDesignAdapter designAdapter = null;

    private AMap mAMap = null;

    private TripPlanTransfer tripPlanTransfer;

    private AnchorBottomSheetBehavior mBehavior;

    /**
     * Bounds of all polyline points of the current plan; null until the first detail result, so
     * earlier sheet moves do not touch the camera.
     */
    private LatLngBounds bounds;

    // 5: collapsed state of the bottom sheet
    private int mBehaviorState = 5;

    /**
     * Layout holding the map, pager, indicator and bottom sheet list.
     */
    @Override
    protected int getContentView() {
        return R.layout.module_index_design_route_activity_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected IndexRouteDesignContract.IIndexRouteDesignPresenter initPresenter() {
        return new IndexRouteDesignPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The map view must get onCreate with the saved state before initMap calls getMap. initMap
        // runs before initView so mAMap exists before the first detail query is started.
        mMapView.onCreate(savedInstanceState);
        // Null when started without the "data" extra; initView then fills nothing and starts no
        // query.
        tripPlanTransfer = (TripPlanTransfer) getIntent().getSerializableExtra("data");
        initMap();
        initView();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The custom style is applied only when CustomMapUtil returns options; otherwise the
        // default map style stays.
        mAMap = mMapView.getMap();
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(this);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        //控制缩放按钮的显示与隐藏
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        //关闭地图旋转
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        //关闭地图倾斜手势(俯仰角手势)
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        //设置缩放手势仅与地图中心有关
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        //设置logo位置
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        //定位大头针位置左右为屏幕的一半，上下距顶部100dp
        int x = AndroidUtils.getScreenWidth(this) / 2;
        int y = AndroidUtils.dp2px(this, 100);
        mAMap.setPointToCenter(x, y);
        MyLocationStyle locationStyle = new MyLocationStyle();
        // transparent white
        locationStyle.radiusFillColor(0x00FFFFFF);
        locationStyle.strokeColor(0x00FFFFFF);
        locationStyle.showMyLocation(false);
        locationStyle.interval(2000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        locationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(locationStyle);
        // My-location display is off, so the registered listener below is not expected to get
        // updates.
        mAMap.setMyLocationEnabled(false);
        mAMap.setOnMyLocationChangeListener(this);
    }

    private void initView() {
        mBehavior = AnchorBottomSheetBehavior.from(designNestedScrollView,false);
        mBehavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only states 3 and 5 (logged as anchor point and collapsed) are stored and refit
                // the camera; every other state is only logged. The default branch placed first
                // does not change matching.
                switch (newState) {
                    case 1:
                        Log.d("bottomsheet-", "STATE_DRAGGING");
                        break;
                    default:
                        Log.d("bottomsheet-", "STATE_SETTLING");
                        break;
                    case 3:
                        mBehaviorState = newState;
                        moveMapWithBehaviorState();
                        Log.d("bottomsheet-", "STATE_ANCHOR_POINT");
                        break;
                    case 4:
                        Log.d("bottomsheet-", "STATE_EXPANDED");
                        break;
                    case 5:
                        mBehaviorState = newState;
                        moveMapWithBehaviorState();
                        Log.d("bottomsheet-", "STATE_COLLAPSED");
                        break;
                    case 6:
                        Log.d("bottomsheet-", "STATE_HIDDEN");
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                Log.d("bottomsheet-", "STATE_SETTLING=" + slideOffset);
            }
        });
        // Starts collapsed, matching the initial mBehaviorState of 5, so the first fit uses the
        // collapsed padding.
        mBehavior.setState(5);
        designAdapter = new IndexRouteDesignAdapter(transitsDetailList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // List height is the screen height minus 110dp minus the status bar. For example, 1920 px
        // minus 330 px (110dp at density 3) minus 72 px gives 1518 px.
        layoutParams.height = DimensionUtils.getScreenHeight() - DimensionUtils.dip2px(this, 110) - getStatusBarHeight(this);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setAdapter(designAdapter);

        designAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // A null row stops the click without any action.
                mTransitsDetail = transitsDetailList.get(position);
                if (mTransitsDetail == null) {
                    return;
                }
                int viewID = view.getId();
                switch (viewID) {
                    case R.id.tv_action:
                        // Type 4 segments start the small-bus booking chain. Other segments open
                        // ticket purchase only when they carry a non-empty lineId; otherwise the
                        // click does nothing.
                        if (mTransitsDetail.type == 4) {
                            callSmallBus(mTransitsDetail);
                        } else if (ValidateUtils.isNotEmptyText(mTransitsDetail.lineId)) {
                            ShuttleBuyTicketActivity.launch(IndexRouteDesignDetailActivity.this,
                                    mTransitsDetail.lineId, null, null, null, -1);
                        }
                        break;
                    case R.id.layout_pass_action:
                        // Toggles the row's pass-through stop display and rebinds every row.
                        mTransitsDetail.isShowPass = !mTransitsDetail.isShowPass;
                        designAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_nav:
                        // Navigation targets the end point of the clicked segment.
                        PLanPoint plan = mTransitsDetail.endPoint;
                        LatLng latlng = new LatLng(plan.lat, plan.lng);
                        NaviUtil.goGaode(IndexRouteDesignDetailActivity.this, latlng, plan.name);
                        break;
                }
            }
        });

        // Without a transfer or with an empty plan list, the condition, banner and detail query
        // are all skipped.
        if (tripPlanTransfer != null && ValidateUtils.isNotEmptyList(tripPlanTransfer.tripPlanResList)) {
            routeDesignResultList = tripPlanTransfer.tripPlanResList;
            mCondition.cityId = tripPlanTransfer.cityId;
            mCondition.endLat = tripPlanTransfer.endLat;
            mCondition.endLng = tripPlanTransfer.endLng;
            mCondition.endName = tripPlanTransfer.endName;
            mCondition.startLat = tripPlanTransfer.startLat;
            mCondition.startLng = tripPlanTransfer.startLng;
            mCondition.startName = tripPlanTransfer.startName;


            // position is the index of the plan to open first.
            initBanner(tripPlanTransfer.position);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension; if that resource id is not found, it
     * returns 0.
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * The "data" key must match the key initData reads back.
     */
    public static void launch(Context mContext, TripPlanTransfer tripPlanTransfer) {
        Intent intent = new Intent(mContext, IndexRouteDesignDetailActivity.class);
        intent.putExtra("data", tripPlanTransfer);
        mContext.startActivity(intent);
    }

    /**
     * Auto-scroll is stopped, so pages change only by swiping. The indicator is hidden when there
     * is only one plan.
     */
    private void initBanner(int position) {
        mDesignBannerAdapter = new IndexRouteDesignBannerAdapter(this,routeDesignResultList);
        designBusPathsViewpage.setAdapter(mDesignBannerAdapter);
        designBusPathsViewpage.stopAutoScroll();
        if (routeDesignResultList.size() == 1) {
            designBannerIndicatorLayout.setVisibility(View.GONE);
        } else {
            designBannerIndicatorLayout.setVisibility(View.VISIBLE);
        }
        designBannerIndicatorLayout.setViewPager(designBusPathsViewpage, position);
        // A position at or past the list size leaves the pager on its first page and starts no
        // query. For example, size 3 and position 3 shows page 0 with no details.
        if (position < routeDesignResultList.size()) {
            designBusPathsViewpage.setCurrentItem(position);
        }
        // The listener is attached after setCurrentItem, so the first selection does not reach
        // onPageSelected; the explicit query below covers it. Each later page change queries that
        // page's details.
        designBusPathsViewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                designBannerIndicatorLayout.onPageSelected(position);
                queryTripPlanDetail(position);
            }
        });
        if (position < routeDesignResultList.size()) {
            queryTripPlanDetail(position);
        }
    }

    /**
     * A null plan entry is ignored. mCondition is shared, so only strategyUUid differs between
     * page queries.
     */
    private void queryTripPlanDetail(int pos) {
        TripPlanRes tripPlanRes = routeDesignResultList.get(pos);
        if (tripPlanRes != null) {
            mCondition.strategyUUid = tripPlanRes.strategyUUid;
            mPresenter.queryTripPlanDetail(mCondition);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state in the same bundle.
        mMapView.onSaveInstanceState(outState);
    }

    @OnClick({R.id.return_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_img:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Polylines and markers are removed while the map still exists, then the map view is
        // destroyed and nulled.
        if (polylineList != null) {
            for (Polyline polyline : polylineList) {
                polyline.remove();
            }
            polylineList.clear();
        }
        removeMarker();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    /**
     * Each marker is removed from the map and destroyed before the key map is emptied, so later
     * containsKey checks start fresh.
     */
    private void removeMarker() {
        for (Map.Entry<String, Marker> entry : transferMarkerMap.entrySet()) {
            Marker marker = entry.getValue();
            marker.remove();
            marker.destroy();
        }
        transferMarkerMap.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Uses the full double text, e.g. lat 30.5 and lng 114.3 give "30.5,114.3"; points that differ
     * only in the last digit get separate keys.
     */
    private String getPointKey(PLanPoint point) {
        return point.lat + "," + point.lng;
    }

    /**
     * Replaces the drawn route: old polylines are removed, and every point of every non-empty
     * segment polyline is added to both its line and the shared bounds builder.
     */
    private void drawPolyline(TripPlanDetailRes data) {
        if (polylineList != null) {
            for (Polyline polyline : polylineList) {
                polyline.remove();
            }
            polylineList.clear();
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (TransitsDetail transitsDetail : data.transitsDetailList) {
            if (ValidateUtils.isNotEmptyList(transitsDetail.polyLines)) {
                List<Point> lineLis = transitsDetail.polyLines;
                // Starts with the walking colour, which also stays for any type outside 0 to 4.
                int polyColor = Color.parseColor("#FFF85D00");
                PolylineOptions polylineOptions = null;
                List<LatLng> latLngs = new ArrayList<>();
                for (Point point : lineLis) {
                    LatLng latLng = new LatLng(point.lat, point.lng);
                    latLngs.add(latLng);
                    builder.include(latLng);
                }
                switch (transitsDetail.type) {
                    case 0:
                        //步行
                        polyColor = Color.parseColor("#FFF85D00");
                        break;
                    case 1:
                        polyColor = Color.parseColor("#FFF8A800");
                        break;
                    case 2:
                        polyColor = Color.parseColor("#FF1B6FFF");
                        break;
                    case 3:
                        polyColor = Color.parseColor("#FF321BFF");
                        break;
                    case 4:
                        //微公交
                        polyColor = Color.parseColor("#FF761BFF");
                        break;
                }
                // Only walking segments (type 0) are dashed; all lines are 5dp wide.
                polylineOptions = new PolylineOptions().setDottedLine(transitsDetail.type == 0).addAll(latLngs).width(AndroidUtils.dp2px(this, 5))
                        .color(polyColor);
                Polyline polyline = mAMap.addPolyline(polylineOptions);
                polylineList.add(polyline);
            }
        }

        // The camera fits the new bounds, then all markers are cleared and re-added. Start and end
        // come first so their keys block transfer and station icons at the same spots.
        bounds = builder.build();
        moveMapWithBehaviorState();
        removeMarker();
        addStartMarker(data.onStation);
        addEndMarker(data.offStation);
        addTransferMarker(data);
    }

    /**
     * 移动地图
     */
    private void moveMapWithBehaviorState() {
        if (bounds == null) {
            return;
        }
        // Collapsed sheet: side padding is a eighth of the width and top and bottom padding a
        // third of the height each. On 1080x1920 that is 135 px at the sides and 640 px above and
        // below. In the anchor state, the side padding is a sixth of the width, with 20dp at the
        // top and bottom padding of the height minus 220dp. This keeps the route in a band about
        // 200dp tall near the top.
        if (mBehaviorState == 5) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.getScreenWidth(this) / 8, AndroidUtils.getScreenWidth(this) / 8,
                    AndroidUtils.getScreenHeight(this) / 3, AndroidUtils.getScreenHeight(this) / 3));
        } else {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.getScreenWidth(this) / 6, AndroidUtils.getScreenWidth(this) / 6,
                    AndroidUtils.dp2px(this, 20), AndroidUtils.getScreenHeight(this) - AndroidUtils.dp2px(this, 220)));
        }
    }

    /**
     * Origin icon at the plan's on-station, registered under its key.
     */
    protected void addStartMarker(PLanPoint point) {
        LatLng latLng = new LatLng(point.lat, point.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_origin));
        markerOption.setFlat(true);
        Marker mPositionMarker = mAMap.addMarker(markerOption);
        transferMarkerMap.put(getPointKey(point), mPositionMarker);
    }

    /**
     * Destination icon at the plan's off-station, registered under its key.
     */
    protected void addEndMarker(PLanPoint point) {
        LatLng latLng = new LatLng(point.lat, point.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_origin_destination));
        markerOption.setFlat(true);
        Marker mPositionMarker = mAMap.addMarker(markerOption);
        transferMarkerMap.put(getPointKey(point), mPositionMarker);
    }


    /**
     * Three passes, in order. First, transfers of the form ride, walk, ride. Second, transfers
     * between two consecutive rides. Third, boarding and alighting icons for the rest. For
     * segments [bus A, walk, bus B] where A's end equals B's start, pass one marks A's end as a
     * transfer. Pass three then adds a boarding icon at A's start, skips B's start because its key
     * exists, and adds an alighting icon at B's end.
     */
    private void addTransferMarker(TripPlanDetailRes data) {
        for (int i = 0; i < data.transitsDetailList.size(); i++) {
            TransitsDetail curTransDetail = data.transitsDetailList.get(i);
            TransitsDetail nextTransDetail = null;
            // Same as i + 1 < size; the next segment stays null on the last index.
            if ((i + 1) <= data.transitsDetailList.size() - 1) {
                nextTransDetail = data.transitsDetailList.get(i + 1);
            }
            TransitsDetail nextNextTran = null;
            if ((i + 2) <= data.transitsDetailList.size() - 1) {
                nextNextTran = data.transitsDetailList.get(i + 2);
            }
            //当前交通不为步行，下一个交通为步行，下下一个为交通，则表示依次需要转乘：交通->步行->交通
            if (curTransDetail.type != 0 && nextTransDetail != null && nextTransDetail.type == 0 && nextNextTran != null
                    && nextNextTran.type != 0 && isSamePoint(curTransDetail.endPoint, nextNextTran.startPoint)) {
                // Skips a point that already has a start, end or earlier transfer marker.
                if (transferMarkerMap.containsKey(getPointKey(curTransDetail.endPoint))) {
                    continue;
                }
                LatLng latLng = new LatLng(curTransDetail.endPoint.lat, curTransDetail.endPoint.lng);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng);
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_transfer));
                markerOption.setFlat(true);
                Marker mPositionMarker = mAMap.addMarker(markerOption);
                transferMarkerMap.put(getPointKey(curTransDetail.endPoint), mPositionMarker);
            }
        }

        // Consecutive non-walking segments whose end and start match exactly also meet at a
        // transfer point.
        for (int i = 0; i < data.transitsDetailList.size(); i++) {
            TransitsDetail curTransitsDetail = data.transitsDetailList.get(i);
            TransitsDetail nextTransitsDetail = null;
            if ((i + 1) <= data.transitsDetailList.size() - 1) {
                nextTransitsDetail = data.transitsDetailList.get(i + 1);
            }
            //当前交通和下一个交通都不是步行，且当前交通的终点等于下一段交通的起点，则当前交通的终点是转乘点
            if (curTransitsDetail.type != 0 && nextTransitsDetail != null && nextTransitsDetail.type != 0 && isSamePoint(curTransitsDetail.endPoint, nextTransitsDetail.startPoint)) {
                //如果点保存过了，则不处理
                if (transferMarkerMap.containsKey(getPointKey(curTransitsDetail.endPoint))) {
                    continue;
                }
                LatLng latLng = new LatLng(curTransitsDetail.endPoint.lat, curTransitsDetail.endPoint.lng);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng);
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_transfer));
                markerOption.setFlat(true);
                Marker mPositionMarker = mAMap.addMarker(markerOption);
                transferMarkerMap.put(getPointKey(curTransitsDetail.endPoint), mPositionMarker);
            }
        }

        // Walking segments get no station icons. Ride segments get boarding and alighting icons
        // only at coordinates not yet marked.
        for (int i = 0; i < data.transitsDetailList.size(); i++) {
            TransitsDetail curTransitsDetail = data.transitsDetailList.get(i);
            if (curTransitsDetail.type != 0) {
                if (!transferMarkerMap.containsKey(getPointKey(curTransitsDetail.startPoint))) {
                    LatLng latLng = new LatLng(curTransitsDetail.startPoint.lat, curTransitsDetail.startPoint.lng);
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(latLng);
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_station_up));
                    markerOption.setFlat(true);
                    Marker mPositionMarker = mAMap.addMarker(markerOption);
                    transferMarkerMap.put(getPointKey(curTransitsDetail.startPoint), mPositionMarker);
                }
                if (!transferMarkerMap.containsKey(getPointKey(curTransitsDetail.endPoint))) {
                    LatLng latLng = new LatLng(curTransitsDetail.endPoint.lat, curTransitsDetail.endPoint.lng);
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(latLng);
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_station_down));
                    markerOption.setFlat(true);
                    Marker mPositionMarker = mAMap.addMarker(markerOption);
                    transferMarkerMap.put(getPointKey(curTransitsDetail.endPoint), mPositionMarker);
                }
            }
        }
    }

    /**
     * Compares both coordinates with exact double equality and no tolerance.
     */
    public boolean isSamePoint(PLanPoint p1, PLanPoint p2) {
        return p1.lat == p2.lat && p1.lng == p2.lng;
    }

    @Override
    public void showTripPlanDetailSuccess(TripPlanDetailRes data) {
        // The route is drawn from the raw segment list before the two row markers are inserted, so
        // drawing and marker passes never see them. An empty list returns after drawing, with the
        // adapter left unchanged.
        drawPolyline(data);
        List<TransitsDetail> list = data.transitsDetailList;
        if(ValidateUtils.isEmptyList(list)){
            return;
        }
        // type 10 marks the start and end rows of the list
        TransitsDetail start = new TransitsDetail();
        start.startPoint = data.onStation;
        start.type = 10;
        // The server's list is changed in place. The start row carries only a startPoint, and the
        // end row only an endPoint.
        list.add(0,start);

        TransitsDetail end =new TransitsDetail();
        end.endPoint = data.offStation;
        end.type = 10;
        list.add(end);
        designAdapter.resetData(list);
    }

    @Override
    public void showCheckError(String msg) {
        // Every failure in the small-bus chain ends here, closing the progress dialog that
        // callSmallBus opened.
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation step) {
        this.mCheckOperation = step;
        // App-wide ride settings are stored before the checks below, so they change even when a
        // check fails.
        App.getInstance().setRideType(step.rideType);
        App.getInstance().setPassengerCallType(step.passengerCallType);
        App.getInstance().setIsEnableRecommendStation(step.isEnableRecommendStation);
        // The checks run in order: operating range, operating time, then operateStatus 0. The
        // first one that fails stops the chain.
        if (!step.inOperationRange) {
            showCheckError("上车点不在运营范围，请重新选择上车点");
            return;
        }
        if (!step.duringOperationTime) {
            showCheckError("当前区域不在运营时间");
            return;
        }
        if (step.operateStatus == 0) {
            showCheckError("当前没有运营");
            return;
        }
        matchCondition.rideType = step.rideType;

        mPresenter.judgeEndStation(matchCondition);
    }

    @Override
    public void showCheckJudgeEndStationSuccess() {
        // Phase ORIGINAL means the next station results are origin candidates.
        matchCondition.startOffStationOperationEnum = StationOperationEnum.ORIGINAL;

        mPresenter.searchNearestOnStation(matchCondition);
    }

    @Override
    public void showSearchStationSuccess(List<Station> stationList) {
        // Called twice per chain. The ORIGINAL phase resets both stations, takes the first result
        // as the on-station, switches to DESTINATION and searches again. The second call takes the
        // first result as the off-station.
        if (matchCondition.startOffStationOperationEnum == StationOperationEnum.ORIGINAL) {
            mOnStation = null;
            mOffStation = null;
            if (stationList.size() > 0) {
                for (Station station : stationList) {
                    station.operationEnum = StationOperationEnum.ORIGINAL;
                }
                mOnStation = stationList.get(0);
                matchCondition.startOffStationOperationEnum = StationOperationEnum.DESTINATION;
                mPresenter.searchNearestOnStation(matchCondition);
                return;
            }
        } else {
            if (stationList.size() > 0) {
                for (Station station : stationList) {
                    station.operationEnum = StationOperationEnum.DESTINATION;
                }
                mOffStation = stationList.get(0);
            }
        }
        // An empty origin result reaches here with mOnStation null and ends the chain.
        if (mOnStation == null) {
            showCheckError("抱歉,出发地附近暂无可用站点");
            return;
        }
        if (mOffStation == null) {
            showCheckError("抱歉,目的地附近暂无可用站点");
            return;
        }
        mPresenter.queryCurrentCity(matchCondition);
    }


    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showCurrentCitySuccess(OperationCity operationCity) {
        // Only a positive city id continues. It is written to the plan query condition, while the
        // service area query still uses matchCondition.
        int cityId = operationCity.cityId;
        if (cityId > 0) {
            city = operationCity;
            mCondition.cityId = cityId;
            mPresenter.queryServiceArea(matchCondition);
        } else {
            showCheckError("当前城市暂未开通服务");
        }
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> areaList) {
        // The order is built from the found stations and the clicked segment's end name. A zero
        // passenger count becomes 1, with one adult, no children and order type 1.
        dismissProcessDialog();
        Match match = new Match();
        match.endName = mTransitsDetail.endPoint.name;
        mOnStation.operationEnum = StationOperationEnum.ORIGINAL;
        match.onStation = mOnStation;
        match.offStation = mOffStation;
        match.estimateArrivalLevel = 0;
        match.passengerNum = matchCondition.passengerNum == 0 ? 1 : matchCondition.passengerNum;
        match.adultNum = 1;
        match.childNum = 0;

        match.orderType = 1;
        // The area list is cast to ArrayList for the launch call, so the presenter must deliver
        // one.
        ConfirmActivity.launch(this, match, (ArrayList<ServiceArea>) areaList, mCheckOperation, false, false, false);
    }

    /**
     * Copies the segment's start into lat/lng and its end into eLat/eLng, then shows the dialog
     * that the error callbacks or the final service area callback close.
     */
    private void callSmallBus(TransitsDetail mTransitsDetail) {
        matchCondition.lat = mTransitsDetail.startPoint.lat;
        matchCondition.lng = mTransitsDetail.startPoint.lng;
        matchCondition.eLat = mTransitsDetail.endPoint.lat;
        matchCondition.eLng = mTransitsDetail.endPoint.lng;
        showProcessDialog();

        mPresenter.checkOperation(matchCondition);

    }
}
