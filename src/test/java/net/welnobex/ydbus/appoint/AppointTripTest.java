package net.welnobex.ydbus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import net.welnobex.ydbus.shuttle.ShuttleAccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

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
        Touch.type(search.findViewById(R.id.input_word), "市民中心");
        Touch.tap(Flow.shows(search.findViewById(R.id.dialog_text_search_list), "市民中心"));
        shadowOf(home).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppointSearchResultActivity result = Touch.next(home, AppointSearchResultActivity.class);
        Touch.tap(Flow.shows(result.getWindow().getDecorView(), "Y01"));
        return Touch.next(result, AppointLineDetailActivity.class);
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

    /** Rider 10001 signed in, with no trip left waiting for payment (an earlier run's booking is closed). */
    private static State riderWithNoUnpaidTrip() {
        State state = Flow.signedInAt(22.6205, 114.0378);
        state.where("appointTickets", "userId", Flow.USER).stream().filter(t -> t.get("status").getAsInt() == 1)
                .forEach(t -> t.addProperty("status", 8));
        return state;
    }

    /** 购票 on the line's page: the booking page, showing the stop chosen. */
    private static ActivityController<AppointBuyTicketActivity> bookingPage(AppointLineDetailActivity line) {
        Touch.tap(Flow.shows(line.getWindow().getDecorView(), "购票"));
        ActivityController<AppointBuyTicketActivity> buying = Robolectric.buildActivity(AppointBuyTicketActivity.class,
                shadowOf(line).getNextStartedActivity()).setup();
        Flow.shows(buying.get().getWindow().getDecorView(), "市民中心站");
        return buying;
    }

    // job SB-31
    @Test
    public void aBookingIsMatchedAndWaitsForPaymentThenRefusesASecondOne() {
        State state = riderWithNoUnpaidTrip();
        ActivityController<AppointBuyTicketActivity> buying = bookingPage(lineFoundToCivicCentre());
        AppointBuyTicketActivity page = buying.get();
        // three riders at the line's 3.50 yuan
        Touch.tap(page.findViewById(R.id.layout_client));
        View wheel = Flow.inDialog(R.id.wheel_view1);
        Touch.swipe(wheel, 0, 2 * wheel.getHeight() / 5);
        Touch.tap(Flow.inDialog(R.id.confirm));
        Flow.shows(page.getWindow().getDecorView(), "总价:10.50元");
        Touch.tap(page.findViewById(R.id.btn_confirm));
        AppointTicketDetailActivity detail = Touch.next(page, AppointTicketDetailActivity.class);
        JsonObject ticket = state.find("appointTickets", "ticketId", detail.getIntent().getLongExtra("key_ticket_id", 0));
        assertEquals(1, ticket.get("status").getAsInt());
        Flow.shows(detail.getWindow().getDecorView(), "市民中心站");
        // its pay opens the cashier for 10.50 yuan, sent in hundredths
        Touch.tap(detail.findViewById(R.id.tv_pay_rightnow));
        String orderId = ticket.get("centerOrderId").getAsString();
        Touch.waitFor(() -> ShuttleAccountTest.cashier(orderId) != null);
        assertTrue(ShuttleAccountTest.cashier(orderId).contains("&totalAmount=1050&"));

        detail.finish(); // back to the booking page
        buying.pause().resume();
        Touch.tap(page.findViewById(R.id.btn_confirm));
        Touch.waitFor(() -> String.valueOf(Touch.toast()).contains("您有待支付的行程"));
        assertFalse(shadowOf(page).peekNextStartedActivity() != null);
    }

    // job SB-31: "leave now", picked in the time picker, books a trip that leaves now
    @Test
    public void aTripPickedToLeaveNowIsBookedToLeaveNow() {
        State state = riderWithNoUnpaidTrip();
        AppointBuyTicketActivity page = bookingPage(lineFoundToCivicCentre()).get();
        Touch.tap(page.findViewById(R.id.layout_time));
        Touch.tap(Flow.inDialog(R.id.btn_next));
        Touch.tap(page.findViewById(R.id.btn_confirm));
        AppointTicketDetailActivity trip = Touch.next(page, AppointTicketDetailActivity.class);
        JsonObject ticket = state.find("appointTickets", "ticketId", trip.getIntent().getLongExtra("key_ticket_id", 0));
        assertTrue(ticket.get("isLeaveNow").getAsBoolean());
    }

    // job SB-31: today's paid trip, opened from the home's card, is refunded; a booked trip left unpaid closes once its
    // five minutes to pay are over
    @Test
    public void aPaidTripIsRefundedAndAnUnpaidOneClosesAfterFiveMinutes() {
        State state = riderWithNoUnpaidTrip();
        JsonObject paid = new JsonObject();
        paid.addProperty("ticketId", state.nextId());
        paid.addProperty("userId", Flow.USER);
        paid.addProperty("lineId", 601);
        paid.addProperty("onStopId", "6102");
        paid.addProperty("offStopId", "6104");
        paid.addProperty("passengerNum", 1);
        paid.addProperty("departTime", LocalDate.now().atTime(23, 59).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        paid.addProperty("status", 2);
        paid.addProperty("isCheck", 0);
        state.insert("appointTickets", paid);
        DispatchTabActivity home = Flow.tab(19);
        Touch.waitFor(() -> home.findViewById(R.id.ticket_bg_card).isShown());
        Touch.tap(home.findViewById(R.id.ticket_bg_card));
        AppointTicketDetailActivity trip = Touch.next(home, AppointTicketDetailActivity.class);
        long tripId = trip.getIntent().getLongExtra("key_ticket_id", 0);
        Flow.shows(trip.getWindow().getDecorView(), "深圳北站东广场");
        Touch.tap(trip.findViewById(R.id.layout_refund));
        Touch.tapText(Flow.shownDialogRoot(), "确定");
        Touch.waitFor(() -> state.find("appointTickets", "ticketId", tripId).get("status").getAsInt() == 5);

        AppointBuyTicketActivity page = bookingPage(lineFoundToCivicCentre()).get();
        Touch.tap(page.findViewById(R.id.btn_confirm));
        AppointTicketDetailActivity waiting = Touch.next(page, AppointTicketDetailActivity.class);
        long waitingId = waiting.getIntent().getLongExtra("key_ticket_id", 0);
        Flow.shows(waiting.getWindow().getDecorView(), "市民中心站");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Touch.waitFor(() -> state.find("appointTickets", "ticketId", waitingId).get("status").getAsInt() == 8);
    }
}
