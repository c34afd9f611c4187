/*
 * Runs a carpool-matching screen that starts from either a new request body or an existing order
 * query, asks the presenter to create or look up the match, and shows stations on a map plus
 * either the matching panel or the pay panel. Every presenter callback writes into one shared
 * CarpoolingCondition that later presenter calls read, so order id, demand id, passenger count and
 * countdown type must be set before the call that needs them. Payment goes direct when the price
 * is zero, through an H5 page, or through WeChat; a flag makes onResume confirm payment after the
 * user returns. Presenter countdowns drive timeout dialogs that end in give-up or cancel calls,
 * and EventBus events deliver coupon picks, WeChat pay results and admin cancellation.
 */
package net.welnobex.ydbus.module.carpool.module.airport.carpooling;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.base.AppRouteLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrder;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrderStatus;
import net.welnobex.ydbus.module.carpool.bean.apibean.ApplyCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.UserCoupon;
import net.welnobex.ydbus.module.carpool.bean.localbean.CarpoolMessage;
import net.welnobex.ydbus.module.carpool.bean.localbean.CarpoolingQuery;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.view.CarpoolSuccessView;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.view.CarpoolingView;
import net.welnobex.ydbus.module.carpool.module.airport.route.AirportRouteActivity;
import net.welnobex.ydbus.module.carpool.module.enums.CarpoolStatusEnum;
import net.welnobex.ydbus.module.carpool.module.pay.PayModule;
import net.welnobex.ydbus.module.carpool.network.airport.body.CarPoolBody;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayUtils;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class CarpoolingActivity extends AppRouteLocationActivity<CarpoolingContract.ICarpoolingView, CarpoolingContract.ICarpoolingPresenter> implements CarpoolingContract.ICarpoolingView {

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.carpooling_view)
    CarpoolingView mCarpoolingView;

    @BindView(R.id.carpool_success_view)
    CarpoolSuccessView mCarpoolSuccessView;

    /**
     * Read from the "data" extra and null when the activity was launched with a body; the status-5
     * branch of showCarpoolProcessingOrder reads its waiting times.
     */
    private CarpoolingQuery mCarpoolingQuery;
    private TextView mTitleView;
    /**
     * Status copied from the launch query; on the body path it stays 0, so none of the status
     * branches in showCarpoolProcessingOrder match there.
     */
    private int mCarpoolStatus;
    /**
     * Single instance handed to both panels in initData and passed to every presenter call;
     * callbacks overwrite its fields, so both panels and the presenter see the latest ids.
     */
    private CarpoolingCondition mCondition = new CarpoolingCondition();
    private Station mOnStation;
    private Station mOffStation;
    /**
     * First order shown on screen; once non-null, setView stops redrawing markers, and setCoupon
     * reads its price when a coupon is removed.
     */
    private CarpoolOrder mCarpoolOrder;
    private PayModule mPayModule;
    /**
     * True while an external pay screen is open; cleared either by onResume, which then confirms
     * payment, or by processPay.
     */
    private boolean isLaunchWX;
    /**
     * Both dialogs are created lazily on first use and reused afterwards.
     */
    private CenterDialog mCancelTripDialog;
    private CenterDialog mWaitingDialog;

    /**
     * Last accepted location fix; null until one arrives, so the locate button does nothing before
     * the first fix.
     */
    private LatLng mLatLng;
    private CarPoolBody mCarPoolBody;

    /**
     * Starts the screen on the lookup path: initData sees no body and reads this query instead.
     */
    public static void launch(Context context, CarpoolingQuery data) {
        Intent intent = new Intent(context, CarpoolingActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Starts the screen on the create path: initData finds this body and asks the presenter to
     * start a new carpool.
     */
    public static void launch(Context context, CarPoolBody body) {
        Intent intent = new Intent(context, CarpoolingActivity.class);
        intent.putExtra("carpool_body", body);
        context.startActivity(intent);
    }

    @Override
    protected CarpoolingContract.ICarpoolingPresenter initPresenter() {
        return new CarpoolingPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_carpooling_ui;
    }

    @Override
    protected String getPageTitle() {
        return "拼车中";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The returned title view is kept so later callbacks can change the title text.
        mTitleView = requestBaseInitWithBack(mToolbar, getPageTitle());
        mPayModule = new PayModule(this);
        mCarpoolingQuery = (CarpoolingQuery) getIntent().getSerializableExtra("data");
        mCarPoolBody = (CarPoolBody) getIntent().getSerializableExtra("carpool_body");
        // The MapView receives onCreate before initMap uses it, following the map SDK's lifecycle
        // order.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        // Both panels get the presenter and the shared condition before any request is sent, so
        // they are ready when the first callback arrives.
        mCarpoolingView.init(this, mPresenter, mCondition);
        mCarpoolSuccessView.init(this, mPresenter, mCondition);

        // Create path: stations come from the body and markers are drawn immediately, because
        // setView skips drawing whenever mCarPoolBody is non-null.
        if (mCarPoolBody != null) {
            mOnStation = new Station();
            mOnStation.stationName = mCarPoolBody.startPointName;
            mOnStation.lat = mCarPoolBody.startPointLat;
            mOnStation.lng = mCarPoolBody.startPointLng;

            mOffStation = new Station();
            mOffStation.stationName = mCarPoolBody.endPointName;
            mOffStation.lat = mCarPoolBody.endPointLat;
            mOffStation.lng = mCarPoolBody.endPointLng;

            setMapView();
            showProcessDialog();
            // The body and mode go into the condition before carpooling() reads it.
            mCondition.body = mCarPoolBody;
            mCondition.carpoolMode = mCarPoolBody.carpoolMode;
            mPresenter.carpooling(mCondition);
        } else {
            // Lookup path: one of the two extras must be present, since the query is dereferenced
            // here without a check.
            mCarpoolStatus = mCarpoolingQuery.status;
            mCondition.carpoolDemandId = mCarpoolingQuery.carpoolDemandId;
            mCondition.carpoolMode = mCarpoolingQuery.carpoolMode;
            // A query status of 5 is sent to the presenter as 1, while mCarpoolStatus keeps 5. For
            // example, query status 5 gives condition.status 1, and showCarpoolProcessingOrder
            // still takes its status-5 branch.
            if (mCarpoolStatus == 5) {
                mCondition.status = 1;
            } else {
                mCondition.status = mCarpoolStatus;
            }
            showProcessDialog();
            // The order id is set before the lookup, which reads the condition.
            mCondition.orderId = mCarpoolingQuery.orderId;
            mPresenter.queryProcessingOrUnpaid(mCondition);
        }
        // Only mode 1 switches the matching panel's layout; any other mode keeps the default.
        if (mCondition.carpoolMode == 1)
            mCarpoolingView.switchView(mCondition.carpoolMode);
    }

    @OnClick({R.id.iv_airport_cur_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_airport_cur_location://到当前位置
                // Zooms to level 16 on the last fix; it is skipped while no fix has been accepted.
                if (mLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 16));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Map lifecycle calls are forwarded in the order the map SDK expects: pause before super,
        // resume after it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Clears any spinner left from doPay when the user comes back from a pay screen.
        dismissProcessDialog();
        if (isLaunchWX) {
            // The flag is reset before confirmPay, so a later resume does not confirm a second
            // time.
            isLaunchWX = false;
            showProcessDialog();
            mPresenter.confirmPay(mCondition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {

        // A fix with either coordinate zero or negative is ignored, and mLatLng keeps its previous
        // value.
        if (location.getLatitude() > 0 && location.getLongitude() > 0) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Inflates the drop-off marker layout, labels it with the station name and turns the view into
     * a flat bitmap marker.
     */
    protected void addEndMarker(AMap map, Station off) {

        LatLng endLatLng = new LatLng(off.lat, off.lng);

        MarkerOptions endOption = new MarkerOptions();
        endOption.position(endLatLng);
        View endMarkView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_station_off, null, false);
        TextView endTv = endMarkView.findViewById(R.id.tv_desc);
        endTv.setText(off.stationName);
        endOption.icon(BitmapDescriptorFactory.fromView(endMarkView));
        endOption.setFlat(true);
        map.addMarker(endOption);
    }

    /**
     * Same as addEndMarker, but uses the boarding-station layout.
     */
    @Override
    protected void addStartMarker(AMap map, Station on) {
        LatLng startLatLng = new LatLng(on.lat, on.lng);
        MarkerOptions startOptions = new MarkerOptions();
        startOptions.position(startLatLng);
        View markView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_station, null, false);
        TextView startTv = markView.findViewById(R.id.tv_desc);
        startTv.setText(on.stationName);
        startOptions.icon(BitmapDescriptorFactory.fromView(markView));
        startOptions.setFlat(true);
        map.addMarker(startOptions);
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        int type = event.getType();
        // The coupon pick runs on the activity handler; a null extra reaches setCoupon as "no
        // coupon".
        if (type == EventType.TYPE_SELECT_COUPON) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    ShuttleCoupon coupon = (ShuttleCoupon) event.getExtra();
                    setCoupon(coupon);
                }
            });
        }
        // The WeChat result is handled on the UI thread because processPay shows toasts and calls
        // the presenter.
        if (type == EventType.TYPE_CHARGING_WECHAT_PAY) {//支付返回
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseResp resp = (BaseResp) event.getExtra();
                    processPay(resp);
                }
            });
        }
        if (type == EventType.TYPE_EVENT_CARPOOL_TICKET_CANCEL_ADMIN) {//订单取消通知
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    CarpoolMessage msg = (CarpoolMessage) event.getExtra();
                    // A cancel message is ignored only when an order id is already known and
                    // differs from it. For example, order 42 ignores a message for 43, but with
                    // order id 0 any cancel message closes the screen.
                    if (mCondition.orderId > 0 && mCondition.orderId != msg.orderId) {
                        return;
                    }
                    showCarpoolingFailed("订单已取消");
                }
            });
        }

    }

    @Override
    public void showCarpoolingSuccess(CarpoolOrder demand) {
        dismissProcessDialog();
        mCondition.carpoolDemandId = demand.carpoolDemandId;

        mOnStation = new Station();
        mOnStation.stationName = demand.startPointName;
        mOnStation.lat = demand.startPointLat;
        mOnStation.lng = demand.startPointLng;

        mOffStation = new Station();
        mOffStation.stationName = demand.endPointName;
        mOffStation.lat = demand.endPointLat;
        mOffStation.lng = demand.endPointLng;
        // setView must run before mCarpoolOrder is assigned, because setView returns early once an
        // order is stored; swapping the two lines would skip the markers.
        setView(demand);
        mCarpoolOrder = demand;
        if (demand.status == CarpoolStatusEnum.CARPOOLING.getStatus()) {//拼车中
            mCarpoolingView.setView(mCarpoolOrder);
        }
        // Unpaid order: the order id and passenger count are stored for the later pay and coupon
        // calls, and the total starts equal to the order price.
        if (demand.status == CarpoolStatusEnum.UNPAID.getStatus()) {//待支付
            mCondition.orderId = demand.orderId;
            mCondition.passengerNum = demand.passengerNum;
            mCarpoolingView.setVisibility(View.GONE);
            mCarpoolSuccessView.setVisibility(View.VISIBLE);
            mCarpoolSuccessView.setPriceView(demand.orderPrice);
            mCarpoolSuccessView.setCountView(demand.passengerNum);
            mCarpoolSuccessView.setTotalPriceView(demand.orderPrice);
            mCarpoolSuccessView.setTitleView(mCondition.carpoolMode);
            mTitleView.setText("匹配成功");
        }
        // The demand status query runs for every status, so showCarpoolDemand can later move the
        // screen from matching to paying.
        mPresenter.queryCarpoolDemand(mCondition);
    }

    @Override
    public void showCarpoolingFailed(String msg) {

        // Any failure closes the screen after the toast.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void showCarpoolDemand(CarpoolOrderStatus demand) {
        // Matched and waiting for payment. The matching poll is stopped, the condition's ids are
        // refreshed from this status, and the stored order's price is updated so that removing a
        // coupon restores this price.
        if (demand.waitPay) {//匹配成功，等待支付
            mPresenter.carpoolDisposable();
            mCondition.carpoolDemandId = demand.requestId;
            mCondition.passengerNum = demand.passengerNum;
            mCondition.orderId = demand.orderId;
            if (mCarpoolOrder!=null){
                mCarpoolOrder.orderPrice = demand.orderPrice;
            }
            mPresenter.listUsableCoupons(mCondition);
            mCarpoolingView.setVisibility(View.GONE);
            mCarpoolSuccessView.setVisibility(View.VISIBLE);
            mCarpoolSuccessView.setPriceView(demand.orderPrice);

            mCarpoolSuccessView.setTotalPriceView(demand.orderPrice);
            mCarpoolSuccessView.setTitleView(demand.carpoolMode);
            mCarpoolSuccessView.setCountView(demand.passengerNum);

            mTitleView.setText("匹配成功");
            // Countdown type 1 is set on every path that shows the pay panel; the remaining pay
            // time comes from this status.
            mCondition.countDownType = 1;
            mCondition.remainingWaitingTime = demand.leftPayTime;
            mPresenter.countDown(mCondition);
        } else {//拼车中
            mCarpoolingView.setView(demand);
        }
    }

    @Override
    public void showCarpoolProcessingOrder(CarpoolOrder order) {
        dismissProcessDialog();
        mCondition.carpoolDemandId = order.carpoolDemandId;
        mCondition.passengerNum = order.passengerNum;
        mCondition.orderId = order.orderId;
        mOnStation = order.onStation;
        mOffStation = order.offStation;
        setView(order);
        mCarpoolOrder = order;
        mCondition.orderId = order.orderId;
        // Status 1: shows the matching panel and starts the status query that later reports to
        // showCarpoolDemand.
        if (mCarpoolStatus == 1) {//拼车中
            mCarpoolingView.setVisibility(View.VISIBLE);
            mCarpoolingView.setView(order);
            mPresenter.queryCarpoolDemand(mCondition);
        }
        // Status 2: shows the pay panel and starts a type-1 countdown from the order's remaining
        // waiting time.
        if (mCarpoolStatus == 2) {//匹配成功，等待支付
            mPresenter.listUsableCoupons(mCondition);
            mCarpoolingView.setVisibility(View.GONE);
            mCarpoolSuccessView.setVisibility(View.VISIBLE);
            mCarpoolSuccessView.setPriceView(order.orderPrice);
            mCarpoolSuccessView.setTotalPriceView(order.orderPrice);
            mCarpoolSuccessView.setCountView(order.passengerNum);
            mCarpoolSuccessView.setTitleView(order.carpoolMode);
            mCondition.remainingWaitingTime = order.remainingWaitingTime;
            mCondition.countDownType = 1;
            mTitleView.setText("匹配成功");
            mPresenter.countDown(mCondition);
        }
        // Status 5: hides both panels, copies the waiting times from the launch query rather than
        // the order, starts a type-2 countdown, and also asks the presenter to confirm payment.
        if (mCarpoolStatus == 5) {//等待其他用户支付
            mCarpoolingView.setVisibility(View.GONE);
            mCarpoolingView.setView(order);
            mCarpoolSuccessView.setVisibility(View.GONE);
            mCondition.waitingTime = mCarpoolingQuery.remainingWaitingTime;
            mCondition.maxWaitPayTimeSecond = mCarpoolingQuery.maxWaitPayTimeSecond;
            mCondition.maxWaitPayTime = mCarpoolingQuery.maxWaitPayTime;
            mCondition.countDownType = 2;
            mPresenter.countDown(mCondition);
            mPresenter.confirmPay(mCondition);
        }
    }


    /**
     * Dismisses the waiting dialog first. The first call creates the dialog with a fixed "(60s)"
     * label whatever Countdown is; later calls only relabel the button with the current count.
     * Pressing the button stops the countdown and gives up.
     */
    private void showCancelTripDialog(int Countdown) {
        if (mWaitingDialog != null) {
            mWaitingDialog.getDialog().dismiss();
        }
        if (mCancelTripDialog == null) {
            mCancelTripDialog = CenterDialog.create(this, false, "拼车失败",
                    "很抱歉，由于同线路的其他用户放弃拼车，您本次行程未达到发车标准，行程自动取消。退款将在3个工作日内退回支付账户。",
                    null, null, "放弃拼车(60s)", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            showProcessDialog();
                            mPresenter.disposable();
                            mPresenter.giveUp(getCondition(CarpoolingActivity.this));
                        }
                    });
        } else {
            String s = "放弃拼车(" + Countdown + "s)";
            mCancelTripDialog.getPositive().setText(s);
        }
        mCancelTripDialog.show();
    }

    @Override
    public void showGiveUpSuccess() {
        dismissProcessDialog();
        doFinish();
    }

    @Override
    public void showKeepOnSuccess(CarpoolOrder data) {
        dismissProcessDialog();
        mCarpoolingView.setVisibility(View.VISIBLE);
        mCarpoolingView.setView(data);
        mCarpoolSuccessView.setVisibility(View.GONE);
    }

    @Override
    public void showCancelCountDown(int Countdown) {
        showCancelTripDialog(Countdown);
        if (Countdown <= 0) {
            showProcessDialog();
            mPresenter.disposable();
            mPresenter.carpoolDisposable();
            if (mCancelTripDialog != null) {
                mCancelTripDialog.getDialog().dismiss();
            }
            mPresenter.giveUp(mCondition);
        }
    }

    /**
     * Shows a spinner that onResume or one of the pay callbacks later clears.
     */
    public void doPay() {
        showProcessDialog();
        mPresenter.pay(mCondition);
    }

    /**
     * A picked coupon is applied by its id. A null pick resets the id to 0, shows the coupon view
     * with 0, restores the total to the stored order price and reloads the usable coupons; that
     * branch needs mCarpoolOrder to be non-null.
     */
    private void setCoupon(ShuttleCoupon data) {
        if (data != null) {
            mCondition.userCouponId = data.userCouponId;
            mPresenter.applyCoupon(mCondition);
        } else {
            mCondition.userCouponId = 0;
            mCarpoolSuccessView.setCouponView(0);//显示未使用优惠券
            mCarpoolSuccessView.setTotalPriceView(mCarpoolOrder.orderPrice);//显示支付金额
            mPresenter.listUsableCoupons(mCondition);
        }
    }


    @Override
    public void showApplyCouponSuccess(ApplyCoupon data) {

        // Shows the discount and the price left to pay, both as computed by the presenter.
        mCarpoolSuccessView.setCouponView(data.couponPrice);
        mCarpoolSuccessView.setTotalPriceView(data.realPrice);
    }


    @Override
    public void showApplyCouponFailed(String msg) {
        // -1 marks a failed coupon, which is distinct from 0 used when the coupon is cleared; the
        // prices on screen are left unchanged.
        mCondition.userCouponId = -1;
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showPaySuccess(Payment data) {
        dismissProcessDialog();
        // The first dismiss closes doPay's spinner; the zero-price branch shows a new spinner for
        // confirmPay.
        if (data.getRealPrice() <= 0) {
            showProcessDialog();
            mPresenter.confirmPay(mCondition);
        } else if(data.swithH5Pay){
            //切换H5支付
            isLaunchWX = true;
            PayTicketOrder order = new PayTicketOrder();
            order.bizType = data.bizType;
            order.cityId = data.cityId;
            order.companyId = "";
            order.orderId = data.orderId;
            PayUtils.H5Pay(this, order);
        }else {
            // The flag is set only if the WeChat call reports that it started; otherwise the
            // spinner is cleared and nothing else happens.
            boolean result = mPayModule.doWechatPay(data);
            if (result) {
                isLaunchWX = true;
            } else {
                dismissProcessDialog();
            }
        }
    }


    @Override
    public void showPayCountDown(int Countdown) {
        mCarpoolSuccessView.countDown(Countdown);
        if (Countdown <= 0) {
            mPresenter.disposable();
            mCarpoolSuccessView.setBtnConfirmPay(false);
            showProcessDialog();
            mPresenter.cancel(mCondition);
        }
    }

    @Override
    public void showCancelSuccess(CarpoolOrder demand) {
        dismissProcessDialog();
        finish();
    }

    @Override
    public void showWaitingCountDown(int Countdown, long remainingWaitingTime) {
        showWaitingOtherPay(TimeUtil.getTime(Countdown * 1000, 0));

        if (remainingWaitingTime <= 0) {
            mPresenter.disposable();
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCondition.countDownType = 3;
                    mPresenter.countDown(mCondition);
                }
            }, 1000);
        }
    }

    @Override
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (ticket.isGroup) {//跳转行程页面
            mPresenter.disposable();
            mPresenter.disposableConfirm();
            AirportRouteActivity.launch(this, mCondition.orderId);
            doFinish();
        } else {
            // Ticket status 3 starts a type-2 countdown from the ticket's maximum wait time, with
            // the waited time reset to 0. This is skipped once the waiting dialog exists, so
            // repeated confirm results do not restart the countdown.
            if (ticket.status == 3) {
                //等待其他用户支付
                if (mWaitingDialog == null) {
                    mCarpoolSuccessView.setVisibility(View.GONE);
                    mCarpoolingView.setVisibility(View.GONE);
                    mCondition.countDownType = 2;
                    mCondition.maxWaitPayTimeSecond = ticket.maxWaitPayTimeSecond;
                    mCondition.maxWaitPayTime = ticket.maxWaitPayTime;
                    mCondition.waitingTime = 0;
                    mPresenter.countDown(mCondition);
                }
            }
        }
    }

    /**
     * The first call builds the dialog with "00:00" and ignores the time argument; later calls
     * rewrite only the waited-time text. The description reads maxWaitPayTime only once, when the
     * dialog is built.
     */
    private void showWaitingOtherPay(String time) {
        if (mWaitingDialog == null) {
            View mView = LayoutInflater.from(this).inflate(R.layout.module_airport_dialog_carpooling_waiting, null, false);
            TextView tv_desc = mView.findViewById(R.id.tv_desc);
            SpannableString ss = new SpannableString("正在等待同行乘客支付，当同行乘客全部支付即可安排车辆，" + mCondition.maxWaitPayTime + "未全部支付则拼车失败，系统将自动退款。");
            // The red span uses fixed offsets 12 to 20 inside the fixed sentence prefix, so
            // editing that prefix moves the highlighted text.
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_desc.setText(ss);


            TextView tv_waiting_time = mView.findViewById(R.id.tv_waiting_time);
            SpannableString waiting = new SpannableString("已等待 00:00");
            // The first three characters, the "waited" label, are grey at 14dp, and the time after
            // them keeps the TextView's style.
            waiting.setSpan(new ForegroundColorSpan(ColorUtils.getFontGray()), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            waiting.setSpan(new AbsoluteSizeSpan(14, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_waiting_time.setText(waiting);

            // The dialog cannot be cancelled, so it stays open until showCancelTripDialog
            // dismisses it.
            mWaitingDialog = new CenterDialog.Builder(this).setCancelable(false)
                    .setContentView(mView).build();

        } else {
            // The existing dialog's content view is looked up again to reach the time text.
            View view = mWaitingDialog.getDialog().getContainerView();
            TextView tv_waiting_time = view.findViewById(R.id.tv_waiting_time);
            SpannableString waiting = new SpannableString("已等待 " + time);
            waiting.setSpan(new ForegroundColorSpan(ColorUtils.getFontGray()), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            waiting.setSpan(new AbsoluteSizeSpan(14, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_waiting_time.setText(waiting);
        }
        mWaitingDialog.show();
    }

    @Override
    public void showConfirmFailure(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showCouponSuccess(List<UserCoupon> valid) {
        // Passes the number of usable coupons to the pay panel.
        mCarpoolSuccessView.setCouponView(valid.size());
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        // An empty message only clears the spinner, with no toast.
        if (!TextUtils.isEmpty(message))
            ToastUtils.showToastCenter(this, message);
    }

    @Override
    public void showCancelFailed(String msg) {
        // The screen closes even when cancelling fails.
        finish();
    }

    private void processPay(BaseResp resp) {
        // The flag is cleared first, so the next onResume does not confirm again. On success,
        // event 5006 is posted with the order id and payment is confirmed; cancel and failure only
        // show a toast.
        isLaunchWX = false;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                EventBus.getDefault().post(new EventBusEvent(5006, mCondition.orderId));
                ToastUtils.showToastCenter(this, "支付成功");
                mPresenter.confirmPay(mCondition);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToastCenter(this, "支付取消");
                break;
            default:
                ToastUtils.showToastCenter(this, "支付失败");
                break;
        }
    }

    protected void doFinish() {
        finish();
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.fade_out_center);
    }

    /**
     * Draws markers only for the first order shown, and only on the lookup path, because the
     * create path already drew them in initData.
     */
    private void setView(CarpoolOrder demand) {
        if (mCarpoolOrder != null) return;
        if (mCarPoolBody == null) {
            setMapView();
        }
    }

    /**
     * Adds both markers and fits the camera to the two stations in a 360×270 dp area with 90 dp
     * padding. After 500 ms it re-centres on their midpoint; for example, latitudes 30.0 and 31.0
     * give 30.5.
     */
    private void setMapView() {
        addStartMarker(mAMap, mOnStation);
        addEndMarker(mAMap, mOffStation);

        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(mOnStation.lat, mOnStation.lng));
        builder.include(new LatLng(mOffStation.lat, mOffStation.lng));
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), AndroidUtils.dp2px(App.Instance(), 360), AndroidUtils.dp2px(App.Instance(), 270), AndroidUtils.dp2px(App.Instance(), 90)));
        final double p = (mOnStation.lat + mOffStation.lat) / 2;
        final double l = (mOnStation.lng + mOffStation.lng) / 2;
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(p, l)));
            }
        }, 500);
    }

    /**
     * Gives the cancel dialog's listener the same shared condition object that all the other
     * presenter calls use.
     */
    static CarpoolingCondition getCondition(CarpoolingActivity ac) {
        return ac.mCondition;
    }
}
