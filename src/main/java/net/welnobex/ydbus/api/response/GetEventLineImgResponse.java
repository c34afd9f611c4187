/*
 * Maps the JSON "data" object directly onto one IssuedEvent, so callers read issuedEvent without a
 * wrapper.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.api.BaseResponse;

public class GetEventLineImgResponse extends BaseResponse {
	@SerializedName("data")
	@Expose
	public IssuedEvent issuedEvent;
}
