/*
 * Declares Retrofit GET calls for addresses: checkOperation sends a coordinate to the
 * operation-range endpoint, searchAddress runs a keyword search around a point, and searchLocation
 * resolves a coordinate to an Address. Arguments become query parameters, and each reply is
 * wrapped in ApiResult and emitted through an RxJava Flowable. searchAddress's cityCode argument
 * goes out under the key cityId.
 */
package net.welnobex.ydbus.module.carpool.network.airport.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.network.ApiResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AddressApi {

    @GET("car/area/operation_range/query")
    Flowable<ApiResult<CheckOperation>> checkOperation(@Query("lat") double lat,
                                                       @Query("lng") double lng);

    /**
     * 搜索地址
     *
     * @param keyword  关键字
     * @param cityCode 城市id
     * @param lat      定位纬度
     * @param lng      定位经度
     */
    @GET("car/address/list")
    Flowable<ApiResult<List<Address>>> searchAddress(@Query("keyword") String keyword,
                                                     @Query("cityId") int cityCode,
                                                     @Query("lat") double lat,
                                                     @Query("lng") double lng);

    /**
     * 解析地址位置
     *
     * @param lat     纬度
     * @param lng     经度
     */
    @GET("car/address/position/query")
    Flowable<ApiResult<Address>> searchLocation(@Query("lat") double lat,
                                                @Query("lng") double lng);
}
