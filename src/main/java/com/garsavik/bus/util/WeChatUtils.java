package com.garsavik.bus.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class WeChatUtils {

    private WeChatUtils() {
    }

    public static boolean isWxInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
