package net.welnobex.ydbus.api.service;

import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.api.response.LoginResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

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
    @FormUrlEncoded
    @POST("/api/auth/login")
    Observable<LoginResponse> getNewAccessToke(@FieldMap Map<String, Object> params);
}
