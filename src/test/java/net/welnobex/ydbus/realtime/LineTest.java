package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.transport.elecboard.ElecLineRideActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecScheduleActivity;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LineTest extends RealtimeTestBase {

    /** M301路 toward 市民中心, opened from the real-time tab where the rider stands. */
    static Activity openLine() {
        return openFromTab(realtimeTab());
    }

    /** M301路 toward 市民中心 tapped in the real-time tab. */
    static Activity openFromTab(Activity tab) {
        return openFromTab(tab, "M301", "市民中心");
    }

    /** The line toward the stop tapped in the real-time tab: the line screen with its stops and its coming buses. */
    static Activity openFromTab(Activity tab, String name, String toward) {
        ViewGroup lines = tab.findViewById(R.id.line_container);
        for (int i = 0; i < lines.getChildCount(); i++) {
            String row = shown(lines.getChildAt(i));
            if (row.contains(name) && row.contains(toward)) {
                Touch.tap(lines.getChildAt(i));
                break;
            }
        }
        Activity screen = next(tab, ElecLineNewActivity.class);
        // the stops come in before the device has located
        waitFor(() -> shown(screen.findViewById(R.id.elec_line_end_station)).contains(toward), 0);
        Touch.waitFor(() -> !shown(screen.findViewById(R.id.elec_line_real_time_bus_container)).isEmpty());
        return screen;
    }

    /** The rider taps 返回 on the line screen, which ends, and is back where it was opened. */
    static void back(Activity line) {
        Touch.tap(line.findViewById(R.id.elec_line_back));
        assertTrue(line.isFinishing());
        end(line);
    }

    /** Whether the stop at that place of the line carries the boarding-reminder mark. */
    static boolean marked(Activity line, int stop) {
        RecyclerView stops = line.findViewById(R.id.elec_line_station_list);
        RecyclerView.ViewHolder row = stops.findViewHolderForAdapterPosition(stop);
        ImageView mark = row == null ? null : row.itemView.findViewById(R.id.adapter_bus_station_select);
        return mark != null && mark.isShown()
                && shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.iv_station_select_icon;
    }

    // job US-34
    @Test
    public void boardingReminderWarnsAsTheBusNearsAndStaysWithTheLine() {
        Activity tab = realtimeTab();
        Activity line = openFromTab(tab);
        // The stops stand several to a screen: the rider's stop with those before and after it.
        String stops = shown(line.findViewById(R.id.elec_line_station_list));
        assertTrue(stops, stops.contains("民治地铁站") && stops.contains("深圳北站东广场") && stops.contains("梅林关"));
        // the metro stop shows its transfer icon, inside the window
        RecyclerView list = line.findViewById(R.id.elec_line_station_list);
        View transfer = list.findContainingItemView(Touch.containing(list, "民治地铁站")).findViewById(R.id.adapter_bus_line_tv_transform);
        Rect seen = new Rect();
        assertTrue(transfer.isShown() && transfer.getGlobalVisibleRect(seen) && !seen.isEmpty());
        assertTrue(shown(line.findViewById(R.id.elec_line_real_time_bus_container)).contains("8分"));

        // The rider's stop, 深圳北站东广场, lies ahead of the bus between 红山 and 民治.
        TextView remind = line.findViewById(R.id.elec_line_tv_arrived_alarm);
        Touch.tap(remind);
        Touch.waitFor(() -> remind.getText().toString().equals("取消提醒") && marked(line, 2));
        JsonObject bus = backend.db.getAsJsonObject("realtime").getAsJsonArray("lines").get(0).getAsJsonObject()
                .getAsJsonArray("buses").get(0).getAsJsonObject();
        try {
            bus.addProperty("pos", 1.5);
            Touch.tap(line.findViewById(R.id.elec_line_refresh));
            Touch.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请准备上车"));
        } finally {
            bus.addProperty("pos", 0.5);
        }
        // job US-34: the prompt names the line as the rider knows it
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("M301路 即将到达深圳北站东广场"));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));

        // The rider leaves the app and its screen is ended (the back key would ask to drop the reminder); the line,
        // opened again from the tab, shows the reminder still set; cancelled there, the stand-in no longer keeps it.
        line.finish();
        end(line);
        Activity again = openFromTab(tab);
        TextView remindAgain = again.findViewById(R.id.elec_line_tv_arrived_alarm);
        Touch.waitFor(() -> remindAgain.getText().toString().equals("取消提醒") && marked(again, 2));
        Touch.tap(remindAgain);
        Touch.waitFor(() -> remindAgain.getText().toString().equals("上车提醒"));
        assertEquals(0, backend.table("arriveReminds").size());
    }

    // job US-34
    @Test
    public void leavingWithAReminderOnAsksFirst() {
        Activity line = openLine();
        TextView remind = line.findViewById(R.id.elec_line_tv_arrived_alarm);
        Touch.tap(remind);
        Touch.waitFor(() -> remind.getText().toString().equals("取消提醒") && marked(line, 2));

        // The back key asks; 取消 keeps the rider on the line with the reminder.
        line.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        line.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Touch.closeDialogBy(line, "取消");
        assertFalse(line.isFinishing());
        assertEquals("取消提醒", remind.getText().toString());
        assertEquals(1, backend.table("arriveReminds").size());

        // 返回 asks the same; 确定 leaves the line and the reminder ends.
        Touch.tap(line.findViewById(R.id.elec_line_back));
        Touch.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("离开将取消提醒，确定离开吗？\n取消\n确定", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        Touch.closeDialogBy(line, "确定");
        assertTrue(line.isFinishing());
        Touch.waitFor(() -> backend.table("arriveReminds").isEmpty());
        end(line);
    }

    // job US-37
    @Test
    public void timetableListsTheBusesComingToTheStop() {
        Activity line = openLine();
        Touch.tap(line.findViewById(R.id.elec_line_tv_more_bus));
        Activity schedule = next(line, ElecScheduleActivity.class);
        Touch.waitFor(() -> shown(schedule.findViewById(R.id.elec_schedule_rv)).contains("2"));
        assertEquals("深圳北站东广场", shown(schedule.findViewById(R.id.elec_schedule_tv_station_name)).trim());
        // at the first stop, 红山地铁站, both buses toward 市民中心 have passed: the timetable says so
        schedule.finish();
        end(schedule);
        Touch.tap(Touch.containing(line.findViewById(R.id.elec_line_station_list), "红山地铁站"));
        Touch.tap(line.findViewById(R.id.elec_line_tv_more_bus));
        Activity none = next(line, ElecScheduleActivity.class);
        Touch.waitFor(() -> shown(none.findViewById(R.id.elec_schedule_rv)).equals("暂无实时信息"));
        assertEquals("红山地铁站", shown(none.findViewById(R.id.elec_schedule_tv_station_name)).trim());
    }

    // job US-36
    @Test
    public void rideReminderCountsTheStopsLeft() {
        // As the splash screen does once the rider has agreed: from here the app knows when it is in front, which the ride polling asks.
        Application app = ApplicationProvider.getApplicationContext();
        App.getInstance().initOtherSDK();
        moveTo(22.6205, 114.0378);
        Activity line = openLine();
        Touch.tap(line.findViewById(R.id.elec_line_tv_leave_alram));
        FragmentActivity ride = next(line, ElecLineRideActivity.class);
        Touch.waitFor(() -> !ride.getSupportFragmentManager().getFragments().isEmpty());
        Dialog pick = ((DialogFragment) ride.getSupportFragmentManager().getFragments().get(0)).getDialog();
        Touch.tapText(pick.getWindow().getDecorView(), "梅林关");
        Touch.tap(pick.findViewById(R.id.select_down_ok));
        locationService.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // From 民治 to 梅林关: 深圳北站东广场 and 梅林关 are left.
        Touch.waitFor(() -> shown(ride.findViewById(R.id.elec_line_ride_tv_distance)).contains("2"));
        assertTrue(shown(ride.getWindow().getDecorView()).contains("深圳北站东广场"));
    }

    // job US-36: near the get-off stop, the line screen tells the rider to get ready to leave there
    @Test
    public void getOffPromptNamesTheStopChosen() {
        Application app = ApplicationProvider.getApplicationContext();
        App.getInstance().initOtherSDK();
        moveTo(22.6205, 114.0378);
        Activity line = openLine();
        ActivityController<?> lineScreen = screens.get(screens.size() - 1);
        Touch.tap(line.findViewById(R.id.elec_line_tv_leave_alram));
        FragmentActivity ride = next(line, ElecLineRideActivity.class);
        lineScreen.pause();
        Touch.waitFor(() -> !ride.getSupportFragmentManager().getFragments().isEmpty());
        Dialog pick = ((DialogFragment) ride.getSupportFragmentManager().getFragments().get(0)).getDialog();
        Touch.tapText(pick.getWindow().getDecorView(), "梅林关");
        Touch.tap(pick.findViewById(R.id.select_down_ok));
        // one stop before 梅林关
        moveTo(LAT, LNG);
        locationService.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        Touch.waitFor(() -> shown(ride.findViewById(R.id.elec_line_ride_tv_distance)).contains("即将到站"));
        Touch.tap(ride.findViewById(R.id.elec_line_ride_iv_back));
        end(ride);
        lineScreen.resume();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请您准备下车"), 1000);
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("即将到达梅林关"));
    }
}
