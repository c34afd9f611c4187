package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.transport.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecNearbyStationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElecHomeTest extends RealtimeTestBase {

    // job US-40
    @Test
    public void homeListsTheStationsAroundTheRiderAndLeadsToTheMap() {
        Activity home = Robolectric.buildActivity(ElecHomeActivity.class).setup().get();
        waitFor(() -> texts(home.findViewById(R.id.elec_home_rv)).contains("深圳北站东广场"));
        assertTrue(texts(home.findViewById(R.id.elec_home_rv)).contains("206"));

        home.findViewById(R.id.elec_home_tv_map).performClick();
        assertEquals(ElecNearbyStationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
