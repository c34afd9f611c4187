/*
 * Draws and maintains AMap overlays for a bus-booking screen: the user's address label, nearby or
 * tracked vehicles, boarding and alighting stations, way points, connecting lines, service-area
 * outlines and a pulsing circle. Subclasses call initMap first, because it assigns mAMap and
 * installs the info-window adapter and the marker and map click listeners; several add methods
 * draw on mAMap even when they also take an AMap argument. Most overlays live in one field or list
 * each, and the matching add method removes or reuses the previous overlay before drawing. The
 * object attached to a marker (Station, Bus or OperationStation) decides what its info window
 * shows and how a tap on it behaves. activate and deactivate start and release the location
 * client, and onDestroy calls remove() to tear down every overlay and the line timer.
 */
package net.welnobex.ydbus.module.carpool.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.Location;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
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
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolBus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolPoint;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.bean.localbean.OperationStation;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.PassWayBody;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;
import net.welnobex.ydbus.utils.NumberUtils;

/**
 * 路线/实时公交/站点信息
 */
public abstract class AppRouteLocationActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends PermissionActivity<V, T> implements AMapLocationListener
        , AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {

    /**
     * The single animated vehicle marker. startMoveto creates it on first use and then reuses it;
     * addMarkers(AMap, List) and remove() destroy it. Its icon is chosen only when it is created.
     */
    protected SmoothMoveMarker mCarMarker;

    protected Marker mCurLocationMarker;

    /**
     * Boarding-station marker that addOperationStartMarker creates once and reuses; the
     * OperationStation attached to it selects the info-window layout in mWindowAdapter.
     */
    protected Marker mOperationMarker;

    protected AMap mAMap;

    /**
     * Decides which group of nearby station markers (boarding or alighting) the marker click
     * listener resets to the unselected icon before it highlights the tapped one.
     */
    protected StationOperationEnum mStationOperation = StationOperationEnum.ORIGINAL;

    // 定位
    private AMapLocationClient mAMapLocationClient;

    private Marker mLocationMarker;

    /**
     * Shared by addWayPolyline and addCitypoolWayPolyline, so drawing either kind of way line
     * replaces the other.
     */
    private Polyline mWayPolyLine;
    private Polyline mRoutePolyLine;
    private MyLocationStyle myLocationStyle;

    /**
     * Builds an info window from the object attached to the marker: a Station gets its name and an
     * image link, a Bus gets its distance and time to the user, and an OperationStation gets its
     * name, an optional image link and a navigation button. Any other object returns null. Each
     * call inflates a fresh view.
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View view = null;
            if (marker.getObject() instanceof Station) {
                view = LayoutInflater.from(AppRouteLocationActivity.this).inflate(net.welnobex.ydbus.R.layout.module_smallbus_layout_station_infowindow, null, false);
                TextView tvDesc = (TextView) view.findViewById(net.welnobex.ydbus.R.id.tv_desc);
                TextView tvImage = (TextView) view.findViewById(net.welnobex.ydbus.R.id.tv_image);
                Station station = (Station) marker.getObject();
                tvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationImageActivity.launch(AppRouteLocationActivity.this, station);
                    }
                });

                tvDesc.setText(station.stationName);
                // Only stationType 1 shows the image link. addWayMarkers sets type 3 on the
                // stations it draws, so those way points hide it.
                if (station.stationType == 1) {
                    tvImage.setVisibility(View.VISIBLE);
                } else {
                    tvImage.setVisibility(View.GONE);
                }
            }
            if (marker.getObject() instanceof Bus) {
                Bus bus = (Bus) marker.getObject();
                view = LayoutInflater.from(AppRouteLocationActivity.this).inflate(net.welnobex.ydbus.R.layout.module_smallbus_layout_bus_location_infowindow, null, false);
                TextView tvDesc = (TextView) view.findViewById(net.welnobex.ydbus.R.id.tv_desc);
                StringBuilder builder = new StringBuilder();
                builder.append("距您");
                // Distances under 1000 show as 1 km. Larger values are divided by 1000 first, so
                // 2350 passes 2.35 to NumberUtils.formatDoubleMax1, and 800 shows as "1".
                if (bus.arrivalDistance < 1000) {
                    builder.append("1");
                } else {
                    builder.append(NumberUtils.formatDoubleMax1(bus.arrivalDistance / 1000f));
                }
                builder.append("公里 ");
                // Times under 60 show as 1 minute, so 30 shows "1". Otherwise the value is divided
                // by 60, so 180 shows "3".
                if (bus.arrivalTime < 60L) {
                    builder.append("1");
                } else {
                    builder.append(bus.arrivalTime / 60);
                }
                builder.append("分钟");
                String markerTxt = builder.toString();
                SpannableString spannableMarkerTxt = new SpannableString(markerTxt);
                // The span starts at index 2 to skip the two-character prefix "距您". In "距您1公里
                // 1分钟", everything from the first digit to the end takes the ColorUtils.getFontRed
                // color.
                spannableMarkerTxt.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 2, markerTxt.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvDesc.setText(spannableMarkerTxt);
            }
            if (marker.getObject() instanceof OperationStation) {
                OperationStation station = (OperationStation) marker.getObject();
                view = LayoutInflater.from(AppRouteLocationActivity.this).inflate(net.welnobex.ydbus.R.layout.module_smallbus_layout_start_remind_station_infowindow, null, false);
                TextView tvStation = (TextView) view.findViewById(net.welnobex.ydbus.R.id.tv_station);
                tvStation.setText(station.stationName);
                TextView btnCheck = (TextView) view.findViewById(net.welnobex.ydbus.R.id.btn_check_station);
                View viewLine = view.findViewById(net.welnobex.ydbus.R.id.view_line);
                LinearLayout linearDetail = (LinearLayout) view.findViewById(net.welnobex.ydbus.R.id.linear_detail);
                // This reads the wrapped Station, so the OperationStation must carry the station
                // that addOperationStartMarker stores in it.
                if (station.station.stationType == 1) {
                    btnCheck.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                } else {
                    btnCheck.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }
                btnCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationImageActivity.launch(AppRouteLocationActivity.this, station.station);
                    }
                });

                TextView tvNavi = (TextView) view.findViewById(net.welnobex.ydbus.R.id.btn_navi);
                tvNavi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation targets the coordinates copied into the wrapper, which are
                        // those of the station passed to addOperationStartMarker.
                        NaviUtil.naviSelectDialog(AppRouteLocationActivity.this, new LatLng(station.lat, station.lng));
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
     * 附近的推荐上车点Marker集合
     */
    private List<Marker> nearestStationMarkers = new ArrayList<>();
    /**
     * 附近的车辆Marker集合
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Holds at most two recent vehicle positions. BusSmoothMoveTo drops the oldest before adding,
     * and startMoveto animates between them.
     */
    protected List<LatLng> movePoints = new ArrayList<>();
    private Circle mCircle;
    /**
     * Owned by addCircleAnimation and removeCircleAnimation. The animator drives the radius of
     * mCircle on each frame.
     */
    private ValueAnimator mCircleAnimator;

    protected Marker mOriginStartMarker;
    protected Marker mStartMarker;
    protected Marker mEndTextMarker;
    protected Marker mEndMarker;
    protected Marker mOriginEndMarker;
    protected Marker mDestinationMarker;
    //当前位置 到 上车点 的polyline
    private Polyline mCurToOnPolyline;

    //上车点或车辆位置 到 下车点
    protected Polyline mOnToOffPolyline;

    //下车点 到 目的地的连线
    protected Polyline mOffPolyline;
    protected final float ZOOM = 16;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //车辆路线
    protected Polyline mOnPolyline;

    protected LatLng mCurLatLng;

    /**
     * Shared by addWayMarkers and addCitypoolWayMarkers. Each of them destroys every entry before
     * drawing its own.
     */
    protected List<Marker> mWayPointMarkers = new ArrayList<>();

    /**
     * Starts continuous location updates delivered to onLocationChanged. It does nothing while a
     * client exists, so repeated calls do not stack clients. Pair it with deactivate, which
     * releases the client and nulls the field so the next activate builds a new one. Any exception
     * during setup is printed and swallowed.
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            try {
                //初始化定位
                mAMapLocationClient = new AMapLocationClient(this);
                //初始化AMapLocationClientOption对象
                AMapLocationClientOption mLocationOption = AMapLocationOptionFactory.continuousOption(1000);
                //设置定位监听
                mAMapLocationClient.setLocationListener(this);
                //设置定位参数
                mAMapLocationClient.setLocationOption(mLocationOption);
                // Registered here and unregistered by AMapLocationOptionFactory.detach in
                // deactivate.
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                //启动定位
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加定point
     */
    protected void addCurLocationMarker(LatLng latLng, Address curAddress) {
        // The default label color comes from the blue_0EC0CA resource, read through the
        // application instance.
        addCurLocationMarker(latLng, curAddress, App.Instance().getResources().getColor(R.color.blue_0EC0CA));
    }

    /**
     * Replaces the address label at latLng. The bottom TextView is drawn as a thick bold stroke
     * beneath the colored top TextView with the same text, which gives the label an outline. It
     * draws on mAMap, so initMap must have run first, and a null curAddress throws.
     */
    protected void addCurLocationMarker(LatLng latLng, Address curAddress, int color) {
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
            mCurLocationMarker = null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_current_location, null, false);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        Paint paint = tvBottom.getPaint();
        paint.setFakeBoldText(true); //设置加粗
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        tvBottom.setText(curAddress.name);
        TextView tvTop = view.findViewById(R.id.tv_desc);
        tvTop.setText(curAddress.name);
        tvTop.setTextColor(color);
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        markerOptions.setFlat(true);
        // Anchor (0, 0.5) pins the left edge and the vertical middle of the label to the position,
        // so the text extends to the right of the point.
        markerOptions.anchor(0, 0.5f);
        // zIndex 90 keeps the label above the nearby-vehicle markers (50) and below the operation
        // marker (100).
        markerOptions.zIndex(90);
        mCurLocationMarker = mAMap.addMarker(markerOptions);
    }

    /**
     * Shows several vehicles as static markers. It first clears the previous nearby set and
     * destroys the animated marker, so this mode and single-vehicle tracking exclude each other.
     * An empty list only clears.
     */
    protected void addMarkers(AMap aMap, List<Bus> buses) {
        //清除附近车辆Marker
        clearNearestMarkers();
        if (mCarMarker != null) {
            mCarMarker.destroy();
            mCarMarker = null;
        }
        for (Bus bus : buses) {
            LatLng latLng = new LatLng(bus.lat, bus.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
            markerOption.setFlat(true);
            markerOption.position(latLng);
            // The icon is turned by 360 minus the vehicle angle plus the camera bearing. For
            // example, angle 90 with bearing 0 gives 270, and with bearing 30 gives 300. The
            // bearing is read from mAMap even though aMap is passed in.
            markerOption.rotateAngle(360 - bus.angle + mAMap.getCameraPosition().bearing);
            markerOption.zIndex(50);
            Marker marker = aMap.addMarker(markerOption);
            markers.add(marker);
        }
    }

    /**
     * Switches to tracking one vehicle. It destroys the static markers, stops mCarMarker but keeps
     * it so the next move reuses it, then passes the new position to BusSmoothMoveTo. A null bus
     * leaves the car stopped where it is.
     */
    protected void addMarkers(Bus bus) {
        //清除附近车辆Marker
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
        //停止车辆平滑移动
        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }
        if (bus == null) {
            return;
        }
        BusSmoothMoveTo(new LatLng(bus.lat, bus.lng), bus.angle, false);
    }


    /**
     * Same flow as addMarkers(Bus) with isCitypool true. That flag only picks the icon when
     * mCarMarker is being created, so an existing marker keeps its earlier icon until it is
     * destroyed.
     */
    protected void addCitypoolMarkers(CitypoolBus bus) {
        //清除附近车辆Marker
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
        //停止车辆平滑移动
        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }
        if (bus == null) {
            return;
        }
        BusSmoothMoveTo(new LatLng(bus.lat, bus.lng), bus.angle, true);
    }

    /**
     * 车辆轨迹smoothMove
     *
     * @param latLng
     */
    protected void BusSmoothMoveTo(LatLng latLng, float angle, boolean isCitypool) {
        // A null position or a zero latitude or longitude is treated as having no fix, and the
        // update is ignored.
        if (latLng == null || latLng.longitude == 0 || latLng.latitude == 0) {
            return;
        }

        // Trims to one point before adding. For example, [A, B] plus C becomes [B] and then [B,
        // C], so the animation runs from the previous position to the new one.
        if (movePoints.size() >= 2) {
            movePoints.remove(0);
        }
        // A repeated position returns here, after the trim has already happened. For example, [A,
        // B] plus B leaves [B], and no move starts.
        if (movePoints.size() > 0) {
            LatLng lastLatLng = movePoints.get(movePoints.size() - 1);
            if (lastLatLng.latitude == latLng.latitude &&
                    latLng.longitude == lastLatLng.longitude) {
                return;
            }
        }
        LogUtils.d("linePathinserts", "移动 添加点 ： " + latLng.toString());
        LogUtils.d("insertLatLng", "下一个点：" + latLng.toString() + "  途径点  ----- " + movePoints.toString());
        movePoints.add(latLng);
        startMoveto(movePoints, latLng, angle, isCitypool);
    }


    /**
     * 设置轨迹点，开始平滑移动
     *
     * @param pointList
     */
    protected void startMoveto(List<LatLng> pointList, LatLng currentLatLng, float angle, boolean isCitypool) {
        //找到最新的点后面的剩余的点 重新构成一条线路
        LatLng latLng = pointList.get(0);
        // Finds the point on the list nearest to the oldest position, replaces that element with
        // the oldest position, and keeps the tail from that index. subList is a view backed by
        // pointList, which is movePoints, so later changes to movePoints show through it.
        Pair<Integer, LatLng> latLngPair = SpatialRelationUtil.calShortestDistancePoint(pointList, latLng);
        pointList.set(latLngPair.first, latLng);
        List<LatLng> listPoint = pointList.subList(latLngPair.first, pointList.size());

        // Created lazily. The icon chosen here stays for the life of this marker.
        if (mCarMarker == null) {
            mCarMarker = new SmoothMoveMarker(mAMap);
            if (isCitypool) {
                mCarMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
            } else {
                mCarMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_car_logo));
            }
        }
        // The angle is applied as given, without the camera-bearing adjustment that
        // addMarkers(AMap, List) uses.
        mCarMarker.setRotate(angle);


        // With two or more points the marker animates along the tail. With a single point it jumps
        // straight to currentLatLng.
        if (pointList.size() > 1) {
            mCarMarker.setPoints(listPoint);
        } else {
            mCarMarker.setPosition(currentLatLng);
        }
        // zIndex 10 is reapplied on every call and places the animated car below the static
        // vehicle markers at 50.
        mCarMarker.getMarker().setZIndex(10);
        // 设置滑动的总时间
        mCarMarker.setTotalDuration(5);
        // 开始滑动
        if (pointList.size() >= 1) {
            mCarMarker.startSmoothMove();
        }
    }


    /**
     * 乘客上下车站添加
     *
     * @param aMap
     * @param operationStation
     * @param isStationRemind  是否站点提醒
     */
    protected void addOperationStartMarker(AMap aMap, Station operationStation, boolean isStationRemind, boolean isJsutOnce) {
        // After this overload has added a marker, later calls return early until
        // clearOperationStartMarker resets the flag.
        if (isJustOperationStartMarkerOnce)
            return;

        addOperationStartMarker(aMap, operationStation, isStationRemind);
        isJustOperationStartMarkerOnce = true;
    }

    /**
     * The marker is created only when none exists, so it stays at the first station it was given.
     * Later calls only swap the attached OperationStation and show the info window again. Call
     * clearOperationStartMarker first to place it elsewhere.
     */
    protected void addOperationStartMarker(AMap aMap, Station operationStation, boolean isStationRemind) {
        if (mOperationMarker == null) {
            LatLng startLatLng = new LatLng(operationStation.lat, operationStation.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(startLatLng);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(getOnStationId());
            markerOption.icon(BitmapDescriptorFactory.fromView(imageView));
            markerOption.setFlat(true);
            markerOption.draggable(true);
            markerOption.zIndex(100);
            mOperationMarker = aMap.addMarker(markerOption);
        }

        // Copies the display fields into a new OperationStation for mWindowAdapter and keeps the
        // original Station in .station for the type check and the image link.
        OperationStation mOperationStation = new OperationStation();
        mOperationStation.arriveDate = operationStation.arriveDate;
        mOperationStation.leftTime = operationStation.leftTime;
        mOperationStation.lat = operationStation.lat;
        mOperationStation.lng = operationStation.lng;
        mOperationStation.stationName = operationStation.stationName;
        mOperationStation.isStationRemind = isStationRemind;
        mOperationStation.station = operationStation;
        mOperationMarker.setObject(mOperationStation);
        // Not clickable, so the marker click listener never handles it. Its info window is opened
        // by the next call instead.
        mOperationMarker.setClickable(false);
        mOperationMarker.showInfoWindow();
    }

    /**
     * 添加起点 | Start
     *
     * @param aMap                 地图对象
     * @param station              站点信息
     * @param isRecommandStation 是否为推荐上车点
     */
    protected void addStartMarker(AMap aMap, Station station, boolean isRecommandStation) {
        // Replaces mStartMarker. Recommended stations get the origin icon, and other stations get
        // the boarding icon.
        LatLng startLatLng = new LatLng(station.lat, station.lng);
        clearStartMarker();

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(startLatLng);
        ImageView imageView = new ImageView(AppRouteLocationActivity.this);
        if (isRecommandStation)
            imageView.setImageResource(getOriginStationId());
        else
            imageView.setImageResource(getOnStationId());
        markerOption.icon(BitmapDescriptorFactory.fromView(imageView));
        markerOption.setFlat(true);
        markerOption.draggable(true);
        mStartMarker = aMap.addMarker(markerOption);
        mStartMarker.setObject(station);
        // The station is attached for the info-window adapter. Taps are disabled, so the click
        // listener does not restyle it.
        mStartMarker.setClickable(false);
    }


    /**
     * Both remove and destroy are called, and the field is nulled so the add methods start clean.
     */
    protected void clearStartMarker() {
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker.destroy();
            mStartMarker = null;
        }
    }

    /**
     * Shares mStartMarker with addStartMarker, so drawing either one replaces the other.
     * mWindowAdapter has no branch for a CitypoolPoint object.
     */
    protected void addCitypoolStartMarker(AMap aMap, CitypoolPoint citypoolPoint) {
        clearStartMarker();
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(citypoolPoint.lat, citypoolPoint.lng));
        ImageView imageView = new ImageView(AppRouteLocationActivity.this);
        imageView.setImageResource(getOnStationId());
        markerOption.icon(BitmapDescriptorFactory.fromView(imageView));
        markerOption.setFlat(true);
        mStartMarker = aMap.addMarker(markerOption);
        mStartMarker.setObject(citypoolPoint);
        mStartMarker.setClickable(false);
    }

    protected void addStartMarker(AMap aMap, Station station) {
        addStartMarker(aMap, station, false);
    }

    /**
     * The label marker is not stored in a field, so neither the clear methods nor remove() reach
     * it.
     */
    protected void addStartMarkerWithInfo(AMap aMap, Station station) {
        LatLng startLatLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(startLatLng);
        View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_station, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_desc);
        textView.setText(station.stationName);
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        markerOption.setFlat(true);
        aMap.addMarker(markerOption);
    }

    protected void clearOriginStartMarker() {
        if (mOriginStartMarker != null) {
            mOriginStartMarker.remove();
            mOriginStartMarker.destroy();
            mOriginStartMarker = null;
        }
    }

    /**
     * 在地图上添加终点站 | end
     *
     * @param aMap
     * @param station
     */
    protected void addEndMarker(AMap aMap, Station station, boolean isShowInfoWindow) {
        // Passes orderType 1, which always selects the alighting icon. The clear here repeats the
        // one at the start of addOffStationMarker.
        if (!justEndMarkerOnce) {
            clearEndMarker();
        }
        addOffStationMarker(aMap, station, isShowInfoWindow, false, 1);
    }

    /**
     * 保持最新的
     */
    boolean justEndMarkerOnce = false;

    protected void clearEndMarker() {
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker.destroy();
            mEndMarker = null;
        }
        justEndMarkerOnce = false;
    }

    /**
     * Uses the destination icon only when isRecommandStation is true and orderType is 0. For
     * example, (true, 1) and (false, 0) both get the alighting icon.
     */
    protected void addOffStationMarker(AMap aMap, Station station, boolean isShowInfoWindow, boolean isRecommandStation, int orderType) {
        if (!justEndMarkerOnce) {
            clearEndMarker();
        }
        LatLng endLatLngt = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(endLatLngt);
        ImageView imageView = new ImageView(AppRouteLocationActivity.this);
        if (isRecommandStation && orderType == 0)
            imageView.setImageResource(getDestinationStationId());
        else
            imageView.setImageResource(getOffStationId());
        markerOption.icon(BitmapDescriptorFactory.fromView(imageView));
        markerOption.setFlat(true);
        markerOption.draggable(true);
        // This writes the flag onto the caller's Station object.
        station.isShowStationTips = true;
        mEndMarker = aMap.addMarker(markerOption);
        mEndMarker.setObject(station);
        // Only a marker that shows its window is tappable, so the click listener leaves silent end
        // markers alone.
        mEndMarker.setClickable(isShowInfoWindow);
        if (isShowInfoWindow)
            mEndMarker.showInfoWindow();
    }

    /**
     * Citypool counterpart of addOffStationMarker. It always uses the alighting icon and attaches
     * a CitypoolPoint, for which mWindowAdapter builds no window.
     */
    protected void addCitypoolEndMarker(AMap aMap, CitypoolPoint citypoolPoints, boolean isShowInfoWindow) {
        if (!justEndMarkerOnce) {
            clearEndMarker();
        }
        LatLng endLatLng = new LatLng(citypoolPoints.lat, citypoolPoints.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(endLatLng);
        ImageView imageView = new ImageView(AppRouteLocationActivity.this);
        imageView.setImageResource(getOffStationId());
        markerOption.icon(BitmapDescriptorFactory.fromView(imageView));
        markerOption.setFlat(true);
        markerOption.draggable(true);
        mEndMarker = aMap.addMarker(markerOption);
        mEndMarker.setObject(citypoolPoints);
        mEndMarker.setClickable(isShowInfoWindow);
        if (isShowInfoWindow)
            mEndMarker.showInfoWindow();
    }


    /**
     * 城拼在查询路线的时候，显示用的附近站点信息，需要做一次更改
     *
     * @param midWayPassengerPoint
     */
    protected void addCitypoolLocationMarkerMessage(List<CitypoolPoint> midWayPassengerPoint) {
        // Empties curLocationMarker, but the markers built below go into nearestStationMarkers, so
        // clearNearestStationMarkers is what removes them later.
        if (curLocationMarker != null) {
            if (curLocationMarker.size() != 0) {
                for (Marker marker : curLocationMarker) {
                    marker.remove();
                    marker.destroy();
                }
                curLocationMarker.clear();
            }
        }
        // A null or empty list shows the toast and draws nothing, and the markers cleared above
        // stay cleared.
        if (midWayPassengerPoint != null && midWayPassengerPoint.size() != 0) {
            for (int i = 0; i < midWayPassengerPoint.size(); i++) {
                CitypoolPoint poiItem = midWayPassengerPoint.get(i);
                View view = LayoutInflater.from(AppRouteLocationActivity.this).inflate(R.layout.module_smallbus_layout_selected_big_station_marker, null, false);
                TextView mTVTopStation = view.findViewById(R.id.tv_desc);
                TextView mTVBottomStation = view.findViewById(R.id.tv_bottom);
                Paint paint = mTVBottomStation.getPaint();
                paint.setFakeBoldText(true); //设置加粗
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                String StationName;
                // Names longer than 10 characters are split over two lines. The break falls after
                // 10 characters by default, after 9 when index 9 is "(" so the bracket starts line
                // two, and after 11 when index 10 is ")" so the closing bracket stays on line one.
                // Length 11 or more guarantees index 10 exists.
                if (poiItem.pointName.length() > 10) {
                    int nameLine = 9;
                    if (!String.valueOf(poiItem.pointName.charAt(9)).equals("(")) {
                        nameLine = 10;
                    }
                    if (String.valueOf(poiItem.pointName.charAt(10)).equals(")")) {
                        nameLine = 11;
                    }
                    StationName = new StringBuilder(poiItem.pointName.substring(0, nameLine)).append("\n").append(poiItem.pointName.substring(nameLine, poiItem.pointName.length())).toString();

                } else {
                    StationName = poiItem.pointName;
                }
                // Both views get the same text. The bottom one is drawn as a stroke outline behind
                // the colored top one.
                mTVTopStation.setText(StationName);
                mTVBottomStation.setText(StationName);
                mTVTopStation.setTextColor(getResources().getColor(net.welnobex.ydbus.R.color.md_content_color));
                MarkerOptions clickMarkerOption = new MarkerOptions();
                LatLng latLng = new LatLng(poiItem.lat, poiItem.lng);
                clickMarkerOption.position(latLng);
                clickMarkerOption.setFlat(true);
                clickMarkerOption.icon(BitmapDescriptorFactory.fromView(view));
                clickMarkerOption.anchor(0f, 0.4f);
                Marker marker = mAMap.addMarker(clickMarkerOption);
                marker.setObject(poiItem);
                marker.setClickable(false);
                // zIndex 110 places these labels above the operation marker (100) and every other
                // marker drawn here.
                marker.setZIndex(110);
                nearestStationMarkers.add(marker);
            }
        } else {
            toastMsg("站点信息错误");
        }

    }

    /**
     * 街景页面更新后
     */
    protected void addLocationMarkerMessage(List<Station> midWayPassengerPoint) {
        // Station version of addCitypoolLocationMarkerMessage, with the same clearing, the same
        // line-splitting rule, the same anchor and the same list.
        if (curLocationMarker != null) {
            if (curLocationMarker.size() != 0) {
                for (Marker marker : curLocationMarker) {
                    marker.remove();
                    marker.destroy();
                }
                curLocationMarker.clear();
            }
        }
        if (midWayPassengerPoint != null && midWayPassengerPoint.size() != 0) {
            for (int i = 0; i < midWayPassengerPoint.size(); i++) {
                Station poiItem = midWayPassengerPoint.get(i);
                View view = LayoutInflater.from(AppRouteLocationActivity.this).inflate(R.layout.module_smallbus_layout_selected_big_station_marker, null, false);
                TextView mTVTopStation = view.findViewById(R.id.tv_desc);
                TextView mTVBottomStation = view.findViewById(R.id.tv_bottom);
                Paint paint = mTVBottomStation.getPaint();
                paint.setFakeBoldText(true); //设置加粗
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                String StationName;
                // Same split as the citypool version. A 14-character name with "(" at index 9
                // becomes 9 characters, a line break, then the remaining 5.
                if (poiItem.stationName.length() > 10) {
                    int nameLine = 9;
                    if (!String.valueOf(poiItem.stationName.charAt(9)).equals("(")) {
                        nameLine = 10;
                    }
                    if (String.valueOf(poiItem.stationName.charAt(10)).equals(")")) {
                        nameLine = 11;
                    }
                    StationName = new StringBuilder(poiItem.stationName.substring(0, nameLine)).append("\n").append(poiItem.stationName.substring(nameLine, poiItem.stationName.length())).toString();

                } else {
                    StationName = poiItem.stationName;
                }
                mTVTopStation.setText(StationName);
                mTVBottomStation.setText(StationName);
                mTVTopStation.setTextColor(getResources().getColor(net.welnobex.ydbus.R.color.md_content_color));
                MarkerOptions clickMarkerOption = new MarkerOptions();
                LatLng latLng = new LatLng(poiItem.lat, poiItem.lng);
                clickMarkerOption.position(latLng);
                clickMarkerOption.setFlat(true);
                clickMarkerOption.icon(BitmapDescriptorFactory.fromView(view));
                clickMarkerOption.anchor(0f, 0.4f);
                Marker marker = mAMap.addMarker(clickMarkerOption);
                marker.setObject(poiItem);
                marker.setClickable(false);
                marker.setZIndex(110);
                nearestStationMarkers.add(marker);
            }
        } else {
            toastMsg("站点信息错误");
        }


    }

    /**
     * 删除街景的页面的地图覆盖物
     */
    protected void clearMarkerMessageWorld() {

        // Only empties curLocationMarker. Labels from the two marker-message methods sit in
        // nearestStationMarkers, so this call does not remove them.
        if (curLocationMarker != null) {
            if (curLocationMarker.size() != 0) {
                for (Marker marker : curLocationMarker) {
                    marker.destroy();
                }
                curLocationMarker.clear();
            }
        }

    }


    /**
     * 添加下车点 end
     *
     * @param aMap
     * @param endAddress
     */
    protected void addEndMarkerWithInfo(AMap aMap, Station endAddress) {
        // Destroys mEndMarker and leaves it null. The label marker added below is not stored, so
        // clearEndMarker and remove() do not reach it.
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        LatLng endLatLngt = new LatLng(endAddress.lat, endAddress.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(endLatLngt);
        View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_station_off, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_desc);
        textView.setText(endAddress.stationName);
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        markerOption.setFlat(true);
        aMap.addMarker(markerOption);
    }

    protected void addDestinationMarker(AMap aMap, LatLng latLng) {
        // Keeps one destination flag. The previous one is destroyed before the new one is drawn.
        if (mDestinationMarker != null) {
            mDestinationMarker.destroy();
            mDestinationMarker = null;
        }
        LatLng startLatLng = new LatLng(latLng.latitude, latLng.longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(startLatLng);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_destination)));
        markerOption.setFlat(true);
        mDestinationMarker = aMap.addMarker(markerOption);
    }


    protected void clearEndTextMarker() {
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
            mEndTextMarker.destroy();
            mEndTextMarker = null;
        }
    }

    protected void clearOriginEndMarker() {
        if (mOriginEndMarker != null) {
            mOriginEndMarker.remove();
            mOriginEndMarker.destroy();
            mOriginEndMarker = null;
        }
    }

    protected void clearOperationStartMarker() {
        if (mOperationMarker != null) {
            mOperationMarker.remove();
            mOperationMarker.destroy();
            mOperationMarker = null;
        }
        // Resetting the flag lets the next four-argument addOperationStartMarker call draw again.
        isJustOperationStartMarkerOnce = false;
    }

    /**
     * 在上车点和下车点 提示后
     */
    boolean isJustOperationStartMarkerOnce = false;

    protected void addLocationMarker(AMap aMap, LatLng latLng) {
        // The old marker is removed but its reference is kept. A null latLng returns here, leaving
        // the field pointing at the removed marker until the next add or remove().
        if (mLocationMarker != null) {
            mLocationMarker.remove();
        }
        if (latLng == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_flag_location)));
        markerOptions.setFlat(true);
        mLocationMarker = aMap.addMarker(markerOptions);
    }


    /**
     * Rebuilds all way markers, and a null list just clears them. Each Station is changed in
     * place: its type label is set and stationType becomes 3. The markers are tappable and carry a
     * Station, so the Station branch of the click listener handles them.
     */
    protected void addWayMarkers(AMap aMap, List<Station> wayPoints) {
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        if (wayPoints == null) {
            return;
        }
        for (int i = 0; i < wayPoints.size(); i++) {
            Station poiItem = wayPoints.get(i);
            poiItem.type = "途径点";

            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            markerOption.setFlat(true);
            LatLng latLng = new LatLng(poiItem.lat, poiItem.lng);
            markerOption.position(latLng);
            Marker marker = aMap.addMarker(markerOption);
            poiItem.stationType = (3);
            marker.setClickable(true);
            // zIndex 0 keeps way points beneath every other marker drawn in this class.
            marker.setZIndex(0);
            marker.setObject(poiItem);
            mWayPointMarkers.add(marker);
        }
    }

    /**
     * Citypool version of addWayMarkers. It sets typeDesc and typeIndex on each point. The click
     * listener has no CitypoolPoint branch, so a tap is consumed with no visible change.
     */
    protected void addCitypoolWayMarkers(AMap aMap, List<CitypoolPoint> wPoints) {
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        if (wPoints == null) {
            return;
        }
        for (int i = 0; i < wPoints.size(); i++) {
            CitypoolPoint poiItem = wPoints.get(i);
            poiItem.typeDesc = "途径点";

            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            markerOption.setFlat(true);
            LatLng latLng = new LatLng(poiItem.lat, poiItem.lng);
            markerOption.position(latLng);
            Marker marker = aMap.addMarker(markerOption);
            poiItem.typeIndex = (3);
            marker.setClickable(true);
            marker.setZIndex(0);
            marker.setObject(poiItem);
            mWayPointMarkers.add(marker);
        }
    }

    /**
     * Draws a dotted line through the way points in list order. A null or empty list only removes
     * the old line.
     */
    protected void addWayPolyline(AMap aMap, List<Station> wayPoints) {
        if (mWayPolyLine != null) {
            mWayPolyLine.remove();
        }
        if (wayPoints == null || wayPoints.size() == 0) {
            return;
        }
        List<LatLng> results = new ArrayList<>();
        for (Station wayPoint : wayPoints) {
            results.add(new LatLng(wayPoint.lat, wayPoint.lng));
        }
        mWayPolyLine = aMap.addPolyline(new PolylineOptions()
                .addAll(results)
                .width(AndroidUtils.dp2px(this, 5))
                .color(0xff46C083));
        mWayPolyLine.setDottedLine(true);
    }


    /**
     * Citypool version of addWayPolyline. It uses the same field, width and color, and a null or
     * empty list only removes the old line.
     */
    protected void addCitypoolWayPolyline(AMap aMap, List<CitypoolPoint> cPoints) {
        if (mWayPolyLine != null) {
            mWayPolyLine.remove();
        }
        List<LatLng> results = new ArrayList<>();
        if (cPoints == null || cPoints.size() == 0) {
            return;
        }
        for (CitypoolPoint cPoint : cPoints) {
            results.add(new LatLng(cPoint.lat, cPoint.lng));
        }
        mWayPolyLine = aMap.addPolyline(new PolylineOptions()
                .addAll(results)
                .width(AndroidUtils.dp2px(this, 5))
                .color(0xff46C083));
        mWayPolyLine.setDottedLine(true);

    }

    /**
     * Redraws the nearby stations. ORIGINAL stations get the boarding icon when selected and the
     * unselected boarding icon otherwise, and DESTINATION stations follow the same pattern with
     * alighting icons. Any other operationEnum gets an ImageView with no image. A null list
     * throws.
     */
    protected void addNearestStationMarkers(AMap aMap, List<Station> nearestStations, StationOperationEnum stationOperationEnum) {
        clearNearestStationMarkers();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        for (int i = 0; i < nearestStations.size(); i++) {
            Station poiItem = nearestStations.get(i);
            MarkerOptions clickMarkerOption = new MarkerOptions();
            LatLng latLng = new LatLng(poiItem.lat, poiItem.lng);
            clickMarkerOption.position(latLng);
            ImageView imageView = new ImageView(AppRouteLocationActivity.this);
            if (poiItem.operationEnum == StationOperationEnum.ORIGINAL) {
                if (poiItem.isSelected) {
                    imageView.setImageResource(getOnStationId());
                } else {
                    imageView.setImageResource(getSelectOnStationId());
                }
            }
            if (poiItem.operationEnum == StationOperationEnum.DESTINATION) {
                if (poiItem.isSelected) {
                    imageView.setImageResource(getOffStationId());
                } else {
                    imageView.setImageResource(getSelectOffStationId());
                }
            }
            clickMarkerOption.icon(BitmapDescriptorFactory.fromView(imageView));
            clickMarkerOption.setFlat(true);
            Marker marker = aMap.addMarker(clickMarkerOption);
            marker.setObject(poiItem);
            // Only a selected station whose operation matches stationOperationEnum is raised to
            // zIndex 100 and has its window opened. Other selected stations keep the selected icon
            // without a window.
            if (stationOperationEnum == poiItem.operationEnum) {
                if (poiItem.isSelected) {
                    marker.setZIndex(100);
                    marker.showInfoWindow();
                }
            }
            nearestStationMarkers.add(marker);
        }
    }

    /**
     * Redraws the same two-point dotted line once per second, starting at once. The arguments are
     * captured, so the points never change between ticks. The timer stops on ON_PAUSE, in
     * disposableAddLineRealTime, or in remove(). Disposing first keeps a single timer running.
     */
    public void addLineRealTime(AMap aMap, LatLng curLatLng, LatLng nextLatlng) {
        disposableAddLineRealTime();
        // Ticks that the main thread cannot keep up with are dropped. Results are observed on the
        // main thread because the map's overlays are changed on every tick.
        lineRealTimeDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        addline(aMap, curLatLng, nextLatlng);

                    }
                });
    }

    Disposable lineRealTimeDisposable;

    /**
     * Can be called when nothing is subscribed or the subscription has already been disposed.
     */
    public void disposableAddLineRealTime() {
        if (lineRealTimeDisposable != null)
            if (!lineRealTimeDisposable.isDisposed())
                lineRealTimeDisposable.dispose();
    }

    Polyline polyline;

    /**
     * Any null argument returns without removing the line drawn by an earlier tick. Otherwise the
     * old line is replaced.
     */
    private void addline(AMap aMap, LatLng curLatLng, LatLng nextLatlng) {
        if (curLatLng == null)
            return;

        if (nextLatlng == null)
            return;

        if (aMap == null)
            return;

        if (polyline != null)
            polyline.remove();

        List<LatLng> lineLatlng = new ArrayList<>();
        lineLatlng.add(curLatLng);
        lineLatlng.add(nextLatlng);
        polyline = aMap.addPolyline(new PolylineOptions()
                .addAll(lineLatlng)
                .width(AndroidUtils.dp2px(this, 5))
                .color(0xff0EC0CA));
        polyline.setDottedLine(true);
    }

    /**
     * 轨迹 车辆位置 到下车点
     *
     * @param aMap
     * @param currentLatlng
     * @param startLatlng
     */
    protected void addCitypoolPolylineBusLocationToOff(AMap aMap, LatLng currentLatlng, CitypoolPoint startLatlng) {
        // Null inputs return without touching the existing line. The line is created once and
        // afterwards only has its points moved, so its color and width stay as first drawn. It
        // shares mOnToOffPolyline with addPolylineBusLocationToOff and addPolylineOnToOff.
        if (currentLatlng == null)
            return;

        if (startLatlng == null)
            return;

        if (aMap == null)
            return;

        // When a car marker exists, its on-screen position replaces the passed location, so the
        // line starts at the drawn car even in the middle of an animation.
        if (mCarMarker != null) {
            currentLatlng = mCarMarker.getPosition();
            LogUtils.d("CarPosition", "城拼连线使用车辆实际位置: " + currentLatlng.toString());
        } else {
            LogUtils.d("CarPosition", "城拼连线使用传入位置: " + currentLatlng.toString());
        }

        if (mOnToOffPolyline == null) {

            List<LatLng> lineLatlng = new ArrayList<>();
            lineLatlng.add(currentLatlng);
            lineLatlng.add(new LatLng(startLatlng.lat, startLatlng.lng));
            mOnToOffPolyline = aMap.addPolyline(new PolylineOptions()
                    .addAll(lineLatlng)
                    .width(AndroidUtils.dp2px(this, 5))
                    .color(0xff46C083));
            mOnToOffPolyline.setDottedLine(true);
        } else {

            List<LatLng> lineLatlng = new ArrayList<>();
            lineLatlng.add(currentLatlng);
            lineLatlng.add(new LatLng(startLatlng.lat, startLatlng.lng));
            mOnToOffPolyline.setPoints(lineLatlng);

        }
    }


    /**
     * 轨迹 车辆位置 到下车点
     *
     * @param aMap
     * @param currentLatlng
     * @param startLatlng
     */
    protected void addPolylineBusLocationToOff(AMap aMap, LatLng currentLatlng, Station startLatlng) {
        // Clearing happens before the null checks, so a null input removes the existing line.
        clearPolylineBusLocationToOff();
        if (currentLatlng == null)
            return;

        if (startLatlng == null)
            return;

        if (aMap == null)
            return;

        if (mCarMarker != null) {
            currentLatlng = mCarMarker.getPosition();
            LogUtils.d("CarPosition", "连线使用车辆实际位置: " + currentLatlng.toString());
        } else {
            LogUtils.d("CarPosition", "连线使用传入位置: " + currentLatlng.toString());
        }

        List<LatLng> lineLatlng = new ArrayList<>();
        lineLatlng.add(currentLatlng);
        lineLatlng.add(new LatLng(startLatlng.lat, startLatlng.lng));
        mOnToOffPolyline = aMap.addPolyline(new PolylineOptions()
                .addAll(lineLatlng)
                .width(AndroidUtils.dp2px(this, 5))
                .color(0xff46C083));
        mOnToOffPolyline.setDottedLine(true);
    }

    /**
     * Nulling the field makes addCitypoolPolylineBusLocationToOff build a fresh line on its next
     * call instead of moving a removed one.
     */
    protected void clearPolylineBusLocationToOff() {
        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
            mOnToOffPolyline = null;
        }
    }

    /**
     * Receives updates from the client started in activate. It is empty here for subclasses to
     * fill in.
     */
    @Override
    public void onLocationChanged(AMapLocation ausLocation) {

    }

    /**
     * Receives updates from the map's my-location layer that initMap registers. It is empty here.
     */
    @Override
    public void onMyLocationChange(Location location) {

    }


    /**
     * initMap registers this class as the camera listener. Both camera callbacks are empty for
     * subclasses.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * Returns null, so this class reports no page status.
     */
    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Shows the my-location layer by default.
     */
    protected void initMap(MapView mMapView) {
        initMap(mMapView, true);
    }

    /**
     * Must run before any method that draws on mAMap. It applies the custom style when
     * CustomMapUtil returns one, turns off the zoom buttons, rotation and tilt, and makes pinch
     * zoom scale around the map center.
     */
    protected void initMap(MapView mMapView, boolean showMyLocation) {
        mAMap = mMapView.getMap();
        //设置定制化地图样式文件
        CustomMapStyleOptions customMapOptions = CustomMapUtil.loadCustonMap(this);
        if (customMapOptions != null)
            mAMap.setCustomMapStyle(customMapOptions);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        // Moves the map's center point to half the screen width and 220 dp from the top. On a
        // 1080-pixel-wide screen at density 3, that is pixel (540, 660).
        int showCenterWidth = AndroidUtils.getScreenWidth(this) / 2;
        int showCenterHeight = AndroidUtils.dp2px(this, 220);
        mAMap.setPointToCenter(showCenterWidth, showCenterHeight);

        myLocationStyle = new MyLocationStyle();
        // A fully transparent fill and stroke hide the accuracy circle, so only the custom icon
        // marks the user.
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        // When showMyLocation is false the layer is off, but the location and camera listeners are
        // still registered.
        mAMap.setMyLocationEnabled(showMyLocation);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setInfoWindowAdapter(mWindowAdapter);
        // For Station markers, this resets the icons of the group chosen by mStationOperation,
        // highlights the tapped marker according to its own operationEnum, and opens its window.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    // Every marker in nearestStationMarkers is cast to Station here, and each
                    // marker of the active group is set back to its unselected icon.
                    if (mStationOperation == StationOperationEnum.ORIGINAL) {
                        for (Marker marker1 : nearestStationMarkers) {
                            Station stationInMarker = (Station) marker1.getObject();
                            if (stationInMarker.operationEnum == StationOperationEnum.ORIGINAL) {
                                ImageView imageView = new ImageView(AppRouteLocationActivity.this);
                                imageView.setImageResource(getSelectOnStationId());
                                marker1.setIcon(BitmapDescriptorFactory.fromView(imageView));
                            }
                        }
                    }
                    if (mStationOperation == StationOperationEnum.DESTINATION) {
                        for (Marker marker1 : nearestStationMarkers) {
                            Station stationInMarker = (Station) marker1.getObject();
                            if (stationInMarker.operationEnum == StationOperationEnum.DESTINATION) {
                                ImageView imageView = new ImageView(AppRouteLocationActivity.this);
                                imageView.setImageResource(getSelectOffStationId());
                                marker1.setIcon(BitmapDescriptorFactory.fromView(imageView));
                            }
                        }
                    }

                    // The tapped marker gets the selected icon for its own operation, which may
                    // differ from mStationOperation.
                    if (station.operationEnum == StationOperationEnum.ORIGINAL) {
                        ImageView imageView = new ImageView(AppRouteLocationActivity.this);
                        imageView.setImageResource(getOnStationId());
                        marker.setIcon(BitmapDescriptorFactory.fromView(imageView));
                    }
                    if (station.operationEnum == StationOperationEnum.DESTINATION) {
                        ImageView imageView = new ImageView(AppRouteLocationActivity.this);
                        imageView.setImageResource(getOffStationId());
                        marker.setIcon(BitmapDescriptorFactory.fromView(imageView));
                    }
                    marker.showInfoWindow();
                }
                // Returning true consumes the tap for every marker, including those that do not
                // carry a Station, so the map's default tap handling does not run.
                return true;
            }
        });
        // A tap on empty map hides the windows of on-screen Station markers only. OperationStation
        // and Bus windows stay open.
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
     * Changes only the stored style object and does not pass it to mAMap.setMyLocationStyle again.
     */
    protected void showOrhideLocation(boolean isLocation) {
        if (myLocationStyle != null) {
            myLocationStyle.showMyLocation(isLocation);
        }
    }

    /**
     * Screens at 480 dpi or less get the normal icon, and denser screens get the large one. For
     * example, 420 dpi gives the normal icon and 560 dpi the large one. The same threshold picks
     * the variant in getOffStationId, getDestinationStationId and getOriginStationId, and each
     * call logs the density.
     */
    protected int getOnStationId() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        LogUtils.d("AppRouteLocationActivity", "dpi = " + densityDpi);
        int id = 0;
        if (densityDpi <= 480) {
            id = R.drawable.ic_smallbus_up;
        } else {
            id = R.drawable.ic_smallbus_up_big;
        }
        return id;

    }

    /**
     * The unselected icons have no density variant.
     */
    protected int getSelectOnStationId() {
        return R.drawable.ic_line_detail_on;
    }

    protected int getSelectOffStationId() {
        return R.drawable.ic_line_detail_off;
    }

    protected int getOffStationId() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        LogUtils.d("AppRouteLocationActivity", "dpi = " + densityDpi);
        int id = 0;
        if (densityDpi <= 480) {
            id = R.drawable.ic_smallbus_down;
        } else {
            id = R.drawable.ic_smallbus_down_big;
        }
        return id;
    }

    protected int getDestinationStationId() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        LogUtils.d("AppRouteLocationActivity", "dpi = " + densityDpi);
        int id = 0;
        if (densityDpi <= 480) {
            id = R.drawable.ic_smallbus_origin_destination;
        } else {
            id = R.drawable.ic_smallbus_origin_destination_big;
        }
        return id;
    }

    protected int getOriginStationId() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        LogUtils.d("AppRouteLocationActivity", "dpi = " + densityDpi);
        int id = 0;
        if (densityDpi <= 480) {
            id = R.drawable.ic_smallbus_origin;
        } else {
            id = R.drawable.ic_smallbus_origin_big;
        }
        return id;
    }

    /**
     * 清除附近站点
     */
    protected void clearNearestStationMarkers() {
        // Destroys every nearby-station marker, including the labels from both marker-message
        // methods, and empties the list.
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

    /**
     * 清除附近车辆
     */
    protected void clearNearestMarkers() {
        for (Marker marker : markers) {
            marker.remove();
            marker.destroy();
        }
        markers.clear();
    }

    /**
     * Cancelling a non-repeating animator fires its end listener, which also removes mCircle.
     * Neither field is nulled here.
     */
    protected void removeCircleAnimation() {
        if (mCircleAnimator != null) {
            mCircleAnimator.cancel();
        }
        if (mCircle != null) {
            mCircle.remove();
        }
    }

    /**
     * Tears down every overlay this class tracks and stops the line timer. The car animation is
     * stopped before its marker is destroyed.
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

        // These helpers finish the teardown: the route line, the pulsing circle, the nearby
        // stations, curLocationMarker, the current-position line and the line timer.
        removeRoutePolyline();
        removeCircleAnimation();
        clearNearestStationMarkers();
        clearMarkerMessageWorld();
        clearCurToOnPolyline();
        disposableAddLineRealTime();
    }

    /**
     * An empty or null route returns before the old route is removed, so the previous route stays
     * on screen. The line uses an arrow texture at 16 dp.
     */
    protected void addPolylineRoute(AMap aMap, List<LocationInfo> routes) {
        if (routes == null || routes.size() == 0) {
            return;
        }
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
        List<LatLng> lineLatlng = new ArrayList<>();
        for (LocationInfo info : routes) {
            lineLatlng.add(new LatLng(info.lat, info.lng));
        }
        PolylineOptions options = new PolylineOptions();
        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow));
        options.addAll(lineLatlng);
        options.width(AndroidUtils.dp2px(App.Instance(), 16));
        mRoutePolyLine = aMap.addPolyline(options);
    }

    //移除路线Polyline
    protected void removeRoutePolyline() {
        // Removes the route but keeps the reference, so a later call removes the same line again.
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
    }


    protected void addCircleAnimation(AMap aMap, LatLng latLng) {
        addCircleAnimation(aMap, latLng, true);
    }


    /**
     * Defaults to a circle that grows to 30 dp and repeats.
     */
    protected void addCircleAnimation(AMap aMap, LatLng latLng, boolean isRecycle) {
        addCircleAnimation(aMap, latLng, isRecycle, 30);
    }


    /**
     * A repeating circle grows from 0 to startSrc dp over 1500 ms and restarts without end. A
     * one-shot circle ignores startSrc, grows to 20 dp in 600 ms, and is then removed. At density
     * 3, 30 dp gives a final value of 90 passed to setRadius.
     */
    protected void addCircleAnimation(AMap aMap, LatLng latLng, boolean isRecycle, int startSrc) {
        int duration = 1500;
        if (!isRecycle) {
            startSrc = 20;
            duration = 600;
        }

        // This runs before the new circle is assigned, so an end listener fired by the cancel
        // removes only the old circle.
        removeCircleAnimation();
        mCircle = aMap.addCircle(new CircleOptions().center(latLng).radius(0)
                .fillColor(0x194A4C5B).strokeColor(0x00FFFFFF)
                .strokeWidth(1));
        mCircleAnimator = ValueAnimator.ofFloat(0, AndroidUtils.dp2px(App.Instance(), startSrc));
        if (!isRecycle) {
            mCircleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCircle != null) {
                        mCircle.remove();
                    }
                }
            });
        }
        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                mCircle.setRadius(animatedValue);
            }
        });
        mCircleAnimator.setDuration(duration);
        if (isRecycle) {
            mCircleAnimator.setRepeatCount(-1);
            mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.start();
    }


    protected void addPolylineCurToOn(AMap aMap, LatLng curLatLng, LatLng startLatlng) {
        // Defaults the current-position-to-boarding line to a fixed color.
        addPolylineCurToOn(aMap, curLatLng, startLatlng, 0xff1B6FFF);
    }


    /**
     * Either point null removes the line. The color is applied only when the line is first
     * created, and later calls just move its two points.
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng curLatLng, LatLng startLatlng, int colorCurToOn) {
        if (curLatLng == null || startLatlng == null) {
            if (mCurToOnPolyline != null) {
                mCurToOnPolyline.remove();
                mCurToOnPolyline = null;
            }
            return;
        }
        if (mCurToOnPolyline == null) {

            List<LatLng> lineLatlng = new ArrayList<>();
            lineLatlng.add(curLatLng);
            lineLatlng.add(startLatlng);
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(lineLatlng);
            polylineOptions.width(AndroidUtils.dp2px(App.Instance(), 5));
            polylineOptions.color(colorCurToOn);
            polylineOptions.setDottedLineType(PolylineOptions.DOTTEDLINE_TYPE_CIRCLE);
            polylineOptions.setDottedLine(true);
            mCurToOnPolyline = aMap.addPolyline(polylineOptions);
        } else {

            List<LatLng> lineLatlng = new ArrayList<>();
            lineLatlng.add(curLatLng);
            lineLatlng.add(startLatlng);
            mCurToOnPolyline.setPoints(lineLatlng);
        }


    }

    protected void clearCurToOnPolyline() {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
            mCurToOnPolyline = null;
        }
    }

    /**
     * Replaces the boarding-to-alighting line with a dotted segment. Its width is 20 raw pixels,
     * not converted from dp, and null stations throw.
     */
    protected void addPolylineOnToOff(AMap aMap, Station startAddress, Station endAddress) {

        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
        }
        List<LatLng> lineLatlng = new ArrayList<>();
        lineLatlng.add(new LatLng(startAddress.lat, startAddress.lng));
        lineLatlng.add(new LatLng(endAddress.lat, endAddress.lng));
        mOnToOffPolyline = aMap.addPolyline(new PolylineOptions()
                .addAll(lineLatlng)
                .width(20)
                .color(0xff0EC0CA));
        mOnToOffPolyline.setDottedLine(true);
    }

    /**
     * Parses "lng,lat" pairs separated by ";". For example, "120.1,30.2;120.2,30.3" gives
     * LatLng(30.2, 120.1) and LatLng(30.3, 120.2). A segment without a comma or with non-numeric
     * text throws. An empty string removes the old line and draws nothing.
     */
    protected void addPolylineOffToDes(AMap aMap, String walkRoutePolyline) {
        if (mOffPolyline != null) {
            mOffPolyline.remove();
        }

        if (TextUtils.isEmpty(walkRoutePolyline)) {
            return;
        } else {


            List<LatLng> lineLatlng = new ArrayList<>();
            String[] polyArry = walkRoutePolyline.split(";");

            for (int i = 0; i < polyArry.length; i++) {
                String[] nodeArr = polyArry[i].split(",");
                // Longitude comes first in each pair, which is the reverse of LatLng's order.
                double lng = Double.valueOf(nodeArr[0]);
                double lat = Double.valueOf(nodeArr[1]);
                lineLatlng.add(new LatLng(lat, lng));
            }

            mOffPolyline = aMap.addPolyline(new PolylineOptions()
                    .addAll(lineLatlng)
                    .width(20)
                    .color(0xff4A4C5B));
            mOffPolyline.setDottedLine(true);
        }


    }

    /**
     * Uses the same "lng,lat;lng,lat" parsing as addPolylineOffToDes but draws a 16 dp
     * arrow-textured line into mOnPolyline.
     */
    protected void addPolylineCarRoute(AMap aMap, String walkRoutePolyline) {
        if (mOnPolyline != null) {
            mOnPolyline.remove();
        }

        if (TextUtils.isEmpty(walkRoutePolyline)) {
            return;
        } else {
            List<LatLng> lineLatlng = new ArrayList<>();
            String[] polyArry = walkRoutePolyline.split(";");

            for (int i = 0; i < polyArry.length; i++) {
                String[] nodeArr = polyArry[i].split(",");
                double lng = Double.valueOf(nodeArr[0]);
                double lat = Double.valueOf(nodeArr[1]);
                lineLatlng.add(new LatLng(lat, lng));
            }

            PolylineOptions options = new PolylineOptions();
            options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow));
            options.addAll(lineLatlng);
            options.width(AndroidUtils.dp2px(App.Instance(), 16));
            mOnPolyline = aMap.addPolyline(options);
        }
    }


    /**
     * Service-area outlines drawn by drawServiceArea and removed by remove().
     */
    List<Polyline> listPolyline = new ArrayList<>();

    /**
     * 画出包围
     *
     * @param dataServiceArea
     */
    protected void drawServiceArea(List<ServiceArea> dataServiceArea) {
        // A null or empty list returns before the old outlines are cleared, so they stay on
        // screen. Otherwise every area is redrawn on mAMap.
        if (dataServiceArea != null && dataServiceArea.size() != 0) {
            if (listPolyline != null) {
                for (Polyline polyline : listPolyline) {
                    if (polyline != null) {
                        polyline.remove();
                    }
                }
                listPolyline.clear();
            }

            for (int i = 0; i < dataServiceArea.size(); i++) {
                List<LatLng> latLngList = new ArrayList<>();
                ServiceArea serviceArea = dataServiceArea.get(i);
                for (int j = 0; j < serviceArea.areaList.size(); j++) {
                    latLngList.add(new LatLng(serviceArea.areaList.get(j).latitude, serviceArea.areaList.get(j).longitude));
                }
                // Repeats the first vertex to close the ring. For example, 4 corners become 5
                // points, and a single point stays unclosed.
                if (latLngList.size() > 1) {
                    latLngList.add(latLngList.get(0));
                }
                PolylineOptions mOverlayOptions = new PolylineOptions();
                mOverlayOptions.addAll(latLngList);
                mOverlayOptions.width(AndroidUtils.dp2px(this, 2));
                mOverlayOptions.color(0xff1B6FFF);
                mOverlayOptions.setDottedLine(false);
                mOverlayOptions.setDottedLineType(PolylineOptions.DOTTEDLINE_TYPE_SQUARE);
                Polyline polyline = mAMap.addPolyline(mOverlayOptions);
                if (listPolyline == null)
                    listPolyline = new ArrayList<>();
                listPolyline.add(polyline);
            }
        }
    }

    /**
     * Emptied by both marker-message methods and by clearMarkerMessageWorld.
     */
    List<Marker> curLocationMarker = new ArrayList<>();
    /**
     * These two lists are paired by index: each pass station has one icon marker and one
     * text-label marker.
     */
    private List<Marker> mPassMarker = new ArrayList<>();
    private List<Marker> mPassTVMarker = new ArrayList<>();

    /**
     * When the count of stations changes, all pass markers are rebuilt. When it stays the same,
     * the existing markers are only moved. For example, 3 old and 3 new moves them, while 3 old
     * and 4 new rebuilds all of them. A null list changes nothing.
     */
    public void addPassStationMarker(AMap aMap, List<PassWayBody> pathPoint) {


        if (pathPoint == null) {
            return;
        }

        if (mPassMarker.size() != pathPoint.size()) {
            for (Marker marker : mPassMarker) {
                marker.remove();
            }
            for (Marker marker : mPassTVMarker) {
                marker.remove();
            }
            mPassMarker.clear();
            mPassTVMarker.clear();
            for (PassWayBody passStation : pathPoint) {
                LatLng location = new LatLng(passStation.lat, passStation.lng);
                MarkerOptions clickMarkerOption = new MarkerOptions();
                clickMarkerOption.position(location);

                // The first station gets the first-pass icon, and every later one gets the second.
                if (mPassMarker.size() == 0) {
                    clickMarkerOption.icon(BitmapDescriptorFactory.fromResource(net.welnobex.ydbus.R.drawable.ic_smallbus_pass1_big));
                } else {
                    clickMarkerOption.icon(BitmapDescriptorFactory.fromResource(net.welnobex.ydbus.R.drawable.ic_smallbus_pass2_big));
                }

                clickMarkerOption.setFlat(true);
                clickMarkerOption.zIndex(0);
                Marker marker = aMap.addMarker(clickMarkerOption);
                marker.setObject(passStation);
                marker.showInfoWindow();
                marker.setClickable(false);
                mPassMarker.add(marker);

                // The label uses the same outline technique as addCurLocationMarker and is added
                // to mAMap rather than aMap.
                MarkerOptions tvMarkerOption = new MarkerOptions();
                tvMarkerOption.position(new LatLng(passStation.lat, passStation.lng));
                View view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_layout_marker_text, null, false);
                TextView textBottom = (TextView) view.findViewById(R.id.tv_bottom);
                Paint paint = textBottom.getPaint();
                paint.setFakeBoldText(true); // 设置加粗
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                textBottom.setText(passStation.name);
                TextView textTop = (TextView) view.findViewById(R.id.tv_desc);
                textTop.setText(passStation.name);
                tvMarkerOption.icon(BitmapDescriptorFactory.fromView(view));
                tvMarkerOption.setFlat(true);
                tvMarkerOption.anchor(0, 0.5f);
                tvMarkerOption.zIndex(0);
                mPassTVMarker.add(mAMap.addMarker(tvMarkerOption));
            }
        } else {
            // Only positions are updated on this path. Labels keep the names from the last
            // rebuild, even if names changed.
            for (int i = 0; i < pathPoint.size(); i++) {
                Marker marker = mPassMarker.get(i);
                Marker tvMarker = mPassTVMarker.get(i);
                PassWayBody stationPoint = pathPoint.get(i);
                marker.setPosition(new LatLng(stationPoint.lat, stationPoint.lng));
                tvMarker.setPosition(new LatLng(stationPoint.lat, stationPoint.lng));
            }
        }

    }

    /**
     * The "已经开启" button runs requestLocationWithCheck again, and the "开启" button opens the system
     * location settings screen.
     */
    protected void showOpenGpsDialog() {
        CenterDialog.create(this, false, "提示", "应用需要开启GPS定位", "已经开启", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                requestLocationWithCheck();

            }
        }, "开启", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                AppRouteLocationActivity.this.startActivity(intent);
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // Overlays and the line timer are cleared before the superclass teardown runs.
        remove();
        super.onDestroy();
    }

    /**
     * Reverses activate: it detaches the option factory, stops updates, unregisters this listener
     * and destroys the client. The field is then nulled so the next activate creates a new one.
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


    @Override
    protected String getPageTitle() {
        // A fixed title for every subclass that does not override it.
        return "示例公交";
    }

}
