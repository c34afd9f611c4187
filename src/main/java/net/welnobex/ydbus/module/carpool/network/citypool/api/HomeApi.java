package net.welnobex.ydbus.module.carpool.network.citypool.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.AllCity;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CitypoolInitBean;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CitypoolOperationTimeBean;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTime;
import net.welnobex.ydbus.module.carpool.network.ApiResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 主页
 */

public interface HomeApi {

    /**
     * 查询指定地点是否在可服务范围内
     */
    @GET("car/area/operation_range/query")
    Flowable<ApiResult<CheckOperation>> checkOperation(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 查询所有城市数据
     */
    @GET("car/address/listAllCity")
    Flowable<ApiResult<List<AllCity>>> queryAllCity();

    /**
     * 定位成功后初始化数据
     */
    @GET("sys/index/init")
    Flowable<ApiResult<CitypoolInitBean>> init(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * 根据城市名查询城市
     */
    @GET("car/address/queryCityByName")
    Flowable<ApiResult<List<String>>> queryCityByName(@Query("cityName") String cityName);

    /**
     * 查询城市，用于顺风车
     */
    @GET("car/area/listOperationCity")
    Flowable<ApiResult<List<OperationCity>>> queryOperationCity();

    /**
     * 查询服务时间
     */
    @GET("sys/index/queryOperationTime")
    Flowable<ApiResult<OperationTime>> queryOperationTime(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 查询服务时间
     */
    @GET("sys/index/queryOperationTime")
    Flowable<ApiResult<CitypoolOperationTimeBean>> operationTime(@Query("lat") String lat, @Query("lng") String lng);

    /**
     * 获取服务区域
     */
    @GET("car/area/list")
    Flowable<ApiResult<List<ServiceArea>>> queryServiceArea(@Query("cityId") int cityId);

    /**
     * 根据关键字和经度纬度搜索上车点
     */
    @GET("car/address/searchOnStationAddress")
    Flowable<ApiResult<List<Address>>> searchOnAddress(@Query("keyword") String keyword, @Query("lat") String lat, @Query("lng") String lng);

    /**
     * 根据关键字和城市名搜索下车点
     */
    @GET("car/address/searchOffStationAddress")
    Flowable<ApiResult<List<Address>>> searchOffAddress(@Query("keyword") String keyword, @Query("cityName") String cityName);

    /**
     * 搜索位置点附近的信息
     */
    @GET("car/address/position/query")
    Flowable<ApiResult<List<Address>>> searchLocation(@Query("lat") double lat, @Query("lng") double lng);
}
