/*
 * Declares Retrofit POST endpoints for fetching ads and reporting ad clicks. Each sends a typed
 * request object as the body and returns an RxJava Flowable of ApiResult.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Flowable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.market.AdWrapBean;
import net.welnobex.ydbus.network.shuttle.body.AdClickBody;
import net.welnobex.ydbus.network.shuttle.body.AdDataBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MarketService {

    @POST("ydbus-coupon/app/ads/getAds")
    Flowable<ApiResult<AdWrapBean>> getAds(@Body AdDataBody body);

    /**
     * The payload type is Void, so only the ApiResult wrapper itself carries the outcome.
     */
    @POST("ydbus-coupon/app/ads/adsClick")
    Flowable<ApiResult<Void>> adsClick(@Body AdClickBody body);

}
