/*
 * Event carrying a WeChat SDK payment response together with an int page type, both as public
 * mutable fields.
 */
package net.welnobex.ydbus.bus.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付回调
 */

public class PayResultEvent {
    public int payPageTYpe;

    public BaseResp mResp;
    public PayResultEvent(BaseResp resp,int payPageTYpe){
        mResp = resp;
        this.payPageTYpe = payPageTYpe;
    }

}
