/*
 * Describes a ticket that failed verification by order id, line name, ticket time text and print
 * id.
 */
package net.welnobex.ydbus.bean.apibean.response;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class VerifyFailTicket extends BaseModel {

    public String orderId;
    public String lineName;
    public String ticketTimeStr;
    public String ticketPrintId;

}
