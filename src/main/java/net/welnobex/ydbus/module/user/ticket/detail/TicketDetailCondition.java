/*
 * Holds the ids, ticket entities and payment values for one ticket detail request; every presenter
 * method in TicketDetailContract takes it as its only argument.
 */
package net.welnobex.ydbus.module.user.ticket.detail;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

/**
 * 车票详情 条件 bean
 */

public class TicketDetailCondition extends BaseCondition {

    public String ticketId;

    public AlterTicketInfo alterTicketInfo;

    public TicketInfo ticketInfo;

    public double refundPrice;//退款价格

    public String paymentType;

    public String orderId;

    public String ticketPrintId;

    public String linePlanId;
}
