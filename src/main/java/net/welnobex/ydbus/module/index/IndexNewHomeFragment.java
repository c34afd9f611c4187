/*
 * Runs the app's home screen: a map for picking a pick-up point, a card for today's ticket,
 * function zones, banners, activities and a message bar, all fed by a presenter that calls back
 * through the view methods here. showCityHomeConfig is the hub: it stores the city config, sets
 * the quick-entry business type in mapBizType, sizes the map and builds the zones, then starts the
 * service-area and operation queries and unlocks queryEveryOne. When the camera settles,
 * onCameraChangeFinish calls doSearchPoin, which either reverse-locates the point or checks
 * operation; showCheckOperationSuccess then searches nearby stations, and setNearStations with
 * setSnapNearestStation picks and marks the boarding station. EventBus events from other screens
 * change the city, reset the map, or deliver a chosen start or end address, and an end address
 * launches the confirm screen. The callbacks share mutable state: mCondition, mCheckOperation,
 * mOnStation, mStationOperation, fromSearch and isReset.
 */
package net.welnobex.ydbus.module.index;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.ActivitysBean;
import net.welnobex.ydbus.bean.AdvBean;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.HomeCityConfigBean;
import net.welnobex.ydbus.bean.HomeFun;
import net.welnobex.ydbus.bean.HomeRecommedBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.appoint.AppointCheckTicketDialog;
import net.welnobex.ydbus.module.appoint.AppointTicketDetailActivity;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationFragment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.WillAppraiseBean;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.AppointOrder;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;
import net.welnobex.ydbus.module.carpool.dialog.GuideMainDialog;
import net.welnobex.ydbus.module.carpool.module.main.ad.AdFragment;
import net.welnobex.ydbus.module.carpool.module.me.route.SmallBusUserRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusBookingAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.dialog.AllocateBusDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusContract;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusPresenter;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusRecommendStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.AppriseRemindDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.BookingRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.ListEvent;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.StationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.HomeLocationView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.HomeSearchView;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.CarType;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.OnCancelAppointListener;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.OnOffStationListener;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.ConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.BookingTicketActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.citybus.CityBusTicketDetailActivity;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.company.line.CompanyLineActivity;
import net.welnobex.ydbus.module.company.main.CompanyActivity;
import net.welnobex.ydbus.module.home.BannerListActivity;
import net.welnobex.ydbus.module.home.view.MapContainer;
import net.welnobex.ydbus.module.index.adapter.HomeAdvRecycleAdapter;
import net.welnobex.ydbus.module.index.adapter.ZoneViewPagerAdapter;
import net.welnobex.ydbus.module.scan.ScanActivity;
import net.welnobex.ydbus.module.shuttle.appoint.TravelInfoDialog;
import net.welnobex.ydbus.module.shuttle.appoint.TravelInfoDialog2;
import net.welnobex.ydbus.module.shuttle.appoint.TravelInfoDialog3;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.main.ad.ShuttleAdFragment;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.RouteSearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.CheckTicketFragment;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.WXUtils;
import net.welnobex.ydbus.widget.MarqueeView;
import net.welnobex.ydbus.widget.SmartRefreshHeader;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the listener for on- and off-station taps from the search
 * panel, and as the receiver of map POI search results. View fields are bound by ButterKnife from
 * the layout returned by getContentView.
 */
public class IndexNewHomeFragment extends AppSmallBusLocationFragment<SmallBusContract.ISmallBusView, SmallBusContract.ISmallBusPresenter> implements SmallBusContract.ISmallBusView, OnOffStationListener, GaoDeSearchUtil.StationSearchLisent {
    @BindView(R.id.zone_viewpager)
    ViewPager mHomeFunViewPage2;
    @BindView(R.id.home_zone_viewpager)
    ViewPager mHomeFunViewPage;

