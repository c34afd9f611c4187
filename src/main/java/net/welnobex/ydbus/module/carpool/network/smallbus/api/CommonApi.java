package net.welnobex.ydbus.module.carpool.network.smallbus.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.InitConfigBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeTab;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Version;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.QueryOrderBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusCallTips;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.network.shuttle.body.FeedbackBody;
import net.welnobex.ydbus.module.citybus.bean.CityAreaTimeBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 通用接口
 */
public interface CommonApi {

    /**
     * 主要是为了获取城市ID 和 经纬度 和城市ID
     * 获取初始化配置
     */
    @GET("sys/index/init")
    Flowable<ApiResult<InitConfigBean>> init();


    /**
     * 检查升级
     */
    @GET("sys/version/update")
    Flowable<ApiResult<Version>> checkUpdate();

    /**
     * 查询首页tabs
     *
     * @param cityId 城市ID
     */
    @GET("sys/index/tabs")
    Flowable<ApiResult<List<HomeTab>>> queryTabs(@Query("cityId") Integer cityId);

    /**
     * 查询首页活动
     */
    @GET("sys/index/event/list")
    Flowable<ApiResult<List<HomeEvent>>> listEvent();

    /**
     * 查询开通城市列表
     */
    @GET("sys/city/list")
    Flowable<ApiResult<List<OperationCity>>> listOperationCity();

    /**
     * 查询服务区域列表
     *
     * @param cityId 城市ID
     */
    @GET("car/area/list")
    Flowable<ApiResult<List<ServiceArea>>> queryServiceArea(@Query("cityId") int cityId);

    /**
     * 反馈意见
     */
    @POST("sys/feedback")
    Flowable<ApiResult> feedback(@Body FeedbackBody body);


    /**
     * 获取配置信息
     */
    @GET("sys/index/queryConfig")
    Flowable<ApiResult> queryConfig(@Query("lat") double lat, @Query("lng") double lng);


    /**
     * 查询客服电话
     */
    @GET("sys/customer/query")
    Flowable<ApiResult<String>> queryCustom();


    /**
     * 小巴呼叫客服
     * 查询订单
     */
    @GET("sys/meta/matchBusRollingTips")
    Flowable<ApiResult<SmallBusCallTips>> callBusTips(@Query("ticketId") long ticketId);



    /**
     * 注销账号获取验证码
     */
    @GET("sys/customer/sendDeleteCode")
    Flowable<ApiResult> unRegisterCode(@Query("phoneNum") String phone);


    /**
     * 注销账号
     */
    @GET("sys/customer/delAccount")
    Flowable<ApiResult> unRegisterAccount(@Query("phoneNum") String phone,@Query("verifyCode") String verifyCode);


    /**
     * 注销账号查询订单
     */
    @GET("sys/customer/delete/qualify")
    Flowable<ApiResult<QueryOrderBean>> queryOrder(@Query("phoneNum") String phone);


    /**
     * 城际开通城市列表
     */
    @GET("intercityCarpool/homePage/cityList")
    Flowable<ApiResult<List<OperationCity>>> queryCityBusOpenList();

    /**
     * 查询城际运营区域列表
     */
    @GET("intercityCarpool/homePage/areaList")
    Flowable<ApiResult<List<ServiceArea>>> queryCityServiceArea(@Query("cityId") int cityId);


    /**
     * 城际查询当前城市面积信息
     */
    @GET("intercityCarpool/confirmTravel/areaTimeQuery")
    Flowable<ApiResult<CityAreaTimeBean>> queryAreaTimeQuery(@Query("areaId") int areaId);
}
