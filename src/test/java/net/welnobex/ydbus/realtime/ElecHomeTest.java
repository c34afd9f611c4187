package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.transport.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecNearbyStationActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElecHomeTest extends RealtimeTestBase {

    /** A finger's tap on the map where the station's marker stands, sent through the map's window. */
    static void tapMarker(MapView map, String station) {
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            if (marker.getObject() instanceof BusStation && ((BusStation) marker.getObject()).stationName.equals(station)) {
                Point at = map.getMap().getProjection().toScreenLocation(marker.getPosition());
                assertTrue(at.x > 0 && at.x < map.getWidth() && at.y > 0 && at.y < map.getHeight());
                int[] origin = new int[2];
                map.getLocationInWindow(origin);
                View root = map.getRootView();
                long now = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, origin[0] + at.x, origin[1] + at.y - 1, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, origin[0] + at.x, origin[1] + at.y - 1, 0));
                return;
            }
        }
        throw new AssertionError("no marker of " + station);
    }

    // job US-40: the kept line's card names the stop nearest the rider, as the list of stations under it does
    @Test
    public void keptLineNamesTheStopNearestTheRiderAndTheMapShowsTheStations() {
        // 216 m from 民治地铁站(东), about 1.4 km from 深圳北站东广场
        moveTo(22.6215, 114.0360);
        LineTest.openLine();

        // The e-board home opens from its /dzzp link.
        Activity home = open(Robolectric.buildActivity(ElecHomeActivity.class));
        View rows = home.findViewById(R.id.elec_home_rv);
        Touch.waitFor(() -> shown(rows).contains("最近站点") && shown(rows).contains("民治地铁站(东)"));
        String board = shown(rows);
        assertTrue(board, board.contains("最近站点：民治地铁站 216米") && board.contains("民治地铁站(东)\n216米"));

        Touch.tap(home.findViewById(R.id.elec_home_tv_map));
        Activity nearby = next(home, ElecNearbyStationActivity.class);
        MapView map = nearby.findViewById(R.id.elec_nearby_station_map);
        TextView here = nearby.findViewById(R.id.elec_nearby_station_tv_my_location);
        Touch.waitFor(() -> !map.getMap().getMapScreenMarkers().isEmpty() && here.length() > 0);
        // the rider's place, named under the map
        assertTrue(Touch.texts(nearby.getWindow().getDecorView()).contains(here.getText().toString()));
        tapMarker(map, "民治地铁站");
        Activity station = next(nearby, ElecStationActivity.class);
        Touch.waitFor(() -> shown(station.findViewById(R.id.elec_bus_station_rv)).contains("M301"));
        assertTrue(shown(station.getWindow().getDecorView()).contains("民治地铁站"));
    }
}
