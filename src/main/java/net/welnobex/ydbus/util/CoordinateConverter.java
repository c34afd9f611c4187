package net.welnobex.ydbus.util;

import net.welnobex.ydbus.utils.MapUtil;

/**
 * The older screens' name for {@link MapUtil#bd2gcj(double, double)}.
 */
public class CoordinateConverter extends MapUtil {

    public static double[] bdToGcj(double bdLat, double bdLng) {
        return bd2gcj(bdLat, bdLng);
    }
}
