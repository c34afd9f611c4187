/*
 * Holds one call request's id, its onAddress and offAddress endpoints, and a cancel count.
 */
package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class CallMessage extends BaseBean {
  public String callRequestId;
  public Address onAddress;
  public Address offAddress;

  public int cancelNums;
}
