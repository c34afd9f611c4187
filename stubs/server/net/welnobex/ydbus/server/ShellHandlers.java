/*
 * Backend stand-in, part "start & shell": cities, home screen data, version, events and messages,
 * login codes and sessions, user info, analytics upload, line tickets and their payment (coupons, pay
 * orders), the transit-pay server of the face-pay module (owa.transitpay.example/mca/mrpay), and the
 * pictures that the data names (a plain colour each).
 */
package net.welnobex.ydbus.server;

import static net.welnobex.ydbus.server.ShuttleHandlers.array;

import com.amap.api.Places;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class ShellHandlers {
    /** Key and IV the app's LoginPresenter decrypts the login answer with. */
    private static final String LOGIN_AES_KEY = "YOUR_AES_KEY";
    private static final String LOGIN_AES_IV = "YOUR_AES_IV";
    private static final SecureRandom RANDOM = new SecureRandom();

    private ShellHandlers() {
    }

    static void register() {
        Backend.on("city/list/v3", ShellHandlers::cityList);
        Backend.on("city/search", ShellHandlers::citySearch);
        Backend.on("city/curCity/query", ShellHandlers::currentCity);
        Backend.on("city/getCityByParentId/v3", ShellHandlers::districts);
        Backend.on("index/getCityHomeWeather", ShellHandlers::weather);
        Backend.on("advertise/list", r -> Req.ok(ads(r.state, r.intParam("cityId", 0))));
        Backend.on("index/init", ShellHandlers::homeInit);
        Backend.on("payment/payStatus/query", ShellHandlers::payStatus);
        Backend.on("versionNew/getVersionByPlatForm", ShellHandlers::version);
        Backend.on("activity/invite_user/url", ShellHandlers::inviteUrl);
        Backend.on("api/auth/get_sign_secret", ShellHandlers::signSecret);
        Backend.on("api/auth/get_function_visibility", ShellHandlers::functions);
        Backend.on("api/events/popup", r -> events(r, "popup", true));
        Backend.on("api/events/menu", r -> events(r, "menu", false));
        Backend.on("api/events/event_subscript", ShellHandlers::subscript);
        Backend.on("api/events/msg", ShellHandlers::messages);
        Backend.on("api/events/whether_un_read", ShellHandlers::unread);
        Backend.on("api/user/get_user_info", ShellHandlers::userInfo);
        Backend.on("verification_code/send", ShellHandlers::sendCode);
        Backend.on("ydbus-auth/user/v2/login", r -> login(r, true));
        Backend.on("auth/login", r -> login(r, false));
        Backend.on("auth/app/login", r -> login(r, false));
        Backend.on("ydbus-auth/user/v1/logout", ShellHandlers::logout);
        Backend.on("sys/index/init", ShellHandlers::smallBusInit);
        Backend.on("sys/meta/matchBusRollingTips", ShellHandlers::rollingTips);
        Backend.on("event/tracking", ShellHandlers::tracking);
        Backend.on("api/track", ShellHandlers::shareTrack);
        Backend.on("index/getCityHomeConfig", ShellHandlers::homeConfig);
        Backend.on("index/getActivityList", ShellHandlers::activities);
        Backend.on("index/getCityIndexInfo", ShellHandlers::indexInfo);
        Backend.on("passenger/guide", r -> Req.ok(shell(r.state, "guides")));
        Backend.on("index/tripRecommend", ShellHandlers::tripRecommend);
        Backend.on("search/location/query", ShellHandlers::locationQuery);
        Backend.on("appointment/ticket/scanCheck", ShellHandlers::scanCheck);
        Backend.on("passenger/nfc/validate", ShellHandlers::nfcValidate);
        Backend.on("nuonuo/home/menus", r -> Req.ok(shell(r.state, "invoiceTypes")));
        Backend.on("nuonuo/invoice/orders", ShellHandlers::invoiceOrders);
        Backend.on("nuonuo/invoice/submit", ShellHandlers::invoiceSubmit);
        Backend.on("nuonuo/invoice/history", ShellHandlers::invoiceHistory);
        Backend.on("nuonuo/invoice/invoiceDetail", ShellHandlers::invoiceDetail);
        Backend.on("ydbus-api/user/coupon/usable/list", ShellHandlers::usableCoupons);
        Backend.on("ydbus-api/order/coupon/apply", r -> applyCoupon(r, r.param("orderId"), r.param("userCouponId")));
        Backend.on("ydbus-api/order/coupon/untie", r -> applyCoupon(r, r.param("orderId"), null));
        Backend.on("bus-api/api/payment/pay_order", ShellHandlers::payOrder);
        Backend.on("mca/mrpay/CheckUsrSts.xhtml", ShellHandlers::facePayState);
        Backend.on("mca/mrpay/UsrRegister.xhtml", r -> facePayStep(r, "UsrRegister"));
        Backend.on("mca/mrpay/ApplyWxPayUrlNew.xhtml", r -> facePayStep(r, "ApplyWxPayUrlNew"));
        Backend.on("mca/mrpay/QryOpenWxPayResult.xhtml", r -> facePayStep(r, "QryOpenWxPayResult"));
        Backend.on("mca/mrpay/UploadYdbusPic.jsp", r -> facePayStep(r, "UploadYdbusPic"));
        Backend.on("mca/mrpay/FaceimgReg.xhtml", r -> facePayStep(r, "FaceimgReg"));
        Backend.on("index/search/tabs", ShellHandlers::searchTabs);
        Backend.on("ydbus-api/lineplan/list", ShellHandlers::linePlans);
        Backend.on("ydbus-api/order/create_order", ShellHandlers::createLineOrder);
        Backend.on("ydbus-api/szt/verifyFail/tickets", ShellHandlers::verifyFailTicket);
        Backend.on("bus-api/api/szt/failure_order", ShellHandlers::sztFailureOrder);
        Backend.on("ydbus-api/track/behavior", ShellHandlers::trackBehavior);
        Backend.on("shuttle-bus-api/index/getBackGroundPicV2", ShellHandlers::backgroundPic);
        Backend.on("shuttle-bus-api/user/trace", ShellHandlers::userTrace);
    }

    /** A table of this part's own section of the data file. */
    static JsonArray shell(State s, String table) {
        return s.db.getAsJsonObject("shell").getAsJsonArray(table);
    }

    // ---- cities

    private static JsonObject city(JsonObject row) {
        JsonObject city = row.deepCopy();
        city.remove("weather");
        city.remove("districts");
        return city;
    }

    private static Object cityList(Req r) {
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonElement e : r.state.table("cities")) {
            String letter = e.getAsJsonObject().get("firstAlphabet").getAsString();
            groups.computeIfAbsent(letter, k -> new JsonArray()).add(city(e.getAsJsonObject()));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("firstAlphabet", group.getKey());
            o.add("cityList", group.getValue());
            list.add(o);
        }
        return Req.ok(list);
    }

    private static Object citySearch(Req r) {
        String word = String.valueOf(r.param("keyword")).trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement e : r.state.table("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (!word.isEmpty() && (c.get("name").getAsString().contains(word)
                    || c.get("cityKey").getAsString().startsWith(word)
                    || c.get("nameAbbreviation").getAsString().startsWith(word))) {
                found.add(city(c));
            }
        }
        return Req.result(200, found.size() == 0 ? "没有找到相关城市" : "成功", found);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The served city of the map stand-in's place nearest to the point (as placesAt names a district), within 100 km. */
    private static Object currentCity(Req r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        Places.Place place = Places.nearest(lat, lng);
        JsonObject city = km(lat, lng, place.lat, place.lng) < 100 ? r.state.find("cities", "code", place.city.adCode) : null;
        return city == null ? Req.fail(404, "当前城市暂未开通服务") : Req.ok(city(city));
    }

    private static Object districts(Req r) {
        JsonObject parent = r.state.find("cities", "cityId", r.param("parentId"));
        if (parent == null) {
            return Req.fail(404, "城市不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : parent.getAsJsonArray("districts")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            String name = d.get("areaName").getAsString();
            d.add("cityId", parent.get("cityId"));
            d.addProperty("name", name);
            d.addProperty("cityName", name);
            d.addProperty("district", name);
            d.addProperty("level", 3);
            list.add(d);
        }
        return Req.ok(list);
    }

    private static Object weather(Req r) {
        JsonObject c = r.state.find("cities", "cityId", r.param("cityId"));
        if (c == null) {
            return Req.fail(404, "城市不存在");
        }
        JsonObject w = c.getAsJsonObject("weather").deepCopy();
        w.add("address", c.get("name"));
        w.add("cityCode", c.get("code"));
        w.addProperty("reportTime", Req.now());
        return Req.ok(w);
    }

    // ---- home

    private static JsonArray ads(State s, int cityId) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : s.where("ads", "cityId", cityId)) {
            if (ad.get("putInClient").getAsInt() == 2) {
                list.add(ad);
            }
        }
        return list;
    }

    private static Object homeInit(Req r) {
        int cityId = r.intParam("cityId", 0);
        JsonObject user = r.user();
        // the newest order waiting for payment, of any business, as the order list and its detail open it (by orderNo)
        JsonObject unpaid = user == null ? null : ShuttleHandlers.orderItems(r, user.get("userId").getAsString()).stream()
                .filter(o -> o.get("status").getAsInt() == 0).findFirst().orElse(null);
        JsonObject init = new JsonObject();
        init.addProperty("hasUnVerifyOrder", false);
        init.addProperty("hasUnpaidOrder", unpaid != null);
        init.add("orderId", unpaid == null ? null : unpaid.get("centerOrderId"));
        init.add("createOrderRes", unpaid);
        // the rider's paid, unused shuttle ticket of today, the earliest one still in its check window
        init.add("ticket", user == null ? null : r.state.where("shuttleTickets", "userId", user.get("userId").getAsString()).stream()
                .filter(t -> ShuttleHandlers.live(t) && ShuttleHandlers.departs(t).toLocalDate().equals(LocalDate.now()))
                .min(Comparator.comparingLong(t -> t.get("ticketTime").getAsLong())).orElse(null));
        JsonObject company = ShuttleHandlers.company(r);
        init.add("enterpriseInfo", company.get("status").getAsInt() == 1 ? company : null);
        init.add("bannerInfoList", array(r.state.where("banners", "cityId", cityId)));
        init.add("menuInfoList", array(r.state.where("menus", "cityId", cityId)));
        init.add("advertiseVos", ads(r.state, cityId));
        return Req.ok(init);
    }

    private static Object payStatus(Req r) {
        JsonObject user = r.user();
        JsonObject order = r.state.find("orders", "orderId", r.param("orderId"));
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        if (order == null || !user.get("userId").equals(order.get("userId"))) {
            return Req.fail(404, "订单不存在");
        }
        return Req.ok(order);
    }

    /** The newest release; an app that sends an older version (its "version" header) is told to update, by the release's type. */
    private static Object version(Req r) {
        JsonObject newest = r.state.db.getAsJsonObject("appVersion").deepCopy();
        String sent = r.header("version");
        boolean older = sent != null && sent.matches("\\d+(\\.\\d+)*")
                && compareVersions(sent, newest.get("version").getAsString()) < 0;
        newest.addProperty("status", older ? newest.get("type").getAsInt() : 0);
        newest.addProperty("statusDesc", older ? "发现新版本" : "已是最新版本");
        JsonObject data = new JsonObject();
        data.add("androidVersionNewRes", newest);
        return Req.ok(data);
    }

    private static Object inviteUrl(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("inviteActivityUrl",
                r.state.settings().get("inviteUrl").getAsString() + "?userId=" + user.get("userId").getAsString());
        return Req.ok(data);
    }

    /** Compares dotted version numbers. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static Object functions(Req r) {
        String version = r.param("version") == null ? "0" : r.param("version");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject f : r.state.where("functions", "isVisible", "1")) {
            if (compareVersions(f.get("version").getAsString(), version) <= 0) {
                shown.add(f);
            }
        }
        shown.sort((a, b) -> a.get("serialNum").getAsInt() - b.get("serialNum").getAsInt());
        JsonObject data = new JsonObject();
        data.add("functionAreaList", array(shown));
        return Req.ok(data);
    }

    private static Object homeConfig(Req r) {
        for (JsonElement e : shell(r.state, "homeConfigs")) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == r.intParam("cityId", 0)) {
                return Req.ok(e);
            }
        }
        return Req.fail(404, "该城市暂未开通服务");
    }

    /**
     * The picture at a path no call answers (home entries, banners, ads, messages): a plain square
     * of one colour, its hue taken from the path, so each picture shows in a colour of its own.
     */
    static MockResponse picture(String path) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int colour = Color.HSBtoRGB((path.hashCode() & 0xFFFF) / 65536f, 0.5f, 0.9f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    /** The city's activities, running ones first, a page of them (pageNo counts from 1). */
    private static Object activities(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : shell(r.state, "activities")) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == r.intParam("cityId", 0)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> a.get("status").getAsInt() - b.get("status").getAsInt());
        int size = r.intParam("pageSize", 10);
        int from = (r.intParam("pageNo", 1) - 1) * size;
        return Req.ok(array(Req.slice(list, from, from + size)));
    }

    /** All functions of the city: its home config's main, secondary and further ones, and its banners. */
    private static Object indexInfo(Req r) {
        int cityId = r.intParam("cityId", 0);
        JsonArray menus = new JsonArray();
        for (JsonElement e : shell(r.state, "homeConfigs")) {
            JsonObject config = e.getAsJsonObject();
            if (config.get("cityId").getAsInt() == cityId) {
                for (String list : new String[]{"mainFunList", "secondaryFunList", "moreFunList"}) {
                    for (JsonElement f : config.getAsJsonArray(list)) {
                        JsonObject fun = f.getAsJsonObject();
                        String link = fun.get("linkUrl").getAsString();
                        JsonObject menu = new JsonObject();
                        menu.addProperty("seqNo", menus.size() + 1);
                        menu.add("name", fun.get("name"));
                        menu.add("title", fun.get("name"));
                        menu.add("content", fun.get("remark"));
                        menu.add("imgUrl", fun.get("picUrl"));
                        menu.addProperty("url", !link.isEmpty() ? link : "ydbus://net.welnobex.ydbus/dispatch?bizType="
                                + fun.get("bizType").getAsInt() + "&title=" + fun.get("name").getAsString());
                        menus.add(menu);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("menuInfoList", menus);
        data.add("bannerInfoList", array(r.state.where("banners", "cityId", cityId)));
        return Req.ok(data);
    }

    /** The caller's next ride: the earliest shuttle ticket not yet used whose bus has not left. */
    private static Object tripRecommend(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        long now = System.currentTimeMillis();
        JsonObject next = null;
        for (JsonObject t : r.state.where("shuttleTickets", "userId", user.get("userId").getAsString())) {
            long time = t.get("ticketTime").getAsLong();
            if (t.get("status").getAsInt() == 1 && time > now
                    && (next == null || time < next.get("ticketTime").getAsLong())) {
                next = t;
            }
        }
        if (next == null) {
            return Req.fail(404, "暂无行程");
        }
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(),
                java.time.LocalDate.parse(next.get("date").getAsString()));
        JsonObject trip = new JsonObject();
        trip.addProperty("bizType", 1);
        trip.addProperty("bizTypeDesc", "班车");
        trip.add("ticketId", next.get("ticketId"));
        trip.add("ticketTime", next.get("ticketTime"));
        trip.addProperty("ticketTimeDesc", days == 0 ? "今天" : days == 1 ? "明天" : next.get("date").getAsString());
        trip.add("onStationName", next.getAsJsonObject("onStop").get("stopName"));
        trip.add("onTime", next.getAsJsonObject("onStop").get("time"));
        trip.add("offStationName", next.getAsJsonObject("offStop").get("stopName"));
        trip.add("offTime", next.getAsJsonObject("offStop").get("time"));
        trip.add("passengerNumber", next.get("passengerNum"));
        trip.add("lineCode", next.get("lineCode"));
        trip.add("busNo", next.get("busNo"));
        trip.addProperty("checkTicketType", 1);
        trip.addProperty("tripStatus", 1);
        trip.add("tripStatusDesc", next.get("statusDisplay"));
        return Req.ok(trip);
    }

    /** The places at or near a point (placesAt), nearest first; the first also as the answer itself. */
    private static Object locationQuery(Req r) {
        JsonArray positions = array(placesAt(r.doubleParam("lat", 0), r.doubleParam("lng", 0)));
        JsonObject data = positions.get(0).getAsJsonObject().deepCopy();
        data.add("curPositionList", positions);
        return Req.ok(data);
    }

    /**
     * The map stand-in's places (stubs/amap places.json) within a short walk of the point (Places.at),
     * nearest first; where none is, the point itself under the name of the district the map gives it.
     */
    static List<JsonObject> placesAt(double lat, double lng) {
        List<JsonObject> near = new ArrayList<>();
        for (Places.Place p : Places.at(lat, lng)) {
            near.add(position(p.name, p.district, p.district + p.address(), p.lat, p.lng, p.city.name, lat, lng));
        }
        if (near.isEmpty()) {
            Places.Place p = Places.nearest(lat, lng);
            near.add(position(p.district, p.district, p.district, lat, lng, p.city.name, lat, lng));
        }
        return near;
    }

    private static JsonObject position(String name, String district, String address, double lat, double lng,
                                       String cityName, double fromLat, double fromLng) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("address", address);
        a.addProperty("locationName", name);
        a.addProperty("district", district);
        a.addProperty("lat", lat);
        a.addProperty("lng", lng);
        a.addProperty("cityName", cityName);
        a.addProperty("space", Math.round(km(fromLat, fromLng, lat, lng) * 1000));
        a.addProperty("type", 0);
        return a;
    }

    /** Boarding by the bus's QR code: the code must name the bus of the caller's paid appointment ticket. */
    private static Object scanCheck(Req r) {
        JsonObject user = r.user();
        JsonObject ticket = r.state.find("appointTickets", "ticketId", r.param("ticketId"));
        if (user == null || ticket == null || !user.get("userId").equals(ticket.get("userId"))) {
            return Req.fail(404, "行程不存在");
        }
        if (ticket.get("status").getAsInt() != 2) {
            return Req.fail(410, "该行程不能验票");
        }
        if (!ticket.get("busNo").getAsString().equals(r.param("busNo"))) {
            return Req.result(200, "请扫描您预约车辆上的二维码", new JsonPrimitive(false));
        }
        ticket.addProperty("isCheck", 1);
        return Req.ok(new JsonPrimitive(true));
    }

    /** A card can be bound while no rider has it yet. */
    private static Object nfcValidate(Req r) {
        if (r.user() == null) {
            return Req.fail(401, "请先登录");
        }
        String card = r.param("nfcCard");
        return Req.ok(new JsonPrimitive(card != null && r.state.where("shuttlePassengers", "nfcCard", card).isEmpty()));
    }

    // ---- e-invoices of paid orders

    private static String money(long cents) {
        return String.format(java.util.Locale.US, "%.2f", cents / 100.0);
    }

    private static String bizName(State s, int bizType) {
        for (JsonElement e : shell(s, "invoiceTypes")) {
            if (e.getAsJsonObject().get("bizType").getAsInt() == bizType) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** The caller's paid orders of the business not yet on an invoice. */
    private static List<JsonObject> invoiceable(Req r, JsonObject user, int bizType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : r.state.where("orders", "userId", user.get("userId").getAsString())) {
            if (o.has("bizType") && (bizType == 0 || o.get("bizType").getAsInt() == bizType) && o.has("payStatus")
                    && o.get("payStatus").getAsInt() == 1 && !o.has("invoiceId") && o.has("lineInfo")) {
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject invoiceOrder(State s, JsonObject o) {
        JsonObject line = o.getAsJsonObject("lineInfo");
        JsonObject row = new JsonObject();
        row.add("bizType", o.get("bizType"));
        row.addProperty("bizTypeDesc", bizName(s, o.get("bizType").getAsInt()));
        row.add("beginStopName", line.get("startStationName"));
        row.add("endStopName", line.get("endStationName"));
        row.addProperty("money", money(o.get("realPrice").getAsLong()));
        row.add("ticketTime", o.get("createTime"));
        row.add("ctime", o.get("createTime"));
        row.add("tblOrderId", o.get("orderId"));
        row.add("passengerNum", o.get("passengerNum"));
        return row;
    }

    private static Object invoiceOrders(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> orders = invoiceable(r, user, r.intParam("bizType", 0));
        int size = r.intParam("pageSize", 20);
        int page = r.intParam("pageNo", 1);
        JsonArray list = new JsonArray();
        for (JsonObject o : Req.slice(orders, (page - 1) * size, page * size)) {
            list.add(invoiceOrder(r.state, o));
        }
        JsonObject data = new JsonObject();
        data.add("resultList", list);
        data.addProperty("total", orders.size());
        data.addProperty("index", page);
        data.addProperty("size", size);
        return Req.ok(data);
    }

    /** Puts the chosen orders on a new invoice; the answer is the page where the buyer fills in its title. */
    private static Object invoiceSubmit(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        int bizType = r.intParam("bizType", 0);
        List<JsonObject> open = invoiceable(r, user, bizType);
        JsonArray ids = r.body().getAsJsonArray("orderIds");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject order = null;
            for (JsonObject o : open) {
                order = o.get("orderId").getAsString().equals(id.getAsString()) ? o : order;
            }
            if (order == null) {
                return Req.fail(400, "订单不可开票");
            }
            chosen.add(order);
        }
        if (chosen.isEmpty()) {
            return Req.fail(400, "请选择订单");
        }
        long id = r.state.nextId();
        long total = 0;
        JsonArray orderIds = new JsonArray();
        for (JsonObject o : chosen) {
            o.addProperty("invoiceId", id);
            total += o.get("realPrice").getAsLong();
            orderIds.add(o.get("orderId"));
        }
        JsonObject invoice = new JsonObject();
        invoice.addProperty("id", id);
        invoice.add("userId", user.get("userId"));
        invoice.addProperty("bizType", bizType);
        invoice.addProperty("bizTypeDesc", bizName(r.state, bizType));
        invoice.add("orderIds", orderIds);
        invoice.addProperty("orderQuantity", chosen.size());
        invoice.addProperty("actualPrice", total / 100.0);
        invoice.addProperty("money", money(total));
        invoice.addProperty("status", 0);
        invoice.addProperty("statusDesc", "开票中");
        invoice.addProperty("ctime", System.currentTimeMillis());
        invoice.addProperty("applyTime", Req.now());
        invoice.add("phoneNum", user.get("phoneNum"));
        r.state.insert("invoices", invoice);
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://www.shuttle-app.example/chuxing-h5/invoice.html?invoiceId=" + id);
        return Req.ok(data);
    }

    private static Object invoiceHistory(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        List<JsonObject> mine = r.state.where("invoices", "userId", user.get("userId").getAsString());
        mine.sort((a, b) -> Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong()));
        int size = r.intParam("pageSize", 10);
        int page = r.intParam("pageNo", 1);
        JsonObject data = new JsonObject();
        data.add("resultList", array(Req.slice(mine, (page - 1) * size, page * size)));
        data.addProperty("total", mine.size());
        data.addProperty("index", page);
        data.addProperty("size", size);
        return Req.ok(data);
    }

    private static Object invoiceDetail(Req r) {
        JsonObject user = r.user();
        JsonObject invoice = r.state.find("invoices", "id", r.param("invoiceId"));
        if (user == null || invoice == null || !user.get("userId").equals(invoice.get("userId"))) {
            return Req.fail(404, "发票不存在");
        }
        JsonObject detail = invoice.deepCopy();
        JsonArray orders = new JsonArray();
        for (JsonElement id : invoice.getAsJsonArray("orderIds")) {
            orders.add(invoiceOrder(r.state, r.state.find("orders", "orderId", id.getAsString())));
        }
        detail.add("orderVos", orders);
        return Req.ok(detail);
    }

    // ---- events and messages

    private static List<JsonObject> activeEvents(State s, String place) {
        String now = Req.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : s.where("events", "place", place)) {
            if (e.get("startTime").getAsString().compareTo(now) <= 0 && e.get("overTime").getAsString().compareTo(now) >= 0) {
                list.add(e);
            }
        }
        return list;
    }

    private static Object events(Req r, String place, boolean withFirst) {
        List<JsonObject> list = activeEvents(r.state, place);
        JsonObject data = new JsonObject();
        data.add("event", withFirst && !list.isEmpty() ? list.get(0) : null);
        data.add("eventList", array(list));
        return Req.ok(data);
    }

    private static Object subscript(Req r) {
        List<JsonObject> list = activeEvents(r.state, "subscript");
        JsonObject data = new JsonObject();
        data.add("activity", list.isEmpty() ? null : list.get(0));
        return Req.ok(data);
    }

    /** Messages for everyone and for the caller, newest first. */
    private static List<JsonObject> visibleMessages(Req r) {
        JsonObject user = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("userId") || user != null && user.get("userId").equals(m.get("userId"))) {
                list.add(m);
            }
        }
        list.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
        return list;
    }

    private static Object messages(Req r) {
        JsonObject data = new JsonObject();
        data.add("eventsList", array(visibleMessages(r)));
        return Req.ok(data);
    }

    private static Object unread(Req r) {
        String lastCheck = r.param("time") == null ? "" : r.param("time");
        boolean unread = false;
        for (JsonObject m : visibleMessages(r)) {
            unread |= m.get("createDate").getAsString().compareTo(lastCheck) > 0;
        }
        JsonObject data = new JsonObject();
        // The app hides its unread dot when this is true.
        data.addProperty("whetherUnRead", !unread);
        return Req.ok(data);
    }

    // ---- login and user

    private static Object signSecret(Req r) {
        String secret = new BigInteger(64, RANDOM).toString(16);
        r.state.signSecrets.add(secret);
        JsonObject data = new JsonObject();
        data.addProperty("secret", secret);
        JsonObject answer = Req.ok(data);
        answer.addProperty("seq", r.param("seq"));
        return answer;
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /** The app signs the code request with an issued secret; a matching secret is used up. */
    private static boolean signed(Req r, String phone, String type, String functionType, String sign) throws Exception {
        String inner = md5("/verification_code/send123functionType=" + functionType + "&phoneNum=" + phone + "&type=" + type);
        Iterator<String> secrets = r.state.signSecrets.iterator();
        while (secrets.hasNext()) {
            if (md5(inner.substring(0, 7) + secrets.next() + inner.substring(7)).equals(sign)) {
                secrets.remove();
                return true;
            }
        }
        return false;
    }

    private static Object sendCode(Req r) throws Exception {
        String phone = r.param("phoneNum");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Req.fail(400, "手机号码格式不正确");
        }
        if (!signed(r, phone, r.param("type"), r.param("functionType"), r.param("sign"))) {
            return Req.fail(403, "签名校验失败");
        }
        r.state.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return Req.result(200, "voice".equals(r.param("type")) ? "语音验证码已拨出" : "验证码已发送", null);
    }

    private static Object login(Req r, boolean encrypted) throws Exception {
        String phone = r.param("phoneNum");
        String code = r.param("regCode");
        if (phone == null || code == null || !code.equals(r.state.smsCodes.get(phone))) {
            return Req.fail(400, "验证码错误");
        }
        r.state.smsCodes.remove(phone);
        JsonObject user = r.state.find("users", "phoneNum", phone);
        boolean isNew = user == null;
        if (isNew) {
            user = new JsonObject();
            user.addProperty("userId", String.valueOf(r.state.nextId()));
            user.addProperty("phoneNum", phone);
            user.addProperty("petName", "用户" + phone.substring(7));
            user.addProperty("createDate", Req.now());
            r.state.insert("users", user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        r.state.sessions.put(token, user.get("userId").getAsString());
        JsonObject info = new JsonObject();
        info.add("uid", user.get("userId"));
        info.addProperty("token", token);
        info.addProperty("isNewReg", isNew);
        info.addProperty("phoneNum", phone);
        info.add("eventUrl", isNew ? r.state.settings().get("newUserEventUrl") : null);
        info.add("user", user);
        return Req.ok(encrypted ? new JsonPrimitive(encrypt(info.toString())) : info);
    }

    /** AES/CBC/PKCS5Padding, key and IV as UTF-8 bytes zero-padded to 16, Base64 text. */
    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf(LOGIN_AES_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(LOGIN_AES_IV.getBytes(StandardCharsets.UTF_8), 16)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Object logout(Req r) {
        return r.state.sessions.remove(String.valueOf(r.token())) == null ? Req.fail(401, "未登录") : Req.ok(null);
    }

    private static Object userInfo(Req r) {
        JsonObject user = r.user();
        return user == null ? Req.fail(401, "未登录") : Req.ok(user);
    }

    // ---- dynamic-bus server and analytics

    private static Object smallBusInit(Req r) {
        JsonObject user = r.user();
        JsonObject data = new JsonObject();
        data.add("customerPhoneNum", r.state.settings().get("customerPhoneNum"));
        data.addProperty("hasBuy", user != null
                && !r.state.where("orders", "userId", user.get("userId").getAsString()).isEmpty() ? 1 : 0);
        return Req.meta(1, "成功", data);
    }

    private static Object rollingTips(Req r) {
        if (r.user() == null) {
            return Req.meta(402, "登录已过期，请重新登录", null);
        }
        JsonObject ticket = r.state.find("tickets", "ticketId", r.param("ticketId"));
        if (ticket == null) {
            return Req.meta(10072, "暂无行程", null);
        }
        JsonObject tips = new JsonObject();
        tips.addProperty("code", 200);
        tips.add("desc", ticket.get("statusDesc"));
        return Req.meta(1, "成功", tips);
    }

    private static Object shareTrack(Req r) {
        JsonObject share = new JsonObject();
        share.addProperty("shareType", r.param("share_type"));
        share.addProperty("action", r.param("action"));
        share.addProperty("userId", r.param("user_id"));
        r.state.table("shareTracks").add(share);
        return Req.ok(null);
    }

    private static Object tracking(Req r) {
        JsonArray events = r.body().has("eventList") ? r.body().getAsJsonArray("eventList") : new JsonArray();
        r.state.table("tracking").addAll(events);
        return Req.result(0, "success", new JsonPrimitive(events.size()));
    }

    // ---- paying a line order: coupons, payment, face pay

    /** What the coupon takes off the price (yuan), or -1 when it does not apply to it. */
    private static double couponOff(JsonObject c, double price) {
        if (!"unused".equals(UserHandlers.couponState(c)) || price * 100 < c.get("minAmount").getAsInt()) {
            return -1;
        }
        return c.has("discount") ? Math.round(price * (1 - c.get("discount").getAsDouble()) * 100) / 100.0
                : Math.min(price, c.get("amount").getAsInt() / 100.0);
    }

    private static Object usableCoupons(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : r.state.where("coupons", "userId", user.get("userId").getAsString())) {
            if (couponOff(c, r.doubleParam("totalFee", 0)) >= 0) {
                list.add(UserHandlers.coupon(c));
            }
        }
        return list.size() == 0 ? Req.fail(404, "没有可用的优惠券") : Req.ok(list);
    }

    private static Object applyCoupon(Req r, String orderId, String userCouponId) {
        JsonObject user = r.user();
        JsonObject order = user == null ? null : UserHandlers.ownOrder(r, user, orderId);
        if (order == null || !"unpaid".equals(UserHandlers.str(order, "orderStatus"))) {
            return Req.fail(404, "订单不存在或已支付");
        }
        JsonObject coupon = userCouponId == null ? null : r.state.find("coupons", "userCouponId", userCouponId);
        double price = order.get("totalPrice").getAsDouble();
        double off = coupon == null || !user.get("userId").equals(coupon.get("userId")) ? -1 : couponOff(coupon, price);
        if (userCouponId != null && off < 0) {
            return Req.fail(410, "优惠券不可用");
        }
        order.addProperty("couponId", userCouponId);
        order.addProperty("couponName", coupon == null ? null : UserHandlers.str(coupon, "name"));
        order.addProperty("couponMoney", coupon == null ? null : String.format(java.util.Locale.US, "%.2f", off));
        order.addProperty("couponPrice", Math.max(off, 0));
        order.addProperty("realPrice", Math.round((price - Math.max(off, 0)) * 100) / 100.0);
        return Req.ok(UserHandlers.orderView(r.state, order));
    }

    /** Pays an unpaid order: a whole-price coupon pays at once; WeChat and Alipay get the signed fields
     * their apps need (the order stays unpaid until an app reports back); SZT and face pay reserve it. */
    private static Object payOrder(Req r) throws Exception {
        JsonObject user = r.user();
        JsonObject order = user == null ? null : UserHandlers.ownOrder(r, user, r.param("order_id"));
        if (order == null || !"unpaid".equals(UserHandlers.str(order, "orderStatus"))) {
            return Req.fail(404, "订单不存在或已支付");
        }
        String coupon = r.param("user_coupon_id");
        if (coupon != null && !coupon.equals(UserHandlers.str(order, "couponId"))) {
            JsonObject applied = (JsonObject) applyCoupon(r, r.param("order_id"), coupon);
            if (applied.get("status").getAsInt() != 200) {
                return applied;
            }
        }
        String type = order.get("realPrice").getAsDouble() == 0 ? "none" : String.valueOf(r.param("payment_type"));
        JsonObject payment = new JsonObject();
        payment.addProperty("id", String.valueOf(r.state.nextId()));
        payment.add("orderId", order.get("id"));
        payment.add("orderNo", order.get("orderNo"));
        payment.addProperty("paymentType", type);
        payment.add("price", order.get("realPrice"));
        String nonce = UUID.randomUUID().toString().replace("-", "");
        switch (type) {
            case "none":
                order.addProperty("orderStatus", "paid");
                order.addProperty("payStatus", 1);
                order.addProperty("paymentType", "coupon");
                JsonObject used = r.state.find("coupons", "userCouponId", UserHandlers.str(order, "couponId"));
                if (used != null) {
                    used.addProperty("status", 1);
                }
                for (JsonObject t : UserHandlers.ticketsOf(r.state, UserHandlers.str(order, "id"))) {
                    t.addProperty("status", "unused");
                }
                break;
            case "wechat":
                payment.addProperty("wechatPrepayId", "wx" + payment.get("id").getAsString());
                payment.addProperty("nonceStr", nonce);
                payment.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                payment.addProperty("shroffAccount", 0);
                payment.addProperty("sign", md5(payment.get("wechatPrepayId").getAsString() + nonce));
                break;
            case "alipay":
                payment.addProperty("alipayStr", "out_trade_no=" + order.get("orderNo").getAsString()
                        + "&total_amount=" + order.get("realPrice").getAsString() + "&nonce=" + nonce);
                break;
            case "szt":
            case "facePay":
                order.addProperty("sztStatus", "preordain");
                order.addProperty("facePayOrder", "facePay".equals(type));
                order.addProperty("paymentType", type);
                for (JsonObject t : UserHandlers.ticketsOf(r.state, UserHandlers.str(order, "id"))) {
                    t.addProperty("status", "szt".equals(type) ? "preordain" : "facepaypreordain");
                }
                payment.add("sztOrderId", order.get("id"));
                break;
            default:
                return Req.fail(400, "请选择支付方式");
        }
        JsonObject data = new JsonObject();
        data.add("orderPayment", payment);
        return Req.ok(data);
    }

    /** The transit-pay server's answer: a return code, its message, the time and the fields. */
    private static JsonObject transitPay(String code, String msg, JsonObject fields) {
        JsonObject o = fields == null ? new JsonObject() : fields.deepCopy();
        o.addProperty("returnCode", code);
        o.addProperty("returnMsg", msg);
        o.addProperty("serviceTime", Req.now());
        return o;
    }

    /** A form field of the request; for a multipart upload, the value of its part. */
    private static String field(Req r, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"" + name + "\"\r\n\r\n([^\r]*)").matcher(r.text());
        return r.param(name) != null ? r.param(name) : m.find() ? m.group(1) : null;
    }

    /** The face-pay account of a phone number; an unknown number has opened nothing yet. */
    private static JsonObject facePayAccount(State s, String phone) {
        for (JsonElement e : shell(s, "facePay")) {
            if (phone.equals(e.getAsJsonObject().get("mbl_no").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        JsonObject account = new JsonObject();
        account.addProperty("mbl_no", phone);
        for (String flag : Arrays.asList("facePayFlg", "faceAudFlg", "regFlg", "realNmFlg", "wxPayFlg", "faceColFlg")) {
            account.addProperty(flag, "N");
        }
        return account;
    }

    /** The status of a phone number's account; the device that asked works on that account from now on. */
    private static Object facePayState(Req r) {
        String phone = r.param("mbl_no");
        if (phone == null || phone.isEmpty()) {
            return transitPay("MCA10001", "手机号不能为空", null);
        }
        r.state.table("facePayDevices").add(String.valueOf(field(r, "deviceID")) + " " + phone);
        JsonObject o = facePayAccount(r.state, phone).deepCopy();
        o.remove("mbl_no");
        o.remove("upload");
        return transitPay("MCA00000", "成功", o);
    }

    /** The next step of opening face pay, on the account the device last checked. WeChat signs the
     * withholding contract in its own app, which reports to this server; until then it stays unsigned. */
    private static Object facePayStep(Req r, String step) throws Exception {
        String phone = null;
        for (JsonElement e : r.state.table("facePayDevices")) {
            String[] pair = e.getAsString().split(" ");
            phone = pair[0].equals(String.valueOf(field(r, "deviceID"))) ? pair[1] : phone;
        }
        if (phone == null) {
            return transitPay("MCA10002", "请先查询开通状态", null);
        }
        JsonObject account = facePayAccount(r.state, phone);
        JsonObject o = new JsonObject();
        switch (step) {
            case "UsrRegister":
                if (!shell(r.state, "facePay").contains(account)) {
                    shell(r.state, "facePay").add(account);
                }
                account.addProperty("regFlg", "Y");
                o.add("regFlg", account.get("regFlg"));
                break;
            case "ApplyWxPayUrlNew":
                if ("Y".equals(account.get("wxPayFlg").getAsString())) {
                    return transitPay("PWM26004", "已开通免密支付", null);
                }
                String serial = String.valueOf(r.state.nextId());
                o.addProperty("appid", field(r, "thd_app_id"));
                o.addProperty("mch_id", "transitpay");
                o.addProperty("plan_id", "facepay");
                o.addProperty("contract_code", "FP" + phone);
                o.addProperty("contract_display_account", phone);
                o.addProperty("request_serial", serial);
                o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                o.addProperty("notify_url", "https://owa.transitpay.example/mca/mrpay/WxContractNotify.xhtml");
                o.addProperty("version", "1.0");
                o.addProperty("sign", md5(phone + serial));
                o.addProperty("wxArgNo", serial);
                break;
            case "QryOpenWxPayResult":
                o.addProperty("openResult", "Y".equals(account.get("wxPayFlg").getAsString()) ? "1" : "0");
                break;
            case "UploadYdbusPic":
                String tag = String.valueOf(r.state.nextId());
                o.addProperty("imgTag", tag);
                o.addProperty("imgUrl", "face\\" + tag + ".jpg");
                account.addProperty("upload", tag);
                break;
            default:
                if (!String.valueOf(field(r, "imgTag")).equals(UserHandlers.str(account, "upload"))) {
                    return transitPay("MCA10003", "照片未上传", null);
                }
                account.addProperty("faceColFlg", "Y");
                account.addProperty("faceAudFlg", "S");
                account.addProperty("imgUrl", field(r, "imgUrl"));
                account.add("facePayFlg", account.get("wxPayFlg"));
                o.add("faceColFlg", account.get("faceColFlg"));
        }
        return transitPay("MCA00000", "成功", o);
    }

    /** The kinds of trip a city offers between two places, in the order the search shows them. */
    private static Object searchTabs(Req r) {
        JsonArray tabs = new JsonArray();
        for (JsonElement e : shell(r.state, "searchTabs")) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == r.intParam("cityId", 0)) {
                tabs.add(e);
            }
        }
        return tabs.size() == 0 ? Req.fail(404, "当前城市暂未开通") : Req.ok(tabs);
    }

    // ---- the drawer home's start: SZT tickets whose card check failed, the user's trace, its background

    /** The caller's orders whose SZT card check failed. */
    private static List<JsonObject> verifyFailOrders(Req r, JsonObject user) {
        List<JsonObject> failed = new ArrayList<>();
        for (JsonObject o : r.state.where("orders", "userId", user.get("userId").getAsString())) {
            if ("verifyFail".equals(UserHandlers.str(o, "sztStatus"))) {
                failed.add(o);
            }
        }
        return failed;
    }

    /** The first ticket of the caller's first failed order, to buy again; none when there is no such order or no caller. */
    private static Object verifyFailTicket(Req r) {
        JsonObject user = r.user();
        List<JsonObject> failed = user == null ? new ArrayList<>() : verifyFailOrders(r, user);
        if (failed.isEmpty()) {
            return Req.ok(null);
        }
        JsonObject order = failed.get(0);
        JsonObject line = UserHandlers.line(r.state, UserHandlers.str(order, "lineId"));
        JsonObject first = UserHandlers.ticketsOf(r.state, UserHandlers.str(order, "id")).get(0);
        JsonObject ticket = new JsonObject();
        ticket.add("orderId", order.get("id"));
        ticket.add("lineName", order.has("lineName") || line == null ? order.get("lineName") : line.get("name"));
        ticket.add("ticketTimeStr", first.get("ticketTime"));
        ticket.add("ticketPrintId", first.get("ticketPrintId"));
        return Req.ok(ticket);
    }

    /** Whether the caller has tickets whose SZT card check failed, and how many. */
    private static Object sztFailureOrder(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        int size = 0;
        for (JsonObject o : verifyFailOrders(r, user)) {
            size += UserHandlers.ticketsOf(r.state, UserHandlers.str(o, "id")).size();
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasCheckFailTicket", size > 0);
        data.addProperty("size", size);
        return Req.ok(data);
    }

    /** Records what the user did (the app reports "opened" at start). */
    private static Object trackBehavior(Req r) {
        JsonObject user = r.user();
        JsonObject event = new JsonObject();
        event.add("userId", user == null ? null : user.get("userId"));
        event.addProperty("type", r.param("type"));
        event.addProperty("time", Req.now());
        r.state.insert("behaviors", event);
        return Req.ok(null);
    }

    /** The home's top background that started last, none before the first starts. */
    private static Object backgroundPic(Req r) {
        String today = java.time.LocalDate.now().toString();
        JsonObject current = null;
        for (JsonElement e : shell(r.state, "homeBackgrounds")) {
            JsonObject b = e.getAsJsonObject();
            String start = b.get("startDate").getAsString();
            if (start.compareTo(today) <= 0 && (current == null || start.compareTo(current.get("startDate").getAsString()) > 0)) {
                current = b;
            }
        }
        return Req.ok(current == null ? new JsonObject() : current);
    }

    /** Whether the caller holds a coupon still to use (the menu marks 优惠券 then). */
    private static Object userTrace(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        String today = java.time.LocalDate.now().toString();
        boolean coupon = false;
        for (JsonObject c : r.state.where("coupons", "userId", user.get("userId").getAsString())) {
            coupon |= c.get("status").getAsInt() == 0 && UserHandlers.str(c, "endDate").compareTo(today) >= 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("couponTrace", coupon);
        return Req.ok(data);
    }

    // ---- buying a line's tickets: its runs on sale, an order from the chosen runs

    /** The line's runs on sale (id "scheduleId-date"), each with its seats left and whether the caller holds one. */
    private static List<JsonObject> runs(Req r, JsonObject line, String userId) {
        List<JsonObject> runs = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int day = 0; day < line.get("saleDays").getAsInt(); day++) {
            java.time.LocalDate date = java.time.LocalDate.now().plusDays(day);
            if (!line.getAsJsonArray("runWeekdays").contains(new JsonPrimitive(date.getDayOfWeek().getValue()))) {
                continue;
            }
            for (JsonElement e : line.getAsJsonArray("schedules")) {
                JsonObject schedule = e.getAsJsonObject();
                String at = date + " " + schedule.get("departTime").getAsString() + ":00";
                if (at.compareTo(UserHandlers.time(now)) <= 0) {
                    continue;
                }
                String id = schedule.get("scheduleId").getAsString() + "-" + date;
                int sold = 0;
                boolean mine = false;
                for (JsonObject t : r.state.where("tickets", "linePlanId", id)) {
                    if (!Arrays.asList("cancle", "refunded").contains(UserHandlers.str(t, "status"))) {
                        sold++;
                        mine |= String.valueOf(userId).equals(UserHandlers.str(t, "userId"));
                    }
                }
                JsonObject run = new JsonObject();
                run.addProperty("linePlanId", id);
                run.addProperty("ticketId", id);
                run.add("lineId", line.get("lineId"));
                run.addProperty("linePlanTime", at);
                run.addProperty("departTime", schedule.get("departTime").getAsString());
                run.addProperty("price", line.get("price").getAsInt() / 100.0);
                run.addProperty("ticketPrice", line.get("price").getAsInt() / 100.0);
                int left = schedule.get("seats").getAsInt() - sold;
                run.addProperty("inventory", Math.max(left, 0));
                run.addProperty("inventoryStatus", mine ? "buy" : left <= 0 ? "shortage" : "enough");
                runs.add(run);
            }
        }
        return runs;
    }

    /** A line on sale: one of the lines table, or a holiday or intercity route of commute.lines in the same form (one run a day). */
    static JsonObject saleLine(State s, String lineId) {
        JsonObject line = s.find("lines", "lineId", lineId);
        for (JsonElement e : s.db.getAsJsonObject("commute").getAsJsonArray("lines")) {
            JsonObject route = e.getAsJsonObject();
            if (line == null && route.get("lineId").getAsString().equals(lineId)) {
                line = route.deepCopy();
                line.add("name", route.get("lineName"));
                line.add("price", route.get("dayPrice"));
                JsonObject run = new JsonObject();
                run.add("scheduleId", route.get("lineId"));
                run.add("departTime", route.get("departTime"));
                run.add("seats", route.get("seats"));
                JsonArray schedules = new JsonArray();
                schedules.add(run);
                line.add("schedules", schedules);
            }
        }
        return line;
    }

    private static Object linePlans(Req r) {
        JsonObject user = r.user();
        JsonObject line = saleLine(r.state, r.param("lineId"));
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        if (line == null) {
            return Req.fail(404, "线路不存在");
        }
        JsonArray stops = line.getAsJsonArray("stops");
        JsonObject info = new JsonObject();
        info.add("lineId", line.get("lineId"));
        info.add("lineNo", line.get("lineNo"));
        info.add("lineName", line.get("name"));
        info.addProperty("lineType", line.has("lineName") ? line.get("lineType").getAsString() : "commute");
        info.addProperty("lineModel", line.has("lineName") ? line.get("lineModel").getAsString() : "quality");
        info.addProperty("ticketPrice", line.get("price").getAsInt() / 100.0);
        info.addProperty("allowBuyMultiple", 1);
        info.addProperty("startStationName", r.state.find("stations", "stationId",
                stops.get(0).getAsJsonObject().get("stationId").getAsString()).get("name").getAsString());
        info.addProperty("endStationName", r.state.find("stations", "stationId",
                stops.get(stops.size() - 1).getAsJsonObject().get("stationId").getAsString()).get("name").getAsString());
        JsonArray times = new JsonArray();
        List<JsonObject> runs = runs(r, line, user.get("userId").getAsString());
        for (JsonElement e : line.getAsJsonArray("schedules")) {
            String departTime = e.getAsJsonObject().get("departTime").getAsString();
            JsonObject time = new JsonObject();
            time.addProperty("startTime", departTime);
            JsonArray stations = new JsonArray();
            for (int i = 0; i < stops.size(); i++) {
                AppointHandlers.addStop(stations, line, i,
                        UserHandlers.station(r.state, line, stops.get(i).getAsJsonObject().get("stationId").getAsString(), departTime));
            }
            time.add("stationList", stations);
            JsonArray plans = new JsonArray();
            runs.stream().filter(p -> departTime.equals(p.get("departTime").getAsString())).forEach(plans::add);
            time.add("linePlanList", plans);
            time.add("lineMonthlyList", new JsonArray());
            if (plans.size() > 0) {
                times.add(time);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("canMultiSelectCount", true);
        body.addProperty("canMultiSelectDate", true);
        body.add("line", info);
        body.addProperty("size", runs.size());
        body.add("timeList", times);
        return Req.ok(body);
    }

    /** An unpaid order of ticketNum seats on each chosen run, between two stops of the line in their order. */
    private static Object createLineOrder(Req r) {
        JsonObject user = r.user();
        JsonObject line = saleLine(r.state, r.param("lineId"));
        if (user == null) {
            return Req.fail(401, "请先登录");
        }
        if (line == null) {
            return Req.fail(404, "线路不存在");
        }
        String userId = user.get("userId").getAsString();
        List<String> stops = new ArrayList<>();
        line.getAsJsonArray("stops").forEach(e -> stops.add(e.getAsJsonObject().get("stationId").getAsString()));
        int on = stops.indexOf(r.param("startStationId"));
        int off = stops.indexOf(r.param("endStationId"));
        String ids = r.param("ticketIdList");
        int count = r.intParam("ticketNum", 1);
        // an intercity seat is a named rider's: one of the caller's riders a seat, asked for before the runs, as the buy page does
        boolean intercity = "intercity".equals(UserHandlers.str(line, "lineType"));
        List<JsonObject> riders = new ArrayList<>();
        for (String riderId : String.valueOf(r.param("contactIds")).split(",")) {
            JsonObject rider = r.state.find("contacts", "riderId", riderId.trim());
            if (rider != null && userId.equals(UserHandlers.str(rider, "userId")) && rider.get("isDel").getAsInt() == 0) {
                riders.add(rider);
            }
        }
        if (intercity && (riders.isEmpty() || riders.size() != count)) {
            return Req.fail(400, "请选择乘车人");
        }
        if (on < 0 || off <= on || ids == null || ids.isEmpty() || count < 1) {
            return Req.fail(400, "请选择班次和上下车站点");
        }
        for (JsonObject o : r.state.where("orders", "userId", userId)) {
            if ("unpaid".equals(UserHandlers.str(o, "orderStatus"))) {
                return Req.fail(403, "您有未支付的订单");
            }
        }
        List<JsonObject> chosen = new ArrayList<>();
        List<JsonObject> runs = runs(r, line, userId);
        for (String id : ids.split(",")) {
            JsonObject run = runs.stream().filter(p -> id.equals(p.get("linePlanId").getAsString())).findFirst().orElse(null);
            if (run == null) {
                return Req.fail(404, "班次已停售");
            }
            if (run.get("inventory").getAsInt() < count) {
                return Req.fail(413, "余票不足");
            }
            chosen.add(run);
        }
        String id = String.valueOf(r.state.nextId());
        double price = line.get("price").getAsInt() / 100.0;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderId", id);
        order.addProperty("orderNo", "YD" + id);
        order.addProperty("userId", userId);
        order.add("lineId", line.get("lineId"));
        order.add("lineNo", line.get("lineNo"));
        order.add("lineName", line.get("name"));
        order.addProperty("lineType", line.has("lineType") ? line.get("lineType").getAsString() : "commute");
        order.addProperty("lineMode", "quality");
        order.addProperty("onStationId", stops.get(on));
        order.addProperty("offStationId", stops.get(off));
        order.add("departTime", chosen.get(0).get("departTime"));
        order.addProperty("scheduleId", chosen.get(0).get("linePlanId").getAsString().split("-")[0]);
        order.addProperty("orderStatus", "unpaid");
        order.addProperty("payStatus", 0);
        order.addProperty("createDate", Req.now());
        order.addProperty("hasContact", intercity ? "yes" : "no");
        order.addProperty("totalPrice", price * count * chosen.size());
        order.addProperty("realPrice", price * count * chosen.size());
        order.addProperty("couponPrice", 0);
        int n = 0;
        for (JsonObject run : chosen) {
            for (int i = 0; i < count; i++) {
                n++;
                JsonObject t = new JsonObject();
                t.addProperty("ticketId", id + "0" + n);
                t.addProperty("ticketPrintId", "P" + id + "0" + n);
                t.addProperty("orderId", id);
                t.addProperty("userId", userId);
                t.add("lineId", line.get("lineId"));
                t.add("linePlanId", run.get("linePlanId"));
                t.addProperty("ticketDate", run.get("linePlanTime").getAsString().substring(0, 10));
                t.add("ticketTime", run.get("linePlanTime"));
                t.addProperty("price", price);
                t.addProperty("status", "unpaid");
                t.addProperty("qrCode", "YD" + id + n);
                t.add("contactName", intercity ? riders.get(i).get("contactName") : null);
                t.add("contactIdNo", intercity ? riders.get(i).get("contactIdNo") : null);
                r.state.insert("tickets", t);
            }
        }
        r.state.insert("orders", order);
        JsonObject data = new JsonObject();
        data.add("order", UserHandlers.orderView(r.state, order));
        return Req.ok(data);
    }
}
