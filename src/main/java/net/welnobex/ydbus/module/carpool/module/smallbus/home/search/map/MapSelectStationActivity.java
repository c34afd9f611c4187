/*
 * Lets the user pick a destination by moving a map. Each time the camera stops on a new point,
 * that point is written into one shared MapSelectCondition and sent to the presenter to resolve
 * the city and to check whether service runs there. Results come back through the show* view
 * callbacks. These draw service-area outlines, list nearby stations, snap the selection to a large
 * station when it is close enough in screen pixels, and update the name label and the confirm
 * button. Confirming sends the condition to the presenter; on success, the chosen Address is
 * posted on the EventBus and the activity finishes with RESULT_OK.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search.map;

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
import com.amap.api.maps.model.Polygon;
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
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.RankerOverlay;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 城巴地图选点
 */

public class MapSelectStationActivity
        extends AppBaseActivity<MapSelectStationContract.IMapSelectStationView, MapSelectStationContract.IMapSelectStationPresenter>
        implements MapSelectStationContract.IMapSelectStationView, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {
    /**
     * Zoom level used whenever the camera is centred on a city or on the user's location.
     */
    protected final float ZOOM = 17f;
    private static final float PIXEL = 100f;//像素点，判断与大站距离
    //附近站点
    private List<Station> mNearestStations = new ArrayList<>();
    //逆地理编码选择的点
    private Address mAddress;
    /**
     * Target of the last camera stop that was handled; a later stop at exactly the same
     * coordinates is ignored.
     */
    private LatLng mCurCameraLatLng;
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
    private AMap mAMap;
    private RankerOverlay mRankerOverlay;//碰撞检测
    /**
     * When false, the next new camera stop skips the city and operation queries and only pulses
     * the marker, then turns this back on.
     */
    private boolean isRequestEnable = true;
    /**
     * True until the first location fix is handled; initMap clears it when the picked city is not
     * the user's city, so no fix ever moves the camera.
     */
    private boolean isFirstLocation = true;
    private OperationCity mCurrentCity; //当前城市
    private OperationCity mSelectedCity;//首页选择的城市
    private Station mOnStation;//选择的上车站点
    //当前位置
    private LatLng mCurrentLocation;
    /**
     * One condition object is reused for every presenter call, and its fields are overwritten step
     * by step, so each call sees whatever the earlier callbacks left in it.
     */
    private MapSelectCondition mCondition = new MapSelectCondition();
    //运营城市的坐标范围
    private Polygon mPolygon;
    /**
     * Outlines drawn by drawServiceArea, kept so they can be removed on redraw and on destroy.
     */
    List<Polyline> listPolyline = new ArrayList<>();
    private CheckOperation mCheckOperation;//「模式判断」的Bean
    private AnimationSet mAnimationSet;
    private Marker mBreatheMarker;

    /**
     * Two cities match only when both are non-null and share a cityId; a null on either side means
     * no match.
     */
    private boolean isLocationCity(OperationCity city, OperationCity currentCity) {
        if (city == null || currentCity == null) {
            return false;
        }
        return city.cityId == currentCity.cityId;
    }

    /**
     * The extra keys must match the ones read in initData, and the caller gets its result under
     * request code 200.
     */
    public static void launch(Activity context, OperationCity currentCity, OperationCity city, Station onStation) {
        Intent intent = new Intent(context, MapSelectStationActivity.class);
        intent.putExtra("current_city", currentCity);//当前城市
        intent.putExtra("city", city);//首页选择的城市
        intent.putExtra("on_station", onStation);//首页选择的站点
        context.startActivityForResult(intent, 200);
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
    protected String getPageTitle() {
        return "地图选点";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // The extras are read before initMap, which compares the selected and current cities to
        // decide where the camera starts.
        mSelectedCity = (OperationCity) getIntent().getSerializableExtra("city");
        if (mSelectedCity != null) {
            // Seeds the city id so queries have one before any city lookup returns.
            mCondition.cityId = mSelectedCity.cityId;
        }
        mCurrentCity = (OperationCity) getIntent().getSerializableExtra("current_city");

        mOnStation = (Station) getIntent().getSerializableExtra("on_station");
        mCondition.station = mOnStation;
        // The MapView must receive onCreate before initMap asks it for its map.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);

        mLocationView.setOnDesc("去这里");
    }


    /**
     * Reuses the single overlay by replacing its data when it exists, otherwise creates it, and
     * adds it to the map in both cases.
     */
    protected void addCollisionViews(List<Station> stations) {
        if (mRankerOverlay != null)
            mRankerOverlay.restData(stations);
        else
            mRankerOverlay = new RankerOverlay(this, mAMap, stations, false);
        mRankerOverlay.addToMap();
    }


    protected void initMap(MapView mapView) {
        mAMap = mapView.getMap();

        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(this);
        if (customMapStyleOptions != null)
            mAMap.setCustomMapStyle(customMapStyleOptions);

        int paddingTop = AndroidUtils.getScreenWidth(this) / 2;
        int paddingBottom = AndroidUtils.dp2px(this, 169);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        // Pinch zoom keeps the map centre fixed, so the point under the centre, which is what gets
        // queried, does not drift while zooming.
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 透明白色，隐藏定位精度圈
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        // Location updates come every 2000 ms, each delivered to onMyLocationChange.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));

        myLocationStyle.myLocationType(5);

        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);

        // Returning true marks the click as handled for every marker; only markers that carry a
        // Station object do anything.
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
        // When the home page's city is not the user's city, the camera goes straight to that
        // city's centre and the first location fix is told not to move it; otherwise
        // onMyLocationChange centres the map on the user.
        if (!isLocationCity(mSelectedCity, mCurrentCity)) {
            isFirstLocation = false;
            if (mSelectedCity != null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mSelectedCity.lat, mSelectedCity.lng), ZOOM));
            }
        }
    }

    private void onStationClick(Station station) {
        // Only stations of type 1 can be picked by tapping; taps on others are ignored.
        if (station.stationType != 1) {
            return;
        }
        snapNearestStation(station, 0);
    }

    /**
     * Forces a snap, since a distance of 0 never exceeds the pixel threshold. If the first nearby
     * station is not of type 1, it is dropped from the list first.
     */
    public void snapNearestStation(Station station, int distance) {
        station.distance = distance;
        if (!mNearestStations.isEmpty() && mNearestStations.get(0).stationType != 1) {
            mNearestStations.remove(0);
        }
        snapNearestStation(station);
    }

    private void snapNearestStation(Station station) {
        // Clears every previous selection so that at most one station is marked when the overlay
        // redraws.
        for (Station nearestStation : mNearestStations) {
            nearestStation.isSelected = false;
        }
        // The threshold is 100 screen pixels converted to map distance at the current zoom. At a
        // scale of 0.5 per pixel it is 50, so a station at distance 30 is snapped to, while one at
        // 80 leaves the geocoded address in place and only redraws and pulses.
        if (station.distance > PIXEL * mAMap.getScalePerPixel()) {
            startBreatheAnimation(mAMap, mCurCameraLatLng);
            addCollisionViews(mNearestStations);
            if (mAddress != null) {
                mStationNameView.setText(mAddress.name);
            }
            mStationNameView.setTextColor(App.Instance().getResources().getColor(R.color.text_primary_black));
            return;
        }

        mStationNameView.setText(station.stationName);
        mStationNameView.setTextColor(App.Instance().getResources().getColor(R.color.text_primary_black));
        station.isSelected = true;
        // The address takes the station's data so that confirm sends the station rather than the
        // geocoded point.
        if (mAddress == null) {
            mAddress = new Address();
        }
        mAddress.lat = station.lat;
        mAddress.lng = station.lng;
        mAddress.name = station.stationName;
        mAddress.stationId = station.stationId;
        mAddress.systemStationTag = station.stationType == 1;
        mAddress.alias = station.alias;

        Log.d("lgq", "选择的大站: " + station.toString());
        addCollisionViews(mNearestStations);
        // This camera move ends in onCameraChangeFinish. The flag, cleared unless the camera is
        // already there, keeps that stop from querying again and undoing the snap.
        LatLng target = new LatLng(station.lat, station.lng);
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(target));
        isRequestEnable = mCurCameraLatLng != null && mCurCameraLatLng.latitude == target.latitude
                && mCurCameraLatLng.longitude == target.longitude;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            return;
        }
        // The overlay is told about every stop, repeated ones included, so it can redo its
        // collision layout.
        if (mRankerOverlay != null)
            mRankerOverlay.onCameraChangeFinish(cameraPosition);

        // A stop at exactly the previous target goes no further, which also covers a snap to where
        // the camera already was.
        if (mCurCameraLatLng != null && mCurCameraLatLng.latitude == cameraPosition.target.latitude &&
                mCurCameraLatLng.longitude == cameraPosition.target.longitude) {
            return;
        }
        mCurCameraLatLng = cameraPosition.target;
        // Both queries read the same condition, so its lat and lng are set first.
        if (isRequestEnable) {
            mCondition.lat = cameraPosition.target.latitude;
            mCondition.lng = cameraPosition.target.longitude;
            mPresenter.queryCurrentCity(mCondition);

            mPresenter.checkOperation(mCondition);
        } else {
            // A stop caused by a snap is consumed here: the flag is turned back on for the next
            // user move and only the pulse marker is shown.
            isRequestEnable = true;
            startBreatheAnimation(mAMap, mCurCameraLatLng);
        }

    }

    @OnClick({R.id.btn_confirm, R.id.iv_cur_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:

                // The dialog stays up until showEndStationSuccess or showEndStationFailed
                // dismisses it.
                showProcessDialog();
                // The boarding station from launch and the picked address are written in just
                // before the check, replacing what earlier callbacks left there.
                mCondition.station = mOnStation;
                mCondition.address = mAddress;
                mPresenter.judgeEndStation(mCondition);
                break;
            case R.id.iv_cur_location:
                // Does nothing until a first valid fix has arrived.
                if (mCurrentLocation != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, ZOOM));
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Map overlays are removed before the MapView itself is destroyed, and the MapView is
        // destroyed before super.onDestroy runs.
        if (mPolygon != null) {
            mPolygon.remove();
            mPolygon = null;
        }

        if (listPolyline != null) {
            for (Polyline polyline : listPolyline) {
                polyline.remove();
            }
            listPolyline.clear();
        }

        clearAnimation();
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Removes the pulse marker if one is shown, and cleans the animation set when there is one.
     */
    public void clearAnimation() {
        if (mBreatheMarker != null) {
            mBreatheMarker.remove();
            mBreatheMarker = null;
        }
        if (mAnimationSet != null) {
            mAnimationSet.cleanAnimation();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes with a latitude or longitude of zero or less are dropped, so mCurrentLocation and
        // the first centring come only from positive coordinates.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) return;
        mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());

        // Only the first valid fix can move the camera, and only when the selected city is the
        // user's city.
        if (isFirstLocation) {
            isFirstLocation = false;
            if (isLocationCity(mSelectedCity, mCurrentCity)) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The map view needs the activity's pause and resume calls forwarded to it.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected MapSelectStationContract.IMapSelectStationPresenter initPresenter() {
        return new MapSelectStationPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showSearchLocationFailed(String error) {
        if (!TextUtils.isEmpty(error))
            toastMsg(error);
    }

    @Override
    public void showEndStationSuccess() {
        // The address is saved through the presenter before the result is posted.
        mPresenter.insertAddress(mCondition);
        dismissProcessDialog();
        Log.d("lgq", "传递给首页的站点: " + mAddress.toString());
        // Subscribers receive the picked Address under event code 200; RESULT_OK tells the
        // launcher the pick succeeded.
        EventBus.getDefault().post(new EventBusEvent(200, mAddress));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showSearchLocationSuccess(List<Address> addresses) {
        // A null or empty result keeps the previous address.
        if (addresses == null || addresses.size() == 0) return;
        mLocationView.startAnim();
        // Only the first result becomes the picked point.
        mAddress = addresses.get(0);
    }

    @Override
    public void showSearchStationSuccess(List<Station> stations) {
        // The list is replaced even when the result is empty, but only a non-empty one triggers a
        // snap, to its first station.
        mNearestStations.clear();
        mNearestStations.addAll(stations);
        if (stations.size() > 0)
            snapNearestStation(stations.get(0));

    }

    @Override
    public void showEndStationFailed(String error) {
        dismissProcessDialog();
        toastMsg(error);
    }

    @Override
    public void showCurrentCitySuccess(OperationCity city) {
        // Nothing changes when an outline exists and the returned city is the one already
        // selected; isLocationCity is null-safe, so this test can run before the null check.
        if (mPolygon != null && isLocationCity(mSelectedCity, city)) {
            return;
        }
        if (city == null) return;
        mSelectedCity = city;
        mCondition.city = city;
        // A city id of zero or less keeps the earlier id, and the service area is queried only
        // when some positive id is known. For example, an intent city of 12 and a returned id of 0
        // still query area 12.
        if (city.cityId > 0) {
            mCondition.cityId = city.cityId;
        }
        if (mCondition.cityId > 0) {
            mPresenter.queryServiceArea(mCondition);
        }
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation checkOperation) {
        mCheckOperation = checkOperation;
        // Out of range takes priority over out of hours. In both cases confirm is disabled and the
        // label greyed; otherwise confirm is enabled.
        if (!checkOperation.inOperationRange) {
            mConfirmView.setEnabled(false);

            mLocationView.setLocationStatus(LocationView.LocationStatus.END_OUT_OF_OPERATION_AREA);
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

        // The ride type is stored whatever the outcome, so the next presenter call carries it.
        mCondition.rideType = checkOperation.rideType;

        // Outside the operating range the station markers are emptied and the overlay torn down;
        // inside it, a nearby search starts.
        if (!checkOperation.inOperationRange) {
            if (mRankerOverlay != null) {
                mRankerOverlay.restData(new ArrayList<Station>());
                mRankerOverlay.onDestroy();
            }
        } else {
            searchNearest(null);
        }

    }

    /**
     * 查询附近的站点
     */
    private void searchNearest(LatLng latLng) {
        // Searches around the coordinates already stored in the shared condition.
        mPresenter.searchNearestAddress(mCondition);
    }

    @Override
    public void showNotInOperation() {
        // Same teardown as the out-of-range case in showCheckOperationSuccess.
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(new ArrayList<Station>());
            mRankerOverlay.onDestroy();
        }
    }


    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreas) {
        drawServiceArea(serviceAreas);
    }

    protected void drawServiceArea(List<ServiceArea> stationList) {
        // A null or empty list leaves any outlines already on the map.
        if (stationList == null || stationList.size() == 0) return;
        // Old outlines are removed first, so only the latest areas are shown.
        if (listPolyline != null) {
            for (Polyline polyline : listPolyline) {
                polyline.remove();
            }
            listPolyline.clear();
        }
        // Each service area becomes one solid 2 dp polyline through its areaList points in order;
        // an area given by four corners, for example, gives a four-point line.
        for (int i = 0; i < stationList.size(); i++) {
            List<LatLng> latLngList = new ArrayList<>();
            for (int j = 0; j < stationList.get(i).areaList.size(); j++) {
                latLngList.add(new LatLng(stationList.get(i).areaList.get(j).latitude,
                        stationList.get(i).areaList.get(j).longitude));
            }

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(latLngList);
            polylineOptions.width(AndroidUtils.dp2px(this, 2f));
            polylineOptions.color(0xFF1B6FFF);
            polylineOptions.setDottedLine(false);
            polylineOptions.setDottedLineType(0);
            listPolyline.add(mAMap.addPolyline(polylineOptions));
        }

    }

    /**
     * 给Marker设置动画
     */
    public void startBreatheAnimation(AMap aMap, LatLng latLng) {
        // 爆炸效果动画
        if (mBreatheMarker != null) {
            // Only one pulse marker exists at a time, and a new pulse replaces the old one.
            mBreatheMarker.remove();
            mBreatheMarker = null;
        }
        // An anchor of 0.5, 0.5 centres the icon on the point, and zIndex 2 sets its draw order.
        MarkerOptions options = new MarkerOptions().position(latLng).zIndex(2f).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_breathemarker));

        mBreatheMarker = aMap.addMarker(options);
        // Each pulse lasts 1000 ms.
        Animation animation = getAnimation(mAnimationSet, 1000, mBreatheMarker);
        mBreatheMarker.setAnimation(animation);
        mBreatheMarker.startAnimation();
    }

    /**
     * Builds one linear pulse: over the duration the icon fades from 0.3 opacity to 0 while
     * growing from 0 to 4 times its size. The set passed in is cleaned first when it is non-null.
     */
    public Animation getAnimation(AnimationSet mAnimationSet, int duration, final Marker breatheMarker) {
        if (mAnimationSet != null) {
            mAnimationSet.cleanAnimation();
        }
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0f);
        alphaAnimation.setDuration(duration);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 4f, 0f, 4f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(0);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        // The listener sits on the scale part, so the marker removes itself once the pulse
        // finishes and does not stay on the map.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                if (breatheMarker != null) {
                    breatheMarker.remove();
                }
            }
        });
        return animationSet;
    }
}
