package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.response.LoginResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * <p>
 * Description：接口类
 */
public interface AccessTokenService {
    /**
     * 获取新的Access_token接口
     *
     * @param params
     * @return
     */
    @GET("/api/auth/login")
    Observable<LoginResponse> getNewAccessToke(@QueryMap Map<String, Object> params);
}
