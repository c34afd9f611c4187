/*
 * Shows a map centred on the device's location and places a labelled marker for each nearby bus
 * station; tapping a marker opens that station's screen. onCreate binds the views, starts the map
 * and builds one location client. A fix is requested from onStart or the location button, and the
 * listener turns each fix into a camera move, stops further updates and asks the presenter for
 * stations near that point. The presenter's result comes back through onNearbyStationLoaded, which
 * replaces all earlier markers, and onDestroy releases the client, the pending subscription and
 * the cached icon.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.AppBusSelectMapActivity;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecNearbyPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecNearbyView;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecNearbyStationActivity extends BaseMvpActivity<ElecNearbyPresenter> implements ElecNearbyView {

    public static final String MARKER_STATION_INFO = "marker_station_info";
    @BindView(R.id.elec_nearby_station_map)
    MapView mMapView;
    @BindView(R.id.elec_nearby_station_iv_my_location)
    ImageView mIvMyLocation;
    @BindView(R.id.elec_nearby_station_tv_my_location)
    TextView mTvMyLocation;


    /**
     * Taken from the MapView in setupLocationClient, so that must run before setupMarkerAction and
     * before any fix is processed.
     */
    private AMap mAMap;
    private AMapLocationClient mLocationClient;
    /**
     * Pending hop of the latest fix to the main thread; it is disposed when a newer fix arrives,
     * so only the newest fix is processed.
     */
    private Disposable mSubscribe;
    /**
     * Markers now on the map, removed and rebuilt as a whole on each station load.
     */
    private List<Marker> mMarkers = new ArrayList<>();

    private BitmapDescriptor myLocationDes = BitmapDescriptorFactory.fromResource(R.drawable.icon_nearby_map_my_location);

    /**
     * A single listener instance, so the object that is set on the client is the same one that can
     * later be unregistered.
     */
    private AMapLocationListener mLocationListener = new MyLocationListener();

    @Override
    @NonNull
    public ElecNearbyPresenter createPresenter() {
        return new ElecNearbyPresenter(mLifecycleProvider, getHandler());
    }

    private void initView() {
        setupLocationClient();
        // throttleFirst drops taps within 500 ms of an accepted tap; the listener is set again
        // because processLocation unregisters it after every fix.
        RxView.clicks(mIvMyLocation).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mLocationClient.setLocationListener(mLocationListener);
                mLocationClient.startLocation();
            }
        });
        setupMarkerAction();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ElecNearbyStationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_station);
        ButterKnife.bind(this);
        // The MapView needs its own onCreate with the saved state before initView calls getMap on
        // it.
        mMapView.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        mMapView.onDestroy();
        // The client is stopped, then the listener is unregistered, then the client is destroyed.
        mLocationClient.stopLocation();
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.onDestroy();
        if (myLocationDes != null) myLocationDes.recycle();
    }

    @Override
    public void onNearbyStationLoaded(List<BusStation> nearbyStationList) {
        // An empty result returns early, so markers from the previous load stay on the map.
        if (ValidateUtils.isEmptyList(nearbyStationList)) return;

        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        for (BusStation busStation : nearbyStationList) {

            // Each station gets its own inflated view, turned into a bitmap by fromView; the casts
            // expect a LinearLayout whose first child is a FrameLayout whose first child is a
            // TextView, and they throw ClassCastException otherwise.
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.map_overlay_station, null, false);
            FrameLayout parentView = (FrameLayout) ((LinearLayout) view).getChildAt(0);
            TextView tvStationName = (TextView) parentView.getChildAt(0);
            tvStationName.setText(busStation.getStationNameWithDirection());

            MarkerOptions markerOptions = new MarkerOptions();
            // Station coordinates pass through bd2gd before the marker is placed.
            markerOptions.position(AppBusSelectMapActivity.bd2gd(busStation.lat, busStation.lng));
            markerOptions.setFlat(true);

            markerOptions.icon(BitmapDescriptorFactory.fromView(view));

            markerOptions.zIndex(12f);
            Marker marker = mAMap.addMarker(markerOptions);
            // The station is attached to the marker so the click handler can read it back.
            marker.setObject(busStation);
            mMarkers.add(marker);
        }
    }

    private class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation bdLocation) {
            if (mSubscribe != null && !mSubscribe.isDisposed()) mSubscribe.dispose();
            // The label uses the POI name when it is not empty and falls back to the street
            // address.
            if (!ValidateUtils.isNotEmptyText(bdLocation.getPoiName())) {
                String pointAddress = bdLocation.getAddress();
                mTvMyLocation.setText(pointAddress);
            } else {
                mTvMyLocation.setText(bdLocation.getPoiName());
            }
            // processLocation is posted to the main thread instead of running inside the callback.
            mSubscribe = Observable.just(bdLocation).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AMapLocation>() {
                        @Override
                        public void accept(AMapLocation aMapLocation) throws Exception {
                            processLocation(aMapLocation);
                        }
                    });
        }
    }


    private void processLocation(AMapLocation bdLocation) {
        double latitude, longitude;
        if (bdLocation.getErrorCode() != 0) {//即辨别客户端是否成功获取了位置信息
            latitude = -1;
            longitude = -1;
        } else {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
        }
        // A failed fix becomes (-1, -1), which shows a toast and then uses fixed coordinates so
        // the camera and station query still run. For example, a non-zero error code gives
        // latitude -1 and longitude -1, which are replaced by 22.542545 and 114.034772.
        if (longitude == -1 && latitude == -1) {
            toastMessage(R.string.get_location_fail);
            longitude = 114.034772;
            latitude = 22.542545;
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
        // After one fix the client is detached, stopped and unregistered, so each request yields
        // one station load; the button and requestLocation register the listener again.
        AMapLocationOptionFactory.detach(mLocationClient);
        mLocationClient.stopLocation();
        mLocationClient.unRegisterLocationListener(mLocationListener);
        getPresenter().loadNearbyStation(latitude, longitude);

    }

    private void setupLocationClient() {
        mAMap = mMapView.getMap();
        // The client is built only once; any exception in this block is printed and swallowed, and
        // onCreate carries on.
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(this);
                AMapLocationClientOption option = AMapLocationOptionFactory.continuousOption(1000, true);
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.radiusFillColor(0xFFFFFF);
                myLocationStyle.strokeColor(0xFFFFFF);
                myLocationStyle.showMyLocation(true);
                myLocationStyle.interval(2000);
                myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
                myLocationStyle.myLocationType(5);
                mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
                mAMap.setTrafficEnabled(false);
                mAMap.setMyLocationStyle(myLocationStyle);
                mAMap.setMyLocationEnabled(true);
                mLocationClient.setLocationListener(mLocationListener);
                mLocationClient.setLocationOption(option);
                AMapLocationOptionFactory.attach(mLocationClient);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupMarkerAction() {
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                // Markers without an attached object return false and leave the tap to the map's
                // default handling; station markers open the station screen and return true to
                // consume the tap.
                if (object == null) return false;
                BusStation markerStationInfo = (BusStation) object;
                ElecStationActivity.launch(ElecNearbyStationActivity.this, markerStationInfo);
                return true;
            }
        });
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestLocationWithCheck();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        // The listener is set again here because processLocation unregisters it after each fix.
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.startLocation();
    }
}
