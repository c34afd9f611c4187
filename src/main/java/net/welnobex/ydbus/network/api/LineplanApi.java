/*
 * Declares one GET that lists a line's schedule plans by lineId, reusing QueryTicketResponse.Body
 * as the data type of the ApiResult.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Observable;

import net.welnobex.ydbus.api.response.QueryTicketResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LineplanApi {

    /**
     * 开班计划列表
     *
     * @param lineId 线路Id
     */
    @GET("lineplan/list")
    Observable<ApiResult<QueryTicketResponse.Body>> getLinePlanList(@Query("lineId") String lineId);

}
