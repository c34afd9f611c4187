/*
 * String constants for push traffic: the TYPE_ values name the kind of pushed data, including ping
 * and pong, and the EVENT_ values name the specific carpool, trip, driver and route event a
 * message carries.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

public interface PushType {

    //推送的数据类型
    String TYPE_BUS = "bus";
    String TYPE_PING = "ping";
    String TYPE_PONG = "pong";


    //约车（拼吧）推送的具体事件类型
    //拼吧
    String EVENT_CARPOOL_PROCESS = "carpoolProcessing";
    String EVENT_CARPOOL_SUCCESS = "carpoolSuccess";
    //待支付
    String EVENT_CARPOOL_WAIT_PAY = "carpoolWaitPay";
    //呼叫车辆
    String EVENT_CALL_BUS = "callBus";
    //匹配成功
    String EVENT_MATCH_SUCCESS = "matchSuccess";
    //进站提醒
    String EVENT_ARRIVAL_STATION_NOTIFY = "arrival_station_notify";

    String EVENT_RECOMMEND_LINE = "recommendLine";

    String EVENT_CANCEL_TRIP_BY_ADMIN = "adminCancelTrip";
    String EVENT_CARPOOL_TCIKET_UPDATE = "ticketInfoUpdate";
    String EVENT_CANCEL_TRIP = "cancelTrip";
    /**
     * This value and arrival_station_notify use underscores while the other events are camelCase,
     * so event strings must be matched exactly as written.
     */
    String EVENT_PUSH_PASSENGER_NAVI_ROUTE = "push_passenger_navigation_route";

    //司机请求上车
    String EVENT_ROUTE_REQUEST = "routeRequest";
    //司机确认上车
    String EVENT_ROUTE_CONFIRM = "ticketQuery";
    //司机确认下车
    String EVENT_ROUTE_UPDATE = "cmRouteUpdate";
    String EVENT_BUS_ARRIVAL = "cmBusArrivalRemind";
    String EVENT_ROUTE_CHANGED = "routeUpdateNotify";


}
