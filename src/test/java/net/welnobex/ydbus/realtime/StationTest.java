package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StationTest extends RealtimeTestBase {

    // job US-35
    @Test
    public void stationListsItsLinesWithArrivalsAndItsTwinStop() {
        // At 民治 the tab names 民治地铁站(东), the stop the rider stands at.
        moveTo(22.6205, 114.0378);
        Activity tab = realtimeTab();
        Touch.tap(tab.findViewById(R.id.elec_container_nearby_station));
        Activity screen = next(tab, ElecStationActivity.class);
        Touch.waitFor(() -> shown(screen.findViewById(R.id.elec_bus_station_rv)).contains("分"));
        String lines = shown(screen.findViewById(R.id.elec_bus_station_rv));
        assertTrue(lines, lines.contains("M301") && !lines.contains("接驳1线"));

        Application app = ApplicationProvider.getApplicationContext();
        Touch.tap(screen.findViewById(R.id.elec_bus_station_like_station));
        Touch.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(shown(popup).contains("民治地铁站(西)"));
        // No line stops at 民治地铁站(西): switched to it, the screen keeps none of the lines of the stop before.
        Touch.tapText(popup, "民治地铁站(西)");
        Touch.waitFor(() -> !shown(screen.findViewById(R.id.elec_bus_station_rv)).contains("M301"));
    }
}
