package net.welnobex.ydbus.shuttle;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.dialog.TimeNoEnoughDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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
