/*
 * Response whose data object holds AlterTicketInfo entries from the JSON key
 * "alterTicketEntityList", exposed as alterDesDates; the list is null, not empty, when the key is
 * absent.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.ydbus.api.BaseResponse;

public class CanAlterDesDateResponse extends BaseResponse{
	@Expose
	public Data data;
	public class Data{
		@Expose
		@SerializedName("alterTicketEntityList")
		public List<AlterTicketInfo>alterDesDates;
	}
}
