/*
 * Declares line lookups: a paged search between a start and an end coordinate pair, sending index
 * and size as query parameters, and a parameterless fetch of intercity city lines. Each Observable
 * emits the parsed ApiResult.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.LonglineCityResult;
import net.welnobex.ydbus.bean.apibean.SearchLineResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LineApi {
    /**
     * 搜索线路
     */
    @GET("line/search")
    Observable<ApiResult<SearchLineResponse>> searchLine(@Query("startLat") double startLat, @Query("startLng") double startLng,
                                                         @Query("endLat") double endLat, @Query("endLng") double endLng,
                                                         @Query("index") int index, @Query("size") int size);

    /**
     * 获取长线城市线路列表
     */
    @GET("line/line_intercity/city")
    Observable<ApiResult<LonglineCityResult>> getLonglineCityList();

}
