/*
 * Wraps one SharedPreferences file in a lazily created, process-wide singleton. It offers generic
 * boolean and string get, save and delete, plus typed accessors for a version-check time, a
 * version number, a message-check timestamp and a home screen list-or-map choice. The generic
 * saves use commit, which writes synchronously; the typed saves use apply, which writes in the
 * background. The Context passed on the first getInstance call is the one used to open the file.
 */
package net.welnobex.ydbus.module.carpool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PerferenceUtils {
    private static PerferenceUtils sInstance;
    private SharedPreferences sp;
    /**
     * Field initializers run before the constructor body, so SP_NAME is already set when the file
     * is opened.
     */
    String SP_NAME = "uplusbus";

    private static final String LAST_CHECK_RECENT_VERSION_TIME = "last_check_recent_version_time";
    private static final String LAST_CHECK_RECENT_VERSION = "last_check_recent_version";
    private static final String LAST_CHECK_MESSAGE_TIME = "last_check_message_time";


    /**
     * synchronized stops two threads from each creating an instance; contexts passed on later
     * calls are ignored.
     */
    public static synchronized PerferenceUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PerferenceUtils(context);
        }
        return sInstance;
    }


    private PerferenceUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }


    /**
     * 判断某个boolean值
     *
     * @param key
     * @return
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * 保存某项信息
     */
    public void saveBoolean(String key, boolean b) {
        sp.edit().putBoolean(key, b).commit();
    }


    /**
     * 保存某项信息String
     */
    public void saveString(String key, String str) {
        sp.edit().putString(key, str).commit();
    }


    /**
     * 获取某项String
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        // Returns null when the key was never saved.
        return sp.getString(key, null);
    }

    public void deleteString(String key) {
        sp.edit().remove(key).commit();
    }

    public void saveLastCheckRecentVersionTime(long currentTimeMillis) {
        sp.edit().putLong(LAST_CHECK_RECENT_VERSION_TIME, currentTimeMillis).apply();
    }

    public long getLastCheckTime() {
        // -1 means no check time has been stored yet.
        return sp.getLong(LAST_CHECK_RECENT_VERSION_TIME, -1);
    }

    public void saveLastCheckVersion(int androidRecentVersion) {
        sp.edit().putInt(LAST_CHECK_RECENT_VERSION, androidRecentVersion).apply();

    }

    public int getLastCheckRecentVersion() {
        return sp.getInt(LAST_CHECK_RECENT_VERSION, -1);
    }

    public void saveLastCheckMessageTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Stores the current time as text in the device's default time zone;
        // getLastCheckMessageTime returns an empty string until this has run.
        sp.edit().putString(LAST_CHECK_MESSAGE_TIME, simpleDateFormat.format(new Date())).apply();

    }

    public String getLastCheckMessageTime() {
        return sp.getString(LAST_CHECK_MESSAGE_TIME, "");
    }



    private static final String KEY_ELEC_HOME_TYPE = "key_elec_home_type";

    private static final int HOME_TYPE_LIST = 1;
    private static final int HOME_TYPE_MAP = 2;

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
        int type = sp.getInt(KEY_ELEC_HOME_TYPE, HOME_TYPE_LIST);
        // Any stored value other than HOME_TYPE_LIST counts as map, not only HOME_TYPE_MAP; with
        // nothing stored, list is reported.
        return type != HOME_TYPE_LIST;
    }




}
