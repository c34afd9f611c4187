package net.welnobex.ydbus.shuttle;

import android.content.Intent;
import android.view.View;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ShuttleBuyTicketTest extends ShuttleTestBase {
    // job SB-9: 购买 on a 附近线路 row; past the first-use guide, two riders board at a later stop
    @Test
    public void buyDayTicketOpensPayPage() {
        ShuttleBuyTicketActivity a = buyPage();
        View root = a.getWindow().getDecorView();
        Touch.tap(root.findViewById(R.id.layout_start_station));
        pickNext(dialog("设置上车站"), R.id.wheel_view);
        await(() -> text(root, R.id.buy_ticket_tv_up_station).contains("深大北门"));
        // the line reloads for the stop (behind a progress dialog), which sets the rider count back to one
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        Touch.tap(root.findViewById(R.id.layout_client));
        pickNext(dialog("确定"), R.id.wheel_view1);
        await(() -> text(root, R.id.tv_client_count).contains("2"));
        String day = buyAhead(a).toString();
        Touch.tap(root.findViewById(R.id.btn_confirm));
        // the refund rules, then the pay page
        Touch.tapText(dialog("退票"), "确定");
        Intent pay = next(a);
        assertEquals(ShuttlePayActivity.class.getName(), pay.getComponent().getClassName());
        ShuttleOrder order = (ShuttleOrder) pay.getSerializableExtra("data");
        assertEquals(2, order.passengerNum);
        assertEquals("深大北门", order.ticketList.get(0).onStop.stopName);
        assertEquals(day, order.ticketList.get(0).date);
        // B605 is on sale on no day yet: where its days would be, the page says so
        DispatchTabActivity home = shuttleHome();
        Touch.tap(Touch.withText(row(home.findViewById(R.id.home_add_recycler_view), "B605"), "购买"));
        ShuttleBuyTicketActivity none = Robolectric.buildActivity(ShuttleBuyTicketActivity.class, next(home)).setup().get();
        await(() -> "B605".equals(text(none.getWindow().getDecorView(), R.id.tv_line_name)));
        assertEquals(List.of("暂无车票"), Touch.texts(none.findViewById(R.id.buy_ticket_list)));
    }
}
