/*
 * Builds Retrofit proxies for LinePlanningApi. getLinePlanningApi relies on getRetrofit, which
 * creates one Retrofit on the first call and returns that cached instance afterwards.
 */
package net.welnobex.ydbus.network.lineplanning;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.network.lineplanning.api.LinePlanningApi;
import net.welnobex.ydbus.network.shuttle.ShuttleHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LinePlanningService {
    private static Retrofit sNormalRetrofit;

    /**
     * Returns a new proxy on each call, and all of these proxies share the single cached Retrofit.
     */
    public static LinePlanningApi getLinePlanningApi() {
        return getRetrofit().create(LinePlanningApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        if (sNormalRetrofit == null) {
            // Uses the line-planning host with the app's Gson, the RxJava2 adapter and the shuttle
            // HTTP client, the same setup as ShuttleApi's normal Retrofit.
            sNormalRetrofit = new Retrofit.Builder().baseUrl(LinePlanningUrl.HOST_LINE_PLANNING)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(ShuttleHttpClient.getDefaultHttpClient()).build();
        }
        return sNormalRetrofit;
    }
}
