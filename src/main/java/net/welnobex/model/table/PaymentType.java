/*
 * Plain holder for one payment option, with no logic. The TYPE_ constants name the paymentType
 * strings. isAvailable, reason and the two SZT fields are public and are set by whoever builds the
 * object.
 */
package net.welnobex.model.table;

import net.welnobex.model.BaseModel;

/**
 * @ Description 支付方式
 */
public class PaymentType extends BaseModel {
    public static final String TYPE_ENTERPRISE = "enterprise";
    public static final String TYPE_ALIPAY = "alipay";
    public static final String TYPE_WECHAT = "wechat";
    public static final String TYPE_COUPON = "coupon";
    public static final String TYPE_SZT = "szt";
    public static final String TYPE_FACEPAY = "facePay";

    public String paymentType;
    public boolean isAvailable;
    public String reason;
    public boolean isOpenSZT;
    public String sztReasonType;


}
