/*
 * Shows one shuttle ticket's route, stops and live bus position on an AMap map, and offers
 * boarding check, navigation to the boarding stop and refund. The ticket id arrives through
 * launch's intent. Once the map has loaded, the presenter's queryTicket result reaches showTicket,
 * which draws the route and stops and then asks for the bus position. That result reaches
 * showBusLocation, which moves the camera once and draws the bus. mCondition is the request state
 * passed to every presenter call: ticketId, bizType and startStopId are filled in that order as
 * results come back. Location callbacks keep mCurLocation current and redraw a dotted line from
 * the user to the boarding stop.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.LinePoint;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleRefundDetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketChangeCalender;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketGive;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketMsg;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.shuttle.bus.line.BaseLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsInfoBean;
import net.welnobex.ydbus.module.shuttle.bus.ticket.view.TicketBusView;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view of the ticket-detail contract and as the listener for TicketBusView's buttons.
 * Presenter results come back through the show and on callbacks below, and several of them are
 * empty here.
 */
public class ShuttleBusLocationDetailActivity extends BaseLineDetailActivity<ShuttleTicketDetailContract.ITicketDetailView, ShuttleTicketDetailContract.ITicketDetailPresenter> implements ShuttleTicketDetailContract.ITicketDetailView, TicketBusView.IActionListener {

    @BindView(R.id.ticket_view)
    TicketBusView mTicketView;
    @BindView(R.id.detail_show_bnt)
    View mBntLayout;
    @BindView(R.id.mapView)
    UdianMapView mMapView;

    /**
     * Set by showTicket and replaced by changeStation. Navigation, the bus-location camera fit and
     * the stop markers read it.
     */
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;
    /**
     * Only onMyLocationChange sets this. Until the first fix it is null, so the locate button and
     * the dotted line to the boarding stop do nothing.
     */
    private LatLng mCurLocation;
    /**
     * Built by refreshAddPolylineRoute. It stays null until a ticket loads, and in that case the
     * route-overview button does nothing.
     */
    private LatLngBounds bounds;
    private List<ShuttleStop> mRouteStations = new ArrayList<>();

    /**
     * Tracks whether the traffic layer is on. The toggle in onClick keeps it equal to the map
     * setting and to btnOpenLoad's selected state.
     */
    public boolean isOpenLoad;
    private ShuttleTicket mTicket;
    /**
     * The same instance goes to every presenter query, so fields written by one callback are seen
     * by later requests.
     */
    private ShuttleTicketDetailCondition mCondition = new ShuttleTicketDetailCondition();
    private static int CAR_STATUS_EMPTY = 0;
    private static int CAR_STATUS_NORMAL = 1;
    private static int CAR_STATUS_DELAY = 2;
    private static int CAR_STATUS_LOST = 3;
    private int carStatus = CAR_STATUS_EMPTY;

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_location_detail_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "车辆位置";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTicketView.setActionListener(this);
        // A missing extra reads as 0, so the check below catches both a missing id and a
        // non-positive one. For example, launch(activity, 0) shows a toast and closes the screen.
        mCondition.ticketId = getIntent().getLongExtra("key_ticket_id", 0);
        if (mCondition.ticketId <= 0) {
            toastMsg("获取订单信息失败");
            finish();
        }

