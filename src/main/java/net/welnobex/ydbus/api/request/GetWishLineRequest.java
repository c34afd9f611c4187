/*
 * Paged wish-line request; index and size are Strings, and the constructor takes index before
 * size, as GetUserMessageRequset does.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetWishLineRequest extends BaseRequest{
    public GetWishLineRequest(String userId,String index,String size){
        this.userId = userId;
        this.size = size;
        this.index = index;
    }

    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    public String index;
    @Expose
    public String size;

}
