package net.welnobex.ydbus.event.share;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to a share; {@link net.welnobex.ydbus.bus.event.WXShareEvent} carries it.
 */
public interface WxShareEvent {

    BaseResp getResp();
}
