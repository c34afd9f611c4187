/*
 * Declares the Retrofit 2 requests for orders, tickets, intercity and event inventories, coupons
 * and card top-ups, each returning an RxJava Observable. Calling a method sends nothing: each
 * subscription issues one HTTP request and emits the converted body, or an error if the call
 * fails. Most methods take one Map whose entries become query parameters, while a few take single
 * @Query arguments instead. Several paths are declared twice with different signatures, so callers
 * pick by argument style or response type. Paths have no leading slash, so they resolve under the
 * path of the base URL the Retrofit instance was built with.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.response.AlterTicketResponse;
import net.welnobex.ydbus.api.response.ApplyCouponResponse;
import net.welnobex.ydbus.api.response.ApplyOrderPaymentResponse;
import net.welnobex.ydbus.api.response.CanAlterDesDateResponse;
import net.welnobex.ydbus.api.response.CheckCanOpenTicketResponse;
import net.welnobex.ydbus.api.response.CreateOrderResponse;
import net.welnobex.ydbus.api.response.FetchOrdersResponse;
import net.welnobex.ydbus.api.response.GetCanAlterTicketResponse;
import net.welnobex.ydbus.api.response.GetCanBuyDateResponse;
import net.welnobex.ydbus.api.response.GetEventInventoryResponse;
import net.welnobex.ydbus.api.response.GetValidTicketResponse;
import net.welnobex.ydbus.api.response.InterCityInventoryResponse;
import net.welnobex.ydbus.api.response.ListCanRefundTicketResponse;
import net.welnobex.ydbus.api.response.ListOrderStorageItemResponse;
import net.welnobex.ydbus.api.response.ListOrderStorageResponse;
import net.welnobex.ydbus.api.response.OpenTicketResponse;
import net.welnobex.ydbus.api.response.OrderDetailResponse;
import net.welnobex.ydbus.api.response.RefundTicketResponse;
import net.welnobex.ydbus.api.response.UnpaidOrderResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.bean.apibean.response.UserTicketsResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit implements this at runtime as a proxy, and the annotations alone fix the verb, the path
 * and how each argument is sent.
 */
public interface OrderService {
    /**
     * Charter, commute, intercity and recent order lists all parse into FetchOrdersResponse, so
     * the same handling serves all four and only the path differs.
     */
    @GET("api/order/charter")
    Observable<FetchOrdersResponse> fetchCharter(@QueryMap Map<String, Object> params);


    /**
     * Map entries are appended as query parameters, with Retrofit percent-encoding both keys and
     * values.
     */
    @GET("api/order/commute")
    Observable<FetchOrdersResponse> fetchCommuteOrder(@QueryMap Map<String, Object> params);


    /**
     * Same request shape as fetchCommuteOrder, aimed at the intercity list.
     */
    @GET("api/order/intercity")
    Observable<FetchOrdersResponse> fetchInterCityOrder(@QueryMap Map<String, Object> params);


    /**
     * Retrofit rejects a null key or null value in a query map with IllegalArgumentException while
     * building the request, so drop null entries before calling.
     */
    @GET("api/order/recent")
    Observable<FetchOrdersResponse> fetchRecentOrder(@QueryMap Map<String, Object> params);


    /**
     * Only asks whether a ticket can be opened, under can_open_ticket; opening itself goes through
     * openTicket on open_ticket.
     */
    @GET("api/order/can_open_ticket")
    Observable<CheckCanOpenTicketResponse> checkCanOpenTicket(@QueryMap Map<String, Object> params);

    /**
     * Order creation runs as a GET, so every order field travels in the URL query string;
     * createOrderSync declares the identical request.
     */
    @Deprecated
    @GET("api/order/create_order")
    Observable<CreateOrderResponse> createOrder(@QueryMap Map<String, Object> params);

    /**
     * SZTApi.orderDetail calls the same path with explicit arguments and parses into
     * ApiResult<SZTOrderDetail>, while this one takes a map and yields OrderDetailResponse.
     */
    @Deprecated
    @GET("api/order/get_order_by_id")
    Observable<OrderDetailResponse> getOrderDetailById(@QueryMap Map<String, Object> params);

    /**
     * 获取未支付的订单
     */
    @GET("api/order/get_unpay_order_by_user_id")
    Observable<UnpaidOrderResponse> getUnPaidOrderSync(@QueryMap Map<String, Object> params);

    /**
     * 获取未支付的订单
     */
    @GET("api/order/get_unpay_order_by_user_id")
    Observable<UnpaidOrderResponse> getUnPaidOrder(@QueryMap Map<String, Object> params);

