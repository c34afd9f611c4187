/*
 * Runs the screen where a rider confirms a small-bus trip on a map, from placing the on and off
 * stations through pricing, car matching, payment and the final confirm. lazyInitView sets up the
 * map and calls check, which asks the presenter for the service area and the operation check. A
 * passing check starts a nearest-station search for the start and then for the destination. After
 * that the end station is judged, the price is queried, and matchCar leads to payment and
 * mPresenter.confirm. Every presenter call receives the same mutable mCondition, so each step
 * relies on the fields the earlier steps wrote. Station edits from other screens and payment
 * results arrive as events in doNotify.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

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
import com.mdroid.lib.core.utils.DBUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;
import com.tencent.mm.opensdk.constants.Build;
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
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationFragment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.dialog.AccountAbnormalDialog;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.ConfirmTravelView;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectAddressMapActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.verified.SmallBusAuthRealNameActivity;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.index.search.IndexLineSearchCondition;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayTypeEnum;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * Serves both as the presenter's view and as the confirm panel's listener, so presenter results
 * and panel taps change the same station, price and condition fields.
 */
public class ConfirmTraveFragment extends AppSmallBusLocationFragment<ConfirmFragmentContract.IConfirmView, ConfirmFragmentContract.IConfirmViewPresenter>
        implements ConfirmFragmentContract.IConfirmView, ConfirmTravelView.OnConfirmTripListener {
    String TAG = ConfirmTraveFragment.class.getSimpleName();

    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.confirm)
    ConfirmTravelView mConfirmView;
    private ShuttleAddress mStartAddress;
    private ShuttleAddress mEndAddress;
    /**
     * Many methods dereference these directly, so they must be set by check before any
     * station-dependent callback runs. They are replaced wholesale by events 400 and 500, by
     * search results and by judge results, never edited in place.
     */
    private Station mOnStation;
    private Station mOffStation;
    /**
     * Holds names, stations and order type for the trip. An orderType of 2 makes matchCar wait for
     * an appointment time.
     */
    private Match mMatch;
    private OperationCity city;
    private SmallBusStationBean onStationBeanList;
    private SmallBusStationBean offStationBeanList;
    private boolean isSpecalis = false;
    private boolean isAppointmen = false;
    /**
     * The one query object for the whole screen. The local variables named condition further down
     * are aliases of it, not copies, so writes through them change mCondition too.
     */
    private MatchCondition mCondition = new MatchCondition();
    private Bundle mSavedInstanceState;
    private CheckOperation mCheckOperation;
    /**
     * Last price result, null until showQueryCarPoolSuccess runs. Both the match-success path and
     * selectCoupon stop with a toast while it is null.
     */
    private ConfirmBusPriceBean res;
    private IWXAPI msgApi;
    /**
     * Set when WeChat is about to handle payment. onResume confirms the order while it is still
     * set. processPay, onResume and the H5 dialog's dismissal all clear it.
     */
    private boolean isLaunchWX = false;
    /**
     * Starts at 1 and becomes 2 when the nearest-location search fails. It is sent as rideType and
     * tabPosition, and as orderType after subtracting one. selectCoupon uses it to pick the price:
     * 3 takes the shuttle price, 1 the system-station price, and any other value the POI-station
     * price.
     */
    private int carType = 1;
    /**
     * Reused list that launchSelectAddressMap clears and refills on each call.
     */
    private List<Station> mListStation = new ArrayList<>();
    private List<ServiceArea> serviceAreas;
    /**
     * Null until setAppointTime gets a non-null pick. While it is null, matchCar gives up silently
     * on appointment orders.
     */
    private OperationAppointTime mOperationAppointTime;


    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_fragment_confirm;
    }

    @Override
    protected ConfirmFragmentContract.IConfirmViewPresenter initPresenter() {
        return new ConfirmFragmentPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Kept because the map view is only created later, in lazyInitView, and MapView.onCreate
        // needs the saved state.
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    protected void lazyInitView(View rootView) {
        mConfirmView.initView(getContext(),false, this);


        // The AMap MapView must receive onCreate before getMap is used. onResume below forwards
        // the resume call the same way.
        mMapView.onCreate(mSavedInstanceState);
        msgApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        // The city is dereferenced at once, so a city must already be stored under this key before
        // the fragment shows.
        city = (OperationCity) DBUtils.read("key_city");
        mCondition.cityId = city.cityId;
        // rideType is sent as a string, so carType 1 becomes "1".
        mCondition.rideType = carType + "";

        mAMap = mMapView.getMap();
        //设置自定义地图
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(mActivity);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }

        // Despite its name, the first value is half the screen width. It is passed as the x of the
        // map's centre point, and y is 180dp from the top.
        int visibleHeight = AndroidUtils.getScreenWidth(mActivity) / 2;
        int y = AndroidUtils.dp2px(mActivity, 180);
        mAMap.setPointToCenter(visibleHeight, y);

        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);

        // 地图手势中心
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);

        //地图logo边距
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12));// 设置logo位置
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12));// 设置logo位置

        // The accuracy circle is drawn fully transparent, so only the custom icon shows. The dot
        // updates every 2000 ms, and this location type rotates the icon without moving the camera
        // to each fix.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 透明白色
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        // Location fixes go to onMyLocationChange, which stores mCurLatLng for location().
        mAMap.setOnMyLocationChangeListener(this);

        //初始化结束

        // 默认地图中心
        LatLng location = new LatLng(22.543672D, 114.059616D);
        // A fixed default centre at zoom 17. toOriginalStationState later animates to the real
        // stations.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 17));

        mAMap.setInfoWindowAdapter(windowAdapter);
        // Only station markers react, opening the address picker for that station. isUp, set by
        // toOriginalStationState, picks 400 for the on station and 500 for the off station.
        // Returning true consumes the click in AMap, so the default marker behaviour does not run.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station){
                    Station station = (Station) marker.getObject();
                    int from;
                    if (station.isUp) {
                        from = 400;
                    } else {
                        from = 500;
                    }
                    launchSelectAddressMap(station, from);

                }

                return true;
            }
        });


        // Both values come from newInstance. The start may be null, but the end is dereferenced
        // just below, so it must be present.
        mStartAddress = (ShuttleAddress) getArguments().getSerializable("start_station");
        mEndAddress = (ShuttleAddress) getArguments().getSerializable("end_station");
        // One adult and no children by default. changePeopleNums replaces these later.
        mCondition.adultNum = 1;
        mCondition.childrenNum = 0;
        mCondition.passengerNum = 1;
        mMatch = new Match();
        if (mStartAddress != null) {
            mMatch.startName = mStartAddress.name;
        }
        mMatch.endName = mEndAddress.name;
        mMatch.estimateArrivalLevel = 0;
        mMatch.passengerNum = mCondition.passengerNum;
        mMatch.adultNum = mCondition.adultNum;
        mMatch.childNum = mCondition.childrenNum;
        // Immediate order by default. Only orderType 2 needs an appointment time in matchCar.
        mMatch.orderType = 1;
        mConfirmView.setBusinessType(carType);

        check(mStartAddress, mEndAddress);
        // These must follow check, which creates the stations.
        mMatch.onStation = mOnStation;
        mMatch.offStation = mOffStation;


    }



    /**
     * The placeholder stations take the raw address positions and are tagged ORIGINAL and
     * DESTINATION. The end address must be non-null; with no start yet nothing is checked until
     * event 1100 brings one. New station objects are created each time, so no data from earlier
     * stations is kept.
     */
    private void check(ShuttleAddress startAddress, ShuttleAddress endAddress) {
        if (startAddress == null) {
            return;
        }
        mCondition.lat = startAddress.lat;
        mCondition.lng = startAddress.lng;
        mCondition.eLat = endAddress.lat;
        mCondition.eLng = endAddress.lng;
        mOnStation = new Station();
        mOffStation = new Station();

        mOnStation.lng = startAddress.lng;
        mOnStation.lat = startAddress.lat;
        mOnStation.operationEnum = StationOperationEnum.ORIGINAL;
        mOffStation.lng = endAddress.lng;
        mOffStation.lat = endAddress.lat;
        mOffStation.operationEnum = StationOperationEnum.DESTINATION;

        // Results come back through showQueryServiceAreaSuccess and then showCheckOperationSuccess
        // or showCheckError.
        mPresenter.queryServiceArea(mCondition);
        mPresenter.checkOperation(mCondition);
    }

    /**
     * Rebuilds the list in travel order: on station with label 1, pass stations with labels 2 and
     * 3 when present, and off station with label 4. Only entries whose stationName equals the
     * tapped station's name get isCanChange. A null name on the tapped station leaves every entry
     * unchangeable. For example, tapping the off marker named like mOffStation lets only that
     * entry change. trackStatus falls back to 0 before any check result has arrived.
     */
    private void launchSelectAddressMap(Station station, int from) {
        mListStation.clear();
        mOnStation.stationLable = 1;
        mOffStation.stationLable = 4;
        // Matching is by name rather than by object, so two entries with the same name would both
        // become changeable.
        if (mOnStation != null && station.stationName != null && station.stationName.equals(mOnStation.stationName)) {
            mOnStation.isCanChange = true;
        } else {
            mOnStation.isCanChange = false;
        }
        mListStation.add(mOnStation);

        if (mMatch.passStation1 != null) {
            mMatch.passStation1.stationLable = 2;
            if (station.stationName != null && station.stationName.equals(mMatch.passStation1.stationName)) {
                mMatch.passStation1.isCanChange = true;
            } else {
                mMatch.passStation1.isCanChange = false;
            }
            mListStation.add(mMatch.passStation1);
        }
        if (mMatch.passStation2 != null) {
            mMatch.passStation2.stationLable = 3;
            if (station.stationName != null && station.stationName.equals(mMatch.passStation2.stationName)) {
                mMatch.passStation2.isCanChange = true;
            } else {
                mMatch.passStation2.isCanChange = false;
            }
            mListStation.add(mMatch.passStation2);
        }
        if (mOffStation != null && station.stationName != null && station.stationName.equals(mOffStation.stationName)) {
            mOffStation.isCanChange = true;
        } else {
            mOffStation.isCanChange = false;
        }
        mListStation.add(mOffStation);
        SelectAddressMapActivity.launch(mActivity, mListStation, city, from, isSpecalis, false, 0, true, mCheckOperation != null ? mCheckOperation.trackStatus : 0);

    }

    @Override
    public void onStationClick(Station station) {
    }

    @Override
    public void onCarpoolTypeChange(boolean isShuttle) {
    }

    /**
     * stationType is not used. Only isON decides which station opens and with which value.
     */
    @Override
    public void onClickOffStation(boolean isON, int stationType) {
        offStationAddress(isON);
    }

    private void offStationAddress(boolean isOnStation) {
        // 400 and 500 are the same numbers doNotify handles as on-station and off-station updates.
        int from = isOnStation ? 400 : 500;
        launchSelectAddressMap(isOnStation ? mOnStation : mOffStation, from);
    }

    /**
     * Both addresses travel as Serializable arguments. lazyInitView reads them back under the same
     * keys.
     */
    public static Fragment newInstance(ShuttleAddress startStation, ShuttleAddress endStation) {
        Fragment fragment = new ConfirmTraveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("start_station", startStation);
        bundle.putSerializable("end_station", endStation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void doNotify(EventBusEvent event) {
        // The base class handles the event first, then this switch reacts to the types it knows.
        // Other types are ignored here.
        super.doNotify(event);
        int type = event.getType();
        switch (type) {
            // A new on station or off station invalidates the chosen coupon, so its id is reset to
            // 0. Markers and camera are redrawn before the end station is judged again. The judge
            // callbacks dismiss the progress dialog.
            case 400:
                mOnStation = (Station) event.getExtra();
                mMatch.onStation = mOnStation;
                mCondition.userCouponId = 0;
                toOriginalStationState();
                showProcessDialog(true);
                mPresenter.judgeEndStationV2(mCondition);
                break;
            case 500:
                mOffStation = (Station) event.getExtra();
                mMatch.offStation = mOffStation;
                mCondition.userCouponId = 0;
                toOriginalStationState();
                showProcessDialog(true);
                mPresenter.judgeEndStationV2(mCondition);
                break;
            // Only the non-null halves overwrite, so a condition that carries only an end keeps
            // the current start. check then restarts the whole flow, or does nothing if there is
            // still no start.
            case 1100:
                IndexLineSearchCondition condition = (IndexLineSearchCondition) event.getExtra();
                if (condition != null) {
                    if (condition.startLocation != null) {
                        mStartAddress = condition.startLocation;
                    }
                    if (condition.endLocation != null) {
                        mEndAddress = condition.endLocation;
                    }
                    check(mStartAddress, mEndAddress);
                }
                break;
            case EventType.TYPE_CHARGING_WECHAT_PAY:
                // Payment and coupon results are handed to getHandler().sendAction rather than
                // handled inside the event delivery.
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        BaseResp baseResp = (BaseResp) event.getExtra();
                        processPay(baseResp);
                    }
                });
                break;
            case EventType.TYPE_SELECT_COUPON:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        ShuttleCoupon coupon = (ShuttleCoupon) event.getExtra();
                        setCoupon(coupon);
                    }
                });
                break;
        }
    }

    /**
     * With a coupon, queryCarPool first copies the current stations into the condition and then
     * queries. Without one, the id is cleared and the presenter is queried directly with the
     * condition as it stands. userHadSelected stops showQueryCarPoolSuccess from resetting
     * carType.
     */
    private void setCoupon(ShuttleCoupon coupon) {
        if (coupon != null) {
            mCondition.userCouponId = coupon.userCouponId;
            userHadSelected = true;
           queryCarPool();
        } else {
            mCondition.userCouponId = 0;
            userHadSelected = false;
            mPresenter.queryCarPool(mCondition);
        }
    }

    private void processPay(BaseResp baseResp) {
        // Cleared first, so a later onResume does not confirm again for this payment.
        isLaunchWX = false;

        // Only ERR_OK leads to confirm. Cancel and other codes just show a toast, and failures
        // append the numeric code.
        if (baseResp.errCode == (BaseResp.ErrCode.ERR_OK)) {
            ToastUtils.showToastCenter(mActivity, "支付成功");
            showProcessDialog(true);
            mPresenter.confirm(mCondition);
        } else if (baseResp.errCode == (BaseResp.ErrCode.ERR_USER_CANCEL)) {
            ToastUtils.showToastCenter(mActivity, "支付取消");
        } else {
            ToastUtils.showToastCenter(mActivity, "支付失败" + baseResp.errCode);
        }
    }

    /**
     * True after a coupon is chosen or when the panel says so through setUserHadSelected. Read
     * only by showQueryCarPoolSuccess.
     */
    private boolean userHadSelected;


    @Override
    public void toOriginalStationState() {
        List<Station> stations = new ArrayList<>();
        // These flags are what the marker click handler reads to choose 400 or 500.
        mOnStation.isUp = true;
        mOffStation.isUp = false;
        // Chained assignments write the on station's position into startLat/startLng and
        // startLat1/startLng1. Every start field ends up with the same values.
        double startLat = mCondition.startLat = mOnStation.lat;
        double startLng = mCondition.startLng = mOnStation.lng;
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;
        mCondition.startLat1 = startLat;
        mCondition.startLng1 = startLng;
        stations.clear();
        // A fresh list is built on each call. The off marker is added before the on marker.
        stations.add(mOffStation);
        stations.add(mOnStation);
        addOnOffMarkersWhitTopMsg(stations);
        LatLngBounds.Builder latLngBoundsBuilder = LatLngBounds.builder();
        latLngBoundsBuilder.include(new LatLng(mOnStation.lat, mOnStation.lng));
        latLngBoundsBuilder.include(new LatLng(mOffStation.lat, mOffStation.lng));
        // Padding order is left, right, top, bottom. The bottom gets the largest share, so with
        // AndroidUtils.getScreenHeight at 1000 the top is 166 and the bottom 555. This keeps both markers clear
        // of the lower screen.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBoundsBuilder.build(),
                AndroidUtils.getScreenWidth(App.Instance()) / 5, AndroidUtils.getScreenWidth(App.Instance()) / 5,
                AndroidUtils.getScreenHeight(App.Instance()) / 6, (int) (AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));
    }

    /**
     * For station markers, getInfoWindow supplies the whole window and getInfoContents adds
     * nothing. Other markers get null from both.
     */
    protected AMap.InfoWindowAdapter windowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoContents(Marker marker) {   //自定义InfoWindow内容
            return null;

        }

        @Override
        public View getInfoWindow(Marker marker) {  //自定义InfoWindow样式
            View infoWindow = null;
            LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
            boolean isStation = marker.getObject() instanceof Station;
            if (isStation) {
                Station object = (Station) marker.getObject();
                // stationType 1 gets the editable-station window, with text chosen by isOnStation,
                // which setIsOnStation sets. Every other type gets the no-station window, which
                // reads mCheckOperation and so relies on a check result having arrived.
                if (object.stationType == 1) {
                    infoWindow = layoutInflater.inflate(R.layout.module_smallbus_layout_confirm_station_infowindow, null, false);
                    TextView tvDesc = infoWindow.findViewById(R.id.tv_desc);
                    if (isOnStation){
                        tvDesc.setText("点击绿色图标可修改上车站点");
                    }else {
                        tvDesc.setText("点击橙色图标可修改下车站点");
                    }
                } else {
                    infoWindow = layoutInflater.inflate(R.layout.module_smallbus_locate_no_big_station_info_window, null, false);
                    TextView tvDesc = infoWindow.findViewById(R.id.tv_desc_simple);
                    if (object.operationEnum == StationOperationEnum.ORIGINAL) {
                        tvDesc.setText("起点附近无站点，不可使用" + mCheckOperation.getSysName());
                    } else {
                        tvDesc.setText("终点附近无站点，不可使用" + mCheckOperation.getSysName());
                    }
                }
            }
            return infoWindow;
        }

    };

    /**
     * 验证位置范围
     */
    @Override
    public void showCheckError(String message) {
        // The toast appears only while the fragment is visible to the user. Removing the markers
        // and hiding the panel happen either way.
        if (getUserVisibleHint()) {
            ToastUtils.showToastCenter(mActivity, message);
        }
        remove();
        mConfirmView.setVisibility(View.GONE);
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation data) {
        // The panel is configured before the three gates, so even a failed check updates the
        // car-type view.
        mCheckOperation = data;
        mConfirmView.setConfirmType(isSpecalis);
        mConfirmView.setCarTypeView(mCheckOperation);

        // The gates run in order: operating range, then operating time, then operateStatus not 0.
        // The first one that fails shows its message and stops the flow.
        if (!data.inOperationRange) {
            showCheckError("上车点不在运营范围，请重新选择上车点");
            return;
        }
        if (!data.duringOperationTime) {
            showCheckError("当前区域不在运营时间");
            return;
        }

        if (data.operateStatus == 0) {
            showCheckError("当前没有运营");
            return;
        }
        mConfirmView.setVisibility(View.VISIBLE);
        // A passing check starts the two-step nearest search with the on station.
        // showSearchLocationSuccess continues the chain.
        mCondition.startOffStationOperationEnum = StationOperationEnum.ORIGINAL;
        mCondition.station = mOnStation;

        mPresenter.searchNearestAddress(mCondition);

    }

    @Override
    public void showCheckJudgeEndStationSuccess() {
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> data) {
        // The areas are kept in a field and drawn through the base class's drawServiceArea.
        serviceAreas = data;
        drawServiceArea(data);
    }

    @Override
    public void showQueryCarPoolSuccess(ConfirmBusPriceBean res) {
        dismissProcessDialog();
        mConfirmView.getPriceFial(false);

        // If the user has not picked a coupon and both stations are system stations (type 1),
        // carType goes back to 1 unless isSpecalis is set. This undoes the switch to 2 made by
        // showSearchLocationFailed.
        if (!userHadSelected){
            if (mOnStation.stationType == 1 && mOffStation.stationType == 1) {
                if (!isSpecalis) {
                    carType = 1;
                }
            }
        }

        this.res = res;

        // The panel shows prices from res. selectCoupon later picks one of them by carType.
        mConfirmView.initPrice(res);

    }

    @Override
    public void showQueryCarPoolFailed(String message) {
        dismissProcessDialog();
        mConfirmView.getPriceFial(true);
        ToastUtils.showToastCenter(mActivity, message);
    }

    @Override
    public void showCurrentCitySuccess(OperationCity city) {

    }

    @Override
    public void showSearchStationSuccess(List<Station> stations) {

    }

    @Override
    public void showSearchLocationSuccess(SmallBusStationBean stationBean) {

        // Runs twice per search chain: first for ORIGINAL, which picks the on station and then
        // searches again for the off station, then for DESTINATION. Each step takes the first
        // entry of the station list (the POI list when isSpecalis is set). If that list is empty,
        // it takes the first address through setStation. If there is neither, the placeholder
        // station from check stays.
        if (stationBean.operationEnum == StationOperationEnum.ORIGINAL) {
            onStationBeanList = stationBean;
            if (isSpecalis) {
                if (stationBean.getGaodePoiStationList() != null && onStationBeanList.getGaodePoiStationList().size() != 0) {
                    Station station = onStationBeanList.getGaodePoiStationList().get(0);
                    mOnStation = station;
                    mCondition.startLat = station.lat;
                    mCondition.startLng = station.lng;
                    mMatch.onStation = station;
                } else if (onStationBeanList.getAddressList() != null && onStationBeanList.getAddressList().size() > 0) {
                    Address address = onStationBeanList.getAddressList().get(0);
                    setStation(address, true);
                }
            } else {
                if (stationBean.getStationList() != null && onStationBeanList.getStationList().size() != 0) {
                    Station station = onStationBeanList.getStationList().get(0);
                    mOnStation = station;
                    mCondition.startLat = station.lat;
                    mCondition.startLng = station.lng;
                    mMatch.onStation = station;
                } else if (onStationBeanList.getAddressList() != null && onStationBeanList.getAddressList().size() > 0) {
                    Address address = onStationBeanList.getAddressList().get(0);
                    setStation(address, true);
                }
            }
            mCondition.userCouponId = 0;
            // mCondition.station now refers to mOffStation itself, so the next line tags the off
            // station object as DESTINATION.
            mCondition.station = mOffStation;
            mCondition.station.operationEnum = StationOperationEnum.DESTINATION;
            mPresenter.searchNearestAddress(mCondition);
        } else {
            offStationBeanList = stationBean;
            if (isSpecalis) {
                if (stationBean.getGaodePoiStationList() != null && offStationBeanList.getGaodePoiStationList().size() != 0) {
                    Station station = offStationBeanList.getGaodePoiStationList().get(0);
                    mOffStation = station;
                    mCondition.endLat = station.lat;
                    mCondition.endLng = station.lng;
                    mMatch.offStation = station;
                } else if (offStationBeanList.getAddressList() != null && offStationBeanList.getAddressList().size() > 0) {
                    Address address = offStationBeanList.getAddressList().get(0);
                    setStation(address, false);
                }
            } else {
                if (stationBean.getStationList() != null && offStationBeanList.getStationList().size() != 0) {
                    Station station = offStationBeanList.getStationList().get(0);
                    mOffStation = station;
                    mCondition.endLat = station.lat;
                    mCondition.endLng = station.lng;
                    mMatch.offStation = station;
                } else if (offStationBeanList.getAddressList() != null && offStationBeanList.getAddressList().size() > 0) {
                    Address address = offStationBeanList.getAddressList().get(0);
                    setStation(address, false);
                }
            }

            // Second step: the coupon is reset and the chosen stations' coordinates go into the
            // condition before the end station is judged.
            mCondition.userCouponId = 0;
            mCondition.rideType = carType + "";
            MatchCondition condition = mCondition;
            condition.startLat = mOnStation.lat;
            condition.startLng = mOnStation.lng;
            condition.endLat = mOffStation.lat;
            condition.endLng = mOffStation.lng;

            // The judge result arrives later through onJudgeEndStationSuccess or
            // onJudgeEndStationError. The markers are redrawn right away with the stations chosen
            // here.
            mPresenter.judgeEndStationV2(condition);

            toOriginalStationState();
        }

    }

    /**
     * Turns a plain address into a station. A true systemStationTag gives type 1 and false gives
     * type 3, and type 1 decides the info window layout and the carType reset. Only mOnStation or
     * mOffStation is replaced; condition coordinates are copied later by the caller's flow.
     */
    private void setStation(Address address, boolean isOnStation) {
        Station station = new Station();
        station.lat = address.lat;
        station.lng = address.lng;
        station.stationName = address.name;
        station.alias = address.alias;
        station.stationId = address.stationId;
        station.stationType = address.systemStationTag ? 1 : 3;
        station.operationEnum = isOnStation ? StationOperationEnum.ORIGINAL : StationOperationEnum.DESTINATION;
        if (isOnStation) mOnStation = station;
        else mOffStation = station;
    }

    /**
     * The search chain stops here, with no second search and no judge. carType switches to 2
     * unless isSpecalis is set, and the price is queried with whatever stations are current, which
     * may still be check's placeholders.
     */
    @Override
    public void showSearchLocationFailed(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, message);
        if (!isSpecalis) {
            carType = 2;
            mCondition.tabPosition = carType;
        }

        queryCarPool();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map, as the AMap MapView requires.
        mMapView.onResume();
        // Still set means WeChat was launched and processPay has not cleared the flag yet, so the
        // order is confirmed on return.
        if (isLaunchWX) {
            Log.e("PayLog", "onResume: ");
            isLaunchWX = false;
            showProcessDialog(true);
            mPresenter.confirm(mCondition);
        }
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        // A null or empty message only dismisses the dialog.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToastCenter(mActivity, error);
        }
    }

    @Override
    public void showMatchCarSuccess(CallBusRes callBusRes) {
        dismissProcessDialog();
        // Code 1 means matched. The request and ticket ids are stored, because later confirm calls
        // send the same condition.
        if (callBusRes.getCode() == 1) {
            mCondition.requestId = callBusRes.getRequestId();
            mCondition.ticketId = callBusRes.getTicketId();
            if (res == null) {
                ToastUtils.showToastCenter(mActivity, "价格获取异常");
                return;
            }

            if (callBusRes.swithH5Pay) {
                PayTicketOrder order = new PayTicketOrder();

                order.bizType = callBusRes.bizType;
                order.cityId = callBusRes.cityId;
                order.companyId = String.valueOf(callBusRes.companyId);
                order.orderId = callBusRes.orderId;
                order.orderNo = callBusRes.orderNo;
                order.payCenterSign = callBusRes.payCenterSign;
                order.appId = "YOUR_WECHAT_APP_ID";
                // The price is converted to minor units through BigDecimal. For example, a ticket
                // price of 12.5 gives 1250, and longValue drops any fraction left after the
                // multiply.
                order.totalAmount = BigDecimal.valueOf(callBusRes.getTicketPrice()).multiply(BigDecimal.valueOf(100)).longValue();
                order.body = callBusRes.body;

                PayH5WebDialog dialog = new PayH5WebDialog(getActivity(),order);
                // A one-element array lets the anonymous listeners below set the flag even though
                // the captured variable must stay final.
                final boolean[] h5Confirmed = {false};
                dialog.setOnPayResultListener(new OnPayResultListener() {
                    @Override
                    public void onPayFailed(int payType,String msg) {
                        Log.d("PayLog","onPayFailed: "+msg);
                        if (payType == PayTypeEnum.TYPE_WECHAT.getType()){
                        }
                    }

                    @Override
                    public void onPaySuccess(int payType,int code) {
                        Log.d("PayLog","onPaySuccess: a");
                        if (payType == PayTypeEnum.TYPE_WECHAT.getType()){
                            //微信支付
                        }else {
                            h5Confirmed[0] = true;
                            getHandler().sendAction(new Runnable() {
                                @Override
                                public void run() {
                                    showProcessDialog(true);
                                    mPresenter.confirm(mCondition);
                                }
                            });
                        }

                    }

                    @Override
                    public void onPayType(int type) {
                        // Only a WeChat choice sets the flag. Alipay and any other type clear it,
                        // so dismissal confirms for them.
                        if (type == PayTypeEnum.TYPE_ALIPAY.getType()){
                            isLaunchWX = false;
                        }else if (type == PayTypeEnum.TYPE_WECHAT.getType()){
                            isLaunchWX = true;
                        }else {
                            isLaunchWX = false;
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
                        // On dismiss the order is confirmed unless WeChat was picked in the
                        // dialog or onPaySuccess already confirmed it. The flag is then cleared in
                        // every case, so onResume will not confirm after an H5 WeChat choice.
                        if (!isLaunchWX && !h5Confirmed[0]) {
                            showProcessDialog(true);
                            mPresenter.confirm(mCondition);
                        }
                        isLaunchWX = false;
                    }
                });
                dialog.show();
            }else {
                if (callBusRes.getPaymentType() == 0) {
                    showProcessDialog(true);
                    mPresenter.confirm(mCondition);
                } else {
                    //微信支付
                    weakUpWxPay(callBusRes);
                }
            }

        } else if (callBusRes.getCode() == 10086) {
            // This code carries the existing trip's ticket id in tips. A non-numeric value leaves
            // 0, and the dialog still opens with it.
            int ticketId = 0;
            try {
                ticketId = Integer.parseInt(callBusRes.getTips());
            } catch (Exception e) {
                e.printStackTrace();
            }
            showTipsDialog(ticketId);
        } else if (callBusRes.getCode() == 10078) {
            // Codes 10078 and 10079 both hand the whole response to the failure screen.
            MatchingFailureActivity.launch(getActivity(), callBusRes);
        } else if (callBusRes.getCode() == 10079) {
            MatchingFailureActivity.launch(getActivity(), callBusRes);
        } else if (callBusRes.getCode() == 500003) {
            ToastUtils.showToastCenter(mActivity, callBusRes.getTips());
        } else if (callBusRes.getCode() == 10092) {//需要认证
            SmallBusAuthRealNameActivity.launch(getActivity());
        }else if (callBusRes.getCode() == 10097){//账号异常 去解封
            AccountAbnormalDialog.show(mActivity);
        }else {
            ToastUtils.showToastCenter(mActivity, callBusRes.getTips());
        }
    }


    /**
     * WeChat's supported API level must reach PAY_SUPPORTED_SDK_INT. isLaunchWX is set before
     * sendReq so that onResume or processPay can confirm afterwards. "Sign=WXPay" is the fixed
     * package value the WeChat SDK takes for app payments. If the level is too low, the toast
     * depends on whether the WeChat package is installed at all.
     */
    private void weakUpWxPay(CallBusRes callBusRes) {
        int wxSdkVersion = msgApi.getWXAppSupportAPI();
        if (wxSdkVersion >= Build.PAY_SUPPORTED_SDK_INT) {
            isLaunchWX = true;
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.prepayId = callBusRes.getPrepayId();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = callBusRes.getPayStr();
            req.timeStamp = String.valueOf(callBusRes.getTimeStamp());
            req.sign = callBusRes.getSign();
            msgApi.sendReq(req);
        } else {
            dismissProcessDialog();
            if (AndroidUtils.isAppInstalled(getContext(), "com.tencent.mm")) {
                ToastUtils.showToastCenter(mActivity, "当前微信版本不支持");
            } else {
                ToastUtils.showToastCenter(mActivity, "您未安装微信");
            }
        }
    }

    @Override
    public void showMatchCarFailed(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, message);
    }

    @Override
    public void setAppointTime(OperationAppointTime operationTimePick) {
        // A null pick is ignored, so the earlier appointment time and order type remain.
        if (operationTimePick != null) {
            mOperationAppointTime = operationTimePick;
            mMatch.orderType = operationTimePick.type;
        }
    }

    @Override
    public void setOrderType(int type) {
        // Keeps the trip and the query condition on the same order type.
        mMatch.orderType = type;
        mCondition.orderAppointment = type;
    }

    @Override
    public void matchCar() {
        // The login screen uses request code 1005, the same code toLogin uses.
        if (!Actions.isLogin()) {
            LoginActivity.launch4Login(mActivity, 1005);
            return;
        }
        // This return happens before the progress dialog is shown, so the user gets no feedback.
        if (mMatch.orderType == 2 && mOperationAppointTime == null) {
            return;
        }
        showProcessDialog();

        // Both branches leave the condition with the off station's position, name, id and type as
        // end fields and the on station's as start fields.
        if (carType == 1 && !App.getInstance().isEnableRecommendStation()) {
            mCondition.endLat = mOffStation.lat;
            mCondition.endLng = mOffStation.lng;
            mCondition.endName = mOffStation.stationName;
            mCondition.endStationId = mOffStation.stationId;
            mCondition.endStationType = mOffStation.stationType;

            MatchCondition condition = mCondition;
            condition.startLat = mOnStation.lat;
            condition.startLng = mOnStation.lng;
            mCondition.startStationId = mOnStation.stationId;
            mCondition.startName = mOnStation.stationName;
            mCondition.startStationType = mOnStation.stationType;
        } else {
            mCondition.endLat = mOffStation.lat;
            mCondition.endLng = mOffStation.lng;
            mCondition.endName = mOffStation.stationName;
            mCondition.endStationId = mOffStation.stationId;
            mCondition.endStationType = mOffStation.stationType;

            MatchCondition condition = mCondition;
            condition.startLat = mOnStation.lat;
            condition.startLng = mOnStation.lng;
            mCondition.startName = mOnStation.stationName;

            mCondition.startStationId = mOnStation.stationId;
            mCondition.startStationType = mOnStation.stationType;

        }

        mCondition.cityId = city.cityId;
        // Maps carType to the server's order type, so 1 becomes 0 and 2 becomes 1.
        mCondition.orderType = carType - 1;
        mCondition.orderAppointment = mMatch.orderType;
        // The time window is written only when an appointment exists. Otherwise any window from an
        // earlier call stays in mCondition.
        if (mOperationAppointTime != null) {
            String minTime = TimeUtil.getFormatTimeYMDHm(mOperationAppointTime.pickTimeSecond.timestamp);
            // 最晚时间为选择时间后十分钟
            String maxTime = TimeUtil.getFormatTimeYMDHm(mOperationAppointTime.pickTimeSecond.timestamp + 600000L);
            mCondition.chooseEarliestTime = minTime;
            mCondition.chooseLatestTime = maxTime;
        }
        mPresenter.matchCar(mCondition);
    }

    @Override
    public MatchCondition getMatchCondition() {
        return mCondition;
    }

    @Override
    public void changePeopleNums(PeopleCount peopleCount) {
        // The total comes from getTotalCount. The coupon is cleared because the price depends on
        // the head count.
        mCondition.passengerNum = peopleCount.getTotalCount();
        mCondition.adultNum = peopleCount.adultCount;
        mCondition.childrenNum = peopleCount.childCount;
        mCondition.userCouponId = 0;
        queryCarPool();
    }

    @Override
    public void selectCoupon() {
        // A new Match built for the coupon picker only, so mMatch is left unchanged.
        Match match = new Match();
        match.requestId = mCondition.requestId;
        match.passengerNum = mCondition.passengerNum;
        match.bizType = BizTypeEnum.SMALL_BUS.getType();
        match.cityId = mCondition.cityId;
        match.isV2 = true;
        if (res == null) {
            ToastUtils.showToastCenter(mActivity, "价格获取失败");
            return;
        }
       // Picks the fixed price that matches the current car type. For example, carType 1 takes
       // getSysStationPrice().
       match.ticketPrice = carType ==3? res.getShuttlePrice().getFixedPrice():
               carType == 1?res.getSysStationPrice().getFixedPrice():
                       res.getPoiStationPrice().getFixedPrice();
        match.userCouponId = mCondition.userCouponId;
        match.onStation = mOnStation;
        // doNotify handles TYPE_SELECT_COUPON by calling setCoupon.
        UserSelectCouponActivity.launch(mActivity, match);
    }

    @Override
    public void setIsOnStation(boolean isOnStation) {
        // Read by the info window adapter to choose the on or off hint.
        this.isOnStation = isOnStation;
    }

    @Override
    public void setUserHadSelected(boolean isHadSelected) {
        userHadSelected = isHadSelected;
    }

    @Override
    public int getCarType() {
        return carType;
    }

    @Override
    public OperationCity getCity() {
        return city;
    }

    @Override
    public void onJudgeEndStationSuccess(Station station) {
        dismissProcessDialog();
        if (station != null) {
            mOffStation = station;
            mMatch.offStation = mOffStation;
            toOriginalStationState();
        }
        mConfirmView.setConfirmOk();
        queryCarPool();
    }

    @Override
    public void onJudgeEndStationError(ApiConfirmResult result) {
        dismissProcessDialog();
        if (isSpecalis && result != null && result.resultCode == 8 ) {
            if (result.nearStationRes != null) {
                mOffStation = result.nearStationRes;
                mMatch.offStation = mOffStation;
                toOriginalStationState();
            }
            queryCarPool();
        } else {
            mConfirmView.setConfirmError(result);
        }
    }


    /**
     * orderAppointment 1 opens the route screen with the ticket id as a long and from 500. A value
     * of 2 copies the chosen time window onto the ticket and opens the appointment screen. Other
     * values do nothing.
     */
    private void quitCommit(Ticket ticket) {
        LogUtils.d("quitCommit","quitCommit ----- "+ticket.orderAppointment);
        if (ticket.orderAppointment == 1) {
            Intent intent = new Intent(getActivity(), SmallBusRouteActivity.class);
            intent.putExtra("ticket_id", (long) ticket.ticketId);
            intent.putExtra("from", 500);
            startActivity(intent);
        } else if (ticket.orderAppointment == 2) {
            ticket.chooseEarliestTime = mCondition.chooseEarliestTime;
            ticket.chooseLatestTime = mCondition.chooseLatestTime;
            SmallBusAppointActivity.launch(getActivity(), ticket);
        }
    }


    /**
     * Copies the current stations' ids, types and positions into the condition before every price
     * query. The positions go into both the plain start/end fields and the sys fields, so a
     * station change elsewhere does not need to update them.
     */
    public void queryCarPool() {
        showProcessDialog(true);

        mCondition.startStationId = mOnStation.stationId;
        mCondition.endStationId = mOffStation.stationId;
        mCondition.startStationType = mOnStation.stationType;
        mCondition.endStationType = mOffStation.stationType;

        mCondition.sysStartLat =  mCondition.startLat = mOnStation.lat;
        mCondition.sysStartLng = mCondition.startLng = mOnStation.lng;
        mCondition.sysEndLat = mCondition.endLat = mOffStation.lat;
        mCondition.sysEndLng = mCondition.endLng = mOffStation.lng;

        // A passenger count of 0 is sent as 1, while any other count is sent unchanged.
        mCondition.passengerNum = mCondition.passengerNum == 0 ? 1 : mCondition.passengerNum;
        mCondition.cityId = city.cityId;
        mCondition.tabPosition = carType;
        mPresenter.queryCarPool(mCondition);
    }

    @Override
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        // Only ticketStatus 1 continues to the trip screens. Any other status shows a failure
        // toast, and a null ticket shows a cancel toast.
        if (ticket != null) {
            if (ticket.ticketStatus == 1) {
                quitCommit(ticket);
            } else {
                ToastUtils.showToastCenter(mActivity, "支付失败");
            }
        } else {
            ToastUtils.showToastCenter(mActivity, "支付取消");
        }
    }

    @Override
    public void showConfirmFailure(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, message);
    }

    @Override
    public void location() {
        // mCurLatLng is filled by onMyLocationChange. Before the first fix, activate() from the
        // base class starts locating instead.
        if (mCurLatLng != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17));
        } else {
            activate();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    /**
     * The button closes the dialog and opens the route screen for the given ticket. A ticket id of
     * 0 from a failed parse is passed on unchanged.
     */
    public void showTipsDialog(final int ticketId) {
        CenterDialog.create(getActivity(), false, "提示", "当前有一个正在叫车的行程，不可重新呼叫哦", null, null,
                "去看看", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        SmallBusRouteActivity.launch(getContext(), ticketId, false, 0);
                    }
                }).show();
    }

    @Override
    public void toLogin() {
        // Same login entry and request code as the check in matchCar.
        LoginActivity.launch4Login(mActivity, 1005);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Each fix replaces the stored position, so location() always animates to the latest one.
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }
}
