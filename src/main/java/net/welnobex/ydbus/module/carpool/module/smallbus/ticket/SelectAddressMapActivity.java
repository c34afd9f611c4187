/*
 * Lets the user pick a boarding or drop-off point on a map, from nearby stations found by the
 * presenter or, in any-point mode, from nearby POIs. Launch extras set the entry code, the mode
 * and the stations passed in. initData centres the map on a start point and, after a short delay,
 * starts the first search. Later camera settles repeat the search for the new centre, gated by
 * canRequest and isSelectedItemClick so camera moves made by the screen itself do not search
 * again. Results go through setStations, which fills the list, selects the first entry and draws
 * markers. Confirming posts an EventBusEvent carrying the entry code and the chosen station, then
 * closes the screen.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.AppBusSelectMapActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.dialog.GuideSelectMapDialog;
import net.welnobex.ydbus.module.carpool.dialog.GuideSelectMapListDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.StationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.search.ShuttleSearchActivity;
import net.welnobex.ydbus.poisearch.PoiAddress;
import net.welnobex.ydbus.poisearch.PoiSearchUtil;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The map, mAMap, mCurLatLng, mCurCameraLatLng and the marker and breathe helpers come from
 * AppBusSelectMapActivity. Of the contract callbacks, only the service-area, operation-check and
 * station-search results do work; the rest only log.
 */
public class SelectAddressMapActivity extends AppBusSelectMapActivity<AddTickettContract.IAddTicketthView, AddTickettContract.IAddTickettPresenter> implements AddTickettContract.IAddTicketthView, GaoDeSearchUtil.StationSearchLisent {

    @BindView(R.id.select_address_map)
    TextureMapView mMapView;
    @BindView(R.id.select_station_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.select_list_ly)
    RelativeLayout mListViewLy;
    @BindView(R.id.select_address_ok)
    TextView mSelectAddressOk;
    @BindView(R.id.location_view)
    LocationView mLocationView;
    @BindView(R.id.map_select_local)
    ImageView mSelectView;
    @BindView(R.id.select_address_tv)
    TextView mSearchLbleView;
    @BindView(R.id.layout_bottom)
    View mBottomView;
    @BindView(R.id.empty_search_ly)
    View mEmptyLy;

    /**
     * Zoom level used by every camera move this screen makes: the initial centring, the location
     * button, new results and a tapped station.
     */
    private static final int ZOOM_DEFAULT = 18;

    /**
     * Query object shared by the presenter calls and the POI searches. initData fills in area
     * number, ride type, city id, user id and the start position, and each accepted camera settle
     * overwrites lat/lng with the new map centre.
     */
    private MatchCondition mCondition = new MatchCondition();
    /**
     * Backs the adapter from its creation. List item taps index into it by position, and
     * onStationClick walks it to move the selected flag.
     */
    private List<Station> mNearestStations = new ArrayList<>();
    private Station currentSelectStation;//当前选中的点
    private StationListAdapter mStationListAdapter;
    /**
     * Launch station the map starts on: the first station with isCanChange set, or simply the
     * first one when the shuttle-search flag is on. configureStationFields rebinds it to a result
     * entry with the same name.
     */
    private Station mOnStation;
    private List<Station> mListStations;
    /**
     * Starts from the area number stored in shared preferences and is replaced by each successful
     * operation check. drawServiceArea draws the area whose id equals it in the solid style.
     */
    private int mAreaNo;
    /**
     * Overlays drawn for service areas are kept in these three lists so that clearArea can remove
     * exactly them before a redraw.
     */
    protected List<Polygon> mListPolygon = new ArrayList<>();
    protected List<Polyline> mListPolyline = new ArrayList<>();
    protected List<Marker> mListMarker = new ArrayList<>();
    private GaoDeSearchUtil mGaoDeSearchUtil;
    private PoiSearchUtil mPoiSearchUtil;


    /**
     * Label copied onto every result station and onto the confirmed station. updatePasswayIcon
     * sets it from the launch station or from isPassway 2 or 3; otherwise it stays 0.
     */
    private int stationLable;

    /**
     * Set when the user picks a station, so that the next camera settle, caused by centring on
     * that station, returns early instead of searching again.
     */
    private boolean isSelectedItemClick = false, isFirst;
    /**
     * False until the first service-area result arrives. Until then every camera settle queries
     * the areas again.
     */
    private boolean isHasAreaLis = false;
    /**
     * Ride types written into the query: any-point mode sends RIDE_TYPE_SPECIAL, every other mode
     * sends RIDE_TYPE_BIG_STATION.
     */
    private final static String RIDE_TYPE_SPECIAL = "3";
    private final static String RIDE_TYPE_BIG_STATION = "1";


