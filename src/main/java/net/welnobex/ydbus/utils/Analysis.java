package net.welnobex.ydbus.utils;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Usage statistics of screens and clicks. No statistics service is linked into this build, so
 * the events are written to the log only.
 */
public class Analysis {

    private static final String TAG = "Analysis";

    public static void init() {
        Log.d(TAG, "init");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + ": " + label);
    }

    public static void onEventValue(Context context, String eventId, HashMap<String, String> attributes, int value) {
        Log.d(TAG, eventId + ": " + attributes + " = " + value);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d(TAG, "page end " + page);
    }
}
