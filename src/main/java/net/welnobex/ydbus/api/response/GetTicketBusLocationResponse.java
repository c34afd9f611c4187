/*
 * Models a reply with GPS entries for buses plus online and total counts, read from the data
 * object.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.ydbus.api.BaseResponse;

public class GetTicketBusLocationResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * 返回上线运营车辆数
         */
        @Expose
        public int onlineBusSize;
        /**
         * Gson reads this under the key busGpsEntityList, since no other name is given.
         */
        @Expose
        public List<BusGpsEntity> busGpsEntityList;
        /**
         * 返回总的运营车辆数
         */
        @Expose
        public int totalBusSize;
    }
}
