// Stand-in for common.log.LogUtils (no library holds it): writes a debug line to the Android log.
package common.log;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
