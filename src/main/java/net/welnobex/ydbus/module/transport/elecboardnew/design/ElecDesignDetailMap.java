/*
 * Draws a planned trip on an AMap map and keeps the camera framed on it as a bottom sheet moves.
 * Callers set up the map with initMap, then the sheet with initScrollViewSetting, which uses the
 * context initMap stored. setRouteNodes stores the segments and draws their track polylines, while
 * addStations and addLineNameMarker add station icons and a line-name label. Each coordinate taken
 * from the segments passes through bd2gd before reaching the map. addStations builds the bounds
 * that moveMapWithBehaviorState frames, and the sheet callback reframes when the sheet settles
 * collapsed or anchored.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.design;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.behavior.AnchorBottomSheetBehavior;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecDesignDetailMap implements AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {

    String TAG = "ElecContainerMap";
    private static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    private List<RouteDesignDetail> routeNodes;
    private Marker mselectMarker;
    protected AMap mAMap;
    private Context mContext;
    private Marker mTextMarker;
    private LatLng mCurLocation;

    /**
     * Polylines from the last Drawline call, removed before the next draw and in onDestroy.
     */
    private List<Polyline> mRoutePolyLineList = new ArrayList<>();
    private List<Marker> mStationMarkers = new ArrayList<>();
    /**
     * Track textures for non-dotted segments: blue for type "1", green for any other type except
     * "0".
     */
    private BitmapDescriptor bitmapGreen = BitmapDescriptorFactory.fromResource(R.drawable.icon_line_map_track_image_green);
    private BitmapDescriptor bitmapBlue = BitmapDescriptorFactory.fromResource(R.drawable.icon_line_map_track_image_blue);
    /**
     * Area spanning the trip's stations, built by addStations; moveMapWithBehaviorState does
     * nothing while it is null.
     */
    private LatLngBounds bounds;
    /**
     * When true, framing ignores the sheet state; set by initMap.
     */
    private boolean isCenter = true;
    /**
     * Last settled sheet state, collapsed or anchor point, which picks the bottom padding when
     * isCenter is false.
     */
    private int mBehaviorState;
    /**
     * Station carried by the most recently tapped station marker.
     */
    private BusStation mBusStation;


    /**
     * Subtracts fixed offsets, converts to polar form, applies small sine and cosine corrections
     * scaled by x_pi, then converts back. Latitude comes first, the same order in which the track
     * strings are parsed.
     */
    public static LatLng bd2gd(double bd_lat, double bd_lon) {
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gd_lng = z * Math.cos(theta);
        double gd_lat = z * Math.sin(theta);
        return new LatLng(gd_lat, gd_lng);
    }

    /**
     * 绘制公交路线
     */
    public void Drawline() {
        // Null or empty nodes return early and leave any lines from an earlier call on the map.
        if (ValidateUtils.isEmptyList(routeNodes)) return;
        for (Polyline polyline : mRoutePolyLineList) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        for (int x = 0; x < routeNodes.size(); x++) {
            RouteDesignDetail line = routeNodes.get(x);
            if (line == null) continue;
            List<LatLng> latlngList = new ArrayList<>();
            List<String> trackList = line.trackList;
            if (ValidateUtils.isNotEmptyList(trackList)) {
                for (String track : trackList) {
                    if (ValidateUtils.isEmptyText(track)) continue;
                    // Text before the first comma is latitude and the rest longitude, e.g.
                    // "39.9,116.4" gives 39.9 and 116.4; "1,2,3" leaves "2,3" as longitude, fails
                    // parsing and is logged and skipped, and a track with no comma is skipped
                    // silently.
                    if (track.contains(",")) {
                        String lat = track.substring(0, track.indexOf(','));
                        String lng = track.substring(track.indexOf(',') + 1);
                        try {
                            double doublelat = Double.parseDouble(lat);
                            double doublelng = Double.parseDouble(lng);
                            latlngList.add(bd2gd(doublelat, doublelng));
                        } catch (Exception e) {
                            Log.i("PARSE LATLNG", "parse error" + track);
                        }
                    }
                }
            }
            // 生成系列点对对象
            if ("0".equals(line.type)) {
                PolylineOptions polylineOption = new PolylineOptions();
                polylineOption.addAll(latlngList);
                polylineOption.zIndex(0f);
                polylineOption.width(AndroidUtils.dp2px(App.Instance(), 5));
                polylineOption.setDottedLine(true);
                polylineOption.color(0xff1B6FFF);
                mRoutePolyLineList.add(mAMap.addPolyline(polylineOption));
            } else {
                PolylineOptions polylineOption = new PolylineOptions();
                polylineOption.zIndex(0f);
                polylineOption.width(AndroidUtils.dp2px(App.Instance(), 8));
                polylineOption.addAll(latlngList);
                polylineOption.setUseTexture(true);
                if ("1".equals(line.type)) {
                    polylineOption.setCustomTexture(bitmapBlue);
                } else {
                    polylineOption.setCustomTexture(bitmapGreen);
                }
                mRoutePolyLineList.add(mAMap.addPolyline(polylineOption));
            }
        }
    }

    /**
     * 添加线路名称Marker
     */
    public void addLineNameMarker() {
        // The parity of i picks the label colour, odd for orange and even for blue: with types
        // "0","1","2","1" the two "1" segments see i of 1 and 3, both orange.
        int i = 0;
        // Once set, no further label is added, so each call adds at most one marker: the one for
        // the first parsable track point of the first type "1" segment.
        boolean isDraw = false;
        // routeNodes must already be set, since a null list throws here; type "1" segments also
        // need non-null trackList and passStationList.
        for (int index = 0; index < routeNodes.size(); index++) {
            RouteDesignDetail busSubRoute = routeNodes.get(index);
            if (busSubRoute == null) continue;
            // only non-walking segments advance the colour counter
            if (!"0".equals(busSubRoute.type)) i++;
            if (!"1".equals(busSubRoute.type)) continue;
            List<BusStation> allStations = new ArrayList<>();
            allStations.add(busSubRoute.startPoint);
            allStations.addAll(busSubRoute.passStationList);
            allStations.add(busSubRoute.endPoint);
            List<String> trackList = busSubRoute.trackList;
            List<LatLng> trackLatLngs = new ArrayList<>();
            for (String s : trackList) {
                if (ValidateUtils.isEmptyText(s)) continue;
                String[] split = s.split(",");
                // Only strings that split into exactly two parts are converted, in latitude,
                // longitude order.
                if (split.length != 2) continue;
                double lat = Double.parseDouble(split[0]);
                double lng = Double.parseDouble(split[1]);
                LatLng latLng = bd2gd(lat, lng);
                trackLatLngs.add(latLng);
            }
            for (int i1 = 0; i1 < trackLatLngs.size(); i1++) {
                // Each point is paired with the next, and the last with the one before it, to get
                // a local direction; a one-point track pairs the point with itself, giving zero
                // differences.
                int start, end;
                int middle = i1;
                if (i1 != trackLatLngs.size() - 1) {
                    start = middle;
                    end = start + 1;
                } else {
                    start = Math.max(middle - 1, 0);
                    end = middle;
                }
                LatLng startLatLng = trackLatLngs.get(start);
                LatLng endLatLng = trackLatLngs.get(end);

                double diffLat = Math.abs(startLatLng.latitude - endLatLng.latitude);
                double diffLng = Math.abs(startLatLng.longitude - endLatLng.longitude);

                MarkerOptions markerOptions = new MarkerOptions();
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setPadding(10, 10, 10, 10);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.2f);
                textView.setTextColor(0xFFFFFFFF);
                LogUtils.d("addLineNameMarker", busSubRoute.name);
                textView.setText(busSubRoute.name);
                textView.setBackgroundColor(i % 2 == 1 ? Color.parseColor("#fb932d") : Color.parseColor("#1B6FFF"));
                // The styled TextView is rendered into the marker's icon, so its text and colour
                // are fixed once the marker exists.
                markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
                markerOptions.position(new LatLng(startLatLng.latitude, startLatLng.longitude));
                // A mostly north-south step anchors the label at its left middle so it sits beside
                // the track; otherwise, including the zero-difference case, it is anchored at its
                // top centre and hangs below the point.
                if (diffLat > diffLng) {
                    markerOptions.anchor(0, 0.5f);
                } else {
                    markerOptions.anchor(0.5f, 0);
                }
                if (!isDraw) {
                    mAMap.addMarker(markerOptions);
                    isDraw = true;
                }
            }
        }
    }

    /**
     * 添加站点文字Marker
     */
    public void addStationTextMarker(LatLng stationLatLng, String name) {
        // Only one station label exists at a time; the previous one is removed before the new one
        // is made.
        if (mTextMarker != null) {
            mTextMarker.remove();
        }
        MarkerOptions options = new MarkerOptions();
        options.position(stationLatLng);
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        // The tv_bottom copy of the name is painted as a bold 5px stroke, while tv_desc shows the
        // same name in the primary black colour.
        Paint paint = tvBottom.getPaint();
        paint.setFakeBoldText(true);//仿粗体
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        tvBottom.setText(name);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(name);
        tvDesc.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.setFlat(true);
        // The negative vertical anchor places the label below the station position, and z-index 90
        // draws it above the route polylines at 0.
        options.anchor(0.5f, -0.3f);
        options.zIndex(90);
        mTextMarker = mAMap.addMarker(options);
    }

    /**
     * 添加站点Marker
     */
    public void addStations(List<RouteDesignDetail> routes) {
        // Station markers from the previous call are removed from the map before new ones are
        // placed.
        for (Marker marker : mStationMarkers) {
            marker.remove();
        }
        int length = routes.size();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Collects every segment whose type is not "0", in trip order, for the second pass.
        List<RouteDesignDetail> walkRoutes = new ArrayList<>();
        for (int index = 0; index < length; index++) {
            RouteDesignDetail subRoute = routes.get(index);
            if (subRoute == null) continue;
            // Only the first segment's start and the last segment's end get pin markers, and only
            // when that segment has type "0"; both points enter the bounds either way.
            if (index == 0 && subRoute.startPoint != null) {
                BusStation originalStation = subRoute.startPoint;
                LatLng startLatLng = bd2gd(originalStation.lat, originalStation.lng);
                if ("0".equals(subRoute.type)) {
                    ImageView imageView = new ImageView(mContext);
                    MarkerOptions originalMarkerOptions = new MarkerOptions().position(startLatLng).anchor(0.5f, 1f);
                    imageView.setImageResource(R.drawable.icon_map_elec_start_green);
                    originalMarkerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
                    Marker marker = mAMap.addMarker(originalMarkerOptions);
                    // Each station marker carries its BusStation so the marker-click listener set
                    // in initMap can show that station's name label.
                    marker.setObject(originalStation);
                    mStationMarkers.add(marker);
                }
                builder.include(startLatLng);
            }
            if (index == length - 1 && subRoute.endPoint != null) {
                BusStation destinationStation = subRoute.endPoint;
                LatLng endLatLng = bd2gd(destinationStation.lat, destinationStation.lng);
                if ("0".equals(subRoute.type)) {
                    ImageView imageView = new ImageView(mContext);
                    MarkerOptions originalMarkerOptions = new MarkerOptions().position(endLatLng).anchor(0.5f, 1f);
                    imageView.setImageResource(R.drawable.icon_map_elec_end_red);
                    originalMarkerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
                    Marker marker = mAMap.addMarker(originalMarkerOptions);
                    marker.setObject(destinationStation);
                    mStationMarkers.add(marker);
                }
                builder.include(endLatLng);
            }
            if (!"0".equals(subRoute.type)) {
                walkRoutes.add(subRoute);
            }

        }

        // The first collected segment's start gets the green up icon, the last one's end the red
        // down icon, and every other start or end the switch icon. For types "0","1","0","1","0"
        // this gives a start pin, up, switch, switch, down, then an end pin.
        for (int index = 0; index < walkRoutes.size(); index++) {
            RouteDesignDetail routeDesignDetail = walkRoutes.get(index);
            if (routeDesignDetail == null) continue;
            BusStation startStation = routeDesignDetail.startPoint;
            BusStation endStation = routeDesignDetail.endPoint;

            if (startStation != null) {
                LatLng startLatLng = bd2gd(startStation.lat, startStation.lng);
                ImageView imageView = new ImageView(mContext);
                MarkerOptions startMarkerOptions = new MarkerOptions().position(startLatLng).anchor(0.5f, 0.5f);
                if (index == 0) {
                    imageView.setImageResource(R.drawable.icon_map_elec_up_green);
                } else {
                    imageView.setImageResource(R.drawable.icon_map_elec_switch_text);
                }
                startMarkerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
                builder.include(startLatLng);
                Marker marker = mAMap.addMarker(startMarkerOptions);
                marker.setObject(startStation);
                mStationMarkers.add(marker);
            }
            if (endStation != null) {
                LatLng endLatlng = bd2gd(endStation.lat, endStation.lng);
                ImageView imageView = new ImageView(mContext);
                MarkerOptions endMarkerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(endLatlng);
                if (index == walkRoutes.size() - 1) {
                    imageView.setImageResource(R.drawable.icon_map_elec_down_red);
                } else {
                    imageView.setImageResource(R.drawable.icon_map_elec_switch_text);
                }
                endMarkerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
                builder.include(endLatlng);
                Marker marker = mAMap.addMarker(endMarkerOptions);
                marker.setObject(endStation);
                mStationMarkers.add(marker);
            }
        }
        //调整视野
        bounds = builder.build();
        // Framing uses the sheet state already recorded, so the camera moves as soon as the
        // stations are placed.
        moveMapWithBehaviorState();
    }

    /**
     * Shows the tapped station's name label at its converted position; called from the
     * marker-click listener.
     */
    protected void changeStation(BusStation stop) {
        addStationTextMarker(bd2gd(stop.lat, stop.lng), stop.stationName);

    }

    /**
     * Null until the first location callback delivers a fix.
     */
    public LatLng getCurLocation() {
        return mCurLocation;
    }

    /**
     * 初始化地图类型
     */
    public void initMap(TextureMapView amapView, final Context context, boolean isCenter) {
        // Must run before the drawing methods and initScrollViewSetting, which use the map and
        // context stored here.
        mContext = context;
        this.isCenter = isCenter;
        mAMap = amapView.getMap();

        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(context);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(false);

        // Moves the map's reference centre to half the screen width and a quarter of its height,
        // e.g. (540, 480) on a 1080x1920 screen, so camera targets land in the upper part of the
        // screen.
        int offsetX = AndroidUtils.getScreenWidth(mContext) / 2;
        int offsetY = AndroidUtils.getScreenHeight(mContext) / 4;
        mAMap.setPointToCenter(offsetX, offsetY);

        MyLocationStyle style = new MyLocationStyle();
        // fully transparent white
        style.radiusFillColor(0x00FFFFFF);
        style.strokeColor(0x00FFFFFF);
        style.showMyLocation(true);
        // A fix is requested every 2000 ms; the rotate-no-center type rotates the location icon
        // without moving the camera to it, leaving the camera to moveMapWithBehaviorState and
        // location().
        style.interval(2000);
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        mAMap.setMyLocationStyle(style);
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map closes info windows, but only on markers now on screen that
                // carry a BusStation.
                List<Marker> markers = mAMap.getMapScreenMarkers();
                for (Marker marker : markers) {
                    Object object = marker.getObject();
                    if (object instanceof BusStation) {
                        marker.hideInfoWindow();
                    }
                }
            }
        });

        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof BusStation) {
                    mBusStation = (BusStation) object;
                    changeStation(mBusStation);
                }
                // Returning false leaves AMap's default marker-click handling in place after the
                // station label is shown.
                return false;
            }
        });
    }

    public void initScrollViewSetting(NestedScrollView nestedScrollView) {
        AnchorBottomSheetBehavior behavior = AnchorBottomSheetBehavior.from(nestedScrollView, false);
        // The anchor value is screen height minus peek height minus 280dp; e.g. a 1920px screen, a
        // 200px peek and 280dp as 840px at density 3 give 880. It reads mContext, so initMap must
        // have run.
        int peekHeight = AndroidUtils.getScreenHeight(mContext) - behavior.getPeekHeight() - AndroidUtils.dp2px(mContext, 280);
        behavior.setIsTouchMin();
        behavior.setIsVertical(false);
        behavior.setAnchorPoint(peekHeight);
        behavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case AnchorBottomSheetBehavior.STATE_EXPANDED:
                        LogUtils.d("bottomsheet-", "STATE_EXPANDED");
                        break;
                    // Only the collapsed and anchor states store the state and reframe the map. The
                    // other states only log.
                    case AnchorBottomSheetBehavior.STATE_COLLAPSED:
                        mBehaviorState = newState;
                        moveMapWithBehaviorState();
                        LogUtils.d("bottomsheet-", "STATE_COLLAPSED");
                        break;
                    case AnchorBottomSheetBehavior.STATE_DRAGGING:
                        LogUtils.d("bottomsheet-", "STATE_DRAGGING");
                        break;
                    case AnchorBottomSheetBehavior.STATE_ANCHOR_POINT:
                        mBehaviorState = newState;
                        moveMapWithBehaviorState();
                        LogUtils.d("bottomsheet-", "STATE_ANCHOR_POINT");
                        break;
                    case AnchorBottomSheetBehavior.STATE_HIDDEN:
                        LogUtils.d("bottomsheet-", "STATE_HIDDEN");
                        break;
                    default:
                        LogUtils.d("bottomsheet-", "STATE_SETTLING");
                        break;
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Recording the state here lets framing pick the anchor padding before the sheet callback
        // has reported any state.
        mBehaviorState = AnchorBottomSheetBehavior.STATE_ANCHOR_POINT;
        behavior.setState(AnchorBottomSheetBehavior.STATE_ANCHOR_POINT);
    }

    /**
     * 我的位置
     */
    public void location() {
        // Does nothing until a location fix has arrived; otherwise pans the camera to it without
        // changing the zoom.
        if (mCurLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
        }
    }

    /**
     * 通过BehaviorState移动地图视野
     */
    public void moveMapWithBehaviorState() {
        LogUtils.d("moveMapWithBehaviorState", "mBehaviorState = " + mBehaviorState);
        // Returns until addStations has built the bounds, so sheet changes before then leave the
        // camera alone.
        if (bounds == null) {
            return;
        }
        // Padding order is left, right, top, bottom. Centre mode keeps 40dp sides, a quarter
        // screen height on top and 140dp at the bottom whatever the sheet state; otherwise a
        // collapsed sheet needs only 190dp at the bottom.
        if (isCenter) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.dp2px(mContext, 40),
                    AndroidUtils.dp2px(mContext, 40), AndroidUtils.getScreenHeight(mContext) / 4, AndroidUtils.dp2px(mContext, 140)));
        } else {
            if (mBehaviorState == AnchorBottomSheetBehavior.STATE_COLLAPSED) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.dp2px(mContext, 40),
                        AndroidUtils.dp2px(mContext, 40), AndroidUtils.dp2px(mContext, 40), AndroidUtils.dp2px(mContext, 190)));
            } else {
                // The bottom padding of getScreenHeight()/2 + 30 keeps the route above the anchored sheet.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.dp2px(mContext, 40),
                        AndroidUtils.dp2px(mContext, 40), AndroidUtils.dp2px(mContext, 40), AndroidUtils.getScreenHeight(mContext) / 2 + 30));
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // Removes every overlay this object added, then nulls the lists, map and context, so none
        // of the drawing methods may be called afterwards.
        if (mselectMarker != null) {
            mselectMarker.remove();
            mselectMarker = null;
        }
        if (mTextMarker != null) {
            mTextMarker.remove();
            mTextMarker = null;
        }
        for (Polyline polyline : mRoutePolyLineList) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        for (Marker marker : mStationMarkers) {
            marker.remove();
        }
        mStationMarkers = null;
        mRoutePolyLineList = null;
        mAMap = null;
        mContext = null;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Null fixes are ignored so the last known position stays available to location().
        if (location != null) {
            mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Replaces the segments, clears the station label and redraws only the track polylines;
     * station markers, the line-name label and the bounds are not rebuilt here.
     */
    public void setRouteNodes(List<RouteDesignDetail> mRouteNode) {
        this.routeNodes = mRouteNode;
        if (mTextMarker != null) {
            mTextMarker.remove();
        }
        Drawline();
    }
}
