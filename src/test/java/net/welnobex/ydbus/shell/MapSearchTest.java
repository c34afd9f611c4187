package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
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
import org.robolectric.util.ReflectionHelpers;

/** Drawn as on a device: the travel plan's icons need their font. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapSearchTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    private static ShuttleAddress place(String name, double lat, double lng) {
        ShuttleAddress address = new ShuttleAddress();
        address.name = name;
        address.lat = lat;
        address.lng = lng;
        return address;
    }

    /** Answers the place search the screen started with the given place. */
    private static void pick(Activity home, ShuttleAddress place) {
        ShadowActivity.IntentForResult search = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("data", place));
    }

    // job SH-7
    @Test
    public void aStartAndAnEndPickedOnTheHomeSearchTheLinesBetweenThem() {
        Location here = Ui.locatedInShenzhen();
        HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Ui.waitFor(() -> home.findViewById(R.id.home_map_ly).getVisibility() == View.VISIBLE);
        shadowOf(Ui.gps()).simulateLocation(here);

        Ui.click(home.findViewById(R.id.layout_search_on));
        pick(home, place("市民中心", 22.543527, 114.05956));
        Ui.click(home.findViewById(R.id.search_off_ly));
        pick(home, place("科技园", 22.540503, 113.95395));

        Intent lines = shadowOf(home).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), lines.getComponent().getClassName());
        assertEquals("市民中心", ((ShuttleAddress) lines.getSerializableExtra("start_station")).name);
        assertEquals("科技园", ((ShuttleAddress) lines.getSerializableExtra("end_station")).name);
    }

    // job SH-23
    @Test
    public void routesBetweenTwoPlacesOfferATravelPlanAndItsDetail() {
        Location here = Ui.locatedInShenzhen();
        OperationCity shenzhen = new OperationCity();
        shenzhen.cityId = 57;
        shenzhen.name = "深圳市";
        DBUtils.g("operation_city", shenzhen);
        Activity from = Robolectric.setupActivity(Activity.class);
        DispatchTabActivity.launch(from, 400, "出行", null);
        DispatchTabActivity tab = Robolectric.buildActivity(DispatchTabActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(from).getNextStartedActivityForResult();
        Ui.waitFor(() -> tab.findViewById(R.id.tv_off_address) != null);
        shadowOf(Ui.gps()).simulateLocation(here);
        TextView start = tab.findViewById(R.id.tv_start_address);
        Fragment page = tab.getSupportFragmentManager().getFragments().get(0);
        // The map looks up the stations at its centre over and over and takes no tap on the fields
        // while a lookup runs; the lookup running at the tap comes back as a second start search.
        Ui.clickWhen(() -> start.getText().toString().startsWith("从 ")
                && ReflectionHelpers.<Boolean>getField(page, "isCameraChangeFinished"), tab.findViewById(R.id.layout_start_address));
        List<ShadowActivity.IntentForResult> searches = new ArrayList<>();
        Ui.waitFor(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(tab).getNextStartedActivityForResult()) != null; ) {
                searches.add(next);
            }
            return searches.size() == 2;
        });
        assertEquals(SearchActivity.class.getName(), searches.get(1).intent.getComponent().getClassName());
        shadowOf(tab).receiveResult(searches.get(1).intent, Activity.RESULT_CANCELED, null);
        shadowOf(tab).receiveResult(searches.get(0).intent, Activity.RESULT_OK, new Intent().putExtra("data", place("深圳北站", 22.6099, 114.0311)));
        assertEquals("从 深圳北站", start.getText().toString());
        Ui.click(tab.findViewById(R.id.tv_off_address));
        Ui.waitFor(() -> shadowOf(tab).peekNextStartedActivityForResult() != null);
        pick(tab, place("科技园", 22.5408, 113.9526));

        IndexLineSearchActivity search = Robolectric.buildActivity(IndexLineSearchActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        Ui.waitFor(() -> Ui.withText(search.getWindow().getDecorView(), "B302路") != null);
        Ui.click(((RecyclerView) search.findViewById(R.id.recyclerView)).getChildAt(0));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(IndexRouteDesignDetailActivity.class.getName(), detail.getComponent().getClassName());
        IndexRouteDesignDetailActivity plan = Robolectric.buildActivity(IndexRouteDesignDetailActivity.class, detail).setup().get();
        RecyclerView legs = plan.findViewById(R.id.design_bus_segment_list);
        Ui.waitFor(() -> legs.getChildCount() > 0 && legs.isShown());
    }
}
