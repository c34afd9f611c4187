/*
 * Declares the Retrofit endpoints for city carpool tickets: cancellation detail, ticket detail,
 * history pages, opening a ticket, bus position, past trips, in-transit plans, route info, driver
 * search and sharing. Each method returns an RxJava Flowable of ApiResult, so no request is sent
 * until something subscribes. Paths are relative to the base URL of the Retrofit instance that
 * builds the implementation. The GET methods send their arguments as query parameters. The open
 * method posts a TicketBody, which is converted by whatever converter that Retrofit instance is
 * configured with.
 */
package net.welnobex.ydbus.module.carpool.network.citypool.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolBus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolCancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolHistorys;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolDriver;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.TicketOnWayPlanRes;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallbusRouteBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 查询票据信息
 */

public interface TicketApi {

    /**
     * 退票详情
     */
    @GET("order/cancelDetail/query")
    Flowable<ApiResult<CitypoolCancelDetail>> cancelDetail(@Query("requestId") long requestId);

    /**
     * 查询订单详情
     */
    @GET("ticketQuery/detail")
    Flowable<ApiResult<CitypoolTicket>> detail(@Query("carpoolRequestId") long carpoolRequestId);

    /**
     * 订单历史
     */
    @GET("ticketQuery/list")
    Flowable<ApiResult<CitypoolHistorys>> lists(@Query("pageNo") int pageNo, @Query("size") int size);

    /**
     * 生成车票
     */
    @POST("order/ticket/open")
    Flowable<ApiResult<CitypoolTicket>> open(@Body TicketBody body);

    /**
     * 查询公交位置
     */
    @GET("sys/getBusGPS")
    Flowable<ApiResult<CitypoolBus>> queryBusPosition(@Query("busNo") String busNo);

    /**
     * 查询以往发布过的行程
     */
    @GET("ticketQuery/listHistoricalTrip")
    Flowable<ApiResult<List<CityCarpoolDriver>>> queryHistoryTrip();

    /**
     * Fetches the in-transit line plan detail for a passenger. linePlanId and passengerRequestId
     * are longs and uid is a String, and each is sent as a query parameter of the same name.
     */
    @GET("ticketQuery/queryPassengerOnWayLinePlanDetail")
    Flowable<ApiResult<CityCarpoolOrder>> queryPassengerOnWayLinePlanDetail(@Query("linePlanId") long linePlanId, @Query("passengerRequestId") long passengerRequestId, @Query("uid") String uid);

    /**
     * 查询城巴票对应的车辆行程信息
     */
    @GET("ticketQuery/queryTicketOnWayPlan")
    Flowable<ApiResult<TicketOnWayPlanRes>> queryTicketOnWayPlan(@Query("requestId") long requestId, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("uid") String uid);

    /**
     * Fetches bus route info for a request, sent as the requestId query parameter.
     */
    @GET("ticketQuery/queryBusRouteInfo")
    Flowable<ApiResult<SmallbusRouteBean>> routeInfos(@Query("requestId")long requestId);

    /**
     * 分配时查询车企&司机
     */
    @GET("ticketQuery/searchDriversForAssign")
    Flowable<ApiResult<List<CityCarpoolDriver>>> searchDriversForAssign(@Query("keyword") String keyword);

    /**
     * Fetches share activity data for a ticket. The ticketId here is an int, while the other
     * methods in this interface use long ids.
     */
    @GET("activity/user_share_journey")
    Flowable<ApiResult<ShareEvent>> share(@Query("ticketId")int ticketId);
}
