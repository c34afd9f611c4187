/*
 * Produces a device identifier and caches it in the default shared preferences under the key
 * "fingerprint". On first use it joins the telephony device ID, a series of Build fields and the
 * secure Android ID into one string. It hashes that string with MD5 and stores the digest as
 * uppercase hex. Later calls return the cached value, so the ID stays the same even if those
 * inputs change.
 */
package com.garsavik.bus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * NOTE : 设备指纹
 */

public class DeviceFingerprint {

    /** TAG */
    private static final String TAG = "f";

    /**
     * 获取设备指纹ID<br/>
     * 组成因子：<br/>
     * {@link TelephonyManager#getDeviceId()}<br/>
     * {@link Build#ID}<br/>
     * {@link Build#DISPLAY}<br/>
     * {@link Build#PRODUCT}<br/>
     * {@link Build#DEVICE}<br/>
     * {@link Build#BOARD}<br/>
     * {@link Build#MANUFACTURER}<br/>
     * {@link Build#BRAND}<br/>
     * {@link Build#MODEL}<br/>
     * {@link Build#BOOTLOADER}<br/>
     * {@link Build#HARDWARE}<br/>
     * {@link Build#TYPE}<br/>
     * {@link Build#TAGS}<br/>
     * {@link Build#FINGERPRINT}<br/>
     * {@link Build#HOST}<br/>
     * {@link Build#USER}<br/>
     * {@link Settings.Secure#ANDROID_ID}<br/>
     *
     * @param context
     * @return
     */
    public static String getFingerprint(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String fingerprint = sp.getString("fingerprint", null);

        // A null or empty stored value triggers generation, which also writes the new value back.
        if (TextUtils.isEmpty(fingerprint)) {
            fingerprint = generateFingerprint(context);
        }
        return fingerprint;
    }

    private static String generateFingerprint(final Context context) {
        long timestamp = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = tm.getDeviceId();

        // Values are appended with no separator, so the hash input is one continuous string; a
        // null device ID or Android ID is appended as the text "null".
        sb.append(deviceId);
        sb.append(Build.ID).append(Build.DISPLAY).append(Build.PRODUCT);
        sb.append(Build.DEVICE).append(Build.BOARD);
        sb.append(Build.MANUFACTURER).append(Build.BRAND).append(Build.MODEL);
        sb.append(Build.BOOTLOADER);
        sb.append(Build.HARDWARE);
        sb.append(Build.TYPE).append(Build.TAGS);
        sb.append(Build.FINGERPRINT);
        sb.append(Build.HOST).append(Build.USER);

        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sb.append(id);

        MessageDigest localMessageDigest = null;
        try {
            localMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        localMessageDigest.update(sb.toString().getBytes());
        byte[] digest = localMessageDigest.digest();
        String fp = new String();
        // Each digest byte becomes two hex digits. Masking with 0xFF gives 0..255, and values up
        // to 15 get a leading zero, so 0x0A becomes "0a" and the 16 MD5 bytes give 32 characters.
        for (int index = 0; index < digest.length; index++) {
            int i = 0xFF & digest[index];
            if (i <= 15) {
                fp = fp + "0";
            }
            fp = fp + Integer.toHexString(i);
        }
        // Letters are upper-cased, so "0a" is stored as "0A".
        fp = fp.toUpperCase();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sp_editor = sp.edit();
        // commit writes synchronously, so the value is saved before it is returned.
        sp_editor.putString("fingerprint", fp).commit();

        return fp;
    }
}
