/*
 * Runs a transit home screen that finds the user's position, a nearby station and three tabbed
 * line lists with live arrival info. Showing or resuming the fragment checks location permission
 * and asks one of two location services, chosen by bizType; the answer comes back as an event-bus
 * event, and each presenter callback then issues the next request: nearby station search,
 * favourites, lines through the station, then history. The line lists, the selected tab in
 * lineTypeSelect and the real-time map keyed by each line's local save id are shared by these
 * callbacks and by the methods that rebuild lineContainer. Separate bus events track an active
 * ride and drive the ride hint text.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.container;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.bus.event.CancleRideEvent;
import net.welnobex.ydbus.bus.event.GetLocationEvent;
import net.welnobex.ydbus.bus.event.GetLocationFeederEvent;
import net.welnobex.ydbus.bus.event.HasSetRideEvent;
import net.welnobex.ydbus.bus.event.HasSetRideFeederEvent;
import net.welnobex.ydbus.bus.event.HasSetRideFeederResponse;
import net.welnobex.ydbus.bus.event.HasSetRideResponse;
import net.welnobex.ydbus.bus.event.RefreshRideEvent;
import net.welnobex.ydbus.bus.event.RefreshRideFeederEvent;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BaseLazyLoadFragment;
import net.welnobex.ydbus.module.transport.elecboard.ElecLineRideActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecSearchActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.module.transport.elecboardnew.map.ElecNearNewMapActivity;
import net.welnobex.ydbus.service.LocationFeederService;
import net.welnobex.ydbus.service.LocationService;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 有车屏幕主页面
 */
public class ElecContainerNewFragment extends BaseLazyLoadFragment<ElecContainerNewPresenter> implements ElecContainerNewView {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, after which
     * the bound view fields must not be touched.
     */
    private Unbinder mBind;

    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;

    @BindView(R.id.elec_home_ride_hint)
    TextView mTvRideHint;

    @BindView(R.id.recom_btn)
    TextView recomBtn;
    @BindView(R.id.collect_btn)
    TextView collectBtn;
    @BindView(R.id.history_btn)
    TextView historyBtn;
    //搜索
    @BindView(R.id.elec_container_tv_search)
    TextView mElecContainerTvSearch;
    //附近站点
    @BindView(R.id.elec_container_nearby_station)
    LinearLayout elecContainerNearbyStation;
    @BindView(R.id.elec_container_nearby_station_more)
    TextView elecContainerNearbyStationMore;

    //附近站点Title
    @BindView(R.id.elec_container_station_nearby_title)
    TextView mElecContainerStationNearbyTitle;

    //附近站点距离
    @BindView(R.id.elec_container_station_nearby_distance)
    TextView mElecContainerStationNearbyDistance;

    //附近站点线路
    @BindView(R.id.elec_container_station_nearby_line)
    TextView mElecContainerStationNearbyLine;

    //线路LinearLayout
    @BindView(R.id.line_container)
    LinearLayout lineContainer;
    /**
     * Tab headers in the order recommend, collect, history, filled in onViewCreated; setHighLight
     * picks a header by its index here, so this order must match the 0, 1 and 2 that onClick
     * passes.
     */
    private List<TextView> textViewList = new ArrayList<>();

    //线路类型：推荐、收藏、历史线路
    public static final int LINE_TYPE_RECOM_SELECT = 1;
    public static final int LINE_TYPE_COLLECT_SELECT = 2;
    public static final int LINE_TYPE_HISTORY_SELECT = 3;
    //线路收藏类型
    public static final int TYPE_FAVORITE = 1;

    //推荐列表
    private List<BusLineDetail> recomLineList = new ArrayList<>();
    //附近线路
    private List<BusLineDetail> nearbyLineList = new ArrayList<>();
    //收藏列表
    private List<BusLineDetail> collectLineList = new ArrayList<>();
    //历史线路列表
    private List<BusLineDetail> historyLineList = new ArrayList<>();
    //实时信息列表
    private Map<String, List<RealTimeBus>> mRecomRealTimeInfo = new HashMap<>();
    //附近站点
    private BusStation nearbyStation;
    //     当前选择高亮线路类型
    private int lineTypeSelect = LINE_TYPE_RECOM_SELECT;

    /**
     * Lets onHistoryLineLoad draw the recommend tab only on its first call; later calls only
     * refresh the stored lists, and drawing then waits for a tab click or a real-time result.
     */
    private boolean firstLoad = true;
    /**
     * Last known position, set from a location result or by loadNearbyWithCacheLocation; it stamps
     * the nearby station and is reused to repeat the station search after login or an error-view
     * tap.
     */
    private LatLng mLatLng;

