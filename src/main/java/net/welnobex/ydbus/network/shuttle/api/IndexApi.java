package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.HomeRecommedBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.MassIndexInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleIndexHomeBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 接口集合
 */

public interface IndexApi {

    /**
     * 首页数据接口
     * @param cityId   城市id
     * @return 首页数据
     */
    @GET("index/getCityIndexInfo")
    Flowable<ApiResult<MassIndexInit>> indexInit(@Query("cityId") long cityId, @Query("showTab") boolean isOverSea);

    /**
     * 定位获取 位置信息
     */
    @GET("search/location/query")
    Flowable<ApiResult<ShuttleIndexHomeBean>> queryLocation(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 搜索获取 Tab 信息
     */
    @GET("index/search/tabs")
    Flowable<ApiResult<List<ShuttleTab>>> querySearchTabs(@Query("cityId") long cityId, @Query("lat") double lat, @Query("lng") double lng);


    /**
     * 获取首页推荐内容
     */
    @GET("index/tripRecommend")
    Flowable<ApiResult<HomeRecommedBean>> queryTripRecommend();
}
