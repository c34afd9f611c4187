/*
 * Declares one endpoint that lists schools for a city. cityId is a boxed Integer, and Retrofit
 * leaves a null query value out of the URL.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.module.carpool.bean.schoolbus.School;
import net.welnobex.ydbus.module.carpool.network.ApiResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SchoolApi {
    @GET("school/list")
    Flowable<ApiResult<Map<String, List<School>>>> querySchools(@Query("cityId") Integer cityId);

}
