/*
 * Route segment whose polyline string is parsed lazily into a cached coordinate list, which
 * callers can trim from the front or clear so the next read parses again.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class RouteNode extends BaseBean{
    private List<LatLng> latLngs = new ArrayList<>();
    public String polyline;
    public int status;         //1已过   2待经过

    public void clearAllList(){
        latLngs.clear();
    }

    public List<LatLng> getPolyline() {
        // A non-empty cache is returned as is, so later changes to polyline are ignored until
        // clearAllList empties it.
        if (latLngs.size() > 0)  return latLngs;
        if (!TextUtils.isEmpty(polyline)) {
            // Expects "lng,lat" pairs joined by semicolons, e.g. "120.1,30.2;120.3,30.4" yields
            // LatLng(30.2,120.1) and LatLng(30.4,120.3); entries with fewer than two parts are
            // skipped.
            String[] pointsStr = polyline.split(";");
            for (String point : pointsStr) {
                String[] xy = point.split(",");
                if (xy.length > 1) {
                    double x = Double.parseDouble(xy[0]);
                    double y = Double.parseDouble(xy[1]);
                    LatLng points = new LatLng(y, x);
                    latLngs.add(points);
                }
            }
        }
        return latLngs;
    }
    public void removeFistPoint(){
        if (latLngs.size() > 0) latLngs.remove(0);
    }

    @Override
    public @NonNull String toString() {
        return polyline;
    }
}