    /**
     * Counts location retries: while it is below 3 a failed or empty result triggers another
     * request, so a run allows three retries (counter 0, 1, 2) before the fourth miss falls back
     * to the cached position and resets it to 0. A successful fix leaves it unchanged.
     */
    private int locationRequestTime = 0;
    //定位权限申请
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 1001;

    /**
     * True once the permission dialog has been shown, so checkLocationPermission does not open a
     * new dialog on every resume; a denial sets it back to false so the next fetch asks again.
     */
    private boolean mHasRequestPermission;

    /**
     * The host activity captured in onCreateView; used for permission checks, the permission
     * dialog and inflating the real-time rows.
     */
    private Context mContext;

    //行程相关变量
    private int bizType = 0;
    /**
     * Line and boarding station of the active ride, set by the ride responses and handed to the
     * ride screen when the hint is tapped; both stay null until a response with hasSet arrives,
     * and a later not-set response keeps the old values.
     */
    private BusLineDetail mBusLineDetail;
    private BusStation mOnStation;

    /**
     * Stores bizType under key_biz_type; onViewCreated reads it back from the arguments, so
     * instances built here carry their business type.
     */
    public static ElecContainerNewFragment newInstance(int bizType) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_biz_type", bizType);
        ElecContainerNewFragment fragment = new ElecContainerNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityLoad(IssuedEvent event) {
    }

