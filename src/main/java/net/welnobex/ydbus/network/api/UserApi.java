/*
 * Declares user endpoints for coupons, history, collected lines, recommended lines and intercity
 * lines, mixing Flowable and Observable returns. Unlike the search calls, the recommended and
 * intercity line lists take latitude and longitude as strings. Usable coupons are filtered by
 * lineId, orderId and totalFee, all sent as strings.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.LonglineResult;
import net.welnobex.ydbus.bean.apibean.RecommendLineResult;
import net.welnobex.ydbus.bean.apibean.UserCouponArray;
import net.welnobex.ydbus.network.body.user.LineCollectionBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The recommand spelling is part of the path, so renaming getRecommandLineList would not change
 * the request.
 */
public interface UserApi {
    /**
     * 获取所有优惠券列表
     */
    @GET("user/coupon/list")
    Flowable<ApiResult<UserCouponArray>> getUserCoupons();

    /**
     * 获取历史记录
     */
    @GET("user/history_line/list")
    Flowable<ApiResult<List<Route>>> getHistoryLineList();

    /**
     * 查询可用的优惠券列表
     */
    @GET("user/coupon/usable/list")
    Observable<ApiResult<List<UserCoupon>>> getUserAvailableCoupons(@Query("lineId") String lineId,
                                                  @Query("orderId") String orderId,
                                                  @Query("totalFee") String totalFee);

    /**
     * Collected lines come back as Route lists; removal is a POST of LineCollectionBody answered
     * by a raw ApiResult.
     */
    @GET("user/collection_line/list")
    Observable<ApiResult<List<Route>>> getCollectionLine();

    @POST("user/collection_line/remove")
    Flowable<ApiResult> cancelCollection(@Body LineCollectionBody body);

    /**
     * 获取推荐线路列表
     */
    @GET("user/list_recommand_line")
    Flowable<ApiResult<RecommendLineResult>> getRecommandLineList(@Query("lat") String lat, @Query("lng") String lng);

    /**
     * 获取长线可报名线路列表
     */
    @GET("user/line_intercity/list")
    Flowable<ApiResult<LonglineResult>> getLonglineList(@Query("cityName") String cityName, @Query("lat") String lat, @Query("lng") String lng);
}
