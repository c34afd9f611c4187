package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.amap.api.maps.model.LatLng;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;
import net.welnobex.ydbus.service.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Real-time bus jobs: the backend stand-in running, location granted and the device standing at
 * Shenzhen North station's east square.
 */
public abstract class RealtimeTestBase {
    static final double LAT = 22.6097;
    static final double LNG = 114.0291;

    static State backend;

    /** The location service, running once the real-time tab has asked it for a fix. */
    static ServiceController<LocationService> locationService;

    /** The screens a test opened, ended after it as the system ends an app's process. */
    static final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /** Signs the rider in as the app does after a login answer, with a session the server knows. */
    static void signIn(String userId) {
        UserInfo user = new UserInfo();
        user.uid = userId;
        user.token = "realtime-" + userId;
        backend.sessions.put(user.token, userId);
        UserKeeper.getInstance().login(user);
    }

    @Before
    public void standAtShenzhenNorth() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        moveTo(LAT, LNG);
        OperationCity shenzhen = new OperationCity();
        shenzhen.cityId = 57;
        shenzhen.name = "深圳市";
        App.getInstance().setCurrentCity(shenzhen);
        App.getInstance().setOperationCity(shenzhen);
        App.getInstance().setLatLng(new LatLng(LAT, LNG));
    }

    /** The app's process ends: its screens and its location service go, and with them their hold on the app's event bus. */
    @After
    public void endApp() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
        if (locationService != null) {
            locationService.destroy();
            locationService = null;
        }
    }

    static void moveTo(double lat, double lng) {
        LocationManager manager = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** The screen a job's first screen is opened from. */
    static Activity caller() {
        return open(Robolectric.buildActivity(Activity.class));
    }

    /** The activity the caller started, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Touch.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, intent));
    }

    /** The screen created and shown, kept to be ended after the test. */
    static <T extends Activity> T open(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    /** A screen that has finished, ended by the system as on a device: its window goes. */
    static void end(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.close();
            }
        }
        screens.removeIf(controller -> controller.get() == screen);
    }

    /** The real-time tab as the home's 实时公交 entry opens it, once it shows the lines of the station nearest the rider. */
    static Activity realtimeTab() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class)
                .putExtra("key_biz_type", 6).putExtra("key_biz_type_name", "实时公交");
        Activity tab = open(Robolectric.buildActivity(DispatchTabActivity.class, intent));
        locationService = runLocationService();
        Touch.waitFor(() -> shown(tab.findViewById(R.id.line_container)).contains("分"));
        return tab;
    }

    /** The location service the screen asked for, run as the system would run it. */
    static ServiceController<LocationService> runLocationService() {
        Application app = ApplicationProvider.getApplicationContext();
        Touch.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent request = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(LocationService.class, request).create().startCommand(0, 1);
    }

    /** Runs the main looper until the condition holds, its clock moving step ms a turn; with 0 it stands still, as for an answer that comes at once. */
    static void waitFor(BooleanSupplier condition, long step) {
        long end = System.currentTimeMillis() + Long.getLong("rt.wait", 15000);
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts shown under the view as laid out, one a line. */
    static String shown(View view) {
        return String.join("\n", Touch.texts(view));
    }
}
