package net.welnobex.ydbus.utils;

/**
 * Same helpers as {@link net.welnobex.ydbus.util.BitmapUtils}, under the name some screens use.
 */
public class BitmapUtils extends net.welnobex.ydbus.util.BitmapUtils {
}
