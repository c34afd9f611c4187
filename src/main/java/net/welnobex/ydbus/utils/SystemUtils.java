package net.welnobex.ydbus.utils;

/**
 * Same helpers as {@link DimensionUtils}, under the name older screens use.
 */
public class SystemUtils extends DimensionUtils {
}
