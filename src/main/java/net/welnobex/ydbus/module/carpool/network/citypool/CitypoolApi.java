package net.welnobex.ydbus.module.carpool.network.citypool;

import net.welnobex.ydbus.module.carpool.network.citypool.api.HomeApi;
import net.welnobex.ydbus.module.carpool.network.citypool.api.OrderApi;
import net.welnobex.ydbus.module.carpool.network.citypool.api.TicketApi;

import static net.welnobex.ydbus.module.carpool.network.airport.AirportApi.getRetrofit;

/**
 * 城际拼车 endpoints, on the carpool server of AirportApi (SmallBusUrl.HOST_AIRPORT).
 */
public class CitypoolApi {

    public static HomeApi getHomeApi() {
        return getRetrofit().create(HomeApi.class);
    }

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    public static TicketApi getTicketApi() {
        return getRetrofit().create(TicketApi.class);
    }
}
