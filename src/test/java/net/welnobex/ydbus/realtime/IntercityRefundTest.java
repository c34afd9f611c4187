package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.CancelOrderActivity;
import net.welnobex.ydbus.module.citybus.CityBusTicketDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntercityRefundTest extends RealtimeTestBase {

    /** The rider's ticket under way, opened from the intercity tab's tip of trips under way. */
    static Activity ticketFromTab() {
        Activity tab = IntercityTest.intercityTab();
        Touch.tapText(tab.getWindow().getDecorView(), "1个进行中的行程");
        Activity ticket = next(tab, CityBusTicketDetailActivity.class);
        Touch.waitFor(() -> shown(ticket.getWindow().getDecorView()).contains("粤B9C103"));
        return ticket;
    }

    // 880001 was booked long before the free-cancel minutes ran out: a fifth of the 45 yuan is kept.
    @Test
    public void cancellingLateCostsAFifthOfTheFare() {
        signIn("10001");
        Activity ticket = ticketFromTab();
        Touch.tapText(ticket.getWindow().getDecorView(), "取消订单");
        Activity cancel = next(ticket, CancelOrderActivity.class);
        Touch.waitFor(() -> shown(cancel.getWindow().getDecorView()).contains("20%"));
        Touch.tap(cancel.findViewById(R.id.btn_refund_ticket));
        Touch.waitFor(cancel::isFinishing);
        // No trip is under way now: the ticket opens as the order list opens it.
        Activity from = caller();
        CityBusTicketDetailActivity.launch(from, 880001);
        Activity again = next(from, CityBusTicketDetailActivity.class);
        Touch.waitFor(() -> shown(again.getWindow().getDecorView()).contains("行程已取消"));
        String after = shown(again.getWindow().getDecorView());
        assertTrue(after, after.contains("行程已取消") && after.contains("已支付取消费9.0元"));
    }
}
