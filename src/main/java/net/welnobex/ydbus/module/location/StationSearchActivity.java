/*
 * Lets the user choose a start point and an end point on a Baidu map, either by panning the map
 * under a fixed pin window or by picking from keyword search results, and then opens the route
 * search screen. Map pans and pin taps go through separate start and end GeoCoders; the first POI
 * of each reply fills the address label and, when a pin tap asked for it, the stored LocationInfo.
 * Keyword edits schedule a delayed city POI search whose results replace the list adapter's items.
 * Several boolean fields shared by these listeners decide which field is active, whether the next
 * map move or text change is ignored, and whether geocoding is skipped after a selection. onCreate
 * builds the map, location client, geocoders, search and views, and onPostCreate then applies the
 * launch extras using those objects.
 */
package net.welnobex.ydbus.module.location;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.customroute.RouteSearchResultActivity;
import net.welnobex.ydbus.module.location.adapter.TextSearchResultAdapter;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.MapHelper;
import net.welnobex.ydbus.util.StringUtils;

/**
 * 选择 起点,终点坐标
 */
public class StationSearchActivity extends BaseMvpActivity {

    @Bind(R.id.search_tv_start_station)
    EditText mSearchTvStartStation;

    @Bind(R.id.search_tv_end_station)
    EditText mSearchTvEndStation;

    @Bind(R.id.search_iv_start_search)
    ImageView mSearchIvStartSearch;

    @Bind(R.id.search_iv_start_flag)
    ImageView mSearchIvStartFlag;

    @Bind(R.id.search_iv_end_flag)
    ImageView mSearchIvEndFlag;

    @Bind(R.id.search_iv_scale_reset)
    ImageView mSearchIvScaleReset;

    @Bind(R.id.search_iv_my_location)
    ImageView mSearchIvMyLocation;

    @Bind(R.id.search_text_search_rv)
    RecyclerView mTextSearchResultRv;

    @Bind(R.id.search_text_result_container)
    RelativeLayout mFlTextResult;

    @Bind(R.id.search_text_empty_site)
    TextView mIvEmptyResult;

    @Bind(R.id.search_iv_move_window)
    ImageView mIvMoveWindow;

    @Bind(R.id.search_text_tv_close)
    TextView mTvClose;

    @Bind(R.id.searvh_tv_current_address)
    TextView mTvCurrentAddress;

    @Bind(R.id.mapView)
    MapView mapView;

    /** 起点、终点标记 */
    private Marker startMarker, endMarker;
    /** 位置搜索 检索对象 */
    private PoiSearch poiSearch;
    /**
     * One adapter serves both input fields; its items are replaced by the cached nearby POIs or by
     * keyword results, depending on which point searchingStart targets.
     */
    private TextSearchResultAdapter resultAdapter;
    /** 逆地理编码 对象 */
    private GeoCoder startGeoCoder, endGeoCoder, nearbyGeoCoder;
    /** 定位请求 */
    private LocationClient locationClient;
    /** 最近一次的定位结果 */
    private BDLocation lastBdLocation;
    /** 地图控制 */
    private BaiduMap baiduMap;
    /**
     * The marker, route texture and center icons are created when the activity instance is
     * constructed and reused for every marker and polyline added later.
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start_station_new),
            endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end_station_new),
            routeDashIcon = BitmapDescriptorFactory.fromResource(R.mipmap.img_search_route_des),
            centerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_round);
    /** 两个坐标的路线展示 */
    private Polyline routePolyline;

    /** 用于标记 键盘输入/联想结果项点击 操作导致的 mapView 移动事件 */
    private boolean mapMoveEnabled = true;
    /** 请求起点或终点逆地址解析 */
    private boolean reverseGeoRequested = false;
    /** 标志位: true 表示忽略下一次输入框文本变化 */
    private boolean textChangeArmed = true;
    /** 标记选择的目标 FALSE-> 终点 */
    private boolean searchingStart;

    /** 起始点位置缓存 */
    private LocationInfo startLocation, endLocation;
    /**
     * Names last confirmed for each point; onStartSearchClick compares them with the current field
     * text to detect edits that were never turned into a selection.
     */
    private String startStationName, endStationName;
    /** 附近的 POI 点缓存集合 */
    private List<PoiInfo> nearbyPoiList;
    /** 搜索的关键字 */
    private String searchKeyword;
    /**
     * Only the first location fix recenters the map and drops the center icon; the listener clears
     * this flag at that point.
     */
    private boolean firstLocationPending = true;

    /** 标记是选择起点还是终点 TRUE->起点*/
    private boolean startFieldActive = true;

    /** UI 线程 Handler */
    private Handler uiHandler = new Handler();
    private boolean centerOnSelect = true;
    /** 为 false 时跳过下一次选点后的逆地理编码 */
    private boolean skipGeoCodeOnSelect = true;

    private static final String TAG = StationSearchActivity.class.getSimpleName();

