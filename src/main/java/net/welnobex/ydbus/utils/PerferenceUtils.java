/*
 * Wraps the private "ydbus" SharedPreferences file in a lazily created singleton. It provides
 * typed getters and setters for the last version check, the message-check time and the home-screen
 * mode, plus generic boolean and string access by key. The typed setters write with apply, while
 * the generic setters and deleteString use commit.
 */
package net.welnobex.ydbus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PerferenceUtils {

    private static final String LAST_CHECK_RECENT_VERSION = "last_check_recent_version";
    private static final String LAST_CHECK_RECENT_VERSION_TIME = "last_check_recent_version_time";
    private static final String LAST_CHECK_MESSAGE_TIME = "last_check_message_time";
    private static final String KEY_ELEC_HOME_TYPE = "key_elec_home_type";

    /**
     * Values stored under KEY_ELEC_HOME_TYPE: 1 means list view and 2 means map view.
     */
    private static final int HOME_TYPE_LIST = 1;
    private static final int HOME_TYPE_MAP = 2;

    /**
     * volatile makes the double-checked locking in getInstance safe, so no thread sees a
     * half-built instance.
     */
    private static volatile PerferenceUtils sInstance;

    private SharedPreferences sp;

    /**
     * Only the preferences object is kept, not the context. Whichever context reaches getInstance
     * first opens the file, and contexts passed on later calls are ignored.
     */
    private PerferenceUtils(Context context) {
        sp = context.getSharedPreferences("ydbus", Context.MODE_PRIVATE);
    }

    public static PerferenceUtils getInstance(Context context) {
        if (null == sInstance) {
            synchronized (PerferenceUtils.class) {
                if (null == sInstance) {
                    sInstance = new PerferenceUtils(context);
                }
            }
        }
        return sInstance;
    }

    public void saveLastCheckVersion(int androidRecentVersion) {
        // apply writes to disk asynchronously. The in-memory value can be read back at once.
        sp.edit().putInt(LAST_CHECK_RECENT_VERSION, androidRecentVersion).apply();
    }

    public int getLastCheckRecentVersion() {
        // -1 means no version has been saved yet.
        return sp.getInt(LAST_CHECK_RECENT_VERSION, -1);
    }

    public void saveLastCheckRecentVersionTime(long time) {
        sp.edit().putLong(LAST_CHECK_RECENT_VERSION_TIME, time).apply();
    }

    public long getLastCheckTime() {
        return sp.getLong(LAST_CHECK_RECENT_VERSION_TIME, -1);
    }

    public void saveBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread and blocks until the disk write
        // finishes, unlike the apply calls above.
        sp.edit().putBoolean(key, value).commit();
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void deleteString(String key) {
        sp.edit().remove(key).commit();
    }

    public void saveLastCheckMessageTime() {
        // Stores the current local time as "yyyy-MM-dd HH:mm:ss" text, not as a number.
        // getLastCheckMessageTime returns "" until this has been called.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        sp.edit().putString(LAST_CHECK_MESSAGE_TIME, time).apply();
    }

    public String getLastCheckMessageTime() {
        return sp.getString(LAST_CHECK_MESSAGE_TIME, "");
    }

    public void saveElecHomeType(boolean isShowMap) {
        SharedPreferences.Editor editor = sp.edit();
        if (isShowMap) {
            editor.putInt(KEY_ELEC_HOME_TYPE, HOME_TYPE_MAP);
        } else {
            editor.putInt(KEY_ELEC_HOME_TYPE, HOME_TYPE_LIST);
        }
        editor.apply();
    }

    public boolean isElecHomeShowMap() {
        // A missing value counts as list mode. Any stored value other than 1 counts as map mode.
        return sp.getInt(KEY_ELEC_HOME_TYPE, HOME_TYPE_LIST) != HOME_TYPE_LIST;
    }

}
