/*
 * Retrofit service with three GET calls: nearby taxis around a latitude and longitude, a per-city
 * lookup returning CancelNums, and a paged trip list.
 */
package net.welnobex.ydbus.network.taxi.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.taxi.bean.CancelNums;
import net.welnobex.ydbus.module.taxi.bean.TaxiBean;
import net.welnobex.ydbus.module.taxi.bean.UserTripBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Base {
    @GET("sys/listNearbyTaxi")
    Flowable<ApiResult<List<TaxiBean>>> listNearbyTaxi(@Query("lat") double Lat, @Query("lng") double Lng);

    @GET("sys/baseInfo")
    Flowable<ApiResult<CancelNums>>askUserCancelNums(@Query("cityId")int cityId);

    /**
     * size and index go into the query string as plain ints, with no bounds check here.
     */
    @GET("personalCenter/ticketPrint/list")
    Observable<ApiResult<List<UserTripBean>>>listTrip(@Query("size")int size, @Query("index")int index);

}
