package net.welnobex.ydbus.carpool;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.citypool.home.city.all.AllCitySelectedActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.home.invite.InviteGrabActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolCancelOrderActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.home.search.CitypoolStationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.match.CitypoolConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.match.CitypoolWaitActivity;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CitypoolJobsTest extends CarpoolTestBase {

    // job CP-C1
    @Test
    public void planPicksTheCityAndPointsAndOpensTheConfirmation() throws Exception {
        here(22.6097, 114.0291);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class)
                .putExtra("key_biz_type", 11).putExtra("key_biz_type_name", "城际拼车");
        ActivityController<DispatchTabActivity> home = Robolectric.buildActivity(DispatchTabActivity.class, intent).setup();
        // the boarding point comes once the device has located, a while after the screen opens
        Touch.waitFor(() -> text(home.get(), R.id.tv_search_on_station).length() > 0);
        settle();
        assertEquals("深圳北站", text(home.get(), R.id.tv_search_on_station));
        tap(home.get().findViewById(R.id.tv_search_off_station));
        ActivityController<CitypoolStationSearchActivity> search = Robolectric.buildActivity(CitypoolStationSearchActivity.class,
                started(home.get(), CitypoolStationSearchActivity.class)).setup();
        tap(search.get().findViewById(R.id.btn_city_name));
        ActivityController<AllCitySelectedActivity> cities = Robolectric.buildActivity(AllCitySelectedActivity.class,
                started(search.get(), AllCitySelectedActivity.class)).setup();
        settle();
        ((EditText) cities.get().findViewById(R.id.input_city)).setText("广州");
        settle();
        click(cities.get().findViewById(R.id.search_recyclerView), 0);
        settle();
        assertEquals("广州市", text(search.get(), R.id.btn_city_name));
        ((EditText) search.get().findViewById(R.id.input_word)).setText("东站");
        settle();
        click(search.get().findViewById(R.id.dialog_text_search_list), 0);
        settle();
        Match match = (Match) started(home.get(), CitypoolConfirmActivity.class).getSerializableExtra("data");
        assertEquals("深圳北站", match.onStation.stationName);
        assertEquals("广州东站", match.offStation.stationName);
    }

    // job CP-C2
    @Test
    public void confirmPlacesAndPaysTheIntercityOrder() throws Exception {
        Match match = new Match();
        match.onStation = point("市民中心", LAT, LNG, "深圳市");
        match.offStation = point("广州东站", 23.1506, 113.3249, "广州市");
        match.passengerNum = match.adultNum = 1;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CitypoolConfirmActivity.class).putExtra("data", match)
                .putExtra("extra_service_area", new ArrayList<>())
                .putExtra("key_operation", CitypoolApi.getHomeApi().checkOperation(LAT, LNG).blockingFirst().data)
                .putExtra("key_operationTime", CitypoolApi.getHomeApi().queryOperationTime(LAT, LNG).blockingFirst().data);
        ActivityController<CitypoolConfirmActivity> confirm = Robolectric.buildActivity(CitypoolConfirmActivity.class, intent).setup();
        settle();
        // the screen asks for the time at once: the rider takes the time its picker offers
        Touch.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_next) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_next));
        // the tips mark tells how the ride goes, and back closes it
        tap(confirm.get().findViewById(R.id.iv_type_big_station));
        Dialog tips = ShadowDialog.getLatestDialog();
        List<String> told = Touch.texts(tips.getWindow().getDecorView());
        assertTrue(told.toString(), told.contains("用车说明") && told.contains("请提前5分钟到达上车站点"));
        tips.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tips.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(tips.isShowing());
        tap(confirm.get().findViewById(R.id.tv_choicestation_callcar));
        JsonObject order = state.where("citypoolRequests", "userId", userId).get(0);
        payInCashier("citypoolRequests", "requestId", order.get("requestId").getAsInt());
        started(confirm.get(), CitypoolWaitActivity.class);
        assertEquals(20, order.get("payStatus").getAsInt());
        assertTrue(order.get("price").getAsInt() > 0);
    }

    // job CP-C3
    @Test
    public void waitingRiderInvitesADriverOnTheWay() throws Exception {
        CitypoolTicket ticket = placeAndPay();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CitypoolWaitActivity.class).putExtra("data", ticket);
        ActivityController<CitypoolWaitActivity> wait = Robolectric.buildActivity(CitypoolWaitActivity.class, intent).setup();
        settle();
        RecyclerView plans = wait.get().findViewById(R.id.recyclerView);
        List<String> ways = new ArrayList<>();
        for (int i = 1; i < plans.getAdapter().getItemCount(); i++) {
            TextView to = Touch.row(plans, i).findViewById(R.id.tv_end_address);
            if (to != null) {
                ways.add(to.getText().toString());
            }
        }
        assertEquals(Collections.singletonList("广州市"), ways);
        click(plans, 1);
        ActivityController<InviteGrabActivity> invite = Robolectric.buildActivity(InviteGrabActivity.class,
                started(wait.get(), InviteGrabActivity.class)).setup();
        settle();
        tap(invite.get().findViewById(R.id.btn_take_order));
        assertEquals("已邀请接单，待司机确认", text(invite.get(), R.id.btn_take_order));
        assertEquals("陈师傅", state.find("citypoolRequests", "requestId", ticket.requestId).get("driverName").getAsString());
    }

    // job CP-C3: a rider who waits out the wait gets the driver going to the request's city, not the first driver
    @Test
    public void waitOverTheDriverGoingThatWayTakesTheRequest() throws Exception {
        CitypoolTicket ticket = placeAndPay("东莞汽车总站", 23.0089, 113.7456);
        state.find("citypoolRequests", "requestId", ticket.requestId).addProperty("paidAt", System.currentTimeMillis() - 60_000);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CitypoolWaitActivity.class).putExtra("data", ticket);
        ActivityController<CitypoolWaitActivity> wait = Robolectric.buildActivity(CitypoolWaitActivity.class, intent).setup();
        settle();
        ActivityController<CitypoolRouteActivity> ride = Robolectric.buildActivity(CitypoolRouteActivity.class,
                started(wait.get(), CitypoolRouteActivity.class)).setup();
        settle();
        assertEquals("林师傅", text(ride.get(), R.id.tv_driver_name));
    }

    // job CP-C3: the rider raises the thanks fee by a tap on a fee choice, then pays it
    @Test
    public void waitingRiderAddsAThanksFee() throws Exception {
        CitypoolTicket ticket = placeAndPay();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CitypoolWaitActivity.class).putExtra("data", ticket);
        ActivityController<CitypoolWaitActivity> wait = Robolectric.buildActivity(CitypoolWaitActivity.class, intent).setup();
        settle();
        tapText(wait.get(), "添加感谢费");
        Dialog fees = ShadowDialog.getLatestDialog();
        tap(fees.findViewById(R.id.layout_ten_yuan));
        tap(fees.findViewById(R.id.btn_confirm));
        payInCashier("citypoolFees", "feeOrderId", state.where("citypoolFees", "requestId", ticket.requestId).get(0).get("feeOrderId").getAsInt());
        assertEquals("已添加10元感谢费", text(wait.get(), R.id.tv_thank_fee));
        // adding more, the rider types an amount, thinks better of it and clears it: confirming adds nothing
        tap(wait.get().findViewById(R.id.btn_add_thank_fee));
        Dialog more = ShadowDialog.getLatestDialog();
        tap(more.findViewById(R.id.layout_other_yuan));
        EditText amount = more.findViewById(R.id.et_input_price);
        amount.setText("5");
        amount.setText("");
        tap(more.findViewById(R.id.btn_confirm));
        assertEquals(1, state.where("citypoolFees", "requestId", ticket.requestId).size());
    }

    // job CP-C3: cancelling while the screen still waits for a driver is free, though the wait has just run out
    @Test
    public void cancelJustAfterTheWaitIsFree() throws Exception {
        CitypoolTicket ticket = placeAndPay();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CitypoolWaitActivity.class).putExtra("data", ticket);
        ActivityController<CitypoolWaitActivity> wait = Robolectric.buildActivity(CitypoolWaitActivity.class, intent).setup();
        settle();
        tapText(wait.get(), "取消订单");
        JsonObject order = state.find("citypoolRequests", "requestId", ticket.requestId);
        order.addProperty("paidAt", System.currentTimeMillis() - 60_000);
        tap(Touch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消叫车"));
        ActivityController<CitypoolRouteActivity> ride = Robolectric.buildActivity(CitypoolRouteActivity.class,
                started(wait.get(), CitypoolRouteActivity.class)).setup();
        settle();
        assertEquals("您已取消本次行程\n车费退款原路返回至您的付款账户", text(ride.get(), R.id.tv_fault));
        assertEquals(order.get("price").getAsInt(), order.get("refundPrice").getAsInt());
    }

    // job CP-C4
    @Test
    public void rideShowsTheDriverWhoTookTheOrder() throws Exception {
        CitypoolTicket ticket = placeAndPay();
        CitypoolApi.getOrderApi().inviteDriverOrder(97001, ticket.requestId).blockingFirst();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CitypoolRouteActivity.class).putExtra("data", ticket)
                .putExtra("start_address", ticket.onPointRes);
        ActivityController<CitypoolRouteActivity> ride = Robolectric.buildActivity(CitypoolRouteActivity.class, intent).setup();
        settle();
        assertEquals("粤BC7001", text(ride.get(), R.id.tv_driver_no));
        assertEquals("陈师傅", text(ride.get(), R.id.tv_driver_name));
    }

    // job CP-C5: the cancel page words the state the rider is in and the cancel keeps the fee it tells:
    // 5元 with the driver on the way (the ride sets out within 30 minutes), none for a ride taken that sets out later
    @Test
    public void cancelAfterTheDriverTookItKeepsTheFeeThePageTells() throws Exception {
        CitypoolTicket soon = placeAndPay();
        CitypoolApi.getOrderApi().inviteDriverOrder(97001, soon.requestId).blockingFirst();
        JsonObject onTheWay = state.find("citypoolRequests", "requestId", soon.requestId);
        onTheWay.addProperty("chooseEarliestTime", TimeUtil.getTimeYYYYMMddHHmmss(System.currentTimeMillis() + 600_000));
        List<String> shown = cancelOnItsPage(soon);
        assertTrue(shown.toString(), shown.contains("司机已在接驾路上，确认取消订单吗？"));
        assertTrue(shown.toString(), shown.contains("本次取消有责，将收取5.0元取消费，用于补偿司机驾驶成本"));
        assertEquals(500, onTheWay.get("cancelOrderPrice").getAsInt());
        assertEquals(onTheWay.get("price").getAsInt() - 500, onTheWay.get("refundPrice").getAsInt());
        CitypoolTicket later = placeAndPay();
        CitypoolApi.getOrderApi().inviteDriverOrder(97001, later.requestId).blockingFirst();
        shown = cancelOnItsPage(later);
        assertTrue(shown.toString(), shown.contains("司机已接单，确认取消订单吗？"));
        assertTrue(shown.toString(), shown.contains("每天最多可取消订单3次，若超过就不可再操作取消哦，今天已取消1次"));
        assertFalse(shown.toString(), shown.contains("本次取消有责") || shown.contains("pp"));
        JsonObject taken = state.find("citypoolRequests", "requestId", later.requestId);
        assertEquals(0, taken.get("cancelOrderPrice").getAsInt());
        assertEquals(taken.get("price").getAsInt(), taken.get("refundPrice").getAsInt());
    }

    /** Opens the ride, taps its cancel, confirms on the cancel page and gives back what that page showed. */
    private List<String> cancelOnItsPage(CitypoolTicket ticket) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CitypoolRouteActivity.class).putExtra("data", ticket)
                .putExtra("start_address", ticket.onPointRes);
        ActivityController<CitypoolRouteActivity> ride = Robolectric.buildActivity(CitypoolRouteActivity.class, intent).setup();
        settle();
        tap(ride.get().findViewById(R.id.btn_refund));
        ActivityController<CitypoolCancelOrderActivity> cancel = Robolectric.buildActivity(CitypoolCancelOrderActivity.class,
                started(ride.get(), CitypoolCancelOrderActivity.class)).setup();
        List<String> shown = Touch.texts(cancel.get().getWindow().getDecorView());
        tap(cancel.get().findViewById(R.id.btn_refund_ticket));
        return shown;
    }

    /** An intercity order from here to 广州东站, paid and confirmed. */
    private CitypoolTicket placeAndPay() {
        return placeAndPay("广州东站", 23.1506, 113.3249);
    }

    private CitypoolTicket placeAndPay(String to, double lat, double lng) {
        MatchBody body = new MatchBody();
        body.startPointLat = LAT;
        body.startPointLng = LNG;
        body.startPointName = "市民中心";
        body.endPointLat = lat;
        body.endPointLng = lng;
        body.endPointName = to;
        body.passengerNum = 1;
        body.chooseEarliestTime = TimeUtil.getTimeYYYYMMddHHmmss(System.currentTimeMillis() + 3_600_000);
        body.chooseLatestTime = TimeUtil.getTimeYYYYMMddHHmmss(System.currentTimeMillis() + 7_200_000);
        long requestId = CitypoolApi.getOrderApi().matchCarPool(body).blockingFirst().data.getRequestId();
        pay("citypoolRequests", "requestId", (int) requestId);
        TicketBody confirm = new TicketBody();
        confirm.requestId = requestId;
        return CitypoolApi.getOrderApi().confirm(confirm).blockingFirst().data;
    }

    static Station point(String name, double lat, double lng, String city) {
        Station s = new Station();
        s.stationName = name;
        s.lat = lat;
        s.lng = lng;
        s.cityName = city;
        return s;
    }
}
