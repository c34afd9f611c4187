/*
 * Declares the two payment GET requests, ordinary orders and charter bus orders, each sending its
 * map as query parameters and emitting the parsed payment response.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.response.ApplyCharterPaymentResponse;
import net.welnobex.ydbus.api.response.ApplyOrderPaymentResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PayService {

    @GET("api/payment/pay_order")
    Observable<ApplyOrderPaymentResponse> applyOrderPaymentAsync(@QueryMap Map<String, Object> params);


    /**
     * 包车购票
     */
    @GET("api/payment/charter_bus_pay_order")
    Observable<ApplyCharterPaymentResponse> getCharterPayment(@QueryMap Map<String, Object> params);
}
