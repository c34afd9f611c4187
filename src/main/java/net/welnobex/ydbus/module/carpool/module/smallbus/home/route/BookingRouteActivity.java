/*
 * Shows one small-bus ticket on a map and keeps the view in step with the ticket's ride status.
 * The ticket id comes from the launch intent, and onResume starts ticket polling through the
 * presenter. Each result passes through showTicketSuccess into setTicketData, which branches on
 * rideStatus into the boarding-wait, arrival-countdown, in-trip or finished drawing paths.
 * Bus-location results drive the boarding marker's countdown text. In-trip route batches from
 * doProcessRoute are cut into steps of 10 m or less, and a main-looper handler consumes those
 * steps one tick at a time, shrinking the drawn polyline while the car marker moves. mTicket, mBus
 * and mCondition are shared by all of these paths; mCondition is also the request object handed to
 * the presenter and the ticket view.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.buried.BuriedSmallBusAppoint;
import net.welnobex.ydbus.buried.BuriedTrip;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.AppRouteLocationActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.ArrivalRemind;
import net.welnobex.ydbus.module.carpool.bean.localbean.LineRoute;
import net.welnobex.ydbus.module.carpool.bean.localbean.PushNotification;
import net.welnobex.ydbus.module.carpool.bean.localbean.RouteNode;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.BuyTipInfoBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.FeeDetail;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.smallbus.custom.SmallBusServiceDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.BookingTicketView;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.BookingTicketActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.RefundResultActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.RematchingFailureActivity;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.utils.BroadcastUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter-driven screen that also receives route-search callbacks. The contract callbacks
 * (show*, query*Success/Error, doProcessRoute) arrive after presenter requests, and most of them
 * start by dismissing the progress dialog that the triggering action opened.
 */
