/*
 * Launches WeChat payment for a Payment. A lazily created IWXAPI handle is reused across calls.
 * doWechatPay fills a PayReq from the payment's prepay id, nonce, timestamp and signature, plus
 * fixed app values.
 */
package net.welnobex.ydbus.module.carpool.module.pay;

import android.content.Context;

import com.mdroid.lib.core.utils.Toost;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;

public class PayModule {
    private IWXAPI mIwxapi;
    private Context mContext;

    public PayModule(Context context) {
        mContext = context;
    }

    /**
     * Prefers the application context of the given context and falls back to App.Instance(). If
     * both are null, no handle is created and null is returned, so the next call tries again.
     */
    private IWXAPI getWxApi() {
        if (mIwxapi == null) {
            Context context = null;
            try {
                if (mContext != null) {
                    context = mContext.getApplicationContext();
                }
            } catch (Exception e) {
            }
            if (context == null) {
                context = App.Instance();
            }
            if (context != null) {
                mIwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            }
        }

        return mIwxapi;
    }

    public boolean doWechatPay(Payment payment) {
        IWXAPI api = getWxApi();
        // minimum WeChat API level that supports payment
        if (api != null && api.getWXAppSupportAPI() >= 570425345) {
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.prepayId = payment.prepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payment.payStr;
            req.timeStamp = payment.timeStamp;
            req.sign = payment.sign;

            // A false result means the request was not handed to WeChat. True only means it was
            // dispatched, not that payment finished.
            if (!api.sendReq(req)) {
                Toost.show("微信支付调起失败，请确认已安装最新版微信后重试");
            } else {
                return true;
            }
        } else {
            Toost.show("当前微信版本不支持");
        }
        return false;
    }
}
