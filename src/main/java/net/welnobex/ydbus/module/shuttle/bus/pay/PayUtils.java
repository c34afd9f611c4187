/*
 * Builds payment entry points for shuttle ticket orders and signs WeChat app payments. For H5
 * payment, a query string of order fields plus the current user token is appended to one of two
 * configured base URLs. H5Pay opens that URL in the in-app browser; buildPayH5Url returns it for
 * the caller to load. processSign hashes a Payment's nonce and prepay id into an upper-case
 * signature. The methods keep no state; the token is read from UserKeeper on each call, so the URL
 * carries whatever token is stored at that moment.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import net.welnobex.model.entity.Payment;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.utils.MD5Utils;

public class PayUtils {



    /**
     * h5支付
     *
     * @param activity
     */
    public static void H5Pay(Activity activity, PayTicketOrder payTicketOrder) {
        // Pairs follow a leading '?' and are joined by '&'. A null or empty lineId drops both its
        // pair and its separator, so no empty pair appears: with bizType 1, orderId 9 and no
        // lineId, the string begins ?bizType=1&orderId=9&companyId=.
        StringBuffer query = new StringBuffer();
        query.append("?");
        query.append("bizType=" + payTicketOrder.bizType);
        query.append("&");
        query.append("orderId=" + payTicketOrder.orderId);
        query.append("&");
        if(!TextUtils.isEmpty(payTicketOrder.lineId)){
            query.append("lineId=" + payTicketOrder.lineId);
            query.append("&");
        }
        query.append("companyId=" + payTicketOrder.companyId);
        query.append("&");
        query.append("cityId=" + payTicketOrder.cityId);
        query.append("&");
        query.append("clientPlatform=" + "android");
        query.append("&");
        // The token is the last pair, so no '&' follows it.
        query.append("token=" + UserKeeper.getInstance().getToken());
        // The base here is Constants.H5_PAY, while buildPayH5Url uses H5_PAY_NEW. The order object
        // goes to the browser screen together with the URL.
        WebBrowserActivity.launchForUrl(activity, Constants.H5_PAY + query.toString(), payTicketOrder, false);
    }


    /**
     * 构建h5支付链接
     *
     * @param payTicketOrder
     * @return
     */
    public static String buildPayH5Url(PayTicketOrder payTicketOrder) {
        // Starts with the same pairs and the same optional-lineId rule as H5Pay, then adds order
        // number, amount, signature, coupon, ticket and schedule fields in a fixed order.
        StringBuffer query = new StringBuffer();
        query.append("?");
        query.append("bizType=" + payTicketOrder.bizType);
        query.append("&");
        query.append("orderId=" + payTicketOrder.orderId);
        query.append("&");
        if(!TextUtils.isEmpty(payTicketOrder.lineId)){
            query.append("lineId=" + payTicketOrder.lineId);
            query.append("&");
        }

        query.append("companyId=" + payTicketOrder.companyId);
        query.append("&");
        query.append("cityId=" + payTicketOrder.cityId);
        query.append("&");
        query.append("clientPlatform=" + "android");
        query.append("&");
        query.append("token=" + UserKeeper.getInstance().getToken());
        query.append("&");
        query.append("orderNo=" + payTicketOrder.orderNo);
        query.append("&");
        // Only body is passed through Uri.encode. Every other value is concatenated in its string
        // form, so a null reference field is sent as the text null.
        query.append("body=" + Uri.encode(payTicketOrder.body));
        query.append("&");
        query.append("totalAmount=" + payTicketOrder.totalAmount);
        query.append("&");
        query.append("appId=" + payTicketOrder.appId);
        query.append("&");
        query.append("payCenterSign=" + payTicketOrder.payCenterSign);
        query.append("&");
        query.append("sign=" + payTicketOrder.payCenterSign);
        query.append("&");
        query.append("totalAmount=" + payTicketOrder.totalAmount);
        query.append("&");
        query.append("couponId=" + payTicketOrder.couponId);
        query.append("&");
        query.append("ticketType=" + payTicketOrder.ticketType);
        query.append("&");
        query.append("maxReserveDays=" + payTicketOrder.maxReserveDays);
        query.append("&");
        query.append("scheduleTime=" + payTicketOrder.scheduleTime);
        query.append("&");
        query.append("passengerNum=" + payTicketOrder.passengerNum);
        query.append("&");
        query.append("scheduleNum=" + payTicketOrder.scheduleNum);
        query.append("&");
        query.append("existReservedOrder=" + payTicketOrder.existReservedOrder);
        query.append("&");
        query.append("returnTraffic=" + payTicketOrder.returnTraffic);
        query.append("&");
        query.append("returnSztFace=" + payTicketOrder.returnSztFace);
        query.append("&");
        query.append("openSztFace=" + payTicketOrder.openSztFace);
        // openSztFace is the last pair, so the string has no trailing '&' before it is joined to
        // the base.
        String url = Constants.H5_PAY_NEW + query.toString();

        return url;
    }


    /**
     * Picks the WeChat app id by company: companyId 1 gets its own value, and every other id,
     * including 0 or a negative one, gets the default.
     */
    public static final String getWechatAppId(int companyId) {
        if (companyId == 1) {
            return "YOUR_WECHAT_APP_ID_ACCOUNT_1";
        } else {
            return "YOUR_WECHAT_APP_ID";
        }
    }

    /**
     * Uses the same companyId == 1 test as getWechatAppId, so both methods choose the same account
     * for a given company.
     */
    public static final String getWechatPartenerId(int companyId) {
        if (companyId == 1) {
            return "YOUR_WECHAT_PARTNER_ID_ACCOUNT_1";
        } else {
            return "YOUR_WECHAT_PARTNER_ID";
        }
    }


    /**
     * 微信签名
     *
     * @param mPayMent
     * @param timeStamp
     * @return
     */
    public static String processSign(Payment mPayMent, String timeStamp) {

        // The string to sign lists appid, noncestr, package, partnerid, prepayid and timestamp in
        // ascending key order, with the key pair appended last, and is then MD5-hashed. Reordering
        // or adding pairs changes the resulting signature.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("appid=");
        stringBuffer.append("YOUR_WECHAT_APP_ID");
        stringBuffer.append("&noncestr=");
        stringBuffer.append(mPayMent.wechatNonceStr);
        stringBuffer.append("&package=");
        stringBuffer.append("Sign=WXPay");
        stringBuffer.append("&partnerid=");
        stringBuffer.append("YOUR_WECHAT_PARTNER_ID");
        stringBuffer.append("&prepayid=");
        stringBuffer.append(mPayMent.wechatPrepayId);
        stringBuffer.append("&timestamp=");
        stringBuffer.append(timeStamp);
        stringBuffer.append("&key=");
        stringBuffer.append("YOUR_WECHAT_PAY_KEY");
        String toSign = stringBuffer.toString();
        String sign = MD5Utils.md5(toSign);

        // If MD5Utils.md5 returns null, an empty string comes back instead of an exception.
        // Otherwise the hex digest is upper-cased.
        if (sign != null) {
            return sign.toUpperCase();
        }
        return "";
    }

}
