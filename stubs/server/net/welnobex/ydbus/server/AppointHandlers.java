/*
 * Backend stand-in, part "appointment, school, holiday and long lines": appointment-bus lines,
 * bookings and their tickets (match, pay status, close, check, refund), appointment-labelled,
 * school and long-distance shuttle lines (served by the shuttle part's line handlers once they
 * are in the "lines" table), school boarding codes, holiday and
 * tourist routes, the older intercity lines and the long-line riders. The "appoint" object of
 * data.json holds this part's data.
 */
package net.welnobex.ydbus.server;

import static net.welnobex.ydbus.server.ShuttleHandlers.array;
import static net.welnobex.ydbus.server.ShuttleHandlers.fail;
import static net.welnobex.ydbus.server.ShuttleHandlers.num;
import static net.welnobex.ydbus.server.ShuttleHandlers.str;
import static net.welnobex.ydbus.server.ShuttleHandlers.summary;
import static net.welnobex.ydbus.server.ShuttleHandlers.userId;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class AppointHandlers {
    /** Appointment ticket status: 1 matched and unpaid, 2 paid, 4 done, 5 refunded, 8 closed unpaid. */
    static final int UNPAID = 1, PAID = 2, DONE = 4, REFUNDED = 5, PAY_TIMEOUT = 8;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private AppointHandlers() {
    }

    static void register(State state) {
        JsonObject data = state.db.getAsJsonObject("appoint");
        for (JsonElement e : data.getAsJsonArray("stations")) {
            state.table("stations").add(e);
        }
        for (JsonElement e : data.getAsJsonArray("lines")) {
            state.table("lines").add(e);
        }
        // appointment bus
        Backend.on("appointment/index/init", AppointHandlers::appointInit);
        Backend.on("appointment/index/homeMsg", r -> Req.ok(appoint(r).get("homeMsg")));
        Backend.on("appointment/ticket/tripRecommend", AppointHandlers::todayTicket);
        Backend.on("appointment/line/recommend", r -> appointLines(r, false));
        Backend.on("appointment/line/lineCollection", r -> appointLines(r, true));
        Backend.on("appointment/line/collection", r -> collect(r, true));
        Backend.on("appointment/line/cancelCollectLine", r -> collect(r, false));
        Backend.on("appointment/index/address/v3", AppointHandlers::searchAddress);
        Backend.on("appointment/line/lineSearchList", AppointHandlers::searchLines);
        Backend.on("appointment/line/getLineDetail", AppointHandlers::lineDetail);
        Backend.on("appointment/line/getEtaDetail", r -> Req.ok(new JsonArray()));
        Backend.on("appointment/ticket/createOrder", AppointHandlers::createOrder);
        Backend.on("appointment/payment/payStatusQuery", AppointHandlers::payStatus);
        Backend.on("appointment/ticket/tripDetail", AppointHandlers::ticketDetail);
        Backend.on("appointment/ticket/closeTicket", r -> closeTicket(ownTicket(r)));
        Backend.on("appointment/ticket/refund", r -> changeTicket(ownTicket(r), PAID, REFUNDED, "该行程不能退票"));
        Backend.on("appointment/ticket/check", AppointHandlers::check);
        Backend.on("appointment/ticket/ticketList", AppointHandlers::ticketList);
        Backend.on("appointment/ticket/orderAgain", AppointHandlers::orderAgain);
        // appointment-labelled shuttle lines
        Backend.on("lineOptimize/listAllAppointmentLable", AppointHandlers::labels);
        Backend.on("lineOptimize/appointmentLineList", r -> shuttleLines(r, 19, "lineLabel", r.param("lineLabel")));
        Backend.on("lineOptimize/appointmentAddress", r -> shuttleLines(r, 19, "name", r.param("keyword")));
        // school lines
        Backend.on("lineOptimize/campus/schoolList", AppointHandlers::schools);
        Backend.on("lineOptimize/campus/lineList", AppointHandlers::schoolLines);
        Backend.on("line/campus/lineGroupList", AppointHandlers::schoolGroupLines);
        Backend.on("lineGroup/campus/detail/query", AppointHandlers::schoolGroup);
        Backend.on("lineOptimize/schoolBusLine/lineList", r -> lineMap(shuttleLines(r, 791, "name", r.param("keyword"))));
        Backend.on("ticket/campus/getQrcodeInfo/v2", AppointHandlers::schoolCode);
        Backend.on("line/campus/schedule/v4/query", AppointHandlers::schoolSchedule);
        // long-distance lines
        Backend.on("index/longDistanceLine/init", AppointHandlers::longInit);
        Backend.on("line/longDistanceLine/getCityList", AppointHandlers::longCities);
        Backend.on("line/longDistanceLine/recommend", AppointHandlers::longRecommend);
        Backend.on("line/longDistanceLine/getLineByCityId", AppointHandlers::longLinesOfCity);
        Backend.on("line/longDistanceLine/fuzzySearch", AppointHandlers::longSearch);
        // tourist (HK) routes
        Backend.on("touristRoute/init", AppointHandlers::touristInit);
        Backend.on("touristRoute/list", AppointHandlers::touristRoutes);
        Backend.on("touristRoute/info", AppointHandlers::touristRoute);
        Backend.on("touristRoute/searchLine", AppointHandlers::touristLines);
        Backend.on("touristRoute/schedule/query", AppointHandlers::touristSchedules);
        Backend.on("touristRoute/createOrder/queryPrice", r -> ShuttleHandlers.order(r, false));
        Backend.on("touristRoute/createOrder", r -> ShuttleHandlers.order(r, true));
        Backend.on("touristRoute/cancel", ShuttleHandlers::cancelOrder);
        // holiday and intercity lines, sold through the lines part's day tickets
        for (JsonElement e : data.getAsJsonArray("routes")) {
            state.db.getAsJsonObject("commute").getAsJsonArray("lines").add(e);
        }
        Backend.on("line/tourist/destination/list", AppointHandlers::destinations);
        Backend.on("line/tourist/list_by_destination", r -> Req.ok(routes(r, "tourist", r.param("destinationId"), null)));
        Backend.on("line/tourist/search", r -> Req.ok(routes(r, "tourist", r.param("destinationId"),
                new double[]{r.doubleParam("stationLat", 0), r.doubleParam("stationLon", 0)})));
        Backend.on("api/intercity/search_line_by_city", AppointHandlers::interCityLines);
        Backend.on("api/intercity/get_can_buy_ticket_date", AppointHandlers::interCityDates);
        Backend.on("api/intercity/get_lineplan_by_line_intercity_id", AppointHandlers::interCityPlans);
        Backend.on("line/line_intercity/city", AppointHandlers::longlineCities);
        Backend.on("user/line_intercity/list", AppointHandlers::longlinesOfCity);
        Backend.on("search/line_intercity/address", AppointHandlers::longlineAddress);
        Backend.on("search/line_intercity", AppointHandlers::longlineSearch);
        // long-line riders
        Backend.on("contact/list", AppointHandlers::contacts);
        Backend.on("contact/edit", AppointHandlers::saveContact);
        Backend.on("contact/del", AppointHandlers::deleteContacts);
    }

    static JsonObject appoint(Req r) {
        return r.state.db.getAsJsonObject("appoint");
    }

    private static JsonObject station(Req r, Object stationId) {
        return r.state.find("stations", "stationId", stationId);
    }

    private static double km(JsonObject station, double lat, double lng) {
        return ShellHandlers.km(lat, lng, station.get("lat").getAsDouble(), station.get("lng").getAsDouble());
    }

    // ---- appointment bus: lines

    static JsonObject appointLine(Req r, Object id) {
        for (JsonElement e : appoint(r).getAsJsonArray("appointLines")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(String.valueOf(id))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A stop of an appointment line as AppointStop (stopId, stopName, lat, lng). */
    private static JsonObject appointStop(Req r, JsonObject stopRow) {
        JsonObject s = station(r, stopRow.get("stationId").getAsString());
        JsonObject stop = new JsonObject();
        stop.addProperty("stopId", stopRow.get("id").getAsString());
        stop.add("stopName", s.get("name"));
        stop.add("lat", s.get("lat"));
        stop.add("lng", s.get("lng"));
        stop.add("cityId", s.get("cityId"));
        return stop;
    }

    /** The stop with its distance in metres from the place and its type (1 boarding, 2 alighting). */
    private static JsonObject nearStop(Req r, JsonObject stopRow, double lat, double lng, int type) {
        JsonObject stop = appointStop(r, stopRow);
        stop.addProperty("toDistance", (double) Math.round(km(station(r, stopRow.get("stationId").getAsString()), lat, lng) * 1000));
        stop.addProperty("stopType", type);
        return stop;
    }

    private static JsonObject nearestStop(Req r, JsonObject line, double lat, double lng, boolean skipLast) {
        JsonArray stops = line.getAsJsonArray("stops");
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (int i = 0; i < stops.size() - (skipLast ? 1 : 0); i++) {
            JsonObject row = stops.get(i).getAsJsonObject();
            double d = km(station(r, row.get("stationId").getAsString()), lat, lng);
            if (d < bestKm) {
                bestKm = d;
                best = row;
            }
        }
        return best;
    }

    /** The line as the lists show it (AppointLineBean), its stops nearest to the given places recommended. */
    private static JsonObject appointLineBean(Req r, JsonObject line, double lat, double lng, Double endLat, Double endLng) {
        JsonArray stops = line.getAsJsonArray("stops");
        JsonObject first = appointStop(r, stops.get(0).getAsJsonObject());
        JsonObject last = appointStop(r, stops.get(stops.size() - 1).getAsJsonObject());
        JsonObject on = nearestStop(r, line, lat, lng, true);
        JsonObject b = new JsonObject();
        b.add("id", line.get("id"));
        b.add("lineId", line.get("lineId"));
        b.add("lineName", line.get("lineId"));
        b.add("price", line.get("ticketPrice"));
        b.add("startTime", line.get("startTime"));
        b.add("endTime", line.get("endTime"));
        b.add("startStationName", first.get("stopName"));
        b.add("endStationName", last.get("stopName"));
        b.add("startStop", first);
        b.add("endStop", last);
        b.add("recommendOnStop", nearStop(r, on, lat, lng, 1));
        b.add("nearestOnStopDistance", b.getAsJsonObject("recommendOnStop").get("toDistance"));
        if (endLat != null) {
            b.add("recommendOffStop", nearStop(r, nearestStop(r, line, endLat, endLng, false), endLat, endLng, 2));
            b.add("nearestOffStopDistance", b.getAsJsonObject("recommendOffStop").get("toDistance"));
        }
        return b;
    }

    private static boolean favourite(Req r, String userId, String id) {
        for (JsonObject f : r.state.where("appointFavorites", "id", id)) {
            if (f.get("userId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The city's appointment lines nearest first; with favourites only, the caller's. */
    private static Object appointLines(Req r, boolean favourites) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        String userId = userId(r);
        if (favourites && userId == null) {
            return fail(401, "请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : appoint(r).getAsJsonArray("appointLines")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("cityId").getAsInt() == r.intParam("cityId", 0)
                    && (!favourites || favourite(r, userId, line.get("id").getAsString()))) {
                list.add(appointLineBean(r, line, lat, lng, null, null));
            }
        }
        list.sort(Comparator.comparingDouble(b -> b.get("nearestOnStopDistance").getAsDouble()));
        return Req.ok(array(list));
    }

    private static Object collect(Req r, boolean on) {
        String userId = userId(r);
        String id = r.param("lineId");
        if (userId == null) {
            return fail(401, "请先登录");
        }
        if (appointLine(r, id) == null) {
            return fail(404, "线路不存在");
        }
        ShuttleHandlers.removeWhere(r.state.table("appointFavorites"), "key", userId + "/" + id);
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("key", userId + "/" + id);
            f.addProperty("userId", userId);
            f.addProperty("id", id);
            r.state.insert("appointFavorites", f);
        }
        return Req.ok(null);
    }

    /** Places and stops whose name holds the keyword (ShuttleSearchResult). */
    private static Object searchAddress(Req r) {
        String word = String.valueOf(r.param("keyword")).trim();
        JsonArray places = new JsonArray();
        if (!word.isEmpty()) {
            for (String table : new String[]{"places", "stations"}) {
                for (JsonElement e : r.state.table(table)) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("name").getAsString().contains(word)) {
                        JsonObject a = new JsonObject();
                        a.add("name", p.get("name"));
                        a.add("district", p.has("address") ? p.get("address") : p.get("name"));
                        a.add("lat", p.get("lat"));
                        a.add("lng", p.get("lng"));
                        places.add(a);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("addressList", places);
        data.add("lineList", new JsonArray());
        return Req.ok(data);
    }

    /** Lines with a stop within 3 km of the start and a later one within 3 km of the end. */
    private static Object searchLines(Req r) {
        double startLat = r.doubleParam("startLat", 0);
        double startLng = r.doubleParam("startLng", 0);
        double endLat = r.doubleParam("endLat", 0);
        double endLng = r.doubleParam("endLng", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : appoint(r).getAsJsonArray("appointLines")) {
            JsonObject line = e.getAsJsonObject();
            JsonArray stops = line.getAsJsonArray("stops");
            int on = -1;
            int off = -1;
            for (int i = 0; i < stops.size(); i++) {
                JsonObject s = station(r, stops.get(i).getAsJsonObject().get("stationId").getAsString());
                if (on < 0 && km(s, startLat, startLng) < 3) {
                    on = i;
                } else if (on >= 0 && km(s, endLat, endLng) < 3) {
                    off = i;
                }
            }
            if (on >= 0 && off > on && line.get("cityId").getAsInt() == r.intParam("cityId", 0)) {
                found.add(appointLineBean(r, line, startLat, startLng, endLat, endLng));
            }
        }
        return Req.ok(array(found));
    }

    private static Object lineDetail(Req r) {
        JsonObject line = appointLine(r, r.param("id"));
        if (line == null) {
            return fail(404, "线路不存在");
        }
        String userId = userId(r);
        JsonArray stops = new JsonArray();
        JsonArray points = new JsonArray();
        for (JsonElement e : line.getAsJsonArray("stops")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject s = station(r, row.get("stationId").getAsString());
            JsonObject stop = new JsonObject();
            stop.add("id", row.get("id"));
            stop.add("stopName", s.get("name"));
            stop.add("stopLat", s.get("lat"));
            stop.add("stopLng", s.get("lng"));
            stop.add("otherStopId", s.get("stationId"));
            stop.addProperty("type", 0);
            stops.add(stop);
            JsonObject p = new JsonObject();
            p.add("lat", s.get("lat"));
            p.add("lng", s.get("lng"));
            points.add(p);
        }
        JsonObject d = line.deepCopy();
        d.remove("stops");
        d.add("lineName", line.get("lineId"));
        d.addProperty("isCollect", userId != null && favourite(r, userId, line.get("id").getAsString()) ? 1 : 0);
        d.addProperty("onStopType", 2);
        d.addProperty("offStopType", 2);
        d.add("startStation", stops.get(0).getAsJsonObject().get("stopName"));
        d.add("endStation", stops.get(stops.size() - 1).getAsJsonObject().get("stopName"));
        d.add("stopList", stops);
        d.add("trackPointVos", points);
        return Req.ok(d);
    }

    // ---- appointment bus: bookings and tickets

    static int stopIndex(JsonObject line, String stopId) {
        JsonArray stops = line.getAsJsonArray("stops");
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).getAsJsonObject().get("id").getAsString().equals(stopId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A booking is matched to a bus at once and waits for payment; it is refused for stops out of
     * order, a rider count the line does not allow, a time outside the service hours or the days it
     * can be booked ahead, or while the caller has a booking waiting for payment.
     */
    private static Object createOrder(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonObject line = appointLine(r, r.param("lineId"));
        if (line == null) {
            return fail(404, "线路不存在");
        }
        int on = stopIndex(line, r.param("onStopId"));
        int off = stopIndex(line, r.param("offStopId"));
        int riders = r.intParam("passengerNum", 0);
        if (on < 0 || off <= on) {
            return fail(400, "请选择正确的上下车点");
        }
        if (riders < 1 || riders > line.get("maxPassenger").getAsInt()) {
            return fail(400, "乘车人数超出限制");
        }
        LocalDateTime depart;
        try {
            depart = LocalDateTime.parse(r.param("departTime"), MINUTE);
        } catch (Exception e) {
            return fail(400, "请选择出发时间");
        }
        LocalTime time = depart.toLocalTime();
        LocalDate today = LocalDate.now();
        if (time.isBefore(LocalTime.parse(str(line, "startTime"))) || time.isAfter(LocalTime.parse(str(line, "endTime")))
                || depart.toLocalDate().isBefore(today) || depart.toLocalDate().isAfter(today.plusDays(num(line, "maxAppointDays") - 1))) {
            return fail(400, "该时段不在服务时间内");
        }
        for (JsonObject t : r.state.where("appointTickets", "userId", userId)) {
            if (num(t, "status") == UNPAID) {
                return fail(409, "您有待支付的行程，请先处理");
            }
        }
        long id = r.state.nextId();
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", id);
        t.addProperty("userId", userId);
        t.add("lineId", line.get("id"));
        t.addProperty("onStopId", r.param("onStopId"));
        t.addProperty("offStopId", r.param("offStopId"));
        t.addProperty("passengerNum", riders);
        t.addProperty("departTime", ShuttleHandlers.millis(depart));
        t.addProperty("isLeaveNow", "true".equals(r.param("isLeaveNow")));
        t.addProperty("totalAmount", riders * line.get("ticketPrice").getAsInt());
        t.addProperty("centerOrderId", "A" + id);
        t.addProperty("status", UNPAID);
        t.addProperty("isCheck", 0);
        t.addProperty("verifyCode", String.valueOf(1000 + id % 9000));
        t.addProperty("matchSuccessTime", System.currentTimeMillis());
        t.addProperty("busNo", r.state.table("buses").get(0).getAsJsonObject().get("busNo").getAsString());
        r.state.insert("appointTickets", t);
        return Req.ok(order(r, t));
    }

    /** The booking's order as the pay page takes it, prices in yuan. */
    static JsonObject order(Req r, JsonObject t) {
        JsonObject line = appointLine(r, t.get("lineId").getAsString());
        JsonObject o = new JsonObject();
        o.add("orderNo", t.get("centerOrderId"));
        o.add("appointmentTicketsId", t.get("ticketId"));
        o.add("centerOrderId", t.get("centerOrderId"));
        o.addProperty("bizType", 19);
        o.add("cityId", line.get("cityId"));
        o.add("companyId", line.get("companyId"));
        o.add("passengerNum", t.get("passengerNum"));
        o.addProperty("orderPrice", num(t, "totalAmount") / 100.0);
        o.addProperty("totalAmount", num(t, "totalAmount") / 100.0);
        o.addProperty("realPrice", num(t, "totalAmount") / 100.0);
        o.add("maxReserveDays", line.get("maxAppointDays"));
        JsonObject city = r.state.find("cities", "cityId", line.get("cityId").getAsString());
        o.add("cityName", city == null ? null : city.get("name"));
        return o;
    }

    private static JsonObject ownTicket(Req r) {
        String userId = userId(r);
        JsonObject t = r.state.find("appointTickets", "ticketId", r.param("ticketId"));
        return t != null && userId != null && userId.equals(str(t, "userId")) ? t : null;
    }

    private static Object payStatus(Req r) {
        JsonObject t = r.state.find("appointTickets", "centerOrderId", r.param("orderId"));
        if (t == null) {
            return fail(404, "订单不存在");
        }
        JsonObject s = new JsonObject();
        s.addProperty("orderId", str(t, "centerOrderId"));
        int status = num(t, "status");
        s.addProperty("payStatus", status == UNPAID ? 0 : status == PAY_TIMEOUT ? 3 : 1);
        return Req.ok(s);
    }

    private static JsonObject button(int type, String name) {
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("buttonName", name);
        return b;
    }

    private static Object ticketDetail(Req r) {
        JsonObject t = ownTicket(r);
        if (t == null) {
            return fail(404, "行程不存在");
        }
        JsonObject line = appointLine(r, t.get("lineId").getAsString());
        JsonObject d = new JsonObject();
        for (String f : new String[]{"status", "passengerNum", "totalAmount", "departTime", "isLeaveNow", "isCheck",
                "busNo", "centerOrderId", "matchSuccessTime"}) {
            d.add(f, t.get(f));
        }
        d.add("lineNo", line.get("lineId"));
        d.add("lineId", line.get("id"));
        d.add("cityId", line.get("cityId"));
        d.add("companyId", line.get("companyId"));
        d.addProperty("bizType", 19);
        d.addProperty("checkTicketType", 1);
        d.add("customerServicePhone", r.state.settings().get("customerPhoneNum"));
        if (num(t, "status") == PAID) {
            d.addProperty("schedulerTime", t.get("departTime").getAsLong() - 10 * 60 * 1000);
            d.add("identityCode", t.get("verifyCode"));
        }
        JsonArray stops = new JsonArray();
        JsonArray points = new JsonArray();
        for (JsonElement e : line.getAsJsonArray("stops")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject s = station(r, row.get("stationId").getAsString());
            String id = row.get("id").getAsString();
            JsonObject stop = new JsonObject();
            stop.add("id", row.get("id"));
            stop.add("stopName", s.get("name"));
            stop.add("stopLat", s.get("lat"));
            stop.add("stopLng", s.get("lng"));
            stop.addProperty("isOnAndOff", id.equals(str(t, "onStopId")) ? 1 : id.equals(str(t, "offStopId")) ? 2 : 0);
            stops.add(stop);
            JsonObject p = new JsonObject();
            p.add("lat", s.get("lat"));
            p.add("lng", s.get("lng"));
            points.add(p);
            String side = id.equals(str(t, "onStopId")) ? "on" : id.equals(str(t, "offStopId")) ? "off" : null;
            if (side != null) {
                d.add(side + "StopName", s.get("name"));
                d.add(side + "StopLat", s.get("lat"));
                d.add(side + "StopLng", s.get("lng"));
            }
        }
        d.add("stops", stops);
        d.add("pointList", points);
        JsonArray buttons = new JsonArray();
        if (num(t, "status") == PAID && num(t, "isCheck") == 0) {
            buttons.add(button(1, "退票"));
        }
        buttons.add(button(6, "乘车须知"));
        buttons.add(button(7, "联系客服"));
        d.add("buttons", buttons);
        d.add("etaInfos", new JsonArray());
        return Req.ok(d);
    }

    /** Closes the caller's booking that waits for payment. */
    static Object closeTicket(JsonObject t) {
        return changeTicket(t, UNPAID, PAY_TIMEOUT, "只能取消待支付的行程");
    }

    /** Moves the caller's ticket from one status to another, or refuses. */
    private static Object changeTicket(JsonObject t, int from, int to, String refusal) {
        if (t == null) {
            return fail(404, "行程不存在");
        }
        if (num(t, "status") != from || num(t, "isCheck") == 1) {
            return fail(410, refusal);
        }
        t.addProperty("status", to);
        return Req.ok(null);
    }

    /** Checking in a paid ticket on or before its day gives its code and marks it checked. */
    private static Object check(Req r) {
        JsonObject t = ownTicket(r);
        if (t == null) {
            return fail(404, "行程不存在");
        }
        if (num(t, "status") != PAID) {
            return fail(410, "该行程不能验票");
        }
        t.addProperty("isCheck", 1);
        JsonObject c = new JsonObject();
        c.add("verifyCode", t.get("verifyCode"));
        c.add("ticketId", t.get("ticketId"));
        c.addProperty("ticketClass", 0);
        c.add("passengerNum", t.get("passengerNum"));
        return Req.ok(c);
    }

    /** The caller's paid ticket that departs next today (AppointTodayTicketBean). */
    private static Object todayTicket(Req r) {
        String userId = userId(r);
        JsonObject next = null;
        for (JsonObject t : r.state.where("appointTickets", "userId", userId)) {
            LocalDate day = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(t.get("departTime").getAsLong()),
                    ZoneId.systemDefault()).toLocalDate();
            if (num(t, "status") == PAID && day.equals(LocalDate.now())
                    && (next == null || t.get("departTime").getAsLong() < next.get("departTime").getAsLong())) {
                next = t;
            }
        }
        if (next == null) {
            return fail(404, "今日暂无行程");
        }
        JsonObject line = appointLine(r, next.get("lineId").getAsString());
        JsonArray stops = line.getAsJsonArray("stops");
        JsonObject on = station(r, stops.get(stopIndex(line, str(next, "onStopId"))).getAsJsonObject().get("stationId").getAsString());
        JsonObject b = new JsonObject();
        b.add("ticketId", next.get("ticketId"));
        b.add("lineCode", line.get("lineId"));
        b.add("lineOnStationName", station(r, stops.get(0).getAsJsonObject().get("stationId").getAsString()).get("name"));
        b.add("lineOffStationName", station(r, stops.get(stops.size() - 1).getAsJsonObject().get("stationId").getAsString()).get("name"));
        b.add("onStationName", on.get("name"));
        b.add("stopLat", on.get("lat"));
        b.add("stopLng", on.get("lng"));
        b.add("ticketTime", next.get("departTime"));
        b.addProperty("ticketTimeDesc", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(next.get("departTime").getAsLong()),
                ZoneId.systemDefault()).toLocalTime().toString());
        b.add("isLeaveNow", next.get("isLeaveNow"));
        b.add("busNo", next.get("busNo"));
        b.add("status", next.get("status"));
        b.addProperty("checkTicketType", 1);
        b.add("etaInfos", new JsonArray());
        return Req.ok(b);
    }

    /** group 0 lists current tickets (unpaid or paid and unchecked), any other the rest. */
    private static Object ticketList(Req r) {
        String userId = userId(r);
        boolean current = r.intParam("group", 0) == 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : r.state.where("appointTickets", "userId", userId)) {
            int status = num(t, "status");
            if (current == (status == UNPAID || status == PAID && num(t, "isCheck") == 0)) {
                JsonObject line = appointLine(r, t.get("lineId").getAsString());
                JsonArray stops = line.getAsJsonArray("stops");
                JsonObject b = new JsonObject();
                b.add("ticketId", t.get("ticketId"));
                b.add("status", t.get("status"));
                b.add("passengerNum", t.get("passengerNum"));
                b.add("busNo", t.get("busNo"));
                b.add("date", t.get("departTime"));
                b.add("isLeaveNow", t.get("isLeaveNow"));
                b.add("lineNo", line.get("lineId"));
                b.add("onStopName", station(r, stops.get(stopIndex(line, str(t, "onStopId"))).getAsJsonObject().get("stationId").getAsString()).get("name"));
                b.add("offStopName", station(r, stops.get(stopIndex(line, str(t, "offStopId"))).getAsJsonObject().get("stationId").getAsString()).get("name"));
                b.addProperty("type", 0);
                list.add(b);
            }
        }
        int size = r.intParam("pageSize", 10);
        int from = (r.intParam("pageNo", 1) - 1) * size;
        return Req.ok(array(Req.slice(list, from, from + size)));
    }

    private static Object orderAgain(Req r) {
        JsonObject t = ownTicket(r);
        if (t == null) {
            return fail(404, "行程不存在");
        }
        JsonObject line = appointLine(r, t.get("lineId").getAsString());
        JsonArray stops = line.getAsJsonArray("stops");
        JsonObject b = new JsonObject();
        b.addProperty("lineId", line.get("id").getAsString());
        b.add("onStop", appointStop(r, stops.get(stopIndex(line, str(t, "onStopId"))).getAsJsonObject()));
        b.add("offStop", appointStop(r, stops.get(stopIndex(line, str(t, "offStopId"))).getAsJsonObject()));
        boolean unpaid = false;
        for (JsonObject other : r.state.where("appointTickets", "userId", str(t, "userId"))) {
            unpaid |= num(other, "status") == UNPAID;
        }
        b.addProperty("hasUnpaidOrder", unpaid);
        b.addProperty("isLeaveNow", true);
        return Req.ok(b);
    }

    private static Object appointInit(Req r) {
        int cityId = r.intParam("cityId", 0);
        JsonObject init = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonObject b : r.state.where("banners", "cityId", cityId)) {
            if ("appointment_index".equals(str(b, "displayPosition"))) {
                banners.add(b);
            }
        }
        init.add("bannerInfoList", banners);
        init.add("menuInfoList", new JsonArray());
        init.add("advertiseVos", new JsonArray());
        init.addProperty("hasUnVerifyOrder", false);
        init.addProperty("hasUnpaidOrder", false);
        return Req.ok(init);
    }

    // ---- shuttle-model lines of this part (appointment labels, school and long-distance lines)

    private static Object labels(Req r) {
        JsonObject data = new JsonObject();
        data.add("shlcLableList", appoint(r).get("labels"));
        return Req.ok(data);
    }

    /** The city's lines of one business type whose field holds the text (all of them for no text). */
    private static JsonObject shuttleLines(Req r, int bizType, String field, String text) {
        JsonArray list = new JsonArray();
        for (JsonObject line : r.state.where("lines", "cityId", r.intParam("cityId", 57))) {
            if (line.get("bizType").getAsInt() == bizType
                    && (text == null || text.isEmpty() || line.has(field) && line.get(field).getAsString().contains(text))) {
                list.add(summary(r, line, null, null));
            }
        }
        return Req.ok(list);
    }

    /** The same lines under "lineList", as the school lists read them. */
    private static JsonObject lineMap(JsonObject result) {
        JsonObject map = new JsonObject();
        map.add("lineList", result.get("data"));
        result.add("data", map);
        return result;
    }

    private static Object schools(Req r) {
        JsonArray schools = new JsonArray();
        for (JsonElement e : appoint(r).getAsJsonArray("schools")) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == r.intParam("cityId", 57)) {
                schools.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("schools", schools);
        return Req.ok(data);
    }

    /** School lines by school name, by ids, or with a keyword in the school, line name or number. */
    private static Object schoolLines(Req r) {
        List<String> ids = r.url.queryParameterValues("lineIds");
        String school = r.param("schName");
        String word = r.param("keyword");
        JsonArray list = new JsonArray();
        for (JsonObject line : r.state.where("lines", "cityId", r.intParam("cityId", 57))) {
            boolean schoolLine = line.get("bizType").getAsInt() == 790 && !line.has("lineGroupId");
            boolean match = !ids.isEmpty() ? ids.contains(line.get("lineId").getAsString())
                    : school != null ? school.equals(str(line, "schName"))
                    : word == null || (str(line, "schName") + str(line, "name") + str(line, "lineNo")).contains(word);
            if ((schoolLine || !ids.isEmpty()) && match) {
                list.add(summary(r, line, null, null));
            }
        }
        return lineMap(Req.ok(list));
    }

    private static Object schoolGroupLines(Req r) {
        String school = r.param("schName");
        JsonArray list = new JsonArray();
        for (JsonObject line : r.state.where("lines", "cityId", r.intParam("cityId", 57))) {
            if (line.get("bizType").getAsInt() == 790 && line.has("lineGroupId")
                    && (school == null || school.equals(str(line, "schName")))) {
                JsonObject l = summary(r, line, null, null);
                l.add("lineGroupInfo", ShuttleHandlers.groupInfo(r, line));
                list.add(l);
            }
        }
        return Req.ok(list);
    }

    private static Object schoolGroup(Req r) {
        JsonObject line = r.state.find("lines", "lineGroupId", r.param("lineGroupId"));
        if (line == null || line.get("bizType").getAsInt() != 790) {
            return fail(404, "拼团不存在");
        }
        JsonObject detail = ShuttleHandlers.lineDetailData(r, line);
        JsonObject g = ShuttleHandlers.groupInfo(r, line);
        for (String f : g.keySet()) {
            detail.add(f, g.get(f));
        }
        for (JsonElement schedule : detail.getAsJsonArray("scheduleList")) {
            schedule.getAsJsonObject().add("calendarByMonth", byMonth(schedule.getAsJsonObject(), "calendar"));
        }
        detail.add("scheduleLists", detail.get("scheduleList"));
        return Req.ok(detail);
    }

    /** The days listed under the field, grouped by month ("yyyy-MM") under the same field. */
    static JsonArray byMonth(JsonObject o, String field) {
        JsonArray months = new JsonArray();
        for (JsonElement day : o.getAsJsonArray(field)) {
            String date = str(day.getAsJsonObject(), "date");
            JsonObject month = months.size() == 0 ? null : months.get(months.size() - 1).getAsJsonObject();
            if (month == null || !date.startsWith(str(month, "month"))) {
                month = new JsonObject();
                month.addProperty("month", date.substring(0, 7));
                month.add(field, new JsonArray());
                months.add(month);
            }
            month.getAsJsonArray(field).add(day);
        }
        return months;
    }

    /**
     * A school line's schedules as the shuttle part's line detail gives them, each period ticket's
     * days also grouped by month, as the school buy page reads them: a day with seats is bought
     * with the ticket (1), one without is sold out (2).
     */
    private static Object schoolSchedule(Req r) {
        JsonObject line = ShuttleHandlers.line(r, r.param("lineId"));
        if (line == null) {
            return fail(404, "线路不存在");
        }
        String on = r.param("onStopId");
        String off = r.param("offStopId");
        JsonObject d = new JsonObject();
        d.add("lineBaseInfo", summary(r, line, on, off));
        d.addProperty("passengerRegistration", line.has("passengerRegistration") ? num(line, "passengerRegistration") : 0);
        d.addProperty("unionSale", 0);
        JsonArray schedules = new JsonArray();
        JsonArray rows = line.getAsJsonArray("schedules");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject s = ShuttleHandlers.scheduleRow(r, line, rows.get(i).getAsJsonObject(), i, on, off, userId(r));
            for (JsonElement p : s.getAsJsonArray("periodTicketList")) {
                for (JsonElement day : p.getAsJsonObject().getAsJsonArray("periodTicketCalendars")) {
                    day.getAsJsonObject().addProperty("ticketStatus", num(day.getAsJsonObject(), "inventory") > 0 ? 1 : 2);
                }
                p.getAsJsonObject().add("periodTicketCalendarsByMonth", byMonth(p.getAsJsonObject(), "periodTicketCalendars"));
            }
            schedules.add(s);
        }
        d.add("scheduleList", schedules);
        if (line.has("reverseLineId")) {
            JsonObject reverse = new JsonObject();
            reverse.add("lineBaseInfo", summary(r, ShuttleHandlers.line(r, str(line, "reverseLineId")), null, null));
            d.add("reverseLineBaseInfo", reverse);
        }
        return Req.ok(d);
    }

    /** The boarding code of the caller's school ticket: the ticket, rider and moment, encoded. */
    private static Object schoolCode(Req r) {
        JsonObject t = ShuttleHandlers.ownTicket(r, r.param("ticketId"));
        JsonObject line = t == null ? null : ShuttleHandlers.line(r, str(t, "lineId"));
        if (line == null || !line.has("schName")) {
            return fail(404, "车票不存在");
        }
        if (num(t, "status") != ShuttleHandlers.UNUSED) {
            return fail(410, "车票已失效");
        }
        String plain = "SCHOOL|" + str(t, "ticketId") + "|" + str(t, "userId") + "|" + System.currentTimeMillis();
        JsonObject c = new JsonObject();
        c.addProperty("encryptString", Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
        c.add("name", line.get("schName"));
        c.addProperty("supportFaceCheck", 0);
        return Req.ok(c);
    }

    // ---- long-distance lines

    private static Object longInit(Req r) {
        JsonObject init = new JsonObject();
        init.add("bannerInfoList", new JsonArray());
        init.add("menuInfoList", new JsonArray());
        init.add("advertiseVos", new JsonArray());
        init.addProperty("hasUnpaidOrder", false);
        init.addProperty("hasUnVerifyOrder", false);
        String userId = userId(r);
        for (JsonObject o : r.state.where("orders", "userId", String.valueOf(userId))) {
            if (num(o, "payStatus") == 0 && o.has("lineInfo")) {
                JsonObject line = ShuttleHandlers.line(r, str(o.getAsJsonObject("lineInfo"), "lineId"));
                if (line != null && line.get("bizType").getAsInt() == 18) {
                    init.addProperty("hasUnpaidOrder", true);
                    init.add("orderId", o.get("orderId"));
                    init.add("createOrderRes", o);
                }
            }
        }
        return Req.ok(init);
    }

    private static List<JsonObject> longLines(Req r) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : r.state.where("lines", "bizType", 18)) {
            lines.add(line);
        }
        return lines;
    }

    /** The cities long-distance lines start from. */
    private static Object longCities(Req r) {
        JsonArray cities = new JsonArray();
        for (JsonElement e : r.state.table("cities")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonObject line : longLines(r)) {
                if (line.get("cityId").getAsInt() == c.get("cityId").getAsInt()) {
                    JsonObject city = c.deepCopy();
                    city.remove("weather");
                    city.remove("districts");
                    cities.add(city);
                    break;
                }
            }
        }
        return Req.ok(cities);
    }

    /** Long-distance lines whose first stop is within 30 km, nearest first. */
    private static Object longRecommend(Req r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject line : longLines(r)) {
            if (km(firstStation(r, line), lat, lng) < 30) {
                near.add(line);
            }
        }
        near.sort(Comparator.comparingDouble(l -> km(firstStation(r, l), lat, lng)));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject line : near) {
            list.add(summary(r, line, null, null));
        }
        return Req.ok(array(list));
    }

    private static JsonObject firstStation(Req r, JsonObject line) {
        return station(r, line.getAsJsonArray("stops").get(0).getAsJsonObject().get("stationId").getAsString());
    }

    private static Object longLinesOfCity(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject line : longLines(r)) {
            if (line.get("cityId").getAsInt() == r.intParam("cityId", 0)) {
                list.add(summary(r, line, null, null));
            }
        }
        int size = r.intParam("pageSize", 10);
        int from = (r.intParam("pageNo", 1) - 1) * size;
        return Req.ok(array(Req.slice(list, from, from + size)));
    }

    /** Long-distance lines with a stop within 30 km of the start and a later one within 30 km of the end, nearest first, each run's stops with the walks to them. */
    private static Object longSearch(Req r) {
        double sLat = r.doubleParam("startLat", 0), sLng = r.doubleParam("startLng", 0);
        double eLat = r.doubleParam("endLat", 0), eLng = r.doubleParam("endLng", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject line : longLines(r)) {
            double[] on = ShuttleHandlers.nearestStop(r, line, sLat, sLng);
            double[] off = ShuttleHandlers.nearestStop(r, line, eLat, eLng);
            if (on[1] < 30 && off[1] < 30 && on[0] < off[0]) {
                list.add(ShuttleHandlers.searchSummary(r, line, on, off));
            }
        }
        list.sort(Comparator.comparingLong(l -> l.get("startStationDistance").getAsLong() + l.get("endStationDistance").getAsLong()));
        int size = r.intParam("pageSize", 10);
        int from = (r.intParam("pageNo", 1) - 1) * size;
        return Req.ok(array(Req.slice(list, from, from + size)));
    }

    // ---- tourist (HK) routes: shuttle-model lines of business type 12 grouped into routes

    private static List<JsonObject> touristRouteRows(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        appoint(r).getAsJsonArray("touristRoutes").forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    private static JsonObject touristRouteInfo(Req r, JsonObject route, double lat, double lng) {
        JsonObject info = route.deepCopy();
        JsonArray lines = new JsonArray();
        for (JsonObject line : r.state.where("lines", "touristRouteId", route.get("touristRouteId").getAsString())) {
            String on = null;
            if (lat != 0) {
                double[] near = ShuttleHandlers.nearestStop(r, line, lat, lng);
                on = near[1] < 5 ? line.getAsJsonArray("stops").get((int) near[0]).getAsJsonObject().get("stationId").getAsString() : null;
                if (on == null) {
                    continue;
                }
            }
            JsonObject l = summary(r, line, on, null);
            l.addProperty("lineBusinessType", 3);
            lines.add(l);
        }
        info.add("lineList", lines);
        info.add("customerServicePhone", r.state.settings().get("customerPhoneNum"));
        return info;
    }

    private static Object touristInit(Req r) {
        JsonObject init = new JsonObject();
        init.add("bannerInfoList", new JsonArray());
        init.add("menuInfoList", new JsonArray());
        init.add("advertiseVos", new JsonArray());
        init.addProperty("hasUnVerifyOrder", false);
        init.addProperty("hasUnpaidOrder", false);
        for (JsonObject o : r.state.where("orders", "userId", String.valueOf(userId(r)))) {
            JsonObject line = o.has("lineInfo") ? ShuttleHandlers.line(r, str(o.getAsJsonObject("lineInfo"), "lineId")) : null;
            if (num(o, "payStatus") == 0 && line != null && line.has("touristRouteId")) {
                init.addProperty("hasUnpaidOrder", true);
                init.add("orderId", o.get("orderId"));
                init.add("createOrderRes", o);
            }
        }
        return Req.ok(init);
    }

    /** The city's routes, of one label when a label is given. */
    private static Object touristRoutes(Req r) {
        String label = r.param("label");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject route : touristRouteRows(r)) {
            if (route.get("cityId").getAsInt() == r.intParam("cityId", 57)
                    && (label == null || label.isEmpty() || label.equals(str(route, "label")))) {
                list.add(touristRouteInfo(r, route, 0, 0));
            }
        }
        int size = r.intParam("pageSize", 10);
        int from = (r.intParam("pageNo", 1) - 1) * size;
        return Req.ok(array(Req.slice(list, from, from + size)));
    }

    private static JsonObject touristRouteRow(Req r, String id) {
        for (JsonObject route : touristRouteRows(r)) {
            if (route.get("touristRouteId").getAsString().equals(id)) {
                return route;
            }
        }
        return null;
    }

    private static Object touristRoute(Req r) {
        JsonObject route = touristRouteRow(r, r.param("touristRouteId"));
        return route == null ? fail(404, "线路不存在") : Req.ok(touristRouteInfo(r, route, 0, 0));
    }

    /** The route's lines with a stop within 5 km of the place, that stop as the boarding stop. */
    private static Object touristLines(Req r) {
        JsonObject route = touristRouteRow(r, r.param("touristRouteId"));
        if (route == null) {
            return fail(404, "线路不存在");
        }
        return Req.ok(touristRouteInfo(r, route, r.doubleParam("startLat", 0), r.doubleParam("startLng", 0)).get("lineList"));
    }

    /** A tourist line's schedules (TripLineDetail) and its way back, each with its sale days (touristRouteScheduleList). */
    private static Object touristSchedules(Req r) {
        JsonObject line = ShuttleHandlers.line(r, r.param("lineId"));
        if (line == null || !line.has("touristRouteId")) {
            return fail(404, "线路不存在");
        }
        JsonObject d = ShuttleHandlers.lineDetailData(r, line);
        String on = r.param("onStopId");
        String off = r.param("offStopId");
        d.add("lineBaseInfo", summary(r, line, on, off));
        JsonArray schedules = new JsonArray();
        JsonArray rows = line.getAsJsonArray("schedules");
        for (int i = 0; i < rows.size(); i++) {
            schedules.add(ShuttleHandlers.scheduleRow(r, line, rows.get(i).getAsJsonObject(), i, on, off, userId(r)));
        }
        d.add("scheduleList", schedules);
        d.add("touristRouteScheduleList", touristDays(schedules));
        if (line.has("reverseLineId")) {
            JsonObject back = ShuttleHandlers.line(r, line.get("reverseLineId").getAsString());
            JsonObject reverse = ShuttleHandlers.lineDetailData(r, back);
            reverse.add("touristRouteScheduleList", touristDays(reverse.getAsJsonArray("scheduleList")));
            d.add("reverseLineBaseInfo", reverse);
        }
        return Req.ok(d);
    }

    /** The sale days of a line's schedules, each with every schedule's run of that day and the seats left. */
    private static JsonArray touristDays(JsonArray schedules) {
        JsonArray days = new JsonArray();
        for (int i = 0; i < schedules.get(0).getAsJsonObject().getAsJsonArray("calendar").size(); i++) {
            JsonObject day = new JsonObject();
            JsonArray runs = new JsonArray();
            int left = 0;
            for (JsonElement e : schedules) {
                JsonObject run = e.getAsJsonObject().deepCopy();
                JsonObject c = run.getAsJsonArray("calendar").get(i).getAsJsonObject();
                run.add("touristRouteCalendar", c);
                run.add("scheduleId", c.get("scheduleId"));
                run.remove("calendar");
                day.add("date", c.get("date"));
                left += Math.max(num(c, "inventory"), 0);
                runs.add(run);
            }
            day.addProperty("totalInventory", left);
            day.add("scheduleInfoList", runs);
            days.add(day);
        }
        return days;
    }

    // ---- holiday and intercity lines (the lines part's commute model: the app's Route)

    private static JsonObject routeStation(Req r, JsonObject line, int i, LocalDate day) {
        JsonArray stops = line.getAsJsonArray("stops");
        JsonObject row = stops.get(i).getAsJsonObject();
        JsonObject st = station(r, row.get("stationId").getAsString());
        JsonObject s = new JsonObject();
        s.addProperty("stationId", st.get("stationId").getAsString());
        s.add("stationName", st.get("name"));
        s.add("lineId", line.get("lineId"));
        s.addProperty("stationNum", String.valueOf(i + 1));
        s.add("latitude", st.get("lat"));
        s.add("longitude", st.get("lng"));
        s.add("address", st.get("name"));
        s.addProperty("stationType", i < stops.size() - 1 ? "on" : "off");
        s.addProperty("arriveTime", LocalTime.parse(str(line, "departTime")).plusMinutes(row.get("minutes").getAsInt()).toString());
        s.addProperty("serialNum", i + 1);
        return s;
    }

    private static String cityName(Req r, JsonObject st) {
        JsonObject city = r.state.find("cities", "cityId", st.get("cityId").getAsString());
        return city == null ? "" : city.get("name").getAsString().replace("市", "");
    }

    /**
     * Lists the line's stop of that index. The app reads each stop as "on" or "off": an intercity line's middle stop,
     * open for getting off as well as on, is listed once more as an off stop. Answers the stop listed last.
     */
    static JsonObject addStop(JsonArray stations, JsonObject line, int i, JsonObject stop) {
        stations.add(stop);
        if (i > 0 && i < line.getAsJsonArray("stops").size() - 1 && "intercity".equals(str(line, "lineType"))) {
            stop = stop.deepCopy();
            stop.addProperty("stationType", "off");
            stations.add(stop);
        }
        return stop;
    }

    /** A commute-model line as Route, boarding at the given stop index (-1 for none), getting off at the other (-1 for the last). */
    private static JsonObject route(Req r, JsonObject line, int on, int off) {
        JsonArray stops = line.getAsJsonArray("stops");
        int last = stops.size() - 1;
        LocalDate day = LocalDate.now();
        JsonObject o = new JsonObject();
        for (String f : new String[]{"lineId", "lineNo", "lineName", "lineType", "lineModel", "lineLabelType", "mileage"}) {
            if (line.has(f)) {
                o.add(f, line.get(f));
            }
        }
        o.addProperty("dayPrice", String.format(java.util.Locale.US, "%.2f", line.get("dayPrice").getAsInt() / 100.0));
        JsonArray stations = new JsonArray();
        for (int i = 0; i <= last; i++) {
            JsonObject s = routeStation(r, line, i, day);
            if (i == on) {
                o.add("onStation", s);
            }
            s = addStop(stations, line, i, s);
            if (i == (off < 0 ? last : off)) {
                o.add("offStation", s);
            }
        }
        JsonObject first = station(r, stops.get(0).getAsJsonObject().get("stationId").getAsString());
        JsonObject end = station(r, stops.get(last).getAsJsonObject().get("stationId").getAsString());
        o.add("startStationName", first.get("name"));
        o.add("endStationName", end.get("name"));
        o.add("startStationId", first.get("stationId"));
        o.add("endStationId", end.get("stationId"));
        o.addProperty("startCity", cityName(r, first));
        o.addProperty("endCity", cityName(r, end));
        o.addProperty("startTime", day + " " + str(line, "departTime") + ":00");
        o.addProperty("hasContact", "intercity".equals(str(line, "lineType")) ? "yes" : "no");
        o.add("stationList", stations);
        // the line's one run a day: from its start to its arrival at the last stop
        o.add("serviceStartTime", line.get("departTime"));
        o.add("serviceEndTime", stations.get(stations.size() - 1).getAsJsonObject().get("arriveTime"));
        return o;
    }

    private static List<JsonObject> commuteLines(Req r, String lineType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.db.getAsJsonObject("commute").getAsJsonArray("lines")) {
            if (lineType.equals(str(e.getAsJsonObject(), "lineType"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Index of the first stop (not the last) within 3 km of the place, or -1. */
    private static int stopNear(Req r, JsonObject line, double lat, double lng) {
        JsonArray stops = line.getAsJsonArray("stops");
        for (int i = 0; i < stops.size() - 1; i++) {
            if (km(station(r, stops.get(i).getAsJsonObject().get("stationId").getAsString()), lat, lng) < 3) {
                return i;
            }
        }
        return -1;
    }

    /** Lines of a type (and destination), or only those boarding near a place. */
    private static JsonArray routes(Req r, String lineType, String destinationId, double[] near) {
        JsonArray list = new JsonArray();
        for (JsonObject line : commuteLines(r, lineType)) {
            int on = near == null ? -1 : stopNear(r, line, near[0], near[1]);
            if ((destinationId == null || destinationId.equals(str(line, "destinationId"))) && (near == null || on >= 0)) {
                list.add(route(r, line, on, -1));
            }
        }
        return list;
    }

    private static Object destinations(Req r) {
        JsonObject data = new JsonObject();
        data.add("records", appoint(r).get("destinations"));
        return Req.ok(data);
    }

    private static Object interCityLines(Req r) {
        JsonObject data = new JsonObject();
        data.add("lineIntercityList", routes(r, "intercity", null, null));
        return Req.ok(data);
    }

    private static JsonObject commuteLine(Req r, String lineId) {
        for (JsonObject line : commuteLines(r, "intercity")) {
            if (line.get("lineId").getAsString().equals(lineId)) {
                return line;
            }
        }
        return null;
    }

    /** The days within the sale window that the line runs and has not yet left. */
    private static List<LocalDate> saleDays(JsonObject line) {
        List<LocalDate> days = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < line.get("saleDays").getAsInt(); i++) {
            LocalDate day = now.toLocalDate().plusDays(i);
            if (line.getAsJsonArray("runWeekdays").toString().matches(".*\\b" + day.getDayOfWeek().getValue() + "\\b.*")
                    && day.atTime(LocalTime.parse(str(line, "departTime"))).isAfter(now)) {
                days.add(day);
            }
        }
        return days;
    }

    private static Object interCityDates(Req r) {
        JsonObject line = commuteLine(r, r.param("line_intercity_id"));
        if (line == null) {
            return Req.result(404, "线路不存在", null);
        }
        JsonArray dates = new JsonArray();
        saleDays(line).forEach(d -> dates.add(d.toString()));
        JsonObject data = new JsonObject();
        data.add("dateList", dates);
        return Req.ok(data);
    }

    /** Seats left on a day: the line's seats less the tickets the lines part has sold for it. */
    private static int seatsLeft(Req r, JsonObject line, LocalDate day) {
        String ticketId = line.get("lineId").getAsString() + "-" + day.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        int sold = 0;
        for (JsonObject order : r.state.where("orders", "lineId", line.get("lineId").getAsString())) {
            if (!"cancel".equals(str(order, "orderStatus")) && order.has("ticketIds")) {
                for (JsonElement t : order.getAsJsonArray("ticketIds")) {
                    sold += t.getAsString().equals(ticketId) ? 1 : 0;
                }
            }
        }
        return line.get("seats").getAsInt() - sold;
    }

    /** The line and its plan on one day (TicketInfo), under the lines part's ticket id. */
    private static Object interCityPlans(Req r) {
        JsonObject line = commuteLine(r, r.param("line_intercity_id"));
        LocalDate day;
        try {
            day = LocalDate.parse(r.param("date"));
        } catch (Exception e) {
            return Req.result(400, "日期错误", null);
        }
        if (line == null || !saleDays(line).contains(day)) {
            return Req.result(404, "该日期无可售车票", null);
        }
        JsonObject route = route(r, line, -1, -1);
        JsonObject plan = new JsonObject();
        plan.addProperty("ticketId", line.get("lineId").getAsString() + "-" + day.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        plan.add("routeId", line.get("lineId"));
        plan.addProperty("linePlanTime", day + " " + str(line, "departTime") + ":00");
        plan.addProperty("ticketTime", day + " " + str(line, "departTime") + ":00");
        plan.addProperty("restTickets", seatsLeft(r, line, day));
        plan.add("ticketPrice", route.get("dayPrice"));
        plan.add("stationList", route.get("stationList"));
        JsonArray plans = new JsonArray();
        plans.add(plan);
        JsonObject data = new JsonObject();
        data.add("lineIntercity", route);
        data.add("linePlanIntercityList", plans);
        return Req.ok(data);
    }

    private static Object longlineCities(Req r) {
        JsonArray names = new JsonArray();
        for (JsonObject line : commuteLines(r, "intercity")) {
            JsonObject first = station(r, line.getAsJsonArray("stops").get(0).getAsJsonObject().get("stationId").getAsString());
            String name = cityName(r, first);
            if (!names.contains(new com.google.gson.JsonPrimitive(name))) {
                names.add(name);
            }
        }
        JsonObject data = new JsonObject();
        data.add("cityList", names);
        return Req.ok(data);
    }

    /** The city's intercity lines, those boarding near the caller first. */
    private static Object longlinesOfCity(Req r) {
        String city = String.valueOf(r.param("cityName")).replace("市", "");
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject line : commuteLines(r, "intercity")) {
            int near = stopNear(r, line, lat, lng);
            JsonObject route = route(r, line, Math.max(near, 0), -1);
            if (city.equals(str(route, "startCity"))) {
                list.add(near >= 0 ? 0 : list.size(), route);
            }
        }
        JsonObject data = new JsonObject();
        data.add("recommendLineIntercityList", array(list));
        return Req.ok(data);
    }

    private static Object longlineAddress(Req r) {
        String word = String.valueOf(r.param("keyword")).trim();
        JsonObject data = ((JsonObject) searchAddress(r)).getAsJsonObject("data");
        JsonArray lines = new JsonArray();
        for (JsonObject line : commuteLines(r, "intercity")) {
            if (!word.isEmpty() && (str(line, "lineName") + str(line, "lineNo")).contains(word)) {
                lines.add(route(r, line, -1, -1));
            }
        }
        JsonObject result = new JsonObject();
        result.add("result", data.get("addressList"));
        result.add("lineResult", lines);
        return Req.ok(result);
    }

    /**
     * Intercity lines with a stop named like the start and a later one named like the end. From 我的位置 the start's
     * words are a street or a city: where no stop of the line is named so, its stop nearest the sent point stands.
     */
    private static Object longlineSearch(Req r) {
        JsonArray lines = new JsonArray();
        for (JsonObject line : commuteLines(r, "intercity")) {
            int on = stopFor(r, line, String.valueOf(r.param("fromKeyword")), r.doubleParam("startLat", 0), r.doubleParam("startLng", 0), -1);
            int off = on < 0 ? -1 : stopFor(r, line, String.valueOf(r.param("toKeyWord")), r.doubleParam("endLat", 0), r.doubleParam("endLng", 0), on);
            if (off > on) {
                lines.add(route(r, line, on, off));
            }
        }
        JsonObject data = new JsonObject();
        data.add("lineResult", lines);
        return Req.ok(data);
    }

    /**
     * Index of the line's first stop after the given one whose name or city holds the word; where none of its stops
     * does, its stop nearest the point (ShuttleHandlers.nearestStop, as the long-distance search takes it) if that
     * lies after the given one within 3 km, as stopNear's; else -1.
     */
    private static int stopFor(Req r, JsonObject line, String word, double lat, double lng, int after) {
        JsonArray stops = line.getAsJsonArray("stops");
        boolean named = false;
        for (int i = 0; i < stops.size(); i++) {
            JsonObject st = station(r, stops.get(i).getAsJsonObject().get("stationId").getAsString());
            if ((st.get("name").getAsString() + cityName(r, st)).contains(word)) {
                if (i > after) {
                    return i;
                }
                named = true;
            }
        }
        double[] near = ShuttleHandlers.nearestStop(r, line, lat, lng);
        return named || near[0] <= after || near[1] >= 3 ? -1 : (int) near[0];
    }

    // ---- long-line riders

    private static Object contacts(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : r.state.where("contacts", "userId", userId)) {
            if (num(c, "isDel") == 0) {
                list.add(c);
            }
        }
        return Req.ok(array(list));
    }

    /** Adds a rider, or edits the caller's rider with the given id; one ID number once per user. */
    private static Object saveContact(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        String name = r.param("contactName");
        String idNo = r.param("contactIdNo");
        if (name == null || name.trim().isEmpty() || idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return fail(400, "请填写正确的姓名和身份证号");
        }
        JsonObject edited = null;
        for (JsonObject c : r.state.where("contacts", "userId", userId)) {
            if (num(c, "isDel") == 0 && c.get("riderId").getAsString().equals(r.param("riderId"))) {
                edited = c;
            } else if (num(c, "isDel") == 0 && idNo.equalsIgnoreCase(str(c, "contactIdNo"))) {
                return fail(409, "该乘车人已存在");
            }
        }
        if (edited == null) {
            edited = new JsonObject();
            String id = String.valueOf(r.state.nextId());
            edited.addProperty("id", id);
            edited.addProperty("riderId", id);
            edited.addProperty("contactId", id);
            edited.addProperty("userId", userId);
            edited.addProperty("isDel", 0);
            r.state.insert("contacts", edited);
        }
        edited.addProperty("contactName", name.trim());
        edited.addProperty("contactIdNo", idNo.toUpperCase());
        edited.addProperty("idType", r.param("idType") == null ? "idCard" : r.param("idType"));
        return Req.ok(null);
    }

    private static Object deleteContacts(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        int deleted = 0;
        for (String id : String.valueOf(r.param("riderIds")).split(",")) {
            for (JsonObject c : r.state.where("contacts", "riderId", id.trim())) {
                if (userId.equals(str(c, "userId")) && num(c, "isDel") == 0) {
                    c.addProperty("isDel", 1);
                    deleted++;
                }
            }
        }
        return deleted == 0 ? fail(404, "乘车人不存在") : Req.ok(null);
    }
}
