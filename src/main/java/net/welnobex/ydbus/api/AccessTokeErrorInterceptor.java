/*
 * Sits in the OkHttp chain. When a reply reports an auth error, it logs in again with the stored
 * account and password, saves the new token and repeats the request once with the token query
 * parameter replaced. Any other reply, a login call that throws, or a login that is not OK passes
 * the first response back. The login call blocks the interceptor's thread.
 */
package net.welnobex.ydbus.api;

import okio.Buffer;
import okio.BufferedSource;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

import net.welnobex.model.GsonUtils;
import net.welnobex.ydbus.api.request.LoginRequest;
import net.welnobex.ydbus.api.response.LoginResponse;
import net.welnobex.ydbus.manager.UserManager;

public class AccessTokeErrorInterceptor implements Interceptor {

    private final static Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // 用于重复读取返回数据中的流
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer. Parsing a clone of that buffer leaves the
        // original bytes in place, so the caller can still read the body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();

        if (contentType != null) {
            // Uses the charset named in Content-Type, or UTF-8 when the header or its charset is
            // absent.
            charset = contentType.charset(UTF8);
        }
        BaseResponse baseResponse = GsonUtils.fromJson(buffer.clone().readString(charset), BaseResponse.class);
        if (baseResponse != null && baseResponse.isAuthError()) {
            String account = UserManager.getInstance().getLoginAccount();
            String password = UserManager.getInstance().getLoginPassword();
            LoginRequest loginRequest = new LoginRequest(account, password);
            LoginResponse loginResponse;
            try {
                loginResponse = APIService.getAccessTokenService().getNewAccessToke(loginRequest.toMap()).blockingFirst();
            } catch (RuntimeException e) {
                // blockingFirst rethrows stream errors as RuntimeException; the original
                // auth-error response is then returned.
                return response;
            }
            if (loginResponse.isResponseOK()) {
                String newAccessToker = loginResponse.userInfo.token;
                // 保存新的 accesstoker
                UserManager.getInstance().setAccessToken(newAccessToker);
                // 更新本次请求的accesstoker
                HttpUrl url = request.httpUrl();
                // setQueryParameter replaces an existing token value; it does not add a second
                // one.
                HttpUrl newUrl = url.newBuilder().setQueryParameter("token", newAccessToker).build();
                request = request.newBuilder().url(newUrl).build();
                // The first body is closed before the second call so its resources are released.
                response.body().close();
                // 重新请求
                response = chain.proceed(request);
            }
        }

        return response;
    }
}
