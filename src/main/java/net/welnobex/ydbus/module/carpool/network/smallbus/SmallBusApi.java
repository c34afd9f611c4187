/*
 * Hands out Retrofit service proxies for the small-bus endpoints, spread over three Retrofit
 * instances kept in static fields and built on first use. The GPS API goes to the GPS host and the
 * statistic API to the data host; every other getter uses the main host. All three instances use
 * the app-wide Gson and RxJava2 call adapters. The GPS and data instances get their HTTP client
 * from getDefaultHttpClient(false), while the main one uses the no-argument call. Each getter call
 * creates a new proxy.
 */
package net.welnobex.ydbus.module.carpool.network.smallbus;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.network.HttpClient;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.AddressApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.BusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.CommonApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.EventApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.GpsApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.LineApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.LoginApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.OrderApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.StatisticApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.UserApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SmallBusApi {
    /**
     * Main-host instance, built on first use by getRetrofit.
     */
    private static Retrofit sNormalRetrofit;
    /**
     * GPS-host instance, built on first use by getGpsRetrofit and used only by getGpsApi.
     */
    private static Retrofit sGPSRetrofit;
    /**
     * Data-host instance, built on first use by getDataRetrofit and used only by getStatisticApi.
     */
    private static Retrofit sDataRetrofit;

    public static AddressApi getAddressApi(){
        return getRetrofit().create(AddressApi.class);
    }

    public static BusApi getBusApi(){
        return getRetrofit().create(BusApi.class);
    }

    public static CommonApi getCommonApi(){
        return getRetrofit().create(CommonApi.class);
    }

    public static EventApi getEventApi(){
        return getRetrofit().create(EventApi.class);
    }

    /**
     * The only getter sent to the GPS host instead of the main host.
     */
    public static GpsApi getGpsApi(){
        return getGpsRetrofit().create(GpsApi.class);
    }

    public static LineApi getLineApi(){
        return getRetrofit().create(LineApi.class);
    }

    public static LoginApi getLoginApi(){
        return getRetrofit().create(LoginApi.class);
    }

    public static OrderApi getOrderApi(){
        return getRetrofit().create(OrderApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        // Built once and shared by every getter except getGpsApi and getStatisticApi, so changing
        // the base URL or client here affects all of them.
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder()
                    .baseUrl(SmallBusUrl.HOST)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sNormalRetrofit;
    }

    /**
     * Sent to the data host, unlike the getters around it.
     */
    public static StatisticApi getStatisticApi(){
        return getDataRetrofit().create(StatisticApi.class);
    }

    public static UserApi getUserApi(){
        return getRetrofit().create(UserApi.class);
    }

    @NonNull
    private static Retrofit getDataRetrofit() {
        if (sDataRetrofit == null) {
            // Same builder steps as getRetrofit, except for the base URL and the client, which
            // comes from getDefaultHttpClient(false) instead of the no-argument call.
            sDataRetrofit = new Retrofit.Builder()
                    .baseUrl(SmallBusUrl.HOST_DATA)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient(false))
                    .build();
        }
        return sDataRetrofit;
    }

    @NonNull
    private static Retrofit getGpsRetrofit() {
        if (sGPSRetrofit == null) {
            // Built like the data instance, but with the GPS host as base URL; it uses the same
            // getDefaultHttpClient(false) client call.
            sGPSRetrofit = new Retrofit.Builder()
                    .baseUrl(SmallBusUrl.HOST_GPS)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient(false))
                    .build();
        }
        return sGPSRetrofit;
    }
}
