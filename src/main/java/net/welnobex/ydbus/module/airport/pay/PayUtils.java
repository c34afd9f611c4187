/*
 * Picks WeChat app and partner identifiers by type, and builds an upper-case MD5 payment signature
 * from a Payment's nonce and prepay id.
 */
package net.welnobex.ydbus.module.airport.pay;

import net.welnobex.model.entity.Payment;
import net.welnobex.ydbus.utils.MD5Utils;

public class PayUtils {

    public static final String getWechatAppId(int type) {
        String str;
        // Type 1 selects the first identifier; every other value, including 0 and negatives, falls
        // to the second.
        if (type == 1) {
            str = "YOUR_WECHAT_APP_ID_1";
        } else {
            str = "YOUR_WECHAT_APP_ID_2";
        }
        return str;
    }

    public static final String getWechatPartenerId(int type) {
        String str;
        if (type == 1) {
            str = "YOUR_WECHAT_PARTNER_ID_1";
        } else {
            str = "YOUR_WECHAT_PARTNER_ID_2";
        }
        return str;
    }

    public static String processSign(Payment wechatInfo, String timeStamp) {
        // Fields are joined in alphabetical key order with key appended last; the app id and
        // partner id in this string are the ones returned for any type other than 1.
        String sign = MD5Utils.md5("appid=YOUR_WECHAT_APP_ID_2&noncestr=" + wechatInfo.wechatNonceStr + "&package=Sign=WXPay&partnerid=" + "YOUR_WECHAT_PARTNER_ID_2" + "&prepayid=" + wechatInfo.wechatPrepayId + "&timestamp=" + String.valueOf(timeStamp) + "&key=YOUR_WECHAT_PAY_KEY");
        // A null hash gives an empty string instead of null.
        return sign != null ? sign.toUpperCase() : "";
    }
}
