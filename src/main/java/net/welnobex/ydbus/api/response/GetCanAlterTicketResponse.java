/*
 * Response whose data object holds PrintTicket entries read from the JSON key "ticketPrintList"
 * and exposed under the field name canAlterTickets.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.api.BaseResponse;

public class GetCanAlterTicketResponse extends BaseResponse {
	@Expose
	public Data data;
	public class Data{
		@Expose
		@SerializedName("ticketPrintList")
		public List<PrintTicket>canAlterTickets;
	}
}
