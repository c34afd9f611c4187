/*
 * Declares one Retrofit endpoint that posts a LocationBody to user_gps. Its raw ApiResult carries
 * no typed payload, and the request is sent when the Flowable is subscribed.
 */
package net.welnobex.ydbus.module.carpool.network.smallbus.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.statistic.LocationBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GpsApi {

    /**
     * 上传GPS
     */
    @POST("user_gps")
    Flowable<ApiResult> uploadGps(@Body LocationBody body);
}
