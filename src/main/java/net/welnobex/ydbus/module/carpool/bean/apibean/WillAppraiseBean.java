/*
 * Carries only a ticket id, typed long here though Ticket.ticketId is an int.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 这儿单纯为了 通过ticketId去请求综合评价接口获取信息
 */

public class WillAppraiseBean extends BaseBean {

    public long ticketId;

}
