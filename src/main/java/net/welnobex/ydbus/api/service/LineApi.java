/*
 * Declares Retrofit endpoints for regular bus lines: listing running lines, collections,
 * recommendations, line types and labels, event line images, station arrival reminders, sharing,
 * tickets, enterprise lines and address search. Most methods pass a map as query parameters, while
 * some name each query or form field explicitly. Every call returns an RxJava Observable that
 * sends its request on subscription and emits the parsed response.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.response.AllTypeResponse;
import net.welnobex.ydbus.api.response.GetEventLineImgResponse;
import net.welnobex.ydbus.api.response.GetHasSetRemindResponse;
import net.welnobex.ydbus.api.response.GetShareUrlResponse;
import net.welnobex.ydbus.api.response.ListAllLineResponse;
import net.welnobex.ydbus.api.response.QueryTicketResponse;
import net.welnobex.ydbus.api.response.RecommendTagResponse;
import net.welnobex.ydbus.api.response.RouteResponse;
import net.welnobex.ydbus.api.response.SearchAddressResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.response.LineCollectionResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LineApi {
    /**
     * <p>
     * Description：所有线路
     */
    @GET("api/line/list_running_line")
    Observable<ListAllLineResponse> loadAllLine(@Query("index") int index, @Query("size") int size, @Query("query_name") String query_name, @Query("line_label") String line_label, @Query("line_type") String line_type);

    /**
     * <p>
     * Description：收藏线路
     */
    @GET("api/user/collection_line")
    Observable<ApiResult<LineCollectionResult>> getCollectionLine(@Query("token") String token, @Query("user_id") String user_id);


    /**
     * <p>
     * Description：所有线路新接口
     *
     */

    @GET("api/line/list_running_line")
    Observable<ListAllLineResponse> listRunningLine(@QueryMap Map<String, Object> params);

    /**
     * <p>
     * Description：行推荐线路
     */
    @GET("api/user/list_recommand_line")
    Observable<RouteResponse> getSuggestRoute(@QueryMap Map<String, Object> params);

    /**
     * <p>
     * Description：查询所有线路类型
     *
     */
    @GET("api/line/type")
    Observable<AllTypeResponse> getLineTypeDes(@QueryMap Map<String, Object> params);

    /**
     * 获取线路图片
     *
     * @param params
     * @return
     */
    @GET("api/events_line/get_events_line_image_url")
    Observable<GetEventLineImgResponse> getEventLineImage(@QueryMap Map<String, Object> params);

    /**
     * 获取站牌已设置提醒
     *
     * @param params
     * @return
     */
    @GET("api/remind/get_arrive_remind_by_push_id")
    Observable<GetHasSetRemindResponse> getHasSetRemindStationSync(@QueryMap Map<String, Object> params);

    /**
     * 删除已设置提醒请求数据
     *
     * @param params
     * @return
     */
    @GET("api/remind/delete_arrive_remind_by_push_id")
    Observable<BaseResponse> deleteRemindSync(@QueryMap Map<String, Object> params);

    /**
     * 添加已设置提醒请求数据
     *
     * @param params
     * @return
     */
    @GET("api/remind/add_station_arrive_remind")
    Observable<BaseResponse> addStationArriveRemindSync(@QueryMap Map<String, Object> params);

    /**
     * 取消收藏路线
     *
     * @param line_id_str
     * @param token
     * @return
     */
    @FormUrlEncoded
    @HTTP(path = "api/user/collection_line", method = "DELETE", hasBody = true)
    Observable<ApiResult> cancelCollection(
            @Field("line_id_str") String line_id_str,
            @Field("token") String token,
            @Field("user_id") String user_id
    );

    /**
     * 获取标签
     *
     * @param params
     * @return
     */
    @GET("api/line/label")
    Observable<RecommendTagResponse> fetchRecommendTag(@QueryMap Map<String, Object> params);

    /**
     * 获取线路分享链接
     *
     * @param confParams
     * @return
     */
    @GET("api/line/share_line")
    Observable<GetShareUrlResponse> getLineShareUrl(@QueryMap Map<String, Object> confParams);

    /**
     * 添加收藏
     *
     * @param line_id
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/collection_line")
    Observable<ApiResult> doCollection(
            @Field("line_id") String line_id,
            @Field("token") String token,
            @Field("user_id") String user_id
    );

    /**
     * 查询线路车票
     *
     * @param params
     * @return
     */
    @Deprecated
    @GET("api/lineplan")
    Observable<QueryTicketResponse> fetchLineTicket(@QueryMap Map<String, Object> params);

    /**
     * 获取大鹏定线通数据
     *
     * @param params
     * @return
     */
    @GET("api/line/list_running_line")
    Observable<RouteResponse> fetchDapengLine(@QueryMap Map<String, Object> params);

    /**
     * 企业线路
     */

    @GET("api/line/list_enterprise_line")
    Observable<ListAllLineResponse> loadEnterpriseLine(@Query("token")String token, @Query("user_id")String userId);

    /**
     * 根据经纬度查询地址
     * @param params
     * @return
     */
    @GET("api/search/coordinate")
    Observable<SearchAddressResponse> searchAddressByLatlng(@QueryMap Map<String,Object> params);
    /**
     * Forward address search, next to searchAddressByLatlng, which resolves coordinates. Both send
     * the map as query parameters and parse the reply into SearchAddressResponse.
     */
    @GET("api/search/address")
    Observable<SearchAddressResponse> searchAddress(@QueryMap Map<String,Object> params);
}
