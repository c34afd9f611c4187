/*
 * Single POST with a raw Map body; the leading slash makes Retrofit resolve the path from the host
 * root, not from the base URL's path.
 */
package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.Map;

import net.welnobex.ydbus.module.carpool.network.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RSAApi {

    @POST("/uplus/api-v3/helloRsa")
    Flowable<ApiResult<String>>rasTest(@Body Map map);
}
