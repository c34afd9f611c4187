/*
 * Retrofit declarations for the car-rental and tour flow: city schedule and car-type lookups,
 * pre-create and create order, order detail, paged order list, payment status, cancel and refund,
 * coupons, and the trip steps of start, end check, end confirm and end operate, plus a departure
 * date check. preCreateOrder returns a plain String id, and queryOrderDetail accepts both a centre
 * order id and a pre-create order id. Each method maps to one endpoint only, and nothing in these
 * declarations enforces the order in which the steps are called. Most requests are typed bodies or
 * int and String query values. Retrofit writes an int as its decimal string, so 0 is still sent.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.CreateRentOrderBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentCarTypeInfo;
import net.welnobex.ydbus.bean.apibean.shantou.RentIndex;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderEntity;
import net.welnobex.ydbus.bean.apibean.shantou.RentRouteCancelBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentRouteOperationBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripCheckTimeBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripEndBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripEndCheckBody;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 汕头旅游api接口
 */
public interface RentApi {
    /**
     * 获取租车日程
     */
    @GET("rent/index")
    Flowable<ApiResult<RentIndex>> queryLeastTime(@Query("cityId") int cityId);

    /**
     * 获取可用车型
     */
    @GET("rent/car/query")
    Flowable<ApiResult<List<RentCarTypeInfo>>> queryCar(@Query("cityId") int cityId, @Query("departTime") String departTime, @Query("rentDays") String rentDays);

    /**
     * 下单前的预校验操作
     * @param body 校验对象
     * @return 预创建订单号
     */
    @POST("rent/preCreateOrder")
    Flowable<ApiResult<String>> preCreateOrder(@Body CreateRentOrderBody body);

    /**
     * 下单
     * @param body 下单对象
     */
    @POST("rent/createOrder")
    Flowable<ApiResult<RentOrderDetail>> createOrder(@Body CreateRentOrderBody body);

    /**
     * 获取订单详情
     * @param orderId 中心侧订单号
     * @param preOrderId 预创建订单号
     */
    @GET("rent/order/detail")
    Flowable<ApiResult<RentOrderDetail>> queryOrderDetail(@Query("centerOrderId") String orderId, @Query("preOrderId") String preOrderId);

    /**
     * 获取订单列表
     */
    @GET("rent/order/list")
    Flowable<ApiResult<Map<String, List<RentOrderEntity>>>> getRentOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("tripType") String tripType);

    /**
     * 利用订单Id查询支付状态
     *
     * @param orderId 中心侧订单号
     */
    @GET("rent/payStatus/query")
    Flowable<ApiResult<ShuttleOrder>> queryPayStatus(@Query("orderId") String orderId);

    /**
     * 取消旅游订单
     */
    @POST("rent/cancel")
    Flowable<ApiResult<RentOrderDetail>> cancelRentOrder(@Body RentRouteCancelBody cancelBody);

    /**
     * 查询可使用优惠券
     */
    @GET("coupon/listUserCoupon")
    Flowable<ApiResult<Map<String, List<ShuttleCoupon>>>> queryRentCoupon(@Query("productTypes") int productTypes, @Query("cityId") int cityId, @Query("orderPrice") int orderPrice);

    /**
     * 退款查询
     */
    @POST("rent/order/refund")
    Flowable<ApiResult<RentOrderDetail>> queryRefundOrder(@Body RentRouteCancelBody rentRouteCancelBody);

    /**
     * 获取旅游行程信息
     */
    @GET("rent/trip/detail")
    Flowable<ApiResult<RentTripDetail>> queryRentTripDetail(@Query("ticketId") long ticketId);

    /**
     * 旅游单行程操作接口
     */
    @POST("rent/trip/start")
    Flowable<ApiResult<Object>> rentTripStart(@Body RentRouteOperationBody rentRouteOperationBody);

    /**
     * 确认行程结束接口
     */
    @POST("rent/trip/end/check")
    Flowable<ApiResult<RentTripDetail>> rentTripEndCheck(@Body RentTripEndCheckBody endCheckBody);

    /**
     * 结束行程确认接口
     */
    @POST("rent/trip/end/confirm")
    Flowable<ApiResult<RentTripDetail>> rentTripEnd(@Body RentTripEndBody endTripBody);

    /**
     * Reuses RentRouteOperationBody, the same body type as rentTripStart, while the end check and
     * end confirm calls take their own body types; the reply is an untyped Object payload, so
     * callers must not expect a RentTripDetail here.
     */
    @POST("rent/trip/end/operate")
    Flowable<ApiResult<Object>> rentEndOperate(@Body RentRouteOperationBody endTripBody);

    /**
     * 包车出发校验
     */
    @POST("rent/check/departDate")
    Flowable<ApiResult<Object>> rentCheckDepartTime(@Body RentTripCheckTimeBody checkTimeBody);
}