        // The map view is given the saved state before getMap is called. onResume, onPause,
        // onSaveInstanceState and onDestroy below forward the other lifecycle steps to it.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // The custom style is applied only when a non-empty path comes back. Otherwise the default
        // map style stays.
        String path = CustomMapUtil.loadGaodeCustomMap(this);
        if (!TextUtils.isEmpty(path)) {
            mAMap.setCustomMapStylePath(path);//路径设置为存放你的地图样式文件的路径。
            mAMap.setMapCustomEnable(true);//设置为true表示启动自定义地图，如果要关闭自定义地图，设置为false即可。
        }
        initMap();
        // Moves the map's centre point to half the screen width and 250dp from the top. Camera
        // moves that centre on a point therefore place it there, not in the middle of the screen.
        mAMap.setPointToCenter(AndroidUtils.getScreenWidth(this) / 2, AndroidUtils.dp2px(this, 250));
        // The ticket query waits for the map load callback, so showTicket draws on a loaded map.
        // The progress dialog shown here is closed by showTicket, showTicketFailed or showError.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                showProcessDialog();
                mPresenter.queryTicket(mCondition);
            }
        });

        initPermission();

    }

    @Override
    public void onCheckListener() {
        showProcessDialog();
        mPresenter.check(mCondition);
    }

    @Override
    public void onCheckSchoolRefundSucess() {

    }

    @Override
    public void onCheckSchoolRefundFailed(String errorMsg, int status) {
    }


    @Override
    public void onGoListener() {
        // Passes the current boarding stop's coordinates and name to NaviUtil.goGaode. After
        // changeStation, this is the newly chosen stop.
        NaviUtil.goGaode(ShuttleBusLocationDetailActivity.this, new LatLng(mOnStation.lat, mOnStation.lng), mOnStation.stopName);
    }

    @Override
    public void onRefundListener() {
        // A positive periodId stops the refund. The dialog names mTicket.periodTicketName and
        // offers the passenger-notice web page instead, and only in the other case is the refund
        // price queried.
        if (mTicket.periodId > 0) {
            new MaterialDialog.Builder(this)
                    .title("退票失败")
                    .content("该车票是通过" + mTicket.periodTicketName + "购买的，不能退票！")
                    .negativeText("乘车须知")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The page URL carries bizType and the city id from mCondition.
                            // bizType is copied there by showTicket.
                            SystemUtil.goWeb(ShuttleBusLocationDetailActivity.this, "乘车须知", ConfigParameter.H5_SHUTTLE_PASSENGER_NOTICE + "?bizType=" + mCondition.bizType + "&cityId=" + mCondition.getCityId());
                            dialog.dismiss();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .positiveText("确认")
                    .show();
            return;
        }

        showProcessDialog();
        // The price comes back in showRefundPrice, which asks for confirmation before the refund
        // is sent.
        mPresenter.queryRefundPrice(mCondition);
    }

    /**
     * Both location callbacks call this. It draws nothing until both a fix and a ticket exist. The
     * target is mTicket.onStop, not mOnStation, so choosing another stop does not move the line.
     */
    private void drawMyStationToNearsStation() {
        if (mCurLocation == null) {
            return;
        }

        if (mTicket == null) {
            return;
        }

        // Removes the previous line so that only one dotted line is on the map after each location
        // update.
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
        }

        List<LatLng> points = new ArrayList<>();
        points.add(mCurLocation);
        points.add(new LatLng(mTicket.onStop.lat, mTicket.onStop.lng));
        PolylineOptions options = new PolylineOptions();
        options.addAll(points);
        options.width(AndroidUtils.dp2px(this, 10));
        options.color(0xff1b6fff);
        options.setDottedLine(true);
        options.setDottedLineType(1);
        // The handle is kept so that the next call can remove this line.
        mNearsStationPolyline = mAMap.addPolyline(options);
    }

    @Override
    protected void changeStation(ShuttleStop shuttleStop) {
        super.changeStation(shuttleStop);
        mCondition.startStopId = shuttleStop.stopId;
        mOnStation = shuttleStop;
        addStationTextMarker(new LatLng(mOnStation.lat, mOnStation.lng), mOnStation.stopName);
        addselectSatationMarker(new LatLng(mOnStation.lat, mOnStation.lng), mOnStation.stopType);
        mPresenter.queryBusLocation(mCondition);
    }

    @Override
    public void onRefunDetail(List<ShuttleRefundDetailBean> shuttleRefundDetailBeen) {

    }

    /**
     * Starts the screen for a result with request code 10000. showActionSuccess returns RESULT_OK
     * to the caller.
     */
    public static void launch(Activity activity, long id) {

        Intent intent = new Intent(activity, ShuttleBusLocationDetailActivity.class);
        intent.putExtra("key_ticket_id", id);
        activity.startActivityForResult(intent, 10000);

    }

    @OnClick(value = {R.id.finish_return_img, R.id.location, R.id.line_show_onmap, R.id.btn_open_load})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish_return_img:
                finish();
                break;
            case R.id.location: //定位
                location();
                break;
            case R.id.line_show_onmap: // 地图显示路线
                moveMapWithBehaviorState();
                break;

            case R.id.btn_open_load: //路况
                // Map and button both take the negated flag before the flag flips, so all three
                // agree. For example, when isOpenLoad is false, traffic turns on, the button
                // becomes selected and the flag becomes true.
                mAMap.setTrafficEnabled(!isOpenLoad);
                btnOpenLoad.setSelected(!isOpenLoad);
                isOpenLoad = !isOpenLoad;
                break;
        }
    }

    //地图定位
    private void location() {
        // Centres on the last fix and keeps the zoom. Before any fix it does nothing.
        if (mCurLocation != null)
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
    }

    // 地图移动到整条路线的范围
    private void moveMapWithBehaviorState() {
        if (bounds == null) {
            return;
        }
        // Fits the whole route, with 40dp for the first three paddings and 200dp for the fourth.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                AndroidUtils.dp2px(this, 40),
                AndroidUtils.dp2px(this, 40),
                AndroidUtils.dp2px(this, 40),
                AndroidUtils.dp2px(this, 200)));
    }

    // 绘制路线并记录路线范围
    private void refreshAddPolylineRoute(List<LinePoint> pointList) {
        // One pass over the points builds both the polyline list and the bounds that
        // moveMapWithBehaviorState uses later.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> points = new ArrayList<>();
        for (LinePoint linePoint : pointList) {
            LatLng latLng = new LatLng(linePoint.lat, linePoint.lng);
            points.add(latLng);
            builder.include(latLng);
        }
        addPolylineRoute(points);
        bounds = builder.build();
    }

    @BindView(R.id.btn_open_load)
    ImageView btnOpenLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
        // Starts the location request through the base class. Fixes come back through
        // onLocationChanged and onMyLocationChange.
        requestLocationWithCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Asks for the bus position each time the screen returns to the front. Before a ticket has
        // loaded, showBusLocation takes its early-return branch.
        mPresenter.queryBusLocation(mCondition);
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
    protected void onDestroy() {
        // Map objects are released before super.onDestroy. The fields are set to null, and the
        // null checks here make a second pass harmless.
        if (mBusLocationMarker != null) {
            mBusLocationMarker.remove();
            mBusLocationMarker = null;
        }

        if (mAMap != null) {
            mAMap.setMyLocationEnabled(false);
            mAMap.clear();
            mAMap = null;
        }

        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    /**
     * Collects only the permissions not yet granted and asks only when at least one is missing.
     * The answer goes to onRequestPermissionsResult, which just passes it to the base class.
     */
    private void initPermission() {
        //系统权限管理页面的参数
        String permissions[] = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE
        };
        ArrayList<String> permissionList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
            }
        }

        String[] permissionStrings = new String[permissionList.size()];
        if (!permissionList.isEmpty()) {
            //申请权限
            ActivityCompat.requestPermissions(this, permissionList.toArray(permissionStrings), 123);//自定义的code
        }
    }

    /**
     * One-shot camera flags for showBusLocation. Nothing shown resets them, so later updates only
     * redraw the bus.
     */
    private boolean isFistLocation = true;
    private boolean isFirstChecked = true;

    /**
     * Holds the latest bus position received, which is the one drawn.
     */
    private EtaLineInfo shuttleBusData;

    @Override
    public void showBusLocation(EtaLineInfo data) {
        // Without bus data or a loaded ticket, the first call made once the boarding stop is known
        // only zooms to it at level 16. isFirstChecked makes sure this happens once.
        if (data == null || mTicket == null) {
            if (isFirstChecked && mOnStation != null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mOnStation.lat, mOnStation.lng), 16));
                isFirstChecked = false;
            }
            return;
        }
        shuttleBusData = data;
        // A checked ticket centres once on the bus at zoom 16. An unchecked ticket instead fits
        // the bus, the boarding stop and, if known, the user's position once, with width 300,
        // height 100 and padding 10, each passed through AndroidUtils.dp2px.
        if (isFirstChecked && mTicket.checked) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(data.lat, data.lng), 16));
            isFirstChecked = false;
        }

        if (isFistLocation && !mTicket.checked) {

            // Relies on mOnStation, which showTicket sets before it sends the first bus query.
            LatLng onStation = new LatLng(mOnStation.lat, mOnStation.lng);
            LatLngBounds.Builder builder = LatLngBounds.builder();

            builder.include(new LatLng(data.lat, data.lng));
            builder.include(onStation);
            if (mCurLocation != null) {
                builder.include(mCurLocation);
            }

            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                    AndroidUtils.dp2px(App.Instance(), 300),
                    AndroidUtils.dp2px(App.Instance(), 100),
                    AndroidUtils.dp2px(App.Instance(), 10)
            ));

            isFistLocation = false;
        }

        drawBusLocation(shuttleBusData);
    }

    private Marker mBusLocationMarker;
    private Polyline mNearsStationPolyline;

    @Override
    public void showBusLocationFailed(String errorMsg) {
        // Only stops the animation and logs. No message is shown, and earlier markers remain.
        clearBreakAnimation();
        LogUtils.d("showBusLocation", "车辆获取失败----");
    }

    @Override
    public void showCheckSuccess(int payStatus, ShuttleTicket shuttleTicket) {
        dismissProcessDialog();
        // For any payStatus other than 10012, the returned verify code and the checked flag are
        // copied into mTicket and the ticket view is refreshed. The event is posted and the screen
        // closes in every case.
        if (payStatus != 10012) {
            mTicket.verifyCode = shuttleTicket.verifyCode;
            mTicket.checked = true;
            mTicketView.setTicketView(mTicket);
        }
        EventBus.getDefault().post(new EventBusEvent(EventType.CHECK_TICKET));
        finish();
    }


    @Override
    public void showActionSuccess(String message) {
        dismissProcessDialog();
        toastMsg(message);
        // Reports success to the activity that called launch. The screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGoodsInfoSuccess(GoodsInfoBean response) {

    }

    @Override
    public void showActionFailed(String message) {
        dismissProcessDialog();
        toastMsg(message);
    }

    //回调成功
    @Override
    public void showTicket(ShuttleTicket data) {
        dismissProcessDialog();
        mTicket = data;
        // Stored here so that the refund-blocked dialog can build the notice URL with the ticket's
        // business type.
        mCondition.bizType = data.bizType;
        mTicketView.setVisibility(View.VISIBLE);
        mBntLayout.setVisibility(View.VISIBLE);
        mTicketView.setTicketView(data);
        // Holds the same list object as data.stopList, so the flag changes made below are visible
        // through both.
        mRouteStations = data.stopList;
        List<LatLng> points = new ArrayList<>();
        for (LinePoint linePoint : data.pointList) {
            points.add(new LatLng(linePoint.lat, linePoint.lng));
        }
        //获取路线范围
        refreshAddPolylineRoute(data.pointList);

        addPolylineRoute(points);


        mOnStation = data.onStop;
        mOffStation = data.offStop;
        // Marks the drop-off stop with 2 before the boarding stop gets 1. If both share one
        // stopId, the second loop overwrites the value to 1.
        for (int i = 0; i < data.stopList.size(); i++) {
            ShuttleStop shuttleStop = data.stopList.get(i);
            if (mOffStation != null && shuttleStop.stopId.equals(mOffStation.stopId)) {
                shuttleStop.isOnAndOff = 2;
            }
        }

        // Starts as a fresh ShuttleStop. If no stop matches the boarding stop, startStopId gets
        // whatever a new ShuttleStop holds.
        ShuttleStop startStation = new ShuttleStop();
        for (int i = 0; i < data.stopList.size(); i++) {
            ShuttleStop shuttleStop = data.stopList.get(i);
            if (mOnStation != null && shuttleStop.stopId.equals(mOnStation.stopId)) {
                shuttleStop.isOnAndOff = 1;
                shuttleStop.isSelected = true;
                startStation = shuttleStop;
            }
        }

        // The stop flags are set before the markers are added, and the markers are drawn from
        // them.
        addStationMarker(data.stopList);
        addStationTextMarker(new LatLng(mOnStation.lat, mOnStation.lng), mOnStation.stopName);
        addselectSatationMarker(new LatLng(mOnStation.lat, mOnStation.lng), mOnStation.stopType);

        //上车站点显示信息窗口
        ShuttleStop selectStation = new ShuttleStop();
        // Opens the info window through mMarkers.get(i), which uses the same index i as the stop
        // list. This relies on the markers being stored in stop-list order.
        for (int i = 0; i < mRouteStations.size(); i++) {
            ShuttleStop shuttleStop = mRouteStations.get(i);
            if (shuttleStop.stopId.equals(data.onStop.stopId)) {
                mMarkers.get(i).showInfoWindow();
                selectStation.lat = shuttleStop.lat;
                selectStation.lng = shuttleStop.lng;
            }
        }

        // Set before the query so that the bus position is requested for the boarding stop. The
        // answer comes back in showBusLocation.
        mCondition.startStopId = startStation.stopId;
        mPresenter.queryBusLocation(mCondition);
    }

    @Override
    public void showMsg(String message) {
        dismissProcessDialog();
        toastMsg(message);
    }

    @Override
    public void showError(String message) {
        // Load errors close the screen. showMsg and showActionFailed only show a toast.
        dismissProcessDialog();
        toastMsg(message);
        finish();
    }

    @Override
    public void showTicketFailed(String message) {
        dismissProcessDialog();
        toastMsg(message);
        finish();
    }

    @Override
    public void checkTicketFailed(String err) {
        // Closes the screen without a message.
        finish();
    }

    @Override
    public void showRefundPrice(ShuttleTicket data) {
        dismissProcessDialog();
        // The refund price is divided by 100 before formatting. For example, 1250 becomes 12.5.
        String content = "本次退款" + NumberUtils.formatDouble2(data.refundPrice * 1.0 / 100) + "元，将在7个工作日到支付账户，确认退票？";
        String title = "退票";
        // For a round-trip pair, the amount text is replaced by a warning that both tickets will
        // be refunded together.
        if (mTicket.pairTicket) {
            content = "往返套票退票，会将往返车票同时退票，确定要退票吗？";
            title = "温馨提示";
        }
        new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showProcessDialog();
                        // Confirming sends the refund with the same mCondition. The dialog stays
                        // in place until the presenter responds.
                        mPresenter.refund(mCondition);
                    }
                })
                .negativeText("取消")
                .show();
    }


    @Override
    public void showCancelReserveSuccess() {

    }

    @Override
    public void showChangeCalenderSuccess(ShuttleTicketChangeCalender data) {

    }

    @Override
    public void showLineChangeMSGSuccess(ShuttleTicketMsg ticket) {

    }


    @Override
    protected ShuttleTicketDetailContract.ITicketDetailPresenter initPresenter() {
        return new ShuttleTicketDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showTicketChangeSuccess(Map<String, Long> returnData) {
    }

    @Override
    public void showTicketChangeFailed(String msg, int code) {

    }

    @Override
    public void showTicketCanGiveSuccess(ShuttleTicketGive ticketGive) {

    }

    @Override
    public void showPassengerNotice(Integer show) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        super.onLocationChanged(amapLocation);
        // An error code of 0 marks a successful fix. The line itself is drawn from mCurLocation,
        // which onMyLocationChange sets.
        if (amapLocation.getErrorCode() == 0) {
            drawMyStationToNearsStation();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A null location is ignored, so mCurLocation keeps the last good fix.
        if (location == null) {
            return;
        }

        mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
        drawMyStationToNearsStation();
    }
}
