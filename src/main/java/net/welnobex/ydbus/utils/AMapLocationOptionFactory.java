/*
 * Builds AMap location options and keeps a registry of attached location clients that follows the
 * app between foreground and background. A static block, run when the class is first used,
 * registers a listener that starts every attached client on front and stops each one on back.
 * attach and detach maintain the registry by identity, and the option builders share one set of
 * settings for scanning, sensors, mocking and timeout.
 */
package net.welnobex.ydbus.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.welnobex.ydbus.base.AppFrontBackHelper;

public final class AMapLocationOptionFactory {

    /**
     * Weak references keep the registry from holding clients alive; the copy-on-write list lets
     * the listener iterate while attach or detach change it.
     */
    private static final List<WeakReference<AMapLocationClient>> sAttachedClients =
            new CopyOnWriteArrayList<>();

    private AMapLocationOptionFactory() {
    }

    static {
        // The listener is added once, when the class is initialized, so clients attached later are
        // still switched.
        AppFrontBackHelper.addStatusListener(new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onBack() {
                AMapLocationOptionFactory.switchAllClients(false);
            }

            @Override
            public void onFront() {
                AMapLocationOptionFactory.switchAllClients(true);
            }
        });
    }

    /**
     * Each client gets its own try block, so an exception from one client does not stop the others
     * from being switched.
     */
    static void switchAllClients(boolean resume) {
        forEachClient((client) -> {
            try {
                if (resume) {
                    client.startLocation();
                } else {
                    client.stopLocation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static void forEachClient(Consumer<AMapLocationClient> consumer) {
        // Cleared references are pruned first, but a client can still be collected before its
        // turn, hence the null check below.
        sAttachedClients.removeIf(ref -> ref.get() == null);
        for (WeakReference<AMapLocationClient> ref : sAttachedClients) {
            AMapLocationClient client = ref.get();
            if (client == null) {
                continue;
            }
            consumer.accept(client);
        }
    }

    private static void applyComplianceOptions(AMapLocationClientOption option) {
        option.setWifiScan(false);
        option.setNoLocReqCgiEnable(false);
        option.setSensorEnable(false);
        option.setMockEnable(false);
        // 10000 ms is a 10-second HTTP timeout.
        option.setHttpTimeOut(10000L);
    }

    public static void attach(AMapLocationClient client) {
        if (client == null) {
            return;
        }
        // A client that is already registered is not added a second time.
        for (WeakReference<AMapLocationClient> ref : sAttachedClients) {
            if (ref.get() == client) {
                return;
            }
        }
        sAttachedClients.add(new WeakReference<>(client));
    }

    public static void detach(AMapLocationClient client) {
        if (client == null) {
            return;
        }
        // Cleared references are dropped along with the matching client.
        sAttachedClients.removeIf(ref -> {
            AMapLocationClient attached = ref.get();
            return attached == null || attached == client;
        });
    }

    public static AMapLocationClientOption continuousOption(long interval) {
        return continuousOption(interval, false);
    }

    public static AMapLocationClientOption continuousOption(long interval, boolean needAddress) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Intervals below 2000 ms are raised; for example 500 becomes 2000, while 5000 stays 5000.
        option.setInterval(Math.max(interval, 2000L));
        option.setNeedAddress(needAddress);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        applyComplianceOptions(option);
        return option;
    }

    public static AMapLocationClientOption onceOption(boolean needAddress) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setNeedAddress(needAddress);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        applyComplianceOptions(option);
        return option;
    }

    public static AMapLocationClientOption onceSensorOption(boolean needAddress) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setNeedAddress(needAddress);
        // Same as onceOption except it uses device-sensor mode instead of high-accuracy mode.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        applyComplianceOptions(option);
        return option;
    }
}
