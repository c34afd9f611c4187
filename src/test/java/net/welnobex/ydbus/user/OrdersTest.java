package net.welnobex.ydbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.order.UserOrderListActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.module.user.order.detail.alter.AlterTicketNewActivity;
import net.welnobex.ydbus.module.user.order.detail.refund.multi.RefundTicketNewActivity;
import net.welnobex.ydbus.module.user.ticket.UserTicketsActivity;
import net.welnobex.ydbus.module.user.ticket.detail.multi.TicketDetailNewActivity;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** From my tickets' 我的订单, the user's order list, then the detail of its newest order. */
    private static UserOrderDetailActivity orderDetail(String userId, int count, String... firstRow) {
        UserJobs.signIn(userId);
        UserTicketsActivity tickets = UserJobs.open(UserTicketsActivity.class);
        Touch.tapText(tickets.getWindow().getDecorView(), "我的订单");
        UserOrderListActivity orders = Touch.next(tickets, UserOrderListActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Before the first page comes back the list holds only its "no orders" row.
        Touch.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0
                && java.util.Arrays.stream(firstRow).allMatch(UserJobs.shown(list.getChildAt(0))::contains));
        Touch.tap(list.getChildAt(0));
        return Touch.next(orders, UserOrderDetailActivity.class);
    }

    /** The page the detail's 退票/改签 button opens, by the dialog's choice. */
    private static <T extends Activity> T refundOrAlter(UserOrderDetailActivity detail, int choice, Class<T> page) {
        Touch.waitFor(() -> detail.findViewById(R.id.orderDetailRefundTicket) != null
                && detail.findViewById(R.id.orderDetailRefundTicket).isShown());
        Touch.tap(detail.findViewById(R.id.orderDetailRefundTicket));
        Touch.tap(UserJobs.bottomDialog().findViewById(choice));
        return Touch.next(detail, page);
    }

    // job US-10
    @Test
    public void cancellingAnUnpaidOrderFromItsDetail() {
        UserOrderDetailActivity detail = orderDetail("10003", 2, "B602", "待支付");
        Touch.waitFor(() -> detail.findViewById(R.id.orderDetailCancelOrder) != null
                && detail.findViewById(R.id.orderDetailCancelOrder).isShown());
        Touch.tap(detail.findViewById(R.id.orderDetailCancelOrder));
        State server = UserJobs.backend();
        Touch.waitFor(() -> "cancel".equals(server.find("orders", "id", "8006").get("orderStatus").getAsString())
                && detail.isFinishing());
        // the cancelled order's detail offers buying its ride again
        UserOrderDetailActivity cancelled = orderDetail("10003", 2, "B602");
        Touch.tapText(cancelled.getWindow().getDecorView(), "重新购票");
        Touch.next(cancelled, BuyTicketActivity.class);
    }

    // job US-10: a day of two riders is one chip of two tickets, and the chip opens that day's ticket
    @Test
    public void aDayOfTwoRidersIsOneChip() {
        UserOrderDetailActivity detail = orderDetail("10002", 1, "B601");
        RecyclerView days = detail.findViewById(R.id.order_detail_recycle_view_day);
        Touch.waitFor(() -> days.getAdapter().getItemCount() == 2 && days.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("2张 未乘坐", ((TextView) days.getChildAt(i).findViewById(R.id.tv_ticket_day_info_state)).getText().toString());
        }
        Touch.tap(days.getChildAt(1));
        TicketDetailNewActivity page = Touch.next(detail, TicketDetailNewActivity.class);
        Touch.waitFor(() -> UserJobs.shown(page).contains("2张"));
    }

    // job US-11: each day's row shows the run's time, then one ticket of the first day goes back, quoted its share of
    // what the order paid (two tickets of 8.00, 6.00 off by a coupon), as SB-43's long-line refund is quoted
    @Test
    public void refundingOneTicketOfAnOrder() {
        RefundTicketNewActivity refund = refundOrAlter(orderDetail("10004", 1, "B601"),
                R.id.dialog_select_refund_alter_btn_refund, RefundTicketNewActivity.class);
        RecyclerView list = refund.findViewById(R.id.refund_ticket_recycler_view);
        Touch.waitFor(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("07:30", ((TextView) list.getChildAt(i).findViewById(R.id.start_station_time)).getText().toString());
        }
        Touch.tap(list.getChildAt(0).findViewById(R.id.select_count_view_add));
        Touch.waitFor(() -> "5.00".equals(((TextView) refund.findViewById(R.id.totalPriceView)).getText().toString()));
        Touch.tap(refund.findViewById(R.id.cancel_order_btn_confirm));
        UserJobs.tapInDialog("确认退票");
        Touch.waitFor(refund::isFinishing);
        State server = UserJobs.backend();
        assertEquals("refunded", server.find("tickets", "ticketPrintId", "P800701").get("status").getAsString());
        assertEquals("unused", server.find("tickets", "ticketPrintId", "P800702").get("status").getAsString());
    }

    // job US-12
    @Test
    public void changingATicketToAnotherDay() {
        State server = UserJobs.backend();
        String before = server.find("tickets", "ticketPrintId", "P800801").get("ticketDate").getAsString();
        AlterTicketNewActivity alter = refundOrAlter(orderDetail("10005", 1, "B602"),
                R.id.dialog_select_refund_alter_btn_alter, AlterTicketNewActivity.class);
        RecyclerView list = alter.findViewById(R.id.alter_ticket_recycler_view);
        // until the tickets come the list holds its empty row
        Touch.waitFor(() -> list.getChildCount() >= 1 && list.getChildAt(0).findViewById(R.id.select_count_view_add) != null);
        Touch.tap(list.getChildAt(0).findViewById(R.id.select_count_view_add));
        Touch.tap(list.getChildAt(0).findViewById(R.id.alter_ticket_layout));
        Touch.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_alter_lineplan_gv) != null);
        GridView runs = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_alter_lineplan_gv);
        Touch.waitFor(() -> runs.getChildCount() > 0);
        Touch.tap(runs.getChildAt(0));
        // another day tapped after a run was picked: 确定 asks for a run of that day, not the one picked before
        RecyclerView days = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        Touch.tap(java.util.stream.IntStream.range(0, days.getChildCount()).mapToObj(days::getChildAt)
                .filter(day -> day.isEnabled() && !day.isSelected()).findFirst().get());
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals("请选择您要改签班次", Touch.toast());
        Touch.waitFor(() -> runs.getChildCount() > 0);
        Touch.tap(runs.getChildAt(0));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Touch.tap(alter.findViewById(R.id.alter_ticket_btn_confirm));
        Touch.waitFor(alter::isFinishing);
        String after = server.find("tickets", "ticketPrintId", "P800801").get("ticketDate").getAsString();
        assertTrue(before + " -> " + after, after.compareTo(before) != 0);
    }

    // job US-12: with no ticket picked, 确认改签 can't be tapped to a success that changes nothing
    @Test
    public void confirmingWithNothingPickedChangesNothing() {
        AlterTicketNewActivity alter = refundOrAlter(orderDetail("10005", 1, "B602"),
                R.id.dialog_select_refund_alter_btn_alter, AlterTicketNewActivity.class);
        RecyclerView list = alter.findViewById(R.id.alter_ticket_recycler_view);
        Touch.waitFor(() -> list.getChildCount() >= 1 && list.getChildAt(0).findViewById(R.id.select_count_view_add) != null);
        View confirm = alter.findViewById(R.id.alter_ticket_btn_confirm);
        Touch.tap(confirm);
        // a tap that went through would ask the stand-in, say 改签成功 and close the page
        Touch.waitFor(() -> !confirm.isEnabled() || alter.isFinishing());
        assertFalse(alter.isFinishing());
        assertNotEquals("改签成功", Touch.toast());
    }

    // job US-10: the three screens of one layout (the one BuyInterCityTicketActivity and UserFragment start, and
    // the two older ones), each started as its caller starts it, show the user's orders in a list of the page's height
    @Test
    public void eachOrdersScreenShowsItsOrdersAtThePageHeight() {
        UserJobs.signIn("10001");
        ordersFillThePage(UserJobs.open(net.welnobex.ydbus.module.userorder.UserOrdersActivity.class), R.id.order_list);
        ordersFillThePage(UserJobs.open(net.welnobex.ydbus.module.user.order.UserOrdersActivity.class), R.id.view_pager);
        ordersFillThePage(UserJobs.open(net.welnobex.ydbus.module.user.UserOrdersActivity.class), R.id.user_orders_recycleview);
    }

    /** The screen's order list (the one in its pager's page, for a pager) shows B601's orders and takes most of the page. */
    private static void ordersFillThePage(Activity screen, int listId) {
        View page = screen.findViewById(android.R.id.content);
        RecyclerView[] list = new RecyclerView[1];
        Touch.waitFor(() -> (list[0] = UserJobs.find(screen.findViewById(listId), RecyclerView.class)) != null
                && list[0].getChildCount() > 0 && UserJobs.shown(list[0]).contains("B601"));
        assertTrue(list[0].getHeight() + " of " + page.getHeight(), list[0].getHeight() > page.getHeight() * 2 / 3);
    }
}
