/*
 * Builds paid-route queries for a user, with the filter chosen by one of three static factories.
 * Each factory calls the constructor and then sets filter to its matching constant.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetPaidRoutesRequest extends BaseRequest {

    /**
     * Values sent under the filter key; the factories below are the only code here that assigns
     * them.
     */
    public static final String FILTER_ALL = "all";
    public static final String FILTER_EXPIRED = "expired";
    public static final String FILTER_AVAILABLE = "available";

    /**
     * Leaves filter null; callers that want a filtered list use one of the factories instead.
     */
    public GetPaidRoutesRequest(String userId) {
        this.userId = userId;
    }

    public static GetPaidRoutesRequest generateGetAllPaidRoutesRequest(String userId) {
        GetPaidRoutesRequest request = new GetPaidRoutesRequest(userId);
        request.filter = FILTER_ALL;
        return request;
    }

    public static GetPaidRoutesRequest generateGetAvailablePaidRoutesRequest(String userId) {
        GetPaidRoutesRequest request = new GetPaidRoutesRequest(userId);
        request.filter = FILTER_AVAILABLE;
        return request;
    }

    /**
     * Example: generateGetExpiredPaidRoutesRequest("u1") yields user_id "u1" and filter "expired".
     */
    public static GetPaidRoutesRequest generateGetExpiredPaidRoutesRequest(String userId) {
        GetPaidRoutesRequest request = new GetPaidRoutesRequest(userId);
        request.filter = FILTER_EXPIRED;
        return request;
    }

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("filter")
    public String filter;  //all全部 available有效 expired过期
}
