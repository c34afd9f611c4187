/*
 * Shows a small-bus trip on a map, from a start and end address to a placed and paid order. check
 * sends both addresses to the presenter. The service check and an end-station check then lead to
 * two nearest-station searches, start first and end second, and then to two nearby big-station
 * searches that end in a price quote. The shared mCondition is filled step by step and sent with
 * every presenter call, and carType picks the price and order type. matchCar places the order, and
 * showMatchCarSuccess sends it to an H5 pay dialog, the WeChat SDK or a direct confirm, each
 * ending in showConfirmSuccess.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationFragment;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTimePick;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.ConfirmTripView;
import net.welnobex.ydbus.module.carpool.module.smallbus.verified.SmallBusAuthRealNameActivity;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.index.search.IndexLineSearchCondition;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayTypeEnum;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * A presenter callback drives each step, so almost every show* method here both stores a result
 * and starts the next request, and the order in which they run matters.
 */
public class ConfirmFragment extends AppSmallBusLocationFragment<ConfirmFragmentContract.IConfirmView, ConfirmFragmentContract.IConfirmViewPresenter>
        implements ConfirmFragmentContract.IConfirmView, ConfirmTripView.OnConfirmTripListener {

    @BindView(R.id.confirm)
    ConfirmTripView mConfirmView;
    @BindView(R.id.map)
    MapView mMapView;
    /**
     * Saved in initData and passed to mMapView.onCreate in lazyInitView, so initData must run
     * before the view is built.
     */
    private Bundle mSavedInstanceState;
    //起终点地址
    private ShuttleAddress mStartAddress;
    private ShuttleAddress mEndAddress;
    private Station mOnStation;
    private Station mOffStation;

    /**
     * Only its rematchType is read here, as the refresh type for the first toOriginalStationState
     * call.
     */
    private Ticket mTicket;
    private Match mMatch;

    /**
     * Set by a marker tap and read once by toOriginalStationState(1). That call then returns
     * without redrawing, because snapCurStation has already drawn the tapped station.
     */
    private boolean stationClick;//是否大站点点击

    /**
     * While this is true, showQueryCarPoolSuccess leaves carType alone instead of switching it to
     * 1.
     */
    public boolean userHadSelected;//是否用过优惠券      在选择优惠券界面使用过优惠券 就通过  true   初始化是false
    /**
     * Read as 1, 2 or 3. selectCoupon takes the big-station price for 1, the shuttle price for 3
     * and the POI-station price otherwise. matchCar sends carType - 1 as the order type, and
     * queryCarPool sends carType as tabPosition.
     */
    public int carType = 2;//车型，决定使用的价格与下单类型

    /**
     * A single request object that is changed in place and reused for every presenter call, so
     * fields set for one query stay in place for the later ones.
     */
    private MatchCondition mCondition = new MatchCondition();

    public OperationCity city;
    public CheckOperation mCheckOperation;//运营信息
    public ConfirmBusPriceBean res;//预估价格信息

    //selectedOnBigStation--上车的大站   selectedOffBigStation--下车的大站
    public Station selectedOnBigStation;
    public Station selectedOffBigStation;

    /**
     * Results of the two searchNearestAddress calls, one for boarding and one for alighting. The
     * first entry of each list becomes the default selected big station.
     */
    public SmallBusStationBean onStationBeanList, offStationBeanList;

    private IWXAPI msgApi;
    /**
     * Set just before handing off to WeChat (SDK or H5 choice), so onResume or the dialog's
     * dismiss listener knows that confirmation waits on the WeChat result.
     */
    private boolean isLaunchWX = false;
    /**
     * True once onPaySuccess has confirmed a non-WeChat payment, so the dialog's dismiss listener
     * does not confirm the same order again.
     */
    private boolean isPayConfirmed = false;
    /**
     * Set when snapCurStation runs in alighting mode. toOffStationState then passes false for
     * animateCamera and clears the flag.
     */
    private boolean stationOffClick;
    /**
     * Reused buffer of the big stations shown for whichever side is being edited. snapCurStation
     * clears it and refills it each time.
     */
    private List<Station> mNearestBigStations = new ArrayList<>();
    List<ServiceArea> serviceAreas;

    /**
     * Picks the info window from the Station attached to the marker. Type 1 stations get a hint
     * that depends on isOnStation, and any other type gets the no-nearby-station text with the
     * operator's sysName. Markers without a Station get null.
     */
    protected AMap.InfoWindowAdapter windowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            View view = null;
            if (marker.getObject() instanceof Station) {
                Station station = (Station) marker.getObject();
                if (station.stationType == 1) {
                    view = LayoutInflater.from(mActivity).inflate(R.layout.module_smallbus_layout_confirm_station_infowindow, null, false);
                    TextView poiName = (TextView) view.findViewById(R.id.tv_desc);
                    if (isOnStation) {
                        poiName.setText("点击绿色图标可修改上车站点");
                    } else {
                        poiName.setText("点击橙色图标可修改下车站点");
                    }
                    return view;
                } else {
                    view = LayoutInflater.from(mActivity).inflate(R.layout.module_smallbus_locate_no_big_station_info_window, null, false);
                    TextView poiName = (TextView) view.findViewById(R.id.tv_desc_simple);

                    if (station.operationEnum == StationOperationEnum.ORIGINAL) {
                        poiName.setText("起点附近无站点，不可使用" + mCheckOperation.getSysName());
                    } else {
                        poiName.setText("终点附近无站点，不可使用" + mCheckOperation.getSysName());
                    }
                    return view;
                }
            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * The two argument keys must match the ones read back in lazyInitView.
     */
    public static Fragment newInstance(ShuttleAddress start, ShuttleAddress end) {
        Fragment fragment = new ConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("start_station", start);
        bundle.putSerializable("end_station", end);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_fragment_confirm;
    }

    @Override
    protected void lazyInitView(View view) {
        // The trip view gets this fragment as its listener before any data arrives, so its
        // callbacks can reach the presenter flow from the start.
        mConfirmView.init(getContext(), this);
        mMapView.onCreate(mSavedInstanceState);
        msgApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        mAMap = mMapView.getMap();

        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(mActivity);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }

        // Anchors the map's logical center at half the screen width and 180 dp from the top,
        // keeping markers above the confirm panel. On a 1080 px wide screen x is 540.
        int mPaddingLeft = AndroidUtils.getWidth(mActivity) / 2; //获取屏幕宽度除以2即可得到中心点的X坐标。
        int mPaddingTop = AndroidUtils.dp2px(mActivity, 180);  //地图中心点的Y坐标。
        mAMap.setPointToCenter(mPaddingLeft, mPaddingTop);

        //设置手势及logo的距离
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12));

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0x00FFFFFF);//设置定位蓝点精度圈的填充颜色的方法。
        myLocationStyle.strokeColor(0x00FFFFFF);//设置定位蓝点精度圈的边框颜色的方法。
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);//每两秒定位一次
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);//定位点随设备旋转，地图不移到中心
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);
        // Fixed starting camera at zoom 17. It stays in place only until showSearchStationSuccess
        // animates to the real stations.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616), 17f));

        // Both addresses are needed here: check reads lat and lng from each without a null check.
        mStartAddress = (ShuttleAddress) getArguments().getSerializable("start_station");
        mEndAddress = (ShuttleAddress) getArguments().getSerializable("end_station");
        check(mStartAddress, mEndAddress);
    }

    @Override
    protected ConfirmFragmentContract.IConfirmViewPresenter initPresenter() {
        return new ConfirmFragmentPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * Copies the start into lat/lng and the end into eLat/eLng, then starts the service check and
     * the city lookup. Their callbacks start the rest of the chain.
     */
    private void check(ShuttleAddress start, final ShuttleAddress end) {
        mCondition.lat = start.lat;
        mCondition.lng = start.lng;
        mCondition.eLat = end.lat;
        mCondition.eLng = end.lng;
        mPresenter.checkOperation(mCondition);
        mPresenter.queryCurrentCity(mCondition);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Coming back from the WeChat app with isLaunchWX still set, clears the flag and confirms
        // the order. Clearing it first keeps a second resume from confirming again.
        if (isLaunchWX) {
            Log.e("lgq", "onResume: ");
            isLaunchWX = false;
            showProcessDialog();
            mPresenter.confirm(mCondition);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        // Null until the first fix. The polyline, the bounds in toOriginalStationState and
        // location() all depend on it.
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * 站点点击监听
     */
    @Override
    public void onStationClick(Station station) {
        // The flag is set before snapCurStation so that a later toOriginalStationState(1) skips a
        // second redraw.
        stationClick = true;
        snapCurStation(station, false);
        queryCarPool();
    }

    /**
     * Makes the given station the selected big station for whichever side the confirm view has
     * active, shows that side's nearby big stations with it highlighted, and draws its single
     * on/off marker.
     */
    public void snapCurStation(Station station, boolean animateCamera) {
        List<Station> stations = new ArrayList<>();
        stations.add(station);

        Log.e("lgq", "snapCurStation" + animateCamera);

        // In alighting mode no walking line is drawn, and isOnStation switches the info-window
        // text to the alighting hint.
        if (mConfirmView.currSelectedOffBigStaion) {
            //下车
            stationOffClick = true;
            station.operationEnum = StationOperationEnum.DESTINATION;
            selectedOffBigStation = station;
            isOnStation = false;
            mNearestBigStations.clear();
            if (offStationBeanList.getStationList() != null) {
                mNearestBigStations.addAll(offStationBeanList.getStationList());
            }
            mConfirmView.setTvTipsStation(false);
        } else {
            // Draws a line from the current location to the boarding station. mCurLatLng may still
            // be null here before the first fix.
            addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(station.lat, station.lng));
            StationOperationEnum result = StationOperationEnum.ORIGINAL;
            station.operationEnum = result;
            selectedOnBigStation = station;
            isOnStation = true;
            mNearestBigStations.clear();
            if (onStationBeanList.getStationList() != null) {
                mNearestBigStations.addAll(onStationBeanList.getStationList());
            }
            mConfirmView.setTvTipsStation(true);
        }

        // Clears every flag first and then sets the chosen one, so at most the tapped station is
        // selected even when it is not in the list.
        for (Station station1 : mNearestBigStations) {
            station1.isSelected = false;
        }
        station.isSelected = true;
        // With isHideEnable false, the map-click listener leaves these stations' info windows
        // open.
        for (Station station2 : mNearestBigStations) {
            station2.isHideEnable = false;
        }

        addBigStationMarkers(mAMap, mNearestBigStations, mStationOperation, mMapView, animateCamera);
        addOnOffMarkers(mAMap, stations, true, false);
    }

    @Override
    public void showConfirmSuccess(Ticket data) {
        dismissProcessDialog();
        // Only a ticket with status 1 leads on to quit. Any other result just closes the progress
        // dialog.
        if (data != null && data.ticketStatus == 1) {
            quit(data);
        }
    }

    @Override
    public void showConfirmFailure(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, error);
    }

    /**
     * 微信支付
     */
    private void weakUpWxPay(CallBusRes data) {
        // Under the threshold, the else branch tells "not installed" apart from "version too old"
        // with a package check.
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            // Set before sendReq so that onResume, when the user comes back, can confirm the
            // order.
            isLaunchWX = true;
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = "YOUR_WECHAT_PARTNER_ID";
            request.prepayId = data.getPrepayId();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = data.getPayStr();
            // The server sends the timestamp as a number, and PayReq takes it as a string.
            request.timeStamp = String.valueOf(data.getTimeStamp());
            request.sign = data.getSign();

            msgApi.sendReq(request);
        } else {
            dismissProcessDialog();
            if (!AndroidUtils.isPackageInstall(mActivity, "com.tencent.mm")) {
                ToastUtils.showToastCenter(mActivity, "您未安装微信");
            } else {
                ToastUtils.showToastCenter(mActivity, "当前微信版本不支持");
            }
        }
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastCenter(mActivity, msg);
        }
    }

    /**
     * Type 2000 carries a WeChat BaseResp and type 2002 a ShuttleCoupon, which may be null. Both are
     * posted through the handler. Type 1100 runs at once: it replaces only the endpoints it
     * carries and restarts check.
     */
    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        int what = event.getType();
        if (what == EventType.TYPE_CHARGING_WECHAT_PAY) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    BaseResp result = (BaseResp) event.getExtra();
                    processPay(result);
                }
            });
        }
        if (what == EventType.TYPE_SELECT_COUPON) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    ShuttleCoupon coupon = (ShuttleCoupon) event.getExtra();
                    setCoupon(coupon);
                }
            });
        }
        if (what == 1100) {
            IndexLineSearchCondition searchCondition = (IndexLineSearchCondition) event.getExtra();
            if (searchCondition != null) {
                if (searchCondition.startLocation != null) {
                    mStartAddress = searchCondition.startLocation;
                }
                if (searchCondition.endLocation != null) {
                    mEndAddress = searchCondition.endLocation;
                }
                check(mStartAddress, mEndAddress);
            }
        }
    }

    /**
     * Clearing the coupon resends the current condition as it stands. Choosing one rebuilds the
     * station and passenger fields through queryCarPool first.
     */
    private void setCoupon(ShuttleCoupon coupon) {
        if (coupon == null) {
            mCondition.userCouponId = 0;
            userHadSelected = false;
            mPresenter.queryCarPool(mCondition);
        } else {
            mCondition.userCouponId = coupon.userCouponId;
            userHadSelected = true;
            queryCarPool();
        }
    }

    /**
     * 查询预估价格
     *
     * @param data
     */
    @Override
    public void showQueryCarPoolSuccess(ConfirmBusPriceBean data) {
        dismissProcessDialog();
        // Switches to the big-station car type only when both stations are type 1 and no coupon
        // was chosen. Otherwise carType keeps its value.
        if (!userHadSelected && mOnStation.stationType == 1 && mOffStation.stationType == 1) {
            carType = 1;
        }
        res = data;
        mConfirmView.initPrice(data);
    }

    @Override
    public void showQueryCarPoolFailed(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, error);
    }

    /**
     * 查询上车、下车点附近站点回调成功
     * 返回上车、下车的集合
     *
     * @param stationBean
     */
    @Override
    public void showSearchLocationSuccess(SmallBusStationBean stationBean) {

        // First of two passes. The start result stores boarding stations and then asks for the
        // end's stations through the same mCondition.station field.
        if (stationBean.operationEnum == StationOperationEnum.ORIGINAL) {
            onStationBeanList = stationBean;
            if (onStationBeanList.getStationList() != null && onStationBeanList.getStationList().size() != 0) {
                selectedOnBigStation = onStationBeanList.getStationList().get(0);
            } else {
                selectedOnBigStation = null;
            }

            mCondition.station = mOffStation;
            // The flag on the station is what brings the next callback into the else branch.
            mCondition.station.operationEnum = StationOperationEnum.DESTINATION;
            mPresenter.searchNearestAddress(mCondition);
        } else {
            offStationBeanList = stationBean;
            if (offStationBeanList.getStationList() != null && offStationBeanList.getStationList().size() != 0) {
                selectedOffBigStation = offStationBeanList.getStationList().get(0);
            } else {
                selectedOffBigStation = null;
            }
            // Runs only after both lists are in, so the tab default can look at both sides before
            // the first price query.
            mConfirmView.getDefaultSelectedTab(onStationBeanList, offStationBeanList);
            queryCarPool();
        }
    }

    @Override
    public void changePeopleNums(PeopleCount peopleCount) {
        // Only the condition is updated and requoted; mMatch keeps its own counts.
        mCondition.passengerNum = peopleCount.getTotalCount();
        mCondition.adultNum = peopleCount.adultCount;
        mCondition.childrenNum = peopleCount.childCount;
        queryCarPool();
    }

    public void queryCarPool() {

        // Zero coordinates stand for "no big station" on that side.
        if (selectedOnBigStation != null) {
            mCondition.sysStartLat = selectedOnBigStation.lat;
            mCondition.sysStartLng = selectedOnBigStation.lng;
        } else {
            mCondition.sysStartLat = 0;
            mCondition.sysStartLng = 0;
        }
        if (selectedOffBigStation != null) {
            mCondition.sysEndLat = selectedOffBigStation.lat;
            mCondition.sysEndLng = selectedOffBigStation.lng;
        } else {
            mCondition.sysEndLat = 0;
            mCondition.sysEndLng = 0;
        }

        // These fields are filled from mOnStation and mOffStation every time, so the two stations
        // must be set before any price query.
        mCondition.startStationId = mOnStation.stationId;
        mCondition.startStationType = mOnStation.stationType;
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;
        mCondition.startStationId = mOnStation.stationId;

        mCondition.endStationId = mOffStation.stationId;
        mCondition.endStationType = mOffStation.stationType;
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;

        // A count of 0 is sent as 1 passenger.
        mCondition.passengerNum = (mCondition.passengerNum == 0) ? 1 : mCondition.passengerNum;
        // city comes only from showCurrentCitySuccess, which must have stored one before this
        // runs.
        mCondition.cityId = city.cityId;
        mCondition.tabPosition = carType;

        mPresenter.queryCarPool(mCondition);
    }

    /**
     * 查询上车、下车点附近站点回调失败
     *
     * @param error
     */
    @Override
    public void showSearchLocationFailed(String error) {
        ToastUtils.showToastCenter(mActivity, error);
        // If the big-station search fails, it falls back to car type 2 so that a price can still
        // be quoted.
        carType = 2;
        mCondition.tabPosition = carType;
        queryCarPool();
    }

    /**
     * 下单叫车
     */
    @Override
    public void matchCar() {
        // The checks run in order: location on, then login, then an appointment time. Each one
        // stops the order early. A login sent from here returns through onActivityResult with code
        // 1005.
        if (!isLocationEnable()) {
            return;
        }

        if (!Actions.isLogin()) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivityForResult(intent, 1005);
            return;
        }

        //预约并且预约时间没选
        if (mMatch.orderType == 2 && mMatch.operationTimePick == null) {
            mConfirmView.showSelectAppointTime();
            return;
        }

        showProcessDialog();
        // The selected big stations are used only for car type 1 with recommended stations off.
        // Otherwise the matched on and off stations are sent.
        if (carType == 1 && !App.getInstance().isEnableRecommendStation()) {
            mCondition.endLat = selectedOffBigStation.lat;
            mCondition.endLng = selectedOffBigStation.lng;
            mCondition.endName = selectedOffBigStation.stationName;
            mCondition.endStationId = selectedOffBigStation.stationId;
            mCondition.endStationType = selectedOffBigStation.stationType;

            mCondition.startLat = selectedOnBigStation.lat;
            mCondition.startLng = selectedOnBigStation.lng;
            mCondition.startStationId = selectedOnBigStation.stationId;
            mCondition.startName = selectedOnBigStation.stationName;
            mCondition.startStationType = selectedOnBigStation.stationType;
        } else {
            mCondition.endLat = mOffStation.lat;
            mCondition.endLng = mOffStation.lng;
            mCondition.endName = mOffStation.stationName;
            mCondition.endStationId = mOffStation.stationId;
            mCondition.endStationType = mOffStation.stationType;

            mCondition.startLat = mOnStation.lat;
            mCondition.startLng = mOnStation.lng;
            mCondition.startName = mOnStation.stationName;
            mCondition.startStationId = mOnStation.stationId;
            mCondition.startStationType = mOnStation.stationType;
        }

        mCondition.cityId = city.cityId;
        // For example, carType 2 sends orderType 1 and carType 1 sends 0.
        mCondition.orderType = carType - 1;
        mCondition.orderAppointment = mMatch.orderType;
        if (mMatch.operationTimePick != null) {
            // Both bounds share the start date, for example the date plus " " plus startTime for
            // the earliest time and the same date plus endTime for the latest.
            mCondition.chooseEarliestTime = mMatch.operationTimePick.getStartDate() + " " + mMatch.operationTimePick.startTime;
            mCondition.chooseLatestTime = mMatch.operationTimePick.getStartDate() + " " + mMatch.operationTimePick.endTime;
        }
        mPresenter.matchCar(mCondition);
    }

    /**
     * 预支付成功
     *
     * @param data
     */
    @Override
    public void showMatchCarSuccess(final CallBusRes data) {
        dismissProcessDialog();
        // Code 1 is success. requestId and ticketId go into mCondition so that every later confirm
        // call refers to this order.
        if (data.getCode() == 1) {
            mCondition.requestId = data.getRequestId();
            mCondition.ticketId = data.getTicketId();

            // selectCoupon and the price panel both depend on res, so no payment starts without a
            // price.
            if (res == null) {
                ToastUtils.showToastCenter(mActivity, "价格获取异常");
                return;
            }

            if (data.swithH5Pay) {//H5 支付
                PayTicketOrder order = new PayTicketOrder();
                order.bizType = data.bizType;
                order.cityId = data.cityId;
                order.companyId = String.valueOf(data.companyId);
                order.orderId = data.orderId;
                order.orderNo = data.orderNo;
                order.payCenterSign = data.payCenterSign;
                order.appId = "YOUR_WECHAT_APP_ID";
                // Yuan to cents through BigDecimal. For example 12.5 becomes 1250, and 0.29 gives
                // 29 where a plain double multiply would give 28.999… and truncate to 28.
                order.totalAmount = BigDecimal.valueOf(data.getTicketPrice()).multiply(BigDecimal.valueOf(100)).longValue();
                order.body = data.body;

                PayH5WebDialog payH5WebDialog = new PayH5WebDialog(mActivity, order);
                payH5WebDialog.setOnPayResultListener(new OnPayResultListener() {
                    @Override
                    public void onPayType(int payType) {
                        // Only a WeChat choice sets isLaunchWX. Any other choice clears it, so
                        // that closing the dialog confirms the order.
                        if (payType == PayTypeEnum.TYPE_ALIPAY.getType()) {
                            isLaunchWX = false;
                        } else if (payType == PayTypeEnum.TYPE_WECHAT.getType()) {
                            isLaunchWX = true;
                        } else {
                            isLaunchWX = false;
                        }
                    }

                    @Override
                    public void onPaySuccess(int payType, int orderStatus) {
                        Log.d("lgq", "onPaySuccess: a");
                        // WeChat success is left to onResume or processPay. Other successes
                        // confirm here and mark the order confirmed so the dismiss listener skips
                        // it.
                        if (payType != PayTypeEnum.TYPE_WECHAT.getType()) {
                            isPayConfirmed = true;
                            getHandler().sendAction(new Runnable() {
                                @Override
                                public void run() {
                                    showProcessDialog();
                                    mPresenter.confirm(mCondition);
                                }
                            });
                        }
                    }

                    @Override
                    public void onPayFailed(int payType, String errorMessage) {
                        Log.d("lgq", "onPayFailed: " + errorMessage);
                        if (payType == PayTypeEnum.TYPE_WECHAT.getType()) {

                        }
                    }
                });
                payH5WebDialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogPlus dialog) {

                    }
                });
                payH5WebDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Closing the dialog confirms the order unless WeChat was chosen or a
                        // successful payment already confirmed it. The flags are always cleared
                        // afterwards.
                        if (!isLaunchWX && !isPayConfirmed) {
                            showProcessDialog();
                            mPresenter.confirm(mCondition);
                        }
                        isLaunchWX = false;
                        isPayConfirmed = false;
                    }
                });
                payH5WebDialog.show();
            } else {
                // Payment type 0 needs no payment and confirms at once. Any other value goes to
                // the WeChat SDK.
                if (data.getPaymentType() == 0) {
                    //无需支付，直接确认
                    showProcessDialog();
                    mPresenter.confirm(mCondition);
                } else {
                    //调起微信支付
                    weakUpWxPay(data);
                }
            }
        } else if (data.getCode() == 10086) {//已有正在叫车的行程，tips 中为其票号
            // If the tips text is not a number, ticketId stays 0 and the dialog still opens the
            // route screen with 0.
            int ticketId = 0;
            try {
                ticketId = Integer.parseInt(data.getTips());
            } catch (Exception e) {
                e.printStackTrace();
            }
            showTipsDialog(ticketId);
        } else if (data.getCode() == 10078) {
            MatchingFailureActivity.launch(mActivity, data);
        } else if (data.getCode() == 10079) {
            MatchingFailureActivity.launch(mActivity, data);
        } else if (data.getCode() == 500003) {
            //运营时间属于非法时间，请重新选择预约时间
            mConfirmView.showSelectAppointTime();
            ToastUtils.showToastCenter(mActivity, data.getTips());
        } else if (data.getCode() == 10092) {
            SmallBusAuthRealNameActivity.launch(mActivity);
        } else {
            ToastUtils.showToastCenter(mActivity, data.getTips());
        }
    }

    /**
     * Single-button notice. Its button only closes the dialog.
     */
    public void showCallBusTipsDialog() {
        CenterDialog.create(mActivity, true, "提示", "距上次取消订单不足10分钟，暂不可叫车哦", null, null, "知道了", new IDialog.OnClickListener() {

            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * The button closes the dialog and opens the route screen for the trip already in progress.
     */
    public void showTipsDialog(final int ticketId) {
        CenterDialog.create(mActivity, false, "提示", "当前有一个正在叫车的行程，不可重新呼叫哦", null, null, "去看看", new IDialog.OnClickListener() {

            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                SmallBusRouteActivity.launch(mActivity, ticketId, false, 0);
            }
        }).show();
    }

    /**
     * 预支付失败
     */
    @Override
    public void showMatchCarFailed(String errorMsg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, errorMsg);
    }

    /**
     * 当前城市
     *
     * @param data
     */
    @Override
    public void showCurrentCitySuccess(OperationCity data) {
        // Skips a non-positive id and the city already in use, so the service area is fetched only
        // when the city changes.
        if (data.cityId > 0 && data.cityId != mCondition.cityId) {
            city = data;
            mCondition.cityId = city.cityId;
            mPresenter.queryServiceArea(mCondition);
        }
    }

    /**
     * 小巴区域运营信息
     *
     * @param checkOperation
     */
    @Override
    public void showCheckOperationSuccess(CheckOperation checkOperation) {
        mCheckOperation = checkOperation;
        // These app-wide flags are stored before the checks, so they are updated even when an
        // error is shown. isEnableRecommendStation later steers matchCar and the map modes.
        App.getInstance().setRideType(checkOperation.rideType);
        App.getInstance().setPassengerCallType(checkOperation.passengerCallType);
        App.getInstance().setIsEnableRecommendStation(checkOperation.isEnableRecommendStation);

        // Only the first failing check is reported, in this order: range, time, status.
        if (!checkOperation.inOperationRange) {
            showCheckError("上车点不在运营范围，请重新选择上车点");
        } else if (!checkOperation.duringOperationTime) {
            showCheckError("当前区域不在运营时间");
        } else if (checkOperation.operateStatus.intValue() == 0) {
            showCheckError("当前没有运营");
        } else {
            mPresenter.judgeEndStationV2(mCondition);
        }
    }

    @Override
    public void onJudgeEndStationSuccess(Station station) {

    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> servicesAreaBeans) {
        this.serviceAreas = servicesAreaBeans;
        drawServiceArea(this.serviceAreas);
    }

    @Override
    public void showCheckJudgeEndStationSuccess() {
        // Starts the start-side pass. showSearchStationSuccess looks at this flag to tell which
        // pass answered.
        mCondition.startOffStationOperationEnum = StationOperationEnum.ORIGINAL;
        mPresenter.searchNearestOnStation(mCondition);
    }

    @Override
    public void onJudgeEndStationError(ApiConfirmResult apiRst) {

    }

    @Override
    public void showCheckError(String msg) {
        // The toast shows only while the fragment is visible, but markers are removed and the
        // confirm panel is hidden either way.
        if (getUserVisibleHint()) {
            ToastUtils.showToastCenter(mActivity, msg);
        }
        remove();
        mConfirmView.setVisibility(View.GONE);
    }

    @Override
    public void showSearchStationSuccess(List<Station> stationList) {
        // The start pass resets both stations. With results it tags them, keeps the first as
        // mOnStation, switches the flag and returns to wait for the end pass.
        if (mCondition.startOffStationOperationEnum == StationOperationEnum.ORIGINAL) {
            mOnStation = null;
            mOffStation = null;
            // An empty start list falls through with mOnStation null and so reports the start
            // error.
            if (stationList.size() > 0) {
                for (Station station : stationList) {
                    station.operationEnum = StationOperationEnum.ORIGINAL;
                }
                mOnStation = stationList.get(0);
                mCondition.startOffStationOperationEnum = StationOperationEnum.DESTINATION;
                mPresenter.searchNearestOnStation(mCondition);
                return;
            }
        } else {
            // An empty end list leaves mOffStation null, which reports the end error below.
            if (stationList.size() > 0) {
                for (Station station : stationList) {
                    station.operationEnum = StationOperationEnum.DESTINATION;
                }
                mOffStation = stationList.get(0);
            }
        }
        if (mOnStation == null) {
            showCheckError("抱歉,出发地附近暂无可用站点");
            return;
        }
        if (mOffStation == null) {
            showCheckError("抱歉,目的地附近暂无可用站点");
            return;
        }

        mConfirmView.setVisibility(View.VISIBLE);
        // A fresh trip defaults to 1 adult, no child and an immediate order (orderType 1), and
        // these values are then copied into mCondition.
        mMatch = new Match();
        if (mStartAddress != null) {
            mMatch.startName = mStartAddress.name;
        }
        mMatch.endName = mEndAddress.name;
        mOnStation.operationEnum = StationOperationEnum.ORIGINAL;
        mMatch.onStation = mOnStation;
        mMatch.offStation = mOffStation;
        mMatch.estimateArrivalLevel = 0;
        mMatch.adultNum = 1;
        mMatch.childNum = 0;
        mMatch.passengerNum = mMatch.adultNum + mMatch.childNum;
        mMatch.orderType = 1;
        mConfirmView.setCarTypeView(mCheckOperation);
        mConfirmView.setCheckOperation(mCheckOperation);
        mConfirmView.setAppointTimeView(mMatch.orderType, mMatch.operationTimePick);

        mCondition.orderAppointment = mMatch.orderType;
        mCondition.requestId = mMatch.requestId;
        mCondition.passengerNum = mMatch.passengerNum;
        mCondition.estimateArrivalLevel = mMatch.estimateArrivalLevel;
        mOnStation = mMatch.onStation;
        mOffStation = mMatch.offStation;

        mCondition.startLat1 = mOnStation.lat;
        mCondition.startLng1 = mOnStation.lng;
        mCondition.adultNum = mMatch.adultNum;
        mCondition.childrenNum = mMatch.childNum;

        // rematchType 2 makes the first drawing show the two matched stations, in the car type 2
        // layout.
        mTicket = new Ticket();
        mTicket.rematchType = 2;

        toOriginalStationState(mTicket.rematchType);

        // Starts the big-station chain on the boarding side. showSearchLocationSuccess continues
        // it with the alighting side and then quotes a price.
        mCondition.station = mOnStation;
        mCondition.station.operationEnum = StationOperationEnum.ORIGINAL;
        showProcessDialog();
        mPresenter.searchNearestAddress(mCondition);

        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        boundsBuilder.include(new LatLng(mOnStation.lat, mOnStation.lng));
        boundsBuilder.include(new LatLng(mOffStation.lat, mOffStation.lng));
        // Fits both stations in a 360 by 270 dp box with 90 dp padding.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), AndroidUtils.dp2px(App.Instance(), 360), AndroidUtils.dp2px(App.Instance(), 270), AndroidUtils.dp2px(App.Instance(), 90)));
        // Then recenters on the midpoint. For example on (22.50, 114.00) and off (22.60, 114.10)
        // give (22.55, 114.05).
        final double centerLat = (mOnStation.lat + mOffStation.lat) / 2;
        final double centerLng = (mOnStation.lng + mOffStation.lng) / 2;
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(centerLat, centerLng)));
        mAMap.setInfoWindowAdapter(windowAdapter);

        // Tapping a Station marker runs onStationClick. Returning true marks every marker tap as
        // handled.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    onStationClick(station);
                }
                return true;
            }
        });

        // A tap on empty map closes info windows only for stations with isHideEnable set.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                List<Marker> markers = mAMap.getMapScreenMarkers();
                for (Marker marker : markers) {
                    if (marker.getObject() instanceof Station) {
                        Station station = (Station) marker.getObject();
                        if (station != null && station.isHideEnable) {
                            marker.hideInfoWindow();
                        }
                    }
                }
            }
        });

        mConfirmView.setBusinessType(App.getInstance().getRideType());
    }

    /**
     * Runs from the WeChat pay event posted in doNotify.
     */
    private void processPay(final BaseResp result) {

        // Clearing the flag here keeps onResume from confirming a second time when this event
        // arrives first.
        isLaunchWX = false;
        Log.e("lgq", "BaseResp: ");
        // 0 confirms the order and -2 is a cancel. Any other code is shown next to the failure
        // text.
        if (result.errCode == 0) {
            ToastUtils.showToastCenter(mActivity, "支付成功");
            showProcessDialog();
            mPresenter.confirm(mCondition);
        } else if (result.errCode == -2) {
            ToastUtils.showToastCenter(mActivity, "支付取消");
        } else {
            ToastUtils.showToastCenter(mActivity, "支付失败" + result.errCode);
        }
    }

    public MatchCondition getCondition() {
        return mCondition;
    }

    /**
     * orderAppointment 1 opens the live route with the id as a long, and 2 opens the appointment
     * screen. Other values do nothing.
     */
    private void quit(Ticket ticket) {
        if (ticket.orderAppointment == 1) {
            Intent intent = new Intent(mActivity, SmallBusRouteActivity.class);
            intent.putExtra("ticket_id", (long) ticket.ticketId);
            intent.putExtra("from", 500);
            startActivity(intent);
        }
        if (ticket.orderAppointment == 2) {
            SmallBusAppointActivity.launch(mActivity, ticket);
        }
    }

    @Override
    public void toOriginalStationState(int refreshType) {
        List<Station> stations = new ArrayList<>();
        // The refresh type is also the new car type, so this call changes which price selectCoupon
        // and queryCarPool use.
        carType = refreshType;

        clearBreakAnimation();

        //按车型刷新地图上的站点
        if (refreshType == 1) {
            // Consumes the flag set by onStationClick and leaves the map as snapCurStation drew
            // it.
            if (stationClick) {
                stationClick = false;
                return;
            } else if (!App.getInstance().isEnableRecommendStation() && mConfirmView.currSelectedOffBigStaion) {
                toOffStationState();
                return;
                //显示起点或终点附近无站点的提示
            } else if (!TextUtils.isEmpty(mConfirmView.tipsForBigStation)) {

                List<Station> list = new ArrayList<>();
                Station station = new Station();
                if (mConfirmView.tipsForBigStation.equals("起点附近无站点")) {
                    station.lat = mOnStation.lat;
                    station.lng = mOnStation.lng;
                    station.stationName = mOnStation.stationName;
                    // Type 3 is not type 1, so windowAdapter shows the "no station nearby" text
                    // for this marker.
                    station.stationType = 3;
                    station.operationEnum = StationOperationEnum.ORIGINAL;
                    station.isHideEnable = false;
                    list.add(station);
                    addOnOffMarkers(mAMap, list, true, App.getInstance().isEnableRecommendStation());
                } else {
                    station.lat = mOffStation.lat;
                    station.lng = mOffStation.lng;
                    station.stationName = mOffStation.stationName;
                    station.stationType = 3;
                    station.operationEnum = StationOperationEnum.DESTINATION;
                    station.isHideEnable = false;
                    list.add(station);
                    addOnOffMarkers(mAMap, list, true, App.getInstance().isEnableRecommendStation());
                }
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(station.lat, station.lng), 17f));
                return;
            } else {
                // With recommended stations on, both matched stations are drawn and the camera
                // fits them.
                if (App.getInstance().isEnableRecommendStation()) {
                    clearBigStationMarkers();
                    clearPolylineCurToOn();
                    stations.clear();
                    stations.add(mOffStation);
                    stations.add(mOnStation);

                    addOnOffMarkers(mAMap, stations, false, true);
                    LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                    boundsBuilder.include(new LatLng(mOnStation.lat, mOnStation.lng));
                    boundsBuilder.include(new LatLng(mOffStation.lat, mOffStation.lng));

                    // Padding is a fifth of the width on each side, a sixth of the height on top
                    // and the height over 1.8 at the bottom. On 1080×1920 that is 216, 216, 320
                    // and 1066.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), (AndroidUtils.getWidth(App.Instance()) / 5), (AndroidUtils.getWidth(App.Instance()) / 5), (AndroidUtils.getHeight(App.Instance()) / 6), (int) (AndroidUtils.getHeight(App.Instance()) / 1.8)));
                } else {
                    // Otherwise the boarding big station is shown with its walking line, and the
                    // camera fits it together with the current location when one is known.
                    snapCurStation(selectedOnBigStation, true);

                    stations.clear();
                    stations.add(selectedOnBigStation);
                    addOnOffMarkers(mAMap, stations, true, false);
                    addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(selectedOnBigStation.lat, selectedOnBigStation.lng));

                    LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                    boundsBuilder.include(new LatLng(selectedOnBigStation.lat, selectedOnBigStation.lng));
                    // Without a location fix the bounds hold only the station.
                    if (mCurLatLng != null) {
                        boundsBuilder.include(mCurLatLng);
                    }

                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), (AndroidUtils.getWidth(App.Instance()) / 5), (AndroidUtils.getWidth(App.Instance()) / 5), (AndroidUtils.getHeight(App.Instance()) / 5), (int) (AndroidUtils.getHeight(App.Instance()) / 1.8)));
                }
            }
        } else {
            // Types 2 and other values draw the same two matched stations and differ only in the
            // order they are added.
            if (refreshType == 2) {
                clearBigStationMarkers();
                clearPolylineCurToOn();
                stations.clear();
                stations.add(mOffStation);
                stations.add(mOnStation);
                addOnOffMarkers(mAMap, stations, false, false);

                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                boundsBuilder.include(new LatLng(mOnStation.lat, mOnStation.lng));
                boundsBuilder.include(new LatLng(mOffStation.lat, mOffStation.lng));

                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), (AndroidUtils.getWidth(App.Instance()) / 5), (AndroidUtils.getWidth(App.Instance()) / 5), (AndroidUtils.getHeight(App.Instance()) / 6), (int) (AndroidUtils.getHeight(App.Instance()) / 1.8)));
            } else {
                clearBigStationMarkers();
                clearPolylineCurToOn();
                stations.clear();
                stations.add(mOnStation);
                stations.add(mOffStation);
                addOnOffMarkers(mAMap, stations, false, false);
                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                boundsBuilder.include(new LatLng(mOnStation.lat, mOnStation.lng));
                boundsBuilder.include(new LatLng(mOffStation.lat, mOffStation.lng));

                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), (AndroidUtils.getWidth(App.Instance()) / 5), (AndroidUtils.getWidth(App.Instance()) / 5), (AndroidUtils.getHeight(App.Instance()) / 6), (int) (AndroidUtils.getHeight(App.Instance()) / 1.8)));
            }
        }
    }

    @Override
    public void toOffStationState() {

        // Does anything only when recommended stations are off. It zooms to the selected alighting
        // big station and removes the walking line.
        if (!App.getInstance().isEnableRecommendStation()) {
            clearBreakAnimation();
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(selectedOffBigStation.lat, selectedOffBigStation.lng), 17f));
            clearBigStationMarkers();
            // A station tap has already placed the camera, so the camera animates only when no tap
            // set stationOffClick. The flag is cleared after one use.
            snapCurStation(selectedOffBigStation, !stationOffClick);
            stationOffClick = false;

            List<Station> stations = new ArrayList<>();
            stations.add(selectedOffBigStation);
            addOnOffMarkers(mAMap, stations, true, false);

            clearPolylineCurToOn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005 is the login code used by matchCar and toLogin. A successful login requotes the
        // price.
        if (Activity.RESULT_OK == resultCode && requestCode == 1005) {
            queryCarPool();
        }
        if (Activity.RESULT_OK == resultCode && requestCode == 1000) {
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // remove runs before the map is destroyed, and mAMap is set to null afterwards.
        remove();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap = null;
        super.onDestroy();
    }

    public boolean isLocationEnable() {
        // When location is off, the GPS dialog opens and matchCar stops.
        if (SystemUtil.isLocationEnable(mActivity)) {
            return true;
        } else {
            showOpenGpsDialog();
            return false;
        }
    }

    @Override
    public void selectCoupon() {
        // bizType is written into the shared condition even when the call returns early below.
        mCondition.bizType = BizTypeEnum.SMALL_BUS.getType();
        final Match match = new Match();
        match.requestId = mCondition.requestId;
        match.passengerNum = mCondition.passengerNum;
        match.bizType = BizTypeEnum.SMALL_BUS.getType();
        match.cityId = mCondition.cityId;
        match.isV2 = true;
        if (res == null) {
            ToastUtils.showToastCenter(mActivity, "价格获取失败");
            return;
        }
        // Takes the price for the current car type, for example the big-station fixed price when
        // carType is 1.
        match.ticketPrice = carType == 3 ? res.getShuttlePrice().getFixedPrice() : (carType == 1 ? res.getSysStationPrice().getFixedPrice() : res.getPoiStationPrice().getFixedPrice());
        match.onStation = mOnStation;
        match.userCouponId = mCondition.userCouponId;
        UserSelectCouponActivity.launch(mActivity, match);
    }

    @Override
    public void location() {
        // With no fix yet, starts location instead of moving the camera.
        if (mCurLatLng != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17));
        } else {
            activate();
        }
    }

    @Override
    public void setOrderType(int orderType) {
        // Kept in both places. matchCar reads mMatch.orderType both for the appointment check and
        // for orderAppointment.
        mMatch.orderType = orderType;
        mCondition.orderAppointment = orderType;
    }

    @Override
    public void setAppointTime(OperationTimePick operationTimePick) {
        // Stored only in mMatch. matchCar copies it into the condition when the order is placed.
        mMatch.operationTimePick = operationTimePick;
    }


    @Override
    public void toLogin() {
        // Uses the same code as matchCar, so onActivityResult requotes the price after login.
        startActivityForResult(new Intent(getContext(), LoginActivity.class), 1005);
    }

    @Override
    public MatchCondition getMatchCondition() {
        // Returns the same object as getCondition, and it is still changed in place afterwards.
        return mCondition;
    }

    @Override
    public int getCarType() {
        return carType;
    }

    @Override
    public void setCarType(int currentSelectedIndex) {
        // Changes only the field. The price shown is not refreshed until the next query.
        this.carType = currentSelectedIndex;
    }

    @Override
    public OperationCity getCity() {
        return city;
    }

    @Override
    public void setIsOnStation(boolean mIsOnStation) {
        // Decides which hint windowAdapter shows for type 1 stations.
        this.isOnStation = mIsOnStation;
    }

    @Override
    public Station selectedOnBigStation() {
        return selectedOnBigStation;
    }

    @Override
    public Station selectedOffBigStation() {
        return selectedOffBigStation;
    }

    @Override
    public void setUserHadSelected(boolean useCoupon) {
        this.userHadSelected = useCoupon;
    }
}
