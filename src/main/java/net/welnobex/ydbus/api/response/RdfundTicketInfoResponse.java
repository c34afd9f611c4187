/*
 * Models a reply listing refund ticket info with a count.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 获取退票详情的响应
 */
public class RdfundTicketInfoResponse extends BaseResponse {
    @Expose
    public Data data;

    /**
     * Extends BaseModel, unlike most data holders in this package.
     */
    public class Data extends BaseModel {
        @Expose
        public int size;
        /**
         * 退票订单信息
         */
        @Expose
        public List<RefundTicketInfo> refundTicketList;
    }
}
