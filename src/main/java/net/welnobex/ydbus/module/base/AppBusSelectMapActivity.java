/*
 * Base activity for map screens that pick bus stations: it configures an AMap map and draws
 * station, vehicle and route overlays on it. One of the initMap overloads must run first, because
 * every drawing method goes through the mAMap field that initMap assigns. Most overlays are kept
 * in fields or lists so that a later call can replace them and the matching clear method can take
 * them off the map. Marker taps on Station objects go to the abstract onStationClick, and
 * BusStation taps go to onItemMarkerClick. remove() takes down every tracked overlay and
 * animation, and onDestroy calls it before the superclass teardown. activate and deactivate start
 * and stop a separate location client that reports back to this activity.
 */
package net.welnobex.ydbus.module.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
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
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.base.PermissionActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.RecommendStation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.OperationStation;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SamllBusStation;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.RankerOverlay;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

/**
 * Generic over the page's view and presenter types, and registered as listener for location
 * updates, my-location changes and camera changes. In this class the camera and my-location
 * callbacks are empty, so only onCameraFinish forwards anything, and only to the ranker overlay.
 */
public abstract class AppBusSelectMapActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends PermissionActivity<V, T> implements AMapLocationListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {
    protected final float ZOOM = 18;
    protected AMap mAMap;
    /**
     * Vehicle marker that slides between positions. addMarkers(aMap, bus, ticket) creates it the
     * first time it is needed; addMarkers(aMap, buses) and remove() destroy it and set it back to
     * null.
     */
    protected SmoothMoveMarker mCarMarker;
    protected Marker mOperationMarker;
    protected Marker mStartMarker;
    protected Marker mEndMarker;
    protected Marker mDestinationMarker;
    /**
     * Created by the first addStations call with that call's list; later calls reuse it through
     * restData instead of building a new overlay.
     */
    protected RankerOverlay mRankerOverlay;
    protected LatLng mCurLatLng;
    protected LatLng mCurCameraLatLng;
    protected Marker mCurLocationMarker;
    /**
     * 当前选中的模式
     */
    protected StationOperationEnum mStationOperation = StationOperationEnum.DESTINATION;
    /**
     * The single dotted line from the current position to the boarding point. Each
     * addPolylineCurToOn call removes the previous line before it draws a new one.
     */
    private Polyline mCurToOnPolyline;
    /**
     * These three lines are only taken down in remove(), which also sets each field back to null.
     */
    protected Polyline mOnPolyline, mOnToOffPolyline, mOffPolyline;
    //站点上下车点Marker
    protected List<Marker> onOffMarkers=new ArrayList<>();
    //规划线路
    protected List<Polyline> listPolyline=new ArrayList<>();
    //新的上下车点Marker
    protected List<Marker> currentOnOffMarkers=new ArrayList<>();
    /**
     * 沿用上下车 途径marker
     */
    private List<Marker> mPassMarker=new ArrayList<>();
    /**
     * Text-label markers paired with mPassMarker. Each setStation call adds one entry to each
     * list, and ClearPassWay and remove() empty both lists.
     */
    private List<Marker> mPassTVMarker=new ArrayList<>();
    private Marker mLocationMarker;
    private Polyline mWayPolyLine;
    private Polyline mRoutePolyLine;
    /**
     * Chooses the breathe icon in the multi-station startBreatheAnimation: true uses
     * ic_breathemarker and false uses ic_breathemarker_yellow.
     */
    public boolean isOnStation;
    /**
     * 上下车站点之间的连线
     */
    private Polyline    mTwoPolyline;
    /**
     * The circle and its animator are shared by addCircleAnimation and removeCircleAnimation, so
     * at most one pulsing circle is tracked at a time.
     */
    private Circle mCircle;
    private ValueAnimator mCircleAnimator;
    /**
     * Non-null only between a successful activate() and the next deactivate().
     */
    private AMapLocationClient mAMapLocationClient;
    private List<Marker> mWayPointMarkers = new ArrayList<>();
    /**
     * Pi scaled by 3000/180. bd2gd uses it as the frequency of its small sine and cosine
     * correction terms.
     */
    private static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    /**
     * 信息窗口
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View infoWindow=null;
            // The Station branch sets infoWindow first; the OperationStation check below is a
            // separate if, and its view would replace this one if it also matched.
            if(marker.getObject() instanceof Station) {
                infoWindow = LayoutInflater.from(AppBusSelectMapActivity.this).inflate(R.layout.module_smallbus_layout_station_infowindow, null, false);
                TextView tvDesc = (TextView) infoWindow.findViewById(R.id.tv_desc);
                TextView tvImage = (TextView) infoWindow.findViewById(R.id.tv_image);
                final Station station = (Station) marker.getObject();
                tvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationImageActivity.launch(AppBusSelectMapActivity.this, station);
                    }
                });
                tvDesc.setText(station.stationName);
                tvImage.setVisibility(View.VISIBLE);
            }

            //添加上下车点位
            if(marker.getObject() instanceof OperationStation) {
                final OperationStation station = (OperationStation) marker.getObject();
                infoWindow = LayoutInflater.from(AppBusSelectMapActivity.this).inflate(R.layout.module_smallbus_layout_start_remind_station_infowindow, null, false);
                TextView tvStation = (TextView)infoWindow.findViewById(R.id.tv_station);
                tvStation.setText(station.stationName);

                TextView btnCheckStation = (TextView)infoWindow.findViewById(R.id.btn_check_station);
                // With no station images the photo button is disabled; the listener below is still
                // attached, but a disabled view does not deliver clicks.
                if(ValidateUtils.isEmptyList(station.station.stationImgList)){
                    btnCheckStation.setEnabled(false);
                }
                //查看照片
                btnCheckStation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationImageActivity.launch(AppBusSelectMapActivity.this, station.station);
                    }
                });
                ((TextView)infoWindow.findViewById(R.id.btn_navi)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the navigation chooser for the station's own lat/lng, not for the
                        // marker position.
                        NaviUtil.naviSelectDialog(AppBusSelectMapActivity.this, new LatLng(station.lat,station.lng));
                    }
                });
            }
            // Null for any marker whose object is neither a Station nor an OperationStation.
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };
    /**
     * Holds station icon markers. clearNearestStationMarkers and clearBigStationMarkers both empty
     * this same list.
     */
    private List<Marker> nearestStationMarkers = new ArrayList<>();
    List<Marker> curLocationMarker= new ArrayList<>();
    /**
     * Plain vehicle markers from addMarkers(aMap, buses). Both addMarkers overloads and remove()
     * destroy and clear them.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * The last one or two vehicle positions. The smooth-moving overload drops the oldest entry
     * before it adds one, so the list never grows past two.
     */
    protected List<LatLng> points = new ArrayList<>();
    /**
     * The single breathe marker from startBreatheAnimation(aMap, latLng); clearAnimation removes
     * it.
     */
    private Marker breatheMarker= null;
    AnimationSet animationSet = null;
    /**
     * Breathe markers from the multi-station startBreatheAnimation, two per station. The delayed
     * start checks this list to learn whether the markers were cleared in the meantime.
     */
    protected List<Marker> breatheMarkers= new ArrayList<>();
    protected List<AnimationSet> animationSets= new ArrayList<>();
    /**
     * Emptied by clearOnOffPicMarkers; nothing in this class adds to it.
     */
    protected List<Marker> onOffPicMarkers=new ArrayList<>();

