/*
 * Shows one city-carpool ticket's live trip on an AMap map and keeps it in step with the server.
 * The ticket arrives through the intent, and the shared request data lives in mCondition, which
 * each presenter call receives. Presenter results come back through the view callbacks.
 * showTicketSuccess is the hub: it picks the title, panels, markers, polylines and camera for
 * ticket status 1 (waiting), 2 (bus arrived), 3 (riding) or any other value (ended), and starts or
 * stops bus-location queries and the countdown. Location callbacks feed mCurLatLng, event-bus
 * notices re-poll the ticket, and isFinish halts this work once the trip has ended.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppRouteLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolBus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolCancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolPoint;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolRoutePoint;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;
import net.welnobex.ydbus.module.carpool.bean.localbean.ArrivalRemind;
import net.welnobex.ydbus.module.carpool.bean.localbean.PushNotification;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.dialog.share.ShareModel;
import net.welnobex.ydbus.module.carpool.dialog.share.SocialShare;
import net.welnobex.ydbus.module.carpool.module.citypool.home.dialog.ShowOrderDialog;
import net.welnobex.ydbus.module.carpool.module.citypool.home.invite.RouteOrderAdapter;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.CitypoolBottomView;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.TicketView;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.TipsView;
import net.welnobex.ydbus.module.carpool.module.citypool.match.CitypoolConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.ShareTypeEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusBottomFragment;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallbusRouteBean;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the route view for the presenter and as the click listener for the horizontal list of
 * same-trip orders; the map, location and marker fields used below come from the base activity.
 */