public class BookingRouteActivity extends AppRouteLocationActivity<BookingRouteContract.IView, BookingRouteContract.IPresenter>
        implements BookingRouteContract.IView, RouteSearch.OnRouteSearchListener {

    @BindView(R.id.layout_ticket_booking)
    BookingTicketView mBookingTicketView;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.warning_ly)
    View mWarningLy;
    @BindView(R.id.home_warning_msg)
    TextView mWarningTv;
    @BindView(R.id.warning_icon)
    ImageView mWarningImg;

    /**
     * Converted from dp to pixels once, when the activity is constructed, using the application
     * context. Used as the left, top and right padding of the boarding-station info-window text.
     */
    public final int PADDING_15 = AndroidUtils.dp2px(App.Instance(), 15);
    public final int PADDING_12 = AndroidUtils.dp2px(App.Instance(), 12);

    /**
     * Single request holder shared with the presenter and the ticket view. It carries ticketId,
     * city, the user's latLng, the current ticket, countdown settings and appraisal input, so its
     * fields must be filled before the matching presenter call is made.
     */
    public SmallBusRouteCondition mCondition = new SmallBusRouteCondition();
    /**
     * Reset to true in onResume, so each resume reports the page-start event again and, for status
     * 2, re-centres the camera on the drop-off station.
     */
    private boolean isFirstLoad = true;//第一次进入页面只启动一次
    /**
     * One-shot flag for setWaitView: its camera fit runs only once, and only after the first
     * location fix has cleared isFirstOnLocationChanged.
     */
    private boolean mIsLatlngBounds = true;
    /**
     * One-shot flag for setRouteView's camera fit onto the drop-off station and the bus.
     */
    private boolean mIsOperationBound = true;
    /**
     * Stays true until onMyLocationChange receives positive coordinates. Both camera-fit methods
     * wait on it so they do not fit bounds without a user position.
     */
    private boolean isFirstOnLocationChanged = true;//第一次定位
    private boolean isFromPersonelCenter = false;//true：从个人中心进入
    /**
     * Set once the ticket reaches a terminal status or the rematching screen opens. After that,
     * showBusLocation stops drawing, and back navigation goes through executeFinish instead of a
     * plain finish.
     */
    private boolean isFinish=false;
    /**
     * Lets waitBus rebuild the boarding marker only on its first call with a known boarding
     * station.
     */
    private boolean mIsFirstWaitingAboard = true;
    /**
     * Lets busArrived set up the arrival countdown only once per activity instance.
     */
    private boolean mIsFirstArrived = true;
    private Ticket mTicket;
    private Bus mBus;
    private LatLng mCurLatLng;
    private Marker mStartTextMarker;
    private Marker mEndTextMarker;
    private List<ServiceArea> mAreaList = new ArrayList<>();
    /**
     * When true, showBusLocation skips updating the boarding and drop-off time descriptions.
     */
    private boolean isArrivalRemind = false;//到站提醒

    /**
     * Texture for the in-trip polyline that setDrawaPolyline draws. It is recycled and nulled in
     * onDestroy, after clearPolylines has run.
     */
    private BitmapDescriptor bitmapGreen = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow_green);

    /**
     * Number of animation points still to consume. inComparDiffData sets it from movePoints' size,
     * removePoint decrements it, and rungDrawaPoint only advances while it is above zero.
     */
    private int movePosition;

    /**
     * Heading taken from the latest bus result and passed to every marker-move call.
     */
    private float mBusCurrentAngle;
    /**
     * Point the animation treats as the bus's current position. doProcessRoute sets it to the
     * first point of each accepted batch, and inComparDiffData and rungDrawaPoint compare against
     * it by exact coordinate equality.
     */
    private LatLng mBusCurrentlatLng;

    //取消详情
    private CancelDetail mCancelDetail;
    /**
     * Stored from onBuyTipInfoSuccess. Its refundFeeRate is required before showCancelQuerySuccess
     * can open the cancel dialog.
     */
    private BuyTipInfoBean mBuyTipInfo;
    /**
     * Launch extra; a value of 1 opens the appraisal prompt on an unrated ticket. addAppraise sets
     * it back to 0 so later polls do not prompt again.
     */
    private int mFrom;
    private SmallBusServiceDialog smallBusServiceDialog;

    //已提醒即将到达下车点
    private boolean mIsOffStationRemind;
    /**
     * Bound to the main looper so every polyline redraw runs on the UI thread. Only WHAT_running
     * messages drive the animation; they are removed before each new batch starts and in
     * onDestroy.
     */
    private android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d("handleMessage","------handleMessage 执行");
         if(msg.what==WHAT_running)rungDrawaPoint();
        }
    };


    /**
     * Message id for the polyline animation tick; it only needs to be distinct within mHandler.
     */
    private final static int WHAT_running = 100865;

    /**
     * Polylines this class has added to the map, kept so they can be removed before a redraw or on
     * teardown.
     */
    private List<Polyline> mPolylines = new ArrayList<>();

    /*----------------------------------折线-动态绘制动画-start------------------------------------*/

    private void clearPolylines() {
        LogUtils.w("setDrawaPolyline2", " 移除线路  = " + mPolylines.size());
        if (mPolylines.size() > 0) {//移除线路
            for (Polyline polyline : mPolylines) {
                polyline.remove();
            }
            mPolylines.clear();
        }
    }

    /**
     * 计算总插值后的经纬度总距离
     */
    private void calculateTotalDistan() {
        List<Double> distances = new ArrayList<>();
        double totalDistan = 0;//总距离
        // The number of segments follows movePoints' size, while their endpoints are read from
        // insertList, so both lists need at least that many points.
        for (int i = 1; i < movePoints.size(); i++) {
            LatLng latLng = insertList.get(i - 1);
            LatLng latLng1 = insertList.get(i);
            double distance = NaviUtil.getDistance(latLng.latitude, latLng.longitude,
                    latLng1.latitude, latLng1.longitude);//单个
            totalDistan = totalDistan + distance;
            distances.add(distance);
        }

        // Rebuilt from scratch on each call, so stale durations from the previous batch are not
        // reused.
        timeList.clear();
        if (distances.size() > 0) {
            String s = "";
            //计算单个点需要的时长
            for (double time : distances) {
                int costTime = (int) ((5000 * time) / totalDistan);
                s = s + "," + (costTime);
                timeList.add(costTime);
            }
        }

    }

    /**
     * Points the polyline is drawn through. The head point is removed on each animation tick, so
     * the drawn line shrinks from the bus end.
     */
    List<LatLng> insertList = new ArrayList<>();
    /**
     * Copy of the previous accepted route batch, used as the reference when the next batch
     * arrives.
     */
    List<LatLng> oldList = new ArrayList<>();
    /**
     * Per-segment tick delays in milliseconds, filled by calculateTotalDistan.
     */
    List<Integer> timeList = new ArrayList<>();
    /**
     * Index of the next unused entry in timeList. doProcessRoute resets it to 0 for each new
     * batch.
     */
    int mSelectTime;//当前动画时长在timeList中的下标

    /**
     * 获取最新插值列表与旧的数据列表进行对比，求出差集
     */
    private void inComparDiffData() {
        if (oldList.size() > 0 && mBusCurrentlatLng != null) {
            //对比两个列表找到当前点
            int currentIndex = 0;
            //------1.找到当前车辆的坐标点，用相同的经纬度来确认当前的点
            for (int i = 0; i < oldList.size(); i++) {
                LatLng ll = oldList.get(i);
                // Exact double comparison; a point only matches if the server returned identical
                // coordinates.
                if (mBusCurrentlatLng.latitude == ll.latitude && ll.longitude == mBusCurrentlatLng.longitude) {
                    currentIndex = i;//当前车辆位置
                }
            }
            insertList.clear();
            movePoints.clear();
            if (currentIndex > 0) {
                //记录插值差集点
                for (int i = 0; i < oldList.size(); i++) {
                    LatLng latLng = oldList.get(i);//旧插值点内的元素
                    LatLng ll = new LatLng(latLng.latitude, latLng.longitude);//旧的拷贝
                    insertList.add(ll);

                    // Only points up to the bus's index become move targets; later points are
                    // drawn but not animated in this pass.
                    if (i <= currentIndex) {
                        movePoints.add(ll);//先把旧点当前面的没走完的点加入移动点集合
                        if (i + 1 <= currentIndex && i + 1 < oldList.size()) {
                            LatLng old1 = oldList.get(i + 1);//加入经过插值后的两个点之间的插值点（方便对比）
                            insertPoint(latLng, old1);
                        }
                    }

                }
            }
        }
        // Becomes 0 whenever no earlier match was found, which makes rungDrawaPoint draw once and
        // stop.
        movePosition = movePoints.size();
    }


    /**
     * 两点之间递归插入中点，直到相邻两点距离不大于10米
     *
     * @param latlng1
     * @param latlng2
     */
    private void insertPoint(LatLng latlng1, LatLng latlng2) {
        //两点距离差大于10米则进行插值
        double distance = NaviUtil.getDistance(latlng1.latitude, latlng1.longitude, latlng2.latitude, latlng2.longitude);
        if (distance > 10) {
            // Midpoint is the plain average of the latitudes and longitudes, which is close enough
            // at these short distances.
            double lat = (latlng1.latitude + latlng2.latitude) / 2;
            double lng = (latlng1.longitude + latlng2.longitude) / 2;
            double v = NaviUtil.getDistance(latlng1.latitude, latlng1.longitude, lat, lng);
            LogUtils.e("insertPoint", "latlng1 = " + latlng1.toString() + "      latlng2 = " + latlng2.toString()
                    + "  两点距离 = " + distance + "  插入后距离 ： " + v);
            LatLng inserLatLng = new LatLng(lat, lng);
            // Left half first, then the midpoint, then the right half, so the appended points stay
            // in travel order.
            insertPoint(latlng1, inserLatLng);
            insertList.add(inserLatLng);
            movePoints.add(inserLatLng);
            insertPoint(inserLatLng, latlng2);
        }
    }


    private boolean isFirstAddStationMark = true;
    /**
     * Passed unchanged into the fee-detail URL; nothing in this class changes either count.
     */
    private int adultNum = 0;
    private int childrenNum = 1;

    /**
     * Anchor 0.5/0.35 puts the dot slightly above centre on the coordinate; zIndex 9 keeps it
     * below the zIndex-100 station labels.
     */
    private void addBlackPointMarker(AMap aMap, LatLng latLng) {
        MarkerOptions markerOption = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_black_point);
        markerOption.icon(bitmapDescriptor).position(latLng);
        markerOption.zIndex(9);
        markerOption.anchor(0.5f, 0.35f);
        aMap.addMarker(markerOption);
    }


    @Override
    public void addStartStationMarker(int type, int time) {
        // Moves the camera to the boarding station at zoom 14 only once per activity.
        if (isFirstAddStationMark && mTicket != null && mTicket.onStation != null) {
            isFirstAddStationMark = false;
            LatLng start = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 14));
        }
        int min = TimeUtil.getMinutes(time);
        // Adds one to the minutes from TimeUtil.getMinutes and clamps negative results to 0.
        min = min + 1;
        if (min <= 0) min = 0;
        if (mOperationMarker == null) {
            View infoWindow = LayoutInflater.from(this).inflate(R.layout.booking_layout_start_station_infowindow, null, false);
            TextView timeDesc = (TextView) infoWindow.findViewById(R.id.tv_desc);

            if (type == 2 && mTicket.orderAppointment == 2) {
                String desc = "请在" + min + "分钟内到达上车点";
                SpannableString spannableString = new SpannableString(desc);
                ForegroundColorSpan span = new ForegroundColorSpan(0xffff5c32);
                // Colouring starts at index 2, just after the two-character prefix "请在".
                spannableString.setSpan(span, 2, String.valueOf(min).length() + 2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeDesc.setText(spannableString);
                timeDesc.setPadding(PADDING_15, PADDING_12, PADDING_15, 0);
            }

            if (type == 3) {
                if (mBus == null || mBus.arrivalTime == 0) {
                    timeDesc.setVisibility(View.INVISIBLE);
                } else {
                    timeDesc.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString("请 立即 到达上车点");
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32));
                    // Characters 2 and 3 ("立即") are coloured and set to 14 dp, because
                    // AbsoluteSizeSpan's second argument true means dip units.
                    spannableString.setSpan(span, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeDesc.setText(spannableString);
                    timeDesc.setPadding(PADDING_15, PADDING_12, PADDING_15, 0);
                }
            }

            if (type == 7) {
                timeDesc.setText("车辆已到达");
            }

            // Without a boarding station no marker is added, so mOperationMarker stays null and
            // the next call tries to create it again.
            if (mTicket != null && mTicket.onStation != null) {
                LatLng latLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);

                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.icon(BitmapDescriptorFactory.fromView(infoWindow));
                options.setFlat(true);
                options.draggable(false);
                options.zIndex(100);
                mOperationMarker = mAMap.addMarker(options);
            }
        } else {
            // Update path: the marker is moved back to the boarding station and a fresh layout is
            // inflated for the new icon.
            LatLng latLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
            mOperationMarker.setPosition(latLng);
            View infoWindow = LayoutInflater.from(this).inflate(R.layout.booking_layout_start_station_infowindow, null, false);
            TextView timeDesc = (TextView) infoWindow.findViewById(R.id.tv_desc);

            // A non-positive time shows the blank layout and stops the presenter countdown; this
            // runs before any text is set.
            if (time <= 0) {
                mOperationMarker.setIcon(BitmapDescriptorFactory.fromView(infoWindow));
                mPresenter.disposableCountDown();
                return;
            }

            // With no bus result yet, or a bus arrivalTime of 0, the description is hidden instead
            // of showing a time.
            if (mBus == null || mBus.arrivalTime == 0) {
                timeDesc.setVisibility(View.INVISIBLE);
            } else {
                timeDesc.setVisibility(View.VISIBLE);
                if (min == 0) {
                    timeDesc.setText("车辆已到达上车点");
                } else {
                    String desc = min + "分钟";
                    String desc2 = "请在" + desc + "内到达上车点";
                    SpannableString spannableString = new SpannableString(desc2);
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32));
                    // desc is the number plus "分钟". For example, "5分钟" gives an end of 3 + 2 = 5.
                    spannableString.setSpan(span, 2, desc.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeDesc.setText(spannableString);
                }
            }
            // Type 6 replaces the minute text with the arrived text while time is still positive.
            if (type == 6) {
                if (time <= 0) {
                    timeDesc.setText("车辆已到达");
                    mOperationMarker.setIcon(BitmapDescriptorFactory.fromView(infoWindow));
                    mPresenter.disposableCountDown();
                    return;
                } else {
                    setMarkerText(timeDesc, time);
                }
            }
            mOperationMarker.setIcon(BitmapDescriptorFactory.fromView(infoWindow));
        }
        // The ticket view's arrival description is updated for types 6 and 7 on both the create
        // and the update path.
        if (type == 6) {
            mBookingTicketView.setArrivalOnDesc(time);
        }

        if (type == 7) {
            mBookingTicketView.setArrivalOnDesc(0);
        }

    }

    private boolean isFirstSetWarring = true;

    /**
     * Allows pan and zoom gestures but disables rotate, tilt and zoom buttons, and makes pinch
     * zoom centre on the map centre.
     */
    private void setMapEnable() {
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    /**
     * Runs once after the first location fix, and only when the user position, the ticket and a
     * bus with positive coordinates are all known. It fits the camera around the drop-off station
     * and the bus, then labels the drop-off station, using the bus position as the reference for
     * which side the label goes on. On a 1080x1920 screen the padding is 216 px on the left and
     * right, 320 px on top and 1066 px at the bottom, which leaves the lower part of the screen
     * for the ticket card.
     */
    private void setRouteView() {

        if (mCurLatLng != null && mTicket != null && mBus != null && mBus.lat > 0 && mBus.lng > 0) {

            if (!isFirstOnLocationChanged && mIsOperationBound) {
                // Returning here leaves mIsOperationBound set, so the fit is tried again on a
                // later call once the drop-off station is known.
                if (mTicket.offStation == null) return;

                mIsOperationBound = false;

                LatLngBounds.Builder mBuilder = LatLngBounds.builder();
                mBuilder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
                mBuilder.include(new LatLng(mBus.lat, mBus.lng));
                if (mAMap != null)
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(mBuilder.build(), AndroidUtils.getScreenWidth(this) / 5, AndroidUtils.getScreenWidth(this) / 5, AndroidUtils.getScreenHeight(this) / 6, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));
                Station station = new Station();
                station.lat = mBus.lat;
                station.lng = mBus.lng;
                addEndTextMarker(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng), station, mTicket.offStation);

            }

        }
    }

    /**
     * Same one-shot camera fit as setRouteView, but around the boarding station and the user, with
     * a taller top padding (screen height / 4.5).
     */
    private void setWaitView() {
        if (!isFirstOnLocationChanged && mIsLatlngBounds) {
            if (mCurLatLng == null || mTicket == null || mTicket.onStation == null)
                return;
            mIsLatlngBounds = false;
            LatLngBounds.Builder mBuilder = LatLngBounds.builder();
            mBuilder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            mBuilder.include(mCurLatLng);
            if (mAMap != null)
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(mBuilder.build(), AndroidUtils.getScreenWidth(this) / 5, AndroidUtils.getScreenWidth(this) / 5, (int) (AndroidUtils.getScreenHeight(this) / 4.5), (int) (AndroidUtils.getScreenHeight(this) / 1.8)));

        }
    }

    /**
     * Both appointment branches set the same text; time does not affect it.
     */
    private void setMarkerText(TextView textView, int time) {
        if (mTicket.orderAppointment == 2) {
            textView.setText("车辆已到达");
        } else {
            textView.setText("车辆已到达");
        }
    }


    /**
     * Boarding-wait path for statuses 20 and 22. On the first call with a known boarding station,
     * the old marker is removed and destroyed so addStartStationMarker takes its create branch
     * with type 3. Every call then tries the camera fit and asks the presenter for the bus
     * location.
     */
    private void waitBus() {
        setMapEnable();
        LogUtils.d("waitBus", "rideStatus = " + mTicket.rideStatus + " " + mTicket.orderAppointment);
        if (mTicket.onStation != null && mIsFirstWaitingAboard) {

            mIsFirstWaitingAboard = false;

            if (mOperationMarker != null) {
                mOperationMarker.remove();
                mOperationMarker.destroy();
                mOperationMarker = null;
            }

            addStartStationMarker(3, 0);
        }

        setWaitView();
        mPresenter.queryBusLocation(mCondition);

    }

    /**
     * Arrival path for status 8. It refreshes the ticket view and, once per activity, replaces the
     * boarding marker with either a final "arrived" marker (type 7) or a presenter countdown of
     * type 6. The countdown is capped at 60 seconds.
     */
    private void busArrived() {
        mBookingTicketView.setTicket(mTicket);

        setMapEnable();

        if (mTicket.onStation != null && mIsFirstArrived) {
            mIsFirstArrived = false;
            if (mOperationMarker != null) {
                mOperationMarker.remove();
                mOperationMarker.destroy();
                mOperationMarker = null;
            }
            // arrivalType 2 counts down to the scheduled driver arrival time; other types count
            // down a parking window that starts at busArriveTime.
            if (mTicket.arrivalType == 2) {
                //计划到站时间-当前时间-10s
                long time = mTicket.getDriverOperArriveStartTime() - System.currentTimeMillis() - 10000;

                if (time <= 0) {
                    addStartStationMarker(7, 0);
                } else {
                    mCondition.countType = 6;
                    // Converts to seconds and subtracts 10. A scheduled time 90,010 ms ahead gives
                    // (90,010 − 10) / 1000 − 10 = 80, which the next line caps to 60.
                    mCondition.countDownTime = (int) (((mTicket.getDriverOperArriveStartTime() - System.currentTimeMillis() - 10) / 1000) - 10);

                    mCondition.countDownTime = Math.min(mCondition.countDownTime, 60);
                    mPresenter.countDown(mCondition);
                }
            } else {
                // Seconds since the bus arrived, with busArriveTime in epoch milliseconds. With
                // parkingTime 120 and 30 s parked, the countdown is 90, which is capped to 60.
                int parkTime = (int) ((System.currentTimeMillis() - mTicket.busArriveTime) / 1000);
                int stopArrivalTime = mTicket.parkingTime;
                if (parkTime > stopArrivalTime) {
                    addStartStationMarker(7, 0);
                } else {
                    // Within the first 5 s the whole parking time is counted down, not the
                    // remaining part.
                    if (parkTime < 5) {
                        mCondition.countType = 6;
                        mCondition.countDownTime = stopArrivalTime;

                        mCondition.countDownTime = Math.min(mCondition.countDownTime, 60);
                        mPresenter.countDown(mCondition);
                    } else if (parkTime < stopArrivalTime) {
                        mCondition.countType = 6;
                        mCondition.countDownTime = stopArrivalTime - parkTime;

                        mCondition.countDownTime = Math.min(mCondition.countDownTime, 60);
                        mPresenter.countDown(mCondition);
                    } else {
                        addStartStationMarker(7, 0);
                    }
                }
            }
        }


        setWaitView();
        mPresenter.queryBusLocation(mCondition);
    }

    /**
     * In-trip path for status 2. It stops any boarding countdown, removes the boarding markers and
     * appends the drop-off station to the ticket's own tracingStationDetail list. It then triggers
     * the one-shot drop-off camera fit and requests the bus location. Way markers are a no-op in
     * this class (see the addWayMarkers override).
     */
    private void busTrip() {
        mPresenter.disposableCountDown();
        setMapEnable();
        clearOperationStartMarker();
        clearStartMarker();
        List<Station> list = mTicket.tracingStationDetail;
        if (list != null && list.size() > 0) {
            addWayMarkers(mAMap, list);
        } else {
            addWayMarkers(mAMap, new ArrayList<Station>());
        }

        Station station = mTicket.offStation;
        if (station != null) {
            if (list != null) {
                // Adds to the list held by mTicket, so the drop-off station becomes part of that
                // ticket object's station list.
                list.add(station);
            }
        } else {
            toastMsg("找不到下车点信息");
        }
        addWayPolyline(mAMap, null);
        setRouteView();
        mPresenter.queryBusLocation(mCondition);
    }

    @Override
    protected int getContentView() {
        return R.layout.booking_route_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // A failure to register the push receiver is ignored, so the screen still opens
            // without push updates.
            BroadcastUtils.RegisterReceiverJPush(BookingRouteActivity.this);
        } catch (Exception e) {

        }
        isFromPersonelCenter = getIntent().getBooleanExtra("type", false);
        mCondition.ticketId = getIntent().getLongExtra("ticket_id", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        // Falls back to a new OperationCity when nothing is stored under the key.
        OperationCity city = DBUtils.read("key_city", new OperationCity());
        mCondition.city = city;
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);

        // A missing extra reads as 0, which is treated as no ticket: the activity shows a toast
        // and closes.
        if (mCondition.ticketId <= 0) {
            toastMsg("获取车票信息失败");
            finish();
            return;
        }

        mPresenter.queryServiceArea(mCondition);
        mBookingTicketView.init(this, mPresenter, mCondition);
        requestLocationWithCheck();
        // Caps zoom at 17, which also bounds the automatic camera fits.
        mAMap.setMaxZoomLevel(17.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true); // 状态栏字体以及图标为暗色调
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only redraws the stored service areas; it does not remove markers or polylines.
     */
    private void clear() {
        drawServiceArea(mAreaList);

    }

    /**
     * Replaces the drop-off label marker. When the drop-off longitude is greater than or equal to
     * the reference station's, the text is right-aligned and the label's right edge is anchored on
     * the point, so it extends west; otherwise it is left-aligned and extends east.
     */
    protected void addEndTextMarker(LatLng latLng, Station start, Station end) {
        if (mEndTextMarker != null)
            mEndTextMarker.remove();

        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        View layout = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        {
            TextView tvBottom = layout.findViewById(R.id.tv_bottom);
            TextView tvDesc = layout.findViewById(R.id.tv_desc);

            // tvBottom draws the name as a bold 5 px stroke, and tvDesc draws the same name filled
            // in black, producing outlined text.
            Paint tp = tvBottom.getPaint();
            tp.setFakeBoldText(true);
            tp.setStrokeWidth(5);
            tp.setStyle(Paint.Style.STROKE);

            if (start.lng <= end.lng) {
                tvBottom.setGravity(Gravity.RIGHT);
                tvDesc.setGravity(Gravity.RIGHT);
            } else {
                tvBottom.setGravity(Gravity.LEFT);
                tvDesc.setGravity(Gravity.LEFT);
            }

            tvBottom.setText(end.stationName);
            tvDesc.setTextColor(getResources().getColor(R.color.text_primary_black));
            tvDesc.setText(end.stationName);
        }
        options.icon(BitmapDescriptorFactory.fromView(layout));
        options.setFlat(true);
        if (start.lng <= end.lng)
            options.anchor(1, 0.3f);
        else
            options.anchor(0, 0.3f);

        options.zIndex(100);
        mEndTextMarker = mAMap.addMarker(options);


    }

    /**
     * Mirror of addEndTextMarker for the boarding label: it is anchored by its right edge when the
     * boarding station lies at or east of the drop-off station, and by its left edge otherwise.
     */
    protected void addStartTextMarker(LatLng latLng, Station start, Station end) {
        if (mStartTextMarker != null)
            mStartTextMarker.remove();
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        View layout = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        {
            TextView tvBottom = layout.findViewById(R.id.tv_bottom);
            Paint tp = tvBottom.getPaint();
            tp.setFakeBoldText(true);
            tp.setStrokeWidth(5);
            tp.setStyle(Paint.Style.STROKE);
            tvBottom.setText(start.stationName);
            TextView tvDesc = layout.findViewById(R.id.tv_desc);
            tvDesc.setText(start.stationName);
            tvDesc.setTextColor(getResources().getColor(R.color.text_primary_black));
        }
        options.icon(BitmapDescriptorFactory.fromView(layout));
        options.setFlat(true);
        if (start.lng >= end.lng)
            options.anchor(1, 0.3f);
        else
            options.anchor(0, 0.3f);

        options.zIndex(100);
        mStartTextMarker = mAMap.addMarker(options);
    }


    /**
     * Polls the ticket only for a logged-in user; otherwise nothing is requested and the screen
     * keeps its last state.
     */
    private void doQueryTicketById() {
        if (Actions.isLogin()) {
            mPresenter.queryTicketByIdPoll(mCondition.ticketId);
        }
    }

    private void processRouteUpdate() {
        doQueryTicketById();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        final int type = event.getType();
        Log.e("BookingRoute", "onNotify:" + event.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == EventType.TYPE_ROUTE_CHANGED) {
                    processRouteUpdate();
                } else if (type == EventType.TYPE_BUA_ARRIVAL) {
                    // The extra must be an ArrivalRemind for this event type, or the cast throws.
                    ArrivalRemind arrivalRemind = (ArrivalRemind) event.getExtra();
                    doArrivalRemind(arrivalRemind);
                } else if (type == EventType.TYPE_CANCEL_BUAGAIN_FINISH) {
                    finish();
                } else if (type == EventType.TYPE_HAD_CANCEL_BUS) {
                    if (mPolylines.size() > 0) {
                        clearPolylines();
                    }
                    doQueryTicketById();
                }
            }
        });
    }


    @Override
    public void showFailed() {
        dismissProcessDialog();
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();

        if (!TextUtils.isEmpty(error)) {
            toastMsg(error);
        }
    }

    private void showDialog(ApiResult apiResult) {

        CenterDialog.create(this,
                false, "提示",
                apiResult.meta.desc, null, null, "返回首页", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
                        finish();
                    }
                }).show();
    }

    @Override
    public void showTicketFailure(String error) {
        dismissProcessDialog();

        if (!TextUtils.isEmpty(error)) {
            toastMsg(error);
        }
    }

    @Override
    public void showTicketError(String error) {
        dismissProcessDialog();
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.queryTicketByIdPoll(mCondition.ticketId);
                }
            }
        });
    }

    @Override
    public void showTicketSuccess(Ticket ticket) {
        dismissProcessDialog();
        mTicket = ticket;
        if (ticket == null) {
            toastMsg("车票信息未找到");
            return;
        }

        // For orderType 0 with appointment 2, labels the drop-off station and, when either station
        // differs from the one originally booked, marks the original stations. Both onStation and
        // offStation must be present here.
        if (ticket.orderType == 0 && ticket.orderAppointment == 2) {

            if (ticket.onStation.stationId != ticket.originOnStationId || ticket.offStation.stationId != ticket.originOffStationId) {
                addOriginStartStationMarker();
            }


            addEndTextStationMarker();

        }

        LogUtils.d("showTicketSuccess", "mTicket.rideStatus = " + mTicket.rideStatus);
        if (mTicket != null) {
            // Location UI is shown while waiting to board (20 or 22) and hidden for 8 and 2.
            // Status 8 also clears any trip polyline.
            if (mTicket.rideStatus == 20 || mTicket.rideStatus == 22) {//待上车
                showOrhideLocation(true);
            } else if (mTicket.rideStatus == 8 || mTicket.rideStatus == 2) {
                showOrhideLocation(false);
                if (mTicket.rideStatus == 8) {
                    clearPolylines();
                }
            }
            // The route polyline is only requested for 2, 20 and 22; its result comes back through
            // doProcessRoute.
            if (mTicket.rideStatus == 2 || mTicket.rideStatus == 20 || mTicket.rideStatus == 22)//滑动中&&待上车
            {
                mPresenter.queryTicketPolyLine(mCondition);
            } else if (mTicket.rideStatus == 3 || mTicket.rideStatus == 9)
            {
                if (mPolylines.size() > 0) {//移除线路
                    clearPolylines();
                }
            }
        }
        // Fetches buy-tip info, including the refund fee rate, on every poll, so it is ready
        // before a cancel query returns.
        mPresenter.queryBuyTipInfoByAreaId(mTicket.areaNo);

        setTicketData(ticket);
        // Shows the appraisal prompt only for an unrated ticket opened with from == 1.
        if (mTicket.hasAppraise == 0 && mFrom == 1) {//未评价才弹评价弹窗
            addAppraise();
        }

        // Runs at most once per activity instance, and only for orderType below 2 after
        // setTicketData has made the ticket view visible.
        if (mTicket.orderType < 2 && mBookingTicketView.getVisibility() == View.VISIBLE && isFirstSetWarring) {
            isFirstSetWarring = false;
            mWarningLy.setVisibility(View.GONE);
            mWarningTv.getPaint().setFakeBoldText(true);
            // The warning icon's drawable must be an AnimationDrawable, or this cast fails.
            AnimationDrawable animationDrawable = (AnimationDrawable) mWarningImg.getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    public void showConfirmFailure(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(BookingRouteActivity.this, error);
    }


    @Override
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(BookingRouteActivity.this, "补票成功");
        // A successful supplementary payment re-polls the ticket so the new status is drawn.
        mPresenter.queryTicketByIdPoll(mCondition.ticketId);
    }

    @Override
    public void showOpenTicketFailure(String error) {

        dismissProcessDialog();

        if (!TextUtils.isEmpty(error)) {
            toastMsg(error);
        }

    }


    @Override
    public void showOpenTicketSuccess(Ticket ticket) {
        // Redraws with the opened ticket before launching the ticket screen; setTicketData still
        // reads mTicket for most of its state.
        setTicketData(ticket);
        BookingTicketActivity.launch(this, ticket);
    }

    /**
     * Draws the map state for a ticket. mTicket, as set by showTicketSuccess, drives the status
     * branches, while the ticket argument feeds the pass-station markers and the ticket view, so
     * callers need mTicket set first. Status 1 stops after the common setup. Statuses 20 and 22, 8
     * and 2 go to their own paths. Every other status draws the fixed boarding and drop-off
     * markers, turns off location and the car marker, and fits the camera.
     */
    private void setTicketData(Ticket ticket) {

        mCondition.ticket = mTicket;

        // The station type labels are written onto the shared ticket object for the ticket view to
        // display.
        if (mTicket.onStation != null)
            mTicket.onStation.type = "上车点";
        if (mTicket.offStation != null)
            mTicket.offStation.type = "下车点";

        addPassStationMarker(mAMap, ticket.trackList);

        mBookingTicketView.setVisibility(View.VISIBLE);
        mBookingTicketView.setTicket(ticket);


        if (isFirstLoad) {
            isFirstLoad = false;
            BuriedTrip.upLoadStartPage(BookingRouteActivity.this, 2);

            // On first load of a status-2 ticket, the camera starts on the drop-off station at
            // zoom 14.
            if (mTicket.rideStatus == 2 && mTicket.offStation != null) {
                LatLng latLng = new LatLng(mTicket.offStation.lat, mTicket.offStation.lng);
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            }

        }

        if (mTicket.rideStatus == 1) {
            return;
        } else if (mTicket.rideStatus == 20 || mTicket.rideStatus == 22) {//待上车
            waitBus();
        } else if (mTicket.rideStatus == 8) {
            busArrived();
        } else if (mTicket.rideStatus == 2) {
            busTrip();
        } else {

            clearOperationStartMarker();

            if (mTicket.onStation != null && mTicket.offStation != null) {
                addStartMarker(mAMap, mTicket.onStation);
                clearEndMarker();
                addEndMarker(mAMap, mTicket.offStation, false);

                addStartTextMarker(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng), mTicket.onStation, mTicket.offStation);
                addEndTextMarker(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng), mTicket.onStation, mTicket.offStation);
            }

            // Turns off the my-location layer and destroys the car marker, so only the fixed
            // stations remain.
            mAMap.setMyLocationEnabled(false);
            if (mCarMarker != null) {
                mCarMarker.destroy();
                mCarMarker = null;
            }
            addPolylineBusLocationToOff(mAMap, null, null);

            if (mTicket.onStation != null && mTicket.offStation != null) {
                LatLngBounds.Builder mBuilder = LatLngBounds.builder();
                mBuilder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                // The user position is included only if a fix exists; otherwise the bounds cover
                // just the two stations.
                if (mCurLatLng != null) mBuilder.include(mCurLatLng);
                mBuilder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(mBuilder.build(), AndroidUtils.getScreenWidth(this) / 6, AndroidUtils.getScreenWidth(this) / 6, AndroidUtils.getScreenHeight(this) / 6, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));
            }

            // These statuses end the live view: polling and the countdown stop, polylines are
            // cleared, and isFinish makes later bus results and back presses take the finish path.
            if (ticket.rideStatus == 7 || ticket.rideStatus == 9 || ticket.rideStatus == 3 || ticket.rideStatus == 100 || ticket.rideStatus == 101 || ticket.rideStatus == 6) {
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RESET_MAP));
                isFinish=true;
                mPresenter.disposableCountDown();
                mPresenter.disposableQueryTicketByIdPoll();
                clearCurToOnPolyline();
                clearPolylines();
                addWayMarkers(mAMap, new ArrayList<Station>());
                addWayPolyline(mAMap, null);
                // Status 9 opens the rematching screen unless the page was opened from the
                // personal centre.
                if (mTicket.rideStatus == 9 && !isFromPersonelCenter) {
                    goRematchingFailureActivity();
                }
            }

        }
    }


    /**
     * Tells the cancel-order screen to close, then opens the rematching screen and finishes, but
     * only if a ticket is loaded.
     */
    private void goRematchingFailureActivity() {
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_FINISH_CANCEL_ORDER_ACT));
        if (mTicket != null) {
            isFinish=true;
            RematchingFailureActivity.launch(this, mTicket);
            executeFinish();
        }


    }

    @Override
    protected void executeFinish() {
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
        super.executeFinish();
    }

    @Override
    public void showPassengerAppraiseSuccess(PassengerAppraise passengerAppraise) {
        dismissProcessDialog();
        smallBusServiceDialog = new SmallBusServiceDialog();
        smallBusServiceDialog.showSmallbusHasAppraise(this, passengerAppraise);
    }


    @Override
    public void showPassengerComplaintSuccess(PassengerComplaint passengerComplaint) {
        dismissProcessDialog();
        smallBusServiceDialog = new SmallBusServiceDialog();
        smallBusServiceDialog.showPassengerComplaint(this, passengerComplaint, passengerComplaint.complaintLabel, passengerComplaint.detail);

    }

    public void addAppraise() {
        // Opens the appraisal dialog only when no appraisal dialog is showing. mFrom is set to 0
        // first, so later ticket polls do not reopen it. The dialog's callback copies the label,
        // score and detail into mCondition and submits them, and the result arrives in
        // showAddAppraiseSuccess.
        if (smallBusServiceDialog == null || smallBusServiceDialog.dialog == null || !smallBusServiceDialog.dialog.isShowing()) {
            mFrom = 0;
            smallBusServiceDialog = new SmallBusServiceDialog();
            smallBusServiceDialog.setSmallBusServiceDialogCallBack(new SmallBusServiceDialog.SmallBusServiceDialogCallBack() {
                @Override
                public void addPassengerAppraise(String s, int score, String detail) {
                    mCondition.appraiseLabel = s;
                    mCondition.serviceScore = score;
                    mCondition.detail = detail;
                    showProcessDialog();
                    mPresenter.addPassengerAppraise(mCondition);
                }
            });
            smallBusServiceDialog.showSmallbusAppraise(this);
        }
    }

    public void queryAppraise() {
        showProcessDialog();
        mPresenter.queryPassengerAppraise(mCondition);
    }

    public void queryComplaint() {
        showProcessDialog();
        mPresenter.queryPassengerComplaint(mCondition);
    }

    public void addComplaint() {
        DidiFeedbackActivity.launch(this);
    }

    @SuppressLint("CheckResult")
    private void refund() {
        showProcessDialog();
        TicketBody ticketBody = new TicketBody();
        ticketBody.ticketId = mCancelDetail.ticketId;

        SmallBusApi.getOrderApi().refund(ticketBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        dismissProcessDialog();
                        if (apiResult.isSuccess()) {
                            quitToEndTripAct();
                        } else {
                            ToastUtils.showToastCenter(BookingRouteActivity.this, "操作失败");
                            // Code 20012 also shows a blocking dialog whose only button returns to
                            // the small-bus main screen.
                            if (apiResult.meta.code == 20012) {
                                showDialog(apiResult);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtils.showToastCenter(BookingRouteActivity.this, ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    public void quitToEndTripAct() {
        // orderAppointment was copied into the cancel detail from the ticket in
        // showCancelQuerySuccess. Value 3 skips the refund result screen.
        boolean isAppointment = mCancelDetail.orderAppointment == 3;
        // This activity also receives this event in doNotify, where it clears polylines and
        // re-polls the ticket.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_HAD_CANCEL_BUS));
        if (!isAppointment) {
            RefundResultActivity.launch(this, mCancelDetail.ticketId, mTicket.onStation, mTicket.offStation, true);
            mBookingTicketView.hideBookingOpenStationNoticeDialog();
        }
    }


    @Override
    protected void addWayMarkers(AMap aMap, List<Station> stations) {
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) return;
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        isFirstOnLocationChanged = false;
        mCondition.latLng = mCurLatLng;
        App.getInstance().setLatLng(new LatLng(mCurLatLng.latitude, mCurLatLng.longitude));
    }

    @Override
    protected void requestLocation() {
        if (SystemUtil.isLocationEnable(this)) {
            activate();
        } else {
            showOpenGpsDialog();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        isFirstLoad = true;
        doQueryTicketById();
        drawServiceArea(mAreaList);
    }

    @Override
    protected void onPause() {
        // Location updates stop while the screen is paused and start again through the base
        // class's flow.
        super.onPause();
        deactivate();
        mMapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * The extra keys "ticket_id", "type" and "from" must match the reads in initData.
     */
    public static void launch(Context context, long ticketId, boolean isFromPersonelCenter, int from) {
        Intent intent = new Intent(context, BookingRouteActivity.class);
        intent.putExtra("ticket_id", ticketId);
        intent.putExtra("type", isFromPersonelCenter);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }


    @OnClick({R.id.bus_route_return_img, R.id.iv_cur_location, R.id.warning_close_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bus_route_return_img:
                finish();
                break;
            // Re-centres only when a location fix exists; before the first fix the tap does
            // nothing.
            case R.id.iv_cur_location:
                if (mCurLatLng != null)
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(mCurLatLng));
                break;
            case R.id.warning_close_msg:
                mWarningLy.setVisibility(View.GONE);
                break;
            default:
        }
    }


    @Override
    @SuppressLint("SuspiciousIndentation")
    public void doProcessRoute(LineRoute lineRoute) {
        if (lineRoute != null && ValidateUtils.isEmptyList(lineRoute.tmcsResList) == false) {

           LogUtils.d("linePath","status = "+mTicket.rideStatus);
            if (mTicket.rideStatus == 2) {//行程中
                List<LatLng> latLngsAllOld = new ArrayList<>();
                //筛选插值抽稀后的线路
                for (RouteNode node : lineRoute.tmcsResList) {
                    latLngsAllOld.addAll(node.getPolyline());
                }

                // An empty batch stops the car marker and removes the line, so no stale path stays
                // on the map.
                if (latLngsAllOld.size() == 0) {//后台发过来的插值点是空的
                    if (mCarMarker != null) {
                        mCarMarker.stopMove();
                    }
                    clearPolylines();
                    return;
                }
                //移除第一个点
                latLngsAllOld.remove(0);
                if (latLngsAllOld.size() == 0) {
                    return;
                }

                boolean isEqls = false;
                if (mBusCurrentlatLng != null && latLngsAllOld.size() > 0) {
                    LatLng linePathL = latLngsAllOld.get(0);
                    if (mBusCurrentlatLng.latitude == linePathL.latitude
                            && mBusCurrentlatLng.longitude == linePathL.longitude) {//两个集合第一个相同元素
                        isEqls = true;
                    } else {
                        isEqls = false;
                    }
                }


                if (isEqls) {
                    LogUtils.d("linePathinserts", mBusCurrentlatLng.toString() + "  一样--- " + latLngsAllOld.toString());
                    return;
                }
                // Must run before oldList is replaced, because it reads the previous batch.
                inComparDiffData();//对比数据间的差异找到动画路径点
                calculateTotalDistan();//计算总插值后的经纬度总距离


                oldList.clear();
                // When there was no previous path to animate, insertList takes the new batch
                // directly, so the whole new line is drawn at once.
                boolean isFirst = insertList.size() == 0;
                for (LatLng l : latLngsAllOld) {
                    LatLng ll = new LatLng(l.latitude, l.longitude);
                    oldList.add(ll);
                    if (isFirst)
                        insertList.add(ll);
                }

                mBusCurrentlatLng = latLngsAllOld.get(0);
                //折线绘制动态
                LogUtils.w("rungDrawaPoint", "    ------开始绘制");
                // Removes any pending tick from the previous batch so only one animation loop
                // runs.
                mHandler.removeMessages(WHAT_running);
                mSelectTime = 0;
                rungDrawaPoint();

                dealSmoothMove();
            } else {//非行程中
                clearPolylines();

            }
        }
    }

    protected void dealSmoothMove() {
        // Stops any running move, then moves along movePoints if there are any; otherwise the
        // marker moves straight to the bus point with the current heading.
        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }
        if (movePoints.size() >= 1) {
            startMoveto(movePoints, mBusCurrentlatLng, mBusCurrentAngle, false);
        } else {
            BusSmoothMoveTo(mBusCurrentlatLng, mBusCurrentAngle, false);
        }
    }

    /**
     * One animation tick. It redraws the whole of insertList, then, while points remain and the
     * head point differs from the bus point, it takes the next timing, removes the head point and
     * schedules the next tick after that many milliseconds. The loop stops when movePosition
     * reaches 0 or the head point reaches the bus point. Once the timings run out, the delay is 0
     * and the remaining ticks follow immediately.
     */
    private void rungDrawaPoint() {
        // With no timings, or nothing left to move, the timing index goes back to the start.
        if (timeList.size() == 0 || (movePosition == 0 && timeList.size() > 0)) {
            mSelectTime = 0;
        }
        setDrawaPolyline(insertList);
        if (movePosition > 0) {
            LatLng ll = insertList.get(0);

            //判断当前点与车辆当前位置不同
            if (insertList != null && insertList.size() > 0 &&
                    ll.latitude != mBusCurrentlatLng.latitude &&
                    ll.longitude != mBusCurrentlatLng.longitude) {
                int time = 0;
                if (timeList.size() > 0 && mSelectTime < timeList.size()) {
                    time = timeList.get(mSelectTime);
                    mSelectTime++;
                    // A zero-length timing is skipped when another timing and a spare point remain.
                    // The next timing is used instead and one extra point is dropped.
                    if (time <= 0 && mSelectTime < timeList.size() && insertList.size() > 1) {
                        time = timeList.get(mSelectTime);
                        mSelectTime++;
                        removePoint();//时间为0不读秒
                    }
                } else {
                    LogUtils.e("rungDrawaPoint", "一轮执行结束 *******---------*****");
                }

                removePoint();
                mHandler.sendEmptyMessageDelayed(WHAT_running, time);
            }
        }
    }

    /**
     * Requires insertList to be non-empty. movePoints is only trimmed while it still has entries,
     * and movePosition is decremented on every call, so it tracks the points still to animate.
     */
    private void removePoint() {
        insertList.remove(0);//动态移除匀速运动的点
        if (movePoints.size() > 0) {
            movePoints.remove(0);
        }
        movePosition -= 1;
    }


    private void setDrawaPolyline(List<LatLng> latlngs) {

        if (latlngs != null && latlngs.size() != 0) {
            LogUtils.w("setDrawaPolyline", latlngs.size() + " 绘制线路  = " + latlngs.toString());
            clearPolylines();

            //创建折线
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.setCustomTexture(bitmapGreen);
            polylineOptions.addAll(latlngs);
            polylineOptions.zIndex(0);
            int width = AndroidUtils.dp2px(App.Instance(), 14);
            polylineOptions.width(width);
            if (mAMap != null) {
                Polyline mPolyline = mAMap.addPolyline(polylineOptions);
                mPolylines.add(mPolyline);
            }
        }
    }

    /*----------------------------------折线-动态绘制动画-end------------------------------------*/
    @Override
    protected void onDestroy() {
        BroadcastUtils.UnRegisterReceiverJPush(BookingRouteActivity.this);
        if (mTicket != null) {
            if (mTicket.rideStatus == 1) {
                if (mTicket.orderType == 2) {
                    BuriedSmallBusAppoint.upLoadStartPage(BookingRouteActivity.this, 0);
                } else {
                    BuriedSmallBusAppoint.upLoadStartPage(BookingRouteActivity.this, 1);
                }
            } else {
                BuriedTrip.upLoadQuitPage(BookingRouteActivity.this);
            }
        } else {
            BuriedTrip.upLoadQuitPage(BookingRouteActivity.this);
        }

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
        mHandler.removeCallbacksAndMessages(null);
        clearPolylines();
        if (bitmapGreen != null) {
            bitmapGreen.recycle();
            bitmapGreen = null;
        }

        super.onDestroy();
    }

    @Override
    protected BookingRouteContract.IPresenter initPresenter() {
        // The presenter gets this activity's lifecycle provider and handler, so its results are
        // delivered through the same paused handler used by refund.
        return new BookingRoutePresenter(mLifecycleProvider, getHandler());
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (isFromPersonelCenter) {
            finish();
        } else {
            if(isFinish){
                executeFinish();
            }else{
                finish();
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        List<LatLng> pointlist = new ArrayList<>();
        if (code == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);

                    List<DriveStep> drivePaths = drivePath.getSteps();
                    for (DriveStep driveStep : drivePaths) {//遍历每一段路段
                        List<LatLonPoint> list = driveStep.getPolyline();

                        for (LatLonPoint l :
                                list) {
                            pointlist.add(new LatLng(l.getLatitude(), l.getLongitude()));
                        }
                    }
                }

            }
        }


        LogUtils.i("onDriveRouteSearched", "规划的点--- getPaths = " + pointlist.size());
        if (pointlist.size() > 0) {
            startMoveto(pointlist, mBusCurrentlatLng, mBusCurrentAngle, false);
        } else {
            BusSmoothMoveTo(mBusCurrentlatLng, mBusCurrentAngle, false);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }


    /**
     * Builds the fee-detail page URL from the given prices and the current ticket, then opens it
     * in the in-app browser. It reads mTicket.onStation directly for the start coordinates, so a
     * loaded ticket with a boarding station is required. The city falls back to the current city
     * when no operation city is set.
     */
    public void goAppBrowseAct(double finalPrice, double fixedPrice, double couponReducePrice, String carpoolName, int usableCouponCount, int orderType, int passengerNum, Double childrenFee, Double adultFee, int orderAppointment, Double beforeAppointmentPrice, Double perChildrenFee) {
        OperationCity city = App.getInstance().getOperationCity();
        if (city == null) {
            city = App.getInstance().getCurrentCity();
        }

        String rideType = "1";
        // orderType 0 or 1 maps to rideType 1, and 2 or higher to rideType 2.
        if (orderType < 2) {
            rideType = "1";
        } else {
            rideType = "2";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(SmallBusUrl.H5_HOST);
        builder.append("uplus-h5/uplus-detail-of-fee.html");
        builder.append("?finalPrice=").append(finalPrice);
        builder.append("&fixedPrice=").append(fixedPrice);
        // Coupon reduction is added only when positive, and the nullable fee parameters only when
        // present, so the page receives just the fields that have values.
        if (couponReducePrice > 0) {
            builder.append("&couponReducePrice=").append(couponReducePrice);
        }

        builder.append("&carpoolName=").append(carpoolName);
        builder.append("&usableCouponCount=").append(usableCouponCount);
        builder.append("&orderType=").append(orderType);
        builder.append("&passengerNum=").append(passengerNum);
        builder.append("&cityId=").append(city.cityId);
        builder.append("&rideType=").append(rideType);
        builder.append("&startLat=").append(mTicket.onStation.lat);
        builder.append("&startLng=").append(mTicket.onStation.lng);
        builder.append("&adultNum=").append(this.adultNum);
        builder.append("&childrenNum=").append(this.childrenNum);
        if (childrenFee != null)
            builder.append("&childrenFee=").append(childrenFee);

        if (adultFee != null)
            builder.append("&adultFee=").append(adultFee);

        if (perChildrenFee != null)
            builder.append("&perChildrenFee=").append(perChildrenFee);


        if (beforeAppointmentPrice != null)
            builder.append("&beforeAppointmentPrice=").append(beforeAppointmentPrice);

        builder.append("&orderAppointment=").append(orderAppointment);
        if (mTicket != null && mTicket.onStation != null) {
            builder.append("&startStationId=").append(mTicket.onStation.stationId);
        }
        if (mTicket != null && mTicket.offStation != null) {
            builder.append("&endStationId=").append(mTicket.offStation.stationId);
        }

        String url = builder.toString();
        Log.d("BookingRoute", "goAppBrowseAct: " + url);
        AppBrowseActivity.launch(this, "费用明细", url);

    }

    public void queryBusRoute() {
        mPresenter.queryBusRouteInfo(mCondition);
    }

    @Override
    public void queryBusRouteInfoSuccess(SmallbusRouteBean smallbusRouteBean) {
        dismissProcessDialog();
        DialogFragment fragment = SmallBusBottomFragment.newInstance(smallbusRouteBean);
        fragment.setCancelable(true);
        fragment.show(getSupportFragmentManager(), "SmallBusBottomFragment");
    }

    @Override
    public void queryBusRouteInfoError(String msg) {
        dismissProcessDialog();
        // An error message containing "成功" gets a fixed hint that the trip can be viewed after the
        // driver departs; other messages are shown as they are.
        if (msg != null && msg.contains("成功")) {
            toastMsg("司机发车后可查看行程");
        } else {
            toastMsg(msg);
        }
    }

    public void cancelTicket() {

        refund();
    }

    public void getShareContent() {
        // The share content comes back through showShareSuccess.
        mPresenter.doShare(mCondition);
    }

    @Override
    public void showShareSuccess(ShareEvent shareEvent) {
        dismissProcessDialog();
        SocialShareDialog dialog = new SocialShareDialog(BookingRouteActivity.this);
        //去除不要的平台
        dialog.remove("复制链接");
        dialog.remove("QQ");

        // 设置分享内容数据（所有平台）
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(shareEvent.title);
        shareModel.setContent(shareEvent.content);
        shareModel.setShareUrl(shareEvent.shareUrl);
        shareModel.setImageUrl(shareEvent.imageUrl);
        dialog.setShareModel(shareModel);
        dialog.show();
    }

    @Override
    public void onBuyTipInfoSuccess(BuyTipInfoBean buyTipInfoBean) {
        // A null result keeps any earlier tip info instead of clearing it.
        if (buyTipInfoBean != null) {
            mBuyTipInfo = buyTipInfoBean;
        }
    }

    @Override
    public void showCancelQuerySuccess(CancelDetail cancelDetail) {
        dismissProcessDialog();
        mCancelDetail = cancelDetail;
        if (mTicket != null) {
            cancelDetail.orderAppointment = mTicket.orderAppointment;
        }
        // showTicketSuccess requests mBuyTipInfo, and onBuyTipInfoSuccess ignores null results.
        if (mBuyTipInfo == null) {
            toastMsg("请稍后重试");
            return;
        }
        mBookingTicketView.showBookingOpenStationNoticeDialog(cancelDetail, mBuyTipInfo.refundFeeRate);
    }

    @Override
    public void showCancelQueryError(String s) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(s)) {
            toastMsg(s);
        }
    }

    @Override
    public void showRefundSuccess(String msg) {
        dismissProcessDialog();
        mPresenter.disposableQueryTicketByIdPoll();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
            clear();
            executeFinish();

        } else {
            if (mTicket != null) {
                goRematchingFailureActivity();
                clear();
            } else
                showEndSuccess();

        }


    }

    @Override
    public void showEndSuccess() {
        mPresenter.disposableQueryTicketByIdPoll();
        dismissProcessDialog();
        clear();
        executeFinish();
    }

    @Override
    public void showFeeDetail(FeeDetail data) {
        dismissProcessDialog();
        mBookingTicketView.goAppBrowseAct(mTicket, data);

    }

    @Override
    public void showBusLocationFailure(String message) {
        toastMsg(message);
    }

    @Override
    public void showBusLocation(Bus bus) {
        dismissProcessDialog();
        mBus = bus;
        if (isFinish) {
            return;
        }
        if (bus == null) {
            return;
        }
        mBusCurrentAngle = bus.angle;
        if (mTicket != null) {

            if ((mTicket.rideStatus == 20 || mTicket.rideStatus == 22) && !isArrivalRemind) {
                // Assumes onStation is present for statuses 20 and 22; the arrival time is written
                // onto the shared ticket's boarding station.
                mTicket.onStation.leftTime = bus.arrivalTime;
                mBookingTicketView.setWillArrivalOnDesc(bus.arrivalTime);
                addStartStationMarker(1, (int) bus.arrivalTime);
            }
            if (mTicket.rideStatus == 2 && !isArrivalRemind && mTicket.onStation != null&&!mIsOffStationRemind) {

                mBookingTicketView.setArrivalOffDesc(bus.arrivalTime);
            }
        }
        // Once the bus has passed the boarding station, the boarding marker is also removed.
        if (bus.hasPassed) {
            if (mTicket != null && mTicket.offStation != null && bus.lat > 0 && bus.lng > 0) {
                if (mAMap != null) {
                    addPolylineBusLocationToOff(mAMap, null, null);
                    clearOperationStartMarker();
                }
            }
        } else {
            if (bus.lat > 0 && bus.lng > 0) {
                if (mAMap != null && mTicket != null && mTicket.onStation != null) {
                    addPolylineBusLocationToOff(mAMap, null, null);
                }
            }
        }
    }


    private void doArrivalRemind(ArrivalRemind arrivalRemind) {
        // An "on" reminder only sets a title. An "off" reminder also sets mIsOffStationRemind,
        // which stops later drop-off time updates in showBusLocation.
        PushNotification pushNotification = new PushNotification();
        if (arrivalRemind.type.equals("on")) {
            pushNotification.title = "车辆即将进站，准备上车吧";
        }
        if (arrivalRemind.type.equals("off")) {
            mIsOffStationRemind=true;
            pushNotification.title = "即将到达站点，请带好随身物品，准备下车吧";
        }

    }


    /**
     * Marks the originally booked boarding and drop-off points when the ticket's stations differ
     * from them. Each marker is created only once. During status 2 the boarding marker is cleared
     * instead of drawn. Both onStation and offStation must be non-null.
     */
    public void addOriginStartStationMarker() {
        if (mTicket != null && mTicket.onStation.stationId != mTicket.originOnStationId) {
            if (mTicket.rideStatus == 2) {
                clearOperationStartMarker();
            } else if (mOriginStartMarker == null) {
                View infoWindow = LayoutInflater.from(this).inflate(R.layout.origin_start_station_marker, null, false);
                TextView textView = infoWindow.findViewById(R.id.tv_station_name);
                textView.setText(mTicket.originOnStationName);

                LatLng latLng = new LatLng(mTicket.originStartLat, mTicket.originStartLon);

                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.icon(BitmapDescriptorFactory.fromView(infoWindow));
                options.setFlat(true);
                options.draggable(false);
                // Left-edge anchor at 0.2 height: the label extends east of the point, with the
                // point near its top.
                options.anchor(0, 0.2f);
                options.zIndex(100);
                mOriginStartMarker = mAMap.addMarker(options);
            }
        }
        if (mTicket != null && mTicket.offStation.stationId != mTicket.originOffStationId && mOriginEndMarker == null) {
            View infoWindow = LayoutInflater.from(this).inflate(R.layout.origin_end_station_marker, null, false);
            TextView textView = infoWindow.findViewById(R.id.tv_station_name);
            textView.setText(mTicket.originOffStationName);
            TextView tvDesc = infoWindow.findViewById(R.id.tv_desc);
            tvDesc.setText("预约终点");

            LatLng latLng = new LatLng(mTicket.originDestinationLat, mTicket.originDestinationLon);

            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.icon(BitmapDescriptorFactory.fromView(infoWindow));
            options.setFlat(true);
            options.draggable(false);
            options.anchor(0, 0.2f);
            options.zIndex(100);
            mOriginEndMarker = mAMap.addMarker(options);
        }
    }

    /**
     * Shares mEndTextMarker with addEndTextMarker. This method does nothing if a label already
     * exists, whereas addEndTextMarker always replaces it. The bottom-centre anchor places the pin
     * above the drop-off coordinate.
     */
    public void addEndTextStationMarker() {
        if (mEndTextMarker == null) {
            View infoWindow = LayoutInflater.from(this).inflate(R.layout.booking_end_station_marker, null, false);
            TextView textView = infoWindow.findViewById(R.id.tv_station_name);
            textView.setText(mTicket.offStation.stationName);
            ImageView ivPosition = infoWindow.findViewById(R.id.iv_position);

            // The icon resource comes from getOffStationId.
            ivPosition.setImageResource(getOffStationId());

            LatLng latLng = new LatLng(mTicket.offStation.lat, mTicket.offStation.lng);

            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.icon(BitmapDescriptorFactory.fromView(infoWindow));
            options.setFlat(true);
            options.draggable(false);
            options.anchor(0, 1);
            options.zIndex(100);
            mEndTextMarker = mAMap.addMarker(options);

        }
    }

    /**
     * Exposes the activity's lifecycle provider so other components can bind their streams to this
     * screen.
     */
    public LifecycleProvider getLifecycleProvider() {
        return mLifecycleProvider;
    }

    @Override
    public void showAddAppraiseSuccess() {
        dismissProcessDialog();
        toastMsg("操作成功");
        // The ticket is re-polled only when the appraisal dialog exists and has been dismissed
        // here, so its rated state is picked up.
        if (smallBusServiceDialog != null && smallBusServiceDialog.dialog != null) {
            smallBusServiceDialog.dialog.dismiss();
            doQueryTicketById();
        }
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> areas) {
        // Stored so onResume and clear can redraw the same areas later.
        mAreaList = areas;
        drawServiceArea(areas);
    }
}
