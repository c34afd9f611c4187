/*
 * Records a phone number with a numeric payment status and its display text.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:1元免密支付记录
 */

public class SecretFreePayRecord extends BaseBean {
  public String phoneNum;
  public int status; //0:待支付 1:已支付 2:被转赠
  public String statusDesc;
}
