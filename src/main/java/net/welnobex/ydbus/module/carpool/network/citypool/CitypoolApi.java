package net.welnobex.ydbus.module.carpool.network.citypool;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.network.HttpClient;
import net.welnobex.ydbus.module.carpool.network.citypool.api.HomeApi;
import net.welnobex.ydbus.module.carpool.network.citypool.api.OrderApi;
import net.welnobex.ydbus.module.carpool.network.citypool.api.TicketApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 城际拼车 endpoints, on the dynamic-bus server (SmallBusUrl.HOST) like SmallBusApi.
 */
public class CitypoolApi {
    private static Retrofit sRetrofit;

    public static HomeApi getHomeApi() {
        return getRetrofit().create(HomeApi.class);
    }

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    public static TicketApi getTicketApi() {
        return getRetrofit().create(TicketApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(SmallBusUrl.HOST)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sRetrofit;
    }
}
