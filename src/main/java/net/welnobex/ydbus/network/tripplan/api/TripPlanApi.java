package net.welnobex.ydbus.network.tripplan.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanDetailRes;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 通勤方案查询
 */
public interface TripPlanApi {

    /**
     * 规划通勤方案
     */
    @GET("trip/plan/query")
    Flowable<ApiResult<List<TripPlanRes>>> queryTripPlan(@Query("cityId") long cityId,
                                                         @Query("startLat") double startLat,
                                                         @Query("startLng") double startLng,
                                                         @Query("startName")String startName,
                                                         @Query("endLat") double endLat,
                                                         @Query("endLng") double endLng,
                                                         @Query("endName") String endName,
                                                         @Query("returnShuttle")boolean returnShuttle);

    /**
     * 规划通勤方案详情
     */
    @GET("trip/plan/query/detail")
    Flowable<ApiResult<TripPlanDetailRes>> queryTripPlanDetail(@Query("strategyUUid") String strategyUUid,
                                                         @Query("cityId") long cityId,
                                                         @Query("startLat") double startLat,
                                                         @Query("startLng") double startLng,
                                                         @Query("startName") String startName,
                                                         @Query("endLat") double endLat,
                                                         @Query("endLng") double endLng,
                                                         @Query("endName")String endName);

}
