/*
 * Hands out Retrofit service proxies for the school-bus endpoints, all built from one Retrofit
 * instance kept in a static field. Each public getter calls getRetrofit. The first call builds the
 * instance with the school-bus host as base URL, the app-wide Gson for JSON conversion, RxJava2
 * call adapters so the interfaces can return Flowable, and the shared default HTTP client. Later
 * calls reuse that instance, but each getter creates a new proxy.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.network.HttpClient;
import net.welnobex.ydbus.module.carpool.network.schoolbus.api.LineApi;
import net.welnobex.ydbus.module.carpool.network.schoolbus.api.LinePlanApi;
import net.welnobex.ydbus.module.carpool.network.schoolbus.api.OrderApi;
import net.welnobex.ydbus.module.carpool.network.schoolbus.api.PassengerApi;
import net.welnobex.ydbus.module.carpool.network.schoolbus.api.SchoolApi;
import net.welnobex.ydbus.module.carpool.network.schoolbus.api.SystemApi;
import net.welnobex.ydbus.module.carpool.network.schoolbus.api.TicketApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SchoolBusApi {
    /**
     * Built on the first call to getRetrofit and reused after that; the shown code never resets
     * it.
     */
    private static Retrofit sNormalRetrofit;


    /**
     * Each call asks Retrofit to create a new proxy for the interface instead of returning a
     * cached one.
     */
    public static LineApi getLineApi() {
        return getRetrofit().create(LineApi.class);
    }

    public static LinePlanApi getLinePlanApi() {
        return getRetrofit().create(LinePlanApi.class);
    }

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    public static PassengerApi getPassengerApi() {
        return getRetrofit().create(PassengerApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        // Builds the instance only once. Every endpoint getter in this class goes through here, so
        // changing the base URL or client affects all school-bus services.
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder()
                    .baseUrl(SmallBusUrl.HOST_SCHOOLBUS)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sNormalRetrofit;
    }

    public static SchoolApi getSchoolApi(){
        return getRetrofit().create(SchoolApi.class);
    }

    public static SystemApi getSystemApi() {
        return getRetrofit().create(SystemApi.class);
    }

    public static TicketApi getTicketApi(){
        return getRetrofit().create(TicketApi.class);
    }

}
