/*
 * Shows one shuttle line: a map with the route, stop markers, the live bus and a dashed line from
 * the user to the chosen stop, plus a sideways schedule strip, a sideways stop list with arrival
 * estimates, the price and buttons to buy, collect, share or open a ticket. initData reads the
 * launch extras, and once the map has loaded it asks the presenter for the line; showLineSuccess
 * then picks a schedule, fills the stop list and selects the boarding stop. The line,
 * bus-location, ETA and collect requests all share the one mCondition object, whose lineId, opIdx,
 * scheduleTime, stopId and startStopId are rewritten as the user changes schedule or stop. Replies
 * come back through the contract's view methods, which update the views and map overlays.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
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
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.EnterpriseUserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.LinePoint;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBus;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.common.station.StationImageActivity;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.hongkong.ticket.BuySpellCarTicketActivity;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.LineTypeEnum;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.newline.ShuttleNewLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineInformationView;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineView;
import net.welnobex.ydbus.module.shuttle.bus.search.result.BusClassesAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular.ShuttleRegularTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * Serves as the view of the line-detail contract and as the click listener for the stop list's
 * rows and their icons; mPresenter and mAMap are inherited rather than declared here.
 */
public class ShuttleLineDetailActivity extends BaseLineDetailActivity<ShuttleLineDetailContract.ILineDetailView, ShuttleLineDetailContract.ILineDetailPresenter> implements ShuttleLineDetailContract.ILineDetailView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    @BindView(R.id.scaleMapButton)
    ImageView scaleMapButton;
    @BindView(R.id.routeStationsRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    /**
     * Backing list handed to the stop adapter in initStationList; click positions index into it,
     * and initOnOffStation and onItemClick read and change its stops directly.
     */
    private List<ShuttleStop> mRouteStations = new ArrayList<>();
    private ShuttleEtaStationAdapter mAdapter;
    @BindView(R.id.mapView)
    UdianMapView mMapView;
    @BindView(R.id.buy_ticket)
    TextView mBtnTicket;
    @BindView(R.id.classes_recyclerView)
    RecyclerView mClassesRecylerView;
    @BindView(R.id.layout_scheduler)
    LinearLayout mLayoutSchedule;
    @BindView(R.id.collect)
    ImageView mCollectView;
    @BindView(R.id.ll_bottom)
    View layoutBottom;
    @BindView(R.id.line_bottom)
    View BottomLine;
    /**
     * Adapter for the schedule strip, built over mSchedulers; its child-click listener drives
     * switching between schedules.
     */
    private BusClassesAdapter mClassesAdapter;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.btn_check_ticket)
    ImageView mCheckTicket;
    @BindView(R.id.layout_new_line)
    View mLayoutNewLine;
    @BindView(R.id.tv_new_line_desc)
    TextView mNewLineDescView;

    //计算展开列表高度
    private int mLayoutHeight = 0;
    /**
     * List given to mClassesAdapter; the schedule click handler reads the tapped schedule from it
     * by position and clears the selection across all of it.
     */
    private List<ShuttleSchedule> mSchedulers = new ArrayList<>();
    /**
     * Line id from the "line_id" extra; a null id closes the screen in initData.
     */
    private String mLineId = "";
    /**
     * One request object shared by the line, bus-location, ETA and collect queries, so each query
     * carries the opIdx and scheduleTime of the chosen schedule and the stopId and startStopId of
     * the chosen stop, as set by earlier steps.
     */
    private ShuttleLineDetailCondition mCondition = new ShuttleLineDetailCondition();
    /**
     * Schedule whose stops and ETA mode are shown; set in showLineSuccess and replaced when
     * another schedule is tapped. The refresh button and the busStatus 3 branch read it, so both
     * rely on the line having loaded.
     */
    private ShuttleSchedule mCurrentSchedule;

    @BindView(R.id.tv_station_distance_less)
    TextView tvStationDistanceLess;
    @BindView(R.id.tv_station_number)
    TextView tvStationNumberMore;
    @BindView(R.id.tv_station_distance)
    TextView tvStationDistanceMore;
    @BindView(R.id.tv_less_time)
    TextView tvLessTime;
    @BindView(R.id.tv_time_unit)
    TextView tvUnitTime;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.layout_bus_info)
    View layoutBusInfo;
    @BindView(R.id.layout_eta_more)
    View layoutEtaMore;
    @BindView(R.id.layout_bus_less)
    View layoutEtaLess;
    @BindView(R.id.iv_gps)
    ImageView ivGps;
    @BindView(R.id.information_view)
    LineInformationView mInformationView;
    @BindView(R.id.btn_open_load)
    ImageView btnOpenLoad;
    @BindView(R.id.line_view)
    LineView mLineView;

    /**
     * Whether the map's traffic layer is on; the toggle reads it before flipping it.
     */
    boolean isOpenLoad = false;

    private Marker mBusLocationMarker;
    private LatLng mCurLocation;

    //直接改变指示轨迹线
    private Polyline mNearsStationPolyline;

    private int carStatus = CAR_STATUS_EMPTY;
    /**
     * 标记是否展示买票按钮
     */
    private boolean isShowBuyButton = true;

    /**
     * True when launched as a tourist route; buying then goes to BuySpellCarTicketActivity, with
     * stations defaulted to the ends of the line.
     */
    private boolean isTouristRoute = false;

    /**
     * Only forwarded to ShuttleNewLineDetailActivity; the share button here is added in initData
     * regardless of it.
     */
    private boolean isShowLineShare = false;

    /**
     * Stops the toolbar title from being set again when the line is reloaded, for example after
     * login with request code 200.
     */
    private boolean isSetTitle = false;

    private static int CAR_STATUS_EMPTY;

    //从页面传递过来的上下车站点数据
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;

    private ShuttleLineDetail mLineDetail;
    /**
     * Schedule opIdx passed at launch, or -1 when none was given; showLineSuccess uses it to
     * preselect that schedule.
     */
    private int mShuttleScheduleId;

    /**
     * Enterprise of the loaded line, set in showLineSuccess only when the line has enterprise
     * info; onActivityResult re-queries only while it is positive.
     */
    private int enterpriseId;
    /**
     * Employee status read by the buy check; starts from the launch extra and is replaced by each
     * showEnterpriseLineSuccess reply. On an enterprise line a null value blocks buying.
     */
    private EnterpriseUserInfo enterpriseUserInfo;

    /**
     * One handler bound by ButterKnife to all listed ids; the toolbar share button and the collect
     * icon get their own listeners in initData instead.
     */
    @OnClick({R.id.btn_open_station_list, R.id.location, R.id.scaleMapButton, R.id.iv_map, R.id.tv_refresh, R.id.btn_check_ticket, R.id.btn_open_load, R.id.buy_ticket, R.id.btn_station_refresh, R.id.layout_new_line})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_station_refresh:
                // Shows the progress dialog before the query; showBusLocation and
                // showBusLocationFailed both dismiss it.
                showProcessDialog();
                mPresenter.queryBusLocation(mCondition);
                break;

            case R.id.buy_ticket:
                onBuyDayTicketClick();
                break;
            case R.id.btn_open_load:
                // Uses the old flag for both the map and the button, then flips it, so map, button
                // and flag stay in step.
                mAMap.setTrafficEnabled(!isOpenLoad);
                btnOpenLoad.setSelected(!isOpenLoad);
                isOpenLoad = !isOpenLoad;
                break;
            case R.id.btn_open_station_list:
            case R.id.iv_map:
                onExpandViewClick();
                break;
            case R.id.location:
                location();
                break;
            case R.id.tv_refresh:
                // 查询车到站信息
                if (mCurrentSchedule != null && mCurrentSchedule.scheduleEtaMode == 1) {
                    showProcessDialog();
                    mPresenter.queryBusEtaInfo(mCondition);
                }
                break;
            case R.id.btn_check_ticket:
                // mLineDetail has to be loaded here; the button only becomes visible in
                // showLineSuccess when ticketId is positive, and showTicket opens the matching
                // ticket screen.
                ShuttleTicketDetailCondition condition = new ShuttleTicketDetailCondition();
                condition.ticketId = mLineDetail.ticketId;
                mPresenter.queryTicket(condition);
                break;
            case R.id.layout_new_line:
                // The banner is visible only when newVersionLineInfo is set, so this passes the
                // new line id together with the current one and this screen's flags.
                ShuttleNewLineDetailActivity.launch(this, mLineDetail.newVersionLineInfo.lineId, mLineDetail.lineBaseInfo.lineId, isShowBuyButton, isTouristRoute, isShowLineShare, enterpriseUserInfo);
                break;
            default:
                break;
        }
    }


    /**
     * The extra keys written by these launch overloads must match the ones initData reads; any
     * extra left out falls back to the default there.
     */
    public static void launch(Context activity, String lineId) {
        Intent intent = new Intent(activity, ShuttleLineDetailActivity.class);
        intent.putExtra("line_id", lineId);
        activity.startActivity(intent);
    }

    public static void launch(Context activity, String lineId, ShuttleStop onStation, ShuttleStop offStation) {
        Intent intent = new Intent(activity, ShuttleLineDetailActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        activity.startActivity(intent);
    }

    /**
     * shuttleScheduleId is compared with each schedule's opIdx in showLineSuccess to preselect
     * one.
     */
    public static void launch(Context activity, String lineId, ShuttleStop onStation, ShuttleStop offStation, int shuttleScheduleId) {
        Intent intent = new Intent(activity, ShuttleLineDetailActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("key_shuttlescheduleid", shuttleScheduleId);
        activity.startActivity(intent);
    }

    /**
     * Passing the employee info lets an enterprise line be bought before the enterprise query in
     * showLineSuccess returns.
     */
    public static void launch(Context activity, String lineId, ShuttleStop onStation, ShuttleStop offStation, EnterpriseUserInfo enterpriseUserInfo) {
        Intent intent = new Intent(activity, ShuttleLineDetailActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("key_enterprise_white_user", enterpriseUserInfo);
        activity.startActivity(intent);
    }

    /**
     * @param isShowBuyButton 标记是否展示买票按钮
     * @param isTouristRoute  标记是否为旅游线路
     */
    public static void launch(Context activity, String lineId, ShuttleStop onStation, ShuttleStop offStation, boolean isShowBuyButton, boolean isTouristRoute) {
        Intent intent = new Intent(activity, ShuttleLineDetailActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("key_show_buy_button", isShowBuyButton);
        intent.putExtra("key_tourist", isTouristRoute);
        activity.startActivity(intent);
    }

    /**
     * @param isShowBuyButton   标记是否展示买票按钮
     * @param isTouristRoute    标记是否为旅游线路
     * @param isShowLineShare   是否显示线路分享
     */
    public static void launch(Context activity, String lineId, ShuttleStop onStation, ShuttleStop offStation, boolean isShowBuyButton, boolean isTouristRoute, boolean isShowLineShare) {
        Intent intent = new Intent(activity, ShuttleLineDetailActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("key_show_buy_button", isShowBuyButton);
        intent.putExtra("key_tourist", isTouristRoute);
        intent.putExtra("key_is_show_line_share", isShowLineShare);
        activity.startActivity(intent);
    }

    @Override
    protected ShuttleLineDetailContract.ILineDetailPresenter initPresenter() {
        return new ShuttleLineDetailPresenter(mLifecycleProvider, getHandler());
    }


    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_line_detail_ui;
    }

    //初始化车的班次信息
    private void initClassesList() {
        // Horizontal strip that does not take part in nested scrolling, so schedules scroll
        // sideways inside the page.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        //支持平滑滚动
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mClassesAdapter = new BusClassesAdapter(mSchedulers);
        mClassesRecylerView.setLayoutManager(manager);
        mClassesRecylerView.setNestedScrollingEnabled(false);
        // 设置分割线
        mClassesRecylerView.addItemDecoration(new DrawableDivider(mClassesAdapter));
        mClassesRecylerView.setAdapter(mClassesAdapter);
        // Switching schedules: a tap on the already selected one is ignored; otherwise every
        // schedule and every stop of every schedule is cleared, mCondition is pointed at the new
        // schedule, and the bus, line view, stop list and ETA are reloaded.
        mClassesAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                mCurrentSchedule = mSchedulers.get(position);
                if (mCurrentSchedule.isSelected) {
                    return;
                }

                // Clearing isSelected and isChanged on the stops of all schedules means no stop
                // keeps a highlight from an earlier schedule when its list is shown again.
                for (ShuttleSchedule scheduler : mSchedulers) {
                    scheduler.isSelected = false;
                    for (ShuttleStop stop : scheduler.lineStopDetailInfo) {
                        stop.isSelected = false;
                        stop.isChanged = false;
                    }
                }
                mCurrentSchedule.isSelected = true;
                // scheduleTime and opIdx must be set before switchEtaModel and loadGps, since both
                // query with mCondition.
                mCondition.scheduleTime = mCurrentSchedule.time;
                mCondition.opIdx = mCurrentSchedule.opIdx;
                switchEtaModel(mCurrentSchedule);
                loadGps();

                mClassesAdapter.notifyDataSetChanged();

                mLineView.setLineView(mLineDetail.lineBaseInfo, mCurrentSchedule.timeCost);

                // Reloads the stops and reruns initOnOffStation, which selects the boarding stop
                // again and so resets mCondition.stopId and startStopId for this schedule.
                initStationListData(mCurrentSchedule.lineStopDetailInfo);

                if (mCurrentSchedule.scheduleEtaMode == 1) {
                    mPresenter.queryBusEtaInfo(mCondition);
                }
            }
        });
    }

    private void initStationList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter is built over mRouteStations; this activity handles both row taps and taps
        // on a row's icons.
        mAdapter = new ShuttleEtaStationAdapter(mRouteStations);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    // 初始化站点信息，默认第一个是起点，最后一个是终点
    private void initOnOffStation() {
        // 设置下站点
        for (int i = 0; i < mRouteStations.size(); i++) {
            ShuttleStop data = mRouteStations.get(i);
            // Stations match by stopId; the match copies its seqNo into mOffStation and goes
            // through onItemClick, which clears isOnAndOff and isSelected on all stops before
            // selecting it.
            if (mOffStation != null && data.stopId.equals(mOffStation.stopId)) {
                data.isOnAndOff = 2;
                mOffStation.seqNo = data.seqNo;
                onItemClick(null, i);
            }
        }

        //如果站点列表中未包含下车站点，为默认终点
        if (mOffStation == null) {
            // Only a null mOffStation falls back to the last stop; a non-null station absent from
            // the list selects nothing in this pass.
            mRouteStations.get(mRouteStations.size() - 1).isOnAndOff = 2;
            onItemClick(null, mRouteStations.size() - 1);
        }

        // 设置上站点
        for (int i = 0; i < mRouteStations.size(); i++) {
            ShuttleStop data = mRouteStations.get(i);
            // This pass runs second, so its onItemClick is the last one and leaves the boarding
            // stop selected, with stopId and startStopId set to it. With stops A, B, C and no
            // stations passed, C is selected first and then A, so A ends selected.
            if (mOnStation != null && data.stopId.equals(mOnStation.stopId)) {
                data.isOnAndOff = 1;
                mOnStation.seqNo = data.seqNo;
                data.isSelected = true;
                onItemClick(null, i);
            }
        }

        //如果站点列表中未包含上车站点，为默认起点
        if (mOnStation == null) {
            // With no boarding station passed, the first stop is used.
            mRouteStations.get(0).isOnAndOff = 1;
            onItemClick(null, 0);
        }
    }

    private void initStationListData(List<ShuttleStop> data) {
        // Skips everything when the list check fails; initOnOffStation needs at least one stop,
        // since it reads index 0 and the last index.
        if (ValidateUtils.isNotEmptyList(data)) {
            mAdapter.resetData(data);
            // Markers and the on/off selection work on mRouteStations, the list object the adapter
            // was built with, after resetData.
            addStationMarker(mRouteStations);
            initOnOffStation();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mLineId = intent.getStringExtra("line_id");
        mOnStation = (ShuttleStop) intent.getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) intent.getSerializableExtra("off_station");
        // -1 marks that no schedule was passed; showLineSuccess then accepts any upcoming schedule
        // on sale.
        mShuttleScheduleId = intent.getIntExtra("key_shuttlescheduleid", -1);
        // Defaults are buy button shown, not a tourist route and line share off, which is what the
        // shorter launch overloads rely on.
        isShowBuyButton = intent.getBooleanExtra("key_show_buy_button", true);
        isTouristRoute = intent.getBooleanExtra("key_tourist", false);
        isShowLineShare = intent.getBooleanExtra("key_is_show_line_share", false);
        enterpriseUserInfo = (EnterpriseUserInfo) intent.getSerializableExtra("key_enterprise_white_user");

        if (mLineId != null) {
            mCondition.lineId = mLineId;
            // Only a positive schedule id is copied into opIdx for the first line request.
            if (mShuttleScheduleId > 0) {
                mCondition.opIdx = mShuttleScheduleId;
            }
        } else {
            // Without a line id nothing can be queried, so the screen closes before the map is set
            // up.
            toastMsg("获取线路信息失败");
            finish();
            return;
        }
        // The map view has to get onCreate before getMap is called; the forwards in onResume,
        // onPause, onSaveInstanceState and onDestroy complete its lifecycle.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        String customPath = CustomMapUtil.loadGaodeCustomMap(this);
        if (!TextUtils.isEmpty(customPath)) {
            mAMap.setCustomMapStylePath(customPath);
            mAMap.setMapCustomEnable(true);
        }
        initMap();
        // The line request waits for the map to load, so the route, markers and camera moves in
        // showLineSuccess run against a ready map.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                showProcessDialog();
                mPresenter.getRidingRouteDetailById(mCondition);
            }
        });
        initClassesList();
        initStationList();

        //设置右上角转发按钮
        ToolBarUtils.addBtn2ToolbarRight(mToolBar, R.drawable.icon_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShuttleShareCondition condition = new ShuttleShareCondition();
                condition.type = "line";
                condition.lineId = mCondition.lineId;
                mPresenter.shareLine(condition);
            }
        });
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //解决滑动事件在父布局中响应
                return true;
            }
        });
        mCollectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs a login; 200 is the request code onActivityResult uses to
                // reload the line afterwards.
                if (!isShuttleLogin(200)) {
                    return;
                }
                // Ignored until the line has loaded; the icon's selected state picks collect or
                // cancel, and showCollectSuccess and showCancelCollectSuccess flip it.
                if (mLineDetail == null)
                    return;
                if (mCollectView.isSelected()) {
                    mPresenter.cancelCollectLine(mCondition);
                } else {
                    mPresenter.collectLine(mCondition);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 登录后重新查询企业用户信息
            if (requestCode == 100 && enterpriseId > 0) {
                CompanyCondition condition = new CompanyCondition();
                condition.lat = condition.getCityLat();
                condition.lng = condition.getCityLng();
                condition.enterpriseId = enterpriseId;
                mPresenter.queryEnterpriseLine(condition);
            }
            // Request code 200 comes from the collect login check; reloading the line refreshes
            // isCollect, while isSetTitle keeps the title from being set again.
            if (requestCode == 200) {
                mPresenter.getRidingRouteDetailById(mCondition);
            }
        }
    }

    @Override
    protected void changeStation(ShuttleStop stop) {
        // Runs for each stop selected through onItemClick: records it as the boarding stop in
        // mCondition.startStopId, refreshes the bus position and redraws the dashed line from the
        // user's location to it.
        super.changeStation(stop);
        mSelectedStop = stop;
        addOnStationName(stop);
        mCondition.startStopId = stop.stopId;
        loadGps();
        drawMyStationToNearsStation();
    }

    //两点之间画线
    private void drawMyStationToNearsStation() {
        // Both the user's position and a selected stop are needed; this runs from changeStation
        // and from onMyLocationChange, so whichever arrives second draws the line.
        if (mCurLocation == null) {
            return;
        }
        if (mSelectedStop == null) {
            return;
        }
        // Removing the previous line first keeps only one dashed line on the map.
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
        }
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(mCurLocation);
        latLngs.add(new LatLng(mSelectedStop.lat, mSelectedStop.lng));

        PolylineOptions options = new PolylineOptions();
        options.addAll(latLngs);
        // A 10 dp wide dotted line with circular dots; the color is a fixed ARGB int.
        options.width(AndroidUtils.dp2px(this, 10));
        options.color(-14979073);
        options.setDottedLine(true);  //设置为虚线
        options.setDottedLineType(PolylineOptions.DOTTEDLINE_TYPE_CIRCLE);//设置为虚线类型
        mNearsStationPolyline = mAMap.addPolyline(options);
    }

    private void location() {
        // Does nothing until the first location update has arrived.
        if (mCurLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
        }
    }

    @Override
    protected void requestLocation() {
    }

    /**
     * Bus position query with the current opIdx, scheduleTime and startStopId; runs on resume, on
     * schedule change, on stop change and after the line loads.
     */
    private void loadGps() {
        mPresenter.queryBusLocation(mCondition);
    }

    /**
     * Set after the first bus-location reply, so the camera is fitted to bus, stop and user at
     * most once per screen.
     */
    private boolean isHadOpened;

    @Override
    public void showBusLocation(ShuttleBus data) {
        dismissProcessDialog();
        // The flag is set even when data or the selected stop is null, so an empty first reply
        // means the camera is never fitted automatically.
        if (!isHadOpened) {
            // 移动到合适范围相机
            if (data != null && mSelectedStop != null) {
                CameraUpdate cameraUpdate;
                LatLng latLng = new LatLng(mSelectedStop.lat, mSelectedStop.lng);
                LatLngBounds.Builder builder = LatLngBounds.builder();
                LatLng busLatLng = new LatLng(data.lat, data.lng);
                builder.include(busLatLng);
                builder.include(latLng);
                builder.include(mCurLocation);
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), AndroidUtils.dp2px(App.Instance(), 300), AndroidUtils.dp2px(App.Instance(), 100), AndroidUtils.dp2px(App.Instance(), 10));
                mAMap.animateCamera(cameraUpdate);
            }
            isHadOpened = true;
        }
        // Every reply, null or not, goes on to setBusState.
        setBusState(data);

    }

    @Override
    public void showBusLocationFailed(int code) {
        // On failure the break animation is cleared and any car marker is stopped and destroyed.
        dismissProcessDialog();
        clearBreakAnimation();
        if (mCarMarker != null) {
            mCarMarker.stopMove();
            mCarMarker.destroy();
        }
    }


    @Override
    public void showLineSuccess(ShuttleLineDetail data) {
        dismissProcessDialog();
        mLineDetail = data;
        // data.lineBaseInfo must be present; its enterpriseInfo decides whether the employee
        // status is fetched.
        ShuttleEnterprise enterpriseInfo = data.lineBaseInfo.enterpriseInfo;
        if(enterpriseInfo != null){
            enterpriseId = enterpriseInfo.enterpriseId;
            // The enterprise query uses the condition's own city coordinates; its reply sets
            // enterpriseUserInfo for the buy check.
            CompanyCondition condition = new CompanyCondition();
            condition.lat = condition.getCityLat();
            condition.lng = condition.getCityLng();
            condition.enterpriseId = enterpriseId;
            mPresenter.queryEnterpriseLine(condition);
        }
        //新版本
        if (data.newVersionLineInfo != null) {
            mLayoutNewLine.setVisibility(View.VISIBLE);
            mNewLineDescView.setText(data.newVersionLineInfo.notifyDesc);
        } else {
            mLayoutNewLine.setVisibility(View.GONE);
        }

        //设置线路消息提示
        if (data.lineBaseInfo.notifyMsgInfo != null) {
            mInformationView.setVisibility(View.VISIBLE);
            mInformationView.setMessage(data.lineBaseInfo.notifyMsgInfo);
        } else {
            mInformationView.setVisibility(View.GONE);
        }
        //不展示买票按钮时隐藏底部栏
        if (!isShowBuyButton) {
            // The bottom bar is only hidden here and never shown again, as isShowBuyButton is
            // fixed at launch.
            layoutBottom.setVisibility(View.GONE);
            BottomLine.setVisibility(View.GONE);
        }

        //线路是否有车票数据
        if (mLineDetail.ticketId > 0) {
            mCheckTicket.setVisibility(View.VISIBLE);
        } else {
            mCheckTicket.setVisibility(View.GONE);
        }

        // 将各班次时间换算为今天的时间戳
        List<Long> times = new ArrayList<>();
        // Each "HH:mm" time is set on today's calendar while seconds and milliseconds keep their
        // current values: at 07:12:45 the time "08:30" becomes today 08:30:45. A time that fails
        // to parse leaves the calendar at the moment it was made, which is not later than curTime,
        // so that schedule is never picked as upcoming. One entry is added per schedule, so
        // indexes match scheduleList.
        for (ShuttleSchedule schedule : data.scheduleList) {
            String timeStr = schedule.time;
            Calendar calendar = Calendar.getInstance();
            try {
                String[] parts = timeStr.split(":");
                int hour = Integer.parseInt(parts[0]);
                int minute = Integer.parseInt(parts[1]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
            } catch (Exception e) {

            } finally {
                times.add(calendar.getTimeInMillis());
            }
        }

        // 选中第一个未发车且可售票的班次，没有则默认第一个
        int currentTimeIndex;
        // curTime is read after all times are built. Example: 07:00 with sale status 0, 08:30 with
        // status 1, 09:00 with status 0, now 07:30 and no schedule passed: 07:00 is past and 08:30
        // is not on sale, so index 2 (09:00) is chosen.
        long curTime = Calendar.getInstance().getTimeInMillis();
        int index = 0;
        for (int i = 0; i < times.size(); i++) {
            long time = times.get(i);
            if (curTime < time && data.scheduleList.get(i).scheduleBuyStatus == 0) {
                // `mShuttleScheduleId` is compared with each schedule's `opIdx`. With -1 (no
                // schedule passed), the first schedule that is still ahead and on sale wins. With
                // any other value, only the schedule with that `opIdx` can match. If nothing
                // matches, `index` stays 0.
                if (mShuttleScheduleId == data.scheduleList.get(i).opIdx || mShuttleScheduleId == -1) {
                    index = i;
                    break;
                }
            }
        }
        currentTimeIndex = index;

        // scheduleList needs at least one entry, since index 0 is read when nothing qualifies, for
        // example after every schedule has left.
        mCurrentSchedule = data.scheduleList.get(currentTimeIndex);
        mLineView.setLineView(data.lineBaseInfo, mCurrentSchedule.timeCost);

        //设置标题
        if (!isSetTitle) {
            requestBaseInit(mToolBar, data.lineBaseInfo.lineName);
            isSetTitle = true;
        }
        // With one schedule or none to choose from, the strip is hidden; nothing here shows it
        // again.
        if (data.scheduleList.size() <= 1) {
            mLayoutSchedule.setVisibility(View.GONE);
        }
        // The chosen schedule is flagged, and its time and opIdx go into mCondition before loadGps
        // and the stop list, which query with them.
        mCurrentSchedule.isSelected = true;
        mCondition.scheduleTime = mCurrentSchedule.time;
        loadGps();

        List<ShuttleStop> data2 = mCurrentSchedule.lineStopDetailInfo;
        mCondition.opIdx = mCurrentSchedule.opIdx;
        initStationListData(data2);
        //刷新班次列表
        mClassesAdapter.resetData(data.scheduleList);
        // 添加线路
        List<LatLng> points = new ArrayList<>();
        // The route polyline is drawn from pointList, the line's shape, not from stop positions.
        for (LinePoint point : data.pointList) {
            points.add(new LatLng(point.lat, point.lng));
        }
        addPolylineRoute(points);

        // Prices are whole units divided by 100 before formatting: originPrice 1250 with price 990
        // passes 12.5 and 9.9 and builds the two-line text; an originPrice of 0 or not above price
        // builds only the price line.
        int orPrice = mLineDetail.lineBaseInfo.originPrice;
        int price = mLineDetail.lineBaseInfo.price;

        SpannableString priceSpannable;
        if (orPrice > 0 && orPrice > price) {
            priceSpannable = getPriceSpannable(NumberUtils.formatDouble2(1.0 * orPrice / 100), NumberUtils.formatDouble2(1.0 * price / 100), mLineDetail.showPriceTag);
        } else {
            priceSpannable = getPriceSpannable("", NumberUtils.formatDouble2(1.0 * price / 100), mLineDetail.showPriceTag);
        }
        tvPrice.setText(priceSpannable);

        switchEtaModel(mCurrentSchedule);

        //如果类型是团购，修改底部信息
        if (mLineDetail.lineBaseInfo.lineType == LineTypeEnum.GROUP.getType()) {
            // Group lines always get an enabled join button and no price, overriding what
            // switchEtaModel just set.
            mBtnTicket.setText("参与拼团");
            mBtnTicket.setEnabled(true);
            mBtnTicket.setBackgroundResource(R.drawable.bg_selector_solid_orange_corner_3);
            tvPrice.setVisibility(View.GONE);
        }

        //线路类型为3时隐藏收藏
        if (mLineDetail.lineBaseInfo.lineType != LineTypeEnum.GROUP.getType()) {
            mCollectView.setVisibility(View.VISIBLE);
            // isCollect 0 means not collected; any other value shows the icon as selected.
            if (mLineDetail.isCollect == 0) {
                mCollectView.setSelected(false);
            } else {
                mCollectView.setSelected(true);
            }
        } else {
            mCollectView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showShareSuccess(ShuttleShare data) {
        dismissProcessDialog();
        ShuttleUtil.share(this, data);
    }

    @Override
    public void showCollectSuccess() {
        mCollectView.setSelected(true);
        toastMsg("收藏成功");
    }

    @Override
    public void showCancelCollectSuccess() {
        mCollectView.setSelected(false);
        toastMsg("已取消收藏");
    }

    @Override
    public void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail data) {
        // Only stores the employee info; onBuyDayTicketClick reads it when the user taps buy.
        enterpriseUserInfo = data.enterpriseUserInfo;
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        toastMsg(error);
        finish();
    }

    private void onBuyDayTicketClick() {
        // Login gate with request code 100; after login onActivityResult re-queries the enterprise
        // info before the next tap.
        if (!isShuttleLogin(100)) {
            return;
        }
        // Group lines go to the group screen with the group id and the launch stations, skipping
        // the enterprise and schedule steps.
        if (mLineDetail.lineBaseInfo.lineType == LineTypeEnum.GROUP.getType()) {
            GroupActivity.launch(this, mLineDetail.lineBaseInfo.lineGroupId + "", mOnStation, mOffStation, null);
            return;
        }
        //企业线路验证用户是否符合购买要求
        if(mLineDetail.lineBaseInfo.enterpriseInfo != null){
            if(enterpriseUserInfo == null){
                toastMsg("您还没有认证成为该企业员工，不能购票");
                return;
            }
            int status = enterpriseUserInfo.status;
            if(status == 0) {
                toastMsg("您还没有认证成为该企业员工，不能购票");
                return;
            }else if(enterpriseUserInfo != null && status == 2){//已被该企业拒绝了认证,不能购买该企业班线车票
                toastMsg("您已被该企业拒绝了认证，不能购买该企业班线车票");
                return;
            }
        }
        // Takes the selected schedule's time and opIdx; if several were flagged the last one wins,
        // and with none time stays null and index -1.
        String time = null;
        int index = -1;
        for (ShuttleSchedule schedule : mSchedulers) {
            if (schedule.isSelected) {
                time = schedule.time;
                index = schedule.opIdx;
            }
        }
        // Tourist routes fill missing stations with the first and last stop and keep them in
        // mOnStation and mOffStation for later taps; mRouteStations must be non-empty here.
        if (isTouristRoute) {
            if(mOnStation == null) {
                mOnStation = mRouteStations.get(0);
            }
            if(mOffStation == null){
                mOffStation = mRouteStations.get(mRouteStations.size() - 1);
            }
            BuySpellCarTicketActivity.launch(this,mLineDetail.lineBaseInfo.lineId,mOnStation, mOffStation, time, false);
        } else {
            ShuttleBuyTicketActivity.launch(this, mLineDetail.lineBaseInfo.lineId, mOnStation, mOffStation, time, index);
        }
    }

    // 可展开的View实现
    private void onExpandViewClick() {
        // The current height is kept before hiding so the next show animates back to it;
        // mLayoutHeight is 0 until the panel has been hidden once.
        if (frameLayout.getVisibility() == View.VISIBLE) {
            mLayoutHeight = frameLayout.getHeight();
            AnimationUtil.disappear(this.frameLayout, mLayoutHeight);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            AnimationUtil.show(frameLayout, mLayoutHeight);
            // The station list is redrawn 205 ms after the show starts.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            }, 205);
        }
    }

    // 根据班次售票状态设置购票按钮
    private void switchEtaModel(ShuttleSchedule schedule) {
        // Sets the buy button from scheduleBuyStatus: 0 enables it as on sale, 1 disables it as
        // temporarily stopped, and any other value disables it and shows the next sale date,
        // reformatted by DateTimeUtils from format_YYYY_MM_DD to MM_DD.
        if (schedule == null) {
            return;
        }
        if (schedule.scheduleBuyStatus == 0) {
            mBtnTicket.setEnabled(true);
            mBtnTicket.setText("去购票");
        } else {
            mBtnTicket.setEnabled(false);
            if (schedule.scheduleBuyStatus == 1) {
                mBtnTicket.setText("临时停运");
            } else {
                mBtnTicket.setText(DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MM_DD, schedule.scheduleNearestSaleDate) + "售票");
            }
        }
        // The ETA query runs for every schedule, whatever its sale status, with the stopId and
        // opIdx already in mCondition.
        mPresenter.queryBusEtaInfo(mCondition);
    }

    @Override
    public void showLineEtaInfoSuccess(EtaLineInfo data) {
        dismissProcessDialog();

        // A null reply only dismisses the dialog and leaves the ETA panels as they were.
        if (data == null) {
            return;
        }

        // scheduleEtaMode 1 shows the bus-info panel and switches the stop adapter to ETA mode;
        // any other value hides and switches off both.
        if (data.scheduleEtaMode == 1) {
            layoutBusInfo.setVisibility(View.VISIBLE);
            mAdapter.setEtaModel(true);
        } else {
            layoutBusInfo.setVisibility(View.GONE);
            mAdapter.setEtaModel(false);
        }
        mAdapter.setEtaInfo(data);

        // Both panels and the two text colors are reset first, so each branch below only turns on
        // what it shows.
        layoutEtaLess.setVisibility(View.GONE);
        layoutEtaMore.setVisibility(View.GONE);
        tvStationNumberMore.setTextColor(getResources().getColor(R.color.blue_eta));
        tvStationDistanceMore.setTextColor(Color.parseColor("#ff666666"));
        // busToTargetStatus 0 means the bus has not reached the target stop, 1 that it has, and
        // any other value that it has passed.
        switch (data.busToTargetStatus) {
            //已过站
            default:

                layoutEtaLess.setVisibility(View.GONE);
                layoutEtaMore.setVisibility(View.VISIBLE);
                tvStationDistanceMore.setVisibility(View.VISIBLE);
                tvStationNumberMore.setText("车辆已过站");
                tvStationDistanceMore.setText("请选择其他方式出行");
                break;
            // 未到站
            case 0:
                // More than five stops away shows the stop count and distance; five or fewer
                // switch to the compact panel with a time.
                if (data.gapNum > 5) {
                    layoutEtaLess.setVisibility(View.GONE);
                    layoutEtaMore.setVisibility(View.VISIBLE);
                    tvStationNumberMore.setVisibility(View.VISIBLE);
                    tvStationDistanceMore.setVisibility(View.VISIBLE);
                    tvStationNumberMore.setText("车辆还有" + data.gapNum + "站到达");
                    tvStationNumberMore.setTextColor(getResources().getColor(R.color.blue_eta));
                    tvStationDistanceMore.setText(data.gapNum + "站 / " + DistanceUitl.getDistance(data.distance));
                } else {
                    layoutEtaMore.setVisibility(View.GONE);
                    layoutEtaLess.setVisibility(View.VISIBLE);
                    tvStationDistanceLess.setVisibility(View.VISIBLE);
                    // duration is in seconds and shown as whole minutes by dividing by 60: 150
                    // shows 2 minutes in orange, 240 shows 4 minutes in blue. Up to 180 seconds
                    // uses orange text and the yellow GIF.
                    if (data.duration <= 180) {
                        tvStationDistanceLess.setTextColor(getResources().getColor(R.color.text_orange_dark));
                        tvLessTime.setTextColor(getResources().getColor(R.color.text_orange_dark));
                        tvUnitTime.setTextColor(getResources().getColor(R.color.text_orange_dark));
                        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        Glide.with(this).asGif().apply(options).load(R.drawable.icon_station_gps_yellow).into(ivGps);
                        int durationTime = data.duration;
                        // At 60 seconds or less the time is a fixed 30 seconds and the label says
                        // arriving soon instead of giving the stop count.
                        if (durationTime <= 60) {
                            tvLessTime.setText("30");
                            tvUnitTime.setText("秒");
                            tvStationDistanceLess.setText("即将到站" + " / " + DistanceUitl.getDistance(data.distance));
                        } else {
                            tvLessTime.setText((durationTime / 60) + "");
                            tvUnitTime.setText("分");
                            tvStationDistanceLess.setText(data.gapNum + "站 / " + DistanceUitl.getDistance(data.distance));
                        }

                    } else {
                        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        Glide.with(this).asGif().apply(options).load(R.drawable.icon_station_gps_blue).into(ivGps);
                        tvStationDistanceLess.setTextColor(getResources().getColor(R.color.blue_eta));
                        tvLessTime.setTextColor(getResources().getColor(R.color.blue_eta));
                        tvUnitTime.setTextColor(getResources().getColor(R.color.blue_eta));
                        tvLessTime.setText((data.duration / 60) + "");
                        tvUnitTime.setText("分");
                        tvStationDistanceLess.setText(data.gapNum + "站 / " + DistanceUitl.getDistance(data.distance));
                    }
                }
                break;
            // 已到站
            case 1:
                layoutEtaLess.setVisibility(View.GONE);
                layoutEtaMore.setVisibility(View.VISIBLE);
                tvStationNumberMore.setText("已到站");
                tvStationNumberMore.setTextColor(getResources().getColor(R.color.text_orange_dark));
                tvStationDistanceMore.setVisibility(View.GONE);
                break;
        }

        // busStatus is checked after the arrival switch and overrides its panel: 2 for a weak GPS
        // signal, 3 for an estimated arrival time; other values keep the earlier result.
        switch (data.busStatus) {
            // GPS信号弱，显示GPS更新时间
            case 2:
                layoutEtaLess.setVisibility(View.GONE);
                layoutEtaMore.setVisibility(View.VISIBLE);
                tvStationDistanceMore.setVisibility(View.VISIBLE);
                tvStationNumberMore.setText("GPS信号弱");
                tvStationNumberMore.setTextColor(getResources().getColor(R.color.blue_eta));
                // delayTime is in seconds and shown as whole minutes with at least 1: 45 seconds
                // gives 0, shown as 1 minute, and 150 gives 2.
                int gpsTime = (int) (data.delayTime / 60);
                if (gpsTime == 0) {
                    gpsTime = 1;
                }
                tvStationDistanceMore.setText("车辆" + gpsTime + "分钟前处于当前位置");
                tvStationDistanceMore.setTextColor(getResources().getColor(R.color.text_orange_dark));
                break;
            case 3:
                layoutEtaLess.setVisibility(View.GONE);
                layoutEtaMore.setVisibility(View.VISIBLE);
                tvStationDistanceMore.setVisibility(View.GONE);
                // The arrival time comes from the current schedule's stop whose stopId equals
                // targetStopId; with no match the number text keeps the earlier branch's value and
                // the distance line stays hidden.
                for (ShuttleStop currentStop : mCurrentSchedule.lineStopDetailInfo) {
                    if (currentStop.stopId.equals(data.targetStopId)) {
                        tvStationNumberMore.setText("预计车辆" + currentStop.getArrivalTime() + "到达");
                        tvStationNumberMore.setTextColor(getResources().getColor(R.color.text_orange_dark));
                        break;
                    }
                }
                break;
        }


    }

    @Override
    public void showLineEtaInfoFail() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Called on taps and, with a null view, from initOnOffStation. Marks the first and last
        // stop as changed, clears isSelected and isOnAndOff on every stop, then selects the stop
        // at position.
        mRouteStations.get(0).isChanged = true;
        mRouteStations.get(mRouteStations.size() - 1).isChanged = true;
        for (ShuttleStop data : mRouteStations) {
            data.isSelected = false;
            data.isOnAndOff = 0;
        }
        ShuttleStop ShuttleStop = mRouteStations.get(position);
        ShuttleStop.isSelected = true;
        mAdapter.notifyDataSetChanged();

        // 查询车到站信息
        mCondition.stopId = ShuttleStop.stopId;
        mPresenter.queryBusEtaInfo(mCondition);

        // Markers are redrawn from the list after the selection change.
        addStationMarker(mRouteStations);
        // 移动起地图的位置到选中站点
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(ShuttleStop.lat, ShuttleStop.lng));
        mAMap.animateCamera(cameraUpdate);

        //记录上车站
        changeStation(ShuttleStop);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // position indexes mRouteStations directly, so it must come from the adapter built over
        // that list.
        ShuttleStop data = mRouteStations.get(position);
        if (data == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_station_navigation:
                NaviUtil.goGaode(this, new LatLng(data.lat, data.lng), data.stopName);
                break;
            case R.id.iv_station_image:
                // The scene image URLs go to the image screen as JSON from the app's Gson
                // instance.
                StationImageActivity.launch(this, App.getAppGson().toJson(data.sceneUrlList), data.stopName);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestLocationWithCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The bus position is refreshed each time the screen returns to the foreground.
        loadGps();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // Each fix replaces mCurLocation and redraws the dashed line; a null fix is ignored.
            mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
            drawMyStationToNearsStation();
        }
    }

    @Override
    public String getPageTag() {
        return "shuttleBus/lineDetail";
    }

    @Override
    protected String getPageTitle() {
        return "线路详情";
    }

    @Override
    protected void onDestroy() {
        // Overlays are removed and the map cleared before the map view is destroyed, and each
        // reference is nulled, all before super.onDestroy.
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
    public void showTicket(ShuttleTicket data) {
        // A ticket with a positive periodId opens the regular-ticket screen with the whole ticket;
        // any other opens the single-ticket screen by id.
        if (data.periodId > 0) {
            ShuttleRegularTicketDetailActivity.launch(this, data, false);
        } else {
            ShuttleTicketDetailActivity.launch(this, data.ticketId);
        }
    }

    @Override
    public void showTicketFailed(String msg) {
    }

    /**
     * Builds the price text. An empty orPrice gives one line such as "票价: 9.90 元": black from 0
     * and blue from index 3 on top, both ending before the last char, so "元" keeps its default
     * color. With showPriceTag a trailing "起" is added and only the very last char is set to 12
     * sp.
     */
    private SpannableString getPriceSpannable(String orPrice, String price, boolean showPriceTag) {
        SpannableString spanString = null;

        if (TextUtils.isEmpty(orPrice)) {
            String txt = "票价: " + price + " 元";
            if (showPriceTag) txt = "票价: " + price + " 元 起";
            spanString = new SpannableString(txt);
            //大小设置
            if (showPriceTag)
                spanString.setSpan(new AbsoluteSizeSpan(12, true), spanString.length() - 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //前景色
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black)), 0,
                    txt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 3,
                    txt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Two lines, offer first. For price 9.90 and orPrice 12.50 without the tag, txt1 has
            // 11 chars, the newline sits at 11 and txt has 23; the offer is blue and 1.3x over 4
            // to 10, the second line is recolored from 12, shrunk to 0.8x from the newline on, and
            // struck through over 14 to 21, from the colon to the space before "元".
            String txt1 = "优惠价: " + price + " 元";
            String txt2 = "票价: " + orPrice + " 元";
            String txt = txt1 + "\n" + txt2;
            if (showPriceTag) {
                txt1 = "优惠价: " + price + " 元 起";
                txt2 = "票价: " + orPrice + " 元 起";
                txt = txt1 + "\n" + txt2;
            }

            // With showPriceTag the size span covers only the last char of the whole text, so just
            // the second line's "起" is set to 12 sp.
            spanString = new SpannableString(txt);

            //大小设置
            if (showPriceTag)
                spanString.setSpan(new AbsoluteSizeSpan(12, true), spanString.length() - 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //前景色
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black)), 0,
                    txt1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 4,
                    txt1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new RelativeSizeSpan(1.3f), 4, txt1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_block)), txt1.length() + 1,
                    txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.setSpan(new RelativeSizeSpan(0.8f), txt1.length(), txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //删除线
            spanString.setSpan(new StrikethroughSpan(), txt1.length() + 3, txt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spanString;
    }

    //生成总价文本
    private CharSequence buildSpan(double price, int peopleNum) {
        String text = getString(R.string.price, new DecimalFormat("##0").format(price * peopleNum));
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new RelativeSizeSpan(0.4f), spanString.length() - 1, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;

    }

}
