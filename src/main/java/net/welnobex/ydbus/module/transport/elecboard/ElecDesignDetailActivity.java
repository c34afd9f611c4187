/*
 * Shows one planned route on an AMap view above a resizable list of its segments. The route
 * arrives as JSON in the launch intent and is parsed in onPostCreate. It then feeds the
 * RouteDesignAdapter and addMapData, which draws polylines, station icons and estimated-arrival
 * bubbles, while line-name labels are built on an io thread. Each onResume asks the presenter for
 * real-time bus data, and onRealTimeInfoLoaded redraws the bubbles using the first bus of each
 * matching line. Colors alternate blue and orange by counting the segments whose type is not "0",
 * and the list panel switches between MAX, MID and MIN heights through taps and drags on the
 * anchor or at the top of the list.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.adapter.RouteDesignAdapter;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecDesignDetailPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecDesignDetailView;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.MapUtil;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

@Deprecated
public class ElecDesignDetailActivity extends BaseMvpActivity<ElecDesignDetailPresenter> implements ElecDesignDetailView {
    /**
     * Log tag; the parse-error log in addPolyLine uses its own literal tag instead.
     */
    private static final String TAG = "ElecDesignDetail";
    /**
     * Intent extra key under which launch stores the route as JSON and onPostCreate reads it back.
     */
    public static final String DESIGN_RESULT = "design_result";
    @BindView(R.id.design_detail_map)
    MapView mDesignDetailMap;
    @BindView(R.id.design_detail_text_container)
    LinearLayout mTextContainer;
    @BindView(R.id.design_detail_tv_name)
    TextView mDesignDetailTvName;
    @BindView(R.id.design_detail_tv_info)
    TextView mDesignDetailTvInfo;
    @BindView(R.id.design_detail_tv_switch)
    TextView mDesignDetailTvSwitch;
    @BindView(R.id.design_detail_rv)
    RecyclerView mDesignDetailRv;
    @BindView(R.id.design_detail_rv_container)
    FrameLayout mRvContainer;
    @BindView(R.id.design_detail_ll_anchor)
    LinearLayout mLlAnchor;
    @BindView(R.id.design_detail_content_container)
    FrameLayout mContentContainer;
    /**
     * Obtained in setupBaiduMap, which onCreate calls before initView, because initView already
     * registers a marker click listener on it.
     */
    private AMap mAMap;
    /**
     * Parsed route; it stays null when the extra is missing or cannot be parsed, and then
     * onPostCreate finishes the activity.
     */
    private RouteDesignResult mDesignResult;
    /**
     * These descriptors are created with the activity, shared by every marker built from them, and
     * recycled in onDestroy only after the map view is destroyed.
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
    private BitmapDescriptor endIconBlue = BitmapDescriptorFactory.fromResource(R.drawable.icon_destination_blue);
    private BitmapDescriptor endIconOrange = BitmapDescriptorFactory.fromResource(R.drawable.icon_destination_orange);
    private BitmapDescriptor busStartIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_elec_start);
    private BitmapDescriptor busEndIconBlue = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_elec_end_blue);
    private BitmapDescriptor busEndIconOrange = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_elec_end_orange);
    private BitmapDescriptor elecSwitech = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_elec_switch);
    private BitmapDescriptor elecSwitchOrange = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_elec_switch_orange);
    private BitmapDescriptor station = BitmapDescriptorFactory.fromResource(R.drawable.icon_round);
    private BitmapDescriptor stationOrange = BitmapDescriptorFactory.fromResource(R.drawable.icon_round_orange);
    /**
     * Created in initView; onRealTimeInfoLoaded stores real-time data only when this is non-null.
     */
    private RouteDesignAdapter mDesignAdapter;
    /**
     * Kept in a field so the list's own touch listener can forward events to it when the list is
     * scrolled to the top.
     */
    private View.OnTouchListener mAnchorTouchListener;
    /**
     * Panel height in pixels for the MID state, 160dp converted in onCreate.
     */
    private int baseHeight;
    /**
     * Pixel height, 11.52dp, subtracted together with the anchor height from the content height to
     * get the MAX panel height.
     */
    private int buttonHeight;
    private AMapLocationClient mAMapLocationClient;
    /**
     * Same two colors that addLineNameMarker hard-codes as label backgrounds, so labels match
     * their tracks.
     */
    private int mPolyColorBlue = Color.parseColor("#1B6FFF");
    private int mPolyColorOrange = Color.parseColor("#fb932d");
    /**
     * Subscription of the label job; disposed in onDestroy if still running.
     */
    private Disposable mMarkerSubscribe;
    /**
     * -1 means not yet set; the first arrival bubble built fixes it to the current time, and every
     * later estimate, including those rebuilt after real-time data arrives, is counted from that
     * same base.
     */
    private long initTimeMills = -1;
    /**
     * Holds every arrival bubble added by addInfoMarker so the next call can remove them before
     * drawing new ones.
     */
    private List<Marker> mStartRealMarker;
    /**
     * Latest real-time data from the presenter; it stays null until the first load, and then
     * bubbles show no real-time line.
     */
    private List<BusLineDetail> mBusLineDetailsRealTime;

    /**
     * Panel state that the anchor touch listener reads and changes; it starts at MID, which
     * matches baseHeight.
     */
    private ListStatus mCurrentStatus = ListStatus.MID;

    /**
     * Rebuilds the arrival bubbles from scratch: it first removes the markers of any earlier call,
     * so a refresh replaces the bubbles instead of stacking them. Null and type "0" segments are
     * skipped. index counts the remaining segments from 1 and picks the bubble color (odd blue,
     * even orange), giving the first counted segment blue, the same as the first polyline.
     */
    private void addInfoMarker(List<RouteDesignDetail> designDetailList) {
        if (mStartRealMarker == null) {
            mStartRealMarker = new ArrayList<>();
        } else {
            for (Marker marker : mStartRealMarker) {
                marker.remove();
            }
            mStartRealMarker.clear();
        }
        int index = 1;
        for (int i = 0; i < designDetailList.size(); i++) {
            RouteDesignDetail designDetail = designDetailList.get(i);
            if (designDetail == null || "0".equals(designDetail.type)) continue;
            BusStation start = designDetail.startPoint;
            BusStation end = null;
            // The first pass station, when present, serves as the quadrant target, so the start
            // bubble's quadrant follows the segment's first hop rather than its overall direction.
            if (designDetail.passStationList == null || designDetail.passStationList.size() == 0) {
                end = designDetail.endPoint;
            } else {
                end = designDetail.passStationList.get(0);
            }
            // A segment without both stations gets no bubbles and does not advance index, so every
            // later bubble takes the other color.
            if (start == null || end == null) continue;
            MarkerOptions marker = null;
            {
                // first real-time bus of the matching line, if any
                RealTimeBus bus = null;
                // Only type "1" segments look up real-time data; any other type gets the plain
                // start bubble.
                if ("1".equals(designDetail.type)) {
                    String lindId = designDetail.lineId;
                    if (ValidateUtils.isNotEmptyList(mBusLineDetailsRealTime)) {
                        for (BusLineDetail busLineDetail : mBusLineDetailsRealTime) {
                            // Matches on lineId; the first matching line that has buses wins, and
                            // only its first real-time bus is shown.
                            if (lindId != null && lindId.equals(busLineDetail.lineId)
                                    && ValidateUtils.isNotEmptyList(busLineDetail.realTimeBuses)) {
                                bus = busLineDetail.realTimeBuses.get(0);
                                break;
                            }
                        }
                    }
                }
                // The last argument selects the overload: a bus gives the two-part bubble with
                // real-time text, and true gives the plain bubble, which counts the time of
                // earlier segments only.
                marker = bus == null ?
                        getArriveTimeMarker(designDetailList, index, i, start, end, true) :
                        getArriveTimeMarker(designDetailList, index, i, start, end, bus);
            }
            Marker marker2 = mAMap.addMarker(marker);
            mStartRealMarker.add(marker2);

            // The second marker sits on this segment's end station, with its quadrant taken toward
            // the next segment's start. It is added when the end station is present.
            BusStation nextStart = null;
            BusStation nextEnd = designDetail.endPoint;
            // For the last segment nextStart stays null, and calcluateZone then falls back to L_T.
            if (i < designDetailList.size() - 1) {
                RouteDesignDetail nextDesign = designDetailList.get(i + 1);
                if (nextDesign != null) {
                    nextStart = nextDesign.startPoint;
                }
            }
            if (nextEnd != null) {
                // isStart false makes the estimate include this segment's own timeCost, so the
                // bubble shows the expected arrival time at the segment's end.
                marker = getArriveTimeMarker(designDetailList, index, i, nextEnd, nextStart, false);
                marker2 = mAMap.addMarker(marker);
                mStartRealMarker.add(marker2);
            }
            index++;
        }
    }

    /**
     * Builds the line-name labels placed along each type "1" track. The mapping is subscribed on
     * Schedulers.io(), and markers are added through PausedHandlerScheduler on the activity
     * handler. Any exception in the mapping, such as an unparsable coordinate, ends in the empty
     * error consumer, and then no labels are added at all.
     */
    private void addLineNameMarker(final List<RouteDesignDetail> designDetails) {
        // Only one label job is tracked; it reads the same designDetails list that the map drawing
        // uses.
        mMarkerSubscribe = Observable.just(designDetails)
                .map(new Function<List<RouteDesignDetail>, List<MarkerOptions>>() {
                    @Override
                    public List<MarkerOptions> apply(List<RouteDesignDetail> routeDesignDetails) {
                        List<MarkerOptions> markerOptionses = new ArrayList<>();
                        int index = 0;
                        for (int i = 0; i < routeDesignDetails.size(); i++) {
                            RouteDesignDetail routeDesignDetail = routeDesignDetails.get(i);
                            if (routeDesignDetail == null)
                                continue;
                            if ("1".equals(routeDesignDetail.type)) {
                                List<BusStation> busStations = new ArrayList<>();
                                busStations.add(routeDesignDetail.startPoint);
                                busStations.addAll(routeDesignDetail.passStationList);
                                busStations.add(routeDesignDetail.endPoint);

                                List<String> trackList = routeDesignDetail.trackList;
                                List<LatLng> trackPoints = new ArrayList<>();
                                for (String track : trackList) {
                                    if (ValidateUtils.isEmptyText(track)) {
                                        continue;
                                    }
                                    // A point needs exactly two comma-separated parts, latitude
                                    // then longitude; other points are skipped, but a part that
                                    // Double.parseDouble rejects throws and cancels every label.
                                    String[] trackInfos = track.split(",");
                                    if (trackInfos.length != 2)
                                        continue;
                                    trackPoints.add(new LatLng(Double.parseDouble(trackInfos[0])
                                            , Double.parseDouble(trackInfos[1])));
                                }
                                // Samples one label every 20 points starting at point 20. With 45
                                // points, labels use pairs (20,21) and (40,41); with 41 points,
                                // index 40 is the last one, so the pair becomes (39,40). A track
                                // of 20 points or fewer gets no label.
                                int startIndex = 20;
                                int last_start = 0;
                                int last_end = 0;
                                while (startIndex < trackPoints.size()) {
                                    if (startIndex != trackPoints.size() - 1) {
                                        last_start = startIndex;
                                        last_end = startIndex + 1;
                                    } else {
                                        last_end = startIndex;
                                        last_start = last_end - 1;
                                    }
                                    LatLng startLatlng = trackPoints.get(last_start);
                                    LatLng endLatlng = trackPoints.get(last_end);
                                    // hd is the latitude difference and vd the longitude
                                    // difference. The angle is atan(smaller/larger) in degrees, so
                                    // it always lies between 0 and 45; for example hd 0.002 and vd
                                    // 0.001 give atan(0.5), about 26.57 degrees.
                                    double hd = Math.abs(startLatlng.latitude - endLatlng.latitude);
                                    double vd = Math.abs(startLatlng.longitude - endLatlng.longitude);
                                    double degree;
                                    if (hd > vd) {
                                        degree = Math.atan(vd / hd) / Math.PI * 180;
                                    } else {
                                        degree = Math.atan(hd / vd) / Math.PI * 180;
                                    }
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.rotateAngle((float) degree);
                                    TextView view = new TextView(ElecDesignDetailActivity.this);
                                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    view.setPadding(10, 10, 10, 10);
                                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.2f);
                                    view.setTextColor(Color.WHITE);
                                    view.setText(routeDesignDetail.name);
                                    // index counts earlier non-"0" segments from 0, so the first
                                    // such segment's labels are blue and the second's orange, the
                                    // same order as addPolyLine's colors.
                                    if (index % 2 == 1) {
                                        view.setBackgroundColor(Color.parseColor("#fb932d"));
                                    } else {
                                        view.setBackgroundColor(Color.parseColor("#1B6FFF"));
                                    }
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                                    markerOptions.position(new LatLng(startLatlng.latitude, startLatlng.longitude));
                                    // Mostly north-south pairs anchor the label at its left-middle
                                    // edge, and the others at its top-center, both at the sampled
                                    // start point.
                                    if (hd > vd) {
                                        markerOptions.anchor(0f, 0.5f);
                                    } else {
                                        markerOptions.anchor(0.5f, 0);
                                    }
                                    markerOptionses.add(markerOptions);
                                    startIndex += 20;
                                }
                            }
                            // Type "2" and other non-"0" segments also advance index even though
                            // they get no labels, which keeps the color order in step with the
                            // polylines and bubbles.
                            if (!"0".equals(routeDesignDetail.type)) {
                                index++;
                            }
                        }
                        return markerOptionses;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<List<MarkerOptions>>() {
                    @Override
                    public void accept(List<MarkerOptions> markerOptionses) {
                        for (MarkerOptions markerOptions : markerOptionses) {
                            mAMap.addMarker(markerOptions);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Order matters for layering: tracks first (addPolyLine also starts the label job), then
     * station icons and camera fit, and the arrival bubbles last so they are drawn over the
     * stations.
     */
    private void addMapData(List<RouteDesignDetail> designDetails) {
        addPolyLine(designDetails);
        addStations(designDetails);
        addInfoMarker(designDetails);
    }

    /**
     * Each non-null pass station widens the camera bounds and gets a small round marker, orange
     * when odd is true. The station name is the title, so tapping the marker shows an info window.
     */
    private void addPassStations(List<BusStation> passStations,
                                 LatLngBounds.Builder builder, boolean odd) {
        if (ValidateUtils.isNotEmptyList(passStations)) {
            for (BusStation station : passStations) {
                if (station == null) {
                    continue;
                }
                LatLng passStation = new LatLng(station.lat, station.lng);
                builder.include(passStation);
                MarkerOptions markerOptions = new MarkerOptions().position(passStation)
                        .title(station.stationName);
                if (odd) {
                    markerOptions.icon(stationOrange);
                } else {
                    markerOptions.icon(this.station);
                }
                mAMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Colors start blue. A non-"0" segment switches the color for later segments only if another
     * non-"0" segment follows, and type "0" segments are drawn dotted in the current color, which
     * is the color of the next line. For types [0,1,0,1]: blue dotted, blue, orange dotted,
     * orange.
     */
    private void addPolyLine(List<RouteDesignDetail> designDetails) {
        int nextColor = mPolyColorBlue;
        for (int i = 0; i < designDetails.size(); i++) {
            RouteDesignDetail detail = designDetails.get(i);
            if (detail == null) {
                continue;
            }
            List<LatLng> latLngList = new ArrayList<>();
            List<String> trackList = detail.trackList;
            if (ValidateUtils.isNotEmptyList(trackList)) {
                for (String track : trackList) {
                    if (ValidateUtils.isEmptyText(track)) {
                        continue;
                    }
                    if (!track.contains(",")) {
                        continue;
                    }
                    // Splits at the first comma only: "30.1,120.2" gives 30.1 and 120.2, while
                    // "1,2,3" gives "2,3" as longitude, which fails to parse and is logged.
                    String lat = track.substring(0, track.indexOf(','));
                    String lng = track.substring(track.indexOf(',') + 1);
                    try {
                        LatLng latLng = new LatLng(Double.parseDouble(lat),
                                Double.parseDouble(lng));
                        latLngList.add(latLng);
                    } catch (Exception e) {
                        Log.i("PARSE LATLNG", "parse error" + track);
                    }
                }
            }
            // Width is 10 pixels.
            PolylineOptions polylineOptions = new PolylineOptions()
                    .color(nextColor)
                    .addAll(latLngList)
                    .width(10);
            if ("0".equals(detail.type)) {
                polylineOptions.setDottedLine(true);
            } else {
                polylineOptions.setDottedLine(false);
                if (hasNextBusDesign(designDetails, i)) {
                    if (nextColor == mPolyColorBlue) {
                        nextColor = mPolyColorOrange;
                    } else {
                        nextColor = mPolyColorBlue;
                    }
                }
            }
            mAMap.addPolyline(polylineOptions);
        }
        // Labels are requested after the tracks so that, once the io thread delivers them, they
        // appear over the lines.
        addLineNameMarker(designDetails);
    }

    /**
     * Adds the station icons, gathers every drawn station into the camera bounds and fits the
     * camera to them. Endpoints of type "0" segments at the route's two ends use the plain start
     * and destination icons, and every non-"0" segment gets bus start, switch or end icons plus
     * its pass stations.
     */
    private void addStations(List<RouteDesignDetail> designDetails) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<RouteDesignDetail> lineDetailList = new ArrayList<>();
        int allNum = designDetails.size();
        boolean stationOdd = false;
        boolean allOdd = false;
        int i = 0;
        // i counts the non-null, non-"0" segments, the same count that decides the last line's
        // color.
        for (RouteDesignDetail detail : designDetails) {
            if (detail == null) continue;
            if (!"0".equals(detail.type)) {
                i++;
            }
        }
        // An even count, zero included, means the last line is even-numbered and therefore orange,
        // so the final destination icon matches it; for 2 lines the destination is orange, for 3
        // blue.
        if (i % 2 == 0)
            allOdd = true;
        for (int index = 0; index < allNum; index++) {
            RouteDesignDetail detail = designDetails.get(index);
            if (detail == null)
                continue;

            // The route start icon is placed only when the first segment is type "0". Otherwise
            // the first line's bus start icon marks that spot in the loop below, but the point
            // joins the bounds either way.
            if (index == 0) {
                BusStation startStation = detail.startPoint;
                if (startStation != null) {
                    LatLng startLatLng = new LatLng(startStation.lat, startStation.lng);
                    if ("0".equals(detail.type)) {
                        MarkerOptions startMarker = new MarkerOptions().icon(startIcon)
                                .position(startLatLng)
                                .anchor(0.5f, 0.5f)
                                .title(startStation.stationName);
                        mAMap.addMarker(startMarker);
                    }
                    builder.include(startLatLng);
                }
            }

            // Same rule for the route end: the plain destination icon is placed only after a type
            // "0" last segment.
            if (index == allNum - 1) {
                BusStation endStation = detail.endPoint;
                if (endStation != null) {
                    LatLng endLatLng = new LatLng(endStation.lat, endStation.lng);
                    if ("0".equals(detail.type)) {
                        MarkerOptions endMarker = new MarkerOptions().position(endLatLng)
                                .anchor(0.5f, 0.5f)
                                .title(endStation.stationName);
                        if (allOdd) {
                            endMarker.icon(endIconOrange);
                        } else {
                            endMarker.icon(endIconBlue);
                        }
                        mAMap.addMarker(endMarker);
                    }
                    builder.include(endLatLng);
                }
            }

            if (!"0".equals(detail.type)) {
                lineDetailList.add(detail);
            }
        }

        // lineNumber counts lines from 1, so odd-numbered lines get blue stations and even-numbered
        // lines orange. Inner starts and ends use the switch icons. The first line's start and the
        // last line's end use the bus start and end icons.
        int lineNumber = 0;
        for (int index = 0; index < lineDetailList.size(); index++) {
            RouteDesignDetail detail = lineDetailList.get(index);
            if (detail == null) {
                continue;
            }
            // Since lineDetailList holds only non-null, non-"0" segments, lineNumber here always
            // equals index + 1.
            if (!"0".equals(detail.type))
                lineNumber++;
            BusStation startPoint = detail.startPoint;
            BusStation endPoint = detail.endPoint;
            List<BusStation> passStations = detail.passStationList;

            stationOdd = lineNumber % 2 == 0;
            addPassStations(passStations, builder, stationOdd);

            if (startPoint != null) {
                LatLng startLatLng = new LatLng(startPoint.lat, startPoint.lng);
                MarkerOptions startMarker = new MarkerOptions()
                        .title(startPoint.stationName)
                        .anchor(0.5f, 0.5f)
                        .position(startLatLng);
                // Only the first line's start gets the bus start icon; later starts are transfer
                // points drawn with the switch icon in that line's color.
                if (index == 0) {
                    startMarker.icon(busStartIcon);
                } else {
                    if (stationOdd) {
                        startMarker.icon(elecSwitchOrange);
                    } else {
                        startMarker.icon(elecSwitech);
                    }
                }

                builder.include(startLatLng);
                mAMap.addMarker(startMarker);
            }

            if (endPoint != null) {
                LatLng endLatLng = new LatLng(endPoint.lat, endPoint.lng);
                MarkerOptions endMarker = new MarkerOptions()
                        .title(endPoint.stationName)
                        .anchor(0.5f, 0.5f)
                        .position(endLatLng);
                // Only the last line's end gets the bus end icon; earlier ends are transfer points
                // drawn with the switch icon.
                if (index == lineDetailList.size() - 1) {
                    if (stationOdd) {
                        endMarker.icon(busEndIconOrange);
                    } else {
                        endMarker.icon(busEndIconBlue);
                    }
                } else {
                    if (stationOdd) {
                        endMarker.icon(elecSwitchOrange);
                    } else {
                        endMarker.icon(elecSwitech);
                    }
                }

                builder.include(endLatLng);
                mAMap.addMarker(endMarker);
            }
        }

        List<LatLng> lastRealNameLatlng = new ArrayList<>();
        for (RouteDesignDetail routeDesignDetail : designDetails) {
            if (routeDesignDetail == null) {
                continue;
            }
            if (routeDesignDetail.startPoint != null) {
                lastRealNameLatlng.add(new LatLng(routeDesignDetail.startPoint.lat, routeDesignDetail.startPoint.lng));
            }
            if (routeDesignDetail.endPoint != null) {
                lastRealNameLatlng.add(new LatLng(routeDesignDetail.endPoint.lat, routeDesignDetail.endPoint.lng));
            }
            if (ValidateUtils.isNotEmptyList(routeDesignDetail.passStationList)) {
                for (BusStation busStation : routeDesignDetail.passStationList) {
                    if (busStation == null) {
                        continue;
                    }
                    lastRealNameLatlng.add(new LatLng(busStation.lat, busStation.lng));
                }
            }
        }


        // Fits all included points with 10 pixels of padding on each side.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                10, 10, 10, 10));

    }

    /**
     * Serializes the route to JSON so that it travels as a single string extra; onPostCreate
     * parses it back.
     */
    public static void launch(Context context, RouteDesignResult designResult) {
        Intent intent = new Intent(context, ElecDesignDetailActivity.class);
        intent.putExtra(DESIGN_RESULT, GsonUtils.toJson(designResult));
        context.startActivity(intent);
    }

    /**
     * Takes the AMap from the view, then creates a location client once with a continuous 1000 ms
     * option. Each location fix only turns on the custom map style. A failure while creating the
     * client is printed and leaves the map working without location updates.
     */
    private void setupBaiduMap() {
        mAMap = mDesignDetailMap.getMap();
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(this);
                AMapLocationClientOption option = AMapLocationOptionFactory.continuousOption(1000L);
                mAMapLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        mAMap.setMapCustomEnable(true);
                    }
                });
                mAMapLocationClient.setLocationOption(option);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pixel sizes are computed before layout because the touch listeners use them for the MID
        // and MAX panel heights.
        baseHeight = DimensionUtils.dip2px(this, 160);
        buttonHeight = DimensionUtils.dip2px(this, 11.52f);
        setContentView(R.layout.activity_design_detail);
        ButterKnife.bind(this);
        // The MapView must get onCreate before getMap is called in setupBaiduMap, and
        // setupBaiduMap must run before initView, which uses mAMap.
        mDesignDetailMap.onCreate(savedInstanceState);
        setupBaiduMap();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAMapLocationClient != null) {
            AMapLocationOptionFactory.detach(mAMapLocationClient);
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
        if (mMarkerSubscribe != null && !mMarkerSubscribe.isDisposed())
            mMarkerSubscribe.dispose();
        mDesignDetailMap.onDestroy();
        startIcon.recycle();
        endIconBlue.recycle();
        endIconOrange.recycle();
        busStartIcon.recycle();
        busEndIconBlue.recycle();
        busEndIconOrange.recycle();
        elecSwitech.recycle();
        elecSwitchOrange.recycle();
        station.recycle();
        stationOrange.recycle();
        // Clears the route that onPostCreate stored on App.
        App.getInstance().setupRouteDesignTransformInfo(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDesignDetailMap.onPause();
        getPresenter().onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String strResult = getIntent().getStringExtra(DESIGN_RESULT);

        if (ValidateUtils.isNotEmptyText(strResult)) {
            try {
                mDesignResult = GsonUtils.fromJson(strResult, RouteDesignResult.class);
            } catch (Exception e) {

            }
        }

        if (mDesignResult == null) {
            toastMessage(R.string.params_error);
            finish();
            return;
        }
        //设置数据相关信息
        App.getInstance().setupRouteDesignTransformInfo(mDesignResult);
        mDesignDetailTvName.setText(mDesignResult.name);
        mDesignDetailTvInfo.setText(mDesignResult.getResultDescibeInfo());
        // With no details the header text is still shown, but the map gets no tracks, icons or
        // camera move.
        if (ValidateUtils.isNotEmptyList(mDesignResult.designDetails)) {
            mDesignAdapter.setDesignDetails(mDesignResult.designDetails);
            addMapData(mDesignResult.designDetails);
        }
    }

    @Override
    public void onRealTimeInfoLoaded(List<BusLineDetail> busLineDetailList) {
        if (mDesignAdapter != null) {
            mBusLineDetailsRealTime = busLineDetailList;
            mDesignAdapter.setRealTimeInfo(busLineDetailList);
        }
        if (mDesignResult != null) {
            addInfoMarker(mDesignResult.designDetails);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDesignDetailMap.onResume();
        if (mDesignResult != null) {
            getPresenter().loadRealTimeInfo(mDesignResult);
        }

    }

    /**
     * Fits the camera to up to three points, skipping nulls. The padding comes from screen size:
     * on a 1080x1920 screen, left and right are 216, top is 320 and bottom is 1066 pixels, leaving
     * most of the view above the lower part of the screen.
     */
    public void setStationWithLocation(LatLng startLatLng, LatLng endLatLng, LatLng thirdLatLng) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (null != startLatLng)
            builder.include(startLatLng);
        if (null != endLatLng)
            builder.include(endLatLng);
        if (null != thirdLatLng)
            builder.include(thirdLatLng);
        LatLngBounds latLngBounds = builder.build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                AndroidUtils.getScreenWidth(App.Instance()) / 5,
                AndroidUtils.getScreenWidth(App.Instance()) / 5,
                AndroidUtils.getScreenHeight(App.Instance()) / 6, (int) (AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));

    }

    @NonNull
    @Override
    public ElecDesignDetailPresenter createPresenter() {
        return new ElecDesignDetailPresenter(mLifecycleProvider, getHandler());
    }

    private int calcArea(LatLng start, LatLng target) {
        double latOffset = (target.latitude - start.latitude);
        double lngOffset = (target.longitude - start.longitude);
        if (latOffset > 0) {
            if (lngOffset > 0) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (lngOffset > 0) {
                return 4;
            } else {
                return 3;
            }
        }
    }

    /**
     * Picks the quadrant from the sign of start minus target. Start (30.1, 120.2) and target
     * (30.0, 120.1) give positive latitude and longitude offsets, so R_B. A zero offset counts as
     * not positive, so identical points give L_T, and a null station also gives L_T.
     */
    private InfoMarkerZone calcluateZone(BusStation start, BusStation end) {
        if (start == null || end == null) {
            return InfoMarkerZone.L_T;
        }
        double latOffset = start.lat - end.lat;
        double lngOffset = start.lng - end.lng;
        if (latOffset > 0) {
            if (lngOffset > 0) {
                return InfoMarkerZone.R_B;
            } else {
                return InfoMarkerZone.R_T;
            }
        } else {
            if (lngOffset > 0) {
                return InfoMarkerZone.L_B;
            } else {
                return InfoMarkerZone.L_T;
            }
        }
    }

    /**
     * Builds a two-part bubble: the station name with the bus's real-time text, plus a separate
     * estimated-arrival box, stacked in a vertical container and turned into one bitmap.
     */
    private MarkerOptions getArriveTimeMarker(List<RouteDesignDetail> routeDetails, int index, int startIndex, BusStation startStation, BusStation endStation, RealTimeBus realTimeBus) {
        InfoMarkerZone zone = calcluateZone(startStation, endStation);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        int layoutId = 0;
        int[] padding = new int[4];
        float[] anchor = new float[2];
        // The anchor puts a corner of the bitmap on the station: R_T (0,1) bottom-left, L_T (1,1)
        // bottom-right, L_B (1,0) top-right, R_B (0,0) top-left. The 32-pixel padding goes on the
        // edge that faces the station, and an even index gives the orange drawable, an odd one
        // blue.
        switch (zone) {
            case R_T: //右上
                if (index % 2 == 0) {
                    layoutId = R.drawable.vector_marker_orange_small_right_top;
                } else {
                    layoutId = R.drawable.vector_marker_blue_small_right_top;
                }
                padding[0] = 20;
                padding[1] = 20;
                padding[2] = 20;
                padding[3] = 32;
                anchor[0] = 0;
                anchor[1] = 1;
                break;
            case L_T: //左上
                if (index % 2 == 0) {
                    layoutId = R.drawable.vector_marker_orange_small_left_top;
                } else {
                    layoutId = R.drawable.vector_marker_blue_small_left_top;
                }
                padding[0] = 20;
                padding[1] = 20;
                padding[2] = 20;
                padding[3] = 32;
                anchor[0] = 1f;
                anchor[1] = 1f;
                break;
            case L_B: //左下
                if (index % 2 == 0) {
                    layoutId = R.drawable.vector_marker_orange_small_left_bottom;
                } else {
                    layoutId = R.drawable.vector_marker_blue_small_left_bottom;
                }
                padding[0] = 20;
                padding[1] = 32;
                padding[2] = 20;
                padding[3] = 20;
                anchor[0] = 1f;
                anchor[1] = 0f;
                break;
            case R_B: //右下
                if (index % 2 == 0) {
                    layoutId = R.drawable.vector_marker_orange_small_right_bottom;
                } else {
                    layoutId = R.drawable.vector_marker_blue_small_right_bottom;
                }
                padding[0] = 20;
                padding[1] = 32;
                padding[2] = 20;
                padding[3] = 20;
                anchor[0] = 0f;
                anchor[1] = 0f;
                break;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with mContentContainer only to resolve layout params; it is not attached,
        // because the view is turned into a bitmap.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.marker_station_forecast_info_real_time, mContentContainer, false);
        TextView stationView = (TextView) layout.findViewById(R.id.station_name);
        stationView.setText(startStation.stationName);
        TextView infoView = (TextView) layout.findViewById(R.id.real_time_info);
        // Without a bus the real-time text is left as the layout defines it.
        if (realTimeBus != null) {
            String infoStr = getString(R.string.real_time_arrive, StringUtils.getTimeCostMin(realTimeBus.distanceTime));
            infoView.setText(infoStr);
        }

        layout.setPadding(padding[0], padding[1], padding[2], padding[3]);
        layout.setBackgroundDrawable(getResources().getDrawable(layoutId));

        TextView infoTimeView = new TextView(this);
        infoTimeView.setPadding(20, 20, 20, 20);
        int allTimeCount = 0;
        // Sums timeCost of all segments before startIndex, nulls skipped; the value is added as
        // seconds. For example costs [300, 600, 120] with startIndex 1 give 300, so the box shows
        // the base time plus 5 minutes.
        for (int i = 0; i < startIndex; i++) {
            RouteDesignDetail detail = routeDetails.get(i);
            if (detail == null) continue;
            allTimeCount = allTimeCount + detail.timeCost;
        }
        // The base time is set only by the first bubble built, so all estimates share one starting
        // moment.
        if (initTimeMills == -1) {
            initTimeMills = System.currentTimeMillis();
        }
        String infoTimeStr = getString(R.string.yu_ji_arrive, DateTimeUtils.formatTime2HHMM(initTimeMills + allTimeCount * 1000));
        infoTimeView.setText(infoTimeStr);
        infoTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        infoTimeView.setTextColor(Color.WHITE);
        if (index % 2 == 0) {
            infoTimeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.vector_marker_orange_rect));
        } else {
            infoTimeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.vector_marker_blue_rect));
        }

        View spaceView = new Space(this);
        spaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        // For top quadrants the time box goes above and the station bubble below, and for bottom
        // quadrants the reverse, so the station bubble always ends up on the side next to the
        // anchored corner.
        switch (zone) {
            case R_B:
                layout.setGravity(Gravity.LEFT);
                container.addView(layout);
                container.addView(spaceView);
                container.addView(infoTimeView);
                break;
            case R_T:
                container.addView(infoTimeView);
                container.addView(spaceView);
                container.addView(layout);
                layout.setGravity(Gravity.LEFT);
                break;
            case L_B:
                container.addView(layout);
                container.addView(spaceView);
                container.addView(infoTimeView);
                layout.setGravity(Gravity.RIGHT);
                break;
            case L_T:
                container.addView(infoTimeView);
                container.addView(spaceView);
                container.addView(layout);
                layout.setGravity(Gravity.RIGHT);
                break;
        }
        // The bitmap is taken from the view at this moment; later changes to the view do not reach
        // the marker.
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(container))
                .position(new LatLng(startStation.lat, startStation.lng))
                .anchor(anchor[0], anchor[1]);
    }

    @NonNull
    private MarkerOptions getArriveTimeMarker(List<RouteDesignDetail> routeDetails, int index, int startIndex, BusStation startStation, BusStation endStation, boolean isStart) {
        InfoMarkerZone zone = calcluateZone(startStation, endStation);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.marker_station_forecast_info, mContentContainer, false);
        TextView infoView = (TextView) layout.findViewById(R.id.marker_station_forecast_tv);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        infoView.setTextColor(Color.WHITE);
        int layoutId = 0;
        int[] padding = new int[4];
        float[] anchor = new float[2];
        switch (zone) {
            case R_T: //右上
                if (index % 2 == 0) {
                    layoutId = R.drawable.vector_marker_orange_small_right_top;
                } else {
                    layoutId = R.drawable.vector_marker_blue_small_right_top;
                }
                padding[0] = 20;
                padding[1] = 20;
                padding[2] = 20;
                padding[3] = 32;
                anchor[0] = 0;
                anchor[1] = 1;
                break;
            case L_T: //左上
                if (index % 2 == 0) {
                    layoutId = R.drawable.vector_marker_orange_small_left_top;
                } else {
                    layoutId = R.drawable.vector_marker_blue_small_left_top;
                }
                padding[0] = 20;
                padding[1] = 20;
                padding[2] = 20;
                padding[3] = 32;
                anchor[0] = 1f;
                anchor[1] = 1f;
                break;
            case L_B: //左下
                if (index % 2 == 0) {
                    layoutId = R.drawable.vector_marker_orange_small_left_bottom;
                } else {
                    layoutId = R.drawable.vector_marker_blue_small_left_bottom;
                }
                padding[0] = 20;
                padding[1] = 32;
                padding[2] = 20;
                padding[3] = 20;
                anchor[0] = 1f;
                anchor[1] = 0f;
                break;
            case R_B: //右下
                if (index % 2 == 0) {
                    layoutId = R.drawable.vector_marker_orange_small_right_bottom;
                } else {
                    layoutId = R.drawable.vector_marker_blue_small_right_bottom;
                }
                padding[0] = 20;
                padding[1] = 32;
                padding[2] = 20;
                padding[3] = 20;
                anchor[0] = 0f;
                anchor[1] = 0f;
                break;
        }

        int allTimeCount = 0;
        // A start bubble counts segments before startIndex and an end bubble counts up to and
        // including it: with costs [300, 600, 120] and startIndex 1, they show base + 5 and base +
        // 15 minutes.
        if (isStart) {
            for (int i = 0; i < startIndex; i++) {
                RouteDesignDetail detail = routeDetails.get(i);
                if (detail == null) continue;
                allTimeCount = allTimeCount + detail.timeCost;
            }
        } else {
            for (int i = 0; i <= startIndex; i++) {
                RouteDesignDetail detail = routeDetails.get(i);
                if (detail == null) continue;
                allTimeCount = allTimeCount + detail.timeCost;
            }
        }

        if (initTimeMills == -1) {
            initTimeMills = System.currentTimeMillis();
        }
        // Formatted as hours and minutes, so seconds in the sum are not shown.
        String infoStr = getString(R.string.yu_ji_arrive, DateTimeUtils.formatTime2HHMM(initTimeMills + allTimeCount * 1000));
        infoView.setText(infoStr);
        layout.setPadding(padding[0], padding[1], padding[2], padding[3]);
        infoView.setGravity(Gravity.CENTER);
        layout.setBackgroundDrawable(getResources().getDrawable(layoutId));

        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(layout))
                .position(new LatLng(startStation.lat, startStation.lng))
                .anchor(anchor[0], anchor[1]);
    }

    /**
     * True if any segment after index has a type other than "0". For types [1,0,1], index 0 gives
     * true and index 2 gives false.
     */
    private boolean hasNextBusDesign(List<RouteDesignDetail> detailList, int index) {
        for (int i = index + 1; i < detailList.size(); i++) {
            if (!"0".equals(detailList.get(i).type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wires the list adapter and its click actions, the panel drag listener on the anchor, marker
     * info windows, and the hand-off of list drags to the panel when the list is scrolled to the
     * top.
     */
    private void initView() {
        mDesignDetailRv.setLayoutManager(new LinearLayoutManager(this));
        mDesignAdapter = new RouteDesignAdapter();
        mDesignAdapter.setOnItemClickListener(new RouteDesignAdapter.OnItemClickListener() {
            @Override
            public void onBusItemTitleClick(RouteDesignDetail detail) {
                if ("1".equals(detail.type)) {
                    BusLineDetail busLineDetail = new BusLineDetail();
                    busLineDetail.lineId = detail.lineId;
                    busLineDetail.direction = detail.direction;
                    ElecLineNewActivity.launchFromRouteDesign(ElecDesignDetailActivity.this, busLineDetail);
                } else if ("2".equals(detail.type)) {
                    //地铁换乘详情

                    toastMessage(R.string.can_not_check_subway);
                }
            }

            @Override
            public void onItemRootClick(RouteDesignDetail detail) {
                if (detail == null)
                    return;
                BusStation start = detail.startPoint;
                BusStation end = detail.endPoint;
                if (start != null && end != null) {
                    setStationWithLocation(new LatLng(start.lat, start.lng),
                            new LatLng(end.lat, end.lng), null);
                }
            }

            @Override
            public void onWalkNaviClick(final RouteDesignDetail detail) {
                if (detail.startPoint == null || detail.endPoint == null) {
                    toastMessage(R.string.params_error);
                    return;
                }
                final ElecDesignDetailActivity activity = ElecDesignDetailActivity.this;
                final Dialog dialog = new Dialog(ElecDesignDetailActivity.this, R.style.BottomDialog);
                View dialogView = LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_select_map_to_navi, null);
                TextView tvBaidu = (TextView) dialogView.findViewById(R.id.dialog_select_map_tv_baidu);
                TextView tvGaode = (TextView) dialogView.findViewById(R.id.dialog_select_map_tv_gaode);
                tvBaidu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("baidumap://map/direction?origin="
                                + detail.startPoint.lat + ","
                                + detail.startPoint.lng
                                + "&" + "destination="
                                + detail.endPoint.lat + ","
                                + detail.endPoint.lng
                                + "&coord_type=bd09ll&src=示例公交&mode=walking")
                        );
                        // resolveActivity returns null when no installed app handles the link, and
                        // a toast is shown instead of calling startActivity, which would throw.
                        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                            toastMessage("您尚未安装百度地图");
                        } else {
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });

                tvGaode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        BusStation startStation = detail.startPoint;
                        BusStation endStation = detail.endPoint;
                        double[] start = MapUtil.bd2gcj(startStation.lat, startStation.lng);
                        double[] end = MapUtil.bd2gcj(endStation.lat, endStation.lng);
                        intent.setData(Uri.parse("androidamap://route?sourceApplication=示例公交"
                                + "&slat=" + start[0] + "&slon=" + start[1] + "&sname=" + startStation.stationName
                                + "&dlat=" + end[0] + "&dlon=" + end[1] + "&dname=" + endStation.stationName + "&dev=0&t=4")
                        );
                        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                            toastMessage("您尚未安装高德地图");
                        } else {
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(dialogView);

                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                // lp.y is set to the display height, and the window spans the full width with
                // content height.
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.PopwindowAnimation);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.x = 0;
                    lp.y = ((WindowManager) App.Instance().getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getHeight();

                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.onWindowAttributesChanged(lp);
                }
                dialog.show();
            }
        });
        mDesignDetailRv.setAdapter(mDesignAdapter);
        mAnchorTouchListener = new View.OnTouchListener() {
            // State of one gesture: the down position, the panel height at down, and the down
            // time, which the tap test uses.
            private float downY;
            private long initTime = -1;
            private int initHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        initHeight = mRvContainer.getLayoutParams().height;
                        initTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        int totalHeight = mContentContainer.getMeasuredHeight();
                        ViewGroup.LayoutParams layoutParams = mRvContainer.getLayoutParams();
                        float downUpY = event.getRawY();
                        // A gesture of at most 50 ms that moved at most 5 pixels counts as a tap.
                        if (System.currentTimeMillis() - initTime <= 50 && Math.abs(downUpY - downY) <= 5) {
                            // 判定点击
                            switch (mCurrentStatus) {
                                case MAX:
                                    layoutParams.height = 0;
                                    mCurrentStatus = ListStatus.MIN;
                                    break;
                                case MID:
                                    // MAX height is the content height minus buttonHeight and the
                                    // anchor height, the same upper bound as in ACTION_MOVE.
                                    layoutParams.height = totalHeight - buttonHeight - mLlAnchor.getMeasuredHeight();
                                    mCurrentStatus = ListStatus.MAX;
                                    break;
                                case MIN:
                                    layoutParams.height = baseHeight;
                                    mCurrentStatus = ListStatus.MID;
                                    break;
                            }
                            mRvContainer.setLayoutParams(layoutParams);
                        } else {
                            // Drags of at least 100 pixels change state one step: down (positive)
                            // goes MAX to MID or MID to MIN, and up goes MID to MAX or MIN to MID.
                            // A drag against the limit, such as down from MIN, keeps the state but
                            // does not restore its height.
                            if (Math.abs(downUpY - downY) >= 100) {
                                switch (mCurrentStatus) {
                                    case MAX:
                                        if (downUpY - downY > 0) {
                                            layoutParams.height = baseHeight;
                                            mCurrentStatus = ListStatus.MID;
                                        }
                                        break;
                                    case MID:
                                        if (downUpY - downY > 0) {
                                            layoutParams.height = 0;
                                            mCurrentStatus = ListStatus.MIN;
                                        } else {
                                            layoutParams.height = totalHeight - buttonHeight - mLlAnchor.getMeasuredHeight();
                                            mCurrentStatus = ListStatus.MAX;
                                        }
                                        break;
                                    case MIN:
                                        if (downY - downUpY > 0) {
                                            layoutParams.height = baseHeight;
                                            mCurrentStatus = ListStatus.MID;
                                        }
                                        break;
                                }
                            } else {
                                // Shorter drags snap the panel back to the height of its current
                                // state, undoing the live resize from ACTION_MOVE.
                                switch (mCurrentStatus) {
                                    case MAX:
                                        layoutParams.height = totalHeight - buttonHeight - mLlAnchor.getMeasuredHeight();
                                        mCurrentStatus = ListStatus.MAX;
                                        break;
                                    case MID:
                                        layoutParams.height = baseHeight;
                                        mCurrentStatus = ListStatus.MID;
                                        break;
                                    case MIN:
                                        layoutParams.height = 0;
                                        mCurrentStatus = ListStatus.MIN;
                                        break;
                                }
                            }
                            mRvContainer.setLayoutParams(layoutParams);
                        }
                        break;
                    // The panel follows the finger: height = initHeight - moveDis, kept between 0
                    // and the MAX height. Starting at 480 and moving up 200 pixels (moveDis -200)
                    // gives 680.
                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getRawY();
                        float moveDis = moveY - downY;
                        ViewGroup.LayoutParams layoutParamsRaw = mRvContainer.getLayoutParams();
                        float targetHeight = initHeight - moveDis;
                        if (targetHeight < 0) {
                            targetHeight = 0;
                        }
                        if (targetHeight > mContentContainer.getMeasuredHeight() - buttonHeight - mLlAnchor.getMeasuredHeight()) {
                            targetHeight = mContentContainer.getMeasuredHeight() - buttonHeight - mLlAnchor.getMeasuredHeight();
                        }
                        layoutParamsRaw.height = (int) targetHeight;
                        mRvContainer.setLayoutParams(layoutParamsRaw);
                        break;
                }
                // Returning true keeps the rest of the gesture on the anchor, including the up
                // event that sets the final state.
                return true;
            }
        };
        mLlAnchor.setOnTouchListener(mAnchorTouchListener);

        // Markers with a title, such as stations, show their info window and consume the click.
        // Untitled ones, the bubbles and labels, return false so the map handles the click in its
        // default way.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (ValidateUtils.isNotEmptyText(marker.getTitle())) {
                    TextView pop = (TextView) View.inflate(ElecDesignDetailActivity.this, R.layout.layout_infowindow_bus, null)
                            .findViewById(R.id.infowindow_tv_busno);
                    pop.setText(marker.getTitle());
                    marker.showInfoWindow();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // When the list sits at its top, a downward drag resizes the panel instead of scrolling
        // the list.
        mDesignDetailRv.setOnTouchListener(new View.OnTouchListener() {
            float downY;
            boolean consumTouch = false;
            int scrollRange = -1;
            int scrollOffect = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scroll offset is read once per gesture and cleared on up or cancel, so a
                // gesture decides at its start whether the list is at the top.
                if (scrollOffect == -1) {
                    scrollOffect = mDesignDetailRv.computeVerticalScrollOffset();
                }
                if (scrollRange == -1) {
                    scrollRange = mDesignDetailRv.computeVerticalScrollRange();
                }
                if (scrollOffect == 0) {
                    switch (event.getAction()) {
                        // The down event is always passed on while at the top, so the anchor
                        // listener records the start position, height and time in case the drag
                        // turns into a resize.
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getRawY();
                            mAnchorTouchListener.onTouch(v, event);
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            float currentY = event.getRawY();
                            // Only a downward move (finger below the start point) is taken over;
                            // upward moves fall through and scroll the list.
                            if (downY - currentY < 0) {
                                consumTouch = true;
                                mAnchorTouchListener.onTouch(v, event);
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // The up event is passed on only when a move was taken over, so that
                            // the anchor listener settles the panel state.
                            if (consumTouch) {
                                consumTouch = false;
                                mAnchorTouchListener.onTouch(v, event);
                                scrollOffect = -1;
                                return true;
                            }
                            break;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrollOffect = -1;
                }
                // Returning false lets the RecyclerView handle the event and scroll normally.
                return false;
            }
        });


    }

    /**
     * Panel states: MAX fills the content minus buttonHeight and the anchor, MID is baseHeight,
     * and MIN has height 0.
     */
    private enum ListStatus {
        MAX,
        MID,
        MIN
    }

    /**
     * Quadrant, relative to the station, into which an arrival bubble extends; calcluateZone picks
     * it and getArriveTimeMarker maps it to an anchor, padding and drawable.
     */
    public enum InfoMarkerZone {
        L_T,
        L_B,
        R_T,
        R_B
    }

}
