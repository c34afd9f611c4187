/*
 * Carries the data needed to start a payment: order ids, prepay id, signatures, platform, payment
 * type and the amount actually paid, which getRealPrice returns.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class Payment extends BaseBean {

    public String appId;
    public int bizType;
    public int cityId;
    public String clientPlatform;
    public String companyId;
    public String orderId;
    public String orderNo;//微信需要的orderNo跟支付宝orderId
    public String outTradeNo;
    public String payCenterSign;
    public String payStr;
    public int paymentType;
    public String prepayId;
    public String sign;
    public int ticketId;
    public String timeStamp;
    public boolean swithH5Pay;
    //真实付款金额 把返回来的实付金额传给收银台
    public int realPrice;


    /**
     * The only accessor in the class; every other field is read directly.
     */
    public int getRealPrice() {
        return realPrice;
    }
}
