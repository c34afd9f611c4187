package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.home.BannerListActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.index.more.MoreFunctionActivity;
import net.welnobex.ydbus.server.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab: its function entries, activities and the page of all functions. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private HomNewActivity home;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void openHomeInShenzhen() {
        Ui.locatedInShenzhen();
        home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
    }

    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // job SH-4
    @Test
    public void aFunctionEntryOpensItsBusinessModule() {
        Ui.clickText(home.getWindow().getDecorView(), "定制班车");
        Intent dispatch = shadowOf(home).getNextStartedActivity();
        assertEquals(DispatchTabActivity.class.getName(), dispatch.getComponent().getClassName());
        assertEquals(1, dispatch.getIntExtra("key_biz_type", 0));
        assertEquals("定制班车", dispatch.getStringExtra("key_biz_type_name"));
    }

    // job SH-5
    @Test
    public void moreActivitiesListsThemAndOpensOne() {
        Ui.waitFor(() -> home.findViewById(R.id.tv_more) != null && home.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE);
        Ui.click(home.findViewById(R.id.tv_more));
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(BannerListActivity.class.getName(), list.getComponent().getClassName());
        BannerListActivity activities = Robolectric.buildActivity(BannerListActivity.class, list).setup().get();
        RecyclerView rows = activities.findViewById(R.id.banner_advs_recycle);
        Ui.waitFor(() -> rows.getChildCount() >= 4);
        Ui.click(rows.getChildAt(0));
        Intent page = shadowOf(activities).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("summer.html"));
    }

    // job SH-5: the page of all functions
    @Test
    public void allFunctionsPageOpensAFunction() {
        Ui.clickText(home.getWindow().getDecorView(), "全部功能");
        assertEquals(MoreFunctionActivity.class.getName(), started(home));
        MoreFunctionActivity more = Robolectric.buildActivity(MoreFunctionActivity.class).setup().get();
        Ui.clickText(more.getWindow().getDecorView(), "动态公交");
        Intent dispatch = shadowOf(more).getNextStartedActivity();
        assertEquals(DispatchTabActivity.class.getName(), dispatch.getComponent().getClassName());
        assertEquals(3, dispatch.getIntExtra("key_biz_type", 0));
    }
}
