// Stand-in for ShareSDK's platform: no third-party app is installed here, so each share ends in the listener's
// onError (the client is missing), on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public static class ShareParams {
        private int shareType, wxMiniProgramType;
        private String title, titleUrl, text, url, imageUrl, site, siteUrl, wxUserName, wxPath;
        private Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setWxMiniProgramType(int type) {
            this.wxMiniProgramType = type;
        }

        public void setWxUserName(String userName) {
            this.wxUserName = userName;
        }

        public void setWxPath(String path) {
            this.wxPath = path;
        }
    }

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onError(this, ACTION_SHARE, new IllegalStateException(name + " client is not installed")));
    }
}
