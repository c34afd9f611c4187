/*
 * Shows one small-bus ticket's trip on an AMap map and keeps the map current as the ticket moves
 * from matching to waiting, bus arrival, riding and a finished state. The presenter polls the
 * ticket by id. Every result passes through showTicketSuccess into setTicketData, which switches
 * on rideStatus to place markers, start countdowns and request bus positions and route lines.
 * Route results in doProcessRoute fill insertList, movePoints and timeList, which rungDrawaPoint
 * consumes step by step on a main-looper handler while the car marker moves. EventBus events,
 * activity results and onResume re-query the ticket, and isFinish stops most of these paths once
 * the ticket reaches a terminal status. Adding passengers to the ticket, paying for them, and the
 * cancellation notice dialog are also driven from here.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.buried.BuriedSmallBusAppoint;
import net.welnobex.ydbus.buried.BuriedTrip;
import net.welnobex.ydbus.dialog.CarNavigationDialog;
import net.welnobex.ydbus.dialog.SmallbusTripDialog;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.AppRouteLocationActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.ArrivalRemind;
import net.welnobex.ydbus.module.carpool.bean.localbean.ArrivalStation;
import net.welnobex.ydbus.module.carpool.bean.localbean.LineRoute;
import net.welnobex.ydbus.module.carpool.bean.localbean.OperationStation;
import net.welnobex.ydbus.module.carpool.bean.localbean.PushNotification;
import net.welnobex.ydbus.module.carpool.bean.localbean.RouteNode;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.BuyTipInfoBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.FeeDetail;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.dialog.AccountAbnormalDialog;
import net.welnobex.ydbus.module.carpool.dialog.GuideTicketDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.custom.SmallBusServiceDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.ShareTypeEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.AddTicketPassengerDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.MatchingView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.NewTicketView;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.CancelOrderActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.RefundResultActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.RematchingFailureActivity;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.carpool.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayTypeEnum;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.network.body.order.AddPassengerBody;
import net.welnobex.ydbus.utils.BroadcastUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter results arrive through the contract's show, on and do callbacks below. Of the
 * RouteSearch listener methods, only the drive result does any work: it feeds the car-marker move.
 */