    private OperationCity mSelectedCity;
    /**
     * isOnPause is read by the delayed guide dialog so it is not launched while the screen is
     * paused.
     */
    private boolean isSpel, isHowOld, isOnPause;
    private int mFrom = 0;
    /**
     * Chooses POI search over the presenter's station search, and is also passed to the adapter
     * and to addStations.
     */
    private boolean isAnyPoint = false;

    /**
     * Last zoom seen in a camera settle. A settle at a different zoom only records the new value
     * and skips the search, so pinch-zooming alone never searches.
     */
    private float mCurrentZoom = 0;
    private static final String DESC_UP_HERE = "在这里上车";
    private static final String DESC_DOWN_HERE = "在这里下车";
    private static final String DESC_STATION_TEMPORARY_SUSPEND = "站点暂时停运";
    private static final String DESC_DRAG_MAP_UP = "请拖动地图选择上车站点";
    private static final String DESC_DRAG_MAP_DOWN = "请拖动地图选择下车站点";

    /**
     * Gate for searches. searchPoi and onStationClick clear it. It is set again one second after
     * POI results arrive, or by the next camera settle that finds it cleared.
     */
    private boolean canRequest = true;
    /**
     * isPassway picks the pass-way icon when there is no launch station; trackStatus is only
     * passed on to the station search screen.
     */
    private int isPassway;
    private int trackStatus;
    /**
     * Static, so it outlives this screen. The nine-argument launch clears it; the ten-argument
     * launch then sets it to the value it was given.
     */
    private static boolean mIsFromShuttleSearch;


    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_select_address_map_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The map view must get onCreate with the saved state before initMap touches the map.
        mMapView.onCreate(savedInstanceState);
        isOnStation = false; //不定位车站点

        initMap(mMapView);

        //根据屏幕设置地图中心点高度
        int margintop = AndroidUtils.getScreenWidth(this) / 2;
        // The map centre point is placed at half the screen width horizontally and 180 dp down
        // vertically. For example, on a 1080 px wide screen at density 3, that is (540, 540).
        int marginBottom = AndroidUtils.dp2px(this, 180f);
        mAMap.setPointToCenter(margintop, marginBottom);

