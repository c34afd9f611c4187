package net.welnobex.ydbus.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.utils.CommonUtils;

/**
 * The older screens' names for the helpers of {@link CommonUtils}.
 */
public class BitmapUtils extends CommonUtils {

    public static Drawable createRoundedDrawable(int color, float radiusDp) {
        return genarateRectDrawable(color, radiusDp);
    }

    public static Drawable createRoundRectDrawable(int color, float radiusDp) {
        return genarateRectDrawable(color, radiusDp);
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        return Bitmap2Bytes(bitmap);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return Bitmap2Bytes(bitmap);
    }

    public static byte[] bmpToByteArray(Bitmap bitmap) {
        return Bitmap2Bytes(bitmap);
    }

    public static String mapToString(Map<String, String> params) {
        return createLinkString(params);
    }

    public static LatLng toLatLng(BusStation station) {
        return new LatLng(station.lat, station.lng);
    }

    public static double[] nearestStationOfLine(LatLng latLng, BusLineDetail lineDetail) {
        return calculateNearestStation(latLng, lineDetail);
    }

    public static double[] nearestStation(LatLng latLng, List<BusStation> stations) {
        return calculateNearestStation(latLng, stations);
    }

    public static double busAngle(List<RouteNode> nodes, double lat, double lng) {
        return calculateAngel(nodes, lat, lng);
    }

    /**
     * The current place goes first, before the search results.
     */
    public static List<PoiInfo> addPoiInfo(List<PoiInfo> pois, PoiInfo current) {
        List<PoiInfo> result = new ArrayList<>();
        result.add(current);
        if (pois != null) {
            result.addAll(pois);
        }
        return result;
    }
}
