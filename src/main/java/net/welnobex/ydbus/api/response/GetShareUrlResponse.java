package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseResponse;

/**
 * The page to share, with the title and description shown in the share card.
 */
public class GetShareUrlResponse extends BaseResponse {
	@Expose
	public Data data;

	public class Data {
		@Expose
		@SerializedName("url")
		public String url;
		@Expose
		@SerializedName("title")
		public String title;
		@Expose
		@SerializedName("desc")
		public String desc;
	}
}
