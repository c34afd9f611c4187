package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.citybus.CityBusTicketDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntercityTest extends RealtimeTestBase {

    // job US-30
    @Test
    public void ticketShowsTheCarAndChecksTheRiderIn() {
        signIn("10001");
        Activity from = caller();
        CityBusTicketDetailActivity.launch(from, 880001);
        Activity ticket = next(from, CityBusTicketDetailActivity.class);
        waitFor(() -> texts(ticket.getWindow().getDecorView()).contains("粤B9C103"));
        assertTrue(texts(ticket.getWindow().getDecorView()).contains("司机将在"));

        ticket.findViewById(R.id.check_ticket_view).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> shadowOf(ticket).peekNextStartedActivity() != null);
        assertEquals(TicketActivity.class.getName(), shadowOf(ticket).getNextStartedActivity().getComponent().getClassName());
    }
}
