/*
 * Declares three parameterless GETs for the charter service: bus types, start-up flags as string
 * pairs and unpaid orders. The lists arrive inside a map under a key.
 */
package net.welnobex.ydbus.network.shantou.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.bean.apibean.shantou.ShanTouBus;

import retrofit2.http.GET;

public interface SystemApi {

    @GET("bus/type/list")
    Flowable<ApiResult<Map<String, List<ShanTouBus>>>> queryBuses();

    //0 不显示，1展示
    @GET("sys/index/init")
    Flowable<ApiResult<Map<String, String>>> init();

    @GET("sys/index/unPaidOrder/list")
    Flowable<ApiResult<Map<String, List<STOrder>>>> queryUnPaidOrder();
}
