/*
 * Shows one planned transit route on a Baidu map, with a resizable list of its segments below the
 * map. The route arrives as JSON in the launching intent and is parsed in onPostCreate. It is then
 * handed to the list adapter and drawn by drawRoute: per-segment polylines, icon markers with a
 * camera fit, and arrival-time bubbles, plus rotated line-name labels computed off the main
 * thread. While resumed, the presenter runs with the route and reports real-time buses through
 * showBusLines, which rebuilds the bubbles. Type "0" segments are dotted and left out of the
 * transit count, whose parity alternates blue and orange.
 */
package net.welnobex.ydbus.module.elecboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import rx.Subscriber;
import rx.Subscription;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.YdBusApplication;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.elecboard.adapter.RouteDesignAdapter;
import net.welnobex.ydbus.module.elecboard.presenter.ElecDesignDetailPresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecDesignDetailView;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.CoordinateConverter;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.MapHelper;
import net.welnobex.ydbus.util.StringUtils;

public class ElecDesignDetailActivity extends BaseMvpActivity implements ElecDesignDetailView {

    @Bind(R.id.design_detail_tv_name)
    TextView mDesignDetailTvName;
    @Bind(R.id.design_detail_tv_info)
    TextView mDesignDetailTvInfo;
    @Bind(R.id.design_detail_map)
    MapView mDesignDetailMap;
    @Bind(R.id.design_detail_rv)
    RecyclerView mDesignDetailRv;
    @Bind(R.id.design_detail_tv_switch)
    TextView mDesignDetailTvSwitch;
    @Bind(R.id.design_detail_ll_anchor)
    LinearLayout mLlAnchor;
    @Bind(R.id.design_detail_rv_container)
    FrameLayout mRvContainer;
    @Bind(R.id.design_detail_text_container)
    LinearLayout mTextContainer;
    @Bind(R.id.design_detail_content_container)
    FrameLayout mContentContainer;
    private BaiduMap mBaiduMap;
    /**
     * Parsed route from the launch intent. It is null until onPostCreate parses it, and onResume
     * only starts the presenter when it is set.
     */
    private RouteDesignResult mResult;
    private RouteDesignAdapter mAdapter;
    /**
     * Each descriptor is created once per activity and shared by every marker that shows it;
     * onDestroy recycles all ten.
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);//起点图标
    private BitmapDescriptor destIconBlue = BitmapDescriptorFactory.fromResource(R.mipmap.icon_destination_blue);//终点蓝色图标
    private BitmapDescriptor destIconOrange = BitmapDescriptorFactory.fromResource(R.mipmap.icon_destination_orange);//终点橙色图标
    private BitmapDescriptor elecStartIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_elec_start);//电车起点图标
    private BitmapDescriptor elecEndIconBlue = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_elec_end_blue);//电车终点蓝色图标
    private BitmapDescriptor elecEndIconOrange = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_elec_end_orange);//电车终点橙色图标
    private BitmapDescriptor elecSwitchIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_elec_switch);//电车换乘图标
    private BitmapDescriptor elecSwitchIconOrange = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_elec_switch_orange);//电车换乘橙色图标
    private BitmapDescriptor roundIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_round);//圆形图标
    private BitmapDescriptor roundIconOrange = BitmapDescriptorFactory.fromResource(R.mipmap.icon_round_orange);//圆形橙色图标

    /**
     * Color for odd-numbered transit segments (first, third, ...); orangeColor marks even-numbered
     * ones. loadArrowMarkers parses the same two hex values on its own.
     */
    private int blueColor = Color.parseColor("#3391e8");
    private int orangeColor = Color.parseColor("#fb932d");
    /**
     * Latest real-time data from the presenter, matched by lineId in drawStationMarkers. It stays
     * null until showBusLines runs with an adapter present.
     */
    private List<BusLineDetail> mBusLineDetails;
    /**
     * Markers added by drawStationMarkers, kept so that a redraw removes exactly these. Route
     * icons, polylines and labels are not in this list and stay on the map.
     */
    private List<Marker> mMarkers;
    /**
     * Subscription of the label computation. onDestroy cancels it so that onNext cannot add
     * overlays once the map view is destroyed.
     */
    private Subscription mSubscription;
    /**
     * Pixel sizes set in onCreate: the list height in the MID state, and the space subtracted,
     * together with the anchor height, from the container height to get the MAX height.
     */
    private int mMidHeight;
    private int mBottomPadding;
    /**
     * Held in a field so that the list's own touch listener can forward pull-down gestures to it
     * when the list sits at its top.
     */
    private View.OnTouchListener mSheetTouchListener;

    /**
     * List heights: MAX is the content container height minus the anchor height and
     * mBottomPadding, MID is mMidHeight, and MIN is zero.
     */
    private enum SheetState {
        MAX,
        MID,
        MIN
    }

    /**
     * Delegates to newPresenter. Its concrete type is what lets onPause and onResume cast
     * getPresenter() back to ElecDesignDetailPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public ElecDesignDetailPresenter newPresenter() {
        return new ElecDesignDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMidHeight = DensityUtils.dpToPx(this, 160.0f);
        mBottomPadding = DensityUtils.dpToPx(this, 11.52f);
        setContentView(R.layout.activity_design_detail);
        // Binding must come before initMap and setupViews, which both read bound views. initMap
        // must run first because setupViews registers the marker click listener on mBaiduMap.
        ButterKnife.bind(this);
        initMap();
        setupViews();
    }

    /**
     * Base time for every estimated arrival shown in bubbles. The first bubble built sets it and
     * it is never reset, so redraws from showBusLines add segment durations to the same moment.
     */
    private long mStartTime = -1;
    /**
     * Current list state. Taps and drags on the anchor move it between the three heights, starting
     * from MID.
     */
    private SheetState mSheetState = SheetState.MID;

