/*
 * Retrofit calls for airport tickets: get the tickets and prices between two stations on a date,
 * list the current and past tickets, and enable or refund tickets by print id. The three read
 * calls send their arguments as URL query parameters, while the two write calls post request
 * bodies. The open call returns a raw ApiResult with no typed payload.
 */
package net.welnobex.ydbus.network.api.airport;

import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.airport.MyTickets;
import net.welnobex.ydbus.bean.apibean.airport.NowADayTickets;
import net.welnobex.ydbus.bean.apibean.airport.TicketBody;
import net.welnobex.ydbus.bean.apibean.airport.TicketInfos;
import net.welnobex.ydbus.network.body.airport.OpenAirportTicketBody;
import net.welnobex.ydbus.network.body.airport.RefundAirportTicketBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getTicketList sends a long lastTime together with int size and index, all as query parameters.
 * The refund body holds a plural ticketPrintIds string, whereas the open body holds a single
 * ticketPrintId.
 */
public interface TicketApi {
    /**
     * 获取两站点间的所有票信息，价格
     */
    @GET("ticket/info")
    Observable<ApiResult<TicketInfos>> getTicketInfos(@Query("onStation") String onStation,
                                                      @Query("offStation") String offStation,
                                                      @Query("ticketDate") String ticketDate);

    /**
     * 获取当前要乘坐的票列表
     */
    @GET("ticket/current")
    Observable<ApiResult<NowADayTickets>> getCurrentTicketList();

    /**
     * 获取历史乘坐的票列表
     */
    @GET("ticket/list")
    Observable<ApiResult<MyTickets>> getTicketList(@Query("lastTime") long lastTime,
                                                   @Query("size") int size,
                                                   @Query("index") int index);

    /**
     * 启用票
     */
    @POST("ticket/open")
    Observable<ApiResult> doOpenAirportTicket(@Body OpenAirportTicketBody body);

    /**
     * 退票
     */
    @POST("ticket/refund")
    Observable<ApiResult<TicketBody>> doRefundAirportTicket(@Body RefundAirportTicketBody body);
}
