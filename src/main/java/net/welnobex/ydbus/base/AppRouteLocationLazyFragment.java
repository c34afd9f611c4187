/*
 * Configures an AMap view and draws three separate groups of markers on it: vehicle icons rotated
 * to their heading, pickup and drop-off station icons, and text labels for addresses. A subclass
 * first calls initMap, which stores mAMap, applies the style, moves the camera to a fixed starting
 * point and clears any existing overlays. After that, the add methods draw onto mAMap. Each group
 * lives in its own list and is destroyed and emptied by its matching clear method before a redraw.
 * A pickup marker shows an info window that reads callTaxiTips to choose between a plain
 * description and a red waiting time. activate and deactivate manage a continuous
 * AMapLocationClient that reports to this fragment.
 */
package net.welnobex.ydbus.base;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.bean.TaxiBean;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;
import net.welnobex.ydbus.utils.CustomMapUtil;

public abstract class AppRouteLocationLazyFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
    extends LazyLoadFragment<V, T> implements AMapLocationListener,
    AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {

    protected AMap mAMap;
    protected final float ZOOM = 16.0F;
    private AMapLocationClient mAMapLocationClient;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The custom style is applied only when the loader returns a non-empty path; otherwise the
     * default style stays in place.
     */
    private void initAmap(AMap aMap, boolean center) {
        String path = CustomMapUtil.loadGaodeCustomMap(mActivity);
        if (!TextUtils.isEmpty(path)) {
            aMap.setCustomMapStylePath(path);
            aMap.setMapCustomEnable(true);
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        aMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12.0F));
        aMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12.0F));
        // The reference point is at the horizontal middle of the screen, 169dp from the top, and
        // zoom gestures pivot on it.
        aMap.setPointToCenter(AndroidUtils.getScreenWidth(mActivity) / 2, AndroidUtils.dp2px(mActivity, 169.0F));

        //设置定位的样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Zero alpha hides both the fill and the outline of the accuracy circle.
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        //设置定位蓝点精度圆圈颜色
        myLocationStyle.strokeColor(0x00FFFFFF);
        //显示定位蓝点
        myLocationStyle.showMyLocation(true);
        //设置定位间隔,单位毫秒
        myLocationStyle.interval(2000);

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        //定位模式
        myLocationStyle.myLocationType(5);

        aMap.setMyLocationStyle(myLocationStyle);
        //添加定位图层
        aMap.setMyLocationEnabled(center);
        // Sets a fixed starting view at ZOOM, so the map has a defined position before any
        // location fix arrives.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616), ZOOM));
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnCameraChangeListener(this);
        // Removes any overlays already on the map, so a map that is initialised again starts with
        // no stale markers.
        aMap.clear();

        aMap.setInfoWindowAdapter(mWindowAdapter);
        // Returning true consumes marker clicks, so the default marker click behaviour does not
        // run. The markers added below are also set as non-clickable.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        // Map taps are deliberately ignored.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });

    }

    /**
     * These fields point to the views of the most recently built info window. setDescSimple and
     * setWaitSimple update them, and do nothing until a window has been built.
     */
    TextView mDescView, tv_red_time, tv_show_tips;
    public String callTaxiTips;
    /**
     * getInfoWindow builds a complete window for the marker, so getInfoContents returning null has
     * no effect on it. callTaxiTips must be set before a window is shown. If it equals the pickup
     * phrase, the description mode is shown. Any other value is treated as a minute count: for
     * example, "5" shows a red "5分钟" next to the pickup phrase.
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View infoWindow = LayoutInflater.from(mActivity).inflate(R.layout.locate_taxi_up_location, null, false);
            mDescView = (TextView) infoWindow.findViewById(R.id.tv_desc_simple);
            tv_red_time = (TextView) infoWindow.findViewById(R.id.tv_red_time);
            tv_show_tips = (TextView) infoWindow.findViewById(R.id.tv_show_tips);
            if (callTaxiTips.equals("在这里上车")) {
                setDescSimple("在这里上车");
            } else {
                setWaitSimple(callTaxiTips);
            }
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    protected void initMap(MapView mapView) {
        initMap(mapView, true);
    }

    protected void initMap(TextureMapView mapView) {
        initMap(mapView, true);
    }

    protected void initMap(TextureMapView mapView, boolean myLocation) {
        mAMap = mapView.getMap();
        initAmap(mAMap, myLocation);
    }

    protected void initMap(MapView mapView, boolean myLocation) {
        mAMap = mapView.getMap();
        initAmap(mAMap, myLocation);
    }

    protected void activate() {
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(mActivity);
                AMapLocationClientOption locationOption = AMapLocationOptionFactory.continuousOption(1000);
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(locationOption);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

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
     * Old vehicle markers are always destroyed first, so a null or empty list leaves no vehicles
     * on the map.
     */
    protected void addCarMarkers(AMap aMap, List<TaxiBean> carInfos) {
        clearNearestCarMarkers();
        if (carInfos == null || carInfos.size() == 0) {
            carMarkers.clear();
            return;
        }
        for (TaxiBean carInfo : carInfos) {
            LatLng latLng = new LatLng(carInfo.getLat(), carInfo.getLng());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(getCarId()));
            markerOptions.setFlat(true);
            markerOptions.position(latLng);
            // The heading is mirrored and then offset by the camera bearing. For example, heading
            // 90 with bearing 0 gives 270, and with bearing 30 it gives 300. Because the marker is
            // flat, the icon lies on the map surface.
            float angle = (float) (360.0 - carInfo.getAngle() + aMap.getCameraPosition().bearing);
            markerOptions.rotateAngle(angle);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setClickable(false);
            carMarkers.add(marker);
        }
    }

    /**
     * An address with an empty name is skipped entirely and any existing label stays. Otherwise
     * the current label is replaced by a single green one.
     */
    protected void addCurLocationMarkerMessage(Address myAddress) {
        if (TextUtils.isEmpty(myAddress.name)) {
            return;
        }
        clearLocationMarker();
        List<Address> addresses = new ArrayList<>();
        addresses.add(myAddress);
        addLocationMarkerMessage(addresses, R.color.green_03B57E);
    }

    /**
     * Appends to curLocationMarker without clearing it, so callers clear the list first. Each
     * label is anchored at its left-middle edge, so the text extends to the right of the point.
     */
    protected void addLocationMarkerMessage(List<Address> addresses, int color) {
        for (int i = 0; i < addresses.size(); i++) {
            Address markAddress = addresses.get(i);
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(markAddress.lat, markAddress.lng));
            final View contentView = mInflater.inflate(R.layout.marker_current_location, null, false);
            TextView tvLoc = (TextView) contentView.findViewById(R.id.tv_desc);
            TextView tvLoctemp = (TextView) contentView.findViewById(R.id.tv_bottom);

            Paint paint2 = tvLoctemp.getPaint();
            paint2.setFakeBoldText(true);
            paint2.setStrokeWidth(5);
            paint2.setStyle(Paint.Style.STROKE);

            String name;
            // Names longer than 10 characters are split after the tenth character. For example, a
            // 14-character name becomes 10 characters, a newline, then 4 characters. Names of 10
            // or fewer characters stay on one line.
            if (markAddress.name.length() > 10) {
                name = new StringBuilder(markAddress.name.substring(0, 10))
                    .append("\n").append(markAddress.name.substring(10, markAddress.name.length())).toString();
            } else {
                name = markAddress.name;
            }
            SpannableString spannableString = new SpannableString(name);
            // color is a resource id, resolved here, and the span covers the whole string
            // including the inserted newline.
            ForegroundColorSpan savedColor = new ForegroundColorSpan(getResources().getColor(color));
            spannableString.setSpan(savedColor, 0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvLoc.setText(spannableString);
            // The outline copy gets the plain text, so only the front TextView carries the colour.
            tvLoctemp.setText(name);

            options.icon(BitmapDescriptorFactory.fromView(contentView));
            options.setFlat(true);
            options.anchor(0, 0.5f);
            // zIndex 90 keeps these labels below the station icons, which use 100.
            options.zIndex(90);
            Marker marker = mAMap.addMarker(options);
            marker.setClickable(false);

            curLocationMarker.add(marker);
        }

    }

    /**
     * Screens above 480 dpi get the larger drawable variant. getOffStationId and getCarId use the
     * same threshold.
     */
    protected int getOnStationId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_smallbus_up;
        }
        return R.drawable.ic_smallbus_up_big;
    }

    protected int getOffStationId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_smallbus_down;
        }
        return R.drawable.ic_smallbus_down_big;
    }

    protected int getCarId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_car_logo;
        }
        return R.drawable.ic_car_logo_big;
    }

    /**
     * Each list is filled only by its add method and emptied only by its matching clear method.
     * The groups can therefore be redrawn independently.
     */
    private List<Marker> carMarkers = new ArrayList<>();
    private List<Marker> stationMarkers = new ArrayList<>();
    private List<Marker> curLocationMarker = new ArrayList<>();

    /**
     * Clears the station icons and all address labels, including a current-location label, then
     * draws grey-toned labels for every address. Type "1" gets the pickup icon and opens the info
     * window, and type "2" gets the drop-off icon. Any other type gets no icon from this method.
     * Each marker carries its Address as its object.
     */
    protected void addOnOffMarker(AMap aMap, List<Address> addressList) {
        clearStationsMarkers();
        clearLocationMarker();
        addLocationMarkerMessage(addressList, R.color.md_content_color);
        for (Address address : addressList) {
            MarkerOptions markerOption = new MarkerOptions();
            if (address.addressType.equals("1")) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            } else if (address.addressType.equals("2")) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
            }
            markerOption.setFlat(true);
            markerOption.zIndex(100);
            markerOption.position(new LatLng(address.lat, address.lng));
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(address);
            marker.setClickable(false);
            if (address.addressType.equals("1")) {
                marker.showInfoWindow();
            }
            stationMarkers.add(marker);
        }
    }

    /**
     * A null or empty list returns early, so calling this repeatedly is harmless.
     */
    protected void clearLocationMarker() {
        if (curLocationMarker == null || curLocationMarker.size() == 0) {
            return;
        }
        for (Marker marker : curLocationMarker) {
            marker.destroy();
        }
        curLocationMarker.clear();
    }

    protected void clearNearestCarMarkers() {
        for (Marker marker : carMarkers) {
            marker.destroy();
        }
        carMarkers.clear();
    }

    protected void clearStationsMarkers() {
        for (Marker marker : stationMarkers) {
            marker.destroy();
        }
        stationMarkers.clear();
    }

    /**
     * Shows only the description text and hides the waiting-time views.
     */
    public void setDescSimple(String address) {
        if (tv_show_tips == null) {
            return;
        }
        mDescView.setVisibility(View.VISIBLE);
        tv_show_tips.setVisibility(View.GONE);
        tv_red_time.setVisibility(View.GONE);
        mDescView.setText(address);
    }

    /**
     * minute is shown as given with the minutes unit appended, in red, beside the fixed pickup
     * phrase.
     */
    public void setWaitSimple(String minute) {
        if (tv_show_tips == null) {
            return;
        }
        tv_show_tips.setVisibility(View.VISIBLE);
        tv_red_time.setVisibility(View.VISIBLE);
        mDescView.setVisibility(View.GONE);
        tv_red_time.setText(minute + "分钟");
        tv_red_time.setTextColor(getResources().getColor(R.color.text_red));
        tv_show_tips.setText("在这里上车");
    }
}
