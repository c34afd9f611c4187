/*
 * Drives the home screen: a map whose centre picks a start station, a bottom sheet with a menu
 * grid and banner, and start and destination fields. initView sets up the map and requests home
 * data and messages; showMassIndexInit builds the menu pages and banner and fixes the sheet's
 * anchor. Finished camera moves and the location button send the shared mCondition to
 * queryLocation. showLocationAddress then either recentres on the nearest station or, for a start
 * or destination tap, opens SearchActivity. The isCameraChangeFinished and isSelectedAddress flags
 * keep camera moves caused by a station tap or a chosen start address from starting another
 * lookup.
 */
package net.welnobex.ydbus.module.index;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppRouteLocationFragment;
import net.welnobex.ydbus.bean.apibean.shuttle.MassIndexInit;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBannerInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMenuInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.behavior.AnchorBottomSheetBehavior;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.company.line.CompanyLineActivity;
import net.welnobex.ydbus.module.company.main.CompanyActivity;
import net.welnobex.ydbus.module.index.adapter.ZoneViewPagerAdapter;
import net.welnobex.ydbus.module.index.search.IndexLineSearchActivity;
import net.welnobex.ydbus.module.index.view.LocationView;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.bus.main.ShuttleBusBannerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.ShuttleBusFunctionalZoneAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.utils.ResourceUtil;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */

