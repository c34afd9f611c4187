package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.mdroid.lib.core.utils.DBUtils;

import java.time.Duration;
import java.util.Collections;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.appoint.AppointTicketDetailActivity;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.home.message.MessagesActivity;
import net.welnobex.ydbus.module.intercity.InterCityActivity;
import net.welnobex.ydbus.receiver.CustomDialogActivity;
import net.welnobex.ydbus.receiver.JPushReceiver;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The user's messages, and push notifications opening what they point to. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private static State state;
    private HomNewActivity home;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    @Before
    public void openHome() {
        DBUtils.write("is_first_use", false);
        Ui.loginAs(state, "10001", "13800138000");
        home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
    }

    // job SH-13
    @Test
    public void theMessageListOpensALinkedMessage() {
        Touch.tap(home.findViewById(R.id.home_message_ly));
        assertEquals(View.GONE, home.findViewById(R.id.home_message_dot).getVisibility());
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), open.getComponent().getClassName());
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, open).setup().get();
        RecyclerView list = messages.findViewById(R.id.message_list);
        Touch.waitFor(() -> Touch.withText(list, "优惠券到账") != null);
        Touch.tapText(list, "班车月票八折");
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("monthly.html"));
    }

    // job SH-14: arriving while the app runs, a notification of an appointment ticket shows as a banner, whose tap
    // opens the ticket
    @Test
    public void aNotificationArrivingInTheAppOpensTheTicketItNames() {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.getPackageName(), HomNewActivity.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        push.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "预约成功");
        push.putExtra("cn.jpush.android.ALERT", "您预约的车票已出票。");
        push.putExtra("cn.jpush.android.EXTRA", "{\"pushType\":\"appointment_tickets_detail\",\"ticketId\":660101}");
        new JPushReceiver().onReceive(app, push);
        CustomDialogActivity banner = Robolectric.buildActivity(CustomDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Touch.tapText(banner.getWindow().getDecorView(), "您预约的车票已出票。");
        Intent ticket = shadowOf(app).getNextStartedActivity();
        assertEquals(AppointTicketDetailActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(660101, ticket.getLongExtra("key_ticket_id", 0));
    }

    // job SH-25: a notification tapped while the app is in the background opens the drawer home,
    // which opens what the push points to, reminds of a ticket whose SZT card check failed, and
    // opens its menu
    @Test
    public void aNotificationTappedInTheBackgroundGoesThroughTheDrawerHome() {
        if (state.find("users", "userId", "19025") == null) {
            JsonObject rider = new JsonObject();
            rider.addProperty("userId", "19025");
            rider.addProperty("phoneNum", "13800190025");
            state.insert("users", rider);
        }
        Ui.loginAs(state, "19025", "13800190025");
        JsonObject order = new JsonObject();
        order.addProperty("id", "9125");
        order.addProperty("userId", "19025");
        order.addProperty("lineName", "福田-南山快线");
        order.addProperty("sztStatus", "verifyFail");
        state.insert("orders", order);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("orderId", "9125");
        ticket.addProperty("ticketPrintId", "P9125");
        ticket.addProperty("ticketTime", "2024-06-03 08:00:00");
        state.insert("tickets", ticket);
        // one with no extras opens the app too
        Intent bare = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        bare.putExtra("cn.jpush.android.ALERT", "端午节班车调整运营时间。");
        Intent opened = tappedInTheBackground(bare);
        assertEquals(HomeActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        Intent tap = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        tap.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "优惠券到账");
        tap.putExtra("cn.jpush.android.EXTRA", "{\"pushType\":\"msgList\"}");
        Intent drawerHome = tappedInTheBackground(tap);
        assertEquals(HomeActivity.class.getName(), drawerHome.getComponent().getClassName());
        ActivityController<HomeActivity> drawn = Robolectric.buildActivity(HomeActivity.class, drawerHome).setup();
        HomeActivity legacy = drawn.get();
        Touch.closeDialogBy(legacy, R.id.ad_close);
        Touch.waitFor(() -> shadowOf(legacy).peekNextStartedActivity() != null);
        assertEquals(MessagesActivity.class.getName(), shadowOf(legacy).getNextStartedActivity().getComponent().getClassName());
        Touch.waitFor(() -> reminder() != null && legacy.findViewById(R.id.szt_order_layout).isShown());
        assertEquals(1, (int) DBUtils.read("szt_order_count", 0));
        Touch.tapText(reminder(), "去补票");
        Intent repay = shadowOf(legacy).getNextStartedActivity();
        assertEquals("9125", ((UserOrder) repay.getSerializableExtra("extra_user_order")).orderId);
        // a new rider declines the drawer home's ask for the location, shown under the reminder
        Touch.closeDialogBy(legacy, "取消");
        Touch.tap(legacy.findViewById(R.id.icon_szt_close));
        assertFalse(legacy.findViewById(R.id.szt_order_layout).isShown());

        // a moment later (the drawer home closes its drawer 300 ms after a push) the user taps the
        // menu button; the screen's frames move the drawer in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Touch.tap(legacy.findViewById(R.id.home_toolbar_menu));
        DrawerLayout drawer = legacy.findViewById(R.id.home_drawer_layout);
        RecyclerView menu = legacy.findViewById(R.id.home_drawer_menu);
        Touch.waitFor(() -> {
            Ui.frames(legacy.getWindow().getDecorView());
            return drawer.isDrawerOpen(GravityCompat.START) && menu.getChildCount() == menu.getAdapter().getItemCount();
        });
        for (int i = 0; i < menu.getChildCount(); i++) {
            assertTrue(menu.getChildAt(i).isShown() && menu.getChildAt(i).getHeight() > 0);
        }
        assertEquals("opened", state.find("behaviors", "userId", "19025").get("type").getAsString());
        // a link to the intercity lines comes to the drawer home while it runs, and opens them
        drawn.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ydbus.example/cjxl")));
        Intent linked = shadowOf(legacy).getNextStartedActivity();
        assertEquals(InterCityActivity.class.getName(), linked == null ? null : linked.getComponent().getClassName());
    }

    /** The screen a notification tapped while another app is in front opens, or null. */
    private static Intent tappedInTheBackground(Intent tap) {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        new JPushReceiver().onReceive(app, tap);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The shown dialog reminding of a ticket to pay again, or null. */
    private static View reminder() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> d.getWindow().getDecorView())
                .filter(v -> Touch.withText(v, "补票提醒") != null).findFirst().orElse(null);
    }
}
