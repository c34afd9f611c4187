/*
 * Shows one bus line on a map with its stations, route, live buses and traffic, for the line
 * passed in as JSON when the activity is launched. onPostCreate parses that detail, fills the
 * header and asks the presenter for static info. onLineStaticInfoLoad stores the result, requests
 * the trail, and requests live buses for the station nearest the current location. The presenter's
 * answers then reach onBusLineTrailLoad and onRealTimeBusLoad, which draw through the
 * ElecContainerMap helper. mLineId, mDirection and bizType are shared by every request, and the
 * direction switch flips mDirection between "01" and "02".
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.elecboardentity.Traffic;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ELecLineTrailPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecLineTrailView;
import net.welnobex.ydbus.module.transport.elecboardnew.container.ElecContainerMap;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecLineTrailActivity extends BaseMvpActivity<ELecLineTrailPresenter> implements ElecLineTrailView {

    /**
     * Intent extra key; its value is the Gson JSON of a BusLineDetail, read back in onPostCreate.
     */
    public static final String LINE_TRAIL_LINE_DETAIL = "bus_line_detail";

    @BindView(R.id.elec_line_trail_map)
    TextureMapView mMapView;
    @BindView(R.id.elec_line_start_station)
    TextView mTvStationStart;
    @BindView(R.id.elec_line_end_station)
    TextView mTvStationEnd;
    @BindView(R.id.elec_line_trail_tv_fare)
    TextView mTvFare;

    /**
     * Map helper made in setupMap during onCreate; it owns markers, route lines and the current
     * location, and is destroyed in onDestroy.
     */
    private ElecContainerMap mElecContainerMap;
    @BindView(R.id.elec_line_direc_switch)
    ImageView elecLineDirecSwitch;
    @BindView(R.id.toolbar_line)
    View toolLine;
    /**
     * Starts as the detail parsed from the intent and is replaced by each non-null detail the
     * presenter returns.
     */
    private BusLineDetail mBusLineDetail;
    /**
     * Copied from the intent detail once, so refresh and the direction switch keep using it when
     * mBusLineDetail is replaced.
     */
    private String mLineId;
    /**
     * Set from the intent detail and flipped by the direction switch; processLocation compares it
     * with the held detail's direction.
     */
    private String mDirection;
    /**
     * Read from the "key_biz_type" extra, with 0 when absent; every presenter call gets two flags
     * from it, one for FEEDER_BUS and one for FEEDER_PARK.
     */
    private int bizType;

    /**
     * Puts no bizType extra, so onCreate reads the default 0.
     */
    public static void launch(Context context, BusLineDetail lineDetail) {
        Intent intent = new Intent(context, ElecLineTrailActivity.class);
        intent.putExtra(LINE_TRAIL_LINE_DETAIL, GsonUtils.toJson(lineDetail));
        context.startActivity(intent);
    }

    public static void launch(Context context, BusLineDetail lineDetail, int bizType) {
        Intent intent = new Intent(context, ElecLineTrailActivity.class);
        intent.putExtra(LINE_TRAIL_LINE_DETAIL, GsonUtils.toJson(lineDetail));
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }

    private void location() {
        mElecContainerMap.location();
    }

    /**
     * Returns without a request when mDirection differs from the held detail's direction, as when
     * the switch has changed mDirection but the held detail still has the old one.
     */
    private void processLocation() {
        //更新实时车辆;
        if (mBusLineDetail == null || mDirection == null || !mDirection.equals(mBusLineDetail.direction)) {
            return;
        }

        //选取最近地点;
        if (ValidateUtils.isNotEmptyList(mBusLineDetail.busStations)) {
            // -1 marks that no station has been measured yet, so the first station is always
            // taken; with <=, a tie goes to the later station, so distances 300, 120, 120 pick the
            // third.
            double min = -1;
            BusStation publicStation = null;
            for (int i = 0; i < mBusLineDetail.busStations.size(); ++i) {
                BusStation busStation = mBusLineDetail.busStations.get(i);
                double distance = AMapUtils.calculateLineDistance(mElecContainerMap.getCurLocation(),
                        new LatLng(busStation.lat, busStation.lng));
                if (distance <= min || min == -1) {
                    min = distance;
                    publicStation = busStation;
                }
            }
            if (publicStation != null) {
                // Asks for live buses at the chosen station, using the held detail's line and
                // direction.
                getPresenter().loadRealTimeBus(mBusLineDetail.lineId, mBusLineDetail.direction, publicStation.stationdId, bizType==BizTypeEnum.FEEDER_BUS.getType(), bizType==BizTypeEnum.FEEDER_PARK.getType());
            }

        }


    }

    private void addMapStationMarker(final List<BusStation> stations) {
    }

    private void addMapVirtualStationMarker(final List<BusStation> busVirtualStations) {
    }

    private void addMapMetroStationMarker(final List<BusStation> metroStations) {
    }


    private void setupMap(){
        mElecContainerMap = new ElecContainerMap() {
            @Override
            protected void changeStation(BusStation stop) {
                super.changeStation(stop);
                // The stop's coordinates go through bd2gd before the selected-station marker is
                // placed at the converted point.
                LatLng latLng = bd2gd(stop.lat, stop.lng);
                addselectSatationXMLMarker(latLng, stop.stationName);
            }

            @Override
            public void onMyLocationChange(Location location) {
                super.onMyLocationChange(location);
            }
        };
        mElecContainerMap.initMap(mMapView, ElecLineTrailActivity.this, true);

    }

    /**
     * Called once for the intent detail and again for each loaded detail, so the header shows the
     * latest data; it does nothing while no detail is held.
     */
    private void setupStaticInfo() {
        if (mBusLineDetail == null) {
            return;
        }
        tvToolBarTitle.setText(StringUtils.setLineNameLu(mBusLineDetail.lineName));
        mTvStationStart.getPaint().setFakeBoldText(true);
        mTvStationEnd.getPaint().setFakeBoldText(true);
        mTvStationStart.setText(mBusLineDetail.startStation);
        mTvStationEnd.setText(mBusLineDetail.endStation);
        // Parts that are empty are skipped: start "06:00", end "22:00" and fare "2" give "首 06:00
        // 末 22:00 票价 2元"; with no fare, a trailing space is left.
        StringBuilder builder = new StringBuilder();
        if (ValidateUtils.isNotEmptyText(mBusLineDetail.startTime)) {
            builder.append("首").append(" ").append(mBusLineDetail.startTime).append(" ");
        }
        if (ValidateUtils.isNotEmptyText(mBusLineDetail.endTime)) {
            builder.append("末").append(" ").append(mBusLineDetail.endTime).append(" ");
        }
        if (ValidateUtils.isNotEmptyText(mBusLineDetail.fare)) {
            builder.append("票价").append(" ").append(mBusLineDetail.fare + "元");
        }
        mTvFare.setText(builder.toString());
        // The direction switch shows only when running_mode is "2" and the line is not
        // FEEDER_PARK.
        if ("2".equals(mBusLineDetail.running_mode) && bizType!= BizTypeEnum.FEEDER_PARK.getType()) {
            //支持上下行切换;
            elecLineDirecSwitch.setVisibility(View.VISIBLE);
        } else {
            elecLineDirecSwitch.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.elec_line_trail_location, R.id.elec_line_trail_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.elec_line_trail_location: location();
                break;
            // Refresh asks for static info again for the current line and direction, and does
            // nothing if either is empty.
            case R.id.elec_line_trail_refresh: {
                if (!ValidateUtils.isNotEmptyText(mLineId)
                        || !ValidateUtils.isNotEmptyText(mDirection)) {
                    return;
                }
                getPresenter().loadLineStaticInfo(mLineId, mDirection, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType==BizTypeEnum.FEEDER_PARK.getType());
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_bus_line_trail);
        ButterKnife.bind(this);
        // The map view gets its onCreate before setupMap hands it to the helper; onResume, onPause
        // and onDestroy are forwarded in the same way later.
        mMapView.onCreate(savedInstanceState);
        // Read here, before onPostCreate sends the first request, so every call gets the right
        // feeder flags.
        bizType = getIntent().getIntExtra("key_biz_type", 0);
        setupMap();

        // throttleFirst keeps the first tap and ignores any tap in the next 500 ms; "01" becomes
        // "02", and any other value, null included, becomes "01".
        RxView.clicks(elecLineDirecSwitch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        if ("01".equals(mDirection)) {
                            mDirection = "02";
                        } else {
                            mDirection = "01";
                        }
                        // mDirection is never empty after the toggle, so this check only stops the
                        // request when mLineId is empty.
                        if (ValidateUtils.isNotEmptyText(mLineId) && ValidateUtils.isNotEmptyText(mDirection)) {
                            getPresenter().loadLineStaticInfo(mLineId, mDirection, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                            processLocation();
                        }
                    }
                });
        toolLine.setVisibility(View.GONE);
        // Feeder bus and feeder park lines get a "详情" toolbar button that opens
        // ElecLineNewActivity with the held detail, throttled like the switch.
        if (bizType == BizTypeEnum.FEEDER_BUS.getType() || bizType == BizTypeEnum.FEEDER_PARK.getType()){
            TextView tvRightBtn = ToolBarUtils.addBtn2ToolbarRight((Toolbar) findViewById(R.id.toolbar), LayoutInflater.from(this), "详情");
            tvRightBtn.setTextSize(14);
            RxView.clicks(tvRightBtn)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object aVoid) {
                            // Taps before any detail is held are ignored.
                            if (mBusLineDetail == null) return;
                            ElecLineNewActivity.launch(ElecLineTrailActivity.this, mBusLineDetail, bizType);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed first, then the helper, and only then the base activity.
        mMapView.onDestroy();
        mElecContainerMap.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLineStaticInfoLoad(BusLineDetail data) {
        // A null answer keeps the previous detail and the current map.
        if (data == null) {
            return;
        }
        mBusLineDetail = data;
        setupStaticInfo();

        if (mBusLineDetail!=null){
            // Each loaded detail triggers a trail request for its own line and direction.
            getPresenter().loadLineTrailInfo(mBusLineDetail.lineId, mBusLineDetail.direction, bizType==BizTypeEnum.FEEDER_BUS.getType(), bizType==BizTypeEnum.FEEDER_PARK.getType());
        }

        //选取最近地点;
        if (mBusLineDetail!=null && ValidateUtils.isNotEmptyList(mBusLineDetail.busStations)) {
            double min = -1;
            BusStation publicStation = null;
            for (int i = 0; i < mBusLineDetail.busStations.size(); ++i) {
                BusStation busStation = mBusLineDetail.busStations.get(i);
                double distance = AMapUtils.calculateLineDistance(mElecContainerMap.getCurLocation(),
                        new LatLng(busStation.lat, busStation.lng));
                if (distance <= min || min == -1) {
                    min = distance;
                    publicStation = busStation;
                }
            }
            if (publicStation != null) {
                getPresenter().loadRealTimeBus(mBusLineDetail.lineId, mBusLineDetail.direction, publicStation.stationdId, bizType==BizTypeEnum.FEEDER_BUS.getType(), bizType==BizTypeEnum.FEEDER_PARK.getType());
            }

        }

        // Virtual and metro stations are added as two separate marker sets, each only when its
        // list is non-empty.
        if (ValidateUtils.isNotEmptyList(data.virtualBusStations)) {
            mElecContainerMap.addMapYellowPoinMarker(data.virtualBusStations);
        }
        if (ValidateUtils.isNotEmptyList(data.metroStations)) {
            mElecContainerMap.addMapSubWayaPoinMarker(data.metroStations);
        }

    }

    @Override
    public void onBusLineTrailLoad(List<BusStation> stations, List<RouteNode> routeNodes) {

        // Route nodes are handed over even when null or empty; station markers and the polyline
        // are drawn only for a non-empty station list.
        mElecContainerMap.setRouteNodes(routeNodes);

        if (ValidateUtils.isNotEmptyList(stations)) {
            mElecContainerMap.addMapStationMarker(stations);
            mElecContainerMap.setPolylineRoutelist(stations);
        }
        // With no route nodes, the map moves to the current location instead.
        if (ValidateUtils.isEmptyList(routeNodes)){
            mElecContainerMap.location();
        }
    }

    @Override
    public void onRealTimeBusLoad(List<RealTimeBus> realTimeBuses, List<Traffic> nodeTraffics) {
        // Node traffic is handed to the helper before the bus list.
        mElecContainerMap.setNodeTraffics(nodeTraffics);
        mElecContainerMap.setRealTimeBusLoad(realTimeBuses);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String json = getIntent().getStringExtra(LINE_TRAIL_LINE_DETAIL);
        // An empty extra, or JSON that Gson cannot parse, shows an error toast and closes the
        // activity before any request.
        if (ValidateUtils.isEmptyText(json)) {
            toastMessage(R.string.inside_error);
            finish();
            return;
        }

        try {
            mBusLineDetail = GsonUtils.fromJson(json, BusLineDetail.class);
        } catch (Exception exc) {
            toastMessage(R.string.inside_error);
            finish();
            return;
        }

        // Runs after onCreate, so bizType is already set for the first request below.
        mDirection = mBusLineDetail.direction;
        mLineId = mBusLineDetail.lineId;
        setupStaticInfo();
        getPresenter().loadLineStaticInfo(mLineId, mDirection, bizType==BizTypeEnum.FEEDER_BUS.getType(), bizType==BizTypeEnum.FEEDER_PARK.getType());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks for the trail again for the held detail; on first start onPostCreate
        // has already set it.
        if (mBusLineDetail!=null){
            getPresenter().loadLineTrailInfo(mBusLineDetail.lineId, mBusLineDetail.direction, bizType==BizTypeEnum.FEEDER_BUS.getType(), bizType==BizTypeEnum.FEEDER_PARK.getType());
        }
        mMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested on every start through the base class's checked request.
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
    }

    @NonNull
    @Override
    public ELecLineTrailPresenter createPresenter() {
        // The presenter gets the base activity's lifecycle provider and handler.
        return new ELecLineTrailPresenter(mLifecycleProvider, getHandler());
    }
}
