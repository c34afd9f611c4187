/*
 * Shows one charter line plan on a Baidu map and tracks the buses that serve it. The plan arrives
 * as JSON in the launch intent. onPostCreate parses it, fills the text views, drops start and end
 * markers and fits the map to them. Between onResume and onPause the device location is drawn as a
 * single marker. For a running plan, a handler task also asks the presenter for bus positions
 * again and again, and onBusPositionsLoaded redraws each delivered list as titled bus markers.
 * Tapping a titled marker opens a small window showing its title, and tapping the map closes it.
 */
package net.welnobex.ydbus.module.riding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.model.entity.CharterLinePlan;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.riding.presenter.RidingPresenter;
import net.welnobex.ydbus.module.riding.view.CharterLineView;

public class CharterLineDetailActivity extends BaseMvpActivity implements CharterLineView {
    /**
     * Null until onPostCreate parses the intent extra, and left null if that fails. Each later use
     * in this class checks for null first.
     */
    private CharterLinePlan plan;
    @Bind(R.id.riding_charter_line_tv_start_station)
    TextView mLineTvStartStation;
    @Bind(R.id.riding_charter_line_tv_end_station)
    TextView mLineTvEndStation;
    @Bind(R.id.riding_charter_detail_tv_bus_nos)
    TextView mDetailTvBusNos;
    @Bind(R.id.riding_charter_detail_tv_start_time)
    TextView mDetailTvStartTime;
    @Bind(R.id.riding_charter_detail_tv_charter_type)
    TextView mDetailTvCharterType;
    @Bind(R.id.riding_charter_detail_map)
    MapView mDetailMap;

    private BaiduMap baiduMap;
    private BusPollTask busPollTask;
    private LocationClient locationClient;
    private Marker locationMarker;
    /**
     * Set by the first list that reports a delayed bus, so the data-lost toast appears at most
     * once per activity instance.
     */
    private boolean delayNotified = false;
    /**
     * Holds the bus markers now on the map, so the next position list can remove them before it
     * draws new ones.
     */
    private List<Marker> busMarkers = new ArrayList<>();

    /**
     * These descriptors are created with the activity and recycled in onDestroy, so no marker may
     * use them after that.
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
    private BitmapDescriptor destinationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_destination);
    private BitmapDescriptor roundIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_round);
    private BitmapDescriptor busIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_bus);

    /**
     * Created with the activity, so it posts to the main thread's looper. Both posting the poll
     * task and removing it go through this handler.
     */
    private Handler handler = new Handler();

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public RidingPresenter<CharterLineView> newPresenter() {
        return new RidingPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charter_line_detail);
        ButterKnife.bind(this);

        baiduMap = mDetailMap.getMap();

