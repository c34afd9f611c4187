/*
 * Fills one static map, shared by all callers, with device, network, app and fixed protocol values
 * for requests. Each call to fillParams writes every key again, so the map reflects the device as
 * of the latest call. The location and log token entries are always written empty.
 */
package com.garsavik.bus.params;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.garsavik.bus.util.AppUtil;
import com.garsavik.bus.util.DeviceFingerprint;
import com.garsavik.bus.util.DeviceInfo;
import com.garsavik.bus.util.NetworkUtil2;

import java.util.HashMap;
import java.util.Map;

public final class CommonParams {

    /**
     * Public and mutable, so any code can read or change entries between calls; it is empty until
     * fillParams first runs.
     */
    public static Map<String, String> params = new HashMap();

    public static void fillParams(Context context) {
        params.put("plat", "0");
        params.put("channel", "0");
        params.put("contentTyp", "text/html");
        params.put("deviceMod", DeviceInfo.getModel());
        params.put("deviceID", DeviceInfo.getDeviceId2(context));
        params.put("opSys", "0");
        params.put("opSysVer", DeviceInfo.getOsVersion());
        // A null service leaves networkTyp at 0.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // networkTyp codes: 0 means no connected Wi-Fi or mobile network, 1 is Wi-Fi, 2
        // is mobile on a cmwap APN, and 3 is other mobile. The first matching connected
        // entry in array order wins.
        int networkType = 0;
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (allNetworkInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            networkType = 1;
                            break;
                        } else if (allNetworkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            String extraInfo = allNetworkInfo[i].getExtraInfo();
                            // The APN comparison ignores case, so a connected mobile entry
                            // reporting CMWAP gives 2, and one reporting another APN or none gives
                            // 3.
                            networkType = ("cmwap".equalsIgnoreCase(extraInfo) || "cmwap:gsm".equalsIgnoreCase(extraInfo)) ? 2 : 3;
                            break;
                        }
                    }
                }
            }
        }
        params.put("networkTyp", String.valueOf(networkType));
        params.put("netServiceMer", DeviceInfo.getCarrierName(context));
        params.put("ipAddress", NetworkUtil2.getIpAddress());
        // Replaces a null or empty address with an empty string, so the entry is never null.
        if (TextUtils.isEmpty(NetworkUtil2.getIpAddress()) || NetworkUtil2.getIpAddress() == null) {
            params.put("ipAddress", "");
        }
        params.put("deviceLanguage", DeviceInfo.getLanguage(context));
        params.put("clientVer", String.valueOf(AppUtil.getAppVersion(context)));
        params.put("characterSet", "02");
        params.put("locationData", "");
        params.put("locationCity", "");
        params.put("locationXY", "");
        params.put("fingerData", DeviceFingerprint.getFingerprint(context));
        params.put("appCnl", "official");
        params.put("infoVersion", "1.1");
        params.put("enc_flg", "1");
        params.put("logToken", "");
    }
}
