package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.appoint.AppointTicketDetailActivity;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.home.message.MessagesActivity;
import net.welnobex.ydbus.receiver.JPushReceiver;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        DBUtils.g("is_first_use", false);
        Ui.loginAs(state, "10001", "13800138000");
        home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
    }

    // job SH-13
    @Test
    public void theMessageListOpensALinkedMessage() {
        Ui.click(home.findViewById(R.id.home_message_ly));
        assertEquals(View.GONE, home.findViewById(R.id.home_message_dot).getVisibility());
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), open.getComponent().getClassName());
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, open).setup().get();
        RecyclerView list = messages.findViewById(R.id.message_list);
        Ui.waitFor(() -> Ui.withText(list, "优惠券到账") != null);
        Ui.clickText(list, "班车月票八折");
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("monthly.html"));
    }

    // job SH-14: tapped while the app runs, a notification of an appointment ticket opens the ticket
    @Test
    public void aTappedNotificationOpensTheTicketItNames() {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.getPackageName(), HomNewActivity.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Intent tap = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        tap.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "预约成功");
        tap.putExtra("cn.jpush.android.ALERT", "您预约的车票已出票。");
        tap.putExtra("cn.jpush.android.EXTRA", "{\"pushType\":\"appointment_tickets_detail\",\"ticketId\":660101}");
        new JPushReceiver().onReceive(app, tap);
        Intent ticket = shadowOf(app).getNextStartedActivity();
        assertEquals(AppointTicketDetailActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(660101, ticket.getLongExtra("key_ticket_id", 0));
        assertTrue((ticket.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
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
        Application app = ApplicationProvider.getApplicationContext();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Intent tap = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        tap.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "优惠券到账");
        tap.putExtra("cn.jpush.android.EXTRA", "{\"pushType\":\"msgList\"}");
        new JPushReceiver().onReceive(app, tap);
        Intent drawerHome = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), drawerHome.getComponent().getClassName());
        HomeActivity legacy = Robolectric.buildActivity(HomeActivity.class, drawerHome).setup().get();
        Ui.waitFor(() -> shadowOf(legacy).peekNextStartedActivity() != null);
        assertEquals(MessagesActivity.class.getName(), shadowOf(legacy).getNextStartedActivity().getComponent().getClassName());
        Ui.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && Ui.withText(d.getWindow().getDecorView(), "补票提醒") != null) && legacy.findViewById(R.id.szt_order_layout).getVisibility() == View.VISIBLE);
        assertEquals(1, (int) DBUtils.f("szt_order_count", 0));

        // a moment later (the drawer home closes its drawer 300 ms after a push) the user taps the
        // menu button; the screen's frames move the drawer in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Ui.click(legacy.findViewById(R.id.home_toolbar_menu));
        DrawerLayout drawer = legacy.findViewById(R.id.home_drawer_layout);
        RecyclerView menu = legacy.findViewById(R.id.home_drawer_menu);
        View screen = legacy.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        Ui.waitFor(() -> {
            screen.draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START) && menu.getChildCount() == menu.getAdapter().getItemCount();
        });
        for (int i = 0; i < menu.getChildCount(); i++) {
            assertTrue(menu.getChildAt(i).isShown() && menu.getChildAt(i).getHeight() > 0);
        }
        assertEquals("opened", state.find("behaviors", "userId", "19025").get("type").getAsString());
    }
}
