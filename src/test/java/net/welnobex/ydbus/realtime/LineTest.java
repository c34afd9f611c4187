package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecLineRideActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecScheduleActivity;
import net.welnobex.ydbus.module.transport.elecboardnew.container.ElecContainerNewFragment;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LineTest extends RealtimeTestBase {

    /** M301路 toward 市民中心, opened the way the real-time tab opens it, the rider already located at lat/lng. */
    static Activity openLine(double lat, double lng) {
        BusStation wait = new BusStation();
        wait.stationdId = "S1001";
        wait.stationName = "深圳北站东广场";
        BusLineDetail line = new BusLineDetail();
        line.lineId = "L301";
        line.direction = "01";
        line.lineName = "M301路";
        line.waitStation = wait;
        line.waitStationName = wait.stationName;
        moveTo(lat, lng);
        Activity from = caller();
        ElecLineNewActivity.launch(from, line, 6);
        return shown(next(from, ElecLineNewActivity.class));
    }

    /** The line screen with its stops and its coming buses; the stops come in before the device has located. */
    static Activity shown(Activity screen) {
        waitFor(() -> texts(screen.findViewById(R.id.elec_line_end_station)).contains("市民中心"), 0);
        waitFor(() -> texts(screen.findViewById(R.id.elec_line_real_time_bus_container)).contains("分"));
        return screen;
    }

    /** M301路 toward 市民中心 tapped in the real-time tab. */
    static Activity openFromTab(Activity tab) {
        ViewGroup lines = tab.findViewById(R.id.line_container);
        for (int i = 0; i < lines.getChildCount(); i++) {
            if (texts(lines.getChildAt(i)).contains("M301") && texts(lines.getChildAt(i)).contains("市民中心")) {
                tap(lines.getChildAt(i));
            }
        }
        return shown(next(tab, ElecLineNewActivity.class));
    }

    /** Whether the stop at that place of the line carries the boarding-reminder mark. */
    static boolean marked(Activity line, int stop) {
        RecyclerView stops = line.findViewById(R.id.elec_line_station_list);
        RecyclerView.ViewHolder row = stops.findViewHolderForAdapterPosition(stop);
        ImageView mark = row == null ? null : row.itemView.findViewById(R.id.adapter_bus_station_select);
        return mark != null && mark.getVisibility() == View.VISIBLE
                && shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.iv_station_select_icon;
    }

    // job US-34
    @Test
    public void boardingReminderWarnsAsTheBusNearsAndStaysWithTheLine() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class)
                .putExtra("key_biz_type", 6).putExtra("key_biz_type_name", "实时公交");
        Activity tab = Robolectric.buildActivity(DispatchTabActivity.class, intent).setup().get();
        RealtimeTabTest.runLocationService();
        waitFor(() -> texts(tab.findViewById(R.id.line_container)).contains("分"));
        Activity line = openFromTab(tab);
        // The stops stand several to a screen: the rider's stop with those before and after it.
        String stops = texts(line.findViewById(R.id.elec_line_station_list));
        assertTrue(stops, stops.contains("民治地铁站") && stops.contains("深圳北站东广场") && stops.contains("梅林关"));
        assertTrue(texts(line.findViewById(R.id.elec_line_real_time_bus_container)).contains("8分"));

        // The rider's stop, 深圳北站东广场, lies ahead of the bus between 红山 and 民治.
        TextView remind = line.findViewById(R.id.elec_line_tv_arrived_alarm);
        tap(remind);
        waitFor(() -> remind.getText().toString().equals("取消提醒") && marked(line, 2));
        JsonObject bus = backend.db.getAsJsonObject("realtime").getAsJsonArray("lines").get(0).getAsJsonObject()
                .getAsJsonArray("buses").get(0).getAsJsonObject();
        try {
            bus.addProperty("pos", 1.5);
            tap(line.findViewById(R.id.elec_line_refresh));
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请准备上车"));
        } finally {
            bus.addProperty("pos", 0.5);
        }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));

        // Opened again, the line shows the reminder still set; cancelled there, the stand-in no longer keeps it.
        Activity again = openFromTab(tab);
        TextView remindAgain = again.findViewById(R.id.elec_line_tv_arrived_alarm);
        waitFor(() -> remindAgain.getText().toString().equals("取消提醒") && marked(again, 2));
        tap(remindAgain);
        waitFor(() -> remindAgain.getText().toString().equals("上车提醒"));
        assertEquals(0, backend.table("arriveReminds").size());
    }

    // job US-37
    @Test
    public void timetableListsTheBusesComingToTheStop() {
        Activity line = openLine(LAT, LNG);
        tap(line.findViewById(R.id.elec_line_tv_more_bus));
        Activity schedule = next(line, ElecScheduleActivity.class);
        waitFor(() -> texts(schedule.findViewById(R.id.elec_schedule_rv)).contains("2"));
        assertEquals("深圳北站东广场", texts(schedule.findViewById(R.id.elec_schedule_tv_station_name)).trim());
    }

    // job US-36
    @Test
    public void rideReminderCountsTheStopsLeft() {
        // As the splash screen does once the rider has agreed: from here the app knows when it is in
        // front, which the ride polling asks. The location service keeps running once the real-time
        // tab has asked it for a fix.
        Application app = ApplicationProvider.getApplicationContext();
        App.getInstance().initOtherSDK();
        LocationService.requestLocation(caller(), ElecContainerNewFragment.class, 6);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Activity line = openLine(22.6205, 114.0378);
        tap(line.findViewById(R.id.elec_line_tv_leave_alram));
        FragmentActivity ride = next(line, ElecLineRideActivity.class);
        waitFor(() -> !ride.getSupportFragmentManager().getFragments().isEmpty());
        DialogFragment pick = (DialogFragment) ride.getSupportFragmentManager().getFragments().get(0);
        RecyclerView stops = pick.getDialog().findViewById(R.id.fragment_select_down_rv);
        stops.scrollToPosition(3);
        waitFor(() -> stops.findViewHolderForAdapterPosition(3) != null);
        tap(pick.getDialog(), stops.findViewHolderForAdapterPosition(3).itemView);
        tap(pick.getDialog(), pick.getDialog().findViewById(R.id.select_down_ok));
        Intent rideRequest = shadowOf(app).getNextStartedService();
        service.withIntent(rideRequest).startCommand(0, 2);
        // From 民治 to 梅林关: 深圳北站东广场 and 梅林关 are left.
        waitFor(() -> texts(ride.findViewById(R.id.elec_line_ride_tv_distance)).contains("2"));
        assertTrue(texts(ride.getWindow().getDecorView()).contains("深圳北站东广场"));
    }
}
