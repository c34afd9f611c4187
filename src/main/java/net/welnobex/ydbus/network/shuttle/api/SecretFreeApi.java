/*
 * Retrofit calls that close or query the small-amount password-free payment record and fetch net
 * payment parameters as a map.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.SecretFreePayRecord;

import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 小额免密相关api
 */
public interface SecretFreeApi {

    @POST("cmb/secretFree/closeSecretFreePayRecord")
    Flowable<ApiResult<Object>> closeSecretFreePayRecord();

    @GET("cmb/secretFree/querySecretFreePayRecord")
    Flowable<ApiResult<SecretFreePayRecord>> querySecretFreePayRecord();

    @GET("cmb/secretFree/getNetPaymentParam")
    Flowable<ApiResult<Map<String, Object>>> getNetPaymentParam();
}
