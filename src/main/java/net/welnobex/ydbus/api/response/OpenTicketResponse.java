/*
 * Models a reply whose data object holds one printable ticket.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 返回票据信息的响应
 */
public class OpenTicketResponse extends BaseResponse {
    /**
     * Null when the data key is absent.
     */
    @Expose
    public Data data;

    public class Data {
        /**
         * 票对象
         */
        @Expose
        public PrintTicket ticketPrintEntity;
    }
}
