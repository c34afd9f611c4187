/*
 * Reads device and SIM identifiers and returns them as strings. getDeviceId hashes the lengths of
 * several Build fields, together with the serial number or a fixed fallback, into a UUID. getIMEI
 * picks a source by SDK level: below 28 it reads both slot IMEIs through getIMEIforO and merges
 * them in getTransform, at 28 it uses getImeiOrMeid, and from 29 on it uses getDeviceId. getIMSI
 * also falls back to getDeviceId, so callers can get a UUID string where a subscriber id was
 * expected. getSimOperator chains the reflective getSubscriptionId and getSubscriberId to read one
 * slot's IMSI, and several methods swallow exceptions and return "", null or -1 instead of
 * throwing.
 */
package net.welnobex.ydbus.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.welnobex.ydbus.base.App;

/**
 * 获取手机相关信息
 */
public class MobileInfoUtil {
    /**
     * 获取设备唯一Id
     */
    public static String getDeviceId(Context context) {
        // Builds "35" followed by 13 single digits, each the length of one Build string mod 10,
        // for 15 characters in all. For example, a BOARD of "msm8998" has length 7 and contributes
        // "7". Devices with equally long field values produce the same string.
        String deviceName = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        String serialNumber;
        try {
            // Build.getSerial needs READ_PHONE_STATE. Both the missing-permission branch and the
            // catch use the same fixed "serial" text, so without the permission the id depends
            // only on deviceName.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                serialNumber = "serial";
            } else {
                serialNumber = Build.getSerial();
            }
        } catch (Exception e) {
            serialNumber = "serial";
        }
        // Each half of the UUID comes from an int hashCode widened to long. The same Build values
        // and serial always give the same id, because nothing random or stored is involved.
        return new UUID(deviceName.hashCode(), serialNumber.hashCode()).toString();
    }

    /**
     * 获取IMEI 唯一
     * <p>
     * IMEI是International Mobile Equipment Identity (国际移动设备标识)的简称,IMEI由15位数字组成的"电子串号"
     * 它与每台手机一一对应,而且该码是全世界唯一的。
     * </p>
     */
    public static String getIMEI(Context context) {
        String deviceID = "";
        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Below API 28, both slot IMEIs are read and merged. On API 28 the single legacy
            // device id is used. From API 29 on, hardware ids are not read, and the hashed UUID
            // from getDeviceId is returned instead.
            if (Build.VERSION.SDK_INT < 28) {
                deviceID = getTransform(getIMEIforO(context));
            } else {
                if (Build.VERSION.SDK_INT < 29) {
                    deviceID = getImeiOrMeid(context);
                } else {
                    deviceID = getDeviceId(context);
                }
            }

            // Keeps the result non-null. Any exception thrown inside the try, including a
            // SecurityException or a NumberFormatException from getTransform, leaves the initial
            // "" as the return value.
            if (null == deviceID) {
                deviceID = "";
            }
        } catch (Exception e) {
        }
        return deviceID;
    }

    /**
     * Merges the "imei1" and "imei2" entries that getIMEIforO puts in the map. When both trim to
     * 15 characters, they are parsed as numbers and joined smaller-first with ";". For example,
     * imei1=869000000000002 and imei2=869000000000001 give "869000000000001;869000000000002", so
     * the result does not depend on slot order. If only imei2 has 15 characters, it is returned
     * alone; otherwise imei1 is returned. An empty imei1 returns "" even when imei2 is set.
     */
    private static String getTransform(Map imeiMap) {
        String imei_result = "";
        if (imeiMap != null) {
            String imei1 = (String) imeiMap.get("imei1");
            if (TextUtils.isEmpty(imei1)) {
                return imei_result;
            }
            String imei2 = (String) imeiMap.get("imei2");
            if (imei2 != null) {
                if (imei1.trim().length() == 15 && imei2.trim().length() == 15) {
                    // Long.parseLong throws on non-digit text. getTransform does not catch it, so
                    // the exception goes up to getIMEI, which then returns "".
                    long long_imei1 = Long.parseLong(imei1.trim());
                    long long_imei2 = Long.parseLong(imei2.trim());

                    if (long_imei1 > long_imei2) {
                        imei_result = imei2 + ";" + imei1;
                    } else {
                        imei_result = imei1 + ";" + imei2;
                    }
                } else if (imei1.trim().length() != 15 && imei2.trim().length() == 15) {
                    return imei2;
                } else {
                    return imei1;
                }
            } else {
                return imei1;

            }
        }
        return imei_result;
    }


    /**
     * 获取IMSI
     * <p>IMSI是国际移动用户识别码的简称(International Mobile Subscriber Identity)
     * <p>IMSI共有15位,其结构如下：
     * <p>MCC+MNC+MIN
     * <p>MCC：Mobile Country Code，移动国家代码（中国的为460）；
     * <p>MNC：Mobile NetworkCode，移动网络号码（中国移动为00，中国联通为01）.；
     * <p>MSIN：Mobile Subscriber Identification Number，移动用户识别码，
     * 用来唯一的识别移动用户。
     */
    public static String getIMSI(Context context) {
        String ibsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE this call can throw. The exception is caught below, and the
            // method then returns "".
            ibsi = tm.getSubscriberId();
            // A null subscriber id, such as when no SIM is present, is replaced with the hashed
            // device UUID.
            if (null == ibsi)
                ibsi = getDeviceId(context);
            if (null == ibsi)
                ibsi = "";
        } catch (Exception e) {
        }
        return ibsi;
    }

    /**
     * Reads the IMEIs of slots 0 and 1. When both are empty, the MEID is stored as "imei1" with no
     * "imei2", so getTransform returns it alone. Nothing is caught here, so a permission failure
     * propagates to the caller.
     */
    @TargetApi(27)
    public static Map getIMEIforO(Context context) {
        Map map = new HashMap();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei1 = telephonyManager.getImei(0);
        String imei2 = telephonyManager.getImei(1);
        if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
            imei1 = telephonyManager.getMeid();
            map.put("imei1", imei1);
        } else {
            map.put("imei1", imei1);
            map.put("imei2", imei2);
        }
        return map;
    }


    /**
     * Reads the legacy single device id and falls back to the value from
     * App.getInstance().getDeviceId() when it is null. Exceptions are not caught here; getIMEI
     * catches them.
     */
    public static String getImeiOrMeid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = null;
        if (tm != null) {
            szImei = tm.getDeviceId();
        }
        if (null == szImei)
            szImei = App.getInstance().getDeviceId();
        return szImei;
    }

    /**
     * Reads the "ril.gsm.imei" and "ril.cdma.meid" system properties through the reflected
     * SystemProperties.get, with "" as the default. A comma-separated IMEI property supplies up to
     * two slots, and any slot it lacks is read from TelephonyManager. On any exception the stack
     * trace is printed and the map is returned with whatever entries were already put.
     */
    @TargetApi(23)
    public static Map getImeiAndMeid(Context ctx) {
        Map map = new HashMap();
        String imei1 = "";
        String imei2 = "";
        String meid = "";
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            String str = (String) get.invoke(null, "ril.gsm.imei", "");
            meid = (String) get.invoke(null, "ril.cdma.meid", "");
            map.put("meid", meid);
            if (!TextUtils.isEmpty(str)) {
                String[] imei = str.split(",");
                if (imei != null && imei.length > 0) {
                    imei1 = imei[0];
                    map.put("imei1", imei1);
                    if (imei.length > 1) {
                        imei2 = imei[1];
                        map.put("imei2", imei2);
                    } else {
                        imei2 = telephonyManager.getDeviceId(1);
                        map.put("imei2", imei2);
                    }
                } else {
                    imei1 = telephonyManager.getDeviceId(0);
                    imei2 = telephonyManager.getDeviceId(1);
                    map.put("imei1", imei1);
                    map.put("imei2", imei2);
                }

            } else {
                imei1 = telephonyManager.getDeviceId(0);
                imei2 = telephonyManager.getDeviceId(1);
                map.put("imei1", imei1);
                map.put("imei2", imei2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Finds the subscription id of the SIM in slotId by calling SubscriptionManager.from and
     * getActiveSubscriptionInfoForSimSlotIndex through reflection. It returns -1 when the slot has
     * no active subscription (null info) or when any reflective call fails, since the catch is
     * empty.
     */
    public static int getSubscriptionId(int slotId) {
        int subscriptionId = -1;
        try {
            Class subscriptionManager = Class.forName("android.telephony.SubscriptionManager");
            Method getDefaultSubId = subscriptionManager.getDeclaredMethod("getDefaultDataSubscriptionId");
            getDefaultSubId.setAccessible(true);
            int defaultSubId = (int) getDefaultSubId.invoke(subscriptionManager);

            Method from = subscriptionManager.getDeclaredMethod("from", Context.class);
            from.setAccessible(true);
            Object subscriptionManagerInstance = from.invoke(subscriptionManager, App.getInstance());

            Method getActiveSubInfoForSimSlotIndex = subscriptionManager.getDeclaredMethod("getActiveSubscriptionInfoForSimSlotIndex", int.class);
            getActiveSubInfoForSimSlotIndex.setAccessible(true);
            Object simSubscriptionInfo = getActiveSubInfoForSimSlotIndex.invoke(subscriptionManagerInstance, slotId);

            Class simSubscriptionInfoClass = Class.forName("android.telephony.SubscriptionInfo");
            if (simSubscriptionInfo != null) {
                Method getId = simSubscriptionInfoClass.getMethod("getSubscriptionId");
                getId.setAccessible(true);
                subscriptionId = (int) getId.invoke(simSubscriptionInfo);
            }

        } catch (Exception e) {

        }


        return subscriptionId;
    }

    /**
     * Calls TelephonyManager.getSubscriberId(int) reflectively for one subscription. It returns
     * null after printing the stack trace if the method is missing or the call throws.
     */
    public static String getSubscriberId(int subId) {
        String subscriberId = null;
        TelephonyManager tm = (TelephonyManager) App.Instance().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = Class.forName("android.telephony.TelephonyManager").getMethod("getSubscriberId", int.class);
            subscriberId = (String) method.invoke(tm, subId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return subscriberId;
    }


    /**
     * 返回指定卡槽SIM卡的IMSI，失败返回null
     */
    public static String getSimOperator(int simIndex) {
        // A missing subscription short-circuits to null before any subscriber lookup is attempted.
        int subId = getSubscriptionId(simIndex);
        if (subId == -1) return null;
        String simOperator = getSubscriberId(subId);
        // Both null and empty results are turned into null, so callers only need to test for null.
        if (!TextUtils.isEmpty(simOperator)) {
            return simOperator;
        } else {
            return null;
        }
    }

}
