package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.CancelOrderActivity;
import net.welnobex.ydbus.module.citybus.CityBusTicketDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntercityRefundTest extends RealtimeTestBase {

    static Activity ticket(int id) {
        Activity from = caller();
        CityBusTicketDetailActivity.launch(from, id);
        Activity ticket = next(from, CityBusTicketDetailActivity.class);
        waitFor(() -> texts(ticket.getWindow().getDecorView()).contains("粤B9C103"));
        return ticket;
    }

    /** The clickable view that shows the text. */
    static View button(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // 880001 was booked long before the free-cancel minutes ran out: a fifth of the 45 yuan is kept.
    @Test
    public void cancellingLateCostsAFifthOfTheFare() {
        signIn("10001");
        Activity ticket = ticket(880001);
        button(ticket.getWindow().getDecorView(), "取消订单").performClick();
        waitFor(() -> shadowOf(ticket).peekNextStartedActivity() != null);
        Activity cancel = next(ticket, CancelOrderActivity.class);
        waitFor(() -> texts(cancel.getWindow().getDecorView()).contains("20%"));
        cancel.findViewById(R.id.btn_refund_ticket).performClick();
        waitFor(cancel::isFinishing);
        String after = texts(ticket(880001).getWindow().getDecorView());
        assertTrue(after, after.contains("行程已取消") && after.contains("已支付取消费9.0元"));
    }
}
