/*
 * Declares holiday tourism GET endpoints that return destination records or lists of Route. The
 * per-destination list and the nearest-line search pass the id as destinationId. The search also
 * sends the station position as stationLat and stationLon, taken from the siteLat and siteLng
 * arguments in that order.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Observable;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.HolidayDestRecord;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HolidayApi {
    /**
     * 节假日旅游首页出行目的地
     */
    @GET("line/tourist/destination/list")
    Observable<ApiResult<HolidayDestRecord>> getTouristDestinationList();

    /**
     * 节假日旅游线路
     * */
    @GET("line/tourist/list")
    Observable<ApiResult<List<Route>>> getTouristLine();

    /**
     * 根据出行目的地获取节假日旅游线路列表
     * */
    @GET("line/tourist/list_by_destination")
    Observable<ApiResult<List<Route>>> getTouristListByDestId(@Query("destinationId") String id);

    /**
     * 查询最近旅游线路
     * @param id 出行目的地id
     * @param siteLat 站点纬度
     * @param siteLng 站点经度
     * */
    @GET("line/tourist/search")
    Observable<ApiResult<List<Route>>> searchTouristList(@Query("destinationId") String id, @Query("stationLat") double siteLat, @Query("stationLon") double siteLng);

}
