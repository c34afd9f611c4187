/*
 * Shows one bookable bus line. It reads the line from the launch intent and asks the presenter for
 * the line detail. On success it fills the price button, the header view, the horizontal stop list
 * and the map (route polyline, stop markers, camera fit), then queries ETAs. The selected stop's
 * id is stored in mCondition.stopId, and every ETA query sends it together with mCondition.lineId.
 * ETA results are sorted into card data and merged with passed buses for the map and the station
 * adapter. The direction toggle swaps between the detail's id and nextId and reloads everything,
 * while location fixes and bottom-sheet state changes redraw the dotted walking line and refit the
 * camera.
 */
package net.welnobex.ydbus.module.appoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineDetailBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineStop;
import net.welnobex.ydbus.bean.apibean.appoint.AppointStop;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.LinePoint;
import net.welnobex.ydbus.behavior.AnchorBottomSheetBehavior;
import net.welnobex.ydbus.module.appoint.adapter.AppointDetailStationAdapter;
import net.welnobex.ydbus.module.appoint.module.AppointLineCondition;
import net.welnobex.ydbus.module.appoint.module.AppointLineDetailContract;
import net.welnobex.ydbus.module.appoint.module.AppointLineDetailPresenter;
import net.welnobex.ydbus.module.appoint.module.BuriedAppointBusLineDetail;
import net.welnobex.ydbus.module.appoint.view.AppointLineDetailView;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.line.BaseLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;
import net.welnobex.ydbus.utils.CompareUtils;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * Serves as the contract view the presenter calls back, and also implements the base adapter's
 * item and child click callbacks; the station adapter itself reports clicks through its own
 * listener set in initStationList.
 */
