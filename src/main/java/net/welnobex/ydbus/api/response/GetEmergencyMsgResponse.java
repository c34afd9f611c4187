/*
 * Response whose data holds one message with an id and a content string.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.api.BaseResponse;

public class GetEmergencyMsgResponse extends BaseResponse{
	@Expose
	public Data data;

	public class Data{
		public EmergencyMessage sysMsg;

		public  class EmergencyMessage{
			@Expose
			public String id;
			@Expose
			public String content;
		}
	}
}
