/*
 * Models a reply whose data object holds a list of printable tickets.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 获取有效票据响应
 */
public class GetValidTicketResponse extends BaseResponse {
    /**
     * Null when the JSON has no data key; the inner list may also be null.
     */
    @Expose
    public Data data;

    public class Data {
        /**
         * 票对象集合
         */
        @Expose
        public List<PrintTicket> ticketPrintEntityList;
    }
}
