/*
 * Declares the Retrofit login endpoints under urm/auth. One requests a verification code through
 * query fields, and the other logs in by posting a LoginBody, which returns a User inside
 * ApiResult.
 */
package net.welnobex.ydbus.module.carpool.network.smallbus.api;

import io.reactivex.Flowable;

import net.welnobex.ydbus.module.carpool.bean.apibean.User;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.network.body.login.LoginBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * All three getVerifyCode arguments are Strings, so Retrofit drops any null one from the query.
 */
public interface LoginApi {

    /**
     * 获取验证码
     *
     * @param phone 手机号码
     */
    @GET("urm/auth/reg_code/query")
    Flowable<ApiResult<String>> getVerifyCode(@Query("phoneNum") String phone,  @Query("sign") String message,  @Query("type") String type);

    /**
     * 登陆
     */
    @POST("urm/auth/appLogin")
    Flowable<ApiResult<User>> login(@Body LoginBody body);
}
