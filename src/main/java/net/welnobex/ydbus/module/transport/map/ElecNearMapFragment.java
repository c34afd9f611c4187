/*
 * Shows a map screen of nearby bus lines and stations, where each location fix decides what to
 * fetch and presenter callbacks draw the results. Every location request first sets
 * currentLocationType, and onMyLocationEvent acts on it: RECOMMEND (set on each resume) fetches
 * recommended lines, LINE_REAL_TIME starts 15-second polling of live buses for the selected tab,
 * and NEAR_STATION loads nearby stations. Selecting a line tab loads its trail, and
 * onLineTrailLoad draws the trail and then requests location again in LINE_REAL_TIME mode. Three
 * polling Disposables (line real time, nearby station, info-window scroll) are disposed before a
 * competing poll starts and in onPause. Every marker except the location marker carries a Bundle
 * whose MARKER_TYPE tells the shared click listener how to respond.
 */
package net.welnobex.ydbus.module.transport.map;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.BusLineTrailResponse;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.EmergencyCloseEvent;
import net.welnobex.ydbus.bus.event.GetLocationEvent;
import net.welnobex.ydbus.module.base.BaseLazyLoadFragment;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.service.LocationService;
import net.welnobex.ydbus.utils.BaiduMapUtils;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.DeselectTabLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that switches between two exclusive modes on one Baidu map: a selected bus line with
 * live buses, or a numbered list of nearby stations.
 */
@Deprecated
public class ElecNearMapFragment extends BaseLazyLoadFragment<ElecNearMapPresenter> implements ELecNearMapView {

