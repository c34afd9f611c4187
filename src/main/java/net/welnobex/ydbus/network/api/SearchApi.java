/*
 * Declares address and intercity search endpoints that send a keyword together with the caller's
 * latitude and longitude as query parameters. The search/address path is bound twice with
 * identical parameters: once to SearchByKeywordResult and once to a map of String keys to Address
 * lists. The reply is parsed as whichever type the called method declares.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.LonglineSearchByFromToKeywordResult;
import net.welnobex.ydbus.bean.apibean.LonglineSearchByKeywordResult;
import net.welnobex.ydbus.bean.apibean.SearchByKeywordResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * searchLonglineByFromToKeyword sends the destination keyword under toKeyWord with a capital W,
 * unlike fromKeyword, and needs both start and end coordinates.
 */
public interface SearchApi {

    /**
     * 根据关键字搜索地址列表
     */
    @GET("search/address")
    Observable<ApiResult<SearchByKeywordResult>> searchAddressByKeyword(@Query("keyword") String keyword, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * 根据关键字搜索地址，按类别分组返回
     */
    @GET("search/address")
    Observable<ApiResult<Map<String, List<Address>>>> searchAddress(@Query("keyword") String keyword, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * 查找所有地址
     */
    @GET("search/address/all")
    Observable<ApiResult<Map<String, List<Address>>>> searchAddressAll(@Query("keyword") String keyword, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * 长线根据关键字搜索地址
     */
    @GET("search/line_intercity/address")
    Observable<ApiResult<LonglineSearchByKeywordResult>> searchLonglineAddressByKeyword(@Query("keyword") String keyword, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * 长线地址搜索
     */
    @GET("search/line_intercity")
    Observable<ApiResult<LonglineSearchByFromToKeywordResult>> searchLonglineByFromToKeyword(@Query("fromKeyword") String fromKeyword, @Query("toKeyWord") String toKeyWord,
                                                                                             @Query("startLat") double startLat, @Query("startLng") double startLng,
                                                                                             @Query("endLat") double endLat, @Query("endLng") double endLng);

}
