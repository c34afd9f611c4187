/*
 * Declares one Retrofit GET that records a share click, sending share type, action and user id as
 * query parameters.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CommonApi {
    /**
     * <p>
     * Description：点击分享跟踪
     */
    @GET("api/track")
    Observable<ApiResult> shareTrack(@Query("share_type") String shareType, @Query("action") String action, @Query("user_id") String userId);
}
