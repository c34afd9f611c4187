/*
 * Holds one banner entry: its position, content type, content, link, status, ordering number,
 * image and title.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleBannerInfo extends BaseBean {

    public String bannerId;
    public String displayPosition;
    public int contentType;
    public String content;
    public String url;
    public int status;
    public int seqNo;
    public String imgUrl;
    public String title;

}
