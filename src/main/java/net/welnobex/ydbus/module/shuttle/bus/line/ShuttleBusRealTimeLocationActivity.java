/*
 * Shows where a shuttle bus on one line is right now, on an AMap map with a horizontal station
 * strip and a bottom sheet. The extras written by launch are read in initData, which sets up the
 * map and asks the presenter for the line detail once the map has loaded. That reply reaches
 * showLineSuccess and initLineData, which choose a schedule and then query the bus location, fill
 * the stations, draw the route and query arrival estimates. The presenter's callbacks then restyle
 * the arrival views. All queries share one mutable mCondition whose fields are filled step by
 * step.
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
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Calendar;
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
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;
import net.welnobex.ydbus.module.shuttle.module.ImplShuttle;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * des:班车实时位置界面
 */
public class ShuttleBusRealTimeLocationActivity extends BaseLineDetailActivity<ShuttleLineDetailContract.ILineDetailView, ShuttleLineDetailContract.ILineDetailPresenter> implements ShuttleLineDetailContract.ILineDetailView, ImplShuttle {


    private static int CAR_STATUS_EMPTY;
    @BindView(R.id.bus_real_time_show_light)
    ImageView mTvBntLight;
    @BindView(R.id.tv_line_bus_start_station)
    TextView mTvBusStart;
    @BindView(R.id.line_detail_bus_no)
    TextView mTvBusNO;
    @BindView(R.id.tv_line_bus_end_station)
    TextView mTvBusEnd;
    @BindView(R.id.tv_line_bus_time)
    TextView mTvBusTime;
    /**
     * Wraps mRouteStations, the same list object passed to it in initStationList.
     */
    private ShuttleEtaStationAdapter mAdapter;
    private List<ShuttleStop> mRouteStations = new ArrayList<>();
    private String busTime = "";
    /**
     * Stays null until the first location fix; location() and drawMyStationToNearsStation do
     * nothing while it is null.
     */
    private LatLng mCurLocation;//当前位置
    private String mLineId = "";
    /**
     * Removed and replaced on each redraw, so at most one dotted line to the selected stop is on
     * the map.
     */
    private Polyline mNearsStationPolyline;//当前点到最近站点的线路
    private Marker mBusLocationMarker;//当前班车动态位置
    /**
     * Shared by every presenter query. lineId is set in initData, scheduleTime and opIdx in
     * initLineData, and startStopId in changeStation, so a query sends whatever fields are set
     * when it runs.
     */
    private ShuttleLineDetailCondition mCondition = new ShuttleLineDetailCondition();
    /**
     * -1 means any schedule index may be chosen in initLineData; nothing in this class assigns
     * another value.
     */
    private int mShuttleScheduleId = -1;
    private int enterpriseId;
    private AnchorBottomSheetBehavior mBehavior;
    @BindView(R.id.design_bus_paths_bottom_sheet)
    NestedScrollView designNestedScrollView;
    /**
     * Becomes true after the first bus-location reply, so the camera is moved to the bus at most
     * once.
     */
    private boolean isHadOpened;
    /**
     * Starts as the value passed through the intent and is replaced by each non-null estimate
     * reply.
     */
    private EtaLineInfo mEtaLineInfo;
    @BindView(R.id.mapView)
    UdianMapView mMapView;

    @BindView(R.id.bus_time_arrive)
    TextView mBusTimeArrive;
    @BindView(R.id.tv_alarm_bell)
    TextView mAlarmDescView;
    @BindView(R.id.bus_time_unit)
    TextView mBusTimeUnit;
    @BindView(R.id.bus_gps_icon)
    ImageView mBusGpsIcon;
    @BindView(R.id.bus_will_be_arrive)
    TextView mBusWillBeArrive;
    @BindView(R.id.time_real_routeStationsRecyclerView)
    RecyclerView mRecyclerView;

    private ShuttleLineDetail mLineDetail;
    private ShuttleSchedule mCurrentSchedule;
    @BindView(R.id.bus_station_ly)
    View mBusStationLy;
    private ShuttleBus mShuttleBus;

