package net.welnobex.ydbus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.module.appoint.AppointLineDetailActivity;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class).putExtra("key_biz_type", 19);
        DispatchTabActivity home = Robolectric.buildActivity(DispatchTabActivity.class, intent).setup().get();
        View root = home.getWindow().getDecorView();

        Flow.waitForText(root, "民治地铁站");
        Flow.waitForText(root, "深圳北站东广场");
        Flow.waitForText(root, "首 00:00  末 23:59");
        Flow.click(Flow.text(root, "首 00:00  末 23:59"));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AppointLineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getSerializableExtra("Line_Detail"));
    }
}
