/*
 * Request body with a user id plus the paging values index and size, all passed as strings and
 * sent under "user_id", "index" and "size".
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class UserOrdersRequest extends BaseRequest {

	@SerializedName("user_id")
	@Expose
	public String userId;

	@SerializedName("index")
	@Expose
	public String index;

	@SerializedName("size")
	@Expose
	public String size;

	public UserOrdersRequest(String userId, String index, String size) {
		this.userId = userId;
		this.index = index;
		this.size = size;
	}
}
