package net.welnobex.ydbus.util;

import android.content.Context;

/**
 * The older screens' name for {@link net.welnobex.ydbus.utils.ToastUtils}.
 */
public class ToastUtils extends net.welnobex.ydbus.utils.ToastUtils {

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }
}
