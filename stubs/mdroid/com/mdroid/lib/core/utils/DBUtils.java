// Stands in for the com.mdroid library (not served): a persistent key-value store of serializable or parcelable values, kept in SharedPreferences.
package com.mdroid.lib.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DBUtils {
    private static final String TAG = "DBUtils";
    private static final String PARCEL = "parcel:";
    private static SharedPreferences sPreferences;

    /** Opens the store of the given name. */
    public static synchronized void open(String name) {
        sPreferences = app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static synchronized SharedPreferences preferences() {
        if (sPreferences == null) {
            open("mDroidDB");
        }
        return sPreferences;
    }

    static Context app() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value stored under the key, or null. */
    public static <T> T read(String key) {
        return read(key, null);
    }

    /** The value stored under the key, or the default when there is none. */
    @SuppressWarnings("unchecked")
    public static <T> T read(String key, T defaultValue) {
        String stored = preferences().getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        if (stored.startsWith(PARCEL)) {
            byte[] data = Base64.decode(stored.substring(PARCEL.length()), Base64.NO_WRAP);
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                return (T) parcel.readParcelable(DBUtils.class.getClassLoader());
            } finally {
                parcel.recycle();
            }
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            Log.w(TAG, "cannot read " + key, e);
            return defaultValue;
        }
    }

    /** Stores the value under the key; null removes the key. */
    public static void write(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        if (value instanceof Parcelable && !(value instanceof java.io.Serializable)) {
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable((Parcelable) value, 0);
            preferences().edit().putString(key, PARCEL + Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).apply();
            parcel.recycle();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot store " + key, e);
        }
        preferences().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    /** write under its shrunk name, which outside tools (the workplace's sweep and open-screens) call. */
    public static void g(String key, Object value) {
        write(key, value);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    public static int getInt(String key, int defaultValue) {
        return read(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        write(key, value);
    }
}
