/*
 * Declares the app login endpoint, which posts a ShuttleLoginBody and yields the user info inside
 * an ApiResult.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.shuttle.body.ShuttleLoginBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {

    @POST("auth/app/login")
    Flowable<ApiResult<UserInfo>> login(@Body ShuttleLoginBody eta);

}
