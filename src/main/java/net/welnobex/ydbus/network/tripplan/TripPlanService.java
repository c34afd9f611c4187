/*
 * Builds one Retrofit instance for the trip-plan host and hands out TripPlanApi proxies created
 * from it. The instance uses Gson conversion with the app's shared Gson, RxJava2 call adapters,
 * and the shuttle module's default HTTP client.
 */
package net.welnobex.ydbus.network.tripplan;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.network.shuttle.ShuttleHttpClient;
import net.welnobex.ydbus.network.tripplan.api.TripPlanApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TripPlanService {

    private static Retrofit sNormalRetrofit;

    @NonNull
    private static Retrofit getRetrofit() {
        // Built on first use and then reused, so every later getTripPlanApi call shares the same
        // base URL, converter and client.
        if(sNormalRetrofit==null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(TripPlanUrl.HOST_TRIP_PLAN)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(ShuttleHttpClient.getDefaultHttpClient());

            sNormalRetrofit = builder.build();
        }

        return sNormalRetrofit;
    }


    public static TripPlanApi getTripPlanApi(){
        return getRetrofit().create(TripPlanApi.class);
    }
}
