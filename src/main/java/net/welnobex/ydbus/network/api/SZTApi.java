/*
 * Declares four GET endpoints for failed-verification tickets and for cancelling reservations.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.response.CancelReservationTicketResult;
import net.welnobex.ydbus.bean.apibean.response.VerifyFailTicket;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SZTApi {
    /**
     * Lists the tickets whose verification failed; confirmRepurchase answers with the same
     * VerifyFailTicket type.
     */
    @GET("szt/verifyFail/tickets")
    Observable<ApiResult<VerifyFailTicket>> getVerifyFailTicket();

    @GET("szt/verifyFail/ticket/confirmRepurchase")
    Observable<ApiResult<VerifyFailTicket>> confirmRepurchase(@Query("ticketPrintId") String ticketPrintId);

    /**
     * Both cancellations send orderId and ticketPrintId and return CancelReservationTicketResult.
     * This one calls szt/cancel and the next one calls facePay/cancel, which sits outside the szt
     * prefix.
     */
    @GET("szt/cancel")
    Observable<ApiResult<CancelReservationTicketResult>> cancelPreordain(@Query("orderId") String orderId,
                                                                         @Query("ticketPrintId") String ticketPrintId);


    @GET("facePay/cancel")
    Observable<ApiResult<CancelReservationTicketResult>> cancelFacePreordain(@Query("orderId") String orderId,
                                                                             @Query("ticketPrintId") String ticketPrintId);
}
