/*
 * Response whose data holds an integer size and a string exist, each keyed by its field name.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.api.BaseResponse;

public class ExistMessageResponse extends BaseResponse{
	@Expose
	public Data data;
	public class Data{
		@Expose
		public int size;
		@Expose
		public String exist;
	}
}
