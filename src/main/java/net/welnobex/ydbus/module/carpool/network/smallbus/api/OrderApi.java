/*
 * Declares the ride-order HTTP calls as a Retrofit interface. Retrofit builds the implementation
 * at runtime and resolves each relative path against its base URL. It turns @Query arguments into
 * query-string pairs and serializes @Body objects with its converter. Every method returns a
 * Flowable of ApiResult, so no request is sent until a caller subscribes, and each subscription
 * issues its own request. Calls group by path prefix: car/carpool for matching, pricing and fee
 * detail; order/ticket, order/payment and order/refund for opening, confirming, matching, paying,
 * ending, refunding and appointment handling; intercityCarpool for the cross-city flow; car/area
 * and szbus for single lookups.
 */
package net.welnobex.ydbus.module.carpool.network.smallbus.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.apibean.ApplyCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Route;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;
import net.welnobex.ydbus.module.carpool.bean.localbean.LineRoute;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.AppointOrder;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.BuyTipInfoBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.FeeDetail;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SmallTicketResult;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.PayBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketAppointBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.citybus.bean.CityBusOrderBean;
import net.welnobex.ydbus.module.citybus.bean.CityBusRefundBean;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;
import net.welnobex.ydbus.module.citybus.bean.CityMatchBody;
import net.welnobex.ydbus.module.citybus.bean.CityMatchResultBean;
import net.welnobex.ydbus.module.citybus.bean.ConfirmPriceBean;
import net.welnobex.ydbus.network.body.order.AddPassengerBody;
import net.welnobex.ydbus.network.shuttle.body.RefundResultBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Primitive parameters are always sent, so an int or double left at 0 still goes out, for example
 * userCouponId=0 or startLat=0.0. Only a null object such as tracks or version is dropped from the
 * query string. Methods typed as a raw ApiResult, such as end, continueCallBus and refund, leave
 * the payload untyped, so callers can rely only on the wrapper. The two query overloads share
 * order/ticket/query: the one-argument form sends only version, and the other adds ticketId.
 * Ticket ids are int in some calls and long in others, so callers convert to the declared type.
 */
public interface OrderApi {
    //call bus 一路到底
    @POST("car/carpool/match")
    Flowable<ApiResult<CallBusRes>> matchCarPool(
            @Body MatchBody matchBody
    );

    //一路到底addPassenger  加入乘客
    @POST("car/carpool/addPassenger")
    Flowable<ApiResult<CallBusRes>> addPassenger(
            @Body AddPassengerBody addPassengerBody
    );

    //补单场景 call bus
    @POST("car/carpool/patchTicketCallBus")
    Flowable<ApiResult<CallBusRes>> patchTicketCallBus(
            @Body MatchBody matchBody
    );

    //根据ticketId查询价格
    @GET("car/carpool/priceByTicketId")
    Flowable<ApiResult<ConfirmBusPriceBean>> priceByTicketId(
            @Query("ticketId") int ticketId,
            @Query("passengerNum") int passengerNum,
            @Query("adultNum") int adultNum,
            @Query("childrenNum") int childrenNum
    );

    //call bus Gets ticket route station information and price confirm
    @GET("car/carpool/query")
    Flowable<ApiResult<ConfirmBusPriceBean>> query(
            @Query("startStationId") int startStationId,
            @Query("endStationId") int endStationId,
            @Query("startStationType") int startStationType,
            @Query("endStationType") int endStationType,
            @Query("startLat") double startLat,
            @Query("startLng") double startLng,
            @Query("endLat") double endLat,
            @Query("endLng") double endLng,
            @Query("passengerNum") int passengerNum,
            @Query("cityId") int cityId,
            @Query("userCouponId") int userCouponId,
            @Query("tabPosition") int tabPosition,
            @Query("sysStartLat") double sysStartLat,
            @Query("sysStartLng") double sysStartLng,
            @Query("sysEndLat") double sysEndLat,
            @Query("sysEndLng") double sysEndLng,
            @Query("adultNum") int adultNum,
            @Query("childrenNum") int childrenNum,
            @Query("orderAppointment") int orderAppointment,
            @Query("tracks") String tracks,
            @Query("returnRoadInfo") boolean returnRoadInfo
    );

    //call bus 开启订单
    @POST("order/ticket/open")
    Flowable<ApiResult<Ticket>> open(
            @Body TicketBody bodyTicketId
    );

    //查询ticket
    @GET("order/ticket/query")
    Flowable<ApiResult<Ticket>> query(
            @Query("version") String version
    );

    //根据ticketId查询单个ticket
    @GET("order/ticket/query")
    Flowable<ApiResult<Ticket>> query(
            @Query("ticketId") long ticketId,
            @Query("version") String version
    );

    //分页查询订单列表
    @GET("order/ticket/list")
    Flowable<ApiResult<List<Route>>> list(
            @Query("bizType") int bizType,
            @Query("index") int index,
            @Query("size") int size,
            @Query("appointmentVersion") int appointmentVersion
    );

    //call bus 确认订单
    @POST("order/ticket/confirm")
    Flowable<ApiResult<Ticket>> confirm(
            @Body TicketBody bodyTicketId
    );

    //call bus
    @POST("order/ticket/match")
    Flowable<ApiResult<Ticket>> match(
            @Body TicketBody bodyTicketId
    );

    //支付
    @POST("order/payment")
    Flowable<ApiResult<Payment>> pay(
            @Body PayBody payBody
    );

    //call bus 结束订单
    @POST("order/ticket/end")
    Flowable<ApiResult> end(
            @Body TicketBody paramsEndId
    );

    //查询费用明细
    @GET("car/carpool/trip/feeDetailParam")
    Flowable<ApiResult<FeeDetail>> queryfeeDetailParam(
            @Query("ticketId") long ticketId
    );

