/*
 * Builds OkHttp clients of two kinds. One is a short-timeout client with no interceptors, meant
 * for socket use. The other is a long-timeout client that checks each response for a token error
 * and adds common headers to each request. Both kinds use the connection specs from
 * buildConnectionSpecs, and every call builds a new client with its own connection pool, so
 * nothing is shared between calls.
 */
package net.welnobex.ydbus.module.carpool.network;

import java.io.IOException;
import java.net.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.utils.HeaderUtils;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class HttpClient {
    private static List<ConnectionSpec> buildConnectionSpecs() {
        // Keeps the MODERN_TLS cipher suites but allows protocol versions TLS 1.0 through 1.3, and
        // adding CLEARTEXT lets the same client also reach plain http URLs.
        ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(
                        TlsVersion.TLS_1_0,
                        TlsVersion.TLS_1_1,
                        TlsVersion.TLS_1_2,
                        TlsVersion.TLS_1_3)
                .build();
        return Arrays.asList(cs, ConnectionSpec.CLEARTEXT);
    }

    public static OkHttpClient getDefaultHttpClient() {
        return getDefaultHttpClient(true);
    }

    public static OkHttpClient getWebSocketHClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(3, TimeUnit.SECONDS);
        builder.writeTimeout(3, TimeUnit.SECONDS);
        builder.readTimeout(3, TimeUnit.SECONDS);
        //错误重连
        builder.retryOnConnectionFailure(false);
        //连接池
        builder.connectionPool(new ConnectionPool(3, 1, TimeUnit.SECONDS));
        builder.connectionSpecs(buildConnectionSpecs());
        return builder.build();
    }

    public static OkHttpClient getDefaultHttpClient(boolean upload) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(45, TimeUnit.SECONDS);
        builder.writeTimeout(45, TimeUnit.SECONDS);
        builder.readTimeout(45, TimeUnit.SECONDS);
        //连接池
        builder.connectionPool(new ConnectionPool( 5, 1, TimeUnit.MINUTES));


        //设置token验证拦截器
        builder.interceptors().add(new TokenValidationInterceptor());
        //添加通用请求头
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = HeaderUtils.getBuilder(chain, "100001");
                return chain.proceed(builder.build());
            }
        });
        // NO_PROXY makes this client connect directly, ignoring any system proxy setting.
        builder.proxy(Proxy.NO_PROXY);
        builder.connectionSpecs(buildConnectionSpecs());
        return builder.build();
    }
}
