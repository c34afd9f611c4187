/*
 * Models a reply listing charter orders, read by Gson from the data object.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 获取包车订单列表的响应
 */
public class ListCharterResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * Bound to the JSON key charterOrderList, not to charterList.
         */
        @Expose
        @SerializedName("charterOrderList")
        public List<Charter> charterList;
    }
}
