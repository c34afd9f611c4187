/*
 * Declares one Retrofit endpoint that fetches banners for a city. The response data maps string
 * keys to banner lists, and the run argument is sent as displayPositions.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.BannerInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerApi {

    /**
     * 轮播图查询
     * @param cityId 城市id
     * @param run 展示位置
     */
    @GET("banner/query")
    Flowable<ApiResult<Map<String, List<BannerInfo>>>> queryBanner(@Query("cityId") long cityId,
                                                                    @Query("displayPositions")String run);
}
