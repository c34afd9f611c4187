/*
 * Backend stand-in, part "shuttle": shuttle lines (stops, schedules, day calendars with seats left),
 * search, favourites, orders with coupons and payment, tickets (check-in, date change, give,
 * refund), riders, usual addresses, feedback, boarding code, custom and group lines, company lines,
 * breakfast orders, period-ticket refunds, order and trip lists, secret-free pay. Lines, stations,
 * buses, users and coupons are the shared tables of data.json; the "shuttle" object holds this
 * part's own data. Orders live in the shared "orders" table (read by the shell's pay-status and
 * home handlers); tickets, riders and the rest in tables of their own.
 */
package net.welnobex.ydbus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class ShuttleHandlers {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** Ticket status: bought and not yet used, checked in, refunded, changed to another day. */
    static final int UNUSED = 1, CHECKED = 2, REFUNDED = 3, CHANGED = 4;
    /** Minutes before departure at which a ticket's check window opens. */
    static final int CHECK_OPENS = 30;

    private ShuttleHandlers() {
    }

    static void register(State state) {
        for (JsonElement line : state.db.getAsJsonObject("shuttle").getAsJsonArray("lines")) {
            state.table("lines").add(line);
        }
        // lines
        Backend.on("line/detail/query", r -> lineDetail(r, false));
        Backend.on("line/newVersion/detail/query", r -> lineDetail(r, false));
        Backend.on("line/schedule/v4/query", r -> lineDetail(r, true));
        Backend.on("line/period/pairTicket/schedule", ShuttleHandlers::pairSchedule);
        Backend.on("line/V4/recommend", ShuttleHandlers::recommend);
        Backend.on("line/listAll", r -> Req.ok(lines(r, r.state.where("lines", "cityId", r.intParam("cityId", 57)))));
        Backend.on("lineOptimize/listAll", ShuttleHandlers::listAll);
        Backend.on("lineOptimize/nearbyStopLineList", ShuttleHandlers::nearbyStops);
        Backend.on("lineOptimize/nearbyStopLine", ShuttleHandlers::passLines);
        Backend.on("lineOptimize/queryLinesByStopId", ShuttleHandlers::stopLines);
        Backend.on("line/fuzzySearch/v2", ShuttleHandlers::searchLines);
        Backend.on("line/collectLine", r -> collect(r, true));
        Backend.on("line/cancelCollectLine", r -> collect(r, false));
        Backend.on("line/share", ShuttleHandlers::share);
        Backend.on("line_eta/line_vehicle_realtime_eta", ShuttleHandlers::lineEta);
        Backend.on("bus/lineDetail/location/query", ShuttleHandlers::busLocation);
        Backend.on("line/matchReverseLineStation", ShuttleHandlers::reverseStation);
        Backend.on("line/enterpriseList", ShuttleHandlers::enterpriseLines);
        Backend.on("line/lineGroupList", r -> Req.ok(groupLines(r)));
        Backend.on("line/orderSuccess/recommend", ShuttleHandlers::orderSuccessRecommend);
        // home and search
        Backend.on("index/homeMsg", r -> Req.ok(shuttle(r).get("homeMsg")));
        Backend.on("index/assembleArea", r -> Req.ok(shuttle(r).get("assembleArea")));
        Backend.on("search/curPosition/query", ShuttleHandlers::currentPosition);
        Backend.on("search/city/area", ShuttleHandlers::areas);
        Backend.on("search/address/v3", ShuttleHandlers::searchAddress);
        Backend.on("search/addressCurrency/v3", ShuttleHandlers::searchAddress);
        Backend.on("city/getCityPassengerNotice", r -> Req.ok(shuttle(r).get("passengerNotice")));
        Backend.on("enterprise/checkEnterpriseUser", ShuttleHandlers::checkEnterpriseUser);
        Backend.on("banner/query", r -> Req.ok(new JsonObject()));
        Backend.on("appMenu/getGroupRule", r -> Req.ok(shuttle(r).get("groupRule")));
        // orders
        Backend.on("order/multiLine/createReverse/queryPrice", r -> order(r, false));
        Backend.on("order/multiLine/preCreateQuery", r -> order(r, false));
        Backend.on("order/multiLine/createReverse", r -> order(r, true));
        Backend.on("order/multiLine/create", r -> order(r, true));
        Backend.on("order/createTime/v2/query", ShuttleHandlers::createTime);
        Backend.on("order/detail/query", ShuttleHandlers::orderDetail);
        Backend.on("order/cancel", ShuttleHandlers::cancelOrder);
        Backend.on("order/multiLine/useCoupon", r -> orderCoupon(r, true));
        Backend.on("order/untieCoupon", r -> orderCoupon(r, false));
        Backend.on("order/unHomePopNext", r -> Req.ok(null));
        Backend.on("payment/orderPay", ShuttleHandlers::pay);
        Backend.on("coupon/liteAppCouponListV2", r -> couponLists(r, "availableList", "unavailableList"));
        // the pay page reads this answer under validCoupons and inValidCoupons, the coupon picker under the other pair
        Backend.on("order/coupon/usable/list", r -> couponLists(r, "availableList", "unavailableList", "validCoupons", "inValidCoupons"));
        Backend.on("coupon/listUserCoupon", r -> couponLists(r, "validCoupons", "inValidCoupons"));
        Backend.on("coupon/receiveRedeem", ShuttleHandlers::redeem);
        Backend.on("schedule/updateSubscribeStatus", r -> subscribe(r, null));
        Backend.on("schedule/subscribe", r -> subscribe(r, true));
        Backend.on("schedule/unSubscribe", r -> subscribe(r, false));
        // tickets
        Backend.on("ticket/v8/list", ShuttleHandlers::tickets);
        Backend.on("ticket/query", ShuttleHandlers::ticketDetail);
        Backend.on("ticket/check", ShuttleHandlers::check);
        Backend.on("ticket/period/ticket/info", ShuttleHandlers::periodTicketDetail);
        Backend.on("ticket/period/campus/ticket/info", ShuttleHandlers::periodTicketDetail);
        Backend.on("line_eta/location/queryByTicket", ShuttleHandlers::ticketBus);
        Backend.on("schedule/getScheduleInfo", r -> Req.ok(new JsonObject()));
        Backend.on("ticket/getTicketChangeCalader", ShuttleHandlers::changeCalendar);
        Backend.on("ticket/ticketChange", ShuttleHandlers::changeTicket);
        Backend.on("ticket/cancelReserve", ShuttleHandlers::cancelReserve);
        Backend.on("ticket/judgeTicketCanGive", ShuttleHandlers::canGive);
        Backend.on("ticket/refundPrice/query", ShuttleHandlers::refundPrice);
        Backend.on("ticket/getTicketRefundDetail", ShuttleHandlers::refundRules);
        Backend.on("ticket/refund", ShuttleHandlers::refund);
        Backend.on("ticket/queryFeeDetail", ShuttleHandlers::feeDetail);
        Backend.on("ticket/checkSchoolRefund", ShuttleHandlers::checkPeriodRefund);
        Backend.on("ticket/schoolRefund", ShuttleHandlers::periodRefund);
        Backend.on("ticket/pageSchoolRefund", ShuttleHandlers::periodRefunds);
        Backend.on("ticket/cancelSchoolRefund", ShuttleHandlers::cancelPeriodRefund);
        Backend.on("userQrcode/userQrcode/get", ShuttleHandlers::qrCode);
        Backend.on("qrcode.png", ShuttleHandlers::qrImage);
        registerAccount();
    }

    // ---- shared helpers

    static JsonObject shuttle(Req r) {
        return r.state.db.getAsJsonObject("shuttle");
    }

    static JsonObject fail(int status, String msg) {
        return Req.fail(status, msg);
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : (int) e.getAsDouble();
    }

    static String userId(Req r) {
        JsonObject user = r.user();
        return user == null ? null : user.get("userId").getAsString();
    }

    static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- the line model

    static JsonObject line(Req r, Object lineId) {
        return lineId == null ? null : r.state.find("lines", "lineId", lineId);
    }

    static JsonObject station(Req r, JsonObject stopRow) {
        return r.state.find("stations", "stationId", stopRow.get("stationId").getAsString());
    }

    /** The line's stops as ShuttleStop rows, with their times on the given schedule. */
    static JsonArray stops(Req r, JsonObject line, String departTime) {
        JsonArray list = new JsonArray();
        JsonArray rows = line.getAsJsonArray("stops");
        LocalTime depart = LocalTime.parse(departTime == null ? "00:00" : departTime);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            JsonObject s = station(r, row);
            JsonObject stop = new JsonObject();
            stop.addProperty("stopId", s.get("stationId").getAsString());
            stop.add("stopName", s.get("name"));
            stop.add("lat", s.get("lat"));
            stop.add("lng", s.get("lng"));
            stop.addProperty("seqNo", i + 1);
            stop.addProperty("stopType", i == 0 ? 1 : i == rows.size() - 1 ? 2 : 3);
            stop.addProperty("time", depart.plusMinutes(row.get("minutes").getAsInt()).toString());
            stop.add("sceneUrlList", s.has("sceneUrlList") ? s.get("sceneUrlList") : new JsonArray());
            list.add(stop);
        }
        return list;
    }

    static JsonObject stop(JsonArray stops, String stopId, boolean first) {
        JsonObject found = null;
        for (JsonElement e : stops) {
            if (e.getAsJsonObject().get("stopId").getAsString().equals(stopId)) {
                return e.getAsJsonObject();
            }
        }
        return stops.size() == 0 ? found : stops.get(first ? 0 : stops.size() - 1).getAsJsonObject();
    }

    static JsonObject schedule(JsonObject line, Object scheduleIdOrTime) {
        for (JsonElement e : line.getAsJsonArray("schedules")) {
            JsonObject s = e.getAsJsonObject();
            if (String.valueOf(scheduleIdOrTime).equals(s.get("scheduleId").getAsString())
                    || String.valueOf(scheduleIdOrTime).equals(s.get("departTime").getAsString())) {
                return s;
            }
        }
        return null;
    }

    /**
     * One run of a schedule on one day: the schedule id followed by four digits counting days
     * since 2020-01-01, e.g. 300312178. It stays inside an int, since the app reads the run
     * of a period-ticket day (PeriodTicketCalendar.scheduleId) as an int.
     */
    static String dayRun(JsonObject schedule, LocalDate day) {
        return schedule.get("scheduleId").getAsString() + String.format("%04d", RUN_EPOCH.until(day, java.time.temporal.ChronoUnit.DAYS));
    }

    static final LocalDate RUN_EPOCH = LocalDate.of(2020, 1, 1);

    static LocalDate runDay(String dayRun) {
        return RUN_EPOCH.plusDays(Long.parseLong(dayRun.substring(dayRun.length() - 4)));
    }

    static String runSchedule(String dayRun) {
        return dayRun.substring(0, dayRun.length() - 4);
    }

    /** Seats taken on one run: riders of its live tickets. */
    static int sold(Req r, String dayRun) {
        int sold = 0;
        for (JsonObject t : r.state.where("shuttleTickets", "scheduleId", dayRun)) {
            if (num(t, "status") == UNUSED || num(t, "status") == CHECKED) {
                sold += num(t, "passengerNum");
            }
        }
        return sold;
    }

    static boolean runs(JsonObject line, LocalDate day) {
        for (JsonElement e : line.getAsJsonArray("runWeekdays")) {
            if (e.getAsInt() == day.getDayOfWeek().getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The sale days of a schedule: status 0 on sale, 1 not running, 3 already bought by the caller;
     * inventory the seats left (-1 once the bus has left).
     */
    static JsonArray calendar(Req r, JsonObject line, JsonObject schedule, String userId) {
        JsonArray days = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < line.get("saleDays").getAsInt(); i++) {
            LocalDate day = today.plusDays(i);
            String run = dayRun(schedule, day);
            JsonObject c = new JsonObject();
            c.add("lineId", line.get("lineId"));
            c.addProperty("date", day.toString());
            c.addProperty("scheduleId", run);
            c.add("price", line.get("price"));
            c.add("originPrice", line.get("price"));
            boolean left = LocalDateTime.of(day, LocalTime.parse(schedule.get("departTime").getAsString())).isBefore(LocalDateTime.now());
            boolean running = runs(line, day);
            int seats = schedule.get("seats").getAsInt() - sold(r, run);
            c.addProperty("status", !running ? 1 : userId != null && bought(r, userId, run) ? 3 : 0);
            c.addProperty("inventory", !running || left ? -1 : Math.max(seats, 0));
            c.addProperty("isSubscribe", subscribed(r, userId, run) ? 1 : 0);
            c.addProperty("isGroup", line.has("lineGroupId") && running && !left ? 1 : 0);
            days.add(c);
        }
        return days;
    }

    static boolean bought(Req r, String userId, String run) {
        for (JsonObject t : r.state.where("shuttleTickets", "scheduleId", run)) {
            if (userId.equals(str(t, "userId")) && num(t, "status") == UNUSED) {
                return true;
            }
        }
        return false;
    }

    static boolean subscribed(Req r, String userId, String run) {
        for (JsonObject s : r.state.where("shuttleSubscriptions", "scheduleId", run)) {
            if (s.get("userId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject scheduleRow(Req r, JsonObject line, JsonObject schedule, int opIdx, String onStopId,
                                  String offStopId, String userId) {
        JsonArray stops = stops(r, line, schedule.get("departTime").getAsString());
        JsonObject s = new JsonObject();
        s.addProperty("scheduleId", schedule.get("scheduleId").getAsString());
        s.add("time", schedule.get("departTime"));
        s.add("lineId", line.get("lineId"));
        s.addProperty("opIdx", opIdx);
        s.addProperty("idx", opIdx);
        s.addProperty("timeCost", stops.size() == 0 ? 0 : lastMinutes(line));
        s.add("lineStopDetailInfo", stops);
        JsonArray on = new JsonArray();
        JsonArray off = new JsonArray();
        for (int i = 0; i < stops.size(); i++) {
            if (i < stops.size() - 1) {
                on.add(stops.get(i));
            }
            if (i > 0) {
                off.add(stops.get(i));
            }
        }
        s.add("onStopDetailInfo", on);
        s.add("offStopDetailInfo", off);
        s.add("onStop", stop(stops, onStopId, true));
        s.add("offStop", stop(stops, offStopId, false));
        JsonArray calendar = calendar(r, line, schedule, userId);
        s.add("calendar", calendar);
        int left = 0;
        for (JsonElement c : calendar) {
            left += Math.max(c.getAsJsonObject().get("inventory").getAsInt(), 0);
        }
        s.addProperty("remainingTickets", String.valueOf(left));
        s.addProperty("isCanSell", left > 0);
        s.addProperty("scheduleBuyStatus", left > 0 ? 0 : 1);
        s.addProperty("scheduleEtaMode", 0);
        JsonArray periods = periodTickets(r, line, schedule);
        s.add("periodTicketList", periods);
        // the round-trip package: the period tickets the reverse line sells under the same id
        JsonObject reverse = line.has("reverseLineId") ? line(r, str(line, "reverseLineId")) : null;
        JsonArray pairs = new JsonArray();
        for (JsonElement p : periods) {
            if (reverse != null && periodTicket(reverse, num(p.getAsJsonObject(), "id")) != null) {
                pairs.add(p);
            }
        }
        s.add("goAndBackPeriodTikcetList", pairs);
        s.addProperty("hasPairPeriodTicket", pairs.size() > 0);
        s.addProperty("isBreakfast", line.has("breakfast") && line.get("breakfast").getAsBoolean());
        return s;
    }

    /**
     * The line's period tickets for one schedule: its next running days that the bus has not left,
     * each day at the period's discount; on sale (1) only while every one of those days has seats.
     */
    static JsonArray periodTickets(Req r, JsonObject line, JsonObject schedule) {
        JsonArray list = new JsonArray();
        if (!line.has("periodTickets")) {
            return list;
        }
        for (JsonElement e : line.getAsJsonArray("periodTickets")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray days = new JsonArray();
            boolean seats = true;
            for (LocalDate day = LocalDate.now(); days.size() < num(p, "days"); day = day.plusDays(1)) {
                String run = dayRun(schedule, day);
                if (runs(line, day) && LocalDateTime.of(day, LocalTime.parse(str(schedule, "departTime"))).isAfter(LocalDateTime.now())) {
                    JsonObject c = new JsonObject();
                    c.addProperty("date", day.toString());
                    c.addProperty("scheduleId", Integer.parseInt(run));
                    c.addProperty("inventory", Math.max(0, num(schedule, "seats") - sold(r, run)));
                    seats &= num(c, "inventory") > 0;
                    days.add(c);
                }
            }
            int price = line.get("price").getAsInt();
            int each = price * num(p, "discount") / 100;
            JsonObject t = new JsonObject();
            t.add("id", p.get("id"));
            t.add("name", p.get("name"));
            t.add("periodName", p.get("periodName"));
            t.addProperty("periodTicketType", 1);
            t.addProperty("discount", num(p, "discount") / 10.0);
            t.addProperty("ticketOriginPrice", price);
            t.addProperty("ticketDiscountPrice", each);
            t.addProperty("originPrice", price * days.size());
            t.addProperty("discountPrice", each * days.size());
            t.addProperty("selectedTicketNum", days.size());
            t.addProperty("saleStatus", seats ? 1 : 2);
            t.add("periodTicketCalendars", days);
            list.add(t);
        }
        return list;
    }

    static JsonObject periodTicket(JsonObject line, int periodId) {
        for (JsonElement e : line.has("periodTickets") ? line.getAsJsonArray("periodTickets") : new JsonArray()) {
            if (num(e.getAsJsonObject(), "id") == periodId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A bought period ticket: the days of its order, each checkable while unused, also grouped by month. */
    private static Object periodTicketDetail(Req r) {
        String userId = userId(r);
        JsonArray days = new JsonArray();
        JsonObject first = null;
        for (JsonObject t : r.state.where("shuttleTickets", "orderId", r.param("orderId"))) {
            if (t.get("userId").getAsString().equals(userId) && num(t, "periodId") == r.intParam("periodId", 0)) {
                first = first == null ? t : first;
                JsonObject c = new JsonObject();
                c.add("ticketId", t.get("ticketId"));
                LocalDate day = LocalDate.parse(str(t, "date"));
                c.add("date", t.get("date"));
                c.addProperty("dateOfWeek", "周" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1));
                c.addProperty("scheduleId", Integer.parseInt(str(t, "scheduleId")));
                // a used day (checked, changed, refunded) runs as usual (status 0, 1 is 停运) but has nothing left
                // to use (inventory -1, 不可购买): the strip leaves it unpicked and a touch shows its desc. The month
                // sheet reads ticketStatus as the buy page does: a day still to ride is 1 (营运); any other is 0, which
                // the sheet greys, a used day without a word (no inventory left)
                c.addProperty("status", 0);
                c.addProperty("ticketStatus", num(t, "status") == UNUSED && !day.isBefore(LocalDate.now()) ? 1 : 0);
                c.addProperty("inventory", num(t, "status") == UNUSED ? num(t, "passengerNum") : -1);
                c.add("desc", t.get("statusDisplay"));
                days.add(c);
            }
        }
        JsonObject period = first == null ? null : periodTicket(line(r, str(first, "lineId")), num(first, "periodId"));
        if (period == null) {
            return fail(404, "车票不存在");
        }
        JsonObject d = new JsonObject();
        d.add("id", period.get("id"));
        d.add("name", period.get("name"));
        d.add("periodName", period.get("periodName"));
        d.addProperty("periodTicketType", 1);
        d.add("periodTicketCalendars", days);
        d.add("periodTicketCalendarsByMonth", AppointHandlers.byMonth(d, "periodTicketCalendars"));
        return Req.ok(d);
    }

    /** The round-trip package page: the line's runs between the chosen stops, and its reverse line's runs. */
    private static Object pairSchedule(Req r) {
        JsonObject line = line(r, r.param("lineId"));
        JsonObject reverse = line == null || !line.has("reverseLineId") ? null : line(r, str(line, "reverseLineId"));
        if (reverse == null) {
            return fail(404, "该线路没有往返套票");
        }
        JsonObject d = new JsonObject();
        d.add("lineBaseInfo", summary(r, line, r.param("onStopId"), r.param("offStopId")));
        d.add("reverseLineBaseInfo", summary(r, reverse, null, null));
        d.add("scheduleList", scheduleRows(r, line, r.param("onStopId"), r.param("offStopId")));
        d.add("reverseScheduleList", scheduleRows(r, reverse, null, null));
        return Req.ok(d);
    }

    static JsonArray scheduleRows(Req r, JsonObject line, String onStopId, String offStopId) {
        JsonArray schedules = new JsonArray();
        JsonArray rows = line.getAsJsonArray("schedules");
        for (int i = 0; i < rows.size(); i++) {
            schedules.add(scheduleRow(r, line, rows.get(i).getAsJsonObject(), i, onStopId, offStopId, userId(r)));
        }
        return schedules;
    }

    static int lastMinutes(JsonObject line) {
        JsonArray rows = line.getAsJsonArray("stops");
        return rows.get(rows.size() - 1).getAsJsonObject().get("minutes").getAsInt();
    }

    /** A line as the lists show it (ShuttleLine). */
    static JsonObject summary(Req r, JsonObject line, String onStopId, String offStopId) {
        JsonArray scheduleRows = line.getAsJsonArray("schedules");
        String firstTime = scheduleRows.get(0).getAsJsonObject().get("departTime").getAsString();
        JsonArray stops = stops(r, line, firstTime);
        JsonObject l = new JsonObject();
        l.addProperty("lineId", line.get("lineId").getAsString());
        l.add("lineName", line.get("lineNo"));
        l.add("lineNo", line.get("lineNo"));
        l.add("startStationName", stops.get(0).getAsJsonObject().get("stopName"));
        l.add("endStationName", stops.get(stops.size() - 1).getAsJsonObject().get("stopName"));
        // the whole line's length in metres (LineView, LineDetailView: 全程)
        l.addProperty("mileage", Math.round(1000 * UserHandlers.kilometres(r.state, line,
                str(stops.get(0).getAsJsonObject(), "stopId"), str(stops.get(stops.size() - 1).getAsJsonObject(), "stopId"))));
        l.add("price", line.get("price"));
        l.add("originPrice", line.get("price"));
        l.add("bizType", line.get("bizType"));
        l.addProperty("lineType", line.has("lineType") ? line.get("lineType").getAsInt() : 1);
        l.addProperty("lineStatus", 1);
        // on sale: the school list and the pay-success list show the buy button for 0 and "临时停运" for 1
        l.addProperty("lineBuyStatus", 0);
        l.addProperty("mode", line.has("mode") ? line.get("mode").getAsInt() : 0);
        l.addProperty("buyType", 1);
        l.addProperty("etaMode", 0);
        l.add("ticketPurchasersLimitPerDay", line.get("seats"));
        l.addProperty("refundTimeMinute", 30);
        l.add("onStop", stop(stops, onStopId, true));
        l.add("offStop", stop(stops, offStopId, false));
        l.addProperty("scheduleTime", firstTime);
        l.addProperty("isBreakfast", line.has("breakfast") && line.get("breakfast").getAsBoolean());
        l.add("lineModel", line.get("lineModel"));
        if (line.has("seatType")) {
            l.add("seatType", line.get("seatType"));
            l.addProperty("seatTypeDesc", num(line, "seatType") == 1 ? "空调" : "普通");
        }
        if (line.has("lineGroupId")) {
            l.add("lineGroupId", line.get("lineGroupId"));
        }
        JsonArray times = new JsonArray();
        for (int i = 0; i < scheduleRows.size(); i++) {
            JsonObject sc = scheduleRows.get(i).getAsJsonObject();
            JsonArray sStops = stops(r, line, sc.get("departTime").getAsString());
            JsonObject t = new JsonObject();
            t.addProperty("scheduleId", sc.get("scheduleId").getAsString());
            t.add("time", sc.get("departTime"));
            t.addProperty("opIdx", i);
            t.add("lineId", line.get("lineId"));
            t.add("onStop", stop(sStops, onStopId, true));
            t.add("offStop", stop(sStops, offStopId, false));
            t.addProperty("isCanSell", true);
            t.addProperty("scheduleEtaMode", 0);
            times.add(t);
        }
        l.add("lineSchedulerTimeList", times);
        l.add("scheduleList", times);
        l.add("etaLineInfoList", new JsonArray());
        return l;
    }

    static JsonArray lines(Req r, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject line : rows) {
            if (line.get("bizType").getAsInt() == 1) {
                list.add(summary(r, line, null, null));
            }
        }
        return list;
    }

    static boolean collected(Req r, String userId, String lineId) {
        for (JsonObject f : r.state.where("shuttleFavorites", "lineId", lineId)) {
            if (f.get("userId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static Object lineDetail(Req r, boolean withStops) {
        JsonObject line = line(r, r.param("lineId"));
        if (line == null) {
            return fail(404, "线路不存在");
        }
        String userId = userId(r);
        String on = withStops ? r.param("onStopId") : null;
        String off = withStops ? r.param("offStopId") : null;
        JsonObject d = new JsonObject();
        JsonObject base = summary(r, line, on, off);
        base.addProperty("lineBusinessType", 1);
        d.add("lineBaseInfo", base);
        d.addProperty("isCollect", userId != null && collected(r, userId, str(base, "lineId")) ? 1 : 0);
        d.addProperty("passengerRegistration", line.has("passengerRegistration") ? line.get("passengerRegistration").getAsInt() : 0);
        d.addProperty("checkTicketType", 1);
        d.addProperty("canSale", true);
        d.addProperty("stopTicketTime", 5);
        d.addProperty("unionSale", 0);
        d.add("unionLineIds", new JsonArray());
        JsonArray schedules = scheduleRows(r, line, on, off);
        d.add("scheduleList", schedules);
        JsonArray points = new JsonArray();
        for (JsonElement e : schedules.get(0).getAsJsonObject().getAsJsonArray("lineStopDetailInfo")) {
            JsonObject p = new JsonObject();
            p.add("lat", e.getAsJsonObject().get("lat"));
            p.add("lng", e.getAsJsonObject().get("lng"));
            points.add(p);
        }
        d.add("pointList", points);
        d.add("passengerResList", new JsonArray());
        if (line.has("reverseLineId")) {
            JsonObject reverse = new JsonObject();
            reverse.add("lineBaseInfo", summary(r, line(r, line.get("reverseLineId").getAsString()), null, null));
            d.add("reverseLineBaseInfo", reverse);
        }
        return Req.ok(d);
    }

    // ---- home, lists and search

    private static Object recommend(Req r) {
        int cityId = r.intParam("cityId", 57);
        String userId = userId(r);
        JsonArray recommend = new JsonArray();
        JsonArray collect = new JsonArray();
        for (JsonObject line : r.state.where("lines", "cityId", cityId)) {
            if (line.get("bizType").getAsInt() != 1 || line.has("lineGroupId")) {
                continue;
            }
            JsonObject l = summary(r, line, null, null);
            recommend.add(l);
            if (userId != null && collected(r, userId, str(l, "lineId"))) {
                collect.add(l);
            }
        }
        JsonObject data = new JsonObject();
        data.add("recommendList", recommend);
        data.add("collectList", collect);
        data.add("nearbyList", new JsonArray());
        data.add("lineGroupList", groupLines(r));
        return Req.ok(data);
    }

    static JsonArray groupLines(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject line : r.state.where("lines", "cityId", r.intParam("cityId", 57))) {
            if (line.has("lineGroupId")) {
                JsonObject l = summary(r, line, null, null);
                l.add("lineGroupInfo", groupInfo(r, line));
                list.add(l);
            }
        }
        return list;
    }

    private static Object listAll(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        String ids = r.url.queryParameterValues("lineIds").isEmpty() ? null : String.join(",", r.url.queryParameterValues("lineIds"));
        int areaId = r.intParam("areaId", 0);
        for (JsonObject line : r.state.where("lines", "cityId", r.intParam("cityId", 57))) {
            boolean inArea = areaId <= 0 || line.has("areaIds") && line.getAsJsonArray("areaIds").toString().matches(".*\\b" + areaId + "\\b.*");
            boolean listed = ids == null || ("," + ids + ",").contains("," + line.get("lineId").getAsString() + ",");
            if (inArea && listed) {
                rows.add(line);
            }
        }
        int page = r.intParam("pageNo", 1);
        int size = r.intParam("pageSize", 100);
        JsonArray all = lines(r, rows);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return Req.ok(list);
    }

    /** Stops within 3 km of the point, with the lines that stop there, nearest first. */
    private static Object nearbyStops(Req r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        List<JsonObject> stops = new ArrayList<>();
        for (JsonElement e : r.state.table("stations")) {
            JsonObject s = e.getAsJsonObject();
            double km = ShellHandlers.km(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            JsonArray lineList = new JsonArray();
            JsonArray ids = new JsonArray();
            JsonArray nos = new JsonArray();
            for (JsonElement l : r.state.table("lines")) {
                JsonObject line = l.getAsJsonObject();
                if (line.get("bizType").getAsInt() == 1 && line.getAsJsonArray("stops").toString().contains("\"stationId\":" + s.get("stationId"))) {
                    JsonObject nearby = summary(r, line, s.get("stationId").getAsString(), null);
                    // the home hands the row's stop on to the line's pages as the boarding stop
                    nearby.addProperty("stopId", s.get("stationId").getAsString());
                    nearby.add("stopName", s.get("name"));
                    lineList.add(nearby);
                    ids.add(line.get("lineId").getAsString());
                    nos.add(line.get("lineNo"));
                }
            }
            if (km <= 3 && lineList.size() > 0) {
                JsonObject n = new JsonObject();
                n.addProperty("stopId", s.get("stationId").getAsString());
                n.add("stopName", s.get("name"));
                n.add("lat", s.get("lat"));
                n.add("lng", s.get("lng"));
                n.addProperty("distance", Math.round(km * 1000));
                n.add("lineList", lineList);
                n.add("lineIds", ids);
                n.add("lineNos", nos);
                stops.add(n);
            }
        }
        stops.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return Req.ok(array(stops));
    }

    /** Lines with a stop within 2 km of the point (passing lines). */
    private static Object passLines(Req r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        JsonArray list = new JsonArray();
        for (JsonObject line : r.state.where("lines", "cityId", r.intParam("cityId", 57))) {
            for (JsonElement e : line.getAsJsonArray("stops")) {
                JsonObject s = station(r, e.getAsJsonObject());
                double km = ShellHandlers.km(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
                if (line.get("bizType").getAsInt() == 1 && km <= 2) {
                    JsonObject l = summary(r, line, null, s.get("stationId").getAsString());
                    l.addProperty("distance", Math.round(km * 1000));
                    list.add(l);
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("nearbyList", list);
        return Req.ok(data);
    }

    private static Object stopLines(Req r) {
        String stopId = r.param("stopId");
        JsonObject s = r.state.find("stations", "stationId", stopId);
        if (s == null) {
            return fail(404, "站点不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : r.state.table("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("bizType").getAsInt() == 1 && line.getAsJsonArray("stops").toString().contains("\"stationId\":" + stopId)) {
                list.add(summary(r, line, stopId, null));
            }
        }
        JsonObject data = new JsonObject();
        data.add("detailList", list);
        data.add("stopImgUrls", s.has("photos") ? s.get("photos") : new JsonArray());
        return Req.ok(data);
    }

    /** Index of the stop of the line nearest to the point, and its distance in km. */
    static double[] nearestStop(Req r, JsonObject line, double lat, double lng) {
        double[] best = {-1, Double.MAX_VALUE};
        JsonArray rows = line.getAsJsonArray("stops");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject s = station(r, rows.get(i).getAsJsonObject());
            double km = ShellHandlers.km(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            if (km < best[1]) {
                best[0] = i;
                best[1] = km;
            }
        }
        return best;
    }

    /** A line as a search lists it, from the stop at on[0] to the one at off[0] (nearestStop), with their walks on it and on each run's stops. */
    static JsonObject searchSummary(Req r, JsonObject line, double[] on, double[] off) {
        JsonArray rows = line.getAsJsonArray("stops");
        String onId = rows.get((int) on[0]).getAsJsonObject().get("stationId").getAsString();
        String offId = rows.get((int) off[0]).getAsJsonObject().get("stationId").getAsString();
        JsonObject l = summary(r, line, onId, offId);
        l.addProperty("startStationDistance", Math.round(on[1] * 1000));
        l.addProperty("endStationDistance", Math.round(off[1] * 1000));
        l.add("startStationName", l.getAsJsonObject("onStop").get("stopName"));
        l.add("endStationName", l.getAsJsonObject("offStop").get("stopName"));
        for (JsonElement t : l.getAsJsonArray("scheduleList")) {
            t.getAsJsonObject().getAsJsonObject("onStop").add("distance", l.get("startStationDistance"));
            t.getAsJsonObject().getAsJsonObject("offStop").add("distance", l.get("endStationDistance"));
        }
        return l;
    }

    /**
     * Lines with a stop within 3 km of the start and a later stop within 3 km of the end, each run's stops with the
     * walks to them; and the open custom line requests starting and ending within 3 km of the places.
     */
    private static Object searchLines(Req r) {
        double sLat = r.doubleParam("startLat", 0), sLng = r.doubleParam("startLng", 0);
        double eLat = r.doubleParam("endLat", 0), eLng = r.doubleParam("endLng", 0);
        JsonArray list = new JsonArray();
        for (JsonObject line : r.state.where("lines", "cityId", r.intParam("cityId", 57))) {
            double[] on = nearestStop(r, line, sLat, sLng);
            double[] off = nearestStop(r, line, eLat, eLng);
            if (line.get("bizType").getAsInt() != 1 || on[1] > 3 || off[1] > 3 || on[0] >= off[0]) {
                continue;
            }
            JsonObject l = searchSummary(r, line, on, off);
            if (line.has("lineGroupId")) {
                l.add("lineGroupInfo", groupInfo(r, line));
            }
            list.add(l);
        }
        JsonArray custom = new JsonArray();
        for (JsonObject c : r.state.where("shuttleCustomLines", "cityId", r.intParam("cityId", 57))) {
            if (str(c, "startStationLat") == null || str(c, "endStationLat") == null || c.getAsJsonArray("members").size() == 0) {
                continue;
            }
            double from = ShellHandlers.km(sLat, sLng, c.get("startStationLat").getAsDouble(), c.get("startStationLng").getAsDouble());
            double to = ShellHandlers.km(eLat, eLng, c.get("endStationLat").getAsDouble(), c.get("endStationLng").getAsDouble());
            if (from <= 3 && to <= 3) {
                JsonObject v = customLineView(c, userId(r));
                v.addProperty("startStationDistance", Math.round(from * 1000));
                v.addProperty("endStationDistance", Math.round(to * 1000));
                custom.add(v);
            }
        }
        JsonObject data = new JsonObject();
        data.add("lineList", r.intParam("pageNo", 1) > 1 ? new JsonArray() : list);
        data.add("customLineList", r.intParam("pageNo", 1) > 1 ? new JsonArray() : custom);
        return Req.ok(data);
    }

    private static Object collect(Req r, boolean on) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        String lineId = r.param("lineId");
        if (line(r, lineId) == null) {
            return fail(404, "线路不存在");
        }
        r.state.table("shuttleFavorites").remove(r.state.find("shuttleFavorites", "key", userId + "/" + lineId));
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("key", userId + "/" + lineId);
            f.addProperty("userId", userId);
            f.addProperty("lineId", lineId);
            r.state.insert("shuttleFavorites", f);
        }
        return Req.result(200, on ? "收藏成功" : "已取消收藏", null);
    }

    private static Object share(Req r) {
        JsonObject line = line(r, r.param("lineId"));
        JsonObject s = new JsonObject();
        String type = r.param("type");
        s.addProperty("type", type);
        s.addProperty("title", line == null ? "一起坐班车" : str(line, "lineNo") + " " + str(line, "name"));
        s.addProperty("desc", "上下班，坐班车");
        s.addProperty("content", "上下班，坐班车");
        s.addProperty("imageUrl", "https://cdn.example/share/shuttle.png");
        s.addProperty("url", "https://www.shuttle-app.example/share/" + type + "?lineId=" + r.param("lineId")
                + "&lineGroupId=" + r.param("lineGroupId") + "&customLineId=" + r.param("customLineId"));
        return Req.ok(s);
    }

    /**
     * The line's bus on a schedule, placed by the clock: it waits at the first stop until it
     * leaves, then runs the timetable. Gives the time and stops left to the target stop, and whether
     * the bus has not reached (0), is at (1) or has passed (2) it.
     */
    static JsonObject eta(Req r, JsonObject line, int opIdx, String stopId) {
        JsonArray schedules = line.getAsJsonArray("schedules");
        JsonObject schedule = schedules.get(Math.max(0, Math.min(opIdx, schedules.size() - 1))).getAsJsonObject();
        JsonArray stops = stops(r, line, schedule.get("departTime").getAsString());
        JsonObject target = stop(stops, stopId, true);
        LocalTime depart = LocalTime.parse(schedule.get("departTime").getAsString());
        // from the run nearest now: one leaving just after midnight is still ahead at 23:55, not 23 h 50 gone
        long elapsed = Math.floorMod(java.time.Duration.between(depart, LocalTime.now()).getSeconds() + 43200, 86400) - 43200;
        JsonArray rows = line.getAsJsonArray("stops");
        int targetIdx = target.get("seqNo").getAsInt() - 1;
        long toTarget = rows.get(targetIdx).getAsJsonObject().get("minutes").getAsLong() * 60 - elapsed;
        int at = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAsJsonObject().get("minutes").getAsLong() * 60 <= Math.max(0, elapsed)) {
                at = i;
            }
        }
        JsonObject bus = r.state.find("buses", "lineId", line.get("lineId").getAsString());
        JsonObject here = stops.get(at).getAsJsonObject();
        JsonObject e = new JsonObject();
        e.add("targetStopId", target.get("stopId"));
        e.add("targetStopName", target.get("stopName"));
        e.add("targetSeqNum", target.get("seqNo"));
        e.add("targetTime", target.get("time"));
        e.addProperty("opIdx", opIdx);
        e.addProperty("scheduleEtaMode", 1);
        e.addProperty("busStatus", 1);
        e.addProperty("busToTargetStatus", toTarget > 60 ? 0 : toTarget > -60 ? 1 : 2);
        e.addProperty("duration", Math.max(0, toTarget));
        e.addProperty("gapNum", Math.max(0, targetIdx - at));
        e.addProperty("distance", Math.max(0, toTarget) * 8);
        e.addProperty("etaStatus", toTarget > 0 ? 1 : 2);
        e.addProperty("etaStatusDesc", toTarget > 60 ? "约" + toTarget / 60 + "分钟到站" : toTarget > -60 ? "已到站" : "已过站");
        e.add("busNo", bus == null ? null : bus.get("busNo"));
        // "N": at the stop of seqNo N; "N>": on the way after it; "0>": not yet at the first stop
        long sinceStop = Math.max(0, elapsed) - rows.get(at).getAsJsonObject().get("minutes").getAsLong() * 60;
        e.addProperty("busPosition", elapsed < 0 ? "0>" : sinceStop < 60 ? String.valueOf(at + 1) : (at + 1) + ">");
        e.add("lat", here.get("lat"));
        e.add("lng", here.get("lng"));
        e.addProperty("gpsTime", Req.now());
        return e;
    }

    private static Object lineEta(Req r) {
        JsonObject line = line(r, r.param("lineId"));
        return line == null ? fail(404, "线路不存在") : Req.ok(eta(r, line, r.intParam("opIdx", 0), r.param("stopId")));
    }

    private static Object busLocation(Req r) {
        JsonObject line = line(r, r.param("lineId"));
        JsonObject bus = line == null ? null : r.state.find("buses", "lineId", line.get("lineId").getAsString());
        if (bus == null) {
            return fail(404, "暂无车辆信息");
        }
        JsonObject at = eta(r, line, r.intParam("opIdx", 0), r.param("startStopId"));
        JsonObject b = bus.deepCopy();
        b.add("lat", at.get("lat"));
        b.add("lng", at.get("lng"));
        b.addProperty("busStatus", 1);
        b.addProperty("gpsTime", System.currentTimeMillis());
        b.addProperty("gpsServerTime", System.currentTimeMillis());
        return Req.ok(b);
    }

    /** The stops of the return line nearest to the outward trip's drop-off and pick-up. */
    private static Object reverseStation(Req r) {
        JsonObject line = line(r, r.param("lineId"));
        JsonObject on = r.state.find("stations", "stationId", r.param("offStopId"));
        JsonObject off = r.state.find("stations", "stationId", r.param("onStopId"));
        if (line == null || on == null || off == null) {
            return fail(404, "没有匹配的返程站点");
        }
        String time = line.getAsJsonArray("schedules").get(0).getAsJsonObject().get("departTime").getAsString();
        JsonArray stops = stops(r, line, time);
        JsonObject data = new JsonObject();
        data.add("onLineStopDetailInfo", stops.get((int) nearestStop(r, line, on.get("lat").getAsDouble(), on.get("lng").getAsDouble())[0]));
        data.add("offLineStopDetailInfo", stops.get((int) nearestStop(r, line, off.get("lat").getAsDouble(), off.get("lng").getAsDouble())[0]));
        return Req.ok(data);
    }

    private static Object enterpriseLines(Req r) {
        JsonObject company = shuttle(r).getAsJsonObject("enterprise");
        if (company.get("enterpriseId").getAsInt() != r.intParam("enterpriseId", 0)) {
            return fail(404, "企业不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : company.getAsJsonArray("lineIds")) {
            rows.add(line(r, id.getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("enterpriseInfo", company);
        data.add("lineList", lines(r, rows));
        return Req.ok(data);
    }

    /** The company without its member list; type and status 1 when the caller is one of its members. */
    static JsonObject company(Req r) {
        JsonObject user = r.user();
        JsonObject company = shuttle(r).getAsJsonObject("enterprise").deepCopy();
        boolean member = user != null && company.getAsJsonArray("members").toString().contains("\"" + user.get("userId").getAsString() + "\"");
        company.addProperty("type", member ? 1 : 0);
        company.addProperty("status", member ? 1 : 0);
        company.remove("members");
        return company;
    }

    private static Object checkEnterpriseUser(Req r) {
        return Req.ok(company(r));
    }

    private static Object orderSuccessRecommend(Req r) {
        JsonObject from = r.state.find("stations", "stationId", r.param("offStopId"));
        JsonObject to = r.state.find("stations", "stationId", r.param("onStopId"));
        JsonObject data = new JsonObject();
        JsonArray back = new JsonArray();
        if (from != null && to != null) {
            for (JsonObject line : r.state.where("lines", "cityId", r.intParam("cityId", 57))) {
                double[] on = nearestStop(r, line, from.get("lat").getAsDouble(), from.get("lng").getAsDouble());
                double[] off = nearestStop(r, line, to.get("lat").getAsDouble(), to.get("lng").getAsDouble());
                if (line.get("bizType").getAsInt() == 1 && on[1] <= 3 && off[1] <= 3 && on[0] < off[0]) {
                    back.add(searchSummary(r, line, on, off));
                }
            }
            data.add("startStationName", from.get("name"));
            data.add("endStationName", to.get("name"));
        }
        data.add("wayBackList", back);
        return Req.ok(data);
    }

    /** The places at or near the point, nearest first (ShellHandlers.placesAt). */
    private static Object currentPosition(Req r) {
        return Req.ok(array(ShellHandlers.placesAt(r.doubleParam("lat", 0), r.doubleParam("lng", 0))));
    }

    static JsonObject address(Req r, JsonObject place) {
        JsonObject a = new JsonObject();
        a.add("cityName", r.state.find("cities", "cityId", str(place, "cityId")).get("name"));
        a.add("name", place.get("name"));
        a.add("address", place.get("address"));
        a.add("district", place.get("address"));
        a.add("lat", place.get("lat"));
        a.add("lng", place.get("lng"));
        return a;
    }

    private static Object areas(Req r) {
        JsonObject city = r.state.find("cities", "cityId", r.param("cityId"));
        if (city == null) {
            return fail(404, "城市不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : city.getAsJsonArray("districts")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject a = new JsonObject();
            a.add("areaId", d.get("areaId"));
            a.add("district", d.get("areaName"));
            a.add("areaName", d.get("areaName"));
            list.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("areaList", list);
        return Req.ok(data);
    }

    /** Places and line numbers that contain the keyword. */
    private static Object searchAddress(Req r) {
        String word = String.valueOf(r.param("keyword")).trim();
        JsonArray places = new JsonArray();
        JsonArray lines = new JsonArray();
        if (!word.isEmpty()) {
            for (JsonElement e : r.state.table("places")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("name").getAsString().contains(word) || p.get("address").getAsString().contains(word)) {
                    places.add(address(r, p));
                }
            }
            for (JsonElement e : r.state.table("lines")) {
                JsonObject line = e.getAsJsonObject();
                if (line.get("bizType").getAsInt() == 1 && (line.get("lineNo").getAsString().toUpperCase().contains(word.toUpperCase())
                        || line.get("name").getAsString().contains(word))) {
                    JsonObject l = summary(r, line, null, null);
                    JsonObject a = new JsonObject();
                    a.add("lineId", l.get("lineId"));
                    a.add("lineName", l.get("lineName"));
                    a.add("name", l.get("lineName"));
                    a.add("startStationName", l.get("startStationName"));
                    a.add("endStationName", l.get("endStationName"));
                    a.add("price", l.get("price"));
                    a.add("isBreakfast", l.get("isBreakfast"));
                    lines.add(a);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("addressList", places);
        data.add("lineList", lines);
        return Req.ok(data);
    }

    // ---- orders and payment

    static int couponOff(JsonObject coupon, int price) {
        if (coupon == null || price < num(coupon, "minAmount")) {
            return 0;
        }
        if (coupon.has("discount")) {
            return price - (int) Math.round(price * coupon.get("discount").getAsDouble());
        }
        return Math.min(price, num(coupon, "amount"));
    }

    static JsonObject usableCoupon(Req r, String userId, String userCouponId) {
        JsonObject c = userCouponId == null ? null : r.state.find("coupons", "userCouponId", userCouponId);
        return c != null && userId.equals(str(c, "userId")) && num(c, "status") == 0 ? c : null;
    }

    /** The tickets of one leg of an order: one per chosen day, priced from the line. */
    static JsonArray legTickets(Req r, JsonObject line, String onStopId, String offStopId, String runs, int riders,
                                JsonObject errors) {
        JsonArray tickets = new JsonArray();
        if (runs == null || runs.isEmpty()) {
            errors.addProperty("msg", "请选择乘车日期");
            return tickets;
        }
        for (String run : runs.split(",")) {
            JsonObject schedule = schedule(line, runSchedule(run));
            if (schedule == null) {
                errors.addProperty("msg", "班次不存在");
                return tickets;
            }
            LocalDate day = runDay(run);
            int left = schedule.get("seats").getAsInt() - sold(r, run);
            if (!runs(line, day) || day.isBefore(LocalDate.now())) {
                errors.addProperty("msg", day + " 停运");
                return tickets;
            }
            if (left < riders) {
                errors.addProperty("msg", day + " 余票不足");
                return tickets;
            }
            JsonArray stops = stops(r, line, schedule.get("departTime").getAsString());
            JsonObject t = summary(r, line, onStopId, offStopId);
            t.add("onStop", stop(stops, onStopId, true));
            t.add("offStop", stop(stops, offStopId, false));
            t.addProperty("scheduleId", run);
            t.addProperty("scheduleTime", schedule.get("departTime").getAsString());
            t.addProperty("date", day.toString());
            t.addProperty("ticketTime", millis(LocalDateTime.of(day, LocalTime.parse(schedule.get("departTime").getAsString()))));
            t.addProperty("passengerNum", riders);
            t.addProperty("totalPrice", line.get("price").getAsInt() * riders);
            t.addProperty("actualPay", line.get("price").getAsInt() * riders);
            t.addProperty("opIdx", indexOf(line, schedule));
            tickets.add(t);
        }
        return tickets;
    }

    static int indexOf(JsonObject line, JsonObject schedule) {
        JsonArray rows = line.getAsJsonArray("schedules");
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).equals(schedule)) {
                return i;
            }
        }
        return 0;
    }

    /** Prices an order from the posted lines, days, riders and coupon; create stores it unpaid. */
    static Object order(Req r, boolean create) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonObject body = r.body();
        JsonObject line = line(r, str(body, "lineId"));
        if (line == null) {
            return fail(404, "线路不存在");
        }
        int riders = Math.max(1, num(body, "passengerNum"));
        JsonObject errors = new JsonObject();
        JsonArray tickets = legTickets(r, line, str(body, "onStopId"), str(body, "offStopId"), str(body, "scheduleIdStr"), riders, errors);
        JsonArray back = new JsonArray();
        JsonObject reverseLine = null;
        // a day ticket's return leg, or the return leg of a round-trip period ticket (same period id)
        boolean periodBack = body.has("reversePeriodTicketOrderReq") && body.get("reversePeriodTicketOrderReq").isJsonObject();
        String backKey = periodBack ? "reversePeriodTicketOrderReq" : "reverseOrderReq";
        JsonObject reverse = body.has(backKey) && body.get(backKey).isJsonObject() ? body.getAsJsonObject(backKey) : null;
        if (reverse != null) {
            reverseLine = line(r, str(reverse, "lineId"));
            if (reverseLine == null) {
                return fail(404, "返程线路不存在");
            }
            back = legTickets(r, reverseLine, str(reverse, "onStopId"), str(reverse, "offStopId"), str(reverse, "scheduleIdStr"), riders, errors);
        }
        if (errors.has("msg")) {
            return fail(10016, errors.get("msg").getAsString());
        }
        if (num(body, "periodId") != 0 && (!period(line, tickets, num(body, "periodId"), riders)
                || periodBack && !period(reverseLine, back, num(body, "periodId"), riders))) {
            return fail(404, "周期票不存在");
        }
        int price = 0;
        for (JsonElement t : tickets) {
            price += num(t.getAsJsonObject(), "actualPay");
        }
        for (JsonElement t : back) {
            price += num(t.getAsJsonObject(), "actualPay");
        }
        JsonObject coupon = usableCoupon(r, userId, str(body, "userCouponId"));
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("bizType", 1);
        o.addProperty("cityId", num(body, "cityId") == 0 ? line.get("cityId").getAsInt() : num(body, "cityId"));
        o.add("lineInfo", summary(r, line, str(body, "onStopId"), str(body, "offStopId")));
        o.getAsJsonObject("lineInfo").addProperty("scheduleTime", tickets.get(0).getAsJsonObject().get("scheduleTime").getAsString());
        o.add("ticketList", tickets);
        if (reverseLine != null) {
            o.add("reverselineInfo", summary(r, reverseLine, str(reverse, "onStopId"), str(reverse, "offStopId")));
            if (back.size() > 0) {
                o.getAsJsonObject("reverselineInfo").addProperty("scheduleTime", back.get(0).getAsJsonObject().get("scheduleTime").getAsString());
            }
            o.add("reverseTicketList", back);
        }
        o.add("onStopId", body.get("onStopId"));
        o.add("offStopId", body.get("offStopId"));
        o.addProperty("passengerNum", riders);
        o.add("passengerIds", body.get("passengerIds"));
        o.addProperty("scheduleNum", tickets.size() + back.size());
        o.addProperty("orderPrice", price);
        priceCoupon(o, coupon);
        o.addProperty("payStatus", 0);
        o.addProperty("swithH5Pay", false);
        if (create) {
            long id = r.state.nextId();
            o.addProperty("orderId", String.valueOf(id));
            o.addProperty("orderNo", "SB" + id);
            o.addProperty("createTime", System.currentTimeMillis());
            r.state.insert("orders", o);
        }
        return Req.ok(o);
    }

    /** Puts the coupon (null: none) on the order and prices its orderPrice with it. */
    static void priceCoupon(JsonObject o, JsonObject coupon) {
        int off = couponOff(coupon, num(o, "orderPrice"));
        o.addProperty("realPrice", num(o, "orderPrice") - off);
        o.addProperty("couponPrice", off);
        o.addProperty("preferentialAmount", off);
        o.addProperty("userCouponId", coupon == null ? 0 : num(coupon, "userCouponId"));
        o.addProperty("couponType", coupon == null ? 0 : coupon.has("discount") ? 2 : 1);
        // the coupon's discount and words, as the coupon answer gives them
        o.add("disCount", coupon == null ? null : coupon(coupon).get("discount"));
        o.add("couponTypeDesc", coupon == null ? null : coupon(coupon).get("couponTypeDesc"));
    }

    /** The pay page's coupon change on the caller's unpaid order: the posted useCouponId (use), or none (untie). */
    private static Object orderCoupon(Req r, boolean use) {
        JsonObject o = ownOrder(r, r.param("orderId"));
        if (o == null) {
            return fail(404, "订单不存在");
        }
        if (num(o, "payStatus") != 0) {
            return fail(400, num(o, "payStatus") == 1 ? "订单已支付" : "订单已取消");
        }
        JsonObject coupon = use ? usableCoupon(r, userId(r), r.param("useCouponId")) : null;
        if (use && (coupon == null || num(o, "orderPrice") < num(coupon, "minAmount"))) {
            return fail(400, "优惠券不可用");
        }
        priceCoupon(o, coupon);
        return Req.ok(o);
    }

    /** Prices one leg's tickets as days of the line's period ticket; false when the line sells no such period. */
    static boolean period(JsonObject line, JsonArray tickets, int periodId, int riders) {
        JsonObject period = periodTicket(line, periodId);
        for (JsonElement t : period == null ? new JsonArray() : tickets) {
            t.getAsJsonObject().add("periodId", period.get("id"));
            t.getAsJsonObject().add("periodTicketName", period.get("name"));
            t.getAsJsonObject().add("periodName", period.get("periodName"));
            t.getAsJsonObject().addProperty("enableStudentRefund", 1);
            t.getAsJsonObject().addProperty("totalPrice", line.get("price").getAsInt() * num(period, "discount") / 100 * riders);
            t.getAsJsonObject().add("actualPay", t.getAsJsonObject().get("totalPrice"));
        }
        return period != null;
    }

    private static Object createTime(Req r) {
        JsonObject data = new JsonObject();
        boolean soon = false;
        for (String run : String.valueOf(r.param("scheduleIdStr")).split(",")) {
            if (run.length() > 4) {
                JsonObject line = null;
                for (JsonElement e : r.state.table("lines")) {
                    if (schedule(e.getAsJsonObject(), runSchedule(run)) != null) {
                        line = e.getAsJsonObject();
                    }
                }
                JsonObject s = line == null ? null : schedule(line, runSchedule(run));
                soon |= s != null && LocalDateTime.of(runDay(run), LocalTime.parse(s.get("departTime").getAsString()))
                        .isBefore(LocalDateTime.now().plusMinutes(30));
            }
        }
        data.addProperty("timeNotEnough", soon);
        data.addProperty("endDay", 0);
        data.addProperty("endHour", 0);
        data.addProperty("endMinute", 30);
        return Req.ok(data);
    }

    static JsonObject ownOrder(Req r, String orderId) {
        String userId = userId(r);
        JsonObject o = orderId == null ? null : r.state.find("orders", "orderId", orderId);
        return o != null && userId != null && userId.equals(str(o, "userId")) ? o : null;
    }

    /** The caller's row of another business's table that my orders name by the id (a booking's, a rental's or a long-line order's), or null. */
    private static JsonObject otherOrder(Req r, String table, String field, String id) {
        JsonObject o = id == null ? null : r.state.find(table, field, id);
        return o != null && str(o, "userId") != null && str(o, "userId").equals(userId(r)) ? o : null;
    }

    /** A shuttle order, or an appointment booking, rental or long-line order with the fields the order detail's pay hands the cashier. */
    private static Object orderDetail(Req r) {
        JsonObject o = ownOrder(r, r.param("orderId"));
        JsonObject booking = otherOrder(r, "appointTickets", "centerOrderId", r.param("orderId"));
        JsonObject rent = otherOrder(r, "rentOrders", "orderId", r.param("orderId"));
        JsonObject longLine = otherOrder(r, "orders", "id", r.param("orderId"));
        if (booking != null) {
            o = AppointHandlers.order(r, booking);
            o.add("orderId", o.get("centerOrderId"));
            o.add("lineInfo", new JsonObject());
            o.getAsJsonObject("lineInfo").add("lineId", booking.get("lineId"));
        } else if (rent != null) {
            o = rent.deepCopy();
            o.add("lineInfo", new JsonObject());
        } else if (longLine != null) {
            o = new JsonObject();
            o.addProperty("bizType", 8);
            o.add("orderId", longLine.get("id"));
            o.add("lineInfo", new JsonObject());
            o.getAsJsonObject("lineInfo").add("lineId", longLine.get("lineId"));
        }
        return o == null ? fail(404, "订单不存在") : Req.ok(o);
    }

    /** Cancels a shuttle order, or closes a booking or cancels a rental or long-line order as their own cancels do. */
    static Object cancelOrder(Req r) {
        JsonObject booking = otherOrder(r, "appointTickets", "centerOrderId", r.param("orderId"));
        JsonObject rent = otherOrder(r, "rentOrders", "orderId", r.param("orderId"));
        JsonObject longLine = otherOrder(r, "orders", "id", r.param("orderId"));
        if (booking != null) {
            return AppointHandlers.closeTicket(booking);
        }
        if (rent != null) {
            return TaxiHandlers.cancelRent(r, rent);
        }
        if (longLine != null) {
            return UserHandlers.cancelOrder(r, longLine);
        }
        JsonObject o = ownOrder(r, r.param("orderId"));
        if (o == null) {
            return fail(404, "订单不存在");
        }
        if (num(o, "payStatus") != 0) {
            return fail(400, "订单已支付，不能取消");
        }
        o.addProperty("payStatus", 2);
        return Req.ok(o);
    }

    /**
     * Pays an order. A zero price is settled at once (payment type 0 = nothing to collect) and the
     * tickets issued; otherwise the WeChat or Alipay parameters go back to the app, and the order
     * stays unpaid until the provider confirms it, which this stand-in never does.
     */
    private static Object pay(Req r) {
        JsonObject o = ownOrder(r, r.param("orderId"));
        if (o == null) {
            return fail(404, "订单不存在");
        }
        if (num(o, "payStatus") != 0) {
            return fail(400, num(o, "payStatus") == 1 ? "订单已支付" : "订单已取消");
        }
        JsonObject p = new JsonObject();
        p.add("orderId", o.get("orderId"));
        p.add("orderNo", o.get("orderNo"));
        if (num(o, "realPrice") <= 0) {
            settle(r, o);
            p.addProperty("paymentType", 0);
        } else {
            int type = r.intParam("paymentType", 1);
            p.addProperty("paymentType", type);
            p.addProperty("appId", "YOUR_WECHAT_APP_ID");
            p.addProperty("partnerid", "1900000109");
            p.addProperty("wechatPrepayId", "wx" + o.get("orderId").getAsString());
            p.addProperty("wechatNonceStr", Long.toHexString(r.state.nextId()));
            p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.addProperty("wechatSign", "unsigned");
            p.addProperty("aliPayStr", "out_trade_no=" + o.get("orderNo").getAsString() + "&total_amount=" + num(o, "realPrice") / 100.0);
        }
        return Req.ok(p);
    }

    /** Marks the order paid, uses its coupon and issues its tickets. */
    static void settle(Req r, JsonObject o) {
        o.addProperty("payStatus", 1);
        JsonObject coupon = r.state.find("coupons", "userCouponId", o.get("userCouponId").getAsString());
        if (coupon != null) {
            coupon.addProperty("status", 1);
        }
        issue(r, o, o.getAsJsonArray("ticketList"));
        if (o.has("reverseTicketList")) {
            issue(r, o, o.getAsJsonArray("reverseTicketList"));
        }
    }

    static void issue(Req r, JsonObject o, JsonArray tickets) {
        int off = num(o, "couponPrice");
        int price = Math.max(1, num(o, "orderPrice"));
        for (JsonElement e : tickets) {
            JsonObject t = e.getAsJsonObject();
            long id = r.state.nextId();
            t.addProperty("ticketId", id);
            t.add("orderId", o.get("orderId"));
            t.add("userId", o.get("userId"));
            t.addProperty("actualPay", num(t, "totalPrice") - (int) ((long) off * num(t, "totalPrice") / price));
            t.addProperty("status", UNUSED);
            t.addProperty("statusDisplay", "待乘车");
            t.addProperty("verifyCode", String.valueOf(1000 + id % 9000));
            t.addProperty("checkTicketType", 1);
            t.addProperty("ticketClass", 0);
            t.addProperty("canGive", 1);
            t.addProperty("canTicketChange", 1);
            t.addProperty("canFreeRefund", 1);
            // a line that registers its riders names them on each ticket: the order's riders of the buyer
            JsonObject line = line(r, str(t, "lineId"));
            t.addProperty("passengerRegistration", line == null ? 0 : num(line, "passengerRegistration"));
            JsonArray riders = new JsonArray();
            for (String passengerId : String.valueOf(str(o, "passengerIds")).split(",")) {
                JsonObject rider = r.state.find("shuttlePassengers", "passengerId", passengerId.trim());
                if (rider != null && rider.get("userId").equals(o.get("userId"))) {
                    riders.add(rider);
                }
            }
            t.add("passengerResList", riders);
            r.state.insert("shuttleTickets", t);
        }
    }

    /**
     * The caller's coupons, split into the ones usable now (for the order's or the given price) and the rest. Asked
     * with a line only, the order's total is unknown (days and riders), so each valid coupon is usable and the app
     * judges the minimum against its own total. The two lists go under each pair of names given (usable, other).
     */
    private static Object couponLists(Req r, String... names) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonObject o = ownOrder(r, r.param("orderId"));
        int price = o != null ? num(o, "orderPrice") : r.param("orderPrice") != null ? r.intParam("orderPrice", 0)
                : Integer.MAX_VALUE;
        JsonArray usable = new JsonArray();
        JsonArray other = new JsonArray();
        for (JsonObject c : r.state.where("coupons", "userId", userId)) {
            JsonObject v = coupon(c);
            boolean valid = num(c, "status") == 0 && !LocalDate.parse(str(c, "endDate")).isBefore(LocalDate.now());
            boolean fits = valid && price >= num(c, "minAmount");
            v.addProperty("canused", fits ? 1 : 2);
            // the app's own meaning: 1 usable, 0 used, 2 expired
            v.addProperty("status", valid ? 1 : num(c, "status") == 1 ? 0 : 2);
            v.addProperty("statusDesc", valid ? "可使用" : num(c, "status") == 1 ? "已使用" : "已过期");
            (fits || "validCoupons".equals(names[0]) && valid ? usable : other).add(v);
        }
        JsonObject data = new JsonObject();
        for (int i = 0; i < names.length; i += 2) {
            data.add(names[i], usable);
            data.add(names[i + 1], other);
        }
        // the coupon picker reads the unusable ones of coupon/listUserCoupon under this name
        data.add("unavailableList", other);
        return Req.ok(data);
    }

    /** The coupon as the pickers show it; its use rules are its minimum and its dates. */
    static JsonObject coupon(JsonObject c) {
        JsonObject v = new JsonObject();
        v.add("userCouponId", c.get("userCouponId"));
        v.add("centerCouponId", c.get("couponId"));
        v.add("name", c.get("name"));
        boolean discount = c.has("discount");
        int type = discount ? 2 : 1;
        v.addProperty("couponType", type);
        v.addProperty("couponTypeDesc", type == 1 ? "立减券" : "折扣券");
        v.addProperty("couponPrice", num(c, "amount"));
        v.addProperty("discountPrice", num(c, "amount") / 100.0);
        v.addProperty("discount", discount ? c.get("discount").getAsDouble() * 10 : 0);
        v.addProperty("limitPrice", num(c, "minAmount") / 100.0);
        v.addProperty("productType", 1);
        v.addProperty("productTypeDesc", "班车");
        v.addProperty("startTime", millis(LocalDate.parse(str(c, "startDate")).atStartOfDay()));
        v.addProperty("endTime", millis(LocalDate.parse(str(c, "endDate")).atTime(23, 59)));
        v.addProperty("expiredTime", str(c, "endDate").replace('-', '.'));
        JsonArray rules = new JsonArray();
        rules.add(num(c, "minAmount") == 0 ? "无使用限制"
                : "满" + BigDecimal.valueOf(num(c, "minAmount"), 2).stripTrailingZeros().toPlainString() + "元可用");
        rules.add("有效期：" + str(c, "startDate").replace('-', '.') + " 至 " + str(c, "endDate").replace('-', '.'));
        v.add("useRules", rules);
        return v;
    }

    /** A redeem code of data.json gives its coupon once per user; other codes are refused. */
    private static Object redeem(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        String code = String.valueOf(r.param("redeemCode")).trim();
        JsonObject template = null;
        for (JsonElement e : shuttle(r).getAsJsonArray("redeemCodes")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                template = e.getAsJsonObject();
            }
        }
        if (template == null) {
            return fail(400, "兑换码无效");
        }
        for (JsonObject c : r.state.where("coupons", "userId", userId)) {
            if (code.equalsIgnoreCase(str(c, "redeemCode"))) {
                return fail(400, "该兑换码已兑换过");
            }
        }
        JsonObject c = template.getAsJsonObject("coupon").deepCopy();
        c.addProperty("userCouponId", r.state.nextId());
        c.addProperty("userId", userId);
        c.addProperty("redeemCode", code);
        c.addProperty("status", 0);
        r.state.insert("coupons", c);
        return Req.result(200, "兑换成功", null);
    }

    /** Sold-out day notices: subscribe, unsubscribe, or (null) read the caller's state. */
    private static Object subscribe(Req r, Boolean on) {
        String userId = userId(r);
        if (userId == null) {
            return on == null ? Req.ok(new JsonObject()) : fail(401, "请先登录");
        }
        if (on == null) {
            return Req.ok(new JsonObject());
        }
        String run = r.param("scheduleId");
        if (run == null || run.length() <= 4) {
            return fail(400, "班次不存在");
        }
        r.state.table("shuttleSubscriptions").remove(r.state.find("shuttleSubscriptions", "key", userId + "/" + run));
        if (on) {
            JsonObject s = new JsonObject();
            s.addProperty("key", userId + "/" + run);
            s.addProperty("userId", userId);
            s.addProperty("scheduleId", run);
            r.state.insert("shuttleSubscriptions", s);
        }
        return Req.result(200, on ? "订阅成功，有票时将通知您" : "已取消订阅", new JsonObject());
    }

    // ---- tickets

    static JsonObject ownTicket(Req r, String ticketId) {
        String userId = userId(r);
        JsonObject t = ticketId == null ? null : r.state.find("shuttleTickets", "ticketId", ticketId);
        return t != null && userId != null && userId.equals(str(t, "userId")) ? t : null;
    }

    static LocalDateTime departs(JsonObject t) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(t.get("ticketTime").getAsLong()), ZoneId.systemDefault());
    }

    /** An unused ticket whose check window, to 2 hours after it leaves, has not closed. */
    static boolean live(JsonObject t) {
        return num(t, "status") == UNUSED && departs(t).plusHours(2).isAfter(LocalDateTime.now());
    }

    /**
     * The caller's tickets: today's (leaving today, or already in their check window, which opens
     * before midnight for a bus leaving just after it), later ones, and used, refunded or past ones.
     */
    private static Object tickets(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        String orderId = r.param("orderId");
        List<JsonObject> today = new ArrayList<>();
        List<JsonObject> future = new ArrayList<>();
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject t : r.state.where("shuttleTickets", "userId", userId)) {
            LocalDateTime at = departs(t);
            if (!live(t)) {
                done.add(t);
            } else if (at.toLocalDate().equals(LocalDate.now()) || LocalDateTime.now().isAfter(at.minusMinutes(CHECK_OPENS))) {
                today.add(t);
            } else {
                future.add(t);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(t -> t.get("ticketTime").getAsLong());
        today.sort(byTime);
        future.sort(byTime);
        done.sort(byTime.reversed());
        int page = r.intParam("pageNo", 1);
        int size = r.intParam("pageSize", 10);
        JsonObject data = new JsonObject();
        data.add("todayTicket", page == 1 ? array(today) : new JsonArray());
        data.add("futurePeriodTickets", page == 1 ? array(future) : new JsonArray());
        data.add("finishedPeriodTickets", array(Req.slice(done, (page - 1) * size, page * size)));
        data.add("validPeriodTickets", new JsonArray());
        JsonObject running = null;
        for (JsonObject t : today) {
            if (orderId != null && orderId.equals(str(t, "orderId"))) {
                running = t;
            }
        }
        data.add("runningTicket", running == null ? new JsonArray() : array(List.of(running)));
        return Req.ok(data);
    }

    private static Object ticketDetail(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null) {
            return fail(404, "车票不存在");
        }
        JsonObject d = t.deepCopy();
        JsonObject line = line(r, str(t, "lineId"));
        JsonObject bus = line == null ? null : r.state.find("buses", "lineId", str(t, "lineId"));
        d.add("busNo", bus == null ? null : bus.get("busNo"));
        JsonArray stops = stops(r, line, str(t, "scheduleTime"));
        d.add("stopList", stops);
        // the route drawn on the ticket's map: the stops in order
        JsonArray points = new JsonArray();
        for (JsonElement e : stops) {
            JsonObject p = new JsonObject();
            p.add("lat", e.getAsJsonObject().get("lat"));
            p.add("lng", e.getAsJsonObject().get("lng"));
            points.add(p);
        }
        d.add("pointList", points);
        return Req.ok(d);
    }

    /**
     * Check-in: the window opens 30 minutes before departure and closes 2 hours after; the code is
     * made 15 minutes before departure, so an earlier check is told it is not yet time.
     */
    private static Object check(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null) {
            return fail(404, "车票不存在");
        }
        LocalDateTime at = departs(t);
        if (num(t, "status") != UNUSED && num(t, "status") != CHECKED) {
            return Req.result(10011, "车票不可验票", t);
        }
        if (LocalDateTime.now().isBefore(at.minusMinutes(15)) || LocalDateTime.now().isAfter(at.plusHours(2))) {
            return Req.result(10012, "未到验票时间", t);
        }
        t.addProperty("status", CHECKED);
        t.addProperty("checked", true);
        t.addProperty("statusDisplay", "已验票");
        return Req.ok(t);
    }

    private static Object ticketBus(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        JsonObject line = t == null ? null : line(r, str(t, "lineId"));
        if (line == null) {
            return fail(404, "车票不存在");
        }
        String stopId = r.param("startStopId") == null ? t.getAsJsonObject("onStop").get("stopId").getAsString() : r.param("startStopId");
        return Req.ok(eta(r, line, num(t, "opIdx"), stopId));
    }

    /** Days the ticket can move to: the same schedule's sale days with seats for its riders. */
    private static Object changeCalendar(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        JsonObject line = t == null ? null : line(r, str(t, "lineId"));
        if (line == null) {
            return fail(404, "车票不存在");
        }
        JsonObject schedule = schedule(line, runSchedule(str(t, "scheduleId")));
        JsonObject data = new JsonObject();
        data.add("scheduleId", t.get("scheduleId"));
        data.add("passengerNum", t.get("passengerNum"));
        data.addProperty("checkTicketType", 1);
        JsonArray list = new JsonArray();
        list.add(scheduleRow(r, line, schedule, num(t, "opIdx"), t.getAsJsonObject("onStop").get("stopId").getAsString(),
                t.getAsJsonObject("offStop").get("stopId").getAsString(), str(t, "userId")));
        data.add("scheduleList", list);
        return Req.ok(data);
    }

    /** Moves an unused ticket to another run of its line with enough seats; gives the new ticket id. */
    private static Object changeTicket(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null) {
            return fail(404, "车票不存在");
        }
        String run = r.param("scheduleId");
        JsonObject line = line(r, str(t, "lineId"));
        JsonObject schedule = run == null || run.length() <= 4 ? null : schedule(line, runSchedule(run));
        if (num(t, "status") != UNUSED || schedule == null) {
            return fail(400, schedule == null ? "班次不存在" : "车票不可改签");
        }
        LocalDate day = runDay(run);
        if (!runs(line, day) || schedule.get("seats").getAsInt() - sold(r, run) < num(t, "passengerNum")) {
            return fail(400, "该日余票不足");
        }
        JsonObject n = t.deepCopy();
        long id = r.state.nextId();
        n.addProperty("ticketId", id);
        n.addProperty("scheduleId", run);
        n.addProperty("date", day.toString());
        n.addProperty("scheduleTime", schedule.get("departTime").getAsString());
        n.addProperty("ticketTime", millis(LocalDateTime.of(day, LocalTime.parse(schedule.get("departTime").getAsString()))));
        n.addProperty("opIdx", indexOf(line, schedule));
        t.addProperty("status", CHANGED);
        t.addProperty("statusDisplay", "已改签");
        r.state.insert("shuttleTickets", n);
        JsonObject data = new JsonObject();
        data.addProperty("ticketId", id);
        return Req.ok(data);
    }

    /** Drops a ticket's seat reservation (for transit-card riders): the ticket is refunded at no cost. */
    private static Object cancelReserve(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null || num(t, "status") != UNUSED) {
            return fail(400, "车票不可取消预约");
        }
        t.addProperty("status", REFUNDED);
        t.addProperty("statusDisplay", "已取消预约");
        return Req.result(200, "取消预约成功", null);
    }

    private static Object canGive(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null) {
            return fail(404, "车票不存在");
        }
        JsonObject g = new JsonObject();
        boolean can = num(t, "status") == UNUSED;
        g.add("ticketId", t.get("ticketId"));
        g.addProperty("canGive", can ? 1 : 0);
        g.addProperty("title", "送你一张班车票");
        g.addProperty("desc", str(t, "lineName") + " " + str(t, "date"));
        g.addProperty("url", "https://www.shuttle-app.example/share/give?ticketId=" + t.get("ticketId").getAsString());
        g.addProperty("imageUrl", "https://cdn.example/share/ticket.png");
        return can ? Req.ok(g) : Req.result(400, "车票不可转赠", g);
    }

    /** Refund fee: free until 30 minutes before departure, 20% after. */
    static int refundFee(JsonObject t) {
        return LocalDateTime.now().isBefore(departs(t).minusMinutes(30)) ? 0 : num(t, "actualPay") / 5;
    }

    private static Object refundPrice(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null) {
            return fail(404, "车票不存在");
        }
        JsonObject d = t.deepCopy();
        int fee = refundFee(t);
        d.addProperty("refundPrice", num(t, "actualPay") - fee);
        d.addProperty("refundPercentage", fee == 0 ? "0%" : "20%");
        d.addProperty("refundDesc", fee == 0 ? "发车前30分钟以上退票免手续费" : "发车前30分钟内退票收取20%手续费");
        d.addProperty("refundTotalCount", -1);
        return Req.ok(d);
    }

    /** The refund rules, the one that applies to the ticket now marked. */
    private static Object refundRules(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null) {
            return fail(404, "车票不存在");
        }
        boolean free = refundFee(t) == 0;
        JsonArray rules = new JsonArray();
        rules.add(refundRule(0, 30, 0, null, free));
        rules.add(refundRule(20, 0, 0, 30, !free));
        return Req.ok(rules);
    }

    static JsonObject refundRule(int feeRate, int startMinute, int endDay, Integer endMinute, boolean applies) {
        JsonObject rule = new JsonObject();
        rule.addProperty("feeRate", feeRate);
        rule.addProperty("startDay", 0);
        rule.addProperty("startHour", 0);
        rule.addProperty("startMinute", startMinute);
        if (endMinute != null) {
            rule.addProperty("endDay", endDay);
            rule.addProperty("endHour", 0);
            rule.addProperty("endMinute", endMinute);
        }
        rule.addProperty("isCheck", applies);
        return rule;
    }

    private static Object refund(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null) {
            return fail(404, "车票不存在");
        }
        if (num(t, "status") != UNUSED) {
            return fail(400, "车票不可退");
        }
        int fee = refundFee(t);
        t.addProperty("status", REFUNDED);
        t.addProperty("statusDisplay", "已退票");
        t.addProperty("refundPrice", num(t, "actualPay") - fee);
        return Req.result(200, "退票成功，退款" + (num(t, "actualPay") - fee) / 100.0 + "元", null);
    }

    private static Object feeDetail(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        JsonObject o = t == null ? null : ownOrder(r, str(t, "orderId"));
        if (o == null) {
            return fail(404, "车票不存在");
        }
        JsonObject f = new JsonObject();
        f.add("orderNo", o.get("orderNo"));
        f.add("lineName", t.get("lineName"));
        f.addProperty("ticketNum", o.getAsJsonArray("ticketList").size());
        f.addProperty("orderTime", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(o.get("createTime").getAsLong()), ZoneId.systemDefault()).toString().replace('T', ' '));
        f.addProperty("departTime", str(t, "date") + " " + str(t, "scheduleTime"));
        f.addProperty("ticketPrice", String.valueOf(num(t, "totalPrice") / 100.0));
        f.addProperty("tripPrice", String.valueOf(num(o, "orderPrice") / 100.0));
        f.addProperty("discountAmount", String.valueOf(num(o, "couponPrice") / 100.0));
        f.addProperty("actualAmount", String.valueOf(num(o, "realPrice") / 100.0));
        f.addProperty("tradeChannelName", num(o, "realPrice") == 0 ? "优惠券全额抵扣" : "微信支付");
        return Req.ok(f);
    }

    /** Period (school) tickets: a refund application is allowed for live, unchecked period tickets. */
    private static Object checkPeriodRefund(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null || num(t, "status") != UNUSED || num(t, "periodId") == 0) {
            return fail(400, "该车票不支持申请退票");
        }
        return Req.ok(null);
    }

    private static Object periodRefund(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null || num(t, "status") != UNUSED || num(t, "periodId") == 0) {
            return fail(400, "该车票不支持申请退票");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", r.state.nextId());
        a.add("ticketId", t.get("ticketId"));
        a.add("userId", t.get("userId"));
        a.add("lineName", t.get("lineName"));
        a.add("onStopName", t.getAsJsonObject("onStop").get("stopName"));
        a.add("onStopTime", t.getAsJsonObject("onStop").get("time"));
        a.add("offStopName", t.getAsJsonObject("offStop").get("stopName"));
        a.add("offStopTime", t.getAsJsonObject("offStop").get("time"));
        a.addProperty("refundReason", r.param("refundReason"));
        a.addProperty("refundRange", r.intParam("refundRange", 1));
        // range 1 the ticket of this day, 2 the period's days from this one on that are still unused
        int count = 0;
        for (JsonObject o : r.state.where("shuttleTickets", "orderId", str(t, "orderId"))) {
            count += num(o, "status") == UNUSED && o.get("ticketTime").getAsLong() >= t.get("ticketTime").getAsLong() ? 1 : 0;
        }
        a.addProperty("ticketCnt", r.intParam("refundRange", 1) == 2 ? count : 1);
        a.addProperty("handleStatus", 0);
        a.addProperty("handleStatusDesc", "审核中");
        a.addProperty("createTime", System.currentTimeMillis());
        r.state.insert("shuttlePeriodRefunds", a);
        return Req.result(200, "申请已提交", null);
    }

    private static Object periodRefunds(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        List<JsonObject> rows = r.state.where("shuttlePeriodRefunds", "userId", userId);
        JsonObject data = new JsonObject();
        data.add("resultList", array(rows));
        data.addProperty("total", rows.size());
        data.addProperty("index", r.intParam("pageNo", 1));
        data.addProperty("size", rows.size());
        return Req.ok(data);
    }

    private static Object cancelPeriodRefund(Req r) {
        JsonObject a = r.state.find("shuttlePeriodRefunds", "id", r.param("id"));
        if (a == null || !String.valueOf(userId(r)).equals(str(a, "userId")) || num(a, "handleStatus") != 0) {
            return fail(400, "申请不存在或已处理");
        }
        a.addProperty("handleStatus", 2);
        a.addProperty("handleStatusDesc", "已撤销");
        return Req.result(200, "已撤销申请", null);
    }

    /** The caller's boarding code: a code the bus reader checks, renewed each minute, as an image. */
    private static Object qrCode(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        String code = "YDB" + userId + "-" + System.currentTimeMillis() / 60000;
        String image = "https://static.example/qrcode.png?code=" + code;
        JsonObject q = new JsonObject();
        q.addProperty("qrcode", code);
        q.addProperty("qrcodeUrl", image);
        q.addProperty("showQrcodeUrl", image);
        return Req.ok(q);
    }

    /** A rider's face photo: the file part of the upload, kept and served back at face.jpg?id=. */
    private static Object uploadFace(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        String body = r.raw.getBody().readString(java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n") + 4;
        int end = start < 4 ? -1 : body.indexOf("\r\n" + body.substring(0, body.indexOf("\r\n")), start);
        if (end <= start) {
            return fail(400, "请选择照片");
        }
        long id = r.state.nextId();
        JsonObject image = new JsonObject();
        image.addProperty("id", id);
        image.addProperty("userId", userId);
        image.addProperty("data", java.util.Base64.getEncoder().encodeToString(
                body.substring(start, end).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
        r.state.insert("shuttleFaceImages", image);
        JsonObject pic = new JsonObject();
        pic.addProperty("imgPath", "face/" + id + ".jpg");
        pic.addProperty("imgUrl", "https://static.example/face.jpg?id=" + id);
        return Req.ok(pic);
    }

    private static Object faceImage(Req r) {
        JsonObject image = r.state.find("shuttleFaceImages", "id", r.param("id"));
        if (image == null) {
            return fail(404, "图片不存在");
        }
        return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "image/jpeg")
                .setBody(new okio.Buffer().write(java.util.Base64.getDecoder().decode(str(image, "data"))));
    }

    /** The QR code of the "code" parameter as a PNG. */
    private static Object qrImage(Req r) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(String.valueOf(r.param("code")), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new okio.Buffer().write(png.toByteArray()));
    }

    // ---- riders, addresses, feedback, custom and group lines, company, breakfast, lists, settings

    static void registerAccount() {
        Backend.on("passenger/list", ShuttleHandlers::passengers);
        Backend.on("passenger/add", r -> savePassenger(r, true));
        Backend.on("passenger/edit", r -> savePassenger(r, false));
        Backend.on("passenger/del", ShuttleHandlers::deletePassenger);
        Backend.on("passenger/uploadFaceImg", ShuttleHandlers::uploadFace);
        Backend.on("face.jpg", ShuttleHandlers::faceImage);
        Backend.on("passenger/schoolList", r -> Req.ok(shuttle(r).get("schools")));
        Backend.on("passenger/schoolDetail", r -> {
            for (JsonElement e : shuttle(r).getAsJsonArray("schools")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("id"))) {
                    return Req.ok(e);
                }
            }
            return fail(404, "学校不存在");
        });
        Backend.on("user/address/list", ShuttleHandlers::addresses);
        Backend.on("user/address/add", ShuttleHandlers::addAddress);
        Backend.on("user/address/delete", ShuttleHandlers::deleteAddress);
        Backend.on("suggestion/type/list", r -> Req.ok(shuttle(r).get("feedbackTypes")));
        Backend.on("suggestion/submit", ShuttleHandlers::feedback);
        Backend.on("customLine/create", ShuttleHandlers::createCustomLine);
        Backend.on("lineGroup/myCustomList/v3", ShuttleHandlers::customLines);
        Backend.on("customLine/join", r -> joinCustomLine(r, true));
        Backend.on("customLine/exit", r -> joinCustomLine(r, false));
        Backend.on("lineGroup/deleted", ShuttleHandlers::deleteGroup);
        Backend.on("lineGroup/detail/query", ShuttleHandlers::groupDetail);
        Backend.on("lineGroup/quit", ShuttleHandlers::quitGroup);
        Backend.on("assemble/myLineAssembleList", ShuttleHandlers::myGroups);
        Backend.on("open/app/getOdChooseSet", r -> Req.ok(new com.google.gson.JsonPrimitive(3)));
        Backend.on("open/app/searchShuttleBusStations", ShuttleHandlers::searchStops);
        Backend.on("open/app/radiusShuttleBusStations", ShuttleHandlers::radiusStops);
        Backend.on("goods/goods/list", ShuttleHandlers::goods);
        Backend.on("goods/detail", ShuttleHandlers::goodsDetail);
        Backend.on("goods/createOrder", ShuttleHandlers::createGoodsOrder);
        Backend.on("goods/userTicket/list", ShuttleHandlers::breakfastTickets);
        Backend.on("goods/userUnPayOrder", ShuttleHandlers::unpaidGoodsOrder);
        Backend.on("goods/goodsOrder/list", ShuttleHandlers::goodsOrders);
        Backend.on("goods/goodsOrder/detail", r -> {
            JsonObject g = ownGoodsOrder(r);
            return g == null ? fail(404, "订单不存在") : Req.ok(g);
        });
        Backend.on("goods/goodsOrder/refund", r -> closeGoodsOrder(r, true));
        Backend.on("goods/goodsOrder/closeTicket", r -> closeGoodsOrder(r, false));
        Backend.on("goods/goodsOrder/complete", ShuttleHandlers::completeGoodsOrder);
        Backend.on("goods/payStatusQuery", ShuttleHandlers::goodsPayStatus);
        Backend.on("goods/getGoodsOrderByTicketId", ShuttleHandlers::goodsOfTicket);
        Backend.on("goods/isBreakfast", r -> {
            JsonObject line = line(r, r.param("lineId"));
            JsonObject data = new JsonObject();
            data.addProperty("isBreakfast", line != null && line.has("breakfast") && line.get("breakfast").getAsBoolean());
            return Req.ok(data);
        });
        Backend.on("goods/judegeBreakfast", ShuttleHandlers::judgeBreakfast);
        Backend.on("order-api/front/query/MyOrder", ShuttleHandlers::myOrders);
        Backend.on("order-api/front/query/MyOrderDetail", ShuttleHandlers::myOrderDetail);
        Backend.on("order-api/front/query/myTrip/v3", r -> trips(r, false));
        Backend.on("order-api/front/query/myTrip/end", r -> trips(r, true));
        Backend.on("cmb/secretFree/querySecretFreePayRecord", ShuttleHandlers::secretFreeRecord);
        Backend.on("cmb/secretFree/closeSecretFreePayRecord", ShuttleHandlers::closeSecretFree);
        Backend.on("cmb/secretFree/getNetPaymentParam", ShuttleHandlers::secretFreeParam);
    }

    private static Object passengers(Req r) {
        String userId = userId(r);
        return userId == null ? fail(401, "请先登录") : Req.ok(array(r.state.where("shuttlePassengers", "userId", userId)));
    }

    /** Adds or edits a rider: a name is needed, an ID card must be 18 characters, a phone 11 digits. */
    private static Object savePassenger(Req r, boolean add) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonObject p = r.body().deepCopy();
        String name = str(p, "name");
        String idCard = str(p, "idCard");
        String phone = str(p, "phone");
        if (name == null || name.trim().isEmpty()) {
            return fail(400, "请输入乘车人姓名");
        }
        if (idCard != null && !idCard.isEmpty() && num(p, "idCardType") <= 1 && !idCard.matches("\\d{17}[\\dXx]")) {
            return fail(400, "身份证号码格式不正确");
        }
        if (phone != null && !phone.isEmpty() && !phone.matches("1\\d{10}")) {
            return fail(400, "手机号码格式不正确");
        }
        for (JsonObject other : r.state.where("shuttlePassengers", "userId", userId)) {
            if (idCard != null && !idCard.isEmpty() && idCard.equalsIgnoreCase(str(other, "idCard"))
                    && (add || !other.get("passengerId").getAsString().equals(str(p, "passengerId")))) {
                return fail(400, "该乘车人已存在");
            }
        }
        p.remove("isSelected");
        p.addProperty("userId", userId);
        if (add) {
            p.addProperty("passengerId", String.valueOf(r.state.nextId()));
            r.state.insert("shuttlePassengers", p);
            return Req.ok(p);
        }
        JsonObject old = r.state.find("shuttlePassengers", "passengerId", str(p, "passengerId"));
        if (old == null || !userId.equals(str(old, "userId"))) {
            return fail(404, "乘车人不存在");
        }
        for (String field : p.keySet()) {
            old.add(field, p.get(field));
        }
        return Req.ok(old);
    }

    private static Object deletePassenger(Req r) {
        JsonObject old = r.state.find("shuttlePassengers", "passengerId", r.param("passengerId"));
        if (old == null || !str(old, "userId").equals(userId(r))) {
            return fail(404, "乘车人不存在");
        }
        r.state.table("shuttlePassengers").remove(old);
        return Req.ok(old);
    }

    /** Home (type 1), office (type 2) and other saved addresses of the caller. */
    private static Object addresses(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonObject data = new JsonObject();
        JsonArray common = new JsonArray();
        for (JsonObject a : r.state.where("shuttleAddresses", "userId", userId)) {
            if (num(a, "type") == 1) {
                data.add("home", a);
            } else if (num(a, "type") == 2) {
                data.add("office", a);
            } else {
                common.add(a);
            }
        }
        data.add("commonAddress", common);
        return Req.ok(data);
    }

    /** A new home or office address replaces the old one. */
    private static Object addAddress(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonObject a = r.body().deepCopy();
        if (str(a, "name") == null || num(a, "type") < 0) {
            return fail(400, "地址信息不完整");
        }
        if (num(a, "type") == 1 || num(a, "type") == 2) {
            for (JsonObject old : r.state.where("shuttleAddresses", "userId", userId)) {
                if (num(old, "type") == num(a, "type")) {
                    r.state.table("shuttleAddresses").remove(old);
                }
            }
        }
        a.addProperty("userId", userId);
        a.addProperty("addressId", (int) (r.state.nextId() % 1000000));
        a.add("district", a.get("address"));
        r.state.insert("shuttleAddresses", a);
        return Req.result(200, "添加成功", a);
    }

    private static Object deleteAddress(Req r) {
        JsonObject a = r.state.find("shuttleAddresses", "addressId", r.param("addressId"));
        if (a == null || !str(a, "userId").equals(userId(r))) {
            return fail(404, "地址不存在");
        }
        r.state.table("shuttleAddresses").remove(a);
        return Req.result(200, "删除成功", null);
    }

    private static Object feedback(Req r) {
        String userId = userId(r);
        String content = r.param("content");
        if (userId == null) {
            return fail(401, "请先登录");
        }
        if (content == null || content.trim().length() < 5) {
            return fail(400, "请至少输入5个字");
        }
        JsonObject f = r.body().deepCopy();
        f.addProperty("userId", userId);
        f.addProperty("createTime", Req.now());
        r.state.insert("shuttleFeedbacks", f);
        return Req.result(200, "提交成功，感谢您的反馈", null);
    }

    /** A demand for a custom line between two points; others asking for close points join it. */
    private static Object createCustomLine(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonObject b = r.body();
        if (str(b, "startStationName") == null || str(b, "endStationName") == null || str(b, "startTime") == null) {
            return fail(400, "请完善起终点和出发时间");
        }
        JsonObject c = new JsonObject();
        long id = r.state.nextId();
        c.addProperty("id", id);
        c.addProperty("customLineId", id);
        for (String f : new String[]{"cityId", "startStationName", "startStationLat", "startStationLng", "endStationName",
                "endStationLat", "endStationLng", "startTime", "rangeStartTime", "rangeEndTime"}) {
            c.add(f, orNull(b.get(f)));
        }
        JsonArray members = new JsonArray();
        members.add(userId);
        c.add("members", members);
        c.addProperty("successNum", 20);
        r.state.insert("shuttleCustomLines", c);
        return Req.ok(customLineView(c, userId));
    }

    static JsonObject customLineView(JsonObject c, String userId) {
        JsonObject v = c.deepCopy();
        v.remove("members");
        v.addProperty("joinNum", c.getAsJsonArray("members").size());
        v.addProperty("joinStatus", c.getAsJsonArray("members").toString().contains("\"" + userId + "\"") ? 1 : 0);
        return v;
    }

    private static Object customLines(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonArray process = new JsonArray();
        for (JsonElement e : r.state.table("shuttleCustomLines")) {
            JsonObject c = e.getAsJsonObject();
            if (c.getAsJsonArray("members").toString().contains("\"" + userId + "\"")) {
                JsonObject entity = new JsonObject();
                entity.addProperty("customLineType", 0);
                entity.addProperty("status", 0);
                entity.add("customLineInfo", customLineView(c, userId));
                process.add(entity);
            }
        }
        // the groups the rider joined, running ones with the requests, ended ones (拼团成功 / 拼团失败) apart, less those deleted
        JsonArray history = new JsonArray();
        for (JsonElement e : groupLines(r)) {
            JsonObject g = e.getAsJsonObject().getAsJsonObject("lineGroupInfo");
            if (g.get("joinedGroup").getAsBoolean() && !deletedGroup(r, userId, str(g, "lineGroupId"))) {
                JsonObject entity = new JsonObject();
                entity.addProperty("customLineType", 1);
                entity.add("lineEntity", e);
                (g.get("actJoined").getAsInt() >= 4 ? history : process).add(entity);
            }
        }
        JsonObject data = new JsonObject();
        data.add("processGroupList", process);
        data.add("historyGroupList", history);
        return Req.ok(data);
    }

    private static Object joinCustomLine(Req r, boolean join) {
        String userId = userId(r);
        JsonObject c = r.state.find("shuttleCustomLines", "customLineId", r.param("customLineId"));
        if (userId == null || c == null) {
            return fail(userId == null ? 401 : 404, userId == null ? "请先登录" : "定制线路不存在");
        }
        JsonArray members = c.getAsJsonArray("members");
        boolean in = members.toString().contains("\"" + userId + "\"");
        if (join == in) {
            return fail(400, join ? "您已参与该线路" : "您未参与该线路");
        }
        if (join) {
            members.add(userId);
        } else {
            members.remove(new com.google.gson.JsonPrimitive(userId));
        }
        return Req.result(200, join ? "参与成功" : "已退出", null);
    }

    /** Takes an ended group the rider joined off the rider's list. */
    private static Object deleteGroup(Req r) {
        String userId = userId(r);
        JsonObject line = r.state.find("lines", "lineGroupId", r.param("lineGroupId"));
        if (line == null || userId == null || groupInfo(r, line).get("actJoined").getAsInt() < 4) {
            return fail(404, "记录不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("userId", userId);
        d.add("lineGroupId", line.get("lineGroupId"));
        r.state.insert("deletedGroups", d);
        return Req.result(200, "删除成功", null);
    }

    private static boolean deletedGroup(Req r, String userId, String lineGroupId) {
        return r.state.where("deletedGroups", "userId", userId).stream().anyMatch(d -> lineGroupId.equals(str(d, "lineGroupId")));
    }

    /** Riders of paid orders on a group line, and whether the caller is one of them. */
    static int[] groupJoin(Req r, JsonObject line, String userId) {
        int riders = 0;
        int mine = 0;
        for (JsonObject o : r.state.where("orders", "payStatus", 1)) {
            if (o.has("lineInfo") && line.get("lineId").getAsString().equals(o.getAsJsonObject("lineInfo").get("lineId").getAsString())) {
                riders += num(o, "passengerNum");
                mine |= userId != null && userId.equals(str(o, "userId")) ? 1 : 0;
            }
        }
        return new int[]{riders, mine};
    }

    /** Group status: 0 collecting riders, 1 formed (enough riders), 3 ended without forming. */
    static JsonObject groupInfo(Req r, JsonObject line) {
        String userId = userId(r);
        int[] join = groupJoin(r, line, userId);
        int success = line.get("groupSuccessNum").getAsInt();
        // a group seeded with an offset ends groupEndDays from today, so its remaining time stays a few days
        LocalDate endDay = line.has("groupEndDays") ? LocalDate.now().plusDays(num(line, "groupEndDays")) : LocalDate.parse(str(line, "groupEndDate"));
        LocalDateTime end = endDay.atTime(23, 59, 59);
        boolean over = end.isBefore(LocalDateTime.now());
        JsonObject g = new JsonObject();
        g.add("lineGroupId", line.get("lineGroupId"));
        g.addProperty("successNum", success);
        g.addProperty("joinedNum", join[0]);
        g.addProperty("joinedGroup", join[1] == 1);
        g.addProperty("groupStatus", join[0] >= success ? 1 : over ? 3 : 0);
        // the rider's part: 1 to join, 2 joined, then once the group has ended 4 拼团成功 or 5 拼团失败
        g.addProperty("actJoined", join[1] == 0 ? 1 : !over ? 2 : join[0] >= success ? 4 : 5);
        g.addProperty("endTime", millis(end));
        g.addProperty("remainTime", Math.max(0, java.time.Duration.between(LocalDateTime.now(), end).getSeconds()));
        g.add("groupPrice", line.get("price"));
        g.add("ticketPrice", line.get("price"));
        g.add("originPrice", line.get("originPrice"));
        g.add("ticketName", line.get("name"));
        return g;
    }

    private static Object groupDetail(Req r) {
        JsonObject line = r.state.find("lines", "lineGroupId", r.param("lineGroupId"));
        if (line == null) {
            return fail(404, "拼团不存在");
        }
        JsonObject detail = lineDetailData(r, line).deepCopy();
        JsonObject g = groupInfo(r, line);
        for (String f : g.keySet()) {
            detail.add(f, g.get(f));
        }
        detail.add("scheduleLists", detail.get("scheduleList"));
        return Req.ok(detail);
    }

    static JsonObject lineDetailData(Req r, JsonObject line) {
        JsonObject d = new JsonObject();
        JsonObject base = summary(r, line, null, null);
        base.addProperty("lineBusinessType", 1);
        d.add("lineBaseInfo", base);
        d.add("scheduleList", scheduleRows(r, line, null, null));
        d.add("passengerResList", new JsonArray());
        return d;
    }

    /** Leaving a group that has not formed refunds the caller's unused tickets on it. */
    private static Object quitGroup(Req r) {
        String userId = userId(r);
        JsonObject line = r.state.find("lines", "lineGroupId", r.param("lineGroupId"));
        if (userId == null || line == null) {
            return fail(userId == null ? 401 : 404, userId == null ? "请先登录" : "拼团不存在");
        }
        JsonObject g = groupInfo(r, line);
        if (!g.get("joinedGroup").getAsBoolean() || g.get("groupStatus").getAsInt() == 1) {
            return fail(400, g.get("joinedGroup").getAsBoolean() ? "拼团已成功，不能退出" : "您未参与该拼团");
        }
        for (JsonObject o : r.state.where("orders", "userId", userId)) {
            if (num(o, "payStatus") == 1 && line.get("lineId").getAsString().equals(o.getAsJsonObject("lineInfo").get("lineId").getAsString())) {
                o.addProperty("payStatus", 3);
                for (JsonObject t : r.state.where("shuttleTickets", "orderId", str(o, "orderId"))) {
                    t.addProperty("status", REFUNDED);
                    t.addProperty("statusDisplay", "已退团");
                }
            }
        }
        return Req.result(200, "已退出拼团", null);
    }

    private static Object myGroups(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : groupLines(r)) {
            if (e.getAsJsonObject().getAsJsonObject("lineGroupInfo").get("joinedGroup").getAsBoolean()) {
                list.add(e);
            }
        }
        return Req.ok(list);
    }

    /** Stops of the city whose name holds the keyword. */
    private static Object searchStops(Req r) {
        String word = String.valueOf(r.param("stopName")).trim();
        JsonArray list = new JsonArray();
        for (JsonObject s : r.state.where("stations", "cityId", r.intParam("cityId", 57))) {
            if (!word.isEmpty() && s.get("name").getAsString().contains(word)) {
                JsonObject a = new JsonObject();
                a.add("id", s.get("stationId"));
                a.add("name", s.get("name"));
                a.add("lat", s.get("lat"));
                a.add("lng", s.get("lng"));
                list.add(a);
            }
        }
        return Req.ok(list);
    }

    /** The stations within the radius (1000 m unless sent) of the point, nearest first, with their distance in metres (space). */
    private static Object radiusStops(Req r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        double radius = r.doubleParam("radius", 1000) / 1000;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.table("stations")) {
            JsonObject s = e.getAsJsonObject();
            double km = ShellHandlers.km(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            if (km <= radius) {
                JsonObject a = new JsonObject();
                a.add("id", s.get("stationId"));
                a.add("name", s.get("name"));
                a.add("lat", s.get("lat"));
                a.add("lng", s.get("lng"));
                a.addProperty("space", Math.round(km * 1000));
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong(a -> a.get("space").getAsLong()));
        return Req.ok(array(list));
    }

    // breakfast

    private static Object goods(Req r) {
        JsonObject menu = shuttle(r).getAsJsonObject("breakfast");
        JsonObject data = new JsonObject();
        data.add("goodsInventoryId", menu.get("goodsInventoryId"));
        data.add("categoryResList", menu.get("categories"));
        return Req.ok(data);
    }

    static JsonObject goodsRow(Req r, String goodsId) {
        for (JsonElement c : shuttle(r).getAsJsonObject("breakfast").getAsJsonArray("categories")) {
            for (JsonElement g : c.getAsJsonObject().getAsJsonArray("goodsResList")) {
                if (g.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
                    return g.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static Object goodsDetail(Req r) {
        JsonObject g = goodsRow(r, r.param("goodsId"));
        if (g == null) {
            return fail(404, "商品不存在");
        }
        JsonObject d = g.deepCopy();
        d.add("id", g.get("goodsId"));
        d.add("detailImgUrls", g.get("imgUrl"));
        return Req.ok(d);
    }

    /** A breakfast order for one of the caller's tickets (or a run of a line), unpaid until the cashier confirms. */
    private static Object createGoodsOrder(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonObject b = r.body();
        JsonObject ticket = ownTicket(r, str(b, "ticketId"));
        String run = ticket != null ? str(ticket, "scheduleId") : str(b, "scheduleId");
        JsonObject line = ticket != null ? line(r, str(ticket, "lineId")) : null;
        if (line == null && run != null) {
            for (JsonElement e : r.state.table("lines")) {
                if (run.length() > 4 && schedule(e.getAsJsonObject(), runSchedule(run)) != null) {
                    line = e.getAsJsonObject();
                }
            }
        }
        if (line == null || !line.has("breakfast") || !line.get("breakfast").getAsBoolean()) {
            return fail(400, "该班次未开通早餐服务");
        }
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonElement e : b.getAsJsonArray("goodsReqList")) {
            JsonObject req = e.getAsJsonObject();
            JsonObject g = goodsRow(r, str(req, "goodsId"));
            if (g == null || num(req, "goodsNum") <= 0) {
                return fail(400, "商品不存在");
            }
            JsonObject item = new JsonObject();
            item.add("goodsId", g.get("goodsId"));
            item.add("goodsName", g.get("goodsName"));
            item.add("imgUrl", g.get("imgUrl"));
            item.add("price", g.get("price"));
            item.add("goodsNum", req.get("goodsNum"));
            total += num(g, "price") * num(req, "goodsNum");
            items.add(item);
        }
        if (items.size() == 0) {
            return fail(400, "请选择商品");
        }
        long id = r.state.nextId();
        LocalDate day = runDay(run);
        JsonObject schedule = schedule(line, runSchedule(run));
        JsonObject o = new JsonObject();
        o.addProperty("goodsOrderId", id);
        o.addProperty("centerOrderId", String.valueOf(id));
        o.addProperty("orderNo", "BF" + id);
        o.addProperty("bizType", 21);
        o.addProperty("userId", userId);
        o.add("lineName", line.get("lineNo"));
        // "boarding-alighting" of the ticket it is for (the order beans split it at '-'); a run alone boards at the first stop
        JsonArray runStops = stops(r, line, schedule.get("departTime").getAsString());
        o.addProperty("stationName", ticket != null ? stationName(ticket)
                : str(runStops.get(0).getAsJsonObject(), "stopName") + "-" + str(runStops.get(runStops.size() - 1).getAsJsonObject(), "stopName"));
        o.addProperty("ticketId", ticket == null ? 0 : ticket.get("ticketId").getAsLong());
        o.addProperty("ticketTimeStr", day + " " + schedule.get("departTime").getAsString());
        o.addProperty("ticketTime", day + " " + schedule.get("departTime").getAsString());
        o.addProperty("canRefundTimeStr", day.equals(LocalDate.now())
                ? LocalTime.parse(schedule.get("departTime").getAsString()).minusMinutes(30).toString() : "23:59");
        o.addProperty("orderTime", String.valueOf(System.currentTimeMillis()));
        o.addProperty("totalFee", total);
        o.addProperty("price", total);
        o.addProperty("status", 0);
        o.addProperty("getStatus", -1);
        o.add("goodsOrderDetailItemResList", items);
        r.state.insert("shuttleGoodsOrders", o);
        JsonObject res = new JsonObject();
        res.add("goodsOrderId", o.get("goodsOrderId"));
        res.add("centerOrderId", o.get("centerOrderId"));
        res.add("orderNo", o.get("orderNo"));
        res.add("bizType", o.get("bizType"));
        return Req.ok(res);
    }

    static String stationName(JsonObject ticket) {
        return str(ticket.getAsJsonObject("onStop"), "stopName") + "-" + str(ticket.getAsJsonObject("offStop"), "stopName");
    }

    static JsonObject ownGoodsOrder(Req r) {
        JsonObject g = r.state.find("shuttleGoodsOrders", "goodsOrderId", r.param("goodsOrderId"));
        return g != null && str(g, "userId").equals(userId(r)) ? g : null;
    }

    /** The caller's live tickets, split by whether their line serves breakfast. */
    private static Object breakfastTickets(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonArray can = new JsonArray();
        JsonArray cannot = new JsonArray();
        for (JsonObject t : r.state.where("shuttleTickets", "userId", userId)) {
            if (num(t, "status") != UNUSED || departs(t).isBefore(LocalDateTime.now())) {
                continue;
            }
            JsonObject line = line(r, str(t, "lineId"));
            boolean breakfast = line != null && line.has("breakfast") && line.get("breakfast").getAsBoolean();
            JsonObject b = new JsonObject();
            b.add("ticketId", t.get("ticketId"));
            b.add("lineName", t.get("lineName"));
            b.addProperty("stationName", stationName(t));
            b.add("onstation", t.getAsJsonObject("onStop").get("stopName"));
            b.add("offstation", t.getAsJsonObject("offStop").get("stopName"));
            b.addProperty("ticketTime", str(t, "date") + " " + str(t, "scheduleTime"));
            b.addProperty("ticketTimeStr", str(t, "date") + " " + str(t, "scheduleTime"));
            b.addProperty("isBreakfast", breakfast);
            b.addProperty("reason", breakfast ? "" : "该线路暂未开通早餐");
            (breakfast ? can : cannot).add(b);
        }
        JsonObject data = new JsonObject();
        data.add("canBuyTicket", can);
        data.add("noBuyTicket", cannot);
        return Req.ok(data);
    }

    private static Object unpaidGoodsOrder(Req r) {
        String userId = userId(r);
        JsonObject data = new JsonObject();
        for (JsonObject g : r.state.where("shuttleGoodsOrders", "userId", String.valueOf(userId))) {
            if (num(g, "status") == 0) {
                data.add("id", g.get("goodsOrderId"));
            }
        }
        return Req.ok(data);
    }

    private static Object goodsOrders(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>(r.state.where("shuttleGoodsOrders", "userId", userId));
        rows.sort(Comparator.comparingLong((JsonObject g) -> g.get("goodsOrderId").getAsLong()).reversed());
        int page = r.intParam("pageNo", 1);
        int size = r.intParam("pageSize", 10);
        JsonObject data = new JsonObject();
        data.add("resultList", array(Req.slice(rows, (page - 1) * size, page * size)));
        return Req.ok(data);
    }

    /** Refund (paid, status 3 then 4) or close (unpaid, status 2) a breakfast order before its bus leaves. */
    private static Object closeGoodsOrder(Req r, boolean refund) {
        JsonObject g = ownGoodsOrder(r);
        if (g == null) {
            return fail(404, "订单不存在");
        }
        if (num(g, "getStatus") == 1 || num(g, "status") >= 2 && num(g, "status") != 5) {
            return fail(400, "订单不可取消");
        }
        boolean paid = num(g, "status") == 1;
        g.addProperty("status", paid ? 4 : 2);
        return Req.result(200, paid ? "已退款" : "订单已取消", null);
    }

    private static Object completeGoodsOrder(Req r) {
        JsonObject g = ownGoodsOrder(r);
        if (g == null || num(g, "status") != 1) {
            return fail(400, "订单不可取餐");
        }
        g.addProperty("getStatus", 1);
        g.addProperty("status", 5);
        return Req.ok(null);
    }

    private static Object goodsPayStatus(Req r) {
        JsonObject g = r.state.find("shuttleGoodsOrders", "centerOrderId", r.param("orderId"));
        if (g == null || !str(g, "userId").equals(userId(r))) {
            return fail(404, "订单不存在");
        }
        JsonObject s = new JsonObject();
        s.add("orderId", g.get("centerOrderId"));
        s.add("ticketId", g.get("ticketId"));
        s.addProperty("payStatus", num(g, "status") == 0 ? 0 : 1);
        return Req.ok(s);
    }

    private static Object goodsOfTicket(Req r) {
        JsonObject t = ownTicket(r, r.param("ticketId"));
        if (t == null) {
            return fail(404, "车票不存在");
        }
        JsonObject line = line(r, str(t, "lineId"));
        JsonObject info = new JsonObject();
        info.addProperty("isBreakfast", line != null && line.has("breakfast") && line.get("breakfast").getAsBoolean());
        for (JsonObject g : r.state.where("shuttleGoodsOrders", "ticketId", t.get("ticketId").getAsString())) {
            if (num(g, "status") == 1 || num(g, "status") == 5) {
                info.add("goodsOrderId", g.get("goodsOrderId"));
                info.addProperty("isBreakfastCanNotCancel", num(g, "getStatus") == 1);
            }
        }
        return Req.ok(info);
    }

    /** Whether a run's line serves breakfast: data true, or false with the reason that 选择线路 shows. */
    private static Object judgeBreakfast(Req r) {
        String run = String.valueOf(r.param("scheduleId"));
        for (JsonElement e : r.state.table("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (run.length() > 4 && schedule(line, runSchedule(run)) != null) {
                boolean breakfast = line.has("breakfast") && line.get("breakfast").getAsBoolean();
                return Req.result(200, breakfast ? "成功" : "该班次未开通早餐服务", new com.google.gson.JsonPrimitive(breakfast));
            }
        }
        return fail(404, "班次不存在");
    }

    // order and trip lists (all businesses: shuttle orders come from this part's tables, appointment-bus
    // bookings, rentals and long-line orders from those of their parts)

    /**
     * A row of my orders (OrderBean), prices in yuan: status 0 waits for payment (the detail's pay notice and bar),
     * 2 is paid, 4 cancelled or refunded; payFlag 1 (实付款) once paid. Its trips carry the business's bizType, by
     * which the order detail opens their screens.
     */
    static JsonObject orderItem(String id, String orderNo, int bizType, String bizTypeDesc, JsonElement goods, double total,
            double paid, int status, String statusDesc, boolean payFlag, String time, JsonArray trips) {
        JsonObject i = new JsonObject();
        i.addProperty("centerOrderId", id);
        i.addProperty("orderNo", orderNo);
        i.addProperty("bizType", bizType);
        i.addProperty("bizTypeDesc", bizTypeDesc);
        i.add("goodsName", goods);
        i.addProperty("totalPrice", total);
        i.addProperty("discountPrice", total - paid);
        i.addProperty("actualPaid", paid);
        i.addProperty("status", status);
        i.addProperty("statusDesc", statusDesc);
        i.addProperty("payFlag", payFlag ? 1 : 0);
        i.addProperty("orderTime", time);
        i.addProperty("orderTimeStr", time);
        for (JsonElement t : trips) {
            t.getAsJsonObject().addProperty("centerOrderId", id);
            t.getAsJsonObject().addProperty("bizType", bizType);
            t.getAsJsonObject().addProperty("bizTypeDesc", bizTypeDesc);
        }
        i.add("tripDetailList", trips);
        i.add("refundResList", new JsonArray());
        return i;
    }

    static JsonObject orderItem(Req r, JsonObject o) {
        JsonArray trips = new JsonArray();
        for (JsonObject t : r.state.where("shuttleTickets", "orderId", str(o, "orderId"))) {
            trips.add(trip(t));
        }
        int pay = num(o, "payStatus");
        return orderItem(str(o, "orderId"), str(o, "orderNo"), 1, "班车", o.getAsJsonObject("lineInfo").get("lineName"),
                num(o, "orderPrice") / 100.0, num(o, "realPrice") / 100.0, pay == 0 ? 0 : pay == 1 ? 2 : 4,
                pay == 0 ? "待支付" : pay == 1 ? "已支付" : pay == 2 ? "已取消" : "已退款", pay == 1 || pay == 3,
                UserHandlers.time(o.get("createTime").getAsLong()), trips);
    }

    /** An appointment-bus booking (bizType 19): its one trip opens the booking's page once matched and paid. */
    static JsonObject appointItem(Req r, JsonObject t) {
        JsonObject line = AppointHandlers.appointLine(r, t.get("lineId").getAsString());
        int s = num(t, "status");
        String[] stops = new String[2];
        for (int k = 0; k < 2; k++) {
            JsonObject row = line.getAsJsonArray("stops").get(AppointHandlers.stopIndex(line, str(t, k == 0 ? "onStopId" : "offStopId"))).getAsJsonObject();
            stops[k] = str(r.state.find("stations", "stationId", row.get("stationId").getAsString()), "name");
        }
        String desc = s == AppointHandlers.UNPAID ? "待支付" : s == AppointHandlers.PAID ? "已支付" : s == AppointHandlers.DONE ? "已完成"
                : s == AppointHandlers.REFUNDED ? "已退款" : "已取消";
        JsonArray trips = new JsonArray();
        trips.add(trip(t.get("ticketId"), UserHandlers.time(t.get("departTime").getAsLong()).substring(0, 16), stops[0], stops[1],
                num(t, "passengerNum"), s == AppointHandlers.UNPAID ? 0 : s == AppointHandlers.PAID ? 1 : s == AppointHandlers.DONE ? 10
                        : s == AppointHandlers.REFUNDED ? 2 : 9, desc));
        String id = t.has("centerOrderId") ? str(t, "centerOrderId") : "A" + str(t, "ticketId");
        boolean paid = s == AppointHandlers.PAID || s == AppointHandlers.DONE || s == AppointHandlers.REFUNDED;
        return orderItem(id, id, 19, "预约公交", line.get("lineId"), num(t, "totalAmount") / 100.0, num(t, "totalAmount") / 100.0,
                s == AppointHandlers.UNPAID ? 0 : s == AppointHandlers.PAID || s == AppointHandlers.DONE ? 2 : 4, desc, paid,
                UserHandlers.time(t.has("matchSuccessTime") ? t.get("matchSuccessTime").getAsLong() : t.get("departTime").getAsLong()), trips);
    }

    /** A rental by the day (bizType 17): a trip a day, each opening its day's route while paid or cancelled. */
    static JsonObject rentItem(Req r, JsonObject o) {
        boolean paid = TaxiHandlers.paid(r.state, str(o, "orderId")) != null;
        boolean canceled = o.has("canceled");
        boolean done = true;
        JsonArray trips = new JsonArray();
        for (JsonObject t : TaxiHandlers.rentTrips(r.state, o)) {
            TaxiHandlers.advanceRentTrip(r.state, t);
            int s = num(t, "tripStatus");
            done &= s >= 70;
            trips.add(trip(t.get("ticketId"), str(t, "departTime"), str(o, "originName"), null, 0,
                    canceled ? 9 : !paid ? 0 : s >= 70 ? 10 : 1,
                    canceled ? "已取消" : !paid ? "待支付" : s >= 70 ? "已完成" : s >= 30 ? "进行中" : "待出行"));
        }
        return orderItem(str(o, "orderId"), str(o, "orderNo"), 17, "按天包车", o.get("carTypeDesc"), num(o, "carFee") / 100.0,
                num(o, "realPrice") / 100.0, canceled ? 4 : paid ? 2 : 0, canceled ? "已取消" : !paid ? "待支付" : done ? "已完成" : "已支付",
                paid, UserHandlers.time(o.get("createTime").getAsLong()), trips);
    }

    /** A long-line order of the user part's form (bizType 8, 长途线): a trip a ticket; the detail opens no screen for them. */
    static JsonObject longLineItem(Req r, JsonObject o) {
        JsonObject view = UserHandlers.orderView(r.state, o);
        String status = str(o, "orderStatus");
        String id = str(o, "id");
        JsonArray trips = new JsonArray();
        for (JsonObject t : UserHandlers.ticketsOf(r.state, id)) {
            boolean refunded = "refunded".equals(str(t, "status"));
            trips.add(trip(t.get("ticketId"), str(t, "ticketTime"), str(view, "startStationName"), str(view, "endStationName"), 1,
                    "unpaid".equals(status) ? 0 : "cancel".equals(status) ? 9 : refunded ? 2 : 1,
                    "unpaid".equals(status) ? "待支付" : "cancel".equals(status) ? "已取消" : refunded ? "已退票" : "已支付"));
        }
        return orderItem(id, str(o, "orderNo"), 8, "长途线", o.get("lineNo"), o.get("totalPrice").getAsDouble(),
                o.get("realPrice").getAsDouble(), "unpaid".equals(status) ? 0 : "paid".equals(status) ? 2 : 4,
                "unpaid".equals(status) ? "待支付" : "paid".equals(status) ? "已支付" : "已取消", "paid".equals(status), str(o, "createDate"), trips);
    }

    static JsonObject trip(JsonObject t) {
        JsonObject trip = trip(t.get("ticketId"), str(t, "date") + " " + str(t, "scheduleTime"), str(t.getAsJsonObject("onStop"), "stopName"),
                str(t.getAsJsonObject("offStop"), "stopName"), num(t, "passengerNum"), num(t, "status"), str(t, "statusDisplay"));
        trip.add("centerOrderId", t.get("orderId"));
        trip.addProperty("bizType", 1);
        trip.addProperty("bizTypeDesc", "班车");
        trip.add("onTime", t.getAsJsonObject("onStop").get("time"));
        trip.add("offTime", t.getAsJsonObject("offStop").get("time"));
        return trip;
    }

    /** A trip (ShuttleTravel): status 0 unpaid, 1 to ride, 2 refunded, 9 void, 10 ridden (a shuttle ticket's own statuses aside). */
    static JsonObject trip(JsonElement ticketId, String depart, String on, String off, int riders, int status, String statusDesc) {
        JsonObject trip = new JsonObject();
        trip.addProperty("centerTripId", ticketId.getAsString());
        trip.add("ticketId", ticketId);
        trip.addProperty("departTime", depart);
        trip.addProperty("departTimeStr", depart);
        trip.addProperty("onStationName", on);
        trip.addProperty("offStationName", off);
        trip.addProperty("passengerNum", riders);
        trip.addProperty("status", status);
        trip.addProperty("statusDesc", statusDesc);
        return trip;
    }

    /** The caller's orders of every business this stand-in keeps, newest first (the home's unpaid banner reads them too). */
    static List<JsonObject> orderItems(Req r, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.state.where("orders", "userId", userId)) {
            if (o.has("lineInfo") && o.has("createTime")) {
                rows.add(orderItem(r, o));
            } else if ("intercity".equals(str(o, "lineType"))) {
                rows.add(longLineItem(r, o));
            }
        }
        r.state.where("appointTickets", "userId", userId).forEach(t -> rows.add(appointItem(r, t)));
        r.state.where("rentOrders", "userId", userId).forEach(o -> rows.add(rentItem(r, o)));
        rows.sort(Comparator.comparing((JsonObject o) -> o.get("orderTime").getAsString()).reversed());
        return rows;
    }

    private static Object myOrders(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        List<JsonObject> rows = orderItems(r, userId);
        int page = r.intParam("pageNo", 1);
        int size = r.intParam("pageSize", 10);
        JsonObject data = new JsonObject();
        data.add("resultList", array(Req.slice(rows, (page - 1) * size, page * size)));
        data.addProperty("total", rows.size());
        data.addProperty("index", page);
        data.addProperty("size", size);
        return Req.ok(data);
    }

    /** The order the list and the home banner name by its orderNo, of any business, for its owner only. */
    private static Object myOrderDetail(Req r) {
        String userId = userId(r);
        for (JsonObject o : userId == null ? new ArrayList<JsonObject>() : orderItems(r, userId)) {
            if (String.valueOf(r.param("orderNo")).equals(str(o, "orderNo"))) {
                return Req.ok(o);
            }
        }
        return fail(404, "订单不存在");
    }

    /** Trips: unpaid orders and tickets to ride, or (end) the used, refunded and past ones. */
    private static Object trips(Req r, boolean ended) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonArray unpaid = new JsonArray();
        JsonArray riding = new JsonArray();
        java.util.TreeMap<String, JsonArray> finished = new java.util.TreeMap<>(Comparator.reverseOrder());
        if (!ended) {
            for (JsonObject o : r.state.where("orders", "userId", userId)) {
                if (num(o, "payStatus") == 0 && o.has("createTime") && o.has("ticketList")) {
                    JsonObject t = o.getAsJsonArray("ticketList").get(0).getAsJsonObject().deepCopy();
                    t.add("orderId", o.get("orderId"));
                    t.addProperty("ticketId", 0);
                    t.addProperty("status", 0);
                    t.addProperty("statusDisplay", "待支付");
                    unpaid.add(trip(t));
                }
            }
        }
        for (JsonObject t : r.state.where("shuttleTickets", "userId", userId)) {
            boolean live = live(t);
            if (live && !ended) {
                riding.add(trip(t));
            } else if (!live && ended) {
                finished.computeIfAbsent(str(t, "date"), k -> new JsonArray()).add(trip(t));
            }
        }
        JsonObject data = new JsonObject();
        data.add("unpayList", unpaid);
        data.add("matchingList", new JsonArray());
        data.add("tripingList", riding);
        data.add("toTravelList", new JsonArray());
        JsonArray days = new JsonArray();
        finished.forEach((day, list) -> {
            JsonObject group = new JsonObject();
            group.addProperty("timeStr", day);
            group.addProperty("time", millis(LocalDate.parse(day).atStartOfDay()));
            group.add("list", list);
            days.add(group);
        });
        data.add("finishedList", days);
        return Req.ok(data);
    }

    // secret-free (CMB one-yuan agreement) stand-in: signing is the bank's page and never completes here

    private static Object secretFreeRecord(Req r) {
        String userId = userId(r);
        if (userId == null) {
            return fail(401, "请先登录");
        }
        JsonObject rec = r.state.find("shuttleSecretFree", "userId", userId);
        return rec == null ? Req.result(200, "未开通", null) : Req.ok(rec);
    }

    private static Object closeSecretFree(Req r) {
        JsonObject rec = r.state.find("shuttleSecretFree", "userId", String.valueOf(userId(r)));
        if (rec == null || num(rec, "status") != 1) {
            return fail(400, "未开通小额免密支付");
        }
        r.state.table("shuttleSecretFree").remove(rec);
        return Req.result(200, "已关闭", null);
    }

    private static Object secretFreeParam(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(401, "请先登录");
        }
        JsonObject p = new JsonObject();
        p.addProperty("url", "https://www.shuttle-app.example/chuxing-h5/cmb/sign.html?userId=" + user.get("userId").getAsString());
        return Req.ok(p);
    }

    static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }

    static void removeWhere(JsonArray table, String field, String value) {
        for (Iterator<JsonElement> it = table.iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (value.equals(str(o, field))) {
                it.remove();
            }
        }
    }
}
