/*
 * Declares the calls that take a charter order from submission through cancellation or payment,
 * plus reads of its stations, detail and pay info. The GET calls pass arguments as query
 * parameters, and the POST calls send a Gson-serialized body. The paths are relative, so they
 * resolve under whatever base URL the creating Retrofit was given.
 */
package net.welnobex.ydbus.network.shantou.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.bean.apibean.shantou.STOrderDetail;
import net.welnobex.ydbus.bean.apibean.shantou.STOrderPay;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.network.shantou.body.PayBody;
import net.welnobex.ydbus.network.shantou.body.STOrderBody;
import net.welnobex.ydbus.network.shantou.body.SubmitBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Charter order endpoints. The order is always named by a long rentOrderId, sent either as a query
 * parameter or in a body.
 */
public interface OrderApi {

    /**
     * index and size page the list. The orders come back under a key inside the map, not as a bare
     * list.
     */
    @GET("order/list")
    Flowable<ApiResult<Map<String, List<STOrder>>>> queryOrders(@Query("index") int index, @Query("size") int size);

    @POST("order/submit")
    Flowable<ApiResult> submit(@Body SubmitBody body);

    @POST("order/cancel")
    Flowable<ApiResult> cancel(@Body STOrderBody body);

    @POST("payment")
    Flowable<ApiResult<STPayment>> pay(@Body PayBody body);

    /**
     * rentPayType takes the same code as PayBody.rentPayType. Both arguments are primitives, so
     * they are always sent, even when 0.
     */
    @GET("payment/confirm")
    Flowable<ApiResult<STOrder>> confirm(@Query("rentOrderId") long orderId, @Query("rentPayType") int rentPayType);

    @GET("order/station/list")
    Flowable<ApiResult<Map<String, List<MiddleStation>>>> queryStation(@Query("rentOrderId") long orderId);

    @GET("order/query")
    Flowable<ApiResult<STOrderDetail>> orderDetail(@Query("rentOrderId") long orderId);

    @GET("order/payInfo/query")
    Flowable<ApiResult<STOrderPay>> payInfo(@Query("rentOrderId") long orderId);
}
