/*
 * Declares two Retrofit GET endpoints for evaluations, both built from parameter maps. One lists
 * what the user has not yet evaluated; the other creates an evaluation and returns only the base
 * response.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.response.GetNotEvaluatedResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface EvaluationService {
    /**
     * 游券结算评价项目接口
     */

   //查询用户待评价列表
    @GET("api/evaluation/list_user_not_evaluated")
    Observable<GetNotEvaluatedResponse> getNotEvaluated(@QueryMap Map<String, Object> conf_params);

    //生成用户评价
    @GET("api/evaluation/create_evaluation")
    Observable<BaseResponse> submitEvaluate(@QueryMap Map<String, Object> conf_params);

}
