/*
 * Response whose "data" object holds LineTypeDes entries read from the JSON key "lineTypeEntry";
 * the list stays null when that key is absent.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.LineTypeDes;
import net.welnobex.ydbus.api.BaseResponse;

public class AllTypeResponse extends BaseResponse {
	@Expose
	@SerializedName("data")
	public Body data;


	public class  Body {
		@Expose
		@SerializedName("lineTypeEntry")
		public List<LineTypeDes> lineTypes;
	}
}
