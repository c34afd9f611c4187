package net.welnobex.ydbus.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the real-time bus board: whether it shows the map or the list.
 */
public class ElecPreferences {

    private static final String NAME = "elec_preferences";
    private static final String KEY_MAP_MODE = "map_mode";
    private static ElecPreferences sInstance;

    private final SharedPreferences mPreferences;

    private ElecPreferences(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ElecPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ElecPreferences(context);
        }
        return sInstance;
    }

    public boolean isMapMode() {
        return mPreferences.getBoolean(KEY_MAP_MODE, false);
    }

    public void setMapMode(boolean mapMode) {
        mPreferences.edit().putBoolean(KEY_MAP_MODE, mapMode).apply();
    }
}
