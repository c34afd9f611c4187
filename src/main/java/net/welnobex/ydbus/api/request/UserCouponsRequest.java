/*
 * Request body holding only a user id, written to JSON under the key "user_id".
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class UserCouponsRequest extends BaseRequest {

	@SerializedName("user_id")
	@Expose
	public String userId;

	public UserCouponsRequest(String userId) {
		this.userId = userId;
	}
}
