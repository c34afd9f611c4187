/*
 * Declares the enterprise commute endpoints: checking whether the user holds an enterprise
 * identity in a city, checking, submitting and cancelling an enterprise application, paging
 * enterprises by keyword, listing an enterprise's lines around a position, reading enterprise
 * info, testing whether the user is whitelisted for a line, and recording a page click. Retrofit
 * builds each request from the annotations. With its RxJava adapter, the request is sent when the
 * returned Flowable is subscribed, and the Flowable then emits the decoded ApiResult. The
 * interface holds no state, so any order among the check, apply and cancel calls is set by
 * callers.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.EnterpriseUserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseIndex;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEnterpriseBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEnterpriseUserInfoBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls that return a raw ApiResult (cancelApply, queryIsWhiteUser, clickAlert) carry no typed
 * payload, so callers read only the wrapper. applyEnterpriseCheck, cancelApply and clickAlert post
 * the same ShuttleEnterpriseBody type to different paths. queryShuttleEnterpriseLine and
 * queryShuttleEnterpriseLineSearch take identical arguments and return the same type, and differ
 * only in path. Primitive ids, page values and coordinates are always sent, for example
 * pageNo=1&pageSize=20, while a null keyword or lineId is left out of the query string.
 * enterpriseInfo takes its id as a long, while the other calls use int.
 */
public interface EnterpriseApi {

    /**
     * 查询用户企业身份
     *
     * @param cityId 城市ID
     * @return ShuttleEnterprise
     */
    @GET("enterprise/checkEnterpriseUser")
    Flowable<ApiResult<ShuttleEnterprise>> queryCheckEnterpriseUser(@Query("cityId") int cityId);

    /**
     * 企业入驻查询
     *
     * @param body 校验类
     * @return ShuttleEnterprise
     */
    @POST("enterprise/applyCheck")
    Flowable<ApiResult<ShuttleEnterprise>> applyEnterpriseCheck(@Body ShuttleEnterpriseBody body);

    /**
     * 企业入驻申请提交
     *
     * @param body 提交类
     * @return EnterpriseUserInfo
     */
    @POST("enterprise/apply")
    Flowable<ApiResult<EnterpriseUserInfo>> applyEnterprise(@Body ShuttleEnterpriseUserInfoBody body);


    /**
     * 取消认证
     *
     * @param body 取消认证
     */
    @POST("enterprise/cancelApply")
    Flowable<ApiResult> cancelApply(@Body ShuttleEnterpriseBody body);

    /**
     * 企业通勤查询
     *
     * @param cityId 城市ID
     * @return ShuttleEnterpriseIndex
     */
    @GET("enterprise/pageList")
    Flowable<ApiResult<ShuttleEnterpriseIndex>> queryShuttleEnterpriseList(@Query("cityId") int cityId,
                                                                           @Query("keyword") String keyWord,
                                                                           @Query("pageNo") int pageNo,
                                                                           @Query("pageSize") int pageSize);

    /**
     * 企业通勤查询线路
     *
     * @param cityId       城市ID
     * @param enterpriseId 企业ID
     * @param lat          当前位置
     * @param lng          当前位置
     * @return ShuttleEnterpriseLineDetail
     */
    @GET("enterprise/linelist")
    Flowable<ApiResult<ShuttleEnterpriseLineDetail>> queryShuttleEnterpriseLine(@Query("cityId") int cityId,
                                                                                @Query("enterpriseId") int enterpriseId,
                                                                                @Query("lat") double lat,
                                                                                @Query("lng") double lng);

    /**
     * 搜索页 企业通勤查询线路
     *
     * @param cityId       城市ID
     * @param enterpriseId 企业ID
     * @param lat          当前位置
     * @param lng          当前位置
     * @return ShuttleEnterpriseLineDetail
     */
    @GET("enterprise/line/search")
    Flowable<ApiResult<ShuttleEnterpriseLineDetail>> queryShuttleEnterpriseLineSearch(@Query("cityId") int cityId,
                                                                                      @Query("enterpriseId") int enterpriseId,
                                                                                      @Query("lat") double lat,
                                                                                      @Query("lng") double lng);

    /**
     * 企业介绍
     *
     * @param enterpriseId 企业ID
     * @return ShuttleEnterprise
     */
    @GET("enterprise/info")
    Flowable<ApiResult<ShuttleEnterprise>> enterpriseInfo(@Query("enterpriseId") long enterpriseId);

    /**
     * 查询线路是否在企业白名单内
     * @param lineId 线路ID
     */
    @GET("line/isWhiteUser")
    Flowable<ApiResult> queryIsWhiteUser(@Query("lineId")String lineId);

    /**
     * 统计企业页面点击率
     */
    @POST("enterprise/clickAlert")
    Flowable<ApiResult> clickAlert(@Body ShuttleEnterpriseBody body);
}
