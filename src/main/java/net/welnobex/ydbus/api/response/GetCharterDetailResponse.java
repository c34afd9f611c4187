/*
 * Response whose data object maps the JSON key "charterOrder" onto one Charter, read by callers as
 * data.charter.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.api.BaseResponse;

public class GetCharterDetailResponse extends BaseResponse {
	@Expose
	public Data data;

	public class Data {
		@Expose
		@SerializedName("charterOrder")
		public Charter charter;
	}
}
