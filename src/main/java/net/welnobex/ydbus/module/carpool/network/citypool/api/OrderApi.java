package net.welnobex.ydbus.module.carpool.network.citypool.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolCancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.body.AddThankFeeBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 订单
 */

public interface OrderApi {

    /**
     * 打赏司乘
     */
    @POST("order/addThanksFee")
    Flowable<ApiResult<CallBusRes>> addThanksFee(@Body AddThankFeeBody body);

    /**
     * 撤销订单
     */
    @POST("order/refundTicket")
    Flowable<ApiResult<CitypoolCancelDetail>> cancelDetail(@Body TicketBody body);

    /**
     * 确认上车
     */
    @POST("order/confirm")
    Flowable<ApiResult<CitypoolTicket>> confirm(@Body TicketBody body);

    /**
     * 重新呼叫司机接单
     */
    @GET("order/inviteDriverOrder")
    Flowable<ApiResult> inviteDriverOrder(@Query("linePlanId") long linePlanId, @Query("requestId") long requestId);

    /**
     * 确定终点站
     */
    @GET("order/judgeEndStation")
    Flowable<ApiResult<String>> judgeEndStation(@Query("startLat") String startLat, @Query("startLng") String startLng, @Query("endLat") String endLat, @Query("endLng") String endLng);

    /**
     * 匹配拼车
     */
    @POST("order/takeOrder")
    Flowable<ApiResult<CallBusRes>> matchCarPool(@Body MatchBody body);

    /**
     * 查询自有小巴 和 市内通通用票价
     */
    @GET("order/priceQuery")
    Flowable<ApiResult<ConfirmBusPriceBean>> priceQuery(
            @Query("startStationType") int startStationType,
            @Query("endStationType") int endStationType,
            @Query("startLat") double startLat,
            @Query("startLng") double startLng,
            @Query("endLat") double endLat,
            @Query("endLng") double endLng,
            @Query("passengerNum") int passengerNum,
            @Query("cityId") int cityId,
            @Query("userCouponId") int userCouponId,
            @Query("tabPosition") int tabPosition,
            @Query("sysStartLat") double sysStartLat,
            @Query("sysStartLng") double sysStartLng,
            @Query("sysEndLat") double sysEndLat,
            @Query("sysEndLng") double sysEndLng,
            @Query("adultNum") int adultNum,
            @Query("childrenNum") int childrenNum,
            @Query("thanksFee") int thanksFee
    );

    /**
     * 订单退票
     */
    @POST("order/refundTicket")
    Flowable<ApiResult<CitypoolTicket>> refundTicket(@Body TicketBody body);

    /**
     * 查询我的所有进行中订单
     */
    @GET("sys/index/queryMyRunningOrder")
    Flowable<ApiResult<List<Map<String, String>>>> runningOrders();
}
