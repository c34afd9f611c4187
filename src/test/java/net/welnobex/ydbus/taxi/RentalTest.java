package net.welnobex.ydbus.taxi;

import static net.welnobex.ydbus.taxi.TaxiSupport.passed;
import static net.welnobex.ydbus.taxi.TaxiSupport.started;
import static net.welnobex.ydbus.taxi.TaxiSupport.text;
import static net.welnobex.ydbus.Touch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.bean.apibean.shantou.CreateRentOrderBody;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentRouteCancelBody;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.bean.apibean.shantou.BusType;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.shantou.ShanTouTravelFragment;
import net.welnobex.ydbus.module.shantou.day.TravelCarByDayActivity;
import net.welnobex.ydbus.module.shantou.day.order.TravelOrderActivity;
import net.welnobex.ydbus.module.shantou.fragment.TravelByCountFragment;
import net.welnobex.ydbus.module.shantou.fragment.TravelByDayFragment;
import net.welnobex.ydbus.module.shantou.line.RentRouteActivity;
import net.welnobex.ydbus.module.shantou.middle.MiddleStationActivity;
import net.welnobex.ydbus.module.shantou.order.STOrderActivity;
import net.welnobex.ydbus.module.shantou.pay.STPayActivity;
import net.welnobex.ydbus.module.shantou.search.ShanTouSearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.RentPayActivity;
import net.welnobex.ydbus.module.user.more.address.AddressChooseActivity;
import net.welnobex.ydbus.network.shantou.STApi;
import net.welnobex.ydbus.network.shantou.body.STOrderBody;
import net.welnobex.ydbus.network.shantou.body.SubmitBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.server.State;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RentalTest {
    private static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private State state;
    private ActivityController<DispatchTabActivity> host;
    private ShanTouTravelFragment home;

    @After
    public void closeScreens() {
        TaxiSupport.closeAll();
    }

    @Before
    public void signIn() {
        state = TaxiSupport.signedIn(92, "汕头市");
    }

    /** The rental home as the "按天包车" entry opens it (bizType 2). */
    private void openHome() {
        Activity from = TaxiSupport.host();
        DispatchTabActivity.launch(from, 2, "按天包车", null);
        host = TaxiSupport.run(DispatchTabActivity.class, started(from, DispatchTabActivity.class));
        waitFor(() -> (home = (ShanTouTravelFragment) host.get().getSupportFragmentManager().getFragments().get(0)) != null
                && page(TravelByDayFragment.class) != null);
    }

    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Picks the place in the search the page opened, as the rider types its name and taps its row. */
    private void pick(String name) {
        Intent search = Shadows.shadowOf(host.get()).getNextStartedActivityForResult().intent;
        ShanTouSearchActivity screen = TaxiSupport.run(ShanTouSearchActivity.class, search).get();
        ((EditText) screen.findViewById(R.id.input_word)).setText(name);
        Touch.tap(row(screen.findViewById(R.id.dialog_text_search_list), name));
        waitFor(screen::isFinishing);
        Shadows.shadowOf(host.get()).receiveResult(search, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
    }

    /** The list's row that shows the text, once it shows. */
    private static View row(RecyclerView list, String text) {
        waitFor(() -> Touch.withText(list, text) != null);
        View v = Touch.withText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static MiddleStation station(String name, double lat, double lng) {
        MiddleStation s = new MiddleStation();
        s.name = name;
        s.lat = lat;
        s.lng = lng;
        return s;
    }

    /** A one-way charter request; quoted by the operator, or still waiting for the quote. */
    private JsonObject charter(boolean quoted) {
        SubmitBody body = new SubmitBody();
        body.tripType = 1;
        body.rentType = 2;
        body.departureTime = MINUTE.format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        body.departureStationList = new ArrayList<>();
        body.departureStationList.add(station("汕头站", 23.3775, 116.7212));
        body.departureStationList.add(station("南澳岛", 23.4216, 117.0231));
        body.passengerNum = 30;
        body.contactName = "陈";
        body.contactNumber = "13800138000";
        BusType bus = new BusType();
        bus.busTypeId = 2;
        bus.busNum = 1;
        body.busTypeList = Collections.singletonList(bus);
        STApi.getOrderApi().submit(body).blockingFirst();
        JsonObject order = TaxiSupport.lastRow(state, "charterOrders");
        if (quoted) {
            passed(order, "created", 120);
        }
        return order;
    }

    private STOrder view(JsonObject order) {
        return STApi.getOrderApi().orderDetail(order.get("rentOrderId").getAsInt()).blockingFirst().data.rentOrder;
    }

    /** A one-day rental of the 7-seat car, paid, whose driver waits at the start now. */
    private JsonObject paidRentalAtTheStart() {
        JsonObject trip = paidRental();
        trip.addProperty("departTime", MINUTE.format(new Date(System.currentTimeMillis() - 60000)));
        return trip;
    }

    /** A paid one-day rental of the 7-seat car, three days ahead; its one trip. */
    private JsonObject paidRental() {
        CreateRentOrderBody body = new CreateRentOrderBody();
        body.carTypeId = 11;
        body.packageId = 1;
        body.rentDays = "1";
        body.cityId = 92;
        body.departTime = MINUTE.format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        body.originName = "汕头站";
        body.originLat = 23.3775;
        body.originLng = 116.7212;
        String orderId = ShuttleApi.getRentApi().createOrder(body).blockingFirst().data.orderId;
        state.insert("payments", TaxiSupport.paidPayment(orderId));
        return state.find("rentTrips", "orderId", orderId);
    }

    // job CP-R0
    @Test
    public void theRentalHomeOffersToPayAnUnpaidDeposit() {
        JsonObject order = charter(true);
        openHome();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.getContentView().getText().toString().startsWith("您有订单需支付预付款"));
        Touch.tap(prompt.getActionButton(DialogAction.POSITIVE));
        Intent pay = started(host.get(), STPayActivity.class);
        assertEquals(order.get("rentOrderId").getAsInt(), ((STOrder) pay.getSerializableExtra("data")).rentOrderId);
    }

    // job CP-R1
    @Test
    public void rentsACarByTheDay() {
        openHome();
        TravelByDayFragment byDay = page(TravelByDayFragment.class);
        Touch.tap(byDay.getView().findViewById(R.id.itemView_startStop));
        pick("汕头站");
        // Back on the home, it asks again for the earliest start, which presets the time picker.
        EventBus.getDefault().removeStickyEvent(EventBusEvent.class);
        host.pause().resume();
        waitFor(() -> EventBus.getDefault().getStickyEvent(EventBusEvent.class) != null);
        Touch.tap(byDay.getView().findViewById(R.id.itemView_startTime));
        Touch.tap(Touch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Touch.tap(byDay.getView().findViewById(R.id.itemView_dayCount));
        Dialog days = ShadowDialog.getLatestDialog();
        View wheel = days.findViewById(R.id.wheel_view1);
        Touch.swipe(wheel, 0, wheel.getHeight() / 5);
        Touch.tap(days.findViewById(R.id.confirm));
        Touch.tap(byDay.getView().findViewById(R.id.btn_select_car));

        TravelCarByDayActivity cars = TaxiSupport.open(host.get(), TravelCarByDayActivity.class);
        RecyclerView list = cars.findViewById(R.id.rv_bus_list);
        waitFor(() -> list.getChildCount() > 0);
        Touch.tap(list.getChildAt(0));
        Intent pay = started(cars, RentPayActivity.class);
        JsonObject pre = state.find("rentPreOrders", "preOrderId", pay.getStringExtra("pre_orderId"));
        assertEquals("2", pre.get("rentDays").getAsString());
        assertEquals(11, pre.get("carTypeId").getAsInt());
        assertEquals(120000, pre.get("carFee").getAsInt());
        assertEquals(92, pre.get("cityId").getAsInt());
    }

    // job CP-R2
    @Test
    public void requestsACustomCharter() {
        openHome();
        Touch.tap(home.getView().findViewById(R.id.layout_custom));
        TravelByCountFragment byCount = page(TravelByCountFragment.class);
        View form = byCount.getView();
        Touch.tap(form.findViewById(R.id.start_location));
        pick("汕头站");
        Touch.tap(form.findViewById(R.id.end_location));
        pick("深圳北站");
        Touch.tap(form.findViewById(R.id.btn_type_single));
        Touch.tap(form.findViewById(R.id.tv_middle_station));
        Intent stopsIntent = Shadows.shadowOf(host.get()).getNextStartedActivityForResult().intent;
        MiddleStationActivity stops = TaxiSupport.run(MiddleStationActivity.class, stopsIntent).get();
        RecyclerView goList = stops.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        Touch.tap(goList.findViewById(R.id.btn_add_station));
        // The address chooser finds the stop among the map's places of Shantou.
        Intent choose = Shadows.shadowOf(stops).getNextStartedActivityForResult().intent;
        AddressChooseActivity chooser = TaxiSupport.run(AddressChooseActivity.class, choose).get();
        ((EditText) chooser.findViewById(R.id.input_word)).setText("汕头");
        RecyclerView places = chooser.findViewById(R.id.adressChooseLv);
        // The tapped row shows its 确定.
        Touch.tapText(places, "汕头市政府");
        Touch.tap(row(places, "汕头市政府").findViewById(R.id.address_list_btn_confirm));
        Shadows.shadowOf(stops).receiveResult(choose, Shadows.shadowOf(chooser).getResultCode(), Shadows.shadowOf(chooser).getResultIntent());
        Touch.tap(stops.findViewById(R.id.btn_submit));
        Shadows.shadowOf(host.get()).receiveResult(stopsIntent, Activity.RESULT_OK, Shadows.shadowOf(stops).getResultIntent());
        assertEquals("已添加中间站点", text(form, R.id.tv_middle_station));
        Touch.tap(form.findViewById(R.id.tv_shantou_off_date));
        Touch.tap(Touch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        ((net.welnobex.ydbus.widget.TravelItemView) form.findViewById(R.id.tv_shantou_client_count)).getContentView().setText("30");
        Touch.tap(form.findViewById(R.id.tv_shantou_bus_type));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_content) != null);
        Dialog buses = ShadowDialog.getLatestDialog();
        RecyclerView types = buses.findViewById(R.id.list_dialog_content);
        waitFor(() -> types.getChildCount() > 1);
        Touch.tap(types.getChildAt(1).findViewById(R.id.select_count_view_add));
        Touch.tap(buses.findViewById(R.id.confirm));
        ((net.welnobex.ydbus.widget.TravelItemView) form.findViewById(R.id.tv_shantou_contact)).getContentView().setText("陈");
        ((net.welnobex.ydbus.widget.TravelItemView) form.findViewById(R.id.tv_shantou_phone)).getContentView().setText("13800138000");
        Touch.tap(form.findViewById(R.id.btn_shantou_submit));

        started(host.get(), STOrderActivity.class);
        JsonObject order = TaxiSupport.lastRow(state, "charterOrders");
        assertEquals("汕头市政府", order.getAsJsonArray("departureStationList").get(1).getAsJsonObject().get("name").getAsString());
        assertEquals(3, order.getAsJsonArray("departureStationList").size());
        assertEquals(2, order.getAsJsonArray("busInfoList").get(0).getAsJsonObject().get("busTypeId").getAsInt());
        assertEquals(2, order.get("status").getAsInt());
    }

    // job CP-R3
    @Test
    public void paysTheDepositOfAQuotedCharter() {
        JsonObject order = charter(true);
        // The operator's order ids are of the size of the pay body's sample, past the int range.
        order.addProperty("rentOrderId", 86256154044005L);
        Activity from = TaxiSupport.host();
        STOrderActivity.launch(from);
        STOrderActivity orders = TaxiSupport.open(from, STOrderActivity.class);
        Touch.tapText(orders.findViewById(R.id.recyclerView), "支付");
        STPayActivity pay = TaxiSupport.open(orders, STPayActivity.class);
        View page = pay.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.tv_price).endsWith("元"));
        assertEquals("预付款金额", text(page, R.id.tv_price_title));
        Touch.tapText(page, "微信支付");
        Touch.tap(pay.findViewById(R.id.btn_pay));
        String key = order.get("rentOrderId").getAsString() + "-3";
        waitFor(() -> !state.where("payments", "orderId", key).isEmpty());
        // No wallet app runs here; the tests settle the payment and report it as WeChat would.
        state.where("payments", "orderId", key).get(0).addProperty("paid", true);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        EventBus.getDefault().post(new EventBusEvent(888, paid));
        started(pay, STOrderActivity.class);
        assertEquals(4, order.get("status").getAsInt());
    }

    // job CP-R4
    @Test
    public void listsCharterOrdersAndCancelsOneAwaitingItsQuote() {
        charter(true);
        JsonObject waiting = charter(false);
        Activity from = TaxiSupport.host();
        STOrderActivity.launch(from);
        STOrderActivity orders = TaxiSupport.open(from, STOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("待确认", text(list.getChildAt(0), R.id.tv_order_status));
        assertEquals("待支付预付款", text(list.getChildAt(1), R.id.tv_order_status));

        Touch.tap(list.getChildAt(0).findViewById(R.id.btn_order_cancel));
        Touch.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        waitFor(() -> waiting.get("status").getAsInt() == 1);
        waitFor(() -> list.getChildCount() == 2 && "已取消".equals(text(list.getChildAt(1), R.id.tv_order_status)));
    }

    @Test
    public void aChargedCharterIsNoLongerCancelledByTheRider() {
        JsonObject order = charter(true);
        view(order);
        state.insert("payments", TaxiSupport.paidPayment(order.get("rentOrderId").getAsString() + "-3"));
        STOrderBody body = new STOrderBody();
        body.rentOrderId = order.get("rentOrderId").getAsInt();
        assertEquals(410, STApi.getOrderApi().cancel(body).blockingFirst().status);
        assertEquals(4, view(order).status);
    }

    // job CP-R5
    @Test
    public void listsDayRentalsByState() {
        paidRentalAtTheStart();
        Activity from = TaxiSupport.host();
        TravelOrderActivity.launch(from);
        TravelOrderActivity orders = TaxiSupport.open(from, TravelOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("进行中", text(list.getChildAt(0), R.id.tv_status));
        Touch.tap(list.getChildAt(0));
        started(orders, RentRouteActivity.class);
    }

    @Test
    public void aRentalCancelledEarlyIsRefundedInFullAndLateKeepsTheFee() {
        RentRouteCancelBody early = new RentRouteCancelBody();
        early.parentCenterOrderId = paidRental().get("orderId").getAsString();
        RentOrderDetail refunded = ShuttleApi.getRentApi().queryRefundOrder(early).blockingFirst().data;
        assertEquals(3, refunded.cancelType);

        JsonObject soon = paidRental();
        soon.addProperty("departTime", MINUTE.format(new Date(System.currentTimeMillis() + 2 * 3600000L)));
        JsonObject order = state.find("rentOrders", "orderId", soon.get("orderId").getAsString());
        order.addProperty("departTime", soon.get("departTime").getAsString());
        RentRouteCancelBody late = new RentRouteCancelBody();
        late.parentCenterOrderId = order.get("orderId").getAsString();
        assertEquals(2, ShuttleApi.getRentApi().queryRefundOrder(late).blockingFirst().data.cancelType);
        assertEquals(48000, order.get("refundPrice").getAsInt());
    }

    // job CP-R6
    @Test
    public void startsAndEndsTheDayOfARentedCar() {
        JsonObject trip = paidRentalAtTheStart();
        // The rental home points the rider to the coming trip.
        openHome();
        Touch.tapText(home.getView(), "您有一个即将出行的订单，快去看看吧!");
        RentRouteActivity route = TaxiSupport.open(host.get(), RentRouteActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_center_text) != null);
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitFor(() -> trip.get("tripStatus").getAsInt() == 50);
        waitFor(() -> text(route.getWindow().getDecorView(), R.id.btn_refund).equals("结束行程"));
        Touch.tap(route.findViewById(R.id.btn_refund));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitFor(() -> trip.get("tripStatus").getAsInt() == 59);
        passed(trip, "ended", 10);
        waitFor(() -> route.findViewById(R.id.ll_complete).getVisibility() == View.VISIBLE);
        assertEquals(70, trip.get("tripStatus").getAsInt());
    }
}
