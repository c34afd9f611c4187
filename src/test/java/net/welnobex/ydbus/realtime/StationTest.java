package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StationTest extends RealtimeTestBase {

    // job US-35
    @Test
    public void stationListsItsLinesWithArrivalsAndItsTwinStop() {
        BusStation station = new BusStation();
        station.stationdId = "S1002";
        station.stationName = "民治地铁站";
        station.direction = "东";
        Application app = ApplicationProvider.getApplicationContext();
        Activity from = caller();
        ElecStationActivity.launch(from, station, 6);
        Activity screen = next(from, ElecStationActivity.class);
        waitFor(() -> texts(screen.findViewById(R.id.elec_bus_station_rv)).contains("分"));
        String lines = texts(screen.findViewById(R.id.elec_bus_station_rv));
        assertTrue(lines, lines.contains("M301") && !lines.contains("接驳1线"));

        screen.findViewById(R.id.elec_bus_station_like_station).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(texts(popup).contains("民治地铁站(西)"));
    }
}
