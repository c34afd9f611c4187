/*
 * Maps the JSON "data" object onto one Route; the field carries no @Expose.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.SerializedName;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;

public class GetRouteDetailResponse extends BaseResponse{
	@SerializedName("data")
	public Route route;
}
