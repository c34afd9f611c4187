package com.mr.http.log;

import android.util.Log;

/**
 * Writes a tagged line of the HTTP layer to the Android log.
 */
public final class HttpLogger {

    private HttpLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
