package net.welnobex.ydbus.shuttle;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.dialog.TimeNoEnoughDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ShuttleBuyTicketTest extends ShuttleTestBase {
    // job SB-9
    @Test
    public void buyDayTicketOpensPayPage() {
        ShuttleBuyTicketActivity activity = start(ShuttleBuyTicketActivity.class,
                host -> ShuttleBuyTicketActivity.launch(host, "2003", stop("103"), stop("101"), null, -1));
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_line_name).length() > 0);
        assertEquals("B603", text(root, R.id.tv_line_name));
        // the rider buys ahead: the day after the one chosen for them, so no run leaves within the hour at any clock
        RecyclerView days = root.findViewById(R.id.buy_ticket_list);
        List<?> calendar = rows(root, R.id.buy_ticket_list);
        int chosen = 0;
        while (!((ShuttleCalendar) calendar.get(chosen)).isSelected) {
            chosen++;
        }
        for (int day : new int[] {chosen, chosen + 1}) {
            await(() -> days.findViewHolderForAdapterPosition(day) != null);
            days.findViewHolderForAdapterPosition(day).itemView.performClick();
        }
        root.findViewById(R.id.btn_confirm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof TimeNoEnoughDialog);
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.tv_sure).performClick();
        Intent pay = next(activity);
        assertEquals(ShuttlePayActivity.class.getName(), pay.getComponent().getClassName());
        ShuttleOrder order = (ShuttleOrder) pay.getSerializableExtra("data");
        assertEquals(1, order.ticketList.size());
        assertEquals(800, order.realPrice);
    }
}
