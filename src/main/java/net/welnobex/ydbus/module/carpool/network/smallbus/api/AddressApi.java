/*
 * Declares the Retrofit endpoints for station search, address lookup and suggestion,
 * operating-range checks and carpool station checks, on both the in-city paths and the
 * intercityCarpool paths. Each method returns a Flowable wrapping ApiResult, and with Retrofit's
 * RxJava adapter the HTTP request is sent when that Flowable is subscribed. GET methods put their
 * @Query arguments into the URL in declaration order. Primitive lat, lng and id values are always
 * sent, even 0, while a null String argument is left out. Several methods share one path and
 * differ only in extra query fields: listV3 has three variants, v2/list three, judgeEndStation
 * three overloads and operation_range/query two.
 */
package net.welnobex.ydbus.module.carpool.network.smallbus.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.BookingLineRoute;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.AssignStationResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.JudgeInRecommendBody;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.RecommendLinesBody;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.RecommendStationResult;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.citybus.bean.JudgeInAreaBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 首页接口
 */
public interface AddressApi {
    /**
     * 查询附近的站点
     *
     * @param lat      纬度
     * @param lng      经度
     * @param rideType 0：上车站点 1：下车站点
     */
    @GET("car/address/station/listV3")
    Flowable<ApiResult<SmallBusStationBean>> searchNeareastStation(@Query("lat") double lat, @Query("lng") double lng,
                                                                   @Query("returnPosition") String returnPosition,
                                                                   @Query("stationRange") double stationRange,
                                                                   @Query("showStationNum") int showStationNum,
                                                                   @Query("rideType") String rideType);

    /**
     * 查询附近的站点
     */
    @GET("car/address/station/listV3")
    Flowable<ApiResult<SmallBusStationBean>> searchNeareastStationV2(@Query("lat") double lat, @Query("lng") double lng,
                                                                     @Query("returnPosition") String returnPosition,
                                                                     @Query("stationRange") double stationRange,
                                                                     @Query("showStationNum") int showStationNum,
                                                                     @Query("rideType") String rideType, @Query("supportAppointment") String supportAppointment);

    /**
     * 查询附近的站点
     *
     * @param lat      纬度
     * @param lng      经度
     * @param rideType 0：上车站点 1：下车站点
     */
    @GET("car/address/station/listV3")
    Flowable<ApiResult<SmallBusStationBean>> searchNeareastStationV3(@Query("lat") double lat, @Query("lng") double lng,
                                                                     @Query("returnPosition") String returnPosition,
                                                                     @Query("stationRange") double stationRange,
                                                                     @Query("showStationNum") int showStationNum,
                                                                     @Query("rideType") String rideType, @Query("areaNo") int areaNo);

    /**
     * 查询附近的站点(城际)
     */
    @GET("intercityCarpool/homePage/listStation")
    Flowable<ApiResult<SmallBusStationBean>> searchCityNeareastStation(@Query("lat") double lat, @Query("lng") double lng,
                                                                       @Query("returnPosition") String returnPosition,
                                                                       @Query("stationRange") double stationRange);

