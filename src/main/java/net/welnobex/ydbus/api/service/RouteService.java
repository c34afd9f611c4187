/*
 * Declares route GET requests: month and day inventories for a line, coordinate search, event
 * routes by date, school lines and schools, route detail, bus GPS for a line, proposing a route
 * and asking for more tickets. Each takes one query map and emits one parsed response per
 * subscription. searchSchoolLine and searchSchoolLineSync are identical declarations, as are
 * getSchoolListAsync and getSchoolListSync; whether a call blocks depends only on how the caller
 * subscribes. applyNewRoute and needMoreTickets submit data through GET and answer with
 * BaseResponse.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.response.GetEventRouteResponse;
import net.welnobex.ydbus.api.response.GetMonthTicketInfoListOfRouteResponse;
import net.welnobex.ydbus.api.response.GetRouteDetailResponse;
import net.welnobex.ydbus.api.response.GetSchoolLineResponse;
import net.welnobex.ydbus.api.response.GetSchoolResponse;
import net.welnobex.ydbus.api.response.GetTicketBusLocationResponse;
import net.welnobex.ydbus.api.response.GetTimeTicketInfoListOfRouteResponse;
import net.welnobex.ydbus.api.response.RouteSearchResultResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Paths span api/order, api/line, api/events_line and api/school, so the path prefix, not this
 * interface, decides which server area handles each call.
 */
public interface RouteService {
    /**
     * 获取长期有效路线
     */
    @GET("api/order/list_line_month_inventory")
    Observable<GetMonthTicketInfoListOfRouteResponse> getMonthTicketInfoListOfRoute(@QueryMap Map<String, Object> params);

    /**
     * 手机自助提交路线
     */
    @GET("api/line/propose_line")
    Observable<BaseResponse> applyNewRoute(@QueryMap Map<String, Object> params);

    /**
     * 有票时点击提示所需票
     */
    @GET("api/order/need_more_ticket")
    Observable<BaseResponse> needMoreTickets(@QueryMap Map<String, Object> params);

    /**
     * 获取车票引导获取班车的位置
     */
    @GET("api/line/get_bus_gps_by_line")
    Observable<GetTicketBusLocationResponse> getTicketBusLocation(@QueryMap Map<String, Object> params);

    /**
     * 加载线路时刻表
     */
    @GET("api/order/list_line_day_inventory")
    Observable<GetTimeTicketInfoListOfRouteResponse> getTimeTicketInfoListOfRoute(@QueryMap Map<String, Object> params);

    /**
     * 获取坐标地理搜索的路线
     */
    @GET("api/line/search_line_by_coordinate")
    Observable<RouteSearchResultResponse> searchRouteByCoordinate(@QueryMap Map<String, Object> params);

    /**
     * 获取活动路线列表
     */
    @GET("api/events_line/get_events_line_by_date")
    Observable<GetEventRouteResponse> getEventRoutes(@QueryMap Map<String, Object> params);

    /**
     * 查找学生线路
     */
    @GET("api/line/search_school_line_by_school_id")
    Observable<GetSchoolLineResponse> searchSchoolLine(@QueryMap Map<String, Object> params);

    /**
     * 查找学生线路
     */
    @GET("api/line/search_school_line_by_school_id")
    Observable<GetSchoolLineResponse> searchSchoolLineSync(@QueryMap Map<String, Object> params);

    /**
     * 加载学校
     */
    @GET("api/school/get_school_list")
    Observable<GetSchoolResponse> getSchoolListAsync(@QueryMap Map<String, Object> params);

    /**
     * 加载学校
     */
    @GET("api/school/get_school_list")
    Observable<GetSchoolResponse> getSchoolListSync(@QueryMap Map<String, Object> params);

    /**
     * 获取路线详情
     */
    @GET("api/line/get_line_detail")
    Observable<GetRouteDetailResponse> getRidingRouteDetail(@QueryMap Map<String, Object> params);
}
