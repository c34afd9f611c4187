package net.welnobex.ydbus.appoint;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.robolectric.Robolectric;

/** Signs rider 10001 in against the backend stand-in, places the device, and opens a business's home. */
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
        DBUtils.write("is_first_use", false);
        OperationCity city = new OperationCity();
        city.cityId = 57;
        city.name = "深圳市";
        city.lat = 22.543099;
        city.lng = 114.057868;
        DBUtils.write("operation_city", city);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return state;
    }

    /**
     * A valid ID number (Shenzhen, the birth date yyyyMMdd) that no rider holds yet: a test run adds its riders anew, as
     * the stand-in refuses a second rider of the same number.
     */
    static String freshIdNo(State state, String birth) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        for (int serial = 1; ; serial++) {
            String body = "440304" + birth + String.format("%03d", serial);
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * weights[i];
            }
            String idNo = body + "10X98765432".charAt(sum % 11);
            if (state.find("contacts", "contactIdNo", idNo) == null) {
                return idNo;
            }
        }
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

    /** Waits until a shown text under root holds the part, and gives it; on time-out names what the screen shows. */
    static TextView shows(View root, String part) {
        try {
            Touch.waitFor(() -> Touch.containing(root, part) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + part + " in " + Touch.texts(root));
        }
        return Touch.containing(root, part);
    }

    /** The module home of the business type, as the home screen's tile opens it. */
    static DispatchTabActivity tab(int bizType) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class).putExtra("key_biz_type", bizType);
        return Robolectric.buildActivity(DispatchTabActivity.class, intent).setup().get();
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

}
