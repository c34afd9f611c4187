/*
 * Places station icon markers and name labels on an AMap so that the labels do not overlap on
 * screen. Both addToMap and a camera change with a new zoom or bearing first remove every marker
 * added earlier. generateAll then projects each station to screen pixels and gives its label a box
 * to the right, else to the left, else none. generateBitmap turns that choice into an icon marker
 * plus an optional text marker. Stations are handled in list order, so earlier ones claim space
 * first. The chosen side and box are written back onto each Station, and every created marker is
 * kept in mMarkers so it can be removed later.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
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
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.Boundary;

public class RankerOverlay {

    /**
     * Label box size in dp. init converts these to pixels in mWidth and mHeight, the size of every
     * candidate box tested for overlap.
     */
    private static final int DEFAULT_WIDTH = 120;
    private static final int DEFAULT_HEIGHT = 40;
    private Context mContext;
    private AMap mAMap;
    private float mScale;


    /**
     * Holds at most 60 entries; onDestroy empties it together with the markers.
     */
    LruCache<String, BitmapDescriptor> mBitmapCache = new LruCache<String, BitmapDescriptor>(60) {
        protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
            oldValue.recycle();
        }
    };

    /**
     * Stations to lay out. generateAll sets showType and boundary on each one, so the caller's
     * Station objects are changed.
     */
    private List<Station> mStations = new ArrayList<>();
    /**
     * Every icon and text marker added to the map, so onDestroy can take them all off before a
     * redraw.
     */
    List<Marker> mMarkers = new ArrayList<>();
    /**
     * Camera zoom and bearing at the last layout, compared in onCameraChangeFinish to decide
     * whether to rebuild.
     */
    private float mZoom;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Chooses the on or off variant of each station icon, both for drawing and for measuring the
     * icon width.
     */
    private boolean isOn;
    private float mBearing;

    public RankerOverlay(Context context, AMap aMap, List<Station> stations) {
        // Defaults isOn to true.
        this(context, aMap, stations, true);
    }

    public RankerOverlay(Context context, AMap aMap, List<Station> stations, boolean isOn) {
        mAMap = aMap;
        this.isOn = isOn;
        // mContext must be set before init, which reads it for the dp-to-pixel conversion.
        mContext = context;
        mStations = stations;
        init(context);
    }

    /**
     * Works in screen pixels of the current projection, so a layout is only valid for the camera
     * it was computed under. That is why addToMap and onCameraChangeFinish rerun it.
     */
    private void generateAll() {
        Point rightPoint = new Point();
        Point leftPoint = new Point();
        Boundary leftBoundary = new Boundary();
        Boundary rightBoundary = new Boundary();
        // Boxes already claimed by earlier stations in this pass; each new candidate is tested
        // against all of them.
        List<Boundary> allBoundarys = new ArrayList<>();
        for (Station station : mStations) {
            Point point = mAMap.getProjection().toScreenLocation(new LatLng(station.lat, station.lng));

            int width;
            if (station.stationType != 1) {
                // Icon width in pixels, taken from the big-station bitmap for stationType 1 and
                // from the ordinary stop bitmap otherwise.
                width = BitmapFactory.decodeResource(mContext.getResources(), getPoiIcon(isOn)).getWidth();
            } else {
                width = BitmapFactory.decodeResource(mContext.getResources(), getBigStationIcon(isOn)).getWidth();
            }

            // The right candidate starts one full icon width right of the station point and the
            // left one half a width to its left; with width 40 and x 200 the points are 240 and
            // 180.
            rightPoint.set(point.x + width, point.y);
            leftPoint.set(point.x - width / 2, point.y);
            // The same two Boundary objects are re-initialised for every station, so only copies
            // of them may be kept.
            leftBoundary.initWithLeft(leftPoint, mWidth, mHeight);
            rightBoundary.initWithRight(rightPoint, mWidth, mHeight);

            boolean isLeftIntersect = false;
            boolean isRightIntersect = false;

            for (Boundary boundary : allBoundarys) {
                // Stops scanning once both sides are known to collide, since the outcome cannot
                // change after that.
                if (isLeftIntersect && isRightIntersect) break;

                if (!isLeftIntersect && boundary.isIntersect(leftBoundary)) {
                    isLeftIntersect = true;
                }

                if (!isRightIntersect && boundary.isIntersect(rightBoundary)) {
                    isRightIntersect = true;
                }
            }

            // 显示类型：1 右侧，2 左侧，0 不显示
            if (!isRightIntersect) {
                // Right wins whenever it is free, even if left is free too. A copy is stored
                // because rightBoundary is overwritten for the next station.
                Boundary copy = rightBoundary.copy();
                station.setBoundary(copy);
                station.setShowType(1);
                allBoundarys.add(copy);
            } else if (!isLeftIntersect) {
                Boundary copy = leftBoundary.copy();
                station.setBoundary(copy);
                allBoundarys.add(copy);
                station.setShowType(2);
            } else {
                // No box is added for a hidden label, so it blocks nothing for later stations.
                // generateBitmap creates no marker at all for showType 0, not even the icon.
                station.setShowType(0);
            }
        }
        // Markers are only created after every station has a side, which generateBitmap reads back
        // through getShowType.
        generateBitmap();
    }

    private void generateBitmap() {
        for (Station station : mStations) {
            if (station.getShowType() == 2) {
                // A left-placed station gets a text label when it is selected or is not a big
                // station; an unselected big station gets only its icon.
                if (station.isSelected || station.stationType != 1) {
                    if (station.stationType == 1) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        if (isOn) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_big_station_on)).position(new LatLng(station.lat, station.lng));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_big_station_off)).position(new LatLng(station.lat, station.lng));
                        }
                        markerOptions.zIndex(2);
                        // Anchor 0.5, 0.6 puts the station point at the horizontal centre of the
                        // icon and 60% of the way down it.
                        markerOptions.anchor(0.5f, 0.6f);

                        Marker stationMarker = mAMap.addMarker(markerOptions);
                        // The Station is attached so it can be read back from the marker with
                        // getObject.
                        stationMarker.setObject(station);
                        mMarkers.add(stationMarker);
                        /**
                         * 文字Marker
                         */
                        View view = View.inflate(mContext, R.layout.module_smallbus_layout_marker_station_left, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        tv_name.setText(station.stationName);
                        TextView tv_name_bottom = (TextView) view.findViewById(R.id.tv_name_bottom);
                        // tv_name_bottom shows the same name with bold, 5-pixel stroke paint, so
                        // it renders as an outline of the text shown in tv_name.
                        Paint paint = tv_name_bottom.getPaint();
                        paint.setFakeBoldText(true);
                        paint.setStrokeWidth(5);
                        paint.setStyle(Paint.Style.STROKE);
                        tv_name_bottom.setText(station.stationName);
                        MarkerOptions textMarkerOptions = new MarkerOptions();
                        textMarkerOptions.icon(BitmapDescriptorFactory.fromView(view)).position(new LatLng(station.lat, station.lng));
                        textMarkerOptions.zIndex(2);
                        // Names of up to 10 characters anchor at 60% of the label height; longer
                        // names anchor at 30%, so more of the label hangs below the point.
                        if (station.stationName.length() <= 10) {
                            // Anchor x 1 puts the label's right edge on the station point, so the
                            // text sits to its left.
                            textMarkerOptions.anchor(1f, 0.6f);
                        } else {
                            textMarkerOptions.anchor(1f, 0.3f);
                        }
                        Marker textMarker = mAMap.addMarker(textMarkerOptions);
                        textMarker.setObject(station);
                        mMarkers.add(textMarker);
                    } else {
                        // 一般公交站左边
                        MarkerOptions markerOptions = new MarkerOptions();
                        if (isOn) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_on)).position(new LatLng(station.lat, station.lng));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_off)).position(new LatLng(station.lat, station.lng));
                        }
                        markerOptions.zIndex(2);
                        markerOptions.anchor(0.5f, 0.6f);
                        Marker stationMarker = mAMap.addMarker(markerOptions);
                        stationMarker.setObject(station);
                        mMarkers.add(stationMarker);
                        /**
                         * 文字Marker
                         */
                        View view = View.inflate(mContext, R.layout.module_smallbus_layout_marker_poi_left, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        tv_name.setText(station.stationName);
                        TextView tv_name_bottom = (TextView) view.findViewById(R.id.tv_name_bottom);
                        Paint paint = tv_name_bottom.getPaint();
                        paint.setFakeBoldText(true);
                        paint.setStrokeWidth(5);
                        paint.setStyle(Paint.Style.STROKE);
                        tv_name_bottom.setText(station.stationName);
                        MarkerOptions textMarkerOptions = new MarkerOptions();
                        textMarkerOptions.icon(BitmapDescriptorFactory.fromView(view)).position(new LatLng(station.lat, station.lng));
                        textMarkerOptions.zIndex(2);
                        if (station.stationName.length() <= 10) {
                            // A short-named ordinary stop's left label uses y 0.5 rather than the
                            // 0.6 that big stations use.
                            textMarkerOptions.anchor(1f, 0.5f);
                        } else {
                            textMarkerOptions.anchor(1f, 0.3f);
                        }
                        Marker textMarker = mAMap.addMarker(textMarkerOptions);
                        textMarker.setObject(station);
                        mMarkers.add(textMarker);
                    }
                } else {
                    // Unselected big station on the left side: icon only, no name.
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(isOn ? R.drawable.ic_big_station_on : R.drawable.ic_big_station_off)).position(new LatLng(station.lat, station.lng));
                    markerOptions.zIndex(2);
                    markerOptions.anchor(0.5f, 0.6f);
                    Marker stationMarker = mAMap.addMarker(markerOptions);
                    stationMarker.setObject(station);
                    mMarkers.add(stationMarker);
                }
            } else if (station.getShowType() == 1) {

                // This is the same rule as on the left side. An unselected big station shows only
                // its icon; every other station also gets a right-hand label.
                if (station.stationType == 1 && !station.isSelected) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    if (isOn) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_big_station_on)).position(new LatLng(station.lat, station.lng));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_big_station_off)).position(new LatLng(station.lat, station.lng));
                    }
                    markerOptions.zIndex(2);
                    markerOptions.anchor(0.5f, 0.6f);
                    Marker stationMarker = mAMap.addMarker(markerOptions);
                    stationMarker.setObject(station);
                    mMarkers.add(stationMarker);
                } else {
                    if (station.stationType == 1) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        if (isOn) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_big_station_on)).position(new LatLng(station.lat, station.lng));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_big_station_off)).position(new LatLng(station.lat, station.lng));
                        }
                        markerOptions.zIndex(2);
                        markerOptions.anchor(0.5f, 0.6f);
                        Marker stationMarker = mAMap.addMarker(markerOptions);
                        stationMarker.setObject(station);
                        mMarkers.add(stationMarker);
                        /**
                         * 文字Marker
                         */
                        View view = View.inflate(mContext, R.layout.moudle_smallbus_layout_marker_station_right, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        tv_name.setText(station.stationName);
                        TextView tv_name_bottom = (TextView) view.findViewById(R.id.tv_name_bottom);
                        Paint paint = tv_name_bottom.getPaint();
                        paint.setFakeBoldText(true);
                        paint.setStrokeWidth(5);
                        paint.setStyle(Paint.Style.STROKE);
                        tv_name_bottom.setText(station.stationName);
                        MarkerOptions textMarkerOptions = new MarkerOptions();
                        textMarkerOptions.icon(BitmapDescriptorFactory.fromView(view)).position(new LatLng(station.lat, station.lng));
                        textMarkerOptions.zIndex(2);
                        if (station.stationName.length() <= 10) {
                            // A negative x anchor places the station point before the label's left
                            // edge, so the text starts 5% of the label width to the right of the
                            // point.
                            textMarkerOptions.anchor(-0.05f, 0.6f);
                        } else {
                            textMarkerOptions.anchor(-0.05f, 0.3f);
                        }
                        Marker textMarker = mAMap.addMarker(textMarkerOptions);
                        textMarker.setObject(station);
                        mMarkers.add(textMarker);
                    } else {
                        // 一般公交站
                        MarkerOptions markerOptions = new MarkerOptions();
                        if (isOn) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_on)).position(new LatLng(station.lat, station.lng));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_line_detail_off)).position(new LatLng(station.lat, station.lng));
                        }
                        markerOptions.zIndex(2);
                        markerOptions.anchor(0.5f, 0.6f);
                        Marker stationMarker = mAMap.addMarker(markerOptions);
                        stationMarker.setObject(station);
                        mMarkers.add(stationMarker);
                        /**
                         * 文字Marker
                         */
                        View view = View.inflate(mContext, R.layout.module_smallbus_layout_marker_poi_right, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        tv_name.setText(station.stationName);
                        TextView tv_name_bottom = (TextView) view.findViewById(R.id.tv_name_bottom);
                        Paint paint = tv_name_bottom.getPaint();
                        paint.setFakeBoldText(true);
                        paint.setStrokeWidth(5);
                        paint.setStyle(Paint.Style.STROKE);
                        tv_name_bottom.setText(station.stationName);
                        Log.d("RankerOverlay", "lineCount: " + tv_name_bottom.getLineHeight() + " " + station.stationName);
                        MarkerOptions textMarkerOptions = new MarkerOptions();
                        textMarkerOptions.icon(BitmapDescriptorFactory.fromView(view)).position(new LatLng(station.lat, station.lng));
                        textMarkerOptions.zIndex(2);
                        if (station.stationName.length() <= 10) {
                            // Ordinary stops use a 3% offset instead of the 5% that big stations
                            // use.
                            textMarkerOptions.anchor(-0.03f, 0.6f);
                        } else {
                            textMarkerOptions.anchor(-0.03f, 0.3f);
                        }
                        Marker textMarker = mAMap.addMarker(textMarkerOptions);
                        textMarker.setObject(station);
                        mMarkers.add(textMarker);
                    }
                }
            }
        }

    }

    private int getBigStationIcon(boolean isOn) {
        if (isOn) {
            return R.drawable.ic_big_station_on;
        } else {
            return R.drawable.ic_big_station_off;
        }
    }

    private int getPoiIcon(boolean isOn) {
        if (isOn) {
            return R.drawable.ic_line_detail_on;
        } else {
            return R.drawable.ic_line_detail_off;
        }
    }

    private void init(Context context) {
        mScale = context.getResources().getDisplayMetrics().density;
        mWidth = AndroidUtils.dp2px(mContext, DEFAULT_WIDTH);
        mHeight = AndroidUtils.dp2px(mContext, DEFAULT_HEIGHT);
    }

    public void addToMap() {
        // Clears markers from any earlier call first, so calling addToMap again redraws instead of
        // adding duplicates.
        onDestroy();

        CameraPosition cameraPosition = mAMap.getCameraPosition();

        // Remembered so that onCameraChangeFinish can skip a rebuild when neither value has moved.
        mZoom = cameraPosition.zoom;
        mBearing = mAMap.getCameraPosition().bearing;

        generateAll();
    }

    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Only zoom and bearing are compared. A move that keeps both, such as a plain pan, leaves
        // the existing markers in place.
        if (mZoom != cameraPosition.zoom || mBearing != cameraPosition.bearing) {
            mZoom = cameraPosition.zoom;
            mBearing = cameraPosition.bearing;
            onDestroy();

            generateAll();
        }
    }

    public void onDestroy() {
        // Each marker is removed from the map and then destroyed; the list is cleared so the next
        // layout starts empty.
        for (Marker m : mMarkers) {
            m.remove();
            m.destroy();
        }
        mMarkers.clear();

        if (mBitmapCache != null) {
            mBitmapCache.evictAll();
        }
    }

    /**
     * Only swaps the list. Nothing is redrawn until addToMap or a qualifying camera change, and
     * markers of the old list stay on the map until then.
     */
    public void restData(List<Station> stations) {
        mStations = stations;
    }
}
