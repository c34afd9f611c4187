/*
 * Declares the config/init endpoint, which takes no parameters and returns lists of banners
 * grouped in a map under string keys.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.module.carpool.bean.schoolbus.SchoolBusBanner;
import net.welnobex.ydbus.module.carpool.network.ApiResult;

import retrofit2.http.GET;

public interface SystemApi {
    @GET("config/init")
    Flowable<ApiResult<Map<String, List<SchoolBusBanner>>>> init();

}
