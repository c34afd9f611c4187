/*
 * Sends a phone number and a password, with the password turned into an MD5-based string under
 * password_hash by the serialization hook.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.utils.security.MD5;

public class LoginRequest extends BaseRequest {
    @Expose
    @SerializedName("phone_num")
    public String phoneNum;
    @Expose
    @SerializedName("password_hash")
    private String accountPassword;

    public LoginRequest(String accountName, String accountPassword) {
        this.phoneNum = accountName;
        this.accountPassword = accountPassword;
    }

    @Override
    protected void onBeforeToJsonParams() {
        // Overwrites the stored text with the result of MD5.md5Sting, so each call hashes whatever
        // value the field holds at that moment.
        this.accountPassword = MD5.md5Sting(false, this.accountPassword);
    }
}
