/*
 * Declares Retrofit GET endpoints for charter buses: bus location, agreement and guide, hotline,
 * order creation, status, share-code binding, detail, price calculation, line planning, listing,
 * cancellation and sharing. Every call sends its data as query parameters, including the calls
 * that create or cancel orders. Each yields an RxJava Observable of the parsed response.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.response.CalcCharterAmountResponse;
import net.welnobex.ydbus.api.response.CheckCharterStatusResponse;
import net.welnobex.ydbus.api.response.GetAgressmentResponse;
import net.welnobex.ydbus.api.response.GetCharterDetailResponse;
import net.welnobex.ydbus.api.response.GetCharterGuideResponse;
import net.welnobex.ydbus.api.response.GetCharterLineplanResponse;
import net.welnobex.ydbus.api.response.GetServicePhoneResponse;
import net.welnobex.ydbus.api.response.GetShareUrlResponse;
import net.welnobex.ydbus.api.response.GetTicketBusLocationResponse;
import net.welnobex.ydbus.api.response.ListCharterResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The hotline path is declared twice: loadServicePhone sends a parameter map and
 * fetchServicePhoneSync sends none.
 */
public interface CharterService {
    /**
     * 包车项目接口
     */

    @GET("api/charter/get_charter_bus_gps")
    Observable<GetTicketBusLocationResponse> getCharterBusLocation(@QueryMap Map<String, Object> confParams);

    /**
     * 获取包车服务协议url
     *
     * @param confParams
     * @return
     */
    @GET("api/charter/get_charter_bus_agreement")
    Observable<GetAgressmentResponse> loadAgreement(@QueryMap Map<String, Object> confParams);

    /**
     * 查询客服电话
     *
     * @param params
     * @return
     */
    @GET("api/charter/get_consumer_hotline")
    Observable<GetServicePhoneResponse> loadServicePhone(@QueryMap Map<String, Object> params);

    /**
     * encoded = true makes Retrofit skip URL-encoding the map, so callers must pass keys and
     * values that are already percent-encoded.
     */
    @GET("api/charter/create_charter_order")
    Observable<BaseResponse> submitCharterSync(@QueryMap(encoded = true) Map<String, Object> params);


    @GET("api/charter/check_charter_order_status")
    Observable<CheckCharterStatusResponse> checkOrderStatusSync(@QueryMap Map<String, Object> params);

    @GET("api/charter/bingding_share_code")
    Observable<BaseResponse> bindShareCodeSync(@QueryMap Map<String, Object> params);

    @GET("api/charter/list_charter_order_by_id")
    Observable<GetCharterDetailResponse> loadCharterDetail(@QueryMap Map<String, Object> params);

    /**
     * Amount calculation has its own endpoint and response type, distinct from order creation.
     */
    @GET("api/charter/get_calculate_charter_amount")
    Observable<CalcCharterAmountResponse> calcCharterAmountSync(@QueryMap Map<String, Object> params);

    /**
     * 行线路线规划
     */
    @GET("api/charter/get_charter_line_plan_by_user")
    Observable<GetCharterLineplanResponse> getCharterLinePlan(@QueryMap Map<String, Object> params);

    /**
     * 获取客服电话
     */
    @GET("api/charter/get_consumer_hotline")
    Observable<GetServicePhoneResponse> fetchServicePhoneSync();

    /**
     * Lists the user's charter orders; the detail of a single order comes from loadCharterDetail
     * instead.
     */
    @GET("api/charter/list_charter_order")
    Observable<ListCharterResponse> loadUserCharter(@QueryMap Map<String, Object> params);

    /**
     * Cancellation is a GET with query parameters, and only the base response comes back.
     */
    @GET("api/charter/cancel_charter_order")
    Observable<BaseResponse> cancleCharter(@QueryMap Map<String, Object> params);

    @GET("api/charter/share_charter_line_plan")
    Observable<GetShareUrlResponse> loadCharterShareUrl(@QueryMap Map<String, Object> params);

    /**
     * 获取包车指南
     *
     * @return
     */
    @GET("api/charter/get_charter_bus_guide")
    Observable<GetCharterGuideResponse> fetchCharterGuideSync();
}
