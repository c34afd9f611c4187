/*
 * Holds an enterprise user's registration: city, enterprise and user ids, status, employee number,
 * name and phone, and an alert flag starting at 0.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func: 企业注册表
 */

public class EnterpriseUserInfo extends BaseBean {
  public int cityId;
  public int enterpriseId;
  public int enterpriseUserId;
  public int status;

  public String employeeNo;
  public String employeeName;
  public String employeePhone;
  //是否需要弹框，从hap下来，开关，用于接乘页面显示
  public int neetAlert = 0;
}
