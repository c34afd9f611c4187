package net.welnobex.ydbus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.common.pay.PayActivity;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.holiday.line.HolidayLineActivity;
import net.welnobex.ydbus.module.holiday.result.HolidaySearchLineActivity;
import net.welnobex.ydbus.module.holiday.search.HolidaySearchActivity;
import net.welnobex.ydbus.module.hongkong.line.LineDetailActivity;
import net.welnobex.ydbus.module.hongkong.search.SearchLineActivity;
import net.welnobex.ydbus.module.hongkong.ticket.BuySpellCarReturnTicketActivity;
import net.welnobex.ydbus.module.hongkong.ticket.BuySpellCarTicketActivity;
import net.welnobex.ydbus.module.intercity.InterCityActivity;
import net.welnobex.ydbus.module.longline.passenger.PassengerActivity;
import net.welnobex.ydbus.module.longline.passenger.add.PassengerAddActivity;
import net.welnobex.ydbus.module.longline.search.LonglineSearchActivity;
import net.welnobex.ydbus.module.longline.search.LonglineSearchResultActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.SelectShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayOldActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.success.ShuttlePaySuccessActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.RouteSearchActivity;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;
import net.welnobex.ydbus.shuttle.ShuttleTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LongLinesTest {

    // job SB-37
    @Test
    public void aHolidayLineFoundByPlaceIsBought() {
        State state = Flow.signedInAt(22.5439, 114.0587);
        // a rider with no order waiting for payment
        state.where("orders", "orderStatus", "unpaid").stream().filter(o -> Flow.USER.equals(o.get("userId").getAsString()))
                .forEach(o -> o.addProperty("orderStatus", "cancel"));
        DispatchTabActivity home = Flow.tab(7);
        Touch.tap(Flow.shows(home.getWindow().getDecorView(), "大梅沙"));
        HolidayLineActivity lines = Touch.next(home, HolidayLineActivity.class);
        Flow.shows(lines.getWindow().getDecorView(), "市民中心站");
        Touch.tap(lines.findViewById(R.id.tv_search));
        HolidaySearchActivity search = Touch.next(lines, HolidaySearchActivity.class);
        Touch.type(Flow.find(search.getWindow().getDecorView(), EditText.class), "市民中心");
        Touch.tap(Flow.shows(search.findViewById(R.id.elec_search_ll_result), "市民中心"));
        HolidaySearchLineActivity found = Touch.next(search, HolidaySearchLineActivity.class);
        Flow.shows(found.getWindow().getDecorView(), "T01");
        Touch.tap(found.findViewById(R.id.all_line_item_buy_ticket));
        BuyTicketActivity buy = Touch.next(found, BuyTicketActivity.class);
        Flow.shows(buy.getWindow().getDecorView(), "共1张");
        PayActivity pay = goPay(buy);
        Flow.shows(pay.getWindow().getDecorView(), "班次 23:00");
        Flow.shows(pay.getWindow().getDecorView(), "市民中心站");
        JsonObject order = state.find("orders", "lineId", "3101");
        assertEquals(Flow.USER, order.get("userId").getAsString());
        assertEquals("105", order.get("onStationId").getAsString());
    }

    /** Taps 去支付 (within half an hour of the bus the page asks first): the pay page. */
    private static PayActivity goPay(BuyTicketActivity buy) {
        goPay(buy, () -> shadowOf(buy).peekNextStartedActivity() != null);
        return Touch.next(buy, PayActivity.class);
    }

    /** Taps 去支付, and confirms the page's ask within half an hour of the bus, until the page answers. */
    private static void goPay(BuyTicketActivity buy, BooleanSupplier answered) {
        Touch.tap(buy.findViewById(R.id.buy_ticket_tv_go_pay));
        Touch.waitFor(() -> answered.getAsBoolean() || Touch.containing(Flow.shownDialogRoot(), "友情提示") != null);
        if (!answered.getAsBoolean()) {
            Touch.tapText(Flow.shownDialogRoot(), "确定");
            Touch.waitFor(answered);
        }
    }

    /** The tourist route 深港一日游, opened from the tourist tab. */
    private static LineDetailActivity touristRoute() {
        DispatchTabActivity home = Flow.tab(12);
        Touch.tap(Flow.shows(home.getWindow().getDecorView(), "深港一日游"));
        return Touch.next(home, LineDetailActivity.class);
    }

    // job SB-38
    @Test
    public void aTouristRouteOpensWithItsLines() {
        Flow.signedInAt(22.5439, 114.0587);
        Flow.shows(touristRoute().getWindow().getDecorView(), "罗湖口岸");
    }

    // job SB-39
    @Test
    public void aTouristCarpoolSeatIsOrderedNearAPlace() {
        State state = Flow.signedInAt(22.5439, 114.0587);
        // two coupons whose minimums (20.00, 25.00) the 30.00 order reaches
        ShuttleTestBase.giveCoupon(state, state.nextId(), "满20享8折", "discount", 0.8, 2000, "2099-12-31");
        ShuttleTestBase.giveCoupon(state, state.nextId(), "满25减3", "amount", 300, 2500, "2099-12-31");
        LineDetailActivity route = touristRoute();
        Touch.tapText(route.getWindow().getDecorView(), "搜索");
        SearchActivity place = Touch.next(route, SearchActivity.class);
        Touch.type(Flow.find(place.getWindow().getDecorView(), EditText.class), "市民中心");
        Touch.tap(Flow.shows(place.findViewById(R.id.dialog_text_search_list), "市民中心"));
        SearchLineActivity search = Touch.next(place, SearchLineActivity.class);
        Flow.shows(search.getWindow().getDecorView(), "罗湖口岸");
        Touch.tap(search.findViewById(R.id.buy_ticket));
        BuySpellCarTicketActivity buy = Touch.next(search, BuySpellCarTicketActivity.class);
        Flow.shows(buy.getWindow().getDecorView(), "罗湖口岸");
        // a new rider first meets the page's guide, and closes it
        Touch.waitFor(() -> Flow.inDialog(R.id.iv_close) != null);
        Touch.tap(Flow.inDialog(R.id.iv_close));
        Touch.tap(buy.findViewById(R.id.buy_reverse_layout));
        BuySpellCarReturnTicketActivity back = Touch.next(buy, BuySpellCarReturnTicketActivity.class);
        Flow.shows(back.getWindow().getDecorView(), "23:40");
        back.finish();
        pickCoupon(buy, "满20享8折", "折扣券", true);
        Touch.tap(buy.findViewById(R.id.btn_confirm));
        Touch.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(ShuttlePayOldActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = state.find("orders", "orderId", pay.getStringExtra("orderId"));
        assertEquals("2401", order.getAsJsonObject("lineInfo").get("lineId").getAsString());
        // the pay page names the order's coupon; with it taken off, the page counts the usable ones (these two and the
        // data file's two), and the other one picked there is repriced at the stand-in
        ShuttlePayOldActivity page = Robolectric.buildActivity(ShuttlePayOldActivity.class, pay).setup().get();
        Flow.shows(page.findViewById(R.id.pay_way_coupon_label), "8.0折折扣券");
        Flow.shows(page.findViewById(R.id.totalPriceView), "24.00");
        pickCoupon(page, "满20享8折", null, true);
        Flow.shows(page.findViewById(R.id.pay_way_coupon_label), "4张可用优惠券");
        Flow.shows(page.findViewById(R.id.totalPriceView), "30.00");
        pickCoupon(page, "满25减3", "立减券", true);
        Flow.shows(page.findViewById(R.id.pay_way_coupon_label), "3元立减券");
        Flow.shows(page.findViewById(R.id.totalPriceView), "27.00");
        assertEquals(2700, order.get("realPrice").getAsInt());
        assertEquals("满25减3", state.find("coupons", "userCouponId", order.get("userCouponId").getAsString()).get("name").getAsString());
    }

    // job SB-39: a search that fails (the route taken off meanwhile) shows the error view, whose retry lists the lines
    @Test
    public void aFailedTouristLineSearchIsRetried() {
        State state = Flow.signedInAt(22.5439, 114.0587);
        LineDetailActivity route = touristRoute();
        Touch.tapText(route.getWindow().getDecorView(), "搜索");
        SearchActivity place = Touch.next(route, SearchActivity.class);
        Touch.type(Flow.find(place.getWindow().getDecorView(), EditText.class), "市民中心");
        Touch.tap(Flow.shows(place.findViewById(R.id.dialog_text_search_list), "市民中心"));
        JsonObject row = state.db.getAsJsonObject("appoint").getAsJsonArray("touristRoutes").get(0).getAsJsonObject();
        row.addProperty("touristRouteId", 0);
        SearchLineActivity search;
        try {
            search = Touch.next(place, SearchLineActivity.class);
            Touch.waitFor(() -> "线路不存在".equals(Touch.toast()));
        } finally {
            row.addProperty("touristRouteId", 51);
        }
        Touch.tapText(search.getWindow().getDecorView(), "重新加载");
        Flow.shows(search.findViewById(R.id.route_search_list), "罗湖口岸");
    }

    /** Opens the page's coupon picker and taps the named coupon, which it then holds as chosen (of the kind), or with no kind no longer holds; confirms it if asked. */
    private static void pickCoupon(Activity page, String name, String kind, boolean confirm) {
        Touch.tap(page.findViewById(R.id.pay_way_coupon_root));
        SelectShuttleCouponActivity picker = Touch.next(page, SelectShuttleCouponActivity.class);
        Touch.tap(Flow.shows(picker.findViewById(R.id.select_user_coupon_recycle_view), name));
        Flow.shows(picker.findViewById(R.id.tv_coupon_count), kind == null ? "已选择0张" : "已选择1张 " + kind);
        if (confirm) {
            Touch.tap(picker.findViewById(R.id.coupon_ok));
            shadowOf(page).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
    }

    /** The long-distance tab, opened at the point by a rider with no order waiting for payment, which the tab would offer first. */
    private static DispatchTabActivity longDistanceTabAt(double lat, double lng) {
        Flow.signedInAt(lat, lng).where("orders", "payStatus", 0).stream().filter(o -> Flow.USER.equals(o.get("userId").getAsString()))
                .forEach(o -> o.addProperty("payStatus", 2));
        return Flow.tab(18);
    }

    // job SB-40
    @Test
    public void aLongDistanceLineIsFoundToAPlaceInAnotherCity() {
        DispatchTabActivity home = longDistanceTabAt(22.6099, 114.0311);
        Flow.shows(home.getWindow().getDecorView(), "广州南站");
        Flow.shows(home.findViewById(R.id.start_location), "我的位置");
        RouteSearchActivity found = searchTo(home, "广州南站");
        Flow.shows(found.findViewById(R.id.recyclerView), "CT01");
        Flow.shows(found.findViewById(R.id.recyclerView), "深圳北站东广场");
        // its row holds no other row type's 加入/取消/分享 nor a blank line
        RecyclerView list = found.findViewById(R.id.recyclerView);
        List<String> row = Touch.texts(list.findContainingItemView(Flow.shows(list, "CT01")));
        assertTrue(row.toString(), row.contains("购买") && Collections.disjoint(row, Arrays.asList("加入", "取消", "分享", "")));
        // each stop with the walk to it from the page's place, computed from the data (205m and 45m here), not 0m
        ShuttleAddress from = (ShuttleAddress) found.getIntent().getSerializableExtra("start_station");
        ShuttleAddress to = (ShuttleAddress) found.getIntent().getSerializableExtra("end_station");
        List<String> walks = Arrays.asList("深圳北站东广场", walk(from, "深圳北站东广场"), "广州南站", walk(to, "广州南站"));
        assertTrue(row.toString(), Collections.indexOfSubList(row, walks) >= 0);
        // a word that names no place: the list reads the no-result words, not the first hint's
        found.finish();
        Touch.tap(home.findViewById(R.id.end_location));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        Touch.type(Flow.find(search.getWindow().getDecorView(), EditText.class), "火星基地");
        Flow.shows(search.findViewById(R.id.dialog_text_search_list), "未找到结果，可以换个词试试");
        assertFalse(Touch.texts(search.findViewById(R.id.dialog_text_search_list)).contains("暂无相关信息"));
        search.finish();
        // back home, a destination with no line: the page names the two cities
        Flow.shows(searchTo(home, "天安门").getWindow().getDecorView(), "很抱歉,深圳市-北京市\n暂未开通线路");
    }

    /** The straight walk from the place to the named station of the stand-in's data, as a search row writes one under 1 km (metres, on an earth of 6371 km). */
    private static String walk(ShuttleAddress place, String station) {
        JsonObject s = Backend.start().find("stations", "name", station);
        double lat = Math.toRadians(s.get("lat").getAsDouble()), from = Math.toRadians(place.lat);
        double a = Math.pow(Math.sin((lat - from) / 2), 2)
                + Math.cos(lat) * Math.cos(from) * Math.pow(Math.sin(Math.toRadians(s.get("lng").getAsDouble() - place.lng) / 2), 2);
        return Math.round(6371000 * 2 * Math.asin(Math.sqrt(a))) + "m";
    }

    /** The long-distance tab's destination, picked by searching the words: the lines page. */
    private static RouteSearchActivity searchTo(DispatchTabActivity home, String words) {
        Touch.tap(home.findViewById(R.id.end_location));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick.intent).setup().get();
        Touch.type(Flow.find(search.getWindow().getDecorView(), EditText.class), words);
        Touch.tap(Flow.shows(search.findViewById(R.id.dialog_text_search_list), words));
        shadowOf(home).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        return Touch.next(home, RouteSearchActivity.class);
    }

    // job SB-40
    @Test
    public void theLongDistanceTabFarFromThePlacesStartsWhereTheRiderIs() {
        // in 宝安区, 2 km from the nearest place of the map (西乡(地铁站)) and 6.7 km from the data's (深圳宝安国际机场):
        // the start is the rider's point under its district's name, and lines are searched from there
        DispatchTabActivity home = longDistanceTabAt(22.59, 113.85);
        Flow.shows(home.findViewById(R.id.start_location), "我的位置(宝安区)");
        Flow.shows(home.findViewById(R.id.recyclerView), "广州南站");
        // the recommended line's row, and the city tab's, reads whole in the list's window with no other row's controls
        View list = home.findViewById(R.id.recyclerView);
        fitsWithItsOwnWords(list, "购买");
        Touch.tapText(home.findViewById(R.id.tab_layout), "深圳市");
        fitsWithItsOwnWords(list, "购票");
        ShuttleAddress start = (ShuttleAddress) searchTo(home, "广州南站").getIntent().getSerializableExtra("start_station");
        assertEquals(22.59, start.lat, 1e-6);
        assertEquals(113.85, start.lng, 1e-6);
    }

    /** The list's row of CT01, once its buy button reads the words: whole in the list's window, which holds two such rows, with no 加入, 分享 or 取消. */
    private static void fitsWithItsOwnWords(View list, String buy) {
        Touch.waitFor(() -> Touch.withText(list, buy) != null);
        View row = Touch.wholeIn(list, Flow.shows(list, "CT01"));
        assertTrue(row.getHeight() + " px rows in a list of " + list.getHeight() + " px", list.getHeight() >= 2 * row.getHeight());
        assertFalse(Touch.texts(row).toString(), Touch.texts(row).stream().anyMatch(List.of("加入", "分享", "取消")::contains));
    }

    /** Rider 10001's unpaid order of tomorrow's CT01 (深圳北站-广州南站), as its buy page makes it, with the coupon if any: its id. */
    private static String unpaidLongDistanceOrder(String userCouponId) {
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.lineId = "2301";
        body.onStopId = "101";
        body.offStopId = "704";
        body.passengerNum = 1;
        body.scheduleIdStr = "33011" + ChronoUnit.DAYS.between(LocalDate.of(2020, 1, 1), LocalDate.now().plusDays(1));
        body.userCouponId = userCouponId;
        return ShuttleApi.getOrderApi().createMultiLineOrder(body).blockingFirst().data.orderId;
    }

    /** The long-distance tab, opened anew, once it offers the unpaid order in its 待支付订单 dialog. */
    private static DispatchTabActivity offeringUnpaid() {
        DispatchTabActivity home = Flow.tab(18);
        Touch.waitFor(() -> Flow.shownDialogRoot() != null && Touch.containing(Flow.shownDialogRoot(), "待支付订单") != null);
        return home;
    }

    // job SB-40
    @Test
    public void anUnpaidLongDistanceOrderIsOfferedToCancelOrPay() {
        State state = Flow.signedInAt(22.6099, 114.0311);
        String first = unpaidLongDistanceOrder(null);
        offeringUnpaid();
        Touch.tapText(Flow.shownDialogRoot(), "取消订单");
        Touch.waitFor(() -> state.find("orders", "orderId", first).get("payStatus").getAsInt() == 2);
        String second = unpaidLongDistanceOrder(null);
        DispatchTabActivity home = offeringUnpaid();
        Touch.tapText(Flow.shownDialogRoot(), "立即支付");
        ShuttlePayActivity pay = Touch.next(home, ShuttlePayActivity.class);
        assertEquals(second, pay.getIntent().getStringExtra("orderId"));
        Flow.shows(pay.getWindow().getDecorView(), "广州南站");
    }

    // job SB-40: a pending order that a coupon covers is paid from the pay page its 待支付订单 dialog opens, and the page after payment follows
    @Test
    public void anUnpaidLongDistanceOrderACouponCoversIsPaidFromTheDialog() {
        State state = Flow.signedInAt(22.6099, 114.0311);
        JsonObject coupon = ShuttleTestBase.giveCoupon(state, state.nextId(), "全额券", "amount", 100000, 0, "2099-12-31");
        String orderId = unpaidLongDistanceOrder(coupon.get("userCouponId").getAsString());
        DispatchTabActivity home = offeringUnpaid();
        Touch.tapText(Flow.shownDialogRoot(), "立即支付");
        ShuttlePayActivity pay = Touch.next(home, ShuttlePayActivity.class);
        Flow.shows(pay.getWindow().getDecorView(), "广州南站");
        Touch.tap(pay.findViewById(R.id.payButton));
        Touch.next(pay, ShuttlePaySuccessActivity.class);
        assertEquals(1, state.find("orders", "orderId", orderId).get("payStatus").getAsInt());
    }

    /** The intercity tab of a rider at the point, once it lists its city's lines, for user 10001 with no order left unpaid. */
    private static DispatchTabActivity intercityTab(State state, double lat, double lng) {
        state.where("orders", "orderStatus", "unpaid").stream().filter(o -> Flow.USER.equals(o.get("userId").getAsString()))
                .forEach(o -> o.addProperty("orderStatus", "cancel"));
        DispatchTabActivity home = Flow.tab(8);
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.long_line_viewpager);
        Touch.waitFor(() -> pager.getAdapter() != null || Flow.moveTo(lat, lng));
        Flow.shows(home.getWindow().getDecorView(), "广州南站");
        return home;
    }

    /** From the intercity tab, the buy page of the first C22 ride, for user 10001 with no order left unpaid. */
    static BuyTicketActivity intercityBuyPage(State state) {
        DispatchTabActivity home = intercityTab(state, 22.6099, 114.0311);
        Touch.tap(home.findViewById(R.id.buy_ticket_btn));
        BuyTicketActivity buy = Touch.next(home, BuyTicketActivity.class);
        Flow.shows(buy.findViewById(R.id.buy_ticket_tv_line_name), "C22");
        return buy;
    }

    /** The buy page's 添加乘车人: the rider list, where each rider (name, ID number, ...) is added through its form. */
    static ActivityController<PassengerActivity> addRiders(BuyTicketActivity buy, String... riderAndIdNo) {
        Touch.tapText(buy.getWindow().getDecorView(), "添加乘车人");
        ActivityController<PassengerActivity> riders = Robolectric.buildActivity(PassengerActivity.class,
                shadowOf(buy).peekNextStartedActivity()).setup();
        for (int i = 0; i < riderAndIdNo.length; i += 2) {
            Touch.tap(riders.get().findViewById(R.id.passenger_add));
            PassengerAddActivity form = Touch.next(riders.get(), PassengerAddActivity.class);
            Touch.type(form.findViewById(R.id.passenger_add_name_edit), riderAndIdNo[i]);
            Touch.type(form.findViewById(R.id.passenger_add_id_num_edit), riderAndIdNo[i + 1]);
            Touch.tap(form.findViewById(R.id.passenger_submit));
            Touch.waitFor(form::isFinishing);
            riders.pause().resume();
        }
        return riders;
    }

    /** Buys the first C22 ride from the intercity tab for the riders added and picked on its rider list: the pay page. */
    static PayActivity buyIntercityRide(State state, String... riderAndIdNo) {
        BuyTicketActivity buy = intercityBuyPage(state);
        PassengerActivity riders = addRiders(buy, riderAndIdNo).get();
        for (int i = 1; i < riderAndIdNo.length; i += 2) {
            Touch.tapText(riders.getWindow().getDecorView(), "身份证：" + riderAndIdNo[i]);
        }
        Touch.tap(riders.findViewById(R.id.passenger_submit));
        Intent pick = shadowOf(buy).getNextStartedActivity();
        shadowOf(buy).receiveResult(pick, shadowOf(riders).getResultCode(), shadowOf(riders).getResultIntent());
        return goPay(buy);
    }

    // job SB-41
    @Test
    public void anIntercityLineOfTheCityIsBoughtForARider() {
        State state = Flow.signedInAt(22.6099, 114.0311);
        PayActivity pay = buyIntercityRide(state, "李雷", Flow.freshIdNo(state, "19900101"));
        Flow.shows(pay.getWindow().getDecorView(), "班次 23:30");
        Flow.shows(pay.getWindow().getDecorView(), "深圳北站东广场");
        Flow.shows(pay.getWindow().getDecorView(), "广州南站");
    }

    // job SB-41: to a middle stop of a line of my own, C92 龙华汽车站 → 东莞常平站 → 东莞樟木头站
    @Test
    public void anIntercityLineFoundFromToOpensItsBuyPage() {
        State state = Flow.signedInAt(22.715, 114.045);
        for (String station : new String[]{"{stationId:801,cityId:57,name:'龙华汽车站',lat:22.6544,lng:114.0213}",
                "{stationId:802,cityId:119,name:'东莞常平站',lat:22.9786,lng:114.0035}", "{stationId:803,cityId:119,name:'东莞樟木头站',lat:22.9143,lng:114.0826}",
                "{stationId:804,cityId:57,name:'布心汽车站',lat:22.6082,lng:114.1195}", "{stationId:805,cityId:76,name:'广州东站客运站',lat:23.1510,lng:113.3262}"}) {
            state.table("stations").add(JsonParser.parseString(station));
        }
        state.db.getAsJsonObject("commute").getAsJsonArray("lines").add(JsonParser.parseString("{lineId:'3192',lineNo:'C92',lineName:'龙华汽车站-东莞樟木头站',"
                + "lineType:'intercity',lineModel:'express',lineLabelType:'城际',dayPrice:3500,seats:45,runWeekdays:[1,2,3,4,5,6,7],saleDays:7,"
                + "departTime:'07:30',mileage:'70',stops:[{stationId:801,minutes:0},{stationId:802,minutes:70},{stationId:803,minutes:95}]}"));
        state.db.getAsJsonObject("commute").getAsJsonArray("lines").add(JsonParser.parseString("{lineId:'3171',lineNo:'J71',lineName:'布心汽车站-广州东站客运站',"
                + "lineType:'intercity',lineModel:'express',lineLabelType:'城际',dayPrice:6000,seats:45,runWeekdays:[1,2,3,4,5,6,7],saleDays:7,"
                + "departTime:'08:00',mileage:'140',stops:[{stationId:804,minutes:0},{stationId:805,minutes:150}]}"));
        DispatchTabActivity home = intercityTab(state, 22.715, 114.045);
        // the rider in 观澜, 7 km from the map's nearest place (华为坂田基地, 坂田街道): the start takes the fix's name, its district, not that street
        assertEquals(List.of("我的位置(龙岗区)"), Touch.texts(home.findViewById(R.id.start_location)));
        pickIntercityPlace(home, R.id.start_location, "龙华汽车站");
        pickIntercityPlace(home, R.id.end_location, "东莞常平站");
        LonglineSearchResultActivity found = Touch.next(home, LonglineSearchResultActivity.class);
        RecyclerView list = found.findViewById(R.id.recyclerView);
        View row = Touch.wholeIn(list, Flow.shows(list, "C92"));
        assertEquals(Arrays.asList("C92", "龙华汽车站", "东莞樟木头站", "龙华汽车站", "东莞常平站", "营运时间 07:30—09:05", "¥35.00 购票"), Touch.texts(row));
        Touch.tapText(row, "¥35.00 购票");
        BuyTicketActivity buy = Touch.next(found, BuyTicketActivity.class);
        Flow.shows(buy.findViewById(R.id.buy_ticket_tv_line_name), "C92");
        Flow.shows(buy.findViewById(R.id.buy_ticket_tv_down_station), "东莞常平站");
        // 下车站点's wheel offers the middle stop and the last: turned to the last and back
        for (String stop : new String[]{"东莞樟木头站", "东莞常平站"}) {
            Touch.tap(buy.findViewById(R.id.layout_end_station));
            View wheel = Flow.inDialog(R.id.wheel_view);
            Touch.swipe(wheel, 0, (stop.equals("东莞常平站") ? -1 : 1) * wheel.getHeight() / 5);
            Touch.tap(Flow.inDialog(R.id.confirm));
            Flow.shows(buy.findViewById(R.id.buy_ticket_tv_down_station), stop);
        }
        // a rider at 深圳东站 searches from 我的位置, whose words name that place: J71 boards 645 m away
        Flow.moveTo(22.6024, 114.1195);
        DispatchTabActivity here = intercityTab(state, 22.6024, 114.1195);
        assertEquals(List.of("我的位置(深圳东站)"), Touch.texts(here.findViewById(R.id.start_location)));
        pickIntercityPlace(here, R.id.end_location, "广州东站客运站");
        RecyclerView lines = Touch.next(here, LonglineSearchResultActivity.class).findViewById(R.id.recyclerView);
        List<String> j71 = Touch.texts(Touch.wholeIn(lines, Flow.shows(lines, "J71")));
        assertEquals(List.of("J71", "布心汽车站", "广州东站客运站", "布心汽车站", "广州东站客运站"), j71.subList(0, 5));
    }

    // job SB-41: the city list fails (the server cannot name the city of a line whose first stop it lacks): its message shows
    @Test
    public void aFailedCityListShowsItsMessage() {
        State state = Flow.signedInAt(22.6099, 114.0311);
        com.google.gson.JsonArray lines = state.db.getAsJsonObject("commute").getAsJsonArray("lines");
        JsonObject broken = JsonParser.parseString("{lineId:'3199',lineType:'intercity',stops:[{stationId:899,minutes:0}]}").getAsJsonObject();
        lines.add(broken);
        try {
            Flow.tab(8);
            Touch.waitFor(() -> "网络连接失败，请检查您的网络设置。".equals(Touch.toast()));
        } finally {
            lines.remove(broken);
        }
    }

    /** The intercity tab's start or end field, set by searching the words and picking the place. */
    private static void pickIntercityPlace(DispatchTabActivity home, int field, String words) {
        Touch.tap(home.findViewById(field));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        LonglineSearchActivity search = Robolectric.buildActivity(LonglineSearchActivity.class, pick.intent).setup().get();
        Touch.type(search.findViewById(R.id.input_word), words);
        // the places follow the lines found, whose rows may name the place as a stop
        RecyclerView list = search.findViewById(R.id.dialog_text_search_list);
        Touch.waitFor(() -> list.getChildCount() > 0 && Touch.withText(list.getChildAt(list.getChildCount() - 1), words) != null);
        Touch.tap(Touch.withText(list.getChildAt(list.getChildCount() - 1), words));
        shadowOf(home).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    // job SB-41
    @Test
    public void anIntercityRideWithNoRiderAsksForOne() {
        BuyTicketActivity buy = intercityBuyPage(Flow.signedInAt(22.6099, 114.0311));
        goPay(buy, () -> Touch.toast() != null);
        assertEquals("请选择乘车人", Touch.toast());
    }

    // job SB-42
    @Test
    public void aRiderIsAddedAndListed() {
        State state = Flow.signedInAt(22.6099, 114.0311);
        String idNo = Flow.freshIdNo(state, "19900307");
        PassengerActivity list = addRiders(intercityBuyPage(state), "张三", idNo).get();
        assertEquals("张三", state.find("contacts", "contactIdNo", idNo).get("contactName").getAsString());
        View row = Touch.wholeIn(list.findViewById(R.id.recyclerView), Flow.shows(list.getWindow().getDecorView(), "身份证：" + idNo));
        // its edit icon: the new name goes to the same rider
        Touch.tap(row.findViewById(R.id.item_passenger_edit));
        PassengerAddActivity form = Touch.next(list, PassengerAddActivity.class);
        Touch.type(form.findViewById(R.id.passenger_add_name_edit), "张三丰");
        Touch.tap(form.findViewById(R.id.passenger_submit));
        Touch.waitFor(form::isFinishing);
        assertEquals("张三丰", state.find("contacts", "contactIdNo", idNo).get("contactName").getAsString());
    }

    // job SB-46
    @Test
    public void theIntercityRoutesOfAWebLinkAreBought() {
        Flow.signedInAt(22.5439, 114.0587);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowserActivity.launchForUrl(host, "https://h5.example/intercity");
        WebBrowserActivity web = Touch.next(host, WebBrowserActivity.class);
        android.webkit.WebView view = Flow.find(web.getWindow().getDecorView(), android.webkit.WebView.class);
        // the user taps the page's link: the web view hands it to the page's client
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ydbus://net.welnobex.ydbus/cjxl");
        InterCityActivity routes = Touch.next(web, InterCityActivity.class);
        Flow.shows(routes.getWindow().getDecorView(), "宝安机场T3");
        Touch.tap(routes.findViewById(R.id.inter_city_item_buy_ticket));
        BuyTicketActivity buy = Touch.next(routes, BuyTicketActivity.class);
        Flow.shows(buy.findViewById(R.id.buy_ticket_tv_line_name), "C2");
        assertTrue(buy.findViewById(R.id.long_line_passenger_layout).isShown());
    }
}
