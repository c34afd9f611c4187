package net.welnobex.ydbus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.base.App;

public class CommonUtils {

    public static int getColor(int colorRes) {
        return getColor(App.Instance(), colorRes);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return getDrawable(App.Instance(), drawableRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * A filled rectangle of the colour with corners of radiusDp.
     */
    public static Drawable genarateRectDrawable(int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DimensionUtils.dip2px(App.Instance(), radiusDp));
        return drawable;
    }

    public static String getProcessName(int pid) {
        return SystemUtil.getProcessName(pid);
    }

    /**
     * "k1=v1&k2=v2" in the map's own order (callers pass a TreeMap, so the keys come sorted).
     */
    public static String createLinkString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    /**
     * Gives each tab of the strip the left and right margins (dp), which narrows the indicator
     * drawn under it.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        if (tabs.getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        int left = DimensionUtils.dip2px(tabs.getContext(), leftDip);
        int right = DimensionUtils.dip2px(tabs.getContext(), rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public static <T> List<T> removeDuplicate(List<T> list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    public static double[] calculateNearestStation(LatLng latLng, BusLineDetail lineDetail) {
        return calculateNearestStation(latLng, lineDetail == null ? null : lineDetail.busStations);
    }

    /**
     * {index of the nearest station, its distance in metres}; {-1, -1} when there is none.
     */
    public static double[] calculateNearestStation(LatLng latLng, List<BusStation> stations) {
        double[] result = {-1, -1};
        if (latLng == null || stations == null) {
            return result;
        }
        for (int i = 0; i < stations.size(); i++) {
            BusStation station = stations.get(i);
            if (station == null) {
                continue;
            }
            double distance = DistanceUtil.getDistance(latLng, new LatLng(station.lat, station.lng));
            if (result[0] == -1 || distance < result[1]) {
                result[0] = i;
                result[1] = distance;
            }
        }
        return result;
    }

    /**
     * Rotation (degrees, counter-clockwise from north) of a bus at lat/lng that drives along the
     * route: the heading of the route segment that starts at the node nearest to the bus.
     */
    public static double calculateAngel(List<RouteNode> nodes, double lat, double lng) {
        if (nodes == null || nodes.size() < 2) {
            return 0;
        }
        int nearest = 0;
        double min = Double.MAX_VALUE;
        for (int i = 0; i < nodes.size() - 1; i++) {
            RouteNode node = nodes.get(i);
            double dLat = node.latitude - lat;
            double dLng = node.longitude - lng;
            double distance = dLat * dLat + dLng * dLng;
            if (distance < min) {
                min = distance;
                nearest = i;
            }
        }
        RouteNode from = nodes.get(nearest);
        RouteNode to = nodes.get(nearest + 1);
        double dx = (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude));
        double dy = to.latitude - from.latitude;
        double bearing = Math.toDegrees(Math.atan2(dx, dy));
        return (360 - bearing) % 360;
    }
}
