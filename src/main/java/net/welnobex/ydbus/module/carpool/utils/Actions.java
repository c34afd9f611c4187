package net.welnobex.ydbus.module.carpool.utils;

import android.content.Context;

import net.welnobex.ydbus.utils.SystemUtil;

/**
 * net.welnobex.ydbus.base.Actions with the carpool screens' way into a web page.
 */
public class Actions extends net.welnobex.ydbus.base.Actions {

    public static void goWeb(Context context, String title, String url) {
        SystemUtil.goWeb(context, title, url);
    }
}
