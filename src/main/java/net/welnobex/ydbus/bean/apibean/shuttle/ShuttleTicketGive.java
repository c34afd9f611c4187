/*
 * Server data for gifting a ticket: title, description, image and links for sharing, the ticket
 * ID, and whether the gift button is enabled.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class ShuttleTicketGive extends BaseModel {
    /**
     * 标题
     */
    public String title;
    /**
     * 赠送描述
     */
    public String desc;
    /**
     * 内链跳转URL
     */
    public String url;
    /**
     * 分享跳转的路径
     */
    public String litePath;
    /**
     * 赠送图片URL
     */
    public String imageUrl;
    /**
     * 票id
     */
    public long ticketId;
    /**
     * 赠送按钮：0置灰，1可用
     */
    public int canGive;
}
