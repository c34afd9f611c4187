/*
 * Retrofit declarations for managing a user's shuttle passengers: listing, adding, editing and
 * deleting them, looking up schools by city, checking an NFC card and uploading a face image. Each
 * call is a Flowable of ApiResult.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.NoticeBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.shuttlebus.CitySchool;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassengerPic;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePassengerBody;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PassengerApi {
    @GET("passenger/list")
    Flowable<ApiResult<List<ShuttlePassenger>>> queryPassengerList();

    @GET("passenger/guide")
    Flowable<ApiResult<List<NoticeBean>>> querySNoticeList();

    /**
     * Add and edit send the whole ShuttlePassenger object as the body and return the stored
     * passenger.
     */
    @POST("passenger/add")
    Flowable<ApiResult<ShuttlePassenger>> addPassenger(@Body ShuttlePassenger shuttlePassenger);

    @POST("passenger/edit")
    Flowable<ApiResult<ShuttlePassenger>> editPassenger(@Body ShuttlePassenger shuttlePassenger);

    @POST("passenger/del")
    Flowable<ApiResult<ShuttlePassenger>> delPassenger(@Body ShuttlePassengerBody body);

    /**
     * The boxed Integer lets a caller pass null, and Retrofit then leaves cityId out of the query.
     */
    @GET("passenger/schoolList")
    Flowable<ApiResult<List<CitySchool>>> getCitySchool(@Query("cityId") Integer cityId);

    @GET("passenger/schoolDetail")
    Flowable<ApiResult<CitySchool>> getSchoolDetail(@Query("id") Integer id);

    @GET("passenger/nfc/validate")
    Flowable<ApiResult> nfcvalidate(@Query("nfcCard") String nfcCard);

    @Multipart
    @POST("passenger/uploadFaceImg")
    Flowable<ApiResult<ShuttlePassengerPic>> uploadImageFile(@Part MultipartBody.Part file);
}
