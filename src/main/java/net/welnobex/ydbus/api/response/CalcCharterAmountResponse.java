/*
 * Response whose data object maps the JSON key "calculateBusEntity" onto a CalcCharter, read by
 * callers as data.calcCharter.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.entity.CalcCharter;
import net.welnobex.ydbus.api.BaseResponse;

public class CalcCharterAmountResponse extends BaseResponse {
	@Expose
	public Data data;

	public class Data {
		@Expose
		@SerializedName("calculateBusEntity")
		public CalcCharter calcCharter;
	}
}
