package net.welnobex.ydbus.shuttle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyRegularRoundTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyRegularTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketRefundActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular.ShuttleRegularTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.user.order.RefundActivity;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShuttlePeriodTest extends ShuttleTestBase {
    // job SB-10
    @Test
    public void periodTicketIsOrderedForItsFiveDays() {
        ShuttleBuyTicketActivity buy = buyPage();
        await(() -> Touch.withText(buy.findViewById(R.id.tv_regular_days), "五日票") != null);
        Touch.tap(buy.findViewById(R.id.layout_regular_days));
        ShuttleBuyRegularTicketActivity a = Robolectric.buildActivity(ShuttleBuyRegularTicketActivity.class, next(buy)).setup().get();
        Touch.tap(inList(a.findViewById(R.id.ticket_recyclerView), "五日票"));
        await(() -> a.findViewById(R.id.btn_confirm).isEnabled());
        Touch.tap(a.findViewById(R.id.btn_confirm));
        Touch.tapText(dialog("退票"), "确定");
        ShuttleOrder order = (ShuttleOrder) next(a).getSerializableExtra("data");
        assertEquals(5, order.ticketList.size());
        assertEquals(5 * 720, order.realPrice);
    }

    // job SB-10: the round trip, five days out on B603 and five days back on its reverse line B601; the pay page names each leg's run
    @Test
    public void roundTripPeriodTicketIsOrderedForBothLines() {
        ShuttleBuyTicketActivity buy = buyPage();
        await(() -> Touch.withText(buy.findViewById(R.id.tv_regular_round_trip), "五日票") != null);
        Touch.tap(buy.findViewById(R.id.layout_regular_round_trip));
        ShuttleBuyRegularRoundTicketActivity a = Robolectric.buildActivity(ShuttleBuyRegularRoundTicketActivity.class, next(buy)).setup().get();
        View root = a.getWindow().getDecorView();
        Touch.tap(inList(a.findViewById(R.id.ticket_recyclerView), "五日票"));
        // the return line comes with the runs, then its stops nearest to the trip's enable the confirm button
        await(() -> "B601".equals(text(root, R.id.tv_line_no_return)) && a.findViewById(R.id.btn_confirm).isEnabled());
        // the rider comes back on B601's later run
        Touch.tap(a.findViewById(R.id.tv_schedule_return));
        pickNext(dialog("选择班次时间"), R.id.wheel_view);
        await(() -> text(root, R.id.tv_schedule_return).contains("08:10"));
        // each leg five days at 7.20 yuan (8.00 before the period's discount), the return leg counted once
        assertEquals("优惠价:72.00元 / 原价:80.00元", text(root, R.id.tv_price));
        Touch.tap(a.findViewById(R.id.btn_confirm));
        Touch.tapText(dialog("退票"), "确定");
        Intent pay = next(a);
        ShuttleOrder order = (ShuttleOrder) pay.getSerializableExtra("data");
        assertEquals(5, order.ticketList.size());
        assertEquals(5, order.reverseTicketList.size());
        assertEquals(10 * 720, order.realPrice);
        ShuttlePayActivity payPage = Robolectric.buildActivity(ShuttlePayActivity.class, pay).setup().get();
        View page = payPage.getWindow().getDecorView();
        await(() -> text(page, R.id.reverse_order_pay_start_time).length() > 0);
        assertEquals("班次 " + order.ticketList.get(0).scheduleTime, text(page, R.id.order_pay_start_time));
        assertEquals("班次 08:10", text(page, R.id.reverse_order_pay_start_time));
    }

    // job SB-16: 车票 on the shuttle home lists the period ticket's days; a day opens the ticket with the calendar of its days,
    // and the month arrow lists them by month; a touch on another day moves the blue circle there, and the bus is located for that day's ticket.
    // The fourth day was moved to a sixth (已改签) among six; a good day drawn in a cell that held it can still be picked.
    // The used day is no stopped run: its cell doesn't read 停运, and a touch on it tells its words.
    // Each cell names its weekday; the month sheet draws a day to ride blue 营运, the used day grey without a word
    @Test
    public void periodTicketOpensWithTheCalendarOfItsDays() {
        List<JsonObject> tickets = buyPeriod();
        LocalDate first = LocalDate.parse(tickets.get(0).get("date").getAsString());
        ShuttleApi.getTicketApi().queryTicketChange(Map.of("ticketId", tickets.get(3).get("ticketId").getAsLong(),
                "scheduleId", run(30031, first.plusDays(5)))).blockingFirst();
        DispatchTabActivity home = shuttleHome();
        Touch.tapText(home.getWindow().getDecorView(), "车票");
        ShuttleTicketActivity list = Robolectric.buildActivity(ShuttleTicketActivity.class, next(home)).setup().get();
        View rows = list.findViewById(R.id.my_ticket_recyclerView);
        // the period ticket's row reads its own parts alone (no plain or group ticket's), whole in the list's window
        List<String> row = Touch.texts(Touch.wholeIn(rows, inList(rows, "连续5个班次")));
        assertTrue(row.toString(), row.contains("购买月票") && Collections.disjoint(row, List.of("验票", "拼团详情"))
                && Collections.frequency(row, "B603") == 1);
        Touch.tap(inList(rows, "连续5个班次"));
        Intent detail = next(list);
        assertEquals(ShuttleRegularTicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        ShuttleRegularTicketDetailActivity a = Robolectric.buildActivity(ShuttleRegularTicketDetailActivity.class, detail).setup().get();
        await(() -> "五日票 连续5个班次".equals(text(a.getWindow().getDecorView(), R.id.tv_period_ticket_name)));
        View days = a.findViewById(R.id.recyclerView);
        await(() -> ((androidx.recyclerview.widget.RecyclerView) days).getChildCount() == 6);
        String month = first.toString().substring(0, 7);
        await(() -> a.findViewById(R.id.img_month_arrow_right).isShown());
        Touch.tap(a.findViewById(R.id.img_month_arrow_right));
        View sheet = dialog(month);
        inList(sheet, first.equals(LocalDate.now()) ? "今天" : String.format("%02d", first.getDayOfMonth()));
        String firstDay = String.format("%02d", first.getDayOfMonth());
        String secondDay = String.format("%02d", first.plusDays(1).getDayOfMonth());
        String fourthDay = String.format("%02d", first.plusDays(3).getDayOfMonth());
        assertEquals(List.of(secondDay, "营运"), Touch.texts(row(sheet, secondDay)));
        assertEquals(a.getColor(R.color.blue_1B6FFF), inList(sheet, secondDay).getCurrentTextColor());
        assertEquals(List.of(fourthDay), Touch.texts(row(sheet, fourthDay)));
        assertEquals(a.getColor(R.color.gray_cccccc), inList(sheet, fourthDay).getCurrentTextColor());
        Touch.closeDialogBy(a, R.id.dialog_close);
        Touch.tap(inList(days, secondDay));
        await(() -> circled(days, secondDay) && !circled(days, firstDay));
        String thirdDay = String.format("%02d", first.plusDays(2).getDayOfMonth());
        Touch.tap(inList(days, thirdDay));
        await(() -> circled(days, thirdDay) && !circled(days, secondDay));
        List<String> used = Touch.texts(row(days, fourthDay));
        assertFalse(used.toString(), used.contains("停运"));
        assertTrue(used.toString(), used.contains("周" + "一二三四五六日".charAt(first.plusDays(3).getDayOfWeek().getValue() - 1)));
        Touch.tap(inList(days, fourthDay));
        assertEquals("已改签", Touch.toast());
        Touch.tap(a.findViewById(R.id.iv_bus));
        assertEquals(tickets.get(2).get("ticketId").getAsLong(), next(a).getLongExtra("key_ticket_id", 0));
    }

    /** Whether the calendar's cell of the day, as drawn, shows the blue circle behind its number, just under it. */
    private static boolean circled(View days, String text) {
        View cell = row(days, text);
        TextView day = Touch.withText(cell, text);
        Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(drawn));
        Rect at = new Rect();
        day.getDrawingRect(at);
        ((ViewGroup) cell).offsetDescendantRectToMyCoords(day, at);
        int behind = drawn.getPixel(at.centerX(), at.bottom - 1);
        return Color.blue(behind) > 200 && Color.red(behind) < 100;
    }

    // job SB-17
    @Test
    public void refundOfTheRemainingDaysIsAppliedForAndWithdrawn() {
        long first = buyPeriod().get(0).get("ticketId").getAsLong();
        ShuttleTicketDetailActivity a = start(ShuttleTicketDetailActivity.class, host -> ShuttleTicketDetailActivity.launch(host, first));
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_line_name).length() > 0);
        Touch.tap(a.findViewById(R.id.ticket_view).findViewById(R.id.layout_refund));
        Touch.tap(dialog("").findViewById(R.id.dialog_ok));
        ShuttleTicketRefundActivity apply = Robolectric.buildActivity(ShuttleTicketRefundActivity.class, next(a)).setup().get();
        Touch.tap(apply.findViewById(R.id.remain_ticket));
        assertFalse(apply.findViewById(R.id.btn_submit).isEnabled());
        Touch.type(apply.findViewById(R.id.et_refund_reason), "寒假不坐车");
        // the counter tells what is left of the reason's 100 characters
        assertEquals("还可输入95字", text(apply.getWindow().getDecorView(), R.id.tv_word_count));
        Touch.tap(apply.findViewById(R.id.btn_submit));
        await(apply::isFinishing);
        JsonObject application = state.find("shuttlePeriodRefunds", "ticketId", first);
        assertEquals(5, application.get("ticketCnt").getAsInt());

        RefundActivity refunds = start(RefundActivity.class, RefundActivity::launch);
        View list = refunds.findViewById(R.id.recyclerView);
        Touch.tapText(list, "撤销申请");
        await(() -> application.get("handleStatus").getAsInt() == 2);
        await(() -> Touch.withText(list, "已撤销") != null);
    }
}