    /**
     * With encoded set, keys and values go into the URL as given, so the caller must
     * percent-encode them first, or a raw & or = inside a value splits it into extra parameters.
     */
    @GET("api/order/alter_ticket")
    Observable<AlterTicketResponse> alterTicket(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * Here Retrofit encodes alterTicketInfoList itself, so the raw string is passed; a null
     * argument is left out of the query, and the body is parsed as ApiResult with no typed
     * payload.
     */
    @GET("api/order/alter_ticket")
    Observable<ApiResult> alterTicket(@Query("alter_ticket_info_list") String alterTicketInfoList,
                                      @Query("dev_id") String devId,
                                      @Query("token") String token,
                                      @Query("user_id") String userId);

    /**
     * Same path as refundTicket, but the caller builds the parameters and receives a typed
     * RefundTicketResponse.
     */
    @GET("api/order/refund_tickets")
    Observable<RefundTicketResponse> refundOrderItem(@QueryMap Map<String, Object> params);


    /**
     * The primitive t_flag is always sent, as true or false, while a null String argument is
     * omitted rather than sent empty; refund_price is a String, so its formatting is up to the
     * caller.
     */
    @GET("api/order/refund_tickets")
    Observable<ApiResult> refundTicket(@Query("order_id") String orderId,
                                       @Query("ticket_print_id_list") String ticketPrintIdList,
                                       @Query("refund_price") String refundPrice,
                                       @Query("dev_id") String devId,
                                       @Query("token") String token,
                                       @Query("user_id") String userId,
                                       @Query("t_flag") boolean t_flag);


    /**
     * 查询以开通地区
     */
    @GET("api/intercity/get_can_buy_ticket_date")
    Observable<GetCanBuyDateResponse> loadCanBuyInterCityDate(@QueryMap Map<String, Object> params);


    /**
     * 加载线路时刻表
     */
    @GET("api/intercity/get_lineplan_by_line_intercity_id")
    Observable<InterCityInventoryResponse> loadInterCityInventory(@QueryMap Map<String, Object> params);


    /**
     * 加载活动线路时刻表
     */
    @GET("api/events_line/get_events_line_inventory")
    Observable<GetEventInventoryResponse> loadEventLineInventory(@QueryMap Map<String, Object> params);

    /**
     * Returns the tickets that may be altered; the target dates, lines and runs for a ticket come
     * from getCanAlterDesDate and its V2 forms.
     */
    @Deprecated
    @GET("api/order/list_can_alter_ticket")
    Observable<GetCanAlterTicketResponse> loadCanAlterTicket(@QueryMap Map<String, Object> params);

    /**
     * 获取窗单可改票到的日期，能改到的线路和车次
     */
    @GET("api/order/get_ticket_can_be_change_to_date")
    Observable<CanAlterDesDateResponse> getCanAlterDesDate(@QueryMap Map<String, Object> params);


    /**
     * 获取窗单可改票到的日期，能改到的线路和车次 V2版
     */
    @GET("api/order/get_ticket_can_be_change_to_date_v2")
    Observable<CanAlterDesDateResponse> getCanAlterDesDateV2(@QueryMap Map<String, Object> params);

    /**
     * 获取窗单可改票到的日期，能改到的线路和车次 V2版
     */
    @GET("api/order/get_ticket_can_be_change_to_date_v2")
    Observable<CanAlterDesDateResponse> getCanAlterDesDateV2(@Query("ticket_print_id") String ticketPrintId,
                                                             @Query("user_id") String userId,
                                                             @Query("token") String token,
                                                             @Query("ticket_num") int ticketNum);


    /**
     * Nothing here makes this synchronous: like createOrder it returns a cold Observable, and it
     * blocks only if the caller waits on it, for example with blockingFirst.
     */
    @Deprecated
    @GET("api/order/create_order")
    Observable<CreateOrderResponse> createOrderSync(@QueryMap Map<String, Object> params);


    /**
     * 应用券码
     */
    @GET("api/order/order_apply_coupon")
    Observable<ApplyCouponResponse> orderApplyCoupon(@QueryMap Map<String, Object> params);


    /**
     * 获取电子车票
     */
    @Deprecated
    @GET("api/ticket")
    Observable<ApiResult<UserTicketsResult>> getUserTickets(@Query("seq") String seq,
                                                            @Query("token") String token,
                                                            @Query("user_id") String userId);

    /**
     * 绑定乘车码
     */
    @Deprecated
    @GET("api/order/open_ticket")
    Observable<OpenTicketResponse> openTicket(@QueryMap Map<String, Object> params);

    /**
     * 获取有效票券
     */
    @Deprecated
    @GET("api/order/get_valid_ticket")
    Observable<GetValidTicketResponse> getValidTicket(@QueryMap Map<String, Object> params);

    /**
     * 显示可取消的预约票列表
     */
    @Deprecated
    @GET("api/order/list_can_refund_ticket")
    Observable<ListCanRefundTicketResponse> listCanRefundTicket(@QueryMap Map<String, Object> params);


    /**
     * api/szt/cancel
     * 取消预约
     */
    @Deprecated
    @FormUrlEncoded
    @POST("api/szt/cancel")
    Observable<OrderDetailResponse> cancelPreordain(@FieldMap Map<String, Object> params);


    /**
     * 深圳通续费方法
     */
    @FormUrlEncoded
    @POST("api/szt/repurchase")
    Observable<ApplyOrderPaymentResponse> createFareAdjustment(@FieldMap Map<String, Object> params);


    /**
     * 订单列表已上车票
     */
    @GET("api/order/list_order_storage")
    Observable<ListOrderStorageResponse> listOrderStorage(@QueryMap Map<String, Object> params);


    /**
     * 订单列表已上车票
     */
    @GET("api/order/list_order_storage_item")
    Observable<ListOrderStorageItemResponse> listOrderStorageItem(@QueryMap Map<String, Object> params);

    /**
     * endOrder and cancelOrder send the same map to the same cancle_order path and both yield
     * BaseResponse, so they are interchangeable here; changing the spelling of the path changes
     * the URL requested.
     */
    @GET("api/order/cancle_order")
    Observable<BaseResponse> endOrder(@QueryMap Map<String, Object> params);

    /**
     * 取消订单
     */
    @GET("api/order/cancle_order")
    Observable<BaseResponse> cancelOrder(@QueryMap Map<String, Object> params);

    /**
     * All four identifiers go as query parameters and a null one is dropped; the share payload
     * arrives typed as ApiResult<TicketShare>.
     */
    @GET("api/ticket/share")
    Observable<ApiResult<TicketShare>> ticketShare(@Query("ticket_print_id") String ticketPrintId,
                                                   @Query("user_id") String userId,
                                                   @Query("token") String token,
                                                   @Query("seq") String seq);
}
