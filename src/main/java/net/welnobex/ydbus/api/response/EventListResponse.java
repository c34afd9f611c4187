/*
 * Response whose data holds IssuedEvent entries from "eventsList" plus an integer version.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.api.BaseResponse;

public class EventListResponse extends BaseResponse{
	@Expose
	public Body data;

	public class Body{
		@Expose
		@SerializedName("eventsList")
		public List<IssuedEvent> mBanners;

		public int version;
	}
}
