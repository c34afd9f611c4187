/*
 * Carries a phone number and a verification code as BaseRequest parameters.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class LoginNoPsdRequset extends BaseRequest {
    @Expose
    @SerializedName("phone_num")
    public String phoneNum;
    /**
     * The Java field name differs from its wire key, so the code is sent as reg_code.
     */
    @Expose
    @SerializedName("reg_code")
    public String vernifyCode;

    public LoginNoPsdRequset(String phoneNum, String vernifyCode) {
        this.phoneNum = phoneNum;
        this.vernifyCode = vernifyCode;

    }


}
