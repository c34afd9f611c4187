/*
 * Response whose data object holds a single string read from the JSON key "imgUrl".
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseResponse;

public class GetCharterGuideResponse extends BaseResponse {
	@Expose
	public Data data;

	public class Data {
		@Expose
		@SerializedName("imgUrl")
		public String imgUrl;
	}
}