    //继续call bus
    @GET("order/ticket/continueCallBus")
    Flowable<ApiResult> continueCallBus(
            @Query("ticketId") long ticketId
    );

    //同意车辆提早发车
    @GET("order/ticket/agreeEarlyDeparture")
    Flowable<ApiResult> agreeEarlyDeparture(
            @Query("ticketId") int ticketId
    );

    //apply couponId计算价格
    @GET("order/ticket/couponPrice/query")
    Flowable<ApiResult<ApplyCoupon>> applyCoupon(
            @Query("requestId") int requestId,
            @Query("userCouponId") int userCouponId
    );

    //查询补单结果
    @GET("order/ticket/queryPatchOrderResult")
    Flowable<ApiResult> queryBusRouteInfo(
            @Query("ticketId") int matchId
    );

    //查询车票路径
    @GET("order/ticket/queryTicketPolyLine")
    Flowable<ApiResult<LineRoute>> queryTicketPolyLine(
            @Query("ticketId") long ticketId
    );

    //退款
    @POST("order/refund")
    Flowable<ApiResult> refund(
            @Body TicketBody body
    );

    //查询进行中的订单
    @GET("order/ticket/queryInProgressOrders")
    Flowable<ApiResult<InProgressOrder>> queryInProgressOrders();

    //跨城校验车票
    @POST("intercityCarpool/trip/checkTicket")
    Flowable<ApiResult<Ticket>> checkTicket(
            @Body TicketBody confirmBody
    );

    //查询跨城行程车票信息
    @GET("intercityCarpool/trip/queryTicketForTripInfo")
    Flowable<ApiResult<CityBusTicketBean>> queryTicketForTripInfo(
            @Query("ticketId") int ticketId,
            @Query("lat") double lat,
            @Query("lng") double lng
    );

    //跨城退款
    @POST("intercityCarpool/orderTicket/refund")
    Flowable<ApiResult<CityBusRefundBean>> refundCityBusorder(
            @Body TicketBody ticketId
    );

    //跨城判断车票能否退款
    @GET("intercityCarpool/trip/judgeTicketByRefund")
    Flowable<ApiResult<CityBusRefundBean>> refundCityBusTicket(
            @Query("ticketId") int ticketId
    );


    /**
     * Fetches the intercity match result for one ticket as a GET to
     * intercityCarpool/orderTicket/matchResult?ticketId=<id>. Like queryTicketForTripInfo and
     * refundCityBusTicket, it declares ticketId as an int. The related matchCarCitybus posts a
     * CityMatchBody and returns CallBusRes rather than CityMatchResultBean.
     */
    @GET("intercityCarpool/orderTicket/matchResult")
    Flowable<ApiResult<CityMatchResultBean>> queryMatchResult(
            @Query("ticketId") int ticketId
    );

    //跨城确认订单
    @POST("intercityCarpool/orderTicket/confirm")
    Flowable<ApiResult<Ticket>> confirmCityBus(@Body TicketBody start);

    //跨城匹配
    @POST("intercityCarpool/orderTicket/match")
    Flowable<ApiResult<CallBusRes>> matchCarCitybus(@Body CityMatchBody matchBody);

    //跨城查询价格
    @GET("intercityCarpool/confirmTravel/queryPrice")
    Flowable<ApiResult<ConfirmPriceBean>> queryPrices(
            @Query("startLat") double startLat,
            @Query("startLng") double startLng,
            @Query("endLat") double endLat,
            @Query("endLng") double endLng,
            @Query("passengerNum") int passengerNum,
            @Query("cityId") int cityId,
            @Query("userCouponId") int userCoupinId,
            @Query("startTime") String startTime);

    //跨城查询是否有用户正在进行的订单
    @GET("intercityCarpool/homePage/queryInProgressOrders")
    Flowable<ApiResult<CityBusOrderBean>> queryCityInProgressOrders();


    //取消预约订单
    @POST("order/refund/appointmentCancel")
    Flowable<ApiResult> appointmentCancel(@Body TicketAppointBody ticketId);

    //再次下单
    @GET("order/ticket/orderAgain")
    Flowable<ApiResult<SmallTicketResult>> checkOrderAgain(
            @Query("ticketId") long ticketId
    );

    //查询预约订单结果
    @GET("order/ticket/queryAppointmentOrderResult")
    Flowable<ApiResult<AppointOrder>> queryAppointmentOrderResult(
            @Query("ticketId")int ticketId);
    //预约继续call bus
    @GET("order/ticket/appointmentContinueCallBus")
    Flowable<ApiResult> appointmentContinueCallBus(
            @Query("ticketId") long ticketId,
            @Query("chooseEarliestTime") String choosedEarliestTime,
            @Query("chooseLatestTime") String choosedLatestTime
    );

    //拼车退单页面查询
    @GET("order/ticket/cancelDetail/query")
    Flowable<ApiResult<CancelDetail>> cancelDetail(
            @Query("ticketId") long ticketId
    );
    //获取购票提示信息
    @GET("car/area/getBuyTipInfoByAreaId")
    Flowable<ApiResult<BuyTipInfoBean>> getBuyTipInfoByAreaId(@Query("areaId") int id);
    //按关键字查询公交线路
    @GET("szbus/bus/getBuListByKeyword")
    Flowable<ApiResult<List<BusNoListBean>>> getBuListByKeyword(@Query("platform") String platform,@Query("keyword") String keyword,@Query("cityId") String cityId);

    //退款结果反馈
    @POST("order/refund/refundFeedback")
    Flowable<ApiResult> refundFeedback(@Body RefundResultBody refundResultBody);

}
