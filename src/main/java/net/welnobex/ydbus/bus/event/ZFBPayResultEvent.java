/*
 * Carries an integer Alipay payment result code unchanged; this class does not interpret it.
 */
package net.welnobex.ydbus.bus.event;

/**
 * 支付宝支付结果
 */

public class ZFBPayResultEvent {

    private int mAliResultCode;
    public ZFBPayResultEvent(int aliptResultCode) {
        mAliResultCode = aliptResultCode;
    }

    public int getAliResultCode() {
        return mAliResultCode;
    }
}
