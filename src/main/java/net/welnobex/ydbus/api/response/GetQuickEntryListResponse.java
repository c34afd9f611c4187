/*
 * Response whose data object holds MenuModule entries read from the JSON key "functionAreaList"
 * and exposed as mEntryList.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.bean.apibean.MenuModule;

public class GetQuickEntryListResponse extends BaseResponse {

	@Expose
	public Data data;

	public class Data {
		@Expose
		@SerializedName("functionAreaList")
		public List<MenuModule> mEntryList;
	}
}