    @BindView(R.id.home_advs_recycle)
    RecyclerView mHomeAdvsRecycle;
    @BindView(R.id.home_map)
    TextureMapView mMapView;
    @BindView(R.id.map_cardview)
    MapContainer mMapCotenLy;
    @BindView(R.id.home_null_view)
    View mHomeNullLy;
    @BindView(R.id.home_swtich_ly)
    View mHomeSwitchLy;
    @BindView(R.id.home_top_img)
    ImageView mTitleImg;
    @BindView(R.id.title_banner_view)
    ImageView mHomeTitleBannerImg;
    @BindView(R.id.home_adv_ly)
    View mHomeAdvLy;
    @BindView(R.id.home_advs_viewpage)
    ViewPager mHomeAdvViewPage;
    @BindView(R.id.home_second_fun_ly)
    View mHomeSecondFunLy;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.home_login_ly)
    View mHomeLginLy;

    @BindView(R.id.home_warning)
    View mHomeWaringLy;
    @BindView(R.id.home_map_ly)
    View mMaply;
    @BindView(R.id.home_map_quick)
    TextView mMapQuickTv;
    @BindView(R.id.home_warning_msg)
    MarqueeView mMarqueeView;
    @BindView(R.id.home_icon)
    ImageView mHomeWarningImg;
    // 主界面滚广告索引
    private int mSelectCurrent;
    @BindView(R.id.home_carpooling)
    TextView mCarPooling;
    @BindView(R.id.home_specialcar)
    TextView mSpecialcar;
    @BindView(R.id.ticket_bg_card)
    RelativeLayout mTicketCardBg;
    @BindView(R.id.layout_check_ticket_bg)
    ImageView mCheckCodeBg;
    @BindView(R.id.check_tv)
    TextView mCheckTv;


    @BindView(R.id.today_ticket_type)
    TextView mTickeyType;
    @BindView(R.id.tv_ticket_status)
    TextView mTickeyStatus;
    @BindView(R.id.ticket_desc_tv)
    TextView mTickeySpcel;
    @BindView(R.id.ticket_bus_no)
    TextView mTickeyBusNo;

    @BindView(R.id.ticket_end_station)
    TextView mTickeyEndStation;

    @BindView(R.id.today_ticket_desc)
    TextView mTickeydesc;
    @BindView(R.id.ticket_start_station)
    TextView mTickeyOnStation;
    @BindView(R.id.layout_today_ticket)
    View mTodayTicketly;
    @BindView(R.id.ticket_support_lable)
    TextView mSupportLableTV;
    @BindView(R.id.layout_check_ticket)
    View mTickeCheckLy1;

    @BindView(R.id.home_index_scrollview)
    ScrollView mScrollView;
    @BindView(R.id.check_ticket_ly2)
    View mTickeCheckLy2;

    @BindView(R.id.location_view)
    HomeLocationView mLocationView;
    @BindView(R.id.today_ticket_more)
    TextView mTickeyMore;
    @BindView(R.id.home_adv_line_indicator)
    LinePageIndicator mHomelinePageIndicator;

    @BindView(R.id.zone_viewpager_indicator)
    LinePageIndicator mHomelineFun2;

    @BindView(R.id.home_seach_view)
    HomeSearchView mHomeSearchView;

    /**
     * Query condition shared by nearly every presenter call. It holds city, coordinates, area
     * number, passenger counts, ride type and ticket id, and callbacks change it in place, so its
     * value at any call depends on which callbacks ran before.
     */
    private SmallBusCondition mCondition = new SmallBusCondition();

    private HomeCityConfigBean mHomeConfig;
    private LatLng mCurLatLng;
    private LocationInfo mLocationInfo;
    /**
     * Stays true until onMyLocationChange accepts a fix. handleArguments clears it when the
     * selected city is not the location city, so a later fix does not pull the camera away from
     * the chosen city.
     */
    public boolean isFirstLocation = true;
    private boolean isFirstOnLocationChanged = true;
    /**
     * When true, the next camera settle runs a search even though the zoom changed;
     * onCameraChangeFinish clears it again. clear, event 2009 and setStartLocation set it before
     * they move the camera.
     */
    private boolean isReset = false;

    private boolean isOnPause;
    /**
     * True until the first camera settle, which only records the zoom before searching. The
     * refresh listener also reads it and skips queryInit until that first settle has happened.
     */
    private boolean isFirst = true;
    private Bundle mSavedInstanceState;
    private OperationCity mCurrentCity;
    private OperationCity mSelectedCity;
    private AnimationDrawable mAnimationDrawable;
    private boolean mIsSpecial;
    private HomeRecommedBean mTicket;
    private ShuttleTicket mShuttleTicket;
    private GaoDeSearchUtil mGodeSearch;
    private List<Station> mNearestStations = new ArrayList<>();
    private List<Station> mNearestGaodeStations = new ArrayList<>();
    /**
     * Zoom at the last camera settle. A later settle at a different zoom is treated as a pinch and
     * triggers no search.
     */
    private float mCurrentZoom = 0;
    public int appointType = 0;
    /**
     * Snap threshold in screen pixels. setSnapNearestStation converts it to metres with the map's
     * current scale.
     */
    public int PIXEL = 100;
    private Address mStartAddress;
    private ShuttleAddress mStartShuttleLine;
    private net.welnobex.model.entity.LocationInfo mLocationInfos;
    private Station mOnStation;
    private ShuttleAddress endShuttleAddress;
    private long mTicketid;
    /**
     * Counts accepted my-location fixes. onMyLocationChange takes the position once this reaches 3
     * even when no fix is accurate enough.
     */
    private int mLocationCount;
    private int mOrderType = 1;
    private InProgressOrder mInProgressOrder;
    private Timer mTimer;
    private AppriseRemindDialog mAppriseRemindDialog;
    private boolean isHasShowAddAprise;
    private boolean isAnyPoint = false;
    /**
     * Copied from the config's quickEntry. A value of 1 takes the reverse-location and shuttle
     * search path; other values run operation checks and station searches, and 3 also requests
     * frequent drop-off stations.
     */
    private int mapBizType = 1;
    private String quickEntryDesc = "";
    /**
     * Delay and period, in milliseconds, of the banner auto-scroll timer.
     */
    private int TIME = 5000;
    private CheckOperation mCheckOperation;

    boolean isCameraChangeFinished = true; // 地图相机是否移动结束了
    /**
     * Last settled zoom. clear and event 2009 move it to 16.8 or 17.2 so that re-centring on the
     * same point still animates.
     */
    private float mZoom = 16f;


    private SmartRefreshHeader mSmartRefreshHeaderView;

    /**
     * True only when both cities are present and share a cityId. A null on either side counts as a
     * different city.
     */
    private boolean isLocationCity(OperationCity selectedCity, OperationCity currentCity) {
        if (selectedCity == null || currentCity == null) return false;
        if (selectedCity.cityId == currentCity.cityId) return true;
        return false;
    }


    /**
     * Lets setOffTrue switch the location view's off flag only once per selection; clear sets it
     * back to true.
     */
    private boolean isSetOffTrueFirst = true;
    private List<ServiceArea> mAreaList = new ArrayList<>();

    // 处理标题渐现渐显
    private void handleTitleAlpha(int y) {
        boolean isShowTitle = false;
        if (mHomeConfig != null && mHomeConfig.topImgModel == 1 && !TextUtils.isEmpty(mHomeConfig.topNavigationImgUrl)) {
            isShowTitle = true;
        }
        if (isShowTitle) {
            // Alpha rises twice as fast as the scroll: s = y / imageHeight × 510. With a 200 px
            // image, y = 50 gives 127 and y = 100 gives 255, so the image is opaque after half its
            // height. The result is clamped to 0..255 and the view is hidden at 0.
            float s = (float) y / mTitleImg.getHeight() * 255 * 2;
            int alpha = Math.min((int) s, 255);
            alpha = Math.max(alpha, 0);
            mTitleImg.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
            LogUtils.d("onScrollChangealpha", "alpha = " + alpha);
            mTitleImg.setImageAlpha(alpha);
        } else {
            LogUtils.d("onScrollChangealpha", "scrollY = " + y);
            // Without a top navigation image there is no fade: the title is fully shown past 10 px
            // of scroll and hidden otherwise.
            if (y > 10) {
                mTitleImg.setImageAlpha(255);
                mTitleImg.setVisibility(View.VISIBLE);
            } else {
                mTitleImg.setVisibility(View.GONE);
            }
        }
    }

    private void setupTouchListener() {
        // The banner and zone pagers turn pull-to-refresh off while dragging sideways. Any touch
        // on the scroll view turns it back on, and returning false leaves the scroll itself
        // unchanged.
        mScrollView.setOnTouchListener((v, event) -> {
            if (!swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(true);
            }
            return false;
        });
    }

    /**
     * Returns true when fine location is granted. Otherwise it shows a dialog whose button calls
     * requestLocationWithCheck and returns false, so the click handlers stop at once.
     */
    private boolean CheckLocalPrimiss() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            DialogUitls.showSelectLocalPermission(mActivity, view -> {
                requestLocationWithCheck();
            });
            return false;
        }
        return true;
    }

    private void initMapView(boolean isLargeMap) {
        // x is half the screen width minus 32 px, and y is 102 dp, or 160 dp on the large map;
        // setPointToCenter makes this screen point the map's centre. For example, a 1080 px wide
        // screen gives x = 508.
        int x = (AndroidUtils.getScreenWidth(mActivity) / 2) - 32;
        int y = AndroidUtils.dp2px(mActivity, 102);
        // The map is 300 dp tall when large and 180 dp otherwise. showCityHomeConfig asks for the
        // large map when the secondary function list is empty.
        if (isLargeMap) {
            y = AndroidUtils.dp2px(mActivity, 160);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(getActivity(), 300));
            mMapView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(getActivity(), 180));
            mMapView.setLayoutParams(layoutParams);
        }
        initMap(mMapView);
        mMaply.setVisibility(View.VISIBLE);
        if (this.mAMap != null) {
            this.mAMap.setPointToCenter(x, y);
            this.mAMap.setOnMapLoadedListener(null);
            this.mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {

                }
            });
            // The app-wide location also seeds mCurLatLng. When the user picked a city other than
            // the one they are in, the camera goes to that city's coordinates instead.
            LatLng curLoc = App.getInstance().getLatLng();
            this.mCurLatLng = curLoc;
            if (mSelectedCity != null && !isLocationCity(mSelectedCity, mCurrentCity)) {
                curLoc = new LatLng(mSelectedCity.lat, mSelectedCity.lng);
            }
            this.mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(curLoc, 17));
        }
    }

    private void queryInit() {
        // Does nothing until a positive cityId is known. It fetches the city config, the
        // "home_index" banners and the activities; messages are fetched only for a logged-in user.
        if (mPresenter != null && mCondition.cityId > 0) {
            mPresenter.getCityHomeConfig(mCondition.cityId);
            mPresenter.queryBannerInfoList(mCondition.cityId, "home_index");
            mPresenter.queryActivity(mCondition.cityId);
            if (Actions.isLogin()) {
                mPresenter.queryMSG(mCondition.cityId, 10, 0);
            }
        }
    }

    /**
     * Returns the map and search panel to the state of choosing a start point again: markers
     * removed, gestures on, passenger count back to 1, bus markers reloaded and the on-station
     * dropped. mCheckOperation must already be set, since its areaNo is read to redraw the service
     * areas.
     */
    public void clear() {
        remove();
        if (mAMap != null) {
            mAMap.clear();
        }
        setMapEnable();
        isSetOffTrueFirst = true;
        mStationOperation = StationOperationEnum.ORIGINAL;
        mCondition.passengerNum = 1;
        mHomeSearchView.reset();
        mPresenter.queryBusList(mCondition);
        mOnStation = null;
        mLocationView.setVisibility(View.VISIBLE);
        mLocationView.setOn(true);
        mLocationView.setOnDesc();
        mLocationView.setOff(false);
        mHomeSearchView.setVisibility(View.VISIBLE);
        appointType = 0;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);

        drawServiceAreaWithSelected(mAreaList, mCheckOperation.areaNo);

        // Old nearest stations are dropped so the next snap uses only the results of the search
        // this re-centre triggers.
        mNearestStations.clear();
        if (mCurLatLng != null) {
            // The zoom is moved off its current value: 16.8 when it is above 17, otherwise 17.2.
            // This makes the camera actually animate. isReset makes the resulting settle run a
            // search even though the zoom changed.
            mZoom = mZoom > 17 ? 16.8f : 17.2f;
            isReset = true;
            if (mAMap != null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mZoom));
            }
        }
    }

    private void setMapDisable() {
        // Turns off every map gesture while keeping the UI settings object as it is.
        if (mAMap != null && mAMap.getUiSettings() != null) {
            mAMap.getUiSettings().setAllGesturesEnabled(false);
        }
    }

    private void setMapEnable() {
        // Re-enables gestures but keeps zoom buttons, rotation and tilt off. Pinch zoom scales
        // around the map centre, so the centre pick-up point stays put.
        if (mAMap != null && mAMap.getUiSettings() != null) {
            mAMap.getUiSettings().setAllGesturesEnabled(true);
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
            mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        }
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        final int type = event.getType();
        LogUtils.d("doNotify", "IndexNewHomeFragment type = " + type);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    // The extra is the selected OperationCity. The stored current city is read
                    // back; if none exists, the selected one becomes current and is saved. For a
                    // city other than the location city, the condition's coordinates and the
                    // camera move to that city's centre.
                    case 2006:
                        mSelectedCity = (OperationCity) event.getExtra();
                        mCurrentCity = DBUtils.read("key_city", mCurrentCity);
                        if (mCurrentCity == null) {
                            mCurrentCity = mSelectedCity;
                            DBUtils.write("key_city", mCurrentCity);
                            App.getInstance().setCurrentCity(mCurrentCity);
                        }
                        mCondition.city = mSelectedCity;
                        mCondition.cityId = mSelectedCity.cityId;
                        if (!isLocationCity(mSelectedCity, mCurrentCity)) {
                            mCondition.lng = mSelectedCity.lng;
                            mCondition.lat = mSelectedCity.lat;
                            if (mAMap != null) {
                                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCondition.lat, mCondition.lng), 17));
                            }
                        }
                        mLocationView.setOnDesc("拖动地图选择上车点");
                        queryInit();
                        break;
                    case 2009:
                        // Same re-centre trick as clear: the zoom is nudged and isReset is set so
                        // that the settle runs a fresh search at the user's own position.
                        if (mCurLatLng != null) {
                            mZoom = mZoom > 17 ? 16.8f : 17.2f;
                            isReset = true;
                            if (mAMap != null) {
                                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mZoom));
                            }
                        }
                        break;
                    case 4000:
                        clear();
                        break;
                    case 201:
                        // The extra is either a plain end Address or a ListEvent holding the end
                        // and up to two via points. Cast failures are only logged, so a bad extra
                        // does nothing.
                        try {
                            setOffTrue();
                            if (event.getExtra() instanceof Address) {
                                Address endAddress = (Address) event.getExtra();
                                setEndLocation(endAddress, null, null);
                            } else if (event.getExtra() instanceof ListEvent) {
                                ListEvent listEvent = (ListEvent) event.getExtra();
                                setEndLocation((Address) listEvent.getEndItem(), (Address) listEvent.getItems(0), (Address) listEvent.getItems(1));
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                        break;
                    case 100:
                        // A start address was chosen elsewhere. Selection returns to the origin
                        // step, and any failure in the cast or setStartLocation is silently
                        // ignored.
                        mStationOperation = StationOperationEnum.ORIGINAL;

                        try {
                            Address startAddress = (Address) event.getExtra();
                            setStartLocation(startAddress);
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
    }

    private void setEndLocation(Address endAddress, Address passStation1, Address passStation2) {
        // Turns the chosen addresses into Stations and opens the confirm screen. Via points get
        // type 2 when they are system stations and any-point is on, 1 for other system stations,
        // and 3 for non-system ones; the end station gets only 1 or 3. For example, a system via
        // point with isAnyPoint false gets type 1.
        Station m1 = null, m2 = null;

        if (passStation1 != null) {
            m1 = new Station();
            m1.lat = passStation1.lat;
            m1.lng = passStation1.lng;
            m1.stationName = m1.name = passStation1.name;
            m1.stationType = passStation1.systemStationTag ? isAnyPoint ? 2 : 1 : 3;
            m1.operationEnum = StationOperationEnum.DESTINATION;
            m1.stationId = passStation1.stationId;
        }

        if (passStation2 != null) {
            m2 = new Station();
            m2.lat = passStation2.lat;
            m2.lng = passStation2.lng;
            m2.stationName = m2.name = passStation2.name;
            m2.stationType = passStation2.systemStationTag ? isAnyPoint ? 2 : 1 : 3;
            m2.operationEnum = StationOperationEnum.DESTINATION;
            m2.stationId = passStation2.stationId;

        }

        Station stationOff = new Station();
        stationOff.lat = endAddress.lat;
        stationOff.lng = endAddress.lng;
        stationOff.stationName = stationOff.name = endAddress.name;
        stationOff.stationType = endAddress.systemStationTag ? 1 : 3;
        stationOff.operationEnum = StationOperationEnum.DESTINATION;
        stationOff.stationId = endAddress.stationId;

        Match match = new Match();
        if (mStartAddress != null) {
            match.startName = mStartAddress.name;
        }
        match.endName = endAddress.name;
        match.onStation = mOnStation;
        match.offStation = stationOff;
        match.passStation1 = m1;
        match.passStation2 = m2;
        match.estimateArrivalLevel = appointType;
        // A passenger count of 0 is sent as 1.
        match.passengerNum = mCondition.passengerNum == 0 ? 1 : mCondition.passengerNum;
        match.adultNum = mCondition.adultNum;
        match.childNum = mCondition.childNum;
        match.orderType = mOrderType;
        Station start = match.onStation;
        // The match needs the current on-station. Without one, the user is told to choose again
        // and the selection is reset through clear.
        if (start == null) {
            ToastUtils.showToastCenter(mActivity, "站点信息返回有误，请重新再选择");
            clear();
            return;
        } else {
            // Passes the match, the service areas, the last operation check, the car type and
            // whether appointments are supported. The cast expects mAreaList to be an ArrayList at
            // run time.
            ConfirmActivity.launch(mActivity, match, (ArrayList<ServiceArea>) mAreaList, mCheckOperation, mIsSpecial, mCheckOperation.isSupportAppointment(),false);
        }
    }

    public static Fragment newInstance(OperationCity selectedCity, OperationCity currentCity) {
        // Puts both cities into the arguments under "city" and "current_city". handleArguments
        // reads only "city"; the current city comes from the stored "key_city" value instead.
        Fragment fragment = new IndexNewHomeFragment();
        Bundle b = new Bundle();
        b.putSerializable("city", selectedCity);
        b.putSerializable("current_city", currentCity);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_home_index_main_ui;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The saved state is kept so initView can pass it to mMapView.onCreate. The POI search
        // helper reports back through onPoiSearched.
        mSavedInstanceState = savedInstanceState;
        mCurrentCity = (OperationCity) DBUtils.read("key_city", null);
        mIsSpecial = false;
        isHasShowAddAprise = false;
        mGodeSearch = new GaoDeSearchUtil();
        mGodeSearch.setLisent(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initView(View parent) {
        super.initView(parent);
        mMapView.onCreate(mSavedInstanceState);
        mMapCotenLy.setSwipeRefreshView(swipeRefreshLayout);
        // Keeps queryEveryOne from running before the city config has been shown.
        isFinishConfig = false;

        initRefreshView();
        handleArguments();
        switchSpcialCar(false);

        mScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            handleTitleAlpha(scrollY);
        });
        setupTouchListener();
        queryInit();
    }

    private void handleArguments() {
        // Takes the city id from the selected city. When that city is not the location city, it
        // stops the first fix from moving the camera and centres on the selected city if the map
        // already exists.
        Bundle b = getArguments();
        if (b == null) return;
        mSelectedCity = (OperationCity) b.getSerializable("city");
        if (mSelectedCity != null) {
            mCondition.cityId = mSelectedCity.cityId;
            mCondition.currentCity = mSelectedCity;
        }
        if (!isLocationCity(mSelectedCity, mCurrentCity)) {
            isFirstLocation = false;
            if (mAMap != null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mSelectedCity.lat, mSelectedCity.lng), 17));
            }
        }
    }

    private void initAdvPagerView(final List<AdvBean> advBeans) {
        // An empty or null list hides the banner area. Otherwise there is one page per banner, and
        // a tap opens its link through processLaunchOuterEvent with the banner's title, content
        // and image.
        if (advBeans == null || advBeans.size() == 0) {
            mHomeAdvLy.setVisibility(View.GONE);
            return;
        }
        mHomeAdvLy.setVisibility(View.VISIBLE);

        final List<View> views = new ArrayList<>();
        for (int i = 0; i < advBeans.size(); i++) {
            final AdvBean mAdvBean = advBeans.get(i);
            View temp = LayoutInflater.from(mActivity).inflate(R.layout.item_adv_layout, null);
            ImageView imageView = (ImageView) temp.findViewById(R.id.item_img);
            Glide.with(App.Instance())
                    .asBitmap()
                    .load(mAdvBean.imgUrl)
                    .into(imageView);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareContent shareContent = new ShareContent();
                    shareContent.title = mAdvBean.title;
                    shareContent.url = mAdvBean.url;
                    shareContent.content = mAdvBean.content;
                    shareContent.imageUrl = mAdvBean.imgUrl;
                    SystemUtil.processLaunchOuterEvent(getActivity(), shareContent);
                }
            });
            views.add(temp);
        }

        ZoneViewPagerAdapter adapter = new ZoneViewPagerAdapter(views);
        mHomeAdvViewPage.setAdapter(adapter);
        // While the finger moves, pull-to-refresh is off so horizontal swipes are not taken as
        // refresh pulls; UP and CANCEL restore it. Returning false lets the pager handle the touch
        // normally.
        mHomeAdvViewPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        IndexNewHomeFragment.this.swipeRefreshLayout.setEnabled(false);
                        return false;
                    case MotionEvent.ACTION_UP:
                        IndexNewHomeFragment.this.swipeRefreshLayout.setEnabled(true);
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                        IndexNewHomeFragment.this.swipeRefreshLayout.setEnabled(true);
                        return false;
                    default:
                        return false;
                }
            }
        });
        // Only more than one page gets the indicator and auto-scroll. The timer is created once
        // and kept across rebuilds, and it is cancelled only when the banners disappear or the
        // fragment is destroyed.
        if (views.size() > 1) {
            mSelectCurrent = 0;
            mHomelinePageIndicator.setVisibility(View.VISIBLE);
            mHomelinePageIndicator.setViewPager(mHomeAdvViewPage);
            if (mTimer == null) {
                mTimer = new Timer();
                final TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Timer ticks run on a background thread, so the page change is posted to
                        // the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With 3 pages the index goes 1, 2 and then 3, which equals the
                                // size and wraps to 0. If the page count shrank and the index is
                                // already beyond the size, it is reset without moving the pager.
                                mSelectCurrent++;
                                if (mSelectCurrent <= views.size()) {
                                    if (mSelectCurrent == views.size()) { //如果索引值和viewpager的item数量相等，重置
                                        mSelectCurrent = 0;
                                    }
                                    mHomeAdvViewPage.setCurrentItem(mSelectCurrent);
                                } else {
                                    mSelectCurrent = 0;
                                }
                            }
                        });
                    }
                };
                mTimer.schedule(timerTask, TIME, TIME);
            }
        } else {
            mHomelinePageIndicator.setVisibility(View.GONE);
        }
    }

    private void initAdvRecycleView(List<ActivitysBean> activity) {
        // A null or empty list hides the activity list.
        if (activity == null || activity.size() == 0) {
            mHomeAdvsRecycle.setVisibility(View.GONE);
            return;
        }
        mHomeAdvsRecycle.setVisibility(View.VISIBLE);


        final List<ActivitysBean> datas;
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_adv_header_layout, null);
        // At most three activities are shown. When there are more, the header's "more" link opens
        // the full list for the city.
        if (activity.size() > 3) {
            datas = activity.subList(0, 3);
            TextView mMoreTv = (TextView) headerView.findViewById(R.id.tv_more);
            mMoreTv.setVisibility(View.VISIBLE);
            mMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerListActivity.launch(getActivity(), mCondition.cityId);
                }
            });
        } else {
            datas = activity;
        }
        // The height is 47 dp for the header plus a per-item height that shrinks as items are
        // added: 1 item gives 208 dp, 2 give 337 dp and 3 give 470 dp. The list does not scroll on
        // its own inside the page scroll view.
        int baseDp = 161;
        if (datas.size() == 2) {
            baseDp = 145;
        } else if (datas.size() == 3) {
            baseDp = 141;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(getActivity(), 47 + baseDp * datas.size()));
        params.setMargins(0, 0, 0, 0);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHomeAdvsRecycle.setLayoutParams(params);
        mHomeAdvsRecycle.setLayoutManager(layoutManager);
        mHomeAdvsRecycle.setNestedScrollingEnabled(false);
        mHomeAdvsRecycle.getItemAnimator().setChangeDuration(1);
        BaseRecyclerViewAdapter adapter = new HomeAdvRecycleAdapter(datas, false);
        adapter.addHeaderView(headerView);
        mHomeAdvsRecycle.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivitysBean bean = datas.get(position);
                ShareContent shareContent = new ShareContent();
                shareContent.title = bean.title;
                shareContent.url = bean.url;
                shareContent.content = bean.desc;
                shareContent.imageUrl = bean.image;
                SystemUtil.processLaunchOuterEvent(getActivity(), shareContent);
            }
        });
    }

    private void queryTicket() {
        // Asks for in-progress orders only when logged in; the result comes back through
        // showInProgressOrder.
        if (Actions.isLogin() && mPresenter != null) {
            mPresenter.queryInProgressOrders();
        }
    }

    /**
     * 初始化功能区.
     *
     * @param menuInfos 功能区信息列表.
     */
    private void initFunctionalZone(final List<HomeFun> menuInfos) {
        final List<View> views = new ArrayList<>();
        // The helper fills views from the menu list; no pages means the zone is hidden.
        ViewUnitil.HomeFunMoreView(getActivity(), views, menuInfos);
        if (views.size() == 0) {
            mHomeFunViewPage.setVisibility(View.GONE);
            return;
        }
        LogUtils.d("initFunctionalZone", "---- 显示 " + menuInfos.size());
        mHomeFunViewPage.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHomeFunViewPage.getLayoutParams();
        // The pager height depends on the entry count: 66 dp for 1 or 2, 52 dp for 3 and 76 dp
        // otherwise. Exactly 4 entries get no side margins; every other count gets 7 dp on each
        // side.
        int baseHeight = 76;
        if (menuInfos.size() == 1 || menuInfos.size() == 2)
            baseHeight = 66;
        else if (menuInfos.size() == 3)
            baseHeight = 52;
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(getActivity(), baseHeight));
        } else {
            params.height = AndroidUtils.dp2px(getActivity(), baseHeight);
        }
        params.topMargin = AndroidUtils.dp2px(getActivity(), 12);
        if (menuInfos.size() == 4) {
            params.leftMargin = 0;
            params.rightMargin = 0;
        } else {
            params.leftMargin = AndroidUtils.dp2px(getActivity(), 7);
            params.rightMargin = AndroidUtils.dp2px(getActivity(), 7);
        }

        mHomeFunViewPage.setLayoutParams(params);
        ZoneViewPagerAdapter adapter = new ZoneViewPagerAdapter(views);
        mHomeFunViewPage.setAdapter(adapter);
    }

    private boolean isFinishConfig;

    private void queryEveryOne() {

        if (!isFinishConfig) {
            return;
        }

        isHasShowAddAprise = false;
        mPresenter.queryRecommend();

        if (mTicketid > 0) {
            AddApriseDialogShow(mTicketid);
        } else {
            mPresenter.queryAppraise();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initFunctionalZone2(List<HomeFun> menuInfos, int newZoneSwitch) {
        // The second zone is 126 dp tall and is built with isAddOne = 1 only when the switch value
        // is 1 and there are more than 5 entries; otherwise it is 64 dp. An empty result hides the
        // whole section.
        final List<View> views = new ArrayList<>();
        int baseHeight = 64;
        int isAddOne = 0;
        if (newZoneSwitch == 1 && menuInfos.size() > 5) {
            baseHeight = 126;
            isAddOne = 1;
        }

        ViewUnitil.HomeFunMoreView2(getActivity(), views, menuInfos, isAddOne);
        if (views.size() == 0) {
            mHomeSecondFunLy.setVisibility(View.GONE);
            return;
        }
        mHomeSecondFunLy.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHomeFunViewPage2.getLayoutParams();

        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(getActivity(), baseHeight));
        } else {
            params.height = AndroidUtils.dp2px(getActivity(), baseHeight);
        }
        if (menuInfos.size() == 4) {
            params.leftMargin = 0;
            params.rightMargin = 0;
        } else {
            params.leftMargin = AndroidUtils.dp2px(getActivity(), 7);
            params.rightMargin = AndroidUtils.dp2px(getActivity(), 7);
        }

        mHomeFunViewPage2.setLayoutParams(params);
        ZoneViewPagerAdapter adapter = new ZoneViewPagerAdapter(views);
        mHomeFunViewPage2.setAdapter(adapter);
        mHomeFunViewPage2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        IndexNewHomeFragment.this.swipeRefreshLayout.setEnabled(false);
                        return false;
                    case MotionEvent.ACTION_UP:
                        IndexNewHomeFragment.this.swipeRefreshLayout.setEnabled(true);
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                        IndexNewHomeFragment.this.swipeRefreshLayout.setEnabled(true);
                        return false;
                    default:
                        return false;
                }
            }
        });

        // The indicator appears only with more than one page, starting at the first.
        if (views.size() > 1) {
            mHomelineFun2.setVisibility(View.VISIBLE);
            mHomelineFun2.setViewPager(mHomeFunViewPage2);
            mHomelineFun2.setCurrentItem(0);
        } else {
            mHomelineFun2.setVisibility(View.GONE);
        }
    }

    /**
     * Request codes for the shuttle address search: 10000 for the on-station and 10001 for the
     * off-station.
     */
    private static final int REQ_CODE_ON_STATION = 10000;
    private static final int REQ_CODE_OFF_STATION = REQ_CODE_ON_STATION + 1;

    @Override
    protected void lazyInitView(View parent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_ON_STATION) {
            ShuttleAddress address = (ShuttleAddress) data.getSerializableExtra("data");
            mStartShuttleLine = address;
            if (mOnStation == null) {
                mOnStation = new Station();
            }
            mOnStation.lat = address.lat;
            mOnStation.lng = address.lng;
            mOnStation.stationName = address.name;
            mOnStation.alias = address.address;
            mOnStation.stationId = address.addressId;
            mOnStation.stationType = (mapBizType != 3) ? 1 : 3;
            mHomeSearchView.setOnStation(mOnStation);
            if (mAMap != null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(address.lat, address.lng)));
            }
            doSearchLine();
        }

        if (requestCode == REQ_CODE_OFF_STATION) {
            endShuttleAddress = (ShuttleAddress) data.getSerializableExtra("data");
            doSearchLine();
        }
    }

    private void doSearchLine() {
        // Searches only when both ends are known. The end is cleared afterwards, so each search
        // needs a newly chosen end, while the start is kept.
        if (mStartShuttleLine != null && endShuttleAddress != null) {
            RouteSearchActivity.launch(mActivity, mStartShuttleLine, endShuttleAddress, mLocationInfos, "normal");
            endShuttleAddress = null;
        }
    }

    @Override
    public void onAppointTimeSelected(String time, OperationAppointTime timeType) {


    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        if (!isReset) {
            if (isFirst) {
                isFirst = false;
                mCurrentZoom = cameraPosition.zoom;
            } else {
                if (mCurrentZoom != cameraPosition.zoom) {
                    mCurrentZoom = cameraPosition.zoom;
                    return;
                }
            }
        } else {
            isReset = false;
        }
        mZoom = mCurrentZoom = cameraPosition.zoom;
        mCurCameraLatLng = cameraPosition.target;
        doSearchPoin();
    }

    private void doSearchPoin() {
        // A target latitude equal to the condition's means this point was already handled, for
        // example by setStartLocation, so nothing is queried.
        if (mCurCameraLatLng.latitude == mCondition.lat) return;
        // Taps that isFastClick reports as too quick are dropped, which limits how often settles
        // reach the server.
        boolean isFinished = ClickUtils.isFastClick();
        if (!isFinished) {
            LogUtils.d("onCameraChangeFinish", "onCameraChangeFinish ---- " + mCurCameraLatLng.longitude + "    -- " + mCurCameraLatLng.latitude);
            isCameraChangeFinished = isFinished;
            mCondition.lat = mCurCameraLatLng.latitude;
            mCondition.lng = mCurCameraLatLng.longitude;
            startBreatheAnimation(mAMap, mCurCameraLatLng);
            // Type 1 reverse-locates the point as a start; other types check operation there, and
            // that answer leads on to searchNearest.
            if (mapBizType == 1) {
                mCondition.isCurrentLocation = false;
                mCondition.isStart = true;
                mPresenter.queryLocation(mCondition);
            } else {
                mPresenter.checkOperation(mCondition);
            }
        }
    }

    @Override
    public void onCheckTicketFailed(String msgResult) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msgResult)) {
            // 如果验票失败 然后会提示失败原因
            Toast.makeText(mActivity, msgResult, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCheckTicketSuccess(int code, ShuttleTicket ticket) {
        dismissProcessDialog();
        int flag = 1;
        if (code == 10011) {
            toastMsg("验票失败！");
            return;
        } else if (code == 10012) {
            flag = 0;
        } else {
            mShuttleTicket.verifyCode = ticket.verifyCode;
            mShuttleTicket.checked = true;
            if (mShuttleTicket.ticketClass == 2) {
                flag = 2;
            }
            if (ticket.checkTicketType == 2) {
                mShuttleTicket.qrcodeUrl = ticket.qrcodeUrl;
                flag = 3;
            }
            if (ticket.checkTicketType == 3) {
                flag = 4;
            }
        }
        mShuttleTicket.goodsOrderId = ticket.goodsOrderId;
        mShuttleTicket.isBreakfast = ticket.isBreakfast;
        mShuttleTicket.getCode = ticket.getCode;

        DialogFragment dialogFragment = CheckTicketFragment.newInstance(mShuttleTicket, flag);
        dialogFragment.setCancelable(true);
        dialogFragment.show(getFragmentManager(), "");

    }

    private void queryFrequentOff() {
        // Sends the area, the order type (2 for special car, 1 otherwise) and the on-station's
        // position. If either is missing, it polls every 500 ms until both exist; it then queries
        // again only for type 3 and otherwise clears the recommendation. The poll keeps
        // rescheduling for as long as either value stays null.
        if (mOnStation != null && mCheckOperation != null) {
            Map<String, Object> mPramams = new HashMap<>();
            mPramams.put("areaNo", mCheckOperation.areaNo);
            if (mIsSpecial) {
                mPramams.put("orderType", 2);
            } else {
                mPramams.put("orderType", 1);
            }
            mPramams.put("startLat", mOnStation.lat);
            mPramams.put("startLng", mOnStation.lng);
            mPresenter.queryFrequentOff(mPramams);
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnStation != null && mCheckOperation != null) {
                        if (mapBizType == 3) {
                            queryFrequentOff();
                        } else {
                            mHomeSearchView.setRecommandOff(null);
                        }
                    } else {
                        getHandler().postDelayed(this, 500);
                    }
                }
            }, 500);
        }
    }

    @OnClick({R.id.home_carpooling, R.id.home_specialcar, R.id.check_tv, R.id.ticket_bg_card,
            R.id.home_login_ly, R.id.home_route, R.id.iv_cur_location, R.id.today_ticket_more, R.id.check_ticket_ly2, R.id.layout_check_ticket, R.id.home_top_img, R.id.home_close_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_ticket_ly2:
                // Scan entry for tickets whose card shows the second check layout. It needs
                // mTicket to be set.
                if (!ClickUtils.isFastClick()) {
                    ScanActivity.launch(getActivity(), mTicket.ticketId);
                }
                break;
            case R.id.home_close_msg:
                mHomeWaringLy.setVisibility(View.GONE);
                break;
            case R.id.home_top_img:
                if (mHomeConfig != null && !TextUtils.isEmpty(mHomeConfig.topLinkUrl)) {
                    WebBrowserActivity.launchForUrl(getActivity(), mHomeConfig.topLinkUrl);
                }
                break;
            case R.id.check_tv:
            case R.id.layout_check_ticket:
                if (mTicket == null) {
                    return;
                }
                // Mode 11 tickets are signed in rather than checked. The dialog shows the last
                // four digits of the user's phone number; unregistered passengers get the
                // count-only dialog, and registered ones a dialog chosen by passenger count: 1, 2,
                // or 3 and more.
                if (mTicket.mode == 11) {
                    String phone = UserKeeper.getInstance().getPhoneNum();
                    if (phone.length() >= 4) {
                        phone = phone.substring(phone.length() - 4);
                    }
                    if (mTicket.passengerResList == null)
                        return;
                    if (mTicket.passengerRegistration == 0) {
                        new TravelInfoDialog(getActivity(), mTicket.passengerResList.size(), phone).show();
                    } else {
                        if (mTicket.passengerResList.size() == 1) {
                            new TravelInfoDialog(getActivity(), mTicket.passengerResList.get(0), phone).show();
                        } else if (mTicket.passengerResList.size() == 2) {
                            new TravelInfoDialog2(getActivity(), mTicket.passengerResList, phone).show();
                        } else if (mTicket.passengerResList.size() >= 3) {
                            new TravelInfoDialog3(getActivity(), mTicket.passengerResList, phone).show();
                        }
                    }
                    return;
                }
                mCondition.ticketId = mTicket.ticketId;
                // Checking depends on bizType: 1 and 18 load the shuttle ticket first, which
                // continues in onshuttleTicket; 3 checks directly; 23 sends the position for trip
                // info; 19 opens the appointment check dialog.
                if (mTicket.bizType == 1 || mTicket.bizType == 18) {
                    mPresenter.queryShuttleTicketById(mCondition);
                } else if (mTicket.bizType == 3) {
                    // When orderAppointment is 2, orderType is 0 and busArrive is not 1, checking
                    // is refused with a toast.
                    if (mTicket.orderAppointment == 2 && mTicket.orderType == 0 && (mTicket.busArrive != 1)) {
                        ToastUtils.showToast(mActivity, "请上车再验票哦");
                        return;
                    }
                    showProcessDialog();
                    mPresenter.checkTicketSmall(mCondition);
                } else if (mTicket.bizType == 23) {
                    // Without a fix of its own, the app-wide location is used.
                    if (mCurLatLng == null) {
                        mCurLatLng = App.getInstance().getLatLng();
                    }
                    mPresenter.queryTicketForTripInfo(mCondition.ticketId, mCurLatLng.latitude, mCurLatLng.longitude);
                } else if (mTicket.bizType == 19 && !ClickUtils.isFastClick()) {
                    AppointCheckTicketDialog.launch(mActivity, null, mTicket.ticketId);
                }
                break;
            case R.id.home_carpooling:
                switchSpcialCar(false);
                break;
            case R.id.home_specialcar:
                switchSpcialCar(true);
                break;
            case R.id.home_login_ly:
                Actions.login(getActivity());
                break;
            case R.id.home_route:
                if (!CheckLocalPrimiss()) return;
                ShareContent shareContent = new ShareContent();
                shareContent.title = quickEntryDesc;
                // Opens the quick entry as an in-app dispatch link that carries mapBizType and its
                // description as the title.
                shareContent.url = "ydbus://net.welnobex.ydbus/dispatch?bizType=" + mapBizType + "&title=" + quickEntryDesc;
                SystemUtil.processLaunchOuterEvent(getActivity(), shareContent);
                break;
            case R.id.iv_cur_location:
                if (!CheckLocalPrimiss()) return;
                // With a known position, the camera just returns there at zoom 17. Otherwise
                // activate starts locating, and the first fix moves the camera.
                if (mCurLatLng != null) {
                    mCondition.addressType = 0;
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17));
                } else {
                    mCondition.addressType = 0;
                    activate();
                }
                break;
            case R.id.ticket_bg_card:
                // Opens the ticket detail screen for the bizType. Type 3 first fetches the full
                // ticket and continues in showTicketSuccess.
                if (mTicket.bizType == 3) {
                    showProcessDialog();
                    mCondition.ticketId = mTicket.ticketId;
                    mPresenter.queryTicket(mCondition);
                } else if (mTicket.bizType == 1 || mTicket.bizType == 12) {
                    ShuttleTicketDetailActivity.launch(getActivity(), mTicket.ticketId);
                } else if (mTicket.bizType == 23) {
                    CityBusTicketDetailActivity.launch(getActivity(), mTicket.ticketId);
                } else if (mTicket.bizType == 18) {
                    ShuttleTicketDetailActivity.launch(getActivity(), mTicket.ticketId);
                } else if (mTicket.bizType == 19 && !ClickUtils.isFastClick()) {
                    AppointTicketDetailActivity.launch(mActivity, mTicket.ticketId);
                }
                break;
            case R.id.today_ticket_more:

                // Event 1086 goes to whichever subscriber handles the "more tickets" action.
                EventBusEvent e = new EventBusEvent(1086);
                EventBus.getDefault().post(e);

                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        WXUtils.destoryContext();
        onMapDestroy();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        deactivate();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLocalPermission(boolean hasPermission) {
        CheckLocalPrimiss();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null
                || amapLocation.getErrorCode() != 0
                || amapLocation.getLatitude() <= 0
                || amapLocation.getLongitude() <= 0) {
            return;
        }
        mCurLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        mCondition.latLng = mCurLatLng;
        mCondition.accurary = (int) amapLocation.getAccuracy();
        LatLng latLng = new LatLng(mCurLatLng.latitude, mCurLatLng.longitude);
        App.getInstance().setLatLng(latLng);
        if (isFirstOnLocationChanged) {
            EventBus.getDefault().post(new EventBusEvent(302, new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
            isFirstOnLocationChanged = false;
            // The map comes with the city's home config; initMapView centres a map set later.
            if (mAMap != null && isLocationCity(mSelectedCity, mCurrentCity)) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 17));
            }
            if (!isFirstLocation) return;
        }

        // The cached place name and address are later copied into the shuttle search's start in
        // onOffStation.
        if (mLocationInfo == null) {
            mLocationInfo = new LocationInfo();
        }
        mLocationInfo.lat = amapLocation.getLatitude();
        mLocationInfo.lng = amapLocation.getLongitude();
        mLocationInfo.locationName = amapLocation.getAoiName();
        mLocationInfo.locationDesc = amapLocation.getAddress();
    }

    public void onMapDestroy() {
        // Releases the map view and the map itself. Clearing mAMap makes every later map call in
        // this class skip.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            mAMap.setMyLocationEnabled(false);
        }
        deactivate();
        mAMap = null;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location == null
                || location.getLatitude() <= 0
                || location.getLongitude() <= 0) {
            return;
        }

        mLocationCount++;
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        mCondition.latLng = mCurLatLng;
        LatLng latLng = new LatLng(mCurLatLng.latitude, mCurLatLng.longitude);
        App.getInstance().setLatLng(latLng);
        if (isFirstLocation && (location.getAccuracy() <= 15 || mLocationCount >= 3)) {
            mLocationCount = 3;
            mCondition.accurary = (int) location.getAccuracy();
            mCondition.lat = mCurLatLng.latitude;
            mCondition.lng = mCurLatLng.longitude;
            isFirstLocation = false;

            if (isLocationCity(mSelectedCity, mCurrentCity)) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
            }
        }
    }

    @Override
    public void onOffStation(Object listLisent) {
        if (mapBizType == 1) {
            if (mLocationInfo != null) {
                mLocationInfos = new net.welnobex.model.entity.LocationInfo();
                mLocationInfos.latitude = mLocationInfo.lat;
                mLocationInfos.longitude = mLocationInfo.lng;
                mLocationInfos.locationDesc = mLocationInfo.locationDesc;
                mLocationInfos.locationName = mLocationInfo.locationName;
                mLocationInfos.cityName = mSelectedCity.cityName;
                SearchActivity.launch(this, mLocationInfos, REQ_CODE_OFF_STATION);
            }
        } else {
            CenterDialog.create(mActivity, "提示", "当前有进行中的行程，不可再叫车哦", null, null, "去看看", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    if (mInProgressOrder != null) {
                        if (mInProgressOrder.inProgressOrderNum > 1) {
                            SmallBusUserRouteActivity.launch(mActivity, 0);
                        } else {
                            SmallBusRouteActivity.launch(getActivity(), mInProgressOrder.ticketId, false, 0);
                        }
                    }
                }
            }).show();
        }
    }

    @Override
    public void onOnStation(Object listLisent) {
        if (mapBizType == 1) {
            SearchActivity.launch(this, mLocationInfos, REQ_CODE_ON_STATION);
        } else {
            boolean isAnywhere = false;
            int mBizType = mHomeSearchView.getmBizType();
            boolean specialcar = mBizType == 3 ? true : false;
            if (!specialcar) {
                isAnywhere = isAnyPoint;
            } else {
                isAnywhere = specialcar;
            }
            List<Station> list = null;
            if (mOnStation != null) {
                //传当前选中站点
                list = new ArrayList<>();
                mOnStation.stationLable = 1;
                list.add(mOnStation);
            }
            StationSearchActivity.launch(mActivity, list, 100, null, false, isAnywhere, false, isAnyPoint, mCheckOperation != null ? mCheckOperation.trackStatus : 0);
        }
    }

    @Override
    public void onOpenTicketFail(String result) {
        dismissProcessDialog();
        mPresenter.queryTicketById(mCondition);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        deactivate();
        isOnPause = true;
        mPresenter.disposableQueryBusList();
        mPresenter.stopRecommend();
    }

    @Override
    public void onPoiSearched(List<Station> gateTions) {
        LogUtils.d("showSearchGatationSuccess", "stations size = " + gateTions.size() + "  mNearestStations " + mNearestStations.size());
        mNearestGaodeStations.clear();

        if (gateTions.size() > 0 && !fromSearch) {  // 在当前位置补一个"附近"站点
            Station station = new Station();
            station.lng = mCondition.lng;
            station.lat = mCondition.lat;
            station.name = gateTions.get(0).name + "附近";
            station.distance = 0;
            station.stationName = gateTions.get(0).stationName + "附近";
            gateTions.add(0, station);
        }

        if (gateTions.size() > 3) {
            mNearestGaodeStations.addAll(gateTions.subList(0, 3));
        } else {
            mNearestGaodeStations.addAll(gateTions);
        }
        setNearStations(mNearestGaodeStations);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        isOnPause = false;
        activate();
        if (!Actions.isLogin()) {
            mHomeLginLy.setVisibility(View.VISIBLE);
        } else {
            mHomeLginLy.setVisibility(View.GONE);
            queryEveryOne();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onSearNearByBookingStationsFail(String error, String areaNo) {

    }

    @Override
    public void onSearchNearByBookingStationsSuccess(List<Station> mBookingNearestStations
            , String areaNo) {

    }

    @Override
    public void onSelectRecommandOffAddress(Address offAddress) {
        if (offAddress != null) {
            setEndLocation(offAddress, null, null);
        }
    }

    @Override
    public void onSelectSpel(CarType curCarType) {
        mIsSpecial = curCarType == CarType.SPECIAL_CAR;
        if (mRankerOverlay != null && mCheckOperation != null) {
            mRankerOverlay.setIsAnyPoint(mIsSpecial ? mCheckOperation.isSpelIisAnyPoint() : mCheckOperation.isAnyPoint());
        }
        showCheckOperationSuccess(mCheckOperation);
    }

    /**
     * Marks the chosen tab in blue and bold and tells the search panel its bizType: 3 for the
     * special car and 1 for carpool. It also reloads isAnyPoint from the last operation check for
     * that car type.
     */
    void switchSpcialCar(boolean isSpel) {
        if (isSpel) {
            if (mCheckOperation != null) {
                isAnyPoint = mCheckOperation.isSpelIisAnyPoint();
            }
            mCarPooling.setTextColor(0xFF222222);
            mSpecialcar.setTextColor(0xFF1B6FFF);
            mSpecialcar.getPaint().setFakeBoldText(true);
            mCarPooling.getPaint().setFakeBoldText(false);
            mCarPooling.setSelected(false);
            mSpecialcar.setSelected(true);
            mHomeSearchView.setBizType(3);
        } else {
            mSpecialcar.setTextColor(0xFF222222);
            mCarPooling.setTextColor(0xFF1B6FFF);
            mSpecialcar.getPaint().setFakeBoldText(false);
            mCarPooling.getPaint().setFakeBoldText(true);
            mCarPooling.setSelected(true);
            mSpecialcar.setSelected(false);
            mHomeSearchView.setBizType(1);
            if (mCheckOperation != null) {
                isAnyPoint = mCheckOperation.isAnyPoint();
            }
        }
        onSelectSpel(isSpel ? CarType.SPECIAL_CAR : CarType.CARPOOL);
    }

    @Override
    public void onStationClick(Station station) {
        mLocationView.setOn(true);
        mLocationView.setOnDesc();
        snapNearestStation(station, 0);
        if (station.operationEnum == StationOperationEnum.ORIGINAL) {
            mHomeSearchView.setOnStation(station);
            mOnStation = station;
            station.operationEnum = StationOperationEnum.ORIGINAL;
        }
        if (station.operationEnum == StationOperationEnum.DESTINATION) {
            return;
        }
        mCondition.lat = station.lat;
        mCondition.lng = station.lng;
        if (station.stationType != 1) return;
        mPresenter.checkOperation(mCondition);
    }

    @Override
    public void onTicketForTripInfoFail(String msg) {
        ToastUtils.showToastCenter(mActivity, msg);
    }

    @Override
    public void onTicketForTripInfoSuccess(CityBusTicketBean bean) {
        showProcessDialog();
        mPresenter.openTicket(mCondition.ticketId);
    }

    @Override
    public void onTicketWillAppraise(WillAppraiseBean bean) {
        if (bean != null && bean.ticketId > 0) {
            AddApriseDialogShow(bean.ticketId);
        }
    }

    /**
     * Shows the appraisal reminder at most once per queryEveryOne cycle. While an ad fragment is
     * attached, the ticket id is kept in mTicketid and queryEveryOne retries later. Otherwise the
     * id is cleared and a reminder is built unless one is already showing.
     */
    private void AddApriseDialogShow(long ticketId) {
        LogUtils.d("AddApriseDialogShow", "ticketId = " + ticketId);
        if (isHasShowAddAprise) {
            return;
        }

        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            LogUtils.d("AddDialogShow", "fragment = " + fragment.getClass());
            if (fragment instanceof ShuttleAdFragment) {
                mTicketid = ticketId;
                return;
            }
        }

        mTicketid = 0;
        if (mAppriseRemindDialog != null && mAppriseRemindDialog.isShowing()) {
            return;
        }
        isHasShowAddAprise = true;

        mAppriseRemindDialog = new AppriseRemindDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reference is dropped before the route screen opens, so a later cycle
                // can build a new one.
                mAppriseRemindDialog = null;
                SmallBusRouteActivity.launch(getActivity(), ticketId, true, 1);
            }
        });
    }

    @Override
    public void onshuttleTicket(ShuttleTicket ticket) {
        mShuttleTicket = ticket;
        showProcessDialog();
        mPresenter.checkTicket(mCondition);
    }

    /**
     * Maps the selected wait time to the arrival level sent with the match: 0 gives 1, 5 gives 2
     * and 10 gives 3. Any other value leaves appointType unchanged.
     */
    public void setAppointTimeType(int type) {
        switch (type) {
            case 0:
                appointType = 1;
                break;
            case 5:
                appointType = 2;
                break;
            case 10:
                appointType = 3;
                break;
        }

    }

    public void setOffTrue() {
        if (isSetOffTrueFirst) {
            mLocationView.setOff(true);
        }
        isSetOffTrueFirst = false;
    }

    public void setOrderType(int type) {
        mOrderType = type;
    }

    /**
     * Only the chosen station is marked selected. It is snapped only within PIXEL ×
     * metres-per-pixel of the centre: at 0.5 m per pixel that is 50 m, so a station 80 m away just
     * gets markers. A snap coming from a search shows the searched address; otherwise the origin
     * state is set from mCheckOperation, which must already exist.
     */
    public void setSnapNearestStation(Station station, List<Station> stations) {

        for (Station nearStation :
                stations) {
            nearStation.isSelected = false;
        }
        station.isSelected = true;
        if (mAMap != null && station.distance > PIXEL * mAMap.getScalePerPixel()) {
            startBreatheAnimation(mAMap, mCurCameraLatLng);
            addNearestStationMarkers(stations);
            return;
        } else {
            getRankerOverlay();
            mRankerOverlay.setIsAnyPoint(isAnyPoint);
            mHomeSearchView.setIsAnyPoint(isAnyPoint);
            if (fromSearch) {
                if (mAMap != null) {
                    startBreatheAnimation(mAMap, mCurCameraLatLng);
                }
                mHomeSearchView.onStation(station);
                if (mCheckOperation.isAvailable()) {
                    mHomeSearchView.setOnStationByAddress(mStartAddress);
                } else if (mCheckOperation.isSupportAppointment()) {
                    mHomeSearchView.setOnStationByAddress(mStartAddress);
                }
                fromSearch = false;
                addNearestStationMarkers(stations);
                return;
            }
            addNearestStationMarkers(stations);

            // For type 3 the camera follows the chosen station.
            if (mapBizType == 3) {
                if (mAMap != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(station.lat, station.lng)));
                }
            }
            if (mStationOperation == StationOperationEnum.ORIGINAL) {
                // Outside operating hours on a non-type-1 map, appointment areas still select the
                // station; otherwise the panel shows the start-operation state and a stopped state
                // where relevant.
                if (mapBizType != 1 && !mCheckOperation.duringOperationTime) {
                    if (mCheckOperation.isSupportAppointment()) {
                        station.isSelected = true;
                        mOnStation = station;
                        mHomeSearchView.setOnStation(station);
                    } else {
                        mHomeSearchView.checkStartOperation(mCheckOperation, mIsSpecial);
                        if (!mCheckOperation.isOperateStatus()) {
                            mHomeSearchView.setStopOperation();
                        }
                    }
                    if (mCheckOperation.isOperateStatus()) {
                        mLocationView.setDescView(mCheckOperation, mHomeSearchView.getOperationTimeType(), mHomeSearchView.getOperationRangeType());
                    } else {
                        mLocationView.setInOperation(mCheckOperation);
                    }
                } else {
                    // In other cases the label reads that the user is here, or asks them to board
                    // here, depending on whether recommended stations are on, and the station
                    // becomes the on-station.
                    if (mapBizType != 1 && !mCheckOperation.isOperateStatus()) {
                        mLocationView.setInOperation(mCheckOperation);
                    } else if (App.getInstance().isEnableRecommendStation()) {
                        mLocationView.setOnDesc("我在这里");
                    } else {
                        mLocationView.setOnDesc("在这里上车");
                    }
                    station.isSelected = true;
                    mOnStation = station;
                    mHomeSearchView.setOnStation(station);
                }
            }
        }
    }

    @Override
    protected SmallBusContract.ISmallBusPresenter initPresenter() {
        return new SmallBusPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation result) {
        if (result == null) {
            return;
        }
        mCheckOperation = result;
        mCondition.setAreaNo(result.areaNo);

        drawServiceAreaWithSelected(this.mAreaList, mCheckOperation.areaNo);

        SharedPreferenceUtils.setParam(mActivity, "on_station_area_no", result.areaNo);
        SharedPreferenceUtils.setParam(mActivity, "on_station_area_name", result.areaName);
        // Any-point depends on the car type: special cars use their own flag.
        isAnyPoint = mIsSpecial ? mCheckOperation.isSpelIisAnyPoint() : mCheckOperation.isAnyPoint();
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mHomeSearchView.checkStartOperation(result, mIsSpecial);
            if (!result.isOperateStatus()) {
                mHomeSearchView.setStopOperation();
            }
        } else if (mStationOperation == StationOperationEnum.DESTINATION) {
            mHomeSearchView.checkEndOperation(result);
        }
        if (result.isOperateStatus()) {
            mLocationView.setDescView(result, mHomeSearchView.getOperationTimeType(), mHomeSearchView.getOperationRangeType());
        } else {
            mLocationView.setInOperation(result);
        }
        mCondition.rideType = result.rideType;
        LogUtils.d("showCheckOperationSuccess", "rideType = " + mCondition.rideType + "  isSupportAppointment = " + mCheckOperation.isSupportAppointment());
        App.getInstance().setRideType(result.rideType);
        App.getInstance().setIsEnableRecommendStation(result.isEnableRecommendStation);
        if (!result.inOperationRange) {
            fromSearch = false;
            if (mRankerOverlay != null) {
                mRankerOverlay.restData(new ArrayList<>());
                mRankerOverlay.onDestroy();
            }
        } else {
            searchNearest();
        }

        showSwitchBnt();

        // Only type 3 asks for frequent drop-offs, which may wait for an on-station; other types
        // clear the recommendation.
        if (mapBizType == 3) {
            queryFrequentOff();
        } else {
            mHomeSearchView.setRecommandOff(null);
        }
    }

    @Override
    public void showOpenTicketSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (mTicket.bizType == 23) {
            ticket.orderAppointment = 3;
        }
        if (ticket.orderType == 0 && ticket.orderAppointment == 2) {
            BookingTicketActivity.launch(mActivity, ticket);
        } else
            TicketActivity.launch(mActivity, ticket);
    }

    @Override
    public void showQueryFrequentOffSuccess(Station offStation) {
        mHomeSearchView.setRecommandOff(offStation);
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> result) {
        // Drawn once mCheckOperation is known, since its areaNo picks the highlighted area.
        mAreaList = result;
        if (mCheckOperation != null) {
            drawServiceAreaWithSelected(result, mCheckOperation.areaNo);
        }
    }

    @Override
    public void showRecommed(HomeRecommedBean data) {
        LogUtils.d("showRecommed", "--- >  " + data.toString());
        mTicket = data;
        setTicketData(data);
    }

    private void setTicketData(HomeRecommedBean data) {
        // Resets the card to its default layout first, because a type-19 ticket may have swapped
        // the check areas.
        mTodayTicketly.setVisibility(View.VISIBLE);
        mTickeCheckLy1.setVisibility(View.VISIBLE);
        mTickeCheckLy2.setVisibility(View.GONE);
        HomeRecommedBean bean = data;

        mTickeyType.setText(bean.bizTypeDesc);
        mTickeySpcel.setText(bean.lineCode);
        mTickeyOnStation.setText(bean.onStationName);
        mTickeyEndStation.setText(bean.offStationName);
        mTickeydesc.setText(bean.ticketTimeDesc + " " + bean.passengerNumber + "人乘坐");
        setSupportLable(bean);
        if (bean.mode == 11) {
            mCheckTv.setText("签到");
        } else {
            mCheckTv.setText("验票");
        }

        if (TextUtils.isEmpty(bean.busNo)) {
            mTickeyBusNo.setVisibility(View.GONE);
        } else {
            mTickeyBusNo.setVisibility(View.VISIBLE);
            mTickeyBusNo.getPaint().setFakeBoldText(true);
            mTickeyBusNo.setText(bean.busNo);
        }

        if (TextUtils.isEmpty(bean.tripStatusDesc)) {
            mTickeyStatus.setVisibility(View.GONE);
        } else {
            mTickeyStatus.setVisibility(View.VISIBLE);
            mTickeyStatus.setText(bean.tripStatusDesc);
            if (bean.tripStatus == 1) {
                mTickeyStatus.setBackgroundResource(R.drawable.bg_ticket_status_blue);
            } else {
                mTickeyStatus.setBackgroundResource(R.drawable.bg_ticket_status_yellow);
            }
        }
        // The label and card backgrounds follow bizType, and mode 11 on type 1 uses the
        // appointment style. Type 19 with checkTicketType 4 hides the first check area and shows
        // the second, with an animated GIF behind it.
        switch (bean.bizType) {
            case 1:
                if (bean.mode == 11) {
                    mTickeyType.setBackgroundResource(R.drawable.bg_ticket_lable_appoint_yellow);
                    mTicketCardBg.setBackgroundResource(R.drawable.bg_appoint_ticket_yellow);
                } else {
                    mTickeyType.setBackgroundResource(R.drawable.bg_ticket_lable_blue);
                    mTicketCardBg.setBackgroundResource(R.drawable.bg_today_ticket_purple);
                }
                break;
            case 3:
                mTickeyType.setBackgroundResource(R.drawable.bg_ticket_lable_green);
                mTicketCardBg.setBackgroundResource(R.drawable.bg_today_ticket_blue);
                break;
            case 18:
                mTickeyType.setBackgroundResource(R.drawable.bg_ticket_lable_purple);
                mTicketCardBg.setBackgroundResource(R.drawable.bg_today_ticket_sky);

                break;
            case 19:
                mTickeyType.setBackgroundResource(R.drawable.bg_ticket_lable_appoint_yellow);
                mTicketCardBg.setBackgroundResource(R.drawable.bg_appoint_ticket_yellow);
                if (bean.checkTicketType == 4) {
                    mTickeCheckLy1.setVisibility(View.INVISIBLE);
                    mTickeCheckLy2.setVisibility(View.VISIBLE);
                    Glide.with(App.Instance())
                            .asGif()
                            .load(R.drawable.bg_scan_blue)
                            .into(mCheckCodeBg);
                }
                break;
            case 23:
                mTickeyType.setBackgroundResource(R.drawable.bg_ticket_lable_yellow);
                mTicketCardBg.setBackgroundResource(R.drawable.bg_today_ticket_yellow);
                break;
        }
    }

    /**
     * 设置车票支持那些验证方式.
     *
     * @param bean 推荐车票信息.
     */
    private void setSupportLable(HomeRecommedBean bean) {
        if (bean == null)
            return;
        String text = "支持: ";
        if (bean.checkPassengerQrCode != null && bean.checkPassengerQrCode == 1) {
            text += "二维码、";
        }

        if (bean.checkFace != null && bean.checkFace == 1) {
            text += "人脸识别、";
        }
        if (bean.checkIcNfc != null && bean.checkIcNfc == 1) {
            text += "IC/NFC、";
        }
        // The prefix "支持: " is 4 characters, so a longer text means at least one method was added.
        // The last "、" is cut and " 验票" appended: QR plus face gives "支持: 二维码、人脸识别 验票". With no
        // method the label is hidden.
        if (text.length() > 4) {
            text = text.substring(0, text.length() - 1) + " 验票";
            mSupportLableTV.setText(text);
            mSupportLableTV.setVisibility(View.VISIBLE);
        } else {
            mSupportLableTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecommedFail(String msgResult) {
        LogUtils.d("showRecommed", "--- >  showRecommedFail --");
        mTodayTicketly.setVisibility(View.GONE);
    }

    @Override
    public void showReommedStationFail(String result) {
    }

    @Override
    public void showReommedStationSuccess(List<SmallBusRecommendStationBean> data) {
    }

    @Override
    public void showSearchLocationFailed(String error) {
        mHomeSearchView.setOnStation(null);
    }

    @Override
    public void showSearchLocationSuccess(List<Address> result) {
        if (result == null || result.size() == 0) {
            return;
        }

        mLocationView.startAnim();
        Address address = result.get(0);
        addCurLocationMarker(new LatLng(mCondition.lat, mCondition.lng), address);
        address.lat = mCondition.lat;
        address.lng = mCondition.lng;
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            if (!fromSearch) {
                mStartAddress = address;
            }
        }
    }

    @Override
    public void showSearchStationSuccess(List<Station> stations) {


        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mOnStation = new Station();
            mOnStation.lat = mStartAddress.lat;
            mOnStation.lng = mStartAddress.lng;
            mOnStation.stationName = mStartAddress.name;
            mOnStation.alias = mStartAddress.alias;
            mOnStation.stationId = mStartAddress.stationId;
            mOnStation.stationType = mStartAddress.systemStationTag ? 1 : 3;

            if (CheckOperation.isOnlyBigStationCarpool(App.getInstance().getRideType())) { // 大站点拼车
                if (App.getInstance().isEnableRecommendStation()) {
                    if (mCheckOperation.isAvailable()) {
                        if (mCheckOperation.isOperateStatus()) {
                            mLocationView.setOnDesc("我在这里");
                        } else {
                            mLocationView.setInOperation(mCheckOperation);
                        }
                        //设置上车点地址
                        mHomeSearchView.setOnStation(mOnStation);

                    } else {
                        if (mCheckOperation.isSupportAppointment()) {
                            mHomeSearchView.setOnlyBigCarpoolStation(mOnStation);
                        }
                    }

                } else {
                    if (mCheckOperation.isAvailable()) {
                        if (mCheckOperation.isOperateStatus()) {
                            mLocationView.setOnDesc("请选择绿色图标作为上车站点");
                        } else {
                            mLocationView.setInOperation(mCheckOperation);
                        }
                        mHomeSearchView.setOnlyBigCarpoolStation(mOnStation);
                    } else {
                        if (mCheckOperation.isSupportAppointment()) {
                            mHomeSearchView.setOnlyBigCarpoolStation(mOnStation);
                        }
                    }
                }
            } else {
                if (App.getInstance().isEnableRecommendStation()) {
                    if (mCheckOperation.isAvailable()) {
                        if (mCheckOperation.isOperateStatus()) {
                            mLocationView.setOnDesc("我在这里");
                        } else {
                            mLocationView.setInOperation(mCheckOperation);
                        }

                    }
                    //设置上车点地址
                    mHomeSearchView.setOnStation(mOnStation);

                } else {
                    if (mCheckOperation.isAvailable()) {
                        if (mCheckOperation.isOperateStatus()) {
                            mLocationView.setOnDesc();
                        } else {
                            mLocationView.setInOperation(mCheckOperation);
                        }
                        mHomeSearchView.setOnlyBigCarpoolStation(mOnStation);
                    }

                }
            }


            mNearestStations.clear();
            mNearestStations.addAll(stations);
        }

        setNearStations(mNearestStations);
    }

    @Override
    public void showTicketFailure(String error) {
        dismissProcessDialog();
        ToastUtils.showToastSys(getActivity(), error);
    }

    @Override
    public void showTicketSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (ticket.orderAppointment == 1)
            SmallBusRouteActivity.launch(getActivity(), ticket.ticketId, true, 0);

        if (ticket.orderAppointment == 2) {
            if (ticket.orderType == 0) {
                if (ticket.appointmentOrderRideStatus == 1)
                    SmallBusBookingAppointActivity.launch(getActivity(), ticket);
                else
                    BookingRouteActivity.launch(getActivity(), ticket.ticketId, false, 0);
            } else {
                if (ticket.appointmentOrderRideStatus == 1)
                    SmallBusAppointActivity.launch(getActivity(), ticket);
                else
                    SmallBusRouteActivity.launch(getActivity(), ticket.ticketId, false, 0);
            }
        }
    }

    @Override
    public void showInProgressOrder(InProgressOrder order) {
        mInProgressOrder = order;
        if (ValidateUtils.isNotEmptyList(order.appointmentOrderResultRes)) {
            for (AppointOrder appointOrder : order.appointmentOrderResultRes) {
                showAllocateBusFailedDialog(appointOrder);
            }
        }
        mHomeSearchView.setInProgressOrder(order);
        int inProgressOrderNum = order.inProgressOrderNum;
        if (inProgressOrderNum > 0 && mCondition.queryOrderType == 1 && inProgressOrderNum == 1) {
            Ticket ticket = new Ticket();
            ticket.ticketId = order.ticketId;
        }
    }

    // 预约订单派车失败时弹窗提示
    private void showAllocateBusFailedDialog(AppointOrder order) {
        // Copies only the fields the dialog shows; the stations carry names and aliases without
        // coordinates.
        Ticket ticket = new Ticket();
        ticket.ticketId = order.ticketId;
        ticket.chooseEarliestTime = order.chooseEarlyTime;
        ticket.chooseLatestTime = order.chooseLaterTime;
        ticket.adultNum = order.adult;
        ticket.childrenNum = order.childrenNum;
        Station onStation = new Station();
        onStation.stationName = order.onStationName;
        onStation.alias = order.onStationOtherName;
        ticket.onStation = onStation;
        Station offStation = new Station();
        offStation.stationName = order.offStationName;
        offStation.alias = order.offStationOtherName;
        ticket.offStation = offStation;
        AllocateBusDialog dialog = new AllocateBusDialog(mActivity, ticket, order.result);
        dialog.setListener(new OnCancelAppointListener() {
            @Override
            public void onCancelAppoint(Object object) {
                // Cancelling from the dialog reloads the in-progress orders, which refreshes the
                // panel.
                mPresenter.queryInProgressOrders();
            }
        });
        dialog.show();
    }

    /**
     * The switch area shows only when the config's quick entry is 3 and the ride type contains
     * "3". mHomeConfig must be set, which holds after showCityHomeConfig.
     */
    private void showSwitchBnt() {

        boolean isHomeBnt = false;

        if (mHomeConfig.quickEntry == 3 && mCondition.rideType != null && mCondition.rideType.contains("3")) {
            isHomeBnt = true;
        } else {
            isHomeBnt = false;
        }

        if (isHomeBnt) {
            mHomeSwitchLy.setVisibility(View.VISIBLE);
            mHomeNullLy.setVisibility(View.VISIBLE);
        } else {
            mHomeSwitchLy.setVisibility(View.GONE);
            mHomeNullLy.setVisibility(View.GONE);
        }

    }

    public void snapNearestStation(Station station, int alpha) {
        // The station's distance is overwritten with the given value; callers here pass 0. For
        // carpool, a leading non-type-1 entry in the nearest list is dropped and any failure is
        // ignored. Special cars snap within the map-search list and carpool within the server
        // list.
        station.distance = alpha;

        if (!mIsSpecial) {
            try {
                if (mNearestStations.size() > 0 && mNearestStations.get(0).stationType != 1)
                    mNearestStations.remove(0);
            } catch (Exception e) {
            }
        }

        if (mIsSpecial) {
            setSnapNearestStation(station, mNearestGaodeStations);
        } else {
            setSnapNearestStation(station, mNearestStations);
        }
    }


    @Override
    public void showInit(int initType) {
        // After a 2000 ms delay, the presenter is asked for the event list with the current
        // condition, which leads to showEventSuccess.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.listEventOnly(mCondition);
                }
            }
        }, 2000);
    }


    /**
     * 初始化下拉刷新
     */
    private void initRefreshView() {
        // The header style is set later by showCityHomeConfig. A pull reloads in-progress orders
        // when logged in, and reloads the city data only after the first camera settle.
        mSmartRefreshHeaderView = ToolBarUtils.addTopWhiteRefresh(swipeRefreshLayout, mActivity);

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (Actions.isLogin() && mPresenter != null) {
                    mPresenter.queryInProgressOrders();
                }
                if (!isFirst) {
                    LogUtils.d("queryServiceArea", "initRefreshView ----");
                    queryInit();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mCondition.queryOrderType = 1;
            queryTicket();
        }
    }


    public void showGuideDialog() {
        // Shows the one-time guide for a type-3 ticket when hasBuy is 0 and the stored flag is
        // still true. The 1000 ms delay lets the card lay out, and the flag is written false only
        // when the dialog actually opens.
        if (mTodayTicketly.getVisibility() == View.VISIBLE) {
            if (mTicket.bizType == 3 && App.getInstance().hasBuy == 0 && DBUtils.read("is_guide_show_main", true)) {
                mTickeCheckLy1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTickeCheckLy1 != null && !isOnPause) {
                            DBUtils.write("is_guide_show_main", false);
                            GuideMainDialog.launch(getActivity(), mTickeCheckLy1);
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void showCityHomeConfig(HomeCityConfigBean data) {
        dismissProcessDialog();
        if (data == null) {
            return;
        }
        mHomeConfig = data;
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        SharedPreferenceUtils.putLong(getActivity(), "city_invoiceSwitch", data.invoiceSwitch);
        EventBus.getDefault().post(new EventBusEvent(300, data));
        mapBizType = data.quickEntry;
        quickEntryDesc = data.quickEntryDesc;
        mMapQuickTv.setText("欢迎乘坐" + data.quickEntryDesc);

        mHomeSearchView.setOffStationListener(this);
        mHomeSearchView.setIsSmallBus(mapBizType == 3);
        // The large map is used only when the secondary list exists and is empty; a null list
        // gives the small map.
        initMapView(data.secondaryFunList != null && data.secondaryFunList.size() == 0);
        // 设置企业线路回调.
        ViewUnitil.setmCompanycallback(new ViewUnitil.Companycallback() {
            @Override
            public void chackCompany() {
                mPresenter.QueryCheckEnterpriseUser(mCondition.cityId);
            }
        });

        initFunctionalZone(data.mainFunList);

        initFunctionalZone2(data.secondaryFunList, data.secondaryImgModel);


        // 功能区置顶图片
        if (data.topImgModel == 1 && !TextUtils.isEmpty(data.topActivityImgUrl)) {
            mHomeTitleBannerImg.setVisibility(View.VISIBLE);
            // The URL is loaded as a GIF whenever it contains "gif" anywhere, and as a bitmap
            // otherwise.
            if (data.topActivityImgUrl.contains("gif")) {
                Glide.with(App.Instance())
                        .asGif()
                        .load(data.topActivityImgUrl)
                        .into(mHomeTitleBannerImg);
            } else {
                Glide.with(App.Instance())
                        .asBitmap()
                        .load(data.topActivityImgUrl)
                        .into(mHomeTitleBannerImg);
            }
            mHomeTitleBannerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.topLinkUrl)) {
                        gotoWebView(mActivity, data.topLinkUrl);
                    }
                }
            });
        } else {
            mHomeTitleBannerImg.setVisibility(View.GONE);
        }

        LogUtils.d("swipeRefreshLayout", mHomeConfig.topImgModel + "   topNavigationImgUrl = " + mHomeConfig.topNavigationImgUrl);
        // With a top navigation image, it becomes the refresh header's background and the title
        // image, with the default drawable as placeholder and error. Without one, the empty load
        // shows the fallback icon through the error drawable and the header gets its default
        // background.
        if (mHomeConfig.topImgModel == 1 && !TextUtils.isEmpty(mHomeConfig.topNavigationImgUrl)) {
            Glide.with(App.Instance())
                    .load(mHomeConfig.topNavigationImgUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.bg_home_small_title_top)
                            .error(R.drawable.bg_home_small_title_top))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            mSmartRefreshHeaderView.setBackground(resource);
                            mSmartRefreshHeaderView.setDesTextColor(true);
                        }
                    });

            Glide.with(App.Instance())
                    .asBitmap()
                    .load(mHomeConfig.topNavigationImgUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.bg_home_small_title_top)
                            .error(R.drawable.bg_home_small_title_top))
                    .into(mTitleImg);
        } else {
            Glide.with(App.Instance())
                    .asBitmap()
                    .load("")
                    .apply(RequestOptions.placeholderOf(R.drawable.icon_home_top)
                            .error(R.drawable.icon_home_top))
                    .into(mTitleImg);
            mSmartRefreshHeaderView.setBackgroundResource(R.drawable.icon_home_top2);
            mSmartRefreshHeaderView.setDesTextColor(false);
        }

        // Quick entry 1 always hides the switch area; showSwitchBnt decides it for other types
        // after each operation check.
        if (mHomeConfig.quickEntry == 1) {
            mHomeSwitchLy.setVisibility(View.GONE);
            mHomeNullLy.setVisibility(View.GONE);
        }

        // 初始化完成之后查询服务范围
        ServiceArea();
        showGuideDialog();
        isFinishConfig = true;
        queryEveryOne();
    }

    // 企业链接走企业用户校验，其余链接按外部事件打开
    private void gotoWebView(Context context, String topLinkUrl) {
        if (!TextUtils.isEmpty(topLinkUrl)) {
            // Links whose text contains "/myCompany" or "bizType=789" go through the enterprise
            // user check, and its result opens either the company's lines or the company screen.
            if (!topLinkUrl.contains("/myCompany") && !topLinkUrl.contains("bizType=789")) {
                ShareContent shareContent = new ShareContent();
                shareContent.url = topLinkUrl;
                SystemUtil.processLaunchOuterEvent(context, shareContent);
            } else {
                mPresenter.QueryCheckEnterpriseUser(mCondition.cityId);
            }
        }
    }

    /**
     * Type 1 skips both queries. Otherwise service areas and operation are requested together, and
     * each callback draws the areas once the other's data is present.
     */
    private void ServiceArea() { // 服务范围和营运范围
        if (mapBizType != 1) {
            mPresenter.queryServiceArea(mCondition);
            mPresenter.checkOperation(mCondition);
            LogUtils.d("queryServiceArea", "isLogin = " + Actions.isLogin());
        }
    }

    /**
     * 查询附近站点
     */
    private void searchNearest() {
        // Type 1 reverse-locates. Other types ask the server for recommended stations, or, when
        // any point is allowed, search map POIs near the condition point in the current city with
        // the value 3, and always reload the bus markers.
        if (mapBizType == 1) {
            mPresenter.queryLocation(mCondition);
        } else {
            if (!isAnyPoint)
                mPresenter.searchNearestAddress(mCondition); //获取推荐站点
            else
                mGodeSearch.searchPoiByKey(getCity().cityName, mCondition.lat, mCondition.lng, 3);
            mPresenter.queryBusList(mCondition);
        }
    }

    @Override
    public void showError(String erroMsg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        isCameraChangeFinished = true;
        if (!TextUtils.isEmpty(erroMsg))
            ToastUtils.showToastCenter(mActivity, erroMsg);
    }

    @Override
    public void showEventSuccess(List<HomeEvent> data) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof AdFragment) {
                ((AdFragment) fragment).dismiss();
            }
        }
    }


    @Override
    public void showBannerInfoListSuccess(HomeBannerBean data) {
        if (data == null || data.home_index == null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mHomeAdvLy.setVisibility(View.GONE);
            return;
        }
        initAdvPagerView(data.home_index);
    }

    @Override
    public void showActivitySuccess(List<ActivitysBean> data) {
        initAdvRecycleView(data);
    }

    /**
     * Falls back from the selected city to the current city, and then to a fixed default city with
     * id 57.
     */
    private OperationCity getCity() {
        if (mSelectedCity != null) {
            return mSelectedCity;
        }
        if (mCurrentCity != null) {
            return mCurrentCity;
        }

        OperationCity operationCity = new OperationCity();
        operationCity.cityId = 57;
        operationCity.cityName = "深圳市";
        return operationCity;
    }

    @Override
    public void showLocationAddressFailed(String errorMsg) {
        isCameraChangeFinished = true;
        mHomeSearchView.reset();

    }

    @Override
    public void showLocationAddress(List<ShuttleAddress> addressList) {

        isCameraChangeFinished = true;

        if (addressList == null || addressList.size() <= 0) {
            return;
        }

        mNearestGaodeStations.clear();
        if (addressList.size() > 3) {
            for (int i = 0; i < 3; i++) {
                ShuttleAddress address = addressList.get(i);
                Station station = new Station();
                station.lat = address.lat;
                station.lng = address.lng;
                station.stationName = address.name;
                station.stationId = address.addressId;
                station.stationType = 3;
                mNearestGaodeStations.add(station);
            }
        } else {
            for (int i = 0; i < addressList.size(); i++) {
                ShuttleAddress address = addressList.get(i);
                Station station = new Station();
                station.lat = address.lat;
                station.lng = address.lng;
                station.stationName = address.name;
                station.stationId = address.addressId;
                station.stationType = 3;
                mNearestGaodeStations.add(station);
            }
        }


        ShuttleAddress address = addressList.get(0);

        if (mStartShuttleLine == null) {
            mStartShuttleLine = new ShuttleAddress();
        }

        mStartShuttleLine.lat = address.lat;
        mStartShuttleLine.lng = address.lng;
        mStartShuttleLine.district = address.district;
        mStartShuttleLine.name = address.name;


        if (mLocationInfos == null) {
            mLocationInfos = new net.welnobex.model.entity.LocationInfo();
        }
        mLocationInfos.latitude = address.lat;
        mLocationInfos.longitude = address.lng;
        mLocationInfos.locationDesc = address.district;
        mLocationInfos.locationName = address.name;

        App.getInstance().setIsEnableRecommendStation(1);
        setNearStations(mNearestGaodeStations);

    }

    @Override
    public void showMsg(ShuttleMessage msg) {
        if (Actions.isLogin()) {
            if (msg == null) {
                mHomeWaringLy.setVisibility(View.GONE);
            } else {
                mHomeWaringLy.setVisibility(View.VISIBLE);
                mMarqueeView.setContent(msg.content);
                // The icon's drawable must be an AnimationDrawable; it is kept so onDestroy can
                // stop it. Messages are shown only to logged-in users.
                mAnimationDrawable = (AnimationDrawable) mHomeWarningImg.getDrawable();
                mAnimationDrawable.start();
            }
        }
    }

    @Override
    public void showNotInOperation() {
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(new ArrayList<>());
            mRankerOverlay.onDestroy();
        }
    }

    @Override
    public void showBusList(List<Bus> result) {
        dismissProcessDialog();
        if (result != null) {
            addMarkers(mAMap, result);
        }
    }

    /**
     * Every station is put in the origin step and marked up. Its type is 3 when any point is
     * allowed or mapBizType is 1, and 1 otherwise, and the first station is snapped. An empty list
     * just redraws markers and ends the search state.
     */
    private void setNearStations(List<Station> stations) {

        if (!stations.isEmpty()) {

            for (Station station : stations) {
                station.operationEnum = StationOperationEnum.ORIGINAL;
                station.isUp = true;
                if (isAnyPoint || mapBizType == 1) {
                    station.stationType = 3;
                } else {
                    station.stationType = 1;
                }
            }
            setSnapNearestStation(stations.get(0), stations);
        } else {
            if (mAMap != null)
                startBreatheAnimation(mAMap, mCurCameraLatLng);
            addNearestStationMarkers(stations);
            fromSearch = false;
        }
    }

    /**
     * True from setStartLocation until a snap uses it. While set, the searched address is shown
     * rather than the centre, and no "nearby" POI is inserted.
     */
    public boolean fromSearch;


    @Override
    public void showCheckEnterpriseUserSuccess(ShuttleEnterprise data) {
        if (data != null)
            CompanyLineActivity.launch(mActivity, data);
        else
            CompanyActivity.launch(mActivity);
    }

    /**
     * The camera moves without animation and isReset is set. Because mCondition.lat already equals
     * the target, the settle that follows returns early in doSearchPoin when the latitudes match,
     * and this operation check is the only query.
     */
    private void setStartLocation(Address result) {

        if (result == null) return;
        fromSearch = true;
        mStartAddress = result;
        mCondition.lat = result.lat;
        mCondition.lng = result.lng;
        if (mAMap != null) {
            isReset = true;
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(result.lat, result.lng), 17));
        }
        mPresenter.checkOperation(mCondition);
    }
}
