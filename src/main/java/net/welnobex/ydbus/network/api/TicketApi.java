/*
 * Declares e-ticket endpoints: listing the user's tickets, checking whether one can be opened,
 * fetching its detail, and opening it with a POST body.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Observable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.CanOpenTicketResult;
import net.welnobex.ydbus.bean.apibean.TicketDetail;
import net.welnobex.ydbus.bean.apibean.response.UserTicketsResult;
import net.welnobex.ydbus.network.body.ticket.OpenTicketBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Argument names differ from query names: getCanOpenTicket sends printTicketId as ticketPrintId
 * and productItemId as ticketType. getTicketDetail sends its second argument under the query name
 * lienPlanId. The detail call returns a list of TicketDetail, while openTicket returns a single
 * one.
 */
public interface TicketApi {


    /**
     * 获取电子车票列表
     */
    @GET("ticket")
    Observable<ApiResult<UserTicketsResult>> getUserTickets();

    /**
     * 查电子票是否可开电票
     */
    @GET("ticket/can_open_ticket")
    Observable<ApiResult<CanOpenTicketResult>> getCanOpenTicket(@Query("ticketPrintId") String printTicketId, @Query("ticketType") String productItemId);

    /**
     * 获取电子车票详情
     */
    @GET("ticket/query")
    Observable<ApiResult<List<TicketDetail>>> getTicketDetail(@Query("ticketPrintId") String ticketPrintId, @Query("lienPlanId") String lienPlanId);

    /**
     * 点击开电票，获取电子票信息
     */
    @POST("ticket/open")
    Observable<ApiResult<TicketDetail>> openTicket( @Body OpenTicketBody body);

}