        // Any of these extras may be missing; the list and the city then stay null and the boolean
        // or int defaults apply.
        mListStations = (List<Station>) getIntent().getSerializableExtra("key_locationinfo");
        mSelectedCity = (OperationCity) getIntent().getSerializableExtra("city");
        isSpel = getIntent().getBooleanExtra("key_is_spel", false);
        isAnyPoint = getIntent().getBooleanExtra("key_operation", false);
        isHowOld = getIntent().getBooleanExtra("key_show", false);
        trackStatus = getIntent().getIntExtra("key_operation_passway", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        isPassway = getIntent().getIntExtra("key_passway", 0);
        mAreaNo = SharedPreferenceUtils.getInt(this, "on_station_area_no", 0);
        mCondition.setAreaNo(mAreaNo);
        // For example, launching with key_operation true sends ride type "3"; launching without it
        // sends "1".
        mCondition.rideType = isAnyPoint ? RIDE_TYPE_SPECIAL : RIDE_TYPE_BIG_STATION;

        LogUtils.d("initselect", "mFrom = " + mFrom + " isAnyPoint = " + isAnyPoint + " isSpel = " + isSpel);
        // The launch station must be chosen here, before configureUiForSource, because
        // updatePasswayIcon reads mOnStation for the label and icon.
        if (mListStations != null) {
            for (Station station : mListStations) {
                if (station.isCanChange || mIsFromShuttleSearch) {
                    mOnStation = station;
                    break;
                }
            }
        }

        configureUiForSource();
        initConditionLocation();
        // First camera move. Its settle only records the zoom, since mCurrentZoom starts at 0, so
        // the first search comes from the delayed block below instead.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCondition.lat, mCondition.lng), ZOOM_DEFAULT));

        mStationListAdapter = new StationListAdapter(mNearestStations, isAnyPoint);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mStationListAdapter);
        // On a list tap, all flags are cleared and only the tapped entry is marked. The confirm
        // button's selected state becomes the enable flag: it is off for a station outside its
        // service time and on otherwise.
        mStationListAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            for (Station station : mNearestStations) {
                station.isSelected = false;
            }
            currentSelectStation = mNearestStations.get(position);
            currentSelectStation.isSelected = true;
            isSelectedItemClick = true;
            if (currentSelectStation.isOutOfServiceTime) {
                mSelectAddressOk.setSelected(false);
                mLocationView.setOnDesc(DESC_STATION_TEMPORARY_SUSPEND);
            } else {
                mSelectAddressOk.setSelected(true);
                mLocationView.setOnDesc(currentSelectStation.isUp ? DESC_UP_HERE : DESC_DOWN_HERE);
            }
            // onStationClick redraws markers and centres the map. It also clears canRequest, so
            // the resulting settle does not search.
            onStationClick(currentSelectStation);
            mStationListAdapter.notifyDataSetChanged();
        });
        isHasAreaLis = false;
        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);
        mPoiSearchUtil = new PoiSearchUtil();

        clearPassWay();
        // After 300 ms the map overlays are cleared and the map is centred again. Then the first
        // search starts: POI search in any-point mode, otherwise an operation check that chains
        // into the nearest-station search. The service areas are also requested.
        getHandler().postDelayed(() -> {
            mAMap.clear();
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCondition.lat, mCondition.lng), ZOOM_DEFAULT));
            if (isAnyPoint) {
                searchPoi();
            } else {
                mPresenter.checkOperation(mCondition);
            }
            mPresenter.queryServiceArea(mCondition);
            // Each launch station that cannot be changed is passed to setStation after the clear
            // above.
            if (mListStations != null) {
                for (Station station : mListStations) {
                    if (!station.isCanChange) {
                        setStation(station);
                    }
                }
            }
        }, 300);
    }

    private void clearPassWay() {

    }

    /**
     * Entry codes 299, 100 and 400 show the boarding pin and search label; 102 shows the label and
     * hides the pin image; 300 shows the drop-off pin. Every other code shows the drop-off pin and
     * decides visibility from isHowOld and code 500, and is the only branch that applies the
     * pass-way icon.
     */
    private void configureUiForSource() {
        if (mFrom == 299 || mFrom == 100 || mFrom == 400) {
            mLocationView.setOnDesc(DESC_UP_HERE);
            mSearchLbleView.setVisibility(View.VISIBLE);
            mSelectView.setImageResource(R.drawable.ic_smallbus_up);
        } else if (mFrom == 102) {
            mLocationView.setOnDesc(DESC_UP_HERE);
            mSearchLbleView.setVisibility(View.VISIBLE);
            mSelectView.setVisibility(View.GONE);
        } else if (mFrom == 300) {
            mSelectView.setImageResource(R.drawable.ic_smallbus_down);
            mLocationView.setOnDesc("拖动地图选择下车点");
        } else {
            if (!isHowOld) {
                mSelectView.setVisibility(View.VISIBLE);
                mSearchLbleView.setVisibility(View.GONE);
                mLocationView.setVisibility(View.GONE);
            } else {
                if (mFrom == 500) {
                    mSearchLbleView.setVisibility(View.VISIBLE);
                    mSelectView.setVisibility(View.VISIBLE);
                    mLocationView.setVisibility(View.VISIBLE);
                } else {
                    mSelectView.setVisibility(View.GONE);
                    mLocationView.setVisibility(View.VISIBLE);
                }
            }


            mSelectView.setImageResource(R.drawable.ic_smallbus_down);
            // Code 200 gets the drag hint text; every other code in this branch gets
            // DESC_DOWN_HERE.
            mLocationView.setOnDesc(mFrom == 200 ? "拖动地图选择下车点" : DESC_DOWN_HERE);


            updatePasswayIcon();
        }
    }

    private void updatePasswayIcon() {
        // A launch station's label is always copied, even when it is neither 2 nor 3; only 2 and 3
        // change the icon. Without a launch station, isPassway values other than 2 and 3 leave
        // both the label and the icon unchanged.
        if (mOnStation != null) {
            stationLable = mOnStation.stationLable;
            if (stationLable == 2) {
                mSelectView.setImageResource(R.drawable.ic_smallbus_pass1);
            } else if (stationLable == 3) {
                mSelectView.setImageResource(R.drawable.ic_smallbus_pass2);
            }
        } else {
            if (isPassway == 2) {
                stationLable = 2;
                mSelectView.setImageResource(R.drawable.ic_smallbus_pass1);
            } else if (isPassway == 3) {
                stationLable = 3;
                mSelectView.setImageResource(R.drawable.ic_smallbus_pass2);
            }
        }
    }

    private void initConditionLocation() {
        // Start position, in priority order: the launch station; the chosen city's centre, but
        // only when that city is the one the device is in; otherwise the app's last known
        // position. Marking the launch station type 1 changes the object held in mListStations.
        if (mOnStation != null) {
            mOnStation.stationType = 1;
            mCondition.lat = mOnStation.lat;
            mCondition.lng = mOnStation.lng;
        } else if (mSelectedCity != null && isLocationCity(mSelectedCity)) {
            mCondition.lat = mSelectedCity.lat;
            mCondition.lng = mSelectedCity.lng;
        } else {
            LatLng latLng = App.getInstance().getLatLng();
            mCondition.lat = latLng.latitude;
            mCondition.lng = latLng.longitude;
        }
        // City fallback chain: the launch extra, then the app's operation city, then its current
        // city. cityId falls back to 0 when all three are null.
        if (mSelectedCity == null) {
            mSelectedCity = App.getInstance().getOperationCity();
        }
        if (mSelectedCity == null) {
            mSelectedCity = App.getInstance().getCurrentCity();
        }
        mCondition.cityId = mSelectedCity != null ? mSelectedCity.cityId : 0;
        mCondition.uid = UserKeeper.getInstance().getUserId();
    }

    private boolean isLocationCity(OperationCity selectedCity) {
        OperationCity currentCity = App.getInstance().getCurrentCity();
        // True only when both cities are known and their ids match; a null on either side counts
        // as a different city.
        return selectedCity != null && currentCity != null && selectedCity.cityId == currentCity.cityId;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1021 shows the list guide dialog whatever the result code is.
        if (requestCode == 1021) {
            showGuideListDialog();
        }
    }


    @OnClick({R.id.select_return_img, R.id.iv_location, R.id.select_address_tv, R.id.select_address_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Re-centres on the last fix stored by onMyLocationChange. Before any fix arrives,
                // it calls the base activate instead.
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, ZOOM_DEFAULT));
                } else {
                    activate();
                }
                break;
            case R.id.select_address_tv:
                // This screen is closed right after the search screen is started, so the search
                // screen does not return to it.
                selectStationAddress();
                finish();
                break;
            case R.id.select_address_ok:
                handleConfirm();
                break;
            case R.id.select_return_img:
                finish();
                break;
            default:
                break;

        }
    }

    private void selectStationAddress() {
        // When the shuttle-search flag is on, the shuttle search opens with no stations and this
        // screen closes.
        if (mIsFromShuttleSearch) {
            ShuttleSearchActivity.launch(this, null, mFrom);
            finish();
            return;
        }
        List<Station> stations = null;
        // Fixed stations are passed on only when more than one launch station exists. For example,
        // with 2 stations of which 1 is changeable, the search gets a list of 1; with a single
        // station it gets null.
        if (mListStations != null && mListStations.size() > 1) {
            stations = new ArrayList<>();
            for (Station station : mListStations) {
                if (!station.isCanChange) {
                    stations.add(station);
                }
            }
        }
        StationSearchActivity.launch(this, stations, mFrom, null, true, isSpel, false, isAnyPoint, trackStatus);
    }

