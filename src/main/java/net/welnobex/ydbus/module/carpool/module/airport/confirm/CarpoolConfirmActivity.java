/*
 * Lets a rider confirm an airport pickup: the pickup area and stations come from the launching
 * intent, and the drop-off point is wherever the map centre comes to rest. One
 * CarpoolConfirmCondition object is shared with ConfirmView and sent with every presenter call.
 * Each camera stop writes the centre into it and calls searchLocation, whose answer in showAddress
 * sets the drop-off marker, prices, distance and cost, and disables the confirm layout when the
 * point is outside service. Loading the map adds the start marker and requests the drop-off areas,
 * which showOffAreas draws as outlines. Changing the passenger count or carpool mode reruns the
 * search, and the MapView lifecycle is forwarded by hand.
 */
package net.welnobex.ydbus.module.carpool.module.airport.confirm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppRouteLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportStartStation;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarDescribe;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolInfo;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.airport.confirm.view.ConfirmView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.AirportClientCountPickDialog;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.ColorUtils;
import net.welnobex.ydbus.utils.ToastUtils;

public class CarpoolConfirmActivity extends AppRouteLocationActivity<CarpoolConfirmContract.ICarpoolConfirmView, CarpoolConfirmContract.ICarpoolConfirmPresenter> implements CarpoolConfirmContract.ICarpoolConfirmView, AirportClientCountPickDialog.OnCountListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.confirm_view)
    ConfirmView mConfirmView;

    /**
     * City of the last drop-off station that caused an area refetch; it starts at 0, so the first
     * station with a nonzero cityId always triggers one.
     */
    int cityId;

    /**
     * This one instance goes to ConfirmView and to every presenter call, so a field changed here
     * is seen by both.
     */
    private CarpoolConfirmCondition mCondition = new CarpoolConfirmCondition();
    /**
     * Zoom level used only by the locate button.
     */
    private float mZoom = 13f;
    private LatLng mCurLatLng; // 定位到当前个人的位置

    /**
     * Outlines currently drawn for service areas, kept so they can be removed before a redraw and
     * in onDestroy.
     */
    private List<Polyline> mPolygonStop = new ArrayList<>();

    private AirportStartStation mOnStation;
    private ServiceArea mOnArea;
    private Station mOffStation;

    private int carpoolMode = 0;


    /**
     * The extra keys must match the ones initData reads back with getSerializableExtra; a missing
     * off_station makes initData fail when it reads the coordinates.
     */
    public static void launch(Context context, ServiceArea area, AirportStartStation startStation,Station end) {
        Intent intent = new Intent(context, CarpoolConfirmActivity.class);
        intent.putExtra("on_station",startStation);
        intent.putExtra("key_airport_area",area);
        intent.putExtra("off_station",end);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_airport_activity_confirm_ui;
    }

    @Override
    protected String getPageTitle() {
        return "接机";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected CarpoolConfirmContract.ICarpoolConfirmPresenter initPresenter() {
        return new CarpoolConfirmPresenter(mLifecycleProvider,getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar,getPageTitle());
        // AMap's MapView must receive onCreate with the saved state before the map is used; the
        // other lifecycle calls are forwarded further down.
        mMapView.onCreate(savedInstanceState);

        mOnArea = (ServiceArea) getIntent().getSerializableExtra("key_airport_area");
        mOffStation = (Station) getIntent().getSerializableExtra("off_station");
        mOnStation = (AirportStartStation) getIntent().getSerializableExtra("on_station");
        mCondition.onArea = mOnArea;
        mCondition.onStation = mOnStation;
        mCondition.offStation = mOffStation;
        // Seeds the search coordinates with the drop-off station, so a search made before any
        // camera stop still has a point.
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;
        // On first creation no fix has arrived yet, so the app-wide last location is used; the
        // condition keeps this first value even if later fixes change mCurLatLng.
        if (mCurLatLng == null) {
            mCurLatLng = App.getInstance().getLatLng();
        }
        mCondition.curLatlng = mCurLatLng;

        mConfirmView.init(this,mPresenter,mCondition);
        mConfirmView.setListener(this);
        initMap(mMapView);
        // Camera work waits until the map has loaded. The camera zooms to 10 over the drop-off
        // station, then the start marker is added and the area outlines are requested; the
        // progress dialog shown here is closed by addStartMarker, showOffAreas or showError.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mOffStation.lat,mOffStation.lng),10));
                showProcessDialog();
                addStartMarker(mAMap,mOnArea);
                mPresenter.getOffAreas(mCondition);
            }
        });
        mConfirmView.setOnStation(mOnArea);
        mConfirmView.setOffStation(mOffStation);
        // The car description is requested at once and does not wait for the map to load.
        mPresenter.getCarDescribe(mCondition);
    }

    @Override
    public void showOffAreas(List<ServiceArea> data) {
        dismissProcessDialog();
        drawServiceAreaStop(data);
    }

    @Override
    public void showCarDescribeSuccess(CarDescribe data) {
        mConfirmView.setCar(data);
    }

    @Override
    public void showError(String error) {
        // An empty or null message only closes the dialog, with no toast.
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToastCenter(this,error);
        }
    }

    @Override
    public void showAddress(Station station,CarpoolInfo info) {
        // Stored before any checks, so a null info also clears the previous result;
        // onCountListener tests this field.
        mCondition.carpoolInfo = info;

        dismissProcessDialog();
        // With no station, the end marker shows the drag hint and the price area is left
        // unchanged.
        if (station == null) {//站点数据为空，非运营
            addEndMarker(mAMap,null,false);
            return;
        }
        if (info != null) {
            // These flags are copied onto the station because addEndMarker reads inOperationArea
            // from the station itself.
            station.inOperationArea = info.inOperationArea;
            station.duringOperationTime = info.duringOperationTime;
            mCondition.maxPassengerNum = info.maxPassengerNum;
        }
        mCondition.offStation = station;

        // Areas are refetched only when the city changes. Example: cityId 0 and station.cityId 5
        // gives a fetch and stores 5; a later station in city 5 does not fetch; a station with
        // cityId 0 is ignored.
        if (station.cityId != 0 && cityId != station.cityId) {
            cityId = station.cityId;
            mPresenter.getOffAreas(mCondition);
        }

        addEndMarker(mAMap,station,false);
        mConfirmView.setOffStation(station);

        // With no info, the confirm layout is disabled and zeros are shown for the current mode;
        // in mode 0 with one passenger the net-car price is blanked instead of zeroed.
        if (info == null) {
            mConfirmView.setCostDetail(null);
            mConfirmView.mConfirmLayout.setEnabled(false);
            mConfirmView.setDistanceAndCost(0,0);
            if (mCondition.carpoolMode == 0) {
                mConfirmView.setNotInOperationPrice(0);
                if (mCondition.passengerNum == 1) {
                    mConfirmView.setEmptyNetPrice();
                } else {
                    mConfirmView.setOriginalNotOperationPrice(0);
                }
            }
            if (mCondition.carpoolMode == 1) {
                mConfirmView.setSpecialNotInOperationPrice(0);
                mConfirmView.setOriginalNotOperationPrice(0);
            }
            return;
        }
        // If the service list is null or empty, or its first entry has no carpoolAreaVo, the
        // method returns and the earlier prices and button state stay on screen.
        if (info.onStationServiceInfoBo == null) {
            return;
        }
        if (ValidateUtils.isEmptyList(info.onStationServiceInfoBo)) {
            return;
        }
        if (info.onStationServiceInfoBo.get(0).carpoolAreaVo == null) {
            return;
        }
        // Only the first service entry is used. In mode 0, totalPrice is the price and netCarPrice
        // is shown only when there is more than one passenger; in mode 1, both prices are always
        // shown.
        if (info.inOperationArea) {//在运营范围
            if (ValidateUtils.isNotEmptyList(info.onStationServiceInfoBo)) {
                mConfirmView.setCostDetail(info.onStationServiceInfoBo.get(0).costDetailRes);
                if (mCondition.carpoolMode == 0) {
                    mConfirmView.setPrice(info.onStationServiceInfoBo.get(0).carpoolAreaVo.totalPrice);
                    if (mCondition.passengerNum == 1) {
                        mConfirmView.setEmptyNetPrice();
                    } else {
                        mConfirmView.setOriginalPrice(info.onStationServiceInfoBo.get(0).carpoolAreaVo.netCarPrice);
                    }
                }
                if (mCondition.carpoolMode == 1) {
                    mConfirmView.setSpecialPrice(info.onStationServiceInfoBo.get(0).carpoolAreaVo.totalPrice);
                    mConfirmView.setOriginalPrice(info.onStationServiceInfoBo.get(0).carpoolAreaVo.netCarPrice);
                }
                mConfirmView.setDistanceAndCost(info.onStationServiceInfoBo.get(0).carpoolAreaVo.distance,info.onStationServiceInfoBo.get(0).carpoolAreaVo.timeCost);
            }
        } else {//不在运营范围
            // Outside the service area, distance, cost and prices are zeroed and confirming is
            // disabled.
            mConfirmView.setDistanceAndCost(0,0);
            mConfirmView.setCostDetail(null);
            if (mCondition.carpoolMode == 0) {
                mConfirmView.setNotInOperationPrice(0);
                if (mCondition.passengerNum == 1) {
                    mConfirmView.setEmptyNetPrice();
                } else {
                    mConfirmView.setOriginalNotOperationPrice(0);
                }
            }
            if (mCondition.carpoolMode == 1) {
                mConfirmView.setSpecialNotInOperationPrice(0);
                mConfirmView.setOriginalNotOperationPrice(0);
            }
            mConfirmView.mConfirmLayout.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return for request 1000 reruns the search whatever the result code, and the returned
        // data is ignored.
        if (requestCode == 1000) {
            showProcessDialog();
            mPresenter.searchLocation(mCondition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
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

    @OnClick({R.id.iv_airport_cur_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_airport_cur_location:
                // Does nothing until some location is known, then zooms to mZoom over it.
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng,mZoom));
                }
                break;
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        super.onMyLocationChange(location);
        // Only fixes with both coordinates above zero are kept; a 0,0 fix leaves the previous
        // location in place.
        if (location.getLatitude() > 0 && location.getLongitude() > 0) {
            mCurLatLng = new LatLng(location.getLatitude(),location.getLongitude());
        }
    }

    @Override
    protected void onDestroy() {
        // Outlines are removed and the MapView is destroyed before the superclass teardown runs.
        if (mPolygonStop != null) {
            for (Polyline polyline : mPolygonStop) {
                polyline.remove();
            }
            mPolygonStop.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void addEndMarker(AMap aMap, Station end,boolean isTransport) {
        if (mEndMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            View view = LayoutInflater.from(this).inflate(R.layout.module_airport_layout_confirm_locate, null, false);
            TextView tvDesc = view.findViewById(R.id.tv_desc);
            if (end != null && end.inOperationArea) {
                tvDesc.setText("在这里下车");
                tvDesc.setTextColor(getResources().getColor(R.color.text_primary_black));
                if (mCondition.carpoolInfo != null && !mCondition.carpoolInfo.duringOperationTime) {
                    tvDesc.setText("当前不在运营时间(" + mCondition.carpoolInfo.operationTime + ")");
                    tvDesc.setTextColor(getResources().getColor(R.color.FFFF5C32));
                }
            } else {
                tvDesc.setText("拖动地图，将下车点移到营运范围内");
                tvDesc.setTextColor(getResources().getColor(R.color.FFFF5C32));
            }
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
            markerOptions.setFlat(true);
            mEndMarker = aMap.addMarker(markerOptions);
            Point endPoint = mAMap.getProjection().toScreenLocation(mAMap.getCameraPosition().target);
            mEndMarker.setPositionByPixels(endPoint.x,endPoint.y);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.module_airport_layout_confirm_locate, null, false);
            TextView tvDesc = view.findViewById(R.id.tv_desc);
            if (end != null && end.inOperationArea) {
                tvDesc.setText("在这里下车");
                tvDesc.setTextColor(getResources().getColor(R.color.text_primary_black));
                if (mCondition.carpoolInfo != null && !mCondition.carpoolInfo.duringOperationTime) {
                    tvDesc.setText("当前不在运营时间(" + mCondition.carpoolInfo.operationTime + ")");
                    tvDesc.setTextColor(getResources().getColor(R.color.FFFF5C32));
                }
            } else {
                tvDesc.setText("拖动地图，将下车点移到营运范围内");
                tvDesc.setTextColor(getResources().getColor(R.color.FFFF5C32));
            }
            mEndMarker.setIcon(BitmapDescriptorFactory.fromView(view));
        }
        // With a station, its name and the current camera target are passed to
        // addCurLocationMarker.
        if (end != null) {
            Address address = new Address();
            address.name = end.stationName;
            addCurLocationMarker(mAMap.getCameraPosition().target,address,getResources().getColor(R.color.red_FF5C32));
        }
    }

    private void addStartMarker(AMap aMap,ServiceArea area) {
        // Only the first start station is marked; with an empty list there is no marker, and the
        // dialog stays open until the area or error callback closes it.
        if (ValidateUtils.isEmptyList(area.startStationList)) {
            return;
        }
        LatLng latLng = new LatLng(area.startStationList.get(0).startStationLat,area.startStationList.get(0).startStationLng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_station, null, false);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        // If the name is empty, the marker keeps the layout's default text.
        if (ValidateUtils.isNotEmptyText(area.startStationList.get(0).startStationName)) {
            tvDesc.setText(area.startStationList.get(0).startStationName);
        }
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        markerOptions.setFlat(true);
        aMap.addMarker(markerOptions);
        dismissProcessDialog();
    }

    private void drawServiceAreaStop(List<ServiceArea> data) {
            // An empty or null answer leaves the old outlines in place; otherwise they are all
            // replaced.
            if (data == null || data.size() == 0) {
                return;
        }
        if (mPolygonStop != null) {
            for (Polyline polyline : mPolygonStop) {
                polyline.remove();
            }
            mPolygonStop.clear();
        }
        for (ServiceArea bean : data) {
            List<LatLng> points = new ArrayList<>();
            // The area points are joined in order, so the outline is closed only if the point list
            // ends where it starts.
            for (int i = 0; i < bean.areaList.size(); i++) {
                ServiceArea.AreaPoint point = bean.areaList.get(i);
                LatLng latLng = new LatLng(point.latitude,point.longitude);
                points.add(latLng);
            }

            Polyline polyline = mAMap.addPolyline(new PolylineOptions()
                    .setDottedLine(false)
                    .addAll(points)
                    .width(AndroidUtils.dp2px(this,2))
                    .color(ColorUtils.getFontColor(R.color.blue_1B6FFF)));
            mPolygonStop.add(polyline);
        }

    }

    @Override
    public void onCountListener(int count) {
        // The count is always stored, but a new search runs only after a first result has arrived;
        // before that, the next camera stop picks it up.
        mCondition.passengerNum = count;
        if (mCondition.carpoolInfo != null) {
            showProcessDialog();
            mPresenter.searchLocation(mCondition);
        }
    }

    public void setCarpoolMode(int carpoolMode) {
        // Unlike a count change, a mode change searches at once, even if no result has arrived
        // yet.
        mCondition.carpoolMode = carpoolMode;
        showProcessDialog();
        mPresenter.searchLocation(mCondition);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The map centre becomes the drop-off coordinate. Every stop searches, and
        // isFirstChangeCamera is cleared after the first one.
        mCondition.endLat = cameraPosition.target.latitude;
        mCondition.endLng = cameraPosition.target.longitude;
        if (mCondition.isFirstChangeCamera) {
            mPresenter.searchLocation(mCondition);
            mCondition.isFirstChangeCamera = false;
        } else {
            mPresenter.searchLocation(mCondition);
        }
    }
}
