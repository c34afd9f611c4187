/*
 * Shares a link through ShareSDK: share copies its arguments into a Platform.ShareParams, looks up
 * the platform by name, attaches a listener and starts the share. shareToCircle and shareToWeixin
 * are the entry points from a ShareModel, and they differ only in the platform name and in the
 * title and content getters they read. When no listener is passed, a default one shows cancel and
 * failure toasts and forwards success to onShareComplete with the platform name and action.
 */
package net.welnobex.ydbus.module.carpool.dialog.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mdroid.lib.core.utils.Toost;

import java.util.HashMap;

import net.welnobex.ydbus.R;

public class SocialShare {

    static void onShareComplete(String platform, String action) {
        callShareCallBack(platform, action);
    }

    private static void callShareCallBack(String platform, final String action) {
        if (platform.equals(WechatMoments.NAME)) {  //朋友圈分享成功

        } else if (platform.equals(Wechat.NAME)) {//微信分享

        }
    }

    /**
     * Every value goes into the params as given. The share URL is used both as the title link and
     * as the page link, and the site name comes from the app_name string resource.
     */
    public static void share(final Context context, int contentType, final String sharePlatform, PlatformActionListener shareListener,
                            String shareUrl, String imageUrl, String title, final String content, Bitmap bitmap, int shareType, final String action) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);
        sp.setImageUrl(imageUrl);
        sp.setText(content);
        sp.setTitle(title);
        sp.setTitleUrl(shareUrl);
        sp.setUrl(shareUrl);
        // Raw image data is added only when a bitmap was supplied; the image URL is set either
        // way.
        if (bitmap!= null){
            sp.setImageData(bitmap);
        }
        sp.setSite(context.getString(R.string.app_name));
        sp.setSiteUrl("http://www.share.example/");
        Platform platform = ShareSDK.getPlatform(sharePlatform);
        // The default listener is built only when the caller passed none and a platform name is
        // known. A caller-supplied listener replaces it entirely, so success then does not reach
        // onShareComplete.
        if (shareListener == null && sharePlatform != null) {
            shareListener = new PlatformActionListener() {

                public void onCancel(Platform platform, int code) {
                    // Toasts are posted to a main-looper Handler so they run on the UI thread
                    // whatever thread delivers the callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toost.show("分享已取消");
                        }
                    });

                }

                public void onComplete(Platform platform, int code, HashMap<String, Object> hashMap) {
                    onShareComplete(sharePlatform, action);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                public void onError(Platform platform, int code, Throwable throwable) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toost.show("分享失败");
                        }
                    });
                }
            };
        }
        platform.setPlatformActionListener(shareListener);
        platform.share(sp);
    }

    public static void shareToCircle(Context context, ShareModel share) {
        share(context, share.getContentType(), WechatMoments.NAME, null, share.getShareUrl(), share.getImageUrl(), share.getMomentTitle(), share.getMomentContent(), share.getBitmap(), share.getShareType(), share.getShareAction());
    }


    public static void shareToWeixin(Context context, ShareModel share) {
        share(context, share.getContentType(), Wechat.NAME, null, share.getShareUrl(), share.getImageUrl(), share.getWeChatTitle(), share.getWeChatContent(), share.getBitmap(), share.getShareType(), share.getShareAction());
    }

}
