/*
 * Builds requests for bus-line data and returns each service's Observable. The data covers
 * recommendation tags, paged Dapeng lines, routes suggested near a location, a user's lines, wish
 * lines, line-type descriptions and paged running lines. Each method fills a request, converts it
 * with toMap and calls the line, user or wish-line service from Api. Where login state matters, it
 * is read from UserKeeper, and the user id (and, for line types, the token) falls back to an empty
 * string when logged out.
 */
package net.welnobex.ydbus.api.model;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;

import io.reactivex.Observable;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.request.DapengLineRequest;
import net.welnobex.ydbus.api.request.GetLineTypeRequest;
import net.welnobex.ydbus.api.request.GetPaidRoutesRequest;
import net.welnobex.ydbus.api.request.GetSuggestRoutesRequest;
import net.welnobex.ydbus.api.request.GetWishLineRequest;
import net.welnobex.ydbus.api.request.ListRunningLineRequest;
import net.welnobex.ydbus.api.response.AllTypeResponse;
import net.welnobex.ydbus.api.response.GetWishLinesResponse;
import net.welnobex.ydbus.api.response.ListAllLineResponse;
import net.welnobex.ydbus.api.response.RecommendTagResponse;
import net.welnobex.ydbus.api.response.RouteResponse;
import net.welnobex.ydbus.api.response.UserLinseResponse;
import net.welnobex.ydbus.keeper.UserKeeper;

public enum LineModel {
    INSTANCE;

    public Observable<RecommendTagResponse> fetchAllLineRecommandTag() {
        // A bare BaseRequest carries no fields beyond its base ones.
        BaseRequest request = new BaseRequest();
        return Api.getLineService().fetchRecommendTag(request.toMap());
    }

    /**
     * 大鹏线路，分页查询
     */
    public Observable<RouteResponse> fetchDapengLine(int index, int size, String queryName, String lineLabel) {
        // The page index and size are sent as strings, and queryName and lineLabel are passed as
        // given.
        DapengLineRequest request = new DapengLineRequest();
        request.setSize(String.valueOf(size));
        request.setIndex(String.valueOf(index));
        request.setQueryName(queryName);
        request.setLineLabel(lineLabel);
        return Api.getLineService().fetchDapengLine(request.toMap());
    }

    /**
     * 推荐线路
     */
    public Observable<RouteResponse> fetchSuggestLine(LatLng latLng) {
        // A null location is sent as latitude 0 and longitude 0.
        double originLat = 0;
        double originLng = 0;
        if (latLng != null) {
            originLat = latLng.latitude;
            originLng = latLng.longitude;
        }
        UserKeeper keeper = UserKeeper.getInstance();
        // A logged-out user is sent as an empty user id.
        String userId = keeper.isLogin() ? keeper.getUserId() : "";
        GetSuggestRoutesRequest request = new GetSuggestRoutesRequest(userId, originLat, originLng);
        return Api.getLineService().getSuggestRoute(request.toMap());
    }

    /**
     * 用户线路
     */
    @NonNull
    public Observable<UserLinseResponse> fetchUserLines(String userId) {
        // This goes to the user service, not the line service, and the annotation marks the
        // returned Observable as non-null.
        GetPaidRoutesRequest request = new GetPaidRoutesRequest(userId);
        return Api.getUserService().getUserLines(request.toMap());
    }

    public Observable<GetWishLinesResponse> fetchUserWishLine(final int index, final int size, final String userId) {
        // The index and size are sent as strings, for example index 1 and size 10 become "1" and
        // "10".
        GetWishLineRequest request = new GetWishLineRequest(userId, String.valueOf(index), String.valueOf(size));
        return Api.getWishLineService().getWishLines(request.toMap());
    }

    /**
     * 线路类型说明
     */
    public Observable<AllTypeResponse> loadLineTypeDes() {
        String userId = "";
        String token = "";
        // The token is sent only by this method. Both values stay empty when no one is logged in.
        if (UserKeeper.getInstance().isLogin()) {
            userId = UserKeeper.getInstance().getUserId();
            token = UserKeeper.getInstance().getToken();
        }
        GetLineTypeRequest request = new GetLineTypeRequest(userId, token);
        return Api.getLineService().getLineTypeDes(request.toMap());
    }

    public Observable<ListAllLineResponse> queryRunningLine(int index, int size, String lineType, String queryKey) {
        ListRunningLineRequest request = new ListRunningLineRequest();
        // Paging values are sent as strings, and lineType and queryKey are passed through
        // unchanged.
        request.setIndex(String.valueOf(index));
        request.setSize(String.valueOf(size));
        request.setLineType(lineType);
        request.setQueryName(queryKey);
        return Api.getLineService().listRunningLine(request.toMap());
    }

}
