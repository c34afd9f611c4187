// Stand-in for common.logging.LogUtils (no library holds it): writes a debug line to the Android log.
package common.logging;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
