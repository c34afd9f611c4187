/*
 * Shows the live position of one shuttle bus on a map, with a horizontal list of the route's stops
 * and an ETA panel for the chosen stop. The launch extras fill one ShuttleLineDetailCondition that
 * every presenter request reuses and that stop selection rewrites in place. Once the map has
 * loaded, the line detail is fetched. Its success callback builds the stop list, draws the route
 * and stop markers, frames the camera, and then asks for the bus location and the ETA. The
 * location and ETA callbacks update the bus marker and the bottom panel, while stop taps, location
 * fixes and the bottom sheet state change the selected stop, the dashed guide line and the camera
 * framing.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.LinePoint;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBus;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.behavior.AnchorBottomSheetBehavior;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular.ShuttleRegularTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 班车实时位置界面
 */
public class ShuttleBusRealTimeActivity extends BaseLineDetailActivity<ShuttleLineDetailContract.ILineDetailView, ShuttleLineDetailContract.ILineDetailPresenter> implements ShuttleLineDetailContract.ILineDetailView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    @BindView(R.id.mapView)
    UdianMapView mMapView; //地图
    @BindView(R.id.tv_line_bus_time)
    TextView mTvBusTime; //班次时间
    @BindView(R.id.line_detail_bus_no)
    TextView mTvBusNO; // 线路名
    @BindView(R.id.tv_line_bus_start_station)
    TextView mTvBusStart;  // 线路起点站
    @BindView(R.id.tv_line_bus_end_station)
    TextView mTvBusEnd; // 线路终点站
    @BindView(R.id.time_real_routeStationsRecyclerView)
    RecyclerView mRecyclerView; // 站点列表
    @BindView(R.id.bus_will_be_arrive)
    TextView mBusWillBeArrive; //站数 / 距离
    @BindView(R.id.bus_time_unit)
    TextView mBusTimeUnit; //时间单位
    @BindView(R.id.bus_time_arrive)
    TextView mBusTimeArrive; //时间数
    @BindView(R.id.bus_gps_icon)
    ImageView mBusGpsIcon;
    @BindView(R.id.bus_station_ly)
    View mBusStationLy; //底部我的站点信息容器
    @BindView(R.id.bus_waiting_ly)
    View mBusWaitLy; //底部没有开始运营容器
    @BindView(R.id.eat_right_bnt_ly)
    View mRightBntLy; //右边按钮容器
    @BindView(R.id.design_bus_paths_bottom_sheet)
    NestedScrollView designNestedScrollView; // 拖拽下方容器
    @BindView(R.id.bus_gps_tv)
    TextView tvBusGPS; //班车状态提示
    @BindView(R.id.bus_nostart_tv)
    TextView tvWillStarTime; // 预计出发时间
    @BindView(R.id.tv_alarm_bell)
    TextView mAlarmDescView;
    @BindView(R.id.bus_real_time_show_light)
    ImageView mLightIcon; //显示路况

    private ShuttleRealEtaStationAdapter mAdapter;
    /**
     * Boarding and alighting stops from the launch intent; after initData only the boarding stop
     * is read, to pick the stop selected first.
     */
    private ShuttleStop mOnStation,mOffStation;
    /**
     * Schedule index from the intent, -1 when absent; it picks which schedule's stops are listed
     * and is copied into mCondition only when not negative.
     */
    private int mopIdx;
    private Marker mBusLocationMarker;
    /**
     * Last bus returned by showBusLocation; while it is null, setLocalBusState shows the
     * not-started waiting panel instead of live arrival info.
     */
    private ShuttleBus mCurrentShuttleBus; // 班车信息
    /**
     * List given to the adapter in initStationList; the item and child click handlers index into
     * it by adapter position.
     */
    private List<ShuttleStop> mRouteStations = new ArrayList<>();
    private LatLng mCurLocation; //当前定位信息
    private AnchorBottomSheetBehavior mBehavior;
    /**
     * Bounds of the whole route polyline, rebuilt on each line detail response; while null,
     * moveMapWithBehaviorState does nothing.
     */
    private LatLngBounds bounds;
    private int mLayoutHeight = 0;
    private int enterpriseId;
    private Polyline mNearsStationPolyline; // 当前位置到选中站点的虚线连线
    private ShuttleLineDetail mLineDetail;
    private List<ShuttleSchedule> mSchedulers = new ArrayList<>();
    private String busTime;// 传入的班次时间
    private String mLineId = ""; //传入的线路ID
    /**
     * Shared parameters for the line detail, bus location and ETA queries; stop selection rewrites
     * stopId and startStopId here, so later queries follow the selected stop.
     */
    private ShuttleLineDetailCondition mCondition = new ShuttleLineDetailCondition();
    /**
     * Flipped together with isLightShow on each traffic tap; after a tap it equals whether the
     * traffic layer is on.
     */
    boolean isOpenLoad;
    private boolean isReFresh;
    private boolean isHadOpened; //是否已完成首次地图缩放
    private static int CAR_STATUS_EMPTY = 0;
    private int carStatus = CAR_STATUS_EMPTY;
    /**
     * Last settled bottom sheet state, 3 (anchored) or 5 (collapsed); starts at 3 to match the
     * setState(3) in initScrollViewSetting.
     */
    private int mBehaviorState = 3;
    private boolean isLightShow = false;

    String TAG = "ShuttleBusRealTimeActivity";

    /**
     * Packs the extras under the keys initData reads back; opIdx goes under key_shuttlescheduleid
     * and the two stops are read back with getSerializableExtra.
     */
    public static void launch(Context context, String lineId, ShuttleStop onStation ,ShuttleStop offStation,String mBusTime ,int opIdx) {
        Intent intent = new Intent(context, ShuttleBusRealTimeActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station",onStation);
        intent.putExtra("off_station",offStation);
        intent.putExtra("key_shuttlescheduleid",opIdx);
        intent.putExtra("bus_timer",mBusTime);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_real_time_local_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Copies the extras into mCondition before any request is made; without a line id the
        // screen closes before the map is created, so nothing below runs.
        Intent intent = getIntent();
        mLineId = intent.getStringExtra("line_id");
        mOnStation = (ShuttleStop) intent.getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) intent.getSerializableExtra("off_station");
        mopIdx = intent.getIntExtra("key_shuttlescheduleid", -1);
        busTime = intent.getStringExtra("bus_timer");
        Log.d(TAG, "mopIdx = "+ mopIdx +"  " + "busTime = "+ busTime);
        if (mOnStation != null) {
            Log.d("initStationListData", "  mOnStation.stopId = " + mOnStation.stopId);
        }

        isReFresh = false;
        if (mLineId != null) {
            mCondition.lineId = mLineId;
            if (mOnStation != null) {
                mCondition.stopId = mOnStation.stopId;
            }
            // -1 means no schedule was passed, which leaves the condition's opIdx unchanged.
            if (mopIdx > -1) {
                mCondition.opIdx = mopIdx;
            }
            if (busTime != null) {
                mTvBusTime.setText(busTime);
                mCondition.scheduleTime = busTime;
            }
        } else {
            ToastUtils.showToastCenter(this, "获取线路信息失败");
            finish();
            return;
        }
        // The map view must receive onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        String path = CustomMapUtil.loadGaodeCustomMap(this);
        if (!TextUtils.isEmpty(path)) {
            mAMap.setCustomMapStylePath(path);
            mAMap.setMapCustomEnable(true);
        }

        initMap();
        // The first line detail request waits for the map to finish loading, so the route, markers
        // and camera moves in showLineSuccess have a ready map.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                showProcessDialog();
                mPresenter.getRidingRouteDetailById(mCondition);
            }
        });
        initStationList();
        initScrollViewSetting();
    }

    /**
     * Attaches the anchor bottom sheet to the scroll container. Only the anchored (3) and
     * collapsed (5) states are stored and trigger a camera refit, and state 4 is pushed back to 3,
     * so the sheet rests in one of those two.
     */
    private void initScrollViewSetting() {
        mBehavior = AnchorBottomSheetBehavior.from(designNestedScrollView,true);
        mBehavior.setIsTouchMin();
        mBehavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 状态值为 AnchorBottomSheetBehavior 的取值
                switch (newState) {
                case 1:
                    // 正在拖拽
                    Log.d("bottomsheet-", "STATE_DRAGGING");
                    break;
                // State 4 is not kept: the sheet is sent straight back to the anchor state 3.
                case 4:
                    mBehavior.setState(3);

                    Log.d("bottomsheet-", "STATE_EXPANDED");
                    break;
                // The state is stored before the refit because moveMapWithBehaviorState picks its
                // bottom padding from it.
                case 5:
                    mBehaviorState = newState;
                    moveMapWithBehaviorState();
                    Log.d("bottomsheet-", "STATE_COLLAPSED");
                    break;
                case 3:
                    mBehaviorState = newState;
                    moveMapWithBehaviorState();
                    Log.d("bottomsheet-", "STATE_ANCHOR_POINT");
                    break;
                case 6:
                    Log.d("bottomsheet-", "STATE_HIDDEN");
                    break;
                default:
                    Log.d("bottomsheet-", "STATE_SETTLING");
                    break;
            }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                Log.d("bottomsheet-", "STATE_SETTLING=" + slideOffset);
            }
        });
        mBehavior.setState(3);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    public String getPageTag() {
        return "shuttleBus/lineDetail";
    }

    @Override
    protected String getPageTitle() {
        return "实时位置";
    }

    @Override
    protected ShuttleLineDetailContract.ILineDetailPresenter initPresenter() {
        return new ShuttleLineDetailPresenter(mLifecycleProvider, this.getHandler());
    }

    @Override
    public void showLineEtaInfoSuccess(EtaLineInfo info) {
        dismissProcessDialog();

        setLocalBusState(info);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

        // Each resume asks for the bus position again with the current condition, so coming back
        // to the screen refreshes the bus marker.
        loadGps();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Result 100 with a known enterprise re-queries that enterprise's lines; result 200 reloads
     * the whole line detail, which rebuilds the stop list and the map overlays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (enterpriseId > 0) {
                    CompanyCondition condition = new CompanyCondition();
                    condition.lat = condition.getCityLat();
                    condition.lng = condition.getCityLng();
                    condition.enterpriseId = enterpriseId;
                    mPresenter.queryEnterpriseLine(condition);
                }
            }
            if (requestCode == 200) {
                mPresenter.getRidingRouteDetailById(mCondition);
            }
        }
    }

    @Override
    public void showLineEtaInfoFail() {
    }

    /**
     * Runs after each line detail response (first load, refresh tap or result 200). It updates the
     * headers and picks the schedule, then rebuilds the stops, and only after that issues the bus
     * location and ETA queries, using the stop id that initStationListData has just written.
     */
    @Override
    public void showLineSuccess(ShuttleLineDetail detail) {
        dismissProcessDialog();
        // Only the refresh button sets isReFresh, so the success toast appears for a manual
        // refresh and not on the first load.
        if (isReFresh) {
            isReFresh = false;
            ToastUtils.showToastSys(this, "刷新成功");
        }
        mLineDetail = detail;
        ShuttleEnterprise mEnterpriseInfo = detail.lineBaseInfo.enterpriseInfo;
        if (mEnterpriseInfo != null) {
            enterpriseId = mEnterpriseInfo.enterpriseId;
            CompanyCondition condition = new CompanyCondition();
            condition.lat = condition.getCityLat();
            condition.lng = condition.getCityLng();
            condition.enterpriseId = enterpriseId;
            mPresenter.queryEnterpriseLine(condition);
        }

        mTvBusNO.setText(detail.lineBaseInfo.lineName);
        if (mLineDetail.lineBaseInfo != null) {
            mTvBusStart.setText(mLineDetail.lineBaseInfo.startStationName);
            mTvBusEnd.setText(mLineDetail.lineBaseInfo.endStationName);
        }
        // 查找与传入班次匹配的班次，找不到时取第一个
        ShuttleSchedule matchBus = null;
        if (detail.scheduleList != null) {
            for (ShuttleSchedule bus : detail.scheduleList) {
                // A schedule matches when its opIdx equals the launch index and its
                // scheduleBuyStatus is 0; the first match in list order wins.
                if (bus.opIdx == mopIdx && bus.scheduleBuyStatus == 0) {
                    matchBus = bus;
                    break;
                }
            }
        }
        // If no schedule matches, the first one is used; with no schedules there are no stops.
        if (matchBus == null && ValidateUtils.isNotEmptyList(detail.scheduleList)) {
            matchBus = detail.scheduleList.get(0);
        }

        List<ShuttleStop> routeStations = matchBus == null ? null : matchBus.lineStopDetailInfo;

        Log.d(TAG, " mCondition.opIdx = "+ mCondition.scheduleTime);
        // Must run before loadGps and queryBusEtaInfo, since it writes the selected stop into
        // mCondition.stopId and mCondition.startStopId.
        initStationListData(routeStations);

        loadGps();
        //班车地图添加折线路径数据
        refreshAddPolylineRoute();
        //班车地图添加站点Marker
        addStationMarker(mRouteStations);
        //动画移动地图
        moveMapWithBehaviorState();
        //获取班车eta等
        mPresenter.queryBusEtaInfo(mCondition);
    }

    @Override
    public void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail detail) {
    }

    /**
     * 添加线路折线数据并计算地图显示范围
     */
    private void refreshAddPolylineRoute() {
        // Each route point becomes a polyline vertex and also widens the bounds, so the camera
        // framing covers the whole drawn line.
        List<LatLng> points = new ArrayList<>();
        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
        for (LinePoint point : mLineDetail.pointList) {
            LatLng latLng = new LatLng(point.lat, point.lng);
            points.add(latLng);
            latLngBounds.include(latLng);
        }
        bounds = latLngBounds.build();
        addPolylineRoute(points);
    }

    @Override
    public void showBusLocationFailed(int status) {
        // On failure the bus marker animation is stopped and the marker destroyed, so a stale
        // position is not left moving on the map.
        dismissProcessDialog();
        clearBreakAnimation();
        if (mCarMarker != null) {
            mCarMarker.stopMove();
            mCarMarker.destroy();
        }
    }

    @Override
    public void showBusLocation(ShuttleBus bus) {
        dismissProcessDialog();
        mCurrentShuttleBus = bus;
        Log.d("showBusLocation", "请求-----车量状态---成功" + bus.toString());

        // The first location response frames the bus, the selected stop and, when known, the user.
        // isHadOpened is set even when no stop is selected, so this framing runs at most once per
        // activity instance.
        if (!isHadOpened) {
            if (mSelectedStop != null) {
                LatLng sLatlng = new LatLng(mSelectedStop.lat,mSelectedStop.lng);
                LatLngBounds.Builder latLngBounds = LatLngBounds.builder();
                latLngBounds.include(new LatLng(bus.lat, bus.lng));
                latLngBounds.include(sLatlng);
                if (mCurLocation != null) {
                    latLngBounds.include(mCurLocation);
                }
                // Sizes are given in dp and converted with dp2px, so the framing looks the same
                // across screen densities.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.build(),  AndroidUtils.dp2px(App.Instance(), 300), AndroidUtils.dp2px(App.Instance(), 100), AndroidUtils.dp2px(App.Instance(), 10)));
            }
            isHadOpened = true;
        }
        // The marker is moved on every response, unlike the one-time framing above.
        setBusLatLn(bus);
    }

    /**
     * 按照当前底部栏的Behavior状态来实时移动地图
     */
    private void moveMapWithBehaviorState() {
        // Nothing can be framed before the first route has been drawn.
        if (bounds == null) {
            return;
        }
        LatLngBounds tmpBounds = bounds;
        // 5: 底部栏折叠状态
        if (mBehaviorState == 5) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(tmpBounds, AndroidUtils.dp2px(this, 10), AndroidUtils.dp2px(this, 10), AndroidUtils.dp2px(this, 40), AndroidUtils.getScreenHeight(this)/3 - AndroidUtils.dp2px(this, 50)));
        } else {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(tmpBounds, AndroidUtils.dp2px(this, 10), AndroidUtils.dp2px(this, 10), AndroidUtils.dp2px(this, 40), AndroidUtils.getScreenHeight(this) - AndroidUtils.dp2px(this, 320)));
        }
    }

    @OnClick({R.id.bus_real_time_show_local, R.id.bus_real_time_show_onmap, R.id.bus_real_time_return_img, R.id.line_bus_real_time_refresh,R.id.bus_real_time_show_light})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bus_real_time_show_local:
                location();
                break;
            case R.id.bus_real_time_show_onmap:
                moveMapWithBehaviorState();
                break;
            case R.id.bus_real_time_return_img:
                finish();
                break;
            // Refresh goes through the full line detail path, which rebuilds the stops and
            // overlays and then queries location and ETA again.
            case R.id.line_bus_real_time_refresh:
                showProcessDialog();
                isReFresh = true;
                mPresenter.getRidingRouteDetailById(mCondition);
                break;
            case R.id.bus_real_time_show_light://路况
                 // The icon is chosen from the old isLightShow, green when traffic is being turned
                 // on and gray when off. Traffic is set to the inverse of the old isOpenLoad
                 // before it flips, so afterwards isOpenLoad equals the traffic layer state.
                 if (isLightShow) {
                     mLightIcon.setImageResource(R.drawable.ic_road_selected_gray);
                 }else {
                     mLightIcon.setImageResource(R.drawable.ic_road_selected_green);
                 }
                isLightShow = !isLightShow;
                mAMap.setTrafficEnabled(!isOpenLoad);
                isOpenLoad = !isOpenLoad;
                break;
        }
    }

    private void location() {
        // Recentres on the user without changing zoom; does nothing until the first location fix.
        if (mCurLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
        }
    }

    private void loadGps() {
       // Uses the shared condition, so the bus position is requested for whichever stop is
       // currently selected.
       mPresenter.queryBusLocation(mCondition);
    }

    @Override
    protected void onDestroy() {
        // The guide line and bus marker are removed and the map cleared before the map view is
        // destroyed, all before super.onDestroy.
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
            mNearsStationPolyline = null;
        }
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
            mBusLocationMarker = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            mAMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The first and last stops are flagged isChanged and every stop's selection and isOnAndOff
        // are reset, so only the tapped stop stays selected. The ETA is then asked for with the
        // new stopId, and changeStation refreshes the bus location and the guide line.
        mRouteStations.get(0).isChanged = true;
        mRouteStations.get(mRouteStations.size() - 1).isChanged = true;
        for (ShuttleStop st : mRouteStations) {
            st.isSelected = false;
            st.isOnAndOff = 0;
        }
        ShuttleStop station = mRouteStations.get(position);
        station.isSelected = true;
        mAdapter.notifyDataSetChanged();

        mCondition.stopId = station.stopId;
        mPresenter.queryBusEtaInfo(mCondition);
        changeStation(station);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        ShuttleStop station = mRouteStations.get(position);
        if (station == null) {
            return;
        }
        // Only the navigation icon is handled; it passes the stop's coordinates and name to
        // NaviUtil.goGaode.
        if (view.getId() == R.id.iv_station_navigation) {
            NaviUtil.goGaode(this, new LatLng(station.lat, station.lng), station.stopName);
        }
    }

    @Override
    public void showShareSuccess(ShuttleShare share) {
        dismissProcessDialog();
        ShuttleUtil.share(this, share);
    }

    @Override
    public void showCollectSuccess() {
        ToastUtils.showToastCenter(this, "收藏成功");
    }

    @Override
    public void showCancelCollectSuccess() {
        ToastUtils.showToastCenter(this, "已取消收藏");
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        // Unlike showMsg, an error closes the screen after the toast.
        finish();
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    /**
     * Linear scan for the stop nearest mCurLocation, which must be non-null. -1 marks "no distance
     * yet", so the first stop takes the lead, and the strict < keeps the earlier stop on ties:
     * distances 800, 300, 300 give index 1. An empty list returns -1. The scan also clears
     * isSelected on every stop.
     */
    private int caculTwoPoin(List<ShuttleStop> routeStations){
        double dVar = -1;
        int nearIdx = -1;

        for (int i = 0; i < routeStations.size(); i++) {
            ShuttleStop shuttleStop = routeStations.get(i);
            shuttleStop.isSelected = false;

            double distan = NaviUtil.getDistance(mCurLocation.latitude, mCurLocation.longitude, shuttleStop.lat, shuttleStop.lng);
            if (distan < dVar || dVar == -1) {
                dVar = distan;
                nearIdx = i;
            }
        }

        return nearIdx;
    }


    /**
     * 组合路线站点列表数据
     */
    private void initStationListData(List<ShuttleStop> routeStations) {
        ShuttleStop clickStation = null; //点击的上车站点
        int nearIdx = -1;

        if (ValidateUtils.isNotEmptyList(routeStations)) {
            // The route may come before the map's first fix: then no stop is the nearest, and the
            // first stop is picked when none was given.
            nearIdx = mCurLocation == null ? -1 : caculTwoPoin(routeStations);
            // Flags the nearest stop for the adapter.
            if (nearIdx > -1) {
                routeStations.get(nearIdx).isNearbyStop = true;
            }
            // 2.1 有上一个上车的站点的,
            boolean isClickShuttle = false;
            if (mOnStation != null) {
                // The loop does not break, so every stop is visited and its isSelected reset; if
                // several stops share the boarding stopId, the last one becomes clickStation.
                for (ShuttleStop sta : routeStations) {
                    sta.isSelected = false;
                    Log.d("initStationListData", sta.stopId + "   --2--- " + mOnStation.stopId);
                    if (sta.stopId != null && sta.stopId.equals(mOnStation.stopId)) {
                        Log.d("initStationListData", "-----选中上一个站点");
                        sta.isSelected = true;
                        clickStation = sta;
                        isClickShuttle = true;
                    }
                }
            }
            // 2.2 没有上一个上车站点的, 选择距离用户最近的站点
            if (!isClickShuttle) {
                // Math.max turns -1 (no fix yet) into index 0: with no fix and no matching
                // boarding stop, the first stop becomes the target.
                clickStation = routeStations.get(Math.max(nearIdx, 0));
                Log.d("initStationListData", "-----选中最短距离站点");
                clickStation.isSelected = true;
            }
            // Both ids point at the chosen stop, so the location and ETA queries that
            // showLineSuccess issues next are for it.
            mCondition.stopId = clickStation.stopId;
            mCondition.startStopId = clickStation.stopId;

            mAdapter.resetData(routeStations);

            // The sheet and right-hand buttons appear only once there are stops; an empty or null
            // list leaves them as they were and keeps the previous stopId in the condition.
            designNestedScrollView.setVisibility(View.VISIBLE);
            mRightBntLy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void changeStation(ShuttleStop s) {
        // Keeps mSelectedStop and the condition in step, then refreshes the bus location and the
        // dashed line for the new stop.
        super.changeStation(s);
        mSelectedStop = s;
        mCondition.stopId = s.stopId;
        mCondition.startStopId = s.stopId;
        loadGps();
        drawMyStationToNearsStation();
    }

    private void drawMyStationToNearsStation() {
        // Needs both a location fix and a selected stop. The previous line is removed first so
        // only one guide line exists, then a 5 dp dashed line is drawn from the user to the stop,
        // in the same colour value as the far-away ETA text.
        if (mCurLocation == null) return;
        if (mSelectedStop == null) return;
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
        }
        List<LatLng> points = new ArrayList<>();
        points.add(mCurLocation);
        points.add(new LatLng(mSelectedStop.lat, mSelectedStop.lng));
        PolylineOptions options = new PolylineOptions();
        options.addAll(points);
        options.width(AndroidUtils.dp2px(this, 5));
        options.color(0xFF1B6FFF);
        options.setDottedLine(true);
        options.setDottedLineType(1);
        mNearsStationPolyline = mAMap.addPolyline(options);
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // Each fix replaces the stored location and redraws the guide line; caculTwoPoin uses
            // the latest fix on the next line detail response.
            mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
            drawMyStationToNearsStation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested through requestLocationWithCheck on each start, while
        // requestLocation below is left empty.
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        //不需要实现
    }

    @Override
    public void showTicket(ShuttleTicket shuttleTicket) {
        // periodId > 0 opens the regular ticket detail with the whole ticket; otherwise the single
        // ticket detail is opened by ticketId.
        if (shuttleTicket.periodId > 0) {
            ShuttleRegularTicketDetailActivity.launch(this, shuttleTicket, false);
        } else {
            ShuttleTicketDetailActivity.launch(this, shuttleTicket.ticketId);
        }
    }

    @Override
    public void showTicketFailed(String msg) {

    }

    private void setLocalBusState(EtaLineInfo info) {

        Log.d("showLineEtaInfoSuccess", "BusState  setLocalBusState---  " + info.toString());

        // All four status views are hidden first, so each branch shows only its own. The no-bus
        // branch and mode 0 return early, so ETA info reaches the adapter only in mode 1 and
        // unknown modes.
        mBusWaitLy.setVisibility(View.GONE);
        mBusStationLy.setVisibility(View.GONE);
        tvBusGPS.setVisibility(View.GONE);
        mAlarmDescView.setVisibility(View.GONE);

        drawBusETAState(info);

        // 没有班车信息时显示预计发车时间
        if (mCurrentShuttleBus == null) {
            if (mCurrentShuttleBus == null) {
                mAdapter.setEtaModel(false);
                mBusWaitLy.setVisibility(View.VISIBLE);
                // The schedule time from the launch wins; otherwise the first stop's time is
                // shown.
                if (busTime != null) {
                    tvWillStarTime.setText("预计" +busTime + "发车");
                }else {
                    ShuttleStop currenSto = mRouteStations.get(0);
                    if (currenSto != null) {
                        tvWillStarTime.setText("预计" +currenSto.time + "发车");
                    }
                }
            }
            return;
        }

        switch (info.scheduleEtaMode) {
            case 0:
                // In mode 0, a bus with a positive latitude or longitude has a position but no ETA
                // and shows signal delay; otherwise the bus is treated as not yet started.
                if (mCurrentShuttleBus.lat > 0 || mCurrentShuttleBus.lng > 0) {
                    tvBusGPS.setVisibility(View.VISIBLE);
                    tvBusGPS.setText("信号延迟");
                } else {
                    mAdapter.setEtaModel(false);
                    mBusWaitLy.setVisibility(View.VISIBLE);
                    if (busTime != null) {
                        tvWillStarTime.setText("预计" +busTime + "发车");
                    }else {
                        ShuttleStop currenSto = mRouteStations.get(0);
                        if (currenSto != null) {
                            tvWillStarTime.setText("预计" +currenSto.time + "发车");
                        }
                    }
                }
                return;

            case 1: // 得到班车实时信息

                mAdapter.setEtaModel(true);
                // Bus status 4 overrides the ETA result and shows signal delay.
                if (mCurrentShuttleBus.busStatus == 4) {
                    tvBusGPS.setVisibility(View.VISIBLE);
                    tvBusGPS.setText("信号延迟");
                } else {
                    if (info.busStatus == 1) { // 运营中
                        // 到没到达目标站点  0未到，1已到，2已过
                        if (info.busToTargetStatus == 0) {  //未到
                            mBusStationLy.setVisibility(View.VISIBLE);
                            RequestOptions options = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            // duration is in seconds. 60 or less shows "arriving soon" in the
                            // warning colour with the yellow gif; above that, whole minutes are
                            // shown: 150 s gives 150 / 60 = 2 分.
                            if (info.duration <= 60) {
                                mBusTimeArrive.setTextColor(0xFFFF5C32);
                                mBusWillBeArrive.setTextColor(0xFFFF5C32);
                                mBusTimeUnit.setTextColor(0xFFFF5C32);
                                mBusTimeArrive.setText("即将到站");
                                mBusTimeUnit.setText(" ");
                                // Remaining stop count and distance, the latter formatted by
                                // DistanceUitl.getDistanceKM.
                                mBusWillBeArrive.setText(info.gapNum + "站 / " + DistanceUitl.getDistanceKM(info.distance));
                                Glide.with(ShuttleBusRealTimeActivity.this)
                                        .asGif()
                                        .apply(options).load(R.drawable.icon_station_gps_yellow)
                                        .into(mBusGpsIcon);
                            } else {
                                mBusTimeArrive.setTextColor(0xFF1B6FFF);
                                mBusWillBeArrive.setTextColor(0xFF1B6FFF);
                                mBusTimeUnit.setTextColor(0xFF1B6FFF);
                                mBusTimeArrive.setText(String.valueOf(info.duration / 60));
                                mBusTimeUnit.setText("分");
                                mBusWillBeArrive.setText(info.gapNum + "站 / " + DistanceUitl.getDistanceKM(info.distance));
                                Glide.with(ShuttleBusRealTimeActivity.this)
                                        .asGif()
                                        .apply(options).load(R.drawable.icon_station_gps_blue)
                                        .into(mBusGpsIcon);
                            }

                        } else if (info.busToTargetStatus == 1) { // 已到达目标站点

                            tvBusGPS.setVisibility(View.VISIBLE);
                            tvBusGPS.setText("已到站");

                        } else if (info.busToTargetStatus == 2) { // 已过目标站点

                            tvBusGPS.setVisibility(View.VISIBLE);
                            tvBusGPS.setText("已过站");

                        } else {
                            tvBusGPS.setVisibility(View.VISIBLE);
                            tvBusGPS.setText("信号延迟");
                        }

                    } else {
                        tvBusGPS.setVisibility(View.VISIBLE);
                        tvBusGPS.setText("信号延迟");
                    }
                }

                break;

            default:
                tvBusGPS.setVisibility(View.VISIBLE);
                tvBusGPS.setText("信号延迟");
                break;
        }

        // Reached only in mode 1 and unknown modes, because the other branches return earlier.
        mAdapter.setEtaInfo(info);

    }


    private void initStationList() {
        // Horizontal stop list; the adapter wraps mRouteStations and this activity handles both
        // item taps and child view taps.
        LinearLayoutManager manager =  new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ShuttleRealEtaStationAdapter(mRouteStations);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }
}
