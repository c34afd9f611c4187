package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device id kept in this app's preferences.
 */
public final class UtdidStore {

    private static UtdidStore instance;
    private final SharedPreferences preferences;

    private UtdidStore(Context context) {
        preferences = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
    }

    public static synchronized UtdidStore getInstance(Context context) {
        if (instance == null) {
            instance = new UtdidStore(context.getApplicationContext());
        }
        return instance;
    }

    public String readUtdid() {
        return preferences.getString("utdid", null);
    }
}
