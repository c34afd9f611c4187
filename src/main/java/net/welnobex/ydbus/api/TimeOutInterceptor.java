/*
 * OkHttp interceptor that retries a request once after a socket timeout, pointing it at the backup
 * host when its URL contains the main API base.
 */
package net.welnobex.ydbus.api;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class TimeOutInterceptor implements com.squareup.okhttp.Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        try {
            response = chain.proceed(chain.request());
        } catch (SocketTimeoutException timeoutException) {
            System.out.println("handle socket time out error");
            String url = chain.request().urlString();
            String formalHost = "http://www.transit.example/bus-api";
            url = url.replace(formalHost, "http://www.transit-backup.example/bus-api");
            Request request = chain.request().newBuilder()
                    .url(url)
                    .build();
            response = chain.proceed(request);
        }

        return response;
    }
}
