package net.welnobex.ydbus.taxi;

import static net.welnobex.ydbus.taxi.TaxiSupport.passed;
import static net.welnobex.ydbus.taxi.TaxiSupport.started;
import static net.welnobex.ydbus.taxi.TaxiSupport.text;
import static net.welnobex.ydbus.Touch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.JsonObject;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.taxi.CancelOrderActivity;
import net.welnobex.ydbus.module.taxi.TaxiBusFragment;
import net.welnobex.ydbus.module.taxi.TaxiChargeDetailActivity;
import net.welnobex.ydbus.module.taxi.TaxiRouteActivity;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.bean.Passenger;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.search.StationSearchActivity;
import net.welnobex.ydbus.module.user.myroute.MyRouteActivity;
import net.welnobex.ydbus.network.taxi.ApiTaxiService;
import net.welnobex.ydbus.server.State;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaxiTest {
    private State state;

    @After
    public void closeScreens() {
        TaxiSupport.closeAll();
    }

    @Before
    public void signIn() {
        state = TaxiSupport.signedIn(57, "深圳市");
    }

    private static Address place(String name, double lat, double lng) {
        Address a = new Address();
        a.name = name;
        a.lat = lat;
        a.lng = lng;
        return a;
    }

    /** A call from 市民中心 to 深圳北站 (bizType 1 metered, 2 shared), placed the way TaxiBusFragment places it. */
    private JsonObject call(int bizType) {
        Passenger p = new Passenger();
        p.setCityId("57");
        p.setStartName("市民中心");
        p.setStartLatitude(22.543527);
        p.setStartLongitude(114.05956);
        p.setEndName("深圳北站");
        p.setEndLatitude(22.609725);
        p.setEndLongitude(114.029113);
        p.setPassengerNum(1);
        p.setTargetBizType(bizType);
        int id = ApiTaxiService.getTaxiApi().callTaxi(p).blockingFirst().data.callRequestId;
        return state.find("taxiCalls", "callRequestId", id);
    }

    /** The call after the driver answered it, seconds ago. */
    private PassengerStatus answered(JsonObject call, long secondsAgo) {
        passed(call, "created", 60);
        ApiTaxiService.getTaxiApi().callStatusQuery(call.get("callRequestId").getAsInt()).blockingFirst();
        passed(call, "answered", secondsAgo);
        return ApiTaxiService.getTaxiApi().callStatusQuery(call.get("callRequestId").getAsInt()).blockingFirst().data;
    }

    /** The ride's screen, started as the screens that lead to it start it. */
    private static TaxiRouteActivity route(JsonObject call) {
        Activity from = TaxiSupport.host();
        TaxiRouteActivity.launch(from, call.get("callRequestId").getAsInt());
        return TaxiSupport.open(from, TaxiRouteActivity.class);
    }

    /** Picks the place from the search that the field opens, as the rider types its name and taps its row. */
    private static void pick(Activity from, View field, String name) {
        Touch.tap(field);
        StationSearchActivity search = TaxiSupport.open(from, StationSearchActivity.class);
        ((EditText) search.findViewById(R.id.input_word)).setText(name);
        RecyclerView rows = search.findViewById(R.id.dialog_text_search_list);
        waitFor(() -> Touch.withText(rows, name) != null);
        Touch.tap(Touch.withText(rows, name));
        waitFor(search::isFinishing);
    }

    /** The home screen as a new rider meets it: its pop-up ad is closed, its ask for the location is declined. */
    private static HomeActivity home() {
        HomeActivity home = TaxiSupport.run(HomeActivity.class, null).get();
        Touch.closeDialogBy(home, R.id.ad_close);
        Touch.closeDialogBy(home, "取消");
        return home;
    }

    /** The taxi page on the home screen, with 市民中心 to 深圳北站 picked and the shared fare shown. */
    private static TaxiBusFragment placesPicked(HomeActivity home) {
        TaxiBusFragment taxi = new TaxiBusFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, taxi).commitNow();
        View page = taxi.getView();
        pick(home, page.findViewById(R.id.tv_search_on_station), "市民中心");
        // The taxis near the start answer before the rider has picked the end.
        waitFor(() -> taxi.callTaxiTips != null);
        pick(home, page.findViewById(R.id.tv_search_off_station), "深圳北站");
        waitFor(() -> Touch.withText(page, "拼成22.28元") != null);
        return taxi;
    }

    // job CP-T1
    @Test
    public void callsAMeteredTaxiBetweenTwoPickedPlaces() {
        HomeActivity home = home();
        View page = placesPicked(home).getView();
        Touch.tap(page.findViewById(R.id.layout_item_meter));
        Touch.tapText(page, "呼叫出租车");
        Intent route = started(home, TaxiRouteActivity.class);
        JsonObject call = state.find("taxiCalls", "callRequestId", route.getStringExtra("callRequestId"));
        assertEquals(1, call.get("targetBizType").getAsInt());
        assertEquals("深圳北站", call.get("endName").getAsString());
        assertEquals("市民中心", ((Address) route.getSerializableExtra("onAddress")).name);
        assertEquals("深圳北站", ((Address) route.getSerializableExtra("offAddress")).name);
    }

    // job CP-T1
    @Test
    public void theRiderCountPickerConfirmedUnchangedKeepsTheCount() {
        View page = placesPicked(home()).getView();
        Touch.tap(page.findViewById(R.id.tv_choice_nums));
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.wheel_view1);
        Touch.swipe(wheel, 0, wheel.getHeight() / 5);
        Touch.tap(picker.findViewById(R.id.confirm));
        waitFor(() -> Touch.withText(page, "2人乘坐") != null);
        // Reopened, the wheel stands at 2; confirming it unchanged keeps 2 riders.
        Touch.tap(page.findViewById(R.id.tv_choice_nums));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals("2人乘坐", text(page, R.id.tv_choice_nums));
    }

    // job CP-T2
    @Test
    public void followsTheRideToItsEndAndPaysTheFare() {
        JsonObject call = call(1);
        answered(call, 30);
        // The drawer's "我的行程" lists the rider's calls under a group header; the row opens the ride.
        MyRouteActivity trips = TaxiSupport.run(MyRouteActivity.class, null).get();
        RecyclerView list = trips.findViewById(R.id.layout_recyclerview);
        waitFor(() -> Touch.withText(list, "深圳北站") != null);
        Touch.tap(Touch.withText(list, "深圳北站"));
        TaxiRouteActivity route = TaxiSupport.open(trips, TaxiRouteActivity.class);
        // The coming car's window tells how far (km, from within 5) and long (of its 5 minutes) it still is.
        waitFor(() -> text(route.getWindow().getDecorView(), R.id.tv_desc_simple).startsWith("距您"));
        String near = text(route.getWindow().getDecorView(), R.id.tv_desc_simple);
        double km = Double.parseDouble(near.substring(3, near.indexOf("公里")));
        int minutes = Integer.parseInt(near.substring(near.indexOf("公里") + 3, near.indexOf(" 分钟")));
        assertTrue(near, km >= 0.1 && km < 5 && minutes >= 3 && minutes <= 5);
        passed(call, "answered", 3600);
        waitFor(() -> "行程结束".equals(text(route.getWindow().getDecorView(), R.id.tv_title)));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("31.83元", text(sheet.getWindow().getDecorView(), R.id.tv_pay_price));

        Touch.tap(sheet.findViewById(R.id.tv_pay));
        String orderId = call.get("taxiOrderId").getAsString();
        waitFor(() -> !state.where("payments", "orderId", orderId).isEmpty());
        // No wallet app answers here; the tests alone may settle the payment.
        state.where("payments", "orderId", orderId).get(0).addProperty("paid", true);
        waitFor(() -> text(route.getWindow().getDecorView(), R.id.tv_car_pool_price).equals("31.83元"));
        assertEquals(5, call.get("ticketPrintStatus").getAsInt());
    }

    // job CP-T2
    @Test
    public void theRiderChoosesAlipayAndPaysThatWay() {
        JsonObject call = call(1);
        answered(call, 3600);
        TaxiRouteActivity route = route(call);
        waitFor(() -> "行程结束".equals(text(route.getWindow().getDecorView(), R.id.tv_title)));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Touch.tap(sheet.findViewById(R.id.layout_alipay));
        // The rider takes a moment; the ride's status, asked every 3 s, fills the sheet again.
        long later = System.currentTimeMillis() + 3500;
        waitFor(() -> System.currentTimeMillis() > later);
        assertTrue(sheet.findViewById(R.id.iv_alipay_state).isSelected());
        assertFalse(sheet.findViewById(R.id.iv_wechat_state).isSelected());

        Touch.tap(sheet.findViewById(R.id.tv_pay));
        waitFor(() -> !sheet.isShowing());
        // The payment is asked for and handed to Alipay (no WeChat complaint); with no wallet app here it stays unpaid.
        assertEquals(2, call.getAsJsonObject("payInfo").get("paymentType").getAsInt());
        assertNull(Touch.toast());
        assertFalse(call.getAsJsonObject("payInfo").get("hasPaid").getAsBoolean());
    }

    // job CP-T3
    @Test
    public void cancelsAnAnsweredCallFreeWithinTheFreeMinutes() {
        JsonObject call = call(1);
        answered(call, 30);
        TaxiRouteActivity route = route(call);
        Touch.tapText(route.getWindow().getDecorView(), "取消订单");
        CancelOrderActivity cancel = TaxiSupport.open(route, CancelOrderActivity.class);
        View page = cancel.getWindow().getDecorView();
        waitFor(() -> Touch.containing(page, "司机已在接驾路上") != null);
        ViewGroup rows = cancel.findViewById(R.id.relayout_content);
        assertEquals(2, rows.getChildCount());

        Touch.tap(cancel.findViewById(R.id.btn_refund_ticket));
        waitFor(cancel::isFinishing);
        assertEquals(6, call.get("ticketPrintStatus").getAsInt());
        assertNull(call.get("payInfo"));
    }

    @Test
    public void cancellingAfterTheFreeMinutesLeavesTheCancelFeeToPay() {
        JsonObject call = call(1);
        Activity from = TaxiSupport.host();
        CancelOrderActivity.launch(from, answered(call, 200));
        CancelOrderActivity cancel = TaxiSupport.open(from, CancelOrderActivity.class);
        ViewGroup rows = cancel.findViewById(R.id.relayout_content);
        waitFor(() -> rows.getChildCount() == 4);
        Touch.tap(cancel.findViewById(R.id.btn_refund_ticket));
        waitFor(cancel::isFinishing);
        JsonObject fee = call.getAsJsonObject("payInfo");
        assertEquals(500, fee.get("price").getAsInt());
        assertEquals(2, fee.get("fundsType").getAsInt());
        assertFalse(fee.get("hasPaid").getAsBoolean());
    }

    @Test
    public void aRideThatStartedWhileTheRiderWasCancellingIsNotCancelled() {
        JsonObject call = call(1);
        Activity from = TaxiSupport.host();
        CancelOrderActivity.launch(from, answered(call, 200));
        CancelOrderActivity cancel = TaxiSupport.open(from, CancelOrderActivity.class);
        ViewGroup rows = cancel.findViewById(R.id.relayout_content);
        waitFor(() -> rows.getChildCount() == 4);
        // The driver picks the rider up before the tap: the cancel is refused and the rider keeps the ride.
        passed(call, "answered", 300);
        Touch.tap(cancel.findViewById(R.id.btn_refund_ticket));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("行程已开始，不能取消", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.layout_toast_text)).getText().toString());
        Touch.tapText(cancel.getWindow().getDecorView(), "暂不取消");
        assertTrue(cancel.isFinishing());
        assertEquals(3, call.get("ticketPrintStatus").getAsInt());
    }

    // job CP-T4
    @Test
    public void showsTheFeeDetailOfAPaidSharedRide() {
        JsonObject call = call(2);
        answered(call, 3600);
        String orderId = call.get("taxiOrderId").getAsString();
        state.insert("payments", TaxiSupport.paidPayment(orderId));
        Activity from = TaxiSupport.host();
        TaxiChargeDetailActivity.Launch(from, call.get("taxiOrderId").getAsInt());
        TaxiChargeDetailActivity detail = TaxiSupport.open(from, TaxiChargeDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_real_pay).startsWith("实付金额"));
        // The estimate is the metered fare; the pool's 0.9 of it (28.65) is paid, read by the app as whole yuan.
        assertEquals("实付金额 28 元", text(detail.getWindow().getDecorView(), R.id.tv_real_pay));
        ViewGroup rows = detail.findViewById(R.id.layout_detail);
        assertEquals(3, rows.getChildCount());
        assertEquals("31.83", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("(0.9折)-3.18元", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText().toString());
    }
}
