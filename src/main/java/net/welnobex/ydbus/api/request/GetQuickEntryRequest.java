/*
 * Sends a single version string under the key version, as passed to the constructor, with no other
 * fields of its own.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetQuickEntryRequest extends BaseRequest {
    public GetQuickEntryRequest(String version) {
        this.version = version;
    }

    @Expose
    @SerializedName("version")
    public String version;

}
