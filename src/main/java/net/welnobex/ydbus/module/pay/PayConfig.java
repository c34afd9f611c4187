/*
 * WeChat Pay app, key and partner identifiers shared by the payment code.
 */
package net.welnobex.ydbus.module.pay;

public interface PayConfig {

    //微信支付
    String WECHAT_PAY_APPID = "YOUR_WECHAT_APP_ID";
    String WECHAT_PAY_KEY = "YOUR_WECHAT_PAY_KEY";
    String WECHAT_PAY_PARTNERID = "YOUR_WECHAT_PARTNER_ID";
}
