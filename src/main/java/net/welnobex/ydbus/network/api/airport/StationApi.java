/*
 * Retrofit endpoint with no parameters that lists airport stations as an Observable of
 * ApiResult<Station>.
 */
package net.welnobex.ydbus.network.api.airport;

import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.airport.Station;

import retrofit2.http.GET;

public interface StationApi {
    /**
     * 获取机场站点列表
     */
    @GET("station/list")
    Observable<ApiResult<Station>> getStationList();
}