    /**
     * The extra keys written here must match the ones initData reads; eta is read back with
     * getSerializableExtra.
     */
    public static void launch(Context context, String lineId, String lineNo, String start, String end, EtaLineInfo eta, String busTime) {
        Intent intent = new Intent(context, ShuttleBusRealTimeLocationActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("key_line_name", lineNo);
        intent.putExtra("KEY_LINE_STAR", start);
        intent.putExtra("KEY_LINE_END", end);
        intent.putExtra("line_eta", eta);
        intent.putExtra("bus_timer", busTime);
        context.startActivity(intent);
    }

    @Override
    protected ShuttleLineDetailContract.ILineDetailPresenter initPresenter() {
        // The presenter gets the lifecycle provider and the handler from the base class.
        return new ShuttleLineDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void requestLocation() {
        //不开启定位
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开启定位
        requestLocationWithCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // AMap's MapView needs the host's lifecycle calls forwarded to it, here and in onResume,
        // onSaveInstanceState and onDestroy.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Refreshes the bus position each time the screen returns to the foreground, with whatever
        // mCondition holds at that moment.
        loadGps();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void loadGps() {
        // The result arrives in showBusLocation or showBusLocationFailed.
        mPresenter.queryBusLocation(mCondition);
    }


    @Override
    public void onMyLocationChange(Location location) {
        // Null fixes are ignored, so the last known position and dotted line stay.
        if (location != null) {
            mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
            drawMyStationToNearsStation();
        }
    }

    /**
     * Draws a two-point dotted line from the user to the selected stop. It needs both a location
     * fix and a selected stop, so it is called from both onMyLocationChange and changeStation;
     * whichever arrives second draws the line.
     */
    private void drawMyStationToNearsStation() {
        if (mCurLocation == null) {
            return;
        }
        if (mSelectedStop == null) {
            return;
        }
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
        }
        List<LatLng> list = new ArrayList<>();
        LatLng latLng = new LatLng(mSelectedStop.lat, mSelectedStop.lng);
        list.add(mCurLocation);
        list.add(latLng);
        PolylineOptions ops = new PolylineOptions();
        ops.addAll(list);
        // Width is 10 dp converted to pixels for this screen.
        ops.width(AndroidUtils.dp2px(this, 10.0F));
        ops.color(0xFF1B6FFF);
        ops.setDottedLine(true);
        ops.setDottedLineType(1);
        mNearsStationPolyline = mAMap.addPolyline(ops);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLineId = getIntent().getStringExtra("line_id");
        String lineNo = getIntent().getStringExtra("key_line_name");
        String start = getIntent().getStringExtra("KEY_LINE_STAR");
        String end = getIntent().getStringExtra("KEY_LINE_END");
        mEtaLineInfo = (EtaLineInfo) getIntent().getSerializableExtra("line_eta");
        busTime = getIntent().getStringExtra("bus_timer");
        // A missing line id ends the screen with a toast; nothing else is set up in that case.
        if (mLineId != null) {
            mCondition.lineId = mLineId;
            // The MapView must get onCreate before getMap is called on it.
            mMapView.onCreate(savedInstanceState);
            mAMap = mMapView.getMap();
            String customMapPath = CustomMapUtil.loadGaodeCustomMap(this);
            // The custom style is applied only when CustomMapUtil returns a non-empty path;
            // otherwise the default map style stays.
            if (!TextUtils.isEmpty(customMapPath)) {
                mAMap.setCustomMapStylePath(customMapPath);
                mAMap.setMapCustomEnable(true);
            }
            mTvBusNO.setText(lineNo);
            mTvBusStart.setText(start);
            mTvBusEnd.setText(end);
            mTvBusTime.setText(busTime);
            initMap();
            // The line detail is requested only after the map has loaded, so the route and markers
            // drawn from the reply go onto a loaded map.
            mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    showProcessDialog();
                    mPresenter.getRidingRouteDetailById(mCondition);
                }
            });
            // The station list and adapter are created empty here and filled later by
            // initStationListData.
            initStationList();
            initScrollViewSetting();
        } else {
            ToastUtils.showToastCenter(this, "获取线路信息失败");
            finish();
        }

    }


    private void initScrollViewSetting() {
        mBehavior = AnchorBottomSheetBehavior.from(designNestedScrollView, false);
        mBehavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                Log.d("bottomsheet-", "STATE_SETTLING=" + slideOffset);
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // These branches only log; no state changes with the sheet's position.
                switch (newState) {
                    case 1://用户拖动
                        Log.d("bottomsheet-", "STATE_DRAGGING");
                        break;
                    case 3://锚点状态
                        Log.d("bottomsheet-", "STATE_ANCHOR_POINT");
                        break;
                    case 4://完全展开
                        Log.d("bottomsheet-", "STATE_EXPANDED");
                        break;
                    case 5://折叠
                        Log.d("bottomsheet-", "STATE_COLLAPSED");
                        break;
                    case 6://完全隐藏
                        Log.d("bottomsheet-", "STATE_HIDDEN");
                        break;
                    default://从拖动状态到下一个状态的过渡中
                        Log.d("bottomsheet-", "STATE_SETTLING");
                        break;
                }
            }
        });

        // Starts the sheet in state 5, which the callback above logs as collapsed.
        mBehavior.setState(5);
    }

    @OnClick({R.id.bus_real_time_return_img, R.id.bus_real_time_show_light, R.id.bus_real_time_show_local, R.id.bus_real_time_show_onmap, R.id.line_bus_real_time_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            //refresh
            case R.id.line_bus_real_time_refresh:
                showProcessDialog();
                // Refresh re-requests the whole line detail, so initLineData runs again, chooses
                // the schedule again and repeats every query.
                mPresenter.getRidingRouteDetailById(mCondition);
                break;
            //返回
            case R.id.bus_real_time_return_img:
                finish();
                break;
            //切换路况
            case R.id.bus_real_time_show_light:
                // The old value of isOpenLoad is applied to the map and the button, and only then
                // flipped, keeping all three in step.
                mAMap.setTrafficEnabled(!isOpenLoad);
                mTvBntLight.setSelected(!isOpenLoad);
                isOpenLoad = !isOpenLoad;
                break;
            //显示自己的位置
            case R.id.bus_real_time_show_local:
                location();
                break;
            //重新绘制路线
            case R.id.bus_real_time_show_onmap:
                // Redraws only the route polyline from the stored line detail; no new request is
                // made.
                refreshAddPolylineRoute();
                break;
        }
    }

    /**
     * 显示我的位置
     */
    private void location() {
        if (mCurLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
        }
    }

    @Override
    protected String getPageTitle() {
        return "实时位置";
    }

    @Override
    public String getPageTag() {
        return "shuttleBus/lineDetail";
    }

    @Override
    public void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail data) {

    }


    @Override
    public void showError(String msg) {
        // Any error closes the screen after the toast.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_real_time_local_ui;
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
    public void showShareSuccess(ShuttleShare share) {

    }

    @Override
    public void showTicketFailed(String msg) {

    }

    @Override
    public void showTicket(ShuttleTicket ticket) {

    }

    @Override
    public void showMsg(String msg) {
        // Unlike showError, this only shows a toast and leaves the screen open.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showLineSuccess(ShuttleLineDetail line) {
        dismissProcessDialog();
        mLineDetail = line;
        initLineData();
    }

    private void initLineData() {
        //有企业信息时查询企业线路
        ShuttleEnterprise enterprise = mLineDetail.lineBaseInfo.enterpriseInfo;
        if (enterprise != null) {
            enterpriseId = enterprise.enterpriseId;
            CompanyCondition condition = new CompanyCondition();
            // The enterprise query uses the city coordinates from CompanyCondition, not the user's
            // location.
            condition.lat = condition.getCityLat();
            condition.lng = condition.getCityLng();
            condition.enterpriseId = enterpriseId;
            mPresenter.queryEnterpriseLine(condition);
        }

        //得到今日各班次的发车时间
        List<Long> times = new ArrayList<>();
        // Turns each "HH:mm" schedule time into a moment today. For example, "07:30" becomes today
        // at 07:30, keeping the current seconds and milliseconds. If parsing fails, finally still
        // adds the unchanged calendar, which is the current time. This keeps times aligned index
        // for index with scheduleList.
        for (ShuttleSchedule schedule : mLineDetail.scheduleList) {
            Calendar calendar = Calendar.getInstance();
            try {
                String time = schedule.time;
                String[] split = time.split(":");
                int hour = Integer.parseInt(split[0]);
                int mins = Integer.parseInt(split[1]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, mins);
            } catch (Exception e) {
            } finally {
                long inMillis = calendar.getTimeInMillis();
                times.add(inMillis);
            }
        }

        //默认展示今日尚未发车且可购买的班次
        int size = 0;
        Calendar todayCalender = Calendar.getInstance();
        long now = todayCalender.getTimeInMillis();
        for (int i = 0; i < times.size(); i++) {
            long millis = times.get(i);
            if (now < millis
                    && mLineDetail.scheduleList.get(i).scheduleBuyStatus == 0
                    && (mShuttleScheduleId == i || mShuttleScheduleId == -1)) {
                size = i;
                break;
            }
        }
        // scheduleList must hold at least one entry, or this get fails.
        mCurrentSchedule = mLineDetail.scheduleList.get(size);
        mCurrentSchedule.isSelected = true;
        // Copying the schedule's time and opIdx into mCondition makes the bus-location and arrival
        // queries below target this schedule.
        mCondition.scheduleTime = mCurrentSchedule.time;
        mCondition.opIdx = mCurrentSchedule.opIdx;

        loadGps();
        // The stops come from the chosen schedule, not from the line as a whole.
        initStationListData(mCurrentSchedule.lineStopDetailInfo);


        //展示线路
        refreshAddPolylineRoute();

        //查询当前班次的到站信息
        mPresenter.queryBusEtaInfo(mCondition);
    }

    /**
     * 添加路线
     */
    private void refreshAddPolylineRoute() {
        // Does nothing until showLineSuccess has stored a line detail, so an early tap on the
        // redraw button has no effect.
        if (mLineDetail == null) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        // The route polyline follows the order of pointList.
        for (LinePoint routePoint : mLineDetail.pointList) {
            latLngs.add(new LatLng(routePoint.lat, routePoint.lng));
        }
        //添加路线
        addPolylineRoute(latLngs);
    }

    private void initStationList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ShuttleEtaStationAdapter(mRouteStations);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Only a list that ValidateUtils accepts as non-empty replaces the adapter data. The markers
     * are then built from mRouteStations rather than from the list passed in.
     */
    private void initStationListData(List<ShuttleStop> lineStopDetailInfo) {
        if (ValidateUtils.isNotEmptyList(lineStopDetailInfo)) {
            mAdapter.resetData(lineStopDetailInfo);
            addStationMarker(mRouteStations);
        }
    }

    @Override
    protected void changeStation(ShuttleStop shuttleStop) {
        super.changeStation(shuttleStop);
        mSelectedStop = shuttleStop;
        addOnStationName(shuttleStop);
        mCondition.startStopId = shuttleStop.stopId;
        loadGps();

        drawMyStationToNearsStation();
    }

    @Override
    public void showBusLocation(final ShuttleBus bus) {
        dismissProcessDialog();
        //首次加载时把地图移到班车位置
        if (!isHadOpened) {
            if (bus != null && mSelectedStop != null) {
                mShuttleBus = bus;
                showBusLocationmap();
            }
            isHadOpened = true;
        }
        setBusState(bus);
    }

    @Override
    public void changeUI(String secondText, int type) {
        //更改界面显示
        mBusWillBeArrive.setTextColor(0xFFFF5C32);
        mBusTimeArrive.setVisibility(View.VISIBLE);
        mBusTimeUnit.setVisibility(View.GONE);
        mBusWillBeArrive.setVisibility(View.GONE);
        mBusGpsIcon.setVisibility(View.GONE);

        mBusStationLy.setVisibility(View.VISIBLE);
        // Type 1 shows the text in mBusWillBeArrive. Any other
        // type shows the text in the alarm line instead.
        if (type == 1) {
            mAlarmDescView.setVisibility(View.GONE);
            mBusWillBeArrive.setVisibility(View.VISIBLE);
            mBusWillBeArrive.setText(secondText);
        } else {
            mAlarmDescView.setVisibility(View.VISIBLE);
            mAlarmDescView.setText(secondText);
        }
    }

    @Override
    public void changeToBlueUI(String timeArrive, String timeUnit, String descr) {
        //更改界面显示
        mBusTimeArrive.setTextColor(0xFF1B6FFF);
        mBusTimeUnit.setTextColor(0xFF1B6FFF);
        mBusWillBeArrive.setTextColor(0xFF1B6FFF);

        mBusTimeArrive.setVisibility(View.VISIBLE);
        mBusTimeUnit.setVisibility(View.VISIBLE);
        mBusWillBeArrive.setVisibility(View.VISIBLE);
        mBusGpsIcon.setVisibility(View.VISIBLE);
        mAlarmDescView.setVisibility(View.GONE);
        mBusGpsIcon.setImageResource(R.drawable.icon_signal_elec_blue_3);

        mBusTimeArrive.setText(timeArrive);
        mBusTimeUnit.setText(timeUnit);
        mBusWillBeArrive.setText(descr);
    }

    @Override
    public void changeToYellowUI(String timeArrive, String timeUnit, String descr) {

        //更改界面显示
        mBusTimeArrive.setTextColor(0xFFFF5C32);
        mBusTimeUnit.setTextColor(0xFFFF5C32);
        mBusWillBeArrive.setTextColor(0xFFFF5C32);

        mBusTimeArrive.setVisibility(View.VISIBLE);
        mBusTimeUnit.setVisibility(View.VISIBLE);
        mBusWillBeArrive.setVisibility(View.VISIBLE);

        mBusGpsIcon.setVisibility(View.VISIBLE);
        mBusStationLy.setVisibility(View.VISIBLE);

        mAlarmDescView.setVisibility(View.GONE);
        mBusGpsIcon.setImageResource(R.drawable.icon_signal_elec_red_3);

        mBusTimeArrive.setText(timeArrive);
        mBusTimeUnit.setText(timeUnit);
        mBusWillBeArrive.setText(descr);
    }

    @Override
    public void changeBusNoStart(String secondText) {
        mBusStationLy.setVisibility(View.GONE);
    }

    /**
     * 地图显示班车位置
     */
    private void showBusLocationmap() {
        LatLng latLngEnd = new LatLng(mSelectedStop.lat, mSelectedStop.lng);
        LatLng latLngBus = new LatLng(mShuttleBus.lat, mShuttleBus.lng);
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(latLngBus);
        builder.include(latLngEnd);
        builder.include(mCurLocation);
        int width = AndroidUtils.dp2px(App.Instance(), 300.0F);
        int height = AndroidUtils.dp2px(App.Instance(), 100.0F);
        int padding = AndroidUtils.dp2px(App.Instance(), 10.0F);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding));
    }

    @Override
    public void showLineEtaInfoSuccess(EtaLineInfo etaLineInfo) {

        dismissProcessDialog();
        // A null reply changes nothing, so the adapter keeps its previous mode and data.
        if (etaLineInfo == null) return;
        mEtaLineInfo = etaLineInfo;
        // Mode 1 switches the station list to timetable data; any other value shows live
        // estimates.
        if (mEtaLineInfo.scheduleEtaMode == 1) {
            mAdapter.setEtaModel(true);//数据被接管则展示表形态的数据
        } else {
            mAdapter.setEtaModel(false);//默认显示ETA数据
        }
        mAdapter.setEtaInfo(etaLineInfo);

        // Hands the estimate, together with this activity as the view, to ShuttleUtil.
        ShuttleUtil.etaLineInfoForm(etaLineInfo, this);
    }

    @Override
    public void showLineEtaInfoFail() {
    }

    @Override
    public void showBusLocationFailed(int code) {
        dismissProcessDialog();
        // On failure, any running animation and the moving car marker from the base class are
        // stopped and destroyed.
        clearBreakAnimation();

        if (this.mCarMarker != null) {
            this.mCarMarker.stopMove();
            this.mCarMarker.destroy();
        }
    }

    @Override
    protected void onDestroy() {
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
}