    public static final String TAG = "ElecNearMapFragment";
    /**
     * Bundle key for a BusStation serialized to JSON; nearby-station markers store their own
     * station, and live-bus markers store the station nearest the user.
     */
    private static final String NEAR_STATION_INFO = "near_station_info";
    /**
     * Bundle key for the RealTimeBus JSON stored on live-bus markers, read back when a bus marker
     * is tapped.
     */
    private static final String REAL_TIME_BUS_INFO = "real_time_bus_info";
    /**
     * Bundle key for a nearby station's position in the list, so a marker tap can highlight the
     * matching row and icon.
     */
    private static final String NEAR_STATION_INDEX = "near_station_index";
    /**
     * Bundle key read by the marker click listener. Bundle.getInt returns 0 when the key is
     * absent, so a marker whose extra info lacks it is treated as TYPE_STATION.
     */
    private static final String MARKER_TYPE = "marker_type";
    private static final int TYPE_STATION = 0x00;
    private static final int TYPE_BUS = 0x01;
    private static final int TYPE_NEAR_STATION = 0x02;
    /**
     * Tab strip of candidate lines; a tab's position is used directly as an index into
     * mLineDetails.
     */
    @BindView(R.id.elec_near_tab)
    DeselectTabLayout mElecNearTab;
    /**
     * Holds either the selected line's info card or the nearby-station list; callers remove all
     * its children before adding new content.
     */
    @BindView(R.id.elec_near_fl_container)
    FrameLayout mElecNearFlContainer;
    /**
     * Nearby-station mode button; its selected state marks that the mode is active, and repeat
     * clicks are ignored while it is set.
     */
    @BindView(R.id.elec_near_fl_near_by_station)
    FrameLayout mElecNearFlNearByStation;
    @BindView(R.id.elec_near_iv_my_location)
    ImageView mElecNearIvMyLocation;
    @BindView(R.id.elec_near_map)
    MapView mMap;
    /**
     * Taken from mMap in initView; every overlay, camera move and info window goes through it.
     */
    private BaiduMap mBaiduMap;
    /**
     * Icon descriptors are created once per fragment instance and reused for every marker of that
     * kind.
     */
    private BitmapDescriptor mLocation = BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle);
    private BitmapDescriptor stationDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_round);
    private BitmapDescriptor busDes = BitmapDescriptorFactory.fromResource(R.drawable.icon_bus_top);
    private Unbinder mBind;
    /**
     * Current-location marker, removed and re-added on every successful fix.
     */
    private Marker mMLocationMarker;
    /**
     * Last location fix, null until the first one arrives; camera moves and distance labels check
     * it before use.
     */
    private LatLng mLatLng;
    /**
     * Stations of the loaded line trail; the nearest-station index computed in onRealTimeInfoLoad
     * indexes into this list.
     */
    private List<BusStation> mStations;
    private List<BusLineDetail> mLineDetails;
    /**
     * Station markers of the current line trail, cleared when the trail is redrawn or nearby mode
     * starts.
     */
    private List<Marker> mStationMarkers;
    private Polyline mCurrentLine;
    /**
     * Poll that reloads live buses every 15 seconds for the selected line.
     */
    private Disposable mLineRealTimeSubscribe;
    /**
     * Trail nodes of the current line; both the polyline and the bus-heading calculation use them.
     */
    private List<RouteNode> mRouteNodes;
    private boolean hasInitMyLocation = false;
    /**
     * Live-bus markers from the latest result, removed before each redraw.
     */
    private List<Marker> mRealTimeBusMarker;
    /**
     * Line whose info card is shown; initTab reads it and must not run while it is null.
     */
    private BusLineDetail mCurBusLineDetail;
    /**
     * Cleared by any map touch and set again by initTab, so the camera stops jumping to the user's
     * location once they have moved the map themselves.
     */
    private boolean shouldAnimate = true;
    /**
     * Ensures that the camera is fitted to the user, nearest station and soonest bus only for the
     * first live-bus result after a line is set up.
     */
    private boolean hasInitRealTimeBus = false;
    /**
     * Numbered nearby-station markers; index i matches row i of the list and the
     * NEAR_STATION_INDEX stored on the marker.
     */
    private List<Marker> mNearStationMarkers;
    private Disposable mNearStationSubscribe;
    /**
     * Ticker that scrolls the nearby-station info window when it lists more than two lines.
     */
    private Disposable mScrollSubscribe;
    /**
     * Set just before each LocationService.requestLocation call; it decides what the next
     * successful fix triggers.
     */
    private LocationType currentLocationType;
    /**
     * Line info card, inflated anew by initTab; onRealTimeInfoLoad and onRealTimeInfoLoadFail look
     * up views in it, so initTab must have run first.
     */
    private View mTypeLocalLineRoot;
    /**
     * Background computation of bus headings; a new result disposes the previous one still in
     * flight.
     */
    private Disposable mCalcAngelSubscribe;

    @Override
    protected ElecNearMapPresenter createPresenter() {
        return new ElecNearMapPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the custom map style before super.onCreate; the style is switched on once the map
        // finishes loading and switched off again in onDestroyView.
        CustomMapUtil.loadCustonMap(getContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_elec_near_map, container, false);
        mBind = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MapView.setMapCustomEnable(false);
        // The MapView is destroyed with the view, and the bound views are released only after it,
        // because mMap is one of them.
        mMap.onDestroy();
        // Mirrors the register call in onViewCreated so no location events reach a fragment
        // without a view.
        BusProvider.getDefaultBus().unregister(this);
        mBind.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before initView so location events requested later in onResume can be
        // received.
        BusProvider.getDefaultBus().register(this);
        initView();
    }

    /**
     * Wires the map, tabs, both throttled buttons and the single marker click handler; it must run
     * after ButterKnife has bound the views.
     */
    private void initView() {
        mBaiduMap = mMap.getMap();
        // Compass, rotation and tilt are all disabled, so the map stays flat with north up.
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        BaiduMapUtils.hideBaiduToolView(mMap);
        mBaiduMap.setMyLocationEnabled(false);
        //地图加载完成后启用自定义地图样式
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapView.setMapCustomEnable(true);
            }
        });

        // Any touch on the map, including a pan, disables the automatic zoom in onLineTrailLoad
        // until the next tab setup.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                shouldAnimate = false;
            }
        });

        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // Ignores tabs with no matching line detail, such as a selection made before
                // mLineDetails is set.
                if (mLineDetails == null || mLineDetails.size() <= position) return;
                BusLineDetail busLineDetail = mLineDetails.get(position);
                if (busLineDetail == null) return;
                mCurBusLineDetail = busLineDetail;

                // The card is rebuilt at once with the chosen line; onLineTrailLoad runs initTab
                // again when the trail arrives.
                initTab();
                getPresenter().loadLineTrail(busLineDetail);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Re-selects the tab and reruns onTabSelected, so tapping the current tab reloads its
            // trail and resets the camera flag.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mElecNearTab.setSelectTab(tab);
                onTabSelected(tab);
            }
        };

        mElecNearTab.setOnTabSelectedListener(tabSelectedListener);

        mElecNearFlNearByStation.setSelected(false);
        // throttleFirst lets only the first click of each 800 ms window through, so rapid taps do
        // not issue duplicate location requests.
        RxView.clicks(mElecNearFlNearByStation)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (mElecNearFlNearByStation.isSelected()) return;

                        // Everything tied to the selected line is torn down next, so nearby
                        // markers never share the map with a line trail.
                        mElecNearFlNearByStation.setSelected(true);
                        //切换附近站点时，要把所有与当前选中线路相关的元素去除
                        //去除当前线路
                        if (mCurrentLine != null) mCurrentLine.remove();
                        //去除当前实时公交
                        if (mRealTimeBusMarker != null) {
                            for (Marker marker : mRealTimeBusMarker) {
                                marker.remove();
                            }
                            mRealTimeBusMarker.clear();
                        }
                        //去除当前站点
                        if (mStationMarkers != null) {
                            for (Marker marker : mStationMarkers) {
                                marker.remove();
                            }
                            mStationMarkers.clear();
                        }
                        mBaiduMap.hideInfoWindow();
                        // Stops line polling so a pending reload cannot redraw buses after the
                        // mode switch.
                        if (mLineRealTimeSubscribe != null && !mLineRealTimeSubscribe.isDisposed())
                            mLineRealTimeSubscribe.dispose();
                        mElecNearTab.unSelectAllTab();

                        // The mode must be set before the request so that the resulting fix loads
                        // nearby stations.
                        currentLocationType = LocationType.NEAR_STATION;
                        LocationService.requestLocation(getActivity(), ElecNearMapFragment.class, 0);
                    }
                });

        // Re-centres on the last fix and keeps the current zoom; it does nothing before the first
        // fix.
        RxView.clicks(mElecNearIvMyLocation)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (mLatLng != null) {
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLatLng);
                            mBaiduMap.animateMapStatus(mapStatusUpdate);
                        }
                    }
                });

        // Returning true consumes the click; only markers without extra info, such as the location
        // marker, return false and get default handling.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                if (bundle == null) return false;
                int type = bundle.getInt(MARKER_TYPE);

                //点击附近站点
                if (type == TYPE_NEAR_STATION) {
                    int index = bundle.getInt(NEAR_STATION_INDEX);
                    String stationInfo = bundle.getString(NEAR_STATION_INFO);
                    // A nearby marker with empty station JSON is consumed without any effect.
                    if (!ValidateUtils.isNotEmptyText(stationInfo)) return true;
                    BusStation busStation = GsonUtils.fromJson(stationInfo, BusStation.class);
                    selectNearStation(index, busStation);
                    //点击线路上的站点
                } else if (type == TYPE_STATION) {
                    showStationInfoWindow(marker);
                    //点击实时公交
                } else if (type == TYPE_BUS) {
                    // Bus markers only carry extra info when a nearest station was known, so both
                    // strings are expected here; any parse failure still consumes the click and
                    // shows nothing.
                    String stationInfo = bundle.getString(NEAR_STATION_INFO);
                    String realTimeInfo = bundle.getString(REAL_TIME_BUS_INFO);
                    try {
                        BusStation busStation = GsonUtils.fromJson(stationInfo, BusStation.class);
                        RealTimeBus realTimeBus = GsonUtils.fromJson(realTimeInfo, RealTimeBus.class);
                        showBusInfoWindow(realTimeBus, busStation);
                    } catch (Throwable throwable) {
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Resets per-line state and rebuilds the line info card for mCurBusLineDetail; it also ends
     * nearby mode by deselecting its button and removing the numbered markers.
     */
    private void initTab() {
        shouldAnimate = true;
        hasInitRealTimeBus = false;
        mBaiduMap.hideInfoWindow();
        mElecNearFlNearByStation.setSelected(false);
        if (ValidateUtils.isNotEmptyList(mNearStationMarkers)) {
            for (Marker marker : mNearStationMarkers) {
                marker.remove();
            }
            mNearStationMarkers.clear();
        }
        // A fresh card is inflated on each call and later replaces whatever the container held.
        mTypeLocalLineRoot = LayoutInflater.from(getActivity()).inflate(R.layout.elec_near_map_line_info, mElecNearFlContainer, false);
        mTypeLocalLineRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElecLineNewActivity.launch(getActivity(), mCurBusLineDetail);
            }
        });
        // Used as index in ds[0] and distance in ds[1], with index -1 meaning no nearest station;
        // in that case both station labels are hidden.
        double[] ds = CommonUtils.calculateNearestStation(mLatLng, mCurBusLineDetail);
        TextView onStation = (TextView) mTypeLocalLineRoot.findViewById(R.id.elec_near_map_tv_on_station);
        TextView nextStation = (TextView) mTypeLocalLineRoot.findViewById(R.id.elec_near_map_tv_next_station);

        if (ds[0] == -1) {
            onStation.setVisibility(View.INVISIBLE);
            nextStation.setVisibility(View.INVISIBLE);
        } else {
            List<BusStation> busStations = mCurBusLineDetail.busStations;
            if (ValidateUtils.isNotEmptyList(busStations)) {
                // Each label is bounds-checked on its own; for example, index 4 on a five-station
                // line fills the current-station label, but 5 is out of range, so no next-station
                // text is set.
                if (busStations.size() > ((int) ds[0])) {
                    BusStation busStation = busStations.get(((int) ds[0]));
                    String temp = busStation.stationName
                            .concat("(")
                            .concat("距我")
                            .concat(StringUtils.getDistaceKm(ds[1]))
                            .concat(")");
                    SpannableString text = new SpannableString(temp);
                    // Only the distance suffix is shrunk to 60%, because the span starts right
                    // after the station name.
                    text.setSpan(new RelativeSizeSpan(0.6f), busStation.stationName.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    onStation.setText(text);
                }
                if (busStations.size() > (((int) ds[0]) + 1)) {
                    BusStation busStation = busStations.get(((int) ds[0]) + 1);
                    nextStation.setText(getString(R.string.next_station, busStation.stationName));
                }
            }

        }


        TextView lineStation = (TextView) mTypeLocalLineRoot.findViewById(R.id.elec_near_map_tv_line_station);
        String temp = mCurBusLineDetail.startStation
                .concat(" - ")
                .concat(mCurBusLineDetail.endStation);
        lineStation.setText(temp);

        // Replaces the nearby list or an older card with this one.
        mElecNearFlContainer.removeAllViews();
        mElecNearFlContainer.addView(mTypeLocalLineRoot);
    }

    /**
     * Shows the marker's title, which onLineTrailLoad sets to the station name, in an info window
     * at the marker with no y offset.
     */
    private void showStationInfoWindow(Marker marker) {

        View view = View.inflate(getActivity(), R.layout.layout_infowindow_bus, null);
        TextView tv_info = (TextView) view.findViewById(R.id.infowindow_tv_busno);
        tv_info.setText(marker.getTitle());
        InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), 0);
        mBaiduMap.hideInfoWindow();
        mBaiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Location results arrive on a shared event bus, so only events that match this class's simple
     * name, which requestLocation receives as ElecNearMapFragment.class, are handled.
     */
    @Subscribe
    public void onMyLocationEvent(GetLocationEvent event) {
        if (event.isSuccess() && getClass().getSimpleName().equals(event.getClazz())) {
            AMapLocation locationResult = event.getLocationResult();
            // A success event without a location result is ignored, and the existing marker and
            // mode stay as they are.
            if (locationResult == null) return;
            if (mMLocationMarker != null) mMLocationMarker.remove();
            mLatLng = new LatLng(locationResult.getLatitude(), locationResult.getLongitude());
            MarkerOptions mMarkerOptions = new MarkerOptions()
                    .icon(mLocation).position(mLatLng)
                    .anchor(0.5f, 0.5f);
            mMLocationMarker = (Marker) mBaiduMap.addOverlay(mMarkerOptions);

            // Only the first fix moves the camera; later fixes just move the marker.
            if (!hasInitMyLocation) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLatLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                hasInitMyLocation = true;
            }

            if (currentLocationType == LocationType.RECOMMEND) {
                // Recommended lines are fetched with the fix converted to the AMap LatLng type.
                getPresenter().fetchRecommendLine(toAMap(mLatLng));
            } else if (currentLocationType == LocationType.LINE_REAL_TIME) {
                preLoadRealTimeInfo();
            } else if (currentLocationType == LocationType.NEAR_STATION) {
                getPresenter().loadNearbyStation(
                        locationResult.getLatitude(),
                        locationResult.getLongitude());
            }
        }
    }

    /**
     * Starts 15-second live-bus polling for the selected tab's line, from the station on that line
     * nearest the user; it does nothing while the tab strip is hidden or no tab is selected.
     */
    private void preLoadRealTimeInfo() {
        if (mElecNearTab.getVisibility() != View.VISIBLE) return;
        int tabPosition = mElecNearTab.getSelectedTabPosition();
        if (tabPosition == -1 || !ValidateUtils.isNotEmptyList(mLineDetails)
                || mLineDetails.size() <= tabPosition) return;

        final BusLineDetail busLineDetail = mLineDetails.get(tabPosition);
        double[] doubles = CommonUtils.calculateNearestStation(mLatLng, busLineDetail);
        final int i = (int) doubles[0];
        if (mLineRealTimeSubscribe != null && !mLineRealTimeSubscribe.isDisposed())
            mLineRealTimeSubscribe.dispose();
        // The old line poll is already stopped here, so a line with no nearest station ends up
        // with no polling.
        if (i == -1) return;

        // Nearby-mode polls are stopped too, because the two modes must not refresh at the same
        // time.
        if (mScrollSubscribe != null && !mScrollSubscribe.isDisposed())
            mScrollSubscribe.dispose();

        if (mNearStationSubscribe != null && !mNearStationSubscribe.isDisposed())
            mNearStationSubscribe.dispose();

        // interval(0, 15) fires at once and then every 15 seconds; each tick asks the presenter
        // for live buses relative to station index i.
        mLineRealTimeSubscribe = Observable.interval(0, 15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        getPresenter().loadRealTimeInfo(busLineDetail, i);
                    }
                });
    }

    @Subscribe
    public void onEmergencyCloseEvent(EmergencyCloseEvent event) {
        if (mMap != null)
            mMap.requestLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the map and requests location in RECOMMEND mode, so coming back to
        // the screen reloads recommended lines and selects the first tab again.
        mMap.onResume();
        mMap.requestLayout();
        currentLocationType = LocationType.RECOMMEND;
        LocationService.requestLocation(getActivity(), ElecNearMapFragment.class, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // All polls are stopped while paused, and onResume restarts the flow through a new
        // location request.
        if (mLineRealTimeSubscribe != null && !mLineRealTimeSubscribe.isDisposed()) {
            mLineRealTimeSubscribe.dispose();
        }
        if (mScrollSubscribe != null && !mScrollSubscribe.isDisposed())
            mScrollSubscribe.dispose();

        if (mNearStationSubscribe != null && !mNearStationSubscribe.isDisposed())
            mNearStationSubscribe.dispose();
        mMap.onPause();
    }

    @Override
    public void onLocalLineLoad(List<BusLineDetail> busLineDetails) {
        if (ValidateUtils.isNotEmptyList(busLineDetails)) {
            mElecNearTab.setVisibility(View.VISIBLE);
            this.mLineDetails = busLineDetails;
            // Tabs are added unselected so only the explicit select below fires the listener.
            mElecNearTab.removeAllTabs();
            for (BusLineDetail busLineDetail : busLineDetails) {
                if (busLineDetail == null) continue;
                mElecNearTab.addTab(mElecNearTab.newTab().setText(busLineDetail.lineName), false);
            }
            TabLayout.Tab tab = mElecNearTab.getTabAt(0);
            tab.select();
        } else {
            mElecNearTab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLineTrailLoad(BusLineTrailResponse.Body body) {
        if (body == null) return;
        initTab();

        mRouteNodes = body.routeNodes;

        if (ValidateUtils.isNotEmptyList(mRouteNodes)) {
            // The old polyline is removed only when new nodes exist, so an empty trail leaves the
            // previous line drawn.
            if (mCurrentLine != null) mCurrentLine.remove();
            List<LatLng> items = new ArrayList<>();
            for (RouteNode mRouteNode : mRouteNodes) {
                if (mRouteNode == null) continue;
                items.add(new LatLng(mRouteNode.latitude, mRouteNode.longitude));
            }
            PolylineOptions ooPolyline = new PolylineOptions()
                    .color(0xFF00A0E9)
                    .points(items)
                    .width(10);
            mCurrentLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
        }

        mStations = body.stations;

        if (ValidateUtils.isNotEmptyList(mStations)) {
            // The marker list is reused when it has entries and created otherwise, so it is
            // non-null after any non-empty station list.
            if (ValidateUtils.isNotEmptyList(mStationMarkers)) {
                for (Marker marker : mStationMarkers) {
                    marker.remove();
                }
                mStationMarkers.clear();
            } else {
                mStationMarkers = new ArrayList<>();
            }

            for (BusStation mStation : mStations) {
                LatLng llA = new LatLng(mStation.lat, mStation.lng);
                MarkerOptions options = new MarkerOptions().position(llA).icon(stationDescriptor);
                Marker marker = (Marker) mBaiduMap.addOverlay(options);
                Bundle bundle = new Bundle();
                bundle.putInt(MARKER_TYPE, TYPE_STATION);
                // The title carries the station name that showStationInfoWindow displays on tap.
                marker.setTitle(mStation.stationName);
                marker.setExtraInfo(bundle);
                mStationMarkers.add(marker);
            }
        }

        // Zoom level 17 on the user, skipped when the user touched the map since the last tab
        // setup.
        if (mLatLng != null && shouldAnimate) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(mLatLng, 17);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
        currentLocationType = LocationType.LINE_REAL_TIME;
        LocationService.requestLocation(getActivity(), getClass(), 0);
    }

    @Override
    public void onRealTimeInfoLoad(final List<RealTimeBus> realTimeBuses) {

        final ImageView signal = (ImageView) mTypeLocalLineRoot.findViewById(R.id.elec_near_map_iv_signal);
        final TextView latestBus = (TextView) mTypeLocalLineRoot.findViewById(R.id.elec_near_map_tv_latest_bus);
        final TextView tvRealTimeBus = (TextView) mTypeLocalLineRoot.findViewById(R.id.elec_near_map_tv_real_time_bus);

        if (mRealTimeBusMarker == null) {
            mRealTimeBusMarker = new ArrayList<>();
        } else {
            for (Marker marker : mRealTimeBusMarker) {
                marker.remove();
            }
            mRealTimeBusMarker.clear();
        }
        // Nearest station of the loaded trail to the user; -1 when there is none, which disables
        // every mStations lookup below.
        final double nearestIndex = CommonUtils.calculateNearestStation(mLatLng, mStations)[0];
        if (ValidateUtils.isNotEmptyList(realTimeBuses)) {
            signal.setVisibility(View.VISIBLE);
            latestBus.setVisibility(View.VISIBLE);
            tvRealTimeBus.setVisibility(View.VISIBLE);
            if (mCalcAngelSubscribe != null && !mCalcAngelSubscribe.isDisposed())
                mCalcAngelSubscribe.dispose();
            // Headings are computed on the computation scheduler; if mRouteNodes is null the map
            // stays empty, and no markers or texts are drawn.
            mCalcAngelSubscribe = Observable.just(realTimeBuses)
                    .subscribeOn(Schedulers.computation())
                    .flatMap(new Function<List<RealTimeBus>, ObservableSource<HashMap<RealTimeBus, Double>>>() {
                        @Override
                        public ObservableSource<HashMap<RealTimeBus, Double>> apply(List<RealTimeBus> realTimeBuses) {
                            HashMap<RealTimeBus, Double> map = new HashMap<>();
                            for (RealTimeBus realTimeBus : realTimeBuses) {
                                if (mRouteNodes != null) {
                                    map.put(realTimeBus, CommonUtils.calculateAngel(mRouteNodes, realTimeBus.lat, realTimeBus.lng));
                                }
                            }
                            return Observable.just(map);
                        }
                    })
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Consumer<HashMap<RealTimeBus, Double>>() {
                        @Override
                        public void accept(HashMap<RealTimeBus, Double> map) {
                            RealTimeBus current = null;
                            int minTime = -1;
                            // HashMap iteration order is unspecified, so buses are visited in
                            // arbitrary order.
                            for (Map.Entry<RealTimeBus, Double> entry : map.entrySet()) {
                                RealTimeBus realTimeBus = entry.getKey();
                                double angel = entry.getValue();
                                if (mRouteNodes != null) {
                                    LatLng llB = new LatLng(realTimeBus.lat, realTimeBus.lng);
                                    MarkerOptions options = new MarkerOptions()
                                            .position(llB)
                                            .icon(busDes)
                                            .anchor(0.5f, 0.5f)
                                            .rotate((float) angel);
                                    Marker busMarker = (Marker) mBaiduMap.addOverlay(options);
                                    // Without a nearest station the marker gets no extra info, so
                                    // taps on it fall through to default handling.
                                    if (nearestIndex != -1) {
                                        BusStation busStation = mStations.get(((int) nearestIndex));
                                        Bundle bundle = new Bundle();
                                        bundle.putInt(MARKER_TYPE, TYPE_BUS);
                                        bundle.putString(NEAR_STATION_INFO, GsonUtils.toJson(busStation));
                                        bundle.putString(REAL_TIME_BUS_INFO, GsonUtils.toJson(realTimeBus));
                                        busMarker.setExtraInfo(bundle);
                                    }
                                    mRealTimeBusMarker.add(busMarker);
                                }

                                //计算最近时间
                                if (realTimeBus.distanceTime != -1 && (minTime == -1 || minTime >= realTimeBus.distanceTime)) {
                                    minTime = realTimeBus.distanceTime;
                                    current = realTimeBus;
                                }

                                //处理地图展示
                                if (current != null && mLatLng != null && nearestIndex != -1) {
                                    BusStation busStation = mStations.get(((int) nearestIndex));
                                    showBusInfoWindow(current, busStation);
                                    latestBus.setText(StringUtils.formatRealTimeBusTime(current.distanceTime));
                                }

                                ((AnimationDrawable) signal.getDrawable()).start();
                                tvRealTimeBus.setText(StringUtils.buildRealTimeBusStatus(realTimeBuses));
                            }
                            // Fits the camera to the nearest station, the user and the soonest
                            // bus, only once per tab setup.
                            if (!hasInitRealTimeBus && current != null && mLatLng != null && nearestIndex != -1) {
                                hasInitRealTimeBus = true;
                                BusStation busStation = mStations.get(((int) nearestIndex));
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                builder.include(new LatLng(busStation.lat, busStation.lng));
                                builder.include(mLatLng);
                                builder.include(new LatLng(current.lat, current.lng));

                                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                                mBaiduMap.animateMapStatus(mapStatusUpdate);
                            }
                        }
                    });
        } else {
            signal.setVisibility(View.INVISIBLE);
            latestBus.setVisibility(View.INVISIBLE);
            tvRealTimeBus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows an info window at the bus position, with a y offset of 20. A negative wait shows the
     * fixed passed-station text; otherwise the time prefix is coloured red up to its length and
     * followed by the station name.
     */
    private void showBusInfoWindow(RealTimeBus current, BusStation busStation) {
        View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.marker_bus_real_time, null);
        TextView markerRealTime = (TextView) markerView.findViewById(R.id.marker_tv_real_time);
        if (current.distanceTime < 0) {
            markerRealTime.setText("已过站");
        } else {
            String prefix = StringUtils.getTimeCostMin(current.distanceTime);
            String temp = prefix
                    .concat("抵达")
                    .concat(busStation.stationName);
            SpannableString text = new SpannableString(temp);
            text.setSpan(new ForegroundColorSpan(0xffff0000), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            markerRealTime.setText(text);
        }
        mBaiduMap.hideInfoWindow();
        InfoWindow infoWindow = new InfoWindow(markerView, new LatLng(current.lat, current.lng), 20);
        mBaiduMap.showInfoWindow(infoWindow);
    }

    @Override
    public void onRealTimeInfoLoadFail() {
        if (mRealTimeBusMarker != null) {
            for (Marker marker : mRealTimeBusMarker) {
                marker.remove();
            }
        }
        final ImageView signal = (ImageView) mTypeLocalLineRoot.findViewById(R.id.elec_near_map_iv_signal);
        final TextView latestBus = (TextView) mTypeLocalLineRoot.findViewById(R.id.elec_near_map_tv_latest_bus);
        final TextView realTimeBus = (TextView) mTypeLocalLineRoot.findViewById(R.id.elec_near_map_tv_real_time_bus);
        signal.setVisibility(View.INVISIBLE);
        latestBus.setVisibility(View.INVISIBLE);
        realTimeBus.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNearbyStationLoad(List<BusStation> busStations) {
        mElecNearFlContainer.removeAllViews();
        if (ValidateUtils.isEmptyList(busStations)) return;

        final FragmentActivity activity = getActivity();
        ScrollView scrollView = new ScrollView(activity);

        int height = 0;
        if (ValidateUtils.isNotEmptyList(busStations)) {
            // Rows are 43.2dp each; up to three rows show in full, and more cap the height at 3.5
            // rows so a half row hints at scrolling. For example, at 86 px per row, five stations
            // give 86 × 3.5 = 301 px and two give 172 px.
            height = busStations.size() > 3 ? (int) (DimensionUtils.dip2px(activity, 43.2f) * 3.5f) : busStations.size() * DimensionUtils.dip2px(activity, 43.2f);
        }
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        scrollView.setBackgroundColor(Color.WHITE);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A fresh list replaces the field; marker i, row i and busStations index i all refer to
        // the same station.
        mNearStationMarkers = new ArrayList<>();
        for (int i = 0; i < busStations.size(); i++) {
            final BusStation busStation = busStations.get(i);
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_near_station, null);
            inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(getActivity(), 43.2f)));
            TextView stationNum = (TextView) inflate.findViewById(R.id.near_station_tv_num);
            stationNum.setText(String.valueOf((i + 1)));
            TextView stationName = (TextView) inflate.findViewById(R.id.near_station_tv_name);
            String direction = busStation.direction;
            if (ValidateUtils.isEmptyText(direction)) {
                stationName.setText(busStation.stationName);
            } else {
                String station = getString(R.string.station_direction, busStation.stationName, direction);
                SpannableString text = new SpannableString(station);
                // Only the direction part after the station name is shrunk to 60%.
                text.setSpan(new RelativeSizeSpan(0.6f), busStation.stationName.length(), station.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stationName.setText(text);
            }

            TextView stationDis = (TextView) inflate.findViewById(R.id.near_station_tv_distance);
            // The distance label stays empty until a location fix exists.
            if (mLatLng != null) {
                String distanceStr = getString(R.string.distance_to_me, StringUtils.getDistaceKm(
                        DistanceUtil.getDistance(mLatLng, new LatLng(busStation.lat, busStation.lng))));
                stationDis.setText(distanceStr);
            }

            inflate.setTag(busStation);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElecStationActivity.launch(getActivity(), busStation);
                }
            });
            linearLayout.addView(inflate);

            // This local mLatLng shadows the field, which stays unchanged.
            LatLng mLatLng = new LatLng(busStation.lat, busStation.lng);
            BitmapDescriptor markerNumDes = getMarkerNumDes(i, false);
            MarkerOptions options = new MarkerOptions().position(mLatLng).icon(markerNumDes).anchor(0.5f, 0.5f);
            Marker marker = (Marker) mBaiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_TYPE, TYPE_NEAR_STATION);
            bundle.putInt(NEAR_STATION_INDEX, i);
            bundle.putString(NEAR_STATION_INFO, GsonUtils.toJson(busStation));
            marker.setExtraInfo(bundle);
            mNearStationMarkers.add(marker);
        }

        //设置第一个标记为选中
        linearLayout.getChildAt(0).setSelected(true);
        selectNearStation(0, busStations.get(0));
        scrollView.addView(linearLayout);
        mElecNearFlContainer.addView(scrollView);


    }

    @Override
    public void onNearByRealTimeLoad(List<BusLineDetail> busLineDetailList, BusStation busStation) {
        if (mScrollSubscribe != null && !mScrollSubscribe.isDisposed()) {
            mScrollSubscribe.dispose();
        }
        if (ValidateUtils.isNotEmptyList(busLineDetailList)) {
            Context context = getContext();
            View inflate = LayoutInflater.from(context).inflate(R.layout.info_window_near_station_real_time, null);
            TextView tvStationName = (TextView) inflate.findViewById(R.id.info_window_tv_station_name);
            tvStationName.setText(busStation.stationName);
            final LinearLayout innerLl = (LinearLayout) inflate.findViewById(R.id.info_window_ll_real_time);
            final int size = busLineDetailList.size();
            for (int i = 0; i < size; i++) {

                if (i != 0) {
                    Space space = new Space(context);
                    space.setLayoutParams(
                            new LinearLayout.LayoutParams(MATCH_PARENT,
                                    DimensionUtils.dip2px(context, 4.8f)));
                    innerLl.addView(space);
                }
                innerLl.addView(getTextView(context, busLineDetailList.get(i)));
            }

            final ScrollView scrollView = (ScrollView) inflate.findViewById(R.id.info_window_scroll);
            // With more than two lines the window scrolls every 2 seconds after a 1-second delay,
            // in steps of two rows at 12dp each. For five lines the offsets go 24dp, 48dp, then
            // back to 0, because 6 is not less than 5.
            if (size > 2) {
                mScrollSubscribe =
                        Observable.interval(1, 2, TimeUnit.SECONDS)
                                .observeOn(PausedHandlerScheduler.from(getHandler()))
                                .subscribe(new Consumer<Long>() {
                                    private int currentLastIndex = 0;

                                    @Override
                                    public void accept(Long aLong) {
                                        int dip2px = DimensionUtils.dip2px(getActivity(), 12);
                                        currentLastIndex += 2;
                                        if (currentLastIndex >= size) {
                                            currentLastIndex = 0;
                                        }
                                        int scroll = dip2px * currentLastIndex;
                                        scrollView.smoothScrollTo(0, scroll);
                                    }
                                });
            }

            InfoWindow infoWindow = new InfoWindow(inflate, new LatLng(busStation.lat, busStation.lng), 0);
            mBaiduMap.showInfoWindow(infoWindow);
        } else {
            // With no passing lines the window shows only the station name.
            Context context = getContext();
            View inflate = LayoutInflater.from(context).inflate(R.layout.info_window_near_station_real_time, null);
            TextView tvStationName = (TextView) inflate.findViewById(R.id.info_window_tv_station_name);
            tvStationName.setText(busStation.stationName);
            InfoWindow infoWindow = new InfoWindow(inflate, new LatLng(busStation.lat, busStation.lng), 0);
            mBaiduMap.showInfoWindow(infoWindow);
        }
    }

    @Override
    public void onRecommendLineLoad(List<BusLineDetail> busLineDetails) {
        onLocalLineLoad(busLineDetails);
    }

    @Override
    public void onRecommendLineLoadFail() {
        // INVISIBLE keeps the tab strip's space, unlike the GONE used for an empty local list.
        mElecNearTab.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds one single-line row with weights 1:3:1 for line name, destination and wait time. The
     * name is ellipsized at the start so its end stays visible, and the time comes only from the
     * first live bus.
     */
    private LinearLayout getTextView(Context context, BusLineDetail busLineDetail) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView line = new TextView(getActivity());
        line.setTextColor(getResources().getColor(R.color.new_text_gray));
        line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
        line.setEllipsize(TextUtils.TruncateAt.START);
        line.setText(busLineDetail.lineName);
        line.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        params.weight = 1;
        line.setLayoutParams(params);
        linearLayout.addView(line);

        TextView station = new TextView(getActivity());
        station.setTextColor(getResources().getColor(R.color.new_text_gray));
        station.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
        station.setEllipsize(TextUtils.TruncateAt.END);
        station.setText("开往".concat(busLineDetail.endStation));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        params1.weight = 3;
        station.setSingleLine();
        params1.leftMargin = DimensionUtils.dip2px(getActivity(), 3);
        station.setLayoutParams(params1);
        linearLayout.addView(station);

        TextView time = new TextView(getActivity());
        time.setTextColor(getResources().getColor(R.color.new_text_gray));
        time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
        time.setEllipsize(TextUtils.TruncateAt.END);
        if (ValidateUtils.isNotEmptyList(busLineDetail.realTimeBuses)) {
            time.setText(StringUtils.formatRealTimeBusTime(busLineDetail.realTimeBuses.get(0).distanceTime));
        }
        time.setSingleLine();
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        params3.weight = 1;
        params3.leftMargin = DimensionUtils.dip2px(getActivity(), 3);
        time.setLayoutParams(params3);
        linearLayout.addView(time);

        return linearLayout;
    }

    /**
     * Renders a 1-based number badge, red when selected and blue otherwise, into a bitmap from the
     * TextView itself.
     */
    private BitmapDescriptor getMarkerNumDes(int i, boolean isSelected) {
        View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.marker_with_num, null);
        TextView markerStationNum = (TextView) markerView.findViewById(R.id.marker_near_station_tv_num);
        markerStationNum.setText(String.valueOf(i + 1));
        if (isSelected) {
            markerStationNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_marker_station_red));
        } else {
            markerStationNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_marker_station_blue));
        }
        return BitmapDescriptorFactory.fromView(markerStationNum);
    }

    /**
     * Highlights the station at index on the map and in the list, centres the camera just south of
     * it and restarts station polling. It needs mNearStationMarkers to contain index.
     */
    private void selectNearStation(int index, BusStation busStation) {
        if (mNearStationMarkers == null) return;
        for (int i = 0; i < mNearStationMarkers.size(); i++) {
            Marker marker = mNearStationMarkers.get(i);
            marker.setIcon(getMarkerNumDes(i, false));
        }
        Marker marker = mNearStationMarkers.get(index);
        marker.setIcon(getMarkerNumDes(index, true));


        //地图中心略向南偏移，使站点显示在中心上方
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(busStation.lat - 0.002, busStation.lng), 17);
        mBaiduMap.animateMapStatus(mapStatusUpdate);

        mBaiduMap.hideInfoWindow();

        View view = mElecNearFlContainer.getChildAt(0);
        if (view != null && view instanceof ScrollView) {
            ScrollView childAt = ((ScrollView) view);
            View linear = childAt.getChildAt(0);
            if (linear != null && linear instanceof LinearLayout) {
                LinearLayout realLinear = ((LinearLayout) linear);
                int childCount = realLinear.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    realLinear.getChildAt(i).setSelected(false);
                }
                realLinear.getChildAt(index).setSelected(true);
            }
            // Scrolls so the selected row sits one row below the top; for index 3 that is 2 ×
            // 43.2dp, and index 0 asks for a negative offset, which ScrollView clamps to 0.
            childAt.smoothScrollTo(0, (index - 1) * DimensionUtils.dip2px(getActivity(), 43.2f));
        }

        // All three polls stop so only the new station's poll runs.
        if (mNearStationSubscribe != null && !mNearStationSubscribe.isDisposed()) {
            mNearStationSubscribe.dispose();
        }
        if (mLineRealTimeSubscribe != null && !mLineRealTimeSubscribe.isDisposed()) {
            mLineRealTimeSubscribe.dispose();
        }
        if (mScrollSubscribe != null && !mScrollSubscribe.isDisposed()) {
            mScrollSubscribe.dispose();
        }

        final BusStation station = busStation;
        // Fires at once and then every 15 seconds, reusing the latest mLatLng on each tick.
        mNearStationSubscribe = Observable.interval(0, 15, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        getPresenter().loadPassStationLine(station, toAMap(mLatLng), false, false);
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * The base class's lazy-load visibility callbacks are left empty; onResume and location events
     * drive loading instead.
     */
    @Override
    public void onVisiableToUser() {


    }

    @Override
    public void onInVisiableToUser() {

    }

    /**
     * What the next location fix should trigger; see onMyLocationEvent.
     */
    private enum LocationType {
        RECOMMEND,
        LINE_REAL_TIME,
        NEAR_STATION
    }

    /**
     * Copies latitude and longitude into the AMap LatLng type with no coordinate conversion; a
     * null input gives null.
     */
    private static com.amap.api.maps.model.LatLng toAMap(LatLng latLng) {
        return latLng == null ? null : new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude);
    }
}
