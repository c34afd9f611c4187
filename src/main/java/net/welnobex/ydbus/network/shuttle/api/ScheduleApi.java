/*
 * Retrofit calls that subscribe to, unsubscribe from and update the status of schedules, and read
 * a ticket's schedule change message.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketMsg;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ScheduleApi {
    /**
     * The three subscription calls send a free-form map body and return an untyped Object payload,
     * so the map keys must match what the server expects.
     */
    @POST("schedule/subscribe")
    Flowable<ApiResult<Object>> subscribeSchedule(@Body Map<String, Object> objects);


    @POST("schedule/unSubscribe")
    Flowable<ApiResult<Object>> unSubscribeSchedule(@Body Map<String, Object> objects);

    @POST("schedule/updateSubscribeStatus")
    Flowable<ApiResult<Object>> updateSubscribeStatus(@Body Map<String, Object> objects);

    @GET("schedule/getScheduleInfo")
    Flowable<ApiResult<ShuttleTicketMsg>> queryLineChangeMsg(@Query("ticketId") long ticketId);
}
