/*
 * Backend stand-in, part "lines & charter": commute, intercity and event lines (the "commute" section
 * of data.json over the shared stations), their day tickets and orders, line search, collections and
 * browse history, custom lines, the commute home tab, enterprise lines, the themed (shlc) line lists,
 * and charter requests with their orders.
 */
package net.welnobex.ydbus.server;

import static net.welnobex.ydbus.server.UserHandlers.list;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class LinesHandlers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** Stops within this many km of a place serve it. */
    private static final double NEAR_KM = 3;

    private LinesHandlers() {
    }

    static void register() {
        // commute home tab
        Backend.on("api/user/list_recommand_line", LinesHandlers::suggestLines);
        Backend.on("user/list_recommand_line", LinesHandlers::recommendLines);
        Backend.on("api/events/rotation", LinesHandlers::rotationBanners);
        Backend.on("order/ticket/nearest_ticket", LinesHandlers::nearestTicket);
        Backend.on("api/vote", r -> Req.ok(object("voteEventList", data(r).get("votes"))));
        Backend.on("activity/find/activityEventUrl", r -> Req.ok(object("eventUrl", null)));
        Backend.on("api/auth/list_system_msg", r -> Req.ok(object("sysMsg", data(r).get("sysMsg"))));
        Backend.on("user/history_line/list", LinesHandlers::historyLines);
        // search, collections, all lines, line detail
        Backend.on("search/address", LinesHandlers::searchAddress);
        Backend.on("line/search", LinesHandlers::searchLines);
        Backend.on("user/collection_line/list", LinesHandlers::collectedLines);
        Backend.on("api/user/collection_line", LinesHandlers::collect);
        Backend.on("user/collection_line/remove", r -> uncollect(r, r.param("lineIdStr")));
        Backend.on("api/line/list_running_line", LinesHandlers::runningLines);
        Backend.on("api/line/list_enterprise_line", LinesHandlers::enterpriseLines);
        Backend.on("api/line/type", r -> Req.ok(object("lineTypeEntry", data(r).get("lineTypes"))));
        Backend.on("api/line/get_line_detail", LinesHandlers::lineDetail);
        Backend.on("api/line/get_bus_gps_by_line", LinesHandlers::busGps);
        Backend.on("api/line/share_line", LinesHandlers::shareLine);
        Backend.on("api/events_line/get_events_line_image_url", r -> Req.ok(eventImage(r)));
        Backend.on("api/events_line/get_events_line_inventory", LinesHandlers::eventInventory);
        Backend.on("api/order/list_line_day_inventory", LinesHandlers::dayInventory);
        Backend.on("api/order/create_order", LinesHandlers::createOrder);
        Backend.on("api/order/get_unpay_order_by_user_id", LinesHandlers::unpaidOrder);
        Backend.on("api/order/get_valid_ticket", LinesHandlers::validTicket);
        // custom lines
        Backend.on("line/custom/presell_lines", LinesHandlers::presellLines);
        Backend.on("line/custom/user_custom_lines", LinesHandlers::myCustomLines);
        Backend.on("line/custom/custom_line_operate", LinesHandlers::customLineOperate);
        Backend.on("line/custom/create_custom_line", LinesHandlers::createCustomLine);
        Backend.on("api/line/propose_line", LinesHandlers::proposeLine);
        // enterprise lines
        Backend.on("enterprise/pageList", LinesHandlers::enterprises);
        Backend.on("enterprise/info", r -> company(r, r.param("enterpriseId")) == null ? Req.fail(404, "企业不存在")
                : Req.ok(companyInfo(r, company(r, r.param("enterpriseId")))));
        Backend.on("enterprise/linelist", LinesHandlers::companyLines);
        Backend.on("enterprise/line/search", LinesHandlers::companyLines);
        Backend.on("line/isWhiteUser", LinesHandlers::whiteUser);
        Backend.on("enterprise/applyCheck", r -> applyState(r, null));
        Backend.on("enterprise/apply", LinesHandlers::applyCompany);
        Backend.on("enterprise/cancelApply", r -> applyState(r, "cancel"));
        Backend.on("enterprise/clickAlert", r -> applyState(r, "read"));
        // themed line lists
        Backend.on("index/getBannerInfoList", LinesHandlers::bannerInfo);
        Backend.on("lineOptimize/listAllShlcLable", LinesHandlers::shlcLabels);
        Backend.on("lineOptimize/shlcLineList", LinesHandlers::shlcLines);
        Backend.on("lineOptimize/shlcAddress", LinesHandlers::shlcAddress);
        // charter
        Backend.on("api/charter/create_charter_order", LinesHandlers::createCharter);
        Backend.on("api/charter/check_charter_order_status", LinesHandlers::charterStatus);
        Backend.on("api/charter/get_charter_bus_guide", r -> Req.ok(object("imgUrl", charter(r).get("guideImgUrl"))));
        Backend.on("api/charter/get_consumer_hotline", r -> Req.ok(object("consumerHotline", charter(r).get("consumerHotline"))));
        Backend.on("api/charter/get_charter_bus_agreement", r -> Req.ok(object("url", charter(r).get("agreementUrl"))));
        Backend.on("api/charter/get_calculate_charter_amount", LinesHandlers::calcCharter);
        Backend.on("api/charter/bingding_share_code", LinesHandlers::bindShareCode);
        Backend.on("api/order/charter", r -> charterList(r, "charterOrderList"));
        Backend.on("api/charter/list_charter_order", r -> charterList(r, "charterOrderList"));
        Backend.on("api/charter/list_charter_order_by_id", LinesHandlers::charterDetail);
        Backend.on("api/charter/cancel_charter_order", LinesHandlers::cancelCharter);
        Backend.on("api/charter/share_charter_line_plan", LinesHandlers::shareCharter);
        Backend.on("api/charter/get_charter_line_plan_by_user", LinesHandlers::charterPlans);
        Backend.on("api/payment/charter_bus_pay_order", LinesHandlers::payCharter);
    }

    // ---- helpers

    private static JsonObject data(Req r) {
        return r.state.db.getAsJsonObject("commute");
    }

    private static JsonObject charter(Req r) {
        return data(r).getAsJsonObject("charter");
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    private static void removeIf(JsonArray array, Predicate<JsonObject> test) {
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String userId(Req r) {
        JsonObject user = r.user();
        return user == null ? null : user.get("userId").getAsString();
    }

    private static Object notLoggedIn() {
        return Req.fail(402, "登录已过期，请重新登录");
    }

    private static String yuan(double cents) {
        return String.format(Locale.US, "%.2f", cents / 100);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- the commute line model: data.commute.lines over the shared stations

    private static List<JsonObject> lines(Req r) {
        return list(data(r).getAsJsonArray("lines"));
    }

    private static JsonObject line(Req r, String lineId) {
        for (JsonObject line : lines(r)) {
            if (line.get("lineId").getAsString().equals(lineId)) {
                return line;
            }
        }
        return null;
    }

    private static JsonObject stopStation(Req r, JsonObject line, int index) {
        JsonObject stop = line.getAsJsonArray("stops").get(index).getAsJsonObject();
        return r.state.find("stations", "stationId", stop.get("stationId").getAsString());
    }

    private static int stopCount(JsonObject line) {
        return line.getAsJsonArray("stops").size();
    }

    private static LocalTime stopTime(JsonObject line, int index) {
        int minutes = line.getAsJsonArray("stops").get(index).getAsJsonObject().get("minutes").getAsInt();
        return LocalTime.parse(line.get("departTime").getAsString()).plusMinutes(minutes);
    }

    /** Index of the stop nearest to the place and its distance in km. */
    private static double[] nearestStop(Req r, JsonObject line, double lat, double lng) {
        double[] best = {-1, Double.MAX_VALUE};
        for (int i = 0; i < stopCount(line); i++) {
            JsonObject station = stopStation(r, line, i);
            double d = km(lat, lng, station.get("lat").getAsDouble(), station.get("lng").getAsDouble());
            if (d < best[1]) {
                best[0] = i;
                best[1] = d;
            }
        }
        return best;
    }

    /** The days on sale, from today, on which the line runs and whose departure is still ahead. */
    private static List<LocalDate> runDays(JsonObject line) {
        List<LocalDate> days = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < line.get("saleDays").getAsInt(); i++) {
            LocalDate day = now.toLocalDate().plusDays(i);
            boolean runs = line.getAsJsonArray("runWeekdays").toString().matches(".*\\b" + day.getDayOfWeek().getValue() + "\\b.*");
            if (runs && day.atTime(stopTime(line, 0)).isAfter(now)) {
                days.add(day);
            }
        }
        return days;
    }

    private static String ticketId(JsonObject line, LocalDate day) {
        return line.get("lineId").getAsString() + "-" + day.format(DAY);
    }

    /** Seats left on the day: the line's seats less the tickets of orders not cancelled. */
    private static int inventory(Req r, JsonObject line, LocalDate day) {
        int sold = 0;
        String id = ticketId(line, day);
        for (JsonObject order : r.state.where("orders", "lineId", line.get("lineId").getAsString())) {
            if (!"cancel".equals(str(order, "orderStatus")) && order.has("ticketIds")) {
                for (JsonElement t : order.getAsJsonArray("ticketIds")) {
                    sold += t.getAsString().equals(id) ? 1 : 0;
                }
            }
        }
        return line.get("seats").getAsInt() - sold;
    }

    private static JsonObject station(Req r, JsonObject line, int index, LocalDate day) {
        JsonObject row = stopStation(r, line, index);
        JsonObject s = new JsonObject();
        s.addProperty("stationId", row.get("stationId").getAsString());
        s.add("stationName", row.get("name"));
        s.add("lineId", line.get("lineId"));
        s.addProperty("stationNum", String.valueOf(index + 1));
        s.add("latitude", row.get("lat"));
        s.add("longitude", row.get("lng"));
        s.add("address", row.get("name"));
        s.addProperty("stationType", index < stopCount(line) - 1 ? "on" : "off");
        s.addProperty("arriveTime", stopTime(line, index).toString());
        s.addProperty("serialNum", index + 1);
        if (index > 0) {
            JsonObject prev = stopStation(r, line, index - 1);
            s.addProperty("distance", String.valueOf(Math.round(1000 * km(prev.get("lat").getAsDouble(), prev.get("lng").getAsDouble(),
                    row.get("lat").getAsDouble(), row.get("lng").getAsDouble()))));
        }
        return s;
    }

    /** A line as the app's Route reads it; onIndex/offIndex pick the rider's stops (-1 for none). */
    private static JsonObject route(Req r, JsonObject line, int onIndex, int offIndex) {
        List<LocalDate> days = runDays(line);
        LocalDate day = days.isEmpty() ? LocalDate.now() : days.get(0);
        int last = stopCount(line) - 1;
        String userId = userId(r);
        JsonObject o = new JsonObject();
        for (String f : new String[]{"lineId", "lineNo", "lineName", "lineType", "lineModel", "lineLabelType", "mileage", "returnToWorkLine"}) {
            if (line.has(f)) {
                o.add(f, line.get(f));
            }
        }
        o.addProperty("dayPrice", yuan(line.get("dayPrice").getAsInt()));
        o.addProperty("runTimes", String.valueOf(line.getAsJsonArray("stops").get(last).getAsJsonObject().get("minutes").getAsInt()));
        o.addProperty("startTime", day.atTime(stopTime(line, 0)).format(TIME));
        o.addProperty("endTime", day.atTime(stopTime(line, last)).format(TIME));
        o.add("startStationName", stopStation(r, line, 0).get("name"));
        o.add("endStationName", stopStation(r, line, last).get("name"));
        o.addProperty("startStationId", stopStation(r, line, 0).get("stationId").getAsString());
        o.addProperty("endStationId", stopStation(r, line, last).get("stationId").getAsString());
        o.addProperty("inventory", String.valueOf(days.isEmpty() ? 0 : inventory(r, line, day)));
        o.addProperty("hasCollected", userId != null && collected(r, userId, line.get("lineId").getAsString()));
        JsonArray stations = new JsonArray();
        JsonArray points = new JsonArray();
        for (int i = 0; i <= last; i++) {
            JsonObject s = station(r, line, i, day);
            stations.add(s);
            JsonObject p = new JsonObject();
            p.add("latitude", s.get("latitude"));
            p.add("longitude", s.get("longitude"));
            points.add(p);
        }
        o.add("stationList", stations);
        o.add("routeList", points);
        if (onIndex >= 0) {
            o.add("onStation", stations.get(onIndex));
        }
        if (offIndex >= 0) {
            o.add("offStation", stations.get(offIndex));
        }
        return o;
    }

    private static JsonArray routes(Req r, List<JsonObject> lines) {
        JsonArray list = new JsonArray();
        lines.forEach(line -> list.add(route(r, line, -1, -1)));
        return list;
    }

    /** Lines with a stop near the place, nearest first, with that stop as the boarding stop. */
    private static JsonArray nearLines(Req r, double lat, double lng) {
        List<double[]> found = new ArrayList<>();
        List<JsonObject> lines = lines(r);
        for (int i = 0; i < lines.size(); i++) {
            double[] stop = nearestStop(r, lines.get(i), lat, lng);
            if (stop[1] <= NEAR_KM && stop[0] < stopCount(lines.get(i)) - 1) {
                found.add(new double[]{i, stop[0], stop[1]});
            }
        }
        found.sort(Comparator.comparingDouble(f -> f[2]));
        JsonArray list = new JsonArray();
        for (double[] f : found) {
            list.add(routeFrom(r, lines.get((int) f[0]), (int) f[1], f[2]));
        }
        return list;
    }

    /** The line boarded at its stop of that index, km away from the rider: its distance the rider's walk there in metres. */
    private static JsonObject routeFrom(Req r, JsonObject line, int stop, double km) {
        JsonObject route = route(r, line, stop, -1);
        route.getAsJsonObject("onStation").addProperty("distance", String.valueOf(Math.round(km * 1000)));
        return route;
    }

    // ---- collections and browse history

    private static boolean collected(Req r, String userId, String lineId) {
        for (JsonObject c : r.state.where("commuteCollections", "userId", userId)) {
            if (c.get("lineId").getAsString().equals(lineId)) {
                return true;
            }
        }
        return false;
    }

    private static Object collectedLines(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject c : r.state.where("commuteCollections", "userId", userId)) {
            lines.add(line(r, c.get("lineId").getAsString()));
        }
        return Req.ok(routes(r, lines));
    }

    /** POST adds the line to the caller's collection; DELETE (line_id_str) removes lines. */
    private static Object collect(Req r) {
        if ("DELETE".equals(r.method())) {
            return uncollect(r, r.param("line_id_str"));
        }
        String userId = userId(r);
        String lineId = r.param("line_id");
        if (userId == null) {
            return notLoggedIn();
        }
        if (line(r, lineId) == null) {
            return Req.fail(404, "线路不存在");
        }
        if (collected(r, userId, lineId)) {
            return Req.fail(409, "已收藏该线路");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("lineId", lineId);
        r.state.insert("commuteCollections", row);
        return Req.ok(null);
    }

    private static Object uncollect(Req r, String lineIds) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        if (lineIds == null || lineIds.isEmpty()) {
            return Req.fail(400, "请选择线路");
        }
        List<String> ids = List.of(lineIds.split(","));
        removeIf(r.state.table("commuteCollections"), o -> o.get("userId").getAsString().equals(userId)
                && ids.contains(o.get("lineId").getAsString()));
        return Req.ok(null);
    }

    private static void browse(Req r, String userId, String lineId) {
        removeIf(r.state.table("commuteHistory"), o -> o.get("userId").getAsString().equals(userId)
                && o.get("lineId").getAsString().equals(lineId));
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("lineId", lineId);
        r.state.table("commuteHistory").add(row);
    }

    private static List<JsonObject> historyOf(Req r, String userId) {
        List<JsonObject> lines = new ArrayList<>();
        List<JsonObject> rows = r.state.where("commuteHistory", "userId", userId);
        for (int i = rows.size() - 1; i >= 0; i--) {
            lines.add(line(r, rows.get(i).get("lineId").getAsString()));
        }
        return lines;
    }

    private static Object historyLines(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonObject line : historyOf(r, userId)) {
            JsonObject route = route(r, line, -1, -1);
            route.addProperty("isBuy", !ordersOf(r, userId, line, "paid").isEmpty());
            list.add(route);
        }
        return Req.ok(list);
    }

    // ---- commute home tab

    private static JsonObject userEnterprise(Req r, String userId) {
        JsonObject company = r.state.db.getAsJsonObject("shuttle").getAsJsonObject("enterprise");
        boolean member = userId != null && company.getAsJsonArray("members").toString().contains("\"" + userId + "\"");
        if (!member) {
            return null;
        }
        JsonObject e = new JsonObject();
        e.addProperty("id", company.get("enterpriseId").getAsString());
        e.add("enterpriseAlias", company.get("abbreviation"));
        e.add("enterpriseIcon", company.get("enterpriseIcon"));
        e.addProperty("isEnterpriseUser", true);
        return e;
    }

    /** Lines near the caller, the lines they looked at, all lines and their enterprise. */
    private static Object suggestLines(Req r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        String userId = userId(r);
        JsonObject d = new JsonObject();
        d.add("lineList", routes(r, lines(r)));
        d.add("nearestList", lat == 0 && lng == 0 ? new JsonArray() : nearLines(r, lat, lng));
        d.add("historyList", userId == null ? new JsonArray() : routes(r, historyOf(r, userId)));
        d.add("enterprise", userEnterprise(r, userId));
        return Req.ok(d);
    }

    /**
     * Recommended lines, each with its label: today (a ticket for today), bought (a paid order),
     * broser (looked at) or nearest (a stop near the caller).
     */
    private static Object recommendLines(Req r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        String userId = userId(r);
        JsonArray list = new JsonArray();
        for (String label : new String[]{"today", "bought", "broser", "nearest"}) {
            for (JsonObject line : lines(r)) {
                String lineId = line.get("lineId").getAsString();
                if (contains(list, lineId)) {
                    continue;
                }
                JsonObject route = null;
                if ("today".equals(label) && userId != null) {
                    JsonObject ticket = nextTicket(r, userId, line, LocalDate.now());
                    if (ticket != null) {
                        route = route(r, line, -1, -1);
                        route.add("linePlanId", ticket.get("linePlanId"));
                        route.add("ticketPrintId", ticket.get("ticketPrintId"));
                    }
                } else if ("bought".equals(label) && userId != null && !ordersOf(r, userId, line, "paid").isEmpty()) {
                    route = route(r, line, -1, -1);
                } else if ("broser".equals(label) && userId != null && historyOf(r, userId).contains(line)) {
                    route = route(r, line, -1, -1);
                } else if ("nearest".equals(label) && (lat != 0 || lng != 0)) {
                    double[] stop = nearestStop(r, line, lat, lng);
                    route = stop[1] <= NEAR_KM ? routeFrom(r, line, (int) stop[0], stop[1]) : null;
                }
                if (route != null) {
                    route.addProperty("recommendedlabel", label);
                    list.add(route);
                }
            }
        }
        return Req.ok(object("recommendLineList", list));
    }

    private static boolean contains(JsonArray routes, String lineId) {
        for (JsonElement e : routes) {
            if (e.getAsJsonObject().get("lineId").getAsString().equals(lineId)) {
                return true;
            }
        }
        return false;
    }

    private static Object rotationBanners(Req r) {
        JsonObject d = new JsonObject();
        d.add("eventsList", data(r).get("banners"));
        d.add("version", data(r).get("bannerVersion"));
        return Req.ok(d);
    }

    /** The caller's next ticket still to ride (from today on), or none. */
    private static Object nearestTicket(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        JsonObject best = null;
        for (JsonObject line : lines(r)) {
            JsonObject t = nextTicket(r, userId, line, null);
            if (t != null && (best == null || t.get("startTime").getAsString().compareTo(best.get("startTime").getAsString()) < 0)) {
                best = t;
            }
        }
        return Req.ok(object("nearestTicket", best));
    }

    // ---- day tickets and orders

    private static List<JsonObject> ordersOf(Req r, String userId, JsonObject line, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : r.state.where("orders", "userId", userId)) {
            if (order.has("ticketIds") && (line == null || line.get("lineId").getAsString().equals(str(order, "lineId")))
                    && (status == null || status.equals(str(order, "orderStatus")))) {
                list.add(order);
            }
        }
        return list;
    }

    /** The caller's earliest paid ticket on the line from now on (only on the given day when set). */
    private static JsonObject nextTicket(Req r, String userId, JsonObject line, LocalDate onlyDay) {
        JsonObject best = null;
        for (JsonObject order : ordersOf(r, userId, line, "paid")) {
            for (JsonElement t : order.getAsJsonArray("ticketIds")) {
                LocalDate day = LocalDate.parse(t.getAsString().substring(t.getAsString().indexOf('-') + 1), DAY);
                LocalDateTime start = day.atTime(stopTime(line, 0));
                if ((onlyDay == null ? !day.isBefore(LocalDate.now()) : day.equals(onlyDay))
                        && (best == null || start.format(TIME).compareTo(best.get("startTime").getAsString()) < 0)) {
                    best = dayTicket(r, line, order, t.getAsString(), day);
                }
            }
        }
        return best;
    }

    private static JsonObject dayTicket(Req r, JsonObject line, JsonObject order, String ticketId, LocalDate day) {
        JsonObject route = route(r, line, -1, -1);
        JsonArray stations = route.getAsJsonArray("stationList");
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", ticketId);
        t.addProperty("linePlanId", ticketId);
        t.addProperty("ticketPrintId", order.get("id").getAsString() + "-" + ticketId);
        t.add("orderId", order.get("id"));
        t.add("lineId", line.get("lineId"));
        t.add("lineNo", line.get("lineNo"));
        t.add("lineName", line.get("lineName"));
        t.add("lineType", line.get("lineType"));
        t.add("lineMode", line.get("lineModel"));
        t.add("startStationName", route.get("startStationName"));
        t.add("endStationName", route.get("endStationName"));
        t.addProperty("startTime", day.atTime(stopTime(line, 0)).format(TIME));
        t.add("onStation", stations.get(0));
        t.add("offStation", stations.get(stations.size() - 1));
        t.addProperty("ticketSize", 1);
        t.addProperty("ticketPrice", line.get("dayPrice").getAsInt() / 100.0);
        return t;
    }

    private static JsonObject ticketInfo(Req r, JsonObject line, LocalDate day) {
        int left = inventory(r, line, day);
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", ticketId(line, day));
        t.add("lineId", line.get("lineId"));
        t.addProperty("ticketTime", day.atTime(stopTime(line, 0)).format(TIME));
        t.addProperty("ticketTimeEnd", day.atTime(stopTime(line, stopCount(line) - 1)).format(TIME));
        t.addProperty("inventory", left);
        t.addProperty("status", left <= 0 ? "shortage" : left < 5 ? "enough" : "buy");
        t.addProperty("price", yuan(line.get("dayPrice").getAsInt()));
        t.addProperty("isActive", "yes");
        return t;
    }

    private static Object dayInventory(Req r) {
        JsonObject line = line(r, r.param("line_id"));
        if (line == null) {
            return Req.fail(404, "线路不存在");
        }
        JsonArray list = new JsonArray();
        runDays(line).forEach(day -> list.add(ticketInfo(r, line, day)));
        JsonObject d = new JsonObject();
        d.addProperty("size", list.size());
        d.add("inventoryList", list);
        return Req.ok(d);
    }

    /** The first day on sale of an event line. */
    private static Object eventInventory(Req r) {
        JsonObject line = line(r, r.param("events_line_id"));
        if (line == null || !"events".equals(str(line, "lineType"))) {
            return Req.fail(404, "活动线路不存在");
        }
        List<LocalDate> days = runDays(line);
        return days.isEmpty() ? Req.fail(404, "暂无可售车票") : Req.ok(object("inventoryEntity", ticketInfo(r, line, days.get(0))));
    }

    private static JsonObject eventImage(Req r) {
        JsonObject line = line(r, r.param("line_id"));
        JsonObject e = new JsonObject();
        e.addProperty("id", r.param("line_id"));
        e.addProperty("type", "image");
        e.add("imgUrl", line == null ? null : data(r).get("eventLineImage"));
        return e;
    }

    /**
     * An unpaid order for the listed tickets (a ticket id repeated once a seat): 402 without login,
     * 403 while another order is unpaid, 404 for a ticket not on sale, 413 when seats run out.
     */
    private static Object createOrder(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        JsonObject line = line(r, r.param("line_id"));
        String tickets = r.param("ticket_id_list");
        if (line == null || tickets == null || tickets.isEmpty()) {
            return Req.fail(404, "线路或车票不存在");
        }
        if (!unpaid(r, userId).isEmpty()) {
            return Req.fail(403, "您有未支付的订单");
        }
        List<String> ids = List.of(tickets.split(","));
        List<LocalDate> days = runDays(line);
        for (String id : ids) {
            LocalDate day = days.stream().filter(d -> ticketId(line, d).equals(id)).findFirst().orElse(null);
            if (day == null) {
                return Req.fail(404, "车票不在售");
            }
            if (inventory(r, line, day) < ids.stream().filter(id::equals).count()) {
                return Req.fail(413, "余票不足");
            }
        }
        JsonObject route = route(r, line, -1, -1);
        JsonObject order = new JsonObject();
        String id = String.valueOf(r.state.nextId());
        order.addProperty("id", id);
        order.addProperty("orderNo", "C" + id);
        order.addProperty("userId", userId);
        order.add("lineId", line.get("lineId"));
        order.add("lineNo", line.get("lineNo"));
        order.add("lineType", line.get("lineType"));
        order.add("lineMode", line.get("lineModel"));
        order.addProperty("totalPrice", ids.size() * line.get("dayPrice").getAsInt() / 100.0);
        order.addProperty("realPrice", ids.size() * line.get("dayPrice").getAsInt() / 100.0);
        order.addProperty("orderStatus", "unpaid");
        order.addProperty("createDate", Req.now());
        order.addProperty("ticketNum", ids.size());
        order.add("startStationName", stationName(r, r.param("start_station_id"), route.get("startStationName")));
        order.add("endStationName", stationName(r, r.param("end_station_id"), route.get("endStationName")));
        LocalDate first = LocalDate.parse(ids.get(0).substring(ids.get(0).indexOf('-') + 1), DAY);
        order.addProperty("startTime", first.atTime(stopTime(line, 0)).format(TIME));
        order.addProperty("orderTime", first.atStartOfDay().format(TIME));
        JsonArray ticketIds = new JsonArray();
        ids.forEach(ticketIds::add);
        order.add("ticketIds", ticketIds);
        r.state.insert("orders", order);
        return Req.ok(object("order", order));
    }

    private static JsonElement stationName(Req r, String stationId, JsonElement fallback) {
        JsonObject station = stationId == null ? null : r.state.find("stations", "stationId", stationId);
        return station == null ? fallback : station.get("name");
    }

    private static List<JsonObject> unpaid(Req r, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : r.state.where("orders", "userId", userId)) {
            if ("unpaid".equals(str(order, "orderStatus"))) {
                list.add(order);
            }
        }
        return list;
    }

    private static Object unpaidOrder(Req r) {
        String userId = userId(r) != null ? userId(r) : r.param("user_id");
        List<JsonObject> orders = userId == null ? new ArrayList<>() : unpaid(r, userId);
        return orders.isEmpty() ? Req.fail(404, "没有未支付的订单") : Req.ok(object("order", orders.get(0)));
    }

    /** The caller's printed ticket of a run (lineplan_id) or by its print id. */
    private static Object validTicket(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        String plan = r.param("lineplan_id");
        String print = r.param("ticket_print_id");
        for (JsonObject order : ordersOf(r, userId, null, "paid")) {
            JsonObject line = line(r, str(order, "lineId"));
            for (JsonElement t : order.getAsJsonArray("ticketIds")) {
                String printId = order.get("id").getAsString() + "-" + t.getAsString();
                if (line != null && (t.getAsString().equals(plan) || printId.equals(print))) {
                    JsonObject p = new JsonObject();
                    p.addProperty("ticketPrintId", printId);
                    p.addProperty("ticketId", t.getAsString());
                    p.addProperty("linePlanId", t.getAsString());
                    p.add("orderId", order.get("id"));
                    p.addProperty("userId", userId);
                    p.addProperty("status", "unused");
                    p.add("lineId", line.get("lineId"));
                    p.add("lineNo", line.get("lineNo"));
                    LocalDate day = LocalDate.parse(t.getAsString().substring(t.getAsString().indexOf('-') + 1), DAY);
                    p.addProperty("ticketTime", day.atTime(stopTime(line, 0)).format(TIME));
                    JsonArray list = new JsonArray();
                    list.add(p);
                    return Req.ok(object("ticketPrintEntityList", list));
                }
            }
        }
        // the tickets of a run, or one by its print id, kept in the tickets table (seeded orders and create_order's),
        // each with its stops, length and time
        JsonArray list = new JsonArray();
        for (JsonObject t : r.state.where("tickets", "userId", userId)) {
            JsonObject line = UserHandlers.line(r.state, str(t, "lineId"));
            if (line != null && (print != null && print.equals(str(t, "ticketPrintId")) || plan != null && plan.equals(str(t, "linePlanId")))) {
                list.add(UserHandlers.rideTicketView(r.state, r.state.find("orders", "id", str(t, "orderId")), t, line));
            }
        }
        return list.size() > 0 ? Req.ok(object("ticketPrintEntityList", list)) : Req.fail(404, "车票不存在");
    }

    // ---- search, all lines, detail

    private static Object searchAddress(Req r) {
        String keyword = r.param("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return Req.fail(400, "请输入关键字");
        }
        JsonArray places = new JsonArray();
        for (String table : new String[]{"places", "stations"}) {
            for (JsonElement e : r.state.table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("name").getAsString().contains(keyword)) {
                    JsonObject p = new JsonObject();
                    p.add("name", row.get("name"));
                    p.add("district", row.has("address") ? row.get("address") : row.get("name"));
                    p.add("lat", row.get("lat"));
                    p.add("lng", row.get("lng"));
                    places.add(p);
                }
            }
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : lines(r)) {
            if (line.get("lineNo").getAsString().contains(keyword) || line.get("lineName").getAsString().contains(keyword)) {
                lines.add(line);
            }
        }
        JsonObject d = new JsonObject();
        d.add("result", places);
        d.add("lineResult", routes(r, lines));
        return Req.ok(d);
    }

    /**
     * Lines with a stop near the start before a stop near the end (matchLine, paged by index/size),
     * custom lines gathering riders between the two places, and, when nothing matches, the lines
     * near the start.
     */
    private static Object searchLines(Req r) {
        double sLat = r.doubleParam("startLat", 0), sLng = r.doubleParam("startLng", 0);
        double eLat = r.doubleParam("endLat", 0), eLng = r.doubleParam("endLng", 0);
        int index = r.intParam("index", 0), size = r.intParam("size", 10);
        JsonArray match = new JsonArray();
        for (JsonObject line : lines(r)) {
            double[] on = nearestStop(r, line, sLat, sLng);
            double[] off = nearestStop(r, line, eLat, eLng);
            if (on[1] <= NEAR_KM && off[1] <= NEAR_KM && on[0] < off[0]) {
                match.add(route(r, line, (int) on[0], (int) off[0]));
            }
        }
        JsonArray page = new JsonArray();
        for (int i = index; i < Math.min(match.size(), index + size); i++) {
            page.add(match.get(i));
        }
        String userId = userId(r);
        JsonArray custom = new JsonArray();
        for (JsonObject c : r.state.table("customLines").size() == 0 ? seedCustomLines(r) : list(r.state.table("customLines"))) {
            if (km(sLat, sLng, c.get("startLat").getAsDouble(), c.get("startLng").getAsDouble()) <= NEAR_KM
                    && km(eLat, eLng, c.get("endLat").getAsDouble(), c.get("endLng").getAsDouble()) <= NEAR_KM) {
                custom.add(customLine(c, userId));
            }
        }
        JsonObject d = new JsonObject();
        d.add("matchLine", page);
        d.add("customLine", index == 0 ? custom : new JsonArray());
        d.add("nearestLine", match.size() == 0 ? nearLines(r, sLat, sLng) : new JsonArray());
        return Req.ok(d);
    }

    private static Object runningLines(Req r) {
        int index = r.intParam("index", 0), size = r.intParam("size", 20);
        String name = r.param("query_name");
        String type = r.param("line_type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject line : lines(r)) {
            boolean byName = name == null || name.isEmpty() || line.get("lineNo").getAsString().contains(name)
                    || line.get("lineName").getAsString().contains(name);
            boolean byType = type == null || type.isEmpty() || type.equals(str(line, "lineModel")) || type.equals(str(line, "lineType"));
            if (byName && byType && !line.has("enterpriseId")) {
                found.add(line);
            }
        }
        return Req.ok(object("lineList", routes(r, Req.slice(found, index, index + size))));
    }

    private static Object enterpriseLines(Req r) {
        String userId = userId(r) != null ? userId(r) : r.param("user_id");
        JsonObject enterprise = userEnterprise(r, userId);
        if (enterprise == null) {
            return Req.fail(403, "您不是企业用户");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject line : lines(r)) {
            if (enterprise.get("id").getAsString().equals(str(line, "enterpriseId"))) {
                found.add(line);
            }
        }
        return Req.ok(object("lineList", routes(r, found)));
    }

    /** The line with its stations and track; a logged-in caller's browse history records it. */
    private static Object lineDetail(Req r) {
        JsonObject line = line(r, r.param("line_id"));
        if (line == null) {
            return Req.fail(404, "线路不存在");
        }
        String userId = userId(r);
        if (userId != null) {
            browse(r, userId, line.get("lineId").getAsString());
        }
        return Req.ok(route(r, line, -1, -1));
    }

    /** Buses of the line placed along it by the time since departure of today's run. */
    private static Object busGps(Req r) {
        JsonObject line = line(r, r.param("line_id"));
        if (line == null) {
            return Req.fail(404, "线路不存在");
        }
        JsonArray buses = new JsonArray();
        JsonElement numbers = data(r).getAsJsonObject("busNos").get(line.get("lineId").getAsString());
        int last = stopCount(line) - 1;
        LocalTime now = LocalTime.now();
        if (numbers != null && !now.isBefore(stopTime(line, 0)) && now.isBefore(stopTime(line, last))) {
            int i = 0;
            while (i < last && !now.isBefore(stopTime(line, i + 1))) {
                i++;
            }
            JsonObject a = stopStation(r, line, i), b = stopStation(r, line, i + 1);
            double f = (double) java.time.Duration.between(stopTime(line, i), now).getSeconds()
                    / java.time.Duration.between(stopTime(line, i), stopTime(line, i + 1)).getSeconds();
            JsonObject bus = new JsonObject();
            bus.addProperty("busId", line.get("lineId").getAsString() + "-1");
            bus.add("busNo", numbers.getAsJsonArray().get(0));
            bus.addProperty("lat", a.get("lat").getAsDouble() + f * (b.get("lat").getAsDouble() - a.get("lat").getAsDouble()));
            bus.addProperty("lng", a.get("lng").getAsDouble() + f * (b.get("lng").getAsDouble() - a.get("lng").getAsDouble()));
            bus.addProperty("time", Req.now());
            buses.add(bus);
        }
        JsonObject d = new JsonObject();
        d.addProperty("onlineBusSize", buses.size());
        d.addProperty("totalBusSize", numbers == null ? 0 : numbers.getAsJsonArray().size());
        d.add("busGpsEntityList", buses);
        return Req.ok(d);
    }

    private static Object shareLine(Req r) {
        JsonObject line = line(r, r.param("line_id"));
        if (line == null) {
            return Req.fail(404, "线路不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("url", data(r).get("shareUrl").getAsString() + line.get("lineId").getAsString());
        d.addProperty("title", line.get("lineNo").getAsString() + " " + line.get("lineName").getAsString());
        d.addProperty("desc", "每天" + line.get("departTime").getAsString() + "发车，" + yuan(line.get("dayPrice").getAsInt()) + "元/次");
        return Req.ok(d);
    }

    // ---- custom lines

    /** The custom lines table, seeded from the data file on first use. */
    private static List<JsonObject> seedCustomLines(Req r) {
        JsonArray table = r.state.table("customLines");
        if (table.size() == 0) {
            data(r).getAsJsonArray("customLines").forEach(e -> table.add(e.deepCopy()));
        }
        return list(table);
    }

    private static JsonObject customLine(JsonObject row, String userId) {
        JsonObject c = new JsonObject();
        for (String f : new String[]{"id", "userId", "startStationName", "endStationName", "startTime", "createDate"}) {
            c.add(f, row.get(f));
        }
        JsonArray members = row.getAsJsonArray("members");
        c.addProperty("joinCount", members.size());
        c.addProperty("joinStatus", userId != null && members.toString().contains("\"" + userId + "\"") ? 1 : 0);
        return c;
    }

    private static Object presellLines(Req r) {
        int page = Math.max(1, r.intParam("pageNumber", 1)), size = r.intParam("pageSize", 10);
        JsonArray records = new JsonArray();
        List<JsonObject> rows = list(data(r).getAsJsonArray("presellLines"));
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            JsonObject row = rows.get(i).deepCopy();
            LocalDateTime start = LocalDate.now().plusDays(1).atTime(LocalTime.parse(row.remove("departTime").getAsString()));
            row.addProperty("startTime", millis(start));
            row.addProperty("arriveTime", millis(start.plusMinutes(row.remove("minutes").getAsInt())));
            records.add(row);
        }
        return Req.ok(object("records", records));
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static Object myCustomLines(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : seedCustomLines(r)) {
            if (row.getAsJsonArray("members").toString().contains("\"" + userId + "\"")) {
                list.add(customLine(row, userId));
            }
        }
        return Req.ok(list);
    }

    /** join adds the caller to a custom line, quit takes them off it. */
    private static Object customLineOperate(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        JsonObject row = null;
        for (JsonObject c : seedCustomLines(r)) {
            row = c.get("id").getAsString().equals(r.param("customLineId")) ? c : row;
        }
        if (row == null) {
            return Req.fail(404, "定制线路不存在");
        }
        JsonArray members = row.getAsJsonArray("members");
        boolean member = members.toString().contains("\"" + userId + "\"");
        String operate = r.param("operate");
        if ("join".equals(operate)) {
            if (member) {
                return Req.fail(409, "您已定制该线路");
            }
            members.add(userId);
        } else if ("quit".equals(operate)) {
            if (!member) {
                return Req.fail(410, "您未定制该线路");
            }
            members.remove(new com.google.gson.JsonPrimitive(userId));
        } else {
            return Req.fail(400, "操作不支持");
        }
        return Req.ok(customLine(row, userId));
    }

    /** A new custom line from home to company, with the caller as its first rider. */
    private static Object createCustomLine(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        String home = r.param("homeAddress"), company = r.param("companyAddress"), time = r.param("homeStartTime");
        if (home == null || company == null || time == null || home.isEmpty() || company.isEmpty()) {
            return Req.fail(400, "请填写家和公司的地址及出发时间");
        }
        seedCustomLines(r);
        JsonObject row = new JsonObject();
        row.addProperty("id", "C" + r.state.nextId());
        row.addProperty("userId", userId);
        row.addProperty("startStationName", home);
        row.addProperty("endStationName", company);
        row.addProperty("startTime", time);
        row.addProperty("backTime", r.param("companyStartTime"));
        row.addProperty("createDate", Req.now());
        row.addProperty("startLat", r.doubleParam("homeLat", 0));
        row.addProperty("startLng", r.doubleParam("homeLng", 0));
        row.addProperty("endLat", r.doubleParam("companyLat", 0));
        row.addProperty("endLng", r.doubleParam("companyLng", 0));
        JsonArray members = new JsonArray();
        members.add(userId);
        row.add("members", members);
        r.state.insert("customLines", row);
        return Req.ok(customLine(row, userId));
    }

    /** A proposed line (older screens): recorded for the caller. */
    private static Object proposeLine(Req r) {
        String userId = userId(r) != null ? userId(r) : r.param("user_id");
        if (userId == null) {
            return notLoggedIn();
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        for (String f : new String[]{"line_id", "start_station_name", "end_station_name", "time"}) {
            row.addProperty(f, r.param(f));
        }
        r.state.insert("proposedLines", row);
        return Req.result(200, "提交成功", null);
    }

    // ---- enterprise lines (the shuttle section's enterprise, over the shared shuttle lines)

    private static JsonObject company(Req r, String enterpriseId) {
        JsonObject company = r.state.db.getAsJsonObject("shuttle").getAsJsonObject("enterprise");
        return company.get("enterpriseId").getAsString().equals(enterpriseId) ? company : null;
    }

    private static JsonObject companyInfo(Req r, JsonObject company) {
        JsonObject c = company.deepCopy();
        c.remove("members");
        c.remove("lineIds");
        c.addProperty("type", 1);
        c.addProperty("status", 1);
        return c;
    }

    private static Object enterprises(Req r) {
        String keyword = r.param("keyword");
        JsonObject company = r.state.db.getAsJsonObject("shuttle").getAsJsonObject("enterprise");
        JsonArray list = new JsonArray();
        if (keyword == null || keyword.isEmpty() || company.get("enterpriseName").getAsString().contains(keyword)
                || company.get("abbreviation").getAsString().contains(keyword)) {
            list.add(companyInfo(r, company));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalSize", list.size());
        d.add("enterpriseInfoList", list);
        d.add("bannerList", new JsonArray());
        d.add("customerServicePhone", r.state.settings().get("customerPhoneNum"));
        return Req.ok(d);
    }

    /** The caller's application to the company, if any. */
    private static JsonObject application(Req r, String userId, String enterpriseId) {
        for (JsonObject a : r.state.where("companyApplications", "userId", userId)) {
            if (a.get("enterpriseId").getAsString().equals(enterpriseId)) {
                return a;
            }
        }
        return null;
    }

    private static Object companyLines(Req r) {
        JsonObject company = company(r, r.param("enterpriseId"));
        if (company == null) {
            return Req.fail(404, "企业不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        company.getAsJsonArray("lineIds").forEach(id -> rows.add(r.state.find("lines", "lineId", id.getAsString())));
        String userId = userId(r);
        JsonObject d = new JsonObject();
        d.add("enterpriseInfo", companyInfo(r, company));
        d.add("lineList", ShuttleHandlers.lines(r, rows));
        JsonObject application = userId == null ? null : application(r, userId, company.get("enterpriseId").getAsString());
        d.add("enterpriseUserInfo", application);
        return Req.ok(d);
    }

    /** 200 for a member of a company running the line, 403 for anyone else. */
    private static Object whiteUser(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        JsonObject company = r.state.db.getAsJsonObject("shuttle").getAsJsonObject("enterprise");
        boolean runs = company.getAsJsonArray("lineIds").toString().contains(String.valueOf(r.param("lineId")));
        boolean member = company.getAsJsonArray("members").toString().contains("\"" + userId + "\"");
        return runs && !member ? Req.fail(403, "该线路仅限企业员工乘坐，请先加入企业") : Req.ok(null);
    }

    /**
     * applyCheck: the caller's application state (status 0 waiting or none, 1 member, 2 refused);
     * cancel withdraws a waiting application; read clears its alert.
     */
    private static Object applyState(Req r, String action) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        JsonObject company = company(r, r.param("enterpriseId"));
        if (company == null) {
            return Req.fail(404, "企业不存在");
        }
        JsonObject application = application(r, userId, company.get("enterpriseId").getAsString());
        if ("cancel".equals(action)) {
            if (application == null || application.get("status").getAsInt() != 0) {
                return Req.fail(410, "没有待审核的申请");
            }
            r.state.table("companyApplications").remove(application);
            return Req.ok(null);
        }
        if ("read".equals(action)) {
            if (application != null) {
                application.addProperty("neetAlert", 0);
            }
            return Req.ok(null);
        }
        JsonObject c = companyInfo(r, company);
        boolean member = company.getAsJsonArray("members").toString().contains("\"" + userId + "\"");
        c.addProperty("status", member ? 1 : application == null ? 0 : application.get("status").getAsInt());
        return Req.ok(c);
    }

    /** An application to join the company; it waits for the company's review (status 0). */
    private static Object applyCompany(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        JsonObject company = company(r, r.param("enterpriseId"));
        if (company == null) {
            return Req.fail(404, "企业不存在");
        }
        String name = r.param("employeeName"), phone = r.param("employeePhone");
        if (name == null || name.trim().isEmpty() || phone == null || !phone.matches("1\\d{10}")) {
            return Req.fail(400, "请填写姓名和正确的手机号");
        }
        if (company.getAsJsonArray("members").toString().contains("\"" + userId + "\"")
                || application(r, userId, company.get("enterpriseId").getAsString()) != null) {
            return Req.fail(409, "您已提交过申请");
        }
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        a.addProperty("enterpriseUserId", r.state.nextId());
        a.add("enterpriseId", company.get("enterpriseId"));
        a.addProperty("cityId", r.intParam("cityId", 57));
        a.addProperty("status", 0);
        a.addProperty("employeeName", name);
        a.addProperty("employeePhone", phone);
        a.addProperty("employeeNo", r.param("employeeNo"));
        a.addProperty("deptName", r.param("deptName"));
        a.addProperty("employeeGroup", r.param("employeeGroup"));
        a.addProperty("homeAddress", r.param("homeAddress"));
        a.addProperty("neetAlert", 1);
        r.state.insert("companyApplications", a);
        return Req.ok(a);
    }

    // ---- themed (shlc) line lists

    /** Banners of the city grouped by the asked display positions (comma separated). */
    private static Object bannerInfo(Req r) {
        int cityId = r.intParam("cityId", 0);
        JsonObject d = new JsonObject();
        String positions = r.param("displayPositions");
        for (String position : positions == null ? new String[0] : positions.split(",")) {
            JsonArray list = new JsonArray();
            for (JsonObject b : r.state.where("banners", "displayPosition", position)) {
                if (b.get("cityId").getAsInt() == cityId) {
                    list.add(b);
                }
            }
            d.add(position, list);
        }
        return Req.ok(d);
    }

    private static List<JsonObject> shlc(Req r) {
        return list(data(r).getAsJsonObject("shlc").getAsJsonArray("labels"));
    }

    private static Object shlcLabels(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject label : shlc(r)) {
            JsonObject l = new JsonObject();
            l.add("label", label.get("label"));
            l.add("imgUrl", label.get("imgUrl"));
            list.add(l);
        }
        return Req.ok(object("shlcLableList", list));
    }

    /** The label's lines (all labels' when none is given), nearest first to the given place. */
    private static List<JsonObject> shlcLineRows(Req r, String label, double lat, double lng) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : shlc(r)) {
            if (label == null || label.isEmpty() || l.get("label").getAsString().equals(label)) {
                l.getAsJsonArray("lineIds").forEach(id -> rows.add(r.state.find("lines", "lineId", id.getAsString())));
            }
        }
        if (lat != 0 || lng != 0) {
            rows.sort(Comparator.comparingDouble(line -> {
                double best = Double.MAX_VALUE;
                for (JsonElement s : line.getAsJsonArray("stops")) {
                    JsonObject st = r.state.find("stations", "stationId", s.getAsJsonObject().get("stationId").getAsString());
                    best = Math.min(best, km(lat, lng, st.get("lat").getAsDouble(), st.get("lng").getAsDouble()));
                }
                return best;
            }));
        }
        return rows;
    }

    private static Object shlcLines(Req r) {
        List<JsonObject> rows = shlcLineRows(r, r.param("lineLabel"), r.doubleParam("lat", 0), r.doubleParam("lng", 0));
        return Req.ok(object("shlcList", ShuttleHandlers.lines(r, rows)));
    }

    /** The label's lines whose number, name or a stop's name holds the keyword, as the search's line rows. */
    private static Object shlcAddress(Req r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject line : shlcLineRows(r, r.param("lineLabel"), 0, 0)) {
            boolean match = line.get("lineNo").getAsString().contains(keyword) || line.get("name").getAsString().contains(keyword);
            for (JsonElement s : line.getAsJsonArray("stops")) {
                match |= r.state.find("stations", "stationId", s.getAsJsonObject().get("stationId").getAsString()).get("name").getAsString().contains(keyword);
            }
            if (match) {
                found.add(line);
            }
        }
        return Req.ok(ShuttleHandlers.lines(r, found));
    }

    // ---- charter

    /** The fare of a trip: per bus per day plus per km between its two places. */
    private static double[] fare(Req r, JsonObject trip) {
        JsonObject c = charter(r);
        double km = km(trip.get("startPointLat").getAsDouble(), trip.get("startPointLng").getAsDouble(),
                trip.get("endPointLat").getAsDouble(), trip.get("endPointLng").getAsDouble());
        int buses = Math.max(1, trip.has("busNum") ? trip.get("busNum").getAsInt() : 1);
        int days = Math.max(1, trip.has("serviceDays") ? trip.get("serviceDays").getAsInt() : 1);
        double base = Math.round(buses * days * c.get("perDayPerBus").getAsDouble());
        double extra = Math.round(buses * km * c.get("perKm").getAsDouble());
        return new double[]{base, extra, base + extra};
    }

    private static Object calcCharter(Req r) {
        JsonObject trip = new JsonObject();
        trip.addProperty("startPointLat", r.doubleParam("start_lat", 0));
        trip.addProperty("startPointLng", r.doubleParam("start_lng", 0));
        trip.addProperty("endPointLat", r.doubleParam("end_lat", 0));
        trip.addProperty("endPointLng", r.doubleParam("end_lng", 0));
        trip.addProperty("busNum", r.intParam("bus_num", 1));
        trip.addProperty("serviceDays", r.intParam("day_count", 1));
        double[] fare = fare(r, trip);
        JsonObject calc = new JsonObject();
        calc.addProperty("baseAmount", fare[0]);
        calc.addProperty("additionalAmount", fare[1]);
        calc.addProperty("totalAmount", fare[2]);
        return Req.ok(object("calcCharter", calc));
    }

    /**
     * One charter order per trip of the request (charter_order_list JSON), waiting for review; the
     * invoice, when given, goes with each. A trip needs its places, a start time and a contact; a
     * user has at most 5 orders under way (413).
     */
    private static Object createCharter(Req r) {
        String userId = userId(r) != null ? userId(r) : r.param("user_id");
        if (userId == null || r.state.find("users", "userId", userId) == null) {
            return notLoggedIn();
        }
        JsonArray trips;
        try {
            trips = JsonParser.parseString(String.valueOf(r.param("charter_order_list"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return Req.fail(400, "行程信息有误");
        }
        String invoice = r.param("invoice_info");
        List<JsonObject> created = new ArrayList<>();
        for (JsonElement e : trips) {
            JsonObject trip = e.getAsJsonObject();
            if (str(trip, "startAddress") == null || str(trip, "endAddress") == null || str(trip, "startTime") == null
                    || str(trip, "contactName") == null || str(trip, "contactPhone") == null || !trip.has("startPointLat")) {
                return Req.fail(400, "请完善行程信息");
            }
            JsonObject order = trip.deepCopy();
            String id = String.valueOf(r.state.nextId());
            order.addProperty("charterOrderId", id);
            order.addProperty("shareCode", id.substring(id.length() - 6));
            order.addProperty("userId", userId);
            order.addProperty("status", "checking");
            order.addProperty("createDate", Req.now());
            order.addProperty("createMillis", System.currentTimeMillis());
            if (invoice != null && !invoice.isEmpty()) {
                order.add("invoice", JsonParser.parseString(invoice));
            }
            order.add("sharedWith", new JsonArray());
            created.add(order);
        }
        int open = 0;
        for (JsonObject o : chartersOf(r, userId)) {
            open += "checking unprepaid processing unpaid".contains(reviewed(r, o).get("status").getAsString()) ? 1 : 0;
        }
        if (created.isEmpty()) {
            return Req.fail(400, "请添加行程");
        }
        if (open + created.size() > 5) {
            return Req.fail(413, "进行中的包车订单不能超过5个");
        }
        created.forEach(o -> r.state.insert("charters", o));
        return Req.result(200, "提交成功", null);
    }

    /**
     * The review of an order still checking, made once reviewSeconds have passed since it was
     * submitted: passed (unprepaid, with its fare) when the trip starts at least minHoursAhead later,
     * else failed. An arranged order (processing) owes its balance (unpaid) once its days are over.
     */
    private static JsonObject reviewed(Req r, JsonObject order) {
        JsonObject c = charter(r);
        if ("checking".equals(str(order, "status"))
                && System.currentTimeMillis() - order.get("createMillis").getAsLong() >= c.get("reviewSeconds").getAsInt() * 1000L) {
            LocalDateTime start = LocalDateTime.parse(order.get("startTime").getAsString(), TIME);
            if (start.isBefore(LocalDateTime.now().plusHours(c.get("minHoursAhead").getAsInt()))) {
                order.addProperty("status", "check_fail");
                order.addProperty("desc", "出发时间太近，无法安排车辆");
            } else {
                double[] fare = fare(r, order);
                order.addProperty("baseAmount", fare[0]);
                order.addProperty("additionalAmount", fare[1]);
                order.addProperty("totalAmount", fare[2]);
                order.addProperty("prepaidAmount", Math.round(fare[2] * c.get("depositRate").getAsDouble()));
                order.addProperty("status", "unprepaid");
            }
        }
        if ("processing".equals(str(order, "status")) && LocalDateTime.parse(order.get("startTime").getAsString(), TIME)
                .plusDays(order.has("serviceDays") ? Math.max(1, order.get("serviceDays").getAsInt()) : 1).isBefore(LocalDateTime.now())) {
            order.addProperty("status", "unpaid");
        }
        JsonObject view = order.deepCopy();
        view.remove("sharedWith");
        view.remove("createMillis");
        view.addProperty("isEnterpriseUser", userEnterprise(r, str(order, "userId")) != null);
        view.addProperty("paymentStatus", userEnterprise(r, str(order, "userId")) != null ? "yes" : "not_enterprise_user");
        return view;
    }

    private static List<JsonObject> chartersOf(Req r, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.table("charters")) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(str(o, "userId")) || o.getAsJsonArray("sharedWith").toString().contains("\"" + userId + "\"")) {
                list.add(o);
            }
        }
        return list;
    }

    static Object charterList(Req r, String key) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        int index = r.intParam("index", 0), size = r.intParam("size", 100);
        List<JsonObject> mine = chartersOf(r, userId);
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1 - index; i >= 0 && list.size() < size; i--) {
            list.add(reviewed(r, mine.get(i)));
        }
        return Req.ok(object(key, list));
    }

    private static JsonObject charterOf(Req r, String userId, String charterId) {
        for (JsonObject o : chartersOf(r, userId)) {
            if (o.get("charterOrderId").getAsString().equals(charterId)) {
                return o;
            }
        }
        return null;
    }

    private static Object charterDetail(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        JsonObject order = charterOf(r, userId, r.param("charter_order_id"));
        return order == null ? Req.fail(404, "包车订单不存在") : Req.ok(object("charterOrder", reviewed(r, order)));
    }

    /** Only the order's owner cancels it, before its deposit is paid. */
    private static Object cancelCharter(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return notLoggedIn();
        }
        JsonObject order = charterOf(r, userId, r.param("charter_order_id"));
        if (order == null || !userId.equals(str(order, "userId"))) {
            return Req.fail(404, "包车订单不存在");
        }
        String status = reviewed(r, order).get("status").getAsString();
        if (!status.equals("checking") && !status.equals("unprepaid") && !status.equals("check_fail")) {
            return Req.fail(410, "订单已支付，无法取消");
        }
        order.addProperty("status", "cancel");
        return Req.result(200, "取消成功", null);
    }

    private static Object shareCharter(Req r) {
        String code = r.param("share_code");
        for (JsonElement e : r.state.table("charters")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("shareCode").getAsString().equals(code)) {
                JsonObject d = new JsonObject();
                d.addProperty("url", charter(r).get("shareUrl").getAsString() + code);
                d.addProperty("title", "包车行程 " + o.get("startAddress").getAsString() + " → " + o.get("endAddress").getAsString());
                d.addProperty("desc", "出发时间 " + o.get("startTime").getAsString() + "，分享码 " + code);
                return Req.ok(d);
            }
        }
        return Req.fail(404, "分享码不存在");
    }

    /** Binding a share code gives its order's ride to the caller: 200, or 201 when already bound. */
    private static Object bindShareCode(Req r) {
        String userId = userId(r) != null ? userId(r) : r.param("user_id");
        if (userId == null) {
            return notLoggedIn();
        }
        for (JsonElement e : r.state.table("charters")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("shareCode").getAsString().equals(r.param("share_code")) && !"cancel".equals(str(o, "status"))) {
                if (userId.equals(str(o, "userId")) || o.getAsJsonArray("sharedWith").toString().contains("\"" + userId + "\"")) {
                    return Req.result(201, "已绑定", null);
                }
                o.getAsJsonArray("sharedWith").add(userId);
                return Req.result(200, "绑定成功", null);
            }
        }
        return Req.fail(404, "分享码无效");
    }

    private static Object charterStatus(Req r) {
        String userId = userId(r) != null ? userId(r) : r.param("user_id");
        if (userId == null) {
            return notLoggedIn();
        }
        int processing = 0;
        for (JsonObject o : chartersOf(r, userId)) {
            String status = reviewed(r, o).get("status").getAsString();
            processing += status.equals("checking") || status.equals("unprepaid") || status.equals("processing") || status.equals("unpaid") ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("unreadNum", processing);
        d.addProperty("isRead", processing == 0);
        d.addProperty("isProcessing", processing > 0);
        return Req.ok(d);
    }

    /** The caller's charter rides that are arranged (deposit paid). */
    private static Object charterPlans(Req r) {
        String userId = userId(r) != null ? userId(r) : r.param("user_id");
        if (userId == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : chartersOf(r, userId)) {
            String status = reviewed(r, o).get("status").getAsString();
            if (status.equals("processing") || status.equals("unpaid")) {
                JsonObject p = new JsonObject();
                p.add("id", o.get("charterOrderId"));
                p.add("charterOrderId", o.get("charterOrderId"));
                p.add("charterType", o.get("charterType"));
                p.add("serviceDays", o.get("serviceDays"));
                p.add("status", o.get("status"));
                p.add("shareCode", o.get("shareCode"));
                p.add("startTime", o.get("startTime"));
                p.add("startPoint", o.get("startAddress"));
                p.add("endPoint", o.get("endAddress"));
                for (String f : new String[]{"startPointLng", "startPointLat", "endPointLng", "endPointLat"}) {
                    p.add(f, o.get(f));
                }
                p.add("busNoList", new JsonArray());
                list.add(p);
            }
        }
        return Req.ok(object("charterLinePlanlist", list));
    }

    /**
     * Pays the deposit (charter_pay_type prepay, on an unprepaid order) or the balance (finalpay, on
     * an unpaid one). WeChat and Alipay get a payment to complete in their app, which answers unpaid
     * here; an enterprise member's order is paid from the company account at once.
     */
    private static Object payCharter(Req r) {
        String userId = userId(r) != null ? userId(r) : r.param("user_id");
        if (userId == null) {
            return notLoggedIn();
        }
        JsonObject order = charterOf(r, userId, r.param("charter_order_id"));
        if (order == null || !userId.equals(str(order, "userId"))) {
            return Req.fail(404, "包车订单不存在");
        }
        boolean prepay = !"finalpay".equals(r.param("charter_pay_type"));
        String status = reviewed(r, order).get("status").getAsString();
        if (!status.equals(prepay ? "unprepaid" : "unpaid")) {
            return Req.fail(410, "订单状态不可支付");
        }
        String way = r.param("payment_type");
        double amount = prepay ? order.get("prepaidAmount").getAsDouble()
                : order.get("totalAmount").getAsDouble() - order.get("prepaidAmount").getAsDouble();
        JsonObject payment = new JsonObject();
        payment.add("orderId", order.get("charterOrderId"));
        payment.addProperty("paymentType", way);
        payment.addProperty("amount", amount);
        if ("enterprise".equals(way)) {
            if (userEnterprise(r, userId) == null) {
                return Req.fail(413, "您不是企业用户，无法使用企业支付");
            }
            order.addProperty("status", prepay ? "processing" : "paid");
            order.addProperty(prepay ? "actualPaidAmount" : "finalPaidAmount", amount);
        } else if ("wechat".equals(way)) {
            payment.addProperty("wechatPrepayId", "wx" + r.state.nextId());
            payment.addProperty("nonceStr", Long.toHexString(r.state.nextId()));
        } else if ("alipay".equals(way)) {
            payment.addProperty("alipayStr", "out_trade_no=\"" + order.get("charterOrderId").getAsString() + "\"&total_fee=\"" + amount + "\"");
        } else {
            return Req.fail(400, "不支持的支付方式");
        }
        return Req.ok(object("charterPayment", payment));
    }
}
