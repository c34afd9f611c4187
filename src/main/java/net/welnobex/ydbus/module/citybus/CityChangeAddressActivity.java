/*
 * Lets the user pick a boarding or alighting point on an AMap map, limited to a service area.
 * initData reads the Station passed by launch and seeds mCondition. Once the map loads, the
 * station is shown, area ids are fetched (the end-area list when alighting, the station's own area
 * when boarding) and their service-area outlines are drawn. Moving the map runs a POI search at
 * the new center, and addresses picked on a search screen arrive as EventBus events. Each
 * candidate goes through the presenter's in-area check, which enables or disables the confirm
 * button. Confirming posts the chosen station as an EventBus event and closes the screen.
 */
package net.welnobex.ydbus.module.citybus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.base.AppBusSelectMapActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.citybus.module.ChangeCondition;
import net.welnobex.ydbus.module.citybus.module.CityBusChangePresenter;
import net.welnobex.ydbus.module.citybus.module.CityBusChangeStationContract;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class CityChangeAddressActivity extends AppBusSelectMapActivity<CityBusChangeStationContract.ICityBusSearchView, CityBusChangeStationContract.ICityBusSearchPresenter> implements CityBusChangeStationContract.ICityBusSearchView, GaoDeSearchUtil.StationSearchLisent {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.select_address_map)
    com.amap.api.maps.MapView mMapView;
    @BindView(R.id.location_view)
    LocationView mLocationView;
    @BindView(R.id.change_station_name)
    TextView mTvStationName;
    @BindView(R.id.change_station_title)
    TextView mTvStationTitle;
    @BindView(R.id.select_address_ok)
    TextView mSelectAddressOk;

    /**
     * Whether the point being picked is a boarding point; copied from the passed station and
     * stamped onto every station this screen shows or posts.
     */
    private boolean mIsUp;
    /**
     * Query state shared by the POI search and the presenter calls: the current point, the city
     * name and the ids of the allowed areas.
     */
    private ChangeCondition mCondition = new ChangeCondition();

    /**
     * Candidate that the confirm button will post; null until the first station is set.
     */
    private Station mSelectStation;
    /**
     * Station passed in by launch; its areaId and isUp choose the area queries, the search screen
     * and the outline color.
     */
    private Station mStation;
    private GaoDeSearchUtil mGaoDeSearchUtil;

    /**
     * Service-area outlines drawn so far, removed before each redraw.
     */
    List<Polyline> listPolyline = new ArrayList<>();
    private ArrayList<Integer> listAreaId = new ArrayList<>();
    /**
     * Last seen camera zoom; starting at 0 makes the first camera-finish call only record the
     * zoom, without searching.
     */
    private float mCurrentZoom = 0;

    /**
     * The station must be non-null, since initData reads its fields right away.
     */
    public static void launch(Context context, Station station) {
        Intent intent = new Intent(context, CityChangeAddressActivity.class);
        intent.putExtra("key_locationinfo", station);
        context.startActivity(intent);
    }

    /**
     * Cleared before a camera move the code starts itself, so the next camera-finish does not
     * search and replace the chosen address; it is set back to true after one such move.
     */
    public boolean canRequest = true;
    /**
     * True until the first call of SetJudgeStationError, which is then silent.
     */
    private boolean isFirst;

    @Override
    protected String getPageTitle() {
        return "地图选点";
    }

    @Override
    protected int getContentView() {
        return R.layout.citybus_change_address_map_ui;
    }

    @Override
    protected CityBusChangeStationContract.ICityBusSearchPresenter initPresenter() {
        return new CityBusChangePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());

        // The MapView gets onCreate with the saved state before the map is set up; its other
        // lifecycle calls are forwarded further down.
        mMapView.onCreate(savedInstanceState);
        isOnStation = false;
        initMap(mMapView);

        // Passes half the screen width and 180 dp in pixels to setPointToCenter; e.g. a 1080 px
        // wide screen at 3x density gives 540 and 540.
        int y = AndroidUtils.getScreenWidth(this) / 2;
        int x = AndroidUtils.dp2px(this, 180);
        mAMap.setPointToCenter(y, x);


        Station station = (Station) getIntent().getSerializableExtra("key_locationinfo");
        mStation = station;
        isFirst = true;

        // The query starts at the passed station's point and city.
        mCondition.lat = station.lat;
        mCondition.lng = station.lng;
        mIsUp = station.isUp;
        mCondition.cityName = station.cityName;

        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);

        String stationTitleString;
        if (mStation.isUp) {
            stationTitleString = "您将在此处上车:";
        } else {
            stationTitleString = "您将在此处下车:";
        }

        mTvStationTitle.setText(stationTitleString);
        // A station with an empty name shows its stationName instead.
        if (mStation.name.isEmpty()) {
            mStation.name = mStation.stationName;
        }


        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {

               // Clears the map, then shows the passed station as the only marker; setStations
               // also makes it the current selection and shows its name.
               mAMap.clear();
                List<Station> list = new ArrayList<>();
                list.add(mStation);
                setStations(list);
                // Alighting first asks for the end-area list of the station's area, whose answer
                // comes back in onQueryCityAreaSuccess; boarding skips that step and asks right
                // away for the service area of the station's own area.
                if (!mIsUp) {
                    mPresenter.queryEndAreaList(mStation.areaId);
                } else {
                    listAreaId.clear();
                    listAreaId.add(mStation.areaId);
                    mCondition.areaIdlist.addAll(listAreaId);
                    mPresenter.queryAreaInfoQuery(listAreaId);
                }


            }
        });
        mLocationView.setOnDesc("我在这里");

    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        int type = event.getType();
        LogUtils.d("doNotify", "CityChangeAddressActivity type = " + type);

        // The work runs through the handler. Types 1300 and 1400 are the codes given to the two
        // search screens in onClick, and both carry an Address. Any exception, such as an extra of
        // another type, is caught and dropped.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                try {
                    if (type == 1300) {
                        Address address = (Address) event.getExtra();
                        setSeachBackStation(address);
                    }

                    else if(type == 1400){
                        Address address = (Address) event.getExtra();
                        setSeachBackStation(address);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Turns an address picked on a search screen into the selected station, marked selected and
     * given stationType 3, then checks it against the areas and moves the map to it.
     */
    private void setSeachBackStation(Address address) {
        Station station = new Station();
        station.lat = address.lat;
        station.lng = address.lng;
        station.stationName = address.name;
        station.stationType = 3;
        station.name = address.name;
        station.stationId = address.stationId;
        station.isSelected = true;
        station.isUp = mIsUp;
        mSelectStation = station;

        mCondition.lat = station.lat;
        mCondition.lng = station.lng;
        // 是否在区域内
        mPresenter.queryJudgePointInArea(mCondition);

        setDescText();
        // 点名-点位描述切换

        mTvStationName.setText(station.name);
        List<Station> list = new ArrayList<>();
        list.add(station);
        addStations(list, true);
        // Worked case: animating to zoom 18 from 16, onCameraChangeFinish sees the new zoom, sets
        // canRequest back to true and returns; if the map is already at 18, it finds canRequest
        // false, resets it and only plays the animation. Either way no POI search overwrites the
        // picked address.
        canRequest = false;
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCondition.lat, mCondition.lng), 18));
    }

    @OnClick({R.id.select_address_ok, R.id.select_address_tv, R.id.iv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_address_ok:

                // Posts only when a station is selected, but the screen closes in either case. The
                // button is enabled only after an in-area check succeeds.
                if (mSelectStation != null) {
                    mSelectStation.isUp = mIsUp;
                    EventBus.getDefault().post(new EventBusEvent(2007, mSelectStation));
                }
                finish();

                break;
            case R.id.select_address_tv:
                // Boarding opens the station search with code 1300; alighting opens the
                // end-station search for the passed station's area with code 1400. The result
                // comes back through doNotify.
                if (mIsUp) {
                    CityStationSearchActivity.launch(this, 1300);
                } else {
                    CityStationEndSearchActivity.launch(this,mStation.areaId,1400);
                }
                break;
            case R.id.iv_location:
                // Centers on the last known location, or starts locating when none has arrived
                // yet.
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 18));
                } else {
                    activate();
                }
            default:
                break;

        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        if (cameraPosition == null) {
            return;
        }
        if (mCurrentZoom != cameraPosition.zoom) {
            mCurrentZoom = cameraPosition.zoom;
            canRequest = true;
            return;
        }

        if (mCurCameraLatLng != null && mCurCameraLatLng.latitude == cameraPosition.target.latitude && mCurCameraLatLng.longitude == cameraPosition.target.longitude)
            return;
        mCurCameraLatLng = cameraPosition.target;
        if (canRequest) {
            mCondition.lat = mCurCameraLatLng.latitude;
            mCondition.lng = mCurCameraLatLng.longitude;
            // Results arrive in onPoiSearched.
            mGaoDeSearchUtil.searchPoiByKey(mCondition.cityName, mCondition.lat, mCondition.lng, 3);


        } else {
            canRequest = true;
            startBreatheAnimation(mAMap, mCurCameraLatLng);
        }
    }

    @Override
    public void onStationClick(Station station) {

    }

    private void setDescText() {
        // Shows the selected station's name, or the default label when there is no station or its
        // name is empty.
        if (mSelectStation != null && !TextUtils.isEmpty(mSelectStation.name)) {
            mLocationView.setOnDesc(mSelectStation.name);
        } else {
            mLocationView.setOnDesc("我在这里");
        }
    }

    @Override
    public void onPoiSearched(List<Station> stations) {
        setStations(stations);
        mPresenter.queryJudgePointInArea(mCondition);

    }

    private void setStations(List<Station> stations) {
        // The first station of a non-empty list becomes mSelectStation, and every station is
        // marked unselected with this screen's direction before being added as markers. A null or
        // empty list calls onDestroyMark instead.
        if (stations != null && stations.size() > 0) {
            mSelectStation = stations.get(0);
            mTvStationName.setText(mSelectStation.name);
            for (Station station : stations
            ) {
                station.stationName = station.name;
                station.isSelected = false;
                station.isUp = mIsUp;
            }
            addStations(stations, true);
            // 搜索地点返回站
        } else {
            onDestroyMark();
            // 搜索地点返回为空
        }

    }

    @Override
    public void onStationListSuccess(List<Station> stations) {

    }

    @Override
    public void onStationListFailed(String msg) {
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void onJudgeStationSuccess() {
        // The point is inside an allowed area, so confirm is enabled and the label goes back to
        // the station name.
        if (mCurCameraLatLng != null) {
            startBreatheAnimation(mAMap, mCurCameraLatLng);
        }
        mSelectAddressOk.setSelected(true);
        mSelectAddressOk.setEnabled(true);
        setDescText();

    }

    @Override
    public void onJudgeStationError(String desc) {
        // Outside the areas, confirm is disabled and the label becomes a warning in the same color
        // used for alighting outlines.
        mSelectAddressOk.setSelected(false);
        mSelectAddressOk.setEnabled(false);
        mLocationView.setOnDesc("请在指定区域内选择" + (mStation.isUp ? "上" : "下") + "车点", 0xffFF5C32);
    }


    public void SetJudgeStationError() {

        // Silent on its first call; each later call shows an error dialog naming the direction.
        if (isFirst) {
            isFirst = false;
        } else {
            String stationString = mIsUp ? "上" : "下";
            DialogUitls.showSelectStationError(this, stationString, "确定", null);
        }
    }

    @Override
    public void onQueryCityAreaSuccess(List<OperationCity> areaList) {
        // A null list stops here; otherwise the returned area ids replace listAreaId, are added to
        // the query's allowed ids, and their service-area outlines are requested.
        if (areaList == null) {
            return;

        }
        listAreaId.clear();
        for (OperationCity city : areaList
        ) {
            listAreaId.add(city.areaId);
        }
        mCondition.areaIdlist.addAll(listAreaId);
        mPresenter.queryAreaInfoQuery(listAreaId);
    }

    @Override
    public void onServiceAreaSuccess(List<ServiceArea> areaList) {
        // With no areas, it only zooms to 16 on the current point. Otherwise it draws the
        // outlines, checks the point, and fits the camera to the current point and the first
        // vertex of the first area, with padding of a fifth of the screen width on the left and
        // right, a sixth of the height on top and the height divided by 1.8 below; e.g. 1080 by
        // 1920 gives 216, 216, 320 and 1066 px.
        if (areaList == null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCondition.lat, mCondition.lng), 16));
            return;
        }
        drawCityServiceArea(areaList, mStation.isUp);
        mPresenter.queryJudgePointInArea(mCondition);
        if (!areaList.isEmpty() && areaList.get(0).areaList != null && areaList.get(0).areaList.size() > 0) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            builder.include(new LatLng(mCondition.lat, mCondition.lng));
            builder.include(new LatLng(areaList.get(0).areaList.get(0).latitude, areaList.get(0).areaList.get(0).longitude));
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), AndroidUtils.getScreenWidth(App.Instance()) / 5, AndroidUtils.getScreenWidth(App.Instance()) / 5, AndroidUtils.getScreenHeight(App.Instance()) / 6, (int) (AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));
        } else {
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mCondition.lat, mCondition.lng)));
        }

    }

    /**
     * 根据 ServiceArea 的 areaList 画服务区域的边线和填充面, isUp 决定颜色
     */
    protected void drawCityServiceArea(List<ServiceArea> areaList, boolean isUp) {
        // Null or empty input leaves the previous outlines in place.
        if (areaList == null || areaList.size() == 0) {
            return;
        }
        // Outlines from an earlier call are removed before the new ones are drawn.
        if (listPolyline != null) {
            for (Polyline polyline : listPolyline) {
                polyline.remove();
            }
            listPolyline.clear();
        }

        // Each area's vertices become both a solid outline and a filled polygon, colored by
        // direction; the polygon's stroke is transparent, so only the polyline draws the edge.
        for (int i = 0; i < areaList.size(); i++) {

            List<LatLng> latlngList = new ArrayList<>();
            for (int j = 0; j < areaList.get(i).areaList.size(); j++) {
                latlngList.add(new LatLng(areaList.get(i).areaList.get(j).latitude, areaList.get(i).areaList.get(j).longitude));
            }

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(latlngList);
            polylineOptions.width(AndroidUtils.dp2px(this, 2));
            polylineOptions.color(isUp ? 0xFF03B57E : 0xFFFF5C32);
            polylineOptions.setDottedLine(false);
            polylineOptions.setDottedLineType(0);
            Polyline polyline = mAMap.addPolyline(polylineOptions);
            listPolyline.add(polyline);

            //画面
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(latlngList);
            polygonOptions.strokeWidth(1)
                    .strokeColor(Color.parseColor("#00000000"))
                    .fillColor(Color.parseColor(isUp ? "#1003B57E" : "#10FF5C32"));

            mAMap.addPolygon(polygonOptions);
        }
    }
    // 销毁地图并停止定位

    public void onMapDestroy() {
        // Destroys the MapView, clears the map, turns off the location layer and stops locating;
        // mMapView and mAMap are then nulled, and each is checked for null before use.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            mAMap.setMyLocationEnabled(false);
        }
        deactivate();
        this.mAMap = null;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Keeps the latest device position for the locate button.
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView's pause and resume follow the activity's.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before the activity's own destroy runs.
        onMapDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onItemMarkerClick(BusStation busstation) {

    }
}
