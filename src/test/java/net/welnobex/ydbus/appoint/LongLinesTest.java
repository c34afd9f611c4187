package net.welnobex.ydbus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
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
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayOldActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.RouteSearchActivity;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LongLinesTest {

    private static DispatchTabActivity tab(int bizType) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class).putExtra("key_biz_type", bizType);
        return Robolectric.buildActivity(DispatchTabActivity.class, intent).setup().get();
    }

    // job SB-37
    @Test
    public void aHolidayLineFoundByPlaceIsBought() {
        State state = Flow.signedInAt(22.5439, 114.0587);
        // a rider with no order waiting for payment
        state.where("orders", "orderStatus", "unpaid").stream().filter(o -> Flow.USER.equals(o.get("userId").getAsString()))
                .forEach(o -> o.addProperty("orderStatus", "cancel"));
        DispatchTabActivity home = tab(7);
        Flow.click(Flow.waitForText(home.getWindow().getDecorView(), "大梅沙"));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(HolidayLineActivity.class.getName(), open.getComponent().getClassName());
        HolidayLineActivity lines = Robolectric.buildActivity(HolidayLineActivity.class, open).setup().get();
        Flow.waitForText(lines.getWindow().getDecorView(), "市民中心站");
        Flow.click(lines.findViewById(R.id.tv_search));
        HolidaySearchActivity search = Robolectric.buildActivity(HolidaySearchActivity.class, shadowOf(lines).getNextStartedActivity()).setup().get();
        Flow.field(search.getWindow().getDecorView()).setText("市民中心");
        Flow.click(Flow.waitForText(search.findViewById(R.id.elec_search_ll_result), "市民中心"));
        HolidaySearchLineActivity found = Robolectric.buildActivity(HolidaySearchLineActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        Flow.waitForText(found.getWindow().getDecorView(), "T01");
        Flow.click(found.findViewById(R.id.all_line_item_buy_ticket));
        BuyTicketActivity buy = Robolectric.buildActivity(BuyTicketActivity.class, shadowOf(found).getNextStartedActivity()).setup().get();
        Flow.waitForText(buy.getWindow().getDecorView(), "共1张");
        PayActivity pay = goPay(buy);
        Flow.waitForText(pay.getWindow().getDecorView(), "班次 23:00");
        Flow.waitForText(pay.getWindow().getDecorView(), "市民中心站");
        JsonObject order = state.find("orders", "lineId", "3101");
        assertEquals(Flow.USER, order.get("userId").getAsString());
        assertEquals("105", order.get("onStationId").getAsString());
    }

    /** Taps 去支付 (within half an hour of the bus the page asks first): the pay page. */
    private static PayActivity goPay(BuyTicketActivity buy) {
        Flow.click(buy.findViewById(R.id.buy_ticket_tv_go_pay));
        Flow.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null || Flow.text(Flow.shownDialogRoot(), "友情提示") != null);
        if (shadowOf(buy).peekNextStartedActivity() == null) {
            Flow.click(Flow.text(Flow.shownDialogRoot(), "确定"));
            Flow.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        }
        return Robolectric.buildActivity(PayActivity.class, shadowOf(buy).getNextStartedActivity()).setup().get();
    }

    // job SB-38
    @Test
    public void aTouristRouteOpensWithItsLines() {
        Flow.signedInAt(22.5439, 114.0587);
        DispatchTabActivity home = tab(12);
        Flow.click(Flow.waitForText(home.getWindow().getDecorView(), "深港一日游"));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LineDetailActivity.class.getName(), open.getComponent().getClassName());
        LineDetailActivity route = Robolectric.buildActivity(LineDetailActivity.class, open).setup().get();
        Flow.waitForText(route.getWindow().getDecorView(), "罗湖口岸");
    }

    // job SB-39
    @Test
    public void aTouristCarpoolSeatIsOrderedNearAPlace() {
        State state = Flow.signedInAt(22.5439, 114.0587);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchLineActivity.launch(host, new LatLng(22.5439, 114.0587), "市民中心", 51);
        SearchLineActivity search = Robolectric.buildActivity(SearchLineActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Flow.waitForText(search.getWindow().getDecorView(), "罗湖口岸");
        Flow.click(search.findViewById(R.id.buy_ticket));
        BuySpellCarTicketActivity buy = Robolectric.buildActivity(BuySpellCarTicketActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        Flow.waitForText(buy.getWindow().getDecorView(), "罗湖口岸");
        Flow.click(buy.findViewById(R.id.buy_reverse_layout));
        BuySpellCarReturnTicketActivity back = Robolectric.buildActivity(BuySpellCarReturnTicketActivity.class, shadowOf(buy).getNextStartedActivity()).setup().get();
        Flow.waitForText(back.getWindow().getDecorView(), "23:40");
        back.finish();
        Flow.click(buy.findViewById(R.id.btn_confirm));
        Flow.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(ShuttlePayOldActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = state.find("orders", "orderId", pay.getStringExtra("orderId"));
        assertEquals("2401", order.getAsJsonObject("lineInfo").get("lineId").getAsString());
    }

    // job SB-40
    @Test
    public void aLongDistanceLineIsFoundToAPlaceInAnotherCity() {
        Flow.signedInAt(22.6099, 114.0311);
        DispatchTabActivity home = tab(18);
        Flow.waitForText(home.getWindow().getDecorView(), "广州南站");
        Flow.waitForText(home.findViewById(R.id.start_location), "我的位置");
        Flow.click(home.findViewById(R.id.end_location));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick.intent).setup().get();
        Flow.field(search.getWindow().getDecorView()).setText("广州南站");
        Flow.click(Flow.waitForText(search.findViewById(R.id.dialog_text_search_list), "广州南站"));
        shadowOf(home).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        RouteSearchActivity found = Robolectric.buildActivity(RouteSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Flow.waitForText(found.findViewById(R.id.recyclerView), "CT01");
        Flow.waitForText(found.findViewById(R.id.recyclerView), "深圳北站东广场");
    }

    /**
     * From the intercity tab, user 10001 (no order left unpaid) buys the first C22 ride for a rider added through the page's
     * 添加乘车人: the pay page.
     */
    static PayActivity buyIntercityRide(State state, String rider, String idNo) {
        state.where("orders", "orderStatus", "unpaid").stream().filter(o -> Flow.USER.equals(o.get("userId").getAsString()))
                .forEach(o -> o.addProperty("orderStatus", "cancel"));
        DispatchTabActivity home = tab(8);
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.long_line_viewpager);
        Flow.waitFor(() -> pager.getAdapter() != null || Flow.moveTo(22.6099, 114.0311));
        Flow.waitForText(home.getWindow().getDecorView(), "广州南站");
        Flow.click(home.findViewById(R.id.buy_ticket_btn));
        BuyTicketActivity buy = Robolectric.buildActivity(BuyTicketActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Flow.waitForText(buy.findViewById(R.id.buy_ticket_tv_line_name), "C22");
        Flow.click(Flow.text(buy.getWindow().getDecorView(), "添加乘车人"));
        Intent pick = shadowOf(buy).getNextStartedActivity();
        ActivityController<PassengerActivity> riders = Robolectric.buildActivity(PassengerActivity.class, pick).setup();
        Flow.click(riders.get().findViewById(R.id.passenger_add));
        PassengerAddActivity form = Robolectric.buildActivity(PassengerAddActivity.class, shadowOf(riders.get()).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.passenger_add_name_edit)).setText(rider);
        ((EditText) form.findViewById(R.id.passenger_add_id_num_edit)).setText(idNo);
        Flow.click(form.findViewById(R.id.passenger_submit));
        Flow.waitFor(form::isFinishing);
        riders.pause().resume();
        Flow.click(Flow.waitForText(riders.get().getWindow().getDecorView(), rider));
        Flow.click(riders.get().findViewById(R.id.passenger_submit));
        shadowOf(buy).receiveResult(pick, shadowOf(riders.get()).getResultCode(), shadowOf(riders.get()).getResultIntent());
        return goPay(buy);
    }

    // job SB-41
    @Test
    public void anIntercityLineOfTheCityIsBoughtForARider() {
        PayActivity pay = buyIntercityRide(Flow.signedInAt(22.6099, 114.0311), "李雷", "440304199001010011");
        Flow.waitForText(pay.getWindow().getDecorView(), "班次 23:30");
        Flow.waitForText(pay.getWindow().getDecorView(), "深圳北站东广场");
        Flow.waitForText(pay.getWindow().getDecorView(), "广州南站");
    }

    // job SB-42
    @Test
    public void aRiderIsAddedAndListed() {
        State state = Flow.signedInAt(22.5439, 114.0587);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PassengerActivity.launchForResult(host, new java.util.ArrayList<>(), 1);
        ActivityController<PassengerActivity> riders = Robolectric.buildActivity(PassengerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        PassengerActivity list = riders.get();
        Flow.click(list.findViewById(R.id.passenger_add));
        Intent add = shadowOf(list).getNextStartedActivity();
        PassengerAddActivity form = Robolectric.buildActivity(PassengerAddActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.passenger_add_name_edit)).setText("张三");
        ((EditText) form.findViewById(R.id.passenger_add_id_num_edit)).setText("11010119900307803X");
        Flow.click(form.findViewById(R.id.passenger_submit));
        Flow.waitFor(form::isFinishing);
        JsonObject rider = state.find("contacts", "contactName", "张三");
        assertEquals("11010119900307803X", rider.get("contactIdNo").getAsString());
        riders.pause().resume();
        Flow.waitForText(list.getWindow().getDecorView(), "张三");
    }

    // job SB-46
    @Test
    public void theIntercityRoutesOfAWebLinkAreBought() {
        Flow.signedInAt(22.5439, 114.0587);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowserActivity.launchForUrl(host, "https://h5.example/intercity");
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.webkit.WebView view = Flow.find(web.getWindow().getDecorView(), android.webkit.WebView.class);
        // the user taps the page's link: the web view hands it to the page's client
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ydbus://net.welnobex.ydbus/cjxl");
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals(InterCityActivity.class.getName(), open.getComponent().getClassName());
        InterCityActivity routes = Robolectric.buildActivity(InterCityActivity.class, open).setup().get();
        Flow.waitForText(routes.getWindow().getDecorView(), "宝安机场T3");
        Flow.click(routes.findViewById(R.id.inter_city_item_buy_ticket));
        BuyTicketActivity buy = Robolectric.buildActivity(BuyTicketActivity.class, shadowOf(routes).getNextStartedActivity()).setup().get();
        Flow.waitForText(buy.findViewById(R.id.buy_ticket_tv_line_name), "C2");
        assertTrue(buy.findViewById(R.id.long_line_passenger_layout).isShown());
    }
}
