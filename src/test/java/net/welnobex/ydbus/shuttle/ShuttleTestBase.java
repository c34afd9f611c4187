package net.welnobex.ydbus.shuttle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePayBody;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.MyApp;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in and logs the data file's user in, as the login screen leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public abstract class ShuttleTestBase {
    protected static final String USER = "10001";
    protected State state;

    @Before
    public void startBackend() {
        state = Backend.start();
        String token = "shuttle-test-" + System.nanoTime();
        state.sessions.put(token, USER);
        UserInfo user = new UserInfo();
        user.uid = USER;
        user.token = token;
        user.phoneNum = "13800138000";
        UserKeeper.getInstance().login(user);
        OperationCity city = new OperationCity();
        city.cityId = 57;
        city.name = "深圳市";
        city.lat = 22.543099;
        city.lng = 114.057868;
        DBUtils.g("operation_city", city);
        App.getInstance().setOperationCity(city);
        App.getInstance().setCurrentCity(city);
        // the device stands at 科技园 with location allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.540503);
        here.setLongitude(113.95395);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // the tap guard keeps the last tap of an earlier test of this class, on that test's clock
        try {
            java.lang.reflect.Field lastTap = net.welnobex.model.ClickUtils.class.getDeclaredField("sLastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets posted work finish, e.g. the click debouncer's re-enable, which is shared by all screens. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out; last toast: " + toast());
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    protected static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? null : text(toast.getView(), net.welnobex.ydbus.R.id.layout_toast_text);
    }

    /** Starts an activity with the intent the program's own launch code builds from a host screen. */
    protected static <T extends Activity> T start(Class<T> type, Consumer<Activity> launch) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Waits for the screen to start another one and gives its intent. */
    protected static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The rows of a list screen's adapter. */
    protected static List<?> rows(Activity activity, int listId) {
        return rows(activity.getWindow().getDecorView(), listId);
    }

    protected static List<?> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getData();
    }

    /**
     * Buys a ticket for one run as the pay page does (order, then pay); a coupon of the line's
     * price makes it free, since payment providers are stand-ins that never confirm.
     */
    protected long buyTicket(String lineId, String onStopId, String offStopId, String run, String... riders) {
        return buy(lineId, onStopId, offStopId, run, 0, riders).get(0).get("ticketId").getAsLong();
    }

    /** Buys line 2003's five-day period ticket (id 51) from 科技园 to 深圳北站; gives its tickets. */
    protected List<JsonObject> buyPeriod() {
        LocalDate day = LocalTime.now().isBefore(LocalTime.of(18, 10)) ? LocalDate.now() : LocalDate.now().plusDays(1);
        StringBuilder runs = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            runs.append(run(30031, day.plusDays(i))).append(',');
        }
        return buy("2003", "103", "101", runs.toString(), 51);
    }

    private List<JsonObject> buy(String lineId, String onStopId, String offStopId, String run, int periodId, String... riders) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("userCouponId", state.nextId());
        coupon.addProperty("userId", USER);
        coupon.addProperty("name", "乘车券");
        coupon.addProperty("amount", 100000);
        coupon.addProperty("minAmount", 0);
        coupon.addProperty("startDate", "2024-01-01");
        coupon.addProperty("endDate", "2099-01-01");
        coupon.addProperty("status", 0);
        state.insert("coupons", coupon);
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.lineId = lineId;
        body.onStopId = onStopId;
        body.offStopId = offStopId;
        body.passengerNum = Math.max(1, riders.length);
        body.passengerIds = String.join(",", riders);
        body.scheduleIdStr = run;
        body.periodId = periodId;
        body.userCouponId = coupon.get("userCouponId").getAsString();
        ShuttleOrder order = ShuttleApi.getOrderApi().createReverseMultiLineOrder(body).blockingFirst().data;
        ShuttlePayBody pay = new ShuttlePayBody();
        pay.orderId = order.orderId;
        pay.userCouponId = order.userCouponId;
        pay.paymentType = 1;
        ShuttleApi.getOrderApi().pay(pay).blockingFirst();
        return state.where("shuttleTickets", "orderId", order.orderId);
    }

    /** The stand-in's id of one run: schedule id, then four digits counting days since 2020-01-01. */
    protected static String run(int scheduleId, LocalDate day) {
        return scheduleId + String.format("%04d", java.time.temporal.ChronoUnit.DAYS.between(LocalDate.of(2020, 1, 1), day));
    }

    /** A run of line 2003 (departing 18:10) on the day after tomorrow. */
    protected static String laterRun() {
        return run(30031, LocalDate.now().plusDays(2));
    }

    /** A line of two stops whose bus leaves in the given minutes, and that run. */
    protected String runLeavingIn(int minutes) {
        LocalDateTime departs = LocalDateTime.now().plusMinutes(minutes);
        JsonObject line = JsonParser.parseString("{\"lineId\":2999,\"lineNo\":\"B699\",\"name\":\"测试线\",\"cityId\":57,"
                + "\"bizType\":1,\"price\":500,\"seats\":10,\"runWeekdays\":[1,2,3,4,5,6,7],\"saleDays\":3,"
                + "\"stops\":[{\"stationId\":103,\"minutes\":0},{\"stationId\":101,\"minutes\":40}],"
                + "\"schedules\":[{\"scheduleId\":30991,\"departTime\":\"" + departs.toLocalTime().withSecond(0).withNano(0) + "\",\"seats\":10}]}").getAsJsonObject();
        state.table("lines").remove(state.find("lines", "lineId", 2999));
        state.insert("lines", line);
        if (state.find("buses", "lineId", 2999) == null) {
            state.insert("buses", JsonParser.parseString("{\"busId\":599,\"busNo\":\"粤B99999D\",\"lineId\":2999,\"seats\":10,\"lat\":22.54,\"lng\":113.95}").getAsJsonObject());
        }
        return run(30991, departs.toLocalDate());
    }

    /** The row's child view (or the row itself for childId 0), once the list is scrolled to the row and has laid it out. */
    protected static View rowChild(View root, int listId, int position, int childId) {
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(position);
        View[] child = new View[1];
        await(() -> {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            return row != null && (child[0] = childId == 0 ? row.itemView : row.itemView.findViewById(childId)) != null;
        });
        return child[0];
    }

    /** Taps a control the user sees, once it is shown. */
    protected static void tap(View control) {
        await(control::isShown);
        control.performClick();
    }

    protected static ShuttleStop stop(String stopId) {
        ShuttleStop stop = new ShuttleStop();
        stop.stopId = stopId;
        return stop;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
