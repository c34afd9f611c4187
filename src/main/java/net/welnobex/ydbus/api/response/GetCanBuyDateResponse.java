/*
 * Response whose data holds strings read from the JSON key "dateList"; they are kept as sent, not
 * parsed into dates.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.ydbus.api.BaseResponse;

public class GetCanBuyDateResponse extends BaseResponse {
	@Expose
	public Data data;
	public class Data{
		@Expose
		@SerializedName("dateList")
		public List<String> dataList;
	}
}
