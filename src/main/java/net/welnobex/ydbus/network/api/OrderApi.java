/*
 * Declares order endpoints for listing, detail, creation, refund, ticket change and coupon
 * handling. Several operations exist in two variants on different paths but take the same
 * arguments: refundable tickets, refund price and refund. Some methods return Flowable and others
 * Observable, so callers must subscribe with the matching RxJava type. Coupon apply and untie both
 * answer with the updated UserOrder.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.response.CreateOrderResponse;
import net.welnobex.ydbus.api.response.NearestTicketResponse;
import net.welnobex.ydbus.api.response.OrderDetailResponse;
import net.welnobex.ydbus.bean.apibean.AlterTicketNew;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.RefundPrice;
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.network.body.order.AlterTicketListBody;
import net.welnobex.ydbus.network.body.order.ApplyCouponBody;
import net.welnobex.ydbus.network.body.order.CreatOrderBody;
import net.welnobex.ydbus.network.body.order.RefundTicketBody;
import net.welnobex.ydbus.network.body.order.UntieCouponBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Query names are sent exactly as written: getOrderById sends order_id plus compatibleType, while
 * the other order calls send orderId and ticketId. The refund price lookups pass ticketPrintIdStr
 * as a single string. The paged order list takes index and size. The refund and ticket-change
 * POSTs send Gson-serialized bodies, and refunds are answered by a raw ApiResult.
 */
public interface OrderApi {
    /**
     * 分页获取用户订单
     */
    @GET("order/list")
    Flowable<ApiResult<List<UserOrder>>> gerUserOrderList(@Query("index") int index, @Query("size") int size);

    /**
     * 获取可退票的车票列表
     */
    @GET("order/list_can_refund_ticket")
    @Deprecated
    Observable<ApiResult<RefundTicket>> getCanRefundTicketList(@Query("orderId") String orderId, @Query("ticketId") String ticketId);

    /**
     * Sends the same orderId and ticketId query parameters as the deprecated
     * getCanRefundTicketList, to the v2_7 path. The final modifier on orderId does not affect the
     * request.
     */
    @GET("order/list_can_refund_ticket/v2_7")
    Observable<ApiResult<RefundTicket>> getCanRefundTicketList_V2_7(@Query("orderId") final String orderId, @Query("ticketId") String ticketId);

    /**
     * 请求改签车票列表
     */
    @GET("order/list_can_alter_ticket")
    Observable<ApiResult<AlterTicketNew>> getCanAlterTicketList(@Query("orderId") String orderId, @Query("ticketId") String ticketId);

    /**
     * 请求退款金额
     */
    @GET("order/refund_price/query")
    Flowable<ApiResult<RefundPrice>> refundPrice(@Query("orderId") String orderId, @Query("ticketPrintIdStr") String ticketPrintIdStr);

    /**
     * 请求退款金额（v2）
     */
    @GET("order/refund_price/query/v2")
    Flowable<ApiResult<RefundPrice>> refundPriceV2(@Query("orderId") String orderId, @Query("ticketPrintIdStr") String ticketPrintIdStr);

    /**
     * 改签请求
     */
    @POST("order/ticket/alter")
    Flowable<ApiResult<List<PrintTicket>>> doAlterTicket(@Body AlterTicketListBody body);

    /**
     * 退票请求
     */
    @POST("order/ticket/refund")
    Flowable<ApiResult> doRefundTicket(@Body RefundTicketBody body);

    /**
     * 退票请求
     */
    @POST("order/ticket/refund/v2")
    Flowable<ApiResult> doRefundTicketV2(@Body RefundTicketBody body);

    /**
     * 根据订单id获取订单详情
     */
    @GET("order/get_order_by_id")
    Observable<ApiResult<OrderDetailResponse.UserOrderDetail>> getOrderById(@Query("order_id") String orderId, @Query("compatibleType") String compatibleType);

    /**
     * 请求创建订单
     */
    @POST("order/create_order")
    Flowable<ApiResult<CreateOrderResponse.Data>> creatOrder(@Body CreatOrderBody body);

    /**
     * 请求匹配的车票
     */
    @GET("order/ticket/nearest_ticket")
    Observable<ApiResult<NearestTicketResponse.Data>> loadNearestTicket();

    /**
     * 使用优惠券
     */
    @POST("order/coupon/apply")
    Observable<ApiResult<UserOrder>> applyCoupon(@Body ApplyCouponBody body);

    /**
     * 取消使用优惠券
     */
    @POST("order/coupon/untie")
    Observable<ApiResult<UserOrder>> untieCoupon(@Body UntieCouponBody body);


}
