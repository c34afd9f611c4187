/*
 * Holds the result of checking a ticket: verify code, ticket id, class and passenger count.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointTicketCheckResultBean extends BaseBean {
    public String verifyCode;
    public int ticketId;
    public Integer ticketClass;//车票分类（类型），0：中间的，1：旁边的。 本期都传0
    public int passengerNum;

}
