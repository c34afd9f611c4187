package net.welnobex.ydbus.util;

import net.welnobex.ydbus.utils.NetWorkUtils;

/**
 * The older screens' name for the device address that payments are created from.
 */
public class IdUtils extends NetWorkUtils {

    public static String createId(boolean useIPv4) {
        return getIPAddress(useIPv4);
    }
}
