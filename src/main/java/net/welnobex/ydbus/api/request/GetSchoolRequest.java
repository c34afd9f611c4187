/*
 * Sends one name string under the key name, exactly as passed to the constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetSchoolRequest extends BaseRequest {
    public GetSchoolRequest(String name) {
        this.name = name;
    }
    @Expose
    @SerializedName("name")
    public String name;
}
