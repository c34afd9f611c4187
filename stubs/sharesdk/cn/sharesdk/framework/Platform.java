// Stand-in for ShareSDK's platform: no third-party app is installed here, so a share goes nowhere outside the app;
// the content is handed to the listener's onComplete, on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public static class ShareParams {
        private final HashMap<String, Object> content = new HashMap<>();

        public void setShareType(int shareType) {
            content.put("shareType", shareType);
        }

        public void setTitle(String title) {
            content.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            content.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            content.put("text", text);
        }

        public void setUrl(String url) {
            content.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            content.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            content.put("imageData", imageData);
        }

        public void setSite(String site) {
            content.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            content.put("siteUrl", siteUrl);
        }

        public void setWxMiniProgramType(int type) {
            content.put("wxMiniProgramType", type);
        }

        public void setWxUserName(String userName) {
            content.put("wxUserName", userName);
        }

        public void setWxPath(String path) {
            content.put("wxPath", path);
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
        HashMap<String, Object> content = new HashMap<>(params.content);
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, ACTION_SHARE, content));
    }
}
