/*
 * Response whose data object holds CharterLinePlan entries from the JSON key
 * "charterLinePlanlist". Gson matches keys case-sensitively, so the lowercase "list" must stay as
 * written.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.CharterLinePlan;
import net.welnobex.ydbus.api.BaseResponse;

public class GetCharterLineplanResponse extends BaseResponse {

	@Expose
	public Data data;
	public class Data{
		@Expose
		@SerializedName("charterLinePlanlist")
		public List<CharterLinePlan> charterLinePlens;
	}
}
