/*
 * Provides an abstract base activity for the small-bus carpool map screens. It sets up an AMap
 * view and a continuous AMapLocationClient, and it draws service areas, station markers, booking
 * labels, route labels, a dashed walking line and breathing-ring animations. Each overlay it adds
 * is recorded in one of the marker, polygon or polyline lists, or in the single dashed-line field,
 * so that the matching clear method can take it off the map. The public add methods clear their
 * own list first, so calling them again replaces the overlays instead of stacking them. initMap
 * must run before any drawing method, because the drawing methods all go through mAMap. activate
 * and deactivate pair up around the location client, and onDestroy calls remove() to tear the
 * overlays down.
 */
package net.welnobex.ydbus.module.carpool.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

/**
 * Generic over the view and presenter types of the inherited PermissionActivity. The location and
 * camera listener methods below are empty, so a subclass has to override them to react to position
 * or camera changes.
 */
public abstract class AppSmallBusLocationActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>>
        extends PermissionActivity<V, T> implements AMapLocationListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {
    /**
     * Used both as the blue-dot refresh interval in initMap and as the continuous-location
     * interval in activate, so changing it affects both. The delay also postpones service-area
     * drawing and the second breathing ring.
     */
    private static final int LOCATION_INTERVAL_MS = 1000;
    private static final int ANIMATION_DELAY_MS = 500;
    private static final int ANIMATION_DURATION_MS = 2000;
    /**
     * Each breathing animation cycle runs for ANIMATION_DURATION_MS and is repeated this many
     * times before the end listener removes its marker.
     */
    private static final int ANIMATION_REPEAT_COUNT = 2;

    /**
     * Colors for an area that is outside its service time. The same grey family is used whether or
     * not the area is the saved boarding area.
     */
    private static final int COLOR_NOT_IN_SERVICE_AREA_STROKE = 0xFFB7B7B7;
    private static final int COLOR_NOT_IN_SERVICE_AREA_TEXT = 0xFFB3B3B3;
    private static final int COLOR_NOT_IN_SERVICE_AREA_FILL = 0x1FB7B7B7;

    /**
     * Colors for the area whose id matches the saved on_station_area_no preference while it is in
     * service. It is drawn as a solid polygon.
     */
    private static final int COLOR_IN_SERVICE_SELF_STROKE = 0xFF1B6FFF;
    private static final int COLOR_IN_SERVICE_SELF_FILL = 0x0D1B6FFF;

    /**
     * Colors for every other in-service area. These are drawn as a dotted outline with a name
     * label.
     */
    private static final int COLOR_IN_SERVICE_OTHER_STROKE = 0xFF629BFA;
    private static final int COLOR_IN_SERVICE_OTHER_TEXT = 0xFF629BFA;
    private static final int COLOR_IN_SERVICE_OTHER_FILL = 0x081B6FFF;
    /**
     * Station names longer than this are cut so the marker view stays small. For example, a
     * 16-character name becomes its first 13 characters plus "...", which is 16 characters again.
     * A name of exactly 15 characters is kept whole.
     */
    private static final int MAX_STATION_NAME_LENGTH = 15;
    /**
     * This is a color resource id, not an ARGB value. addOnOffMarkerMessage passes it through
     * getResources().getColor.
     */
    private static final int DEFAULT_COLOR_TITLE = R.color.md_content_color;
    /**
     * Picks between the boarding and alighting variants in three places: the big-station icons,
     * the breathing-ring drawable and the big-station info-window text.
     */
    public boolean isOnStation;

    /**
     * Converts dp to whole pixels by rounding. For example, 5 dp at a density of 3.0 gives 15 px.
     */
    private int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * 操作模式
     */
    protected StationOperationEnum mStationOperation = StationOperationEnum.ORIGINAL;
    /**
     * 地图控制器
     */
    protected AMap mAMap;
    /**
     * Area overlays added by drawArea and drawDottedArea. clearArea removes them all.
     */
    protected List<Polygon> mListPolygon = new ArrayList<>();
    protected List<Polyline> mListPolyline = new ArrayList<>();
    protected List<Marker> mListMarker = new ArrayList<>();
    /**
     * Label and text markers for the booking and on/off screens. Several add methods clear this
     * list before refilling it, so only one set of these labels is on the map at a time.
     */
    protected List<Marker> onOffMarkers = new ArrayList<>();
    protected List<Marker> lineMarkers = new ArrayList<>();
    protected List<Marker> passMarkers = new ArrayList<>();
    private AMapLocationClient mAMapLocationClient;
    protected LatLng mCurLatLng;
    /**
     * The one dashed line from the current position to the boarding point. It is replaced on every
     * addPolylineCurToOn call.
     */
    private Polyline mCurToOnPolyline;
    /**
     * 车辆运行时的Marker
     */
    protected SmoothMoveMarker mCarMarker;
    /**
     * Station icon markers from addOnOffMarkers, kept apart from their text labels in
     * onOffMarkers.
     */
    protected List<Marker> onOffPicMarkers = new ArrayList<>();
    protected List<Marker> mWayPointMarkers = new ArrayList<>();
    /**
     * Big-station markers (stationType 1) from addBigStationMarkers. clearBigStationMarkers
     * destroys them.
     */
    protected List<Marker> nearestStationMarkers = new ArrayList<>();
    //  记录所有动画Marker
    protected List<Marker> breatheMarkers = new ArrayList<>();
    // 记录所有动画Set
    protected List<AnimationSet> animationSets = new ArrayList<>();
    /**
     * The default camera zoom that initMap applies together with its fixed starting centre.
     */
    protected static final float ZOOM = 17.5f;

    /**
     * 站点的 infoWindow: 大站可点击图标查看站点图片, 否则提示附近无大站
     */
    protected AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        // Only markers whose attached object is a Station get a custom window. For any other
        // marker this returns null and leaves the SDK's default behaviour. A big station
        // (stationType 1) shows an image button that opens StationImageActivity, with a prompt
        // that depends on isOnStation. Any other station shows a "no big station nearby" notice,
        // and the notice says origin or destination based on its operationEnum.
        @Override
        public View getInfoWindow(Marker marker) {
            if (!(marker.getObject() instanceof Station)) {
                return null;
            }
            Station station = (Station) marker.getObject();
            if (station.stationType == 1) {
                View infoView = LayoutInflater.from(AppSmallBusLocationActivity.this)
                        .inflate(R.layout.module_smallbus_layout_station_infowindow, null);
                TextView tvDesc = infoView.findViewById(R.id.tv_desc);
                tvDesc.setText(isOnStation ? "点击图标修改上车站点" : "点击图标修改下车站点");
                ImageView ivImage = infoView.findViewById(R.id.tv_image);
                ivImage.setVisibility(View.VISIBLE);
                ivImage.setOnClickListener(v -> StationImageActivity.launch(AppSmallBusLocationActivity.this, station));
                return infoView;
            }
            View infoView = LayoutInflater.from(AppSmallBusLocationActivity.this)
                    .inflate(R.layout.module_smallbus_locate_no_big_station_info_window, null);
            TextView tvDescSimple = infoView.findViewById(R.id.tv_desc_simple);
            tvDescSimple.setText(station.operationEnum == StationOperationEnum.ORIGINAL
                    ? "起点附近无大站，不可使用站点拼车"
                    : "终点附近无大站，不可使用站点拼车");
            return infoView;
        }

        // Returns null because the whole window is supplied by getInfoWindow above.
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * 小巴业务   添加起点 终点 label
     *
     * @param startEndStation 起点 / 终点
     * @param isEnd           是 : 终点; 否: 起点
     */
    private void addBookingConfirmLabel(Station startEndStation, boolean isEnd) {
        // 预约确认页面 上车点  附近的图片信息
        View inflate = LayoutInflater.from(this).inflate(R.layout.booking_confirm_start_end_station_marker, null);
        // Builds the "booking origin/destination" label for a searched start or end point. It
        // always uses the start-station icon and only switches the caption text. It then places
        // the view to the lower right of the point through addBookingLineMarker with left and top
        // both true.
        TextView rightDesc = inflate.findViewById(R.id.tv_local_desc_right);
        ImageView iv = inflate.findViewById(R.id.img_local);
        TextView tvStationType = inflate.findViewById(R.id.tv_station_type);
        String desc = startEndStation.stationName;
        iv.setImageResource(R.drawable.ic_booking_start_station);
        tvStationType.setText(isEnd ? "预约终点" : "预约起点");
        desc = desc.length() > MAX_STATION_NAME_LENGTH ? (desc.substring(0, MAX_STATION_NAME_LENGTH - 2) + "...") : desc;
        rightDesc.setText(desc);
        addBookingLineMarker(startEndStation, inflate, true, true);
    }

    /**
     * 上下车点 信息  中 有 起点 和 终点之分
     *
     * @param startEndStation 起点 / 终点
     * @param rightMarker     marker 显示的 View
     * @param left            是否在  起点左边 ( true: 左边; false: 右边 )
     * @param top             是否在 上面
     */
    private void addBookingLineMarker(Station startEndStation, View rightMarker, boolean left, boolean top) {
        // Places a view marker beside a station and records it in onOffMarkers at z-index 90. An x
        // anchor of 0 puts the view's left edge on the point, so the view extends rightwards, and
        // an x anchor of 1 makes it extend leftwards. A y anchor of 0 hangs the view below the
        // point. The info window is shifted 12 dp in the same directions.
        MarkerOptions textOptions = new MarkerOptions().position(new LatLng(startEndStation.lat, startEndStation.lng))
                .setFlat(true)
                .icon(BitmapDescriptorFactory.fromView(rightMarker));
        int deltaW = AndroidUtils.dp2px(this, 12);
        int deltaH = deltaW;
        if (left) {
            textOptions.anchor(0, top ? 0 : 1);
            textOptions.setInfoWindowOffset(deltaW, top ? deltaH : -deltaH);
        } else {
            textOptions.anchor(1, top ? 0 : 1);
            textOptions.setInfoWindowOffset(-deltaW, top ? deltaH : -deltaH);
        }
        Marker addMarker = mAMap.addMarker(textOptions);
        addMarker.setZIndex(90);
        onOffMarkers.add(addMarker);
    }

    /**
     * 上下车点 信息  中 有 起点  终点之分
     *
     * @param isStartEnd 是否是 起点 marker
     * @param station    起点 / 终点
     * @param start      用于判断左右方向的参照站点
     */
    private void addBookingMatchDirectionMarker(Station station, Station start, boolean isStartEnd) {
        // 预约确认页面 上车点  附近的图片信息
        View inflate = LayoutInflater.from(this).inflate(R.layout.booking_confirm_on_off_station_marker, null);
        // Draws a boarding (up icon) or alighting (down icon) label for station. The label is
        // placed on the side decided by longitude against the reference station. For example, a
        // station at lng 113.9 and a reference at 114.0 give left = true, so the name goes in the
        // left text view and the right one is hidden.
        TextView leftDesc = inflate.findViewById(R.id.tv_local_desc_left);
        TextView rightDesc = inflate.findViewById(R.id.tv_local_desc_right);
        ImageView iv = inflate.findViewById(R.id.img_local);
        iv.setImageResource(isStartEnd ? R.drawable.ic_smallbus_up : R.drawable.ic_down_station);
        // 自定义 marker 实体( 上车 下车点 marker )
        String desc = station.stationName;
        desc = desc.length() > MAX_STATION_NAME_LENGTH ? (desc.substring(0, MAX_STATION_NAME_LENGTH - 2) + "...") : desc;
        // 是否保存在  起点左边的marker
        boolean left = station.lng < start.lng;
        // left is passed on unchanged as the anchor side, so the marker's view grows right from
        // the station while the name sits in its left text view.
        if (left) {
            // 在左边
            rightDesc.setVisibility(View.GONE);
            leftDesc.setText(desc);
        } else {
            // 在右边
            leftDesc.setVisibility(View.GONE);
            rightDesc.setText(desc);
        }
        addBookingLineMarker(station, inflate, left, true);
    }

    /**
     * 设置 显示 上车marker 上的小巴站点描述 标签
     *
     * @param station 小巴 站点 实体类
     * @param top     是否是 起点
     */
    private void addBookingMatchLabel(Station station, boolean top) {
        // 预约确认页面 上车点  附近的图片信息
        View inflate = LayoutInflater.from(this).inflate(R.layout.module_smallbus_booking_on_off_station_markar, null);
        // Builds a clickable label with the origin or destination icon and caption. It goes
        // through addTextMarker, so the marker carries the Station object for click handling.
        View llStation = inflate.findViewById(R.id.ly_station);
        TextView tvDesc = inflate.findViewById(R.id.tv_local_desc);
        ImageView iv = inflate.findViewById(R.id.img_local);
        TextView tvStationType = inflate.findViewById(R.id.tv_booking_type);
        String desc = station.stationName;
        desc = desc.length() > MAX_STATION_NAME_LENGTH ? (desc.substring(0, MAX_STATION_NAME_LENGTH - 2) + "...") : desc;
        tvDesc.setText(desc);
        iv.setImageResource(top ? R.drawable.ic_smallbus_origin : R.drawable.ic_smallbus_origin_destination);
        tvStationType.setText(top ? "预约起点" : "预约终点");
        llStation.setVisibility(View.VISIBLE);
        tvStationType.setVisibility(View.VISIBLE);
        addTextMarker(station, inflate, 90);
    }

    /**
     * Replaces onOffMarkers with one non-clickable name label per station. A color of 0 falls back
     * to DEFAULT_COLOR_TITLE, and any other value must also be a color resource id because it is
     * resolved with getResources().getColor.
     */
    private void addOnOffMarkerMessage(List<Station> stations, int color) {
        clearcOnOffMarkers();
        if (color == 0) {
            color = DEFAULT_COLOR_TITLE;
        }
        for (Station station : stations) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_current_location, null);
            TextView tvDesc = rootView.findViewById(R.id.tv_desc);
            TextView tvBottom = rootView.findViewById(R.id.tv_bottom);
            // 设置文字加粗
            tvBottom.getPaint().setFakeBoldText(true);
            // 设置文字描边宽度
            tvBottom.getPaint().setStrokeWidth(5);
            // 设置文字描边 （Paint.Style.FILL_AND_STROKE 描边加填充）
            tvBottom.getPaint().setStyle(Paint.Style.STROKE);
            // 判断这个名称是否需要分行显示, 这里我先简单的写一个分行逻辑(主要看括号)
            String name = station.stationName;
            // Names over 10 characters are split into two lines near position 10. The split avoids
            // separating a bracket from its text. For a 12-character name with '(' at index 9, the
            // break goes before the '(' (p = 9). If ')' is at index 10, the break goes after it (p
            // = 11). Otherwise the break is at index 10. Reading index 10 is in range because the
            // length is at least 11.
            if (name.length() > 10) {
                int p = 10;
                if (name.charAt(9) == '(') {
                    p = 9;
                } else if (name.charAt(10) == ')') {
                    p = 11;
                }
                name = name.substring(0, p) + "\n" + name.substring(p);
            }
            SpannableString spanString = new SpannableString(name);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(color));
            spanString.setSpan(span, 0, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvDesc.setText(spanString);
            tvBottom.setText(name);
            // An anchor of (0.5, 0.2) centres the label horizontally and places it mostly below
            // the station point. A z-index of 90 keeps it under the z-index 100 icons that
            // addOnOffMarkers adds.
            MarkerOptions options = new MarkerOptions().position(new LatLng(station.lat, station.lng))
                    .icon(BitmapDescriptorFactory.fromView(rootView))
                    .setFlat(true)
                    .anchor(0.5f, 0.2f)
                    .zIndex(90);
            Marker marker = mAMap.addMarker(options);
            marker.setClickable(false);
            onOffMarkers.add(marker);
        }
    }

    /**
     * When onOffStation is given, the label shows that station's name, sits at its position and
     * takes its side from station's longitude compared with it. Otherwise it uses station's own
     * name and position compared with start. isStartEnd true selects the down icon and false the
     * up icon.
     */
    private void addStationMarkerWithDirection(Station station, Station onOffStation,
                                               Station start, boolean isStartEnd) {
        // 预约确认页面 上车点  附近的图片信息
        View inflate = LayoutInflater.from(this).inflate(R.layout.booking_confirm_on_off_station_marker, null);
        TextView leftDesc = inflate.findViewById(R.id.tv_local_desc_left);
        TextView rightDesc = inflate.findViewById(R.id.tv_local_desc_right);
        ImageView iv = inflate.findViewById(R.id.img_local);
        String desc = onOffStation != null ? onOffStation.stationName : station.stationName;
        desc = desc.length() > MAX_STATION_NAME_LENGTH ? (desc.substring(0, MAX_STATION_NAME_LENGTH - 2) + "...") : desc;
        iv.setImageResource(isStartEnd ? R.drawable.ic_down_station : R.drawable.ic_smallbus_up);
        // 是否保存在  起点左边的marker
        boolean left = station.lng < (onOffStation != null ? onOffStation.lng : start.lng);
        if (left) {
            // 在左边
            rightDesc.setVisibility(View.GONE);
            leftDesc.setText(desc);
        } else {
            // 在右边
            leftDesc.setVisibility(View.GONE);
            rightDesc.setText(desc);
        }
        addBookingLineMarker(onOffStation != null ? onOffStation : station, inflate, left, true);
    }

    /**
     * 设置上下车点marker，此处是点图标
     *
     * @param station
     * @param station_marker_view
     * @param zIndex
     */
    private void addTextMarker(Station station, View station_marker_view, float zIndex) {
        // The Station is attached as the marker object, and the marker is made clickable. This
        // lets the info-window adapter and click handling recover the station from the marker.
        MarkerOptions textOptions = new MarkerOptions().position(new LatLng(station.lat, station.lng))
                .setFlat(true)
                .icon(BitmapDescriptorFactory.fromView(station_marker_view))
                .zIndex(zIndex);
        Marker addMarker = mAMap.addMarker(textOptions);
        addMarker.setClickable(true);
        addMarker.setObject(station);
        onOffMarkers.add(addMarker);
    }


    /**
     * Implemented by each screen to handle a station chosen on the map.
     */
    public abstract void onStationClick(Station station);

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "示例应用";
    }


    /**
     * Stops the car marker and clears the tracked overlays and animations before the base class
     * finishes its own teardown.
     */
    @Override
    protected void onDestroy() {
        remove();
        super.onDestroy();
    }

    /**
     * Shows the location blue dot by default.
     */
    protected void initMap(MapView mapView) {
        initMap(mapView, true);
    }

    protected void initMap(MapView mapView, boolean showMyLoacted) {
        // mAMap must be assigned here before any drawing method is called, because every add and
        // draw method dereferences it. The custom style is applied only when CustomMapUtil returns
        // one.
        mAMap = mapView.getMap();// 初始化地图
        CustomMapStyleOptions mapStyleOptions = CustomMapUtil.loadCustonMap(this);
        if (mapStyleOptions != null) {
            mAMap.setCustomMapStyle(mapStyleOptions);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);// 地图缩放控件不显示
        mAMap.getUiSettings().setRotateGesturesEnabled(false);// 地图不可旋转
        mAMap.getUiSettings().setTiltGesturesEnabled(false);// 地图不可倾斜
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);// 地图缩放以地图中心为基准
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        // Moves the map's reference point to half the screen width and 220 dp from the top.
        // Because of this, camera moves and centre-based zooming centre on that point rather than
        // on the middle of the view.
        mAMap.setPointToCenter(AndroidUtils.getScreenWidth(this) / 2, AndroidUtils.dp2px(this, 220));

        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        // Makes the blue-dot accuracy circle use the given fill and stroke values, shows the dot
        // with a custom icon and refreshes it every LOCATION_INTERVAL_MS.
        myLocationStyle.radiusFillColor(0xFFFFFF);
        myLocationStyle.strokeColor(0xFFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(LOCATION_INTERVAL_MS);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        mAMap.setMyLocationEnabled(showMyLoacted);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Fixed starting camera at ZOOM. It is shown until a subclass moves the camera elsewhere.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616), ZOOM));// 地图默认中心点

        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        // A tap on empty map closes any open info window on visible station markers. Markers whose
        // object is not a Station are left alone.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                for (Marker marker : mAMap.getMapScreenMarkers()) {
                    if (marker.getObject() instanceof Station) {
                        marker.hideInfoWindow();
                    }
                }
            }
        });
    }

    /**
     * 在地图上添加中心点为整条线路中心点的标识
     *
     * @param pathPoints 全路线点
     * @param lineInfo   标识中显示的信息
     */
    public void addBookingLineMarker(List<LatLng> pathPoints, String lineInfo) {
        // Old line markers are cleared even when the new path is null or empty, so calling with no
        // points just removes the label.
        clearLineMarkers();
        if (pathPoints == null || pathPoints.isEmpty()) {
            return;
        }
        // Uses the middle element of the point list, not the geometric centre of the route. For
        // example, 5 points give index 2, and 4 points also give index 2, the later of the two
        // middle points.
        int midPointIndex = pathPoints.size() / 2;
        LatLng centerPoint = pathPoints.get(midPointIndex);
        // 在中心点添加显示线路信息的marker
        View bottom_view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_booking_line_marker, null);
        TextView tv_line_info = bottom_view.findViewById(R.id.tv_line_info);
        tv_line_info.setText(lineInfo);
        // An anchor of (0, 1) puts the view's bottom-left corner on the point, so the label sits
        // up and to the right of the route.
        MarkerOptions infoWindowMarkerOption = new MarkerOptions().position(centerPoint)
                .setFlat(true).icon(BitmapDescriptorFactory.fromView(bottom_view))
                .anchor(0, 1);
        Marker marker = mAMap.addMarker(infoWindowMarkerOption);
        marker.setZIndex(90);
        lineMarkers.add(marker);
    }

    public void clearLineMarkers() {
        for (Marker marker : lineMarkers) {
            marker.destroy();
        }
        lineMarkers.clear();
    }

    /**
     * Removes the dashed line but leaves the field set. addPolylineCurToOn and remove() handle
     * replacing or nulling it.
     */
    protected void clearPolylineCurToOn() {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }
    }

    protected void clearOnOffPicMarkers() {
        for (Marker marker : onOffPicMarkers) {
            marker.destroy();
        }
        onOffPicMarkers.clear();
    }

    /**
     * Uses a fixed default opaque color for the dashed line.
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng start, LatLng end) {
        addPolylineCurToOn(aMap, start, end, 0xFF4A4C5B);
    }


    /**
     * 添加当前位置到上车点的虚线
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng start, LatLng end, int color) {
        // The previous line is removed before the null check, so passing a null start or end
        // clears the line without drawing a new one.
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }
        if (start == null || end == null) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(start);
        latLngs.add(end);
        // The width is 3 dp, converted with the application context from App.Instance().
        final PolylineOptions polyline = new PolylineOptions()
                .addAll(latLngs)
                .width(AndroidUtils.dp2px(App.Instance(), 3))
                .color(color)
                .setDottedLine(true);
        mCurToOnPolyline = aMap.addPolyline(polyline);
    }

    protected void activate() {
        // Creates the client only once. A second call while a client exists does nothing, so
        // deactivate must run before activate can restart location. A failure during setup is
        // logged and not rethrown.
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(this);
                // Continuous location at LOCATION_INTERVAL_MS, with results sent to
                // onLocationChanged on this activity.
                AMapLocationClientOption mLocationOption = AMapLocationOptionFactory.continuousOption(LOCATION_INTERVAL_MS);
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(mLocationOption);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                LogUtils.e("AppSmallBusLocationActivity", "activate error" + e);
            }

        }
    }


    protected void deactivate() {
        // Tears the client down in the reverse order of activate. Setting the field back to null
        // lets a later activate build a fresh client.
        if (mAMapLocationClient != null) {
            AMapLocationOptionFactory.detach(mAMapLocationClient);
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * A null or empty list returns early without clearing, so the old areas stay on the map.
     * Otherwise the areas are cleared and redrawn after ANIMATION_DELAY_MS on the decor view, and
     * the delayed task gives up if mAMap is still null.
     */
    protected void drawServiceArea(List<ServiceArea> serviceAreas) {
        if (serviceAreas == null || serviceAreas.isEmpty()) {
            return;
        }
        clearArea();
        getWindow().getDecorView().postDelayed(() -> {
            if (mAMap == null) {
                return;
            }
            // The area whose id matches the stored on_station_area_no (default 0) is drawn as a
            // solid polygon, and all others get a dotted outline with a label. An area outside its
            // service time uses the grey colors in either style.
            int onStationAreaNo = SharedPreferenceUtils.getInt(this, "on_station_area_no", 0);
            for (ServiceArea area : serviceAreas) {
                boolean isOnStationArea = area.areaId == onStationAreaNo;
                boolean isOOST = area.isOutOfServiceTime();
                if (isOnStationArea) {
                    if (isOOST) {
                        drawArea(area, COLOR_NOT_IN_SERVICE_AREA_FILL, COLOR_NOT_IN_SERVICE_AREA_STROKE);
                    } else {
                        drawArea(area, COLOR_IN_SERVICE_SELF_FILL, COLOR_IN_SERVICE_SELF_STROKE);
                    }
                } else {
                    if (isOOST) {
                        drawDottedArea(area, COLOR_NOT_IN_SERVICE_AREA_FILL, COLOR_NOT_IN_SERVICE_AREA_STROKE, COLOR_NOT_IN_SERVICE_AREA_TEXT);
                    } else {
                        drawDottedArea(area, COLOR_IN_SERVICE_OTHER_FILL, COLOR_IN_SERVICE_OTHER_STROKE, COLOR_IN_SERVICE_OTHER_TEXT);
                    }
                }
            }
        }, ANIMATION_DELAY_MS);
    }

    /**
     * The fill comes from a polygon with a transparent stroke, and the visible dotted outline is a
     * separate polyline, because the polygon stroke itself is not drawn dotted here. Both overlays
     * are tracked for clearArea.
     */
    protected void drawDottedArea(ServiceArea area, int colorFill, int colorStroke, int colorText) {
        List<LatLng> areaList = new ArrayList<>();
        for (ServiceArea.AreaPoint areaPoint : area.areaList) {
            areaList.add(new LatLng(areaPoint.latitude, areaPoint.longitude));
        }
        PolygonOptions polygonOptions = new PolygonOptions()
                .addAll(areaList)
                .fillColor(colorFill)
                .strokeWidth(dpToPx(5))
                .strokeColor(Color.TRANSPARENT);
        Polygon polygon = mAMap.addPolygon(polygonOptions);
        mListPolygon.add(polygon);
        PolylineOptions polylineOptions = new PolylineOptions().addAll(areaList)
                .width(dpToPx(5))
                .color(colorStroke)
                .setDottedLine(true);
        // 虚线需要闭合到第一个点
        boolean isLastPointOnFirst = areaList.size() > 1 && !areaList.get(areaList.size() - 1).equals(areaList.get(0));
        if (isLastPointOnFirst) {
            polylineOptions.add(areaList.get(0));
        }
        Polyline polyline = mAMap.addPolyline(polylineOptions);
        mListPolyline.add(polyline);

        // centerPoint is read as "longitude,latitude". The first part becomes lng and the second
        // becomes lat. Anything other than exactly two non-empty parts skips the label, but the
        // fill and outline above are already drawn.
        if (!TextUtils.isEmpty(area.centerPoint)) {
            String[] latLng = area.centerPoint.split(",");
            if (latLng.length != 2
                    || TextUtils.isEmpty(latLng[0])
                    || TextUtils.isEmpty(latLng[1])) {
                return;
            }
            double lng = Double.parseDouble(latLng[0]);
            double lat = Double.parseDouble(latLng[1]);
            View view = LayoutInflater.from(this).inflate(R.layout.area_marker, null);
            TextView areaDesc = view.findViewById(R.id.tv_area_desc);
            areaDesc.setText(area.areaName);
            areaDesc.setTextColor(colorText);
            // The anchor (0, 0) places the label's top-left corner at the centre point. The label
            // is not clickable and is tracked in mListMarker.
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .setFlat(true)
                    .anchor(0, 0);
            Marker marker = mAMap.addMarker(markerOptions);
            marker.setClickable(false);
            mListMarker.add(marker);
        }
    }

    /**
     * The solid variant is a single polygon with a 4 dp stroke and no separate label.
     */
    protected void drawArea(ServiceArea area, int colorFill, int colorStroke) {
        List<LatLng> areaList = new ArrayList<>();
        for (ServiceArea.AreaPoint areaPoint : area.areaList) {
            areaList.add(new LatLng(areaPoint.latitude, areaPoint.longitude));
        }
        PolygonOptions polygonOptions = new PolygonOptions()
                .addAll(areaList)
                .strokeWidth(dpToPx(4))
                .strokeColor(colorStroke)
                .fillColor(colorFill);
        Polygon polygon = mAMap.addPolygon(polygonOptions);
        mListPolygon.add(polygon);
    }

    /**
     * Removes all three area lists and empties them. It is used by drawServiceArea before
     * redrawing, and it is not part of remove().
     */
    public void clearArea() {
        for (Polygon polygon : mListPolygon) {
            polygon.remove();
        }
        mListPolygon.clear();
        for (Polyline polyline : mListPolyline) {
            polyline.remove();
        }
        mListPolyline.clear();
        for (Marker marker : mListMarker) {
            marker.remove();
        }
        mListMarker.clear();
    }

    /**
     * Stops and destroys the car marker, then clears the dashed line, waypoints, station icons and
     * labels, route labels, big-station markers and breathing animations. It does not clear area
     * overlays or pass markers.
     */
    protected void remove() {
        if (mCarMarker != null) {
            mCarMarker.stopMove();
            mCarMarker.destroy();
            mCarMarker = null;
        }

        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
            mCurToOnPolyline = null;
        }
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        clearPolylineCurToOn();
        clearOnOffPicMarkers();
        clearcOnOffMarkers();
        clearLineMarkers();
        clearBigStationMarkers();
        clearBreakAnimation();
    }

    /**
     * "已经开启" retries location through requestLocationWithCheck, and "开启" opens the system location
     * source settings.
     */
    protected void showOpenGpsDialog() {
        CenterDialog.create(this, false, "提示", "应用需要开启GPS定位", "已经开启", (dialog, view1) ->
                requestLocationWithCheck(), "开启", (dialog, view1) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }).show();
    }

    /**
     * Origin-side stations (ORIGINAL) get the origin or on icon, and all others get the
     * destination or off icon. The boolean chooses between the origin/destination pair and the
     * on/off pair.
     */
    private int getStationIconRes(Station station, boolean left) {
        if (station.operationEnum == StationOperationEnum.ORIGINAL) {
            return left ? getOriginStationId() : getOnStationId();
        } else {
            return left ? getDestinationStationId() : getOffStationId();
        }
    }

    /**
     * Screens above these densityDpi thresholds get the larger drawables. The on/off icons switch
     * above 430 and the origin/destination icons above 480.
     */
    protected int getOffStationId() {
        return getResources().getDisplayMetrics().densityDpi <= 430 ? R.drawable.ic_smallbus_down : R.drawable.ic_smallbus_down_big;
    }

    protected int getOnStationId() {
        return getResources().getDisplayMetrics().densityDpi <= 430 ? R.drawable.ic_smallbus_up : R.drawable.ic_smallbus_up_big;
    }

    protected int getDestinationStationId() {
        return getResources().getDisplayMetrics().densityDpi <= 480 ? R.drawable.ic_smallbus_origin_destination : R.drawable.ic_smallbus_origin_destination_big;
    }

    protected int getOriginStationId() {
        return getResources().getDisplayMetrics().densityDpi <= 480 ? R.drawable.ic_smallbus_origin : R.drawable.ic_smallbus_origin_big;
    }

    /**
     * 在地图上添加预约站点及其上方的label显示
     *
     * @param station
     */
    public void addBookingOnOffMarkersWhitTopMsg(List<Station> station) {
        // Rebuilds onOffMarkers with one clickable label per booking station. A matched station
        // shows only its icon. An unmatched station shows its name, and it also gets the origin or
        // destination caption when notMatch is set.
        clearcOnOffMarkers();
        for (Station s : station) {
            // 预约确认页面 上车点  附近的图片信息
            View inflate = LayoutInflater.from(this).inflate(R.layout.module_smallbus_booking_on_off_station_markar, null);
            View llStation = inflate.findViewById(R.id.ly_station);
            TextView tvDesc = inflate.findViewById(R.id.tv_local_desc);
            ImageView iv = inflate.findViewById(R.id.img_local);
            TextView tvStationType = inflate.findViewById(R.id.tv_booking_type);
            String desc = s.stationName;
            desc = desc.length() > MAX_STATION_NAME_LENGTH ? (desc.substring(0, MAX_STATION_NAME_LENGTH - 2) + "...") : desc;
            tvDesc.setText(desc);
            iv.setImageResource(getBookingStationIcon(s));
            if (!s.isMatch) {   // 非匹配站点
                llStation.setVisibility(View.VISIBLE);
                if (s.notMatch) {// 不匹配 显示上车 or 下车点
                    tvStationType.setVisibility(View.VISIBLE);
                    tvStationType.setText(s.isUp ? "预约起点" : "预约终点");
                } else {
                    tvStationType.setVisibility(View.GONE);
                }
            } else {
                llStation.setVisibility(View.GONE);
                tvStationType.setVisibility(View.GONE);
            }
            addTextMarker(s, inflate, 90);
        }
    }

    /**
     * notMatch swaps the plain up/down icons for the origin/destination icons, and isUp chooses
     * between boarding and alighting.
     */
    private int getBookingStationIcon(Station station) {
        if (station.isUp) {
            return station.notMatch ? R.drawable.ic_smallbus_origin : R.drawable.ic_smallbus_up;
        } else {
            return station.notMatch ? R.drawable.ic_smallbus_origin_destination : R.drawable.ic_down_station;
        }
    }

    /**
     * 在地图上添加站点信息
     *
     * @param station
     */
    public void addOnOffMarkersWhitTopMsg(List<Station> station) {
        // Each label reads "name\n修改上车地点" or "name\n修改下车地点", and the modify line is styled
        // differently from the name.
        clearcOnOffMarkers();
        for (Station s : station) {
            View station_marker_view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_on_off_station_markar, null);
            // 初始化文本框
            TextView tvDesc = station_marker_view.findViewById(R.id.tv_local_desc);
            ImageView iv = station_marker_view.findViewById(R.id.img_local);
            // 为防止界面被框撑太大, 需要做字数限制
            String desc = s.stationName;
            desc = desc.length() > MAX_STATION_NAME_LENGTH ? (desc.substring(0, MAX_STATION_NAME_LENGTH - 2) + "...") : desc;
            String details = desc + (s.isUp ? "\n修改上车地点" : "\n修改下车地点");
            iv.setImageResource(s.isUp ? R.drawable.ic_smallbus_up : R.drawable.ic_down_station);
            SpannableString ss = new SpannableString(details);
            // Colors the text grey and sets it to 25 px from the first '修' to the end. The span is
            // skipped only when that character is at index 0.
            int p = details.indexOf("修");
            if (p > 0) {
                ss.setSpan(new ForegroundColorSpan(0xFF999999), p, details.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(25), p, details.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvDesc.setText(ss);
            addTextMarker(s, station_marker_view, 90);
        }
    }

    public void addBookingMatchOnOffMarkersWithMsg(Station getStation, Station offStation
            , Station start, Station end) {
        // Rebuilds onOffMarkers for the match screen. When start exists, its direction marker is
        // placed using offStation as the side reference, and an origin label is added at
        // getStation. Otherwise getStation itself gets the direction marker. The end side mirrors
        // this with getStation as the reference.
        clearcOnOffMarkers();
        if (start != null) {
            addBookingMatchDirectionMarker(start, offStation, true);
            // 起点(局部搜索) -> 上车点(marker) 的路线
            addBookingMatchLabel(getStation, true);
        } else {
            addBookingMatchDirectionMarker(getStation, offStation, true);
        }
        if (end != null) {
            // 下车点 -> 终点(局部搜索) 的路线
            addBookingMatchDirectionMarker(end, getStation, false);
            addBookingMatchLabel(offStation, false);
        } else {
            addBookingMatchDirectionMarker(offStation, getStation, false);
        }
    }

    /**
     * 添加上下车点及起终点的 marker
     *
     * @param getStation
     * @param offStation
     * @param start
     * @param end
     */
    public void addBookingConfirmOnOffMarkersWithMsg(Station getStation, Station offStation
            , Station start, Station end) {
        // 清除 之前的 点 对象
        clearcOnOffMarkers();
        if (start != null) {
            addStationMarkerWithDirection(getStation, start, offStation, false);
            // 起点(局部搜索) -> 上车点(marker) 的路线
            addBookingConfirmLabel(start, false);
        } else {
            addStationMarkerWithDirection(getStation, null, offStation, false);
        }
        if (end != null) {
            addStationMarkerWithDirection(offStation, end, getStation, true);
            // 下车点 -> 终点(局部搜索) 的路线
            addBookingConfirmLabel(end, true);
        } else {
            addStationMarkerWithDirection(offStation, null, getStation, true);
        }
    }

    /**
     * 只是 路途上的 经过站点 的样式变化。
     *
     * @param station
     * @param direction 方向，1：label 在左侧，其他：label 在右侧
     * @param isNewLine 是否为新的一条路线
     */
    public void addPassStationMarkersWhitTopMsg(Station station, int direction, boolean isNewLine) {
        // 如果 最后的传入 参数   为true 代表 新的一条路线, 需要移除之前的路线
        if (isNewLine) {
            // Only a new route clears the earlier pass markers, so stations of the same route
            // accumulate across calls.
            clearcPassMarkers();
        }
        LatLng latLng = new LatLng(station.lat, station.lng);
        View station_marker_view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_route_text_marker, null);
        TextView tvBottom = station_marker_view.findViewById(R.id.tv_bottom);
        // 设置文字加粗
        tvBottom.getPaint().setFakeBoldText(true);
        // 设置文字描边宽度
        tvBottom.getPaint().setStrokeWidth(5);
        // 设置文字描边 （Paint.Style.FILL_AND_STROKE 描边加填充）
        tvBottom.getPaint().setStyle(Paint.Style.STROKE);
        // tvBottom draws the text as a bold 5 px stroke behind tvDesc to outline it. The " >"
        // suffix is part of both.
        String desc = station.stationName + " >";
        // 文字描边
        tvBottom.setText(desc.toString());
        TextView tvDesc = station_marker_view.findViewById(R.id.tv_desc);
        tvDesc.setText(desc);
        tvDesc.setTextColor(getResources().getColor(R.color.text_primary_black));
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromView(station_marker_view))
                .setFlat(true);
        // 第一个参数 控制  label 显示在哪边
        options.anchor(direction == 1 ? 1 : 0, 0.3f);
        Marker markers = mAMap.addMarker(options);
        markers.setObject(station);
        passMarkers.add(markers);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(direction == 1 ? R.drawable.ic_smallbus_pass1 : R.drawable.ic_smallbus_pass2);
        // A second marker carries the pass icon at the same point. Both markers carry the Station,
        // and both go into passMarkers so a new route removes them together.
        markers = mAMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromView(imageView))
                .setFlat(true)
                .draggable(true));
        markers.setObject(station);
        passMarkers.add(markers);
    }

    private void clearcPassMarkers() {
        for (Marker marker : passMarkers) {
            marker.destroy();
        }
        passMarkers.clear();
    }

    private void clearcOnOffMarkers() {
        for (Marker marker : onOffMarkers) {
            marker.destroy();
        }
        onOffMarkers.clear();
    }

    /**
     * Destroys the breathing markers and then cleans their animation sets. It runs before each new
     * batch of rings so old and new rings never overlap.
     */
    public void clearBreakAnimation() {
        for (Marker marker : breatheMarkers) {
            marker.destroy();
        }
        breatheMarkers.clear();
        for (AnimationSet animationSet : animationSets) {
            animationSet.cleanAnimation();
        }
        animationSets.clear();
    }

    /**
     * Replaces both the station icons and their name labels. addOnOffMarkerMessage clears
     * onOffMarkers, and the icons at z-index 100 sit above those labels. The isOriginStation flag
     * selects the icon pair through getStationIconRes. showWindow opens each marker's info window
     * straight away.
     */
    public void addOnOffMarkers(AMap aMap, List<Station> stationList, boolean showWindow, boolean isOriginStation) {
        clearOnOffPicMarkers();
        addOnOffMarkerMessage(stationList, 0);
        for (Station station : stationList) {
            LatLng tempLatLng = new LatLng(station.lat, station.lng);
            Marker addMarker = aMap.addMarker(new MarkerOptions().position(tempLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(getStationIconRes(station, isOriginStation)))
                    .setFlat(true).zIndex(100));
            addMarker.setObject(station);
            if (showWindow) {
                addMarker.showInfoWindow();
            }
            addMarker.setClickable(false);
            onOffPicMarkers.add(addMarker);
        }
    }

    /**
     * Clears previous big-station markers and rings first. Only stations with stationType 1 get a
     * big-station icon, at z-index 50. When shouldDelete is true, every station in the list, not
     * only the big ones, gets breathing rings.
     */
    protected void addBigStationMarkers(AMap aMap, List<Station> stationList, StationOperationEnum stationOperation, MapView mapView, boolean shouldDelete) {
        clearBigStationMarkers();
        clearBreakAnimation();
        for (Station station : stationList) {
            if (station.stationType == 1) {
                LatLng tempLatLng = new LatLng(station.lat, station.lng);
                Marker addMarker = aMap.addMarker(new MarkerOptions().position(tempLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(isOnStation ? getBigStationOn() : getBigStationOff()))
                        .setFlat(true)
                        .zIndex(50)
                        .anchor(0.5f, 0.5f));
                addMarker.setObject(station);
                nearestStationMarkers.add(addMarker);
            }
        }
        // 是否显示呼吸动画
        if (shouldDelete) {
            startBreatheAnimation(aMap, stationList, mapView);
        }
    }

    /**
     * 大站图标
     */
    protected int getBigStationOff() {
        return R.drawable.ic_big_station_off;
    }

    protected int getBigStationOn() {
        return R.drawable.ic_big_station_on;
    }

    public void startBreatheAnimation(AMap aMap, List<Station> stationList, MapView mapView) {
        // 先取消纯图动画
        clearBreakAnimation();
        // Each station gets two rings that run the same animation, with the second started
        // ANIMATION_DELAY_MS later and hidden until then. This offset makes the two rings pulse
        // alternately. Both rings sit at z-index 2, below the station icons.
        int stationResourceId = isOnStation ? R.drawable.ic_breathemarker : R.drawable.ic_breathemarker_yellow;
        for (Station station : stationList) {
            LatLng latLng = new LatLng(station.lat, station.lng);
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .zIndex(2)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(stationResourceId)));
            AnimationSet animationSet = new AnimationSet(true);
            // 设置动画
            marker.setAnimation(getAnimation(animationSet, ANIMATION_DURATION_MS, marker));
            marker.startAnimation();

            final Marker marker2 = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .zIndex(2)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(stationResourceId)));
            marker2.setVisible(false);
            AnimationSet animationSet2 = new AnimationSet(true);
            // 延迟启动第二个动画, 形成交替的呼吸效果
            mapView.postDelayed(() -> {
                marker2.setVisible(true);
                marker2.setAnimation(getAnimation(animationSet2, ANIMATION_DURATION_MS, marker2));
                marker2.startAnimation();
            }, ANIMATION_DELAY_MS);
            // 将marker放入集合
            breatheMarkers.add(marker);
            breatheMarkers.add(marker2);
            // set放入集合
            animationSets.add(animationSet);
            animationSets.add(animationSet2);
        }
    }

    /**
     * Each ring grows from scale 0 to 3 while fading from 0.7 to fully transparent, both at a
     * linear rate. When the scale animation ends, the ring marker is removed from the map. The
     * marker is still held in breatheMarkers until clearBreakAnimation runs.
     */
    private Animation getAnimation(AnimationSet animationSet, int duration, final Marker marker) {
        AlphaAnimation alphaHide = new AlphaAnimation(0.7f, 0f);
        alphaHide.setDuration(duration);
        final ScaleAnimation scaleAnime = new ScaleAnimation(0f, 3.0f, 0f, 3.0f);
        scaleAnime.setDuration(duration);
        scaleAnime.setRepeatCount(ANIMATION_REPEAT_COUNT);
        alphaHide.setRepeatCount(ANIMATION_REPEAT_COUNT);
        animationSet.addAnimation(alphaHide);
        animationSet.addAnimation(scaleAnime);
        // 将缩放和透明度设置给set  匀速效果
        animationSet.setInterpolator(new LinearInterpolator());
        scaleAnime.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                //执行完后销毁对象
                if (marker != null) {
                    marker.remove();
                }
            }
        });
        return animationSet;
    }

    /**
     * Destroys the big-station markers from addBigStationMarkers. Their breathing rings are
     * cleared separately by clearBreakAnimation.
     */
    protected void clearBigStationMarkers() {
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

}
