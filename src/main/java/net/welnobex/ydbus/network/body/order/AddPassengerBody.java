package net.welnobex.ydbus.network.body.order;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * 拼团新增乘客body
 */
public class AddPassengerBody extends BaseBody {
    /**
     * 拼团人的id
     */
    public long ticketId;
    /**
     * 成人乘客数量
     */
    public int adultNum;
    /**
     * 儿童乘客数量
     */
    public int childrenNum;
    /**
     * 支付方式.
     */
    public int paymentType = 1;//支付方式支付code, 1-微信APP支付，2-微信小程序支付;默认1
    /**
     * 设备来源
     */
    public int appType = 1;
}
