/*
 * Static getters for device details: the OS release string, the configured language, the model, a
 * label for the current network operator, and a device identifier that falls back to the Android
 * ID.
 */
package com.garsavik.bus.util;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import net.welnobex.ydbus.R;

/**
 *
 *       <p>Description : 设备信息
 */

public class DeviceInfo {
    /**
     * 得到操作系统的版本
     *
     * @return
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 得到手机的系统语言
     *
     * @param context
     * @return 语言
     */
    public static String getLanguage(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Language code of the configuration's primary locale, e.g. "zh" or "en".
        return config.locale.getLanguage();
    }

    /**
     * 得到型号
     *
     * @return
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取运行商
     *
     * @param mContext
     * @return
     */
    public static String getCarrierName(Context mContext) {
        // getNetworkOperator gives the numeric operator code of the registered network, which can
        // be empty when the device is not registered.
        String iNumeric = SystemServices.getTelephonyManager(mContext).getNetworkOperator();
        String mName = "";
        // Three codes share one label. Any other code, including an empty string, leaves the empty
        // default.
        switch (iNumeric){
            case "46000":
            case "46002":
            case "46007":
                mName = mContext.getResources().getString(R.string.label_china_mobile_communication_corp);
                break;
            case "46001":
                mName = mContext.getResources().getString(R.string.label_china_unicom);
                break;
            case "46003":
                mName = mContext.getResources().getString(R.string.label_china_telecommunications);
                break;
        }
        return mName;
    }



    /**
     * 得到设备ID
     *
     * @param context
     * @return
     */
    public static String getDeviceId2(Context context) {
        String deviceId = SystemServices.getTelephonyManager(context).getDeviceId();
        // The Android ID is used only when the telephony device ID is null or empty.
        if (TextUtils.isEmpty(deviceId))
            deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        return deviceId;
    }
}
