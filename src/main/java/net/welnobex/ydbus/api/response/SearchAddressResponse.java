/*
 * Models a reply listing addresses found by a search.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.api.BaseResponse;

public class SearchAddressResponse extends BaseResponse {
    @Expose
    public Data data;

    public static class Data {
        /**
         * Read from the key result; null if it is absent.
         */
        @Expose
        @SerializedName("result")
        public List<Address> result;
    }
}
