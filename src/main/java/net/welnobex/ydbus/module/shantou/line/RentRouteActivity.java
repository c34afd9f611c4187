/*
 * Shows one rental trip on an AMap map and keeps the markers, lines and bottom panels in step with
 * the trip state. launch passes a ticket id as the "data" extra. initData creates the map, hands
 * the shared RentRouteCondition to the ticket and trip-over panels, and asks the presenter for the
 * trip detail once the map has loaded. The presenter answers through the show callbacks:
 * showRentTripDetailSuccess redraws everything from tripStatus ranges, and showRentTripError
 * simply queries again. Location callbacks write the user's position into the same condition, and
 * isCancelable gates back navigation while a blocking dialog is open.
 */
package net.welnobex.ydbus.module.shantou.line;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripExtraFee;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripRoute;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.module.base.AppBusLocationActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.shantou.view.TicketView;
import net.welnobex.ydbus.module.shantou.view.TipsView;
import net.welnobex.ydbus.module.shantou.view.TripOverView;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class RentRouteActivity extends AppBusLocationActivity<RentRouteContract.IRentRouteView, RentRouteContract.IRentRoutePresenter> implements RentRouteContract.IRentRouteView, OnDismissListener, OnShowListener {
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tipsView)
    TipsView tipsView;
    @BindView(R.id.ticketView)
    TicketView ticketView;
    @BindView(R.id.tripOverView)
    TripOverView tripOverView;
    private PayH5WebDialog payH5WebDialog;

    /**
     * Only the first valid AMapLocation fix may move the camera; later fixes do nothing here.
     */
    private boolean isFirstOnLocationChanged = true; // 定位回调次数

    /**
     * Cleared by the first onMyLocationChange, after which neither location callback recentres the
     * camera.
     */
    private boolean isFirstLocation = true; // 定位

    /**
     * Last position from onMyLocationChange; while it is null, the locate button starts location
     * instead of panning.
     */
    private LatLng mCurLatLng;
    /**
     * Shared with ticketView, tripOverView and the presenter calls, so the fields written here
     * (ticketId, coordinates, parentCenterOrderId, sleep options) are what those calls send.
     */
    private RentRouteCondition mCondition = new RentRouteCondition();
    /**
     * When false, back press and doFinish do nothing. It is set false at status 59 or when ending
     * a trip with no next-day trip, and set true again at status 60 or 70.
     */
    public boolean isCancelable = true;

    /**
     * Lets the camera fit to trip bounds only once, on the first detail response that reaches one
     * of the fitting branches.
     */
    private boolean isFirstBusOnMap = true;

    /**
     * Runs after mMapView.onCreate, so initMap receives a created map and the panels receive the
     * presenter and the shared condition.
     */
    private void initView() {
        initMap(mMapView);
        ticketView.init(this, mPresenter, mCondition);
        tripOverView.init(this, mPresenter, mCondition);
    }

    /**
     * The ticket id travels as a long extra under "data", which initData reads with -1 as the
     * missing value.
     */
    public static void launch(Activity context, long ticketId) {
        Intent intent = new Intent(context, RentRouteActivity.class);
        intent.putExtra("data", ticketId);
        context.startActivity(intent);
    }

    @Override
    protected void doFinish() {
        // Guards the base finish path so that a blocking dialog cannot be left this way.
        if (isCancelable)
            super.doFinish();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_rent_route_activity_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "行程详情";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        // The map view is created first because initMap inside initView uses it.
        initView();

        // An absent extra yields -1, and the activity closes without making any request.
        long id = getIntent().getLongExtra("data", -1);
        if (id == -1) {
            finish();
            return;
        }

        mCondition.ticketId = id;

        // The detail is requested only after the map has loaded, so the marker and camera calls in
        // showRentTripDetailSuccess act on a ready map.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mPresenter.queryRentTripDetail(mCondition);
            }
        });

        // Location starts in parallel so that onMyLocationChange can fill mCurLatLng, which the
        // detail drawing uses for the user-to-start line.
        requestLocationWithCheck();
    }

    @Override
    public void onBackPressed() {
        if (isCancelable)
            super.onBackPressed();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.d("onCameraChangeFinish", ZOOM + " -----   mCurrentZoom =  - " + cameraPosition.zoom + "  ");
        // Remembers the user's zoom so that later camera moves (locate button, first fix) keep it.
        ZOOM = cameraPosition.zoom;
    }

    @OnClick({R.id.iv_cur_location, R.id.iv_cur_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cur_location:
                // With a known position the camera pans there at the current zoom; otherwise
                // location is started through activate.
                if (mCurLatLng != null)
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, ZOOM));
                else
                    activate();
                break;
            case R.id.iv_cur_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
    }

    @Override
    protected void onDestroy() {
        // Markers and the detail subscription are released before the map view is destroyed;
        // nulling the map view afterwards makes the null check stop a second destroy.
        clearMap();
        mPresenter.disposableRentTripDetail();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogPlus dialog) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Rejects failed fixes and any coordinate that is zero or negative, so a 0,0 position
        // never moves the camera.
        if (location != null && location.getErrorCode() == 0
                && location.getLatitude() > 0 && location.getLongitude() > 0) {

            if (isFirstOnLocationChanged) {
                isFirstOnLocationChanged = false;
                LogUtils.d("onMyLocationChange", isFirstLocation + "   ---- ");
                // If onMyLocationChange has already centred the map, isFirstLocation is false and
                // this fix does nothing.
                if (isFirstLocation) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
                }
            }
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Each update overwrites the end and nearby coordinates in the condition, so later
        // end-trip requests carry the newest position.
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        App.getInstance().setLatLng(new LatLng(mCurLatLng.latitude, mCurLatLng.longitude));
        mCondition.endLat = mCurLatLng.latitude;
        mCondition.endLng = mCurLatLng.longitude;
        mCondition.nearbyLat = mCondition.endLat;
        mCondition.nearbyLng = mCondition.endLng;
        // The first update centres the camera and also makes the AMapLocation path above skip its
        // own move.
        if (isFirstLocation) {
            isFirstLocation = false;
            LogUtils.d("onMyLocationChange", isFirstLocation + "   ---- ");
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while the screen is paused.
        deactivate();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Sets the inherited bounds-camera flag again after the screen returns.
        isMoveCameraWithBounds = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onShow(DialogPlus dialog) {
        // The progress dialog shown in pay stays up until the payment dialog is actually visible.
        dismissProcessDialog();
    }

    /**
     * Only the trip's extra fee is paid: realPrice becomes totalAmount and companyId is turned
     * into a string. If there is no extra fee, nothing happens.
     */
    public void pay(RentTripDetail rentTripDetail) {
        RentTripExtraFee rentTripExtraFee = rentTripDetail.rentTripExtraFee;
        if (rentTripExtraFee != null) {
            PayTicketOrder order = new PayTicketOrder();
            order.cityId = rentTripExtraFee.cityId;
            order.orderId = rentTripExtraFee.orderId;
            order.companyId = String.valueOf(rentTripExtraFee.companyId);
            order.bizType = rentTripExtraFee.bizType;
            order.payCenterSign = rentTripExtraFee.payCenterSign;
            order.orderNo = rentTripExtraFee.orderNo;
            order.totalAmount = rentTripExtraFee.realPrice;
            order.body = rentTripExtraFee.body;
            order.isClosePage = false;

            payH5WebDialog = new PayH5WebDialog(this, order);
            // The activity listens for show and dismiss; its onDismiss does nothing.
            payH5WebDialog.setOnDismissListener(this);
            payH5WebDialog.setOnShowListener(this);
            showProcessDialog();
            payH5WebDialog.show();
        }
    }

    @Override
    protected void requestLocation() {
        // If system location is off, a dialog asking to turn it on is shown instead of starting
        // location.
        if (SystemUtil.isLocationEnable(this)) activate();
        else {
            showOpenGpsDialog();
        }
    }

    @Override
    public void showCancelOrderSuccess(RentOrderDetail data) {
        dismissProcessDialog();
        // A cancelled order closes the screen; a refund does the same after the "操作成功" toast.
        finish();

    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showRefundOrderSuccess(RentOrderDetail data) {
        dismissProcessDialog();
        toastMsg("操作成功");
        finish();
    }

    @Override
    public void showRentEndOperateSuccess(Object data) {
        dismissProcessDialog();
    }

    @Override
    public void showRentTripDetailSuccess(RentTripDetail data) {


        LogUtils.d("showRentTripDetailSuccess", System.currentTimeMillis() + "  showRentTripDetailSuccess ---- " + data.toString());
        // The parent order id is kept in the condition for later presenter calls made through the
        // panels.
        mCondition.parentCenterOrderId = data.parentCenterOrderId;
        tripOverView.setTicket(data);
        ticketView.setTicket(data);
        tipsView.setTicket(data);

        ticketView.setVisibility(View.VISIBLE);

        //--------地图元素显示--start
        LatLng mStartLatLng = new LatLng(data.originLat, data.originLng);
        // The start marker and its label are always drawn. The end marker, its label and a
        // start-to-end camera fit appear only when a destination name exists.
        addStartMarker(mAMap, data);
        addStartTextMarker(mAMap, data);//先绘制起点
        if (!TextUtils.isEmpty(data.destinationName)) {
            addEndMarker(mAMap, data);
            addEndTextMarker(mAMap, data);
            // For example, on a first response with a destination, tripStatus 30 and a car
            // position, this fit runs and clears the flag, so the three-point fit below is
            // skipped.
            if (isFirstBusOnMap) {
                isMoveCameraWithBounds = true;
                moveCameraWithBounds(mStartLatLng, new LatLng(data.destinationLat, data.destinationLng));
                isFirstBusOnMap = false;
            }
        }
        // Car markers are shown for tripStatus 20 through 50 inclusive and are removed for any
        // other status.
        if (data.tripStatus >= 20 && data.tripStatus <= 50) {
            addCarMarkers(mAMap, data);
            // A car coordinate of exactly 0 on either axis counts as unknown and is left out of
            // camera fitting.
            if (data.rentTripRoute != null && data.rentTripRoute.curLat != 0 && data.rentTripRoute.curLng != 0) {
                LatLng mCarLatLng = new LatLng(data.rentTripRoute.curLat, data.rentTripRoute.curLng);
                if (isFirstBusOnMap) {
                    isMoveCameraWithBounds = true;
                    moveCameraWithBounds(mStartLatLng, mCarLatLng, mCurLatLng);
                    isFirstBusOnMap = false;
                }
            }
        } else {
            clearCarMarker();
        }
        // Below 20, a line from the user's position to the start is drawn and the camera fits
        // those two points; mCurLatLng is still null if no location has arrived yet.
        if (data.tripStatus < 20) {
            addPolylineCurToOn(mAMap, mCurLatLng, mStartLatLng);
            if (isFirstBusOnMap) {
                isMoveCameraWithBounds = true;
                moveCameraWithBounds(mStartLatLng, mCurLatLng);
                isFirstBusOnMap = false;
            }
        } else {
            ClearPolylineCurToOn();
        }
        // The bus-to-start line covers 20 up to but not including 50, unlike the car markers,
        // which include 50.
        if (data.tripStatus >= 20 && data.tripStatus < 50) {
            addPolylineBusLocationToOn(mAMap, data);
        } else {
            clearPolyLineBusLocationToOn();

        }
        // The car route is drawn from 22 upward; this method never clears it.
        if (data.tripStatus > 21) {
            addPolylineCarRoute(mAMap, data);
        }

        // The tips panel is visible only at exactly 50.
        if (data.tripStatus == 50) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // At 59 a blocking dialog of type 3 opens and back is disabled; status 60 or 70 closes it
        // and enables back again.
        if (data.tripStatus == 59) {
            isCancelable = false;
            ticketView.doOpenDialog(3);
        }
        if (data.tripStatus == 70){
            isCancelable = true;
            ticketView.dismissDialog();
        }

        // At 60 the trip-over panel replaces the ticket panel; every other status shows the ticket
        // panel.
        if (data.tripStatus == 60) {
            isCancelable = true;
            ticketView.dismissDialog();
            tripOverView.setVisibility(View.VISIBLE);
            ticketView.setVisibility(View.GONE);

        } else {
            tripOverView.setVisibility(View.GONE);
            ticketView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRentTripEndCheckSuccess(RentTripDetail rentTripDetail) {
        dismissProcessDialog();

        // With no next-day trip, the trip ends at once with sleepType and tomorrowStartType set to
        // 0 and back disabled; otherwise the ticket panel asks about the next day.
        if (!rentTripDetail.hasTomorrowTrip) {
            isCancelable = false;
            mCondition.sleepType = 0;
            mCondition.tomorrowStartType = 0;
            mPresenter.rentTripEnd(mCondition);
        } else {
            ticketView.showTomorrowDialog(rentTripDetail);
        }
    }

    @Override
    public void showRentTripEndSuccess(RentTripDetail data) {
        dismissProcessDialog();
    }

    @Override
    public void showRentTripError(String msg) {
        // A trip error leads to a fresh detail query rather than a message, so the screen redraws
        // from the server's answer.
        mPresenter.queryRentTripDetail(mCondition);
    }

    @Override
    public void showRentTripStartSuccess(Object data) {
        dismissProcessDialog();
    }

    @Override
    protected RentRouteContract.IRentRoutePresenter initPresenter() {
        // The presenter receives the activity's lifecycle provider and handler.
        return new RentRoutePresenter(mLifecycleProvider, getHandler());
    }
}
