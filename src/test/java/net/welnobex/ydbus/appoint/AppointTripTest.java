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

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointStop;
import net.welnobex.ydbus.module.appoint.AppointBuyTicketActivity;
import net.welnobex.ydbus.module.appoint.AppointLineDetailActivity;
import net.welnobex.ydbus.module.appoint.AppointSearchResultActivity;
import net.welnobex.ydbus.module.appoint.AppointTicketDetailActivity;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppointTripTest {

    private static LocationInfo place(String name, double lat, double lng) {
        LocationInfo info = new LocationInfo();
        info.locationName = name;
        info.latitude = lat;
        info.longitude = lng;
        return info;
    }

    private static AppointLineBean y01() {
        AppointLineBean line = new AppointLineBean();
        line.id = 601;
        line.lineId = "Y01";
        line.recommendOnStop = new AppointStop();
        line.recommendOnStop.stopId = "6101";
        line.recommendOffStop = new AppointStop();
        line.recommendOffStop.stopId = "6104";
        return line;
    }

    // job SB-30
    @Test
    public void aLineFoundBetweenTwoPlacesShowsItsStopsAndCanBeKept() {
        State state = Flow.signedInAt(22.6205, 114.0378);
        Intent search = new Intent(ApplicationProvider.getApplicationContext(), AppointSearchResultActivity.class)
                .putExtra("extra_start_location", place("民治", 22.6205, 114.0378))
                .putExtra("extra_end_location", place("市民中心", 22.5439, 114.0587));
        AppointSearchResultActivity result = Robolectric.buildActivity(AppointSearchResultActivity.class, search).setup().get();
        Flow.click(Flow.waitForText(result.getWindow().getDecorView(), "Y01"));
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(AppointLineDetailActivity.class.getName(), open.getComponent().getClassName());

        AppointLineDetailActivity detail = Robolectric.buildActivity(AppointLineDetailActivity.class, open).setup().get();
        View root = detail.getWindow().getDecorView();
        Flow.waitForText(root, "梅林关");
        TextView keep = detail.findViewById(R.id.line_detail_collect);
        Flow.click(keep);
        Flow.waitFor(keep::isSelected);
        assertEquals(1, state.where("appointFavorites", "id", "601").size());
    }

    // job SB-31
    @Test
    public void aBookingIsMatchedAndWaitsForPaymentThenRefusesASecondOne() {
        State state = Flow.signedInAt(22.6205, 114.0378);
        Intent buy = new Intent(ApplicationProvider.getApplicationContext(), AppointBuyTicketActivity.class).putExtra("Line_Detail", y01());
        ActivityController<AppointBuyTicketActivity> buying = Robolectric.buildActivity(AppointBuyTicketActivity.class, buy).setup();
        AppointBuyTicketActivity page = buying.get();
        View root = page.getWindow().getDecorView();
        Flow.waitForText(root, "市民中心站");
        Flow.click(page.findViewById(R.id.btn_confirm));
        Flow.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(AppointTicketDetailActivity.class.getName(), open.getComponent().getClassName());
        JsonObject ticket = state.find("appointTickets", "ticketId", open.getLongExtra("key_ticket_id", 0));
        assertEquals(1, ticket.get("status").getAsInt());
        assertEquals("6101", ticket.get("onStopId").getAsString());

        AppointTicketDetailActivity detail = Robolectric.buildActivity(AppointTicketDetailActivity.class, open).setup().get();
        Flow.waitForText(detail.getWindow().getDecorView(), "民治地铁站");
        assertTrue(detail.findViewById(R.id.tv_pay_rightnow).isShown());

        buying.pause().resume();
        Flow.click(page.findViewById(R.id.btn_confirm));
        Flow.waitFor(() -> String.valueOf(Flow.toast()).contains("您有待支付的行程"));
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
        Flow.waitForText(paid.getWindow().getDecorView(), "深圳北站东广场");
        Flow.click(paid.findViewById(R.id.layout_refund));
        Flow.click(Flow.text(Flow.shownDialogRoot(), "确定"));
        Flow.waitFor(() -> state.find("appointTickets", "ticketId", 700101L).get("status").getAsInt() == 5);

        ticketPage(state, 700102, 1, System.currentTimeMillis() - 6 * 60000);
        Flow.waitFor(() -> state.find("appointTickets", "ticketId", 700102L).get("status").getAsInt() == 8);
    }
}
