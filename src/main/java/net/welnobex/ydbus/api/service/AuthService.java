/*
 * Declares Retrofit endpoints for account and authorization, app version, system messages, quick
 * entries, banners and popups, unread checks, the nearest ticket, and activity and vote queries.
 * Each method returns an RxJava Observable that issues its HTTP request when subscribed. Most
 * methods take a map whose entries become query parameters or form fields. Paths have no leading
 * slash, so they resolve relative to the base URL path of the Retrofit instance. Several pairs
 * share one path and response type and differ only in method name.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.response.EncryptUrlResponse;
import net.welnobex.ydbus.api.response.EventListResponse;
import net.welnobex.ydbus.api.response.EventResponse;
import net.welnobex.ydbus.api.response.GetEmergencyMsgResponse;
import net.welnobex.ydbus.api.response.GetQuickEntryListResponse;
import net.welnobex.ydbus.api.response.GetSignSecretResponse;
import net.welnobex.ydbus.api.response.GetVersionResponse;
import net.welnobex.ydbus.api.response.HasMessageResponse;
import net.welnobex.ydbus.api.response.LoginResponse;
import net.welnobex.ydbus.api.response.NearestTicketResponse;
import net.welnobex.ydbus.api.response.RegisterResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.response.ActivityResult;
import net.welnobex.ydbus.bean.apibean.response.VoteEventResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AuthService {

    /**
     * 账号/授权管理接口
     */

    @GET("api/auth/get_sign_secret")
    Observable<GetSignSecretResponse> getSignSecretAsync(@QueryMap Map<String, Object> params);

    /**
     * Form-encoded POST, so the credentials and other map entries travel in the request body
     * rather than the URL.
     */
    @FormUrlEncoded
    @POST("api/auth/register")
    Observable<RegisterResponse> register(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/auth/login")
    Observable<LoginResponse> login(@FieldMap Map<String, Object> params);

    /**
     * Same response type as login but sent as GET, so every parameter ends up in the query string.
     */
    @GET("api/auth/login_no_psw")
    Observable<LoginResponse> loginNoPsd(@QueryMap Map<String, Object> params);
    /**
     * 获取安全路径
     * @return
     */
    @GET("api/auth/rsa_encrypt")
    Observable<EncryptUrlResponse> encryptUrl(@QueryMap Map<String, Object> params);

    @Deprecated
    @GET("api/auth/get_login_reg_code")
    Observable<BaseResponse> getVernifyCodeForLoginSync(@QueryMap Map<String, Object> params);

    @Deprecated
    @GET("api/auth/get_login_reg_voice")
    Observable<BaseResponse> getVerificationCodeForVoiceSync(@QueryMap Map<String, Object> params);

    @GET("api/auth/get_version")
    Observable<GetVersionResponse> getVersion(@QueryMap Map<String, Object> params);

    /**
     * Same path, parameters and response as getVersion; the Sync suffix changes nothing in the
     * request itself.
     */
    @GET("api/auth/get_version")
    Observable<GetVersionResponse> getVersionSync(@QueryMap Map<String, Object> params);

    @GET("api/auth/list_system_msg")
    Observable<GetEmergencyMsgResponse> getEmergencyMsg(@QueryMap Map<String, Object> params);

    @GET("api/auth/get_function_visibility")
    Observable<GetQuickEntryListResponse> getQuickEntryList(@QueryMap Map<String, Object> params);

    @GET("api/auth/list_system_msg")
    Observable<GetEmergencyMsgResponse> getEmergencyMsgSync(@QueryMap Map<String, Object> params);

    @GET("api/auth/get_function_visibility")
    Observable<GetQuickEntryListResponse> getQuickEntryListSync(@QueryMap Map<String, Object> params);

    @GET("api/auth/check_token")
    Observable<BaseResponse> checkToken(@QueryMap Map<String, Object> params);


    /**
     * 广告/活动接口
     */

    @GET("api/events/rotation")
    Observable<EventListResponse> fetchSearchBanner(@QueryMap Map<String, Object> params);

    /**
     * 实时交通事件列表
     *
     * @param params
     * @return
     */
    @GET("api/events/msg")
    Observable<EventListResponse> loadMessages(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters, so this method builds no query string.
     */
    @GET("api/event")
    Observable<EventResponse> loadMainAd();

    @GET("api/events/popup")
    Observable<EventResponse> loadMainAdSync(@QueryMap Map<String, Object> params);

    @GET("api/events/menu")
    Observable<EventResponse> loadMenuAd(@QueryMap Map<String, Object> params);

    @GET("api/events/whether_un_read")
    Observable<HasMessageResponse> checkMessage(@QueryMap Map<String, Object> params);

    /**
     * 查询最近车票
     *
     * @param params
     * @return
     */
    @GET("api/order/ticket/nearest_ticket")
    Observable<NearestTicketResponse> loadNearestTicket(@QueryMap Map<String, Object> params);


    /**
     * 活动
     */

    @GET("api/events/event_subscript")
    Observable<ApiResult<ActivityResult>> getActivity(@Query("token")String token, @Query("user_id")String userId);

    /**
     * Token and user id are passed as separately named query parameters instead of a map. The
     * reply is wrapped in the generic ApiResult envelope rather than in a BaseResponse subclass.
     */
    @GET("api/vote")
    Observable<ApiResult<VoteEventResult>> vote(@Query("token")String token, @Query("user_id")String userId);
}
