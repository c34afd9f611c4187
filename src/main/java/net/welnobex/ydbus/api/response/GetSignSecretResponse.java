/*
 * Models a reply whose data object carries one secret string, read by Gson.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.api.BaseResponse;

public class GetSignSecretResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        @Expose
        public String secret;
    }
}
