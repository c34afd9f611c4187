package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    // jobs US-16, US-26, CP-A1, CP-C1, SB-29, SB-32, SB-36, SB-37, SB-38, SB-40, SB-41, US-24, US-25: each of
    // these businesses is a tile of the page of all functions and opens its own screen
    @Test
    public void everyBusinessOpensFromThePageOfAllFunctions() throws Exception {
        List<String> names = Arrays.asList("通勤班车", "包车", "机场拼车", "城际拼车", "预约公交", "求知线", "校园巴士",
                "假日专线", "香港行", "长途车", "长途线", "企业线路", "山海连城");
        Ui.clickText(home.getWindow().getDecorView(), "全部功能");
        MoreFunctionActivity more = Robolectric.buildActivity(MoreFunctionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = more.findViewById(R.id.funcitonal_zone_recyclerView);
        Ui.waitFor(() -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() == grid.getAdapter().getItemCount());
        List<String> screens = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!names.contains(((TextView) grid.getChildAt(i).findViewById(R.id.tv_function_text)).getText().toString())) {
                continue;
            }
            Ui.click(grid.getChildAt(i));
            Intent open = shadowOf(more).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            if (screen instanceof DispatchTabActivity && !screen.isFinishing()) {
                DispatchTabActivity tab = (DispatchTabActivity) screen;
                Ui.waitFor(() -> !tab.getSupportFragmentManager().getFragments().isEmpty());
                screens.add(tab.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
            } else {
                screens.add(screen.getClass().getSimpleName() + (screen.isFinishing() ? " closed" : ""));
            }
        }
        assertTrue(screens.toString(), screens.containsAll(Arrays.asList("CommuteBusFragment", "CharterBusFragment",
                "AirportHomeFragment", "CitypoolFragment", "CityBusFragment", "AppointBusFragment", "ShuttleAppointBusMainActivity",
                "SchoolBusMainActivity", "SchoolMothBusActivity", "HolidayFragment", "HongKongTripFragment", "LongRouteFragment",
                "LonglineFragment", "CompanyActivity", "ShlcActivity")));
    }
}
