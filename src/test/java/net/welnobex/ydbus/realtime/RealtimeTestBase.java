package net.welnobex.ydbus.realtime;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.amap.api.maps.model.LatLng;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/**
 * Real-time bus jobs: the backend stand-in running, location granted and the device standing at
 * Shenzhen North station's east square.
 */
public abstract class RealtimeTestBase {
    static final double LAT = 22.6097;
    static final double LNG = 114.0291;

    static State backend;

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
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity the caller started, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 20);
    }

    /** The same, the looper's clock moving step ms a turn; with 0 it stands still, as for an answer that comes at once. */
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

    /** A user's tap on a control of the screen, scrolled to where a user would scroll. */
    static void tap(View control) {
        shadowOf(Looper.getMainLooper()).idle();
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        if (!control.isShown() || !control.getGlobalVisibleRect(new Rect())) {
            throw new AssertionError("not on the screen: " + control);
        }
        control.performClick();
    }

    /** A tap in a dialog that sits at the screen's foot, which Robolectric places below the display: it shows, and so does the control. */
    static void tap(Dialog dialog, View control) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!dialog.isShowing() || !control.isShown()) {
            throw new AssertionError("not shown: " + control);
        }
        control.performClick();
    }

    /** The view under root that shows exactly the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view under root whose tag is of the type (rows carry their line or station). */
    static View tagged(View root, Class<?> type) {
        if (type.isInstance(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tagged(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every visible text under the view, one per line. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                sb.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    sb.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }
}
