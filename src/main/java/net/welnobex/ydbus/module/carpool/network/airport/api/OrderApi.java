/*
 * Declares Retrofit calls for orders: the processing-or-unpaid query, tickets, coupon prices,
 * payments, refund, cancellation and carpool status. Each returns an RxJava Flowable of ApiResult,
 * and methods typed with a raw ApiResult leave the payload untyped. queryProcessingOrUnpaidOrder
 * takes orderId and carpoolDemandId as Integer, and Retrofit leaves out a query parameter whose
 * value is null, so a caller can send either one alone.
 */
package net.welnobex.ydbus.module.carpool.network.airport.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLineOrder;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrder;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrderStatus;
import net.welnobex.ydbus.module.carpool.bean.apibean.ApplyCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportLineBody;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportOrderBody;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportPayBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {


    /**
     * 获取进行中或者未付款的订单
     *
     * @param type 	订单状态
     */
    @GET("order/processingOrUnpaid/v2/query")
    Flowable<ApiResult<CarpoolOrder>> queryProcessingOrUnpaidOrder(@Query("status") int type,
                                                                   @Query("orderId") Integer staticId,
                                                                   @Query("carpoolDemandId") Integer dynamicId);

    @GET("order/ticket/query")
    Flowable<ApiResult<Ticket>> query(@Query("orderId") int orderId);

    /**
     * refund, open, confirmPay, cancelStaticOrder and end all post an AirportOrderBody, and only
     * the path selects the action.
     */
    @POST("order/refund")
    Flowable<ApiResult> refund(@Body AirportOrderBody body);

    /**
     * dynamicPay and staticPay post the same AirportPayBody type, so only the chosen method and
     * its path decide the payment kind.
     */
    @POST("order/payment/dynamicPayment")
    Flowable<ApiResult<Payment>> dynamicPay(@Body AirportPayBody body);

    @POST("order/payment/static_payment")
    Flowable<ApiResult<Payment>> staticPay(@Body AirportPayBody body);

    /**
     * Sends the same three query values as applyDynamicCoupon below but to a different path, and
     * couponId goes out under the key userCouponId.
     */
    @GET("order/coupon_price/cp_static_query")
    Flowable<ApiResult<ApplyCoupon>> applyCoupon(@Query("orderId") int orderId, @Query("userCouponId") int couponId, @Query("passengerNum") int passengerNum);

    @GET("order/dynamicOrder/couponPrice/query")
    Flowable<ApiResult<ApplyCoupon>> applyDynamicCoupon(@Query("orderId") int orderId, @Query("userCouponId") int couponId, @Query("passengerNum") int passengerNum);

    @POST("order/ticket/open")
    Flowable<ApiResult<Ticket>> open(@Body AirportOrderBody body);


    @POST("order/payStatus/confirm")
    Flowable<ApiResult<Ticket>> confirmPay(@Body AirportOrderBody body);

    @POST("order/create_static_order")
    Flowable<ApiResult<AirportLineOrder>> createAirportLineOrder(@Body AirportLineBody body);

    @POST("order/cancelStaticOrder")
    Flowable<ApiResult> cancelStaticOrder(@Body AirportOrderBody body);

    @POST("order/ticket/end")
    Flowable<ApiResult> end(@Body AirportOrderBody body);

    /**
     * 获取需求订单状态
     *
     * @param carpoolDemandId 拼车需求id
     */
    @GET("order/carpoolStatus/v2/query")
    Flowable<ApiResult<CarpoolOrderStatus>> queryCarpoolStatus(@Query("carpoolDemandId") int carpoolDemandId);
}
