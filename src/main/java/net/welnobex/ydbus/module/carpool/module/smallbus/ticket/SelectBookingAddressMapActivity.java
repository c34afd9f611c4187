/*
 * Lets the user pick a small-bus boarding or drop-off station by moving a map. Launch extras set
 * the mode and the first map centre. Once the map loads, the presenter is asked for nearby
 * stations and service areas, and its callbacks fill the list, the markers and the area polygons.
 * Each camera move that ends runs a new nearby search, unless a station tap caused the move; the
 * isSelectedItemClick, canRequest and mCurrentZoom fields coordinate this. Confirming posts an
 * EventBusEvent typed by the launch mode with the chosen station, then closes the screen.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.AppBusSelectMapActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.dialog.GuideSelectMapDialog;
import net.welnobex.ydbus.module.carpool.dialog.GuideSelectMapListDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.BookingEndStationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.BookingStartStationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.SelectBookingAddressMapContract;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.SelectBookingAddressMapContractPresenter;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter calls back on onSearchNearbyStationSuccess and showQueryServiceAreaSuccess, and
 * the EventBus delivers to onNotify.
 */
public class SelectBookingAddressMapActivity extends AppBusSelectMapActivity<SelectBookingAddressMapContract.IView, SelectBookingAddressMapContract.IPresenter> implements SelectBookingAddressMapContract.IView, EventBusEvent.INotify {

    /**
     * Shows the text under the centre pin, switching between boarding, drop-off, drag-the-map and
     * suspended-station prompts.
     */
    @BindView(R.id.location_view)
    LocationView mLocationView;

    @BindView(R.id.select_address_map)
    TextureMapView mMapView;

    @BindView(R.id.select_address_ok)
    TextView mSelectAddressOk;

    @BindView(R.id.select_address_tv)
    TextView mSearchLbleView;

    @BindView(R.id.select_list_ly)
    RelativeLayout mListViewLy;

    @BindView(R.id.map_select_local)
    ImageView mSelectView;

    /**
     * 选择的地点
     */
    private Station currentSelectStation;

    /**
     * Lists the nearby stations. It is swapped with mEmptyLy when a search returns nothing.
     */
    @BindView(R.id.select_station_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_search_ly)
    View mEmptyLy;

    private List<Station> mListStation;

    /**
     * Holds the query centre, ride type and user id sent to the presenter; lat and lng follow the
     * camera centre before each pan-triggered search.
     */
    MatchCondition mCondition = new MatchCondition();

    //附近的地址
    private List<Station> mNearestStations = new ArrayList<>();
    private StationListAdapter mStationListAdapter;
    //判断是否点击的时候，不加载数据
    private boolean isSelectedItemClick = false;
    /**
     * 判断是从哪个页面启动的页面
     */
    private int mFrom = 0;
    private boolean isSpel = false;

    /**
     * Only the initial false is ever assigned here; it is passed to the adapter and to
     * addStations.
     */
    private boolean isAnyPoint = false;
    /**
     * Set to 1 for boarding modes (from 100 or 400) and 4 otherwise, then stamped onto stations in
     * setStations, onStationClick and on confirm.
     */
    private int stationLable;
    /**
     * Stations from the launch extra, possibly null; index 0 seeds the centre in mode 400, index 1
     * in mode 500, and the list is forwarded to the search screens.
     */
    private List<Station> mListStations = new ArrayList<>();
    /**
     * Sent with every nearby search; the exact string "1" turns on isBooking, which is copied onto
     * each listed station.
     */
    private String supportAppointment;
    private boolean isBooking;
    private int trackStatus = 0;
    /**
     * Lets the delayed guide dialog skip showing while the screen is paused.
     */
    private boolean isOnPause;

    /**
     * Polygons currently drawn for service areas, kept so clearArea can remove them before a
     * redraw.
     */
    List<Polygon> listPolygon = new ArrayList<>();

    public static void launch(Context context, List<Station> list, int type, String supportAppointment) {
        launch(context, SelectBookingAddressMapActivity.class, list, type, supportAppointment);
    }

