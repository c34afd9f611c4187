/*
 * Retrofit calls for the auth server: send an SMS verification code, log in with a LoginBody, log
 * out, and submit real-name verification. Each relative path is joined to the base URL of
 * whichever Retrofit instance builds this interface.
 */
package net.welnobex.ydbus.network.auth.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.body.login.LoginBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Three calls return an Observable, but authenticateRealName returns a Flowable and takes a
 * free-form map as its body, so the compiler does not check its keys.
 */
public interface LoginApi {

    /**
     * 发送验证码
     */
    @GET("ydbus-auth/ydbus-auth/sms/v1/verification_code/send")
    Observable<ApiResult> getVerificationCode(@Query("phoneNum") String phoneNum,
                                              @Query("type") String type,
                                              @Query("sign") String sign,
                                              @Query("functionType") String functionType
    );

    /**
     * 登录
     */
    @POST("ydbus-auth/ydbus-auth/user/v2/login")
    Observable<ApiResult> login(@Body LoginBody body);

    /**
     * 退出登录
     */
    @POST("ydbus-auth/ydbus-auth/user/v1/logout")
    Observable<ApiResult> loginOut();

    /**
     * 实名认证
     */
    @POST("ydbus-auth/ydbus-auth/user/v1/authenticateRealName")
    Flowable<ApiResult> authenticateRealName(@Body Map<String,Object> body) ;
}
