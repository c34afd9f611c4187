package net.welnobex.ydbus.utils;

import net.welnobex.ydbus.base.App;

public class HttpUtils {

    /**
     * A new device id, derived from the build properties and serial number of this device.
     */
    public static String getDevId() {
        return MobileInfoUtil.getDeviceId(App.Instance());
    }
}
