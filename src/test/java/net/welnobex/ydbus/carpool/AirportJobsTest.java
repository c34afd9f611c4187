package net.welnobex.ydbus.carpool;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.CarpoolingActivity;
import net.welnobex.ydbus.module.carpool.module.airport.confirm.CarpoolConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.airport.line.AirportLineDetailActivity;
import net.welnobex.ydbus.module.carpool.module.airport.route.AirportRouteActivity;
import net.welnobex.ydbus.module.carpool.module.airport.search.AirportSearchActivity;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.carpool.network.airport.AirportApi;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportOrderBody;
import net.welnobex.ydbus.module.carpool.network.airport.body.CarPoolBody;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AirportJobsTest extends CarpoolTestBase {

    // job CP-A1
    @Test
    public void planPicksTheAirportStationAndTheDestination() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class)
                .putExtra("key_biz_type", 4).putExtra("key_biz_type_name", "机场拼车");
        ActivityController<DispatchTabActivity> home = Robolectric.buildActivity(DispatchTabActivity.class, intent).setup();
        settle();
        tap(home.get().findViewById(R.id.layout_start_station));
        Dialog pick = ShadowDialog.getLatestDialog();
        click(pick.findViewById(R.id.recyclerView_area), 0);
        click(pick.findViewById(R.id.recyclerView_station), 0);
        tap(pick.findViewById(R.id.confirm));
        assertEquals("从T3航站楼P4停车场", text(home.get(), R.id.tv_search_on_station));
        tap(home.get().findViewById(R.id.layout_off_station));
        ActivityController<AirportSearchActivity> search = Robolectric.buildActivity(AirportSearchActivity.class,
                started(home.get(), AirportSearchActivity.class)).setup();
        settle();
        ((EditText) search.get().findViewById(R.id.input_word)).setText("市民");
        settle();
        click(search.get().findViewById(R.id.dialog_text_search_list), 0);
        settle();
        Intent confirm = started(home.get(), CarpoolConfirmActivity.class);
        assertEquals("市民中心", ((Station) confirm.getSerializableExtra("off_station")).stationName);
    }

    // job CP-A2
    @Test
    public void confirmShowsThePriceAndRequestsTheCarpool() throws Exception {
        ServiceArea area = AirportApi.getSystemApi().listAreasByCityId(57).blockingFirst().data.carpoolAreaVoList.get(0);
        Station end = new Station();
        end.stationName = "市民中心";
        end.lat = LAT;
        end.lng = LNG;
        end.cityId = 57;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CarpoolConfirmActivity.class)
                .putExtra("on_station", area.startStationList.get(0)).putExtra("key_airport_area", area).putExtra("off_station", end);
        ActivityController<CarpoolConfirmActivity> confirm = Robolectric.buildActivity(CarpoolConfirmActivity.class, intent).setup();
        settle();
        assertEquals("拼车特惠：68.37 元 >", text(confirm.get(), R.id.tv_carpool_price));
        tap(confirm.get().findViewById(R.id.iv_zc));
        assertEquals("专车特惠：170.92 元 >", text(confirm.get(), R.id.tv_carpool_price));
        assertEquals("呼叫专车", text(confirm.get(), R.id.tv_confirm));
        tap(confirm.get().findViewById(R.id.layout_confirm));
        CarPoolBody body = (CarPoolBody) started(confirm.get(), CarpoolingActivity.class).getSerializableExtra("carpool_body");
        assertEquals(1101, body.airportStationId);
        assertEquals("市民中心", body.endPointName);
        assertEquals(1, body.carpoolMode);
    }

    // job CP-A3
    @Test
    public void formedCarpoolIsPaidWithACouponAndTheRideOpens() throws Exception {
        // the new rider's own copy of the seeded 8折 coupon, so that a rerun in the same JVM has its own rider, demand and coupon,
        // with a minimum (50元) the matched fare reaches
        JsonObject coupon = state.find("coupons", "userCouponId", 7002).deepCopy();
        coupon.addProperty("userCouponId", state.nextId());
        coupon.addProperty("userId", userId);
        coupon.addProperty("minAmount", 5000);
        state.insert("coupons", coupon);
        // and one whose minimum (500元) the fare does not reach
        JsonObject over = state.find("coupons", "userCouponId", 7001).deepCopy();
        over.addProperty("userCouponId", state.nextId());
        over.addProperty("userId", userId);
        over.addProperty("minAmount", 50000);
        state.insert("coupons", over);
        CarPoolBody body = new CarPoolBody();
        body.airportStationId = 1101;
        body.passengerNum = 1;
        body.endPointName = "市民中心";
        body.endPointLat = LAT;
        body.endPointLng = LNG;
        body.cityId = 57;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CarpoolingActivity.class).putExtra("carpool_body", body);
        ActivityController<CarpoolingActivity> pooling = Robolectric.buildActivity(CarpoolingActivity.class, intent).setup();
        settle();
        JsonObject demand = state.where("carpoolDemands", "userId", userId).get(0);
        demand.addProperty("formAt", System.currentTimeMillis());
        Touch.waitFor(() -> !text(pooling.get(), R.id.tv_carpool_total_price).isEmpty());
        assertEquals("合计金额：68.37 元", text(pooling.get(), R.id.tv_carpool_total_price));
        Touch.waitFor(() -> !text(pooling.get(), R.id.tv_carpool_coupon).isEmpty());
        assertEquals("1张可用", text(pooling.get(), R.id.tv_carpool_coupon));
        tap(pooling.get().findViewById(R.id.tv_carpool_coupon));
        ActivityController<UserSelectCouponActivity> coupons = Robolectric.buildActivity(UserSelectCouponActivity.class,
                started(pooling.get(), UserSelectCouponActivity.class)).setup();
        settle();
        click(coupons.get().findViewById(R.id.userCouponsRecyclerView), 0);
        // the rider steps away and comes back: the list loads again and still shows the pick
        coupons.pause().stop().restart().start().resume();
        settle();
        assertTrue("pick lost on reload", Touch.row(coupons.get().findViewById(R.id.userCouponsRecyclerView), 0).findViewById(R.id.item_coupon_select).isSelected());
        tap(coupons.get().findViewById(R.id.coupon_ok));
        assertEquals("合计金额：54.7 元", text(pooling.get(), R.id.tv_carpool_total_price));
        tap(pooling.get().findViewById(R.id.btn_pay_carpool));
        pay("carpoolDemands", "carpoolDemandId", demand.get("carpoolDemandId").getAsInt());
        pooling.pause().resume();
        settle();
        assertEquals(demand.get("orderId").getAsInt(), started(pooling.get(), AirportRouteActivity.class).getIntExtra("order_id", 0));
        assertEquals(3, demand.get("status").getAsInt());
        assertEquals(54.7, demand.get("realPrice").getAsDouble(), 0.001);
    }

    // job CP-A4
    @Test
    public void rideShowsTheStationsAndOpensTheTicket() throws Exception {
        int orderId = paidRide();
        String code = state.find("carpoolTickets", "orderId", orderId).get("code").getAsString();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AirportRouteActivity.class).putExtra("order_id", orderId);
        ActivityController<AirportRouteActivity> ride = Robolectric.buildActivity(AirportRouteActivity.class, intent).setup();
        settle();
        View wait = ride.get().findViewById(R.id.wait_view);
        assertEquals("T3航站楼P4停车场", ((TextView) wait.findViewById(R.id.tv_wait_on_station)).getText().toString());
        assertEquals("市民中心", ((TextView) wait.findViewById(R.id.tv_wait_off_station)).getText().toString());
        // the rider is to be at the boarding station by the car's arrival there
        String at = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(state.find("carpoolTickets", "orderId", orderId).get("busArriveAt").getAsLong()));
        assertEquals("请在" + at + "分之前到指定站点上车", ((TextView) wait.findViewById(R.id.tv_wait_tips)).getText().toString());
        tap(wait.findViewById(R.id.btn_wait_open_ticket));
        assertEquals(code, ((Ticket) started(ride.get(), TicketActivity.class).getSerializableExtra("data")).code);
        // the rider opens another ride of theirs: the page already open comes back to the front for it and shows its ticket
        int other = paidRide();
        AirportRouteActivity.launch(ride.get(), other);
        ride.pause().stop().newIntent(started(ride.get(), AirportRouteActivity.class)).restart().start().resume();
        settle();
        tap(wait.findViewById(R.id.btn_wait_open_ticket));
        assertEquals(state.find("carpoolTickets", "orderId", other).get("code").getAsString(),
                ((Ticket) started(ride.get(), TicketActivity.class).getSerializableExtra("data")).code);
    }

    // job CP-A4: once on board, the trip card opens the ticket, though one ask of the ride's state failed before
    @Test
    public void onBoardTheTripCardOpensTheTicket() throws Exception {
        int orderId = paidRide();
        JsonObject ticket = state.find("carpoolTickets", "orderId", orderId);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AirportRouteActivity.class).putExtra("order_id", orderId);
        ActivityController<AirportRouteActivity> ride = Robolectric.buildActivity(AirportRouteActivity.class, intent).setup();
        settle();
        // the page asks for the ride's state every 5 s: for one ask the server fails (the ride's ticket is not found)
        JsonObject demand = state.find("carpoolDemands", "orderId", orderId);
        JsonElement ticketId = demand.get("ticketId");
        demand.addProperty("ticketId", 0);
        long asked = System.currentTimeMillis() + 6000;
        Touch.waitFor(() -> System.currentTimeMillis() > asked);
        demand.add("ticketId", ticketId);
        // test-side boarding: the driver has taken the rider on, and the page's next ask shows the trip card
        ticket.addProperty("hasPass", 1);
        View card = ride.get().findViewById(R.id.route_view);
        Touch.waitFor(card::isShown);
        tap(card.findViewById(R.id.btn_wait_open_ticket));
        assertEquals(ticket.get("code").getAsString(), ((Ticket) started(ride.get(), TicketActivity.class).getSerializableExtra("data")).code);
    }

    // job CP-A4: giving up the ride before boarding refunds the fare less the 30% the dialog names
    @Test
    public void givingUpBeforeBoardingKeepsThirtyPercent() throws Exception {
        int orderId = paidRide();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AirportRouteActivity.class).putExtra("order_id", orderId);
        ActivityController<AirportRouteActivity> ride = Robolectric.buildActivity(AirportRouteActivity.class, intent).setup();
        settle();
        tap(ride.get().findViewById(R.id.wait_view).findViewById(R.id.btn_wait_refund));
        tap(Touch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("您已放弃本次行程", Touch.toast());
        JsonObject ticket = state.find("carpoolTickets", "orderId", orderId);
        assertEquals(170.92, ticket.get("price").getAsDouble(), 0.001);
        assertEquals(119.64, ticket.get("refundPrice").getAsDouble(), 0.001);
    }

    /** An exclusive airport ride from the airport to here, paid and confirmed; its order id. */
    private int paidRide() {
        CarPoolBody body = new CarPoolBody();
        body.airportStationId = 1101;
        body.passengerNum = 1;
        body.endPointName = "市民中心";
        body.endPointLat = LAT;
        body.endPointLng = LNG;
        body.carpoolMode = 1;
        int orderId = AirportApi.getCarpoolApi().carpooling(body).blockingFirst().data.orderId;
        pay("carpoolDemands", "orderId", orderId);
        AirportOrderBody confirm = new AirportOrderBody();
        confirm.orderId = orderId;
        AirportApi.getOrderApi().confirmPay(confirm).blockingFirst();
        return orderId;
    }

    // job CP-A5: a seat on the fixed line from the airport, for two, with a coupon whose minimum (40元) two seats reach but one doesn't, paid through WeChat
    @Test
    public void fixedLineSeatsAreOrderedAndPaid() throws Exception {
        JsonObject coupon = state.find("coupons", "userCouponId", 7001).deepCopy();
        coupon.addProperty("userCouponId", state.nextId());
        coupon.addProperty("userId", userId);
        coupon.addProperty("minAmount", 4000);
        state.insert("coupons", coupon);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AirportLineDetailActivity.class).putExtra("line_id", 1201);
        ActivityController<AirportLineDetailActivity> line = Robolectric.buildActivity(AirportLineDetailActivity.class, intent).setup();
        settle();
        assertEquals("T3航站楼P4停车场", text(line.get(), R.id.tv_airport_line_on_station));
        assertEquals("¥ 25 购票", text(line.get(), R.id.btn_airport_line_buy));
        click(line.get().findViewById(R.id.recyclerView), 2);
        tap(line.get().findViewById(R.id.btn_airport_line_buy));
        Dialog pay = ShadowDialog.getLatestDialog();
        TextView count = pay.findViewById(R.id.tv_airport_line_coupon);
        assertEquals("无可用优惠券", count.getText().toString());
        tap(pay.findViewById(R.id.select_count_view_add));
        assertEquals("合计金额：50 元", ((TextView) pay.findViewById(R.id.tv_airport_line_total_price)).getText().toString());
        assertEquals("1张可用", count.getText().toString());
        tap(count);
        ActivityController<UserSelectCouponActivity> coupons = Robolectric.buildActivity(UserSelectCouponActivity.class,
                started(line.get(), UserSelectCouponActivity.class)).setup();
        settle();
        click(coupons.get().findViewById(R.id.userCouponsRecyclerView), 0);
        tap(coupons.get().findViewById(R.id.coupon_ok));
        assertEquals("合计金额：47 元", ((TextView) pay.findViewById(R.id.tv_airport_line_total_price)).getText().toString());
        tap(pay.findViewById(R.id.btn_airport_line_confirm));
        JsonObject order = state.where("carpoolDemands", "userId", userId).get(0);
        assertEquals("市民中心", order.get("endPointName").getAsString());
        assertEquals(47, order.get("realPrice").getAsDouble(), 0.001);
        // no WeChat app here: the test pays, and WeChat's answer comes back as the app's entry screen posts it
        pay("carpoolDemands", "orderId", order.get("orderId").getAsInt());
        EventBus.getDefault().post(new EventBusEvent(2000, new PayResp()));
        settle();
        assertEquals(order.get("orderId").getAsInt(), started(line.get(), AirportRouteActivity.class).getIntExtra("order_id", 0));
        assertEquals(2, state.find("carpoolTickets", "ticketId", order.get("ticketId").getAsInt()).get("passengerNum").getAsInt());
    }
}
