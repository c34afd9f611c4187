package net.welnobex.ydbus.taxi;

import static net.welnobex.ydbus.taxi.TaxiSupport.started;
import static net.welnobex.ydbus.taxi.TaxiSupport.text;
import static net.welnobex.ydbus.Touch.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.airport.AirportExpressFragment;
import net.welnobex.ydbus.module.airport.pay.PayActivity;
import net.welnobex.ydbus.module.airport.station.StationChooseActivity;
import net.welnobex.ydbus.module.airport.ticket.TicketDetailActivity;
import net.welnobex.ydbus.module.airport.ticketlist.UserTicketsActivity;
import net.welnobex.ydbus.network.ApiAirportService;
import net.welnobex.ydbus.network.body.airport.CreateAirportOrderBody;
import net.welnobex.ydbus.server.State;
import net.welnobex.ydbus.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AirportTest {
    private State state;

    @After
    public void closeScreens() {
        TaxiSupport.closeAll();
    }

    @Before
    public void signIn() {
        state = TaxiSupport.signedIn(57, "深圳市");
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Turns the picker's wheel down by that many rows, as a finger does, and confirms. */
    private static void confirm(int rows) {
        Dialog d = ShadowDialog.getLatestDialog();
        View wheel = d.findViewById(R.id.wheel_view) != null ? d.findViewById(R.id.wheel_view) : d.findViewById(R.id.wheel_view1);
        if (rows > 0) {
            Touch.swipe(wheel, 0, rows * wheel.getHeight() / 5);
        }
        Touch.tap(d.findViewById(R.id.confirm));
    }

    private static void tapPositive(Dialog dialog) {
        Touch.tap(((com.afollestad.materialdialogs.MaterialDialog) dialog).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE));
    }

    /** Two tickets to 科技园 for today, bought and paid. */
    private String paidOrder() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String orderId = ApiAirportService.getOrderApi()
                .doCreateOrder(new CreateAirportOrderBody("A02", null, today, 2, "2")).blockingFirst().data.orderId;
        state.insert("payments", TaxiSupport.paidPayment(orderId));
        return orderId;
    }

    // job CP-E1
    @Test
    public void buysTicketsForAStationAndPays() {
        FragmentActivity host = TaxiSupport.host();
        AirportExpressFragment airport = new AirportExpressFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, airport).commitNow();
        View page = airport.getView();
        Touch.tap(page.findViewById(R.id.airport_express_choose_time));
        confirm(0);
        Touch.tap(page.findViewById(R.id.airport_express_choose_num));
        confirm(1);
        Touch.tap(page.findViewById(R.id.airport_express_choose_station));
        Intent pick = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        StationChooseActivity stations = TaxiSupport.run(StationChooseActivity.class, pick).get();
        Touch.tapText(stations.findViewById(R.id.recyclerView), "科技园");
        Shadows.shadowOf(host).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(stations).getResultIntent());
        assertEquals("科技园", text(page, R.id.airport_express_choose_station));

        Touch.tap(page.findViewById(R.id.airport_express_ticket_buy_btn));
        PayActivity pay = TaxiSupport.open(host, PayActivity.class);
        JsonObject order = state.find("airportOrders", "orderId", pay.getIntent().getStringExtra("extra_airport_order_id"));
        assertEquals(2, order.get("ticketNum").getAsInt());
        waitFor(() -> text(decor(pay), R.id.airport_order_pay_down_station).equals("科技园"));
        assertEquals("50", text(decor(pay), R.id.totalPriceView));

        Touch.tap(pay.findViewById(R.id.payButton));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_way_wechat_root));
        waitFor(() -> !state.where("payments", "orderId", order.get("orderId").getAsString()).isEmpty());
        // No wallet app runs here; as it would, the tests settle the payment and report it.
        state.where("payments", "orderId", order.get("orderId").getAsString()).get(0).addProperty("paid", true);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        started(pay, UserTicketsActivity.class);
        assertEquals(2, TaxiSupport.mine(state, "airportTickets", "offStation", "A02").size());
    }

    // job CP-E2
    @Test
    public void listsTheTicketsAndChecksOneBeforeRefundingTheOther() {
        paidOrder();
        Activity from = TaxiSupport.host();
        UserTicketsActivity.launch(from);
        UserTicketsActivity tickets = TaxiSupport.open(from, UserTicketsActivity.class);
        RecyclerView list = tickets.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() >= 2);
        assertEquals("未使用", text(list.getChildAt(0), R.id.item_airport_ticket_status));
        Touch.tap(list.getChildAt(0));

        TicketDetailActivity detail = TaxiSupport.open(tickets, TicketDetailActivity.class);
        RecyclerView pages = detail.findViewById(R.id.recyclerView);
        waitFor(() -> pages.getAdapter().getItemCount() == 2 && pages.getChildCount() > 0);
        Touch.tap(pages.getChildAt(0).findViewById(R.id.airport_express_ticket_check_btn));
        tapPositive(ShadowDialog.getLatestDialog());
        waitFor(() -> TaxiSupport.mine(state, "airportTickets", "status", "opened").size() == 1);

        // Once the list has come again (its wait dialog gone), the rider swipes up to the second ticket's page.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && pages.getChildCount() > 0);
        Touch.swipe(pages, 0, pages.getHeight());
        waitFor(() -> pages.getLayoutManager().findViewByPosition(1) != null);
        Touch.tap(pages.getLayoutManager().findViewByPosition(1).findViewById(R.id.airport_express_ticket_refund_btn));
        tapPositive(ShadowDialog.getLatestDialog());
        waitFor(() -> TaxiSupport.mine(state, "airportTickets", "status", "refunded").size() == 1);
    }

    @Test
    public void aCheckedTicketIsNotRefunded() {
        paidOrder();
        String ticket = ApiAirportService.getTicketApi().getCurrentTicketList().blockingFirst().data.nowadayTicketList.get(0).ticketPrintId;
        ApiAirportService.getTicketApi().doOpenAirportTicket(new net.welnobex.ydbus.network.body.airport.OpenAirportTicketBody(ticket)).blockingFirst();
        assertEquals(410, ApiAirportService.getTicketApi()
                .doRefundAirportTicket(new net.welnobex.ydbus.network.body.airport.RefundAirportTicketBody(ticket)).blockingFirst().status);
    }

    @Test
    public void aSoldOutDayRefusesTheOrder() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int n = 0; n < 8; n++) {
            ApiAirportService.getOrderApi().doCreateOrder(new CreateAirportOrderBody("A01", null, today, 5, "2")).blockingFirst();
        }
        assertEquals(413, ApiAirportService.getOrderApi()
                .doCreateOrder(new CreateAirportOrderBody("A01", null, today, 1, "2")).blockingFirst().status);
    }
}
