/*
 * Response whose static Data class holds one string read from the JSON key "url".
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.api.BaseResponse;

public class EncryptUrlResponse extends BaseResponse{
	@Expose
	public Data data;

	public static class Data{
		@Expose
		public String url;
	}

}
