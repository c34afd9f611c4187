package net.welnobex.ydbus.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;

public class IssueEventUtils {

    /**
     * Opens a banner, ad or message: web links in the in-app browser (contentType tells the
     * browser where it was opened from), any other link through the app's own link handling.
     */
    public static void processEventClick(IssuedEvent event, Context context) {
        if (event == null || TextUtils.isEmpty(event.url)) {
            return;
        }
        String url = event.url.trim();
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            if (url.contains("token=") && SystemUtil.isOwnH5Url(url)) {
                url = url.replace("token=", "token=" + UserKeeper.getInstance().getToken());
            }
            String shareUrl = TextUtils.isEmpty(event.shareUrl) ? event.url : event.shareUrl;
            WebBrowserActivity.launchForUrl(context, url, shareUrl, event.title, event.content,
                    event.contentType, event.imgUrl, event.isShowShare);
        } else {
            ShareContent share = new ShareContent();
            share.title = event.title;
            share.content = event.content;
            share.url = url;
            share.shareUrl = event.shareUrl;
            share.imageUrl = event.imgUrl;
            SystemUtil.processLaunchOuterEvent(context, share);
        }
    }
}
