/*
 * Holds a deposit payment record: order identifiers, dates, and signing fields for two payment
 * channels, all kept as strings.
 */
package net.welnobex.ydbus.bean.apibean;

public class DepositPayment extends BaseModel {
    public String alipaySign;
    public String alipayStr;
    public String alipayTradeNo;
    public String createDate;
    public String id;
    public String modifyDate;
    public String nonceStr;
    public String orderId;
    public String orderNo;
    public String paymentType;
    public String sign;
    public String timestamp;
    public String wechatPrepayId;
}
