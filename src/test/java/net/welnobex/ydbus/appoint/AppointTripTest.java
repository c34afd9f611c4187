package net.welnobex.ydbus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.appoint.AppointBuyTicketActivity;
import net.welnobex.ydbus.module.appoint.AppointLineDetailActivity;
import net.welnobex.ydbus.module.appoint.AppointSearchActivity;
import net.welnobex.ydbus.module.appoint.AppointSearchResultActivity;
import net.welnobex.ydbus.module.appoint.AppointTicketDetailActivity;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppointTripTest {

    /** From the appointment home, the rider looks for lines to 市民中心 and opens Y01, the line found. */
    private static AppointLineDetailActivity lineFoundToCivicCentre() {
        DispatchTabActivity home = Flow.tab(19);
        Flow.shows(home.getWindow().getDecorView(), "民治地铁站");
        Touch.tap(home.findViewById(R.id.home_end_location));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity(); // the same start, kept in the list of all starts too
        AppointSearchActivity search = Robolectric.buildActivity(AppointSearchActivity.class, pick.intent).setup().get();
        Flow.type(search.findViewById(R.id.input_word), "市民中心");
        Touch.tap(Flow.shows(search.findViewById(R.id.dialog_text_search_list), "市民中心"));
        shadowOf(home).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppointSearchResultActivity result = Flow.next(home, AppointSearchResultActivity.class);
        Touch.tap(Flow.shows(result.getWindow().getDecorView(), "Y01"));
        return Flow.next(result, AppointLineDetailActivity.class);
    }

    // job SB-30
    @Test
    public void aLineFoundBetweenTwoPlacesShowsItsStopsAndCanBeKept() {
        State state = Flow.signedInAt(22.6205, 114.0378);
        AppointLineDetailActivity detail = lineFoundToCivicCentre();
        Flow.shows(detail.getWindow().getDecorView(), "梅林关");
        TextView keep = detail.findViewById(R.id.line_detail_collect);
        Touch.tap(keep);
        Touch.waitFor(keep::isSelected);
        assertEquals(1, state.where("appointFavorites", "id", "601").size());
    }

    // job SB-31
    @Test
    public void aBookingIsMatchedAndWaitsForPaymentThenRefusesASecondOne() {
        State state = Flow.signedInAt(22.6205, 114.0378);
        AppointLineDetailActivity line = lineFoundToCivicCentre();
        Touch.tap(Flow.shows(line.getWindow().getDecorView(), "购票"));
        ActivityController<AppointBuyTicketActivity> buying = Robolectric.buildActivity(AppointBuyTicketActivity.class,
                shadowOf(line).getNextStartedActivity()).setup();
        AppointBuyTicketActivity page = buying.get();
        View root = page.getWindow().getDecorView();
        Flow.shows(root, "市民中心站");
        Touch.tap(page.findViewById(R.id.btn_confirm));
        AppointTicketDetailActivity detail = Flow.next(page, AppointTicketDetailActivity.class);
        JsonObject ticket = state.find("appointTickets", "ticketId", detail.getIntent().getLongExtra("key_ticket_id", 0));
        assertEquals(1, ticket.get("status").getAsInt());
        Flow.shows(detail.getWindow().getDecorView(), "市民中心站");
        assertTrue(detail.findViewById(R.id.tv_pay_rightnow).isShown());

        detail.finish(); // back to the booking page
        buying.pause().resume();
        Touch.tap(page.findViewById(R.id.btn_confirm));
        Touch.waitFor(() -> String.valueOf(Flow.toast()).contains("您有待支付的行程"));
        assertFalse(shadowOf(page).peekNextStartedActivity() != null);
    }

    private static AppointTicketDetailActivity ticketPage(State state, long id, int status, long matched) {
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", id);
        t.addProperty("userId", Flow.USER);
        t.addProperty("lineId", 601);
        t.addProperty("onStopId", "6102");
        t.addProperty("offStopId", "6104");
        t.addProperty("passengerNum", 1);
        t.addProperty("departTime", System.currentTimeMillis() + 3600000);
        t.addProperty("status", status);
        t.addProperty("isCheck", 0);
        t.addProperty("matchSuccessTime", matched);
        state.insert("appointTickets", t);
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), AppointTicketDetailActivity.class).putExtra("key_ticket_id", id);
        return Robolectric.buildActivity(AppointTicketDetailActivity.class, open).setup().get();
    }

    // job SB-31: a paid trip is refunded from its page; an unpaid one is closed once its five minutes to pay are over
    @Test
    public void aPaidTripIsRefundedAndAnUnpaidOneClosesAfterFiveMinutes() {
        State state = Flow.signedInAt(22.6205, 114.0378);
        AppointTicketDetailActivity paid = ticketPage(state, 700101, 2, System.currentTimeMillis());
        Flow.shows(paid.getWindow().getDecorView(), "深圳北站东广场");
        Touch.tap(paid.findViewById(R.id.layout_refund));
        Touch.tapText(Flow.shownDialogRoot(), "确定");
        Touch.waitFor(() -> state.find("appointTickets", "ticketId", 700101L).get("status").getAsInt() == 5);

        ticketPage(state, 700102, 1, System.currentTimeMillis() - 6 * 60000);
        Touch.waitFor(() -> state.find("appointTickets", "ticketId", 700102L).get("status").getAsInt() == 8);
    }
}