    @Override
    protected Status getCurrentStatus() {
        return null;
    }


    /**
     * 初始化地图
     */
    protected void initMap(MapView mapView) {
        // Delegates with apply set to true, so the location dot is shown and map positioning is
        // enabled.
        initMap(mapView, true);
    }

    /**
     * 百度坐标转高德坐标
     */
    public static LatLng bd2gd(double lat, double lon) {
        // Subtracts fixed offsets, takes the polar radius z and angle theta of the result, applies
        // small sine/cosine corrections based on x_pi, and converts back to Cartesian form. For
        // example, lat 0.006 and lon 0.0065 give x = y = 0, so z = 0 and the result is (0, 0).
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double lng = z * Math.cos(theta);
        double lat2 = z * Math.sin(theta);
        return new LatLng(lat2, lng);

    }

    /**
     * 清除上下车站点之间的连线
     */
    private void clearPolylineMarkers() {
        //清楚线路：

        if(listPolyline!=null&&listPolyline.size()!=0){
            // Each polyline is removed from the map before the list is emptied, so the list never
            // refers to lines that are gone while lines stay visible.
            for(Polyline polyline:listPolyline){
                polyline.remove();
            }
            listPolyline.clear();
        }

    }
    /**
     * 清除上下车点marker
     */
    private void clearcOnOffMarkers() {
        //清楚上下点：

        if(onOffMarkers!=null&&onOffMarkers.size()!=0){
            // The list holds both the icon markers and the text markers that setLeftRightTextMark
            // adds, so both kinds are destroyed together.
            for(Marker marker:onOffMarkers){
                marker.destroy();
            }
            onOffMarkers.clear();
        }

    }
    /**
     * 清除当前上下车点marker
     */
    private void clearccurrentOnOffMarkers() {
        //清楚新的上下点：
        if(currentOnOffMarkers!=null&&currentOnOffMarkers.size()!=0){
            // These markers come from setCurrentPointIcon, and each call to it begins by clearing
            // them here.
            for(Marker marker:currentOnOffMarkers){
                marker.destroy();
            }
            currentOnOffMarkers.clear();
        }
    }

    /**
     * 设置点位图标
     * @param isUp 是否为上车点位
     */
    private int getPointIcon(boolean isUp) {
        // True selects the boarding-point drawable and false the alighting-point drawable.
        return isUp?R.drawable.icon_green_poin:R.drawable.icon_yellow_poin;
    }

