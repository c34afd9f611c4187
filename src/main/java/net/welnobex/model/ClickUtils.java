package net.welnobex.model;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a tap counts as fast when it comes within the interval of the
 * last tap that was let through.
 */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long sLastClickTime;

    public static boolean isFastClick() {
        return isFastClick(MIN_CLICK_INTERVAL);
    }

    /**
     * seconds between two taps that both go through.
     */
    public static boolean isFastClick(int seconds) {
        return isFastClick(seconds * 1000L);
    }

    private static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
