package net.welnobex.ydbus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.schoolline.SchoolBoardingCodeActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBusActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBusMainActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBuyTicketActivity;
import net.welnobex.ydbus.module.schoolline.SchoolGroupActivity;
import net.welnobex.ydbus.module.schoolline.SchoolMothBusActivity;
import net.welnobex.ydbus.module.shuttle.appoint.ShuttleAppointBusActivity;
import net.welnobex.ydbus.module.shuttle.appoint.ShuttleAppointBusMainActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePayBody;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SchoolLinesTest {

    // job SB-28
    @Test
    public void aLabelListsItsAppointmentLines() {
        Flow.signedInAt(22.5439, 114.0587);
        ShuttleAppointBusMainActivity main = Robolectric.buildActivity(ShuttleAppointBusMainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ShuttleAppointBusMainActivity.class).putExtra("key_line_name", "预约公交")).setup().get();
        Touch.tap(Flow.shows(main.getWindow().getDecorView(), "机场专线"));
        ShuttleAppointBusActivity lines = Touch.next(main, ShuttleAppointBusActivity.class);
        Flow.shows(lines.getWindow().getDecorView(), "宝安机场T3");
    }

    /** The school home (通学), for a rider whose child 李小明 is registered. */
    private static SchoolBusMainActivity schoolHome() {
        State state = Flow.signedInAt(22.5573, 114.0563);
        if (state.find("shuttlePassengers", "passengerId", "p1") == null) {
            JsonObject rider = new JsonObject();
            rider.addProperty("userId", Flow.USER);
            rider.addProperty("passengerId", "p1");
            rider.addProperty("name", "李小明");
            rider.addProperty("qrcodeStr", "QR1");
            state.insert("shuttlePassengers", rider);
        }
        return Robolectric.buildActivity(SchoolBusMainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SchoolBusMainActivity.class).putExtra("key_line_name", "通学")).setup().get();
    }

    /** The lines of 深圳实验学校, opened from the school list. */
    private static SchoolBusActivity school() {
        SchoolBusMainActivity main = schoolHome();
        Touch.tap(Flow.shows(main.getWindow().getDecorView(), "深圳实验学校"));
        return Touch.next(main, SchoolBusActivity.class);
    }

    // job SB-32
    @Test
    public void aSchoolListsItsLinesAndItsGroupLine() {
        SchoolBusActivity school = school();
        Flow.shows(school.getWindow().getDecorView(), "梅林关");
        Touch.tap(school.findViewById(R.id.tv_recommend));
        Flow.shows(school.getWindow().getDecorView(), "莲花山公园");
    }

    // job SB-34
    @Test
    public void aRiderBuysTwentySchoolDaysAndGoesToPay() {
        SchoolBusActivity school = school();
        Flow.shows(school.getWindow().getDecorView(), "梅林关");
        Touch.tap(school.findViewById(R.id.tv_recommend));
        Flow.shows(school.getWindow().getDecorView(), "莲花山公园");
        View buyButton = school.findViewById(R.id.btn_buy);
        assertTrue(buyButton.isShown());
        Touch.tap(buyButton);
        SchoolBuyTicketActivity buy = Touch.next(school, SchoolBuyTicketActivity.class);
        View root = buy.getWindow().getDecorView();
        Touch.tap(Flow.shows(root, "李小明"));
        Flow.shows(root, "已选 20 张");
        Flow.shows(root, "总价:90.00元");
        // 选择月份 lists the twenty days by month, from the first school day whose bus has not left; its × closes it
        LocalDate first = LocalTime.now().isBefore(LocalTime.of(7, 10)) ? LocalDate.now() : LocalDate.now().plusDays(1);
        while (first.getDayOfWeek().getValue() > 5) {
            first = first.plusDays(1);
        }
        Touch.tap(buy.findViewById(R.id.buy_ticket_select_month));
        Flow.shows(Flow.shownDialogRoot(), first.toString().substring(0, 7));
        assertNotNull(Touch.withText(Flow.shownDialogRoot(), first.equals(LocalDate.now()) ? "今天" : String.format("%02d", first.getDayOfMonth())));
        Touch.closeDialogBy(buy, R.id.dialog_close);
        Touch.tap(buy.findViewById(R.id.btn_confirm));
        Touch.tap(Flow.inDialog(R.id.btn_confirm));
        Touch.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        assertEquals(ShuttlePayActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    // job SB-35
    @Test
    public void aRiderJoinsTheSchoolGroupAndGoesToPay() {
        SchoolBusActivity school = school();
        Touch.tap(Flow.shows(school.getWindow().getDecorView(), "参与拼团"));
        ActivityController<SchoolGroupActivity> opened;
        SchoolGroupActivity group;
        // 拼团日期 and 查看线路, tapped while the group is still on its way, do nothing
        synchronized (Backend.start()) {
            opened = Robolectric.buildActivity(SchoolGroupActivity.class, shadowOf(school).getNextStartedActivity()).setup();
            group = opened.get();
            Touch.tap(group.findViewById(R.id.select_monthly));
            Touch.tapText(group.getWindow().getDecorView(), "查看线路");
            assertNull(Flow.inDialog(R.id.dialog_month_list));
            assertNull(shadowOf(group).getNextStartedActivity());
        }
        View root = group.getWindow().getDecorView();
        Touch.tap(Flow.shows(root, "李小明"));
        Flow.shows(root, "已拼0人 / 5人");
        // 拼团日期 lists the sale days by month, from today; its × closes it
        Touch.tap(group.findViewById(R.id.select_monthly));
        Flow.shows(Flow.shownDialogRoot(), LocalDate.now().toString().substring(0, 7));
        assertNotNull(Touch.withText(Flow.shownDialogRoot(), String.format("%02d", LocalDate.now().getDayOfMonth())));
        Touch.closeDialogBy(group, R.id.dialog_close);
        // 购买 opens the line's page alone, with no month sheet over the group page
        Touch.tap(group.findViewById(R.id.btn_buy_ticket));
        assertEquals(ShuttleLineDetailActivity2.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        assertNull(Flow.inDialog(R.id.dialog_month_list));
        Touch.tap(group.findViewById(R.id.layout_end_station));
        Touch.tap(Flow.inDialog(R.id.confirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Touch.tap(group.findViewById(R.id.btn_pay));
        Touch.tap(Flow.inDialog(R.id.btn_confirm));
        Touch.waitFor(() -> shadowOf(group).peekNextStartedActivity() != null);
        assertEquals(ShuttlePayActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        // the open page, launched again (as from 我的车票) for another group, shows that group
        State state = Backend.start();
        if (state.find("lines", "lineGroupId", 4299) == null) {
            JsonObject other = state.find("lines", "lineGroupId", 4201).deepCopy();
            other.addProperty("lineId", 2299);
            other.addProperty("lineNo", "X09");
            other.addProperty("lineGroupId", 4299);
            other.addProperty("cityId", 0); // listed in no city
            other.getAsJsonArray("schedules").get(0).getAsJsonObject().addProperty("scheduleId", 32091);
            state.insert("lines", other);
        }
        SchoolGroupActivity.launch(group, "4299", null, null, null);
        opened.pause().stop().newIntent(shadowOf(group).getNextStartedActivity()).restart().start().resume();
        Flow.shows(root, "X09");
    }

    // job SB-33: 李小明's paid X01 ticket, opened from 我的车票 of the school home; 验票 shows his school and boarding code
    @Test
    public void aSchoolTicketShowsItsSchoolAndBoardingCode() {
        SchoolBusMainActivity main = schoolHome();
        State state = Backend.start();
        // a coupon that pays the whole ticket (no payment app pays here)
        JsonObject coupon = JsonParser.parseString("{\"userCouponId\":" + state.nextId() + ",\"userId\":\"" + Flow.USER
                + "\",\"amount\":100000,\"minAmount\":0,\"startDate\":\"2024-01-01\",\"endDate\":\"2099-01-01\",\"status\":0}").getAsJsonObject();
        state.insert("coupons", coupon);
        LocalDate day = LocalDate.now().plusDays(1);
        while (day.getDayOfWeek().getValue() > 5) { // X01 runs on school days
            day = day.plusDays(1);
        }
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.lineId = "2201";
        body.onStopId = "702";
        body.offStopId = "703";
        body.passengerNum = 1;
        body.passengerIds = "p1";
        body.scheduleIdStr = "32011" + String.format("%04d", ChronoUnit.DAYS.between(LocalDate.of(2020, 1, 1), day));
        body.userCouponId = coupon.get("userCouponId").getAsString();
        ShuttlePayBody pay = new ShuttlePayBody();
        pay.orderId = ShuttleApi.getOrderApi().createReverseMultiLineOrder(body).blockingFirst().data.orderId;
        pay.userCouponId = coupon.get("userCouponId").getAsInt();
        pay.paymentType = 1;
        ShuttleApi.getOrderApi().pay(pay).blockingFirst();

        Touch.tap(main.findViewById(R.id.btn_didi_bus_ticket));
        ShuttleTicketActivity tickets = Touch.next(main, ShuttleTicketActivity.class);
        Touch.tap(Flow.shows(tickets.getWindow().getDecorView(), "X01"));
        ShuttleTicketDetailActivity ticket = Touch.next(tickets, ShuttleTicketDetailActivity.class);
        Touch.tap(ticket.findViewById(R.id.layout_check_ticket));
        SchoolBoardingCodeActivity code = Touch.next(ticket, SchoolBoardingCodeActivity.class);
        Flow.shows(code.getWindow().getDecorView(), "深圳实验学校");
        Touch.waitFor(() -> ((ImageView) code.findViewById(R.id.iv_qr_code)).getDrawable() != null);
    }

    // job SB-36
    @Test
    public void theMonthlySchoolLinesAreListed() {
        Flow.signedInAt(22.6205, 114.0378);
        SchoolMothBusActivity main = Robolectric.buildActivity(SchoolMothBusActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SchoolMothBusActivity.class).putExtra("key_line_name", "通学线路")).setup().get();
        assertNotNull(Flow.shows(main.getWindow().getDecorView(), "民治地铁站"));
    }
}
