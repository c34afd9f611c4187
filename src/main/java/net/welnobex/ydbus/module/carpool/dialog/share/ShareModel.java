/*
 * Holds the data for one share (title, content, link, image and a post-share action) and exposes
 * it per platform. The QQ, WeChat and Moments getters return the same title and content unchanged.
 * getWeiboContent merges the two into a single text, and getMomentImageUrl substitutes a fixed
 * logo when no image is set. SocialShare reads these getters to build its share parameters, so the
 * setters must run before a share starts.
 */
package net.welnobex.ydbus.module.carpool.dialog.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

/**
 * 分享实体
 */
public class ShareModel extends BaseModel {
    /**
     * Defaults to 4 and is handed unchanged to the share parameters as their share type.
     */
    private int shareType = 4;
    private String imageUrl = "";
    private String shareUrl;
    private String title;
    private String content;
    private String shareAction = "";//分享成功后动作
    private Bitmap bitmap;//图片

    public final static String TYPE_QQ = "qq";
    public final static String TYPE_WECHAT = "wechat";
    public final static String TYPE_WEIBO = "weibo";
    public final static String TYPE_MOMENTS= "friendCircle";
    public final static String TYPE_COPY= "copyUrl";
    public final static String ACTION_GIVE_TICKET = "giveTicket";

    public int getContentType() {
        return 0;
    }

    public String getModelId() {
        return "";
    }

    public String getQQTitle() {
        return title;
    }

    public String getQQContent() {
        return content;
    }

    public String getWeChatTitle(){
        return title;
    }

    public String getMomentTitle(){
        return title;
    }

    public String getWeChatContent() {
        return content;
    }

    public String getMomentContent() {
        return content;
    }

    public String getWeiboContent() {
        String weiBoContent = "";
        // Requires title to be set. When title equals content only one copy is used; otherwise
        // they are joined with no separator, so title "Ride" and content "Free" give "RideFree".
        if (title.equals(content)){
            weiBoContent = title;
        }else {
            weiBoContent = title + content;
        }
        return weiBoContent;
    }

    public String getMomentImageUrl() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
        // fixed logo URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        } else {
            return "http://static.example/image/logo/ic_app_logo.png";
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareAction() {
        return shareAction;
    }

    public void setShareAction(String shareAction) {
        this.shareAction = shareAction;
    }

}
