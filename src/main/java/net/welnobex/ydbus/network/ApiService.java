/*
 * Gives callers typed Retrofit services for the backend's HTTP endpoints, all built from one
 * shared Retrofit instance. Each public getter asks getRetrofit for that instance and calls create
 * on it. Every call therefore returns a fresh proxy for the interface, while the base URL, Gson
 * converter, RxJava2 adapter and HTTP client stay common. The shared instance lives in a static
 * field that is filled on first use, so no set-up call has to come first.
 */
package net.welnobex.ydbus.network;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.network.api.ActivityApi;
import net.welnobex.ydbus.network.api.AppConfigApi;
import net.welnobex.ydbus.network.api.ContactApi;
import net.welnobex.ydbus.network.api.CustomLineApi;
import net.welnobex.ydbus.network.api.HolidayApi;
import net.welnobex.ydbus.network.api.LineApi;
import net.welnobex.ydbus.network.api.LineplanApi;
import net.welnobex.ydbus.network.api.LoginApi;
import net.welnobex.ydbus.network.api.OrderApi;
import net.welnobex.ydbus.network.api.SZTApi;
import net.welnobex.ydbus.network.api.SearchApi;
import net.welnobex.ydbus.network.api.TicketApi;
import net.welnobex.ydbus.network.api.TrackApi;
import net.welnobex.ydbus.network.api.UserApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService {
    /**
     * Holds the shared Retrofit; it is null until the first getter runs, then reused for the rest
     * of the process.
     */
    private static Retrofit sNormalRetrofit;

    /**
     * Retrofit.create builds a new proxy on every call, so a caller that makes many requests can
     * keep the returned service instead of calling the getter each time.
     */
    public static ActivityApi getActivityApi() {
        return getRetrofit().create(ActivityApi.class);
    }

    public static AppConfigApi getAppConfigApi() {
        return getRetrofit().create(AppConfigApi.class);
    }

    public static ContactApi getContactApi() {
        return getRetrofit().create(ContactApi.class);
    }

    public static CustomLineApi getCustomLineApi() {
        return getRetrofit().create(CustomLineApi.class);
    }

    public static HolidayApi getHolidayApi() {
        return getRetrofit().create(HolidayApi.class);
    }

    public static LineApi getLineApi() {
        return getRetrofit().create(LineApi.class);
    }

    public static LineplanApi getLineplanApi() {
        return getRetrofit().create(LineplanApi.class);
    }

    public static LoginApi getLoginApi() {
        return getRetrofit().create(LoginApi.class);
    }

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }


    /**
     * Builds the Retrofit lazily. Relative paths in the service annotations resolve against
     * Constants.HOST_V2. Request and response bodies go through the application's Gson, and the
     * RxJava2 adapter lets interface methods return Observable or Flowable.
     */
    @NonNull
    private static Retrofit getRetrofit() {
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder()
                    .baseUrl(Constants.HOST_V2)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sNormalRetrofit;
    }


    public static SZTApi getSZTApi() {
        return getRetrofit().create(SZTApi.class);
    }

    public static SearchApi getSearchApi() {
        return getRetrofit().create(SearchApi.class);
    }

    public static TicketApi getTicketApi() {
        return getRetrofit().create(TicketApi.class);
    }

    public static UserApi getUserApi() {
        return getRetrofit().create(UserApi.class);
    }

    public static TrackApi getTrackApi() {
        return getRetrofit().create(TrackApi.class);
    }


}
