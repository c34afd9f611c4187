/*
 * Shows a map-based home screen for booking an airport carpool: the user drags the map to a pickup
 * point, and the screen tells them whether it lies in a service area. `mCondition` holds the
 * shared query state (city, coordinates, area, station, order). It is filled from the map camera,
 * the location fix and user picks, then passed to the presenter. Presenter results come back
 * through the `show*` callbacks, which update the search view, location label and dialogs. Initial
 * loading starts either when the map loads, for a chosen city other than the located one, or on
 * the first location fix, for the located city. Order checks run on resume and whenever the page
 * becomes visible.
 */
package net.welnobex.ydbus.module.carpool.module.airport;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.AppRouteLocationFragment;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportStartStation;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolAreaList;
import net.welnobex.ydbus.module.carpool.bean.airportbean.InitResult;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.airportbean.TakeRaidNote;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.IndexOrder;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.CarpoolingQuery;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.CarpoolingActivity;
import net.welnobex.ydbus.module.carpool.module.airport.confirm.CarpoolConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.airport.dialog.AirportAddressPickDialog;
import net.welnobex.ydbus.module.carpool.module.airport.route.AirportRouteActivity;
import net.welnobex.ydbus.module.carpool.module.airport.view.SearchView;
import net.welnobex.ydbus.module.carpool.module.me.more.SuggestionActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 首页
 */

