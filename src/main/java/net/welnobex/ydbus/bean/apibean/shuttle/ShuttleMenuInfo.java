/*
 * One menu entry: an order number, a link, an image, a title, a name and content text.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleMenuInfo extends BaseBean {
    public int seqNo;
    public String url;
    public String imgUrl;
    public String title;
    public String name;
    public String content;

}
