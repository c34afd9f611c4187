/*
 * Response whose data object holds a single string read from the JSON key "url".
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseResponse;

public class GetAgressmentResponse extends BaseResponse{
	@Expose
	public Data data;
	public class Data {
		@Expose
		@SerializedName("url")
		public String url;
	}
}
