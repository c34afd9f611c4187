/*
 * Shows one shuttle line: a map with the route polyline and stop markers, a horizontal stop list,
 * a horizontal schedule strip, the fare text, and buttons for buying or viewing a ticket. launch
 * packs the line ids and display flags into the intent, and initData reads them back. Once the map
 * has loaded, initData sends mCondition to the presenter, and the presenter answers through
 * showLineSuccess, showError, showMsg, showEnterpriseLineSuccess or showShareSuccess.
 * showLineSuccess selects the first schedule and loads its stops. After that, taps on a schedule
 * or a stop rewrite the selection flags held in mSchedulers and mRouteStations and update
 * mCondition. onBuyDayTicketClick reads those flags and the enterprise membership to decide which
 * purchase screen to open.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.newline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.EnterpriseUserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.LinePoint;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.hongkong.ticket.BuySpellCarTicketActivity;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.LineTypeEnum;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.BaseLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleEtaStationAdapter;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineInformationView;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineView;
import net.welnobex.ydbus.module.shuttle.bus.search.result.BusClassesAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 线路详情
 */
public class ShuttleNewLineDetailActivity extends BaseLineDetailActivity<ShuttleNewLineDetailContract.ILineDetailView, ShuttleNewLineDetailContract.ILineDetailPresenter>
        implements ShuttleNewLineDetailContract.ILineDetailView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    @BindView(R.id.scaleMapButton)
    ImageView scaleMapButton;
    @BindView(R.id.ll_bottom)
    View layoutBottom;
    @BindView(R.id.buy_ticket)
    TextView mBtnTicket;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.information_view)
    LineInformationView mInformationView;
    @BindView(R.id.mapView)
    UdianMapView mMapView;
    @BindView(R.id.tv_new_line_desc)
    TextView mNewLineDescView;

    //班次列表
    @BindView(R.id.classes_recyclerView)
    RecyclerView mClassesRecylerView;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_check_ticket)
    ImageView mCheckTicket;
    @BindView(R.id.layout_scheduler)
    LinearLayout mLayoutSchedule;
    @BindView(R.id.routeStationsRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.layout_bus_info)
    View layoutBusInfo;
    /**
     * Adapter built over mRouteStations in initStationList. Taps on rows arrive in onItemClick,
     * and taps on a row's child view arrive in onItemChildClick.
     */
    private ShuttleEtaStationAdapter mAdapter;
    /**
     * Schedule adapter built over mSchedulers. Its child-click listener switches the active
     * schedule.
     */
    private BusClassesAdapter mClassesAdapter;
    /**
     * Panel shown and hidden by onExpandViewClick.
     */
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.layout_new_line)
    View mLayoutNewLine;
    @BindView(R.id.line_view)
    LineView mLineView;

    /**
     * 展开Map
     */
    private int mLayoutHeight;
    private Marker mBusLocationMarker;
    //站点列表
    private List<ShuttleStop> mRouteStations = new ArrayList<>();

    /* 站点数据 */
    private ShuttleStop mOnStation;
    /**
     * The only assignments to the boarding and alighting stops are in onBuyDayTicketClick, which
     * falls back to the first and last stop. Until then they are null, and initOnOffStation takes
     * its default branches.
     */
    private ShuttleStop mOffStation;
    /**
     * Set in onMyLocationChange. It stays null until the first fix arrives, and location() returns
     * early while it is null.
     */
    private LatLng mCurLocation;
    private Polyline mNearsStationPolyline;
    private int mRecyclerViewHeight = 0;
    /**
     * Shared with BusClassesAdapter. Each entry's isSelected flag marks the active schedule.
     */
    private List<ShuttleSchedule> mSchedulers = new ArrayList<>();

    /**
     * 线路详情
     */
    private ShuttleLineDetail mLineDetail;
    private String mLineId = "";
    private String mNewLineId = "";//新的路线ID

    /**
     * 查询条件
     */
    private ShuttleNewLineDetailCondition mCondition = new ShuttleNewLineDetailCondition();
    private EnterpriseUserInfo enterpriseUserInfo;
    /**
     * Set from the line's enterprise info in showLineSuccess. onActivityResult repeats the
     * enterprise query only when it is above 0.
     */
    private int enterpriseId;
    private static int CAR_STATUS_EMPTY = 0;//空车

    /**
     * Current state of the real-time traffic layer. onClick flips it after updating the map and
     * the button.
     */
    boolean isOpenLoad;
    @BindView(R.id.btn_open_load)
    ImageView btnOpenLoad;
    /**
     * 显示车辆状况
     */
    private int carStatus = CAR_STATUS_EMPTY;

    /**
     * Taken from the intent. When false, showLineSuccess hides the bottom bar.
     */
    private boolean isShowBuyButton = true;

    //显示包车
    private boolean isTouristRoute = false;

    //显示分享
    private boolean isShowLineShare = false;

    private CharSequence buildSpan(double ticketPriceValue, int count) {
        String text = getString(R.string.price, new DecimalFormat("##0").format(ticketPriceValue * count));
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(0.4f), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //画线：当前位置与选中站点之间的虚线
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

        List<LatLng> corlorLine = new ArrayList<>();
        corlorLine.add(mCurLocation);
        corlorLine.add(new LatLng(mSelectedStop.lat, mSelectedStop.lng));

        PolylineOptions options = new PolylineOptions();
        options.addAll(corlorLine);
        options.width(AndroidUtils.dp2px(this, 10.0F));
        options.color(0xFF1B6FFF);
        options.setDottedLine(true);
        options.setDottedLineType(1);
        mNearsStationPolyline = mAMap.addPolyline(options);
    }

    /**
     * 切换选中站点
     *
     * @param stop
     */
    @Override
    protected void changeStation(ShuttleStop stop) {
        // The base class handles its part of the switch first. The stop then becomes mSelectedStop
        // and its name is shown, and its id becomes the start stop for later requests built from
        // mCondition.
        super.changeStation(stop);
        mSelectedStop = stop;

        addOnStationName(stop);

        mCondition.startStopId = stop.stopId;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_line_detail_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "线路详情";
    }

    /**
     * Builds the horizontal schedule strip. Tapping a schedule's child view makes it the only
     * selected schedule and reloads the stop list from that schedule's stops.
     */
    private void initClassesList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mClassesAdapter = new BusClassesAdapter(mSchedulers);
        mClassesRecylerView.setLayoutManager(layoutManager);
        mClassesRecylerView.setNestedScrollingEnabled(false);
        mClassesRecylerView.addItemDecoration(new DrawableDivider(mClassesAdapter));
        mClassesRecylerView.setAdapter(mClassesAdapter);
        mClassesAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View v, int p) {
                ShuttleSchedule classes = mSchedulers.get(p);
                // Tapping the schedule that is already selected does nothing, so the stop
                // selection is kept.
                if (classes.isSelected) return;
                //清空所有班次及站点的选中状态
                for (ShuttleSchedule c : mSchedulers) {
                    c.isSelected = false;
                    // Stop flags are cleared across every schedule's stop list, not only the one
                    // being left, so no earlier selection carries over.
                    for (ShuttleStop st : c.lineStopDetailInfo) {
                        st.isSelected = false;
                        st.isChanged = false;
                    }
                }
                classes.isSelected = true;
                // The new departure time goes into mCondition, so requests built from it target
                // this schedule.
                mCondition.scheduleTime = classes.time;
                loadGps();

                mClassesAdapter.notifyDataSetChanged();

                // The line diagram is redrawn with this schedule's duration. Then its stops
                // replace the stop list and markers, and default on and off stops are chosen.
                mLineView.setLineView(mLineDetail.lineBaseInfo, classes.timeCost);
                initStationListData(classes.lineStopDetailInfo);
            }
        });
    }

    /**
     * 初始化上下车站点
     */
    private void initOnOffStation() {
        // Marks the alighting stop first and the boarding stop last, each through onItemClick.
        // Only the last onItemClick call decides which stop stays selected and becomes
        // mSelectedStop, so the boarding stop ends up as the start stop. Example: with 5 stops and
        // neither stop set, onItemClick runs for index 4 and then index 0, so stop 0 stays
        // selected and its id becomes mCondition.startStopId.
        for (int i = 0; i < mRouteStations.size(); i++) {
            ShuttleStop stop = mRouteStations.get(i);
            if (mOffStation != null) {
                if (stop.stopId.equals(mOffStation.stopId)) {
                    stop.isOnAndOff = 2;
                    onItemClick(null, i);
                }
            }
        }
        if (mOffStation == null) {
            mRouteStations.get(mRouteStations.size() - 1).isOnAndOff = 2;
            onItemClick(null, mRouteStations.size() - 1);
        }
        for (int i = 0; i < mRouteStations.size(); i++) {
            ShuttleStop stop = mRouteStations.get(i);
            if (mOnStation != null) {
                if (stop.stopId.equals(mOnStation.stopId)) {
                    stop.isOnAndOff = 1;
                    stop.isSelected = true;
                    onItemClick(null, i);
                }
            }
        }
        if (mOnStation == null) {
            mRouteStations.get(0).isOnAndOff = 1;
            onItemClick(null, 0);
        }
    }

    /**
     * Horizontal stop list. This activity receives both row clicks and child-view clicks.
     */
    private void initStationList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ShuttleEtaStationAdapter(mRouteStations);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * When ValidateUtils.isNotEmptyList rejects the list, the stop list, markers and selection
     * stay as they were. Otherwise the markers and the on/off defaults are rebuilt from
     * mRouteStations, the list the adapter was constructed with.
     */
    private void initStationListData(List<ShuttleStop> stations) {
        if (ValidateUtils.isNotEmptyList(stations)) {
            mAdapter.resetData(stations);
            addStationMarker(mRouteStations);
            initOnOffStation();
        }
    }

    /**
     * The bottom bar and line_bottom start hidden.
     */
    private void initView() {
        layoutBottom.setVisibility(View.GONE);
        findViewById(R.id.line_bottom).setVisibility(View.GONE);
    }

    /**
     * 外部启动线路详情
     *
     * @param context
     * @param newLineId 新的路线id
     * @param lineId    线路id
     */
    public static void launch(Context context, String newLineId, String lineId, boolean isShowBuyButton, boolean isTouristRoute, boolean isShowLineShare, EnterpriseUserInfo enterpriseUserInfo) {
        // The extra keys here must match the ones initData reads. The enterprise user info travels
        // as a Serializable extra and is read back with getSerializableExtra.
        Intent intent = new Intent(context, ShuttleNewLineDetailActivity.class);
        intent.putExtra("new_line_id", newLineId);
        intent.putExtra("line_id", lineId);
        intent.putExtra("key_show_buy_button", isShowBuyButton);
        intent.putExtra("key_tourist", isTouristRoute);
        intent.putExtra("key_is_show_line_share", isShowLineShare);
        intent.putExtra("key_enterprise_white_user", enterpriseUserInfo);
        context.startActivity(intent);
    }

    private void loadGps() {
    }

    /**
     * Pans the map to the last known position without changing the zoom. Nothing happens before
     * the first location fix.
     */
    private void location() {
        if (mCurLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
        }
    }

    /**
     * 跳转到购票界面
     */
    private void onBuyDayTicketClick() {
        //登录
        if (!isShuttleLogin(100))
            return;
        // Past the login check (request code 100, answered in onActivityResult), group lines go to
        // the group screen. That screen receives the group id as text and the current on and off
        // stops, and the enterprise and schedule checks below are skipped.
        if (mLineDetail.lineBaseInfo.lineType == LineTypeEnum.GROUP.getType()) {
            GroupActivity.launch(this, mLineDetail.lineBaseInfo.lineGroupId + "", mOnStation, mOffStation, null);
            return;
        }
        // Enterprise lines require membership. A null user info or status 0 means not certified,
        // status 2 means rejected, and any other status lets the purchase continue.
        if (mLineDetail.lineBaseInfo.enterpriseInfo != null) {//是否企业专车车线
            if (enterpriseUserInfo == null) {
                toastMsg("您还没有认证成为该企业员工，不能购票");
                return;
            } else if (enterpriseUserInfo.status == 0) {
                toastMsg("您还没有认证成为该企业员工，不能购票");
                return;
            } else if (enterpriseUserInfo != null && enterpriseUserInfo.status == 2) {
                toastMsg("您已被该企业拒绝了认证，不能购买该企业班线车票");
                return;
            }
        }
        //默认起点和终点
        if (mOnStation == null) {
            // Missing stops default to the first and last stop of mRouteStations. These values are
            // stored in the fields, so they persist for later purchases.
            mOnStation = mRouteStations.get(0);
        }
        if (mOffStation == null) {
            mOffStation = mRouteStations.get(mRouteStations.size() - 1);
        }
        Log.d("lgq", "mOnStation: " + mOnStation.toString());
        Log.d("lgq", "mOffStation: " + mOffStation.toString());
        //用户当前选择的班次
        String scheduleTime = null;
        // With no selected schedule, scheduleTime stays null and bookDate stays -1. If several
        // schedules were flagged, the last one in the list wins.
        int bookDate = -1;
        for (ShuttleSchedule schedule : mSchedulers) {
            if (schedule.isSelected) {
                scheduleTime = schedule.time;
                bookDate = schedule.opIdx;
            }
        }
        // Tourist routes open the shared-car ticket screen, which takes no book date. Other routes
        // open the regular purchase screen with the schedule's opIdx.
        if (isTouristRoute) {
            BuySpellCarTicketActivity.launch(this, mLineDetail.lineBaseInfo.lineId, mOnStation, mOffStation, scheduleTime, false);
        } else {
            ShuttleBuyTicketActivity.launch(this, mLineDetail.lineBaseInfo.lineId, mOnStation, mOffStation, scheduleTime, bookDate);
        }
    }

    /**
     * 展开地图
     */
    private void onExpandViewClick() {
        // The height is measured before hiding, while the panel is still laid out, so the next
        // show animation can restore it.
        if (frameLayout.getVisibility() == View.VISIBLE) {
            mLayoutHeight = frameLayout.getHeight();
            AnimationUtil.disappear(frameLayout, mLayoutHeight);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            AnimationUtil.show(frameLayout, mLayoutHeight);
            // The stop adapter is refreshed 205 ms after the show starts, through the activity
            // handler, so the rows are rebound once the panel is visible again.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            }, 205);
        }

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Only the line_id extra is checked here. A missing line_id closes the screen before the
        // map is created.
        initView();
        //获取跳转传递参数
        mLineId = getIntent().getStringExtra("line_id");
        mNewLineId = getIntent().getStringExtra("new_line_id");
        isShowBuyButton = getIntent().getBooleanExtra("key_show_buy_button", true);
        isTouristRoute = getIntent().getBooleanExtra("key_tourist", false);
        isShowLineShare = getIntent().getBooleanExtra("key_is_show_line_share", false);

        enterpriseUserInfo = (EnterpriseUserInfo) getIntent().getSerializableExtra("key_enterprise_white_user");
        if (mLineId == null) {
            toastMsg("获取线路信息失败");
            finish();
            return;
        }

        // Requests use the new_line_id extra as their line id. The same value is later sent as the
        // group id when sharing.
        mCondition.lineId = mNewLineId;
        // The map view receives the saved state before getMap is called. onPause, onResume,
        // onSaveInstanceState and onDestroy later forward to it as well.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        //设置自定义地图样式
        String path = CustomMapUtil.loadGaodeCustomMap(this);
        // The custom style is applied only when CustomMapUtil returns a non-empty path. Otherwise
        // the default map style stays.
        if (!TextUtils.isEmpty(path)) {
            mAMap.setCustomMapStylePath(path);
            mAMap.setMapCustomEnable(true);
        }
        initMap();
        // The line request waits until the map has loaded, so that showLineSuccess can add markers
        // and the route polyline to a ready map.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                showProcessDialog();
                mPresenter.getRidingRouteDetailById(mCondition);
            }
        });
        initClassesList();
        initStationList();
        // The share button is added only when the caller asked for it. The presenter answers
        // through showShareSuccess or showMsg.
        if (isShowLineShare) {
            //设置分享按钮
            ImageView shareBtn = ToolBarUtils.addBtn2ToolbarRight(mToolBar, R.drawable.icon_share);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShuttleShareCondition shareCondition = new ShuttleShareCondition();
                    shareCondition.type = "group";
                    shareCondition.lineGroupId = mCondition.lineId;
                    mPresenter.shareLine(shareCondition);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 100 is the login started by onBuyDayTicketClick. After a successful
            // login, the membership is fetched again, but only for enterprise lines.
            if (requestCode == 100) {
                if (enterpriseId > 0) {
                    CompanyCondition condition = new CompanyCondition();
                    condition.lat = condition.getCityLat();
                    condition.lng = condition.getCityLng();
                    condition.enterpriseId = enterpriseId;
                    mPresenter.QueryEnterpriseLine(condition);
                }
            }
        }
    }

    @OnClick({R.id.quit_full_screen, R.id.buy_ticket, R.id.iv_map, R.id.location, R.id.scaleMapButton, R.id.btn_open_load
            , R.id.btn_open_station_list, R.id.btn_check_ticket})
    public void onClick(View v) {
        switch (v.getId()) {
            //购票
            case R.id.buy_ticket:
                onBuyDayTicketClick();
                break;
            //开启实时路况
            case R.id.btn_open_load:
                // The map, the button state and the flag are all driven from the old value, so
                // they stay in step on every tap.
                mAMap.setTrafficEnabled(!isOpenLoad);
                btnOpenLoad.setSelected(!isOpenLoad);
                isOpenLoad = !isOpenLoad;
                break;
            //主界面切换到Map或RecyclerView
            case R.id.iv_map:
            case R.id.btn_open_station_list:
                onExpandViewClick();
                break;
            case R.id.location:
                location();
                break;
            case R.id.btn_check_ticket:
                // The check-ticket button is visible only when showLineSuccess saw a ticketId
                // above 0.
                ShuttleTicketDetailActivity.launch(this, mLineDetail.ticketId);
                break;
        }
    }

    /**
     * 生命周期
     */
    @Override
    protected void onDestroy() {
        // Overlays are removed and the map is cleared before the map view is destroyed. The fields
        // are set to null, and the base class is torn down last.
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
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // Opens external navigation to the tapped stop, using its coordinates and name.
        ShuttleStop stop = mRouteStations.get(position);
        LatLng latLng = new LatLng(stop.lat, stop.lng);
        NaviUtil.goGaode(this, latLng, stop.stopName);
    }

    @Override
    public void onItemClick(View v, int p) {
        // The view argument is not used, and initOnOffStation passes null. The first and last
        // stops are flagged as changed, every stop's selection and on/off mark are cleared, and
        // only stop p is selected. Example: with p = 2, stops 0 and 4 of 5 get isChanged, stop 2
        // gets isSelected, the markers are redrawn, the camera pans to stop 2, and changeStation
        // records it.
        mRouteStations.get(0).isChanged = true;
        mRouteStations.get(mRouteStations.size() - 1).isChanged = true;
        for (ShuttleStop s : mRouteStations) {
            s.isSelected = false;
            s.isOnAndOff = 0;
        }
        ShuttleStop selectedStop = mRouteStations.get(p);
        selectedStop.isSelected = true;
        mAdapter.notifyDataSetChanged();

        addStationMarker(mRouteStations);

        CameraUpdate cameraFander = CameraUpdateFactory.changeLatLng(new LatLng(selectedStop.lat, selectedStop.lng));
        mAMap.animateCamera(cameraFander);
        changeStation(selectedStop);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A null location keeps the previous position.
        if (location != null) {
            mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the map view pauses together with the activity.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        loadGps();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested through the base class's checked path each time the screen starts.
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
    }

    /**
     * 获取企业信息
     *
     * @param shuttleEnterpriseLineDetail
     */
    @Override
    public void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail shuttleEnterpriseLineDetail) {
        // Replaces the membership passed in the intent. onBuyDayTicketClick reads whichever value
        // arrived last.
        enterpriseUserInfo = shuttleEnterpriseLineDetail.enterpriseUserInfo;
    }

    /**
     * 显示错误信息
     *
     * @param error
     */
    @Override
    public void showError(String error) {
        // Any load failure closes the screen after showing the message.
        dismissProcessDialog();
        toastMsg(error);
        finish();
    }

    @Override
    public void showLineSuccess(ShuttleLineDetail data) {
        // Every later step reads scheduleList.get(0), so the response must contain at least one
        // schedule.
        dismissProcessDialog();
        mLineDetail = data;

        //是否是企业定制线路
        ShuttleEnterprise enterpriseInfo = data.lineBaseInfo.enterpriseInfo;
        // For enterprise lines, membership is requested asynchronously. Until it arrives, the buy
        // check uses the intent's value.
        if (enterpriseInfo != null) {
            enterpriseId = enterpriseInfo.enterpriseId;
            CompanyCondition condition = new CompanyCondition();
            condition.lat = condition.getCityLat();
            condition.lng = condition.getCityLng();
            condition.enterpriseId = enterpriseId;
            mPresenter.QueryEnterpriseLine(condition);
        }
        // 显示线路的附加信息
        if (data.lineBaseInfo.notifyMsgInfo != null) {
            mInformationView.setVisibility(View.VISIBLE);
            mInformationView.setMessage(data.lineBaseInfo.notifyMsgInfo);
        } else {
            mInformationView.setVisibility(View.GONE);
        }
        // The buy button follows the server's canSale flag.
        mBtnTicket.setEnabled(data.canSale);
        if (!isShowBuyButton) {
            layoutBottom.setVisibility(View.GONE);
        }
        if (mLineDetail.ticketId > 0) {
            mCheckTicket.setVisibility(View.VISIBLE);
        } else {
            mCheckTicket.setVisibility(View.GONE);
        }


        mLineView.setLineView(data.lineBaseInfo, data.scheduleList.get(0).timeCost);
        // 设置 toolbar 的显示内容
        requestBaseInit(mToolBar, data.lineBaseInfo.lineName);
        // The schedule strip stays visible only when there is more than one schedule to choose
        // from.
        if (data.scheduleList.size() <= 1) {
            mLayoutSchedule.setVisibility(View.GONE);
        }

        // Only index 0 takes action: the first schedule is marked selected and its time is written
        // into mCondition.
        for (int i = 0; i < data.scheduleList.size(); i++) {
            if (i == 0) {
                data.scheduleList.get(0).isSelected = true;
                mCondition.scheduleTime = data.scheduleList.get(0).time;
                loadGps();
            }
        }
        //初始化站点列表数据
        initStationListData(data.scheduleList.get(0).lineStopDetailInfo);
        mClassesAdapter.resetData(data.scheduleList);
        /* 获取站点 轨迹数据 */
        List<LatLng> polylineList = new ArrayList<>();
        // Route points become the map polyline in server order.
        for (LinePoint point : data.pointList) {//储存Polyline轨迹Point数据
            polylineList.add(new LatLng(point.lat, point.lng));
        }
        addPolylineRoute(polylineList);
        //计算显示原价和实际售价
        SpannableString spanner;
        // Prices arrive as integer cents and are divided by 100 before formatting, so 1500 becomes
        // 15.0. The original price is shown only when it is positive and above the sale price;
        // otherwise only the sale price is shown.
        int originPrice = mLineDetail.lineBaseInfo.originPrice;
        int price = mLineDetail.lineBaseInfo.price;
        if (originPrice > 0 && originPrice > price) {
            String originPriceStr = NumberUtils.formatDouble2(originPrice * 1.0 / 100);
            String priceStr = NumberUtils.formatDouble2(price * 1.0 / 100);
            spanner = getPriceSpannable(originPriceStr, priceStr);
        } else {
            String priceStr = NumberUtils.formatDouble2(price * 1.0 / 100);
            spanner = getPriceSpannable("", priceStr);
        }
        tvPrice.setText(spanner);

        // The live bus info panel and the stop refresh button are hidden on this screen.
        layoutBusInfo.setVisibility(View.GONE);
        findViewById(R.id.btn_station_refresh).setVisibility(View.GONE);
    }

    /**
     * Builds the fare text. A non-empty original price produces two lines (the discounted price,
     * then the struck-out original); otherwise a single line is produced. In the single-line form,
     * "票价: 12.00 元" has 11 characters: indices 0 to 9 are black, and indices 3 to 9 (the space,
     * the price and the next space) are blue, so the final "元" stays unstyled.
     */
    private SpannableString getPriceSpannable(String OriginPrice, String price) {
        String priceText;
        SpannableString spanner;
        if (!TextUtils.isEmpty(OriginPrice)) {
            priceText = "优惠价: " + price + " 元";
            String OriginPriceText = "票价: " + OriginPrice + " 元";
            String allText = priceText + "\n" + OriginPriceText;
            spanner = new SpannableString(allText);
            //优惠价 前4位
            spanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black)),
                    0, priceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Index 4 is the space after "优惠价:". For "优惠价: 12.00 元" (12 characters), indices 4 to
            // 10 are drawn blue and 1.3 times larger.
            spanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)),
                    4, priceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanner.setSpan(new RelativeSizeSpan(1.3f), 4, priceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 字体
            //票价
            spanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_block))
                    , priceText.length() + 1, allText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The smaller size starts at the newline, which sits at priceText.length(). The colour
            // and strikethrough spans begin further into the second line.
            spanner.setSpan(new RelativeSizeSpan(0.8f),
                    priceText.length(), allText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 字体
            spanner.setSpan(new StrikethroughSpan(), priceText.length() + 3, allText.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceText = "票价: " + price + " 元";
            spanner = new SpannableString(priceText);
            //票价 前3位
            spanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black)),
                    0, priceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)),
                    3, priceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanner;
    }

    @Override
    public void showMsg(String msg) {
        // Unlike showError, this keeps the screen open.
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showShareSuccess(ShuttleShare data) {
        dismissProcessDialog();
        // Hands the share data to ShuttleUtil once the presenter returns it.
        ShuttleUtil.share(this, data);
    }

    @Override
    protected ShuttleNewLineDetailContract.ILineDetailPresenter initPresenter() {
        // The presenter is tied to the activity's lifecycle provider and handler.
        return new ShuttleNewLineDetailPresenter(mLifecycleProvider, getHandler());
    }
}
