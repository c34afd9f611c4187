/*
 * Models a reply whose data object lists refundable tickets, read by Gson.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 获取可以退款行程的响应
 */
public class ListCanRefundTicketResponse extends BaseResponse {
    /**
     * Null when the JSON has no data key.
     */
    @Expose
    public Data data;

    public class Data {
        /**
         * 退票行程列表
         */
        @Expose
        public List<RefundTicketInfo> refundTicketList;
    }
}
