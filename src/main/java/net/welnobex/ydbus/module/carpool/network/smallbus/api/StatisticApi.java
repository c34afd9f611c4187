/*
 * Declares one Retrofit POST call that sends an ExceptionBody, serialized as the request body, to
 * the relative path logfile.
 */
package net.welnobex.ydbus.module.carpool.network.smallbus.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.statistic.ExceptionBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StatisticApi {
    /**
     * 上传异常日志
     */
    @POST("logfile")
    Flowable<ApiResult> uploadExceptionLog(
            @Body ExceptionBody carEventBody
    );

}
