/*
 * Declares the Retrofit endpoints the app uses for home data, city lookup, tabs, banners,
 * feedback, saved addresses, weather, advertising settings and appointment-line home content.
 * Retrofit generates the implementation from these annotations. Each method's relative path is
 * resolved against the base URL of the Retrofit instance. @Query arguments are appended as URL
 * parameters, and @Body arguments are serialized by the configured converter. Every method returns
 * a Flowable of ApiResult, so no request is sent until it is subscribed, and each new subscription
 * sends the request again. The methods share no state.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.ActivitysBean;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.HomeCityConfigBean;
import net.welnobex.ydbus.bean.WeaterBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointInit;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTodayTicketBean;
import net.welnobex.ydbus.bean.apibean.response.HomeTopBgPictureResult;
import net.welnobex.ydbus.bean.apibean.shuttle.AssembleArea;
import net.welnobex.ydbus.bean.apibean.shuttle.FeedbackType;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCityList;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEvent;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePassengerNotice;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShlcResultBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.bean.apibean.shuttle.UsedAddressResult;
import net.welnobex.ydbus.bean.shuttlebus.GroupRule;
import net.welnobex.ydbus.module.schoolline.bean.SchoolLineBean;
import net.welnobex.ydbus.module.user.adv.AdvSettingBean;
import net.welnobex.ydbus.module.user.adv.AdvSettingBody;
import net.welnobex.ydbus.network.shuttle.body.AddressBody;
import net.welnobex.ydbus.network.shuttle.body.AddressDeleteBody;
import net.welnobex.ydbus.network.shuttle.body.FeedbackBody;
import net.welnobex.ydbus.network.shuttle.body.SelectTableBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 接口
 */
public interface SystemApi {
    /**
     * 获取首页数据
     *
     * @param cityId
     * @param setTopTab
     * @return
     */
    @GET("index/init")
    Flowable<ApiResult<ShuttleInit>> init(@Query("cityId") int cityId, @Query("showTab") boolean setTopTab);

    /**
     * Unlike init, this sends no query parameters at all, yet its payload is parsed into the same
     * ShuttleInit type, so callers get the same result shape from either call.
     */
    @GET("index/longDistanceLine/init")
    Flowable<ApiResult<ShuttleInit>> LongDistanceLineInit();
    /**
     * 提交反馈
     *
     * @param address
     * @return
     */
    @POST("suggestion/submit")
    Flowable<ApiResult> submitFeedback(@Body FeedbackBody address);


    /**
     * 反馈类型
     *
     * @return
     */
    @GET("suggestion/type/list")
    Flowable<ApiResult<List<FeedbackType>>> queryFeedbacks();

    /**
     * 获取首页底部消息
     *
     * @param cityId
     * @return
     */
    @GET("index/homeMsg")
    Flowable<ApiResult<ShuttleMessage>> msg(@Query("cityId") int cityId, @Query("notifyType") int notifyType, @Query("areaNo") int areaCode);

    /**
     * 查询用户轨迹
     *
     * @return
     */
    @GET("user/trace")
    Flowable<ApiResult<Map<String, Boolean>>> queryUserTrace();

