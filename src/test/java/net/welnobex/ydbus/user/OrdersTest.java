package net.welnobex.ydbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.user.order.UserOrderListActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.module.user.order.detail.alter.AlterTicketNewActivity;
import net.welnobex.ydbus.module.user.order.detail.refund.multi.RefundTicketNewActivity;
import net.welnobex.ydbus.module.user.ticket.detail.multi.TicketDetailNewActivity;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** The user's order list, then the detail of its newest order. */
    private static Activity orderDetail(String userId, int count, String... firstRow) {
        UserJobs.signIn(userId);
        Activity orders = Robolectric.buildActivity(UserOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserOrderListActivity.class)).setup().visible().get();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Before the first page comes back the list holds only its "no orders" row.
        UserJobs.until(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0
                && java.util.Arrays.stream(firstRow).allMatch(String.join("|", UserJobs.texts(list.getChildAt(0)))::contains));
        list.getChildAt(0).performClick();
        return Robolectric.buildActivity(UserOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().visible().get();
    }

    // job US-10
    @Test
    public void cancellingAnUnpaidOrderFromItsDetail() {
        Activity detail = orderDetail("10003", 2, "B602", "待支付");
        UserJobs.until(() -> detail.findViewById(R.id.orderDetailCancelOrder) != null);
        detail.findViewById(R.id.orderDetailCancelOrder).performClick();
        State server = UserJobs.backend();
        UserJobs.until(() -> "cancel".equals(server.find("orders", "id", "8006").get("orderStatus").getAsString())
                && detail.isFinishing());
    }

    // job US-10: a day of two riders is one chip of two tickets, and the chip opens that day's ticket
    @Test
    public void aDayOfTwoRidersIsOneChip() {
        Activity detail = orderDetail("10002", 1, "B601");
        RecyclerView days = detail.findViewById(R.id.order_detail_recycle_view_day);
        UserJobs.until(() -> days.getAdapter().getItemCount() == 2 && days.getChildCount() > 0);
        for (int i = 0; i < 2; i++) {
            int day = i;
            days.scrollToPosition(day);
            UserJobs.until(() -> days.findViewHolderForAdapterPosition(day) != null);
            assertEquals("2张 未乘坐", ((TextView) days.findViewHolderForAdapterPosition(day).itemView
                    .findViewById(R.id.tv_ticket_day_info_state)).getText().toString());
        }
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent ticket = shadowOf(detail).getNextStartedActivity();
        assertEquals(TicketDetailNewActivity.class.getName(), ticket.getComponent().getClassName());
        TicketDetailNewActivity page = Robolectric.buildActivity(TicketDetailNewActivity.class, ticket).setup().visible().get();
        UserJobs.until(() -> UserJobs.shown(page).contains("2张"));
    }

    // job US-11
    @Test
    public void refundingOneTicketOfAnOrder() {
        Activity detail = orderDetail("10004", 1, "B601");
        UserJobs.until(() -> detail.findViewById(R.id.orderDetailRefundTicket) != null);
        detail.findViewById(R.id.orderDetailRefundTicket).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_refund_alter_btn_refund).performClick();
        UserJobs.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        RefundTicketNewActivity refund = Robolectric.buildActivity(RefundTicketNewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = refund.findViewById(R.id.refund_ticket_recycler_view);
        UserJobs.until(() -> list.getChildCount() >= 1 && list.getChildAt(0).findViewById(R.id.select_count_view_add) != null);
        list.getChildAt(0).findViewById(R.id.select_count_view_add).performClick();
        UserJobs.until(() -> "8.00".equals(((TextView) refund.findViewById(R.id.totalPriceView)).getText().toString()));
        refund.findViewById(R.id.cancel_order_btn_confirm).performClick();
        UserJobs.tapInDialog("确认退票");
        UserJobs.until(refund::isFinishing);
        State server = UserJobs.backend();
        assertEquals("refunded", server.find("tickets", "ticketPrintId", "P800701").get("status").getAsString());
        assertEquals("unused", server.find("tickets", "ticketPrintId", "P800702").get("status").getAsString());
    }

    // job US-12
    @Test
    public void changingATicketToAnotherDay() {
        State server = UserJobs.backend();
        Activity detail = orderDetail("10005", 1, "B602");
        String before = server.find("tickets", "ticketPrintId", "P800801").get("ticketDate").getAsString();
        UserJobs.until(() -> detail.findViewById(R.id.orderDetailRefundTicket) != null);
        detail.findViewById(R.id.orderDetailRefundTicket).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_refund_alter_btn_alter).performClick();
        UserJobs.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        AlterTicketNewActivity alter = Robolectric.buildActivity(AlterTicketNewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = alter.findViewById(R.id.alter_ticket_recycler_view);
        UserJobs.until(() -> list.getChildCount() >= 1 && list.getChildAt(0).findViewById(R.id.select_count_view_add) != null);
        list.getChildAt(0).findViewById(R.id.select_count_view_add).performClick();
        list.getChildAt(0).findViewById(R.id.alter_ticket_layout).performClick();
        UserJobs.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_alter_lineplan_gv) != null);
        GridView runs = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_alter_lineplan_gv);
        runs.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        alter.findViewById(R.id.alter_ticket_btn_confirm).performClick();
        UserJobs.until(alter::isFinishing);
        String after = server.find("tickets", "ticketPrintId", "P800801").get("ticketDate").getAsString();
        assertTrue(before + " -> " + after, after.compareTo(before) != 0);
    }
}
