package net.welnobex.ydbus.appoint;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.mdroid.lib.core.utils.DBUtils;

import java.util.function.BooleanSupplier;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

/** Signs rider 10001 in against the backend stand-in, places the device, and waits on the screens. */
final class Flow {
    static final String USER = "10001";

    private Flow() {
    }

    static State signedInAt(double lat, double lng) {
        State state = Backend.start();
        state.sessions.put("appoint-token", USER);
        UserInfo user = new UserInfo();
        user.token = "appoint-token";
        user.uid = USER;
        user.phoneNum = "13800138000";
        UserKeeper.getInstance().login(user);
        DBUtils.g("is_first_use", false);
        OperationCity city = new OperationCity();
        city.cityId = 57;
        city.name = "深圳市";
        city.lat = 22.543099;
        city.lng = 114.057868;
        DBUtils.g("operation_city", city);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return state;
    }

    /**
     * The device reports a new fix, stamped with the device clock (a location client in continuous mode hears it once its
     * interval has passed since the fix it heard last); false, to go on waiting.
     */
    static boolean moveTo(double lat, double lng) {
        Application app = ApplicationProvider.getApplicationContext();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return false;
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The first shown TextView under the view whose text holds the given text, or null. */
    static TextView text(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of the type under the view, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text field a user sees first on the screen. */
    static android.widget.EditText field(View root) {
        return find(root, android.widget.EditText.class);
    }

    static void dump(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static TextView waitForText(View root, String text) {
        try {
            waitFor(() -> text(root, text) != null);
        } catch (AssertionError e) {
            StringBuilder out = new StringBuilder();
            dump(root, out);
            throw new AssertionError("no " + text + " in " + out);
        }
        return text(root, text);
    }

    /** A tap on the view, or on the nearest clickable view above it. */
    static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the given id in the dialog shown last. */
    static View inDialog(int id) {
        View found = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog.findViewById(id);
            }
        }
        return found;
    }

    /** The window of the dialog shown last. */
    static View shownDialogRoot() {
        View found = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                found = dialog.getWindow().getDecorView();
            }
        }
        return found;
    }

    /** The text of the latest toast, shown as a plain or a custom view. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return String.valueOf(((TextView) toast.getView().findViewById(net.welnobex.ydbus.R.id.layout_toast_text)).getText());
    }
}
