/*
 * Shows the detail of a reserved bus ticket on a map. On each resume it asks the presenter for the
 * ticket after 500 ms, and each showTicketDetail response stores the ticket, fills
 * AppointTicketView, draws the route, stop markers and bus position, and frames the camera.
 * One-shot flags keep repeated refreshes from redrawing the static map layers, and isLatLngChange
 * limits camera moves to times when the user or bus position changed. A status-1 ticket starts a
 * per-second countdown that asks the presenter to close the ticket when five minutes after
 * matchSuccessTime have passed. Button callbacks and a "more" bottom dialog lead to refund, check,
 * navigation, H5 pages, customer call and H5 payment, and refund, payment and close results
 * trigger another detail query.
 */
package net.welnobex.ydbus.module.appoint;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderStatuBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointStopDetail;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketdetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.LinePoint;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.dialog.CommontDialog;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.appoint.module.AppointTicketDetailContract;
import net.welnobex.ydbus.module.appoint.module.AppointTicketDetailPresenter;
import net.welnobex.ydbus.module.carpool.bean.smartbusbean.TicketMoreButtonBean;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.scan.ScanActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.BaseLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.ticket.TicketDetailadapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailCondition;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration2;

//预约车票详情
public class AppointTicketDetailActivity
        extends BaseLineDetailActivity<AppointTicketDetailContract.ITicketDetailView, AppointTicketDetailContract.ITicketDetailPresenter>
        implements AppointTicketDetailContract.ITicketDetailView, AppointTicketView.IActionListener {

    /**
     * showTicketDetail sets this view, mLyLRight and mLayoutBottom visible on each successful
     * detail response.
     */
    @BindView(R.id.appoint_ticket_lable) View mLyLablbe;
    @BindView(R.id.appoint_ticket_right) View mLyLRight;
    @BindView(R.id.mapView) UdianMapView mMapView;           //地图
    @BindView(R.id.ticket_view) AppointTicketView mTicketView;
    @BindView(R.id.layout_bottom) LinearLayout mLayoutBottom; //底部布局
    @BindView(R.id.btn_open_load)
    ImageView btnOpenLoad; // 打开路况

    /**
     * Removed from the map and nulled in onDestroy, before the map itself is cleared.
     */
    private Marker mBusLocationMarker;                      //车辆marker

    /**
     * Holds ticketId read from the launch intent, startStopId set by changeStation, and
     * passengerNum, which payH5 copies into the order.
     */
    private ShuttleTicketDetailCondition mCondition = new ShuttleTicketDetailCondition();

    /**
     * Removed at the start of every drawlineToStation call, so at most one walking line is on the
     * map.
     */
    private Polyline mNearsStationPolyline; //当前位置到上车站点的线
    /**
     * Null until the first location fix, and drawlineToStation returns early while it is null.
     */
    private LatLng mCurLocation;        //当前位置
    /**
     * Starts true so the first setPionToMap call frames the camera; set again when the user or bus
     * coordinates change, and cleared by setPionToMap.
     */
    private boolean isLatLngChange = true;
    /**
     * Latest detail from the presenter; replaced on every successful query and read by the button
     * handlers and map drawing.
     */
    private AppointTicketdetailBean mTicket;

    /**
     * Built once in doUpOrDownPoint from every stop; used by showAlllineRoute and the show-all
     * button, and showToArea ignores it while null.
     */
    private LatLngBounds mStopsBounds;  //站点边界
    private boolean isOpenLoad = false;
    private boolean isHasDrawLine = false;  //是否画线
    /**
     * Last bus ETA entry seen. Because the field shares its type's name, EtaLineInfo inside
     * expressions in this class refers to this field, not the type.
     */
    private EtaLineInfo EtaLineInfo;
    /**
     * Set in showTicketDetail after doUpOrDownPoint and the boarding/alighting markers have run
     * once, so later refreshes skip both.
     */
    private boolean isHasAddUPAndDown;
    private boolean isHasAddStop;
    /**
     * Countdown tick interval in milliseconds.
     */
    private int delayMillis = 1000;
    /**
     * Remaining countdown in seconds, shown by setTopTitle and decremented by mTaskHandle.
     */
    private long leftTime;

    /**
     * Ensures the countdown is started at most once per activity instance; reset in initData.
     */
    private boolean isRunningCountdown;
    /**
     * Five minutes in milliseconds (300000), the wait allowed after matchSuccessTime.
     */
    private long waitTime = 5 * 60 * 1000;

    /**
     * The id travels under "key_ticket_id"; initData reads it with default 0 and finishes when the
     * value is not positive.
     */
    public static void launch(Context context, long ticketId) {
        LogUtils.d("launchAppointTicket", "ticketId = " + ticketId);
        Intent intent = new Intent(context, AppointTicketDetailActivity.class);
        intent.putExtra("key_ticket_id", ticketId);
        context.startActivity(intent);
    }

    @Override protected int getContentView() {
        return R.layout.appoint_bus_ticket_detail_ui;
    }

    /**
     * Records the chosen stop id in mCondition after the base class handles the change, then adds
     * that stop's name label.
     */
    @Override protected void changeStation(ShuttleStop shuttleStop) {
        super.changeStation(shuttleStop);
        mCondition.startStopId = shuttleStop.stopId;
        addOnStationName(shuttleStop);
    }

    @Override protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.ticket_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // The draw-once flags are reset here so the first detail response draws the route and
        // markers.
        isHasDrawLine = false;
        isHasAddUPAndDown = false;
        mTicketView.setActionListener(this);
        mCondition.ticketId = getIntent().getLongExtra("key_ticket_id", 0);
        LogUtils.d("AppointTicketDetailPresenter", "mCondition.ticketId = " + mCondition.ticketId);

        // finish() does not return, so the map setup below still runs for an invalid id.
        if (mCondition.ticketId <= 0) {
            showToast("获取车票信息失败");
            finish();
        }

        // The map view must receive onCreate before getMap; its other lifecycle calls are
        // forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        String path = CustomMapUtil.loadGaodeCustomMap(this);
        // The custom style is applied only when a non-empty style path is returned.
        if (!TextUtils.isEmpty(path)) {
            mAMap.setCustomMapStylePath(path);
            mAMap.setMapCustomEnable(true);
        }
        initMap();
        // Puts the map's center point at half the screen width and 250 dp from the top, e.g. x =
        // 540 px on a 1080 px wide screen, keeping the camera target above the bottom panel.
        int offsetX = AndroidUtils.getScreenWidth(AppointTicketDetailActivity.this) / 2;
        int offsetY = AndroidUtils.dp2px(AppointTicketDetailActivity.this, 250);
        mAMap.setPointToCenter(offsetX, offsetY);
        isRunningCountdown = false;
    }

    /**
     * Marks a position change only when the coordinates differ exactly from the previous fix, but
     * redraws the walking line on every fix.
     */
    @Override public void onMyLocationChange(Location location) {
        if (null != location) {
            if (null == mCurLocation || mCurLocation.latitude != location.getLatitude() ||
                    mCurLocation.longitude != location.getLongitude()) {
                isLatLngChange = true;
            }
            mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
            drawlineToStation();
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location is requested once at creation; fixes then arrive through onMyLocationChange and
        // onLocationChanged.
        requestLocationWithCheck();
    }

    /**
     * 延迟请求车票详情
     */
    @Override protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Querying on every resume refreshes the ticket after returning from scanning, checking or
        // paying; the 500 ms delay postpones the request and progress dialog.
        getHandler().postDelayed(new Runnable() {
            @Override public void run() {
                showProcessDialog(true);
                mPresenter.queryTicketDetail(mCondition.ticketId);
            }
        }, 500);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 暂停地图
     */
    @Override protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 销毁地图
     */
    @Override protected void onDestroy() {
        // Removes a pending countdown tick so closeTicket cannot be posted after the activity is
        // destroyed.
        if (mTaskHandle != null) {
            getHandler().removeCallbacks(mTaskHandle);
        }
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
            mBusLocationMarker = null;
        }
        // The map is cleared and my-location disabled before the map view is destroyed, and both
        // references are nulled.
        if (mAMap != null) {
            mAMap.clear();
            mAMap.setMyLocationEnabled(false);
            mAMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }

        super.onDestroy();
    }

    //退票
    @Override public void onRefundListener() {
        // isCheck 0 means the ticket has not been checked; only then is the confirmation shown,
        // otherwise the user is told a checked ticket cannot be refunded.
        if (mTicket.isCheck == 0) {
            showReFundDialog("您未验票，在乘车日期当天前都可无\n责退票。确认要退票吗？");
        } else {
            showToast("验票后不能退票");
        }
    }

    private void showReFundDialog(String content) {
        // The confirm listener starts the refund behind a progress dialog; success arrives in
        // showRefundSucess, which re-queries the detail.
        new CommontDialog(this, "退票申请", "取消", "确定", content, new View.OnClickListener() {
            @Override public void onClick(View v) {
                showProcessDialog();
                mPresenter.refundTicket(mCondition.ticketId);
            }
        });
    }

    //签验
    @Override public void onCheckListener() {
        // Status 0 means no vehicle yet, so there is nothing to check; checkTicketType 4 opens the
        // QR scanner only while unchecked, and any other type opens the check dialog.
        if (mTicket.status == 0) {
            showToast("分配车辆后生成验票信息");
        } else if (mTicket.checkTicketType == 4) {
            //二维码验证
            if (mTicket.isCheck == 0) {
                ScanActivity.launch(this, mCondition.ticketId);
            }
        } else {
            AppointCheckTicketDialog.launch(this, mTicket, mCondition.ticketId);
        }
    }

    @Override public void onShowMore(ArrayList<String> strings) {
        showMoreAction(strings);
    }

    //显示更多
    private void showMoreAction(final ArrayList<String> strings) {
        // With no button names there is nothing to show, so no dialog is built.
        if (strings == null || strings.size() < 1) {
            return;
        }
        // The bean list keeps the input order, so an adapter position maps back to the same button
        // name in the click handler.
        final List<TicketMoreButtonBean> ls = changeStrToObject(strings);
        BottomDialog.Builder builder = new BottomDialog.Builder(this, true);
        builder.setContentView(R.layout.module_smallbus_dialog_more_action);
        builder.setContentBackgroundResource(R.drawable.bg_dialog);

        final DialogPlus dialogPlus = builder.build().getDialog();
        RecyclerView recyclerView = (RecyclerView) dialogPlus.findViewById(R.id.recyclerView);

        BaseRecyclerViewAdapter<TicketMoreButtonBean> adapter = new TicketDetailadapter(ls);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Buttons are laid out five to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        Drawable drawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new DividerGridItemDecoration2(drawable, drawable, 0, AndroidUtils.dp2px(this, 12), 4));
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // Dispatches by the clicked button's name, then closes the sheet.
                dialogItemClick(ls.get(position).buttonName);
                dialogPlus.dismiss();
            }
        });
        //确定
        TextView btConfirm = (TextView) dialogPlus.findViewById(R.id.tv_confirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        dialogPlus.show();
    }

    /**
     * Maps each known label to its icon; an unrecognised label still gets a bean with only its
     * name set, and duplicate labels produce duplicate buttons.
     */
    private List<TicketMoreButtonBean> changeStrToObject(ArrayList<String> strings) {
        List<TicketMoreButtonBean> ls = new ArrayList<>();
        for (String buttonName : strings) {
            TicketMoreButtonBean ticketMoreButtonBean = new TicketMoreButtonBean();
            ticketMoreButtonBean.buttonName = buttonName;
            if (buttonName.equals("退票")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_return_ticket;
            } else if (buttonName.equals("改签")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_modify_ticket;
            } else if (buttonName.equals("乘车须知")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_ticket_passenger_notice;
            } else if (buttonName.equals("费用明细")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_fee_detail;
            } else if (buttonName.equals("乘车导航")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_navigation_gray;
            } else if (buttonName.equals("联系客服")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_customer_contact;
            } else if (buttonName.equals("乘车人明细")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_ticket_passenger;
            } else if (buttonName.equals("站点信息")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_station_name;
            } else if (buttonName.equals("赠票")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_give_ticket;
            } else if (buttonName.equals("取消预约")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_cancel_ticket;
            } else if (buttonName.equals("转线上支付")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_ticket_online_pay;
            } else if (buttonName.equals("立即补票")) {
                ticketMoreButtonBean.imageResources = R.drawable.icon_buy_ticket;
            }
            ls.add(ticketMoreButtonBean);
        }
        return ls;
    }

    //点击动作
    private void dialogItemClick(String name) {
        // The refund entry in this menu goes through onRefundListener, with the same confirmation
        // and isCheck rule.
        if (name.equals("退票")) {
            onRefundListener();
        } else if (name.equals("乘车导航")) {
            // Opens navigation to the boarding stop's coordinates with its name as the destination
            // label.
            NaviUtil.goGaode(this, new LatLng(mTicket.onStopLat, mTicket.onStopLng), mTicket.onStopName);
        } else if (name.equals("站点信息")) {
        } else if (name.equals("转线上支付")) {
        } else if (name.equals("费用明细")) {
            // The fee page is the H5_FEE_DETAIL constant plus the ticket id as a query parameter,
            // e.g. id 42 gives H5_FEE_DETAIL + "?ticketId=42".
            WebBrowserActivity.launchForUrl(this, Constants.H5_FEE_DETAIL + "?ticketId=" + mCondition.ticketId, false);
        } else if (name.equals("乘车人明细")) {
        } else if (name.equals("联系客服")) {
            ToastUtils.CallUs(this);
        } else if (name.equals("乘车须知")) {
            goToNotict();
        } else if (name.equals("赠票")) {
            onGiveTicket();
        } else if (name.equals("立即补票")) {
        }

    }

    /**
     * The ticket view's notice button and the more-menu entry open the same guide page.
     */
    @Override
    public void onTicketNotice() {
        goToNotict();
    }

    private void goToNotict(){
        String path = ConfigParameter.H5_APPINT_GUIDE;
        SystemUtil.goWeb(this, "", path);
    }

    //赠票
    @Override public void onGiveTicket() {
    }

    @Override public void onCallCustomer() {
        ToastUtils.CallUs(this);
    }

    //取消预约成功
    @Override public void onCloseSucess() {
        mPresenter.queryTicketDetail(mCondition.ticketId);
    }

    @Override public void onCancelReserve() {
    }

    @Override public void onGoBuyTicket() {
        payH5();
    }

    //乘车导航
    @Override public void onGoListener() {
        // Same navigation target as the more-menu entry: the boarding stop.
        NaviUtil.goGaode(this, new LatLng(mTicket.onStopLat, mTicket.onStopLng),mTicket.onStopName);
    }

    @Override public void onPassengerListener() {
    }

    @Override public void onStopInfoListener() {
    }

    @Override public void onGoOnlinePay() {
    }

    /**
     * Same fee page as the more-menu entry.
     */
    @Override public void onFeeListener() {
        WebBrowserActivity.launchForUrl(this, Constants.H5_FEE_DETAIL + "?ticketId=" + mCondition.ticketId, false);
    }


    //改签
    @Override public void onChangeTicket() {
    }

    /**
     * 定位成功后绘制到上车站点的线
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
        // Error code 0 is a successful fix in the AMap location SDK; failed fixes leave the
        // walking line as it is.
        if (aMapLocation.getErrorCode() == 0) {
            drawlineToStation();
        }
    }

    //标记上下车站点并计算站点边界
    private void doUpOrDownPoint(List<AppointStopDetail> stops) {
        // Does nothing for an empty list or once the boarding/alighting markers have been added.
        // Each stop is reset, then marked 2 when it matches the alighting coordinates and 1 plus
        // selected when it matches the boarding ones; the boarding check runs second, so a stop
        // matching both ends ends as 1.
        if (null == stops || stops.size() == 0) {
            return;
        }
        if (isHasAddUPAndDown) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < stops.size(); i++) {
            AppointStopDetail stopInfo = stops.get(i);
            stopInfo.isSelected = false;
            stopInfo.isOnAndOff = 0;

            if (mTicket.offStopLat == stopInfo.stopLat && mTicket.offStopLng == stopInfo.stopLng) {
                stopInfo.isOnAndOff = 2;
            }
            if (mTicket.onStopLat == stopInfo.stopLat && mTicket.onStopLng == stopInfo.stopLng) {
                stopInfo.isOnAndOff = 1;
                stopInfo.isSelected = true;
            }

            // Every stop goes into the bounds, not only the boarding and alighting stops.
            boundsBuilder.include(new LatLng(stopInfo.stopLat, stopInfo.stopLng));
        }
        mStopsBounds = boundsBuilder.build();

    }

    /**
     * Uses only the first ETA entry. With no ETA it just reframes when the zoom check allows;
     * otherwise it flags a change when the bus coordinates differ from the last entry, stores and
     * draws the new one, and forces framing for the first ETA seen.
     */
    private void doTreePointToMap() {
        List<EtaLineInfo> lineInfo = mTicket.etaInfos;
        if (lineInfo == null || lineInfo.size() == 0) {
            if (isZoomChange()) {
                setPionToMap();
            }
            return;
        } else {
            boolean isFrist = false;
            EtaLineInfo localEtaLineInfo = lineInfo.get(0);
            localEtaLineInfo.targetStopName = mTicket.onStopName;
            if (mTicket != null) {
                if (EtaLineInfo != null) {
                    if (EtaLineInfo.lat != localEtaLineInfo.lat || EtaLineInfo.lng != localEtaLineInfo.lng) {
                        isLatLngChange = true;
                    }
                }
                if (EtaLineInfo == null) {
                    isFrist = true;
                    LogUtils.d("showBusLocation", "首次-------- " + "  ");
                }
                EtaLineInfo = localEtaLineInfo;
                drawBusLocation(localEtaLineInfo);
            } else {
                clearCarMoveMarker();
            }

            if (isZoomChange() || isFrist) {
                LogUtils.d("showBusLocation", "绘制三个点-------- " + "  ");
                setPionToMap();
            }
        }
    }

    //调整视野，包含车辆、上下车站点和当前位置
    private void setPionToMap() {
        //位置有变化时才调整地图
        if (!isLatLngChange) {
            return;
        }
        isLatLngChange = false;

        // offLatLng holds the boarding stop coordinates (onStopLat, onStopLng).
        LatLng offLatLng = new LatLng(mTicket.onStopLat, mTicket.onStopLng);
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (EtaLineInfo != null) {
            // A bus point with a zero or negative coordinate is left out of the bounds.
            if (EtaLineInfo.lat > 0 && EtaLineInfo.lng > 0) {
                builder.include(new LatLng(EtaLineInfo.lat, EtaLineInfo.lng));
            }
        }
        builder.include(new LatLng(mTicket.offStopLat, mTicket.offStopLng));
        builder.include(offLatLng);
        builder.include(mCurLocation);

        // Padding is 50 dp left, right and top and 300 dp bottom, e.g. 150 px and 900 px at
        // density 3, keeping all points above the bottom panel.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                builder.build(), AndroidUtils.dp2px(this, 50),
                AndroidUtils.dp2px(this, 50),
                AndroidUtils.dp2px(this, 50),
                AndroidUtils.dp2px(this, 300)));
    }

    /**
     * 绘制当前位置到上车站点线
     */
    private void drawlineToStation() {

        if (mCurLocation == null) {
            return;
        }
        if (mTicket == null) {
            return;
        }
        // The old line is removed before the checks, so a checked ticket, or a state that fails
        // the test below, ends with no walking line.
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
        }
        //已验票
        if (mTicket.isCheck == 1) {
            return;
        }
        boolean oranlineState = false;
        if (EtaLineInfo != null) {
            int oranline = EtaLineInfo.etaStatus;
            if (oranline == 1 ||
                    oranline == 2 ||
                    oranline == 5) {
                oranlineState = true;
            }
        }
        // The dotted line from the user to the boarding stop is drawn for ticket status 0 or 2, or
        // when the bus ETA status is 1, 2 or 5.
        if (mTicket.status == 0 || mTicket.status == 2 || oranlineState) {
            List<LatLng> points = new ArrayList<>();
            points.add(mCurLocation);
            points.add(new LatLng(mTicket.onStopLat, mTicket.onStopLng));
            PolylineOptions options = new PolylineOptions();
            options.addAll(points);
            options.width(AndroidUtils.dp2px(this, 5));
            // Opaque ARGB colour for the dotted line.
            options.color(0xFF1B6FFF);
            options.setDottedLine(true);
            options.setDottedLineType(1);
            mNearsStationPolyline = mAMap.addPolyline(options);
        }
    }

    /**
     * Only closes the progress dialog and logs the result; the ticket view is not refreshed here.
     */
    @Override public void showCheckSuccess(int stopId, ShuttleTicket ticket) {
        dismissProcessDialog();
        LogUtils.d("showCheckSuccess", "showCheckSuccess  --- checked" + ticket.checked);
    }

    //获取详情成功
    @Override public void showTicketDetail(AppointTicketdetailBean ticket) {
        dismissProcessDialog();
        if (ticket == null) {
            return;
        }
        mTicket = ticket;
        LogUtils.d("TicketDetailAppoint", "ticket = " + "返回数据成功");
        mLayoutBottom.setVisibility(View.VISIBLE);
        mLyLablbe.setVisibility(View.VISIBLE);
        mLyLRight.setVisibility(View.VISIBLE);
        mTicketView.setTicketView(ticket);
        // Example: matched 120000 ms ago gives (300000 - 120000) / 1000 = 180 s, shown as "03:00".
        // Elapsed time of 299500 ms or more gives 0 or less, so the ticket is closed at once
        // instead of counting down.
        if (ticket.status == 1 && !isRunningCountdown){
            isRunningCountdown = true;
            long waitTotaltime = System.currentTimeMillis() - ticket.matchSuccessTime;
            leftTime = (waitTime - waitTotaltime) / 1000 ;
            if (leftTime > 0) {
                // Removing before posting keeps a single chain of ticks.
                getHandler().removeCallbacks(mTaskHandle);
                getHandler().postDelayed(mTaskHandle, 1000);
            } else {
                leftTime = 0;
                mPresenter.closeTicket(mCondition.ticketId); // 待匹配 超过5分钟 取消预约订单 其他按正常匹配流程走
            }
            setTopTitle();
        } else if (ticket.status != 1 && mTaskHandle != null) {
            getHandler().removeCallbacks(mTaskHandle);
        }

        //画全线路
        showAlllineRoute();

        // Markers are placed in list order, and the info-window loop below needs mMarkers to hold
        // one marker per stop in that same order.
        List<AppointStopDetail> stops = ticket.stops;
        if (stops != null) {
            doUpOrDownPoint(stops);
            if (stops.size() != 0 && !isHasAddStop) {
                isHasAddStop = true;
                addAppointstopMarker(stops);
            }
            if (stops.size() != 0 && !isHasAddUPAndDown) {
                isHasAddUPAndDown = true;
                addselectSatationMarker(new LatLng(ticket.onStopLat, ticket.onStopLng), new LatLng(ticket.offStopLat, ticket.offStopLng));
            }
        }
        //车辆移动更新marker
        doTreePointToMap();

        //选中地图站名
        if (stops != null) {
            for (int i = 0; i < stops.size(); i++) {
                AppointStopDetail stopdetail = stops.get(i);
                // The stop whose coordinates exactly match the boarding stop gets its info window
                // opened on the map.
                if (stopdetail.stopLat == ticket.onStopLat && stopdetail.stopLng == ticket.onStopLng) {
                    Marker marker = mMarkers.get(i);
                    marker.showInfoWindow();
                }
            }
        }

    }

    /**
     * Draws the whole route from pointList once in teal, then frames the stop bounds; later
     * responses skip both.
     */
    private void showAlllineRoute() {
        List<LinePoint> lpList = mTicket.pointList;
        if (lpList != null && lpList.size() > 0) {
            if (!isHasDrawLine) {
                isHasDrawLine = true;
                List<LatLng> latLngList = new ArrayList<>();
                for (LinePoint bean : mTicket.pointList) {
                    latLngList.add(new LatLng(bean.lat, bean.lng));
                }
                addPolylineRoute(latLngList, 0xFF04C0CB);
                showToArea(mStopsBounds);
            }
        }
    }

    @Override public void showTicketDetailFailed(String errorInfo) {
        dismissProcessDialog();
        showToast(errorInfo);
    }

    @Override public void showRefundSucess(String msg) {
        dismissProcessDialog();
        showToast(msg);
        // Re-querying shows the ticket's state after the refund.
        mPresenter.queryTicketDetail(mCondition.ticketId);
    }

    @Override public void showError(String msg) {
        dismissProcessDialog();
        showToast(msg);
    }

    @Override
    protected AppointTicketDetailContract.ITicketDetailPresenter initPresenter() {
        // The presenter receives the lifecycle provider and the activity's handler.
        return new AppointTicketDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override protected String getPageTitle() {
        return "行程详情";
    }

    @Override protected Status getCurrentStatus() {
        return null;
    }

    @OnClick({R.id.show_all_pass, R.id.location, R.id.btn_open_load})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_open_load:
                traffic();
                break;
            case R.id.location:
                location();
                break;
            case R.id.show_all_pass:
                showToArea(mStopsBounds);
                break;

        }
    }

    /**
     * Recentres on the user without changing zoom; does nothing before the first fix.
     */
    private void location() {
        if (mCurLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
        }
    }

    /**
     * The traffic layer and button selected state follow the new value, and the flag is flipped
     * last.
     */
    private void traffic() {
        mAMap.setTrafficEnabled(!isOpenLoad);
        btnOpenLoad.setSelected(!isOpenLoad);
        isOpenLoad = !isOpenLoad;
    }

    /**
     * Padding is 10 dp left and right, 40 dp top, and a third of the screen height plus 50 px at
     * the bottom, e.g. 850 px on a 2400 px tall screen.
     */
    private void showToArea(LatLngBounds bounds) {
        if (bounds == null) {
            return;
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                bounds, AndroidUtils.dp2px(this, 10),
                AndroidUtils.dp2px(this, 10),
                AndroidUtils.dp2px(this, 40),
                AndroidUtils.getScreenHeight(this) / 3 + 50));
    }

    /**
     * 权限检查
     */
    private void initPermission() {
        // Collects the permissions not yet granted and requests only those, with request code 123;
        // nothing is requested when all are granted.
        String permissions[] = {Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE};

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (!(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, perm))) {
                toApplyList.add(perm);
            }
        }
        // The array is sized to the list so toArray fills it in place.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    /**
     * Each tick shows leftTime, decrements it and re-posts after delayMillis. Starting from 2 it
     * shows 00:02, 00:01 and 00:00, and the next tick sees -1 and closes the ticket, about
     * leftTime + 1 seconds after the start.
     */
    Runnable mTaskHandle = new Runnable() {
        @Override public void run() {
            LogUtils.d("setTextTopString", "leftTime = " + leftTime);
            if (leftTime >= 0){
                setTopTitle();
                leftTime--;
                getHandler().postDelayed(this, delayMillis);
            } else {
                mPresenter.closeTicket(mCondition.ticketId); // 待匹配 超过5分钟 取消预约订单 其他按正常匹配流程走
                // Clears any other pending tick so the close request is the last action of the
                // countdown.
                if (mTaskHandle != null) {
                    getHandler().removeCallbacks(mTaskHandle);
                }
            }
        }
    };

    /**
     * Formats leftTime seconds as zero-padded minutes and seconds, e.g. 185 gives "03:05" and 0
     * gives "00:00"; minutes are not capped at 59.
     */
    private void setTopTitle() {
        String textTopString;
        long minutes = leftTime / 60;
        long second = leftTime % 60;
        StringBuilder sb = new StringBuilder();
        if (minutes < 10) {
            sb.append("0" + minutes);
        } else {
            sb.append(minutes);
        }
        sb.append(":");
        if (second < 10) {
            sb.append("0" + second);
        } else {
            sb.append(second);
        }
        textTopString = sb.toString();
        mTicketView.setTextTopString(textTopString);
    }

    /**
     *h5支付
     */
    private void payH5() {
        // Builds the payment order from the current ticket with fixed business type 19 and zeroed
        // coupon, ticket type and schedule fields.
        PayTicketOrder  mOrder = new PayTicketOrder();
        mOrder.cityId = mTicket.cityId;
        mOrder.companyId = String.valueOf(mTicket.companyId);
        mOrder.orderId = mTicket.centerOrderId;
        mOrder.bizType = 19;
        mOrder.lineId = String.valueOf(mTicket.lineNo);
        // longValue drops any fractional part of the amount.
        mOrder.totalAmount = BigDecimal.valueOf(mTicket.totalAmount).longValue();
        mOrder.couponId = 0;
        mOrder.ticketType = 0;
        mOrder.maxReserveDays = 0;
        mOrder.scheduleTime = "";
        mOrder.passengerNum = mCondition.passengerNum;
        mOrder.scheduleNum = 0;
        // Falls back to an empty city name when no current city is set.
        mOrder.cityName = App.getInstance().getCurrentCity() != null ? App.getInstance().getCurrentCity().cityName : "";

        PayH5WebDialog payH5WebDialog = new PayH5WebDialog(this, mOrder);
        payH5WebDialog.setCallBack(true);
        payH5WebDialog.setOnDismissListener(new OnDismissListener() {
            @Override public void onDismiss(DialogPlus dialog) {

            }
        });
        payH5WebDialog.setOnPayResultListener(new OnPayResultListener() {
            @Override public void onPaySuccess(int type,int status) {
                Log.d("payH5api", "h5 支付成功---" + mTicket.centerOrderId);
                // A successful payment is confirmed by querying the order status by centerOrderId;
                // the result arrives in onOrderStatusSuccess.
                mPresenter.payStatusQuery(mTicket.centerOrderId);
            }

            @Override public void onPayFailed(int type, String error) {
                Log.d("payH5api", "h5 失败---" + error);
            }

            @Override public void onPayType(int type) {

            }
        });
        payH5WebDialog.show();
    }

    @Override public void onOrderStatusSuccess(AppointOrderStatuBean result) {
        // After the order status returns, the detail is reloaded behind a progress dialog so the
        // ticket view shows the paid state.
        showProcessDialog(true);
        mPresenter.queryTicketDetail(mCondition.ticketId);
    }
}