    /**
     * 绘制上下车点及其左侧或右侧的站名
     * @param station
     * @param isUp
     */
    private void setLeftRightTextMark(SamllBusStation station, boolean isUp, boolean isleft) {
        // 通过MarkerOption添加marker,最简单的Marker样式
        MarkerOptions markerOption = new MarkerOptions();
        // Adds two markers at the same coordinate: this point icon and, further down, a text label
        // drawn from an inflated view. Both go into onOffMarkers so that clearcOnOffMarkers
        // removes them as a pair.
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(getPointIcon(isUp)))
                .position(new LatLng(station.lat,station.lng ));
        markerOption.zIndex(9);
        // Horizontal anchor 0.5 centres the icon on the point; vertical 0.6 places the point
        // slightly below the icon's middle.
        markerOption.anchor(0.5f, 0.6f);
        final Marker marker =mAMap.addMarker(markerOption);
        marker.setObject(station);
        onOffMarkers.add(marker);
        View convertView = LayoutInflater.from(AppBusSelectMapActivity.this).inflate(R.layout.module_smallbus_layout_marker_station_left, null, false);
        // The left layout is always inflated first and replaced when a right-hand label is wanted.
        if(!isleft){
            convertView = LayoutInflater.from(AppBusSelectMapActivity.this).inflate(R.layout.moudle_smallbus_layout_marker_station_right, null, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvNameBottom = (TextView) convertView.findViewById(R.id.tv_name_bottom);

        //  设置颜色
        if (isUp) {
            // Only the top name gets the colour that depends on isUp; tvNameBottom keeps its
            // layout colour.
            tvName.setTextColor(0xFF03B57E);
        } else {
            tvName.setTextColor(0xFFFF5C32);
        }
        tvName.setText(station.name);

        // Sets the bottom copy of the name to fake-bold, 5-pixel stroke style, so it draws as an
        // outline of the same text.
        Paint tp = tvNameBottom.getPaint();
        tp.setFakeBoldText(true);
        tp.setStrokeWidth(5f);
        tp.setStyle(Paint.Style.STROKE);
        tvNameBottom.setText(station.name);

        MarkerOptions textMarkerOptions = new MarkerOptions();
        textMarkerOptions.icon(BitmapDescriptorFactory.fromView(convertView)).position(new LatLng(station.lat,station.lng ));
        textMarkerOptions.zIndex(9);
        // Anchor x of 0 puts the label's left edge on the point, so the text extends to the right.
        // Anchor x of 1 puts its right edge there, so the text extends to the left.
        if(!isleft) {
            textMarkerOptions.anchor(0, 0.6f);
        }else {
            textMarkerOptions.anchor(1, 0.6f);
        }

        // The station is attached to the label as well, so both markers carry the same object.
        final Marker textMarker = mAMap.addMarker(textMarkerOptions);textMarker.setObject(station);
        onOffMarkers.add(textMarker);
    }

    /**
     * Removes the pass-way markers and their text labels from setStation, while other overlays
     * stay on the map.
     */
    protected void ClearPassWay() {
        if (mPassMarker != null) {
            for (Marker marker : mPassMarker) {
                marker.remove();
            }
            mPassMarker.clear();
        }
        if (mPassTVMarker != null) {
            for (Marker marker : mPassTVMarker) {
                marker.remove();
            }
            mPassTVMarker.clear();
        }
    }

    /**
     *
     * 点击上车点、下车点
     * @param station
     **/
    public abstract void onStationClick(Station station);

    /**
     * 点击定制车标记点
     *
     * @param busStation
     */
    public abstract void onItemMarkerClick(BusStation busStation);

    /**
     * 显示GPS未开启dialog
     */
    protected void showOpenGpsDialog() {
        // Non-cancelable prompt. The first button runs requestLocationWithCheck again; the second
        // opens the system location settings screen.
        CenterDialog.create(this, false, "提示", "应用需要开启GPS定位", "已经开启", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                requestLocationWithCheck();
            }
        }, "开启", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                Intent intent = new Intent();
                // This action string is the platform's location-source settings action.
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(intent);
            }
        }).show();
    }

    @Override
    protected String getPageTitle() {
        return "示例巴士";
    }

    protected int getStationGrayId() {
        return R.drawable.ic_station_gray_big;
    }

    protected int getSelectOnStationId() {
        return R.drawable.ic_line_detail_on;
    }

    protected int getOnStationId() {
        return R.drawable.ic_smallbus_up;
    }

    protected int getOnStationGrayId() {
        // Screens at 480 dpi or below get the regular drawable and denser screens get the larger
        // one; for example, 420 dpi gives ic_on_station_gray and 560 dpi gives
        // ic_on_station_gray_big.
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_on_station_gray;
        }
        return R.drawable.ic_on_station_gray_big;
    }

    protected int getSelectOffStationId() {
        return R.drawable.ic_line_detail_off;
    }

    protected int getOffStationId() {
        return R.drawable.ic_down_station;
    }

    protected int getOffStationGrayId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_off_station_gray;
        }
        return R.drawable.ic_off_station_gray_big;
    }

    protected int getSelectStationGrayId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_select_station_gray;
        }
        return R.drawable.ic_select_station_gray_big;
    }

    protected void activate() {
        // Does nothing while a client already exists, so calling it twice does not start a second
        // client.
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(this);
                // Continuous-location option built by the factory with the argument 1000. The
                // listener and option are set before startLocation so that the first update
                // already reaches this activity.
                AMapLocationClientOption option = AMapLocationOptionFactory.continuousOption(1000);
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(option);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                // Exceptions are printed and swallowed. If the constructor itself threw, the field
                // stays null and a later activate() call tries again.
                e.printStackTrace();
            }
        }
    }

    protected void deactivate() {
        // Steps run in reverse of activate: detach from the factory, stop, unregister and destroy.
        if (mAMapLocationClient != null) {
            AMapLocationOptionFactory.detach(mAMapLocationClient);
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        // Set to null in every case so that the next activate() builds a fresh client.
        mAMapLocationClient = null;
    }

    /**
     * 绘制上车站点到下车站点的连线
     *
     * @param drawStartStation 上车站点
     * @param drawEndStation   下车站点
     * @param color            线的颜色
     */
    public void drawTwoStation(SamllBusStation drawStartStation, SamllBusStation drawEndStation, int color) {
        // If either station is null the method returns before anything is removed, so the
        // previously drawn line stays on the map.
        if (drawStartStation == null) {
            return;
        }
        if (drawEndStation == null) {
            return;
        }
        // Only one start-to-end line is kept; the old one is removed before the new one is drawn.
        if (mTwoPolyline != null) {
            mTwoPolyline.remove();
        }
        List<LatLng> tlLatLngs = new ArrayList<>();//一个点 起点 另一点 终点
        LatLng startLatlng = new LatLng(drawStartStation.lat, drawStartStation.lng);
        tlLatLngs.add(startLatlng);
        LatLng endLatlng = new LatLng(drawEndStation.lat, drawEndStation.lng);
        tlLatLngs.add(endLatlng);
        PolylineOptions tlPolylineOptions = new PolylineOptions();
        tlPolylineOptions.addAll(tlLatLngs);
        // The line is 4 dp wide and solid; the dotted type is set, but dotted drawing is turned
        // off.
        tlPolylineOptions.width(AndroidUtils.dp2px(this, 4));
        tlPolylineOptions.color(color);
        tlPolylineOptions.setDottedLine(false);
        tlPolylineOptions.setDottedLineType(1);
        mTwoPolyline = mAMap.addPolyline(tlPolylineOptions);//地图上添加两个点之间的连线
    }

    /**
     * 绘制每组上下车站点之间的连线
     * @param list 上下车站点列表
     */
    public void drawTwoStationLineList (List<RecommendStation> list) {
        // A null or empty list returns before any clearing, so lines from an earlier call stay
        // visible.
        if(list==null)return;
        if(list.size()==0)return;
        // Old lines are cleared only once there is something to draw, and the new ones are
        // collected in listPolyline.
        clearPolylineMarkers();
        for( RecommendStation recommendStation:list) {
            SamllBusStation drawStartStation=recommendStation.key;
            SamllBusStation drawEndStation=recommendStation.value;
            // A pair with either end missing is skipped. For example, three pairs where one has a
            // null value produce two lines.
            if (drawStartStation == null) {
                continue;
            }
            if (drawEndStation == null) {
                continue;
            }
            List<LatLng> tlLatLngs = new ArrayList<>();//一个点 起点 另一点 终点
            LatLng startLatlng = new LatLng(drawStartStation.lat, drawStartStation.lng);
            tlLatLngs.add(startLatlng);
            LatLng endLatlng = new LatLng(drawEndStation.lat, drawEndStation.lng);
            tlLatLngs.add(endLatlng);
            PolylineOptions tlPolylineOptions = new PolylineOptions();
            tlPolylineOptions.addAll(tlLatLngs);
            tlPolylineOptions.width(AndroidUtils.dp2px(this, 3));
            // Pair lines are 3 dp wide and use this fixed colour, unlike drawTwoStation, which
            // takes its colour from the caller.
            tlPolylineOptions.color(0xFFBAD4FF);
            tlPolylineOptions.setDottedLine(false);
            tlPolylineOptions.setDottedLineType(1);
            Polyline mPolyline = mAMap.addPolyline(tlPolylineOptions);//地图上添加两个点之间的连线
            listPolyline.add(mPolyline);
        }
    }


    /**
     * 定位点扩散圆动画
     */
    protected void addCircleAnimation(AMap aMap, LatLng latLng, boolean isRecycle) {
        // Uses a default radius of 30 dp.
        addCircleAnimation(aMap, latLng, isRecycle, 30);
    }

    protected void addCircleAnimation(AMap aMap, LatLng latLng, boolean isRecycle, int radius) {
        // Defaults for a repeating pulse: 1500 ms per cycle, growing to the radius given in dp.
        int duration = 1500;
        if (!isRecycle) { // 不循环时用更小更快的动画
            // A one-shot pulse ignores the radius passed in and always grows to 20 dp in 600 ms.
            radius = 20;
            duration = 600;
        }

        // Cancels and removes any earlier pulse first, so this method never leaves two circles
        // animating.
        removeCircleAnimation();
        // The circle starts at radius 0 and the animator below grows it.
        mCircle = aMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(0)
                .fillColor(0x1A1B6FFF)
                .strokeColor(0x1A1B6FFF)//设置圆形外圈描边的颜色
                .strokeWidth(1));//设置描边宽度

        // 创建半径动画
        mCircleAnimator = ValueAnimator.ofFloat(0, AndroidUtils.dp2px(App.Instance(), radius));
        // Only the one-shot pulse removes its circle when the animation ends; a repeating pulse
        // runs until removeCircleAnimation cancels it.
        if (!isRecycle) {
            mCircleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCircle != null) mCircle.remove();
                }
            });
        }
        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                Float value = (Float) va.getAnimatedValue();
                mCircle.setRadius(value);
            }
        });

        mCircleAnimator.setDuration(duration);
        if (isRecycle) {
            // Restarts from radius 0 after each cycle instead of shrinking back.
            mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.start();
    }

    protected void removeCircleAnimation() {
        // Cancels the animator first so that no update tries to resize a circle after it has been
        // removed.
        if (mCircleAnimator != null) {
            mCircleAnimator.cancel();
        }
        if (mCircle != null) {
            mCircle.remove();
        }
    }

    protected void addMarkers(AMap aMap, List<Bus> buses) {
        // Clears the previous static vehicle markers and any sliding vehicle marker, so only this
        // call's buses are shown.
        clearNearestMarkers();
        if (mCarMarker != null) {
            mCarMarker.destroy();
            mCarMarker = null;
        }
        for (Bus bus : buses) {
            LatLng latLng = new LatLng(bus.lat, bus.lng);
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_car_logo));
            options.setFlat(true);
            options.position(latLng);
            // The rotation is 360 minus the bus angle plus the current camera bearing. For
            // example, angle 90 with bearing 0 gives 270.
            options.rotateAngle(360 - bus.angle + mAMap.getCameraPosition().bearing);
            Marker marker = aMap.addMarker(options);
            markers.add(marker);
        }
    }

    protected void clearNearestMarkers() {
        // Destroys every static vehicle marker and empties the list.
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    /**
     * 缩放时,更新站点数据
     */
    protected void onCameraFinish(CameraPosition cameraPosition) {
        // Does nothing until addStations has created the overlay.
        if (mRankerOverlay != null) {
            mRankerOverlay.onCameraChangeFinish(cameraPosition);
        }
    }

    /**
     * Empty in this class: camera changes and my-location updates have no effect here.
     */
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
    protected void onDestroy() {
        // Clears every tracked overlay, animation and marker list before the superclass destroy
        // runs.
        remove();
        super.onDestroy();
    }

    /**
     * 清除底部视图
     */
    public void onDestroyMark() {
        // Unlike remove(), this tears down only the ranker overlay and leaves the other overlays
        // in place.
        if (mRankerOverlay != null) {
            mRankerOverlay.onDestroy();
        }
    }

    /**
     * 初始化地图
     */
    protected void initMap(MapView mapView, boolean apply) {
        // Every drawing method uses this field, so this overload or another initMap overload must
        // run before any of them.
        mAMap = mapView.getMap();
        // The custom style is applied only when one could be loaded; otherwise the default style
        // stays.
        CustomMapStyleOptions options = CustomMapUtil.loadCustonMap(this);
        if (options != null) {
            mAMap.setCustomMapStyle(options);
        }
        // The zoom buttons, rotate gesture and tilt gesture are turned off, so the map stays flat
        // and north-up unless it is set in code.
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        // Pinch zoom is centred on the map's centre point (set below) rather than on the fingers.
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);

        //地图logo边距
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        //设置地图中心点
        int y = AndroidUtils.getScreenWidth(this) / 2;
        // The screen point used as map centre sits at half the screen width horizontally and 169
        // dp from the top. The TextureMapView variant uses 219 dp.
        int x = AndroidUtils.dp2px(this, 169);
        mAMap.setPointToCenter(y, x);

        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        MyLocationStyle locationStyle = new MyLocationStyle();
        // Fill and stroke have zero alpha, so the accuracy circle around the location dot is
        // invisible.
        locationStyle.radiusFillColor(0x00FFFFFF);
        locationStyle.strokeColor(0x00FFFFFF);
        locationStyle.showMyLocation(true);// 设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        // Location dot updates are requested every 2000 ms.
        locationStyle.interval(2000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_my_location_circle));
        locationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(locationStyle);// 设置定位蓝点的Style
        mAMap.setMyLocationEnabled(apply);// 设置为true表示启动显示定位蓝点，设置为false表示隐藏定位蓝点并不进行定位，默认是false。

        mAMap.setOnMyLocationChangeListener(this);//设置定位监听
        mAMap.setOnCameraChangeListener(this);//设置变化监听
        // Only this MapView variant installs the custom info-window adapter.
        mAMap.setInfoWindowAdapter(mWindowAdapter);
        // Taps on Station markers are passed to onStationClick; markers carrying any other object
        // are ignored here.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    onStationClick(station);
                }
                // Returning true consumes every marker click, so the map's own click handling for
                // markers does not run.
                return true;
            }
        });
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Hides info windows only for Station markers that are currently on screen; other
                // markers keep theirs.
                for (Marker marker : mAMap.getMapScreenMarkers()) {
                    if (marker.getObject() instanceof Station) {
                        marker.hideInfoWindow();
                    }
                }
            }
        });
    }
    /**
     * 初始化地图
     */
    protected void initMap(TextureMapView mapView) {
        initMap(mapView, true);
    }

    /**
     * Same setup as the MapView variant, with three differences: the centre point is 219 dp from
     * the top, no info-window adapter is set, and taps on BusStation markers are also handled.
     */
    protected void initMap(TextureMapView mapView, boolean apply) {
        mAMap = mapView.getMap();
        CustomMapStyleOptions options = CustomMapUtil.loadCustonMap(this);
        if (options != null) {
            mAMap.setCustomMapStyle(options);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);

        //地图logo边距
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        //设置地图中心点
        int y = AndroidUtils.getScreenWidth(this) / 2;
        // Same form as the MapView variant: half the screen width, 219 dp down.
        int x = AndroidUtils.dp2px(this, 219);
        mAMap.setPointToCenter(y, x);

        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.radiusFillColor(0x00FFFFFF);
        locationStyle.strokeColor(0x00FFFFFF);
        locationStyle.showMyLocation(true);// 设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        locationStyle.interval(2000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_my_location_circle));
        locationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(locationStyle);// 设置定位蓝点的Style
        mAMap.setMyLocationEnabled(apply);// 设置为true表示启动显示定位蓝点，设置为false表示隐藏定位蓝点并不进行定位，默认是false。

        mAMap.setOnMyLocationChangeListener(this);//设置定位监听
        mAMap.setOnCameraChangeListener(this);//设置变化监听
        // The two checks are separate ifs, so an object that matched both types would trigger both
        // callbacks.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    onStationClick(station);
                }
                // BusStation markers are routed to onItemMarkerClick only when the map was set up
                // through a TextureMapView.
                if (marker.getObject() instanceof BusStation) {
                    onItemMarkerClick((BusStation) marker.getObject());
                }
                return true;
            }
        });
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
     * 绘制定制车站的marker
     * @param stationList
     */
    protected void addStations(List<Station> stationList, boolean is) {
        // Reuses the existing overlay by replacing its data, so repeated calls do not stack
        // overlays.
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(stationList);
        } else {
            // A new overlay is built with false as its last constructor argument and then has
            // isFromType(true) set.
            mRankerOverlay = new RankerOverlay(this, mAMap, stationList, false);
            mRankerOverlay.isFromType(true);
        }
        // The flag is applied on every call, including when the overlay is reused, before the
        // overlay draws.
        mRankerOverlay.setIsAnyPoint(is);
        mRankerOverlay.addToMapbyPassway();
    }

    protected void addStartMarker(AMap aMap, Station station) {
        // Only one start marker exists at a time; the old one is destroyed before the new one is
        // added.
        if (mStartMarker != null) {
            mStartMarker.destroy();
            mStartMarker = null;
        }
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
        options.setFlat(true);
        Marker marker = aMap.addMarker(options);
        marker.setObject(station);
        mStartMarker = marker;
    }

    protected void addPolylineCurToOn(AMap aMap, LatLng curLatLng, LatLng onLatLng) {
        addPolylineCurToOn(aMap, curLatLng, onLatLng, 0xFF4A4C5B);
    }

    protected void addPolylineCurToOn(AMap aMap, LatLng curLatLng, LatLng onLatLng, int color) {
        // The old line is removed before the null checks, so a call with a null endpoint simply
        // clears the line.
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }
        // A missing current position or boarding point leaves no line drawn.
        if (curLatLng == null) {
            return;
        }
        if (onLatLng == null) {
            return;
        }
        List<LatLng> lineLatLngs = new ArrayList<>();//画虚线 一个点 起点 另一点 终点
        lineLatLngs.add(curLatLng);
        lineLatLngs.add(onLatLng);
        PolylineOptions lineOptions = new PolylineOptions().addAll(lineLatLngs).width(AndroidUtils.dp2px(App.Instance(), 3)).color(color);
        mCurToOnPolyline = aMap.addPolyline(lineOptions);//地图上添加两个点
        // Dotted drawing is switched on after the line has been added, not in its options.
        mCurToOnPolyline.setDottedLine(true);
    }

    /**
     * 添加下车点marker
     */
    protected void addEndMarker(AMap aMap, Station station, boolean showInfoWindow) {
        // Only one end marker exists at a time; the old one is destroyed before the new one is
        // added.
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
        options.setFlat(true);
        Marker marker = aMap.addMarker(options);
        marker.setObject(station);
        mEndMarker = marker;
        // For a Station object the info window comes from mWindowAdapter, but only if the MapView
        // initMap variant installed that adapter.
        if (showInfoWindow) {
            marker.showInfoWindow();
        }
    }

    /**
     * 移除所有
     */
    protected void remove () {
        // Single-object fields are destroyed and set to null one by one; the helper calls at the
        // end then clear the marker lists, the breathe and circle animations and the line lists.
        for (Marker marker : markers) {
            marker.destroy();
        }
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
            mCurLocationMarker = null;
        }
        if(mOperationMarker != null) {
            mOperationMarker.destroy();
            mOperationMarker = null;
        }
        if (mCarMarker != null) {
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
        // The overlay is told to destroy itself, but the reference is kept, so a later addStations
        // reuses it through restData.
        if (mRankerOverlay != null) {
            mRankerOverlay.onDestroy();
        }
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
            mCurToOnPolyline = null;
        }

        if (mPassMarker != null) {
            for (Marker marker : mPassMarker) {
                marker.remove();
            }
            mPassMarker.clear();
        }
        if (mPassTVMarker != null) {
            for (Marker marker : mPassTVMarker) {
                marker.remove();
            }
            mPassTVMarker.clear();
        }
        // The helper clears each list group this class tracks, including the circle animator and
        // both breathe-animation kinds.
        removeRoutePolyline();
        removeCircleAnimation();
        clearNearestMarkers();
        clearNearestStationMarkers();
        clearcurLocationMarkers();
        clearAnimation();
        clearPolylineCurToOn();
        clearOnOffPicMarkers();
        clearcOnOffMarkers();
        clearBigStationMarkers();
        clearccurrentOnOffMarkers();
        clearBreakAnimation();
        clearPolylineMarkers();
    }

    /**
     * 车辆marker平滑移动到最新位置
     */
    protected void addMarkers(final AMap aMap, Bus bus, Ticket ticket) {
        // Static vehicle markers are cleared, and any slide in progress is stopped before the new
        // position is applied.
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();

        // The sliding marker itself is kept, so the next slide continues from where it stopped.
        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }

        // With no bus the marker stays at its last position and the stored points are unchanged.
        if (bus == null) {
            return;
        }

        LatLng latlng = new LatLng(bus.lat, bus.lng);

        // Keeps at most two points, the previous and the latest. For example, after A, B and C
        // arrive, points holds [B, C].
        if (points.size() == 2) {
            points.remove(0);
        }
        points.add(latlng);


        // Looks up the closest point on the stored path to its first entry, writes that entry back
        // at the returned index, and slides along the sub-list from there to the end.
        LatLng latlngSON = points.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, latlngSON);
        points.set(pair.first, latlngSON);
        List<LatLng> subList = points.subList(pair.first, points.size());

        // Created lazily with the car icon the first time a bus position arrives.
        if (mCarMarker == null) {
            mCarMarker = new SmoothMoveMarker(aMap);
            mCarMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_car_logo));
        }
        mCarMarker.setRotate(bus.angle);
        // The first position only places the marker; from the second position on there are two
        // points, so it slides from the previous point to the new one.
        if (points.size() >= 2) {
            mCarMarker.setPoints(subList);
        } else {
            mCarMarker.setPosition(latlng);
        }

        // The slide duration is set to 3 for every update, whatever the distance between the two
        // points.
        mCarMarker.setTotalDuration(3);
        if (points.size() >= 2) {
            mCarMarker.startSmoothMove();
        }
    }

    protected void setStation(Station station) {
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        // Labels 1 to 4 each pick their own drawable; any other value leaves the icon option
        // unset.
        switch (station.stationLable) {
            case 1:
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_up_big));
                break;
            case 2:
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_pass1_big));
                break;
            case 3:
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_pass2_big));
                break;
            case 4:
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_down_big));
                break;
        }
        // Flat and at z-index 0, so it sits below the on/off markers (z 9), breathe markers (z 2)
        // and the current-point markers (z 90).
        markerOptions.setFlat(true);
        markerOptions.zIndex(0);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setObject(station);
        // The info window is shown at once; for a Station object its view is built by
        // mWindowAdapter.
        marker.showInfoWindow();
        // Not clickable, so taps do not reach the Station handler in the marker click listener.
        marker.setClickable(false);
        mPassMarker.add(marker);

        MarkerOptions textOptions = new MarkerOptions();
        textOptions.position(new LatLng(station.lat, station.lng));
        View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_text, null, false);
        TextView tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        Paint tp = tvBottom.getPaint();
        tp.setFakeBoldText(true);
        tp.setStrokeWidth(5);
        tp.setStyle(Paint.Style.STROKE);
        tvBottom.setText(station.stationName);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(station.stationName);
        textOptions.icon(BitmapDescriptorFactory.fromView(view));
        textOptions.setFlat(true);
        // Anchored at its left-middle, so the name label extends to the right of the station
        // point.
        textOptions.anchor(0, 0.5f);
        textOptions.zIndex(0);
        mPassTVMarker.add(mAMap.addMarker(textOptions));
    }

    /**
     * 清除呼吸动画marker
     */
    public void clearAnimation() {
        // Clears only the single breathe marker; the multi-station breathe markers are handled by
        // clearBreakAnimation.
        if(breatheMarker != null){
            breatheMarker.remove();
            breatheMarker = null;
        }
        if(animationSet != null) {
            animationSet.cleanAnimation();
        }
    }

    /**
     * 站点呼吸动画
     * @param aMap
     * @param latLng
     */
    public void startBreatheAnimation(AMap aMap, LatLng latLng) {
        // Only one single-point breathe marker is kept; the previous one is removed before a new
        // one is added.
        if(breatheMarker != null){
            breatheMarker.remove();
            breatheMarker = null;
        }
        breatheMarker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .zIndex(2)
                .anchor(0.5f,0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_breathemarker_blue)));
        // Each pulse lasts 1000 ms, and the scale listener in getAnimation removes the marker when
        // it ends, so the pulse plays once.
        breatheMarker.setAnimation(getAnimation(animationSet, 1000, breatheMarker));
        breatheMarker.startAnimation();
    }

    /**
     * Cleans the set passed in and returns a newly built set, so the caller must attach the
     * returned value rather than the argument.
     */
    public Animation getAnimation(final AnimationSet animationSet, int duration, final Marker breatheMarker){
        // The passed set is only cleaned here; the returned animation is built separately below.
        if(animationSet != null) {
            animationSet.cleanAnimation();
        }
        AnimationSet animationSet2 = new AnimationSet(true);
        // Fades from 0.3 alpha to fully transparent while the scale below grows the icon from 0 to
        // 4 times its size over the same duration, both driven by the linear interpolator.
        Animation alphaAni = new AlphaAnimation(0.3f,0f);
        alphaAni.setDuration(duration);
        Animation scaleAni = new ScaleAnimation(0,4,0,4);
        scaleAni.setDuration(duration);
        scaleAni.setRepeatCount(0);
        animationSet2.addAnimation(alphaAni);
        animationSet2.addAnimation(scaleAni);
        animationSet2.setInterpolator(new LinearInterpolator());
        // When the scale ends the marker is removed from the map; the marker object is still held
        // in the caller's list until that list is cleared.
        scaleAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                if(breatheMarker != null)breatheMarker.remove();
            }
        });
        return animationSet2;
    }

    public void startBreatheAnimation(AMap aMap,List<Station> selectQALandLatLngs,MapView qaMapView) {
        //清除原来呼吸的marker.
        clearBreakAnimation();
        //start new breathe point
        for(Station station :selectQALandLatLngs){
            final Marker breatheBigMarker;
            final Marker breatheSmallMarker;

            // isOnStation picks the icon colour for both markers of every station in this call.
            int breathemarkerid = R.drawable.ic_breathemarker;
            if (!isOnStation){
                breathemarkerid = R.drawable.ic_breathemarker_yellow;
            }
            // Two markers are placed on each station with the same icon; the second starts 500 ms
            // later, so the pulses overlap in staggered rings.
            breatheBigMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(station.lat, station.lng))
                    .zIndex(2)
                    .anchor(0.5f,0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(breathemarkerid)));
            breatheSmallMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(station.lat, station.lng))
                    .zIndex(2)
                    .anchor(0.5f,0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(breathemarkerid)));
            AnimationSet animationSet1 = new AnimationSet(true);
            final AnimationSet animationSet2 = new AnimationSet(true);
            breatheBigMarker.setAnimation(getAnimation(animationSet1, 2000,breatheBigMarker));
            breatheBigMarker.startAnimation();
            // The second marker is hidden until its delayed start, so only the first pulse shows
            // at first.
            breatheSmallMarker.setVisible(false);
            // The delay is posted on the map view, so it runs on the UI thread 500 ms later.
            qaMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If clearBreakAnimation ran during the 500 ms wait, the marker is no longer
                    // in the list and has been destroyed, so it must not be shown or animated.
                    if (!breatheMarkers.contains(breatheSmallMarker)) return;
                    breatheSmallMarker.setVisible(true);
                    breatheSmallMarker.setAnimation(getAnimation(animationSet2,2000,breatheSmallMarker));
                    breatheSmallMarker.startAnimation();
                }
            },500);
            // Both markers and both sets are recorded so that clearBreakAnimation can destroy them
            // and clean them later.
            breatheMarkers.add(breatheBigMarker );
            breatheMarkers.add(breatheSmallMarker);
            animationSets.add(animationSet1);
            animationSets.add(animationSet2);
        }
    }
    /**
     * Destroys every multi-station breathe marker, cleans every recorded set, then empties both
     * lists.
     */
    public void clearBreakAnimation(){
        if(breatheMarkers != null) {
            for (Marker marker : breatheMarkers) {
                marker.destroy();
            }
            breatheMarkers.clear();
        }
        if(animationSets != null) {
            for (AnimationSet animationSet : animationSets) {
                animationSet.cleanAnimation();
            }
            animationSets.clear();
        }
    }

    /**
     * 绘制上下车站点,相邻两组的站名分列左右两侧
     * @param list
     */
    public void addOnOffMarkers(List<RecommendStation> list) {
        //清除旧的markers,多套点位公用
        clearcOnOffMarkers();

        // The counter starts at 0 and is incremented before use, so the first pair gets label side
        // 1 and the second gets side 2.
        int currentPoint=0;
        for(RecommendStation recommendStation:list){
            currentPoint++;
            // Odd positions place labels on the right and even positions on the left. For example,
            // three pairs give right, left, right.
            boolean isLeft=(currentPoint%2)==0;
            LogUtils.d("setLeftRightTextMark",currentPoint%2+"   isLeft = "+isLeft);
            SamllBusStation startStation=recommendStation.key;
            // A null end is skipped, but the pair still counts toward the left/right alternation.
            if(startStation!=null){
                setLeftRightTextMark(startStation,true,isLeft);
            }
            SamllBusStation onStation=recommendStation.value;
            
            if(onStation!=null){
                setLeftRightTextMark(onStation,false,isLeft);

            }
        }
    }

    /**
     * 清除定制车站点图标
     */
    protected void clearNearestStationMarkers() {

        // Destroys every station icon marker in nearestStationMarkers and empties the list.
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

    /**
     * Works on the same nearestStationMarkers list as clearNearestStationMarkers.
     */
    protected void clearBigStationMarkers() {
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

    /**
     * Guards against a null or empty list before destroying the current-location markers.
     */
    protected void clearcurLocationMarkers() {
        if(curLocationMarker!=null&&curLocationMarker.size()!=0){
            for(Marker marker:curLocationMarker){
                marker.destroy();
            }
            curLocationMarker.clear();
        }
    }

    /**
     * 标记当前选中的上车点、下车点
     * @param station
     */
    public void setCurrentPointIcon(RecommendStation station) {
        // Only one selection is shown at a time; the previous selection's markers are cleared
        // first.
        clearccurrentOnOffMarkers();
        // Type 3 has both a boarding and an alighting station, so two icon-only markers are drawn
        // and the method returns early.
        if(station.type ==3){
            //既有上车点，也有下车点,只画2个标签
            SamllBusStation startStation=station.key;
            SamllBusStation endStation=station.value;

            if(startStation!=null) {
                View convertView1 = LayoutInflater.from(this).inflate(R.layout.module_remmond_on_off_station_markar, null, false);
                RelativeLayout tv_local_desc_ly = (RelativeLayout) convertView1.findViewById(R.id.tv_local_desc_ly);
                ImageView img = (ImageView) convertView1.findViewById(R.id.img_local);
                img.setImageResource(R.drawable.ic_smallbus_up);

                // INVISIBLE hides the description but keeps its space, so the icon sits at the
                // same offset as in the labelled version.
                tv_local_desc_ly.setVisibility(View.INVISIBLE);
                MarkerOptions textMarkerOptions = new MarkerOptions();
                textMarkerOptions.position(new LatLng(startStation.lat, startStation.lng));
                textMarkerOptions.setFlat(true);
                textMarkerOptions.icon(BitmapDescriptorFactory.fromView(convertView1));
                Marker textMarker = mAMap.addMarker(textMarkerOptions);
                // Z-index 90 draws the selection above the on/off markers (9), breathe markers (2)
                // and pass markers (0).
                textMarker.setZIndex(90);
                // The whole RecommendStation is attached, not a Station, so the marker click
                // listener ignores taps on it.
                textMarker.setObject(station);
                currentOnOffMarkers.add(textMarker);
            }



            if(endStation!=null) {
                View convertView1 = LayoutInflater.from(this).inflate(R.layout.module_remmond_on_off_station_markar, null, false);
                RelativeLayout tv_local_desc_ly = (RelativeLayout) convertView1.findViewById(R.id.tv_local_desc_ly);
                ImageView img = (ImageView) convertView1.findViewById(R.id.img_local);
                img.setImageResource(R.drawable.ic_down_station);

                tv_local_desc_ly.setVisibility(View.INVISIBLE);
                MarkerOptions textMarkerOptions = new MarkerOptions();
                textMarkerOptions.position(new LatLng(endStation.lat, endStation.lng));
                textMarkerOptions.setFlat(true);
                textMarkerOptions.icon(BitmapDescriptorFactory.fromView(convertView1));
                Marker textMarker = mAMap.addMarker(textMarkerOptions);
                textMarker.setZIndex(90);
                textMarker.setObject(station);
                currentOnOffMarkers.add(textMarker);
            }
            return;
        }



        //只有上车点或下车点,显示带文字的标签
        View convertView1 = LayoutInflater.from(this).inflate(R.layout.module_remmond_on_off_station_markar, null, false);
        // Types 1 and 2 share one labelled view; its icon and text are set by the type checks
        // below.
        TextView tv_local_desc = (TextView) convertView1.findViewById(R.id.tv_local_desc);
        ImageView img = (ImageView) convertView1.findViewById(R.id.img_local);
        // Any type other than 1, 2 or 3 keeps the key station and the layout's default icon and
        // text, because neither branch below runs.
        tv_local_desc.setVisibility(View.VISIBLE);

        SamllBusStation startStation=station.key;
        SamllBusStation onStation=station.value;
        // Type 1 marks the key (boarding) station; type 2 swaps to the value (alighting) station.
        if(station.type ==1){
            img.setImageResource(R.drawable.ic_smallbus_up);
            tv_local_desc.setText("在这里上车");
            startStation=station.key;
        }else if(station.type ==2){
            img.setImageResource(R.drawable.ic_down_station);
            tv_local_desc.setText("在这里下车");
            // For type 2 the value station is stored in startStation so that one drawing path
            // serves both cases.
            startStation=onStation;
        }
        // If the chosen station is null, nothing is drawn; the previous selection has already been
        // cleared above.
        if(startStation==null){
            return;
        }
        MarkerOptions textMarkerOptions = new MarkerOptions();
        textMarkerOptions.position(new LatLng(startStation.lat, startStation.lng));
        textMarkerOptions.setFlat(true);
        textMarkerOptions.icon(BitmapDescriptorFactory.fromView(convertView1));
        Marker textMarker = mAMap.addMarker(textMarkerOptions);
        // Same z-index and attached object as the type 3 markers, so both forms of selection stack
        // the same way.
        textMarker.setZIndex(90);
        textMarker.setObject(station);
        currentOnOffMarkers.add(textMarker);
    }
    /**
     * 清除路线
     */
    protected void removeRoutePolyline() {
        // Removes the route line from the map if one was drawn.
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
    }

    public void clearPolylineCurToOn() {
        // Takes the current-to-boarding line off the map.
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }
    }

    /**
     * 清楚配置上下车点位
     */
    protected void clearOnOffPicMarkers(){
        // Guards against a null or empty list, destroys each marker, then empties the list.
        if(onOffPicMarkers!=null&&onOffPicMarkers.size()!=0){
            for(Marker marker:onOffPicMarkers){
                marker.destroy();
            }
            onOffPicMarkers.clear();
        }
    }
}
