/*
 * Keeps the last refresh time as a formatted string in the "refresh_time" preferences file,
 * through one eagerly built instance.
 */
package net.welnobex.ydbus.keeper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.ydbus.base.App;

public class RefreshTimeKeeper {
    public static final String KEY = "last_refresh_time";
    /**
     * Static, yet set by the constructor; this works only because the field has no initializer,
     * since one written below the instance line would overwrite it.
     */
    private static SharedPreferences refreshTimePrefs;
    public static final RefreshTimeKeeper instance = new RefreshTimeKeeper();

    private RefreshTimeKeeper() {
        refreshTimePrefs = App.Instance().getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
    }

    public static RefreshTimeKeeper getInstance() {
        return instance;
    }

    public synchronized String getLastRefreshTime() {
        // With nothing stored, the current time formatted by DateTimeUtils is returned; it is
        // computed on every call, even when a value exists.
        Date date = new Date(System.currentTimeMillis());
        String curTime = DateTimeUtils.formatDateToString(date);
        return refreshTimePrefs.getString(KEY, curTime);
    }

    public synchronized void putLastRefreshTime(String value) {
        refreshTimePrefs.edit().putString(KEY, value).apply();
    }
}
