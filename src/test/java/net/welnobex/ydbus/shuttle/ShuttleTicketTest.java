package net.welnobex.ydbus.shuttle;

import android.view.View;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShuttleTicketTest extends ShuttleTestBase {
    // job SB-14
    @Test
    public void ticketListChecksInAndShowsTheCode() {
        long ticketId = buyTicket("2999", "103", "101", runLeavingIn(10));
        View dialog = checkInFromTheList(ticketId);
        String code = state.find("shuttleTickets", "ticketId", ticketId).get("verifyCode").getAsString();
        await(() -> text(dialog, R.id.tv_verify_code).contains(code));
        assertEquals(2, state.find("shuttleTickets", "ticketId", ticketId).get("status").getAsInt());
    }

    // a ticket of today that leaves in 20 minutes: the code comes 15 minutes before departure
    @Test
    public void checkInBeforeTheCheckTimeShowsWhenTheCodeComes() {
        long ticketId = buyTicket("2999", "103", "101", runLeavingIn(20));
        View dialog = checkInFromTheList(ticketId);
        assertEquals("验票信息将在发车前15分钟生成", text(dialog, R.id.tv_uncheckable_desc));
        assertEquals(1, state.find("shuttleTickets", "ticketId", ticketId).get("status").getAsInt());
    }

    /** Taps the check-in button of the ticket's row in my tickets; gives the check-in dialog. */
    private View checkInFromTheList(long ticketId) {
        ShuttleTicketActivity a = start(ShuttleTicketActivity.class, ShuttleTicketActivity::launch);
        int[] row = {-1};
        await(() -> {
            List<?> tickets = rows(a, R.id.my_ticket_recyclerView);
            for (int i = 0; i < tickets.size(); i++) {
                row[0] = ((ShuttleTicket) tickets.get(i)).ticketId == ticketId ? i : row[0];
            }
            return row[0] >= 0;
        });
        tap(rowChild(a.getWindow().getDecorView(), R.id.my_ticket_recyclerView, row[0], R.id.layout_check_ticket));
        await(() -> !a.getSupportFragmentManager().getFragments().isEmpty() && a.getSupportFragmentManager().getFragments().get(0).getView() != null);
        return a.getSupportFragmentManager().getFragments().get(0).getView();
    }

    // job SB-15
    @Test
    public void ticketDetailRefundsTheTicket() {
        long ticketId = buyTicket("2003", "103", "101", laterRun());
        ShuttleTicketDetailActivity a = start(ShuttleTicketDetailActivity.class, host -> ShuttleTicketDetailActivity.launch(host, ticketId));
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_line_name).length() > 0);
        assertEquals("退票", text(a.findViewById(R.id.ticket_view), R.id.layout_refund));
        tap(a.findViewById(R.id.ticket_view).findViewById(R.id.layout_refund));
        // the breakfast booked with the line's tickets is cancelled with it: a notice, then the refund rules
        await(() -> {
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing() && shown.findViewById(R.id.dialog_ok) != null) {
                shown.findViewById(R.id.dialog_ok).performClick();
            }
            return a.isFinishing();
        });
        assertEquals(3, state.find("shuttleTickets", "ticketId", ticketId).get("status").getAsInt());
        assertTrue(shadowOf(a).getResultCode() == android.app.Activity.RESULT_OK);
    }

    // job SB-15: B602 registers its riders; the ticket lists them under 更多 → 乘车人明细
    @Test
    public void ticketDetailListsTheRegisteredRiders() {
        JsonObject rider = new JsonObject();
        rider.addProperty("passengerId", "9301");
        rider.addProperty("userId", USER);
        rider.addProperty("name", "韩梅梅");
        rider.addProperty("idCard", "11010519491231002X");
        state.insert("shuttlePassengers", rider);
        long ticketId = buyTicket("2002", "105", "106", run(30021, LocalDate.now().plusDays(2)), "9301");
        ShuttleTicketDetailActivity a = start(ShuttleTicketDetailActivity.class, host -> ShuttleTicketDetailActivity.launch(host, ticketId));
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_line_name).length() > 0);
        tap(a.findViewById(R.id.ticket_view).findViewById(R.id.ticket_show_more));
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int row = 0;
        while (!"乘车人明细".equals(text(rowChild(more, R.id.recyclerView, row, R.id.tv_action_name), R.id.tv_action_name))) {
            row++;
        }
        tap(rowChild(more, R.id.recyclerView, row, 0));
        View riders = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("韩梅梅", text(rowChild(riders, R.id.recyclerView, 0, R.id.tv_person_name), R.id.tv_person_name));
    }
}
