/*
 * Declares Retrofit GET calls for index-level data: areas in a city, operation info for a point,
 * index order data, init data and the carpool city list. Each reply is wrapped in ApiResult and
 * emitted through an RxJava Flowable.
 */
package net.welnobex.ydbus.module.carpool.network.airport.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolAreaList;
import net.welnobex.ydbus.module.carpool.bean.airportbean.InitResult;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.IndexOrder;
import net.welnobex.ydbus.module.carpool.network.ApiResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SystemApi {
    /**
     * All four arguments are primitive ints, so every key is always sent; this method has no way
     * to omit startAreaId or startStationId.
     */
    @GET("sys/index/getOffAreasInfoByCityId")
    Flowable<ApiResult<List<ServiceArea>>> listOffStopAreas(@Query("cityId") int cityId,
                                                            @Query("startEndType") int startEndType,
                                                            @Query("startAreaId") int startAreaId,
                                                            @Query("startStationId") int startStationId);


    @GET("sys/index/getOnAreasByCityId")
    Flowable<ApiResult<CarpoolAreaList>> listAreasByCityId(@Query("cityId") int cityId);

    @GET("sys/index/getOperationInfo")
    Flowable<ApiResult<ServiceArea>> getOperationInfo(@Query("cityId") int cityId,
                                                      @Query("lat") double lat,
                                                      @Query("lng") double lng,
                                                      @Query("startEndType") int type);

    @GET("sys/index/indexOrder/query")
    Flowable<ApiResult<IndexOrder>> query();

    /**
     * init is overloaded: the no-argument form calls sys/index/init, while passing cityId, lat and
     * lng calls sys/index/v2/init, and both parse into InitResult.
     */
    @GET("sys/index/init")
    Flowable<ApiResult<InitResult>> init();

    @GET("sys/index/v2/init")
    Flowable<ApiResult<InitResult>> init(@Query("cityId") int cityId,
                                         @Query("lat") double lat,
                                         @Query("lng") double lng);

    @GET("sys/index/v2/carpoolCityList")
    Flowable<ApiResult<List<OperationCity>>> listCarpoolCity(@Query("stationId") int stationId);

    /**
     * Takes the same parameters and returns the same reply type as getOperationInfo, with only the
     * v2 path differing. The Java name type is sent as startEndType.
     */
    @GET("sys/index/v2/getOperationInfo")
    Flowable<ApiResult<ServiceArea>> getOperationInfoV2(@Query("cityId") int cityId,
                                                        @Query("lat") double lat,
                                                        @Query("lng") double lng,
                                                        @Query("startEndType") int type);
}
