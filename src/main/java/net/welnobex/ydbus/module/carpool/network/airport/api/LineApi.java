/*
 * Declares one Retrofit GET that fetches a line's detail by the lineplanId query value and emits
 * the AirportLine, wrapped in ApiResult, through an RxJava Flowable.
 */
package net.welnobex.ydbus.module.carpool.network.airport.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLine;
import net.welnobex.ydbus.module.carpool.network.ApiResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LineApi {

    /**
     * @param lineplanId  班次id
     */
    @GET("car/line/detail")
    Flowable<ApiResult<AirportLine>> queryLineDetail(@Query("lineplanId") int lineplanId);
}
