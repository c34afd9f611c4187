package net.welnobex.ydbus.utils;

/**
 * Same helpers as {@link net.welnobex.ydbus.util.FormatUtils}, under the name some screens use.
 */
public class FormatUtils extends net.welnobex.ydbus.util.FormatUtils {
}
