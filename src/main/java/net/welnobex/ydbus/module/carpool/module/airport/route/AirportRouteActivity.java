/*
 * Shows one airport carpool order on an AMap map and keeps the page in step with the ticket's
 * state. Location callbacks store the user's position in the shared AirportRouteCondition and
 * trigger camera fits that run at most once each. The presenter and both bottom panels also hold
 * that condition. Ticket results arriving through the view contract go to showTicketSuccess, which
 * picks the panel, title, markers and polylines from ticketStatus and hasPass. Bus position
 * results draw lines from the bus to the boarding or drop-off station. onStart requests location
 * and the ticket, onStop stops location, and onDestroy tears the map down.
 */
package net.welnobex.ydbus.module.carpool.module.airport.route;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppRouteLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.dialog.ItemSelectorDialog;
import net.welnobex.ydbus.module.carpool.dialog.share.ShareModel;
import net.welnobex.ydbus.module.carpool.dialog.share.SocialShare;
import net.welnobex.ydbus.module.carpool.module.airport.route.view.AirportRouteView;
import net.welnobex.ydbus.module.carpool.module.airport.route.view.AirportWaitView;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.ShareTypeEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

/**
 * 机场拼车行程页面
 */
public class AirportRouteActivity extends AppRouteLocationActivity<AirportRouteContract.IAirportRouteView, AirportRouteContract.IAirportRoutePresenter>
        implements AirportRouteContract.IAirportRouteView {
    private final boolean isFirst = true;
    @BindView(R.id.iv_home)
    ImageView mHome;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_cancel_call)
    ImageView mCancelView;
    @BindView(R.id.iv_cur_location)
    ImageView mCurLocationView;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.route_view)
    AirportRouteView mTicketView;
    @BindView(R.id.wait_view)
    AirportWaitView mAirportWaitView;
    private Bus mBus;
    /**
     * Shared with mTicketView, mAirportWaitView and the presenter, so orderId, ticketId, ticket
     * and latLng written here are what they all read.
     */
    private final AirportRouteCondition mCondition = new AirportRouteCondition();
    private CenterDialog mEndDialog;
    /**
     * Only compared against 500 in onMyLocationChange; launch passes 500 under the "from" extra.
     */
    private int mFrom;
    private final boolean mIsStationRemind = false;
    private Station mOnStation;
    private final List<Station> mNearestStations = new ArrayList<>();
    private final ShareTypeEnum mShareType = ShareTypeEnum.FRIENDS;
    /**
     * Last valid position from onMyLocationChange; null until the first fix, and the fits and the
     * locate button wait on it.
     */
    private LatLng mCurLatLng;
    private final float mCurrentZoom = 0f;
    private final boolean mIsOnStationRemind = false;
    private final boolean mIsOffStationRemind = false;
    private final boolean isReset = false;
    private float mZoom;
    private Ticket mTicket;
    /**
     * Set false by the first valid onMyLocationChange; onLocationChanged reads it to skip its own
     * first pan once that has happened.
     */
    private boolean isFirstLocation = true;
    /**
     * Cleared on the first valid AMapLocation; showBusLocation only fits the camera after this is
     * false.
     */
    private boolean isFirstOnLocationChanged = true;
    /**
     * One-shot flag for the "current position plus boarding station" fit; boundWaiting and the
     * first fit in showBusLocation both consume it, so whichever runs first wins.
     */
    private boolean mIsLatlngBounds = true;
    /**
     * One-shot flag for the operation fit, consumed by boundOperation or by the second fit in
     * showBusLocation, whichever comes first.
     */
    private boolean mIsOperationBound = true;

    public static void launch(Context context, int orderId) {
        Intent intent = new Intent(context, AirportRouteActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("from", 500);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance is brought forward and activities
        // above it are removed. If that instance is already on top, it is reused and the new order
        // arrives in onNewIntent instead of a fresh page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void boundOperation() {
        // Runs only once per page, and only after both a position and a ticket exist. The ticket
        // must carry non-null onStation and offStation, since both are read without checks.
        if (mIsOperationBound && mCurLatLng != null && mTicket != null) {
            mIsOperationBound = false;
            // The frame covers boarding and drop-off stations only; the current position is
            // required but not included.
            final LatLngBounds.Builder bounds = LatLngBounds.builder();
            bounds.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            bounds.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));

            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    // newLatLngBounds takes width, height and padding. Here width is 350dp and
                    // height 250dp, both converted to pixels, while the padding of 250 is passed
                    // as a raw pixel value.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), AndroidUtils.dp2px(AirportRouteActivity.this, 350), AndroidUtils.dp2px(AirportRouteActivity.this, 250), 250));
                }
            }, 500);
        }
    }

    private void boundWaiting() {
        // Same one-shot pattern as boundOperation, but the frame spans the boarding station and
        // the user's own position, so both are visible while walking to the pickup.
        if (mIsLatlngBounds && mCurLatLng != null && mTicket != null) {
            mIsLatlngBounds = false;
            final LatLngBounds.Builder bounds = LatLngBounds.builder();
            bounds.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            bounds.include(mCurLatLng);

            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    // mAMap is nulled in onDestroy, so the deferred move checks it first.
                    if (null != mAMap)
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), AndroidUtils.dp2px(AirportRouteActivity.this, 350), AndroidUtils.dp2px(AirportRouteActivity.this, 250), AndroidUtils.dp2px(AirportRouteActivity.this, 100)));
                }
            }, 500);
        }
    }

    @Override
    protected void addOperationStartMarker(AMap map, final Station station, boolean isStationRemind) {
        // A null station removes the boarding marker, so callers can clear it through the same
        // method.
        if (station == null) {
            if (mOperationMarker != null) {
                mOperationMarker.destroy();
                mOperationMarker = null;
            }
            return;
        }

        // The marker is built once; later calls keep its first position and only refresh the
        // attached station object and its info window.
        if (mOperationMarker == null) {
            LatLng startPos = new LatLng(station.lat, station.lng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(startPos);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            markerOptions.setFlat(true);
            mOperationMarker = map.addMarker(markerOptions);
        }

        mOperationMarker.setObject(station);
        mOperationMarker.showInfoWindow();
    }

    @Override
    protected void addWayMarkers(AMap Map, List<Station> wayPointList) {
        // Old markers are destroyed first, so each call replaces the whole set, and a null list
        // simply clears it.
        for (Marker marker : mWayPointMarkers) marker.destroy();
        mWayPointMarkers.clear();

        if (wayPointList == null) return;

        for (int i = 0; i < wayPointList.size(); i++) {
            Station station = wayPointList.get(i);
            if (station.isSelected) continue;//选中的不用画
            // The type label is written onto the caller's Station objects, so it persists after
            // markers are gone.
            station.type = "途径点";
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            markerOptions.setFlat(true);
            LatLng point = new LatLng(station.lat, station.lng);
            markerOptions.position(point);
            Marker marker = Map.addMarker(markerOptions);
            marker.setObject(station);
            mWayPointMarkers.add(marker);
        }
    }

    public void drawPolylineCurToOnStation(LatLng startLatLng) {

        // A line is drawn only for status 1 or 2, the calling and waiting states. Any other
        // status, or a null ticket, passes nulls to addPolylineCurToOn.
        if (mTicket != null && (mTicket.ticketStatus == 2 || mTicket.ticketStatus == 1)) {

            LatLng endLatLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);//lat, lng
            AMapUtils.calculateLineDistance(startLatLng, endLatLng);
            addPolylineCurToOn(mAMap, startLatLng, endLatLng);
        } else {
            addPolylineCurToOn(mAMap, null, null);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_airport_activity_route_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An intent without "order_id" yields order 0.
        mCondition.orderId = getIntent().getIntExtra("order_id", 0);
        // This copies whatever mTicket holds at this point; showTicketSuccess overwrites
        // mCondition.ticket once a ticket arrives.
        mCondition.ticket = mTicket;
        // MapView needs onCreate before initMap reads its map. The other lifecycle forwards below
        // (onResume, onPause, onSaveInstanceState, onDestroy) keep it in step.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        // Starts the title on the waiting state, 等待上车, until a ticket decides otherwise.
        setTitleView(2);
        mTicketView.init(this, mPresenter, mCondition);
        mAirportWaitView.init(this, mPresenter, mCondition);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused page takes the new order: the ticket poll reads orderId on each tick.
        setIntent(intent);
        mCondition.orderId = intent.getIntExtra("order_id", 0);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Back does not run the default handling; it goes through executeFinish, the same exit
        // showEndSuccess uses.
        executeFinish();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        mZoom = cameraPosition.zoom;
    }

    @OnClick({R.id.iv_home, R.id.iv_cur_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home:
                finish();
                break;
            case R.id.iv_cur_location:
                // With a fix, the button recenters at zoom 16; without one, it starts location
                // through activate() so a fix can arrive.
                if (null != mCurLatLng)
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16f));
                else
                    activate();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the map view first, then location, then mAMap is nulled before super.
        // Deferred runnables that test mAMap for null rely on that last step.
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
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 marks a successful AMapLocation.
            if (aMapLocation.getErrorCode() == 0) {
                // Fixes with a latitude or longitude of zero or below are dropped. So are any
                // other non-positive coordinates.
                if (aMapLocation.getLatitude() <= 0 || aMapLocation.getLongitude() <= 0) {
                    return;
                }
                // Only the first valid callback can act. If onMyLocationChange already cleared
                // isFirstLocation, even that one returns without moving the camera; every later
                // callback does nothing.
                if (isFirstOnLocationChanged) {
                    isFirstOnLocationChanged = false;
                    if (!isFirstLocation) {
                        return;
                    }
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                }
            }
        }
    }

    /**
     * 系统定位回调
     *
     * @param location 定位信息
     */
    @Override
    public void onMyLocationChange(Location location) {
        // As in onLocationChanged, a coordinate of zero or below is treated as no fix.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        mCondition.latLng = mCurLatLng;

        // The position is also published app-wide through App, as a new LatLng.
        App.getInstance().setLatLng(new LatLng(mCurLatLng.latitude, mCurLatLng.longitude));
        // Before the passenger has boarded (hasPass 0), each fix redraws the line to the boarding
        // station.
        if (mTicket != null && mTicket.hasPass == 0) {
            drawPolylineCurToOnStation(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        // Both fits are one-shot. On the first fix after a ticket arrives, both may run, and each
        // queues its own camera move.
        boundWaiting();
        boundOperation();
        if (isFirstLocation) {
            isFirstLocation = false;
            // The first fix pans to the user unless mFrom is 500.
            if (mFrom != 500) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location stops while stopped, and onStart requests it again.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        // Location starts only when the system location service is on; otherwise the user is
        // prompted to turn it on.
        if (SystemUtil.isLocationEnable(this)) {
            activate();//需判断GPS状态
        } else {
            showOpenGpsDialog();
        }
        // The ticket query runs either way, so every location request also refreshes the order
        // state.
        mPresenter.queryTicketById(mCondition);
    }

    private void setMapDisable() {
        mAMap.getUiSettings().setAllGesturesEnabled(false);
    }

    private void setMapEnable() {
        // All gestures are re-enabled first; the later calls then turn off zoom buttons, rotation
        // and tilt. Reversing the order would let setAllGesturesEnabled(true) undo those settings,
        // leaving pan and pinch zoom as the only gestures.
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    public void setTitleView(int ticketStatusID) {
        // Case 0 shows the title but keeps its current text. Values outside 0 to 4 leave the view
        // untouched.
        switch (ticketStatusID) {
            case 0:
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTitleView.setText("叫车中");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTitleView.setText("等待上车");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mTitleView.setText("行程中");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 4:
                mTitleView.setText("行程结束");
                mTitleView.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void showBusArriveTime(Bus bus) {
        dismissProcessDialog();
    }

    @Deprecated
    @Override
    public void showBusLocation(final Bus bus) {
        dismissProcessDialog();

        // A null bus only dismisses the progress dialog.
        if (bus == null) return;
        mBus = bus;

        if (bus.lat > 0 && bus.lng > 0) {
            addMarkers(bus);
        }
        // Before the bus passes the boarding station, that station's leftTime takes the bus's
        // arrivalTime and its marker is refreshed.
        if (!bus.hasPassed) {
            if (null != mTicket && null != mTicket.onStation) {
                mTicket.onStation.leftTime = bus.arrivalTime;
                addOperationStartMarker(mAMap, mTicket.onStation, false);
            }
        }

        // While approaching, the line runs from the bus to the boarding station; after passing, it
        // runs to the drop-off station. Both draws are deferred by getHandler() with 1500 and
        // skipped if the bus has no positive coordinates.
        if (!bus.hasPassed) {
            if (bus.lat > 0 && bus.lng > 0) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAMap != null && null != mTicket && null != mTicket.onStation) {
                            addPolylineBusLocationToOff(mAMap, new LatLng(bus.lat, bus.lng), mTicket.onStation);
                        }
                    }
                }, 1500);
            }
        } else {
            if (null != mTicket && null != mTicket.offStation) {
                // A list of its own holds the drop-off, so the line is drawn from the bus to it.
                final List<Station> list = new ArrayList<>();
                list.add(mTicket.offStation);
                if (bus.lat > 0 && bus.lng > 0) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAMap != null)
                                addPolylineBusLocationToOff(mAMap, new LatLng(bus.lat, bus.lng), list.get(0));
                        }
                    }, 1500);
                }
            }
        }
        final LatLngBounds.Builder bounds;
        // This mirrors boundWaiting and shares mIsLatlngBounds with it. It also waits until
        // onLocationChanged has delivered a valid fix, since isFirstOnLocationChanged must already
        // be false.
        if (!bus.hasPassed && !isFirstOnLocationChanged && mIsLatlngBounds && mCurLatLng != null && null != mTicket && null != mTicket.onStation) {
            mIsLatlngBounds = false;
            bounds = LatLngBounds.builder();
            bounds.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            bounds.include(mCurLatLng);
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    if (null != mAMap)
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), AndroidUtils.dp2px(AirportRouteActivity.this, 350), AndroidUtils.dp2px(AirportRouteActivity.this, 250), AndroidUtils.dp2px(AirportRouteActivity.this, 100)));
                }
            }, 500);
        }

        final LatLngBounds.Builder bounds1;
        // After the bus passes, a one-shot fit frames the bus and the drop-off station. It uses
        // mIsOperationBound, so it and boundOperation run at most once between them. Padding here
        // is a raw 200 pixels.
        if (bus.hasPassed && mCurLatLng != null && null != mTicket && bus.lat > 0 && bus.lng > 0 && !isFirstOnLocationChanged && mIsOperationBound && null != mTicket.offStation) {
            mIsOperationBound = false;
            bounds1 = LatLngBounds.builder();

            bounds1.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
            bounds1.include(new LatLng(bus.lat, bus.lng));

            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds1.build(), AndroidUtils.dp2px(AirportRouteActivity.this, 350), AndroidUtils.dp2px(AirportRouteActivity.this, 250), 200));
                }
            }, 500);
        }
    }

    public void showCallServicePhone() {
        // This number is the one showTicketSuccess saved from ticket.customerPhoneNum. An empty
        // value shows no dialog.
        final String servicePhone = (String) DBUtils.read("key_custom_phone");
        if (ValidateUtils.isEmptyText(servicePhone)) return;

        List<String> phones = Arrays.asList(servicePhone);
        // Several numbers are separated by semicolons, so "a;b" lists two entries, while a value
        // without ";" lists just itself.
        if (servicePhone.contains(";")) {
            phones = Arrays.asList(servicePhone.split(";"));
        }
        final List<String> finalList = phones;
        ItemSelectorDialog dialog = new ItemSelectorDialog(this, finalList);
        dialog.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String phone = finalList.get(position);
                // ACTION_DIAL only opens the dialer with the number filled in. An empty entry,
                // such as the middle one from "a;;b", does nothing when tapped.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showEndSuccess() {
        // The bus location query is stopped before the page exits.
        this.mPresenter.disposableQueryBusLocation();
        dismissProcessDialog();
        // An end dialog from doEndTicket, if any, is closed first.
        if (null != mEndDialog)
            mEndDialog.getDialog().dismiss();
        executeFinish();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (TextUtils.isEmpty(msg))
            return;
        toastMsg(msg);
    }

    @Override
    public void showFailed() {
        dismissProcessDialog();
    }

    @Override
    public void showOpenTicketFailure(String msg) {
        dismissProcessDialog();
        if (TextUtils.isEmpty(msg))
            return;
        toastMsg(msg);

    }

    @Override
    public void showOpenTicketSuccess(Ticket ticket) {
        showTicketSuccess(ticket);
        TicketActivity.launch(this, ticket, BizTypeEnum.AIRPORT_CARPOOL.getType());
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreaList) {

    }

    @Override
    public void showRefundSuccess(String serviceNumber) {
        dismissProcessDialog();
        // The service number is shown as a toast, then the page finishes.
        toastMsg(serviceNumber);
        finish();
    }

    @Override
    public void showShareSuccess(ShareEvent shareEvent) {
        dismissProcessDialog();
        // mShareType is fixed at FRIENDS, so this always takes the FRIENDS branch of share.
        share(this.mShareType, shareEvent);
    }


    private void share(ShareTypeEnum shareType, ShareEvent shareEvent) {
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(shareEvent.title);
        shareModel.setContent(shareEvent.content);
        shareModel.setShareUrl(shareEvent.shareUrl);
        shareModel.setImageUrl(shareEvent.imageUrl);

        // Only FRIENDS and CIRCLE are handled; any other type builds the model and shares nothing.
        if (shareType == ShareTypeEnum.FRIENDS) {
            SocialShare.shareToWeixin(this, shareModel);
        }
        if (shareType == ShareTypeEnum.CIRCLE) {
            SocialShare.shareToCircle(this, shareModel);
        }
    }

    @Override
    public void showTicketFailure(String msg) {
        dismissProcessDialog();
        if (TextUtils.isEmpty(msg))
            return;
        toastMsg(msg);
    }

    @Override
    public void showTicketSuccess(final Ticket ticket) {
        // Saves the service phone for showCallServicePhone; an empty value keeps the previous one.
        if (ValidateUtils.isNotEmptyText(ticket.customerPhoneNum)) {
            DBUtils.write("key_custom_phone", ticket.customerPhoneNum);
        }
        mCondition.ticketId = ticket.ticketId;
        // Nearby-station markers, the circle animation and the location marker are cleared before
        // drawing the order's own markers.
        removeCircleAnimation();
        clearNearestStationMarkers();
        addLocationMarker(mAMap, null);
        dismissProcessDialog();
        // mTicket and ticket are the same object, so later changes to mTicket, such as the status
        // rewrite to 20, also reach the panels.
        mTicket = ticket;
        mCondition.ticket = ticket;
        if (mTicket.onStation != null) {
            mTicket.onStation.type = "上车点";
        }
        if (mTicket.offStation != null) {
            mTicket.offStation.type = "下车点";
        }
        // Status 0 stores the ticket and labels its stations but shows no panel, title change or
        // map drawing.
        if (ticket.ticketStatus == 0) {
            return;
        }
        mTicketView.setVisibility(View.GONE);
        mAirportWaitView.setVisibility(View.GONE);
        // Only one panel stays visible: the route panel once hasPass is 1, otherwise the waiting
        // panel.
        if (mTicket.hasPass == 1) {
            mTicketView.setVisibility(View.VISIBLE);
        } else {
            mAirportWaitView.setVisibility(View.VISIBLE);
        }
        if (mTicket.ticketStatus == 2) {//已接单，等待上车
            mTicketView.setTicket(ticket);
            mAirportWaitView.setTicket(ticket);
            setMapEnable();
        }
        // Any status of 6 or more ends the flow here, with the end title, the final ticket on both
        // panels and the end dialog. No markers are drawn.
        if (mTicket.ticketStatus >= 6) {//已经完成，行程结束
            setTitleView(4);
            mTicketView.setTicket(mTicket);
            mAirportWaitView.setTicket(mTicket);
			doEndTicket();
            return;
        } else if (mTicket.hasPass == 1) {//带客上车 进入完成状态屏蔽叫车功能 显示途径点
            mTicket.ticketStatus = 20;
            setTitleView(3);
            mTicketView.setVisibility(View.VISIBLE);
            boundOperation();
        } else {
            setTitleView(2);
            mAirportWaitView.setVisibility(View.VISIBLE);
            if (this.mTicket.onStation != null) {
                addStartMarkerWithInfo(mAMap, this.mTicket.onStation);
            }
            if (this.mTicket.offStation != null) {
                addEndMarker(mAMap, this.mTicket.offStation, true);
            }
            // Here ticket.onStation is read without a check, so this path expects a boarding
            // station. A null mCurLatLng is passed through as is.
            addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(ticket.onStation.lat, ticket.onStation.lng));
            boundWaiting();
        }

        if (mTicket.ticketStatus == 1) {//叫车中
            mTicketView.setTicket(ticket);
            mAirportWaitView.setTicket(ticket);
            setMapEnable();
        } else if (mTicket.ticketStatus == 20) {//带客上车 进入完成状态屏蔽叫车功能
            mTicketView.setTicket(ticket);
            mAirportWaitView.setTicket(ticket);
            setMapEnable();
            if (mTicket.onStation != null)
                addStartMarkerWithInfo(mAMap, mTicket.onStation);
            if (mTicket.offStation != null)
                addEndMarkerWithInfo(mAMap, mTicket.offStation);
            addPolylineCurToOn(mAMap, null, null);
            List<Station> wayPointList = mTicket.tracingStationDetail;
            // The way point that matches the drop-off station is marked selected, so addWayMarkers
            // skips it and no duplicate marker sits on the drop-off point.
            if (wayPointList.size() > 0) {
                for (Station station : wayPointList) {
                    if (station.stationId == mTicket.offStation.stationId) station.isSelected = true;
                }
                addWayMarkers(mAMap, wayPointList);
            } else {
                addWayMarkers(mAMap, null);
            }
            // tracingStationDetail is changed in place: boarding is inserted first and drop-off
            // appended, so the polyline runs boarding, way points, drop-off. This branch expects
            // the list to be non-null.
            wayPointList.add(0, mTicket.onStation);
            wayPointList.add(mTicket.offStation);
            addWayPolyline(mAMap, wayPointList);
        }
    }

    private void doEndTicket() {
        // Repeated ticket results while the dialog is open do not stack a second one.
        if (null != mEndDialog && mEndDialog.getDialog().isShowing()) return;

        String message = "感谢您选择示例接送机，本次行程已结束，期待您下次乘坐。";
        String title = "行程结束";
        int ticketStatus = this.mTicket.ticketStatus;
        // Statuses 9 and 10 switch the dialog to the vehicle fault text with the refund notice;
        // other final statuses keep the normal ending.
        if (ticketStatus == 9 || ticketStatus == 10) {
            title = "抱歉，车辆故障";
            message = "不能继续提供接送服务，退款将在3个工作日内原路返回至支付账户。";
        }
        mEndDialog = CenterDialog.create(this, false, title, message, null, null, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // Confirming closes the dialog and finishes the page directly, not through
                // executeFinish.
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override
    protected AirportRouteContract.IAirportRoutePresenter initPresenter() {
        // The presenter gets the lifecycle provider and this page's handler.
        return new AirportRoutePresenter(mLifecycleProvider, getHandler());
    }
}
