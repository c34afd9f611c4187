package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * What the server signs for one payment of a taxi order: the WeChat Pay fields, or the Alipay
 * order string.
 */
public class OrderPay extends BaseBean {
  private String prepayId;
  private String nonceStr;
  private String timestamp;
  private String sign;
  private String aliPayStr;

  public String getPrepayId() {
    return prepayId;
  }

  public String getNonceStr() {
    return nonceStr;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public String getSign() {
    return sign;
  }

  public String getAliPayStr() {
    return aliPayStr;
  }
}
