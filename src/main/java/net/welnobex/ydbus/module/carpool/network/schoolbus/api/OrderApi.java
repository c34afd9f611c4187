/*
 * Declares the school-bus order endpoints. Two GET calls read the order awaiting payment or one
 * order by id. Three POST calls send Gson-serialized bodies to create, pay for or cancel an order.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;
import net.welnobex.ydbus.module.carpool.bean.schoolbus.SchoolBusOrder;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.schoolbus.body.CancelBody;
import net.welnobex.ydbus.module.carpool.network.schoolbus.body.PayBody;
import net.welnobex.ydbus.module.carpool.network.schoolbus.body.SchoolBusOrderBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {
    @GET("order/waitPay")
    Flowable<ApiResult<SchoolBusOrder>> waitPay();

    @GET("order/info")
    Flowable<ApiResult<SchoolBusOrder>> orderDetail(@Query("orderId") int orderId);

    @POST("order/create")
    Flowable<ApiResult<SchoolBusOrder>> createOrder(@Body SchoolBusOrderBody schoolBusOrderBody);

    /**
     * Returns a Payment payload for the order named in the PayBody.
     */
    @POST("order/payment")
    Flowable<ApiResult<Payment>> pay(@Body PayBody payBody);

    /**
     * Uses the raw ApiResult type, so callers get only the wrapper and no typed payload.
     */
    @POST("order/cancel")
    Flowable<ApiResult> cancel(@Body CancelBody cancelBody);

}
