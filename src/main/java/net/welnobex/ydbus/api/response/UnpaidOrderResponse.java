/*
 * Gson target for the most recent unpaid order, nested as data.order in the response.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * Description
 *  查询 当前最近未支付订单接口返回数据封装类
 */
public class UnpaidOrderResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * Null when the order key is missing from data.
         */
        @Expose
        @SerializedName("order")
        public UserOrder order;
    }
}
