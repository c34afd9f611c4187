/*
 * Fetches ticket data for a line. It zips the line id and user id into a QueryTicketRequest and
 * then flat-maps that request into the line service's ticket call.
 */
package net.welnobex.ydbus.api.model;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.QueryTicketRequest;
import net.welnobex.ydbus.api.response.QueryTicketResponse;

@Deprecated
public enum LinePlanModel {
    INSTANCE;

    public Observable<QueryTicketResponse> fetchLineTicket(String lineId, String userId, final String channelId) {
        // RxJava's Observable.just rejects null with a NullPointerException, so lineId and userId
        // must be non-null. The final channelId is captured by the zip function.
        return Observable.zip(Observable.just(lineId), Observable.just(userId), new BiFunction<String, String, QueryTicketRequest>() {
            @Override
            public QueryTicketRequest apply(String lineId, String userId) {
                return new QueryTicketRequest(lineId, userId, channelId);
            }
        }).flatMap(new Function<QueryTicketRequest, Observable<QueryTicketResponse>>() {
            @Override
            public Observable<QueryTicketResponse> apply(QueryTicketRequest queryTicketRequest) {
                return Api.getLineService().fetchLineTicket(queryTicketRequest.toMap());
            }
        });
    }
}
