/*
 * Declares Retrofit GET endpoints for searching intercity lines by city. Both methods hit the same
 * path with the same map and response type; only the name differs.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.response.SearchInterCityResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface InterCityService {
    /**
     * 城际项目接口
     */

    //按城市查询线路
    @GET("api/intercity/search_line_by_city")
    Observable<SearchInterCityResponse> searchLineByCity(@QueryMap Map<String, Object> params);

    //按城市查询线路 全局异步方法
    @GET("api/intercity/search_line_by_city")
    Observable<SearchInterCityResponse> searchLineByCitySync(@QueryMap Map<String, Object> params);
}
