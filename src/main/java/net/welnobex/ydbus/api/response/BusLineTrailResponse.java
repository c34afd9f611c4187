/*
 * Response carrying two separate lists inside data: "line_station_list" becomes BusStation entries
 * and "line_point_list" becomes RouteNode entries. The lists are read independently, so nothing
 * here ties their lengths or order together.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.api.BaseResponse;

public class BusLineTrailResponse extends BaseResponse {

	@Expose
	public Body data;

	public class  Body {
		@Expose
		@SerializedName("line_station_list")
		public List<BusStation> stations;

		@Expose
		@SerializedName("line_point_list")
		public List<RouteNode> routeNodes;

	}

}
