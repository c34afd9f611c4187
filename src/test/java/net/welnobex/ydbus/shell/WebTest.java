package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.jsinterface.PayEventInterface;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A web page in the app: its JS bridge and its share menu. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private static final String PAGE = "https://www.shuttle-app.example/chuxing-h5/monthly.html";
    private static State state;
    private WebBrowserActivity browser;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    @Before
    public void openThePage() {
        DBUtils.g("is_first_use", false);
        Ui.loginAs(state, "10001", "13800138000");
        Activity host = Robolectric.setupActivity(Activity.class);
        WebBrowserActivity.launchForUrl(host, PAGE, true);
        Intent launch = shadowOf(host).getNextStartedActivity();
        browser = Robolectric.buildActivity(WebBrowserActivity.class, launch).setup().get();
    }

    // job SH-15
    @Test
    public void thePageLoadsAndItsBridgeTellsTheSession() {
        WebView web = browser.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        String login = ((PayEventInterface) shadowOf(web).getJavascriptInterface("native")).isLogin();
        assertTrue(login.contains("\"userId\":\"10001\"") && login.contains("\"phoneNum\":\"13800138000\""));
    }

    // job SH-16
    @Test
    public void sharingCopiesTheLink() {
        Toolbar toolbar = browser.findViewById(R.id.toolbar);
        Touch.tap(toolbar.getChildAt(toolbar.getChildCount() - 1));
        Touch.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制到剪贴板", Ui.toast());
    }
}
