/*
 * Builds Retrofit service proxies for the app's REST interfaces. Most services come from one
 * lazily created builder for the main API base. Each getter gives that builder a freshly
 * configured OkHttp client and then builds a new adapter, so every call returns a new proxy. The
 * bus service uses a separate builder for another base path, and its client is fixed on first use.
 * Every client gets the same timeouts and a TimeOutInterceptor that retries a timed-out request
 * once.
 */
package net.welnobex.ydbus.api;

import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.api.service.AccessTokenService;
import net.welnobex.ydbus.api.service.AuthService;
import net.welnobex.ydbus.api.service.BusService;
import net.welnobex.ydbus.api.service.CharterService;
import net.welnobex.ydbus.api.service.EvaluationService;
import net.welnobex.ydbus.api.service.EventsService;
import net.welnobex.ydbus.api.service.InterCityService;
import net.welnobex.ydbus.api.service.LineService;
import net.welnobex.ydbus.api.service.OrderService;
import net.welnobex.ydbus.api.service.PayService;
import net.welnobex.ydbus.api.service.RouteService;
import net.welnobex.ydbus.api.service.SuggestService;
import net.welnobex.ydbus.api.service.UserInfoService;
import net.welnobex.ydbus.api.service.UserService;
import net.welnobex.ydbus.api.service.WishLineService;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * REST接口
 *
 */
public class APIService {
   
    private final static long DISK_CACHE_SIZE = 50 * 1024 * 1024;
    private final static long SESSION_TIME_OUT_SECONDS = 10;
    private final static long READ_TIME_OUT_SECONDS = 10;
    /**
     * Both builders are created lazily and kept for the process lifetime. restAdapterBuilder is
     * shared and has its client replaced by every getter except getBusService. elecBoardBuilder is
     * used only by getBusService.
     */
    private static RestAdapter.Builder restAdapterBuilder, elecBoardBuilder;

    /**
     * The shared builder is changed in place, so the client set here stays on it only until the
     * next getter replaces it. The adapter is built right after, so each service keeps the client
     * it was built with.
     */
    private static RestAdapter.Builder getRestAdapterBuilder() {
        final RestAdapter.Builder builder = ensureRestBuilderSimple();

        final OkClient client = new OkClient(getOkHttpClient());

        return builder.setClient(client);
    }

    private static RestAdapter.Builder getRestAdapterBuilderNoCache() {
        final RestAdapter.Builder builder = ensureRestBuilderSimple();

        final OkClient client = new OkClient(getNoCacheClient());

        return builder.setClient(client);
    }

    private static RestAdapter.Builder ensureRestBuilderSimple() {
        if (restAdapterBuilder == null) {
            restAdapterBuilder = new RestAdapter.Builder()
                    .setEndpoint("http://www.transit.example/bus-api/")
                    .setConverter(new GsonConverter(new GsonBuilder().excludeFieldsWithModifiers(16, 8, 128).excludeFieldsWithoutExposeAnnotation().create()))
                    .setErrorHandler(ErrorHandler.DEFAULT)
                    .setLogLevel(RestAdapter.LogLevel.NONE);
        }
        return restAdapterBuilder;
    }

    private static OkHttpClient getNoCacheClient() {
        final OkHttpClient client = new OkHttpClient();
        configureHttpCache(client);
        return client;
    }

    /**
     * Creates a new OkHttpClient on every call, so each built service has its own client and
     * interceptor list.
     */
    private static OkHttpClient getOkHttpClient() {
        final OkHttpClient client = new OkHttpClient();
        configureHttpCache(client);
        return client;
    }

    /**
     * Sets a 10 second connect timeout and a 10 second read timeout. It then appends
     * TimeOutInterceptor as an application interceptor, so a timed-out call is retried once.
     */
    public static void configureHttpCache(OkHttpClient client) {
        client.setConnectTimeout(READ_TIME_OUT_SECONDS, TimeUnit.SECONDS);
        client.setReadTimeout(SESSION_TIME_OUT_SECONDS, TimeUnit.SECONDS);
        client.interceptors().add(new TimeOutInterceptor());
    }

    /**
     * Like every getter below, this builds a new RestAdapter and proxy on each call instead of
     * returning a cached one.
     */
    public static AuthService getAuthService() {
        return getRestAdapterBuilder().build().create(AuthService.class);
    }

    public static UserService getUserService() {
        return getRestAdapterBuilder().build().create(UserService.class);
    }

    public static SuggestService getSuggestService() {
        return getRestAdapterBuilder().build().create(SuggestService.class);
    }

    public static UserInfoService getUserInfoService() {
        return getRestAdapterBuilder().build().create(UserInfoService.class);
    }

    public static LineService getLineService() {
        return getRestAdapterBuilder().build().create(LineService.class);
    }

    public static RouteService getRouteService() {
        return getRestAdapterBuilder().build().create(RouteService.class);
    }

    /**
     * The order, pay, charter and access token services go through the NoCache path; all other
     * services except the bus service use getRestAdapterBuilder.
     */
    public static OrderService getOrderService() {
        return getRestAdapterBuilderNoCache().build().create(OrderService.class);
    }

    public static PayService getPayService() {
        return getRestAdapterBuilderNoCache().build().create(PayService.class);
    }

    public static EventsService getEventService() {
        return getRestAdapterBuilder().build().create(EventsService.class);
    }

    public static EvaluationService getEvaluationService() {
        return getRestAdapterBuilder().build().create(EvaluationService.class);
    }

    public static WishLineService getWishLineService() {
        return getRestAdapterBuilder().build().create(WishLineService.class);
    }

    public static InterCityService getInterCityService() {
        return getRestAdapterBuilder().build().create(InterCityService.class);
    }

    public static CharterService getCharterService() {
        return getRestAdapterBuilderNoCache().build().create(CharterService.class);
    }

    public static AccessTokenService getAccessTokenService() {
        return getRestAdapterBuilderNoCache().build().create(AccessTokenService.class);
    }

    /**
     * The second builder's client is fixed when the builder is created; later calls only build a
     * new adapter and proxy. Its URLs do not contain the prefix TimeOutInterceptor rewrites, so a
     * timed-out bus request is retried against the same URL.
     */
    public static BusService getBusService() {
        if (elecBoardBuilder == null) {
            elecBoardBuilder = new RestAdapter.Builder()
                    .setEndpoint("http://www.transit.example/bus-service/api/")
                    .setConverter(new GsonConverter(new GsonBuilder().excludeFieldsWithModifiers(16, 8, 128).excludeFieldsWithoutExposeAnnotation().create()))
                    .setClient(new OkClient(getOkHttpClient()))
                    .setErrorHandler(ErrorHandler.DEFAULT)
                    .setLogLevel(RestAdapter.LogLevel.NONE);
        }
        return elecBoardBuilder.build().create(BusService.class);
    }
}
