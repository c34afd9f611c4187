/*
 * Shows a city-bus trip on a map so the user can confirm it. It reads the match, service area,
 * operation check and biz name from the launching intent and seeds one shared MatchCondition from
 * them. It then draws the boarding service area and both station markers, and asks the presenter
 * whether the trip can be pooled and which end areas and service times apply. Each panel action
 * rewrites that condition and reruns the price query: time, passenger count, coupon, and station
 * changes that arrive as events. matchCar sends the condition to the presenter, and a good result
 * can open an H5 payment dialog and then a confirm call. mCondition, mOnStation, mOffStation and
 * mConfirmPrice are the state these callbacks share, so a station change must pass through
 * onDrowOnOffStation and queryPrice before matching.
 */
package net.welnobex.ydbus.module.citybus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchingFailureActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.verified.SmallBusAuthRealNameActivity;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.citybus.bean.CityAreaTimeBean;
import net.welnobex.ydbus.module.citybus.bean.ConfirmPriceBean;
import net.welnobex.ydbus.module.citybus.module.BuriedCityBusConfirm;
import net.welnobex.ydbus.module.citybus.module.CityConfirmContract;
import net.welnobex.ydbus.module.citybus.module.CityConfirmPresenter;
import net.welnobex.ydbus.module.citybus.view.CityConfirmTravelView;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayTypeEnum;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * Serves as both the presenter's view and the trip panel's listener, so presenter results and
 * panel clicks arrive on the same instance and work on the same fields.
 */
