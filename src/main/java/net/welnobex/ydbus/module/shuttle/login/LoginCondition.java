/*
 * Carries the phone number and verification code from the login screen to the presenter's login
 * call; the city id comes from the base condition.
 */
package net.welnobex.ydbus.module.shuttle.login;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class LoginCondition extends BaseCondition {

    /**
     * 手机号
     */
    public String phoneNum;

    /**
     * 验证码
     */
    public String regCode;
}