        locationClient = new LocationClient(this);
        // While the client is started, a scan span of 15000 ms asks for a fix about every 15
        // seconds, given as BD-09 latitude and longitude ("bd09ll").
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开GPS
        option.setCoorType("bd09ll");
        option.setScanSpan(15000);
        option.setIsNeedAddress(true);// 返回地址信息
        locationClient.setLocOption(option);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showBusInfoWindow(marker);
                return false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * Closes any open window first, so at most one is shown. Only a marker whose title passes the
     * emptiness check gets a new window, placed at the marker's position with a y offset of -30.
     * For any other marker the click just closes the open window.
     */
    private void showBusInfoWindow(Marker marker) {
        baiduMap.hideInfoWindow();
        String markTitle = marker.getTitle();
        if (!StringUtils.isEmpty(markTitle)) {
            View view = View.inflate(this, R.layout.layout_infowindow_bus, null);
            TextView tvBusNo = (TextView) view.findViewById(R.id.infowindow_tv_busno);
            tvBusNo.setText(markTitle);
            LatLng markPos = marker.getPosition();
            InfoWindow infoWindow = new InfoWindow(view, markPos, -30);
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // start writes this extra. If it is empty or parses to null, nothing below runs and the
        // views keep their layout defaults.
        String planJson = getIntent().getStringExtra("charter_line_plan");
        if (StringUtils.isNotEmpty(planJson)) {
            plan = GsonUtils.fromJson(planJson, CharterLinePlan.class);
        }
        if (plan != null) {
            LatLng startPos = new LatLng(plan.startLat, plan.startLng);
            MarkerOptions startOption = new MarkerOptions().position(startPos)
                    .title(plan.startPlace).icon(startIcon);
            baiduMap.addOverlay(startOption);

            LatLng endPos = new LatLng(plan.endLat, plan.endLng);
            MarkerOptions endOption = new MarkerOptions().position(endPos)
                    .title(plan.endPlace).icon(destinationIcon);
            baiduMap.addOverlay(endOption);

            mLineTvStartStation.setText(plan.startPlace);
            mLineTvEndStation.setText(plan.endPlace);
            // Joins the bus numbers after the label and adds no separator after the last index.
            // For example, [A, B, C] gives "车辆：A、B、C" and [A] gives "车辆：A".
            if (StringUtils.isNotEmpty(plan.busNos)) {
                StringBuilder busListBuilder = new StringBuilder();
                busListBuilder.append("车辆：");
                for (int i = 0; i < plan.busNos.size(); i++) {
                    busListBuilder.append(plan.busNos.get(i));
                    if (i != plan.busNos.size() - 1) {
                        busListBuilder.append("、");
                    }
                }
                mDetailTvBusNos.setText(busListBuilder.toString());
            }
            mDetailTvStartTime.setText(getString(R.string.start_riding_time_args, FormatUtils.formatTime(plan.startTime)));
            // Only "trip" and "day" set the type text, and the day case formats serviceDays into
            // its string. Any other value, null included, leaves the view as laid out.
            if ("trip".equals(plan.charterType)) {
                mDetailTvCharterType.setText(getString(R.string.charter_type_with_trip));
            } else if ("day".equals(plan.charterType)) {
                mDetailTvCharterType.setText(getString(R.string.charter_type_with_day_args, plan.serviceDays));
            }
            // The bounds hold just the start and end points, so the animation frames both ends of
            // the line.
            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
            boundBuilder.include(startPos);
            boundBuilder.include(endPos);
            if (baiduMap != null) {
                MapStatusUpdate mu = MapStatusUpdateFactory.newLatLngBounds(boundBuilder.build());
                baiduMap.animateMapStatus(mu);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        mDetailMap.onResume();
        // Polling starts only when the plan's status equals STATUS_RUNNING. A new task is made on
        // each resume, and its first run is posted 15 ms later.
        if (plan != null && DayRouteTicketInfo.STATUS_RUNNING.equals(plan.status)) {
            busPollTask = new BusPollTask();
            handler.postDelayed(busPollTask, 15);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationClient.stop();
        mDetailMap.onPause();
        // Removing the task breaks its self-reposting chain. Without this step, position requests
        // would go on while the activity is paused.
        if (plan != null && busPollTask != null) {
            handler.removeCallbacks(busPollTask);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        startIcon.recycle();
        destinationIcon.recycle();
        roundIcon.recycle();
        busIcon.recycle();

        // The map view is destroyed after the icons are recycled. Stopping the client and
        // unregistering the listener then ends location callbacks for this activity.
        mDetailMap.onDestroy();
        locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
    }

    @Override
    public void onBusPositionsLoaded(List<BusGpsEntity> busGpsList) {
        // Removing every earlier marker first means each call fully replaces the drawn set, so an
        // empty list clears all buses from the map.
        for (Marker marker : busMarkers) {
            marker.remove();
        }
        busMarkers.clear();
        if (StringUtils.isNotEmpty(busGpsList)) {
            // The delayed count picks the toast. With three entries and one delayed, delayCount is
            // 1 and the partial-loss message shows. With all three delayed, the all-lost message
            // shows.
            int delayCount = 0;
            for (BusGpsEntity busGps : busGpsList) {
                if (busGps.isDelay) {
                    delayCount++;
                }
            }
            if (delayCount > 0 && !delayNotified) {
                delayNotified = true;
                if (delayCount == busGpsList.size()) {
                    toastMessage(R.string.all_bus_gps_data_lost);
                } else {
                    toastMessage(R.string.part_bus_gps_data_lost);
                }
            }
            for (BusGpsEntity busGps : busGpsList) {
                if (busGps != null) {
                    // Entries that are null, delayed, or have a zero latitude or longitude get no
                    // marker. Each drawn marker is titled with its bus number so that a tap shows
                    // it through showBusInfoWindow.
                    if (busGps.latitude != 0 && busGps.longitude != 0 && !busGps.isDelay) {
                        LatLng busLatLng = new LatLng(busGps.latitude, busGps.longitude);
                        MarkerOptions busOption = new MarkerOptions().position(busLatLng).icon(busIcon);
                        Marker busMarker = (Marker) baiduMap.addOverlay(busOption);
                        busMarker.setTitle(busGps.busNo);
                        busMarkers.add(busMarker);
                    }
                }
            }
        }
    }

    /**
     * Serialises the plan with GsonUtils into the "charter_line_plan" extra that onPostCreate
     * reads back.
     */
    public static void start(Context context, CharterLinePlan plan) {
        context.startActivity(new Intent(context,
                CharterLineDetailActivity.class).putExtra("charter_line_plan", GsonUtils.toJson(plan)));
    }

    // Repeatedly requests the bus positions of the running charter plan.
    private class BusPollTask implements Runnable {
        @Override
        public void run() {
            // Each run requests positions for plan.id and reposts itself after 15 ms, so the chain
            // runs until onPause removes it. A null plan ends the chain without a repost.
            if (plan != null) {
                ((RidingPresenter) getPresenter()).queryBusPositions(plan.id);
                handler.postDelayed(this, 15);
            }
        }
    }

    /**
     * Each fix removes the previous location marker and adds a round-icon marker at the new
     * coordinates, so at most one location marker exists.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (locationMarker != null) {
                locationMarker.remove();
            }
            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MarkerOptions option = new MarkerOptions().position(latLng).icon(roundIcon);
            locationMarker = (Marker) baiduMap.addOverlay(option);
        }
    };
}
