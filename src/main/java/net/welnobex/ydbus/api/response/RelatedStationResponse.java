/*
 * Models a reply listing related stations. It also has a size field read from the top level of the
 * reply.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.entity.Station;
import net.welnobex.ydbus.api.BaseResponse;

public class RelatedStationResponse extends BaseResponse {
    /**
     * Read next to data, not from inside it.
     */
    @Expose
    public int size;
    @Expose
    public StationInfo data;

    public class StationInfo {
        @Expose
        public List<Station> stationList;
    }
}
