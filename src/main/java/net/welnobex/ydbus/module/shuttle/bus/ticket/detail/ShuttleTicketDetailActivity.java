/*
 * Shows one shuttle-bus ticket on a map together with its action menu, using an MVP contract whose
 * presenter answers through the show* and on* callbacks. The ticket id from the launching intent
 * goes into mCondition, and the ticket query starts only after the map has loaded. showTicket then
 * fills the ticket view, marks the stops, draws the route and asks for the bus position; each ETA
 * answer moves the bus marker and reframes the camera around the bus, the tracked stop and the
 * user. Refund, rebooking, gifting and ticket checks all go through the presenter with the same
 * mutable mCondition, and each answer opens the next dialog. Most handlers read mTicket, so they
 * rely on showTicket having run first.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.LinePoint;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleRefundDetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketChangeCalender;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketGive;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketMsg;
import net.welnobex.ydbus.dialog.CommontDialog;
import net.welnobex.ydbus.dialog.RefundTicketDialog;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.bean.smartbusbean.TicketMoreButtonBean;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBoardingCodeActivity;
import net.welnobex.ydbus.module.shuttle.appoint.TravelInfoDialog;
import net.welnobex.ydbus.module.shuttle.appoint.TravelInfoDialog2;
import net.welnobex.ydbus.module.shuttle.appoint.TravelInfoDialog3;
import net.welnobex.ydbus.module.shuttle.bus.line.BaseLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleBusRealTimeActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.ShuttleLineNearbyActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineInformationView;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsInfoBean;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.BusClassesAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.TicketDetailadapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.TicketPurchaseAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.passenger.ShuttleTicketPassengerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.view.TicketView;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration2;
import net.welnobex.ydbus.widget.MarqueeView;
import net.welnobex.ydbus.widget.SelectCountView;

/**
 * Acts both as the view of the ticket-detail contract and as the TicketView action listener. The
 * map object, station markers, route polyline and bus-marker helpers used here (mAMap, mMarkers,
 * addStationMarker, drawBusLocation and others) are inherited from BaseLineDetailActivity.
 */
public class ShuttleTicketDetailActivity extends BaseLineDetailActivity<ShuttleTicketDetailContract.ITicketDetailView, ShuttleTicketDetailContract.ITicketDetailPresenter> implements ShuttleTicketDetailContract.ITicketDetailView, TicketView.IActionListener {

