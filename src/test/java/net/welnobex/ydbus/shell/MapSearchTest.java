package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.DBUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.index.design.IndexRouteDesignDetailActivity;
import net.welnobex.ydbus.module.index.search.IndexLineSearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.RouteSearchActivity;
import net.welnobex.ydbus.server.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Drawn as on a device: the travel plan's icons need their font. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapSearchTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** Types the word into the place search the screen started and taps the place of that name; it goes back. */
    private static void search(Activity from, String word, String place) {
        search(from, shadowOf(from).getNextStartedActivityForResult(), word, place);
    }

    private static void search(Activity from, ShadowActivity.IntentForResult started, String word, String place) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        ((EditText) search.findViewById(R.id.input_word)).setText(word);
        RecyclerView found = search.findViewById(R.id.dialog_text_search_list);
        Touch.waitFor(() -> Touch.containing(found, word) != null);
        Touch.tapText(found, place);
        shadowOf(from).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    // job SH-7
    @Test
    public void aStartAndAnEndPickedOnTheHomeSearchTheLinesBetweenThem() {
        Ui.locatedInShenzhen();
        HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Touch.waitFor(() -> home.findViewById(R.id.home_map_ly).getVisibility() == View.VISIBLE);
        Touch.closeDialogBy(home, R.id.ad_close);
        // the rider stands still: the device's fixes after the first carry the same position
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Touch.tap(home.findViewById(R.id.layout_search_on));
        search(home, "深圳湾公园", "深圳湾公园");
        Touch.tap(home.findViewById(R.id.search_off_ly));
        search(home, "市民中心", "市民中心(公交站)");

        Intent lines = shadowOf(home).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), lines.getComponent().getClassName());
        // the start keeps its name and place, 3.2 km from the nearest of the data's places, 科技园
        ShuttleAddress start = (ShuttleAddress) lines.getSerializableExtra("start_station");
        assertEquals("深圳湾公园", start.name);
        assertEquals(22.513, start.lat, 1e-6);
        assertEquals(113.964, start.lng, 1e-6);
        assertEquals("市民中心(公交站)", ((ShuttleAddress) lines.getSerializableExtra("end_station")).name);
    }

    // job SH-23
    @Test
    public void routesBetweenTwoPlacesOfferATravelPlanAndItsDetail() {
        Location here = Ui.locatedInShenzhen();
        OperationCity shenzhen = new OperationCity();
        shenzhen.cityId = 57;
        shenzhen.name = "深圳市";
        DBUtils.write("operation_city", shenzhen);
        Activity from = Robolectric.setupActivity(Activity.class);
        DispatchTabActivity.launch(from, 400, "出行", null);
        DispatchTabActivity tab = Robolectric.buildActivity(DispatchTabActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(from).getNextStartedActivityForResult();
        Touch.waitFor(() -> tab.findViewById(R.id.tv_off_address) != null);
        shadowOf(Ui.gps()).simulateLocation(here);
        TextView start = tab.findViewById(R.id.tv_start_address);
        Touch.waitFor(() -> start.getText().toString().startsWith("从 "));
        // The map looks up the stops at its centre over and over and takes no tap on the fields while a
        // lookup runs: the rider taps again. A lookup running at the tap may come back as a second start
        // search, which the rider leaves.
        List<ShadowActivity.IntentForResult> searches = new ArrayList<>();
        for (int i = 0; i < 20 && searches.isEmpty(); i++) {
            Touch.tap(tab.findViewById(R.id.layout_start_address));
            long settled = System.currentTimeMillis() + 2000;
            Touch.waitFor(() -> {
                for (ShadowActivity.IntentForResult next; (next = shadowOf(tab).getNextStartedActivityForResult()) != null; ) {
                    searches.add(next);
                }
                return System.currentTimeMillis() > settled;
            });
        }
        for (ShadowActivity.IntentForResult again : searches.subList(1, searches.size())) {
            shadowOf(tab).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        }
        search(tab, searches.get(0), "深圳北", "深圳北站");
        assertEquals("从 深圳北站", start.getText().toString());
        Touch.tap(tab.findViewById(R.id.tv_off_address));
        Touch.waitFor(() -> shadowOf(tab).peekNextStartedActivityForResult() != null);
        search(tab, "科技园", "科技园(公交站)");

        IndexLineSearchActivity search = Robolectric.buildActivity(IndexLineSearchActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        Touch.waitFor(() -> Touch.withText(search.getWindow().getDecorView(), "B302路") != null);
        Touch.tap(((RecyclerView) search.findViewById(R.id.recyclerView)).getChildAt(0));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(IndexRouteDesignDetailActivity.class.getName(), detail.getComponent().getClassName());
        IndexRouteDesignDetailActivity plan = Robolectric.buildActivity(IndexRouteDesignDetailActivity.class, detail).setup().get();
        RecyclerView legs = plan.findViewById(R.id.design_bus_segment_list);
        Touch.waitFor(() -> legs.getChildCount() > 0 && legs.isShown());
        // the rider drags the plan up: each leg reads its own words alone, the bus leg its line's icons
        Touch.drag(Touch.row(legs, 0), 0, -legs.getRootView().getHeight() / 2f);
        assertEquals(List.of("深圳北站东广场"), Touch.texts(Touch.row(legs, 0)));
        assertEquals(List.of("步行203米（2分钟)", "导航"), Touch.texts(Touch.row(legs, 1)));
        assertEquals(List.of("深圳北站东广场", "科技园地铁站", "B302路", "深大北门", "途经2站", "\ue61d", "\ue61d", "\ue61b", "途经站"),
                Touch.texts(Touch.row(legs, 2)));
        assertEquals(List.of("科技园地铁站"), Touch.texts(Touch.row(legs, 4)));
    }
}
