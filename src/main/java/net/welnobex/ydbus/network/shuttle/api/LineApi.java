/*
 * Declares the shuttle line endpoints: collecting lines, reading line details, schedules and
 * period tickets, querying ETAs and bus positions, creating, joining and leaving custom lines,
 * finding nearby stops and lines, searching regular and long-distance lines, and listing campus,
 * school-bus and appointment lines. Each method only describes an HTTP request. Retrofit fills the
 * path, query and body from the annotations, and the returned Flowable emits the response decoded
 * as an ApiResult around the declared payload. Several paths are shared by more than one method
 * with different query sets, so the method chosen decides which parameters reach the server.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineDetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.CustomLine;
import net.welnobex.ydbus.bean.apibean.shuttle.CustomListResult;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.LineEtaDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.PaySuccessLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ReverseStation;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBus;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleNearStopLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePassLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePeriodLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLineResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.Station;
import net.welnobex.ydbus.module.schoolline.bean.SchoolMainResultBean;
import net.welnobex.ydbus.module.shuttle.appoint.ShuttleAppointBusMainResultBean;
import net.welnobex.ydbus.network.shuttle.body.CustomLineBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCustomLineBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEtaQueryBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Two names are overloaded across paths, and Java picks the target by argument types.
 * queryLineDetail with a String lineId and a boolean goes to line/detail/query, while a single
 * long goes to appointment/line/getLineDetail as id; an int argument also widens to long and takes
 * the appointment path. queryCustomLines with a city and coordinates goes to
 * lineGroup/myCustomList/v3, and with no arguments it goes to customLine/list. The collect and
 * cancel calls post free-form maps and return a raw ApiResult with no typed payload, so only the
 * wrapper can be inspected.
 */
public interface LineApi {

    /**
     * 取消收藏线路
     */
    @POST("line/cancelCollectLine")
    Flowable<ApiResult> cancelCollectLine(@Body Map<String, Object> body);

    /**
     * 收藏线路
     */
    @POST("line/collectLine")
    Flowable<ApiResult> collectLine(@Body Map<String, Object> body);

    /**
     * 获取某条线路详情2
     *
     * @param lineId 线路Id
     * @return 某条线路详情
     */
    @GET("line/detail/query")
    Flowable<ApiResult<ShuttleLineDetail>> queryLineDetail(@Query("lineId") String lineId, @Query("returnNewVersion") boolean isOverSea);

    /**
     * 获取企业线路
     *
     * @return 企业线路
     */
    @GET("line/enterpriseList")
    Flowable<ApiResult<ShuttleEnterpriseResult>> queryEnterpriseLines(@Query("cityId") int cityId, @Query("enterpriseId") int enterpriseId);


    /**
     * 查询gEta
     *
     * @param eta 实体
     * @return 结果
     */
    @POST("line/eta/query")
    Flowable<ApiResult<List<LineEtaDetail>>> queryLineEta(@Body ShuttleEtaQueryBody eta);

    /***
     * 匹配反向线路站点
     *
     * @param station 实体
     * @return 结果
     */
    @POST("line/matchReverseLineStation")
    Flowable<ApiResult<ReverseStation>> queryMatchReverseLineStation(@Body Station station);


    /**
     * 查询线路车辆位置
     */
    @GET("bus/lineDetail/location/query")
    Flowable<ApiResult<ShuttleBus>> queryLineBusLocation(@Query("lineId") String lineId, @Query("scheduleTime") String lastInfo, @Query("opIdx") int opIdx, @Query("startStopId") String stopId);


    /**
     * 分时票
     */
    @GET("line/period/ticket/query")
    Flowable<ApiResult<ShuttleLineDetail>> queryPeriodSchedule(@Query("lineId") String lineId, @Query("onStopId") String onStopId, @Query("offStopId") String offStopId, @Query("periodId") int periodId, @Query("showPeriodTicket") boolean showPeriodTicket, @Query("operationTime") String operation);

    /**
     * 选择查询日期
     */
    @GET("line/period/ticket/v3/query")
    Flowable<ApiResult<ShuttleLineDetail>> queryPeriodScheduleV3(@Query("lineId") String lineId, @Query("onStopId") String onStopId, @Query("offStopId") String offStopId, @Query("periodId") int periodId, @Query("showPeriodTicket") boolean showPeriodTicket, @Query("operationTime") String operation);

