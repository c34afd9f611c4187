package net.welnobex.ydbus.shuttle;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShuttleTicketTest extends ShuttleTestBase {
    // job SB-14: the plain ticket's row reads its own parts alone (no period or group ticket's), whole in the list's window
    @Test
    public void ticketListChecksInAndShowsTheCode() {
        long ticketId = buyTicket("2999", "103", "101", runLeavingIn(10));
        ShuttleTicketActivity a = myTickets();
        View list = a.findViewById(R.id.my_ticket_recyclerView);
        List<String> texts = Touch.texts(Touch.wholeIn(list, row(list, "B699")));
        assertTrue(texts.toString(), Collections.disjoint(texts, List.of("购买月票", "拼团详情")) && Collections.frequency(texts, "验票") == 1);
        View dialog = checkInFromTheList(a);
        String code = state.find("shuttleTickets", "ticketId", ticketId).get("verifyCode").getAsString();
        await(() -> text(dialog, R.id.tv_verify_code).contains(code));
        assertEquals(2, state.find("shuttleTickets", "ticketId", ticketId).get("status").getAsInt());
    }

    // a ticket of today that leaves in 20 minutes: the code comes 15 minutes before departure
    @Test
    public void checkInBeforeTheCheckTimeShowsWhenTheCodeComes() {
        long ticketId = buyTicket("2999", "103", "101", runLeavingIn(20));
        View dialog = checkInFromTheList(myTickets());
        assertEquals("验票信息将在发车前15分钟生成", text(dialog, R.id.tv_uncheckable_desc));
        assertEquals(1, state.find("shuttleTickets", "ticketId", ticketId).get("status").getAsInt());
    }

    // job SB-14: my tickets, still open below, is brought back on a new order (as after paying) and checks its ticket in
    @Test
    public void reopenedOnANewOrderChecksItsTicketIn() {
        long ticketId = buyTicket("2999", "103", "101", runLeavingIn(10));
        DispatchTabActivity home = shuttleHome();
        Touch.tapText(home.getWindow().getDecorView(), "车票");
        ActivityController<ShuttleTicketActivity> list = Robolectric.buildActivity(ShuttleTicketActivity.class, next(home)).setup();
        String orderId = state.find("shuttleTickets", "ticketId", ticketId).get("orderId").getAsString();
        Activity paid = Robolectric.buildActivity(Activity.class).setup().get();
        ShuttleTicketActivity.launch(paid, orderId);
        list.newIntent(shadowOf(paid).getNextStartedActivity());
        await(() -> !list.get().getSupportFragmentManager().getFragments().isEmpty());
        View dialog = list.get().getSupportFragmentManager().getFragments().get(0).getView();
        String code = state.find("shuttleTickets", "ticketId", ticketId).get("verifyCode").getAsString();
        await(() -> text(dialog, R.id.tv_verify_code).contains(code));
    }

    /** My tickets, opened by 车票 on the shuttle home. */
    private static ShuttleTicketActivity myTickets() {
        DispatchTabActivity home = shuttleHome();
        Touch.tapText(home.getWindow().getDecorView(), "车票");
        return Robolectric.buildActivity(ShuttleTicketActivity.class, next(home)).setup().get();
    }

    /** Taps 验票 on the B699 ticket's row in my tickets; gives the check-in dialog. */
    private static View checkInFromTheList(ShuttleTicketActivity a) {
        Touch.tap(row(a.findViewById(R.id.my_ticket_recyclerView), "B699").findViewById(R.id.layout_check_ticket));
        await(() -> !a.getSupportFragmentManager().getFragments().isEmpty() && a.getSupportFragmentManager().getFragments().get(0).getView() != null);
        return a.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** The line's ticket opened from its row in my tickets. */
    private static ShuttleTicketDetailActivity detail(String lineNo) {
        ShuttleTicketActivity list = myTickets();
        Touch.tap(inList(list.findViewById(R.id.my_ticket_recyclerView), lineNo));
        ShuttleTicketDetailActivity a = Robolectric.buildActivity(ShuttleTicketDetailActivity.class, next(list)).setup().get();
        await(() -> lineNo.equals(text(a.getWindow().getDecorView(), R.id.tv_line_name)));
        return a;
    }

    // job SB-15
    @Test
    public void ticketDetailRefundsTheTicket() {
        long ticketId = buyTicket("2003", "103", "101", laterRun());
        ShuttleTicketDetailActivity a = detail("B603");
        Touch.tapText(a.findViewById(R.id.ticket_view), "退票");
        // the breakfast booked with the line's tickets is cancelled with it: a notice, then the refund rules
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing() && shown.findViewById(R.id.dialog_ok) != null) {
                Touch.tap(shown.findViewById(R.id.dialog_ok));
            }
            return a.isFinishing();
        });
        assertEquals(3, state.find("shuttleTickets", "ticketId", ticketId).get("status").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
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
        buyTicket("2002", "105", "106", run(30021, LocalDate.now().plusDays(2)), "9301");
        ShuttleTicketDetailActivity a = detail("B602");
        Touch.tap(a.findViewById(R.id.ticket_view).findViewById(R.id.ticket_show_more));
        Touch.tapText(dialog("乘车人明细"), "乘车人明细");
        assertTrue(Touch.texts(dialog("韩梅梅")).contains("韩梅梅"));
    }
}
