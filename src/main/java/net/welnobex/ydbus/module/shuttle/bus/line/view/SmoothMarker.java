package net.welnobex.ydbus.module.shuttle.bus.line.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

/**
 * The bus marker of a line map: AMap's SmoothMoveMarker with a single-point placement and its
 * duration given in milliseconds.
 */
public class SmoothMarker extends SmoothMoveMarker {

    public SmoothMarker(AMap map, Context context) {
        super(map);
    }

    /** Places the marker at one point, without moving. */
    public void setPoint(LatLng point) {
        setPosition(point);
    }

    /** In milliseconds; the move takes at least a second. */
    @Override
    public void setTotalDuration(int millis) {
        super.setTotalDuration(Math.max(1, millis / 1000));
    }

    public void clearMarker() {
        removeMarker();
    }
}
