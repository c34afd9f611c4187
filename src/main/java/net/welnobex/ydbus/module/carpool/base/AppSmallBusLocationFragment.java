/*
 * Base map fragment for the small-bus screens. It sets up an AMap from either a MapView or a
 * TextureMapView, runs a continuous location client, and draws and clears overlays: service-area
 * polygons, bus and station markers, text-label markers, connecting polylines, a growing circle
 * and pulse animations. Each overlay it adds is held in a field or list, so that remove(), run
 * from onDestroyView, can take all of them off the map. Subclasses call initMap before any drawing
 * method, because most of them use mAMap. Subclasses also implement onStationClick and the
 * location callback, and may override the icon getters to change the drawables.
 */
package net.welnobex.ydbus.module.carpool.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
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
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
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

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.OperationStation;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.RankerOverlay;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.utils.CustomMapUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

/**
 * 小巴：
 * 1. 需要定位的页面
 * 2. 有站点图标的页面
 */

public abstract class AppSmallBusLocationFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> extends LazyLoadFragment<V, T> implements AMapLocationListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {
    protected LatLng mCurLatLng;
    /**
     * Read by addLocationMarkerMessage to decide on which side of a non-big station its label is
     * drawn. This class never assigns it, so it must be set before that call or the comparison
     * throws a NullPointerException.
     */
    protected LatLng mCurCameraLatLng;
    /**
     * Assigned by initMap. Many drawing methods add overlays through this field even when they
     * also take an AMap parameter, so initMap must run first.
     */
    protected AMap mAMap;
    protected final float ZOOM = 17f;//地图放大倍数
    /**
     * Label marker for the current address, built by addCurLocationMarker and removed by remove().
     */
    protected Marker mCurLocationMarker;
    /**
     * Created lazily and reused: addNearestStationMarkers resets its data instead of building a
     * new overlay, and remove() destroys it and nulls it.
     */
    protected RankerOverlay mRankerOverlay;
    protected Marker mOperationMarker;
    /**
     * The one bus marker that animates between successive positions in addMarkers(AMap, Bus,
     * Ticket). The list overload of addMarkers destroys it, so the two bus display modes do not
     * overlap.
     */
    protected SmoothMoveMarker mCarMarker;
    /**
     * Decides the text colour of the label in addCurLocationMarker: DESTINATION gets the red
     * colour, every other value gets the blue one.
     */
    protected StationOperationEnum mStationOperation = StationOperationEnum.ORIGINAL;
    /**
     * Null means no client is running. activate() only builds a client while this is null, and
     * deactivate() resets it to null so a later activate() can start a new one.
     */
    private AMapLocationClient mAMapLocationClient;
    private Marker mLocationMarker;
    private Polyline mWayPolyLine;
    /**
     * These three lists hold every overlay drawn by drawArea and drawDottedArea. clearArea removes
     * them as a group before areas are drawn again.
     */
    List<Polygon> mListPolygon = new ArrayList<>();
    List<Polyline> mListPolyline = new ArrayList<>();
    List<Marker> mListMarker = new ArrayList<>();
    /**
     * Builds the popup view from the object attached to the marker. A Station gets its name and a
     * link to its photos. An OperationStation gets its name, a photo button and a navigation
     * button. For a marker with any other object the result stays null.
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            View infoWindow = null;
            if (marker.getObject() instanceof Station) {
                infoWindow = LayoutInflater.from(mActivity).inflate(R.layout.module_smallbus_layout_station_infowindow, null, false);
                TextView tvDesc = (TextView) infoWindow.findViewById(R.id.tv_desc);
                TextView tvImage = (TextView) infoWindow.findViewById(R.id.tv_image);
                final Station station = (Station) marker.getObject();
                tvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StationImageActivity.launch(mActivity, station);
                    }
                });
                tvDesc.setText(station.stationName);
                tvImage.setVisibility(View.VISIBLE);
            }
            if (marker.getObject() instanceof OperationStation) {
                final OperationStation station = (OperationStation) marker.getObject();
                infoWindow = LayoutInflater.from(mActivity).inflate(R.layout.module_smallbus_layout_start_remind_station_infowindow, null, false);
                TextView tvStation = (TextView) infoWindow.findViewById(R.id.tv_station);
                tvStation.setText(station.stationName);

                TextView btnCheckStation = (TextView) infoWindow.findViewById(R.id.btn_check_station);
                // The photo button is disabled when the wrapped station has no image list, so its
                // click listener does not fire. It stays enabled when there are images.
                if (ValidateUtils.isEmptyList(station.station.stationImgList)) {
                    btnCheckStation.setEnabled(false);
                }
                btnCheckStation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StationImageActivity.launch(mActivity, station.station);
                    }
                });
                TextView btnNavi = (TextView) infoWindow.findViewById(R.id.btn_navi);
                btnNavi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation uses the OperationStation's own lat/lng, not the coordinates
                        // of the wrapped station.
                        NaviUtil.naviSelectDialog(mActivity, new LatLng(station.lat, station.lng));
                    }
                });
            }
            return infoWindow;
        }
    };
    /**
     * Shared by addBigStationMarkers and addLocationMarkerMessage. clearNearestStationMarkers and
     * clearBigStationMarkers both empty this same list. The big-station icons must therefore be
     * drawn before the selected-station label, or the clear at the start of addBigStationMarkers
     * will remove the label too.
     */
    private List<Marker> nearestStationMarkers = new ArrayList<>();
    /**
     * Emptied at the start of addLocationMarkerMessage and by remove(). Markers in it are
     * destroyed before the list is cleared.
     */
    List<Marker> curLocationMarker = new ArrayList<>();
    private Circle mCircle;
    private ValueAnimator mCircleAnimator;
    /**
     * Bus markers added by both addMarkers overloads. They are destroyed and the list cleared
     * before each redraw.
     */
    private List<Marker> markers = new ArrayList<>();
    private Polyline mRoutePolyLine;
    /**
     * Rolling window of at most two bus positions, used by addMarkers(AMap, Bus, Ticket) to
     * animate from the previous fix to the newest one.
     */
    protected List<LatLng> points = new ArrayList<>();
    protected Marker mEndMarker;
    private List<Marker> mWayPointMarkers = new ArrayList<>();
    protected Marker mStartMarker;
    protected Marker mDestinationMarker;
    /**
     * Single pulse marker and its animation set for startBreatheAnimation(AMap, LatLng), cleared
     * by clearAnimation.
     */
    private Marker breatheMarker = null;
    AnimationSet animationSet = null;
    /**
     * Filled in pairs for each station by startBreatheAnimation(AMap, List, MapView): one big and
     * one delayed small marker, each with its own set. clearBreakAnimation empties both lists
     * together.
     */
    protected List<Marker> breatheMarkers = new ArrayList<>();
    protected List<AnimationSet> animationSets = new ArrayList<>();
    /**
     * Chooses between the boarding ("on") and alighting ("off") icon variants of the big-station
     * icons and the pulse markers.
     */
    public boolean isOnStation;
    /**
     * onOffPicMarkers holds the icon markers from addOnOffMarkers. onOffMarkers holds the text
     * labels from addOnOffMarkerMessage and addOnOffMarkersWhitTopMsg; each of those methods
     * clears it before drawing.
     */
    protected List<Marker> onOffPicMarkers = new ArrayList<>();
    protected List<Marker> onOffMarkers = new ArrayList<>();
    private Polyline mCurToOnPolyline;
    protected Polyline mOnPolyline;
    protected Polyline mOnToOffPolyline;
    protected Polyline mOffPolyline;

