package net.welnobex.ydbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.more.MoreActivity;
import net.welnobex.ydbus.module.user.UserNeededRouteActivity;
import net.welnobex.ydbus.module.user.invoice.UserInvoiceActivity;
import net.welnobex.ydbus.module.user.line.my.UserLinesActivity;
import net.welnobex.ydbus.module.user.myroute.MyRouteActivity;
import net.welnobex.ydbus.module.user.order.detail.ticket.UserRouteTicketActivity;
import net.welnobex.ydbus.module.user.route.RouteActivity;
import net.welnobex.ydbus.module.user.route.evaluate.RidingEvaluateActivity;
import net.welnobex.ydbus.module.user.szt.DepositActivity;
import net.welnobex.ydbus.module.user.szt.bind.BindSZCardActivity;
import net.welnobex.ydbus.module.user.szt.manager.ManagerCardActivity;
import net.welnobex.ydbus.module.user.wallet.WalletActivity;
import net.welnobex.ydbus.module.user.wallet.bill.AccountBillActivity;
import net.welnobex.ydbus.module.user.wallet.bill.detail.MonthBillDetailActivity;
import net.welnobex.ydbus.server.State;
import net.welnobex.ydbus.shell.Ui;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    // job US-14
    @Test
    public void ratingAPastRideFromMyRides() {
        UserJobs.signIn("10001");
        State server = UserJobs.backend();
        RouteActivity rides = UserJobs.open(RouteActivity.class);
        RecyclerView list = rides.findViewById(R.id.recyclerView);
        Touch.waitFor(() -> list.getAdapter().getItemCount() == 2 && UserJobs.shown(rides).contains("B601"));
        // today's ride from 深圳北站东广场, each ride with its length along the stops
        assertTrue(UserJobs.shown(rides), UserJobs.shown(rides).contains("全程16.4公里，约48分钟"));
        // a touch on today's ride's date shows its two tickets, each with the ride's stops, and the page keeps
        // checking the session quietly
        Touch.tap(Touch.row(list, 0).findViewById(R.id.riding_line_tv_start_date_contanier));
        UserRouteTicketActivity tickets = Touch.next(rides, UserRouteTicketActivity.class);
        Touch.waitFor(() -> UserJobs.shown(tickets).contains("2/2"));
        assertTrue(UserJobs.shown(tickets), UserJobs.shown(tickets).contains("深圳北站东广场|科技园地铁站|约48分钟|16公里|1/2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        long answered = System.currentTimeMillis() + 2000;
        Touch.waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(Touch.toast());
        // sliding the first ticket's knob to the bar's end, and confirming the warning, opens it: its check code shows
        View slide = Touch.row(tickets.findViewById(R.id.user_ticket_rv), 0).findViewById(R.id.adapter_user_ticket_validarea_slideunlock);
        View knob = slide.findViewById(R.id.ticket_slide_unlock_button);
        Touch.drag(knob, slide.getWidth() - knob.getWidth() / 2f, 0);
        Touch.closeDialogBy(tickets, "好的");
        Touch.waitFor(() -> UserJobs.shown(tickets).contains("深圳北站东广场|科技园地铁站|约48分钟|16公里|1/2||||0101"));
        assertEquals("opened", server.find("tickets", "ticketPrintId", "P800101").get("status").getAsString());
        // the next-ticket button takes the rider to the last ticket: the list settles there, and its knob slides it open
        RecyclerView ticketList = tickets.findViewById(R.id.user_ticket_rv);
        Touch.tap(tickets.findViewById(R.id.user_ticket_iv_scroll));
        Touch.waitFor(() -> ticketList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        View lastSlide = Touch.row(ticketList, 1).findViewById(R.id.adapter_user_ticket_validarea_slideunlock);
        Touch.drag(lastSlide.findViewById(R.id.ticket_slide_unlock_button), lastSlide.getWidth(), 0);
        Touch.closeDialogBy(tickets, "好的");
        Touch.waitFor(() -> "opened".equals(server.find("tickets", "ticketPrintId", "P800102").get("status").getAsString()));
        Touch.tap(tickets.findViewById(R.id.toolbar_back));
        // the past ride from 民治地铁站, to rate
        String past = UserJobs.shown(Touch.row(list, 1));
        assertTrue(past, past.contains("全程15.1公里，约40分钟"));
        Touch.tap(Touch.row(list, 1));
        RidingEvaluateActivity rate = Touch.next(rides, RidingEvaluateActivity.class);
        for (int bar : new int[]{R.id.ratingbar_timelevel, R.id.ratingbar_comfortlevel, R.id.ratingbar_serverlevel}) {
            UserJobs.hold(rate.findViewById(bar), 0.85f, 50);
        }
        ((EditText) rate.findViewById(R.id.evaluate_content)).setText("司机很准时");
        Touch.tap(rate.findViewById(R.id.evaluate_submit));
        Touch.waitFor(() -> server.find("evaluations", "userId", "10001") != null);
        assertEquals("4", server.find("evaluations", "userId", "10001").get("timeLevel").getAsString());
    }

    // job US-15: from the drawer home's 我的行程, shown to a signed-in rider
    @Test
    public void myTripsListsATaxiCall() throws Exception {
        UserJobs.signIn("10002");
        String call = "{\"cityId\":57,\"startName\":\"科技园\",\"startLatitude\":22.5405,\"startLongitude\":113.9539,"
                + "\"endName\":\"市民中心\",\"endLatitude\":22.5435,\"endLongitude\":114.0595,\"targetBizType\":1,\"passengerNum\":1}";
        new OkHttpClient().newCall(new Request.Builder().url("https://www.busapp.example/taxi-api/home/taxi/call")
                .header("token", "token-10002").post(RequestBody.create(MediaType.parse("application/json"), call)).build()).execute().close();
        HomeActivity home = UserJobs.open(HomeActivity.class);
        Touch.closeDialogBy(home, R.id.ad_close);
        Touch.closeDialogBy(home, "取消");
        Touch.tap(home.findViewById(R.id.home_toolbar_menu));
        DrawerLayout drawer = home.findViewById(R.id.home_drawer_layout);
        Touch.waitFor(() -> {
            Ui.frames(home.getWindow().getDecorView());
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // the opened drawer loads the home's ad again
        Touch.closeDialogBy(home, R.id.ad_close);
        Touch.tapText(home.findViewById(R.id.home_drawer_menu), "我的行程");
        MyRouteActivity trips = Touch.next(home, MyRouteActivity.class);
        Touch.waitFor(() -> UserJobs.shown(trips).contains("科技园") && UserJobs.shown(trips).contains("出租车（打表）"));
    }

    // job US-28
    @Test
    public void unbindingAndBindingShenzhenTongCards() {
        UserJobs.signIn("10007");
        State server = UserJobs.backend();
        ManagerCardActivity cards = UserJobs.open(ManagerCardActivity.class);
        Touch.waitFor(() -> cards.findViewById(R.id.recyclerview_card) != null && UserJobs.shown(cards).contains("310012345"));
        RecyclerView list = cards.findViewById(R.id.recyclerview_card);
        assertEquals(1, list.getChildCount());
        // what nothing here binds shows not: 退押金, the second 使用须知, 重新加载
        for (int hidden : new int[]{R.id.refund, R.id.read_protocol, R.id.btn_reload}) {
            assertFalse(cards.findViewById(hidden).isShown());
        }
        assertNull(Touch.withText(cards.getWindow().getDecorView(), "重新加载"));
        Touch.tap(list.getChildAt(0).findViewById(R.id.delete_card));
        UserJobs.tapInDialog("解绑");
        JsonArray bound = server.find("users", "userId", "10007").getAsJsonObject("szt").getAsJsonArray("cards");
        Touch.waitFor(() -> bound.size() == 0);
        Touch.tap(cards.findViewById(R.id.bind_layout));
        BindSZCardActivity bind = Touch.next(cards, BindSZCardActivity.class);
        ((EditText) bind.findViewById(R.id.input_num)).setText("310099999");
        Touch.tap(bind.findViewById(R.id.bind));
        Touch.waitFor(() -> bound.contains(new JsonPrimitive("310099999")));
        for (String card : new String[]{"310088888", "310077777", "310066666"}) {
            UserJobs.tapInDialog("再绑一张");
            ((EditText) bind.findViewById(R.id.input_num)).setText(card);
            Touch.tap(bind.findViewById(R.id.bind));
        }
        // three cards at most: the fourth is refused and the page goes back to the cards
        UserJobs.tapInDialog("我知道了，去我的深圳通看看");
        assertTrue(bind.isFinishing());
        assertEquals(3, bound.size());
        assertFalse(bound.contains(new JsonPrimitive("310066666")));

        UserJobs.signIn("10003");
        DepositActivity deposit = UserJobs.open(DepositActivity.class);
        Touch.waitFor(() -> "支付20.0元押金".equals(((TextView) deposit.findViewById(R.id.pay)).getText().toString()));
        assertFalse(deposit.findViewById(R.id.pay).isEnabled());
        Touch.tap(deposit.findViewById(R.id.protocol));
        assertTrue(deposit.findViewById(R.id.pay).isEnabled());
    }

    // job US-41
    @Test
    public void walletBillsShowMonthsAndTheirPayments() {
        UserJobs.signIn("10005");
        WalletActivity wallet = UserJobs.open(WalletActivity.class);
        Touch.tap(wallet.findViewById(R.id.item_bill));
        AccountBillActivity bills = Touch.next(wallet, AccountBillActivity.class);
        RecyclerView months = bills.findViewById(R.id.recyclerView);
        Touch.waitFor(() -> months.getChildCount() >= 1 && UserJobs.shown(bills).contains("15.0"));
        Touch.tap(months.getChildAt(0));
        MonthBillDetailActivity detail = Touch.next(bills, MonthBillDetailActivity.class);
        Touch.waitFor(() -> UserJobs.shown(detail).contains("15.0"));
    }

    // job US-41 on the older screens: from the older 更多 menu's 我的账单, a load that the stand-in refuses (the session
    // is gone) puts the state view's panel in place of the list, not a crash; signed in again, the months show
    @Test
    public void olderBillsScreenShowsItsStateViewWhenTheLoadFails() {
        UserJobs.signIn("10005");
        MoreActivity more = UserJobs.open(MoreActivity.class);
        UserJobs.backend().sessions.remove("token-10005");
        Touch.tapText(more.getWindow().getDecorView(), "我的账单");
        Activity bills = Touch.next(more, net.welnobex.ydbus.module.user.AccountBillActivity.class);
        View state = bills.findViewById(R.id.stateFrameLayoutView);
        Touch.waitFor(() -> state.findViewById(R.id.emptyView).isShown());
        assertFalse(bills.findViewById(R.id.account_bill_recycle_view).isShown());
        bills.onBackPressed();
        UserJobs.signIn("10005");
        Touch.tapText(more.getWindow().getDecorView(), "我的账单");
        Activity again = Touch.next(more, net.welnobex.ydbus.module.user.AccountBillActivity.class);
        Touch.waitFor(() -> UserJobs.shown(again).contains("15.0"));
    }

    // job US-42
    @Test
    public void invoicePageOpens() {
        UserJobs.signIn("10001");
        UserInvoiceActivity invoice = UserJobs.open(UserInvoiceActivity.class);
        assertTrue(UserJobs.shown(invoice), UserJobs.shown(invoice).contains("开发票"));
    }

    // job US-43
    @Test
    public void myLinesListTheLinesIRode() {
        UserJobs.signIn("10001");
        UserLinesActivity lines = UserJobs.open(UserLinesActivity.class);
        Touch.waitFor(() -> UserJobs.shown(lines).contains("B601") && UserJobs.shown(lines).contains("深圳北站东广场"));
        // its row reads its own words alone (no 分享 of a wish line's row)
        RecyclerView list = UserJobs.find(lines.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(List.of("07:30", "B601", "深圳北站东广场", "科技园地铁站", "座位类型：一人一座 / 16.4公里 耗时48分钟", "¥8.0 购票"),
                Touch.texts(Touch.row(list, 0)));
        // and, below it, the wish line the user voted for
        Touch.waitFor(() -> list.getAdapter().getItemCount() == 2);
        String wish = UserJobs.shown(Touch.row(list, 1));
        assertTrue(wish, wish.contains("民治") && wish.contains("36人已投票"));
        // with no blank line of a ridden line's row
        assertFalse(wish, Touch.texts(Touch.row(list, 1)).contains(""));
    }

    // job US-43 on the older screens: the wish lines come ten at a time, the next ten at each scroll to the list's end
    @Test
    public void olderWishLinesScreenLoadsAPageAtEachScrollToItsEnd() {
        UserJobs.signIn("10005");
        JsonArray wishes = UserJobs.backend().db.getAsJsonObject("user").getAsJsonArray("wishLines");
        for (int i = 1; i <= 25; i++) {
            JsonObject wish = wishes.get(0).getAsJsonObject().deepCopy();
            wish.addProperty("id", "w5" + i);
            wish.addProperty("userId", "10005");
            wishes.add(wish);
        }
        UserNeededRouteActivity screen = UserJobs.open(UserNeededRouteActivity.class);
        RecyclerView list = screen.findViewById(R.id.user_address_rv);
        for (int shown : new int[]{10, 20, 25}) {
            Touch.waitFor(() -> list.getAdapter().getItemCount() == shown);
            Touch.row(list, shown - 1);
            Touch.swipe(list, 0, list.getHeight() / 2);
        }
    }
}
