package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.response.GetUserInfoResponse;
import net.welnobex.ydbus.api.response.UpdateUserInfoResponse;
import net.welnobex.ydbus.api.response.UserCouponsResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * User info requests, all GET with map parameters.
 */
public interface UserInfoService {

    /**
     * Same path as UserService.getUserCoupons, but parsed as UserCouponsResponse.
     */
    @GET("api/user/list_coupon")
    Observable<UserCouponsResponse> getUserCoupons(@QueryMap Map<String, Object> params);

    /**
     * The map must not hold null keys or values.
     */
    @GET("api/user/get_user_info")
    Observable<GetUserInfoResponse> getUserInfo(@QueryMap Map<String, Object> params);

    /**
     * An update sent as GET, so new values travel in the query.
     */
    @GET("api/user/update_user_info")
    Observable<UpdateUserInfoResponse> updateUserInfo(@QueryMap Map<String, Object> params);

    /**
     * The push id of this device, for the older push receiver; called through APIService, so
     * it is declared the way that client reads a method.
     */
    @retrofit.http.GET("/api/user/update_push_info")
    void updatePushInfo(@retrofit.http.QueryMap Map<String, Object> params, retrofit.Callback<BaseResponse> callback);
}
