/*
 * Drives the trip-confirmation screen for the small-bus service. It shows the boarding and
 * alighting stations on an AMap map and uses a ConfirmTravelView panel for prices and options. It
 * then takes a request through its stages: judging the stations, pricing, matching a car, paying
 * and confirming the ticket. One MatchCondition, mCondition, is shared across all of these steps,
 * and each step copies its data into it before passing it to the presenter. Presenter callbacks
 * chain the stages: judgeEndStation leads to onJudgeEndStationSuccess, then queryCarPool, then
 * showQueryCarPoolSuccess (which stores res). matchCar leads to confirmOK, then
 * showMatchCarSuccess, a payment route, then confirm, showConfirmSuccess and quitCommit. Station
 * edits return through doNotify event types 400 and 500. Recommended stations return through
 * onActivityResult.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.buried.BuriedConfirmTrip;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.appoint.dialog.AppointBingBusNoDialog;
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.RecommendStation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.CancelOrderBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.JudgeInRecommendBody;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.RecommendStationResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SamllBusStation;
import net.welnobex.ydbus.module.carpool.dialog.AccountAbnormalDialog;
import net.welnobex.ydbus.module.carpool.dialog.GuideConfirmDialog;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallbusRecommondStationActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.ConfirmTravelView;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectAddressMapActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.verified.SmallBusAuthRealNameActivity;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.PassWayBody;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayTypeEnum;
import net.welnobex.ydbus.module.shuttle.user.info.UsualInfoActivity;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认行程页面
 */
public class ConfirmActivity extends AppSmallBusLocationActivity<ConfirmContract.IConfirmView, ConfirmContract.IConfirmViewPresenter> implements ConfirmContract.IConfirmView, ConfirmTravelView.OnConfirmTripListener {
    String TAG = "ConfirmActivity";
    @BindView(R.id.map)
    MapView mMapView;
    /**
     * Current boarding and alighting stations. Server judge results, select-page events, recommend
     * results or a near station from a judge error can replace them, and toOriginalStationState
     * redraws both.
     */
    private Station mOnStation;
    private Station mOffStation;
    private Ticket mTicket;
    /**
     * Point sent to checkOperation on every onResume. It is the boarding station when both its
     * coordinates are positive, otherwise the app-wide location.
     */
    private LatLng laglng;

    @BindView(R.id.confirm)
    ConfirmTravelView mConfirmView;
    /**
     * Match read from the launch intent. Its orderType and its passStation1/passStation2 waypoints
     * feed the condition, the markers and the track list.
     */
    private Match mMatch;
    /**
     * True selects carType 3 and the shuttle price branch everywhere prices are read.
     */
    private boolean mIsSpecalis;
    private boolean isAppointmen;
    private boolean isBugAgain;
    /**
     * Request body shared with the presenter. It is mutated in place before each judgeEndStation,
     * queryCarPool, matchCar and confirm call, so a later call sees every earlier edit.
     */
    private MatchCondition mCondition = new MatchCondition();
    private OperationAppointTime mOperationAppointTime;
    public boolean userHadSelected;
    /**
     * Set before WeChat payment leaves the app. onResume clears it and sends one confirm call when
     * the user comes back.
     */
    private boolean isLaunchWX = false;//会否调起微信支付
    private IWXAPI msgApi;
    public OperationCity city;//开通城市信息
    public CheckOperation mCheckOperation;
    /**
     * Ride type as 1, 2 or 3. selectCoupon uses it to pick the price (3 shuttle, 1 system station,
     * else POI station). queryCarPool sends it as tabPosition, and confirmOK sends carType - 1 as
     * orderType.
     */
    public int carType = 2;
    private Dialogs mDialogs;//证件验票弹窗
    private ShuttlePassenger mCurPassenger;//当前乘车人
    private boolean isAnyPoint = false;
    private List<Station> mListStation = new ArrayList<>();
    /**
     * Last price result. It stays null until showQueryCarPoolSuccess, and selectCoupon,
     * showMatchCarSuccess and confirmOK read it.
     */
    public ConfirmBusPriceBean res;
    /**
     * Set after returning from the recommend page so that queryRecommend does not prompt again. It
     * is cleared whenever the select-address map is opened.
     */
    private boolean isRcommendBack;
    /**
     * Set when a recommend request starts. Both recommend callbacks clear it, and so does each
     * onResume, so only one request runs at a time.
     */
    private boolean isQuryRecommend;//是否已经查询了情况
    /**
     * True from the moment the guide dialog is launched. It blocks queryRecommend until onResume
     * clears it and runs the query itself.
     */
    private boolean isShowingGuide;//是否已经在弹窗了
    List<ServiceArea> serviceAreas;


    /**
     * Extras written here are read back under the same keys in initData: "from" carries isSpecalis
     * and "type" carries IsBugAgain. checkOperation must not be null, because its toString is
     * logged before the intent is built.
     */
    public static void launch(Context context, Match match, ArrayList<ServiceArea> serviceAreas,
                              CheckOperation checkOperation, boolean isSpecalis, boolean isAppointment,
                              boolean IsBugAgain) {
        LogUtils.d("launchConfig", "" + checkOperation.toString());
        Intent intent = new Intent(context, ConfirmActivity.class);
        intent.putExtra("data", match);
        intent.putExtra("extra_service_area", serviceAreas);
        intent.putExtra("key_operation", checkOperation);
        intent.putExtra("from", isSpecalis);
        intent.putExtra("key_appointmen", isAppointment);
        intent.putExtra("type", IsBugAgain);
        context.startActivity(intent);
    }

    @Override
    protected ConfirmContract.IConfirmViewPresenter initPresenter() {
        return new ConfirmPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_confirm;
    }

