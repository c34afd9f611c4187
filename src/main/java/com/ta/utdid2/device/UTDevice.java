/*
 * UTDevice returns a device id through two static lookups: getUtdid asks the provider from
 * UtdidProviderFactory, and getUtdidLegacy reads the UtdidStore singleton.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.common.util.StringUtils;

public class UTDevice {
    private static String loadUtdidFromProvider(Context context) {
        IUtdidProvider provider = UtdidProviderFactory.getProvider(context);

        // Either a null provider or an empty id from it leads to the fallback below.
        if ((provider != null) && (!(StringUtils.isEmpty(provider.getUtdid())))) {
            return provider.getUtdid();
        }

        // The store path returns this same constant, so callers cannot tell which lookup failed.
        return "ffffffffffffffffffffffff";
    }

    private static String loadUtdidFromStore(Context context) {
        UtdidStore store = UtdidStore.getInstance(context);
        String utdidStr;

        utdidStr = store.readUtdid();

        // Null or empty stored text gets the same fallback as the provider path.
        if ((utdidStr != null) && (!(StringUtils.isEmpty(utdidStr)))) {
            return utdidStr;
        }

        return "ffffffffffffffffffffffff";
    }

    /**
     * 从 provider 获取 utdid,获取失败时返回全 f 字符串
     * @param context
     * @return  utdid
     */

    @Deprecated
    public static String getUtdid(Context context) {
        return loadUtdidFromProvider(context);
    }

    /**
     * 从本地存储读取 utdid,读取失败时返回全 f 字符串
     * @param context
     * @return  utdid
     */

    @Deprecated
    public static String getUtdidLegacy(Context context) {
        return loadUtdidFromStore(context);
    }
}
