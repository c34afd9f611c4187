package net.welnobex.ydbus.module.carpool.network.airport;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.network.HttpClient;
import net.welnobex.ydbus.module.carpool.network.airport.api.AddressApi;
import net.welnobex.ydbus.module.carpool.network.airport.api.CarpoolApi;
import net.welnobex.ydbus.module.carpool.network.airport.api.LineApi;
import net.welnobex.ydbus.module.carpool.network.airport.api.OrderApi;
import net.welnobex.ydbus.module.carpool.network.airport.api.SystemApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 机场拼车 endpoints on SmallBusUrl.HOST_AIRPORT.
 */
public class AirportApi {
    private static Retrofit sRetrofit;

    public static AddressApi getAddressApi() {
        return getRetrofit().create(AddressApi.class);
    }

    public static CarpoolApi getCarpoolApi() {
        return getRetrofit().create(CarpoolApi.class);
    }

    public static LineApi getLineApi() {
        return getRetrofit().create(LineApi.class);
    }

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    public static SystemApi getSystemApi() {
        return getRetrofit().create(SystemApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(SmallBusUrl.HOST_AIRPORT)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sRetrofit;
    }
}
