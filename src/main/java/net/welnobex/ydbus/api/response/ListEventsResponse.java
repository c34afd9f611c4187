/*
 * Models a reply listing issued events with a size value.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.api.BaseResponse;

public class ListEventsResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * Typed as String, unlike the int size fields in the other responses.
         */
        @Expose
        public String size;
        @Expose
        public List<IssuedEvent> eventsList;
    }
}