    /**
     * The list is cast to Serializable for the extra, so callers must pass a serializable List
     * implementation such as ArrayList; type becomes mFrom.
     */
    static void launch(Context context, Class<? extends SelectBookingAddressMapActivity> screen, List<Station> list, int type, String supportAppointment) {
        Intent mIntent = new Intent(context, screen);
        mIntent.putExtra("key_locationinfo", (Serializable) list);
        mIntent.putExtra("from", type);
        mIntent.putExtra("key_support_appointment", supportAppointment);
        context.startActivity(mIntent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_select_address_map_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "地图选点";
    }

    /**
     * Runs before the map loads: it sets the pin position, reads the extras, picks the start
     * centre and wires the list, but it sends no request until onMapLoaded.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The map view gets the saved state before initMap touches the map.
        mMapView.onCreate(savedInstanceState);
        isOnStation = false;
        initMap(mMapView);
        //设置地图中心点在屏幕上的位置
        int y = (AndroidUtils.getScreenWidth(this) / 2);
        int z = AndroidUtils.dp2px(this, 180);
        mAMap.setPointToCenter(y, z);
        // Unchecked cast; the result is null when the extra was absent, which the branches below
        // allow for.
        mListStations = (List<Station>) getIntent().getSerializableExtra("key_locationinfo");
        supportAppointment = getIntent().getStringExtra("key_support_appointment");
        if (supportAppointment != null && supportAppointment.equals("1")) {
            isBooking = true;
        }
        mFrom = getIntent().getIntExtra("from", 0);
        mCondition.rideType = "1";
        // Only 100 and 400 mean boarding; any other value, including the default 0, is treated as
        // drop-off.
        if (mFrom == 100 || mFrom == 400) {
            mLocationView.setOnDesc("在这里上车");
            mSelectView.setImageResource(R.drawable.ic_smallbus_up);
            //1为上车点
            stationLable = 1;
        } else {
            mSelectView.setImageResource(R.drawable.ic_smallbus_down);
            mLocationView.setOnDesc("在这里下车");
            //4为下车点
            stationLable = 4;
        }
        //从重选上车点过来的，读取上车点的经纬度
        if (mFrom == 400 && mListStations != null && mListStations.size() > 0) {
            Station station = mListStations.get(0);
            mCondition.lat = station.lat;
            mCondition.lng = station.lng;
        } else if (mFrom == 500) {
            //如果当时目的地已经选中了，那么就返回当时选中点的经纬度
            if (mListStations != null && mListStations.size() > 1) {
                Station station = mListStations.get(1);
                mCondition.lat = station.lat;
                mCondition.lng = station.lng;
                //没有传入数据的话，默认读取定位点的经纬度
            } else {
                mCondition.lat = App.getInstance().getLatLng().latitude;
                mCondition.lng = App.getInstance().getLatLng().longitude;
            }
        } else {
            mCondition.lat = App.getInstance().getLatLng().latitude;
            mCondition.lng = App.getInstance().getLatLng().longitude;
        }
        mCondition.uid = UserKeeper.getInstance().getUserId();
        //移动镜头的位置
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCondition.lat, mCondition.lng), 18));
        mStationListAdapter = new StationListAdapter(mNearestStations, isAnyPoint);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mStationListAdapter);
        // A list tap clears every selection flag and marks the tapped station. It sets
        // isSelectedItemClick so the resulting camera finish is consumed without a search. A
        // suspended station leaves the confirm button unselected.
        mStationListAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (Station address : mNearestStations) {
                    address.isSelected = false;
                }
                currentSelectStation = mNearestStations.get(position);
                currentSelectStation.isSelected = true;
                mSelectAddressOk.setSelected(true);
                isSelectedItemClick = true;
                if (currentSelectStation.isOutOfServiceTime){
                    mSelectAddressOk.setSelected(false);
                    mLocationView.setOnDesc("站点暂时停运");
                }else{
                    mSelectAddressOk.setSelected(true);
                    mLocationView.setOnDesc(currentSelectStation.isUp ? "在这里上车" : "在这里下车");
                }
                onStationClick(currentSelectStation);
            }
        });
        // Requests wait for the map to load; the map is cleared and recentred first so both
        // searches use mCondition's start point.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mAMap.clear();
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCondition.lat, mCondition.lng), 18));
                mPresenter.searchNearbyStation(mCondition.lat, mCondition.lng, mCondition.rideType,supportAppointment);
                mPresenter.queryServiceArea(mCondition);
            }
        });
    }

    /**
     * Modes 400 and 500 open the start or end station search with the area number stored in
     * preferences (default 0); any other mode just closes this screen.
     */
    private void selectStationAddress() {
        if (mFrom == 400){
            int onAreaNo = (int) SharedPreferenceUtils.getParam(this,"on_station_area_no",0);
            BookingStartStationSearchActivity.launch(this,mListStations,null,onAreaNo,"1");
        }else if (mFrom == 500){
            int onAreaNo = (int) SharedPreferenceUtils.getParam(this,"on_station_area_no",0);
            BookingEndStationSearchActivity.launch(this,mListStations,null,onAreaNo,"1");
        }else{
            finish();
        }
    }

    /**
     * An empty or null result disables confirm, shows the drag prompt and the empty layout, and
     * calls onDestroyMark, returning before the list reset and the guide dialog.
     */
    private void setStations(List<Station> stations) {
        if (stations == null || stations.isEmpty()) {
            mSelectAddressOk.setSelected(false);
            //如果不是上车点的话，提示用户选择下车地点
            if (mFrom == 100 || mFrom == 400) {
                mLocationView.setOnDesc("请拖动地图选择上车站点");
            } else {
                mLocationView.setOnDesc("请拖动地图选择下车站点");
            }
            mStationListAdapter.getData().clear();
            mEmptyLy.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            onDestroyMark();
            return;
        }
        // Every station is restamped on each result, so selection, direction and service-time
        // flags never carry over from an earlier search.
        for (Station station : stations) {
            station.isSelected = false;
            station.stationLable = stationLable;
            if (mFrom == 100 || mFrom == 400){
                station.operationEnum = StationOperationEnum.ORIGINAL;
                station.isUp = true;
            }else{
                station.isUp = false;
                station.operationEnum = StationOperationEnum.DESTINATION;

            }

            // A stored booking start time takes precedence over the current time when deciding
            // whether the station is open; an empty preference falls back to now.
            String bookingStartTime = SharedPreferenceUtils.getParam(this,"BookingStartTime","").toString();
            if (TextUtils.isEmpty(bookingStartTime)){
                station.isOutOfServiceTime = !ValidateUtils.isInOperationPeriod(DateTimeUtils.getCurrentFormattedTime(),station.serviceTime,station.cycleType);
            }else{
                station.isOutOfServiceTime = !ValidateUtils.isInOperationPeriod(bookingStartTime,station.serviceTime,station.cycleType);
            }

            station.isBooking = isBooking;
        }
        mEmptyLy.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Only the first returned station can be auto-selected, and only at distance 50 or less;
        // e.g. 30 selects it and recentres on it, while 80 leaves nothing selected and confirm
        // disabled.
        Station address = stations.get(0);
        if (address.distance <= 50d) {
            currentSelectStation = address;
            address.isSelected = true;
            // A suspended nearest station is still selected but confirm stays off, and the
            // suspended message overrides the direction prompt.
            if (currentSelectStation.isOutOfServiceTime){
                mSelectAddressOk.setSelected(false);
            }else{
                mSelectAddressOk.setSelected(true);
            }
            if (mFrom == 100 || mFrom == 400) {
                mLocationView.setOnDesc("在这里上车");
            } else {
                mLocationView.setOnDesc("在这里下车");
            }
            if (currentSelectStation.isOutOfServiceTime) {
                mLocationView.setOnDesc("站点暂时停运");
            }
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentSelectStation.lat, currentSelectStation.lng), 18));
            startBreatheAnimation(mAMap, this.mCurCameraLatLng);
        } else {
            currentSelectStation = null;
            mSelectAddressOk.setSelected(false);
            if (mFrom == 100 || mFrom == 400) {
                mLocationView.setOnDesc("请拖动地图选择上车站点");
            } else {
                mLocationView.setOnDesc("请拖动地图选择下车站点");
            }
        }
        // The list and markers are refreshed in both branches; the guide dialog check follows each
        // non-empty result.
        mStationListAdapter.resetData(stations);
        //绘制站点
        addStations(stations, isAnyPoint);
        showGuideDialog();
    }

    /**
     * Removing each polygon from the map and emptying the list keeps repeated draws from stacking.
     */
    public void clearArea() {
        if (listPolygon != null) {
            for (Polygon polygon : listPolygon) {
                polygon.remove();
            }
            listPolygon.clear();
        }
    }

    /**
     * An empty area list returns before clearArea, so previously drawn areas stay visible.
     */
    protected void drawServiceArea(final List<ServiceArea> areaList) {
        if (areaList == null || areaList.size() == 0) {
            return;
        }
        clearArea();
        // Drawing waits 500 ms; the null check covers onMapDestroy having released mAMap in the
        // meantime.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAMap == null) {
                    return;
                }

                // Each ServiceArea becomes one polygon whose vertices are its areaList points in
                // order, outlined with a 4dp stroke.
                for (int i = 0; i < areaList.size(); i++) {
                    List<LatLng> list = new ArrayList<>();
                    for (int j = 0; j < areaList.get(i).areaList.size(); j++) {
                        list.add(new LatLng(areaList.get(i).areaList.get(j).latitude, areaList.get(i).areaList.get(j).longitude));
                    }
                    PolygonOptions options = new PolygonOptions();
                    options.addAll(list);
                    options.strokeWidth(dpToPx(4));
                    options.strokeColor(0xFF1B6FFF).fillColor(Color.parseColor("#0803B57E"));
                    Polygon polygon = mAMap.addPolygon(options);
                    listPolygon.add(polygon);
                }
            }
        }, 500);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1021 shows the list guide dialog whatever resultCode or data came back.
        if (requestCode == 1021){
            showGuideListDialog();
        }
    }

    /**
     * Last zoom seen by onCameraChangeFinish; it starts at 0, so the first ordinary finish after
     * loading at zoom 18 only records 18 and searches nothing.
     */
    private float mCurrentZoom = 0;

    public boolean canRequest = true;

    /**
     * Checks run in order: tap-caused finish, null position, zoom change, unchanged centre. Only a
     * pan at the same zoom to a new centre reaches the search.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        // This finish comes from the camera move after a tap; it is consumed, canRequest is
        // restored and the new zoom, such as 18.5, is recorded so the next pan is not mistaken for
        // a zoom.
        if (isSelectedItemClick){
            isSelectedItemClick = false;
            canRequest = true;
            if (cameraPosition != null){
                mCurrentZoom = cameraPosition.zoom;
            }
            return;
        }
        if (cameraPosition == null){
            return;
        }
        //缩放地图的时候,不再往后加载数据
        if (mCurrentZoom != cameraPosition.zoom){
            mCurrentZoom = cameraPosition.zoom;
            return;
        }
        //显示波纹的LatLng点
        final LatLng mWaveLatLng = this.mCurCameraLatLng;
        //当操作镜头的时候，如果中心点与上一次的经纬度一致，则不刷新
        if (mWaveLatLng != null && mWaveLatLng.latitude == cameraPosition.target.latitude && mWaveLatLng.longitude == cameraPosition.target.longitude) {
            return;
        }
        // The new centre is stored before searching, so the next finish compares against it and
        // the breathe animation uses it.
        this.mCurCameraLatLng = cameraPosition.target;
        // onStationClick sets canRequest to false, and the skipped selection finish sets it back
        // to true. A finish that gets here while it is still false skips the search, sets
        // canRequest back to true and only restarts the breathe animation at the new centre.
        if (canRequest){
            mCondition.lat = mCurCameraLatLng.latitude;
            mCondition.lng = mCurCameraLatLng.longitude;
            mPresenter.searchNearbyStation(mCondition.lat, mCondition.lng, mCondition.rideType,supportAppointment);
        }else{
            canRequest = true;
            startBreatheAnimation(mAMap, this.mCurCameraLatLng);
        }

    }

    /**
     * The station is matched by both stationId and stationName; the match also moves
     * mCurCameraLatLng onto the station so the breathe animation starts there.
     */
    @Override
    public void onStationClick(Station station) {
        // Both flags are set so the camera finish from the move below skips the nearby search.
        canRequest = false;
        isSelectedItemClick = true;
        for (Station station1 : mNearestStations) {
            station1.isSelected = false;
            station1.stationLable = stationLable;
            if (station1.stationId == station.stationId && station1.stationName.equals(station.stationName)) {
                station1.isSelected = true;
                this.mCurCameraLatLng = new LatLng(station.lat, station.lng);
            }
        }
        mStationListAdapter.notifyDataSetChanged();
        addStations(mNearestStations, isAnyPoint);
        // Zooms to 18.5 rather than the 18 used elsewhere; the skipped finish of this move
        // records that zoom.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(station.lat, station.lng), 18.5f));
        startBreatheAnimation(mAMap, mCurCameraLatLng);
    }

    @OnClick({R.id.select_address_tv, R.id.select_address_ok, R.id.iv_location, R.id.select_return_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                //有缓存直接移镜头，没缓存就去定位，定位成功后，自动移镜头
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 18));
                } else {
                    activate();
                }
                break;
            case R.id.select_return_img:
                finish();
                break;
            case R.id.select_address_tv:
                selectStationAddress();
                break;
            case R.id.select_address_ok:
                // A suspended station shows its formatted service period in a long toast and
                // returns without posting or closing.
                if (currentSelectStation != null && currentSelectStation.isOutOfServiceTime) {
                    String serviceInfo = "站点暂时停运:(" + StringUtils.formatOperationPeriod(currentSelectStation.serviceTime, currentSelectStation.cycleType);
                    ToastUtils.showCustomLongToast(this,serviceInfo + ")");
                    break;
                }
                // Confirm posts only when the button is in its selected state and a station is
                // chosen; subscribers get mFrom as the event type.
                if (mSelectAddressOk.isSelected()) {
                    if (currentSelectStation != null) {
                        //设置当前选择的站点的属性
                        currentSelectStation.stationLable = stationLable;
                        EventBus.getDefault().post(new EventBusEvent(mFrom, currentSelectStation));
                        finish();
                    }
                }
                break;
        }

    }

    @Override
    public void onSearchNearbyStationSuccess(List<Station> list) {
        setStations(list);
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> areaList) {
        drawServiceArea(areaList);
    }

    /**
     * A failed search leaves the current list, markers and prompt as they were.
     */
    @Override
    public void onSearchNearbyStationFail() {
    }


    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
        mMapView.onResume();
    }

    /**
     * Map resources are released before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        onMapDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected SelectBookingAddressMapContract.IPresenter initPresenter() {
        return new SelectBookingAddressMapContractPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this,true);
    }

    /**
     * Both map references are nulled so delayed runnables and later callbacks see null.
     */
    public void onMapDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            mAMap.setMyLocationEnabled(false);
        }
        deactivate();
        mAMap = null;
    }

    /**
     * 当移动定位点之后的回调
     * @param location 当前手机位置
     */
    @Override
    public void onMyLocationChange(Location location) {
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * E.g. 4dp at density 2.75 gives 11 px, and at density 3 gives 12 px.
     */
    private int dpToPx(float f) {
        return Math.round(f * getResources().getDisplayMetrics().density);
    }

    /**
     * The guide is read from storage with a default of true, then shown after one second, anchored
     * on the list layout. It is skipped if the layout is gone or the screen is paused.
     */
    public void showGuideDialog() {
        Boolean isShowGuide = DBUtils.read("is_guide_show_selectmap", Boolean.TRUE);
        if (!isShowGuide){
            return;
        }
        mListViewLy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListViewLy == null || isOnPause) {
                    return;
                }
                GuideSelectMapDialog.launch(SelectBookingAddressMapActivity.this, mListViewLy);
            }
        },1000);

    }

    public void showGuideListDialog(){
        GuideSelectMapListDialog.launch(SelectBookingAddressMapActivity.this, mListViewLy);
    }

    @Override
    public void onItemMarkerClick(BusStation station) {
    }

    /**
     * Types 100 and 200 recentre the map at zoom 18 on an Address or Station extra; other extras
     * are ignored, and any exception, such as mAMap already being null, is swallowed.
     */
    @Override
    public void onNotify(EventBusEvent event) {
        super.doNotify(event);
        if (event != null) {
            switch (event.getType()) {
                case 100:
                case 200:
                    try {
                        if (event.getExtra() instanceof Address) {
                            Address address = (Address) event.getExtra();
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.lat, address.lng), 18));
                        } else if (event.getExtra() instanceof Station) {
                            Station address = (Station) event.getExtra();
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.lat, address.lng), 18));
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }
    }
}
