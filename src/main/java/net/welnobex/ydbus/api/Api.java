/*
 * Hands out Retrofit proxies for the app's REST service interfaces, each bound to one of three
 * base hosts. The three Retrofit instances are built lazily on first use and then kept in static
 * fields. They share the app Gson converter, the RxJava2 call adapter and the default HTTP client,
 * and differ only in base URL. Every public getter calls create on the cached instance, so each
 * call returns a new proxy for its interface.
 */
package net.welnobex.ydbus.api;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.api.service.AuthService;
import net.welnobex.ydbus.api.service.BusService;
import net.welnobex.ydbus.api.service.CharterService;
import net.welnobex.ydbus.api.service.CommonApi;
import net.welnobex.ydbus.api.service.EvaluationService;
import net.welnobex.ydbus.api.service.EventsService;
import net.welnobex.ydbus.api.service.InterCityService;
import net.welnobex.ydbus.api.service.LineApi;
import net.welnobex.ydbus.api.service.MarketService;
import net.welnobex.ydbus.api.service.OrderService;
import net.welnobex.ydbus.api.service.PayService;
import net.welnobex.ydbus.api.service.RouteService;
import net.welnobex.ydbus.api.service.SZTApi;
import net.welnobex.ydbus.api.service.SuggestService;
import net.welnobex.ydbus.api.service.UserInfoService;
import net.welnobex.ydbus.api.service.UserService;
import net.welnobex.ydbus.api.service.WishLineService;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.network.HttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    /**
     * Retrofit for Constants.HOST, which most of the services use.
     */
    private static Retrofit sNormalRetrofit;

    /**
     * Retrofit for Constants.H5_HOST; only MarketService is bound to it.
     */
    private static Retrofit sBaseRetrofit;

    /**
     * Retrofit for Constants.BUS_SERVICE_HOST; only BusService is bound to it.
     */
    private static Retrofit sBusServiceRetrofit;

    @NonNull
    private static Retrofit getRetrofit() {
        // The instance is built on the first call and returned from the static field on every
        // later call.
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder().baseUrl(Constants.HOST).addConverterFactory(GsonConverterFactory.create(App.getAppGson())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(HttpClient.getDefaultHttpClient()).build();
        }
        return sNormalRetrofit;
    }

    @NonNull
    private static Retrofit getBaseRetrofit() {
        if (sBaseRetrofit == null) {
            sBaseRetrofit = new Retrofit.Builder().baseUrl(Constants.H5_HOST).addConverterFactory(GsonConverterFactory.create(App.getAppGson())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(HttpClient.getDefaultHttpClient()).build();
        }
        return sBaseRetrofit;
    }

    @NonNull
    private static Retrofit getBusServiceRetrofit() {
        if (sBusServiceRetrofit == null) {
            sBusServiceRetrofit = new Retrofit.Builder().baseUrl(Constants.BUS_SERVICE_HOST).addConverterFactory(GsonConverterFactory.create(App.getAppGson())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(HttpClient.getDefaultHttpClient()).build();
        }
        return sBusServiceRetrofit;
    }

    public static AuthService getAuthService() {
        // Like every getter here, this makes a new proxy on each call, so a caller can keep the
        // result rather than asking again.
        return getRetrofit().create(AuthService.class);
    }

    public static BusService getBusService() {
        // Unlike the other services, this one goes to the bus service host.
        return getBusServiceRetrofit().create(BusService.class);
    }

    public static CharterService getCharterService() {
        return getRetrofit().create(CharterService.class);
    }

    public static CommonApi getCommonApi() {
        return getRetrofit().create(CommonApi.class);
    }

    public static EvaluationService getEvaluationService() {
        return getRetrofit().create(EvaluationService.class);
    }

    public static EventsService getEventService() {
        return getRetrofit().create(EventsService.class);
    }

    public static InterCityService getInterCityService() {
        return getRetrofit().create(InterCityService.class);
    }

    public static LineApi getLineService() {
        return getRetrofit().create(LineApi.class);
    }

    public static MarketService getMarketService() {
        // This is the only service sent to the H5 host instead of the main host.
        return getBaseRetrofit().create(MarketService.class);
    }

    public static OrderService getOrderService() {
        return getRetrofit().create(OrderService.class);
    }

    public static PayService getPayService() {
        return getRetrofit().create(PayService.class);
    }

    public static RouteService getRouteService() {
        return getRetrofit().create(RouteService.class);
    }

    public static SZTApi getSZTApi() {
        return getRetrofit().create(SZTApi.class);
    }

    public static SuggestService getSuggestService() {
        return getRetrofit().create(SuggestService.class);
    }

    public static UserInfoService getUserInfoService() {
        return getRetrofit().create(UserInfoService.class);
    }

    public static UserService getUserService() {
        return getRetrofit().create(UserService.class);
    }

    public static WishLineService getWishLineService() {
        return getRetrofit().create(WishLineService.class);
    }

}
