/*
 * WeChat Pay app ID and partner ID, kept as compile-time string constants.
 */
package net.welnobex.ydbus.module.carpool.base;

public class PayConfig {
    /**
     * 参数 App ID
     */
    public static final String WECHAT_PAY_APPID = "YOUR_WECHAT_PAY_APP_ID";

    /**
     * 参数 partnerId
     */
    public static final String WECHAT_PAY_PARTNERID = "YOUR_WECHAT_PAY_PARTNER_ID";
}
