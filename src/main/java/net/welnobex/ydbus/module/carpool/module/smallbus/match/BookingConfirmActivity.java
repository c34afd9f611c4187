/*
 * Shows a booked small-bus trip between a matched boarding and alighting station, prices it, and
 * submits and pays for the order. The intent extras written by launch are read in initData into
 * mMatch, mMatchLine, the service areas and mCheckOperation. mCondition is the one request object
 * that most methods edit and pass to the presenter. Each resume runs checkOperation, then
 * judgeEndStation, then queryCarPool, which stores the price. A confirm tap runs matchCar,
 * showWarritDialog, confirmOK and presenter.matchCar; showMatchCarSuccess then picks a free, H5,
 * no-payment or WeChat path, and each path ends in presenter.confirm and showConfirmSuccess.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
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
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BookingMatchLine;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.CancelOrderBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrderTicket;
import net.welnobex.ydbus.module.carpool.dialog.AccountAbnormalDialog;
import net.welnobex.ydbus.module.carpool.dialog.GuideConfirmDialog;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusBookingAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.BookingRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.BookingConfirmTravelView;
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

public class BookingConfirmActivity extends AppSmallBusLocationActivity<BookingConfirmContract.IConfirmView, BookingConfirmContract.IConfirmViewPresenter>
        implements BookingConfirmContract.IConfirmView, BookingConfirmTravelView.OnConfirmTripListener {
    String TAG = "BookingConfirmActivity";

    /**
     * Bound by ButterKnife. Its lifecycle callbacks are passed on by hand in onCreate, onResume,
     * onPause, onSaveInstanceState and onDestroy.
     */
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.confirm)
    BookingConfirmTravelView mConfirmView;
    /**
     * Route from the launch intent. Its points are drawn by addPolyline and included in the camera
     * bounds by location().
     */
    public BookingMatchLine mMatchLine;
    /**
     * Price from the last successful queryCarPool, null until one succeeds. showMatchCarSuccess
     * and selectCoupon stop with a toast while it is null. confirmOK reads its station price for
     * the pay-click upload.
     */
    public ConfirmBusPriceBean mConfirmBusPriceBean;

    /**
     * Trip from the launch intent. onJudgeEndStationError may replace its offStation with a nearby
     * station, so later requests copy the station fields from here again.
     */
    private Match mMatch;
    /**
     * Shared request body. It is filled in initData, overwritten in confirmOK and queryCarPool,
     * and sent in every presenter call that needs trip data.
     */
    private MatchCondition mCondition = new MatchCondition();
    /**
     * Set when the confirm guide dialog is launched. onResume clears it once mCheckOperation is
     * known.
     */
    private boolean isShowingGuide;
    private List<Polyline> mPolylines = new ArrayList<>();
    /**
     * True while a WeChat app payment is pending, set by weakUpWxPay or by the H5 dialog reporting
     * a WeChat choice. If it is still true on return, onResume confirms the order. processPay,
     * onResume and the H5 dismiss listener clear it.
     */
    private boolean isLaunchWX = false;
    /**
     * Texture for the route line. It is recycled and nulled in onDestroy.
     */
    private BitmapDescriptor bitmapGreen = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow_green);
    /**
     * Drives rideType ("1"), orderType (mCarType - 1 = 0), tabPosition and the coupon screen
     * argument.
     */
    public int mCarType = 1;
    List<ServiceArea> mServiceAreas;
    /**
     * Verification prompt from showWarritDialog. Either dialog button sets it back to null.
     */
    private Dialogs mDialogs;
    /**
     * The passenger whose isSelf is 1, taken from showPassengerSuccess. A null value makes
     * showWarritDialog ask for real-name info.
     */
    private ShuttlePassenger mCurPassenger;
    public boolean userHadSelected;//排除是否选择过优惠券界面
    public OperationCity mCity;
    /**
     * Taken from the intent, then updated by onCheckOperationSuccess and
     * onJudgeSupportAppointmentSuccess. Its check flags decide the passenger query and the
     * verification prompt.
     */
    public CheckOperation mCheckOperation;
    private IWXAPI msgApi;
    /**
     * Booking window strings read from shared preferences with an empty-string default. confirmOK
     * treats the order as an appointment only when both are non-empty.
     */
    private String mBookingEndTime;
    private String mBookingStartTime;
    private Ticket mTicket;

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    /**
     * The extra keys must match the ones read in initData. checkOperation is logged with
     * toString(), so it must not be null. matchLine goes in as a Parcelable and is read back with
     * getParcelableExtra.
     */
    public static void launch(Context context, Match match, BookingMatchLine matchLine, ArrayList<ServiceArea> serviceAreas, CheckOperation checkOperation) {
        LogUtils.d("launchConfig", "" + checkOperation.toString());
        Intent intent = new Intent(context, BookingConfirmActivity.class);
        intent.putExtra("data", match);
        intent.putExtra("KEY_BookingMatchLine", (Parcelable) matchLine);
        intent.putExtra("extra_service_area", serviceAreas);
        intent.putExtra("key_operation", checkOperation);
        context.startActivity(intent);
    }

    /**
     * Removes the earlier route lines first, so redrawing never stacks them. It adds one 14dp
     * textured line at z-index 0 and keeps it for later removal. It does nothing when the route
     * has no points or the map is null.
     */
    private void addPolyline() {
        clearPolylines();

        List<LatLng> polyline = mMatchLine.getPolyline();
        if (polyline != null && !polyline.isEmpty()) {
            PolylineOptions options = new PolylineOptions();
            options.setCustomTexture(bitmapGreen);
            options.addAll(polyline);
            options.zIndex(0);
            options.width(AndroidUtils.dp2px(App.Instance(), 14));

            if (mAMap != null) {
                Polyline polylineOnMap = mAMap.addPolyline(options);
                mPolylines.add(polylineOnMap);
            }
        }
    }

    /**
     * Removes every line this screen drew from the map, then empties the list.
     */
    private void clearPolylines() {
        if (mPolylines.size() > 0) {
            for (Polyline polyline : mPolylines) {
                polyline.remove();
            }
            mPolylines.clear();
        }
    }

    /**
     * Turns a station into a waypoint body and appends it to mCondition.trackList.
     * toOriginalStationState empties that list again.
     */
    private void addToTrackList(Station station) {
        PassWayBody body = new PassWayBody();
        body.lat = station.lat;
        body.lng = station.lng;
        body.name = station.stationName;
        body.stationId = station.stationId;
        mCondition.trackList.add(body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.apply(this);
        ToolBarUtils.requestStatusBarLight(this, true);
        // The map view must get the saved state in onCreate so it can restore itself.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Runs on every resume, so the operation check, the end-station check and the price
        // refresh repeat after returning from any other screen.
        mPresenter.checkOperation(mMatch.onStation.lat, mMatch.onStation.lng);
        // After a WeChat app payment the user comes back here. If processPay has not yet cleared
        // the flag, the order is confirmed from this point.
        if (isLaunchWX) {
            isLaunchWX = false;
            showProcessDialog();
            mPresenter.confirm(mCondition);
        }
        LogUtils.d("isShowingGuide", "********* isShowingGuide = " + isShowingGuide);
        if (isShowingGuide && mCheckOperation != null) {
            isShowingGuide = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected String getPageTitle() {
        return "确认行程";
    }

    @Override
    protected void onDestroy() {
        // Uploads the quit event first. The map is then destroyed and nulled and the route texture
        // recycled, all before super.onDestroy.
        BuriedConfirmTrip.upLoadQuitPage(this);
        remove();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap = null;

        if (bitmapGreen != null) {
            bitmapGreen.recycle();
            bitmapGreen = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        executeFinish();
        super.onBackPressed();
    }

    @Override
    protected BookingConfirmContract.IConfirmViewPresenter initPresenter() {
        return new BookingConfirmPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_booking_activity_confirm;
    }

    /**
     * Steps run in order. Intent extras are read before mMatch is used. The map is fetched before
     * toOriginalStationState, because that call draws markers and the route on mAMap. The
     * condition is filled from the match before any request is sent.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mConfirmView.initView(this, this);
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mCity = App.getInstance().getOperationCity();
        mMatch = (Match) getIntent().getSerializableExtra("data");
        mMatchLine = getIntent().getParcelableExtra("KEY_BookingMatchLine");
        mServiceAreas = (List<ServiceArea>) getIntent().getSerializableExtra("extra_service_area");
        mCheckOperation = (CheckOperation) getIntent().getSerializableExtra("key_operation");
        isShowingGuide = false;
        if (mMapView != null) {
            mAMap = mMapView.getMap();
            initMap(mMapView);
        }
        // Forced to appointment (2) whatever the intent carried. setOrderType can still change it
        // later.
        mMatch.orderType = 2;
        // Only the display is floored at 1: 0 shows 1, 3 shows 3. mCondition.passengerNum keeps
        // the raw value until queryCarPool turns 0 into 1.
        mConfirmView.setPassengerTv(mMatch.passengerNum > 1 ? mMatch.passengerNum : 1);
        mCondition.orderAppointment = mMatch.orderType;
        mCondition.requestId = mMatch.requestId;
        mCondition.passengerNum = mMatch.passengerNum;
        mCondition.estimateArrivalLevel = mMatch.estimateArrivalLevel;
        mCondition.rideType = mCarType + "";
        mCondition.startLat = mMatch.onStation.lat;
        mCondition.startLng = mMatch.onStation.lng;
        mCondition.endLat = mMatch.offStation.lat;
        mCondition.endLng = mMatch.offStation.lng;

        mCondition.startLat1 = mMatch.onStation.lat;
        mCondition.startLng1 = mMatch.onStation.lng;
        mCondition.sysStartLat = mMatch.onStation.lat;
        mCondition.sysStartLng = mMatch.onStation.lng;
        mCondition.sysEndLat = mMatch.offStation.lat;
        mCondition.sysEndLng = mMatch.offStation.lng;

        mCondition.adultNum = mMatch.adultNum;
        mCondition.childrenNum = mMatch.childNum;

        mCondition.startStationId = mMatch.onStation.stationId;
        mCondition.endStationId = mMatch.offStation.stationId;
        mTicket = new Ticket();
        mTicket.rematchType = 2;
        toOriginalStationState();
        // mCondition.station is the same object as mMatch.onStation, so setting ORIGINAL on the
        // next line marks the match's boarding station too.
        mCondition.station = mMatch.onStation;
        mCondition.station.operationEnum = StationOperationEnum.ORIGINAL;

        drawServiceArea(mServiceAreas);
        location();
        mConfirmView.setBusinessType(mCarType);
        BuriedConfirmTrip.upLoadStartPage(this, 2);
        // getParam returns an Object, and toString() makes it a String. A missing key gives "".
        mBookingStartTime = SharedPreferenceUtils.getParam(this, "BookingStartTime", "").toString();
        mBookingEndTime = SharedPreferenceUtils.getParam(this, "BookingEndTime", "").toString();
        // The shown time is the formatted day of the start time joined directly to the match's
        // arriveStartTime.
        mConfirmView.setAppointTimeView(TimeUtil.getFormatDay(mBookingStartTime) + mMatch.arriveStartTime);
        // Only non-empty preference values replace the window fields set so far.
        if (!TextUtils.isEmpty(mBookingStartTime)) {
            mCondition.chooseEarliestTime = mBookingStartTime;
        }
        if (!TextUtils.isEmpty(mBookingEndTime)) {
            mCondition.chooseLatestTime = mBookingEndTime;
        }
    }

    @OnClick(R.id.smallbus_return_img)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.smallbus_return_img:
                finish();
                break;
        }
    }

    /**
     * Request code 1005 is the one used by toLogin and matchCar, so a successful login re-queries
     * the price. An OK result for 1000 closes this screen with a fade.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 1005) {
            queryCarPool();
        }
        if (RESULT_OK == resultCode && requestCode == 1000) {
            finish();
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Shows the open-GPS dialog and returns false when location services are off. matchCar stops
     * at that point.
     */
    public boolean isLocationEnable() {
        if (SystemUtil.isLocationEnable(this)) {
            return true;
        } else {
            showOpenGpsDialog();
            return false;
        }
    }

    /**
     * Fits the camera to both stations and every route point. Left and right padding are a fifth
     * of the screen width, top padding a sixth of the height, and bottom padding the height
     * divided by 1.8. On a 1080x1920 screen that is 216, 216, 320 and 1066 px; the cast truncates
     * 1066.67.
     */
    @Override
    public void location() {
        if (mMatch.onStation != null && mMatch.offStation != null) {
            //设置显示的地图区域大小
            LatLngBounds.Builder builder = LatLngBounds.builder();
            builder.include(new com.amap.api.maps.model.LatLng(mMatch.onStation.lat, mMatch.onStation.lng));
            builder.include(new com.amap.api.maps.model.LatLng(mMatch.offStation.lat, mMatch.offStation.lng));
            if (mMatchLine != null && mMatchLine.getPolyline() != null) {
                for (com.amap.api.maps.model.LatLng bounds : mMatchLine.getPolyline()) {
                    builder.include(bounds);
                }
            }

            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                    AndroidUtils.getScreenWidth(App.Instance()) / 5,
                    AndroidUtils.getScreenWidth(App.Instance()) / 5,
                    AndroidUtils.getScreenHeight(App.Instance()) / 6,
                    (int) (AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));
        }
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        switch (event.getType()) {
            // The WeChat payment result arrives as an event bus message and is handled on the UI
            // thread, because processPay shows toasts and dialogs.
            case EventType.TYPE_CHARGING_WECHAT_PAY:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseResp extra = (BaseResp) event.getExtra();
                        processPay(extra);
                    }
                });
                break;
            case EventType.TYPE_SELECT_COUPON:
                // A coupon chosen on the coupon screen comes back here; a null extra means no
                // coupon.
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        ShuttleCoupon extra = (ShuttleCoupon) event.getExtra();
                        setCoupon(extra);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sends the pay-click tracking data: station names, "lng,lat" strings, whether a coupon id
     * above 0 is set, whether this is an appointment, and the fixed and final prices. It then
     * rewrites the start and end fields from mMatch, because offStation may have been swapped.
     * Finally it sets station type 1, the city and orderType (mCarType - 1), and calls matchCar.
     */
    private void confirmOK() {
        double totalMoney = mConfirmBusPriceBean.getSysStationPrice().getFinalPrice();
        double unitPrice = mConfirmBusPriceBean.getSysStationPrice().getFixedPrice();
        String onstationName = mMatch.onStation.stationName;
        String onstationLngLat = mMatch.onStation.lng + "," + mMatch.onStation.lat;
        String offStationName = mMatch.offStation.stationName;
        String offstationLngLat = mMatch.offStation.lng + "," + mMatch.offStation.lat;
        BuriedConfirmTrip.upLoadPayClick(onstationName, onstationLngLat, offStationName, offstationLngLat, 0,
                mCondition.passengerNum, mCondition.userCouponId > 0, mMatch.orderType == 2,
                unitPrice, totalMoney);
        mCondition.endLat = mMatch.offStation.lat;
        mCondition.endLng = mMatch.offStation.lng;
        mCondition.endName = mMatch.offStation.stationName;
        mCondition.endStationId = mMatch.offStation.stationId;
        mCondition.endStationType = 1;

        mCondition.startLat = mMatch.onStation.lat;
        mCondition.startLng = mMatch.onStation.lng;
        mCondition.startStationId = mMatch.onStation.stationId;
        mCondition.startName = mMatch.onStation.stationName;
        mCondition.startStationType = 1;
        mCondition.cityId = mCity.cityId;
        mCondition.orderType = mCarType - 1;
        //预约单
        if (mBookingStartTime != null && !mBookingStartTime.isEmpty() && mBookingEndTime != null && !mBookingEndTime.isEmpty()) {
            mCondition.chooseEarliestTime = mBookingStartTime;
            mCondition.chooseLatestTime = mBookingEndTime;
            mCondition.orderAppointment = 2;
        } else {
            mCondition.chooseEarliestTime = null;
            mCondition.chooseLatestTime = null;
            mCondition.orderAppointment = 1;
        }
        // The result code from the match is passed back to the server with the order.
        mCondition.resultCode = mMatch.resultCode;
        showProcessDialog();
        mPresenter.matchCar(mCondition);
    }

    /**
     * errCode follows the WeChat SDK: 0 means paid, so the order is confirmed; -2 means the user
     * cancelled; any other code is shown in the failure toast.
     */
    private void processPay(BaseResp extra) {
        // If this event is handled before onResume, clearing the flag leaves the confirm to this
        // method alone.
        isLaunchWX = false;
        switch (extra.errCode) {
            case 0:
                ToastUtils.showToastCenter(this, "支付成功");
                showProcessDialog();
                mPresenter.confirm(mCondition);
                break;
            case -2:
                ToastUtils.showToastCenter(this, "支付取消");
                break;
            default:
                ToastUtils.showToastCenter(this, "支付失败" + extra.errCode);
                break;
        }
    }

    @Override
    public OperationCity getCity() {
        return mCity;
    }

    /**
     * Asks for passengers only when the user is logged in and face or NFC checking is on. The QR
     * code flag plays no part here.
     */
    private void queryPassenger() {
        if (!Actions.isLogin()) {
            return;
        }
        // A null flag counts as off; only the value 1 turns a check on.
        boolean openService = (mCheckOperation.checkFace != null && mCheckOperation.checkFace == 1)
                || (mCheckOperation.checkIcNfc != null && mCheckOperation.checkIcNfc == 1) ? true : false;
        if (!openService) {
            return;
        }
        mPresenter.queryPassenger();
    }

    /**
     * The single "去看看" button queries the orders in progress. onInProgressOrderSucess then routes
     * on the result.
     */
    private void dialogProgress(String errInfo) {
        CenterDialog.create(this, "提示", errInfo, null, null, "去看看", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                dialog.dismiss();
                showProcessDialog();
                mPresenter.queryInProgressOrders();
            }
        }).show();
    }


    /**
     * Copies the chosen time window into the confirmed ticket before opening the appointment
     * screen. This screen then closes with a fade.
     */
    private void quitCommit(Ticket ticket) {
        LogUtils.d("quitCommit", "quitCommit ----- " + ticket.orderAppointment);
        ticket.chooseEarliestTime = mCondition.chooseEarliestTime;
        ticket.chooseLatestTime = mCondition.chooseLatestTime;
        SmallBusBookingAppointActivity.launch(this, ticket);
        finish();
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    @Override
    public MatchCondition getMatchCondition() {
        return mCondition;
    }

    /**
     * With exactly one order in progress, it opens that order's screen from the ticket id alone.
     * With two, it posts finish and trip-select events and closes. Any other count does nothing.
     */
    @Override
    public void onInProgressOrderSucess(InProgressOrder inProgressOrder) {
        dismissProcessDialog();
        if (inProgressOrder == null) {
            return;
        }
        switch (inProgressOrder.inProgressOrderNum) {
            case 1:
                Ticket ticket = new Ticket();
                ticket.ticketId = inProgressOrder.ticketId;
                // Immediate orders (1) go to the route screen. Appointment orders (2) are split by
                // the first ticket's order type and by order status 1. If the ticket list is
                // empty, nothing opens.
                if (inProgressOrder.orderAppointment == 1) {
                    SmallBusRouteActivity.launch(this, ticket.ticketId, false, 0);
                } else if (inProgressOrder.orderAppointment == 2) {
                    if (inProgressOrder.ticketList != null && !inProgressOrder.ticketList.isEmpty()) {
                        InProgressOrderTicket inProgressOrderTicket = inProgressOrder.ticketList.get(0);
                        //拼车
                        if (inProgressOrderTicket.orderType == 0) {
                            if (inProgressOrder.orderStatus == 1) {
                                SmallBusBookingAppointActivity.launch(this, ticket);
                            } else {
                                BookingRouteActivity.launch(this, ticket.ticketId, false, 0);
                            }
                        } else {
                            if (inProgressOrder.orderStatus == 1) {
                                SmallBusAppointActivity.launch(this, ticket);
                            } else {
                                SmallBusRouteActivity.launch(this, ticket.ticketId, false, 0);
                            }
                        }
                    }
                }
                break;
            case 2:
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ACTIVITY_FINISH));
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_TRIP_SELECT));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the new adult, child and total counts and drops any chosen coupon (id 0). The price
     * is then queried again for the new count.
     */
    @Override
    public void changePeopleNums(PeopleCount peopleCount) {
        mCondition.passengerNum = peopleCount.getTotalCount();
        mCondition.adultNum = peopleCount.adultCount;
        mCondition.childrenNum = peopleCount.childCount;
        mCondition.userCouponId = 0;
        queryCarPool();
    }

    @Override
    public void onStationClick(Station station) {

    }

    @Override
    public void toLogin() {
        LoginActivity.launch4Login(this, 1005);
    }

    @Override
    public void showMatchCarFailed(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    /**
     * Code 1 means a car was matched; the request and ticket ids are kept for confirm. A zero
     * price or payment type 0 confirms at once. The swithH5Pay flag opens the web pay dialog; any
     * other case starts WeChat app payment. Other codes open the failure screen, the real-name
     * screen or the in-progress dialog, or show the server tips.
     */
    @Override
    public void showMatchCarSuccess(CallBusRes callBusRes) {
        dismissProcessDialog();
        if (callBusRes.getCode() == 1) {
            mCondition.requestId = callBusRes.getRequestId();
            mCondition.ticketId = callBusRes.getTicketId();
            if (mConfirmBusPriceBean == null) {
                ToastUtils.showToastCenter(this, "价格获取异常");
                return;
            }

            if (callBusRes.getTicketPrice() == 0) {
                showProcessDialog();
                mPresenter.confirm(mCondition);
            } else if (callBusRes.swithH5Pay) {
                PayTicketOrder order = new PayTicketOrder();
                order.bizType = callBusRes.bizType;
                order.cityId = callBusRes.cityId;
                order.companyId = String.valueOf(callBusRes.companyId);
                order.orderId = callBusRes.orderId;
                order.orderNo = callBusRes.orderNo;
                order.payCenterSign = callBusRes.payCenterSign;
                order.appId = "YOUR_WECHAT_APP_ID";
                // Converts yuan to the smallest unit through BigDecimal. For example, 12.5 becomes
                // 1250. longValue drops any fraction beyond that, so 12.345 becomes 1234.
                order.totalAmount = BigDecimal.valueOf(callBusRes.getTicketPrice()).multiply(BigDecimal.valueOf(100)).longValue();
                order.body = callBusRes.body;
                PayH5WebDialog payH5WebDialog = new PayH5WebDialog(this, order);
                // A one-element array lets the anonymous listeners change it. onPaySuccess and
                // onDismiss share it, so this dialog triggers confirm at most once.
                final boolean[] h5Confirmed = {false};
                payH5WebDialog.setOnPayResultListener(new OnPayResultListener() {
                    @Override
                    public void onPayFailed(int payType, String error) {
                        //失败
                        Log.d("BookingPay", "onPayFailed: " + error);
                        PayTypeEnum.TYPE_WECHAT.getType();
                    }

                    @Override
                    public void onPaySuccess(int payType, int payedStatus) {
                        Log.d("BookingPay", "onPaySuccess: a");
                        //wx需要验证
                        if (payType != PayTypeEnum.TYPE_WECHAT.getType()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!h5Confirmed[0]) {
                                        h5Confirmed[0] = true;
                                        showProcessDialog();
                                        mPresenter.confirm(mCondition);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onPayType(int type) {
                        if (type == PayTypeEnum.TYPE_ALIPAY.getType()) {
                            isLaunchWX = false;
                        } else if (type == PayTypeEnum.TYPE_WECHAT.getType()) {
                            isLaunchWX = true;
                        } else {
                            isLaunchWX = false;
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
                        // Dismissing the H5 pay dialog confirms the order unless WeChat was picked
                        // inside it or the order was already confirmed on pay success. With WeChat,
                        // confirmation is left to the WeChat return path.
                        // The flag is cleared on every dismiss.
                        if (!isLaunchWX && !h5Confirmed[0]) {
                            h5Confirmed[0] = true;
                            showProcessDialog();
                            mPresenter.confirm(mCondition);
                        }
                        isLaunchWX = false;
                    }
                });
                payH5WebDialog.show();
            } else if (callBusRes.getPaymentType() == 0) {
                showProcessDialog();
                mPresenter.confirm(mCondition);
            } else {
                weakUpWxPay(callBusRes);
            }
        } else if (callBusRes.getCode() == 10078) {
            MatchingFailureActivity.launch(this, callBusRes);
        } else if (callBusRes.getCode() == 10079) {
            MatchingFailureActivity.launch(this, callBusRes);
        } else if (callBusRes.getCode() == 500003) {
            ToastUtils.showToastCenter(this, callBusRes.getTips());
        } else if (callBusRes.getCode() == 10092) {
            SmallBusAuthRealNameActivity.launch(this);
        } else if (callBusRes.getCode() == 500021) {
            dialogProgress(callBusRes.getTips());
        } else if (callBusRes.getCode() == 300015) {
            dialogProgress(callBusRes.getTips());
        } else if (callBusRes.getCode() == 300016) {
            dialogProgress(callBusRes.getTips());
        } else if (callBusRes.getCode() == 10096) {
            showNoCancelDialog(callBusRes.getErrInfo(), callBusRes.getTips());
        } else if (callBusRes.getCode() == 10097) {//用户账户异常
            AccountAbnormalDialog.show(this);
        } else {
            ToastUtils.showToastCenter(this, callBusRes.getTips());
        }
    }

    /**
     * errInfo is parsed as JSON for the user's cancel count. Every "N次" in the tips is then
     * wrapped in a blue font tag. For example, a count of 3 turns "3次" into "<font
     * color=#1B6FFF>3次</font>".
     */
    private void showNoCancelDialog(String cancelInfo, String tips) {
        CancelOrderBean canOrderNum = App.getAppGson().fromJson(cancelInfo, CancelOrderBean.class);
        String tipsInfo = tips.replace(canOrderNum.userCancelNum + "次", "<font color=#1B6FFF>" + canOrderNum.userCancelNum + "次" + "</font>");
        DialogUitls.showCancemDialog(this, tipsInfo, R.drawable.bg_top_cancel_green, true, null);
    }

    /**
     * Marks the price as failed on the view, so the panel shows the failed state instead of an old
     * price.
     */
    @Override
    public void showQueryCarPoolFailed(String error) {
        dismissProcessDialog();
        mConfirmView.getPriceFial(true);
        ToastUtils.showToastCenter(this, error);
    }

    /**
     * Stores the price for later use by showMatchCarSuccess, selectCoupon and confirmOK, then
     * draws it.
     */
    @Override
    public void showQueryCarPoolSuccess(ConfirmBusPriceBean res) {
        dismissProcessDialog();
        mConfirmView.getPriceFial(false);
        mConfirmBusPriceBean = res;
        mConfirmView.initPrice(res);
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToastCenter(this, error);
        }
    }

    /**
     * Starts from null each time. When more than one passenger has isSelf 1, the last one wins. An
     * empty or null list leaves it null.
     */
    @Override
    public void showPassengerSuccess(List<ShuttlePassenger> passengers) {
        mCurPassenger = null;
        if (passengers == null || passengers.size() == 0) {
            return;
        }
        for (ShuttlePassenger passenger : passengers) {
            if (passenger.isSelf != null && passenger.isSelf == 1) {
                mCurPassenger = passenger;
            }
        }
    }

    @Override
    public void onClickOffStation() {
        finish();
    }

    /**
     * Only the current position is stored; the camera is not moved.
     */
    @Override
    public void onMyLocationChange(Location location) {
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void setIsOnStation(boolean isOnStation) {
        this.isOnStation = isOnStation;
    }

    @Override
    public int getCarType() {
        return mCarType;
    }

    /**
     * Checks run in order: location services, then login (code 1005, which re-queries the price on
     * return), then the verification prompt.
     */
    @Override
    public void matchCar() {
        if (!isLocationEnable()) {
            return;
        }

        if (!Actions.isLogin()) {
            LoginActivity.launch4Login(this, 1005);
            return;
        }
        showWarritDialog();
    }

    /**
     * Checking is on when the face, NFC or QR flag equals 1. With none on, or with an earlier
     * prompt that was closed without tapping a button, it goes straight to confirmOK.
     */
    private void showWarritDialog() {
        boolean enableFv = (mCheckOperation.checkFace != null && mCheckOperation.checkFace == 1)
                || (mCheckOperation.checkIcNfc != null && mCheckOperation.checkIcNfc == 1)
                || (mCheckOperation.checkPassengerQrCode != null && mCheckOperation.checkPassengerQrCode == 1) ? true : false;
        if (!enableFv || (mDialogs != null && !mDialogs.isShowing())) {
            confirmOK();
            return;
        }
        // The first missing item wins. No self passenger gives 1 even with face checking on. Only
        // QR checking, or all data present, gives 0 and a direct confirm.
        int verifyType = 0;//1：未填写实名信息 2：未录入人脸 3：未录入IC卡
        if (mCurPassenger == null) {
            verifyType = 1;
        } else if (mCheckOperation.checkFace != null && mCheckOperation.checkFace == 1 && TextUtils.isEmpty(mCurPassenger.faceImgUrl)) {
            verifyType = 2;
        } else if (mCheckOperation.checkIcNfc != null && mCheckOperation.checkIcNfc == 1 && TextUtils.isEmpty(mCurPassenger.nfcCard)) {
            verifyType = 3;
        }
        String warmTip = "";
        switch (verifyType) {
            case 0:
                break;
            case 1:
                warmTip = "请前往实名乘车页面添加本人信息";
                break;
            case 2:
                warmTip = "支持人脸验票，是否上传人脸图片";
                break;
            case 3:
                warmTip = "支持IC卡验票，是否上传IC卡";
                break;
            default:
                break;
        }
        if (verifyType > 0) {
            mDialogs = new Dialogs();
            // One button clears mDialogs and goes on to confirmOK; the other clears it and opens
            // the usual-info screen. Both clear it, so the next tap builds a fresh prompt.
            mDialogs.showCommonDialog(this, "温馨提示", new SpanUtils(this).append(warmTip).create(), "是", "否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogs = null;
                    confirmOK();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogs = null;
                    UsualInfoActivity.launch(BookingConfirmActivity.this, 1, false);
                }
            });
        } else {
            confirmOK();
        }
    }

    /**
     * Passes request id, passenger count, city, stations, current coupon and the fixed price to
     * the coupon screen. The result comes back through the TYPE_SELECT_COUPON event. bizType is
     * set on the condition even when the missing price stops the call.
     */
    @Override
    public void selectCoupon() {
        mCondition.bizType = BizTypeEnum.SMALL_BUS.getType();
        Match match = new Match();
        match.requestId = mCondition.requestId;
        match.passengerNum = mCondition.passengerNum;
        match.bizType = BizTypeEnum.SMALL_BUS.getType();
        match.cityId = mCondition.cityId;
        match.isV2 = true;
        if (mConfirmBusPriceBean == null) {
            ToastUtils.showToastCenter(this, "价格获取失败");
            return;
        }
        match.ticketPrice = mConfirmBusPriceBean.getSysStationPrice().getFixedPrice();
        match.userCouponId = mCondition.userCouponId;
        match.onStation = mMatch.onStation;
        match.offStation = mMatch.offStation;
        UserSelectCouponActivity.launch(this, match, mCarType - 1);
    }

    @Override
    public void setUserHadSelected(boolean hadSelected) {
        userHadSelected = hadSelected;
    }

    public MatchCondition getCondition() {
        return mCondition;
    }

    /**
     * A chosen coupon goes through queryCarPool, which shows progress and refreshes the station
     * fields. A null coupon resets the id to 0 and queries the presenter directly with the fields
     * as they are.
     */
    private void setCoupon(ShuttleCoupon extra) {
        if (extra != null) {
            mCondition.userCouponId = extra.userCouponId;
            userHadSelected = true;
            queryCarPool();
        } else {
            mCondition.userCouponId = 0;
            mPresenter.queryCarPool(mCondition);
        }
    }

    /**
     * Marks the boarding station as up and the alighting station as not. It resets start and end
     * coordinates and redraws markers and the route. It clears any waypoints and moves the camera
     * to the trip again. initData calls it, and so does the swap to a nearby alighting station.
     */
    @Override
    public void toOriginalStationState() {
        mMatch.onStation.isUp = true;
        mMatch.offStation.isUp = false;

        mCondition.startLat = mMatch.onStation.lat;
        mCondition.startLng = mMatch.onStation.lng;

        mCondition.endLat = mMatch.offStation.lat;
        mCondition.endLng = mMatch.offStation.lng;

        mCondition.startLat1 = mMatch.onStation.lat;
        mCondition.startLng1 = mMatch.onStation.lng;

        addBookingConfirmOnOffMarkersWithMsg(mMatch.onStation, mMatch.offStation, mMatch.startStation, mMatch.endStation);
        addPolyline();

        mCondition.tracks = "";
        if (mCondition.trackList != null) {
            mCondition.trackList.clear();
        }


        //重新定位
        location();
    }

    /**
     * Keeps the match and the request in step. confirmOK later overrides orderAppointment from the
     * booking window.
     */
    @Override
    public void setOrderType(int orderType) {
        mMatch.orderType = orderType;
        mCondition.orderAppointment = orderType;
    }

    public void showCallBusTipsDialog() {
        CenterDialog.createCancelable(this, true, "提示", "距上次取消订单不足10分钟，暂不可叫车哦", null, null, "知道了", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Every path, including a null result and onCheckOperationFail, ends in judgeEndStation, so
     * the price is always queried after a resume. Only the listed fields are merged into an
     * existing mCheckOperation. The appointment times and the QR flag from earlier sources are
     * therefore kept.
     */
    @Override
    public void onCheckOperationSuccess(CheckOperation operation) {
        if (operation == null) {
            showProcessDialog();
            mPresenter.judgeEndStation(mCondition);
            return;
        }
        operation.duringOperationTime = true;
        if (mCheckOperation == null) {
            mCheckOperation = operation;
        } else {
            mCheckOperation.specialGoNow = operation.specialGoNow;
            mCheckOperation.carpoolGoNow = operation.carpoolGoNow;
            mCheckOperation.carpoolPoiStation = operation.carpoolPoiStation;
            mCheckOperation.carpoolDefaultGoNow = operation.carpoolDefaultGoNow;
            mCheckOperation.specialDefaultGoNow = operation.specialDefaultGoNow;
            mCheckOperation.specialPoiStation = operation.specialPoiStation;
            mCheckOperation.checkFace = operation.checkFace;
            mCheckOperation.checkIcNfc = operation.checkIcNfc;
        }
        queryPassenger();
        LogUtils.d("showCheckOperationSuccess", "carpoolPoiStation = " + operation.specialPoiStation + "  carpoolPoiStation = " + operation.carpoolPoiStation);
        showProcessDialog();
        mPresenter.judgeEndStation(mCondition);
    }

    @Override
    public void onCheckOperationFail() {
        showProcessDialog();
        mPresenter.judgeEndStation(mCondition);
    }

    /**
     * Enables confirmation and queries the price. The guide dialog shows only once on this device:
     * the stored flag defaults to true and is written false when the guide first opens.
     */
    public void onJudgeEndStationSuccess(Station onStation, Station offStation, int stationOperation) {
        mConfirmView.setConfirmOk();
        queryCarPool();
        if (DBUtils.read("is_guide_show_confirm", true) && !isShowingGuide) {
            isShowingGuide = true;
            DBUtils.write("is_guide_show_confirm", false);
            GuideConfirmDialog.launch(this);
        }
    }

    /**
     * Creates mCheckOperation if needed and fills in only the operation and appointment time
     * fields.
     */
    @Override
    public void onJudgeSupportAppointmentSuccess(ApiConfirmResult result) {
        if (mCheckOperation == null) {
            mCheckOperation = new CheckOperation();
        }
        mCheckOperation.startOperationTime = result.startTime;
        mCheckOperation.appointmentEarliestTime = result.appointmentEarliestTime;
        mCheckOperation.endOperationTime = result.endTime;
        mCheckOperation.appointmentDay = result.appointmentDay;
    }

    /**
     * Result code 8 with a nearby station keeps the requested station as endStation and uses the
     * nearby one as the alighting station. The trip is then redrawn. Any other result, or code 8
     * without a station, goes to the view as an error.
     */
    @Override
    public void onJudgeEndStationError(ApiConfirmResult result, int stationOperation) {
        dismissProcessDialog();
        if (result != null && result.resultCode == 8) {
            // 8：改用返回的附近站点作为下车站
            if (result.nearStationRes != null) {
                mMatch.endStation = mMatch.offStation;
                mMatch.offStation = result.nearStationRes;
                toOriginalStationState();
            } else {
                mConfirmView.setConfirmError(result);
            }
        } else {
            if (result != null) {
                result.isFromBugAgain = false;
            }
            mConfirmView.setConfirmError(result);
        }
    }

    /**
     * Ticket status 1 means confirmed and moves on to the appointment screen. Any other status
     * shows "支付失败" (payment failed), and a null ticket shows "支付取消" (payment cancelled).
     */
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (ticket != null) {
            if (ticket.ticketStatus == 1) {
                quitCommit(ticket);
            } else {
                ToastUtils.showToastCenter(this, "支付失败");
            }
        } else {
            ToastUtils.showToastCenter(this, "支付取消");
        }
    }

    @Override
    public void showConfirmFailure(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    protected void executeFinish() {
        super.executeFinish();
    }

    /**
     * The WeChat support level is compared with a fixed minimum. The flag is set before sendReq so
     * that onResume confirms after the user returns. Without support, the installed-package check
     * picks between "version not supported" and "not installed".
     */
    private void weakUpWxPay(CallBusRes callBusRes) {
        // 是否支持微信支付
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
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
            if (AndroidUtils.isAppInstalled(this, "com.tencent.mm")) {
                ToastUtils.showToastCenter(BookingConfirmActivity.this, "当前微信版本不支持");
            } else {
                ToastUtils.showToastCenter(BookingConfirmActivity.this, "您未安装微信");
            }
        }
    }

    /**
     * Copies station ids and coordinates from mMatch again, because the alighting station may have
     * been swapped since the last call. A passenger count of 0 becomes 1. City and tab position
     * are refreshed before the price request.
     */
    public void queryCarPool() {
        showProcessDialog();
        mCondition.startStationId = mMatch.onStation.stationId;
        mCondition.endStationId = mMatch.offStation.stationId;
        mCondition.startStationType = 1;
        mCondition.endStationType = 1;

        mCondition.sysStartLat = mMatch.onStation.lat;
        mCondition.sysStartLng = mMatch.onStation.lng;
        mCondition.sysEndLat = mMatch.offStation.lat;
        mCondition.sysEndLng = mMatch.offStation.lng;

        mCondition.startLat = mMatch.onStation.lat;
        mCondition.startLng = mMatch.onStation.lng;
        mCondition.endLat = mMatch.offStation.lat;
        mCondition.endLng = mMatch.offStation.lng;

        mCondition.passengerNum = mCondition.passengerNum == 0 ? 1 : mCondition.passengerNum;
        mCondition.cityId = mCity.cityId;
        mCondition.tabPosition = mCarType;

        mPresenter.queryCarPool(mCondition);
    }
}
