/*
 * Supplies WeChat payment identifiers and a client-side request signature. The two getters choose
 * between two fixed strings by account number, and processSign MD5-hashes a fixed parameter string
 * filled with the payment's nonce, prepay id and a timestamp.
 */
package net.welnobex.ydbus.module.common.pay;

import net.welnobex.model.entity.Payment;
import net.welnobex.ydbus.utils.MD5Utils;

public class PayUtils {

    /**
     * Account 1 selects the alternate id; every other value, including 0 and negatives, selects
     * the default.
     */
    public static final String getWechatAppId(int account) {
        if (account == 1) {
            return "YOUR_WECHAT_APP_ID_ALT";
        } else {
            return "YOUR_WECHAT_APP_ID";
        }
    }

    public static final String getWechatPartenerId(int account) {
        if (account == 1) {
            return "YOUR_WECHAT_PARTNER_ID_ALT";
        } else {
            return "YOUR_WECHAT_PARTNER_ID";
        }
    }

    public static String processSign(Payment payment, String timestamp) {
        // The parameters are joined in alphabetical key order with the key field last, hashed, and
        // upper-cased. A null hash yields an empty string.
        String sign = MD5Utils.md5("appid=YOUR_WECHAT_APP_ID&noncestr=" + payment.wechatNonceStr + "&package=Sign=WXPay&partnerid=YOUR_WECHAT_PARTNER_ID&prepayid=" + payment.wechatPrepayId + "&timestamp=" + timestamp + "&key=YOUR_WECHAT_API_KEY");
        if (sign != null) {
            sign = sign.toUpperCase();
            return sign;
        }
        return "";
    }
}
