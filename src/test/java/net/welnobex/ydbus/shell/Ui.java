package net.welnobex.ydbus.shell;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.ClickUtils;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.server.State;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for answers of the backend stand-in on the main looper, and finds views by their text. */
final class Ui {
    private Ui() {
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the view; the main looper runs first, so ButterKnife's debounce lets the click through. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        clickNow(view);
    }

    /** Clicks the view once the condition holds, with nothing run on the main looper in between. */
    static void clickWhen(BooleanSupplier ready, View view) {
        waitFor(ready);
        clickNow(view);
    }

    private static void clickNow(View view) {
        // ClickUtils keeps the last click time in a static field across tests while each test's
        // clock starts anew, so a first click could count as a repeated one.
        net.welnobex.ydbus.Touch.tap(view);
    }

    /** Text of the latest toast; the app's toasts carry it in their own view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.layout_toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A session of the stand-in for the user, kept by the app as after a login. */
    static void loginAs(State state, String userId, String phone) {
        String token = "t" + state.nextId();
        state.sessions.put(token, userId);
        UserInfo info = new UserInfo();
        info.uid = userId;
        info.token = token;
        info.phoneNum = phone;
        UserKeeper.getInstance().login(info);
    }

    /** Clicks the nearest clickable view holding the text, once it shows. */
    static void clickText(View root, String text) {
        waitFor(() -> withText(root, text) != null);
        View view = withText(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Located in Shenzhen (first use over, fine location granted); returns the fix to report. */
    static Location locatedInShenzhen() {
        DBUtils.g("is_first_use", false);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        shadowOf(gps()).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return here;
    }

    static LocationManager gps() {
        return (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
