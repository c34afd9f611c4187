/*
 * Declares the school-bus line endpoints as Retrofit methods, each returning a Flowable of the
 * server's ApiResult wrapper.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.module.carpool.bean.schoolbus.LineDetail;
import net.welnobex.ydbus.module.carpool.bean.smartbusbean.Route;
import net.welnobex.ydbus.module.carpool.network.ApiResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LineApi {
    /**
     * The line id is sent as the lineId query parameter.
     */
    @GET("line/info")
    Flowable<ApiResult<LineDetail>> queryLineDetail(@Query("lineId") int lineId);

    /**
     * Sends the start and end names and coordinates as separate query parameters. The reply is a
     * map from string keys to route lists, with the keys chosen by the server.
     */
    @GET("line/search")
    Flowable<ApiResult<Map<String,List<Route>>>> searchRoutes(@Query("startName")String startName,
                                                              @Query("startLat")double startLat,
                                                              @Query("startLng")double startLng,
                                                              @Query("endName")String endName,
                                                              @Query("endLat")double endLat,
                                                              @Query("endLng")double endLng);




}
