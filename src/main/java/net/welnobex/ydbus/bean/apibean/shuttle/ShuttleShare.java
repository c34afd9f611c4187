/*
 * Holds the content to share: text, a mini-program path, a type, an image link, a target link that
 * has a default, and an optional Bitmap.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import android.graphics.Bitmap;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleShare  extends BaseBean {

    public String title;
    public String desc;
    public String content;
    public String litePath;
    public String type;
    public String imageUrl;
    public String url = "https://www.shuttle-app.example/home-page/main.html";
    /**
     * Holds an image already decoded in memory, for use alongside imageUrl.
     */
    public Bitmap bitmap;
}
