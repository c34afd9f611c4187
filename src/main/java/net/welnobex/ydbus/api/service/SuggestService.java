/*
 * Two feedback GET requests: one loads the suggestion types, the other submits a suggestion whose
 * content rides entirely in the query map and is answered with BaseResponse.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.response.GetServiceResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SuggestService {

    /**
     * 获取意见/建议类型列表
     */
    @GET("api/suggestion/list_suggestion_type")
    Observable<GetServiceResponse> getSuggestTypes(@QueryMap Map<String, Object> params);

    @GET("api/suggestion/submit_suggestion")
    Observable<BaseResponse> submitSuggest(@QueryMap Map<String, Object> params);
}
