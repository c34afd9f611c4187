/*
 * Returns one fixed message for every throwable, whatever its type or content.
 */
package net.welnobex.ydbus.module.carpool.utils;

public class ExceptionUtil {
    public static String getMessage(Throwable t) {
            return "网络异常";
    }
}
