/*
 * Static helpers that read and write one private SharedPreferences file named by FILE_NAME. Typed
 * getters fall back to a default, and the put methods and setParam save with commit(), which
 * writes synchronously and returns success. getParam and setParam choose the typed call from the
 * runtime class of the value passed. clearWithKey uses apply() instead, so its removal is written
 * in the background. The public constants are key names for callers to share.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    /**
     * Every method uses this one file, so any getter can read a value written by a put method or
     * setParam, provided the stored type matches.
     */
    private final static String FILE_NAME = "share_date";

    public static int getInt(Context context, String key) {
        // Reading a key stored with a different type, such as a long read here, throws
        // ClassCastException under SharedPreferences rules.
        return getInt(context, key, 0);
    }

    public static long getLong(Context context, String key) {
        // -1 rather than 0 lets callers tell an absent key from a stored zero.
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defaultvalue) {
        SharedPreferences setPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return setPreferences.getLong(key, defaultvalue);
    }

    public static int getInt(Context context, String key, int defaultvalue) {
        SharedPreferences setPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return setPreferences.getInt(key, defaultvalue);
    }

    public static boolean putInt(Context mContext, String name, int val) {
        SharedPreferences.Editor spEditor = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        spEditor.putInt(name, val);
        // commit() blocks until written and returns false if the write fails.
        return spEditor.commit();
    }


    public static boolean putLong(Context mContext, String name, long val) {
        SharedPreferences.Editor spEditor = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        spEditor.putLong(name, val);
        return spEditor.commit();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        // defaultObject must be non-null, since getClass() is called on it, and its type picks
        // both the getter and the type of the result; getParam(ctx, k, 5L) matches "Long" and
        // returns a Long.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any type outside the five listed, e.g. a Double default, returns null without reading.
        return null;
    }

    public static final String OD_CHOOSE_SET = "od_choose_set";
    public static final String CITY_INVOICESWITCH = "city_invoiceSwitch";
    public static final String BOOKING_START_TIME = "BookingStartTime";
    public static final String BOOKING_END_TIME = "BookingEndTime";
    public static final String ANDROID_ID = "android_id";

    public static final String FROM_ADD_TICKET = "from_add_ticket";
    public static final String ON_STATION_AREA_NO = "on_station_area_no";
    public static final String ON_STATION_AREA_NAME = "on_station_area_name";

    public static final String FILE_LIST_AREA = "file_list_area";
    public static final String FILE_LIST_AREA_Z = "file_list_area_z";
    public static final String FILE_LIST_AREA_Y = "file_list_area_y";
    public static final String FILE_LIST_AREA_Q = "file_list_area_q";


    // 清除
    public static void clear(Context mContext) {
        SharedPreferences.Editor spEditor = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Removes every key in this file, not just the ones named by the constants below.
        spEditor.clear().commit();
    }

    // 清除某项
    public static void clearWithKey(Context mContext, String key) {
        SharedPreferences.Editor spEditor = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        spEditor.remove(key);
        // apply() returns at once with no success flag, unlike the commit() used elsewhere here.
        spEditor.apply();
    }

    public static void clearAll(Context mContext) {
        SharedPreferences.Editor spEditor = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Removes only the single literal key in quotes; clear() is what empties the whole file.
        spEditor.remove("定义的键名");
        spEditor.commit();
    }


    public static void setParam(Context context, String key, Object object) {
        // Same dispatch on the simple class name as getParam; for an unsupported type nothing is
        // put but commit() still runs, and its result is ignored.
        String type = object.getClass().getSimpleName();
        SharedPreferences.Editor sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if ("String".equals(type)) {
            sp.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            sp.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            sp.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            sp.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            sp.putLong(key, (Long) object);
        }
        sp.commit();
    }

}
