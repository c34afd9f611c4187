package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.transport.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecNearbyStationActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElecHomeTest extends RealtimeTestBase {

    // job US-40
    @Test
    public void keptLineNamesTheStopNearestTheRiderAndTheMapShowsTheStations() {
        // M301路 opened at 深圳北站东广场, where the rider picks 民治地铁站 to wait at.
        Activity line = LineTest.openLine(LAT, LNG);
        ViewGroup stops = line.findViewById(R.id.elec_line_station_list);
        for (int i = 0; i < stops.getChildCount(); i++) {
            if (texts(stops.getChildAt(i)).contains("民治地铁站")) {
                tap(stops.getChildAt(i).findViewById(R.id.adapter_bus_line_station_container_layout));
            }
        }

        Activity home = Robolectric.buildActivity(ElecHomeActivity.class).setup().get();
        View rows = home.findViewById(R.id.elec_home_rv);
        waitFor(() -> texts(rows).contains("最近站点"));
        assertTrue(texts(rows), texts(rows).contains("最近站点：深圳北站东广场 206米"));

        tap(home.findViewById(R.id.elec_home_tv_map));
        Activity nearby = next(home, ElecNearbyStationActivity.class);
        MapView map = nearby.findViewById(R.id.elec_nearby_station_map);
        waitFor(() -> !map.getMap().getMapScreenMarkers().isEmpty());
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            if (marker.getObject() instanceof BusStation && ((BusStation) marker.getObject()).stationName.equals("深圳北站东广场")) {
                Point at = map.getMap().getProjection().toScreenLocation(marker.getPosition());
                assertTrue(at.x > 0 && at.x < map.getWidth() && at.y > 0 && at.y < map.getHeight());
                long now = SystemClock.uptimeMillis();
                map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 1, 0));
                map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y - 1, 0));
            }
        }
        Activity station = next(nearby, ElecStationActivity.class);
        waitFor(() -> texts(station.findViewById(R.id.elec_bus_station_rv)).contains("M301"));
        assertTrue(texts(station.getWindow().getDecorView()).contains("深圳北站东广场"));
    }
}
