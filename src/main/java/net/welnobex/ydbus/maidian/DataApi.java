/*
 * Supplies the analytics upload service from one Retrofit built against DataUrl.HOST, using
 * App.getAppGson() for Gson conversion, RxJava2 call adapters and DataHttpClient's default client.
 */
package net.welnobex.ydbus.maidian;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.maidian.api.DataUploadApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataApi {
    private static Retrofit sNormalRetrofit = null;

    public static DataUploadApi getDataApi() {
        // Each call creates a new service proxy from the shared Retrofit instance.
        return getRetrofit().create(DataUploadApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        // Built on first use and reused afterwards, so the host and client chosen then stay fixed
        // for the process.
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder()
                    .baseUrl(DataUrl.HOST)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(DataHttpClient.getDefaultHttpClient())
                    .build();
        }
        return sNormalRetrofit;
    }

}
