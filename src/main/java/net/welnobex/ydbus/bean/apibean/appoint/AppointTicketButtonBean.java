/*
 * Describes one action button on a ticket: label, target link and type code.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointTicketButtonBean extends BaseBean {
    public String buttonName;
    public String buttonUrl;
    public int type;// 4投诉,5分享
}
