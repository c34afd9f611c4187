/*
 * Response whose data object carries PrintTicket entries read from the JSON key "errorList", which
 * differs from the Java field name.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.api.BaseResponse;

public class AlterTicketResponse extends BaseResponse{
	@Expose
	public Data data;
	public class Data{
		@Expose
		@SerializedName("errorList")
		public List<PrintTicket>mPrintTickets;
	}
}
