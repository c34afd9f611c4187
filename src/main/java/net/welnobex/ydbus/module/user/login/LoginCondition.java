/*
 * Holds the phone number, code and push id that login reads.
 */
package net.welnobex.ydbus.module.user.login;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class LoginCondition extends BaseCondition {
    public String phoneNum;
    public String regCode;
    public String pushId;
}
