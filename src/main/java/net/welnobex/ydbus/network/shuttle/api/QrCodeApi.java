/*
 * Retrofit calls that fetch or refresh a user's QR code and a campus ticket's QR data, and submit
 * a scanned ticket for checking.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.schoolline.bean.SchoolQRCodeResultBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface QrCodeApi {

    @GET("userQrcode/userQrcode/get")
    Flowable<ApiResult<Map<String, Object>>> getUserQrCode();

    @POST("userQrcode/userQrcode/flush")
    Flowable<ApiResult<Map<String, Object>>> flushUserQrCode();

    @GET("ticket/campus/getQrcodeInfo/v2")
    Flowable<ApiResult<SchoolQRCodeResultBean>> getSchoolUserQrCode(@Query("ticketId") long ticketId);

    @POST("appointment/ticket/scanCheck")
    Flowable<ApiResult> checkTicketQrCode(@Body Map<String, Object> params);
}
