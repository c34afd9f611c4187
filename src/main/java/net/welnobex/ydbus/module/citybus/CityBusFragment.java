/*
 * Runs the map-based city bus home screen: it centres an AMap map on the chosen or located city,
 * asks the presenter for nearby buses, service areas, a message, banners and the operation range,
 * and shows the replies on the map, bottom sheet and banner pager. mCondition holds the city id
 * and coordinates that most presenter queries use. Camera moves, search events from doNotify and
 * the recentre button rewrite it and query again. Each operation-range reply decides whether
 * boarding stations come from the presenter's area list or an AMap POI search, and the first
 * station is snapped as mOnStation. Picking an end address then builds a Match and opens the
 * confirm screen. canRequest and isRefreshApi decide which camera moves start a new query.
 */
package net.welnobex.ydbus.module.citybus;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.bumptech.glide.Glide;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.AdvBean;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.behavior.AnchorBottomSheetBehavior;
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationFragment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.dialog.AllocateBusDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.citybus.bean.CityBusOrderBean;
import net.welnobex.ydbus.module.citybus.module.BuriedCityBusFragment;
import net.welnobex.ydbus.module.citybus.module.CityBusCondition;
import net.welnobex.ydbus.module.citybus.module.CityBusContract;
import net.welnobex.ydbus.module.citybus.module.CityBusPresenter;
import net.welnobex.ydbus.module.citybus.view.CitySearchView;
import net.welnobex.ydbus.module.index.adapter.ZoneViewPagerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * Acts both as the presenter's view, receiving the on… and show… callbacks below, and as the
 * listener for GaoDeSearchUtil POI results.
 */
