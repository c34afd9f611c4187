package net.welnobex.ydbus.bean.apibean.airport;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class PayOrder extends BaseModel {
    public String orderId;//	string	订单号
    /**
     * paymentType 0 is a zero-price order, 1 and 3 are wechat, and 2 is alipay; it is kept as a
     * string.
     */
    public String paymentType;//string	支付类型 0无需支付（零元购买时）,1微信支付APP支付,2支付宝支付, 3微信支付公众号支付
    public String alipayStr;//string	阿里返回结果(App支付)
    public String wechatPrepayId;//	string	微信订单号
    public String nonceStr;//	string	自定义随机字符串
    public String sign;//	string	签名
    public String timestamp;//	string	订单生成的时间戳
    public String payNo;//	支付流水号
    public int shroffAccount;//	int	分账流水号
    public String alipayTradeNo;//支付宝交易号
    public String alipaySign;// 支付宝签名
}
