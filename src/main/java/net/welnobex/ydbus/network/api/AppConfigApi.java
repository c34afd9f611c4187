/*
 * Declares the app-config endpoints: a version check that sends fromMore as a query parameter and
 * emits a Flowable, and a parameterless top-menu fetch that emits an Observable.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import net.welnobex.ydbus.bean.UpdateResult;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.TopMenu;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppConfigApi {


    @GET("versionNew/getVersionByPlatForm")
    Flowable<ApiResult<UpdateResult>> checkUpdate(@Query("fromMore") String fromMore);


    @GET("appconfig/topmenu/list")
    Observable<ApiResult<TopMenu>> getTopMenuList();

}
