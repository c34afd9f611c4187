/*
 * Shows a map where a passenger confirms a small-bus booking trip. It reads a Match, service areas
 * and operation data from the launching intent, draws the boarding and alighting stations, and
 * asks the presenter for recommended lines for the chosen time window, passenger count and
 * stations. Results come back through onGetRecommendLinesSuccess, which passes them to the
 * BookingMatchTravelView and selects the first trip; each new selection redraws the route
 * polylines and station markers. Changing the time, the people count or a station reruns
 * queryCarPool, and confirm builds a new Match from the selected trip and opens
 * BookingConfirmActivity.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.buried.BuriedConfirmTrip;
import net.welnobex.ydbus.buried.BuriedSmallBusFragment;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.carpool.base.AppSmallBusLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.BookingLineRoute;
import net.welnobex.ydbus.module.carpool.bean.localbean.BookingMatchLine;
import net.welnobex.ydbus.module.carpool.bean.localbean.BookingMatchTrip;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.BookingMatchTravelView;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectBookingAddressMapActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public class BookingMatchActivity
        extends AppSmallBusLocationActivity<BookingMatchContract.IConfirmView, BookingMatchContract.IConfirmViewPresenter>
        implements BookingMatchContract.IConfirmView, BookingMatchTravelView.OnConfirmTripListener {

    String TAG = "BookingMatchActivity";
    @BindView(R.id.confirm)
    BookingMatchTravelView mConfirmView;
    @BindView(R.id.map)
    MapView mMapView;
    /**
     * Filled from the intent in initData; its areaName is reported by each tracking call on this
     * screen.
     */
    public CheckOperation mCheckOperation;
    /**
     * Start and end of the departure window as formatted strings, persisted under the
     * BookingStartTime and BookingEndTime preference keys so the choice carries over to the next
     * visit.
     */
    private String mBookingStartTime;
    private String mBookingEndTime;


    private Match mMatch;

    /**
     * Query state that queryCarPool sends: the departure window and passenger counts, updated by
     * changePeopleNums and setAppointTime.
     */
    private MatchCondition mCondition = new MatchCondition();

    /**
     * Latest presenter result; its tripList feeds the trip view and its lineList the map
     * polylines.
     */
    private BookingLineRoute mBookingLineRoute;
    private BookingMatchTrip mSelectedTrip;

    private Station mOnStation;
    private Station mOffStation;
    /**
     * Reused list of stations handed to the address map screen; launchSelectAddressMap clears it
     * each time.
     */
    private List<Station> mListStation = new ArrayList<>();

    /**
     * Every polyline currently on the map, kept so clearPolylines can remove them before a redraw.
     */
    private List<Polyline> mPolylines = new ArrayList<>();
    /**
     * Maps each drawn polyline object to its uplusLineId so a polyline tap can be resolved back to
     * a trip.
     */
    private Map<Polyline, Integer> polylineMap = new HashMap<>();
    /**
     * Arrow textures for the selected and the unselected routes; both are recycled in onDestroy.
     */
    private BitmapDescriptor bitmapGreen = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow_green);
    private BitmapDescriptor bitmapUnselected = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow_green_unselected);

    List<ServiceArea> mServiceAreas;

    /**
     * 添加线路规划
     */
    private void addPolyline() {
        // The old polylines and their id lookup are dropped first so that taps only ever resolve
        // to the routes drawn now.
        clearPolylines();
        polylineMap.clear();
        if (mBookingLineRoute != null) {
            List<BookingMatchLine> lineList = mBookingLineRoute.lineList;
            if (lineList == null || lineList.isEmpty()) {
                return;
            }
            // Needs mSelectedTrip to be non-null. Boolean.compare puts false before true, so lines
            // not on the selected uplusLineId sort first and the selected line is added to the map
            // last.
            mBookingLineRoute.lineList.sort((o1, o2) ->
                    Boolean.compare(o1.uplusLineId == mSelectedTrip.uplusLineId, o2.uplusLineId == mSelectedTrip.uplusLineId));
            for (BookingMatchLine line : mBookingLineRoute.lineList) {
                List<LatLng> polyline = line.getPolyline();
                if (polyline == null || polyline.size() == 0) {
                    continue;
                }
                PolylineOptions options = new PolylineOptions();
                if (line.uplusLineId == mSelectedTrip.uplusLineId) {
                    options.setCustomTexture(bitmapGreen);
                    // Only the selected line gets a marker, labelled with that trip's distance and
                    // duration.
                    addBookingLineMarker(polyline,
                            StringUtils.getDistaceGongLi(mSelectedTrip.distance) + " " + StringUtils.getTimeCostMin(mSelectedTrip.tripDuration));
                } else {
                    options.setCustomTexture(bitmapUnselected);
                }
                options.addAll(polyline);
                options.zIndex(0);
                // Width is 14 dp converted to pixels for the current screen density.
                options.width(AndroidUtils.dp2px(App.Instance(), 14));
                if (mAMap != null) {
                    Polyline addPolyline = mAMap.addPolyline(options);
                    // Polylines are recorded only when the map exists, so polylineMap and
                    // mPolylines stay in step with what is actually drawn.
                    polylineMap.put(addPolyline, line.uplusLineId);
                    mPolylines.add(addPolyline);
                }
            }
        }
    }


    private void clearPolylines() {
        if (mPolylines.size() > 0) {
            for (Polyline polyline : mPolylines) {
                polyline.remove();
            }
            mPolylines.clear();
        }
    }

    @Override
    public void changePeopleNums(PeopleCount peopleCount) {
        // Stores the total, adult and child counts, then queries again at once so the trips shown
        // fit the new party size.
        mCondition.passengerNum = peopleCount.getTotalCount();
        mCondition.adultNum = peopleCount.adultCount;
        mCondition.childrenNum = peopleCount.childCount;
        queryCarPool();
    }

    @Override
    protected void executeFinish() {
        super.executeFinish();
    }

    public MatchCondition getCondition() {
        return mCondition;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_booking_activity_match;
    }

    @Override
    protected com.mdroid.lib.core.base.Status getCurrentStatus() {
        return com.mdroid.lib.core.base.Status.STATUS_NORMAL;
    }

    @Override
    public MatchCondition getMatchCondition() {
        return mCondition;
    }

    @Override
    protected String getPageTitle() {
        return "确认行程";
    }

    @Override
    protected BookingMatchContract.IConfirmViewPresenter initPresenter() {
        return new BookingMatchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mConfirmView.initView(this, this);
        // The intent extras are written by launch below under these same keys.
        mMatch = (Match) getIntent().getSerializableExtra("data");
        // 服务区数据
        mServiceAreas = (List<ServiceArea>) getIntent().getSerializableExtra("extra_service_area");
        mCheckOperation = (CheckOperation) getIntent().getSerializableExtra("key_operation");

        if (mMapView != null) {
            mAMap = mMapView.getMap();
            initMap(mMapView);
        }
        // Order type 2 is fixed here and set again on the Match that confirm builds.
        mMatch.orderType = 2;
        // Shows at least one passenger even when the incoming match carries 0.
        mConfirmView.setPassengerTv(mMatch.passengerNum > 1 ? mMatch.passengerNum : 1);
        mConfirmView.setCarTypeView(mCheckOperation);
        mOnStation = mMatch.onStation;
        mOffStation = mMatch.offStation;
        mOnStation.isUp = true;
        mOffStation.isUp = false;
        // Draws the two original stations and fits the camera before any route is known.
        toOriginalStationState();
        drawServiceArea(mServiceAreas);
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    // Stations built from a matched trip are marked isMatch, so tapping them
                    // returns false and leaves the map's default marker handling in place; any
                    // other station opens the address picker instead.
                    if (station.isMatch) {
                        return false;
                    } else {

                        int from;
                        if (!station.isUp) {
                            // 500 is used for alighting stations and 400 for boarding ones, the
                            // same values doNotify handles as event types that replace the off and
                            // on station.
                            from = 500;
                            BuriedConfirmTrip.upLoadOffStationClick();
                        } else {
                            from = 400;
                            BuriedConfirmTrip.upLoadOnStationClick();
                        }
                        launchSelectAddressMap(station, from);
                    }
                }
                return true;
            }
        });

        mAMap.setOnPolylineClickListener(new AMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                for (Map.Entry<Polyline, Integer> entry : polylineMap.entrySet()) {
                    // Matches the tapped polyline by identity. A tap on the line already selected
                    // does nothing; otherwise the first trip on that line is selected in the trip
                    // view by its index.
                    if (entry.getKey() == polyline) {
                        int uplusLineId = entry.getValue();
                        if (mSelectedTrip.uplusLineId != uplusLineId) {
                            for (int i = 0; i < mBookingLineRoute.tripList.size(); i++) {
                                if (mBookingLineRoute.tripList.get(i).uplusLineId == uplusLineId) {
                                    mConfirmView.setTrip(i);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //隐藏可隐藏站点的infoWindow
                List<Marker> mapScreenMarkers = mAMap.getMapScreenMarkers();
                for (Marker marker : mapScreenMarkers) {
                    if (marker.getObject() instanceof Station) {
                        Station station = (Station) marker.getObject();
                        // Only stations flagged isHideEnable lose their info window; the others
                        // keep theirs open after a map tap.
                        if (station != null && station.isHideEnable) {
                            marker.hideInfoWindow();
                        }
                    }
                }
            }
        });

        mBookingStartTime = SharedPreferenceUtils.getParam(BookingMatchActivity.this, "BookingStartTime", "").toString();
        mBookingEndTime = SharedPreferenceUtils.getParam(BookingMatchActivity.this, "BookingEndTime", "").toString();
        if (!TextUtils.isEmpty(mBookingStartTime)) {
            // A saved window is dropped unless its start lies at least 30 minutes ahead. For
            // example, at 10:00 a saved start of 10:20 is below the 10:30 limit, so both start and
            // end are cleared and the user is asked to pick a time again.
            long millsDateYMDHm = TimeUtil.getMillsHHmm(mBookingStartTime);
            long nowDate = System.currentTimeMillis() + (1000 * 60 * 30);
            if (millsDateYMDHm < nowDate) {
                mBookingStartTime = "";
                mBookingEndTime = "";
            }
        }
        if (mBookingStartTime.isEmpty() || mBookingEndTime.isEmpty()) {
            mConfirmView.showSelectAppointTime(true);
            ToastUtils.showToast(this, "请选择出发时间");
        } else {
            // The start already passed the 30-minute check above, so in practice this step clears
            // only an end time that has already gone by.
            if (TimeUtil.getMillsHHmm(mBookingStartTime) < System.currentTimeMillis()) {
                mBookingStartTime = "";
            }
            if (TimeUtil.getMillsHHmm(mBookingEndTime) < System.currentTimeMillis()) {
                mBookingEndTime = "";
            }
            mConfirmView.setAppointTimeView(mBookingStartTime, mBookingEndTime, true);
        }
        // Whatever survives, possibly empty, becomes the query window used by queryCarPool.
        mCondition.chooseEarliestTime = mBookingStartTime;
        mCondition.chooseLatestTime = mBookingEndTime;
        mConfirmView.setOnOffStation(mOnStation, mOffStation);
    }

    public boolean isLocationEnable() {
        // Returns true when location services are on; otherwise it shows the dialog asking to
        // enable GPS and returns false.
        if (SystemUtil.isLocationEnable(this)) {
            return true;
        }
        showOpenGpsDialog();
        return false;
    }

    @Override
    public void location() {
        // 当前页面上下车地点数据为空，返回
        if (mOnStation == null || mOffStation == null) {
            return;
        }
        // The bounds always start from both stations; route points are added only after a route
        // result exists.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(mOnStation.lat, mOnStation.lng));
        builder.include(new LatLng(mOffStation.lat, mOffStation.lng));
        if (mBookingLineRoute != null) {
            List<BookingMatchLine> lineList = mBookingLineRoute.lineList;
            if (lineList != null && !lineList.isEmpty()) {
                for (BookingMatchLine bookingMatchLine : mBookingLineRoute.lineList) {
                    List<LatLng> polyline = bookingMatchLine.getPolyline();
                    for (LatLng latLng : polyline) {
                        builder.include(latLng);
                    }
                }
            }
        }
        // Fits both stations and every route point. The bottom padding is getScreenHeight()/1.8 cast to int, about
        // three times the top padding of getScreenHeight()/6. For example, getScreenHeight() = 1800 gives 300 at the top and 1000
        // at the bottom.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                AndroidUtils.getScreenWidth(App.Instance()) / 5,
                AndroidUtils.getScreenWidth(App.Instance()) / 5,
                AndroidUtils.getScreenHeight(App.Instance()) / 6,
                (int) (AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 re-queries trips, and request 1000 closes this screen with a fade
        // transition.
        if (RESULT_OK == resultCode && requestCode == 1005) {
            queryCarPool();
        }
        if ((RESULT_OK == resultCode) && requestCode == 1000) {
            finish();
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
    }

    @Override
    public void onBackPressed() {
        executeFinish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
        // The AMap MapView must receive the activity lifecycle calls; this one and those in
        // onResume, onPause, onSaveInstanceState and onDestroy forward them.
        mMapView.onCreate(savedInstanceState);
        BuriedSmallBusFragment.upLoadBookingMatchShow(mCheckOperation.areaName);
    }

    @Override
    protected void onDestroy() {
        BuriedConfirmTrip.upLoadQuitPage(this);
        // Polylines are removed and the textures recycled before super.onDestroy, while the map
        // objects still exist.
        remove();
        clearPolylines();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap = null;
        if (bitmapGreen != null) {
            bitmapGreen.recycle();
            bitmapGreen = null;
        }
        if (bitmapUnselected != null) {
            bitmapUnselected.recycle();
            bitmapUnselected = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGetRecommendLinesFailed(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void onGetRecommendLinesSuccess(BookingLineRoute line) {
        dismissProcessDialog();
        mBookingLineRoute = line;
        // The trip view gets the result, even a null or empty one, before the map is updated,
        // together with the latest departure time.
        mConfirmView.setBookingLineRoute(line, mCondition.chooseLatestTime);
        if (mBookingLineRoute == null || mBookingLineRoute.tripList == null || mBookingLineRoute.tripList.isEmpty()) {
            clearPolylines();
            clearLineMarkers();
            // With no trips the selection is reset to null and the map goes back to the two
            // original stations, so a later result's first trip always counts as a new selection.
            mSelectedTrip = null;
            toOriginalStationState();
        } else {
            // The first trip is selected by default.
            setSectedTrip(mBookingLineRoute.tripList.get(0));
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStationClick(Station station) {

    }

    @OnClick({2131299293})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.smallbus_return_img) {
            finish();
        }
    }

    public void queryCarPool() {
        //提交乘车时间
        double curTime = (TimeUtil.getMillsHHmm(mCondition.chooseEarliestTime) - System.currentTimeMillis()) / (1000 * 60 * 1.0);
        if (curTime < 30) {
            ToastUtils.showToastCenter(BookingMatchActivity.this, "请选择30分钟后的出发时间");
            return;
        }
        showProcessDialog();
        // A count of 0 is sent as 1 passenger.
        mCondition.passengerNum = mCondition.passengerNum == 0 ? 1 : mCondition.passengerNum;
        // The area number comes from preferences, with 0 when none is stored.
        int area = (int) SharedPreferenceUtils.getParam(BookingMatchActivity.this, "on_station_area_no", 0);
        mPresenter.getRecommendLines(area,
                mCondition.chooseEarliestTime,
                mCondition.chooseLatestTime,
                mOnStation,
                mCondition.passengerNum,
                mOffStation);
    }

    @Override
    public void selectedBookingMatchTrip(BookingMatchTrip trip) {
        setSectedTrip(trip);
        BuriedSmallBusFragment.upLoadBookingMatchSelectScheduleClick(mCheckOperation.areaName, mSelectedTrip.arriveStartTime);
    }

    @Override
    public void setAppointTime(OperationAppointTime pickTime) {
        if (pickTime != null) {
            // Both timestamps are formatted and saved to preferences, so initData reads them back
            // on the next visit; the query window is overwritten only by non-empty strings.
            mBookingStartTime = TimeUtil.getFormatTimeYMDHm(pickTime.pickTimeSecond.timestamp);
            SharedPreferenceUtils.setParam(this, "BookingStartTime", mBookingStartTime);
            mBookingEndTime = TimeUtil.getFormatTimeYMDHm(pickTime.endTimestamp);
            SharedPreferenceUtils.setParam(this, "BookingEndTime", mBookingEndTime);
            // 直接显示发车时间最为起始时间的查询
            if (!TextUtils.isEmpty(mBookingStartTime)) {
                mCondition.chooseEarliestTime = mBookingStartTime;
            }
            if (!TextUtils.isEmpty(mBookingEndTime)) {
                mCondition.chooseLatestTime = mBookingEndTime;
            }
        }
        // Runs even when pickTime is null, re-querying with the window that already exists.
        if (mOnStation != null) {
            queryCarPool();
        }
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastCenter(BookingMatchActivity.this, msg);
        }
    }

    /**
     * 恢复预约定制站点的原始状态
     */
    public void toOriginalStationState() {
        List<Station> list = new ArrayList<>();
        // Clears any not-matched state from an earlier trip selection and redraws just the
        // passenger's own two stations, then refits the camera.
        mOnStation.isUp = true;
        mOffStation.isUp = false;
        mOnStation.notMatch = false;
        mOffStation.notMatch = false;
        list.add(mOnStation);
        list.add(mOffStation);
        addBookingOnOffMarkersWhitTopMsg(list);
        location();
    }

    @Override
    public void toRealBooking() {
        finish();
        // Posts event type 3001 after closing this screen.
        EventBus.getDefault().post(new EventBusEvent(3001));
    }

    /**
     * 切换选中的行程，重绘线路和上下车站点
     */
    private void setSectedTrip(BookingMatchTrip trip) {
        // Redraws whenever a different trip is selected, including another trip on the same
        // uplusLineId, so the held trip, polylines and markers always match the selection.
        if (mSelectedTrip != trip) {
            mSelectedTrip = trip;
            addPolyline();
            Station onStation = null, offStation = null;
            List<Station> list = new ArrayList<>();
            mOnStation.isUp = true;
            mOffStation.isUp = false;
            // When the trip boards somewhere else, the passenger's station is flagged notMatch and
            // a matched station is built from the trip's start data. Double.parseDouble throws
            // NumberFormatException on text that is not a number and NullPointerException on null
            // coordinates.
            if (trip.startStationId != mOnStation.stationId) {
                mOnStation.notMatch = true;
                list.add(mOnStation);
                onStation = new Station();
                onStation.stationId = trip.startStationId;
                onStation.stationName = trip.startStationName;
                onStation.lat = Double.parseDouble(trip.startLat);
                onStation.lng = Double.parseDouble(trip.startLng);
                onStation.isUp = true;
                onStation.isMatch = true;
                list.add(onStation);
            } else {
                mOnStation.notMatch = false;
                list.add(mOnStation);
            }
            // The same check as above, applied to the alighting side with the trip's end station
            // data.
            if (trip.endStationId != mOffStation.stationId) {
                mOffStation.notMatch = true;
                list.add(mOffStation);
                offStation = new Station();
                offStation.stationId = trip.endStationId;
                offStation.stationName = trip.endStationName;
                offStation.lat = Double.parseDouble(trip.endLat);
                offStation.lng = Double.parseDouble(trip.endLng);
                offStation.isUp = false;
                offStation.isMatch = true;
                list.add(offStation);
            } else {
                mOffStation.notMatch = false;
                list.add(mOffStation);
            }
            // The matched stations stay null when the trip uses the passenger's own stations, and
            // the marker call receives all four stations.
            addBookingMatchOnOffMarkersWithMsg(mOnStation, mOffStation, onStation, offStation);
        }
    }

    private void launchSelectAddressMap(Station station, int from) {
        mListStation.clear();
        // Labels fix the order of the stations: 1 boarding, 2 and 3 for the optional pass
        // stations, 4 alighting.
        mOnStation.stationLable = 1;
        mOffStation.stationLable = 4;
        // Only a station whose name equals the tapped station's name is marked changeable;
        // stations are compared by name, not by id.
        if (mOnStation != null && (station.stationName.equals(mOnStation.stationName))) {
            mOnStation.isCanChange = true;
        } else {
            mOnStation.isCanChange = false;
        }
        mListStation.add(mOnStation);
        if (mMatch.passStation1 != null) {
            mMatch.passStation1.stationLable = 2;
            if (station.stationName.equals(mMatch.passStation1.stationName)) {
                mMatch.passStation1.isCanChange = true;
            } else {
                mMatch.passStation1.isCanChange = false;
            }
            mListStation.add(mMatch.passStation1);
        }
        if (mMatch.passStation2 != null) {
            mMatch.passStation2.stationLable = 3;
            if (station.stationName.equals(mMatch.passStation2.stationName)) {
                mMatch.passStation2.isCanChange = true;
            } else {
                mMatch.passStation2.isCanChange = false;
            }
            mListStation.add(mMatch.passStation2);
        }
        if (mOffStation != null && (station.stationName.equals(mOffStation.stationName))) {
            mOffStation.isCanChange = true;
        } else {
            mOffStation.isCanChange = false;
        }
        mListStation.add(mOffStation);
        // The picker receives the station list, the 400 or 500 origin code and the value "1".
        SelectBookingAddressMapActivity.launch(this, mListStation, from, "1");
    }

    /**
     * Entry point for this screen. The extras must use the keys that initData reads, and operation
     * must not be null because its toString is logged first.
     */
    public static void launch(Context context, Match match, ArrayList<ServiceArea> serviceArea, CheckOperation operation) {
        LogUtils.d("launchConfig", "" + operation.toString());
        Intent intent = new Intent(context, BookingMatchActivity.class);
        intent.putExtra("data", match);
        intent.putExtra("extra_service_area", serviceArea);
        intent.putExtra("key_operation", operation);
        context.startActivity(intent);
    }

    @Override
    public void confirm() {
        BuriedSmallBusFragment.upLoadBookingMatchConfirmScheduleClick(mCheckOperation.areaName, mSelectedTrip.arriveStartTime);
        Match match = new Match();
        match.onStation = mOnStation;
        // startStation is set only when the trip boards somewhere other than the passenger's
        // chosen station, so a null startStation means no change; endStation follows the same rule
        // below.
        if (mSelectedTrip.startStationId != match.onStation.stationId) {
            Station station = new Station();
            station.stationId = mSelectedTrip.startStationId;
            station.stationName = mSelectedTrip.startStationName;
            station.lat = Double.parseDouble(mSelectedTrip.startLat);
            station.lng = Double.parseDouble(mSelectedTrip.startLng);
            match.startStation = station;
        }
        match.offStation = mOffStation;
        if (mSelectedTrip.endStationId != match.offStation.stationId) {
            Station station = new Station();
            station.stationId = mSelectedTrip.endStationId;
            station.stationName = mSelectedTrip.endStationName;
            station.lat = Double.parseDouble(mSelectedTrip.endLat);
            station.lng = Double.parseDouble(mSelectedTrip.endLng);
            match.endStation = station;
        }
        match.estimateArrivalLevel = 1;
        // Passenger count falls back to 1, and an adult count of 0 falls back to
        // mCondition.passengerNum. For example, passengerNum 3 and adultNum 0 give 3 adults;
        // passengerNum 0 and adultNum 0 give 0 adults with 1 passenger.
        match.passengerNum = mCondition.passengerNum == 0 ? 1 : mCondition.passengerNum;
        match.adultNum = mCondition.adultNum == 0 ? mCondition.passengerNum : mCondition.adultNum;
        match.childNum = mCondition.childrenNum;
        match.orderType = 2;
        match.resultCode = mSelectedTrip.resultCode;
        match.arriveStartTime = mSelectedTrip.arriveStartTime;
        BookingMatchLine line = null;
        // If several lines share the selected uplusLineId, the last one wins; if none does, line
        // stays null.
        for (BookingMatchLine line1 : mBookingLineRoute.lineList) {
            if (line1.uplusLineId == mSelectedTrip.uplusLineId) {
                line = line1;
            }
        }
        BookingConfirmActivity.launch(this, match, line, (ArrayList<ServiceArea>) mServiceAreas, mCheckOperation);
        // This screen closes after handing off to the confirmation screen.
        finish();
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        switch (event.getType()) {
            case 400:
                Station stationOn = (Station) event.getExtra();
                if (stationOn != null) {
                    // A non-null station replaces the boarding station, the trip view and map
                    // markers are reset to the new pair, and trips are queried again; event 500
                    // does the same for the alighting station.
                    mOnStation = stationOn;
                    mConfirmView.setOnOffStation(mOnStation, mOffStation);
                    toOriginalStationState();
                    // 调用接口，更新行程
                    queryCarPool();
                }
                break;
            case 500:
                Station stationOff = (Station) event.getExtra();
                if (stationOff != null) {
                    mOffStation = stationOff;
                    mConfirmView.setOnOffStation(mOnStation, mOffStation);
                    toOriginalStationState();
                    queryCarPool();
                }
                break;
        }
    }
}
