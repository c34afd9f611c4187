/*
 * A single GET to list_user_all_wish_line; the map entries become URL parameters and the
 * Observable emits the parsed GetWishLinesResponse.
 */
package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.response.GetWishLinesResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WishLineService {

    /**
     * 获取用户的心愿线路
     */
    @GET("api/wishline/list_user_all_wish_line")
    Observable<GetWishLinesResponse> getWishLines(@QueryMap Map<String, Object> params);
}