public class CitypoolRouteActivity extends AppRouteLocationActivity<CitypoolRouteContract.ICitypoolRouteView, CitypoolRouteContract.ICitypoolRoutePresenter> implements CitypoolRouteContract.ICitypoolRouteView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.tv_smallbus_title)
    TextView mTitleView;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.iv_cur_location)
    ImageView mCurLocationView;
    @BindView(R.id.layout_ticket)
    TicketView mTicketView;
    @BindView(R.id.smallbusbottom)
    CitypoolBottomView smallbusbottom;
    @BindView(R.id.tips_view)
    TipsView tipsView;
    @BindView(R.id.iv_cancel_call)
    ImageView mCancelView;
    @BindView(R.id.iv_home)
    ImageView mHome;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_shadow)
    View mShadowView;
    @BindView(R.id.layout_order)
    View mLayoutOrder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadowView;

    /**
     * Pixel sizes are converted from dp once per instance through the application context;
     * PADDING_15 pads the waiting-time text in the boarding marker.
     */
    public final int PADDING_18 = AndroidUtils.dp2px(App.Instance(), 18);
    public final int PADDING_15 = AndroidUtils.dp2px(App.Instance(), 15);
    public final int PADDING_12 = AndroidUtils.dp2px(App.Instance(), 12);
    public final int PADDING_10 = AndroidUtils.dp2px(App.Instance(), 10);
    private CitypoolTicket mTicket;
    private CitypoolPoint mOnStation;
    /**
     * Cleared by the first accepted onMyLocationChange. While it is still set, the first
     * successful onLocationChanged fix recentres the camera on that fix.
     */
    private boolean isFirstLocation = true;
    /**
     * Request state passed to every presenter call and to the ticket view. It gets requestId,
     * ticket and city at start, latLng from location updates, and ticketId, ticket and busNo from
     * each ticket result.
     */
    public CitypoolRouteCondition mCondition = new CitypoolRouteCondition();
    private Marker mTextMarker;
    private boolean mIsStationRemind = false;
    public ShareTypeEnum mShareType = ShareTypeEnum.FRIENDS;
    /**
     * Holds 500 when the screen is started through launch; onMyLocationChange recentres on the
     * first fix only for other values.
     */
    private int mFrom;
    private LatLng mCurLatLng;
    /**
     * One-shot flags: setWaitView clears mIsLatlngBounds and setRouteView clears mIsOperationBound
     * the first time each frames the camera, so later polls leave the camera where the user put
     * it.
     */
    private boolean mIsLatlngBounds = true;
    private boolean mIsOperationBound = true;
    private CitypoolBus mBus;//车辆信息
    private Marker mStartTextMarker;
    private Marker mEndTextMarker;
    /**
     * Also gates both camera framing methods, which do nothing until a successful fix has cleared
     * this flag.
     */
    private boolean isFirstOnLocationChanged = true; // 是否首次获取位置
    private boolean isFromPersonelCenter = false; //是否来自个人中心
    /**
     * Set once a ticket result has a status other than 1, 2 or 3. After that, polling, route
     * updates, bus positions and later ticket results are ignored.
     */
    private boolean isFinish = false;
    boolean isFirstMatch = true;//是否第一次撮合
    List<String> tipsList;//行程提示的数据集合

    private void clear() {
        // Only redraws the service areas from the last cached list; it runs just before the screen
        // leaves after an end or refund.
        drawServiceArea(mAreaList);
    }

    /**
     * 清除文字Marker
     */
    private void clearTextMarker() {
        // remove takes the label off the map and destroy frees it; nulling the field makes
        // addCitypoolStartTextMarker build a new marker instead of updating a dead one.
        if (mTextMarker != null) {
            mTextMarker.remove();
            mTextMarker.destroy();
            mTextMarker = null;
        }
    }

    /**
     * 到站提醒
     *
     * @param remind
     */
    private void doArrivalRemind(final ArrivalRemind remind) {
        Log.d("CitypoolRoute", "doArrivalRemind: ");
        // The remind must be non-null with a non-null type, since equals is called on it. "on"
        // also sets mIsStationRemind, "off" shows only the drop-off tip, and any other type leaves
        // the tips view unchanged.
        PushNotification notification = new PushNotification();
        if (remind.type.equals("on")) {
            mIsStationRemind = true;
            notification.title = "车辆即将进站，准备上车吧";
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setDesc(notification.title);
        }
        if (remind.type.equals("off")) {
            notification.title = "即将到达站点，请带好随身物品，准备下车吧";
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setDesc(notification.title);
        }
    }

    /**
     * 轮询调用
     */
    private void doQueryTicketById() {
        Log.d("CitypoolRoute", "doQueryTicketById: " + isFinish);
        // A finished screen, a missing ticket or a logged-out user skips the poll; results come
        // back through showTicketSuccess or the ticket error callbacks.
        if (isFinish) {
            return;
        }
        if (mTicket != null && Actions.isLogin()) {
            mPresenter.queryTicketByIdPoll(mCondition);
        }
    }

    private Polygon polygon;

    /**
     * Always passes from=500, so the first own-location fix does not recentre the camera. The
     * "type" extra records whether the user came from the personal centre, which decides how the
     * home button leaves.
     */
    public static void launch(Context context, CitypoolTicket ticket, CitypoolPoint startAddress, boolean isFromPersonelCenter) {
        Intent intent = new Intent(context, CitypoolRouteActivity.class);
        intent.putExtra("data", ticket);
        intent.putExtra("start_address", startAddress);
        intent.putExtra("from", 500);
        intent.putExtra("type", isFromPersonelCenter);
        context.startActivity(intent);
    }

    /**
     * 轨迹更新
     */
    private void processRouteUpdate() {
        // A route change is handled by re-polling the ticket, so the new route reaches the map
        // through showTicketSuccess.
        Log.d("CitypoolRoute", "processRouteUpdate: 轨迹更新");
        if (isFinish) {
            return;
        }
        doQueryTicketById();
    }

    /**
     * 设置地图是否可拖动
     */
    private void setMapEnable() {
        // Pan and pinch zoom stay on while rotation and tilt are off, so the map stays north-up
        // and flat; the on-screen zoom buttons are hidden.
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);//禁止手势旋转
        mAMap.getUiSettings().setTiltGesturesEnabled(false);//禁止俯仰手势
        //设置选择平移方式缩放的
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    /**
     * 行程中：地图视野包含车辆与下车点
     */
    private void setRouteView() {
        if (mCurLatLng != null && mTicket != null) {
            // Frames only once, only after the first own-location fix, only with a known drop-off
            // point, and only when the last bus position has both coordinates above zero.
            if (mBus != null && mBus.lat > 0 && mBus.lng > 0 && !isFirstOnLocationChanged && mIsOperationBound
                    && mTicket.offPointRes != null) {
                Log.d("CitypoolRoute", "showBusLocation: 行程中");
                mIsOperationBound = false;
                LatLngBounds.Builder bounds = LatLngBounds.builder();
                bounds.include(new LatLng(mTicket.offPointRes.lat, mTicket.offPointRes.lng));
                bounds.include(new LatLng(mBus.lat, mBus.lng));
                if (mAMap != null) {
                    // The bottom inset getScreenHeight()/1.8 (about 0.56 of getScreenHeight()) is over three times the top inset
                    // getScreenHeight()/6, which keeps the bus and the drop-off point in the upper part of the
                    // map.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), AndroidUtils.getScreenWidth(this) / 5, AndroidUtils.getScreenWidth(this) / 5,
                            AndroidUtils.getScreenHeight(this) / 6, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));
                }
                // The drop-off label is rebuilt with the bus position as its reference point. With
                // the bus longitude at or below the stop's, the label extends left of the stop;
                // otherwise it extends right.
                clearTextMarker();
                CitypoolPoint point = new CitypoolPoint();
                point.lat = mBus.lat;
                point.lng = mBus.lng;
                addCitypoolEndTextMarker(new LatLng(mTicket.offPointRes.lat, mTicket.offPointRes.lng),
                        point, mTicket.offPointRes);
            }
        }
    }

    /**
     * 等待上车：地图视野包含当前位置与上车点
     */
    private void setWaitView() {
        // Frames once, after the first own fix, on a box holding the boarding point and the
        // current position. On a 1080x1920 screen the insets are 216 left and right, 426 top
        // (1920/4.5) and 1066 bottom (1920/1.8).
        if (!isFirstOnLocationChanged && mIsLatlngBounds && mCurLatLng != null) {
            if (mTicket != null && mTicket.onPointRes != null) {
                Log.d("CitypoolRoute", "showBusLocation: 等待上车");
                mIsLatlngBounds = false;
                LatLngBounds.Builder bounds = LatLngBounds.builder();
                bounds.include(new LatLng(mTicket.onPointRes.lat, mTicket.onPointRes.lng));
                bounds.include(mCurLatLng);
                if (mAMap != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), AndroidUtils.getScreenWidth(this) / 5, AndroidUtils.getScreenWidth(this) / 5,
                            (int) (AndroidUtils.getScreenHeight(this) / 4.5), (int) (AndroidUtils.getScreenHeight(this) / 1.8)));
                }
            }
        }
    }

    /**
     * 分享
     *
     * @param type
     * @param event
     */
    private void share(ShareTypeEnum type, ShareEvent event) {
        ShareModel model = new ShareModel();
        model.setTitle(event.title);
        model.setContent(event.content);
        model.setShareUrl(event.shareUrl);
        model.setImageUrl(event.imageUrl);
        // Only FRIENDS and CIRCLE lead to a share call; any other type builds the model and stops.
        if (type == ShareTypeEnum.FRIENDS) {
            SocialShare.shareToWeixin(this, model);
        }
        if (type == ShareTypeEnum.CIRCLE) {
            SocialShare.shareToCircle(this, model);
        }
    }

    /**
     * 通知处理
     *
     * @param event
     */
    @Override
    public void doNotify(final EventBusEvent event) {
        // The base class sees every event first; this screen then reacts to three event types.
        super.doNotify(event);
        final int type = event.getType();
        Log.e("CitypoolRoute", "onNotify:" + event.toString());
        // Handling is posted to the UI thread because every branch touches views or the map; event
        // and type are final so the Runnable can read them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == EventType.TYPE_ROUTE_CHANGED) {
                    processRouteUpdate();
                }
                if (type == EventType.TYPE_BUA_ARRIVAL) {
                    // A bus-arrival event must carry an ArrivalRemind extra, or this cast throws.
                    ArrivalRemind extra = (ArrivalRemind) event.getExtra();
                    doArrivalRemind(extra);
                }
                if (type == EventType.TYPE_HAD_CANCEL_BUS) {
                    doQueryTicketById();
                }
            }
        });
    }


    @Override
    protected void executeFinish() {
        // Posts the recovery event for the small-bus main screen before the base class finishes;
        // back and the non-personal-centre home button both come through here.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
        super.executeFinish();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_citypool_activity_citypool_route_ui;
    }


    public LifecycleProvider getLifecycleProvider() {
        return this.mLifecycleProvider;
    }

    /**
     * The result arrives in showShareSuccess, which shares to mShareType, so set mShareType before
     * calling.
     */
    public void getShareContent() {
        mPresenter.doShare(mCondition);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "data" extra is required: its requestId is read at once, so a missing ticket throws
        // here.
        mTicket = (CitypoolTicket) getIntent().getSerializableExtra("data");
        mCondition.requestId = mTicket.requestId;
        mFrom = getIntent().getIntExtra("from", 0);
        mOnStation = (CitypoolPoint) getIntent().getSerializableExtra("start_address");
        isFromPersonelCenter = getIntent().getBooleanExtra("type", false);
        mCondition.ticket = mTicket;
        mCondition.city = DBUtils.read("key_city", new OperationCity());
        // The MapView needs onCreate with the saved state before the map is set up and used.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        // Starts on the waiting-for-order title until the first ticket result sets the real one.
        setTitleView(0);
        // Clicking any marker whose object is a CitypoolPoint moves the single station label onto
        // that point. Returning true for every marker consumes the click, so the map's default
        // marker-click behaviour does not run.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof CitypoolPoint) {
                    CitypoolPoint ticket = (CitypoolPoint) marker.getObject();
                    addCitypoolStartTextMarker(mAMap, ticket);
                }
                return true;
            }
        });
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Service areas and the first ticket poll wait for the map to load, so their
                // results draw on a ready map.
                mPresenter.queryServiceArea(mCondition);//加载服务区域
                doQueryTicketById();//重新调用轮询
            }
        });
        // A start address with latitude 0 is treated as absent and the camera is left alone.
        if (mOnStation != null && mOnStation.lat != 0) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mOnStation.lat, mOnStation.lng)));
        }
        mTicketView.init(this, mPresenter, this.mCondition);
        smallbusbottom.init(this);
        // mOrders is created with the instance, before initData runs, even though it is declared
        // further down.
        mAdapter = new RouteOrderAdapter(mOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Location requests start last, once the map, views and list are ready to take results.
        requestLocationWithCheck();
    }

    /**
     * Skipping super leaves finishing to executeFinish, so back also posts the recovery event.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        executeFinish();
    }

    @OnClick({R.id.iv_home, R.id.iv_cur_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home:
                // From the personal centre, home just finishes without posting the recovery event.
                if (isFromPersonelCenter) {
                    finish();
                } else {
                    executeFinish();
                }
                break;
            case R.id.iv_cur_location:
                // Zooms to level 16 on the last own position, or restarts location updates when no
                // position is known yet.
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16));
                } else {
                    activate();
                }
                break;

        }
    }


    @Override
    protected void onDestroy() {
        // Overlays and labels are removed before the MapView is destroyed, and own-location
        // display is switched off before mAMap is dropped; after this no code may call into mAMap.
        isFirstMatch = true;
        if (polygon != null) {
            polygon.remove();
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
        clearTextMarker();
        remove();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap.setMyLocationEnabled(false);
        deactivate();
        mAMap = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {

        CityCarpoolOrder order = mOrders.get(position);
        ShowOrderDialog showOrderDialog = new ShowOrderDialog(this, order);
        showOrderDialog.show();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Only a successful fix is checked here. A null location or an error code still falls
        // through to the polyline redraw below.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                if (aMapLocation.getLatitude() <= 0 || aMapLocation.getLongitude() <= 0) {
                    return;
                }
                // The first good fix recentres only if onMyLocationChange has not fired yet; if it
                // has, the method returns before any polyline work.
                if (isFirstOnLocationChanged) {
                    isFirstOnLocationChanged = false;
                    if (!isFirstLocation) {
                        return;
                    }
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                }
            }
        }
        // The path to the boarding point is redrawn from mCurLatLng, which only onMyLocationChange
        // sets, for statuses 1 and 2; other statuses only clear it. mTicket must be non-null here,
        // and its onPointRes too for those two statuses.
        clearCurToOnPolyline();//清除当前到自己的路线
        if (mTicket.status == 1) {
            addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(mTicket.onPointRes.lat, mTicket.onPointRes.lng));
        }
        if (mTicket.status == 2) {
            //2.当前到自己的路线
            addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(mTicket.onPointRes.lat, mTicket.onPointRes.lng));
        }
    }


    @Override
    public void onMyLocationChange(Location location) {
        // Fixes with a latitude or longitude of zero or less are dropped, which also drops any
        // position south of the equator or west of Greenwich.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        // The position is kept in three places: this field, the presenter condition and the
        // application-wide copy.
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        mCondition.latLng = mCurLatLng;
        App.getInstance().setLatLng(new LatLng(mCurLatLng.latitude, mCurLatLng.longitude));
        if (isFirstLocation) {
            isFirstLocation = false;
            if (mFrom != 500) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while the screen is paused, and the MapView is told to pause.
        deactivate();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Service areas are redrawn from the cached list each time the screen returns to the
        // front.
        drawServiceArea(mAreaList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public void queryBusRoute() {
        // Either result callback dismisses this progress dialog.
        showProcessDialog();
        mPresenter.queryBusRouteInfo(mCondition);

    }

    @Override
    public void queryBusRouteInfoError(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, message);
    }

    @Override
    public void queryBusRouteInfoSuccess(SmallbusRouteBean smallbusRouteBean) {
        dismissProcessDialog();
        DialogFragment dialogFragment = SmallBusBottomFragment.newInstance(smallbusRouteBean);
        dialogFragment.setCancelable(true);
        dialogFragment.show(getSupportFragmentManager(), "SmallBusBottomFragment");
    }

    public void recallTrip() {
        // Rebuilds a match request from the current ticket's boarding and drop-off points, so both
        // must be non-null. It then opens the confirm screen and closes this one.
        Match result = new Match();
        result.startName = mTicket.onPointRes.pointName;
        result.endName = mTicket.offPointRes.pointName;
        result.requestId = mTicket.requestId;
        Station onStation = new Station();
        onStation.pointCompleteName = mTicket.onPointRes.pointCompleteName;
        onStation.stationName = mTicket.onPointRes.pointName;
        onStation.cityName = mTicket.onPointRes.cityName;
        onStation.lat = mTicket.onPointRes.lat;
        onStation.lng = mTicket.onPointRes.lng;
        Station offStation = new Station();
        offStation.pointCompleteName = mTicket.offPointRes.pointCompleteName;
        offStation.stationName = mTicket.offPointRes.pointName;
        offStation.cityName = mTicket.offPointRes.cityName;
        offStation.lat = mTicket.offPointRes.lat;
        offStation.lng = mTicket.offPointRes.lng;

        result.onStation = onStation;
        result.offStation = offStation;
        result.passengerNum = mTicket.passengerNum;
        CitypoolConfirmActivity.launch(this, result, null, App.getInstance().getCheckOperation(), null);
        finish();
    }

    @Override
    protected void requestLocation() {
        // With location services off, the user is asked to turn them on instead of starting
        // updates.
        if (SystemUtil.isLocationEnable(this)) {
            activate();
        } else {
            showOpenGpsDialog();
        }
    }

    /**
     * 设置地图页面的标题
     *
     * @param operationStatus
     */
    public void setTitleView(int operationStatus) {
        // Codes follow ticket status; a value outside 0 to 5 leaves the title as it was.
        switch (operationStatus) {
            //待接单
            case 0:
                mTitleView.setText("等待接单");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            //等待上车
            case 1:
                mTitleView.setText("等待上车");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTitleView.setText("车辆已到达");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mTitleView.setText("行程中");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 4:
                mTitleView.setText("行程已取消");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            //行程结束
            case 5:
                mTitleView.setText("行程结束");
                mTitleView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showBusLocation(CitypoolBus bus) {
        // The bus is stored before the isFinish check, so addOperationEndMarker and setRouteView
        // still see the latest position.
        dismissProcessDialog();
        mBus = bus;
        Log.d("CitypoolRoute", "showBusLocation: " + bus.toString());
        if (isFinish) {
            return;
        }
        // Carpool type 30 hides the car-trip button in the tips view; every other type shows it.
        if (mTicket.carpoolType == 30) {
            tipsView.setCarTripButton(false);
        } else {
            tipsView.setCarTripButton(true);
        }
        if (mTicket != null) {
            //等待上车
            if (mTicket.status == 1) {
                // Waiting: the tips view shows and the path from the current position to the
                // boarding point is redrawn on each bus result.
                tipsView.setVisibility(View.VISIBLE);
                addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(mTicket.onPointRes.lat, mTicket.onPointRes.lng));
                //距最早上车时间不足30分钟且有车辆位置时
                if (TimeUtil.getMills(mTicket.chooseEarliestTime) - System.currentTimeMillis() < 30 * 60 * 1000
                        && bus.lat > 0 && bus.lng > 0) {
                    if (mAMap != null && mTicket != null && mTicket.onPointRes != null) {
                        //显示去往上车点的路线
                        addCitypoolPolylineBusLocationToOff(mAMap, new LatLng(bus.lat, bus.lng), mTicket.onPointRes);
                    }
                }
            }
            if (mTicket.status == 2 || mTicket.status == 3) {
                tipsView.setVisibility(View.VISIBLE);
            }
        }
        // Riding: the route runs from the bus to the drop-off point, and the boarding marker is
        // cleared. The current-to-boarding path is called with nulls, as in showTicketSuccess for
        // this status.
        if (mTicket != null && mTicket.status == 3 && mTicket.offPointRes != null) {
            //显示去往下车点的路线
            List<CitypoolRoutePoint> routePoints = mTicket.routeVOs;
            List<CitypoolPoint> citypoolPoints = new ArrayList<>();
            citypoolPoints.add(mTicket.offPointRes);
            if (bus.lat > 0 && bus.lng > 0) {
                if (mAMap != null) {
                    addCitypoolPolylineBusLocationToOff(mAMap, new LatLng(bus.lat, bus.lng), citypoolPoints.get(0));
                    clearOperationStartMarker();
                    addPolylineCurToOn(mAMap, null, null);
                }
            }
        }
        if (bus.lat > 0 && bus.lng > 0) {
            // Same 30-minute window as for waiting: 30 * 60 * 1000 is 1,800,000 ms. An earliest
            // time 40 minutes ahead gives 2,400,000 and destroys the car marker; 10 minutes ahead,
            // or a time already past, gives a smaller or negative value and shows it.
            if (TimeUtil.getMills(mTicket.chooseEarliestTime) - System.currentTimeMillis() < 30 * 60 * 1000) {
                addCitypoolMarkers(bus);
            } else {
                if (mCarMarker != null) {
                    mCarMarker.destroy();
                    mCarMarker = null;
                }
            }
        }
    }


    /**
     * A failed bus query leaves the last bus position and the map as they were.
     */
    @Override
    public void showBusLocationFailure(String message) {
    }

    @Override
    public void showCancelQueryError(String msg) {

        dismissProcessDialog();

        // An empty message only dismisses the dialog, without a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastCenter(this, msg);
        }
    }


    @Override
    public void showCancelQuerySuccess(CitypoolCancelDetail data) {
        if (data == null) {
            return;
        }

        Spanned spanned = null;
        // A limit of zero turns its check off. With a monthly limit of 3 and 3 monthly cancels the
        // month message wins; otherwise a daily limit of 2 with 2 cancels today gives the day
        // message.
        if (data.monthAccountableCancelNum > 0 && data.monthCancelNum >= data.monthAccountableCancelNum) {
            spanned = Html.fromHtml("您本月已有责<font color=#FF5C32>取消过" + data.monthAccountableCancelNum + "次订单</font>，\n不可再操作取消哦！");
        } else if (data.oneDyCancelNum > 0 && data.todayCancelNum >= data.oneDyCancelNum) {
            spanned = Html.fromHtml("您今天已<font color=#FF5C32>取消过" + data.oneDyCancelNum + "次订单</font>，\n不可再操作取消哦！");
        }

        if (spanned != null) {
            showNoCancelDialog(spanned);
        } else {
            // With no limit reached, the cancel screen gets the current ticket status through the
            // detail object.
            data.status = mTicket.status;
            CitypoolCancelOrderActivity.launch(this, data);
        }
    }

    @Override
    public void showCountDown(Long aLong) {
        // Only status 2 updates the boarding marker. Waiting time is seconds since actual arrival
        // turned into minutes with a floor of 1: 45 s gives 1, 150 s gives 2, and a negative value
        // also gives 1.
        if (mTicket != null && mTicket.status == 2) {
            long mills = TimeUtil.getMills(mTicket.actualArriveTime);
            int i = (int) ((System.currentTimeMillis() - mills) / 1000);
            int interval = i <= 60 ? 1 : i / 60;
            addStartStationMarker(0, interval);
        }
    }

    @Override
    public void showEndSuccess() {
        // Polling stops first so a late ticket result cannot redraw the map while the screen
        // closes.
        mPresenter.disposableQueryTicketByIdPoll();
        dismissProcessDialog();
        clear();
        executeFinish();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastCenter(this, msg);
        }
    }

    @Override
    public void showFailed() {
        dismissProcessDialog();
    }

    @Override
    public void showOpenTicketFailure(String error) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToastCenter(this, error);
        }
    }

    @Override
    public void showOpenTicketSuccess(CitypoolTicket ticket) {
    }

    private List<CityCarpoolOrder> mOrders = new ArrayList<>();
    private RouteOrderAdapter mAdapter;

    @Override
    public void showOrders(List<CityCarpoolOrder> orders) {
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

    private List<ServiceArea> mAreaList = new ArrayList<>();

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> data) {
        mAreaList = data;
        drawServiceArea(data);
    }

    @Override
    public void showRefundSuccess(String msg) {

        dismissProcessDialog();
        // Polling stops in both branches. A non-empty message is shown before leaving; an empty
        // one goes through showEndSuccess, which stops polling again and leaves the same way.
        mPresenter.disposableQueryTicketByIdPoll();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastCenter(this, msg);
            clear();
            executeFinish();
        } else {
            showEndSuccess();
        }
    }


    @Override
    public void showShareSuccess(ShareEvent data) {
        dismissProcessDialog();
        share(mShareType, data);
    }

    @Override
    public void showTicketError(String tips) {
        ToastUtils.showToastCenter(this, tips);
        dismissProcessDialog();
        // Any ticket error retries the poll after 3000 ms, whatever the status; mPresenter is
        // checked again when the delay ends.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.queryTicketByIdPoll(mCondition);
                }
            }
        }, 3000);
    }

    @Override
    public void showTicketFailure(String error) {
        ToastUtils.showToastCenter(this, error);
        dismissProcessDialog();
        // A failure is retried after 3000 ms only while the cached ticket is cancelled (4) or
        // ended (5).
        if (mTicket != null && (mTicket.status == 4 || mTicket.status == 5)) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null) {
                        mPresenter.queryTicketByIdPoll(mCondition);
                    }
                }
            }, 3000);
        }
    }

    @Override
    public void showTicketSuccess(CitypoolTicket ticket) {
        // A finished screen ignores results, so the ended layout is not redrawn by late responses.
        if (isFinish) {
            return;
        }
        // No ticket found stops the countdown but not polling.
        if (ticket == null) {
            dismissProcessDialog();
            ToastUtils.showToastCenter(this, "车票信息未找到");
            mPresenter.disposableCountDown();
            return;
        }
        // ticketId is copied to mCondition for later presenter requests.
        mCondition.ticketId = ticket.ticketId;
        removeCircleAnimation();
        clearNearestStationMarkers();
        dismissProcessDialog();
        // The new ticket replaces mTicket and mCondition.ticket, so later polls, views and
        // location callbacks use it.
        mTicket = ticket;
        showOrders(mTicket.sameTripOrders);
        tipsView.setTicket(ticket);
        mCondition.ticket = mTicket;
        // Labels are set on every result, because the point objects belong to the new ticket.
        if (mTicket.onPointRes != null) {
            mTicket.onPointRes.typeDesc = "上车点";
        }
        if (mTicket.offPointRes != null) {
            mTicket.offPointRes.typeDesc = "下车点";
        }
        mCondition.busNo = mTicket.busNo;
        clearMarkerMessageWorld();
        tipsList = null;
        // Waiting to board: boarding marker and label, ticket panel, framing of current position
        // and boarding point, then a bus-location query.
        if (mTicket.status == 1) {//待上车
            setTitleView(1);
            clearEndMarker();
            addCitypoolStartMarker(mAMap, mTicket.onPointRes);
            smallbusbottom.setVisibility(View.GONE);
            mTicketView.setVisibility(View.VISIBLE);
            mTicketView.setTicket(ticket);
            setMapEnable();//设置地图可以放大缩小
            addCitypoolStartTextMarker(mAMap, mTicket.onPointRes);
            setWaitView();
            mPresenter.queryBusLocation(mCondition);
        } else if (mTicket.status == 2) {//车辆已到达
            setTitleView(2);
            clearEndMarker();
            addCitypoolStartTextMarker(mAMap, mTicket.onPointRes);
            smallbusbottom.setVisibility(View.GONE);
            mTicketView.setVisibility(View.VISIBLE);
            mTicketView.setTicket(ticket);
            setMapEnable();//设置地图可以放大缩小
            setWaitView();
            mPresenter.queryBusLocation(mCondition);
            mPresenter.countDown(mCondition);
        } else if (mTicket.status == 3) {
            // Riding: the countdown stops, boarding markers are cleared, and the drop-off point
            // gets its marker, label and route.
            mPresenter.disposableCountDown();//行程中无需倒计时
            setTitleView(3);
            smallbusbottom.setVisibility(View.GONE);
            mTicketView.setVisibility(View.VISIBLE);
            mTicketView.setTicket(ticket);
            setMapEnable();//设置地图可以放大缩小
            clearOperationStartMarker();
            clearStartMarker();
            addPolylineCurToOn(mAMap, null, null);
            List<CitypoolRoutePoint> routeVOs = mTicket.routeVOs;
            List<CitypoolPoint> citypoolPoints = new ArrayList<>();
            // Existing waypoint markers are destroyed and none are added back, since the list
            // passed is empty. The list given to the polyline then holds only the drop-off point,
            // if present.
            addCitypoolWayMarkers(mAMap, null);
            if (citypoolPoints.size() > 0) {
                //途径点
                addCitypoolWayMarkers(mAMap, citypoolPoints);
            } else {
                addCitypoolWayMarkers(mAMap, new ArrayList<CitypoolPoint>());
            }
            //下车点
            if (mTicket.offPointRes != null) {
                addOperationEndMarker(mAMap, mTicket.offPointRes);
                citypoolPoints.add(mTicket.offPointRes);
            }
            addCitypoolWayPolyline(mAMap, citypoolPoints);
            // Framing needs a bus position from an earlier bus result, so the first riding result
            // may leave the camera as it was.
            setRouteView();
            //开始刷新车辆位置
            mPresenter.queryBusLocation(mCondition);
        } else {
            // Ended or cancelled: the screen is marked finished and both the countdown and polling
            // stop, so later results and polls return early.
            showOrders(new ArrayList<CityCarpoolOrder>());
            isFinish = true;
            mPresenter.disposableCountDown();
            mPresenter.disposableQueryTicketByIdPoll();
            clearCurToOnPolyline();
            addCitypoolWayMarkers(mAMap, new ArrayList<CitypoolPoint>());
            addWayPolyline(mAMap, null);
            mHome.setVisibility(View.VISIBLE);
            clearOperationStartMarker();
            clearTextMarker();
            // Both stations get fixed markers and name labels, and the end marker is cleared first
            // so it is rebuilt for this ticket.
            if (mTicket.onPointRes != null && mTicket.offPointRes != null) {
                addCitypoolStartMarker(mAMap, mTicket.onPointRes);
                clearEndMarker();
                addCitypoolEndMarker(mAMap, mTicket.offPointRes, false);
            }

            if (mTicket.onPointRes != null && mTicket.offPointRes != null) {
                addCitypoolStartTextMarker(new LatLng(mTicket.onPointRes.lat, mTicket.onPointRes.lng), mTicket.onPointRes, mTicket.offPointRes);
                addCitypoolEndTextMarker(new LatLng(mTicket.offPointRes.lat, mTicket.offPointRes.lng), mTicket.onPointRes, mTicket.offPointRes);
            }
            tipsView.setVisibility(View.GONE);
            mTicketView.setVisibility(View.GONE);
            mCurLocationView.setVisibility(View.GONE);
            // The own-location dot and the locate button go away, since the trip is over.
            mAMap.setMyLocationEnabled(false);
            smallbusbottom.setVisibility(View.VISIBLE);
            smallbusbottom.setData(ticket);
            if (mCarMarker != null) {
                mCarMarker.destroy();
                mCarMarker = null;
            }
            addPolylineBusLocationToOff(mAMap, null, null);
            if (mTicket.onPointRes != null && mTicket.offPointRes != null) {
                // Frames the whole trip. On a 1080x1920 screen the insets are 180 on each side,
                // 640 top and 960 bottom.
                LatLngBounds.Builder bounds = LatLngBounds.builder();
                bounds.include(new LatLng(mTicket.onPointRes.lat, mTicket.onPointRes.lng));
                bounds.include(new LatLng(mTicket.offPointRes.lat, mTicket.offPointRes.lng));
                // The terminal framing uses getScreenWidth()/6 on each side, getScreenHeight()/3 at the top and getScreenHeight()/2 at the bottom, so
                // both stations show above the bottom panel.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), AndroidUtils.getScreenWidth(this) / 6, AndroidUtils.getScreenWidth(this) / 6,
                        AndroidUtils.getScreenHeight(this) / 3, AndroidUtils.getScreenHeight(this) / 2));
            }
            // Status 5 ends on the trip-over title; any other value in this branch, 4 included,
            // ends on the cancelled title.
            if (mTicket.status == 4) {
                setTitleView(4);
            }
            if (mTicket.status == 5) {
                setTitleView(5);
            } else {
                setTitleView(4);
            }
        }
    }

    @Override
    protected CitypoolRouteContract.ICitypoolRoutePresenter initPresenter() {
        return new CitypoolRoutePresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Replaces the end label with the drop-off name; onpoint serves only as a longitude reference
     * for the side the label extends to.
     */
    protected void addCitypoolEndTextMarker(LatLng latLng, CitypoolPoint onpoint, CitypoolPoint offpointer) {

        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
        }
        MarkerOptions position = new MarkerOptions().position(latLng);
        View markerView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        TextView tvOperationBottom = markerView.findViewById(R.id.tv_bottom);

        // tv_bottom shows a bold 5 px stroked copy of the text in tv_desc.
        Paint paint = tvOperationBottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        tvOperationBottom.setText(offpointer.pointCompleteName);

        TextView tvOperationDesc = (TextView) markerView.findViewById(R.id.tv_desc);
        tvOperationDesc.setText(offpointer.pointCompleteName);
        tvOperationDesc.setTextColor(getResources().getColor(R.color.text_primary_black));
        position.icon(BitmapDescriptorFactory.fromView(markerView));
        position.setFlat(true);
        // anchor(1, 0.5) puts the label's right edge on the point, so it extends left. This
        // happens when the reference longitude is at or below the drop-off's; otherwise the label
        // extends right.
        if (onpoint.lng <= offpointer.lng) {
            position.anchor(1, 0.5f);
        } else {
            position.anchor(0f, 0.5f);
        }
        mEndTextMarker = mAMap.addMarker(position);
    }

    /**
     * 更新站点文字框
     *
     * @param aMap
     * @param onPoint
     */
    protected void addCitypoolStartTextMarker(AMap aMap, CitypoolPoint onPoint) {
        Log.d("CitypoolRoute", "addStartTextMarker: ");
        // Only one station label is shown at a time, so the end label is removed and forgotten
        // first.
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
            mEndTextMarker = null;
        }
        // The first call creates the marker; later calls reuse it and only swap icon and position,
        // so the label follows clicks without piling up markers.
        if (mTextMarker == null) {
            MarkerOptions position = new MarkerOptions().position(new LatLng(onPoint.lat, onPoint.lng));
            View markerView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
            TextView tvOperationBottom = markerView.findViewById(R.id.tv_bottom);
            tvOperationBottom.setText(onPoint.getCitypoolMarkerText());

            Paint paint = tvOperationBottom.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);

            TextView tvOperationDesc = (TextView) markerView.findViewById(R.id.tv_desc);
            tvOperationDesc.setText(onPoint.getCitypoolMarkerText());

            position.icon(BitmapDescriptorFactory.fromView(markerView));
            position.setFlat(true);
            // The left edge sits on the point, so the text extends right; zIndex 90 keeps it under
            // the drop-off marker at 100.
            position.anchor(0f, 0.5f);
            position.zIndex(90);
            mTextMarker = aMap.addMarker(position);
            mTextMarker.setObject(onPoint);
            mTextMarker.setClickable(false);
        } else {
            View markerView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
            TextView tvOperationBottom = markerView.findViewById(R.id.tv_bottom);
            tvOperationBottom.setText(onPoint.getCitypoolMarkerText());

            Paint paint = tvOperationBottom.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);

            TextView tvOperationDesc = (TextView) markerView.findViewById(R.id.tv_desc);
            tvOperationDesc.setText(onPoint.getCitypoolMarkerText());

            mTextMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
            mTextMarker.setPosition(new LatLng(onPoint.lat, onPoint.lng));
        }
    }


    @Override
    protected void addCitypoolWayMarkers(AMap aMap, List<CitypoolPoint> points) {
        // Previous waypoint markers are always destroyed, so null or an empty list clears them
        // all.
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        if (ValidateUtils.isEmptyList(points)) {
            return;
        }
        for (int i = 0; i < points.size(); ++i) {
            CitypoolPoint point = points.get(i);
            // Mutates the caller's points by setting typeIndex to 3.
            point.typeIndex = 3;
            //创建起点与终点之间的途经点
            MarkerOptions position = new MarkerOptions();
            position.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            position.setFlat(true);
            position.position(new LatLng(point.lat, point.lng));
            final Marker endMarker = aMap.addMarker(position);
            endMarker.setZIndex(0);
            endMarker.setObject(point);
            // The point object and clickability let the marker click listener move the station
            // label onto a tapped waypoint.
            endMarker.setClickable(true);
            mWayPointMarkers.add(endMarker);
        }
    }

    /**
     * 更新结束名称框
     *
     * @param latLng
     * @param onStation
     * @param offStation
     */
    protected void addEndTextMarker(LatLng latLng, Station onStation, Station offStation) {

        // Same layout as addCitypoolEndTextMarker, but uses Station names and longitudes.
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
        }
        MarkerOptions position = new MarkerOptions().position(latLng);
        View markerView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        TextView tvOperationBottom = markerView.findViewById(R.id.tv_bottom);

        Paint paint = tvOperationBottom.getPaint();
        //设置字体 加粗
        paint.setFakeBoldText(true);
        // 设置环绕字体 的 画笔 的 大小(描述文字描边)
        paint.setStrokeWidth(5);
        // 设置字体样式(描边)
        paint.setStyle(Paint.Style.STROKE);

        tvOperationBottom.setText(offStation.stationName);

        TextView tvOperationDesc = (TextView) markerView.findViewById(R.id.tv_desc);
        tvOperationDesc.setText(offStation.stationName);
        tvOperationDesc.setTextColor(getResources().getColor(R.color.text_primary_black));
        position.icon(BitmapDescriptorFactory.fromView(markerView));
        position.setFlat(true);
        if (onStation.lng <= offStation.lng) {
            position.anchor(1, 0.5f);
        } else {
            position.anchor(0f, 0.5f);
        }
        mEndTextMarker = mAMap.addMarker(position);
    }

    protected void addOperationEndMarker(AMap aMap, CitypoolPoint offPointer) {
        // Only the first call builds the drop-off marker; later calls return at once, even for a
        // different point.
        if (mEndMarker != null) {
            return;
        }
        LatLng latLng = new LatLng(offPointer.lat, offPointer.lng);

        MarkerOptions position = new MarkerOptions().position(latLng);
        position.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
        position.setFlat(true);
        position.draggable(true);
        position.zIndex(100);
        mEndMarker = aMap.addMarker(position);
        mEndMarker.setObject(offPointer);
        // Without a bus position the single station label goes on the drop-off point; with one,
        // the end label is placed using the bus longitude as reference.
        if (mBus == null) {
            Log.d("CitypoolRoute", "addOperationEndMarker: ");
            addCitypoolStartTextMarker(aMap, offPointer);
        } else {
            Log.d("CitypoolRoute", "addOperationEndMarker: ======");
            CitypoolPoint point = new CitypoolPoint();
            point.lat = mBus.lat;
            point.lng = mBus.lng;
            addCitypoolEndTextMarker(new LatLng(offPointer.lat, offPointer.lng),
                    point, offPointer);
        }
    }

    protected void addOperationStartMarker(AMap aMap, CitypoolPoint onPointer) {
        // Creates the boarding marker once, then only moves it; it is never clickable, and its
        // label is redrawn too.
        if (mOperationMarker == null) {
            LatLng latLng = new LatLng(onPointer.lat, onPointer.lng);
            MarkerOptions position = new MarkerOptions().position(latLng);
            position.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            position.setFlat(true);
            position.draggable(true);
            mOperationMarker = aMap.addMarker(position);
        } else {
            LatLng latLng = new LatLng(onPointer.lat, onPointer.lng);
            mOperationMarker.setPosition(latLng);
        }
        mOperationMarker.setClickable(false);
        addCitypoolStartTextMarker(aMap, onPointer);
    }

    /**
     * Same as addOperationStartMarker but leaves the station labels alone.
     */
    protected void addOperationStartNoTextMarker(AMap aMap, CitypoolPoint onPointer) {
        if (mOperationMarker == null) {
            LatLng latLng = new LatLng(onPointer.lat, onPointer.lng);
            MarkerOptions position = new MarkerOptions().position(latLng);
            position.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            position.setFlat(true);
            position.draggable(true);
            mOperationMarker = aMap.addMarker(position);
        } else {
            LatLng latLng = new LatLng(onPointer.lat, onPointer.lng);
            mOperationMarker.setPosition(latLng);
        }
        mOperationMarker.setClickable(false);
    }

    public void addStartStationMarker(int stationId, int time) {
        // The first call builds the marker from the start-station layout without setting any text;
        // only later calls add the waiting-minutes text. Both read mTicket.onPointRes, which must
        // be non-null.
        if (mOperationMarker == null) {
            View markerView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_start_station_infowindow, null, false);

            TextView tvDesc = markerView.findViewById(R.id.tv_desc);

            LatLng latLng = new LatLng(mTicket.onPointRes.lat, mTicket.onPointRes.lng);
            MarkerOptions position = new MarkerOptions().position(latLng);
            position.icon(BitmapDescriptorFactory.fromView(markerView));
            position.setFlat(true);
            position.draggable(true);
            mOperationMarker = mAMap.addMarker(position);
        } else {
            LatLng latLng = new LatLng(mTicket.onPointRes.lat, mTicket.onPointRes.lng);
            mOperationMarker.setPosition(latLng);

            View markerView = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_start_station_infowindow, null, false);
            TextView tvDesc = markerView.findViewById(R.id.tv_desc);

            String min = time + "";
            SpannableString spannableString = new SpannableString("车辆已到达，已等待 " + min + " 分钟");
            //等待分钟数显示为红色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_FF5C32));
            // The prefix before the minutes is 10 characters long, so for time 12 the span covers
            // characters 10 to 12 and only "12" is red.
            spannableString.setSpan(redSpan, 10, min.length() + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDesc.setText(spannableString);
            int padding = PADDING_15;
            tvDesc.setPadding(padding, padding, padding, 0);
            mOperationMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
        }
    }

    /**
     * 起始点名称框
     *
     * @param latLng
     * @param onPoint
     * @param offPoint
     */
    protected void addStartTextMarker(LatLng latLng, CitypoolPoint onPoint, CitypoolPoint offPoint) {
        // anchor(1, 0.5) puts the label's right edge on the point, so it extends left, when the
        // start longitude is at or above the end's; otherwise it extends right.
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
        }
        MarkerOptions position = new MarkerOptions().position(latLng);
        View markerView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        TextView tvOperationBottom = markerView.findViewById(R.id.tv_bottom);

        Paint paint = tvOperationBottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        tvOperationBottom.setText(onPoint.pointCompleteName);

        TextView tvOperationDesc = (TextView) markerView.findViewById(R.id.tv_desc);
        tvOperationDesc.setText(onPoint.pointCompleteName);
        tvOperationDesc.setTextColor(getResources().getColor(R.color.text_primary_black));

        position.icon(BitmapDescriptorFactory.fromView(markerView));
        position.setFlat(true);
        if (onPoint.lng >= offPoint.lng) {
            position.anchor(1, 0.5f);
        } else {
            position.anchor(0f, 0.5f);
        }
        mStartTextMarker = mAMap.addMarker(position);
    }

    /**
     * 起始点与终点占位框
     *
     * @param latLng
     * @param onPoint
     * @param offPoint
     */
    protected void addCitypoolStartTextMarker(LatLng latLng, CitypoolPoint onPoint, CitypoolPoint offPoint) {
        // Same layout and anchoring as addStartTextMarker, and it also replaces mStartTextMarker,
        // so only one start label exists at a time.
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
        }
        MarkerOptions position = new MarkerOptions().position(latLng);
        View markerView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        TextView tvOperationBottom = markerView.findViewById(R.id.tv_bottom);

        Paint paint = tvOperationBottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        tvOperationBottom.setText(onPoint.pointCompleteName);

        TextView tvOperationDesc = (TextView) markerView.findViewById(R.id.tv_desc);
        tvOperationDesc.setText(onPoint.pointCompleteName);
        tvOperationDesc.setTextColor(getResources().getColor(R.color.text_primary_black));

        position.icon(BitmapDescriptorFactory.fromView(markerView));
        position.setFlat(true);
        if (onPoint.lng >= offPoint.lng) {
            position.anchor(1, 0.5f);
        } else {
            position.anchor(0f, 0.5f);
        }
        mStartTextMarker = mAMap.addMarker(position);
    }

    /**
     * 无法取消时的提示弹窗
     */
    private void showNoCancelDialog(Spanned spanned) {
        // The footer layout's description line is hidden, leaving the title, the cancel-limit
        // message and one confirm button.
        @SuppressLint("InflateParams") View customView = LayoutInflater.from(this).inflate(R.layout.module_carpool_dialog_content_footer, null, false);
        ((TextView) customView.findViewById(R.id.tv_title)).setText("注意");
        TextView tvContent = (TextView) customView.findViewById(R.id.tv_content);
        tvContent.setText(spanned);
        ((TextView) customView.findViewById(R.id.tv_desc)).setVisibility(View.GONE);
        TextView tvConfirm = (TextView) customView.findViewById(R.id.btn_confirm);
        tvConfirm.setText("我知道了");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is read when the button is clicked, after show has returned and stored
                // the dialog built below.
                if (mDialog != null) {
                    mDialog.getDialog().dismiss();
                }
            }
        });
        mDialog = new CenterDialog.Builder(this).setContentView(customView).build().show();

    }

    /**
     * Holds the last cancel-limit dialog so its confirm button can dismiss it.
     */
    private CenterDialog mDialog;
}
