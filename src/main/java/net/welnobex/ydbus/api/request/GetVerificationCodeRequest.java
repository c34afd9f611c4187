/*
 * Requests a verification code, sending the phone number as phone_num along with seq and sign,
 * whose keys follow Gson's field naming since they carry no @SerializedName.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetVerificationCodeRequest extends BaseRequest {
    public GetVerificationCodeRequest(String userMobile ,String seq ,String sign){
        this.userMobile = userMobile;
        this.seq = seq;
        this.sign = sign;
    }
    @Expose
    @SerializedName("phone_num")
    public String userMobile;
    @Expose
    public String seq;
    @Expose
    public String sign;
}
