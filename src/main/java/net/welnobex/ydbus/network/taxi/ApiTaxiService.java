package net.welnobex.ydbus.network.taxi;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.network.HttpClient;
import net.welnobex.ydbus.network.taxi.api.Address;
import net.welnobex.ydbus.network.taxi.api.Base;
import net.welnobex.ydbus.network.taxi.api.Taxi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the taxi API proxies, all on one Retrofit for HOST_TAXI.
 */
public class ApiTaxiService {
    public static final String HOST_TAXI = Constants.isF() ? "https://www.busapp.example/taxi-api/"
            : Constants.isT() ? "https://qatoc.busapp.example/taxi-api/" : "https://devtoc.busapp.example/taxi-api/";

    private static Retrofit sNormalRetrofit;

    public static Address getAddressApi() {
        return getRetrofit().create(Address.class);
    }

    public static Base getBaseApi() {
        return getRetrofit().create(Base.class);
    }

    public static Taxi getTaxiApi() {
        return getRetrofit().create(Taxi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder().baseUrl(HOST_TAXI)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sNormalRetrofit;
    }
}
