/*
 * Event announcing a charter payment. It pairs the charter with a pay-type string. TYPE_PREPAY and
 * TYPE_FINALLY are the two defined values, but the constructor accepts any string, including null.
 */
package net.welnobex.ydbus.bus.event;

import net.welnobex.model.entity.Charter;

/**
 * 包车支付通知
 */

public class CharterPayEvent {

    /** 预付款 */
    public static final String TYPE_PREPAY = "prepay";
    /** 尾款 */
    public static final String TYPE_FINALLY = "finalpay";

    /** 支付类型 */
    private String payType;
    /** 行程 */
    private Charter mCharter;

    public CharterPayEvent(String payType, Charter charter) {
        this.payType = payType;
        mCharter = charter;
    }

    public Charter getCharter() {
        return mCharter;
    }

    public String getPayType() {
        return payType;
    }
}
