/*
 * Draws a transit line's live state on an AMap map for line-detail screens: the route polyline,
 * stop markers, selected-stop pins, name labels, real-time bus icons and a single animated car
 * marker with a pulsing halo. initMap configures the map and routes marker clicks to the
 * changeStation hooks, and camera-settle events redraw the selected stop name. Each add method
 * removes the markers it drew before and keeps the new ones in its own list. The status methods
 * (setBusState, drawBusLocation, drawBusETAState) turn a status code into an inflated view and
 * pass it to carMoveMarker and startBreatheAnimation. clearMapMark, called from onDestroy, removes
 * what these methods drew.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineStop;
import net.welnobex.ydbus.bean.apibean.appoint.AppointStopDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBus;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;
import net.welnobex.ydbus.module.shuttle.bus.line.view.SmoothMarker;
import net.welnobex.ydbus.utils.TimeUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * Generic base activity whose view and presenter types pass straight to AppLocationActivity. It
 * registers itself as the map's my-location and camera listener in initMap, so those callbacks
 * only arrive after initMap has run.
 */
public abstract class BaseLineDetailActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends AppLocationActivity<V, T> implements AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {


    /**
     * 地图小车
     */
    protected SmoothMarker mCarMarker;

    /**
     * Every drawing method here dereferences this map, so it has to be assigned before initMap or
     * any add or draw call.
     */
    protected AMap mAMap;

    protected boolean isOpenLoad;
    protected ShuttleStop mSelectedStop;

    /**
     * Stop markers from whichever addStationMarker, addStationMarkers, addStopMarker or
     * addAppointstopMarker call ran last. Each marker carries its stop object, which the
     * marker-click listener reads.
     */
    protected List<Marker> mMarkers = new ArrayList<>();

    /**
     * Sliding window of the last car positions passed to carMoveMarker, never longer than two
     * entries, used as the path for the smooth move.
     */
    protected List<LatLng> points = new ArrayList<>();
    /**
     * Animation sets of the current halo markers, kept so clearBreakAnimation can stop them before
     * new ones start.
     */
    private List<AnimationSet> animationSets = new ArrayList<>();
    /**
     * Last known car position. carMoveMarker and the status methods write it, and
     * startBreatheAnimation resets it to null when it finishes.
     */
    private LatLng lastCarLatLng = null;
    /**
     * The two halo markers of the current breathing animation, cleared together with
     * animationSets.
     */
    private List<Marker> breatheMarkers = new ArrayList<>();
    /**
     * Selected-stop pins from the addselectSatationMarker overloads. Each overload empties this
     * list first, so only the latest selection stays on the map.
     */
    private List<Marker> mselectMarker = new ArrayList<>();
    /**
     * Real-time bus icons from addBusToMap, replaced in full on each call.
     */
    private List<Marker> mBusMarkers = new ArrayList<>();
    /**
     * Status labels drawn above buses by addTopText, removed by clearBusTopText.
     */
    private List<Marker> mBusTopTextMarkers = new ArrayList<>();
    /**
     * Only route polyline on the map. addPolylineRoute removes the previous one before adding a
     * new one.
     */
    private Polyline mRoutePolyLine;
    /**
     * Stop whose name label was last drawn. onCameraChangeFinish redraws it when the label is
     * missing at zoom 12 or more.
     */
    ShuttleStop curStation;
    /**
     * Name label marker for curStation. Only one exists at a time.
     */
    Marker curStationMarker;
    /**
     * Single text label from the one-station addStationTextMarker overload, removed before each
     * new one.
     */
    private Marker mTextMarker;
    /**
     * Car view passed to carMoveMarker, compared by reference to decide whether to build a new
     * SmoothMarker. It is reset to null whenever the car marker is destroyed.
     */
    private View curView;

    /**
     * 是否是首次地图视角变化
     */
    private boolean isFirst = true;

    /**
     * Name labels from the list overload of addStationTextMarker, rebuilt in full on each call.
     */
    private List<Marker> mTextMarkers = new ArrayList<>();
    /**
     * Time in milliseconds of the last camera settle. It stays 0 until the first one, so
     * isZoomChange returns true before any camera event.
     */
    private long mcurrentTimeMillis;

    /**
     * Zoom level of the most recent camera settle.
     */
    public float mCurrentZoom = 0;

    /**
     * Starts at 16 and is overwritten once, by the zoom of the first camera settle after initMap.
     */
    public float mZoom = 16;


    /**
     * 清除标记线路站点气泡
     */
    private void clearSelectMarker() {
        // Each pin is removed from the map and then destroyed, and the list is emptied so the next
        // selection starts fresh.
        if (mselectMarker != null && mselectMarker.size() > 0) {
            for (Marker marker : mselectMarker) {
                marker.remove();
                marker.destroy();
            }
            mselectMarker.clear();
        }
    }

    /**
     * Converts seconds to whole minutes rounded up, clamping negatives to 0. Example: 61 gives
     * ceil(1.0167) = 2, so "2"; 60 gives "1"; -5 gives "0".
     */
    public static String forUpValueTime(int time) {
        if (time < 0) time = 0;
        DecimalFormat df = new DecimalFormat("#");
        return String.valueOf(df.format(Math.ceil(time / 60.0)));
    }

    /**
     * Returns a marker rotation in degrees for the segment from bigStart to bigEnd, using
     * longitude as x and latitude as y.
     */
    private Float rotation(LatLng bigStart, LatLng bigEnd) {
        float angel;
        if (bigEnd.longitude != bigStart.longitude) {
            // The slope is negated before atan. Example: start (0,0) to end (lat 1, lng 1) gives
            // tan = -1 and atan = -45 degrees, and the method returns 45.
            double tan = -(bigEnd.latitude - bigStart.latitude) / (bigEnd.longitude - bigStart.longitude);
            angel = (float) (180 * (Math.atan(tan) / Math.PI));
            if (bigEnd.longitude < bigStart.longitude) {
                // atan only covers -90 to 90 degrees, so segments running toward smaller longitude
                // get 180 added to point the other way. Example: end (lat 1, lng -1) gives tan =
                // 1, angle 45 + 180 = 225, and the method returns -225.
                angel += 90 + 90;
            }
        } else {
            // Equal longitudes would divide by zero. A northward segment returns 90, and a
            // southward or zero-length segment returns -90.
            int k = bigEnd.latitude - bigStart.latitude > 0 ? -1 : 1;
            angel = 90 * k;
        }
        return -angel;
    }

