/*
 * Lazily fetches the telephony and connectivity system services and caches them in static fields
 * shared by all callers. Double-checked locking on the class guards the fetch, so the first
 * caller's context supplies each service and later calls return the same instance.
 */
package com.garsavik.bus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * NOTE : 系统服务类
 */

public class SystemServices {
    private SystemServices() {
    }

    private static TelephonyManager telephonyManager;
    private static ConnectivityManager connectivityManager;

    public static TelephonyManager getTelephonyManager(Context context) {
        // The outer check skips the lock once the field is set. The inner check, under the lock,
        // keeps two threads from both fetching the service.
        if (null == telephonyManager) {
            synchronized (SystemServices.class) {
                if (null == telephonyManager) {
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                }
            }
        }
        return telephonyManager;
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        if (null == connectivityManager) {
            synchronized (SystemServices.class) {
                if (null == connectivityManager) {
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
        return connectivityManager;
    }
}
