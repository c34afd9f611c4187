/*
 * Data holder for refund fee data: the fee, its description text, the fee scale and the ticket id.
 */
package net.welnobex.ydbus.module.citybus.bean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CityBusRefundBean extends BaseBean {

    public String needFeeDesc;
    public int ticketId;
    public int needFee;
    public int feeScale;
}
