/*
 * Drives the taxi-hailing map screen. It keeps the AMap view in step with the fragment lifecycle,
 * turns finished camera moves into a pickup-address lookup and a nearby-car search through the
 * presenter, and takes pickup and drop-off choices from event-bus events. The presenter answers
 * through the ITaxiView callbacks below, which update the search and location views, draw markers
 * and open TaxiRouteActivity. startAddress and endAddress carry the trip between these paths, and
 * callTaxi and getCarPoolPrice read both. canQueryLocationMessage lets one camera move started by
 * the code skip the lookup, and reset returns the screen to choosing a pickup.
 */
package net.welnobex.ydbus.module.taxi;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.AppRouteLocationLazyFragment;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.bean.CallRequest;
import net.welnobex.ydbus.module.taxi.bean.CancelNums;
import net.welnobex.ydbus.module.taxi.bean.CarPoolPrice;
import net.welnobex.ydbus.module.taxi.bean.IndexInit;
import net.welnobex.ydbus.module.taxi.bean.Passenger;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.bean.TaxiBean;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;
import net.welnobex.ydbus.module.taxi.logic.TaxiContract;
import net.welnobex.ydbus.module.taxi.logic.TaxiPresenter;
import net.welnobex.ydbus.module.taxi.view.LocationView;
import net.welnobex.ydbus.module.taxi.view.SearchView;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;

import org.greenrobot.eventbus.Subscribe;

public class TaxiBusFragment extends AppRouteLocationLazyFragment<TaxiContract.ITaxiView, TaxiContract.ITaxiPresenter> implements TaxiContract.ITaxiView {

    @BindView(R.id.map)
    TextureMapView mMapView;
    @BindView(R.id.seach_view)
    SearchView seachView;
    @BindView(R.id.iv_cur_location)
    ImageView ivCurLocation;
    @BindView(R.id.location_view)
    LocationView location_view;
    /**
     * Last address from a map-centre lookup. queryNewLocationSuccess sets it to the same object as
     * startAddress.
     */
    private Address newAddress;
    /**
     * Latest device position with positive coordinates. While it is null, the locate button calls
     * activate instead of moving the camera.
     */
    private LatLng mCurLatLng;
    private Bundle mSavedInstanceState;
    /**
     * Reused holder for the last accepted AMap fix, handed to the search view on each update.
     */
    private LocationInfo mCurLocationInfo;
    /**
     * Lets only the first accepted device fix move the camera. Later fixes only refresh
     * mCurLatLng.
     */
    private boolean isFirstLocation = true;

    /**
     * Pickup address, tagged "1". It comes from the centre lookup, event 199 or a recovered trip,
     * and reset clears it.
     */
    public Address startAddress;
    /**
     * Drop-off address, tagged "2". While it is non-null, finished camera moves run no lookups.
     */
    public Address endAddress;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    private MaterialDialog mDialog;

    public boolean isFinish = false;
    /**
     * Host activity, cast in initData. The cast throws if the host is not a HomeActivity.
     */
    HomeActivity homeActivity;


    /**
     * 控制onCameraChangeFinish回调的执行次数
     */
    boolean canQueryLocationMessage = true;

    public static Fragment newInstance() {
        return new TaxiBusFragment();
    }


    @Override
    protected TaxiContract.ITaxiPresenter initPresenter() {
        return new TaxiPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_taxi_ui;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Kept so initView can give it to mMapView.onCreate.
        mSavedInstanceState = savedInstanceState;

        homeActivity = (HomeActivity) mActivity;

    }

    @Override
    protected void initView(View contentView) {
        switchStatus(Status.STATUS_NORMAL);
        // The map view must get onCreate before initMap and before the resume, pause and save
        // calls below.
        mMapView.onCreate(mSavedInstanceState);
        initMap(mMapView);
        seachView.setPresenterAndAct(mPresenter,this);
        // Once the map has loaded, anything already drawn on it is cleared.
        mAMap.setOnMapLoadedListener(()->{
            mAMap.clear();
        });

    }

    @Override
    protected void lazyInitView(View contentView) {

    }

    @Override
    public void onStart() {
        super.onStart();
        //获取定位权限
        requestLocationWithCheck();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在fragment执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在fragment执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        deactivate();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在fragment执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The map is torn down before super.onDestroy.
        onMapDestroy();
        super.onDestroy();
    }

