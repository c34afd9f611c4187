package net.welnobex.ydbus.network.auth;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.network.HttpClient;
import net.welnobex.ydbus.network.auth.api.LoginApi;
import net.welnobex.ydbus.network.auth.api.TravelApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the unified authentication server's APIs, all on one Retrofit on AuthUrl.HOST_AUTH.
 */
public class AuthApi {
    private static Retrofit sRetrofit;

    public static LoginApi getLoginApi() {
        return getRetrofit().create(LoginApi.class);
    }

    public static TravelApi getTravelApi() {
        return getRetrofit().create(TravelApi.class);
    }

    @NonNull
    private static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder().baseUrl(AuthUrl.HOST_AUTH)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sRetrofit;
    }
}
