/*
 * Backend stand-in, part "user": the commute-bus orders and tickets of a user (list, detail, open,
 * refund, change date, SZT reservations), coupons, rides and ratings, addresses and commute times,
 * feedback and complaints, ad setting, account deletion, SZT card and deposit, bills, lines and wish
 * lines, taxi trips. Orders and tickets live in the shared "orders" and "tickets" tables, seeded from
 * the "user" section of data.json (dates given as days from today).
 */
package net.welnobex.ydbus.server;

import static net.welnobex.ydbus.server.ShuttleHandlers.array;

import com.amap.api.Places;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class UserHandlers {
    private UserHandlers() {
    }

    static void register(State state) {
        seed(state);
        Backend.on("ydbus-api/ticket", UserHandlers::userTickets);
        Backend.on("ydbus-api/ticket/query", UserHandlers::ticketDetail);
        Backend.on("ydbus-api/ticket/can_open_ticket", r -> canOpen(r, false));
        Backend.on("bus-api/api/order/can_open_ticket", r -> canOpen(r, true));
        Backend.on("ydbus-api/ticket/open", r -> openTicket(r, false));
        Backend.on("bus-api/api/order/open_ticket", r -> openTicket(r, true));
        Backend.on("bus-api/api/ticket/share", UserHandlers::shareTicket);
        Backend.on("ydbus-api/szt/cancel", UserHandlers::cancelReservation);
        Backend.on("ydbus-api/facePay/cancel", UserHandlers::cancelReservation);
        Backend.on("ydbus-api/order/list", UserHandlers::orderList);
        Backend.on("api/order/commute", r -> lineOrderList(r, "commuteOrderList", false));
        Backend.on("api/order/intercity", r -> lineOrderList(r, "intercityOrderList", true));
        Backend.on("api/order/recent", UserHandlers::recentOrders);
        Backend.on("ydbus-api/order/get_order_by_id", UserHandlers::orderDetail);
        Backend.on("bus-api/api/order/cancle_order", UserHandlers::cancelOrder);
        Backend.on("ydbus-api/order/list_can_refund_ticket", UserHandlers::refundableTickets);
        Backend.on("ydbus-api/order/list_can_refund_ticket/v2_7", UserHandlers::refundableTickets);
        Backend.on("ydbus-api/order/refund_price/query/v2", UserHandlers::refundPrice);
        Backend.on("ydbus-api/order/ticket/refund/v2", UserHandlers::refund);
        Backend.on("ydbus-api/order/list_can_alter_ticket", UserHandlers::alterableTickets);
        Backend.on("bus-api/api/order/get_ticket_can_be_change_to_date_v2", UserHandlers::alterDates);
        Backend.on("ydbus-api/order/ticket/alter", UserHandlers::alter);
        Backend.on("ydbus-api/user/coupon/list", UserHandlers::coupons);
        Backend.on("bus-api/api/user/list_coupon", UserHandlers::couponList);
        Backend.on("bus-api/api/user/update_user_info", UserHandlers::updateUser);
        Backend.on("bus-api/api/search/address", UserHandlers::searchAddress);
        Backend.on("bus-api/api/suggestion/list_suggestion_type", UserHandlers::suggestionTypes);
        Backend.on("bus-api/api/suggestion/submit_suggestion", UserHandlers::suggest);
        Backend.on("uplus/api-v3/user/passengerComplaint/list", UserHandlers::complaints);
        Backend.on("user/personalization/queryAdvertisingSetting", UserHandlers::adSetting);
        Backend.on("user/personalization/advertisingSetting", UserHandlers::setAdSetting);
        Backend.on("uplus/api-v3/sys/customer/delete/qualify", UserHandlers::canDelete);
        Backend.on("uplus/api-v3/sys/customer/sendDeleteCode", UserHandlers::deleteCode);
        Backend.on("uplus/api-v3/sys/customer/delAccount", UserHandlers::deleteAccount);
        Backend.on("bus-api/api/szt/card_and_undeal_order", UserHandlers::mySzt);
        Backend.on("bus-api/api/szt/bind", UserHandlers::bindCard);
        Backend.on("bus-api/api/szt/unbind", UserHandlers::unbindCard);
        Backend.on("bus-api/api/szt/confirm", UserHandlers::sztConfirm);
        Backend.on("bus-api/api/szt/open", UserHandlers::sztOpen);
        Backend.on("bus-api/api/szt/refund_deposit", UserHandlers::refundDeposit);
        Backend.on("bus-api/api/order/get_order_by_id", UserHandlers::orderDetail);
        Backend.on("bus-api/api/order/list_order_storage", UserHandlers::bills);
        Backend.on("bus-api/api/order/list_order_storage_item", UserHandlers::billItems);
        Backend.on("bus-api/api/user/list_user_relevant_line", UserHandlers::userLines);
        Backend.on("bus-api/api/wishline/list_user_all_wish_line", UserHandlers::wishLines);
        Backend.on("bus-api/api/order/list_today_ticket", UserHandlers::todayRides);
        Backend.on("bus-api/api/evaluation/list_user_not_evaluated", UserHandlers::toRate);
        Backend.on("bus-api/api/evaluation/create_evaluation", UserHandlers::rate);
        // the ticket page asks every 15 s whether the session still holds for its user
        Backend.on("api/auth/check_token", r -> caller(r) != null && str(caller(r), "userId").equals(r.param("user_id"))
                ? Req.ok(null) : Req.fail(402, "登录已过期，请重新登录"));
    }

    // ---- data

    private static final long DAY = 24L * 3600 * 1000;

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    static String time(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    static String today() {
        return date(System.currentTimeMillis());
    }

    static JsonObject section(State s) {
        return s.db.getAsJsonObject("user");
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : a) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    static JsonObject line(State s, String lineId) {
        return ShellHandlers.saleLine(s, lineId);
    }

    /** A stop of the line as the app's RouteStation. */
    static JsonObject station(State s, JsonObject line, String stationId, String departTime) {
        JsonObject st = s.find("stations", "stationId", stationId);
        JsonObject o = new JsonObject();
        if (st == null) {
            return o;
        }
        o.addProperty("stationId", stationId);
        o.add("stationName", st.get("name"));
        o.add("latitude", st.get("lat"));
        o.add("longitude", st.get("lng"));
        o.add("lineId", line.get("lineId"));
        int n = 0;
        for (JsonElement stop : line.getAsJsonArray("stops")) {
            n++;
            if (stationId.equals(stop.getAsJsonObject().get("stationId").getAsString())) {
                int minutes = stop.getAsJsonObject().get("minutes").getAsInt();
                String[] hm = departTime.split(":");
                int at = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) + minutes;
                o.addProperty("arriveTime", String.format(Locale.US, "%02d:%02d", at / 60 % 24, at % 60));
                o.addProperty("stationNum", String.valueOf(n));
                o.addProperty("stationType", n < line.getAsJsonArray("stops").size() ? "on" : "off");
            }
        }
        return o;
    }

    /** Copies the users, orders and their tickets ("count" a day) of the user section into the shared tables. */
    static void seed(State s) {
        JsonObject user = section(s);
        for (JsonObject u : list(user.getAsJsonArray("users"))) {
            if (s.find("users", "userId", str(u, "userId")) == null) {
                s.insert("users", u);
            }
        }
        long now = System.currentTimeMillis();
        for (JsonObject seed : list(user.getAsJsonArray("orders"))) {
            JsonObject line = line(s, str(seed, "lineId"));
            String scheduleId = str(seed, "scheduleId");
            String departTime = null;
            for (JsonElement sc : line.getAsJsonArray("schedules")) {
                if (scheduleId.equals(sc.getAsJsonObject().get("scheduleId").getAsString())) {
                    departTime = sc.getAsJsonObject().get("departTime").getAsString();
                }
            }
            String id = str(seed, "id");
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.addProperty("orderId", id);
            order.addProperty("orderNo", "YD" + id);
            order.add("userId", seed.get("userId"));
            order.add("lineId", line.get("lineId"));
            order.add("lineNo", line.get("lineNo"));
            order.add("lineName", line.get("name"));
            order.addProperty("lineType", "commute");
            order.addProperty("lineMode", "quality");
            order.addProperty("lineLabel", "快线");
            order.addProperty("lineLabelColor", "#1B6FFF");
            order.add("onStationId", seed.get("onStationId"));
            order.add("offStationId", seed.get("offStationId"));
            order.addProperty("departTime", departTime);
            order.addProperty("scheduleId", scheduleId);
            order.add("orderStatus", seed.get("orderStatus"));
            order.addProperty("payStatus", "unpaid".equals(str(seed, "orderStatus")) ? 0 : 1);
            order.add("paymentType", seed.get("paymentType"));
            order.addProperty("createDate", time(now + seed.get("createdMinutes").getAsLong() * 60000));
            order.addProperty("hasContact", "no");
            double price = line.get("price").getAsInt() / 100.0;
            int count = seed.get("count").getAsInt();
            int n = 0;
            for (JsonElement day : seed.getAsJsonArray("days")) {
                String ticketDate = date(now + day.getAsInt() * DAY);
                for (int i = 0; i < count; i++) {
                    n++;
                    JsonObject t = new JsonObject();
                    t.addProperty("ticketId", id + "0" + n);
                    t.addProperty("ticketPrintId", "P" + id + "0" + n);
                    t.addProperty("orderId", id);
                    t.add("userId", seed.get("userId"));
                    t.add("lineId", line.get("lineId"));
                    t.addProperty("linePlanId", scheduleId + "-" + ticketDate);
                    t.addProperty("ticketDate", ticketDate);
                    t.addProperty("ticketTime", ticketDate + " " + departTime + ":00");
                    t.addProperty("price", price);
                    t.addProperty("status", "unpaid".equals(str(seed, "orderStatus")) ? "unpaid" : "unused");
                    t.addProperty("qrCode", "YD" + id + n);
                    s.insert("tickets", t);
                }
            }
            double off = seed.has("couponPrice") ? seed.get("couponPrice").getAsDouble() : 0;
            order.addProperty("totalPrice", price * n);
            order.addProperty("realPrice", price * n - off);
            order.addProperty("couponPrice", off);
            s.insert("orders", order);
        }
    }

    static JsonObject caller(Req r) {
        return r.user();
    }

    static JsonObject ownOrder(Req r, JsonObject user, String orderId) {
        JsonObject order = orderId == null ? null : r.state.find("orders", "id", orderId);
        return order != null && user.get("userId").equals(order.get("userId")) ? order : null;
    }

    static List<JsonObject> ticketsOf(State s, String orderId) {
        return s.where("tickets", "orderId", orderId);
    }

    static boolean usable(JsonObject ticket) {
        return Arrays.asList("unused", "opened", "preordain", "facepaypreordain").contains(str(ticket, "status"))
                && notPast(ticket);
    }

    static boolean changeable(JsonObject ticket) {
        return "unused".equals(str(ticket, "status")) && notPast(ticket);
    }

    static boolean notPast(JsonObject ticket) {
        return ticket.has("ticketDate") && str(ticket, "ticketDate").compareTo(today()) >= 0;
    }

    /** The order as the app's UserOrder (an order of another shape as it is). */
    static JsonObject orderView(State s, JsonObject order) {
        JsonObject o = order.deepCopy();
        JsonObject line = line(s, str(order, "lineId"));
        if (line == null || !order.has("onStationId") || !order.has("departTime")) {
            return o;
        }
        String departTime = str(order, "departTime");
        JsonObject on = station(s, line, str(order, "onStationId"), departTime);
        JsonObject off = station(s, line, str(order, "offStationId"), departTime);
        o.add("onStation", on);
        o.add("offStation", off);
        o.add("startStationName", on.get("stationName"));
        o.add("endStationName", off.get("stationName"));
        List<JsonObject> tickets = ticketsOf(s, str(order, "id"));
        JsonArray items = new JsonArray();
        JsonArray days = new JsonArray();
        int left = 0;
        int refunded = 0;
        boolean changeable = false;
        for (JsonObject t : tickets) {
            JsonObject ticket = new JsonObject();
            ticket.add("id", t.get("ticketId"));
            ticket.add("ticketPrintId", t.get("ticketPrintId"));
            ticket.add("status", t.get("status"));
            ticket.add("ticketTime", t.get("ticketTime"));
            ticket.add("ticketPrice", t.get("price"));
            ticket.addProperty("ticketSize", 1);
            ticket.addProperty("isExpired", String.valueOf(str(t, "ticketDate").compareTo(today()) < 0));
            JsonObject item = new JsonObject();
            item.add("id", t.get("ticketId"));
            item.add("orderId", order.get("id"));
            item.add("ticketId", t.get("ticketId"));
            item.addProperty("price", String.valueOf(t.get("price").getAsDouble()));
            item.add("status", t.get("status"));
            item.add("startStationName", on.get("stationName"));
            item.add("endStationName", off.get("stationName"));
            item.add("ticket", ticket);
            items.add(item);
            JsonObject day = null;
            for (JsonElement d : days) {
                JsonObject dt = d.getAsJsonObject().getAsJsonObject("ticket");
                day = str(dt, "ticketTime").startsWith(str(t, "ticketDate")) && str(dt, "status").equals(str(t, "status"))
                        ? d.getAsJsonObject() : day;
            }
            if (day == null) {
                days.add(item.deepCopy());
            } else {
                JsonObject dt = day.getAsJsonObject("ticket");
                dt.addProperty("ticketSize", dt.get("ticketSize").getAsInt() + 1);
            }
            left += "refunded".equals(str(t, "status")) ? 0 : 1;
            refunded += "refunded".equals(str(t, "status")) ? 1 : 0;
            changeable |= changeable(t);
        }
        o.add("orderItemList", items);
        o.add("facetOrderItemList", days);
        o.addProperty("ticketNum", left);
        boolean paid = "paid".equals(str(order, "orderStatus"));
        o.addProperty("isRefundTicket", paid && changeable);
        o.addProperty("isAlterTicket", paid && changeable);
        o.addProperty("startTime", tickets.isEmpty() ? null : str(tickets.get(0), "ticketTime"));
        o.addProperty("hasRefundOrder", refunded == 0 ? null : left == 0 ? "all" : "part");
        o.add("refundOrderList", order.has("refunds") ? order.get("refunds") : new JsonArray());
        o.addProperty("runTime", String.valueOf(minutes(line, str(order, "onStationId"), str(order, "offStationId"))));
        o.addProperty("mileage", mileage(s, line, str(order, "onStationId"), str(order, "offStationId")));
        return o;
    }

    /** Kilometres along the line's stops (straight legs) from one stop to another, one decimal. */
    static String mileage(State s, JsonObject line, String from, String to) {
        return String.format(Locale.US, "%.1f", kilometres(s, line, from, to));
    }

    static double kilometres(State s, JsonObject line, String from, String to) {
        double km = 0;
        boolean riding = false;
        JsonObject prev = null;
        for (JsonElement stop : line.getAsJsonArray("stops")) {
            String id = stop.getAsJsonObject().get("stationId").getAsString();
            JsonObject st = s.find("stations", "stationId", id);
            km += riding ? ShellHandlers.km(prev.get("lat").getAsDouble(), prev.get("lng").getAsDouble(),
                    st.get("lat").getAsDouble(), st.get("lng").getAsDouble()) : 0;
            riding = id.equals(from) || riding && !id.equals(to);
            prev = st;
        }
        return km;
    }

    static int minutes(JsonObject line, String from, String to) {
        int a = 0;
        int b = 0;
        for (JsonElement stop : line.getAsJsonArray("stops")) {
            String id = stop.getAsJsonObject().get("stationId").getAsString();
            int m = stop.getAsJsonObject().get("minutes").getAsInt();
            a = id.equals(from) ? m : a;
            b = id.equals(to) ? m : b;
        }
        return b - a;
    }

    // ---- tickets

    /** The tickets of one ride (one order, one day) as the app's DayRouteTicketInfo. */
    static JsonObject dayTicket(State s, JsonObject order, List<JsonObject> tickets) {
        JsonObject o = orderView(s, order);
        JsonObject first = tickets.get(0);
        JsonObject d = new JsonObject();
        d.add("ticketId", first.get("ticketId"));
        JsonArray printIds = new JsonArray();
        StringBuilder ids = new StringBuilder();
        for (JsonObject t : tickets) {
            ids.append(ids.length() == 0 ? "" : ",").append(str(t, "ticketPrintId"));
        }
        d.addProperty("ticketPrintId", ids.toString());
        d.add("orderId", order.get("id"));
        d.add("linePlanId", first.get("linePlanId"));
        for (String f : Arrays.asList("startStationName", "endStationName", "lineId", "lineNo", "lineName", "lineType",
                "lineMode", "lineLabel", "lineLabelColor", "hasContact", "onStation", "offStation", "runTime", "mileage")) {
            d.add(f, o.get(f));
        }
        d.add("startTime", first.get("ticketTime"));
        d.addProperty("arriveTime", str(first, "ticketDate") + " " + o.getAsJsonObject("offStation").get("arriveTime").getAsString() + ":00");
        d.addProperty("ticketSize", tickets.size());
        d.add("ticketPrice", first.get("price"));
        d.addProperty("totalPrice", first.get("price").getAsDouble() * tickets.size());
        d.addProperty("realPrice", first.get("price").getAsDouble() * tickets.size());
        d.addProperty("status", "running");
        boolean changeable = changeable(first);
        d.addProperty("canRefund", changeable);
        d.addProperty("canAlter", changeable);
        JsonObject bus = s.find("buses", "lineId", str(order, "lineId"));
        d.add("busNo", bus == null ? null : bus.get("busNo"));
        return d;
    }

    /** The caller's usable tickets grouped by ride, in date order. */
    static List<List<JsonObject>> rides(State s, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject t : s.where("tickets", "userId", user.get("userId").getAsString())) {
            if (usable(t)) {
                mine.add(t);
            }
        }
        mine.sort((a, b) -> str(a, "ticketTime").compareTo(str(b, "ticketTime")));
        List<List<JsonObject>> rides = new ArrayList<>();
        for (JsonObject t : mine) {
            List<JsonObject> last = rides.isEmpty() ? null : rides.get(rides.size() - 1);
            if (last != null && str(last.get(0), "orderId").equals(str(t, "orderId"))
                    && str(last.get(0), "ticketDate").equals(str(t, "ticketDate"))) {
                last.add(t);
            } else {
                rides.add(new ArrayList<>(Arrays.asList(t)));
            }
        }
        return rides;
    }

    private static Object userTickets(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonArray todays = new JsonArray();
        JsonArray future = new JsonArray();
        for (List<JsonObject> ride : rides(r.state, user)) {
            JsonObject order = r.state.find("orders", "id", str(ride.get(0), "orderId"));
            (today().equals(str(ride.get(0), "ticketDate")) ? todays : future).add(dayTicket(r.state, order, ride));
        }
        if (todays.size() + future.size() == 0) {
            return Req.fail(404, "暂无车票");
        }
        JsonObject data = new JsonObject();
        data.add("facetTodayTicketList", todays);
        data.add("facetFutureTicketList", future);
        data.addProperty("size", todays.size() + future.size());
        return Req.ok(data);
    }

    /** The caller's ticket with this print id (the first of a list), or null. */
    static JsonObject ownTicket(Req r, JsonObject user, String ticketPrintId) {
        String id = ticketPrintId == null ? null : ticketPrintId.split(",")[0];
        JsonObject t = id == null ? null : r.state.find("tickets", "ticketPrintId", id);
        return t != null && user.get("userId").equals(t.get("userId")) ? t : null;
    }

    static JsonObject ticketView(State s, JsonObject order, JsonObject t, JsonObject line) {
        JsonObject o = new JsonObject();
        for (String f : Arrays.asList("ticketId", "ticketPrintId", "orderId", "lineId", "linePlanId", "ticketDate", "ticketTime", "status")) {
            o.add(f, t.get(f));
        }
        o.add("qrCode", t.get("qrCode"));
        o.addProperty("checkTicketType", checkType(order));
        o.addProperty("canCancelReservation", "preordain".equals(str(order, "sztStatus")) && notPast(t));
        String refusal = giveRefusal(order, t);
        o.addProperty("canGive", refusal == null);
        o.addProperty("cannotGiveReason", refusal);
        o.addProperty("identifyCode", "opened".equals(str(t, "status")) ? str(t, "ticketPrintId").substring(str(t, "ticketPrintId").length() - 4) : null);
        o.addProperty("colorStr", "#1B6FFF");
        o.addProperty("isExpired", String.valueOf(str(t, "ticketDate").compareTo(today()) < 0));
        o.add("lineNo", line.get("lineNo"));
        o.addProperty("openCodeTime", str(t, "ticketDate") + " 00:00:00");
        o.addProperty("canOpenTicket", "unused".equals(str(t, "status")) && today().equals(str(t, "ticketDate")));
        return o;
    }

    /** How the ticket is checked: by the SZT card or the face its order was reserved with, else by its code. */
    static String checkType(JsonObject order) {
        return !order.has("sztStatus") ? "identifycode"
                : order.has("facePayOrder") && order.get("facePayOrder").getAsBoolean() ? "facePay" : "szt";
    }

    /** Why the ticket cannot be given, or null: an unused, paid ticket of a coming day can be. */
    static String giveRefusal(JsonObject order, JsonObject t) {
        if (order.has("sztStatus")) {
            return "预约的车票不支持赠送";
        }
        if (!"unused".equals(str(t, "status"))) {
            return "已使用或已失效的车票不能赠送";
        }
        return str(t, "ticketDate").compareTo(today()) > 0 ? null : "当天的车票不能赠送";
    }

    private static Object ticketDetail(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject t = ownTicket(r, user, r.param("ticketPrintId"));
        if (t == null && r.param("lienPlanId") != null) {
            for (JsonObject x : r.state.where("tickets", "linePlanId", r.param("lienPlanId"))) {
                t = t == null && user.get("userId").equals(x.get("userId")) && usable(x) ? x : t;
            }
        }
        if (t == null || "refunded".equals(str(t, "status"))) {
            return Req.fail(404, "该车票已经取消");
        }
        JsonObject order = r.state.find("orders", "id", str(t, "orderId"));
        JsonObject line = line(r.state, str(order, "lineId"));
        JsonObject o = orderView(r.state, order);
        List<JsonObject> ride = new ArrayList<>();
        for (JsonObject x : ticketsOf(r.state, str(order, "id"))) {
            if (str(x, "ticketDate").equals(str(t, "ticketDate")) && !"refunded".equals(str(x, "status"))) {
                ride.add(x);
            }
        }
        JsonObject d = ticketView(r.state, order, t, line);
        for (String f : Arrays.asList("startStationName", "endStationName", "lineType", "lineMode")) {
            d.add(f, o.get(f));
        }
        JsonObject on = new JsonObject();
        on.add("stationId", o.getAsJsonObject("onStation").get("stationId"));
        on.add("stationName", o.getAsJsonObject("onStation").get("stationName"));
        on.add("arriveTime", o.getAsJsonObject("onStation").get("arriveTime"));
        JsonObject off = new JsonObject();
        off.add("stationId", o.getAsJsonObject("offStation").get("stationId"));
        off.add("stationName", o.getAsJsonObject("offStation").get("stationName"));
        off.add("arriveTime", o.getAsJsonObject("offStation").get("arriveTime"));
        d.add("onStation", on);
        d.add("offStation", off);
        JsonArray unused = new JsonArray();
        JsonArray opened = new JsonArray();
        JsonArray unusedSeats = new JsonArray();
        JsonArray openedSeats = new JsonArray();
        for (JsonObject x : ride) {
            boolean isOpen = !"unused".equals(str(x, "status"));
            (isOpen ? opened : unused).add(ticketView(r.state, order, x, line));
            (isOpen ? openedSeats : unusedSeats).add(str(x, "ticketPrintId"));
        }
        d.add("unusedTicketList", unused);
        d.add("openTicketList", opened);
        d.add("unusedTicketSeatList", unusedSeats);
        d.add("openTicketSeatList", openedSeats);
        d.addProperty("ticketSize", ride.size());
        d.addProperty("ticketTime", str(t, "ticketTime").substring(11, 16));
        JsonArray riders = new JsonArray();
        for (JsonObject x : ride) {
            JsonObject rider = new JsonObject();
            rider.add("contactName", x.get("contactName"));
            rider.add("contactIdNo", x.get("contactIdNo"));
            riders.add(rider);
        }
        d.add("ticketPrintUserList", riders);
        boolean changeable = changeable(t);
        d.addProperty("canRefund", changeable);
        d.addProperty("canAlter", changeable);
        JsonObject bus = r.state.find("buses", "lineId", str(order, "lineId"));
        d.add("busNo", bus == null ? null : bus.get("busNo"));
        JsonArray list = new JsonArray();
        list.add(d);
        return Req.ok(list);
    }

    private static Object canOpen(Req r, boolean oldApi) {
        JsonObject user = caller(r);
        JsonObject t = user == null ? null : ownTicket(r, user, oldApi ? r.param("ticket_print_id") : r.param("ticketPrintId"));
        if (t == null) {
            return Req.fail(404, "车票不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("canOpenTicket", "unused".equals(str(t, "status")) && today().equals(str(t, "ticketDate")));
        data.addProperty("openTime", str(t, "ticketDate") + " 00:00:00");
        return Req.ok(data);
    }

    private static Object openTicket(Req r, boolean oldApi) {
        String ids = oldApi ? r.param("ticket_print_id") : r.param("ticketPrintId");
        JsonObject user = caller(r);
        JsonObject t = user == null ? null : ownTicket(r, user, ids);
        if (t == null) {
            return Req.fail(404, "车票不存在");
        }
        if (!"unused".equals(str(t, "status")) || !today().equals(str(t, "ticketDate"))) {
            return Req.fail(403, "车票未到开票时间");
        }
        for (String id : ids.split(",")) {
            JsonObject x = ownTicket(r, user, id);
            if (x != null && "unused".equals(str(x, "status")) && today().equals(str(x, "ticketDate"))) {
                x.addProperty("status", "opened");
            }
        }
        JsonObject order = r.state.find("orders", "id", str(t, "orderId"));
        JsonObject line = line(r.state, str(order, "lineId"));
        if (!oldApi) {
            return Req.ok(ticketView(r.state, order, t, line));
        }
        JsonObject data = new JsonObject();
        data.add("ticketPrintEntity", rideTicketView(r.state, order, t, line));
        return Req.ok(data);
    }

    /** A ticket as the old API gives it (open_ticket, get_valid_ticket): its view with the ride's stops, length and time. */
    static JsonObject rideTicketView(State s, JsonObject order, JsonObject t, JsonObject line) {
        JsonObject view = ticketView(s, order, t, line);
        JsonObject o = orderView(s, order);
        view.add("onStation", o.get("onStation"));
        view.add("offStation", o.get("offStation"));
        view.add("mileage", o.get("mileage"));
        view.add("timeCost", o.get("runTime"));
        return view;
    }

    private static Object shareTicket(Req r) {
        JsonObject user = caller(r);
        JsonObject t = user == null ? null : ownTicket(r, user, r.param("ticket_print_id"));
        String refusal = t == null ? "车票不存在" : giveRefusal(r.state.find("orders", "id", str(t, "orderId")), t);
        if (refusal != null) {
            return Req.fail(t == null ? 404 : 410, refusal);
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "送你一张班车票");
        data.addProperty("desc", str(t, "ticketTime") + " 出发");
        data.addProperty("url", "https://www.shuttle-app.example/chuxing-h5/ticket-give.html?ticketPrintId=" + str(t, "ticketPrintId"));
        return Req.ok(data);
    }

    private static Object cancelReservation(Req r) {
        JsonObject user = caller(r);
        JsonObject order = user == null ? null : ownOrder(r, user, r.param("orderId") != null ? r.param("orderId") : r.param("order_id"));
        if (order == null) {
            return Req.fail(404, "订单不存在");
        }
        if (!"preordain".equals(str(order, "sztStatus"))) {
            return Req.fail(410, "该订单无预约可取消");
        }
        order.addProperty("sztStatus", "cancle");
        order.addProperty("orderStatus", "cancel");
        for (JsonObject t : ticketsOf(r.state, str(order, "id"))) {
            t.addProperty("status", "cancle");
        }
        JsonObject data = new JsonObject();
        data.add("order", orderView(r.state, order));
        return Req.ok(data);
    }

    // ---- orders

    private static Object orderList(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> mine = r.state.where("orders", "userId", user.get("userId").getAsString());
        mine.sort((a, b) -> String.valueOf(str(b, "createDate")).compareTo(String.valueOf(str(a, "createDate"))));
        int index = r.intParam("index", 0);
        int size = r.intParam("size", 10);
        JsonArray page = new JsonArray();
        for (int i = index; i < Math.min(mine.size(), index + size); i++) {
            page.add(orderView(r.state, mine.get(i)));
        }
        return Req.ok(page);
    }

    /** A page of the caller's line orders, newest first: the intercity lines' ones, or the other lines'. */
    private static JsonArray lineOrders(Req r, JsonObject user, boolean intercity, int index, int size) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : r.state.where("orders", "userId", str(user, "userId"))) {
            if (o.has("id") && o.has("lineType") && "intercity".equals(str(o, "lineType")) == intercity) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> String.valueOf(str(b, "createDate")).compareTo(String.valueOf(str(a, "createDate"))));
        JsonArray page = new JsonArray();
        for (int i = index; i < Math.min(mine.size(), index + size); i++) {
            page.add(orderView(r.state, mine.get(i)));
        }
        return page;
    }

    private static Object lineOrderList(Req r, String key, boolean intercity) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.add(key, lineOrders(r, user, intercity, r.intParam("index", 0), r.intParam("size", 10)));
        return Req.ok(data);
    }

    /** The first page of each kind of the caller's orders: line orders, intercity orders and charters. */
    private static Object recentOrders(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject data = ((JsonObject) LinesHandlers.charterList(r, "charterOrderList")).getAsJsonObject("data");
        data.add("commuteOrderList", lineOrders(r, user, false, 0, 10));
        data.add("intercityOrderList", lineOrders(r, user, true, 0, 10));
        return Req.ok(data);
    }

    private static Object orderDetail(Req r) {
        JsonObject user = caller(r);
        JsonObject order = user == null ? null : ownOrder(r, user, r.param("order_id"));
        if (order == null) {
            return Req.fail(404, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("order", orderView(r.state, order));
        JsonArray types = new JsonArray();
        JsonObject szt = szt(user);
        boolean bound = szt.getAsJsonArray("cards").size() > 0;
        for (String type : Arrays.asList("wechat", "alipay", "coupon", "facePay", "szt")) {
            JsonObject t = new JsonObject();
            t.addProperty("paymentType", type);
            t.addProperty("isAvailable", !"szt".equals(type) || bound);
            t.add("isOpenSZT", szt.get("opened"));
            t.addProperty("sztReasonType", bound ? null : "unbind");
            types.add(t);
        }
        data.add("paymentTypeList", types);
        return Req.ok(data);
    }

    private static Object cancelOrder(Req r) {
        JsonObject user = caller(r);
        return cancelOrder(r, user == null ? null : ownOrder(r, user, r.param("order_id")));
    }

    /** Cancels the caller's unpaid order with its tickets (my orders' cancel of a long-line order too). */
    static Object cancelOrder(Req r, JsonObject order) {
        if (order == null) {
            return Req.fail(404, "订单不存在");
        }
        if (!"unpaid".equals(str(order, "orderStatus"))) {
            return Req.fail(410, "订单已支付，不能取消");
        }
        order.addProperty("orderStatus", "cancel");
        order.addProperty("payStatus", 2);
        for (JsonObject t : ticketsOf(r.state, str(order, "id"))) {
            t.addProperty("status", "cancle");
        }
        return Req.ok(null);
    }

    // ---- refunds and date changes

    static JsonObject lineSimpleInfo(State s, JsonObject order) {
        JsonObject o = orderView(s, order);
        JsonObject info = new JsonObject();
        for (String f : Arrays.asList("lineId", "lineNo", "lineName", "lineType", "startStationName", "endStationName")) {
            info.add(f, o.get(f));
        }
        info.addProperty("lineModel", "quality");
        info.add("startTime", o.getAsJsonObject("onStation").get("arriveTime"));
        info.add("arriveTime", o.getAsJsonObject("offStation").get("arriveTime"));
        return info;
    }

    /** What one ticket gives back of its share of what the order paid: all of it up to a day before, 80% on the day. */
    static double refundOf(JsonObject order, JsonObject t) {
        double total = order.get("totalPrice").getAsDouble();
        double paid = total == 0 ? 0 : t.get("price").getAsDouble() * order.get("realPrice").getAsDouble() / total;
        return Math.round(paid * (today().equals(str(t, "ticketDate")) ? 80 : 100)) / 100.0;
    }

    private static Object refundableTickets(Req r) {
        JsonObject order = orderOf(r, caller(r));
        if (order == null) {
            return Req.fail(404, "订单不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : ticketsOf(r.state, str(order, "id"))) {
            if (changeable(t)) {
                JsonObject item = new JsonObject();
                item.add("ticketId", t.get("ticketId"));
                item.add("ticketPrintId", t.get("ticketPrintId"));
                item.addProperty("ticketPrice", String.valueOf(t.get("price").getAsDouble()));
                item.addProperty("refundPrice", refundOf(order, t));
                item.add("ticketTime", t.get("ticketTime"));
                item.add("orderTime", order.get("createDate"));
                item.addProperty("status", "canRefund");
                item.add("ticketPrintStatus", t.get("status"));
                item.addProperty("ticketPrintIsExpired", "no");
                item.add("contactName", t.get("contactName"));
                items.add(item);
            }
        }
        JsonArray days = new JsonArray();
        for (JsonObject item : items) {
            String day = str(item, "ticketTime").substring(0, 10);
            JsonObject group = days.size() == 0 ? null : days.get(days.size() - 1).getAsJsonObject();
            if (group == null || !day.equals(str(group, "month"))) {
                group = new JsonObject();
                group.addProperty("month", day);
                group.add("list", new JsonArray());
                group.add("ticketPrintUserList", new JsonArray());
                days.add(group);
            }
            group.getAsJsonArray("list").add(item);
            group.getAsJsonArray("ticketPrintUserList").add(item);
        }
        JsonObject data = new JsonObject();
        data.add("lineSimpleInfo", lineSimpleInfo(r.state, order));
        data.addProperty("size", items.size());
        data.add("facetRefundTicketList", days);
        return Req.ok(data);
    }

    /**
     * The caller's order named by orderId, else (the long-line screens send none) the order of the
     * ticket named by ticketId or of the first print id in ticketPrintIdStr.
     */
    static JsonObject orderOf(Req r, JsonObject user) {
        JsonObject order = user == null ? null : ownOrder(r, user, r.param("orderId"));
        if (order != null || user == null) {
            return order;
        }
        JsonObject t = r.param("ticketId") != null ? r.state.find("tickets", "ticketId", r.param("ticketId"))
                : ownTicket(r, user, r.param("ticketPrintIdStr"));
        return t == null ? null : ownOrder(r, user, str(t, "orderId"));
    }

    /** The caller's refundable tickets of the order among the given print ids, or null if one is not. */
    static List<JsonObject> chosen(Req r, JsonObject user, JsonObject order, String printIds) {
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : String.valueOf(printIds).split(",")) {
            JsonObject t = ownTicket(r, user, id.trim());
            if (t == null || !str(t, "orderId").equals(str(order, "id")) || !changeable(t)) {
                return null;
            }
            chosen.add(t);
        }
        return chosen;
    }

    private static Object refundPrice(Req r) {
        JsonObject user = caller(r);
        JsonObject order = orderOf(r, user);
        List<JsonObject> chosen = order == null ? null : chosen(r, user, order, r.param("ticketPrintIdStr"));
        if (chosen == null) {
            return Req.fail(404, "车票不可退");
        }
        double sum = 0;
        for (JsonObject t : chosen) {
            sum += refundOf(order, t);
        }
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("id"));
        data.addProperty("refundPrice", Math.round(sum * 100) / 100.0);
        data.addProperty("refundTimes", order.has("refunds") ? order.getAsJsonArray("refunds").size() : 0);
        return Req.ok(data);
    }

    private static Object refund(Req r) {
        JsonObject user = caller(r);
        JsonObject order = orderOf(r, user);
        List<JsonObject> chosen = order == null ? null : chosen(r, user, order, r.param("ticketPrintIdStr"));
        if (chosen == null) {
            return Req.fail(404, "车票不可退");
        }
        for (JsonObject t : chosen) {
            t.addProperty("status", "refunded");
        }
        if (!order.has("refunds")) {
            order.add("refunds", new JsonArray());
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("itemSize", String.valueOf(chosen.size()));
        refund.addProperty("createDate", Req.now());
        refund.addProperty("status", "success");
        order.getAsJsonArray("refunds").add(refund);
        return Req.result(200, "退票成功", null);
    }

    static JsonObject printTicket(State s, JsonObject order, JsonObject t) {
        JsonObject o = orderView(s, order);
        JsonObject p = new JsonObject();
        for (String f : Arrays.asList("ticketId", "ticketPrintId", "orderId", "lineId", "linePlanId", "ticketTime", "status")) {
            p.add(f, t.get(f));
        }
        for (String f : Arrays.asList("lineNo", "lineType", "lineMode", "startStationName", "endStationName", "onStation", "offStation")) {
            p.add(f, o.get(f));
        }
        p.add("ticketPrice", t.get("price"));
        p.add("startTime", t.get("ticketTime"));
        p.addProperty("canAlter", changeable(t));
        p.addProperty("canRefund", changeable(t));
        p.addProperty("ticketSize", 1);
        return p;
    }

    private static Object alterableTickets(Req r) {
        JsonObject order = orderOf(r, caller(r));
        if (order == null) {
            return Req.fail(404, "订单不存在");
        }
        JsonArray prints = new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonObject t : ticketsOf(r.state, str(order, "id"))) {
            if (changeable(t)) {
                JsonObject p = printTicket(r.state, order, t);
                p.add("contactName", t.get("contactName"));
                prints.add(p);
                JsonObject group = null;
                for (JsonElement g : groups) {
                    group = str(g.getAsJsonObject(), "ticketDate").equals(str(t, "ticketDate")) ? g.getAsJsonObject() : group;
                }
                if (group == null) {
                    group = new JsonObject();
                    group.add("ticketDate", t.get("ticketDate"));
                    group.add("list", new JsonArray());
                    group.add("ticketPrintUserList", new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray("list").add(p);
                group.getAsJsonArray("ticketPrintUserList").add(p);
            }
        }
        JsonObject data = new JsonObject();
        data.add("lineSimpleInfo", lineSimpleInfo(r.state, order));
        data.addProperty("size", prints.size());
        data.add("ticketPrintList", prints);
        data.add("groupTicketPrintList", groups);
        return Req.ok(data);
    }

    /** Seats of a line's schedule on a day left after the tickets sold for it. */
    static int seatsLeft(State s, JsonObject line, JsonObject schedule, String day) {
        String plan = schedule.get("scheduleId").getAsString() + "-" + day;
        int sold = 0;
        for (JsonObject t : s.where("tickets", "linePlanId", plan)) {
            sold += "refunded".equals(str(t, "status")) || "cancle".equals(str(t, "status")) ? 0 : 1;
        }
        return Math.max(0, schedule.get("seats").getAsInt() - sold);
    }

    static boolean runsOn(JsonObject line, long day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        for (JsonElement w : line.getAsJsonArray("runWeekdays")) {
            if (w.getAsInt() == weekday) {
                return true;
            }
        }
        return false;
    }

    /** The days after today within the line's sale days but the ticket's own, each with the schedules and seats left. */
    private static Object alterDates(Req r) {
        JsonObject user = caller(r);
        JsonObject t = user == null ? null : ownTicket(r, user, r.param("ticket_print_id"));
        if (t == null || !changeable(t)) {
            return Req.fail(404, "车票不可改签");
        }
        JsonObject line = line(r.state, str(t, "lineId"));
        JsonArray dates = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = 1; i <= line.get("saleDays").getAsInt(); i++) {
            long day = now + i * DAY;
            if (!runsOn(line, day) || date(day).equals(str(t, "ticketDate"))) {
                continue;
            }
            JsonObject d = new JsonObject();
            d.addProperty("date", date(day));
            JsonArray inventory = new JsonArray();
            int serial = 0;
            for (JsonElement e : line.getAsJsonArray("schedules")) {
                JsonObject schedule = e.getAsJsonObject();
                int left = seatsLeft(r.state, line, schedule, date(day));
                JsonObject info = new JsonObject();
                info.addProperty("ticketId", schedule.get("scheduleId").getAsString() + "-" + date(day));
                info.addProperty("linePlanId", schedule.get("scheduleId").getAsString() + "-" + date(day));
                info.add("lineId", line.get("lineId"));
                info.addProperty("serialNum", ++serial);
                info.addProperty("inventory", left);
                info.addProperty("ticketCount", String.valueOf(left));
                info.addProperty("status", left == 0 ? "shortage" : "enough");
                info.addProperty("isAlterTicket", left > 0);
                info.addProperty("ticketTime", date(day) + " " + schedule.get("departTime").getAsString() + ":00");
                info.addProperty("dayOfMonth", Integer.parseInt(date(day).substring(8)));
                inventory.add(info);
            }
            d.add("inventoryList", inventory);
            dates.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("alterTicketEntityList", dates);
        return Req.ok(data);
    }

    /** Moves each ticket to the chosen run ("scheduleId-date"), all or none; the ones that cannot move come back. */
    private static Object alter(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonArray failed = new JsonArray();
        int sameDay = 0;
        List<Object[]> moves = new ArrayList<>();
        for (JsonElement e : r.body().getAsJsonArray("alterTicektInfoList")) {
            JsonObject change = e.getAsJsonObject();
            JsonObject t = ownTicket(r, user, str(change, "ticketPrintId"));
            String plan = String.valueOf(str(change, "ticketId"));
            JsonObject line = t == null ? null : line(r.state, str(t, "lineId"));
            JsonObject schedule = null;
            for (JsonElement sc : line == null ? new JsonArray() : line.getAsJsonArray("schedules")) {
                schedule = plan.startsWith(sc.getAsJsonObject().get("scheduleId").getAsString() + "-") ? sc.getAsJsonObject() : schedule;
            }
            String day = schedule == null ? "" : plan.substring(plan.indexOf('-') + 1);
            if (t == null) {
                return Req.fail(404, "车票不存在");
            }
            sameDay += day.equals(str(t, "ticketDate")) ? 1 : 0;
            if (!changeable(t) || schedule == null || day.compareTo(today()) <= 0 || day.equals(str(t, "ticketDate"))
                    || seatsLeft(r.state, line, schedule, day) < 1) {
                failed.add(printTicket(r.state, r.state.find("orders", "id", str(t, "orderId")), t));
            } else {
                moves.add(new Object[]{t, plan, day, schedule.get("departTime").getAsString()});
            }
        }
        if (failed.size() > 0) {
            return sameDay > 0 ? Req.result(444, "不能改签到同一天", failed) : Req.result(413, "所选班次不可改签", failed);
        }
        for (Object[] move : moves) {
            JsonObject t = (JsonObject) move[0];
            t.addProperty("linePlanId", (String) move[1]);
            t.addProperty("ticketDate", (String) move[2]);
            t.addProperty("ticketTime", move[2] + " " + move[3] + ":00");
        }
        return Req.result(200, "改签成功", new JsonArray());
    }

    // ---- coupons

    /** A coupon row as the app's UserCoupon: cash off (type 0) or a discount (type 1). */
    static JsonObject coupon(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("couponId", c.get("couponId"));
        o.add("userCouponId", c.get("userCouponId"));
        o.add("userId", c.get("userId"));
        o.add("couponName", c.get("name"));
        boolean discount = c.has("discount");
        o.addProperty("couponType", discount ? 1 : 0);
        o.addProperty("couponPrice", discount ? c.get("discount").getAsDouble() * 10 : c.get("amount").getAsInt() / 100.0);
        o.addProperty("limitPrice", c.get("minAmount").getAsInt() / 100.0);
        o.addProperty("regexMsg", c.get("minAmount").getAsInt() == 0 ? "无门槛" : "满" + c.get("minAmount").getAsInt() / 100 + "元可用");
        o.addProperty("workTime", str(c, "startDate") + " 00:00:00");
        o.addProperty("startTime", str(c, "startDate") + " 00:00:00");
        o.addProperty("expiredTime", str(c, "endDate") + " 23:59:59");
        o.addProperty("status", couponState(c));
        return o;
    }

    static String couponState(JsonObject c) {
        return c.get("status").getAsInt() != 0 ? "used" : str(c, "endDate").compareTo(today()) < 0 ? "overdue" : "unused";
    }

    private static Object coupons(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject data = new JsonObject();
        for (String state : Arrays.asList("unused", "used", "overdue")) {
            data.add(state, new JsonArray());
        }
        for (JsonObject c : r.state.where("coupons", "userId", user.get("userId").getAsString())) {
            data.getAsJsonArray(couponState(c)).add(coupon(c));
        }
        return Req.ok(data);
    }

    private static Object couponList(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : r.state.where("coupons", "userId", user.get("userId").getAsString())) {
            list.add(coupon(c));
        }
        JsonObject data = new JsonObject();
        data.add("userCouponList", list);
        return Req.ok(data);
    }

    // ---- profile, addresses, feedback, complaints, ad setting, account deletion

    private static Object updateUser(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        String[][] fields = {{"home_name", "homeName"}, {"home_lat", "homeLat"}, {"home_lon", "homeLon"}, {"office_name", "officeName"},
                {"office_lat", "officeLat"}, {"office_lon", "officeLon"}, {"worktime_begin", "worktimeBegin"},
                {"worktime_end", "worktimeEnd"}, {"pet_name", "petName"}, {"sex", "sex"}, {"head", "head"}, {"birthday", "birthday"}};
        for (String[] f : fields) {
            String value = r.param(f[0]);
            if (value != null && !value.isEmpty()) {
                user.addProperty(f[1], value);
            }
        }
        JsonObject data = new JsonObject();
        JsonObject info = new JsonObject();
        info.add("user", user);
        data.add("user", info);
        return Req.result(200, "保存成功", data);
    }

    /**
     * Places whose name or address holds the words: the stand-in's own, then those of the map
     * search (stubs/amap places.json) under other names; nearest first when a position is given.
     */
    private static Object searchAddress(Req r) {
        String word = String.valueOf(r.param("key_word")).trim();
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        List<JsonObject> found = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonObject p : list(r.state.table("places"))) {
            if (!word.isEmpty() && (str(p, "name").contains(word) || str(p, "address").contains(word))) {
                JsonObject city = r.state.find("cities", "cityId", str(p, "cityId"));
                found.add(address(str(p, "name"), str(p, "address"), p.get("lat").getAsDouble(), p.get("lng").getAsDouble(),
                        city == null ? null : str(city, "name"), lat, lng));
                names.add(str(p, "name"));
            }
        }
        for (Places.Place p : word.isEmpty() ? new ArrayList<Places.Place>() : Places.search(word, null, Double.NaN, Double.NaN, 0)) {
            if (!names.contains(p.name)) {
                found.add(address(p.name, p.district + p.address(), p.lat, p.lng, p.city.name, lat, lng));
            }
        }
        found.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        if (found.isEmpty()) {
            return Req.fail(404, "没有找到相关地点");
        }
        JsonObject data = new JsonObject();
        data.add("result", array(found));
        return Req.ok(data);
    }

    private static JsonObject address(String name, String detail, double lat, double lng, String cityName, double fromLat, double fromLng) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("detail_address", detail);
        a.addProperty("lat", lat);
        a.addProperty("lng", lng);
        a.addProperty("cityName", cityName);
        a.addProperty("distance", fromLat == 0 ? 0 : ShellHandlers.km(fromLat, fromLng, lat, lng));
        return a;
    }

    private static Object suggestionTypes(Req r) {
        JsonArray types = section(r.state).getAsJsonArray("suggestionTypes");
        JsonObject data = new JsonObject();
        data.addProperty("size", types.size());
        data.add("suggestionType", types);
        return Req.ok(data);
    }

    private static Object suggest(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        String type = r.param("type_num");
        String content = String.valueOf(r.param("content")).trim();
        if (!hasType(r.state, type)) {
            return Req.fail(400, "请选择问题类型");
        }
        if (content.isEmpty() || content.length() > 500) {
            return Req.fail(400, "请输入500字以内的反馈内容");
        }
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        row.addProperty("typeNum", type);
        row.addProperty("content", content);
        row.addProperty("createDate", Req.now());
        r.state.insert("suggestions", row);
        return Req.result(200, "提交成功，感谢您的反馈", null);
    }

    static boolean hasType(State s, String typeNum) {
        for (JsonObject t : list(section(s).getAsJsonArray("suggestionTypes"))) {
            if (str(t, "typeNum").equals(typeNum)) {
                return true;
            }
        }
        return false;
    }

    /** A page (from 1) of the caller's complaints of one state (PROCESSING: status 0, FINISHED: the others), newest first. */
    private static Object complaints(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        String userId = user.get("userId").getAsString();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : list(section(r.state).getAsJsonArray("complaints"))) {
            if (userId.equals(str(c, "userId"))) {
                all.add(c);
            }
        }
        for (JsonObject t : r.state.where("carpoolTickets", "userId", userId)) {
            if (t.has("complaint")) {
                all.add(t.getAsJsonObject("complaint"));
            }
        }
        boolean processing = "PROCESSING".equals(r.param("type"));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject c : all) {
            if ((c.get("status").getAsInt() == 0) == processing) {
                shown.add(c);
            }
        }
        shown.sort((a, b) -> str(b, "complaintTime").compareTo(str(a, "complaintTime")));
        int size = r.intParam("size", 10);
        int from = (Math.max(r.intParam("index", 1), 1) - 1) * size;
        List<JsonObject> page = Req.slice(shown, from, from + size);
        JsonObject data = new JsonObject();
        data.add("complaintList", array(page));
        return Req.meta(1, "成功", data);
    }

    private static Object adSetting(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("switchFlag", user.has("adSwitch") ? user.get("adSwitch").getAsInt() : 1);
        return Req.ok(data);
    }

    private static Object setAdSetting(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        int flag = r.intParam("switchFlag", -1);
        if (flag != 0 && flag != 1) {
            return Req.fail(400, "参数错误");
        }
        user.addProperty("adSwitch", flag);
        return Req.ok(null);
    }

    /** Why the account cannot go: an unpaid order or a ticket still to ride, else null. */
    static String keepsAccount(State s, JsonObject user) {
        String userId = user.get("userId").getAsString();
        for (JsonObject o : s.where("orders", "userId", userId)) {
            if ("unpaid".equals(str(o, "orderStatus"))) {
                return "您有未支付的订单，请处理后再注销";
            }
        }
        for (JsonObject t : s.where("tickets", "userId", userId)) {
            if (usable(t)) {
                return "您有未使用的车票，请使用或退票后再注销";
            }
        }
        return null;
    }

    private static Object canDelete(Req r) {
        JsonObject user = caller(r);
        if (user == null || !String.valueOf(r.param("phoneNum")).equals(str(user, "phoneNum"))) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        String reason = keepsAccount(r.state, user);
        JsonObject data = new JsonObject();
        data.addProperty("canDeleted", reason == null);
        data.addProperty("info", reason);
        return Req.meta(1, "成功", data);
    }

    private static Object deleteCode(Req r) {
        JsonObject user = caller(r);
        if (user == null || !String.valueOf(r.param("phoneNum")).equals(str(user, "phoneNum"))) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        r.state.smsCodes.put(str(user, "phoneNum"), String.format(Locale.US, "%06d", (int) (Math.random() * 1000000)));
        return Req.meta(1, "验证码已发送", null);
    }

    private static Object deleteAccount(Req r) {
        JsonObject user = caller(r);
        String phone = user == null ? null : str(user, "phoneNum");
        if (user == null || !String.valueOf(r.param("phoneNum")).equals(phone)) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        if (!String.valueOf(r.param("verifyCode")).equals(r.state.smsCodes.get(phone))) {
            return Req.meta(400, "验证码错误", null);
        }
        String reason = keepsAccount(r.state, user);
        if (reason != null) {
            return Req.meta(410, reason, null);
        }
        r.state.smsCodes.remove(phone);
        r.state.table("users").remove(user);
        r.state.sessions.values().removeIf(id -> id.equals(user.get("userId").getAsString()));
        return Req.meta(1, "注销成功", null);
    }

    // ---- SZT card and deposit

    static JsonObject szt(JsonObject user) {
        if (!user.has("szt")) {
            JsonObject szt = new JsonObject();
            szt.add("cards", new JsonArray());
            szt.addProperty("opened", false);
            user.add("szt", szt);
        }
        return user.getAsJsonObject("szt");
    }

    private static Object mySzt(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonArray orders = new JsonArray();
        for (JsonObject o : r.state.where("orders", "userId", user.get("userId").getAsString())) {
            if ("preordain".equals(str(o, "sztStatus")) || "verifyFail".equals(str(o, "sztStatus"))) {
                JsonObject first = ticketsOf(r.state, str(o, "id")).get(0);
                JsonObject order = new JsonObject();
                order.add("orderId", o.get("id"));
                order.add("lineNo", o.get("lineNo"));
                order.add("status", o.get("sztStatus"));
                order.add("ticketPrintId", first.get("ticketPrintId"));
                order.add("ticketTime", first.get("ticketTime"));
                orders.add(order);
            }
        }
        JsonObject data = new JsonObject();
        data.add("SZTCardList", szt(user).get("cards"));
        data.add("SZTOrderList", orders);
        return Req.ok(data);
    }

    private static Object bindCard(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        String card = String.valueOf(r.param("card_no")).replace(" ", "");
        if (!card.matches("\\d{9}|\\d{12}")) {
            return Req.fail(400, "请输入正确的深圳通卡号");
        }
        JsonArray cards = szt(user).getAsJsonArray("cards");
        if (cards.contains(new JsonPrimitive(card))) {
            return Req.fail(409, "该卡已绑定");
        }
        if (cards.size() >= 3) {
            return Req.fail(413, "同时只能添加三张卡");
        }
        for (JsonObject other : list(r.state.table("users"))) {
            if (other.has("szt") && other.getAsJsonObject("szt").getAsJsonArray("cards").contains(new JsonPrimitive(card))) {
                return Req.fail(409, "该卡已被其他账号绑定");
            }
        }
        cards.add(card);
        return Req.result(200, "绑定成功", null);
    }

    private static Object unbindCard(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        if (!szt(user).getAsJsonArray("cards").remove(new JsonPrimitive(String.valueOf(r.param("card_no"))))) {
            return Req.fail(404, "该卡未绑定");
        }
        JsonObject data = new JsonObject();
        data.add("SZTCardList", szt(user).get("cards"));
        return Req.ok(data);
    }

    private static Object sztConfirm(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.add("isOpenSZT", szt(user).get("opened"));
        data.add("deposit", section(r.state).get("sztDeposit"));
        return Req.ok(data);
    }

    /** Opening SZT pay asks for the deposit by WeChat or Alipay; the payment stand-in answers unpaid, so it stays closed. */
    private static Object sztOpen(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        String type = r.param("payment_type");
        if (!"wechat".equals(type) && !"alipay".equals(type)) {
            return Req.fail(400, "不支持的支付方式");
        }
        if (r.doubleParam("recharge_amount", 0) != section(r.state).get("sztDeposit").getAsDouble()) {
            return Req.fail(400, "押金金额不正确");
        }
        String id = String.valueOf(r.state.nextId());
        JsonObject payment = new JsonObject();
        payment.addProperty("id", id);
        payment.addProperty("orderId", "SZT" + id);
        payment.addProperty("orderNo", "SZT" + id);
        payment.addProperty("paymentType", type);
        payment.addProperty("createDate", Req.now());
        payment.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        payment.addProperty("nonceStr", Long.toHexString(r.state.nextId()));
        payment.addProperty("wechatPrepayId", "wx" + id);
        payment.addProperty("alipayStr", "out_trade_no=SZT" + id + "&total_amount=" + r.param("recharge_amount"));
        JsonObject data = new JsonObject();
        data.add("orderPayment", payment);
        return Req.ok(data);
    }

    private static Object refundDeposit(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject szt = szt(user);
        if (!szt.get("opened").getAsBoolean()) {
            return Req.fail(410, "您还没有缴纳押金");
        }
        if (szt.getAsJsonArray("cards").size() > 0) {
            return Req.fail(410, "请先解绑深圳通卡");
        }
        szt.addProperty("opened", false);
        return Req.result(200, "押金将原路退回", null);
    }

    // ---- bills, lines and wish lines

    /** The caller's paid orders and refunds, each as a bill item of its month. */
    static List<JsonObject> billItems(State s, String userId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : s.where("orders", "userId", userId)) {
            if (!"paid".equals(str(o, "orderStatus"))) {
                continue;
            }
            JsonObject line = line(s, str(o, "lineId"));
            JsonObject route = new JsonObject();
            route.add("lineId", line.get("lineId"));
            route.add("lineNo", line.get("lineNo"));
            route.add("lineName", line.get("name"));
            route.addProperty("lineModel", "quality");
            JsonObject pay = new JsonObject();
            pay.add("date", o.get("createDate"));
            pay.addProperty("type", "pay");
            pay.addProperty("amount", String.valueOf(o.get("realPrice").getAsDouble()));
            pay.add("paymentType", o.get("paymentType"));
            pay.add("line", route);
            items.add(pay);
            double back = 0;
            for (JsonObject t : ticketsOf(s, str(o, "id"))) {
                back += "refunded".equals(str(t, "status")) ? refundOf(o, t) : 0;
            }
            if (back > 0) {
                JsonObject refund = pay.deepCopy();
                refund.addProperty("type", "refund");
                refund.addProperty("amount", String.valueOf(Math.round(back * 100) / 100.0));
                items.add(refund);
            }
        }
        items.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        return items;
    }

    /** Monthly bills from the given month (yyyy-MM) back, three at most. */
    private static Object bills(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        String userId = user.get("userId").getAsString();
        String from = String.valueOf(r.param("date")).replace("-", "");
        List<JsonObject> months = new ArrayList<>();
        for (JsonObject item : billItems(r.state, userId)) {
            String month = str(item, "date").substring(0, 7).replace("-", "");
            JsonObject bill = months.isEmpty() ? null : months.get(months.size() - 1);
            if (month.compareTo(from) > 0) {
                continue;
            }
            if (bill == null || !month.equals(str(bill, "date"))) {
                if (months.size() == 3) {
                    break;
                }
                bill = new JsonObject();
                bill.addProperty("date", month);
                bill.addProperty("userId", userId);
                bill.addProperty("ALLAmount", "0");
                bill.addProperty("qualityAmount", "0");
                bill.addProperty("shuttleAmount", "0");
                bill.addProperty("expressAmount", "0");
                months.add(bill);
            }
            double amount = Double.parseDouble(str(item, "amount")) * ("refund".equals(str(item, "type")) ? -1 : 1);
            for (String f : Arrays.asList("ALLAmount", "qualityAmount")) {
                bill.addProperty(f, String.valueOf(Math.round((Double.parseDouble(str(bill, f)) + amount) * 100) / 100.0));
            }
        }
        if (months.isEmpty()) {
            return Req.fail(404, "暂无账单");
        }
        JsonObject data = new JsonObject();
        data.add("orderStorageList", array(months));
        return Req.ok(data);
    }

    private static Object billItems(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        String month = String.valueOf(r.param("date"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : billItems(r.state, user.get("userId").getAsString())) {
            if (str(item, "date").startsWith(month)) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            return Req.fail(404, "暂无账单");
        }
        JsonObject data = new JsonObject();
        data.add("orderStorageItemList", array(items));
        return Req.ok(data);
    }

    static JsonObject route(State s, JsonObject line) {
        JsonObject o = new JsonObject();
        o.add("lineId", line.get("lineId"));
        o.add("lineNo", line.get("lineNo"));
        o.add("lineName", line.get("name"));
        o.addProperty("lineModel", "quality");
        o.addProperty("lineType", "commute");
        JsonArray stops = line.getAsJsonArray("stops");
        String first = stops.get(0).getAsJsonObject().get("stationId").getAsString();
        String last = stops.get(stops.size() - 1).getAsJsonObject().get("stationId").getAsString();
        o.add("startStationName", s.find("stations", "stationId", first).get("name"));
        o.add("endStationName", s.find("stations", "stationId", last).get("name"));
        o.addProperty("dayPrice", String.valueOf(line.get("price").getAsInt() / 100.0));
        o.addProperty("runTimes", String.valueOf(minutes(line, first, last)));
        o.addProperty("mileage", mileage(s, line, first, last));
        o.addProperty("startTime", today() + " " + line.getAsJsonArray("schedules").get(0).getAsJsonObject().get("departTime").getAsString() + ":00");
        return o;
    }

    private static Object userLines(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        List<String> seen = new ArrayList<>();
        JsonArray paid = new JsonArray();
        for (JsonObject o : r.state.where("orders", "userId", user.get("userId").getAsString())) {
            if ("paid".equals(str(o, "orderStatus")) && !seen.contains(str(o, "lineId"))) {
                seen.add(str(o, "lineId"));
                paid.add(route(r.state, line(r.state, str(o, "lineId"))));
            }
        }
        JsonObject data = new JsonObject();
        data.add("paidLineList", paid);
        data.add("votedLineList", new JsonArray());
        return Req.ok(data);
    }

    private static Object wishLines(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject w : list(section(r.state).getAsJsonArray("wishLines"))) {
            if (user.get("userId").equals(w.get("userId"))) {
                mine.add(w);
            }
        }
        int index = r.intParam("index", 0);
        List<JsonObject> page = Req.slice(mine, index, index + r.intParam("size", 10));
        JsonObject data = new JsonObject();
        data.add("wishLineList", array(page));
        return Req.ok(data);
    }

    // ---- rides and ratings

    private static Object todayRides(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonArray rides = new JsonArray();
        for (List<JsonObject> ride : rides(r.state, user)) {
            if (today().equals(str(ride.get(0), "ticketDate"))) {
                rides.add(dayTicket(r.state, r.state.find("orders", "id", str(ride.get(0), "orderId")), ride));
            }
        }
        JsonObject data = new JsonObject();
        data.add("lineRunList", rides);
        data.addProperty("size", rides.size());
        return Req.ok(data);
    }

    /** Past rides of the caller (a day's tickets that were not refunded) not rated yet, as LinePlanEvaluation. */
    static List<JsonObject> unrated(State s, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject t : s.where("tickets", "userId", user.get("userId").getAsString())) {
            String plan = str(t, "orderId") + "-" + str(t, "ticketDate");
            if (str(t, "ticketDate").compareTo(today()) >= 0 || "refunded".equals(str(t, "status"))
                    || "cancle".equals(str(t, "status")) || "unpaid".equals(str(t, "status")) || seen.contains(plan)
                    || s.find("evaluations", "evaluationId", plan) != null) {
                continue;
            }
            seen.add(plan);
            JsonObject o = orderView(s, s.find("orders", "id", str(t, "orderId")));
            JsonObject e = new JsonObject();
            e.addProperty("linePlanEvaluationId", plan);
            e.add("linePlanId", t.get("linePlanId"));
            for (String f : Arrays.asList("lineId", "lineNo", "lineName", "lineType", "lineMode", "lineLabel", "lineLabelColor", "runTime", "mileage", "userId")) {
                e.add(f, o.get(f));
            }
            e.add("startStation", o.get("startStationName"));
            e.add("endStation", o.get("endStationName"));
            e.add("startTime", t.get("ticketTime"));
            e.addProperty("arriveTime", str(t, "ticketDate") + " " + o.getAsJsonObject("offStation").get("arriveTime").getAsString() + ":00");
            JsonObject bus = s.find("buses", "lineId", str(t, "lineId"));
            e.add("busNo", bus == null ? null : bus.get("busNo"));
            e.addProperty("status", "unevaluated");
            list.add(e);
        }
        return list;
    }

    private static Object toRate(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> list = unrated(r.state, user);
        JsonObject data = new JsonObject();
        data.addProperty("size", list.size());
        data.add("LinePlanEvaluationList", array(list));
        return Req.ok(data);
    }

    /** A rating of 1 to 5 for arrival time, comfort and service of one unrated ride, with an optional text. */
    private static Object rate(Req r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        String id = r.param("evaluation_id");
        JsonObject ride = null;
        for (JsonObject e : unrated(r.state, user)) {
            ride = str(e, "linePlanEvaluationId").equals(id) ? e : ride;
        }
        if (ride == null) {
            return Req.fail(404, "该行程已评价或不存在");
        }
        for (String level : Arrays.asList("time_level", "comfort_level", "service_level")) {
            int v = r.intParam(level, 0);
            if (v < 1 || v > 5) {
                return Req.fail(400, "请为每一项打分");
            }
        }
        JsonObject e = new JsonObject();
        e.addProperty("evaluationId", id);
        e.add("userId", user.get("userId"));
        e.addProperty("timeLevel", r.param("time_level"));
        e.addProperty("comfortLevel", r.param("comfort_level"));
        e.addProperty("serviceLevel", r.param("service_level"));
        e.addProperty("content", r.param("content"));
        e.addProperty("evaluationTime", Req.now());
        r.state.insert("evaluations", e);
        return Req.result(200, "评价成功", null);
    }
}