    /**
     * 初始化各种组件
     *
     * @param savedInstanceState saveInstanceState
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mCheckOperation = (CheckOperation) getIntent().getSerializableExtra("key_operation");
        if (mCheckOperation != null) {
            // Substring checks on the raw text. For example, "[1,3]" contains "1" and "3", so the
            // panel gets true, while "[2]" gets false.
            String typeData = mCheckOperation.supportServiceJson;
            if (typeData.contains("1") && (typeData.contains("3") || typeData.contains("4"))) {
                mConfirmView.initView(this, true, this);
            } else {
                mConfirmView.initView(this, false, this);
            }
        } else {
            mConfirmView.initView(this, false, this);
        }
        // The WeChat API object is created once here and reused by weakUpWxPay for its version
        // check and payment request.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        city = App.getInstance().getOperationCity();
        // mMatch must be present, because the passenger count and both stations are read from it a
        // few lines below.
        mMatch = (Match) getIntent().getSerializableExtra("data");
        serviceAreas = (List<ServiceArea>) getIntent().getSerializableExtra("extra_service_area");
        mIsSpecalis = getIntent().getBooleanExtra("from", false);
        isAppointmen = getIntent().getBooleanExtra("key_appointmen", false);
        isBugAgain = getIntent().getBooleanExtra("type", false);
        isShowingGuide = false;
        if (null != mMapView) {
            // mAMap is only assigned when the map view is bound. The camera calls and listeners
            // below depend on it.
            mAMap = mMapView.getMap();
            initMap(mMapView);
        }
        // Sets carType, resets the counts to one adult and starts judgeEndStation. The lines that
        // follow then overwrite mCondition's requestId, counts and station IDs from mMatch.
        initCarpoolTypeData();
        isRcommendBack = false;
        // The panel shows at least one passenger: a count of 0 displays 1, and a count of 3
        // displays 3.
        mConfirmView.setPassengerTv(mMatch.passengerNum > 1 ? mMatch.passengerNum : 1);
        mConfirmView.setCarTypeView(mCheckOperation);
        mCondition.requestId = mMatch.requestId;
        mCondition.passengerNum = mMatch.passengerNum;
        mCondition.estimateArrivalLevel = mMatch.estimateArrivalLevel;
        mOnStation = mMatch.onStation;
        mOffStation = mMatch.offStation;
        mOnStation.isUp = true;
        mOffStation.isUp = false;
        mCondition.rideType = carType + "";
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;
        mCondition.startLat1 = mOnStation.lat;
        mCondition.startLng1 = mOnStation.lng;
        mCondition.adultNum = mMatch.adultNum;
        // The sys* coordinates start as copies of the chosen start and end points. queryCarPool
        // keeps them in step later.
        mCondition.sysStartLat = mCondition.startLat;
        mCondition.sysStartLng = mCondition.startLng;
        mCondition.sysEndLat = mCondition.endLat;
        mCondition.sysEndLng = mCondition.endLng;
        mCondition.childrenNum = mMatch.childNum;
        mCondition.startStationId = mOnStation.stationId;
        mCondition.endStationId = mOffStation.stationId;
        mTicket = new Ticket();
        mTicket.rematchType = 2;
        LogUtils.d(TAG, " mOffStation =  " + mOffStation.toString());
        // Draws both markers and fits the camera to the route, including any waypoints. It also
        // rewrites the start/end coordinates in mCondition.
        toOriginalStationState();
        mCondition.station = mOnStation;
        mCondition.station.operationEnum = StationOperationEnum.ORIGINAL;
        // A zero or negative latitude or longitude counts as missing and falls back to the app's
        // stored location.
        if (null != mOnStation && !(mOnStation.lat <= 0) && !(mOnStation.lng <= 0)) {
            laglng = new LatLng(mOnStation.lat, mOnStation.lng);
        } else {
            laglng = App.getInstance().getLatLng();
        }
        drawServiceArea(serviceAreas);
        // The camera first centres on the midpoint of the two stations: boarding latitude 30.0 and
        // alighting latitude 30.2 give 30.1. toOriginalStationState then refits to the route
        // bounds.
        double latitude = (mOnStation.lat + mOffStation.lat) / 2;
        double longitude = (mOnStation.lng + mOffStation.lng) / 2;
        LatLng latlng = new LatLng(latitude, longitude);
        //设置初始中心点
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(latlng));
        mAMap.setInfoWindowAdapter(windowAdapter);
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only station markers react. An up station opens the select page with from 400,
                // an alighting station with 500, and both log a click event. Returning true
                // consumes the click.
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    int from = 400;
                    if (!station.isUp) {
                        BuriedConfirmTrip.upLoadOffStationClick();
                        from = 500;
                    } else {
                        BuriedConfirmTrip.upLoadOnStationClick();
                    }
                    isRcommendBack = false;
                    launchSelectAddressMap(station, from, 0);

                }
                return true;
            }
        });
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map hides the info window of every on-screen station marker whose
                // station has isHideEnable set.
                List<Marker> markers = mAMap.getMapScreenMarkers();
                for (Marker marker : markers) {
                    if (marker.getObject() instanceof Station) {
                        Station station = (Station) marker.getObject();
                        if (null != station && station.isHideEnable) {
                            marker.hideInfoWindow();
                        }
                    }
                }
            }
        });
        mConfirmView.setBusinessType(carType);

        mConfirmView.setBingBusNoLisent(new AppointBingBusNoDialog.OnReQueryBusBoLisent() {
            @Override
            public void OnReQueryLisenning(String keyword) {
                // Blank keywords are ignored. Otherwise the bus-number list is searched in the
                // current city, and results arrive in onSearchBusNoSuccess or onSearchBusNoEmpty.
                if (!TextUtils.isEmpty(keyword)) {
                    mPresenter.doGetBuListByKeyword(keyword, city.cityId + "");

                }
            }

            @Override
            public void OnConfirmLisenning(String keyword) {
                mConfirmView.setBusNoText(keyword);
                // The confirmed bus number is stored in the condition, so the next matchCar
                // request carries it.
                mCondition.appointmentBusNo = keyword;
            }
        });
    }

    /**
     * 上下车点位信息
     */
    protected AMap.InfoWindowAdapter windowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View view = null;
            // A stationType of 1 gets the hint layout, which tells the user which coloured icon to
            // tap based on isOnStation. Any other type gets the "no station nearby" layout, whose
            // text depends on whether operationEnum is ORIGINAL (start) or not (end). Non-station
            // markers get null.
            if (marker.getObject() instanceof Station) {
                Station station = (Station) marker.getObject();
                TextView descTv = null;
                if (station.stationType == 1) {
                    view = LayoutInflater.from(ConfirmActivity.this).inflate(R.layout.module_smallbus_layout_confirm_station_infowindow, null, false);
                    descTv = view.findViewById(R.id.tv_desc);
                    if (isOnStation) {
                        descTv.setText("点击绿色图标可修改上车站点");
                    } else {
                        descTv.setText("点击橙色图标可修改下车站点");
                    }
                } else {
                    view = LayoutInflater.from(ConfirmActivity.this).inflate(R.layout.module_smallbus_locate_no_big_station_info_window, null, false);
                    descTv = view.findViewById(R.id.tv_desc_simple);
                    if (station.operationEnum == StationOperationEnum.ORIGINAL) {
                        descTv.setText("起点附近无站点，不可使用" + mCheckOperation.getSysName());
                    } else {
                        descTv.setText("终点附近无站点，不可使用" + mCheckOperation.getSysName());
                    }
                }

            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    @Override
    public void onCarpoolTypeChange(boolean isSpecali) {
        // Switching between pooled and special rides redoes the whole type setup, which resets
        // passengers and coupon and judges the stations again.
        mIsSpecalis = isSpecali;
        initCarpoolTypeData();
    }


    /**
     * In special mode carType is always 3. Otherwise the first '#'-separated part of the app ride
     * type decides it: "1#..." gives 1 and any other first part gives 2. An empty ride type leaves
     * carType unchanged.
     */
    private void initCarpoolTypeData() {
        if (mIsSpecalis) {
            carType = 3;
        } else {
            if (!TextUtils.isEmpty(App.getInstance().getRideType())) {
                String[] s = App.getInstance().getRideType().split("#");
                if (s[0].equals("1")) {
                    carType = 1;
                } else {
                    carType = 2;
                }
            }
        }
        mConfirmView.setConfirmType(mIsSpecalis);
        BuriedConfirmTrip.upLoadStartPage(this, mIsSpecalis ? 0 : 1);
        // orderType is reset to 1 each time, and setOrderAppointment may raise it to 2 for the
        // current type's defaults.
        mMatch.orderType = 1;
        setOrderAppointment();
        mConfirmView.setAppointTimeView(true);
        if (mIsSpecalis) {
            // The any-point flag and the go-now option come from the special or the pooled
            // settings. In special mode, go-now also needs specialDuringOperationTime to be set.
            isAnyPoint = mCheckOperation.isSpelIisAnyPoint();
            mConfirmView.setGoNow(mCheckOperation.isSpecialGoNow() && mCheckOperation.specialDuringOperationTime);
        } else {
            isAnyPoint = mCheckOperation.isAnyPoint();
            mConfirmView.setGoNow(mCheckOperation.isPingGoNow());
        }
        mCondition.isAnypoint = isAnyPoint;
        mCondition.orderAppointment = mMatch.orderType;
        // Every type change starts again from one adult, no children, no coupon and no bus number,
        // before the stations are judged.
        mCondition.passengerNum = 1;
        mCondition.adultNum = 1;
        mCondition.childrenNum = 0;
        mCondition.userCouponId = 0;
        mCondition.appointmentBusNo = "";
        showProcessDialog();
        mPresenter.judgeEndStation(mCondition);

    }


    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getPageTitle() {
        return "确认行程";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
        // The MapView has its own lifecycle. onCreate, onResume, onPause, onSaveInstanceState and
        // onDestroy are each forwarded from the matching activity callback.
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * 选择优惠券
     */
    @Override
    public void selectCoupon() {
        // A fresh Match carries the request, passenger count, city and stations to the coupon
        // page.
        mCondition.bizType = BizTypeEnum.SMALL_BUS.getType();
        Match match = new Match();
        match.requestId = mCondition.requestId;
        match.passengerNum = mCondition.passengerNum;
        match.bizType = BizTypeEnum.SMALL_BUS.getType();
        match.cityId = mCondition.cityId;
        match.isV2 = true;
        // Without a price result there is nothing to discount, so the coupon page is not opened.
        if (null == res) {
            ToastUtils.showToastCenter(this, "价格获取失败");
            return;
        }
        // For example, carType 3 uses the shuttle fixed price, 1 uses the system-station price and
        // 2 uses the POI-station price. The coupon page receives carType - 1 as its index.
        match.ticketPrice = carType == 3 ? res.getShuttlePrice().getFixedPrice() : (carType == 1 ? res.getSysStationPrice().getFixedPrice() : res.getPoiStationPrice().getFixedPrice());
        match.userCouponId = mCondition.userCouponId;
        match.onStation = mOnStation;
        match.offStation = mOffStation;
        UserSelectCouponActivity.launch(this, match, carType - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Each resume allows a new recommend query and checks operation again, which leads through
        // onCheckOperationSuccess or onCheckOperationFail to judgeEndStation.
        isQuryRecommend = false;
        if (null != laglng)
            mPresenter.checkOperation(laglng.latitude, laglng.longitude);
        // Coming back from WeChat payment, the flag is cleared before confirming, so a second
        // resume does not confirm twice.
        if (isLaunchWX) {
            isLaunchWX = false;
            showProcessDialog();
            mPresenter.confirm(mCondition);
        }
        LogUtils.d("isShowingGuide", "********* isShowingGuide = " + isShowingGuide);
        // After the guide dialog, the recommend query skipped in onJudgeEndStationSuccess is run
        // here.
        if (isShowingGuide && mCheckOperation != null) {
            isShowingGuide = false;
            queryRecommend();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        executeFinish();
        super.onBackPressed();
    }

    @OnClick({R.id.smallbus_return_img})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.smallbus_return_img) {
            finish();
        }
    }

    @Override
    public void setOrderType(int orderType) {
        // Keeps the match and the condition in step, so the price query and the analytics upload
        // see the same order type.
        mMatch.orderType = orderType;
        mCondition.orderAppointment = orderType;
    }

    @Override
    public void setAppointTime(OperationAppointTime operationTimePick) {
        mOperationAppointTime = operationTimePick;
        if (null != operationTimePick) {
            // The chosen start time is also saved to shared preferences under "BookingStartTime",
            // in formatted form.
            SharedPreferenceUtils.setParam(this, "BookingStartTime", TimeUtil.getFormatTimeYMDHm(operationTimePick.pickTimeSecond.timestamp));
        }
        // A new time can change the price, so prices are queried again.
        if (null != mOnStation) {
            queryCarPool();
        }
    }

    @Override
    public void setIsOnStation(boolean isOn) {
        isOnStation = isOn;
    }


    @Override
    protected void onDestroy() {
        // Logs leaving the page and calls the base remove() before the map is destroyed. The map
        // fields are then nulled.
        BuriedConfirmTrip.upLoadQuitPage(this);
        remove();
        if (null != mMapView) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap = null;
        super.onDestroy();
    }

    @Override
    public void doNotify(final EventBusEvent eventBusEvent) {
        super.doNotify(eventBusEvent);
        // Event 400 is a new boarding station and 500 a new alighting or waypoint station,
        // matching the from values given to the select page. Coupon events run through the handler
        // and WeChat results on the UI thread.
        switch (eventBusEvent.getType()) {
            case 400: {
                Station station = (Station) eventBusEvent.getExtra();
                mOnStation = station;
                // A station change invalidates the price, so any chosen coupon is dropped before
                // the stations are judged again.
                mCondition.userCouponId = 0;
                mCondition.startStationId = station.stationId;
                mCondition.endStationId = mOffStation.stationId;
                toOriginalStationState();
                showProcessDialog();
                mPresenter.judgeEndStation(mCondition);
                break;
            }
            case 500: {
                Station station = (Station) eventBusEvent.getExtra();
                if (null != station) {
                    // stationLable 2 and 3 replace the first and second waypoints. Any other label
                    // replaces the alighting station and updates both station IDs.
                    if (station.stationLable == 2) {
                        mMatch.passStation1 = station;
                    } else if (station.stationLable == 3) {
                        mMatch.passStation2 = station;
                    } else {
                        mOffStation = station;
                        mCondition.startStationId = mOnStation.stationId;
                        mCondition.endStationId = station.stationId;
                    }
                    mCondition.userCouponId = 0;
                    toOriginalStationState();
                    showProcessDialog();
                    mPresenter.judgeEndStation(mCondition);
                }
                break;
            }
            case EventType.TYPE_SELECT_COUPON:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        ShuttleCoupon shuttleCoupon = (ShuttleCoupon) eventBusEvent.getExtra();
                        setCoupon(shuttleCoupon);
                    }
                });
                break;
            case EventType.TYPE_CHARGING_WECHAT_PAY:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseResp baseResp = (BaseResp) eventBusEvent.getExtra();
                        processPay(baseResp);
                    }
                });

                break;
        }
    }

    /**
     * 点击下车站点
     */

    @Override
    public void onClickOffStation(boolean isClick, int from) {
        // In buy-again mode, a call that is not a click closes the page instead of opening the
        // select map.
        if (isBugAgain && !isClick) {
            finish();
        } else {
            offStationAddress(isClick, from);
        }
    }

    /**
     * 打开选点页面，station 为当前要修改的站点
     */
    private void offStationAddress(boolean isOn, int lable) {
        // The flag picks event type 400 or 500 for the select page. Label 2 or 3 targets that
        // waypoint when it exists, and otherwise falls back to the alighting station.
        int from = isOn ? 400 : 500;
        isRcommendBack = false;
        Station station = mOffStation;
        if (lable == 2 && mMatch.passStation1 != null) {
            station = mMatch.passStation1;
        } else if (lable == 3 && mMatch.passStation2 != null) {
            station = mMatch.passStation2;
        }
        launchSelectAddressMap(station, from, lable);
    }

    /**
     * 组装上车点、途经点、下车点列表后跳转选点页面
     */
    private void launchSelectAddressMap(Station station, int from, int lable) {
        // The list is rebuilt in route order: boarding (label 1), waypoint 1 (2), waypoint 2 (3),
        // alighting (4). isCanChange is true only on entries whose stationName equals the target's
        // name, so the select page knows which one is being edited.
        mListStation.clear();
        mOnStation.stationLable = 1;
        mOffStation.stationLable = 4;
        if (null != mOnStation && station.stationName.equals(mOnStation.stationName)) {
            mOnStation.isCanChange = true;
        } else {
            mOnStation.isCanChange = false;
        }
        mOnStation.isUp = true;
        mListStation.add(mOnStation);
        int selectLable = lable;
        if (mMatch.passStation1 != null) {
            mMatch.passStation1.stationLable = 2;
            if (station.stationName.equals(mMatch.passStation1.stationName)) {
                mMatch.passStation1.isCanChange = true;
                // A matching waypoint overrides the caller's label. Tapping a marker whose name
                // equals waypoint 1 sends 2, even if the caller passed 0.
                selectLable = 2;
            } else {
                mMatch.passStation1.isCanChange = false;
            }
            mListStation.add(mMatch.passStation1);
        }
        if (mMatch.passStation2 != null) {
            mMatch.passStation2.stationLable = 3;
            if (station.stationName.equals(mMatch.passStation2.stationName)) {
                mMatch.passStation2.isCanChange = true;
                selectLable = 3;
            } else {
                mMatch.passStation2.isCanChange = false;
            }
            mListStation.add(mMatch.passStation2);
        }
        if (null != mOffStation && station.stationName.equals(mOffStation.stationName)) {
            mOffStation.isCanChange = true;
        } else {
            mOffStation.isCanChange = false;
        }
        mOffStation.isUp = false;
        mListStation.add(mOffStation);
        // The last flags are whether fewer than two waypoints exist (boarding + one waypoint +
        // alighting = 3 gives true, and with both waypoints 4 gives false) and the trackStatus, or
        // 0 without operation info.
        SelectAddressMapActivity.launch(this, mListStation, city, from, mIsSpecalis, isAnyPoint, selectLable,
                mListStation.size() <= 3, mCheckOperation == null ? 0 : mCheckOperation.trackStatus);
    }

    @Override
    public void onInProgressOrderSucess(InProgressOrder data) {
        dismissProcessDialog();
        if (null == data) {
            return;
        }
        // One in-progress order opens that order. Immediate orders (orderAppointment 1) go to the
        // route page. Appointments go to the appoint page in status 1 or 3 and to the route page
        // otherwise. Two orders post finish and trip-select events and close this page. Other
        // counts do nothing.
        switch (data.inProgressOrderNum) {
            case 1:
                Ticket ticket = new Ticket();
                ticket.ticketId = data.ticketId;
                if (data.orderAppointment == 1) {
                    SmallBusRouteActivity.launch(this, data.ticketId, false, 0);
                } else if (data.orderAppointment == 2) {
                    if (data.orderStatus == 1 || data.orderStatus == 3) {
                        SmallBusAppointActivity.launch(this, ticket);
                    } else {
                        SmallBusRouteActivity.launch(this, data.ticketId, false, 0);
                    }
                }

                break;
            case 2:
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ACTIVITY_FINISH));
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_TRIP_SELECT));
                finish();
                break;
        }
    }

    @Override
    public void onJudgeEndStationError(ApiConfirmResult apiConfirmResult, int errCode) {
        dismissProcessDialog();
        // The bus-number row is hidden on any judge error.
        mConfirmView.showBusNoView(false);
        // Result code 8 with a near station swaps that station in as the alighting station and
        // redraws. Without one, or for any other code, the panel shows the error, and the
        // buy-again flag is attached outside code 8.
        if (null != apiConfirmResult && apiConfirmResult.resultCode == 8) {
            if (null != apiConfirmResult.nearStationRes) {
                mOffStation = apiConfirmResult.nearStationRes;
                toOriginalStationState();
            } else {
                mConfirmView.setConfirmError(apiConfirmResult);
            }
        } else {
            apiConfirmResult.isFromBugAgain = isBugAgain;
            mConfirmView.setConfirmError(apiConfirmResult);
        }
    }

    @Override
    public void onJudgeEndStationSuccess(Station onStation, Station offStation, int notSupport, boolean changeOnStation, boolean changeOffStaion) {
        // In any-point mode the user's own points are kept. Otherwise the stations the server
        // returns replace the local ones, and null values leave them unchanged.
        if (!isAnyPoint) {
            if (null != onStation) {
                mOnStation = onStation;
            }
            if (null != offStation) {
                mOffStation = offStation;
            }
            toOriginalStationState();
        }
        // notSupport equal to 1 shows the bus-number row.
        mConfirmView.showBusNoView(notSupport == 1);
        mConfirmView.setConfirmOk();
        mConfirmView.setOnOffStation(mOnStation, mOffStation, changeOnStation, changeOffStaion);
        queryCarPool();
        // The guide opens only while the stored flag "is_guide_show_confirm" is true, its default.
        // It is written false at once, so it does not open again.
        if (DBUtils.read("is_guide_show_confirm", true) && !isShowingGuide) {
            isShowingGuide = true;
            DBUtils.write("is_guide_show_confirm", false);
            GuideConfirmDialog.launch(this);
        }
        // Returns at once if the guide was just launched, and onResume runs it after the guide
        // closes.
        queryRecommend();
    }

    @Override
    public void onJudgeSupportAppointmentSuccess(ApiConfirmResult data) {
        // Appointments are only offered for special rides. The default go-now choice is the
        // current type's default flag compared with 1.
        isAppointmen = mIsSpecalis ? data.isSupportAppointment() : false;
        mConfirmView.setAppointment(isAppointmen, (mIsSpecalis ? mCheckOperation.specialDefaultGoNow : mCheckOperation.carpoolDefaultGoNow) == 1);
        // A non-empty special service time list takes priority over the start and end times
        // returned with the result.
        if (mIsSpecalis && mCheckOperation.specialServiceTimeList != null && !mCheckOperation.specialServiceTimeList.isEmpty()) {
            mConfirmView.setTimeCheckOperation(mCheckOperation.specialServiceTimeList, data.appointmentDay, data.appointmentEarliestTime);
        } else {
            mConfirmView.setTimeCheckOperation(data.startTime, data.endTime, data.appointmentDay, data.appointmentEarliestTime);
        }
    }

    @Override
    public MatchCondition getMatchCondition() {
        return mCondition;
    }

    /**
     * Returns the same object as getMatchCondition.
     */
    public MatchCondition getCondition() {
        return mCondition;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    @Override
    public void onMyLocationChange(Location location) {
        // The last known device position, used by location() to centre the map.
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }


    @Override
    public void setUserHadSelected(boolean userHadSelected) {
        this.userHadSelected = userHadSelected;
    }

    @Override
    public void onStationClick(Station station) {

    }

    @Override
    public void location() {
        // Zooms to 17.5 on the known position. With no position yet, it calls activate() to
        // request one.
        if (null != mCurLatLng) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17.5F));
        } else {
            activate();
        }
    }


    @Override
    public OperationCity getCity() {
        return city;
    }


    @Override
    public void matchCar() {
        // Three gates run in order. Location services must be on, or a GPS dialog opens. The user
        // must be logged in, or login starts with request code 1005, which requeries prices on
        // success. Then the verification check runs.
        if (!isLocationEnable()) {
            return;
        }
        if (!Actions.isLogin()) {
            LoginActivity.launch4Login(this, 1005);
            return;
        }
        showWarritDialog();
    }

    public void queryCarPool() {
        showProcessDialog();
        // Copies the current stations into the condition each time, because any earlier step may
        // have replaced them.
        mCondition.startStationId = mOnStation.stationId;
        mCondition.endStationId = mOffStation.stationId;
        mCondition.startStationType = mOnStation.stationType;
        mCondition.endStationType = mOffStation.stationType;
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;
        mCondition.sysStartLat = mCondition.startLat;
        mCondition.sysStartLng = mCondition.startLng;
        mCondition.sysEndLat = mCondition.endLat;
        mCondition.sysEndLng = mCondition.endLng;
        // A passenger count of 0 is sent as 1, and any other count is sent unchanged.
        mCondition.passengerNum = (mCondition.passengerNum == 0) ? 1 : mCondition.passengerNum;
        // city must be set, because its cityId is read here and in confirmOK.
        mCondition.cityId = city.cityId;
        mCondition.tabPosition = carType;
        mPresenter.queryCarPool(mCondition);
    }

    @Override
    public void showError(String reason) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(reason)) {
            ToastUtils.showToastCenter(this, reason);
        }
    }


    @Override
    public void changePeopleNums(PeopleCount peopleCount) {
        // A new passenger count changes the price, so the coupon is dropped and prices are queried
        // again.
        mCondition.passengerNum = peopleCount.getTotalCount();
        mCondition.adultNum = peopleCount.adultCount;
        mCondition.childrenNum = peopleCount.childCount;
        mCondition.userCouponId = 0;
        queryCarPool();
    }

    @Override
    public void showQueryCarPoolSuccess(ConfirmBusPriceBean data) {
        dismissProcessDialog();
        mConfirmView.getPriceFial(false);
        // Until the user picks a type or coupon, a pooled ride between two stations of type 1
        // switches to carType 1.
        if (userHadSelected == false && mOnStation.stationType == 1 && mOffStation.stationType == 1 && !mIsSpecalis) {
            carType = 1;
        }
        this.res = data;
        mConfirmView.initPrice(data);
    }

    @Override
    public void showQueryCarPoolFailed(String reason) {
        dismissProcessDialog();
        mConfirmView.getPriceFial(true);
        ToastUtils.showToastCenter(this, reason);
    }

    @Override
    public int getCarType() {
        return carType;
    }

    @Override
    public void showMatchCarSuccess(final CallBusRes data) {
        dismissProcessDialog();
        // Code 1 means the car request succeeded. The request and ticket IDs are kept for confirm,
        // and the payment route depends on the price and flags.
        if (data.getCode() == 1) {
            mCondition.requestId = data.getRequestId();
            mCondition.ticketId = data.getTicketId();
            if (null == res) {
                ToastUtils.showToastCenter(this, "价格获取异常");
                return;
            }
            // A zero price skips payment and confirms straight away.
            if (data.getTicketPrice() == 0) {
                showProcessDialog();
                mPresenter.confirm(mCondition);
            } else if (data.swithH5Pay) {
                PayTicketOrder bean = new PayTicketOrder();
                bean.bizType = data.bizType;
                bean.cityId = data.cityId;
                bean.companyId = String.valueOf(data.companyId);
                bean.orderId = data.orderId;
                bean.orderNo = data.orderNo;
                bean.payCenterSign = data.payCenterSign;
                bean.appId = "YOUR_WECHAT_APP_ID";
                // The ticket price in yuan becomes an integer amount ×100. For example, 12.5
                // becomes 1250, and any remaining fraction is dropped by longValue.
                bean.totalAmount = BigDecimal.valueOf(data.getTicketPrice()).multiply(BigDecimal.valueOf(100)).longValue();
                bean.body = data.body;
                PayH5WebDialog dialog = new PayH5WebDialog(this, bean);
                // Held in a one-element array so the listeners can write it. It records that
                // onPaySuccess already sent confirm, so closing the dialog does not send a second
                // one.
                final boolean[] h5Confirmed = {false};
                dialog.setOnPayResultListener(new OnPayResultListener() {
                    @Override
                    public void onPayType(int payType) {
                        // Only a WeChat choice sets isLaunchWX, which stops the dismiss handler
                        // from confirming.
                        if (payType == PayTypeEnum.TYPE_ALIPAY.getType()) {
                            isLaunchWX = false;
                        } else if (payType == PayTypeEnum.TYPE_WECHAT.getType()) {
                            isLaunchWX = true;
                        } else {
                            isLaunchWX = false;
                        }
                    }

                    @Override
                    public void onPaySuccess(int payType, int price) {
                        Log.d("ConfirmPay", "onPaySuccess: " + "a");
                        // A WeChat success is ignored here. Any other pay type confirms on the UI
                        // thread, because the callback may come from another thread.
                        if (payType == PayTypeEnum.TYPE_WECHAT.getType()) {

                        } else {
                            h5Confirmed[0] = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProcessDialog();
                                    mPresenter.confirm(mCondition);
                                }
                            });

                        }
                    }

                    @Override
                    public void onPayFailed(int payType, String message) {
                        Log.d("ConfirmPay", "onPayFailed: " + message);
                        if (payType == PayTypeEnum.TYPE_WECHAT.getType()) {

                        }
                    }
                });
                dialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogPlus dialog) {

                    }
                });
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Alipay and other non-WeChat types confirm when the dialog closes, unless
                        // onPaySuccess already confirmed. WeChat is left to onResume or to event
                        // 2000, because its result comes back from another app.
                        if (!isLaunchWX && !h5Confirmed[0]) {
                            showProcessDialog();
                            mPresenter.confirm(mCondition);
                        }
                        isLaunchWX = false;

                    }
                });
                dialog.show();
            } else {
                // A paymentType of 0 confirms directly. Any other type opens the WeChat SDK
                // payment.
                if (data.getPaymentType() == 0) {
                    showProcessDialog();
                    mPresenter.confirm(mCondition);
                } else {
                    weakUpWxPay(data);
                }
            }

        } else if (data.getCode() == 10078) {//无符合要求的车辆时
            MatchingFailureActivity.launch(this, data);
        } else if (data.getCode() == 10079) {//无符合要求的车辆时
            MatchingFailureActivity.launch(this, data);
        } else if (data.getCode() == 500003) {
            mConfirmView.setselectTimeAgain();
            ToastUtils.showToastCenter(this, data.getTips());
        } else if (data.getCode() == 10092) {
            SmallBusAuthRealNameActivity.launch(this);
        } else if (500021 == data.getCode()) {
            dialogProgress(data.getTips());
        } else if (300015 == data.getCode()) {
            dialogProgress(data.getTips());
        } else if (300016 == data.getCode()) {
            dialogProgress(data.getTips());
        } else if (data.getCode() == 10096) {
            showNoCancelDialog(data.getErrInfo(), data.getTips());
        } else if (data.getCode() == 10097) {
            showAccountAbnormalDialog();
        } else {
            ToastUtils.showToastCenter(this, data.getTips());
        }
    }


    @Override
    public void showMatchCarFailed(String reason) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, reason);
    }

    @Override
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        // A ticketStatus of 1 finishes the flow, any other status reports a failed payment, and a
        // null ticket reports a cancelled payment.
        if (ticket != null) {
            if (ticket.ticketStatus == 1) {//出票成功
                quitCommit(ticket);
            } else {
                ToastUtils.showToastCenter(this, "支付失败");
            }
        } else {
            ToastUtils.showToastCenter(this, "支付取消");
        }
    }

    @Override
    public void showConfirmFailure(String reason) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, reason);
    }

    private void quitCommit(Ticket ticket) {
        // Immediate orders open the route page. Appointments open the appoint page with the time
        // window chosen in confirmOK. The page always closes afterwards with a fade.
        LogUtils.d("quitCommit", "quitCommit ----- " + ticket.orderAppointment);
        if (ticket.orderAppointment == 1) {
            SmallBusRouteActivity.launch(this, ticket.ticketId, false, 0);
        } else if (ticket.orderAppointment == 2) {
            ticket.chooseEarliestTime = mCondition.chooseEarliestTime;
            ticket.chooseLatestTime = mCondition.chooseLatestTime;
            SmallBusAppointActivity.launch(this, ticket);
        }
        finish();
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }


    @Override
    protected void executeFinish() {
        super.executeFinish();
    }

    public boolean isLocationEnable() {
        // Returns false and opens the GPS dialog when location services are off.
        if (!SystemUtil.isLocationEnable(this)) {
            showOpenGpsDialog();
            return false;
        }
        return true;
    }


    private void setCoupon(ShuttleCoupon coupon) {
        // Choosing a coupon marks the type as user-chosen, so showQueryCarPoolSuccess stops
        // forcing carType 1. Clearing it calls the presenter directly, without a progress dialog
        // and without copying the stations again.
        if (coupon != null) {
            mCondition.userCouponId = coupon.userCouponId;
            userHadSelected = true;
            queryCarPool();
        } else {
            mCondition.userCouponId = 0;
            mPresenter.queryCarPool(mCondition);
        }
    }

    private void dialogProgress(String msg) {
        // The dialog has one button. It loads the in-progress orders, and the result goes to
        // onInProgressOrderSucess.
        CenterDialog.create(this, "提示", msg, null, null, "去看看", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                showProcessDialog();
                mPresenter.queryInProgressOrders();
            }
        }).show();
    }

    @Override
    public void onCheckOperationSuccess(CheckOperation checkOperation) {
        // With no operation info, the stations are still judged using the current settings.
        if (checkOperation == null) {
            showProcessDialog();
            mPresenter.judgeEndStation(mCondition);
            return;
        }
        // An existing object is updated field by field rather than replaced, so fields not copied
        // here keep the values from the launch intent, such as supportServiceJson, recommendSite,
        // trackStatus and the service time list.
        if (mCheckOperation == null) {
            mCheckOperation = checkOperation;
        } else {
            mCheckOperation.specialGoNow = checkOperation.specialGoNow;
            mCheckOperation.carpoolGoNow = checkOperation.carpoolGoNow;
            mCheckOperation.carpoolPoiStation = checkOperation.carpoolPoiStation;
            mCheckOperation.carpoolDefaultGoNow = checkOperation.carpoolDefaultGoNow;
            mCheckOperation.specialDefaultGoNow = checkOperation.specialDefaultGoNow;
            mCheckOperation.specialPoiStation = checkOperation.specialPoiStation;
            mCheckOperation.checkFace = checkOperation.checkFace;
            mCheckOperation.checkIcNfc = checkOperation.checkIcNfc;
        }
        queryPassenger();
        LogUtils.d("showCheckOperationSuccess", "carpoolPoiStation = " + checkOperation.specialPoiStation + "  carpoolPoiStation = " + checkOperation.carpoolPoiStation);
        // The any-point flag is read from the fresh result, while go-now is read from the merged
        // object.
        if (mIsSpecalis) {
            isAnyPoint = checkOperation.isSpelIisAnyPoint();
            mConfirmView.setGoNow(mCheckOperation.isSpecialGoNow() && mCheckOperation.specialDuringOperationTime);
        } else {
            isAnyPoint = checkOperation.isAnyPoint();
            mConfirmView.setGoNow(mCheckOperation.isPingGoNow());
        }
        mCondition.isAnypoint = isAnyPoint;
        setOrderAppointment();
        showProcessDialog();
        mPresenter.judgeEndStation(mCondition);
    }

    @Override
    public void onCheckOperationFail() {
        showProcessDialog();
        mPresenter.judgeEndStation(mCondition);
    }

    /**
     * 查询当前乘车人信息
     */
    private void queryPassenger() {
        // Passenger details are only loaded when logged in and when face or NFC checking is
        // switched on (value 1). Null values count as off.
        if (!Actions.isLogin()) {
            return;
        }
        if ((mCheckOperation.checkFace != null && mCheckOperation.checkFace == 1)
                || (mCheckOperation.checkIcNfc != null && mCheckOperation.checkIcNfc == 1)) {
            mPresenter.queryPassenger();
        }
    }

    @Override
    public void showPassengerSuccess(List<ShuttlePassenger> passengers) {
        mCurPassenger = null;
        // Picks the passenger with isSelf 1. If several match, the last one wins, and with none
        // mCurPassenger stays null.
        if (passengers != null && passengers.size() != 0) {
            for (ShuttlePassenger passenger : passengers) {
                if (passenger.isSelf != null && passenger.isSelf == 1) {
                    mCurPassenger = passenger;
                }
            }
        }
    }

    /**
     * 验票弹窗
     */
    private void showWarritDialog() {
        // Face, NFC or passenger QR-code checking (value 1) makes verification apply.
        boolean needVerify = (mCheckOperation.checkFace != null && mCheckOperation.checkFace == 1)
                || (mCheckOperation.checkIcNfc != null && mCheckOperation.checkIcNfc == 1)
                || (mCheckOperation.checkPassengerQrCode != null && mCheckOperation.checkPassengerQrCode == 1);
        // With no verification needed, or with a dialog object that exists but is not showing,
        // ordering continues without a prompt.
        if (!needVerify || (mDialogs != null && !mDialogs.isShowing())) {
            confirmOK();
            return;
        }
        int type = 0;
        String msg = "";
        // 1 means no own passenger is on record. 2 means face checking is on and there is no face
        // image. 3 means NFC is on and there is no card. 0 means nothing is missing, which
        // includes a QR-only requirement, and continues straight to confirmOK.
        if (mCurPassenger == null) {//未添加当前绑定人员
            type = 1;
        } else {
            if (mCheckOperation.checkFace != null && mCheckOperation.checkFace == 1 && TextUtils.isEmpty(mCurPassenger.faceImgUrl)) {//人脸
                type = 2;
            } else if (mCheckOperation.checkIcNfc != null && mCheckOperation.checkIcNfc == 1 && TextUtils.isEmpty(mCurPassenger.nfcCard)) {//IC卡
                type = 3;
            }
        }
        switch (type) {
            case 1:
                msg = "请前往实名乘车页面添加本人信息";
                break;
            case 2:
                msg = "支持人脸验票，是否上传人脸图片";
                break;
            case 3:
                msg = "支持IC卡验票，是否上传IC卡";
                break;
            default:
                msg = "";
                break;
        }
        if (type > 0) {
            mDialogs = new Dialogs();
            // The first listener continues the order. The second opens the passenger info page so
            // the missing data can be added. Both drop the dialog reference.
            mDialogs.showCommonDialog(this, "温馨提示", new SpanUtils(this).append(msg).create(), "是", "否",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogs = null;
                            confirmOK();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogs = null;
                            UsualInfoActivity.launch(ConfirmActivity.this, 1, false);
                        }
                    });
        } else {
            confirmOK();
        }

    }

    /**
     * confirm ok
     */
    private void confirmOK() {
        // res must be non-null here. The analytics prices come from the shuttle price in special
        // mode and from the system-station price otherwise.
        double finalPrice = 0;
        double shadowPrice = 0;
        if (mIsSpecalis) {
            finalPrice = res.getShuttlePrice().getFinalPrice();
            shadowPrice = res.getShuttlePrice().getFixedPrice();
        } else {
            finalPrice = res.getSysStationPrice().getFinalPrice();
            shadowPrice = res.getSysStationPrice().getFixedPrice();
        }
        BuriedConfirmTrip.upLoadPayClick(mOnStation.stationName, mOnStation.lng + "," + mOnStation.lat,
                mOffStation.stationName, mOffStation.lng + "," + mOffStation.lat, 0, mCondition.passengerNum, mCondition.userCouponId > 0, mMatch.orderType == 2,
                shadowPrice, finalPrice);
        // Both branches write the same fields. In any-point mode both station types are sent as 2.
        if (carType == 1 && !App.getInstance().isEnableRecommendStation()) {
            mCondition.endLat = mOffStation.lat;
            mCondition.endLng = mOffStation.lng;
            mCondition.endName = mOffStation.stationName;
            mCondition.endStationId = mOffStation.stationId;
            mCondition.endStationType = isAnyPoint ? 2 : mOffStation.stationType;
            mCondition.startLat = mOnStation.lat;
            mCondition.startLng = mOnStation.lng;
            mCondition.startStationId = mOnStation.stationId;
            mCondition.startName = mOnStation.stationName;
            mCondition.startStationType = isAnyPoint ? 2 : mOnStation.stationType;
        } else {
            mCondition.endLat = mOffStation.lat;
            mCondition.endLng = mOffStation.lng;
            mCondition.endName = mOffStation.stationName;
            mCondition.endStationId = mOffStation.stationId;
            mCondition.endStationType = isAnyPoint ? 2 : mOffStation.stationType;
            mCondition.startLat = mOnStation.lat;
            mCondition.startLng = mOnStation.lng;
            mCondition.startName = mOnStation.stationName;
            mCondition.startStationId = mOnStation.stationId;
            mCondition.startStationType = isAnyPoint ? 2 : mOnStation.stationType;
        }
        mCondition.cityId = city.cityId;
        // orderType is carType minus one: 1 gives 0, 2 gives 1 and 3 gives 2.
        mCondition.orderType = carType - 1;
        if (mOperationAppointTime != null) {
            String earliestTime = TimeUtil.getFormatTimeYMDHm(mOperationAppointTime.pickTimeSecond.timestamp);
            // The window is ten minutes long: 10 × 60 × 1000 = 600000 ms is added, so a pick at
            // 08:00 gives a latest time of 08:10.
            String latestTime = TimeUtil.getFormatTimeYMDHm(mOperationAppointTime.pickTimeSecond.timestamp + 10 * 60 * 1000);
            mCondition.chooseEarliestTime = earliestTime;
            mCondition.chooseLatestTime = latestTime;
            mCondition.orderAppointment = 2;
        } else {
            mCondition.chooseEarliestTime = null;
            mCondition.chooseLatestTime = null;
            mCondition.orderAppointment = 1;
        }
        showProcessDialog();
        // The result arrives in showMatchCarSuccess or showMatchCarFailed.
        mPresenter.matchCar(mCondition);
    }


    private void weakUpWxPay(CallBusRes data) {
        // The installed WeChat must report an API level at least this value. Otherwise the
        // progress dialog closes and a toast says whether WeChat is too old or not installed.
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            // Set before the request is sent, so onResume can confirm if no result event arrives
            // first.
            isLaunchWX = true;
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = "YOUR_WECHAT_PARTNER_ID";
            request.prepayId = data.getPrepayId();
            // The prepay ID, nonce, timestamp and signature all come from the server's car
            // response. Only the app ID, partner ID and package value are fixed here.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = data.getPayStr();
            request.timeStamp = String.valueOf(data.getTimeStamp());
            request.sign = data.getSign();
            msgApi.sendReq(request);

        } else {
            dismissProcessDialog();
            if (AndroidUtils.isAppInstalled(this, "com.tencent.mm")) {
                ToastUtils.showToastCenter(this, "当前微信版本不支持");

            } else {
                ToastUtils.showToastCenter(this, "您未安装微信");

            }
        }
    }

    private void setOrderAppointment() {
        // Only raises orderType to 2, and only when appointments are allowed and the current
        // type's default-go-now flag is not 1. It never lowers it.
        if (isAppointmen) {
            if (mIsSpecalis) {
                if (mCheckOperation.specialDefaultGoNow != 1) {
                    mMatch.orderType = 2;
                }
            } else {
                if (mCheckOperation.carpoolDefaultGoNow != 1) {
                    mMatch.orderType = 2;
                }
            }
        }
    }

    private void processPay(BaseResp baseResp) {
        // Clears the flag first, so the next onResume does not confirm a second time after this
        // result.
        isLaunchWX = false;
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showToastCenter(ConfirmActivity.this, "支付成功");
            showProcessDialog();
            mPresenter.confirm(mCondition);
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.showToastCenter(ConfirmActivity.this, "支付取消");
        } else {
            ToastUtils.showToastCenter(ConfirmActivity.this, "支付失败" + baseResp.errCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1005 comes from the login launches in matchCar and toLogin. A successful
        // login requeries prices.
        if (Activity.RESULT_OK == resultCode && requestCode == 1005) {
            queryCarPool();
        }
        if (Activity.RESULT_OK == resultCode && requestCode == 1000) {
            finish();
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
        // Recommend results are matched on the result code, not the request code. isRcommendBack
        // stops the recommend page from opening again, and key and value are applied as the new
        // boarding and alighting points before the stations are judged again.
        if (resultCode == SmallBusUrl.RequestCode.SMALLBUS_RECOMMEND_CODE) {
            isRcommendBack = true;
            if (null != intent && null != intent.getSerializableExtra("station")) {
                RecommendStation recommendStation = (RecommendStation) intent.getSerializableExtra("station");
                if (null != recommendStation) {
                    if (null != recommendStation.key) {
                        resetOnStation(recommendStation.key);
                    }
                    if (null != recommendStation.value) {
                        resetOffStation(recommendStation.value);
                    }
                    showProcessDialog();
                    mPresenter.judgeEndStation(mCondition);
                }
            }
        }
    }

    public void resetOffStation(SamllBusStation station) {
        if ((mOnStation.isHideEnable + "").equals(station.id)) return;
        mCondition.userCouponId = 0;
        // station.id must parse as an integer. The new ID goes only into the condition, while name
        // and coordinates are written onto the current alighting station object.
        mCondition.endStationId = Integer.parseInt(station.id);
        mOffStation.isUp = false;
        mOffStation.name = station.name;
        mOffStation.lat = station.lat;
        mOffStation.lng = station.lng;
        mCondition.endLat = station.lat;
        mCondition.endLng = station.lng;
    }


    public void resetOnStation(SamllBusStation station) {
        if ((mOnStation.isHideEnable + "").equals(station.id)) return;
        mCondition.userCouponId = 0;
        // Same as resetOffStation, for the boarding side. The startLat1/startLng1 copies are also
        // refreshed.
        mCondition.startStationId = Integer.parseInt(station.id);
        mOnStation.isUp = true;
        mOnStation.name = station.name;
        mOnStation.lat = station.lat;
        mOnStation.lng = station.lng;
        mCondition.startLat = station.lat;
        mCondition.startLng = station.lng;
        mCondition.startLat1 = station.lat;
        mCondition.startLng1 = station.lng;
    }

    private void showAccountAbnormalDialog() {
        AccountAbnormalDialog.show(this);
    }

    private void showNoCancelDialog(String info, String tips) {
        // info is JSON parsed into CancelOrderBean. In tips, the text "N次" is wrapped in a
        // coloured font tag. For example, with userCancelNum 3, "3次" is highlighted. If the tips
        // do not contain it, they stay unchanged.
        CancelOrderBean data = App.getAppGson().fromJson(info, CancelOrderBean.class);
        DialogUitls.showCancemDialog(this, tips.replace(data.userCancelNum + "次", "<font color=#1B6FFF>" + data.userCancelNum + "次</font>"), R.drawable.bg_top_cancel_green, true, null);
    }

    public void showCallBusTipsDialog() {
        // Shows a fixed notice whose single button only closes it.
        CenterDialog.create(this, true, "提示", "距上次取消订单不足10分钟，暂不可叫车哦", null, null, "知道了", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void toLogin() {
        LoginActivity.launch4Login(this, 1005);
    }

    /**
     * 恢复上下车点状态，重绘站点标记并调整地图视野
     */
    @Override
    public void toOriginalStationState() {
        List<Station> list = new ArrayList<>();
        // Resets the up/down flags and copies both stations' coordinates into the condition before
        // drawing, so markers and request match.
        mOnStation.isUp = true;
        mOffStation.isUp = false;
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;
        mCondition.startLat1 = mCondition.startLat;
        mCondition.startLng1 = mCondition.startLng;
        list.clear();
        LogUtils.d("StationState", "mOffStation = " + mOffStation.toString());
        list.add(mOnStation);
        list.add(mOffStation);
        addOnOffMarkersWhitTopMsg(list);
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(mOnStation.lat, mOnStation.lng));
        builder.include(new LatLng(mOffStation.lat, mOffStation.lng));
        // Tracks are rebuilt on each call: the list object is cleared and refilled, and the string
        // starts empty.
        mCondition.tracks = "";
        if (mCondition.trackList != null) {
            mCondition.trackList.clear();
        }
        if (mMatch.passStation1 != null) {
            if (mCondition.trackList == null) {
                mCondition.trackList = new ArrayList<>();
            }
            addToTrackList(mMatch.passStation1);
            addPassStationMarkersWhitTopMsg(mMatch.passStation1, 1, true);
            builder.include(new LatLng(mMatch.passStation1.lat, mMatch.passStation1.lng));
            // With both waypoints, for example (120.1, 30.2) and (120.3, 30.4), tracks becomes
            // "120.1,30.2;120.3,30.4", with longitude first.
            mCondition.tracks = mMatch.passStation1.lng + "," + mMatch.passStation1.lat;
        }
        if (mMatch.passStation2 != null) {
            if (mCondition.trackList == null) {
                mCondition.trackList = new ArrayList<>();
            }
            addPassStationMarkersWhitTopMsg(mMatch.passStation2, 2, false);
            builder.include(new LatLng(mMatch.passStation2.lat, mMatch.passStation2.lng));
            addToTrackList(mMatch.passStation2);
            mCondition.tracks = mCondition.tracks + ";" + mMatch.passStation2.lng + "," + mMatch.passStation2.lat;
        }
        // Padding order is left, right, top, bottom. Left and right are each AndroidUtils.getScreenWidth / 5.
        // Top is AndroidUtils.getScreenHeight / 6 and bottom is AndroidUtils.getScreenHeight / 1.8, so with getScreenHeight() = 1800 that is
        // 300 at the top and 1000 at the bottom, pushing the fitted route toward the upper screen.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                AndroidUtils.getScreenWidth(App.Instance()) / 5, AndroidUtils.getScreenWidth(App.Instance()) / 5,
                AndroidUtils.getScreenHeight(App.Instance()) / 6, (int) (AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));
    }

    private void addToTrackList(Station station) {
        // trackList must already exist. Both callers in toOriginalStationState create it first.
        PassWayBody body = new PassWayBody();
        body.lat = station.lat;
        body.lng = station.lng;
        body.name = station.stationName;
        body.stationId = station.stationId;
        mCondition.trackList.add(body);
    }

    /**
     * 查询推荐上下车点
     */
    private void queryRecommend() {
        // Skipped for special rides, any-point mode, after a recommend return, while a query runs,
        // or while the guide is up. A recommendSite of 0 also disables it.
        if (mIsSpecalis
                || isAnyPoint || isRcommendBack || isQuryRecommend || isShowingGuide) {
            return;
        }
        if (mCheckOperation != null && mCheckOperation.recommendSite == 0) {
            return;
        }
        isQuryRecommend = true;
        JudgeInRecommendBody body = new JudgeInRecommendBody();
        // The area number and both current stations go into the request, with their IDs sent as
        // strings.
        body.areaId = mCheckOperation.areaNo + "";
        body.bizType = mCondition.bizType + "";
        SamllBusStation start = new SamllBusStation();
        start.id = mOnStation.stationId + "";
        start.lat = mOnStation.lat;
        start.lng = mOnStation.lng;
        start.name = mOnStation.stationName;

        SamllBusStation end = new SamllBusStation();
        end.id = mOffStation.stationId + "";
        end.lat = mOffStation.lat;
        end.lng = mOffStation.lng;
        end.name = mOffStation.stationName;
        body.start = start;
        body.end = end;
        mPresenter.queryRecommend(body);
    }


    @Override
    public void onSearchBusNoEmpty() {
        // A null list clears the bus-number suggestions.
        mConfirmView.setListData(null);
    }


    @Override
    public void onSearchBusNoSuccess(List<BusNoListBean> lists) {
        mConfirmView.setListData(lists);
    }

    @Override
    public void onRemmondfial(String msg) {
        // Clearing the flag lets the next onJudgeEndStationSuccess or onResume ask again.
        isQuryRecommend = false;
    }

    @Override
    public void onRemmondSuccess(RecommendStationResult data) {
        isQuryRecommend = false;
        // Type 0 means there is nothing to suggest. Any other type opens the recommend page, whose
        // SMALLBUS_RECOMMEND_CODE results are handled in onActivityResult.
        if (null != data && data.type != 0) {
            SmallbusRecommondStationActivity.launch(this, data);
        }
    }


}
