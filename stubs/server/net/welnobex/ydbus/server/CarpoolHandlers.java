/*
 * Backend stand-in, part "dynamic bus and carpools": the dynamic bus (smallbus) of the operation
 * areas, with its stations and buses, prices by distance, orders that wait for payment, a bus sent to
 * the boarding station on confirm, boarding, end, cancel with its fee and refund, appointment
 * orders, tickets bought after boarding, ratings and complaints (uplus/api-v3/); the intercity
 * carpool on the same server; the airport carpool (carpool/api/). The "carpool" object of data.json
 * holds the areas, stations, buses, airport areas and intercity cities. Every route carries its base
 * path, so the same endings of other parts stay theirs. Payments start unpaid: only code among the
 * tests sets an order's "paid" flag.
 */
package net.welnobex.ydbus.server;

import static net.welnobex.ydbus.server.ShuttleHandlers.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class CarpoolHandlers {
    static final String SB = "uplus/api-v3/", AP = "carpool/api/";
    /** rideStatus of a dynamic-bus ticket: calling a bus, bus coming, bus at the station, riding, cancelled, ended, fault. */
    static final int CALLING = 1, COMING = 20, ARRIVED = 8, RIDING = 2, OVER = 3, FINISHED = 6, FAULT = 9;
    /** ticketStatus (TicketStatus): unpaid, issued, checked on the bus, refunded, ended. */
    static final int UNPAID = 0, PAID = 1, CHECKED = 2, REFUNDED = 5, ENDED = 6, FAULT_REFUNDED = 10;
    /** Bus speed in the city, km/h. */
    private static final double SPEED = 24;
    /** userId -> the open push sockets (SmallBusUrl.WSS) of that user. */
    private static final Map<String, List<WebSocket>> SOCKETS = new ConcurrentHashMap<>();

    private CarpoolHandlers() {
    }

    static void register(State state) {
        JsonObject data = state.db.getAsJsonObject("carpool");
        state.table("carpoolAreas").addAll(data.getAsJsonArray("areas"));
        state.table("carpoolStations").addAll(data.getAsJsonArray("stations"));
        state.table("carpoolBuses").addAll(data.getAsJsonArray("buses"));
        state.table("carpoolPlaces").addAll(state.table("places"));
        state.table("carpoolPlaces").addAll(data.getAsJsonObject("citypool").getAsJsonArray("places"));
        Backend.on("uplus/im-v3/", CarpoolHandlers::pushSocket);
        // dynamic bus: areas, stations, buses
        Backend.on(SB + "car/area/list", r -> Req.meta(1, "成功", array(r.state.where("carpoolAreas", "cityId", r.intParam("cityId", 57)))));
        Backend.on(SB + "car/area/operation_range/query", r -> Req.meta(1, "成功", checkOperation(r)));
        Backend.on(SB + "car/address/station/listV3", CarpoolHandlers::nearStations);
        Backend.on(SB + "car/address/v2/list", CarpoolHandlers::searchStations);
        Backend.on(SB + "car/address/position/query", CarpoolHandlers::position);
        Backend.on(SB + "car/address/station/frequentOff", CarpoolHandlers::frequentOff);
        Backend.on(SB + "car/carpool/v2/judgeEndStation", CarpoolHandlers::judgeEnd);
        Backend.on(SB + "szbus/bus/list", CarpoolHandlers::nearBuses);
        Backend.on(SB + "szbus/bus/station/recommends", CarpoolHandlers::recommendStations);
        Backend.on(SB + "szbus/bus/query", r -> withTicket(r, t -> Req.meta(1, "成功", busOf(r.state, t))));
        Backend.on(SB + "szbus/bus/getBusArea", CarpoolHandlers::busArea);
        Backend.on(SB + "szbus/bus/getBuListByKeyword", CarpoolHandlers::busesByKeyword);
        Backend.on(SB + "sys/index/event/list", r -> Req.meta(1, "成功", new JsonArray()));
        Backend.on(SB + "sys/customer/query", r -> Req.meta(1, "成功", r.state.settings().get("customerPhoneNum")));
        Backend.on(SB + "sys/meta/matchBusRollingTips", r -> withTicket(r, CarpoolHandlers::rollingTips));
        Backend.on(SB + "car/area/getBuyTipInfoByAreaId", CarpoolHandlers::buyTips);
        Backend.on(SB + "car/area/getRecommendSites", r -> Req.meta(1, "成功", null));
        Backend.on(SB + "car/area/getRecommendLines", CarpoolHandlers::recommendLines);
        // dynamic bus: price, order, payment, trip
        Backend.on(SB + "car/carpool/query", r -> Req.meta(1, "成功", price(r, r.intParam("startStationId", 0), r.intParam("endStationId", 0),
                r.doubleParam("startLat", 0), r.doubleParam("startLng", 0), r.doubleParam("endLat", 0), r.doubleParam("endLng", 0),
                r.intParam("passengerNum", 1), r.intParam("userCouponId", 0))));
        Backend.on(SB + "car/carpool/priceByTicketId", r -> withTicket(r, t -> Req.meta(1, "成功", price(r, t.getAsJsonObject("onStation").get("stationId").getAsInt(),
                t.getAsJsonObject("offStation").get("stationId").getAsInt(), 0, 0, 0, 0, r.intParam("passengerNum", 1), 0))));
        Backend.on(SB + "car/carpool/match", r -> withUser(r, u -> match(r, u, false)));
        Backend.on(SB + "car/carpool/patchTicketCallBus", r -> withUser(r, u -> match(r, u, true)));
        Backend.on(SB + "car/carpool/addPassenger", r -> withTicket(r, t -> addPassenger(r, t)));
        Backend.on(SB + "order/ticket/confirm", r -> withTicket(r, t -> confirm(r, t)));
        Backend.on(SB + "order/ticket/query", r -> withTicket(r, t -> Req.meta(1, "成功", ticket(r.state, t))));
        Backend.on(SB + "order/ticket/queryInProgressOrders", r -> withUser(r, u -> Req.meta(1, "成功", inProgress(r.state, u))));
        Backend.on(SB + "order/ticket/queryTicketPolyLine", r -> withTicket(r, t -> Req.meta(1, "成功", polyLine(r.state, t))));
        Backend.on(SB + "order/ticket/queryBusRouteInfoV2", r -> withTicket(r, t -> Req.meta(1, "成功", routeInfo(t))));
        Backend.on(SB + "order/ticket/queryPatchOrderResult", r -> withTicket(r, t -> Req.meta(active(t) ? 1 : 10080,
                active(t) ? "补票成功" : "等待支付", ticket(r.state, t))));
        Backend.on(SB + "order/ticket/continueCallBus", r -> withTicket(r, t -> Req.meta(1, "成功", null)));
        Backend.on(SB + "order/ticket/agreeEarlyDeparture", r -> withTicket(r, t -> agreeEarly(r, t)));
        Backend.on(SB + "order/ticket/open", r -> r.param("ticketId") == null && r.param("requestId") != null
                ? withRequest(r, q -> openRequest(r, q)) : withTicket(r, t -> open(r, t)));
        Backend.on(SB + "order/ticket/end", r -> withTicket(r, t -> end(r, t)));
        Backend.on(SB + "order/ticket/cancelDetail/query", r -> withTicket(r, t -> Req.meta(1, "成功", cancelDetail(r.state, t))));
        Backend.on(SB + "order/refund", r -> withTicket(r, t -> refund(r, t)));
        Backend.on(SB + "order/refund/refundFeedback", r -> withTicket(r, t -> feedback(r, t)));
        Backend.on(SB + "order/ticket/orderAgain", r -> withTicket(r, t -> Req.meta(1, "成功", orderAgain(t))));
        Backend.on(SB + "order/ticket/list", r -> withUser(r, u -> Req.meta(1, "成功", routes(r, u))));
        Backend.on(SB + "car/carpool/trip/feeDetailParam", r -> withTicket(r, t -> Req.meta(1, "成功", feeDetail(t))));
        Backend.on(SB + "activity/user_share_journey", r -> r.state.find("citypoolRequests", "ticketId", r.intParam("ticketId", 0)) != null
                ? withRequest(r, q -> Req.meta(1, "成功", shareRequest(q))) : withTicket(r, t -> Req.meta(1, "成功", share(t))));
        // appointment orders
        Backend.on(SB + "order/ticket/queryAppointmentOrderResult", r -> withTicket(r, t -> Req.meta(1, "成功", appointResult(r.state, t))));
        Backend.on(SB + "order/ticket/appointmentContinueCallBus", r -> withTicket(r, t -> continueAppointment(r, t)));
        Backend.on(SB + "order/refund/appointmentCancel", r -> withTicket(r, t -> stopAppointment(t)));
        // intercity carpool (same server)
        Backend.on(SB + "sys/index/init", CarpoolHandlers::init);
        Backend.on(SB + "sys/index/queryOperationTime", CarpoolHandlers::operationTime);
        Backend.on(SB + "car/address/searchOnStationAddress", r -> Req.meta(1, "成功", cityPlaces(r, cityAt(r.state,
                r.doubleParam("lat", 0), r.doubleParam("lng", 0)))));
        Backend.on(SB + "car/address/searchOffStationAddress", r -> Req.meta(1, "成功", cityPlaces(r, r.state.find("cities", "name", r.param("cityName")))));
        Backend.on(SB + "car/address/listAllCity", CarpoolHandlers::allCities);
        Backend.on(SB + "car/address/queryCityByName", CarpoolHandlers::citiesByName);
        Backend.on(SB + "car/area/listOperationCity", r -> Req.meta(1, "成功", operationCities(r.state)));
        Backend.on(SB + "sys/index/queryMyRunningOrder", r -> withUser(r, u -> Req.meta(1, "成功", runningRequests(r.state, u))));
        Backend.on(SB + "order/priceQuery", r -> Req.meta(1, "成功", cityPrice(r)));
        Backend.on(SB + "order/takeOrder", r -> withUser(r, u -> takeOrder(r, u)));
        Backend.on(SB + "order/confirm", r -> withRequest(r, q -> confirmRequest(r, q)));
        Backend.on(SB + "ticketQuery/detail", r -> withRequest(r, q -> Req.meta(1, "成功", request(r.state, q))));
        Backend.on(SB + "ticketQuery/queryTicketOnWayPlan", r -> withRequest(r, q -> Req.meta(1, "成功", onWayPlans(r.state, q))));
        Backend.on(SB + "ticketQuery/queryPassengerOnWayLinePlanDetail", r -> Req.meta(1, "成功", plan(r.state, r.intParam("linePlanId", 0))));
        Backend.on(SB + "order/inviteDriverOrder", r -> withRequest(r, q -> invite(r, q)));
        Backend.on(SB + "order/addThanksFee", r -> withRequest(r, q -> addThanksFee(r, q)));
        Backend.on(SB + "order/refundTicket", r -> withRequest(r, q -> cancelRequest(r, q)));
        Backend.on(SB + "order/cancelDetail/query", r -> withRequest(r, q -> Req.meta(1, "成功", requestCancelDetail(r.state, q))));
        Backend.on(SB + "sys/getBusGPS", CarpoolHandlers::cityBus);
        Backend.on(SB + "ticketQuery/queryBusRouteInfo", r -> withRequest(r, q -> Req.meta(1, "成功", requestRoute(q))));
        Backend.on(SB + "ticketQuery/list", r -> withUser(r, u -> Req.meta(1, "成功", requestLists(r.state, u))));
        Backend.on(SB + "ticketQuery/listHistoricalTrip", r -> withUser(r, u -> Req.meta(1, "成功", drivers(r.state, u, null))));
        Backend.on(SB + "ticketQuery/searchDriversForAssign", r -> withUser(r, u -> Req.meta(1, "成功", drivers(r.state, null, r.param("keyword")))));
        // airport carpool
        Backend.on(AP + "sys/index/v2/init", CarpoolHandlers::airportInit);
        Backend.on(AP + "sys/index/getOnAreasByCityId", r -> Req.meta(1, "成功", onAreaList(r.state)));
        Backend.on(AP + "sys/index/v2/getOperationInfo", r -> Req.meta(1, "成功", operationInfo(r)));
        Backend.on(AP + "sys/index/indexOrder/query", r -> withUser(r, u -> Req.meta(1, "成功", indexOrder(r.state, u))));
        Backend.on(AP + "sys/index/v2/carpoolCityList", r -> Req.meta(1, "成功", array(r.state.where("cities", "cityId", airport(r.state).get("cityId").getAsInt()))));
        Backend.on(AP + "sys/index/getOffAreasInfoByCityId", r -> Req.meta(1, "成功", airport(r.state).get("offAreas")));
        Backend.on(AP + "car/address/list", CarpoolHandlers::places);
        Backend.on(AP + "car/address/position/query", CarpoolHandlers::placeAt);
        Backend.on(AP + "carpool/takeRide/note", r -> Req.meta(1, "成功", airport(r.state).get("rideNote")));
        Backend.on(AP + "carpool/car/describe", r -> Req.meta(1, "成功", airport(r.state).get("car")));
        Backend.on(AP + "carpool/v3/carpoolTotalPrice/query", r -> Req.meta(1, "成功", airportPrice(r)));
        Backend.on(AP + "carpool/v2/carpooling", r -> withUser(r, u -> carpooling(r, u)));
        Backend.on(AP + "order/carpoolStatus/v2/query", r -> withDemand(r, d -> Req.meta(1, "成功", demandStatus(r.state, d))));
        Backend.on(AP + "order/processingOrUnpaid/v2/query", r -> withDemand(r, d -> Req.meta(1, "成功", demand(r.state, d))));
        Backend.on(AP + "carpool/cancle", r -> withDemand(r, d -> cancelDemand(r, d)));
        Backend.on(AP + "carpool/keepOn", r -> withDemand(r, d -> keepOn(r, d)));
        Backend.on(AP + "order/dynamicOrder/couponPrice/query", r -> withDemand(r, d -> Req.meta(1, "成功", applyCoupon(r, d))));
        // airport carpool on a fixed line: a seat from the airport to a station of the line
        Backend.on(AP + "car/line/detail", CarpoolHandlers::lineDetail);
        Backend.on(AP + "order/create_static_order", r -> withUser(r, u -> lineOrder(r, u)));
        Backend.on(AP + "order/coupon_price/cp_static_query", r -> withDemand(r, d -> Req.meta(1, "成功", applyCoupon(r, d))));
        Backend.on(AP + "order/payment/static_payment", r -> withDemand(r, d -> linePay(r, d)));
        Backend.on(AP + "order/cancelStaticOrder", r -> withDemand(r, d -> cancelDemand(r, d)));
        Backend.on(SB + "urm/user/coupon/usable/list", r -> withUser(r, u -> Req.meta(1, "成功", userCoupons(r, u))));
        Backend.on(AP + "order/payment/dynamicPayment", r -> withDemand(r, d -> airportPay(r, d)));
        Backend.on(AP + "order/payStatus/confirm", r -> withDemand(r, d -> confirmAirport(r, d)));
        Backend.on(AP + "order/ticket/query", r -> withDemand(r, d -> d.has("ticketId") ? Req.meta(1, "成功",
                ticket(r.state, r.state.find("carpoolTickets", "ticketId", d.get("ticketId").getAsInt()))) : Req.meta(10072, "行程不存在", null)));
        Backend.on(AP + "order/ticket/open", r -> withDemand(r, d -> open(r, r.state.find("carpoolTickets", "ticketId", d.get("ticketId").getAsInt()))));
        Backend.on(AP + "order/refund", r -> withDemand(r, d -> refund(r, r.state.find("carpoolTickets", "ticketId", d.get("ticketId").getAsInt()))));
        Backend.on("ydbus-auth/user/v1/authenticateRealName", CarpoolHandlers::realName);
        // rating, complaint, coupons
        Backend.on(SB + "user/passengerAppraise/query", r -> withTicket(r, t -> Req.meta(1, "成功", t.get("appraise"))));
        Backend.on(SB + "user/passengerAppraise/add", r -> withTicket(r, t -> appraise(r, t)));
        // asked at the home's start whether logged in or not: a new user has no ride to rate
        Backend.on(SB + "user/passengerAppraise/lastTicket", r -> Req.meta(1, "成功", willAppraise(r.state, r.user())));
        Backend.on(SB + "user/passengerComplaint/query", r -> withTicket(r, t -> Req.meta(1, "成功", t.get("complaint"))));
        Backend.on(SB + "user/passengerComplaint/add", r -> withTicket(r, t -> complain(r, t)));
        Backend.on(SB + "user/passengerComplaint/addComplaintByIntercityOrder", CarpoolHandlers::complainIntercity);
        Backend.on(SB + "urm/userCoupon/coupon/v3/usable/list", r -> withUser(r, u -> Req.meta(1, "成功", coupons(r, u))));
    }

    // ---- push (the app's PushClient): pong to each ping, trip news to the ticket's owner

    private static Object pushSocket(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return new MockResponse().setResponseCode(401);
        }
        String userId = user.get("userId").getAsString();
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                SOCKETS.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(socket);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (text.contains("\"ping\"")) {
                    socket.send("{\"type\":\"pong\"}");
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                SOCKETS.getOrDefault(userId, new ArrayList<>()).remove(socket);
                socket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                SOCKETS.getOrDefault(userId, new ArrayList<>()).remove(socket);
            }
        });
    }

    /** Sends {type: bus, event, data} to every open socket of the user. */
    static void push(String userId, String event, JsonElement data) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "bus");
        message.addProperty("event", event);
        message.add("data", data == null ? new JsonObject() : data);
        for (WebSocket socket : SOCKETS.getOrDefault(userId, new ArrayList<>())) {
            socket.send(message.toString());
        }
    }

    // ---- helpers

    interface Action {
        Object run(JsonObject row) throws Exception;
    }

    static JsonObject data(State s) {
        return s.db.getAsJsonObject("carpool");
    }

    private static Object withUser(Req r, Action action) throws Exception {
        JsonObject user = r.user();
        return user == null ? Req.meta(402, "登录已过期，请重新登录", null) : action.run(user);
    }

    /** The caller's ticket named by "ticketId" (query or body); an unknown id is an error answer. */
    private static Object withTicket(Req r, Action action) throws Exception {
        JsonObject user = r.user();
        if (user == null) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        JsonObject t = r.state.find("carpoolTickets", "ticketId", r.intParam("ticketId", 0));
        if (t == null || !t.get("userId").getAsString().equals(user.get("userId").getAsString())) {
            return Req.meta(10072, "行程不存在", null);
        }
        return action.run(t);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double km(JsonObject a, JsonObject b) {
        return km(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(), b.get("lat").getAsDouble(), b.get("lng").getAsDouble());
    }

    static double money(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    /** Whether the point lies in the polygon of areaList points (latitude, longitude). */
    static boolean inside(JsonArray points, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            JsonObject a = points.get(i).getAsJsonObject(), b = points.get(j).getAsJsonObject();
            double ay = a.get("latitude").getAsDouble(), ax = a.get("longitude").getAsDouble();
            double by = b.get("latitude").getAsDouble(), bx = b.get("longitude").getAsDouble();
            if ((ay > lat) != (by > lat) && lng < (bx - ax) * (lat - ay) / (by - ay) + ax) {
                in = !in;
            }
        }
        return in;
    }

    static JsonObject areaAt(State s, double lat, double lng) {
        for (JsonElement e : s.table("carpoolAreas")) {
            if (inside(e.getAsJsonObject().getAsJsonArray("areaList"), lat, lng)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "HH:mm" now lies in [start, end]. */
    static boolean during(String start, String end) {
        String now = LocalTime.now().toString().substring(0, 5);
        return now.compareTo(start) >= 0 && now.compareTo(end) <= 0;
    }

    private static JsonObject station(State s, int stationId) {
        return s.find("carpoolStations", "stationId", stationId);
    }

    /** A station as the app's Station, with its distance (m) from the given point. */
    private static JsonObject stationAt(JsonObject station, double lat, double lng) {
        JsonObject copy = station.deepCopy();
        copy.addProperty("name", station.get("stationName").getAsString());
        copy.addProperty("distance", lat == 0 ? 0 : Math.round(km(lat, lng, station.get("lat").getAsDouble(), station.get("lng").getAsDouble()) * 1000));
        copy.addProperty("inOperationArea", true);
        copy.addProperty("duringOperationTime", true);
        copy.addProperty("systemStationTag", true);
        copy.addProperty("supportAppointment", 1);
        return copy;
    }

    /** The stations of the area nearest first, up to count. */
    private static List<JsonObject> nearest(State s, double lat, double lng, int count) {
        JsonObject area = areaAt(s, lat, lng);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("carpoolStations")) {
            if (area != null && e.getAsJsonObject().get("areaId").getAsInt() == area.get("areaId").getAsInt()) {
                list.add(stationAt(e.getAsJsonObject(), lat, lng));
            }
        }
        list.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return list.size() > count ? list.subList(0, count) : list;
    }

    private static List<JsonObject> asAddresses(List<JsonObject> stations) {
        for (JsonObject st : stations) {
            st.addProperty("areaName", st.get("address").getAsString());
        }
        return stations;
    }

    /** The named place nearest the point (the places of data.json and the intercity ones), as an Address at the point. */
    private static JsonObject placeNear(State s, double lat, double lng) {
        JsonObject best = null;
        for (JsonElement e : s.table("carpoolPlaces")) {
            JsonObject p = e.getAsJsonObject();
            if (best == null || km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble())
                    < km(lat, lng, best.get("lat").getAsDouble(), best.get("lng").getAsDouble())) {
                best = p;
            }
        }
        JsonObject a = place(best);
        JsonObject city = s.find("cities", "cityId", best.get("cityId").getAsInt());
        a.add("cityName", city == null ? null : city.get("name"));
        a.addProperty("lat", lat);
        a.addProperty("lng", lng);
        a.addProperty("systemStationTag", false);
        a.addProperty("inOperationArea", areaAt(s, lat, lng) != null);
        return a;
    }

    /** The place at the point: the nearest station of its dynamic-bus area, else (an intercity area) the nearest place. */
    private static Object position(Req r) {
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        List<JsonObject> stations = asAddresses(nearest(r.state, lat, lng, 1));
        if (stations.isEmpty() && areaAt(r.state, lat, lng) != null) {
            stations.add(placeNear(r.state, lat, lng));
        }
        return Req.meta(1, "成功", array(stations));
    }

    // ---- areas and stations

    /** Days after today that can be booked, minutes an appointment starts after now at the earliest, metres a booked boarding station snaps within. */
    static final int APPOINTMENT_DAYS = 1, APPOINTMENT_EARLIEST = 30, ADSORB_RADIUS = 500;

    /** Today and the bookable days after it ("yyyy-MM-dd"), each with the area's hours from APPOINTMENT_EARLIEST minutes on. */
    private static JsonArray reserveDays(JsonObject area) {
        JsonArray days = new JsonArray();
        LocalDateTime earliest = LocalDateTime.now().plusMinutes(APPOINTMENT_EARLIEST);
        for (int i = 0; i <= APPOINTMENT_DAYS; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            LocalTime start = LocalTime.parse(area.get("startTime").getAsString()), end = LocalTime.parse(area.get("endTime").getAsString());
            if (day.equals(earliest.toLocalDate()) && earliest.toLocalTime().isAfter(start)) {
                start = earliest.toLocalTime().withSecond(0).withNano(0).plusMinutes(1);
            } else if (day.isBefore(earliest.toLocalDate())) {
                continue;
            }
            if (start.isBefore(end)) {
                JsonObject d = new JsonObject();
                JsonArray times = new JsonArray();
                times.add(start + "-" + end);
                d.addProperty("date", day.toString());
                d.add("timeList", times);
                days.add(d);
            }
        }
        return days;
    }

    static JsonObject checkOperation(Req r) {
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        JsonObject area = areaAt(r.state, lat, lng);
        JsonObject c = new JsonObject();
        c.addProperty("inOperationRange", area != null);
        if (area == null) {
            // outside the areas: the hours and rules of the city's nearest dynamic-bus area
            c.addProperty("noOperateNotice", "当前位置不在运营区域内");
            double best = Double.MAX_VALUE;
            for (JsonObject a : r.state.where("carpoolAreas", "bizType", 3)) {
                String[] centre = a.get("centerPoint").getAsString().split(",");
                double away = km(lat, lng, Double.parseDouble(centre[1]), Double.parseDouble(centre[0]));
                if (away < best) {
                    best = away;
                    area = a;
                }
            }
            if (area == null) {
                c.addProperty("operateStatus", 0);
                return c;
            }
        }
        boolean during = during(area.get("startTime").getAsString(), area.get("endTime").getAsString());
        String hours = area.get("startTime").getAsString() + "-" + area.get("endTime").getAsString();
        c.addProperty("operateStatus", 1);
        c.addProperty("duringOperationTime", during);
        c.addProperty("carpoolDuringOperationTime", during);
        c.addProperty("specialDuringOperationTime", during);
        c.addProperty("carpoolGoNow", 1);
        c.addProperty("specialGoNow", 1);
        c.addProperty("startOperationTime", area.get("startTime").getAsString());
        c.addProperty("endOperationTime", area.get("endTime").getAsString());
        JsonArray times = new JsonArray();
        times.add(hours);
        c.add("operationTimeList", times);
        c.add("carpoolServiceTimeList", times);
        c.add("specialServiceTimeList", times);
        for (String key : new String[]{"areaNo", "areaName", "rideType", "supportServiceJson", "supportAppointment"}) {
            c.add(key, area.get(key));
        }
        c.addProperty("normalAppointment", 1);
        c.addProperty("appointmentDay", APPOINTMENT_DAYS);
        c.addProperty("appointmentEarliestTime", APPOINTMENT_EARLIEST);
        c.addProperty("appointmentHour", 2);
        c.addProperty("appointmentAdsorbRadius", ADSORB_RADIUS);
        JsonArray days = reserveDays(area);
        c.add("carpoolReserveTime", days);
        c.add("specialReserveTime", days);
        c.add("maxCarpoolPassengerNum", area.get("maxPassengerNum"));
        c.add("passengerNum", area.get("maxPassengerNum"));
        c.addProperty("supportPatchTicket", 1);
        c.addProperty("patchVerifyType", 2);
        c.addProperty("payShowName", "车费");
        return c;
    }

    private static Object nearStations(Req r) {
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        List<JsonObject> list = nearest(r.state, lat, lng, r.intParam("showStationNum", 10) <= 0 ? 10 : r.intParam("showStationNum", 10));
        JsonObject data = new JsonObject();
        data.addProperty("hasStations", !list.isEmpty());
        data.add("stationList", array(list));
        data.add("poiStationList", new JsonArray());
        JsonArray here = new JsonArray();
        if ("true".equals(r.param("returnPosition"))) {
            // the boarding point: the nearest station within the asked range, else the place the point lies at
            double range = r.doubleParam("stationRange", 500);
            if (!list.isEmpty() && list.get(0).get("distance").getAsDouble() <= range) {
                here.add(asAddresses(list.subList(0, 1)).get(0).deepCopy());
            } else {
                here.add(placeNear(r.state, lat, lng));
            }
        }
        data.add("addressList", here);
        data.addProperty("supportAppointment", 1);
        return Req.meta(1, "成功", data);
    }

    /**
     * Stations of the city whose name or address holds the keyword, nearest the given point first; with no keyword, the
     * stations of the asked area (areaNo, else preferAreaNo, else the area at the point).
     */
    private static Object searchStations(Req r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        JsonObject here = areaAt(r.state, lat, lng);
        int areaNo = r.intParam("areaNo", r.intParam("preferAreaNo", here == null ? 0 : here.get("areaNo").getAsInt()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.table("carpoolStations")) {
            JsonObject st = e.getAsJsonObject();
            if (keyword.isEmpty() ? st.get("areaNo").getAsInt() == areaNo
                    : st.get("stationName").getAsString().contains(keyword) || st.get("address").getAsString().contains(keyword)) {
                list.add(stationAt(st, lat, lng));
            }
        }
        list.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return Req.meta(1, "成功", array(asAddresses(list)));
    }

    /** The station the caller got off at most often. */
    private static Object frequentOff(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.meta(1, "成功", null);
        }
        JsonObject best = null;
        int bestCount = 0;
        for (JsonObject t : r.state.where("carpoolTickets", "userId", user.get("userId").getAsString())) {
            int count = 0;
            for (JsonObject o : r.state.where("carpoolTickets", "userId", user.get("userId").getAsString())) {
                count += o.getAsJsonObject("offStation").get("stationId").equals(t.getAsJsonObject("offStation").get("stationId")) ? 1 : 0;
            }
            if (count > bestCount) {
                bestCount = count;
                best = t.getAsJsonObject("offStation");
            }
        }
        return Req.meta(1, "成功", best);
    }

    /**
     * resultCode 0: both ends lie in one area; 1: the end is outside it; 7: the end's nearest station is the start
     * station (startStationId, else the start's nearest station).
     */
    private static Object judgeEnd(Req r) {
        JsonObject start = areaAt(r.state, r.doubleParam("startLat", 0), r.doubleParam("startLng", 0));
        JsonObject end = areaAt(r.state, r.doubleParam("endLat", 0), r.doubleParam("endLng", 0));
        JsonObject res = new JsonObject();
        boolean ok = start != null && end != null && start.get("areaId").equals(end.get("areaId"));
        List<JsonObject> near = nearest(r.state, r.doubleParam("endLat", 0), r.doubleParam("endLng", 0), 1);
        int startId = r.intParam("startStationId", 0);
        if (startId <= 0) {
            List<JsonObject> from = nearest(r.state, r.doubleParam("startLat", 0), r.doubleParam("startLng", 0), 1);
            startId = from.isEmpty() ? 0 : from.get(0).get("stationId").getAsInt();
        }
        boolean same = ok && !near.isEmpty() && near.get(0).get("stationId").getAsInt() == startId;
        res.addProperty("resultCode", !ok ? 1 : same ? 7 : 0);
        res.addProperty("resultMsg", !ok ? "下车点不在运营区域内，请重新选择" : same ? "上下车点位置相同，请重新选择" : "");
        if (ok) {
            // the area's booking rules, as checkOperation gives them
            res.add("supportAppointment", start.get("supportAppointment"));
            res.addProperty("normalAppointment", 1);
            res.addProperty("appointmentDay", APPOINTMENT_DAYS);
            res.addProperty("appointmentEarliestTime", APPOINTMENT_EARLIEST);
            res.add("startTime", start.get("startTime"));
            res.add("endTime", start.get("endTime"));
        }
        if (end != null) {
            res.add("nearStationRes", near.isEmpty() ? null : near.get(0));
        }
        return Req.meta(1, "成功", res);
    }

    // ---- buses

    /** The bus as the app's Bus: where it is now, on its way to the ticket's boarding station. */
    private static JsonObject busOf(State s, JsonObject t) {
        if (!t.has("busId")) {
            return null;
        }
        JsonObject bus = s.find("carpoolBuses", "busId", t.get("busId").getAsInt()).deepCopy();
        JsonObject on = t.getAsJsonObject("onStation");
        long now = System.currentTimeMillis(), arrive = t.get("busArriveAt").getAsLong(), sent = t.get("busSentAt").getAsLong();
        double part = arrive <= sent ? 1 : Math.min(1, (now - sent) / (double) (arrive - sent));
        double lat = bus.get("lat").getAsDouble() + (on.get("lat").getAsDouble() - bus.get("lat").getAsDouble()) * part;
        double lng = bus.get("lng").getAsDouble() + (on.get("lng").getAsDouble() - bus.get("lng").getAsDouble()) * part;
        bus.addProperty("lat", lat);
        bus.addProperty("lng", lng);
        bus.addProperty("arrivalTime", Math.max(0, (arrive - now) / 1000));
        bus.addProperty("arrivalDistance", Math.round(km(lat, lng, on.get("lat").getAsDouble(), on.get("lng").getAsDouble()) * 1000));
        bus.addProperty("hasPassed", now >= arrive);
        return bus;
    }

    private static Object nearBuses(Req r) {
        JsonObject area = areaAt(r.state, r.doubleParam("lat", 0), r.doubleParam("lng", 0));
        return Req.meta(1, "成功", array(area == null ? new ArrayList<>() : r.state.where("carpoolBuses", "areaId", area.get("areaId").getAsInt())));
    }

    private static Object recommendStations(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject st : nearest(r.state, r.doubleParam("lat", 0), r.doubleParam("lng", 0), 3)) {
            JsonObject o = new JsonObject();
            o.add("onStationId", st.get("stationId"));
            o.add("onStationName", st.get("stationName"));
            o.addProperty("startLat", st.get("lat").getAsString());
            o.addProperty("startLon", st.get("lng").getAsString());
            list.add(o);
        }
        return Req.meta(1, "成功", list);
    }

    private static Object busArea(Req r) {
        JsonObject bus = r.state.find("carpoolBuses", "busId", r.intParam("busId", 0));
        if (bus == null) {
            return Req.meta(10090, "未找到该车辆", null);
        }
        JsonObject o = new JsonObject();
        o.add("busId", bus.get("busId"));
        o.add("areaNo", bus.get("areaId"));
        return Req.meta(1, "成功", o);
    }

    private static Object busesByKeyword(Req r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").toUpperCase();
        JsonArray list = new JsonArray();
        for (JsonElement e : r.state.table("carpoolBuses")) {
            JsonObject bus = e.getAsJsonObject();
            if (!keyword.isEmpty() && bus.get("busNo").getAsString().toUpperCase().contains(keyword)) {
                JsonObject o = new JsonObject();
                o.add("id", bus.get("busId"));
                o.add("busNo", bus.get("busNo"));
                list.add(o);
            }
        }
        return Req.meta(1, "成功", list);
    }

    // ---- price and order

    /** Price in yuan: the area's base price and price a km; a special car costs specialRate times. */
    static double fare(JsonObject area, double km, int passengers, boolean special) {
        double one = area.get("basePrice").getAsDouble() + area.get("pricePerKm").getAsDouble() * km;
        return money(one * passengers * (special ? area.get("specialRate").getAsDouble() : 1));
    }

    private static JsonObject coupon(State s, JsonObject user, int userCouponId) {
        JsonObject c = s.find("coupons", "userCouponId", userCouponId);
        return c == null || !c.get("userId").getAsString().equals(user.get("userId").getAsString()) || c.get("status").getAsInt() != 0 ? null : c;
    }

    /** What the coupon takes off the price (yuan): an amount in cents, or a discount rate. */
    static double reduce(JsonObject coupon, double price) {
        if (coupon == null || price < coupon.get("minAmount").getAsDouble() / 100) {
            return 0;
        }
        return coupon.has("discount") ? money(price * (1 - coupon.get("discount").getAsDouble()))
                : Math.min(price, coupon.get("amount").getAsDouble() / 100);
    }

    private static JsonObject price(Req r, int startStationId, int endStationId, double startLat, double startLng,
                                    double endLat, double endLng, int passengers, int userCouponId) {
        JsonObject on = station(r.state, startStationId), off = station(r.state, endStationId);
        double sLat = on != null ? on.get("lat").getAsDouble() : startLat, sLng = on != null ? on.get("lng").getAsDouble() : startLng;
        double eLat = off != null ? off.get("lat").getAsDouble() : endLat, eLng = off != null ? off.get("lng").getAsDouble() : endLng;
        JsonObject area = areaAt(r.state, sLat, sLng);
        if (area == null) {
            return null;
        }
        double km = km(sLat, sLng, eLat, eLng);
        JsonObject user = r.user();
        JsonObject coupon = user == null ? null : coupon(r.state, user, userCouponId);
        int usable = user == null ? 0 : r.state.where("coupons", "userId", user.get("userId").getAsString()).size();
        JsonObject res = new JsonObject();
        for (boolean special : new boolean[]{false, true}) {
            double fixed = fare(area, km, Math.max(1, passengers), special);
            double off2 = reduce(coupon, fixed);
            JsonObject p = new JsonObject();
            p.addProperty("fixedPrice", fixed);
            p.addProperty("couponReducePrice", off2);
            p.addProperty("finalPrice", money(fixed - off2));
            p.addProperty("usableCouponCount", usable);
            p.addProperty("adultFee", money(fixed / Math.max(1, passengers)));
            res.add(special ? "shuttlePrice" : "sysStationPrice", p);
        }
        res.add("poiStationPrice", res.get("sysStationPrice"));
        JsonObject road = new JsonObject();
        road.addProperty("distance", Math.round(km * 1000));
        road.addProperty("duration", Math.round(km / SPEED * 3600));
        res.add("roadInfo", road);
        return res;
    }

    private static boolean active(JsonObject t) {
        int status = t.get("ticketStatus").getAsInt();
        return (status == PAID || status == CHECKED) && t.get("rideStatus").getAsInt() != OVER;
    }

    /**
     * A new order of the caller, unpaid: from the boarding to the drop-off station, its price from the
     * distance; a second order while one is under way is refused (500021). patch: a ticket bought on
     * the bus, which goes straight to riding once paid.
     */
    private static Object match(Req r, JsonObject user, boolean patch) {
        JsonObject b = r.body();
        String userId = user.get("userId").getAsString();
        if (!user.has("realName")) {
            return Req.meta(10092, "乘车前请先完成实名认证", null);
        }
        for (JsonObject t : r.state.where("carpoolTickets", "userId", userId)) {
            if (active(t) && !patch) {
                return Req.meta(500021, "您有进行中的行程，请先完成行程", null);
            }
        }
        JsonObject on = station(r.state, b.has("startStationId") ? b.get("startStationId").getAsInt() : 0);
        JsonObject off = station(r.state, b.has("endStationId") ? b.get("endStationId").getAsInt() : 0);
        JsonObject bus = null;
        if (patch) {
            bus = r.state.find("carpoolBuses", "busNo", b.has("busNo") ? b.get("busNo").getAsString() : "");
            if (bus == null) {
                return Req.meta(10090, "未找到该车辆", null);
            }
        }
        if (on == null || off == null || !on.get("areaId").equals(off.get("areaId"))) {
            return Req.meta(10078, "上下车点不在同一运营区域", null);
        }
        JsonObject area = r.state.find("carpoolAreas", "areaId", on.get("areaId").getAsInt());
        int passengers = Math.max(1, b.has("passengerNum") ? b.get("passengerNum").getAsInt() : 1);
        int orderType = b.has("orderType") ? b.get("orderType").getAsInt() : 0;
        boolean special = orderType == 2;
        double fixed = fare(area, km(on, off), passengers, special);
        int couponId = b.has("userCouponId") ? b.get("userCouponId").getAsInt() : 0;
        double price = money(fixed - reduce(coupon(r.state, user, couponId), fixed));
        long id = r.state.nextId();
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", id);
        t.addProperty("requestId", id);
        t.addProperty("orderId", id);
        t.addProperty("userId", userId);
        t.addProperty("bizType", 3);
        t.add("areaNo", area.get("areaId"));
        t.add("cityId", area.get("cityId"));
        t.add("onStation", stationAt(on, 0, 0));
        t.add("offStation", stationAt(off, 0, 0));
        t.add("originOnStationId", on.get("stationId"));
        t.add("originOffStationId", off.get("stationId"));
        t.add("startSearchLat", on.get("lat"));
        t.add("startSearchLng", on.get("lng"));
        t.add("endSearchLat", off.get("lat"));
        t.add("endSearchLng", off.get("lng"));
        t.addProperty("passengerNum", passengers);
        t.addProperty("adultNum", b.has("adultNum") ? b.get("adultNum").getAsInt() : passengers);
        t.addProperty("childrenNum", b.has("childrenNum") ? b.get("childrenNum").getAsInt() : 0);
        t.addProperty("orderType", orderType);
        t.addProperty("orderMode", 1);
        int appointment = b.has("orderAppointment") && b.get("orderAppointment").getAsInt() == 2 ? 2 : 1;
        t.addProperty("orderAppointment", appointment);
        for (String key : new String[]{"chooseEarliestTime", "chooseLatestTime"}) {
            t.addProperty(key, seconds(b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : null));
        }
        t.addProperty("userCouponId", couponId);
        t.addProperty("price", price);
        t.addProperty("realPrice", price);
        t.addProperty("fixedPrice", fixed);
        t.addProperty("paid", price == 0);
        t.addProperty("ticketStatus", UNPAID);
        t.addProperty("rideStatus", CALLING);
        t.addProperty("createTime", Req.now());
        t.addProperty("ticketDate", Req.now().substring(0, 10));
        t.addProperty("ticketTime", Req.now().substring(11, 16));
        t.addProperty("code", String.format("%04d", id % 10000));
        t.addProperty("hasAppraise", 0);
        t.addProperty("patch", patch);
        if (patch) {
            t.add("busId", bus.get("busId"));
        }
        r.state.insert("carpoolTickets", t);
        JsonObject res = new JsonObject();
        res.addProperty("code", 1);
        res.addProperty("ticketId", id);
        res.addProperty("requestId", id);
        res.addProperty("orderId", String.valueOf(id));
        res.addProperty("orderNo", "SB" + id);
        res.addProperty("ticketPrice", price);
        res.addProperty("originlPrice", fixed);
        res.addProperty("passengerNum", passengers);
        res.addProperty("orderAppointment", appointment);
        res.addProperty("swithH5Pay", true);
        res.addProperty("paymentType", 1);
        res.addProperty("bizType", 3);
        res.add("cityId", area.get("cityId"));
        res.addProperty("body", "动态公交车费");
        res.addProperty("payCenterSign", Integer.toHexString(("SB" + id).hashCode()));
        return Req.meta(1, "成功", res);
    }

    /** A booked time as the screens read it, "yyyy-MM-dd HH:mm:ss"; the app books to the minute. */
    private static String seconds(String time) {
        return time != null && time.length() == 16 ? time + ":00" : time;
    }

    /** Sends the nearest free bus of the area to the ticket's boarding station. */
    private static void sendBus(State s, JsonObject t) {
        JsonObject on = t.getAsJsonObject("onStation");
        JsonObject best = null;
        for (JsonObject bus : s.where("carpoolBuses", "areaId", on.get("areaId").getAsInt())) {
            if (!bus.has("outOfService") && (best == null || km(bus, on) < km(best, on))) {
                best = bus;
            }
        }
        long now = System.currentTimeMillis();
        t.add("busId", best.get("busId"));
        t.add("busNo", best.get("busNo"));
        t.add("busColor", best.get("busColor"));
        t.add("driverId", best.get("driverId"));
        t.add("driverName", best.get("driverName"));
        t.add("driverPhoneNum", best.get("driverPhoneNum"));
        t.addProperty("busSentAt", now);
        t.addProperty("busArriveAt", now + Math.max(180_000, Math.round(km(best, on) / SPEED * 3_600_000)));
    }

    /** A paid order gets its bus (an appointment order at its time); an unpaid one is refused. */
    private static Object confirm(Req r, JsonObject t) {
        if (!t.get("paid").getAsBoolean()) {
            return Req.meta(10081, "订单未支付", null);
        }
        if (t.get("ticketStatus").getAsInt() == UNPAID) {
            t.addProperty("ticketStatus", PAID);
            t.addProperty("status", 1);
            JsonObject coupon = r.state.find("coupons", "userCouponId", t.get("userCouponId").getAsInt());
            if (coupon != null && t.get("price").getAsDouble() < t.get("fixedPrice").getAsDouble()) {
                coupon.addProperty("status", 1);
            }
            if (t.get("patch").getAsBoolean()) {
                t.addProperty("rideStatus", RIDING);
                long now = System.currentTimeMillis();
                t.addProperty("busSentAt", now);
                t.addProperty("busArriveAt", now);
                JsonObject bus = r.state.find("carpoolBuses", "busId", t.get("busId").getAsInt());
                for (String key : new String[]{"busNo", "busColor", "driverId", "driverName", "driverPhoneNum"}) {
                    t.add(key, bus.get(key));
                }
            } else if (t.get("orderAppointment").getAsInt() == 1) {
                sendBus(r.state, t);
                t.addProperty("rideStatus", COMING);
                push(t.get("userId").getAsString(), "routeUpdateNotify", null);
            }
        }
        return Req.meta(1, "成功", ticket(r.state, t));
    }

    /** The ticket's bus broke down (its driver took it out of service): another free bus of the area is sent. */
    private static void rematch(State s, JsonObject t) {
        JsonObject bus = s.find("carpoolBuses", "busId", t.get("busId").getAsInt());
        if (!bus.has("outOfService") || t.get("orderMode").getAsInt() != 1) {
            return;
        }
        for (JsonObject other : s.where("carpoolBuses", "areaId", bus.get("areaId").getAsInt())) {
            if (!other.has("outOfService")) {
                sendBus(s, t);
                t.addProperty("rideStatus", COMING);
                return;
            }
        }
        // no bus left: the trip ends as a fault, refunded in full
        t.addProperty("rideStatus", FAULT);
        t.addProperty("ticketStatus", FAULT_REFUNDED);
        t.addProperty("rematchType", 0);
        t.add("refundPrice", t.get("price"));
        t.addProperty("stopReason", "车辆突发状况，不能继续服务");
    }

    /** The ticket as the app's Ticket, the bus at the station once its time has come. */
    static JsonObject ticket(State s, JsonObject t) {
        dispatchDue(s, t);
        int ride = t.get("rideStatus").getAsInt();
        if (ride == COMING || ride == ARRIVED) {
            rematch(s, t);
        }
        if (t.get("rideStatus").getAsInt() == COMING && System.currentTimeMillis() >= t.get("busArriveAt").getAsLong()) {
            t.addProperty("rideStatus", ARRIVED);
        }
        JsonObject copy = t.deepCopy();
        copy.add("bus", busOf(s, t));
        if (t.has("busArriveAt")) {
            // the bus is at the boarding station at busArriveAt and at the stop the ride's road time later
            long at = t.get("busArriveAt").getAsLong(), road = Math.round(km(t.getAsJsonObject("onStation"), t.getAsJsonObject("offStation")) / SPEED * 3_600_000);
            copy.getAsJsonObject("onStation").addProperty("arriveTime", new SimpleDateFormat("HH:mm").format(new Date(at)));
            copy.getAsJsonObject("offStation").addProperty("arriveTime", new SimpleDateFormat("HH:mm").format(new Date(at + road)));
        }
        copy.add("customerPhoneNum", s.settings().get("customerPhoneNum"));
        copy.addProperty("needAppraise", t.get("rideStatus").getAsInt() == FINISHED && !t.has("appraise"));
        copy.addProperty("hasComplaint", t.has("complaint") ? 1 : 0);
        copy.addProperty("rideTypeName", typeName(t));
        copy.add("buttons", buttons(copy.get("rideStatus").getAsInt(), copy.has("busNo")));
        copy.addProperty("appointmentStatus", t.has("busId") ? 2 : 1);
        return copy;
    }

    /** The ticket's order type as the trip card and the trip list name it: orderType 2 is a special car. */
    private static String typeName(JsonObject t) {
        return t.get("orderType").getAsInt() == 2 ? "专车" : "拼车";
    }

    /** The trip card's buttons (ButtonEnum types) for the trip's state: cancelling and the way to the station before boarding. */
    private static JsonArray buttons(int rideStatus, boolean hasBus) {
        List<Integer> types = new ArrayList<>();
        if (rideStatus == CALLING || rideStatus == COMING || rideStatus == ARRIVED) {
            types.add(1);
            types.add(7);
            types.add(8);
        } else if (rideStatus == RIDING) {
            types.add(12);
        } else if (rideStatus == FINISHED) {
            types.add(4);
            types.add(5);
        }
        if (hasBus && rideStatus != FINISHED && rideStatus != OVER && rideStatus != FAULT) {
            types.add(6);
        }
        types.add(3);
        types.add(9);
        String[] names = {"", "取消订单", "放弃行程", "费用明细", "评价", "投诉", "联系司机", "上车导航", "站点信息", "联系客服", "安全客服", "取消规则", "分享"};
        JsonArray list = new JsonArray();
        for (int type : types) {
            JsonObject b = new JsonObject();
            b.addProperty("type", type);
            b.addProperty("buttonName", names[type]);
            list.add(b);
        }
        return list;
    }

    private static JsonObject inProgress(State s, JsonObject user) {
        JsonObject res = new JsonObject();
        JsonArray list = new JsonArray();
        JsonArray appointments = new JsonArray();
        for (JsonObject t : s.where("carpoolTickets", "userId", user.get("userId").getAsString())) {
            if (active(t)) {
                JsonObject o = new JsonObject();
                o.add("id", t.get("ticketId"));
                o.add("orderType", t.get("orderType"));
                o.add("orderAppointment", t.get("orderAppointment"));
                list.add(o);
                res.add("ticketId", t.get("ticketId"));
                res.add("orderAppointment", t.get("orderAppointment"));
                boolean waiting = t.get("orderAppointment").getAsInt() == 2 && !t.has("busId");
                res.addProperty("orderStatus", waiting ? 1 : 2);
            }
        }
        res.addProperty("inProgressOrderNum", list.size());
        res.add("ticketList", list);
        res.add("appointmentOrderResultRes", appointments);
        return res;
    }

    /** The bus's way to the boarding station, then to the drop-off station. */
    private static JsonObject polyLine(State s, JsonObject t) {
        JsonObject bus = busOf(s, t);
        JsonObject line = new JsonObject();
        if (bus != null) {
            line.add("curLat", bus.get("lat"));
            line.add("curLng", bus.get("lng"));
        }
        JsonArray nodes = new JsonArray();
        for (String end : new String[]{"onStation", "offStation"}) {
            JsonObject node = new JsonObject();
            node.add("lat", t.getAsJsonObject(end).get("lat"));
            node.add("lng", t.getAsJsonObject(end).get("lng"));
            nodes.add(node);
        }
        line.add("tmcsResList", nodes);
        line.add("arriveStationId", t.getAsJsonObject("onStation").get("stationId"));
        return line;
    }

    private static JsonObject routeInfo(JsonObject t) {
        JsonObject info = new JsonObject();
        info.addProperty("busIndex", t.get("rideStatus").getAsInt() == RIDING ? 1 : 0);
        JsonArray list = new JsonArray();
        int index = 0;
        for (String end : new String[]{"onStation", "offStation"}) {
            JsonObject st = new JsonObject();
            st.addProperty("index", index++);
            st.add("stationId", t.getAsJsonObject(end).get("stationId"));
            st.add("stationName", t.getAsJsonObject(end).get("stationName"));
            st.addProperty("isSelf", 1);
            st.addProperty(end.equals("onStation") ? "onBusInfo" : "offBusInfo", t.get("passengerNum").getAsInt() + "人" + (end.equals("onStation") ? "上车" : "下车"));
            st.addProperty("isLastItem", end.equals("offStation"));
            list.add(st);
        }
        info.add("stationPassengerInfoList", list);
        return info;
    }

    /** meta.code 1 once a bus is on its way, else the tip to roll. */
    private static Object rollingTips(JsonObject t) {
        return t.get("rideStatus").getAsInt() == CALLING ? Req.meta(80002, "正在为您匹配车辆", null) : Req.meta(1, "车辆已出发，请按时到达上车点", null);
    }

    /**
     * A second order for the adults and children added to the same trip, unpaid until the test says so; each child is
     * a rider at the fare, as priceByTicketId priced them for the dialog.
     */
    private static Object addPassenger(Req r, JsonObject t) {
        JsonObject b = r.body();
        int adults = b.has("adultNum") ? b.get("adultNum").getAsInt() : 0, children = b.has("childrenNum") ? b.get("childrenNum").getAsInt() : 0;
        int more = Math.max(1, adults + children);
        JsonObject area = r.state.find("carpoolAreas", "areaId", t.get("areaNo").getAsInt());
        double price = fare(area, km(t.getAsJsonObject("onStation"), t.getAsJsonObject("offStation")), more, t.get("orderType").getAsInt() == 2);
        long id = r.state.nextId();
        JsonObject add = new JsonObject();
        add.addProperty("orderId", id);
        add.add("ticketId", t.get("ticketId"));
        add.addProperty("passengerNum", more);
        add.addProperty("adultNum", adults);
        add.addProperty("childrenNum", children);
        add.addProperty("price", price);
        add.addProperty("paid", false);
        r.state.insert("carpoolAddOrders", add);
        JsonObject res = new JsonObject();
        res.addProperty("code", 1);
        res.add("ticketId", t.get("ticketId"));
        res.addProperty("requestId", id);
        res.addProperty("orderId", String.valueOf(id));
        res.addProperty("ticketPrice", price);
        res.addProperty("passengerNum", more);
        res.addProperty("paymentType", 1);
        res.addProperty("prepayId", "wx" + id);
        return Req.meta(1, "成功", res);
    }

    private static Object agreeEarly(Req r, JsonObject t) {
        t.addProperty("agreeEarlyDeparture", 1);
        return Req.meta(1, "已同意提前发车", null);
    }

    /** Boarding: the ticket is shown to the driver once the bus has come. */
    private static Object open(Req r, JsonObject t) {
        int ride = ticket(r.state, t).get("rideStatus").getAsInt();
        if (ride != ARRIVED && ride != COMING && ride != RIDING) {
            return Req.meta(10073, "当前行程不能验票", null);
        }
        t.addProperty("rideStatus", RIDING);
        t.addProperty("ticketStatus", CHECKED);
        t.addProperty("openTime", Req.now());
        return Req.meta(1, "成功", ticket(r.state, t));
    }

    private static Object end(Req r, JsonObject t) {
        if (!active(t)) {
            return Req.meta(10073, "行程未开始", null);
        }
        t.addProperty("rideStatus", FINISHED);
        t.addProperty("ticketStatus", ENDED);
        t.addProperty("status", 6);
        return Req.meta(1, "行程已结束", null);
    }

    /** Hours a rider who cancelled maxCancelNum matched trips in a day cannot order. */
    static final int CANCEL_LOCK_HOURS = 24;

    /** Cancelling is free within the area's free minutes after the bus was sent, else costs its fee. */
    private static JsonObject cancelDetail(State s, JsonObject t) {
        JsonObject area = s.find("carpoolAreas", "areaId", t.get("areaNo").getAsInt());
        boolean sent = t.has("busSentAt");
        boolean fee = sent && System.currentTimeMillis() - t.get("busSentAt").getAsLong() > area.get("cancelFreeMinutes").getAsLong() * 60_000;
        JsonObject d = new JsonObject();
        d.add("ticketId", t.get("ticketId"));
        d.add("requestId", t.get("requestId"));
        d.add("areaId", t.get("areaNo"));
        d.add("orderAppointment", t.get("orderAppointment"));
        d.addProperty("ishasFee", fee);
        d.addProperty("cancelFee", fee ? String.valueOf(Math.min(t.get("price").getAsDouble(), area.get("cancelFee").getAsDouble())) : "0");
        d.addProperty("cancelStatus", 1);
        d.addProperty("todayCancelNum", (int) s.where("carpoolTickets", "userId", t.get("userId").getAsString()).stream()
                .filter(o -> o.has("refundTime")).count());
        d.addProperty("maxCancelNum", 3);
        d.addProperty("limitTime", CANCEL_LOCK_HOURS + "小时");
        d.add("customerPhoneNum", s.settings().get("customerPhoneNum"));
        return d;
    }

    /** Share of the fare an airport rider pays to give up the trip before boarding (AirportWaitView's 放弃行程). */
    static final double AIRPORT_GIVE_UP_RATE = 0.3;

    /** Cancels the trip: a paid one is refunded less its cancel fee, a dynamic bus's by its area, an airport ride's by its fare; the rider is to blame (13 before the bus set out, 14 after). */
    private static Object refund(Req r, JsonObject t) {
        int status = t.get("ticketStatus").getAsInt();
        if (status == REFUNDED || status == ENDED || status == CHECKED) {
            return Req.meta(10074, "当前行程不能取消", null);
        }
        double fee = t.get("bizType").getAsInt() == 4 ? money(t.get("price").getAsDouble() * AIRPORT_GIVE_UP_RATE)
                : Double.parseDouble(cancelDetail(r.state, t).get("cancelFee").getAsString());
        t.addProperty("refundPrice", status == PAID ? money(t.get("price").getAsDouble() - fee) : 0);
        t.addProperty("serviceFee", status == PAID ? fee : 0);
        t.addProperty("responsibilityType", status != PAID ? 0 : t.has("busSentAt") ? 14 : 13);
        t.addProperty("refundType", status == PAID ? 1 : 0);
        t.addProperty("ticketStatus", REFUNDED);
        t.addProperty("rideStatus", OVER);
        t.addProperty("status", 5);
        t.addProperty("refundTime", Req.now());
        return Req.meta(1, "取消成功", ticket(r.state, t));
    }

    private static Object feedback(Req r, JsonObject t) {
        t.add("refundReason", r.body().get("reason"));
        return Req.meta(1, "感谢您的反馈", null);
    }

    private static JsonObject orderAgain(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"onStation", "offStation", "passengerNum", "adultNum", "childrenNum", "cityId", "orderType", "orderAppointment"}) {
            o.add(key, t.get(key));
        }
        return o;
    }

    /** The caller's trips of one business, newest first, a page at a time. */
    private static JsonArray routes(Req r, JsonObject user) {
        List<JsonObject> list = r.state.where("carpoolTickets", "userId", user.get("userId").getAsString());
        list.removeIf(t -> t.get("ticketStatus").getAsInt() == UNPAID || t.get("bizType").getAsInt() != r.intParam("bizType", 3));
        list.sort((a, b) -> b.get("ticketId").getAsInt() - a.get("ticketId").getAsInt());
        int size = r.intParam("size", 10), from = r.intParam("index", 1) <= 1 ? 0 : (r.intParam("index", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            JsonObject t = list.get(i), o = new JsonObject();
            int status = t.get("ticketStatus").getAsInt();
            o.add("ticketId", t.get("ticketId"));
            o.add("userId", t.get("userId"));
            o.add("ticketTime", t.get("createTime"));
            o.add("ticketPrice", t.get("price"));
            o.add("orderAppointment", t.get("orderAppointment"));
            o.add("onStationId", t.getAsJsonObject("onStation").get("stationId"));
            o.add("offStationId", t.getAsJsonObject("offStation").get("stationId"));
            o.add("onStationName", t.getAsJsonObject("onStation").get("stationName"));
            o.add("offStationName", t.getAsJsonObject("offStation").get("stationName"));
            o.addProperty("status", status == REFUNDED ? 5 : status == ENDED ? 6 : 1);
            o.addProperty("statusDisplay", status == REFUNDED ? "已取消" : status == ENDED ? "已完成" : "进行中");
            o.addProperty("typeDisplay", typeName(t));
            page.add(o);
        }
        return page;
    }

    private static JsonObject feeDetail(JsonObject t) {
        JsonObject d = new JsonObject();
        d.add("ticketId", t.get("ticketId"));
        d.add("fixedPrice", t.get("fixedPrice"));
        d.add("finalPrice", t.get("price"));
        d.addProperty("couponReducePrice", money(t.get("fixedPrice").getAsDouble() - t.get("price").getAsDouble()));
        d.add("passengerNum", t.get("passengerNum"));
        d.add("adultNum", t.get("adultNum"));
        d.add("childrenNum", t.get("childrenNum"));
        d.add("orderType", t.get("orderType"));
        d.add("cityId", t.get("cityId"));
        d.addProperty("tradeChannelName", "微信支付");
        return d;
    }

    private static JsonObject share(JsonObject t) {
        JsonObject s = new JsonObject();
        s.addProperty("title", "我正在乘坐动态公交");
        s.addProperty("content", "从" + t.getAsJsonObject("onStation").get("stationName").getAsString() + "到"
                + t.getAsJsonObject("offStation").get("stationName").getAsString());
        s.addProperty("shareUrl", "https://www.shuttle-app.example/uplus-h5/share.html?ticketId=" + t.get("ticketId").getAsInt());
        s.addProperty("imageUrl", "https://static.example/carpool/share.png");
        return s;
    }

    private static JsonObject buyTips(Req r) {
        JsonObject area = r.state.find("carpoolAreas", "areaId", r.intParam("areaId", 0));
        JsonObject tips = new JsonObject();
        tips.addProperty("carpoolInfoOn", 1);
        tips.addProperty("carpoolInfoTxt", area == null ? "" : "车辆出发" + area.get("cancelFreeMinutes").getAsInt()
                + "分钟后取消将收取" + area.get("cancelFee").getAsInt() + "元取消费");
        return Req.meta(1, "成功", tips);
    }

    /** The booked line between the two stations of one area: a bus leaves at the window's start. */
    private static Object recommendLines(Req r) {
        JsonObject b = r.body();
        JsonObject on = station(r.state, b.getAsJsonObject("start").get("id").getAsInt());
        JsonObject off = station(r.state, b.getAsJsonObject("end").get("id").getAsInt());
        JsonArray lines = new JsonArray(), trips = new JsonArray();
        if (on != null && off != null && on.get("areaId").equals(off.get("areaId")) && b.has("chooseEarliestTime")) {
            int lineId = on.get("stationId").getAsInt() * 10000 + off.get("stationId").getAsInt();
            JsonObject line = new JsonObject(), trip = new JsonObject();
            line.addProperty("uplusLineId", lineId);
            line.addProperty("status", 1);
            line.addProperty("polyline", on.get("lng").getAsString() + "," + on.get("lat").getAsString() + ";"
                    + off.get("lng").getAsString() + "," + off.get("lat").getAsString());
            lines.add(line);
            trip.addProperty("lineTripId", String.valueOf(lineId));
            trip.addProperty("uplusLineId", lineId);
            for (String end : new String[]{"start", "end"}) {
                JsonObject st = end.equals("start") ? on : off;
                trip.add(end + "StationId", st.get("stationId"));
                trip.add(end + "StationName", st.get("stationName"));
                trip.addProperty(end + "Lat", st.get("lat").getAsString());
                trip.addProperty(end + "Lng", st.get("lng").getAsString());
            }
            trip.addProperty("tripDuration", Math.max(1, Math.round(km(on, off) / SPEED * 3600)));
            trip.addProperty("stationNum", 2);
            trip.addProperty("arriveStartTime", b.get("chooseEarliestTime").getAsString().substring(11, 16) + ":00");
            String latest = b.has("chooseLatestTime") ? b.get("chooseLatestTime").getAsString() : b.get("chooseEarliestTime").getAsString();
            trip.addProperty("arriveEndTime", latest.substring(11, 16) + ":00");
            trip.addProperty("distance", Math.round(km(on, off) * 1000));
            trip.addProperty("resultCode", "0");
            trips.add(trip);
        }
        JsonObject res = new JsonObject();
        res.add("lineList", lines);
        res.add("tripList", trips);
        res.addProperty("isExtra", false);
        return Req.meta(1, "成功", res);
    }

    // ---- appointment orders

    /** result 1 once the appointment order has its bus (appointmentStatus 2), 0 while it waits (1). */
    private static JsonObject appointResult(State s, JsonObject t) {
        dispatchDue(s, t);
        JsonObject o = new JsonObject();
        o.add("ticketId", t.get("ticketId"));
        o.addProperty("result", t.has("busId") ? 1 : 0);
        o.addProperty("appointmentStatus", t.has("busId") ? 2 : 1);
        o.add("chooseEarliestTime", t.get("chooseEarliestTime"));
        o.add("chooseLatestTime", t.get("chooseLatestTime"));
        o.add("startStationName", t.getAsJsonObject("onStation").get("stationName"));
        o.add("endStationName", t.getAsJsonObject("offStation").get("stationName"));
        o.add("onStationName", t.getAsJsonObject("onStation").get("stationName"));
        o.add("offStationName", t.getAsJsonObject("offStation").get("stationName"));
        o.add("adult", t.get("adultNum"));
        o.add("childrenNum", t.get("childrenNum"));
        return o;
    }

    /** The wait ran out with no bus: the call stops and the paid order stays open, to be called again (再次呼叫) or cancelled. */
    private static Object stopAppointment(JsonObject t) {
        if (t.get("ticketStatus").getAsInt() != PAID || t.has("busId")) {
            return Req.meta(10074, "当前行程不能取消", null);
        }
        t.addProperty("callStopped", true);
        return Req.meta(1, "成功", null);
    }

    /** Keeps calling with a new window; a bus is sent at once when the window has begun. */
    private static Object continueAppointment(Req r, JsonObject t) {
        if (t.get("ticketStatus").getAsInt() != PAID) {
            return Req.meta(10074, "当前行程已取消", null);
        }
        t.remove("callStopped");
        if (r.param("chooseEarliestTime") != null) {
            t.addProperty("chooseEarliestTime", seconds(r.param("chooseEarliestTime")));
            t.addProperty("chooseLatestTime", seconds(r.param("chooseLatestTime")));
        }
        dispatchDue(r.state, t);
        return Req.meta(1, "成功", null);
    }

    /** A paid appointment order gets its bus once its window has begun. */
    private static void dispatchDue(State s, JsonObject t) {
        String earliest = t.has("chooseEarliestTime") && !t.get("chooseEarliestTime").isJsonNull() ? t.get("chooseEarliestTime").getAsString() : "";
        if (t.get("ticketStatus").getAsInt() == PAID && !t.has("busId") && !t.has("callStopped") && earliest.compareTo(Req.now()) <= 0) {
            sendBus(s, t);
            t.addProperty("rideStatus", COMING);
        }
    }

    // ---- rating, complaint, coupons

    private static Object appraise(Req r, JsonObject t) {
        if (t.get("rideStatus").getAsInt() != FINISHED || t.has("appraise")) {
            return Req.meta(10075, t.has("appraise") ? "您已评价过该行程" : "行程结束后才能评价", null);
        }
        JsonObject b = r.body(), a = new JsonObject();
        a.add("serviceScore", b.get("serviceScore"));
        a.add("appraiseLabel", b.get("appraiseLabel"));
        a.add("detail", b.get("detail"));
        a.addProperty("appraiseType", b.has("serviceScore") && b.get("serviceScore").getAsInt() <= 3 ? 2 : 1);
        t.add("appraise", a);
        t.addProperty("hasAppraise", 1);
        return Req.meta(1, "评价成功", null);
    }

    /** The caller's last ended dynamic-bus ride that has no rating yet (WillAppraiseBean), or none. */
    private static JsonObject willAppraise(State s, JsonObject user) {
        if (user == null) {
            return null;
        }
        JsonObject last = null;
        for (JsonObject t : s.where("carpoolTickets", "userId", user.get("userId").getAsString())) {
            if (t.get("bizType").getAsInt() == 3 && t.get("rideStatus").getAsInt() == FINISHED && !t.has("appraise")
                    && (last == null || t.get("ticketId").getAsLong() > last.get("ticketId").getAsLong())) {
                last = t;
            }
        }
        if (last == null) {
            return null;
        }
        JsonObject bean = new JsonObject();
        bean.add("ticketId", last.get("ticketId"));
        return bean;
    }

    private static Object complain(Req r, JsonObject t) {
        JsonObject b = r.body(), c = new JsonObject();
        c.add("complaintLabel", b.get("complaintLabel"));
        c.add("detail", b.get("detail"));
        c.addProperty("complaintTime", Req.now());
        c.addProperty("status", 0);
        c.add("onStationName", t.getAsJsonObject("onStation").get("stationName"));
        c.add("offStationName", t.getAsJsonObject("offStation").get("stationName"));
        c.add("orderTime", t.get("createTime"));
        t.add("complaint", c);
        return Req.meta(1, "投诉已提交", null);
    }

    /** A complaint about one of the caller's intercity (citybus) tickets, kept on that ticket. */
    private static Object complainIntercity(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        for (JsonElement e : r.state.db.getAsJsonObject("realtime").getAsJsonObject("intercity").getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("ticketId").getAsInt() == r.intParam("ticketId", 0) && t.get("userId").equals(user.get("userId"))) {
                JsonObject b = r.body(), c = new JsonObject();
                c.add("complaintLabel", b.get("complaintLabel"));
                c.add("detail", b.get("detail"));
                c.addProperty("complaintTime", Req.now());
                c.addProperty("status", 0);
                t.add("complaint", c);
                return Req.meta(1, "投诉已提交", null);
            }
        }
        return Req.meta(10072, "行程不存在", null);
    }

    /** The caller's coupons: the ones usable for this price, and the others. */
    private static JsonObject coupons(Req r, JsonObject user) {
        double price = r.doubleParam("ticketPrice", 0);
        JsonArray usable = new JsonArray(), unusable = new JsonArray();
        for (JsonObject c : r.state.where("coupons", "userId", user.get("userId").getAsString())) {
            JsonObject v = ShuttleHandlers.coupon(c);
            boolean fits = c.get("status").getAsInt() == 0 && price >= c.get("minAmount").getAsDouble() / 100;
            v.addProperty("canused", fits ? 1 : 2);
            v.addProperty("productType", 3);
            v.addProperty("productTypeDesc", "动态公交");
            (fits ? usable : unusable).add(v);
        }
        JsonObject map = new JsonObject();
        map.add("validCoupons", usable);
        map.add("inValidCoupons", unusable);
        return map;
    }

    // ---- airport carpool: areas at the airport, destinations in the off areas of the city, a
    // demand that forms a carpool with the riders met while waiting, then an order to pay

    static JsonObject airport(State s) {
        return data(s).getAsJsonObject("airport");
    }

    private static JsonObject onArea(JsonObject area, double lat, double lng) {
        JsonObject a = area.deepCopy();
        a.addProperty("duringOperationArea", during(area.get("serviceStartTime").getAsString(), area.get("serviceEndTime").getAsString()));
        a.addProperty("distance", lat == 0 ? 0 : Math.round(km(lat, lng, area.get("latitude").getAsDouble(), area.get("longitude").getAsDouble()) * 1000));
        return a;
    }

    private static Object airportInit(Req r) {
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        JsonObject ap = airport(r.state), init = new JsonObject();
        JsonArray areas = new JsonArray();
        int here = 0;
        for (JsonElement e : ap.getAsJsonArray("onAreas")) {
            areas.add(onArea(e.getAsJsonObject(), lat, lng));
            if (inside(e.getAsJsonObject().getAsJsonArray("areaList"), lat, lng)) {
                here = e.getAsJsonObject().get("areaId").getAsInt();
            }
        }
        JsonObject first = ap.getAsJsonArray("onAreas").get(0).getAsJsonObject();
        init.add("carpoolArea", areas);
        init.addProperty("areaId", here);
        init.add("serviceStartTime", first.get("serviceStartTime"));
        init.add("serviceEndTime", first.get("serviceEndTime"));
        init.addProperty("duringOperationTime", during(first.get("serviceStartTime").getAsString(), first.get("serviceEndTime").getAsString()));
        init.add("customerPhoneNum", r.state.settings().get("customerPhoneNum"));
        return Req.meta(1, "成功", init);
    }

    private static JsonObject onAreaList(State s) {
        JsonObject list = new JsonObject();
        JsonArray areas = new JsonArray();
        for (JsonElement e : airport(s).getAsJsonArray("onAreas")) {
            areas.add(onArea(e.getAsJsonObject(), 0, 0));
        }
        list.add("carpoolAreaVoList", areas);
        list.add("cityId", airport(s).get("cityId"));
        return list;
    }

    /** The start area at the point, or an empty one outside them. */
    private static JsonObject operationInfo(Req r) {
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        for (JsonElement e : airport(r.state).getAsJsonArray("onAreas")) {
            if (inside(e.getAsJsonObject().getAsJsonArray("areaList"), lat, lng)) {
                return onArea(e.getAsJsonObject(), lat, lng);
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("duringOperationArea", false);
        return none;
    }

    private static JsonObject offAreaAt(State s, double lat, double lng) {
        for (JsonElement e : airport(s).getAsJsonArray("offAreas")) {
            if (inside(e.getAsJsonObject().getAsJsonArray("areaList"), lat, lng)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject place(JsonObject p) {
        JsonObject a = new JsonObject();
        a.add("name", p.get("name"));
        a.add("district", p.get("address"));
        a.add("lat", p.get("lat"));
        a.add("lng", p.get("lng"));
        a.add("cityId", p.get("cityId"));
        return a;
    }

    /** Places of the city whose name or address holds the keyword. */
    private static Object places(Req r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        JsonArray list = new JsonArray();
        for (JsonObject p : r.state.where("carpoolPlaces", "cityId", r.intParam("cityId", 57))) {
            if (!keyword.isEmpty() && (p.get("name").getAsString().contains(keyword) || p.get("address").getAsString().contains(keyword))) {
                list.add(place(p));
            }
        }
        return Req.meta(1, "成功", list);
    }

    /** The place nearest the point, with the city only when it lies in an off area. */
    private static Object placeAt(Req r) {
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        JsonObject best = null;
        for (JsonElement e : r.state.table("carpoolPlaces")) {
            JsonObject p = e.getAsJsonObject();
            if (best == null || km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble())
                    < km(lat, lng, best.get("lat").getAsDouble(), best.get("lng").getAsDouble())) {
                best = p;
            }
        }
        JsonObject a = place(best);
        a.addProperty("lat", lat);
        a.addProperty("lng", lng);
        a.addProperty("cityId", offAreaAt(r.state, lat, lng) == null ? 0 : airport(r.state).get("cityId").getAsInt());
        return Req.meta(1, "成功", a);
    }

    /** Starting price up to its km, then the price a km; the exclusive mode costs exclusiveRate times. */
    static double airportFare(JsonObject price, double km, int passengers, boolean exclusive) {
        double one = price.get("startingPrice").getAsDouble()
                + Math.max(0, km - price.get("startingMileage").getAsDouble()) * price.get("priceFactor").getAsDouble();
        return money(exclusive ? one * price.get("exclusiveRate").getAsDouble() : one * passengers);
    }

    private static JsonObject startStation(State s, int stationId) {
        for (JsonElement a : airport(s).getAsJsonArray("onAreas")) {
            for (JsonElement st : a.getAsJsonObject().getAsJsonArray("startStationList")) {
                if (st.getAsJsonObject().get("startStationId").getAsInt() == stationId) {
                    JsonObject o = st.getAsJsonObject().deepCopy();
                    o.add("areaId", a.getAsJsonObject().get("areaId"));
                    o.add("areaName", a.getAsJsonObject().get("areaName"));
                    return o;
                }
            }
        }
        return null;
    }

    private static JsonObject airportPrice(Req r) {
        double endLat = r.doubleParam("endLat", 0), endLng = r.doubleParam("endLng", 0);
        JsonObject off = offAreaAt(r.state, endLat, endLng);
        JsonObject st = startStation(r.state, r.intParam("startStationId", 0));
        JsonObject info = new JsonObject();
        info.addProperty("inOperationArea", off != null && st != null);
        info.addProperty("duringOperationTime", true);
        info.add("maxPassengerNum", airport(r.state).get("seats"));
        if (off == null || st == null) {
            return info;
        }
        info.add("areaId", off.get("areaId"));
        JsonObject price = airport(r.state).getAsJsonObject("price");
        double km = km(st.get("startStationLat").getAsDouble(), st.get("startStationLng").getAsDouble(), endLat, endLng);
        int passengers = Math.max(1, r.intParam("passengerNum", 1));
        boolean exclusive = r.intParam("carpoolMode", 0) == 1;
        JsonObject vo = new JsonObject();
        vo.addProperty("totalPrice", airportFare(price, km, passengers, exclusive));
        vo.addProperty("netCarPrice", money(airportFare(price, km, 1, true) * 1.3));
        vo.addProperty("distance", money(km));
        vo.addProperty("timeCost", Math.round(km / 40 * 60));
        vo.add("areaId", off.get("areaId"));
        vo.add("areaName", off.get("areaName"));
        vo.addProperty("priceType", 1);
        JsonObject cost = new JsonObject();
        cost.addProperty("mileage", money(km));
        cost.add("startingPrice", price.get("startingPrice"));
        cost.add("startingMileage", price.get("startingMileage"));
        cost.add("priceFactor", price.get("priceFactor"));
        cost.addProperty("mileageFee", money(Math.max(0, km - price.get("startingMileage").getAsDouble()) * price.get("priceFactor").getAsDouble()));
        cost.addProperty("passengerNum", passengers);
        cost.add("totalPrice", vo.get("totalPrice"));
        cost.add("actualPay", vo.get("totalPrice"));
        cost.addProperty("priceType", 1);
        JsonObject service = new JsonObject();
        service.add("stationId", st.get("startStationId"));
        service.add("stationName", st.get("startStationName"));
        service.add("latitude", st.get("startStationLat"));
        service.add("longitude", st.get("startStationLng"));
        service.add("areaId", st.get("areaId"));
        service.add("areaName", st.get("areaName"));
        service.add("maxPassengerNum", airport(r.state).get("seats"));
        service.add("carpoolAreaVo", vo);
        service.add("costDetailRes", cost);
        JsonArray services = new JsonArray();
        services.add(service);
        info.add("onStationServiceInfoBo", services);
        return info;
    }

    /** The caller's demand named by carpoolDemandId or orderId (query or body). */
    private static Object withDemand(Req r, Action action) throws Exception {
        JsonObject user = r.user();
        if (user == null) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        int id = r.intParam("carpoolDemandId", r.intParam("orderId", 0));
        JsonObject d = r.state.find("carpoolDemands", "carpoolDemandId", id);
        if (d == null) {
            d = r.state.find("carpoolDemands", "orderId", id);
        }
        if (d == null || !d.get("userId").getAsString().equals(user.get("userId").getAsString())) {
            return Req.meta(10072, "订单不存在", null);
        }
        return action.run(d);
    }

    /** CarpoolStatusEnum: 0 cancelled, 1 carpooling, 2 unpaid. */
    static final int DEMAND_CANCELED = 0, DEMAND_POOLING = 1, DEMAND_UNPAID = 2, DEMAND_PAID = 3;

    /** A shared demand forms its carpool once its wait is over; an exclusive one at once. */
    private static void advance(State s, JsonObject d) {
        if (d.get("status").getAsInt() == DEMAND_POOLING && System.currentTimeMillis() >= d.get("formAt").getAsLong()) {
            d.addProperty("status", DEMAND_UNPAID);
            d.addProperty("payBefore", System.currentTimeMillis() + airport(s).get("payMinutes").getAsLong() * 60_000);
            push(d.get("userId").getAsString(), "carpoolWaitPay", null);
        }
    }

    private static Object carpooling(Req r, JsonObject user) {
        JsonObject b = r.body();
        for (JsonObject d : r.state.where("carpoolDemands", "userId", user.get("userId").getAsString())) {
            int status = d.get("status").getAsInt();
            if (status == DEMAND_POOLING || status == DEMAND_UNPAID) {
                return Req.meta(10076, "您有未完成的拼车订单", null);
            }
        }
        JsonObject st = startStation(r.state, b.has("airportStationId") ? b.get("airportStationId").getAsInt() : 0);
        double endLat = b.has("endPointLat") ? b.get("endPointLat").getAsDouble() : 0, endLng = b.has("endPointLng") ? b.get("endPointLng").getAsDouble() : 0;
        if (st == null || offAreaAt(r.state, endLat, endLng) == null) {
            return Req.meta(10077, "目的地不在服务范围内", null);
        }
        JsonObject ap = airport(r.state);
        int passengers = Math.max(1, b.has("passengerNum") ? b.get("passengerNum").getAsInt() : 1);
        int mode = b.has("carpoolMode") ? b.get("carpoolMode").getAsInt() : 0;
        double km = km(st.get("startStationLat").getAsDouble(), st.get("startStationLng").getAsDouble(), endLat, endLng);
        long id = r.state.nextId(), now = System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("carpoolDemandId", id);
        d.addProperty("orderId", id);
        d.addProperty("orderNo", "AP" + id);
        d.addProperty("userId", user.get("userId").getAsString());
        d.addProperty("carpoolMode", mode);
        d.addProperty("type", passengers > 1 ? 3 : 1);
        d.addProperty("passengerNum", passengers);
        d.addProperty("totalNum", ap.get("seats").getAsInt());
        d.addProperty("hasNum", passengers);
        d.addProperty("lackNum", Math.max(0, ap.get("seats").getAsInt() - passengers));
        d.addProperty("orderPrice", airportFare(ap.getAsJsonObject("price"), km, passengers, mode == 1));
        d.add("realPrice", d.get("orderPrice"));
        d.add("startPointName", st.get("startStationName"));
        d.add("startPointLat", st.get("startStationLat"));
        d.add("startPointLng", st.get("startStationLng"));
        d.add("endPointName", b.get("endPointName"));
        d.addProperty("endPointLat", endLat);
        d.addProperty("endPointLng", endLng);
        d.add("startTime", b.get("startTime"));
        d.add("airportStationId", st.get("startStationId"));
        d.add("areaId", st.get("areaId"));
        d.addProperty("status", DEMAND_POOLING);
        d.addProperty("paid", false);
        d.addProperty("formAt", mode == 1 ? now : now + ap.get("waitSeconds").getAsLong() * 1000);
        r.state.insert("carpoolDemands", d);
        advance(r.state, d);
        return Req.meta(1, "成功", demand(r.state, d));
    }

    static JsonObject demand(State s, JsonObject d) {
        advance(s, d);
        JsonObject o = d.deepCopy();
        long left = Math.max(0, (d.get("formAt").getAsLong() - System.currentTimeMillis()) / 1000);
        o.addProperty("remainingWaitingTime", left);
        o.addProperty("waitPay", d.get("status").getAsInt() == DEMAND_UNPAID);
        o.addProperty("hasPaid", d.get("paid").getAsBoolean());
        JsonObject on = new JsonObject(), off = new JsonObject();
        on.add("stationName", d.get("startPointName"));
        on.add("lat", d.get("startPointLat"));
        on.add("lng", d.get("startPointLng"));
        off.add("stationName", d.get("endPointName"));
        off.add("lat", d.get("endPointLat"));
        off.add("lng", d.get("endPointLng"));
        o.add("onStation", on);
        o.add("offStation", off);
        return o;
    }

    private static JsonObject demandStatus(State s, JsonObject d) {
        JsonObject o = demand(s, d);
        o.add("requestId", d.get("carpoolDemandId"));
        o.addProperty("leftPayTime", d.has("payBefore") ? Math.max(0, (d.get("payBefore").getAsLong() - System.currentTimeMillis()) / 1000) : 0);
        return o;
    }

    private static JsonObject indexOrder(State s, JsonObject user) {
        for (JsonObject d : s.where("carpoolDemands", "userId", user.get("userId").getAsString())) {
            JsonObject o = demand(s, d);
            int status = d.get("status").getAsInt();
            if (status == DEMAND_POOLING || status == DEMAND_UNPAID) {
                o.addProperty("maxWaitPayTimeSecond", airport(s).get("payMinutes").getAsInt() * 60);
                return o;
            }
        }
        return null;
    }

    private static Object cancelDemand(Req r, JsonObject d) {
        if (d.get("status").getAsInt() == DEMAND_PAID) {
            return Req.meta(10074, "已支付的订单请在行程中取消", null);
        }
        d.addProperty("status", DEMAND_CANCELED);
        return Req.meta(1, "已取消", demand(r.state, d));
    }

    private static Object keepOn(Req r, JsonObject d) {
        if (d.get("status").getAsInt() == DEMAND_POOLING) {
            d.addProperty("formAt", System.currentTimeMillis() + airport(r.state).get("waitSeconds").getAsLong() * 1000);
        }
        return Req.meta(1, "成功", demand(r.state, d));
    }

    private static JsonObject applyCoupon(Req r, JsonObject d) {
        JsonObject user = r.user();
        JsonObject coupon = coupon(r.state, user, r.intParam("userCouponId", 0));
        double price = d.has("unitPrice") ? money(d.get("unitPrice").getAsDouble() * Math.max(1, r.intParam("passengerNum", 1)))
                : d.get("orderPrice").getAsDouble();
        double off = reduce(coupon, price);
        JsonObject o = new JsonObject();
        o.addProperty("userCouponId", r.intParam("userCouponId", 0));
        o.addProperty("couponPrice", off);
        o.addProperty("realCouponPrice", off);
        o.addProperty("realPrice", money(price - off));
        return o;
    }

    /** The caller's coupons as the app's UserCoupon: usable are those not spent whose minimum the order's price (requestId: its orderId; a line order's seats sent) reaches. */
    private static JsonObject userCoupons(Req r, JsonObject user) {
        JsonObject d = r.state.find("carpoolDemands", "orderId", r.intParam("requestId", 0));
        double price = d == null ? 0 : d.has("unitPrice") ? money(d.get("unitPrice").getAsDouble() * Math.max(1, r.intParam("passengerNum", 1)))
                : d.get("orderPrice").getAsDouble();
        JsonArray valid = new JsonArray(), invalid = new JsonArray();
        for (JsonObject c : r.state.where("coupons", "userId", user.get("userId").getAsString())) {
            JsonObject o = new JsonObject();
            o.add("userCouponId", c.get("userCouponId"));
            o.add("name", c.get("name"));
            o.addProperty("type", c.has("discount") ? 1 : 2);
            o.addProperty("discount", c.has("discount") ? c.get("discount").getAsDouble() * 10 : 0);
            o.addProperty("fixedPrice", c.has("amount") ? c.get("amount").getAsDouble() / 100 : 0);
            o.addProperty("useConditionValue", c.get("minAmount").getAsDouble() / 100);
            o.addProperty("indateTimeStart", c.get("startDate").getAsString());
            o.addProperty("indateTimeEnd", c.get("endDate").getAsString());
            o.addProperty("status", c.get("status").getAsInt() == 0 ? 1 : 2);
            (c.get("status").getAsInt() == 0 && price >= c.get("minAmount").getAsDouble() / 100 ? valid : invalid).add(o);
        }
        JsonObject res = new JsonObject();
        res.add("valid", valid);
        res.add("invalid", invalid);
        return res;
    }

    /** The payment of a formed carpool, through the H5 cashier; it stays unpaid until the tests pay it. */
    private static Object airportPay(Req r, JsonObject d) {
        advance(r.state, d);
        if (d.get("status").getAsInt() != DEMAND_UNPAID) {
            return Req.meta(10079, "订单当前不能支付", null);
        }
        JsonObject b = r.body();
        int couponId = b.has("userCouponId") && !b.get("userCouponId").isJsonNull() ? b.get("userCouponId").getAsInt() : 0;
        double off = reduce(coupon(r.state, r.user(), couponId), d.get("orderPrice").getAsDouble());
        d.addProperty("realPrice", money(d.get("orderPrice").getAsDouble() - off));
        d.addProperty("userCouponId", couponId);
        JsonObject pay = new JsonObject();
        pay.add("orderId", d.get("orderId"));
        pay.add("orderNo", d.get("orderNo"));
        pay.addProperty("realPrice", Math.round(d.get("realPrice").getAsDouble() * 100));
        pay.addProperty("swithH5Pay", true);
        pay.addProperty("bizType", 4);
        pay.add("cityId", airport(r.state).get("cityId"));
        return Req.meta(1, "成功", pay);
    }

    /** A paid carpool becomes a ticket with its bus on the way; an unpaid one is refused. */
    private static Object confirmAirport(Req r, JsonObject d) {
        advance(r.state, d);
        int status = d.get("status").getAsInt();
        if (status == DEMAND_CANCELED) {
            return Req.meta(100022, "支付超时，订单已取消", null);
        }
        if (status != DEMAND_PAID && !(status == DEMAND_UNPAID && d.get("paid").getAsBoolean())) {
            return Req.meta(10081, "订单未支付", null);
        }
        if (status == DEMAND_UNPAID) {
            d.addProperty("status", DEMAND_PAID);
            JsonObject coupon = r.state.find("coupons", "userCouponId", d.has("userCouponId") ? d.get("userCouponId").getAsInt() : 0);
            if (coupon != null && d.get("realPrice").getAsDouble() < d.get("orderPrice").getAsDouble()) {
                coupon.addProperty("status", 1);
            }
            long id = r.state.nextId();
            JsonObject t = new JsonObject(), on = new JsonObject(), off = new JsonObject();
            on.add("stationId", d.get("airportStationId"));
            on.add("stationName", d.get("startPointName"));
            on.add("lat", d.get("startPointLat"));
            on.add("lng", d.get("startPointLng"));
            on.add("areaId", d.get("areaId"));
            off.add("stationName", d.get("endPointName"));
            off.add("lat", d.get("endPointLat"));
            off.add("lng", d.get("endPointLng"));
            t.addProperty("ticketId", id);
            t.add("orderId", d.get("orderId"));
            t.add("requestId", d.get("carpoolDemandId"));
            t.add("userId", d.get("userId"));
            t.addProperty("bizType", 4);
            t.add("areaNo", d.get("areaId"));
            t.add("cityId", airport(r.state).get("cityId"));
            t.add("onStation", on);
            t.add("offStation", off);
            t.add("passengerNum", d.get("passengerNum"));
            t.add("adultNum", d.get("passengerNum"));
            t.addProperty("childrenNum", 0);
            t.addProperty("orderType", 0);
            t.addProperty("orderMode", 2);
            t.addProperty("orderAppointment", 1);
            t.add("price", d.get("realPrice"));
            t.add("realPrice", d.get("realPrice"));
            t.add("fixedPrice", d.get("orderPrice"));
            t.addProperty("paid", true);
            t.addProperty("ticketStatus", PAID);
            t.addProperty("status", DEMAND_PAID);
            t.addProperty("isGroup", true);
            t.addProperty("createTime", Req.now());
            t.addProperty("ticketDate", Req.now().substring(0, 10));
            t.addProperty("code", String.format("%04d", id % 10000));
            t.addProperty("hasAppraise", 0);
            t.addProperty("patch", false);
            JsonObject bus = r.state.where("carpoolBuses", "areaId", d.get("areaId").getAsInt()).get(0);
            long now = System.currentTimeMillis();
            for (String key : new String[]{"busId", "busNo", "busColor", "driverId", "driverName", "driverPhoneNum"}) {
                t.add(key, bus.get(key));
            }
            t.add("linePlanId", d.get("carpoolDemandId"));
            t.addProperty("busSentAt", now);
            t.addProperty("busArriveAt", now + 600_000);
            // the rider is to be at the boarding station by the car's arrival there
            t.addProperty("ticketTime", new SimpleDateFormat("HH:mm").format(new Date(t.get("busArriveAt").getAsLong())));
            t.addProperty("rideStatus", COMING);
            r.state.insert("carpoolTickets", t);
            d.addProperty("ticketId", id);
            push(d.get("userId").getAsString(), "carpoolSuccess", null);
        }
        return Req.meta(1, "成功", ticket(r.state, r.state.find("carpoolTickets", "ticketId", d.get("ticketId").getAsInt())));
    }

    // ---- fixed airport lines: the line's stations in order, its way through them, a seat at the line's price

    private static JsonObject line(State s, int lineplanId) {
        for (JsonElement e : airport(s).getAsJsonArray("lines")) {
            if (e.getAsJsonObject().get("lineplanId").getAsInt() == lineplanId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double lineKm(JsonArray stations) {
        double km = 0;
        for (int i = 1; i < stations.size(); i++) {
            JsonObject a = stations.get(i - 1).getAsJsonObject(), b = stations.get(i).getAsJsonObject();
            km += km(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(), b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
        }
        return km;
    }

    private static Object lineDetail(Req r) {
        JsonObject line = line(r.state, r.intParam("lineplanId", 0));
        if (line == null) {
            return Req.meta(10072, "线路不存在", null);
        }
        JsonArray stations = line.getAsJsonArray("stations"), route = new JsonArray();
        JsonObject first = stations.get(0).getAsJsonObject(), last = stations.get(stations.size() - 1).getAsJsonObject();
        JsonObject info = new JsonObject();
        for (String key : new String[]{"lineplanId", "lineName", "lineNo", "oncePrice"}) {
            info.add(key, line.get(key));
        }
        info.add("id", line.get("lineplanId"));
        info.addProperty("planDate", Req.now().substring(0, 10));
        info.addProperty("bizType", 4);
        info.add("startStationId", first.get("id"));
        info.add("startStationName", first.get("name"));
        info.add("endStationId", last.get("id"));
        info.add("endStationName", last.get("name"));
        double km = lineKm(stations);
        info.addProperty("mileage", money(km));
        info.addProperty("timeCost", Math.round(km / 40 * 60));
        for (int i = 0; i < stations.size(); i++) {
            JsonObject st = stations.get(i).getAsJsonObject(), p = new JsonObject();
            p.addProperty("id", i + 1);
            p.add("lineId", line.get("lineplanId"));
            p.add("lat", st.get("latitude"));
            p.add("lng", st.get("longitude"));
            p.addProperty("serialNum", i + 1);
            route.add(p);
        }
        JsonObject res = new JsonObject();
        res.add("lineInfoEntity", info);
        res.add("stationList", stations);
        res.add("routeList", route);
        return Req.meta(1, "成功", res);
    }

    /** A seat on the line from its first station to a later one, unpaid, to be paid within five minutes. */
    private static Object lineOrder(Req r, JsonObject user) {
        for (JsonObject d : r.state.where("carpoolDemands", "userId", user.get("userId").getAsString())) {
            int status = d.get("status").getAsInt();
            if (status == DEMAND_POOLING || status == DEMAND_UNPAID && System.currentTimeMillis() < d.get("payBefore").getAsLong()) {
                return Req.meta(10076, "您有未完成的拼车订单", null);
            }
        }
        JsonObject line = line(r.state, r.intParam("lineplanId", 0));
        JsonObject on = null, off = null;
        for (JsonElement e : line == null ? new JsonArray() : line.getAsJsonArray("stations")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            if (id == r.intParam("startStationId", 0)) {
                on = e.getAsJsonObject();
            } else if (id == r.intParam("endStationId", 0) && on != null) {
                off = e.getAsJsonObject();
            }
        }
        if (on == null || off == null) {
            return Req.meta(10077, "请选择线路上的下车点", null);
        }
        long id = r.state.nextId(), now = System.currentTimeMillis();
        double unit = line.get("oncePrice").getAsDouble() / 100;
        JsonObject d = new JsonObject();
        d.addProperty("carpoolDemandId", id);
        d.addProperty("orderId", id);
        d.addProperty("orderNo", "AL" + id);
        d.addProperty("userId", user.get("userId").getAsString());
        d.add("lineplanId", line.get("lineplanId"));
        d.addProperty("carpoolMode", 0);
        d.addProperty("passengerNum", 1);
        d.addProperty("unitPrice", unit);
        d.addProperty("orderPrice", unit);
        d.addProperty("realPrice", unit);
        d.add("startPointName", on.get("name"));
        d.add("startPointLat", on.get("latitude"));
        d.add("startPointLng", on.get("longitude"));
        d.add("endPointName", off.get("name"));
        d.add("endPointLat", off.get("latitude"));
        d.add("endPointLng", off.get("longitude"));
        d.add("airportStationId", on.get("id"));
        d.add("areaId", line.get("areaId"));
        d.addProperty("status", DEMAND_UNPAID);
        d.addProperty("paid", false);
        d.addProperty("formAt", now);
        d.addProperty("payBefore", now + 300_000);
        r.state.insert("carpoolDemands", d);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("bizType", 4);
        o.add("onStationName", on.get("name"));
        o.add("offStationName", off.get("name"));
        o.addProperty("status", DEMAND_UNPAID);
        o.addProperty("unitPrice", unit);
        o.addProperty("orderPrice", unit);
        o.addProperty("realPrice", unit);
        o.addProperty("passengerNum", 1);
        o.addProperty("onStationDistance", Math.round(km(r.doubleParam("lat", 0), r.doubleParam("lng", 0),
                on.get("latitude").getAsDouble(), on.get("longitude").getAsDouble()) * 1000));
        o.addProperty("et", 300);
        return Req.meta(1, "成功", o);
    }

    /** WeChat payment of the seats asked (less the coupon); it stays unpaid until the tests pay it. */
    private static Object linePay(Req r, JsonObject d) {
        if (d.get("status").getAsInt() != DEMAND_UNPAID || System.currentTimeMillis() > d.get("payBefore").getAsLong()) {
            return Req.meta(10079, "订单当前不能支付", null);
        }
        JsonObject b = r.body();
        int passengers = Math.max(1, b.has("passengerNum") ? b.get("passengerNum").getAsInt() : 1);
        int couponId = b.has("userCouponId") && !b.get("userCouponId").isJsonNull() ? b.get("userCouponId").getAsInt() : 0;
        double price = money(d.get("unitPrice").getAsDouble() * passengers);
        d.addProperty("passengerNum", passengers);
        d.addProperty("orderPrice", price);
        d.addProperty("realPrice", money(price - reduce(coupon(r.state, r.user(), couponId), price)));
        d.addProperty("userCouponId", couponId);
        JsonObject pay = new JsonObject();
        pay.add("orderId", d.get("orderId"));
        pay.add("orderNo", d.get("orderNo"));
        pay.addProperty("realPrice", Math.round(d.get("realPrice").getAsDouble() * 100));
        pay.addProperty("paymentType", b.has("paymentType") ? b.get("paymentType").getAsInt() : 1);
        pay.addProperty("prepayId", "wx" + d.get("orderId").getAsString());
        pay.addProperty("payStr", Integer.toHexString(d.get("orderNo").getAsString().hashCode()));
        pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("sign", Integer.toHexString((d.get("orderNo").getAsString() + pay.get("realPrice")).hashCode()));
        pay.addProperty("bizType", 4);
        pay.add("cityId", airport(r.state).get("cityId"));
        return Req.meta(1, "成功", pay);
    }

    // ---- intercity carpool: a request from a place of one city to a place of another, its price
    // by distance plus the thank-you fee; paid, it waits until a driver takes it (at once when
    // invited or named, else after the wait), then the driver comes, carries and ends the trip

    static JsonObject citypool(State s) {
        return data(s).getAsJsonObject("citypool");
    }

    /** Answers both inits of this server: the dynamic bus's, and the intercity carpool's for a city. */
    private static Object init(Req r) {
        JsonObject user = r.user(), init = new JsonObject();
        init.add("customerPhoneNum", r.state.settings().get("customerPhoneNum"));
        init.addProperty("hasBuy", user != null && r.state.where("carpoolTickets", "userId", user.get("userId").getAsString()).stream()
                .anyMatch(t -> t.get("ticketStatus").getAsInt() != UNPAID) ? 1 : 0);
        if (r.param("cityId") != null) {
            init.add("areaList", array(r.state.where("carpoolAreas", "cityId", r.intParam("cityId", 57))));
            JsonObject city = cityAt(r.state, r.doubleParam("lat", 0), r.doubleParam("lng", 0));
            JsonArray here = new JsonArray();
            if (city != null) {
                JsonObject a = new JsonObject();
                a.add("name", city.get("name"));
                a.add("cityId", city.get("cityId"));
                a.add("cityName", city.get("name"));
                a.addProperty("lat", r.doubleParam("lat", 0));
                a.addProperty("lng", r.doubleParam("lng", 0));
                here.add(a);
            }
            init.add("curAdress", here);
            JsonObject config = new JsonObject();
            config.add("thanksFeeLimitAmount", citypool(r.state).get("thanksFeeLimit"));
            init.add("cityCarpoolConfigRes", config);
        }
        return Req.meta(1, "成功", init);
    }

    private static Object operationTime(Req r) {
        JsonObject t = new JsonObject(), cp = citypool(r.state);
        t.add("startTime", cp.get("startTime"));
        t.add("endTime", cp.get("endTime"));
        t.addProperty("curTime", Req.now());
        return Req.meta(1, "成功", t);
    }

    /** The intercity city nearest the point (within 60 km). */
    static JsonObject cityAt(State s, double lat, double lng) {
        JsonObject best = null;
        for (JsonElement id : citypool(s).getAsJsonArray("cityIds")) {
            JsonObject c = s.find("cities", "cityId", id.getAsInt());
            if (c != null && km(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble()) < 60
                    && (best == null || km(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble())
                    < km(lat, lng, best.get("lat").getAsDouble(), best.get("lng").getAsDouble()))) {
                best = c;
            }
        }
        return best;
    }

    private static JsonArray cityPlaces(Req r, JsonObject city) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        JsonArray list = new JsonArray();
        if (city == null) {
            return list;
        }
        for (JsonObject p : r.state.where("carpoolPlaces", "cityId", city.get("cityId").getAsInt())) {
            if (keyword.isEmpty() || p.get("name").getAsString().contains(keyword) || p.get("address").getAsString().contains(keyword)) {
                JsonObject a = place(p);
                a.add("cityName", city.get("name"));
                a.addProperty("inOperationArea", true);
                list.add(a);
            }
        }
        return list;
    }

    private static List<JsonObject> citypoolCities(State s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : citypool(s).getAsJsonArray("cityIds")) {
            list.add(s.find("cities", "cityId", id.getAsInt()));
        }
        return list;
    }

    private static JsonArray operationCities(State s) {
        JsonArray list = new JsonArray();
        for (JsonObject c : citypoolCities(s)) {
            JsonObject o = c.deepCopy();
            o.remove("districts");
            o.remove("weather");
            list.add(o);
        }
        return list;
    }

    /** The intercity cities grouped by the first letter of their name. */
    private static Object allCities(Req r) {
        JsonArray list = new JsonArray();
        int header = 0;
        for (JsonObject c : citypoolCities(r.state)) {
            JsonObject group = null;
            for (JsonElement g : list) {
                if (g.getAsJsonObject().get("cityKey").equals(c.get("firstAlphabet"))) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("headerId", header++);
                group.add("cityKey", c.get("firstAlphabet"));
                group.add("cityNames", new JsonArray());
                list.add(group);
            }
            group.getAsJsonArray("cityNames").add(c.get("name"));
        }
        return Req.meta(1, "成功", list);
    }

    private static Object citiesByName(Req r) {
        String name = r.param("cityName") == null ? "" : r.param("cityName");
        JsonArray list = new JsonArray();
        for (JsonObject c : citypoolCities(r.state)) {
            if (!name.isEmpty() && c.get("name").getAsString().contains(name)) {
                list.add(c.get("name"));
            }
        }
        return Req.meta(1, "成功", list);
    }

    /** Price in cents: base plus a price a km for each passenger, plus the thank-you fee. */
    static int cityFare(JsonObject cp, double km, int passengers, int thanksFee) {
        return (int) Math.round((cp.get("basePrice").getAsDouble() + cp.get("pricePerKm").getAsDouble() * km) * passengers * 100) + thanksFee;
    }

    private static JsonObject cityPrice(Req r) {
        double km = km(r.doubleParam("startLat", 0), r.doubleParam("startLng", 0), r.doubleParam("endLat", 0), r.doubleParam("endLng", 0));
        int passengers = Math.max(1, r.intParam("passengerNum", 1));
        int cents = cityFare(citypool(r.state), km, passengers, r.intParam("thanksFee", 0));
        JsonObject res = new JsonObject();
        for (String key : new String[]{"sysStationPrice", "poiStationPrice", "shuttlePrice"}) {
            JsonObject p = new JsonObject();
            p.addProperty("fixedPrice", cents / 100.0);
            p.addProperty("finalPrice", cents / 100.0);
            p.addProperty("couponReducePrice", 0);
            p.addProperty("carpoolName", "城际拼车");
            res.add(key, p);
        }
        res.addProperty("thanksFee", r.intParam("thanksFee", 0));
        JsonObject road = new JsonObject();
        road.addProperty("distance", Math.round(km * 1000));
        road.addProperty("duration", Math.round(km / 60 * 3600));
        res.add("roadInfo", road);
        return res;
    }

    private static Object withRequest(Req r, Action action) throws Exception {
        JsonObject user = r.user();
        if (user == null) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        int id = r.intParam("requestId", r.intParam("carpoolRequestId", r.intParam("ticketId", 0)));
        JsonObject q = r.state.find("citypoolRequests", "requestId", id);
        if (q == null) {
            q = r.state.find("citypoolRequests", "ticketId", id);
        }
        if (q == null || !q.get("userId").getAsString().equals(user.get("userId").getAsString())) {
            return Req.meta(10072, "行程不存在", null);
        }
        return action.run(q);
    }

    private static JsonObject point(String name, double lat, double lng, String cityName, int sort) {
        JsonObject p = new JsonObject();
        p.addProperty("pointName", name);
        p.addProperty("pointCompleteName", name);
        p.addProperty("lat", lat);
        p.addProperty("lng", lng);
        p.addProperty("cityName", cityName);
        p.addProperty("sortNum", sort);
        return p;
    }

    private static Object takeOrder(Req r, JsonObject user) {
        JsonObject b = r.body();
        for (JsonObject q : r.state.where("citypoolRequests", "userId", user.get("userId").getAsString())) {
            if (q.get("payStatus").getAsInt() == 20 && q.get("status").getAsInt() < 4) {
                return Req.meta(400007, "您有进行中的城际拼车行程", null);
            }
        }
        double sLat = b.get("startPointLat").getAsDouble(), sLng = b.get("startPointLng").getAsDouble();
        double eLat = b.get("endPointLat").getAsDouble(), eLng = b.get("endPointLng").getAsDouble();
        JsonObject from = cityAt(r.state, sLat, sLng), to = cityAt(r.state, eLat, eLng);
        if (from == null || to == null || from.get("cityId").equals(to.get("cityId"))) {
            return Req.meta(10077, "上下车点须在两个开通城际拼车的城市", null);
        }
        JsonObject cp = citypool(r.state);
        int passengers = Math.max(1, b.has("passengerNum") ? b.get("passengerNum").getAsInt() : 1);
        int fee = b.has("thanksFee") ? b.get("thanksFee").getAsInt() : 0;
        int price = cityFare(cp, km(sLat, sLng, eLat, eLng), passengers, fee);
        long id = r.state.nextId();
        JsonObject q = new JsonObject();
        q.addProperty("requestId", id);
        q.addProperty("ticketId", id);
        q.addProperty("orderId", id);
        q.addProperty("userId", user.get("userId").getAsString());
        q.addProperty("uid", user.get("userId").getAsLong());
        q.add("onPointRes", point(b.get("startPointName").getAsString(), sLat, sLng, from.get("name").getAsString(), 1));
        q.add("offPointRes", point(b.get("endPointName").getAsString(), eLat, eLng, to.get("name").getAsString(), 2));
        q.addProperty("passengerNum", passengers);
        q.addProperty("price", price);
        q.addProperty("thanksFee", fee);
        q.add("chooseEarliestTime", b.get("chooseEarliestTime"));
        q.add("chooseLatestTime", b.get("chooseLatestTime"));
        q.add("newCityId", from.get("cityId"));
        q.addProperty("carpoolName", "城际拼车");
        int driverId = b.has("driverId") ? b.get("driverId").getAsInt() : 0;
        q.addProperty("assignDriver", driverId > 0 ? 2 : 1);
        if (driverId > 0) {
            q.addProperty("driverId", driverId);
        }
        q.addProperty("payStatus", 0);
        q.addProperty("paid", false);
        q.addProperty("status", 0);
        q.addProperty("statusDesc", "待支付");
        q.addProperty("requestTime", System.currentTimeMillis());
        r.state.insert("citypoolRequests", q);
        JsonObject res = new JsonObject();
        res.addProperty("code", 1);
        res.addProperty("requestId", id);
        res.addProperty("ticketId", id);
        res.addProperty("orderId", String.valueOf(id));
        res.addProperty("orderNo", "CP" + id);
        res.addProperty("realPrice", price);
        res.addProperty("ticketPrice", price / 100.0);
        res.addProperty("swithH5Pay", true);
        res.addProperty("bizType", 11);
        res.add("cityId", from.get("cityId"));
        res.addProperty("body", "城际拼车车费");
        return Req.meta(1, "成功", res);
    }

    private static JsonObject cityDriver(State s, int driverId) {
        for (JsonElement e : citypool(s).getAsJsonArray("drivers")) {
            if (e.getAsJsonObject().get("driverId").getAsInt() == driverId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A driver takes the request. */
    private static void take(State s, JsonObject q, JsonObject driver) {
        long now = System.currentTimeMillis();
        for (String key : new String[]{"driverId", "driverName", "driverPhoneNum", "busNo", "busId", "linePlanId"}) {
            q.add(key, driver.get(key));
        }
        q.addProperty("status", 1);
        q.addProperty("statusDesc", "司机已接单");
        q.addProperty("takenAt", now);
        push(q.get("userId").getAsString(), "routeUpdateNotify", null);
    }

    /** Paid thank-you fees count. */
    private static void addPaidFees(State s, JsonObject q) {
        for (JsonObject f : s.where("citypoolFees", "requestId", q.get("requestId").getAsInt())) {
            if (f.get("paid").getAsBoolean() && !f.get("added").getAsBoolean()) {
                f.addProperty("added", true);
                q.addProperty("thanksFee", q.get("thanksFee").getAsInt() + f.get("thanksFee").getAsInt());
                q.addProperty("price", q.get("price").getAsInt() + f.get("thanksFee").getAsInt());
            }
        }
    }

    /**
     * Paid thank-you fees count; a waiting request is taken once its wait is over, by the named
     * driver, else by the first driver going from its city to its destination's (none: it waits on).
     */
    static JsonObject request(State s, JsonObject q) {
        addPaidFees(s, q);
        if (q.get("status").getAsInt() == 0 && q.get("payStatus").getAsInt() == 20 && System.currentTimeMillis()
                >= q.get("paidAt").getAsLong() + citypool(s).get("waitSeconds").getAsLong() * 1000) {
            JsonObject driver = q.has("driverId") ? cityDriver(s, q.get("driverId").getAsInt()) : null;
            for (JsonElement e : citypool(s).getAsJsonArray("drivers")) {
                if (driver == null && onTheWay(e.getAsJsonObject(), q)) {
                    driver = e.getAsJsonObject();
                }
            }
            if (driver != null) {
                take(s, q, driver);
            }
        }
        return q.deepCopy();
    }

    private static Object confirmRequest(Req r, JsonObject q) {
        if (!q.get("paid").getAsBoolean()) {
            return Req.meta(10081, "订单未支付", null);
        }
        if (q.get("payStatus").getAsInt() != 20) {
            q.addProperty("payStatus", 20);
            q.addProperty("paidAt", System.currentTimeMillis());
            q.addProperty("statusDesc", "等待司机接单");
        }
        return Req.meta(1, "成功", request(r.state, q));
    }

    private static JsonArray runningRequests(State s, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject q : s.where("citypoolRequests", "userId", user.get("userId").getAsString())) {
            if (q.get("payStatus").getAsInt() == 20 && q.get("status").getAsInt() < 4) {
                JsonObject o = new JsonObject();
                o.addProperty("id", q.get("requestId").getAsString());
                o.addProperty("status", q.get("status").getAsString());
                list.add(o);
            }
        }
        return list;
    }

    /** A driver's trip plan toward the request's city, with its free seats. */
    private static JsonObject plan(State s, int linePlanId) {
        for (JsonElement e : citypool(s).getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("linePlanId").getAsInt() == linePlanId) {
                JsonObject o = new JsonObject();
                o.add("linePlanId", d.get("linePlanId"));
                o.add("driverName", d.get("driverName"));
                o.add("phoneNum", d.get("driverPhoneNum"));
                o.add("seatNum", d.get("seats"));
                o.add("surplusSeatNum", d.get("seats"));
                o.add("startPointCityName", d.get("fromCity"));
                o.add("endPointCityName", d.get("toCity"));
                o.add("startPointName", d.get("fromCity"));
                o.add("endPointName", d.get("toCity"));
                o.add("startStationName", d.get("fromCity"));
                o.add("endStationName", d.get("toCity"));
                o.addProperty("hasPassengerNum", 0);
                // the driver leaves within the next two hours
                o.addProperty("chooseEarliestTime", Req.now().substring(0, 16));
                o.addProperty("chooseLatestTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 7_200_000)));
                o.addProperty("matchDegree", "顺路");
                return o;
            }
        }
        return null;
    }

    /** Whether the driver goes from the request's city to its destination's. */
    private static boolean onTheWay(JsonObject driver, JsonObject q) {
        return driver.get("fromCity").equals(q.getAsJsonObject("onPointRes").get("cityName"))
                && driver.get("toCity").equals(q.getAsJsonObject("offPointRes").get("cityName"));
    }

    private static JsonObject onWayPlans(State s, JsonObject q) {
        JsonArray list = new JsonArray();
        if (q.get("status").getAsInt() == 0) {
            for (JsonElement e : citypool(s).getAsJsonArray("drivers")) {
                if (onTheWay(e.getAsJsonObject(), q)) {
                    list.add(plan(s, e.getAsJsonObject().get("linePlanId").getAsInt()));
                }
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("pageNo", 1);
        res.addProperty("totalPage", 1);
        res.add("onWayPlanResList", list);
        return res;
    }

    private static Object invite(Req r, JsonObject q) {
        request(r.state, q);
        if (q.get("status").getAsInt() != 0 || q.get("payStatus").getAsInt() != 20) {
            return Req.meta(10078, "该行程已有司机接单", null);
        }
        for (JsonElement e : citypool(r.state).getAsJsonArray("drivers")) {
            if (e.getAsJsonObject().get("linePlanId").getAsInt() == r.intParam("linePlanId", 0)) {
                take(r.state, q, e.getAsJsonObject());
                return Req.meta(1, "邀请成功，司机已接单", null);
            }
        }
        return Req.meta(10072, "行程不存在", null);
    }

    /** A fee to pay on top; it counts once paid (the tests pay it). */
    private static Object addThanksFee(Req r, JsonObject q) {
        int fee = r.body().has("thanksFee") ? r.body().get("thanksFee").getAsInt() : 0;
        if (q.get("status").getAsInt() != 0 || fee <= 0 || q.get("thanksFee").getAsInt() + fee > citypool(r.state).get("thanksFeeLimit").getAsInt()) {
            return Req.meta(10079, "当前不能添加感谢费", null);
        }
        long id = r.state.nextId();
        JsonObject f = new JsonObject();
        f.addProperty("feeOrderId", id);
        f.add("requestId", q.get("requestId"));
        f.addProperty("thanksFee", fee);
        f.addProperty("paid", false);
        f.addProperty("added", false);
        r.state.insert("citypoolFees", f);
        JsonObject res = new JsonObject();
        res.addProperty("code", 1);
        res.add("requestId", q.get("requestId"));
        res.addProperty("orderId", String.valueOf(id));
        res.addProperty("orderNo", "CF" + id);
        res.addProperty("realPrice", fee);
        res.addProperty("ticketPrice", fee / 100.0);
        res.addProperty("swithH5Pay", true);
        res.addProperty("bizType", 11);
        return Req.meta(1, "成功", res);
    }

    /**
     * The cancel page's case for the request's state: 1 waiting or taken, 2 the driver on the way (the ride sets
     * out within 30 minutes, when the ride screen shows the car), 3 arrived, 4 in trip.
     */
    private static int cancelStatus(JsonObject q) throws Exception {
        int status = q.get("status").getAsInt();
        return status != 1 ? status + 1 : new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .parse(q.get("chooseEarliestTime").getAsString()).getTime() - System.currentTimeMillis() < 1_800_000 ? 2 : 1;
    }

    /**
     * The request's cancelFee is kept with the driver on the way or arrived (cancelStatus 2, 3), else cancelling is free.
     * The counts are the rider's cancels today and, of those with a fee, this month's, beside the city pool's limits.
     */
    private static JsonObject requestCancelDetail(State s, JsonObject q) throws Exception {
        JsonObject d = new JsonObject();
        int cancelStatus = cancelStatus(q);
        boolean fee = cancelStatus == 2 || cancelStatus == 3;
        String today = Req.now().substring(0, 10);
        int todayNum = 0, monthNum = 0;
        for (JsonObject o : s.where("citypoolRequests", "userId", q.get("userId").getAsString())) {
            if (o.has("cancelTime")) {
                todayNum += o.get("cancelTime").getAsString().startsWith(today) ? 1 : 0;
                monthNum += o.get("cancelTime").getAsString().startsWith(today.substring(0, 7)) && o.get("cancelOrderPrice").getAsInt() > 0 ? 1 : 0;
            }
        }
        d.add("requestId", q.get("requestId"));
        d.addProperty("cancelFee", fee ? String.valueOf(citypool(s).get("cancelFee").getAsInt() / 100.0) : "0");
        d.addProperty("cancelStatus", cancelStatus);
        d.add("oneDyCancelNum", citypool(s).get("dayCancelLimit"));
        d.addProperty("todayCancelNum", todayNum);
        d.add("monthAccountableCancelNum", citypool(s).get("monthAccountableCancelLimit"));
        d.addProperty("monthCancelNum", monthNum);
        d.add("customerPhoneNum", s.settings().get("customerPhoneNum"));
        return d;
    }

    /** Judged on the state the rider saw: a wait that is over hands the request to a driver on the next query, not on the cancel. */
    private static Object cancelRequest(Req r, JsonObject q) throws Exception {
        addPaidFees(r.state, q);
        int status = q.get("status").getAsInt();
        if (status >= 3) {
            return Req.meta(10074, "当前行程不能取消", null);
        }
        int fee = cancelStatus(q) > 1 ? Math.min(q.get("price").getAsInt(), citypool(r.state).get("cancelFee").getAsInt()) : 0;
        q.addProperty("cancelOrderPrice", fee);
        q.addProperty("refundPrice", q.get("payStatus").getAsInt() == 20 ? q.get("price").getAsInt() - fee : 0);
        q.addProperty("cancelOrderStatus", fee > 0 ? 20 : 10);
        q.addProperty("cancelOrderStatusDesc", fee > 0 ? "已扣除" + fee / 100.0 + "元取消费" : "免费取消");
        q.addProperty("status", 4);
        q.addProperty("statusDesc", "已取消");
        q.addProperty("cancelTime", Req.now());
        if (q.get("payStatus").getAsInt() == 20) {
            q.addProperty("payStatus", 30);
        }
        return Req.meta(1, "取消成功", q.deepCopy());
    }

    /** Boarding: the passenger shows the ticket once the driver has taken the request. */
    private static Object openRequest(Req r, JsonObject q) {
        request(r.state, q);
        if (q.get("status").getAsInt() < 1 || q.get("status").getAsInt() > 3) {
            return Req.meta(10073, "当前行程不能验票", null);
        }
        q.addProperty("status", 3);
        q.addProperty("statusDesc", "行程中");
        return Req.meta(1, "成功", q.deepCopy());
    }

    private static Object cityBus(Req r) {
        JsonObject q = null;
        for (JsonElement e : r.state.table("citypoolRequests")) {
            if (e.getAsJsonObject().has("busNo") && e.getAsJsonObject().get("busNo").getAsString().equals(r.param("busNo"))) {
                q = e.getAsJsonObject();
            }
        }
        if (q == null) {
            return Req.meta(10090, "未找到该车辆", null);
        }
        JsonObject on = q.getAsJsonObject("onPointRes"), bus = new JsonObject();
        double part = Math.min(1, (System.currentTimeMillis() - q.get("takenAt").getAsLong()) / 1_200_000.0);
        bus.add("busId", q.get("busId"));
        bus.add("busNo", q.get("busNo"));
        bus.add("linePlanId", q.get("linePlanId"));
        bus.addProperty("bizType", 11);
        bus.addProperty("lat", on.get("lat").getAsDouble() + 0.05 * (1 - part));
        bus.addProperty("lng", on.get("lng").getAsDouble() + 0.05 * (1 - part));
        bus.addProperty("timestamp", System.currentTimeMillis());
        return Req.meta(1, "成功", bus);
    }

    private static JsonObject requestRoute(JsonObject q) {
        JsonObject info = new JsonObject();
        info.addProperty("busIndex", q.get("status").getAsInt() == 3 ? 1 : 0);
        JsonArray list = new JsonArray();
        int index = 0;
        for (String end : new String[]{"onPointRes", "offPointRes"}) {
            JsonObject st = new JsonObject();
            st.addProperty("index", index++);
            st.add("stationName", q.getAsJsonObject(end).get("pointName"));
            st.addProperty("isSelf", 1);
            st.addProperty(end.equals("onPointRes") ? "onBusInfo" : "offBusInfo", q.get("passengerNum").getAsInt() + "人" + (end.equals("onPointRes") ? "上车" : "下车"));
            list.add(st);
        }
        info.add("stationPassengerInfoList", list);
        return info;
    }

    private static JsonObject requestLists(State s, JsonObject user) {
        JsonArray going = new JsonArray(), done = new JsonArray();
        for (JsonObject q : s.where("citypoolRequests", "userId", user.get("userId").getAsString())) {
            if (q.get("payStatus").getAsInt() == 0) {
                continue;
            }
            (request(s, q).get("status").getAsInt() < 4 ? going : done).add(q.deepCopy());
        }
        JsonObject lists = new JsonObject();
        lists.add("onGoingCityCarpoolTicketResList", going);
        lists.add("completedCityCarpoolTicketResList", done);
        return lists;
    }

    /** The drivers of the caller's past requests, or those whose name or bus number holds the keyword. */
    private static JsonArray drivers(State s, JsonObject user, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement e : citypool(s).getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            boolean pick = user != null ? s.where("citypoolRequests", "userId", user.get("userId").getAsString()).stream()
                    .anyMatch(q -> q.has("driverId") && q.get("driverId").equals(d.get("driverId")) && q.get("status").getAsInt() >= 1)
                    : keyword != null && !keyword.isEmpty() && (d.get("driverName").getAsString().contains(keyword) || d.get("busNo").getAsString().contains(keyword));
            if (pick) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"driverId", "driverName", "busNo", "busId"}) {
                    o.add(key, d.get(key));
                }
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject shareRequest(JsonObject q) {
        JsonObject s = new JsonObject();
        s.addProperty("title", "我正在乘坐城际拼车");
        s.addProperty("content", "从" + q.getAsJsonObject("onPointRes").get("pointName").getAsString() + "到"
                + q.getAsJsonObject("offPointRes").get("pointName").getAsString());
        s.addProperty("shareUrl", "https://www.shuttle-app.example/uplus-h5/share.html?requestId=" + q.get("requestId").getAsInt());
        s.addProperty("imageUrl", "https://static.example/carpool/share.png");
        return s;
    }

    // ---- real name (the auth server): a name and a valid 18-digit ID number

    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Object realName(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        String name = r.param("realName"), id = r.param("idCard");
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return Req.fail(400, "请输入正确的姓名");
        }
        if (!validIdCard(id)) {
            return Req.fail(400, "身份证号码有误");
        }
        user.addProperty("realName", name);
        user.addProperty("idCard", id.substring(0, 6) + "********" + id.substring(14));
        return Req.ok(null);
    }
}
