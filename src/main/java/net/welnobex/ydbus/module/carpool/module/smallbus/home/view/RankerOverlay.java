/*
 * Places station markers on an AMap map and works out a screen-space label box for each one. The
 * add methods clear the old markers and record the camera zoom and bearing. Each station is then
 * projected to pixels, its icon width is read from a decoded resource, and a label box is tried on
 * its right and then its left against boxes already taken; the chosen box and a show type are
 * stored on the Station itself. generateBitmap then adds an icon marker per station, plus
 * name-label markers, choosing left or right layouts by list position. onCameraChangeFinish
 * repeats the whole pass with the variant last requested.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

/**
 * 计算地图上可见站点位置和生成标记
 *
 * 算法层面 ：
 * 1，依次取出每个站点。根据屏幕投影坐标计算此站点的icon 所占边界，左右边界。
 * 2，让各自左右边界依次判断是否和列表中的已经存在的边界相交。
 * 3，优先取右边界，右边界相交则取左边界，都相交则showType为0。
 *
 * 布局层面：
 * 分别布局两种形式左边和右边形式，偶数位置的站点用左边形式，奇数位置的站点用右边形式。
 */

public class RankerOverlay {
    /**
     * Label box size in dp; init converts these to pixels into mWidth and mHeight, which every
     * candidate boundary uses.
     */
    private static final int DEFAULT_HEIGHT = 40;
    private static final int DEFAULT_WIDTH = 120;
    private AMap mAMap;
    private Context mContext;
    /**
     * Holds up to 60 descriptors and is emptied by onDestroy through evictAll.
     */
    LruCache<String, BitmapDescriptor> mBitmapCache = new LruCache<String, BitmapDescriptor>(60) {
        protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
            oldValue.recycle();
        }
    };
    /**
     * Zoom and bearing captured by the add methods; onCameraChangeFinish compares the new camera
     * against them to decide whether to rebuild.
     */
    private float mZoom;
    private float mBearing;
    private List<Station> mStations = new ArrayList<>();
    /**
     * Every marker added by the mark methods, icons and labels alike, so onDestroy can remove all
     * of them in one loop.
     */
    List<Marker> mMarkers = new ArrayList<>();
    private int mWidth = 0;//每一栏站显示边界的宽度
    private int mHeight = 0; //每一栏站显示边界的高度
    private float mScale;
    /**
     * When true, major stations use the "on" icon set and the first label text colour regardless
     * of station.isUp; the placement passes also measure icon widths with it.
     */
    private boolean isOn;
    /**
     * When true, major stations are drawn with the other-station icon and every non-major station
     * gets a name label, selected or not.
     */
    private boolean isAnyPoint;

    /**
     * Delegates with isOn set to true.
     */
    public RankerOverlay(Context context, AMap aMap, List<Station> stations) {
        this(context, aMap, stations, true);
    }

    /**
     * Keeps the caller's list reference, so the placement pass writes boundaries and show types
     * straight into the caller's Station objects. mContext must be assigned before init, which
     * reads it for the dp conversion.
     */
    public RankerOverlay(Context context, AMap aMap, List<Station> stations, boolean isOn) {
        this.mAMap = aMap;
        this.isOn = isOn;
        this.mContext = context;
        this.mStations = stations;
        init(context);
    }

    /*生成地图大头针数据*/
    private void generateAll() {
        Point leftPoint;
        Point rightPoint;
        Boundary oldLeftBoundary;
        Boundary oldRightBoundary;
        // The points and candidate boundaries are allocated once and reset for each station; only
        // copies go into allBoundaries, since storing these objects would make every stored box
        // move with the latest station.
        rightPoint = new Point();
        leftPoint = new Point();
        oldLeftBoundary = new Boundary();
        oldRightBoundary = new Boundary();
        List<Boundary> allBoundaries = new ArrayList<>();
        for (Station station : mStations) {
            //先判断右边界，再判断左边界，都相交则不取边界
            LogUtils.d("generateAll", "generateAll  循环 " + station.stationName);
            // The projection depends on the current camera, so the boxes are valid only for the
            // zoom and bearing in effect when the pass runs.
            Point point = mAMap.getProjection().toScreenLocation(new LatLng(station.lat, station.lng));
            int iconWidth = 0;
            if (station.stationType != 1) {
                // The whole bitmap is decoded just to read its width; stationType 1 is measured
                // with the big-station icon set, all other types with the other-station set.
                iconWidth = BitmapFactory.decodeResource(mContext.getResources(), getOtherStationIcon(isOn, station)).getWidth();
            } else {
                iconWidth = BitmapFactory.decodeResource(mContext.getResources(), getBigStationIcon(isOn, station)).getWidth();
            }
            // The right candidate starts at the icon's right edge and the left candidate ends at
            // its left edge. Example: a station projected to x=500 with a 40px icon gives a right
            // anchor at x=520 and a left anchor at x=480.
            rightPoint.set(point.x + iconWidth / 2, point.y);
            leftPoint.set(point.x - iconWidth / 2, point.y);

            oldLeftBoundary.initWithLeft(leftPoint, mWidth, mHeight);
            oldRightBoundary.initWithRight(rightPoint, mWidth, mHeight);
            boolean isRight = false, isLeft = false;
            // Checks every accepted box, stopping early once both sides are known to collide. With
            // isFromTicket set neither flag can become true, so every station takes the right
            // side.
            for (Boundary boundary : allBoundaries) {
                if (isRight && isLeft) break;
                if (!isLeft && !isFromTicket) {
                    isLeft = boundary.isIntersect(oldLeftBoundary);
                }
                if (!isRight && !isFromTicket) {
                    isRight = boundary.isIntersect(oldRightBoundary);
                }
            }
            // Right wins whenever it is free, left is used only when right collides and left is
            // free, and a station with both sides blocked gets show type 0, reserves no space and
            // keeps whatever boundary it held before. Example: the first station sees an empty
            // list and always gets show type 1.
            if (!isRight) {
                Boundary tmp = oldRightBoundary.copy();
                station.setBoundary(tmp);
                station.setShowType(1);
                allBoundaries.add(tmp);
            } else {
                if (!isLeft) {//取左边
                    Boundary tmp = oldLeftBoundary.copy();
                    station.setBoundary(tmp);
                    allBoundaries.add(tmp);
                    station.setShowType(2);
                } else
                    station.setShowType(0);
            }
        }
        // Markers are added only after every station has been placed.
        generateBitmap();
    }

    /**
     * Same placement pass as generateAll, except that stations with stationLable 2 or 3 are
     * measured with icon_blue_point, the icon setOtherMark draws for those labels.
     */
    private void generateAllBypassway() {
        Point leftPoint;
        Point rightPoint;
        Boundary oldLeftBoundary;
        Boundary oldRightBoundary;
        rightPoint = new Point();
        leftPoint = new Point();
        oldLeftBoundary = new Boundary();
        oldRightBoundary = new Boundary();
        List<Boundary> allBoundaries = new ArrayList<>();
        for (Station station : mStations) {
            //先判断右边界，再判断左边界，都相交则不取边界
            LogUtils.d("generateAll", "generateAll  循环 " + station.toString());
            Point point = mAMap.getProjection().toScreenLocation(new LatLng(station.lat, station.lng));
            int iconWidth = 0;
            int labelType = station.stationLable;
            if (labelType==3|| labelType==2){
                iconWidth = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_blue_point).getWidth();
            }else {
                if (station.stationType != 1) {
                    iconWidth = BitmapFactory.decodeResource(mContext.getResources(), getOtherStationIcon(isOn, station)).getWidth();
                } else {
                    iconWidth = BitmapFactory.decodeResource(mContext.getResources(), getBigStationIcon(isOn, station)).getWidth();
                }
            }

            rightPoint.set(point.x + iconWidth / 2, point.y);
            leftPoint.set(point.x - iconWidth / 2, point.y);

            oldLeftBoundary.initWithLeft(leftPoint, mWidth, mHeight);
            oldRightBoundary.initWithRight(rightPoint, mWidth, mHeight);
            boolean isRight = false, isLeft = false;
            for (Boundary boundary : allBoundaries) {
                if (isRight && isLeft) break;
                if (!isLeft && !isFromTicket) {
                    isLeft = boundary.isIntersect(oldLeftBoundary);
                }
                if (!isRight && !isFromTicket) {
                    isRight = boundary.isIntersect(oldRightBoundary);
                }
            }
            if (!isRight) {
                Boundary tmp = oldRightBoundary.copy();
                station.setBoundary(tmp);
                station.setShowType(1);
                allBoundaries.add(tmp);
            } else {
                if (!isLeft) {//取左边
                    Boundary tmp = oldLeftBoundary.copy();
                    station.setBoundary(tmp);
                    allBoundaries.add(tmp);
                    station.setShowType(2);
                } else
                    station.setShowType(0);
            }
        }
        generateBitmap();
    }

    /*生成站点标记*/
    private void generateBitmap() {
        //偶数位置放置在左边，奇数位置放置在右边
        int size = mStations.size();
        // The side is chosen only by position in mStations: index 0 uses the left layout, 1 the
        // right, 2 the left, and so on.
        for (int i = 0; i < size; i++) {
            Station station = mStations.get(i);
            LogUtils.d("generateBitmap", isAnyPoint + "   循环 " + station.stationName + "   getShowType = " + station.getShowType() + "   stationType = " + station.stationType);
            if (i % 2 == 0) {//左边
                setLeftMark(station);
            } else {
                setRightMark(station);
            }
        }
    }


    /*获取类型为大站图标*/
    private int getBigStationIcon(boolean isup, Station station) {
        // Out-of-service is checked first, selected or not, then booking; only stations that are
        // neither reach the isup choice between the on and off icon sets.
        if (station.isOutOfServiceTime && station.isSelected)
            return R.drawable.marker_appointstation_invalid;
        else if (station.isOutOfServiceTime)
            return R.drawable.marker_systemstation_invalid;
        else if (station.isBooking) { //isBooking
            if (station.isSelected)
                return R.drawable.ic_appointstation_selected;
            return R.drawable.ic_booking_station;
        } else {
            if (isup) {
                if (station.isSelected)
                    return R.drawable.ic_systemstation_selected;
                else
                    return R.drawable.ic_big_station_on;
            } else {
                if (station.isSelected)
                    return R.drawable.ic_systemstation_selected_off;
                else
                    return R.drawable.ic_big_station_off;
            }
        }
    }

    /*获取其他站图标*/
    private int getOtherStationIcon(boolean isup, Station station) {
        // Same priority as getBigStationIcon, but a booked station gets one icon whether selected
        // or not, and isSelected matters only in the out-of-service case.
        if (station.isOutOfServiceTime && station.isSelected)
            return R.drawable.marker_appointstation_invalid;
        else if (station.isOutOfServiceTime)
            return R.drawable.marker_systemstation_invalid;
        else if (station.isBooking)//isBooking
            return R.drawable.ic_booking_station;
        else if (!isup)
            return R.drawable.icon_yellow_poin;
        else
            return R.drawable.icon_green_poin;
    }

    private void init(Context context) {
        Resources r = context.getResources();
        // Display density, kept in mScale.
        mScale = r.getDisplayMetrics().density;
        // Each station's label box is computed once, from DEFAULT_WIDTH by DEFAULT_HEIGHT via
        // AndroidUtils.dp2px.
        mWidth = AndroidUtils.dp2px(mContext, DEFAULT_WIDTH);
        mHeight = AndroidUtils.dp2px(mContext, DEFAULT_HEIGHT);
    }


    /**
     * A major station (stationType 1) gets an icon marker anchored near its top centre and, when
     * selected, a second name-label marker anchored at its top-left corner at the same position;
     * any other type goes to setOtherMark as a left label.
     */
    private void setLeftMark(Station station) {
        if (station.stationType == 1) {
            //站点图标
            MarkerOptions options = new MarkerOptions();
            // The two branches differ only in the isup argument passed to getBigStationIcon; with
            // isAnyPoint set both use getOtherStationIcon with station.isUp instead.
            if (isOn || station.isUp) {
                int icon = getBigStationIcon(true, station);
                BitmapDescriptor bitmapDescriptor = isAnyPoint ?
                        BitmapDescriptorFactory.fromResource(getOtherStationIcon(station.isUp, station)) :
                        BitmapDescriptorFactory.fromResource(icon);
                options.icon(bitmapDescriptor)
                        .position(new LatLng(station.lat, station.lng));
            } else {
                int icon = getBigStationIcon(false, station);
                BitmapDescriptor bitmapDescriptor = isAnyPoint ?
                        BitmapDescriptorFactory.fromResource(getOtherStationIcon(station.isUp, station)) :
                        BitmapDescriptorFactory.fromResource(icon);
                options.icon(bitmapDescriptor)
                        .position(new LatLng(station.lat, station.lng));
            }
            // zIndex 9 places major-station icons and all labels above other-station icons, which
            // setOtherMark adds at 6.
            options.zIndex(9f);
            options.anchor(0.5f, 0.2f);
            Marker marker = mAMap.addMarker(options);
            marker.setObject(station);
            mMarkers.add(marker);
            //名字显示
            if (station.isSelected) {
                // The name label is a view inflated from a layout and turned into a bitmap marker.
                View view = View.inflate(mContext, R.layout.module_smallbus_layout_marker_station_left, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_name);
                TextView tvBottom = (TextView) view.findViewById(R.id.tv_name_bottom);
                if (isOn || station.isUp)
                    tv.setTextColor(0xFF03B57E);
                else
                    tv.setTextColor(0xFFFF5C32);
                tv.setText(station.stationName);
                // tvBottom draws the same name as a bold 5px stroke outline under the coloured tv
                // text.
                Paint paint = tvBottom.getPaint();
                paint.setFakeBoldText(true);
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                tvBottom.setText(station.stationName);
                // A new MarkerOptions is built so the label does not inherit the icon's 0.5, 0.2
                // anchor.
                options = new MarkerOptions();
                options.icon(BitmapDescriptorFactory.fromView(view))
                        .position(new LatLng(station.lat, station.lng));
                options.zIndex(9f);
                options.anchor(0, 0);
                marker = mAMap.addMarker(options);
                marker.setObject(station);
                mMarkers.add(marker);
            }
        } else {
            setOtherMark(station, false);
        }
    }

    /**
     * Icons here follow station.isUp rather than isOn, and stationLable 2 or 3 replaces both the
     * icon and the label colour. The label reuses the icon's MarkerOptions, with icon, zIndex and
     * anchor overwritten and the position unchanged.
     */
    private void setOtherMark(Station station, boolean isRight) {
        LogUtils.d("generateBitmap", " 其他站的---- " + station.stationName);
        MarkerOptions options = new MarkerOptions();
        int drawableId = getOtherStationIcon(station.isUp, station);
        int labelType = station.stationLable;
        if (labelType==3|| labelType==2){
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_blue_point))
                    .position(new LatLng(station.lat, station.lng));
        }else {
            options.icon(BitmapDescriptorFactory.fromResource(drawableId))
                    .position(new LatLng(station.lat, station.lng));
        }
        options.zIndex(6f);
        // Anchored at the top centre, so the icon hangs below the station position.
        options.anchor(0.5f, 0);
        Marker marker = mAMap.addMarker(options);
        marker.setObject(station);
        mMarkers.add(marker);
        LogUtils.d("setOtherMark", "isSpels = " + isAnyPoint + "  isRight = " + isRight);
        // Label shown for a selected station, or for every non-major station while isAnyPoint is
        // set.
        if (station.isSelected || isAnyPoint) {
            View view = View.inflate(mContext, R.layout.module_smallbus_layout_marker_poi_left, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_name);
            TextView tvBottom = (TextView) view.findViewById(R.id.tv_name_bottom);
            if (isOn || station.isUp)
                tv.setTextColor(0xFF03B57E);
            else
                tv.setTextColor(0xFFFF5C32);
            // Applied after the isOn/isUp colour, so it overrides that choice for stationLable 2
            // and 3.
            if (labelType==3|| labelType==2)
                tv.setTextColor(0xFF1B6FFF);
            tv.setText(station.stationName);
            Paint paint = tvBottom.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            tvBottom.setText(station.stationName);
            options.icon(BitmapDescriptorFactory.fromView(view))
                    .position(new LatLng(station.lat, station.lng));
            options.zIndex(9f);
            // A right label is anchored at its top-left so it extends right of the point; a left
            // label is anchored at its top-right so it extends left.
            if (isRight)
                options.anchor(0, 0);
            else
                options.anchor(1, 0);
            marker = mAMap.addMarker(options);
            marker.setObject(station);
            mMarkers.add(marker);
        }
    }

    /**
     * Same as setLeftMark but inflates the right-hand label layout; non-major stations go to
     * setOtherMark as right labels.
     */
    private void setRightMark(Station station) {
        if (station.stationType == 1) {
            //站点图标
            MarkerOptions options = new MarkerOptions();
            if (isOn || station.isUp) {
                int icon = getBigStationIcon(true, station);
                BitmapDescriptor bitmapDescriptor = isAnyPoint ?
                        BitmapDescriptorFactory.fromResource(getOtherStationIcon(station.isUp, station)) :
                        BitmapDescriptorFactory.fromResource(icon);
                options.icon(bitmapDescriptor)
                        .position(new LatLng(station.lat, station.lng));
            } else {
                int icon = getBigStationIcon(false, station);
                BitmapDescriptor bitmapDescriptor = isAnyPoint ?
                        BitmapDescriptorFactory.fromResource(getOtherStationIcon(station.isUp, station)) :
                        BitmapDescriptorFactory.fromResource(icon);
                options.icon(bitmapDescriptor)
                        .position(new LatLng(station.lat, station.lng));
            }
            options.zIndex(9f);
            options.anchor(0.5f, 0.2f);
            Marker marker = mAMap.addMarker(options);
            marker.setObject(station);
            mMarkers.add(marker);
            //名字显示
            if (station.isSelected) {
                View view = View.inflate(mContext, R.layout.moudle_smallbus_layout_marker_station_right, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_name);
                TextView tvBottom = (TextView) view.findViewById(R.id.tv_name_bottom);
                if (isOn || station.isUp)
                    tv.setTextColor(0xFF03B57E);
                else
                    tv.setTextColor(0xFFFF5C32);
                // Separate options object, so the label gets its own 0, 0 anchor rather than the
                // icon's.
                MarkerOptions lefOptions = new MarkerOptions();
                tv.setText(station.stationName);
                Paint paint = tvBottom.getPaint();
                paint.setFakeBoldText(true);
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                tvBottom.setText(station.stationName);
                lefOptions.anchor(0, 0);
                lefOptions.icon(BitmapDescriptorFactory.fromView(view))
                        .position(new LatLng(station.lat, station.lng));
                lefOptions.zIndex(9f);
                marker = mAMap.addMarker(lefOptions);
                marker.setObject(station);
                mMarkers.add(marker);
            }
        } else {
            setOtherMark(station, true);
        }
    }

    /**
     * 显示Overlay
     */
    public void addToMap() {
        // The flag lets onCameraChangeFinish rebuild with the same variant; onDestroy runs first
        // so the previous markers do not stay on the map alongside the new ones.
        mByPassway = false;
        onDestroy();
        mZoom = mAMap.getCameraPosition().zoom;
        mBearing = mAMap.getCameraPosition().bearing;
        generateAll();
    }

    /**
     * Same steps as addToMap, but uses the variant that measures stationLable 2 and 3 with
     * icon_blue_point.
     */
    public void addToMapbyPassway(){
        mByPassway = true;
        onDestroy();
        mZoom = mAMap.getCameraPosition().zoom;
        mBearing = mAMap.getCameraPosition().bearing;
        generateAllBypassway();
    }
    private boolean isFromTicket=false;
    private boolean mByPassway = false;
    /**
     * Setting true makes both placement passes skip every intersection check; it must be set
     * before an add call or a camera change to affect the next pass.
     */
    public void isFromType(boolean isFromTicket){
        this.isFromTicket =isFromTicket;
    }

    /**
     * 相机停止变化后响应
     */
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Exact float comparison; a pan alone changes neither value, so no rebuild happens then.
        if (mZoom != cameraPosition.zoom || mBearing != cameraPosition.bearing) {//缩放或旋转变化
            mZoom = cameraPosition.zoom;
            onDestroy();
            if (mByPassway)
                generateAllBypassway();
            else
                generateAll();
        }
    }

    /**
     * 移除所有站点，但是不清除集合
     */

    public void onDestroy() {
        // Each marker is removed from the map and destroyed; clearing the list afterwards lets the
        // next pass start empty, while mStations stays untouched.
        for (Marker marker : mMarkers) {
            marker.remove();
            marker.destroy();
        }
        mMarkers.clear();
        if (mBitmapCache != null) {
            mBitmapCache.evictAll();
        }
    }

    /**
     * Same as onDestroy.
     */
    public void onDestroyMark() {
        onDestroy();
    }

    /**
     * Replaces the list without redrawing; the new stations appear at the next add call or
     * rebuilding camera change.
     */
    public void restData(List<Station> stationList) {
        this.mStations = stationList;
    }
    /**
     * Read only while markers are built, so a change shows at the next add call or rebuild.
     */
    public void setIsAnyPoint(boolean isSpl) {
        this.isAnyPoint = isSpl;
    }
}