    /**
     * Delegates to buildPresenter, so the base class gets a StationSearchPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * 发起 站点选择 Activity
     *
     * @param context 请求所在的 Context
     * @param isSearchStart 标志位 true-> 选择起点站点, false-> 选择终点站点.
     * @param initSearchStationValue 需要重新选择的站点信息
     * @param initHasLocationInfo 标志位 true-> 重新选择的站点信息有效(即 initSearchStationValue
     *                            字段有效), false-> initSearchStationValue 无效,目前地图中不存在这种标记.
     */
    public static void launch(final Context context,
                              final boolean isSearchStart,
                              final String initSearchStationValue,
                              final boolean initHasLocationInfo) {
        // The extra keys must match the ones read in onPostCreate; the station value is a JSON
        // string that onPostCreate parses into a LocationInfo.
        Intent intent = new Intent(context, StationSearchActivity.class);
        intent.putExtra("extra_search_flag", isSearchStart);
        intent.putExtra("extra_search_station_value", initSearchStationValue);
        intent.putExtra("extra_search_flag_haslocationinfo", initHasLocationInfo);
        context.startActivity(intent);
    }

    public StationSearchPresenter buildPresenter() {
        return new StationSearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_search);
        // Binding must happen before initComponents, because initMap reads mapView and the other
        // init steps use the bound views.
        ButterKnife.bind(this);
        initComponents();
    }

    /** 初始化 */
    private void initComponents() {
        // initMap has to run first because initMapListener and the location listener use baiduMap;
        // the geocoders and POI search must exist before onPostCreate requests geocodes.
        initMap();
        initLocation();
        initGeoCoders();
        initPoiSearch();
        initMapListener();
        initSearchViews();
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        //地图类型
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //是否开启交通路况图层(默认值 false)
        baiduMap.setTrafficEnabled(false);
        //是否开启热力图
        baiduMap.setBaiduHeatMapEnabled(false);

        //是否允许旋转手势
        UiSettings settings = baiduMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);
        settings.setCompassEnabled(false);
        //是否允许俯视角手势
        settings.setOverlookingGesturesEnabled(false);

        MapHelper.setupMapView(mapView);
    }

    private void initSearchViews() {
        // The label starts hidden; the watcher below shows it only while its text is non-empty.
        mTvCurrentAddress.setVisibility(View.INVISIBLE);
        mTvCurrentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当文本为空时,隐藏地理文本
                if (s.length() == 0) {
                    mTvCurrentAddress.setVisibility(View.INVISIBLE);
                } else {
                    mTvCurrentAddress.setVisibility(View.VISIBLE);
                }
            }
        });
        mTextSearchResultRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultAdapter = new TextSearchResultAdapter();
        resultAdapter.setListener(new TextSearchResultAdapter.OnPoiClickListener() {
            // Handles a tap on a search result. It places the marker for the currently targeted
            // point at the POI and confirms the POI's name as that point's name. It then recenters
            // the map on the POI without geocoding the move, restores both fields, and hides the
            // keyboard.
            @Override
            public void onPoiClick(PoiInfo poi) {
                // Cleared so that updateStartStation or updateEndStation resets it and returns
                // before sending its reverse geocode; the POI's own name is used instead of a
                // geocoded one.
                skipGeoCodeOnSelect = false;//跳过选点后的逆地理编码
                if (searchingStart) {
                    updateStartStation(poi, false);
                    mSearchTvStartStation.setText(poi.name);
                    startStationName = poi.name;
                    // When only this point has a marker, the target flips to the other point, so
                    // the next map move or list pick fills the missing one.
                    if (endMarker == null) {
                        searchingStart = false;
                    }
                } else {
                    updateEndStation(poi, false);
                    mSearchTvEndStation.setText(poi.name);
                    endStationName = poi.name;
                    if (startMarker == null) {
                        searchingStart = true;
                    }
                }
                mSearchTvEndStation.clearFocus();
                mSearchTvStartStation.clearFocus();

                MapStatusUpdate mapStatusUpdate =
                        MapStatusUpdateFactory.newLatLng(poi.location);
                // With mapMoveEnabled false, the next onMapStatusChangeFinish, caused by the
                // animation below, schedules no reverse geocode; that callback then sets the flag
                // back to true.
                mapMoveEnabled = false;
                centerOnSelect = false;

                //设置地址文本
                mTvCurrentAddress.setText(poi.name);

                //移动地图
                baiduMap.animateMapStatus(mapStatusUpdate);
                //切换到对应的输入框
                if (searchingStart) {
                    // Makes the highlighted field match searchingStart, which may have flipped
                    // above; the switch animates only when the active field actually changes.
                    if (!startFieldActive) {
                        switchToStartInput();
                    }
                } else {
                    if (startFieldActive) {
                        switchToEndInput();
                    }
                }
                //还原输入框内容
                restoreInputState();

                //收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any window token of this activity serves to hide the keyboard; the end field's
                // token is used regardless of which field was focused.
                imm.hideSoftInputFromWindow(mSearchTvEndStation.getWindowToken(), 0);
            }
        });
        mTextSearchResultRv.setAdapter(resultAdapter);

        mSearchTvStartStation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Focus on the start field is refused with a toast, and cleared, while the end field
            // is active and neither marker exists. Otherwise the start field becomes active.
            // Gaining focus targets the start point and shows the list, preloaded with the cached
            // nearby POIs when the field is empty. Losing focus restores the confirmed texts and
            // hides the list.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //当终点标志被选中,起点和终点都不存在时
                if (!startFieldActive && endMarker == null && startMarker == null) {
                    toastMessage(R.string.please_set_end_station);
                    //清除不合法的焦点
                    mSearchTvStartStation.clearFocus();
                } else {
                    //切换到起点输入
                    if (!startFieldActive) {
                        switchToStartInput();
                    }
                    if (hasFocus) {
                        searchingStart = true;
                        if (mSearchTvStartStation.getText().length() == 0) {
                            if (StringUtils.isNotEmpty(nearbyPoiList)) {
                                resultAdapter.replaceItems(nearbyPoiList);
                            }
                        }
                        showResultList();
                    } else {
                        restoreInputState();
                        mFlTextResult.setVisibility(View.GONE);
                    }
                }
            }
        });
        mSearchTvEndStation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Mirrors the start field's listener: focus is refused while the start field is active
            // and neither marker exists. Otherwise gaining focus targets the end point and shows
            // the list, and losing focus restores the texts and hides the list.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //当起点标志被选中,起点和终点都不存在时
                if (startFieldActive && startMarker == null && endMarker == null) {
                    toastMessage(R.string.pleast_set_start_station);
                    //清除不合法的焦点
                    mSearchTvEndStation.clearFocus();
                } else {
                    //切换到终点输入
                    if (startFieldActive) {
                        switchToEndInput();
                    }
                    if (hasFocus) {
                        searchingStart = false;
                        if (mSearchTvEndStation.getText().length() == 0) {
                            if (StringUtils.isNotEmpty(nearbyPoiList)) {
                                resultAdapter.replaceItems(nearbyPoiList);
                            }
                        }
                        showResultList();
                    } else {
                        restoreInputState();
                        mFlTextResult.setVisibility(View.GONE);
                    }
                }
            }
        });
        // One watcher instance is shared by both fields, and it does not check which field
        // changed.
        AddressTextWatcher addressTextWatcher = new AddressTextWatcher();
        mSearchTvStartStation.addTextChangedListener(addressTextWatcher);
        mSearchTvEndStation.addTextChangedListener(addressTextWatcher);
    }

    //文本输入监听实现
    private class AddressTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * A change is ignored while textChangeArmed is true, and every call then clears the flag.
         * Since only onPostCreate and this method write the flag, both setting it to false, at
         * most the first change after launch is dropped; that is the setText onPostCreate performs
         * for a passed-in station. Empty text, for example after deleting the last character,
         * schedules nothing. Otherwise the keyword is stored and poiSearchTask runs 300 ms later.
         * Earlier posts are not removed, and each run searches whatever searchKeyword holds when
         * it runs.
         */
        @Override
        public void afterTextChanged(Editable s) {
            //在搜索startStation 和 endStation 字段的内容时都会触发
            if (!textChangeArmed) {
                //对于回退操作,获取文本内容等于0
                if (s.length() != 0) {
                    searchKeyword = s.toString();
                    //关键字文本发生变化时,重新查询建议 POI
                    uiHandler.postDelayed(poiSearchTask, 300);
                }
            }
            textChangeArmed = false;
        }
    }

    /** 展示文本搜索结果列表 */
    private void showResultList() {
        // The empty hint reflects the adapter's item count at the moment the list is shown, so it
        // can be stale until the next search result calls setEmptyHintVisible.
        mFlTextResult.setVisibility(View.VISIBLE);
        if (mTextSearchResultRv.getAdapter().getItemCount() == 0) {
            mIvEmptyResult.setVisibility(View.VISIBLE);
        } else {
            mIvEmptyResult.setVisibility(View.GONE);
        }
    }

    private void initMapListener() {
        //绑定地图状态改变监听
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mapMoveEnabled && searchingStart) {
                    uiHandler.removeCallbacks(startReverseGeoTask);
                    uiHandler.postDelayed(startReverseGeoTask, 300);
                } else if (mapMoveEnabled & !searchingStart) {
                    uiHandler.removeCallbacks(endReverseGeoTask);
                    uiHandler.postDelayed(endReverseGeoTask, 300);
                }
                mapMoveEnabled = true;
            }
        });
    }

    /** 请求定位 */
    private void initLocation() {
        // The client's options come from MapHelper; the registered listener stops the client after
        // each fix it handles.
        LocationClientOption locationClientOption = MapHelper.getLocationOption();
        locationClient = new LocationClient(getApplicationContext(), locationClientOption);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    /** 初始化 POI 检索 */
    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (searchingStart) {
                        if (mSearchTvStartStation.getText().length() == 0) {
                            if (StringUtils.isNotEmpty(nearbyPoiList)) {
                                resultAdapter.replaceItems(nearbyPoiList);
                                return;
                            }
                        }
                    } else {
                        if (mSearchTvEndStation.getText().length() == 0) {
                            if (StringUtils.isNotEmpty(nearbyPoiList)) {
                                resultAdapter.replaceItems(nearbyPoiList);
                                return;
                            }
                        }
                    }
                    List<PoiInfo> allPoi = poiResult.getAllPoi();
                    if (StringUtils.isNotEmpty(allPoi)) {
                        //刷新 POI 列表
                        setEmptyHintVisible(false);
                        resultAdapter.replaceItems(allPoi);
                    } else {
                        setEmptyHintVisible(true);
                        toastMessage(R.string.poi_search_fail);
                    }
                } else {
                    toastMessage(R.string.poi_search_fail);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }
        });
    }

    /**
     * 控制 文本关键字搜索结果控件为空时的提示控件(R.id.search_text_empty_site 文本控件) 显示
     *
     * @param visible TRUE 表示可见,FALSE 表示隐藏
     */
    private void setEmptyHintVisible(boolean visible) {
        if (visible) {
            mIvEmptyResult.setVisibility(View.VISIBLE);
        } else {
            mIvEmptyResult.setVisibility(View.GONE);
        }
    }

    /** 初始化 逆地理编码 对象 */
    private void initGeoCoders() {
        startGeoCoder = GeoCoder.newInstance();
        startGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null
                        && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                    if (StringUtils.isNotEmpty(poiList)) {
                        PoiInfo poiInfo = poiList.get(0);
                        //当请求的是起点时,缓存结果并更新站点信息
                        if (reverseGeoRequested) {
                            updateStartStation(poiInfo, true);
                            // The flag is shared with endGeoCoder's listener, so whichever
                            // successful reply with POIs arrives first consumes it.
                            reverseGeoRequested = false;
                        }
                        //更新当前位置 TextView
                        mTvCurrentAddress.setText(poiInfo.name);
                    } else {
                        toastMessage(R.string.can_not_get_poi);
                    }
                } else {
                    toastMessage(R.string.reverse_latlon_error);
                }
            }
        });
        endGeoCoder = GeoCoder.newInstance();
        endGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null
                        && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                    if (StringUtils.isNotEmpty(poiList)) {
                        PoiInfo poiInfo = poiList.get(0);
                        //当请求的是终点时,缓存结果并更新站点信息
                        if (reverseGeoRequested) {
                            updateEndStation(poiInfo, true);
                            reverseGeoRequested = false;
                        }
                        //更新当前位置 TextView
                        mTvCurrentAddress.setText(poiInfo.name);
                    } else {
                        toastMessage(R.string.can_not_get_poi);
                    }
                } else {
                    toastMessage(R.string.reverse_latlon_error);
                }
            }
        });
        nearbyGeoCoder = GeoCoder.newInstance();
        nearbyGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
                //获取选择位置附近的 POI 实例
                nearbyPoiList = reverseGeoCodeResult.getPoiList();
            }
        });
    }

    /**
     * 跟新起点站
     *
     * @param poi          选择的站点 Poi 实例
     * @param updateInputs 是否更新 起点文本输入框 TRUE->更新,直接写入输入框;
     *                     FALSE->更新 StartStation Marker ,并请求起点逆地理编码.
     */
    private void updateStartStation(PoiInfo poi, final boolean updateInputs) {
        // startLocation is created on first use. Its name and description are kept from earlier
        // calls when only the coordinates change. With updateInputs true, as from a geocode reply,
        // the name, description, field text and confirmed name are set. With false, the start
        // marker is replaced, the pin icon and route line are refreshed, and a reverse geocode of
        // the point is requested. If skipGeoCodeOnSelect was cleared, the flag is reset and the
        // method returns early, which also skips the field switch at its end.
        if (this.startLocation == null) {
            this.startLocation = new LocationInfo();
        }
        // A null POI or location leaves only the possibly new, empty LocationInfo and changes
        // nothing else.
        if (poi != null && poi.location != null) {
            this.startLocation.latitude = poi.location.latitude;
            this.startLocation.longitude = poi.location.longitude;
            //如果添加 POI 实例直接到起点文本输入框
            if (updateInputs) {
                this.startLocation.locationName = poi.name;
                this.startLocation.locationDesc = poi.address;
                String startName = poi.name;
                mSearchTvStartStation.setText(startName);
                startStationName = startName;
            } else {
                MarkerOptions startMarkerOptions = new MarkerOptions()
                        .position(poi.location).icon(startIcon);
                if (startMarker != null) {
                    startMarker.remove();
                }
                startMarker = (Marker) baiduMap.addOverlay(startMarkerOptions);
                this.updateMoveWindowIcon();
                startMarker.setTitle(poi.name);
                if (endMarker != null) {
                    drawRouteLine();
                }
                mSearchIvStartFlag.setSelected(true);
                //跳过一次逆地理编码
                if (!skipGeoCodeOnSelect) {
                    skipGeoCodeOnSelect = true;
                    return;
                }
                //更新起点站信息
                ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                        .location(poi.location);
                startGeoCoder.reverseGeoCode(option);
            }
            // While the start field is active and no end marker exists, the end field becomes
            // active once the search target has already moved to the end point.
            if (startFieldActive && endMarker == null && !searchingStart) {
                switchToEndInput();
            }
        }
    }

    /** 绘制路线 */
    private void drawRouteLine() {
        //移除之前绘制的路线
        if (routePolyline != null) {
            // The old line is removed first, so at most one route line is on the map.
            routePolyline.remove();
        }
        LatLng ePos, sPos;
        // Both markers must be non-null here; each caller checks the other marker and has just
        // placed its own.
        ePos = endMarker.getPosition();
        sPos = startMarker.getPosition();
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(sPos);
        latLngs.add(ePos);
        // The result is a straight, dotted, textured segment 8 dp wide between the two markers,
        // drawn at a constant width because keepScale is false.
        PolylineOptions polylineOptions = new PolylineOptions()
                .customTexture(routeDashIcon)
                .width(DensityUtils.dpToPx(this, 8.0F))
                .dottedLine(true).keepScale(false).points(latLngs);
        routePolyline = (Polyline) baiduMap.addOverlay(polylineOptions);
    }

    /**
     * 跟新终点站
     *
     * @param poi          选择的站点 Poi 实例
     * @param updateInputs 是否更新文本编辑框 TRUE->更新,直接写入输入框;
     *                     FALSE->更新 EndStation Marker ,并请求终点逆地理编码.
     */
    private void updateEndStation(PoiInfo poi, final boolean updateInputs) {
        // Mirrors updateStartStation for the end point, using the end marker, end icon and
        // endGeoCoder. Its final check makes the start field active when the end field is active,
        // no start marker exists, and the target is the start point.
        if (this.endLocation == null) {
            this.endLocation = new LocationInfo();
        }
        if (poi != null && poi.location != null) {
            this.endLocation.latitude = poi.location.latitude;
            this.endLocation.longitude = poi.location.longitude;
            if (updateInputs) {
                this.endLocation.locationName = poi.name;
                this.endLocation.locationDesc = poi.address;
                String endName = poi.name;
                mSearchTvEndStation.setText(endName);
                endStationName = endName;
            } else {
                MarkerOptions endMarkerOptions = new MarkerOptions()
                        .position(poi.location).icon(endIcon);
                if (endMarker != null) {
                    endMarker.remove();
                }
                endMarker = (Marker) baiduMap.addOverlay(endMarkerOptions);
                this.updateMoveWindowIcon();
                if (startMarker != null) {
                    drawRouteLine();
                }
                mSearchIvEndFlag.setSelected(true);
                //跳过一次逆地理编码
                if (!skipGeoCodeOnSelect) {
                    skipGeoCodeOnSelect = true;
                    return;
                }
                //更新终点站信息
                ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                        .location(poi.location);
                endGeoCoder.reverseGeoCode(option);
            }
            if (!startFieldActive && startMarker == null && searchingStart) {
                switchToStartInput();
            }
        }
    }

    //请求起点逆地址解析
    private Runnable startReverseGeoTask = new Runnable() {
        @Override
        public void run() {
            // The pin position is read when the task runs, not when it was posted, so it reflects
            // where the map rested after the 300 ms delay.
            LatLng screenCenter = getScreenCenter();
            ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                    .location(screenCenter);
            startGeoCoder.reverseGeoCode(option);
        }
    };
    //请求终点逆地址解析
    private Runnable endReverseGeoTask = new Runnable() {
        @Override
        public void run() {
            // Same as the start task, but the reply goes to endGeoCoder's listener.
            LatLng screenCenter = getScreenCenter();
            ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                    .location(screenCenter);
            endGeoCoder.reverseGeoCode(option);
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // extra_search_flag defaults to true and the has-info flag defaults to false. The station
        // JSON is parsed and dereferenced without a null check, so it must parse to a non-null
        // LocationInfo even when has-info is false. Its coordinates are used to fetch nearby POIs
        // and to place any initial marker.
        super.onPostCreate(savedInstanceState);
        //需要从哪里开始获得重新选择的位置
        boolean clickToStart = getIntent().
                getBooleanExtra("extra_search_flag", true);
        //是否从需要重新选择的位置开始
        boolean initHasLocationInfo = getIntent()
                .getBooleanExtra("extra_search_flag_haslocationinfo", false);

        final LatLng initMapCenterPos;
        LocationInfo currentIntentLocationInfoParam = GsonUtils.fromJson(getIntent()
                .getStringExtra("extra_search_station_value"), LocationInfo.class);
        initMapCenterPos = new LatLng(currentIntentLocationInfoParam.latitude, currentIntentLocationInfoParam.longitude);
        ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                .location(initMapCenterPos);
        nearbyGeoCoder.reverseGeoCode(option);

        // A launch with the start flag and a stored station places that station as the end marker,
        // and a launch with the flag false places it as the start marker. That marker's reverse
        // geocode only updates the address label, because reverseGeoRequested is false at this
        // point.
        if (clickToStart) {
            if (initHasLocationInfo) {
                endLocation = GsonUtils.fromJson(getIntent()
                        .getStringExtra("extra_search_station_value"), LocationInfo.class);
                if (endLocation != null) {
                    MarkerOptions endMarkerOptions = new MarkerOptions()
                            .position(initMapCenterPos).icon(endIcon);
                    endMarker = (Marker) baiduMap.addOverlay(endMarkerOptions);
                    updateMoveWindowIcon();
                    mSearchIvEndFlag.setSelected(true);
                    // This setText is the first text change and is swallowed by the watcher,
                    // because textChangeArmed still holds its initial true.
                    mSearchTvEndStation.setText(endLocation.locationName);
                    endStationName = endLocation.locationName;
                    ReverseGeoCodeOption logRevevseGeoCodeOption = new ReverseGeoCodeOption()
                            .location(initMapCenterPos);
                    endGeoCoder.reverseGeoCode(logRevevseGeoCodeOption);
                } else {
                    Log.d(TAG, "onPostCreate: "
                            + "初始化终点站信息失败,clickToStart:"
                            + clickToStart + "   :   initHasLocationInfo:" + initHasLocationInfo);
                }
            } else {
                // With no stored station there is no setText to swallow, so the watcher is
                // disarmed here and the first typed character already triggers a search.
                textChangeArmed = false;
            }
        } else {
            if (initHasLocationInfo) {
                //添加起点 Marker 到地图中
                startLocation = GsonUtils.fromJson(getIntent()
                        .getStringExtra("extra_search_station_value"), LocationInfo.class);
                if (startLocation != null) {
                    MarkerOptions startMarkerOptions = new MarkerOptions()
                            .position(initMapCenterPos).icon(startIcon);
                    startMarker = (Marker) baiduMap.addOverlay(startMarkerOptions);
                    updateMoveWindowIcon();
                    mSearchTvStartStation.setText(startLocation.locationName);
                    startStationName = startLocation.locationName;
                    mSearchIvStartFlag.setSelected(true);
                    ReverseGeoCodeOption logRevevseGeoCodeOption = new ReverseGeoCodeOption()
                            .location(initMapCenterPos);
                    startGeoCoder.reverseGeoCode(logRevevseGeoCodeOption);
                } else {
                    Log.d(TAG, "onPostCreate: "
                            + "初始化起点站站信息失败,clickToStart:"
                            + clickToStart + "   :   initHasLocationInfo:" + initHasLocationInfo);
                }
            } else {
                textChangeArmed = false;
            }
        }
        //如果是从起点进来
        mSearchTvStartStation.setSelected(true);
        mSearchTvEndStation.setSelected(false);
        // The condition is true exactly when clickToStart is false, whatever initHasLocationInfo
        // is, and the end field then becomes active with its animation.
        if ((!clickToStart && !initHasLocationInfo) || (!clickToStart && initHasLocationInfo)) {
            switchToEndInput();
        }

        //调整移动窗口控件的坐标
        setupMoveWindow();
    }

    /** 初始化移动窗口 */
    private void setupMoveWindow() {
        // The listener stays registered, so on every layout pass the pin and the address label are
        // shifted up by half the pin's measured height. The pin's bottom edge therefore sits where
        // its centre was laid out.
        mIvMoveWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int winHeight2 = mIvMoveWindow.getMeasuredHeight();
                mIvMoveWindow.setTranslationY(-winHeight2 / 2f);
                mTvCurrentAddress.setTranslationY(-winHeight2 / 2f);
            }
        });
        mIvMoveWindow.setOnTouchListener(new View.OnTouchListener() {

            private float downX, downY;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancel is treated like an up, using the cancel event's coordinates.
                    case MotionEvent.ACTION_CANCEL:
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        long upTime = System.currentTimeMillis();
                        LatLng screenCenter = getScreenCenter();
                        int[] screenLocation = new int[2];
                        mIvMoveWindow.getLocationOnScreen(screenLocation);
                        if (upTime - downTime < 300 &&
                                Math.abs(upX - downX) <= 10 && Math.abs(upY - downY) <= 10) {
                            float segment1 = screenLocation[0] + mIvMoveWindow.getMeasuredWidth() / 4f;
                            float segment3 = screenLocation[0] + mIvMoveWindow.getMeasuredWidth() / 4f * 3;
                            float segment2 = screenLocation[1] + mIvMoveWindow.getMeasuredHeight() / 2f;
                            if (upX < segment1 && upY < segment2) {
                                //移动窗口在起点区内
                                PoiInfo poiInfo = new PoiInfo();
                                poiInfo.location = screenCenter;
                                // reverseGeoRequested makes the start coder's reply write the name
                                // and address into startLocation. searchingStart is set only after
                                // the call, so the field-switch check inside updateStartStation
                                // sees the previous target.
                                reverseGeoRequested = true;
                                updateStartStation(poiInfo, false);
                                searchingStart = true;
                            } else if (upX > segment3 && upY < segment2) {
                                //移动窗口在终点区内
                                PoiInfo poiInfo = new PoiInfo();
                                poiInfo.location = screenCenter;
                                reverseGeoRequested = true;
                                updateEndStation(poiInfo, false);
                                searchingStart = false;
                            } else if (upX >= segment1 && upX <= segment3 && upY < segment2) {
                                if (startMarker != null && endMarker != null) {
                                    onStartSearchClick();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 获取移动窗口底部中点对应的地图坐标
     */
    private LatLng getScreenCenter() {
        // Converts the pin's bottom-centre to map coordinates. x is the pin's screen x plus half
        // its width, rounded. y is the pin's bottom in screen pixels minus the map view's top. For
        // example, a 100×80 pin at screen (300, 500) over a map whose top is at 200 gives the
        // point (350, 380). x is taken in screen pixels with no offset for the map's left edge.
        Projection projection = baiduMap.getProjection();
        int[] windowLocation = new int[2];
        mIvMoveWindow.getLocationOnScreen(windowLocation);
        int[] mapLocation = new int[2];
        mapView.getLocationOnScreen(mapLocation);
        int absoluteViewScreenX = (int) (windowLocation[0] + (float) mIvMoveWindow.getMeasuredWidth() / 2f + 0.5f);
        int absoluteViewScreenY = windowLocation[1] + mIvMoveWindow.getMeasuredHeight() - mapLocation[1];
        //移动窗口底部中点在地图中的屏幕坐标
        Point moveWindowMapPoint = new Point(absoluteViewScreenX, absoluteViewScreenY);
        return projection.fromScreenLocation(moveWindowMapPoint);
    }

    /** 切换到终点输入 UI */
    private void switchToEndInput() {
        // Selects the end field and bounces it 40 px down and back. At the same time it raises the
        // end field's translationZ from 0 to 10 and lowers the start field's from 10 to 0, all
        // over 300 ms. startFieldActive flips immediately, before the animation ends, while the
        // bring-to-front happens only when it finishes.
        mSearchTvEndStation.setSelected(true);
        mSearchTvStartStation.setSelected(false);
        AnimatorSet endStationAnimatorSet = new AnimatorSet();
        endStationAnimatorSet.playTogether(
                createBounceAnimator(mSearchTvEndStation, true),
                createElevationAnimator(mSearchTvEndStation, true),
                createElevationAnimator(mSearchTvStartStation, false));
        endStationAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后,终点矩形框前置
                mSearchTvEndStation.bringToFront();
                mSearchIvStartSearch.bringToFront();
                // translationZ is available only from API 21. At 20, the search button stays above
                // the raised field, which reaches 10.
                if (Build.VERSION.SDK_INT >= 21) {
                    mSearchIvStartSearch.setTranslationZ(20);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        endStationAnimatorSet.start();
        startFieldActive = false;
    }

    /** 切换到起点输入 UI */
    private void switchToStartInput() {
        // Mirror of switchToEndInput: the start field bounces 40 px up and back and is raised.
        // startFieldActive becomes true at once.
        mSearchTvEndStation.setSelected(false);
        mSearchTvStartStation.setSelected(true);
        AnimatorSet startStationAnimatorSet = new AnimatorSet();
        startStationAnimatorSet.playTogether(
                createBounceAnimator(mSearchTvStartStation, false),
                createElevationAnimator(mSearchTvEndStation, false),
                createElevationAnimator(mSearchTvStartStation, true));
        startStationAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后,起点矩形框前置
                mSearchTvStartStation.bringToFront();
                mSearchIvStartSearch.bringToFront();
                if (Build.VERSION.SDK_INT >= 21) {
                    mSearchIvStartSearch.setTranslationZ(20);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        startStationAnimatorSet.start();
        startFieldActive = true;
    }

    /**
     * z 轴位移动画
     *
     * @param isShow true->展示 false->取消
     * @return animator 实例对象
     */
    private ObjectAnimator createElevationAnimator(View target, boolean isShow) {
        // Animates translationZ from 0 to 10 when showing and from 10 to 0 when hiding, over 300
        // ms; the starting value is fixed rather than read from the view.
        ObjectAnimator elevationAnimator;
        if (isShow) {
            elevationAnimator = ObjectAnimator.ofFloat(target, "translationZ",
                    Float.valueOf(0), Float.valueOf(10));
        } else {
            elevationAnimator = ObjectAnimator.ofFloat(target, "translationZ",
                    Float.valueOf(10), Float.valueOf(0));
        }
        elevationAnimator.setDuration(300);
        return elevationAnimator;
    }

    /**
     * Bounces translationY out to 40 px (or -40 px) and back to 0 within 300 ms, so the view ends
     * where it started.
     */
    private ObjectAnimator createBounceAnimator(View target, boolean isShow) {
        ObjectAnimator elevationAnimator;
        if (isShow) {
            elevationAnimator = ObjectAnimator.ofFloat(target, "translationY", 0F, 40F, 0F);
        } else {
            elevationAnimator = ObjectAnimator.ofFloat(target, "translationY", 0F, -40F, 0F);
        }
        elevationAnimator.setDuration(300);
        return elevationAnimator;
    }

    //跟新移动窗口的纹理图标(根据已有的起点/终点标记显示不同的图标)
    private void updateMoveWindowIcon() {
        // Chooses one of four pin images from which markers exist; it is called after each marker
        // is added, so the pin shows which points are already set.
        if (startMarker != null && endMarker != null) {
            mIvMoveWindow.setImageResource(R.mipmap.search_iv_move_window_with_start_end);
        } else if (startMarker != null) {
            mIvMoveWindow.setImageResource(R.mipmap.search_iv_move_window_with_start);
        } else if (endMarker != null) {
            mIvMoveWindow.setImageResource(R.mipmap.search_iv_move_window_with_end);
        } else {
            mIvMoveWindow.setImageResource(R.mipmap.search_iv_move_window_normal);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity's pause and resume forwarded to it.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null fixes are ignored. Every handled fix, first or not, ends by stopping the
            // client, so one fix is processed per start of the client.
            if (bdLocation == null || mapView == null) {
                return;
            }
            // Kept so the my-location button can recenter later; until the first fix that button
            // does nothing.
            lastBdLocation = bdLocation;
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            // 设置定位数据
            baiduMap.setMyLocationData(locationData);

            // 首次定位就直接跳转到当前位置
            if (firstLocationPending) {
                firstLocationPending = false;
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // The center icon is added once, at the first fix, and it is not removed or moved
                // by later fixes.
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(centerIcon);
                baiduMap.addOverlay(markerOptions);
            }

            // 停止定位服务
            locationClient.stop();
        }

    };

    @Override
    protected void onDestroy() {
        // The geocoders and POI search are destroyed and the location listener is unregistered.
        // Pending handler tasks are then removed, so none of them runs after this method returns.
        super.onDestroy();

        // 关闭几个坐标查询服务
        if (nearbyGeoCoder != null) {
            nearbyGeoCoder.destroy();
        }
        if (startGeoCoder != null) {
            startGeoCoder.destroy();
        }
        if (endGeoCoder != null) {
            endGeoCoder.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }

        // 关闭定位服务
        if (locationClient != null) {
            locationClient.stop();
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
        }

        // 地图 view
        mapView.onDestroy();

        // 清空 Handler 任务
        uiHandler.removeCallbacks(poiSearchTask);
        uiHandler.removeCallbacks(startReverseGeoTask);
        uiHandler.removeCallbacks(endReverseGeoTask);
    }

    //按关键字在城市内检索 POI
    private Runnable poiSearchTask = new Runnable() {
        @Override
        public void run() {
            // Searches the current keyword within a single fixed city, with up to 50 results per
            // page. Any exception from the call is swallowed, so no result arrives and the list
            // stays as it was.
            PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption()
                    .city("深圳").keyword(searchKeyword)
                    .pageCapacity(50);
            try {
                if (poiSearch != null) {
                    poiSearch.searchInCity(poiCitySearchOption);
                }
            } catch (Exception ignored) {
            }
        }
    };

    /** 移动地图到起点标记 */
    @OnClick(R.id.search_iv_start_flag)
    public void onStartFlagClick() {
        // Does nothing until a start marker exists.
        if (startMarker != null) {
            MapStatusUpdate mapStatusUpdate =
                    MapStatusUpdateFactory.newLatLng(startMarker.getPosition());
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /** 移动地图到终点标记 */
    @OnClick(R.id.search_iv_end_flag)
    public void onEndFlagClick() {
        if (endMarker != null) {
            MapStatusUpdate mapStatusUpdate =
                    MapStatusUpdateFactory.newLatLng(endMarker.getPosition());
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    @OnClick(R.id.search_iv_scale_reset)
    public void onRestScaleClick() {
        // With both markers, fit both in view. Otherwise set the zoom to level 11.
        if (endMarker != null && startMarker != null) {
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .include(endMarker.getPosition())
                    .include(startMarker.getPosition()).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newLatLngBounds(latLngBounds);
            baiduMap.animateMapStatus(mapStatusUpdate);
        } else {
            MapStatusUpdate mapStatusUpdate =
                    MapStatusUpdateFactory.zoomTo(11);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /** 定位到当前位置 */
    @OnClick(R.id.search_iv_my_location)
    public void onMyLocationClick() {
        if (lastBdLocation != null) {
            MapStatusUpdate mapStatusUpdate =
                    MapStatusUpdateFactory.newLatLng(new LatLng(lastBdLocation.getLatitude(),
                            lastBdLocation.getLongitude()));
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    @OnClick(R.id.search_iv_start_search)
    public void onStartSearchClick() {
        // Requires both markers, and requires each field's text to equal its last confirmed name,
        // so typed text that was never selected blocks the search with a toast. Both LocationInfo
        // objects exist at this point, because every path that places a marker first creates or
        // parses its location. The confirmed names then overwrite the stored location names before
        // the route screen opens.
        if (startMarker == null) {
            toastMessage(R.string.pleast_set_start_station);
        } else if (endMarker == null) {
            toastMessage(R.string.please_set_end_station);
        } else {
            if (startStationName != null && startStationName.equals(mSearchTvStartStation.getText().toString())) {
                if (endStationName != null && endStationName.equals(mSearchTvEndStation.getText().toString())) {
                    startLocation.locationName = startStationName;
                    endLocation.locationName = endStationName;
                    RouteSearchResultActivity.start(this, startLocation, endLocation);
                } else {
                    toastMessage(R.string.current_end_station_is_edit);
                }
            } else {
                toastMessage(R.string.current_start_station_is_edit);
            }
        }
    }

    @OnClick(R.id.search_text_tv_close)
    public void onTextResultCloseClick() {
        //收起键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard; clearing focus from a focused field also fires its focus listener,
        // which restores the texts.
        imm.hideSoftInputFromWindow(mSearchTvEndStation.getWindowToken(), 0);
        //隐藏结果列表
        mFlTextResult.setVisibility(View.GONE);
        mSearchTvStartStation.clearFocus();
        mSearchTvEndStation.clearFocus();
    }

    /** 还原输入框的内容 */
    private void restoreInputState() {
        // Fields without a marker are emptied, and the others are reset to their confirmed names.
        // The active field is then switched to match searchingStart, animating only when it
        // differs. These setText calls pass through the shared text watcher.
        if (startMarker == null) {
            mSearchTvStartStation.setText("");
        } else {
            mSearchTvStartStation.setText(startStationName);
        }
        if (endMarker == null) {
            mSearchTvEndStation.setText("");
        } else {
            mSearchTvEndStation.setText(endStationName);
        }

        //选择输入框的位置
        if (searchingStart) {
            if (!startFieldActive) {
                switchToStartInput();
            }
        } else {
            if (startFieldActive) {
                switchToEndInput();
            }
        }
    }
}
