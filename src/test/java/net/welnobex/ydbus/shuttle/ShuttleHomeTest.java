package net.welnobex.ydbus.shuttle;

import android.view.View;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShuttleHomeTest extends ShuttleTestBase {
    // job SB-1: the 推荐 tab lists the city's lines; a row opens its line. Each row holds its own type's words alone: a
    // group line's no 购买/加入/分享/取消, a breakfast line's its 早餐
    @Test
    public void shuttleHomeListsRecommendedLines() {
        DispatchTabActivity home = shuttleHome();
        View root = home.getWindow().getDecorView();
        View list = root.findViewById(R.id.recommend_line_recycler_view);
        Touch.tap(home.findViewById(R.id.tv_group_tab));
        List<String> group = Touch.texts(row(list, "P01"));
        assertTrue(group.toString(), group.contains("参与拼团") && Collections.disjoint(group, List.of("购买", "加入", "分享", "取消")));
        Touch.tapText(root, "推荐");
        assertTrue(Touch.texts(row(list, "B603")).contains("早餐"));
        Touch.tap(inList(list, "B602"));
        assertEquals(ShuttleLineDetailActivity2.class.getName(), next(home).getComponent().getClassName());
    }

    // job SB-1: a ticket bought for today shows under 今日车票; 导航 opens the map app at its stop, 验票 shows its code
    @Test
    public void todaysTicketNavigatesAndChecksIn() {
        long ticketId = buyTicket("2999", "103", "101", runLeavingIn(10));
        JsonObject ticket = state.find("shuttleTickets", "ticketId", ticketId);
        DispatchTabActivity home = shuttleHome();
        View row = row(home.findViewById(R.id.today_recyclerView), "B699");
        Touch.tap(row.findViewById(R.id.ticket_on_station_gotomap));
        String stop = ticket.getAsJsonObject("onStop").get("stopName").getAsString();
        String map = next(home).getDataString();
        assertTrue(map, map.startsWith("androidamap://route/plan/") && map.contains("&dname=" + stop + "&"));
        Touch.tap(row.findViewById(R.id.layout_check_ticket));
        dialog(ticket.get("verifyCode").getAsString());
        assertEquals(2, ticket.get("status").getAsInt());
    }

    // job SB-1: the notice strip over the home closes by its ×
    @Test
    public void noticeStripClosesByItsCross() {
        DispatchTabActivity home = shuttleHome();
        View strip = home.findViewById(R.id.information_view);
        await(strip::isShown);
        Touch.tap(strip.findViewById(R.id.emergency_close));
        await(() -> !strip.isShown());
    }
}
