/*
 * Hands out Retrofit proxies for the shuttle API interfaces. Two Retrofit instances are built
 * lazily and cached in static fields. The normal one, at ShuttleUrl.HOST_SHUTTLE, serves every
 * getter except getRsaApi, which uses the second one at SmallBusUrl.HOST. Both use the app's Gson
 * converter, the RxJava2 adapter and the client from ShuttleHttpClient.getDefaultHttpClient. Each
 * getter calls create again and returns a new proxy over the cached Retrofit.
 */
package net.welnobex.ydbus.network.shuttle;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.shuttle.api.BannerApi;
import net.welnobex.ydbus.network.shuttle.api.BillApi;
import net.welnobex.ydbus.network.shuttle.api.CouponApi;
import net.welnobex.ydbus.network.shuttle.api.EnterpriseApi;
import net.welnobex.ydbus.network.shuttle.api.GroupApi;
import net.welnobex.ydbus.network.shuttle.api.IndexApi;
import net.welnobex.ydbus.network.shuttle.api.LineApi;
import net.welnobex.ydbus.network.shuttle.api.LoginApi;
import net.welnobex.ydbus.network.shuttle.api.OrderApi;
import net.welnobex.ydbus.network.shuttle.api.PassengerApi;
import net.welnobex.ydbus.network.shuttle.api.QrCodeApi;
import net.welnobex.ydbus.network.shuttle.api.RSAApi;
import net.welnobex.ydbus.network.shuttle.api.RentApi;
import net.welnobex.ydbus.network.shuttle.api.ScheduleApi;
import net.welnobex.ydbus.network.shuttle.api.SearchApi;
import net.welnobex.ydbus.network.shuttle.api.SecretFreeApi;
import net.welnobex.ydbus.network.shuttle.api.SystemApi;
import net.welnobex.ydbus.network.shuttle.api.TicketApi;
import net.welnobex.ydbus.network.shuttle.api.TouristRouteApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * SystemApi and OrderApi here are the types imported from the shuttle api package, not the
 * same-named charter interfaces. ShopApi needs no import because it sits in this package.
 */
public class ShuttleApi {
    /**
     * Set on the first getRetrofit call and never reset here, so its base URL is whatever
     * HOST_SHUTTLE held at that moment.
     */
    private static Retrofit sNormalRetrofit;
    /**
     * Cached separately so that the RSA calls can use a different base URL from the rest.
     */
    private static Retrofit rSaRetrofit;

    public static BannerApi getBannerApi() {
        return getRetrofit().create(BannerApi.class);
    }
    public static SystemApi getSystemApi() {
        return getRetrofit().create(SystemApi.class);
    }

    public static LoginApi getLoginApi() {
        return getRetrofit().create(LoginApi.class);
    }

    public static BillApi getBillApiApi() {
        return getRetrofit().create(BillApi.class);
    }

    public static LineApi getLineApi() {
        return getRetrofit().create(LineApi.class);
    }

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    public static PassengerApi getPassengerApi() {
        return getRetrofit().create(PassengerApi.class);
    }

    public static ScheduleApi getScheduleApi() {
        return getRetrofit().create(ScheduleApi.class);
    }

    public static SearchApi getSearchApi() {
        return getRetrofit().create(SearchApi.class);
    }

    public static SecretFreeApi getSecretFreeApi() {
        return getRetrofit().create(SecretFreeApi.class);
    }

    public static TicketApi getTicketApi() {
        return getRetrofit().create(TicketApi.class);
    }

    public static IndexApi getIndexApi() {
        return getRetrofit().create(IndexApi.class);
    }

    public static CouponApi getCouponApi() {
        return getRetrofit().create(CouponApi.class);
    }

    public static GroupApi getGroupApi() {
        return getRetrofit().create(GroupApi.class);
    }

    public static EnterpriseApi getEnterpriseApi() {
        return getRetrofit().create(EnterpriseApi.class);
    }

    public static QrCodeApi getQrApi() {
        return getRetrofit().create(QrCodeApi.class);
    }

    public static ShopApi getShopApi() {
        return getRetrofit().create(ShopApi.class);
    }

    public static RentApi getRentApi() {
        return getRetrofit().create(RentApi.class);
    }

    /**
     * The only getter that goes through getRSARetrofit rather than getRetrofit.
     */
    public static RSAApi getRsaApi() {
        return getRSARetrofit().create(RSAApi.class);
    }

    public static TouristRouteApi getTouristRouteApi() {
        return getRetrofit().create(TouristRouteApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        // Builds the instance on the first call only; every later call returns the same instance.
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder().baseUrl(ShuttleUrl.HOST_SHUTTLE)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(ShuttleHttpClient.getDefaultHttpClient())
                    .build();
        }
        // Logs the base URL on every call, including the ones that reuse the cached instance.
        LogUtils.d("getRetrofit", "--- " + sNormalRetrofit.baseUrl().toString());
        return sNormalRetrofit;
    }

    @NonNull
    private static Retrofit getRSARetrofit() {
        if (rSaRetrofit == null) {
            // Uses the same converter, adapter and client as the normal Retrofit; only the base
            // URL differs.
            rSaRetrofit = new Retrofit.Builder().baseUrl(SmallBusUrl.HOST)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(ShuttleHttpClient.getDefaultHttpClient())
                    .build();
        }
        return rSaRetrofit;
    }
}
