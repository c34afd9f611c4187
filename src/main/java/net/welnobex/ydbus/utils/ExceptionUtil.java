/*
 * Ignores the throwable it is given and always returns the same network-failure message.
 */
package net.welnobex.ydbus.utils;

public class ExceptionUtil {
    public static String getMessage(Throwable throwable) {
        return "网络连接失败，请检查您的网络设置。";
    }
}
