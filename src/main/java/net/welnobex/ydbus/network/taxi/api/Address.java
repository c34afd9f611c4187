/*
 * Retrofit service with two GET calls keyed on a latitude and longitude: a position lookup
 * returned as a Flowable and a keyword search returned as an Observable.
 */
package net.welnobex.ydbus.network.taxi.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.taxi.bean.PoiAddres;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Address {

    @GET("sys/address/position/query")
    Flowable<ApiResult<net.welnobex.ydbus.module.taxi.bean.Address>> query(@Query("lat")double lat, @Query("lng")double lng);

    @GET("sys/address/search")
    Observable<ApiResult<PoiAddres>> searchTaxiAddress(@Query("keyword")String word, @Query("lat")double lat, @Query("lng")double lng);

}