public class AppointLineDetailActivity extends BaseLineDetailActivity<AppointLineDetailContract.ILineDetailView, AppointLineDetailContract.ILineDetailPresenter>
        implements AppointLineDetailContract.ILineDetailView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener
        , BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.mapView)
    UdianMapView mMapView;

    @BindView(R.id.routeStationsRecyclerView)
    RecyclerView mStationRecyclerView;

    @BindView(R.id.line_detail_collect)//线路收藏
    TextView mCollectView;

    @BindView(R.id.line_detail_show_light)
    ImageView mLightIcon;

    @BindView(R.id.line_detail_view)
    AppointLineDetailView mLineView;

    @BindView(R.id.design_bus_paths_bottom_sheet_nestrd)
    NestedScrollView designNestedScrollView;

    @BindView(R.id.line_dtail_buy_ticket)
    TextView mBtnTicket;

    @BindView(R.id.detail_show_left_bnt)
    View mDetailShowLefBnt;

    @BindView(R.id.detail_show_bnt)
    View mDetailShowBnt;

    @BindView(R.id.tv_station_left_selected)
    TextView mStationSelectLeft;

    @BindView(R.id.tv_station_right_selected)
    TextView mStationSelectRight;

    /**
     * Holds the lineId and stopId pair sent with every ETA query; lineId is kept equal to mLineId
     * whenever the direction changes.
     */
    private AppointLineCondition mCondition = new AppointLineCondition();

    private LatLng mCurLocation;//当前定位位置

    private AppointDetailStationAdapter mStationAdapter;

    /**
     * The list handed to the station adapter at construction; selection, navigation and the dotted
     * line all read stops from it by index.
     */
    private List<AppointLineStop> mRouteStations = new ArrayList<>();

    /**
     * Created on each detail load in initScrollViewSetting; setEtaByBusData reads its state, so it
     * must exist before ETA results arrive.
     */
    private AnchorBottomSheetBehavior<NestedScrollView> mBehavior;
    private AnchorBottomSheetBehavior.BottomSheetCallback mBottomSheetCallback;

    private LatLngBounds bounds;

    /**
     * Only states 3 and 5 are ever stored here, because those are the states
     * moveMapWithBehaviorState tells apart; it starts at 3 to match setState(3).
     */
    private int mBehaviorState = 3;

    private boolean isLightShow;

    /**
     * Index of the selected stop, or -1 until selectStop has run for the first time.
     */
    private int mSelectStationPosition = -1;

    /**
     * Filled only when the detail has track points, and passed to addBusToMap so bus markers can
     * use the route geometry.
     */
    private List<LatLng> mTrackPointList;//线路的地图经纬度集合

    /**
     * At most one dotted user-to-stop line is kept; it is removed before each redraw and in
     * onDestroy.
     */
    private Polyline mNearsStationPolyline;

    /**
     * Set back to true on a direction swap so that selectStop resolves the default stop again for
     * the new stop list.
     */
    private boolean isFirstInit = true;//第一次初始化

    /**
     * Read from the intent; onBuyDayTicketClick later overwrites its id and recommendOnStop before
     * passing it on.
     */
    private AppointLineBean mLine;
    /**
     * The direction currently shown, either the detail's id or its nextId.
     */
    private long mLineId;
    private AppointLineDetailBean mLineDetail;

    /**
     * Reset on every resume so that only the first ETA success or failure after a resume uploads
     * the start-page event.
     */
    private boolean isFirstInitBus = true;

    //卡片数据加上已过站的车辆
    private List<EtaLineInfo> mEtalist = new ArrayList<>();
    //卡片数据
    private List<EtaLineInfo> mCardEtalist = new ArrayList<>();

    /**
     * The extra key must match the one read in initData, or the screen finishes immediately.
     */
    public static void launch(Context context, AppointLineBean line) {
        Intent intent = new Intent(context, AppointLineDetailActivity.class);
        intent.putExtra("Line_Detail", line);
        context.startActivity(intent);
    }

    /**
     * Only the first entry of the sorted card list is checked. A bubble is added only when that
     * entry's etaStatus is 2, 3 or 5; for any other status the map is left with no bubble, because
     * clearBusTopText has already run.
     */
    private void addFiestBusEtaText() {
        //清除原有数据
        clearBusTopText();
        if (mCardEtalist.size() > 0) {
            EtaLineInfo lineInfo = mCardEtalist.get(0);
            switch (lineInfo.etaStatus) {
                case 2:
                case 3:
                case 5:
                    List<EtaLineInfo> etalist_maker = new ArrayList<>();
                    etalist_maker.add(lineInfo);
                    addTopText(etalist_maker);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On a null or empty result, ETA mode is switched off, bus markers and bubbles are removed,
     * and the card is emptied. The page-start event is sent once per
     * resume, with 8 passed in place of a real status.
     */
    @Override
    public void onLineEtaSuccess(List<EtaLineInfo> etalist) {
        dismissProcessDialog();
        if (etalist == null || etalist.size() == 0) {
            mStationAdapter.setEtaModel(false);
            clearCarMoveMarker();
            clearBusTopText();
            mCardEtalist.clear();
            mEtalist.clear();
            mLineView.setCompleteRealTimeContent(mCardEtalist);
            if (isFirstInitBus) {
                isFirstInitBus = false;
                BuriedAppointBusLineDetail.upLoadStartPage(BuriedAppointBusLineDetail.getStartPage(getClass(), 8));
            }
            return;
        }
        //卡片上显示的数据（排序后）
        mCardEtalist = CompareUtils.listSorting(etalist);

        if (isFirstInitBus) {
            isFirstInitBus = false;
            BuriedAppointBusLineDetail.upLoadStartPage(BuriedAppointBusLineDetail.getStartPage(getClass(), mCardEtalist.get(0).etaStatus));
        }
        //加入已过站的车辆
        addPassCarToList(etalist);
        setEtaByBusData();
        mLineView.setCompleteRealTimeContent(mCardEtalist);
        // mTrackPointList is still null here if the detail carried no track points.
        addBusToMap(mEtalist, mTrackPointList);
        //设置地图上最前面车辆的气泡信息
        addFiestBusEtaText();
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // The dotted line is drawn only when the route has track points; until a fix arrives
            // mCurLocation stays null and the nearest-stop search is skipped.
            mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
            if (mLineDetail != null && mLineDetail.trackPointVos != null && mLineDetail.trackPointVos.size() > 0) {
                drawMyStationToNearsStation();
            }
        }
    }

    @Override
    public void onLineDetailSuccess(AppointLineDetailBean lineDetailBeans) {
        dismissProcessDialog();
        // Replacing the detail triggers setViewData, which rebuilds the whole page and then
        // requests ETAs.
        this.mLineDetail = lineDetailBeans;
        setViewData();
    }

    @Override
    public void onCollectionSuccess(String ms) {
        dismissProcessDialog();
        mCollectView.setSelected(true);
        // The local flag is updated so that the next tap on the collect view calls the opposite
        // presenter method.
        mLineDetail.isCollect = 1;
        ToastUtils.showToastCenter(this, "收藏成功");
    }

    @Override
    public void onCancelCollectionSuccess(String ms) {
        dismissProcessDialog();
        mCollectView.setSelected(false);
        mLineDetail.isCollect = 0;
        ToastUtils.showToastCenter(this, "已取消收藏");
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLine = (AppointLineBean) getIntent().getSerializableExtra("Line_Detail");
        // Without a line there is no id to query, so the screen closes before any map setup.
        if (mLine == null) {
            ToastUtils.showToastCenter(this, "获取线路信息失败");
            finish();
            return;
        }

        mLineId = mLine.id;
        mCondition.lineId = mLineId;

        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        String customFile = CustomMapUtil.loadGaodeCustomMap(this);
        // A custom map style is applied only when the loader returns a non-empty file path.
        if (!TextUtils.isEmpty(customFile)) {
            mAMap.setCustomMapStylePath(customFile);
            mAMap.setMapCustomEnable(true);
        }

        initMap();
        //把定位点设置到中间
        int left = AndroidUtils.getScreenWidth(this) / 2;
        int bottom = (AndroidUtils.getScreenHeight(this) / 4) + 30;
        mAMap.setPointToCenter(left, bottom);

        mCollectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                BuriedAppointBusLineDetail.collectButtonClick(BuriedAppointBusLineDetail.lineCollectParam("" + mCondition.lineId, ((mLineDetail != null && mLineDetail.isCollect != 1) ? 1 : 2)));
                if (!isLogin()) {
                    return;
                }
                // Taps that arrive before the detail loads do nothing, because isCollect is
                // unknown at that point.
                if (mLineDetail != null) {
                    showProcessDialog(true);
                    if (mLineDetail.isCollect == 1) {
                        mPresenter.cancelCollection("" + mCondition.lineId);
                    } else {
                        mPresenter.requstCollection("" + mCondition.lineId);
                    }
                }
            }
        });

        mLineView.setLisent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                BuriedAppointBusLineDetail.refreshButtonClick(BuriedAppointBusLineDetail.lineParam("" + mCondition.lineId));
                // Bus markers are removed before the query so stale positions are not shown while
                // the request is pending.
                clearCarMoveMarker();
                mPresenter.queryEtaDetail(mCondition.lineId, mCondition.stopId);
            }
        });

        mLineView.setExChangeLisent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLineDetail == null) {
                    return;
                }
                clearMapMark();
                isFirstInit = true;

                // Example: mLineId 10 with a detail of id 10 and nextId 11 switches to 11. A
                // second tap before the new detail arrives finds mLineId 11, which differs from
                // the id 10, and goes back to 10.
                if (mLineId == mLineDetail.id) {
                    mLineId = mLineDetail.nextId;
                } else {
                    mLineId = mLineDetail.id;
                }
                mCondition.lineId = mLineId;
                // The old direction's ETA data is cleared from both lists, the adapter and the
                // card, so none of it lingers until the new detail loads.
                mCardEtalist.clear();
                mEtalist.clear();
                mStationAdapter.setEtaInfo(mEtalist);
                mLineView.setCompleteRealTimeContent(mCardEtalist);
                showProcessDialog(true);
                mPresenter.queryLineDetail(mLineId);

            }
        });

        initStationList();


        showProcessDialog(true);
        mPresenter.queryLineDetail(mLineId);
        // The card is given the empty list so it shows no buses before the first ETA result.
        mLineView.setCompleteRealTimeContent(mCardEtalist);
    }

    /**
     * The order matters here. initScrollViewSetting resets mBehaviorState to 3 before
     * initStationListData fits the camera through showAllstopPoint. The ETA query goes last so
     * that mBehavior and the selected stopId are set when results arrive.
     */
    private void setViewData() {
        if (mLineDetail == null) {
            return;
        }

        mCollectView.setSelected(mLineDetail.isCollect == 1);
        designNestedScrollView.setVisibility(View.VISIBLE);
        mDetailShowBnt.setVisibility(View.VISIBLE);
        mDetailShowLefBnt.setVisibility(View.VISIBLE);
        setPrice();
        mLineView.setLineData(mLineDetail);
        initScrollViewSetting();
        initStationListData();
        mPresenter.queryEtaDetail(mCondition.lineId, mCondition.stopId);
    }

    /**
     * nearest-stop flag, then the selection, then the adapter data, then the map overlays, and
     * finally changeStation, which updates mCondition.stopId and the markers for the chosen stop.
     */
    private void initStationListData() {
        List<AppointLineStop> stations = mLineDetail.stopList;//所有的站点
        if (ValidateUtils.isNotEmptyList(stations)) {
            // Returns -1 when no location fix has arrived yet; selectStop then falls back to the
            // recommended stop or to index 0.
            int position = caculTwoPoin(stations);//在站点列表上计算我距离近的点
            selectStop(stations, position);//设置当前自己所选的点
            mStationAdapter.setCurrentPosition(mSelectStationPosition);//传递选中的position
            mStationAdapter.resetData(stations);//添加站点数据
            //画线路
            addPolylineRoute();
            addStopMarker(stations);
            showAllstopPoint();
            AppointLineStop navSelectStation = stations.get(mSelectStationPosition);
            changeStation(navSelectStation);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.appoint_activity_line_detail_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void requestLocation() {

    }

    /**
     * onPause sends the end-page event, pauses the map and calls the presenter's stopDisposa;
     * onResume queries ETAs again once a line and a stop are known.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //上报地图页面
        BuriedAppointBusLineDetail.upLoadEndPage(this);
        mMapView.onPause();
        mPresenter.stopDisposa();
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
        isFirstInitBus = true;
        // stopId is positive only after a stop has been selected, so a resume before the detail
        // has loaded sends no query; setViewData issues the query instead.
        if (mCondition.lineId > 0 && mCondition.stopId > 0) {
            mPresenter.queryEtaDetail(mCondition.lineId, mCondition.stopId);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
    }

    @Override
    protected void onDestroy() {
        // The overlay is removed and the map is cleared before the MapView is destroyed, and the
        // fields are nulled so no later callback can use them.
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
            mNearsStationPolyline = null;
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
    protected AppointLineDetailContract.ILineDetailPresenter initPresenter() {
        // The presenter receives the lifecycle provider and the handler supplied by the base
        // class.
        return new AppointLineDetailPresenter(mLifecycleProvider, getHandler());
    }


    @OnClick({R.id.line_detail_show_light, R.id.line_detail_show_local, R.id.line_detail_return_img
            , R.id.line_detail_show_onmap, R.id.line_dtail_buy_ticket})
    public void onClick(View view) {
        // Each id listed in @OnClick is handled here; any other view id falls through and nothing
        // happens.
        switch (view.getId()) {
            case R.id.line_detail_show_light:
                //显示路况
                switchLight();
                break;
            case R.id.line_detail_show_local:
                //我的位置
                location();
                break;
            case R.id.line_detail_return_img:
                finish();
                break;
            case R.id.line_detail_show_onmap:
                moveMapWithBehaviorState();
                break;
            case R.id.line_dtail_buy_ticket://购票
                onBuyDayTicketClick();
                break;
        }
    }

    /**
     * 回到我的位置
     */
    private void location() {
        // Does nothing until the first location fix, because mCurLocation is still null.
        if (mCurLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
        }
    }

    /**
     * Does nothing until showAllstopPoint has built bounds. State 5 uses a fixed bottom padding,
     * and any other state a padding derived from AndroidUtils.getScreenHeight, so the stops are fitted above the
     * sheet.
     */
    private void moveMapWithBehaviorState() {
        LogUtils.d("moveMapWithBehaviorState", "mBehaviorState = " + mBehaviorState);
        if (bounds == null) {
            return;
        }
        if (mBehaviorState == 5) {
            //左、右、上、下边距
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.dp2px(this, 40), AndroidUtils.dp2px(this, 40), AndroidUtils.dp2px(this, 40), AndroidUtils.dp2px(this, 190)));
        } else {
            // Example for a 1920 px tall screen: the bottom padding is 1920/2 + 30 = 990 px here,
            // compared with 190 dp in state 5.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.dp2px(this, 40), AndroidUtils.dp2px(this, 40), AndroidUtils.dp2px(this, 40), AndroidUtils.getScreenHeight(this) / 2 + 30));
        }
    }

    /***
     * 切换路况显示
     */
    private void switchLight() {
        // Two flags flip on each call. isLightShow picks the icon, and the inherited isOpenLoad
        // drives the traffic layer, which is turned on when isOpenLoad was false before the call.
        if (isLightShow) {
            mLightIcon.setImageResource(R.drawable.ic_road_selected_gray);
        } else {
            mLightIcon.setImageResource(R.drawable.ic_road_selected_green);
        }
        isLightShow = !isLightShow;
        mAMap.setTrafficEnabled(!isOpenLoad);
        isOpenLoad = !isOpenLoad;
    }

    //卡片数据加上有位置且已过站（状态4）的车辆
    private void addPassCarToList(List<EtaLineInfo> etaLineInfos) {
        // mEtalist starts as a copy of the sorted card entries. Entries from the raw input that
        // have etaStatus 4 and a non-null busPosition are then appended; status-4 entries with no
        // position are skipped.
        mEtalist.clear();
        mEtalist.addAll(mCardEtalist);
        for (EtaLineInfo etaLineInfo : etaLineInfos) {
            if (etaLineInfo.busPosition == null) {
                continue;
            }
            if (etaLineInfo.etaStatus == 4) {
                mEtalist.add(etaLineInfo);
            }
        }
    }

    //地图显示全部站点
    private void showAllstopPoint() {
        // With no stops there are no bounds to fit, so the camera moves to the user instead.
        // Otherwise bounds is built to include every stop and the camera is fitted for the current
        // sheet state.
        if (mLineDetail == null || mLineDetail.stopList == null || mLineDetail.stopList.size() == 0) {
            location();
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (AppointLineStop stopVo : mLineDetail.stopList) {
            builder.include(new LatLng(stopVo.stopLat, stopVo.stopLng));
        }
        bounds = builder.build();
        this.moveMapWithBehaviorState();
    }

    // 画线路
    private void addPolylineRoute() {
        // Any exception while building the route is logged and swallowed, so a bad point never
        // stops the rest of initStationListData.
        try {
            if (mLineDetail == null || mLineDetail.trackPointVos == null || mLineDetail.trackPointVos.size() == 0) {
                location();
                return;
            }
            List<LatLng> ltns = new ArrayList<>();
            for (LinePoint point : mLineDetail.trackPointVos) {
                ltns.add(new LatLng(point.lat, point.lng));
            }
            mTrackPointList = ltns;
            // The route is drawn through the inherited two-argument overload, using a fixed ARGB
            // color.
            addPolylineRoute(ltns, 0xFF04C0CB);
        } catch (Exception e) {
            LogUtils.d("addPolylineRoute", e.getMessage());
        }
    }

    //站点展示
    private void initStationList() {
        // 创建适配器，并且设置
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mStationRecyclerView.setLayoutManager(layoutManager);

        mStationAdapter = new AppointDetailStationAdapter(mRouteStations);
        // Clicks reported by the station adapter go to setCurrenSelect together with the clicked
        // view, whose id decides between selecting the stop and navigating to it.
        mStationAdapter.setOnItemClickListener(new AppointDetailStationAdapter.StationOnClickIpm() {
            @Override
            public void OnItemClicksIpm(View view, AppointLineStop stopBean, int position) {
                setCurrenSelect(stopBean, view);
            }
        });
        mStationRecyclerView.setAdapter(mStationAdapter);


        mStationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The left and right jump buttons are re-evaluated on every scroll step.
                switchLeftOrRightBnt();
            }
        });

        mStationSelectLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both jump buttons scroll the list back to the selected stop; changeStation hides
                // them again after a selection.
                mStationRecyclerView.smoothScrollToPosition(mSelectStationPosition);
            }
        });
        mStationSelectRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStationRecyclerView.smoothScrollToPosition(mSelectStationPosition);

            }
        });
    }

    //导航
    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // Navigation starts only for the navigation icon; clicks on any other child view are
        // ignored.
        AppointLineStop stop = mRouteStations.get(position);
        if (stop == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_station_navigation://进行导航
                NaviUtil.goGaode(this, new LatLng(stop.stopLat, stop.stopLng), stop.stopName);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the stop list are ignored before the selection is changed.
        if (position < 0 || position >= mRouteStations.size()) {
            return;
        }
        mSelectStationPosition = position;
        AppointLineStop stationBean = mRouteStations.get(position);
        setCurrenSelect(stationBean, view);
    }

    //站点点击
    private void setCurrenSelect(AppointLineStop stationBean, View view) {
        // Tapping the item body recenters the map, selects the stop and re-queries ETAs; tapping
        // the navigation icon only starts navigation.
        if (stationBean == null) {
            return;
        }

        int id = view.getId();
        switch (id) {
            case R.id.item_station_ly:
                mAMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(stationBean.stopLat, stationBean.stopLng)));

                changeStation(stationBean);
                //重新请求该站点的到站信息
                showProcessDialog(true);
                // mCondition.stopId was already updated by changeStation, so this query is for the
                // newly chosen stop.
                mPresenter.queryEtaDetail(mCondition.lineId, mCondition.stopId);
                break;
            case R.id.iv_station_navigation://进行导航
                NaviUtil.goGaode(this, new LatLng(stationBean.stopLat, stationBean.stopLng), stationBean.stopName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void changeStation(AppointLineStop selectStop) {//站点改变
        LogUtils.d("changeStation", "changeStation ----- " + selectStop.toString());
        AppointLineStop stationBean;
        for (int i = 0; i < mRouteStations.size(); i++) {
            stationBean = mRouteStations.get(i);
            stationBean.isSelected = false;
            if (selectStop.id == stationBean.id) {
                mSelectStationPosition = i;
                mStationRecyclerView.scrollToPosition(i);
            }
        }
        clearBusTopText();

        selectStop.isSelected = true;
        mStationAdapter.notifyDataSetChanged();
        mCondition.stopId = selectStop.id;
        mStationSelectRight.setVisibility(View.GONE);
        mStationSelectLeft.setVisibility(View.GONE);

        if (mLineDetail != null && mLineDetail.trackPointVos != null && mLineDetail.trackPointVos.size() > 0) {
            drawMyStationToNearsStation();
        }
        addStationTextMarker(new LatLng(selectStop.stopLat, selectStop.stopLng), selectStop.stopName);
        addselectSatationMarker(new LatLng(selectStop.stopLat, selectStop.stopLng), 1);
    }

    /**
     * With no buses at all the adapter leaves ETA mode. Otherwise it receives the merged list and
     * the selected index so it can place buses relative to that stop.
     */
    private void setEtaByBusData() {
        LogUtils.d("lineBusETAtts", "  getState = " + mBehavior.getState());
        if (mEtalist.size() == 0) {
            mStationAdapter.setEtaModel(false);
            mStationAdapter.notifyDataSetChanged();
            return;
        }
        mStationAdapter.setEtaModel(true);
        mStationAdapter.setCurrentPosition(mSelectStationPosition);
        mStationAdapter.setEtaInfo(mEtalist);
    }

    @Override
    public void onLineEtaFail(String msg) {
        dismissProcessDialog();
        if (isFirstInitBus) {
            isFirstInitBus = false;
            BuriedAppointBusLineDetail.upLoadStartPage(BuriedAppointBusLineDetail.getStartPage(getClass(), 8));
        }
    }


    /**
     * Draws a two-point dotted line from the current location to the selected stop, replacing any
     * earlier one. It does nothing before the first location fix.
     */
    private void drawMyStationToNearsStation() {
        if (mCurLocation == null) {
            return;
        }
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
        }

        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(mCurLocation);
        latLngList.add(new LatLng(mRouteStations.get(mSelectStationPosition).stopLat, mRouteStations.get(mSelectStationPosition).stopLng));
        PolylineOptions options = new PolylineOptions();
        options.addAll(latLngList);
        options.width(AndroidUtils.dp2px(this, 5));
        options.color(0xFF1B6FFF);
        options.setDottedLine(true);
        options.setDottedLineType(PolylineOptions.DOTTEDLINE_TYPE_CIRCLE);
        mNearsStationPolyline = mAMap.addPolyline(options);
    }


    /**
     * Linear search for the stop nearest to mCurLocation using NaviUtil.getDistance, with -1
     * acting as the "no distance yet" sentinel. Ties keep the earlier stop because the comparison
     * is strict; for example, distances 300, 120, 120 give index 1. The result is -1 when there is
     * no fix or the list is empty.
     */
    private int caculTwoPoin(List<AppointLineStop> stops) {
        int position = -1;
        if (mCurLocation != null) { //获取最近站点
            double dis = -1;
            double curDis = -1;
            for (int i = 0; i < stops.size(); i++) {
                AppointLineStop item = stops.get(i);
                curDis = NaviUtil.getDistance(mCurLocation.latitude, mCurLocation.longitude, item.stopLat, item.stopLng);
                if (curDis < dis || dis == -1) {
                    dis = curDis;
                    position = i;
                }
            }
        }
        if (position > -1) {
            //设置距离最近的站点
            stops.get(position).isNearbyStop = true;
        }
        return position;
    }

    /**
     * On the first call after startup or a direction swap, a stop matching mLine.recommendOnStop
     * takes priority (the last match wins); otherwise the nearest stop is used, and otherwise
     * index 0. On later calls the previous index is kept. The chosen stop's id is written into
     * mCondition.stopId.
     */
    private void selectStop(List<AppointLineStop> stops, int position) {
        if (stops == null) {
            return;
        }
        for (int i = 0; i < stops.size(); i++) {
            stops.get(i).isSelected = false;
        }

        if (isFirstInit) {
            isFirstInit = false;
            for (int i = 0; i < stops.size(); i++) {
                AppointLineStop item = stops.get(i);
                if (mLine != null && mLine.recommendOnStop != null) {
                    AppointStop stpt = mLine.recommendOnStop;
                    // The recommended stop id is a string, so each stop's numeric id is turned
                    // into a string before comparing.
                    if (stpt.stopId.equals("" + item.id)) {
                        position = i;
                    }
                }
            }

            if (position > -1) {
                mSelectStationPosition = position;
            } else {
                mSelectStationPosition = 0;
            }
        }

        stops.get(mSelectStationPosition).isSelected = true;
        mCondition.stopId = stops.get(mSelectStationPosition).id;
    }

    /**
     * The behavior is fetched again on every detail load, but the callback is attached only once
     * because of the mBottomSheetCallback null check. States 3 and 5 are recorded and refit the
     * camera; state 3 shows the two detail buttons and state 4 hides them.
     */
    private void initScrollViewSetting() {
        mBehavior = AnchorBottomSheetBehavior.from(designNestedScrollView, false);
        mBehavior.setIsVertical(false);
        if (mBottomSheetCallback == null) mBehavior.addBottomSheetCallback(mBottomSheetCallback = new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case 1:
                        LogUtils.d("bottomsheet-", "STATE_DRAGGING");
                        break;
                    case 3:
                        mBehaviorState = newState;
                        moveMapWithBehaviorState();
                        mDetailShowBnt.setVisibility(View.VISIBLE);
                        mDetailShowLefBnt.setVisibility(View.VISIBLE);
                        LogUtils.d("bottomsheet-", "STATE_ANCHOR_POINT");
                        break;
                    case 4:
                        mDetailShowBnt.setVisibility(View.GONE);
                        mDetailShowLefBnt.setVisibility(View.GONE);
                        LogUtils.d("bottomsheet-", "STATE_EXPANDED");
                        break;
                    case 5:
                        mBehaviorState = newState;
                        moveMapWithBehaviorState();
                        LogUtils.d("bottomsheet-", "STATE_COLLAPSED");
                        break;
                    case 6:
                        LogUtils.d("bottomsheet-", "STATE_HIDDEN");
                        break;
                    default:
                        LogUtils.d("bottomsheet-", "STATE_SETTLING");
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                LogUtils.d("bottomsheet-", "STATE_SETTLING=" + slideOffset);
            }
        });
        // The field is set together with the sheet state so moveMapWithBehaviorState uses the
        // matching padding even before any callback fires.
        mBehaviorState = 3;
        mBehavior.setState(3);
    }

    private void setPrice() {
        if (mLineDetail == null) {
            return;
        }
        mBtnTicket.setEnabled(true);
        // ticketPrice is taken to be in hundredths and is divided by 100; for example, 250 becomes
        // 2.5 before NumberUtils.formatDouble2 formats it.
        int ticketPrice = mLineDetail.ticketPrice;
        mBtnTicket.setText(getPriceSpannable(NumberUtils.formatDouble2((ticketPrice * 1.0) / 100)));
    }

    /**
     * The event is sent before the login check. The selected stop is copied into a new
     * AppointStop, and mLine gets the current direction's id and that stop. Because mLine is
     * changed in place, a later direction swap will treat this stop as the recommended one in
     * selectStop.
     */
    private void onBuyDayTicketClick() {
        BuriedAppointBusLineDetail.purchaseTicketButtonClick(BuriedAppointBusLineDetail.lineParam("" + mCondition.lineId));
        if (!isLogin()) {
            return;
        }
        AppointLineStop stop = mLineDetail.stopList.get(mSelectStationPosition);
        AppointStop recommendStop = new AppointStop();
        recommendStop.type = mLineDetail.onStopType;
        recommendStop.stopName = stop.stopName;
        recommendStop.lat = stop.stopLat;
        recommendStop.lng = stop.stopLng;
        recommendStop.stopId = stop.id + "";
        mLine.id = mCondition.lineId;
        mLine.recommendOnStop = recommendStop;
        AppointBuyTicketActivity.launch(this, mLine);
    }

    /**
     * The left button appears when the selected index is at or before the first fully visible
     * index minus one, and only if that first item's left edge is less than half its width. The
     * right button appears when the selected index is at least two past the last fully visible
     * index. For example, with items 3 to 5 fully visible, selecting 2 shows left, 7 shows right,
     * and 6 shows neither.
     */
    private void switchLeftOrRightBnt() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mStationRecyclerView.getLayoutManager();
        int lastIndex = layoutManager.findLastCompletelyVisibleItemPosition();
        int firstIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstIndex);
        if (mSelectStationPosition + 1 <= firstIndex) {
            if (view != null && view.getLeft() < (view.getWidth() / 2)) {
                mStationSelectLeft.setTextColor(Color.parseColor("#FF03B57E"));
                Drawable drawable_left = getResources().getDrawable(R.drawable.ic_left_arry_green);
                drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
                mStationSelectLeft.setCompoundDrawables(null, drawable_left, null, null);
                mStationSelectLeft.setText(ShuttleUtil.getStopName(mRouteStations.get(mSelectStationPosition).stopName));
                mStationSelectLeft.setVisibility(View.VISIBLE);
                mStationSelectRight.setVisibility(View.GONE);
            }
        } else if (mSelectStationPosition - lastIndex >= 2) {
            mStationSelectRight.setTextColor(Color.parseColor("#FF03B57E"));
            Drawable drawable_right = getResources().getDrawable(R.drawable.ic_right_arry_green);
            drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(), drawable_right.getMinimumHeight());
            mStationSelectRight.setCompoundDrawables(null, drawable_right, null, null);
            mStationSelectRight.setText(ShuttleUtil.getStopName(mRouteStations.get(mSelectStationPosition).stopName));
            mStationSelectRight.setVisibility(View.VISIBLE);
            mStationSelectLeft.setVisibility(View.GONE);
        } else {
            mStationSelectRight.setVisibility(View.GONE);
            mStationSelectLeft.setVisibility(View.GONE);
        }
    }

    private String getPriceSpannable(String price) {
        // Builds the button label by joining a fixed prefix, a currency sign and the formatted
        // price.
        return "购票" + " ￥" + price;
    }

    @Override
    public String getPageTag() {
        return "shuttleBus/lineDetail";
    }

    @Override
    protected String getPageTitle() {
        return "线路详情";
    }
}
