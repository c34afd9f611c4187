/*
 * Draws a carpool trip on an AMap map: station, car, way-point and location markers, dotted and
 * textured route polylines, service-area outlines and a pulsing circle. A subclass first calls
 * initMap with its MapView or TextureMapView. That stores the map in mAMap and installs the
 * marker-click, map-click and camera listeners. Most add* helpers then replace the overlay they
 * keep in a field or list before drawing a new one. activate and deactivate start and tear down a
 * separate AMapLocationClient that reports to this fragment, and remove() destroys the tracked
 * overlays from onDestroyView.
 */
package net.welnobex.ydbus.module.carpool.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.bean.localbean.OperationStation;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

/**
 * Generic over the view and presenter types passed on to LazyLoadFragment. The fragment is the
 * location client's listener once activate runs, and the map's my-location and camera listener
 * once initMap runs. Taps on station markers end in the subclass's onStationClick, and location
 * client fixes go to onLocationChanged, which a concrete subclass implements.
 */
public abstract class AppRouteLocationFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
        extends LazyLoadFragment<V, T> implements AMapLocationListener, AMap.OnMyLocationChangeListener,
        AMap.OnCameraChangeListener {
    /**
     * Zoom level used by both initMap overloads for the first camera move; it is protected, so
     * subclasses can reuse it for their own camera updates.
     */
    protected final float ZOOM = 16f;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected AMap mAMap;
    protected Marker mCurLocationMarker;
    /**
     * Says which end of the trip is being chosen. It decides the icons in
     * addNearestStationMarkers, which markers get their icon reset on a marker click, and the desc
     * colour in addCurLocationMarker. It starts at ORIGINAL.
     */
    protected StationOperationEnum mStationOperation = StationOperationEnum.ORIGINAL;
    protected Marker mOperationMarker;
    /**
     * Animated car for addMarkers(AMap, Bus, Ticket); the list overload of addMarkers destroys it
     * and nulls it, and each overload clears what the other drew.
     */
    protected SmoothMoveMarker mCarMarker;
    protected Marker mStartMarker;
    protected Marker mEndMarker;
    protected Marker mDestinationMarker;
    private Polyline mCurToOnPolyline;
    protected Polyline mOnPolyline;
    protected Polyline mOffPolyline;
    protected Polyline mOnToOffPolyline;
    /**
     * Service-area outlines from drawServiceArea, one polyline per area; both drawServiceArea and
     * remove() take them off the map and empty the list.
     */
    List<Polyline> listPolyline = new ArrayList<>();
    private AMapLocationClient mAMapLocationClient;
    /**
     * Builds info windows for markers whose object is a Station (name plus an image link) or an
     * OperationStation (name, image button and navigation button). For any other object, view
     * stays null and the SDK's own handling applies. Only the MapView overload of initMap installs
     * this adapter.
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View view = null;
            // Marker objects come from setObject in addWayMarkers, addNearestStationMarkers,
            // addStartMarker, addEndMarker and addOperationStartMarker.
            if (marker.getObject() instanceof Station) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.module_smallbus_layout_station_infowindow
                        , null, false);
                TextView descView = (TextView) view.findViewById(R.id.tv_desc);
                TextView imageView = (TextView) view.findViewById(R.id.tv_image);
                final Station station = (Station) marker.getObject();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationImageActivity.launch(mActivity, station);
                    }
                });
                descView.setText(station.stationName);
                // The image link is hidden rather than disabled when stationImgList is empty, so a
                // station without pictures shows only its name.
                if (ValidateUtils.isEmptyList(station.stationImgList)) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            // addOperationStartMarker builds these objects and keeps the original Station in the
            // station field, so the image button reads its pictures from that inner Station.
            if (marker.getObject() instanceof OperationStation) {
                final OperationStation station = (OperationStation) marker.getObject();
                view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.module_smallbus_layout_start_remind_station_infowindow, null, false);

                TextView stationTextView = (TextView) view.findViewById(R.id.tv_station);
                stationTextView.setText(station.stationName);

                TextView checkStationView = (TextView) view.findViewById(R.id.btn_check_station);
                if (ValidateUtils.isEmptyList(station.station.stationImgList)) {
                    checkStationView.setEnabled(false);
                }
                checkStationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationImageActivity.launch(mActivity, station.station);
                    }
                });

                // The navigation target uses the lat/lng that addOperationStartMarker copied from
                // the Station, and NaviUtil shows its selection dialog for that point.
                TextView naviTextView = (TextView) view.findViewById(R.id.btn_navi);
                naviTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //导航去车站
                        NaviUtil.naviSelectDialog(mActivity, new LatLng(station.lat, station.lng));
                    }
                });
            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };
    /**
     * Markers from addNearestStationMarkers; the marker-click listener walks this list to reset
     * their icons.
     */
    private List<Marker> nearestStationMarkers = new ArrayList<>();
    private Marker mLocationMarker;
    /**
     * Static car markers from the list overload of addMarkers; clearNearestMarkers and the
     * single-bus addMarkers destroy them.
     */
    private List<Marker> markers = new ArrayList<>();
    private List<Marker> mWayPointMarkers = new ArrayList<>();
    /**
     * Pulse circle and its animator from addCircleAnimation; removeCircleAnimation cancels the
     * animator and removes the circle.
     */
    private Circle mCircle;
    private ValueAnimator mCircleAnimator;
    private Polyline mWayPolyLine;
    private Polyline mRoutePolyLine;
    /**
     * Recent bus positions for addMarkers(AMap, Bus, Ticket), at most two. If it is emptied, the
     * next update places the car without sliding, because the list then has only one entry.
     */
    protected List<LatLng> points = new ArrayList<>();

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Creates and starts the client only when none exists, so repeated calls do nothing until
     * deactivate nulls the field. The listener and option are set before startLocation so the
     * first fix already reaches this fragment. Any exception is printed and swallowed. If it comes
     * after construction, the field still holds that client, and later calls do not retry.
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(mActivity);
                AMapLocationClientOption option = AMapLocationOptionFactory.continuousOption(1000L);
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(option);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Density split used by the gray helpers: up to 480 dpi gives the normal drawable, above it
     * the _big one. For example, a 420 dpi screen gets ic_on_station_gray and a 560 dpi screen
     * gets ic_on_station_gray_big.
     */
    protected int getOnStationGrayId() {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        if (dpi <= 480) {
            return R.drawable.ic_on_station_gray;
        } else {
            return R.drawable.ic_on_station_gray_big;
        }
    }

    protected int getOffStationGrayId() {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        if (dpi <= 480) {
            return R.drawable.ic_off_station_gray;
        } else {
            return R.drawable.ic_off_station_gray_big;
        }
    }

    protected int getSelectStationGrayId() {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        if (dpi <= 480) {
            return R.drawable.ic_select_station_gray;
        } else {
            return R.drawable.ic_select_station_gray_big;
        }
    }

    /**
     * Unlike the other gray helpers, this one returns the big drawable at every density.
     */
    protected int getStationGrayId() {
        return R.drawable.ic_station_gray_big;
    }

    /**
     * Both density branches return the same drawable, so the result does not depend on dpi; the
     * same holds for getOffStationId, getSelectOnStationId and getSelectOffStationId.
     */
    protected int getOnStationId() {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        if (dpi <= 480) {
            return R.drawable.ic_smallbus_up;
        } else {
            return R.drawable.ic_smallbus_up;
        }
    }

    protected int getOffStationId() {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        if (dpi <= 480) {
            return R.drawable.ic_smallbus_down;
        } else {
            return R.drawable.ic_smallbus_down;
        }
    }

    protected int getSelectOnStationId() {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        if (dpi <= 480) {
            return R.drawable.ic_line_detail_on;
        } else {
            return R.drawable.ic_line_detail_on;
        }
    }

    /**
     * A null station removes the operation marker and clears the field. Otherwise the marker is
     * created only on the first call, so later calls keep its first position and icon and only
     * swap the attached OperationStation. That object copies the station's times, position and
     * name, adds the remind flag and keeps the Station itself for the info window.
     */
    protected void addOperationStartMarker(AMap aMap, Station station, boolean isStationRemind) {
        if (station == null) {
            if (mOperationMarker != null) {
                mOperationMarker.destroy();
                mOperationMarker = null;
            }
            return;
        }
        if (mOperationMarker == null) {
            LatLng startPlace = new LatLng(station.lat, station.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(startPlace);
            markerOption.icon(BitmapDescriptorFactory
                    .fromResource(getOnStationId()));
            markerOption.setFlat(true);
            mOperationMarker = aMap.addMarker(markerOption);
        }
        OperationStation operationStation = new OperationStation();
        operationStation.arriveDate = station.arriveDate;
        operationStation.leftTime = station.leftTime;
        operationStation.lat = station.lat;
        operationStation.lng = station.lng;
        operationStation.stationName = station.stationName;
        operationStation.isStationRemind = isStationRemind;
        operationStation.station = station;
        mOperationMarker.setObject(operationStation);
    }

    /**
     * Old way-point markers are destroyed first, so a null list simply clears them. The type field
     * of each passed-in Station is overwritten before the station goes onto a red marker.
     * Attaching the Station lets the click listener and the info window adapter treat these as
     * stations.
     */
    protected void addWayMarkers(AMap aMap, List<Station> points) {
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        if (points == null)
            return;
        for (int i = 0; i < points.size(); i++) {
            Station station = points.get(i);
            station.type = "途径点";
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            markerOptions.setFlat(true);
            markerOptions.position(new LatLng(station.lat, station.lng));
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(station);
            mWayPointMarkers.add(marker);
        }

    }

    /**
     * Removing first means a null location just clears the flag; the field is reassigned only when
     * a new marker is added.
     */
    protected void addLocationMarker(AMap aMap, LatLng location) {
        if (mLocationMarker != null) {
            mLocationMarker.remove();
        }
        if (location == null)
            return;
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(location);
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_flag_location)));
        markerOption.setFlat(true);
        mLocationMarker = aMap.addMarker(markerOption);
    }

    /**
     * Joins the stations in list order into one dotted 5dp line in opaque 0xff0EC0CA, replacing
     * the previous one; an empty list gives a line with no points.
     */
    protected void addWayPolyline(AMap aMap, List<Station> stations) {
        if (mWayPolyLine != null) {
            mWayPolyLine.remove();
        }
        List<LatLng> points = new ArrayList<>();
        for (Station station : stations) {
            points.add(new LatLng(station.lat, station.lng));
        }
        PolylineOptions polylineOptions = new PolylineOptions().addAll(points).width(AndroidUtils.dp2px
                (mActivity, 5))
                .color(0xff0EC0CA);
        mWayPolyLine = aMap.addPolyline(polylineOptions);
        mWayPolyLine.setDottedLine(true);
    }

    /**
     * Takes the textured line from addPolylineRoute off the map; the field keeps the removed
     * object until addPolylineRoute replaces it.
     */
    protected void removeRoutePolyline() {
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
    }

    /**
     * Clears the car markers drawn by the list overload of addMarkers; nearestStationMarkers are
     * handled by clearNearestStationMarkers instead.
     */
    protected void clearNearestMarkers() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    /**
     * Draws one still car marker per bus after clearing earlier ones and destroying the sliding
     * car. This switches the map from the single animated car to a set of static cars; an empty
     * list leaves no cars.
     */
    protected void addMarkers(AMap aMap, List<Bus> buses) {
        clearNearestMarkers();
        if (mCarMarker != null) {
            mCarMarker.destroy();
            mCarMarker = null;
        }
        for (Bus bus : buses) {
            LatLng latLng = new LatLng(bus.lat,
                    bus.lng);
            //设置车的Marker
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
            markerOption.setFlat(true);
            markerOption.position(latLng);
            // Rotation is 360 minus the bus angle plus the camera bearing, which is read from
            // mAMap rather than the aMap argument. For angle 90 and bearing 0 the rotateAngle is
            // 270.
            markerOption.rotateAngle(360 - bus.angle + mAMap.getCameraPosition().bearing);
            Marker carMarker = aMap.addMarker(markerOption);
            markers.add(carMarker);
        }
    }

    /**
     * The icon depends on the mStationOperation field, not on operationEnum. For ORIGINAL or
     * DESTINATION, valid stations get the select-on or select-off icon and invalid ones the gray
     * icon; for any other mode no icon is set. operationEnum only lifts the selected station of
     * that operation to z-index 101, above the 100 of the rest and the 90 of the current-location
     * marker.
     */
    protected void addNearestStationMarkers(AMap aMap, List<Station> stations, StationOperationEnum
            operationEnum) {
        clearNearestStationMarkers();
        int dpi = getResources().getDisplayMetrics().densityDpi;
        for (int i = 0; i < stations.size(); i++) {
            Station station = stations.get(i);
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOptions = new MarkerOptions();
            if (mStationOperation == StationOperationEnum.ORIGINAL) {
                if (station.valid) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getSelectOnStationId()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getStationGrayId()));
                }
            }
            if (mStationOperation == StationOperationEnum.DESTINATION) {
                if (station.valid) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getSelectOffStationId()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getStationGrayId()));
                }
            }
            markerOptions.setFlat(true);
            markerOptions.zIndex(100f);
            markerOptions.position(latLng);
            Marker stationMarker = aMap.addMarker(markerOptions);
            // The marker-click listener casts this object back when it resets icons, so every
            // marker in nearestStationMarkers carries a Station.
            stationMarker.setObject(station);
            if (operationEnum == station.operationEnum && station.isSelected) {
                stationMarker.setZIndex(101f);
            }
            nearestStationMarkers.add(stationMarker);
        }
    }

    protected void clearNearestStationMarkers() {
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

    protected int getSelectOffStationId() {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        if (dpi <= 480) {
            return R.drawable.ic_line_detail_off;
        } else {
            return R.drawable.ic_line_detail_off;
        }
    }

    /**
     * The new marker is kept in no field or list, so a second call adds another marker and
     * remove() does not destroy it. The attached Station makes it respond to clicks and gives it a
     * station info window.
     */
    protected void addStartMarker(AMap aMap, Station station) {
        LatLng from = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(from);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(getOnStationId()));
        markerOption.setFlat(true);
        Marker marker = aMap.addMarker(markerOption);
        marker.setObject(station);
    }

    /**
     * Replaces mEndMarker with an off-station icon and attaches the Station, so marker clicks and
     * the info window adapter treat it as a station.
     */
    protected void addEndMarker(AMap aMap, Station station, boolean showInfoWindow) {
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        LatLng from = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(from);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(getOffStationId()));
        markerOption.setFlat(true);
        mEndMarker = aMap.addMarker(markerOption);
        mEndMarker.setObject(station);
    }

    /**
     * Shares mEndMarker with addEndMarker, so whichever runs last owns it. The icon is the
     * inflated name view rendered to a bitmap. No object is attached, so a click on it is consumed
     * without calling onStationClick, and the adapter builds no info window.
     */
    protected void addEndMarkerWithInfo(AMap aMap, Station station) {
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        LatLng from = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(from);
        View endStationView = mInflater.inflate(R.layout.module_smallbus_layout_marker_station_off, null,
                false);
        TextView stationTextView = (TextView) endStationView.findViewById(R.id.tv_desc);
        stationTextView.setText(station.stationName);
        markerOption.icon(BitmapDescriptorFactory
                .fromView(endStationView));
        markerOption.setFlat(true);
        mEndMarker = aMap.addMarker(markerOption);
    }

    /**
     * Replaces the destination flag; only the coordinates of end are copied into the new marker,
     * and the bitmap is decoded from resources on every call.
     */
    protected void addDestinationMarker(AMap aMap, LatLng end) {
        if (mDestinationMarker != null) {
            mDestinationMarker.destroy();
            mDestinationMarker = null;
        }
        LatLng from = new LatLng(end.latitude, end.longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(from);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource
                (getResources(), R.drawable
                        .ic_destination)));
        markerOption.setFlat(true);
        mDestinationMarker = aMap.addMarker(markerOption);
    }

    /**
     * A null or empty list returns before the old line is removed, so the previous route stays on
     * screen. Otherwise the LocationInfo points form one 16dp line drawn with the arrow texture,
     * sized against the application context.
     */
    protected void addPolylineRoute(AMap aMap, List<LocationInfo> routes) {
        if (routes == null || routes.size() == 0)
            return;
        if (mRoutePolyLine != null)
            mRoutePolyLine.remove();
        List<LatLng> list = new ArrayList<>();
        for (LocationInfo locationInfo : routes) {
            list.add(new LatLng(locationInfo.lat, locationInfo.lng));
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow));
        polylineOptions.addAll(list);
        polylineOptions.width(AndroidUtils.dp2px(App.Instance(), 16));
        mRoutePolyLine = aMap.addPolyline(polylineOptions);
    }

    /**
     * Tears the client down in reverse of activate: detach from the factory, stop updates,
     * unregister this listener, then destroy. The field is nulled in every case, so the next
     * activate builds a fresh client.
     */
    protected void deactivate() {
        if (mAMapLocationClient != null) {
            AMapLocationOptionFactory.detach(mAMapLocationClient);
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }

    /**
     * Mirrors addEndMarkerWithInfo for mStartMarker: the name view becomes the icon, and no object
     * is attached.
     */
    protected void addStartMarkerWithInfo(AMap aMap, Station station) {
        if (mStartMarker != null) {
            mStartMarker.destroy();
            mStartMarker = null;
        }
        LatLng from = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(from);
        View startStationView = mInflater.inflate(R.layout.module_smallbus_layout_marker_station, null,
                false);
        TextView stationTextView = (TextView) startStationView.findViewById(R.id.tv_desc);
        stationTextView.setText(station.stationName);
        markerOption.icon(BitmapDescriptorFactory
                .fromView(startStationView));
        markerOption.setFlat(true);
        mStartMarker = aMap.addMarker(markerOption);
    }

    /**
     * Uses the opaque colour 0xff4A4C5B.
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng cur, LatLng on) {
        addPolylineCurToOn(aMap, cur, on, 0xff4A4C5B);
    }

    /**
     * The old line is removed before the null checks, so a null cur or on just clears it.
     * Otherwise a dotted 3dp segment is drawn between the two points.
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng cur, LatLng on, int color) {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }
        if (cur == null)
            return;
        if (on == null)
            return;
        List<LatLng> list = new ArrayList<>();
        list.add(cur);
        list.add(on);
        mCurToOnPolyline = aMap.addPolyline(new PolylineOptions().addAll(list)
                .width(AndroidUtils.dp2px(App.Instance(), 3)).color(color));
        mCurToOnPolyline.setDottedLine(true);
    }

    /**
     * A null or empty list returns before clearing, so existing outlines stay. Each ServiceArea's
     * areaList becomes its own solid 2dp line in 0xff1B6FFF on mAMap. The points are joined in
     * order, and the line is not closed back to the first point unless the data repeats it.
     */
    protected void drawServiceArea(List<ServiceArea> areaList) {

        if (areaList == null || areaList.size() == 0)
            return;
        if (listPolyline != null) {
            for (Polyline polyline : listPolyline) {
                polyline.remove();
            }
            listPolyline.clear();
        }
        Polyline polyline = null;
        for (int i = 0; i < areaList.size(); i++) {
            List<LatLng> list = new ArrayList<>();
            for (int j = 0; j < areaList.get(i).areaList.size(); j++) {
                list.add(new LatLng(areaList.get(i).areaList.get(j).latitude, areaList.get(i).areaList.get(j).longitude));
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(list);
            polylineOptions.width(AndroidUtils.dp2px(mActivity, 2));
            polylineOptions.color(0xff1B6FFF);
            polylineOptions.setDottedLine(false);
            polylineOptions.setDottedLineType(0);
            polyline = mAMap.addPolyline(polylineOptions);
            listPolyline.add(polyline);
        }


    }

    /**
     * This shares mOnToOffPolyline with addPolylineBusLocationToOff, so each call replaces the
     * line drawn by the other. The width 20 is passed as-is, not through AndroidUtils.dp2px.
     */
    protected void addPolylineOnToOff(AMap aMap, Station on, Station off) {
        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
        }
        List<LatLng> list = new ArrayList<>();
        list.add(new LatLng(on.lat, on.lng));
        list.add(new LatLng(off.lat, off.lng));
        mOnToOffPolyline = aMap.addPolyline(new PolylineOptions().addAll(list)
                .width(20).color(0xff0EC0CA));
        mOnToOffPolyline.setDottedLine(true);
    }

    /**
     * Removal comes before the null checks, so a null position, station or map clears the shared
     * line without drawing a new one. The width here goes through AndroidUtils.dp2px as 5dp.
     */
    protected void addPolylineBusLocationToOff(AMap aMap, LatLng on, Station off) {
        //清除之前车到目的地的路线图
        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
        }
        if (on == null) {
            return;
        }
        if (off == null)
            return;
        if (aMap == null)
            return;
        List<LatLng> list = new ArrayList<>();
        list.add(on);
        list.add(new LatLng(off.lat, off.lng));
        mOnToOffPolyline = aMap.addPolyline(new PolylineOptions().addAll(list)
                .width(AndroidUtils.dp2px(mActivity, 5)).color(0xff0EC0CA));
        mOnToOffPolyline.setDottedLine(true);
    }

    /**
     * Parses walkRoute as semicolon-separated "longitude,latitude" pairs, longitude first. For
     * example, "120.1,30.2;120.2,30.3" gives LatLng(30.2, 120.1), then LatLng(30.3, 120.2). A null
     * or empty string only clears the old line. A segment without a comma throws
     * ArrayIndexOutOfBoundsException, and a non-numeric value throws NumberFormatException, both
     * after the old line is gone.
     */
    protected void addPolylineCarRoute(AMap aMap, String walkRoute) {
        if (mOnPolyline != null) {
            mOnPolyline.remove();
        }
        if (TextUtils.isEmpty(walkRoute))
            return;
        List<LatLng> list = new ArrayList<>();
        String[] routes = walkRoute.split(";");
        for (String route : routes) {
            String[] latlng = route.split(",");
            Double lng = Double.valueOf(latlng[0]);
            Double lat = Double.valueOf(latlng[1]);
            list.add(new LatLng(lat, lng));
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow));
        polylineOptions.addAll(list);
        polylineOptions.width(AndroidUtils.dp2px(App.Instance(), 16));
        mOnPolyline = aMap.addPolyline(polylineOptions);
    }

    /**
     * Reads the same string format as addPolylineCarRoute but draws a dotted line in 0xff4A4C5B
     * with a width of 20 and no dp conversion, kept in mOffPolyline.
     */
    protected void addPolylineOffToDes(AMap aMap, String walkRoute) {
        if (mOffPolyline != null) {
            mOffPolyline.remove();
        }
        if (TextUtils.isEmpty(walkRoute))
            return;
        List<LatLng> list = new ArrayList<>();
        String[] routes = walkRoute.split(";");
        for (String route : routes) {
            String[] latlng = route.split(",");
            Double lng = Double.valueOf(latlng[0]);
            Double lat = Double.valueOf(latlng[1]);
            list.add(new LatLng(lat, lng));
        }
        mOffPolyline = aMap.addPolyline(new PolylineOptions().addAll(list)
                .width(20).color(0xff4A4C5B));
        mOffPolyline.setDottedLine(true);
    }

    /**
     * Moves the single animated car. Static cars from the list overload are destroyed first and
     * any running slide is stopped. A null bus returns after that, leaving the car where it
     * stopped. With one stored position the car is just placed; with two it slides from the older
     * to the newer over setTotalDuration(3).
     */
    protected void addMarkers(AMap aMap, Bus bus, Ticket ticket) {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }

        if (bus == null)
            return;

        LatLng latLng = new LatLng(bus.lat,
                bus.lng);

        // The oldest position is dropped before appending, so the size goes 0, 1, 2 and then stays
        // 2; on the third update [A, B] becomes [B, C].
        if (points.size() == 2) {
            points.remove(0);
        }
        points.add(latLng);


        // pair.first is an index into points, and the entry there is overwritten with the first
        // point. The sublist from that index to the end is a view of points and becomes the path
        // handed to the car.
        LatLng first = points.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, first);
        points.set(pair.first, first);

        //从点集合中截取需要的点集合
        List<LatLng> needLatLngList = points.subList(pair.first, points.size());

        // The SmoothMoveMarker is created once and reused; only the list overload or remove()
        // destroys it.
        if (mCarMarker == null) {
            mCarMarker = new SmoothMoveMarker(aMap);
            // 设置滑动的图标
            mCarMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
        }

        // bus.angle goes straight to setRotate here, unlike the 360-minus form in the list
        // overload.
        mCarMarker.setRotate(bus.angle);
        if (points.size() >= 2) {
            mCarMarker.setPoints(needLatLngList);
        } else {
            mCarMarker.setPosition(latLng);
        }
        mCarMarker.setTotalDuration(3);

        if (points.size() >= 2) {
            mCarMarker.startSmoothMove();
        }
    }

    /**
     * Replaces the current-location label, always on mAMap. Both text views show address.name, and
     * tv_bottom's paint switches to a fake-bold stroke 5 pixels wide. tv_desc is red in
     * DESTINATION mode and blue otherwise. anchor(0, 0.5) puts the view's left edge, vertically
     * centred, on latLng.
     */
    protected void addCurLocationMarker(LatLng latLng, Address address) {
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View view = mInflater.inflate(R.layout.module_smallbus_layout_marker_current_location, null, false);
        TextView stationTextView = (TextView) view.findViewById(R.id.tv_bottom);
        Paint pt = stationTextView.getPaint();
        pt.setFakeBoldText(true);
        pt.setStrokeWidth(5);
        pt.setStyle(Paint.Style.STROKE);

        stationTextView.setText(address.name);
        TextView descView = (TextView) view.findViewById(R.id.tv_desc);
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            descView.setTextColor(getResources().getColor(R.color.red_FF502E));
        } else {
            descView.setTextColor(getResources().getColor(R.color.blue_0EC0CA));
        }
        descView.setText(address.name);

        markerOptions.icon(BitmapDescriptorFactory
                .fromView(view));
        markerOptions.setFlat(true);
        markerOptions.anchor(0, 0.5f);
        markerOptions.zIndex(90f);
        mCurLocationMarker = mAMap.addMarker(markerOptions);
    }

    /**
     * Empty hook; the map calls it because initMap registers this fragment, and subclasses
     * override it to react.
     */
    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * Starts a repeating pulse at the default 30dp radius.
     */
    protected void addCircleAnimation(AMap aMap, LatLng latLng) {
        addCircleAnimation(aMap, latLng, true);
    }

    @Override
    protected String getPageTitle() {
        return "示例巴士";
    }

    /**
     * Empty camera hooks registered by initMap; subclasses override them to follow camera moves.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }


    /**
     * Enables the my-location layer by default.
     */
    protected void initMap(MapView mapView) {
        initMap(mapView, true);
    }

    protected void initMap(MapView mapView, boolean isMyLocationEnable) {

        // The add* helpers and listeners work on mAMap, so initMap must run before any of them.
        mAMap = mapView.getMap();
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(mActivity);
        // A null style from CustomMapUtil leaves the default map style.
        if(customMapStyleOptions!=null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        //屏蔽 地图瓦片和地图前景面标的手势旋转地图事件，默认true
        mAMap.getUiSettings().setRotateGesturesEnabled(false);

        //屏蔽地图瓦片的（只支持2D地图）倾斜手势事件，默认true
        mAMap.getUiSettings().setTiltGesturesEnabled(false);

        //屏蔽手势后地图中心位置是否变化，默认false
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);

//设置logo位置，默认居中
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12));

        //假如地图界面和设计稿PX的比例为2:1	middleX=设计稿X宽度/2*比例;  middleY=设计稿中定位图标最下角距屏幕顶部的高度*比例;
        int middleX = AndroidUtils.getScreenWidth(mActivity) / 2;
        // Screen point the map treats as its centre: half the screen width across and 169dp (193 -
        // 24) down. On a 1080px-wide screen, with dp2px multiplying by a density of 3, that is x =
        // 540 and about y = 507.
        int middleY = AndroidUtils.dp2px(mActivity, 193 - 24);
        mAMap.setPointToCenter(middleX, middleY);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Alpha 00 in both colours makes the accuracy circle fully transparent, so only the icon
        // shows; the location layer updates every 2000 ms.
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        // isMyLocationEnable turns the layer on or off; the style is installed either way.
        mAMap.setMyLocationEnabled(isMyLocationEnable);
        // The camera starts at a fixed point at ZOOM until a subclass moves it.
        mAMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616)
                        , ZOOM));
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setInfoWindowAdapter(mWindowAdapter);
        // Acts only on markers whose object is a Station. In ORIGINAL mode, each nearest-station
        // marker of ORIGINAL operation gets back the icon addNearestStationMarkers chose for it
        // (valid or gray); DESTINATION works the same way. Then onStationClick receives the tapped
        // station. Returning true consumes every marker click, so the SDK's default marker-click
        // handling is skipped.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    if (mStationOperation == StationOperationEnum.ORIGINAL) {
                        List<Marker> markerList = AppRouteLocationFragment.this.nearestStationMarkers;
                        for (Marker m : markerList) {
                            // The cast holds because addNearestStationMarkers attaches a Station
                            // to every marker it stores.
                            Station s = (Station) m.getObject();
                            if (s.operationEnum == StationOperationEnum.ORIGINAL) {
                                if (s.valid) {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(getSelectOnStationId()));
                                } else {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(getStationGrayId()));
                                }

                            }
                        }
                    }
                    if (mStationOperation == StationOperationEnum.DESTINATION) {
                        List<Marker> markerList = nearestStationMarkers;
                        for (Marker m : markerList) {
                            Station s = (Station) m.getObject();
                            if (s.operationEnum == StationOperationEnum.DESTINATION) {
                                if (s.valid) {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(getSelectOffStationId()));
                                } else {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(getStationGrayId()));
                                }
                            }
                        }
                    }
                    onStationClick(station);
                }
                return true;
            }
        });
        // A map tap hides info windows only on on-screen markers that carry a Station; windows of
        // OperationStation markers stay open.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                List<Marker> markers = mAMap.getMapScreenMarkers();
                for (Marker marker : markers) {
                    if (marker.getObject() instanceof Station) {
                        marker.hideInfoWindow();
                    }
                }
            }
        });
    }

    protected void initMap(TextureMapView mapView) {
        initMap(mapView, true);
    }

    /**
     * Same setup as the MapView overload, except that no info window adapter is set, so these
     * markers get none of mWindowAdapter's custom views.
     */
    protected void initMap(TextureMapView mapView, boolean isMyLocationEnable) {
        mAMap = mapView.getMap();
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(mActivity);
        if(customMapStyleOptions!=null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        //屏蔽 地图瓦片和地图前景面标的手势旋转地图事件，默认true
        mAMap.getUiSettings().setRotateGesturesEnabled(false);

        //屏蔽地图瓦片的（只支持2D地图）倾斜手势事件，默认true
        mAMap.getUiSettings().setTiltGesturesEnabled(false);

        //屏蔽手势后地图中心位置是否变化，默认false
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);

//设置logo位置，默认居中
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12));

        //假如地图界面和设计稿PX的比例为2:1	middleX=设计稿X宽度/2*比例;  middleY=设计稿中定位图标最下角距屏幕顶部的高度*比例;
        int middleX = AndroidUtils.getScreenWidth(mActivity) / 2;
        int middleY = AndroidUtils.dp2px(mActivity, 193 - 24);
        mAMap.setPointToCenter(middleX, middleY);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(isMyLocationEnable);
        mAMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616)
                        , ZOOM));
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);

        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    if (mStationOperation == StationOperationEnum.ORIGINAL) {
                        List<Marker> markerList = AppRouteLocationFragment.this.nearestStationMarkers;
                        for (Marker m : markerList) {
                            Station s = (Station) m.getObject();
                            if (s.operationEnum == StationOperationEnum.ORIGINAL) {
                                if (s.valid) {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(getSelectOnStationId()));
                                } else {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(getStationGrayId()));
                                }

                            }
                        }
                    }
                    if (mStationOperation == StationOperationEnum.DESTINATION) {
                        List<Marker> markerList = nearestStationMarkers;
                        for (Marker m : markerList) {
                            Station s = (Station) m.getObject();
                            if (s.operationEnum == StationOperationEnum.DESTINATION) {
                                if (s.valid) {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(getSelectOffStationId()));
                                } else {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(getStationGrayId()));
                                }
                            }
                        }
                    }
                    onStationClick(station);
                }
                return true;
            }
        });
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                List<Marker> markers = mAMap.getMapScreenMarkers();
                for (Marker marker : markers) {
                    if (marker.getObject() instanceof Station) {
                        marker.hideInfoWindow();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // remove() runs before super.onDestroyView, so overlay cleanup happens ahead of the base
        // class's own teardown.
        remove();
        super.onDestroyView();
    }

    /**
     * Destroys the overlays tracked in fields, the car and way-point lists, the service-area
     * outlines, the textured route line and the pulse circle, nulling the single-object fields.
     * nearestStationMarkers and markers from addStartMarker are outside its scope. It is
     * protected, so subclasses can call it to wipe the map without leaving the fragment.
     */
    protected void remove() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
            mCurLocationMarker = null;
        }
        if (mOperationMarker != null) {
            mOperationMarker.destroy();
            mOperationMarker = null;
        }
        if (mCarMarker != null) {
            // stopMove halts the slide animation before the marker is destroyed.
            mCarMarker.stopMove();
            mCarMarker.destroy();
            mCarMarker = null;
        }
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();

        if (mLocationMarker != null) {
            mLocationMarker.destroy();
            mLocationMarker = null;
        }

        if (mWayPolyLine != null) {
            mWayPolyLine.remove();
            mWayPolyLine = null;
        }

        if (mStartMarker != null) {
            mStartMarker.destroy();
            mStartMarker = null;
        }

        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }

        if (mDestinationMarker != null) {
            mDestinationMarker.destroy();
            mDestinationMarker = null;
        }

        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
            mCurToOnPolyline = null;
        }

        if (mOnPolyline != null) {
            mOnPolyline.remove();
            mOnPolyline = null;
        }

        if (mOffPolyline != null) {
            mOffPolyline.remove();
            mOffPolyline = null;
        }

        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
            mOnToOffPolyline = null;
        }

        if (listPolyline != null) {
            for (Polyline polyline : listPolyline) {
                polyline.remove();
            }
            listPolyline.clear();
        }
        removeRoutePolyline();
        removeCircleAnimation();
    }

    /**
     * Uses the default 30dp radius.
     */
    protected void addCircleAnimation(AMap aMap, final LatLng latLng, boolean isRecycle) {
        addCircleAnimation(aMap, latLng, isRecycle, 30);
    }

    /**
     * With isRecycle true, the pulse grows from 0 to radius over 1500 ms and repeats forever with
     * RESTART. With false, it grows once over 600 ms to a forced 20dp, and then the circle removes
     * itself. The radius passes through dp2px, and setRadius gets that value each frame: with 30
     * and a density of 3 it runs from 0 to 90.
     */
    protected void addCircleAnimation(AMap aMap, final LatLng latLng, boolean isRecycle, int radius) {
        int duration = 1500;
        if (isRecycle) {
            duration = 1500;
        } else {
            duration = 600;
            radius = 20;
        }
        // The old animator must be cancelled before mCircle is reassigned. cancel also fires
        // onAnimationEnd, and a one-shot listener reads the mCircle field at that moment, so it
        // removes the old circle, not the one about to be created.
        removeCircleAnimation();
        // The circle starts at radius 0, with a fill whose alpha is 0x19 (about 10% opaque) and a
        // fully transparent stroke.
        mCircle = aMap.addCircle(new CircleOptions().center(latLng)
                .radius(0)
                .fillColor(0x194A4C5B)
                .strokeColor(0x00FFFFFF)
                .strokeWidth(1));

        mCircleAnimator = ValueAnimator.ofFloat(0, AndroidUtils.dp2px(App.Instance(), radius));
        if (!isRecycle) {
            mCircleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCircle != null)
                        mCircle.remove();
                }
            });
        }
        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                mCircle.setRadius(value);
            }
        });
        mCircleAnimator.setDuration(duration);
        if (isRecycle) {
            mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
        }

        // Linear interpolation makes the radius grow at a constant rate.
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.start();
    }

    /**
     * The animator is cancelled before the circle is removed; both checks only guard against null,
     * so calling this when nothing was started does nothing.
     */
    protected void removeCircleAnimation() {
        if (mCircleAnimator != null)
            mCircleAnimator.cancel();
        if (mCircle != null)
            mCircle.remove();
    }

    //路线站点点击后回调
    public abstract void onStationClick(Station station);
}
