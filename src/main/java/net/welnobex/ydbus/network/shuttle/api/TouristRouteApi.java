/*
 * Declares the Retrofit endpoints under touristRoute for route init, route info and listing, line
 * search, schedule lookup, and order price query, creation and cancellation. Each method returns a
 * Flowable of ApiResult that sends its request on subscription. The price query and order creation
 * post the same ShuttleCreateOrderBody type and both return ShuttleOrder.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteInfo;
import net.welnobex.ydbus.module.hongkong.bean.TripLineDetail;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleOrderBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TouristRouteApi {
    @GET("touristRoute/init")
    Flowable<ApiResult<ShuttleInit>> init(@Query("cityId") int cityId);

    @GET("touristRoute/info")
    Flowable<ApiResult<TouristRouteInfo>> getRouteInfo(@Query("touristRouteId") int id);

    /**
     * labels is a String, so a null value makes Retrofit omit the label parameter. The int paging
     * and city arguments are always sent.
     */
    @GET("touristRoute/list")
    Flowable<ApiResult<List<TouristRouteInfo>>> getRouteList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                             @Query("cityId") int cityId, @Query("label") String labels);

    /**
     * The Java parameters lat and lng are sent under the query keys startLat and startLng.
     */
    @GET("touristRoute/searchLine")
    Flowable<ApiResult<List<ShuttleLine>>> searchLine(@Query("cityId") int cityId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                      @Query("startLat") double lat, @Query("startLng") double lng,
                                                      @Query("touristRouteId") int touristRouteId);

    /**
     * The parameter named endStationId is sent under the query key offStopId.
     */
    @GET("touristRoute/schedule/query")
    Flowable<ApiResult<TripLineDetail>> getTripLineDetail(@Query("lineId") String lineId, @Query("onStopId") String onStopId, @Query("offStopId") String endStationId);

    /**
     * 预下单
     */
    @POST("touristRoute/createOrder/queryPrice")
    Flowable<ApiResult<ShuttleOrder>> createReverseMultiLineQueryPrice(@Body ShuttleCreateOrderBody body);

    /**
     * 创建订单
     */
    @POST("touristRoute/createOrder")
    Flowable<ApiResult<ShuttleOrder>> createReverseMultiLineOrder(@Body ShuttleCreateOrderBody body);


    /**
     * Cancellation posts a ShuttleOrderBody, not the ShuttleCreateOrderBody used to create an
     * order, and it also gets back a ShuttleOrder.
     */
    @POST("touristRoute/cancel")
    Flowable<ApiResult<ShuttleOrder>> cancelOrder(@Body ShuttleOrderBody body);
}
