package net.welnobex.ydbus.util;

import net.welnobex.ydbus.utils.DimensionUtils;

/**
 * Same helpers as {@link DimensionUtils}, under the name older screens use.
 */
public class DensityUtil extends DimensionUtils {
}
