/*
 * Shows the waiting screen for an intercity ride request. It reads a ticket id, a boarding station
 * and an optional tip from the launching Intent, draws the station on a map, and asks the
 * presenter for the match result. The presenter answers through the view callbacks here, and each
 * of them first dismisses the progress dialog shown before the query. Work that needs the map
 * (markers, camera moves, the countdown and the query itself) waits for the map's load callback. A
 * match status of 1 moves on to the ticket detail screen, 0 shows tip messages in the matching
 * view, and 2 shows the timeout dialog.
 */
package net.welnobex.ydbus.module.citybus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppRouteLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.RematchingFailureActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.citybus.bean.CityMatchResultBean;
import net.welnobex.ydbus.module.citybus.module.BuriedCityBusAppoint;
import net.welnobex.ydbus.module.citybus.module.CityBusAppointContract;
import net.welnobex.ydbus.module.citybus.module.CityBusAppointPresenter;
import net.welnobex.ydbus.module.citybus.view.CityMatchingView;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * @desc 城际拼车-叫车-匹配中界面
 */
public class CityBusAppointActivity extends AppRouteLocationActivity<CityBusAppointContract.ICityBusView, CityBusAppointContract.ICityBusPresenter> implements CityBusAppointContract.ICityBusView {

    /**
     * Ticket whose match is being watched; it is 0 when the Intent has no "ticket_id" extra. It is
     * passed to the matching view, the match query and the ticket detail screen.
     */
    private int mTicketId;
    /**
     * Boarding station from the "data" extra. It may be null, and then the marker, line and bounds
     * helpers return without drawing.
     */
    private Station mStation;
    /**
     * Pin for the boarding station; the first addOnStationMarker call creates it, and later calls
     * only move it.
     */
    private Marker mOnMarker;
    /**
     * Name label drawn beside the boarding pin; addOnTextMarker creates it once in the same way.
     */
    private Marker mOnTextMarker;
    /**
     * Optional tip from the four-argument launch; when it is non-empty it replaces the server tip
     * list in the marquee.
     */
    private String mAppointmentSuccessTip;

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.btn_location)
    RelativeLayout mLocation;
    @BindView(R.id.matching_view)
    CityMatchingView mMatchingView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras are read with the same keys that the launch methods write.
        mTicketId = getIntent().getIntExtra("ticket_id", 0);
        mStation = (Station) getIntent().getSerializableExtra("data");
        mAppointmentSuccessTip = getIntent().getStringExtra("key_appointment_success_tip");
        // The matching view is set up here, but its countdown only starts later, once the map has
        // loaded.
        mMatchingView.init(this, mPresenter, mTicketId);
        // The MapView must get onCreate with the saved state before the map is set up on the next
        // lines.
        mMapView.onCreate(savedInstanceState);
        // Seeds the current position from the app-wide value, so the line and bounds helpers have
        // a point before the first location fix arrives.
        mCurLatLng = App.getInstance().getLatLng();
        initMap(mMapView);
        // Drawing on the map and the match query both wait for this callback, so the progress
        // dialog and the query only start once the map is ready.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Zoom 17 centres close on the app-wide position; showLocalStation, a few lines
                // below, animates the camera again to fit both points.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(App.getInstance().getLatLng(), 17));
                addOnStationMarker(mAMap, mStation);
                addOnTextMarker(mStation);
                mMatchingView.countDown();
                showLocalStation();
                // The dialog stays up until one of the presenter callbacks dismisses it.
                showProcessDialog(true);
                mPresenter.queryMatchResult(mTicketId);
            }
        });

        // Location is requested at once, without waiting for the map to load.
        requestLocationWithCheck();
    }

    @Override
    protected int getContentView() {
        return R.layout.city_activity_appoint_bus;
    }

    @Override
    protected CityBusAppointContract.ICityBusPresenter initPresenter() {
        // The presenter gets this activity's lifecycle provider and the handler from the base
        // class.
        return new CityBusAppointPresenter(getLifecycleProvider(), getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "城际拼车叫车";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @OnClick({R.id.btn_location, R.id.bus_appoint_return_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_location:
                //定位到起点
                addlocallineToStation();
                break;
            case R.id.bus_appoint_return_img:
                finish();
                break;
        }
    }

    /**
     * A failure only shows the message; the screen stays open and no retry is made here.
     */
    @Override
    public void onMatchResultFail(String errorMsg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, errorMsg);
    }

    @Override
    public void onMatchResultSuccess(CityMatchResultBean result) {
        dismissProcessDialog();
        doAppointmentStatus(result);
    }

    /*
     *匹配状态
     */
    private void doAppointmentStatus(CityMatchResultBean result) {
        LogUtils.d("doAppointmentStatus", "matchStatus = " + result.matchStatus);
        // Only statuses 1, 0 and 2 are handled; any other value leaves the screen unchanged.
        switch (result.matchStatus) {
            case 1:
                // Status 1 tears the match down through the presenter, then opens the ticket
                // detail screen for the same ticket and closes this one.
                mPresenter.destroyMatch();
                CityBusTicketDetailActivity.launch(this, mTicketId);
                finish();
                break;
            case 0:
                // Status 0 wraps a non-empty launch tip in a one-item list and shows it in place
                // of result.tipsList; a null or empty tip falls back to the server list.
                if (mAppointmentSuccessTip != null && !mAppointmentSuccessTip.isEmpty()) {
                    List<String> topMsgList = new ArrayList<>();
                    topMsgList.add(mAppointmentSuccessTip);
                    mMatchingView.startMarquee(topMsgList);
                } else {
                    mMatchingView.startMarquee(result.tipsList);
                }
                break;
            case 2:
                // Status 2 hands control to the matching view's dialog.
                mMatchingView.showCallBusTimeoutDialog();
                break;
        }
    }

    @Override
    public void onsRefundSuccess() {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "取消成功");
        // After a refund, the failure screen opens with the city-bus ticket-cancel type and this
        // screen closes.
        RematchingFailureActivity.launch(this, RematchingFailureActivity.TYPE_CITYBUS_TICKET_CANCEL);
        finish();
    }

    @Override
    public void onsRefundFail(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showError(String errorMsg) {
        // This path only dismisses the dialog and shows no message, unlike onMatchResultFail.
        dismissProcessDialog();
    }

    @Override
    protected void requestLocation() {
        // 如果未开启手机定位开关，弹出开启定位的提示框
        if (SystemUtil.isLocationEnable(this)) {
            // With location services on, updates start through activate; otherwise the user is
            // asked to turn GPS on.
            activate();
        } else {
            showOpenGpsDialog();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix whose latitude or longitude is zero or negative is dropped, so mCurLatLng keeps
        // its last value; for example, a fix of (0, 0) never replaces it.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0)
            return;

        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    // 绘制当前位置到上车点的连线
    private void addlocallineToStation() {
        // Without a station there is no end point, so nothing is drawn.
        if (mStation == null)
            return;
        // The line runs from the latest accepted position, or the app-wide seed, to the station's
        // coordinates.
        addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(mStation.lat, mStation.lng));
    }

    /**
     * Exposes the base class provider so that initPresenter can pass it to the presenter.
     */
    public LifecycleProvider getLifecycleProvider() {
        return mLifecycleProvider;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BuriedCityBusAppoint.upLoadStartPage(this);
    }

    @Override
    protected void onPause() {
        // The map is paused before the base class pause, and this page-end event pairs with the
        // page-start event sent in onResume.
        mMapView.onPause();
        BuriedCityBusAppoint.upLoadEndPage(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The matching view's countdown is released before the map is destroyed.
        mMatchingView.countDisposable();
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Launch without a tip: mAppointmentSuccessTip then stays null, so status 0 falls back to the
     * server tips.
     */
    public static void launch(Context context, int ticketId, Station ontoStation) {
        Intent intent = new Intent(context, CityBusAppointActivity.class);
        intent.putExtra("ticket_id", ticketId);
        intent.putExtra("data", ontoStation);
        context.startActivity(intent);
    }

    /**
     * Same as the other launch, but str is also stored under the tip key read in initData.
     */
    public static void launch(Context context, int ticketId, Station ontoStation, String str) {
        Intent intent = new Intent(context, CityBusAppointActivity.class);
        intent.putExtra("ticket_id", ticketId);
        intent.putExtra("data", ontoStation);
        intent.putExtra("key_appointment_success_tip", str);
        context.startActivity(intent);
    }

    // 显示局部路线
    private void showLocalStation() {
        if (mStation == null)
            return;
        // Until a fix has been accepted, mCurLatLng may be null, so the app-wide position is used
        // instead.
        if (null == mCurLatLng) {
            mCurLatLng = App.getInstance().getLatLng();
        }
        // The bounds hold the boarding station and the current point. Padding is left getScreenWidth()/8, right
        // getScreenWidth()/4, top getScreenHeight()/5, bottom getScreenHeight()/2. If AndroidUtils.getScreenWidth returns 1080, the left padding is 135 and
        // the right is 270.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(mStation.lat, mStation.lng));
        b.include(mCurLatLng);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(b.build(),
                AndroidUtils.getScreenWidth(this) / 8, AndroidUtils.getScreenWidth(this) / 4,
                AndroidUtils.getScreenHeight(this) / 5,
                AndroidUtils.getScreenHeight(this) / 2));
    }

    // 上车点
    public void addOnStationMarker(AMap aMap, Station mOnStation) {
        if (mOnStation == null)
            return;
        // The first call builds the pin and later calls only move it, so repeated calls never
        // stack markers.
        if (mOnMarker == null) {
            LatLng on_latLng = new LatLng(mOnStation.lat, mOnStation.lng);
            MarkerOptions m = new MarkerOptions();
            m.position(on_latLng);
            m.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_up_big));
            m.setFlat(true);
            // zIndex 100 keeps the pin above the label marker, which uses 90.
            m.zIndex(100);
            mOnMarker = aMap.addMarker(m);
            // The station is attached as the marker's object; the pin shows its info window and
            // ignores taps.
            mOnMarker.setObject(mOnStation);
            mOnMarker.showInfoWindow();
            mOnMarker.setClickable(false);
        } else {
            mOnMarker.setPosition(new LatLng(mOnStation.lat, mOnStation.lng));
        }
    }

    /**
     * 绘制上车点气泡图标
     */
    protected void addOnTextMarker(Station mOnStation) {
        if (mOnStation == null)
            return;
        if (mOnTextMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(mOnStation.lat, mOnStation.lng));

            // A layout is inflated and turned into the marker icon through fromView.
            View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_text, null, false);
            TextView tvBottom = view.findViewById(R.id.tv_bottom);
            // tv_bottom draws the station name as a bold stroke outline of width 5, and tv_desc
            // draws the same name with normal text.
            Paint paint = tvBottom.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            tvBottom.setText(mOnStation.getStationName());
            TextView tvUp = view.findViewById(R.id.tv_desc);
            tvUp.setText(mOnStation.getStationName());
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));

            markerOptions.setFlat(true);
            // Anchor (0, 0.5) puts the label's left edge, at its vertical middle, on the station
            // point, so the text sits to the right of it.
            markerOptions.anchor(0f, 0.5f);
            markerOptions.zIndex(90);
            // Uses the mAMap field rather than a map passed in, unlike addOnStationMarker.
            mOnTextMarker = mAMap.addMarker(markerOptions);
        } else {
            mOnTextMarker.setPosition(new LatLng(mOnStation.lat, mOnStation.lng));
        }

    }
}
