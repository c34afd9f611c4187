/*
 * Draws a bus route on an AMap map and keeps the map's markers, camera and bottom sheet in step
 * with one another. Route nodes become a textured polyline. Live buses are snapped to their
 * nearest route node and turned to face along the route. Stations, selection pins and text labels
 * each sit in their own marker field or list, and every setter replaces what that field or list
 * held before. The camera fits the route bounds with padding chosen by the sheet's resting state,
 * or moves once to the first location fix, and onDestroy removes all of it.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.location.Location;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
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

import net.welnobex.model.elecboardentity.Traffic;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.behavior.AnchorBottomSheetBehavior;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecContainerMap implements AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener{
    String TAG = "ElecContainerMap";

    private Context mContext;
    protected AMap mAMap;
    /**
     * Polylines from earlier Drawline calls, removed from the map before each redraw.
     */
    private List<Polyline> mRoutePolyLineList = new ArrayList<>();
    private List<Marker> mBusMarkers = new ArrayList<>();
    private List<Marker> mStationMarkers= new ArrayList<>();
    private List<Marker> mYellowMarkers = new ArrayList<>();
    private List<Marker> mSubWayMarkers = new ArrayList<>();
    /**
     * The single selection marker shared by addselectSatationMarker and
     * addselectSatationXMLMarker, so adding one kind of pin removes the other.
     */
    private Marker mselectMarker;
    private Marker mTextMarker;

    private BitmapDescriptor bitmapGreen = BitmapDescriptorFactory.fromResource(R.drawable.icon_line_map_track_image_green);
    private BitmapDescriptor bitmapYellow = BitmapDescriptorFactory.fromResource(R.drawable.icon_line_map_track_image_yellow);
    private BitmapDescriptor bitmapRed = BitmapDescriptorFactory.fromResource(R.drawable.icon_line_map_track_image_red);
    private BitmapDescriptor bitmapBlue = BitmapDescriptorFactory.fromResource(R.drawable.icon_line_map_track_image_blue);

    private List<RouteNode> routeNodes;
    private List<Traffic> mNodeTraffics;

    /**
     * Last non-null location fix, converted to a LatLng; stays null until the first fix arrives.
     */
    private LatLng mCurLocation;
    /**
     * Area covering every station passed to setPolylineRoutelist; until it is set,
     * moveMapWithBehaviorState does nothing.
     */
    private LatLngBounds bounds;
    /**
     * Once true, the next location fix no longer moves the camera; it is set by the first fix or
     * by setPolylineRoutelist, so the route view wins over recentring on the user.
     */
    private boolean isMoveToCentern = false;
    private BusStation mBusStation;
    /**
     * Last resting sheet state that moves the camera: the anchor point or collapsed. Other states
     * leave it unchanged.
     */
    private int mBehaviorState;
    /**
     * True for centred mode, which puts the map centre at mid-screen and ignores the sheet state
     * when fitting the route.
     */
    private boolean isCenter = true;

    public LatLng getCurLocation() {
        return mCurLocation;
    }

    public ElecContainerMap() {
    }

    /**
     * Must run before any other method, because every later call uses mAMap and mContext, which
     * are set here.
     */
    public void initMap(TextureMapView mapView, Context context, boolean isCetern){
        this.mContext = context;
        this.isCenter = isCetern;
        mAMap = mapView.getMap();
        isMoveToCentern = false;
        CustomMapStyleOptions mapStyleOptions = CustomMapUtil.loadCustonMap(mContext);
        if (mapStyleOptions != null) {
            mAMap.setCustomMapStyle(mapStyleOptions);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(false);
        // Sets the map's anchor point to half the screen width, and 220dp from the top unless in
        // centred mode; e.g. on a 1080 px wide screen px is 540.
        int px = AndroidUtils.getScreenWidth(mContext) / 2;
        int py = AndroidUtils.dp2px(mContext, 220);
        if(isCenter){
            py = AndroidUtils.getScreenHeight(mContext) / 2 ;
        }
        mAMap.setPointToCenter(px, py);

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // Android colour ints are ARGB, so 0xffffff has zero alpha and the accuracy circle fill
        // and stroke draw fully transparent.
        myLocationStyle.radiusFillColor(0xffffff);
        myLocationStyle.strokeColor(0xffffff);
        myLocationStyle.showMyLocation(true);
        // Requests a location update every 2000 ms, each delivered to onMyLocationChange.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);

        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);

        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only markers currently on screen whose object is a BusStation get their info
                // window closed; bus and pin markers carry no object and are skipped.
                List<Marker>  markers= mAMap.getMapScreenMarkers();
                for (Marker marker : markers) {
                    if(marker.getObject() instanceof BusStation){
                        marker.hideInfoWindow();
                    }
                }
            }
        });
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Station, subway and yellow markers carry a BusStation object, so all three kinds
                // route clicks to changeStation. Returning false leaves the map's default
                // marker-click handling in place.
                if (marker.getObject() instanceof BusStation) {
                    mBusStation = (BusStation) marker.getObject();
                    changeStation(mBusStation);
                }
                return false;
            }
        });

    }

    /**
     * Empty here; it is protected, so a subclass can react to a tapped station.
     */
    protected void changeStation(BusStation stationInfo) {
    }

    public void initScrollViewSetting(final NestedScrollView mBntly, final View mBntLy) {

        final AnchorBottomSheetBehavior<NestedScrollView> behavior = AnchorBottomSheetBehavior.from(mBntly, false);
        // Anchor position is the screen height minus the peek height minus 280dp; e.g. a 2000 px
        // screen with a 200 px peek and 280dp = 840 px gives 960.
        int AnchorPointPx = AndroidUtils.getScreenHeight(mContext) - behavior.getPeekHeight() - AndroidUtils.dp2px(mContext, 280 );

        behavior.setIsTouchMin();
        behavior.setIsVertical(false);
        behavior.setAnchorPoint(AnchorPointPx);
        behavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the anchor and collapsed states are stored in mBehaviorState and move the
                // camera. The expanded state only hides mBntLy.
                switch (newState) {
                    case AnchorBottomSheetBehavior.STATE_DRAGGING:
                        LogUtils.d("bottomsheet-", "STATE_DRAGGING");
                        break;
                    case AnchorBottomSheetBehavior.STATE_ANCHOR_POINT:
                        mBehaviorState = newState;
                        mBntLy.setVisibility(View.VISIBLE);
                        moveMapWithBehaviorState();
                        LogUtils.d("bottomsheet-", "STATE_ANCHOR_POINT");
                        break;
                    case AnchorBottomSheetBehavior.STATE_EXPANDED:
                        mBntLy.setVisibility(View.GONE);
                        LogUtils.d("bottomsheet-", "STATE_EXPANDED");
                        break;
                    case AnchorBottomSheetBehavior.STATE_COLLAPSED:
                        mBehaviorState = newState;
                        moveMapWithBehaviorState();
                        LogUtils.d("bottomsheet-", "STATE_COLLAPSED");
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

        // The field is set before setState so that moveMapWithBehaviorState uses the anchor
        // padding even if no state callback has arrived yet.
        mBehaviorState = AnchorBottomSheetBehavior.STATE_ANCHOR_POINT;
        behavior.setState(AnchorBottomSheetBehavior.STATE_ANCHOR_POINT);
    }

    /**
     * Traffic data is stored, and the route is redrawn right away; Drawline returns early while no
     * route nodes are set.
     */
    public void setNodeTraffics(List<Traffic> nodeTraffics){
        mNodeTraffics = nodeTraffics;
        Drawline();
    }

    public void setRouteNodes(List<RouteNode> routeNodes) {
        this.routeNodes = routeNodes;
        Drawline();
    }

    /**
     * Converts every route node and replaces the previous route lines with one 10dp-wide line
     * textured with the green bitmap. With a null or empty node list it returns before removing
     * anything, so any old line stays on the map.
     */
    public void Drawline(){
        if(ValidateUtils.isEmptyList(routeNodes)){
            LogUtils.e("Drawline","isEmptyList----");
            return;
        }
        for (Polyline polyline : mRoutePolyLineList) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        List<LatLng> latLngs = new ArrayList<>();

        for (RouteNode node: routeNodes) {
            LatLng latLng = bd2gd(node.latitude,node.longitude);
            latLngs.add(latLng);//百度转高德
        }

        LogUtils.e("Drawline","纹理处理----"+latLngs.size());
        PolylineOptions mPolylineOptions = new PolylineOptions();
        mPolylineOptions.zIndex(0);
        mPolylineOptions.width(AndroidUtils.dp2px(App.Instance(), 10));
        mPolylineOptions.addAll(latLngs);

        mPolylineOptions.setUseTexture(true);//是否使用纹理贴图;默认false
        mPolylineOptions.setCustomTexture(bitmapGreen);
        Polyline mRoutePolyLine = mAMap.addPolyline(mPolylineOptions);
        mRoutePolyLineList.add(mRoutePolyLine);
    }

    /**
     * Replaces the bus markers. With no route nodes it returns before removing the old ones. A
     * null or empty bus list removes every bus marker and adds none.
     */
    public void setRealTimeBusLoad(List<RealTimeBus> realTimeBus) {
        if (routeNodes == null || routeNodes.size() == 0){
            return;
        }
        for (Marker marker : mBusMarkers) {
            marker.remove();
        }
        mBusMarkers.clear();

        if (ValidateUtils.isNotEmptyList(realTimeBus)) {
            List<LatLng> latLngs = new ArrayList<>();
            for (int i = 0; i < routeNodes.size(); i++) {
                RouteNode node = routeNodes.get(i);
                latLngs.add(bd2gd(node.latitude, node.longitude));
            }
            for (int i = 0; i < realTimeBus.size(); i++) {
                RealTimeBus driving = realTimeBus.get(i);
                LatLng start = bd2gd(driving.lat, driving.lng);

                int position = 0;
                // Linear search for the route node nearest the bus in straight-line distance. The
                // strict less-than keeps the earliest index on ties.
                double dis = AMapUtils.calculateLineDistance(start, latLngs.get(0));

                for (int index = 0; index < latLngs.size(); index++) {
                    LatLng point = latLngs.get(index);
                    double d = AMapUtils.calculateLineDistance(start, point);

                    if (d < dis) {
                        position = index;
                        dis = d;
                    }
                }
                // The heading runs from the node before the nearest one to the nearest one. At
                // index 0 both ends are the same point, so rotation takes its vertical branch with
                // a zero latitude difference and returns -90.
                int prePostion = position == 0 ? position : position - 1;
                LatLng preLatLng = latLngs.get(prePostion);
                LatLng nextLatLng = latLngs.get(position);
                float rotation = rotation(preLatLng, nextLatLng);
                LogUtils.d("setBusStationAdapterData", "设置适配----实时车辆绘制在地图上  -- " + position);
                ImageView bus = new ImageView(mContext);
                bus.setImageResource(R.drawable.icon_elec_bus_map);

                // The bus is drawn at the nearest route node, not at its reported position, and is
                // titled with its bus id; zIndex 60 keeps it above the station markers.
                MarkerOptions markerOptions = new MarkerOptions().title(driving.busId).position(latLngs.get(position))
                        .icon(BitmapDescriptorFactory.fromView(bus))
                        .rotateAngle(rotation).draggable(false);
                markerOptions.anchor(0.5f,0.5f);
                Marker busMarker = mAMap.addMarker(markerOptions);
                busMarker.setZIndex(60);
                mBusMarkers.add(busMarker);
            }
        }
    }

    /**
     * Returns the heading from latLng to nextPointLatLng in degrees, with the sign negated for the
     * marker's rotateAngle. For example, a step of +1 latitude and +1 longitude gives atan(1) =
     * 45, returned as -45; a step of +1 latitude and -1 longitude gives atan(-1) = -45, then 45 +
     * 180 = 225, returned as -225.
     */
    private Float rotation(LatLng latLng, LatLng nextPointLatLng) {

        // Equal longitudes would divide by zero in atan, so they are handled here: latitude rising
        // returns 90, and anything else returns -90.
        if(nextPointLatLng.longitude == latLng.longitude){
            //垂直
           return (float) -(90 * ((nextPointLatLng.latitude - latLng.latitude) > 0 ? -1 : 1));
        }else {
            //夹角
            double rotation = Math.atan((nextPointLatLng.latitude - latLng.latitude) / (nextPointLatLng.longitude - latLng.longitude)) * 360 / (2 * Math.PI);
            return (float) -(nextPointLatLng.longitude < latLng.longitude ? -rotation + 90 + 90 : -rotation);
        }
    }


    /**
     * Only records the bounds and blocks recentring on the first location fix; the camera moves
     * later, in moveMapWithBehaviorState. A null list leaves both fields untouched.
     */
    public void setPolylineRoutelist(List<BusStation> polylineRoutelist) {
        if (polylineRoutelist == null) {
            return;
        }
        isMoveToCentern = true;
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (BusStation point : polylineRoutelist) {
            LatLng latLng = bd2gd(point.lat, point.lng);
            b.include(latLng);
        }
        bounds = b.build();
    }

    /**
     * Moves the camera centre to the last fix, keeping the zoom; does nothing before the first
     * fix.
     */
    public void location() {
        if(mCurLocation != null){
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
        }
    }

    public void moveMapWithBehaviorState() {
        LogUtils.d("moveMapWithBehaviorState","mBehaviorState = " + mBehaviorState);
        if( bounds==null ) return;
        // In centred mode the sheet state is ignored. Otherwise the collapsed state and every
        // other state use different bottom padding.
        if(isCenter){
            // Padding order is left, right, top, bottom. Centred mode uses a quarter of the screen
            // height on top and 140dp at the bottom.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.dp2px(mContext, 40),
                    AndroidUtils.dp2px(mContext, 40),
                    AndroidUtils.getScreenHeight(mContext) / 4,
                    AndroidUtils.dp2px(mContext, 140)));
        }else{
            if (mBehaviorState == AnchorBottomSheetBehavior.STATE_COLLAPSED) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.dp2px(mContext, 40),
                        AndroidUtils.dp2px(mContext, 40),
                        AndroidUtils.dp2px(mContext, 40),
                        AndroidUtils.dp2px(mContext, 190)));
            } else {
                // Any state other than collapsed reserves half the screen height plus 30 raw
                // pixels at the bottom; e.g. a 2000 px screen gives 1030 px.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.dp2px(mContext, 40),
                        AndroidUtils.dp2px(mContext, 40),
                        AndroidUtils.dp2px(mContext, 40),
                        AndroidUtils.getScreenHeight(mContext) / 2 + 30));

            }
        }
    }

    /**
     * Replaces the selection marker with a pin whose bottom centre sits on the point, at zIndex 90
     * above buses and stations, then pans there.
     */
    public void addselectSatationMarker(LatLng selectStationLatlng){
        if(mselectMarker != null){
            mselectMarker.remove();
        }
        MarkerOptions busMarkerOptions = new MarkerOptions();
        LatLng point = selectStationLatlng;
        busMarkerOptions.position(point);
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.ic_select_station);
        busMarkerOptions.icon(BitmapDescriptorFactory.fromView(iv));
        busMarkerOptions.setFlat(true);
        busMarkerOptions.draggable(true);
        busMarkerOptions.anchor(0.5f, 1.0f);
        busMarkerOptions.zIndex(90);

        mselectMarker = mAMap.addMarker(busMarkerOptions);
        mselectMarker.setToTop();

        mAMap.animateCamera(CameraUpdateFactory.changeLatLng(point));
    }

    /**
     * Fits the camera to the user's position and the selected station.
     */
    public void setCurruntAndSelectPoint(LatLng selectStationLatlng) {
        // Does nothing until a location fix exists; otherwise it fits both points with 60dp
        // padding on every side.
        if (mCurLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
                    .include(mCurLocation).include(selectStationLatlng).build(), AndroidUtils.dp2px(mContext, 60)));
        }
    }

    /**
     * Same replacement as addselectSatationMarker, but the pin is a white bubble showing
     * smallLines in bold, and the camera does not move. An anchor y of 1.2 lifts the bubble above
     * the point by a fifth of its height.
     */
    public void addselectSatationXMLMarker(LatLng selectStationLatlng,String smallLines){
        if(mselectMarker != null){
            mselectMarker.remove();
        }

        View v = View.inflate(mContext, R.layout.layout_infowindow_bus_bg_white, null);

        TextView num = (TextView) v.findViewById(R.id.infowindow_tv_busno);
        TextPaint tp = num.getPaint();
        tp.setFakeBoldText(true); // 设置了加粗
        num.setText(smallLines);

        MarkerOptions busMarkerOptions = new MarkerOptions();
        LatLng point = selectStationLatlng;
        busMarkerOptions.position(point);
        busMarkerOptions.icon(BitmapDescriptorFactory.fromView(v));
        busMarkerOptions.setFlat(true);
        busMarkerOptions.draggable(true);
        busMarkerOptions.anchor(0.5f, 1.2f);
        busMarkerOptions.zIndex(90);

        mselectMarker = mAMap.addMarker(busMarkerOptions);
        mselectMarker.setToTop();
    }

    /**
     * Keeps a single station label; each call removes the previous one.
     */
    public void addStationTextMarker(LatLng latLng,String stationName){
        if(mTextMarker != null){
            mTextMarker.remove();
        }

        MarkerOptions busMarkerOptions = new MarkerOptions();
        LatLng point = latLng;
        busMarkerOptions.position(point);
        LayoutInflater inflaterTextMarker = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams") View viewTextMarker = inflaterTextMarker.inflate(R.layout.module_smallbus_layout_route_text_marker, null, false);
        TextView tvBottom = (TextView) viewTextMarker.findViewById(R.id.tv_bottom);
        TextPaint tpTv = tvBottom.getPaint();
        // tvBottom shows the name as a bold 5-pixel stroke outline, while tvDesc shows the same
        // name filled in the primary black colour.
        tpTv.setFakeBoldText(true);
        tpTv.setStrokeWidth(5);
        tpTv.setStyle(Paint.Style.STROKE);
        tvBottom.setText(stationName);

        TextView tvDesc = (TextView) viewTextMarker.findViewById(R.id.tv_desc);
        tvDesc.setText(stationName);
        tvDesc.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));

        busMarkerOptions.icon(BitmapDescriptorFactory.fromView(viewTextMarker));
        busMarkerOptions.setFlat(true);
        // Anchored at the top centre, so the label hangs below the station point.
        busMarkerOptions.anchor(0.5f, 0.0f);
        busMarkerOptions.zIndex(90);

        mTextMarker = mAMap.addMarker(busMarkerOptions);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    /**
     * The value is pi scaled by 3000/180, used by bd2gd's sine and cosine corrections.
     */
    private final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * Converts a coordinate pair for drawing on this map. It shifts by fixed offsets, takes the
     * radius and angle, applies small sine and cosine corrections, and turns the result back into
     * latitude and longitude. Every station, node and bus position goes through it before use.
     */
    public LatLng bd2gd(double lat, double lon) {
        double x = lon - 0.0065, y = lat - 0.0060;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lon);
    }

    @Override
    public void onMyLocationChange(Location location) {
        LogUtils.d("onMyLocationChange","-------"+((location == null)?"null":"不为null"));
        // A null fix keeps the previous location. The flag still flips on the first callback, so
        // if that first fix is null the camera never recentres on the user.
        if (location != null) {
            mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }
        if(!isMoveToCentern){
            isMoveToCentern = true;
            location();
        }
    }

    /**
     * Replaces the station markers. The first entry gets the start icon and the last the
     * destination icon, so a single-entry list shows only the start icon. Null entries are skipped
     * but still count as indexes. The list must not be null.
     */
    public void addMapStationMarker(List<BusStation> list) {
        for (Marker marker : mStationMarkers) {
            marker.remove();
        }
        for (int i = 0;i< list.size();i++) {
            BusStation station = list.get(i);
            if(station!=null){
                ImageView iv = new ImageView(mContext);
                MarkerOptions options = new MarkerOptions().position(bd2gd(station.lat, station.lng))
                        .draggable(false);
                options.zIndex(50);
                if(i == 0){
                    iv.setImageResource(R.drawable.icon_start);
                }else if(i == list.size()-1){
                    iv.setImageResource(R.drawable.icon_destination);
                }else{
                    iv.setImageResource(R.drawable.icon_round_elec);
                }
                options.icon(BitmapDescriptorFactory.fromView(iv));
                options.anchor(0.5f,0.5f);
                // This later call replaces the zIndex of 50 set above, so stations draw at 0,
                // below buses at 60 and pins at 90.
                options.zIndex(0);

                Marker busMarker = mAMap.addMarker(options);
                busMarker.setObject(station);
                mStationMarkers.add(busMarker);
            }
        }
    }

    /**
     * Replaces the subway markers with metro icons, using the same placement, object binding and
     * zIndex of 0 as the station markers.
     */
    public void addMapSubWayaPoinMarker(List<BusStation> subways){
        for (Marker marker : mSubWayMarkers) {
            marker.remove();
        }
        for (int i = 0;i < subways.size();i++) {
            BusStation busStation = subways.get(i);
            if(busStation != null){
                ImageView iv = new ImageView(mContext);
                MarkerOptions options = new MarkerOptions().position(bd2gd(busStation.lat, busStation.lng)).draggable(false);
                options.zIndex(50);
                iv.setImageResource(R.drawable.icon_metro);
                options.icon(BitmapDescriptorFactory.fromView(iv));
                options.anchor(0.5f,0.5f);
                options.zIndex(0);
                Marker busMarker = mAMap.addMarker(options);
                busMarker.setObject(busStation);
                mSubWayMarkers.add(busMarker);
            }
        }
    }

    /**
     * Replaces the yellow markers with the virtual-stop icon, built the same way as the subway
     * markers.
     */
    public void addMapYellowPoinMarker(List<BusStation> virtuals){
        for (Marker marker : mYellowMarkers) {
            marker.remove();
        }
        for (int i = 0;i < virtuals.size();i++) {
            BusStation busStation = virtuals.get(i);
            if(busStation != null){
                ImageView iv = new ImageView(mContext);
                MarkerOptions markerOptions = new MarkerOptions().position(bd2gd(busStation.lat, busStation.lng)).draggable(false);
                markerOptions.zIndex(50);
                iv.setImageResource(R.drawable.icon_round_vir_elec);
                markerOptions.icon(BitmapDescriptorFactory.fromView(iv));
                markerOptions.anchor(0.5f,0.5f);
                markerOptions.zIndex(0);
                Marker busMarker = mAMap.addMarker(markerOptions);
                busMarker.setObject(busStation);
                mYellowMarkers.add(busMarker);
            }
        }
    }

    /**
     * Removes every overlay this class added and nulls the route list, bus list, context and map,
     * so any later drawing call on this instance would throw.
     */
    public void onDestroy(){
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
        for (Marker marker : mYellowMarkers) {
            marker.remove();
        }
        for (Marker marker : mSubWayMarkers) {
            marker.remove();
        }
        mRoutePolyLineList = null;
        for (Marker marker : mBusMarkers) {
            marker.remove();
        }
        mBusMarkers = null;

        mContext = null;
        mAMap = null;
    }

}
