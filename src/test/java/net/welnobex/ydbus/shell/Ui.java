package net.welnobex.ydbus.shell;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.server.State;

import java.time.Duration;

/** The shell's test support beside Touch: sign-in, location, the home's advertisement and the display's frames. */
public final class Ui {
    private Ui() {
    }

    /**
     * Draws the window for half a second of frames, as a device's display does: what moves only as it is drawn (a
     * pager turning to the tapped tab, a drawer sliding in) moves on. The test host draws nothing by itself.
     */
    public static void frames(View root) {
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            root.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** The advertisement that pops up over the home of a city that has one, once it shows. */
    static Dialog ad(HomNewActivity home) {
        Touch.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("0") instanceof DialogFragment
                && ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("0")).getDialog() != null);
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("0")).getDialog();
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

    /** Located in Shenzhen (first use over, fine location granted); returns the fix to report. */
    static Location locatedInShenzhen() {
        DBUtils.write("is_first_use", false);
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
