/*
 * Payment parameters for a rental order, holding an Alipay string and WeChat prepay fields such as
 * sign, nonce, timestamp, partner and app ids.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class STPayment extends BaseBean {

    public String alipayStr;
    public int paymentType;
    public long rentOrderId;
    public String sign;
    public String nonceStr;
    public String timestamp;
    public String partnerid;
    public String wechatSign;
    public String wechatPrepayId;
    public String wechatNonceStr;
    public String orderId;
    public String appId;
    public String orderNo;
    public String aliPayStr;
}
