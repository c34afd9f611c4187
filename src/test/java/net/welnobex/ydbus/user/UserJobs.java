package net.welnobex.ydbus.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Test support for the user part: the backend stand-in, a signed-in user, and the screens a tap opens.
 * Taps and reads go through Touch, as a finger and an eye would.
 */
final class UserJobs {
    private UserJobs() {
    }

    static State backend() {
        return Backend.start();
    }

    /** Signs the user of data.json in, as a finished login leaves the app. */
    static void signIn(String userId) {
        State state = backend();
        String token = "token-" + userId;
        state.sessions.put(token, userId);
        UserInfo info = new UserInfo();
        info.uid = userId;
        info.token = token;
        info.phoneNum = "1380013" + userId.substring(1);
        UserKeeper.getInstance().login(info);
    }

    /** Taps the text in the latest dialog once it shows. */
    static void tapInDialog(String text) {
        Touch.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Touch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Touch.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The latest dialog's window, once it shows (Touch places a bottom sheet where a device does). */
    static View bottomDialog() {
        Touch.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Holds a finger on the view, at the fraction of its width from its left and its middle height, then lifts it;
     * fails where the view's shown part is smaller than a fingertip (7 mm, 44 dp, each way).
     */
    static void hold(View view, float across, long millis) {
        Touch.scrollTo(view);
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float fingertip = 44 * view.getResources().getDisplayMetrics().density;
        assertTrue("smaller than a fingertip (" + shown.width() + "x" + shown.height() + "): " + view,
                view.isShown() && shown.width() >= fingertip && shown.height() >= fingertip);
        float x = shown.left + shown.width() * across;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, shown.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, shown.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen started on its own, created and shown. */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().visible().get();
    }

    /** Every text the screen shows, joined by "|". */
    static String shown(Activity screen) {
        return String.join("|", Touch.texts(screen.getWindow().getDecorView()));
    }

    /** Every text shown under the view, joined by "|". */
    static String shown(View view) {
        return String.join("|", Touch.texts(view));
    }
}