    /**
     * Runs once from onCreate. It wires the segment list and its three click callbacks, the resize
     * gesture on the anchor and on the list, and marker taps on the map.
     */
    private void setupViews() {
        mDesignDetailRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RouteDesignAdapter();
        mAdapter.setListener(new RouteDesignAdapter.OnRouteDesignListener() {
            @Override
            public void onWalkClicked(RouteDesignDetail detail) {
                // Animates the camera to the rectangle spanning the clicked segment's start and
                // end. Nothing happens when the detail or either endpoint is null.
                if (detail != null) {
                    BusStation startPoint = detail.startPoint;
                    BusStation endPoint = detail.endPoint;
                    if (startPoint != null && endPoint != null) {
                        double startLat = startPoint.lat;
                        double startLng = startPoint.lng;
                        LatLng activityStart = new LatLng(startLat, startLng);

                        double endLat = endPoint.lat;
                        double endLng = endPoint.lng;
                        LatLng activityEnd = new LatLng(endLat, endLng);

                        LatLngBounds bounds = new LatLngBounds.Builder()
                                .include(activityStart)
                                .include(activityEnd)
                                .build();

                        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);
                        mBaiduMap.animateMapStatus(mapUpdate);
                    }
                }
            }

            @Override
            public void onBusNameClicked(RouteDesignDetail detail) {
                // Only type "1" opens the line screen, passing lineId and direction. Type "2"
                // shows a message, and every other type does nothing.
                String type = detail.type;
                if ("1".equals(type)) {
                    BusLineDetail busLineDetail = new BusLineDetail();
                    busLineDetail.lineId = detail.lineId;
                    busLineDetail.direction = detail.direction;
                    ElecLineActivity.launchFromRouteDesign(ElecDesignDetailActivity.this, busLineDetail);
                } else if ("2".equals(type)) {
                    toastMessage(R.string.can_not_check_subway);
                }

            }

            @Override
            public void onNaviClicked(final RouteDesignDetail detail) {
                // Both endpoints feed the navigation URIs built below, so the dialog is not shown
                // without them.
                if (detail.startPoint == null || detail.endPoint == null) {
                    toastMessage(R.string.params_error);
                    return;
                }

                final Context context = ElecDesignDetailActivity.this;
                // A bottom dialog offers two map apps. Each button builds a route URI for this
                // segment's endpoints, launches it when some app can handle it, and dismisses the
                // dialog either way.
                final Dialog dialog = new Dialog(context, R.style.BottomDialog);
                LayoutInflater inflate = LayoutInflater.from(context);
                View dialogView = inflate.inflate(R.layout.dialog_select_map_to_navi, null);
                TextView baiduMapTve = (TextView) dialogView.findViewById(R.id.dialog_select_map_tv_baidu);
                TextView gaodeTve = (TextView) dialogView.findViewById(R.id.dialog_select_map_tv_gaode);
                baiduMapTve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转百度
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Points go into the URI unchanged as latitude,longitude pairs, declared
                        // as bd09ll, with walking mode.
                        StringBuilder builder = new StringBuilder();
                        builder.append("baidumap://map/direction?");
                        builder.append("origin=").append(detail.startPoint.lat).append(",").append(detail.startPoint.lng);
                        builder.append("&destination=").append(detail.endPoint.lat).append(",").append(detail.endPoint.lng);
                        builder.append("&coord_type=").append("bd09ll");
                        builder.append("&src=").append("示例出行");
                        builder.append("&mode=").append("walking");
                        intent.setData(Uri.parse(builder.toString()));
                        // resolveActivity returns null when no installed activity handles the URI.
                        // The toast is then shown instead of calling startActivity, which would
                        // throw ActivityNotFoundException.
                        PackageManager packageManager = getPackageManager();
                        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo == null) {
                            toastMessage("您尚未安装百度地图");
                        } else {
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
                gaodeTve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转高德
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);

                        StringBuilder builder = new StringBuilder();

                        BusStation startPoint = detail.startPoint;
                        BusStation endPoint = detail.endPoint;

                        // The route's points are in Baidu coordinates, so both ends go through
                        // bdToGcj for the Amap URI. Index 0 of each result is read as latitude and
                        // index 1 as longitude.
                        double[] fromDoubles = CoordinateConverter.bdToGcj(startPoint.lat, startPoint.lng);
                        double[] toDoubles = CoordinateConverter.bdToGcj(endPoint.lat, endPoint.lng);

                        double startLatGCJ = fromDoubles[0];
                        double startLngGCJ = fromDoubles[1];

                        double endLatGCJ = toDoubles[0];
                        double endLngGCJ = toDoubles[1];

                        builder.append("androidamap://route?")
                                .append("sourceApplication=").append("示例出行")
                                .append("&slat=").append(startLatGCJ)
                                .append("&slon=").append(startLngGCJ)
                                .append("&sname=").append(startPoint.stationName)
                                .append("&dlat=").append(endLatGCJ)
                                .append("&dlon=").append(endLngGCJ)
                                .append("&dname=").append(endPoint.stationName)
                                .append("&dev=").append("0")
                                .append("&t=").append("4");

                        intent.setData(Uri.parse(builder.toString()));

                        PackageManager packageManager = getPackageManager();
                        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo == null) {
                            toastMessage("您尚未安装高德地图");
                        } else {
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                // The window is stretched to full width, wrapped to its content height and given a
                // y equal to the display height, which places the dialog at the bottom edge.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.PopwindowAnimation);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.x = 0;
                    YdBusApplication instance = YdBusApplication.getInstance();
                    WindowManager wm = (WindowManager) instance.getSystemService(WINDOW_SERVICE);
                    Display defaultDisplay = wm.getDefaultDisplay();
                    lp.y = defaultDisplay.getHeight();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.onWindowAttributesChanged(lp);
                }
                dialog.show();
            }
        });
        mDesignDetailRv.setAdapter(mAdapter);

        // 拖动或点击把手，在 MAX / MID / MIN 三种高度间切换列表
        mSheetTouchListener = new View.OnTouchListener() {
            // Per-gesture values captured on ACTION_DOWN: raw screen y, list height and time. Raw
            // y keeps the travel measurement correct for events forwarded from the list, whose
            // source view differs.
            float startY;
            int startHeight;
            long startTime = -1;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startY = motionEvent.getRawY();
                        ViewGroup.LayoutParams params = mRvContainer.getLayoutParams();
                        startHeight = params.height;
                        startTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Moving the finger up gives a negative moveY, which grows the list.
                        // Example: with startHeight 480 and a finger 200 px higher, the target is
                        // 680. The result is clamped to 0 and to the MAX height used on release.
                        float nowY = motionEvent.getRawY();
                        float moveY = nowY - startY;
                        ViewGroup.LayoutParams rvParams = mRvContainer.getLayoutParams();
                        float rvTargetHeight = startHeight - moveY;
                        rvTargetHeight = rvTargetHeight < 0 ? 0 : rvTargetHeight;
                        rvTargetHeight = rvTargetHeight > mContentContainer.getMeasuredHeight() - mBottomPadding - mLlAnchor.getMeasuredHeight() ? mContentContainer.getMeasuredHeight() - mBottomPadding - mLlAnchor.getMeasuredHeight() : rvTargetHeight;
                        rvParams.height = (int) rvTargetHeight;
                        mRvContainer.setLayoutParams(rvParams);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // On release, the height snaps to one of the three states and the
                        // intermediate height from the move handler is replaced.
                        int parentHeight = mContentContainer.getMeasuredHeight();
                        ViewGroup.LayoutParams rvParams = mRvContainer.getLayoutParams();
                        float nowY = motionEvent.getRawY();
                        long duration = System.currentTimeMillis() - startTime;
                        // A tap ends within the long-press timeout and has at most 5 px of travel.
                        // Taps cycle MID -> MAX -> MIN -> MID.
                        if (duration <= ViewConfiguration.getLongPressTimeout() && Math.abs(nowY - startY) <= 5) {
                            switch (mSheetState) {
                                case MID:

                                    rvParams.height = parentHeight - mBottomPadding - mLlAnchor.getMeasuredHeight();
                                    mSheetState = SheetState.MAX;

                                    break;
                                case MIN:

                                    rvParams.height = mMidHeight;
                                    mSheetState = SheetState.MID;
                                    break;
                                case MAX:

                                    rvParams.height = 0;
                                    mSheetState = SheetState.MIN;
                            }
                        } else {
                            // Drags of at least 100 px move one step in their direction: down from
                            // MAX to MID, down from MID to MIN, up from MID to MAX, up from MIN to
                            // MID. Example: in MID, a release 150 px below the start gives height
                            // 0 and MIN. Up from MAX or down from MIN keeps the state, and the
                            // move clamp already holds that state's height.
                            if (Math.abs(nowY - startY) >= 100) {
                                switch (mSheetState) {
                                    case MAX:
                                        if (nowY - startY > 0) {
                                            rvParams.height = mMidHeight;
                                            mSheetState = SheetState.MID;
                                        }
                                        break;
                                    case MID:
                                        if (nowY - startY > 0) {
                                            rvParams.height = 0;
                                            mSheetState = SheetState.MIN;
                                        } else {
                                            rvParams.height = parentHeight - mBottomPadding - mLlAnchor.getMeasuredHeight();
                                            mSheetState = SheetState.MAX;
                                        }
                                        break;
                                    case MIN:
                                        if (startY - nowY > 0) {
                                            rvParams.height = mMidHeight;
                                            mSheetState = SheetState.MID;
                                        }
                                        break;
                                }
                            } else {
                                // Drags shorter than 100 px that are not taps snap back to the
                                // current state's height, undoing the move.
                                switch (mSheetState) {
                                    case MAX:
                                        rvParams.height = parentHeight - mBottomPadding - mLlAnchor.getMeasuredHeight();
                                        mSheetState = SheetState.MAX;
                                        break;
                                    case MID:
                                        rvParams.height = mMidHeight;
                                        mSheetState = SheetState.MID;
                                        break;
                                    case MIN:
                                        rvParams.height = 0;
                                        mSheetState = SheetState.MIN;
                                        break;
                                }
                            }
                        }
                        mRvContainer.setLayoutParams(rvParams);
                    }
                }
                // Consuming every event keeps the later MOVE and UP of the gesture coming to this
                // listener.
                return true;
            }
        };

        mLlAnchor.setOnTouchListener(mSheetTouchListener);


        // Only titled markers open an info window, and those titles are set by addRouteMarkers and
        // addPassStationMarkers to the station name. The previous window is hidden first, so at
        // most one shows. Untitled bubble markers return false and get the map's default handling.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean result = false;
                if (StringUtils.isNotEmpty(marker.getTitle())) {
                    View infoWindowBus = View.inflate(ElecDesignDetailActivity.this, R.layout.layout_infowindow_bus, null);
                    TextView busNo = (TextView) infoWindowBus.findViewById(R.id.infowindow_tv_busno);
                    busNo.setText(marker.getTitle());
                    InfoWindow infoWindow = new InfoWindow(infoWindowBus, marker.getPosition(), 0);
                    mBaiduMap.hideInfoWindow();
                    mBaiduMap.showInfoWindow(infoWindow);
                    result = true;
                }
                return result;
            }
        });

        // 列表滚动到顶部且继续下拉时，把手势交给把手的拖动逻辑
        mDesignDetailRv.setOnTouchListener(new View.OnTouchListener() {

            // scrollOffset is read at the first event of a gesture and kept until UP or CANCEL.
            // That way the at-top decision cannot change partway through a gesture.
            int scrollRange = -1;
            boolean dragging = false;
            float startY;
            int scrollOffset = -1;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (scrollOffset == -1) {
                    scrollOffset = mDesignDetailRv.computeVerticalScrollOffset();
                }
                if (scrollRange == -1) {
                    scrollRange = mDesignDetailRv.computeVerticalScrollRange();
                }
                // At the top of the list, DOWN is forwarded to the anchor handler and consumed. A
                // MOVE below the DOWN point (diff < 0) is a pull-down and goes to the anchor
                // handler. An UP or CANCEL after such a pull lets the list height snap. Upward
                // moves fall through and return false.
                if (scrollOffset == 0) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = motionEvent.getRawY();
                            mSheetTouchListener.onTouch(view, motionEvent);
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            float nowY = motionEvent.getRawY();
                            float diff = startY - nowY;
                            if (diff < 0) {
                                dragging = true;
                                mSheetTouchListener.onTouch(view, motionEvent);
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            if (dragging) {
                                dragging = false;
                                mSheetTouchListener.onTouch(view, motionEvent);
                                scrollOffset = -1;
                                return true;
                            }
                            break;
                    }
                }
                // Resetting makes the next gesture re-read the offset, since the list may have
                // been scrolled in between.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrollOffset = -1;
                }
                return false;
            }
        });
    }

    private void initMap() {
        // mBaiduMap is taken first because every later map call in this activity goes through it.
        // Rotation and overlook gestures and the compass are turned off.
        mBaiduMap = mDesignDetailMap.getMap();
        MapHelper.configureMapView(mDesignDetailMap);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setTrafficEnabled(false);
        mBaiduMap.setBaiduHeatMapEnabled(false);
        mBaiduMap.setMyLocationEnabled(true);

        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

    }

    @Override
    protected void onPause() {
        // The presenter is stopped here and restarted in onResume, so real-time updates run only
        // between those calls. The map view gets the matching lifecycle calls.
        super.onPause();
        mDesignDetailMap.onPause();
        ElecDesignDetailPresenter presenter = (ElecDesignDetailPresenter) getPresenter();
        presenter.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDesignDetailMap.onResume();

        // On the first resume, onPostCreate has already run, so mResult is set whenever parsing
        // succeeded.
        if (mResult != null) {
            ElecDesignDetailPresenter presenter = (ElecDesignDetailPresenter) getPresenter();
            presenter.start(mResult);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The pending label computation is cancelled before the map view is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mDesignDetailMap.onDestroy();

        // Recycling happens only here, so no marker may be built from these descriptors
        // afterwards.
        startIcon.recycle();
        destIconBlue.recycle();
        destIconOrange.recycle();

        elecStartIcon.recycle();
        elecEndIconBlue.recycle();
        elecEndIconOrange.recycle();
        elecSwitchIcon.recycle();
        elecSwitchIconOrange.recycle();

        roundIcon.recycle();
        roundIconOrange.recycle();

        // Clears the route that onPostCreate stored on the application object.
        YdBusApplication application = (YdBusApplication) getApplication();
        application.setRouteDesignResult(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //解析stringExtra
        String stringExtra = getIntent().getStringExtra("design_result");
        if (StringUtils.isNotEmpty(stringExtra)) {
            try {
                mResult = GsonUtils.fromJson(stringExtra, RouteDesignResult.class);
            } catch (Exception e) {
            }
        }

        if (mResult != null) {
            YdBusApplication application = (YdBusApplication) getApplication();
            // Shares the route on the application object until onDestroy resets it to null.
            application.setRouteDesignResult(mResult);

            mDesignDetailTvName.setText(mResult.name);
            mDesignDetailTvInfo.setText(mResult.getResultDescibeInfo());
            List<RouteDesignDetail> details = mResult.designDetails;
            // A route with no details is not drawn; only its name and info text appear.
            if (StringUtils.hasItems(details)) {
                mAdapter.setRouteDetails(details);
                drawRoute(details);
            }
        } else {
            toastMessage(R.string.params_error);
            finish();
        }
    }

    /**
     * Draws in three passes: polylines, which also start the background label computation; icon
     * markers together with the camera fit; and arrival bubbles. Of these, only the bubbles are
     * redrawn later, by showBusLines.
     */
    private void drawRoute(List<RouteDesignDetail> details) {

        drawPolylines(details);

        addRouteMarkers(details);

        drawStationMarkers(details);

    }

    /**
     * Builds two bubbles per transit segment. At its start, the bubble shows real-time data when
     * mBusLineDetails holds a bus for the segment's line, otherwise an estimate. At its end, the
     * estimate includes the segment's own time. Earlier bubbles are removed first, so repeated
     * calls replace rather than stack.
     */
    private void drawStationMarkers(List<RouteDesignDetail> details) {
        if (mMarkers == null) {
            mMarkers = new ArrayList<>();
        } else {
            for (Marker marker : mMarkers) {
                marker.remove();
            }
            mMarkers.clear();
        }
        // Transit segments are numbered from 1 so parity matches the other passes: odd is blue and
        // even is orange. Walk segments and segments skipped below do not advance it.
        int busCount = 1;
        for (int i = 0; i < details.size(); i++) {
            RouteDesignDetail detail = details.get(i);
            if (detail != null && !"0".equals(detail.type)) {
                BusStation startPoint = detail.startPoint;
                BusStation nextStation;
                // The start bubble's corner is computed toward the first passed station, or toward
                // the end station when no passed stations are listed.
                if (detail.passStationList == null || detail.passStationList.size() == 0) {
                    nextStation = detail.endPoint;
                } else {
                    nextStation = detail.passStationList.get(0);
                }

                if (startPoint == null || nextStation == null) {
                    continue;
                }

                //start
                MarkerOptions markerStart = null;
                if ("1".equals(detail.type)) {
                    String lineId = detail.lineId;
                    if (StringUtils.hasItems(mBusLineDetails)) {
                        for (BusLineDetail busLineDetail : mBusLineDetails) {
                            // Only the first real-time bus of the first matching line is shown,
                            // and a null lineId never matches.
                            if (lineId != null && lineId.equals(busLineDetail.lineId)
                                    && StringUtils.hasItems(busLineDetail.realTimeBuses)) {
                                RealTimeBus realTimeBus = busLineDetail.realTimeBuses.get(0);
                                markerStart = createBusMarkerOptions(details, busCount, i, startPoint, nextStation, realTimeBus);
                                break;
                            }
                        }
                    }
                }

                if (markerStart == null) {
                    markerStart = createStationMarkerOptions(details, busCount, i, startPoint, nextStation, true);
                }
                Overlay overlayStart = mBaiduMap.addOverlay(markerStart);
                mMarkers.add((Marker) overlayStart);

                //end
                BusStation endPoint = detail.endPoint;
                BusStation nextEnd = null;
                // The end bubble's corner is computed toward the next segment's start. For the
                // last segment nextEnd stays null, and getMarkerCorner falls back to L_T.
                if (i < details.size() - 1) {
                    RouteDesignDetail nextDetail = details.get(i + 1);
                    if (nextDetail != null) {
                        nextEnd = nextDetail.startPoint;
                    }
                }
                if (endPoint != null) {
                    MarkerOptions markerEnd = createStationMarkerOptions(details, busCount, i, endPoint, nextEnd, false);
                    Overlay overlayEnd = mBaiduMap.addOverlay(markerEnd);
                    mMarkers.add((Marker) overlayEnd);
                }


                busCount++;
            }
        }
    }

    /**
     * Stacks two boxes, separated by a 10 px space, into one view that is rendered as the marker
     * icon: station name with real-time arrival, and estimated arrival. The order follows the
     * anchor, so the real-time box is the one touching the station point. Bottom corners put it
     * first, and top corners put it last.
     */
    private MarkerOptions createBusMarkerOptions(List<RouteDesignDetail> details, int busCount, int i, BusStation point, BusStation nextPoint, RealTimeBus realTimeBus) {
        MarkerOptions options = null;

        //获取bus对应corner
        MarkerCorner cornerBus = getMarkerCorner(point, nextPoint);

        LinearLayout busLayout = new LinearLayout(this);
        busLayout.setOrientation(LinearLayout.VERTICAL);

        int[] infoWindowBusPadding = null;
        float[] infoBusAnchor = null;
        int busIconRes = 0;

        // Each corner picks a background in the segment's color, plus padding and an anchor.
        // Anchor (0,0) pins the view's top-left to the station so it extends right and down.
        // Anchor (1,1) pins the bottom-right so it extends left and up. Bottom corners use 32 px
        // of top padding, top corners 32 px of bottom padding, and 20 px elsewhere.
        switch (cornerBus) {
            case R_B:
                busIconRes = busCount % 2 == 0 ? R.drawable.vector_marker_orange_small_right_bottom : R.drawable.vector_marker_blue_small_right_bottom;
                infoWindowBusPadding = new int[]{20, 32, 20, 20};
                infoBusAnchor = new float[]{0f, 0f};
                break;
            case R_T:
                busIconRes = busCount % 2 == 0 ? R.drawable.vector_marker_orange_small_right_top : R.drawable.vector_marker_blue_small_right_top;
                infoWindowBusPadding = new int[]{20, 20, 20, 32};
                infoBusAnchor = new float[]{0f, 1f};
                break;
            case L_B:
                busIconRes = busCount % 2 == 0 ? R.drawable.vector_marker_orange_small_left_bottom : R.drawable.vector_marker_blue_small_left_bottom;
                infoWindowBusPadding = new int[]{20, 32, 20, 20};
                infoBusAnchor = new float[]{1f, 0f};
                break;
            case L_T:
                busIconRes = busCount % 2 == 0 ? R.drawable.vector_marker_orange_small_left_top : R.drawable.vector_marker_blue_small_left_top;
                infoWindowBusPadding = new int[]{20, 20, 20, 32};
                infoBusAnchor = new float[]{1f, 1f};
                break;
        }

        LayoutInflater layoutinflater = LayoutInflater.from(ElecDesignDetailActivity.this);
        // Passing mContentContainer as parent with attachToRoot false supplies layout params
        // without adding the view to the screen.
        LinearLayout infoBusRealTime = (LinearLayout) layoutinflater.inflate(R.layout.marker_station_forecast_info_real_time, mContentContainer, false);
        TextView tveStationName = (TextView) infoBusRealTime.findViewById(R.id.station_name);
        tveStationName.setText(point.stationName);
        TextView tveRealTime = (TextView) infoBusRealTime.findViewById(R.id.real_time_info);
        // With a null bus, the real-time text view is left as the layout defines it.
        if (realTimeBus != null) {
            int distanceTime = realTimeBus.distanceTime;
            String timesStr = FormatUtils.formatDuration(distanceTime);
            tveRealTime.setText(getString(R.string.real_time_arrive, timesStr));
        }
        infoBusRealTime.setPadding(infoWindowBusPadding[0], infoWindowBusPadding[1], infoWindowBusPadding[2], infoWindowBusPadding[3]);
        Drawable busBacDrawable = getResources().getDrawable(busIconRes);
        infoBusRealTime.setBackgroundDrawable(busBacDrawable);

        // The estimate box is built in code: 20 px padding and 11 dp white text on a rectangle in
        // the segment's color.
        TextView tevBusTimeaArrive = new TextView(ElecDesignDetailActivity.this);
        tevBusTimeaArrive.setPadding(20, 20, 20, 20);
        // Sums timeCost over the segments before this one, in seconds given the conversion by 1000
        // below. Example: costs 300, 600 and 120 with i = 2 give 900, so the box shows mStartTime
        // plus 15 minutes.
        int allTime = 0;
        for (int j = 0; j < i; j++) {
            RouteDesignDetail itemDetail = details.get(j);
            if (itemDetail != null) {
                int timeCost = itemDetail.timeCost;
                allTime += timeCost;
            }
        }

        if (mStartTime == -1) {
            mStartTime = System.currentTimeMillis();
        }

        // allTime * 1000 is evaluated in int before being added to the long base time, so totals
        // stay exact only up to 2147483 seconds.
        String arriveTime = DateTimeUtils.formatTime2HHMM(mStartTime + allTime * 1000);

        String busString = getString(R.string.yu_ji_arrive, arriveTime);
        tevBusTimeaArrive.setText(busString);
        tevBusTimeaArrive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tevBusTimeaArrive.setTextColor(Color.WHITE);
        int busTimeBacRes = busCount % 2 == 0 ? R.drawable.vector_marker_orange_rect : R.drawable.vector_marker_blue_rect;
        Drawable busTimeBacDrawable = getResources().getDrawable(busTimeBacRes);
        tevBusTimeaArrive.setBackgroundDrawable(busTimeBacDrawable);

        Space space = new Space(ElecDesignDetailActivity.this);
        space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));

        switch (cornerBus) {
            case R_B:
                infoBusRealTime.setGravity(Gravity.LEFT);
                busLayout.addView(infoBusRealTime);
                busLayout.addView(space);
                busLayout.addView(tevBusTimeaArrive);
                break;
            case R_T:
                busLayout.addView(tevBusTimeaArrive);
                busLayout.addView(space);
                busLayout.addView(infoBusRealTime);
                infoBusRealTime.setGravity(Gravity.LEFT);
                break;
            case L_B:
                busLayout.addView(infoBusRealTime);
                busLayout.addView(space);
                busLayout.addView(tevBusTimeaArrive);
                infoBusRealTime.setGravity(Gravity.RIGHT);
                break;
            case L_T:
                busLayout.addView(tevBusTimeaArrive);
                busLayout.addView(space);
                busLayout.addView(infoBusRealTime);
                infoBusRealTime.setGravity(Gravity.RIGHT);
                break;
        }

        // fromView renders the assembled layout into a bitmap at this point, so later changes to
        // these views do not alter the marker.
        options = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(busLayout)).position(new LatLng(point.lat, point.lng)).anchor(infoBusAnchor[0], infoBusAnchor[1]);
        return options;
    }

    /**
     * Builds a single estimate bubble using the same corner, color, padding and anchor rules as
     * createBusMarkerOptions. isStart decides whether the current segment's time counts: a start
     * bubble sums segments 0..i-1, an end bubble 0..i. Example: with costs 300 and 600 and i = 1,
     * the start bubble gets 300 s and the end bubble 900 s.
     */
    private MarkerOptions createStationMarkerOptions(List<RouteDesignDetail> details, int busCount, int i, BusStation point, BusStation nextPoint, boolean isStart) {
        MarkerOptions options = null;

        MarkerCorner corner = getMarkerCorner(point, nextPoint);

        int busIconRes = 0;
        float[] busAnchor = null;
        int[] busInfoPadding = null;

        LayoutInflater layoutinflater = LayoutInflater.from(ElecDesignDetailActivity.this);
        View infoBus = layoutinflater.inflate(R.layout.marker_station_forecast_info, mContentContainer, false);
        TextView tevBusTimeaArrive = (TextView) infoBus.findViewById(R.id.marker_station_forecast_tv);
        tevBusTimeaArrive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tevBusTimeaArrive.setTextColor(Color.WHITE);

        switch (corner) {
            case R_B:
                busIconRes = busCount % 2 == 0 ? R.drawable.vector_marker_orange_small_right_bottom : R.drawable.vector_marker_blue_small_right_bottom;
                busInfoPadding = new int[]{20, 32, 20, 20};
                busAnchor = new float[]{0f, 0f};
                break;
            case R_T:
                busIconRes = busCount % 2 == 0 ? R.drawable.vector_marker_orange_small_right_top : R.drawable.vector_marker_blue_small_right_top;
                busInfoPadding = new int[]{20, 20, 20, 32};
                busAnchor = new float[]{0f, 1f};
                break;
            case L_B:
                busIconRes = busCount % 2 == 0 ? R.drawable.vector_marker_orange_small_left_bottom : R.drawable.vector_marker_blue_small_left_bottom;
                busInfoPadding = new int[]{20, 32, 20, 20};
                busAnchor = new float[]{1f, 0f};
                break;
            case L_T:
                busIconRes = busCount % 2 == 0 ? R.drawable.vector_marker_orange_small_left_top : R.drawable.vector_marker_blue_small_left_top;
                busInfoPadding = new int[]{20, 20, 20, 32};
                busAnchor = new float[]{1f, 1f};
                break;
        }

        int allTime = 0;
        if (isStart) {
            for (int j = 0; j < i; j++) {
                RouteDesignDetail itemDetail = details.get(j);
                if (itemDetail != null) {
                    int timeCost = itemDetail.timeCost;
                    allTime += timeCost;
                }
            }
        } else {
            for (int j = 0; j <= i; j++) {
                RouteDesignDetail itemDetail = details.get(j);
                if (itemDetail != null) {
                    int timeCost = itemDetail.timeCost;
                    allTime += timeCost;
                }
            }
        }

        if (mStartTime == -1) {
            mStartTime = System.currentTimeMillis();
        }

        String arriveTime = DateTimeUtils.formatTime2HHMM(allTime * 1000 + mStartTime);

        String busString = getString(R.string.yu_ji_arrive, arriveTime);
        tevBusTimeaArrive.setText(busString);

        infoBus.setPadding(busInfoPadding[0], busInfoPadding[1], busInfoPadding[2], busInfoPadding[3]);
        tevBusTimeaArrive.setGravity(Gravity.CENTER);
        Drawable busTimeBacDrawable = getResources().getDrawable(busIconRes);
        infoBus.setBackgroundDrawable(busTimeBacDrawable);

        options = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(infoBus)).position(new LatLng(point.lat, point.lng)).anchor(busAnchor[0], busAnchor[1]);
        return options;
    }

    /**
     * @param start 起点
     * @param end   终点
     * @return 设置corner
     */
    private MarkerCorner getMarkerCorner(BusStation start, BusStation end) {
        // latDiff > 0 means start lies north of end, and lngDiff > 0 means east. Example: start
        // (30.1, 120.2) and end (30.0, 120.1) give both positive, so R_B; north only gives R_T,
        // east only gives L_B. Ties count as not greater, and a null point keeps L_T.
        MarkerCorner corner = MarkerCorner.L_T;
        if (start != null && end != null) {

            double startLat = start.lat;
            double startLng = start.lng;

            double endLat = end.lat;
            double endLng = end.lng;

            double latDiff = startLat - endLat;
            double lngDiff = startLng - endLng;
            if (latDiff > 0) {
                if (lngDiff > 0) {
                    corner = MarkerCorner.R_B;
                } else {
                    corner = MarkerCorner.R_T;
                }
            } else {
                if (lngDiff > 0) {
                    corner = MarkerCorner.L_B;
                } else {
                    corner = MarkerCorner.L_T;
                }
            }
        }
        return corner;
    }

    /**
     * Adds the icon markers and fits the camera. Walk icons mark the route's first start and last
     * end when those segments are type "0". Each transit segment then gets its passed stations and
     * start/end icons. Every placed point goes into one bounds builder.
     */
    private void addRouteMarkers(List<RouteDesignDetail> details) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        List<RouteDesignDetail> transitDetails = new ArrayList<>();
        int size = details.size();

        int busCount = 0;
        for (int i = 0; i < size; i++) {
            RouteDesignDetail detail = details.get(i);
            if (detail != null && !"0".equals(detail.type)) {
                busCount++;
            }
        }

        // The destination icon takes the last transit segment's color. With 2 transit segments the
        // last is even, so orange; with 1 or 3 it is blue. Zero transit segments count as even and
        // give orange.
        boolean shouldAddOrangeBlue = busCount % 2 == 0;

        for (int i = 0; i < size; i++) {
            RouteDesignDetail detail = details.get(i);
            if (detail != null) {

                // The route's outer points are added to the bounds even when they are not walks,
                // in which case the transit icons below mark them.
                if (i == 0) {
                    BusStation startPoint = detail.startPoint;

                    if (startPoint != null) {
                        double startLat = startPoint.lat;
                        double startLng = startPoint.lng;
                        LatLng activityStart = new LatLng(startLat, startLng);
                        if ("0".equals(detail.type)) {
                            MarkerOptions options = new MarkerOptions()
                                    .icon(startIcon)
                                    .position(activityStart)
                                    .anchor(0.5f, 0.5f)
                                    .title(startPoint.stationName);

                            mBaiduMap.addOverlay(options);
                        }
                        builder.include(activityStart);
                    }
                }

                if (i == size - 1) {
                    BusStation endPoint = detail.endPoint;

                    if (endPoint != null) {
                        double endLat = endPoint.lat;
                        double endLng = endPoint.lng;

                        LatLng activityEnd = new LatLng(endLat, endLng);
                        if ("0".equals(detail.type)) {
                            MarkerOptions options = new MarkerOptions()
                                    .position(activityEnd)
                                    .anchor(0.5f, 0.5f)
                                    .title(endPoint.stationName);
                            if (shouldAddOrangeBlue) {
                                options.icon(destIconOrange);
                            } else {
                                options.icon(destIconBlue);
                            }

                            mBaiduMap.addOverlay(options);
                        }

                        builder.include(activityEnd);
                    }
                }

                if (!"0".equals(detail.type)) {
                    transitDetails.add(detail);
                }
            }

        }

        // Every entry of transitDetails is non-null and not type "0", so busStationCount always
        // equals i + 1. Its parity therefore matches busCount in drawStationMarkers and the
        // polyline colors.
        int busStationCount = 0;
        for (int i = 0; i < transitDetails.size(); i++) {
            RouteDesignDetail detail = transitDetails.get(i);
            BusStation startPoint;
            BusStation endPoint;
            boolean shouldAddOrangeElec;
            if (detail != null) {
                if (!"0".equals(detail.type)) {
                    busStationCount++;
                }

                startPoint = detail.startPoint;
                endPoint = detail.endPoint;
                shouldAddOrangeElec = busStationCount % 2 == 0;
                addPassStationMarkers(detail.passStationList, builder, shouldAddOrangeElec);

                if (startPoint != null) {
                    double startLat = startPoint.lat;
                    double startLng = startPoint.lng;

                    LatLng elecStart = new LatLng(startLat, startLng);
                    MarkerOptions elecOptions = new MarkerOptions()
                            .title(startPoint.stationName)
                            .anchor(0.5f, 0.5f)
                            .position(elecStart);
                    // The first transit start gets the start icon. Every later start, and every
                    // end except the last transit end, gets the switch icon in the segment's
                    // color.
                    if (i == 0) {
                        elecOptions.icon(elecStartIcon);
                    } else {
                        if (busStationCount % 2 == 0) {
                            elecOptions.icon(elecSwitchIconOrange);
                        } else {
                            elecOptions.icon(elecSwitchIcon);
                        }
                    }
                    builder.include(elecStart);
                    mBaiduMap.addOverlay(elecOptions);
                }

                if (endPoint != null) {
                    double endLat = endPoint.lat;
                    double endLng = endPoint.lng;
                    LatLng elecEnd = new LatLng(endLat, endLng);
                    MarkerOptions elecOptions = new MarkerOptions()
                            .title(endPoint.stationName)
                            .anchor(0.5f, 0.5f)
                            .position(elecEnd);
                    if (i == transitDetails.size() - 1) {
                        if (busStationCount % 2 == 0) {
                            elecOptions.icon(elecEndIconOrange);
                        } else {
                            elecOptions.icon(this.elecEndIconBlue);
                        }
                    } else {
                        if (busStationCount % 2 == 0) {
                            elecOptions.icon(elecSwitchIconOrange);
                        } else {
                            elecOptions.icon(elecSwitchIcon);
                        }
                    }

                    builder.include(elecEnd);
                    mBaiduMap.addOverlay(elecOptions);
                }
            }

        }

        List<LatLng> latlngs = new ArrayList<>();
        for (RouteDesignDetail detail : details) {
            if (detail != null) {
                if (detail.startPoint != null) {
                    latlngs.add(BitmapUtils.toLatLng(detail.startPoint));
                }
                if (detail.endPoint != null) {
                    latlngs.add(BitmapUtils.toLatLng(detail.endPoint));
                }

                if (StringUtils.hasItems(detail.passStationList)) {
                    for (BusStation station : detail.passStationList) {
                        if (station != null) {
                            latlngs.add(BitmapUtils.toLatLng(station));
                        }
                    }
                }
            }
        }

        // The bounds cover the outer route points, every transit start and end, and every non-null
        // passed station.
        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        mBaiduMap.animateMapStatus(mapUpdate);

    }

    /**
     * Places a round icon at each non-null passed station, orange when shouldAddOrange is set and
     * blue otherwise, and extends the caller's bounds. The station name is the title, so tapping
     * the marker shows it. No anchor is set, so the SDK default applies, unlike the centered route
     * icons.
     */
    private void addPassStationMarkers(List<BusStation> passStationList, LatLngBounds.Builder builder, boolean shouldAddOrange) {

        if (StringUtils.hasItems(passStationList)) {
            for (BusStation station : passStationList) {
                if (station != null) {
                    double lat = station.lat;
                    double lng = station.lng;
                    LatLng latLng = new LatLng(lat, lng);
                    builder.include(latLng);

                    MarkerOptions options = new MarkerOptions()
                            .position(latLng)
                            .title(station.stationName);
                    if (shouldAddOrange) {
                        options.icon(roundIconOrange);
                    } else {
                        options.icon(roundIcon);
                    }
                    mBaiduMap.addOverlay(options);
                }
            }
        }
    }

    /**
     * Draws one 10 px polyline per non-null segment from its trackList, dotted for type "0". The
     * color flips after a transit segment only when another transit segment follows, so each walk
     * takes the color of the ride after it. Example: walk, ride, walk, ride, walk gives blue,
     * blue, orange, orange, orange.
     */
    private void drawPolylines(List<RouteDesignDetail> details) {
        int color = blueColor;
        for (int i = 0; i < details.size(); i++) {
            RouteDesignDetail detail = details.get(i);
            if (detail == null) {
                continue;
            }

            List<LatLng> latlngs = new ArrayList<>();
            List<String> trackList = detail.trackList;
            if (StringUtils.hasItems(trackList)) {
                for (String track : trackList) {
                    // Each track is split at its first comma: "30.1,120.2" gives latitude 30.1 and
                    // longitude 120.2. Entries without a comma are skipped, and unparsable ones
                    // are logged and skipped.
                    if (!StringUtils.isEmpty(track) && track.contains(",")) {

                        String charA = track.substring(0, track.indexOf(','));

                        String charB = track.substring(track.indexOf(',') + 1);

                        try {
                            double tran = Double.parseDouble(charA);
                            double chang = Double.parseDouble(charB);

                            LatLng latLng = new LatLng(tran, chang);
                            latlngs.add(latLng);
                        } catch (Exception e) {
                            Log.i("PARSE LATLNG", "parse error" + track);
                        }
                    }
                }
            }


            PolylineOptions options = new PolylineOptions()
                    .color(color)
                    .points(latlngs)
                    .width(10);
            if ("0".equals(detail.type)) {
                options.dottedLine(true);
            } else {
                options.dottedLine(false);
                if (hasTransitAfter(details, i)) {
                    if (color == blueColor) {
                        color = orangeColor;
                    } else {
                        color = blueColor;
                    }
                }
            }

            mBaiduMap.addOverlay(options);
        }

        // Labels are computed afterwards on a background thread, so they reach the map later than
        // the polylines.
        loadArrowMarkers(details);
    }

    /**
     * Each call replaces mSubscription. The mapping runs on the computation scheduler, and onNext
     * adds the overlays on the main thread.
     */
    private void loadArrowMarkers(List<RouteDesignDetail> details) {
        // Computes the route-name labels placed along type "1" tracks. They are added to the map
        // in the onNext(List) callback.
        mSubscription = rx.Observable.just(details)
                .map(new rx.functions.Func1<List<RouteDesignDetail>, List<MarkerOptions>>() {
                    @Override
                    public List<MarkerOptions> call(List<RouteDesignDetail> routeDesignDetails) {
                        List<MarkerOptions> optionses = new ArrayList<MarkerOptions>();
                        // transitCount includes the current segment, so the first transit segment
                        // counts 1 and gets blue, matching the polyline and icon colors. Non-"1"
                        // transit segments still advance it, but only type "1" segments get
                        // labels.
                        int transitCount = 0;
                        for (int i = 0; i < routeDesignDetails.size(); i++) {
                            RouteDesignDetail detail = routeDesignDetails.get(i);
                            if (detail != null) {

                                if (!"0".equals(detail.type)) {
                                    transitCount++;
                                }
                                if (!"1".equals(detail.type)) {
                                    continue;
                                }
                                List<BusStation> stations = new ArrayList<>();
                                stations.add(detail.startPoint);
                                if (detail.passStationList != null) {
                                    stations.addAll(detail.passStationList);
                                }
                                stations.add(detail.endPoint);

                                // A null trackList counts as empty, so that segment yields no
                                // labels.
                                List<String> trackList = detail.trackList != null ? detail.trackList : new ArrayList<String>();
                                List<LatLng> latLngs = new ArrayList<>();
                                for (String track : trackList) {
                                    if (!StringUtils.isEmpty(track)) {
                                        // Unlike drawPolylines, a track must split into exactly
                                        // two parts here, so "a,b,c" is skipped.
                                        String[] split = track.split(",");
                                        if (split.length == 2) {
                                            try {
                                                LatLng latLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                                                latLngs.add(latLng);
                                            } catch (NumberFormatException e) {
                                                Log.i("PARSE LATLNG", "parse error" + track);
                                            }
                                        }
                                    }
                                }

                                // A label goes at every 20th track point from index 20 on. Its
                                // direction uses the point and its successor, or the predecessor
                                // when the point is last. Example: 41 points give labels at 20
                                // (using 20 and 21) and at 40 (using 39 and 40). Fewer than 21
                                // points give none.
                                for (int k = 20; k < latLngs.size(); k += 20) {
                                    int first, next;
                                    if (k != latLngs.size() - 1) {
                                        first = k;
                                        next = k + 1;
                                    } else {
                                        next = k;
                                        first = next - 1;
                                    }
                                    LatLng fristP = latLngs.get(first);
                                    LatLng nextP = latLngs.get(next);

                                    double latDiff = Math.abs(fristP.latitude - nextP.latitude);
                                    double lngDiff = Math.abs(fristP.longitude - nextP.longitude);

                                    MarkerOptions options = new MarkerOptions();

                                    float rotate;
                                    // The angle is the atan of the smaller difference over the
                                    // larger, in degrees, so it lies between 0 and 45. Example:
                                    // latDiff 0.002 and lngDiff 0.001 give atan(0.5), about 26.6.
                                    // Two equal points give 0/0 and a NaN angle.
                                    if (latDiff > lngDiff) {
                                        rotate = (float) (Math.atan(lngDiff / latDiff) / Math.PI * 180);
                                    } else {
                                        rotate = (float) (Math.atan(latDiff / lngDiff) / Math.PI * 180);
                                    }

                                    options.rotate(rotate);

                                    // The label is a white-on-color TextView with the segment
                                    // name, turned into a bitmap by fromView.
                                    TextView textView = new TextView(ElecDesignDetailActivity.this);
                                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textView.setPadding(10, 10, 10, 10);
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.2f);
                                    textView.setTextColor(Color.WHITE);
                                    textView.setText(detail.name);

                                    // 颜色按本段之前的换乘段数交替
                                    boolean isShouldOrangeBusLayout = transitCount % 2 == 0;

                                    if (isShouldOrangeBusLayout) {
                                        textView.setBackgroundColor(Color.parseColor("#fb932d"));
                                    } else {
                                        textView.setBackgroundColor(Color.parseColor("#3391e8"));
                                    }
                                    options.icon(BitmapDescriptorFactory.fromView(textView));
                                    options.position(new LatLng(fristP.latitude, fristP.longitude));

                                    // Anchor (0, 0.5) pins the label's left middle to the point
                                    // for mostly north-south steps. Anchor (0.5, 0) pins its top
                                    // center for mostly east-west steps.
                                    if (latDiff > lngDiff) {
                                        options.anchor(0f, 0.5f);
                                    } else {
                                        options.anchor(0.5f, 0f);
                                    }

                                    optionses.add(options);
                                }
                            }
                        }
                        return optionses;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MarkerOptions>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<MarkerOptions> optionsList) {
                        // This runs on the main thread because of observeOn. The labels are not
                        // tracked, so later redraws leave them in place.
                        for (MarkerOptions options : optionsList) {
                            mBaiduMap.addOverlay(options);
                        }
                    }
                });
    }

    /**
     * Returns true as soon as any later segment has a type other than "0". The current segment
     * itself is not checked.
     */
    private boolean hasTransitAfter(List<RouteDesignDetail> details, int current) {
        boolean result = false;
        for (int i = current + 1; i < details.size(); i++) {
            RouteDesignDetail nextDetail = details.get(i);
            if (!"0".equals(nextDetail.type)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Serializes the route to JSON under "design_result", the key onPostCreate reads back.
     */
    public static void start(Context context, RouteDesignResult routeDesignResult) {
        Intent intent = new Intent(context, ElecDesignDetailActivity.class);
        intent.putExtra("design_result", GsonUtils.toJson(routeDesignResult));
        context.startActivity(intent);
    }

    @Override
    public void showBusLines(List<BusLineDetail> data) {
        if (mAdapter != null) {
            mBusLineDetails = data;
            mAdapter.updateRealTimeBuses(mBusLineDetails);
        }
        if (mResult != null) {
            List<RouteDesignDetail> details = mResult.designDetails;
            drawStationMarkers(details);
        }
    }

    /**
     * The side a bubble extends to from its station. getMarkerCorner chooses it, and the bubble
     * builders map it to an anchor, padding and background.
     */
    public enum MarkerCorner {
        L_T,
        L_B,
        R_T,
        R_B
    }

}
