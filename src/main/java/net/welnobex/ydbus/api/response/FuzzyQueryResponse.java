/*
 * Response whose data splits results into three typed lists: Address from "address_list", BusLine
 * from "line_list" and BusStation from "station_list". Each list is filled independently, so any
 * may be null while the others hold entries.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLine;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.api.BaseResponse;

public class FuzzyQueryResponse extends BaseResponse {
	@Expose
	public Body data;

	public class Body {
		@Expose
		@SerializedName("address_list")
		public List<Address> addressList;
		@Expose
		@SerializedName("line_list")
		public List<BusLine> lineList;
		@Expose
		@SerializedName("station_list")
		public List<BusStation> busStationList;
	}
}