    @BindView(R.id.mapView)
    UdianMapView mMapView;
    @BindView(R.id.ticket_view)
    TicketView mTicketView;
    @BindView(R.id.ticket_realtime_ly)
    View mShowRealTime;
    @BindView(R.id.ticket_warning_msg)
    MarqueeView mMarqueeView;
    @BindView(R.id.ticket_icon)
    ImageView mTicketWarningImg;
    @BindView(R.id.btn_open_load)
    ImageView btnOpenLoad;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.ticket_warning)
    View mTicketWarningLy;
    @BindView(R.id.information_view)
    LineInformationView mInformationView;
    @BindView(R.id.line_go_bus_real_time)
    TextView mGoToRealTime;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    /**
     * Boarding and drop-off stops taken from the loaded ticket. They decide which stop the camera
     * frames and where navigation points, and they show whether tracking has already switched to
     * the drop-off stop.
     */
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;

    /**
     * Null until the first showTicket; click handlers and presenter callbacks dereference it
     * without a null check, so they assume a ticket is already loaded.
     */
    private ShuttleTicket mTicket;
    /**
     * Request parameters shared by every presenter call. showTicket, changeStation, the schedule
     * dialog and the change-failure path all overwrite fields of this one object, so later calls
     * see those edits.
     */
    private ShuttleTicketDetailCondition mCondition = new ShuttleTicketDetailCondition();

    /**
     * Gate for setPionToMap: it starts true so the first framing runs, is set again whenever the
     * bus or the user position moves, and is cleared once the camera has been reframed.
     */
    private boolean isLatLngChange = true;

    /**
     * Latest ETA answer; the field shares its name with its type. Null means no answer yet, which
     * forces a zoom on the first one, while a failed query replaces it with a fresh empty
     * instance.
     */
    private EtaLineInfo EtaLineInfo;
    /**
     * Dotted line from the user's position to the boarding stop. It is removed before each redraw,
     * so at most one exists at a time.
     */
    private Polyline mNearsStationPolyline;
    private Marker mBusLocationMarker;

    private LatLng mCurLocation;
    /**
     * Animation taken from the warning icon when a line-adjustment notice is shown; it is stopped
     * and released in onDestroy.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Mirrors whether the traffic layer is on; traffic() flips it after applying the opposite
     * state.
     */
    private boolean isOpenLoad = false;

    /**
     * Rebooking dialog, built lazily on the first calendar answer and reused while open. Its
     * dismiss listener sets this back to null, so the next calendar answer rebuilds the views and
     * adapters from scratch.
     */
    private BottomDialog changeTicketScheduleDialog = null;
    /**
     * Lists handed to the schedule and date adapters when the dialog is built; the click handlers
     * read entries from them by adapter position.
     */
    List<ShuttleSchedule> publicBuses;
    List<ShuttleCalendar> ridingDates;

    /**
     * Views of the rebooking dialog, cached when it is built so that later calendar answers can
     * update the same dialog.
     */
    private LinearLayout wLabel;
    private RecyclerView recyclerView;
    private RecyclerView busClass;
    private SelectCountView mSelectBuyCount;
    private TextView btn;
    private TicketPurchaseAdapter mTicketPurchaseAdapter;
    private BusClassesAdapter mBusClassesAdapter;
    /**
     * Breakfast add-on info for this ticket from queryGoodsInfo. While it is null, rebooking,
     * gifting and refunding behave as if the ticket had no breakfast.
     */
    private GoodsInfoBean mGoodsInfoBean;

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_ticket_detail_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status-bar setup and the location request run after the base setup, which has already
        // called initData by then.
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
        // Position fixes from this request reach onMyLocationChange and onLocationChanged, which
        // redraw the dotted line to the boarding stop.
        requestLocationWithCheck();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Back is wired before the id check so the page can close even when the id is invalid.
        findViewById(R.id.ticket_detail_back).setOnClickListener(v -> finish());
        mTicketView.setActionListener(this);
        // A missing extra yields 0, and any id of 0 or below closes the page after a toast.
        mCondition.ticketId = getIntent().getLongExtra("key_ticket_id", 0);
        if (mCondition.ticketId <= 0) {
            ToastUtils.showToastCenter(this, "获取订单信息失败");
            finish();
            return;
        }
        // Runs in parallel with the ticket query; until it answers, the breakfast checks see a
        // null bean.
        mPresenter.queryGoodsInfo(mCondition.ticketId);
        // The MapView needs the activity lifecycle forwarded to it; onCreate is forwarded here
        // before getMap, and the other callbacks below forward resume, pause, save and destroy.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // An optional custom map style file; when the loader returns nothing, the default style
        // stays.
        String style = CustomMapUtil.loadGaodeCustomMap(this);
        if (!TextUtils.isEmpty(style)) {
            mAMap.setCustomMapStylePath(style);
            mAMap.setMapCustomEnable(true);
        }
        initMap();
        // Moves the map's visual center toward the top: half the screen width across and 250dp
        // down. At 1080px wide and density 3 this gives (540, 750).
        int centerX = AndroidUtils.getScreenWidth(this) / 2;
        int centerY = AndroidUtils.dp2px(this, 250);
        mAMap.setPointToCenter(centerX, centerY);
        // The ticket query waits for the map to load, because showTicket immediately adds markers,
        // polylines and a camera move.
        mAMap.setOnMapLoadedListener(() -> {
            showProcessDialog();
            mPresenter.queryTicket(mCondition);
        });
        initGoToBusDetail();
    }

    /**
     * Styles the "go to real-time" link: the first four characters become underlined blue, and
     * characters 5 up to the one before last become dark gray. The text must have at least six
     * characters, or the second setSpan call gets an end smaller than its start and throws.
     */
    private void initGoToBusDetail() {
        String string = mGoToRealTime.getText().toString();
        SpannableString spannableString = new SpannableString(string);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_FF2963FA));
        spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.FF222222)), 5, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGoToRealTime.setText(spannableString);
    }

    /**
     * Opens the page with request code 10000; showActionSuccess returns RESULT_OK so the caller
     * can tell that a refund or similar action finished.
     */
    public static void launch(Activity context, long ticketId) {
        Intent intent = new Intent(context, ShuttleTicketDetailActivity.class);
        intent.putExtra("key_ticket_id", ticketId);
        context.startActivityForResult(intent, 10000);
    }

    /**
     * Takes each ETA answer. A changed bus position marks a reframe, and the first answer forces
     * one. When the trip reaches etaStatus 4 and tracking is not yet on the drop-off stop,
     * tracking switches there and the location is queried again instead of drawn. A null answer
     * only removes the bus marker. Example: the first answer with etaStatus 2 draws the bus, and
     * because isNeedZoom is true and isLatLngChange starts true, setPionToMap frames all three
     * points.
     */
    private void showTreePointToMap(EtaLineInfo info) {//显示车辆位置 和 到一号乘车点倒站点的位置
        boolean isNeedZoom = false;
        if (info != null && mTicket != null) {
            if (EtaLineInfo != null && (EtaLineInfo.lat != info.lat || EtaLineInfo.lng != info.lng)) {
                isLatLngChange = true;
            }
            if (EtaLineInfo == null) {
                isNeedZoom = true;
                LogUtils.d("showBusLocation", "首次--------   ");
            }
            EtaLineInfo = info;
            // The requery returns through showBusLocation, so the bus is drawn on the following
            // round against the drop-off stop.
            if (info.etaStatus == 4 && mOffStation != null && !mCondition.startStopId.equals(mOffStation.stopId)) {
                mCondition.startStopId = mOffStation.stopId;
                mPresenter.queryBusLocation(mCondition);
            } else {
                drawBusLocation(info);
            }
        } else {
            clearCarMoveMarker();
        }
        // Reframes either when the inherited isZoomChange() reports a zoom change or on the first
        // ETA; setPionToMap still returns early unless a position actually moved.
        if (isZoomChange() || isNeedZoom) {
            LogUtils.d("showBusLocation", "绘制三个点--------   ");
            setPionToMap();
        }
    }

    /**
     * Redraws the dotted connector from the user to the boarding stop. It needs a location fix and
     * a loaded ticket, and it always removes the old line first. Once tracking has moved to the
     * drop-off stop, no new line is drawn, so the connector disappears.
     */
    private void drawlineToStation() {
        if (mCurLocation == null) {
            return;
        }
        if (mTicket == null) {
            return;
        }
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
        }
        if (mCondition.startStopId.equals(mOffStation.stopId)) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(mCurLocation);
        // Uses mTicket.onStop rather than mOnStation; showTicket sets mOnStation from the same
        // field.
        latLngList.add(new LatLng(mTicket.onStop.lat, mTicket.onStop.lng));
        PolylineOptions options = new PolylineOptions();
        options.addAll(latLngList);
        options.width(AndroidUtils.dp2px(this, 5));
        options.color(0xFF1B6FFF);
        options.setDottedLine(true);
        options.setDottedLineType(PolylineOptions.DOTTEDLINE_TYPE_CIRCLE);
        mNearsStationPolyline = mAMap.addPolyline(options);
    }

    /**
     * Fits the whole route with 10dp left and right padding, 40dp top padding, and a bottom
     * padding of one third of the screen height plus 50px. On a 2340px-tall screen that bottom
     * padding is 830px, so the route stays in the upper part of the map.
     */
    private void hightTobotten(LatLngBounds bounds) {
        if (bounds == null) {
            return;
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(bounds,
                AndroidUtils.dp2px(this, 10),
                AndroidUtils.dp2px(this, 10),
                AndroidUtils.dp2px(this, 40),
                AndroidUtils.getScreenHeight(this) / 3 + 50);
        mAMap.animateCamera(update);
    }

    /**
     * Frames the user, the tracked stop and, when known, the bus, with 50dp padding on three sides
     * and 300dp at the bottom. It runs only once per recorded movement because the flag is cleared
     * here.
     */
    private void setPionToMap() {
        if (!isLatLngChange) {
            return;
        }
        isLatLngChange = false;
        LatLng stationPionP;
        // The tracked stop is the drop-off stop after the etaStatus 4 switch, and the boarding
        // stop otherwise.
        if (mCondition.startStopId.equals(mOffStation.stopId)) {
            stationPionP = new LatLng(mOffStation.lat, mOffStation.lng);
        } else {
            stationPionP = new LatLng(mOnStation.lat, mOnStation.lng);
        }
        LatLngBounds latLngBoundsBuilder;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // A bus position is included only when both coordinates are positive, so an ETA without
        // coordinates still frames just the user and the stop.
        if (EtaLineInfo != null && EtaLineInfo.lat > 0 && EtaLineInfo.lng > 0) {
            builder.include(new LatLng(EtaLineInfo.lat, EtaLineInfo.lng));
        }
        builder.include(stationPionP);
        builder.include(mCurLocation);
        latLngBoundsBuilder = builder.build();
        CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(latLngBoundsBuilder, AndroidUtils.dp2px(this, 50), AndroidUtils.dp2px(this, 50), AndroidUtils.dp2px(this, 50), AndroidUtils.dp2px(this, 300));
        mAMap.animateCamera(update);
    }

    @OnClick({R.id.location, R.id.show_all_pass, R.id.line_go_bus_real_time, R.id.btn_open_load, R.id.ticket_close_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                location();
                break;
            case R.id.show_all_pass:
                showAlllineRoute();
                break;
            // Passes the ticket's line, stops, schedule time and opIdx to the real-time page; this
            // requires a loaded ticket.
            case R.id.line_go_bus_real_time: {//前往实时公交页
                String time = mTicket.scheduleTime;
                ShuttleBusRealTimeActivity.launch(this,
                        mTicket.lineId,
                        mTicket.onStop,
                        mTicket.offStop,
                        time,
                        mTicket.opIdx);
                break;
            }
            case R.id.btn_open_load:
                traffic();
                break;
            case R.id.ticket_close_msg:
                // Hides the warning bar only for this screen; a later showLineChangeMSGSuccess
                // with a notice makes it visible again.
                mTicketWarningLy.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Re-centers on the user only when a fix has arrived; before that the button does nothing.
     */
    private void location() {
        if (mCurLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
        }
    }

    @Override
    public void onShowMore(ArrayList<String> labels) {
        showMoreAction(labels);
    }

    @Override
    public void onTicketNotice() {
        goToNotict();
    }

    /**
     * Opens nearby lines for the boarding stop of the loaded ticket.
     */
    @Override
    public void onStopInfoListener() {
        ShuttleStop onStop = mTicket.onStop;
        ShuttleLineNearbyActivity.launch(this, onStop.stopId, onStop.stopName);
    }

    @Override
    public void onRefundListener() {
        refundListener();
    }

    /**
     * Starts external navigation to the boarding stop directly, whereas the same action from the
     * more-actions menu first goes through checkPackAppPermission.
     */
    @Override
    public void onGoListener() {
        NaviUtil.goGaode(this, new LatLng(mOnStation.lat, mOnStation.lng), mOnStation.stopName);
    }

    /**
     * Mode 11 tickets show travel info locally instead of calling the check API, with the dialog
     * chosen from the passenger data. When passengerRegistration is 0, only the passenger count is
     * passed; otherwise the dialog depends on the list size (1, 2, or 3 and more), and a
     * registered but empty list shows nothing. Any other mode asks the presenter, which answers
     * through showCheckSuccess or checkTicketFailed.
     */
    @Override
    public void onCheckListener() {
        if (mTicket != null && mTicket.mode == 11) {
            // Keeps only the last four digits of the account phone, so a number ending in 5678
            // becomes "5678"; shorter numbers are passed whole.
            String customerPhone = UserKeeper.getInstance().getPhoneNum();
            if (customerPhone.length() >= 4) {
                customerPhone = customerPhone.substring(customerPhone.length() - 4);
            }
            if (mTicket.passengerRegistration == 0) {
                new TravelInfoDialog(this, mTicket.passengerResList.size(), customerPhone).show();
            } else if (mTicket.passengerResList.size() == 1) {
                new TravelInfoDialog(this, mTicket.passengerResList.get(0), customerPhone).show();
            } else if (mTicket.passengerResList.size() == 2) {
                new TravelInfoDialog2(this, mTicket.passengerResList, customerPhone).show();
            } else if (mTicket.passengerResList.size() >= 3) {
                new TravelInfoDialog3(this, mTicket.passengerResList, customerPhone).show();
            }
        } else {
            showProcessDialog();
            mPresenter.check(mCondition);
        }
    }

    /**
     * Status 130034 means the schedule time has already passed; it gets a dialog with a
     * call-service button instead of a toast, and every other status only shows the server
     * message.
     */
    @Override
    public void onCheckSchoolRefundFailed(String msg, int status) {
        dismissProcessDialog();
        if (status == 130034) {
            new CommontDialog(this, "退票失败", "关闭", "联系客服",
                    "班次时间早于或等于当前时问，不能申请退票。如需退票，请联系人工客服处理。",
                    (View v) -> SystemUtil.callService(this, "4000000000"));
        } else {
            ToastUtils.showToastCenter(this, msg);
        }
    }

    /**
     * Only reached from refundListener's enableStudentRefund == 1 branch, so the period-ticket
     * dialog opens with its "apply for refund" variant.
     */
    @Override
    public void onCheckSchoolRefundSucess() {
        refundPeriodTickDialog();
    }

    /**
     * Only stored; the breakfast decisions read it later when the user picks change, give or
     * refund.
     */
    @Override
    public void onGoodsInfoSuccess(GoodsInfoBean data) {
        mGoodsInfoBean = data;
    }

    @Override
    public void onFeeListener() {
        // Fee details are a web page keyed by the current ticket id.
        WebBrowserActivity.launchForUrl(this, Constants.H5_FEE_DETAIL + "?ticketId=" + mCondition.ticketId, false);
    }

    @Override
    public void onPassengerListener() {
        showPassengerDialog();
    }

    @Override
    public void onCallCustomer() {
        ToastUtils.CallUs(this);
    }

    /**
     * With a breakfast that can no longer be cancelled, rebooking is refused and the user is told
     * to refund and buy again. With a breakfast that can still be cancelled, the user is asked to
     * cancel it first. Without a breakfast, the rebooking calendar is requested and answers in
     * showChangeTicketDialog.
     */
    @Override
    public void onChangeTicket() {
        if (mGoodsInfoBean != null && mGoodsInfoBean.isBreakfast) {
            if (mGoodsInfoBean.isBreakfastCanNotCancel) {
                ChangeTicketDialog();
            } else {
                String content = "该行程包含了早餐，请在【定制公交→早餐供应→我的订单】页面取消早餐订单后，再改签车票。";
                oneBntDialog(content);
            }
        } else {
            changeTick();
        }
    }

    @Override
    public void onCancelReserve() {
        cancelReserve();
    }

    @Override
    public void onGoBuyTicket() {
        // The last argument differs from onGoOnlinePay (true here, false there); it is the only
        // difference between the two payment launches.
        ShuttlePayActivity.launch(this, mTicket.orderId, true, mTicket.centerTripId, true);
    }

    /**
     * A breakfast that can no longer be cancelled gets a confirmation warning that gifting voids
     * it, then the gift check; a cancellable breakfast must be cancelled first. Without a
     * breakfast a plain confirmation precedes the gift check. The check answers in
     * showTicketCanGiveSuccess.
     */
    @Override
    public void onGiveTicket() {
        if (mGoodsInfoBean != null && mGoodsInfoBean.isBreakfast) {
            if (mGoodsInfoBean.isBreakfastCanNotCancel) {
                String content = "该行程包含的早餐已过取消订单的截止时间，车票赠送给他人后将导致早餐订单失效，" +
                        "且您和受赠人均无法退票或改签车票，您确定要赠送车票吗？";
                giveTicketOtherDialog(content);
            } else {
                String content = "该行程包含了早餐，请在【定制公交→早餐供应→我的订单】页面取消早餐订单后，再将车票赠送给他人。";
                oneBntDialog(content);
            }
        } else {

            new CommontDialog(this, "温馨提示", "取消", "确定", "" +
                    "车票赠送给他人后，您和受赠人均无法退票或改签车票，您确定要赠送车票吗？",
                    v -> {
                        showProcessDialog();
                        mPresenter.queryTicketCanGive(mCondition);
                    });
        }
    }

    @Override
    public void onGoOnlinePay() {
        ShuttlePayActivity.launch(this, mTicket.orderId, true, mTicket.centerTripId, false);
    }

    /**
     * Applies a loaded ticket. It copies the ids into mCondition, updates the notice, card and
     * route, marks the stops, adds markers, opens the boarding stop's info window and finally
     * starts bus tracking from the boarding stop. A null ticket only closes the progress dialog
     * and leaves the page as it was.
     */
    @Override
    public void showTicket(ShuttleTicket ticket) {
        dismissProcessDialog();
        if (ticket == null) {
            return;
        }
        LogUtils.d("showTicket", "" + ticket.toString());
        mCondition.bizType = ticket.bizType;
        // This startStopId is what getPassengerNotice sees; it is replaced by the selected stop's
        // id at the end of the method.
        mCondition.startStopId = ticket.stopId;
        mCondition.opIdx = ticket.opIdx;
        mCondition.lineId = ticket.lineId;
        mPresenter.getPassengerNotice(mCondition);
        // Must be set before showRealBuisBnt and showAlllineRoute, which read mTicket.
        mTicket = ticket;
        if (ticket.notifyMsgInfo != null) {
            mInformationView.setVisibility(View.VISIBLE);
            mInformationView.setMessage(ticket.notifyMsgInfo);
        } else {
            mInformationView.setVisibility(View.GONE);
        }
        mLayoutBottom.setVisibility(View.VISIBLE);
        mTicketView.setTicketView(ticket);
        showRealBuisBnt();
        showAlllineRoute();
        mOnStation = ticket.onStop;
        mOffStation = ticket.offStop;
        ShuttleStop mSelectStop = new ShuttleStop();
        List<ShuttleStop> stopList = ticket.stopList;
        if (stopList != null) {
            // With two or more stops, the first and last stops get isChanged; a single stop is
            // left unflagged.
            if (stopList.size() > 1) {
                stopList.get(0).isChanged = true;
                stopList.get(stopList.size() - 1).isChanged = true;
            }
            // Each stop's flags are reset first. isOnAndOff is 2 for the drop-off stop and 1 for
            // the boarding stop; because the boarding check runs second, a stop that is both ends
            // up as 1 and selected.
            for (int i = 0; i < stopList.size(); i++) {
                ShuttleStop stop = stopList.get(i);
                stop.isSelected = false;
                stop.isOnAndOff = 0;
                if (mOffStation != null && stop.stopId.equals(mOffStation.stopId)) {
                    stop.isOnAndOff = 2;
                }
                if (mOnStation != null && stop.stopId.equals(mOnStation.stopId)) {
                    stop.isOnAndOff = 1;
                    stop.isSelected = true;
                    mSelectStop = stop;
                }
            }
            addStationMarker(stopList);
            // Relies on both onStop and offStop being present, since their coordinates are read
            // without a check.
            addselectSatationMarker(new LatLng(mOnStation.lat, mOnStation.lng), new LatLng(mOffStation.lat, mOffStation.lng));
            mPresenter.queryLineChangeMsg(mCondition.ticketId);
        }
        //显示在上车站点上的气泡窗口
        if (stopList != null) {
            // Opens the info window by index, which assumes mMarkers holds one marker per stop in
            // the same order as stopList.
            for (int i = 0; i < stopList.size(); i++) {
                if (stopList.get(i).stopId.equals(ticket.onStop.stopId)) {
                    mMarkers.get(i).showInfoWindow();
                }
            }
        }

        mCondition.ticketId = ticket.ticketId;
        // Tracking starts at the boarding stop found in the list; if none matched, mSelectStop is
        // the blank stop created above.
        mCondition.startStopId = mSelectStop.stopId;
        mPresenter.queryBusLocation(mCondition);
    }

    /**
     * Any general error closes the page after the toast.
     */
    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void showBusLocation(EtaLineInfo lineEta) {
        LogUtils.d("showBusLocation", "显示车辆及eta ：   " + lineEta.toString());
        showTreePointToMap(lineEta);
    }

    /**
     * A failed location query replaces the ETA with an empty one, so the next success is not
     * treated as the first. It also removes the bus marker and its animation and reframes on the
     * user and the stop if something moved.
     */
    @Override
    public void showBusLocationFailed(String error) {
        LogUtils.d("showBusLocation", "showBusLocationFailed 隐藏车辆 ：   " + error);
        EtaLineInfo = new EtaLineInfo();
        clearCarMoveMarker();
        clearBreakAnimation();
        setPionToMap();
    }

    /**
     * Marks a reframe only when the fix differs from the stored one (or is the first), then
     * redraws the dotted connector.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            if (mCurLocation == null
                    || mCurLocation.latitude != location.getLatitude()
                    || mCurLocation.longitude != location.getLongitude()) {
                isLatLngChange = true;
            }
            mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
            drawlineToStation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
        // Error code 0 is the success code of the location result; failed fixes leave the line
        // untouched.
        if (aMapLocation.getErrorCode() == 0) {// 定位成功
            drawlineToStation();
        }
    }


    /**
     * Applies the inverted state to the map and the button before storing it, so the three stay in
     * step.
     */
    private void traffic() {
        mAMap.setTrafficEnabled(!isOpenLoad);
        btnOpenLoad.setSelected(!isOpenLoad);
        isOpenLoad = !isOpenLoad;
    }

    /**
     * Reloads the ticket whenever the user comes back to this page, so state changed elsewhere,
     * such as a payment, is shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPresenter != null) {
            mPresenter.queryTicket(mCondition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Refreshes bus tracking only after a ticket has loaded, because mCondition's stop and
        // line fields come from showTicket.
        if (mTicket != null) {
            mPresenter.queryBusLocation(mCondition);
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

    /**
     * Releases the bus marker, map overlays, location layer, MapView and animation before the base
     * teardown, then nulls the references.
     */
    @Override
    protected void onDestroy() {
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
            mBusLocationMarker = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            mAMap.setMyLocationEnabled(false);
            mAMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        super.onDestroy();
    }

    @Override
    public void showLineChangeMSGSuccess(ShuttleTicketMsg data) {
        // A missing answer or an empty adjustInfo hides the warning bar; otherwise the icon
        // animation starts and the text scrolls in the marquee.
        if (data == null || TextUtils.isEmpty(data.adjustInfo)) {
            mTicketWarningLy.setVisibility(View.GONE);
        } else {
            // The cast assumes the icon's drawable is an AnimationDrawable.
            animationDrawable = (AnimationDrawable) mTicketWarningImg.getDrawable();
            animationDrawable.start();
            mTicketWarningLy.setVisibility(View.VISIBLE);
            mMarqueeView.setContent(data.adjustInfo);
        }
    }

    @Override
    public void showPassengerNotice(Integer showPassengerNotice) {
    }

    /**
     * A failed ticket load closes the page after the toast.
     */
    @Override
    public void showTicketFailed(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    /**
     * Collects the listed permissions that are not yet granted and requests them with code 123;
     * when all are granted, it starts navigation to the boarding stop at once. The answer arrives
     * in onRequestPermissionsResult.
     */
    private void checkPackAppPermission() {
        String[] permissions = {Manifest.permission.GET_PACKAGE_SIZE};
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        String[] permissions1 = new String[mPermissionList.size()];
        //有权限没有通过，需要申请
        if (!mPermissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(permissions1), 123);
        } else {
            NaviUtil.goGaode(this, new LatLng(mOnStation.lat, mOnStation.lng), mOnStation.stopName);
        }
    }

    /**
     * Chooses the guide page by ticket mode: mode 9 gets the school guide, mode 11 the appointment
     * guide with the city id, and any other mode the passenger notice with bizType and city id.
     */
    private void goToNotict() {
        LogUtils.d("goToNotict", "  mTicket.mode = " + mTicket.mode);
        if (mTicket.mode == 9) {
            SystemUtil.goWeb(this, "乘车指南", ConfigParameter.H5_school_SHUTTLE_GUIDE);
        } else if (mTicket.mode == 11) {
            SystemUtil.goWeb(this, "乘车指南", ConfigParameter.H5_appoint_SHUTTLE_GUIDE + "?cityId=" + mCondition.getCityId());
        } else {
            SystemUtil.goWeb(this, "乘车指南", ConfigParameter.H5_SHUTTLE_PASSENGER_NOTICE + "?bizType=" + mCondition.bizType + "&cityId=" + mCondition.getCityId());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Navigation starts only when the first requested permission is granted; a denial does
        // nothing.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                NaviUtil.goGaode(this, new LatLng(mOnStation.lat, mOnStation.lng), mOnStation.stopName);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs when another stop is chosen on the map. Tracking moves to that stop and the bus
     * location is queried again. Stops other than boarding and drop-off also get a name label,
     * since those two already have their own markers.
     */
    @Override
    protected void changeStation(ShuttleStop stop) {
        super.changeStation(stop);
        mCondition.startStopId = stop.stopId;
        mPresenter.queryBusLocation(mCondition);
        if (!stop.stopId.equals(mOnStation.stopId) && !stop.stopId.equals(mOffStation.stopId)) {
            addOnStationName(stop);
        }
    }

    /**
     * A successful refund, change or similar action returns RESULT_OK to the caller and closes the
     * page.
     */
    @Override
    public void showActionSuccess(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showActionFailed(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    /**
     * Mode 9 tickets always open the school boarding code. Otherwise 10011 is a failure toast, and
     * 10012 opens the check sheet in mode 0 without marking the ticket checked. Any other code
     * marks it checked, copies the verify code and picks the sheet mode: 1 by default, 2 for
     * ticketClass 2, 3 for checkTicketType 2 (with the QR URL) and 4 for checkTicketType 3. Later
     * checks win, so ticketClass 2 with checkTicketType 3 yields 4.
     */
    @Override
    public void showCheckSuccess(int model, ShuttleTicket ticket) {
        dismissProcessDialog();
        LogUtils.d("showCheckSuccess", "showCheckSuccess  --- checked" + ticket.checked + "  mTicket.mode = " + mTicket.mode);
        if (mTicket.mode == 9) {
            SchoolBoardingCodeActivity.launch(this, mTicket.ticketId);
        } else {
            if (model == 10011) {
                toastMsg("验票失败！");
            } else {
                int mode;
                if (model == 10012) {
                    mode = 0;
                } else {
                    mTicket.verifyCode = ticket.verifyCode;
                    mTicket.checked = true;
                    mTicketView.setTicketView(mTicket);
                    mode = 1;
                    if (mTicket.ticketClass == 2) {
                        mode = 2;
                    }
                    if (ticket.checkTicketType == 2) {
                        mTicket.qrcodeUrl = ticket.qrcodeUrl;
                        mode = 3;
                    }
                    if (ticket.checkTicketType == 3) {
                        mode = 4;
                    }
                }
                // Breakfast and pickup-code fields are copied for every shown sheet, including
                // mode 0, so the sheet reads them from mTicket.
                mTicket.goodsOrderId = ticket.goodsOrderId;
                mTicket.isBreakfast = ticket.isBreakfast;
                mTicket.getCode = ticket.getCode;
                DialogFragment dialog = CheckTicketFragment.newInstance(mTicket, mode);
                dialog.setCancelable(true);
                dialog.show(getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void showCancelReserveSuccess() {
        dismissProcessDialog();
        finish();
    }

    /**
     * Even a failed check opens the boarding code page for mode 9 tickets; other modes only show
     * the returned text.
     */
    @Override
    public void checkTicketFailed(String code) {
        LogUtils.d("showCheckSuccess", "checkTicketFailed  --- " + code);
        dismissProcessDialog();
        if (mTicket.mode == 9) {
            SchoolBoardingCodeActivity.launch(this, mTicket.ticketId);
        } else {
            ToastUtils.showToastCenter(this, code);
        }
    }

    @Override
    public void onRefunDetail(List<ShuttleRefundDetailBean> detailBeans) {
        dismissProcessDialog();
        showReFundDialog(detailBeans);
    }

    @Override
    public void showChangeCalenderSuccess(ShuttleTicketChangeCalender changeCalender) {
        dismissProcessDialog();
        showChangeTicketDialog(changeCalender);
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }


    /**
     * Builds a four-step first-use guide keyed per user id. The first highlight is sized to the
     * wider of the notice view and the station label, and is 16dp high with a 12dp top margin. The
     * measured widths are 0 until the card has been laid out. The key is written as true right
     * after show, so the guide appears at most once per user.
     */
    private void showNewGuide() {
        String guide_key = "ticketUserGuide" + UserKeeper.getInstance().getUserId();
        View guide = mTicketView.findViewById(R.id.guide_layout_1);
        View checkImage = mTicketView.findViewById(R.id.check_image);
        View notictView = mTicketView.findViewById(R.id.ticket_notict);
        View stationLabelView = mTicketView.findViewById(R.id.station_layout);
        int notictWidth = notictView.getMeasuredWidth();
        int stationWidth = stationLabelView.getMeasuredWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.station_layout);
        params.topMargin = DimensionUtils.dip2px(this, 12);
        params.width = (notictWidth > stationWidth ? notictWidth : stationWidth);
        params.height = DimensionUtils.dip2px(this, 16);
        guide.setLayoutParams(params);
        GuidePage page1 = GuidePage.newInstance()
                .addHighLight(guide, HighLight.Shape.ROUND_RECTANGLE, 15, DimensionUtils.dip2px(this, 12), null)
                .setLayoutRes(R.layout.new_guide_shuttle_bus_ticket_detail_1, R.id.btn)
                .setEverywhereCancelable(false);
        GuidePage page2 = GuidePage.newInstance()
                .addHighLight(checkImage, HighLight.Shape.CIRCLE, 15, 0, null)
                .setLayoutRes(R.layout.new_guide_shuttle_bus_ticket_detail_3, R.id.btn)
                .setEverywhereCancelable(false);
        GuidePage page3 = GuidePage.newInstance().setLayoutRes(R.layout.new_guide_shuttle_bus_ticket_detail_4, R.id.btn)
                .setEverywhereCancelable(false);
        // The last page's buttons hide the check image. One dismisses the guide and stores the
        // key; the other copies a fixed text to the clipboard and confirms with a toast.
        GuidePage page4 = GuidePage.newInstance().setLayoutRes(R.layout.new_guide_shuttle_bus_ticket_detail_5, R.id.btn, R.id.weixin).setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.btn).setOnClickListener(view1 -> {
                checkImage.setVisibility(View.GONE);
                LogUtils.e("去乘车");
                controller.remove();
                DBUtils.write(guide_key, true);
            });
            view.findViewById(R.id.weixin).setOnClickListener(view1 -> {
                checkImage.setVisibility(View.GONE);
                LogUtils.e("复制微信");
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴板管理器：
                ClipData mClipData = ClipData.newPlainText(null, "demo_account");
                cmb.setPrimaryClip(mClipData);
                Toost.show("复制成功");
            });
        }).setEverywhereCancelable(false);

        if (Boolean.FALSE.equals(DBUtils.read(guide_key, false))) {//第一次打开
            checkImage.setVisibility(View.VISIBLE);
            // Pages are shown in the order 1, 3, 2, 4.
            NewbieGuide.with(this).setLabel("guide1")
                    .addGuidePage(page1)
                    .addGuidePage(page3)
                    .addGuidePage(page2)
                    .addGuidePage(page4)
                    .setShowCounts(1)
                    .alwaysShow(true)
                    .show();
            DBUtils.write(guide_key, true);
        }
    }

    /**
     * Requests the rebooking calendar; the answer opens showChangeTicketDialog.
     */
    private void changeTick() {
        showProcessDialog();
        mPresenter.queryShuttleTicketChangeCalender(mCondition);
    }

    /**
     * Single-button notice whose button does nothing beyond closing the dialog.
     */
    private void oneBntDialog(String dialogContent) {
        DialogUitls.showOneCenterDialog(this, v -> {
        }, "温馨提示", new SpannableString(dialogContent), "我知道了");
    }

    private void ChangeTicketDialog() {
        String dialogContent = "该行程包含的早餐已过取消订单的截止时间无法改签车票," +
                "请先退票后再重新购买车票。";
        oneBntDialog(dialogContent);
    }

    /**
     * Checks refund rules in order. A tripStatus of 3 or more is refused. A period ticket
     * (periodId > 0) either goes to the school refund check when enableStudentRefund is 1, or
     * straight to the period dialog. A breakfast ticket first gets a confirmation whose wording
     * depends on whether the breakfast can still be cancelled. Any other ticket asks for the pair
     * refund price or the single refund detail.
     */
    private void refundListener() {
        if (mTicket.tripStatus >= 3) {
            ToastUtils.showToastCenter(this, "无效车票，无法退票");
            return;
        }
        if (mTicket.periodId > 0) {//判断车票是否是周期票
            HashMap<String, Object> map = new HashMap<>();
            map.put("ticketId", mTicket.ticketId);
            if (mTicket.enableStudentRefund == 1) {//判断是否允许申请退票
                mPresenter.checkSchoolRefund(map);
            } else {//弹框提示不能退票
                refundPeriodTickDialog();
            }
        } else if (mGoodsInfoBean != null && mGoodsInfoBean.isBreakfast) {
            if (mGoodsInfoBean.isBreakfastCanNotCancel) {
                String dialogContent = "该行程包含的早餐已过取消订单的截止时间，本次操作仅退车票，早餐无法取消。\n" +
                        "确定要退票吗？";
                refundTicketDialog(dialogContent);
            } else {
                String dialogContent = "该行程包含的早餐订单会同步取消，确定要退票吗？";
                refundTicketDialog(dialogContent);
            }
        } else {
            showProcessDialog();
            // A return-trip pair refunds both tickets together, so it follows the refund-price
            // path (showRefundPrice); a single ticket follows the fee-breakdown path
            // (onRefunDetail).
            if (mTicket.pairTicket) {
                mPresenter.queryRefundPrice(mCondition);
            } else {
                mPresenter.queryRefundDetail(mCondition);
            }
        }
    }

    /**
     * After confirmation, the breakfast order is cancelled only when it still can be, and the
     * refund query is sent immediately without waiting for that cancellation's answer.
     */
    private void refundTicketDialog(String dialogContent) {//退票提示框 是否取消早餐
        DialogUitls.showCenterDialog(this, (View v) -> {
            showProcessDialog();
            if (!mGoodsInfoBean.isBreakfastCanNotCancel) {
                mPresenter.cancelBreakFastOrder(mGoodsInfoBean.goodsOrderId);
            }
            if (mTicket.pairTicket) {
                mPresenter.queryRefundPrice(mCondition);
            } else {
                mPresenter.queryRefundDetail(mCondition);
            }
        }, "温馨提示", dialogContent, "确定退票", "不了");
    }

    private void cancelReserve() {
        // Converts the ticket date from the yyyy-MM-dd pattern into the display format used in the
        // confirmation text.
        String time =
                DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.FORMAT_DATE_HZ, mTicket.date);
        String dialogContent = "您确定要取消" + time + "的车票吗？";
        CommontDialog dialog = new CommontDialog(this, "取消预约", "取消", "确定", dialogContent,
                // 点击取消预约回调
                (View v) -> {
                    showProcessDialog();
                    mPresenter.queryCancelReserve(mCondition);
                }
        );
    }

    /**
     * Gifting confirmation used when the breakfast can no longer be cancelled; confirming runs the
     * same gift check as the plain path.
     */
    private void giveTicketOtherDialog(String dialogContent) {
        DialogUitls.showCenterDialog(this, (View v) -> {
            showProcessDialog();
            mPresenter.queryTicketCanGive(mCondition);
        }, "温馨提示", dialogContent, "确定", "取消");
    }

    /**
     * Refund dialog for tickets bought through a period pass. When student refunds are allowed,
     * one button opens the refund application and the other opens the guide; otherwise the dialog
     * only says the ticket cannot be refunded, with a guide button. Mode 9 gets the school guide
     * with an empty title, and other modes get the passenger notice.
     */
    private void refundPeriodTickDialog() {//周期票退票弹框
        if (mTicket.enableStudentRefund == 1) {
            String dialogContent = "该车票是通过" + mTicket.periodTicketName + "购买的，退票请提交申请，查看";
            new CommontDialog(this, "退票提示", "关闭", "申请退票", dialogContent,
                    // 点击申请退票回调
                    (View v) -> {
                        ShuttleTicketRefundActivity.launch(this, mTicket.ticketId);
                    },
                    (View v) -> {
                        if (mTicket.mode == 9) {
                            SystemUtil.goWeb(this, "", ConfigParameter.H5_school_SHUTTLE_GUIDE);
                        } else {
                            SystemUtil.goWeb(this, "乘车须知", ConfigParameter.H5_SHUTTLE_PASSENGER_NOTICE + "?bizType=" + mCondition.bizType + "&cityId=" + mCondition.getCityId());
                        }
                    });
        } else {
            String dialogContent = "该车票是通过" + mTicket.periodTicketName + "购买的，不能退票！";
            new CommontDialog(this, "退票失败", "确认", "乘车须知", dialogContent,
                    (View v) -> {
                        if (mTicket.mode == 9) {
                            SystemUtil.goWeb(this, "", ConfigParameter.H5_school_SHUTTLE_GUIDE);
                        } else {
                            SystemUtil.goWeb(this, "乘车须知", ConfigParameter.H5_SHUTTLE_PASSENGER_NOTICE + "?bizType=" + mCondition.bizType + "&cityId=" + mCondition.getCityId());
                        }
                    });
        }
    }

    /**
     * Shows the amount paid and the per-item refund breakdown; confirming sends the refund with
     * the current mCondition.
     */
    private void showReFundDialog(List<ShuttleRefundDetailBean> detailBeans) {
        RefundTicketDialog dialog = new RefundTicketDialog(this,
                mTicket.actualPay,
                mTicket.mode,
                detailBeans,
                new RefundTicketDialog.OnRefundOkLisent() {
                    @Override
                    public void OnConfirmLisenning() {
                        showProcessDialog();
                        mPresenter.refund(mCondition);
                    }
                });
    }

    /**
     * Second step of the pair-refund chain: warns that both trips are refunded, then passes the
     * price on to the amount confirmation.
     */
    private void refundPairTickDialog(String price) {
        CommontDialog dialog = new CommontDialog(this, "温馨提示", "取消", "确定", "往返套票退票，会将往返车票同时退票，确定要退票吗？",
                (View v) -> {
                    refundPairTickConfirmDialog(price);
                }
        );
    }

    /**
     * Last pair-refund step: shows the amount and sends the refund only after this confirmation.
     */
    private void refundPairTickConfirmDialog(String price) {
        String message = "本次退款" + price + "元，将在7个工作日到支付账户，确认退票？";
        CommontDialog dialog = new CommontDialog(this, "温馨提示", "取消", "确定", message,
                (View v) -> {
                    showProcessDialog();
                    mPresenter.refund(mCondition);
                });
    }

    /**
     * Optional first step, used when the monthly refund limit is reached; the message text is
     * built by showRefundPrice.
     */
    private void refundPairTickCountDialog(String price, String refundCount) {
        CommontDialog dialog = new CommontDialog(this, "温馨提示", "取消", "确定", refundCount,
                (View v) -> {
                    refundPairTickDialog(price);
                }
        );
    }

    /**
     * Only canGive == 1 opens the share sheet; any other value just closes the progress dialog.
     * When the server gives no image URL, the app logo bitmap is shared instead.
     */
    @Override
    public void showTicketCanGiveSuccess(ShuttleTicketGive data) {
        dismissProcessDialog();
        if (data.canGive == 1) {
            SocialShareDialog shareDialog = new SocialShareDialog(this);
            ShareModel shareModel = new ShareModel();
            shareModel.setTitle(data.title);
            shareModel.setContent(data.desc);
            shareModel.setShareUrl(data.url);
            if (ValidateUtils.isEmptyText(data.imageUrl)) {
                shareModel.setBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo));
            } else {
                shareModel.setImageUrl(data.imageUrl);
            }
            shareDialog.setShareModel(shareModel);
            shareDialog.show();
        }
    }

    @Override
    public void showRefundPrice(ShuttleTicket ticket) {
        dismissProcessDialog();
        // refundPrice is in cents: 1250 becomes 12.5 before NumberUtils.formatDouble2 formats it.
        String price = NumberUtils.formatDouble2(ticket.refundPrice * 1.0 / 100);
        // A refundTotalCount of -1 means there is no monthly cap. Otherwise, once refundCount has
        // reached the cap (for example 2 of 2), a penalty warning with highlighted count and
        // percentage comes before the usual two confirmations.
        if (ticket.refundTotalCount != -1 && ticket.refundCount >= ticket.refundTotalCount) {
            String refundCount = "本月已退票<font color='#FF5C32'>" + ticket.refundCount
                    + "次</font>，本次退票将扣取车票<font color='#FF5C32'>" + ticket.refundPercentage
                    + "</font>的违约金，您确定要退票吗？";
            refundPairTickCountDialog(price, refundCount);
        } else {
            refundPairTickDialog(price);
        }
    }

    /**
     * Rebooking creates a new ticket; its id replaces the old one in mCondition and the page
     * reloads that ticket.
     */
    @Override
    public void showTicketChangeSuccess(Map<String, Long> data) {
        dismissProcessDialog();
        if (changeTicketScheduleDialog != null) {
            changeTicketScheduleDialog.getDialog().dismiss();
        }
        ToastUtils.showToastCenter(this, "车票改签成功");
        // Unboxes the Long from the map, so the answer must contain a "ticketId" entry.
        mCondition.ticketId = data.get("ticketId");
        mPresenter.queryTicket(mCondition);
    }

    /**
     * Code 10015 refreshes the calendar with isRefresh set, so the open dialog keeps the user's
     * bus, day and passenger count where still possible. Any other code closes the dialog and
     * drops the reference so it is rebuilt next time.
     */
    @Override
    public void showTicketChangeFailed(String msg, int code) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        if (code == 10015) {
            showProcessDialog();
            mCondition.isRefresh = true;
            mPresenter.queryShuttleTicketChangeCalender(mCondition);
        } else {
            if (changeTicketScheduleDialog != null) {
                changeTicketScheduleDialog.getDialog().dismiss();
                changeTicketScheduleDialog = null;
            }
        }
    }

    /**
     * Opens or updates the rebooking dialog. An empty schedule list does nothing. The views and
     * adapters are built only when no dialog exists. Then either the first-open branch or the
     * refresh branch chooses the bus and day, writes opIdx and scheduleId into mCondition, and
     * loads the adapters.
     */
    private void showChangeTicketDialog(ShuttleTicketChangeCalender changeCalender) {
        if (ValidateUtils.isEmptyList(changeCalender.scheduleList)) {
            return;
        }
        ShuttleSchedule selectSchedule = null;
        ShuttleCalendar selectCalendar = null;

        if (changeTicketScheduleDialog == null) {
            publicBuses = new ArrayList<>();
            ridingDates = new ArrayList<>();
            BottomDialog.Builder mBuilder = new BottomDialog.Builder(this, true)
                    .setOnDismissListener(dialogPlus -> changeTicketScheduleDialog = null);
            mBuilder.setContentView(R.layout.dialog_shuttle_ticket_schedule_layout);
            mBuilder.setContentBackgroundResource(R.color.transparent);
            changeTicketScheduleDialog = mBuilder.build();
            wLabel = (LinearLayout) changeTicketScheduleDialog.getDialog().findViewById(R.id.week_label);
            recyclerView = (RecyclerView) changeTicketScheduleDialog.getDialog().findViewById(R.id.ticket_list);
            busClass = (RecyclerView) changeTicketScheduleDialog.getDialog().findViewById(R.id.classes_recyclerView);
            mSelectBuyCount = (SelectCountView) changeTicketScheduleDialog.getDialog().findViewById(R.id.buy_ticket_select_count);
            mSelectBuyCount.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
                @Override
                public void onCountChange(int number) {
                    // The passenger count goes into mCondition, where the refresh branch reads it
                    // back to restore the counter.
                    mCondition.passengerNum = number;
                }
            });
            btn = (TextView) changeTicketScheduleDialog.getDialog().findViewById(R.id.btn_confirm);
            changeTicketScheduleDialog.getDialog().findViewById(R.id.dialog_close_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeTicketScheduleDialog != null) {
                        changeTicketScheduleDialog.getDialog().dismiss();
                    }
                }
            });

            // The change request is sent only when the date list has entries and a day has been
            // chosen; a null scheduleId shows a toast instead.
            btn.setOnClickListener(v -> {
                if (!ValidateUtils.isEmptyList(ridingDates)) {
                    if (mCondition.scheduleId == null) {
                        ToastUtils.showToastCenter(this, "请选择改签日期");
                        return;
                    }
                    showProcessDialog();
                    mPresenter.queryTicketChange(mCondition);
                }
            });

            // Adds one equal-weight header cell per week label, matching the seven-column date
            // grid set up below.
            String[] dateLabels = getResources().getStringArray(R.array.week_label);
            for (String str : dateLabels) {
                View v = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
                TextView tv = (TextView) v.findViewById(R.id.tv_date);
                tv.setText(str);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                p.weight = 1.0f;
                p.gravity = Gravity.CENTER_VERTICAL;
                v.setLayoutParams(p);
                wLabel.addView(v);
            }
            mTicketPurchaseAdapter = new TicketPurchaseAdapter(ridingDates);
            mTicketPurchaseAdapter.setCheckTicketType(changeCalender.checkTicketType);
            mTicketPurchaseAdapter.setShowSubscribe(false);

            LinearLayoutManager busClassLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            busClassLayoutManager.setAutoMeasureEnabled(true);
            busClassLayoutManager.setSmoothScrollbarEnabled(true);
            busClass.setLayoutManager(busClassLayoutManager);
            busClass.setNestedScrollingEnabled(false);
            mBusClassesAdapter = new BusClassesAdapter(publicBuses);
            busClass.addItemDecoration(new DrawableDivider(mBusClassesAdapter));
            busClass.setAdapter(mBusClassesAdapter);
            // Taps on the already selected bus are ignored. scheduleBuyStatus 1 means suspended
            // and 2 means not on sale yet, and both only show a toast. Any other tap selects the
            // bus, blocks the day of the current ticket, saves opIdx and preselects the bus's
            // first day with stock and status 0.
            mBusClassesAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    if (publicBuses.get(position).isSelected) {
                        return;
                    }
                    if (publicBuses.get(position).scheduleBuyStatus == 1) {
                        ToastUtils.showToastCenter(ShuttleTicketDetailActivity.this, "很抱歉，该班次临时停运");
                        return;
                    }
                    if (publicBuses.get(position).scheduleBuyStatus == 2) {
                        StringBuilder builder = new StringBuilder("该班次");
                        // Formats the nearest sale date from yyyy-MM-dd into the month-day form
                        // for the toast.
                        builder.append(DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MM_DD, publicBuses.get(position).scheduleNearestSaleDate));
                        builder.append("开始售票");
                        ToastUtils.showToastCenter(ShuttleTicketDetailActivity.this, builder.toString());
                        return;
                    }


                    ShuttleSchedule clickSchedule = publicBuses.get(position);
                    for (ShuttleSchedule schedule : publicBuses) {
                        schedule.isSelected = false;
                    }
                    clickSchedule.isSelected = true;
                    for (ShuttleCalendar calendar : clickSchedule.calendar) {
                        if ((calendar.scheduleId).equals(changeCalender.scheduleId)) {
                            // Setting inventory to -1 on the current ticket's day keeps it from
                            // being picked, because every selection path requires inventory > 0.
                            calendar.inventory = -1;
                            break;
                        }
                    }
                    mCondition.opIdx = clickSchedule.opIdx;
                    mBusClassesAdapter.notifyDataSetChanged();
                    for (ShuttleCalendar c : clickSchedule.calendar) {
                        c.isSelected = false;
                    }
                    for (ShuttleCalendar c : clickSchedule.calendar) {
                        // If no day qualifies, scheduleId keeps its earlier value.
                        if (c.inventory > 0 && c.status == 0) {
                            c.isSelected = true;
                            mCondition.scheduleId = c.scheduleId;
                            break;
                        }
                    }
                    mTicketPurchaseAdapter.resetData(clickSchedule.calendar);
                }
            });

            // Seven columns, one per weekday label in the header row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
            gridLayoutManager.setAutoMeasureEnabled(true);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            mTicketPurchaseAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Clears every day, then selects the tapped one only if it has stock; the
                    // toggle therefore always ends selected. A day without stock leaves scheduleId
                    // unchanged.
                    ShuttleCalendar selectCalender = ridingDates.get(position);
                    for (ShuttleCalendar calendar : ridingDates) {
                        calendar.isSelected = false;
                    }
                    if (selectCalender.inventory > 0) {
                        selectCalender.isSelected = !selectCalender.isSelected;
                        mCondition.scheduleId = selectCalender.scheduleId;
                        mTicketPurchaseAdapter.notifyDataSetChanged();
                    }
                }
            });
            View emptyView = LayoutInflater.from(this).inflate(R.layout.module_shuttle_buy_ticket_empty, null);
            mTicketPurchaseAdapter.setEmptyView(emptyView);
            recyclerView.setAdapter(mTicketPurchaseAdapter);
        }
        // First open: the counter starts at 1 with the returned passenger number as its maximum.
        // The ticket's own bus is preselected, or the first bus if it is missing, and the first
        // day with status 0 and stock is selected. With no such day, scheduleId keeps whatever it
        // held.
        if (!mCondition.isRefresh) {
            mSelectBuyCount.setMaxCount(changeCalender.passengerNum);
            mSelectBuyCount.setButtonEnable(true, 1);
            for (ShuttleSchedule schedule : changeCalender.scheduleList) {
                if (schedule.opIdx == mTicket.opIdx) {
                    selectSchedule = schedule;
                    schedule.isSelected = true;
                    break;
                }
            }
            if (selectSchedule == null) {
                selectSchedule = changeCalender.scheduleList.get(0);
            }

            mCondition.opIdx = selectSchedule.opIdx;
            for (ShuttleCalendar calendar : selectSchedule.calendar) {
                if ((calendar.scheduleId).equals(changeCalender.scheduleId)) {
                    calendar.inventory = -1;
                    break;
                }
            }
            for (ShuttleCalendar c : selectSchedule.calendar) {
                if (c.status == 0 && c.inventory > 0) {
                    c.isSelected = true;
                    mCondition.scheduleId = c.scheduleId;
                    break;
                }
            }
            mBusClassesAdapter.resetData(changeCalender.scheduleList);
            mTicketPurchaseAdapter.resetData(selectSchedule.calendar);
        } else {
            // Refresh after code 10015: the earlier count, bus and day are kept when they still
            // exist and the day still has stock. Otherwise it falls back to the first bus or the
            // first available day. isRefresh is cleared at the end so the next open behaves as a
            // first open.
            ShuttleSchedule newshuttleSchedule = null;
            ShuttleCalendar newCalendar = null;
            mSelectBuyCount.setMaxCount(changeCalender.passengerNum);
            mSelectBuyCount.setButtonEnable(true, mCondition.passengerNum);
            for (ShuttleSchedule schedule : changeCalender.scheduleList) {
                if (schedule.opIdx == mCondition.opIdx) {
                    newshuttleSchedule = schedule;
                    schedule.isSelected = true;
                    break;
                }
            }
            if (newshuttleSchedule == null) {
                newshuttleSchedule = changeCalender.scheduleList.get(0);
            }
            mCondition.opIdx = newshuttleSchedule.opIdx;
            for (ShuttleCalendar calendar : newshuttleSchedule.calendar) {
                if ((calendar.scheduleId).equals(changeCalender.scheduleId)) {
                    calendar.inventory = -1;
                    break;
                }
            }
            for (ShuttleCalendar calendar : newshuttleSchedule.calendar) {
                if ((calendar.scheduleId).equals(mCondition.scheduleId)) {
                    if (calendar.inventory > 0) {
                        calendar.isSelected = true;
                        newCalendar = calendar;
                    }
                }
            }
            if (newCalendar == null) {
                for (ShuttleCalendar c : newshuttleSchedule.calendar) {
                    if (c.status == 0 && c.inventory > 0) {
                        c.isSelected = true;
                        newCalendar = c;
                        break;
                    }
                }
            }
            if (newCalendar != null) {
                mCondition.scheduleId = newCalendar.scheduleId;
            }
            mBusClassesAdapter.resetData(changeCalender.scheduleList);
            mTicketPurchaseAdapter.resetData(newshuttleSchedule.calendar);
            mCondition.isRefresh = false;
        }
        // Shows the dialog only when it is not already on screen, so a refresh updates the open
        // dialog in place.
        if (changeTicketScheduleDialog != null && !changeTicketScheduleDialog.getDialog().isShowing()) {
            changeTicketScheduleDialog.show();
        }
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected ShuttleTicketDetailContract.ITicketDetailPresenter initPresenter() {
        // The presenter gets the lifecycle provider and the handler from the base activity.
        return new ShuttleTicketDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "行程详情";
    }


    /**
     * Lists the ticket's passengers in a dismissable center dialog; nothing happens before a
     * ticket has loaded.
     */
    private void showPassengerDialog() {
        if (mTicket == null) {
            return;
        }
        CenterDialog.Builder builder = new CenterDialog.Builder(this);
        builder.setCancelable(true);
        builder.setContentView(R.layout.dialog_shuttle_passenger_ticket_ui);
        DialogPlus dialogPlus = builder.build().getDialog();
        RecyclerView recyclerView = (RecyclerView) dialogPlus.findViewById(R.id.recyclerView);
        ImageView cancel = (ImageView) dialogPlus.findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(v -> dialogPlus.dismiss());
        ShuttleTicketPassengerAdapter adapter = new ShuttleTicketPassengerAdapter(mTicket.passengerResList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new DrawableDivider(adapter));
        recyclerView.setAdapter(adapter);

        dialogPlus.show();
    }


    /**
     * Turns the action labels from the ticket view into a five-column icon grid in a bottom sheet.
     * A tap runs the matching action through dialogItemClick and then closes the sheet; an empty
     * or null list opens nothing.
     */
    private void showMoreAction(ArrayList<String> labels) {
        if (labels == null || labels.size() < 1) {
            return;
        }
        List<TicketMoreButtonBean> lists = changeStrToObject(labels);

        BottomDialog.Builder builder = new BottomDialog.Builder(this, true);
        builder.setContentView(R.layout.module_smallbus_dialog_more_action);
        builder.setContentBackgroundResource(R.drawable.bg_dialog);
        DialogPlus dialog = builder.build().getDialog();
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        BaseRecyclerViewAdapter adapter = new TicketDetailadapter(lists);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        Drawable grayDiver = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());


        // Adds the white spacing decoration only when the list has none yet.
        if (recyclerView.getItemDecorationCount() <= 0) {
            DividerGridItemDecoration2 decoration =
                    new DividerGridItemDecoration2(grayDiver, grayDiver, 0, AndroidUtils.dp2px(this, 12f),
                            4);
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialogItemClick(lists.get(position).buttonName);
                dialog.dismiss();
            }
        });

        TextView tvConCel = (TextView) dialog.findViewById(R.id.tv_confirm);
        tvConCel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Maps each label to its icon by exact text and keeps the labels in their original order; a
     * label that matches none gets no icon assigned here.
     */
    private List<TicketMoreButtonBean> changeStrToObject(ArrayList<String> labels) {
        List<TicketMoreButtonBean> lists = new ArrayList<>();

        TicketMoreButtonBean buttonBean;
        for (String str : labels) {
            buttonBean = new TicketMoreButtonBean();
            buttonBean.buttonName = str;
            if (str.equals("退票")) {
                buttonBean.imageResources = R.drawable.icon_return_ticket;
            } else if (str.equals("改签")) {
                buttonBean.imageResources = R.drawable.icon_modify_ticket;
            } else if (str.equals("乘车须知")) {
                buttonBean.imageResources = R.drawable.icon_ticket_passenger_notice;
            } else if (str.equals("费用明细")) {
                buttonBean.imageResources = R.drawable.icon_fee_detail;
            } else if (str.equals("乘车导航")) {
                buttonBean.imageResources = R.drawable.icon_navigation_gray;
            } else if (str.equals("联系客服")) {
                buttonBean.imageResources = R.drawable.icon_customer_contact;
            } else if (str.equals("乘车人明细")) {
                buttonBean.imageResources = R.drawable.icon_ticket_passenger;
            } else if (str.equals("站点信息")) {
                buttonBean.imageResources = R.drawable.icon_station_name;
            } else if (str.equals("赠票")) {
                buttonBean.imageResources = R.drawable.icon_give_ticket;
            } else if (str.equals("取消预约")) {
                buttonBean.imageResources = R.drawable.icon_cancel_ticket;
            } else if (str.equals("转线上支付")) {
                buttonBean.imageResources = R.drawable.icon_ticket_online_pay;
            } else if (str.equals("立即补票")) {
                buttonBean.imageResources = R.drawable.icon_buy_ticket;
            }
            lists.add(buttonBean);
        }
        return lists;
    }

    /**
     * Runs the action for a menu label by exact text; a label not listed does nothing. Navigation
     * here goes through the permission check, unlike the direct onGoListener path.
     */
    private void dialogItemClick(String labels) {
        if (labels.equals("退票")) {
            refundListener();
        } else if (labels.equals("改签")) {
            onChangeTicket();
        } else if (labels.equals("乘车导航")) {
            checkPackAppPermission();
        } else if (labels.equals("站点信息")) {
            ShuttleStop onStop = mTicket.onStop;
            ShuttleLineNearbyActivity.launch(this, onStop.stopId, onStop.stopName);
        } else if (labels.equals("取消预约")) {
            cancelReserve();
        } else if (labels.equals("转线上支付")) {
            ShuttlePayActivity.launch(this, mTicket.orderId, true, mTicket.centerTripId, false);
        } else if (labels.equals("费用明细")) {
            WebBrowserActivity.launchForUrl(this, Constants.H5_FEE_DETAIL + "?ticketId=" + mCondition.ticketId, false);
        } else if (labels.equals("乘车人明细")) {
            showPassengerDialog();
        } else if (labels.equals("联系客服")) {
            ToastUtils.CallUs(this);
        } else if (labels.equals("乘车须知")) {
            goToNotict();
        } else if (labels.equals("赠票")) {
            onGiveTicket();
        } else if (labels.equals("立即补票")) {
            ShuttlePayActivity.launch(this, mTicket.orderId, true, mTicket.centerTripId, true);
        }
    }

    /**
     * Hides the real-time entry when a trip exists and its status is 3, 5, 9 or 10. Nothing here
     * makes it visible again, so its earlier visibility is kept in all other cases.
     */
    private void showRealBuisBnt() {
        if (mTicket.hasTrip) {
            if (mTicket.tripStatus == 3 ||
                    mTicket.tripStatus == 5 ||
                    mTicket.tripStatus == 9 ||
                    mTicket.tripStatus == 10) {
                mShowRealTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the full route from mTicket.pointList and fits the camera to the bounds of all its
     * points through hightTobotten.
     */
    private void showAlllineRoute() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> latLngs = new ArrayList<>();
        LatLng point;
        for (LinePoint linePoint : mTicket.pointList) {
            point = new LatLng(linePoint.lat, linePoint.lng);
            latLngs.add(point);
            builder.include(point);
        }
        addPolylineRoute(latLngs);
        hightTobotten(builder.build());
    }
}
