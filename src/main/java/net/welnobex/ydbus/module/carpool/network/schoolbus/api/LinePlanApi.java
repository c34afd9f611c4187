/*
 * Declares one Retrofit endpoint, linePlan/list, which takes a line id as a query parameter and
 * parses the reply into a TicketResult.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.module.carpool.bean.schoolbus.TicketResult;
import net.welnobex.ydbus.module.carpool.network.ApiResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LinePlanApi {
    @GET("linePlan/list")
    Flowable<ApiResult<TicketResult>> queryLineDetail(@Query("lineId") int lineId);

}