    /**
     * 经纬度转换地址
     */
    @GET("car/address/position/query")
    Flowable<ApiResult<List<Address>>> searchLocation(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 搜索地址,根据位置信息联想
     */
    //城际接口,通过坐标暗示

    @GET("intercityCarpool/confirmTravel/addressList")
    Flowable<ApiResult<List<Address>>> citysearchAddress(@Query("keyword") String keyword, @Query("lat") double lat,
                                                         @Query("lng") double lng);


    /**
     * @param areaId 在哪个运营区域
     *               <p>
     *               城际接口,通过地点联想
     */
    @GET("intercityCarpool/confirmTravel/addressList")
    Flowable<ApiResult<List<Address>>> cityEndsearchAddress(@Query("keyword") String keyword, @Query("lat") double lat,
                                                            @Query("lng") double lng, @Query("areaId") int areaId);

    /**
     * 地址联想
     *
     * @param rideType 0：下车匹配 1：上车匹配
     * @param cityId   城市id
     */
    @GET("car/address/v2/list")
    Flowable<ApiResult<List<Address>>> searchAddress(@Query("keyword") String keyword, @Query("lat") String lat, @Query("lng") String lng,
                                                     @Query("rideType") String rideType, @Query("cityId") int cityId);

    /**
     * @param preferAreaNo 上次选择的运营区域
     */
    @GET("car/address/v2/list")
    Flowable<ApiResult<List<Address>>> searchAddress1(@Query("keyword") String keyword, @Query("lat") String lat, @Query("lng") String lng,
                                                      @Query("rideType") String rideType, @Query("cityId") int cityId,
                                                      @Query("preferAreaNo") int preferAreaNo);

    /**
     * @param areaNo               运营区域
     * @param supportAppointment   是否同时返回春游地点
     * @param cityId               城市id
     */
    @GET("car/address/v2/list")
    Flowable<ApiResult<List<Station>>> searchAddress2(@Query("keyword") String keyword, @Query("lat") String lat, @Query("lng") String lng,
                                                      @Query("rideType") String rideType, @Query("areaNo") int areaNo,
                                                      @Query("supportAppointment") String supportAppointment, @Query("cityId") int cityId);

    /**
     * 查询常用下车地点
     */
    @POST("car/address/station/frequentOff")
    Flowable<ApiResult<Station>> queryFrequentOff(@Body Object param);


    /**
     * 检测用户位置所在的area
     */
    @GET("car/area/operation_range/query")
    Flowable<ApiResult<CheckOperation>> checkOperation(@Query("lat") double lat, @Query("lng") double lng,
                                                       @Query("areaNo") int areaNo, @Query("cityId") int cityId);


    /**
     * 检查点是否在运营范围内
     */
    @GET("car/area/operation_range/query")
    Flowable<ApiResult<CheckOperation>> checkOperation(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 判断站点是否支持拼车
     */
    @GET("car/carpool/v2/judgeEndStation")
    Flowable<ApiResult<ApiConfirmResult>> judgeEndStationv2(@Query("startLat") double startLat, @Query("startLng") double startLng,
                                                            @Query("endLat") double endLat, @Query("endLng") double endLng, @Query("rideType") String rideType,
                                                            @Query("tracks") String tracks);

    /**
     * 判断站点是否支持拼车
     */
    @GET("car/carpool/v2/judgeEndStation")
    Flowable<ApiResult<ApiConfirmResult>> judgeEndStationv2(@Query("startLat") double startLat, @Query("startLng") double startLng,
                                                            @Query("endLat") double endLat, @Query("endLng") double endLng, @Query("rideType") String rideType,
                                                            @Query("startStationId") int startStationId, @Query("endStationId") int endStationId,
                                                            @Query("tracks") String tracks);

    /**
     * 判断站点是否支持拼车
     *
     * @param rideType         0：默认 1：选择上车信息 2：选择下车信息
     * @param startStationId   上车站点ID  选择上车信息必填
     * @param endStationId     下车站点ID 选择下车信息必填
     * @param orderAppointment 1：表示预约 2：表示于梨
     * @param orderType        1：表示寻常 2：表示格外 3：表示短途
     */
    @GET("car/carpool/v2/judgeEndStation")
    Flowable<ApiResult<ApiConfirmResult>> judgeEndStationv2(@Query("startLat") double startLat, @Query("startLng") double startLng,
                                                            @Query("endLat") double endLat, @Query("endLng") double endLng, @Query("rideType") String rideType,
                                                            @Query("startStationId") int startStationId, @Query("endStationId") int endStationId,
                                                            @Query("tracks") String tracks,
                                                            @Query("orderAppointment") int orderAppointment, @Query("orderType") int orderType,
                                                            @Query("chooseEarliestTime") String chooseEarliestTime, @Query("chooseLatestTime") String chooseLatestTime);
    /**
     * 判断站点(城际)
     *
     * @param startLat 上车地点纬度
     * @param startLng 上车地点经度
     * @param endLat   下车地点纬度
     * @param endLng   下车地点经度
     */
    @GET("intercityCarpool/confirmTravel/judgeStation")
    Flowable<ApiResult<ApiConfirmResult>> cityJudgeEndStation(@Query("startLat") double startLat, @Query("startLng") double startLng,
                                                              @Query("endLat") double endLat, @Query("endLng") double endLng);

    /**
     * 判断当前所在的位置是否在指定area内
     */
    @POST("intercityCarpool/confirmTravel/judgePointInArea")
    Flowable<ApiResult<ApiConfirmResult>> cityjudgePointInArea(@Body JudgeInAreaBody param);

    /**
     * Posts a RecommendLinesBody, serialized by Retrofit's converter, as the request body and
     * returns the recommended route as a BookingLineRoute inside ApiResult. The neighbouring
     * getRecommendSites call differs: it posts a JudgeInRecommendBody and returns a
     * RecommendStationResult.
     */
    @POST("car/area/getRecommendLines")
    Flowable<ApiResult<BookingLineRoute>> getRecommendLines(@Body RecommendLinesBody param);

    /**
     * 判读当前所在位置是否是推荐上车点位置
     */
    @POST("car/area/getRecommendSites")
    Flowable<ApiResult<RecommendStationResult>> getRecommendSites(@Body JudgeInRecommendBody param);

    /**
     * 城际下车所用区分下车点区域标识
     */
    @GET("intercityCarpool/area/onAreaInfo/query")
    Flowable<ApiResult<AssignStationResult>> queryNearbyPoiStation(@Query("cityId") int cityId, @Query("areaId") int areaId);

    /**
     * 查询是否在运营范围内(城际)
     */
    @GET("intercityCarpool/homePage/operation_range/query")
    Flowable<ApiResult<CheckOperation>> queryCityOperationRange(@Query("lat") double lat, @Query("lng") double lng);
}
