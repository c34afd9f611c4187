/*
 * Serializable share payload with a title, content and image url, plus two separate link fields,
 * shareUrl and url.
 */
package net.welnobex.ydbus.bean.shuttlebus;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShareContent extends BaseBean {

    public String title;

    public String content;

    public String shareUrl;

    public String url;

    public String imageUrl;
}
