/*
 * Declares coupon endpoints for listing the user's coupons, either by several filters or by
 * product type alone, and for redeeming one.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CouponApi {

    /**
     * 查询优惠券
     *
     * @return ShuttleCoupon
     */
    @GET("coupon/listUserCoupon")
    Flowable<ApiResult<Map<String, List<ShuttleCoupon>>>> queryCoupons(@Query("productTypes") int productTypes, @Query("cityId") int cityId, @Query("orderPrice") int orderPrice);

    /**
     * This overload uses the same path and is chosen when a String is passed. Retrofit drops a
     * null productTypes from the query.
     */
    @GET("coupon/listUserCoupon")
    Flowable<ApiResult<Map<String, List<ShuttleCoupon>>>> queryCoupons(@Query("productTypes") String productTypes);

    @POST("coupon/receiveRedeem")
    Flowable<ApiResult> couponsExchange(@Body Map<String, Object> body);
}
