/*
 * Runs the small-bus home map: an AMap view, a bottom search panel and an anchored bottom sheet,
 * updated by presenter callbacks from SmallBusContract. Camera moves, station clicks, car-type
 * switches and EventBus actions all write coordinates and an area number into the shared
 * SmallBusCondition and call checkOperation. showCheckOperationSuccess then refreshes the area
 * text and the panels, and starts a nearby-station search. That search's results are snapped onto
 * the map by setNearStations and setSnapNearestStation. syncMapActive turns the map view on and
 * off from resume, pause, stop and visibility changes, and camera moves made while it is off are
 * held until it comes back.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polygon;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.ActivitysBean;
import net.welnobex.ydbus.bean.AdvBean;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.HomeCityConfigBean;
import net.welnobex.ydbus.bean.HomeRecommedBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.behavior.AnchorBottomSheetBehavior;
import net.welnobex.ydbus.buried.BuriedSmallBusFragment;
import net.welnobex.ydbus.dialog.CallCastonDialog;
import net.welnobex.ydbus.listener.ImAreaLister;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.appoint.view.AutoVerticalScrollTextView;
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
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrderTicket;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.dialog.GuideDialogActivity;
import net.welnobex.ydbus.module.carpool.module.main.ad.AdFragment;
import net.welnobex.ydbus.module.user.more.MoreActivity;
import net.welnobex.ydbus.module.carpool.module.me.route.SmallBusUserRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusBookingAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.dialog.AllocateBusDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter.AreaSelectAdapter;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.BookingRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.ListEvent;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.StationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.SearchView;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.CarType;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.OnCancelAppointListener;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.OnOffStationListener;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.BookingMatchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.ConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.AddTickettActivity;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;
import net.welnobex.ydbus.module.index.adapter.ZoneViewPagerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 拼车约车Fragment
 */
