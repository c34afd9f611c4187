/*
 * Map screen for the search module with two working modes: recommended lines shown as tabs, each
 * drawing its route, station markers and live buses refreshed every 15 seconds, and a
 * nearby-station mode with a numbered list, numbered markers and a refreshing popup for the chosen
 * station. Every location request goes through LocationService, and the answer arrives as a
 * LocationEvent on EventBus; onMyLocationEvent then asks the presenter for data according to the
 * mode field. The presenter answers through the ElecNearView callbacks (showLines, showLineTrail,
 * showRealTimeBuses, showNearStations, showStationRealTime and others), which draw overlays and
 * may change mode and request a fresh location. The fields myLatLng, lineDetails, stations and
 * routeNodes are shared between these callbacks, and the four Subscription timers are each
 * unsubscribed before they are replaced.
 */
package net.welnobex.ydbus.module.search.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.widget.Space;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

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
import net.welnobex.ydbus.event.EventBusHelper;
import net.welnobex.ydbus.event.model.LocationEvent;
import net.welnobex.ydbus.api.response.BusLineTrailResponse;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.ElecLineActivity;
import net.welnobex.ydbus.module.elecboard.ElecStationActivity;
import net.welnobex.ydbus.module.search.presenter.ElecNearPresenter;
import net.welnobex.ydbus.module.search.view.ElecNearView;
import net.welnobex.ydbus.service.LocationService;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.MapHelper;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.DeselectTabLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, so most drawing happens in the interface callbacks below rather
 * than in the lifecycle methods.
 */
public class ElecNearMapFragment extends SearchBaseFragment implements ElecNearView{

