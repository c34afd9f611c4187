package net.welnobex.ydbus.network.shantou;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.network.HttpClient;
import net.welnobex.ydbus.network.shantou.api.OrderApi;
import net.welnobex.ydbus.network.shantou.api.SystemApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the charter (bus rental) API proxies, all on one Retrofit for HOST_CHARTER.
 */
public class STApi {
    public static final String HOST_CHARTER = Constants.isF() ? "https://www.busapp.example/charter-api/"
            : Constants.isT() ? "https://qatoc.busapp.example/charter-api/" : "https://devtoc.busapp.example/charter-api/";

    private static Retrofit sNormalRetrofit;

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    public static SystemApi getSystemApi() {
        return getRetrofit().create(SystemApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder().baseUrl(HOST_CHARTER)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sNormalRetrofit;
    }
}
