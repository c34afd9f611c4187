/*
 * Supports crash reporting. It holds a semicolon-separated string of stack and message fragments,
 * stops a runtime finalizer watchdog by reflection on certain device models, and classifies
 * throwables that the caller should not report. The three members are independent, and the caller
 * decides how FILTER is matched.
 */
package net.welnobex.ydbus.utils;

import android.os.Build;
import android.os.DeadSystemException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeoutException;

/**
 * 崩溃上报的异常过滤
 */
public class CrashReportFilter {

    // 以 ; 分隔即可
    public static final String FILTER = "android.content.res.AssetManager.finalize();"
            + "data/app/net.welnobex.ydbus;"
            + "android.content.res.AssetManager.destroy;"
            + "java.util.regex.Pattern.finalize() timed out;"
            + "system/lib/libc.so;"
            + "system/lib64/libc.so;"
            + "com.mob.tools.utils.LocationHelper.quit;"
            + "com.mob.tools.utils.DeviceHelper.getAL;"
            + "com.autonavi.ae.gmap.GLMapEngine.nativeRenderAMap;"
            + "com.android.internal.os.BinderInternal$GcWatcher.finalize();"
            + "Unable to add window -- token android.os.BinderProxy";

    /**
     * 在部分 OPPO 机型上通过反射停止 FinalizerWatchdogDaemon
     */
    public static void fixOppoAssetManager() {
        // The model name is matched by substring, so any model whose name contains one of these
        // three strings also takes this path.
        String deviceModel = Build.MODEL;
        if (!TextUtils.isEmpty(deviceModel)) {
            if (deviceModel.contains("OPPO R9") || deviceModel.contains("OPPO A5") || deviceModel.contains("OPPO R7")) {
                try {
                    // This reaches hidden runtime classes through reflection. If the class, method
                    // or field is absent, or access is refused, the Throwable catch swallows the
                    // failure and the method does nothing.
                    Class<?> FinalizerWatchdogDaemonClazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                    // stop is declared on the watchdog's superclass rather than on the watchdog
                    // class itself, which is why the lookup goes through getSuperclass().
                    Method method_stop = FinalizerWatchdogDaemonClazz.getSuperclass().getDeclaredMethod("stop");
                    method_stop.setAccessible(true);
                    Field field_INSTANCE = FinalizerWatchdogDaemonClazz.getDeclaredField("INSTANCE");
                    field_INSTANCE.setAccessible(true);
                    // INSTANCE is a static field, so get(null) reads it and stop is invoked on
                    // that single watchdog object.
                    method_stop.invoke(field_INSTANCE.get(null));
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * The thread argument is not used. Because instanceof is used, subclasses of TimeoutException
     * or DeadSystemException are filtered too, and any other throwable returns false.
     */
    public static boolean isFilterException(Thread t, @NonNull Throwable e) {
        if (e instanceof TimeoutException) {
            return true;
        } else if (e instanceof DeadSystemException) {
            return true;
        }
        return false;
    }
}
