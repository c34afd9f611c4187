/*
 * Declares user-scoped GET requests for related, recommended, paid and today's lines, for coupons,
 * and for an unread-message flag, each sending one query map. Two paths are declared more than
 * once: list_recommand_line parses as RouteResponse or GetSuggestRoutesResponse, and list_coupon
 * also appears in UserInfoService with UserCouponsResponse.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.response.ExistMessageResponse;
import net.welnobex.ydbus.api.response.GetPaidRoutesResponse;
import net.welnobex.ydbus.api.response.GetSuggestRoutesResponse;
import net.welnobex.ydbus.api.response.GetTodayRoutesResponse;
import net.welnobex.ydbus.api.response.GetUserCouponsResponse;
import net.welnobex.ydbus.api.response.RouteResponse;
import net.welnobex.ydbus.api.response.UserLinseResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface UserService {

    /**
     * 获得用户已关联路线
     */
    @GET("api/user/list_user_relevant_line")
    Observable<UserLinseResponse> getUserLines(@QueryMap Map<String, Object> params);

    /**
     * 获取推荐路线
     */
    @GET("api/user/list_recommand_line")
    Observable<RouteResponse> getSuggestLines(@QueryMap Map<String, Object> params);

    /**
     * Sits under api/order although the interface is user-scoped; today's tickets parse into
     * GetTodayRoutesResponse.
     */
    @GET("api/order/list_today_ticket")
    Observable<GetTodayRoutesResponse> getTodayRoutes(@QueryMap Map<String, Object> params);

    /**
     * 拿到路线list
     */
    @GET("api/user/list_recommand_line")
    Observable<GetSuggestRoutesResponse> getSuggestRoutes(@QueryMap Map<String, Object> params);

    /**
     * getUserUsbleCoupons parses into this same GetUserCouponsResponse from list_usble_coupon, so
     * one response type serves the full and the usable coupon lists.
     */
    @GET("api/user/list_coupon")
    Observable<GetUserCouponsResponse> getUserCoupons(@QueryMap Map<String, Object> params);

    /**
     * 获取已购买的路线
     */
    @GET("api/user/list_paid_line")
    Observable<GetPaidRoutesResponse> getPaidRoutes(@QueryMap Map<String, Object> params);

    /**
     * 获取可用优惠券
     */
    @GET("api/user/list_usble_coupon")
    Observable<GetUserCouponsResponse> getUserUsbleCoupons(@QueryMap Map<String, Object> params);

    /**
     * 获取是否存在未读消息
     */
    @GET("api/user/exist_unread_msg")
    Observable<ExistMessageResponse> getIfExistNewMessage(@QueryMap Map<String, Object> params);
}
