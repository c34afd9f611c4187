package net.welnobex.ydbus.taxi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;
import net.welnobex.ydbus.Touch;

import org.robolectric.Shadows;

/**
 * The backend stand-in with a signed-in rider in an operating city, and the screens a test runs.
 */
final class TaxiSupport {
    private TaxiSupport() {
    }

    /** A new rider of its own for each test, so that no test sees another's orders. */
    static State signedIn(int cityId, String cityName) {
        State state = Backend.start();
        JsonObject row = new JsonObject();
        String userId = String.valueOf(state.nextId());
        row.addProperty("userId", userId);
        row.addProperty("phoneNum", String.format("138%08d", Long.parseLong(userId)));
        state.insert("users", row);
        UserInfo user = new UserInfo();
        user.uid = userId;
        user.token = "taxi-" + userId;
        user.phoneNum = row.get("phoneNum").getAsString();
        state.sessions.put(user.token, userId);
        UserKeeper.getInstance().login(user);
        OperationCity city = new OperationCity();
        city.cityId = cityId;
        city.name = cityName;
        DBUtils.write("operation_city", city);
        return state;
    }

    /** The text of the view with the id, as the screen shows it ("" while hidden). */
    static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView && v.isShown() ? String.valueOf(((TextView) v).getText()) : "";
    }

    static Intent started(Activity from, Class<?> target) {
        Intent[] found = new Intent[1];
        Touch.waitFor(() -> {
            Intent next = Shadows.shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A settled payment of the order, as only the tests may make. */
    static JsonObject paidPayment(String orderId) {
        JsonObject p = new JsonObject();
        p.addProperty("orderId", orderId);
        p.addProperty("paymentType", "wechat");
        p.addProperty("paid", true);
        return p;
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> RUNNING = new java.util.ArrayList<>();

    /** Runs the screen for the intent; closeAll ends it. */
    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> run(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        RUNNING.add(c);
        return c;
    }

    /** A screen of the app's to start the others from, as the screens that lead to them do. */
    static androidx.fragment.app.FragmentActivity host() {
        return run(androidx.fragment.app.FragmentActivity.class, null).get();
    }

    /** The screen the activity started last, running. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return run(type, started(from, type)).get();
    }

    /** Ends the screens of a test, so that none of them polls or hears events in the next. */
    static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> c : RUNNING) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already ended
            }
        }
        RUNNING.clear();
    }

    /** The signed-in rider's rows of the table whose field has the value. */
    static java.util.List<JsonObject> mine(State state, String table, String field, String value) {
        java.util.List<JsonObject> rows = state.where(table, field, value);
        rows.removeIf(row -> !net.welnobex.ydbus.keeper.UserKeeper.getInstance().getUserId().equals(row.get("userId").getAsString()));
        return rows;
    }

    /** The row made last in the table. */
    static JsonObject lastRow(State state, String table) {
        return state.table(table).get(state.table(table).size() - 1).getAsJsonObject();
    }

    /** Moves a row's times back, as if that many seconds had passed for it. */
    static void passed(JsonObject row, String field, long seconds) {
        row.addProperty(field, row.get(field).getAsLong() - seconds * 1000);
    }
}
