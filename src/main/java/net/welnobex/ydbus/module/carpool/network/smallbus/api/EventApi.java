/*
 * Declares two Retrofit endpoints under activity/: one fetches share-activity data for a ticket,
 * and the other claims a prize by posting a body.
 */
package net.welnobex.ydbus.module.carpool.network.smallbus.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.event.GetPrizeBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both calls return Flowables, and each request is sent when its Flowable is subscribed.
 */
public interface EventApi {

    /**
     * 获取活动
     */
    @GET("activity/user_share_journey")
    Flowable<ApiResult<ShareEvent>> share(@Query("ticketId") long ticketId);

    /**
     * Returns a raw ApiResult with no typed payload.
     */
    @POST("activity/user_get_activity_prize")
    Flowable<ApiResult> getPrize(@Body GetPrizeBody body);
}
