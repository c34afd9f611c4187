/*
 * Maps the JSON "data" object onto UserInfo. The field has no @Expose, so only a Gson not limited
 * to exposed fields fills it.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.SerializedName;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.api.BaseResponse;

public class AuthResponse extends BaseResponse {

	@SerializedName("data")
	public UserInfo userInfo;
	
}
