package net.welnobex.ydbus.shuttle;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.dialog.TimeNoEnoughDialog;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyRegularRoundTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyRegularTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketRefundActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular.ShuttleRegularTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.user.order.RefundActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ShuttlePeriodTest extends ShuttleTestBase {
    // job SB-10
    @Test
    public void periodTicketIsOrderedForItsFiveDays() {
        ShuttleBuyTicketActivity buy = start(ShuttleBuyTicketActivity.class,
                host -> ShuttleBuyTicketActivity.launch(host, "2003", stop("103"), stop("101"), null, -1));
        await(() -> buy.findViewById(R.id.layout_regular_days).getVisibility() == View.VISIBLE);
        assertEquals("五日票", text(buy.getWindow().getDecorView(), R.id.tv_regular_days));
        buy.findViewById(R.id.layout_regular_days).performClick();
        ShuttleBuyRegularTicketActivity a = Robolectric.buildActivity(ShuttleBuyRegularTicketActivity.class, next(buy)).setup().get();
        await(() -> a.findViewById(R.id.btn_confirm).isEnabled());
        a.findViewById(R.id.btn_confirm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof TimeNoEnoughDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ShuttleOrder order = (ShuttleOrder) next(a).getSerializableExtra("data");
        assertEquals(5, order.ticketList.size());
        assertEquals(5 * 720, order.realPrice);
    }

    // job SB-10: the round trip, five days out on B603 and five days back on its reverse line B601
    @Test
    public void roundTripPeriodTicketIsOrderedForBothLines() {
        ShuttleBuyTicketActivity buy = start(ShuttleBuyTicketActivity.class,
                host -> ShuttleBuyTicketActivity.launch(host, "2003", stop("103"), stop("101"), null, -1));
        await(() -> buy.findViewById(R.id.layout_regular_round_trip).isShown());
        assertEquals("五日票", text(buy.getWindow().getDecorView(), R.id.tv_regular_round_trip));
        buy.findViewById(R.id.layout_regular_round_trip).performClick();
        ShuttleBuyRegularRoundTicketActivity a = Robolectric.buildActivity(ShuttleBuyRegularRoundTicketActivity.class, next(buy)).setup().get();
        // the return line comes with the runs, then its stops nearest to the trip's enable the confirm button
        await(() -> "B601".equals(text(a.getWindow().getDecorView(), R.id.tv_line_no_return)) && a.findViewById(R.id.btn_confirm).isEnabled());
        // each leg five days at 7.20 yuan (8.00 before the period's discount), the return leg counted once
        assertEquals("优惠价:72.00元 / 原价:80.00元", text(a.getWindow().getDecorView(), R.id.tv_price));
        a.findViewById(R.id.btn_confirm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof TimeNoEnoughDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ShuttleOrder order = (ShuttleOrder) next(a).getSerializableExtra("data");
        assertEquals(5, order.ticketList.size());
        assertEquals(5, order.reverseTicketList.size());
        assertEquals(10 * 720, order.realPrice);
    }

    // job SB-16
    @Test
    public void periodTicketOpensWithTheCalendarOfItsDays() {
        long first = buyPeriod().get(0).get("ticketId").getAsLong();
        ShuttleTicketActivity list = start(ShuttleTicketActivity.class, ShuttleTicketActivity::launch);
        int[] row = {-1};
        await(() -> {
            List<?> tickets = rows(list, R.id.my_ticket_recyclerView);
            for (int i = 0; i < tickets.size(); i++) {
                row[0] = ((ShuttleTicket) tickets.get(i)).ticketId == first ? i : row[0];
            }
            return row[0] >= 0;
        });
        tap(rowChild(list.getWindow().getDecorView(), R.id.my_ticket_recyclerView, row[0], 0));
        Intent detail = next(list);
        assertEquals(ShuttleRegularTicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        ShuttleRegularTicketDetailActivity a = Robolectric.buildActivity(ShuttleRegularTicketDetailActivity.class, detail).setup().get();
        await(() -> rows(a, R.id.recyclerView).size() == 5);
        assertEquals("五日票 连续5个班次", text(a.getWindow().getDecorView(), R.id.tv_period_ticket_name));
    }

    // job SB-17
    @Test
    public void refundOfTheRemainingDaysIsAppliedForAndWithdrawn() {
        long first = buyPeriod().get(0).get("ticketId").getAsLong();
        ShuttleTicketDetailActivity a = start(ShuttleTicketDetailActivity.class, host -> ShuttleTicketDetailActivity.launch(host, first));
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_line_name).length() > 0);
        tap(a.findViewById(R.id.ticket_view).findViewById(R.id.layout_refund));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ShuttleTicketRefundActivity apply = Robolectric.buildActivity(ShuttleTicketRefundActivity.class, next(a)).setup().get();
        apply.findViewById(R.id.remain_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apply.findViewById(R.id.btn_submit).isEnabled());
        ((EditText) apply.findViewById(R.id.et_refund_reason)).setText("寒假不坐车");
        apply.findViewById(R.id.btn_submit).performClick();
        await(apply::isFinishing);
        JsonObject application = state.find("shuttlePeriodRefunds", "ticketId", first);
        assertEquals(5, application.get("ticketCnt").getAsInt());

        RefundActivity refunds = start(RefundActivity.class, RefundActivity::launch);
        await(() -> rows(refunds, R.id.recyclerView).size() == 1);
        rowChild(refunds.getWindow().getDecorView(), R.id.recyclerView, 0, R.id.btn_cancel_refund).performClick();
        await(() -> application.get("handleStatus").getAsInt() == 2);
    }
}
