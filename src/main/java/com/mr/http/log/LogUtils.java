package com.mr.http.log;

import android.util.Log;

/**
 * Writes a line of the HTTP layer to the Android log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String message) {
        HttpLogger.log("MR_HTTP", message);
    }
}
