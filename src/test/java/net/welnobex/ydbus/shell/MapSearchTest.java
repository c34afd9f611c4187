package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.RouteSearchActivity;
import net.welnobex.ydbus.server.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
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

    /** Answers the place search the home started with the given place. */
    private static void pick(HomNewActivity home, ShuttleAddress place) {
        ShadowActivity.IntentForResult search = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("data", place));
    }

    // job SH-7
    @Test
    public void aStartAndAnEndPickedOnTheHomeSearchTheLinesBetweenThem() {
        DBUtils.g("is_first_use", false);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Ui.waitFor(() -> home.findViewById(R.id.home_map_ly).getVisibility() == View.VISIBLE);
        shadowOf(gps).simulateLocation(here);

        Ui.click(home.findViewById(R.id.layout_search_on));
        pick(home, place("市民中心", 22.543527, 114.05956));
        Ui.click(home.findViewById(R.id.search_off_ly));
        pick(home, place("科技园", 22.540503, 113.95395));

        Intent lines = shadowOf(home).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), lines.getComponent().getClassName());
        assertEquals("市民中心", ((ShuttleAddress) lines.getSerializableExtra("start_station")).name);
        assertEquals("科技园", ((ShuttleAddress) lines.getSerializableExtra("end_station")).name);
    }
}
