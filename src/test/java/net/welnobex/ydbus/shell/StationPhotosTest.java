package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.welnobex.model.entity.RouteStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.station.StationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StationPhotosTest {

    // job SH-24
    @Test
    public void aStopsPhotosPageWithTheirIndicator() {
        Activity line = Robolectric.setupActivity(Activity.class);
        RouteStation stop = new RouteStation();
        stop.stationTag = "地铁站";
        stop.address = "深南大道2001号 B出口";
        StationDetailActivity.launch(line, "https://cdn.example/stop/1.jpg,https://cdn.example/stop/2.jpg", "市民中心", stop);
        StationDetailActivity photos = Robolectric.buildActivity(StationDetailActivity.class, shadowOf(line).getNextStartedActivity()).setup().get();

        ViewPager pager = photos.findViewById(R.id.station_image_viewpager);
        ViewGroup dots = photos.findViewById(R.id.station_image_indicator_container);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("深南大道2001号 B出口", ((TextView) photos.findViewById(R.id.tv_detail_desc)).getText().toString());
        assertTrue(dots.getChildAt(0).isSelected());
        Touch.swipe(pager, pager.getWidth() * 3 / 4, 0);
        Ui.frames(photos.getWindow().getDecorView());
        assertEquals(1, pager.getCurrentItem());
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(1).isSelected());
    }

    // job SH-24: the phone is turned while the photos show
    @Test
    public void aStopsPhotosStayWhenThePhoneIsTurned() {
        Activity line = Robolectric.setupActivity(Activity.class);
        StationDetailActivity.launch(line, "https://cdn.example/stop/1.jpg,https://cdn.example/stop/2.jpg", "市民中心", new RouteStation());
        ActivityController<StationDetailActivity> page = Robolectric.buildActivity(StationDetailActivity.class, shadowOf(line).getNextStartedActivity()).setup();
        RuntimeEnvironment.setQualifiers("+land");
        StationDetailActivity turned = page.recreate().get();
        assertFalse(turned.isFinishing());
        assertEquals(2, ((ViewPager) turned.findViewById(R.id.station_image_viewpager)).getAdapter().getCount());
    }
}
