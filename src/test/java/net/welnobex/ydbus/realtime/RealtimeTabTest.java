package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;
import net.welnobex.ydbus.module.transport.elecboardnew.map.ElecNearNewMapActivity;
import net.welnobex.ydbus.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealtimeTabTest extends RealtimeTestBase {

    /** The location service the screen asked for, run as the system would run it. */
    static void runLocationService() {
        Application app = ApplicationProvider.getApplicationContext();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent request = shadowOf(app).getNextStartedService();
        Robolectric.buildService(LocationService.class, request).create().startCommand(0, 1);
    }

    // job US-31
    @Test
    public void tabShowsTheNearestStationAndItsLinesWithArrivals() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class)
                .putExtra("key_biz_type", 6).putExtra("key_biz_type_name", "实时公交");
        Activity tab = Robolectric.buildActivity(DispatchTabActivity.class, intent).setup().get();
        runLocationService();
        waitFor(() -> texts(tab.findViewById(R.id.line_container)).contains("分"));
        assertTrue(texts(tab.getWindow().getDecorView()).contains("深圳北站东广场"));
        // M301路 toward 市民中心: the bus between 红山 and 民治 is 2 stops and about 8 minutes away.
        String lines = texts(tab.findViewById(R.id.line_container));
        assertTrue(lines, lines.contains("M301") && lines.contains("8"));
    }

    // job US-32
    @Test
    public void mapFindsNearbyStationsAndOpensOne() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ElecNearNewMapActivity.class).putExtra("key_biz_type", 6);
        Activity map = Robolectric.buildActivity(ElecNearNewMapActivity.class, intent).setup().get();
        waitFor(() -> texts(map.findViewById(R.id.elec_nearby_map_station_line)).contains("B302"));
        assertEquals("深圳北站东广场", texts(map.findViewById(R.id.elec_nearby_map_station_title)).trim());

        map.findViewById(R.id.elec_near_map_bottom_layout).performClick();
        assertEquals(ElecStationActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
