/*
 * Response whose data, a static BaseModel subclass, holds one IssuedEvent under "event" and a list
 * under "eventList"; either may be null.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.api.BaseResponse;

public class EventResponse extends BaseResponse{
	@Expose
	public Body data;

	public static class Body extends BaseModel{
		@Expose
		public IssuedEvent event;
		@Expose
		public List<IssuedEvent> eventList;
	}
}
