/*
 * Response whose static Data class holds one PrintTicket, keyed by its field name "printTicket".
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.api.BaseResponse;

public class GetRouteTicketInfoResponse extends BaseResponse{
	@Expose
	public Data data;
	public static class Data{
		@Expose
		public PrintTicket printTicket;
	}
}
