/*
 * Declares Retrofit GET endpoints for bus data: recommended lines and static line details, live
 * bus positions, trip schemes, station search by keyword or location, line trails, lines passing a
 * station, and keyword line search. Every method takes a parameter map that Retrofit turns into
 * query parameters. Each returns a cold RxJava Observable of the parsed response.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.response.BusLineTrailResponse;
import net.welnobex.ydbus.api.response.FuzzyQueryResponse;
import net.welnobex.ydbus.api.response.LikeStationResponse;
import net.welnobex.ydbus.api.response.ListLineBusResponse;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.api.response.RecommendLineResponse;
import net.welnobex.ydbus.api.response.RouteDesignResponse;
import net.welnobex.ydbus.api.response.SearchNearbyStationResponse;
import net.welnobex.ydbus.api.response.StaticLineInfoResponse;
import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.api.response.ThroughStationBusResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * All paths are relative, so they resolve against the base URL's path. The two pass-line methods
 * differ only by the v2 path segment and share ThroughStationBusResponse.
 */
public interface BusService {

    /**
     * 公交项目相关接口
     */

    @GET("api/line/list_recommend_line")
    Observable<RecommendLineResponse> getRecommendLine(@QueryMap Map<String, Object> params);

    /**
     * Batch realtime lookup of buses on lines, parsed into ListLineBusResponse; keys and values
     * come straight from the caller's map.
     */
    @GET("api/realtime/list_bus_bat")
    Observable<ListLineBusResponse> listLineBus(@QueryMap Map<String, Object> params);

    /**
     * Realtime take-bus query; like every method here it is a GET, so nothing is sent in a request
     * body.
     */
    @GET("api/realtime/take_bus")
    Observable<TakeBusResponse> takeBus(@QueryMap Map<String, Object> params);

    /**
     * 实时公交查询
     *
     * @param params
     * @return
     */
    @GET("api/realtime/list_nearest_bus")
    Observable<ListRealTimeInfoResponse> getRealTimeInfo(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * Retrofit rejects a QueryMap entry with a null key or value by throwing, so callers must drop
     * absent parameters before calling.
     */
    @GET("api/line/list_line_detail")
    Observable<StaticLineInfoResponse> getLineDetaile(@QueryMap Map<String, Object> params);

    /**
     * 出行方案列表接口
     *
     * @param params
     * @return
     */
    @GET("api/scheme/list_scheme")
    Observable<RouteDesignResponse> loadRouteDesign(@QueryMap Map<String, Object> params);

    /**
     * 根据模糊关键词查询匹配的站牌列表
     * @param params 请求参数
     */
    @GET("api/station/list_similar_station")
    Observable<LikeStationResponse> getLikeStations(@QueryMap Map<String, Object> params);

    /**
     * 根据经纬度获取站牌列表接口
     * @param params 请求参数
     */
    @GET("api/station/list_station_by_location")
    Observable<SearchNearbyStationResponse> searchNearbyStation(@QueryMap Map<String, Object> params);

    /**
     * 获取线路路线
     * @param params 请求参数
     */
    @GET("api/line/list_line_point")
    Observable<BusLineTrailResponse> loadLineTrail(@QueryMap Map<String, Object> params);

    /**
     * 获取途径公交信息
     * @param params 请求参数
     */
    @GET("api/station/list_pass_line")
    Observable<ThroughStationBusResponse> getThroughStationBus(@QueryMap Map<String, Object> params);
    /**
     * 获取途径公交信息
     * @param params 请求参数
     */
    @GET("api/station/v2/list_pass_line")
    Observable<ThroughStationBusResponse> getThroughStationBus2(@QueryMap Map<String, Object> params);

    /**
     * 按关键字查询线路
     * @param params 请求参数
     */
    @GET("api/list/list_info")
    Observable<FuzzyQueryResponse> fuzzyQuery(@QueryMap Map<String, Object> params);
}
