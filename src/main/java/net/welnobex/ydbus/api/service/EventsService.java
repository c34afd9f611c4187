/*
 * Declares one Retrofit GET that lists issued events, sending every entry of the caller's map as a
 * query parameter.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.response.ListEventsResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface EventsService {
    /**
     * 活动相关项目接口
     */

    @GET("api/events/list_issued_events")
    Observable<ListEventsResponse> listIssuedEvent(@QueryMap Map<String, Object> params);
}
