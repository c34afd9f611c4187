/*
 * Describes one button under the order details: label, target URL and int type.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 订单详情底部的按钮
 */

public class TicketButton extends BaseBean {
    public String buttonName;
    public String buttonUrl;
    public int type;
}
