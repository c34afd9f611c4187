package net.welnobex.ydbus.appoint;

import android.view.View;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.appoint.AppointLineDetailActivity;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppointBusTest {

    // job SB-29
    @Test
    public void theHomeShowsTodaysTripTheNearestLineAndTheNotice() {
        State state = Flow.signedInAt(22.6205, 114.0378);
        JsonObject paid = new JsonObject();
        paid.addProperty("ticketId", 700001);
        paid.addProperty("userId", Flow.USER);
        paid.addProperty("lineId", 601);
        paid.addProperty("onStopId", "6102");
        paid.addProperty("offStopId", "6104");
        paid.addProperty("passengerNum", 1);
        paid.addProperty("departTime", System.currentTimeMillis() + 60000);
        paid.addProperty("isLeaveNow", true);
        paid.addProperty("status", 2);
        paid.addProperty("busNo", "粤B12345D");
        state.insert("appointTickets", paid);

        DispatchTabActivity home = Flow.tab(19);
        View root = home.getWindow().getDecorView();

        Flow.shows(root, "民治地铁站");
        Flow.shows(root, "深圳北站东广场");
        // once it has the rider's position the page asks its lines again and redraws the list; a touch that this
        // redraw meets is lost, and the rider taps again
        for (int turn = 0; turn < 2 && shadowOf(home).peekNextStartedActivity() == null; turn++) {
            Touch.tap(Flow.shows(root, "首 00:00  末 23:59"));
        }
        AppointLineDetailActivity line = Touch.next(home, AppointLineDetailActivity.class);
        Flow.shows(line.getWindow().getDecorView(), "民治地铁站");
    }
}