///////////////////////////////////////定位成功///////////////////////////////////	

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        logEmptyCallback("onLocationChanged");
    }
///////////////////////////////////////地图状态改变事件///////////////////////////////////


    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Guards run in order: refetch areas until they have arrived; skip the settle caused by a
        // station pick; skip a null position; skip a zoom change; skip an unchanged target. Only
        // then is the new centre searched.
        super.onCameraChangeFinish(cameraPosition);
        if (!isHasAreaLis) {
            mPresenter.queryServiceArea(mCondition);
        }
        if (isSelectedItemClick) {
            isSelectedItemClick = false;
            canRequest = true;
            return;
        }
        if (cameraPosition == null) {
            return;
        }
        if (mCurrentZoom != cameraPosition.zoom) {
            mCurrentZoom = cameraPosition.zoom;
            return;
        }
        if (mCurCameraLatLng != null) {
            // Exact double comparison, so the new centre counts as unchanged only when the target
            // equals the previous one to the last bit.
            if (mCurCameraLatLng.latitude == cameraPosition.target.latitude && mCurCameraLatLng.longitude == cameraPosition.target.longitude) {
                return;
            }
        }
        mCurCameraLatLng = cameraPosition.target;
        // A cleared gate here usually means a search is running or its results have just moved the
        // camera. In that case the settle only reopens the gate and plays the breathe effect at
        // the new centre.
        if (canRequest) {
            mCondition.lat = mCurCameraLatLng.latitude;
            mCondition.lng = mCurCameraLatLng.longitude;
            if (isAnyPoint) {
                searchPoi();
            } else {
                mPresenter.checkOperation(mCondition);
            }
        } else {
            canRequest = true;
            //添加呼吸灯的效果
            startBreatheAnimation(mAMap, mCurCameraLatLng);

        }


    }
    ///////////////////////////////////////生命周期///////////////////////////////////	


    @Override
    protected AddTickettContract.IAddTickettPresenter initPresenter() {
        // The presenter is built from the activity's lifecycle provider and handler.
        return new AddTickettPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pause flag tracks the resume and pause callbacks so that the delayed guide dialog
        // can skip launching while paused.
        isOnPause = false;
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        // The map is torn down before super.onDestroy. mAMap becomes null, so pending delayed area
        // drawing returns without drawing.
        onMapDestroy();
        super.onDestroy();
    }


    private void searchPoi() {
        // Only one POI search runs at a time. The gate stays closed until a results callback
        // reopens it through delaySetCanRequest.
        if (!canRequest) return;
        canRequest = false;

        // The local POI search is tried first. Fewer than 5 results, a null list, a failure or an
        // empty result all fall back to the map-search utility. That fallback searches by the
        // selected city's name at the same centre and reports back through onPoiSearched.
        mPoiSearchUtil.searchPoiByKey(mCondition.lat, mCondition.lng, 5, 300, new PoiSearchUtil.PoiSearchCallback() {
            @Override
            public void onSuccess(List<PoiAddress> poiAddressList) {
                if (poiAddressList == null || poiAddressList.size() < 5) {
                    mGaoDeSearchUtil.searchPoiByKey(mSelectedCity != null ? mSelectedCity.cityName : "", mCondition.lat, mCondition.lng, 5);
                    return;
                }
                onLoacalPoiSearched(poiAddressList);
            }

            @Override
            public void onFailed(String error) {
                mGaoDeSearchUtil.searchPoiByKey(mSelectedCity != null ? mSelectedCity.cityName : "", mCondition.lat, mCondition.lng, 5);
            }

            @Override
            public void onEmpty() {
                mGaoDeSearchUtil.searchPoiByKey(mSelectedCity != null ? mSelectedCity.cityName : "", mCondition.lat, mCondition.lng, 5);
            }
        });
    }

    //高德搜索PoiSearch回调
    @Override
    public void onPoiSearched(List<Station> stations) {
        // The gate reopens one second later, so the camera move that setStations starts is not
        // taken for a user drag.
        delaySetCanRequest();
        setStations(stations);//设置附近的站点列表
    }

    private void delaySetCanRequest() {
        getHandler().postDelayed(() -> canRequest = true, 1000);
    }

    private void setStations(List<Station> stations) {
        // Null and empty results both clear the list, show the empty layout, disable confirm and
        // remove the markers.
        if (stations == null || stations.isEmpty()) {
            handleEmptyStations();
            return;
        }

        // Fields are set first, because configureStationFields clears every selected flag. Only
        // after that is the first entry marked as the current selection.
        configureStationFields(stations);
        currentSelectStation = stations.get(0);
        currentSelectStation.isSelected = true;

        updateUiForCurrentStation(currentSelectStation);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentSelectStation.lat, currentSelectStation.lng), ZOOM_DEFAULT));

        finalizeStationListRendering(stations);
    }

    private void handleEmptyStations() {
        mSelectAddressOk.setSelected(false);
        mLocationView.setOnDesc(isStartType() ? DESC_DRAG_MAP_UP : DESC_DRAG_MAP_DOWN);
        mStationListAdapter.getData().clear();
        mEmptyLy.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        onDestroyMark();
    }

    private void configureStationFields(List<Station> stations) {
        boolean isStartType = isStartType();

        for (Station station : stations) {
            station.isSelected = false;
            station.stationLable = stationLable;
            station.operationEnum = isStartType ? StationOperationEnum.ORIGINAL : StationOperationEnum.DESTINATION;
            station.isUp = isStartType;

            // The booking start time is read from preferences for each station; without one, the
            // current time is used. A station counts as out of service when that time falls
            // outside its service period and cycle type.
            String startTime = SharedPreferenceUtils.getParam(this, "BookingStartTime", "").toString();
            if (TextUtils.isEmpty(startTime)) {
                startTime = DateTimeUtils.getCurrentFormattedTime();
            }
            station.isOutOfServiceTime = !ValidateUtils.isInOperationPeriod(startTime, station.serviceTime, station.cycleType);

            // Keeps the launch station pointing at the fresh result entry with the same name, so
            // later reads see the new fields.
            if (mOnStation != null && station.name.equals(mOnStation.name)) {
                mOnStation = station;
            }
        }
    }

    private void updateUiForCurrentStation(Station station) {


        // A station outside its service time disables the confirm button and shows the suspended
        // text instead of the boarding or drop-off text.
        boolean isValidStation = !station.isOutOfServiceTime;
        mSelectAddressOk.setSelected(isValidStation);

        String locationDesc;
        if (isValidStation) {
            locationDesc = isStartType() ? DESC_UP_HERE : DESC_DOWN_HERE;
        } else {
            locationDesc = DESC_STATION_TEMPORARY_SUSPEND;
        }
        mLocationView.setOnDesc(locationDesc);

        mEmptyLy.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void finalizeStationListRendering(List<Station> stations) {
        // The adapter gets the new list, markers are drawn for it, and the first-use guide may be
        // scheduled.
        mStationListAdapter.resetData(stations);
        addStations(stations, isAnyPoint);
        showGuideDialog();
    }

    private boolean isStartType() {
        // Entry codes 100, 400, 299 and 102 count as picking a boarding point; every other code,
        // 300 included, counts as drop-off.
        return mFrom == 100 ||
                mFrom == 400 ||
                mFrom == 299 ||
                mFrom == 102;
    }

    private void handleConfirm() {
        // With no selection, or a selection outside service time, only a toast is shown. The event
        // is posted only when the confirm button is in its selected state.
        if (currentSelectStation == null) {

            ToastUtils.showCustomLongToast(this, "请选择站点");
        } else if (currentSelectStation.isOutOfServiceTime) {

            ToastUtils.showCustomLongToast(this, "站点暂时停运:(" + StringUtils.formatOperationPeriod(currentSelectStation.serviceTime, currentSelectStation.cycleType) + ")");
        } else {
            if (mSelectAddressOk.isSelected()) {
                currentSelectStation.stationLable = stationLable;
                // Results from POI search fill both name and stationName. For other stations with
                // an empty name, stationName is copied in before posting.
                if (TextUtils.isEmpty(currentSelectStation.name)) {
                    currentSelectStation.name = currentSelectStation.stationName;
                }
                EventBus.getDefault().post(new EventBusEvent(mFrom, currentSelectStation));
                finish();
            }
        }
    }

    private void addCenterMarker(ServiceArea serviceArea, int desColor) {
        // centerPoint is read as "longitude,latitude"; for example, "116.4,39.9" gives lng 116.4
        // and lat 39.9. A missing value or a wrong part count draws no label, while a part that is
        // not a number throws from parseDouble.
        if (TextUtils.isEmpty(serviceArea.centerPoint)) {
            return;
        }
        String[] split = serviceArea.centerPoint.split(",");
        if (split.length != 2 || TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1])) {
            return;
        }
        double lng = Double.parseDouble(split[0]);
        double lat = Double.parseDouble(split[1]);
        //创建展示view
        View markerView = LayoutInflater.from(this).inflate(R.layout.area_marker, null);
        TextView tvAreaDesc = markerView.findViewById(R.id.tv_area_desc);
        tvAreaDesc.setText(serviceArea.areaName);
        tvAreaDesc.setTextColor(desColor);

        // The area-name view becomes a flat, non-clickable marker anchored at its top-left corner.
        // It is tracked so clearArea can remove it.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .setFlat(true)
                .anchor(0, 0);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setClickable(false);
        mListMarker.add(marker);
    }

    private PolygonOptions createPolygonOptions(ServiceArea serviceArea, int fillColor, int strokeColor) {
        List<LatLng> latLngs = extractLatLngs(serviceArea);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngs);
        polygonOptions.fillColor(fillColor);
        polygonOptions.strokeColor(strokeColor);
        return polygonOptions;
    }

    private int dpToPx(float dp) {
        // Rounds dp times screen density to pixels; for example, 5 dp at density 3 is 15 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private List<LatLng> extractLatLngs(ServiceArea serviceArea) {
        // One map point per area point, in the order the area lists them.
        List<LatLng> latLngList = new ArrayList<>();
        for (ServiceArea.AreaPoint point : serviceArea.areaList) {
            latLngList.add(new LatLng(point.latitude, point.longitude));
        }
        return latLngList;
    }

    protected void drawDottedArea(ServiceArea serviceArea, int fillColor, int strokeColor, int desColor) {
        // 1. 绘制多边形填充
        PolygonOptions polygonOptions = createPolygonOptions(serviceArea, fillColor, 0);
        polygonOptions.strokeWidth(dpToPx(5));
        mListPolygon.add(mAMap.addPolygon(polygonOptions));

        // 2. 绘制虚线边框
        List<LatLng> latLngList = extractLatLngs(serviceArea);
        PolylineOptions polylineOption = new PolylineOptions();
        polylineOption.addAll(latLngList);
        // A polyline is not closed on its own, so the first point is appended when the ring is
        // open. For example, A, B, C becomes A, B, C, A; a list already ending at A is left
        // unchanged.
        if (!latLngList.isEmpty() && !latLngList.get(latLngList.size() - 1).equals(latLngList.get(0))) {
            polylineOption.add(latLngList.get(0));
        }
        polylineOption.width(dpToPx(5));
        polylineOption.color(strokeColor);
        polylineOption.setDottedLine(true);
        mListPolyline.add(mAMap.addPolyline(polylineOption));

        // 3. 添加区域中心标记
        addCenterMarker(serviceArea, desColor);
    }


    protected void drawArea(ServiceArea serviceArea, int fillColor, int strokeColor) {
        // The current area is drawn as one polygon with a 4 dp solid border and no label marker.
        PolygonOptions polygonOptions = createPolygonOptions(serviceArea, fillColor,strokeColor);
        polygonOptions.strokeWidth(dpToPx(4));
        mListPolygon.add(mAMap.addPolygon(polygonOptions));
    }


    protected void drawServiceArea(List<ServiceArea> areaList) {
        // A null or empty list returns before clearArea, so the areas already drawn stay on the
        // map.
        if (areaList == null || areaList.isEmpty()) {
            return;
        }
        // 先移除原有的board
        clearArea();
        //延迟绘制区域
        getWindow().getDecorView().postDelayed(() -> {
                    if (mAMap == null) {
                        return;
                    }
                    for (ServiceArea serviceArea : areaList) {
                        // The area matching mAreaNo gets the solid style and the others get the
                        // dotted style with a name label. Each style has separate colours for
                        // areas outside service time.
                        boolean isCurArea = serviceArea.areaId == mAreaNo;
                        boolean isStopService = serviceArea.isOutOfServiceTime();
                        if (isCurArea) {
                            if (isStopService) {
                                drawArea(serviceArea, Color.parseColor("#1fB7B7B7"), Color.parseColor("#B7B7B7"));
                            } else {
                                drawArea(serviceArea, Color.parseColor("#0D1B6FFF"), Color.parseColor("#1B6FFF"));
                            }
                        } else {
                            if (isStopService) {
                                drawDottedArea(serviceArea, Color.parseColor("#1fB7B7B7"), Color.parseColor("#B7B7B7"), Color.parseColor("#B3B3B3"));
                            } else {
                                drawDottedArea(serviceArea, Color.parseColor("#081B6FFF"), Color.parseColor("#629BFA"), Color.parseColor("#629BFA"));
                            }
                        }
                    }
                }
                , 500);
    }

    public void clearArea() {
        // Each overlay is removed from the map before its list is emptied, so a later redraw
        // starts from nothing.
        for (Polygon polygon : mListPolygon) {
            polygon.remove();
        }
        mListPolygon.clear();
        for (Polyline line : mListPolyline) {
            line.remove();
        }
        mListPolyline.clear();
        for (Marker marker : mListMarker) {
            marker.remove();
        }
        mListMarker.clear();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Stores only the latest fix; the location button reads it to re-centre the map.
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }


    private void onMapDestroy() {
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


    @Override
    public void onItemMarkerClick(BusStation station) {

    }

    @Override
    public void onStationClick(Station station) {
        // Clears the gate and sets the pick flag, so the camera move below does not trigger a
        // search.
        canRequest = false;
        isSelectedItemClick = true;
        for (Station s : mNearestStations) {
            s.isSelected = false;
            s.stationLable = stationLable;
            // A station matches only when both its id and its name are equal. For example, two
            // entries with stationId 0 but different names stay unselected.
            if (s.stationId == station.stationId && s.stationName.equals(station.stationName)) {
                s.isSelected = true;


                // The camera target is preset to the picked station, so a later settle at that
                // same point counts as unchanged.
                mCurCameraLatLng = new LatLng(station.lat, station.lng);
                mStationListAdapter.notifyDataSetChanged();
            }
        }
        addStations(mNearestStations, isAnyPoint);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(station.lat, station.lng), ZOOM_DEFAULT));
        //添加呼吸灯的效果
        startBreatheAnimation(mAMap, mCurCameraLatLng);
    }

    public void onLoacalPoiSearched(List<PoiAddress> poiAddressList) {
        delaySetCanRequest();

        // The gate reopens even when the list is null, but a null list leaves the shown stations
        // untouched.
        if (poiAddressList == null) {
            return;
        }

        List<Station> addresses = new ArrayList<>();

        for (PoiAddress addressbean : poiAddressList) {
            Station address = new Station();
            // Each POI becomes a station of type 0 whose name and stationName are both its display
            // name. lat and lng are parsed from strings and throw if a value is not a number.
            address.lat = Double.parseDouble(addressbean.lat);
            address.lng = Double.parseDouble(addressbean.lng);
            address.stationName = address.name = addressbean.displayname;
            address.stationType = 0;
            // Every entry is parsed, but only the first 5 are kept.
            if (addresses.size() < 5) {
                addresses.add(address);
            }
        }
        setStations(addresses);

    }

    private void logEmptyCallback(String method) {
        LogUtils.d("SelectAddressMapActivity", method + " called (empty implementation)");
    }

    private void logEmptyCallback(String method, String msg) {
        LogUtils.d("SelectAddressMapActivity", method + " called with: " + msg);
    }

    @Override
    public void onSearchBusNoSuccess(List<BusNoListBean> list) {
        logEmptyCallback("onSearchBusNoSuccess");
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> response) {
        // The flag is set even for an empty response, which stops camera settles from querying the
        // areas again.
        isHasAreaLis = true;
        drawServiceArea(response);
    }

    @Override
    public void checkStartEndStationSuccess() {
        logEmptyCallback("checkStartEndStationSuccess");
    }

    @Override
    public void checkStartEndStationFail(String msg) {
        logEmptyCallback("checkStartEndStationFail", msg);
    }

    @Override
    public void onCheckOperationSuccessFail() {
        logEmptyCallback("onCheckOperationSuccessFail");
    }


    @Override
    public void showCheckOperationSuccess(CheckOperation operation) {
        // Second step of the station path: the area from the operation check goes into the query,
        // and the nearest-station search answers in showSearchStationSuccess.
        mAreaNo = operation.areaNo;
        mCondition.setAreaNo(mAreaNo);
        mPresenter.searchNeareastStation(mCondition);
    }

    @Override
    public void showNotInOperation() {
        logEmptyCallback("showNotInOperation");
    }

    @Override
    public void onTicketResultSuccess() {
        logEmptyCallback("onTicketResultSuccess");
    }

    @Override
    public void onTicketResultFailure(int code, String msg) {
        logEmptyCallback("onTicketResultFailure", code + ": " + msg);
    }

    @Override
    public void showError(String msg) {
        logEmptyCallback("showError", msg);
    }

    @Override
    public void showSearchStationSuccess(List<Station> response) {
        // In any-point mode the POI results own the list, so station results are ignored.
        if (!isAnyPoint) {
            setStations(response);
        }
    }

    @Override
    public void showSearchLocationFailed(String msg) {
        logEmptyCallback("showSearchLocationFailed", msg);
    }

    @Override
    public void onPatchTicketCallBusSuccess(CallBusRes response) {
        logEmptyCallback("onPatchTicketCallBusSuccess");
    }

    @Override
    public void onPatchTicketCallBusFail(String errorMsg) {
        logEmptyCallback("onPatchTicketCallBusFail", errorMsg);
    }

    @Override
    public void onRefundSuccess() {
        logEmptyCallback("onRefundSuccess");
    }

    @Override
    public void onRefundFail(String msg) {
        logEmptyCallback("onRefundFail", msg);
    }

    @Override
    public void showConfirmSuccess(Ticket ticket) {
        logEmptyCallback("showConfirmSuccess");
    }

    @Override
    public void showConfirmFailure(String msg) {
        logEmptyCallback("showConfirmFailure", msg);
    }

    @Override
    public void showQueryCarPoolSuccess(ConfirmBusPriceBean response) {
        logEmptyCallback("showQueryCarPoolSuccess");
    }

    @Override
    public void showQueryCarPoolFailed(String msg) {
        logEmptyCallback("showQueryCarPoolFailed", msg);
    }


    /**
     * 展示新手引导
     */
    public void showGuideDialog() {
        // Reads a stored flag that defaults to true, so the guide shows until something writes
        // false for that key.
        Boolean isFirst = DBUtils.read("is_guide_show_selectmap", true);
        if (!isFirst) {
            return;
        }
        // Launched after one second, and only if the list layout is still bound and the screen is
        // not paused.
        mListViewLy.postDelayed(() -> {
            if (mListViewLy != null && !isOnPause)
                GuideSelectMapDialog.launch(SelectAddressMapActivity.this, mListViewLy);
        }, 1000);
    }

    public void showGuideListDialog() {
        // Anchored to the list layout, like the first guide.
        GuideSelectMapListDialog.launch(SelectAddressMapActivity.this, mListViewLy);
    }

    /**
     * @param from    入口
     */
    public static void launch(Context context, List<Station> address, OperationCity city, int from, boolean isSpel, boolean isAnyPoint, int isPassway, boolean isOk, int trackStatus) {
        LogUtils.d("initselect", "isAnyPoint = " + isAnyPoint);
        mIsFromShuttleSearch = false;
        // These keys must match the reads in initData. For example, isOk arrives as isHowOld under
        // "key_show", and trackStatus arrives under "key_operation_passway".
        Intent intent = new Intent(context, SelectAddressMapActivity.class);
        intent.putExtra("key_locationinfo", (Serializable) address);
        intent.putExtra("city", city);
        intent.putExtra("from", from);
        intent.putExtra("key_is_spel", isSpel);
        intent.putExtra("key_operation", isAnyPoint);
        intent.putExtra("key_passway", isPassway);
        intent.putExtra("key_show", isOk);
        intent.putExtra("key_operation_passway", trackStatus);
        context.startActivity(intent);
    }


    /**
     * Sets the static flag after requesting the start, before the screen is created.
     */
    public static void launch(Context context, List<Station> address, OperationCity city, int from, boolean isSpel, boolean isAnyPoint, int isPassway, boolean isOk, int trackStatus, boolean isFromShuttleSearch) {
        launch(context, address, city, from, isSpel, isAnyPoint, isPassway, isOk, trackStatus);
        // The flag is written after startActivity has returned.
        mIsFromShuttleSearch = isFromShuttleSearch;
    }
}