    /**
     * Filled by the generated binder during onCreateView and set back to null by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.elec_near_map)
    TextureMapView mMap;
    @Bind(R.id.elec_near_iv_my_location)
    ImageView mElecNearIvMyLocation;
    @Bind(R.id.elec_near_tab)
    DeselectTabLayout mElecNearTab;
    @Bind(R.id.elec_near_fl_near_by_station)
    FrameLayout mElecNearFlNearByStation;
    @Bind(R.id.elec_near_fl_container)
    FrameLayout mElecNearFlContainer;

    /**
     * Taken from mMap in initMap; every overlay, popup and camera move in this class goes through
     * it.
     */
    private BaiduMap baiduMap;
    /**
     * Built once per fragment instance and reused for each new position marker.
     */
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location_circle);
    private Marker myLocationMarker;       //我的位置
    /**
     * Latest successful fix from onMyLocationEvent; stays null until the first one, and the
     * camera, distance and bounds steps skip their work while it is null.
     */
    private LatLng myLatLng;

    /**
     * Inflated anew on each tab selection; showRealTimeBuses and clearRealTimeBuses read their
     * views from it, so a tab has to have been selected before either is called.
     */
    private View lineInfoView;
    /**
     * Tab positions from mElecNearTab are used as indexes into this list.
     */
    private List<BusLineDetail> lineDetails;
    /**
     * Node list of the last drawn route trail; the live bus markers take their rotation from it.
     */
    private List<RouteNode> routeNodes;
    private Polyline routePolyline;       //走向图
    /**
     * Stations of the last drawn trail; the nearest-station index in showRealTimeBuses points into
     * this list.
     */
    private List<BusStation> stations;
    private List<Marker> stationMarkers;    //站点标记
    private BitmapDescriptor stationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_round);  //站点图标
    /**
     * Entry i is the marker for row i of the nearby list and carries near_station_index i, which
     * is what lets highlightStation match marker, row and index.
     */
    private List<Marker> nearStationMarkers;
    private List<Marker> realTimeMarkers;     //实时公交标记
    private BitmapDescriptor busIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_bus_top);

    /**
     * Repeats loadLineRealTime for the selected line; started in refreshLineRealTime and stopped
     * by nearby mode, highlightStation and pauseRefresh.
     */
    private Subscription lineTimer;      //线路实时刷新
    /**
     * Repeats loadStationRealTime for the highlighted nearby station; started only in
     * highlightStation.
     */
    private Subscription stationTimer;   //站点实时刷新

    /**
     * Lets only the first fix of the fragment's life pan the camera to the user; later fixes just
     * move the marker.
     */
    private boolean hasCenteredOnMe = false;
    /**
     * Read by onMyLocationEvent to decide which presenter load a new fix triggers.
     */
    private enum Mode{RECOMMEND, LINE_REAL_TIME, NEAR_STATION}
    private Mode mode;
    /**
     * Cleared by any touch on the map and set again on each tab selection; while false,
     * showLineTrail leaves the camera where the user put it.
     */
    private boolean followMap = true;

    /**
     * 创建Presenter
     */
    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply a different ElecNearPresenter.
        return newPresenter();
    }

    protected ElecNearPresenter newPresenter(){
        return new ElecNearPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elec_near_map, container, false);
        // The fragment stays registered for location events until onDestroyView unregisters it.
        EventBusHelper.getInstance().register(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before ButterKnife.unbind, which nulls mMap.
        mMap.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map has to be set up first, because the location result that startRecommend asks for
        // draws on baiduMap.
        initMap();
        if(isPageVisible){
            startRecommend();
        }
    }

    /**
     * Switches off compass, rotation and tilt, then wires map touch, line tabs, the nearby-station
     * button, the my-location button and marker clicks.
     */
    private void initMap(){
        baiduMap = mMap.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        MapHelper.initMapView(mMap);
        // The SDK's own location layer stays off because onMyLocationEvent draws its own marker
        // with myLocationIcon.
        baiduMap.setMyLocationEnabled(false);

        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch, even a tap, stops later trail loads from recentring on the user until
                // a tab is selected again.
                followMap = false;
            }
        });

        TabLayout.OnTabSelectedListener onLineSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resetting both flags lets the new line's trail recentre the camera and its first
                // live-bus response fit the bounds once.
                followMap = true;
                boundsFitted = false;
                int index = tab.getPosition();
                // Out-of-range positions and null entries are ignored, leaving the map unchanged.
                if(lineDetails != null && lineDetails.size() > index){
                    final BusLineDetail lineDetail = lineDetails.get(index);
                    if(lineDetail != null){
                        //启动该线路实时刷新
                        baiduMap.hideInfoWindow();
                        mElecNearFlNearByStation.setSelected(false);
                        if(StringUtils.isNotEmpty(nearStationMarkers)){
                            for(Marker marker : nearStationMarkers){
                                marker.remove();
                            }
                            nearStationMarkers.clear();
                        }
                        lineInfoView = LayoutInflater.from(getActivity()).inflate(R.layout.elec_near_map_line_info,
                                mElecNearFlContainer, false);
                        lineInfoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ElecLineActivity.launch(getActivity(), lineDetail);
                            }
                        });
                        // Element 0 is the index of the line's station nearest to me, -1 when
                        // there is none; element 1 is its distance.
                        double[] indexDistance = BitmapUtils.nearestStationOfLine(myLatLng, lineDetail);    //下标，距离
                        TextView tvOnStation = (TextView) lineInfoView.findViewById(R.id.elec_near_map_tv_on_station);
                        TextView tvNextStation = (TextView) lineInfoView.findViewById(R.id.elec_near_map_tv_next_station);
                        if(indexDistance[0] == -1){
                            //没有最近站点
                            tvOnStation.setVisibility(View.INVISIBLE);
                            tvNextStation.setVisibility(View.INVISIBLE);
                        }else{
                            List<BusStation> busStations = lineDetail.busStations;
                            if(StringUtils.isNotEmpty(busStations)){
                                // The index arrives as a double and is truncated here; the bounds
                                // check below guards it against the station list.
                                int indexOnStation = (int) indexDistance[0];
                                if(busStations.size() > indexOnStation){
                                    BusStation station = busStations.get(indexOnStation);
                                    String text = station.stationName
                                            .concat("(").concat("距我").concat(FormatUtils.formatDistance(indexDistance[1])).concat(")");
                                    SpannableString spannableString = new SpannableString(text);
                                    // Shrinks everything after the station name to 60% size; for a
                                    // four-character name the span runs from 4 to the end of the
                                    // text, so only the distance suffix is small.
                                    spannableString.setSpan(new RelativeSizeSpan(0.6f), station.stationName.length(), spannableString.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvOnStation.setText(spannableString);
                                }
                                // With no following station, for example when the nearest is the
                                // terminus, the next-station view keeps whatever its layout sets.
                                if(busStations.size() > indexOnStation + 1){
                                    tvNextStation.setText(getString(R.string.next_station, busStations.get(indexOnStation + 1).stationName));
                                }
                            }
                        }
                        ((TextView) lineInfoView.findViewById(R.id.elec_near_map_tv_line_station))
                                .setText(lineDetail.startStation.concat(" - ").concat(lineDetail.endStation));
                        // Replaces whatever the container held before, either the nearby-station
                        // list or an earlier line panel.
                        mElecNearFlContainer.removeAllViews();
                        mElecNearFlContainer.addView(lineInfoView);
                        ((ElecNearPresenter) getPresenter()).loadLineTrail(lineDetail);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected line runs the whole selection path again, which
                // rebuilds the panel and reloads the trail.
                mElecNearTab.setSelectTab(tab);
                onTabSelected(tab);
            }
        };
        mElecNearTab.setOnTabSelectedListener(onLineSelectedListener);

        //附近站点
        mElecNearFlNearByStation.setSelected(false);
        // throttleFirst passes the first tap and drops any further taps within the next 800 ms.
        RxView.clicks(mElecNearFlNearByStation)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The selected state guards against re-entry: while nearby mode is on,
                        // taps do nothing until a tab selection clears it again.
                        if(!mElecNearFlNearByStation.isSelected()){
                            mElecNearFlNearByStation.setSelected(true);
                            if(routePolyline != null)
                                routePolyline.remove();
                            if(realTimeMarkers != null){
                                for(Marker marker : realTimeMarkers){
                                    marker.remove();
                                }
                                realTimeMarkers.clear();
                            }
                            if(stationMarkers != null){
                                for(Marker marker : stationMarkers){
                                    marker.remove();
                                }
                                stationMarkers.clear();
                            }
                            // Drops the line-mode popup and stops the line refresh; the station
                            // refresh starts later from highlightStation.
                            baiduMap.hideInfoWindow();
                            if(lineTimer != null && !lineTimer.isUnsubscribed()){
                                lineTimer.unsubscribe();
                            }
                            mElecNearTab.clearSelection();
                            mode = Mode.NEAR_STATION;
                            // The fix is handled by onMyLocationEvent, which in NEAR_STATION mode
                            // asks the presenter for stations around it.
                            LocationService.requestLocation(getActivity(), ElecNearMapFragment.class, 0);
                        }
                    }
                });

        //我的位置
        RxView.clicks(mElecNearIvMyLocation)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Taps before the first fix do nothing.
                        if(myLatLng != null){
                            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myLatLng);
                            baiduMap.animateMapStatus(msu);
                        }
                    }
                });

        //点击标记
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                if(extraInfo == null){
                    // Markers without extra info, such as the position marker, are not consumed.
                    return false;
                }
                // Type codes set in this class: 0 is a station on a line trail (showLineTrail), 1
                // a live bus (showRealTimeBuses), 2 a nearby station (showNearStations).
                int type = extraInfo.getInt("marker_type");
                if(type == 2){
                    //附近站点
                    int index = extraInfo.getInt("near_station_index");
                    String stationInfoStr = extraInfo.getString("near_station_info");
                    if(StringUtils.hasText(stationInfoStr)){
                        BusStation stationInfo = GsonUtils.fromJson(stationInfoStr, BusStation.class);
                        highlightStation(index, stationInfo);
                    }
                }else if(type == 0){
                    showBusInfoWindow(marker);
                } else if(type == 1){
                    //点击查看该站点实时信息
                    String stationInfoStr = extraInfo.getString("near_station_info");
                    String realTimeBusInfoStr = extraInfo.getString("real_time_bus_info");
                    // A bus marker only carries this bundle when a nearest station was found; any
                    // parse or display failure is swallowed and no popup appears.
                    try{
                        BusStation stationInfo = GsonUtils.fromJson(stationInfoStr, BusStation.class);
                        RealTimeBus realTimeBus = GsonUtils.fromJson(realTimeBusInfoStr, RealTimeBus.class);
                        showRealTimeBusInfo(realTimeBus, stationInfo);
                    }catch(Throwable e){
                        //忽略解析失败
                    }
                }
                // Every marker that has extra info is reported as consumed, whatever its type.
                return true;
            }
        });
    }

    /**
     * Makes showRealTimeBuses fit the camera only once for each tab selection, not on every
     * 15-second refresh.
     */
    private boolean boundsFitted = false;

    /**
     * Used for type 0 markers, so the text shown is the station name that showLineTrail stored as
     * the marker title.
     */
    private void showBusInfoWindow(Marker marker) {
        final View infoWindowView = View.inflate(getActivity(), R.layout.layout_infowindow_bus, null);
        TextView tvBusNo = (TextView) infoWindowView.findViewById(R.id.infowindow_tv_busno);
        tvBusNo.setText(marker.getTitle());
        InfoWindow infoWindow = new InfoWindow(infoWindowView, marker.getPosition(), 0);

        // Only one popup is kept on the map at a time.
        baiduMap.hideInfoWindow();
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Resumes the map and requests a fix in RECOMMEND mode; that fix leads to loadRecommendLines,
     * whose lines come back through showLineList.
     */
    @Override
    public void startRecommend() {
        super.startRecommend();
        mMap.onResume();
        mMap.requestLayout();
        mode = Mode.RECOMMEND;
        LocationService.requestLocation(getActivity(), ElecNearMapFragment.class, 0);
    }

    @Subscribe
    public void onMyLocationEvent(LocationEvent event){
        // Failed fixes are ignored, and so are events whose requester is not this class's simple
        // name, since LocationService serves other screens too.
        if(!event.isSuccess() || !getClass().getSimpleName().equals(event.getRequester())) return;
        BDLocation bdLocation = event.getLocation();
        if(bdLocation != null){
            // The old marker is removed so that only one position marker is ever drawn.
            if(myLocationMarker != null){
                myLocationMarker.remove();
            }
            myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MarkerOptions options = new MarkerOptions()
                    .icon(myLocationIcon)
                    .position(myLatLng)
                    .anchor(0.5f, 0.5f);
            myLocationMarker = (Marker) baiduMap.addOverlay(options);
            if(!hasCenteredOnMe){
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myLatLng);
                baiduMap.animateMapStatus(msu);
                hasCenteredOnMe = true;
            }
            // Each fix sets myLatLng first, so all three branches work from the newest position.
            if(mode == Mode.RECOMMEND){
                //推荐线路
                ((ElecNearPresenter) getPresenter()).loadRecommendLines(myLatLng);
            }else if(mode == Mode.LINE_REAL_TIME){
                //刷新该线路实时信息时重新计算最近站点
                refreshLineRealTime();
            }else if(mode == Mode.NEAR_STATION){
                //附近站点
                ((ElecNearPresenter) getPresenter()).loadNearStations(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
            }
        }
    }

    /**刷新该线路实时信息时重新计算最近站点*/
    private void refreshLineRealTime(){
        // Does nothing while the tab strip is hidden or gone, or while no tab is selected
        // (position -1).
        if(mElecNearTab.getVisibility() == View.VISIBLE){
            int index = mElecNearTab.getSelectedTabPosition();
            if(index != -1 && StringUtils.isNotEmpty(lineDetails)
                    && lineDetails.size() > index){
                final BusLineDetail lineDetail = lineDetails.get(index);
                // The nearest station is taken from the current location and fixed for the
                // lifetime of the new lineTimer. When it is -1, the old lineTimer is stopped and
                // the other subscriptions are left untouched.
                final int stationIndex = (int) BitmapUtils.nearestStationOfLine(myLatLng, lineDetail)[0];
                if(lineTimer != null && !lineTimer.isUnsubscribed()){
                    lineTimer.unsubscribe();
                }
                if(stationIndex != -1){
                    // Before the line refresh starts, the station popup scroller and the station
                    // refresh are stopped.
                    if(infoTimer != null && !infoTimer.isUnsubscribed()){
                        infoTimer.unsubscribe();
                    }
                    if(stationTimer != null && !stationTimer.isUnsubscribed()){
                        stationTimer.unsubscribe();
                    }
                    // interval(0, 15) fires at once and then every 15 seconds; ticks are handled
                    // on the main thread, and stationIndex stays fixed until the next fix rebuilds
                    // the timer.
                    lineTimer = Observable.interval(0, 15, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Long>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Long aLong) {
                                    ((ElecNearPresenter) getPresenter()).loadLineRealTime(lineDetail, stationIndex);
                                }
                            });
                }
            }
        }
    }

    @Override
    public void pauseRefresh() {
        super.pauseRefresh();
        if(lineTimer != null && !lineTimer.isUnsubscribed()){
            lineTimer.unsubscribe();
        }
        if(infoTimer != null && !infoTimer.isUnsubscribed()){
            infoTimer.unsubscribe();
        }
        if(stationTimer != null && !stationTimer.isUnsubscribed()){
            stationTimer.unsubscribe();
        }
        mMap.onPause();
    }

    @Override
    public void onResume() {
        // TextureMapView needs the host's resume and pause forwarded to it.
        super.onResume();
        mMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMap.onPause();
    }

    /**
     * 不调用父类实现
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * Tabs are added with setSelected false so no listener fires per tab; null entries get no tab.
     */
    public void showLines(List<BusLineDetail> lineDetailList){
        if(StringUtils.isNotEmpty(lineDetailList)){
            mElecNearTab.setVisibility(View.VISIBLE);
            lineDetails = lineDetailList;
            mElecNearTab.removeAllTabs();
            for(BusLineDetail lineDetail : lineDetailList){
                if(lineDetail != null){
                    mElecNearTab.addTab(mElecNearTab.newTab().setText(lineDetail.lineName), false);
                }
            }
            TabLayout.Tab tab = mElecNearTab.getTabAt(0);
            // After removeAllTabs no tab is selected, so this selection runs onTabSelected for the
            // first line and builds its panel.
            tab.select();
        }else{
            // A null or empty list hides the strip, and refreshLineRealTime then does nothing.
            mElecNearTab.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLineTrail(BusLineTrailResponse.Body body) {
        // A null body is ignored, and the mode and location request below are skipped with it.
        if(body != null){
            /*lineTrail绘制*/
            routeNodes = body.routeNodes;
            // The old route stays on the map when the new trail has no nodes; it is replaced only
            // when there is a new one to draw.
            if(StringUtils.isNotEmpty(routeNodes)){
                if(routePolyline != null){
                    routePolyline.remove();
                }
                List<LatLng> latLngs = new ArrayList<>();
                // Null nodes are skipped, so the polyline joins the remaining nodes in order.
                for(RouteNode node : routeNodes){
                    if(node != null){
                        LatLng latLng = new LatLng(node.latitude, node.longitude);
                        latLngs.add(latLng);
                    }
                }
                PolylineOptions options = new PolylineOptions()
                        .color(0xFF00A0E9)
                        .points(latLngs)
                        .width(10);
                routePolyline = (Polyline) baiduMap.addOverlay(options);
            }

            /*站点绘制*/
            stations = body.stations;
            if(StringUtils.isNotEmpty(stations)){
                //清除站点标记
                if(StringUtils.isNotEmpty(stationMarkers)){
                    for(Marker marker : stationMarkers){
                        marker.remove();
                    }
                    stationMarkers.clear();
                }else{
                    stationMarkers = new ArrayList<>();
                }
                for(BusStation station : stations){
                    MarkerOptions options = new MarkerOptions().position(new LatLng(station.lat, station.lng))
                            .icon(stationIcon);
                    Marker marker = (Marker) baiduMap.addOverlay(options);
                    Bundle bundle = new Bundle();
                    bundle.putInt("marker_type", 0);
                    marker.setTitle(station.stationName);
                    marker.setExtraInfo(bundle);
                    stationMarkers.add(marker);
                }
            }
            // Zoom level 17 centred on me, unless a touch has cleared followMap since the tab was
            // selected.
            if(myLatLng != null && followMap){
                //以我的位置居中
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(myLatLng, 17);
                baiduMap.animateMapStatus(update);
            }
            // The mode changes before the request, so the fix it returns goes to
            // refreshLineRealTime, which starts lineTimer; the live refresh waits for a fresh fix.
            mode = Mode.LINE_REAL_TIME;
            LocationService.requestLocation(getActivity(), getClass(), 0);
        }
    }

    @Override
    public void showRealTimeBuses(final List<RealTimeBus> realTimeBuses) {
        // These views come from lineInfoView, so the line panel must already exist.
        final ImageView signalView = ((ImageView) lineInfoView.findViewById(R.id.elec_near_map_iv_signal));
        final TextView latestBusView = (TextView) lineInfoView.findViewById(R.id.elec_near_map_tv_latest_bus);
        final TextView realTimeBusView = (TextView) lineInfoView.findViewById(R.id.elec_near_map_tv_real_time_bus);
        // Every response first removes all bus markers from the previous one.
        if(realTimeMarkers == null){
            realTimeMarkers = new ArrayList<>();
        }else{
            for(Marker marker : realTimeMarkers){
                marker.remove();
            }
            realTimeMarkers.clear();
        }
        // Searches the last trail's stations; element 0 is -1 when no nearest station is found,
        // and the popup, tag bundle and bounds steps below all check for it.
        final double[] nearestIndexDistance = BitmapUtils.nearestStation(myLatLng, stations);

        if(StringUtils.isNotEmpty(realTimeBuses)){
            signalView.setVisibility(View.VISIBLE);
            latestBusView.setVisibility(View.VISIBLE);
            realTimeBusView.setVisibility(View.VISIBLE);
            // Any computation still pending from an earlier response is cancelled so it cannot add
            // markers after this one.
            if(busTimer != null && !busTimer.isUnsubscribed()){
                busTimer.unsubscribe();
            }
            //在后台线程计算实时公交在路线上的方向
            busTimer = Observable.just(realTimeBuses)
                    .subscribeOn(Schedulers.computation())
                    .flatMap(new Func1<List<RealTimeBus>, Observable<HashMap<RealTimeBus, Double>>>() {
                        @Override
                        public Observable<HashMap<RealTimeBus, Double>> call(List<RealTimeBus> realTimeBuses) {
                            HashMap<RealTimeBus, Double> busMap = new HashMap<>();
                            for(RealTimeBus bus : realTimeBuses){
                                if(routeNodes != null){
                                    double angle = BitmapUtils.busAngle(routeNodes, bus.lat, bus.lng);
                                    busMap.put(bus, angle);
                                }
                            }
                            return Observable.just(busMap);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HashMap<RealTimeBus, Double>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(HashMap<RealTimeBus, Double> busMap) {
                            RealTimeBus latestBus = null;
                            int minTime = -1;
                            // HashMap order is not the list order, so markers and the running
                            // earliest-bus choice follow the map's iteration order.
                            for(Map.Entry<RealTimeBus, Double> entry : busMap.entrySet()){
                                RealTimeBus bus = entry.getKey();
                                double angle = entry.getValue();
                                if(routeNodes != null){
                                    MarkerOptions options = new MarkerOptions().position(new LatLng(bus.lat, bus.lng))
                                            .icon(busIcon)
                                            .anchor(0.5f, 0.5f)
                                            .rotate((float) angle);
                                    Marker marker = (Marker) baiduMap.addOverlay(options);
                                    // A bus marker only gets a click bundle when a nearest station
                                    // exists; without one it is not clickable as type 1.
                                    if(nearestIndexDistance[0] != -1){
                                        BusStation traceStation = stations.get((int) nearestIndexDistance[0]);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("marker_type", 1);
                                        bundle.putString("near_station_info", GsonUtils.toJson(traceStation));
                                        bundle.putString("real_time_bus_info", GsonUtils.toJson(bus));
                                        marker.setExtraInfo(bundle);
                                    }
                                    realTimeMarkers.add(marker);
                                }
                                // distanceTime -1 means no estimate; among the rest the smallest
                                // wins, with ties going to the later entry because of >=. For
                                // times 300, -1, 120 the result is 120.
                                if(bus.distanceTime != -1){
                                    if(minTime == -1 || minTime >= bus.distanceTime){
                                        minTime = bus.distanceTime;
                                        latestBus = bus;
                                    }
                                }
                                // Runs inside the loop, so the popup is redrawn each time the
                                // earliest bus changes and ends showing the final choice.
                                if(latestBus != null && myLatLng != null && nearestIndexDistance[0] != -1){
                                    BusStation nearStation = stations.get((int) nearestIndexDistance[0]);
                                    showRealTimeBusInfo(latestBus, nearStation);
                                    latestBusView.setText(FormatUtils.formatArrivalTime(latestBus.distanceTime));
                                }
                                // The signal image's drawable must be an AnimationDrawable or this
                                // cast fails.
                                AnimationDrawable drawable = (AnimationDrawable) signalView.getDrawable();
                                drawable.start();
                                realTimeBusView.setText(FormatUtils.formatRealTimeBuses(realTimeBuses));
                            }
                            // Fits nearest station, me and the earliest bus into view, once per
                            // tab selection.
                            if(!boundsFitted && latestBus != null && myLatLng != null && nearestIndexDistance[0] != -1){
                                boundsFitted = true;
                                BusStation nearStation = stations.get((int) nearestIndexDistance[0]);
                                LatLngBounds latLngBounds = new LatLngBounds.Builder()
                                        .include(new LatLng(nearStation.lat, nearStation.lng))
                                        .include(myLatLng)
                                        .include(new LatLng(latestBus.lat, latestBus.lng))
                                        .build();
                                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
                                baiduMap.animateMapStatus(update);
                            }
                        }
                    });
        }else{
            signalView.setVisibility(View.INVISIBLE);
            latestBusView.setVisibility(View.INVISIBLE);
            realTimeBusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 该站点实时信息
     */
    private void showRealTimeBusInfo(RealTimeBus realTimeBus, BusStation nearStation) {
        // A negative distanceTime shows the already-passed text; otherwise the formatted duration
        // comes first, followed by the station name.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.marker_bus_real_time, null);
        TextView tvRealTime = (TextView) view.findViewById(R.id.marker_tv_real_time);
        if(realTimeBus.distanceTime < 0){
            tvRealTime.setText("已过站");
        }else{
            String distance = FormatUtils.formatDuration(realTimeBus.distanceTime);
            String text = distance.concat("抵达").concat(nearStation.stationName);
            SpannableString spannableString = new SpannableString(text);
            // Colours only the first distance.length() characters, that is, the duration prefix.
            spannableString.setSpan(new ForegroundColorSpan(0xffff0000), 0, distance.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRealTime.setText(spannableString);
        }
        baiduMap.hideInfoWindow();
        // Anchored at the bus position and drawn 20 pixels above it.
        InfoWindow infoWindow = new InfoWindow(view, new LatLng(realTimeBus.lat, realTimeBus.lng), 20);
        baiduMap.showInfoWindow(infoWindow);
    }

    @Override
    public void clearRealTimeBuses() {
        // Removes the bus markers and hides the three live views in the line panel, which must
        // exist.
        if(realTimeMarkers != null){
            for(Marker marker : realTimeMarkers){
                marker.remove();
            }
        }
        ImageView signalView = ((ImageView) lineInfoView.findViewById(R.id.elec_near_map_iv_signal));
        TextView latestBusView = (TextView) lineInfoView.findViewById(R.id.elec_near_map_tv_latest_bus);
        TextView realTimeBusView = (TextView) lineInfoView.findViewById(R.id.elec_near_map_tv_real_time_bus);
        signalView.setVisibility(View.INVISIBLE);
        latestBusView.setVisibility(View.INVISIBLE);
        realTimeBusView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNearStations(List<BusStation> stationList) {
        // The container is emptied first, so an empty or null list leaves no panel at all.
        mElecNearFlContainer.removeAllViews();
        if(StringUtils.isEmpty(stationList)) return;
        final FragmentActivity activity = getActivity();
        ScrollView scrollView = new ScrollView(activity);
        int height;
        if(StringUtils.isNotEmpty(stationList)){
            int stationSize = stationList.size();
            // Rows are 43.2 dp; up to three stations the list shows all of them, and with more it
            // shows 3.5 rows so a half row peeks. With 2 stations it is 2 rows high, with 5 it is
            // 3.5 rows.
            height = stationSize > 3 ? (int) (3.5f * DensityUtils.dp2px(activity, 43.2f)):
                    stationSize * DensityUtils.dp2px(activity, 43.2f);
        }else{
            height = 0;
        }
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        scrollView.setBackgroundColor(0xffffffff);
        LinearLayout container = new LinearLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);

        // Each list is created anew; onTabSelected is what removes these markers when line mode
        // returns.
        nearStationMarkers = new ArrayList<>();
        for(int i = 0; i < stationList.size(); i++){
            final BusStation station = stationList.get(i);
            final View infoView = LayoutInflater.from(activity).inflate(R.layout.item_near_station, null);
            infoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(getActivity(), 43.2f)));
            ((TextView) infoView.findViewById(R.id.near_station_tv_num)).setText(String.valueOf(i+1));
            TextView stationNameView = (TextView) infoView.findViewById(R.id.near_station_tv_name);
            String direction = station.direction;
            // With a direction the span shrinks from the end of the station name, so the
            // station_direction format must put the name first.
            if(StringUtils.isTextEmpty(direction)){
                stationNameView.setText(station.stationName);
            }else{
                String text = getString(R.string.station_direction, station.stationName, direction);
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new RelativeSizeSpan(0.6f), station.stationName.length(), text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stationNameView.setText(spannableString);
            }
            TextView distanceView = (TextView) infoView.findViewById(R.id.near_station_tv_distance);
            // Before any fix the distance view keeps its layout text.
            if(myLatLng != null){
                distanceView.setText(getString(R.string.distance_to_me,
                        FormatUtils.formatDistance(DistanceUtil.getDistance(myLatLng, new LatLng(station.lat, station.lng)))));
            }
            infoView.setTag(station);
            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElecStationActivity.start(getActivity(), station);
                }
            });
            container.addView(infoView);

            //添加标记
            MarkerOptions options = new MarkerOptions().position(new LatLng(station.lat, station.lng))
                    .icon(createStationMarkerIcon(i, false))
                    .anchor(0.5f, 0.5f);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putInt("marker_type", 2);
            // This index is handed back to highlightStation on marker click and must match the row
            // order.
            bundle.putInt("near_station_index", i);
            bundle.putString("near_station_info", GsonUtils.toJson(station));
            marker.setExtraInfo(bundle);
            nearStationMarkers.add(marker);
        }
        // The first station starts out selected and highlighted, which also starts its 15-second
        // refresh.
        container.getChildAt(0).setSelected(true);
        highlightStation(0, stationList.get(0));
        scrollView.addView(container);
        mElecNearFlContainer.addView(scrollView);
    }

    /**
     * Scrolls the multi-line station popup; it is stopped before each new popup, by
     * refreshLineRealTime, highlightStation and pauseRefresh.
     */
    private Subscription infoTimer;
    /**
     * Holds the heading computation for the latest live-bus response.
     */
    private Subscription busTimer;

    /**
     * 该站点实时信息（跑马灯）
     */
    @Override
    public void showStationRealTime(List<BusLineDetail> lineDetails, BusStation station) {
        // The previous popup's scroller stops even when the new list is empty.
        if(infoTimer != null && !infoTimer.isUnsubscribed()){
            infoTimer.unsubscribe();
        }
        if(StringUtils.isNotEmpty(lineDetails)){
            Context context = getContext();
            final View stationWindowView = LayoutInflater.from(context)
                    .inflate(R.layout.info_window_near_station_real_time, null);
            ((TextView) stationWindowView.findViewById(R.id.info_window_tv_station_name)).setText(station.stationName);
            LinearLayout layout = (LinearLayout) stationWindowView.findViewById(R.id.info_window_ll_real_time);
            final int lineCount = lineDetails.size();
            for(int i = 0; i < lineCount; i++){
                BusLineDetail lineDetail = lineDetails.get(i);
                // A 4.8 dp spacer goes before every row except the first.
                if(i != 0){
                    Space space = new Space(context);
                    space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(context, 4.8f)));
                    layout.addView(space);
                }
                layout.addView(createLineItemView(context, lineDetail));
            }
            //实时信息滚动
            final ScrollView scrollView = (ScrollView) stationWindowView.findViewById(R.id.info_window_scroll);
            if(lineCount > 2){
                infoTimer = Observable.interval(1, 2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            private int scrollIndex = 0;

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                                int height = DensityUtils.dp2px(getActivity(), 12);
                                scrollIndex += 2;
                                if(scrollIndex >= lineCount){
                                    scrollIndex = 0;
                                }
                                scrollView.smoothScrollTo(0, height * scrollIndex);
                            }
                        });
            }
            // The popup sits at the station with no offset and replaces any popup shown before.
            InfoWindow infoWindow = new InfoWindow(stationWindowView, new LatLng(station.lat, station.lng), 0);
            baiduMap.showInfoWindow(infoWindow);
        }else{
            // With no lines the popup shows only the station name and nothing scrolls.
            final View stationWindowView = LayoutInflater.from(getContext())
                    .inflate(R.layout.info_window_near_station_real_time, null);
            ((TextView) stationWindowView.findViewById(R.id.info_window_tv_station_name)).setText(station.stationName);
            InfoWindow infoWindow = new InfoWindow(stationWindowView, new LatLng(station.lat, station.lng), 0);
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    @Override
    public void showLineList(List<BusLineDetail> lineDetails) {
        showLines(lineDetails);
    }

    /**
     * 隐藏线路tab
     */
    @Override
    public void hideLines() {
        // INVISIBLE keeps the strip's space, and refreshLineRealTime also skips while the strip is
        // not VISIBLE.
        mElecNearTab.setVisibility(View.INVISIBLE);
    }

    /**
     * Three single-line columns weighted 1:3:1: line name, destination and next arrival.
     */
    private LinearLayout createLineItemView(Context context, BusLineDetail lineDetail) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvName = new TextView(getActivity());
        int textColor = getResources().getColor(R.color.new_text_gray);
        tvName.setTextColor(textColor);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
        // Truncated at the start, so a long line name keeps its end visible.
        tvName.setEllipsize(TextUtils.TruncateAt.START);
        tvName.setText(lineDetail.lineName);
        tvName.setSingleLine();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        tvName.setLayoutParams(layoutParams);
        layout.addView(tvName);
        TextView tvEnd = new TextView(getActivity());
        tvEnd.setTextColor(textColor);
        tvEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
        tvEnd.setEllipsize(TextUtils.TruncateAt.END);
        tvEnd.setText("开往".concat(lineDetail.endStation));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 3;
        tvEnd.setSingleLine();
        layoutParams1.leftMargin = DensityUtils.dp2px(getActivity(), 3);
        tvEnd.setLayoutParams(layoutParams1);
        layout.addView(tvEnd);
        TextView tvNext = new TextView(getActivity());
        tvNext.setTextColor(textColor);
        tvNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
        tvNext.setEllipsize(TextUtils.TruncateAt.END);
        if(StringUtils.isNotEmpty(lineDetail.realTimeBuses)){
            // The next arrival comes from the first live bus in the list, not the smallest time.
            tvNext.setText(FormatUtils.formatArrivalTime(lineDetail.realTimeBuses.get(0).distanceTime));
        }
        tvNext.setSingleLine();
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.weight = 1;
        layoutParams2.leftMargin = DensityUtils.dp2px(getActivity(), 3);
        tvNext.setLayoutParams(layoutParams2);
        layout.addView(tvNext);
        return layout;
    }

    /**创建附近站点的图标
     * @param index 序号
     * @param checked 是否选中
     * */
    private BitmapDescriptor createStationMarkerIcon(int index, boolean checked){
        View markerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.marker_with_num, null);
        TextView tvNum = (TextView) markerLayout.findViewById(R.id.marker_near_station_tv_num);
        tvNum.setText(String.valueOf(index + 1));
        if(checked){
            tvNum.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_marker_station_red));
        }else{
            tvNum.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_marker_station_blue));
        }
        return BitmapDescriptorFactory.fromView(tvNum);
    }

    /**
     * index has to be a valid position in nearStationMarkers; nothing happens before
     * showNearStations has created that list.
     */
    private void highlightStation(int index, final BusStation station){
        if(nearStationMarkers != null){
            for(int i = 0;i < nearStationMarkers.size(); i++){
                Marker marker = nearStationMarkers.get(i);
                // Every marker is reset to its unselected icon before the chosen one is marked
                // red.
                marker.setIcon(createStationMarkerIcon(i, false));
            }
            nearStationMarkers.get(index).setIcon(createStationMarkerIcon(index, true));
            // Centres 0.002 degrees of latitude south of the station at zoom 17, so the station
            // sits above the map centre.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(station.lat - 0.002, station.lng), 17);
            baiduMap.animateMapStatus(update);
            baiduMap.hideInfoWindow();

            View stationListView = mElecNearFlContainer.getChildAt(0);
            // Row states are only updated while the nearby list is the container's first child.
            if(stationListView != null && stationListView instanceof ScrollView){
                ScrollView scrollView = (ScrollView) stationListView;
                View container = scrollView.getChildAt(0);
                if(container != null && container instanceof LinearLayout){
                    LinearLayout containerLayout = (LinearLayout) container;
                    int childSize = containerLayout.getChildCount();
                    for(int i = 0; i < childSize; i++){
                        View child = containerLayout.getChildAt(i);
                        child.setSelected(false);
                    }
                    containerLayout.getChildAt(index).setSelected(true);
                }
                // Scrolls so the row before the chosen one is at the top; for index 3 that is 2
                // rows down. For index 0 the negative offset is clamped by ScrollView to the top.
                scrollView.smoothScrollTo(0, (index-1) * DensityUtils.dp2px(getActivity(), 43.2f));
            }
            // All three timers stop, so only the station refresh runs after a highlight.
            if(stationTimer != null && !stationTimer.isUnsubscribed()){
                stationTimer.unsubscribe();
            }
            if(lineTimer != null && !lineTimer.isUnsubscribed()){
                lineTimer.unsubscribe();
            }
            if(infoTimer != null && !infoTimer.isUnsubscribed()){
                infoTimer.unsubscribe();
            }
            // Fires at once, then every 15 seconds; myLatLng is read on each tick, so later fixes
            // are picked up.
            stationTimer = Observable.interval(0, 15, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            ((ElecNearPresenter) getPresenter()).loadStationRealTime(station, myLatLng);
                        }
                    });
        }
    }

}
