/*
 * Asks the inter-city service for cross-city lines, sending the user id when someone is logged in.
 */
package net.welnobex.ydbus.api.model;

import io.reactivex.Observable;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.request.SearchInterCityRequest;
import net.welnobex.ydbus.api.response.SearchInterCityResponse;
import net.welnobex.ydbus.keeper.UserKeeper;

/**
 * 跨城查询
 */
public enum InterCityModel {
    INSTANCE;

    public Observable<SearchInterCityResponse> searchInterCity() {
        // When no one is logged in, the user id is null rather than an empty string.
        String userId = UserKeeper.getInstance().isLogin()
                ? UserKeeper.getInstance().getUserId() : null;
        BaseRequest request = new SearchInterCityRequest(userId);
        return Api.getInterCityService().searchLineByCitySync(request.toMap());
    }
}
