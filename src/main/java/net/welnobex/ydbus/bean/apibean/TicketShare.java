/*
 * Holds the title, description and link used to share a ticket.
 */
package net.welnobex.ydbus.bean.apibean;

public class TicketShare extends BaseModel {

    public String title;//分享标题（必输）
    public String desc;//分享描述文字（必输）
    public String url;//分享跳转链接地址（必输）

}
