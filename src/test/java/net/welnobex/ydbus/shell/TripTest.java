package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mdroid.lib.core.utils.DBUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.index.tripHomeFragment;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripTest {
    private static State state;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    /** A shuttle ticket for tomorrow 08:00, as the shuttle stand-in keeps it once paid. */
    private static void ticketForTomorrow(long ticketId, String userId) {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        JsonObject ticket = JsonParser.parseString("{\"orderId\": \"SO" + ticketId + "\", \"userId\": \"" + userId + "\","
                + " \"scheduleTime\": \"08:00\", \"onStop\": {\"stopName\": \"市民中心\", \"time\": \"08:00\"},"
                + " \"offStop\": {\"stopName\": \"科技园\", \"time\": \"08:40\"}, \"passengerNum\": 1, \"status\": 1,"
                + " \"statusDisplay\": \"待乘车\"}").getAsJsonObject();
        ticket.addProperty("ticketId", ticketId);
        ticket.addProperty("date", tomorrow.toString());
        ticket.addProperty("ticketTime", LocalDateTime.of(tomorrow, java.time.LocalTime.of(8, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        state.insert("shuttleTickets", ticket);
    }

    // job SH-6
    @Test
    public void theHomeCardShowsTomorrowsRideAndOpensIt() {
        ticketForTomorrow(777002, "10003");
        DBUtils.write("is_first_use", false);
        Ui.loginAs(state, "10003", "13900000003");
        HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Touch.waitFor(() -> home.findViewById(R.id.layout_today_ticket).getVisibility() == View.VISIBLE);
        assertEquals("市民中心", ((TextView) home.findViewById(R.id.ticket_start_station)).getText().toString());
        assertEquals("明天 1人乘坐", ((TextView) home.findViewById(R.id.today_ticket_desc)).getText().toString());
        Touch.tap(home.findViewById(R.id.ticket_bg_card));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ShuttleTicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(777002, detail.getLongExtra("key_ticket_id", 0));
    }

    // job SH-8
    @Test
    public void theTripTabListsTheComingRideAndOpensIt() {
        ticketForTomorrow(777001, "10002");
        DBUtils.write("is_first_use", false);
        Ui.loginAs(state, "10002", "13900000002");

        HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Touch.tap(home.findViewById(R.id.tab_home_trip));
        Ui.frames(home.getWindow().getDecorView());
        Fragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tab = f instanceof tripHomeFragment ? f : tab;
        }
        RecyclerView trips = tab.getView().findViewById(R.id.recyclerView);
        Touch.tapText(trips, "市民中心");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ShuttleTicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(777001, detail.getLongExtra("key_ticket_id", 0));
    }
}
