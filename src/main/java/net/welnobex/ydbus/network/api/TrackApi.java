/*
 * Declares one GET that reports a user behavior type and returns a raw ApiResult.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TrackApi {

    /**
     * 上报用户行为
     */
    @GET("track/behavior")
    Observable<ApiResult> sendTrackBehavior(@Query("type") String type);

}
