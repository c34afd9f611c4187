/*
 * Models a reply listing bus line details, read into a Body under data.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 列表查询公交信息
 */
public class ListRealTimeInfoResponse extends BaseResponse {
    @Expose
    public Body data;

    public class Body {
        /**
         * Filled from the JSON key result_list.
         */
        @Expose
        @SerializedName("result_list")
        public List<BusLineDetail> busLineDetails;
    }
}
