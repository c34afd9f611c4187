/*
 * Holds the phone number, verification code and delivery type sent with code and login requests;
 * type starts as "sms".
 */
package net.welnobex.ydbus.module.carpool.module.login;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class LoginCondition extends BaseCondition {
  public String type = "sms";
  public String phoneNumber;
  public String code;
}
