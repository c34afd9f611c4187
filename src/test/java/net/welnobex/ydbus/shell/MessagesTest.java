package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mdroid.lib.core.utils.DBUtils;

import java.util.Collections;

import net.welnobex.ydbus.R;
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

    // job SH-14
    @Test
    public void aTappedNotificationOpensTheMessages() {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.getPackageName(), HomNewActivity.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Intent tap = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        tap.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "优惠券到账");
        tap.putExtra("cn.jpush.android.ALERT", "3元班车立减券已放入您的账户。");
        tap.putExtra("cn.jpush.android.EXTRA", "{\"pushType\":\"msgList\"}");
        new JPushReceiver().onReceive(app, tap);
        assertEquals(MessagesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // job SH-25: a notification tapped while the app is in the background opens the drawer home,
    // which opens what the push points to
    @Test
    public void aNotificationTappedInTheBackgroundGoesThroughTheDrawerHome() {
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
    }
}
