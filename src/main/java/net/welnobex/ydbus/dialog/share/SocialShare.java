/*
 * Turns a ShareModel into ShareSDK ShareParams and hands them to the chosen platform. Each shareTo
 * method picks a platform name and the model getters for it, then calls share. share fills the
 * params and installs a default listener when none is given. That listener shows a toast on
 * cancel, success or failure, and on success alone it reports the share to the tracking API
 * through callShareCallBack.
 */
package net.welnobex.ydbus.dialog.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.ToastUtils;

class SocialShare {

    /**
     * Maps the ShareSDK platform name to the tracking type; any other name leaves type empty and
     * skips the report, as a logged-out user or an empty action also does.
     */
    private static void callShareCallBack(String shareType, String shareAction) {
        String type = "";
        if (shareType.equals(QQ.NAME))
            type = ShareModel.TYPE_QQ;
        else if (shareType.equals(WechatMoments.NAME))
            type = ShareModel.TYPE_MOMENTS;
        else if (shareType.equals(Wechat.NAME))
            type = ShareModel.TYPE_WECHAT;
        else if (shareType.equals(SinaWeibo.NAME))
            type = ShareModel.TYPE_WEIBO;
        String userId = UserKeeper.getInstance().getUserId();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(shareAction))
            return;
        // Fire-and-forget on the io scheduler: both the result and any error are ignored, so a
        // failed report never reaches the user.
        Api.getCommonApi().shareTrack(type, shareAction, userId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public static void share(final Context context, int contentType, final String platType,
                             PlatformActionListener listener, String shareUrl, String imgUrl,
                             String title, final String content, Bitmap bitmap, int shareType, final String shareAction,
                             String miniProgramPath) {
        // Params are filled in full before the listener is set and share(sp) runs, so the platform
        // receives a complete request at once.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);
        sp.setImageUrl(imgUrl);
        sp.setText(content);
        // 11: WeChat mini program share type
        if (platType.equals(Wechat.NAME) && shareType == 11) {
            sp.setWxMiniProgramType(0);
            sp.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
            sp.setWxPath(miniProgramPath);
        }
        // Weibo gets no title or link fields; shareToSina puts the link into the text instead.
        if (!platType.equals(SinaWeibo.NAME)) {
            sp.setTitle(title);
            sp.setTitleUrl(shareUrl);
            sp.setUrl(shareUrl);
        }
        // A bitmap is set as image data in addition to the image URL set above; it does not
        // replace it.
        if (bitmap != null)
            sp.setImageData(bitmap);
        sp.setSite(context.getString(R.string.app_name));
        sp.setSiteUrl("http://www.shuttle.example/");
        Platform platform = ShareSDK.getPlatform(platType);
        // The default listener is used only when listener is null, as every shareTo method here
        // passes; a caller-supplied listener would take over both the toasts and the tracking
        // report.
        platform.setPlatformActionListener(listener == null ? new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                // Posting to the main looper runs the toast on the UI thread whichever thread
                // ShareSDK calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context, "分享已取消");
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The report is made only on completion and before the toast; cancels and errors
                // are not tracked.
                callShareCallBack(platType, shareAction);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context, "分享成功");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context, "分享失败");
                    }
                });
            }
        } : listener);
        platform.share(sp);
    }

    public static void shareToCircle(Context context, ShareModel model) {
        // Moments uses the moment getters, whose image falls back to the fixed logo.
        share(context, model.getContentType(), WechatMoments.NAME,
                null, model.getShareUrl(), model.getMomentImageUrl(), model.getMomentTitle(), model.getMomentContent(),
                model.getBitmap(), model.getShareType(), model.getShareAction(), model.getMiniProgramPath());
    }

    public static void shareToMiniProgram(Context context, ShareModel model) {
        // Matches shareToWeixin except that the image falls back to the mini program thumbnail.
        share(context, model.getContentType(), Wechat.NAME,
                null, model.getShareUrl(), model.getMiniProgramImageUrl(), model.getWeChatTitle(), model.getWeChatContent(),
                model.getBitmap(), model.getShareType(), model.getShareAction(), model.getMiniProgramPath());
    }

    public static void shareToQQ(Context context, ShareModel model) {
        share(context, model.getContentType(), QQ.NAME,
                null, model.getShareUrl(), model.getImageUrl(), model.getQQTitle(), model.getQQContent(),
                model.getBitmap(), model.getShareType(), model.getShareAction(), model.getMiniProgramPath());
    }

    public static void shareToQzone(Context context, ShareModel model) {
        share(context, model.getContentType(), "",
                null, model.getShareUrl(), model.getImageUrl(), model.getQQTitle(), model.getQQContent(),
                model.getBitmap(), model.getShareType(), model.getShareAction(), model.getMiniProgramPath());
    }

    public static void shareToSina(Context context, ShareModel model) {
        share(context, model.getContentType(), SinaWeibo.NAME,
                null, model.getShareUrl(), model.getImageUrl(), model.getWeiboContent(), model.getWeiboContent() + model.getShareUrl(),
                model.getBitmap(), model.getShareType(), model.getShareAction(), model.getMiniProgramPath());
    }

    public static void shareToWeixin(Context context, ShareModel model) {
        share(context, model.getContentType(), Wechat.NAME,
                null, model.getShareUrl(), model.getImageUrl(), model.getWeChatTitle(), model.getWeChatContent(),
                model.getBitmap(), model.getShareType(), model.getShareAction(), model.getMiniProgramPath());
    }

}
