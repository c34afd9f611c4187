/*
 * Declares the ticket endpoints: a paged ticket list, a purchase history limited by a count, and a
 * refund request sent as a JSON body.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.schoolbus.HistoryTicket;
import net.welnobex.ydbus.module.carpool.bean.schoolbus.SchoolBusRouteResult;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.schoolbus.body.RefundBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TicketApi {
    /**
     * index and size are passed through unchanged as paging query parameters.
     */
    @GET("ticket/list")
    Flowable<ApiResult<SchoolBusRouteResult>> listTicket(@Query("index")int index,@Query("size")int size);

    @GET("ticket/purchasesRecord")
    Flowable<ApiResult<List<HistoryTicket>>> listHistory(@Query("maxNum")int maxNum);

    /**
     * Returns the raw ApiResult wrapper without a typed payload.
     */
    @POST("ticket/refund")
    Flowable<ApiResult> refund(@Body RefundBody refundBody);

}
