package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.home.PassengerNoticeActivity;
import net.welnobex.ydbus.module.shuttle.user.more.ShuttleMoreActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The "My" tab: its menu and the settings behind it. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private static State state;
    private HomNewActivity home;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    @Before
    public void openTheMyTab() {
        DBUtils.write("is_first_use", false);
        Ui.loginAs(state, "10001", "13800138000");
        home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Touch.tap(home.findViewById(R.id.tab_home_my));
        Ui.frames(home.getWindow().getDecorView());
    }

    // job SH-9
    @Test
    public void theRidingGuideListsItsPagesAndOpensOne() {
        Touch.tapText(home.getWindow().getDecorView(), "乘车指引");
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(PassengerNoticeActivity.class.getName(), guide.getComponent().getClassName());
        PassengerNoticeActivity notices = Robolectric.buildActivity(PassengerNoticeActivity.class, guide).setup().get();
        RecyclerView list = notices.findViewById(R.id.notice_recyclerView);
        Touch.waitFor(() -> list.getChildCount() == 3);
        Touch.tapText(list, "退票规则");
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("guide/refund.html"));
    }

    // job SH-12
    @Test
    public void settingsSignOut() {
        Touch.tap(home.findViewById(R.id.home_menu_setting));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(ShuttleMoreActivity.class.getName(), settings.getComponent().getClassName());
        ShuttleMoreActivity more = Robolectric.buildActivity(ShuttleMoreActivity.class, settings).setup().get();
        Touch.tap(more.findViewById(R.id.login_out));
        Touch.tap(Touch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertFalse(UserKeeper.getInstance().isLogin());
        assertEquals("退出成功", Touch.toast());
    }
}
