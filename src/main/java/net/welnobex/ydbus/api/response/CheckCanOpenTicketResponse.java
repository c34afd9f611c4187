/*
 * Response whose data carries a flag and a time string, each keyed by its field name; a missing
 * flag reads as false.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.api.BaseResponse;

public class CheckCanOpenTicketResponse extends BaseResponse{
	@Expose
	public Data data;
	public class Data{
		@Expose
		public boolean canOpenTicket;
		@Expose
		public String openTime;
	}
}