    /**
     * Each tab click sets lineTypeSelect first, because refreshLineList reads it to pick the
     * empty-list hint, then highlights the matching header, redraws from the cached list and asks
     * the presenter for fresh real-time data, whose result arrives in onRealTimeBusLoaded. The two
     * booleans passed along mark the feeder bus and feeder park business types.
     */
    @OnClick({R.id.recom_btn, R.id.collect_btn, R.id.history_btn, R.id.elec_container_nearby_station, R.id.elec_container_nearby_station_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recom_btn:
                lineTypeSelect = LINE_TYPE_RECOM_SELECT;
                setHighLight(0);
                refreshLineList(recomLineList, false);
                getPresenter().loadRealTimeInfo(recomLineList, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                break;
            case R.id.collect_btn:
                lineTypeSelect = LINE_TYPE_COLLECT_SELECT;
                setHighLight(1);
                // Only the collect tab passes true, so only its rows show the favourite-type
                // badge.
                refreshLineList(collectLineList, true);
                getPresenter().loadRealTimeInfo(collectLineList, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                break;
            case R.id.history_btn:
                lineTypeSelect = LINE_TYPE_HISTORY_SELECT;
                setHighLight(2);
                refreshLineList(historyLineList, false);
                getPresenter().loadRealTimeInfo(historyLineList, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                break;
            case R.id.elec_container_nearby_station: {
                // Opens the station screen for the station chosen in onStationSearched.
                ElecStationActivity.launch(getActivity(), nearbyStation, bizType);
                break;
            }
            case R.id.elec_container_nearby_station_more: {
                //跳转到附近更多站点[地图找站]
                ElecNearNewMapActivity.launch(getActivity(), bizType);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_elec_container_new, container, false);
        mBind = ButterKnife.bind(this, view);
        // Registration here is paired with the unregister in onDestroyView, so the @Subscribe
        // handlers receive location, ride and login events only while the view exists.
        BusProvider.getDefaultBus().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBind.unbind();
        BusProvider.getDefaultBus().unregister(this);
    }

    @Override
    public void onHistoryLineLoad(List<BusLineDetail> notCollectLine) {
        // Last link of the load chain started by onStationSearched: keeps the history list, then
        // rebuilds the recommend list from the nearby lines.
        historyLineList.clear();
        historyLineList.addAll(notCollectLine);
        //历史的收藏、添加到收藏、去重复
        List<BusLineDetail> filterLists = new ArrayList<>();
        filterLists.addAll(collectLineList);
        for (BusLineDetail busLineDetail : nearbyLineList) {
            if (busLineDetail.favoriteType == 4) {
                filterLists.add(busLineDetail);
            }
        }

        for (BusLineDetail busLineDetail : historyLineList) {
            if (busLineDetail.favoriteType == 4) {
                filterLists.add(busLineDetail);
            }
        }

        List<BusLineDetail> temp = new ArrayList<>();
        temp.addAll(CommonUtils.removeDuplicate(filterLists));
        recomLineList.clear();
        // The recommend list holds at most the first 10 nearby lines: 4 nearby lines are copied
        // whole, 12 are cut to indices 0 to 9.
        if (nearbyLineList.size() < 10) {
            recomLineList.addAll(nearbyLineList);
        } else {
            recomLineList.addAll(nearbyLineList.subList(0, 10));
        }

        // Only the first call draws the recommend tab and asks for its real-time data; afterwards
        // the lists are updated silently and redrawn by tab clicks or real-time results.
        if (firstLoad) {
            refreshLineList(recomLineList, false);
            getPresenter().loadRealTimeInfo(recomLineList, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
            firstLoad = false;
        }
    }

    @Override
    public void onInVisiableToUser() {
        // Leaving the screen, like onStop, calls the presenter's onPause.
        getPresenter().onPause();
    }

    @Override
    public void onLoadCollectLine(List<BusLineDetail> collectLine) {
        collectLineList.clear();
        // Keeps at most 20 favourites: 25 entries keep indices 0 to 19, 3 entries are kept whole.
        // The following request for lines through nearbyStation answers in onPassStationLineLoad.
        if (collectLine.size() < 20) {
            collectLineList.addAll(collectLine);
        } else {
            collectLineList.addAll(collectLine.subList(0, 20));
        }
        //请求通过附近站点的线路信息
        getPresenter().loadThroughStationBus(nearbyStation, bizType);
    }

    private void fetchLocationData() {
        // Requests a location only when permission is already granted; otherwise
        // checkLocationPermission may show the dialog, and a grant continues in
        // onRequestPermissionsResult.
        if (checkLocationPermission()) {
            doFetchLocationData();
        }
    }

    private void doFetchLocationData() {
        // Feeder-bus uses LocationFeederService and every other type uses LocationService; passing
        // getClass() lets the two location handlers below match a result to this fragment. Each
        // request also posts a has-set-ride query whose response drives the ride hint.
        if (bizType == BizTypeEnum.FEEDER_BUS.getType()) {
            //微巴定位
            LocationFeederService.requestLocation(getActivity(), getClass(), bizType);
            BusProvider.getDefaultBus().post(new HasSetRideFeederEvent());
        } else {
            //非微巴定位
            LocationService.requestLocation(getActivity(), getClass(), bizType);
            BusProvider.getDefaultBus().post(new HasSetRideEvent());
        }
    }

    /**
     * Handles the non-feeder location result. A result with no class name, or one naming a
     * different class than this fragment's simple name, is ignored. A fix stores mLatLng and
     * starts the nearby station search; an empty or failed result retries until
     * locationRequestTime reaches 3, then resets it and searches around the cached position.
     */
    @Subscribe
    public void onLocationRequested(GetLocationEvent event) {
        //非微巴定位返回
        if (event.getClazz() == null) {
            return;
        }
        if (!event.getClazz().equals(getClass().getSimpleName())) {
            return;
        }
        if (event.isSuccess()) {
            AMapLocation aMapLocation = event.getLocationResult();
            if (aMapLocation != null) {
                mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                getPresenter().searchNearbyStation(aMapLocation.getLatitude(), aMapLocation.getLongitude(), bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
            } else {
                //无数据的情况
                if (locationRequestTime < 3) {
                    fetchLocationData();
                    locationRequestTime++;
                } else {
                    locationRequestTime = 0;
                    // After the retries run out, tapping the error view repeats the
                    // cached-position search with a progress indicator.
                    mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgress(true);
                            loadNearbyWithCacheLocation();
                        }
                    });
                    loadNearbyWithCacheLocation();
                }
            }
        } else {
            //定位失败
            hideProgress();
            if (locationRequestTime < 3) {
                fetchLocationData();
                locationRequestTime++;
            } else {
                locationRequestTime = 0;
                loadNearbyWithCacheLocation();
            }
        }
    }

    /**
     * Same flow for the feeder result, except that progress is hidden at once and shown again
     * before each retry, so the indicator stays up across retries.
     */
    @Subscribe
    public void onLocationRequested(GetLocationFeederEvent event) {
        hideProgress();
        //微巴定位返回
        if (event.getClazz() == null) {
            return;
        }
        if (!event.getClazz().equals(getClass().getSimpleName())) {
            return;
        }
        if (event.isSuccess()) {
            AMapLocation aMapLocation = event.getLocationResult();
            if (aMapLocation != null) {
                mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                getPresenter().searchNearbyStation(aMapLocation.getLatitude(), aMapLocation.getLongitude(), bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
            } else {
                //无数据的情况
                if (locationRequestTime < 3) {
                    showProgress(true);
                    fetchLocationData();
                    locationRequestTime++;
                } else {
                    locationRequestTime = 0;
                    mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgress(true);
                            loadNearbyWithCacheLocation();
                        }
                    });
                    loadNearbyWithCacheLocation();
                }
            }
        } else {
            //定位失败
            if (locationRequestTime < 3) {
                showProgress(true);
                fetchLocationData();
                locationRequestTime++;
            } else {
                locationRequestTime = 0;
                loadNearbyWithCacheLocation();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant goes straight to doFetchLocationData without re-checking; an empty result array
        // or a denial clears mHasRequestPermission so the next fetchLocationData shows the dialog
        // again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_PERMISSION:
                if (grantResults.length > 0
                        // 如果用户授予权限
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请定位
                    doFetchLocationData();
                } else {
                    mHasRequestPermission = false;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Each resume requests a fresh location, which restarts the whole load chain, and
        // refreshes real-time data only for the selected tab and only when its list is not empty.
        super.onResume();
        fetchLocationData();
        switch (lineTypeSelect) {
            case LINE_TYPE_COLLECT_SELECT:
                //请求当前用户线路收藏信息
                getPresenter().loadCollectLine(TYPE_FAVORITE, bizType);
                if (ValidateUtils.isNotEmptyList(collectLineList))
                    getPresenter().loadRealTimeInfo(collectLineList, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                break;
            case LINE_TYPE_HISTORY_SELECT:
                if (ValidateUtils.isNotEmptyList(historyLineList))
                    getPresenter().loadRealTimeInfo(historyLineList, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                break;
            case LINE_TYPE_RECOM_SELECT:
                if (ValidateUtils.isNotEmptyList(recomLineList))
                    getPresenter().loadRealTimeInfo(recomLineList, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                break;
        }
    }

    @Subscribe
    public void onSetRideEvent(HasSetRideResponse hasSetResponse) {
        // Applies only to the transport type or an unset bizType of 0; the feeder response is
        // handled by onSetRideFeederEvent. When a ride is set it shows the hint, keeps the line
        // and boarding station for the hint's click and posts RefreshRideEvent; otherwise it only
        // hides the hint.
        if (bizType == BizTypeEnum.TRANSPORT.getType() || bizType == 0) {
            if (hasSetResponse.isHasSet()) {
                mTvRideHint.setVisibility(View.VISIBLE);
                mBusLineDetail = hasSetResponse.getBusLineDetail();
                mOnStation = hasSetResponse.getOnStation();
                BusProvider.getDefaultBus().post(new RefreshRideEvent());
            } else {
                mTvRideHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe
    public void onSetRideFeederEvent(HasSetRideFeederResponse hasSetResponse) {
        // Feeder-bus counterpart of onSetRideEvent; it posts RefreshRideFeederEvent instead.
        if (bizType == BizTypeEnum.FEEDER_BUS.getType()) {
            if (hasSetResponse.isHasSet()) {
                mTvRideHint.setVisibility(View.VISIBLE);
                mBusLineDetail = hasSetResponse.getBusLineDetail();
                mOnStation = hasSetResponse.getOnStation();
                BusProvider.getDefaultBus().post(new RefreshRideFeederEvent());
            } else {
                mTvRideHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only the login event is handled. The search repeats only once a position is known.
     */
    @Subscribe
    public void onLoginEvent(EventBusEvent event) {
        if (event.getType() == EventType.TYPE_LOGIN) {
            //重新搜索附近站点
            if (null != mLatLng) {
                // The repeated search restarts the load chain, which also reloads favourites and
                // history.
                getPresenter().searchNearbyStation(mLatLng.latitude, mLatLng.longitude, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
            }
        }
    }

    @Override
    public void onPassStationLineLoad(BusStation station, List<BusLineDetail> busLineDetails, List<BusLineDetail> invalidLineList) {
        hideProgress();
        // Builds the nearby list with the valid lines first, each given the searched station as
        // wait station, followed by the invalid lines, which get their own start station name and
        // an empty BusStation as wait station.
        List<BusLineDetail> list = new ArrayList<>();
        if (ValidateUtils.isNotEmptyList(busLineDetails)) {
            list.addAll(busLineDetails);
            for (BusLineDetail busLineDetail : busLineDetails) {
                busLineDetail.waitStationName = station.stationName;
                busLineDetail.waitStation = station;
            }
        }
        if (ValidateUtils.isNotEmptyList(invalidLineList)) {
            for (BusLineDetail busLineDetail : invalidLineList) {
                busLineDetail.waitStationName = busLineDetail.startStation;
                busLineDetail.waitStation = new BusStation();
            }
            list.addAll(invalidLineList);
        }
        mElecContainerStationNearbyTitle.setText(station.stationName);
        // Distance is formatted by StringUtils and shown with an "m" suffix.
        mElecContainerStationNearbyDistance.setText(StringUtils.formatDistance2Int(station.distance) + "m");
        // The nearby panel lists only the valid lines, joined with "、" and nothing after the last,
        // such as A、B、C; with no valid lines the panel is hidden while the invalid lines still
        // reach nearbyLineList.
        if (ValidateUtils.isNotEmptyList(busLineDetails)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < busLineDetails.size(); i++) {
                if (i == busLineDetails.size() - 1) {
                    builder.append(busLineDetails.get(i).lineName);
                } else {
                    builder.append(busLineDetails.get(i).lineName + "、");
                }
            }
            mElecContainerStationNearbyLine.setText(builder);
            elecContainerNearbyStation.setVisibility(View.VISIBLE);
        } else {
            elecContainerNearbyStation.setVisibility(View.GONE);
        }
        // Next link: the history request answers in onHistoryLineLoad, which rebuilds the
        // recommend list from this nearbyLineList.
        nearbyLineList.clear();
        nearbyLineList.addAll(list);
        //扫描本地历史数据
        getPresenter().loadHistoryLine(bizType);
    }

    @Override
    public void onRealTimeBusLoaded(List<BusLineDetail> recomLineList) {
        // The parameter shadows the field of the same name, so the field is reached as
        // this.recomLineList further down.
        if (ValidateUtils.isEmptyList(recomLineList)) {
            return;
        }
        //当所有线路都没有有效ID的时候不刷新列表
        boolean hasNoLine = true;
        for (BusLineDetail busLineDetail : recomLineList) {
            String id = busLineDetail.getLocalSaveId();
            if (!id.contains("nullnull")) {
                //线路ID不为空的时候，才在正常显示实时消息
                mRecomRealTimeInfo.put(id, busLineDetail.realTimeBuses);
                hasNoLine = false;
            }
        }

        if (hasNoLine) {
            return;
        }

        // Redraws whichever tab is selected now, which may differ from the list that was requested
        // if the user switched tabs meanwhile; setLineItem looks data up by id, so any cached
        // entry still shows.
        switch (lineTypeSelect) {
            case LINE_TYPE_COLLECT_SELECT:
                refreshLineList(collectLineList, true);
                break;
            case LINE_TYPE_RECOM_SELECT:
                refreshLineList(this.recomLineList, false);
                break;
            case LINE_TYPE_HISTORY_SELECT:
                refreshLineList(this.historyLineList, false);
                break;
        }
    }

    @Override
    public void onStationSearchError() {
        // Keeps the load chain going without a station: favourites are still requested, and the
        // error view is wired to repeat the search at mLatLng.
        hideProgress();
        mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(true);
                getPresenter().searchNearbyStation(mLatLng.latitude, mLatLng.longitude, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
            }
        });
        getPresenter().loadCollectLine(TYPE_FAVORITE, bizType);
    }

    @Override
    public void onStationSearched(List<BusStation> busStationList) {
        hideProgress();
        // The first station in the result becomes nearbyStation, stamped with the current position
        // rather than the station's own coordinates.
        if (ValidateUtils.isNotEmptyList(busStationList)) {
            nearbyStation = busStationList.get(0);
            nearbyStation.lat = mLatLng.latitude;
            nearbyStation.lng = mLatLng.longitude;
        }
        //如果没有站点数据，微巴直接使用定位位置
        if (nearbyStation == null) {
            if (bizType == BizTypeEnum.FEEDER_BUS.getType() || bizType == BizTypeEnum.FEEDER_PARK.getType()) {
                nearbyStation = new BusStation();
                nearbyStation.lat = mLatLng.latitude;
                nearbyStation.lng = mLatLng.longitude;
                nearbyStation.stationdId = "-1";
                nearbyStation.stationName = "";
            }
        }
        //请求当前用户线路收藏信息
        getPresenter().loadCollectLine(TYPE_FAVORITE, bizType);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping also calls the presenter's onPause, as onInVisiableToUser does.
        getPresenter().onPause();
    }

    @Subscribe
    public void onTakeBusResponse(TakeBusResponse response) {
        if (response == null) {
            return;
        }
        // Drops responses for another business type unless the response's own bizType is 0, and
        // passes on only statuses 200 and 305.
        if (response.bizType != bizType && response.bizType != 0) {
            return;
        }
        int status = response.status;
        if (status == 200 || status == 305) {
            processTakeBusResponse(response, status);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bizType must be read here before any click or location handler uses it; until then it
        // holds its default of 0.
        bizType = getArguments().getInt("key_biz_type");
        // The recommend header starts bold to match the default LINE_TYPE_RECOM_SELECT.
        recomBtn.getPaint().setFakeBoldText(true);
        // Cleared first so a recreated view does not append the headers a second time and shift
        // the indexes setHighLight relies on.
        textViewList.clear();
        textViewList.add(recomBtn);
        textViewList.add(collectBtn);
        textViewList.add(historyBtn);
        //点击搜索框跳转到搜索页
        RxView.clicks(mElecContainerTvSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        ElecSearchActivity.launch(getActivity(), bizType);
                    }
                });
        // The hint stays hidden until a ride response says a ride is set; tapping it opens the
        // ride screen with the stored line, station and bizType, plus -1 as the last argument.
        mTvRideHint.setVisibility(View.INVISIBLE);
        mTvRideHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElecLineRideActivity.launch(getActivity(), mBusLineDetail, mOnStation, bizType, -1);
            }
        });
    }

    @Override
    public void onVisiableToUser() {
        // Like onResume, but without reloading favourites on the collect tab.
        fetchLocationData();

        switch (lineTypeSelect) {
            case LINE_TYPE_COLLECT_SELECT:
                if (ValidateUtils.isNotEmptyList(collectLineList)) {
                    getPresenter().loadRealTimeInfo(collectLineList, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                }
                break;
            case LINE_TYPE_RECOM_SELECT:
                if (ValidateUtils.isNotEmptyList(recomLineList)) {
                    getPresenter().loadRealTimeInfo(recomLineList, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                }
                break;
            case LINE_TYPE_HISTORY_SELECT:
                if (ValidateUtils.isNotEmptyList(historyLineList)) {
                    getPresenter().loadRealTimeInfo(historyLineList, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                }
                break;

        }
    }

    @Override
    protected ElecContainerNewPresenter createPresenter() {
        return new ElecContainerNewPresenter(this.mLifecycleProvider, getHandler());
    }

    /**
     * 刷新线路列表，无数据时显示空提示
     */
    private void refreshLineList(List<BusLineDetail> lineList, boolean isCollectLine) {
        // Clears all rows so each call fully replaces the list; the empty hint depends on
        // lineTypeSelect, not on which list was passed, so callers set the tab first.
        lineContainer.removeAllViews();
        if (ValidateUtils.isEmptyList(lineList)) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_elec_line_empty, lineContainer, false);
            TextView tvHint = view.findViewById(R.id.elec_line_list_empty_text);
            String hint = null;
            switch (lineTypeSelect) {
                case LINE_TYPE_COLLECT_SELECT:
                    hint = "没有收藏线路";
                    break;
                case LINE_TYPE_RECOM_SELECT:
                    hint = "没有推荐线路";
                    break;
                case LINE_TYPE_HISTORY_SELECT:
                    hint = "没有历史线路";
                    break;
            }
            tvHint.setText(hint);
            lineContainer.addView(view);
        } else {
            for (BusLineDetail busLineDetail : lineList) {
                setLineItem(busLineDetail, isCollectLine);
            }
        }
    }

    //设置高亮显示
    private void setHighLight(int lineType) {
        // Index 0, 1 and 2 match the header order in textViewList; the chosen header gets bold
        // 18sp text in the darker grey, the others plain 14sp text in the lighter grey.
        for (int i = 0; i < textViewList.size(); i++) {
            if (i == lineType) {
                TextView textView = textViewList.get(i);
                textView.getPaint().setFakeBoldText(true);
                textView.setTextSize(18);
                textView.setTextColor(getResources().getColor(R.color.gray_222222));
            } else {
                TextView textView = textViewList.get(i);
                textView.getPaint().setFakeBoldText(false);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.gray_666666));
            }
        }

    }

    private void processTakeBusResponse(TakeBusResponse response, int status) {
        // A response without a body changes nothing.
        TakeBusResponse.Body body = response.data;
        if (body != null) {
            StringBuilder builder = new StringBuilder();
            // Builds the hint as the time cost, " · ", then the count of stations left with the
            // station label; a null station list leaves only the time and separator.
            builder.append(StringUtils.getTimeCostMin(body.timeCost)).append(" · ");
            if (body.leftStationList != null) {
                builder.append(body.leftStationList.size()).append(getActivity().getString(R.string.station));
            }
            mTvRideHint.setText(builder.toString());
            // The reminder toast needs all three: shouldRemid, status 200 and the fragment being
            // visible, so a 305 response updates the text but never toasts.
            if (body.shouldRemid && status == 200 && isVisiableToUser) {
                toastMessage(R.string.you_have_reach_the_end_station);
            }
            // Once the rider has reached the station the hint is hidden and a cancel event for
            // this bizType is posted.
            if (body.hasReachStation) {
                mTvRideHint.setVisibility(View.INVISIBLE);
                BusProvider.getDefaultBus().post(new CancleRideEvent(bizType)); //已下到站的情况下应该取消行程 首页不再显示
            }
        }
    }

    private boolean checkLocationPermission() {
        // Returns true only when fine location is granted. Otherwise it returns false and shows
        // the explanation dialog once until a denial clears mHasRequestPermission; the dialog's
        // button triggers the system request, answered in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!mHasRequestPermission) {
                mHasRequestPermission = true;
                DialogUitls.showSelectLocalPermission(mContext, (View v) -> {
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_CODE_LOCATION_PERMISSION
                    );
                });
            }
            return false;
        }
        return true;
    }

    private void loadNearbyWithCacheLocation() {
        // Prefers the location saved by UserKeeper and falls back to the App-wide one; the result
        // is also kept in mLatLng, so later error-view taps and login re-searches use it.
        LatLng latLng = UserKeeper.getInstance().getLocation();

        if (null == latLng) {
            latLng = App.getInstance().getLatLng();
        }
        mLatLng = latLng;
        getPresenter().searchNearbyStation(mLatLng.latitude, mLatLng.longitude, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
    }

    /**
     * 设置线路item
     *
     * @param busLineDetail
     * @param checkCollect  检查是否是收藏
     */
    private void setLineItem(BusLineDetail busLineDetail, boolean checkCollect) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_elec_line, lineContainer, false);
        // Tapping a row opens the line screen with that line and this fragment's bizType.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElecLineNewActivity.launch(getActivity(), busLineDetail, bizType);
            }
        });
        TextView tvLineName = view.findViewById(R.id.item_elec_line_name);
        TextView tvCollectType = view.findViewById(R.id.item_elec_line_collect_type);
        TextView tvEndStation = view.findViewById(R.id.item_elec_line_end_station);
        TextView tvWaitStaion = view.findViewById(R.id.item_elec_line_wait_station);
        tvLineName.getPaint().setFakeBoldText(true);
        tvLineName.setText(StringUtils.setLineNameLu(busLineDetail.lineName));
        tvEndStation.setText(busLineDetail.endStation);
        // Feeder-bus rows show the line's nearStationName; other types show the wait station set
        // in onPassStationLineLoad.
        tvWaitStaion.setText(bizType == BizTypeEnum.FEEDER_BUS.getType() ? busLineDetail.nearStationName : busLineDetail.waitStationName);
        tvCollectType.getPaint().setFakeBoldText(true);
        if (checkCollect) {
            //收藏线路的情况需要显示类型，比如回家、上班、其他
            switch (busLineDetail.favoriteType) {
                case 1:
                    tvCollectType.setVisibility(View.VISIBLE);
                    tvCollectType.setBackgroundResource(R.drawable.bg_rect_blue_border);
                    tvCollectType.setTextColor(0xFF1B6FFF);
                    tvCollectType.setText("其他");
                    break;
                case 4:
                    //使历史的收藏消失
                    tvCollectType.setVisibility(View.GONE);
                    break;
                case 3:
                    tvCollectType.setVisibility(View.VISIBLE);
                    tvCollectType.setBackgroundResource(R.drawable.bg_rect_green_border);
                    tvCollectType.setTextColor(0xFF03B57E);
                    tvCollectType.setText("上班");
                    break;
                case 2:
                    tvCollectType.setVisibility(View.VISIBLE);
                    tvCollectType.setBackgroundResource(R.drawable.bg_rect_yellow_border);
                    tvCollectType.setTextColor(0xFFFF9307);
                    tvCollectType.setText("回家");
                    break;
            }
        }
        LinearLayout realTimeLayout = view.findViewById(R.id.item_elec_line_real_time_layout);
        realTimeLayout.removeAllViews();
        // Real-time data is looked up by local save id; a missing or empty entry shows the waiting
        // row, otherwise only the first bus in the list is shown.
        if (mRecomRealTimeInfo.containsKey(busLineDetail.getLocalSaveId())) {
            List<RealTimeBus> realTimeBus = mRecomRealTimeInfo.get(busLineDetail.getLocalSaveId());
            if (ValidateUtils.isEmptyList(realTimeBus)) {
                realTimeLayout.addView(getWaitForSendItem(realTimeLayout));
            } else {
                realTimeLayout.addView(getRealTimeItem(realTimeBus.get(0), realTimeLayout, 0));
            }
        } else {
            realTimeLayout.addView(getWaitForSendItem(realTimeLayout));
        }

