/*
 * Shows a map of the bus stations near the user's first location fix, with a bottom panel for the
 * selected station. The first onMyLocationChange asks the presenter for nearby stations.
 * onNearbyStationLoad then centers the map on the first station and selects it. selectNearStation
 * redraws one numbered marker per station, highlights the selected one and requests its lines, and
 * onPassStationLineLoad fills the panel. Tapping a marker reselects, and tapping the panel opens
 * the station screen.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.AppBusSelectMapActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecNearNewMapActivity extends AppBusSelectMapActivity<ElecNearMapContract.IElecNearMapView, ElecNearMapContract.IElecNearMapPresenter> implements ElecNearMapContract.IElecNearMapView {

    @BindView(R.id.elec_near_map)
    TextureMapView mMapView;
    @BindView(R.id.elec_nearby_map_station_title)
    TextView elecNearbyMapStationTitle;
    @BindView(R.id.elec_nearby_map_station_distance)
    TextView elecNearbyMapStationDistance;
    @BindView(R.id.elec_nearby_map_station_line)
    TextView elecNearbyMapStationLine;
    @BindView(R.id.elec_near_map_back)
    ImageView elecNearMapBack;

    /**
     * Read from the launching intent, with 0 if the extra is absent. It is compared with the
     * FEEDER_BUS and FEEDER_PARK types to build the two flags of every presenter call.
     */
    private int bizType;
    // 底部的站点
    private BusStation selectStation;
    // 存放地图定位 点站点附近的站坐标
    private List<Marker> mNearStationMarkers = new ArrayList<>();
    /**
     * Stations from the last non-empty load, in marker order: index i here matches the marker
     * labeled i + 1.
     */
    private List<BusStation> mNearbyStationList;
    /**
     * Makes only the first location fix request nearby stations. Later fixes just update
     * mCurLatLng.
     */
    private boolean hasInitMyLocation = false;

    /**
     * 添加一个有序号的marker
     */
    private BitmapDescriptor getMarkerNumDes(int num, boolean select) {
        // Inflates a fresh layout on each call and renders it as the marker icon. The label is
        // one-based, so num 0 shows 1.
        View view = LayoutInflater.from(this).inflate(R.layout.marker_with_num, null);
        TextView tvNum = (TextView) view.findViewById(R.id.marker_near_station_tv_num);
        tvNum.setText(String.valueOf(num + 1));
        ImageView markImg = (ImageView) view.findViewById(R.id.marker_near_station_img);
        // A selected marker gets the red image, text size 20 and top padding 3. Any other marker
        // gets blue, 15 and 2.
        if (select) {
            markImg.setImageResource(R.drawable.bg_marker_station_red_new);
            tvNum.setPadding(0, 3, 0, 0);
            tvNum.setTextSize(20);
        } else {
            markImg.setImageResource(R.drawable.bg_marker_station_blue_new);
            tvNum.setPadding(0, 2, 0, 0);
            tvNum.setTextSize(15);
        }

        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * bizType travels under "key_biz_type", and initData reads it back under the same key.
     */
    public static void launch(Context context, int bizType) {
        Intent intent = new Intent(context, ElecNearNewMapActivity.class);
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }


    private void selectNearStation(int clickPos) {
        // Removes every existing marker first, so each call redraws the whole set. For example,
        // clickPos 2 on four stations gives four markers, the third one red, and one lines request
        // for that station.
        clearBMarkers();
        for (int i = 0; i < mNearbyStationList.size(); i++) {
            BusStation station = mNearbyStationList.get(i);
            // Every flag is reset, so only clickPos ends up selected. A clickPos outside the list
            // leaves no station selected and requests no lines.
            station.isSelected = false;
            if (i == clickPos) {
                station.isSelected = true;
            }
            MarkerOptions otMarker = new MarkerOptions().position(AppBusSelectMapActivity.bd2gd(station.lat, station.lng))
                    .icon(getMarkerNumDes(i, station.isSelected))
                    .anchor(0.7f, 1.0f);
            Marker marker = mAMap.addMarker(otMarker);
            // The station object is stored on its marker, so tap handling can recover which
            // station was hit.
            marker.setObject(station);
            mNearStationMarkers.add(marker);
            if (station.isSelected) {
                mPresenter.loadThroughStationBus(station, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
            }
        }
    }

    /***
     * 清除地图上的所有Marker
     */
    protected void clearBMarkers() {
        // remove takes each marker off the map and destroy releases it. The list is then cleared,
        // so the next redraw starts empty.
        for (Marker marker : mNearStationMarkers) {
            marker.remove();
            marker.destroy();
        }
        mNearStationMarkers.clear();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_elec_near_map;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The map view gets onCreate with the saved state before initMap uses it.
        mMapView.onCreate(savedInstanceState);
        isOnStation = false;
        initMap(mMapView);
        bizType = getIntent().getIntExtra("key_biz_type", 0);
    }

    /**
     * 点击事件处理
     *
     * @param view 被点击view
     */
    @OnClick({R.id.elec_near_iv_my_location, R.id.elec_near_map_bottom_layout, R.id.elec_near_map_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.elec_near_iv_my_location:
                // mCurLatLng stays null until the first location fix, so this button does nothing
                // before then. After that it zooms to level 18 on the user.
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 18));
                }
                break;
            case R.id.elec_near_map_bottom_layout:
                // selectStation is set only in onPassStationLineLoad, so a tap before any lines
                // arrive passes null.
                ElecStationActivity.launch(this, this.selectStation, this.bizType);
                break;
            case R.id.elec_near_map_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Map teardown runs before the markers are cleared and before super.onDestroy.
        onMapDestroy();
        clearBMarkers();
        super.onDestroy();
    }

    @Override
    public void onItemMarkerClick(BusStation station) {
        // 重新选择站点
        for (int i = 0; i < mNearStationMarkers.size(); i++) {
            // The loop is bounded by the marker count but indexes mNearbyStationList. Both lists
            // are filled in the same selectNearStation pass. Stations are matched by stationdId.
            if (mNearbyStationList != null && station.stationdId.equals(mNearbyStationList.get(i).stationdId)) {
                selectNearStation(i);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    protected ElecNearMapContract.IElecNearMapPresenter initPresenter() {
        return new ElecNearMapPresenter(mLifecycleProvider, getHandler());
    }

    public void onMapDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            // Setting mMapView to null makes a repeated call skip the view teardown.
            mMapView = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            // Location display is turned off before deactivate runs and before mAMap is dropped.
            mAMap.setMyLocationEnabled(false);
        }
        deactivate();
        mAMap = null;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // Every fix refreshes mCurLatLng, which the my-location button uses.
            mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (!hasInitMyLocation) {
                hasInitMyLocation = true;
                mPresenter.loadNearbyStation(location.getLatitude(), location.getLongitude(), bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
            }
        }
    }

    @Override
    public void onNearbyStationLoad(List<BusStation> nearbyStationList) {
        // With stations, the list is kept, the map zooms to the first station at level 18, and
        // that station is selected. With none, the presenter is called with an empty BusStation.
        if (ValidateUtils.isNotEmptyList(nearbyStationList)) {
            mNearbyStationList = nearbyStationList;
            // 将地图的中心移动至站点处
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AppBusSelectMapActivity.bd2gd(nearbyStationList.get(0).lat, nearbyStationList.get(0).lng), 18));
            selectNearStation(0);
        } else {
            mPresenter.loadThroughStationBus(new BusStation(), bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
        }
    }

    @Override
    public void onPassStationLineLoad(BusStation station, List<BusLineDetail> throughLineList,List<BusLineDetail> transLineList) {
        this.selectStation = station;
        // The distance is formatted by formatDistance2Int, and "m" is appended to it.
        elecNearbyMapStationTitle.setText(station.stationName);
        elecNearbyMapStationDistance.setText(StringUtils.formatDistance2Int(station.distance) + "m");
        // Only throughLineList feeds the line label.
        List<BusLineDetail> busLineDetails = new ArrayList<>();
        if (ValidateUtils.isNotEmptyList(throughLineList)) {
            busLineDetails.addAll(throughLineList);
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Joins the line names with "、" between them and nothing after the last one. Lines A, B
        // and C give A、B、C, and an empty list clears the label.
        for (int i = 0; i < busLineDetails.size(); i++) {
            if (i == busLineDetails.size() - 1) {
                stringBuilder.append(busLineDetails.get(i).lineName);
            } else {
                stringBuilder.append(busLineDetails.get(i).lineName + "、");
            }
        }
        elecNearbyMapStationLine.setText(stringBuilder);
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed after the activity, so the map redraws when the screen returns.
        mMapView.onResume();
    }

    @Override
    public void onStationClick(Station station) {

    }
}