    /**
     * Destroys the map view, then nulls mMapView and mAMap, so the null guard in onNotify skips
     * map work afterwards.
     */
    private void onMapDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            mAMap.setMyLocationEnabled(false);
        }
        deactivate();
        mAMap = null;
    }

    @Override
    protected void requestLocation() {
        activate();
    }

    /**
     * 地图位置变化时回调，地址位置请求数据，附近车辆请求数据
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Lookups run only when not suppressed and no drop-off is set. Both branches leave the
        // flag true, so a false flag skips exactly one finish. Example: event 199 sets it false
        // and moves the camera. That move's finish skips the lookup, so the chosen pickup name
        // stays, and the next pan by the user queries again.
        if (canQueryLocationMessage && endAddress == null) {
            //请求地图中心点的地址
            mPresenter.queryNewLocation(cameraPosition.target);
            //请求附近车辆
            mPresenter.searchNearTaxi(cameraPosition.target);
            canQueryLocationMessage = true;
        } else {
            canQueryLocationMessage = true;
        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.d("", "onCameraChange: a");
        // Shows placeholder text during the move unless the next finish is suppressed.
        if (canQueryLocationMessage) {
            seachView.setStartLocationViewText("定位中...");
            location_view.setDescSimple("定位中...");
        }
    }

    @OnClick({R.id.iv_cur_location, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cur_location:
                // With no accepted fix yet, location is restarted instead of animating to zoom
                // level 16.
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16));
                } else {
                    activate();
                }
                break;
            case R.id.iv_back:
                reset();
                break;
            default:
                break;
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 with latitude and longitude both above zero is stored. Any fix at zero
        // or below is ignored.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && !(aMapLocation.getLatitude() <= 0) && !(aMapLocation.getLongitude() <= 0)) {
            if (mCurLocationInfo == null) {
                mCurLocationInfo = new LocationInfo();
            }
            mCurLocationInfo.latitude = aMapLocation.getLatitude();
            mCurLocationInfo.longitude = aMapLocation.getLongitude();
            mCurLocationInfo.locationName = aMapLocation.getAoiName();
            mCurLocationInfo.locationDesc = aMapLocation.getAddress();
            seachView.setLocationInfo(mCurLocationInfo);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Uses the same filter as onLocationChanged. Rejected positions leave mCurLatLng and
        // isFirstLocation unchanged.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (isFirstLocation) {
            isFirstLocation = false;
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    /**
     * Builds the refusal dialog with the cancel count highlighted. Tapping the phone line dials
     * phoneNum, and the button dismisses the dialog.
     */
    private void showNoCancelDialog(int userCancelCount, String phoneNum) {
        View notCancelDialogLayout = LayoutInflater.from(mActivity)
                .inflate(R.layout.dialog_content_footer, null, false);
        ((TextView) notCancelDialogLayout.findViewById(R.id.tv_title)).setText("温馨提示");

        ((TextView) notCancelDialogLayout.findViewById(R.id.tv_content))
                .setText(Html.fromHtml(
                        "抱歉！由于您今天已取消过<font color=" + "#FF5C32" + ">"+userCancelCount + "</font>次订单，不可再呼叫出租车。如有疑问，请联系蓝"));

        TextView tv_desc = (TextView) notCancelDialogLayout.findViewById(R.id.tv_desc);
        tv_desc.setText(Html.fromHtml(
                "鲸约车客服:<font color="+ "#FF5C32" +">"
                        + StringUtils.formatPhoneNume(phoneNum) + "</font>"));
        TextView btn_confirm = (TextView) notCancelDialogLayout.findViewById(R.id.btn_confirm);
        btn_confirm.setText("我知道了");
        tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.callService(mActivity, phoneNum);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new MaterialDialog.Builder(mActivity).customView(notCancelDialogLayout, false)
                .show();
    }


    @Override
    public void askUserCancelNumsSuccess(CancelNums cancelNums) {

        // A callRequestId of 10002 shows the refusal dialog and stops. Any other value goes
        // straight on to callTaxi.
        if (cancelNums.getCallRequestId() == 10002) {
            //需要展示不能再呼叫出租车dialog
            showNoCancelDialog(cancelNums.getUserCancelCount(),cancelNums.getServicePhone());
            return;
        }

        callTaxi();

    }

    /**
     * Needs startAddress and endAddress to be non-null, since both are dereferenced. It returns
     * without calling if no operation city is cached.
     */
    public void callTaxi() {
        OperationCity currentCityModel = (OperationCity) DBUtils.read("operation_city");

        if (currentCityModel == null) {
            return;
        }
        Passenger passenger = new Passenger();

        passenger.setCityId(String.valueOf(currentCityModel.cityId));
        passenger.setEndLatitude(endAddress.lat);
        passenger.setEndLongitude(endAddress.lng);
        passenger.setEndName(endAddress.name);
        passenger.setStartLatitude(startAddress.lat);
        passenger.setStartLongitude(startAddress.lng);
        passenger.setStartName(startAddress.name);
        //出租车
        passenger.setTargetBizType(seachView.isTaxiMeter?1:2);

        passenger.setPassengerNum(seachView.countPeople);

        mPresenter.callTaxi(passenger);
    }

    /**
     * 还原到最初状态
     */
    private void reset() {

        location_view.setVisibility(View.VISIBLE);

        canQueryLocationMessage = true;
        startAddress = null;
        endAddress = null;
        onViewClicked(ivCurLocation);
        clearLocationMarker();
        clearStationsMarkers();
        seachView.setSearchView();
        iv_back.setVisibility(View.INVISIBLE);

        mPresenter.destoyNearCarCall();
    }

    @Override
    @Subscribe
    public void onNotify(EventBusEvent event) {
        // The base class handles every event first.
        super.onNotify(event);
        int eventType = event.getType();
        //选择了上车地点
        if (eventType == 199) {
            // An event without an address is ignored.
            if (event.getExtra() == null) {
                return;
            }
            Address address = (Address) event.getExtra();
            // The event's own Address object becomes the pickup and is tagged "1".
            startAddress = address;
            startAddress.addressType = "1";

            seachView.setStartLocationView(address);

            // Suppresses the lookup for the camera move below, so the reverse lookup does not
            // overwrite the chosen pickup name.
            canQueryLocationMessage = false;

            // mAMap is null after onMapDestroy.
            if (mAMap != null) {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.lat, address.lng), 16));
            }

            mPresenter.searchNearTaxi(new LatLng(address.lat, address.lng));
            seachView.setStartLocationViewText(address.name);
            addCurLocationMarkerMessage(address);
        }

        //选择了下车地点
        if (eventType == 200) {
            if (event.getExtra() == null) {
                return;
            }
            Address address = (Address) event.getExtra();
            endAddress = address;
            endAddress.addressType = "2";

            seachView.setEndLocationView(address);
            //此时需要显示正在加载数据
            seachView.setStatusLoading();
            //默认人数为1人
            seachView.countPeople = 1;
            // The price is requested for 1 passenger with biz type 2. This requires startAddress,
            // which getCarPoolPrice checks.
            getCarPoolPrice(seachView.countPeople,2);
            iv_back.setVisibility(View.VISIBLE);

            // Prevents the next finished camera move from running a lookup. endAddress being set
            // already blocks later ones.
            canQueryLocationMessage = false;

            List<Address> addresses = new ArrayList<>();
            addresses.add(startAddress);
            addresses.add(endAddress);
            // If drawing the markers throws, the whole screen is reset and the rest of the
            // drop-off setup is skipped.
            try {
                addOnOffMarker(mAMap, addresses);
            } catch (Exception e) {
                reset();
                return;
            }
            location_view.setVisibility(View.INVISIBLE);
            //清除选中后的出租车坐标
            mPresenter.destoyNearCarCall();
            clearNearestCarMarkers();
            animateMap(startAddress, endAddress);

        }

        if(eventType == 2003) {
            isFinish = false;
        }

        // The extra is unboxed as a Boolean, and only true resets the screen.
        if(eventType == 2004 && (Boolean) event.getExtra()) {
            reset();
        }

        // Drops the stored unpaid order, sets isFinish and resets the screen.
        if(eventType == 2005) {
            unPaidOrderBean = null;
            isFinish = true;
            reset();
        }

    }


    /**
     * Fits both points into view. Example on 1080×1920: left and right padding 180, top 320,
     * bottom (int)(1920/1.8)=1066.
     */
    private void animateMap(Address startAddress, Address endAddress) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startAddress.lat, startAddress.lng));
        builder.include(new LatLng(endAddress.lat, endAddress.lng));
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                AndroidUtils.getScreenWidth(mActivity) / 6,
                AndroidUtils.getScreenWidth(mActivity) / 6,
                AndroidUtils.getScreenHeight(mActivity) / 6,
                (int) ((AndroidUtils.getScreenHeight(mActivity) / 1.8))));
    }


    @Override
    public void queryNewLocationSuccess(Address address) {
        // One object becomes both newAddress and startAddress, so a later change to one changes
        // the other.
        newAddress = address;
        startAddress = address;
        startAddress.addressType = "1";
        addCurLocationMarkerMessage(newAddress);
        seachView.setStartLocationViewText(address.name);
    }

    @Override
    public void queryNewLocationFail(String msg) {
        // Clears the pickup text so the user enters one.
        seachView.setStartLocationViewText("请输入上车地点");
        location_view.setDescSimple("无法获取位置信息");
    }

    @Override
    public void searchNearTaxitSuccess(List<TaxiBean> taxiBeans) {
        // Car markers are redrawn for every result, including null or empty.
        addCarMarkers(mAMap, taxiBeans);
        if (taxiBeans != null && taxiBeans.size() != 0) {
            TaxiBean taxiBean = taxiBeans.get(0);
            if (taxiBean.getArrivalTime() != 0) {
                // Integer minutes rounded up by one: an arrival time of 150 gives 2+1=3, 59 gives
                // 1. A value of 0 takes the else branch instead.
                int waitTime = taxiBean.getArrivalTime() / 60 + 1;
                location_view.setWaitSimple(String.valueOf(waitTime));
                callTaxiTips = String.valueOf(waitTime);
                setWaitSimple(String.valueOf(waitTime));
            } else {
                location_view.setDescSimple("在这里上车");
                callTaxiTips = "在这里上车";
                setDescSimple("在这里上车");
            }
        } else {
            location_view.setDescSimple("在这里上车");
            callTaxiTips = "在这里上车";
            setDescSimple("在这里上车");
        }


    }


    @Override
    public void searchNearTaxitFail(String msg) {
        // Passing null redraws with no car markers.
        addCarMarkers(mAMap, null);
        Log.e("e", "");
        location_view.setDescSimple("在这里上车");
    }


    @Override
    public void askUserCancelNumsFail(String msg) {
        Log.e("e","");
        toastMsg(msg);
    }



    @Override
    public void callTaxiFail(ApiResult<CallRequest> callRequestApiResult) {
        Log.e("e","");
        // Status 10002 shows the refusal dialog with the cancel count and phone from data. Any
        // other status shows the ongoing-trip dialog for data.callRequestId. Both paths read data.
        if(callRequestApiResult.status == 10002) {
            showNoCancelDialog(callRequestApiResult.data.canceledCount,callRequestApiResult.data.consumerPhoneNum);
        }else{
            showTipsDialog(callRequestApiResult.data.callRequestId);
        }
    }

    @Override
    public void callTaxiSuccess(int callRequestId) {
        // Passes both addresses to the route screen, then resets so this screen starts over.
        TaxiRouteActivity.launch(mActivity,callRequestId,startAddress,endAddress);
        reset();
    }

    @Override
    public void callTaxiError(String msg) {
        toastMsg(msg);
    }

    @Override
    public void initTaxtFragmentSuccess(IndexInit indexInit) {

        // A paused business gets a dialog whose button scrolls home. Otherwise an unpaid order is
        // shown first, and recoverIndex runs only when there is none.
        if(!indexInit.isNormalOperate()) {
            //暂停运营业务
            new Dialogs().showSimpleCommonDialog(mActivity,"提示",new SpannableStringBuilder("该业务暂停运营，去看看其他业务吧！"),
                    "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            homeActivity.scrollToHomePage();
                        }
                    });
        }else{
            unPaidOrderBean = indexInit.getUnPaidOrder();
            if(unPaidOrderBean != null) {
                showUnPaiedDialog(unPaidOrderBean.getCallRequestId());
            }else{

                mPresenter.recoverIndex();
            }

        }

    }

    /**
     * The positive button opens the route screen for the given id. The listener before it is null.
     */
    public void showUnPaiedDialog(int CallRequestId) {
        new Dialogs()
                .showCommonDialog(mActivity,
                        "提示",
                        new SpanUtils(mActivity)
                                .append("您还有订单")
                                .append("未支付")
                                .setForegroundColor(Color.RED)
                                .append("，请先支付！")
                                .create()
                        , "去支付", "取消", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TaxiRouteActivity.launch(mActivity,CallRequestId);
                            }
                        });
    }

    @Override
    public void initTaxtFragmentFail(String msg) {
        Log.e("", "getCarPoolPriceFail: ");
    }

    @Override
    public void recoverIndexSuccess(PassengerStatus passengerStatus) {
        // Null means there is no current trip to restore.
        if(passengerStatus == null) {
            return;
        }
        toastMsg("正在跳转至当前行程…");
        // Addresses are rebuilt before the launch so the route screen gets the recovered trip.
        // reset clears them afterwards.
        changeData(passengerStatus);
        TaxiRouteActivity.launch(mActivity,passengerStatus.getCallRequestId(),startAddress,endAddress);
        reset();
    }

    @Override
    public void recoverIndexFail(String msg) {
        Log.e("e","");
    }

    /**
     * Replaces both addresses with new objects built from the passenger status, tagged "1" and
     * "2".
     */
    private void changeData(PassengerStatus passengerStatus) {
        startAddress = new Address();
        startAddress.addressType = "1";
        startAddress.lat = Double.valueOf(passengerStatus.getStartLatitude());
        startAddress.lng = Double.valueOf(passengerStatus.getStartLongitude());
        startAddress.name = passengerStatus.getStartName();

        endAddress = new Address();
        endAddress.addressType = "2";
        endAddress.lat = Double.valueOf(passengerStatus.getEndLatitude());
        endAddress.lng = Double.valueOf(passengerStatus.getEndLongitude());
        endAddress.name = passengerStatus.getEndName();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, location restarts. Init and the search-view
        // rebinding run only when a presenter exists and the user is logged in.
        if (isVisibleToUser) {

            //出租车界面开始定位
            activate();

            if(mPresenter != null && Actions.isLogin()) {
                mPresenter.initTaxtFragment();
                seachView.setPresenterAndAct(mPresenter,this);
            }

        }
    }

    /**
     * Unpaid order from the init result. Event 2005 clears it.
     */
    public IndexInit.UnPaidOrderBean unPaidOrderBean;

    @Override
    public void getCarPoolPriceFail(String msg) {
        toastMsg(msg);
        // A failed price query returns the screen to pickup selection.
        reset();
    }




    /**
     * Does nothing unless both addresses are set and an operation city is cached. Unlike callTaxi,
     * the caller supplies the passenger count and biz type.
     */
    public void getCarPoolPrice(int passengerNum,int targetBizType) {
        if(endAddress != null && startAddress != null) {
            OperationCity currentCityModel = (OperationCity) DBUtils.read("operation_city");

            if (currentCityModel == null) {
                return;
            }
            Passenger passenger = new Passenger();
            passenger.setCityId(String.valueOf(currentCityModel.cityId));
            passenger.setEndLatitude(endAddress.lat);
            passenger.setEndLongitude(endAddress.lng);
            passenger.setEndName(endAddress.name);
            passenger.setStartLatitude(startAddress.lat);
            passenger.setStartLongitude(startAddress.lng);
            passenger.setStartName(startAddress.name);
            passenger.setPassengerNum(passengerNum);
            passenger.setTargetBizType(targetBizType);
            mPresenter.getCarPoolPrice(passenger);
        }
    }


    @Override
    public void getCarPoolPriceSuccess(CarPoolPrice carPoolPrice) {
        // Fills in the price, then switches the search view's state.
        seachView.setCarPoolPrice(carPoolPrice);
        seachView.setTaxiPoolCallTaxi();
    }

    private void showTipsDialog(int id) {
        SpannableString spannableString = new SpannableString("您有一个进行中的行程，暂不可呼叫出租车哦。 ");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_red));
        // Colours characters 4 to 9 (end index 10 is exclusive) in the red text colour. The button
        // opens the trip with the given id.
        spannableString.setSpan(foregroundColorSpan,4,10,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        new Dialogs().showSimpleCommonDialog(mActivity, "温馨提示", new SpannableStringBuilder(spannableString), "查看当前行程", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaxiRouteActivity.launch(mActivity,id);
            }
        });
    }
}
