package net.welnobex.ydbus.carpool;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.ClickUtils;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.MyApp;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayTypeEnum;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test rides as a new user of the backend stand-in, logged in, standing at 市民中心 (the 福田
 * dynamic-bus area of data.json).
 */
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = MyApp.class)
public abstract class CarpoolTestBase {
    static final double LAT = 22.5435, LNG = 114.0590;
    protected State state;
    protected String userId;

    @Before
    public void loginHere() throws Exception {
        // ButterKnife re-enables clicks through a Handler made on the first test's main looper.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // ClickUtils keeps the last tap's time across tests, while each test starts its own clock.
        Field lastTap = ClickUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.set(null, 0L);
        // DBUtils keeps the first test's store across tests; each test's rider is new to the app (guides included).
        Field store = DBUtils.class.getDeclaredField("sPreferences");
        store.setAccessible(true);
        store.set(null, null);
        // The screens of earlier tests are never destroyed and stay subscribed to the app's events.
        for (Object subscriber : subscribers()) {
            EventBus.getDefault().unregister(subscriber);
        }
        if (System.getProperty("carpool.log") != null) {
            ShadowLog.stream = System.out;
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        }
        state = Backend.start();
        for (JsonObject bus : state.where("carpoolBuses", "areaId", 1)) {
            bus.remove("outOfService");
        }
        userId = String.valueOf(state.nextId());
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("phoneNum", String.format("139%08d", Long.parseLong(userId) % 100000000));
        user.addProperty("realName", "测试乘客");
        state.insert("users", user);
        String token = "carpool-" + userId;
        state.sessions.put(token, userId);
        UserInfo info = new UserInfo();
        info.uid = userId;
        info.token = token;
        info.phoneNum = user.get("phoneNum").getAsString();
        UserKeeper.getInstance().login(info);
        // the city the home screens put in App and DBUtils before any carpool screen opens
        OperationCity city = new OperationCity();
        city.cityId = 57;
        city.name = city.cityName = "深圳市";
        city.lat = 22.543099;
        city.lng = 114.057868;
        App.getInstance().setOperationCity(city);
        App.getInstance().setCurrentCity(city);
        DBUtils.write("key_city", city);
        DBUtils.write("operation_city", city);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        here(LAT, LNG);
    }

    /** The device's position from now on. */
    protected static void here(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        Context app = ApplicationProvider.getApplicationContext();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Rides as another user of data.json (the seeded ones hold coupons). */
    protected void loginAs(String id) {
        userId = id;
        String token = "carpool-" + id + "-" + state.nextId();
        state.sessions.put(token, id);
        UserInfo info = new UserInfo();
        info.uid = id;
        info.token = token;
        info.phoneNum = state.find("users", "userId", id).get("phoneNum").getAsString();
        UserKeeper.getInstance().login(info);
    }

    /** The events of this type the app posts from now on. */
    protected static List<EventBusEvent> listen(int type) {
        Listener listener = new Listener(type);
        EventBus.getDefault().register(listener);
        return listener.events;
    }

    public static class Listener {
        final int type;
        final List<EventBusEvent> events = new ArrayList<>();

        Listener(int type) {
            this.type = type;
        }

        @Subscribe
        public void onEvent(EventBusEvent event) {
            if (event.getType() == type) {
                events.add(event);
            }
        }
    }

    protected static void click(RecyclerView list, int position) throws InterruptedException {
        tap(Touch.row(list, position));
    }

    /** Runs the main looper until the stand-in's answers have come back. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on, for what the app does after a delay (a guide, a second tap). */
    protected static void later(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** A user's tap on a control, a touch at its middle through its window, then the answers it brings. */
    protected static void tap(View control) throws InterruptedException {
        Touch.tap(control);
        settle();
    }

    /** A user's tap on the shown text (or the row or button holding it). */
    protected static void tapText(Activity screen, String text) throws InterruptedException {
        Touch.tapText(screen.getWindow().getDecorView(), text);
        settle();
    }

    /** The next screen the activity started of that class; a first-use guide started before it is met and closed as a user does. */
    protected static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            meet(from, next);
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** Meets the first-use guides the screen has shown by now, each closed by a tap as a user does. */
    protected static void guides(Activity from) throws InterruptedException {
        for (Intent next = shadowOf(from).peekNextStartedActivity(); next != null && next.getComponent().getClassName().contains(".Guide");
             next = shadowOf(from).peekNextStartedActivity()) {
            meet(from, shadowOf(from).getNextStartedActivity());
        }
    }

    /** A guide layer over the screen: the rider reads it and taps 取消 (keep what the app chose) or 我知道了; its answer goes back. */
    private static void meet(Activity from, Intent next) throws InterruptedException {
        if (!next.getComponent().getClassName().contains(".Guide")) {
            return;
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        @SuppressWarnings("unchecked")
        Activity guide = Robolectric.buildActivity((Class<? extends Activity>) classOf(next), next).setup().get();
        later(300);
        View root = guide.getWindow().getDecorView();
        tap(Touch.withText(root, "取消") != null ? Touch.withText(root, "取消") : Touch.withText(root, "我知道了"));
        assertTrue(guide.isFinishing());
        shadowOf(from).receiveResult(next, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        ReflectionHelpers.callInstanceMethod(Activity.class, from, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "guide closed"));
        settle();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Test-side payment: the cashier stands in for the user's money. */
    protected void pay(String table, String key, int id) {
        state.find(table, key, id).addProperty("paid", true);
    }

    /**
     * Test-side payment in the H5 cashier: the order is paid at the stand-in, the cashier page
     * loads and reports an Alipay payment (event 500, result 9000) as the Alipay app would.
     */
    protected void payInCashier(String table, String key, int id) throws Exception {
        pay(table, key, id);
        for (Object subscriber : subscribers()) {
            if (subscriber instanceof PayH5WebDialog) {
                Field web = PayH5WebDialog.class.getDeclaredField("mWebView");
                web.setAccessible(true);
                WebView view = (WebView) web.get(subscriber);
                shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
                ((PayH5WebDialog) subscriber).onInvokePayType(PayTypeEnum.TYPE_ALIPAY.getType());
            }
        }
        EventBus.getDefault().post(new EventBusEvent(500, 9000));
        settle();
    }

    /** What listens to the app's events now. */
    private static Object[] subscribers() throws ReflectiveOperationException {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        return ((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet().toArray();
    }

    /** An immediate dynamic-bus order between two stations, paid and confirmed. */
    protected int orderAndPay(int onStationId, int offStationId) {
        MatchBody body = new MatchBody();
        body.startStationId = onStationId;
        body.endStationId = offStationId;
        body.passengerNum = 1;
        body.orderAppointment = 1;
        int ticketId = SmallBusApi.getOrderApi().matchCarPool(body).blockingFirst().data.getTicketId();
        pay("carpoolTickets", "ticketId", ticketId);
        TicketBody confirm = new TicketBody();
        confirm.ticketId = ticketId;
        SmallBusApi.getOrderApi().confirm(confirm).blockingFirst();
        return ticketId;
    }
}
