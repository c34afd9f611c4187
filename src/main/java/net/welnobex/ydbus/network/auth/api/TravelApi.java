/*
 * Retrofit queries for the user's orders, trips and receipt history, each returning an RxJava
 * Flowable of ApiResult. The list calls page with pageNo and pageSize. Trips are also filtered by
 * a tripType string and split across the myTrip/v3 and myTrip/end endpoints, which share one
 * response type.
 */
package net.welnobex.ydbus.network.auth.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.OrderBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OrderResultBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravelResponse;
import net.welnobex.ydbus.module.bill.bean.BillHistoryBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * getOrderDetail finds an order by bizType and orderNo together. getReceiptList uses a path
 * without the order-api prefix and returns a plain list instead of a wrapper bean.
 */
public interface TravelApi {

    /**
     * 获取行程单订单详情
     */
    @GET("order-api/order-api/front/query/MyOrderDetail")
    Flowable<ApiResult<OrderBean>> getOrderDetail(@Query("bizType") int bizType
            , @Query("orderNo") String orderNo
    );

    /**
     * 订单列表
     */
    @GET("order-api/order-api/front/query/MyOrder")
    Flowable<ApiResult<OrderResultBean>> getOrderList(@Query("pageNo") int pageNo
            , @Query("pageSize") int pageSize
    );

    /**
     * 历史行程单
     */
    @GET("front/getReceiptList")
    Flowable<ApiResult<List<BillHistoryBean>>> getReceiptList(@Query("pageNo") int pageNo
            , @Query("pageSize") int pageSize
    );

    /**
     * 已出行列表
     */
    @GET("order-api/order-api/front/query/myTrip/v3")
    Flowable<ApiResult<ShuttleTravelResponse>> getTravelList(@Query("tripType") String tripType
            , @Query("pageNo") int pageNo
            , @Query("pageSize") int pageSize
    );

    /**
     * 已出行列表
     */
    @GET("order-api/order-api/front/query/myTrip/end")
    Flowable<ApiResult<ShuttleTravelResponse>> getTravelListEnd(@Query("tripType") String tripType
            , @Query("pageNo") int pageNo
            , @Query("pageSize") int pageSize
    );
}
