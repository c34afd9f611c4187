/*
 * Response whose data object maps the JSON key "order" onto a UserOrder, read by callers as
 * data.userOrder.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.BaseResponse;

public class ApplyCouponResponse extends BaseResponse{
	@Expose
	public Data data;
	public class Data{
		@Expose
		@SerializedName("order")
		public UserOrder userOrder;
	}


}
