/*
 * Builds WeChat Pay requests from server-issued payment details and hands them to the installed
 * WeChat app through the open SDK. Each public pay method first gets a lazily created IWXAPI and
 * checks that the installed WeChat reports at least the payment API level. It then fills a PayReq
 * and passes it to sendPayReq, which sends it and shows the same failure tip when sending fails.
 * The result only says whether the SDK accepted the request, not whether the user paid.
 */
package net.welnobex.ydbus.module.pay;

import android.content.Context;
import android.util.Log;

import com.mdroid.lib.core.utils.Toost;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.module.taxi.bean.OrderPay;

public class PayModule {

    private static final String WX_PAY_FAIL_TIP = "微信支付调起失败，请确认已安装最新版微信后重试";
    /**
     * Created on first use by getWxApi and reused for the life of this module.
     */
    private IWXAPI mIwxapi;
    private Context mContext;

    public PayModule(Context context) {
        mContext = context;
    }

    /**
     * Uses the application context of the given context, falling back to App.Instance() when the
     * context is null or getApplicationContext throws; returns null only when neither is
     * available, which callers treat as WeChat being unusable.
     */
    private IWXAPI getWxApi() {
        if (mIwxapi == null) {
            Context applicationContext = null;
            try {
                if (mContext != null) {
                    applicationContext = mContext.getApplicationContext();
                }
            } catch (Exception e) {
            }
            if (applicationContext == null) {
                applicationContext = App.Instance();
            }
            if (applicationContext != null) {
                // The trailing true is the SDK's signature-check flag.
                mIwxapi = WXAPIFactory.createWXAPI(applicationContext, PayConfig.WECHAT_PAY_APPID, true);
            }
        }
        return mIwxapi;
    }

    /**
     * Shared by all three pay methods; every failing path (no API object, sendReq returning false,
     * or an exception) shows WX_PAY_FAIL_TIP and returns false.
     */
    private boolean sendPayReq(final PayReq req) {
        boolean result = false;
        final IWXAPI iwxapi = getWxApi();
        if (iwxapi == null) {
            Toost.show(WX_PAY_FAIL_TIP);
        } else {
            try {
                // 570425345 is the minimum WeChat API level that supports payment
                Log.i("wxpay", "sendPayReq installed=" + iwxapi.isWXAppInstalled() + ", supportAPI="
                        + Integer.toHexString(iwxapi.getWXAppSupportAPI()) + ", needAPI=" + Integer.toHexString(570425345));
                result = iwxapi.sendReq(req);
                Log.i("wxpay", "sendPayReq result=" + result);
                if (!result) {
                    Toost.show(WX_PAY_FAIL_TIP);
                }
            } catch (Exception e) {
                Log.e("wxpay", "sendPayReq exception", e);
                Toost.show(WX_PAY_FAIL_TIP);
                result = false;
            }
        }
        return result;
    }

    /**
     * App id and partner id come from PayConfig, while prepay id, nonce, timestamp and signature
     * come from the server's STPayment; packageValue is the fixed Sign=WXPay value of app
     * payments.
     */
    public boolean doWechatPay(STPayment payDetail) {
        boolean result = false;
        final IWXAPI iwxapi = getWxApi();
        // check
        if (iwxapi == null || iwxapi.getWXAppSupportAPI() < 570425345) {
            Toost.show("当前微信版本不支持");
        } else {
            final PayReq req = new PayReq();
            req.appId = PayConfig.WECHAT_PAY_APPID;
            req.partnerId = PayConfig.WECHAT_PAY_PARTNERID;
            req.prepayId = payDetail.wechatPrepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payDetail.wechatNonceStr;
            req.timeStamp = payDetail.timestamp;
            req.sign = payDetail.wechatSign;
            result = sendPayReq(req);
        }
        return result;
    }


    /**
     * Same flow as doWechatPay(STPayment), except that appId, partnerid, nonceStr and sign are
     * read from the payment detail itself instead of PayConfig and the wechat-prefixed fields.
     */
    public boolean doWechatPayH5(STPayment payDetail) {
        boolean result = false;

        final IWXAPI iwxapi = getWxApi();

        if (iwxapi == null || iwxapi.getWXAppSupportAPI() < 570425345) {
            Toost.show("当前微信版本不支持");
        } else {
            final PayReq req = new PayReq();
            req.appId = payDetail.appId;
            req.partnerId = payDetail.partnerid;
            req.prepayId = payDetail.wechatPrepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payDetail.nonceStr;
            req.timeStamp = payDetail.timestamp;
            req.sign = payDetail.sign;
            result = sendPayReq(req);
        }
        return result;
    }

    /**
     * Taxi order variant: prepay id, nonce, timestamp and sign come from OrderPay getters; only
     * appId and partnerId come from PayConfig.
     */
    public boolean doWechatPay(OrderPay payDetail) {
        boolean result = false;
        final IWXAPI iwxapi = getWxApi();
        if (iwxapi == null || iwxapi.getWXAppSupportAPI() < 570425345) {
            Toost.show("当前微信版本不支持");
        } else {
            final PayReq req = new PayReq();
            req.appId = PayConfig.WECHAT_PAY_APPID;
            req.partnerId = PayConfig.WECHAT_PAY_PARTNERID;
            req.prepayId = payDetail.getPrepayId();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payDetail.getNonceStr();
            req.timeStamp = payDetail.getTimestamp();
            req.sign = payDetail.getSign();
            result = sendPayReq(req);
        }
        return result;
    }

}
