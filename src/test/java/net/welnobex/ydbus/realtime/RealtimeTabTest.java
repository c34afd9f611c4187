package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;
import net.welnobex.ydbus.module.transport.elecboardnew.map.ElecNearNewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealtimeTabTest extends RealtimeTestBase {

    // job US-31
    @Test
    public void tabShowsTheNearestStationAndItsLinesWithArrivals() {
        Activity tab = realtimeTab();
        assertTrue(shown(tab.getWindow().getDecorView()).contains("深圳北站东广场"));
        // M301路 toward 市民中心: the bus between 红山 and 民治 is 2 stops and about 8 minutes away.
        String lines = shown(tab.findViewById(R.id.line_container));
        assertTrue(lines, lines.contains("M301") && lines.contains("8"));
    }

    // job US-32
    @Test
    public void mapFindsNearbyStationsAndOpensOne() {
        Activity tab = realtimeTab();
        Touch.tapText(tab.getWindow().getDecorView(), "更多站点");
        Activity map = next(tab, ElecNearNewMapActivity.class);
        Touch.waitFor(() -> shown(map.findViewById(R.id.elec_nearby_map_station_line)).contains("B302"));
        assertEquals("深圳北站东广场", shown(map.findViewById(R.id.elec_nearby_map_station_title)).trim());

        Touch.tap(map.findViewById(R.id.elec_near_map_bottom_layout));
        Activity station = next(map, ElecStationActivity.class);
        // back on the map by the back key, the rider leaves it by its arrow
        station.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        station.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        end(station);
        Touch.tap(map.findViewById(R.id.elec_near_map_back));
        assertTrue(map.isFinishing());
    }
}