    /**
     * Replaces the stop markers with one per appointment stop. The first stop gets the start icon
     * and the last the end icon. A one-element list shows only the start icon, because the i == 0
     * check runs first.
     */
    protected void addAppointstopMarker(List<AppointStopDetail> mAppointstopDetail) {
        for (Marker marker : mMarkers) {
            marker.destroy();
        }
        mMarkers.clear();
        // Markers are added from the last stop to the first. Every marker shares zIndex 70.
        for (int i = mAppointstopDetail.size() - 1; i >= 0; i--) {
            AppointStopDetail appointStopDetail = mAppointstopDetail.get(i);
            MarkerOptions option = new MarkerOptions();
            option.position(new LatLng(appointStopDetail.stopLat, appointStopDetail.stopLng));
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setImageResource(getStartId());
            } else if (i == mAppointstopDetail.size() - 1) {
                imageView.setImageResource(getEndId());
            } else {
                // Only types 0 and 1 set an image. Any other type leaves the ImageView with no
                // drawable.
                switch (appointStopDetail.type) {
                    case 0:
                        imageView.setImageResource(R.drawable.ic_line_detail_on_big);
                        break;
                    case 1:
                        imageView.setImageResource(R.drawable.icon_yellow_point);
                        break;
                }
            }
            option.icon(BitmapDescriptorFactory.fromView(imageView));
            option.anchor(0.5f, 0.5f);
            option.zIndex(70);
            Marker marker = mAMap.addMarker(option);
            // Attaching the stop object lets the shared marker-click listener tell stop markers
            // apart by type. This class is not one of the types it handles.
            marker.setObject(appointStopDetail);
            mMarkers.add(marker);
        }

    }

    /**
     * 判断点间线距的点坐标显示实时公交
     *
     * @param busCars
     * @param pointss
     */
    public void addBusToMap(List<EtaLineInfo> busCars, List<LatLng> pointss) {
        // Old bus icons are removed first, so an empty or null bus list leaves the map with no bus
        // icons.
        for (Marker marker : mBusMarkers) {
            marker.remove();
        }
        mBusMarkers.clear();
        if (pointss != null) {
            if (pointss.size() != 0) {
                if (ValidateUtils.isNotEmptyList(busCars)) {
                    for (final EtaLineInfo etaLineInfo : busCars) {
                        LatLng latLng = new LatLng(etaLineInfo.lat, etaLineInfo.lng);
                        int position = 0;
                        // Snaps each bus to the nearest vertex of the route points by
                        // straight-line distance. Ties keep the earlier index, because only a
                        // strictly shorter distance replaces the best.
                        double distanceValue = AMapUtils.calculateLineDistance(latLng, pointss.get(0));
                        for (int k = 0; k < pointss.size(); k++) {
                            LatLng pointsLatlng = pointss.get(k);
                            double distance = AMapUtils.calculateLineDistance(latLng, pointsLatlng);
                            if (distance < distanceValue) {
                                position = k;
                                distanceValue = distance;
                            }
                        }
                        //站点集合中有站点分割出了两个点， 所以也要有两个点的距离
                        int position1 = position == 0 ? position : position - 1;
                        float valueMapIcon = rotation(pointss.get(position1), pointss.get(position));
                        LogUtils.d("setBusStationAdapterData", "设置适配----实时车辆绘制在地图上  -- " + position);
                        ImageView imageView1 = new ImageView(this);
                        imageView1.setImageResource(R.drawable.icon_elec_bus_map);
                        MarkerOptions options = new MarkerOptions()
                                .title(etaLineInfo.busNo)
                                .position(pointss.get(position))
                                .icon(BitmapDescriptorFactory.fromView(imageView1))
                                .rotateAngle(valueMapIcon).draggable(false);
                        options.anchor(0.5f, 0.5f);
                        Marker marker = mAMap.addMarker(options);
                        // zIndex 60 places bus icons below the stop markers at 70 and above the
                        // car marker at 50.
                        marker.setZIndex(60);
                        mBusMarkers.add(marker);

                    }

                }
            }
        }

    }

    protected void addOnStationName(ShuttleStop shuttleStopDescends) {
        // A null stop leaves the existing label in place.
        if (shuttleStopDescends == null) return;
        if (curStationMarker != null) {
            curStationMarker.destroy();
            curStationMarker.remove();
        }
        // The stop is recorded before drawing so onCameraChangeFinish can redraw the same label
        // later.
        curStation = shuttleStopDescends;
        View view = LayoutInflater.from(this).inflate(R.layout.layout_selected_station_marker, null, false);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        desc.setText(shuttleStopDescends.stopName);
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(shuttleStopDescends.lat, shuttleStopDescends.lng));
        options.setFlat(true);
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.zIndex(90);
        // zIndex 90 keeps the name label above stop markers and bus icons.
        curStationMarker = mAMap.addMarker(options);
    }


    protected void addPolylineRoute(List<LatLng> points) {
        // Default route color is opaque ARGB 0xff309afa.
        addPolylineRoute(points, 0xff309afa);
    }

    protected void addStationMarker(List<ShuttleStop> mStops) {
        for (Marker marker : mMarkers) {
            marker.destroy();
        }
        mMarkers.clear();
        // Same pattern as addAppointstopMarker: reverse order, start and end icons at the ends,
        // and an icon for the middle stops chosen by stopType.
        for (int i = mStops.size() - 1; i >= 0; i--) {
            ShuttleStop stop = mStops.get(i);
            MarkerOptions option = new MarkerOptions();
            option.position(new LatLng(stop.lat, stop.lng));
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setImageResource(getStartId());
            } else if (i == mStops.size() - 1) {
                imageView.setImageResource(getEndId());
            } else {

                // stopType 1, 2 and 3 select the on, off and on-off icons. Any other value leaves
                // the ImageView with no image.
                if (stop.stopType == 1) {
                    imageView.setImageResource(R.drawable.ic_line_detail_on_big);
                }
                if (stop.stopType == 2) {
                    imageView.setImageResource(R.drawable.ic_line_detail_off_big);
                }
                if (stop.stopType == 3) {
                    imageView.setImageResource(R.drawable.ic_line_detail_on_off_big);
                }
            }
            option.icon(BitmapDescriptorFactory.fromView(imageView));
            option.anchor(0.5f, 0.5f);
            option.zIndex(70);
            Marker marker = mAMap.addMarker(option);
            // A ShuttleStop marker on click hands its stop to changeStation(ShuttleStop) through
            // the listener set in initMap.
            marker.setObject(stop);
            mMarkers.add(marker);
        }
    }

    /**
     * Unlike the other stop-marker methods, this one has no start or end icons. Every station gets
     * the on or off icon from its isUp flag.
     */
    protected void addStationMarkers(List<Station> smallbusStations) {
        for (Marker marker : mMarkers) {
            marker.destroy();
        }
        mMarkers.clear();
        for (int i = smallbusStations.size() - 1; i >= 0; i--) {
            Station station = smallbusStations.get(i);
            MarkerOptions option = new MarkerOptions();
            option.position(new LatLng(station.lat, station.lng));
            ImageView imageView = new ImageView(this);
            if (station.isUp) {
                imageView.setImageResource(R.drawable.ic_line_detail_on_big);
            } else {
                imageView.setImageResource(R.drawable.ic_line_detail_off_big);
            }
            option.icon(BitmapDescriptorFactory.fromView(imageView));
            option.anchor(0.5f, 0.5f);
            option.zIndex(70);
            Marker marker = mAMap.addMarker(option);
            marker.setObject(station);
            mMarkers.add(marker);
        }
    }

    /**
     * Draws one name label at latLng, removing the previous single label first. It does not use
     * the mTextMarkers list.
     */
    protected void addStationTextMarker(LatLng latLng, String name) {
        if (mTextMarker != null) {
            mTextMarker.remove();
        }
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_bottom);
        // The bottom text is painted as a 5-pixel bold stroke, and the description view gets the
        // same name in the primary black color.
        Paint paint = textView.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        textView.setText(name);
        TextView textView2 = (TextView) view.findViewById(R.id.tv_desc);
        textView2.setText(name);
        textView2.setTextColor(getResources().getColor(R.color.text_primary_black));
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.setFlat(true);
        // Anchor (0.5, 0) puts the label's top-center on the point, so the text hangs below it.
        options.anchor(0.5f, 0);
        options.zIndex(90);
        mTextMarker = mAMap.addMarker(options);
    }

    /**
     * Stop markers for appointment-line stops. Middle stops with type 1 get the yellow point and
     * every other type gets the on icon, so no middle stop is left without an image.
     */
    protected void addStopMarker(List<AppointLineStop> mStops) {
        for (Marker marker : mMarkers) {
            marker.destroy();
        }
        mMarkers.clear();
        for (int i = mStops.size() - 1; i >= 0; i--) {
            AppointLineStop stop = mStops.get(i);
            MarkerOptions option = new MarkerOptions();
            option.position(new LatLng(stop.stopLat, stop.stopLng));
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setImageResource(getStartId());
            } else if (i == mStops.size() - 1) {
                imageView.setImageResource(getEndId());
            } else {
                if (stop.type == 1) {
                    imageView.setImageResource(R.drawable.icon_yellow_point);
                } else {
                    imageView.setImageResource(R.drawable.ic_line_detail_on_big);
                }
            }
            option.icon(BitmapDescriptorFactory.fromView(imageView));
            option.anchor(0.5f, 0.5f);
            option.zIndex(70);
            Marker marker = mAMap.addMarker(option);
            marker.setObject(stop);
            mMarkers.add(marker);
        }
    }

    /**
     * 列车到达和已经过站显示顶部tip
     *
     * @param data
     */
    protected void addTopText(List<EtaLineInfo> data) {
        // Previous labels are cleared before the empty check, so passing null or an empty list
        // just removes all top labels.
        clearBusTopText();
        if (data == null || data.size() == 0) return;

        for (EtaLineInfo etaLineInfo : data) {
            // Flag set only by the three cases that build a label. Buses with any other etaStatus
            // get no top marker.
            int shut = 0;
            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.layout_selected_station_marker, null, false);
            TextView desc = (TextView) v.findViewById(R.id.desc);
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(etaLineInfo.lat, etaLineInfo.lng));
            options.setFlat(true);
            switch (etaLineInfo.etaStatus) {
                case 2:
                    // Under 60 seconds the text shows raw seconds in the warning color, otherwise
                    // whole minutes from the string resource in blue. Example: duration 30 gives
                    // "30秒/即将到站", and duration 150 passes min = 2 to the resource.
                    int min = etaLineInfo.duration / 60;
                    String str = (etaLineInfo.duration < 60 ? etaLineInfo.duration + "秒" : getString(R.string.minutes_args, min)) + "/" + "即将到站";
                    SpannableString sp = new SpannableString(str.toString());
                    if (etaLineInfo.duration < 60) {
                        sp.setSpan(new ForegroundColorSpan(0xffff5c32), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        sp.setSpan(new ForegroundColorSpan(0xff1b6fff), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sp.setSpan(new AbsoluteSizeSpan(13, true), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desc.setText(sp);
                    shut = 1;
                    break;
                // The three spans cover exactly the three characters of the literal "已到站".
                case 3:
                    SpannableString inIt = new SpannableString("已到站");
                    inIt.setSpan(new ForegroundColorSpan(0xffff5c32), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inIt.setSpan(new AbsoluteSizeSpan(13, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inIt.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desc.setText(inIt);
                    shut = 1;
                    break;
                case 5:
                    String str2;
                    // Minutes are truncated, and the stop gap is shown as at least 1. Example:
                    // duration 125 and gapNum 0 give "2分/1站". Duration 45 gives "45秒/1站" in the
                    // warning color.
                    if (etaLineInfo.duration >= 60) {
                        str2 = String.valueOf(etaLineInfo.duration / 60) + "分/" + Math.max(1, (etaLineInfo.gapNum)) + "站";
                    } else {
                        str2 = etaLineInfo.duration + "秒/" + Math.max(1, (etaLineInfo.gapNum)) + "站";
                    }
                    SpannableString sp2 = new SpannableString(str2.toString());
                    sp2.setSpan(new ForegroundColorSpan(etaLineInfo.duration < 60 ? 0xffff5c32 : 0xff1b6fff), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp2.setSpan(new AbsoluteSizeSpan(13, true), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp2.setSpan(new StyleSpan(Typeface.BOLD), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desc.setText(sp2);
                    shut = 1;
                    break;
            }
            // The marker is added only after a case filled the view, since fromView snapshots the
            // view as it is at that moment.
            if (shut == 1) {
                options.icon(BitmapDescriptorFactory.fromView(v));
                Marker marker = mAMap.addMarker(options);
                // A vertical anchor of 1.5 lifts the label above the bus position by half its own
                // height beyond its bottom edge.
                marker.setAnchor(0.5f, 1.5f);
                marker.setZIndex(100);
                mBusTopTextMarkers.add(marker);
            }
        }

    }

    /**
     * Places one selected-stop pin. isUp 2 gives the off icon and any other value the on icon,
     * through getselectStationId.
     */
    protected void addselectSatationMarker(LatLng up, int isUp) {
        clearSelectMarker();
        MarkerOptions options = new MarkerOptions();
        options.position(up);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(getselectStationId(isUp));
        options.icon(BitmapDescriptorFactory.fromView(imageView));
        options.setFlat(true);
        // Only this overload makes the pin draggable. The two-point overload sets draggable false.
        options.draggable(true);
        options.anchor(0.5f, 0.9f);
        options.zIndex(90);
        Marker marker = mAMap.addMarker(options);
        marker.setToTop();
        mselectMarker.add(marker);
    }

    /**
     * 车辆移动效果
     *
     * @param latLng
     * @param view
     * @param styel
     */
    public void carMoveMarker(LatLng latLng, View view, int styel) {
        // Any running move is stopped first, so a new position always restarts the animation from
        // the latest state.
        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }
        // A null position destroys the car marker, but mCarMarker keeps its reference and points
        // keeps its history.
        if (latLng == null) {
            if (mCarMarker != null) {
                mCarMarker.destroy();
                curView = null;
            }
            return;
        }
        lastCarLatLng = latLng;
        // Keeps a two-point window. Example: after positions A and B, the call with C drops A,
        // giving [B, C], so the car moves from the previous fix to the new one.
        if (points.size() == 2) {
            points.remove(0);
        }
        points.add(latLng);
        // The start of the move is the older fix, which is the only fix on the first call.
        LatLng driveLatLng = points.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, driveLatLng);

        // The element at the pair's index is overwritten with the start point, and the sublist
        // below begins at that same index.
        points.set(pair.first, driveLatLng);

        // subList is a view backed by points, and it is handed to the marker before the next call
        // changes points.
        List<LatLng> driveBeforePoints = points.subList(pair.first, points.size());

        /**
         * 判断前一辆车和这辆车是不是同一种类型，不同的话重新创建一个markerd的对象
         */
        if (curView != null && curView != view) {
            mCarMarker = new SmoothMarker(mAMap, this);
            curView = view;
        }

        // First use, or use after a destroy that left the reference null, creates the smooth
        // marker lazily.
        if (mCarMarker == null) {
            mCarMarker = new SmoothMarker(mAMap, this);
        }
        mCarMarker.setDescriptor(BitmapDescriptorFactory.fromView(view));
        // With a single fix there is nothing to animate, so the marker is just placed. From the
        // second fix on, the sublist is used as the path.
        if (points.size() >= 2) {
            mCarMarker.setPoints(driveBeforePoints);
        } else {
            mCarMarker.setPoint(latLng);
        }

        mCarMarker.getMarker().setZIndex(50);
        // Style 3 centers the icon on the position. Every other style uses anchor 0.83, so the
        // point sits near the bottom of the drawn view.
        if (styel == 3) {
            mCarMarker.getMarker().setAnchor(0.5f, 0.5f);
        } else {
            mCarMarker.getMarker().setAnchor(0.5f, 0.83f);
        }
        // Each move between two fixes is animated over 1000 ms.
        mCarMarker.setTotalDuration(1000);
        if (points.size() >= 2) {
            mCarMarker.startSmoothMove();
        }
    }

    /**
     * Empty hook. The marker-click listener calls it for AppointLineStop markers, and a subclass
     * can override it to react.
     */
    protected void changeStation(AppointLineStop stop) {

    }

    /**
     * Halo markers are removed and destroyed before their animations are cleaned, and both lists
     * are emptied so startBreatheAnimation starts fresh.
     */
    public void clearBreakAnimation() {
        if (breatheMarkers != null && breatheMarkers.size() > 0) {
            for (Marker marker : breatheMarkers) {
                marker.remove();
                marker.destroy();
            }
            breatheMarkers.clear();
        }
        if (animationSets != null && animationSets.size() > 0) {
            for (AnimationSet aSet : animationSets) {
                aSet.cleanAnimation();
            }
            animationSets.clear();
        }
    }

    /**
     * 清除车辆标记点
     */
    protected void clearBusTopText() {
        // Removes labels without destroying them and empties the list.
        for (Marker m : mBusTopTextMarkers) {
            m.remove();
        }
        mBusTopTextMarkers.clear();
    }

    /**
     * 清楚车辆
     */
    protected void clearCarMoveMarker() {
        // Bus icons are removed from the map but stay in mBusMarkers. The car marker is cleared
        // and stopped but keeps its reference for reuse.
        if (mBusMarkers != null) {
            for (Marker m : mBusMarkers) {
                m.remove();
            }
        }
        if (mCarMarker != null) {
            mCarMarker.clearMarker();
            mCarMarker.stopMove();
        }
    }

    /**
     * 清除地图相关marker
     */
    protected void clearMapMark() {
        // Full teardown of everything this class draws. onDestroy calls it before the lists are
        // set to null.
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
        if (curStationMarker != null) {
            curStationMarker.remove();
            curStationMarker.destroy();
        }
        LogUtils.d("showBusLocations", "onDestroy == 移除");
        clearBreakAnimation();
        if (mCarMarker != null) {
            mCarMarker.stopMove();
            mCarMarker.destroy();
        }
        if (mTextMarker != null) {
            mTextMarker.remove();
            mTextMarker.destroy();
        }
        // Loops over the bus and top-label lists. They must still be non-null here, which holds
        // because onDestroy nulls them only after this call.
        for (Marker m : mBusMarkers) {
            m.remove();
        }
        for (Marker m : mBusTopTextMarkers) {
            m.remove();
        }
    }

    /**
     * 绘制实时车辆的状态
     */
    protected void drawBusETAState(final EtaLineInfo etaLineInfo) {
        // A null status draws nothing and leaves the current car marker as it is.
        if (etaLineInfo == null) {
            return;
        }
        boolean isR_breathMarker = false;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_shuttle_car_location_norma_etal, null, false);
        final View desc = view.findViewById(R.id.eta_layout_desc);
        final ImageView imageView = (ImageView) view.findViewById(R.id.eta_img_bus);
        imageView.setImageResource(R.drawable.ic_shuttle_car_gps_normal);
        desc.setVisibility(View.GONE);
        try {
            TextView desc1 = (TextView) view.findViewById(R.id.eta_desc);
            // The position is set before the switch, so cases that null it (1, 6, default, or an
            // exception) cause the car marker to be destroyed below instead of moved.
            lastCarLatLng = new LatLng(etaLineInfo.lat, etaLineInfo.lng);
            switch (etaLineInfo.etaStatus) {
                // Status 1 draws no car marker and no halo.
                case 1:
                    isR_breathMarker = true;
                    lastCarLatLng = null;
                    break;
                case 2:
                    String des2 = "即将到站\n抵达 " + etaLineInfo.targetStopName;
                    SpannableString sp2 = new SpannableString(des2.toString());
                    // Spans 0 to 4 style only the four-character label, leaving the stop name on
                    // the next line unstyled.
                    sp2.setSpan(new ForegroundColorSpan(0xffff5c32), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp2.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp2.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desc1.setText(sp2);
                    desc.setVisibility(View.VISIBLE);
                    isR_breathMarker = true;

                    break;
                case 3:
                    String des = "已到站\n" + etaLineInfo.targetStopName;
                    SpannableString sp = new SpannableString(des);
                    sp.setSpan(new ForegroundColorSpan(0xffff5c32), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new AbsoluteSizeSpan(13, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desc1.setText(sp);
                    isR_breathMarker = true;
                    desc.setVisibility(View.VISIBLE);
                    break;
                // Status 4 never sets the halo flag, so it stays false and startBreatheAnimation
                // picks the red drawable. Status 8 also leaves it false.
                case 4:
                    SpannableString passSp = new SpannableString("已过站");
                    passSp.setSpan(new ForegroundColorSpan(0xffff5c32), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    passSp.setSpan(new AbsoluteSizeSpan(13, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    passSp.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desc1.setText(passSp);
                    desc.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    String str2;
                    isR_breathMarker = true;
                    // Example: duration 200 and gapNum 3 give "3分钟/3站" in blue. Duration 40 and
                    // gapNum 0 give "40秒/1站" in the warning color. The stop name follows on a
                    // second, unstyled line.
                    if (etaLineInfo.duration < 60) {
                        str2 = etaLineInfo.duration + "秒" + "/" + Math.max(1, (etaLineInfo.gapNum)) + "站";
                    } else {
                        str2 = etaLineInfo.duration / 60 + "分钟/" + Math.max(1, (etaLineInfo.gapNum)) + "站";
                    }
                    String de2 = str2 + "\n抵达 " + etaLineInfo.targetStopName;
                    SpannableString spanStr = new SpannableString(de2.toString());
                    spanStr.setSpan(new ForegroundColorSpan(etaLineInfo.duration >= 60 ? 0xff1b6fff : 0xffff5c32), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStr.setSpan(new AbsoluteSizeSpan(13, true), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desc1.setText(spanStr);
                    desc.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    isR_breathMarker = true;
                    lastCarLatLng = null;
                    break;
                case 7:
                    isR_breathMarker = true;
                    // Status 7 replaces the inflated view with the delay layout, so the icon and
                    // description set up earlier are not shown. The text embeds delayTime
                    // formatted by TimeUtil.
                    view = LayoutInflater.from(this).inflate(R.layout.layout_shuttle_car_location_delay, null, false);
                    TextView delayTv = (TextView) view.findViewById(R.id.desc);
                    View delayDesc = view.findViewById(R.id.desc_ly);
                    delayTv.setText("车辆" + TimeUtil.getShuttleTimeForm(etaLineInfo.delayTime) + "前所在位置");
                    delayDesc.setVisibility(View.VISIBLE);
                    break;
                // Status 8 shows only the delay icon, with the description left hidden.
                case 8:
                    imageView.setImageResource(R.drawable.ic_shuttle_car_gps_delay);
                    break;
                default:
                    isR_breathMarker = true;
                    lastCarLatLng = null;
                    break;
            }
        } catch (Exception e) {
            lastCarLatLng = null;
            isR_breathMarker = true;
        }
        // The car is moved before the halo starts, because startBreatheAnimation resets
        // lastCarLatLng to null.
        if (lastCarLatLng != null) {
            carMoveMarker(lastCarLatLng, view, 2);
            startBreatheAnimation(mAMap, lastCarLatLng, isR_breathMarker);
        } else if (mCarMarker != null) {
            mCarMarker.destroy();
            curView = null;
        }
    }

    /**
     * 绘制大统车辆位置
     *
     * @param shuttleBus
     */
    protected void drawBusLocation(EtaLineInfo shuttleBus) {
        // showDesc decides whether the car is drawn at all. Only statuses 2, 3, 4, 5, 7 and 8 set
        // it, and any other status clears the car and bus icons.
        boolean showDesc = false;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_shuttle_car_location_normal, null, false);
        final TextView desc = (TextView) view.findViewById(R.id.desc);
        final View desc_layout = view.findViewById(R.id.layout_desc);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_bus);
        imageView.setImageResource(R.drawable.ic_shuttle_car_gps_normal);
        desc_layout.setVisibility(View.INVISIBLE);
        // The halo uses the yellow drawable unless a case sets this to false, which only statuses
        // 4 and 8 do.
        boolean isR_breathMarker = true;
        switch (shuttleBus.etaStatus) {
            case 2: {
                desc_layout.setVisibility(View.VISIBLE);
                String des = "即将到站\n抵达 " + shuttleBus.targetStopName;
                SpannableString sp = new SpannableString(des.toString());
                sp.setSpan(new ForegroundColorSpan(0xffff5c32), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second line, the stop name, is shown in gray 0xff999999 after the four bold
                // characters.
                sp.setSpan(new ForegroundColorSpan(0xff999999), 4, des.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc.setText(sp);
                showDesc = true;
            }
            break;
            case 3: {
                desc_layout.setVisibility(View.VISIBLE);
                String de = "已到站\n" + shuttleBus.targetStopName;
                SpannableString spa = new SpannableString(de);
                spa.setSpan(new ForegroundColorSpan(0xffff5c32), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spa.setSpan(new AbsoluteSizeSpan(13, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spa.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spa.setSpan(new ForegroundColorSpan(0xff999999), 3, de.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc.setText(spa);
                isR_breathMarker = true;
                showDesc = true;
            }
            break;
            case 4: {
                desc_layout.setVisibility(View.VISIBLE);
                // Status 4 also swaps to the delay icon on top of its label.
                imageView.setImageResource(R.drawable.ic_shuttle_car_gps_delay);
                String left = "已过站\n车已离开 " + shuttleBus.targetStopName;
                SpannableString leftSp = new SpannableString(left.toString());
                leftSp.setSpan(new ForegroundColorSpan(0xffff5c32), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftSp.setSpan(new AbsoluteSizeSpan(13, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftSp.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftSp.setSpan(new ForegroundColorSpan(0xff999999), 3, left.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc.setText(leftSp);
                isR_breathMarker = false;
                showDesc = true;
            }
            break;
            case 5: {
                desc_layout.setVisibility(View.VISIBLE);
                String str2;
                if (shuttleBus.duration < 60) {
                    str2 = shuttleBus.duration + "秒" + "/" + Math.max(1, (shuttleBus.gapNum)) + "站";
                } else {
                    str2 = shuttleBus.duration / 60 + "分钟/" + Math.max(1, (shuttleBus.gapNum)) + "站";
                }
                // A trailing space is appended to the stop name line, and the gray span covers
                // everything after str2, including the line break.
                String de2 = str2 + "\n抵达 " + shuttleBus.targetStopName + " ";
                SpannableString spanStr = new SpannableString(de2.toString());
                spanStr.setSpan(new ForegroundColorSpan(shuttleBus.duration >= 60 ? 0xff1b6fff : 0xffff5c32), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new AbsoluteSizeSpan(13, true), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new ForegroundColorSpan(0xff999999), str2.length(), de2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc.setText(spanStr);
                showDesc = true;
            }
            break;
            case 7: {
                view = LayoutInflater.from(this).inflate(R.layout.layout_shuttle_car_location_delay, null, false);
                TextView delayTv = (TextView) view.findViewById(R.id.desc);
                View delayDesc = view.findViewById(R.id.desc_ly);
                delayTv.setText("车辆" + TimeUtil.getShuttleTimeForm(shuttleBus.delayTime) + "前所在位置");
                delayDesc.setVisibility(View.VISIBLE);
                isR_breathMarker = true;
                showDesc = true;
            }
            break;
            case 8: {
                imageView.setImageResource(R.drawable.ic_shuttle_car_gps_delay);
                isR_breathMarker = false;
                showDesc = true;
            }
            break;
            // Statuses without a case, such as 1 or 6, leave showDesc false.
            default:
                break;
        }
        // The same LatLng is built twice, once for the move and once for the halo.
        if (showDesc) {
            carMoveMarker(new LatLng(shuttleBus.lat, shuttleBus.lng), view, 2);
            startBreatheAnimation(mAMap, new LatLng(shuttleBus.lat, shuttleBus.lng), isR_breathMarker);
        } else {
            clearCarMoveMarker();
        }
    }

    /**
     * 车辆延迟
     *
     * @param shuttleBus
     */
    protected void drawBusLocationDelay(ShuttleBus shuttleBus) {
        // Red halo. The delay layout is used with its description hidden, and the marker anchor is
        // style 2.
        startBreatheAnimation(mAMap, new LatLng(shuttleBus.lat, shuttleBus.lng), false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_shuttle_car_location_delay, null, false);
        View desc = view.findViewById(R.id.desc_ly);
        desc.setVisibility(View.GONE);
        carMoveMarker(new LatLng(shuttleBus.lat, shuttleBus.lng), view, 2);
    }

    /**
     * 绘制丢失车辆的图标
     *
     * @param shuttleBus
     */
    protected void drawBusLocationGPSLost(ShuttleBus shuttleBus) {
        // Clears any halo without starting a new one, and centers the car icon with style 3.
        clearBreakAnimation();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_shuttle_car_gps_lost, null, false);
        View desc = view.findViewById(R.id.gps_lost_ly);
        desc.setVisibility(View.GONE);
        carMoveMarker(new LatLng(shuttleBus.lat, shuttleBus.lng), view, 3);
    }

    /**
     * 车辆到达
     * 已到达路线那儿
     *
     * @param shuttleBus
     */
    protected void drawBusLocationLine(ShuttleBus shuttleBus) {
        // A null bus draws nothing and leaves earlier markers as they are.
        if (shuttleBus == null) return;
        startBreatheAnimation(mAMap, new LatLng(shuttleBus.lat, shuttleBus.lng), true);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_shuttle_car_location_normal, null, false);
        View desc = view.findViewById(R.id.layout_desc);
        // Style stays 3 (centered) unless a text label is shown, which switches to style 2 to
        // match the label layout.
        int style = 3;
        try {
            int type = shuttleBus.type;
            if (shuttleBus.lineStopDetailInfo != null) {
                desc.setVisibility(View.VISIBLE);
                TextView tv = (TextView) view.findViewById(R.id.desc);
                // type 1 shows the arrived-at label only when difSeqNo is 0. type 3 and type 4
                // always show text. Any other type hides the description.
                if (type == 1) {
                    if (shuttleBus.difSeqNo != 0) {
                        desc.setVisibility(View.GONE);
                    } else {
                        tv.setText("已到" + shuttleBus.lineStopDetailInfo.stopName);
                        style = 2;
                    }
                } else if (type == 3) {
                    tv.setText("车辆已离开");
                    style = 2;
                } else if (type == 4) {
                    tv.setText("下一站：" + shuttleBus.lineStopDetailInfo.stopName);
                    style = 2;
                } else {
                    desc.setVisibility(View.GONE);
                }
            } else {
                desc.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        // Exceptions above are ignored, so the car is still moved with whatever visibility and
        // style were set before the failure.
        carMoveMarker(new LatLng(shuttleBus.lat, shuttleBus.lng), view, style);
    }

    /**
     * 车辆不在线路
     *
     * @param shuttleBus
     */
    protected void drawBusLocationNotInLine(ShuttleBus shuttleBus) {
        // Yellow halo, the delay layout with its description hidden, and anchor style 2.
        startBreatheAnimation(mAMap, new LatLng(shuttleBus.lat, shuttleBus.lng), true);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_shuttle_car_location_delay, null, false);
        View desc = view.findViewById(R.id.desc_ly);
        desc.setVisibility(View.GONE);
        carMoveMarker(new LatLng(shuttleBus.lat, shuttleBus.lng), view, 2);
    }

    /**
     * Adds a fade and a 0-to-4 scale of the same duration to the given set and returns that set.
     * When the scale ends, the marker is removed from the map.
     */
    public Animation getAnimation(AnimationSet animationSet, final int animDuration, final Marker bigMarker) {
        // The fade starts at 1.5 and runs to 0.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.5f, 0);
        long duration = animDuration;
        alphaAnimation.setDuration(duration);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 4, 0, 4);
        scaleAnimation.setDuration(duration);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        // Removal is tied to the scale animation's end, so each halo marker disappears after one
        // pulse of animDuration.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                if (bigMarker != null) {
                    bigMarker.remove();
                }
            }
        });
        return animationSet;
    }

    /**
     * Stamps the time that isZoomChange measures from.
     */
    protected void getCurrentsTime() {
        mcurrentTimeMillis = System.currentTimeMillis();
    }

    /**
     * Above 480 dpi, the xxhdpi density, the larger destination drawable is chosen. At 480 or
     * below the regular one is used.
     */
    protected int getEndId() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        if (density <= 480) {
            return R.drawable.ic_smallbus_origin_destination_new;
        } else {
            return R.drawable.ic_smallbus_origin_destination_big_new;
        }
    }

    protected int getStartId() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        if (density <= 480) {
            return R.drawable.ic_smallbus_origin_new;
        } else {
            return R.drawable.ic_smallbus_origin_big_new;
        }
    }

    /**
     * Formats an age in seconds. Under 60 gives seconds, 60 to 90 gives one minute, and anything
     * larger is capped at two minutes. Example: 75 gives "1分钟前", and 300 gives "2分钟前".
     */
    protected String getTime(int time) {
        if (time < 60) {
            return time + "秒前";
        } else if (time <= 90) {
            return "1分钟前";
        }
        return "2分钟前";
    }

    /**
     * Only 2 maps to the off-station icon. Every other value, including 0 and 1, maps to the
     * on-station icon.
     */
    protected int getselectStationId(int type) {
        if (type == 2) {
            //下车站点
            return offStationId();
        }
        return onStationId();
    }

    /**
     * Resets isFirst so the next camera settle records mZoom again. The custom style is applied
     * only when CustomMapUtil returns one.
     */
    protected void initMap() {
        isFirst = true;
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(this);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);

        mAMap.getUiSettings().setCompassEnabled(false);
        MyLocationStyle style = new MyLocationStyle();
        // Zero-alpha fill and stroke hide the accuracy circle, so only the location icon shows.
        style.radiusFillColor(0x00ffffff);
        style.strokeColor(0x00ffffff);
        style.showMyLocation(true);
        // Location updates are requested every 2000 ms.
        style.interval(2000);
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        style.myLocationType(5);
        mAMap.setMyLocationStyle(style);
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        // Tapping empty map hides info windows, but only on visible markers whose object is a
        // ShuttleStop.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                List<Marker> mapScreenMarkers = mAMap.getMapScreenMarkers();
                for (Marker marker : mapScreenMarkers) {
                    if (marker.getObject() instanceof ShuttleStop) {
                        marker.hideInfoWindow();
                    }
                }
            }
        });

        // Marker clicks go to the changeStation overload matching the attached object type.
        // Markers with any other object, or none, trigger no hook.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof ShuttleStop) {
                    ShuttleStop stop = (ShuttleStop) marker.getObject();
                    changeStation(stop);
                } else if (marker.getObject() instanceof AppointLineStop) {
                    AppointLineStop appointStop = (AppointLineStop) marker.getObject();
                    changeStation(appointStop);
                }
                // Returning false leaves the click unconsumed, so the map's default marker-click
                // behavior still runs.
                return false;
            }
        });
    }

    /**
     * True when more than 30 000 ms have passed since the last camera settle, or when none has
     * happened yet.
     */
    protected boolean isZoomChange() {
        return System.currentTimeMillis() - mcurrentTimeMillis > 30000;
    }

    protected int offStationId() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        if (density <= 480) {
            return R.drawable.ic_smallbus_down;
        } else {
            return R.drawable.ic_smallbus_down_big;
        }
    }

    /**
     * Intermediate camera moves are ignored. All work happens in onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // 判断条件:高的时候不显示文字
        LogUtils.d("onCameraChangeFinish", "onCameraChangeFinish  zoom = " + cameraPosition.zoom);
        // Only the first settle after initMap captures the zoom into mZoom.
        if (isFirst) {
            isFirst = false;
            mZoom = cameraPosition.zoom;
        }
        // Every settle restarts the 30-second window checked by isZoomChange.
        getCurrentsTime();

        if (mCurrentZoom != cameraPosition.zoom) {
            mCurrentZoom = cameraPosition.zoom;
        }

        // At zoom 12 or higher, the selected stop's label is redrawn unless it already exists and
        // is visible. With no stop recorded, addOnStationName returns at once.
        if (cameraPosition.zoom >= 12) {
            if ((curStationMarker != null && curStationMarker.isVisible())) {
                return;
            }
            //加载选中的站点信息
            addOnStationName(curStation);
        }

    }

    @Override
    protected void onDestroy() {
        // Map objects are removed while the lists still exist. The lists are then set to null
        // before the parent teardown.
        clearMapMark();
        mBusMarkers = null;
        mBusTopTextMarkers = null;
        super.onDestroy();
    }


    /**
     * Location updates are received but not acted on here.
     */
    @Override
    public void onMyLocationChange(Location location) {
    }

    /**
     * Same density split as getStartId, for the on-station pin.
     */
    protected int onStationId() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        if (density <= 480) {
            return R.drawable.ic_smallbus_up;
        } else {
            return R.drawable.ic_smallbus_up_big;
        }
    }


    /**
     * 设置车辆经纬度
     *
     * @param data
     */
    protected void setBusLatLn(ShuttleBus data) {
        // Stores the bus position or clears it on null.
        if (data != null) {
            lastCarLatLng = new LatLng(data.lat, data.lng);
        } else {
            lastCarLatLng = null;
        }
    }

    /**
     * data must be non-null, since the log line reads its fields before anything else.
     */
    protected void setBusState(ShuttleBus data) {
        Log.d("showBusLocationeta", data.busStatus + "= busStatus ------- " + data.toString());
        // busStatus 2, 1 and 4 choose the delay, on-line and not-on-line drawings. Any other value
        // is drawn as lost GPS.
        switch (data.busStatus) {
            case 2: {
                drawBusLocationDelay(data);
            }
            break;
            case 1:
                drawBusLocationLine(data);
                break;
            case 4:
                drawBusLocationNotInLine(data);
                break;
            default:
                drawBusLocationGPSLost(data);
                break;
        }
    }

    /**
     * 在车辆位置绘制呼吸动画
     *
     * @param status true 为黄色，false 为红色
     */
    public void startBreatheAnimation(final AMap aMap, final LatLng loc, boolean status) {
        // A null location keeps the current halo running.
        if (loc == null) return;
        // Any earlier halo is removed first, so at most one pair of halo markers exists at a time.
        clearBreakAnimation();
        int breatheMarkerId = 0;
        if (status) {
            breatheMarkerId = R.drawable.ic_breathemarker_yellow;
        } else {
            breatheMarkerId = R.drawable.ic_breathemarker_red;
        }
        // Two markers pulse at the same spot. The first starts at once, and each runs a 3000 ms
        // fade-and-scale before removing itself.
        final Marker bigMarker = aMap.addMarker(new MarkerOptions()
                .position(loc).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(breatheMarkerId)));
        final AnimationSet bigAnimationSet = new AnimationSet(true);
        bigMarker.setAnimation(getAnimation(bigAnimationSet, 3000, bigMarker));
        bigMarker.startAnimation();


        // The second marker starts hidden and begins 500 ms later, so the two pulses overlap out
        // of step.
        final Marker smallMarker = aMap.addMarker(new MarkerOptions()
                .position(loc).zIndex(2).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(breatheMarkerId)));
        smallMarker.setVisible(false);
        final AnimationSet smallAnimationSet = new AnimationSet(true);
        // Delayed on the activity's handler. The Runnable holds the marker and set captured at
        // this call.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smallMarker.setVisible(true);
                smallMarker.setAnimation(getAnimation(smallAnimationSet, 3000, smallMarker));
                smallMarker.startAnimation();
            }
        }, 500);
        // Both halos are set to zIndex 0, replacing the 2 given to the second marker, so they sit
        // under the car marker at 50.
        bigMarker.setZIndex(0);
        smallMarker.setZIndex(0);
        breatheMarkers.add(bigMarker);
        breatheMarkers.add(smallMarker);
        animationSets.add(bigAnimationSet);
        animationSets.add(smallAnimationSet);
        // Clears the stored car position after every halo start. Callers that need it call
        // carMoveMarker first.
        lastCarLatLng = null;
    }

    /**
     * Replaces the route line and animates the camera to fit every point.
     */
    protected void addPolylineRoute(List<LatLng> points, int color) {
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
        // The bounds include each point, so the whole route is framed.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // 50 dp of padding keeps the route away from the screen edges.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), AndroidUtils.dp2px(App.Instance(), 50)));
        PolylineOptions options = new PolylineOptions();
        options.addAll(points);
        options.zIndex(0);
        // Width is 5 dp converted to pixels, with zIndex 0 under all markers.
        options.width(AndroidUtils.dp2px(App.Instance(), 5));
        options.setDottedLine(false);
        options.color(color);
        mRoutePolyLine = mAMap.addPolyline(options);
    }

    /**
     * Empty hook called from the marker-click listener for ShuttleStop markers.
     */
    protected void changeStation(ShuttleStop shuttleStop) {

    }

    /**
     * One pin per station, chosen from isUp: true maps to type 1, the on icon, and false to type
     * 2, the off icon.
     */
    protected void addselectSatationMarker(List<Station> stations) {
        clearSelectMarker();
        for (int i = 0; i < stations.size(); i++) {
            MarkerOptions options = new MarkerOptions();
            Station station = stations.get(i);
            options.position(new LatLng(station.lat, station.lng));
            ImageView imageView = new ImageView(this);
            // setToTop lifts each pin above other markers at the time it is added.
            imageView.setImageResource(getselectStationId(station.isUp ? 1 : 2));
            options.icon(BitmapDescriptorFactory.fromView(imageView));
            options.setFlat(true);
            options.anchor(0.5f, 0.9f);
            options.zIndex(90);
            Marker marker = mAMap.addMarker(options);
            marker.setToTop();
            mselectMarker.add(marker);

        }
    }

    /**
     * Rebuilds all station name labels. Old labels are destroyed and the list is emptied first.
     */
    protected void addStationTextMarker(List<Station> stations) {
        for (Marker marker : mTextMarkers) {
            marker.destroy();
        }
        mTextMarkers.clear();
        for (Station station : stations) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(station.lat, station.lng));
            View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_bottom);
            textView.setText(station.name);
            textView.setTextColor(0xff222222);
            TextView textView2 = (TextView) view.findViewById(R.id.tv_desc);
            // Only the bottom text is shown here, in 0xff222222. The description view is hidden.
            textView2.setVisibility(View.GONE);
            textView2.setTextColor(getResources().getColor(R.color.text_primary_black));
            options.icon(BitmapDescriptorFactory.fromView(view));
            options.setFlat(true);
            options.anchor(0.5f, 0);
            options.zIndex(90);
            mTextMarkers.add(mAMap.addMarker(options));
        }
    }

    /**
     * Draws a bubble pin for one station. Its icon comes from isUp, and its caption from the
     * ticket's tripStatus.
     */
    protected void addselectSatationMarker(Station station, CityBusTicketBean cityBusTicketBean) {
        clearSelectMarker();
        boolean isUp = station.isUp;
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.city_bus_station_qipao, null, false);
        TextView qipao_desc_tv = (TextView) v.findViewById(R.id.qipao_desc_tv);
        ImageView qipao_ding_img = (ImageView) v.findViewById(R.id.qipao_ding_img);
        qipao_ding_img.setImageResource(isUp ? onStationId() : offStationId());
        qipao_desc_tv.setVisibility(View.INVISIBLE);
        // tripStatus 1 and 2 share the wait-at-stop caption with the depart time in red. 4 shows
        // the expected arrival time, and 5 a fixed arrived caption. Any other value leaves the
        // caption invisible but still laid out.
        switch (cityBusTicketBean.tripStatus) {
            case 1:
            case 2:
                qipao_desc_tv.setVisibility(View.VISIBLE);
                SpanUtils spPreStatus = new SpanUtils(this);
                spPreStatus.append("请");
                spPreStatus.setForegroundColor(getResources().getColor(R.color.gray_222222));
                spPreStatus.append(cityBusTicketBean.departTimeStr);
                spPreStatus.setForegroundColor(getResources().getColor(R.color.red_FF5C32));
                spPreStatus.append("到上车点等候");
                spPreStatus.setForegroundColor(getResources().getColor(R.color.gray_222222));
                qipao_desc_tv.setText(spPreStatus.create());
                break;
            case 4:
                qipao_desc_tv.setVisibility(View.VISIBLE);
                SpanUtils sp = new SpanUtils(this);
                sp.append("车辆预计");
                sp.setForegroundColor(getResources().getColor(R.color.gray_222222));
                // Reads arriveTime through expectArriveTimeRes, so that object must be set when
                // tripStatus is 4.
                sp.append(cityBusTicketBean.expectArriveTimeRes.arriveTime);
                sp.setForegroundColor(getResources().getColor(R.color.red_FF5C32));
                sp.append("到达");
                sp.setForegroundColor(getResources().getColor(R.color.gray_222222));
                qipao_desc_tv.setText(sp.create());
                break;
            case 5:
                qipao_desc_tv.setVisibility(View.VISIBLE);
                qipao_desc_tv.setText("车辆已到达");
                break;
        }

        // Anchor (0.5, 1.0) puts the bubble's bottom-center on the station, so the bubble sits
        // above it.
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(station.lat, station.lng));
        options.icon(BitmapDescriptorFactory.fromView(v));
        options.setFlat(true);
        options.anchor(0.5f, 1.0f);
        options.zIndex(90);
        Marker marker = mAMap.addMarker(options);
        marker.setToTop();
        mselectMarker.add(marker);
    }

    /**
     * Draws an on pin at up and an off pin at down, both at zIndex 100.
     */
    protected void addselectSatationMarker(LatLng up, LatLng down) {
        clearSelectMarker();
        // Indexes 1 and 2 double as the getselectStationId argument, so the first pass gives the
        // on icon and the second the off icon.
        for (int i = 1; i < 3; i++) {
            MarkerOptions options = new MarkerOptions();
            if (i == 1) {
                options.position(up);
            } else {
                options.position(down);
            }
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(getselectStationId(i));
            options.icon(BitmapDescriptorFactory.fromView(imageView));
            options.setFlat(true);
            options.draggable(false);
            options.anchor(0.5f, 0.9f);
            options.zIndex(100);
            Marker marker = mAMap.addMarker(options);
            mselectMarker.add(marker);
        }
    }
}
