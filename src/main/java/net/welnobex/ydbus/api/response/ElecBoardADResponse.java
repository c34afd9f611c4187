/*
 * Maps the JSON "data" object directly onto one IssuedEvent, with no wrapper class between
 * response and event.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.api.BaseResponse;

public class ElecBoardADResponse extends BaseResponse{
	@Expose
	@SerializedName("data")
	public IssuedEvent issuedEvent;
}
