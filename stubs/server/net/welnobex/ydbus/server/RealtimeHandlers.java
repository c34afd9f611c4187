/*
 * Backend stand-in, part "real-time bus": the city bus network of data.json "realtime" (stations,
 * lines with both directions, the buses on them) answering the e-board calls (nearby stations,
 * lines through a station, live arrivals, line detail and trail, search, ride and boarding reminders), the
 * trip planner over that network, and the intercity carpool (citybus) booking and ticket calls.
 * Arrivals are worked out from each bus's place on its line and the line's speed per stretch.
 */
package net.welnobex.ydbus.server;

import static net.welnobex.ydbus.server.ShuttleHandlers.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class RealtimeHandlers {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    /** The carpool servers' meta code of an answer that went through (the app's ApiResult.isSuccess). */
    private static final int MATCHED = 1;

    private RealtimeHandlers() {
    }

    static void register() {
        Backend.on("api/station/list_station_by_location", RealtimeHandlers::nearbyStations);
        Backend.on("api/station/list_pass_line", r -> passLines(r, false));
        Backend.on("api/station/v2/list_pass_line", r -> passLines(r, true));
        Backend.on("api/realtime/list_nearest_bus", RealtimeHandlers::nearestBuses);
        Backend.on("api/line/list_line_detail", RealtimeHandlers::lineDetail);
        Backend.on("api/realtime/list_bus_bat", RealtimeHandlers::lineBuses);
        Backend.on("api/line/list_line_point", RealtimeHandlers::lineTrail);
        Backend.on("api/station/list_similar_station", RealtimeHandlers::similarStations);
        Backend.on("api/list/list_info", RealtimeHandlers::fuzzyQuery);
        Backend.on("api/realtime/take_bus", RealtimeHandlers::takeBus);
        Backend.on("api/remind/add_station_arrive_remind", RealtimeHandlers::addRemind);
        Backend.on("api/remind/get_arrive_remind_by_push_id", r -> {
            JsonObject remind = remindOf(r);
            return remind == null ? Req.fail(404, "未设置提醒") : Req.ok(remind);
        });
        Backend.on("api/remind/delete_arrive_remind_by_push_id", r -> r.state.table("arriveReminds").remove(remindOf(r))
                ? Req.ok(null) : Req.fail(404, "未设置提醒"));
        Backend.on("trip/plan/query", RealtimeHandlers::tripPlans);
        Backend.on("trip/plan/query/detail", RealtimeHandlers::tripPlanDetail);
        Backend.on("intercityCarpool/homePage/areaList", r -> Req.meta(MATCHED, "成功", areas(r, a -> r.intParam("cityId", 0) == a.get("cityId").getAsInt())));
        Backend.on("intercityCarpool/confirmTravel/areaInfoQuery", r -> Req.meta(MATCHED, "成功",
                areas(r, a -> r.body().getAsJsonArray("areaIdList").contains(a.get("areaId")))));
        Backend.on("intercityCarpool/homePage/operation_range/query", RealtimeHandlers::operationRange);
        Backend.on("intercityCarpool/area/onAreaInfo/query", RealtimeHandlers::areaStations);
        Backend.on("intercityCarpool/homePage/listBus", RealtimeHandlers::nearbyCars);
        Backend.on("intercityCarpool/homePage/endAreaInfo/query", RealtimeHandlers::endAreas);
        Backend.on("intercityCarpool/confirmTravel/addressList", RealtimeHandlers::areaAddresses);
        Backend.on("intercityCarpool/confirmTravel/judgeStation", RealtimeHandlers::judgeStations);
        Backend.on("intercityCarpool/confirmTravel/areaTimeQuery", RealtimeHandlers::areaTimes);
        Backend.on("intercityCarpool/confirmTravel/queryPrice", RealtimeHandlers::price);
        Backend.on("intercityCarpool/homePage/queryInProgressOrders", RealtimeHandlers::inProgress);
        Backend.on("intercityCarpool/orderTicket/match", RealtimeHandlers::order);
        Backend.on("intercityCarpool/orderTicket/confirm", RealtimeHandlers::confirm);
        Backend.on("intercityCarpool/orderTicket/matchResult", RealtimeHandlers::matchResult);
        Backend.on("intercityCarpool/orderTicket/refund", r -> cancel(r, false));
        Backend.on("intercityCarpool/trip/judgeTicketByRefund", r -> cancel(r, true));
        Backend.on("intercityCarpool/trip/queryTicketForTripInfo", RealtimeHandlers::tripInfo);
        Backend.on("intercityCarpool/trip/queryBusPosition", RealtimeHandlers::carPosition);
        Backend.on("intercityCarpool/trip/checkTicket", RealtimeHandlers::checkIn);
        Backend.on("user/passengerAppraise/addAppraiseByIntercityOrder", RealtimeHandlers::appraise);
        Backend.on("user/passengerAppraise/queryIntercityOrderAppraiseByTicketId", r -> ticketPart(r, "appraise"));
        Backend.on("user/passengerComplaint/getIntercityOrderComplaintByTicketId", r -> ticketPart(r, "complaint"));
    }

    // ---- the network

    static JsonObject section(State s) {
        return s.db.getAsJsonObject("realtime");
    }

    private static JsonObject station(State s, String id) {
        for (JsonElement e : section(s).getAsJsonArray("stations")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject line(State s, String id) {
        for (JsonElement e : section(s).getAsJsonArray("lines")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Lines of the business the caller asks for: feeder, park-and-ride or the plain city bus. */
    private static boolean ofKind(JsonObject line, Req r) {
        String kind = "true".equals(r.param("isTransBus")) ? "feeder" : "true".equals(r.param("isParkBus")) ? "park" : "bus";
        return kind.equals(line.has("kind") ? line.get("kind").getAsString() : "bus");
    }

    /** Station ids of a line in one direction: "01" as listed, "02" the reverse. */
    static List<String> stops(JsonObject line, String direction) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : line.getAsJsonArray("stations")) {
            ids.add(e.getAsString());
        }
        if ("02".equals(direction)) {
            java.util.Collections.reverse(ids);
        }
        return ids;
    }

    /** Speed in km/h of the stretch after stop i, in the travel direction. */
    private static double kmh(JsonObject line, String direction, int i) {
        JsonArray speeds = line.getAsJsonArray("kmh");
        return speeds.get("02".equals(direction) ? speeds.size() - 1 - i : i).getAsDouble();
    }

    static double metres(JsonObject a, JsonObject b) {
        return ShellHandlers.km(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(),
                b.get("lat").getAsDouble(), b.get("lng").getAsDouble()) * 1000;
    }

    private static double metresTo(JsonObject a, double lat, double lng) {
        return ShellHandlers.km(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(), lat, lng) * 1000;
    }

    /** The app draws the bus server's points as BD-09 coordinates; the data holds GCJ-02 ones. */
    private static double[] toBd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] fromBd(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    private static JsonObject stationJson(JsonObject row, double distance) {
        JsonObject o = new JsonObject();
        double[] bd = toBd(row.get("lat").getAsDouble(), row.get("lng").getAsDouble());
        o.add("station_id", row.get("id"));
        o.add("station_name", row.get("name"));
        o.add("station_direction", row.get("direction"));
        o.addProperty("lat", bd[0]);
        o.addProperty("lng", bd[1]);
        o.addProperty("distance", Math.round(distance));
        return o;
    }

    private static JsonObject lineJson(State s, JsonObject line, String direction, boolean withStations) {
        List<String> ids = stops(line, direction);
        JsonObject o = new JsonObject();
        o.add("line_id", line.get("id"));
        o.add("line_name", line.get("name"));
        o.addProperty("direction", direction);
        o.add("org", line.get("org"));
        o.add("fare", line.get("fare"));
        o.add("start_time", line.get("startTime"));
        o.add("end_time", line.get("endTime"));
        o.add("start_station", station(s, ids.get(0)).get("name"));
        o.add("end_station", station(s, ids.get(ids.size() - 1)).get("name"));
        if (withStations) {
            JsonArray list = new JsonArray();
            JsonArray metro = new JsonArray();
            for (String id : ids) {
                JsonObject st = stationJson(station(s, id), 0);
                list.add(st);
                if (st.get("station_name").getAsString().contains("地铁站")) {
                    metro.add(st);
                }
            }
            o.add("station_list", list);
            o.add("metro_station_list", metro);
            o.add("virtual_station_list", new JsonArray());
        }
        return o;
    }

    /**
     * Each bus of the line going this way, as the app's RealTimeBus, measured to the waiting stop:
     * stops, metres and seconds still to go, or -1 for a bus already past it; nearest first.
     */
    private static List<JsonObject> buses(State s, JsonObject line, String direction, String waitId) {
        List<String> ids = stops(line, direction);
        int wait = ids.indexOf(waitId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : line.getAsJsonArray("buses")) {
            JsonObject bus = e.getAsJsonObject();
            if (!direction.equals(bus.get("direction").getAsString())) {
                continue;
            }
            double pos = bus.get("pos").getAsDouble();
            int at = (int) Math.floor(pos);
            double part = pos - at;
            JsonObject from = station(s, ids.get(at));
            JsonObject to = station(s, ids.get(Math.min(at + 1, ids.size() - 1)));
            double lat = from.get("lat").getAsDouble() + part * (to.get("lat").getAsDouble() - from.get("lat").getAsDouble());
            double lng = from.get("lng").getAsDouble() + part * (to.get("lng").getAsDouble() - from.get("lng").getAsDouble());
            double metres = -1;
            double seconds = -1;
            if (wait >= 0 && pos <= wait) {
                metres = 0;
                seconds = 0;
                for (int i = at; i < wait; i++) {
                    double stretch = metres(station(s, ids.get(i)), station(s, ids.get(i + 1))) * (i == at ? 1 - part : 1);
                    metres += stretch;
                    seconds += stretch / (kmh(line, direction, i) / 3.6);
                }
            }
            double[] bd = toBd(lat, lng);
            JsonObject o = new JsonObject();
            o.add("bus_id", bus.get("id"));
            o.addProperty("pos_by_sta_index", part == 0 ? String.valueOf(at) : at + ">" + (at + 1));
            o.add("pos_by_sta_name", from.get("name"));
            o.add("next_station", to.get("name"));
            o.addProperty("lat", bd[0]);
            o.addProperty("lng", bd[1]);
            o.addProperty("dis_by_sta_count", metres < 0 ? -1 : (int) Math.ceil(wait - pos));
            o.addProperty("dis_by_metre", Math.round(metres));
            o.addProperty("time_cost", (int) Math.round(seconds));
            o.addProperty("predict_time", seconds < 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new Date(System.currentTimeMillis() + Math.round(seconds) * 1000)));
            o.addProperty("gps_time", Req.now());
            o.addProperty("delay_time", 0);
            list.add(o);
        }
        list.sort((a, b) -> {
            int x = a.get("time_cost").getAsInt();
            int y = b.get("time_cost").getAsInt();
            return x < 0 || y < 0 ? y - x : x - y;
        });
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("order", i + 1);
        }
        return list;
    }

    // ---- e-board calls

    /** The caller's point in GCJ-02, whichever system it was given in. */
    private static double[] point(Req r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        return "bd09".equals(r.param("coordinate_kind")) ? fromBd(lat, lng) : new double[]{lat, lng};
    }

    private static Object nearbyStations(Req r) {
        double[] p = point(r);
        double radius = r.doubleParam("radius", 1000);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : section(r.state).getAsJsonArray("stations")) {
            JsonObject st = e.getAsJsonObject();
            double d = metresTo(st, p[0], p[1]);
            if (d <= radius && !linesThrough(r, st.get("id").getAsString()).isEmpty()) {
                found.add(stationJson(st, d));
            }
        }
        found.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        JsonObject data = new JsonObject();
        data.addProperty("radius", radius);
        data.addProperty("size", found.size());
        data.add("near_station_list", array(found));
        return Req.ok(data);
    }

    /** Each line and direction of the caller's business that stops here, not ending here. */
    private static List<JsonObject> linesThrough(Req r, String stationId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : section(r.state).getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            for (String direction : new String[]{"01", "02"}) {
                List<String> ids = stops(line, direction);
                int i = ids.indexOf(stationId);
                if (ofKind(line, r) && i >= 0 && i < ids.size() - 1) {
                    JsonObject o = lineJson(r.state, line, direction, true);
                    o.add("near_station_id", station(r.state, stationId).get("id"));
                    o.add("near_station_name", station(r.state, stationId).get("name"));
                    o.add("next_station_id", station(r.state, ids.get(i + 1)).get("id"));
                    o.add("next_station_name", station(r.state, ids.get(i + 1)).get("name"));
                    found.add(o);
                }
            }
        }
        return found;
    }

    private static Object passLines(Req r, boolean withTransfer) {
        String id = r.param("station_id");
        if (id == null || station(r.state, id) == null) {
            return Req.fail(404, "站点不存在");
        }
        JsonObject data = new JsonObject();
        data.add("pass_line_list", array(linesThrough(r, id)));
        data.add("trans_line_list", new JsonArray());
        return Req.ok(data);
    }

    private static Object nearestBuses(Req r) {
        String json = r.param("wait_line_list");
        JsonArray asked = json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
        JsonArray result = new JsonArray();
        for (JsonElement e : asked) {
            JsonObject q = e.getAsJsonObject();
            JsonObject line = q.has("line_id") ? line(r.state, q.get("line_id").getAsString()) : null;
            String direction = q.has("direction") ? q.get("direction").getAsString() : "01";
            if (line == null || !q.has("wait_station_id")) {
                continue;
            }
            JsonObject o = lineJson(r.state, line, direction, false);
            List<JsonObject> coming = new ArrayList<>();
            for (JsonObject bus : buses(r.state, line, direction, q.get("wait_station_id").getAsString())) {
                if (bus.get("time_cost").getAsInt() >= 0) {
                    coming.add(bus);
                }
            }
            o.add("nearest_bus_list", array(coming));
            result.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("result_list", result);
        return Req.ok(data);
    }

    private static Object lineDetail(Req r) {
        JsonObject line = r.param("line_id") == null ? null : line(r.state, r.param("line_id"));
        if (line == null) {
            return Req.fail(404, "线路不存在");
        }
        return Req.ok(lineJson(r.state, line, r.param("direction") == null ? "01" : r.param("direction"), true));
    }

    /** Colour of a stretch from its speed: free, slow, jammed. */
    private static String traffic(double kmh) {
        return kmh >= 25 ? "#2BC46A" : kmh >= 15 ? "#F5A623" : "#E94B3C";
    }

    private static Object lineBuses(Req r) {
        JsonObject line = r.param("line_id") == null ? null : line(r.state, r.param("line_id"));
        if (line == null) {
            return Req.fail(404, "线路不存在");
        }
        String direction = r.param("direction") == null ? "01" : r.param("direction");
        JsonArray colours = new JsonArray();
        JsonArray points = new JsonArray();
        for (int i = 0; i < stops(line, direction).size() - 1; i++) {
            String colour = traffic(kmh(line, direction, i));
            colours.add(colour);
            JsonObject t = new JsonObject();
            t.addProperty("index", String.valueOf(i));
            t.addProperty("color", colour);
            points.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("line_bus_list", array(buses(r.state, line, direction, r.param("wait_sta_id"))));
        data.add("line_traffic_list", colours);
        data.add("line_point_list", points);
        return Req.ok(data);
    }

    private static Object lineTrail(Req r) {
        JsonObject line = r.param("line_id") == null ? null : line(r.state, r.param("line_id"));
        if (line == null) {
            return Req.fail(404, "线路不存在");
        }
        JsonObject detail = lineJson(r.state, line, r.param("direction") == null ? "01" : r.param("direction"), true);
        JsonArray nodes = new JsonArray();
        for (JsonElement e : detail.getAsJsonArray("station_list")) {
            JsonObject node = new JsonObject();
            node.add("latitude", e.getAsJsonObject().get("lat"));
            node.add("longitude", e.getAsJsonObject().get("lng"));
            nodes.add(node);
        }
        JsonObject data = new JsonObject();
        data.add("line_station_list", detail.get("station_list"));
        data.add("line_point_list", nodes);
        return Req.ok(data);
    }

    /** Other stations of the same name, and those within 500 m. */
    private static Object similarStations(Req r) {
        JsonObject self = r.param("station_id") == null ? null : station(r.state, r.param("station_id"));
        if (self == null) {
            return Req.fail(404, "站点不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : section(r.state).getAsJsonArray("stations")) {
            JsonObject st = e.getAsJsonObject();
            double d = metres(self, st);
            if (st != self && (st.get("name").equals(self.get("name")) || d <= 500)) {
                found.add(stationJson(st, d));
            }
        }
        JsonObject data = new JsonObject();
        data.add("station_list", array(found));
        return Req.ok(data);
    }

    private static boolean matches(String text, String[] words) {
        for (String w : words) {
            if (!w.trim().isEmpty() && text.contains(w.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Places, lines (both directions) and stations whose names hold one of the comma-separated words. */
    private static Object fuzzyQuery(Req r) {
        String[] words = String.valueOf(r.param("params")).split(",");
        int max = r.intParam("max_count", 20);
        JsonArray places = new JsonArray();
        for (JsonElement e : r.state.table("places")) {
            JsonObject p = e.getAsJsonObject();
            if (matches(p.get("name").getAsString(), words) && places.size() < max) {
                JsonObject a = new JsonObject();
                a.add("name", p.get("name"));
                a.add("detail_address", p.get("address"));
                a.add("lat", p.get("lat"));
                a.add("lng", p.get("lng"));
                a.addProperty("cityName", "深圳市");
                places.add(a);
            }
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : section(r.state).getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (ofKind(line, r) && matches(line.get("name").getAsString(), words) && lines.size() < max) {
                JsonObject l = new JsonObject();
                l.add("line_id", line.get("id"));
                l.add("line_name", line.get("name"));
                l.addProperty("is_realtime", "true");
                JsonArray details = new JsonArray();
                details.add(lineJson(r.state, line, "01", true));
                details.add(lineJson(r.state, line, "02", true));
                l.add("detail", details);
                lines.add(l);
            }
        }
        JsonArray stations = new JsonArray();
        for (JsonElement e : section(r.state).getAsJsonArray("stations")) {
            JsonObject st = e.getAsJsonObject();
            if (matches(st.get("name").getAsString(), words) && stations.size() < max) {
                stations.add(stationJson(st, 0));
            }
        }
        JsonObject data = new JsonObject();
        data.add("address_list", places);
        data.add("line_list", lines);
        data.add("station_list", stations);
        return Req.ok(data);
    }

    /**
     * Ride reminder: the rider's nearest stop of the line stands for where the bus is; 305 when the
     * rider is more than 500 m from the line or past the get-off stop.
     */
    private static Object takeBus(Req r) {
        JsonObject line = r.param("line_id") == null ? null : line(r.state, r.param("line_id"));
        String direction = r.param("direction") == null ? "01" : r.param("direction");
        if (line == null) {
            return Req.fail(404, "线路不存在");
        }
        List<String> ids = stops(line, direction);
        int off = ids.indexOf(r.param("off_station_id"));
        if (off < 0) {
            return Req.fail(400, "下车站点不在线路上");
        }
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        int near = 0;
        for (int i = 1; i < ids.size(); i++) {
            if (metresTo(station(r.state, ids.get(i)), lat, lng) < metresTo(station(r.state, ids.get(near)), lat, lng)) {
                near = i;
            }
        }
        double fromLine = metresTo(station(r.state, ids.get(near)), lat, lng);
        JsonObject data = new JsonObject();
        JsonArray left = new JsonArray();
        double metres = metresTo(station(r.state, ids.get(off)), lat, lng);
        double seconds = metres / (kmh(line, direction, Math.min(near, ids.size() - 2)) / 3.6);
        if (near <= off) {
            metres = fromLine;
            seconds = 0;
            for (int i = near; i < off; i++) {
                double stretch = metres(station(r.state, ids.get(i)), station(r.state, ids.get(i + 1)));
                metres += stretch;
                seconds += stretch / (kmh(line, direction, i) / 3.6);
            }
            for (int i = near + 1; i <= off; i++) {
                left.add(station(r.state, ids.get(i)).get("name"));
            }
        }
        data.addProperty("left_distance", Math.round(metres));
        data.addProperty("expect_time_cost", (int) Math.round(seconds));
        data.add("left_station_list", left);
        data.addProperty("is_reach_station", near == off && fromLine <= 100);
        data.addProperty("is_remind", near <= off && off - near <= 1);
        return Req.result(fromLine > 500 || near > off ? 305 : 200, fromLine > 500 ? "未匹配到乘坐的车辆" : "成功", data);
    }

    /** The boarding reminder kept for the caller's push id on this line and direction, or null. */
    private static JsonObject remindOf(Req r) {
        for (JsonObject row : r.state.where("arriveReminds", "pushId", r.param("push_id"))) {
            if (row.get("lineIdDir").getAsString().equals(r.param("line_id_dir"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Boarding reminder at a stop of the line ("lineId_direction"), given so many stops ahead; one per push id and
     * line, a new one taking the old one's place.
     */
    private static Object addRemind(Req r) {
        String lineIdDir = String.valueOf(r.param("line_id_dir"));
        int cut = lineIdDir.lastIndexOf('_');
        JsonObject line = cut < 0 ? null : line(r.state, lineIdDir.substring(0, cut));
        if (line == null || !ofKind(line, r)) {
            return Req.fail(404, "线路不存在");
        }
        List<String> ids = stops(line, lineIdDir.substring(cut + 1));
        int index = r.intParam("remind_station_index", -1);
        if (r.param("push_id") == null || index < 0 || index >= ids.size()) {
            return Req.fail(400, "参数错误");
        }
        JsonObject row = new JsonObject();
        row.addProperty("pushId", r.param("push_id"));
        row.addProperty("lineIdDir", lineIdDir);
        row.addProperty("remindType", r.param("remind_type"));
        row.addProperty("stationIndex", index);
        row.addProperty("stationId", ids.get(index));
        row.addProperty("remindStationNum", r.param("remind_station_num"));
        r.state.table("arriveReminds").remove(remindOf(r));
        r.state.insert("arriveReminds", row);
        return Req.ok(null);
    }

    // ---- trip planner

    private static JsonObject planPoint(JsonObject row) {
        JsonObject p = new JsonObject();
        p.add("id", row.get("id"));
        p.add("name", row.get("name"));
        p.add("lat", row.get("lat"));
        p.add("lng", row.get("lng"));
        return p;
    }

    private static JsonObject walk(double fromLat, double fromLng, String fromName, JsonObject to) {
        JsonObject w = new JsonObject();
        double metres = metresTo(to, fromLat, fromLng);
        w.addProperty("type", 0);
        w.addProperty("distance", Math.round(metres));
        w.addProperty("timeCost", Math.round(metres / 1.2));
        JsonObject start = new JsonObject();
        start.addProperty("name", fromName);
        start.addProperty("lat", fromLat);
        start.addProperty("lng", fromLng);
        w.add("startPoint", start);
        w.add("endPoint", planPoint(to));
        return w;
    }

    /** One bus leg from stop index a to b of a line, with its stops and time. */
    private static JsonObject ride(State s, JsonObject line, String direction, int a, int b) {
        List<String> ids = stops(line, direction);
        JsonObject leg = new JsonObject();
        double metres = 0;
        double seconds = 0;
        JsonArray via = new JsonArray();
        JsonArray poly = new JsonArray();
        for (int i = a; i <= b; i++) {
            JsonObject st = station(s, ids.get(i));
            if (i < b) {
                double stretch = metres(st, station(s, ids.get(i + 1)));
                metres += stretch;
                seconds += stretch / (kmh(line, direction, i) / 3.6);
            }
            JsonObject v = new JsonObject();
            v.add("id", st.get("id"));
            v.add("name", st.get("name"));
            v.addProperty("order", i - a);
            v.add("location", planPoint(st));
            via.add(v);
            JsonObject pt = new JsonObject();
            pt.add("lat", st.get("lat"));
            pt.add("lng", st.get("lng"));
            poly.add(pt);
        }
        leg.addProperty("type", 2);
        leg.add("lineId", line.get("id"));
        leg.add("lineName", line.get("name"));
        leg.addProperty("direction", direction);
        leg.addProperty("distance", Math.round(metres));
        leg.addProperty("timeCost", Math.round(seconds));
        leg.add("fee", line.get("price"));
        leg.addProperty("viaNumber", b - a);
        leg.add("lineEndStation", station(s, ids.get(ids.size() - 1)).get("name"));
        leg.add("startPoint", planPoint(station(s, ids.get(a))));
        leg.add("endPoint", planPoint(station(s, ids.get(b))));
        leg.add("viaStops", via);
        leg.add("polyLines", poly);
        return leg;
    }

    /**
     * Plans from the request's two points: walk to a stop within 1.5 km, ride one line (or two,
     * changing at a shared stop), walk on; quickest first. Each plan is one TripPlanDetailRes.
     */
    private static List<JsonObject> plans(Req r) {
        State s = r.state;
        double sLat = r.doubleParam("startLat", 0), sLng = r.doubleParam("startLng", 0);
        double eLat = r.doubleParam("endLat", 0), eLng = r.doubleParam("endLng", 0);
        String sName = r.param("startName"), eName = r.param("endName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e1 : section(s).getAsJsonArray("lines")) {
            JsonObject l1 = e1.getAsJsonObject();
            for (String d1 : new String[]{"01", "02"}) {
                List<String> ids1 = stops(l1, d1);
                for (int a = 0; a < ids1.size(); a++) {
                    if (metresTo(station(s, ids1.get(a)), sLat, sLng) > 1500) {
                        continue;
                    }
                    for (int b = a + 1; b < ids1.size(); b++) {
                        JsonObject off = station(s, ids1.get(b));
                        if (metresTo(off, eLat, eLng) <= 1500) {
                            found.add(plan(s, sLat, sLng, sName, eLat, eLng, eName, ride(s, l1, d1, a, b), null));
                        }
                        for (JsonElement e2 : section(s).getAsJsonArray("lines")) {
                            JsonObject l2 = e2.getAsJsonObject();
                            for (String d2 : new String[]{"01", "02"}) {
                                List<String> ids2 = stops(l2, d2);
                                int c = ids2.indexOf(ids1.get(b));
                                for (int d = c + 1; l2 != l1 && c >= 0 && d < ids2.size(); d++) {
                                    if (metresTo(station(s, ids2.get(d)), eLat, eLng) <= 1500) {
                                        found.add(plan(s, sLat, sLng, sName, eLat, eLng, eName, ride(s, l1, d1, a, b), ride(s, l2, d2, c, d)));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        found.sort((x, y) -> x.get("totalCost").getAsInt() - y.get("totalCost").getAsInt());
        List<JsonObject> best = new ArrayList<>();
        for (JsonObject p : found) {
            if (best.size() < 5 && best.stream().noneMatch(q -> q.get("strategyUUid").equals(p.get("strategyUUid")))) {
                p.addProperty("strategyDesc", best.isEmpty() ? "时间最短" : p.get("transitsList").getAsJsonArray().size() == 1 ? "不换乘" : "换乘1次");
                best.add(p);
            }
        }
        return best;
    }

    private static JsonObject plan(State s, double sLat, double sLng, String sName, double eLat, double eLng, String eName,
                                   JsonObject first, JsonObject second) {
        JsonArray legs = new JsonArray();
        legs.add(walk(sLat, sLng, sName, station(s, first.getAsJsonObject("startPoint").get("id").getAsString())));
        legs.add(first);
        JsonObject last = second == null ? first : second;
        if (second != null) {
            legs.add(second);
        }
        JsonObject offStop = station(s, last.getAsJsonObject("endPoint").get("id").getAsString());
        JsonObject endWalk = walk(offStop.get("lat").getAsDouble(), offStop.get("lng").getAsDouble(), offStop.get("name").getAsString(), offStop);
        double endMetres = metresTo(offStop, eLat, eLng);
        endWalk.addProperty("distance", Math.round(endMetres));
        endWalk.addProperty("timeCost", Math.round(endMetres / 1.2));
        JsonObject end = new JsonObject();
        end.addProperty("name", eName);
        end.addProperty("lat", eLat);
        end.addProperty("lng", eLng);
        endWalk.add("endPoint", end);
        endWalk.add("startPoint", planPoint(offStop));
        legs.add(endWalk);
        int cost = 0, via = 0;
        double walkMetres = 0, distance = 0, price = 0;
        JsonArray transits = new JsonArray();
        StringBuilder uuid = new StringBuilder();
        for (JsonElement e : legs) {
            JsonObject leg = e.getAsJsonObject();
            cost += leg.get("timeCost").getAsInt();
            distance += leg.get("distance").getAsDouble();
            if (leg.get("type").getAsInt() == 0) {
                walkMetres += leg.get("distance").getAsDouble();
            } else {
                via += leg.get("viaNumber").getAsInt();
                price += leg.get("fee").getAsDouble();
                JsonObject t = new JsonObject();
                t.addProperty("type", 2);
                t.add("transitName", leg.get("lineName"));
                transits.add(t);
                uuid.append(leg.get("lineId").getAsString()).append(leg.get("direction").getAsString())
                        .append('-').append(leg.getAsJsonObject("startPoint").get("id").getAsString())
                        .append('-').append(leg.getAsJsonObject("endPoint").get("id").getAsString()).append('_');
            }
        }
        JsonObject p = new JsonObject();
        p.add("actualStartPoint", legs.get(0).getAsJsonObject().get("startPoint"));
        p.add("onStation", first.get("startPoint"));
        p.add("offStation", last.get("endPoint"));
        p.addProperty("totalWalkingDistance", Math.round(walkMetres));
        p.addProperty("totalDistance", Math.round(distance));
        p.add("transitsList", transits);
        p.add("transitsDetailList", legs);
        p.addProperty("totalViaNumber", via);
        p.addProperty("strategy", 0);
        p.addProperty("totalPrice", price);
        p.addProperty("totalCost", cost);
        p.addProperty("needAbout", false);
        p.addProperty("strategyUUid", uuid.toString());
        return p;
    }

    private static Object tripPlans(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : plans(r)) {
            JsonObject summary = p.deepCopy();
            summary.remove("transitsDetailList");
            summary.remove("onStation");
            summary.remove("offStation");
            list.add(summary);
        }
        return Req.result(200, list.size() == 0 ? "暂无合适的公交方案" : "成功", list);
    }

    private static Object tripPlanDetail(Req r) {
        for (JsonObject p : plans(r)) {
            if (p.get("strategyUUid").getAsString().equals(r.param("strategyUUid"))) {
                return Req.ok(p);
            }
        }
        return Req.fail(404, "方案不存在");
    }

    // ---- intercity carpool (citybus): service areas, a fare between two areas, seven-seat cars

    private static JsonObject intercity(State s) {
        return section(s).getAsJsonObject("intercity");
    }

    private static JsonObject area(State s, int id) {
        for (JsonElement e : intercity(s).getAsJsonArray("areas")) {
            if (e.getAsJsonObject().get("areaId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Ray casting over the area's outline ([lat, lng] corners). */
    private static boolean inside(JsonObject area, double lat, double lng) {
        JsonArray p = area.getAsJsonArray("outline");
        boolean in = false;
        for (int i = 0, j = p.size() - 1; i < p.size(); j = i++) {
            double yi = p.get(i).getAsJsonArray().get(0).getAsDouble(), xi = p.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = p.get(j).getAsJsonArray().get(0).getAsDouble(), xj = p.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    private static JsonObject areaAt(State s, double lat, double lng) {
        for (JsonElement e : intercity(s).getAsJsonArray("areas")) {
            if (inside(e.getAsJsonObject(), lat, lng)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray areas(Req r, java.util.function.Predicate<JsonObject> which) {
        JsonArray list = new JsonArray();
        for (JsonElement e : intercity(r.state).getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject();
            if (which.test(a)) {
                JsonObject o = new JsonObject();
                o.add("areaId", a.get("areaId"));
                o.add("areaName", a.get("areaName"));
                o.add("startTime", a.get("startTime"));
                o.add("endTime", a.get("endTime"));
                JsonArray outline = new JsonArray();
                double lat = 0, lng = 0;
                for (JsonElement c : a.getAsJsonArray("outline")) {
                    JsonObject point = new JsonObject();
                    point.addProperty("serialNum", outline.size() + 1);
                    point.add("latitude", c.getAsJsonArray().get(0));
                    point.add("longitude", c.getAsJsonArray().get(1));
                    outline.add(point);
                    lat += c.getAsJsonArray().get(0).getAsDouble() / a.getAsJsonArray("outline").size();
                    lng += c.getAsJsonArray().get(1).getAsDouble() / a.getAsJsonArray("outline").size();
                }
                o.addProperty("centerPoint", lng + "," + lat);
                o.add("areaList", outline);
                list.add(o);
            }
        }
        return list;
    }

    private static boolean serving(JsonObject area) {
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        return now.compareTo(area.get("startTime").getAsString()) >= 0 && now.compareTo(area.get("endTime").getAsString()) <= 0;
    }

    private static Object operationRange(Req r) {
        JsonObject a = areaAt(r.state, r.doubleParam("lat", 0), r.doubleParam("lng", 0));
        JsonObject o = new JsonObject();
        o.addProperty("inOperationRange", a != null);
        o.addProperty("operateStatus", 1);
        o.addProperty("type", 2);
        if (a != null) {
            o.add("areaNo", a.get("areaId"));
            o.add("areaName", a.get("areaName"));
            o.add("startOperationTime", a.get("startTime"));
            o.add("endOperationTime", a.get("endTime"));
            o.add("operationTimeList", new JsonArray());
            o.add("appointmentDay", intercity(r.state).get("maxAdvanceDays"));
            o.addProperty("duringOperationTime", serving(a));
            o.addProperty("carpoolDuringOperationTime", serving(a));
            o.addProperty("onStationType", 1);
            o.addProperty("supportAppointment", 1);
            o.addProperty("normalAppointment", 1);
            o.add("maxCarpoolPassengerNum", intercity(r.state).get("maxPassengerNum"));
            o.add("intervalTime", intercity(r.state).get("slotMinutes"));
            o.addProperty("appointmentSuccessTip", "预约成功，请按时到达上车点");
        }
        return Req.meta(MATCHED, "成功", o);
    }

    private static JsonObject stop(JsonObject row, JsonObject area, double lat, double lng) {
        JsonObject o = row.deepCopy();
        o.add("name", row.get("stationName"));
        o.add("areaId", area.get("areaId"));
        o.add("cityId", area.get("cityId"));
        o.addProperty("distance", Math.round(metresTo(row, lat, lng)));
        o.addProperty("stationType", 1);
        return o;
    }

    private static Object areaStations(Req r) {
        JsonObject a = area(r.state, r.intParam("areaId", 0));
        if (a == null) {
            return Req.meta(404, "服务区不存在", null);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("stations")) {
            list.add(stop(e.getAsJsonObject(), a, r.doubleParam("lat", 0), r.doubleParam("lng", 0)));
        }
        JsonObject data = new JsonObject();
        data.add("stationList", list);
        return Req.meta(MATCHED, "成功", data);
    }

    /** Free cars within 5 km, with the time they would take to come at 30 km/h. */
    private static Object nearbyCars(Req r) {
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : intercity(r.state).getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            double d = metresTo(car, lat, lng);
            if (d <= 5000 && !car.has("ticketId")) {
                JsonObject o = car.deepCopy();
                o.addProperty("arrivalDistance", Math.round(d));
                o.addProperty("arrivalTime", Math.round(d / (30 / 3.6)));
                o.addProperty("hasPassed", false);
                list.add(o);
            }
        }
        return Req.meta(MATCHED, "成功", list);
    }

    private static Object endAreas(Req r) {
        JsonObject from = area(r.state, r.intParam("areaId", 0));
        JsonArray list = new JsonArray();
        if (from != null) {
            for (JsonElement e : areas(r, a -> fare(r.state, from, a) != null)) {
                JsonObject a = e.getAsJsonObject();
                JsonObject city = new JsonObject();
                city.add("areaId", a.get("areaId"));
                city.add("areaName", a.get("areaName"));
                city.add("name", a.get("areaName"));
                city.add("cityId", area(r.state, a.get("areaId").getAsInt()).get("cityId"));
                city.addProperty("isSelected", list.size() == 0);
                list.add(city);
            }
        }
        return Req.meta(MATCHED, "成功", list);
    }

    private static JsonElement fare(State s, JsonObject from, JsonObject to) {
        for (JsonElement e : intercity(s).getAsJsonArray("fares")) {
            JsonObject f = e.getAsJsonObject();
            if (from != null && to != null && f.get("from").equals(from.get("areaId")) && f.get("to").equals(to.get("areaId"))) {
                return f.get("price");
            }
        }
        return null;
    }

    /** Stations of the area (or of every area) whose names hold the keyword, nearest first. */
    private static Object areaAddresses(Req r) {
        String word = r.param("keyword") == null ? "" : r.param("keyword").trim();
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : intercity(r.state).getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject();
            if (r.param("areaId") != null && r.intParam("areaId", 0) != a.get("areaId").getAsInt()) {
                continue;
            }
            for (JsonElement st : a.getAsJsonArray("stations")) {
                JsonObject row = st.getAsJsonObject();
                if (row.get("stationName").getAsString().contains(word)) {
                    JsonObject o = new JsonObject();
                    o.add("name", row.get("stationName"));
                    o.add("district", row.get("address"));
                    o.add("lat", row.get("lat"));
                    o.add("lng", row.get("lng"));
                    o.add("stationId", row.get("stationId"));
                    o.add("cityId", a.get("cityId"));
                    o.add("areaNo", a.get("areaId"));
                    o.addProperty("systemStationTag", true);
                    o.addProperty("inOperationArea", true);
                    o.addProperty("distance", Math.round(metresTo(row, lat, lng)));
                    found.add(o);
                }
            }
        }
        found.sort((x, y) -> Double.compare(x.get("distance").getAsDouble(), y.get("distance").getAsDouble()));
        return Req.meta(MATCHED, "成功", array(found));
    }

    private static Object judgeStations(Req r) {
        JsonObject from = areaAt(r.state, r.doubleParam("startLat", 0), r.doubleParam("startLng", 0));
        JsonObject to = areaAt(r.state, r.doubleParam("endLat", 0), r.doubleParam("endLng", 0));
        if (from == null) {
            return Req.meta(10084, "上车点不在服务区内", null);
        }
        if (fare(r.state, from, to) == null) {
            return Req.meta(10085, "终点暂未开通城际拼车", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", 1);
        o.addProperty("supportAppointment", 1);
        return Req.meta(MATCHED, "成功", o);
    }

    /** Departure windows of the next days, one a slot from the area's opening to its close. */
    private static Object areaTimes(Req r) {
        JsonObject a = area(r.state, r.intParam("areaId", 0));
        if (a == null) {
            return Req.meta(404, "服务区不存在", null);
        }
        JsonObject ic = intercity(r.state);
        JsonArray slots = new JsonArray();
        int step = ic.get("slotMinutes").getAsInt();
        String[] open = a.get("startTime").getAsString().split(":");
        String[] close = a.get("endTime").getAsString().split(":");
        for (int m = Integer.parseInt(open[0]) * 60 + Integer.parseInt(open[1]);
             m + step <= Integer.parseInt(close[0]) * 60 + Integer.parseInt(close[1]); m += step) {
            JsonObject slot = new JsonObject();
            slot.addProperty("startTime", String.format(Locale.US, "%02d:%02d", m / 60, m % 60));
            slot.addProperty("endTime", String.format(Locale.US, "%02d:%02d", (m + step) / 60, (m + step) % 60));
            slots.add(slot);
        }
        JsonObject o = new JsonObject();
        o.addProperty("serviceTimeType", 1);
        o.add("areaTimeResList", slots);
        o.add("maxPassengerNum", ic.get("maxPassengerNum"));
        o.add("maxAdvanceDays", ic.get("maxAdvanceDays"));
        o.add("feeScale", ic.get("feeScale"));
        o.add("waitTime", ic.get("freeCancelMinutes"));
        o.addProperty("status", 1);
        return Req.meta(MATCHED, "成功", o);
    }

    /** The user's coupon (if any and its minimum is met) off the seats' fare, never below zero. */
    private static double[] quote(Req r, JsonObject from, JsonObject to, int passengers, int couponId) {
        double fixed = fare(r.state, from, to).getAsDouble() * passengers;
        double off = 0;
        JsonObject user = r.user();
        for (JsonElement e : r.state.table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (user != null && couponId > 0 && c.get("userCouponId").getAsInt() == couponId && user.get("userId").equals(c.get("userId"))
                    && c.get("minAmount").getAsDouble() <= fixed * 100) {
                off = Math.min(fixed, c.has("amount") ? c.get("amount").getAsDouble() / 100 : fixed * (1 - c.get("discount").getAsDouble()));
            }
        }
        return new double[]{fixed, off, fixed - off};
    }

    private static Object price(Req r) {
        JsonObject from = areaAt(r.state, r.doubleParam("startLat", 0), r.doubleParam("startLng", 0));
        JsonObject to = areaAt(r.state, r.doubleParam("endLat", 0), r.doubleParam("endLng", 0));
        if (fare(r.state, from, to) == null) {
            return Req.meta(10085, "终点暂未开通城际拼车", null);
        }
        double[] q = quote(r, from, to, Math.max(1, r.intParam("passengerNum", 1)), r.intParam("userCouponId", 0));
        JsonObject o = new JsonObject();
        o.addProperty("fixedPrice", q[0]);
        o.addProperty("couponReducePrice", q[1]);
        o.addProperty("finalPrice", q[2]);
        o.addProperty("calculatePriceType", 1);
        o.addProperty("usableCouponCount", 0);
        o.add("startTime", from.get("startTime"));
        o.add("endTime", from.get("endTime"));
        return Req.meta(MATCHED, "成功", o);
    }

    private static JsonObject ticket(Req r, int id) {
        JsonObject user = r.user();
        for (JsonElement e : intercity(r.state).getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (user != null && t.get("ticketId").getAsInt() == id && t.get("userId").equals(user.get("userId"))) {
                return t;
            }
        }
        return null;
    }

    private static int ticketId(Req r) {
        return r.intParam("ticketId", 0);
    }

    private static boolean open(JsonObject t) {
        int status = t.get("tripStatus").getAsInt();
        return status == 0 || status == 12 || status <= 6 && status >= 1;
    }

    private static Object inProgress(Req r) {
        if (r.user() == null) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        JsonObject found = null;
        int count = 0;
        for (JsonElement e : intercity(r.state).getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").equals(r.user().get("userId")) && open(t) && t.get("tripStatus").getAsInt() != 0) {
                found = t;
                count++;
            }
        }
        if (found == null) {
            return Req.meta(MATCHED, "成功", null);
        }
        JsonObject o = new JsonObject();
        o.add("ticketId", found.get("ticketId"));
        // 1: booked and waiting for a car (the appointment page), 2: a car is on its way (the ticket).
        o.addProperty("orderStatus", found.get("tripStatus").getAsInt() == 12 ? 1 : 2);
        o.addProperty("orderStatusDesc", found.get("tripStatus").getAsInt() == 12 ? "正在分配车辆" : "行程进行中");
        o.addProperty("inProgressOrderNum", count);
        JsonObject brief = new JsonObject();
        brief.add("areaId", found.getAsJsonObject("onStation").get("areaId"));
        brief.add("offAreaId", found.getAsJsonObject("offStation").get("areaId"));
        brief.add("startName", found.getAsJsonObject("onStation").get("stationName"));
        brief.addProperty("startLat", found.getAsJsonObject("onStation").get("lat").getAsString());
        brief.addProperty("startLon", found.getAsJsonObject("onStation").get("lng").getAsString());
        brief.addProperty("destinationLat", found.getAsJsonObject("offStation").get("lat").getAsString());
        brief.addProperty("destinationLon", found.getAsJsonObject("offStation").get("lng").getAsString());
        brief.add("destinationName", found.getAsJsonObject("offStation").get("stationName"));
        brief.add("adultNum", found.get("passengerNum"));
        brief.add("departTime", found.get("chooseEarliestTime"));
        brief.add("departTimeEnd", found.get("chooseLatestTime"));
        o.add("intercityCarpoolTicket", brief);
        return Req.meta(MATCHED, "成功", o);
    }

    private static JsonObject point(JsonObject area, String name, double lat, double lng, JsonElement stationId) {
        JsonObject o = new JsonObject();
        o.addProperty("stationName", name);
        o.addProperty("name", name);
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        o.add("stationId", stationId);
        o.add("areaId", area.get("areaId"));
        return o;
    }

    /** Books seats: a ticket waiting for payment, or booked at once when nothing is left to pay. */
    private static Object order(Req r) {
        if (r.user() == null) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        JsonObject b = r.body();
        JsonObject from = areaAt(r.state, b.get("startLat").getAsDouble(), b.get("startLng").getAsDouble());
        JsonObject to = areaAt(r.state, b.get("endLat").getAsDouble(), b.get("endLng").getAsDouble());
        JsonObject res = new JsonObject();
        for (JsonElement e : intercity(r.state).getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").equals(r.user().get("userId")) && open(t) && t.get("tripStatus").getAsInt() != 0) {
                // A refusal travels in meta (the app reads code and errInfo there): the ticket under way.
                JsonObject refused = Req.meta(10086, "您有进行中的行程", null);
                refused.getAsJsonObject("meta").addProperty("errInfo", t.get("ticketId").getAsString());
                return refused;
            }
        }
        if (fare(r.state, from, to) == null) {
            return Req.meta(10078, "终点暂未开通城际拼车", null);
        }
        int passengers = b.has("passengerNum") ? Math.max(1, b.get("passengerNum").getAsInt()) : 1;
        double[] q = quote(r, from, to, passengers, b.has("userCouponId") && !b.get("userCouponId").isJsonNull() ? b.get("userCouponId").getAsInt() : 0);
        int id = (int) r.state.nextId();
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", id);
        t.add("userId", r.user().get("userId"));
        t.addProperty("tripStatus", q[2] > 0 ? 0 : 12);
        t.addProperty("passengerNum", passengers);
        t.addProperty("totalPrice", q[0]);
        t.addProperty("discountPrice", q[1]);
        t.addProperty("realPrice", q[2]);
        t.add("chooseEarliestTime", b.get("chooseEarliestTime"));
        t.add("chooseLatestTime", b.get("chooseLatestTime"));
        t.addProperty("bookedAt", System.currentTimeMillis());
        t.add("onStation", point(from, b.get("startName").getAsString(), b.get("startLat").getAsDouble(), b.get("startLng").getAsDouble(), b.get("startStationId")));
        t.add("offStation", point(to, b.get("endName").getAsString(), b.get("endLat").getAsDouble(), b.get("endLng").getAsDouble(), b.get("endStationId")));
        intercity(r.state).getAsJsonArray("tickets").add(t);
        res.addProperty("code", 1);
        res.addProperty("ticketId", id);
        res.addProperty("requestId", id);
        res.addProperty("orderId", String.valueOf(id));
        res.addProperty("orderNo", "IC" + id);
        res.addProperty("passengerNum", passengers);
        res.addProperty("ticketPrice", q[2]);
        res.addProperty("finalCashPayPrice", q[2]);
        res.addProperty("originlPrice", q[0]);
        res.addProperty("swithH5Pay", q[2] > 0);
        res.addProperty("paymentType", q[2] > 0 ? 1050 : 0);
        res.addProperty("bizType", 23);
        res.add("cityId", from.get("cityId"));
        res.addProperty("payCenterSign", Integer.toHexString(("IC" + id + q[2]).hashCode()));
        return Req.meta(MATCHED, "成功", res);
    }

    private static JsonObject ticketJson(Req r, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("userId");
        o.add("ticketStatus", t.get("tripStatus"));
        o.add("price", t.get("realPrice"));
        return o;
    }

    /** A ticket is booked once nothing is left to pay; the payment stand-in pays nothing. */
    private static Object confirm(Req r) {
        JsonObject t = ticket(r, r.body().has("ticketId") ? r.body().get("ticketId").getAsInt() : 0);
        if (t == null) {
            return Req.meta(404, "订单不存在", null);
        }
        return Req.meta(MATCHED, "成功", ticketJson(r, t));
    }

    /** Assigns the nearest free car of the boarding area; after the free-cancel time, gives up. */
    private static Object matchResult(Req r) {
        JsonObject t = ticket(r, ticketId(r));
        if (t == null) {
            return Req.meta(404, "订单不存在", null);
        }
        JsonObject o = new JsonObject();
        if (t.get("tripStatus").getAsInt() == 12) {
            JsonObject on = t.getAsJsonObject("onStation");
            JsonObject best = null;
            for (JsonElement e : intercity(r.state).getAsJsonArray("cars")) {
                JsonObject car = e.getAsJsonObject();
                if (!car.has("ticketId") && car.get("seats").getAsInt() >= t.get("passengerNum").getAsInt()
                        && inside(area(r.state, on.get("areaId").getAsInt()), car.get("lat").getAsDouble(), car.get("lng").getAsDouble())
                        && (best == null || metres(car, on) < metres(best, on))) {
                    best = car;
                }
            }
            long minutes = (System.currentTimeMillis() - t.get("bookedAt").getAsLong()) / 60000;
            if (best != null) {
                best.add("ticketId", t.get("ticketId"));
                t.addProperty("tripStatus", 1);
                t.add("busId", best.get("busId"));
                t.add("busNo", best.get("busNo"));
                t.add("driverName", best.get("driverName"));
                t.add("driverPhoneNum", best.get("driverPhoneNum"));
                t.addProperty("code", String.format(Locale.US, "%04d", t.get("ticketId").getAsInt() % 10000));
            } else if (minutes >= intercity(r.state).get("freeCancelMinutes").getAsInt()) {
                t.addProperty("tripStatus", 15);
            }
        }
        int status = t.get("tripStatus").getAsInt();
        o.addProperty("matchStatus", status == 12 ? 0 : status == 15 ? 2 : 1);
        o.addProperty("matchStatusDesc", status == 12 ? "正在为您匹配车辆" : status == 15 ? "匹配超时" : "匹配成功");
        JsonArray tips = new JsonArray();
        tips.add("预约成功10分钟内可以无责取消订单");
        o.add("tipsList", tips);
        return Req.meta(MATCHED, "成功", o);
    }

    /**
     * Cancels (refund: true only asks): free while matching or within the free-cancel minutes of
     * booking, else the fee share of the area's rule is kept.
     */
    private static Object cancel(Req r, boolean askOnly) {
        int id = askOnly ? ticketId(r) : r.body().has("ticketId") ? r.body().get("ticketId").getAsInt() : 0;
        JsonObject t = ticket(r, id);
        if (t == null || !open(t)) {
            return Req.meta(t == null ? 404 : 410, t == null ? "订单不存在" : "行程已结束，不能取消", null);
        }
        JsonObject ic = intercity(r.state);
        int status = t.get("tripStatus").getAsInt();
        boolean free = status == 0 || status == 12
                || System.currentTimeMillis() - t.get("bookedAt").getAsLong() < ic.get("freeCancelMinutes").getAsLong() * 60000;
        double fee = free ? 0 : Math.round(t.get("realPrice").getAsDouble() * ic.get("feeScale").getAsInt()) / 100.0;
        if (!askOnly) {
            t.addProperty("tripStatus", status == 12 || status == 0 ? 14 : free ? 8 : 9);
            t.addProperty("serviceFee", fee);
            t.addProperty("refundPrice", t.get("realPrice").getAsDouble() - fee);
            for (JsonElement e : ic.getAsJsonArray("cars")) {
                if (t.get("ticketId").equals(e.getAsJsonObject().get("ticketId"))) {
                    e.getAsJsonObject().remove("ticketId");
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("ticketId", t.get("ticketId"));
        o.addProperty("needFee", free ? 0 : 1);
        o.add("feeScale", ic.get("feeScale"));
        o.addProperty("needFeeDesc", free ? "当前取消不收取费用" : "取消将收取" + fee + "元取消费");
        return Req.meta(MATCHED, "成功", o);
    }

    private static JsonObject button(int type, String name) {
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("buttonName", name);
        return b;
    }

    private static Object tripInfo(Req r) {
        JsonObject t = ticket(r, ticketId(r));
        if (t == null) {
            return Req.meta(404, "订单不存在", null);
        }
        JsonObject ic = intercity(r.state);
        JsonObject o = t.deepCopy();
        o.remove("userId");
        int status = t.get("tripStatus").getAsInt();
        o.addProperty("onAreaId", t.getAsJsonObject("onStation").get("areaId").getAsInt());
        o.addProperty("offAreaId", t.getAsJsonObject("offStation").get("areaId").getAsInt());
        o.addProperty("departTimeStr", t.get("chooseEarliestTime").isJsonNull() ? "" : t.get("chooseEarliestTime").getAsString());
        o.add("customerPhoneNum", r.state.settings().get("customerPhoneNum"));
        o.add("safePhoneNum", ic.get("safePhoneNum"));
        o.addProperty("hasAppraise", t.has("appraise") ? 1 : 0);
        o.addProperty("hasComplaint", t.has("complaint") ? 1 : 0);
        o.addProperty("tripStatusDesc", status == 12 ? "正在分配车辆" : status >= 1 && status <= 6 ? "行程进行中" : "行程已结束");
        JsonArray buttons = new JsonArray();
        if (status >= 1 && status <= 6) {
            buttons.add(button(1, "联系司机"));
        }
        if (status == 12 || status >= 1 && status <= 5) {
            buttons.add(button(2, "取消订单"));
            buttons.add(button(5, "取消规则"));
        }
        if (status == 7) {
            buttons.add(button(6, "评价"));
            buttons.add(button(7, "投诉"));
        }
        buttons.add(button(9, "客服专线"));
        o.add("buttons", buttons);
        return Req.meta(MATCHED, "成功", o);
    }

    private static Object carPosition(Req r) {
        JsonObject t = ticket(r, ticketId(r));
        if (t == null || !t.has("busId")) {
            return Req.meta(t == null ? 404 : 410, t == null ? "订单不存在" : "尚未分配车辆", null);
        }
        JsonObject o = new JsonObject();
        JsonArray gps = new JsonArray();
        for (JsonElement e : intercity(r.state).getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (car.get("busId").equals(t.get("busId"))) {
                JsonObject g = new JsonObject();
                g.add("lat", car.get("lat"));
                g.add("lng", car.get("lng"));
                g.addProperty("speed", 30);
                g.add("angle", car.get("angle"));
                gps.add(g);
            }
        }
        o.add("busNo", t.get("busNo"));
        o.add("ticketId", t.get("ticketId"));
        o.add("gpsList", gps);
        return Req.meta(MATCHED, "成功", o);
    }

    /** Boarding: only a ticket with a car and before the trip starts. */
    private static Object checkIn(Req r) {
        JsonObject t = ticket(r, r.body().has("ticketId") ? r.body().get("ticketId").getAsInt() : 0);
        if (t == null) {
            return Req.meta(404, "订单不存在", null);
        }
        int status = t.get("tripStatus").getAsInt();
        if (status < 1 || status > 5) {
            return Req.meta(410, status == 6 ? "已验票" : "当前行程不能验票", null);
        }
        t.addProperty("tripStatus", 6);
        return Req.meta(MATCHED, "验票成功", ticketJson(r, t));
    }

    private static Object appraise(Req r) {
        JsonObject t = ticket(r, r.body().has("ticketId") ? r.body().get("ticketId").getAsInt() : 0);
        if (t == null) {
            return Req.meta(404, "订单不存在", null);
        }
        if (t.has("appraise")) {
            return Req.meta(409, "已评价", null);
        }
        t.add("appraise", r.body());
        return Req.meta(MATCHED, "评价成功", null);
    }

    private static Object ticketPart(Req r, String part) {
        JsonObject t = ticket(r, ticketId(r));
        return t == null || !t.has(part) ? Req.meta(404, "暂无记录", null) : Req.meta(MATCHED, "成功", t.get(part));
    }
}
