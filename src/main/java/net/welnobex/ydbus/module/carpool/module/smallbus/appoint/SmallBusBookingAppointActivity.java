/*
 * Shows a pending small-bus appointment on an AMap map and polls its status until it resolves.
 * initData sets up the map, reads the Ticket from the intent, wires the pending and failure views
 * and starts the first presenter query. On the first successful result, showTicketSuccess draws
 * the station markers and the animated overlay. Every result then goes to doAppointmentStatus,
 * which either schedules another query, opens the route screen, or switches to the failure view.
 * Cancelling goes through the presenter's refund call and comes back through showRefundSuccess,
 * while mIsDestroyed keeps late query results away from the released map.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.buried.BuriedSmallBusAppoint;
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.AppointOrder;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.BookingRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.BookingAppointmentFailView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.BookingAppointmentView;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.CancelOrderActivity;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 约车立即上车界面
 */
public class SmallBusBookingAppointActivity extends AppSmallBusLocationActivity<SmallBusAppointContract.ISmallBusAppointView,
        SmallBusAppointContract.ISmallBusAppointPresenter> implements SmallBusAppointContract.ISmallBusAppointView {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.map)
    MapView mMapView;
    /**
     * Pending-appointment panel, shown while the status is 1; its cancel callback asks the
     * presenter for a refund with the shared mCondition.
     */
    @BindView(R.id.apponitment_view)
    BookingAppointmentView mApponitmentview;
    /**
     * Failure panel, shown for statuses 3 and 4; its cancel callback finishes the screen and posts
     * EventBusEvent 3001.
     */
    @BindView(R.id.apponitment_fail_view)
    BookingAppointmentFailView mApponitmentFailView;

    /**
     * Starts as the intent extra and is replaced by every successful query result. The info window
     * adapter, camera moves and cancel flows all read it.
     */
    private Ticket mTicket;


    private Marker mOnTextMarker;
    private Marker mOffTextMarker;
    private Marker mOnMarker;
    private Marker mOffMarker;
    /**
     * Animated ground overlay at the boarding station. Removing it and setting it to null also
     * ends the frame loop, because the loop's runnable only reposts itself while this field is
     * non-null.
     */
    private GroundOverlay mGifOverlay;

    /**
     * Marker built from the "booking" info-window view. Being non-null is what tells
     * showTicketSuccess that the markers are already drawn.
     */
    private Marker mOperationMarker;

    /**
     * Pixel values are converted once from dp using the application context, and are used only as
     * mDescView padding.
     */
    private final int PADDING_15 = AndroidUtils.dp2px(App.Instance(), 15);
    private final int PADDING_12 = AndroidUtils.dp2px(App.Instance(), 12);


    /**
     * Request parameters shared with the presenter and both panels. ticketId is set in initData,
     * and lat/lng are copied from the boarding station on the first successful query.
     */
    private SmallBusAppointCondition mCondition = new SmallBusAppointCondition();
    /**
     * Assigned only in addAppointTimeMark, so the cancel and failure paths that hide it expect a
     * successful query to have run first.
     */
    private TextView mDescView;

    /**
     * Set at the start of onDestroy so showTicketSuccess drops any result that arrives after the
     * map is torn down.
     */
    private boolean mIsDestroyed = false;

    /**
     * Stores the ticket under "key_ticket", which initData reads back with getSerializableExtra.
     */
    public static void launch(Context context, Ticket ticket) {
        Intent intent = new Intent(context, SmallBusBookingAppointActivity.class);
        intent.putExtra("key_ticket", ticket);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "预约中";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_booking_activity_appoint_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before getMap is called and
        // before any camera or marker calls are made.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        requestBaseInitWithBack(mToolbar, getPageTitle());
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(this);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        //锚点
        int x = AndroidUtils.getScreenWidth(this) / 2;
        int y = AndroidUtils.dp2px(this, 200);
        mAMap.setPointToCenter(x, y);

        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Fully transparent fill and stroke hide the accuracy circle around the location icon.
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);//显示定位层并且可以触发定位
        myLocationStyle.interval(3000); //设置连续定位模式下的定位间隔
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        // The adapter must be installed before addOnStationMarker calls showInfoWindow, so the
        // boarding marker gets the custom time window.
        mAMap.setInfoWindowAdapter(mInfoWindowAdapter);

        // The ticket extra must be present; its id is copied into mCondition before the first
        // query needs it.
        mTicket = (Ticket) getIntent().getSerializableExtra("key_ticket");
        mCondition.ticketId = mTicket.ticketId;
        // Reports page start with flag 0 when orderType is 2, and 1 for any other orderType.
        BuriedSmallBusAppoint.upLoadStartPage(this, mTicket.orderType != 2 ? 1 : 0);
        mApponitmentview.init(this, new BookingAppointmentView.OnClickLiset() {
            @Override
            public void onCancelClick() {
                // Requests the refund, then immediately hides the description and removes the
                // overlay, which also stops the frame animation.
                mPresenter.refund(mCondition);
                mDescView.setVisibility(View.GONE);
                if (mGifOverlay != null) {
                    mGifOverlay.remove();
                    mGifOverlay = null;
                }
            }
        }, mCondition, mTicket.orderType);
        mApponitmentFailView.init(this, new BookingAppointmentFailView.OnClickLiset() {
            @Override
            public void onCancelClick() {
                finish();
                EventBus.getDefault().post(new EventBusEvent(3001));
            }
        }, mCondition, mTicket.orderType);
        // The dialog is dismissed in showTicketSuccess or showError, whichever answers this query.
        showProcessDialog();
        mPresenter.queryTicket(mCondition);
    }

    /**
     * The status comes from the argument, but the times and stations come from mTicket.
     * showTicketSuccess assigns mTicket first, so both refer to the same result. Status 1 reposts
     * a query after 5 seconds, and its result re-enters here, which forms a polling loop. Status 2
     * opens the route screen and finishes, and statuses 3 and 4 show the failure panel. Any other
     * value does nothing, so polling stops.
     */
    private void doAppointmentStatus(Ticket ticket) {
        LogUtils.d("doAppointmentStatus", "appointmentStatus = " + ticket.appointmentStatus + "  chooseEarliestTime = " + mTicket.chooseEarliestTime + " chooseLatestTime =  " + mTicket.chooseLatestTime + " createTime = " + mTicket.createTime);
        switch (ticket.appointmentStatus) {
            case 1:// 等待约车结果
                mApponitmentview.setVisibility(View.VISIBLE);
                mApponitmentview.setAppointmentTime(mTicket.chooseEarliestTime, mTicket.chooseLatestTime);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.queryTicket(mCondition);
                    }
                }, 5000);
                break;
            case 2:// 预约成功
                BookingRouteActivity.launch(this, ticket.ticketId, false, 0);
                finish();
                break;
            case 3:// 用户主动放弃
            case 4:// 强制放弃
                mApponitmentview.setVisibility(View.GONE);
                mApponitmentFailView.setVisibility(View.VISIBLE);
                mApponitmentFailView.setAppointmentTime(mTicket.chooseEarliestTime, mTicket.chooseLatestTime);
                mDescView.setVisibility(View.GONE);
                if (mGifOverlay != null) {
                    mGifOverlay.remove();
                    mGifOverlay = null;
                }
                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                boundsBuilder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                boundsBuilder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
                // Padding order is left, right, top, bottom. On a 1080x2340 screen that gives 135,
                // 270, 468 and 1170 px, which keeps both stations in the upper half above the
                // failure panel.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), AndroidUtils.getScreenWidth(this) / 8, AndroidUtils.getScreenWidth(this) / 4, AndroidUtils.getScreenHeight(this) / 5, AndroidUtils.getScreenHeight(this) / 2));
                break;
        }
    }


    @Override
    protected SmallBusAppointContract.ISmallBusAppointPresenter initPresenter() {
        // The presenter gets this screen's lifecycle provider and handler.
        return new SmallBusAppointPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * These contract callbacks have no work on this screen and are left empty.
     */
    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onStationClick(Station station) {

    }

    @Override
    public void showAppointOrderSuccess(AppointOrder appointOrder) {

    }

    @Override
    public void showActionFailed(String status) {

    }

    /**
     * Runs for the first query and for each poll.
     */
    @Override
    public void showTicketSuccess(Ticket ticket) {
        if (mIsDestroyed)
            return;
        mTicket = ticket;
        dismissProcessDialog();
        // Markers are built only while mOperationMarker is null, so later polls just update
        // mTicket and re-evaluate the status.
        if (mOperationMarker == null) {
            // Copying the boarding coordinates into mCondition also means a missing onStation
            // fails here, before any marker is built.
            mCondition.lat = ticket.onStation.lat;
            mCondition.lng = ticket.onStation.lng;
            addAppointTimeMark();
            addOnStationMarker(mAMap, ticket.onStation);
            addOnTextMarker(ticket.onStation);
            addOffStationMarker(mAMap, ticket.offStation);
            addOffTextMarker(ticket.offStation);
            showLocalStation();
        }
        doAppointmentStatus(ticket);
    }

    @Override
    public void appointmentCancelSuccess() {

    }

    @Override
    public void appointmentCancelError(String msg) {
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation dispatchDto) {

    }

    /**
     * Replaces any earlier operation marker. The inflated view is turned into a bitmap icon by
     * fromView, with the station image kept INVISIBLE so it still takes up layout space. If
     * mTicket or its onStation is missing, no marker is added and mOperationMarker stays null.
     */
    private void addAppointTimeMark() {
        if (mOperationMarker != null) {
            mOperationMarker.remove();
            mOperationMarker.destroy();
            mOperationMarker = null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_start_station_infowindow, null, false);
        mDescView = (TextView) view.findViewById(R.id.tv_desc);
        view.findViewById(R.id.img_onstation).setVisibility(View.INVISIBLE);
        mDescView.setVisibility(View.INVISIBLE);
        mDescView.setText("正在为您预约顺路车");
        mDescView.setPadding(PADDING_15, PADDING_12, PADDING_15, 0);
        if (mTicket != null && mTicket.onStation != null) {
            LatLng latLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromView(view));
            markerOption.setFlat(true);
            markerOption.draggable(false);
            mOperationMarker = mAMap.addMarker(markerOption);
        }
    }

    private void showLocalStation() {
        LatLng latLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
        // Zoom 17.5 centred on the boarding station places it at the anchor point set in initData.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.5f));
    }

    /**
     * Creates the boarding marker the first time and only moves it on later calls. The station
     * stored as the marker's object makes the info window adapter return the time window, and
     * zIndex 100 keeps the icon above the text markers at 90.
     */
    public void addOnStationMarker(AMap aMap, Station station) {
        if (mOnMarker == null) {
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            markerOption.setFlat(true);
            markerOption.zIndex(100);
            mOnMarker = aMap.addMarker(markerOption);
            mOnMarker.setObject(station);
            mOnMarker.showInfoWindow();
            mOnMarker.setClickable(false);
        } else {
            mOnMarker.setPosition(new LatLng(station.lat, station.lng));
        }
        if (mGifOverlay == null) {
            // The width argument is in metres, so the overlay starts 1000 m wide and is rescaled
            // by the camera listener below.
            mGifOverlay = aMap.addGroundOverlay(new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.match_00001)).position(new LatLng(station.lat, station.lng), 1000));
            // Resolves drawable ids match_00000 to match_00099 by reflection on R.drawable. If a
            // lookup throws, the loop stops and the remaining entries stay 0.
            int[] frames = new int[100];
            try {
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = R.drawable.class.getField(String.format("match_%05d", i)).getInt(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows one frame every 40 ms, about 25 frames per second, so 100 frames loop every 4
            // seconds. The modulo wraps currentFrame back to 0.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mGifOverlay != null) {
                        mGifOverlay.setImage(BitmapDescriptorFactory.fromResource(frames[currentFrame]));
                        currentFrame = (currentFrame + 1) % frames.length;
                        getHandler().postDelayed(this, 40);
                    }
                }
            });
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // Each zoom level halves metres per pixel, so dividing 1000 m by 2^(zoom −
                    // 15.8) keeps the overlay the same size on screen. At zoom 17.5 the scale is
                    // 2^1.7 ≈ 3.25, which gives about 308 m.
                    float scale = (float) Math.pow(2, aMap.getCameraPosition().zoom - 15.8);
                    if (mGifOverlay != null) {
                        mGifOverlay.setDimensions(1000 / scale, 1000 / scale);
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {

                }
            });
        } else {
            mGifOverlay.setPosition(new LatLng(station.lat, station.lng));
        }
    }

    /**
     * Frame index advanced only by the animation runnable. The overlay is created once, so only
     * one loop touches it.
     */
    private int currentFrame = 0;

    /**
     * Same create-or-move pattern as the boarding marker, but it never opens an info window.
     */
    public void addOffStationMarker(AMap aMap, Station station) {
        if (mOffMarker == null) {
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
            markerOption.setFlat(true);
            markerOption.zIndex(100);
            mOffMarker = aMap.addMarker(markerOption);
            mOffMarker.setObject(station);
            mOffMarker.setClickable(false);
        } else {
            mOffMarker.setPosition(new LatLng(station.lat, station.lng));
        }
    }


    /**
     * Both station markers carry a Station object, but only the boarding marker calls
     * showInfoWindow. Markers without a Station get null, which leaves AMap's default window.
     */
    private AMap.InfoWindowAdapter mInfoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            if (marker.getObject() instanceof Station) {
                View view = LayoutInflater.from(SmallBusBookingAppointActivity.this).inflate(R.layout.module_smallbus_locate_no_big_station_info_window, null, false);
                markerDescTime = (TextView) view.findViewById(R.id.tv_desc_simple);
                markerDescTime.setTextColor(ColorUtils.getFontBlack());
                if (mTicket != null) {
                    // The date is taken from the earliest time only, and the range is formatted
                    // from both times as HH:mm.
                    long chooseEarliestTime = TimeUtil.getMills(mTicket.chooseEarliestTime);
                    long chooseLatestTime = TimeUtil.getMills(mTicket.chooseLatestTime);
                    String date = TimeUtil.getFormatDate(chooseEarliestTime);
                    String timeRange = TimeUtil.getFormatTimeHHmm(chooseEarliestTime) + "~" + TimeUtil.getFormatTimeHHmm(chooseLatestTime);
                    SpannableString ss = new SpannableString(date + timeRange + "出发");
                    // The red span covers exactly timeRange, leaving the date prefix
                    // and the "出发" suffix in the default color.
                    ss.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), date.length(), date.length() + timeRange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    markerDescTime.setText(ss);
                }
                return view;
            }
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * Holds the text view from the most recently inflated info window.
     */
    private TextView markerDescTime;


    /**
     * 添加上车点文本标记
     */
    protected void addOnTextMarker(Station onStation) {
        // tv_bottom draws the station name as a fake-bold 5px stroked outline, and tv_desc carries
        // the same name. The anchor (0, 0.5) puts the label's left edge on the station so the text
        // extends to the right, and zIndex 90 keeps it under the station icon.
        if (mOnTextMarker == null) {
            MarkerOptions markerOption = new MarkerOptions();
            LatLng latLng = new LatLng(onStation.lat, onStation.lng);
            markerOption.position(latLng);
            View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_text, null, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_bottom);
            Paint bottomPaint = textView.getPaint();
            bottomPaint.setFakeBoldText(true);
            bottomPaint.setStrokeWidth(5);
            bottomPaint.setStyle(Paint.Style.STROKE);
            textView.setText(onStation.getStationName());
            TextView desc = (TextView) view.findViewById(R.id.tv_desc);
            desc.setText(onStation.getStationName());
            markerOption.icon(BitmapDescriptorFactory.fromView(view));
            markerOption.setFlat(true);
            markerOption.anchor(0, 0.5F);
            markerOption.zIndex(90);
            mOnTextMarker = mAMap.addMarker(markerOption);
        } else {
            mOnTextMarker.setPosition(new LatLng(onStation.lat, onStation.lng));
        }
    }

    /**
     * 添加下车点文本标记
     */
    protected void addOffTextMarker(Station offStation) {
        if (mOffTextMarker == null) {
            MarkerOptions markerOption = new MarkerOptions();
            LatLng latLng = new LatLng(offStation.lat, offStation.lng);
            markerOption.position(latLng);
            View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_text, null, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_bottom);
            Paint bottomPaint = textView.getPaint();
            bottomPaint.setFakeBoldText(true);
            bottomPaint.setStrokeWidth(5);
            bottomPaint.setStyle(Paint.Style.STROKE);
            textView.setText(offStation.getStationName());
            TextView desc = (TextView) view.findViewById(R.id.tv_desc);
            desc.setText(offStation.getStationName());
            markerOption.icon(BitmapDescriptorFactory.fromView(view));
            markerOption.setFlat(true);
            // Anchor (1, 0.5) puts the right edge on the station, so the drop-off label extends to
            // the left instead.
            markerOption.anchor(1, 0.5F);
            markerOption.zIndex(90);
            mOffTextMarker = mAMap.addMarker(markerOption);
        } else {
            mOffTextMarker.setPosition(new LatLng(offStation.lat, offStation.lng));
        }
    }


    @Override
    public void showRefundSuccess() {
        // Stops the presenter's countdown and appointment-order query before showing the result.
        // The dialog is only created when a ticket is known, and its button finishes the screen.
        dismissProcessDialog();
        mPresenter.disposableCountDown();
        mPresenter.disposableQueryAppointOrder();
        if (mTicket != null) {
            new SmallBusBookingAppointCancelDialog(SmallBusBookingAppointActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void showCancelQueryError(String e) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, e);
    }

    @Override
    public void showCancelQuerySuccess(CancelDetail cancelDetail) {
        dismissProcessDialog();
        // Marks the cancel detail with from = 2, then passes both stations, the value 3, and
        // whether orderAppointment equals 3.
        cancelDetail.from = 2;
        CancelOrderActivity.launch(this, cancelDetail, mTicket.onStation, mTicket.offStation, 3, cancelDetail.orderAppointment == 3);
    }

    /**
     * The SDK requires the MapView to receive the activity's pause, resume and save-state calls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    protected void doNotify(EventBusEvent event) {
        super.doNotify(event);
    }

    @OnClick({R.id.btn_location})
    public void onClick(View view) {
        // Recentres on the boarding station only when both stations are known.
        if (view.getId() == R.id.btn_location) {
            if (mTicket != null && mTicket.onStation != null && mTicket.offStation != null) {
                showLocalStation();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The flag is set first so a query result arriving during teardown is ignored. The station
        // and text markers are destroyed, then the map reference is cleared before the MapView
        // itself is destroyed.
        mIsDestroyed = true;
        BuriedSmallBusAppoint.upLoadQuitPage(this);
        if (mOnMarker != null) {
            mOnMarker.destroy();
            mOnMarker = null;
        }
        if (mOffMarker != null) {
            mOffMarker.destroy();
            mOffMarker = null;
        }
        if (mOnTextMarker != null) {
            mOnTextMarker.destroy();
            mOnTextMarker = null;
        }
        if (mOffTextMarker != null) {
            mOffTextMarker.destroy();
            mOffTextMarker = null;
        }
        mAMap = null;
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the same lifecycle provider that initPresenter hands to the presenter.
     */
    public LifecycleProvider getLifecycleProvider() {
        return mLifecycleProvider;
    }

    @Override
    public void showError(String e) {
        // Any query error shows a centred toast and closes the screen.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, e);
        finish();
    }

    @Override
    public void onContinueCallBusSuccess(ApiResult t) {

    }

    @Override
    public void onContinueCallBusFail(String e) {
        // Unlike showError, this failure leaves the screen open after the toast.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, e);
    }
}
