package net.welnobex.ydbus.network.body.order;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * 班车订单退票
 */
public class RefundTicketBody extends BaseBody {
    /**
     * 当前班车订单id
     */
    public String orderId;
    /**
     * 支持多张退票，英文逗号隔开
     */
    public String orderItemIdStr;
    /**
     * 支持多张退票，英文逗号隔开
     */
    public String ticketPrintIdStr;

}
