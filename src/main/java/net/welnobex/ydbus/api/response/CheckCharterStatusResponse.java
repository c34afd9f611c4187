/*
 * Response whose static Data class holds an unread count and two flags; absent keys leave the
 * count at 0 and both flags false.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseResponse;

public class CheckCharterStatusResponse extends BaseResponse{
	@Expose
	public Data data;

	public static class Data{
		@Expose
		@SerializedName("unreadNum")
		public int unreadNum;
		/**
		 * Filled from the JSON key "isRead", not from a key matching the field name.
		 */
		@Expose
		@SerializedName("isRead")
		public boolean hasUpdateOrder;
		@Expose
		@SerializedName("isProcessing")
		public boolean isProcessing;
	}
}
