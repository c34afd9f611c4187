package net.welnobex.ydbus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.List;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.longline.alter.LonglineAlterTicketActivity;
import net.welnobex.ydbus.module.longline.refund.LongLineRefundTicketActivity;
import net.welnobex.ydbus.module.longline.ticket.detail.TicketDetailLonglineActivity;
import net.welnobex.ydbus.module.user.order.UserOrderListActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.module.user.ticket.UserTicketsActivity;
import net.welnobex.ydbus.server.State;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntercityTicketsTest {
    private State state;

    /** The ticket page of rider 10001's print, opened from the order the way the order page opens it. */
    private TicketDetailLonglineActivity detail(String printId, String rider) {
        state = Flow.signedInAt(22.5439, 114.0587);
        state.find("tickets", "ticketPrintId", printId).addProperty("contactName", rider);
        return open(printId, "8001", "深圳北站东广场");
    }

    private static TicketDetailLonglineActivity open(String printId, String orderId, String stop) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DayRouteTicketInfo info = new DayRouteTicketInfo();
        info.ticketPrintId = printId;
        info.orderId = orderId;
        TicketDetailLonglineActivity.launchWithLinePlanId(host, info, 10);
        TicketDetailLonglineActivity page = Robolectric.buildActivity(TicketDetailLonglineActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Flow.waitForText(page.getWindow().getDecorView(), stop);
        return page;
    }

    /** The page opened last from the activity is the long-line ticket, which shows the ride's stops. */
    private static TicketDetailLonglineActivity longlineTicket(Activity from) {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(TicketDetailLonglineActivity.class.getName(), open.getComponent().getClassName());
        TicketDetailLonglineActivity page = Robolectric.buildActivity(TicketDetailLonglineActivity.class, open).setup().get();
        Flow.waitForText(page.getWindow().getDecorView(), "广州南站");
        return page;
    }

    // job SB-45: a bought intercity ride opens as a long-line ticket from the ticket list and from the order page
    @Test
    public void aBoughtIntercityRideOpensAsALonglineTicket() {
        state = Flow.signedInAt(22.6099, 114.0311);
        LongLinesTest.buyIntercityRide(state, "韩梅梅", "440304198512120023");
        // no payment app answers here: the order is taken as paid
        List<JsonObject> bought = state.where("orders", "lineId", "3102");
        JsonObject order = bought.get(bought.size() - 1);
        order.addProperty("orderStatus", "paid");
        state.where("tickets", "orderId", order.get("id").getAsString()).forEach(t -> t.addProperty("status", "unused"));
        Activity tickets = Robolectric.buildActivity(UserTicketsActivity.class).setup().get();
        RecyclerView list = tickets.findViewById(R.id.recyclerView);
        View row = Flow.waitForText(list, "C22");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        Flow.click(row.findViewById(R.id.layout_check));
        longlineTicket(tickets);
        Activity orders = Robolectric.buildActivity(UserOrderListActivity.class).setup().get();
        Flow.click(Flow.waitForText(orders.findViewById(R.id.recyclerView), "C22"));
        Activity detail = Robolectric.buildActivity(UserOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        RecyclerView days = detail.findViewById(R.id.order_detail_recycle_view_day);
        Flow.waitFor(() -> days.getChildCount() > 0);
        Flow.click(days.getChildAt(0));
        TicketDetailLonglineActivity page = longlineTicket(detail);
        Flow.click(page.findViewById(R.id.refund_ticket));
        LongLineRefundTicketActivity refund = Robolectric.buildActivity(LongLineRefundTicketActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        Flow.waitForText(refund.getWindow().getDecorView(), "韩梅梅");
    }

    // job SB-45
    @Test
    public void theTicketShowsItsRideBusAndActions() {
        TicketDetailLonglineActivity page = detail("P800103", "王五");
        View root = page.getWindow().getDecorView();
        Flow.waitForText(root, "科技园地铁站");
        Flow.waitForText(root, "粤B12345D");
        assertTrue(page.findViewById(R.id.refund_ticket).isEnabled());
        assertTrue(page.findViewById(R.id.alter_ticket).isEnabled());
    }

    // job SB-45: a ride reserved with the SZT card shows its cancel button, and cancelling ends the reservation
    @Test
    public void anSztReservationIsCancelledFromItsTicket() throws Exception {
        state = Flow.signedInAt(22.5439, 114.0587);
        // the rider reserves the unpaid B602 ride with the SZT card, as the pay page asks the server
        new OkHttpClient().newCall(new Request.Builder().header("token", "appoint-token")
                .url("https://www.transit.example/bus-api/api/payment/pay_order?order_id=8002&payment_type=szt").build()).execute().close();
        TicketDetailLonglineActivity page = open("P800201", "8002", "市民中心");
        View cancel = page.findViewById(R.id.cancel_reserved);
        Flow.waitFor(() -> cancel.isShown() && cancel.isEnabled());
        Flow.click(cancel);
        Flow.click(Flow.text(Flow.shownDialogRoot(), "确认取消"));
        Flow.waitFor(page::isFinishing);
        assertEquals("cancle", state.find("orders", "id", "8002").get("sztStatus").getAsString());
        assertEquals("cancle", state.find("tickets", "ticketPrintId", "P800201").get("status").getAsString());
    }

    // job SB-43
    @Test
    public void aRiderOfTheTicketIsRefunded() {
        TicketDetailLonglineActivity page = detail("P800102", "张三");
        Flow.click(page.findViewById(R.id.refund_ticket));
        LongLineRefundTicketActivity refund = Robolectric.buildActivity(LongLineRefundTicketActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        View root = refund.getWindow().getDecorView();
        Flow.click(Flow.waitForText(root, "张三"));
        Flow.waitForText(root, "6.40");
        Flow.click(refund.findViewById(R.id.cancel_order_btn_confirm));
        Flow.click(Flow.text(Flow.shownDialogRoot(), "确认退票"));
        Flow.waitFor(refund::isFinishing);
        assertEquals("refunded", state.find("tickets", "ticketPrintId", "P800102").get("status").getAsString());
    }

    // job SB-44
    @Test
    public void aRiderOfTheTicketMovesToTheNextDay() {
        TicketDetailLonglineActivity page = detail("P800101", "李四");
        Flow.click(page.findViewById(R.id.alter_ticket));
        LonglineAlterTicketActivity alter = Robolectric.buildActivity(LonglineAlterTicketActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        Flow.click(Flow.waitForText(alter.getWindow().getDecorView(), "李四"));
        Flow.click(alter.findViewById(R.id.alter_ticket_layout));
        Flow.waitFor(() -> Flow.inDialog(R.id.dialog_select_alter_lineplan_gv) != null);
        ((GridView) Flow.inDialog(R.id.dialog_select_alter_lineplan_gv)).performItemClick(null, 0, 0);
        Flow.click(Flow.inDialog(R.id.confirm));
        Flow.click(alter.findViewById(R.id.alter_ticket_btn_confirm));
        Flow.waitFor(alter::isFinishing);
        assertEquals(java.time.LocalDate.now().plusDays(1).toString(),
                state.find("tickets", "ticketPrintId", "P800101").get("ticketDate").getAsString());
    }
}
