/*
 * Lets the user pick a place on the map by moving the camera, and snaps the pick onto a nearby
 * station when one is close enough. Each time the camera settles on a new centre,
 * onCameraChangeFinish writes that point into mCondition and asks the presenter for the city and
 * the operation status. The presenter's answers come back through the show… callbacks, which
 * enable or disable confirm, draw service areas, fill mAddress and may call snapNearestStation. A
 * snap moves the camera itself, so it clears isRequestEnable; the camera-finish that follows then
 * shows the breathe marker instead of querying again. Confirm sends mCondition to judgeEndStation,
 * and on success mAddress is posted on EventBus and the activity finishes with RESULT_OK.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.search.map;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.LocationView;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.RankerOverlay;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 含有大站和小站
 */
public class MapSelectStationActivity extends AppBaseActivity<MapSelectStationContract.IMapSelectStationView, MapSelectStationContract.IMapSelectStationPresenter>
        implements MapSelectStationContract.IMapSelectStationView, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.location_view)
    LocationView mLocationView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.btn_confirm)
    TextView mConfirmView;
    @BindView(R.id.tv_station_name)
    TextView mStationNameView;

    //当前城市
    private OperationCity mCurrentCity;
    //选择的城市
    private OperationCity mSelectedCity;
    //当前大站
    private Station mOnStation;
    //area no
    private int mAreaNo;

    private AMap mAMap;
    /**
     * Last camera target handled in onCameraChangeFinish; used to drop repeated finishes at the
     * same point and as the position of the breathe marker.
     */
    private LatLng mCurCameraLatLng;
    private LatLng mCurrentLocation;//当前真实位置
    private CheckOperation mCheckOperation;

    protected final float ZOOM = 17;
    /**
     * Address handed back on confirm: taken from the first location search result, then
     * overwritten with a station's coordinates and name when snapNearestStation selects that
     * station.
     */
    private Address mAddress;

    /**
     * Stays true until the first usable location fix, or until initMap jumps to another city, so
     * only one fix ever recentres the camera.
     */
    private boolean isFirstLocation = true;
    /**
     * Service-area outlines currently on the map, kept so they can be removed before a redraw and
     * in onDestroy.
     */
    List<Polyline> listPolyline = new ArrayList<>();

    /**
     * Query state shared with the presenter: city, station, camera lat/lng, area number, ride type
     * and the chosen address.
     */
    private MapSelectCondition mCondition = new MapSelectCondition();

    private RankerOverlay mRankerOverlay;
    private Marker mBreatheMarker;
    private AnimationSet mAnimationSet;

    /**
     * Stations from the latest station search, in the order returned; index 0 is the one treated
     * as nearest.
     */
    private List<Station> mNearestStations = new ArrayList<>();

    /**
     * False only between a snap and the camera-finish its move causes; onCameraChangeFinish sets
     * it back to true.
     */
    private boolean isRequestEnable = true;

    /**
     * Request code 201 is the same value used as the EventBus event code in showEndStationSuccess;
     * the extra keys must match those read in initData.
     */
    public static void launch(Activity activity, OperationCity currentCity, OperationCity city, Station onStation) {
        Intent intent = new Intent(activity, MapSelectStationActivity.class);
        intent.putExtra("current_city", currentCity);
        intent.putExtra("city", city);
        intent.putExtra("on_station", onStation);
        activity.startActivityForResult(intent, 201);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_map_select_station;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mSelectedCity = (OperationCity) getIntent().getSerializableExtra("city");
        // Without a selected city, cityId keeps its default until showCurrentCitySuccess supplies
        // one.
        if (mSelectedCity != null)
            mCondition.cityId = mSelectedCity.cityId;
        mCurrentCity = (OperationCity) getIntent().getSerializableExtra("current_city");
        mOnStation = (Station) getIntent().getSerializableExtra("on_station");
        // Area number stored in shared preferences, 0 when none is saved; it is copied into each
        // query in onCameraChangeFinish.
        mAreaNo = SharedPreferenceUtils.getInt(this, "on_station_area_no", 0);

        mCondition.station = mOnStation;

        // The map view's lifecycle starts here, before initMap calls getMap, with onResume,
        // onPause and onDestroy forwarded below.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);

        mLocationView.setOnDesc("去这里");
    }

    protected void initMap(MapView mapView) {
        mAMap = mapView.getMap();
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(this);
        if (customMapStyleOptions != null)
            mAMap.setCustomMapStyle(customMapStyleOptions);

        int screenWidth = AndroidUtils.getScreenWidth(this) / 2;
        int logoHeight = AndroidUtils.dp2px(this, 169);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        // Pinch zoom scales around the map centre, so the picked point under the centre does not
        // drift while zooming.
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//连续定位、蓝点不会移动到地图中心点，定位点依照设备方向旋转，并且会跟随设备移动。
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);

        // Only markers tagged with a Station react; returning true consumes every marker click so
        // the map's default marker handling never runs.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    dispatchStationClick(MapSelectStationActivity.this, station);
                }
                return true;
            }
        });

        // A selected city other than the current one (or an unknown current city) moves the camera
        // straight to that city's centre, and clearing isFirstLocation keeps later fixes from
        // pulling it back.
        if (mSelectedCity != null && !isLocationCity(mSelectedCity, mCurrentCity)) {
            isFirstLocation = false;
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mSelectedCity.lat, mSelectedCity.lng), ZOOM));
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only fixes with both coordinates above zero are used; a 0,0 fix is dropped and
        // mCurrentLocation keeps its previous value.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        if (isFirstLocation) {
            isFirstLocation = false;
            // Recentres on the first fix only when the selected city is the current city; with no
            // selected city nothing moves.
            if (isLocationCity(mSelectedCity, mCurrentCity))
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition == null)
            return;
        // The overlay is told about every finish, even one at an unchanged target that the check
        // below discards.
        if (mRankerOverlay != null) mRankerOverlay.onCameraChangeFinish(cameraPosition);
        // Exact double comparison, so only a finish at the identical target is skipped.
        if (mCurCameraLatLng != null && mCurCameraLatLng.latitude == cameraPosition.target.latitude
                && mCurCameraLatLng.longitude == cameraPosition.target.longitude)
            return;  //防止重复请求
        mCurCameraLatLng = cameraPosition.target;

        // Normal path: query with the new centre. Else path: this finish comes from a
        // snapNearestStation move, so no query is sent and only the breathe marker plays.
        if (isRequestEnable) {
            mCondition.lat = cameraPosition.target.latitude;
            mCondition.lng = cameraPosition.target.longitude;
            mCondition.setAreaNo(mAreaNo);

            mPresenter.queryCurrentCity(mCondition);
            mPresenter.checkOperation(mCondition);
            return;
        } else {
            isRequestEnable = true;
            startBreatheAnimation(mAMap, mCurCameraLatLng);
            return;
        }
    }

    /**
     * A null city on either side counts as a different city.
     */
    private boolean isLocationCity(OperationCity selectCity, OperationCity curCity) {
        if (selectCity != null && curCity != null && selectCity.cityId == curCity.cityId)
            return true;
        return false;
    }

    @Override
    protected MapSelectStationContract.IMapSelectStationPresenter initPresenter() {
        return new MapSelectStationPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "地图选点";
    }

    @OnClick({R.id.btn_confirm, R.id.iv_cur_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cur_location:
                if (mCurrentLocation != null)
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, ZOOM));
                break;
            case R.id.btn_confirm:
                showProcessDialog();
                // Copies the latest snap result into the condition just before judgeEndStation
                // reads it.
                mCondition.station = mOnStation;
                mCondition.address = mAddress;
                mPresenter.judgeEndStation(mCondition);
                break;
        }
    }

    /**
     * A type 1 station is snapped with distance 0, so it always passes the threshold and is
     * selected; type 0 clicks are left as they are.
     */
    private void onStationClick(Station station) {
        //判断点击的是大站还是小站
        switch (station.stationType) {
            case 0:
                break;
            case 1:
                snapNearestStation(station, 0);
                break;
        }
    }

    @Override
    public void showEndStationSuccess() {
        //保存选中的地点
        mPresenter.insertAddress(mCondition);
        dismissProcessDialog();
        Log.d("lgq", "传递给首页的站点: " + mAddress.toString());
        EventBus.getDefault().post(new EventBusEvent(201, mAddress));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showEndStationFailed(String errMsg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, errMsg);
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation checkOperation) {
        mCheckOperation = checkOperation;
        // Range is checked before time, so a point outside the range shows only the range message;
        // either case disables confirm and greys the name.
        if (!checkOperation.inOperationRange) {
            mConfirmView.setEnabled(false);
            mLocationView.setNotInOperationRange(checkOperation);
            mStationNameView.setText("当前位置暂未开通服务");
            mStationNameView.setTextColor(App.Instance().getResources().getColor(R.color.gray_adadad));
        } else if (!checkOperation.duringOperationTime) {
            mConfirmView.setEnabled(false);
            mLocationView.setNotInOperationTime(checkOperation);
            mStationNameView.setText("当前位置不在服务时间");
            mStationNameView.setTextColor(App.Instance().getResources().getColor(R.color.gray_adadad));
        } else {
            mConfirmView.setEnabled(true);
            mLocationView.setOnDesc("去这里");
        }

        // Ride type is copied in every case, so later requests carry the latest value.
        mCondition.rideType = checkOperation.rideType;

        // Outside the range the station overlay is emptied; otherwise (including outside service
        // time) a nearest search starts from the centre already stored in mCondition.
        if (!checkOperation.inOperationRange) {
            if (mRankerOverlay != null) {
                mRankerOverlay.restData(new ArrayList<Station>());
                mRankerOverlay.onDestroy();
            }
        } else {
            searchNearest(null);
        }
    }

    private void searchNearest(LatLng latLngPoint) {
        // Searches around mCondition's lat/lng as set in onCameraChangeFinish.
        mPresenter.searchNearestAddress(mCondition);
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreas) {
        drawServiceArea(serviceAreas);
    }

    @Override
    public void showNotInOperation() {
        // Same overlay clearing as the out-of-range branch of showCheckOperationSuccess.
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(new ArrayList<Station>());
            mRankerOverlay.onDestroy();
        }
    }

    @Override
    public void showSearchLocationSuccess(List<Address> addressList) {
        // A null or empty result keeps the previous mAddress and skips the location view
        // animation.
        if (addressList == null || addressList.size() == 0)
            return;
        mLocationView.startAnim();

        mAddress = addressList.get(0);
    }

    @Override
    public void showSearchStationSuccess(List<Station> stations) {
        // Replaces the list in place, since the overlay is built from this same list.
        mNearestStations.clear();
        mNearestStations.addAll(stations);
        // The first station is snapped using the distance it already carries, not a value set
        // here.
        if (stations.size() > 0) {
            //更新小蓝点最近大站
            snapNearestStation(stations.get(0));
        }
    }

    @Override
    public void showSearchLocationFailed(String errMsg) {
        if (!TextUtils.isEmpty(errMsg))
            ToastUtils.showToastCenter(this, errMsg);
    }

    @Override
    public void showCurrentCitySuccess(OperationCity operationCity) {
        // Only a city different from the selected one is applied. A null result also counts:
        // mSelectedCity becomes null while cityId keeps its earlier value, so the service area is
        // still queried for that id.
        if (!isLocationCity(mSelectedCity, operationCity)) {
            mSelectedCity = operationCity;
            mCondition.city = mSelectedCity;
            if (mSelectedCity != null && mSelectedCity.cityId > 0) {
                mCondition.cityId = mSelectedCity.cityId;
            }

            if (mCondition.cityId > 0) {
                mPresenter.queryServiceArea(mCondition);
            }
        }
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
        // Outlines and the breathe marker are removed before the map view itself is destroyed.
        if (listPolyline != null) {
            for (Polyline poly : listPolyline)
                poly.remove();
            listPolyline.clear();
        }
        clearAnimation();
        if (mMapView != null) mMapView.onDestroy();
        super.onDestroy();
    }

    protected void addCollisionViews(List<Station> bsList) {
        // Reuses one overlay across searches, creating it on first use; addToMap runs in both
        // cases.
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(bsList);
        } else {
            mRankerOverlay = new RankerOverlay(this, mAMap, bsList, false);
        }
        mRankerOverlay.addToMap();
    }

    public void clearAnimation() {
        if (mBreatheMarker != null) {
            mBreatheMarker.remove();
            mBreatheMarker = null;
        }
        // Cleans the animation set held in mAnimationSet, if there is one.
        if (mAnimationSet != null) {
            mAnimationSet.cleanAnimation();
        }
    }

    /**
     * 绘制服务区域
     */
    protected void drawServiceArea(List<ServiceArea> serviceAreas) {
        // An empty or null list leaves the outlines already drawn.
        if (serviceAreas == null || serviceAreas.size() == 0)
            return;
        if (listPolyline != null) {
            for (Polyline poly : listPolyline)
                poly.remove();
            listPolyline.clear();
        }

        // Each area becomes one polyline through its areaList points in order; the outline closes
        // only where the data repeats its first point.
        for (int i = 0; i < serviceAreas.size(); i++) {
            List<LatLng> polygonPoints = new ArrayList<>();
            //构造边界线需要的点
            for (int j = 0; j < serviceAreas.get(i).areaList.size(); j++) {
                LatLng latLng = new LatLng(serviceAreas.get(i).areaList.get(j).latitude, serviceAreas.get(i).areaList.get(j).longitude);
                polygonPoints.add(latLng);
            }
            //构造折线对象
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(polygonPoints);
            polylineOptions.width(AndroidUtils.dp2px(this, 2));
            polylineOptions.color(0xff1b6fff);
            polylineOptions.setDottedLine(false);
            polylineOptions.setDottedLineType(PolylineOptions.DOTTEDLINE_TYPE_SQUARE);
            listPolyline.add(mAMap.addPolyline(polylineOptions));
        }
    }

    /**
     * 动画消失
     */
    public Animation getAnimation(AnimationSet set, int duration, final Marker marker) {
        // A previous set passed in is cleaned before the new one is built.
        if (set != null) {
            set.cleanAnimation();
        }

        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.0f);
        alphaAnimation.setDuration(duration);

        // Together with the alpha animation this is one pulse: the icon grows from nothing to 4×
        // while fading from 0.3 to 0, over duration milliseconds (1000 from
        // startBreatheAnimation).
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 4f, 0, 4f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(0);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // Removing the marker when the scale ends makes each breathe a single pulse.
                if (marker != null) {
                    marker.remove();
                }
            }
        });
        return animationSet;
    }

    /**
     * 开启小蓝点动画
     */
    public void startBreatheAnimation(AMap aMap, LatLng position) {
        // Any earlier breathe marker is removed first, so at most one exists.
        if (mBreatheMarker != null) {
            mBreatheMarker.remove();
            mBreatheMarker = null;
        }
        // Anchored at its centre so the pulse grows around the given position, drawn at zIndex 2.
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(position).
                zIndex(2).
                anchor(0.5f, 0.5f).
                icon(BitmapDescriptorFactory.fromResource(
                        R.drawable.ic_breathemarker)));

        mBreatheMarker = marker;
        mBreatheMarker.setAnimation(getAnimation(mAnimationSet, 1000, marker));
        mBreatheMarker.startAnimation();
    }

    /**
     * Snap threshold in screen pixels; getScalePerPixel converts it to metres at the current zoom.
     */
    private static final float PIXEL = 100f;

    /**
     * 站点离地图中心超过 PIXEL 像素时，小蓝点留在中心并显示其地名；
     * 否则选中该大站，显示大站名称并把地图移到大站上
     */
    private void snapNearestStation(Station station) {
        //回复其他大站
        for (Station station1 : mNearestStations) {
            // Clears earlier selections so the overlay highlights at most the station chosen
            // below.
            station1.isSelected = false;
        }
        // Example: at 1.2 metres per pixel the limit is 120 m, so a station at 150 m is not
        // snapped and the centre keeps its searched address name, while one at 80 m is selected.
        if (station.distance > PIXEL * mAMap.getScalePerPixel()) {
            startBreatheAnimation(mAMap, mCurCameraLatLng);
            addCollisionViews(mNearestStations);
            if (mAddress != null)
                mStationNameView.setText(mAddress.name);
            mStationNameView.setTextColor(App.Instance().getResources().getColor(R.color.text_primary_black));
            return;
        }
        mStationNameView.setText(station.stationName);
        mStationNameView.setTextColor(App.Instance().getResources().getColor(R.color.text_primary_black));

        station.isSelected = true;

        if (mAddress == null) {
            mAddress = new Address();
        }
        mAddress.lat = station.lat;
        mAddress.lng = station.lng;
        mAddress.name = station.stationName;
        mAddress.stationId = station.stationId;
        // Type 1 stations are marked as system stations on the address.
        mAddress.systemStationTag = station.stationType == 1 ? true : false;
        mAddress.alias = station.alias;

        Log.d("lgq", "选择的大站: " + station.toString());
        addCollisionViews(mNearestStations);
        LatLng target = new LatLng(station.lat, station.lng);
        // This move fires onCameraChangeFinish, which the flag set next uses to skip querying.
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(target));

        // Cleared after animateCamera, unless the camera is already there, so that the
        // camera-finish callback caused by this move skips querying.
        isRequestEnable = mCurCameraLatLng != null && mCurCameraLatLng.latitude == target.latitude
                && mCurCameraLatLng.longitude == target.longitude;
    }

    /**
     * A non-type-1 first entry of mNearestStations, if any, is removed before snapping.
     */
    public void snapNearestStation(Station nearestStation, int distance) {
        // Overwrites the station's distance; with 0, as from onStationClick, the station always
        // passes the threshold.
        nearestStation.distance = distance;
        if (!mNearestStations.isEmpty() && mNearestStations.get(0).stationType != 1)
            mNearestStations.remove(0);
        snapNearestStation(nearestStation);
    }

    /**
     * Static bridge that lets the anonymous marker listener reach the private onStationClick.
     */
    static void dispatchStationClick(MapSelectStationActivity activity, Station station) {
        activity.onStationClick(station);
    }
}
