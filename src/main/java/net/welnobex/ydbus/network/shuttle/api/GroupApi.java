/*
 * Declares the group (assemble) endpoints: listing the user's groups and the lines open to
 * grouping, reading normal and campus group details, joining, quitting and deleting a group, and
 * confirming the paid order. join and confirm both return a GroupOrder. The interface keeps no
 * state, so callers decide how those two calls are sequenced.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.GroupOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroup;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroupInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.network.shuttle.body.GroupPayBody;
import net.welnobex.ydbus.network.shuttle.body.JoinGroupBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleGroupBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * queryGroupDetail and querySchoolGroupDetail send the same lineGroupId parameter to different
 * paths. quit passes the id as a query parameter on a GET, whereas deleteGroup posts a body. A
 * null lineGroupId is omitted from the query string.
 */
public interface GroupApi {

    /**
     * 获取组队列表
     *
     * @param cityId 城市ID
     * @return ArrayList<ShuttleGroup>
     */
    @GET("assemble/myLineAssembleList")
    Flowable<ApiResult<List<ShuttleGroup>>> queryGroups(@Query("cityId") int cityId);

    /**
     * 查询拼车可组队线路
     *
     * @param cityId 城市ID
     * @return ArrayList<ShuttleSearchLine>
     */
    @GET("line/assembleList")
    Flowable<ApiResult<List<ShuttleSearchLine>>> queryAssembleLines(@Query("cityId") int cityId);

    /**
     * Lists group lines near a start point. Both coordinates are primitives, so they are always
     * sent, each formatted by String.valueOf, e.g. startLat=1.5&startLng=2.25.
     */
    @GET("line/lineGroupList")
    Flowable<ApiResult<List<ShuttleSearchLine>>> queryGroupLines(@Query("cityId") int cityId,
                                               @Query("startLat") double startLat,
                                               @Query("startLng") double startLng);

    /**
     * 查询组队详情
     *
     * @param lineGroupId 组队ID
     * @return ShuttleGroupInfo
     */
    @GET("lineGroup/detail/query")
    Flowable<ApiResult<ShuttleGroupInfo>> queryGroupDetail(@Query("lineGroupId") String lineGroupId);

    /**
     * 查询拼车组队详情
     *
     * @param lineGroupId 组队ID
     * @return ShuttleGroupInfo
     */
    @GET("lineGroup/campus/detail/query")
    Flowable<ApiResult<ShuttleGroupInfo>> querySchoolGroupDetail(@Query("lineGroupId") String lineGroupId);

    /**
     * 加入组队
     *
     * @return GroupOrder
     */
    @POST("assemble/join")
    Flowable<ApiResult<GroupOrder>> join(@Body JoinGroupBody body);

    /**
     * 退出组队
     */
    @GET("lineGroup/quit")
    Flowable<ApiResult> quit(@Query("lineGroupId") String lineGroupId);

    /**
     * 删除组队
     */
    @POST("lineGroup/deleted")
    Flowable<ApiResult> deleteGroup(@Body ShuttleGroupBody body);

    /**
     * 正式支付下单
     *
     * @return GroupOrder
     */
    @POST("assemble/confirm")
    Flowable<ApiResult<GroupOrder>> confirm(@Body GroupPayBody body);
}