public class AirportHomeFragment extends AppRouteLocationFragment<AirportContract.IAirportView, AirportContract.IAirportPresenter>
        implements AirportContract.IAirportView, SearchView.IAddressSelectListener, AirportAddressPickDialog.OnAddressListener {

    /**
     * Lets only the first usable location fix move the camera and start presenter initialisation.
     */
    private boolean isFirstLocation = true;

    /**
     * Its lifecycle methods are forwarded by hand from the fragment's own callbacks below, and
     * `onCreate` gets the saved state kept in `initData`.
     */
    @BindView(R.id.map)
    TextureMapView mMapView;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.information_view)
    InformationView mInformationView;
    @BindView(R.id.location_view)
    LocationView mLocationView;
    /**
     * Holds the one order or cancel dialog currently on screen, so a new dialog can dismiss the
     * old one first.
     */
    private CenterDialog mUnPaidDialog;

    /**
     * Last known device position; the "my location" button does nothing while it is null.
     */
    private LatLng mCurLatLng;
    /**
     * Reused on each successful fix and handed to the search view as the current position.
     */
    private LocationInfo mLocationInfo;
    private OperationCity mSelectedCity;
    private OperationCity mCurrentCity;
    private Bundle mSavedInstanceState;
    /**
     * Shared, mutable request object; the search view and every presenter call here read or write
     * its fields.
     */
    private AirportHomeCondition mCondition = new AirportHomeCondition();
    /**
     * Mirrors `setUserVisibleHint` so `onResume` only checks orders while the page is shown.
     */
    private boolean mIsVisible = false;
    private List<Station> mStations = new ArrayList<>();
    List<Polyline> listPolyline = new ArrayList<>();
    /**
     * Zoom used when jumping to a service area or station; jumps to the device position use 16
     * instead.
     */
    private float mZoom = 13f;
    /**
     * Cached result of `showAreas`, never null, searched by `onActivityResult` and `showInit` to
     * find an area by id.
     */
    private List<ServiceArea> mServiceAreas = new ArrayList<>(0);
    private List<Polyline> polygonM = new ArrayList<>();
    /**
     * Station last picked in the address dialog, passed back to the next dialog as its
     * preselection.
     */
    private AirportStartStation mCurrentStartStation = null;
    /**
     * Area under the map centre while it is inside an operating area, otherwise null; the guide
     * button and the end-station event need it.
     */
    private ServiceArea mStartArea;
    /**
     * Area id to preselect in the address dialog, set by picks, by init results and by camera
     * queries.
     */
    private int lastAreaId;

    /**
     * The two cities are stored under "city" and "current_city" and read back once the map has
     * loaded.
     */
    public static Fragment newInstance(OperationCity selectedCity, OperationCity locationCity) {
        Fragment fragment = new AirportHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("city", selectedCity);
        bundle.putSerializable("current_city", locationCity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 处理前往支付的情况
     */
    private void processOrder(IndexOrder indexOrder) {
        // Copies the order's fields into a query object that the carpooling screen takes as input.
        CarpoolingQuery query = new CarpoolingQuery();
        query.carpoolDemandId = indexOrder.carpoolDemandId;
        query.remainingWaitingTime = indexOrder.remainingWaitingTime;
        query.orderId = indexOrder.orderId;
        query.status = indexOrder.status;
        query.carpoolMode = indexOrder.carpoolMode;
        query.maxWaitPayTimeSecond = indexOrder.maxWaitPayTimeSecond;
        query.maxWaitPayTime = indexOrder.maxWaitPayTime;
        // Statuses 1, 2 and 5 open the carpooling screen; status 4 opens the route screen with
        // only the order id; any other status does nothing.
        switch (query.status) {
            case 1://待接单
                CarpoolingActivity.launch(mActivity, query);
                break;
            case 2:// 已预约,待支付
                CarpoolingActivity.launch(mActivity, query);
                break;
            case 4://  待出发,待乘车
                AirportRouteActivity.launch(mActivity, query.orderId);
                break;
            case 5://  待出发,待乘车
                CarpoolingActivity.launch(mActivity, query);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses any dialog still showing before the new one replaces `mUnPaidDialog`, so only one
     * is ever referenced.
     */
    private void showOrderDialog(CharSequence str, IndexOrder indexOrder) {
        if (mUnPaidDialog != null && mUnPaidDialog.getDialog() != null && mUnPaidDialog.getDialog().isShowing()) {
            mUnPaidDialog.getDialog().dismiss();
        }
        // The single button closes the dialog and then routes by order status through
        // `processOrder`.
        mUnPaidDialog = CenterDialog.create(mActivity, false, "提示", str, null, null, "点击查看详情", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                processOrder(indexOrder);
            }
        }).show();
    }

    @Override
    public void cancelBySystem() {
        // Same replace-the-old-dialog step as `showOrderDialog`, here for an order the system
        // cancelled after the payment timed out.
        if (mUnPaidDialog != null && mUnPaidDialog.getDialog() != null && mUnPaidDialog.getDialog().isShowing()) {
            mUnPaidDialog.getDialog().dismiss();
        }
        mUnPaidDialog = CenterDialog.create(mActivity, false, "注意", "支付超时，订单已取消，退款已原路返回至付款账户", null, null, "好的", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        // The chosen drop-off address arrives as the event extra. It is turned into a `Station`
        // and combined with the first start station of the current area to open the confirm
        // screen.
        if (event.getType() == EventType.TYPE_AIRPORT_STATION_END) {
            // The work is posted through the handler rather than run inside the event callback.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    Address address = (Address) event.getExtra();

                    Station station = new Station();
                    station.lat = address.lat;
                    station.lng = address.lng;
                    station.cityId = address.cityId;
                    station.stationName = address.name;

                    // Without a current operating area, or with an empty station list, there is no
                    // pickup point, so the selection is dropped.
                    if (mStartArea == null) return;
                    if (ValidateUtils.isEmptyList(mStartArea.startStationList))
                        return;
                    CarpoolConfirmActivity.launch(mActivity, mStartArea,
                            mStartArea.startStationList.get(0), station);
                }
            });
        }
        // Event 5006 carries an order id; it is only stored here and is consumed by `onResume`,
        // which confirms the payment.
        if (event.getType() == 5006) {
            mCondition.orderId = (Integer) event.getExtra();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_airport_fragment_home_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Kept because the map view's `onCreate` runs later, in `initView`.
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Starts the information banner with an empty message until `showMsg` delivers the real
        // one.
        mInformationView.setMessage(new ShuttleMessage());

        //请求公告和服务区域
        mPresenter.msg(mCondition);

        // The search view gets the presenter and the same condition object, so its requests share
        // this screen's state.
        mSearchView.init(this, mPresenter, mCondition);
        mSearchView.setListener(this);

        mMapView.onCreate(mSavedInstanceState);
        initMap(mMapView);
        // City arguments are read only after the map has loaded, because `init` is followed by
        // camera moves that need a ready map.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (getArguments() != null) {
                    mSelectedCity = (OperationCity) getArguments().getSerializable("city");
                    mCurrentCity = (OperationCity) getArguments().getSerializable("current_city");
                    // For a city other than the located one, the query starts from that city's
                    // centre; the located city is handled in `onMyLocationChange` instead.
                    if (!isLocationCity(mSelectedCity, mCurrentCity)) {
                        mCondition.city = mSelectedCity;
                        mCondition.lat = mSelectedCity.lat;
                        mCondition.lng = mSelectedCity.lng;
                        mCondition.cityId = mSelectedCity.cityId;
                        mPresenter.init(mCondition);
                    }
                }
            }
        });
    }

    @Override
    protected void lazyInitView(View rootView) {

    }

    @Override
    protected AirportContract.IAirportPresenter initPresenter() {
        return new AirportHomePresenter(mLifecycleProvider, getHandler());
    }

    /**
     * True only when both cities exist and share a `cityId`; a null on either side counts as a
     * different city.
     */
    private boolean isLocationCity(OperationCity selectedCity, OperationCity currentCity) {
        return selectedCity != null && currentCity != null && selectedCity.cityId == currentCity.cityId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 100 returns an id under "on_station" (0 when absent), matched against each
        // area's `areaId`; the first match centres the camera on that area.
        if (requestCode == 100 && data != null) {
            int stationId = data.getIntExtra("on_station", 0);
            for (ServiceArea serviceArea : mServiceAreas) {
                if (serviceArea.areaId == stationId) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(serviceArea.latitude, serviceArea.longitude), mZoom));
                    return;
                }
            }
        }
    }

    @Override
    public void onAddressListener(int areaId, AirportStartStation data) {
        lastAreaId = areaId;
        mCurrentStartStation = data;
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(data.startStationLat, data.startStationLng), mZoom));
    }

    @Override
    public void onAddressSelect(AirportStartStation data) {
        // The picked station is not used here; the call fetches the area list, and
        // `showAreaListSuccess` opens the picker dialog.
        mPresenter.getAreaList();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d("lgq", "lgq onCameraChangeFinish: ");
        super.onCameraChangeFinish(cameraPosition);
        // The map centre, not the device position, is the pickup location sent to the presenter;
        // its answer arrives in `showAirportOperationAreaSuccess`.
        mCondition.lat = cameraPosition.target.latitude;
        mCondition.lng = cameraPosition.target.longitude;
        mPresenter.queryOperationInfo(mCondition);
    }

    private void addStartMarker(AMap aMap, ServiceArea stationData, boolean animate) {
        // Outside an operating area the whole 13-character hint is red. Inside one, the station
        // name is shown first and then replaced by an out-of-hours message when the first station
        // is not operating now, so the later message wins.
        if (!(stationData != null && stationData.duringOperationArea)) {
            SpannableString span = new SpannableString("拖到上车区域内，才可叫车哦");
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E)), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mLocationView.setOnSpannableDesc(span);
        } else {
            if (ValidateUtils.isNotEmptyList(stationData.startStationList) && ValidateUtils.isNotEmptyText(stationData.startStationList.get(0).startStationName)) {
                String stationName = stationData.startStationList.get(0).startStationName;
                SpannableString span = new SpannableString(stationName);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E)), 0, stationName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLocationView.setOnSpannableDesc(span);
            }

            if (ValidateUtils.isNotEmptyList(stationData.startStationList) && !stationData.startStationList.get(0).duringOperationTime) {
                if (ValidateUtils.isNotEmptyText(stationData.startStationList.get(0).serviceTime)) {
                    // The red span starts at index 8, just past the 8-character "当前不在服务时间", so
                    // only the bracketed service time is red.
                    String desc = "当前不在服务时间（" + stationData.startStationList.get(0).serviceTime + "）";
                    SpannableString span = new SpannableString(desc);
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E)), 8, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mLocationView.setOnSpannableDesc(span);
                } else {
                    String desc = "当前不在服务时间";
                    SpannableString span = new SpannableString(desc);
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E)), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mLocationView.setOnSpannableDesc(span);
                }
            }
        }

    }

    @NotNull
    private View getLocationView(ServiceArea stationData) {
        // Builds a standalone label view with the same text rules as `addStartMarker`. The default
        // text colour is gray, and red is used for the out-of-area hint and for the out-of-hours
        // message without a time.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.module_airport_layout_confirm_locate, null, false);
        ImageView ivLocate = view.findViewById(R.id.iv_locate);
        ivLocate.setImageResource(R.drawable.ic_smallbus_up);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setTextColor(getResources().getColor(R.color.gray_222222));
        if (!(stationData != null && stationData.duringOperationArea)) {
            tvDesc.setTextColor(getResources().getColor(R.color.red_FF502E));
            tvDesc.setText("拖到上车区域内，才可叫车哦");
        } else {
            if (ValidateUtils.isNotEmptyList(stationData.startStationList) && ValidateUtils.isNotEmptyText(stationData.startStationList.get(0).startStationName)) {
                tvDesc.setText(stationData.startStationList.get(0).startStationName);
            }

            if (!stationData.startStationList.get(0).duringOperationTime) {
                if (ValidateUtils.isNotEmptyText(stationData.startStationList.get(0).serviceTime)) {
                    // As in `addStartMarker`, offset 8 colours only the bracketed time.
                    String desc = "当前不在服务时间（" + stationData.startStationList.get(0).serviceTime + "）";
                    SpannableString span = new SpannableString(desc);
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E)), 8, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvDesc.setText(span);
                } else {
                    tvDesc.setTextColor(getResources().getColor(R.color.red_FF502E));
                    tvDesc.setText("当前不在服务时间");
                }
            }
        }

        return view;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix; failed fixes leave the previous position and
        // location info unchanged.
        if (aMapLocation.getErrorCode() == 0) {
            mCurLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (mLocationInfo == null) {
                mLocationInfo = new LocationInfo();
            }
            mLocationInfo.lat = aMapLocation.getLatitude();
            mLocationInfo.lng = aMapLocation.getLongitude();
            // The AOI name becomes the display name and the full address the description shown by
            // the search view.
            mLocationInfo.locationName = aMapLocation.getAoiName();
            mLocationInfo.locationDesc = aMapLocation.getAddress();
            mSearchView.setLocationInfo(mLocationInfo);
        }
    }

    @OnClick({R.id.btn_airport_feedback, R.id.btn_airport_coupon, R.id.btn_airport_route, R.id.iv_airport_cur_location, R.id.layout_guide})
    public void onClick(View view) {
        switch (view.getId()) {
            // Feedback, coupons and trips are all gated on `Actions.isLogin`.
            case R.id.btn_airport_feedback:
                if (Actions.isLogin(mActivity)) {
                    SuggestionActivity.launch(mActivity);
                }
                break;
            case R.id.btn_airport_coupon:
                if (Actions.isLogin(mActivity)) {
                    ShuttleCouponActivity.launch(mActivity);
                }
                break;
            case R.id.btn_airport_route:
                if (Actions.isLogin(mActivity)) {
                    // Announces that trips should be shown, then closes the host activity.
                    EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_TRIP_SELECT));
                    getActivity().finish();
                }
                break;
            case R.id.iv_airport_cur_location:
                // Resets the query city to the located city before moving; the camera-finish
                // callback then queries at the new centre.
                if (mCurLatLng != null) {
                    mCondition.city = mCurrentCity;
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16));
                }
                break;
            case R.id.layout_guide:
                // The guide needs an area and its first station to build the request; without them
                // the same "no guide video" toast as an empty result is shown.
                if (mStartArea == null || ValidateUtils.isEmptyList(mStartArea.startStationList)) {
                    ToastUtils.showToastCenter(mActivity, "该上车点暂无乘车指引视频");
                    return;
                }
                // Station and area ids go into the shared condition, and the result arrives in
                // `showTakeRideNoteSuccess`.
                mCondition.stationId = mStartArea.startStationList.get(0).startStationId;
                mCondition.areaId = mStartArea.areaId;
                mPresenter.getTakeRideNote(mCondition);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Map overlays held in `polygonM` are removed before the map view is destroyed;
        // `listPolyline` is cleared afterwards.
        if(polygonM != null) {
            for (Polyline polygon : polygonM) {
                polygon.remove();
            }
            polygonM.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (listPolyline != null) {
            for (Polyline polyline : listPolyline) {
                polyline.remove();
            }
            listPolyline.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes are accepted only when both latitude and longitude are above zero, which also
        // rejects a 0,0 fix.
        if (location.getLatitude() > 0 && location.getLongitude() > 0) {
            mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Runs once, and only when the chosen city is the located one; it complements the
            // other-city branch in `onMapLoaded`, so `init` starts from the device position.
            if (isFirstLocation && isLocationCity(mSelectedCity, mCurrentCity)) {
                isFirstLocation = false;
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
                mCondition.city = mCurrentCity;
                mCondition.lat = location.getLatitude();
                mCondition.lng = location.getLongitude();
                mCondition.cityId = mCurrentCity.cityId;
                mPresenter.init(mCondition);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the map resumes, pending orders are checked only while the page is visible to the
        // user.
        mMapView.onResume();

        if (mIsVisible) {
            if (mPresenter != null) {
                //请求进行中的订单
                mPresenter.query(mCondition);
                //付款成功状态
                if (mCondition.orderId != null && mCondition.orderId > 0) {
                    // Confirms the payment for the order id stored by event 5006, then clears it
                    // so the confirmation runs once.
                    mPresenter.confirmPay(mCondition);
                    mCondition.orderId = null;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts location through the base class's checked request, which reaches
        // `requestLocation` below.
        requestLocationWithCheck();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location updates stop while stopped. onStart restarts them through
        // requestLocationWithCheck and requestLocation.
        deactivate();
    }

    @Override
    public void onStationClick(Station station) {

    }

    @Override
    protected void requestLocation() {
        // Also activates the map's location source, so map location callbacks start arriving.
        super.requestLocation();
        activate();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The presenter may not exist yet when this is first called, hence the null check before
        // querying orders.
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisible = isVisibleToUser;
        if (isVisibleToUser && mPresenter != null) {
            mPresenter.query(mCondition);
        }
    }

    @Override
    public void showAirportOperationAreaSuccess(ServiceArea data) {
        // Dereferences `data`, so the presenter must deliver a non-null area.
        if (data.duringOperationArea) {
            // Inside an area, the area and its id are remembered and the first station is shown in
            // the search view.
            mStartArea = data;
            lastAreaId = data.areaId;
            if (ValidateUtils.isNotEmptyList(data.startStationList)) {
                mSearchView.setOnStation(data.startStationList.get(0));
            }
        } else {
            // Outside any area, `mStartArea` is cleared, so guide requests and drop-off selections
            // stop until the map is moved back inside.
            mStartArea = null;
            mSearchView.setNotInOperationRange();
        }

        addStartMarker(mAMap, data, false);
    }

    @Override
    public void showAreaListSuccess(CarpoolAreaList data) {
        if (data != null) {
            // The dialog opens with the last area id and station preselected and reports the pick
            // back to `onAddressListener`.
            AirportAddressPickDialog dialog = new AirportAddressPickDialog(getContext(), data.carpoolAreaVoList, lastAreaId, mCurrentStartStation);
            dialog.setListener(this);
            dialog.show();
        }
    }

    @Override
    public void showAreas(List<ServiceArea> data) {
        // The field is never null, but the raw value is still passed on, and when null the address
        // picker stays disabled.
        mServiceAreas = data != null ? data : new ArrayList<>(0);
        drawServiceArea(data);
        // Saves the area list as JSON under "key_airport_area" through `DBUtils`.
        DBUtils.write("key_airport_area", App.getAppGson().toJson(data));
        if (data != null) {
            mSearchView.setSelectAddressEnable(true);
        }
    }

    @Override
    public void showCurrentCitySuccess(OperationCity data) {
    }

    @Override
    public void showError(String message) {
        // Empty messages are ignored, so only real error texts reach the user.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastCenter(mActivity, message);
        }
    }

    @Override
    public void showIndexOrder(IndexOrder indexOrder) {
        if (indexOrder == null) return;
        SpannableString span;
        // Each case colours part of the text: status 1 colours indices 4 to 9, "正在拼车中"; status 2
        // colours from index 8, "待支付"; statuses 4 and 5 colour from index 4. Other statuses show
        // nothing.
        switch (indexOrder.status) {
            case 1://待接单
                span = new SpannableString("您有一个正在拼车中的订单");
                span.setSpan(new ForegroundColorSpan(0xFFFF5C32), 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                showOrderDialog(span, indexOrder);
                break;
            case 2:// 已预约,待支付
                span = new SpannableString("您有一个拼车订单待支付");
                span.setSpan(new ForegroundColorSpan(0xFFFF5C32), 8, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                showOrderDialog(span, indexOrder);
                break;
            case 4://  待出发,待乘车
            case 5://  待出发,待乘车
                span = new SpannableString("您有一个进行中的行程");
                span.setSpan(new ForegroundColorSpan(0xFFFF5C32), 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                showOrderDialog(span, indexOrder);
                break;
        }
    }

    @Override
    public void showInit(InitResult initResult) {
        // Finds the area named by the init result in the cached list and centres on its first
        // start station. If the areas have not arrived yet, or none matches, the camera stays put.
        for (ServiceArea serviceArea : mServiceAreas) {
            if (serviceArea.areaId == initResult.areaId) {
                this.lastAreaId = initResult.areaId;
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(serviceArea.startStationList.get(0).startStationLat, serviceArea.startStationList.get(0).startStationLng), mZoom));
                break;
            }
        }
    }

    @Override
    public void showMsg(ShuttleMessage data) {
        // A null message hides the banner instead of showing stale text.
        if (data == null) {
            mInformationView.setVisibility(View.GONE);
            return;
        }
        mInformationView.setVisibility(View.VISIBLE);
        mInformationView.setMessage(data);
    }

    @Override
    public void showTakeRideNoteSuccess(TakeRaidNote data) {
        // The area is checked again because it may have been cleared between the request and this
        // result.
        if (mStartArea == null || ValidateUtils.isEmptyList(mStartArea.startStationList)) {
            return;
        }
        if (ValidateUtils.isNotEmptyText(data.videoUrl)) {
            // Area name, station name and video URL are each URL-encoded as query parameters of
            // the guide page.
            AppBrowseActivity.launch(mActivity, "乘车指引", UrlConstant.H5_AIRPORT_GUIDE
                    + "?areaName=" + Uri.encode(mStartArea.areaName)
                    + "&stationName=" + Uri.encode(mStartArea.startStationList.get(0).startStationName)
                    + "&videoUrl=" + Uri.encode(data.videoUrl));
        } else {
            // An empty video URL gets the same toast as a missing station.
            ToastUtils.showToastCenter(mActivity, "该上车点暂无乘车指引视频");
        }
    }
}
