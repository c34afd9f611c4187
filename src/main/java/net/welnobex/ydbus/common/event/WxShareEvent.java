package net.welnobex.ydbus.common.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to a share; {@link net.welnobex.ydbus.bus.event.WXShareEvent} carries it.
 */
public interface WxShareEvent {

    BaseResp getResp();
}
