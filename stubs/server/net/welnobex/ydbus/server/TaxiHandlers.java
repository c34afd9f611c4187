/*
 * Backend stand-in, part "taxi, airport express and rental": taxi calls followed by a simulated
 * driver, fares and cancel fees (taxi-api/); airport-express stations, orders and tickets
 * (airport-api/); custom charter orders with deposit and balance (charter-api/); bus rental by the
 * day with its daily trips (shuttle-bus-api/rent/). The "taxi" object of data.json holds the
 * fares, rules, cars, stations, bus and car types. Every route carries its base path, so the
 * same endings of other parts stay theirs. Payments start unpaid: only code among the tests sets
 * a payment's "paid" flag (a rental that a coupon makes free is paid at once).
 */
package net.welnobex.ydbus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class TaxiHandlers {
    static final String TAXI = "taxi-api/", AIRPORT = "airport-api/", CHARTER = "charter-api/",
            RENT = "shuttle-bus-api/rent/";
    /** Trip status of a taxi call (the app's TripType). */
    static final int WAITING = 0, COMING = 1, ARRIVED = 2, RIDING = 3, UNPAID = 4, PAID = 5,
            PASSENGER_CANCEL = 6;
    /** Charter order status (the app's STOrderStatusEnum). */
    static final int CANCELED = 1, CONFIRMING = 2, UNPAID_DEPOSIT = 3, UNPAID_FINAL = 4, PAID_ALL = 5, COMPLETED = 6;

    private TaxiHandlers() {
    }

    static void register() {
        Backend.on(TAXI + "home/index/init", TaxiHandlers::taxiInit);
        Backend.on(TAXI + "home/taxi/index", TaxiHandlers::currentCall);
        Backend.on(TAXI + "home/carpool/carpoolPrice/query", TaxiHandlers::poolPrice);
        Backend.on(TAXI + "home/taxi/call", TaxiHandlers::call);
        Backend.on(TAXI + "home/taxi/callStatusQuery", r -> withCall(r, "callRequestId", c -> Req.ok(status(r.state, c))));
        Backend.on(TAXI + "home/taxi/cancelCall", TaxiHandlers::cancelCall);
        Backend.on(TAXI + "home/taxi/continueCall", TaxiHandlers::continueCall);
        Backend.on(TAXI + "home/taxi/cancelInfo/query", r -> withCall(r, "ticketPrintId", c -> Req.ok(cancelInfo(r.state, c))));
        Backend.on(TAXI + "home/taxi/cancelTicketPrint", TaxiHandlers::cancelTrip);
        Backend.on(TAXI + "home/taxi/callCostQuery", r -> withCall(r, "ticketPrintId", c -> Req.ok(driver(r.state, c))));
        Backend.on(TAXI + "home/carpool/orderFeeDetail/query", r -> withCall(r, "taxiOrderId", c -> feeDetail(r.state, c)));
        Backend.on(TAXI + "order/payment/orderPay", r -> withCall(r, "taxiOrderId", c -> taxiPay(r, c)));
        Backend.on(TAXI + "order/payment/payStatus/query", r -> withCall(r, "taxiOrderId", c -> Req.ok(status(r.state, c).get("payInfo"))));
        Backend.on(TAXI + "sys/listNearbyTaxi", TaxiHandlers::nearbyTaxis);
        Backend.on(TAXI + "sys/baseInfo", TaxiHandlers::cancelNums);
        Backend.on(TAXI + "personalCenter/ticketPrint/list", TaxiHandlers::trips);
        Backend.on(TAXI + "sys/address/position/query", TaxiHandlers::placeAt);
        Backend.on(TAXI + "sys/address/search", TaxiHandlers::searchPlaces);

        Backend.on(AIRPORT + "news/list", r -> Req.ok(one("newsList", airport(r).get("news"))));
        Backend.on(AIRPORT + "station/list", TaxiHandlers::airportStations);
        Backend.on(AIRPORT + "order/createOrder", TaxiHandlers::airportOrder);
        Backend.on(AIRPORT + "order/getOrderById", r -> withAirportOrder(r, o -> Req.ok(o)));
        Backend.on(AIRPORT + "order/payOrder", r -> withAirportOrder(r, o -> airportPay(r, o)));
        Backend.on(AIRPORT + "ticket/current", TaxiHandlers::currentTickets);
        Backend.on(AIRPORT + "ticket/list", TaxiHandlers::ticketList);
        Backend.on(AIRPORT + "ticket/info", TaxiHandlers::ticketInfo);
        Backend.on(AIRPORT + "ticket/open", r -> withTicket(r, "ticketPrintId", TaxiHandlers::openTicket));
        Backend.on(AIRPORT + "ticket/refund", r -> withTicket(r, "ticketPrintIds", TaxiHandlers::refundTicket));

        Backend.on(CHARTER + "sys/index/init", r -> Req.ok(one("consumerPhoneNum", charter(r).get("consumerPhoneNum"))));
        Backend.on(CHARTER + "sys/index/unPaidOrder/list", TaxiHandlers::unpaidCharters);
        Backend.on(CHARTER + "bus/type/list", TaxiHandlers::busTypes);
        Backend.on(CHARTER + "order/submit", TaxiHandlers::submitCharter);
        Backend.on(CHARTER + "order/list", TaxiHandlers::charterList);
        Backend.on(CHARTER + "order/query", r -> withCharter(r, o -> Req.ok(charterDetail(r.state, o))));
        Backend.on(CHARTER + "order/station/list", r -> withCharter(r, o -> Req.ok(charterStations(o))));
        Backend.on(CHARTER + "order/cancel", r -> withCharter(r, o -> cancelCharter(r, o)));
        Backend.on(CHARTER + "order/payInfo/query", r -> withCharter(r, o -> Req.ok(charterPayInfo(r.state, o))));
        Backend.on(CHARTER + "payment/confirm", r -> withCharter(r, o -> Req.ok(charterView(r.state, o))));
        Backend.on(CHARTER + "payment", r -> withCharter(r, o -> charterPay(r, o)));

        Backend.on(RENT + "index", TaxiHandlers::rentIndex);
        Backend.on(RENT + "check/departDate", TaxiHandlers::checkDepartTime);
        Backend.on(RENT + "car/query", TaxiHandlers::rentCars);
        Backend.on(RENT + "preCreateOrder", TaxiHandlers::preCreateRent);
        Backend.on(RENT + "order/detail", TaxiHandlers::rentOrderDetail);
        Backend.on(RENT + "createOrder", TaxiHandlers::createRent);
        Backend.on(RENT + "payStatus/query", r -> withRent(r, "orderId", o -> Req.ok(rentPayStatus(o))));
        Backend.on(RENT + "order/list", TaxiHandlers::rentOrders);
        Backend.on(RENT + "cancel", r -> withRent(r, "orderId", o -> cancelRent(r, o)));
        Backend.on(RENT + "order/refund", r -> withRent(r, "parentCenterOrderId", o -> cancelRent(r, o)));
        Backend.on(RENT + "trip/detail", r -> withRentTrip(r, t -> Req.ok(rentTrip(r.state, t))));
        Backend.on(RENT + "trip/start", r -> withRentTrip(r, t -> startRentTrip(r, t)));
        Backend.on(RENT + "trip/end/check", r -> withRentTrip(r, t -> Req.ok(rentTrip(r.state, t))));
        Backend.on(RENT + "trip/end/confirm", r -> withRentTrip(r, t -> endRentTrip(r, t)));
        Backend.on(RENT + "trip/end/operate", r -> withRentTrip(r, t -> settleRentTrip(r, t)));
    }

    interface RowHandler {
        Object handle(JsonObject row) throws Exception;
    }

    // ---- shared helpers

    static JsonObject data(Req r) {
        return r.state.db.getAsJsonObject("taxi");
    }

    static JsonObject one(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    static int i(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double d(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The paid payment of the order, or null while none is paid. */
    static JsonObject paid(State s, String orderId) {
        for (JsonObject p : s.where("payments", "orderId", orderId)) {
            if (p.get("paid").getAsBoolean()) {
                return p;
            }
        }
        return null;
    }

    static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    static String today() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /** The caller's rows of a table, newest (last made) first. */
    static List<JsonObject> mine(Req r, String table) {
        List<JsonObject> list = new ArrayList<>();
        String userId = r.user().get("userId").getAsString();
        for (JsonElement e : r.state.table(table)) {
            if (userId.equals(s(e.getAsJsonObject(), "userId"))) {
                list.add(0, e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The caller's row of the table whose field equals the request's parameter; 404 when none. */
    static Object withRow(Req r, String table, String field, String param, RowHandler handler) throws Exception {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        String value = r.param(param);
        for (JsonObject row : mine(r, table)) {
            if (value != null && value.equals(s(row, field))) {
                return handler.handle(row);
            }
        }
        return Req.fail(404, "订单不存在");
    }

    /** The payment the wallet apps would be handed: WeChat prepay fields and the Alipay string. */
    static JsonObject prepay(Req r, String orderId, int price) {
        JsonObject p = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        p.addProperty("orderId", orderId);
        p.addProperty("price", price);
        p.addProperty("prepayId", "wx" + nonce.substring(0, 20));
        p.addProperty("nonceStr", nonce);
        p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("sign", Integer.toHexString((orderId + nonce + price).hashCode()));
        p.addProperty("aliPayStr", "out_trade_no=" + orderId + "&total_amount=" + price / 100.0);
        p.addProperty("paid", false);
        r.state.insert("payments", p);
        return p;
    }

    // ---- taxi

    static JsonObject taxi(Req r) {
        return data(r).getAsJsonObject("taxi");
    }

    static JsonObject rules(State s) {
        return s.db.getAsJsonObject("taxi").getAsJsonObject("taxi").getAsJsonObject("rules");
    }

    /** Metered fare in fen for the road distance between two points. */
    static int fare(State s, double lat1, double lng1, double lat2, double lng2) {
        JsonObject f = s.db.getAsJsonObject("taxi").getAsJsonObject("taxi").getAsJsonObject("fare");
        double km = ShellHandlers.km(lat1, lng1, lat2, lng2) * d(f, "roadFactor");
        return (int) Math.round(i(f, "start") + Math.max(0, km - d(f, "startKm")) * i(f, "perKm"));
    }

    /** Shared-taxi fares in fen: formed with other riders, or riding alone. */
    static int[] poolFares(State s, int fare, int riders) {
        JsonObject pool = s.db.getAsJsonObject("taxi").getAsJsonObject("taxi").getAsJsonObject("carpool");
        double extra = d(pool, "extraRiderRate") * (Math.max(1, riders) - 1);
        return new int[]{(int) Math.round(fare * (d(pool, "successRate") + extra)),
                (int) Math.round(fare * (d(pool, "failRate") + extra))};
    }

    static boolean active(JsonObject call) {
        return i(call, "callRequestStatus") != 2 && i(call, "ticketPrintStatus") < UNPAID;
    }

    static JsonObject payInfo(JsonObject call, int price, int fundsType, String desc) {
        JsonObject p = new JsonObject();
        p.addProperty("taxiOrderId", i(call, "taxiOrderId"));
        p.addProperty("price", price);
        p.addProperty("fundsType", fundsType);
        p.addProperty("feeDesc", desc);
        p.addProperty("hasPaid", false);
        p.addProperty("paymentType", 0);
        return p;
    }

    static JsonObject car(State s, int taxiId) {
        for (JsonElement e : s.db.getAsJsonObject("taxi").getAsJsonObject("taxi").getAsJsonArray("cars")) {
            if (i(e.getAsJsonObject(), "taxiId") == taxiId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean busy(State s, int taxiId) {
        for (JsonElement e : s.table("taxiCalls")) {
            JsonObject c = e.getAsJsonObject();
            if (i(c, "taxiId") == taxiId && active(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves a call on as its driver would: the nearest free car answers after answerSeconds, comes
     * to the start, waits there for the rider, drives to the end; the fare is then due, and a
     * paid fare ends the call.
     */
    static void advance(State s, JsonObject call) {
        JsonObject pay = call.getAsJsonObject("payInfo");
        if (pay != null && !pay.get("hasPaid").getAsBoolean() && paid(s, s(call, "taxiOrderId")) != null) {
            pay.addProperty("hasPaid", true);
        }
        if (!active(call)) {
            if (i(call, "ticketPrintStatus") == UNPAID && call.getAsJsonObject("payInfo").get("hasPaid").getAsBoolean()) {
                call.addProperty("ticketPrintStatus", PAID);
                call.addProperty("callRequestStatus", 5);
            }
            return;
        }
        JsonObject rules = rules(s);
        long now = System.currentTimeMillis();
        if (i(call, "ticketPrintId") == 0) {
            if (now - l(call, "created") < l(rules, "answerSeconds") * 1000) {
                return;
            }
            JsonObject best = null;
            double bestKm = d(rules, "nearbyKm");
            for (JsonElement e : s.db.getAsJsonObject("taxi").getAsJsonObject("taxi").getAsJsonArray("cars")) {
                JsonObject c = e.getAsJsonObject();
                double km = ShellHandlers.km(d(c, "lat"), d(c, "lng"), d(call, "startLat"), d(call, "startLng"));
                if (km <= bestKm && !busy(s, i(c, "taxiId"))) {
                    best = c;
                    bestKm = km;
                }
            }
            if (best == null) {
                return;
            }
            call.addProperty("taxiId", i(best, "taxiId"));
            call.addProperty("ticketPrintId", s.nextId());
            call.addProperty("taxiOrderId", s.nextId());
            call.addProperty("answered", now);
            call.addProperty("callRequestStatus", 3);
        }
        long t = (now - l(call, "answered")) / 1000;
        long arrive = l(rules, "arriveSeconds");
        long board = arrive + l(rules, "boardSeconds");
        int status = t < arrive ? COMING : t < board ? ARRIVED : t < board + rideSeconds(s, call) ? RIDING : UNPAID;
        call.addProperty("ticketPrintStatus", status);
        if (status == UNPAID) {
            int fare = fare(s, d(call, "startLat"), d(call, "startLng"), d(call, "endLat"), d(call, "endLng"));
            int price = i(call, "targetBizType") == 1 ? fare : poolFares(s, fare, i(call, "passengerNum"))[1];
            call.add("payInfo", payInfo(call, price, 1, "打车费"));
            call.addProperty("callRequestStatus", 5);
        }
    }

    static long rideSeconds(State s, JsonObject call) {
        JsonObject f = s.db.getAsJsonObject("taxi").getAsJsonObject("taxi").getAsJsonObject("fare");
        double km = ShellHandlers.km(d(call, "startLat"), d(call, "startLng"), d(call, "endLat"), d(call, "endLng")) * d(f, "roadFactor");
        return Math.max(60, Math.round(km / d(f, "kmh") * 3600));
    }

    /** The call as the app's PassengerStatus reads it. */
    static JsonObject status(State s, JsonObject call) {
        advance(s, call);
        JsonObject o = new JsonObject();
        for (String name : new String[]{"callRequestId", "callRequestStatus", "taxiOrderId", "ticketPrintId",
                "ticketPrintStatus", "targetBizType", "startName", "endName"}) {
            o.add(name, call.get(name));
        }
        o.addProperty("callRequestCreateTime", String.valueOf(l(call, "created")));
        o.addProperty("startLatitude", String.valueOf(d(call, "startLat")));
        o.addProperty("startLongitude", String.valueOf(d(call, "startLng")));
        o.addProperty("endLatitude", String.valueOf(d(call, "endLat")));
        o.addProperty("endLongitude", String.valueOf(d(call, "endLng")));
        o.add("payInfo", call.get("payInfo"));
        int status = i(call, "ticketPrintStatus");
        if (i(call, "ticketPrintId") != 0) {
            JsonObject car = car(s, i(call, "taxiId"));
            JsonObject info = new JsonObject();
            for (String name : new String[]{"driverName", "driverPhoneNum", "carNo", "orgName"}) {
                info.add(name, car.get(name));
            }
            JsonArray points = new JsonArray();
            if (status >= UNPAID && status <= PAID) {
                points.add(point(d(call, "startLng"), d(call, "startLat")));
                points.add(point(d(call, "endLng"), d(call, "endLat")));
            }
            info.add("points", points);
            o.add("ticketPrintInfo", info);
        }
        o.addProperty("tips", status == COMING && i(call, "targetBizType") == 2 ? "司机正在接其他拼友，请耐心等待" : null);
        return o;
    }

    static JsonObject point(double x, double y) {
        JsonObject p = new JsonObject();
        p.addProperty("x", x);
        p.addProperty("y", y);
        return p;
    }

    static Object withCall(Req r, String field, RowHandler handler) throws Exception {
        return withRow(r, "taxiCalls", field, field, handler);
    }

    static Object taxiInit(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("normalOperate", true);
        if (r.user() != null) {
            for (JsonObject c : mine(r, "taxiCalls")) {
                advance(r.state, c);
                JsonObject pay = c.getAsJsonObject("payInfo");
                if (pay != null && !pay.get("hasPaid").getAsBoolean()) {
                    JsonObject unpaid = new JsonObject();
                    unpaid.add("callRequestId", c.get("callRequestId"));
                    unpaid.add("fundsType", pay.get("fundsType"));
                    data.add("unPaidOrder", unpaid);
                }
            }
        }
        return Req.ok(data);
    }

    static Object currentCall(Req r) {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        for (JsonObject c : mine(r, "taxiCalls")) {
            if (active(c)) {
                return Req.ok(status(r.state, c));
            }
        }
        return Req.ok(null);
    }

    static Object poolPrice(Req r) {
        int fare = fare(r.state, r.doubleParam("startLat", 0), r.doubleParam("startLng", 0),
                r.doubleParam("endLat", 0), r.doubleParam("endLng", 0));
        int riders = r.intParam("passengerNum", 1);
        int[] pool = poolFares(r.state, fare, riders);
        JsonObject price = new JsonObject();
        price.add("billingType", taxi(r).getAsJsonObject("carpool").get("billingType"));
        price.addProperty("carpoolSuccessPrice", pool[0]);
        price.addProperty("carpoolFailPrice", pool[1]);
        price.addProperty("fixedPrice", pool[0]);
        price.addProperty("passengerNum", riders);
        return Req.ok(price);
    }

    static int cancelsToday(Req r) {
        int count = 0;
        for (JsonObject c : mine(r, "taxiCalls")) {
            count += i(c, "ticketPrintStatus") == PASSENGER_CANCEL && format("yyyy-MM-dd", l(c, "created")).equals(today()) ? 1 : 0;
        }
        return count;
    }

    static Object call(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject b = r.body();
        if (!taxi(r).getAsJsonArray("cityIds").contains(b.get("cityId"))) {
            return Req.fail(400, "当前城市暂未开通打车服务");
        }
        int canceled = cancelsToday(r);
        if (canceled >= i(rules(r.state), "maxCancelCount")) {
            JsonObject data = new JsonObject();
            data.addProperty("canceledCount", canceled);
            data.add("consumerPhoneNum", taxi(r).get("servicePhone"));
            return Req.result(10002, "今日取消次数已达上限", data);
        }
        for (JsonObject c : mine(r, "taxiCalls")) {
            if (active(c)) {
                return Req.result(409, "您有一个进行中的行程", one("callRequestId", c.get("callRequestId")));
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("callRequestId", r.state.nextId());
        c.add("userId", user.get("userId"));
        c.add("cityId", b.get("cityId"));
        c.add("startName", b.get("startName"));
        c.add("startLat", b.get("startLatitude"));
        c.add("startLng", b.get("startLongitude"));
        c.add("endName", b.get("endName"));
        c.add("endLat", b.get("endLatitude"));
        c.add("endLng", b.get("endLongitude"));
        c.addProperty("passengerNum", Math.max(1, i(b, "passengerNum")));
        c.add("targetBizType", b.get("targetBizType"));
        c.addProperty("created", System.currentTimeMillis());
        c.addProperty("callRequestStatus", 1);
        c.addProperty("ticketPrintId", 0);
        c.addProperty("ticketPrintStatus", WAITING);
        r.state.insert("taxiCalls", c);
        return Req.ok(one("callRequestId", c.get("callRequestId")));
    }

    static Object cancelCall(Req r) throws Exception {
        return withCall(r, "callRequestId", c -> {
            advance(r.state, c);
            if (i(c, "ticketPrintId") != 0) {
                return Req.fail(410, "司机已接单，请在行程中取消");
            }
            c.addProperty("callRequestStatus", 2);
            return Req.ok(null);
        });
    }

    static Object continueCall(Req r) throws Exception {
        return withCall(r, "callRequestId", c -> {
            advance(r.state, c);
            if (i(c, "ticketPrintId") != 0) {
                return Req.fail(410, "司机已接单");
            }
            JsonObject again = c.deepCopy();
            c.addProperty("callRequestStatus", 2);
            again.addProperty("callRequestId", r.state.nextId());
            again.addProperty("created", System.currentTimeMillis());
            r.state.insert("taxiCalls", again);
            return Req.ok(one("callRequestId", again.get("callRequestId")));
        });
    }

    /**
     * Cancelling is free within freeCancelMinutes of the answer and when the driver is late;
     * once the driver waits at the start, or after the free minutes, the cancel fee is due.
     */
    static JsonObject cancelInfo(State s, JsonObject call) {
        advance(s, call);
        JsonObject rules = rules(s);
        long sinceAnswer = System.currentTimeMillis() - l(call, "answered");
        long late = (l(rules, "arriveSeconds") + l(rules, "lateMinutes") * 60) * 1000;
        int status = i(call, "ticketPrintStatus");
        boolean driverLate = status == COMING && sinceAnswer > late;
        boolean responsible = status == ARRIVED || status == COMING && !driverLate
                && sinceAnswer > l(rules, "freeCancelMinutes") * 60000;
        JsonObject o = new JsonObject();
        o.addProperty("isResponsible", responsible);
        o.addProperty("tripStatus", status);
        o.addProperty("noResponsibleType", driverLate ? 2 : 1);
        o.add("fee", rules.get("cancelFee"));
        o.add("maxWaitTime", rules.get("freeCancelMinutes"));
        o.add("maxCancelCount", rules.get("maxCancelCount"));
        o.add("ticketPrintId", call.get("ticketPrintId"));
        o.addProperty("waitTime", format("HH:mm", l(call, "answered") + late));
        return o;
    }

    static Object cancelTrip(Req r) throws Exception {
        return withCall(r, "ticketPrintId", c -> {
            JsonObject info = cancelInfo(r.state, c);
            if (i(c, "ticketPrintStatus") >= RIDING) {
                return Req.fail(410, "行程已开始，不能取消");
            }
            c.addProperty("ticketPrintStatus", PASSENGER_CANCEL);
            c.addProperty("callRequestStatus", 4);
            if (info.get("isResponsible").getAsBoolean()) {
                c.add("payInfo", payInfo(c, i(info, "fee"), 2, "您超时取消，需支付取消费补偿司机"));
            }
            int canceled = cancelsToday(r);
            info.addProperty("userCancelCount", canceled);
            info.addProperty("canceledCount", canceled);
            return Req.ok(info);
        });
    }

    /** Where the answering driver is and how far (km) and long (s) it still has to go. */
    static JsonObject driver(State s, JsonObject call) {
        advance(s, call);
        JsonObject rules = rules(s);
        JsonObject car = car(s, i(call, "taxiId"));
        int status = i(call, "ticketPrintStatus");
        long t = (System.currentTimeMillis() - l(call, "answered")) / 1000;
        double fromLat = d(car, "lat"), fromLng = d(car, "lng"), toLat = d(call, "startLat"), toLng = d(call, "startLng");
        double part = Math.min(1, t / (double) l(rules, "arriveSeconds"));
        long left = l(rules, "arriveSeconds") - t;
        if (status >= RIDING) {
            long ride = rideSeconds(s, call);
            t -= l(rules, "arriveSeconds") + l(rules, "boardSeconds");
            fromLat = toLat;
            fromLng = toLng;
            toLat = d(call, "endLat");
            toLng = d(call, "endLng");
            part = Math.min(1, t / (double) ride);
            left = ride - t;
        }
        double lat = fromLat + (toLat - fromLat) * part, lng = fromLng + (toLng - fromLng) * part;
        JsonObject o = new JsonObject();
        o.addProperty("driverLat", lat);
        o.addProperty("driverLng", lng);
        o.addProperty("angle", Math.toDegrees(Math.atan2(toLng - fromLng, toLat - fromLat)));
        o.addProperty("distance", Math.round(ShellHandlers.km(lat, lng, toLat, toLng) * 10) / 10.0);
        o.addProperty("cost", Math.max(0, left));
        return o;
    }

    /** A shared ride's estimate (fen) is the metered fare and its discount the pool's share of it; realPrice in yuan. */
    static Object feeDetail(State s, JsonObject call) {
        JsonObject pay = call.getAsJsonObject("payInfo");
        if (pay == null) {
            return Req.fail(410, "行程尚未结束");
        }
        boolean shared = i(pay, "fundsType") == 1 && i(call, "targetBizType") != 1;
        int estimate = shared ? fare(s, d(call, "startLat"), d(call, "startLng"), d(call, "endLat"), d(call, "endLng")) : i(pay, "price");
        JsonObject o = new JsonObject();
        o.add("taxiOrderId", call.get("taxiOrderId"));
        o.addProperty("estimatePrice", estimate);
        o.addProperty("discount", Math.round(i(pay, "price") * 100.0 / estimate) / 100.0);
        o.addProperty("realPrice", i(pay, "price") / 100.0);
        o.addProperty("payStatus", pay.get("hasPaid").getAsBoolean() ? 1 : 0);
        o.add("paymentType", pay.get("paymentType"));
        o.add("feeDetail", pay.get("feeDesc"));
        return Req.ok(o);
    }

    static Object taxiPay(Req r, JsonObject call) {
        advance(r.state, call);
        JsonObject pay = call.getAsJsonObject("payInfo");
        if (pay == null || pay.get("hasPaid").getAsBoolean()) {
            return Req.fail(410, "该订单无需支付");
        }
        pay.addProperty("paymentType", r.intParam("paymentType", 1));
        return Req.ok(prepay(r, s(call, "taxiOrderId"), i(pay, "price")));
    }

    static Object nearbyTaxis(Req r) {
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        JsonObject f = taxi(r).getAsJsonObject("fare");
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : taxi(r).getAsJsonArray("cars")) {
            JsonObject c = e.getAsJsonObject();
            double km = ShellHandlers.km(d(c, "lat"), d(c, "lng"), lat, lng);
            if (km <= d(rules(r.state), "nearbyKm") && !busy(r.state, i(c, "taxiId"))) {
                JsonObject t = new JsonObject();
                t.add("lat", c.get("lat"));
                t.add("lng", c.get("lng"));
                t.add("angle", c.get("angle"));
                t.addProperty("arrivalTime", Math.round(km * d(f, "roadFactor") / d(f, "kmh") * 3600));
                near.add(t);
            }
        }
        near.sort((a, b) -> i(a, "arrivalTime") - i(b, "arrivalTime"));
        return Req.ok(ShuttleHandlers.array(near));
    }

    static Object cancelNums(Req r) {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        int canceled = cancelsToday(r);
        JsonObject o = new JsonObject();
        o.addProperty("callRequestId", canceled >= i(rules(r.state), "maxCancelCount") ? 10002 : 0);
        o.addProperty("userCancelCount", canceled);
        o.add("servicePhone", taxi(r).get("servicePhone"));
        return Req.ok(o);
    }

    static Object trips(Req r) {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : mine(r, "taxiCalls")) {
            advance(r.state, c);
            int status = i(c, "ticketPrintStatus");
            JsonObject pay = c.getAsJsonObject("payInfo");
            JsonObject t = new JsonObject();
            for (String name : new String[]{"callRequestId", "startName", "endName", "targetBizType", "ticketPrintId", "ticketPrintStatus"}) {
                t.add(name, c.get(name));
            }
            t.addProperty("createTime", String.valueOf(l(c, "created")));
            t.addProperty("showStatus", pay != null && !pay.get("hasPaid").getAsBoolean() ? 4
                    : active(c) ? 1 : i(c, "callRequestStatus") == 2 || status == PASSENGER_CANCEL ? 2 : 3);
            t.addProperty("targetBizTypeDesc", i(c, "targetBizType") == 1 ? "出租车（打表）" : "出租车（拼车）");
            list.add(t);
        }
        int size = Math.max(1, r.intParam("size", 20)), from = (Math.max(1, r.intParam("index", 1)) - 1) * size;
        return Req.ok(ShuttleHandlers.array(Req.slice(list, from, from + size)));
    }

    static JsonObject place(JsonObject p, double lat, double lng) {
        JsonObject a = new JsonObject();
        a.add("name", p.get("name"));
        a.add("district", p.get("address"));
        a.add("lat", p.get("lat"));
        a.add("lng", p.get("lng"));
        a.addProperty("distance", Math.round(ShellHandlers.km(lat, lng, d(p, "lat"), d(p, "lng")) * 1000));
        return a;
    }

    /** The known place nearest the point, within 3 km. */
    static Object placeAt(Req r) {
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        JsonObject best = null;
        for (JsonElement e : r.state.table("places")) {
            JsonObject p = place(e.getAsJsonObject(), lat, lng);
            if (i(p, "distance") <= 3000 && (best == null || i(p, "distance") < i(best, "distance"))) {
                best = p;
            }
        }
        return best == null ? Req.fail(404, "无法获取位置信息") : Req.ok(best);
    }

    static Object searchPlaces(Req r) {
        String word = String.valueOf(r.param("keyword")).trim();
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.state.table("places")) {
            JsonObject p = e.getAsJsonObject();
            if (!word.isEmpty() && (s(p, "name").contains(word) || s(p, "address").contains(word))) {
                found.add(place(p, lat, lng));
            }
        }
        found.sort((a, b) -> i(a, "distance") - i(b, "distance"));
        return Req.ok(one("poiAddres", ShuttleHandlers.array(found)));
    }

    // ---- airport express

    static JsonObject airport(Req r) {
        return data(r).getAsJsonObject("airport");
    }

    static JsonObject airportStation(Req r, String code) {
        for (JsonElement e : airport(r).getAsJsonArray("stations")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Object airportStations(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : airport(r).getAsJsonArray("stations")) {
            JsonObject st = new JsonObject();
            for (String name : new String[]{"code", "name", "namePy", "sortNo", "opStation"}) {
                st.add(name, e.getAsJsonObject().get(name));
            }
            list.add(st);
        }
        return Req.ok(one("offStationlist", list));
    }

    static JsonObject linePlan(Req r, JsonObject station, String date) {
        JsonObject from = airport(r).getAsJsonObject("airport");
        JsonObject plan = new JsonObject();
        plan.add("schStation", from.get("code"));
        plan.add("schStationName", from.get("name"));
        plan.add("schLineStartName", from.get("name"));
        plan.add("schNode", station.get("code"));
        plan.add("schNodeName", station.get("name"));
        plan.add("schLineEndName", station.get("name"));
        plan.add("schLineName", station.get("lineName"));
        plan.addProperty("schDate", date);
        plan.addProperty("schPrice", i(station, "price") / 100.0);
        plan.addProperty("schProPrice", i(station, "price") / 100.0);
        plan.addProperty("schDiscount", 0);
        plan.addProperty("schMode", "1");
        plan.add("schRunTime", station.get("runTime"));
        return plan;
    }

    static int seatsSold(Req r, String code, String date) {
        int sold = 0;
        for (JsonElement e : r.state.table("airportTickets")) {
            JsonObject t = e.getAsJsonObject();
            sold += code.equals(s(t, "offStation")) && date.equals(s(t, "ticketDate")) && !"refunded".equals(s(t, "status")) ? 1 : 0;
        }
        for (JsonElement e : r.state.table("airportOrders")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject plan = o.getAsJsonObject("linePlan");
            sold += "unpaid".equals(s(o, "status")) && code.equals(s(plan, "schNode")) && date.equals(s(plan, "schDate")) ? i(o, "ticketNum") : 0;
        }
        return sold;
    }

    static Object airportOrder(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject station = airportStation(r, String.valueOf(r.param("endStation")));
        String date = String.valueOf(r.param("ticketDate"));
        int num = r.intParam("ticketNum", 0);
        long day = parse("yyyy-MM-dd", date), first = parse("yyyy-MM-dd", today());
        if (station == null) {
            return Req.fail(404, "站点不存在");
        }
        if (day < first || day >= first + i(airport(r), "saleDays") * 86400000L) {
            return Req.fail(400, "该日期不可购票");
        }
        if (num < 1 || num > 5) {
            return Req.fail(400, "购票人数不正确");
        }
        if (seatsSold(r, s(station, "code"), date) + num > i(airport(r), "seatsPerDay")) {
            return Req.fail(413, "余票不足");
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderId", String.valueOf(r.state.nextId()));
        o.add("userId", user.get("userId"));
        o.add("linePlan", linePlan(r, station, date));
        o.addProperty("ticketNum", num);
        o.addProperty("totalPrice", i(station, "price") * num / 100.0);
        o.addProperty("realPrice", i(station, "price") * num / 100.0);
        o.addProperty("status", "unpaid");
        o.addProperty("createTime", Req.now());
        JsonArray types = new JsonArray();
        for (String type : new String[]{"wechat", "alipay"}) {
            JsonObject t = new JsonObject();
            t.addProperty("paymentType", type);
            t.addProperty("isAvailable", true);
            types.add(t);
        }
        o.add("paymentTypeList", types);
        r.state.insert("airportOrders", o);
        return Req.ok(o);
    }

    /** A paid order has its tickets issued ("confirm"); each ticket seats one rider. */
    static void issueTickets(Req r, JsonObject order) {
        JsonObject payment = paid(r.state, s(order, "orderId"));
        if (!"unpaid".equals(s(order, "status")) || payment == null) {
            return;
        }
        JsonObject plan = order.getAsJsonObject("linePlan");
        for (int n = 0; n < i(order, "ticketNum"); n++) {
            JsonObject t = new JsonObject();
            t.addProperty("ticketPrintId", String.valueOf(r.state.nextId()));
            t.add("userId", order.get("userId"));
            t.addProperty("code", String.format("%08d", Math.abs((s(order, "orderId") + n).hashCode()) % 100000000));
            t.add("linePlan", plan);
            t.addProperty("price", d(plan, "schPrice"));
            t.add("ticketDate", plan.get("schDate"));
            t.add("onStation", plan.get("schStation"));
            t.add("onStationName", plan.get("schStationName"));
            t.add("offStation", plan.get("schNode"));
            t.add("offStationName", plan.get("schNodeName"));
            t.addProperty("openStatus", 0);
            t.addProperty("status", "unused");
            t.addProperty("operateDesc", "已出票");
            t.addProperty("operateTime", Req.now());
            JsonObject info = new JsonObject();
            info.add("orderId", order.get("orderId"));
            info.add("buyTicketTime", order.get("createTime"));
            info.add("paymentType", payment.get("paymentType"));
            t.add("orderInfo", info);
            r.state.insert("airportTickets", t);
        }
        order.addProperty("status", "confirm");
    }

    static Object withAirportOrder(Req r, RowHandler handler) throws Exception {
        return withRow(r, "airportOrders", "orderId", "orderId", o -> {
            issueTickets(r, o);
            return handler.handle(o);
        });
    }

    static Object airportPay(Req r, JsonObject order) {
        if (!"unpaid".equals(s(order, "status"))) {
            return Req.fail(410, "订单状态已变更");
        }
        String type = String.valueOf(r.param("paymentType"));
        if (!type.equals("wechat") && !type.equals("alipay")) {
            return Req.fail(400, "不支持的支付方式");
        }
        JsonObject p = prepay(r, s(order, "orderId"), (int) Math.round(d(order, "realPrice") * 100));
        p.addProperty("paymentType", type);
        JsonObject o = new JsonObject();
        o.add("orderId", order.get("orderId"));
        o.addProperty("paymentType", type);
        o.add("wechatPrepayId", p.get("prepayId"));
        o.add("nonceStr", p.get("nonceStr"));
        o.add("sign", p.get("sign"));
        o.add("timestamp", p.get("timestamp"));
        o.add("alipayStr", p.get("aliPayStr"));
        o.addProperty("shroffAccount", 0);
        return Req.ok(o);
    }

    static List<JsonObject> tickets(Req r) {
        for (JsonObject o : mine(r, "airportOrders")) {
            issueTickets(r, o);
        }
        return mine(r, "airportTickets");
    }

    static Object currentTickets(Req r) {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tickets(r)) {
            if (s(t, "ticketDate").compareTo(today()) >= 0) {
                list.add(t);
            }
        }
        return Req.ok(one("nowadayTicketList", ShuttleHandlers.array(list)));
    }

    static Object ticketList(Req r) {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> list = tickets(r);
        int size = Math.max(1, r.intParam("size", 20)), from = (Math.max(1, r.intParam("index", 1)) - 1) * size;
        return Req.ok(one("ticketList", ShuttleHandlers.array(Req.slice(list, from, from + size))));
    }

    static Object ticketInfo(Req r) {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tickets(r)) {
            if (s(t, "onStation").equals(r.param("onStation")) && s(t, "offStation").equals(r.param("offStation"))
                    && s(t, "ticketDate").equals(r.param("ticketDate")) && !"refunded".equals(s(t, "status"))) {
                list.add(t);
            }
        }
        return Req.ok(one("ticketList", ShuttleHandlers.array(list)));
    }

    static Object withTicket(Req r, String param, RowHandler handler) throws Exception {
        return withRow(r, "airportTickets", "ticketPrintId", param, handler);
    }

    static Object openTicket(JsonObject t) {
        if (!"unused".equals(s(t, "status"))) {
            return Req.fail(410, "该车票不能验票");
        }
        if (s(t, "ticketDate").compareTo(today()) > 0) {
            return Req.fail(410, "未到乘车日期");
        }
        t.addProperty("openStatus", 1);
        t.addProperty("status", "opened");
        t.addProperty("operateDesc", "已验票");
        t.addProperty("operateTime", Req.now());
        return Req.ok(null);
    }

    static Object refundTicket(JsonObject t) {
        if (!"unused".equals(s(t, "status"))) {
            return Req.fail(410, "opened".equals(s(t, "status")) ? "已验票，不能退票" : "该车票已退票");
        }
        t.addProperty("status", "refunded");
        t.addProperty("operateDesc", "已退票");
        t.addProperty("operateTime", Req.now());
        return Req.ok(t);
    }

    // ---- custom charter

    static JsonObject charter(Req r) {
        return data(r).getAsJsonObject("charter");
    }

    static JsonObject busType(State s, int id) {
        for (JsonElement e : s.db.getAsJsonObject("taxi").getAsJsonObject("charter").getAsJsonArray("busTypes")) {
            if (i(e.getAsJsonObject(), "busTypeId") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Object busTypes(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : charter(r).getAsJsonArray("busTypes")) {
            JsonObject b = new JsonObject();
            b.add("busTypeId", e.getAsJsonObject().get("busTypeId"));
            b.add("busTypeDesc", e.getAsJsonObject().get("busTypeDesc"));
            list.add(b);
        }
        return Req.ok(one("busTypeList", list));
    }

    static double routeKm(JsonArray stations) {
        double km = 0;
        for (int n = 1; n < stations.size(); n++) {
            JsonObject a = stations.get(n - 1).getAsJsonObject(), b = stations.get(n).getAsJsonObject();
            km += ShellHandlers.km(d(a, "lat"), d(a, "lng"), d(b, "lat"), d(b, "lng"));
        }
        return km;
    }

    /**
     * A request waits for the operator's quote (quoteSeconds): each bus's day price for the days
     * (given, or from departure to return), plus the route's km (both legs of a return trip); a
     * share of it is due as deposit within depositHours of the quote, the rest after.
     */
    static Object submitCharter(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject b = r.body();
        JsonArray go = b.has("departureStationList") ? b.getAsJsonArray("departureStationList") : new JsonArray();
        JsonArray back = b.has("returnStationList") && b.get("returnStationList").isJsonArray()
                ? b.getAsJsonArray("returnStationList") : new JsonArray();
        JsonArray buses = b.has("busTypeList") ? b.getAsJsonArray("busTypeList") : new JsonArray();
        if (go.size() < 2 || buses.size() == 0 || s(b, "departureTime") == null) {
            return Req.fail(400, "请完善包车信息");
        }
        long depart = parse("yyyy-MM-dd HH:mm", s(b, "departureTime"));
        long returnAt = s(b, "returnTime") == null ? depart : parse("yyyy-MM-dd HH:mm", s(b, "returnTime"));
        double days = d(b, "days") > 0 ? d(b, "days") : (returnAt - depart) / 86400000 + 1;
        long price = Math.round((routeKm(go) + routeKm(back)) * i(charter(r), "perKm"));
        JsonArray busInfo = new JsonArray();
        for (JsonElement e : buses) {
            JsonObject type = busType(r.state, i(e.getAsJsonObject(), "busTypeId"));
            if (type == null) {
                return Req.fail(404, "车型不存在");
            }
            price += Math.round(i(type, "dayPrice") * days * i(e.getAsJsonObject(), "busNum"));
            JsonObject bus = new JsonObject();
            bus.add("busTypeId", type.get("busTypeId"));
            bus.add("busTypeDesc", type.get("busTypeDesc"));
            bus.add("busNum", e.getAsJsonObject().get("busNum"));
            bus.add("count", e.getAsJsonObject().get("busNum"));
            busInfo.add(bus);
        }
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("rentOrderId", r.state.nextId());
        o.addProperty("rentOrderNo", "BC" + format("yyyyMMdd", now) + o.get("rentOrderId").getAsString());
        o.add("userId", user.get("userId"));
        o.addProperty("cityId", 92);
        o.addProperty("bizType", 2);
        o.add("rentType", b.get("rentType"));
        o.addProperty("tripType", i(b, "tripType") == 0 ? 1 : i(b, "tripType"));
        o.add("departureTime", b.get("departureTime"));
        o.add("returnTime", b.get("returnTime"));
        o.addProperty("days", days);
        o.add("passengerNum", b.get("passengerNum"));
        o.add("contactName", b.get("contactName"));
        o.add("contactNumber", b.get("contactNumber"));
        o.add("invoice", b.get("invoice"));
        o.add("departureStationList", go);
        o.add("returnStationList", back);
        o.addProperty("hasIntermediateSite", go.size() > 2 || back.size() > 2);
        o.add("originName", go.get(0).getAsJsonObject().get("name"));
        o.add("destinationName", go.get(go.size() - 1).getAsJsonObject().get("name"));
        o.add("busInfoList", busInfo);
        o.addProperty("orderPrice", price);
        o.addProperty("deposit", Math.round(price * d(charter(r), "depositRate")));
        o.addProperty("tail", price - l(o, "deposit"));
        o.addProperty("tradeType", 1);
        o.addProperty("createTime", format("yyyy-MM-dd HH:mm", now));
        o.addProperty("created", now);
        o.addProperty("status", CONFIRMING);
        r.state.insert("charterOrders", o);
        return Req.ok(null);
    }

    static long charterEnd(JsonObject o) {
        return parse("yyyy-MM-dd HH:mm", s(o, "returnTime") != null ? s(o, "returnTime") : s(o, "departureTime"));
    }

    /** The operator's quote, paid payments and the calendar move the order on. */
    static void advanceCharter(State s, JsonObject o) {
        JsonObject charter = s.db.getAsJsonObject("taxi").getAsJsonObject("charter");
        long now = System.currentTimeMillis();
        if (i(o, "status") == CONFIRMING && now - l(o, "created") >= l(charter, "quoteSeconds") * 1000) {
            o.addProperty("status", UNPAID_DEPOSIT);
            o.addProperty("depositPayDeadline", format("yyyy-MM-dd HH:mm", now + i(charter, "depositHours") * 3600000L));
        }
        JsonObject payment = paid(s, s(o, "rentOrderId") + "-" + i(o, "status"));
        if (i(o, "status") == UNPAID_DEPOSIT && payment != null) {
            o.addProperty("status", UNPAID_FINAL);
            o.addProperty("depositPayTime", Req.now());
        } else if (i(o, "status") == UNPAID_FINAL && payment != null) {
            o.addProperty("status", PAID_ALL);
        }
        if (i(o, "status") == PAID_ALL && charterEnd(o) < now) {
            o.addProperty("status", COMPLETED);
        }
    }

    static final String[] STATUS_TEXT = {"", "已取消", "待确认", "待支付预付款", "待支付尾款", "支付完成", "已完成"};

    /** The order as the app's STOrder reads it. */
    static JsonObject charterView(State s, JsonObject o) {
        advanceCharter(s, o);
        JsonObject v = o.deepCopy();
        for (String name : new String[]{"departureStationList", "returnStationList", "busInfoList", "invoice", "contactName", "contactNumber"}) {
            v.remove(name);
        }
        int status = i(o, "status");
        v.addProperty("statusDisplay", STATUS_TEXT[status]);
        v.addProperty("rentTypeDisplay", i(o, "rentType") == 1 ? "按天包车" : "按次包车");
        v.addProperty("tripTypeDisplay", i(o, "tripType") == 1 ? "单程" : "往返");
        v.addProperty("tradeTypeDisplay", "线上支付");
        if (status != UNPAID_DEPOSIT) {
            v.remove("depositPayDeadline");
        }
        return v;
    }

    static Object withCharter(Req r, RowHandler handler) throws Exception {
        return withRow(r, "charterOrders", "rentOrderId", "rentOrderId", handler);
    }

    static Object unpaidCharters(Req r) {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : mine(r, "charterOrders")) {
            JsonObject v = charterView(r.state, o);
            if (i(v, "status") == UNPAID_DEPOSIT || i(v, "status") == UNPAID_FINAL && charterEnd(o) < System.currentTimeMillis()) {
                list.add(v);
            }
        }
        return Req.ok(one("rentOrderList", ShuttleHandlers.array(list)));
    }

    static Object charterList(Req r) {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> going = new ArrayList<>(), ended = new ArrayList<>();
        for (JsonObject o : mine(r, "charterOrders")) {
            JsonObject v = charterView(r.state, o);
            (i(v, "status") == CANCELED || i(v, "status") == COMPLETED ? ended : going).add(v);
        }
        int size = Math.max(1, r.intParam("size", 20)), from = (Math.max(1, r.intParam("index", 1)) - 1) * size;
        JsonObject data = new JsonObject();
        List<JsonObject> all = new ArrayList<>(going);
        all.addAll(ended);
        List<JsonObject> page = Req.slice(all, from, from + size);
        List<JsonObject> pageGoing = new ArrayList<>(page);
        pageGoing.retainAll(going);
        List<JsonObject> pageEnded = new ArrayList<>(page);
        pageEnded.removeAll(going);
        data.add("processingOrderList", ShuttleHandlers.array(pageGoing));
        data.add("endedOrderList", ShuttleHandlers.array(pageEnded));
        return Req.ok(data);
    }

    static JsonObject charterDetail(State s, JsonObject o) {
        JsonObject v = charterView(s, o);
        int status = i(v, "status");
        JsonObject detail = new JsonObject();
        v.add("contactName", o.get("contactName"));
        v.add("contactNumber", o.get("contactNumber"));
        detail.add("rentOrder", v);
        JsonObject bus = new JsonObject();
        boolean assigned = status >= UNPAID_FINAL;
        JsonArray buses = o.getAsJsonArray("busInfoList").deepCopy();
        JsonArray drivers = s.db.getAsJsonObject("taxi").getAsJsonObject("charter").getAsJsonArray("drivers");
        for (int n = 0; assigned && n < buses.size(); n++) {
            JsonObject driver = drivers.get(n % drivers.size()).getAsJsonObject();
            for (String name : new String[]{"rentDriverId", "driverName", "driverPhoneNum", "busNo"}) {
                buses.get(n).getAsJsonObject().add(name, driver.get(name));
            }
        }
        bus.add("busInfoList", buses);
        bus.addProperty("hasAssignBus", assigned);
        detail.add("rentOrderBus", bus);
        JsonObject pay = new JsonObject();
        pay.add("orderPrice", o.get("orderPrice"));
        pay.addProperty("needPayPrice", status == UNPAID_DEPOSIT ? l(o, "deposit") : status == UNPAID_FINAL ? l(o, "tail") : 0);
        pay.addProperty("realPrice", status >= PAID_ALL ? l(o, "orderPrice") : status == UNPAID_FINAL ? l(o, "deposit") : 0);
        pay.addProperty("payStatus", status >= UNPAID_FINAL ? 1 : 0);
        pay.add("payTime", o.get("depositPayTime"));
        pay.addProperty("paymentType", 1);
        pay.addProperty("paymentTypeDisplay", "微信支付");
        pay.add("depositPayDeadline", v.get("depositPayDeadline"));
        detail.add("payInfo", pay);
        detail.add("invoice", o.get("invoice"));
        return detail;
    }

    static JsonObject charterStations(JsonObject o) {
        JsonObject data = new JsonObject();
        data.add("departureStationList", o.get("departureStationList"));
        data.add("returnStationList", o.get("returnStationList"));
        return data;
    }

    /** Until the deposit is paid the request is withdrawn for free; after that it is the operator's to cancel. */
    static Object cancelCharter(Req r, JsonObject o) {
        advanceCharter(r.state, o);
        int status = i(o, "status");
        if (status != CONFIRMING && status != UNPAID_DEPOSIT) {
            return Req.fail(410, status == CANCELED ? "订单已取消" : "订单已支付预付款，请联系客服取消");
        }
        o.addProperty("status", CANCELED);
        return Req.ok(null);
    }

    static JsonObject charterPayInfo(State s, JsonObject o) {
        JsonObject v = charterView(s, o);
        JsonObject p = new JsonObject();
        for (String name : new String[]{"rentOrderId", "status", "statusDisplay", "depositPayDeadline", "originName", "destinationName"}) {
            p.add(name, v.get(name));
        }
        p.addProperty("price", i(v, "status") == UNPAID_FINAL ? l(o, "tail") : l(o, "deposit"));
        p.add("busInfoList", o.get("busInfoList"));
        return p;
    }

    static Object charterPay(Req r, JsonObject o) {
        advanceCharter(r.state, o);
        int status = i(o, "status");
        if (status != UNPAID_DEPOSIT && status != UNPAID_FINAL) {
            return Req.fail(410, "订单无需支付");
        }
        JsonObject p = prepay(r, s(o, "rentOrderId") + "-" + status, (int) (status == UNPAID_FINAL ? l(o, "tail") : l(o, "deposit")));
        JsonObject pay = new JsonObject();
        pay.add("rentOrderId", o.get("rentOrderId"));
        pay.add("orderNo", o.get("rentOrderNo"));
        pay.add("orderId", p.get("orderId"));
        pay.addProperty("paymentType", r.intParam("paymentType", 1));
        pay.add("wechatPrepayId", p.get("prepayId"));
        pay.add("wechatNonceStr", p.get("nonceStr"));
        pay.add("nonceStr", p.get("nonceStr"));
        pay.add("timestamp", p.get("timestamp"));
        pay.add("wechatSign", p.get("sign"));
        pay.add("sign", p.get("sign"));
        pay.add("aliPayStr", p.get("aliPayStr"));
        pay.add("alipayStr", p.get("aliPayStr"));
        return Req.ok(pay);
    }

    // ---- bus rental by the day

    static JsonObject rent(Req r) {
        return data(r).getAsJsonObject("rent");
    }

    static String minute(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** The earliest bookable start: bookAheadHours from now, on the next whole hour. */
    static String leastDepartTime(Req r) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, i(rent(r), "bookAheadHours") + 1);
        c.set(Calendar.MINUTE, 0);
        return minute(c.getTimeInMillis());
    }

    static Object rentIndex(Req r) {
        JsonObject index = new JsonObject();
        index.addProperty("leastDepartTime", leastDepartTime(r));
        index.add("bannerInfoList", rent(r).get("banners"));
        index.addProperty("showRentByDay", true);
        if (r.user() != null) {
            for (JsonObject o : mine(r, "rentOrders")) {
                JsonObject trip = nextTrip(r.state, o);
                if (paid(r.state, s(o, "orderId")) == null && !o.has("canceled")) {
                    index.add("unpaidCenterOrderId", o.get("orderId"));
                } else if (trip != null && !index.has("futureTicketId")) {
                    index.addProperty("futureTicketId", s(trip, "ticketId"));
                }
            }
        }
        return Req.ok(index);
    }

    static Object checkDepartTime(Req r) {
        long depart = parse("yyyy-MM-dd HH:mm", String.valueOf(r.param("departTime")));
        return depart < parse("yyyy-MM-dd HH:mm", leastDepartTime(r)) ? Req.fail(400, "所选时间繁忙，暂无可用车辆") : Req.ok(null);
    }

    /** The cars for the asked city; the caller's rental keeps that city until it is ordered. */
    static Object rentCars(Req r) {
        if (r.user() != null) {
            r.user().addProperty("rentCityId", r.intParam("cityId", 0));
        }
        JsonArray categories = new JsonArray();
        for (JsonElement e : rent(r).getAsJsonArray("carTypes")) {
            JsonObject car = e.getAsJsonObject();
            JsonObject category = new JsonObject();
            category.add("rentCarCategory", car.get("rentCarCatetory"));
            category.add("rentCarCategoryDesc", car.get("category"));
            category.addProperty("isRecommend", categories.size() == 0 ? 1 : 0);
            JsonArray packages = new JsonArray();
            int lowest = Integer.MAX_VALUE;
            for (JsonElement pe : rent(r).getAsJsonArray("packages")) {
                JsonObject p = pe.getAsJsonObject();
                JsonObject detail = new JsonObject();
                for (String name : new String[]{"carTypeId", "rentCarCatetory", "carTypeDesc", "seatNum", "carImgUrl"}) {
                    detail.add(name, car.get(name));
                }
                int fee = car.getAsJsonObject("fees").get(s(p, "packageId")).getAsInt();
                lowest = Math.min(lowest, fee);
                detail.addProperty("carFee", fee);
                detail.addProperty("allowCancelTime", "出发前" + i(rent(r), "freeCancelHours") + "小时");
                detail.addProperty("cancelType", "1");
                JsonObject pack = new JsonObject();
                for (String name : new String[]{"packageId", "packageDesc", "packageDetail"}) {
                    pack.add(name, p.get(name));
                }
                JsonArray types = new JsonArray();
                types.add(detail);
                pack.add("carTypeList", types);
                packages.add(pack);
            }
            category.addProperty("lowestPriceDesc", lowest / 100 + "元/天起");
            category.add("rentPackageInfoList", packages);
            categories.add(category);
        }
        return Req.ok(categories);
    }

    static JsonObject rentCar(Req r, int carTypeId) {
        for (JsonElement e : rent(r).getAsJsonArray("carTypes")) {
            if (i(e.getAsJsonObject(), "carTypeId") == carTypeId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject rentPackage(Req r, int packageId) {
        for (JsonElement e : rent(r).getAsJsonArray("packages")) {
            if (i(e.getAsJsonObject(), "packageId") == packageId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A rental as asked for, priced: the car's fee for the package, times the days; null when refused. */
    static Object priceRent(Req r, JsonObject b) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject car = rentCar(r, i(b, "carTypeId"));
        JsonObject pack = rentPackage(r, i(b, "packageId"));
        int days = (int) Math.max(1, d(b, "rentDays"));
        if (car == null || pack == null) {
            return Req.fail(404, "车型不存在");
        }
        if (parse("yyyy-MM-dd HH:mm", String.valueOf(s(b, "departTime"))) < parse("yyyy-MM-dd HH:mm", leastDepartTime(r))) {
            return Req.fail(400, "所选时间繁忙，暂无可用车辆");
        }
        JsonObject o = b.deepCopy();
        o.add("userId", user.get("userId"));
        o.addProperty("rentDays", String.valueOf(days));
        for (String name : new String[]{"carTypeDesc", "seatNum", "carImgUrl", "rentCarCatetory"}) {
            o.add(name, car.get(name));
        }
        o.add("packageDetail", pack.get("packageDetail"));
        o.addProperty("carFee", car.getAsJsonObject("fees").get(s(pack, "packageId")).getAsInt() * days);
        // the sent coupon comes off the fee as on shuttle orders; it is used once the order is paid
        JsonObject coupon = ShuttleHandlers.usableCoupon(r, s(user, "userId"), s(b, "userCouponId"));
        int off = ShuttleHandlers.couponOff(coupon, i(o, "carFee"));
        o.addProperty("realPrice", i(o, "carFee") - off);
        o.addProperty("couponPrice", off);
        o.addProperty("userCouponId", coupon == null ? 0 : i(coupon, "userCouponId"));
        o.addProperty("couponType", coupon == null ? 0 : coupon.has("discount") ? 2 : 1);
        o.addProperty("couponTypeDesc", coupon == null ? null : coupon.has("discount") ? "折扣券" : "立减券");
        o.addProperty("disCount", coupon == null || !coupon.has("discount") ? 0 : d(coupon, "discount") * 10);
        o.addProperty("bizType", 60);
        o.addProperty("allowCancelTime", minute(parse("yyyy-MM-dd HH:mm", s(o, "departTime")) - i(rent(r), "freeCancelHours") * 3600000L));
        o.addProperty("createTime", System.currentTimeMillis());
        return o;
    }

    static Object preCreateRent(Req r) {
        Object priced = priceRent(r, r.body());
        if (!((JsonObject) priced).has("carFee")) {
            return priced;
        }
        JsonObject o = (JsonObject) priced;
        if (i(o, "cityId") == 0 && r.user().has("rentCityId")) {
            o.add("cityId", r.user().get("rentCityId"));
        }
        o.addProperty("preOrderId", String.valueOf(r.state.nextId()));
        r.state.insert("rentPreOrders", o);
        return Req.ok(o.get("preOrderId"));
    }

    static Object rentOrderDetail(Req r) throws Exception {
        if (r.param("centerOrderId") != null) {
            return withRent(r, "centerOrderId", o -> Req.ok(o));
        }
        return withRow(r, "rentPreOrders", "preOrderId", "preOrderId", o -> Req.ok(o));
    }

    /** Places a rental, to be paid; it holds one trip (ticket) a day. */
    static Object createRent(Req r) {
        Object priced = priceRent(r, r.body());
        if (!((JsonObject) priced).has("carFee")) {
            return priced;
        }
        JsonObject o = (JsonObject) priced;
        o.addProperty("orderId", String.valueOf(r.state.nextId()));
        o.addProperty("orderNo", "ZC" + o.get("orderId").getAsString());
        o.addProperty("commitOrder", 1);
        JsonArray ids = new JsonArray();
        long depart = parse("yyyy-MM-dd HH:mm", s(o, "departTime"));
        for (int day = 0; day < Integer.parseInt(s(o, "rentDays")); day++) {
            JsonObject t = new JsonObject();
            t.addProperty("ticketId", r.state.nextId());
            t.add("orderId", o.get("orderId"));
            t.add("userId", o.get("userId"));
            t.addProperty("departTime", minute(depart + day * 86400000L));
            t.addProperty("tripStatus", 10);
            ids.add(t.get("ticketId"));
            r.state.insert("rentTrips", t);
        }
        o.add("ticketIdList", ids);
        r.state.insert("rentOrders", o);
        // nothing to collect (a coupon covers the fee): paid at once
        prepay(r, s(o, "orderId"), i(o, "realPrice")).addProperty("paid", i(o, "realPrice") <= 0);
        return Req.ok(o);
    }

    static JsonObject rentPayStatus(JsonObject o) {
        JsonObject s = new JsonObject();
        s.add("orderId", o.get("orderId"));
        s.add("orderPrice", o.get("carFee"));
        s.add("realPrice", o.get("realPrice"));
        s.add("bizType", o.get("bizType"));
        s.add("cityId", o.get("cityId"));
        s.add("orderNo", o.get("orderNo"));
        s.add("payStatus", o.get("payStatus"));
        return s;
    }

    /** The caller's rental with its pay status; a paid one has used its coupon. */
    static Object withRent(Req r, String param, RowHandler handler) throws Exception {
        return withRow(r, "rentOrders", "orderId", param, o -> {
            boolean paid = paid(r.state, s(o, "orderId")) != null;
            o.addProperty("payStatus", paid ? 1 : 0);
            JsonObject coupon = r.state.find("coupons", "userCouponId", i(o, "userCouponId"));
            if (paid && coupon != null) {
                coupon.addProperty("status", 1);
            }
            return handler.handle(o);
        });
    }

    static List<JsonObject> rentTrips(State s, JsonObject o) {
        return s.where("rentTrips", "orderId", s(o, "orderId"));
    }

    /** The first trip of the order that has not ended yet, or null. */
    static JsonObject nextTrip(State s, JsonObject o) {
        if (o.has("canceled")) {
            return null;
        }
        for (JsonObject t : rentTrips(s, o)) {
            advanceRentTrip(s, t);
            if (i(t, "tripStatus") < 70) {
                return t;
            }
        }
        return null;
    }

    /**
     * A trip's day: the driver is assigned (10), sets out an hour before (20), waits at the start
     * from the departure time (30) until the rider starts the trip (50); once the rider ends it,
     * the driver settles the day's extras after confirmSeconds (70, or 60 with extra fees due).
     */
    static void advanceRentTrip(State s, JsonObject t) {
        int status = i(t, "tripStatus");
        long now = System.currentTimeMillis(), depart = parse("yyyy-MM-dd HH:mm", s(t, "departTime"));
        JsonObject rent = s.db.getAsJsonObject("taxi").getAsJsonObject("rent");
        if (status < 30) {
            t.addProperty("tripStatus", now >= depart ? 30 : now >= depart - 3600000 ? 20 : 10);
        } else if (status == 59 && now - l(t, "ended") >= l(rent, "confirmSeconds") * 1000) {
            t.addProperty("tripStatus", d(t, "extraMileage") > 0 ? 60 : 70);
        }
    }

    static JsonObject rentTrip(State s, JsonObject t) {
        advanceRentTrip(s, t);
        JsonObject o = s.find("rentOrders", "orderId", s(t, "orderId"));
        JsonObject rent = s.db.getAsJsonObject("taxi").getAsJsonObject("rent");
        JsonObject v = new JsonObject();
        for (String name : new String[]{"carImgUrl", "carTypeDesc", "carTypeId", "carFee", "originName", "originLat",
                "originLng", "packageDetail", "rentDays", "allowCancelTime"}) {
            v.add(name, o.get(name));
        }
        for (String name : new String[]{"ticketId", "departTime", "tripStatus"}) {
            v.add(name, t.get(name));
        }
        int status = i(t, "tripStatus");
        v.addProperty("centerOrderId", s(o, "orderId"));
        v.addProperty("parentCenterOrderId", s(o, "orderId"));
        v.addProperty("curTime", System.currentTimeMillis());
        long depart = parse("yyyy-MM-dd HH:mm", s(t, "departTime"));
        long left = (depart - System.currentTimeMillis()) / 60000;
        v.addProperty("leftStartTime", String.valueOf(Math.max(0, left)));
        boolean free = left >= i(rent, "freeCancelHours") * 60;
        v.addProperty("cancelType", free ? 3 : 2);
        v.addProperty("showCancelButton", status < 50 ? 1 : 0);
        if (status >= 10) {
            for (String name : new String[]{"driverName", "driverPhoneNumber", "driverBusNo"}) {
                v.add(name, rent.getAsJsonObject("driver").get(name));
            }
        }
        List<JsonObject> trips = rentTrips(s, o);
        v.addProperty("hasTomorrowTrip", !trips.get(trips.size() - 1).get("ticketId").equals(t.get("ticketId")));
        v.addProperty("needSleep", false);
        if (status >= 20 && status <= 50) {
            JsonObject route = new JsonObject();
            double part = status >= 30 ? 1 : Math.min(1, (System.currentTimeMillis() - depart + 3600000) / 3600000.0);
            route.addProperty("curLat", d(o, "originLat") - 0.02 * (1 - part));
            route.addProperty("curLng", d(o, "originLng") - 0.02 * (1 - part));
            route.addProperty("leftMileage", Math.round(2.8 * (1 - part) * 10) / 10.0);
            route.addProperty("leftDuration", Math.round(60 * (1 - part)));
            route.add("polyLinePoints", new JsonArray());
            v.add("rentTripRoute", route);
        }
        if (status >= 59) {
            JsonObject fee = new JsonObject();
            double extraKm = d(t, "extraMileage");
            fee.addProperty("hasExtraFee", extraKm > 0);
            fee.addProperty("extraMileage", extraKm);
            fee.addProperty("totalMileage", d(t, "mileage"));
            fee.addProperty("extraMileageFee", extraKm * i(rent, "extraKmFee") / 100.0);
            fee.addProperty("extraTotalFee", extraKm * i(rent, "extraKmFee") / 100.0);
            fee.addProperty("realPrice", Math.round(extraKm * i(rent, "extraKmFee")));
            fee.add("ticketId", t.get("ticketId"));
            fee.add("orderId", o.get("orderId"));
            v.add("rentTripExtraFee", fee);
        }
        return v;
    }

    static Object withRentTrip(Req r, RowHandler handler) throws Exception {
        return withRow(r, "rentTrips", "ticketId", "ticketId", handler);
    }

    /** operation 1: the rider met the driver and starts the day; 2: the rider has not seen the driver. */
    static Object startRentTrip(Req r, JsonObject t) {
        advanceRentTrip(r.state, t);
        if (i(t, "tripStatus") != 30) {
            return Req.fail(410, "司机尚未到达上车点");
        }
        if (r.intParam("operation", 1) == 1) {
            t.addProperty("tripStatus", 50);
            t.addProperty("started", System.currentTimeMillis());
        }
        return Req.ok(null);
    }

    /**
     * The rider ends the day where the car is (no fix: at the start); the way there and back over
     * the package's km is billed as extra.
     */
    static Object endRentTrip(Req r, JsonObject t) {
        if (i(t, "tripStatus") != 50) {
            return Req.fail(410, "行程未开始");
        }
        JsonObject o = r.state.find("rentOrders", "orderId", s(t, "orderId"));
        JsonObject pack = rentPackage(r, i(o, "packageId"));
        double lat = r.doubleParam("nearbyLat", 0), lng = r.doubleParam("nearbyLng", 0);
        double km = lat == 0 && lng == 0 ? 0 : ShellHandlers.km(d(o, "originLat"), d(o, "originLng"), lat, lng) * 2;
        t.addProperty("mileage", Math.round(km * 10) / 10.0);
        t.addProperty("extraMileage", Math.max(0, Math.round((km - d(pack, "km")) * 10) / 10.0));
        t.addProperty("tripStatus", 59);
        t.addProperty("ended", System.currentTimeMillis());
        return Req.ok(rentTrip(r.state, t));
    }

    /** The rider settles the day's extra fee (operation 1), which closes the day. */
    static Object settleRentTrip(Req r, JsonObject t) {
        advanceRentTrip(r.state, t);
        if (i(t, "tripStatus") != 60) {
            return Req.fail(410, "当前行程无需处理");
        }
        t.addProperty("tripStatus", 70);
        return Req.ok(null);
    }

    /** Free until freeCancelHours before the first trip, then cancelFeeRate of the fee is kept. */
    static Object cancelRent(Req r, JsonObject o) {
        List<JsonObject> trips = rentTrips(r.state, o);
        if (o.has("canceled") || !trips.isEmpty() && i(trips.get(0), "tripStatus") >= 50) {
            return Req.fail(410, "订单不能取消");
        }
        long left = parse("yyyy-MM-dd HH:mm", s(o, "departTime")) - System.currentTimeMillis();
        boolean paid = paid(r.state, s(o, "orderId")) != null;
        int fee = !paid || left >= i(rent(r), "freeCancelHours") * 3600000L ? 0 : (int) Math.round(i(o, "realPrice") * d(rent(r), "cancelFeeRate"));
        o.addProperty("canceled", true);
        o.addProperty("cancelType", fee == 0 ? 3 : 2);
        o.addProperty("refundPrice", paid ? i(o, "realPrice") - fee : 0);
        for (JsonObject t : trips) {
            t.addProperty("tripStatus", 80);
        }
        return Req.ok(o);
    }

    /** One row of the rental order list: status 0 is unpaid, 100 cancelled, else its trip's status. */
    static JsonObject rentEntity(JsonObject o, JsonObject trip, int status, String desc) {
        JsonObject e = new JsonObject();
        for (String name : new String[]{"packageDetail", "orderNo", "carTypeDesc", "carImgUrl", "contactNumber", "contactName",
                "originName", "remark", "originLat", "originLng", "rentDays"}) {
            e.add(name, o.get(name));
        }
        e.add("departureTime", o.get("departTime"));
        e.add("centerOrderId", o.get("orderId"));
        e.add("parentCenterOrderId", o.get("orderId"));
        e.addProperty("uid", Long.parseLong(s(o, "userId")));
        e.addProperty("status", trip == null ? status : i(trip, "tripStatus"));
        e.addProperty("statusDesc", desc);
        e.addProperty("tripStatusDesc", desc);
        e.addProperty("rentTicketId", trip == null ? 0 : l(trip, "ticketId"));
        e.addProperty("groupDate", s(o, "departTime").substring(0, 10));
        return e;
    }

    static Object rentOrders(Req r) {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> unpaid = new ArrayList<>(), going = new ArrayList<>(), before = new ArrayList<>(), done = new ArrayList<>();
        for (JsonObject o : mine(r, "rentOrders")) {
            JsonObject trip = nextTrip(r.state, o);
            List<JsonObject> trips = rentTrips(r.state, o);
            if (o.has("canceled")) {
                done.add(rentEntity(o, null, 100, "已取消"));
            } else if (paid(r.state, s(o, "orderId")) == null) {
                unpaid.add(rentEntity(o, null, 0, "待支付"));
            } else if (trip == null) {
                done.add(rentEntity(o, trips.get(trips.size() - 1), 0, "已完成"));
            } else {
                (i(trip, "tripStatus") >= 30 ? going : before).add(rentEntity(o, trip, 0, i(trip, "tripStatus") >= 30 ? "进行中" : "待出行"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("unpayRentOrderEntitys", ShuttleHandlers.array(unpaid));
        data.add("processingRentOrderEntitys", ShuttleHandlers.array(going));
        data.add("beforeTripEntitys", ShuttleHandlers.array(before));
        data.add("completedEntitys", ShuttleHandlers.array(done));
        return Req.ok(data);
    }
}
