/*
 * Declares the Retrofit endpoints for bus data: nearby buses, a bus's position and arrival time,
 * recommended stations, a ticket's route, and intercity area and bus-position queries. Each call
 * returns a Flowable of ApiResult and is sent when subscribed. GET methods encode their primitive
 * arguments as query fields, so 0 is sent as a value rather than omitted. The single POST method
 * sends a body object instead. queryBusPosition is overloaded on one path, once with only ticketId
 * and once with linePlanId as well.
 */
package net.welnobex.ydbus.module.carpool.network.smallbus.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoArea;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusRecommendStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallbusRouteBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.citybus.bean.CityAreaInfoBody;
import net.welnobex.ydbus.module.citybus.bean.CityBusPositionBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 小巴接口
 */
public interface BusApi {

    /**
     * 附近小巴列表
     *
     * @param lat 纬度
     * @param lng 经度
     */
    @GET("szbus/bus/list")
    Flowable<ApiResult<List<Bus>>> queryNearestBus(@Query("lat") double lat, @Query("lng") double lng);


    /**
     * 城际首页小巴列表
     */
    @GET("intercityCarpool/homePage/listBus")
    Flowable<ApiResult<List<Bus>>> queryCityNearestBus(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 查询小巴位置
     *
     * @param ticketId 订单ID
     */
    @GET("szbus/bus/query")
    Flowable<ApiResult<Bus>> queryBusPosition(@Query("ticketId") int ticketId);

    /**
     * Uses the same path as the ticketId-only overload but puts both ids into the query. For
     * example, linePlanId 7 and ticketId 42 give szbus/bus/query?linePlanId=7&ticketId=42.
     */
    @GET("szbus/bus/query")
    Flowable<ApiResult<Bus>> queryBusPosition(@Query("linePlanId") int linePlanId, @Query("ticketId") int ticketId);

    /**
     * 查询小巴预到时间
     *
     * @param linePlanId    线路ID
     * @param busStationrId 即将要去的站点ID
     */
    @GET("szbus/bus/arrive_time/query")
    Flowable<ApiResult<Bus>> queryBusTime(@Query("linePlanId") int linePlanId, @Query("id") int busStationrId);

    /**
     * 查询推荐站点
     */
    @GET("szbus/bus/station/recommends")
    Flowable<ApiResult<List<SmallBusRecommendStationBean>>> queryRecommendStation(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 路线查询
     */
    @GET("order/ticket/queryBusRouteInfoV2")
    Flowable<ApiResult<SmallbusRouteBean>> queryBusRouteInfo(@Query("ticketId") long ticketId);

    /**
     * 查询已开通地区(城际用)
     */
    @GET("intercityCarpool/homePage/endAreaInfo/query")
    Flowable<ApiResult<List<OperationCity>>> citylistArea(@Query("areaId") int areaId);

    /**
     * 查询城际小巴位置
     */
    @GET("intercityCarpool/trip/queryBusPosition")
    Flowable<ApiResult<CityBusPositionBean>> queryCityBusPosition(@Query("ticketId") int ticketId);

    /**
     * 查询区域信息(城际)
     */
    @POST("intercityCarpool/confirmTravel/areaInfoQuery")
    Flowable<ApiResult<List<ServiceArea>>> areaInfoQuery(@Body CityAreaInfoBody param);

    /**
     * Looks up the area of one bus, sending its id as busId. The result is a single BusNoArea, not
     * a list.
     */
    @GET("szbus/bus/getBusArea")
    Flowable<ApiResult<BusNoArea>> getBusArea(@Query("busId") int busId);

}
