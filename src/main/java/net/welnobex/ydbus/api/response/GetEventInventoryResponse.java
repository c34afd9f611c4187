/*
 * Response whose data object maps the JSON key "inventoryEntity" onto a TicketInfo, read by
 * callers as data.ticketInfo.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.api.BaseResponse;

public class GetEventInventoryResponse extends BaseResponse{
	@Expose
	public Data data;
	public class Data{
		@Expose
		@SerializedName("inventoryEntity")
		public TicketInfo ticketInfo;
	}
}
