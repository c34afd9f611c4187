package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.home.BannerListActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.index.more.MoreFunctionActivity;
import net.welnobex.ydbus.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The home tab: its function entries, activities and the page of all functions, drawn as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {
    private ActivityController<HomNewActivity> opened;
    private HomNewActivity home;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void openHomeInShenzhen() {
        Ui.locatedInShenzhen();
        opened = Robolectric.buildActivity(HomNewActivity.class).setup();
        home = opened.get();
        // the home has its city once the city's weather shows; the page of all functions, opened before, asks for city 0 and lists nothing
        TextView weather = home.findViewById(R.id.home_weather);
        Touch.waitFor(() -> weather.length() > 0);
        Touch.closeDialogBy(home, R.id.ad_close);
    }

    /** Ends the home, which would else hear the next test's events and lay that test's home out anew mid-tap (LinesJobsTest). */
    @After
    public void endHome() {
        opened.pause().stop().destroy();
    }

    // job SH-4
    @Test
    public void aFunctionEntryOpensItsBusinessModule() {
        Touch.tapText(home.getWindow().getDecorView(), "定制班车");
        Intent dispatch = shadowOf(home).getNextStartedActivity();
        assertEquals(DispatchTabActivity.class.getName(), dispatch.getComponent().getClassName());
        assertEquals(1, dispatch.getIntExtra("key_biz_type", 0));
        assertEquals("定制班车", dispatch.getStringExtra("key_biz_type_name"));
    }

    /** Every picture and word under the view shows whole: each picture loaded, no text cut by its box or a box around it. */
    private static boolean whole(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!whole(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
            return true;
        }
        if (view instanceof TextView && (((TextView) view).getLayout() == null || ((TextView) view).getLayout().getHeight()
                > view.getHeight() - ((TextView) view).getCompoundPaddingTop() - ((TextView) view).getCompoundPaddingBottom())) {
            return false;
        }
        Rect shown = new Rect();
        return (!(view instanceof ImageView) || ((ImageView) view).getDrawable() != null)
                && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.width() == view.getWidth();
    }

    // job SH-4: both rows of entries show whole, each entry with its picture in a colour of its own
    @Test
    public void theEntriesShowWholeWithTheirPictures() {
        ViewPager first = home.findViewById(R.id.home_zone_viewpager);
        ViewPager second = home.findViewById(R.id.zone_viewpager);
        Touch.waitFor(() -> first.findViewById(R.id.item_descr2) != null && Touch.withText(second, "全部功能") != null
                && whole(first) && whole(second));
        assertEquals("上下班直达", ((TextView) first.findViewById(R.id.item_descr1)).getText().toString());
        assertNotEquals(((BitmapDrawable) ((ImageView) first.findViewById(R.id.item_img1)).getDrawable()).getBitmap().getPixel(0, 0),
                ((BitmapDrawable) ((ImageView) first.findViewById(R.id.item_img2)).getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** Whether the text shows, whole, on the screen. */
    private static boolean wholeOnScreen(View root, String text) {
        Rect shown = new Rect();
        TextView view = Touch.withText(root, text);
        return view != null && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    // job SH-5
    @Test
    public void moreActivitiesListsThemAndOpensOne() {
        View root = home.getWindow().getDecorView();
        Touch.waitFor(() -> Touch.withText(root, "更多") != null);
        // the map amid the page keeps drags to itself: the rider swipes the page up by the banner strip under it
        for (int i = 0; i < 10 && !wholeOnScreen(root, "更多"); i++) {
            Touch.swipe(home.findViewById(R.id.home_adv_ly), 0, 100);
        }
        Touch.tapText(root, "更多");
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(BannerListActivity.class.getName(), list.getComponent().getClassName());
        BannerListActivity activities = Robolectric.buildActivity(BannerListActivity.class, list).setup().get();
        RecyclerView rows = activities.findViewById(R.id.banner_advs_recycle);
        Touch.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 4 && rows.getChildCount() > 0);
        Touch.tap(rows.getChildAt(0));
        Intent page = shadowOf(activities).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("summer.html"));
    }

    // job SH-5: the page of all functions
    @Test
    public void allFunctionsPageOpensAFunction() {
        Touch.tapText(home.getWindow().getDecorView(), "全部功能");
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreFunctionActivity.class.getName(), all.getComponent().getClassName());
        MoreFunctionActivity more = Robolectric.buildActivity(MoreFunctionActivity.class, all).setup().get();
        Touch.tapText(more.getWindow().getDecorView(), "动态公交");
        Intent dispatch = shadowOf(more).getNextStartedActivity();
        assertEquals(DispatchTabActivity.class.getName(), dispatch.getComponent().getClassName());
        assertEquals(3, dispatch.getIntExtra("key_biz_type", 0));
    }

    // jobs US-16, US-26, CP-A1, CP-C1, SB-28, SB-29, SB-32, SB-36, SB-37, SB-38, SB-40, SB-41, US-24, US-25: each of
    // these businesses is a tile of the page of all functions, under a name of its own, and opens its own screen
    @Test
    public void everyBusinessOpensFromThePageOfAllFunctions() throws Exception {
        List<String> names = Arrays.asList("通勤班车", "包车", "机场拼车", "城际拼车", "城际叫车", "预约公交", "预约班车", "求知线", "校园巴士",
                "假日专线", "香港行", "长途车", "长途线", "企业线路", "山海连城");
        Touch.tapText(home.getWindow().getDecorView(), "全部功能");
        MoreFunctionActivity more = Robolectric.buildActivity(MoreFunctionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = more.findViewById(R.id.funcitonal_zone_recyclerView);
        Touch.waitFor(() -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() == grid.getAdapter().getItemCount());
        List<String> tiles = new ArrayList<>();
        List<String> screens = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tiles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_function_text)).getText().toString());
            if (!names.contains(tiles.get(i))) {
                continue;
            }
            Touch.tap(grid.getChildAt(i));
            Intent open = shadowOf(more).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            if (screen instanceof DispatchTabActivity && !screen.isFinishing()) {
                DispatchTabActivity tab = (DispatchTabActivity) screen;
                Touch.waitFor(() -> !tab.getSupportFragmentManager().getFragments().isEmpty());
                screens.add(tab.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
            } else {
                screens.add(screen.getClass().getSimpleName() + (screen.isFinishing() ? " closed" : ""));
            }
            // the rider goes back to the page of all functions by the back key
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(screens.toString(), screens.containsAll(Arrays.asList("CommuteBusFragment", "CharterBusFragment",
                "AirportHomeFragment", "CitypoolFragment", "CityBusFragment", "AppointBusFragment", "ShuttleAppointBusMainActivity",
                "SchoolBusMainActivity", "SchoolMothBusActivity", "HolidayFragment", "HongKongTripFragment", "LongRouteFragment",
                "LonglineFragment", "CompanyActivity", "ShlcActivity")));
        assertEquals(tiles.toString(), tiles.size(), new HashSet<>(tiles).size());
    }
}
