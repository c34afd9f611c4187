/*
 * Sends one seq value; having no @SerializedName, its JSON key follows Gson's field naming policy.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.api.BaseRequest;

public class GetSignSecretRequest extends BaseRequest{
    public GetSignSecretRequest(String seq){
        this.seq = seq;
    }
    @Expose
    public String seq;
}