public class CityBusFragment extends AppSmallBusLocationFragment<CityBusContract.ICityBusView, CityBusContract.ICityBusPresenter> implements CityBusContract.ICityBusView, GaoDeSearchUtil.StationSearchLisent {

    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.location_view)
    LocationView mLocationView;

    @BindView(R.id.iv_cur_location)
    TextView mCurLocationView;

    @BindView(R.id.banner_pager)
    ViewPager mBannerPager;

    @BindView(R.id.banner_indicator)
    LinePageIndicator mBannerIndicator;

    @BindView(R.id.layout_banner)
    View mBannerLy;

    @BindView(R.id.smallbus_bottom_sheet_nestrd)
    NestedScrollView mNestedScrollView;

    @BindView(R.id.layout_main_bottom)
    CitySearchView mBottomView;

    @BindView(R.id.citybus_information_view)
    InformationView mInformationView;

    @BindView(R.id.tv_order_count)
    TextView mOrderCountView;

    @BindView(R.id.layout_order_tip)
    RelativeLayout mLayoutOrderTip;

    String TAG = "CityBusFragment";
    /**
     * Cleared by the first fix with valid coordinates, so later fixes never move the camera.
     */
    private boolean isFirstOnLocationChanged = true;

    /**
     * Boarding stations from the presenter, sorted by distance; doNotify type 1101 reorders this
     * same list.
     */
    private List<Station> mStartStations;
    /**
     * Current snapped boarding station, or null when no station was found or the area is not
     * operating; setEndLocation refuses to continue while it is null.
     */
    private Station mOnStation;

    /**
     * Gate for camera-driven queries: closed while an operation-range request is pending, reopened
     * by station replies, failures or the 5-second timer in onCameraChangeFinish.
     */
    private boolean canRequest;
    private CityBusCondition mCondition = new CityBusCondition();

    /**
     * Static, so the most recent newInstance call sets it for every instance; it is forwarded to
     * CityConfirmActivity.
     */
    private static String sBizName;
    /**
     * Set by a search-start event so that the next searchNearestStation skips the coordinate POI
     * lookup once.
     */
    public boolean fromSearch;
    /**
     * Set by refreshApi so that the next camera-finish event, caused by its own camera animation,
     * is ignored.
     */
    private boolean isRefreshApi;
    private OperationCity mSelectedCity;
    private OperationCity mCurrentCity;
    /**
     * Latest operation-range reply, stored even when null; its areaNo tags stations and picks the
     * service area.
     */
    private CheckOperation mCheckOperation;
    private List<ServiceArea> mAreaList = new ArrayList<>();
    private GaoDeSearchUtil mGaoDeSearchUtil;

    /**
     * Kept from initData because the MapView only gets onCreate later, in initView.
     */
    private Bundle mSavedInstanceState;

    /***进行中行程***/
    private CityBusOrderBean mInProgressOrder;

    /**
     * Returns true when fine or coarse location is granted, as initView also accepts coarse.
     * Otherwise it shows the permission dialog, where one button retries the location request and
     * the other finishes the host activity.
     */
    private boolean CheckLocalPrimiss() {
        // The dialog appears only when both fine and coarse location are denied; either grant is
        // enough.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            DialogUitls.showSelectLocalPermission(mActivity,
                    v -> requestLocationWithCheck(),
                    v -> mActivity.finish());
            return false;
        }
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.citybus_fragment_main_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView needs this bundle to restore the map, so initData has to run first.
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // AMap's MapView must receive onCreate with the saved state before its map is used; the
        // lifecycle overrides below forward the other callbacks.
        mMapView.onCreate(mSavedInstanceState);
        boolean enableLocation = (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);

        initMap(mMapView, enableLocation);
        // Map setup still goes ahead without permission; the dialog only offers a retry or closes
        // the activity.
        if (!enableLocation) {
            DialogUitls.showSelectLocalPermission(mActivity,
                    v -> requestLocationWithCheck(),
                    v -> mActivity.finish());
        }
        mCurrentCity = App.getInstance().getCurrentCity();
        mSelectedCity = App.getInstance().getOperationCity();

        fromSearch = false;

        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);

        int screenWidth = AndroidUtils.getScreenWidth(mActivity);
        int screenHeight = AndroidUtils.dp2px(mActivity, 220.0F);
        // Places the camera target at half the screen width and 220 dp from the top, so the centre
        // stays above the bottom sheet.
        mAMap.setPointToCenter(screenWidth / 2, screenHeight);
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {

                LogUtils.d(TAG, "onMapLoaded -------");
                // The map is cleared on every load before the condition and camera are reset.
                mAMap.clear();

                LatLng latLng = App.getInstance().getLatLng();

                // A selected city that differs from the located one uses the city's stored centre;
                // otherwise the current city id and the device LatLng are used. isLocationCity
                // returns false when either city is null, so a selected city with no current city
                // takes the first branch.
                if (mSelectedCity != null && !isLocationCity(mSelectedCity, mCurrentCity)) {
                    mCondition.cityId = mSelectedCity.cityId;
                    mCondition.lat = mSelectedCity.lat;
                    mCondition.lng = mSelectedCity.lng;
                } else {
                    mCondition.cityId = mCurrentCity.cityId;
                    mCondition.lat = latLng.latitude;
                    mCondition.lng = latLng.longitude;
                }

                // Same test as above, so the camera goes to the same point the condition now
                // holds, at zoom 17.
                if (mSelectedCity != null && !isLocationCity(mSelectedCity, mCurrentCity)) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(mSelectedCity.lat,
                                    mSelectedCity.lng), 17));
                } else {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }

                refreshApi();
            }
        });

        mLocationView.setOnDesc("我在这里");
    }

    /**
     * True only when both cities exist and share a cityId; for example ids 5 and 5 give true,
     * while a null on either side gives false.
     */
    private boolean isLocationCity(OperationCity selectedCity, OperationCity currentCity) {

        if (selectedCity == null || currentCity == null) {
            return false;
        }
        return selectedCity.cityId == currentCity.cityId;

    }

    /**
     * The progress dialog shown here is dismissed in onQueryOperationSuccess or
     * onQueryOperationFail. isRefreshApi is set before the queries so the camera animation that
     * usually comes with a refresh does not start a second operation-range query.
     */
    private void refreshApi() {
        showProcessDialog(true);
        isRefreshApi = true;
        mPresenter.queryNearByBusList(mCondition);
        mPresenter.queryAreaList(mCondition);
        mPresenter.queryMSG(mCondition.cityId, 11);
        mPresenter.queryBannerInfoList(mCondition.cityId);
        mPresenter.queryOperationRange(mCondition);
    }

    @Override
    protected void lazyInitView(View view) {

    }

    @Override
    protected CityBusContract.ICityBusPresenter initPresenter() {
        return new CityBusPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void requestLocation() {
        if (mAMap != null) {
            // Only turns on the map's my-location layer; fixes arrive through onLocationChanged.
            mAMap.setMyLocationEnabled(true);
        }
    }


    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (loc != null) {
            // An AMapLocation error code of 0 marks a successful fix.
            if (loc.getErrorCode() == 0) {
                // Fixes where either coordinate is zero or negative are dropped and do not use up
                // the first-fix flag.
                if (loc.getLatitude() <= 0 || loc.getLongitude() <= 0) {
                    return;
                }
                if (isFirstOnLocationChanged) {
                    isFirstOnLocationChanged = false;
                    // The first fix recentres the map only when the selected city is the located
                    // city; otherwise the camera stays on the selected city's centre.
                    if (isLocationCity(mSelectedCity, mCurrentCity)) {
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(loc.getLatitude(),
                                        loc.getLongitude()), 17));
                    }
                }
            }
        }
    }


    /***
     * 高德POI搜索站点回调结果
     */
    @Override
    public void onPoiSearched(List<Station> stations) {

        // Reopens camera-driven queries even when the search returned null.
        canRequest = true;
        if (stations == null) {
            return;
        }
        // Puts a synthetic station at the condition's exact coordinates in front of the results,
        // named after the first result with a suffix and distance 0. For results [A, B] the list
        // becomes [A-suffix, A, B], and the synthetic entry is the one snapped. The caller's list
        // is changed in place.
        if (stations.size() > 0) {
            Station mapPoi = new Station();
            mapPoi.lng = mCondition.lng;
            mapPoi.lat = mCondition.lat;
            mapPoi.name = stations.get(0).name + "附近";
            mapPoi.distance = 0;
            mapPoi.stationName = stations.get(0).stationName + "附近";
            stations.add(0, mapPoi);
        }
        setNearStations(stations);
    }

    /**
     * Marks every station as an original, up and selected boarding point, then snaps the first
     * one. An empty list clears mOnStation, restarts the breathing animation at the current camera
     * target and passes the empty list to the marker method.
     */
    private void setNearStations(List<Station> stations) {

        canRequest = true;
        if (stations == null) {
            return;
        }

        if (stations.size() > 0) {
            for (Station station : stations) {
                station.operationEnum = StationOperationEnum.ORIGINAL;
                station.isUp = true;
                station.isSelected = true;
            }
            Station nearbyStation = stations.get(0);
            // Set before the camera animates to this same point, so onCameraChangeFinish finds
            // matching coordinates and does not query again.
            mCurCameraLatLng = new LatLng(nearbyStation.lat, nearbyStation.lng);
            setSnapNearestStation(nearbyStation, stations);
        } else {
            mOnStation = null;
            startBreatheAnimation(mAMap, mCurCameraLatLng);
            addNearestStationMarkers(stations);
        }
    }

    public void setSnapNearestStation(Station station, List<Station> stations) {
        // stationName must be non-null here; an empty one falls back to name.
        if (station.stationName.isEmpty()) {
            station.stationName = station.name;
        }
        addNearestStationMarkers(stations);
        // The block runs only when both truncated condition coordinates differ from the station's.
        // For example, condition lat 31.2345678 truncates to 31.234567; a station at 31.234567
        // matches, so the camera, description and mOnStation stay as they are even if the
        // longitudes differ. The station from setStartLocation shares the condition's coordinates,
        // so it is snapped only when truncation changes both of them.
        if (truncateSixDecimals(mCondition.lat) != station.lat && truncateSixDecimals(mCondition.lng) != station.lng) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(station.lat, station.lng)));
            // An operating area shows either the fixed description or the selected state,
            // depending on the app-wide recommend-station flag. A non-operating area shows the
            // operation details instead.
            if (mCheckOperation.isOperateStatus()) {
                if (App.getInstance().isEnableRecommendStation()) {
                    mLocationView.setOnDesc("我在这里");
                } else {
                    mLocationView.setSelectedDesc(true);
                }
            } else {
                mLocationView.setInOperation(mCheckOperation);
            }
            station.isSelected = true;
            mOnStation = station;
            // Hands the station to the bottom view after 500 ms; the null check skips the update
            // if the bound view field is null by then.
            mBottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBottomView != null && station != null) {
                        mBottomView.setOnStation(station);
                    }
                }
            }, 500);
        }
    }

    /**
     * Handles three targets: recentre on the device, coupons, and the in-progress order tip.
     */
    @OnClick({R.id.iv_cur_location, R.id.btn_smallbus_coupon, R.id.layout_order_tip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cur_location:
                if (!CheckLocalPrimiss()) {
                    return;
                }
                LatLng loc = App.getInstance().getLatLng();
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(loc));

                // Recentring resets the city to the located one and the coordinates to the device,
                // then refreshApi queries again. Its flag stops the recentre animation from
                // starting a duplicate query.
                mCondition.cityId = mCurrentCity.cityId;
                mCondition.lat = loc.latitude;
                mCondition.lng = loc.longitude;

                /****重新刷新数据***/
                refreshApi();
                break;
            case R.id.btn_smallbus_coupon:
                // When the login check returns false, nothing else happens here.
                if (!Actions.isLogin(mActivity)) {
                    return;
                }
                ShuttleCouponActivity.launch(mActivity);
                break;
            case R.id.layout_order_tip://订单提示
                if (!Actions.isLogin(mActivity)) {
                    return;
                }
                doProcessOrder();
                break;
        }
    }

    /**
     * Order status 1 opens the appointment screen with a boarding station built from the ticket's
     * start fields. Status 2 opens the ticket detail, and any other status or a null order does
     * nothing.
     */
    private void doProcessOrder() {
        //直接选择行程跳转

        if (mInProgressOrder != null) {
            if (mInProgressOrder.orderStatus == 1) {
                //约车
                CityBusOrderBean.CityTicket mIntercityCarpoolTicket = mInProgressOrder.intercityCarpoolTicket;
                if (mIntercityCarpoolTicket != null) {
                    Station onStation = new Station();
                    onStation.stationName = mIntercityCarpoolTicket.startName;
                    // The start coordinates are stored as text; Double.parseDouble throws if they
                    // are not numeric.
                    onStation.lat = Double.parseDouble(mIntercityCarpoolTicket.startLat);
                    onStation.lng = Double.parseDouble(mIntercityCarpoolTicket.startLon);
                    // The success tip is passed only when an operation reply has been received,
                    // otherwise null.
                    CityBusAppointActivity.launch(mActivity, mInProgressOrder.ticketId, onStation, mCheckOperation != null ? mCheckOperation.appointmentSuccessTip : null);
                }
            } else if (mInProgressOrder.orderStatus == 2) {//查看详情
                CityBusTicketDetailActivity.launch(getActivity(), mInProgressOrder.ticketId);
            }
        }
    }

    /**
     * Builds a Ticket from the order's times, adult count and start and end names, with no
     * children. The ticket id comes from mInProgressOrder, so that field must be non-null.
     */
    private void showAllocateBusFailedDialog(CityBusOrderBean.CityTicket order) {
        Ticket ticket = new Ticket();
        ticket.ticketId = mInProgressOrder.ticketId;
        ticket.chooseEarliestTime = order.departTime;
        ticket.chooseLatestTime = order.departTimeEnd;
        ticket.adultNum = order.adultNum;
        ticket.childrenNum = 0;
        Station onStation = new Station();
        onStation.stationName = order.startName;
        ticket.onStation = onStation;
        Station offStation = new Station();
        offStation.stationName = order.destinationName;
        ticket.offStation = offStation;
        new AllocateBusDialog(mActivity, ticket, 1).show();
    }

    //定义timer
    private int mSelectCurrent;
    private Timer mTimer;

    /**
     * Milliseconds used both as the first delay and as the period, one page every 5 seconds.
     */
    private int TIME = 5 * 1000;

    private void initAdvPagerView(List<AdvBean> banneList) {
        // A null or empty list hides the whole banner area.
        if (banneList == null || banneList.size() == 0) {
            mBannerLy.setVisibility(View.GONE);
            return;
        }
        mBannerLy.setVisibility(View.VISIBLE);
        ArrayList<View> views = new ArrayList<View>();
        //填充网络图片……
        for (int i = 0; i < banneList.size(); i++) {
            AdvBean mAdvBean = banneList.get(i);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_citybus_adv_layout, null);
            ImageView imageView = view.findViewById(R.id.item_img);
            // Images load through the application context, not this fragment.
            Glide.with(App.Instance()).asBitmap().load(mAdvBean.imgUrl).into(imageView);
            // A tap passes the banner's title, url, content and image to SystemUtil as a
            // ShareContent.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareContent content = new ShareContent();
                    content.title = mAdvBean.title;
                    content.url = mAdvBean.url;
                    content.content = mAdvBean.content;
                    content.imageUrl = mAdvBean.imgUrl;
                    SystemUtil.processLaunchOuterEvent(getActivity(), content);
                }
            });
            views.add(view);
        }

        final ZoneViewPagerAdapter adapter = new ZoneViewPagerAdapter(views);
        mBannerPager.setAdapter(adapter);
        // The indicator and auto-scroll start only with two or more pages.
        if (views.size() > 1) {
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setViewPager(mBannerPager);
            // The timer is created only once per fragment. Later banner lists reuse it, and the
            // task reads the current adapter's page count.
            if (mTimer == null) {
                mSelectCurrent = 0;
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so the page change is
                        // posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            // UI thread
                            @Override
                            public void run() {
                                // With 3 pages the index steps 0→1→2→3; 3 equals the count, so it
                                // wraps to 0 and page 0 is shown. If a smaller list replaced the
                                // adapter and the index jumps past the count (4 with 3 pages), it
                                // resets to 0 without moving, and the next tick shows page 1.
                                mSelectCurrent++;
                                int count = mBannerPager.getAdapter().getCount();
                                if (mSelectCurrent <= count) {
                                    if (mSelectCurrent == count) {
                                        mSelectCurrent = 0;
                                    }
                                    mBannerPager.setCurrentItem(mSelectCurrent);
                                } else {
                                    mSelectCurrent = 0;
                                }
                            }
                        });
                    }
                }, TIME, TIME);
            }
        }
    }

    @Override
    public void onStationClick(Station station) {

    }

    public static Fragment newInstance() {
        // Clears the static business name set by any earlier call; the arguments bundle is empty.
        sBizName = null;
        Fragment fragment = new CityBusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance(@Nullable String bizName) {
        // Every instance uses this value until the next newInstance call.
        sBizName = bizName;
        Fragment fragment = new CityBusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // Reports the page start; onPause reports the matching end.
        BuriedCityBusFragment.upLoadStartPage(mActivity);
        LogUtils.d("doNotify", "  isLogin = " + Actions.isLogin());
        // Queries in-progress orders on every resume while logged in, so the order tip is
        // refreshed on return from other screens.
        if (Actions.isLogin()) {//订单查询
            mPresenter.queryInProgressOrders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BuriedCityBusFragment.upLoadEndPage(mActivity);
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The banner timer is cancelled before the map is destroyed; the null makes a later banner
        // list create a new timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStationListFailed(String msg) {
        // A failed station query only reopens camera-driven queries; stations and markers stay as
        // they are.
        canRequest = true;
    }

    @Override
    public void onPoiStationListSuccess(List<Station> stations) {
        canRequest = true;
        if (!stations.isEmpty()) {
            for (Station station : stations) {
                // Distances are measured from the condition's coordinates, not from the device.
                station.distance = DistanceUitl.getDistanceBetween(mCondition.lat, mCondition.lng, station.lat, station.lng);
            }
            // The difference is cast to int and truncated toward zero, so two distances less than
            // one unit apart compare equal; for example 12.3 and 12.9 give 0.
            stations.sort((o1, o2) -> (int) (o1.distance - o2.distance));
            setStartStations(stations);
        }
    }

    /**
     * Stores the list, gives it to the bottom view, then snaps its first entry as the boarding
     * station.
     */
    private void setStartStations(List<Station> stations) {
        mStartStations = stations;
        mBottomView.setStartStations(stations);
        setNearStations(stations);
    }

    @Override
    public void onQueryOperationSuccess(CheckOperation operation) {
        // Closes the dialog opened by refreshApi or a camera move, and stores the reply even when
        // it is null.
        dismissProcessDialog();
        mCheckOperation = operation;
        if (operation == null) {
            return;
        }
        // The rest runs 500 ms later on the bottom view's queue and stops if the view field is
        // null by then.
        mBottomView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBottomView == null) {
                    return;
                }
                mBottomView.checkStartOperation(operation);
                LogUtils.d("searchNearestStation", "*******inOperationRange = " + operation.inOperationRange + "  " + operation.isOperateStatus());

                if (operation.isOperateStatus()) {
                    mLocationView.setDescView(operation, mBottomView.getOperationTimeType(), mBottomView.getOperationRangeType());
                } else {
                    // A non-operating area clears the boarding station and switches the bottom
                    // view to its stopped state.
                    mOnStation = null;
                    mBottomView.setStopOperation();
                    mLocationView.setInOperation(operation);
                }

                // Outside the range, the gate reopens and any ranker overlay is emptied and
                // destroyed. Type 1 loads the area's station list from the presenter; any other
                // type searches nearby POIs by coordinates.
                if (!operation.inOperationRange) {
                    canRequest = true;
                    mOnStation = null;
                    if (mRankerOverlay != null) {
                        mRankerOverlay.restData(new ArrayList<>());
                        mRankerOverlay.onDestroy();
                    }
                } else if (operation.onStationType == 1) {
                    queryPoiStationList(operation.areaNo);
                } else {
                    searchNearestStation();
                }
            }
        }, 500);
    }

    private void queryPoiStationList(int areaId) {
        mPresenter.queryPoiStationList(mCondition.cityId, areaId);
    }

    private void searchNearestStation() {
        // Uses the fromSearch flag once and always clears it afterwards; nearby buses are queried
        // again in both cases.
        if (!fromSearch) {//非搜索列表选择时，根据经纬度查询附近站点
            mGaoDeSearchUtil.searchPoiByKey(mCondition.cityName, mCondition.lat, mCondition.lng, 2);//经纬度反查最近站点
        }
        fromSearch = false;
        canRequest = true;
        mPresenter.queryNearByBusList(mCondition);
    }

    @Override
    public void onQueryOperationFail(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, error);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Three early exits: the first finish after refreshApi, which reopens the gate; a target
        // equal to the last stored one; and a closed gate or fast repeat.
        if (cameraPosition != null && cameraPosition.target != null) {
            if (isRefreshApi) {
                isRefreshApi = false;
                canRequest = true;
                return;
            }

            if (mCurCameraLatLng != null) {
                if (mCurCameraLatLng.latitude == cameraPosition.target.latitude && mCurCameraLatLng.longitude == cameraPosition.target.longitude) {
                    return;
                }
            }

            LogUtils.d("onCameraChangeFinish", "fromSearch = " + fromSearch + "   canRequest = " + canRequest);

            // Stored even when no query is sent, so the next finish at the same spot exits early.
            mCurCameraLatLng = cameraPosition.target;
            if (canRequest) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                startBreatheAnimation(mAMap, mCurCameraLatLng);
                canRequest = false;
                // Only the coordinates change; the city id stays as it was, so panning into
                // another city still queries with the old id.
                mCondition.lat = mCurCameraLatLng.latitude;
                mCondition.lng = mCurCameraLatLng.longitude;
                showProcessDialog(true);
                mPresenter.queryOperationRange(mCondition);
                // Reopens the gate after 5 seconds even if no reply arrived, so one lost request
                // does not block camera queries for good.
                mBottomView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canRequest = true;
                    }
                }, 5 * 1000);
            }
        }
    }

    /**
     * Never set back to true here, so only the first end-point search calls setOff.
     */
    private boolean isSetOffTrueFirst = true;

    public void setOffTrue() {
        if (isSetOffTrueFirst) {
            mLocationView.setOff(true);
        }
        isSetOffTrueFirst = false;
    }


    /***
     * 首航入口搜索地址
     **/
    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        final int type = event.getType();
        // The event is handled later through the fragment's handler; each branch swallows any
        // exception, such as an extra of the wrong type, and does nothing.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (type == 1100) {//搜索起点
                    mStationOperation = StationOperationEnum.ORIGINAL;
                    try {
                        // The gate is closed before the camera jump; setNearStations reopens it
                        // after storing the same point as mCurCameraLatLng, so that jump starts no
                        // query.
                        fromSearch = true;
                        canRequest = false;
                        LogUtils.d("doNotify", "  fromSearch = " + fromSearch);
                        Address startLocation = (Address) event.getExtra();
                        setStartLocation(startLocation);
                    } catch (Exception e) {

                    }
                } else if (type == 1200) {//搜索终点
                    try {
                        setOffTrue();
                        Address endAddress = (Address) event.getExtra();
                        setEndLocation(endAddress);
                    } catch (Exception e) {

                    }
                } else if (type == 1101) {//选择起点列表中的站点
                    try {
                        int index = (int) event.getExtra();
                        // Moves the chosen station to the front and snaps it; for [A, B, C] and
                        // index 2 the list becomes [C, A, B]. A bad index or a null list throws
                        // and is ignored.
                        Station station = mStartStations.remove(index);
                        mStartStations.add(0, station);
                        setStartStations(mStartStations);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * A null address is ignored. The camera jumps with no animation at zoom 17, and the address
     * becomes the single boarding station passed to setNearStations.
     */
    private void setStartLocation(Address startLocation) {
        if (startLocation == null) {
            return;
        }
        // The condition is set first, so the snap check in setSnapNearestStation compares the
        // address with itself.
        mCondition.lat = startLocation.lat;
        mCondition.lng = startLocation.lng;

        if (mAMap != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(startLocation.lat, startLocation.lng), 17));
        }

        Station station = new Station();
        station.lat = startLocation.lat;
        station.lng = startLocation.lng;
        station.name = station.stationName = startLocation.name;
        station.stationType = 3;
        station.operationEnum = StationOperationEnum.ORIGINAL;
        station.stationId = startLocation.stationId;

        List<Station> stations = new ArrayList<>();
        stations.add(station);
        setNearStations(stations);
    }

    private void setEndLocation(Address endAddress) {
        // An end point can only be confirmed after a boarding station was snapped. mCheckOperation
        // and the address must also be non-null, since its areaNo tags both stations.
        if (mOnStation == null || mCheckOperation == null || endAddress == null) {
            ToastUtils.showToastCenter(mActivity, "站点信息返回有误，请重新再选择");
            return;
        }

        // Both stations get the reply's areaNo before the Match is built.
        mOnStation.areaId = mCheckOperation.areaNo;
        mOnStation.operationEnum = StationOperationEnum.ORIGINAL;

        Station offStation = new Station();

        offStation.lat = endAddress.lat;
        offStation.lng = endAddress.lng;
        offStation.stationName = endAddress.name;
        offStation.stationType = 3;
        offStation.name = endAddress.name;
        offStation.operationEnum = StationOperationEnum.DESTINATION;
        offStation.stationId = endAddress.stationId;
        offStation.areaId = mCheckOperation.areaNo;


        Match match = new Match();
        if (mOnStation != null) {
            match.startName = mOnStation.name;
        }
        match.endName = endAddress.name;
        match.onStation = mOnStation;
        match.offStation = offStation;
        // The Match always starts with one passenger.
        match.passengerNum = 1;

        // 取最后一个与当前运营区域编号相同的服务区
        ServiceArea targetArea = null;
        // If no area has this id, null is passed as the service area.
        for (ServiceArea area : mAreaList) {
            if (area.areaId == mCheckOperation.areaNo) {
                targetArea = area;
            }
        }
        CityConfirmActivity.launch(mActivity, match, targetArea, mCheckOperation, false, sBizName);
    }

    @Override
    public void onBusList(List<Bus> busList) {
        // A null list is ignored and existing bus markers stay.
        if (busList != null)
            addMarkers(mAMap, busList);
    }


    /**
     * Truncates toward zero, not rounds: 31.2345678 → 31234567.8 → 31234567 → 31.234567, and
     * -1.0000005 becomes -1.0. The multiplication can land just under a whole number and drop the
     * last digit.
     */
    public static double truncateSixDecimals(final double value) {
        // 将double值乘以1000000后转为long类型，即保留6位小数
        long temp = (long) (value * 1000000);
        // 将long类型转为double类型
        return (double) temp / 1000000;
    }

    @Override
    public void onQueryServiceAreaSuccess(List<ServiceArea> areaList) {
        // A null reply keeps the previous areas; otherwise the list is replaced and drawn.
        if (areaList != null) {
            mAreaList = areaList;
            drawServiceArea(mAreaList);
        }
    }

    public Polygon polygon;

    @Override
    public void showMsg(ShuttleMessage shuttleMessage) {

        // A null message hides the information view; otherwise it is shown with the new text.
        if (shuttleMessage == null) {
            mInformationView.setVisibility(View.GONE);
        } else {
            mInformationView.setVisibility(View.VISIBLE);
            mInformationView.setMessage(shuttleMessage);
        }

    }

    @Override
    public void showBannerInfoListSuccess(HomeBannerBean banner) {
        // Banners open the sheet at its anchor point; no banners leave it collapsed. An empty list
        // does not call initAdvPagerView, so the banner layout is not hidden here.
        if (banner.intercity_carpool_index != null && banner.intercity_carpool_index.size() != 0) {
            initAdvPagerView(banner.intercity_carpool_index);
            initScrollViewSetting(true);
        } else {
            initScrollViewSetting(false);
        }

    }

    /**
     * 初始化BottomSheet的事件监听
     */
    private void initScrollViewSetting(boolean isShowBanner) {

        int initstate;

        final AnchorBottomSheetBehavior anchorBottomSheetBehavior = AnchorBottomSheetBehavior.from(mNestedScrollView, false);
        anchorBottomSheetBehavior.setIsTouchMin();

        final double rate;
        // Screens of 480 dpi or more keep 80% of the height; others keep 85%.
        int d = AndroidUtils.getDensityDpi(mActivity);
        if (d >= 480) {
            rate = 0.8;
        } else {
            rate = 0.85;
        }

        // Uses the dpi value as a dp size. At 480 dpi, if dp2px gives 1440 px, 1440 × 0.8 = 1152,
        // so on a 2340 px screen the anchor is 1188 px.
        int mMapHeight = AndroidUtils.dp2px(mActivity, d);
        int screenHeight = AndroidUtils.getScreenHeight(mActivity);
        int anchorPoint = screenHeight - (int) (mMapHeight * rate);

        LogUtils.d("initScrollViewSetting", AndroidUtils.getScreenHeight(mActivity) + "  mDensity = " + d + " ----  anchorpoint = " + anchorPoint);

        if (isShowBanner) {
            initstate = AnchorBottomSheetBehavior.STATE_ANCHOR_POINT;
        } else {
            initstate = AnchorBottomSheetBehavior.STATE_COLLAPSED;
        }

        anchorBottomSheetBehavior.setAnchorPoint(anchorPoint);

        // Each call adds another callback, and these callbacks do nothing.
        anchorBottomSheetBehavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        //设置初始状态
        anchorBottomSheetBehavior.setState(initstate);
    }

    @Override//首航行程查询
    public void onInProgressOrder(CityBusOrderBean orderBean) {
        // Stored for the tip's click handler before the tip is redrawn.
        mInProgressOrder = orderBean;
        doInProgressOrder(orderBean);
    }

    private void doInProgressOrder(CityBusOrderBean orderBean) {
        // A count of zero or less hides the tip.
        if (orderBean.inProgressOrderNum > 0) {
            mLayoutOrderTip.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(orderBean.inProgressOrderNum + "个进行中的行程");
            // The red span covers the count's digits plus the next four characters; for 12 it runs
            // from 0 to 6.
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 0, String.valueOf(orderBean.inProgressOrderNum).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体颜色
            mOrderCountView.setText(ss);
        } else {
            mLayoutOrderTip.setVisibility(View.GONE);
        }
    }

}
