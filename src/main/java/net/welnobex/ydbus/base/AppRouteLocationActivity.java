/*
 * Draws a ride's state on an AMap map for subclassing activities: car markers, boarding and
 * alighting station markers with name labels, dotted and textured route lines, and an info window
 * above the current car. initMap must run before the drawing methods, because they use mAMap.
 * activate and deactivate start and stop a location client whose callbacks are left empty here.
 * addCarOrOnStationMarker picks a display case from showType and attaches a MarkerShowBean to the
 * car marker. The info window adapter reads that bean, inflates a fresh layout and stores its
 * views in shared fields, which the show* methods and two one-second RxJava timers then rewrite
 * until the timers are disposed.
 */
package net.welnobex.ydbus.base;

import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.utils.AndroidUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.bean.MarkerShowBean;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.bean.TaxiBean;
import net.welnobex.ydbus.module.taxi.bean.TripDistance;
import net.welnobex.ydbus.module.taxi.logic.StringUtil;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.PerferenceUtils;

public abstract class AppRouteLocationActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends PermissionActivity<V, T> implements
        AMapLocationListener
        , AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {

    /**
     * Fixed zoom level used for the initial camera move in initMap.
     */
    protected final float ZOOM = 16f;
    protected AMap mAMap;
    private AMapLocationClient mAMapLocationClient;
    public ImageView line;
    protected LatLng mCurLatLng;
    /**
     * Holds the plain car markers from addCarMarkers; clearNearestCarMarkers destroys and empties
     * it.
     */
    private List<Marker> carMarkers = new ArrayList<>();
    private List<Marker> stationMarkers = new ArrayList<>();
    /**
     * Holds the name label markers from addLocationMarkerMessage; each call destroys the old ones
     * before adding new ones.
     */
    List<Marker> curLocationMarker = new ArrayList<>();
    protected Polyline mOnPolyline;
    protected Polyline mWayPolyLine;
    /**
     * Each window is a newly inflated view whose children are stored in the public fields, so
     * later show* calls update only the most recently built window. Markers whose object is not a
     * MarkerShowBean, such as station markers carrying an Address, get the layout exactly as
     * inflated.
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(final Marker marker) {
            View view = LayoutInflater.from(AppRouteLocationActivity.this).inflate(R.layout.locate_info_window, null, false);
            mDescView = view.findViewById(R.id.tv_desc_simple);
            tv_red_time = view.findViewById(R.id.tv_red_time);
            tv_show_tips = view.findViewById(R.id.tv_show_tips);
            line = view.findViewById(R.id.iv_line);
            tv_show = view.findViewById(R.id.tv_show);


            //车辆信息窗
            if (marker.getObject() instanceof MarkerShowBean) {
                MarkerShowBean markerShowBean = (MarkerShowBean) marker.getObject();
                int type = markerShowBean.showType;
                // Only showType 0 to 3 change the layout; any other value leaves it as inflated.
                switch (type) {
                    case 0:
                        // 已等待时长
                        showWaitMultile(markerShowBean.rightTips, String.valueOf(markerShowBean.time), !markerShowBean.isCarPool);
                        break;
                    case 1:
                        if (!markerShowBean.isCarPool){
                            // 预约等待
                            showWaitDistanceSimple(markerShowBean.ditance, markerShowBean.time);
                        }else{
                            //车圈等待
                            carPoolWaitTips(markerShowBean.time);
                        }
                        break;
                    case 2:
                        // 车辆到达后的等待计时
                        carWait(markerShowBean);
                        break;
                    case 3:
                        // 距终点距离与剩余时间
                        showDistanceMultile(markerShowBean.rightTips, markerShowBean.ditance, markerShowBean.time);
                        break;
                }
            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };
    /**
     * These stay null until the first info window is built, which is why each show* method returns
     * early when mDescView is null.
     */
    public TextView mDescView;
    public TextView tv_show;
    public TextView tv_red_time;
    public TextView tv_show_tips;
    Marker carMarker;
    /**
     * Preference keys that addCarOrOnStationMarker deletes once the car is past the waiting cases.
     */
    public static final String TaxiWaitTime = "TaxiWaitTime";
    public static final String CallPoolToOnStationTime = "CallPoolToOnStationTime";

    /**
     * The client is created only once; while it exists, repeated calls do nothing. If a step after
     * construction throws, the field is already set, so later calls skip setup. deactivate sets
     * the field back to null so a new client can be made.
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(this);
                AMapLocationClientOption locationOption = AMapLocationOptionFactory.continuousOption(1000);
                //设置定位监听
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(locationOption);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                //开始定位
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绘制单个车的位置
     *
     * @param tripDistance
     * @param showType
     */
    protected void addCarOrOnStationMarker(AMap aMap, TripDistance tripDistance, int showType) {

        // Plain car markers are cleared on every call, even when tripDistance is null.
        clearNearestCarMarkers();
        if (tripDistance == null) {
            return;
        }
        // Tiny distances are raised to 0.1, so for example 0.05 is shown as "0.1".
        if (tripDistance.getDistance() <= 0.1D) {
            tripDistance.setDistance(0.1D);
        }
        //拼车，倒计时到达起点
        if (showType == 1 && tripDistance.isCarPool() == true) {

            //拼车等待提示
            MarkerShowBean markerShowBean = new MarkerShowBean();
            markerShowBean.ditance = String.valueOf(tripDistance.getDistance());
            markerShowBean.time = tripDistance.getCost();
            markerShowBean.showType = showType;

            // Car pool before arrival: a countdown plus a plain car marker without its own window.
            // This branch returns before the preference keys are deleted and before the previous
            // current car marker is removed.
            carPoolWaitTips(markerShowBean.time);
            addOneCarMaker(tripDistance);

            return;
        }

        //车圈等待
        if (showType == 2) {
            // Any car waiting at the pickup uses the arrival timer, pooled or not, and returns
            // early like the case above.
            MarkerShowBean markerShowBean = new MarkerShowBean();
            markerShowBean.ditance = String.valueOf(tripDistance.getDistance());
            markerShowBean.time = tripDistance.getCost();
            markerShowBean.showType = showType;
            markerShowBean.isCarPool = tripDistance.isCarPool();
            carWait(markerShowBean);
            addOneCarMaker(tripDistance);
            return;
        }

        // In case 3 both timers are stopped so they no longer overwrite the trip window.
        if (showType == 3) {
            //停止等待计时
            destroyCarWaitType();
            //取消车圈提示
            destroyCarPoolWaitTips();
        }

        //清除上一次车等待的记录
        PerferenceUtils.getInstance(AppRouteLocationActivity.this).deleteString(TaxiWaitTime);
        // The remaining cases are past waiting, so both waiting keys are removed before the car is
        // redrawn.
        PerferenceUtils.getInstance(AppRouteLocationActivity.this).deleteString(CallPoolToOnStationTime);

        /**
         * 常规车辆移动
         */
        clearCurCarMarker();

        // clearCurCarMarker has just removed the previous current car and the dotted line, so only
        // this marker remains as the trip car.
        LatLng latLng = new LatLng(tripDistance.getDriverLat(), tripDistance.getDriverLng());
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(getCarId()));
        options.setFlat(true);
        options.position(latLng);
        // Rotation corrects the heading for map bearing: angle 90 with bearing 0 gives 270, and
        // with bearing 30 it gives 300.
        options.rotateAngle((float) (360.0 - tripDistance.getAngle() + aMap.getCameraPosition().bearing));
        Marker marker = aMap.addMarker(options);

        //行程信息窗
        MarkerShowBean markerShowBean = new MarkerShowBean();
        markerShowBean.ditance = String.valueOf(tripDistance.getDistance());
        markerShowBean.time = tripDistance.getCost();
        markerShowBean.showType = showType;
        // rightTips is read only by adapter cases 0 and 3.
        markerShowBean.rightTips = "行程进行中";
        marker.setObject(markerShowBean);
        // Showing the window calls the adapter, which rebinds the view fields and dispatches on
        // showType.
        marker.showInfoWindow();
        marker.setClickable(false);
        carMarker = marker;
    }

    /**
     * Replaces every plain car marker; a null or empty list leaves none on the map.
     */
    protected void addCarMarkers(AMap aMap, List<TaxiBean> taxis) {
        clearNearestCarMarkers();

        if (taxis == null || taxis.size() == 0) return;

        for (TaxiBean taxiLocate : taxis) {
            LatLng latLng = new LatLng(taxiLocate.getLat(), taxiLocate.getLng());
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(getCarId()));
            options.setFlat(true);
            options.position(latLng);
            options.rotateAngle((float) (360.0 - taxiLocate.getAngle() + aMap.getCameraPosition().bearing));
            Marker marker = aMap.addMarker(options);

            marker.setClickable(false);
            carMarkers.add(marker);
        }
    }


    //根据屏幕密度选择车辆图标
    protected int getCarId() {
        // Up to 480 dpi uses the small icon, so 480 gives the small one and 560 gives the big one.
        int dpiLevel = getResources().getDisplayMetrics().densityDpi;
        if (dpiLevel <= 480) {
            return R.drawable.ic_car_logo;
        } else {
            return R.drawable.ic_car_logo_big;
        }
    }


    /**
     * Wraps the driver position into a one-element list. Because this goes through addCarMarkers,
     * it also removes every other plain car marker.
     */
    public void addOneCarMaker(TripDistance tripDistance) {
        final double finalLa = tripDistance.getDriverLat();
        final double finalLo = tripDistance.getDriverLng();
        List<TaxiBean> datas = new ArrayList<>();
        TaxiBean taxiBean = new TaxiBean();
        taxiBean.setLat(finalLa);
        taxiBean.setLng(finalLo);
        taxiBean.setAngle(tripDistance.getAngle());
        datas.add(taxiBean);
        addCarMarkers(mAMap, datas);
    }

    /**
     * The old dotted line is always removed first, so a null or empty list leaves no line. The
     * width is 15 pixels, not dp.
     */
    protected void addPolylineLocationToStart(AMap aMap, List<LatLng> locationToStartLatLngs) {
        if (mOnPolyline != null) mOnPolyline.remove();

        if (locationToStartLatLngs == null || locationToStartLatLngs.size() == 0) return;

        mOnPolyline = aMap.addPolyline(new PolylineOptions().
                addAll(locationToStartLatLngs).width(15).color(0xFF4A4C5B));
        mOnPolyline.setDottedLine(true);
    }

    /**
     * 清除定位点到起点的连线
     */
    protected void clearPolylineLocationToStart() {
        if (mOnPolyline != null) mOnPolyline.remove();
    }

    /**
     * 添加途经点连线
     *
     * @param datas
     */
    public void addWayPolyline(List<PassengerStatus.TicketPrintInfoBean.PointsBean> datas) {
        //重新添加
        if (mWayPolyLine != null) {
            mWayPolyLine.remove();
        }
        if (datas == null || datas.size() == 0) {
            return;
        }
        //绘制线
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Y is used as latitude and X as longitude.
            latLngList.add(new LatLng(datas.get(i).getY(), datas.get(i).getX()));
        }
        PolylineOptions options = new PolylineOptions();
        // The width is given in dp, so at density 3 the line is 36 pixels wide, textured with the
        // arrow drawable.
        options.width(AndroidUtils.dp2px(this, 12));
        options.addAll(latLngList);
        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_taxi_route_arrow));
        mWayPolyLine = mAMap.addPolyline(options);
    }


    protected void addOnOffMarker(AMap aMap, List<Address> locations) {
        addOnOffMarker(aMap, locations, true);
    }

    /**
     * 添加上车点  下车点marker
     */
    protected void addOnOffMarker(AMap aMap, List<Address> locations, boolean show) {
        // Station markers and their name labels are replaced together. locations must not be null,
        // because the label loop iterates over it.
        clearStationsMarkers();

        addLocationMarkerMessage(locations, R.color.md_content_color);

        for (Address location : locations) {
            MarkerOptions options = new MarkerOptions();

            // addressType "1" gets the boarding icon and "2" the alighting icon; any other value
            // keeps the default marker icon.
            if (location.addressType.equals("1")) {
                options.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            } else if (location.addressType.equals("2")) {
                options.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
            }

            options.setFlat(true);
            // A zIndex of 100 keeps the station icons above the name labels, which use 90.
            options.zIndex(100);
            options.position(new LatLng(location.lat, location.lng));
            Marker marker = aMap.addMarker(options);

            marker.setObject(location);
            marker.setClickable(false);

            // Only boarding points open a window. Since their object is an Address, the adapter
            // shows the plain inflated layout.
            if (show && location.addressType.equals("1")) {
                marker.showInfoWindow();
            }
            stationMarkers.add(marker);
        }
    }

    /**
     * 添加地址信息显示在地图上（可重写实现）
     *
     * @param locations
     */
    protected void addLocationMarkerMessage(List<Address> locations, int contentColorId) {

        // Earlier labels are destroyed so each call leaves exactly one label per location.
        if (curLocationMarker != null && curLocationMarker.size() != 0) {
            for (Marker m : curLocationMarker) {
                m.destroy();
            }
            curLocationMarker.clear();
        }

        for (Address affiliatedLine : locations) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(affiliatedLine.lat, affiliatedLine.lng));

            // Both TextViews get the same text: tv_bottom is drawn as a bold stroked outline, and
            // tv_desc on top is filled with contentColorId.
            View view = LayoutInflater.from(this).inflate(R.layout.marker_current_location, null, false);
            TextView tv = view.findViewById(R.id.tv_desc);
            TextView tvStoke = view.findViewById(R.id.tv_bottom);
            Paint paint = tvStoke.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            String text;
            // Names longer than 10 characters wrap after the tenth. A 14-character name becomes 10
            // characters, a newline and 4; the second line is not limited.
            if (affiliatedLine.name.length() > 10) {
                text = new StringBuilder(affiliatedLine.name.substring(0, 10)).append("\n").append(affiliatedLine.name.substring(10, affiliatedLine.name.length())).toString();
            } else {
                text = affiliatedLine.name;
            }
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(contentColorId)), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(spannableString);
            tvStoke.setText(text);
            options.icon(BitmapDescriptorFactory.fromView(view));
            options.setFlat(true);
            // Anchor x 0 and y 0.5 place the label's left edge, vertically centred, on the point.
            options.anchor(0, 0.5f);
            options.zIndex(90);
            Marker marker = mAMap.addMarker(options);
            marker.setClickable(false);
            curLocationMarker.add(marker);
        }
    }

    protected int getOnStationId() {
        int dpiLevel = getResources().getDisplayMetrics().densityDpi;
        if (dpiLevel <= 480) {
            return R.drawable.ic_smallbus_up_big;
        } else {
            return R.drawable.ic_smallbus_up_big;
        }
    }


    protected int getOffStationId() {
        int dpiLevel = getResources().getDisplayMetrics().densityDpi;
        if (dpiLevel <= 480) {
            return R.drawable.ic_smallbus_down_big;
        } else {
            return R.drawable.ic_smallbus_down_big;
        }
    }


    /**
     * True when at least one station marker is on the map.
     */
    protected boolean isShowMaker() {
        if (stationMarkers != null && stationMarkers.size() != 0)
            return true;
        return false;
    }

    /**
     * 清除站点上下车marker
     */
    protected void clearStationsMarkers() {
        for (Marker m : stationMarkers) {
            m.destroy();
        }
        stationMarkers.clear();
    }

    protected void initMap(MapView mapView) {
        initMap(mapView, true);
    }

    /**
     * The custom style is applied only when the loader returns a non-empty path; rotate and tilt
     * gestures are turned off.
     */
    protected void initMap(MapView mapView, boolean showMyLocation) {
        mAMap = mapView.getMap();
        String customMapPath = CustomMapUtil.loadGaodeCustomMap(this);
        if (!TextUtils.isEmpty(customMapPath)) {
            mAMap.setCustomMapStylePath(customMapPath);
            mAMap.setMapCustomEnable(true);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));

        // Moves the map's centre point: on a 1080-pixel-wide screen X is 540, and Y is 220 dp
        // down, for example 660 pixels at density 3.
        final int X = AndroidUtils.getScreenWidth(this) / 2;
        final int Y = AndroidUtils.dp2px(this, 220);
        mAMap.setPointToCenter(X, Y);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // These ints have a zero alpha byte, so the accuracy circle's fill and stroke are fully
        // transparent.
        myLocationStyle.radiusFillColor(0xFFFFFF);
        myLocationStyle.strokeColor(0xFFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        // The blue dot rotates with the device but does not pull the camera to the user.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(showMyLocation);
        // Starts at fixed coordinates at ZOOM until a subclass moves the camera.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616), ZOOM));
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setInfoWindowAdapter(mWindowAdapter);
        // Returning true consumes every marker tap, so the map does not open windows or move on
        // tap.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });

    }


    @Override
    public void onMyLocationChange(Location location) {

    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }


    /**
     * Only touches the plain list; the current car in carMarker is removed by clearCurCarMarker.
     */
    protected void clearNearestCarMarkers() {
        if (carMarkers != null && carMarkers.size() != 0) {
            for (Marker m : carMarkers) {
                m.destroy();
            }
            carMarkers.clear();
        }
    }


    /**
     * Destroys the current car marker, empties the plain car list, and removes the dotted
     * location-to-start line.
     */
    protected void clearCurCarMarker() {
        if (carMarker != null) {
            carMarker.destroy();
            carMarkers.clear();
        }

        if (mOnPolyline != null) mOnPolyline.remove();
    }


    /**
     * 行程进行中
     *
     * @param rightTips  右上标题
     * @param time
     * @param isShowJian 为false时显示“等待司机接单”
     */
    public void showWaitMultile(String rightTips, String time, boolean isShowJian) {

        if (mDescView == null) return;
        // When isShowJian is false, the caller's rightTips is replaced by the waiting-for-driver
        // text.
        if (!isShowJian) {
            rightTips = "等待司机接单";
        }

        mDescView.setVisibility(View.GONE);
        tv_show_tips.setVisibility(View.VISIBLE);
        tv_red_time.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);

        tv_show_tips.setText(rightTips);
        tv_show.setVisibility(View.VISIBLE);
        tv_show.setText("已等待");
        tv_red_time.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.text_red) + ">" + time + "</font>"));
    }

    /**
     * 车辆到达后计时：非拼车为已等待时长，拼车为上车倒计时
     *
     * @param markerShowBean
     */
    public void carWait(MarkerShowBean markerShowBean) {
        //计时中则不重复开启
        if (carWaitDisposable != null && !carWaitDisposable.isDisposed()) {
            return;
        }
        // Stops the pool countdown first, so only this timer writes to the window.
        destroyCarPoolWaitTips();

        // Ticks 0, 1, 2 and onward start at once and are handled on the main thread; late ticks
        // are dropped. While a timer is running, later calls return above, so a new bean is
        // ignored until destroyCarWaitType runs.
        carWaitDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Non-pool shows elapsed seconds from 0. Pool counts down, so time 60
                        // after 5 ticks passes 55, and the value goes below zero if it is never
                        // disposed.
                        if (!markerShowBean.isCarPool) {
                            //等车计时
                            showTaxiWaitSimple(StringUtil.forMatTime(aLong + 0));
                        } else {
                            //倒计时计时
                            showCarPoolSimple(StringUtil.forCarPoolMatTime(markerShowBean.time - aLong - 0));
                        }
                    }
                });
    }

    Disposable carWaitDisposable;

    /**
     * dispose leaves the field set, but carWait treats a disposed timer as stopped and starts a
     * new one.
     */
    public void destroyCarWaitType() {
        if (carWaitDisposable == null || carWaitDisposable.isDisposed()) {
            return;
        }
        carWaitDisposable.dispose();
    }

    /**
     * 显示车辆已等待时间
     *
     * @param time
     */
    public void showTaxiWaitSimple(String time) {
        if (mDescView == null) return;
        mDescView.setVisibility(View.VISIBLE);
        tv_show_tips.setVisibility(View.GONE);
        tv_red_time.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_show.setVisibility(View.GONE);

        mDescView.setText(Html.fromHtml(" 车辆已等待" + "<font color=" + getResources().getColor(R.color.text_red) + "> " + time + "</font>"));
    }

    /**
     * 车圈倒计时
     *
     * @param time
     */
    public void showCarPoolSimple(String time) {
        if (mDescView == null) return;

        mDescView.setVisibility(View.VISIBLE);
        tv_show_tips.setVisibility(View.GONE);
        tv_red_time.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_show.setVisibility(View.GONE);

        mDescView.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.text_red) + ">" + time + "</font> 车辆已到达，请在倒计时结束前上车"));
    }

    /**
     * 距离等待
     *
     * @param distance
     * @param time
     */
    public void showWaitDistanceSimple(String distance, int time) {

        if (mDescView == null) {
            return;
        }
        mDescView.setVisibility(View.VISIBLE);
        tv_show_tips.setVisibility(View.GONE);
        tv_red_time.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_show.setVisibility(View.GONE);

        mDescView.setText(Html.fromHtml("距您 " + "<font color=" + getResources().getColor(R.color.text_red) + ">" + distance + "公里 " + StringUtil.forUpValueTime(time) + " 分钟</font>"));
    }

    /**
     * 车圈等待：司机到达起点的倒计时
     *
     * @param time
     */
    public void carPoolWaitTips(int time) {
        //重新开始计时
        if (carPoolDisposable != null && !carPoolDisposable.isDisposed()) {
            // Unlike carWait, a running countdown is replaced, so the newest time always wins.
            carPoolDisposable.dispose();
        }
        // Example: time 300 after 10 ticks passes 290 to the formatter, and the ticks keep coming
        // until destroyCarPoolWaitTips runs.
        carPoolDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //车圈移动的计时
                        showCarPoolWaitTips(StringUtil.forUpValueTime(time - aLong - 0));
                    }
                });
    }

    //车圈距离计时
    public void showCarPoolWaitTips(String time) {

        if (mDescView == null) return;

        mDescView.setVisibility(View.VISIBLE);
        tv_show_tips.setVisibility(View.GONE);
        tv_red_time.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_show.setVisibility(View.GONE);

        mDescView.setText(Html.fromHtml("司机还有 <font color=" + getResources().getColor(R.color.text_red) + ">" + time + "</font> 分钟到达起点"));
    }

    Disposable carPoolDisposable;

    public void destroyCarPoolWaitTips() {
        if (carPoolDisposable == null || carPoolDisposable.isDisposed()) {
            return;
        }
        carPoolDisposable.dispose();
    }

    /**
     * 距终点距离和预计剩余时间
     *
     * @param rightTips
     * @param distance
     * @param time
     */
    public void showDistanceMultile(String rightTips, String distance, int time) {
        // Switches to the multi-line layout: a distance line, a remaining-time line and the
        // rightTips title.
        if (mDescView == null) return;
        mDescView.setVisibility(View.GONE);

        tv_show_tips.setVisibility(View.VISIBLE);
        tv_red_time.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        tv_show.setVisibility(View.VISIBLE);

        tv_show.setText(Html.fromHtml("距终点" + "<font color=" + getResources().getColor(R.color.text_red) + ">" + distance + "</font>公里"));
        tv_red_time.setText(Html.fromHtml("预计还需" + "<font color=" + getResources().getColor(R.color.text_red) + ">" + StringUtil.forUpValueTime(time) + "</font>分钟"));
        tv_show_tips.setText(rightTips);
    }

    @Override
    protected Status getCurrentStatus() {
        // No page status is provided here.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "优点出行";
    }


    /**
     * Detaches, stops, unregisters and destroys in that order, then clears the field so activate
     * can build a new client.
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

    protected void showOpenGpsDialog() {
        CenterDialog.create(this, false, "提示", "应用需要开启GPS定位",
                "已经开启", (plus, v) -> {
                    // The "already on" button runs requestLocationWithCheck again, and the other
                    // button opens the system location settings screen.
                    requestLocationWithCheck();
                }
                , "开启", (plus, v) -> {
                    //定位开关
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }).show();
    }
}
