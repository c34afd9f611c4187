/*
 * Shows a driver's line plan for a passenger's trip on a map and lets the passenger invite that
 * driver to take the order. launch passes the ticket and the order as intent extras. initData
 * copies their ids into one shared InviteGrabCondition and, once the map has loaded, asks the
 * presenter for the line plan. showLinePlanSuccess then sets the invite button, draws station
 * markers and the route line, and fills the bottom panel; showOrders fills a horizontal strip
 * whose items open a dialog. The invite button sends the same condition, and showGrabSuccess marks
 * the order invited so that executeFinish returns RESULT_OK to the caller.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.invite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CarpoolPoint;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.citypool.home.dialog.ShowOrderDialog;
import net.welnobex.ydbus.module.carpool.module.citypool.home.invite.InviteGrabContract.IInviteGrabPresenter;
import net.welnobex.ydbus.module.carpool.module.citypool.home.invite.InviteGrabContract.IInviteGrabView;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

/**
 * Acts both as the presenter's view and as the click listener of the order strip's adapter.
 */
public class InviteGrabActivity extends AppLocationActivity<IInviteGrabView, IInviteGrabPresenter> implements IInviteGrabView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadowView;
    @BindView(R.id.view_shadow)
    View mShadowView;
    @BindView(R.id.layout_order)
    View mLayoutOrder;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.tv_order_desc)
    TextView mDescView;
    @BindView(R.id.tv_order_phone)
    TextView mPhoneView;
    @BindView(R.id.tv_order_price)
    TextView mOderPriceView;
    @BindView(R.id.tv_order_count)
    TextView mOrderCountView;
    @BindView(R.id.tv_start_address)
    TextView mStartAddressView;
    @BindView(R.id.tv_end_address)
    TextView mEndAddressView;
    @BindView(R.id.btn_take_order)
    TextView mTakeOrderView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_icon)
    ImageView mIconView;

    /**
     * Backing list handed to the adapter; onItemClick looks up the tapped order by its position
     * here.
     */
    private List<CityCarpoolOrder> mOrders = new ArrayList<>();
    private RouteOrderAdapter mAdapter;

    /**
     * Holds the most recent label added by addTextMarker (station types 2 and 3); onDestroy
     * removes it.
     */
    private Marker mTextMarker;
    /**
     * Holds the most recent label added by addOtherTextMarker for type 1 stations.
     */
    private Marker mTextOtherMarker;
    /**
     * Shared by the line plan query and the invite request; initData fills both ids before either
     * can run.
     */
    private InviteGrabCondition mCondition = new InviteGrabCondition();
    private CityCarpoolOrder mOrder;
    private CitypoolTicket mTicket;
    private Polyline mRoutePolyLine;
    /**
     * Station icon markers from the last addMarkers call; they are removed before each redraw and
     * on destroy.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    /**
     * Last location fix accepted by onMyLocationChange; it stays null until one arrives, so the
     * location button does nothing before then.
     */
    private LatLng mLatLng;

    /**
     * Starts this screen for a result with request code 1000, under the keys that initData reads
     * back with getSerializableExtra. The caller gets RESULT_OK only when the order ends up
     * invited.
     */
    public static void launch(Activity activity, CitypoolTicket ticket, CityCarpoolOrder order) {
        Intent intent = new Intent(activity, InviteGrabActivity.class);
        intent.putExtra("key_ticket", ticket);
        intent.putExtra("data", order);
        activity.startActivityForResult(intent, 1000);
    }


    @Override
    protected void doNotify(EventBusEvent o) {
        super.doNotify(o);
        // This event closes the screen through finish directly, so no result is set even when an
        // invite was sent.
        if (o.getType() == EventType.TYPE_RECOVERY_SMALL_BUS_MAIN) {
            finish();
        }
    }

    @Override
    protected IInviteGrabPresenter initPresenter() {
        // The presenter receives the base activity's lifecycle provider and handler, so its
        // requests can follow this screen's lifecycle.
        return new InviteGrabPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_citypool_activity_invite_grab_ui;
    }

    @Override
    protected String getPageTitle() {
        return "行程详情";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mOrder = (CityCarpoolOrder) getIntent().getSerializableExtra("data");
        mTicket = (CitypoolTicket) getIntent().getSerializableExtra("key_ticket");
        // When either extra is missing, only a toast is shown; the map, the query and the order
        // strip are never set up.
        if (mOrder == null || mTicket == null) {
            toastMsg("获取订单信息失败");
        } else {
            mCondition.linePlanId = mOrder.linePlanId;
            mCondition.requestId = mTicket.requestId;
            // MapView needs onCreate with the saved state before the map is used;
            // onSaveInstanceState below stores that state.
            mMapView.onCreate(savedInstanceState);
            initMap(mMapView);
            // The line plan is queried only after the map has loaded, so the markers and the
            // camera move from the response have a ready map. The progress dialog is dismissed by
            // the success, failure or error callback.
            mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    showProcessDialog();
                    mPresenter.queryLinePlan(mCondition);
                }
            });
            mAdapter = new RouteOrderAdapter(mOrders);
            // Horizontal strip of orders; the activity itself handles the taps.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnRecyclerViewItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        CityCarpoolOrder order = mOrders.get(position);
        new ShowOrderDialog(this, order).show();
    }


    /**
     * Back does not call super, so it goes through executeFinish and the result code is set before
     * finishing.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        executeFinish();
    }

    @Override
    protected void executeFinish() {
        // RESULT_OK tells the launching screen an invite exists, either on the order it passed in
        // or set by showGrabSuccess; otherwise no result is set here.
        if (mOrder != null && mOrder.hasInvite) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed first, then each overlay this screen keeps a handle on is removed
        // before the base class tears down.
        if (mMapView != null)
            mMapView.onDestroy();

        if (mTextMarker != null) {
            mTextMarker.remove();
            mTextMarker = null;
        }

        if (mTextOtherMarker != null) {
            mTextOtherMarker.remove();
            mTextOtherMarker = null;
        }
        removeRoutePolyline();
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void showLinePlanSuccess(CityCarpoolOrder order) {
        dismissProcessDialog();
        // The button state comes from the fetched order: an order already invited gets a disabled
        // button with the waiting label.
        if (order.hasInvite) {
            mTakeOrderView.setEnabled(false);
            mTakeOrderView.setText("已邀请接单，待司机确认");
        } else {
            mTakeOrderView.setEnabled(true);
            mTakeOrderView.setText("邀请司机接单");
        }
        ImageLoader.loadImage(mIconView, R.drawable.ic_avatar_login, order.driverHeadImg);
        // Markers and the polyline both use the route's station list in order; the polyline step
        // also moves the camera to fit it.
        addMarkers(order.citycarpoolPassengerLinePlanRouteList);
        addPolylineRoute(order.citycarpoolPassengerLinePlanRouteList);
        setBottomView(order);
    }

    private void setBottomView(CityCarpoolOrder item) {
        mStartAddressView.setText(item.startStationName);
        mEndAddressView.setText(item.endStationName);
        mPhoneView.setText(item.driverName);
        // The text starts with matchDegree, then a space and a three-character label; the spans
        // below depend on this layout.
        String dec = item.matchDegree +
                " 顺路度 • " + TimeUtil.getFormatDate(TimeUtil.getMillsHHmm(item.chooseEarliestTime)) + " " +
                TimeUtil.getFormatTimeHHmm(TimeUtil.getMillsHHmm(item.chooseEarliestTime)) + "-" +
                TimeUtil.getFormatTimeHHmm(TimeUtil.getMillsHHmm(item.chooseLatestTime)) + " 出发";
        SpannableString spannableString = new SpannableString(dec);
        // Example: matchDegree "95%" (length 3) is red and bold over 0-3, index 3 is the space,
        // and the label after it is bold over 4-7.
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 0, item.matchDegree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, item.matchDegree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), item.matchDegree.length() + 1,
                item.matchDegree.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescView.setText(spannableString);
        mOrderCountView.setText("寻找乘客中，已拼到" + item.hasPassengerNum + "人");
    }

    /**
     * @param list 所有的站点
     */
    protected void addMarkers(List<CarpoolPoint> list) {
        // Old station markers are removed first, so repeated successful queries do not stack
        // icons.
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        // Each station gets one icon marker. stationUserType picks the icon set and the text-label
        // helper, and onOffType picks boarding or alighting. Values outside these cases leave the
        // options with no icon set.
        for (CarpoolPoint item : list) {
            LatLng latlng = new LatLng(item.location.lat, item.location.lng);
            MarkerOptions options = new MarkerOptions();
            options.position(latlng);
            // Type 1 stations use the fixed line-detail drawables, with onOffType 1 mapped to the
            // end-station icon and 2 to the start-station icon, and they get the grey-tinted
            // label.
            if (item.stationUserType == 1) {
                addOtherTextMarker(mAMap, item);
                if (item.onOffType == 1) {
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_route_end_station));
                }
                if (item.onOffType == 2) {
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_route_start_station));
                }
            }
            // Type 2 takes its drawables from getStartStationId and getEndStationId; type 3 always
            // uses the search-end icon. Both get the plain label.
            if (item.stationUserType == 2) {
                addTextMarker(mAMap, item);
                if (item.onOffType == 1) {
                    options.icon(BitmapDescriptorFactory.fromResource(getStartStationId()));
                }
                if (item.onOffType == 2) {
                    options.icon(BitmapDescriptorFactory.fromResource(getEndStationId()));
                }
            }
            if (item.stationUserType == 3) {
                addTextMarker(mAMap, item);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_search_end));

            }
            options.setFlat(true);
            Marker marker = mAMap.addMarker(options);
            // Icon markers ignore taps, as both kinds of text label do.
            marker.setClickable(false);
            mMarkers.add(marker);
        }
    }

    /**
     * Builds a flat marker from an inflated layout that shows the station name twice, once drawn
     * with a bold stroke and once tinted grey. It is anchored at its left edge, centred
     * vertically, with z-index 90, so it draws above the route line at 0.
     */
    protected void addOtherTextMarker(AMap map, CarpoolPoint item) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(item.location.lat, item.location.lng));
        View textView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        TextView topTextView = textView.findViewById(R.id.tv_bottom);
        topTextView.setText(item.stationName);
        Paint paint = topTextView.getPaint();
        paint.setFakeBoldText(true);
        // Stroke style with width 5 draws the top copy of the name as outlined bold text.
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        TextView bottomTextView = textView.findViewById(R.id.tv_desc);
        bottomTextView.setTextColor(getResources().getColor(R.color.gray_666666));
        bottomTextView.setText(item.stationName);
        options.icon(BitmapDescriptorFactory.fromView(textView));
        options.setFlat(true);
        options.anchor(0f, 0.5f);
        options.zIndex(90);
        // The field keeps only this latest label; the station is attached as the marker's object.
        mTextOtherMarker = map.addMarker(options);
        mTextOtherMarker.setObject(item);
        mTextOtherMarker.setClickable(false);
    }

    /*
     * 画出方案的route路径
     */
    protected void addPolylineRoute(List<CarpoolPoint> list) {
        // Replaces the previous route line instead of adding a second one.
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
        // The bounds cover every station, so the camera fits the whole route.
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        List<LatLng> linePoints = new ArrayList<>();
        for (CarpoolPoint item : list) {
            LatLng latlng = new LatLng(item.location.lat, item.location.lng);
            linePoints.add(latlng);
        }
        for (LatLng item : linePoints) {
            boundsBuilder.include(item);
        }
        LatLngBounds mBounds = boundsBuilder.build();
        // Padding is a fifth of the screen width on the left and right, a third of the height on
        // top and half at the bottom. On a 1080x1920 screen that is 216, 216, 640 and 960 px,
        // which leaves a 320 px high band for the route.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(mBounds, AndroidUtils.getScreenWidth(this) / 5, AndroidUtils.getScreenWidth(this) / 5, AndroidUtils.getScreenHeight(this) / 3,
                AndroidUtils.getScreenHeight(this) / 2));
        PolylineOptions options = new PolylineOptions();
        options.addAll(linePoints);

        options.zIndex(0);
        options.color(getResources().getColor(R.color.blue_46C083));
        // Width is 5 dp converted to pixels through the application instance.
        options.width(AndroidUtils.dp2px(App.Instance(), 5));
        mRoutePolyLine = mAMap.addPolyline(options);
    }

    /**
     * Uses the same label layout as addOtherTextMarker but without the grey tint, and stores the
     * result in mTextMarker.
     */
    protected void addTextMarker(AMap map, CarpoolPoint item) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(item.location.lat, item.location.lng));
        View textView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        TextView topTextView = textView.findViewById(R.id.tv_bottom);
        topTextView.setText(item.stationName);
        Paint paint = topTextView.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        TextView bottomTextView = textView.findViewById(R.id.tv_desc);
        bottomTextView.setText(item.stationName);
        options.icon(BitmapDescriptorFactory.fromView(textView));
        options.setFlat(true);
        options.anchor(0f, 0.5f);
        options.zIndex(90);
        mTextMarker = map.addMarker(options);
        mTextMarker.setObject(item);
        mTextMarker.setClickable(false);
    }

    /**
     * Also nulls the field, so a later call does nothing and addPolylineRoute sees no line.
     */
    protected void removeRoutePolyline() {
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
            mRoutePolyLine = null;
        }
    }

    @Override
    public void showLinePlanFailed(String msg) {
        // Closes the screen after the toast, because the line plan did not load.
        dismissProcessDialog();
        toastMsg(msg);
        finish();
    }

    @Override
    public void showOrders(List<CityCarpoolOrder> orders) {
        // The order strip and its shadow switch together with the toolbar shadow, so only one of
        // the two shadows shows at a time. The adapter is reset in both cases, so an empty result
        // clears the old items.
        if (ValidateUtils.isNotEmptyList(orders)) {
            mLayoutOrder.setVisibility(View.VISIBLE);
            mShadowView.setVisibility(View.VISIBLE);
            mToolbarShadowView.setVisibility(View.GONE);
        } else {
            mLayoutOrder.setVisibility(View.GONE);
            mShadowView.setVisibility(View.GONE);
            mToolbarShadowView.setVisibility(View.VISIBLE);
        }
        mAdapter.resetData(orders);

    }

    @Override
    public void showError(String errorMsg) {
        // Unlike showLinePlanFailed, this keeps the screen open.
        dismissProcessDialog();
        toastMsg(errorMsg);
    }

    @Override
    public void showGrabSuccess() {
        toastMsg("已通知该司机，待司机确认");
        dismissProcessDialog();
        // Marking the intent's order lets executeFinish return RESULT_OK. The button takes the
        // same disabled state as an order that was already invited.
        mOrder.hasInvite = true;
        mTakeOrderView.setEnabled(false);
        mTakeOrderView.setText("已邀请接单，待司机确认");
    }

    @OnClick({R.id.btn_take_order, R.id.btn_cur_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_order: {
                // showGrabSuccess dismisses this dialog when the invite goes through.
                showProcessDialog();
                mPresenter.inviteDriverOrder(mCondition);
                break;
            }
            case R.id.btn_cur_location: {
                // Zooms to level 16 around the last accepted fix.
                if (mLatLng != null)
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 16));
                break;
            }
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Keeps only fixes with positive latitude and longitude; a fix at 0,0 or with any negative
        // coordinate is ignored.
        if (location.getLatitude() > 0 && location.getLongitude() > 0) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }
}