public class SmallBusRouteActivity extends AppRouteLocationActivity<SmallBusRouteContract.ISmallBusRouteView,
        SmallBusRouteContract.ISmallBusRoutePresenter> implements SmallBusRouteContract.ISmallBusRouteView,
        RouteSearch.OnRouteSearchListener {

    /**
     * Pixel values converted from dp through the application context when the activity is
     * constructed. PADDING_15 and PADDING_12 pad the text inside the boarding-station bubble
     * markers.
     */
    public final int PADDING_15 = AndroidUtils.dp2px(App.Instance(), 15);
    public final int PADDING_18 = AndroidUtils.dp2px(App.Instance(), 18);
    public final int PADDING_12 = AndroidUtils.dp2px(App.Instance(), 12);
    public final int PADDING_14 = AndroidUtils.dp2px(App.Instance(), 14);

    public final int PADDING_10 = AndroidUtils.dp2px(App.Instance(), 10);
    /**
     * ButterKnife-bound views. mAddTicketLy is the add-passenger entry, which setTicketData shows
     * only in the arrived and riding states for qualifying orders.
     */
    @BindView(R.id.add_ticket_ly)
    View mAddTicketLy;
    @BindView(R.id.layout_ticket)
    NewTicketView mTicketView;
    @BindView(R.id.addticket_img)
    ImageView mAddTicketImg;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.matching_view)
    MatchingView mMatchingView;
    @BindView(R.id.warning_ly)
    View mWarningLy;

    @BindView(R.id.warning_icon)
    ImageView mWarningImg;
    @BindView(R.id.home_warning_msg)
    TextView mWarningTv;
    /**
     * Shared request object handed to the presenter, the matching view and the ticket view. Before
     * presenter calls, this activity writes into it the ticket id, the city, the user's position,
     * the current ticket, the countdown type and time, and the appraisal fields.
     */
    public SmallBusRouteCondition mCondition = new SmallBusRouteCondition();
    public ShareTypeEnum mShareType;
    private Ticket mTicket;
    private Bus mBus;
    /**
     * Lets matchingView build the matching screen only once. It is cleared after setup and set
     * back to true in onDestroy.
     */
    boolean isFirstMatch = true;
    private boolean isFirstLocation = true;
    /**
     * Reset to true on every onResume, so setTicketData runs its start-page upload, the drop-off
     * camera move and the operation check once after each resume.
     */
    private boolean isFirstLoad = true;
    /**
     * One-shot guard for setWaitView's camera fit. Once cleared it is never set again in this
     * activity, so the wait view is framed only once.
     */
    private boolean mIsLatlngBounds = true;
    /**
     * One-shot guard for setRouteView's camera fit and its drop-off label; cleared on first use.
     */
    private boolean mIsOperationBound = true;
    /**
     * Stays true until the first valid fix in onLocationChanged. setWaitView and setRouteView do
     * nothing while it is true, so the camera fits wait for the user's position.
     */
    private boolean isFirstOnLocationChanged = true;
    private boolean isFromPersonelCenter = false;
    private LatLng mCurLatLng;
    /**
     * Set when the ticket reaches a terminal rideStatus or the rematching failure path runs.
     * Afterwards showTicketSuccess, setTicketData, showBusLocation, doQueryTicketById and
     * processRouteUpdate return early. Only request code 101 in onActivityResult and a successful
     * appraisal clear it, and both then re-query the ticket.
     */
    private boolean isFinish = false;
    /**
     * True while a guide or navigation dialog is in front. While it is set, checkPushDialog only
     * records isWillShowSmallbusTripDialog and does not open its own dialog.
     */
    boolean isshowing = false;
    boolean isHasShowGuide = false;
    private boolean mIsFirstWaitingAboard = true;
    private boolean mIsFirstArrived = true;
    private List<ServiceArea> mAreaList = new ArrayList<>();
    /**
     * True while an intermediate-station countdown runs; showBusLocation then stops rewriting the
     * boarding and drop-off arrival descriptions. It is cleared when that countdown reaches zero
     * or a push arrives with a zero wait time.
     */
    private boolean isArrivalRemind = false;
    /**
     * Read only by showBusPoinLocalOnStaion, which fits the camera while this is true and then
     * clears it. initData starts it at false.
     */
    private boolean isFirstbusLocaltion;
    /**
     * Arrow textures for route lines. Only the green one is applied, in setDrawaPolyline; all four
     * are recycled and nulled in onDestroy.
     */
    private BitmapDescriptor bitmapGreen = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow_green);
    private BitmapDescriptor bitmapYellow = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow_yellow);
    private BitmapDescriptor bitmapRed = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow_red);
    private BitmapDescriptor bitmapGray = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow_gray);
    /**
     * Every polyline this activity adds, so that clearPolylines can remove all of them before a
     * redraw.
     */
    private List<Polyline> mPolylines = new ArrayList<>();
    private int mFrom;
    private String mTitleRollDesc = "";
    private boolean isShowPushDialog;
    private IWXAPI msgApi;
    private boolean isLaunchWX;
    private boolean isWillShowSmallbusTripDialog;
    private ArrivalStation mArrivalStation;
    /**
     * Set by an "off" arrival push in doArrivalRemind. After that, showBusLocation stops updating
     * the drop-off description while riding.
     */
    private boolean mIsOffStationRemind;
    /**
     * The bus heading from the latest bus location, and the bus point taken as the head of the
     * latest route. Both are passed to the car-marker move in dealSmoothMove and
     * onDriveRouteSearched.
     */
    private float mBusCurrentAngle;
    private LatLng mBusCurrentlatLng;
    /**
     * mTextMarker is the reusable station-name label. mStartTextMarker and mEndTextMarker are the
     * labels drawn beside the boarding and drop-off stations.
     */
    private Marker mTextMarker;
    private Marker mStartTextMarker;
    private Marker mEndTextMarker;
    private RouteSearch mRouteSearch;
    /**
     * Makes addStartStationMarker move the camera to the boarding station only on its first call
     * that has a known station.
     */
    private boolean isFirstAddStationMark = true;
    /**
     * Index of the next delay to read from timeList in rungDrawaPoint. It is reset to 0 when a new
     * route arrives or when no points are left to move.
     */
    int mSelectTime;
    /**
     * Remaining route points, including inserted midpoints, drawn as the route line.
     * rungDrawaPoint removes the head on each step, so the line shrinks toward the drop-off.
     */
    List<LatLng> insertList = new ArrayList<>();
    /**
     * Points of the previous route, kept so that inComparDiffData can find where the bus was on
     * it.
     */
    List<LatLng> oldList = new ArrayList<>();
    /**
     * Per-segment delays in milliseconds, built by calculateTotalDistan; together they add up to
     * about 5000.
     */
    List<Integer> timeList = new ArrayList<>();
    /**
     * Message id for one animation step. Removing messages with this id before restarting keeps
     * only one chain of steps alive.
     */
    private static final int WHAT_running = 100865;
    /**
     * Runs each animation step on the main thread. onDestroy removes all of its messages, so no
     * step runs after the map is gone.
     */
    private android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d("handleMessage", "------handleMessage 执行");
            switch (msg.what) {

                case WHAT_running:
                    rungDrawaPoint();
                    break;
            }
        }
    };

    // Redraws the remaining route and schedules the next step of the point animation.
    private void rungDrawaPoint() {

        // Delay before the next step. It stays 0 once timeList is used up, so later steps are
        // posted without delay.
        int linkTime = 0;
        // Starts again from the first delay when there are no delays or no points left to move.
        if (timeList.size() == 0 || (movePosition == 0 && timeList.size() > 0)) {
            mSelectTime = 0;
        }

        // The whole remaining line is redrawn before any point is removed, so each step shows the
        // line as it was when the step began.
        setDrawaPolyline(insertList);

        // Steps run only while movePosition still counts points to move; inComparDiffData sets it
        // to the size of movePoints.
        if (movePosition > 0) {
            LatLng mLatlng = insertList.get(0);

            if (insertList != null && insertList.size() > 0) {

                // Both coordinates of the line's head must differ from the bus point for a step to
                // run, so stepping stops as soon as the head shares either its latitude or its
                // longitude with the bus.
                if (mLatlng.latitude != mBusCurrentlatLng.latitude && mLatlng.longitude != mBusCurrentlatLng.longitude) {
                    if (timeList.size() > 0 && mSelectTime < timeList.size()) {
                        linkTime = timeList.get(mSelectTime);
                        mSelectTime += 1;
                        // A delay of zero or less stands for a segment of no length, so the next
                        // delay is read and an extra point removed. Example: with timeList [1200,
                        // 0, 800] and mSelectTime at 1, it reads 0, moves on to 800, leaves
                        // mSelectTime at 3, removes two points and posts the next step 800 ms
                        // later.
                        if (linkTime <= 0 && mSelectTime < timeList.size()) {
                            linkTime = timeList.get(mSelectTime);
                            mSelectTime += 1;

                            removePoint();
                        }
                    } else {
                        LogUtils.e("rungDrawaPoint", "一轮执行结束 *******---------*****");
                    }

                    // Every step drops one point from insertList and movePoints and decrements
                    // movePosition before the next step is scheduled.
                    removePoint();
                    mHandler.sendEmptyMessageDelayed(WHAT_running, linkTime);
                }
            }
        }
    }

    /**
     * insertList.remove(0) needs a non-empty list. The only caller reaches this after reading
     * insertList.get(0).
     */
    private void removePoint() {
        insertList.remove(0);
        if (movePoints.size() > 0) {
            movePoints.remove(0);
        }
        movePosition--;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_smallbus_route_ui;
    }


    /**
     * Starts the screen for one ticket. initData reads the extras back: "ticket_id" with default
     * 0, "type" as the personal-center flag with default false, and "from" with default 0. A
     * "from" of 1 opens the appraisal dialog for an unappraised ticket.
     */
    public static void launch(Context context, long ticketId, boolean isFromPersonelCenter, int from) {
        Intent intent = new Intent(context, SmallBusRouteActivity.class);
        intent.putExtra("ticket_id", ticketId);
        intent.putExtra("type", isFromPersonelCenter);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Count of points the step animation still has to consume. inComparDiffData sets it from
     * movePoints, and removePoint decrements it.
     */
    private int movePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a translucent status bar and the light status-bar style before the content is
        // used.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These flags start false each time initData runs; the guide, navigation and trip-notice
        // logic reads them later.
        isshowing = false;
        isHasShowGuide = false;
        isFirstbusLocaltion = false;
        isWillShowSmallbusTripDialog = false;
        // A registration failure is swallowed, so the screen still opens without the push
        // receiver. onDestroy unregisters it.
        try {
            BroadcastUtils.RegisterReceiverJPush(this);
        } catch (Exception e) {

        }
        isFromPersonelCenter = getIntent().getBooleanExtra("type", false);
        mCondition.ticketId = getIntent().getLongExtra("ticket_id", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        // The city stored under "key_city", or a new empty OperationCity when nothing is stored.
        OperationCity city = DBUtils.read("key_city", new OperationCity());
        mCondition.city = city;
        // The MapView gets its onCreate with the saved state before initMap runs and before mAMap
        // is used below.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        // A missing or non-positive ticket id, including the default 0, ends the screen with a
        // toast before any listener or query is set up.
        if (mCondition.ticketId <= 0) {
            toastMsg("获取车票信息失败");
            finish();
            return;
        }
        isShowPushDialog = false;
        // Only markers that carry a Station object show that station's name label. Returning true
        // consumes every marker click, so AMap skips its default marker behaviour.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    addStartTextMarker(mAMap, station);
                }

                return true;
            }
        });
        // Service areas are queried only after the map has loaded, so drawServiceArea has a map to
        // draw on.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mPresenter.queryServiceArea(mCondition);
            }
        });
        // The matching view and the ticket view share the presenter and mCondition, so the
        // requests they start use the same ticket id and city.
        mMatchingView.stetIsCanCountDown(true);
        mMatchingView.init(this, mPresenter, mCondition);
        mTicketView.init(this, mPresenter, mCondition);
        requestLocationWithCheck();
        try {
            // The RouteSearch constructor can throw AMapException. On failure the error is printed
            // and mRouteSearch stays null.
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // Level 17 is also the zoom that matchingView uses for the boarding station.
        mAMap.setMaxZoomLevel(17);

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LogUtils.d("CameraChange", "当前地图的缩放级别为: " + cameraPosition.zoom);
            }
        });

    }

    /**
     * Clicks for the add-passenger entry, back, closing the warning bar and recentering on the
     * user. Recentering does nothing until onMyLocationChange has stored a position.
     */
    @OnClick({R.id.add_ticket_ly, R.id.bus_route_return_img, R.id.iv_cur_location,
            R.id.warning_close_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_ticket_ly:
                showCountPickDialog();
                break;
            case R.id.bus_route_return_img:
                finish();
                break;
            case R.id.warning_close_msg:

                mWarningLy.setVisibility(View.GONE);
                break;
            case R.id.iv_cur_location:
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(mCurLatLng));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Result of a cancel query. A booked order (orderType 2, orderAppointment 2) opens the
     * cancellation notice with the fee rates from mBuyTipInfo, or asks the user to retry when
     * those rates have not arrived. All other orders go to CancelOrderActivity.
     */
    @Override
    public void showCancelQuerySuccess(CancelDetail data) {
        dismissProcessDialog();
        if (null != mTicket && null != data) {
            data.orderAppointment = mTicket.orderAppointment;
            data.areaId = mTicket.areaNo;

            // Maps the ticket to the mode CancelOrderActivity expects: orderType 2 with
            // orderAppointment 1 gives 2, and anything else gives 1. Example: orderType 1 with
            // orderAppointment 2 gives 1.
            int orderAppointment = (mTicket.orderType == 2 && mTicket.orderAppointment == 1) ? 2 : 1;

            if (mTicket.orderType == 2 && mTicket.orderAppointment == 2) {
                // Kept so that refund and quitToEndTripAct can read the ticket id after the notice
                // dialog is confirmed.
                mCancelDetail = data;
                if (mBuyTipInfo == null) {
                    toastMsg("请稍后重试");
                    return;
                }
                showBookingOpenStationNoticeDialog(data, mBuyTipInfo.specialRefundFeeRate);
            } else
                CancelOrderActivity.launch(SmallBusRouteActivity.this, data,
                        mTicket.onStation, mTicket.offStation, orderAppointment, mTicket.orderAppointment == 3);
        }
    }

    private boolean isonPause;

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while the screen is paused. isonPause keeps a delayed guide dialog
        // from opening in the background.
        deactivate();
        isonPause = true;
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen re-polls the ticket (unless the trip is finished or the user
        // is logged out) and redraws the cached service areas.
        mMapView.onResume();
        isonPause = false;
        isFirstLoad = true;

        // When both stored guide flags read false, any stale isshowing is cleared, so the trip
        // notice can open again.
        if (!DBUtils.read("is_guide_show_ticket1", Boolean.TRUE)
                && !DBUtils.read("is_guide_show_ticket2", Boolean.TRUE)) {
            isshowing = false;

        }
        doQueryTicketById();

        drawServiceArea(mAreaList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // While the ticket is still matching (rideStatus 1), onDestroy uploads the page-start
        // event with 0 for orderType 2 and 1 otherwise. In every other case it uploads the quit
        // event.
        isFirstMatch = true;
        BroadcastUtils.UnRegisterReceiverJPush(this);
        if (null != mTicket && mTicket.rideStatus == 1) {
            BuriedSmallBusAppoint.upLoadStartPage(this, mTicket.orderType == 2 ? 0 : 1);
        } else {
            BuriedTrip.upLoadQuitPage(this);
        }
        // Markers are removed from the map and destroyed before the MapView is destroyed; mAMap is
        // nulled only after that.
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
            mStartTextMarker.destroy();
            mStartTextMarker = null;
        }

        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
            mEndTextMarker.destroy();
            mEndTextMarker = null;
        }
        clearTextMarker();
        remove();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mAMap != null) {
            mAMap.setMyLocationEnabled(false);
            deactivate();
            mAMap = null;
        }
        // Dropping pending WHAT_running steps keeps rungDrawaPoint from touching the map after
        // teardown.
        mHandler.removeCallbacksAndMessages(null);
        clearPolylines();
        // The arrow bitmaps are recycled last, after every line that could use them has been
        // removed.
        if (bitmapGreen != null) {
            bitmapGreen.recycle();
            bitmapGreen = null;
        }
        if (bitmapYellow != null) {
            bitmapYellow.recycle();
            bitmapYellow = null;
        }
        if (bitmapRed != null) {
            bitmapRed.recycle();
            bitmapRed = null;
        }
        if (bitmapGray != null) {
            bitmapGray.recycle();
            bitmapGray = null;
        }
        super.onDestroy();
    }

    @Override
    public void showBusLocationFailure(String msg) {
        toastMsg(msg);
    }

    /**
     * Presenter result for the bus position. mBus is stored even when the trip is finished,
     * because other methods read it; a null bus does nothing more.
     */
    @Override
    public void showBusLocation(Bus bus) {
        dismissProcessDialog();
        mBus = bus;
        if (isFinish) return;
        if (bus == null) return;
        mBusCurrentAngle = bus.angle;
        showBusPoinLocalOnStaion(bus);
        if (mTicket != null) {
            // While waiting (rideStatus 20) and outside an intermediate-station countdown, the bus
            // arrival time is used three ways: as the boarding station's leftTime, as the
            // description for immediate orders, and as the countType 1 interval for the boarding
            // marker.
            if (mTicket.rideStatus == 20 && !isArrivalRemind) {
                mTicket.onStation.leftTime = bus.arrivalTime;
                if (mTicket.orderAppointment == 1) {
                    mTicketView.setWillArrivalOnDesc(bus.arrivalTime);
                }
                addStartStationMarker(1, (int) bus.arrivalTime);
            }
            // While riding (rideStatus 2), the drop-off description follows the arrival time until
            // an "off" arrival push arrives.
            if (mTicket.rideStatus == 2 && !isArrivalRemind) {
                if (null != mTicket.onStation && !mIsOffStationRemind) {
                    mTicketView.setArrivalOffDesc(bus.arrivalTime);
                }
            }
        }
        // The line from the bus to the drop-off is drawn only for positive bus coordinates. Once
        // the bus has passed the boarding station, the boarding marker is also cleared.
        if (!bus.hasPassed) {
            if (bus.lat > 0 && bus.lng > 0) {
                if (mAMap != null && mTicket != null && mTicket.onStation != null) {
                    addPolylineBusLocationToOff(mAMap, null, null);

                }
            }
        } else {
            if (mTicket != null && mTicket.offStation != null && bus.lat > 0
                    && bus.lng > 0) {
                if (mAMap != null) {
                    addPolylineBusLocationToOff(mAMap, null, null);
                    clearOperationStartMarker();
                }
            }
        }
    }

    // Fits the camera once to the boarding station, the user and the bus.
    private void showBusPoinLocalOnStaion(Bus bus) {
        // The fit reads mTicket.onStation, and adds the user's position only when one is known.
        if (isFirstbusLocaltion) {
            isFirstbusLocaltion = false;
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            boundsBuilder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            if (mCurLatLng != null)
                boundsBuilder.include(mCurLatLng);
            boundsBuilder.include(new LatLng(bus.lat, bus.lng));
            // newLatLngBoundsRect takes left, right, top and bottom padding. The bottom inset,
            // getScreenHeight()/1.8, is over three times the top inset, getScreenHeight()/6. With getScreenHeight() = 1800 that is 300 at the top
            // and 1000 at the bottom.
            mAMap.animateCamera(CameraUpdateFactory
                    .newLatLngBoundsRect(boundsBuilder.build(),
                            AndroidUtils.getScreenWidth(this) / 6, AndroidUtils.getScreenWidth(this) / 6,
                            AndroidUtils.getScreenHeight(this) / 6, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));
        }
    }


    /**
     * Removes every tracked polyline. doProcessRoute, setDrawaPolyline and status changes call it
     * before redrawing or when the route no longer applies.
     */
    private void clearPolylines() {
        LogUtils.w("setDrawaPolyline2", " 移除线路  = " + mPolylines.size());
        if (mPolylines.size() > 0) {
            for (Polyline polyline : mPolylines) {
                polyline.remove();
            }
            mPolylines.clear();
        }
    }

    /**
     * The label is removed and destroyed, so the next addStartTextMarker builds a new marker
     * rather than reusing this one.
     */
    private void clearTextMarker() {
        if (mTextMarker != null) {
            mTextMarker.remove();
            mTextMarker.destroy();
            mTextMarker = null;
        }
    }

    @Override
    protected SmallBusRouteContract.ISmallBusRoutePresenter initPresenter() {
        // The presenter gets the lifecycle provider and this activity's handler; showTicketError
        // and refund also use that handler to deliver work back to the screen.
        return new SmallBusRoutePresenter(mLifecycleProvider, getHandler());
    }

    /**
     * A failed ticket query is retried by posting the poll through the handler, so polling
     * continues after an error.
     */
    @Override
    public void showTicketError(String message) {
        dismissProcessDialog();

        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (null != mPresenter) {
                    mPresenter.queryTicketByIdPoll(mCondition.ticketId);
                }
            }
        });
    }

    /**
     * Every polled ticket passes through here. A null ticket clears the matching visuals and
     * stops. Otherwise the user's location layer is shown while waiting and hidden once arrived or
     * riding, route lines are requested for the waiting and riding statuses, and statuses 3 and 9
     * clear any line.
     */
    @Override
    public void showTicketSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (isFinish) return;
        mTicket = ticket;
        if (mTicket == null) {
            removeCircleAnimation();
            clearNearestStationMarkers();
            toastMsg("车票信息未找到");
            return;
        }
        LogUtils.d("showTicketSuccess", "mTicket.rideStatus = " + mTicket.rideStatus);

        if (mTicket.rideStatus == 20) {
            showOrhideLocation(true);
        } else if (mTicket.rideStatus == 8 || mTicket.rideStatus == 2) {
            showOrhideLocation(false);
            if (mTicket.rideStatus == 8) {
                clearPolylines();
            }
        }

        if (mTicket.rideStatus == 2 || mTicket.rideStatus == 20) {

            mPresenter.queryTicketPolyLine(mCondition);

        } else if (mTicket.rideStatus == 3 || mTicket.rideStatus == 9) {

            if (mPolylines.size() > 0) {
                clearPolylines();
            }
        }
        // Fee and notice info is fetched for the ticket's area on every poll; checkPushDialog and
        // the booked-order cancel path depend on it.
        mPresenter.queryBuyTipInfoByAreaId(mTicket.areaNo);
        setTicketData(ticket);

        // A "from" of 1 opens the appraisal dialog for an unappraised ticket. addAppraise resets
        // mFrom to 0, so later polls do not reopen the dialog.
        if (mTicket.hasAppraise == 0 &&
                mFrom == 1) {
            addAppraise();
        }

        // Runs once per activity, only for orderType below 2 and only while the ticket view is
        // visible. It hides the warning bar, makes its text bold and starts the icon's frame
        // animation; the cast needs the icon drawable to be an AnimationDrawable.
        if (mTicket.orderType < 2 && mTicketView.getVisibility() == View.VISIBLE && isFirstSetWarring) {
            isFirstSetWarring = false;
            mWarningLy.setVisibility(View.GONE);
            mWarningTv.getPaint().setFakeBoldText(true);
            AnimationDrawable animationDrawable = (AnimationDrawable) mWarningImg.getDrawable();
            animationDrawable.start();
        }
    }

    private boolean isFirstSetWarring = true;

    @Override
    protected void executeFinish() {
        // The recovery event is posted before finishing, so the main small-bus screen can reset
        // itself.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
        super.executeFinish();
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> datas) {
        // The list is kept so that onResume and clear can redraw the areas without another query.
        mAreaList = datas;
        drawServiceArea(datas);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix counts only with error code 0 and positive coordinates. The first such fix centers
        // the camera once and clears isFirstOnLocationChanged, which unblocks the camera fits in
        // setWaitView and setRouteView.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && !(aMapLocation.getLatitude() <= 0) && !(aMapLocation.getLongitude() <= 0)) {
            if (isFirstOnLocationChanged) {
                isFirstOnLocationChanged = false;
                if (!isFirstLocation) {
                    return;
                }
                isFirstLocation = false;
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
            }
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Non-positive coordinates are ignored. A valid fix updates the recenter target, the
        // position sent with presenter requests, and the application-wide copy.
        if (!(location.getLatitude() <= 0) && !(location.getLongitude() <= 0)) {
            mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            mCondition.latLng = mCurLatLng;
            App.getInstance().setLatLng(new LatLng(mCurLatLng.latitude, mCurLatLng.longitude));

        }
    }

    @Override
    public void showTicketRecovery(String message) {
        // A recovery result only dismisses the progress dialog and redraws the service areas
        // through clear.
        dismissProcessDialog();
        clear();
    }

    @Override
    public void showTicketFailure(String message) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(message))
            toastMsg(message);
    }

    @Override
    public void showOpenTicketSuccess(Ticket ticket) {
        // The ticket is applied before the ticket screen opens, so this screen is current when the
        // user returns.
        setTicketData(ticket);
        TicketActivity.launch(this, ticket);
    }

    /**
     * Applies a ticket to the screen. It checks the parameter for null but reads most fields from
     * mTicket, which showTicketSuccess sets first. The parameter supplies trackList, ticketStatus,
     * the search position and the ticket view's data.
     */
    private void setTicketData(Ticket ticket) {
        if (isFinish) return;
        if (ticket == null) return;
        mCondition.ticket = mTicket;
        // These type strings label the boarding and drop-off stations for the views that display
        // them.
        if (mTicket.onStation != null)
            mTicket.onStation.type = "上车点";
        if (mTicket.offStation != null)
            mTicket.offStation.type = "下车点";
        // rideStatus 1 is the matching state: only matchingView runs and nothing below applies.
        if (mTicket.rideStatus == 1) {
            matchingView();
            return;
        }

        // Leaving matching: passed-station markers are drawn; the matching animation,
        // nearest-station markers, matching dialog and message markers are cleared; the tip list
        // is dropped and the ticket view shown.
        addPassStationMarker(mAMap, ticket.trackList);
        removeCircleAnimation();
        clearNearestStationMarkers();
        mMatchingView.dismissDialog();
        clearMarkerMessageWorld();
        mMatchingView.setVisible(View.GONE);
        tipsList = null;
        mTicketView.setVisibility(View.VISIBLE);
        mTicketView.setTicket(ticket);
        // The guide shows at most once per activity: type 1 while the first stored guide flag is
        // still true, otherwise type 2.
        if (!isHasShowGuide) {
            isHasShowGuide = true;
            boolean isShow = DBUtils.read("is_guide_show_ticket1", Boolean.TRUE);
            showGuideDialog(isShow ? 1 : 2);
        }
        // Runs once after each resume. It uploads the page-start event and, while riding, moves
        // the camera to the drop-off at zoom 14. For orderType other than 2 in the arrived or
        // riding state, it also starts the operation check that the add-passenger dialog needs.
        if (isFirstLoad) {
            isFirstLoad = false;
            BuriedTrip.upLoadStartPage(this, mTicket.orderType == 2 ? 0 : 1);
            if (mTicket.rideStatus == 2) {
                LatLng offStationLatLng = new LatLng(mTicket.offStation.lat, mTicket.offStation.lng);
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(offStationLatLng, 14));
            }


            if (mTicket.orderType != 2 && (mTicket.rideStatus == 8 || mTicket.rideStatus == 2)) {
                mPresenter.checkOperation(ticket.startSearchLat, ticket.startSearchLng);

            }
        }
        // rideStatus 20 is waiting for the bus, 8 is the bus at the boarding station, 2 is riding.
        // Any other value reaching this point is handled as the end of the trip.
        if (mTicket.rideStatus == 20) {
            mAddTicketLy.setVisibility(View.GONE);
            waitBus();
            checkPushDialog();

        } else if (mTicket.rideStatus == 8) {
            // The add-passenger entry appears only when it is currently hidden, ticketStatus is 2,
            // orderMode is 1 and orderAppointment is 1. It stays hidden for orderType 2, and the
            // GIF is loaded only for orderType below 2.
            if (mAddTicketLy.getVisibility() == View.GONE && ticket.ticketStatus == 2
                    && mTicket.orderMode == 1 && mTicket.orderAppointment == 1) {
                mAddTicketLy.setVisibility(mTicket.orderType == 2 ? View.GONE : View.VISIBLE);

                if (mTicket.orderType < 2) {
                    RequestOptions requestOptions = new RequestOptions().centerCrop();
                    Glide.with(App.Instance())
                            .asGif()
                            .load(R.drawable.add_ticket_port)
                            .apply(requestOptions)
                            .into(mAddTicketImg);
                }

            }

            // busArrived starts the boarding countdown; checkPushDialog may then open the trip
            // notice.
            busArrived();
            checkPushDialog();

        } else if (mTicket.rideStatus == 2) {


            if (mAddTicketLy.getVisibility() == View.GONE && ticket.ticketStatus == 2
                    && mTicket.orderMode == 1 && mTicket.orderAppointment == 1) {
                mAddTicketLy.setVisibility(mTicket.orderType == 2 ? View.GONE : View.VISIBLE);

                if (mTicket.orderType < 2) {
                    RequestOptions requestOptions = new RequestOptions().centerCrop();
                    Glide.with(App.Instance())
                            .asGif()
                            .load(R.drawable.add_ticket_port)
                            .apply(requestOptions)
                            .into(mAddTicketImg);
                }

            }

            // busTrip replaces the boarding markers with the waypoints and the drop-off, and
            // requests the bus position.
            busTrip();
            checkPushDialog();

        } else {
            // Terminal state. isFinish blocks further polling and callbacks, the ticket poll and
            // countdown are disposed, and the lines and waypoint markers are cleared.
            mAddTicketLy.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RESET_MAP));
            isFinish = true;
            mPresenter.disposableCountDown();
            mPresenter.disposableQueryTicketByIdPoll();
            clearCurToOnPolyline();
            clearPolylines();
            addWayMarkers(mAMap, new ArrayList<Station>());
            addWayPolyline(mAMap, null);
            // Status 9 goes to the rematching failure screen, except when opened from the personal
            // center, where the finished trip is shown instead.
            if (mTicket.rideStatus == 9 && !isFromPersonelCenter) {

                goRematchingFailureActivity();
                return;
            }
            clearOperationStartMarker();
            clearTextMarker();
            // The finished trip shows start and end markers with name labels, hides the user's
            // location layer, removes the car marker, and frames the boarding station, the user
            // and the drop-off.
            if (mTicket.onStation != null
                    && mTicket.offStation != null) {
                addStartMarker(mAMap, mTicket.onStation);
                clearEndMarker();
                addEndMarker(mAMap, mTicket.offStation, false);
            }
            LatLng start = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
            addStartTextMarker(start, mTicket.onStation, mTicket.offStation);
            LatLng end = new LatLng(mTicket.offStation.lat, mTicket.offStation.lng);
            addEndTextMarker(end, mTicket.onStation, mTicket.offStation);
            mAMap.setMyLocationEnabled(false);
            if (mCarMarker != null) {
                mCarMarker.destroy();
                mCarMarker = null;
            }
            addPolylineBusLocationToOff(mAMap, null, null);

            // The same padding as showBusPoinLocalOnStaion: width/6 at the sides, height/6 on top,
            // height/1.8 at the bottom. Example: on a 1080x1920 screen that is 180, 180, 320 and
            // 1066 pixels.
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            boundsBuilder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            if (mCurLatLng != null)
                boundsBuilder.include(mCurLatLng);
            boundsBuilder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
            mAMap.animateCamera(CameraUpdateFactory
                    .newLatLngBoundsRect(boundsBuilder.build(),
                            AndroidUtils.getScreenWidth(this) / 6, AndroidUtils.getScreenWidth(this) / 6,
                            AndroidUtils.getScreenHeight(this) / 6, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));
        }
    }

    private void goRematchingFailureActivity() {
        // The finish event for the cancel-order screen is posted before the failure screen opens
        // and this screen finishes.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_FINISH_CANCEL_ORDER_ACT));

        if (mTicket != null) {
            isFinish = true;
            RematchingFailureActivity.launch(this, mTicket);
            executeFinish();
        }
    }


    /**
     * Countdown tick for a stop at an intermediate station. The station name is colored from index
     * 2, after the two-character prefix. The count is colored from name length + 2 + 15, where 15
     * is the length of the fixed middle text, through the count plus its closing mark. Example: a
     * 4-character name with data 30 colors indexes 2..6 and 21..24.
     */
    @Override
    public void showCountDownArrivalStation(int data) {
        if (mArrivalStation != null) {
            if (mArrivalStation.arriveType == 1 || mArrivalStation.arriveType == 3) {
                SpannableString spannableString = new SpannableString("到达" + mArrivalStation.getArriveStationName() + "，本站有乘客上下车，请稍等片刻" + data + "\"");
                spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 2, mArrivalStation.getArriveStationName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), mArrivalStation.getArriveStationName().length() + 2 + 15, mArrivalStation.getArriveStationName().length() + 2 + 15 + String.valueOf(data).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        // At zero the countdown is disposed and isArrivalRemind cleared, so showBusLocation
        // resumes updating the descriptions.
        if (data <= 0) {
            mPresenter.disposableCountDownArrivalStation();
            isArrivalRemind = false;
        }
    }

    /**
     * Builds or updates the boarding-station marker with its text bubble. The callers set
     * countType: 1 comes from bus-location updates while waiting, 2 from booked waiting, 3 from
     * the first immediate wait, 6 from a running post-arrival countdown with interval in seconds,
     * and 7 once boarding time is up.
     */
    @Override
    public void addStartStationMarker(int countType, int interval) {
        Log.d("SmallBusRoute", "addStartStationMarker: countType " + countType + " interval " + interval);
        // The first call that has a known boarding station moves the camera there at zoom 14;
        // later calls leave the camera alone.
        if (isFirstAddStationMark) {
            if (mTicket != null && mTicket.onStation != null) {
                isFirstAddStationMark = false;
                LatLng latLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            }
        }
        // A new marker is built only when none exists. waitBus and busArrived null the marker
        // first, so the bubble for their state gets created.
        if (mOperationMarker == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_start_station_infowindow, null, false);
            TextView tv_desc = view.findViewById(R.id.tv_desc);

            if (countType == 2) {
                // Booked orders show their pickup window as date, start time and end time, colored
                // and sized 14 dp from index 3, after the three-character prefix.
                if (mTicket.orderAppointment == 2) {

                    long chooseEarliestTime = TimeUtil.parseStringTolong(mTicket.chooseEarliestTime, "yyyy-MM-dd HH:mm:ss");
                    long chooseLatestTime = TimeUtil.parseStringTolong(mTicket.chooseLatestTime, "yyyy-MM-dd HH:mm:ss");
                    StringBuilder stringBuilder = new StringBuilder()
                            .append(TimeUtil.getFormatDate(chooseEarliestTime)).append(" ")
                            .append(TimeUtil.getFormatTimeHHmm(chooseEarliestTime)).append("~")
                            .append(TimeUtil.getFormatTimeHHmm(chooseLatestTime));


                    SpannableString spannableString = new SpannableString("请在 " + stringBuilder.toString() + " 到上车点等候");
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32)), 3,
                            stringBuilder.toString().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), 3, stringBuilder.toString().length() + 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_desc.setText(spannableString);
                    tv_desc.setPadding(PADDING_15, PADDING_12, PADDING_15, 0);
                }

            }

            if (countType == 3) {

                // Without a known arrival time, the bubble text is hidden but the marker is still
                // placed. Indexes 2..4 cover the two characters between the spaces.
                if (mBus == null || mBus.arrivalTime == 0) {
                    tv_desc.setVisibility(View.INVISIBLE);
                } else {
                    tv_desc.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString("请 立即 到上车点候车");
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32)), 2,
                            4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), 2, 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_desc.setText(spannableString);
                    tv_desc.setPadding(PADDING_15, PADDING_12, PADDING_15, 0);
                }
            }

            if (countType == 7) {
                // Indexes 7..9 are the two characters colored in the fixed arrived message.
                SpannableString spannableString = new SpannableString("车辆已到达，请立即上车");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32)), 7, 9,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_desc.setText(spannableString);
                tv_desc.setPadding(PADDING_15, PADDING_15, PADDING_15, 0);
            }
            // The marker uses zIndex 100, the same value as the name labels.
            if (null != mTicket
                    && null != mTicket.onStation) {
                LatLng start = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
                MarkerOptions options = new MarkerOptions();
                options.position(start);
                options.icon(BitmapDescriptorFactory.fromView(view));
                options.setFlat(true);
                options.draggable(false);
                options.zIndex(100);
                mOperationMarker = mAMap.addMarker(options);
            }
        } else {
            // An existing marker is moved. Only immediate orders get a new bubble; booked orders
            // keep the bubble they have.
            LatLng start = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
            mOperationMarker.setPosition(start);
            if (mTicket.orderAppointment == 1) {
                View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_start_station_infowindow, null, false);
                TextView tv_desc = view.findViewById(R.id.tv_desc);
                if (countType == 1) {
                    // When the bus is due now, the marker says to go at once, the countdown is
                    // disposed and the method returns, so the name label and tips below are
                    // skipped.
                    if (interval <= 0) {
                        SpannableString spannableString = new SpannableString("请 立即 到上车点候车");
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32)), 2,
                                4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 2, 4,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_desc.setText(spannableString);
                        tv_desc.setPadding(PADDING_15, PADDING_15, PADDING_15, 0);
                        mOperationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                        mPresenter.disposableCountDown();
                        return;
                    }
                    if (mBus == null || mBus.arrivalTime == 0) {
                        tv_desc.setVisibility(View.INVISIBLE);
                    } else {
                        tv_desc.setVisibility(View.VISIBLE);
                        // Minutes from getMinutes plus one, clamped at 0. Example: if getMinutes
                        // returns 4, the bubble says 5 minutes and colors indexes 3..6, which is
                        // the length of the number plus its unit.
                        int data1 = TimeUtil.getMinutes((int) mBus.arrivalTime);
                        LogUtils.d("arrivalTime", "arrivalTime = " + mBus.arrivalTime + " t = " + (data1 + 1));
                        int t = data1 + 1;
                        if (t <= 0) {
                            t = 0;
                        }
                        if (t == 0) {
                            SpannableString spannableString = new SpannableString("请立即到上车点候车");
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32)), 1,
                                    3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 1, 3,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_desc.setText(spannableString);
                            tv_desc.setPadding(PADDING_15, PADDING_15, PADDING_15, 0);
                        } else {
                            String s = "请在 " + t + "分钟" + " 内到达上车点候车";
                            SpannableString spannableString = new SpannableString(s);
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32)), 3,
                                    (t + "分钟").length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 3, (t + "分钟").length() + 3,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_desc.setText(spannableString);
                        }

                    }
                }

                if (countType == 6) {
                    // When the post-arrival countdown reaches zero, the marker shows the arrived
                    // message, the countdown is disposed and the method returns. Otherwise
                    // setMarkerText renders the remaining seconds.
                    if (interval <= 0) {
                        SpannableString spannableString = new SpannableString("车辆已到达，请立即上车");
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32)),
                                7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_desc.setText(spannableString);
                        tv_desc.setPadding(PADDING_15, PADDING_15, PADDING_15, 0);
                        mOperationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                        mPresenter.disposableCountDown();
                        return;
                    } else {
                        setMarkerText(tv_desc, interval);
                    }

                }
                // The bubble view is turned into a bitmap on each call, so every tick rebuilds the
                // icon.
                mOperationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
            }
        }

        // Every call that does not return early refreshes the boarding station's name label.
        addStartTextMarker(mAMap, mTicket.onStation);
        // During the post-arrival countdown, booked orders refresh the booked tips and immediate
        // orders show the countdown in the ticket view.
        if (countType == 6) {
            if (mTicket.orderAppointment == 2) {
                waitbusSetTips(true);
            } else {
                mTicketView.setArrivalOnDesc(interval);
            }
        }

        // Once boarding time is up, the ticket view shows the arrived text together with a timeout
        // warning.
        if (countType == 7) {
            SpannableString spannableString =
                    new SpannableString("车辆已到达，请立即上车");
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTicketView.setTips(spannableString, "超时未上车，订单可能会被取消", true);
        }
    }

    /**
     * Booked orders get a fixed arrived text. Other orders show the remaining seconds as
     * zero-padded minutes and seconds. Example: 125 gives 02'05" and colors indexes 8..14, where 8
     * is the length of the fixed prefix.
     */
    private void setMarkerText(TextView tv_desc, int data) {

        if (mTicket.orderAppointment == 2) {
            tv_desc.setText("车辆已到达，请及时上车");
            tv_desc.setPadding(PADDING_15, PADDING_15, PADDING_15, 0);
        } else {
            int fen = data / 60;
            int miao = data - fen * 60;
            StringBuilder time = new StringBuilder();
            if (fen < 10) {
                time.append("0");
            }
            time.append(fen).append("'");
            if (miao < 10) {
                time.append("0");
            }
            time.append(miao).append("\"");

            SpannableString spannableString = new SpannableString("车辆已到达，请在" + time.toString() + "内上车");
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32)), 8, time.toString().length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 8, time.toString().length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_desc.setText(spannableString);
            tv_desc.setPadding(PADDING_15, PADDING_15, PADDING_15, 0);
        }
    }

    /**
     * Places the drop-off name label next to the station. When the start longitude is not greater
     * than the drop-off's, the text is right-aligned and anchor x 1 puts the label's right edge on
     * the station, so the label extends west. Otherwise the text is left-aligned and the label
     * extends east.
     */
    protected void addEndTextMarker(LatLng end, Station start, Station end2) {
        if (mEndTextMarker != null) {
            // The old label is removed from the map before a new one is added, so only one
            // drop-off label shows.
            mEndTextMarker.remove();
        }

        MarkerOptions options = new MarkerOptions();
        options.position(end);
        View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null,
                false);
        TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
        TextView tvUp = (TextView) view.findViewById(R.id.tv_desc);
        // tv_bottom carries the same text as tv_desc, drawn as a 5-pixel bold stroke.
        TextPaint tp = tv_bottom.getPaint();
        tp.setFakeBoldText(true);
        tp.setStrokeWidth(5);
        tp.setStyle(Paint.Style.STROKE);
        if (start.lng <= end2.lng) {
            tv_bottom.setGravity(Gravity.RIGHT);
            tvUp.setGravity(Gravity.RIGHT);
        } else {
            tv_bottom.setGravity(Gravity.LEFT);
            tvUp.setGravity(Gravity.LEFT);
        }
        tv_bottom.setText(end2.stationName);
        tvUp.setTextColor(getResources().getColor(R.color.text_primary_black));
        tvUp.setText(end2.stationName);
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.setFlat(true);
        if (start.lng <= end2.lng) {
            options.anchor(1, 0.3f);
        } else {
            options.anchor(0f, 0.3f);
        }
        options.zIndex(100);
        mEndTextMarker = mAMap.addMarker(options);
    }

    /**
     * Boarding label: when the boarding longitude is at least the drop-off's, anchor x 1 puts the
     * label west of the point, otherwise east. Unlike the drop-off label, no text gravity is set
     * here.
     */
    protected void addStartTextMarker(LatLng start, Station on, Station end) {
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
        }
        MarkerOptions options = new MarkerOptions();
        options.position(start);
        View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null,
                false);
        TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
        TextPaint tp = tv_bottom.getPaint();
        tp.setFakeBoldText(true);
        tp.setStrokeWidth(5);
        tp.setStyle(Paint.Style.STROKE);
        tv_bottom.setText(on.stationName);
        TextView tvUp = (TextView) view.findViewById(R.id.tv_desc);
        tvUp.setText(on.stationName);
        tvUp.setTextColor(getResources().getColor(R.color.text_primary_black));
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.setFlat(true);
        if (on.lng >= end.lng) {
            options.anchor(1f, 0.3f);
        } else {
            options.anchor(0f, 0.3f);
        }
        options.zIndex(100);
        mStartTextMarker = mAMap.addMarker(options);

    }

    /**
     * One reusable name label serves marker clicks and station updates. It is created once, with
     * the station attached as its object (which addWayMarkers checks); later calls only replace
     * its icon and move it.
     */
    protected void addStartTextMarker(AMap aMap, Station station) {
        LogUtils.d("addStartTextMarker", "addStartTextMarker: ");
        if (mTextMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(station.lat, station.lng));
            View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null,
                    false);
            TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
            tv_bottom.setText(station.stationName);
            TextPaint tp = tv_bottom.getPaint();
            tp.setFakeBoldText(true);
            tp.setStrokeWidth(5);
            tp.setStyle(Paint.Style.STROKE);
            ((TextView) view.findViewById(R.id.tv_desc)).setText(station.stationName);
            options.icon(BitmapDescriptorFactory.fromView(view));
            options.setFlat(true);
            options.anchor(0f, 0.2f);
            options.zIndex(100);
            mTextMarker = aMap.addMarker(options);
            mTextMarker.setObject(station);
            mTextMarker.setClickable(false);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null,
                    false);
            TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
            tv_bottom.setText(station.stationName);
            TextPaint tp = tv_bottom.getPaint();
            tp.setFakeBoldText(true);
            tp.setStrokeWidth(5);
            tp.setStyle(Paint.Style.STROKE);
            ((TextView) view.findViewById(R.id.tv_desc)).setText(station.stationName);
            mTextMarker.setIcon(BitmapDescriptorFactory.fromView(view));
            mTextMarker.setPosition(new LatLng(station.lat, station.lng));
        }
    }

    /**
     * Creates the boarding marker only once, plus a black dot at the same point. The origin icon
     * is used only when isOrigin is true and orderType is 0. Later calls just move the marker.
     */
    protected void addOnStationMarker(AMap aMap, Station operation, boolean isOrigin) {
        if (mOperationMarker == null) {
            LatLng latLng = new LatLng(operation.lat, operation.lng);
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            ImageView marker = new ImageView(this);
            if (isOrigin && mTicket.orderType == 0) {
                marker.setImageResource(getOriginStationId());
            } else {
                marker.setImageResource(getOnStationId());
            }
            options.icon(BitmapDescriptorFactory.fromView(marker));
            options.setFlat(true);
            options.draggable(false);
            mOperationMarker = aMap.addMarker(options);
            addBlackPointMarker(aMap, latLng);
        } else {
            LatLng latLng = new LatLng(operation.lat, operation.lng);
            mOperationMarker.setPosition(latLng);
        }
        mOperationMarker.setClickable(false);
    }

    /**
     * A small dot at zIndex 9, below the markers placed at zIndex 100, anchored at 35% of its
     * height. It is not kept in a field.
     */
    private void addBlackPointMarker(AMap aMap, LatLng latLng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_black_point)).position(latLng);
        options.zIndex(9);
        options.anchor(0.5f, 0.35f);
        aMap.addMarker(options);
    }

    /**
     * Replaces all waypoint markers with red ones. Each carries its Station, tagged as a waypoint
     * with stationType 3; an empty list just clears them.
     */
    @Override
    protected void addWayMarkers(AMap aMap, List<Station> stations) {
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        for (int i = 0; i < stations.size(); i++) {
            Station station = stations.get(i);
            station.type = "途径点";
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            options.setFlat(true);
            options.position(new LatLng(station.lat, station.lng));
            Marker marker = aMap.addMarker(options);
            station.stationType = 0x3;
            marker.setObject(station);
            mWayPointMarkers.add(marker);

        }

        // The reusable label stays only if its station is one of the waypoints or the drop-off.
        // The drop-off is appended to the caller's list for this check, so that list grows by one.
        if (mTextMarker != null) {
            Station stations2 = (Station) mTextMarker.getObject();
            if (stations2 != null) {
                stations.add(mTicket.offStation);
                if (!stations.contains(stations2)) {
                    clearTextMarker();
                }

            }
        }
    }

    /**
     * Creates or moves the boarding marker, makes it unclickable, and refreshes the reusable name
     * label at the station.
     */
    @Override
    protected void addOperationStartMarker(AMap aMap, Station operation, boolean showHint) {
        if (mOperationMarker == null) {
            LatLng latLng = new LatLng(operation.lat, operation.lng);
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);

            ImageView marker = new ImageView(this);
            marker.setImageResource(getOnStationId());
            options.icon(BitmapDescriptorFactory.fromView(marker));
            options.setFlat(true);
            options.draggable(false);
            mOperationMarker = aMap.addMarker(options);
        } else {
            LatLng latLng = new LatLng(operation.lat, operation.lng);
            mOperationMarker.setPosition(latLng);
        }
        OperationStation operationStation = new OperationStation();

        operationStation.arriveDate = operation.arriveDate;
        operationStation.leftTime = operation.leftTime;
        operationStation.lat = operation.lat;
        operationStation.lng = operation.lng;
        operationStation.stationName = operation.stationName;
        operationStation.isStationRemind = showHint;
        operationStation.station = operation;
        mOperationMarker.setClickable(false);
        addStartTextMarker(aMap, operation);
    }

    /**
     * Adds the drop-off marker only when none exists, marks the station to show its tips, and
     * attaches the station to the marker. Without a bus position the reusable label is used; with
     * one, the drop-off label is placed by the bus longitude as in addEndTextMarker.
     */
    protected void addOperationEndMarker(AMap aMap, Station operation) {
        if (mEndMarker != null) {
            return;
        }
        LatLng latLng = new LatLng(operation.lat, operation.lng);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        ImageView marker = new ImageView(this);
        marker.setImageResource(getOffStationId());
        options.icon(BitmapDescriptorFactory.fromView(marker));
        options.setFlat(true);
        options.draggable(false);
        options.zIndex(100);
        operation.isShowStationTips = true;
        mEndMarker = aMap.addMarker(options);
        mEndMarker.setObject(operation);
        if (mBus == null) {
            Log.d("SmallBusRoute", "addOperationEndMarker: ");
            addStartTextMarker(aMap, operation);
        } else {
            Log.d("SmallBusRoute", "addOperationEndMarker: ======");

            Station startStation = new Station();
            startStation.lat = mBus.lat;
            startStation.lng = mBus.lng;
            LatLng end = new LatLng(operation.lat, operation.lng);
            addEndTextMarker(end, startStation, operation);

        }
    }

    /**
     * A refund that returns a message finishes the screen. Without a message, a known ticket goes
     * to the rematching failure screen, and with no ticket the end path runs.
     */
    @Override
    public void showRefundSuccess(String message) {
        dismissProcessDialog();
        mMatchingView.dismissDialog();
        mPresenter.disposableQueryTicketByIdPoll();
        if (!TextUtils.isEmpty(message)) {
            toastMsg(message);
            clear();
            executeFinish();
        } else {
            if (mTicket != null) {
                goRematchingFailureActivity();
                clear();
            } else {
                showEndSuccess();
            }
        }
    }

    /**
     * Needs mCancelDetail from the cancel query. The cancel event is posted before the refund
     * result screen opens and this screen finishes.
     */
    private void quitToEndTripAct() {
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_HAD_CANCEL_BUS));

        RefundResultActivity.launch(this, mCancelDetail.ticketId, mTicket.onStation,
                mTicket.offStation, true);
        finish();
    }

    /**
     * Only redraws the cached service areas.
     */
    private void clear() {

        drawServiceArea(mAreaList);
    }

    /**
     * Stops the ticket poll before finishing, so no later result reaches the screen.
     */
    @Override
    public void showEndSuccess() {
        mPresenter.disposableQueryTicketByIdPoll();
        dismissProcessDialog();
        clear();
        executeFinish();
    }

    /**
     * Builds the matching screen once: boarding and drop-off markers, message markers for both
     * stations, tip polling through matchTips, and a zoom-17 camera on the boarding station.
     */
    private void matchingView() {
        if (isFirstMatch) {
            removeCircleAnimation();
            clearNearestStationMarkers();
            BuriedSmallBusAppoint.upLoadStartPage(this, mTicket.orderType == 2 ? 0 : 1);
            mTicketView.setVisibility(View.GONE);
            LogUtils.d("matchingView", "叫车页面设置....");
            mMatchingView.setVisible(View.VISIBLE);
            mMatchingView.setCancelEnable(true);
            LatLng latLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
            addOnStationMarker(mAMap, mTicket.onStation, mTicket.isRecommendStation());
            addOffStationMarker(mAMap, mTicket.offStation, false, mTicket.isRecommendStation(), mTicket.orderType);
            addBlackPointMarker(mAMap, new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
            List<Station> matchStations = new ArrayList<>();
            matchStations.add(mTicket.onStation);
            matchStations.add(mTicket.offStation);
            addLocationMarkerMessage(matchStations);
            mPresenter.matchTips(mCondition);
            isFirstMatch = false;
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg))
            toastMsg(msg);
    }

    @Override
    public void showFailed() {
        dismissProcessDialog();
    }

    @Override
    public void showMatchFailed(String msg) {
        dismissProcessDialog();
    }

    /**
     * Builds the fee-detail page URL and opens it. Optional values are appended only when present:
     * the coupon reduction when above 0, the nullable fees, the station ids and a non-zero
     * distance. adultNum and childrenNum come from the fields, not the parameters. Example:
     * orderType 1 gives rideType "1" and orderType 2 gives "2".
     */
    public void goAppBrowseAct(double finalPrice, double fixedPrice, double couponReducePrice, String carpoolName,
                               int usableCouponCount, int orderType, int passengerNum, Double childrenFee, Double adultFee, int orderAppointment, Double beforeAppointmentPrice,
                               Double perChildrenFee) {

        // Falls back to the current city when no operation city is set.
        OperationCity operationCity = App.getInstance().getOperationCity();
        if (null == operationCity) {

            operationCity = App.getInstance().getCurrentCity();
        }

        String rideType = orderType < 2 ? "1" : "2";
        StringBuilder urls = new StringBuilder();
        urls.append(SmallBusUrl.H5_HOST)
                .append("uplus-h5/uplus-detail-of-fee.html")
                .append("?finalPrice=").append(finalPrice)
                .append("&fixedPrice=").append(fixedPrice);
        if (couponReducePrice > 0) {
            urls.append("&couponReducePrice=").append(couponReducePrice);
        }
        urls.append("&carpoolName=").append(carpoolName)
                .append("&usableCouponCount=").append(usableCouponCount)
                .append("&orderType=").append(orderType)
                .append("&passengerNum=").append(passengerNum)
                .append("&cityId=").append(operationCity.cityId)
                .append("&rideType=").append(rideType)
                .append("&startLat=").append(mTicket.onStation.lat)
                .append("&startLng=").append(mTicket.onStation.lng)
                .append("&adultNum=").append(adultNum)
                .append("&childrenNum=").append(childrenNum);
        if (childrenFee != null) {
            urls.append("&childrenFee=").append(childrenFee);
        }

        if (adultFee != null) {
            urls.append("&adultFee=").append(adultFee);
        }


        if (perChildrenFee != null) {
            urls.append("&perChildrenFee=").append(perChildrenFee);
        }
        if (beforeAppointmentPrice != null) {
            urls.append("&beforeAppointmentPrice=").append(beforeAppointmentPrice);
        }
        urls.append("&orderAppointment=").append(orderAppointment);

        if (mTicket != null
                && mTicket.onStation != null) {
            urls.append("&startStationId=").append(mTicket.onStation.stationId);
        }
        if (mTicket != null
                && mTicket.offStation != null) {
            urls.append("&endStationId=").append(mTicket.offStation.stationId);
        }

        if (mTicket != null
                && mTicket.distance != 0) {
            urls.append("&distance=").append(mTicket.distance);
        }

        urls.append("&patch=1");
        String url = urls.toString();
        Log.d("SmallBusRoute", "goAppBrowseAct: " + url);
        AppBrowseActivity.launch(this, "费用明细", url);
    }

    /**
     * After a successful appraisal the dialog closes, isFinish is cleared and the ticket
     * re-queried, so even a finished trip is refreshed once.
     */
    @Override
    public void showAddAppraiseSuccess() {
        dismissProcessDialog();
        toastMsg("操作成功");
        if (null != smallBusServiceDialog
                && null != smallBusServiceDialog.dialog) {
            smallBusServiceDialog.dialog.dismiss();
            isFinish = false;
            doQueryTicketById();
        }
    }

    /**
     * A confirmed passenger addition re-polls the ticket so its new state is shown.
     */
    @Override
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(SmallBusRouteActivity.this, "补票成功");
        mPresenter.queryTicketByIdPoll(mCondition.ticketId);
    }

    @Override
    public void showConfirmFailure(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(SmallBusRouteActivity.this, msg);
    }

    private CheckOperation mCheckOperation;
    private Dialog mCancelNoticeDialog;
    private CenterDialog mDialog;

    /**
     * Cached for showCountPickDialog, which requests the check and returns while it is missing;
     * the user taps again once it has arrived.
     */
    @Override
    public void onCheckOperationSuccess(CheckOperation data) {
        if (data == null) {
            return;
        }
        mCheckOperation = data;

    }


    /**
     * Stores the price for gotoDetail and, while the passenger dialog is open, shows the final
     * price with two decimals.
     */
    @Override
    public void showQueryCarPoolSuccess(ConfirmBusPriceBean res) {
        dismissProcessDialog();
        priceRes = res;
        if (mPassengerSelectDialog != null && mPassengerSelectDialog.isShowing()) {
            String price = NumberUtils.formatDouble2(res.getSysStationPrice().getFinalPrice());
            mPassengerSelectDialog.setPrice(price);
        }
    }

    /**
     * Result of adding passengers. Code 10097 shows the abnormal-account dialog and a zero price
     * confirms at once. Otherwise the H5 pay dialog, a direct confirm for paymentType 0, or WeChat
     * SDK pay handles it.
     */
    @Override
    public void onAddPssangerSuccess(CallBusRes callBusRes) {
        dismissProcessDialog();
        if (callBusRes.getCode() == 10097) {
            AccountAbnormalDialog.show(this);
        } else {
            if (callBusRes.getTicketPrice() == 0) {
                showProcessDialog();
                mPresenter.confirm(mTicket.ticketId);
            } else if (callBusRes.swithH5Pay) {
                PayTicketOrder payTicketOrder = new PayTicketOrder();
                payTicketOrder.bizType = callBusRes.bizType;
                payTicketOrder.cityId = callBusRes.cityId;
                payTicketOrder.companyId = String.valueOf(callBusRes.companyId);
                payTicketOrder.orderId = callBusRes.orderId;
                payTicketOrder.orderNo = callBusRes.orderNo;
                payTicketOrder.payCenterSign = callBusRes.payCenterSign;
                payTicketOrder.appId = "YOUR_WECHAT_APP_ID";
                // The price times 100 as a long. BigDecimal.valueOf goes through the double's
                // decimal string, so 12.34 becomes exactly 1234, and longValue drops any remaining
                // fraction.
                payTicketOrder.totalAmount = BigDecimal.valueOf(callBusRes.getTicketPrice()).multiply(BigDecimal.valueOf(100)).longValue();
                payTicketOrder.body = callBusRes.body;
                PayH5WebDialog payH5WebDialog = new PayH5WebDialog(this, payTicketOrder);
                payH5WebDialog.setOnPayResultListener(new OnPayResultListener() {
                    @Override
                    public void onPayFailed(int payType, String msg) {
                        Log.d("payRoute", "onPayFailed----");
                    }

                    @Override
                    public void onPaySuccess(int payType, int resultCode) {
                        Log.d("payRoute", "onPaySuccess: a-----");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProcessDialog();
                                Log.d("payRoute", "confirm: b-----");
                                mPresenter.confirm(mTicket.ticketId);
                            }
                        });

                    }

                    @Override
                    public void onPayType(int payType) {
                        // Records whether WeChat was chosen; dismissing the dialog resets it.
                        if (payType == PayTypeEnum.TYPE_ALIPAY.getType()) {
                            isLaunchWX = false;
                        } else if (payType == PayTypeEnum.TYPE_WECHAT.getType()) {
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
                        isLaunchWX = false;
                    }
                });
                payH5WebDialog.show();
            } else if (callBusRes.getPaymentType() == 0) {
                showProcessDialog();
                Log.d("payRoute", "confirm: d-----");
                mPresenter
                        .confirm(mTicket.ticketId);
            } else {
                weakUpWxPay(callBusRes);

            }
        }
    }

    /**
     * Uses msgApi, which only showCountPickDialog creates, so the add-passenger dialog must have
     * been opened first. Below the required support level, the user is told whether WeChat is
     * missing or too old.
     */
    private void weakUpWxPay(CallBusRes callBusRes) {
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            isLaunchWX = true;
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
            payReq.prepayId = callBusRes.getPrepayId();
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = callBusRes.getPayStr();
            payReq.timeStamp =
                    String.valueOf(callBusRes.getTimeStamp());
            payReq.sign = callBusRes.getSign();
            msgApi.sendReq(payReq);
        } else {
            dismissProcessDialog();
            boolean hasInstalledWeChat = AndroidUtils.isAppInstalled(this, "com.tencent.mm");
            if (!hasInstalledWeChat) {
                ToastUtils.showToastCenter(this, "您未安装微信");
            } else {
                ToastUtils.showToastCenter(this, "当前微信版本不支持");
            }
        }
    }

    private void addComfirm() {

        // Sends the chosen adult and child counts for this ticket behind a progress dialog.
        showProcessDialog(true);
        AddPassengerBody addPassengerBody = new AddPassengerBody();
        addPassengerBody.adultNum = adultNum;
        addPassengerBody.childrenNum = childrenNum;
        addPassengerBody.ticketId = mTicket.ticketId;
        mPresenter.addPassenger(addPassengerBody);

    }

    private AddTicketPassengerDialog mPassengerSelectDialog;
    /**
     * Counts default to 0 adults and 1 child. They keep the last choice, which is passed back into
     * the dialog when it reopens.
     */
    private int adultNum = 0;
    private int childrenNum = 1;
    private ConfirmBusPriceBean priceRes;

    private void showCountPickDialog() {

        // Only one add-passenger purchase per ticket: a ticket that already has a child ticket id
        // gets a toast instead.
        if (mTicket.childTicketId > 0) {
            ToastUtils.showToastCenter(this, "仅能补票1次");
            return;
        }
        // Fast repeat taps are ignored. Without a cached operation check, the first tap only
        // requests it.
        if (!ClickUtils.isFastClick()) {
            if (null == mCheckOperation) {
                mPresenter.checkOperation(mTicket.startSearchLat, mTicket.startSearchLng);
            } else {
                if (null == msgApi) {
                    msgApi = WXAPIFactory.createWXAPI(SmallBusRouteActivity.this, "YOUR_WECHAT_APP_ID",
                            true);
                }
                mPassengerSelectDialog = new AddTicketPassengerDialog(SmallBusRouteActivity.this,
                        mCheckOperation.maxPassengerNum(), adultNum, childrenNum, false,
                        mCheckOperation.childrenHeight, mCheckOperation.childrenSelection);

                // Confirm stores the counts and sends them. Scrolling updates the counts and
                // prices them either after the 500 ms delay or at once, depending on the flag. The
                // fee-detail link opens the breakdown with the current counts.
                mPassengerSelectDialog.setListener(new AddTicketPassengerDialog.OnCountListener() {
                    @Override
                    public void onConfirmistener(PeopleCount peopleCount) {
                        adultNum = peopleCount.adultCount;
                        childrenNum = peopleCount.childCount;
                        LogUtils.d("onConfirmistener", "peopleCount = " + peopleCount.toString());
                        addComfirm();
                    }

                    @Override
                    public void onScrollListener(PeopleCount peopleCount, boolean isDdelay) {
                        LogUtils.d("lListenerpass", "peopleCount = " + peopleCount.toString());
                        adultNum = peopleCount.adultCount;
                        childrenNum = peopleCount.childCount;

                        if (isDdelay) {
                            postDelayGetPrice();
                        } else {
                            if (mTicket != null) {
                                mPresenter.priceByTicketId(mTicket.ticketId,
                                        adultNum, childrenNum);
                            }
                        }
                    }

                    @Override
                    public void onFeelDetailListener(PeopleCount peopleCount) {
                        LogUtils.d("onFeelDetailListener", "peopleCount = " + peopleCount.toString());
                        adultNum = peopleCount.adultCount;
                        childrenNum = peopleCount.childCount;
                        gotoDetail();
                    }

                });
                // The ticket's passenger number seeds the dialog before it shows.
                mPassengerSelectDialog.setPassengerData(this.mTicket.passengerNum);
                mPassengerSelectDialog.show();
            }
        }
    }

    private Runnable vRunnable;

    // Debounces price queries while the passenger count is being scrolled.
    private void postDelayGetPrice() {
        // The runnable is created once and reused, so removeCallbacks can cancel the pending
        // query. Example: scroll events at 0, 200 and 400 ms lead to a single price query at 900
        // ms with the last counts.
        if (vRunnable == null) {
            vRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("handleMessage", "mWarningLy.postDelayed ------  执行");
                    if (mTicket != null) {
                        showProcessDialog(true);
                        mPresenter.priceByTicketId(mTicket.ticketId,
                                adultNum, childrenNum);
                    }
                }
            };
        }
        getHandler().removeCallbacks(vRunnable);
        getHandler().postDelayed(vRunnable, 500);
    }

    private void gotoDetail() {

        // Nothing opens until a price result has been stored. orderType and orderAppointment are
        // fixed at 1 for added passengers, and the passenger count is adults plus children.
        if (priceRes == null) {
            return;
        }
        double finalPrice = priceRes.getSysStationPrice().getFinalPrice();
        double fixedPrice = priceRes.getSysStationPrice().getFixedPrice();
        double couponReducePrice = priceRes.getSysStationPrice().getCouponReducePrice();
        String carpoolName = this.mCheckOperation.getSysName();
        int usableCouponCount = priceRes.getSysStationPrice().getUsableCouponCount();
        int orderType = 1;
        int paNum = childrenNum + adultNum;
        Double childrenFee = priceRes.getSysStationPrice().getChildrenFee();
        Double adultFee = priceRes.getSysStationPrice().getAdultFee();
        int orderAppointment = 1;
        Double beforeAppointmentPrice = priceRes.getSysStationPrice().getBeforeAppointmentPrice();
        Double perChildrenFee = priceRes.getSysStationPrice().getPerChildrenFee();
        goAppBrowseAct(finalPrice, fixedPrice, couponReducePrice, carpoolName, usableCouponCount, orderType, paNum, childrenFee, adultFee, orderAppointment, beforeAppointmentPrice, perChildrenFee);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The checks are independent, so one result can trigger more than one action. Request 101
        // clears isFinish and re-queries, result 7001 shows the type-2 guide, and result 609 shows
        // the navigation dialog.
        if (requestCode == 101) {
            isFinish = false;
            doQueryTicketById();
        }

        if (resultCode == 7001) {
            isshowing = true;
            GuideTicketDialog.launch(this, mTicketView.getTicketLyView(), 2);
        }

        if (resultCode == 609) {
            isshowing = true;
            showCarNavigationDialog();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        List<LatLng> polylineLatLngs = new ArrayList<>();

        // Code 1000 is AMap's success code. Points from every step of the first path are joined in
        // order; when there are none, the car marker moves straight to the bus point.
        if (i == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                DrivePath drivePath = driveRouteResult.getPaths().get(0);

                List<DriveStep> steps = drivePath.getSteps();
                for (DriveStep step : steps) {
                    for (LatLonPoint latLonPoint : step.getPolyline()) {
                        LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        polylineLatLngs.add(latLng);
                    }
                }
            }
        }
        LogUtils.i("onDriveRouteSearched", "规划的点--- getPaths = " + polylineLatLngs.size());
        if (polylineLatLngs.size() > 0) {
            startMoveto(polylineLatLngs, mBusCurrentlatLng, mBusCurrentAngle, false);
        } else {

            BusSmoothMoveTo(mBusCurrentlatLng, mBusCurrentAngle, false);
        }
    }

    private void searchRoute(LatLng start, LatLng end) {
        // Requests a driving route with strategy 0, no waypoints and no avoid areas; the answer
        // arrives in onDriveRouteSearched.
        LatLonPoint from = new LatLonPoint(start.latitude, start.longitude);
        LatLonPoint to = new LatLonPoint(end.latitude, end.longitude);
        ArrayList<LatLonPoint> passedPoints = new ArrayList<>();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, passedPoints, null, null);
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    private void busArrived() {
        // Bus arrived at the boarding station. The first time only, the old marker is dropped and
        // a countdown chosen: waitTime for tickets with an appointment order; for arrivalType 2,
        // the time until the driver's arrival start; otherwise, the parking time left since
        // busArriveTime.
        clearEndMarker();
        mTicketView.setTicket(mTicket);
        setMapEnable();
        if (null != mTicket.onStation) {
            if (mIsFirstArrived) {
                mIsFirstArrived = false;

                if (mOperationMarker != null) {
                    mOperationMarker.remove();
                    mOperationMarker.destroy();
                    mOperationMarker = null;
                }

                if (mTicket.isExistAppointmentOrder()) {
                    mCondition.countType = 6;
                    mCondition.countDownTime = mTicket.waitTime;
                    mPresenter.countDown(mCondition);
                } else {
                    if (mTicket.arrivalType == 2) {
                        long driverOperArriveStartTime = mTicket.getDriverOperArriveStartTime();
                        // l is in milliseconds and is compared with 60. Example: a start 90,000 ms
                        // away counts down (90,000 - 10) / 1000 = 89 seconds, while a start
                        // already past shows the arrived marker.
                        long l = driverOperArriveStartTime - System.currentTimeMillis();
                        if (l >= 60) {
                            mCondition.countType = 6;
                            mCondition.countDownTime = (int) ((driverOperArriveStartTime - System.currentTimeMillis() - 10) / 1000);
                            mPresenter.countDown(mCondition);
                        } else {
                            long smallBusArrivalStartTime = (driverOperArriveStartTime - System.currentTimeMillis() - 10);
                            if (smallBusArrivalStartTime <= 0) {
                                addStartStationMarker(7, 0);
                            } else {
                                mCondition.countType = 6;
                                mCondition.countDownTime = (int) (smallBusArrivalStartTime / 1000);
                                mPresenter.countDown(mCondition);
                            }
                        }
                    } else {
                        long longTime = System.currentTimeMillis();
                        // Seconds since the bus arrived, compared with parkingTime. Example: with
                        // parkingTime 180 and 60 s elapsed, the countdown runs 120 s. Under 5 s
                        // elapsed it runs the full 180 s. At exactly 180 s or more, the arrived
                        // marker is shown.
                        int longTicket = (int) ((longTime - mTicket.busArriveTime) / 1000);
                        int offTime = mTicket.parkingTime;
                        if (longTicket > offTime) {
                            addStartStationMarker(7, 0);
                        } else {
                            if (longTicket < 5) {
                                mCondition.countType = 6;
                                mCondition.countDownTime = offTime;
                                mPresenter.countDown(mCondition);
                            } else if (longTicket < offTime) {
                                mCondition.countType = 6;
                                mCondition.countDownTime = (offTime - longTicket);
                                mPresenter.countDown(mCondition);
                            } else {
                                addStartStationMarker(7, 0);
                            }
                        }
                    }
                }
            }
        }
        // Each call frames the wait view (at most once) and requests the bus position again.
        setWaitView();
        mPresenter.queryBusLocation(mCondition);
    }

    private void busTrip() {
        // Riding: the boarding countdown and markers are cleared, the waypoints from
        // tracingStationDetail and the drop-off marker are drawn, and the drop-off is appended to
        // that list.
        mPresenter.disposableCountDown();
        setMapEnable();
        clearOperationStartMarker();
        clearStartMarker();
        List<Station> allStations = mTicket.tracingStationDetail;
        if (allStations != null && allStations.size() > 0) {
            addWayMarkers(mAMap, allStations);
        } else {
            addWayMarkers(mAMap, new ArrayList<Station>());
        }
        if (mTicket.offStation != null) {
            addOperationEndMarker(mAMap, mTicket.offStation);
            if (allStations != null) {
                allStations.add(mTicket.offStation);
            }
        } else {
            toastMsg("找不到下车点信息");
        }
        addWayPolyline(mAMap, null);

        setRouteView();
        mPresenter.queryBusLocation(mCondition);
    }

    private void setMapEnable() {
        // Pan and zoom gestures are allowed, rotation and tilt are not, and pinch zoom scales
        // about the map center.
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    // Fits the camera once to the bus and the drop-off station during the trip.
    private void setRouteView() {
        if (mCurLatLng == null || mTicket == null) return;
        // The fit needs the bus at positive coordinates, a first location fix, the one-shot guard
        // still set, and a drop-off station. It also swaps the reusable label for a drop-off label
        // placed by the bus longitude. Example: on a 1080x1920 screen the paddings are 216 at the
        // sides, 320 on top and 1066 at the bottom.
        if (mBus != null && mBus.lat > 0 && mBus.lng > 0 && !isFirstOnLocationChanged && mIsOperationBound
                && mTicket.offStation != null) {
            mIsOperationBound = false;
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            boundsBuilder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
            boundsBuilder.include(new LatLng(mBus.lat, mBus.lng));
            if (mAMap != null) {
                mAMap.animateCamera(CameraUpdateFactory
                        .newLatLngBoundsRect(boundsBuilder.build(),
                                AndroidUtils.getScreenWidth(this) / 5, AndroidUtils.getScreenWidth(this) / 5,
                                AndroidUtils.getScreenHeight(this) / 6, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));
            }
            clearTextMarker();
            Station busStation = new Station();
            busStation.lat = mBus.lat;
            busStation.lng = mBus.lng;
            LatLng end = new LatLng(mTicket.offStation.lat, mTicket.offStation.lng);
            addEndTextMarker(end, busStation, mTicket.offStation);
        }
    }

    // Fits the camera once to the user and the boarding station while waiting.
    private void setWaitView() {
        // Example paddings on a 1080x1920 screen: 216 at the sides, 426 on top and 1066 at the
        // bottom.
        if (!isFirstOnLocationChanged && mIsLatlngBounds && mCurLatLng != null
                && mTicket != null && mTicket.onStation != null) {
            mIsLatlngBounds = false;
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            boundsBuilder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            boundsBuilder.include(mCurLatLng);
            if (mAMap != null) {
                mAMap.animateCamera(CameraUpdateFactory
                        .newLatLngBoundsRect(boundsBuilder.build(),
                                AndroidUtils.getScreenWidth(this) / 5, AndroidUtils.getScreenWidth(this) / 5,
                                (int) (AndroidUtils.getScreenHeight(this) / 4.5), (int) (AndroidUtils.getScreenHeight(this) / 1.8)));
            }
        }
    }

    private void waitBus() {

        // Waiting. Immediate orders rebuild the boarding marker once with countType 3. Booked
        // orders refresh the countType 2 marker, the start marker and the tips on every call.
        clearEndMarker();
        setMapEnable();
        LogUtils.d("waitBus", "rideStatus = " + mTicket.rideStatus + " " + mTicket.orderAppointment);
        if (mTicket.orderAppointment == 1) {
            if (null != mTicket.onStation &&
                    mIsFirstWaitingAboard) {
                mIsFirstWaitingAboard = false;
                if (mOperationMarker != null) {
                    mOperationMarker.remove();
                    mOperationMarker.destroy();
                    mOperationMarker = null;
                }
                addStartStationMarker(3, 0);
            }

        } else {
            addStartStationMarker(2, 0);
            addOperationStartMarker(mAMap, mTicket.onStation, false);
            waitbusSetTips(false);
        }

        setWaitView();
        mPresenter.queryBusLocation(mCondition);
    }

    private void waitbusSetTips(boolean isInBooked) {

        // Builds the booked-order tips from the pickup window, matchSuccessTime in milliseconds,
        // and the current time. With isInBooked true (the post-arrival countdown) the default
        // content stays and only the subtext changes; with false, the content is rewritten.
        long chooseEarliestTime = TimeUtil.parseStringTolong(mTicket.chooseEarliestTime, "yyyy-MM-dd HH:mm:ss");
        long chooseLatestTime = TimeUtil.parseStringTolong(mTicket.chooseLatestTime, "yyyy-MM-dd HH:mm:ss");

        long createTime = Long.parseLong(mTicket.matchSuccessTime);
        long curtime = System.currentTimeMillis();
        String date = TimeUtil.getFormatDate(chooseEarliestTime);
        String time1 = TimeUtil.getFormatTimeHHmm(chooseEarliestTime);
        String time2 = TimeUtil.getFormatTimeHHmm(chooseLatestTime);
        String timeRange = date + time1 + "~" + time2;

        String key = "";
        String content = "车辆已经到达上车点";
        String subContent = "";
        // More than 30 minutes before the window of a booked order, the booking text with the
        // window is shown with the free-cancellation subtext. Within 30 minutes of the window, the
        // same text is shown with the prepare subtext.
        if (mTicket.orderAppointment == 2 && mTicket.orderType != 2 &&
                curtime < chooseEarliestTime &&
                chooseEarliestTime - curtime > 30 * 60 * 1000) {


            if (!isInBooked) {
                key = "预约成功，司机将在";
            }


            if (!isInBooked) {
                content = (key + timeRange + "到上车点接您，请提前到站候车，如您在预约时间未到达，订单可能会被取消");
            }

            if (isInBooked) {
                subContent = "司机将等候至" + time2 + "，您也可以提前到上车点乘车";
            } else {

                subContent = "距预约出发时间30分钟之前可无责取消订单";
            }

        } else if (mTicket.orderAppointment == 2 && mTicket.orderType != 2 &&
                curtime < chooseEarliestTime &&
                chooseEarliestTime - curtime <= 30 * 60 * 1000) {

            if (!isInBooked) {

                key = "预约成功，司机将在";
            }
            if (!isInBooked) {
                content = key + timeRange + "到上车点接您，请提前到站候车，如您在预约时间未到达，订单可能会被取消";
            }

            if (isInBooked) {
                subContent = "司机将等候至" + time2 + "，您也可以提前到上车点乘车";

            } else {

                subContent = "请提前做好出行准备";

            }

        } else {
            // Otherwise the default subtext says the driver is on the way. For a booked order past
            // the window's start, the time-reached text is shown.
            subContent = "司机正在加速赶来，请耐心等候";

            if (mTicket.orderAppointment == 2 && mTicket.orderType != 2 && curtime > chooseEarliestTime) {
                key = "已到预约时间，请前往上车点候车";
                if (!isInBooked) {
                    content = key;
                }

                if (isInBooked) {

                    subContent = " 请尽快上车，超时未上车司机可能会取消订单";
                }
            } else {

                // Within 10 minutes after matching: the booking text and the 10-minute free-cancel
                // subtext. When the match time is not in the past or the window has begun: inside
                // the window the time-reached text, before the window both texts empty, after the
                // window the time-reached text. Otherwise: the booking text with the prepare
                // subtext.
                long lefTime = curtime - createTime;
                if (lefTime > 0 && lefTime < 10 * 60 * 1000) {
                    if (!isInBooked) {
                        key = "预约成功，司机将在";
                    }
                    if (!isInBooked) {
                        content = key + timeRange + "到上车点接您，请提前到站候车，如您在预约时间未到达，订单可能会被取消";
                    }

                    if (isInBooked) {
                        subContent = "司机将等候至" + time2 + "，您也可以提前到上车点乘车";
                    } else {
                        subContent = "预约成功10分钟内可以无责取消订单";
                    }
                } else if ((lefTime < 10 * 60 * 1000) || curtime >= chooseEarliestTime) {

                    if (curtime - chooseEarliestTime >= 0 && curtime - chooseLatestTime <= 0) {
                        if (!isInBooked) {
                            content = "已到预约时间，请前往上车点候车";
                        }
                        if (isInBooked) {
                            subContent = "请尽快上车，超时未上车司机可能会取消订单";
                        }
                    } else if (curtime - chooseLatestTime <= 0) {
                        subContent = "";
                        content = "";
                    } else {
                        if (!isInBooked) {
                            content = "已到预约时间，请前往上车点候车";
                        }
                        if (isInBooked) {
                            subContent = "请尽快上车，超时未上车司机可能会取消订单";
                        }
                    }
                } else {
                    if (!isInBooked) {
                        key = "预约成功，司机将在";
                    }
                    if (!isInBooked) {

                        content = key + timeRange + "到上车点接您，请提前到站候车，如您在预约时间未到达，订单可能会被取消";
                    }
                    if (isInBooked) {

                        subContent = "司机将等候至" + time2 + "，您也可以提前到上车点乘车";

                    } else {

                        subContent = "请提前做好出行准备";

                    }
                }
            }
        }

        // The window is colored starting at the key's length, but only when there is a key and the
        // content contains the window. Example: the 9-character key with a 16-character window
        // colors indexes 9..25.
        SpannableString spannableString = new SpannableString(content);
        if (!TextUtils.isEmpty(key) && content.contains(timeRange)) {
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), key.length(), key.length() + timeRange.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTicketView.setTips(spannableString, subContent, true);
    }

    /**
     * Public entry points used by the child views; their results come back through the view
     * callbacks.
     */
    public void continueCall() {
        mPresenter.continueCallBus(mCondition);
    }

    public void getShareContent() {
        mPresenter.doShare(mCondition);
    }

    public void queryBusRoute() {
        mPresenter.queryBusRouteInfo(mCondition);
    }

    @Override
    public void queryBusRouteInfoSuccess(SmallbusRouteBean smallbusRouteBean) {
        dismissProcessDialog();

        DialogFragment bottomDialog = SmallBusBottomFragment.newInstance(smallbusRouteBean);
        bottomDialog.setCancelable(true);
        bottomDialog.show(getSupportFragmentManager(), "SmallBusBottomFragment");
    }

    @Override
    public void queryBusRouteInfoError(String msg) {
        dismissProcessDialog();
        // An error message that contains the success word is replaced by the hint that the trip
        // becomes viewable after the driver departs.
        if (msg != null && msg.contains("成功")) {
            toastMsg("司机发车后可查看行程");
        } else {
            toastMsg(msg);
        }
    }

    @Override
    public void showContinueCallBusSuccess(ApiResult model) {
        mPresenter.matchTips(mCondition);
    }

    @Override
    public void showContinueCallBusError(String msg) {
        toastMsg(msg);
    }

    public void addComplaint() {
        DidiFeedbackActivity.launch(this);
    }

    @Override
    protected void requestLocation() {
        // Starts location only when location services are on; otherwise asks the user to enable
        // them.
        if (SystemUtil.isLocationEnable(this)) {
            activate();
        } else {
            showOpenGpsDialog();
        }
    }

    private SmallBusServiceDialog smallBusServiceDialog;

    public void queryAppraise() {
        showProcessDialog();
        mPresenter.queryPassengerAppraise(mCondition);
    }

    public void addAppraise() {
        // Does nothing while an appraisal dialog is showing. mFrom is reset so showTicketSuccess
        // does not reopen the dialog, and the entered label, score and text go into mCondition for
        // the presenter.
        if (smallBusServiceDialog != null
                && smallBusServiceDialog.dialog != null &&
                smallBusServiceDialog.dialog.isShowing()) {
            return;
        }
        mFrom = 0;
        smallBusServiceDialog = new SmallBusServiceDialog();
        smallBusServiceDialog.setSmallBusServiceDialogCallBack(new SmallBusServiceDialog.SmallBusServiceDialogCallBack() {
            @Override
            public void addPassengerAppraise(String label, int serviceScore, String detail) {
                mCondition.appraiseLabel = label;
                mCondition.serviceScore = serviceScore;
                mCondition.detail = detail;
                showProcessDialog();
                mPresenter.addPassengerAppraise(mCondition);
            }
        });
        smallBusServiceDialog.showSmallbusAppraise(this);
    }

    public void queryComplaint() {
        showProcessDialog();
        mPresenter.queryPassengerComplaint(mCondition);
    }

    @Override
    public void showPassengerAppraiseSuccess(PassengerAppraise passengerAppraise) {
        dismissProcessDialog();
        // Each result builds a new dialog and replaces the reference that addAppraise checks.
        smallBusServiceDialog = new SmallBusServiceDialog();
        smallBusServiceDialog.showSmallbusHasAppraise(this, passengerAppraise);
    }

    @Override
    public void showPassengerComplaintSuccess(PassengerComplaint data) {
        dismissProcessDialog();
        smallBusServiceDialog = new SmallBusServiceDialog();
        smallBusServiceDialog.showPassengerComplaint(this, data, data.complaintLabel, data.detail);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // super is not called. From the personal center, or with an unfinished trip, the screen
        // just finishes; a finished trip also posts the recovery event through executeFinish.
        if (isFromPersonelCenter) {
            finish();
        } else {
            if (isFinish) {
                executeFinish();
            } else {
                finish();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doNotify(EventBusEvent event) {

        // EventBus delivers on the main thread, and the handlers are still posted with
        // runOnUiThread. Route changes and cancellation re-query the ticket, arrival pushes update
        // the reminders, and a cancel-again event finishes the screen.
        super.doNotify(event);
        final int type = event.getType();
        Log.e("SmallBusRoute", "onNotify:" + event.toString());
        switch (type) {
            case EventType.TYPE_ROUTE_CHANGED:

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processRouteUpdate();
                    }
                });
                break;

            case EventType.TYPE_BUA_ARRIVAL:

                final ArrivalRemind arrivalRemind = (ArrivalRemind) event.getExtra();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doArrivalRemind(arrivalRemind);
                    }
                });

                break;

            case EventType.TYPE_CANCEL_BUAGAIN_FINISH:

                finish();
                break;
            case EventType.TYPE_HAD_CANCEL_BUS:
                // quitToEndTripAct posts this same event before finishing.
                if (mPolylines.size() > 0) {

                    clearPolylines();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doQueryTicketById();
                    }
                });

                break;

            case EventType.TYPE_ARRIVAL_NOTIFY:
                final ArrivalStation arrivalStation = (ArrivalStation) event.getExtra();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        doProcessArrival(arrivalStation);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void doProcessArrival(ArrivalStation arrivalStation) {
        // A wait time of 0 ends any intermediate-station countdown. Types 1, 3 and 2 start one
        // with the pushed wait time and set isArrivalRemind.
        mArrivalStation = arrivalStation;
        int arrivalWaitTime = arrivalStation.waitTime;
        if (arrivalWaitTime == 0) {
            isArrivalRemind = false;
            mPresenter.disposableCountDownArrivalStation();
            return;
        }
        if (arrivalStation.arriveType == 1 || arrivalStation.arriveType == 3) {
            isArrivalRemind = true;
            mCondition.countDownArrivalTime = arrivalWaitTime;
            mPresenter.countDownArrivalStation(mCondition);
        }
        if (arrivalStation.arriveType == 2) {
            isArrivalRemind = true;
            mCondition.countDownArrivalTime = arrivalStation.waitTime;
            mPresenter.countDownArrivalStation(mCondition);
            SpannableString spannableString = new SpannableString("到达" + arrivalStation.getArriveStationName() + "，本站有乘客下车，请稍等片刻");
            spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 2, arrivalStation.getArriveStationName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void doArrivalRemind(ArrivalRemind arrivalRemind) {
        // An "off" push sets mIsOffStationRemind, so the drop-off description stops changing.
        PushNotification pushNotification = new PushNotification();
        if (arrivalRemind.type.equals("on")) {
            pushNotification.title = "车辆即将进站，准备上车吧";
        }
        if (arrivalRemind.type.equals("off")) {
            mIsOffStationRemind = true;
            pushNotification.title = "即将到达站点，请带好随身物品，准备下车吧";
        }
    }

    private boolean isNavigationDialog;

    public void showCarNavigationDialog() {
        // Opens the navigation dialog only when it is not already flagged; a call made while
        // flagged clears the flag instead. Its click clears isshowing, opens any deferred trip
        // notice, and navigates to the boarding station when a view was clicked.
        if (mTicket != null && mTicket.onStation != null && !isNavigationDialog) {
            isNavigationDialog = true;
            new CarNavigationDialog(this,
                    mTicket.onStation.stationName, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    isshowing = false;

                    if (isWillShowSmallbusTripDialog) {
                        checkPushDialog();
                    }
                    if (v != null) {

                        doNavi(null, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                    }
                }
            });
        } else {
            isNavigationDialog = false;
        }
    }

    private void doNavi(LatLng start, LatLng end) {
        // Clears the flag so the next call opens the dialog again; the start point is passed as
        // null.
        isNavigationDialog = false;
        NaviUtil.naviSelectDialog(this, start, end);
    }

    private void doQueryTicketById() {
        // Polling starts only for an unfinished trip with a logged-in user.
        if (isFinish) return;
        if (Actions.isLogin()) {
            mPresenter.queryTicketByIdPoll(mCondition.ticketId);
        }
    }


    @SuppressLint("SuspiciousIndentation")
    @Override
    public void doProcessRoute(LineRoute data) {

        // Turns a new route into the shrinking line and the car movement. Only the waiting (20)
        // and riding (2) statuses use it; any other status clears the line.
        if (data == null
                || ValidateUtils.isEmptyList(data.tmcsResList)) {

            return;
        }
        LogUtils.d("linePath", "status = " + mTicket.rideStatus);
        if (mTicket.rideStatus != 2 && mTicket.rideStatus != 20) {
            clearPolylines();
            return;
        }
        List<LatLng> polylineLatLngs = new ArrayList<>();
        for (RouteNode routeNode : data.tmcsResList) {

            polylineLatLngs.addAll(routeNode.getPolyline());

        }
        // Route nodes that carry no point beyond the dropped first one stop the car marker and
        // clear the line.
        if (polylineLatLngs.size() <= 1) {
            if (mCarMarker != null) {
                mCarMarker.stopMove();
            }
            clearPolylines();
            return;
        }
        // The first point is dropped. If the new head equals the current bus point, the bus has
        // not moved and nothing is redrawn.
        polylineLatLngs.remove(0);
        if (mBusCurrentlatLng != null) {
            if (polylineLatLngs.size() > 0) {
                LatLng mlatlng = polylineLatLngs.get(0);

                if (mBusCurrentlatLng.latitude == mlatlng.latitude && mBusCurrentlatLng.longitude == mlatlng.longitude) {
                    LogUtils.d("linePathinserts", mBusCurrentlatLng.toString() + "  一样--- " + polylineLatLngs.toString());
                    return;
                }
            }
        }

        // inComparDiffData runs before oldList and mBusCurrentlatLng are replaced, so it matches
        // the previous bus point against the previous route. calculateTotalDistan then times the
        // resulting segments.
        inComparDiffData();

        calculateTotalDistan();
        oldList.clear();
        // insertList is refilled from the new route only when it was left empty.
        boolean isEmptylist = insertList.size() == 0;

        for (LatLng mPoint : polylineLatLngs) {
            LatLng latLng = new LatLng(mPoint.latitude, mPoint.longitude);

            oldList.add(latLng);
            if (isEmptylist) {
                insertList.add(new LatLng(latLng.latitude, latLng.longitude));
            }
        }
        // The new head becomes the bus point used by the next update and by dealSmoothMove.
        mBusCurrentlatLng = polylineLatLngs.get(0);

        LogUtils.w("rungDrawaPoint", "    ------开始绘制");
        // Any pending step is removed and the delay index reset before stepping restarts, so two
        // chains never run together.
        mHandler.removeMessages(WHAT_running);
        mSelectTime = 0;
        rungDrawaPoint();
        long mDrtime = System.currentTimeMillis();
        LogUtils.w("linePathinserts", "途径点totals ： " + movePoints.size() + "   allpoint点：" + insertList.size() + "    间隔时间 = " + (mDrtime - tims));
        tims = mDrtime;
        dealSmoothMove();
    }

    protected void dealSmoothMove() {
        // The current move is stopped first. With points to move, the car follows them; otherwise
        // it moves straight to the bus point.
        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }
        if (movePoints.size() >= 1) {
            startMoveto(movePoints, mBusCurrentlatLng, mBusCurrentAngle, false);
        } else {
            BusSmoothMoveTo(mBusCurrentlatLng, mBusCurrentAngle, false);
        }
    }

    private long tims;

    // Splits a 5 second animation across the route segments in proportion to their length.
    private void calculateTotalDistan() {

        // Segment i runs between insertList points i-1 and i, for i below the size of movePoints.
        // Example: segments of 30, 10 and 60 m get 1500, 500 and 3000 ms. If every length is 0,
        // 0/0 gives NaN and the int cast turns it into 0.
        List<Double> spaces = new ArrayList<>();
        double total = 0L;
        for (int i = 1; i < movePoints.size(); i++) {
            LatLng latLng1 = insertList.get(i - 1);
            LatLng latLng2 = insertList.get(i);
            double space = NaviUtil.getDistance(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude);
            total += space;
            spaces.add(space);
        }

        timeList.clear();
        if (spaces.size() > 0) {
            String time = "";
            for (Double space : spaces) {
                int dr = (int) (5000 * space / total);
                time += "," + dr;
                timeList.add(dr);
            }

        }
    }

    private void inComparDiffData() {

        // The last old-route index that matches the bus point wins. insertList and movePoints are
        // cleared. When that index is above 0, insertList takes the whole old route and movePoints
        // takes the points up to the index, with midpoints inserted into both between each of
        // those pairs. movePosition always ends as the size of movePoints.
        if (oldList.size() > 0 && mBusCurrentlatLng != null) {
            int currentPosition = 0;
            for (int d = 0; d < oldList.size(); d++) {
                LatLng latLng1 = oldList.get(d);
                LatLng latLng2 = mBusCurrentlatLng;
                if (latLng2.latitude == latLng1.latitude && latLng1.longitude == latLng2.longitude) {
                    currentPosition = d;
                }
            }
            insertList.clear();
            movePoints.clear();
            if (currentPosition > 0) {

                for (int m = 0; m < oldList.size(); m++) {
                    LatLng point = oldList.get(m);
                    LatLng latLng = new LatLng(point.latitude, point.longitude);
                    insertList.add(latLng);

                    if (m <= currentPosition) {
                        movePoints.add(latLng);
                        if (m + 1 <= currentPosition && m + 1 < oldList.size()) {
                            LatLng latLng2 = oldList.get(m + 1);
                            insertPoint(point, latLng2);
                        }
                    }
                }
            }

        }
        movePosition = movePoints.size();
    }


    // Recursively inserts midpoints until neighbouring points are at most 10 m apart.
    private void insertPoint(LatLng latLng1, LatLng latLng2) {
        // Midpoints are plain averages of latitude and longitude. The left half is filled before
        // the midpoint is added and the right half after it, so the points stay in order. Example:
        // a 35 m segment gets points at about 8.75, 17.5 and 26.25 m.
        double space = NaviUtil.getDistance(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude);
        if (space > 10) {

            double latitude = (latLng1.latitude + latLng2.latitude) / 2;
            double longitude = (latLng1.longitude + latLng2.longitude) / 2;

            double newspace = NaviUtil.getDistance(latLng1.latitude, latLng1.longitude,
                    latitude, longitude);

            LogUtils.e("insertPoint", "latlng1 = " + latLng1.toString() + "      latlng2 = " + latLng2.toString()
                    + "  两点距离 = " + space + "  插入后距离 ： " + newspace);
            LatLng midLatLng = new LatLng(latitude, longitude);
            insertPoint(latLng1, midLatLng);
            insertList.add(midLatLng);
            movePoints.add(midLatLng);
            insertPoint(midLatLng, latLng2);
        }
    }


    @Override
    public void showShareSuccess(ShareEvent data) {
        // Share dialog filled from the share event, with two share options removed by name.
        dismissProcessDialog();
        SocialShareDialog dialog = new SocialShareDialog(this);
        dialog.remove("复制链接");
        dialog.remove("QQ");
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(data.title);
        shareModel.setContent(data.content);
        shareModel.setShareUrl(data.shareUrl);
        shareModel.setImageUrl(data.imageUrl);
        dialog.setShareModel(shareModel);
        dialog.show();
    }

    private void setDrawaPolyline(List<LatLng> polyline) {

        // Replaces all lines with one green-textured line, 14 dp wide, at zIndex 0. An empty list
        // changes nothing; without a map the old lines are cleared but no new one is added.
        if (polyline == null || polyline.size() == 0)
            return;
        LogUtils.w("setDrawaPolyline", polyline.size() + " 绘制线路  = " + polyline.toString());
        clearPolylines();
        PolylineOptions options = new PolylineOptions();
        options.setCustomTexture(bitmapGreen);
        options.addAll(polyline);
        options.zIndex(0);
        options.width(AndroidUtils.dp2px(App.Instance(), 14));
        if (null != mAMap) {
            Polyline polyline1 = mAMap.addPolyline(options);
            mPolylines.add(polyline1);
        }
    }


    public void showGuideDialog(final int type) {
        // Runs only for users with hasBuy 0, when no guide is showing and the stored flag for this
        // type is still true. isshowing is set before the 1 s delay so repeated calls are ignored,
        // and the dialog opens only if the screen is not paused at that point.
        if (App.getInstance().hasBuy == 0) {
            if (!isshowing) {

                if (!DBUtils.read("is_guide_show_ticket2", Boolean.TRUE)
                        && type == 2) return;
                if (!DBUtils.read("is_guide_show_ticket1", Boolean.TRUE)
                        && type == 1) return;

                isshowing = true;
                mTicketView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (mTicketView != null
                                && !isonPause) {

                            if (type == 2) {
                                GuideTicketDialog.launch(SmallBusRouteActivity.this, mTicketView.getTicketLyView(), type);
                            } else
                                GuideTicketDialog.launch(SmallBusRouteActivity.this, mTicketView.getNavigationView(), type);
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void showMatchTipSuccess(ApiResult.Meta meta) {
        // Code 1 means matched: the start marker is cleared and the ticket re-queried. Code 70004
        // stops tip polling and sets the wait time from errInfo, which must parse as a long. Other
        // codes need a description, which is split on "#" into marquee lines; 80002 skips a
        // description equal to the last one. Example: "A#B#C" gives three lines.
        Log.d("showMatchTipSuccess", "tips.code: " + meta.code + " errInfo = " + meta.errInfo + "  tips.desc= " + meta.desc);
        if (meta.code == 1) {
            setMapEnable();
            if (mTicket.onStation != null) clearStartMarker();
            doQueryTicketById();
            checkPushDialog();
        } else if (meta.code == 70004) {
            mPresenter.clearBusTipsDisposable();
            if (!TextUtils.isEmpty(meta.errInfo)) {
                long waitTime = Long.valueOf(meta.errInfo);
                mMatchingView.setWaitingTime(waitTime);
                mMatchingView.checkTimeouts(waitTime);
            }
        } else {
            if (TextUtils.isEmpty(meta.desc)) return;
            mMatchingView.countDown(meta.errInfo);

            if (meta.code == 80002) {
                if (mTitleRollDesc != null
                        && !mTitleRollDesc.isEmpty()
                        && mTitleRollDesc.equals(meta.desc)) {
                    return;
                }
                mTitleRollDesc = meta.desc;
                String[] titles = meta.desc.split("#");
                tipsList = new ArrayList<>();
                for (int i = 0; i < titles.length; i++) {
                    tipsList.add(titles[i]);
                }
                mMatchingView.stopMarquee();
                mMatchingView.startMarquee(tipsList);
            } else {
                String[] titles = meta.desc.split("#");
                List<String> title = new ArrayList<>();
                for (int i = 0; i < titles.length; i++) {
                    title.add(titles[i]);
                }
                mMatchingView.stopMarquee();
                mMatchingView.startMarquee(title);
            }
        }
    }

    List<String> tipsList;

    private void processRouteUpdate() {
        // Route-change pushes re-query the ticket only while the trip is unfinished.
        if (isFinish) return;
        doQueryTicketById();
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void showFeeDetail(FeeDetail data) {
        dismissProcessDialog();
        // The ticket view opens the fee page for the current ticket with the returned detail.
        mTicketView.goAppBrowseAct(mTicket, data);
    }

    @Override
    public void showOpenTicketFailure(String message) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(message))
            toastMsg(message);
    }

    @Override
    public void showCancelQueryError(String message) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(message)) {
            toastMsg(message);
        }
    }

    public LifecycleProvider getLifecycleProvider() {
        // Exposes the lifecycle provider that the presenter and refund bind their requests to.
        return mLifecycleProvider;
    }

    private void checkPushDialog() {
        // Shows the trip notice at most once per activity, and only when more than 7 days
        // (604,800,000 ms, which fits in an int) have passed since the stored time. It needs tip
        // info and a ticket, no navigation dialog, both guide flags false, and a non-empty text.
        // orderType 2 needs both the special and carpool switches on; other orders need the
        // carpool switch. While another dialog is in front, the notice is deferred.
        if (mBuyTipInfo == null) {
            return;
        }
        if (mTicket == null) {
            return;
        }

        if (isNavigationDialog) return;

        Boolean isShow = DBUtils.read("is_guide_show_ticket1", Boolean.TRUE);
        Boolean isShow2 = DBUtils.read("is_guide_show_ticket2", Boolean.TRUE);
        if (isShow2) return;
        if (isShow) return;
        if (mTicket.orderType == 2 && mBuyTipInfo.specialInfoOn == 0) {
            return;
        }
        if (mBuyTipInfo.carpoolInfoOn == 0) {
            return;
        }
        // orderType 2 uses the special text, with the fee list chosen by orderAppointment; other
        // orders use the carpool text and list.
        String notification = mTicket.orderType == 2 ? mBuyTipInfo.specialInfoTxt : mBuyTipInfo.carpoolInfoTxt;
        if (TextUtils.isEmpty(notification)) {

            return;
        }

        if (isshowing) {
            isWillShowSmallbusTripDialog = true;
            return;
        }

        long ticketDialog = SharedPreferenceUtils.getLong(this, "TicketDialogTimeKey", 0);
        boolean isShowDialog = System.currentTimeMillis() - ticketDialog > 7 * 24 * 60 * 60 * 1000;
        if (isShowDialog) {

            if (!isShowPushDialog) {
                isShowPushDialog = true;
                SmallbusTripDialog.launch(this, "乘车说明",
                        notification, mTicket.orderType == 2 ?
                                (mTicket.orderAppointment == 1 ?
                                        mBuyTipInfo.specialCancelFeeList : mBuyTipInfo.specialRefundCancelFeeList)
                                : mBuyTipInfo.carpoolCancelFeeList);
            }
        }
    }

    private CancelDetail mCancelDetail;
    private BuyTipInfoBean mBuyTipInfo;

    @Override
    public void onBuyTipInfoSuccess(BuyTipInfoBean data) {
        // Rewrites each fee rule's timeInterval in place into display text. Example: intervals 5,
        // 10 and 30 become "5" and "10" with the within-minutes suffix and "≧30" with the at-least
        // suffix. Special refund rates become one rule per key; keys 2 to 5 get stage
        // descriptions, other keys keep a rate but no text, and a non-numeric key throws.
        if (data != null) {

            if (data.carpoolCancelFeeList != null
                    && !data.carpoolCancelFeeList.isEmpty()) {
                for (int i = 0; i < data.carpoolCancelFeeList.size(); i++) {

                    BuyTipInfoBean.CancelFeeRule cancelFeeRule = data.carpoolCancelFeeList.get(i);
                    if (i == data.carpoolCancelFeeList.size() - 1) {
                        cancelFeeRule.timeInterval = "≧" + cancelFeeRule.timeInterval + "分钟，取消订单";
                    } else {

                        cancelFeeRule.timeInterval = cancelFeeRule.timeInterval + "分钟内，取消订单";
                    }
                }
            }

            if (data.specialCancelFeeList != null
                    && !data.specialCancelFeeList.isEmpty()) {
                for (int i = 0; i < data.specialCancelFeeList.size(); i++) {

                    BuyTipInfoBean.CancelFeeRule cancelFeeRule = data.specialCancelFeeList.get(i);
                    if (i == data.specialCancelFeeList.size() - 1) {
                        cancelFeeRule.timeInterval = "≧" + cancelFeeRule.timeInterval + "分钟，取消订单";
                    } else {

                        cancelFeeRule.timeInterval = cancelFeeRule.timeInterval + "分钟内，取消订单";
                    }
                }
            }

            if (data.specialRefundFeeRate != null && !data.specialRefundFeeRate.isEmpty()) {
                data.specialRefundCancelFeeList = new ArrayList<>();

                for (String rute : data.specialRefundFeeRate.keySet()) {

                    BuyTipInfoBean.CancelFeeRule cancelFeeRule = new BuyTipInfoBean.CancelFeeRule();
                    if (Integer.parseInt(rute) == 2) {
                        cancelFeeRule.timeInterval = "司机未发车接乘客，乘客取消订单";

                    } else if (Integer.parseInt(rute) == 3) {

                        cancelFeeRule.timeInterval = "司机已发车接乘客，未到站乘客取消订单";
                    } else if (Integer.parseInt(rute) == 4) {
                        cancelFeeRule.timeInterval = "司机到站，去下一站前取消订单(司机或乘客取消)";

                    } else if (Integer.parseInt(rute) == 5) {
                        cancelFeeRule.timeInterval = "司机已去下一站，乘客取消订单";

                    }

                    cancelFeeRule.feeRate = data.specialRefundFeeRate.get(rute);

                    data.specialRefundCancelFeeList.add(cancelFeeRule);
                }
            }

            mBuyTipInfo = data;
        }
    }

    public void showBookingOpenStationNoticeDialog(CancelDetail data, Map<String, Double> specialRefundFeeRate) {
        // The dialog is built and filled only the first time; later calls show it again unchanged.
        // data.type 13, 14 and 9 with status other than 1 read rates "2", "3" and "4", and status
        // 1 reads "5". A rate of 0 means a full refund, 1 to 99 a percentage fee, and 100 no
        // refund; intValue drops fractions, so 12.5 shows as 12%.
        this.mCancelDetail = data;
        if (mCancelNoticeDialog == null) {
            mCancelNoticeDialog = new Dialog(this, R.style.BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_booked_cancel_notice, null);
            mCancelNoticeDialog.setContentView(contentView);
            mCancelNoticeDialog.setCanceledOnTouchOutside(true);
            TextView tvRule1 = (TextView) contentView.findViewById(R.id.tv_rule1);
            TextView tvRule2 = (TextView) contentView.findViewById(R.id.tv_rule2);
            TextView tvRule3 = (TextView) contentView.findViewById(R.id.tv_rule3);
            if (data.type == 13 && data.status != 1) {
                int type3 = specialRefundFeeRate.get("2").intValue();
                if (type3 == 0) {
                    tvRule1.setText("•司机未开始接你，取消将全额退款；");
                } else if (type3 > 0 && type3 < 100) {
                    setSpannableString(tvRule1, "•司机未开始接你，取消将收取", type3 + "%", "取消费;");
                } else if (type3 == 100) {
                    setSpannableString(tvRule1, "•司机未开始接你，取消将", "不退款", ";");
                }
            } else if (data.type == 14 && data.status != 1) {
                int type3 = specialRefundFeeRate.get("3").intValue();
                if (type3 == 0) {
                    tvRule1.setText("•司机已发车接你，取消将全额退款；");
                } else if (type3 > 0 && type3 < 100) {
                    setSpannableString(tvRule1, "•司机已发车接你，取消将收取", type3 + "%", "取消费补偿司机，剩余退款将原路退回支付账户;");
                } else if (type3 == 100) {
                    setSpannableString(tvRule1, "•司机已发车接你，取消将", "不退款", ";");
                }
            } else if (data.type == 9 && data.status != 1) {
                int type3 = specialRefundFeeRate.get("4").intValue();
                if (type3 == 0) {
                    tvRule1.setText("•司机已到站，取消将全额退款；");
                } else if (type3 > 0 && type3 < 100) {
                    setSpannableString(tvRule1, "•司机已到站，取消将收取", type3 + "%", "取消费补偿司机，剩余退款将原路退回支付账户;");
                } else if (type3 == 100) {
                    setSpannableString(tvRule1, "•司机已到站，取消将", "不退款", ";");
                }
            } else if (data.status == 1) {
                int type5 = specialRefundFeeRate.get("5").intValue();
                if (type5 == 0) {
                    tvRule1.setText("•取消行程将全额退款，同时司机端将删除你的下车站点；");
                } else if (type5 > 0 && type5 < 100) {
                    setSpannableString(tvRule1, "•取消行程将收取", type5 + "%", "取消费，同时司机端将删除你的下车站点;");
                } else if (type5 == 100) {
                    setSpannableString(tvRule1, "•取消行程将", "不退款", "同时司机端将删除你的下车站点;");
                }
            } else {
                tvRule1.setVisibility(View.GONE);
            }
            if (data.hasUsedCoupon) {
                setSpannableString(tvRule2, "•本次取消将", "不退回", "已使用的优惠券;");
                tvRule2.setVisibility(View.VISIBLE);
            } else {
                tvRule2.setVisibility(View.GONE);
            }

            setSpannableString(tvRule3, "•当天匹配车辆后", "取消订单超过" + data.maxCancelNum + "次，" + data.limitTime + "内无法下单", "。");
            // Close works on both the button and its parent. Confirm dismisses the dialog and
            // starts the refund.
            View btnClose = contentView.findViewById(R.id.btn_close);
            if (btnClose != null) {
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCancelNoticeDialog.dismiss();
                    }
                });
                View closeParent = (View) btnClose.getParent();
                if (closeParent != null) {
                    closeParent.setClickable(true);
                    closeParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCancelNoticeDialog.dismiss();
                        }
                    });
                }
            }
            View btnConfirm = contentView.findViewById(R.id.btn_confirm);
            if (btnConfirm != null) {
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCancelNoticeDialog.dismiss();
                        refund();
                    }
                });
            }
            View btnCancel = contentView.findViewById(R.id.btn_cancel);
            if (btnCancel != null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCancelNoticeDialog.dismiss();
                    }
                });
            }
            Window window = mCancelNoticeDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        mCancelNoticeDialog.show();
    }

    private void showNoCancelDialog(final CancelDetail data) {
        // Shows the cancellation-limit message with the customer phone number, which places a call
        // when tapped.
        View contentView = LayoutInflater.from(this).inflate(R.layout.module_carpool_dialog_content_footer, null, false);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText("取消订单");
        ((TextView) contentView.findViewById(R.id.tv_content))
                .setText(Html.fromHtml("您今天已取消过<font color=#FF5C32>3</font>次订单，不可再操作取消！如有疑问，请联系星桥巴士客服"));
        TextView tvDesc = (TextView) contentView.findViewById(R.id.tv_desc);
        tvDesc.setText(StringUtils.formatPhoneNume(data.customerPhoneNum));
        TextView btnConfirm = (TextView) contentView.findViewById(R.id.btn_confirm);
        btnConfirm.setText("好的");
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.callService(SmallBusRouteActivity.this, data.customerPhoneNum);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.getDialog().dismiss();
                }
            }
        });
        mDialog = new CenterDialog.Builder(this).setContentView(contentView).build().show();
    }

    @SuppressLint("CheckResult")
    private void refund() {
        // Sends the refund request on the io scheduler, observes the result on the handler
        // scheduler, and disposes at ON_DESTROY. Success leads to quitToEndTripAct; failure code
        // 20012 also shows a dialog that returns to the main screen.
        showProcessDialog();
        TicketBody body = new TicketBody();
        body.ticketId = mCancelDetail.ticketId;
        SmallBusApi.getOrderApi().refund(body).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        dismissProcessDialog();
                        if (result.isSuccess()) {
                            quitToEndTripAct();
                        } else {
                            ToastUtils.showToastCenter(SmallBusRouteActivity.this, "操作失败");
                            if (result.meta.code == 20012) {
                                showDialog(result);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtils.showToastCenter(SmallBusRouteActivity.this, ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    private void showDialog(ApiResult result) {
        // Posts the recovery event before finishing, as executeFinish does.
        CenterDialog.create(this, false, "提示", result.meta.desc, null, null, "返回首页",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
                        finish();
                    }
                }).show();
    }

    private void setSpannableString(TextView view, String firstStr, String value, String endStr) {
        // Colors only the middle value. Example: an 8-character prefix, the value "20%" and a
        // 10-character suffix color indexes 8..11.
        String str = firstStr + value + endStr;
        SpannableString spannableString = new SpannableString(str);
        int firstSize = firstStr.length();
        int len = str.length();
        int lastLen = endStr.length();
        int lastNum = len - lastLen;
        spannableString.setSpan(new ForegroundColorSpan(0xFF2474FF), firstSize, lastNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);

    }

}
