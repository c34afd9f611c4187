/*
 * Retrofit calls for the airport order flow: create an order from a CreateAirportOrderBody, pay
 * for an order with a PayAirportOrderBody naming its orderId, and fetch an order again by id. Each
 * call returns an Observable from Retrofit's RxJava adapter, so no request is sent until something
 * subscribes to it.
 */
package net.welnobex.ydbus.network.api.airport;

import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.airport.AirportOrder;
import net.welnobex.ydbus.bean.apibean.airport.PayOrder;
import net.welnobex.ydbus.network.body.airport.CreateAirportOrderBody;
import net.welnobex.ydbus.network.body.airport.PayAirportOrderBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {
    /**
     * 创建订单
     */
    @POST("order/createOrder")
    Observable<ApiResult<AirportOrder>> doCreateOrder(@Body CreateAirportOrderBody body);

    /**
     * 支付订单
     */
    @POST("order/payOrder")
    Observable<ApiResult<PayOrder>> doPayOrder(@Body PayAirportOrderBody body);

    /**
     * 获取订单
     */
    @GET("order/getOrderById")
    Observable<ApiResult<AirportOrder>> getOrderById(@Query("orderId") String orderId);
}
