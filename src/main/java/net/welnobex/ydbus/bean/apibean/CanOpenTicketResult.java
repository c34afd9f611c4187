/*
 * Reports whether a ticket can be opened and gives the opening time as a string.
 */
package net.welnobex.ydbus.bean.apibean;

public class CanOpenTicketResult extends BaseModel {
    public boolean canOpenTicket; //能否开通车票
    public String openTime; // 开通时间
}
