package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleFeeDetail extends BaseBean {

    /**
     * Amounts are kept as strings; nothing in this class parses them.
     */
    public String actualAmount;//实际支付,
    public String orderNo;	//订单编号,
    public int ticketNum;	//	购票张数,
    public String orderTime;	//	下单时间,
    public String lineName;	//	线路名称,
    public String departTime;	//	出发时间
    public String discountAmount;	//	优惠金额,
    public String ticketPrice;	//	票价,
    public String tripPrice;	//	行程费用,
    public String tradeChannelName;	//	交易渠道,
    public int tradeChannelId ; 	//交易渠道,停车需要

}
