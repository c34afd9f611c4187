/*
 * Wraps a WeChat SDK response from a share. getBaseResp, getResp and getResponse all return the
 * same stored object, so one instance serves both implemented share interfaces.
 */
package net.welnobex.ydbus.bus.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信分享
 */

public class WXShareEvent implements net.welnobex.ydbus.common.event.WxShareEvent,
        net.welnobex.ydbus.event.share.WxShareEvent {

    private BaseResp mBaseResp;
    public WXShareEvent(BaseResp baseResp) {
        mBaseResp = baseResp;
    }

    public BaseResp getBaseResp() {
        return mBaseResp;
    }

    @Override
    public BaseResp getResp() {
        return mBaseResp;
    }

    public BaseResp getResponse() {
        return mBaseResp;
    }
}
