package net.welnobex.ydbus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.pay.PayActivity;
import net.welnobex.ydbus.module.longline.alter.LonglineAlterTicketActivity;
import net.welnobex.ydbus.module.longline.refund.LongLineRefundTicketActivity;
import net.welnobex.ydbus.module.longline.ticket.detail.TicketDetailLonglineActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.module.user.ticket.UserTicketsActivity;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntercityTicketsTest {
    private State state;

    /**
     * Today's ride of rider 10001's paid order 8001, a ride with named riders (李四, 张三), opened from 我的车票: it shows its
     * bus and lets the riders refund or change the date (job SB-45).
     */
    private TicketDetailLonglineActivity todaysTicket() {
        state = Flow.signedInAt(22.5439, 114.0587);
        state.find("orders", "id", "8001").addProperty("hasContact", "yes");
        state.find("tickets", "ticketPrintId", "P800101").addProperty("contactName", "李四");
        state.find("tickets", "ticketPrintId", "P800102").addProperty("contactName", "张三");
        UserTicketsActivity tickets = Robolectric.buildActivity(UserTicketsActivity.class).setup().get();
        RecyclerView list = tickets.findViewById(R.id.recyclerView);
        Touch.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.layout_check) != null);
        Touch.tap(list.getChildAt(0).findViewById(R.id.layout_check));
        TicketDetailLonglineActivity page = Touch.next(tickets, TicketDetailLonglineActivity.class);
        Flow.shows(page.getWindow().getDecorView(), "粤B12345D");
        assertTrue(page.findViewById(R.id.refund_ticket).isEnabled());
        assertTrue(page.findViewById(R.id.alter_ticket).isEnabled());
        return page;
    }

    // job SB-45: two riders reserve a C22 ride with the SZT card; its ticket lists them, 查看班次 shows the run, and
    // 取消预约 ends the reservation
    @Test
    public void aRideReservedWithTheSztCardListsItsRidersAndRunAndIsCancelled() {
        state = Flow.signedInAt(22.6099, 114.0311);
        // the rider has opened SZT pay with a bound card (opening it takes a deposit, which no payment app pays here)
        JsonObject szt = new JsonObject();
        szt.add("cards", new JsonArray());
        szt.getAsJsonArray("cards").add("310099999");
        szt.addProperty("opened", true);
        state.find("users", "userId", Flow.USER).add("szt", szt);
        String han = Flow.freshIdNo(state, "19851212");
        String wang = Flow.freshIdNo(state, "19920303");
        PayActivity pay = LongLinesTest.buyIntercityRide(state, "韩梅梅", han, "王芳", wang);
        Touch.tapText(pay.getWindow().getDecorView(), "深圳通预约乘车");
        Touch.tap(pay.findViewById(R.id.payButton));
        UserOrderDetailActivity order = Touch.next(pay, UserOrderDetailActivity.class);
        RecyclerView days = order.findViewById(R.id.order_detail_recycle_view_day);
        Touch.waitFor(() -> days.getChildCount() > 0);
        Touch.tap(days.getChildAt(0));
        TicketDetailLonglineActivity ticket = Touch.next(order, TicketDetailLonglineActivity.class);
        View root = ticket.getWindow().getDecorView();
        Flow.shows(root, "韩梅梅  " + han);
        Flow.shows(root, "王芳  " + wang);
        Flow.shows(root, "2张");
        Flow.shows(root, "班次23:30");
        Touch.tap(ticket.findViewById(R.id.show_line_detail));
        TicketLineDetailActivity run = Touch.next(ticket, TicketLineDetailActivity.class);
        Flow.shows(run.getWindow().getDecorView(), "23:30");
        run.finish();
        Touch.tap(ticket.findViewById(R.id.cancel_reserved));
        Touch.tapText(Flow.shownDialogRoot(), "确认取消");
        Touch.waitFor(ticket::isFinishing);
        String orderId = state.find("tickets", "contactIdNo", wang).get("orderId").getAsString();
        assertEquals("cancle", state.find("orders", "id", orderId).get("sztStatus").getAsString());
    }

    // job SB-43
    @Test
    public void aRiderOfTheTicketIsRefunded() {
        TicketDetailLonglineActivity page = todaysTicket();
        Touch.tap(page.findViewById(R.id.refund_ticket));
        LongLineRefundTicketActivity refund = Touch.next(page, LongLineRefundTicketActivity.class);
        View root = refund.getWindow().getDecorView();
        Touch.tap(Flow.shows(root, "张三"));
        Flow.shows(root, "6.40");
        Touch.tap(refund.findViewById(R.id.cancel_order_btn_confirm));
        Touch.tapText(Flow.shownDialogRoot(), "确认退票");
        Touch.waitFor(refund::isFinishing);
        assertEquals("refunded", state.find("tickets", "ticketPrintId", "P800102").get("status").getAsString());
    }

    // job SB-44
    @Test
    public void aRiderOfTheTicketMovesToTheNextDayItsLineRuns() {
        TicketDetailLonglineActivity page = todaysTicket();
        Touch.tap(page.findViewById(R.id.alter_ticket));
        LonglineAlterTicketActivity alter = Touch.next(page, LonglineAlterTicketActivity.class);
        Touch.tap(Flow.shows(alter.getWindow().getDecorView(), "李四"));
        Touch.tap(alter.findViewById(R.id.alter_ticket_layout));
        Touch.waitFor(() -> Flow.inDialog(R.id.dialog_select_alter_lineplan_gv) != null);
        GridView plans = (GridView) Flow.inDialog(R.id.dialog_select_alter_lineplan_gv);
        Touch.waitFor(() -> plans.getChildCount() > 0);
        Touch.tap(plans.getChildAt(0));
        Touch.tap(Flow.inDialog(R.id.confirm));
        Touch.tap(alter.findViewById(R.id.alter_ticket_btn_confirm));
        Touch.waitFor(alter::isFinishing);
        // the dialog starts on the first day the line runs after today: B601 runs Monday to Friday
        java.time.LocalDate next = java.time.LocalDate.now().plusDays(1);
        while (next.getDayOfWeek().getValue() > 5) {
            next = next.plusDays(1);
        }
        assertEquals(next.toString(),
                state.find("tickets", "ticketPrintId", "P800101").get("ticketDate").getAsString());
    }
}