public class CityConfirmActivity extends
        AppSmallBusLocationActivity<CityConfirmContract.IConfirmView, CityConfirmContract.IConfirmViewPresenter>
        implements CityConfirmContract.IConfirmView, CityConfirmTravelView.OnCityConfirmTripListener {

    @BindView(R.id.map)
    MapView mMapView; // 地图
    @BindView(R.id.confirm)
    CityConfirmTravelView mConfirmView; // 确认行程页面
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Request object reused for the pooling check, price query, matching and confirm; initData
     * seeds it, queryPrice, matchCar and onDrowOnOffStation overwrite its station fields, and
     * showMatchCarSuccess stores requestId and ticketId in it before confirm.
     */
    private MatchCondition mCondition = new MatchCondition(); // 查价格
    /**
     * Stays null until showQueryPricesSuccess runs; selectCoupon and showMatchCarSuccess stop with
     * a toast while it is null.
     */
    public ConfirmPriceBean mConfirmPrice; // 价格实体类
    // 上下站点
    private Station mOnStation;
    private Station mOffStation;

    // 绘制上车站点范围
    private ServiceArea serviceAreas;
    /**
     * Holds the filled polygon of the boarding area so drawonStationServiceArea can remove it
     * before drawing a new one.
     */
    private Polygon onPolyline;
    //Confirm页面数据
    private Match mMatch;
    private CheckOperation mCheckOperation;
    private boolean isBugAgain;
    private String bizName;

    private OperationCity mCity;

    private IWXAPI msgApi;//微信api
    /**
     * Set by the H5 dialog's onPayType and read then reset in its dismiss listener.
     */
    private boolean isLaunchWX;


    /**
     * Extra keys here must match those read in initData; the three beans are read back with
     * getSerializableExtra and cast, and isBugAgain travels under "type".
     */
    public static void launch(Context context, Match match,
                              ServiceArea serviceArea, CheckOperation checkOperation, boolean isBugAgain, String bizName) {
        Intent intent = new Intent(context, CityConfirmActivity.class);
        intent.putExtra("data", match);
        intent.putExtra("extra_service_area", serviceArea);
        intent.putExtra("key_operation", checkOperation);
        intent.putExtra("type", isBugAgain);
        intent.putExtra("key_biz_name", bizName);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.city_activity_confirm;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected CityConfirmContract.IConfirmViewPresenter initPresenter() {
        return new CityConfirmPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs its lifecycle forwarded; onCreate is passed here, onResume and onDestroy
        // in the matching overrides.
        mMapView.onCreate(savedInstanceState);
        mConfirmView.initView(this, this);
        mConfirmView.setBizName(bizName);

        //微信
        msgApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);

        requestBaseInitWithBack(mToolbar, getPageTitle());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // mAMap is used unguarded further down (marker listener, drawing, camera), so the map view
        // must be bound before initData runs.
        if (null != mMapView) {
            mAMap = mMapView.getMap();
            initMap(mMapView);
        }
        mMatch = (Match) getIntent().getSerializableExtra("data");
        serviceAreas = (ServiceArea) getIntent().getSerializableExtra("extra_service_area");
        mCheckOperation = (CheckOperation) getIntent().getSerializableExtra("key_operation");
        isBugAgain = getIntent().getBooleanExtra("type", false);
        bizName = getIntent().getStringExtra("key_biz_name");
        // City id comes from the current city, then the operation city, and falls back to the
        // fixed id 57 when both are null.
        mCity = App.getInstance().getCurrentCity();
        if(mCity == null){
            mCity = App.getInstance().getOperationCity();
        }

        if (mCity == null) {
            mCondition.cityId = 57;
        } else {
            mCondition.cityId = mCity.cityId;
        }
        // Only markers tagged with a Station react; returning true consumes the click so AMap does
        // not run its default marker handling. The station is given the boarding area id before
        // the change-address screen opens.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station)marker.getObject();
                    station.areaId = mMatch.onStation.areaId;
                    // isUp was set on the station objects in onDrowOnOffStation, which is how a
                    // click knows whether it hit the boarding or the drop-off marker.
                    if (station.isUp) {//点击的是上车站点
                        BuriedCityBusConfirm.upLoadChangeUp();
                    } else {//点击的下车站点
                        BuriedCityBusConfirm.upLoadChangeOff();
                    }
                    LogUtils.d("onMarkerClick", "station = " + station.toString());
                    CityChangeAddressActivity.launch(CityConfirmActivity.this, station);
                }
                return true;
            }
        });

        mConfirmView.setCarTypeView(mCheckOperation);
        mCondition.requestId = mMatch.requestId;
        mCondition.passengerNum = mMatch.passengerNum;
        mCondition.estimateArrivalLevel = mMatch.estimateArrivalLevel;

        // The sys fields are set only here, so they keep the original match coordinates after the
        // user changes stations, while the plain start and end fields are rewritten later.
        mCondition.startLat = mMatch.onStation.lat;
        mCondition.startLng = mMatch.onStation.lng;
        mCondition.endLat = mMatch.offStation.lat;
        mCondition.endLng = mMatch.offStation.lng;
        mCondition.startLat1 = mCondition.startLat;
        mCondition.startLng1 = mCondition.startLng;
        mCondition.sysStartLat = mCondition.startLat;
        mCondition.sysStartLng = mCondition.startLng;
        mCondition.sysEndLat = mCondition.endLat;
        mCondition.sysEndLng = mCondition.endLng;
        mCondition.adultNum = mMatch.adultNum;//成人数量
        mCondition.childrenNum = mMatch.childNum;//儿童数量

        mCondition.station = mMatch.onStation;

        // Marks the boarding station of the match as the unchanged original.
        mMatch.onStation.operationEnum = StationOperationEnum.ORIGINAL;
        mOnStation = mMatch.onStation;
        mOffStation = mMatch.offStation;

        // Both stations take the boarding station's area id; marker clicks and event 2007 apply
        // the same value, so the area id stays the one from the match.
        mOnStation.areaId = mOffStation.areaId = mMatch.onStation.areaId;

        mConfirmView.setmOnStation(mOnStation);
        mConfirmView.setmOffStation(mOffStation);
        drawonStationServiceArea(serviceAreas); // 绘制服务区范围
        onDrowOnOffStation(); // 定点上下车站点
        //匹配可以行程的服务区
        mPresenter.queryEndAreaList(mMatch.onStation.areaId);
        mPresenter.judgeEndStation(mCondition);//判断行程是否可以 拼车行程

    }

    /**
     * Either outcome of the pooling check loads the area service times; the two callbacks differ
     * only in how the panel is marked.
     */
    @Override
    public void onJudgeEndStationSuccess() {
        mPresenter.queryAreaTimeQuery(mCheckOperation.areaNo);
        mConfirmView.setConfirmOk(); // 确认是否ok
    }

    @Override
    public void onJudgeEndStationError(String error) {
        mPresenter.queryAreaTimeQuery(mCheckOperation.areaNo);
        mConfirmView.SetJudgeStationError(error); // 出现错误信息显示
    }

    @Override
    public void setAppointTime(String startime, String endtime) {
        mCondition.chooseEarliestTime = startime;
        mCondition.chooseLatestTime = endtime;
        queryPrice(); // 价格查询
    }

    @Override
    public void showMatchCarSuccess(CallBusRes res) {
        dismissProcessDialog();
        if (res.getCode() == 1) {
            mCondition.requestId = res.getRequestId();
            mCondition.ticketId = res.getTicketId();
            if (mConfirmPrice == null) {
                ToastUtils.showToastCenter(this, "价格获取异常");
                return;
            }
            if (res.swithH5Pay) { // H5 支付
                PayTicketOrder payTicketOrderBean = new PayTicketOrder();
                payTicketOrderBean.bizType = res.bizType;
                payTicketOrderBean.cityId = res.cityId;
                payTicketOrderBean.companyId = String.valueOf(res.companyId);
                payTicketOrderBean.orderId = res.orderId;
                payTicketOrderBean.orderNo = res.orderNo;
                payTicketOrderBean.payCenterSign = res.payCenterSign;
                payTicketOrderBean.appId = "WECHAT_APP_ID_PLACEHOLDER";
                // Amount in hundredths of the price via BigDecimal, e.g. 12.5 becomes 1250;
                // longValue drops any digits beyond that, so 12.345 becomes 1234.
                payTicketOrderBean.totalAmount = BigDecimal.valueOf(res.getTicketPrice()).multiply(BigDecimal.valueOf(100)).longValue();
                payTicketOrderBean.body = res.body;
                PayH5WebDialog
                    dialog = new PayH5WebDialog(this, payTicketOrderBean);
                // A one-element array lets the anonymous listeners change a captured local; once
                // success sets it, the dismiss listener skips its own confirm, so confirm is sent
                // once.
                final boolean[] h5Confirmed = {false};
                dialog.setOnPayResultListener(
                    new OnPayResultListener() {
                        @Override
                        public void onPayFailed(int type, String reason) {
                            LogUtils.d("onPay", "onPayFailed: " + reason);
                            ToastUtils.showToastCenter(CityConfirmActivity.this, reason);
                        }

                        @Override
                        public void onPaySuccess(int payType, int code) {
                            LogUtils.d("onPay", "onPaySuccess: payType = " + payType);
                            h5Confirmed[0] = true;
                            // Posting to the UI thread keeps the progress dialog and presenter
                            // call on the main thread whichever thread delivers the callback.
                            CityConfirmActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProcessDialog(true);
                                    mPresenter.confirm(mCondition); // 确认行程
                                }
                            });
                        }

                        @Override
                        public void onPayType(int payType) {
                            // Only the WeChat type leaves the flag true; Alipay and any other type
                            // clear it, which lets dismissal send the confirm.
                            if (payType == PayTypeEnum.TYPE_ALIPAY.getType()) {
                                isLaunchWX = false;
                            } else if (payType == PayTypeEnum.TYPE_WECHAT.getType()) {
                                isLaunchWX = true;
                            } else {
                                isLaunchWX = false;
                            }
                        }
                    });
                dialog.setOnShowListener(
                    new OnShowListener() {
                        @Override
                        public void onShow(DialogPlus dialog) {
                        }
                    });
                dialog.setOnDismissListener(
                    new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Closing the dialog sends the confirm unless WeChat was the last type
                            // picked or onPaySuccess already sent it. The flag is reset on every
                            // dismissal, so the next dialog starts from false.
                            if (!isLaunchWX && !h5Confirmed[0]) {
                                showProcessDialog(true);
                                mPresenter.confirm(mCondition);
                            }
                            isLaunchWX = false;
                        }
                    });
                dialog.show();

            } else {
                if (res.getPaymentType() == 0) {
                    showProcessDialog(true);
                    mPresenter.confirm(mCondition); // 确认行程
                }
            }
        } else if (res.getCode() == 10086) {
            // For this code the error info is read as a ticket id; a value that does not parse
            // becomes 0 and the dialog still opens.
            int ticketId;
            try {
                ticketId = Integer.parseInt(res.getErrInfo());
            } catch (Exception e) {
                e.printStackTrace();
                ticketId = 0;
            }
            showTipsDialog(ticketId);
        } else if (res.getCode() == 10078) {
            // Both of these codes open the failure screen with the whole response.
            MatchingFailureActivity.launch(this, res);
        }
        else if (res.getCode() == 10079) {
            MatchingFailureActivity.launch(this, res);
        } else if (res.getCode() == 500003) {
            ToastUtils.showToastCenter(CityConfirmActivity.this, res.getTips());
        } else if (res.getCode() == 10092) { //实名认证
            SmallBusAuthRealNameActivity.launch(this);
        } else {
            ToastUtils.showToastCenter(this, res.getTips());
        }
    }

    @Override
    public void showMatchCarFailed(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(CityConfirmActivity.this, error);
    }

    @Override
    public void onClickOffStation(boolean isOn) {

    }

    @Override
    public void onStationClick(Station station) {

    }

    @Override
    public void changePeopleNums(int num) {
        mCondition.passengerNum = num;
        queryPrice(); // 变更人数 价格查询
    }

    @Override
    public void location() {
        LatLng latLng = App.getInstance().getLatLng();
        if (latLng != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    /**
     * Returns false and shows the open-GPS dialog when location is off, so callers can just stop.
     */
    public boolean isLocationEnable() {
        boolean isLocationEnable = SystemUtil.isLocationEnable(this);
        if (!isLocationEnable) {
            showOpenGpsDialog();
            return false;
        }
        return true;
    }

    @Override
    public void matchCar() {
        if (!isLocationEnable()) {
            return;
        }

        if (!Actions.isLogin()) {
            LoginActivity.launch4Login(this, 1005);
            return;
        }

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

        // 无城市信息时沿用初始化时设置的默认城市
        if (mCity != null) {
            mCondition.cityId = mCity.cityId;
        }
        mCondition.orderType = 1;
        mCondition.orderAppointment = 2;

        showProcessDialog(true);
        mPresenter.confirmMatchCar(mCondition);
    }

    @Override
    public void selectCoupon() {
        if (mConfirmPrice == null) {
            ToastUtils.showToastCenter(this, "请选择出发时间");
            return;
        }
        Match matchForm = new Match();
        matchForm.requestId = mCondition.requestId;
        matchForm.passengerNum = mCondition.passengerNum;
        matchForm.bizType = 23;
        matchForm.cityId = mCondition.cityId;
        matchForm.isV2 = true;
        matchForm.ticketPrice = mConfirmPrice.fixedPrice;
        matchForm.userCouponId = mCondition.userCouponId;
        matchForm.onStation = mOnStation;
        UserSelectCouponActivity.launch(this, matchForm, 0);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public MatchCondition getMatchCondition() {
        return mCondition;
    }

    @Override
    protected String getPageTitle() {
        return "确认行程";
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        final int type = event.getType();
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 2002:
                        ShuttleCoupon coupon = (ShuttleCoupon) event.getExtra();
                        setCoupon(coupon);
                        break;
                    case 2007:
                        Station station = (Station) event.getExtra();
                        if (station != null) {
                            station.areaId = mMatch.onStation.areaId;
                            // isUp on the incoming station chooses which side is replaced; the
                            // other station is kept.
                            if (station.isUp) {
                                mOnStation = station;
                                mConfirmView.setmOnStation(mOnStation);
                            } else {
                                mOffStation = station;
                                mConfirmView.setmOffStation(mOffStation);
                            }

                            // Clears any earlier pooling error shown in the panel, as the new
                            // station pair has not been judged.
                            mConfirmView.setShowJudgStationError(false);//站点更换要重新判断
                            onDrowOnOffStation(); // 定点上下车站点
                            queryPrice();
                        }
                        break;
                }
            }
        });
    }

    /**
     * A coupon goes through queryPrice, which may prompt for a time instead; null resets the id to
     * 0 and calls queryPrices directly, skipping the time check, station refresh and progress
     * dialog.
     */
    private void setCoupon(ShuttleCoupon coupon) {
        if (coupon != null) {
            mCondition.userCouponId = coupon.userCouponId;
            queryPrice();
        } else {
            mCondition.userCouponId = 0;
            mPresenter.queryPrices(mCondition);
        }
    }

    // 价格查询，未选择出发时间时先提示选择时间
    public void queryPrice() {
        // With no start time the panel is asked to prompt for one and no request is sent, so price
        // queries only run after setAppointTime.
        String earlyTime = mCondition.chooseEarliestTime;
        if (earlyTime == null || earlyTime.isEmpty()) {
            mConfirmView.showSelectAppointTime(true);
        } else {
            mCondition.startStationId = mOnStation.stationId;
            mCondition.endStationId = mOffStation.stationId;
            mCondition.startLat = mOnStation.lat; // 上车 纬度
            mCondition.startLng = mOnStation.lng; // 上车 经度
            mCondition.startName = mOnStation.stationName;
            mCondition.endLat = mOffStation.lat;
            mCondition.endLng = mOffStation.lng;
            mCondition.endName = mOffStation.stationName;

            // A passenger count of 0 is sent as 1.
            mCondition.passengerNum = mCondition.passengerNum == 0 ? 1 : mCondition.passengerNum;
            showProcessDialog(true);
            mPresenter.queryPrices(mCondition);
        }
    }

    @Override
    public void onQueryCityAreaSuccess(List<OperationCity> cityAreas) {
        if (cityAreas == null || cityAreas.size() == 0) {
            return;
        }
        ArrayList<Integer> areaIdList = new ArrayList<>();
        for (OperationCity cityArea : cityAreas) {
            areaIdList.add(cityArea.areaId);
        }
        mPresenter.queryAreaInfoQuery(areaIdList);
    }

    @Override
    public void onAreaTimeQuerySuccess(CityAreaTimeBean bean) {
        if (bean != null) {
            List<CityAreaTimeBean.ServiceTime> timeItems = bean.areaTimeResList;
            if (timeItems.isEmpty()) {
                mConfirmView.setAppointment("00:00", "23:59", bean.maxAdvanceDays, bean.maxPassengerNum, bean.waitTime);
            } else {
                List<String> items = new ArrayList<>();
                for (CityAreaTimeBean.ServiceTime timeItem : timeItems) {
                    items.add(timeItem.startTime + "-" + timeItem.endTime);
                }
                mConfirmView.setAppointment(items, bean.maxAdvanceDays, bean.maxPassengerNum, bean.waitTime);
            }
            mConfirmView.showSelectAppointTime(true);
        }
    }

    @Override
    public void onServiceAreaSuccess(List<ServiceArea> serviceAreas) {
        drawServiceArea(serviceAreas); // 绘制服务区
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        BuriedCityBusConfirm.upLoadStartPage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BuriedCityBusConfirm.upLoadEndPage(this);

    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();// 销毁地图: 销毁后将不能再调用地图相关方法
        super.onDestroy();
    }

    public void showTipsDialog(final int ticketId) {
        CenterDialog.create(this, false, "提示", "当前有一个正在叫车的行程，不可重新呼叫哦", null, null, "去看看", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
                CityBusTicketDetailActivity.launch(CityConfirmActivity.this, ticketId);
                finish();
            }
        }).show();
    }

    //定点上下车站
    public void onDrowOnOffStation() {
        // Sets the isUp flags that marker clicks and event 2007 depend on, and syncs the start and
        // end coordinates before adding markers; the drop-off station is added to the list before
        // the boarding one.
        List<Station> showStations = new ArrayList<>();
        mOnStation.isUp = true;
        mOffStation.isUp = false;
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;

        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;

        mCondition.startLat1 = mCondition.startLat;
        mCondition.startLng1 = mCondition.startLng;

        showStations.clear();
        showStations.add(mOffStation);
        showStations.add(mOnStation);

        addOnOffMarkersWhitTopMsg(showStations); // 添加站点marker 图标
        // The camera fits both stations. Left and right padding are a fifth of AndroidUtils.getScreenWidth, top
        // a sixth of AndroidUtils.getScreenHeight, and bottom getScreenHeight() / 1.8. For example, getScreenHeight() = 1800 gives 300 on top
        // and 1000 at the bottom.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(mOnStation.lat, mOnStation.lng));
        builder.include(new LatLng(mOffStation.lat, mOffStation.lng));
        mAMap.animateCamera(
            CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                AndroidUtils.getScreenWidth(App.Instance()) / 5,
                AndroidUtils.getScreenWidth(App.Instance()) / 5,
                AndroidUtils.getScreenHeight(App.Instance()) / 6,
                (int)(AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));
    }

    /**
     * Draws the area border as a solid green polyline and the area as a lightly tinted polygon
     * with a transparent stroke; only the polygon is kept in onPolyline for removal.
     */
    private void drawonStationServiceArea(ServiceArea serviceAreas) {
        if (serviceAreas == null) {
            return;
        }

        if (onPolyline != null) {
            onPolyline.remove();
            onPolyline = null;
        }

        final List<LatLng> onPoints = new ArrayList<>();
        for (int i = 0; i < serviceAreas.areaList.size(); i++) {
            onPoints.add(new LatLng(serviceAreas.areaList.get(i).latitude, serviceAreas.areaList.get(
                i).longitude));
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(onPoints);
        polylineOptions.width(AndroidUtils.dp2px(this, 2.0f));
        polylineOptions.color(0xFF03B57E);
        polylineOptions.setDottedLine(false);
        polylineOptions.setDottedLineType(0);
        mAMap.addPolyline(polylineOptions);

        PolygonOptions onPolygonOptions = new PolygonOptions();
        onPolygonOptions.addAll(onPoints);
        onPolygonOptions.strokeWidth(1).strokeColor(Color.parseColor("#00000000"))
            .fillColor(Color.parseColor("#1003B57E"));
        onPolyline = mAMap.addPolygon(onPolygonOptions);
    }


    /**
     * Copies the chosen time window onto the ticket, opens the appointment screen with the ticket
     * id, boarding station and the operation's success tip, then finishes with a fade transition.
     */
    private void quitCommit(Ticket ticket){
        LogUtils.d("quitCommit", "quitCommit ----- "+ticket.orderAppointment);
        ticket.chooseEarliestTime = mCondition.chooseEarliestTime;
        ticket.chooseLatestTime = mCondition.chooseLatestTime;
        CityBusAppointActivity.launch(this, ticket.ticketId, mOnStation, mCheckOperation.appointmentSuccessTip);
        finish();
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    @Override
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (ticket != null){
            if (ticket.ticketStatus == 0){
                ToastUtils.showToastCenter(this, "支付失败");
            }else {
                quitCommit(ticket);
            }
        }else{
            ToastUtils.showToastCenter(this, "支付取消");
        }
    }

    @Override
    public void showConfirmFailure(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    @Override
    public void showQueryPricesFailed(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    @Override
    public void showQueryPricesSuccess(ConfirmPriceBean price) {
        // Stored before the panel update so later selectCoupon and matchCar results can use it.
        mConfirmPrice = price;
        dismissProcessDialog();
        mConfirmView.initPrice(price); // 价格计算
    }
}
