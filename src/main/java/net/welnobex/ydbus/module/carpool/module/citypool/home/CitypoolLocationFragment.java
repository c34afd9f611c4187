/*
 * Draws and manages the overlays of a carpool map screen: location marker, station labels,
 * boarding and alighting markers, way-point markers, nearby cars, service-area outlines and two
 * pulsing animations. Subclasses call initMap once with a TextureMapView or MapView to configure
 * the AMap and install its click, camera and location listeners, and then call the add/draw
 * methods as data arrives. Each add method first removes or destroys the overlay it drew last
 * time, so the Marker, Polyline and Circle fields always hold the current overlays. activate and
 * deactivate start and stop a separate AMapLocationClient that reports to this class, and
 * onDestroyView calls remove to destroy every overlay before the view is released.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.location.Location;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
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
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.base.LazyLoadFragment;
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
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

/**
 * 城际拼车地图基础类
 */
public abstract class CitypoolLocationFragment<V extends AppBaseView,T extends AppBaseFragmentPresenter<V>> extends LazyLoadFragment<V,T>
        implements AMapLocationListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {

    protected final float ZOOM = 17f;

    /**中心点位置覆盖物*/
    protected Marker mCurLocationMarker;
    /**
     * Outlines drawn by drawServiceArea, one polyline per area; removed and emptied before each
     * redraw and again in remove.
     */
    List<Polyline> listPolyline = new ArrayList<>();
    protected AMap mAMap;

    private AMapLocationClient mAMapLocationClient;
    protected SmoothMoveMarker mCarMarker;                        //车辆位置
    protected StationOperationEnum mStationOperation = StationOperationEnum.ORIGINAL;
    /**
     * Read by addLocationMarkerMessage to choose which side of a non-type-1 station its label is
     * placed on, so it must be set before that method runs.
     */
    protected LatLng mCurCameraLatLng; //当前地图的位置，中心点位置
    /**上车点*/
    protected Marker mStartMarker;
    /**下车点*/
    protected Marker mEndMarker;
    /**目的地*/
    protected Marker mDestinationMarker;
    /**
     * Created on the first addCollisionViews call and reused after that, with new station data
     * passed to restData.
     */
    protected RankerOverlay mRankerOverlay;
    private Marker mLocationMarker;
    private Polyline mCurToOnPolyline;
    protected Polyline mOnToOffPolyline;
    protected Polyline mOnPolyline;
    protected Polyline mOffPolyline;
    protected Marker mOperationMarker;
    private Polyline mRoutePolyLine;
    private Polyline mWayPolyLine;
    private Circle mCircle;
    /**
     * Drives the radius of mCircle; kept so that a new circle animation or removeCircleAnimation
     * can cancel the running one.
     */
    private ValueAnimator mCircleAnimator;

    /**自定义InfoWindow类*/
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(final Marker marker) {
            // Inflates a view for a Station or an OperationStation; for any other marker object
            // the view stays null. This adapter is installed only by the MapView form of initMap.
            View view = null;
            if (marker.getObject() instanceof Station) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.module_smallbus_layout_station_infowindow, null, false);
                TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                final TextView tv_image = (TextView) view.findViewById(R.id.tv_image);
                final Station s = (Station) marker.getObject();
                tv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the Station s of this marker, so the image screen
                        // opens for the station whose window was built.
                        StationImageActivity.launch(mActivity, s);
                    }
                });
                tv_desc.setText(s.stationName);
                tv_image.setVisibility(View.VISIBLE);
            }
            if (marker.getObject() instanceof OperationStation) {
                final OperationStation station = (OperationStation) marker.getObject();
                view = LayoutInflater.from(mActivity).inflate(R.layout.module_smallbus_layout_start_remind_station_infowindow, null, false);
                ((TextView) view.findViewById(R.id.tv_station)).setText(station.stationName);
                ((TextView) view.findViewById(R.id.btn_navi)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the navigation chooser aimed at the operation station's own
                        // coordinates.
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
     * Markers added by addLocationMarkerMessage; destroyed and emptied by
     * clearNearestStationMarkers, which addLocationMarkerMessage calls before it draws.
     */
    private List<Marker> nearestStationMarkers = new ArrayList<>();
    List<Marker> curLocationMarker = new ArrayList<>();


    /**附近的司机车辆覆盖物*/
    private List<Marker> markers = new ArrayList<>();
    /**
     * Keeps at most two car positions for the smooth-move version of addMarkers, the previous fix
     * and the newest one.
     */
    protected List<LatLng> points = new ArrayList<>();
    /**途径点覆盖物*/
    private List<Marker> mWayPointMarkers = new ArrayList<>();
    /**
     * The marker currently showing the breathe pulse; startBreatheAnimation replaces it and
     * clearAnimation removes it.
     */
    private Marker breatheMarker = null;
    /**
     * The last animation set built by getAnimation, kept so that clearAnimation and the next
     * getAnimation can clean it.
     */
    AnimationSet animationSet = null;




    @Override
    protected String getPageTitle() {
        return "示例公交";
    }

    /**
     * Removes the pulse marker and cleans its animation set, leaving animationSet assigned so a
     * later getAnimation cleans it again harmlessly.
     */
    public void clearAnimation() {
        if (breatheMarker != null) {
            breatheMarker.remove();
            breatheMarker = null;
        }

        if (animationSet != null) {
            animationSet.cleanAnimation();
        }
    }


    /**
     * Shows one pulse at locationLatLng: a centred marker at zIndex 2 that scales from 0 to 4
     * times its size while fading from 0.3 to 0 alpha over 1000 ms, then removes itself.
     */
    public void startBreatheAnimation(AMap mAMap, LatLng locationLatLng) {
        if (breatheMarker != null) {
            breatheMarker.remove();
            breatheMarker = null;
        }
        breatheMarker = mAMap.addMarker(new MarkerOptions().position(locationLatLng).zIndex(2f)
                .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_breathemarker_blue)));
        // The field animationSet is passed in, so getAnimation can clean the previous set before
        // building a new one.
        Animation animation = getAnimation(animationSet, 1000, breatheMarker);
        breatheMarker.setAnimation(animation);
        breatheMarker.startAnimation();
    }

    /**
     * Builds an alpha plus scale set sharing one linear interpolator, stores it in the field as
     * well as the parameter, and returns it.
     */
    public Animation getAnimation(AnimationSet animationSet, int time, final Marker breatheMarker) {
        if (animationSet != null) {
            animationSet.cleanAnimation();
        }
        AlphaAnimation alphaAnimation;
        ScaleAnimation scaleAnimation;
        // Assigning both the parameter and the field keeps the new set reachable for
        // clearAnimation after this method returns.
        animationSet = this.animationSet = new AnimationSet(true);
        alphaAnimation = new AlphaAnimation(0.3f, 0f);
        alphaAnimation.setDuration(time);
        scaleAnimation = new ScaleAnimation(0.0f, 4.0f, 0.0f, 4.0f);
        scaleAnimation.setDuration(time);
        scaleAnimation.setRepeatCount(0);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());

        // Removes the marker passed in, not the breatheMarker field, so a finished pulse removes
        // only its own marker even if a newer one has been added since.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (breatheMarker != null) {
                    breatheMarker.remove();
                }
            }

            @Override
            public void onAnimationStart() {

            }
        });

        return animationSet;
    }
    /**
     * Called by the marker click listener that initMap installs, for markers whose object is a
     * Station.
     */
    public abstract void onStationClick(Station station);
    /**
     * Replaces the single centre-location marker with a view-based icon that shows address.name,
     * broken onto two lines after the tenth character; address and address.name must be non-null.
     */
    protected  void addCurLocationMarker(LatLng curPoint, Address address) {

        // Removing the old marker first keeps only one centre marker on the map.
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
        }
        MarkerOptions mk = new MarkerOptions();
        mk.position(curPoint);
        View view = mInflater.inflate(R.layout.module_smallbus_layout_marker_current_location, null, false);
        TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);

        // tv_bottom is painted as a fake-bold 5-pixel stroke outline while tv_desc gets the same
        // text in a fill colour, so the label shows outlined text.
        Paint paint = tv_bottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);//描边的画笔宽度
        paint.setStyle(Paint.Style.STROKE);

        String desc;
        // Example: a 12-character name "ABCDEFGHIJKL" becomes "ABCDEFGHIJ\nKL"; a name of 10
        // characters or fewer stays on one line.
        if (address.name.length() > 10){
            desc = new StringBuilder(address.name.substring(0,10)).append("\n").append(address.name.substring(10,address.name.length())).toString();
        }else{
            desc = address.name;
        }
        tv_bottom.setText(desc);

        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        // Red text marks destination selection; every other operation state uses the POI colour.
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            tv_desc.setTextColor(getResources().getColor(R.color.red_FF502E));
        } else {
            tv_desc.setTextColor(getResources().getColor(R.color.color_smallbus_poi));
        }
        tv_desc.setText(desc);

        mk.icon(BitmapDescriptorFactory.fromView(view));
        mk.setFlat(true);
        // Anchoring at x 0 puts the view's left edge on the point, so the label extends to the
        // right of the location; zIndex 90 keeps it below the station labels at 110.
        mk.anchor(0.0f, 0.45f);
        mk.zIndex(90f);
        mCurLocationMarker = mAMap.addMarker(mk);
    }

    /**
     * 添加站点Marker
     *
     */
    protected void addNearestStationMarkers(AMap aMap, List<Station> stations, StationOperationEnum used) {

        // Only the stations list is used; it is handed to the collision-avoiding overlay.
        addCollisionViews(stations);
    }

    /**
     * 添加避让站点视图
     *
     * @param stations
     */
    protected void addCollisionViews(List<Station> stations) {
        // Reusing the overlay with restData avoids adding a second overlay for each refresh;
        // addToMap runs in both cases.
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(stations);
        } else {
            mRankerOverlay = new RankerOverlay(mActivity, mAMap, stations);
        }
        mRankerOverlay.addToMap();
    }

    /**
     * Clears earlier station labels, then draws a text label for a single station: the selected
     * type-1 station if there is one, otherwise the first station in the list.
     */
    protected void addLocationMarkerMessage(List<Station> searchSatiton) {

        clearNearestStationMarkers();
        if (curLocationMarker != null && curLocationMarker.size() != 0){
            for (Marker markerOption : curLocationMarker) {
                markerOption.destroy();
            }
            curLocationMarker.clear();
        }
        // An empty list leaves the map with no station label, because the old ones were cleared
        // above.
        if (searchSatiton.size() == 0){
            return;
        }
        // findSelectedBigStation returns null when no type-1 station is selected, and the first
        // entry is then used whatever its type.
        Station station = findSelectedBigStation(searchSatiton);
        if (station == null) {
            station = searchSatiton.get(0);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.module_smallbus_layout_selected_big_station_marker, null, false);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        TextView textView = (TextView) view.findViewById(R.id.tv_bottom);
        Paint paint = textView.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);//描边的画笔宽度
        paint.setStyle(Paint.Style.STROKE);


        // index is the split position; it stays 10 for names of 10 characters or fewer, which the
        // anchor choice below relies on.
        int index = 10;
        String desc = null;
        if (station.stationName.length() > 10) {
            String lastOfFirstLine = String.valueOf(station.stationName.charAt(9));
            String firstOfSecondLine = String.valueOf(station.stationName.charAt(10));
            // 括号不拆开：在"("前换行，或把")"留在第一行
            index = lastOfFirstLine.equals("(") ? 9 : 10;
            // This check runs last, so it wins when both rules match. Example: a name with "(" at
            // position 9 splits at 9, putting "(" on line two; a name with ")" at position 10
            // splits at 11, keeping ")" on line one.
            index = firstOfSecondLine.equals(")") ? 11 : index;
            StringBuilder sb = new StringBuilder(station.stationName.substring(0, index));
            // With ")" as the eleventh and last character, index equals the length, so no newline
            // is added and the second substring is empty.
            if (index != station.stationName.length())
                sb.append("\n");
            sb.append(station.stationName.substring(index, station.stationName.length()));
            desc = sb.toString();
        } else
            desc = station.stationName;
        tv_desc.setText(desc);
        textView.setText(desc);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(station.lat, station.lng));

            markerOption.setFlat(true);
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        // A type-1 station is drawn only when it is selected, slightly right of its point; an
        // unselected type-1 station chosen as the fallback gets no label.
        if (station.stationType == 1) {
            if (station.isSelected) {
                markerOption.anchor(-0.05f, 0.5f);
                Marker marker = mAMap.addMarker(markerOption);
                marker.setObject(station);
                marker.setClickable(false);
                marker.setZIndex(110f);
                nearestStationMarkers.add(marker);
            }
        } else {
            // A station west of the camera centre gets its label to the left of its point (x
            // anchor 1.02); otherwise it goes to the right (x anchor -0.02). A two-line label gets
            // y anchor 0.35 instead of 0.55 so it stays roughly centred on the point.
            if (station.lng < mCurCameraLatLng.longitude) {
                if (station.stationName.length() > index) {
                    markerOption.anchor(1.02f, 0.35f);
                } else
                    markerOption.anchor(1.02f, 0.55f);
            } else {
                if (station.stationName.length() > index) {
                    markerOption.anchor(-0.02f, 0.35f);
                } else
                    markerOption.anchor(-0.02f, 0.55f);
            }
            Marker marker = mAMap.addMarker(markerOption);
            marker.setObject(station);
            marker.setClickable(false);
            marker.setZIndex(110f);
            nearestStationMarkers.add(marker);

        }
    }


    /**
     * Returns the first station with stationType 1 and isSelected set, or null if the list has
     * none.
     */
    protected Station findSelectedBigStation(List<Station> stations) {
        for (Station s : stations) {
            if (s.stationType == 1 && s.isSelected)
                return s;
        }
        return null;
    }

    //添加起点marker
    protected void addStartMarker(AMap mAMap, Station station) {
        // Destroys the previous boarding marker before adding the new one, so at most one exists;
        // the Station is stored as the marker object for the click and info-window handlers.
        if (mStartMarker != null) {
            mStartMarker.destroy();
            mStartMarker = null;
        }
        LatLng location = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(location);
        markerOption.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
        markerOption.setFlat(true);
        mStartMarker = mAMap.addMarker(markerOption);
        mStartMarker.setObject(station);
    }


    /**
     * Same replace pattern as addStartMarker, using the alighting icon; isShow does not affect
     * what is drawn.
     */
    protected void addEndMarker(AMap mAMap, Station station, boolean isShow) {
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        LatLng location = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(location);
        markerOption.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
        markerOption.setFlat(true);
        mEndMarker = mAMap.addMarker(markerOption);
        mEndMarker.setObject(station);
    }

    /**
     * Subclasses can override these icon getters to change the boarding and alighting images.
     */
    protected int getOnStationId() {
        return R.drawable.ic_smallbus_up;
    }
    protected int getOffStationId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;

        return R.drawable.ic_smallbus_down;
    }

    protected int getSelectOnStationId() {
        return R.drawable.ic_line_detail_on;
    }

    protected int getSelectOffStationId() {
        return R.drawable.ic_line_detail_off;
    }


    /**
     * 显示所有点站点 做dpi适配
     */

    protected int getOnStationGrayId() {
        // 480 dpi is the xxhdpi bucket; denser screens get the larger drawable. The same threshold
        // is used by the next two getters.
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_on_station_gray;
        } else {
            return R.drawable.ic_on_station_gray_big;
        }
    }

    protected int getOffStationGrayId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_off_station_gray;
        } else {
            return R.drawable.ic_off_station_gray_big;
        }
    }


    protected int getSelectStationGrayId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_select_station_gray;
        } else {
            return R.drawable.ic_select_station_gray_big;
        }
    }

    protected int getStationGrayId() {
        return R.drawable.ic_station_gray_big;
    }


    /**
     * 添加途径点Marker
     *
     * @param stations
     */
    protected void addWayMarkers(AMap mAMap, List<Station> stations) {

        // Old way-point markers are destroyed first, so a null list simply clears them.
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        if (stations == null) {
            return;
        }
        for (int i = 0; i < stations.size(); i++) {
            Station station = stations.get(i);
            // Tags each passed-in Station object itself as a way point before it becomes the
            // marker object.
            station.type = "途径点";
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            markerOptions.setFlat(true);
            markerOptions.position(new LatLng(station.lat, station.lng));
            Marker marker = mAMap.addMarker(markerOptions);
            marker.setObject(station);
            mWayPointMarkers.add(marker);
        }
    }


    protected void drawServiceArea(List<ServiceArea> list) {
        // A null or empty list returns before the old outlines are removed, so the previous areas
        // stay visible.
        if (list == null || list.size() == 0) {
            return;
        }
        if (listPolyline != null) {
            for (Polyline polyline : listPolyline) {
                polyline.remove();
            }
            listPolyline.clear();

        }
        // Each area's points become one 2 dp blue polyline; a polyline does not join its last
        // point back to the first, so an outline closes only if its point list repeats the start.
        for (int i = 0; i < list.size(); i++) {
            List<LatLng> latLngs = new ArrayList<>();
            for (int index = 0; index < list.get(i).areaList.size(); index++) {
                latLngs.add(new LatLng(list.get(i).areaList.get(index).latitude, list.get(i).areaList.get(index).longitude));
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(latLngs);
            polylineOptions.width(AndroidUtils.dp2px(mActivity, 2));
            polylineOptions.color(0xff1b6fff);
            polylineOptions.setDottedLine(false);
            polylineOptions.setDottedLineType(0); //线的类型
            Polyline polyline = mAMap.addPolyline(polylineOptions);

            listPolyline.add(polyline);
        }


    }

    /**
     * The looping form with a default maximum of 30.
     */
    protected void addCircleAnimation(AMap mAMap, LatLng latLng, boolean isRecycle) {
        addCircleAnimation(mAMap, latLng, isRecycle, 30);
    }

    /**
     * One-shot mode grows the circle to 20 over 600 ms and then removes it; looping mode grows it
     * to maxDis over 1500 ms and restarts forever. Both colours have alpha 0x1a, about 10 percent
     * opacity.
     */
    protected void addCircleAnimation(AMap mAMap, LatLng latLng, boolean isRecycle, final int maxDis) {

        int fillColor = 0x1a1b6fff;
        int strokeColor = 0x1a1b6fff;
        final int longTime;
        final int radius;
        if (!isRecycle) {
            longTime = 600;
            radius = 20;
        } else {
            longTime = 1500;
            radius = maxDis;
        }
        // Cancelling comes before mCircle is replaced: cancelling fires any one-shot end listener,
        // which removes whatever mCircle holds, so at this point it removes the old circle and not
        // the new one.
        if (mCircleAnimator != null) {
            mCircleAnimator.cancel();
        }
        if (mCircle != null) {
            mCircle.remove();
        }
        // The circle starts at radius 0 and is grown only by the update listener below.
        mCircle = mAMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(0)
                .fillColor(fillColor)
                .strokeColor(strokeColor)
                .strokeWidth(1f));

        // The end radius is the value AndroidUtils.dp2px gives for radius, not radius itself.
        mCircleAnimator = ValueAnimator.ofFloat(0.0f, AndroidUtils.dp2px(App.Instance(), radius));
        // Only the one-shot animation removes its circle when it ends; a looping one keeps it
        // until removeCircleAnimation or the next call.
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
        // Reads the mCircle field on every frame, which is why the previous animator is cancelled
        // before the field changes. Example: with a density of 3 and maxDis 30 the radius climbs
        // linearly from 0 to about 90.
        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();
                mCircle.setRadius(factor);
            }
        });
        mCircleAnimator.setDuration(longTime);

        // RESTART makes each loop jump back to radius 0 instead of shrinking, which gives the
        // repeated outward pulse.
        if (isRecycle) {
            mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.start();
    }

    /**
     * Stops the animator and removes the circle; the fields keep their references and are
     * overwritten by the next addCircleAnimation.
     */
    protected void removeCircleAnimation() {
        if (mCircleAnimator != null) {
            mCircleAnimator.cancel();
        }
        if (mCircle != null) {
            mCircle.remove();
        }
    }

    protected void removeRoutePolyline() {
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
    }

    //附近司机车辆图标
    protected void addMarkers(AMap aMap, List<Bus> buses) {
        // Shows nearby cars as static markers; the old markers and the smooth-moving car are
        // removed first so the two car displays never appear together.
        clearNearestMarkers();
        if (mCarMarker != null) {
            mCarMarker.destroy();
            mCarMarker = null;
        }
        for (Bus bus : buses
                ) {
            LatLng lng = new LatLng(bus.lat, bus.lng);
            MarkerOptions mk = new MarkerOptions();
            mk.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
            mk.setFlat(true);
            mk.position(lng);
            // The marker rotation runs counter-clockwise, so the heading is subtracted from 360
            // and the camera bearing is added. Example: heading 90 and bearing 0 give 270.
            mk.rotateAngle(360 - bus.angle + mAMap.getCameraPosition().bearing);
            Marker marker = aMap.addMarker(mk);
            markers.add(marker);
        }
    }

    //车辆图标平滑移动到最新位置
    protected void addMarkers(AMap mAMap, Bus bus, Ticket ticket) {

        // Tracks one car: the nearby-car markers are destroyed and any running move is stopped
        // before the new position is used.
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();

        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }
        // A null bus leaves the tracked car where it stopped.
        if (bus == null) {
            return;
        }
        // Dropping the oldest entry when two are held keeps points as [previous fix, new fix]; on
        // the first call points holds only the new fix.
        LatLng lng = new LatLng(bus.lat, bus.lng);
        //已经划出去的路线
        if (points.size() == 2) {
            points.remove(0);
        }
        points.add(lng);
        // The older fix is written back at the index the distance helper returns, and the path
        // from that index on becomes the move path.
        LatLng endPoi = points.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, endPoi);

            points.set(pair.first, endPoi);

        // subList is a view of points, not a separate list.
        List<LatLng> subList = points.subList(pair.first, points.size());

        if (mCarMarker == null) {
            mCarMarker = new SmoothMoveMarker(mAMap);
            mCarMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
        }
        mCarMarker.setRotate(bus.angle);
        // With a single fix the car is placed directly; from the second fix on it is given a path
        // to animate along.
        if (points.size() >= 2) {
            mCarMarker.setPoints(subList);
        } else {
            mCarMarker.setPosition(lng);
        }

        // Each move between fixes lasts 3 seconds, and the move starts only when a path of two or
        // more points exists.
        mCarMarker.setTotalDuration(3);
        if (points.size() >= 2) {
            mCarMarker.startSmoothMove();
        }
    }


    /**
     * Destroys the nearby-car markers drawn by the static addMarkers and empties the list so they
     * are not destroyed twice.
     */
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

    protected void clearcurLocationMarkers() {
        if (curLocationMarker != null && curLocationMarker.size() != 0){
            for (Marker markerOption : curLocationMarker) {
                markerOption.destroy();
            }
            curLocationMarker.clear();
        }
    }

    //地图初始化

    protected void initMap(TextureMapView mapView) {
        initMap(mapView, true);
    }

    /**
     * Configures the map for a TextureMapView: optional custom style, disabled zoom buttons,
     * rotation and tilt, pinch-zoom about the centre, logo margins, a custom my-location icon and
     * the click and camera listeners. No custom info window adapter is set in this form.
     */
    protected void initMap(TextureMapView mapView, boolean isMarker) {
        mAMap = mapView.getMap();
        CustomMapStyleOptions options = CustomMapUtil.loadCustonMap(mActivity);
        if (options != null) {
            mAMap.setCustomMapStyle(options);
        }

        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        // Together with setPointToCenter below, zoom gestures scale about the point 169 dp from
        // the top and centred horizontally instead of the view's middle.
        uiSettings.setGestureScaleByMapCenter(true);
        uiSettings.setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12));
        uiSettings.setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12));

        int centreX = AndroidUtils.getScreenWidth(mActivity)/2;
        int centreY = AndroidUtils.dp2px(mActivity,169);
        mAMap.setPointToCenter(centreX,centreY);
        //设置定位样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 0xffffff has a zero alpha byte, so the accuracy circle's fill and stroke are fully
        // transparent.
        myLocationStyle.radiusFillColor(0xffffff);
        myLocationStyle.strokeColor(0xffffff);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        // isMarker decides whether the SDK's own location layer is shown; the listener below is
        // registered either way.
        mAMap.setMyLocationEnabled(isMarker);

        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        // Only markers holding a Station are forwarded to onStationClick.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    onStationClick(station);
                }
                // Returning true marks every marker click as handled, so the map's default
                // marker-click reaction does not run.
                return true;
            }
        });
        // A tap on empty map hides the info windows of on-screen Station markers.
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

    protected void initMap(MapView mapView) {
        initMap(mapView, true);
    }

    /**
     * Same setup as the TextureMapView form, plus the custom info window adapter for Station and
     * OperationStation markers.
     */
    protected void initMap(MapView mapView, boolean isMarker) {
        mAMap = mapView.getMap();
        CustomMapStyleOptions options = CustomMapUtil.loadCustonMap(mActivity);
        if (options != null) {
            mAMap.setCustomMapStyle(options);
        }
        int centreX = AndroidUtils.getScreenWidth(mActivity)/2;
        int centreY = AndroidUtils.dp2px(mActivity,169);
        mAMap.setPointToCenter(centreX,centreY);
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setGestureScaleByMapCenter(true);
        uiSettings.setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12));
        uiSettings.setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12));
        //设置定位样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0xffffff);
        myLocationStyle.strokeColor(0xffffff);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(isMarker);

        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setInfoWindowAdapter(mWindowAdapter);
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
                for (Marker marker : mAMap.getMapScreenMarkers()) {
                    if (marker.getObject() instanceof Station) {
                        marker.hideInfoWindow();
                    }
                }
            }
        });
    }

    //激活定位
    protected void activate() {
        // The null check makes repeated calls do nothing until deactivate clears the field; any
        // exception during setup is printed and swallowed.
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(mActivity);
                AMapLocationClientOption mLocationOption = AMapLocationOptionFactory.continuousOption(1000L);
                //设置定位回调监听
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(mLocationOption);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
    //移除定位
    protected void deactivate() {

        // Detaches and stops the client before unregistering and destroying it, mirroring the
        // setup order in activate.
        if (mAMapLocationClient != null) {
            AMapLocationOptionFactory.detach(mAMapLocationClient);
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        // Clearing the field lets a later activate create a new client.
        mAMapLocationClient = null;
    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    /**
     * The camera listener callbacks above do nothing; the station overlay gets camera updates only
     * when a subclass calls this method, and nothing in this class does.
     */
    protected void onCameraFinish(CameraPosition cameraPosition) {
        if (mRankerOverlay != null) {
            mRankerOverlay.onCameraChangeFinish(cameraPosition);
        }
    }

    @Override
    public void onDestroyView() {
        // Overlays are torn down before the superclass destroys the view, while the map they
        // belong to is still available.
        remove();
        super.onDestroyView();
    }

    /**
     * Destroys or removes every overlay this class tracks and nulls the single-overlay fields, so
     * the add methods start from an empty map.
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

        // The overlay is destroyed but the field keeps it, so a later addCollisionViews would call
        // restData on it instead of building a new one.
        if (mRankerOverlay != null) {
            mRankerOverlay.onDestroy();
        }

        if (listPolyline != null) {
            for (Polyline polyline : listPolyline) {
                polyline.remove();
            }
            listPolyline.clear();
        }
        // These helpers finish the teardown: route line, circle animation, car markers, station
        // labels, location markers and the pulse marker.
        removeRoutePolyline();
        removeCircleAnimation();
        clearNearestMarkers();
        clearNearestStationMarkers();
        clearcurLocationMarkers();
        clearAnimation();

    }
}
