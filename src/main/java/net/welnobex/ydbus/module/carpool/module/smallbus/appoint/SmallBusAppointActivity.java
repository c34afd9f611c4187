/*
 * Shows a small-bus ticket that is still waiting for a vehicle. The ticket's boarding, alighting
 * and pass-through stops are drawn on a map, and the screen reacts to the appointment status until
 * the booking succeeds, times out or is cancelled. launch passes the Ticket to initData, which
 * sets up the map and the AppointmentView and asks the presenter for the ticket. showTicketSuccess
 * then either opens the route page or starts the status and operating-hours queries and draws the
 * markers. Status results arrive in doAppointmentStatus, and the cancel, refund and recall paths
 * end in the other view callbacks. A single mCondition request object is shared by every presenter
 * call and by the AppointmentView.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.buried.BuriedSmallBusAppoint;
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.AppointOrder;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.AppointmentView;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.CancelOrderActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.RematchingFailureActivity;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.PassWayBody;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * 小巴预约页面类。
 */
public class SmallBusAppointActivity extends AppSmallBusLocationActivity<SmallBusAppointContract.ISmallBusAppointView, SmallBusAppointContract.ISmallBusAppointPresenter> implements SmallBusAppointContract.ISmallBusAppointView {
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.apponitment_view)
    AppointmentView mApponitmentview;

    /**
     * Current ticket; each showTicketSuccess replaces it, and the markers, the time labels and the
     * camera framing all read its stations and chosen times.
     */
    private Ticket mTicket;
    /**
     * Converted from dp once, when the activity is built, through the application context; used as
     * the side and top padding of the time label in addAppointTimeMark.
     */
    private final int PADDING_15 = AndroidUtils.dp2px(App.Instance(), 15);
    private final int PADDING_12 = AndroidUtils.dp2px(App.Instance(), 12);
    /**
     * One request object reused by every presenter call: initData fills ticketId,
     * showTicketSuccess fills lat/lng from the boarding station, and the AppointmentView receives
     * the same instance.
     */
    private SmallBusAppointCondition mCondition = new SmallBusAppointCondition();
    /**
     * Created on the first draw and only moved on later ticket refreshes, so repeated
     * showTicketSuccess calls never stack duplicate station markers.
     */
    private Marker mOnMarker, mOnTextMarker;
    private Marker mOffMarker, mOffTextMarker;
    /**
     * Unlike the station markers, this time-label marker is removed and rebuilt on every refresh,
     * so its text follows the latest chosen times.
     */
    private Marker mOperationMarker;

    /**
     * Set to true only by status 2 in doAppointmentStatus; it makes the next showTicketSuccess
     * open the route page instead of redrawing this one.
     */
    private boolean isAppointSucess = false;

    @Override
    protected SmallBusAppointContract.ISmallBusAppointPresenter initPresenter() {
        return new SmallBusAppointPresenter(mLifecycleProvider, this.getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_appoint_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before getMap is used; the other
        // lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);
        // Every marker method and camera move in this class goes through mAMap, which onDestroy
        // sets to null.
        mAMap = mMapView.getMap();

        this.requestBaseInitWithBack(mToolbar, getPageTitle());
        CustomMapStyleOptions custonMap = CustomMapUtil.loadCustonMap(this);
        // The custom style is applied only when the util returns one; otherwise the map keeps its
        // default look.
        if (null != custonMap) {
            mAMap.setCustomMapStyle(custonMap);
        }

        // The map's centre point is set to half of the value from AndroidUtils.getScreenWidth, at the height
        // from AndroidUtils.dp2px(this, 200). Camera moves then centre on that point, not the view's
        // middle.
        int screenW = AndroidUtils.getScreenWidth(this) / 2;
        int screenH = AndroidUtils.dp2px(this, 200);
        mAMap.setPointToCenter(screenW, screenH);

        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        // With rotate and tilt gestures disabled and pinch zoom anchored on the map centre,
        // zooming stays on the screen point set by setPointToCenter.
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        //设置定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The accuracy circle's fill and stroke both have zero alpha, so only the location icon is
        // visible.
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(3000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        // The location style is configured, but the my-location layer stays off, and
        // onMyLocationChange does nothing.
        mAMap.setMyLocationEnabled(false);
        // The adapter must be installed before any marker calls showInfoWindow, or the boarding
        // marker would not get the time window.
        mAMap.setInfoWindowAdapter(mInfoWindowAdapter);
        isAppointSucess = false;
        // The ticket comes from the "key_ticket" extra that launch writes, and its id goes into
        // mCondition before the first query.
        mTicket = (Ticket) getIntent().getSerializableExtra("key_ticket");
        mCondition.ticketId = mTicket.ticketId;
        // Order type 2 is reported as 0 and every other type as 1.
        BuriedSmallBusAppoint.upLoadStartPage(this, mTicket.orderType == 2 ? 0 : 1);
        mApponitmentview.init(this, new AppointmentView.OnClickLiset() {
            @Override
            public void onSelectTime(String timeDay, String startTime, String endTime) {

                // markerDescTime exists only after the info-window adapter has built a window for
                // a Station marker; before that, a time selection leaves the map text unchanged.
                if (markerDescTime != null) {
                    String timeRange = startTime + "~" + endTime;
                    SpannableString spannableString = new SpannableString(timeDay + timeRange + "出发");
                    // Only the time range is coloured, from the end of timeDay to the end of the
                    // range; with a 5-character day and "08:00~09:00" the span covers characters 5
                    // to 16.
                    spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), timeDay.length(), timeDay.length() + timeRange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    markerDescTime.setText(spannableString);
                }

            }

            @Override
            public void onShowTimeOut() {
                // Cancels the appointment when the view reports a timeout; the result returns
                // through appointmentCancelSuccess or appointmentCancelError.
                mPresenter.appointmentCancel(mCondition);

            }

            @Override
            public void onCancelClick() {
                showCancelAppointDialog();
            }

            @Override
            public void onReCallClick() {
                // The progress dialog shown here is dismissed in onContinueCallBusSuccess or
                // onContinueCallBusFail.
                showProcessDialog();
                mPresenter.continueCallBus(mCondition);
            }
        }, mCondition, mTicket.orderType);
        mApponitmentview.setDialogCloseLisent(new AppointmentView.DialogCloseLisent() {
            @Override
            public void onFinishActivity() {
                finish();
            }
        });
        // First ticket query; the answer arrives in showTicketSuccess, or in showError, which
        // closes the page.
        showProcessDialog();
        mPresenter.queryTicket(mCondition);
    }

    /**
     * 跳转接口。
     *
     * @param context
     * @param ticket
     */
    public static void launch(Context context, Ticket ticket) {
        // Ticket travels as a Serializable extra, which initData casts back under the same key.
        Intent intent = new Intent(context, SmallBusAppointActivity.class);
        intent.putExtra("key_ticket", ticket);
        context.startActivity(intent);
    }


    /**
     * Removes the breathing marker and cleans the animation set that getAnimation stored;
     * onDestroy calls it.
     */
    public void clearAnimation() {
        if (null != breatheMarker) {
            breatheMarker.remove();
            breatheMarker = null;
        }
        if (animationSet != null) {
            animationSet.cleanAnimation();
        }
    }

    @Override
    protected void doNotify(EventBusEvent event) {
        super.doNotify(event);
        // A cancel-bus event refreshes the ticket without a progress dialog, so showTicketSuccess
        // handles the result as on first load.
        if (event.getType() == EventType.TYPE_HAD_CANCEL_BUS) {//刷新预约页面
            mPresenter.queryTicket(mCondition);
        }
    }

    @Override
    protected String getPageTitle() {
        return "预约中";
    }

    @Override
    public void onMyLocationChange(Location location) {

    }


    @Override
    public void onStationClick(Station station) {

    }

    @Override
    public void showTicketSuccess(Ticket ticket) {//查詢预约单推送的消息
        mTicket = ticket;
        dismissProcessDialog();
        if (isAppointSucess) {
            SmallBusRouteActivity.launch(this, ticket.ticketId, false, 0);
            finish();
        } else {//还在预约中
            // The boarding station's coordinates must be in mCondition before the two presenter
            // calls below read it.
            mCondition.lat = ticket.onStation.lat;
            mCondition.lng = ticket.onStation.lng;
            mPresenter.queryAppointOrderResult(mCondition);
            mPresenter.checkOperation(mCondition);//查询营运时间
            addAppointTimeMark();
            // The boarding marker is drawn before the pass markers, because addPassStationMarker
            // re-shows its info window at the end of a rebuild.
            addOnStationMarker(mAMap, ticket.onStation);
            addPassStationMarker(mAMap, ticket.trackList);
            addOnTextMarker(ticket.onStation);
            addOffStationMarker(mAMap, ticket.offStation);
            addOffTextMarker(ticket.offStation);
            // Both stations are already known to be present here, because their markers were just
            // built from them.
            showLocalStation();

        }
    }

    private TextView markerDescTime;

    /**
     * 添加即时上车点的时间地址
     */
    private void addAppointTimeMark() {
        if (mOperationMarker != null) {
            mOperationMarker.remove();
            mOperationMarker.destroy();
            mOperationMarker = null;
        }
        View descView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_start_station_infowindow, null, false);
        TextView tvDesc = descView.findViewById(R.id.tv_desc);
        View imgOnStation = descView.findViewById(R.id.img_onstation);
        imgOnStation.setVisibility(View.INVISIBLE);

        // Both chosen times are parsed with the full date-time pattern; the day comes from the
        // earliest time only.
        long s = TimeUtil.parseStringTolong(mTicket.chooseEarliestTime, "yyyy-MM-dd HH:mm:ss");
        long e = TimeUtil.parseStringTolong(mTicket.chooseLatestTime, "yyyy-MM-dd HH:mm:ss");

        String timeDay = TimeUtil.getFormatDate(s);

        String timeRange = TimeUtil.getFormatTimeHHmm(s) + "~" + TimeUtil.getFormatTimeHHmm(e);
        String time = timeDay + " " + timeRange + " 出发";

        SpannableString spannableString = new SpannableString(time);
        // The red colour and 14dp size cover the day, the space and the range, leaving " 出发"
        // unstyled; a 5-character day and an 11-character range give a span of 0 to 17.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32)), 0, timeDay.length() + 1 + timeRange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//红色
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, timeDay.length() + 1 + timeRange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字号14dp
        tvDesc.setText(spannableString);
        tvDesc.setPadding(PADDING_15, PADDING_12, PADDING_15, 0);
        // The marker is added only when the boarding station is known; if it is not, the view
        // built above is discarded.
        if (mTicket != null && mTicket.onStation != null) {
            LatLng latLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromView(descView));
            markerOption.setFlat(true);
            markerOption.draggable(false);
            mOperationMarker = mAMap.addMarker(markerOption);
        }
    }

    public void addOnStationMarker(AMap aMap, Station addressList) {
        // On first call this builds the boarding marker and stores the Station as its object,
        // which is what makes the adapter give it the time window; later calls only move it.
        if (mOnMarker == null) {
            LatLng latLng = new LatLng(addressList.lat, addressList.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            markerOption.setFlat(true);
            // zIndex 100 keeps the station icons above the name labels, which use 90.
            markerOption.zIndex(100);
            mOnMarker = aMap.addMarker(markerOption);
            mOnMarker.setObject(addressList);
            mOnMarker.showInfoWindow();
            mOnMarker.setClickable(false);
        } else {
            mOnMarker.setPosition(new LatLng(addressList.lat, addressList.lng));
        }
    }

    /**
     * 上车点文字标记
     *
     * @param onStation
     */
    protected void addOnTextMarker(Station onStation) {
        if (mOnTextMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(onStation.lat, onStation.lng));
            View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_text, null, false);
            TextView tvNum2 = (TextView) view.findViewById(R.id.tv_bottom);
            Paint paint = tvNum2.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            tvNum2.setText(onStation.getStationName());
            ((TextView) view.findViewById(R.id.tv_desc)).setText(onStation.getStationName());
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
            markerOptions.setFlat(true);
            // Anchoring at the left edge and mid-height places the label's left edge on the
            // station, so the text extends to the right.
            markerOptions.anchor(0.0f, 0.5f);
            markerOptions.zIndex(90);
            mOnTextMarker = mAMap.addMarker(markerOptions);
        } else {
            mOnTextMarker.setPosition(new LatLng(onStation.lat, onStation.lng));
        }
    }

    public void addOffStationMarker(AMap aMap, Station addressList) {
        // Same create-once-then-move rule as the boarding marker, but no info window is opened for
        // the alighting stop.
        if (mOffMarker == null) {
            LatLng latLng = new LatLng(addressList.lat, addressList.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
            markerOption.setFlat(true);
            markerOption.zIndex(100);
            mOffMarker = aMap.addMarker(markerOption);
            mOffMarker.setObject(addressList);
            mOffMarker.setClickable(false);
        } else {
            mOffMarker.setPosition(new LatLng(addressList.lat, addressList.lng));
        }
    }

    protected void addOffTextMarker(Station offStation) {
        if (mOffTextMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(offStation.lat, offStation.lng));
            View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_text, null, false);
            TextView tvNum2 = (TextView) view.findViewById(R.id.tv_bottom);
            Paint paint = tvNum2.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            tvNum2.setText(offStation.getStationName());
            ((TextView) view.findViewById(R.id.tv_desc)).setText(offStation.getStationName());
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
            markerOptions.setFlat(true);
            // Anchored at the right edge, so the alighting label extends to the left of its point,
            // mirroring the boarding label.
            markerOptions.anchor(1f, 0.5f);
            markerOptions.zIndex(90);
            mOffTextMarker = mAMap.addMarker(markerOptions);
        } else {
            mOffTextMarker.setPosition(new LatLng(offStation.lat, offStation.lng));
        }
    }

    /**
     * Parallel lists: index i of each holds the icon and the name label for pass stop i, so they
     * must stay the same length and order.
     */
    private List<Marker> mPassMarker = new ArrayList<>();
    private List<Marker> mPassTVMarker = new ArrayList<>();

    public void addPassStationMarker(AMap aMap, List<PassWayBody> addressList) {
        // A null list leaves the existing pass markers in place; an empty list removes all of them
        // when any exist.
        if (null == addressList) {
            return;
        }
        int size = mPassMarker.size();
        // Markers are rebuilt only when the stop count changes: with 2 drawn and 3 received, all 4
        // markers are removed and 6 are added. With an equal count, only positions are updated,
        // and icons and names stay as first built.
        if (size != addressList.size()) {
            for (Marker oldMarker : mPassMarker) {
                oldMarker.remove();
            }
            for (Marker oldTextMarker : mPassTVMarker) {
                oldTextMarker.remove();
            }
            mPassMarker.clear();
            mPassTVMarker.clear();
            for (PassWayBody trackStationBody : addressList) {
                LatLng latLng = new LatLng(trackStationBody.lat, trackStationBody.lng);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng);
                // The first pass stop gets the pass1 icon and every later one the pass2 icon,
                // because the list is empty only on the first iteration.
                if (mPassMarker.size() == 0) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_pass1_big));
                } else {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_pass2_big));
                }
                markerOption.setFlat(true);
                markerOption.zIndex(100);
                Marker marker = aMap.addMarker(markerOption);
                marker.setObject(trackStationBody);
                marker.showInfoWindow();
                marker.setClickable(false);
                mPassMarker.add(marker);

                //添加文字
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(trackStationBody.lat, trackStationBody.lng));
                View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_text, null, false);
                TextView tvNum2 = (TextView) view.findViewById(R.id.tv_bottom);
                Paint paint = tvNum2.getPaint();
                paint.setFakeBoldText(true);
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                tvNum2.setText(trackStationBody.name);
                ((TextView) view.findViewById(R.id.tv_desc)).setText(trackStationBody.name);
                markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                markerOptions.setFlat(true);
                markerOptions.anchor(0f, 0.5f);
                markerOptions.zIndex(90);
                mPassTVMarker.add(mAMap.addMarker(markerOptions));
            }
            // Each pass marker called showInfoWindow above; re-showing the boarding marker's
            // window here leaves the time window as the last one shown.
            if (mOnMarker != null) {
                mOnMarker.showInfoWindow();
            }
        } else {
            // Indexes the two marker lists by the new list's position; this is valid only because
            // this branch runs when the sizes already match.
            for (int i = 0; i < addressList.size(); i++) {
                Marker marker = mPassMarker.get(i);
                Marker textMarker = mPassTVMarker.get(i);
                PassWayBody trackStationBody = addressList.get(i);
                marker.setPosition(new LatLng(trackStationBody.lat, trackStationBody.lng));
                textMarker.setPosition(new LatLng(trackStationBody.lat, trackStationBody.lng));
            }
        }

    }

    /**
     * 确认后请求接口取消预约
     */
    private void showCancelAppointDialog() {
        CenterDialog.create(this, "取消预约？", "本次取消不收取任何费用，退款将\n在3个工作日内原路退回。", "再等等", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "确认", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {

                dialog.dismiss();
                showProcessDialog();
                mPresenter.refund(mCondition);
            }
        }).show();
    }

    /**
     * Fits the camera to the boarding and alighting stations; both must be non-null, which the
     * location button checks before calling.
     */
    private void showLocalStation() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
        builder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
        // Padding order is left, right, top, bottom. If AndroidUtils.getScreenWidth gave 1080, left would be
        // 135 and right 270.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                AndroidUtils.getScreenWidth(SmallBusAppointActivity.this) / 8, AndroidUtils.getScreenWidth(SmallBusAppointActivity.this) / 4,
                AndroidUtils.getScreenHeight(SmallBusAppointActivity.this) / 5, AndroidUtils.getScreenHeight(SmallBusAppointActivity.this) / 2));

    }

    @Override
    public void showAppointOrderSuccess(AppointOrder appointOrder) {//轮询返回
        dismissProcessDialog();
        doAppointmentStatus(appointOrder);
    }

    /**
     * Dispatches on the polled status; status values other than 1 to 4 do nothing, and the query
     * keeps running.
     */
    private void doAppointmentStatus(AppointOrder appointOrder) {
        LogUtils.d("doAppointmentStatus", "appointmentStatus = " + appointOrder.appointmentStatus
                + "  chooseEarliestTime = " + mTicket.chooseEarliestTime
                + " chooseLatestTime =  " + mTicket.chooseLatestTime
                + " createTime = " + mTicket.createTime);
        switch (appointOrder.appointmentStatus) {
            case 1://预约中
                mApponitmentview.setVisibility(View.VISIBLE);
                // Status 1 repeats on each poll result, and each time it re-applies the view's
                // visibility and the chosen time window.
                mApponitmentview.setAppointmentTime(mTicket.chooseEarliestTime, mTicket.chooseLatestTime);
                break;
            case 2://预约成功
                mPresenter.disposableQueryAppointOrder();//取消轮询
                isAppointSucess = true;
                // The ticket is re-queried after the flag is set, so the next showTicketSuccess
                // takes the launch-route-and-finish branch.
                mPresenter.queryTicket(mCondition);
                break;
            case 3://超时
                // The short-timeout UI is applied only while the long-no-action view is not shown,
                // so a later status 3 does not override it.
                if (mApponitmentview.getVisibilityLongTimeNoAction() != View.VISIBLE) {
                    mApponitmentview.setCooseTimes(mTicket.chooseEarliestTime, mTicket.chooseLatestTime);
                    mApponitmentview.resultTimeOut();
                    mPresenter.disposableQueryAppointOrder();
                }
                break;
            case 4:
                // Long timeout: shows the view's dialog and stops the status query.
                mApponitmentview.showLongTimeoutDialog();
                mPresenter.disposableQueryAppointOrder();
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, errorMsg);
        finish();
    }

    @Override
    public void onContinueCallBusFail(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, message);

    }

    @Override
    public void onContinueCallBusSuccess(ApiResult apiModel) {
        dismissProcessDialog();
        LogUtils.d("onContinueCallBusSuccess", apiModel.meta.desc + "  " + apiModel.isSuccess());
        // On success, the view's appointment time is reset and the ticket re-queried; on failure,
        // the view reverts its recall state and the server's description is shown.
        if (apiModel.isSuccess()) {
            mApponitmentview.setAppointmentTime();
            mPresenter.queryTicket(mCondition);
        } else {
            mApponitmentview.RecallBusFail();
            ToastUtils.showToast(this, apiModel.meta.desc);
        }
    }

    @Override
    public void showActionFailed(String errorMsg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, errorMsg);
        LogUtils.d("onContinueCallBusSuccess", errorMsg + "  showActionFailed");
    }

    @Override
    public void showCancelQuerySuccess(CancelDetail cancelDetail) {
        dismissProcessDialog();
        // from is set to 2 before the cancel page opens; the last argument is true only when
        // orderAppointment equals 3.
        cancelDetail.from = 2;
        CancelOrderActivity.launch(this, cancelDetail, mTicket.onStation, mTicket.offStation, 3, cancelDetail.orderAppointment == 3);
    }

    @Override
    public void showCancelQueryError(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, message);
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation checkOperation) {
        // A null result is ignored, and the view keeps whatever time options it had.
        if (checkOperation != null) {
            mApponitmentview.setTimeSelect(checkOperation.appointmentDay, checkOperation.startOperationTime, checkOperation.endOperationTime,
                    checkOperation.appointmentEarliestTime, checkOperation.fleetPhone);
        }
    }

    @Override
    public void showRefundSuccess() {//预约取消退款成功
        dismissProcessDialog();
        // Both presenter timers are disposed before the page closes, so no later result calls back
        // into this finished activity.
        mPresenter.disposableCountDown();
        mPresenter.disposableQueryAppointOrder();
        ToastUtils.showToastCenter(this, "取消成功");
        // The follow-up page opens only when a ticket is present; the activity finishes either
        // way.
        if (mTicket != null)
            RematchingFailureActivity.launch(this, mTicket);
        finish();
    }

    @OnClick({R.id.btn_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_location:
                // Reframing needs both stations, so the button does nothing until a ticket with
                // both stops has loaded.
                if (mTicket != null && mTicket.onStation != null && mTicket.offStation != null) {
                    showLocalStation();
                }
                break;
        }
    }

    @Override
    public void appointmentCancelError(String errorMsg) {
        ToastUtils.showToastCenter(this, errorMsg);
    }

    @Override
    public void appointmentCancelSuccess() {

    }


    @Override
    protected void onDestroy() {
        // The quit event is sent first, then the station markers are destroyed, and then the map
        // view, before the base class runs.
        BuriedSmallBusAppoint.upLoadQuitPage(this);
        if (null != mOnMarker) {
            mOnMarker.destroy();
            mOnMarker = null;
        }
        if (null != mOffMarker) {
            mOffMarker.destroy();
            mOffMarker = null;
        }
        if (null != mOnTextMarker) {
            mOnTextMarker.destroy();
            mOnTextMarker = null;
        }
        if (null != mOffTextMarker) {
            mOffTextMarker.destroy();
            mOffTextMarker = null;
        }
        mAMap = null;
        if (null != mMapView) {
            mMapView.onDestroy();
            mMapView = null;
        }
        clearAnimation();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The base class saves first, and then the map view writes its own state into the same
        // bundle.
        mMapView.onSaveInstanceState(outState);
    }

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

    public LifecycleProvider getLifecycleProvider() {
        return mLifecycleProvider;
    }

    private Marker breatheMarker = null;
    AnimationSet animationSet = null;

    /**
     * 开始呼吸动画
     */
    public void startBreatheAnimation(AMap aMap, LatLng latLng) {
        if (null != breatheMarker) {
            breatheMarker.remove();
            breatheMarker = null;
        }
        breatheMarker = aMap.addMarker(new MarkerOptions().position(latLng).zIndex(2).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_breathemarker_blue)));
        Animation animation = getAnimation(animationSet, 2000, breatheMarker);
        breatheMarker.setAnimation(animation);
        breatheMarker.startAnimation();
    }

    /**
     * The passed-in set is replaced by a new one, which is also stored in the field so
     * clearAnimation can clean it; it pairs a fade from 0.3 to 0 alpha with a scale from 0 to 4 on
     * both axes, run linearly over the given duration.
     */
    public Animation getAnimation(AnimationSet animationSet, int duration, final Marker marker) {

        //透明度动画
        animationSet = new AnimationSet(true);
        this.animationSet = animationSet;
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatMode(1);
        alphaAnimation.setRepeatCount(-1);

        //缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 4, 0, 4);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatMode(1);
        scaleAnimation.setRepeatCount(-1);

        //加入动画集
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());

        // The listener on the scale animation has empty callbacks, so animation events trigger
        // nothing.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
            }
        });

        return animationSet;
    }

    /**
     * Builds windows only for markers whose object is a Station, namely the two station markers;
     * for pass markers, whose object is a PassWayBody, it returns null.
     */
    private AMap.InfoWindowAdapter mInfoWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            View infoWindow = null;
            Object object = marker.getObject();
            if (object instanceof Station) {
                infoWindow = LayoutInflater.from(SmallBusAppointActivity.this).inflate(R.layout.module_smallbus_locate_no_big_station_info_window, null, false);
                // The built label is kept in markerDescTime so that onSelectTime can later rewrite
                // this window's text.
                markerDescTime = (TextView) infoWindow.findViewById(R.id.tv_desc_simple);
                markerDescTime.setTextColor(ColorUtils.getFontBlack());
                if (mTicket != null) {
                    long s = TimeUtil.getMills(mTicket.chooseEarliestTime);
                    long e = TimeUtil.getMills(mTicket.chooseLatestTime);
                    String timeDay = TimeUtil.getFormatDate(s);
                    String timeRange = TimeUtil.getFormatTimeHHmm(s) + "~" + TimeUtil.getFormatTimeHHmm(e);
                    // Day, range and "出发" are joined with no spaces here, and only the range is
                    // red; a 5-character day with an 11-character range colours characters 5 to
                    // 16.
                    SpannableString spannableString = new SpannableString(timeDay + timeRange + "出发");
                    spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), timeDay.length(), timeDay.length() + timeRange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//红色

                    markerDescTime.setText(spannableString);
                }

            }
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };
}
