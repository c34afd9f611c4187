/*
 * Shows one airport shuttle line and sells a ticket on it. initData asks the presenter for the
 * line detail, and showLineDetailSuccess fills the summary, the station list and the map's route
 * and markers. The buyer picks a drop-off station from the list or the map, and the buy button
 * creates an order. showAirportOrderSuccess then opens a pay dialog with a 300-second countdown
 * and coupon choice. Payment goes through WeChat or straight to confirmation. mCondition carries
 * every id and count from one presenter call to the next, so those calls depend on the fields
 * earlier callbacks wrote into it.
 */
package net.welnobex.ydbus.module.carpool.module.airport.line;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLine;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLineOrder;
import net.welnobex.ydbus.module.carpool.bean.apibean.ApplyCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.UserCoupon;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.airport.line.dialog.AirportLinePayDialog;
import net.welnobex.ydbus.module.carpool.module.airport.route.AirportRouteActivity;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.module.pay.PayModule;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.view.SelectCountView;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.ToastUtils;

@Deprecated
public class AirportLineDetailActivity extends AppLocationActivity<AirportLineContract.IAirportLineView, AirportLineContract.IAirportLinePresenter> implements AirportLineContract.IAirportLineView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    /**
     * Zoom level used when the camera centres on a single boarding or drop-off station.
     */
    private static final float ZOOM = 14f;  // 合适的缩放级别
    @BindView(R.id.tv_airport_line_on_station)
    TextView mAirportLineOnStationView;
    @BindView(R.id.tv_airport_line_off_station)
    TextView mAirportLineOffStationView;
    @BindView(R.id.tv_airport_line_mileage)
    TextView mAirportLineMileageView;
    @BindView(R.id.tv_airport_line_cost)
    TextView mAirportLineCostView;
    @BindView(R.id.btn_airport_line_buy)
    TextView mBtnBuy;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.mapView)
    MapView mMapView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_expand_view)
    LinearLayout btnExpandView;

    @BindView(R.id.iv_expand_view)
    ImageView ivExpandView;
    /**
     * Height in pixels that the station list grows to when it is expanded. initStation computes it
     * from the number of rows.
     */
    private int mRecyclerViewHeight;

    private AirportLineAdapter mAdapter;

    // 上车站点
    private AirportLine.Station mOnStation;
    // 下车站点
    private AirportLine.Station mOffStation;

    /**
     * Last known position from onMyLocationChange. It stays null until a fix with non-negative
     * latitude and longitude arrives.
     */
    private LatLng mCurLatlng;

    /**
     * The same list instance is given to the adapter, and onItemClick and resetOffStation look
     * stations up in it by position and id. Index 0 is treated as the boarding station.
     */
    private List<AirportLine.Station> mStations = new ArrayList<>();
    /**
     * One marker per station, in station order. Each marker's object is its Station, which the
     * click handlers and resetOffStation cast back.
     */
    private List<Marker> mMarkers = new ArrayList<>();

    /**
     * Route points of the loaded line. showLineDetailSuccess replaces this list, and setMapScale
     * reads it.
     */
    private List<AirportLine.Route> mRoutes = new ArrayList<>();

    /**
     * Shared request parameters passed to every presenter call. They build up the line and city
     * ids, station ids, position, order id, biz type, passenger count, start time and coupon id.
     */
    private AirportLineCondition mCondition = new AirportLineCondition();
    private AirportLinePayDialog mAirportLinePayDialog;

    /**
     * Order from the last createOrder reply. The pay dialog listeners and setCoupon read its id
     * and unitPrice when they run.
     */
    private AirportLineOrder mOrder;

    private PayModule mPayModule;
    /**
     * Set only after WeChat pay is actually launched. onResume uses it to confirm the payment with
     * the server, and processPay clears it so the confirmation is not sent twice.
     */
    private boolean isLaunchWX;

    /**
     * Builds a custom info window showing the station name for markers that carry a Station. Other
     * markers get null.
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View infoView = null;
            if (marker.getObject() instanceof AirportLine.Station) {
                infoView = LayoutInflater.from(AirportLineDetailActivity.this).inflate(R.layout.module_smallbus_layout_station_infowindow, null, false);
                TextView tvDesc = infoView.findViewById(R.id.tv_desc);
                AirportLine.Station station = (AirportLine.Station) marker.getObject();
                tvDesc.setText(station.name);
            }
            return infoView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.module_airport_activity_line_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPayModule = new PayModule(this);
        requestBaseInitWithBack(toolbar, getPageTitle());
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        mAMap.setInfoWindowAdapter(mWindowAdapter);
        // Tapping empty map closes every station info window.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                for (Marker m : mMarkers) {
                    m.hideInfoWindow();
                }
            }
        });

        // Tapping the boarding station recentres on it, and tapping any other station makes it the
        // drop-off. Returning true consumes the click, so the map's default marker handling does
        // not run.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                AirportLine.Station station = (AirportLine.Station) marker.getObject();
                if (station.id != mOnStation.id) {
                    resetOffStation(station);
                } else {
                    resetOnStation();
                }
                return true;
            }
        });

        // Id written by launch(). It defaults to 0 when the extra is missing.
        mCondition.linePlanId = getIntent().getIntExtra("line_id", 0);
        // City saved under "key_city". The cityId is copied only when a value is returned.
        OperationCity city = DBUtils.read("key_city", new OperationCity());
        if (city != null) {
            mCondition.cityId = city.cityId;
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AirportLineAdapter(mStations);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);

        // The progress dialog is closed by showLineDetailSuccess, or by showQueryFailed, which
        // also finishes the screen.
        showProcessDialog();
        mPresenter.queryLineDetail(mCondition);
    }

    @Override
    protected String getPageTitle() {
        return "线路详情";
    }

    @OnClick({R.id.btn_airport_line_buy, R.id.btn_expand_view, R.id.location, R.id.scaleMapButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_airport_line_buy:
                // An order needs a drop-off station. Until one is picked, only a toast is shown.
                if (mOffStation == null) {
                    ToastUtils.showToastCenter(this, "请选择下车点");
                    return;
                }
                showProcessDialog();
                mCondition.startStationId = mOnStation.id;
                mCondition.endStationId = mOffStation.id;
                // Without a location fix, lat and lng keep whatever values mCondition already
                // held.
                if (mCurLatlng != null) {
                    mCondition.lat = mCurLatlng.latitude;
                    mCondition.lng = mCurLatlng.longitude;
                }
                mOnStation = mStations.get(0);
                mPresenter.createOrder(mCondition);
                break;

            case R.id.btn_expand_view:
                onExpandViewClick();
                break;

            case R.id.location:
                if (mCurLatlng != null) {
                    // 移动到当前位置
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(mCurLatlng));
                }
                break;

            // Refits the camera to the route.
            case R.id.scaleMapButton:
                setMapScale(null);
                break;
        }
    }

    /**
     * Toggles the station list. Collapsing animates from the current height. Expanding first makes
     * the list visible, then grows it to mRecyclerViewHeight. The arrow rotates 180 degrees while
     * the list is open.
     */
    private void onExpandViewClick() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            AnimationUtil.disappear(mRecyclerView, mRecyclerView.getHeight());
            ivExpandView.setRotation(0);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            AnimationUtil.show(mRecyclerView, mRecyclerViewHeight);
            ivExpandView.setRotation(180);
        }
    }

    /**
     * Fits the camera to the first and last route points only, with padding of 10 px left and
     * right and 200 px top and bottom. With no routes the camera stays put. The method reads
     * mRoutes rather than its argument.
     */
    private void setMapScale(List<AirportLine.Route> routes) {
        if (ValidateUtils.isEmptyList(mRoutes)) {
            return;
        }
        AirportLine.Route startRoute = mRoutes.get(0);
        AirportLine.Route endRoute = mRoutes.get(mRoutes.size() - 1);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(startRoute.lat, startRoute.lng));
        builder.include(new LatLng(endRoute.lat, endRoute.lng));
        LatLngBounds bounds = builder.build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 10, 10, 200, 200));
    }

    /**
     * Expects a non-empty list, because get(0) would throw otherwise. Rows are 40dp tall. With 7
     * or more stations the list is fixed at 6 rows, for example 10 stations give 240dp. With
     * fewer, the layout height is left alone and only the animation target is set, for example 4
     * stations give 160dp.
     */
    private void initStation(List<AirportLine.Station> stations) {
        mOnStation = stations.get(0);
        // 站点较多时列表最多显示 6 项
        if (stations.size() >= 7) {
            int h = AndroidUtils.dp2px(this, 40f);
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            params.height = h * 6;
            mRecyclerView.setLayoutParams(params);
            mRecyclerViewHeight = params.height;
        } else {
            int h = AndroidUtils.dp2px(this, 40f);
            mRecyclerViewHeight = stations.size() * h;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.resetData(stations);
    }

    /**
     * The "line_id" extra is the key initData reads.
     */
    public static void launch(Context context, int linePlanId) {
        Intent intent = new Intent(context, AirportLineDetailActivity.class);
        intent.putExtra("line_id", linePlanId);
        context.startActivity(intent);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    /**
     * Fixes with a negative latitude or longitude are ignored, so mCurLatlng keeps its previous
     * value. For example, (31.2, 121.5) is stored and (-33.9, 151.2) is not.
     */
    @Override
    public void onMyLocationChange(Location location) {
        super.onMyLocationChange(location);
        if (location.getLatitude() >= 0 && location.getLongitude() >= 0) {
            mCurLatlng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Draws the route points in list order as one arrow-textured polyline, 16dp wide, converted to
     * pixels.
     */
    private void addPolylineRoute(AMap map, List<AirportLine.Route> routes) {
        List<LatLng> latLngs = new ArrayList<>();
        for (AirportLine.Route route : routes) {
            latLngs.add(new LatLng(route.lat, route.lng));
        }
        PolylineOptions options = new PolylineOptions();
        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow));
        options.addAll(latLngs);
        options.width(AndroidUtils.dp2px(App.Instance(), 16f));
        map.addPolyline(options);
    }

    /**
     * The first station gets the boarding icon and the rest get the red icon. Markers are appended
     * to mMarkers, so loading the detail again would add to them rather than replace them.
     */
    private void addMarkers(List<AirportLine.Station> stations) {
        for (int i = 0; i < stations.size(); i++) {
            AirportLine.Station s = stations.get(i);
            MarkerOptions options = new MarkerOptions();
            if (i == 0) {
                options.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            } else {
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            }

            options.setFlat(true);
            options.position(new LatLng(s.latitude, s.longitude));
            Marker marker = mAMap.addMarker(options);
            marker.setObject(s);
            mMarkers.add(marker);
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Any leftover progress dialog is closed. If the user returns from WeChat before processPay
     * has cleared isLaunchWX, the payment result is asked for from the server instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        dismissProcessDialog();
        if (isLaunchWX) {
            isLaunchWX = false;
            showProcessDialog();
            mPresenter.confirmPay(mCondition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected AirportLineContract.IAirportLinePresenter initPresenter() {
        return new AirportLinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastCenter(this, msg);
        }
    }

    /**
     * oncePrice is divided by 100 for display, for example 2550 becomes 25.5. mRoutes must be
     * assigned before setMapScale, because setMapScale reads that field.
     */
    @Override
    public void showLineDetailSuccess(AirportLine data) {
        dismissProcessDialog();
        mAirportLineOnStationView.setText(data.lineInfoEntity.startStationName);
        mAirportLineOffStationView.setText(data.lineInfoEntity.endStationName);
        mAirportLineMileageView.setText(NumberUtils.formatDouble(data.lineInfoEntity.mileage) + "公里");
        mAirportLineCostView.setText("耗时" + data.lineInfoEntity.timeCost + "分钟");
        double price = data.lineInfoEntity.oncePrice / 100D;
        mBtnBuy.setText("¥ " + NumberUtils.formatDouble(price) + " 购票");

        mRoutes = data.routeList;

        initStation(data.stationList);
        addPolylineRoute(mAMap, data.routeList);
        addMarkers(data.stationList);
        setMapScale(data.routeList);
    }

    /**
     * Copies the order's id, biz type and passenger count into mCondition and stamps the start
     * time for the countdown. showCountDown uses the dialog that showPayDialog creates in this
     * same call, and the coupon query then updates that dialog.
     */
    @Override
    public void showAirportOrderSuccess(AirportLineOrder airportOrderBean) {
        mOrder = airportOrderBean;
        mCondition.orderId = airportOrderBean.id;
        mCondition.bizType = airportOrderBean.bizType;
        mCondition.passengerNum = airportOrderBean.passengerNum;
        mCondition.startTime = System.currentTimeMillis();
        mPresenter.countDown(mCondition);
        dismissProcessDialog();
        showPayDialog(airportOrderBean);
        mPresenter.listUsableCoupons(mCondition);
    }

    /**
     * A failed query leaves nothing to show, so the screen closes.
     */
    @Override
    public void showQueryFailed(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastCenter(AirportLineDetailActivity.this, msg);
        }
        finish();
    }

    /**
     * Stops the countdown and discards the dialog, so the next order builds a fresh one.
     */
    @Override
    public void showCancelOrderSuccess() {
        dismissProcessDialog();
        mPresenter.disposable();
        if (mAirportLinePayDialog != null) {
            mAirportLinePayDialog.dismiss();
            mAirportLinePayDialog = null;
        }
        ToastUtils.showToastCenter(AirportLineDetailActivity.this, "取消订单成功");
    }

    @Override
    public void showCancelOrderFailed(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(AirportLineDetailActivity.this, msg);
    }

    /**
     * time is elapsed seconds in a 300-second window, for example time 120 shows 180. At 300 or
     * more, payment is disabled, the timer stops and the order is cancelled.
     */
    @Override
    public void showCountDown(int time) {
        int value = 300 - time;
        mAirportLinePayDialog.countDown(value);
        if (value <= 0) {
            mAirportLinePayDialog.setBtnConfirmPay(false);
            mPresenter.disposable();
            mPresenter.cancelStaticOrder(mCondition);
        }
    }

    /**
     * A non-positive paymentType goes straight to confirmPay. Otherwise WeChat pay is started. If
     * doWechatPay returns false, the flag stays off and the progress dialog is closed.
     */
    @Override
    public void showPaySuccess(Payment payment) {
        showProcessDialog();
        if (payment.paymentType <= 0) {
            mPresenter.confirmPay(mCondition);
        } else {
            boolean wxAppRegistered = mPayModule.doWechatPay(payment);
            if (wxAppRegistered) {
                isLaunchWX = true;
            } else {
                dismissProcessDialog();
            }
        }
    }

    @Override
    public void showCouponSuccess(List<UserCoupon> coupons) {
        if (mAirportLinePayDialog != null) {
            mAirportLinePayDialog.setCouponView(coupons.size());
        }
    }

    /**
     * Status 3 counts as paid: the route screen opens for this order and the activity finishes.
     * Any other status is reported as failed, and a null ticket as cancelled.
     */
    @Override
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (ticket != null) {
            if (ticket.status == 3) {
                ToastUtils.showToastCenter(this, "支付成功");
                AirportRouteActivity.launch(this, mCondition.orderId);
                doFinish();
            } else {
                ToastUtils.showToastCenter(this, "支付失败");
            }
        } else {
            ToastUtils.showToastCenter(this, "支付取消");
        }
    }

    @Override
    public void showConfirmFailure(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    /**
     * The dialog is built once. Its listeners read mOrder and mCondition at click time, so later
     * orders reuse them through update().
     */
    private void showPayDialog(AirportLineOrder order) {
        if (mAirportLinePayDialog == null) {
            mAirportLinePayDialog = new AirportLinePayDialog(this, order);
            mAirportLinePayDialog.updateStation(mOnStation, mOffStation);
            mAirportLinePayDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_close) {
                        showProcessDialog();
                        mPresenter.cancelStaticOrder(mCondition);
                    }

                    if (v.getId() == R.id.tv_airport_line_coupon) {
                        // The coupon screen gets passengerNum 1 but the full ticket price, for
                        // example 2 passengers × 2500 = 5000. A null coupon id is sent as 0.
                        Match match = new Match();
                        match.requestId = mOrder.id;
                        match.bizType = mOrder.bizType;
                        match.passengerNum = 1;
                        match.userCouponId = mCondition.userCouponId == null ? 0 : mCondition.userCouponId;
                        match.ticketPrice = mCondition.passengerNum * mOrder.unitPrice;
                        UserSelectCouponActivity.launch(AirportLineDetailActivity.this, match);
                    }

                    if (v.getId() == R.id.btn_airport_line_confirm) {
                        showProcessDialog();
                        mPresenter.pay(mCondition);
                    }

                }
            });
            // A new passenger count resets the total to count × unitPrice without any coupon, then
            // asks again which coupons are usable.
            mAirportLinePayDialog.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
                @Override
                public void onCountChange(int count, int type) {
                    mCondition.passengerNum = count;
                    mAirportLinePayDialog.setTotalPriceView(count * mOrder.unitPrice);
                    mPresenter.listUsableCoupons(mCondition);
                }
            });
        } else {
            mAirportLinePayDialog.updateStation(mOnStation, mOffStation);
            mAirportLinePayDialog.update(order);
        }
        mAirportLinePayDialog.show();
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        int type = event.getType();
        // Type 2000 carries a WeChat BaseResp and is handled on the UI thread. Type 2002 carries
        // the picked ShuttleCoupon, or null.
        if (type == EventType.TYPE_CHARGING_WECHAT_PAY) {
            // The WeChat result is handled on the UI thread because processPay shows toasts and
            // dialogs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseResp resp = (BaseResp) event.getExtra();
                    processPay(resp);
                }
            });
        }

        if (type == EventType.TYPE_SELECT_COUPON) {
            // The coupon choice is posted through the activity handler before it reaches the
            // dialog.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    ShuttleCoupon userCoupon = (ShuttleCoupon) event.getExtra();
                    setCoupon(userCoupon);
                }
            });
        }

    }

    /**
     * A null coupon clears the choice and restores the undiscounted total. Otherwise the server
     * applies the coupon, and the new prices arrive in showApplyCouponSuccess.
     */
    private void setCoupon(ShuttleCoupon userCoupon) {
        if (userCoupon == null) {
            mCondition.userCouponId = 0;
            mAirportLinePayDialog.setCouponView(0);
            mAirportLinePayDialog.setTotalPriceView(mCondition.passengerNum * mOrder.unitPrice);
            mPresenter.listUsableCoupons(mCondition);
        } else {
            mCondition.userCouponId = userCoupon.userCouponId;
            mPresenter.applyCoupon(mCondition);
        }
    }

    /**
     * The discount and the final price come from the server. The coupon id is kept only while the
     * dialog exists.
     */
    @Override
    public void showApplyCouponSuccess(ApplyCoupon coupon) {
        if (mAirportLinePayDialog != null) {
            mAirportLinePayDialog.setCouponView(coupon.realCouponPrice);
            mAirportLinePayDialog.setTotalPriceView(coupon.realPrice);
            mCondition.userCouponId = coupon.userCouponId;
        }
    }

    @Override
    public void showApplyCouponFailed(String msg) {
        // Clearing to null is safe for the coupon listener, which sends null as 0.
        mCondition.userCouponId = null;
        ToastUtils.showToastCenter(this, msg);
    }

    /**
     * Clears the flag first so onResume does not confirm a second time. Only ERR_OK asks the
     * server to confirm. A cancel or any other code just shows a toast.
     */
    private void processPay(BaseResp resp) {
        isLaunchWX = false;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.showToastCenter(this, "支付成功");
                showProcessDialog();
                mPresenter.confirmPay(mCondition);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToastCenter(this, "支付取消");
                break;

            default:
                ToastUtils.showToastCenter(this, "支付失败");
                break;
        }
    }

    /**
     * Row 0 is the boarding station and only recentres the map. Any other row becomes the
     * drop-off.
     */
    @Override
    public void onItemClick(View view, int position) {
        AirportLine.Station station = mStations.get(position);
        if (position == 0) {
            resetOnStation();
        } else {
            resetOffStation(station);
        }
    }

    /**
     * Hides every info window, then shows the boarding station's window and zooms the camera to
     * it.
     */
    private void resetOnStation() {
        for (Marker marker : mMarkers) {
            marker.hideInfoWindow();

            AirportLine.Station s = (AirportLine.Station) marker.getObject();

            if (s.id == mOnStation.id) {
                marker.showInfoWindow();
            }
        }

        // 移动到上车点
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mOnStation.latitude, mOnStation.longitude), ZOOM));
    }

    /**
     * Marks only the chosen station as selected for the list. Each marker is then reset to red,
     * the boarding marker gets its icon back, and the chosen one gets the drop-off icon, shows its
     * window and is centred. Because this runs marker by marker in that order, the drop-off icon
     * wins if both ids match.
     */
    private void resetOffStation(AirportLine.Station station) {
        mOffStation = station;

        for (AirportLine.Station s : mStations) {
            s.isSelected = false;
            if (s.id == station.id) {
                s.isSelected = true;
            }
        }
        mAdapter.notifyDataSetChanged();

        for (Marker marker : mMarkers) {
            marker.hideInfoWindow();
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));

            AirportLine.Station s = (AirportLine.Station) marker.getObject();

            // 重置上车点图标
            if (s.id == mOnStation.id) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            }
            if (s.id == station.id) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(getOffStationId()));
                marker.showInfoWindow();

                // 移动到下车点
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(s.latitude, s.longitude), ZOOM));
            }
        }
    }

    /**
     * The transition is overridden right after finish so the custom exit animation is the one that
     * plays.
     */
    protected void doFinish() {
        finish();
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.fade_out_center);
    }

}
