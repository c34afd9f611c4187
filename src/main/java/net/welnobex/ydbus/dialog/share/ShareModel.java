/*
 * Holds the data for one share: link, image, title, text, an optional bitmap, a mini program path
 * and a share type. It gives each platform its own view of that data through per-platform getters.
 * Most of those getters return the same title and content fields. The Moments and mini program
 * image getters fall back to fixed image URLs when no image is set, and the Weibo getter merges
 * title and content into one text. The tracking action defaults to empty, which stops share
 * reports from being sent.
 */
package net.welnobex.ydbus.dialog.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class ShareModel extends BaseModel {
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_MOMENTS = "friendCircle";
    public static final String TYPE_WECHAT = "wechat";
    public static final String TYPE_WEIBO = "weibo";
    public static final String TYPE_COPY = "copyUrl";

    public final static String ACTION_GIVE_TICKET = "giveTicket";

    private String shareUrl;
    private String imageUrl = "";
    private String title;
    private String content;
    private Bitmap bitmap;
    /**
     * Empty by default; an empty action means a completed share or link copy is not reported to
     * the tracking API.
     */
    private String shareAction = "";
    /**
     * When true, a WeChat friends share goes out as a mini program card instead of a web link.
     */
    private boolean isMiniProgram = false;
    private String miniProgramPath;
    /**
     * Passed straight to ShareSDK as the share type; the dialog sets it to 11 for mini program
     * shares.
     */
    private int shareType = 4;

    public static String getLineShareImgUrl() {
        return "https://oss.shuttle.example/image/shuttle-bus-admin/1585026686256-4011894435.png";
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getContentType() {
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the fixed thumbnail when imageUrl is null or empty, as TextUtils.isEmpty covers
     * both; since imageUrl starts as "", this holds until setImageUrl gets a real value.
     */
    public String getMiniProgramImageUrl() {
        if (!TextUtils.isEmpty(imageUrl))
            return imageUrl;
        return "https://oss.shuttle.example/shuttle_bus/share/mini_program_share/miniprogram_shuttle_share_thumb_image.jpg";
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getModelId() {
        return "";
    }

    public String getMomentContent() {
        return content;
    }

    /**
     * Same fallback rule as the mini program image, with a different fixed image.
     */
    public String getMomentImageUrl() {
        if (!TextUtils.isEmpty(imageUrl))
            return imageUrl;
        return "http://oss.shuttle.example/image/logo/ic_logo.png";
    }

    public String getMomentTitle() {
        return title;
    }

    public String getQQContent() {
        return content;
    }

    public String getQQTitle() {
        return title;
    }

    public String getShareAction() {
        return shareAction;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWeChatContent() {
        return content;
    }

    public String getWeChatTitle() {
        return title;
    }

    /**
     * Avoids doubling the text when both fields are equal: title "Go" with content "Go" gives
     * "Go", title "Go" with content "Now" gives "GoNow" with no separator; title must be set,
     * since equals is called on it.
     */
    public String getWeiboContent() {
        if (title.equals(content))
            return title;
        return title + content;
    }

    public boolean isMiniProgram() {
        return isMiniProgram;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMiniProgram(boolean miniProgram) {
        isMiniProgram = miniProgram;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setShareAction(String shareAction) {
        this.shareAction = shareAction;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
