package net.welnobex.ydbus.shuttle;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.module.shuttle.user.custom.ShuttleCustomLineActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.group.GroupRouteActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleBusRealTimeActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.ShopMainActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.ShopMyOrderActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.ShopOrderActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.ShopSelectLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopBody;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.user.boarding.ShuttleBoardingCodeActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShuttleMoreJobsTest extends ShuttleTestBase {
    // job SB-5: the shuttle home's 拼团线路 card lists the groups with the days left; joining opens the pay page for the group's days;
    // job SB-22: once the group has ended short of its riders, 我的定制 lists it under 已结束, and a long press deletes it
    @Test
    public void joiningAGroupOpensThePayPageForItsDays() {
        DispatchTabActivity home = shuttleHome();
        Touch.tap(home.findViewById(R.id.layout_group));
        GroupRouteActivity groups = Robolectric.buildActivity(GroupRouteActivity.class, next(home)).setup().get();
        View p01 = row(groups.findViewById(R.id.recyclerView), "P01");
        // the group's row, its own views alone, lies whole in the list's window
        Touch.wholeIn(groups.findViewById(R.id.recyclerView), p01);
        // its price in yuan, as the home's group row shows it
        assertEquals("6.0", text(p01, R.id.tv_group_price));
        String days = text(p01, R.id.tv_group_day);
        assertTrue(days, days.matches("[4-5]天"));
        Touch.tap(p01.findViewById(R.id.btn_share_group));
        GroupActivity a = Robolectric.buildActivity(GroupActivity.class, next(groups)).setup().get();
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_up_station).length() > 0);
        Touch.tap(a.findViewById(R.id.layout_end_station));
        Touch.tap(dialog("").findViewById(R.id.confirm));
        Touch.tap(a.findViewById(R.id.btn_pay));
        Touch.tap(dialog("").findViewById(R.id.btn_confirm));
        Intent pay = next(a);
        assertEquals(ShuttlePayActivity.class.getName(), pay.getComponent().getClassName());
        ShuttleOrder order = (ShuttleOrder) pay.getSerializableExtra("data");
        assertEquals("P01", order.lineInfo.lineName);
        assertTrue(order.ticketList.size() >= 6);
        // the group takes no coupon: 立即支付 orders the days, again asks WeChat; no wallet app runs here, so the tests settle it
        ShuttlePayActivity payPage = Robolectric.buildActivity(ShuttlePayActivity.class, pay).setup().get();
        Touch.tap(payPage.findViewById(R.id.payButton));
        await(() -> state.where("orders", "userId", USER).stream().anyMatch(o -> o.get("payStatus").getAsInt() == 0));
        JsonObject paid = state.where("orders", "userId", USER).stream().filter(o -> o.get("payStatus").getAsInt() == 0).findFirst().get();
        Touch.tap(payPage.findViewById(R.id.payButton));
        paid.addProperty("payStatus", 1);
        // the group's end day passes with one rider of the three it needs
        JsonObject group = state.find("lines", "lineNo", "P01");
        group.remove("groupEndDays");
        group.addProperty("groupEndDate", LocalDate.now().minusDays(1).toString());
        ShuttleCustomLineActivity mine = start(ShuttleCustomLineActivity.class, host -> ShuttleCustomLineActivity.launch(host, null, null));
        View list = mine.findViewById(R.id.recyclerView);
        View ended = row(list, "P01");
        assertTrue(Touch.texts(ended).toString(), Touch.texts(ended).contains("拼团失败"));
        assertEquals(List.of("已结束"), Touch.texts(row(list, "已结束")));
        Touch.longPress(Touch.withText(ended, "P01"));
        Touch.tapText(dialog("是否删除该拼团线路？"), "确定");
        await(() -> Touch.withText(list, "P01") == null && state.find("deletedGroups", "lineGroupId", 4001) != null);
    }

    // job SB-7
    @Test
    public void realTimePageShowsMinutesToMyStop() {
        runLeavingIn(10);
        ShuttleBusRealTimeActivity a = start(ShuttleBusRealTimeActivity.class,
                host -> ShuttleBusRealTimeActivity.launch(host, "2999", stop("103"), stop("101"), null, 0));
        await(() -> text(a.getWindow().getDecorView(), R.id.bus_time_arrive).matches("\\d+"));
        assertTrue(Integer.parseInt(text(a.getWindow().getDecorView(), R.id.bus_time_arrive)) >= 8);
    }

    // job SB-13: breakfast for a ticket boarding at 深大北门 is ordered for that stop; 选择线路 then takes the shop to a run of B603
    @Test
    public void breakfastIsOrderedForMyTicket() {
        long ticketId = buyTicket("2003", "104", "101", laterRun());
        ShopMainActivity a = start(ShopMainActivity.class, ShopMainActivity::launch);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View tickets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Touch.tap(inList(tickets.findViewById(R.id.dialog_can_use_list), "深大北门"));
        Touch.tap(tickets.findViewById(R.id.dialog_ok));
        View goods = a.findViewById(R.id.shop_list_all);
        // the goods of the ticket's stop come behind a progress dialog
        await(() -> goods.findViewById(R.id.shop_add_img) != null
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        Touch.tap(goods.findViewById(R.id.shop_add_img));
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_select_count).contains("1"));
        Touch.tap(a.findViewById(R.id.btn_confirm));
        Intent pay = next(a);
        assertEquals(ShopOrderActivity.class.getName(), pay.getComponent().getClassName());
        ShopOrderActivity order = Robolectric.buildActivity(ShopOrderActivity.class, pay).setup().get();
        await(() -> text(order.getWindow().getDecorView(), R.id.order_station_on).length() > 0);
        assertEquals("深大北门", text(order.getWindow().getDecorView(), R.id.order_station_on));
        assertEquals("深圳北站东广场", text(order.getWindow().getDecorView(), R.id.order_station_off));
        // back on the shop, 选择线路: the rider finds B603 and picks a run from its grid; 确定 puts it in the shop's header
        Touch.tap(order.findViewById(R.id.back_finish_btn));
        Touch.tap(a.findViewById(R.id.top_orders_ly));
        Intent picking = next(a);
        ShopSelectLineActivity pick = Robolectric.buildActivity(ShopSelectLineActivity.class, picking).setup().get();
        Touch.tap(pick.findViewById(R.id.line_select_name));
        Intent searching = next(pick);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searching).setup().get();
        Touch.type(search.findViewById(R.id.input_word), "B603");
        Touch.tap(inList(search.findViewById(R.id.dialog_text_search_list), "B603"));
        shadowOf(pick).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        View runs = pick.findViewById(R.id.line_times_recyclerView);
        Touch.tap(inList(runs, "18:10"));
        // the run picked, its days open under 选择班次; tomorrow taken, it reads there
        Touch.tap(pick.findViewById(R.id.line_select_time));
        View days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Touch.tap(inList(days.findViewById(R.id.dialog_month_list), String.format("%02d", LocalDate.now().plusDays(1).getDayOfMonth())));
        assertTrue(text(pick.getWindow().getDecorView(), R.id.line_select_time).startsWith("明天 "));
        Touch.tap(pick.findViewById(R.id.line_select_ok));
        await(pick::isFinishing);
        shadowOf(a).receiveResult(picking, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("B603", text(a.getWindow().getDecorView(), R.id.select_order_line));
        assertEquals(LocalDate.now().plusDays(1) + " 周", text(a.getWindow().getDecorView(), R.id.select_order_time).substring(0, 12));
        assertTrue(text(a.getWindow().getDecorView(), R.id.select_order_time).endsWith(" 18:10"));
        assertEquals("科技园地铁站", text(a.getWindow().getDecorView(), R.id.select_order_station_on));
    }

    // job SB-18
    @Test
    public void unpaidBreakfastOrderIsCancelled() {
        long ticketId = buyTicket("2003", "103", "101", laterRun());
        ShopCondition order = new ShopCondition();
        order.ticketId = ticketId;
        ShopBody bun = new ShopBody();
        bun.goodsId = 901;
        bun.goodsNum = 2;
        order.goodsReqList.add(bun);
        long goodsOrderId = ShuttleApi.getShopApi().createOrder(order).blockingFirst().data.goodsOrderId;
        ShopMyOrderActivity a = start(ShopMyOrderActivity.class, ShopMyOrderActivity::launch);
        Touch.tap(row(a.findViewById(R.id.my_order_recyclerview), "取消订单").findViewById(R.id.my_order_cancel));
        Touch.tap(dialog("").findViewById(R.id.dialog_ok));
        await(() -> state.find("shuttleGoodsOrders", "goodsOrderId", goodsOrderId).get("status").getAsInt() == 2);
    }

    // job SB-22
    @Test
    public void customLineDemandIsCreatedAndListed() {
        ShuttleAddress from = new ShuttleAddress();
        from.name = "深圳北站";
        from.lat = 22.609725;
        from.lng = 114.029113;
        ShuttleAddress to = new ShuttleAddress();
        to.name = "大梅沙海滨公园";
        to.lat = 22.594196;
        to.lng = 114.305706;
        state.insert("shuttleCustomLines", JsonParser.parseString("{customLineId:990,cityId:57,startStationName:'民治地铁站',"
                + "endStationName:'科技园地铁站',startTime:'07:30',members:['" + USER + "'],successNum:20}").getAsJsonObject());
        ShuttleCustomLineActivity a = start(ShuttleCustomLineActivity.class, host -> ShuttleCustomLineActivity.launch(host, from, to));
        // opened with both ends given, the page lists the rider's earlier request
        inList(a.findViewById(R.id.recyclerView), "民治地铁站");
        Touch.tap(a.findViewById(R.id.btn_sponsor_line));
        await(() -> a.getSupportFragmentManager().findFragmentByTag("time_pick") != null && a.getSupportFragmentManager().findFragmentByTag("time_pick").getView() != null);
        Touch.tap(a.getSupportFragmentManager().findFragmentByTag("time_pick").getView().findViewById(R.id.btn_next));
        // a second tap within the screen's fast-click window would be dropped
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Touch.tap(a.findViewById(R.id.btn_sponsor_line));
        inList(a.findViewById(R.id.recyclerView), "大梅沙海滨公园");
    }

    // job SB-21
    @Test
    public void boardingCodeShowsTheQrImage() {
        ShuttleBoardingCodeActivity a = start(ShuttleBoardingCodeActivity.class, ShuttleBoardingCodeActivity::launch);
        await(() -> ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable() != null);
    }
}
