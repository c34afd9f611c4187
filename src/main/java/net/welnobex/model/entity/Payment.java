/*
 * Carries the payment parameters returned for an order, with Alipay fields and WeChat fields side
 * by side.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

public class Payment extends BaseModel {
    @Expose
    public String paymentType;//支付类型
    @Expose
    public String orderId;//订单号
    @Expose
    public String orderNo;//订单号
    @Expose
    public String alipaySign;//签名
    @Expose
    public String alipayStr;//支付宝支付参数
    @Expose
    public String alipayTradeNo;//支付宝交易Id
    /**
     * The JSON keys sign, nonceStr and id are renamed here so WeChat values and the payment id get
     * distinct Java names.
     */
    @Expose
    @SerializedName("sign")
    public String wechatSign;//微信签名
    @Expose
    @SerializedName("nonceStr")
    public String wechatNonceStr;//微信随机
    @Expose
    public String wechatPrepayId;//微信预支付Id
    @Expose
    @SerializedName("id")
    public String orderPaymentId;//支付Id
    @Expose
    public String modifyDate;
    @Expose
    public String createDate;
    @Expose
    public String isActive;
    @Expose
    public String sztOrderId;
    @Expose
    public int shroffAccount;//计费账号

    public String timestamp;

}