        lineContainer.addView(view);
    }

    /**
     * 获取线路实时信息
     */
    private View getRealTimeItem(RealTimeBus realTimeBus, LinearLayout contenter, int index) {
        View bottomView = LayoutInflater.from(mContext).inflate(R.layout.content_complete_real_time_item_new2, contenter, false);
        TextView mTvTime = (TextView) bottomView.findViewById(R.id.elec_line_simple_tv_time);
        TextView mTvTimeUnit = (TextView) bottomView.findViewById(R.id.elec_line_simple_tv_time_unit);
        TextView mTvDistance = (TextView) bottomView.findViewById(R.id.elec_line_simple_tv_distance);
        ImageView mSignal = (ImageView) bottomView.findViewById(R.id.elec_line_signal);
        TextView mTvArrived = (TextView) bottomView.findViewById(R.id.elec_line_simple_tv_arrived);

        // A bus zero stations away shows the arrived label and hides time, distance and signal.
        if (realTimeBus.distanceStations == 0) {
            mTvArrived.setText(R.string.has_arrive);
            mTvArrived.setTextSize(16);
            mTvArrived.setTextColor(mContext.getResources().getColor(R.color.yellow_FF5C32));
            mTvArrived.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.GONE);
            mTvDistance.setVisibility(View.GONE);
            mTvTimeUnit.setVisibility(View.GONE);
            mSignal.setVisibility(View.GONE);
        } else {
            // Up to 30 seconds shows a fixed "30" with the seconds unit. Above that the minutes
            // round up only when more than 5 seconds remain: 125 s gives 2 minutes, 126 s gives 3,
            // 31 s gives 1. More than 2 minutes uses the blue colour, otherwise the orange one.
            int second = realTimeBus.distanceTime;
            int minute = second / 60;
            String showTime;
            if (second <= 30) {
                mTvTimeUnit.setTextColor(mContext.getResources().getColor(R.color.yellow_FF5C32));
                mTvTimeUnit.setText("秒");
                mTvTime.setTextColor(mContext.getResources().getColor(R.color.yellow_FF5C32));
                showTime = "30";
            } else {
                if (second % 60 > 5) {
                    minute++;
                }
                if (minute > 2) {
                    mTvTime.setTextColor(mContext.getResources().getColor(R.color.FF1B6FFF));
                    mTvTimeUnit.setTextColor(mContext.getResources().getColor(R.color.FF1B6FFF));
                } else {
                    mTvTimeUnit.setTextColor(mContext.getResources().getColor(R.color.yellow_FF5C32));
                    mTvTime.setTextColor(mContext.getResources().getColor(R.color.yellow_FF5C32));
                }
                mTvTimeUnit.setText("分");
                showTime = minute + "";
            }
            mTvTimeUnit.setVisibility(View.VISIBLE);
            mSignal.setVisibility(View.VISIBLE);
            mTvTime.setText(showTime);
            StringBuilder sb = new StringBuilder();
            // One station away shows the will-arrive text without distance; any other count shows
            // the station count, "/" and the distance in kilometres.
            if (realTimeBus.distanceStations == 1) {
                sb.append(mContext.getString(R.string.will_arrive_in_time));
            } else {
                sb.append(mContext.getString(R.string.dis_by_station_count, realTimeBus.distanceStations));
            }

            if (realTimeBus.distanceStations != 1) {
                sb.append("/");
                sb.append(DistanceUitl.getDistanceKM(realTimeBus.distance));
            }
            mTvDistance.setVisibility(View.VISIBLE);
            // For 30 seconds or less minute is still 0, so distance and signal take the orange and
            // red styling.
            if (minute > 2) {
                mTvDistance.setTextColor(mContext.getResources().getColor(R.color.FF1B6FFF));
                mSignal.setImageResource(R.drawable.bg_elec_line_sigal_blue);
            } else {
                mTvDistance.setTextColor(mContext.getResources().getColor(R.color.yellow_FF5C32));
                mSignal.setImageResource(R.drawable.bg_elec_line_sigal_red);
            }
            mTvDistance.setText(sb.toString());
            //启动动画
            AnimationDrawable animationDrawable = (AnimationDrawable) mSignal.getDrawable();
            animationDrawable.start();
        }
        return bottomView;
    }

    /**
     * 等待发车
     */
    private View getWaitForSendItem(LinearLayout ll) {
        // Placeholder row with dashes for the time and the wait-for-start text, used when a line
        // has no real-time bus.
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_complete_real_time_item_wait, ll, false);
        TextView mTvTime = (TextView) view.findViewById(R.id.elec_line_simple_tv_time);
        TextView mTvDistance = (TextView) view.findViewById(R.id.elec_line_simple_tv_distance);
        mTvTime.setText("— —");
        mTvTime.setTextSize(13);
        mTvTime.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
        mTvDistance.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
        mTvDistance.setText(mContext.getString(R.string.wait_for_start));
        return view;
    }
}
