/*
 * Shows a map with the boarding and alighting stations of a carpool match, fetches a price quote,
 * and takes the passenger through calling a car and paying before opening the waiting screen.
 * initData reads the match, service areas, operation check and operation time from the intent,
 * seeds the shared MatchCondition, draws the station markers and calls queryCarPool. The presenter
 * answers through the show* callbacks. matchCar sends the condition to the presenter;
 * showMatchCarSuccess then chooses the H5 pay dialog, a direct confirm, or a WeChat app payment,
 * and each of these leads to presenter.confirm, whose result showConfirmSuccess turns into quit
 * when payStatus is 20. The isLaunchWX flag is shared by the pay dialog listeners, weakUpWxPay,
 * onResume and processPay, so that a WeChat payment is confirmed when the user comes back.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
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
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CarpoolFee;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolDriver;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTime;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.ConfirmTripView;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayTypeEnum;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * Acts as the view side of the confirm contract. The presenter is built in initPresenter from the
 * lifecycle provider and handler. mAMap, mCurLatLng, isOnStation, mStationOperation and the marker
 * lists used below are not declared in this class and come from AppSmallBusLocationActivity.
 */
public class CitypoolConfirmActivity extends AppSmallBusLocationActivity<CitypoolConfirmContract.ICitypoolConfirmView, CitypoolConfirmContract.ICitypoolConfirmViewPresenter> implements CitypoolConfirmContract.ICitypoolConfirmView {
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.confirm)
    ConfirmTripView mConfirmView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * One request object is reused by queryCarPool, matchCar, confirm and coupon selection. Its
     * fields are overwritten in place before each call, so values such as userCouponId, thanksFee,
     * driver and requestId carry over from one request to the next.
     */
    private MatchCondition mCondition = new MatchCondition();
    private Match mMatch;
    private CitypoolTicket mTicket;
    public CheckOperation mCheckOperation;
    /**
     * Set once in initData from the match and never reassigned afterwards; every route field of
     * mCondition is copied from these two stations.
     */
    private Station mOnStation, mOffStation;
    private OperationTime operationTime;
    private IWXAPI msgApi;
    /**
     * True while a WeChat payment is expected to finish outside the app. weakUpWxPay and onPayType
     * set it; onDismiss, onResume and processPay clear it.
     */
    private boolean isLaunchWX = false;

    private boolean stationClick;
    /**
     * Set when snapCurStation handles the off side. toOffStationState reads it to choose the last
     * argument of snapCurStation, then resets it.
     */
    private boolean stationOffClick;
    /**
     * Price tab. selectCoupon uses the shuttle price for 3, the system station price for 1 and the
     * POI station price for anything else. matchCar sends carType * 10 as carpoolType (2 becomes
     * 20), and queryCarPool copies it into tabPosition.
     */
    public int carType = 2;
    public OperationCity city;
    public Station selectedOnBigStation;
    /**
     * Nearest big stations chosen on each side. queryCarPool sends their coordinates as sysStart
     * and sysEnd, or zeros when one is null.
     */
    public Station selectedOffBigStation;
    public SmallBusStationBean onStationBeanList;
    public SmallBusStationBean offStationBeanList;
    /**
     * Becomes true once a coupon is chosen and false when it is cleared. While true,
     * showQueryCarPoolSuccess no longer forces carType to 1.
     */
    public boolean userHadSelected;
    List<ServiceArea> serviceAreas;
    /**
     * Last price quote from showQueryCarPoolSuccess. It is null until the first quote arrives, and
     * selectCoupon refuses to open the coupon screen until then.
     */
    public ConfirmBusPriceBean res;
    /**
     * Working list for snapCurStation. It is refilled from whichever side's station list is active
     * before the big station markers are drawn.
     */
    private List<Station> mNearestBigStations = new ArrayList<>();


    /**
     * The extra keys must match those read in initData. The match must carry both onStation and
     * offStation, because initData reads their coordinates without checking for null.
     */
    public static void launch(Context context, Match match, ArrayList<ServiceArea> serviceAreaList, CheckOperation operation, OperationTime timeBean) {
        Intent intent = new Intent(context, CitypoolConfirmActivity.class);
        intent.putExtra("data", match);
        intent.putExtra("extra_service_area", serviceAreaList);
        intent.putExtra("key_operation", operation);
        intent.putExtra("key_operationTime", timeBean);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "确认行程";
    }

    @Override
    protected CitypoolConfirmContract.ICitypoolConfirmViewPresenter initPresenter() {
        return new CitypoolConfirmPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_citypool_activity_confirm;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // WeChat API handle that weakUpWxPay uses to check the installed version and send the pay
        // request.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        requestBaseInitWithBack(mToolbar, getPageTitle());
         // matchCar and queryCarPool both read city.cityId, so this stored city has to be present
         // before either runs.
         city = (OperationCity) DBUtils.read("key_city");
        mAMap = mMapView.getMap();
        CustomMapStyleOptions styleOptions = CustomMapUtil.loadCustonMap(this);
        if (styleOptions != null) {
            mAMap.setCustomMapStyle(styleOptions);
        }
        // The map's center point is set to half the screen width across and 180 dp down. For
        // example, a 1080 px wide screen gives x = 540.
        int mWidth = AndroidUtils.getScreenWidth(this) / 2;
        int mHeight = AndroidUtils.dp2px(this, 180f);
        mAMap.setPointToCenter(mWidth, mHeight);
        // 隐藏缩放按钮
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置不允许旋转
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        // 设置地图底部log的位置
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Both colours have a zero alpha byte, so the accuracy circle around the location icon is
        // drawn fully transparent.
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        // The location is refreshed every 2000 ms, and each refresh reaches onMyLocationChange.
        myLocationStyle.interval(2 * 1000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        // 设置定位监听
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);
        // The camera starts at a fixed point and zoom level. The station framing animations below
        // then move it.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616), 17.5f));
        mMatch = (Match) getIntent().getSerializableExtra("data");
        serviceAreas = (List<ServiceArea>) getIntent().getSerializableExtra("extra_service_area");
        // The condition takes the request id, passenger counts and arrival level from the incoming
        // match, so the first quote reflects what the user chose before this screen opened.
        mCondition.requestId = mMatch.requestId;
        mCondition.passengerNum = mMatch.passengerNum;
        mCondition.estimateArrivalLevel = mMatch.estimateArrivalLevel;
        mOnStation = mMatch.onStation;
        mOffStation = mMatch.offStation;
        mCheckOperation = (CheckOperation) getIntent().getSerializableExtra("key_operation");
        operationTime = (OperationTime) getIntent().getSerializableExtra("key_operationTime");
        mCondition.startLat1 = mOnStation.lat;
        mCondition.startLng1 = mOnStation.lng;
        mCondition.adultNum = mMatch.adultNum;
        mCondition.childrenNum = mMatch.childNum;
        mTicket = new CitypoolTicket();
        // Sets carType to 2, clears big station markers and the polyline, and frames both
        // stations. mAMap must already be assigned, which is why this runs after getMap.
        toOriginalStationState(2);
        // condition.station is the very same object as mOnStation, so this marks the boarding
        // station itself as ORIGINAL. showSearchLocationSuccess later points it at the off
        // station.
        mCondition.station = mOnStation;
        mCondition.station.operationEnum = StationOperationEnum.ORIGINAL;

        LatLngBounds.Builder builder = LatLngBounds.builder();
        // 调整视野范围，让给定的所有经纬度点都在可视区域内
        builder.include(new LatLng(mOnStation.lat, mOnStation.lng));
        builder.include(new LatLng(mOffStation.lat, mOffStation.lng));
        // Uses the overload that takes a width of 360 dp, a height of 270 dp and a padding of 90
        // dp around both stations.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                AndroidUtils.dp2px(App.Instance(), 360),
                AndroidUtils.dp2px(App.Instance(), 270),
                AndroidUtils.dp2px(App.Instance(), 90)));
        // Takes the plain midpoint of the two stations. For example, latitudes 22.50 and 22.60
        // give 22.55.
        double lat = (mOnStation.lat + mOffStation.lat) / 2;
        double lng = (mOnStation.lng + mOffStation.lng) / 2;
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        // Only markers that carry a Station object react to a click. Returning true consumes every
        // marker click, so the map's default marker handling never runs. The on and off picture
        // markers below are set not clickable.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    onStationClick(station);
                }
                return true;
            }
        });

        // A tap on the map hides the info window of each visible Station marker whose isHideEnable
        // is true. snapCurStation sets that flag to false on the nearest big stations, so their
        // windows stay open.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                List<Marker> markerList = mAMap.getMapScreenMarkers();
                for (Marker marker : markerList) {
                    if (marker.getObject() instanceof Station) {
                        Station station = (Station) marker.getObject();
                        if (station != null && station.isHideEnable) {
                            marker.hideInfoWindow();
                        }
                    }
                }
            }
        });

        // Start and end coordinates have to be in the condition before queryOperationTime is sent
        // in the else branch below.
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;

        mConfirmView.setCarTypeView(mCheckOperation);
        mConfirmView.setOperationTime(operationTime);
        mConfirmView.setStationInfo(mOnStation, mOffStation);

        // When no operation time was passed in, it is fetched. showOperationTimeSuccess then shows
        // the view, or closes the screen if nothing came back.
        if (operationTime != null) {
            mConfirmView.show();
        } else {
            mPresenter.queryOperationTime(mCondition);
        }
        // Label markers go to onOffMarkers and picture markers to onOffPicMarkers. addOnOffMarkers
        // clears only the picture list, so the labels survive a redraw.
        addOnMarkerMessage(mOnStation, 0);
        addOffMarkerMessage(mOffStation, 0);
        List<Station> stationList = new ArrayList<>();
        // Order matters: addOnOffMarkers gives the on icon to index 0 and the off icon to every
        // later entry.
        stationList.add(mOnStation);
        stationList.add(mOffStation);
        addOnOffMarkers(mAMap, stationList);

        queryCarPool();
    }


    /**
     * Builds a text label from the layout. tv_bottom is drawn with a bold 5 px stroke behind
     * tv_desc, which gives an outline around the black title. Anchor x 0 places the label's left
     * edge at the station, and zIndex 90 keeps it below the station icons at 100. The marker is
     * not clickable, so it never reaches onMarkerClick.
     */
    protected void addOffMarkerMessage(Station mCitypoolDetailBean, int startTime) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(mCitypoolDetailBean.lat, mCitypoolDetailBean.lng));
        View markerView = LayoutInflater.from(this).inflate(R.layout.module_citypool_layout_marker_current_location, null, false);
        TextView tvTitle = (TextView) markerView.findViewById(R.id.tv_desc);
        TextView titleShadow = (TextView) markerView.findViewById(R.id.tv_bottom);
        tvTitle.setText(getOffPointName());
        tvTitle.setTextColor(ColorUtils.getFontBlack());
        Paint paint = titleShadow.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        titleShadow.setText(getOffPointName());
        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        markerOptions.setFlat(true);
        markerOptions.anchor(0, 0.4f);
        markerOptions.zIndex(90f);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setClickable(false);
        onOffMarkers.add(marker);
    }

    /**
     * Same label as addOffMarkerMessage, but using the boarding station's name. Both labels share
     * the layout and the onOffMarkers list.
     */
    protected void addOnMarkerMessage(Station mStation, int startTime) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(mStation.lat, mStation.lng));
        View markerView = LayoutInflater.from(this).inflate(R.layout.module_citypool_layout_marker_current_location, null, false);
        TextView tvTitle = (TextView) markerView.findViewById(R.id.tv_desc);
        TextView titleShadow = (TextView) markerView.findViewById(R.id.tv_bottom);
        tvTitle.setText(getOnPointName());
        tvTitle.setTextColor(ColorUtils.getFontBlack());
        Paint paint = titleShadow.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        titleShadow.setText(getOnPointName());
        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        markerOptions.setFlat(true);
        markerOptions.anchor(0, 0.4f);
        markerOptions.zIndex(90f);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setClickable(false);
        onOffMarkers.add(marker);
    }


    /**
     * Removes the previous picture markers, then adds one marker per station with the Station
     * attached as its object. For example, a list of three gets on, off, off icons.
     */
    public void addOnOffMarkers(AMap aMap, List<Station> betweenStationList) {
        clearOnOffPicMarkers();
        for (int i = 0; i < betweenStationList.size(); i++) {
            Station station = betweenStationList.get(i);
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            if (i == 0) {
                options.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            } else {
                options.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
            }
            options.setFlat(true);
            options.zIndex(100);
            Marker marker = aMap.addMarker(options);
            marker.setObject(station);
            marker.setClickable(false);
            onOffPicMarkers.add(marker);
        }
    }


    /**
     * Maps the chosen time type to an arrival level: 0 and 1 give 1, 5 gives 2, and 10 gives 3.
     * Any other value leaves the current level unchanged.
     */
    public void setAppointTimeType(int timeType) {
        switch (timeType) {
            case 0:
                mCondition.estimateArrivalLevel = 1;
                break;
            case 1:
                mCondition.estimateArrivalLevel = 1;
                break;
            case 5:
                mCondition.estimateArrivalLevel = 2;
                break;
            case 10:
                mCondition.estimateArrivalLevel = 3;
                break;
            default:
                break;
        }
    }


    /**
     * Failure answer to matchCar; it closes the progress dialog that matchCar opened.
     */
    @Override
    public void showMatchCarFailed(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    /**
     * Answer to matchCar. A null result or a non-1 code stops here, and code 400007 is shown as a
     * dialog instead of a toast. Only code 1 goes on to payment, after the new request and ticket
     * ids are stored so that confirm refers to this ticket.
     */
    @Override
    public void showMatchCarSuccess(CallBusRes res) {
        dismissProcessDialog();
        if (res == null) {
            ToastUtils.showToastCenter(this, "价格获取异常");
            return;
        }
        if (res.getCode() == 400007) {
            showCallBusTipsDialog(res.getTips());
            return;
        }
        if (res.getCode() != 1) {
            ToastUtils.showToastCenter(this, res.getTips());
            return;
        }
        mCondition.requestId = res.getRequestId();
        mCondition.ticketId = res.getTicketId();
        // H5 path: the order is filled from the response, with companyId converted to a String,
        // and the pay dialog is shown. Confirmation then comes from onPaySuccess, from onDismiss,
        // or from the WeChat return path.
        if (res.swithH5Pay) {
            PayTicketOrder order = new PayTicketOrder();
            order.bizType = res.bizType;
            order.cityId = res.cityId;
            order.companyId = String.valueOf(res.companyId);
            order.orderId = res.orderId;
            order.orderNo = res.orderNo;
            order.payCenterSign = res.payCenterSign;
            order.appId = "YOUR_WX_APP_ID";
            order.totalAmount = res.realPrice;
            order.body = res.body;
            PayH5WebDialog govPayDialog = new PayH5WebDialog(this, order);
            // A one-element array lets the anonymous listeners write the flag, because a captured
            // local must be effectively final. onDismiss reads it so it does not confirm a second
            // time after onPaySuccess.
            final boolean[] h5Confirmed = {false};
            govPayDialog.setOnPayResultListener(new OnPayResultListener() {
                @Override
                public void onPaySuccess(int payType, int totalFee) {
                    Log.d("dev", "onPaySuccess: a");
                    h5Confirmed[0] = true;
                    showProcessDialog();
                    mPresenter.confirm(mCondition);
                }

                @Override
                public void onPayFailed(int payType, String errorMsg) {
                    Log.d("dev", "onPayFailed: " + errorMsg);
                    PayTypeEnum.TYPE_WECHAT.getType();
                }

                @Override
                public void onPayType(int type) {
                    // Records whether WeChat was picked inside the dialog. Only TYPE_WECHAT sets
                    // the flag; every other type clears it.
                    if (type == PayTypeEnum.TYPE_ALIPAY.getType()) {
                        isLaunchWX = false;
                    } else if (type == PayTypeEnum.TYPE_WECHAT.getType()) {
                        isLaunchWX = true;
                    } else {
                        isLaunchWX = false;
                    }
                }
            });
            govPayDialog.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogPlus dialog) {
                }
            });
            govPayDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogPlus dialog) {
                    // Confirm here only when WeChat was not the chosen method and onPaySuccess has
                    // not confirmed. For WeChat, confirmation is left to onResume or to the type
                    // 2000 event. The flag is then reset whatever was chosen.
                    if (!isLaunchWX && !h5Confirmed[0]) {
                        showProcessDialog();
                        mPresenter.confirm(mCondition);
                    }
                    isLaunchWX = false;
                }
            });

            govPayDialog.show();
        } else if (res.isCompleted()) {
            showProcessDialog();
            mPresenter.confirm(mCondition);
        } else {
            // Otherwise payment goes through the WeChat app, and confirmation waits for onResume
            // or the pay result event.
            weakUpWxPay(res);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 refreshes the quote. Request 1000 closes this screen with the fade
        // animation.
        if (RESULT_OK == resultCode && requestCode == 1005) {
            queryCarPool();
        }

        if (RESULT_OK == resultCode && 1000 == requestCode) {
            finish();
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
        // A driver picked on the driver screen is stored in the condition. When the returned extra
        // is null, busId and driverId reset to 0 and the driver view is cleared.
        if (requestCode == SmallBusUrl.RequestCode.CITY_CARPOOL_DRIVER && resultCode == RESULT_OK && null != data) {
            CityCarpoolDriver carpoolDriver = (CityCarpoolDriver) data.getSerializableExtra("data");
            CitypoolConfirmActivity.this.mCondition.driver = carpoolDriver;
            if (null != carpoolDriver) {
                CitypoolConfirmActivity.this.mCondition.busId = carpoolDriver.busId;
                CitypoolConfirmActivity.this.mCondition.driverId = carpoolDriver.driverId;
            } else {
                CitypoolConfirmActivity.this.mCondition.busId = 0;
                CitypoolConfirmActivity.this.mCondition.driverId = 0;
            }
            if (null != carpoolDriver) {
                mConfirmView.setDriverView(carpoolDriver);
            } else {
                mConfirmView.setDriverView(null);
            }
        }
    }

    public void showMsg(String msg) {
        ToastUtils.showToastCenter(this, msg);
    }

    /**
     * Answer to confirm. payStatus 10 shows a payment failure, 20 opens the waiting screen, and 30
     * reports a refund. Any other status does nothing, and a null ticket is reported as cancelled.
     */
    @Override
    public void showConfirmSuccess(CitypoolTicket ticketBean) {
        dismissProcessDialog();
        if (null != ticketBean) {
            switch (ticketBean.payStatus) {
                case 10://支付失败
                    ToastUtils.showToastCenter(this, "支付失败");
                    break;
                case 20://已支付
                    quit(ticketBean);
                    break;
                case 30://支付取消,已退款
                    ToastUtils.showToastCenter(this, "支付取消,已退款");
                    break;
                default:
                    ;
            }
        } else {
            ToastUtils.showToastCenter(this, "支付取消");
        }
    }

    @Override
    public void showConfirmFailure(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    /**
     * An empty message only closes the progress dialog, without a toast.
     */
    @Override
    public void showError(String error) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToastCenter(this, error);
        }
    }

    @Override
    protected void executeFinish() {
        super.executeFinish();
    }

    /**
     * Opens the waiting screen for the ticket first, then closes this one with a fade.
     */
    private void quit(CitypoolTicket ticket) {
        CitypoolWaitActivity.launch(this, ticket);
        finish();
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    public MatchCondition getCondition() {
        return mCondition;
    }

    /**
     * The dialog's only button closes the dialog and then finishes this activity.
     */
    public void showTipsDialog(int ticketId) {
        CenterDialog.create(this, false, "提示",
                "当前有一个正在叫车的行程，不可重新呼叫哦",
                null, null, "去看看", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        CitypoolTicket citypoolTicket = new CitypoolTicket();
                        citypoolTicket.requestId = ticketId;
                        finish();
                    }
                }).show();
    }

    public void showCallBusTipsDialog(String msg) {
        CenterDialog.create(this, true, "提示", msg,
                null, null, "知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Builds the Match passed to the coupon screen. mCondition.bizType is set before the null
     * check, so it changes even when the method returns early. The ticket price comes from the
     * quote part chosen by carType. The chosen coupon comes back as a TYPE_SELECT_COUPON event,
     * which calls setCoupon.
     */
    public void selectCoupon() {
        mCondition.bizType = BizTypeEnum.SMALL_BUS.getType();
        Match match = new Match();
        match.requestId = mCondition.requestId;
        match.passengerNum = mCondition.passengerNum;
        match.bizType = BizTypeEnum.SMALL_BUS.getType();
        match.cityId = mCondition.cityId;
        match.isV2 = true;
        if (res == null) {
            ToastUtils.showToastCenter(this, "价格获取失败");
            return;
        }
        if (carType == 3) {
            match.ticketPrice = res.getShuttlePrice().getFixedPrice();
        } else if (carType == 1) {
            match.ticketPrice = res.getSysStationPrice().getFixedPrice();

        } else {
            match.ticketPrice = res.getPoiStationPrice().getFixedPrice();

        }
        match.userCouponId = mCondition.userCouponId;
        UserSelectCouponActivity.launch(this, match);
    }

    /**
     * 选择优惠券的回调
     */
    private void setCoupon(ShuttleCoupon userCoupon) {
        // Clearing the coupon calls the presenter directly with the condition as it stands,
        // without the field refresh and progress dialog of queryCarPool. A chosen coupon goes
        // through queryCarPool.
        if (userCoupon == null) {
            mCondition.userCouponId = 0;
            userHadSelected = false;
            mPresenter.queryCarPool(mCondition);
        } else {
            mCondition.userCouponId = userCoupon.userCouponId;
            userHadSelected = true;
            queryCarPool();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        // Keeps the latest position for location() and for the polyline that snapCurStation draws.
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each MapView lifecycle call (create, pause, resume, save, destroy) is forwarded to the
        // map view, which needs them.
        mMapView.onCreate(savedInstanceState);

    }


    @Override
    protected void onDestroy() {
        // mMapView is set to null after destroy, so the guard stops a second destroy. mAMap is
        // dropped as well.
        remove();
        if (null != mMapView) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        Log.d("dev", "onResume: " + isLaunchWX);
        // Coming back from WeChat with a payment pending confirms the ticket. The flag is cleared
        // first so that a later resume does not confirm again.
        if (isLaunchWX) {
            isLaunchWX = false;
            showProcessDialog();
            mPresenter.confirm(mCondition);
        }
    }

    /**
     * Returns false when location services are off, and shows the dialog asking the user to turn
     * on GPS.
     */
    public boolean isLocationEnable() {
        if (SystemUtil.isLocationEnable(this)) {
            return true;
        } else {
            showOpenGpsDialog();
            return false;
        }
    }

    /**
     * With no fix yet, it asks for location updates. Otherwise it animates to the user at zoom
     * 17.5.
     */
    public void location() {
        if (null == mCurLatLng) {
            activate();
        } else {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17.5f));
        }
    }

    /**
     * Rewrites every route field from the two stations and reads the pick-up time window from the
     * confirm view before sending. The progress dialog stays open until showMatchCarFailed,
     * showMatchCarSuccess or the unsupported branch of weakUpWxPay closes it.
     */
    public void matchCar() {
        showProcessDialog();
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;
        mCondition.endName = mOffStation.stationName;
        mCondition.endStationId = mOffStation.stationId;
        mCondition.endStationType = mOffStation.stationType;
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;
        mCondition.startName = mOnStation.stationName;
        mCondition.startStationId = mOnStation.stationId;
        mCondition.startStationType = mOnStation.stationType;
        mCondition.cityId = city.cityId;
        mCondition.carpoolType = carType * 10;
        mCondition.chooseEarliestTime = mConfirmView.getPickStartTime();
        mCondition.chooseLatestTime = mConfirmView.getPickEndTime();
        mPresenter.matchCar(mCondition);
    }

    private void weakUpWxPay(final CallBusRes res) {
        // Compares the installed WeChat API level with the required level. isLaunchWX is set
        // before sendReq so that onResume or processPay can confirm afterwards. The timestamp is
        // sent as a String because PayReq's field is a String.
        boolean support=msgApi.getWXAppSupportAPI()>=0x22000001;
        if (support){
            isLaunchWX = true;
            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = "YOUR_WX_PARTNER_ID";
            req.prepayId = res.getPrepayId();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = res.getPayStr();
            req.timeStamp = String.valueOf(res.getTimeStamp());
            req.sign = res.getSign();
            msgApi.sendReq(req);

        }else{
            // The progress dialog shown by matchCar is closed here because no payment will start.
            // The toast depends on AndroidUtils.isAppInstalled for the WeChat package.
            dismissProcessDialog();
            if (AndroidUtils.isAppInstalled(this, "com.tencent.mm")) {
                ToastUtils.showToastCenter(this, "当前微信版本不支持");
            } else {
                ToastUtils.showToastCenter(this, getResources().getString(R.string.wx_not_install_tips));
            }
        }
    }

    /**
     * A null operation time closes the screen, because the confirm view cannot be shown without
     * it.
     */
    @Override
    public void showOperationTimeSuccess(OperationTime operationTimes) {
        if (operationTimes != null) {
            operationTime = operationTimes;
            mConfirmView.setOperationTime(operationTime);
            mConfirmView.show();
        } else {
            ToastUtils.showToastCenter(this, "获取运营时间失败");
            finish();
        }


    }

    @Override
    public void showQueryCarPoolSuccess(ConfirmBusPriceBean res) {
        dismissProcessDialog();
        // The thanks fee is divided by 100 before it is displayed; for example, 500 becomes 5.
        // When neither station has been changed by a coupon choice and both have stationType 1,
        // the tab switches to 1 before the quote is applied.
        mConfirmView.setThankFeeView(res.thanksFee / 100);
        if (!userHadSelected && mOnStation.stationType == 1 && mOffStation.stationType == 1)
            carType = 1;
        this.res = res;
        mConfirmView.initPrice(res);

    }

    @Override
    public void showQueryCarPoolFailed(String msg) {
        // A failed quote resets the thanks fee, so the next query is sent without it.
        mCondition.thanksFee = 0;
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }


    /**
     * Both editors change one field of the condition and then fetch a new quote with it.
     */
    public void changePeopleNums(int peopleNum) {
        mCondition.passengerNum = peopleNum;
        queryCarPool();

    }

    public void addThankFee(CarpoolFee fee) {
        mCondition.thanksFee = fee.fee;
        queryCarPool();
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        int type = event.getType();
        // The WeChat pay result is handled on the UI thread because it shows toasts and dialogs.
        // The coupon event is posted through the presenter's handler.
        if (type == EventType.TYPE_CHARGING_WECHAT_PAY) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseResp resp = (BaseResp) event.getExtra();
                    processPay(resp);

                }
            });

        }
        if (type == EventType.TYPE_SELECT_COUPON) {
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
     * errCode 0 confirms the ticket, and -2 is the WeChat SDK's user cancel. Any other code is
     * shown with its number. The flag is cleared first so that a later onResume does not confirm
     * the same payment.
     */
    private void processPay(BaseResp resp) {
        isLaunchWX = false;
        Log.e("dev", "BaseResp: ");
        int code = resp.errCode;
        if (code == 0) {
            ToastUtils.showToastCenter(this, "支付成功");
            showProcessDialog();
            mPresenter.confirm(mCondition);
        } else if (code == -2) {
            ToastUtils.showToastCenter(this, "支付取消");
        } else {
            ToastUtils.showToastCenter(this, "支付失败" + resp.errCode);
        }
    }

    /**
     * When the search fails, the screen falls back to tab 2 and asks for a quote for it.
     */
    @Override
    public void showSearchLocationFailed(String errorMsg) {
        ToastUtils.showToastCenter(this, errorMsg);
        dismissProcessDialog();
        carType = 2;
        mCondition.tabPosition = 2;
        queryCarPool();
    }

    @Override
    public void showSearchLocationSuccess(SmallBusStationBean stationBean) {
        // The boarding result keeps its list, selects its first station, and points
        // condition.station at the off station as DESTINATION. Only the destination result sets
        // the default tab and asks for a quote.
        if (stationBean.operationEnum == StationOperationEnum.ORIGINAL) {
            onStationBeanList = stationBean;
            if (stationBean.getStationList() != null && onStationBeanList.getStationList().size() != 0) {
                selectedOnBigStation = onStationBeanList.getStationList().get(0);


            } else {
                selectedOnBigStation = null;

            }
            mCondition.station = mOffStation;
            mCondition.station.operationEnum = StationOperationEnum.DESTINATION;
        } else {

            offStationBeanList = stationBean;
            if (stationBean.getStationList() != null && offStationBeanList.getStationList().size() != 0) {
                selectedOffBigStation = offStationBeanList.getStationList().get(0);

            } else {
                selectedOffBigStation = null;
            }
            mConfirmView.getDefaultSelectedTab(onStationBeanList, offStationBeanList);
            queryCarPool();
        }
    }

    /**
     * Refreshes every route field from the fixed stations before each quote. A missing big station
     * sends 0 coordinates, a passenger count of 0 is raised to 1, and the current user id is
     * attached.
     */
    public void queryCarPool() {
        if (selectedOnBigStation != null) {
            mCondition.sysStartLat = selectedOnBigStation.lat;
            mCondition.sysStartLng = selectedOnBigStation.lng;
        } else {
            mCondition.sysStartLat = 0.0;
            mCondition.sysStartLng = 0.0;
        }
        if (selectedOffBigStation != null) {
            mCondition.sysEndLat = selectedOffBigStation.lat;
            mCondition.sysEndLng = selectedOffBigStation.lng;
        } else {
            mCondition.sysEndLat = 0;
            mCondition.sysEndLng = 0;
        }

        mCondition.startStationType = mOnStation.stationType;
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;
        mCondition.startStationId = mOnStation.stationId;
        mCondition.endStationId = mOffStation.stationId;
        mCondition.endStationType = mOffStation.stationType;
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;
        mCondition.passengerNum = mCondition.passengerNum == 0 ? 1 : mCondition.passengerNum;
        mCondition.cityId = city.cityId;
        mCondition.tabPosition = carType;
        String uid = UserKeeper.getInstance().getUserId();
        mCondition.uid = uid;
        showProcessDialog(true);
        mPresenter.queryCarPool(mCondition);
    }

    @Override
    public void onStationClick(Station station) {
        // Moves the selection to the tapped station on the active side and then asks for a new
        // quote.
        stationClick = true;

        snapCurStation(station, false);
        queryCarPool();
    }

    /**
     * The side comes from the confirm view's currSelectedOffBigStaion flag. Only the boarding side
     * draws a polyline from the current location. The matching station list bean must not be null.
     * When its station list is null, mNearestBigStations keeps its previous contents. All entries
     * are deselected before bean is marked, and b is passed through to addBigStationMarkers.
     */
    public void snapCurStation(Station bean, boolean b) {
        List<Station> beanList = new ArrayList<>();
        beanList.add(bean);
        Log.e("dev", "snapCurStation" + b);
        if (mConfirmView.currSelectedOffBigStaion) {
            stationOffClick = true;
            bean.operationEnum = StationOperationEnum.DESTINATION;
            this.selectedOffBigStation = bean;
            isOnStation = false;
            if (offStationBeanList.getStationList() != null) {
                mNearestBigStations.clear();
                mNearestBigStations.addAll(offStationBeanList.getStationList());
            }
            mConfirmView.setTvTipsStation(false);
        } else {
            addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(bean.lat, bean.lng));
            bean.operationEnum = StationOperationEnum.ORIGINAL;
            this.selectedOnBigStation = bean;
            isOnStation = true;

            if (onStationBeanList.getStationList() != null) {
                mNearestBigStations.clear();

                mNearestBigStations.addAll(onStationBeanList.getStationList());
            }

            mConfirmView.setTvTipsStation(true);
        }
        for (Station stationBean : mNearestBigStations) {
            stationBean.isSelected = false;
        }
        bean.isSelected = true;
        for (Station smallBusStationBean : mNearestBigStations) {
            smallBusStationBean.isHideEnable = false;
        }
        addBigStationMarkers(mAMap, mNearestBigStations, mStationOperation, mMapView, b);
    }

    public void toOffStationState() {
        // Runs only when recommended stations are disabled, and needs selectedOffBigStation to be
        // set. The last argument is true unless an off-side tap happened since the previous call.
        if (!App.getInstance().isEnableRecommendStation()) {
            clearBreakAnimation();
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(selectedOffBigStation.lat, selectedOffBigStation.lng), 17.5f));
            clearBigStationMarkers();
            snapCurStation(this.selectedOffBigStation, !stationOffClick);
            stationOffClick = false;
            List<Station> betweenList = new ArrayList<>();
            betweenList.add(this.selectedOffBigStation);

            clearPolylineCurToOn();

        }
    }

    /**
     * Sets carType to the given type, then redraws the framing. Both branches clear big station
     * markers and the polyline.
     */
    public void toOriginalStationState(int type) {
        List<Station> betweenList = new ArrayList<>();
        carType = type;
        clearBreakAnimation();

        if (type == 2) {
            clearBigStationMarkers();
            clearPolylineCurToOn();
            betweenList.clear();
            betweenList.add(mOffStation);
            betweenList.add(mOnStation);
            LatLngBounds.Builder builder = LatLngBounds.builder();
            // 调整视野范围，让给定的所有经纬度点都在可视区域内
            builder.include(new LatLng(mOnStation.lat, mOnStation.lng));
            builder.include(new LatLng(mOffStation.lat, mOffStation.lng));
            // Both branches frame both stations the same way. Left and right padding are a fifth
            // of AndroidUtils.getScreenWidth. Top is a sixth of AndroidUtils.getScreenHeight and bottom is AndroidUtils.getScreenHeight
            // divided by 1.8. For example, 1800 gives a top of 300 and a bottom of 1000.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                    AndroidUtils.getScreenWidth(App.Instance()) / 5,
                    AndroidUtils.getScreenWidth(App.Instance()) / 5,
                    AndroidUtils.getScreenHeight(App.Instance()) / 6,
                    (int) (AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));
        } else {
            clearBigStationMarkers();
            clearPolylineCurToOn();
            betweenList.clear();
            betweenList.add(mOnStation);
            betweenList.add(mOffStation);
            LatLngBounds.Builder builder = LatLngBounds.builder();
            // 调整视野范围，让给定的所有经纬度点都在可视区域内
            builder.include(new LatLng(mOnStation.lat, mOnStation.lng));
            builder.include(new LatLng(mOffStation.lat, mOffStation.lng));
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                    AndroidUtils.getScreenWidth(App.Instance()) / 5,
                    AndroidUtils.getScreenWidth(App.Instance()) / 5,
                    AndroidUtils.getScreenHeight(App.Instance()) / 6,
                    (int) (AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));
        }
    }

    /**
     * Picks the label text in this order: pointCompleteName if present, else stationName when
     * cityName is empty, else cityName·stationName. For example, city A and station B give A·B.
     */
    public String getOffPointName() {
        if (!TextUtils.isEmpty(mOffStation.pointCompleteName)) {
            return mOffStation.pointCompleteName;
        }
        if (TextUtils.isEmpty(mOffStation.cityName)) {
            return mOffStation.stationName;
        }
        return mOffStation.cityName + "·" + mOffStation.stationName;
    }

    /**
     * Same order of choice as getOffPointName, applied to the boarding station.
     */
    public String getOnPointName() {
        if (!TextUtils.isEmpty(mOnStation.pointCompleteName)) {
            return mOnStation.pointCompleteName;
        }
        if (TextUtils.isEmpty(mOnStation.cityName)) {
            return mOnStation.stationName;
        }
        return mOnStation.cityName + "·" + mOnStation.stationName;
    }

    @Override
    public void onBackPressed() {
        // executeFinish runs before the default back handling closes the activity.
        executeFinish();
        super.onBackPressed();
    }

}
