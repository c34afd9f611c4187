/*
 * Retrofit declarations for line and address searches: listing lines by area or by id, finding
 * lines at a stop, keyword address searches in several scopes, current-position lookup, city area
 * lists, and appointment line and address searches. Everything is a GET with query parameters.
 * Retrofit writes primitive values with String.valueOf, so ints and doubles are always present,
 * and it omits a String or List parameter when its value is null. Several methods share a path or
 * a name, and they differ only in which parameters they send and how the reply is typed.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.bean.apibean.shuttle.CityAreaListResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAreaCityList;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleNearbyLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {
    /**
     * Session values such as deviceId, token, userId and version travel as query parameters here,
     * not as headers. Retrofit expands the List into one excludeModeList pair per element, so [1,
     * 3] becomes excludeModeList=1&excludeModeList=3, and an empty list adds nothing. pageNo and
     * pageSize are sent as given, with no check on their range.
     */
    @GET("lineOptimize/listAll")
    Flowable<ApiResult<List<ShuttleLine>>> searchLineByAreaId(@Query("cityId") int cityId,
                                                              @Query("areaId") int areaId,
                                                              @Query("channel") int channel,
                                                              @Query("deviceId") String deviceId,
                                                              @Query("platform") String platform,
                                                              @Query("token") String token,
                                                              @Query("userId") String userId,
                                                              @Query("lineBuyStatus") int lineBuyStatus,
                                                              @Query("seatType") int seatType,
                                                              @Query("version") String version,
                                                              @Query("pageNo") int pageNo,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("excludeModeList") List<Integer> modes);

    /**
     * Same path as searchLineByAreaId, but only cityId and lineIds are sent. ["a","b"] becomes
     * lineIds=a&lineIds=b, and none of the area, paging or session filters are included.
     */
    @GET("lineOptimize/listAll")
    Flowable<ApiResult<List<ShuttleLine>>> searchLineByLineIds(@Query("cityId") int cityId,
                                                               @Query("lineIds") List<String> lineIds);

    /**
     * Returns a plain address list rather than the wrapped ShuttleSearchResult, filtered by
     * keyword, city and the lineLabel string.
     */
    @GET("lineOptimize/shlcAddress")
    Flowable<ApiResult<List<ShuttleAddress>>> searchSHlcList(@Query("keyword") String keyword,
                                                             @Query("cityId") int cityId,
                                                             @Query("lineLabel") String lineLabel);

    /**
     * The stop lookup needs no city and sends only the stop id and the device and platform values.
     */
    @GET("lineOptimize/queryLinesByStopId")
    Flowable<ApiResult<ShuttleNearbyLine>> searchLineByStopId(@Query("stopId") String stopId,
                                                                      @Query("deviceId") String deviceId,
                                                                      @Query("platform") String platform);

    /**
     * Three searchAddress overloads use different paths, and Java picks one from the argument
     * types: (int, String, int, double, double) calls this path. Coordinates go out through
     * String.valueOf, so 23.35 is sent as "23.35".
     */
    @GET("search/address/v3")
    Flowable<ApiResult<ShuttleSearchResult>> searchAddress(@Query("type") int type,
                                                           @Query("keyword") String keyword,
                                                           @Query("cityId") int cityId,
                                                           @Query("lat") double lat,
                                                           @Query("lng") double lng);

    /**
     * The (String, double, double) overload uses the destination path and returns a list of model
     * Address objects, not ShuttleSearchResult.
     */
    @GET("search/destination/search")
    Flowable<ApiResult<List<Address>>> searchAddress(@Query("keyword") String keyword,
                                                           @Query("lat") double lat,
                                                           @Query("lng") double lng);

    /**
     * The (String, int, double, double, int) overload uses the enterprise path, and the trailing
     * enterpriseId decides which overload is chosen.
     */
    @GET("enterprise/searchAddress/v3")
    Flowable<ApiResult<ShuttleSearchResult>> searchAddress(@Query("keyword") String keyword,
                                                           @Query("cityId") int cityId,
                                                           @Query("lat") double lat,
                                                           @Query("lng") double lng,
                                                           @Query("enterpriseId") int enterpriseId);

    /**
     * Needs only coordinates; there is no keyword and no city.
     */
    @GET("search/curPosition/query")
    Flowable<ApiResult<List<ShuttleAddress>>> queryCurrentPosition(@Query("lat") double lat,
                                                                   @Query("lng") double lng);

    /**
     * Like the three-argument searchAddress, but it calls a different path and returns
     * ShuttleSearchResult instead of a list.
     */
    @GET("search/addressCurrency/v3")
    Flowable<ApiResult<ShuttleSearchResult>> searchAddressCurrency(@Query("keyword") String keyword,
                                                                           @Query("lat") double lat,
                                                                           @Query("lng") double lng);

    /**
     * searchCityArea and searchAreaList call the same path but parse the reply into different
     * types, ShuttleAreaCityList and CityAreaListResult, so the reply must fit whichever type the
     * caller chose.
     */
    @GET("search/city/area")
    Flowable<ApiResult<ShuttleAreaCityList>> searchCityArea(@Query("cityId") int cityId);

    @GET("search/city/area")
    Flowable<ApiResult<CityAreaListResult>> searchAreaList(@Query("cityId") int cityId,
                                                           @Query("deviceId") String deviceId,
                                                           @Query("userId") String userId,
                                                           @Query("token") String token,
                                                           @Query("channel") int channel,
                                                           @Query("platform") String platform);


    /**
     * Takes the same parameters as the first searchAddress overload but calls the appointment
     * path.
     */
    @GET("appointment/index/address/v3")
    Flowable<ApiResult<ShuttleSearchResult>> appointSearchAddress(@Query("type") int type,
                                                                  @Query("keyword") String keyword,
                                                                  @Query("cityId") int cityId,
                                                                  @Query("lat") double lat,
                                                                  @Query("lng") double lng);

    /**
     * Start and end coordinates are sent separately, along with city, paging and the lineBuyStatus
     * filter.
     */
    @GET("appointment/line/lineSearchList")
    Flowable<ApiResult<List<AppointLineBean>>> appointSearchResult(@Query("startLat") double startLat,
                                                                   @Query("startLng") double startLng,
                                                                   @Query("endLat") double endLat,
                                                                   @Query("endLng") double endLng,
                                                                   @Query("cityId") int cityId,
                                                                   @Query("pageNo") int pageNo,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("lineBuyStatus") int lineBuyStatus);
}
