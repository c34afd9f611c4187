package net.welnobex.ydbus.base;

import android.content.Context;

import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;

/**
 * The in-app browser under the name some screens use; it opens WebBrowserActivity.
 */
public class AppBrowseActivity extends WebBrowserActivity {

    public static void launch(Context context, String title, String url) {
        WebBrowserActivity.launchForUrl(context, url, title, false);
    }
}
