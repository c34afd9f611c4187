/*
 * Declares the Retrofit endpoints for tickets: listing and detail, fees, QR check, cancelling a
 * reservation, ticket change, giving a ticket, refunds including school refunds, live bus
 * location, period tickets, and appointment tickets and line collections. Ticket-level GET calls
 * identify a ticket by a long ticketId sent as a query parameter. POST calls send a typed body, a
 * Map or a plain Object, which the configured converter serializes. Every method except
 * checkOrderAgain returns a Flowable; that one returns an Observable.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderAgainBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketCheckResultBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketListBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketdetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.RefundResultBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleFeeDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrderSesult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleRefundDetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketChangeCalender;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketGive;
import net.welnobex.ydbus.network.body.appoint.AppontBody;
import net.welnobex.ydbus.network.body.appoint.AppontLineBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleTicketBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit.create turns this interface into a proxy. No method keeps state, and each call maps to
 * one HTTP request issued on subscription.
 */
public interface TicketApi {
    /**
     * orderId is a String, and Retrofit leaves a null value out of the query, while pageNo and
     * pageSize are always sent. The payload is a map from server-chosen String keys to lists of
     * tickets.
     */
    @GET("ticket/v8/list")
    Flowable<ApiResult<Map<String, List<ShuttleTicket>>>> queryTickets(@Query("orderId") String orderId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Looks up one ticket by its numeric id. The long is written into the URL in decimal, for
     * example ticketId=1024.
     */
    @GET("ticket/query")
    Flowable<ApiResult<ShuttleTicket>> queryTicketDetail(@Query("ticketId") long ticketId);

    /**
     * Takes the same ticketId as queryTicketDetail but parses the reply as the fee type
     * ShuttleFeeDetail.
     */
    @GET("ticket/queryFeeDetail")
    Flowable<ApiResult<ShuttleFeeDetail>> queryTicketFeeDetail(@Query("ticketId") long ticketId);

    /**
     * 检票二维码
     *
     * @param shuttlebody
     * @return
     */
    @POST("ticket/check")
    Flowable<ApiResult<ShuttleTicket>> check(@Body ShuttleTicketBody shuttlebody);

    /**
     * Posts the same ShuttleTicketBody as check, but to the appointment path. The result is parsed
     * as AppointTicketCheckResultBean instead of ShuttleTicket.
     */
    @POST("appointment/ticket/check")
    Flowable<ApiResult<AppointTicketCheckResultBean>> appointCheckTicket(@Body ShuttleTicketBody shuttlebody);

    /**
     * The body is an untyped Map, so its keys and value types are not checked at compile time, and
     * the converter serializes whatever entries the caller adds. No payload type is declared for
     * the result.
     */
    @POST("ticket/cancelReserve")
    Flowable<ApiResult> queryCancelReserve(@Body Map<String, Object> mapObject);

    /**
     * 改签查询
     * @param mapObject
     * @return
     */
    @POST("ticket/ticketChange")
    Flowable<ApiResult<Map<String,Long>>> queryTicketChange(@Body Map<String, Object> mapObject);
    /**
     * 改签日历
     * @param ticketId
     * @return
     */
    @GET("ticket/getTicketChangeCalader")
    Flowable<ApiResult<ShuttleTicketChangeCalender>> queryTicketChangeCalender(@Query("ticketId") long ticketId);

    /**
     * Asks about one ticket by ticketId and parses the answer as ShuttleTicketGive.
     */
    @GET("ticket/judgeTicketCanGive")
    Flowable<ApiResult<ShuttleTicketGive>> queryTicketCanGive(@Query("ticketId") long ticketId);

    /**
     * Returns an RxJava Observable rather than a Flowable like the other methods. Combining it
     * with them needs a conversion such as toFlowable with a BackpressureStrategy.
     */
    @GET("ticket/orderAgain")
    Observable<ApiResult<ShuttleOrderSesult>> checkOrderAgain(@Query("ticketId") long ticketId);
    /**
     * The refund price comes back inside a ShuttleTicket, the same type that the ticket detail
     * call returns.
     */
    @GET("ticket/refundPrice/query")
    Flowable<ApiResult<ShuttleTicket>> queryRefundPrice(@Query("ticketId") long ticketId);
    /**
     * 查询车辆实时位置
     *
     * @param ticketId
     * @param stopId
     * @return
     */
    @GET("line_eta/location/queryByTicket")
    Flowable<ApiResult<EtaLineInfo>> queryBusLocation(@Query("ticketId") long ticketId, @Query("startStopId") String stopId);

    /**
     * 月票详情
     *
     * @param lineGroupId
     * @param lineId
     * @param opIdx
     * @param orderId
     * @param periodId
     * @return
     */
    @GET("ticket/period/ticket/info")
    Flowable<ApiResult<PeriodTicket>> queryPeriodTicketDetail(@Query("lineGroupId") long lineGroupId, @Query("lineId") String lineId, @Query("opIdx") int opIdx, @Query("orderId") String orderId, @Query("periodId") long periodId);

    /**
     * 校园月票
     *
     * @param lineGroupId
     * @param lineId
     * @param opIdx
     * @param orderId
     * @param periodId
     * @return
     */
    @GET("ticket/period/campus/ticket/info")
    Flowable<ApiResult<PeriodTicket>> queryperiodTicketMonth(@Query("lineGroupId") long lineGroupId, @Query("lineId") String lineId, @Query("opIdx") int opIdx, @Query("orderId") String orderId, @Query("periodId") long periodId);

    /**
     * Returns a list of ShuttleRefundDetailBean for one ticket, so the reply can hold several
     * entries.
     */
    @GET("ticket/getTicketRefundDetail")
    Flowable<ApiResult<List<ShuttleRefundDetailBean>>> queryRefundDetail(@Query("ticketId") long ticketId);

    /**
     * Like the other school-refund and refund calls below, the body is declared as Object. Any
     * value the converter can serialize is accepted, and its shape is not checked at compile time.
     */
    @POST("ticket/checkSchoolRefund")
    Flowable<ApiResult> checkSchoolRefund(@Body Object object);

    @POST("ticket/schoolRefund")
    Flowable<ApiResult> schoolRefund(@Body Object object);

    /**
     * Declares no payload type, so callers can read only the untyped ApiResult.
     */
    @POST("ticket/refund")
    Flowable<ApiResult> refund(@Body Object object);

    @POST("ticket/cancelSchoolRefund")
    Flowable<ApiResult> cancelSchoolRefund(@Body Object object);

    /**
     * Unlike the refund calls just above it, this one declares a typed payload, RefundResultBean,
     * for its Object body.
     */
    @POST("ticket/pageSchoolRefund")
    Flowable<ApiResult<RefundResultBean>> getRefundList(@Body Object object);

    /**
     * 查询网约车eta
     *
     * @param mapObject
     * @return
     */
    @POST("appointment/line/getEtaDetail")
    Flowable<ApiResult<List<EtaLineInfo>>> queryAppointLineEta(@Body AppontBody mapObject);


    /**
     * 查询网约车车票信息
     * @param group
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GET("appointment/ticket/ticketList")
    Flowable<ApiResult<List<AppointTicketListBean>>>queryAppointTickets(@Query("group")int group, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize);

    /**
     * 网约车申请退款
     * @param ticket
     * @return
     */
    @POST("appointment/ticket/refund")
    Flowable<ApiResult> appointRefund(@Body ShuttleTicketBody ticket);

    /**
     * 查询网约车车票详情
     * @param ticket
     * @return
     */
    @POST("appointment/ticket/tripDetail")
    Flowable<ApiResult<AppointTicketdetailBean>> queryAppointTicketDetail(@Body ShuttleTicketBody ticket);

    /**
     * 再来一单查询
     * @param ticket
     * @return
     */
    @GET("appointment/ticket/orderAgain")
   Flowable<ApiResult<AppointOrderAgainBean>> queryOorderAgain(@Query("ticketId") long ticket);


    /**
     * 网约车收藏
     * @param ticket
     * @return
     */
    @POST("appointment/line/collection")
    Flowable<ApiResult> appointColliction(@Body AppontLineBody ticket);
    /**
     * Takes the same AppontLineBody as appointColliction and, like it, declares no payload type in
     * its ApiResult.
     */
    @POST("appointment/line/cancelCollectLine")
    Flowable<ApiResult> appointCancelColliction(@Body AppontLineBody ticket);
}
