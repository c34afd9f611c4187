package net.welnobex.ydbus.util;

import net.welnobex.ydbus.utils.MD5Utils;

/**
 * The older screens' names for {@link MD5Utils#md5(String)}.
 */
public class HashUtils extends MD5Utils {

    public static String hash(String text) {
        return md5(text);
    }

    public static String digest(String text) {
        return md5(text);
    }
}
