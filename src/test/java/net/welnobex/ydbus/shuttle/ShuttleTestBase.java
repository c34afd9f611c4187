package net.welnobex.ydbus.shuttle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.graphics.Rect;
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
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;

import org.robolectric.shadows.ShadowDialog;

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
        // the rider starts with no order waiting for payment (the data file's, or one an earlier test left)
        state.where("orders", "userId", USER).stream().filter(o -> o.has("payStatus") && o.get("payStatus").getAsInt() == 0)
                .forEach(o -> o.addProperty("payStatus", 2));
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
        DBUtils.write("operation_city", city);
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
    }

    /** Lets posted work finish, e.g. the click debouncer's re-enable, which is shared by all screens. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (network answers arrive on other threads). */
    protected static void await(BooleanSupplier done) {
        try {
            Touch.waitFor(done);
        } catch (AssertionError e) {
            fail("timed out; last toast: " + Touch.toast());
        }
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

    /**
     * The shuttle home (the dispatch page's 班车 tab), opened as the home screen's entry opens it, once it shows the
     * nearby lines; the rider closes its pop-up ad.
     */
    protected static DispatchTabActivity shuttleHome() {
        DispatchTabActivity home = start(DispatchTabActivity.class, host -> DispatchTabActivity.launch(host, 1, "班车", null));
        Touch.closeDialogBy(home, R.id.ad_close);
        await(() -> Touch.withText(home.findViewById(R.id.home_add_recycler_view), "科技园地铁站") != null);
        return home;
    }

    /** B603's buy page from 科技园地铁站, opened by 购买 on its 附近线路 row of the shuttle home, past the page's first-use guide. */
    protected static ShuttleBuyTicketActivity buyPage() {
        DispatchTabActivity home = shuttleHome();
        Touch.tap(Touch.withText(row(home.findViewById(R.id.home_add_recycler_view), "B603"), "购买"));
        ShuttleBuyTicketActivity buy = Robolectric.buildActivity(ShuttleBuyTicketActivity.class, next(home)).setup().get();
        Touch.tapText(buy.getWindow().getDecorView(), "我知道了");
        await(() -> "B603".equals(text(buy.getWindow().getDecorView(), R.id.tv_line_name)));
        return buy;
    }

    /** On the buy page, the rider takes the day after the one chosen for them (B603's first day on sale), so no run leaves within the hour at any clock; gives that day. */
    protected static LocalDate buyAhead(ShuttleBuyTicketActivity buy) {
        View days = buy.findViewById(R.id.buy_ticket_list);
        String count = text(buy.getWindow().getDecorView(), R.id.tv_ticket_count);
        LocalDate chosen = LocalTime.now().isBefore(LocalTime.of(18, 10)) ? LocalDate.now() : LocalDate.now().plusDays(1);
        Touch.tap(inList(days, String.format("%02d", chosen.plusDays(1).getDayOfMonth())));
        Touch.tap(inList(days, chosen.equals(LocalDate.now()) ? "今天" : String.format("%02d", chosen.getDayOfMonth())));
        // one day chosen again: as many tickets as before
        await(() -> count.equals(text(buy.getWindow().getDecorView(), R.id.tv_ticket_count)));
        return chosen.plusDays(1);
    }

    /** The shown text in a list, once the list shows it, swiping the list on to rows below. */
    protected static TextView inList(View list, String text) {
        TextView[] found = new TextView[1];
        await(() -> {
            found[0] = Touch.withText(list, text);
            if (found[0] == null && list.canScrollVertically(1)) {
                Touch.swipe(list, 0, list.getHeight() / 2);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts stand side by side on one line, each whole inside the window at once, once the list shows the first. */
    protected static void sideBySide(View list, String... texts) {
        Touch.scrollTo(inList(list, texts[0]));
        Rect before = null;
        for (String text : texts) {
            TextView shown = Touch.withText(list, text);
            Rect at = new Rect();
            if (shown == null || !shown.getGlobalVisibleRect(at) || at.width() != shown.getWidth()
                    || (before != null && (at.left < before.right || at.top != before.top))) {
                fail(text + " is not whole in the window beside " + String.join(", ", texts));
            }
            before = at;
        }
    }

    /** The row (a list's item view) under root that shows the text, once it shows. */
    protected static View row(View root, String text) {
        View v = inList(root, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Turns a picker's wheel on by one row, as a finger drags it, and confirms. */
    protected static void pickNext(View picker, int wheelId) {
        View wheel = picker.findViewById(wheelId);
        Touch.swipe(wheel, 0, wheel.getHeight() / 5);
        Touch.tapText(picker, "确定");
    }

    /** The window of the dialog shown last, once it shows a text that holds the part. */
    protected static View dialog(String part) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Touch.containing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), part) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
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

    /** A coupon of the rider's, unused, valid from 2024 to its end date; amounts in fen. */
    protected JsonObject giveCoupon(long userCouponId, String name, int amount, int minAmount, String endDate) {
        return giveCoupon(state, userCouponId, name, "amount", amount, minAmount, endDate);
    }

    /** A coupon of the rider's at the stand-in, unused, valid from 2024 to its end date: the kind ("amount" in fen, or "discount") off. */
    public static JsonObject giveCoupon(State state, long userCouponId, String name, String kind, Number off, int minAmount, String endDate) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("userCouponId", userCouponId);
        coupon.addProperty("userId", USER);
        coupon.addProperty("name", name);
        coupon.addProperty(kind, off);
        coupon.addProperty("minAmount", minAmount);
        coupon.addProperty("startDate", "2024-01-01");
        coupon.addProperty("endDate", endDate);
        coupon.addProperty("status", 0);
        state.insert("coupons", coupon);
        return coupon;
    }

    private List<JsonObject> buy(String lineId, String onStopId, String offStopId, String run, int periodId, String... riders) {
        JsonObject coupon = giveCoupon(state.nextId(), "乘车券", 100000, 0, "2099-01-01");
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

    protected static ShuttleStop stop(String stopId) {
        ShuttleStop stop = new ShuttleStop();
        stop.stopId = stopId;
        return stop;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