    /**
     * 查询推荐线路
     *
     * @return
     */
    @GET("lineOptimize/shlcLineList")
    Flowable<ApiResult<Map<String, List<ShuttleLine>>>> queryRecommendShlcLine(@Query("cityId") int cityId, @Query("lineBuyStatus") int lineBuyStatus,
                                                                               @Query("lineLabel") String label, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * 查询线路标签列表
     *
     * @return
     */
    @GET("lineOptimize/listAllShlcLable")
    Flowable<ApiResult<ShuttleShlcResultBean>> queryShlcList();

    /**
     * 选中TAB
     *
     * @return
     */
    @POST("index/select/tab")
    Flowable<ApiResult<List<ShuttleTab>>> selectTab(@Body SelectTableBody body);

    /**
     * TAB
     *
     * @return
     */
    @GET("index/tabs/v4")
    Flowable<ApiResult<List<ShuttleTab>>> queryTabs(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * Posts the same SelectTableBody type that selectTab sends, but to appMenu/getGroupRule. The
     * payload is parsed as a single GroupRule instead of a list of tabs.
     */
    @POST("appMenu/getGroupRule")
    Flowable<ApiResult<GroupRule>> getGroupRule(@Body SelectTableBody body);

    /**
     * 当前城市 乘客须知
     *
     * @param cityId
     * @param bizType
     * @return
     */
    @GET("city/getCityPassengerNotice")
    Flowable<ApiResult<ShuttlePassengerNotice>> queryCityPassengerNotice(@Query("bizType") int bizType, @Query("cityId") int cityId);

    /**
     * 查询集合区域
     *
     * @return
     */
    @GET("index/assembleArea")
    Flowable<ApiResult<AssembleArea>> queryAssembleArea(@Query("cityId") int cityId);

    /**
     * 获取首页推荐位
     *
     * @param cityId
     * @return
     */
    @GET("index/getBannerInfoList")
    Flowable<ApiResult<HomeBannerBean>> getBannerInfoList(@Query("cityId") int cityId, @Query("displayPositions") String displayPositions);

    /**
     * 城市资源配置
     *
     * @param cityId
     * @return
     */
    @GET("index/getCityHomeConfig")
    Flowable<ApiResult<HomeCityConfigBean>> getCityHomeConfig(@Query("cityId") int cityId);

    /**
     * 推荐活动
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GET("index/getActivityList")
    Flowable<ApiResult<List<ActivitysBean>>> getActivityList(@Query("cityId") int cityId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("source") int source);

    /**
     * 当前城市根据经纬度
     *
     * @param lat
     * @param lng
     * @return
     */
    @GET("city/curCity/query")
    Flowable<ApiResult<OperationCity>> queryCurrentCity(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 获取开通城市列表 包含省份
     *
     * @return
     */
    @GET("city/list/v3")
    Flowable<ApiResult<List<ShuttleCityList>>> listOperationCity();

    /**
     * 获取开通城市列表
     *
     * @param pinyin
     * @return
     */
    @GET("city/getCityByParentId/v3")
    Flowable<ApiResult<List<OperationCity>>> queryCityByParentId(@Query("parentId") String pinyin);

    /**
     * 获取开通城市列表
     *
     * @param pinyin
     * @return
     */
    @GET("city/search")
    Flowable<ApiResult<List<OperationCity>>> listOperationCity(@Query("keyword") String pinyin);

    /**
     * Takes no arguments, so nothing in the request itself names a user or a city. The response is
     * parsed into UsedAddressResult, and addAddress and deleteAddress below post to sibling paths
     * under user/address.
     */
    @GET("user/address/list")
    Flowable<ApiResult<UsedAddressResult>> queryUsedAddress();

    /**
     * 获取背景图
     *
     * @return
     */
    @GET("index/getBackGroundPicV2")
    Flowable<ApiResult<HomeTopBgPictureResult>> getBackGroundPic();

    /**
     * 获取广告列表
     *
     * @return
     */
    @GET("advertise/list")
    Flowable<ApiResult<List<ShuttleEvent>>> queryAdvertise(@Query("cityId") int cityId);

    /**
     * 添加地址
     *
     * @param addressBody
     * @return
     */
    @POST("user/address/add")
    Flowable<ApiResult> addAddress(@Body AddressBody addressBody);

    /**
     * Declared with the raw ApiResult type, like addAddress, so no payload type is bound and
     * callers receive ApiResult without a type argument. The AddressDeleteBody is written as the
     * request body by the converter.
     */
    @POST("user/address/delete")
    Flowable<ApiResult> deleteAddress(@Body AddressDeleteBody addressBody);

    /**
     * 获取实时天气
     *
     * @param cityId
     * @return
     */
    @GET("index/getCityHomeWeather")
    Flowable<ApiResult<WeaterBean>> getCityHomeWeather(@Query("cityId") int cityId);

    /**
     * 定制网约车
     *
     * @param lat
     * @param lng
     * @param lineBuyStatus
     * @return
     */
    @GET("appointment/line/lineCollection")
    Flowable<ApiResult<List<AppointLineBean>>> appointHomeCollection(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng, @Query("lineBuyStatus") int lineBuyStatus);

    /**
     * Appointment counterpart of msg. It uses the same ShuttleMessage result type and the same
     * cityId and notifyType parameters, but it sends no areaNo parameter.
     */
    @GET("appointment/index/homeMsg")
    Flowable<ApiResult<ShuttleMessage>> appointHomeMsg(@Query("cityId") int cityId, @Query("notifyType") int notifyType);

    /**
     * Here both the Java parameter and the query key are showTab, whereas init sends its setTopTab
     * argument under that same showTab key. A boolean is written into the URL as true or false,
     * for example cityId=5&notifyType=1&showTab=true.
     */
    @GET("appointment/index/init")
    Flowable<ApiResult<AppointInit>> appointHomeInit(@Query("cityId") int cityId, @Query("notifyType") int notifyType, @Query("showTab") boolean showTab);

    /**
     * Takes no parameters and returns a single AppointTodayTicketBean rather than a list.
     */
    @GET("appointment/ticket/tripRecommend")
    Flowable<ApiResult<AppointTodayTicketBean>> appointTripRecommend();

    /**
     * 学生循环班车 收藏和推荐
     *
     * @return
     */
    @GET("appointment/line/lineCollection")
    Flowable<ApiResult<List<SchoolLineBean>>> schoolHomerecommed(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng, @Query("lineBuyStatus") int lineBuyStatus);

    /**
     * 广告配置
     *
     * @param advSettingBody
     * @return
     */
    @POST("user/personalization/advertisingSetting")
    Flowable<ApiResult> advertisingSetting(@Body AdvSettingBody advSettingBody);

    /**
     * 查询广告配置
     *
     * @return
     */
    @GET("user/personalization/queryAdvertisingSetting")
    Flowable<ApiResult<AdvSettingBean>> queryAdvertisingSetting();

    /**
     * Same four parameters as appointHomeCollection, with lat and lng written in decimal string
     * form, for example lat=31.2304, but it targets appointment/line/recommend.
     * appointHomeCollection and schoolHomerecommed both call appointment/line/lineCollection with
     * these same parameters and differ only in the bean type the list is parsed into.
     */
    @GET("appointment/line/recommend")
    Flowable<ApiResult<List<AppointLineBean>>> appointHomeRecommend(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng, @Query("lineBuyStatus") int lineBuyStatus);
}
