package net.welnobex.ydbus.module.carpool.network.smallbus.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.line.MatchLineBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.line.ReMatchLineBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.line.UpdateOrderBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 订单接口
 */
public interface LineApi {
    /**
     * 匹配拼车
     */
    @POST("car/line/match")
    Flowable<ApiResult<Match>> matchLine(@Body MatchLineBody body);

    /**
     * 重新匹配
     */
    @POST("car/line/rematching")
    Flowable<ApiResult<Ticket>> rematchLine(@Body ReMatchLineBody body);

    /**
     * 取消匹配
     */
    @POST("car/line/cancel")
    Flowable<ApiResult<Ticket>> cancelMatch();


    /**
     * 修改拼车人数
     */
    @POST("car/line/passengerNum/update")
    Flowable<ApiResult<Match>> updatePassengerNum(@Body UpdateOrderBody body);

}
