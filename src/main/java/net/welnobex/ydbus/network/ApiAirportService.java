package net.welnobex.ydbus.network;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.network.api.airport.NewsApi;
import net.welnobex.ydbus.network.api.airport.OrderApi;
import net.welnobex.ydbus.network.api.airport.StationApi;
import net.welnobex.ydbus.network.api.airport.TicketApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the airport-express API proxies, all on one Retrofit for HOST_AIRPORT.
 */
public class ApiAirportService {
    public static final String HOST_AIRPORT = Constants.isF() ? "https://www.busapp.example/airport-api/"
            : Constants.isT() ? "https://qatoc.busapp.example/airport-api/" : "https://devtoc.busapp.example/airport-api/";

    private static Retrofit sNormalRetrofit;

    public static NewsApi getNewsApi() {
        return getRetrofit().create(NewsApi.class);
    }

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    public static StationApi getStationApi() {
        return getRetrofit().create(StationApi.class);
    }

    public static TicketApi getTicketApi() {
        return getRetrofit().create(TicketApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder().baseUrl(HOST_AIRPORT)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sNormalRetrofit;
    }
}
