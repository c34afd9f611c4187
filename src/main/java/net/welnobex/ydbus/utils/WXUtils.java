package net.welnobex.ydbus.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat chat. ensureContext registers with WeChat for the screen that
 * shares, destoryContext lets it go.
 */
public class WXUtils {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;
    private static IWXAPI sApi;

    public static void ensureContext(Context context) {
        if (sApi == null) {
            sApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
            sApi.registerApp(WX_APP_ID);
        }
    }

    public static void destoryContext() {
        if (sApi != null) {
            sApi.detach();
            sApi = null;
        }
    }

    /**
     * False when ensureContext has not run or WeChat did not take the request.
     */
    public static boolean shareToWx(String url, String title, Bitmap thumb) {
        if (sApi == null) {
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        if (thumb != null) {
            message.thumbData = CommonUtils.Bitmap2Bytes(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return sApi.sendReq(req);
    }
}
