/*
 * Bundles a phone number, a password and a verification code as BaseRequest parameters.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class RegisterRequest extends BaseRequest {
    /**
     * userName holds the value sent as phone_num.
     */
    @Expose
    @SerializedName("phone_num")
    public String userName;

    /**
     * Sent under password exactly as given; unlike LoginRequest, nothing in this class hashes it.
     */
    @Expose
    @SerializedName("password")
    public String userPassword;

    @Expose
    @SerializedName("reg_code")
    public String verificationCode;

    public RegisterRequest(String userName, String userPassword, String verificationCode) {
        this.userName = userName;
        this.userPassword = userPassword;
        this.verificationCode = verificationCode;
    }
}
