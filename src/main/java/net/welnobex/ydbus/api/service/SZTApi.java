/*
 * Declares the SZT card requests: binding and unbinding a card, opening one with a payment,
 * confirming, cancelling a reservation, reading the user's card and unhandled orders, checking a
 * failed order, order detail and a deposit refund. Unlike the map-based services, every method
 * takes its arguments one by one, and each includes seq, token and the user id. POST and DELETE
 * methods send form fields in the body, while GET methods send query parameters. Every response is
 * wrapped in ApiResult, typed wherever a payload is parsed.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.CheckSZTOrder;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.MySZT;
import net.welnobex.ydbus.bean.apibean.OpenSZTResult;
import net.welnobex.ydbus.bean.apibean.SZTCardList;
import net.welnobex.ydbus.bean.apibean.SZTOrderDetail;
import net.welnobex.ydbus.bean.apibean.response.CancelReservationTicketResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SZTApi {
    /**
     * 绑定深圳通
     */
    @FormUrlEncoded
    @POST("api/szt/bind")
    Observable<ApiResult> bindCard(@Field("card_no") String cardNp,
                                   @Field("seq") String seq,
                                   @Field("token") String token,
                                   @Field("user_id") String userId);

    /**
     * 获取当前用户关联的可查看
     */
    @GET("api/szt/card_and_undeal_order")
    Observable<ApiResult<MySZT>> getMySZT(@Query("seq") String seq,
                                          @Query("token") String token,
                                          @Query("user_id") String user_id);

    /**
     * 开通深圳通
     * 需要土号
     */
    @FormUrlEncoded
    @POST("api/szt/open")
    Observable<ApiResult<OpenSZTResult>> open(@Field("create_ip") String create_ip,
                                              @Field("payment_type") String payment_type,
                                              @Field("recharge_amount") String recharge_amount,
                                              @Field("seq") String seq,
                                              @Field("token") String token,
                                              @Field("user_id") String user_id,
                                              @Field("version") String version);


    /**
     * 解绑定深圳通
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "api/szt/unbind", hasBody = true)
    Observable<ApiResult<SZTCardList>> unbindCard(@Field("card_no") String cardNo,
                                                  @Field("seq") String seq,
                                                  @Field("token") String token,
                                                  @Field("user_id") String userId);


    /**
     * 取消预约
     */
    @Deprecated
    @FormUrlEncoded
    @POST("api/szt/cancel")
    Observable<ApiResult<CancelReservationTicketResult>> cancelPreordain(@Field("order_id") String orderId,
                                                                         @Field("seq") String seq,
                                                                         @Field("token") String token,
                                                                         @Field("user_id") String userId);


    /**
     * 深圳通后台当前账号提交确认
     */
    @GET("api/szt/confirm")
    Observable<ApiResult<ConfirmSZTResult>> confirm(@Query("seq") String seq,
                                                    @Query("token") String token,
                                                    @Query("user_id") String userId);


    /**
     * 获取订单详情
     */
    @GET("api/order/get_order_by_id")
    Observable<ApiResult<SZTOrderDetail>> orderDetail(@Query("order_id") String order_id,
                                                      @Query("seq") String seq,
                                                      @Query("token") String token,
                                                      @Query("user_id") String userId);

    /**
     * A GET whose only inputs are the three identity values; any failed order comes back typed as
     * ApiResult<CheckSZTOrder>.
     */
    @GET("api/szt/failure_order")
    Observable<ApiResult<CheckSZTOrder>> checkFailureOrder(@Query("seq") String seq,
                                                           @Query("token") String token,
                                                           @Query("user_id") String userId);

    //refundDeposit
    @FormUrlEncoded
    @POST("api/szt/refund_deposit")
    Observable<ApiResult> refundDeposit(@Field("seq") String seq,
                                        @Field("token") String token,
                                        @Field("user_id") String userId);
}
