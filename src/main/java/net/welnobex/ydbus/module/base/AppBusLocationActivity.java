/*
 * Abstract base activity that draws a rented bus trip on an AMap view: the origin and destination
 * markers with their name labels, the vehicle as a smooth-move marker, a dotted line from the
 * vehicle to the pickup point, the planned route, and a dotted line between two given points. Each
 * add method creates its overlay once, keeps it in a field, and on later calls updates it in
 * place, so subclasses can call them again with fresh RentTripDetail data. The matching clear
 * methods remove an overlay and null its field so that the next add builds it anew. initMap must
 * run before any camera or overlay work that uses mAMap. activate and deactivate start and stop a
 * location client that reports to this class, whose listener callbacks are left to subclasses.
 */
package net.welnobex.ydbus.module.base;

import android.content.Intent;
import android.graphics.Paint;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.base.PermissionActivity;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripRoute;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

/**
 * V and T are passed straight to PermissionActivity; the three listener interfaces are declared
 * here but implemented by subclasses.
 */
public abstract class AppBusLocationActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>>
        extends PermissionActivity<V, T>
        implements AMapLocationListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener

    {

    /**
     * Set by initMap and null until then; moveCameraWithBounds checks it, but the add methods use
     * the AMap passed in.
     */
    protected AMap mAMap;
    protected Marker mStartMarker;
    protected Marker mEndMarker;
    /**
     * Zoom level for the first camera move in initMap; a subclass can change it before calling
     * initMap.
     */
    protected float ZOOM = 18;
    /**
     * One-shot switch: moveCameraWithBounds fits the camera only while this is true, then sets it
     * false, so a subclass must set it back to true to fit again.
     */
    protected boolean isMoveCameraWithBounds = true;

    private MaterialDialog mDialog;
    private AMapLocationClient mAMapLocationClient;
    /**
     * Dotted line between two given points, kept by addPolylineCurToOn and removed by
     * ClearPolylineCurToOn.
     */
    private Polyline mCurToOnPolyline;
    /**
     * Textured route line built from the route's point strings in addPolylineCarRoute.
     */
    private Polyline mOnToOffPolyline;
    private SmoothMoveMarker mCarMarker;
    /**
     * Dotted line from the vehicle's current position to the trip origin.
     */
    private Polyline mCarCurToOnPolyline;
    private Marker mStartTextMarker;
    private Marker mEndTextMarker;

    /**
     * addPolylineBusLocationToOn, addPolylineCarRoute and addPolylineCurToOn each declare a local
     * list of the same name, so they do not touch this field.
     */
    protected List<LatLng> points = new ArrayList<>();


    /**
     * Nulling the field matters: the next addPolylineCurToOn then adds a new line instead of
     * calling setPoints on one already removed from the map.
     */
    protected void ClearPolylineCurToOn() {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
            mCurToOnPolyline = null;
        }
    }

    /**
     * The null guard keeps repeated calls from starting a second client; if the constructor
     * throws, the field stays null and a later call tries again.
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(this);
                // The option comes from the factory with an argument of 1000; the listener is set
                // before startLocation so no result arrives before it is registered.
                AMapLocationClientOption locationOption = AMapLocationOptionFactory.continuousOption(1000);
                //设置定位监听
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(locationOption);
                // Paired with detach in deactivate, which runs before the client is stopped.
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any running smooth move is stopped first. A null tripDetail returns after that and leaves
     * the marker where it is.
     */
    protected void addCarMarkers(AMap aMap, RentTripDetail tripDetail) {

        if (null != mCarMarker) {
            mCarMarker.stopMove();
        }

        if (tripDetail == null) {
            return;
        }
        RentTripRoute busLocation = tripDetail.rentTripRoute;
        // A zero latitude or longitude counts as no position, so the else branch removes the
        // marker; e.g. curLat 0 with curLng 116.4 clears it.
        if (busLocation != null && busLocation.curLat != 0 && busLocation.curLng != 0) {
            LatLng latLng = new LatLng(busLocation.curLat, busLocation.curLng);
            if (mCarMarker == null) {
                mCarMarker = new SmoothMoveMarker(aMap);
                mCarMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
            }
            // The rotation comes from the route's bearing and is set on every call, before the
            // position.
            mCarMarker.setRotate(busLocation.bearing);
            mCarMarker.setPosition(latLng);
        } else {
            if (mCarMarker != null) {
                mCarMarker.stopMove();
                mCarMarker.removeMarker();
                mCarMarker = null;
            }
        }
    }

    /**
     * The marker is built once with the density-chosen destination icon and only moved afterwards;
     * setObject runs on every call so the marker carries the latest trip detail.
     */
    protected void addEndMarker(AMap aMap, RentTripDetail tripDetail) {
        if (tripDetail == null) {
            return;
        }
        LatLng end = new LatLng(tripDetail.destinationLat, tripDetail.destinationLng);
        if (mEndMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            ImageView view = new ImageView(this);
            view.setImageResource(getDestinationStationId());
            markerOptions.position(end);
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
            markerOptions.setFlat(true);
            markerOptions.draggable(true);
            mEndMarker = aMap.addMarker(markerOptions);
        } else {
            mEndMarker.setPosition(end);
        }
        mEndMarker.setObject(tripDetail);
        mEndMarker.setClickable(false);
    }

    /**
     * Only the first call builds the label; later calls return at once even if the destination
     * moves, until clearEndTextMarker nulls the field.
     */
    protected void addEndTextMarker(AMap aMap, RentTripDetail tripDetail) {
        if (mEndTextMarker != null) {
            return;
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(tripDetail.destinationLat, tripDetail.destinationLng));
        View view = LayoutInflater.from(this).inflate(R.layout.module_rent_route_text_marker, null, false);
        // Both text views show the same name: tv_bottom with a bold stroke paint of width 5,
        // tv_desc in the primary black colour.
        TextView tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        Paint paint = tvBottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        tvBottom.setText(tripDetail.destinationName);

        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setText(tripDetail.destinationName);
        tvDesc.setTextColor(getResources().getColor(R.color.text_primary_black));
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        markerOption.setFlat(true);
        // Anchor (0, 0.5) puts the view's left edge, at half its height, on the point, so the
        // label sits to the right of the station.
        markerOption.anchor(0, 0.5F);
        mEndTextMarker = aMap.addMarker(markerOption);
    }

    /**
     * Draws a straight two-point dotted line from the vehicle to the trip origin; a missing route
     * or a zero coordinate removes the line instead.
     */
    protected void addPolylineBusLocationToOn(AMap aMap, RentTripDetail tripDetail) {
        if (aMap == null) {
            return;
        }

        if (tripDetail == null) {
            return;
        }

        RentTripRoute busLocation = tripDetail.rentTripRoute;
        if (busLocation != null && busLocation.curLat != 0 && busLocation.curLng != 0) {
            LatLng start = new LatLng(busLocation.curLat, busLocation.curLng);
            LatLng end = new LatLng(tripDetail.originLat, tripDetail.originLng);
            List<LatLng> points = new ArrayList<>();
            points.add(start);
            points.add(end);
            if (mCarCurToOnPolyline == null) {
                PolylineOptions options = new PolylineOptions();
                options.addAll(points);
                // 5 dp is turned into pixels through the App instance, so the width looks the same
                // on every screen density.
                options.width(AndroidUtils.dp2px(App.Instance(), 5));
                options.color(0xFF46C083);
                options.setDottedLine(true);
                mCarCurToOnPolyline = aMap.addPolyline(options);
            } else {
                mCarCurToOnPolyline.setPoints(points);
            }
        } else {
            if (null != mCarCurToOnPolyline) {
                mCarCurToOnPolyline.remove();
                mCarCurToOnPolyline = null;
            }
        }
    }

    /**
     * The route reaches the map only if rentTripRoute and its point list are present; otherwise
     * the existing line stays as it was.
     */
    protected void addPolylineCarRoute(AMap aMap, RentTripDetail tripDetail) {

        RentTripRoute rentTripRoute = tripDetail.rentTripRoute;
        if (rentTripRoute == null) {
            return;
        }

        List<String> polyLines = rentTripRoute.polyLinePoints;
        if (ValidateUtils.isEmptyList(polyLines)) {
            return;
        }

        // 每个点的格式为 "经度,纬度"
        List<LatLng> points = new ArrayList<>();
        // Each string is split on the comma and the two parts are swapped into LatLng order:
        // "114.1,22.5" becomes LatLng(22.5, 114.1). A string without a comma or with non-numeric
        // text throws out of this method, since nothing here catches it.
        for (String point : polyLines) {
            String[] latlngStrings = point.split(",");
            double lng = Double.valueOf(latlngStrings[0]);
            double lat = Double.valueOf(latlngStrings[1]);
            points.add(new LatLng(lat, lng));
        }
        if (mOnToOffPolyline == null) {
            PolylineOptions options = new PolylineOptions();
            // The arrow texture is drawn along the line, and the 16 dp width makes the arrows
            // readable.
            options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow_gray));
            options.addAll(points);
            options.width(AndroidUtils.dp2px(App.Instance(), 16));
            mOnToOffPolyline = aMap.addPolyline(options);
        } else {
            mOnToOffPolyline.setPoints(points);
        }
    }

    /**
     * Uses the default line colour; the four-argument overload does the work.
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng start, LatLng end) {
        addPolylineCurToOn(aMap, start, end, 0xFF1B6FFF);
    }

    /**
     * Unlike the end marker, this one is removed and added again on every call, because its icon
     * view changes with trip status and times.
     */
    protected void addStartMarker(AMap aMap, RentTripDetail tripDetail) {

        if (tripDetail == null) {
            return;
        }
        LatLng start = new LatLng(tripDetail.originLat, tripDetail.originLng);
        if (mStartMarker != null) {
            mStartMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(start);
        // setstartTopMark builds the view, which fromView turns into a bitmap, so later changes to
        // that view do not reach the marker.
        markerOptions.icon(BitmapDescriptorFactory.fromView(setstartTopMark(tripDetail)));
        markerOptions.setFlat(true);
        markerOptions.draggable(true);
        mStartMarker = aMap.addMarker(markerOptions);
        mStartMarker.setObject(tripDetail);
    }

    /**
     * Same once-only rule as addEndTextMarker: later calls keep the first label until
     * clearStartTextMarker runs.
     */
    protected void addStartTextMarker(AMap aMap, RentTripDetail tripDetail) {

        if (mStartTextMarker != null) {
            return;
        }

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(tripDetail.originLat, tripDetail.originLng));
        View view = LayoutInflater.from(this).inflate(R.layout.module_rent_route_text_marker, null, false);
        TextView tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        Paint paint = tvBottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        tvBottom.setText(tripDetail.originName);

        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setText(tripDetail.originName);
        tvDesc.setTextColor(getResources().getColor(R.color.text_primary_black));
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        markerOption.setFlat(true);
        // Anchored at its left edge like the end label, so the text starts at the station point.
        markerOption.anchor(0, 0.5F);
        mStartTextMarker = aMap.addMarker(markerOption);

    }

    /**
     * The move is stopped before the marker is removed and destroyed.
     */
    protected void clearCarMarker() {
        if (mCarMarker != null) {
            mCarMarker.stopMove();
            mCarMarker.removeMarker();
            mCarMarker.destroy();
            mCarMarker = null;
        }
    }

    protected void clearEndMarker() {
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker.destroy();
            mEndMarker = null;
        }
    }

    protected void clearEndTextMarker() {
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
            mEndTextMarker.destroy();
            mEndTextMarker = null;
        }
    }

    /**
     * Clears every trip overlay except mCurToOnPolyline, which only ClearPolylineCurToOn or a null
     * point in addPolylineCurToOn removes.
     */
    protected void clearMap() {
        clearCarMarker();
        clearEndMarker();
        clearEndTextMarker();
        clearPolyLineBusLocationToOn();
        clearPolyLinePolylineCarRoute();
        clearStartMarker();
        clearStartTextMarker();
    }

    protected void clearPolyLineBusLocationToOn() {
        if (mCarCurToOnPolyline != null) {
            mCarCurToOnPolyline.remove();
            mCarCurToOnPolyline = null;
        }
    }

    protected void clearPolyLinePolylineCarRoute() {
        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
            mOnToOffPolyline = null;
        }
    }

    protected void clearStartMarker() {
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker.destroy();
            mStartMarker = null;
        }

    }

    protected void clearStartTextMarker() {
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
            mStartTextMarker = null;
        }
    }

    /**
     * Detaches, stops, unregisters this listener and destroys the client, in that order; the field
     * is nulled in every case so that activate can create a new client.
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
     * Screens denser than 480 dpi (e.g. 560 or 640) get the big icon; exactly 480 still gets the
     * regular one.
     */
    protected int getDestinationStationId() {
        int density = getResources().getDisplayMetrics().densityDpi;
        if (density > 480) {
            return R.drawable.ic_smallbus_origin_destination_big;
        } else {
            return R.drawable.ic_smallbus_origin_destination;
        }
    }

    protected int getOriginStationId() {
        int density = getResources().getDisplayMetrics().densityDpi;
        if (density > 480) {
            return R.drawable.ic_smallbus_origin_big;
        } else {
            return R.drawable.ic_smallbus_origin;
        }
    }

    protected void initMap(MapView mapView) {
        initMap(mapView, true);
    }

    /**
     * The flag is cleared before mAMap is checked, so a call made while the map is null still uses
     * up the one fit.
     */
    protected void moveCameraWithBounds(LatLng... latLngs) {
        if (!isMoveCameraWithBounds) {
            return;
        }
        isMoveCameraWithBounds = false;

        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        // Padding on a 1080x1920 screen: 216 px left and right, 480 px top, and 1920 / 1.8 =
        // 1066.67 cut to 1066 px bottom.
        if (mAMap != null) {
            //第一个参数为可见区域的范围LatLngBounds，其余参数为该区域与地图左、右、上、下边界的像素距离
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), AndroidUtils.getScreenWidth(this) / 5,
                    AndroidUtils.getScreenWidth(this) / 5, AndroidUtils.getScreenHeight(this) / 4, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));
        }
    }


    /**
     * Inflates the station info layout with the density-chosen origin icon; the top text area is
     * filled only for the statuses checked below.
     */
    protected View setstartTopMark(RentTripDetail tripDetail) {
        View view = LayoutInflater.from(this).inflate(R.layout.module_rent_layout_station_infowindow, null, false);
        View topLayout = view.findViewById(R.id.top_ly);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_mark);
        imageView.setImageResource(getOriginStationId());
        // Logs the status and estimated arrival time, with "--- " when the time is null.
        LogUtils.d("setstartTopMark", tripDetail.tripStatus + "  ---- ****  " + (tripDetail.estimateArriveTime == null ? "--- " : tripDetail.estimateArriveTime));
        // For status 10 or 11 with a non-empty leftStartTime, only the title shows, with the
        // minutes to departure coloured through an HTML font tag; an empty value returns the view
        // with the top area untouched.
        if (tripDetail.tripStatus == 10 || tripDetail.tripStatus == 11) {
            if (TextUtils.isEmpty(tripDetail.leftStartTime)) {
                return view;
            } else {
                topLayout.setVisibility(View.VISIBLE);
                TextView titleTV = (TextView) view.findViewById(R.id.tv_title);
                TextView descTV = (TextView) view.findViewById(R.id.tv_desc);
                titleTV.setVisibility(View.VISIBLE);
                descTV.setVisibility(View.GONE);
                titleTV.setText(Html.fromHtml("还有 <font color=" + getResources().getColor(R.color.yellow_FF5C32) + ">" + tripDetail.leftStartTime + "</font> 分钟 到出发时间"));
            }

        }

        // For status 20 the title gives a fixed message and the description gives the estimated
        // minutes to arrival; an empty estimateArriveTime leaves the top area untouched.
        if (tripDetail.tripStatus == 20) {
            if (TextUtils.isEmpty(tripDetail.estimateArriveTime)) {
                return view;
            } else {
                topLayout.setVisibility(View.VISIBLE);
                TextView titleTV = (TextView) view.findViewById(R.id.tv_title);
                TextView descTV = (TextView) view.findViewById(R.id.tv_desc);

                titleTV.setText("车辆正在赶往上车地点");
                descTV.setText(Html.fromHtml("预计还有 <font color=" + getResources().getColor(R.color.yellow_FF5C32) + ">" + tripDetail.estimateArriveTime + "</font> 分钟到达"));
            }

        }

        // Any other status returns the icon with the top area left as the layout defines it.
        return view;

    }

    /**
     * The first button tells the dialog GPS is already on and calls requestLocationWithCheck to
     * check again; the second opens the system location settings screen.
     */
    protected void showOpenGpsDialog() {
        CenterDialog.create(this, false,
                "提示",
                "应用需要开启GPS定位",
                "已经开启",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        requestLocationWithCheck();
                    }
                },
                "开启",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                }
        ).show();
    }

    /**
     * A null start or end removes the existing line and returns, so callers can clear the line by
     * passing null.
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng start, LatLng end, int color) {

        if (start == null || end == null) {
            if (mCurToOnPolyline != null) {
                mCurToOnPolyline.remove();
                mCurToOnPolyline = null;
            }
            return;
        }


        List<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);
        // The first call builds the line with the given colour and a width of 6 dp; later calls
        // only replace its points, so a different colour passed later has no effect.
        if (mCurToOnPolyline == null) {
            PolylineOptions options = new PolylineOptions();
            options.addAll(points);
            options.width(AndroidUtils.dp2px(App.Instance(), 6));
            options.color(color);
            options.setDottedLineType(1);
            options.setDottedLine(true);
            mCurToOnPolyline = aMap.addPolyline(options);
        } else {
            mCurToOnPolyline.setPoints(points);
        }
    }

    /**
     * mAMap is set first because every step below and every later camera move works through it.
     */
    protected void initMap(MapView mapView, boolean isMyLocationEnable) {
        mAMap = mapView.getMap();
        // The custom style is applied only when the loader returns one; otherwise the default
        // style stays.
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(this);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        // Sets the map's centre point to the middle of the screen, in pixels.
        mAMap.setPointToCenter(AndroidUtils.getScreenWidth(this) / 2, AndroidUtils.getScreenHeight(this) / 2);
        //定位蓝点样式：透明精度圈，每秒定位一次
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(1000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);

        // The style is set before location display is switched on, so the first dot already uses
        // the custom icon.
        mAMap.setMyLocationEnabled(isMyLocationEnable);
        // The camera starts at this fixed point with ZOOM until a subclass moves it, for example
        // through moveCameraWithBounds.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616), ZOOM));
        // Both callbacks go to this activity, so a subclass must implement onMyLocationChange and
        // the camera change methods.
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
    }


    }
