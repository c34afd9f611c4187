/*
 * Response whose data holds Route entries from "eventsLineList" and a single string from
 * "eventsDate"; the date stays a string and is not parsed here.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;

public class GetEventRouteResponse extends BaseResponse {
	@Expose
	public Data data;
	public class Data{
		@Expose
		@SerializedName(value = "eventsLineList")
		public List<Route> mEventsRoute;
		@Expose
		@SerializedName(value = "eventsDate")
		public String eventsDate;
	}

}
