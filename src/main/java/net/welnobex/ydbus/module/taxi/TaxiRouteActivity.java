/*
 * Shows one taxi call request on an AMap map and moves its screen through the trip states reported
 * by the presenter. The request id comes in the launch intent. onStart and the first valid
 * location fix start a status query. callStatusQuerySuccess stores the PassengerStatus and, once a
 * ticket exists, asks for the trip cost. callCostQuerySuccess then passes the ticket print status
 * to tripType, which calls routeState, tripEnd or tripCancel. Payment runs doPay, then
 * orderPaySuccess, then Alipay or WeChat, and both paths end in queryPayStatus. Leaving the screen
 * always goes through sentArgumentAndFinish, which posts EventBus events before finishing.
 */
package net.welnobex.ydbus.module.taxi;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppRouteLocationActivity;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.pay.PayModule;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.bean.CallMessage;
import net.welnobex.ydbus.module.taxi.bean.CancelTrip;
import net.welnobex.ydbus.module.taxi.bean.OrderPay;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.bean.PayStatus;
import net.welnobex.ydbus.module.taxi.bean.TaxiBean;
import net.welnobex.ydbus.module.taxi.bean.TripDistance;
import net.welnobex.ydbus.module.taxi.logic.StringUtil;
import net.welnobex.ydbus.module.taxi.logic.TaxiRouteContract;
import net.welnobex.ydbus.module.taxi.logic.TaxiRoutePresenter;
import net.welnobex.ydbus.module.taxi.logic.ViewUtils;
import net.welnobex.ydbus.module.taxi.view.OnStationView;
import net.welnobex.ydbus.module.taxi.view.TicketView;
import net.welnobex.ydbus.module.taxi.view.TripCancelBottomView;
import net.welnobex.ydbus.module.taxi.view.TripPayBottomSheet;
import net.welnobex.ydbus.utils.PerferenceUtils;
import net.welnobex.ydbus.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaxiRouteActivity extends AppRouteLocationActivity<TaxiRouteContract.ITaxiRouteView, TaxiRouteContract.ITaxiRoutePresenter> implements TaxiRouteContract.ITaxiRouteView {


    /**
     * Preference key prefix for the stored call time. deleteCallTime appends the status's call
     * request id, or removes the bare key when no status has arrived yet.
     */
    public static final String CallTaxiTime = "CallTaxiTime";
    /**
     * Kept as a String and parsed with Integer.valueOf before each status query, so it must hold a
     * decimal int. continueCallSuccess replaces it with the new id.
     */
    String callRequestId;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.iv_cur_location)
    ImageView ivCurLocation;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.cancel_order_simple)
    CardView relativeCancelOrdersimple;
    @BindView(R.id.station_arrival_view)
    OnStationView stationArrivalView;
    @BindView(R.id.layout_ticket)
    TicketView layoutTicket;
    @BindView(R.id.layout_trip_cancel)
    TripCancelBottomView layout_trip_cancel;

    TaxiRouteActivity currAct;
    /**
     * Lets the initial view and status query run only on the first usable fix in
     * onMyLocationChange.
     */
    boolean isFirstLocation = true;
    /**
     * Set when the addresses had to be rebuilt from the status, so the first cost result recenters
     * the map once.
     */
    boolean isFromMyroute = false;
    /**
     * Makes tripType center the camera only the first time status 3 arrives.
     */
    boolean isFirstCenter = true;
    /**
     * Cleared by the first tripEnd or tripCancel, so the on/off markers are drawn with the false
     * flag only once.
     */
    boolean isChangeOnOffStation = true;
    Address startAddress;
    Address endAddress;
    ViewUtils viewUtils;
    public PassengerStatus passengerStatus;
    public List<TaxiBean> taxiBeanList;
    TripDistance tripDistance;
    TripPayBottomSheet mBottomSheetDialog;
    CancelTrip cancelTrip;
    /**
     * Last status passed to tripType. animateCentermap reads it to choose what to frame.
     */
    int tripType;
    private PayModule mPayModule;
    /**
     * Ensures the end marker is added only once, on the first status 3 seen in
     * callStatusQuerySuccess.
     */
    private boolean isFirstOnStation = false;

    /**
     * Without addresses, initData leaves startAddress and endAddress null, and
     * callStatusQuerySuccess rebuilds them from the status.
     */
    public static void launch(Context context, int callRequestId) {
        Intent intent = new Intent(context, TaxiRouteActivity.class);
        intent.putExtra("callRequestId", String.valueOf(callRequestId));
        context.startActivity(intent);
    }

    /**
     * Also hands on the start and end, which initData reads as "onAddress" and "offAddress".
     */
    public static void launch(Context context, int callRequestId, Address onAddress, Address offAddress) {
        Intent intent = new Intent(context, TaxiRouteActivity.class);
        intent.putExtra("callRequestId", String.valueOf(callRequestId));
        intent.putExtra("onAddress", onAddress);
        intent.putExtra("offAddress", offAddress);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_taxi_route_ui;
    }

    @Override
    protected TaxiRouteContract.ITaxiRoutePresenter initPresenter() {
        return new TaxiRoutePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        currAct = this;
        // The extra was stored with putExtra(String), so the cast to String holds for intents
        // built by the launch methods.
        callRequestId = (String) getIntent().getSerializableExtra("callRequestId");
        startAddress = (Address) getIntent().getSerializableExtra("onAddress");
        endAddress = (Address) getIntent().getSerializableExtra("offAddress");
        viewUtils = new ViewUtils();
        layout_trip_cancel.init(this);
        layoutTicket.init(this, mPresenter);
        // The MapView must get onCreate before initMap uses it. Its other lifecycle calls are
        // forwarded in onPause, onResume, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });
    }

    @Override
    @Subscribe
    public void onNotify(EventBusEvent event) {
        super.onNotify(event);
        int type = event.getType();
        switch (type) {
            // Event 2002 is handled as a passenger cancel. tripCancel reads passengerStatus and
            // both addresses, so a status query must have finished first.
            case 2002:
                setTitleView(6);
                tripCancel(1);
                break;
            case EventType.TYPE_PAY:
                // The WeChat result is queued through the activity's handler rather than handled
                // inside the subscriber call.
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        BaseResp resp = (BaseResp) event.getExtra();
                        dispatchPayResult(TaxiRouteActivity.this, resp);
                    }
                });
                break;
        }

    }

    @Override
    protected void processMessage(Message msg) {
        super.processMessage(msg);
        switch (msg.what) {
            case ALIPAY_SDK_FLAG:
                // The paid state is not taken from this SDK string; the server is asked through
                // queryPayStatus for the current taxi order.
                String payResult = (String) msg.obj;
                StringUtil.getAliptResultCode(payResult);
                mPresenter.queryPayStatus(passengerStatus.getTaxiOrderId());
                break;
        }

    }

    /**
     * Routes a WeChat response to the private processPay of the given activity.
     */
    static void dispatchPayResult(TaxiRouteActivity activity, BaseResp resp) {
        activity.processPay(resp);
    }

    private void processPay(BaseResp resp) {
        // errCode 0 closes the pay sheet and confirms with the server. In the WeChat SDK, -2 is a
        // user cancel. Both non-success branches clear isOnlinePay, so onResume stops re-querying
        // and tripCancel and tripEnd treat the order as not paid online.
        int errorCode = resp.errCode;
        if (errorCode == 0) {
            hideBottomSheetDialog();
            mPresenter.queryPayStatus(passengerStatus.getTaxiOrderId());
        } else if (errorCode == -2) {
            dismissProcessDialog();
            isOnlinePay = false;
            toastMsg("支付取消");
        } else {
            isOnlinePay = false;
            dismissProcessDialog();
            toastMsg("支付失败");
        }

    }

    @OnClick({R.id.iv_cur_location, R.id.cancel_order_simple, R.id.iv_home})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cur_location:
                // Recenters when a fix is known, otherwise starts location updates so a fix can
                // arrive.
                if (mCurLatLng != null) {
                    animateCentermap();
                } else {
                    activate();
                }
                break;
            case R.id.cancel_order_simple:
                // With no status, or ticket print status 0, only the simple cancel dialog keyed by
                // the request id is shown. Later states open CancelOrderActivity with the full
                // status.
                if (passengerStatus == null || passengerStatus.getTicketPrintStatus() == 0) {
                    viewUtils.showCancelDialog(currAct, callRequestId);
                } else {
                    CancelOrderActivity.launch(currAct, passengerStatus);
                }
                break;
            case R.id.iv_home:
                judgeType();
                break;
        }
    }

    /**
     * Sets clear before finishing. Status 5 gives true. Status 6 or 7 with an unpaid payInfo gives
     * false, and every other case gives true. For example, status 6 unpaid gives false and status
     * 6 paid gives true. With a null status, clear keeps its current value.
     */
    private void judgeType() {
        if (passengerStatus == null) {
            sentArgumentAndFinish();
            return;
        }
        passengerStatus.getCallRequestStatus();
        int currentStatus = passengerStatus.getTicketPrintStatus();
        boolean isOnlinePriceCancel = false;
        if (((passengerStatus.getPayInfo() != null) && (currentStatus == 6 || currentStatus == 7)) && !passengerStatus.getPayInfo().isHasPaid()) {
            isOnlinePriceCancel = true;
        }
        clear = currentStatus == 5 || !isOnlinePriceCancel ? true : false;
        sentArgumentAndFinish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until a ticket exists (ticketPrintId not 0). After that, the home path
        // finishes with the EventBus posts before the default back handling runs.
        if (passengerStatus != null && passengerStatus.getTicketPrintId() != 0) {
            onViewClicked(ivHome);
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds both addresses from the status, with type "1" for the start and "2" for the end. It
     * replaces any addresses from the intent, and callers use it only when one of them is missing.
     */
    private void changeData() {
        startAddress = new Address();
        endAddress = new Address();
        startAddress.addressType = "1";
        startAddress.lat = Double.valueOf(passengerStatus.getStartLatitude());
        startAddress.lng = Double.valueOf(passengerStatus.getStartLongitude());
        startAddress.name = passengerStatus.getStartName();
        endAddress.addressType = "2";
        endAddress.lat = Double.valueOf(passengerStatus.getEndLatitude());
        endAddress.lng = Double.valueOf(passengerStatus.getEndLongitude());
        endAddress.name = passengerStatus.getEndName();
    }

    @Override
    public void searchNearTaxitSuccess(List<TaxiBean> nearestTaxis) {
        // Replaces the car markers with the nearest taxis. The fail path passes null to clear
        // them.
        addCarMarkers(mAMap, nearestTaxis);
        taxiBeanList = nearestTaxis;
    }


    @Override
    public void searchNearTaxitFail(String error) {
        addCarMarkers(mAMap, null);
        taxiBeanList = null;
    }

    @Override
    public void callStatusQuerySuccess(PassengerStatus passengerStatus) {
        // A null result keeps the previous status, but the checks below use the parameter, so a
        // null result skips the ticket branches.
        if (passengerStatus != null) {
            this.passengerStatus = passengerStatus;
        }
        // This needs passengerStatus to be set at least once, because changeData reads it.
        if (startAddress == null || endAddress == null) {
            changeData();
            isFromMyroute = true;
        }
        // ticketPrintId 0 means no driver ticket yet. The screen shows the waiting title and
        // simple cancel button, and hides the home button.
        if (passengerStatus != null && passengerStatus.getTicketPrintId() == 0) {
            setTitleView(0);
            relativeCancelOrdersimple.setVisibility(View.VISIBLE);
            ivHome.setVisibility(View.INVISIBLE);
        } else {
            if (passengerStatus != null && passengerStatus.getTicketPrintId() != 0) {
                if (!isFirstOnStation) {
                    if (passengerStatus.getTicketPrintStatus() == 3) {
                        List<Address> addressList = new ArrayList<>();
                        isFirstOnStation = true;
                        addressList.add(endAddress);
                        addOnOffMarker(mAMap, addressList);
                    }
                }
            }
            // Status 1 to 7 handling waits for the cost result: callCostQuerySuccess calls
            // tripType.
            if (passengerStatus != null)
                mPresenter.callCostQuery(passengerStatus.getTicketPrintId());
        }
        // isShowMaker comes from the base activity. When it reports false, both on and off markers
        // are drawn again.
        if (!isShowMaker()) {
            List<Address> addressList = new ArrayList<>();
            addressList.add(startAddress);
            addressList.add(endAddress);
            addOnOffMarker(mAMap, addressList);
        }
    }

    @Override
    public void callCostQuerySuccess(TripDistance tripDistance) {
        if (tripDistance != null) {
            this.tripDistance = tripDistance;
        }
        // This relies on passengerStatus from an earlier status query. A null cost result still
        // runs tripType with the previous tripDistance.
        tripType(passengerStatus.getTicketPrintStatus());
        if (isFromMyroute) {
            isFromMyroute = false;
            animateCentermap();
        }
    }


    @Override
    public void callStatusQueryFail(String error) {
        // On failure, the status query is issued again at once. The null check covers a presenter
        // that is already gone.
        Log.e("", "");
        if (mPresenter == null)
            return;
        mPresenter.callStatusQuery(Integer.valueOf(callRequestId));
    }

    @Override
    public void callCostQueryFail(String error) {

    }


    @Override
    public void cancelCallSuccess() {
        dismissProcessDialog();
        toastMsg("您已取消叫车");
        deleteCallTime();
        clear = true;
        mPresenter.destroyCallStatusQueryAndcallCostQuery();
        sentArgumentAndFinish();
    }


    @Override
    public void cancelCallFail(String error) {
        dismissProcessDialog();
        toastMsg(error);
    }

    @Override
    public void continueCallSuccess(int callRequestId) {
        // Later status queries use the new request id.
        this.callRequestId = String.valueOf(callRequestId);
    }

    @Override
    public void continueCallFail(String error) {
        toastMsg(error);
    }

    /**
     * payType was set by doPay. Alipay runs on its own thread and reports back through
     * ALIPAY_SDK_FLAG. WeChat reports through the TYPE_PAY event. In both cases the sheet and
     * progress dialog close here, before any result arrives.
     */
    @Override
    public void orderPaySuccess(OrderPay orderPay) {
        showProcessDialog();
        if (mPayModule == null) {
            mPayModule = new PayModule(this);
        }
        // isOnlinePay is set only when the WeChat call reports it was started. Alipay's result
        // comes back as ALIPAY_SDK_FLAG.
        if (payType == 2) {
            weakUpAlipay(orderPay, this);
        } else if (weakUpWxPay(orderPay)) {
            isOnlinePay = true;
        }
        hideBottomSheetDialog();
        dismissProcessDialog();

    }

    /**
     * PayTask.pay blocks until the user finishes, so it runs on a new thread. The result string
     * goes back as a Message to the activity handler, where processMessage picks it up.
     */
    public void weakUpAlipay(OrderPay passengerPay, TaxiRouteActivity activity) {
        final String orderInfo = passengerPay.getAliPayStr();
        final TaxiRouteActivity taxiRouteActivity = activity;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(taxiRouteActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = result;
                taxiRouteActivity.getHandler().sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Read by onResume, to re-query while status is 4, and by tripCancel and tripEnd to pick their
     * views.
     */
    private boolean isOnlinePay = false;

    /** The pay way of the last doPay: 1 WeChat, 2 Alipay. */
    private int payType;

    /**
     * Message code that processMessage uses to recognise the Alipay result.
     */
    public static final int ALIPAY_SDK_FLAG = 1;

    /**
     * Needs mPayModule, which orderPaySuccess creates before calling this.
     */
    public boolean weakUpWxPay(OrderPay passengerPay) {
        return mPayModule.doWechatPay(passengerPay);
    }

    @Override
    public void orderPayFail(String error) {
        toastMsg(error);
    }

    @Override
    public void queryPayStatusSuccess(PayStatus passengerPay) {
        // Only a paid result is stored and announced with event 2005. An unpaid result changes
        // nothing and shows no message.
        if (passengerPay.isHasPaid()) {
            passengerStatus.setPayInfo(passengerPay);
            EventBus.getDefault().post(new EventBusEvent(2005));
        }

    }

    @Override
    public void queryPayStatusFail(String error) {
        toastMsg(error);
    }

    //===============map======================

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes with latitude or longitude at or below zero are dropped, so only strictly positive
        // coordinates count as a location.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // The first usable fix draws the start view and also queries the status, on top of the
        // query made in onStart.
        if (isFirstLocation) {
            isFirstLocation = false;
            showInitView();
            mPresenter.callStatusQuery(Integer.valueOf(callRequestId));
        }
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        // The location layer is turned off and updates are stopped before the map reference is
        // dropped.
        mAMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        deactivate();// 停止定位
        mAMap = null;
        super.onDestroy();
    }

    @Override
    protected void requestLocation() {
        if (SystemUtil.isLocationEnable(this)) {
            activate();
        } else {
            showOpenGpsDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location stops when the screen is hidden. onStart requests it again through
        // requestLocationWithCheck.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Covers returning from the payment app. While an online payment is pending and the trip
        // has ended (status 4), the server is asked whether it was paid.
        if (isOnlinePay) {
            if (passengerStatus != null && passengerStatus.getTicketPrintStatus() == 4) {
                mPresenter.queryPayStatus(passengerStatus.getTaxiOrderId());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestLocationWithCheck();
        // With no request id, location is still requested but no status query is made.
        if (TextUtils.isEmpty(callRequestId)) return;
        mPresenter.callStatusQuery(Integer.valueOf(callRequestId));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // While still waiting for an answer (status 0), the breathing animation around the start
        // point is restarted. This needs startAddress to be set.
        if (passengerStatus != null && passengerStatus.getTicketPrintStatus() == 0)
            viewUtils.startBreatheAnimation(mAMap, new LatLng(startAddress.lat, startAddress.lng), 150, mMapView);
    }

    public void showInitView() {
        // Does nothing until a start address is known. It then centers on the start, draws both
        // markers, fills the info window, searches nearby taxis and starts a breathing animation
        // with radius 150.
        if (startAddress != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(startAddress.lat, startAddress.lng)));
            List<Address> addressList = new ArrayList<>();
            addressList.add(startAddress);
            addressList.add(endAddress);
            addOnOffMarker(mAMap, addressList);
            viewUtils.setInfoWindowMessage(currAct, 0, callRequestId);
            mPresenter.searchNearTaxi(startAddress);
            viewUtils.startBreatheAnimation(mAMap, new LatLng(startAddress.lat, startAddress.lng), 150, mMapView);
        }
    }


    /**
     * Status 2 only changes the text and leaves visibility as it was. Values outside 0 to 7 leave
     * the title unchanged.
     */
    private void setTitleView(int status) {
        switch (status) {
            case 0:
                mTitleView.setText("等待应答");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTitleView.setText("等待接驾");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTitleView.setText("司机已到达");
                break;
            case 3:
                //前往目的地
                mTitleView.setText("行程中");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
                mTitleView.setText("行程结束");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 6:
            case 7:
                mTitleView.setText("行程取消");
                mTitleView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Status 0 zooms to level 16 on the current fix. Statuses 1 and 2 frame the start and the
     * driver. Status 3 frames the end and the driver with the true flag. Statuses 1 to 3 do
     * nothing until a cost result exists.
     */
    private void animateCentermap() {
        switch (tripType) {
            case 0:
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16));
                break;
            case 1:
            case 2:
                if (tripDistance == null) break;
                viewUtils.animateMapToCenter(this, mAMap, new LatLng(startAddress.lat, startAddress.lng), new LatLng(tripDistance.getDriverLat(), tripDistance.getDriverLng()), false);
                break;
            case 3:
                if (tripDistance == null) break;
                viewUtils.animateMapToCenter(this, mAMap, new LatLng(endAddress.lat, endAddress.lng), new LatLng(tripDistance.getDriverLat(), tripDistance.getDriverLng()), true);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                //no op
                break;
        }
    }

    /**
     * The do/while(false) lets break skip the rest. Without a cost result, only the meet view is
     * shown and the simple cancel button is hidden.
     */
    private void routeState(int state) {
        do {
            if (tripDistance == null) {
                layoutTicket.setTypeForMeetEmperor();
                relativeCancelOrdersimple.setVisibility(View.GONE);
                break;
            }
            layoutTicket.setVisibility(View.VISIBLE);
            layoutTicket.setData(passengerStatus);
            List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(mCurLatLng);
            latLngs.add(new LatLng(startAddress.lat, startAddress.lng));
            // The car pool flag is true for any targetBizType other than 1.
            tripDistance.setCarPool(passengerStatus.getTargetBizType() != 1);
            addCarOrOnStationMarker(mAMap, tripDistance, state);
            viewUtils.destroyDisposable();
            // The path from the current fix to the start is drawn only while the ticket status is
            // below 3. This uses the status, not the state argument.
            if (passengerStatus.getTicketPrintStatus() < 3) {
                addPolylineLocationToStart(mAMap, latLngs);
            } else {
                clearPolylineLocationToStart();
            }
            mPresenter.destroyNearstTaxidisposable();
            // In state 1 the arrival banner appears for bizType 2 or when the driver is within
            // 200. For example, distance 150 shows it, while distance 250 with bizType 1 leaves
            // the banner's visibility unchanged.
            if (state == 1) {
                if (passengerStatus.getTargetBizType() == 2) {
                    stationArrivalView.setVisibility(View.VISIBLE);
                    stationArrivalView.setDesc(StringUtil.getNoNullContent(passengerStatus.getTips()));
                }
                if (tripDistance.getDistance() <= 200) {
                    stationArrivalView.setVisibility(View.VISIBLE);
                    stationArrivalView.setDesc(StringUtil.getNoNullContent(passengerStatus.getTips()));
                }
                layoutTicket.setTypeForMeetEmperor();
                relativeCancelOrdersimple.setVisibility(View.GONE);
            } else if (state == 2) {
                stationArrivalView.setVisibility(View.VISIBLE);
                // Without server tips, the default arrival text depends on whether targetBizType
                // is 2.
                if (TextUtils.isEmpty(passengerStatus.getTips())) {
                    stationArrivalView.setDesc(passengerStatus.getTargetBizType() == 2 ? "司机已到达，未免其他拼友等太久，请尽快上车吧。" : "司机已到达，请尽快上车吧。");
                } else {
                    stationArrivalView.setDesc(StringUtil.getNoNullContent(passengerStatus.getTips()));
                }
                layoutTicket.setTipsForDriverArrived();
            } else if (state == 3) {
                stationArrivalView.setVisibility(View.VISIBLE);
                stationArrivalView.setDesc(TextUtils.isEmpty(passengerStatus.getTips()) ? "正在送您去往目的地，请系好安全带。" : passengerStatus.getTips());
                layoutTicket.setTypeForDriving();
            }
        } while (false);
    }

    /**
     * Runs on every cost result: it stops the animation, shows the home button, removes the stored
     * call time, records the status and sets the title before dispatching.
     */
    private void tripType(int status) {
        viewUtils.destroyAnimation();
        ivHome.setVisibility(View.VISIBLE);
        deleteCallTime();
        tripType = status;
        setTitleView(status);
        switch (status) {
            case 1:
                //等待接驾
                routeState(1);
                break;
            case 2:
                //司机到达
                routeState(2);
                break;
            case 3:
                //行程中
                routeState(3);
                if (isFirstCenter) {
                    isFirstCenter = false;
                    animateCentermap();
                }
                break;
            case 4:
                //行程结束
                tripEnd(1);
                break;
            case 5:
                //行程结束
                tripEnd(2);
                break;
            case 6:
                //行程取消
                tripCancel(1);
                break;
            case 7:
                //行程取消
                tripCancel(2);
                break;
        }
    }

    /**
     * Statuses 6 and 7 come here as type 1 (passenger) and type 2 (driver). The ticket ends up
     * INVISIBLE after the earlier GONE. It needs passengerStatus and both addresses.
     */
    private void tripCancel(int type) {
        stationArrivalView.setVisibility(View.GONE);
        layoutTicket.setVisibility(View.GONE);
        ivCurLocation.setVisibility(View.GONE);
        mPresenter.destroyNearstTaxidisposable();
        clearCurCarMarker();
        viewUtils.animateMapToCenter(this, mAMap, new LatLng(startAddress.lat, startAddress.lng), new LatLng(endAddress.lat, endAddress.lng), false);
        List<Address> addressList = new ArrayList<>();
        addressList.add(startAddress);
        addressList.add(endAddress);
        if (isChangeOnOffStation)
        addOnOffMarker(mAMap, addressList, false);
        isChangeOnOffStation = false;
        layoutTicket.setVisibility(View.INVISIBLE);
        // An unpaid cancel fee, with no online payment pending, is handled as an ended trip, so
        // tripEnd(1) shows the pay sheet instead of the cancel view.
        boolean isOnLinePayCancel = !isOnlinePay && passengerStatus.getPayInfo() != null && !passengerStatus.getPayInfo().isHasPaid();
        if (isOnLinePayCancel) {
            layout_trip_cancel.setVisibility(View.GONE);
            tripEnd(1);
        } else {
            hideBottomSheetDialog();
            layout_trip_cancel.setVisibility(View.VISIBLE);
            layout_trip_cancel.setData(passengerStatus, cancelTrip);
            if (type == 1)
                layout_trip_cancel.passengerCancel();
            else
                layout_trip_cancel.driverCancel();
        }
    }

    //行程结束
    private void tripEnd(int type) {
        clearCurCarMarker();
        // When ticket print info exists, its points shape the camera and are drawn as the route
        // polyline.
        if (passengerStatus.getTicketPrintInfo() != null) {
            viewUtils.animateMapToCenter(this, mAMap, new LatLng(startAddress.lat, startAddress.lng), new LatLng(endAddress.lat, endAddress.lng), passengerStatus.getTicketPrintInfo().getPoints(), false);
        } else {
            viewUtils.animateMapToCenter(this, mAMap, new LatLng(startAddress.lat, startAddress.lng), new LatLng(endAddress.lat, endAddress.lng), false);
        }
        List<Address> addressList = new ArrayList<>();
        addressList.add(startAddress);
        addressList.add(endAddress);
        if (isChangeOnOffStation)
        addOnOffMarker(mAMap, addressList, false);
        if (passengerStatus.getTicketPrintInfo() != null) {
            addWayPolyline(passengerStatus.getTicketPrintInfo().getPoints());
        }
        isChangeOnOffStation = false;
        layoutTicket.setVisibility(View.VISIBLE);
        layoutTicket.setData(passengerStatus);
        ivCurLocation.setVisibility(View.GONE);
        relativeCancelOrdersimple.setVisibility(View.GONE);
        stationArrivalView.setVisibility(View.GONE);
        if (type == 1) {
            if (mBottomSheetDialog == null) {
                mBottomSheetDialog = new TripPayBottomSheet(this);
            }
            if (!passengerStatus.getPayInfo().isHasPaid()) {
                layoutTicket.setVisibility(View.GONE);
                mBottomSheetDialog.show();
                mBottomSheetDialog.setData(passengerStatus);
            } else {
                layoutTicket.setTipsForPay();
            }
        } else {
            // The car pool end view is used when an online payment is pending or the payment type
            // is 1 or 2. Other cases get the plain end tips.
            if (isOnlinePay || passengerStatus.getPayInfo().getPaymentType() == 1 || passengerStatus.getPayInfo().getPaymentType() == 2) {
                layoutTicket.setCarPoolEnd();
            } else {
                layoutTicket.setTipsForEnd();
            }
            if (mBottomSheetDialog != null) mBottomSheetDialog.dismiss();
            // For a finished trip, polling stops and event 2005 is posted.
            mPresenter.destroyCallStatusQueryAndcallCostQuery();
            EventBus.getDefault().post(new EventBusEvent(2005));
        }
        mPresenter.destroyNearstTaxidisposable();
        viewUtils.destroyDisposable();
        clearNearestCarMarkers();
    }

    public void doPay(int type) {
        // payType is stored before the order request so that orderPaySuccess can choose Alipay (2)
        // or WeChat.
        payType = type;
        mPresenter.orderPay(type, passengerStatus.getTaxiOrderId(), 0);

    }

    public void hideBottomSheetDialog() {
        if (mBottomSheetDialog == null) return;
        mBottomSheetDialog.dismiss();
    }

    public void showDialog() {
        showProcessDialog();
    }

    /**
     * Sent with event 2004 when the screen finishes. It is set by judgeType and cancelCallSuccess.
     */
    public boolean clear = false;

    public void deleteCallTime() {
        if (passengerStatus != null) {
            PerferenceUtils.getInstance(this).deleteString(CallTaxiTime + passengerStatus.getCallRequestId());
        } else {
            PerferenceUtils.getInstance(this).deleteString(CallTaxiTime);
        }

    }

    @Override
    public void cancelTicketPrintSuccess(CancelTrip cancelTrip) {
        if (cancelTrip != null) {
            this.cancelTrip = cancelTrip;
        }
        passengerStatus.setTicketPrintStatus(6);
        setTitleView(6);
        tripCancel(1);
        mPresenter.destroyCallStatusQueryAndcallCostQuery();
        PerferenceUtils.getInstance(this).deleteString("CallPoolToOnStationTime");
        PerferenceUtils.getInstance(this).deleteString("TaxiWaitTime");
    }

    @Override
    public void cancelTicketPrintFail(String error) {
        toastMsg(error);
    }

    /**
     * Event 2003 carries the request id and both addresses when the trip is finished (status 5),
     * or when it is cancelled (6 or 7) with an unpaid payInfo. For example, status 7 unpaid posts
     * it, and status 7 paid does not. Event 2004 with clear is always posted before finish.
     */
    public void sentArgumentAndFinish() {
        boolean noPay = false;
        if (passengerStatus != null) {
            if (passengerStatus.getTicketPrintStatus() == 6 ||
                    passengerStatus.getTicketPrintStatus() == 7) {
                if (passengerStatus.getPayInfo() != null) {
                    if (!passengerStatus.getPayInfo().isHasPaid()) {
                        noPay = true;
                    }
                }
            }
        }
        if ((passengerStatus != null && passengerStatus.getTicketPrintStatus() == 5) || noPay) {
            CallMessage callMessage = new CallMessage();
            callMessage.callRequestId = callRequestId;
            callMessage.onAddress = startAddress;
            callMessage.offAddress = endAddress;
            EventBus.getDefault().post(new EventBusEvent(2003, callMessage));
        }
        EventBus.getDefault().post(new EventBusEvent(2004, Boolean.valueOf(clear)));
        finish();
    }
}