    /**
     * Called from the marker click listeners set in initMap, but only for markers whose attached
     * object is a Station.
     */
    public abstract void onStationClick(Station station);

    /**
     * Same setup as the two-argument form, with the my-location layer turned on.
     */
    protected void initMap(MapView mapView) {
        initMap(mapView, true);
    }

    /**
     * Applies the optional custom style, moves the map's centre point, locks rotation and tilt,
     * sets up the my-location dot, and registers listeners for camera change, my-location change,
     * info windows, marker clicks and map clicks. The listeners call back into this fragment, so
     * subclasses see these events through the overridden callbacks.
     */
    protected void initMap(MapView mapView, boolean isMyLocationEnable) {
        mAMap = mapView.getMap();
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(mActivity);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        // The map centre is placed at half the screen width and 169dp from the top, instead of at
        // the middle of the view. For example, on a screen 1080px wide the centre x is 540. Camera
        // moves and centre-based gesture zoom then aim at this point.
        int x = AndroidUtils.getScreenWidth(mActivity) / 2;
        int y = AndroidUtils.dp2px(mActivity, 169f);
        mAMap.setPointToCenter(x, y);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12f));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12f));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Both colours have an alpha of zero, so the accuracy circle around the location icon is
        // drawn invisible.
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        // Asks the my-location layer for an update every 2000 ms.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mAMap.setMyLocationEnabled(isMyLocationEnable);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // activate and deactivate only write log lines. The listener passed to activate is not
        // kept, so this source pushes no fixes through it.
        mAMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                LogUtils.d("onLocationChange", "------ activate  开始定位 ");
            }

            @Override
            public void deactivate() {
                LogUtils.d("onLocationChange", "------ activate  结束定位 ");
            }
        });//设置数据源的定位信息
        // onMyLocationChange is empty in this class, so this registration does something only when
        // a subclass overrides it.
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setInfoWindowAdapter(mWindowAdapter);
        // Returns true for every marker, so each click counts as handled. Markers without a
        // Station object get no other response.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    onStationClick(station);
                }
                return true;
            }
        });
        // A tap on empty map closes the info windows of on-screen Station markers only. Windows
        // opened for other marker objects stay open.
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

    /**
     * TextureMapView shorthand, with the my-location layer turned on.
     */
    protected void initMap(TextureMapView mapView) {
        initMap(mapView, true);
    }
    /**
     * Matches the MapView setup, with these differences: the centre point is 220dp from the top,
     * the location interval is 3000 ms, the location icon anchor is 0.5/0.3, and neither the
     * my-location listener nor the info-window adapter is registered.
     */
    protected void initMap(TextureMapView mapView, boolean isMyLocationEnable) {
        mAMap = mapView.getMap();
        CustomMapStyleOptions customMapStyleOptions = CustomMapUtil.loadCustonMap(mActivity);
        if (customMapStyleOptions != null) {
            mAMap.setCustomMapStyle(customMapStyleOptions);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12f));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12f));
        int x = AndroidUtils.getScreenWidth(mActivity) / 2;
        int y = AndroidUtils.dp2px(mActivity, 220f);
        mAMap.setPointToCenter(x, y);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(3000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.anchor(0.5f, 0.3f);
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mAMap.setMyLocationEnabled(isMyLocationEnable);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                LogUtils.d("onLocationChange", "------ activate  开始定位---- ");
            }

            @Override
            public void deactivate() {
                LogUtils.d("onLocationChange", "------ activate  结束定位 ---");
            }
        });//设置数据源的定位信息
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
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

    /**
     * 移除所有marker图标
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
            // The smooth move is stopped before destroy so the marker's animation stops moving it
            // first.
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
        if (mRankerOverlay != null) {
            mRankerOverlay.onDestroy();
            mRankerOverlay = null;
        }
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
            mCurToOnPolyline = null;
        }

        // The helper calls below empty the list-based overlays and stop the circle and pulse
        // animations, so a new draw starts from an empty map.
        clearArea();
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
        clearBreakAnimation();
    }

    /**
     * Builds and starts the location client only when none exists, so repeated calls do not create
     * a second client. Fixes arrive through the AMapLocationListener callback every 3000 ms, as
     * set by the option factory. Any exception during setup is caught and printed rather than
     * thrown to the caller.
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            try {
                LogUtils.w("onLocationChange", "------ 开始 ");
                mAMapLocationClient = new AMapLocationClient(mActivity);
                AMapLocationClientOption mLocationOption = AMapLocationOptionFactory.continuousOption(3000L);
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(mLocationOption);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止获取当前位置
     */
    protected void deactivate() {
        if (mAMapLocationClient != null) {
            LogUtils.w("onLocationChange", "------ 销毁 ");
            AMapLocationOptionFactory.detach(mAMapLocationClient);
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }

    /**
     * 添加最近的上车点
     */
    protected void addNearestStationMarkers(List<Station> stations) {
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(stations);
        } else {
            mRankerOverlay = new RankerOverlay(mActivity, mAMap, stations);
        }
        mRankerOverlay.addToMap();
    }

    /**
     * Despite the name it returns nothing. It only makes sure mRankerOverlay exists, building it
     * with an empty station list when it is null.
     */
    protected void getRankerOverlay() {
        if (mRankerOverlay == null) {
            mRankerOverlay = new RankerOverlay(mActivity, mAMap, new ArrayList<Station>());
        }
    }

    /**
     * 添加巴士的图标
     */
    protected void addMarkers(AMap aMap, List<Bus> buses) {
        clearNearestMarkers();
        if (mCarMarker != null) {
            mCarMarker.destroy();
            mCarMarker = null;
        }
        for (Bus bus : buses) {
            LatLng latLng = new LatLng(bus.lat, bus.lng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource((R.drawable.ic_smallbus_car_logo)));
            markerOptions.setFlat(true);
            markerOptions.position(latLng);
            // The rotation is 360 minus the bus heading plus the camera bearing. For example,
            // heading 90 with bearing 0 gives 270, and with bearing 30 it gives 300, so the icon
            // turns with the map.
            markerOptions.rotateAngle(360 - bus.angle + mAMap.getCameraPosition().bearing);
            Marker marker = aMap.addMarker(markerOptions);
            markers.add(marker);
        }
    }

    protected void clearNearestMarkers() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    protected void clearNearestStationMarkers() {
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

    /**
     * Reads the stored selected area number, defaulting to 0 when none is saved, and draws all
     * areas with that one highlighted.
     */
    public void drawServiceArea(List<ServiceArea> serviceAreaList) {
        int onStationAreaNo = SharedPreferenceUtils.getInt(getContext(), "on_station_area_no", 0);
        drawServiceAreaWithSelected(serviceAreaList, onStationAreaNo);
    }

    /**
     * The area whose id matches areaNo is drawn as a solid outlined polygon. Every other area is
     * drawn with a dotted outline and a name label. In both cases grey colours are used when the
     * area is outside its service time. A null or empty list, or a map that is not set up, leaves
     * the map with the old areas cleared and nothing new drawn.
     */
    public void drawServiceAreaWithSelected(List<ServiceArea> serviceAreaList, int areaNo) {
        clearArea();//清除原有绘制服务区域
        if (serviceAreaList != null && !serviceAreaList.isEmpty() && mAMap != null) {
            for (int i = 0; i < serviceAreaList.size(); i++) {
                ServiceArea serviceArea = serviceAreaList.get(i);
                if (serviceArea.areaId != areaNo) {
                    if (serviceArea.isOutOfServiceTime()) {
                        drawDottedArea(serviceArea, Color.parseColor("#1fB7B7B7"), 0xffB7B7B7, Color.parseColor("#B3B3B3"));
                    } else {
                        drawDottedArea(serviceArea, Color.parseColor("#081B6FFF"), 0xff629BFA, Color.parseColor("#629BFA"));
                    }
                } else {
                    if (serviceArea.isOutOfServiceTime()) {
                        drawArea(serviceArea, Color.parseColor("#1fB7B7B7"), 0xffB7B7B7);
                    } else {
                        drawArea(serviceArea, Color.parseColor("#0D1B6FFF"), 0xff1B6FFF);
                    }
                }
            }
        }
    }

    /**
     * 根据服务区域绘制区域图层
     */
    protected void drawArea(ServiceArea serviceArea, int color, int strokecolor) {
        List<LatLng> latLngList = new ArrayList<>();
        for (int j = 0; j < serviceArea.areaList.size(); j++) {
            latLngList.add(new LatLng(serviceArea.areaList.get(j).latitude, serviceArea.areaList.get(j).longitude));
        }

        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngList);
        polygonOptions.strokeWidth(dpToPx(4));
        polygonOptions.strokeColor(strokecolor);
        polygonOptions.fillColor(color);
        mListPolygon.add(mAMap.addPolygon(polygonOptions));
    }

    /**
     * Draws the area in up to three overlays: a fill-only polygon with stroke colour 0, a dotted
     * polyline as the outline, and, when the centre point parses, an area-name label. All three
     * are tracked for clearArea.
     */
    protected void drawDottedArea(ServiceArea serviceArea, int fillColor, int strokeColor, int textColor) {
        List<LatLng> latLngList = new ArrayList<>();
        for (int j = 0; j < serviceArea.areaList.size(); j++) {
            latLngList.add(new LatLng(serviceArea.areaList.get(j).latitude, serviceArea.areaList.get(j).longitude));
        }

        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngList);
        polygonOptions.fillColor(fillColor);
        polygonOptions.strokeWidth(dpToPx(5));
        polygonOptions.strokeColor(0);
        mListPolygon.add(mAMap.addPolygon(polygonOptions));


        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(latLngList);
        // Closes the dotted ring by adding the first point again when the last point differs from
        // it. For example, [A, B, C] becomes A, B, C, A. A single point, or a ring that is already
        // closed, is left as it is.
        if (latLngList.size() > 1 && !latLngList.get(latLngList.size() - 1).equals(latLngList.get(0))) {
            polylineOptions.add(latLngList.get(0));
        }
        polylineOptions.width(dpToPx(5));
        polylineOptions.color(strokeColor);
        polylineOptions.setDottedLine(true);
        mListPolyline.add(mAMap.addPolyline(polylineOptions));

        // centerPoint is read as "lng,lat": index 0 is the longitude and index 1 the latitude. A
        // part that is not a number makes parseDouble throw, and that exception is not caught
        // here.
        if (!TextUtils.isEmpty(serviceArea.centerPoint)) {
            String[] centerPoint = serviceArea.centerPoint.split(",");
            if (centerPoint.length == 2 && !TextUtils.isEmpty(centerPoint[0]) && !TextUtils.isEmpty(centerPoint[1])) {
                double lat = Double.parseDouble(centerPoint[1]);
                double lng = Double.parseDouble(centerPoint[0]);
                View areaView = LayoutInflater.from(mActivity).inflate(R.layout.area_marker, null, false);
                TextView tvAreaDesc = (TextView) areaView.findViewById(R.id.tv_area_desc);
                tvAreaDesc.setText(serviceArea.areaName);
                tvAreaDesc.setTextColor(textColor);
                // Outside service time the grey text colour replaces the textColor argument.
                if (serviceArea.isOutOfServiceTime()) {
                    tvAreaDesc.setTextColor(Color.parseColor("#B3B3B3"));
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(lat, lng));
                markerOptions.icon(BitmapDescriptorFactory.fromView(areaView));
                markerOptions.setFlat(true);
                // Anchor (0, 0) puts the label's top-left corner on the centre point. The label is
                // not clickable, so it does not reach the marker click listener.
                markerOptions.anchor(0, 0);
                Marker marker = mAMap.addMarker(markerOptions);
                marker.setClickable(false);
                mListMarker.add(marker);
            }
        }
    }

    /**
     * Removes and empties the three area lists. The null and empty checks make repeated calls do
     * nothing.
     */
    public void clearArea() {
        if (mListPolygon != null && !mListPolygon.isEmpty()) {
            for (Polygon polygon : mListPolygon) {
                polygon.remove();
            }
            mListPolygon.clear();
        }

        if (mListPolyline != null && !mListPolyline.isEmpty()) {
            for (Polyline polyline : mListPolyline) {
                polyline.remove();
            }
            mListPolyline.clear();
        }

        if (mListMarker != null && !mListMarker.isEmpty()) {
            for (Marker marker : mListMarker) {
                marker.remove();
            }
            mListMarker.clear();
        }
    }

    protected void clearcurLocationMarkers() {
        if (curLocationMarker != null && curLocationMarker.size() != 0) {
            for (Marker marker : curLocationMarker) {
                marker.destroy();
            }
            curLocationMarker.clear();
        }
    }

    /**
     * Removes the line from the map but keeps the reference. addPolylineCurToOn removes it again
     * and replaces it on the next draw.
     */
    public void clearPolylineCurToOn() {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }
    }

    /**
     * 查找被选中的大站
     */
    protected Station findSelectedBigStation(List<Station> points) {
        for (Station station : points) {
            if (station.stationType == 1 && station.isSelected) {
                return station;
            }
        }
        return null;
    }

    /**
     * Keeps only one start marker. The Station is attached so a click reaches onStationClick.
     */
    protected void addStartMarker(AMap aMap, Station station) {
        if (mStartMarker != null) {
            mStartMarker.destroy();
            mStartMarker = null;
        }
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
        markerOptions.setFlat(true);
        mStartMarker = aMap.addMarker(markerOptions);
        mStartMarker.setObject(station);
    }

    /**
     * Keeps only one end marker, using the off-station icon. The Station is attached so a click
     * reaches onStationClick.
     */
    protected void addEndMarker(AMap aMap, Station station, boolean isShowInfoWindow) {
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
        markerOptions.setFlat(true);
        mEndMarker = aMap.addMarker(markerOptions);
        mEndMarker.setObject(station);
    }


    /**
     * Redraws the waypoint markers from scratch. A null list only clears them. Each Station object
     * is tagged in place by writing its type field before its marker is added.
     */
    protected void addWayMarkers(AMap aMap, List<Station> points) {
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            Station station = points.get(i);
            station.type = "途径点";
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource((R.drawable.ic_red_station)));
            markerOptions.setFlat(true);
            markerOptions.position(new LatLng(station.lat, station.lng));
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(station);
            mWayPointMarkers.add(marker);
        }
    }

    protected void removeRoutePolyline() {
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
    }

    /**
     * Uses an end radius argument of 30. When repeat is false, the four-argument form replaces it
     * with 20.
     */
    protected void addCircleAnimation(AMap aMap, LatLng location, boolean repeat) {
        addCircleAnimation(aMap, location, repeat, 30);
    }

    /**
     * Cancels the animator and removes the circle, but leaves both fields set. addCircleAnimation
     * then assigns new instances.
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
     * Prompt shown when GPS is off. The first button re-runs requestLocationWithCheck so the user
     * can retry after enabling GPS. The second opens the system location settings screen.
     */
    protected void showOpenGpsDialog() {
        CenterDialog.create(getContext(), false, "提示", "应用需要开启GPS定位",
                "已经开启", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        requestLocationWithCheck();
                    }
                },
                "开启", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Rounds dp times the screen density. For example, 4dp at density 3.0 gives 12px, and 5dp at
     * density 2.75 gives 13.75, rounded to 14.
     */
    private int dpToPx(float dp) {
        return Math.round(dp * (getContext().getResources().getDisplayMetrics().density));
    }

    /**
     * 绘制大站图标，可选择同时启动呼吸动画
     *
     * @param isShowInfoWindow 是否启动呼吸动画
     */
    protected void addBigStationMarkers(AMap aMap, List<Station> stations, StationOperationEnum stationOperation, MapView mapView, boolean isShowInfoWindow) {
        clearBigStationMarkers();
        clearBreakAnimation();
        for (int i = 0; i < stations.size(); i++) {
            Station station = stations.get(i);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(station.lat, station.lng));
            if (station.stationType == 1) {//大站
                if (isOnStation) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getBigStationOn()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getBigStationOff()));
                }
            }
            markerOptions.setFlat(true);
            markerOptions.zIndex(50);
            markerOptions.anchor(0.5f, 0.5f);

            Marker selectMapPoiMarker = aMap.addMarker(markerOptions);
            selectMapPoiMarker.setObject(station);
            if (stationOperation == station.operationEnum) {
                if (station.isSelected) {
                    selectMapPoiMarker.setZIndex(50);
                }
            }

            nearestStationMarkers.add(selectMapPoiMarker);
        }
        if (isShowInfoWindow) {
            startBreatheAnimation(mAMap, stations, mapView);
        }
    }

    /**
     * Icon getters below are overridable hooks. Several pick a larger drawable on screens above
     * 480 dpi and the normal one at 480 dpi or below.
     */
    public int getBigStationOn() {
        return R.drawable.ic_big_station_on;
    }

    public int getBigStationOff() {
        return R.drawable.ic_big_station_off;
    }

    /**
     * 获取上车点的图标
     */
    protected int getOnStationId() {
        return R.drawable.ic_smallbus_up;
    }

    protected int getOffStationId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        return R.drawable.ic_smallbus_down;
    }

    protected int getDestinationStationId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_smallbus_origin_destination;
        } else {
            return R.drawable.ic_smallbus_origin_destination_big;
        }
    }

    protected int getOriginStationId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_smallbus_origin;
        } else {
            return R.drawable.ic_smallbus_origin_big;
        }
    }

    protected int getSelectOnStationId() {
        return R.drawable.ic_line_detail_on;
    }

    protected int getOnStationGrayId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_on_station_gray;
        } else {
            return R.drawable.ic_on_station_gray_big;
        }
    }

    protected int getSelectOffStationId() {
        return R.drawable.ic_line_detail_off;
    }

    protected int getSelectStationGrayId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_select_station_gray;
        } else {
            return R.drawable.ic_select_station_gray_big;
        }
    }

    protected int getOffStationGrayId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_off_station_gray;
        } else {
            return R.drawable.ic_off_station_gray_big;
        }
    }

    protected int getStationGrayId() {
        return R.drawable.ic_station_gray_big;
    }

    /**
     * Removes the previous label, then draws nothing more unless the address has systemStationTag
     * set. Names longer than 10 characters are split after the tenth character. For example, a
     * 14-character name becomes 10 characters, a newline, then 4. tvBottom's paint is changed to a
     * bold 5px stroke, while tvDesc shows the same text in the colour chosen from
     * mStationOperation.
     */
    protected void addCurLocationMarker(LatLng location, Address address) {
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
        }
        if (!address.systemStationTag) return;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(location);
        View convertView = mInflater.inflate(R.layout.module_smallbus_layout_marker_current_location, null, false);
        TextView tvBottom = (TextView) convertView.findViewById(R.id.tv_bottom);
        TextPaint tp = tvBottom.getPaint();
        tp.setFakeBoldText(true);
        tp.setStrokeWidth(5);
        tp.setStyle(Paint.Style.STROKE);
        String bottomText = address.name.length() > 10 ? new StringBuilder(address.name.substring(0, 10)).append("\n").append(address.name.substring(10, address.name.length())).toString() : address.name;
        tvBottom.setText(bottomText);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            tvDesc.setTextColor(getResources().getColor(R.color.red_FF502E));
        } else {
            tvDesc.setTextColor(getResources().getColor(R.color.blue_0EC0CA));
        }
        tvDesc.setText(bottomText);
        markerOptions.icon(BitmapDescriptorFactory.fromView(convertView));
        markerOptions.setFlat(true);
        markerOptions.anchor(0f, 0.45f);
        markerOptions.zIndex(90);
        mCurLocationMarker = mAMap.addMarker(markerOptions);
    }

    /**
     * Draws one name label for the selected big station, or for the first station in the list when
     * none is selected. An empty list only clears curLocationMarker. The label goes into
     * nearestStationMarkers, so clearBigStationMarkers also removes it.
     */
    protected void addLocationMarkerMessage(List<Station> stations) {
        if (curLocationMarker != null && curLocationMarker.size() != 0) {
            for (Marker marker : curLocationMarker) {
                marker.destroy();
            }
            curLocationMarker.clear();
        }
        if (stations.size() == 0) return;
        Station station = findSelectedBigStation(stations);
        if (station == null) {
            station = stations.get(0);
        }
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.module_smallbus_layout_selected_big_station_marker, null, false);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        TextView tvBottom = (TextView) convertView.findViewById(R.id.tv_bottom);
        TextPaint tp = tvBottom.getPaint();
        tp.setFakeBoldText(true); //加粗
        tp.setStrokeWidth(5);
        tp.setStyle(Paint.Style.STROKE);


        // For names longer than 10 characters the break index is normally 10. It moves to 9 when a
        // '(' sits at index 9, so the bracket starts the second line. It becomes 11 when a ')'
        // sits at index 10, so the bracket stays on the first line. For example, "ABCDEFGHI(J)K"
        // breaks into "ABCDEFGHI" and "(J)K".
        int point = 10;
        if (station.stationName.length() > 10) {
            point = String.valueOf(station.stationName.charAt(9)).equals("(") ? 9 : 10;
            point = String.valueOf(station.stationName.charAt(10)).equals(")") ? 11 : point;
        }
        // When the break index equals the name length, no newline is added and the full name is
        // kept on one line. For example, an 11-character name with ')' at index 10 has point 11,
        // which equals its length.
        String text_desc = station.stationName.length() > 10 ? point != station.stationName.length() ?
                new StringBuilder(station.stationName.substring(0, point)).append
                        ("\n").append(station.stationName.substring(point, station.stationName.length())).toString()
                : new StringBuilder(station.stationName.substring(0, point)).append
                (station.stationName.substring(point, station.stationName.length())).toString()
                : station.stationName;
        tvDesc.setText(text_desc);
        tvBottom.setText(text_desc);
        Marker marker;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(station.lat, station.lng));
        markerOptions.setFlat(true);
        markerOptions.icon(BitmapDescriptorFactory.fromView(convertView));
        // A big station is labelled only when it is selected, with a slight negative x-anchor that
        // puts the label to the right of the icon. A big station that is not selected gets no
        // label.
        if (station.stationType == 1) {
            if (station.isSelected) {
                markerOptions.anchor(-0.05f, 0.5f);
                marker = mAMap.addMarker(markerOptions);
                marker.setObject(station);
                marker.setClickable(false);
                marker.setZIndex(110);
                nearestStationMarkers.add(marker);
            }
        } else {
            // Other stations are labelled on the side away from the camera centre longitude.
            // x-anchor 1.02 puts the label's right edge just left of the station; -0.02 puts its
            // left edge just right. Two-line names use y-anchor 0.35 and one-line names use 0.55.
            if (station.lng < mCurCameraLatLng.longitude) {  //左边
                if (station.stationName.length() > point) {
                    markerOptions.anchor(1.02f, 0.35f);
                } else {
                    markerOptions.anchor(1.02f, 0.55f);
                }
            } else {
                if (station.stationName.length() > point) {
                    markerOptions.anchor(-0.02f, 0.35f);
                } else {
                    markerOptions.anchor(-0.02f, 0.55f);
                }
            }
            marker = mAMap.addMarker(markerOptions);
            marker.setObject(station);
            marker.setClickable(false);
            marker.setZIndex(110);
            nearestStationMarkers.add(marker);
        }
    }

    protected void clearBigStationMarkers() {
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

    /**
     * Moves the single bus marker smoothly from the previous position to the new one. A null bus
     * clears the static markers and leaves the smooth marker stopped where it is.
     */
    protected void addMarkers(AMap aMap, Bus bus, Ticket ticket) {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }
        if (bus == null) {
            return;
        }
        LatLng latLng = new LatLng(bus.lat, bus.lng);
        // Keeps at most two points by dropping the oldest. For example, the first fix gives [P1]
        // and the marker is just placed there. The second gives [P1, P2] and animates. The third
        // drops P1 and gives [P2, P3].
        if (points.size() == 2) {
            points.remove(0);
        }
        points.add(latLng);

        LatLng from = points.get(0);
        // The returned index marks where the path to play starts. The point at that index is
        // overwritten with from, so the move starts at the older position.
        Pair<Integer, LatLng> shortestDistance = SpatialRelationUtil.calShortestDistancePoint(points, from);
        points.set(shortestDistance.first, from);

        List<LatLng> passedLatLogs = points.subList(shortestDistance.first, points.size());//新线路的点
        if (mCarMarker == null) {
            mCarMarker = new SmoothMoveMarker(aMap);
            mCarMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_smallbus_car_logo));
        }
        // The bus heading is applied directly here, with no adjustment for camera bearing, unlike
        // in the list overload of addMarkers.
        mCarMarker.setRotate(bus.angle);
        if (points.size() >= 2) {
            mCarMarker.setPoints(passedLatLogs);
        } else {
            mCarMarker.setPosition(latLng);
        }
        // Each update plays over a total duration of 3 seconds. The move starts only when there
        // are two points to travel between.
        mCarMarker.setTotalDuration(3);
        if (points.size() >= 2) {
            mCarMarker.startSmoothMove();
        }
    }

    /**
     * 扩散渐隐动画，结束后移除marker
     */
    public Animation getAnimation(AnimationSet animationSet, int duration, final Marker marker) {
        if (animationSet != null)
            animationSet.cleanAnimation();
        animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.0f);
        alphaAnimation.setDuration(duration);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 4.0f, 0.0f, 4.0f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(0);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                if (marker != null)
                    marker.remove();
            }
        });
        return animationSet;
    }

    /**
     * Draws the name labels first (colour argument 0, meaning the default), then one icon marker
     * per station. For example, with isUp true, an ORIGINAL station gets the origin icon and any
     * other station gets the destination icon. With isUp false they get the plain on and off
     * icons. The markers are not clickable. Info windows, when requested, come from
     * mWindowAdapter, which only the MapView form of initMap registers.
     */
    public void addOnOffMarkers(AMap aMap, List<Station> stations, boolean isShowInfoWindow, boolean isUp) {
        clearOnOffPicMarkers();
        addOnOffMarkerMessage(stations, 0);
        for (final Station station : stations) {
            Marker marker;
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            if (station.operationEnum == StationOperationEnum.ORIGINAL) {//上车点
                if (!isUp) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getOriginStationId()));
                }
            } else {
                if (!isUp) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getDestinationStationId()));
                }
            }
            markerOptions.setFlat(true);
            markerOptions.zIndex(100);
            marker = aMap.addMarker(markerOptions);
            marker.setObject(station);
            if (isShowInfoWindow) {
                marker.showInfoWindow();
            }
            marker.setClickable(false);
            onOffPicMarkers.add(marker);
        }
    }

    protected void clearOnOffPicMarkers() {
        if (onOffPicMarkers != null && onOffPicMarkers.size() != 0) {
            for (Marker marker : onOffPicMarkers) {
                marker.destroy();
            }
            onOffPicMarkers.clear();
        }
    }

    /**
     * Shortcut that draws the dotted line in a fixed dark grey.
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng start, LatLng over) {
        addPolylineCurToOn(aMap, start, over, 0xff4A4C5B);
    }

    /**
     * 绘制当前位置与乘车点的虚线图
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng start, LatLng over, int color) {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }
        if (start == null || over == null) return;
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(over);
        mCurToOnPolyline = aMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .width(AndroidUtils.dp2px(App.Instance(), 3))
                .color(color));
        mCurToOnPolyline.setDottedLine(true);
    }

    /**
     * color is a colour resource id, not a colour value; 0 selects the default resource. Names are
     * split with the same bracket rules as addLocationMarkerMessage, but a newline is always
     * inserted. For example, an 11-character name with ')' at index 10 ends with an empty second
     * line.
     */
    protected void addOnOffMarkerMessage(List<Station> stations, int color) {
        for (Marker marker : onOffMarkers) {
            marker.destroy();
        }
        onOffMarkers.clear();
        if (color == 0)
            color = R.color.md_content_color;
        for (final Station station : stations) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(station.lat, station.lng));

            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.module_smallbus_layout_marker_current_location, null, false);
            TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            TextView tvBottom = (TextView) convertView.findViewById(R.id.tv_bottom);
            TextPaint tp = tvBottom.getPaint();
            tp.setFakeBoldText(true); //加粗
            tp.setStrokeWidth(5);
            tp.setStyle(Paint.Style.STROKE);

            String text_desc;

            String str = "(";
            String str_2 = ")";
            int point = 10;

            if (station.stationName.length() > 10) {
                point = String.valueOf(station.stationName.charAt(9)).equals(str) ? 9 : 10;
                point = String.valueOf(station.stationName.charAt(10)).equals(str_2) ? 11 : point;
                text_desc = new StringBuilder(station.stationName.substring(0, point)).append("\n").append(station.stationName.substring(point, station.stationName.length())).toString();
            } else text_desc = station.stationName;

            SpannableString msp = new SpannableString(text_desc);
            // Only tvDesc gets the coloured span. tvBottom shows the plain text with the bold
            // stroke paint.
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, text_desc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tvDesc.setText(msp);
            tvBottom.setText(text_desc);

            markerOptions.icon(BitmapDescriptorFactory.fromView(convertView));
            markerOptions.setFlat(true);
            markerOptions.anchor(0.0f, 0.4f);
            markerOptions.zIndex(90);
            Marker marker = mAMap.addMarker(markerOptions);
            marker.setClickable(false);
            onOffMarkers.add(marker);
        }
    }

    /**
     * Draws a clickable label per station that ends with a second line prompting the user to
     * change the boarding or alighting point. Because the Station is attached, tapping the label
     * reaches onStationClick.
     */
    public void addOnOffMarkersWhitTopMsg(List<Station> stations) {
        clearcOnOffMarkers();
        for (final Station station : stations) {
            MarkerOptions markerOptions = new MarkerOptions();
            View convertView = LayoutInflater.from(mActivity).inflate(R.layout.module_smallbus_on_off_station_markar, null, false);
            TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_local_desc);
            ImageView img_local = (ImageView) convertView.findViewById(R.id.img_local);
            String text_desc;
            String stationName = station.stationName;

            // Names longer than 15 characters are cut to 13 characters plus "...". For example, a
            // 20-character name is shown as 16 characters.
            if (station.stationName.length() > 15) {
                stationName = station.stationName.substring(0, 13) + "...";
            }
            if (station.isUp) {
                text_desc = stationName + "\n修改上车地点";
                img_local.setImageResource(R.drawable.ic_smallbus_up);
            } else {
                text_desc = stationName + "\n修改下车地点";
                img_local.setImageResource(R.drawable.ic_down_station);
            }
            SpannableString msp = new SpannableString(text_desc);
            int length = text_desc.length();
            // The grey, 25px span starts at the first "修" in the text. If the station name itself
            // contains that character, the span starts inside the name. Any exception from setSpan
            // is logged, and the label is still drawn without the span styling.
            int point = text_desc.indexOf("修");
            try {
                msp.setSpan(new ForegroundColorSpan(0xff999999), point, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new AbsoluteSizeSpan(25), point, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置字体大小（绝对值,单位：像素）
            } catch (Exception e) {
                LogUtils.e("dev", "Exception  start = " + point + "    end = " + length + "   length = " + text_desc.length());
            }

            tvDesc.setText(msp);
            markerOptions.position(new LatLng(station.lat, station.lng));
            markerOptions.setFlat(true);
            markerOptions.icon(BitmapDescriptorFactory.fromView(convertView));
            Marker marker = mAMap.addMarker(markerOptions);
            marker.setZIndex(90);
            marker.setClickable(true);
            marker.setObject(station);
            onOffMarkers.add(marker);
        }
    }

    /**
     * Destroys and empties the label list shared with addOnOffMarkerMessage.
     */
    private void clearcOnOffMarkers() {
        if (onOffMarkers != null && onOffMarkers.size() != 0) {
            for (Marker marker : onOffMarkers) {
                marker.destroy();
            }
            onOffMarkers.clear();
        }
    }

    /**
     * Draws a circle growing from radius 0. With isRecycle it takes 1500 ms, repeats without end
     * and uses the given end radius. Otherwise it takes 600 ms, runs once with the end radius
     * forced to 20, and removes the circle when it ends. Any previous circle animation is removed
     * first, so only one runs at a time.
     */
    protected void addCircleAnimation(final AMap aMap, LatLng latLng, boolean isRecycle, int endiRaius) {
        int duration = isRecycle ? 1500 : 600;
        if (!isRecycle) endiRaius = 20;
        removeCircleAnimation();
        mCircle = aMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(0)
                .fillColor(0x1A1B6FFF)//1A1B6FFF阴影填充色
                .strokeColor(0x1A1B6FFF)//边界颜色
                .strokeWidth(1));//边界宽度
        // The end value is the dp2px result of the end radius. For example, 30 at density 3.0
        // gives an animation from 0 to 90, which is passed straight to setRadius.
        mCircleAnimator = ValueAnimator.ofFloat(0, AndroidUtils.dp2px(App.Instance(), endiRaius));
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
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                mCircle.setRadius(animatedValue);//设置阴影的半径
            }
        });
        mCircleAnimator.setDuration(duration);
        if (isRecycle) {
            mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.start();
    }

    /**
     * No status view is supplied by this base class. The page title is fixed.
     */
    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "动态公交";
    }

    /**
     * Empty hooks for the location and camera listeners registered in initMap. Subclasses override
     * the ones they need.
     */
    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }


    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * Overlays are removed before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        remove();
        super.onDestroyView();
    }

    /**
     * Replaces any earlier single pulse marker and plays one 1000 ms pulse at the given point. The
     * marker removes itself when the pulse ends.
     */
    public void startBreatheAnimation(AMap aMap, LatLng onStationLatLng) {
        if (breatheMarker != null) {
            breatheMarker.remove();
            breatheMarker = null;
        }
        breatheMarker = aMap.addMarker(new MarkerOptions()
                .position(onStationLatLng)
                .zIndex(2)
                .anchor(0.5f, 0.3f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_breathemarker_blue)));
        breatheMarker.setAnimation(getAnimation(animationSet, 1000, breatheMarker));
        breatheMarker.startAnimation();
    }

    /**
     * Removes the single pulse marker and cleans the set held in the animationSet field.
     */
    public void clearAnimation() {
        if (breatheMarker != null) {
            breatheMarker.remove();
            breatheMarker = null;
        }
        if (animationSet != null)
            animationSet.cleanAnimation();
    }

    /**
     * Adds two stacked pulse markers per station. The first pulses at once. The second stays
     * hidden and starts 500 ms later through the MapView's message queue, which staggers the two
     * 2000 ms rings. Both markers and both sets are stored so clearBreakAnimation can remove them.
     */
    public void startBreatheAnimation(AMap aMap, List<Station> stations, final MapView mapView) {
        Marker breathe_big_marker;
        Marker breathe_small_marker;
        clearBreakAnimation();
        for (Station station : stations) {
            int id = 0;
            if (isOnStation) {
                id = R.drawable.ic_breathemarker;
            } else {
                id = R.drawable.ic_breathemarker_yellow;
            }
            breathe_big_marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(station.lat, station.lng))
                    .zIndex(2)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(id)));
            //Big
            AnimationSet animationSet_big = new AnimationSet(true);
            breathe_big_marker.setAnimation(getAnimation(animationSet_big, 2000, breathe_big_marker));
            breathe_big_marker.startAnimation();

            final Marker breathe_small_smarker = breathe_small_marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(station.lat, station.lng))
                    .zIndex(2)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(id)));
            breathe_small_marker.setVisible(false);
            //small
            final AnimationSet animationSet_small = new AnimationSet(true);
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    breathe_small_smarker.setVisible(true);
                    breathe_small_smarker.setAnimation(getAnimation(animationSet_small, 2000, breathe_small_smarker));
                    breathe_small_smarker.startAnimation();
                }
            }, 500);

            breatheMarkers.add(breathe_big_marker);
            breatheMarkers.add(breathe_small_marker);

            animationSets.add(animationSet_big);
            animationSets.add(animationSet_small);
        }
    }

    /**
     * Destroys every pulse marker, cleans every stored animation set, then empties both lists.
     */
    public void clearBreakAnimation() {
        if (breatheMarkers != null) {
            for (Marker marker : breatheMarkers) {
                marker.destroy();
            }
            breatheMarkers.clear();
        }
        if (animationSets != null) {
            for (AnimationSet animationSet : animationSets) {
                animationSet.cleanAnimation();
            }
            animationSets.clear();
        }
    }
}
