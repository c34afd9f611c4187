/*
 * Retrofit service for the taxi flow, in which each method maps to one HTTP call whose reply is
 * wrapped in ApiResult. callTaxi posts a Passenger and returns a CallRequest, while
 * callStatusQuery, cancelCall and continueCall each take an int callRequestId. Trip-level calls
 * take a ticketPrintId instead, and payment goes through orderPay and queryPayStatus. Four methods
 * return Flowable: callStatusQuery, cancelTicketPrint, callCostQuery and queryPayStatus. All the
 * others return Observable.
 */
package net.welnobex.ydbus.network.taxi.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.taxi.bean.CallRequest;
import net.welnobex.ydbus.module.taxi.bean.CancelTrip;
import net.welnobex.ydbus.module.taxi.bean.CarPoolPrice;
import net.welnobex.ydbus.module.taxi.bean.IndexInit;
import net.welnobex.ydbus.module.taxi.bean.OrderFeeDetail;
import net.welnobex.ydbus.module.taxi.bean.OrderPay;
import net.welnobex.ydbus.module.taxi.bean.OrderPayBean;
import net.welnobex.ydbus.module.taxi.bean.Passenger;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.bean.PayStatus;
import net.welnobex.ydbus.module.taxi.bean.PaysStatusQueryBean;
import net.welnobex.ydbus.module.taxi.bean.TripDistance;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Taxi {
    @GET("home/taxi/index")
    Observable<ApiResult<PassengerStatus>> recoverIndex();

    @POST("home/taxi/call")
    Observable<ApiResult<CallRequest>> callTaxi(@Body Passenger passenger);

    @GET("home/taxi/callStatusQuery")
    Flowable<ApiResult<PassengerStatus>> callStatusQuery(@Query("callRequestId")int callRequestId);

    @GET("home/taxi/cancelCall")
    Observable<ApiResult>cancelCall(@Query("callRequestId")int callRequestId);

    @GET("home/taxi/continueCall")
    Observable<ApiResult<CallRequest>> continueCall(@Query("callRequestId")int callRequestId);

    @GET("home/index/init")
    Observable<ApiResult<IndexInit>>initTaxiFragment();

    @GET("home/taxi/cancelTicketPrint")
    Flowable<ApiResult<CancelTrip>> cancelTicketPrint(@Query("ticketPrintId") int ticketId);

    @GET("home/taxi/callCostQuery")
    Flowable<ApiResult<TripDistance>>callCostQuery(@Query("ticketPrintId") int ticketId);

    @GET("home/carpool/carpoolPrice/query")
    Observable<ApiResult<CarPoolPrice>> queryCarPoolPrice(@Query("startLat")double startLat, @Query("startLng")double startLng, @Query("endLat")double endLat, @Query("endLng")double endLng,
                                                          @Query("passengerNum")int passengerNum, @Query("cityId")int cityId);

    @GET("home/carpool/orderFeeDetail/query")
    Observable<ApiResult<OrderFeeDetail>>queryOrderFeeDetail(@Query("taxiOrderId")int taxiOrderId);

    @POST("order/payment/orderPay")
    Observable<ApiResult<OrderPay>>orderPay(@Body OrderPayBean payBean);

    @POST("order/payment/payStatus/query")
    Flowable<ApiResult<PayStatus>>queryPayStatus(@Body PaysStatusQueryBean paysStatusQueryBean);

    @GET("home/taxi/cancelInfo/query")
    Observable<ApiResult<CancelTrip>>queryCancelMessage(@Query("ticketPrintId")int ticketId);
}
