/*
 * Response whose data delivers three lists at once: UserOrder entries from "commuteOrderList" and
 * "intercityOrderList", and Charter entries from "charterOrderList". Each list must be
 * null-checked separately, since any key can be missing.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.Charter;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.BaseResponse;

public class FetchOrdersResponse extends BaseResponse{
	@Expose
	public Data data;

	public static class Data{
		@Expose
		@SerializedName("commuteOrderList")
		public List<UserOrder> mCummutes;
		@Expose
		@SerializedName("charterOrderList")
		public List<Charter> mCharters;
		@Expose
		@SerializedName("intercityOrderList")
		public List<UserOrder> mInterCitys;
	}

}