    /**
     * 查看线路详情
     */
    @GET("line/schedule/query")
    Flowable<ApiResult<ShuttleLineDetail>> querySchedule(@Query("lineId") String lineId, @Query("onStopId") String onStopId, @Query("offStopId") String offStopId, @Query("showPeriodTicket") boolean showPeriodTicket);

    /**
     * 查询分时往返票班次
     */
    @GET("line/period/pairTicket/schedule")
    Flowable<ApiResult<ShuttlePeriodLineDetail>> queryPeriodPairTicket(@Query("lineId") String lineId, @Query("onStopId") String onStopId, @Query("offStopId") String offStopId, @Query("periodId") long periodId);


    /**
     * 选择查询日期
     */
    @GET("line/schedule/v4/query")
    Flowable<ApiResult<ShuttleLineDetail>> queryScheduleV4(@Query("lineId") String lineId, @Query("onStopId") String onStopId, @Query("offStopId") String offStopId, @Query("showPeriodTicket") boolean showPeriodTicket);

    /**
     * 上车地点界面查询线路车辆位置
     *
     * @return EtaLineInfo
     */
    @GET("line_eta/line_vehicle_realtime_eta")
    Flowable<ApiResult<EtaLineInfo>> queryLineDetailEta(@Query("lineId") String lineId, @Query("opIdx") int opIdx, @Query("stopId") String stopId, @Query("platform") String platform);

