/*
 * Shows one charter line plan on a map and in text, and keeps live markers for the user's position
 * and for the line's buses. launch stores the plan as JSON in the intent. onPostCreate parses it
 * back, draws start and end markers, fills the text views and frames the camera. A location
 * client, started in onCreate and again in onResume, feeds the listener, which keeps one user
 * marker up to date on the main thread. While the plan's status is "running", onResume posts
 * GetCharterBusTask, which keeps asking the presenter for bus positions until onPause removes it;
 * the results come back through onBusLocationGotSuccess.
 */
package net.welnobex.ydbus.module.user.route.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mdroid.lib.core.utils.AndroidUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.model.entity.CharterLinePlan;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.user.route.RidingPresenter;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class CharterLineDetailActivity extends BaseMvpActivity<RidingPresenter<CharterLineDetailView>> implements CharterLineDetailView {
    /**
     * Intent extra key for the plan as a JSON string, written by launch and read in onPostCreate.
     */
    public static final String CHARTER_LINE_PLAN = "charter_line_plan";
    @BindView(R.id.riding_charter_line_tv_start_station)
    TextView mLineTvStartStation;
    @BindView(R.id.riding_charter_line_tv_end_station)
    TextView mLineTvEndStation;
    @BindView(R.id.riding_charter_detail_tv_bus_nos)
    TextView mDetailTvBusNos;
    @BindView(R.id.riding_charter_detail_tv_start_time)
    TextView mDetailTvStartTime;
    @BindView(R.id.riding_charter_detail_tv_charter_type)
    TextView mDetailTvCharterType;
    @BindView(R.id.riding_charter_detail_map)
    MapView mDetailMap;
    private AMap mAMap;
    private AMapLocationClient mLocationClient;
    private CharterLinePlan mCharterLinePlan;
    private GetCharterBusTask mGetCharterBusTask;
    /**
     * Set after the first GPS-loss toast, so later polls with delayed buses show no toast for the
     * life of this activity.
     */
    private boolean hasToastGpsErrorMsg = false;
    /**
     * Bus markers from the latest poll; they are removed and rebuilt on each result, so old
     * positions do not stay on the map.
     */
    private List<Marker> mBusMarkers = new ArrayList<>();
    /**
     * These icons are created once per activity and recycled in onDestroy; no marker may be added
     * with them after that.
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
    private BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_destination);
    private BitmapDescriptor stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_round);
    private BitmapDescriptor busIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_bus);
    private Marker mMyMarker;
    private Disposable mSubscribe;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; it drives
     * the bus polling loop.
     */
    private android.os.Handler mDelayHandler = new android.os.Handler();
    /**
     * Each fix cancels any pending marker update from the previous fix, then removes the old user
     * marker and adds one at the new coordinates, so at most one user marker exists.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation bdLocation) {
            if (mSubscribe != null && !mSubscribe.isDisposed()) {
                mSubscribe.dispose();
            }
            // Marker changes are moved to the main thread, whichever thread delivers the fix.
            mSubscribe = Observable.just(bdLocation)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AMapLocation>() {
                        @Override
                        public void accept(AMapLocation location) throws Exception {
                            if (mMyMarker != null) {
                                mMyMarker.remove();
                            }
                            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(latlng)
                                    .icon(stationIcon);
                            mMyMarker = mAMap.addMarker(markerOptions);
                        }
                    });
        }
    };

    /**
     * Builds the client only when none exists, applying the custom map style first, so mAMap must
     * already be set. If the try block throws, the error is printed; startLocation still runs
     * whenever a client was created, including on later calls.
     */
    private void initLocationClient() {
        if (mLocationClient == null) {
            try {
                CustomMapStyleOptions options = CustomMapUtil.loadCustonMap(this);
                if (options != null) {
                    mAMap.setCustomMapStyle(options);
                }
                mLocationClient = new AMapLocationClient(this);
                AMapLocationClientOption option = AMapLocationOptionFactory.continuousOption(15 * 1000, true);
                mLocationClient.setLocationListener(mLocationListener);
                mLocationClient.setLocationOption(option);
                AMapLocationOptionFactory.attach(mLocationClient);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * The plan travels as a JSON string, and onPostCreate restores it with GsonUtils.fromJson, so
     * its fields must survive that round trip.
     */
    public static void launch(Context context, @NonNull CharterLinePlan plan) {
        context.startActivity(new Intent(context, CharterLineDetailActivity.class)
                .putExtra(CHARTER_LINE_PLAN, GsonUtils.toJson(plan)));
    }

    /**
     * Replaces all bus markers with the new set. Example: with three buses, one with isDelay true
     * and two at nonzero coordinates, the partial-loss toast shows (only once) and two markers are
     * added. If all three are delayed, the all-lost toast shows and no markers are added. A null
     * or empty result only clears the old markers.
     */
    @Override
    public void onBusLocationGotSuccess(List<BusGpsEntity> result) {
        for (Marker marker : mBusMarkers) {
            marker.remove();
        }
        mBusMarkers.clear();
        if (ValidateUtils.isNotEmptyList(result)) {
            int notGuaranteeCount = 0;
            for (BusGpsEntity bus : result) {
                if (bus != null && bus.isDelay) {
                    notGuaranteeCount = notGuaranteeCount + 1;
                }
            }
            if (notGuaranteeCount > 0) {
                if (!hasToastGpsErrorMsg) {
                    hasToastGpsErrorMsg = true;
                    if (notGuaranteeCount == result.size()) {
                        toastMessage(R.string.all_bus_gps_data_lost);
                    } else {
                        toastMessage(R.string.part_bus_gps_data_lost);
                    }
                }
            }
            for (BusGpsEntity bus : result) {
                // A latitude or longitude of exactly zero counts as no position, so such a bus is
                // skipped even when it is not delayed.
                if (bus != null && bus.latitude != 0 && bus.longitude != 0 && !bus.isDelay) {
                    MarkerOptions options = new MarkerOptions()
                            .position(new LatLng(bus.latitude, bus.longitude))
                            .icon(busIcon);
                    Marker marker = mAMap.addMarker(options);
                    marker.setTitle(bus.busNo);
                    mBusMarkers.add(marker);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charter_line_detail);
        ButterKnife.bind(this);
        // ButterKnife.bind must come first so that mDetailMap is set, and the MapView must get
        // onCreate before getMap and initLocationClient use the map.
        mDetailMap.onCreate(savedInstanceState);
        mAMap = mDetailMap.getMap();
        initLocationClient();
        // Returning false leaves the map's default marker-click handling in place.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending user-marker update from reaching the destroyed map.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }

        startIcon.recycle();
        endIcon.recycle();
        stationIcon.recycle();
        busIcon.recycle();
        mDetailMap.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // The listener is unregistered and the reference dropped, so the client no longer
            // holds this activity's listener.
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocationClient != null) {
            AMapLocationOptionFactory.detach(mLocationClient);
            mLocationClient.stopLocation();
        }
        mDetailMap.onPause();
        // Only the task created by the latest onResume is removed. Because onResume makes a new
        // task each time, that is the one still posting.
        if(mCharterLinePlan!=null){
            if(mGetCharterBusTask!=null){
                mDelayHandler.removeCallbacks(mGetCharterBusTask);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String charterLinePlan = getIntent().getStringExtra(CHARTER_LINE_PLAN);
        if (ValidateUtils.isNotEmptyText(charterLinePlan)) {
            mCharterLinePlan = GsonUtils.fromJson(charterLinePlan, CharterLinePlan.class);
        }
        if (mCharterLinePlan != null) {
            LatLng startPoint = new LatLng(mCharterLinePlan.startLat, mCharterLinePlan.startLng);
            MarkerOptions startOptions = new MarkerOptions()
                    .position(startPoint)
                    .title(mCharterLinePlan.startPlace)
                    .icon(startIcon);
            mAMap.addMarker(startOptions);

            LatLng endPoint = new LatLng(mCharterLinePlan.endLat, mCharterLinePlan.endLng);
            MarkerOptions endOptions = new MarkerOptions()
                    .position(endPoint)
                    .title(mCharterLinePlan.endPlace)
                    .icon(endIcon);
            mAMap.addMarker(endOptions);

            mLineTvStartStation.setText(mCharterLinePlan.startPlace);
            mLineTvEndStation.setText(mCharterLinePlan.endPlace);
            // Puts the label before the bus numbers and a separator between them, with none after
            // the last, so ["A","B","C"] becomes the label followed by "A、B、C". A null or empty
            // list leaves the view as laid out.
            if (ValidateUtils.isNotEmptyList(mCharterLinePlan.busNos)) {
                StringBuilder sb = new StringBuilder();
                sb.append("车辆：");
                for (int i = 0; i < mCharterLinePlan.busNos.size(); i++) {
                    sb.append(mCharterLinePlan.busNos.get(i));
                    if (i != mCharterLinePlan.busNos.size() - 1) {
                        sb.append("、");
                    }
                }
                mDetailTvBusNos.setText(sb.toString());
            }
            mDetailTvStartTime.setText(getString(R.string.start_riding_time_args, StringUtils.getYYYYMMddHHmmfrom(mCharterLinePlan.startTime)));

            // Only "trip" and "day" set the type text, and "day" formats serviceDays into it; any
            // other value leaves the view unchanged.
            if("trip".equals(mCharterLinePlan.charterType)){
                mDetailTvCharterType.setText(getString(R.string.charter_type_with_trip));
            }else if("day".equals(mCharterLinePlan.charterType)){
                mDetailTvCharterType.setText(getString(R.string.charter_type_with_day_args,mCharterLinePlan.serviceDays));
            }

            // The bounds cover only the start and end points. Three values of 10dp, converted to
            // pixels, are passed with them to newLatLngBounds.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(startPoint);
            builder.include(endPoint);
            if (mAMap != null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                        AndroidUtils.dp2px(App.Instance(), 10), AndroidUtils.dp2px(App.Instance(), 10),
                        AndroidUtils.dp2px(App.Instance(), 10)));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the client that onPause stopped; on the first resume it was already started by
        // initLocationClient.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
        mDetailMap.onResume();
        // Polls only when the status is exactly "running". The first request runs 15 ms after
        // resume, since postDelayed takes milliseconds.
        if(mCharterLinePlan!=null && "running".equals(mCharterLinePlan.status)) {
            //包车线路 加载公交信息
            mGetCharterBusTask = new GetCharterBusTask();
            mDelayHandler.postDelayed(mGetCharterBusTask, 15);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
    }

    @NonNull
    @Override
    public RidingPresenter<CharterLineDetailView> createPresenter() {
        return new RidingPresenter<>(mLifecycleProvider, getHandler());
    }

    /**
     * Each run requests bus positions for the plan id, and the result arrives through
     * onBusLocationGotSuccess. It then reposts itself with the same 15 ms delay, so the loop goes
     * on until onPause removes it. If the plan is null it returns without reposting, which ends
     * the loop.
     */
    private class GetCharterBusTask implements Runnable{

        @Override
        public void run() {
            if(mCharterLinePlan==null){
                return;
            }
            getPresenter().getCharterBusLocation(mCharterLinePlan.id);
            mDelayHandler.postDelayed(this,15);
        }
    };
}
