/*
 * Declares the Retrofit endpoint that posts a batch of event records to event/tracking and emits
 * the parsed ApiResult as a Flowable.
 */
package net.welnobex.ydbus.maidian.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.maidian.bean.ApiResult;
import net.welnobex.ydbus.maidian.bean.EvenBuriedEncryptData;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DataUploadApi {
    @POST("event/tracking")
    Flowable<ApiResult> uploadEvenEncrypt(@Body EvenBuriedEncryptData eventList);
}
