/*
 * Declares Retrofit calls for carpooling: trip info and price queries, placing a carpool, trip
 * notes and car descriptions for an area, and follow-up actions on an existing carpool demand. GET
 * methods turn their arguments into query parameters, POST methods send a body object through the
 * Retrofit converter, and every reply is wrapped in ApiResult and emitted through an RxJava
 * Flowable.
 */
package net.welnobex.ydbus.module.carpool.network.airport.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.module.carpool.bean.airportbean.CarDescribe;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolInfo;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrder;
import net.welnobex.ydbus.module.carpool.bean.airportbean.TakeRaidNote;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.airport.body.CarPoolBody;
import net.welnobex.ydbus.module.carpool.network.airport.body.CarpoolDemandBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CarpoolApi {
    /**
     * Sends the current position (lat, lng) apart from the trip's start and end coordinates, so
     * all seven values must be supplied.
     */
    @GET("carpool/carpoolInfo/query")
    Flowable<ApiResult<CarpoolInfo>> carpoolInfo(@Query("lat") double lat,
                                                 @Query("lng") double lng,
                                                 @Query("carpoolType") int carpoolType,
                                                 @Query("startLat") double startLat,
                                                 @Query("startLng") double startLng,
                                                 @Query("endLat") double endLat,
                                                 @Query("endLng") double endLng);

    /**
     * The three price queries differ in keys as well as version. This one sends start coordinates
     * and startStationId, while v2 and v3 drop the start coordinates and add cityId, startEndType
     * and carpoolMode.
     */
    @GET("carpool/carpoolTotalPrice/query")
    Flowable<ApiResult<CarpoolInfo>> carpoolTotalPrice(@Query("carpoolType") int carpoolType,
                                                       @Query("startLat") double startLat,
                                                       @Query("startLng") double startLng,
                                                       @Query("endLat") double endLat,
                                                       @Query("endLng") double endLng,
                                                       @Query("startStationId") int startStationId,
                                                       @Query("passengerNum") int passengerNum);

    /**
     * The Java names differ from the query keys: carpoolId goes out as carpoolType, direction as
     * startEndType and car as carpoolMode, so match by the annotation when editing.
     */
    @GET("carpool/v2/carpoolTotalPrice/query")
    Flowable<ApiResult<CarpoolInfo>> carpoolTotalPriceV2(@Query("startAreaId") int startAreaId,
                                                         @Query("cityId") int cityId,
                                                         @Query("carpoolType") int carpoolId,
                                                         @Query("endLat") double endLat,
                                                         @Query("endLng") double endLng,
                                                         @Query("startEndType") int direction,
                                                         @Query("passengerNum") int passengerNum,
                                                         @Query("carpoolMode") int car);

    /**
     * Has the same Java signature as V2, but its first argument, areaId, is sent as startStationId
     * instead of startAreaId. Calling the wrong method of the two changes which key the server
     * receives.
     */
    @GET("carpool/v3/carpoolTotalPrice/query")
    Flowable<ApiResult<CarpoolInfo>> carpoolTotalPriceV3(@Query("startStationId") int areaId,
                                                         @Query("cityId") int cityId,
                                                         @Query("carpoolType") int carpoolId,
                                                         @Query("endLat") double endLat,
                                                         @Query("endLng") double endLng,
                                                         @Query("startEndType") int direction,
                                                         @Query("passengerNum") int passengerNum,
                                                         @Query("carpoolMode") int car);

    /**
     * The body object is serialised into the POST body of the v2 carpooling path, and the reply is
     * parsed as a CarpoolOrder.
     */
    @POST("carpool/v2/carpooling")
    Flowable<ApiResult<CarpoolOrder>> carpooling(@Body CarPoolBody body);

    @GET("carpool/takeRide/note")
    Flowable<ApiResult<TakeRaidNote>> getTakeRideNote(@Query("areaId") int areaId,
                                                      @Query("startStationId") int startStationId);

    @GET("carpool/car/describe")
    Flowable<ApiResult<CarDescribe>> getCarDescribe(@Query("areaId") int areaId);


    @GET("carpool/detail")
    Flowable<ApiResult<CarpoolOrder>> queryCarpoolDetail(@Query("carpoolDemandId") int carpoolDemandId);

    /**
     * cancel, keepOn and giveUp post the same CarpoolDemandBody type to different paths, and all
     * three reply with a CarpoolOrder.
     */
    @POST("carpool/cancle")
    Flowable<ApiResult<CarpoolOrder>> cancel(@Body CarpoolDemandBody body);

    @POST("carpool/keepOn")
    Flowable<ApiResult<CarpoolOrder>> keepOn(@Body CarpoolDemandBody body);

    @POST("carpool/giveUp")
    Flowable<ApiResult<CarpoolOrder>> giveUp(@Body CarpoolDemandBody body);

}