    /**
     * 获取所有线路列表
     *
     * @param cityId   城市id
     * @param pageNo   当前页
     * @param pageSize 每页个数
     * @return 全部线路列表
     */
    @GET("line/listAll")
    Flowable<ApiResult<List<ShuttleLine>>> queryAllLines(@Query("cityId") int cityId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Fetches a line detail from the newVersion path using lineId alone, unlike queryLineDetail,
     * which also sends returnNewVersion. Retrofit omits lineId when it is null.
     */
    @GET("line/newVersion/detail/query")
    Flowable<ApiResult<ShuttleLineDetail>> queryNewLineDetail(@Query("lineId") String lineId);

    /**
     * 获取发单模块分享文案（H5分享）
     *
     * @param lineGroupId   拼车线路ID
     * @param lineId        互助线路ID
     * @param touristRouteId    聚合详情线路ID
     * @param customLineId  自建线路ID
     * @param type          类型
     * @return 分享文案
     */
    @GET("line/share")
    Flowable<ApiResult<ShuttleShare>> share(@Query("customLineId") String customLineId,
                                            @Query("lineGroupId") String lineGroupId,
                                            @Query("lineId") String lineId,
                                            @Query("touristRouteId") String touristRouteId,
                                            @Query("type") String type);

    /**
     * 获取常规线路
     */
    @GET("line/V4/recommend")
    Flowable<ApiResult<Map<String, List<ShuttleLine>>>> recommendLines(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * Lists campus group lines. The lat and lng arguments are sent as startLat and startLng, and
     * null schName or platform values are dropped from the query.
     */
    @GET("line/campus/lineGroupList")
    Flowable<ApiResult<List<ShuttleLine>>> schoolgrouplinelist(@Query("cityId") int cityId, @Query("startLat") double lat, @Query("startLng") double lng, @Query("schName") String schName, @Query("platform") String platform);

    /**
     * Campus counterpart of queryScheduleV4, taking the same four parameters on a campus path.
     * showPeriodTicket is always sent, as true or false.
     */
    @GET("line/campus/schedule/v4/query")
    Flowable<ApiResult<ShuttleLineDetail>> querySchoolScheduleV4(@Query("lineId") String lineId, @Query("onStopId") String onStopId, @Query("offStopId") String offStopId, @Query("showPeriodTicket") boolean showPeriodTicket);

    /**
     * 创建自建线路
     *
     * @return 自建线路
     */
    @POST("customLine/create")
    Flowable<ApiResult<CustomLine>> createCustomLine(@Body ShuttleCustomLineBody body);

    /**
     * 查询我的自建线路
     *
     * @return Flowable<ApiResult<CustomListResult>>
     */
    @GET("lineGroup/myCustomList/v3")
    Flowable<ApiResult<CustomListResult>> queryCustomLines(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * 查询自建线路列表
     */
    @GET("customLine/list")
    Flowable<ApiResult<List<CustomLine>>> queryCustomLines();

    /**
     * 加入自建线路
     */
    @POST("customLine/join")
    Flowable<ApiResult> joinCustomLine(@Body CustomLineBody body);

    /**
     * 退出自建线路
     */
    @POST("customLine/exit")
    Flowable<ApiResult> exitCustomLine(@Body CustomLineBody body);

    /**
     * 获取上车点所有附近几条和线路
     */
    @GET("lineOptimize/nearbyStopLineList")
    Flowable<ApiResult<List<ShuttleNearStopLine>>> nearbyStationlist(
            @Query("centerToken") String centerToken,
            @Query("centerUid") String centerUid,
            @Query("channel") int channel,
            @Query("cityId") int cityId,
            @Query("deviceId") String deviceId,
            @Query("lat") double lat,
            @Query("lng") double lng,
            @Query("platform") String platform,
            @Query("token") String token,
            @Query("userId") String userId,
            @Query("version") String version);

    /**
     * 长途线路搜索
     */
    @GET("line/longDistanceLine/fuzzySearch")
    Flowable<ApiResult<List<ShuttleSearchLine>>> searchLongDistance(@Query("cityId") int cityId,
                                                                    @Query("startLat") double startLat,
                                                                    @Query("startLng") double startLng,
                                                                    @Query("endLat") double endLat,
                                                                    @Query("endLng") double endLng,
                                                                    @Query("pageNo") int pageNo,
                                                                    @Query("pageSize") int pageSize);

    /**
     * 获取附近上车点
     */
    @GET("lineOptimize/nearbyStop")
    Flowable<ApiResult<List<ShuttleLine>>> nearbyStop(
            @Query("centerToken") String centerToken,
            @Query("centerUid") String centerUid,
            @Query("channel") int channel,
            @Query("cityId") int cityId,
            @Query("deviceId") String deviceId,
            @Query("lat") double lat,
            @Query("lng") double lng,
            @Query("platform") String platform,
            @Query("token") String token,
            @Query("userId") String userId,
            @Query("version") String version);


    /**
     * Returns the lines that pass stops near a position, as one ShuttlePassLine rather than a
     * list. cityId and the coordinates are always sent, while null userId, deviceId or platform
     * strings are omitted from the request.
     */
    @GET("lineOptimize/nearbyStopLine")
    Flowable<ApiResult<ShuttlePassLine>> nearbyStopLine(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng,
                                                        @Query("userId") String userId, @Query("deviceId") String deviceId,
                                                        @Query("platform") String platform);

    /**
     * First of three methods on lineOptimize/campus/lineList. This one filters by school name, and
     * the response maps string keys to line lists.
     */
    @GET("lineOptimize/campus/lineList")
    Flowable<ApiResult<Map<String, List<ShuttleLine>>>> quryschoollinelist(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng,
                                                                           @Query("schName") String schName, @Query("platform") String platform);

    /**
     * Same campus path, filtered by line ids instead. Retrofit repeats the parameter for each
     * element, so ids a and b become lineIds=a&lineIds=b, and an empty list adds no lineIds at
     * all.
     */
    @GET("lineOptimize/campus/lineList")
    Flowable<ApiResult<Map<String, List<ShuttleLine>>>> quryschoollinelistByIds(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng,
                                                                                @Query("lineIds") List<String> ids, @Query("platform") String platform);


    /**
     * 拼车线路搜索
     */
    @GET("line/fuzzySearch/v2")
    Flowable<ApiResult<ShuttleSearchLineResult>> searchLine(@Query("cityId") int cityId, @Query("startLat") double startLat, @Query("startLng") double startLng, @Query("endLat") double endLat, @Query("endLng") double endLng, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Looks up appointment lines around an address. The palte argument travels as keyword, and a
     * null value is omitted from the query.
     */
    @GET("lineOptimize/appointmentAddress")
    Flowable<ApiResult<List<ShuttleLine>>> appointmentlinelist(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng, @Query("keyword") String palte, @Query("platform") String platform);

    /**
     * Lists appointment lines near a position, narrowed by the lineBuyStatus and lineLabel
     * strings. Either one left null is omitted from the request.
     */
    @GET("lineOptimize/appointmentLineList")
    Flowable<ApiResult<List<ShuttleLine>>> appointmentLineList(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng, @Query("lineBuyStatus") String lineBuyStatus, @Query("lineLabel") String lineLabel);

    /**
     * Third variant of the campus line list, searching by keyword together with platform. Its
     * query carries neither schName nor lineIds.
     */
    @GET("lineOptimize/campus/lineList")
    Flowable<ApiResult<Map<String, List<ShuttleLine>>>> schoollinelist(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng, @Query("platform") String platform, @Query("keyword") String keyword);

    /**
     * Fetches the campus school list for a city, wrapped in a SchoolMainResultBean. cityId is the
     * only query parameter, and it is always sent.
     */
    @GET("lineOptimize/campus/schoolList")
    Flowable<ApiResult<SchoolMainResultBean>> schoollist(@Query("cityId") int cityId);

    /**
     * Lists school-bus lines near a position. seachschoolmothlinelist below hits the same path and
     * adds keyword.
     */
    @GET("lineOptimize/schoolBusLine/lineList")
    Flowable<ApiResult<Map<String, List<ShuttleLine>>>> schoolmothlinelist(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng, @Query("platform") String platform);

    /**
     * Keyword search on the school-bus path. With a null keyword, Retrofit sends exactly the same
     * query as schoolmothlinelist.
     */
    @GET("lineOptimize/schoolBusLine/lineList")
    Flowable<ApiResult<Map<String, List<ShuttleLine>>>> seachschoolmothlinelist(@Query("cityId") int cityId, @Query("lat") double lat, @Query("lng") double lng, @Query("platform") String platform, @Query("keyword") String keyword);

    /**
     * Loads the appointment labels and lines for a city as a single
     * ShuttleAppointBusMainResultBean, with cityId as the only parameter.
     */
    @GET("lineOptimize/listAllAppointmentLable")
    Flowable<ApiResult<ShuttleAppointBusMainResultBean>> shuttleAppointlist(@Query("cityId") int cityId);

    /**
     * This overload is picked for a long argument. The value goes out as id, so a lineId of 42
     * yields id=42 on the appointment path.
     */
    @GET("appointment/line/getLineDetail")
    Flowable<ApiResult<AppointLineDetailBean>> queryLineDetail(@Query("id") long lineId);

    /**
     * Fetches lines recommended after an order succeeds. cityId, bizType and the coordinates are
     * always sent, and null stop or order ids are left out.
     */
    @GET("line/orderSuccess/recommend")
    Flowable<ApiResult<PaySuccessLineInfo>> queryOrderSuccess(@Query("cityId") int cityId,
                                                             @Query("bizType") int bizType,
                                                             @Query("lat") double lat,
                                                             @Query("lng") double lng,
                                                             @Query("onStopId") String onStopId,
                                                             @Query("offStopId") String offStopId,
                                                             @Query("orderId") String orderId);

    /**
     * Lists the cities served by long-distance lines. The request carries no parameters, so every
     * call sends the same URL.
     */
    @GET("line/longDistanceLine/getCityList")
    Flowable<ApiResult<List<OperationCity>>> getCityList();

    /**
     * Recommends long-distance lines from a coordinate pair alone. No city id is placed in the
     * query.
     */
    @GET("line/longDistanceLine/recommend")
    Flowable<ApiResult<List<ShuttleLine>>> getLineRecommendByCityId(@Query("lat") double lat,
                                                                      @Query("lng") double lng);

    /**
     * Pages long-distance lines for a city. pageNo and pageSize are primitives, so both are always
     * sent, e.g. pageNo=2&pageSize=10.
     */
    @GET("line/longDistanceLine/getLineByCityId")
    Flowable<ApiResult<List<ShuttleLine>>> getLineByCityId(@Query("cityId") int cityId,
                                                           @Query("pageNo") int pageNo,
                                                           @Query("pageSize") int pageSize);

}
