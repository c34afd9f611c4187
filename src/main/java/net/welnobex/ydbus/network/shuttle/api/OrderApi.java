/*
 * Retrofit declarations for the shuttle order endpoints: creating single, multi-line and
 * round-trip orders, pricing and pre-create queries, cancelling, attaching or removing coupons,
 * paying and reading payment or order status. Every method returns a Flowable of ApiResult, and
 * with Retrofit's RxJava adapter the HTTP call is made when the Flowable is subscribed, not when
 * the method is called. Relative paths resolve against the Retrofit instance's base URL. Several
 * endpoints share a path through overloads, and Java picks the overload from the static types of
 * the arguments the caller passes.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderStatuBean;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttCheckRefundResultBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AppointOrderBody;
import net.welnobex.ydbus.network.shuttle.body.CouponBody;
import net.welnobex.ydbus.network.shuttle.body.GroupPayBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePayBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {

    @POST("order/create")
    Flowable<ApiResult<ShuttleOrder>> createOrder(@Body ShuttleCreateOrderBody body);

    /**
     * Calls the payment status path but parses the reply as ShuttleOrder, the same type
     * createOrder returns, so callers read the payment result from an order object.
     */
    @GET("payment/payStatus/query")
    Flowable<ApiResult<ShuttleOrder>> confirm(@Query("orderId") String oId);

    /**
     * Sends the typed ShuttleOrderBody, which the Retrofit converter serializes.
     */
    @POST("order/cancel")
    Flowable<ApiResult<ShuttleOrder>> cancelOrder(@Body ShuttleOrderBody body);

    /**
     * Same path as the typed overload, but the body is a free-form map whose keys are serialized
     * as given, so the keys must match what the server expects.
     */
    @POST("order/cancel")
    Flowable<ApiResult<ShuttleOrder>> cancelOrder(@Body Map<String, Object> params);

    /**
     * Takes the same body type as cancelOrder and also returns the updated ShuttleOrder.
     */
    @POST("order/untieCoupon")
    Flowable<ApiResult<ShuttleOrder>> untieCoupon(@Body ShuttleOrderBody body);

    /**
     * pay and payGroup both produce STPayment; only the path and the request body type differ.
     */
    @POST("payment/orderPay")
    Flowable<ApiResult<STPayment>> pay(@Body ShuttlePayBody body);

    @POST("payment/orderPay/assemble")
    Flowable<ApiResult<STPayment>> payGroup(@Body GroupPayBody body);

    /**
     * Sends only orderId; the three-argument overload adds the second-order flag and centre trip
     * id.
     */
    @GET("order/detail/query")
    Flowable<ApiResult<ShuttleOrder>> queryOrder(@Query("orderId") String oId);

    /**
     * Retrofit writes the boolean as "true" or "false", and it leaves centerTripId out of the
     * query when it is null.
     */
    @GET("order/detail/query")
    Flowable<ApiResult<ShuttleOrder>> queryOrder(@Query("orderId") String oId,
                                                 @Query("isSecondOrder") boolean isSecondOrder,
                                                 @Query("centerTripId") String centerTripId);

    /**
     * The result maps string keys chosen by the server to coupon lists, so callers look up each
     * list by key.
     */
    @GET("coupon/liteAppCouponListV2")
    Flowable<ApiResult<Map<String, List<ShuttleCoupon>>>> liteAppCouponList(@Query("lineId") String lineId);

    /**
     * Same result shape as liteAppCouponList, but the query is narrowed by orderId as well as
     * lineId.
     */
    @GET("order/coupon/usable/list")
    Flowable<ApiResult<Map<String, List<ShuttleCoupon>>>> usableCoupon(@Query("lineId") String lineId,
                                                                       @Query("orderId") String orderId);

    /**
     * Both coupon calls take a CouponBody; the multi-line variant only changes the path.
     */
    @POST("order/useCoupon")
    Flowable<ApiResult<ShuttleOrder>> useCoupon(@Body CouponBody body);


    @POST("order/multiLine/useCoupon")
    Flowable<ApiResult<ShuttleOrder>> useMultiLineCoupon(@Body CouponBody body);

    /**
     * 多路线下单
     */
    @POST("order/multiLine/create")
    Flowable<ApiResult<ShuttleOrder>> createMultiLineOrder(@Body ShuttleCreateOrderBody body);

    /**
     * scheduleIdStr is one String, so Retrofit sends a single parameter value, unlike a List
     * parameter, which would repeat the key.
     */
    @GET("order/createTime/v2/query")
    Flowable<ApiResult<ShuttCheckRefundResultBean>> queryCreateTime(@Query("scheduleIdStr") String scheduleIdStr);

    /**
     * 创建往返订单
     */
    @POST("order/multiLine/createReverse")
    Flowable<ApiResult<ShuttleOrder>> createReverseMultiLineOrder(@Body ShuttleCreateOrderBody body);

    /**
     * 计算往返价格
     */
    @POST("order/multiLine/createReverse/queryPrice")
    Flowable<ApiResult<ShuttleOrder>> createReverseMultiLineQueryPrice(@Body ShuttleCreateOrderBody body);

    /**
     * 预创建接口
     */
    @POST("order/multiLine/preCreateQuery")
    Flowable<ApiResult<ShuttleOrder>> createReverseMultiLinepreQuery(@Body ShuttleCreateOrderBody body);

    /**
     * 接驳单下单
     */
    @POST("appointment/ticket/createOrder")
    Flowable<ApiResult<AppointOrderBean>> createAppointOrder(@Body AppointOrderBody body);


    /**
     * 接驳单取消支付
     */
    @POST("appointment/ticket/closeTicket")
    Flowable<ApiResult> closeAppointOrder(@Body Map<String, Object> params);

    /**
     * Uses the raw ApiResult with no type argument, so no payload type is bound, as with
     * closeAppointOrder.
     */
    @POST("order/unHomePopNext")
    Flowable<ApiResult> unHomePopNext(@Body Map<String, Object> params);

    /**
     * 查询接驳单支付状态
     */
    @GET("appointment/payment/payStatusQuery")
    Flowable<ApiResult<AppointOrderStatuBean>> queryPayStatusQuery(@Query("orderId") String orderNo);

}
