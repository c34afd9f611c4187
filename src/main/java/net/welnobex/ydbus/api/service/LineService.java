/*
 * Retrofit declaration of the line, address-search and arrival-reminder endpoints. Every method is
 * a GET whose query string comes either from a map or from named parameters. Each returns an
 * RxJava Observable, which only sends the request once it is subscribed. Retrofit rejects a null
 * value inside a query map, while a null single @Query value is left out of the URL.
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

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LineService {

    /**
     * Same path as listRunningLine and loadAllLine, but the reply is parsed as a RouteResponse
     * instead of a ListAllLineResponse.
     */
    @GET("api/line/list_running_line")
    Observable<RouteResponse> fetchDapengLine(@QueryMap Map<String, Object> map);

    @GET("api/lineplan")
    Observable<QueryTicketResponse> fetchLineTicket(@QueryMap Map<String, Object> map);

    @GET("api/line/label")
    Observable<RecommendTagResponse> fetchRecommendTag(@QueryMap Map<String, Object> map);

    /**
     * Map form of loadAllLine, so callers can send only the keys they need.
     */
    @GET("api/line/list_running_line")
    Observable<ListAllLineResponse> listRunningLine(@QueryMap Map<String, Object> map);

    /**
     * index and size are ints, so both are always sent. A null name, label or type is dropped from
     * the query, so the server gets no filter for it.
     */
    @GET("api/line/list_running_line")
    Observable<ListAllLineResponse> loadAllLine(@Query("index") int index,
                                                @Query("size") int size,
                                                @Query("query_name") String queryName,
                                                @Query("line_label") String lineLabel,
                                                @Query("line_type") String line_type);

    /**
     * Token and user id travel as plain query parameters.
     */
    @GET("api/line/list_enterprise_line")
    Observable<ListAllLineResponse> loadEnterpriseLine(@Query("token") String mToken,
                                                       @Query("user_id") String mUserId);

    @GET("api/user/list_recommand_line")
    Observable<RouteResponse> getSuggestRoute(@QueryMap Map<String, Object> map);

    @GET("api/search/address")
    Observable<SearchAddressResponse> searchAddress(@QueryMap Map<String, Object> map);

    @GET("api/search/coordinate")
    Observable<SearchAddressResponse> searchAddressByLatlng(@QueryMap Map<String, Object> map);

    @GET("api/events_line/get_events_line_image_url")
    Observable<GetEventLineImgResponse> getEventLineImage(@QueryMap Map<String, Object> map);

    @GET("api/line/share_line")
    Observable<GetShareUrlResponse> getLineShareUrl(@QueryMap Map<String, Object> map);

    //添加站点到站提醒
    @GET("api/remind/add_station_arrive_remind")
    Observable<BaseResponse> addStationArriveRemindSync(@QueryMap Map<String, Object> map);

    /**
     * Removes a reminder by the push id given in the map.
     */
    @GET("api/remind/delete_arrive_remind_by_push_id")
    Observable<BaseResponse> deleteRemindSync(@QueryMap Map<String, Object> map);

    @GET("api/line/type")
    Observable<AllTypeResponse> getLineTypeDes(@QueryMap Map<String, Object> map);


    /**
     * Asks which station reminders are already set, keyed by push id.
     */
    @GET("api/remind/get_arrive_remind_by_push_id")
    Observable<GetHasSetRemindResponse> getHasSetRemindStationSync(@QueryMap Map<String, Object> map);



}
