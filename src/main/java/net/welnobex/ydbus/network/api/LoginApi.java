/*
 * Declares the login endpoints: a GET that requests a verification code, and a POST that submits a
 * LoginBody and returns UserInfo.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Observable;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.body.login.LoginBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {
    /**
     * The loginType argument is sent under the query name type; all four parameters are strings.
     */
    @GET("auth/verification_code/send")
    Observable<ApiResult> getVerificationCode(@Query("phoneNum") String phoneNum,@Query("type") String loginType,
                                              @Query("sign") String sign, @Query("functionType") String functionType);

    @POST("auth/login")
    Observable<ApiResult<UserInfo>> login(@Body LoginBody body);
}
