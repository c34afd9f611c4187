/*
 * Declares two parameterless GET endpoints under activity/ whose parsed ApiResult is emitted as a
 * Flowable.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.bean.apibean.ActivityEvent;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.InviteUrlResult;

import retrofit2.http.GET;

public interface ActivityApi {
    //获取分享url
    @GET("activity/invite_user/url")
    Flowable<ApiResult<InviteUrlResult>> getInviteUrl();

    @GET("activity/find/activityEventUrl")
    Flowable<ApiResult<ActivityEvent>> getActivityEventUrl();

}
