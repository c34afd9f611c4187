/*
 * Declares the line-planning endpoints, reached through LinePlanningService. Each method POSTs its
 * body as JSON through the Gson converter to a relative path, which Retrofit appends after the
 * base URL's path. Each returns a Flowable of ApiResult that the RxJava2 adapter emits once the
 * response is parsed. The two station queries yield ShuttleAddress lists, while getOdChooseSet
 * yields a single Integer setting.
 */
package net.welnobex.ydbus.network.lineplanning.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.network.lineplanning.OdRadiusParamBody;
import net.welnobex.ydbus.network.lineplanning.OdSearchShuttleBusStopParamBody;
import net.welnobex.ydbus.network.lineplanning.ShuttleChooseSetAppParamBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LinePlanningApi {

    /**
     * 查询经纬度对应的站点列表
     *
     * @param body
     * @return Flowable<ApiResult < List < ShuttleAddress>>>
     */
    @POST("open/app/radiusShuttleBusStations")
    Flowable<ApiResult<List<ShuttleAddress>>> radiusShuttleBusStations(@Body OdRadiusParamBody body);

    /**
     * 上/下车点搜索
     *
     * @param body
     * @return Flowable<ApiResult < List < ShuttleAddress>>>
     */
    @POST("open/app/searchShuttleBusStations")
    Flowable<ApiResult<List<ShuttleAddress>>> searchShuttleBusStations(@Body OdSearchShuttleBusStopParamBody body);

    /**
     * 获取app上/下车点筛选设置
     * <p>
     * 1-已开通上/下车点设置  2-开通上车点设置
     *
     * @param body
     * @return Flowable<ApiResult < Integer>>
     */
    @POST("open/app/getOdChooseSet")
    Flowable<ApiResult<Integer>> getOdChooseSet(@Body ShuttleChooseSetAppParamBody body);
}