public class SmallBusFragment extends AppSmallBusLocationFragment<SmallBusContract.ISmallBusView, SmallBusContract.ISmallBusPresenter> implements SmallBusContract.ISmallBusView,
        OnOffStationListener, GaoDeSearchUtil.StationSearchLisent, SearchView.LanchLisent {

    String TAG = "SmallBusFragmentLocationInfo";
    /**
     * Gates the camera-driven query in onCameraChangeFinish. onMoveQuryApi sets it false while a
     * check is in flight. Error, search and POI callbacks set it back to true, and so does a 5000
     * ms timer, so a burst of camera events sends one query.
     */
    public boolean canRequest = true;
    /**
     * Lets the first onCameraChangeFinish record its zoom and still query; after that, a callback
     * whose zoom differs from mCurrentZoom is skipped.
     */
    private boolean isFirst = true;
    /**
     * Latched true by showAllArea when it shows the view-operation button, and reset only by
     * initData; while true, showGuideDialog returns without showing anything.
     */
    private boolean isShowAllAreaFirst = false;
    /**
     * Makes the start-page analytics upload run once per resume: onResume sets it, and the first
     * recommended-station callback, success or failure, clears it.
     */
    private boolean isFirstLoading = true;
    @BindView(R.id.lottie_add_ticket)
    View mViewAddTiciket;
    @BindView(R.id.smallbus_bottom_sheet_nestrd)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.btn_smallbus_route)
    TextView mBtnRoute;
    @BindView(R.id.smallbus_map)
    TextureMapView mMapView;
    @BindView(R.id.layout_order_tip)
    RelativeLayout mLayoutOrderTip;
    @BindView(R.id.tv_order_count)
    TextView mOrderCountView;
    @BindView(R.id.iv_cur_location)
    TextView mCurLocationView;
    @BindView(R.id.layout_main_bottom)
    SearchView mBottomView;
    @BindView(R.id.location_view)
    LocationView mLocationView;
    @BindView(R.id.smallbus_information_view)
    InformationView mInformationView;
    @BindView(R.id.addticket_port)
    ImageView mAddticketPort;
    @BindView(R.id.layout_banner)
    View mBannerLy;
    @BindView(R.id.banner_pager)
    ViewPager mBannerPager;
    @BindView(R.id.banner_indicator)
    LinePageIndicator mBannerIndicator;
    @BindView(R.id.one_key_call_ly)
    View mOlderCallLy;
    @BindView(R.id.smallbus_old_posenner)
    ImageView mOldePosenerView;
    @BindView(R.id.smallbus_old_name)
    TextView mOlderName;
    @BindView(R.id.more)
    TextView mMoreView;
    @BindView(R.id.region_time)
    AutoVerticalScrollTextView mScrollRegionTimeView;
    @BindView(R.id.smallbus_region_tv)
    TextView mRegionDescView;
    @BindView(R.id.smallbus_region_time)
    TextView mRegionTimeView;
    @BindView(R.id.view_operation)
    TextView mViewOperationTv;
    @BindView(R.id.empty_ly)
    View mEmptyly;
    /**
     * Adapter returned by the area selection dialog, kept so setAreaDescText can refresh the list
     * after selection flags change; null until the dialog is first opened.
     */
    private AreaSelectAdapter mAreaAdapter;
    /**
     * Banner auto-scroll timer; created only while null and cancelled and nulled in onDestroyView.
     */
    private Timer mTimer;
    /**
     * Banner page the timer moved to last; it wraps back to 0 at the page count.
     */
    private int mSelectCurrent;
    /**
     * Set just before a programmatic camera move that changes zoom, so the next
     * onCameraChangeFinish still queries instead of being skipped as a zoom-only change; that
     * callback clears it.
     */
    private boolean isReset = false;
    /**
     * 已选择的城市
     */
    private OperationCity mSelectedCity;
    /**
     * 当前定位所在的城市
     */
    private OperationCity mCurrentCity;
    /**
     * Created once in setBehavior; its anchor point and peek height are recomputed on every
     * setBehavior call because they depend on mCarType.
     */
    private AnchorBottomSheetBehavior<NestedScrollView> mBehavior;
    /**
     * Rectangle around every service area, built by calculationLatLng; null until areas first
     * arrive, which the view-operation and area-dialog handlers check before fitting the camera.
     */
    private LatLngBounds bounds;
    /**
     * 当前地址的查询条件基本信息
     */
    private SmallBusCondition mCondition = new SmallBusCondition();
    /**
     * Stations currently snapped on the map, rebuilt by setNearStations and copied field by field
     * in onAppointTimeSelected.
     */
    private List<Station> mNearestStations = new ArrayList<>();
    /**
     * Holds at most three map-search POI stations, the synthetic nearby point included, before
     * they go to setNearStations.
     */
    private List<Station> mNearestGaodeStations = new ArrayList<>();
    /**
     * Latest operation check result, read by most station, time and dialog logic; nulled when the
     * city changes.
     */
    private CheckOperation mCheckOperation;
    /**
     * Boarding station currently chosen; it becomes Match.onStation in setEndLocation and the
     * origin of the frequent drop-off query.
     */
    private Station mOnStation;
    public boolean fromSearch;
    /**
     * 默认吸附半径 500米
     */
    private static final int DEFAULT_ADSORB_RADIUS = 500;
    /**
     * Start address from the reverse lookup, taken only in ORIGINAL mode when not coming from a
     * search; setStartLocation sets it directly.
     */
    private Address mStartAddress;
    /**
     * Zoom seen at the last camera callback, compared in onCameraChangeFinish to tell zoom changes
     * apart.
     */
    private float mCurrentZoom = 0;
    /**
     * 预达时间类型
     */
    public int appointType = 0;
    public int PIXEL = 100;
    /**
     * Special car selected; onSelectSpel derives it, together with isBooking, from the chosen
     * CarType.
     */
    private boolean isSpelCar;
    /**
     * Copied into Match.orderType; starts at 1 and changes only through setOrderType.
     */
    private int mOrderType = 1;
    /**
     * Pending home events. showAd polls one at a time, and each dismissal shows the next one.
     */
    private LinkedBlockingQueue<HomeEvent> mQueue = new LinkedBlockingQueue<>();
    /**
     * 车辆类型
     */
    CarType mCarType = CarType.CARPOOL;
    /**
     * Any-point flags from the check result, for normal and special rides: they choose POI search
     * over station search and set station type 2 or 3 instead of 1.
     */
    private boolean isAnyPoint = false;
    private boolean isSpelIsAnyPoint = true;
    /**
     * Banner auto-scroll delay and period, in milliseconds.
     */
    private int TIME = 5000;
    /**
     * Area number sent with every checkOperation. It is read from preferences at start, replaced
     * from each check result and zeroed on city change.
     */
    private int mAreaNo;

    /**
     * Request code matched in onRequestPermissionsResult to continue into the call dialog.
     */
    private static final int REQUEST_CALL_PHONE = 1001;
    /**
     * Kept from initData so initView can hand it to the map view's onCreate.
     */
    private Bundle mSavedInstanceState;
    /**
     * When TRUE, syncMapActive keeps the map paused, and onStop destroys it if the activity is
     * finishing. It is set FALSE before child screens are opened so the map resumes on return, and
     * TRUE before the activity is finished.
     */
    private Boolean isDestroyMap = Boolean.FALSE;
    private InProgressOrder mInProgressOrder;
    /**
     * Delayed guide launches check this, so they are dropped if the fragment paused while they
     * were waiting.
     */
    private boolean isonPause;
    /**
     * Last settled zoom; clear and the reset-map event nudge it to 16.8 or 17.2 so the camera
     * really changes.
     */
    private float mZoom = 16f;
    /**
     * Makes setOffTrue switch the drop-off marker on only once per reset cycle; clear sets it back
     * to true.
     */
    private boolean isSetOffTrueFirst = true;
    /**
     * Service areas of the city; their isSelected flags are rewritten in place by several methods.
     */
    private List<ServiceArea> mAreaList = new ArrayList<>();
    /**
     * Confirmed area. mSelectedArea below holds the area tapped in the dialog before OK or cancel
     * decides whether it replaces this one.
     */
    private ServiceArea mCurrentArea;
    private ServiceArea mSelectedArea;
    private Polygon mSelectPolygon;
    /**
     * Chosen booking time string, emptied after each check result; used for the station period
     * test and the 30-minute rule in setEndLocation.
     */
    private String mSelectTime;

    /**
     * True only for BOOKED_CARPOOL. It switches to booking-station search, the server snap radius,
     * and forcing duringOperationTime.
     */
    private boolean isBooking;

    /**
     * Latest device position from either location callback; used by the recenter button, clear and
     * the reset-map event.
     */
    private LatLng mCurLatLng;
    /**
     * Counts valid fixes in onMyLocationChange, so accuracy is recorded by the third fix at the
     * latest.
     */
    private int mLocationCount;
    private LocationInfo mLocationInfo;
    /**
     * True until a fix is accurate enough to record. It is cleared early when the selected city is
     * not the located one, so the first fix leaves the camera where it is.
     */
    public boolean isFirstLocation = true;
    /**
     * Marks the first onLocationChanged, the only one that may move the camera to the device.
     */
    private boolean isFirstOnLocationChanged = true;

    /**
     * Puts both cities into arguments under the keys initView reads. Either may be null; initView
     * then falls back to App state, saved data and finally a hard-coded default city.
     */
    public static Fragment newInstance(OperationCity selectedCity, OperationCity currentCity) {
        Fragment fragment = new SmallBusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("city", selectedCity);
        bundle.putSerializable("current_city", currentCity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns true when fine location is granted. Otherwise it shows a dialog whose one button
     * retries the location request and whose other finishes the host activity, and it returns
     * false.
     */
    private boolean CheckLocalPrimiss() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DialogUitls.showSelectLocalPermission(mActivity, view -> requestLocationWithCheck(), view -> mActivity.finish());
            return false;
        }
        return true;
    }

    /**
     * Opens feedback only for logged-in users; isDestroyMap is cleared first so the map comes back
     * after the child screen.
     */
    private void Feedback() {
        if (Actions.isLogin(getContext())) {
            isDestroyMap = Boolean.FALSE;
            DidiFeedbackActivity.launch(getContext());
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_fragment_main_ui;
    }

    @Override
    protected void lazyInitView(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getContext() != null) {
            SharedPreferenceUtils.clearWithKey(getContext(), "BookingStartTime");
            SharedPreferenceUtils.clearWithKey(getContext(), "BookingEndTime");
        }
        this.mSavedInstanceState = savedInstanceState;
        this.isSpelCar = false;
        this.isShowAllAreaFirst = false;
    }

    private boolean isShowLocalError;
    private boolean mHasCheckedPermission = false;

    @Override
    protected void initView(View view) {
        super.initView(view);
        isShowLocalError = false;
        // Falls back to another map id when the bound view is missing.
        if (mMapView == null) {
            mMapView = view.findViewById(R.id.map);
        }
        LogUtils.d("mMapViewTAG", "-----  initMap  start");
        // The map view gets its saved state before initMap configures its AMap.
        mMapView.onCreate(mSavedInstanceState);
        initMap(mMapView);
        // Puts the map's centre point half the screen width across and 240 dp down, so targets
        // land above the bottom sheet. The sheet callback in setBehavior later moves it to 240 or
        // 300 dp.
        int x = AndroidUtils.getScreenWidth(mActivity) / 2;
        int y = AndroidUtils.dp2px(mActivity, 240);
        mAMap.setPointToCenter(x, y);
        // Once the map has loaded, anything drawn before then is cleared.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mAMap.clear();
            }
        });
        mBottomView.init(mCondition);
        mBottomView.setOffStationListener(this);
        setBehavior();
        // Starts on the last known device position; moveCameraToCenter ignores null and holds the
        // move while the map is inactive.
        moveCameraToCenter(App.getInstance().getLatLng());
        if (getArguments() != null) {
            mSelectedCity = (OperationCity) getArguments().getSerializable("city");
            mCurrentCity = (OperationCity) getArguments().getSerializable("current_city");
            // City fallback order: the argument, then App state, then the saved operation_city for
            // the current city, then the current city for the selected one, and last the fixed
            // default for both.
            if (this.mSelectedCity == null) {
                this.mSelectedCity = App.getInstance().getOperationCity();
            }
            if (this.mCurrentCity == null) {
                this.mCurrentCity = App.getInstance().getCurrentCity();
            }
            if (this.mCurrentCity == null) {
                this.mCurrentCity = (OperationCity) DBUtils.read("operation_city");
            }
            if (this.mSelectedCity == null && this.mCurrentCity != null) {
                this.mSelectedCity = this.mCurrentCity;
            }

            // Last-resort default with a fixed id, name and coordinates, used as both the selected
            // and the current city.
            if (this.mSelectedCity == null) {
                this.mSelectedCity = new OperationCity();
                this.mSelectedCity.cityId = 57;
                this.mSelectedCity.cityName = "深圳市";
                this.mSelectedCity.name = "深圳市";
                this.mSelectedCity.lat = 22.528374;
                this.mSelectedCity.lng = 114.031412;
                this.mCurrentCity = mSelectedCity;
            }
            // Fills App's city slots only when they are empty; existing values are kept.
            if (App.getInstance().getOperationCity() == null) {
                App.getInstance().setOperationCity(this.mSelectedCity);
            }
            if (App.getInstance().getCurrentCity() == null) {
                App.getInstance().setCurrentCity(this.mCurrentCity);
            }
            this.mCondition.currentCity = this.mSelectedCity;
            this.mCondition.cityId = this.mSelectedCity.cityId;
            // When the city being browsed is not the located one, first-location handling is
            // switched off and the camera goes to the selected city's centre.
            if (!isLocationCity(mSelectedCity, mCurrentCity)) {
                isFirstLocation = false;
                moveCameraToCenter(new LatLng(mSelectedCity.lat, mSelectedCity.lng));
            }
            // Area number stored by the last check, 0 if none; the service-area reply then drives
            // the next checkOperation.
            this.mAreaNo = SharedPreferenceUtils.getInt(getContext(), "on_station_area_no", 0);
            mPresenter.queryServiceArea(mCondition);
        }
        // The add-ticket image is loaded as a centre-cropped animated GIF.
        RequestOptions options = new RequestOptions().centerCrop();
        com.bumptech.glide.Glide.with(App.Instance()).asGif().load(R.drawable.add_ticket_port).apply(options).into(mAddticketPort);

        // POI search helper whose results return through onPoiSearched.
        mGodeSearch = new GaoDeSearchUtil();
        mGodeSearch.setLisent(this);
    }

    /**
     * True only when both cities exist and share a city id; a null on either side counts as a
     * different city.
     */
    private boolean isLocationCity(OperationCity selectedCity, OperationCity currentCity) {
        return selectedCity != null && currentCity != null && selectedCity.cityId == currentCity.cityId;
    }

    /**
     * 移动地图到指定中心点，地图未激活时延后到恢复时再移动
     */
    private void moveCameraToCenter(LatLng center) {
        // Holds a single pending centre, so a later call while inactive replaces an earlier one;
        // syncMapActive applies it at zoom 17.
        if (center == null || mAMap == null) {
            return;
        }
        if (mMapActive) {
            try {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 17));
            } catch (Throwable e) {
                LogUtils.e("mMapViewTAGs", "设置地图初始中心异常 " + e);
            }
        } else {
            mPendingInitCenter = center;
        }
    }

    @Override
    protected SmallBusContract.ISmallBusPresenter initPresenter() {
        // The presenter gets the lifecycle provider and this fragment's handler.
        return new SmallBusPresenter(mLifecycleProvider, getHandler());
    }

    private GaoDeSearchUtil mGodeSearch;

    @Override
    public void onCheckTicketFailed(String msg) {

    }

    @Override
    public void onshuttleTicket(ShuttleTicket ticket) {

    }

    @Override
    public void onCheckTicketSuccess(int fromType, ShuttleTicket object) {

    }

    @Override
    public void showCheckEnterpriseUserSuccess(ShuttleEnterprise returnData) {

    }

    @Override
    public void showMsg(ShuttleMessage data) {
        // The information bar shows only for a message with non-empty content; null or empty
        // content hides it.
        if (data != null) {
            if (!TextUtils.isEmpty(data.content)) {
                mInformationView.setVisibility(View.VISIBLE);
                mInformationView.setMessage(data);
            } else {
                mInformationView.setVisibility(View.GONE);
            }
        } else {
            mInformationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String erroeMsg) {
        // Re-opens canRequest so the next camera move can query again, and toasts only a non-empty
        // message.
        dismissProcessDialog();
        canRequest = true;
        if (!TextUtils.isEmpty(erroeMsg)) {
            ToastUtils.showToastCenter(mActivity, erroeMsg);
        }
    }

    @Override
    public void showLocationAddress(List<ShuttleAddress> data) {

    }

    @Override
    public void showLocationAddressFailed(String msg) {

    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> areaList) {
        // Stored even when empty, so the area dialog and calculationLatLng see the same list.
        this.mAreaList = areaList;
        if (areaList == null || areaList.isEmpty()) {
            DialogUitls.showNoAreadialog(getActivity());
        } else {
            // Bounds are recomputed before any branch, because the fitting calls below and the
            // view-operation button use them.
            calculationLatLng();
            if (areaList.size() == 1) {
                if (!TextUtils.isEmpty(areaList.get(0).centerPoint)) {
                    // centerPoint is longitude,latitude: index 1 is parsed as latitude and index 0
                    // as longitude, so "114.0,22.5" gives lat 22.5 and lng 114.0. Anything without
                    // exactly two non-empty parts falls back to fitting the area polygon.
                    String[] split = areaList.get(0).centerPoint.split(",");
                    if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        double lat = Double.parseDouble(split[1]);
                        double lon = Double.parseDouble(split[0]);
                        mCurCameraLatLng = new LatLng(lat, lon);
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurCameraLatLng, 17));
                        // The camera target was just set, so onMoveQuryApi sees a new position and
                        // sends the check.
                        onMoveQuryApi();
                    } else {
                        showCurrentArea(areaList.get(0));
                    }
                } else {
                    // Without a centre point the camera fits the all-area bounds with 80 px on
                    // three sides and half the screen height as bottom padding, keeping the areas
                    // above the sheet.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 80, 80, 80, AndroidUtils.getScreenHeight(getActivity()) / 2));
                }
            } else {
                // 多个运营区时按当前定位查询运营状态
                LatLng centerLatLng = App.getInstance().getLatLng();
                // With several areas and no known position, nothing is checked yet.
                if (centerLatLng != null) {
                    mCurCameraLatLng = centerLatLng;
                    mCondition.lat = centerLatLng.latitude;
                    mCondition.lng = centerLatLng.longitude;
                    mCondition.setAreaNo(mAreaNo);
                    mPresenter.checkOperation(mCondition);
                    startBreatheAnimation(mAMap, centerLatLng);
                }
            }
        }
    }

    /**
     * 计算出运营区域的最大和最小经纬度
     */
    private void calculationLatLng() {
        // A running value of 0 counts as unset and takes the next point's coordinate, then
        // ordinary min and max comparison runs. Points (22.5, 114.0) then (22.6, 113.9) give
        // latitudes 22.5 to 22.6 and longitudes 113.9 to 114.0. The four corners then form bounds;
        // with no points they all stay 0.
        double maxlat = 0;
        double minlat = 0;
        double maxlng = 0;
        double minlng = 0;
        if (mAreaList != null && mAreaList.size() > 0) {
            for (ServiceArea area : mAreaList) {
                for (ServiceArea.AreaPoint areaPoint : area.areaList) {
                    if (maxlat == 0) {
                        maxlat = areaPoint.latitude;
                    }
                    if (maxlng == 0) {
                        maxlng = areaPoint.longitude;
                    }
                    if (minlat == 0) {
                        minlat = areaPoint.latitude;
                    }
                    if (minlng == 0) {
                        minlng = areaPoint.longitude;
                    }

                    if (maxlat < areaPoint.latitude) {
                        maxlat = areaPoint.latitude;
                    }
                    if (maxlng < areaPoint.longitude) {
                        maxlng = areaPoint.longitude;
                    }
                    if (minlat > areaPoint.latitude) {
                        minlat = areaPoint.latitude;
                    }
                    if (minlng > areaPoint.longitude) {
                        minlng = areaPoint.longitude;
                    }
                }
            }
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(minlat, minlng));
        builder.include(new LatLng(minlat, maxlng));
        builder.include(new LatLng(maxlat, minlng));
        builder.include(new LatLng(maxlat, maxlng));
        bounds = builder.build();
    }

    private void showCurrentArea(ServiceArea object) {
        // Same min and max scan as calculationLatLng, but over one area's points. The camera fits
        // that area with no side padding and half the screen height at the bottom.
        double maxlat = 0;
        double minlat = 0;
        double maxlng = 0;
        double minlng = 0;
        for (ServiceArea.AreaPoint areaPoint : object.areaList) {
            if (maxlat == 0) {
                maxlat = areaPoint.latitude;
            }
            if (maxlng == 0) {
                maxlng = areaPoint.longitude;
            }
            if (minlat == 0) {
                minlat = areaPoint.latitude;
            }
            if (minlng == 0) {
                minlng = areaPoint.longitude;
            }

            if (maxlat < areaPoint.latitude) {
                maxlat = areaPoint.latitude;
            }
            if (maxlng < areaPoint.longitude) {
                maxlng = areaPoint.longitude;
            }
            if (minlat > areaPoint.latitude) {
                minlat = areaPoint.latitude;
            }
            if (minlng > areaPoint.longitude) {
                minlng = areaPoint.longitude;
            }
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(minlat, minlng));
        builder.include(new LatLng(minlat, maxlng));
        builder.include(new LatLng(maxlat, minlng));
        builder.include(new LatLng(maxlat, maxlng));
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 0, 0, 0, AndroidUtils.getScreenHeight(getActivity()) / 2));
    }

    private void initAdvPagerView(List<AdvBean> advList) {
        // With no ads the banner is hidden and no timer is started.
        if (advList == null || advList.size() == 0) {
            mBannerLy.setVisibility(View.GONE);
            return;
        }
        mBannerLy.setVisibility(View.VISIBLE);

        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < advList.size(); i++) {
            AdvBean item = advList.get(i);
            final AdvBean mAdvBean = item;
            // One page per ad; each click drops fast repeats and opens the ad's share content
            // through SystemUtil, with isDestroyMap cleared first.
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_adv_layout, null);
            ImageView imageView = itemView.findViewById(R.id.item_img);
            com.bumptech.glide.Glide.with(App.Instance()).asBitmap().load(item.imgUrl).into(imageView);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    ShareContent object = new ShareContent();
                    object.title = mAdvBean.title;
                    object.url = mAdvBean.url;
                    object.content = mAdvBean.content;
                    object.imageUrl = mAdvBean.imgUrl;

                    isDestroyMap = Boolean.FALSE;
                    SystemUtil.processLaunchOuterEvent(getActivity(), object);
                }

            });
            views.add(itemView);
        }
        ZoneViewPagerAdapter ZoneViewPagerAdapter = new ZoneViewPagerAdapter(views);
        mBannerPager.setAdapter(ZoneViewPagerAdapter);
        // The indicator and auto-scroll are used only with two or more pages. A timer already
        // running is left as it is.
        if (views.size() > 1) {
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setViewPager(mBannerPager);
            if (mTimer == null) {
                mSelectCurrent = 0;
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Runs on the UI thread every TIME ms and wraps at the page
                                    // count: with 3 pages it goes to 1, 2, then 3 becomes 0.
                                    mSelectCurrent++;
                                    if (mSelectCurrent <= views.size()) {
                                        //小于等于数组长度时
                                        if (mSelectCurrent == views.size()) {
                                            //等于数组长度时
                                            mSelectCurrent = 0;
                                        }
                                        mBannerPager.setCurrentItem(mSelectCurrent);
                                        //循环切换
                                    } else {
                                        mSelectCurrent = 0;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }, TIME, TIME);
            }
        }
    }

    @Override
    public void showBannerInfoListSuccess(HomeBannerBean object) {

        // An empty ad list sets the bottom sheet to state 5 without building the pager; otherwise
        // the pager is built and the sheet set to state 3.
        List<AdvBean> uplus_index = object.uplus_index;
        if (uplus_index == null || uplus_index.size() == 0) {
            initScrollViewSetting(false);
        } else {
            initAdvPagerView(object.uplus_index);
            initScrollViewSetting(true);
        }
    }


    @Override
    public void showTicketFailure(String msg) {
        dismissProcessDialog();
    }

    @Override
    public void showTicketSuccess(Ticket objectData) {
        // The map is kept for the return trip. The integer 4000 is posted on the default EventBus
        // after the route screen opens.
        isDestroyMap = Boolean.FALSE;
        SmallBusRouteActivity.launch(getActivity(), objectData.ticketId, false, 0);
        EventBus.getDefault().post(4000);
    }


    @Override
    public void showBusList(List<Bus> data) {
        dismissProcessDialog();
        // Markers are added only for a non-null list; the progress dialog is dismissed either way.
        if (data != null) {
            addMarkers(mAMap, data);
        }
    }

    @Override
    public void showNotInOperation() {
        // Clears the station overlay and offers the start-point guide, so a point outside
        // operation shows no stale stations.
        canRequest = true;
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(new ArrayList<>());
            mRankerOverlay.onDestroy();
        }
        showGuideDialog(1);
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation data) {
        // Order matters: selection flags are set from data first, and mCheckOperation is assigned
        // before updateOperationRelatedFields reads it. The nearby search runs only after rideType
        // and the any-point flags are copied. mSelectTime is emptied before the area text rebuilds
        // its time list.
        if (data == null) return;
        updateAreaSelection(data);
        mCheckOperation = data;
        updateOperationRelatedFields(data);
        mBottomView.setCheckOperation(data);
        handleStationOperation(data);
        updateLocationView(data);
        mCondition.rideType = data.rideType;
        App.getInstance().setRideType(data.rideType);
        App.getInstance().setIsEnableRecommendStation(data.isEnableRecommendStation);
        handleSupportPatchTicket(data);
        showOlderCall();
        handleOutOfOperationRange(data);
        searchNearestStations();
        updateCurrentArea(data);
        mSelectTime = "";
        updateAreaDescText();
        handleOutOfServiceTime();
        queryFrequentOff();
    }

    /**
     * 更新运营区列表中的选中状态
     */
    private void updateAreaSelection(CheckOperation data) {
        // Marks only the area whose id equals data.areaNo; if none matches, all end up unselected.
        if (mAreaList != null && !mAreaList.isEmpty()) {
            for (ServiceArea area : mAreaList) {
                area.isSelected = false;
                if (area.areaId == data.areaNo) {
                    area.isSelected = true;
                }
            }
        }
    }

    private void updateOperationRelatedFields(CheckOperation data) {
        // In booking mode the result's duringOperationTime is forced true, so later checks treat
        // the point as inside operating hours.
        if (isBooking) {
            data.duringOperationTime = true;
        }
        mAreaNo = mCheckOperation.areaNo;
        mCondition.setAreaNo(mAreaNo);
        // Area number and name are saved under the keys initView reads at the next start.
        SharedPreferenceUtils.setParam(mActivity, "on_station_area_no", data.areaNo);
        SharedPreferenceUtils.setParam(mActivity, "on_station_area_name", data.areaName);
        isAnyPoint = mCheckOperation.isAnyPoint();
        isSpelIsAnyPoint = mCheckOperation.isSpelIisAnyPoint();
        LogUtils.d("showCheckOperationSuccess", "--- " + data.toString());
        // Asks for the message bar with the fixed argument 9 and this area.
        mPresenter.queryMSG(mCondition.cityId, 9, data.areaNo);
    }

    private void handleStationOperation(CheckOperation data) {
        // The panel re-checks only the side being edited: the start side may also be marked
        // stopped, while the destination side is only re-checked.
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mBottomView.checkStartOperation(data);
            if (!data.isOperateStatus()) {
                mBottomView.setStopOperation();
            }
        }
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            mBottomView.checkEndOperation(data);
        }
    }

    private void updateLocationView(CheckOperation data) {
        // A point not in operation shows the in-operation notice; otherwise the description is
        // built from the panel's time and range types and the view-operation button is
        // re-evaluated.
        if (!data.isOperateStatus()) {
            mLocationView.setInOperation(data);
        } else {
            mLocationView.setDescView(data, mBottomView.getOperationTimeType(), mBottomView.getOperationRangeType());
            showAllArea();
        }
    }

    private void showAllArea() {
        OperationCity currentCity = App.getInstance().getCurrentCity();
        OperationCity operationCity = App.getInstance().getOperationCity();
        // Needs mCheckOperation set. The button shows when bounds exist and either the point is
        // outside the range or the located and selected cities differ; showing it also latches
        // isShowAllAreaFirst.
        if (bounds != null && (!mCheckOperation.inOperationRange || (currentCity != null && operationCity != null && currentCity.cityId != operationCity.cityId))) {
            isShowAllAreaFirst = true;
            mViewOperationTv.setVisibility(View.VISIBLE);
        } else {
            mViewOperationTv.setVisibility(View.GONE);
        }
    }

    private void handleSupportPatchTicket(CheckOperation data) {
        // A value of 1 shows the add-ticket entry and hides the empty placeholder; the show
        // analytic fires only on a hidden-to-visible change.
        if (data.supportPatchTicket == 1) {
            if (mViewAddTiciket.getVisibility() == View.GONE) {
                BuriedSmallBusFragment.upLoadAddTicketShow(data.areaName);
            }
            mViewAddTiciket.setVisibility(View.VISIBLE);
            mEmptyly.setVisibility(View.GONE);
        } else {
            mViewAddTiciket.setVisibility(View.GONE);
            mEmptyly.setVisibility(View.VISIBLE);
        }
    }

    private void handleOutOfOperationRange(CheckOperation data) {
        // Outside the range the search flag is dropped, queries are re-opened and the station
        // overlay is emptied.
        if (!data.inOperationRange) {
            fromSearch = false;
            // 请求地址
            canRequest = true;
            if (mRankerOverlay != null) {
                mRankerOverlay.restData(new ArrayList<>());
                mRankerOverlay.onDestroy();
            }
        }
    }

    private void updateCurrentArea(CheckOperation data) {
        // Replaces mCurrentArea only when one is set and its id differs from the result; a null
        // mCurrentArea stays null.
        if (mCurrentArea != null && mCurrentArea.areaId != data.areaNo) {
            if (mAreaList != null && !mAreaList.isEmpty()) {
                for (ServiceArea area : mAreaList) {
                    if (area.areaId == data.areaNo) {
                        mCurrentArea = area;
                    }
                }
            }
        }
    }

    private void updateAreaDescText() {
        // Does nothing until a check result exists.
        if (mCheckOperation == null) return;
        setAreaDescText(mCheckOperation.areaNo, mCheckOperation.areaName);
    }

    private void setAreaDescText(int areaNo, String sreaName) {
        // A positive area number shows the name, tags the view with the number and starts the
        // scrolling time list. Zero or below tags -1 and hides the scroller. Either way only the
        // matching area stays selected, the polygons are redrawn and the dialog list refreshed.
        if (areaNo > 0) {
            mRegionDescView.setText("运营区-" + sreaName);
            mRegionDescView.setTag(areaNo);
            mScrollRegionTimeView.setTextSize(AndroidUtils.dp2px(this.getContext(), 10.0f));
            mScrollRegionTimeView.setTextColor(Color.parseColor("#666666"));
            setOperationTime();
        } else {
            mRegionDescView.setTag(-1);
            mRegionDescView.setText("运营区-");
            mRegionTimeView.setText("运营时间:");
            mScrollRegionTimeView.stopAnim();
            mScrollRegionTimeView.setVisibility(View.GONE);
        }
        if (mAreaList != null) {
            for (ServiceArea area : mAreaList) {
                if (area.areaId == areaNo) {
                    area.isSelected = true;
                } else {
                    area.isSelected = false;
                }
            }
        }
        drawServiceAreaWithSelected(mAreaList, areaNo);
        if (mAreaAdapter != null) {
            mAreaAdapter.notifyDataSetChanged();
        }
    }

    private void setOperationTime() {
        // Picks the time list by car type; BOOKED_CARPOOL uses the list for mSelectTime.
        List<String> timeArray = null;
        if (this.mCarType == CarType.SPECIAL_CAR) {
            timeArray = mCheckOperation.specialServiceTimeList;
        } else if (this.mCarType == CarType.CARPOOL) {
            timeArray = mCheckOperation.carpoolServiceTimeList;
        } else if (this.mCarType == CarType.BOOKED_CARPOOL) {
            timeArray = mCheckOperation.getCarpoolTimeListByDateTime(mSelectTime);
        }
        mScrollRegionTimeView.stopAnim();
        // A null or empty list becomes a single stopped-today entry drawn in #FF5C32. A car type
        // matched by none of the branches ends up here too.
        if (timeArray == null || timeArray.isEmpty()) {
            timeArray = new ArrayList<>();
            timeArray.add("今日停运");
            mScrollRegionTimeView.setTextColor(Color.parseColor("#FF5C32"));
        } else {
            mScrollRegionTimeView.setTextColor(Color.parseColor("#666666"));
        }
        mScrollRegionTimeView.startWiths(timeArray);
    }

    private void handleOutOfServiceTime() {
        if (mCheckOperation == null) {
            return;
        }
        // Special car is checked first, then carpool; BOOKED_CARPOOL never sets a service-time
        // hint here.
        if (this.isSpelCar && mCheckOperation.isOutOfSpecialServiceTime()) {
            String serviceTime = "";
            if (mCheckOperation.specialServiceTimeList != null) {
                StringBuilder sb = new StringBuilder();
                // Joins non-null times with "、": ["07:00-09:00", null, "17:00-19:00"] gives
                // "07:00-09:00、17:00-19:00". An empty result falls back to the calendar text.
                for (String time : mCheckOperation.specialServiceTimeList) {
                    if (time == null) continue;
                    if (sb.length() > 0) sb.append("、");
                    sb.append(time);
                }
                serviceTime = sb.toString();
            }
            if (TextUtils.isEmpty(serviceTime)) {
                serviceTime = mCheckOperation.getSpecialCalendarTimeStr();
            }
            mLocationView.setServeTime(serviceTime);
        } else if (mCarType == CarType.CARPOOL && mCheckOperation.isOutOfCarpoolServiceTime()) {
            String serviceTime = "";
            if (mCheckOperation.carpoolServiceTimeList != null) {
                StringBuilder sb = new StringBuilder();
                for (String time : mCheckOperation.carpoolServiceTimeList) {
                    if (time == null) continue;
                    if (sb.length() > 0) sb.append("、");
                    sb.append(time);
                }
                serviceTime = sb.toString();
            }
            if (TextUtils.isEmpty(serviceTime)) {
                serviceTime = mCheckOperation.getCarpoolCalendarTimeStr();
            }
            mLocationView.setCarpoolServeTime(serviceTime);
        }
    }

    private void handleOriginalStationOperation(Station station) {
        // Only the start side is handled; a null check result takes the outside-operation-time
        // path.
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            if (mCheckOperation != null && mCheckOperation.duringOperationTime) {
                //在运营时间内
                if (mCheckOperation.isOperateStatus()) {
                    //正常运营
                    station.isSelected = true;
                    mOnStation = station;
                    mBottomView.setOnStation(station);
                    // Outside the car type's service hours the station stays selected, but the
                    // location hint is left as it was.
                    if (mCarType == CarType.CARPOOL && mCheckOperation.isOutOfCarpoolServiceTime()) {
                        return;
                    }
                    if (mCarType == CarType.SPECIAL_CAR && mCheckOperation.isOutOfSpecialServiceTime()) {
                        return;
                    }
                    // With recommended stations on, the hint reads as the user's own spot;
                    // otherwise the selected-station hint is used.
                    if (App.getInstance().isEnableRecommendStation()) {
                        mLocationView.setOnDesc("我在这里");
                    } else {
                        mLocationView.setSelectedDesc(true);
                    }
                } else {
                    //停止运营
                    mLocationView.setInOperation(mCheckOperation);
                    station.isSelected = true;
                    mOnStation = station;
                    mBottomView.setOnStation(station);
                }
            } else {
                //不在运营时间内
                if (mCheckOperation == null || !mCheckOperation.isSupportAppointment()) {
                    // Without appointment support the station is not taken, and the panel re-runs
                    // its start-operation check instead.
                    mBottomView.checkStartOperation(mCheckOperation);
                    if (mCheckOperation != null && !mCheckOperation.isOperateStatus()) {
                        mBottomView.setStopOperation();
                    }
                } else {
                    station.isSelected = true;
                    mOnStation = station;
                    mBottomView.setOnStation(station);
                }
                // The location description is refreshed from the result in both branches; a
                // stopped or missing result shows the in-operation notice.
                if (mCheckOperation != null && mCheckOperation.isOperateStatus()) {
                    mLocationView.setDescView(mCheckOperation, mBottomView.getOperationTimeType(), mBottomView.getOperationRangeType());
                    showAllArea();
                } else {
                    mLocationView.setInOperation(mCheckOperation);
                }
            }
        }
    }

    @Override
    public void showReommedStationFail(String msg) {
        // Clears the recommendation row. The first callback after resume uploads 0 for the
        // start-page analytic.
        mBottomView.setRecommedData(null, null);
        if (isFirstLoading) {
            isFirstLoading = false;
            BuriedSmallBusFragment.upLoadStartPage(getContext(), 0);
        }
    }

    @Override
    public void showReommedStationSuccess(List<SmallBusRecommendStationBean> object) {
        // Only the first callback after resume uploads: 1 when at least one recommendation came
        // back, otherwise 0.
        if (isFirstLoading) {
            isFirstLoading = false;
            if (object != null && object.size() > 0) {
                BuriedSmallBusFragment.upLoadStartPage(getContext(), 1);
            } else {
                BuriedSmallBusFragment.upLoadStartPage(getContext(), 0);
            }
        }
        // Special car ignores recommendations. A tapped one becomes an ORIGINAL type-1 station
        // whose start coordinate strings are parsed as doubles, and is then handled like a map
        // station click.
        if (!isSpelCar) {
            mBottomView.setRecommedData(object, new SearchView.onItemRecommedClick() {
                @Override
                public void onclicklisen(SmallBusRecommendStationBean station) {
                    Station object = new Station();
                    object.stationName = station.onStationName;
                    object.stationId = station.onStationId;
                    object.stationType = 1;
                    object.operationEnum = StationOperationEnum.ORIGINAL;
                    object.lat = Double.parseDouble(station.startLat);
                    object.lng = Double.parseDouble(station.startLon);
                    onStationClick(object);
                }
            });
        }
    }

    @Override
    public void onSearchNearByBookingStationsSuccess(List<Station> data, String rideType) {
        // setNearStations snaps the nearest booking station, and the markers are then redrawn from
        // the same list.
        setNearStations(data);
        addNearestStationMarkers(data);
    }

    @Override
    public void onSearNearByBookingStationsFail(String msg, String rideType) {

    }

    @Override
    public void showActivitySuccess(List<ActivitysBean> object) {

    }

    @Override
    public void showCityHomeConfig(HomeCityConfigBean object) {

    }

    @Override
    public void onOpenTicketFail(String msg) {

    }

    @Override
    public void showOpenTicketSuccess(Ticket object) {

    }

    @Override
    public void showInProgressOrder(InProgressOrder object) {
        // Kept for the order-tip tap and the off-station dialog.
        mInProgressOrder = object;

        // One allocation dialog per returned appointment order.
        if (ValidateUtils.isNotEmptyList(object.appointmentOrderResultRes)) {
            for (AppointOrder appointOrder : object.appointmentOrderResultRes) {
                showAllocateBusFailedDialog(appointOrder);
            }
        }

        if (object.inProgressOrderNum > 0) {
            mLayoutOrderTip.setVisibility(View.VISIBLE);
            // Colours the count plus the four characters after it: for 2, "2个进行中的行程" gets
            // characters 0 to 5 coloured, that is "2个进行中".
            SpannableString spannableString = new SpannableString(object.inProgressOrderNum + "个进行中的行程");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.getFontRed());
            spannableString.setSpan(colorSpan, 0, String.valueOf(object.inProgressOrderNum).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOrderCountView.setText(spannableString);

            // Auto-opens the order only when queryOrderType is 1, which setUserVisibleHint sets
            // and onStart replaces with 2, and exactly one order is in progress. Status 2 or 3
            // opens the appointment screen, any other the route screen.
            if (mCondition.queryOrderType == 1 && object.inProgressOrderNum == 1) {
                Ticket ticket = new Ticket();
                ticket.ticketId = object.ticketId;
                isDestroyMap = Boolean.FALSE;
                if (object.orderStatus == 2 || object.orderStatus == 3) {
                    SmallBusAppointActivity.launch(mActivity, ticket);
                } else {
                    SmallBusRouteActivity.launch(getActivity(), ticket.ticketId, false, 0);
                }
            }

        } else {
            mLayoutOrderTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void showQueryFrequentOffSuccess(Station station) {
        mBottomView.setRecommandOff(station);
    }

    private void queryFrequentOff() {
        // orderType is 2 for special car, 3 for booked carpool and 1 otherwise, sent with the area
        // and the boarding coordinates.
        if (mOnStation != null && mCheckOperation != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("areaNo", mCheckOperation.areaNo);
            if (this.mCarType == CarType.SPECIAL_CAR) {
                map.put("orderType", 2);
            } else if (this.mCarType == CarType.BOOKED_CARPOOL) {
                map.put("orderType", 3);
            } else {
                map.put("orderType", 1);
            }
            map.put("startLat", mOnStation.lat);
            map.put("startLng", mOnStation.lng);
            mPresenter.queryFrequentOff(map);
        } else {
            // With no boarding station or check result yet, it re-posts itself every 500 ms until
            // both exist.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnStation != null && mCheckOperation != null) {
                        queryFrequentOff();
                    } else {
                        getHandler().postDelayed(this, 500);
                    }
                }
            }, 500);
        }
    }

    private void showOlderCall() {
        // The one-key call entry shows only when isOpenOlderCall is 1, with its name and a remote
        // GIF. Otherwise it is INVISIBLE, so its space stays in the layout.
        if (mCheckOperation != null && mCheckOperation.isOpenOlderCall == 1) {
            mOlderName.setText(mCheckOperation.olderCallName);
            mOlderCallLy.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(this).asGif().load("https://assets.example/xcx/resources/guide_image/call_order.gif").into(mOldePosenerView);
        } else {
            mOlderCallLy.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTicketForTripInfoSuccess(CityBusTicketBean response) {

    }

    @Override
    public void onTicketForTripInfoFail(String msg) {
    }

    @Override
    public void showRecommed(HomeRecommedBean object) {

    }

    @Override
    public void showRecommedFail(String object) {

    }

    @Override
    public void showEventSuccess(List<HomeEvent> object) {
        // Any ad dialog already shown is dismissed before new events are queued and the next one
        // is shown.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof AdFragment) {
                ((AdFragment) fragment).dismiss();
            }
        }
        if (object != null) {
            mQueue.addAll(object);
        }
        showAd();
    }

    private void requestCallPhonePermission() {
        // With CALL_PHONE granted the dialog opens at once; otherwise the result returns to
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            onCallDownOrderDialog();
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted REQUEST_CALL_PHONE result continues; a denial does nothing.
        if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCallDownOrderDialog();
        }
    }

    @Override
    public void showReadPhone() {
        super.showReadPhone();
        onCallDownOrderDialog();
    }

    private void onCallDownOrderDialog() {
        // Needs a check result for the phone number and hours; without one a network and location
        // hint is toasted.
        if (mCheckOperation == null) {
            ToastUtils.showToastCenter(getContext(), "数据获取异常，请检查网络及定位服务是否正常！");
            return;
        }
        isDestroyMap = Boolean.FALSE;
        // The dialog shows the service window as start-end from the check result. Its confirm
        // drops fast repeats and dials olderCallPhone.
        String info = "客服服务时间: " + mCheckOperation.olderCallStartTime + "-" + mCheckOperation.olderCallEndTime;
        new CallCastonDialog(mActivity, mCheckOperation.callTipTitle, mCheckOperation.olderCallPhone, info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                callPhone(mCheckOperation.olderCallPhone);
            }
        });
    }

    private void callPhone(String phone) {
        // An empty number only toasts. ACTION_DIAL opens the dialer with the number filled in; no
        // call is placed.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastCenter(mActivity, "电话号码不能为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @OnClick({R.id.back_finish_btn, R.id.btn_smallbus_route, R.id.iv_cur_location, R.id.lottie_add_ticket,
            R.id.layout_order_tip, R.id.btn_smallbus_coupon, R.id.btn_smallbus_feedback, R.id.more, R.id.one_key_call_ly, R.id.smallbus_region_ly, R.id.view_operation})
    public void onClick(View view) {
        // Repeated fast taps are dropped for every button handled here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_finish_btn:
                getActivity().finish();
                break;
            case R.id.layout_order_tip:
                // Not being logged in silently ignores the order tip; doProcessOrder picks the
                // screen.
                if (!Actions.isLogin(mActivity)) return;
                doProcessOrder();
                break;
            case R.id.lottie_add_ticket:
                // The add-ticket click needs a login and a check result, and it passes the area's
                // passenger limit, the selected city and the any-point flag.
                if (!Actions.isLogin(mActivity)) {
                    ToastUtils.showToastSys(mActivity, "请先登录！");
                    return;
                }
                if (mCheckOperation != null) {
                    BuriedSmallBusFragment.upLoadAddTicketClick(mCheckOperation.areaName);
                    AddTickettActivity.launch(mActivity, mCheckOperation.maxPassengerNum(), mSelectedCity, isAnyPoint, mCheckOperation.areaNo, "");
                }
                break;
            case R.id.btn_smallbus_route:
                // Trips are shown by posting the trip-select event and finishing the activity;
                // isDestroyMap is set so the map is torn down on stop.
                if (Actions.isLogin(mActivity)) {
                    EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_TRIP_SELECT));
                    isDestroyMap = Boolean.TRUE;
                    getActivity().finish();
                }
                break;
            case R.id.one_key_call_ly:
                requestCallPhonePermission();
                break;
            case R.id.btn_smallbus_feedback:
                Feedback();
                break;
            case R.id.btn_smallbus_coupon:
                if (Actions.isLogin(mActivity)) {
                    ShuttleCouponActivity.launch(mActivity);
                }
                break;
            case R.id.more:
                MoreActivity.launch(mActivity);
                break;
            case R.id.smallbus_region_ly:
                showAreaDiaog();
                break;
            case R.id.iv_cur_location:
                // Permission comes first. With a fix, the camera animates back and
                // mCurCameraLatLng is set, so onMoveQuryApi queries the device position; without a
                // fix, locating is started again.
                if(!CheckLocalPrimiss()){
                    return;
                }
                if (mCurLatLng != null) {
                    canRequest = true;
                    mCondition.addressType = 0;
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17));
                    mCurCameraLatLng = mCurLatLng;
                } else {
                    mCondition.addressType = 0;
                    activate();
                }
                // 查询地址
                onMoveQuryApi();
                break;
            case R.id.view_operation:
                // Fits all areas when bounds exist, otherwise zooms out to 9.9 over 1000 ms; the
                // button then hides.
                if (bounds != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 80, 80, 80, AndroidUtils.getScreenHeight(getActivity()) / 2));
                } else {
                    mAMap.animateCamera(CameraUpdateFactory.zoomTo(9.9f), 1000, null);
                }
                mViewOperationTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showAreaDiaog() {
        // No areas shows the no-area dialog. Otherwise the camera fits all areas and canRequest is
        // opened, so previews from the dialog can query.
        if (mAreaList == null || mAreaList.size() == 0) {
            DialogUitls.showNoAreadialog(getActivity());
        } else {
            if (bounds != null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 80, 80, 80, AndroidUtils.getScreenHeight(getActivity()) / 2));
            }
            canRequest = true;
            mAreaAdapter = DialogUitls.showSelectAreaDialog(getActivity(), mAreaList, new ImAreaLister() {
                @Override
                public void onItemSelect(ServiceArea city) {
                    // Tapping an area only previews it: the camera moves to its centre and a check
                    // is sent, or its polygon is fitted.
                    mSelectedArea = city;
                    mScrollRegionTimeView.stopAnim();
                    if (!TextUtils.isEmpty(city.centerPoint)) {
                        String[] split = city.centerPoint.split(",");
                        if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                            double lat = Double.parseDouble(split[1]);
                            double lon = Double.parseDouble(split[0]);
                            mCurCameraLatLng = new LatLng(lat, lon);
                            mAMap.animateCamera(CameraUpdateFactory.newLatLng(mCurCameraLatLng));
                            onMoveQuryApi();
                        } else {
                            showCurrentArea(city);
                        }
                    }
                }

                @Override
                public void onClickOk() {

                    // OK makes the tapped area current; cancel drops it and returns to the
                    // previous current area. Both then offer the start-point guide.
                    mCurrentArea = mSelectedArea;
                    selectArea(mCurrentArea);
                    showGuideDialog(1);
                }

                @Override
                public void onClickCancel() {
                    mSelectedArea = null;
                    selectArea(mCurrentArea);
                    showGuideDialog(1);
                }
            });
        }
    }

    /**
     * 移动地图的查询地址
     */
    private void onMoveQuryApi() {
        // Skips when the camera target equals the coordinates already in the condition, so
        // repeated callbacks at one spot send nothing. Otherwise it writes the target, checks
        // operation, pulses the marker and re-opens canRequest after 5000 ms even if no reply
        // comes.
        if (mCurCameraLatLng != null && (mCondition.lat != mCurCameraLatLng.latitude || mCondition.lng != mCurCameraLatLng.longitude)) {
            LogUtils.d("onCameraChangeFinishs", "onMoveQuryApi------  " + mCurCameraLatLng);
            canRequest = false;
            this.mCondition.lat = mCurCameraLatLng.latitude;
            this.mCondition.lng = mCurCameraLatLng.longitude;
            this.mCondition.setAreaNo(mAreaNo);
            mPresenter.checkOperation(mCondition);
            startBreatheAnimation(mAMap, mCurCameraLatLng);
            mBottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canRequest = true;
                }
            }, 5000);
        } else {
            LogUtils.d("onCameraChangeFinish", "mCurCameraLatLng------null");
        }
    }

    private void selectArea(ServiceArea area) {
        // A null area does nothing; moveCamera jumps without animation before the check so the
        // query uses the new centre.
        if (area == null) return;
        List<String> timeArray = new ArrayList<>();
        timeArray.add(area.startTime + "-" + area.endTime);
        if (!TextUtils.isEmpty(area.centerPoint)) {
            String[] split = area.centerPoint.split(",");
            if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                double lat = Double.parseDouble(split[1]);
                double lon = Double.parseDouble(split[0]);
                mCurCameraLatLng = new LatLng(lat, lon);
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurCameraLatLng, 17));
                onMoveQuryApi();
            } else {
                // A centre point that does not parse into two parts, or a missing one, fits the
                // area polygon instead of querying.
                showCurrentArea(area);
            }
        } else {
            showCurrentArea(area);
        }
    }

    private void queryInit() {
        // Needs the presenter; sends the init query and the banner list for key uplus_index.
        if (mPresenter != null) {
            mPresenter.init(mCondition);
            this.mPresenter.queryBannerInfoList(mCondition.cityId, "uplus_index");
        }
    }

    private void doProcessOrder() {
        // More than one order goes to the trip list by finishing the activity. For a single order
        // orderAppointment picks the screen: 1 is the route screen, and 2 branches on the first
        // ticket's orderType and the order status.
        if (mInProgressOrder == null) return;
        if (mInProgressOrder.inProgressOrderNum > 1) {
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_TRIP_SELECT));
            isDestroyMap = Boolean.TRUE;
            this.getActivity().finish();
        } else {
            final Ticket ticket = new Ticket();
            ticket.ticketId = mInProgressOrder.ticketId;
            if (mInProgressOrder.orderAppointment == 1) {
                SmallBusRouteActivity.launch(getActivity(), ticket.ticketId, false, 0);
            } else if (mInProgressOrder.orderAppointment == 2) {
                List<InProgressOrderTicket> ticketList = mInProgressOrder.ticketList;
                // A type-2 order with no tickets does nothing.
                if (ticketList == null || ticketList.isEmpty()) return;
                InProgressOrderTicket inProgressOrderTicket = ticketList.get(0);
                // orderType 0 uses the booking screens, any other the regular ones; in both,
                // status 1 opens the appointment view and other statuses the route view.
                if (inProgressOrderTicket.orderType == 0) {
                    if (mInProgressOrder.orderStatus == 1) {
                        SmallBusBookingAppointActivity.launch(getActivity(), ticket);
                    } else {
                        BookingRouteActivity.launch(getActivity(), ticket.ticketId, false, 0);
                    }
                } else {
                    if (mInProgressOrder.orderStatus == 1) {
                        SmallBusAppointActivity.launch(getActivity(), ticket);
                    } else {
                        SmallBusRouteActivity.launch(getActivity(), ticket.ticketId, false, 0);
                    }
                }
            }
        }
    }

    /**
     * 设置附近站点并吸附最近的站点
     */
    private void setNearStations(List<Station> data) {
        // An empty list clears the stations. In booking mode, inside range and hours, both views
        // then show the no-station status.
        if (data == null || data.isEmpty()) {
            mNearestStations.clear();
            if (mCheckOperation != null && mCheckOperation.inOperationRange && mCheckOperation.duringOperationTime && isBooking) {
                mLocationView.setLocationStatus(LocationView.LocationStatus.NO_STATION_IN_OPERATION_AREA);
                mBottomView.setLocationStatus(LocationView.LocationStatus.NO_STATION_IN_OPERATION_AREA);
            }
            return;
        }
        mNearestStations.clear();
        // Each station is edited in place: a blank stationName takes name, it becomes an upward
        // ORIGINAL station, and it is marked out of service when the time is outside its service
        // period and cycle.
        for (Station station : data) {
            String stationName = station.stationName;
            if (stationName == null || stationName.isEmpty()) {
                station.stationName = station.name;
            }
            station.operationEnum = StationOperationEnum.ORIGINAL;
            station.isUp = true;
            String formattedTime = DateTimeUtils.getCurrentFormattedTime();
            // Booking mode tests the chosen time instead of now, once one is picked.
            if (isBooking && !TextUtils.isEmpty(mSelectTime)) {
                formattedTime = mSelectTime;
            }
            station.isOutOfServiceTime = !ValidateUtils.isInOperationPeriod(formattedTime, station.serviceTime, station.cycleType);
            // Special car gives type 3 when any-point is allowed, else 1; other types give 2 when
            // any-point is allowed, else 1.
            if (isSpelCar) {
                station.stationType = isSpelIsAnyPoint ? 3 : 1;
            } else {
                station.stationType = isAnyPoint ? 2 : 1;
            }
            station.isBooking = isBooking;
        }
        mNearestStations.addAll(data);
        // The first station in the list is the one offered for snapping.
        setSnapNearestStation(mNearestStations.get(0), mNearestStations);
    }

    /**
     * 吸附当前模块选定的站点
     */
    public void setSnapNearestStation(Station onStation, List<Station> stations) {
        // A null station or list only redraws the markers.
        if (onStation == null || stations == null) {
            addNearestStationMarkers(stations);
            return;
        }
        // 取消选中状态
        for (Station item : stations) {
            item.isSelected = false;
        }
        getRankerOverlay();
        // 预约拼车使用服务器下发的吸附半径
        boolean isWithInTheScreenRange = isBooking ? onStation.distance < mCheckOperation.appointmentAdsorbRadius : onStation.distance < DEFAULT_ADSORB_RADIUS;
        if (!isWithInTheScreenRange) {
            mLocationView.setLocationStatus(LocationView.LocationStatus.NO_STATION_NEARBY);
            mBottomView.setLocationStatus(LocationView.LocationStatus.NO_STATION_NEARBY);
            addNearestStationMarkers(stations);
            return;
        }

        // 吸附最近站点
        onStation.isSelected = true;
        // The camera moves and pulses only when its target differs from the station.
        if (mCurCameraLatLng == null || mCurCameraLatLng.latitude != onStation.lat || mCurCameraLatLng.longitude != onStation.lng) {
            mCurCameraLatLng = new LatLng(onStation.lat, onStation.lng);
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(mCurCameraLatLng));
            startBreatheAnimation(mAMap, mCurCameraLatLng);
        }

        // Booking always uses fixed stations; other types take the any-point flag of the current
        // type.
        if (isBooking) {
            mRankerOverlay.setIsAnyPoint(false);
            mBottomView.setIsAnyPoint(false);
        } else {
            mRankerOverlay.setIsAnyPoint(isSpelCar ? isSpelIsAnyPoint : isAnyPoint);
            mBottomView.setIsAnyPoint(isSpelCar ? isSpelIsAnyPoint : isAnyPoint);
        }

        // For an address picked in search, the panel keeps that address; it is applied only when
        // the area is available or supports appointments, and the flag is consumed here.
        if (fromSearch) {// 从搜索地址传过来的
            mBottomView.onStation(onStation);
            if (mCheckOperation != null && (mCheckOperation.isAvailable() || mCheckOperation.isSupportAppointment())) {
                mBottomView.setOnStationByAddress(mStartAddress);
            }
            fromSearch = false;
            addNearestStationMarkers(stations);
            return;
        }
        addNearestStationMarkers(stations);

        // Normal path: selection by operation state first, then any service-hours notice overrides
        // the NORMAL status just set.
        handleOriginalStationOperation(onStation);
        this.mLocationView.setLocationStatus(LocationView.LocationStatus.NORMAL);
        if (this.isSpelCar && this.mCheckOperation.isOutOfSpecialServiceTime()) {
            handleOutOfServiceTime();
        } else if (mCarType == CarType.CARPOOL && this.mCheckOperation.isOutOfCarpoolServiceTime()) {
            handleOutOfServiceTime();
        } else if (onStation.isOutOfServiceTime) {
            mBottomView.setOnStation(onStation);
            String period = StringUtils.formatOperationPeriod(onStation.serviceTime, onStation.cycleType);
            this.mLocationView.setLocationStatusNotInPeriod(period);
        }
    }

    @Override
    public void onPoiSearched(List<Station> stations) {
        // Re-opens queries; a null list leaves the previous stations on the map.
        canRequest = true;
        if (stations == null)
            return;
        mNearestGaodeStations.clear();
        // Unless coming from search, a synthetic point at the queried coordinates with distance 0
        // is put first, named after the first result with a nearby suffix. With 3 POIs that makes
        // 4, and only the first 3 are kept: the synthetic one and two POIs.
        if (!stations.isEmpty() && !fromSearch) {
            Station station = new Station();
            station.lng = mCondition.lng;
            station.lat = mCondition.lat;
            station.distance = 0;
            station.name = stations.get(0).name + "附近";
            station.stationName = stations.get(0).stationName + "附近";
            if (isAnyPoint) station.stationType = 2;
            stations.add(0, station);
        }
        if (stations.size() > 3) {
            mNearestGaodeStations.addAll(stations.subList(0, 3));
        } else {
            mNearestGaodeStations.addAll(stations);
        }
        setNearStations(mNearestGaodeStations);
        showGuideDialog(1);
    }

    /**
     * 搜索附近站点
     */
    private void searchNearestStations() {
        // Booking searches its own stations and returns without the bus list query; the check
        // result supplies the area.
        if (isBooking) {//预约
            if (mCheckOperation != null)
                mPresenter.searchNearByBookingStations("", mCondition.lat + "", mCondition.lng + "", mCondition.rideType, mCheckOperation.areaNo, "1");
            return;
        } else if (isSpelCar && isSpelIsAnyPoint) {
            // Any-point modes search POIs within the city at the condition's coordinates, limited
            // to 3.
            mGodeSearch.searchPoiByKey(mCondition.currentCity.cityName, mCondition.lat, mCondition.lng, 3);
        } else if (!isSpelCar && isAnyPoint) {
            mGodeSearch.searchPoiByKey(mCondition.currentCity.cityName, mCondition.lat, mCondition.lng, 3);
        } else {
            // Fixed stations need a rideType. Recommendations are asked for only inside carpool
            // service hours.
            if (TextUtils.isEmpty(mCondition.rideType)) {
                return;
            }
            mPresenter.searchNearestAddress(mCondition);
            if (!isBooking && mCheckOperation != null && !mCheckOperation.isOutOfCarpoolServiceTime()) {
                mPresenter.queryRecommendStation(mCondition);
            }
        }
        mPresenter.queryBusList(mCondition);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Zoom gating: after the first callback, a differing zoom only updates mCurrentZoom and
        // returns, so pinching does not query. isReset lets one programmatic move with a zoom
        // change through.
        super.onCameraChangeFinish(cameraPosition);
        //带有地图动画切换的
        if (!isReset) {
            if (isFirst) {
                isFirst = false;
                mCurrentZoom = cameraPosition.zoom;
            } else if (mCurrentZoom != cameraPosition.zoom) {
                mCurrentZoom = cameraPosition.zoom;
                return;
            }
        } else {
            isReset = false;
        }
        mZoom = mCurrentZoom = cameraPosition.zoom;
        // The settled target is shared through App and queried only while canRequest is open.
        mCurCameraLatLng = cameraPosition.target;
        App.getInstance().setSmallbusMoveLatLng(mCurCameraLatLng);
        LogUtils.d("onCameraChangeFinish", "请求------" + canRequest);
        if (canRequest) {
            // 查询地址
            onMoveQuryApi();
        }
    }

    @Override
    public void showSearchLocationSuccess(List<Address> addresses) {
        // Re-opens queries; an empty list leaves the marker unchanged.
        canRequest = true;
        if (addresses == null || addresses.size() == 0) {
            return;
        }
        mLocationView.startAnim();
        Address Address = addresses.get(0);

        // The marker is placed at the queried coordinates, and the address takes those same
        // coordinates rather than its own.
        addCurLocationMarker(new LatLng(mCondition.lat, mCondition.lng), Address);
        Address.lat = mCondition.lat;
        Address.lng = mCondition.lng;
        // The start address is replaced only while editing the start and not coming from a search.
        if (mStationOperation == StationOperationEnum.ORIGINAL && !fromSearch) {
            mStartAddress = Address;
        }
    }

    @Override
    public void showSearchLocationFailed(String msg) {
        canRequest = true;
        if (!TextUtils.isEmpty(msg)) ToastUtils.showToastCenter(mActivity, msg);
        mBottomView.setOnStation(null);
        showGuideDialog(1);
    }


    @Override
    public void showSearchStationSuccess(List<Station> stations) {
        // Relies on mStartAddress and mCheckOperation from earlier callbacks. The boarding station
        // is built from the start address: type 1 when it is a system station, else 3.
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            // 以起点地址作为上车站点
            mOnStation = new Station();
            this.mOnStation.lat = mStartAddress.lat;
            this.mOnStation.lng = mStartAddress.lng;
            this.mOnStation.stationName = mStartAddress.name;
            this.mOnStation.alias = mStartAddress.alias;
            this.mOnStation.stationId = mStartAddress.stationId;

            this.mOnStation.stationType = mStartAddress.systemStationTag ? 1 : 3;
            //拼车
            if (CheckOperation.isOnlyBigStationCarpool(App.getInstance().getRideType())) {
                if (App.getInstance().isEnableRecommendStation()) {
                    if (this.mCheckOperation.isAvailable()) {
                        if (this.mCheckOperation.isOperateStatus()) {
                            mLocationView.setOnDesc("我在这里");
                        } else {
                            mLocationView.setInOperation(mCheckOperation);
                        }
                        mBottomView.setOnStation(mOnStation);
                    } else {
                        if (this.mCheckOperation.isSupportAppointment()) {
                            mBottomView.setOnlyBigCarpoolStation(mOnStation);
                        }
                    }
                } else {
                    if (this.mCheckOperation.isAvailable()) {
                        if (this.mCheckOperation.isOperateStatus()) {
                            if (isInServiceTime()) {
                                mLocationView.setOnDesc("请选择绿色图标作为上车站点");
                            }
                        } else {
                            mLocationView.setInOperation(mCheckOperation);
                        }
                        mBottomView.setOnlyBigCarpoolStation(mOnStation);
                    } else {
                        if (this.mCheckOperation.isSupportAppointment()) {
                            mBottomView.setOnlyBigCarpoolStation(mOnStation);
                        }
                    }
                }
            } else {//网约车
                if (App.getInstance().isEnableRecommendStation()) {
                    if (this.mCheckOperation.isAvailable()) {
                        if (this.mCheckOperation.isOperateStatus()) {
                            mLocationView.setOnDesc("我在这里");
                        } else {
                            mLocationView.setInOperation(mCheckOperation);
                        }
                    }
                    mBottomView.setOnStation(mOnStation);
                } else {
                    if (this.mCheckOperation.isAvailable()) {
                        if (this.mCheckOperation.isOperateStatus()) {
                            mLocationView.setOnDesc();
                        } else {
                            mLocationView.setInOperation(mCheckOperation);
                        }
                        mBottomView.setOnlyBigCarpoolStation(mOnStation);
                    }
                }
            }
            showGuideDialog(1);
        }

        setNearStations(stations);
    }

    public void showGuideDialog(int type) {
        // Skips while a guide is pending. It also skips after a purchase or once the all-area
        // button has latched.
        if (isShowGuideing) {
            return;
        }
        if (App.getInstance().hasBuy != 0 || isShowAllAreaFirst) return;
        // When the start guide is already done, a type-1 request shows the drop-off guide instead,
        // and only if that one is still pending.
        if (!DBUtils.read("is_guide_show_on", true) && type == 1) {//是否要显示起点
            if (!DBUtils.read("is_guide_show_off", true)) {
                return;
            }
            isShowGuideing = true;
            // Shown after 1000 ms, and only if the panel exists and the fragment is not paused.
            mLocationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBottomView != null && !isonPause)
                        GuideDialogActivity.launch(getActivity(), mBottomView.getOffLayoutView(), 2);
                }
            }, 1000);
            return;
        }
        if (!DBUtils.read("is_guide_show_off", true) && type == 2) {
            return;
        }
        isShowGuideing = true;
        mLocationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBottomView != null && !isonPause)
                    GuideDialogActivity.launch(getActivity(), type == 1 ? mBottomView.getOnLayoutView() : mBottomView.getOffLayoutView(), type);
            }
        }, 1000);
    }

    private boolean isShowGuideing;

    /**
     * 是否在服务时间
     */
    private boolean isInServiceTime() {
        // Car types other than carpool and special car, such as BOOKED_CARPOOL, count as in
        // service.
        if (mCarType == CarType.CARPOOL) {
            return !mCheckOperation.isOutOfCarpoolServiceTime();
        } else if (mCarType == CarType.SPECIAL_CAR) {
            return !mCheckOperation.isOutOfSpecialServiceTime();
        }
        return true;
    }

    @Override
    public void onOnStation(Object object) {
    }

    @Override
    public void onOffStation(Object object) {
        // Tells the user a trip is in progress. "去看看" opens the trip list for several orders or
        // the route for one; with no stored order it only dismisses.
        CenterDialog.create(mActivity, "提示", "当前有进行中的行程，不可再叫车哦", null, null, "去看看", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                if (mInProgressOrder != null) {
                    if (mInProgressOrder.inProgressOrderNum > 1) {
                        isDestroyMap = Boolean.FALSE;
                        SmallBusUserRouteActivity.launch(mActivity, 0);
                    } else {
                        final Ticket ticket = new Ticket();
                        ticket.ticketId = mInProgressOrder.ticketId;
                        isDestroyMap = Boolean.FALSE;
                        SmallBusRouteActivity.launch(getActivity(), ticket.ticketId, false, 0);
                    }
                }
            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the guide latch and the pause flag, then re-syncs the map now that the activity
        // is resumed.
        isShowGuideing = false;
        isonPause = false;
        LogUtils.d("mMapViewTAGs", "-----   Map  onResume");
        mActivityResumed = true;
        this.isDestroyMap = Boolean.FALSE;
        syncMapActive();
        mBottomView.setLanchLisent(this);
        // The first resume asks for location through the permission dialog; later resumes start
        // locating only if permission is already granted.
        if (!mHasCheckedPermission) {
            mHasCheckedPermission = true;
            if(CheckLocalPrimiss()) {
                activate();
            }
        } else {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                activate();
            }
        }
        // Re-arms the one-shot analytic and refreshes orders and buses each time the screen
        // returns.
        isFirstLoading = true;
        queryTicket();
        mPresenter.queryBusList(mCondition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its state into the same bundle that initData later receives.
        if (outState != null && mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
        LogUtils.d("mMapViewTAG", "-----   Map  onSaveInstanceState");
    }

    @Override
    public void onLocalPermission(boolean isPermission) {

    }

    /**
     * 显示广告
     */
    private void showAd() {
        // Does nothing on an empty queue; each dialog's dismissal shows the next queued event.
        HomeEvent event = mQueue.poll();
        if (event != null) {
            AdFragment fragment = AdFragment.newInstance(event);
            fragment.setCancelable(true);
            fragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showAd();
                }
            });
            fragment.show(getChildFragmentManager(), "0");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unlike onStop, the map is always torn down here, after the banner timer is cancelled.
        BuriedSmallBusFragment.upLoadQuitPage(getContext());
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mActivityResumed = false;
        if (mMapView != null) {
            mMapView.onPause();
        }
        onMapDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivityResumed = false;
        syncMapActive();
        isonPause = true;
        // Stops the bus and order polling while paused.
        mPresenter.disposableQueryBusList();
        mPresenter.disposableQueryInProgressOrders();
    }

    @Override
    public void onTicketWillAppraise(WillAppraiseBean response) {

    }

    /**
     * Camera moves requested while the map was inactive: an animation back to the device, and an
     * initial centre.
     */
    private boolean mPendingLocateAnim;
    private LatLng mPendingInitCenter;
    private boolean mMapActive;
    private boolean mActivityResumed;
    private boolean mIsVisible;

    /**
     * Active needs activity resumed, fragment visible, isDestroyMap false and a map view. Only
     * changes act: becoming active resumes the map and replays pending moves, and becoming
     * inactive pauses it. Repeated calls in the same state do nothing.
     */
    private void syncMapActive() {
        boolean active = mActivityResumed && mIsVisible && !isDestroyMap && mMapView != null;
        if (active && !mMapActive) {
            mMapActive = true;
            try {
                mMapView.onResume();
                // The locate animation runs before the pending centre, so when both are pending
                // the centre ends up applied last.
                if (mPendingLocateAnim && mCurLatLng != null) {
                    mPendingLocateAnim = false;
                    try {
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17));
                    } catch (Throwable e) {
                        LogUtils.e("mMapViewTAGs", "地图恢复后定位相机动画异常 " + e);
                    }
                }
                if (mPendingInitCenter != null) {
                    LatLng pending = mPendingInitCenter;
                    mPendingInitCenter = null;
                    try {
                        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pending, 17));
                    } catch (Throwable e) {
                        LogUtils.e("mMapViewTAGs", "地图恢复后设置初始中心异常 " + e);
                    }
                }
            } catch (Throwable e) {
                LogUtils.e("mMapViewTAGs", "地图onResume异常 " + e);
            }
        } else if (!active && mMapActive) {
            mMapActive = false;
            try {
                mMapView.onPause();
            } catch (Throwable e) {
                LogUtils.e("mMapViewTAGs", "地图onPause异常 " + e);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible sets queryOrderType 1, which lets showInProgressOrder open a single
        // order automatically.
        mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            mCondition.queryOrderType = 1;
            queryTicket();
            queryInit();
        }
        syncMapActive();
    }

    private void queryTicket() {
        // Orders are queried only for a logged-in user with a presenter.
        if (Actions.isLogin()) {
            if (mPresenter != null) {
                mPresenter.queryInProgressOrders();
            }
        }
    }

    @Override
    public void showInit(int type) {
        // Event list query delayed 2000 ms on the handler.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.listEventOnly(mCondition);
                }
            }
        }, 2000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A visible start hides the order tip for logged-out users and uses queryOrderType 2, so
        // no order auto-opens.
        if (mIsVisible) {
            if (!Actions.isLogin()) {
                mLayoutOrderTip.setVisibility(View.GONE);
            }
            this.mCondition.queryOrderType = 2;
            queryInit();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mActivityResumed = false;
        syncMapActive();
        LogUtils.d("mMapViewTAGs", "   ---- isDestroyMap =  " + isDestroyMap);
        // The map is destroyed here only when marked for destruction and the activity is
        // finishing.
        if (isDestroyMap && getActivity() != null && getActivity().isFinishing()) {
            deactivate();
            onMapDestroy();
        }
    }

    public void onMapDestroy() {
        LogUtils.d("onMapDestroy", "-----   onMapDestroy");
        // Clears flags, map contents and listeners, stops locating and destroys the view, each in
        // its own try. Afterwards mAMap and mMapView are null, so moveCameraToCenter returns early
        // and syncMapActive cannot reactivate.
        mMapActive = false;
        mPendingLocateAnim = false;
        try {
            if (mAMap != null) {
                mAMap.clear();
                mAMap.setMyLocationEnabled(false);
                mAMap.setOnMarkerClickListener(null);
                mAMap.setOnMapClickListener(null);
                mAMap.setOnCameraChangeListener(null);
            }
        } catch (Throwable e) {
            LogUtils.e("onMapDestroy", "清空地图标记异常 " + e);
        }
        try {
            deactivate();
        } catch (Throwable e) {
            LogUtils.e("onMapDestroy", "结束定位异常 " + e);
        }
        mAMap = null;
        if (mMapView != null) {
            try {
                mMapView.onDestroy();
            } catch (Throwable e) {
                LogUtils.e("onMapDestroy", "销毁地图异常 " + e);
            }
            mMapView = null;
        }
    }

    @Override
    public void onStationClick(Station station) {
        mLocationView.setOn(true);
        mLocationView.setOnDesc();
        // A start station becomes the boarding station. A destination only fills the drop-off side
        // and returns, before the coordinates are touched.
        if (station.operationEnum == StationOperationEnum.ORIGINAL) {
            mBottomView.setOnStation(station);
            mOnStation = station;
            mOnStation.operationEnum = StationOperationEnum.ORIGINAL;

        }
        if (station.operationEnum == StationOperationEnum.DESTINATION) {
            mBottomView.setOffStation(station);
            return;
        }
        mCondition.lat = station.lat;
        mCondition.lng = station.lng;
        // Only a type-1 station triggers an operation check at its coordinates.
        if (station.stationType == 1) {
            this.mCondition.setAreaNo(mAreaNo);
            mPresenter.checkOperation(mCondition);
        }

    }

    private void showAllocateBusFailedDialog(AppointOrder order) {
        // Builds a display ticket from the failed appointment. Cancelling from the dialog
        // refreshes the in-progress orders.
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
                mPresenter.queryInProgressOrders();
            }
        });
        dialog.show();
    }

    /**
     * 车辆类型选择响应
     *
     * @param carType 车辆选择类型
     */
    @Override
    public void onSelectSpel(CarType carType) {
        // Selecting the current type again is ignored. Stations are cleared first so stale markers
        // and selection from the old type do not carry over.
        if (mCarType == carType) return;
        setNearStations(new ArrayList<>());
        addNearestStationMarkers(new ArrayList<>());
        mCarType = carType;
        isSpelCar = carType == CarType.SPECIAL_CAR;
        isBooking = carType == CarType.BOOKED_CARPOOL;
        updateAreaDescText();
        handleOutOfServiceTime();
        mOnStation = null;
        mLocationView.setLocationStatus(LocationView.LocationStatus.NORMAL);
        // Sheet heights depend on the car type, so they are recomputed here.
        setBehavior();
        // Booking forces fixed stations; the other types take their own any-point flag. The booked
        // or special-car analytics need a check result for the area name.
        if (mCarType == CarType.BOOKED_CARPOOL) {
            if (mRankerOverlay != null) {
                mRankerOverlay.setIsAnyPoint(false);
            }
            mBottomView.setIsAnyPoint(false);
            if (mCheckOperation != null) {
                BuriedSmallBusFragment.upLoadBookingCarClick(mCheckOperation.areaName);
            }
        } else {
            if (mRankerOverlay != null) {
                mRankerOverlay.setIsAnyPoint(isSpelCar ? isSpelIsAnyPoint : isAnyPoint);
            }
            mBottomView.setIsAnyPoint(isSpelCar ? isSpelIsAnyPoint : isAnyPoint);
            if (isSpelCar && mCheckOperation != null) {
                BuriedSmallBusFragment.upLoadSpecialCarClick(mCheckOperation.areaName);
            }
        }
        // A fresh check re-runs the nearby search with the new type.
        this.mCondition.setAreaNo(mAreaNo);
        mPresenter.checkOperation(mCondition);
    }

    @Override
    public void onSelectRecommandOffAddress(Address address) {
        // A null recommendation is ignored; otherwise it goes straight to the end-location flow.
        if (address != null) {
            setEndLocation(address, null, null);
        }
    }

    public void setOrderType(int mOrderType) {
        this.mOrderType = mOrderType;
    }

    /**
     * 确定上车点后的查询起点站
     *
     * @param data
     */
    private void setStartLocation(Address data) {
        // Marks fromSearch so the next snap keeps this address, and builds the boarding station:
        // type 1, or 2 with any-point, for system stations, else 3.
        if (data == null) {
            return;
        }
        fromSearch = true;
        mStartAddress = data;
        mCondition.lat = data.lat;
        mCondition.lng = data.lng;
        Station object = new Station();
        mOnStation = object;
        object.lat = data.lat;
        object.lng = data.lng;
        object.stationName = data.name;
        object.stationType = data.systemStationTag ? (isAnyPoint ? 2 : 1) : 3;
        object.operationEnum = StationOperationEnum.ORIGINAL;
        object.stationId = data.stationId;
        mBottomView.setOnStation(object);

        if (mAMap != null) {
            // isReset lets the camera callback through even though this move changes the zoom to
            // 17.
            isReset = true;
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(data.lat, data.lng), 17));
        }

        LogUtils.d("resetOnStation", "----------------- setStartLocation ");
        this.mCondition.setAreaNo(mAreaNo);
        mPresenter.checkOperation(mCondition);
    }

    /**
     * 设置终点站
     *
     * @param offStation
     * @param passStation1
     * @param passStation2
     */
    private void setEndLocation(Address offStation, Address passStation1, Address passStation2) {
        // Each stop becomes a DESTINATION station using the same type rule as the start. Passes
        // are optional.
        Station passStationObj1 = null;
        if (passStation1 != null) {
            passStationObj1 = new Station();
            passStationObj1.lat = passStation1.lat;
            passStationObj1.lng = passStation1.lng;
            passStationObj1.name = passStationObj1.stationName = passStation1.name;
            passStationObj1.stationType = passStation1.systemStationTag ? (isAnyPoint ? 2 : 1) : 3;
            passStationObj1.operationEnum = StationOperationEnum.DESTINATION;
            passStationObj1.stationId = passStation1.stationId;
        }

        Station passStationObj2 = null;
        if (passStation2 != null) {
            passStationObj2 = new Station();
            passStationObj2.lat = passStation2.lat;
            passStationObj2.lng = passStation2.lng;
            passStationObj2.name = passStationObj2.stationName = passStation2.name;
            passStationObj2.stationType = passStation2.systemStationTag ? (isAnyPoint ? 2 : 1) : 3;
            passStationObj2.operationEnum = StationOperationEnum.DESTINATION;
            passStationObj2.stationId = passStation2.stationId;
        }

        Station object = new Station();
        object.lat = offStation.lat;
        object.lng = offStation.lng;
        object.name = object.stationName = offStation.name;
        object.stationType = offStation.systemStationTag ? (isAnyPoint ? 2 : 1) : 3;
        object.operationEnum = StationOperationEnum.DESTINATION;
        object.stationId = offStation.stationId;

        Match match = new Match();
        if (mStartAddress != null) {
            match.startName = mStartAddress.name;
        }
        match.endName = offStation.name;

        match.onStation = mOnStation;
        LogUtils.d("mOnStation", "-----**  " + match.onStation);
        match.offStation = object;
        match.passStation1 = passStationObj1;
        match.passStation2 = passStationObj2;
        match.estimateArrivalLevel = appointType;
        // A passenger count of 0 is sent as 1.
        match.passengerNum = mCondition.passengerNum == 0 ? 1 : mCondition.passengerNum;
        match.adultNum = mCondition.adultNum;
        match.childNum = mCondition.childNum;
        match.orderType = mOrderType;

        // Without a boarding station the flow aborts with a toast and a full clear.
        if (mOnStation == null) {
            ToastUtils.showToastCenter(mActivity, "站点信息返回有误，请重新再选择");
            clear();
            return;
        }

        boolean isSpellCar = mBottomView.isSelectSpell();
        boolean isCarpool = false;
        // A non-null chosen time must be at least 30 minutes ahead: 10:20 chosen at 10:00 is 20
        // minutes and is refused.
        if (mSelectTime != null) {
            long selectTimeStamp = TimeUtil.getMillsHHmm(mSelectTime);
            long currentTimeStamp = System.currentTimeMillis();
            double minute = (selectTimeStamp - currentTimeStamp) / (60.0 * 1000);
            if (minute < 30) {
                ToastUtils.showToastCenter(mActivity, "请选择30分钟后的出发时间");
                return;
            }
        }
        // Booking goes to booking match. Otherwise confirm gets the carpool flag from the panel,
        // and appointment support matching that flag.
        if (isBooking) {
            BookingMatchActivity.launch(mActivity, match, ((ArrayList<ServiceArea>) this.mAreaList), mCheckOperation);
        } else
            ConfirmActivity.launch(mActivity, match, (ArrayList<ServiceArea>) this.mAreaList, mCheckOperation, isSpellCar, isSpellCar ? mCheckOperation.isSupportAppointment() : mCheckOperation.isSupportNormalAppointment(), isCarpool);

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes with a non-positive latitude or longitude are ignored.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            if (amapLocation.getLatitude() <= 0 || amapLocation.getLongitude() <= 0) {
                return;
            }
            mCurLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // Only the first fix may move the camera, and only when the selected city is the
            // located one; with the map inactive the move waits in mPendingLocateAnim.
            if (isFirstOnLocationChanged) {
                isFirstOnLocationChanged = false;
                if (isLocationCity(mSelectedCity, mCurrentCity)) {
                    if (mMapActive) {
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(),
                                amapLocation.getLongitude()), 17));
                    } else {
                        mPendingLocateAnim = true;
                    }
                }
                // When first-location handling is off, that first fix is not stored in
                // mLocationInfo.
                if (!isFirstLocation) {
                    return;
                }
            }
            if (mLocationInfo == null) {
                mLocationInfo = new LocationInfo();
            }
            mLocationInfo.lat = amapLocation.getLatitude();
            mLocationInfo.lng = amapLocation.getLongitude();
            mLocationInfo.locationName = amapLocation.getAoiName();
            mLocationInfo.locationDesc = amapLocation.getAddress();
        } else if (!isShowLocalError) {
            // Only the first error is toasted.
            isShowLocalError = true;
            ToastUtils.showToastCenter(mActivity, amapLocation.getLocationDetail());
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes with non-positive coordinates are ignored. Valid ones update the condition and
        // App's stored position.
        if (!(location.getLatitude() <= 0) && !(location.getLongitude() <= 0)) {
            mLocationCount++;
            mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            mCondition.latLng = mCurLatLng;
            App.getInstance().setLatLng(new LatLng(mCurLatLng.latitude, mCurLatLng.longitude));
            // 首次定位精度足够或已定位三次后记录精度
            if (isFirstLocation && (location.getAccuracy() <= 15 || mLocationCount >= 3)) {
                mLocationCount = 3;
                mCondition.accurary = (int) location.getAccuracy();
                isFirstLocation = false;
            }
        }
    }


    @Override
    public void onLanched(boolean flag) {
        // Lets the panel tell this fragment whether a screen it opens should lead to map teardown.
        isDestroyMap = flag;
    }

    /**
     * 重置地图相关数据
     */
    public void clear() {
        // Resets markers, gestures, panel and selection to the start state.
        remove();
        if (mAMap != null)
            mAMap.clear();
        setMapEnable();
        isSetOffTrueFirst = true;
        mStationOperation = StationOperationEnum.ORIGINAL;
        mCondition.passengerNum = 1;
        mBottomView.reset();
        mPresenter.queryBusList(mCondition);
        mOnStation = null;
        mLocationView.setVisibility(View.VISIBLE);
        mLocationView.setOn(true);
        mLocationView.setOnDesc();
        mLocationView.setOff(false);
        mBottomView.setVisibility(View.VISIBLE);
        appointType = 0;
        mNearestStations.clear();
        //带有地图动画切换的
        if (mCurLatLng != null) {
            // The zoom is nudged so the camera always changes: a zoom of 17.5 goes to 16.8, and 17
            // or below goes to 17.2. isReset lets that callback query.
            if (mZoom > 17) {
                mZoom = 16.8f;
            } else {
                mZoom = 17.2f;
            }
            isReset = true;
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mZoom));
        }
    }


    private void setMapEnable() {
        // All gestures on except rotate and tilt; zoom buttons hidden, and pinching scales around
        // the map centre.
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    public void setOffTrue() {
        // Turns the drop-off marker on only the first time after a clear.
        if (isSetOffTrueFirst) mLocationView.setOff(true);
        isSetOffTrueFirst = false;
    }

    private void initScrollViewSetting(boolean isShowBannerAndOlderCall) {
        // State 5 without banner content, state 3 with it.
        int state = 5;
        if (!isShowBannerAndOlderCall) {
            mBehavior.setState(5);
        } else {
            state = 3;
        }
        this.mBehavior.setState(state);
    }

    private void setBehavior() {
        if (mBehavior == null) {
            // The behaviour and its callback are created once; states 3 and 5 move the map centre
            // to 240 and 300 dp down, and the location view's top margin to 100 and 160 dp.
            mBehavior = AnchorBottomSheetBehavior.from(mNestedScrollView, false);
            mBehavior.setIsTouchMin();
            mBehavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case 3: {
                            int x = AndroidUtils.getScreenWidth(mActivity) / 2;
                            int y = AndroidUtils.dp2px(mActivity, 240);
                            mAMap.setPointToCenter(x, y);
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLocationView.getLayoutParams();
                            params.topMargin = AndroidUtils.dp2px(mActivity, 100);
                            mLocationView.setLayoutParams(params);
                            break;
                        }
                        case 5: {
                            int x = AndroidUtils.getScreenWidth(mActivity) / 2;
                            int y = AndroidUtils.dp2px(mActivity, 300);
                            mAMap.setPointToCenter(x, y);
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLocationView.getLayoutParams();
                            params.topMargin = AndroidUtils.dp2px(mActivity, 160);
                            mLocationView.setLayoutParams(params);
                            break;
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
        // 根据屏幕高度计算锚点与收起高度
        int max = AndroidUtils.getScreenHeight(mActivity);
        // Anchor is the screen height minus 347 dp, minus 65.5 dp more for booked carpool, and
        // minus 25 dp more on screens of 1920 px or less. Peek is 240 dp, or 304.5 dp when booked.
        // Assuming density 2 on a 1920 px screen: 1920 - 694 - 50 = 1176 anchor, peek 480.
        int mapHeight = max - AndroidUtils.dp2px(mActivity, 347);
        int paddingH = AndroidUtils.dp2px(mActivity, 240);
        if (mCarType == CarType.BOOKED_CARPOOL) {
            mapHeight -= AndroidUtils.dp2px(mActivity, 65.5f);
            paddingH = AndroidUtils.dp2px(mActivity, 240 + 64.5f);
        }
        if (AndroidUtils.getScreenHeight(mActivity) <= 1920) {
            mapHeight -= AndroidUtils.dp2px(mActivity, 25);
        }
        mBehavior.setAnchorPoint(mapHeight);
        mBehavior.setPeekHeight(paddingH);
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        int type = event.getType();
        LogUtils.d("doNotify", "SmallBusFragment type = " + type);
        // Events are handled later on the handler, not in the EventBus callback.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case EventType.TYPE_CITY_SELECTION_CHANGED:
                        try {
                            OperationCity selectedCity = (OperationCity) event.getExtra();
                            if (selectedCity != null) {
                                // A real city change resets area, check result, station and area
                                // picks, clears the map, recentres on the device or the city
                                // centre, and reloads the service areas.
                                if (selectedCity.cityId != mCondition.cityId) {
                                    mSelectedCity = selectedCity;
                                    mCurrentCity = App.getInstance().getCurrentCity() != null ? App
                                            .getInstance().getCurrentCity() : selectedCity;
                                    mCondition.currentCity = mSelectedCity;
                                    mCondition.cityId = mSelectedCity.cityId;
                                    mAreaNo = 0;
                                    mCheckOperation = null;
                                    mOnStation = null;
                                    mCurrentArea = null;
                                    mSelectedArea = null;
                                    clear();
                                    if (isLocationCity(mSelectedCity, mCurrentCity)) {
                                        moveCameraToCenter(App.getInstance().getLatLng());
                                    } else {
                                        isFirstLocation = false;
                                        moveCameraToCenter(new LatLng(mSelectedCity.lat, mSelectedCity.lng));
                                    }
                                    //请求运营区域
                                    mPresenter.queryServiceArea(mCondition);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e("doNotify", "TYPE_CITY_SELECTION_CHANGED error " + e);
                        }
                        break;
                    case EventType.TYPE_RECOVERY_SMALL_BUS_MAIN:
                        clear();
                        break;
                    case 100:
                        LogUtils.d("resetOnStation", "----------------- TYPE_SEARCH_START ");
                        // A search start result becomes the boarding station via setStartLocation,
                        // which sends its own check.
                        mStationOperation = StationOperationEnum.ORIGINAL;
                        try {
                            // The home and company shortcuts send a one-address ListEvent. A payload
                            // of another type is ignored, and the end guide is still offered.
                            Address data = (Address) (event.getExtra() instanceof ListEvent ? ((ListEvent) event.getExtra()).getEndItem() : event.getExtra());
                            setStartLocation(data);
                        } catch (Exception e) {
                        }
                        // The drop-off guide is offered while it has not been shown.
                        if (DBUtils.read("is_guide_show_off", true)) {//是否要显示终点
                            GuideDialogActivity.launch(getActivity(), mBottomView.getOffLayoutView(), 2);
                        }
                        break;
                    case 200:
                        try {
                            setOffTrue();
                            // One address sets only the end. A list also fills up to two pass
                            // stops from items 0 and 1.
                            if (event.getExtra() instanceof Address) {
                                Address Address = (Address) event.getExtra();
                                LogUtils.d("endStation", "----------------- " + Address.toString());
                                setEndLocation(Address, null, null);
                            } else if (event.getExtra() instanceof ListEvent) {
                                ListEvent data = (ListEvent) event.getExtra();
                                setEndLocation((Address) data.getEndItem(), (Address) data.getItems(0), (Address) data.getItems(1));
                            }
                        } catch (Exception e) {
                            LogUtils.d("endStation", "----------------- " + e.getMessage());
                        }
                        break;
                    case EventType.TYPE_ACTIVITY_FINISH:
                        // Finishing with isDestroyMap set lets onStop destroy the map.
                        isDestroyMap = Boolean.TRUE;
                        getActivity().finish();
                        break;
                    case EventType.TYPE_ACTIVITY_FINISH_MAP:
                        isDestroyMap = Boolean.TRUE;
                        break;
                    case 1002:
                        try {
                            // Uses a fixed named start address with set coordinates; canRequest is
                            // closed first so the camera move does not query on its own.
                            canRequest = false;
                            Address Address = new Address();
                            Address.name = "宝体";
                            Address.lng = 113.881454;
                            Address.lat = 22.555795;
                            setStartLocation(Address);
                        } catch (Exception e) {
                        }
                        break;
                    case EventType.TYPE_GUIDE_FINISH:
                        List<Station> stationList = null;
                        // When the guide ends, station search opens with the boarding station
                        // labelled 1, or with no list.
                        if (mOnStation != null) {
                            stationList = new ArrayList<>();
                            mOnStation.stationLable = 1;
                            stationList.add(mOnStation);
                        }
                        StationSearchActivity.launch(getActivity(), stationList, 100,
                                mCondition.city, false, isSpelCar, false, isAnyPoint, mCheckOperation != null ? mCheckOperation.trackStatus : 0);
                        break;
                    case EventType.TYPE_GUIDE1_FINISH:
                        if (DBUtils.read("is_guide_show_off", true)) {
                            GuideDialogActivity.launch(getActivity(), mBottomView.getOffLayoutView(), 2);
                        }
                        break;
                    case 3001:
                        mBottomView.selectSpellOrSpecals(CarType.CARPOOL);
                        break;
                    case EventType.TYPE_RESET_MAP:
                        // Same zoom nudge as clear, without resetting anything else.
                        if (mCurLatLng != null) {
                            if (mZoom > 17) {
                                mZoom = 16.8f;
                            } else {
                                mZoom = 17.2f;
                            }
                            isReset = true;
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mZoom));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onAppointTimeSelected(String timeStr, OperationAppointTime time) {
        // The new time drives both the scrolling time list and the period test in setNearStations.
        mSelectTime = timeStr;
        setOperationTime();
        List<Station> list = new ArrayList<>();
        // Copies are built field by field so re-snapping does not change the stations just shown.
        // The copies are then re-evaluated and snapped.
        for (Station station : mNearestStations) {
            Station item = new Station();
            item.stationId = station.stationId;
            item.lat = station.lat;
            item.lng = station.lng;
            item.stationName = station.stationName;
            item.name = station.name;
            item.pointCompleteName = station.pointCompleteName;
            item.cityName = station.cityName;
            item.alias = station.alias;
            item.position = station.position;
            item.walkRoute = station.walkRoute;
            item.type = station.type;
            item.leftTime = station.leftTime;
            item.isSelected = station.isSelected;
            item.operationEnum = station.operationEnum;
            item.stationImgList = station.stationImgList;
            item.distanceToUserPosition = station.distanceToUserPosition;
            item.distance = station.distance;
            item.inOperationArea = station.inOperationArea;
            item.cityId = station.cityId;
            item.areaId = station.areaId;
            item.isShowStationTips = station.isShowStationTips;
            item.isHideEnable = station.isHideEnable;
            item.isOutOfServiceTime = station.isOutOfServiceTime;
            item.valid = station.valid;
            item.serviceTime = station.serviceTime;
            item.stationType = station.stationType;
            item.duringOperationTime = station.duringOperationTime;
            item.inOperationRange = station.inOperationRange;
            item.isUp = station.isUp;
            item.isCanChange = station.isCanChange;
            item.stationLable = station.stationLable;
            item.isBooking = station.isBooking;
            item.cycleType = station.cycleType;
            list.add(item);
        }
        setNearStations(list);
        addNearestStationMarkers(list);
    }

}
