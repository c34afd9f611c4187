/*
 * Chooses the analytics host once at class load from the environment flags, and reads the stored
 * network type.
 */
package net.welnobex.ydbus.maidian;

import com.mdroid.lib.core.utils.DBUtils;

public class DataUrl {
    private static final String HOST_FACTORY = "https://data.analytics.example/";
    private static final String HOST_DEV = "https://maidian-dev.analytics.example/";

    private static final String HOST_TEST = "https://qa.analytics.example/maidian/";
    /**
     * isF() returns true, so HOST is HOST_FACTORY; isD() is checked only if isF() returns false,
     * and HOST_TEST is the last fallback.
     */
    public static final String HOST = DataUrl.isF() ? HOST_FACTORY : DataUrl.isD() ? HOST_DEV : HOST_TEST;

    private static final int ENVIRONMENT_F = 0;
    private static final int ENVIRONMENT_D = 1;
    private static final int ENVIRONMENT_T = 2;

    public static boolean isF() {
        return true;
    }

    public static boolean isD() {
        return false;
    }

    public static boolean isT() {
        return false;
    }

    public static int getNetworkType() {
        // Returns 0 when no "network_type" value has been stored.
        return DBUtils.read("network_type", 0).intValue();
    }
}
