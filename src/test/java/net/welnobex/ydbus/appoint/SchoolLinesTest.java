package net.welnobex.ydbus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.schoolline.SchoolBoardingCodeActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBusActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBusMainActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBuyTicketActivity;
import net.welnobex.ydbus.module.schoolline.SchoolGroupActivity;
import net.welnobex.ydbus.module.schoolline.SchoolMothBusActivity;
import net.welnobex.ydbus.module.shuttle.appoint.ShuttleAppointBusActivity;
import net.welnobex.ydbus.module.shuttle.appoint.ShuttleAppointBusMainActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolLinesTest {

    // job SB-28
    @Test
    public void aLabelListsItsAppointmentLines() {
        Flow.signedInAt(22.5439, 114.0587);
        ShuttleAppointBusMainActivity main = Robolectric.buildActivity(ShuttleAppointBusMainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ShuttleAppointBusMainActivity.class).putExtra("key_line_name", "预约公交")).setup().get();
        Flow.click(Flow.waitForText(main.getWindow().getDecorView(), "机场专线"));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShuttleAppointBusActivity.class.getName(), open.getComponent().getClassName());
        ShuttleAppointBusActivity lines = Robolectric.buildActivity(ShuttleAppointBusActivity.class, open).setup().get();
        Flow.waitForText(lines.getWindow().getDecorView(), "宝安机场T3");
    }

    /** The lines of 深圳实验学校, opened from the school list; rider 李小明 is registered. */
    private static SchoolBusActivity school() {
        State state = Flow.signedInAt(22.5573, 114.0563);
        if (state.find("shuttlePassengers", "passengerId", "p1") == null) {
            JsonObject rider = new JsonObject();
            rider.addProperty("userId", Flow.USER);
            rider.addProperty("passengerId", "p1");
            rider.addProperty("name", "李小明");
            rider.addProperty("qrcodeStr", "QR1");
            state.insert("shuttlePassengers", rider);
        }
        SchoolBusMainActivity main = Robolectric.buildActivity(SchoolBusMainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SchoolBusMainActivity.class).putExtra("key_line_name", "通学")).setup().get();
        Flow.click(Flow.waitForText(main.getWindow().getDecorView(), "深圳实验学校"));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SchoolBusActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SchoolBusActivity.class, open).setup().get();
    }

    // job SB-32
    @Test
    public void aSchoolListsItsLinesAndItsGroupLine() {
        SchoolBusActivity school = school();
        Flow.waitForText(school.getWindow().getDecorView(), "梅林关");
        Flow.click(school.findViewById(R.id.tv_recommend));
        Flow.waitForText(school.getWindow().getDecorView(), "莲花山公园");
    }

    // job SB-34
    @Test
    public void aRiderBuysTwentySchoolDaysAndGoesToPay() {
        SchoolBusActivity school = school();
        Flow.waitForText(school.getWindow().getDecorView(), "梅林关");
        Flow.click(school.findViewById(R.id.tv_recommend));
        Flow.waitForText(school.getWindow().getDecorView(), "莲花山公园");
        View buyButton = school.findViewById(R.id.btn_buy);
        assertTrue(buyButton.isShown());
        Flow.click(buyButton);
        SchoolBuyTicketActivity buy = Robolectric.buildActivity(SchoolBuyTicketActivity.class, shadowOf(school).getNextStartedActivity()).setup().get();
        View root = buy.getWindow().getDecorView();
        Flow.click(Flow.waitForText(root, "李小明"));
        Flow.waitForText(root, "已选 20 张");
        Flow.waitForText(root, "总价:90.00元");
        Flow.click(buy.findViewById(R.id.btn_confirm));
        Flow.click(Flow.inDialog(R.id.btn_confirm));
        Flow.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        assertEquals(ShuttlePayActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    // job SB-35
    @Test
    public void aRiderJoinsTheSchoolGroupAndGoesToPay() {
        SchoolBusActivity school = school();
        Flow.click(Flow.waitForText(school.getWindow().getDecorView(), "参与拼团"));
        SchoolGroupActivity group = Robolectric.buildActivity(SchoolGroupActivity.class, shadowOf(school).getNextStartedActivity()).setup().get();
        View root = group.getWindow().getDecorView();
        Flow.click(Flow.waitForText(root, "李小明"));
        Flow.waitForText(root, "已拼0人 / 5人");
        Flow.click(group.findViewById(R.id.layout_end_station));
        Flow.click(Flow.inDialog(R.id.confirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Flow.click(group.findViewById(R.id.btn_pay));
        Flow.click(Flow.inDialog(R.id.btn_confirm));
        Flow.waitFor(() -> shadowOf(group).peekNextStartedActivity() != null);
        assertEquals(ShuttlePayActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
    }

    // job SB-33
    @Test
    public void aSchoolTicketShowsItsSchoolAndBoardingCode() {
        State state = Flow.signedInAt(22.5573, 114.0563);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticketId", 800001);
        ticket.addProperty("userId", Flow.USER);
        ticket.addProperty("lineId", "2201");
        ticket.addProperty("status", 1);
        state.insert("shuttleTickets", ticket);
        SchoolBoardingCodeActivity code = Robolectric.buildActivity(SchoolBoardingCodeActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SchoolBoardingCodeActivity.class).putExtra("key_ticket_id", 800001L)).setup().get();
        Flow.waitForText(code.getWindow().getDecorView(), "深圳实验学校");
        Flow.waitFor(() -> ((ImageView) code.findViewById(R.id.iv_qr_code)).getDrawable() != null);
    }

    // job SB-36
    @Test
    public void theMonthlySchoolLinesAreListed() {
        Flow.signedInAt(22.6205, 114.0378);
        SchoolMothBusActivity main = Robolectric.buildActivity(SchoolMothBusActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SchoolMothBusActivity.class).putExtra("key_line_name", "通学线路")).setup().get();
        assertNotNull(Flow.waitForText(main.getWindow().getDecorView(), "民治地铁站"));
    }
}