public class IndexHomeFragment extends AppRouteLocationFragment<IndexHomeContract.IIndexView, IndexHomeContract.IIndexPresenter>
        implements IndexHomeContract.IIndexView {
    @BindView(R.id.home_coordinatorlayout)
    CoordinatorLayout mHomeLy;
    @BindView(R.id.map)
    TextureMapView mMapView;
    @BindView(R.id.information_view)
    InformationView mInformationView;
    @BindView(R.id.indexhome_bottom_sheet_nestrd)
    NestedScrollView designNestedScrollView;
    @BindView(R.id.banner_indicator)
    CirclePageIndicator mBannerIndicator;
    @BindView(R.id.banner_pager)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.layout_banner)
    View bannerLayout;
    @BindView(R.id.zone_viewpager)
    ViewPager zoneViewPager;
    @BindView(R.id.zone_viewpager_indicator)
    LinePageIndicator linePageIndicator;
    @BindView(R.id.location_view)
    LocationView locationView;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_off_address)
    TextView tvoffAddress;
    /**
     * Current start point, set from a station selection or a start search result; passed as the
     * origin when a destination result comes back.
     */
    private ShuttleAddress startAddress;

    private ZoneViewPagerAdapter zoneViewPagerAdapter;
    /**
     * Page views shared with zoneViewPagerAdapter: initFunctionalZone clears and refills this same
     * list and then notifies the adapter, so the list instance must not be replaced.
     */
    private List<View> views = new ArrayList<>();


    /**
     * Only the first of a GPS fix or a station selection zooms to mZOOM; later moves keep the
     * user's zoom.
     */
    boolean isFirstLocation = true;
    /**
     * Gate for location lookups: closed when a lookup or a station tap starts, reopened when
     * results or a failure arrive or one second after setSelectStation moves the camera. While
     * closed, camera moves and the location button send no query.
     */
    boolean isCameraChangeFinished = true;
    private float mZOOM = 19.5f;
    /**
     * One mutable request object reused for every presenter call; each caller overwrites lat, lng
     * and the flags it needs.
     */
    private IndexCondition mCondition = new IndexCondition();

    //当前定位地点
    private LatLng mCurLatLng;
    //查询到选中list站点时的名字
    private String mSelectStationName;
    /**
     * Filled only when a lookup came from a start or destination tap, then handed to
     * SearchActivity and later to IndexLineSearchActivity.
     */
    private LocationInfo mLocationInfo = new LocationInfo();

    public static Fragment newInstance() {
        return new IndexHomeFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_index_main_fragment_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fragment's arguments, not a saved state bundle, are given to the map's onCreate.
        Bundle savedInstanceState = getArguments();
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        tvoffAddress.getPaint().setFakeBoldText(true);
        tvoffAddress.setText("输入您的目的地");
        // Places the camera target at half the screen width and 206dp from the top, so the target
        // read in onCameraChangeFinish is that point rather than the view's middle.
        mAMap.setPointToCenter(AndroidUtils.getScreenWidth(mActivity) / 2, AndroidUtils.dp2px(mActivity, (float) 206));
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });

        // Must run before showMassIndexInit can arrive, because initFunctionalZone notifies the
        // adapter created here.
        initFunctionView();
        showEmergencyView();
        // Results arrive in showMassIndexInit or onMassIndexInitError, and in showMsg.
        mPresenter.massIndexInit(mCondition);
        mPresenter.msg(mCondition);
    }

    @Override
    protected void lazyInitView(View view) {

    }

    @Override
    protected String getPageTitle() {
        return "首页";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Handles a station found or tapped. For a map-driven lookup it makes the station the start
     * point and centres the camera on it; for a start or destination tap it copies the station
     * into mLocationInfo and opens SearchActivity with the matching request code.
     */
    private void setSelectStation(ShuttleAddress address) {
        if (!mCondition.isCurrentLocation) {
            LatLng mLng = new LatLng(address.lat, address.lng);
            // Same station as last time: only recentre, leaving the start text unchanged.
            if (!TextUtils.isEmpty(mSelectStationName) && mSelectStationName.equals(address.name)) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(mLng));
            } else {
                mSelectStationName = address.name;
                setStartAddress(address);
                // The first placement also zooms to mZOOM (19.5); later ones keep the current
                // zoom.
                if (isFirstLocation) {
                    isFirstLocation = false;
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLng, mZOOM));
                } else {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(mLng));
                }
            }
            // Reopens the lookup gate after 1000 ms, so after a station tap the camera move
            // started here finishes without sending a query.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCameraChangeFinished = true;
                }
            }, 1000);
        } else {
            mLocationInfo.latitude = address.lat;
            mLocationInfo.longitude = address.lng;
            mLocationInfo.locationDesc = address.district;
            mLocationInfo.locationName = address.name;
            mLocationInfo.cityName = address.cityName;
            // isStart was set by toSearchAddress: true for the start field, false for the
            // destination field.
            if (mCondition.isStart) {
                SearchActivity.launch(this, mLocationInfo, RequestCode.Type_SEARCH_INDEX_START);
            } else {
                SearchActivity.launch(this, mLocationInfo, RequestCode.TYPE_SEARCH_INDEX_END);
            }
        }
    }

    private void setStartAddress(ShuttleAddress address) {
        this.startAddress = address;
        // The prefix plus its space is two characters, so both spans start at index 2 and cover
        // only the name; a 3-character name gives length 5 and spans from 2 to 5.
        String text = "从 " + address.name;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF03B57E), 2, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvStartAddress.setText(spannableString);
        locationView.setDesc(address.name);
    }

    /**
     * 没有紧急情况
     */
    private void showEmergencyView() {
        // The information panel starts with an empty ShuttleMessage until showMsg supplies one.
        ShuttleMessage message = new ShuttleMessage();
        mInformationView.setMessage(message);
    }


    private void initFunctionView() {

        zoneViewPagerAdapter = new ZoneViewPagerAdapter(views);
        zoneViewPager.setAdapter(zoneViewPagerAdapter);
    }

    /**
     * 初始化功能区
     *
     * @param menuInfoList
     */
    private void initFunctionalZone(List<ShuttleMenuInfo> menuInfoList) {
        //viewpage的页数
        int pageCount = (int) Math.ceil(menuInfoList.size() * 1.0 / 5);
        // Pages hold five items each: pageCount = ceil(size / 5), so 7 items give 2 pages, items
        // 0–4 on the first and the rest on the second. Old pages are dropped first so repeated
        // calls do not append.
        views.clear();

        //page
        for (int pageSize = 0; pageSize < pageCount; pageSize++) {
            //区域
            View viewpagerItem = LayoutInflater.from(mActivity).inflate(R.layout.fun_viewpager_item_ui, null);
            RecyclerView recyclerView = viewpagerItem.findViewById(R.id.recyclerView);
            // Five columns, matching the five items per page.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, 5);
            linearLayoutManager.setSmoothScrollbarEnabled(true);

            //获取不同页面的数据
            List<ShuttleMenuInfo> pageMenuInfos = new ArrayList<>();
            // Page 0 takes at most the first five items; later pages take everything from pageSize
            // * 5 to the end, which with the at most ten items showMassIndexInit passes is items 5
            // to the end.
            if (pageSize == 0) {
                if (menuInfoList.size() <= 5) {
                    pageMenuInfos.addAll(menuInfoList.subList(pageSize * 5, menuInfoList.size()));
                } else {
                    pageMenuInfos.addAll(menuInfoList.subList(pageSize * 5, 5));
                }
            } else {
                pageMenuInfos.addAll(menuInfoList.subList(pageSize * 5, menuInfoList.size()));
            }

            //设置适配器
            ShuttleBusFunctionalZoneAdapter mAdapter = new ShuttleBusFunctionalZoneAdapter(pageMenuInfos);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int locatonRank) {

                    // locatonRank indexes this page's own list, not the full menu.
                    ShuttleMenuInfo menuInfo = pageMenuInfos.get(locatonRank);

                    // Items without a URL do nothing; a /myCompany URL asks the presenter for the
                    // user's enterprise rights, answered in showCheckEnterpriseUserSuccess.
                    if (TextUtils.isEmpty(menuInfo.url)) {
                        return;
                    } else if (menuInfo.url.contains("/myCompany")) {
                        mPresenter.QueryCheckEnterpriseUser(mCondition);
                        return;
                    } else {
                        ShareContent shareContent = new ShareContent();
                        shareContent.title = menuInfo.title;
                        shareContent.url = menuInfo.url;
                        shareContent.content = menuInfo.content;
                        shareContent.imageUrl = menuInfo.imgUrl;

                        if (TextUtils.isEmpty(shareContent.url)) {
                            return;
                        }

                        Uri uri = Uri.parse(shareContent.url);
                        Log.d("lgq", "processLaunchOuterEvent: "+uri.toString());
                        // An app-scheme link with path /tab switches the bottom tab by posting its
                        // trimmed bizType on the EventBus; any other link goes to
                        // SystemUtil.processLaunchOuterEvent with the share content.
                        if (uri.getScheme().equals("ydbus") && "/tab".equals(uri.getPath())) {
                            String type = uri.getQueryParameter("bizType").trim();
                            EventBus.getDefault().post(new EventType(EventType.TYPE_SWITCH_TAB_BY_BIZ_TYPE, type));
                        } else {
                            SystemUtil.processLaunchOuterEvent(mActivity, shareContent);
                        }
                    }

                }
            });

            views.add(viewpagerItem);
        }


        // A single page hides the line indicator; more pages bind it to the pager.
        if (pageCount == 1) {
            linePageIndicator.setVisibility(View.GONE);
        } else {
            linePageIndicator.setVisibility(View.VISIBLE);
            linePageIndicator.setViewPager(zoneViewPager);
        }

        // Forwards page selections so the line indicator follows swipes.
        zoneViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                linePageIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tells the adapter that the shared views list was rebuilt.
        zoneViewPagerAdapter.notifyDataSetChanged();

    }


    /**
     * 设置高值区跟广告栏的高度和背景
     *
     * @param isShowBanner
     */
    private void initScrollViewSetting(boolean isShowBanner) {
        // Sets the sheet's anchor from screen height and peek height, then opens the sheet.
        AnchorBottomSheetBehavior bottomSheetBehavior = (AnchorBottomSheetBehavior) AnchorBottomSheetBehavior.from(designNestedScrollView, false);
        bottomSheetBehavior.setIsTouchMin();

        int androidNavigationBarHeight = AndroidUtils.getScreenHeight(mActivity);
        //peekheight高值区展示高度
        int bottomSheetBehaviorPeekHeight = bottomSheetBehavior.getPeekHeight();

        // Anchor = androidNavigationBarHeight − peek height − dp2px(245). Without a banner, dp2px(120) is
        // added back, so the sheet uses the banner's space.
        int anchoHeight = 0;
        //锚点高度
        anchoHeight = androidNavigationBarHeight - bottomSheetBehaviorPeekHeight - AndroidUtils.dp2px(mActivity, 245);
        //如果广告栏不显示，锚点加上广告栏高度
        anchoHeight = isShowBanner ? anchoHeight : anchoHeight + AndroidUtils.dp2px(mActivity, 120);
        // Example at density 3 with a 2000 px screen and 300 px peek: 2000 − 300 − 735 = 965 with
        // the banner, and 965 + 360 = 1325 without it.
        bottomSheetBehavior.setAnchorPoint(anchoHeight);

        bottomSheetBehavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only states 3 and 5 are recorded in mBehaviorState; other states leave it
                // unchanged.
                switch (newState) {
                    case 3:
                        //展开
                        mBehaviorState = newState;
                        break;
                    case 5:
                        // 隐藏
                        mBehaviorState = newState;
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Each call reopens the sheet in state 3, including after an init error.
        mBehaviorState = 3;
        bottomSheetBehavior.setState(3);

    }

    private void initBannerView(List<ShuttleBannerInfo> bannerInfoList) {
        // A single banner neither auto-scrolls nor shows dots; two or more scroll and get a bound
        // indicator.
        bannerLayout.setVisibility(View.VISIBLE);
        ShuttleBusBannerAdapter bannerAdapter = new ShuttleBusBannerAdapter(mActivity, bannerInfoList);
        mBannerPager.setAdapter(bannerAdapter);
        if (bannerInfoList.size() == 1) {
            mBannerPager.stopAutoScroll();
            mBannerIndicator.setVisibility(View.GONE);
        } else {
            mBannerPager.startAutoScroll();
            mBannerIndicator.setVisibility(View.VISIBLE);
            //添加指示器
            mBannerIndicator.setViewPager(mBannerPager);
        }
    }

    @Override
    public void onStationClick(Station station) {
        // Closes the lookup gate so the camera move to the tapped station sends no query until the
        // delayed reset in setSelectStation.
        isCameraChangeFinished = false;
        ShuttleAddress address = new ShuttleAddress();
        address.lat = station.lat;
        address.lng = station.lng;
        address.district = station.alias;
        address.name = station.stationName;
        address.cityName = station.cityName;
        address.addressId = station.stationId;
        // Forces the map branch of setSelectStation, so the tapped station becomes the start
        // point.
        mCondition.isCurrentLocation = false;
        setSelectStation(address);
    }

    @Override
    public void showCheckEnterpriseUserSuccess(ShuttleEnterprise data) {
        // A null result opens the company screen instead of its line screen.
        if (data != null) {
            CompanyLineActivity.launch(mActivity, data);
        } else {
            CompanyActivity.launch(mActivity);
        }
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, message);
    }


    @Override
    public void showLocationAddress(List<ShuttleAddress> stations) {
        LogUtils.d("showLocationAddress", "stations size = " + stations.size());
        isCameraChangeFinished = true;

        if (stations.size() > 0) {
            ShuttleAddress address = stations.get(0);
            if (stations.size() > 3) {
                addNearestStationMarkers(stations.subList(0, 3));
            } else {
                addNearestStationMarkers(stations);
            }
            //显示选择地点，添加到地图站点
            setSelectStation(address);

        } else {
            // With no stations, only a start-field tap opens SearchActivity, with no location
            // info; a destination tap or a map move does nothing further.
            if (mCondition.isCurrentLocation && mCondition.isStart) {
                SearchActivity.launch(this, null, RequestCode.Type_SEARCH_INDEX_START);
            }
        }
    }

    @Override
    public void showLocationAddressFailed(String msg) {
        LogUtils.d("showLocationAddress", "showLocationAddressFailed ------- ( ");
        // Both start labels prompt for a start point, and the reopened gate lets the next camera
        // move retry.
        locationView.setDesc("请选择起点");
        tvStartAddress.setText("请选择起点");
        isCameraChangeFinished = true;
    }

    @Override
    protected IndexHomeContract.IIndexPresenter initPresenter() {
        return new IndexHomePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes expect a ShuttleAddress under the extra key data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.Type_SEARCH_INDEX_START) {
                ShuttleAddress serializable = (ShuttleAddress) data.getSerializableExtra("data");
                setStartAddress(serializable);
                // Marks the coming camera move as caused by this result, so onCameraChangeFinish
                // skips its lookup once and the chosen address stays the start.
                isSelectedAddress = true;
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(serializable.lat, serializable.lng)));
            }
            if (requestCode == RequestCode.TYPE_SEARCH_INDEX_END) {
                ShuttleAddress serializable = (ShuttleAddress) data.getSerializableExtra("data");
                // Opens the line search with the current startAddress as origin, the returned
                // address as destination and mLocationInfo from the last start or destination
                // lookup.
                IndexLineSearchActivity.launch(mActivity, startAddress, serializable, mLocationInfo);
            }
        }
    }

    /**
     * Set only by a start-address result; consumed and reset by the next onCameraChangeFinish.
     */
    private boolean isSelectedAddress = false;//判断是否为顶部选点移动地图

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes with latitude or longitude at or below zero, such as 0,0, are ignored.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Only the first accepted fix moves the camera, and only if no station selection has used
        // the first zoom.
        if (isFirstLocation) {
            isFirstLocation = false;
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mZOOM));
        }
    }

    /**
     * Two cities match when both are non-null and have equal cityId; either null gives false.
     */
    private boolean isLocationCity(OperationCity selectedCity, OperationCity currentCity) {
        if (selectedCity == null || currentCity == null) {
            return false;
        } else {
            return selectedCity.cityId == currentCity.cityId;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Coordinates are stored before the skip check, so even a skipped move updates the
        // condition.
        onCameraFinish(cameraPosition);
        mCondition.lat = cameraPosition.target.latitude;
        mCondition.lng = cameraPosition.target.longitude;

        if (isSelectedAddress) {
            isSelectedAddress = false;
            return;
        }

        // The gate blocks further lookups until results, a failure or the delayed reset reopen it.
        if (isCameraChangeFinished) {
            mCondition.isCurrentLocation = false;
            isCameraChangeFinished = false;
            mPresenter.queryLocation(mCondition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop before the map pauses; onResume restarts them after the map
        // resumes.
        deactivate();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        activate();
    }

    @Override
    public void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onDestroy();
            // Nulling the view makes onSaveInstanceState skip the map after it is destroyed.
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
            mMapView.onSaveInstanceState(outState);
        }
    }

    @OnClick({R.id.iv_cur_location, R.id.layout_start_address, R.id.tv_off_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_start_address:
                toSearchAddress(true);
                break;
            case R.id.tv_off_address:
                toSearchAddress(false);
                break;
            case R.id.iv_cur_location:
                //尚未定位成功
                if (mCurLatLng == null) {
                    break;
                }
                // Queries stations near the GPS fix without moving the camera here; the camera
                // moves only when showLocationAddress selects a station. The coordinates are
                // stored even when the gate is closed.
                mCondition.lat = mCurLatLng.latitude;
                mCondition.lng = mCurLatLng.longitude;
                if (isCameraChangeFinished) {
                    mCondition.isCurrentLocation = false;
                    isCameraChangeFinished = false;
                    mPresenter.queryLocation(mCondition);
                }
                break;
        }
    }

    /**
     * Looks up stations at the GPS fix for the start (true) or destination (false) field;
     * isCurrentLocation routes the result to SearchActivity instead of the map. Does nothing while
     * the gate is closed or before the first fix, and unlike the other lookups it leaves the gate
     * open.
     */
    private void toSearchAddress(boolean isAddress) {
        if (isCameraChangeFinished) {
            if (mCurLatLng != null) {
                if (mCondition == null) {
                    mCondition = new IndexCondition();
                }
                mCondition.lat = mCurLatLng.latitude;
                mCondition.lng = mCurLatLng.longitude;
                mCondition.isCurrentLocation = true;
                mCondition.isStart = isAddress;
                mPresenter.queryLocation(mCondition);
            }
        }
    }

    @Override
    public void onMassIndexInitError(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, message);

        // Without home data the sheet is laid out as if there were no banner.
        initScrollViewSetting(false);
    }

    /**
     * Last recorded sheet state, starting at 3.
     */
    int mBehaviorState = 3;

    @Override
    public void showMassIndexInit(MassIndexInit data) {
        ShuttleMenuInfo shuttleMenuInfo = new ShuttleMenuInfo();
        // The extra more entry is built every time but appended only when the filtered menu has
        // more than ten items.
        shuttleMenuInfo.imgUrl = ResourceUtil.getUriFromDrawableRes(mActivity, R.drawable.icon_function_more);
        shuttleMenuInfo.name = "更多";
        shuttleMenuInfo.url = "ydbus://net.welnobex.ydbus/functionMore";

        // Without menu items the grid is not rebuilt.
        if (ValidateUtils.isNotEmptyList(data.menuInfoList)) {
            List<ShuttleMenuInfo> menuInfoList = new ArrayList<>();

            List<String> functionZoneName = Arrays.asList(this.getResources().getStringArray(R.array.function_zone));

            for (ShuttleMenuInfo menuInfo : data.menuInfoList) {
                // Menus whose url appears in the function_zone string array are left out of the
                // grid.
                if (!functionZoneName.contains(menuInfo.url)) {
                    menuInfoList.add(menuInfo);
                }
            }

            // More than ten remaining items keep the first nine plus the more entry, two full
            // pages of five; 14 items show 9 plus more, while exactly ten show all ten without it.
            if (menuInfoList.size() > 10) {
                List<ShuttleMenuInfo> menuInfos = menuInfoList.subList(0, 9);
                menuInfos.add(shuttleMenuInfo);
                initFunctionalZone(menuInfos);
            } else {
                initFunctionalZone(menuInfoList);
            }
        }

        // Whether there are banners decides both the banner's visibility and the sheet anchor.
        if (ValidateUtils.isNotEmptyList(data.bannerInfoList)) {
            initBannerView(data.bannerInfoList);
            initScrollViewSetting(true);
        } else {
            bannerLayout.setVisibility(View.GONE);
            initScrollViewSetting(false);
        }
    }

    @Override
    public void showMsg(ShuttleMessage message) {
        // A null message hides the information panel; otherwise it is shown with the new content.
        if (message == null) {
            mInformationView.setVisibility(View.GONE);
        } else {
            mInformationView.setVisibility(View.VISIBLE);
            mInformationView.setMessage(message);
        }
    }
}
