package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.jsinterface.PayEventInterface;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A web page in the app, opened from the home's advertisement: its JS bridge and its share menu. */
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
    public void openThePageOfTheHomesAdvertisement() {
        Ui.locatedInShenzhen();
        Ui.loginAs(state, "10001", "13800138000");
        HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Touch.tap(Ui.ad(home).findViewById(R.id.ad_iv));
        browser = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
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
        assertEquals("链接已复制到剪贴板", Touch.toast());
    }
}
