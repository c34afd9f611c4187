package net.welnobex.ydbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.model.ClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * A user's finger on the screens, shared by every part's tests: a tap is a touch (down, then up) at the middle of the
 * control's part inside its window, sent through that window, after its page is scrolled to it by swipes; it fails
 * when the control is hidden, has no size, draws nothing, lies outside the window or under another view (a guide
 * layer, say) or another window (a dialog, a wait dialog, a screen opened over it). Texts are found and read as
 * laid out: shown, with a size, inside the window. It also types, follows the screen a tap opens and reads toasts.
 */
public final class Touch {
    private Touch() {
    }

    /** Runs the main looper, its clock moving on, until the condition holds (answers come back on other threads). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            pause();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** The main looper runs on a moment, while answers come back on other threads. */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the control as a finger does: scrolled to by swipes, then a touch at its middle. */
    public static void tap(View control) {
        press(control, ViewConfiguration.getTapTimeout() + 10);
    }

    /** Presses the control as a finger does, held past the long-press time. */
    public static void longPress(View control) {
        press(control, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void press(View control, long heldMillis) {
        View root = placed(control).getRootView();
        float x;
        float y;
        // a window over the screen (a wait dialog, say) may close by itself: the finger waits for it a while
        for (long end = System.currentTimeMillis() + 5000; ; ) {
            layOut(root);
            scrollTo(control);
            Rect shown = onWindow(control);
            x = shown.exactCenterX();
            y = shown.exactCenterY();
            View above = windowAbove(root, x, y);
            if (above == null) {
                break;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("covered: " + name(control) + " lies under another window, " + owner(above) + " showing " + texts(above));
            }
            pause();
        }
        // The app's guard against repeated taps keeps the last tap's time across tests, while each test's clock starts anew.
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
        long down = SystemClock.uptimeMillis();
        send(root, down, down, MotionEvent.ACTION_DOWN, x, y);
        View taker = taker(root);
        if (!takes(control, taker)) {
            send(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y);
            throw new AssertionError("covered: the touch on " + name(control) + " goes to " + name(taker));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
        send(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view that reads exactly the text, once it shows; the touch goes on to the row or button holding it. */
    public static void tapText(View root, String text) {
        // a screen that fills a list again replaces its rows: the finger goes for the text where it stands once the screen is still
        TextView[] seen = new TextView[1];
        waitFor(() -> {
            seen[0] = withText(root, text);
            layOut(root.getRootView());
            return seen[0] != null && seen[0] == withText(root, text);
        });
        tap(seen[0]);
    }

    /**
     * Waits for a dialog of the screen that holds the control (a pop-up ad's close button, say), taps it, and waits for
     * the dialog to close. Earlier tests' screens, left open, may show their own.
     */
    public static void closeDialogBy(Activity screen, int controlId) {
        closeDialog(screen, d -> d.findViewById(controlId));
    }

    /** The same, for the dialog's control that reads the text (取消, say). */
    public static void closeDialogBy(Activity screen, String text) {
        closeDialog(screen, d -> withText(d.getWindow().getDecorView(), text));
    }

    private static void closeDialog(Activity screen, Function<Dialog, View> control) {
        Dialog[] shown = new Dialog[1];
        waitFor(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> screenOf(d) == screen && d.isShowing() && control.apply(d) != null).findFirst().orElse(null)) != null);
        tap(control.apply(shown[0]));
        waitFor(() -> !shown[0].isShowing());
    }

    /** Types into the field as a user does: a tap on it, then the text. */
    public static void type(TextView field, String text) {
        tap(field);
        field.setText(text);
    }

    /** The screen the activity opened last, once it has, started as the app started it; it must be of the type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        try {
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + type.getSimpleName() + " opened from " + texts(from.getWindow().getDecorView()) + ", toast " + toast());
        }
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(type, open).setup().get();
    }

    /** The list's row at the position, once the list holds it, swiped up to as a finger does. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            swipe(list, 0, list.getHeight() / 2);
        }
        assertTrue("row " + position + " not laid out in a list of " + list.getWidth() + "x" + list.getHeight(),
                list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list's row holding the view, once asserted to lie whole in the list's window as laid out. */
    public static View wholeIn(View list, View inRow) {
        View row = ((RecyclerView) list).findContainingItemView(inRow);
        Rect window = new Rect();
        Rect at = new Rect();
        list.getGlobalVisibleRect(window);
        assertTrue(row.getHeight() + " px in " + window, row.getGlobalVisibleRect(at) && window.contains(at) && at.height() == row.getHeight());
        return row;
    }

    /** Text of the latest toast, or null; the app's toasts carry it in their own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.layout_toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The shown view under root that reads exactly the text, or null. */
    public static TextView withText(View root, String text) {
        return find(placed(root), text, true);
    }

    /** The first shown view under root whose text holds the part, or null. */
    public static TextView containing(View root, String part) {
        return find(placed(root), part, false);
    }

    /** Every text shown under the view, as laid out, in layout order (rows a list has not laid out are not there). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(placed(view), texts);
        return texts;
    }

    /** Scrolls the control's page by swipes, as a finger would, until the whole control (or its middle) is in view. */
    public static void scrollTo(View control) {
        for (int turn = 0; turn < 40; turn++) {
            layOut(control.getRootView());
            Rect at = unclipped(control);
            boolean moved = false;
            for (View p = parent(control); p != null && !moved; p = parent(p)) {
                Rect port = new Rect();
                if (!p.getGlobalVisibleRect(port)) {
                    continue;
                }
                int dy = need(at.top, at.bottom, port.top, port.bottom);
                int dx = need(at.left, at.right, port.left, port.right);
                boolean vertical = dy != 0 && p.canScrollVertically(dy);
                boolean horizontal = dx != 0 && p.canScrollHorizontally(dx);
                if (vertical || horizontal) {
                    // a finger that lands on a part keeping drags to itself (a map) moves nothing: it tries nearer the page's ends
                    for (int side : new int[] {0, -1, 1}) {
                        swipe(p, horizontal ? dx : 0, vertical ? dy : 0, side);
                        layOut(control.getRootView());
                        if (!unclipped(control).equals(at)) {
                            break;
                        }
                    }
                    moved = true;
                }
            }
            if (!moved) {
                return;
            }
        }
    }

    /** A slow swipe across the view's middle that moves its content by about (dx, dy) pixels, through the window. */
    public static void swipe(View scrollable, int dx, int dy) {
        swipe(scrollable, dx, dy, 0);
    }

    /** The same, across the middle (side 0), or the half before (-1) or after (1) it along the swipe. */
    private static void swipe(View scrollable, int dx, int dy, int side) {
        View root = scrollable.getRootView();
        Rect port = new Rect();
        scrollable.getGlobalVisibleRect(port);
        int slop = ViewConfiguration.get(scrollable.getContext()).getScaledTouchSlop() + 1;
        int reach = side == 0 ? 3 : 2;
        int mx = Math.max(-(port.width() * reach / 4 - slop), Math.min(port.width() * reach / 4 - slop, dx));
        int my = Math.max(-(port.height() * reach / 4 - slop), Math.min(port.height() * reach / 4 - slop, dy));
        float cx = port.exactCenterX() + (mx == 0 ? 0 : side * port.width() / 4f);
        float cy = port.exactCenterY() + (my == 0 ? 0 : side * port.height() / 4f);
        float x0 = cx + (mx == 0 ? 0 : (mx + Integer.signum(mx) * slop) / 2f);
        float y0 = cy + (my == 0 ? 0 : (my + Integer.signum(my) * slop) / 2f);
        float x1 = x0 - mx - Integer.signum(mx) * slop;
        float y1 = y0 - my - Integer.signum(my) * slop;
        long down = SystemClock.uptimeMillis();
        send(root, down, down, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            send(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        // the finger rests before it lifts, so the page stops where it was taken and doesn't fling on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        send(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1, y1);
        send(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Drags the control by a finger put down at its middle, through the window, (dx, dy) pixels on, then lifted. */
    public static void drag(View control, float dx, float dy) {
        View root = placed(control).getRootView();
        layOut(root);
        scrollTo(control);
        Rect shown = onWindow(control);
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long down = SystemClock.uptimeMillis();
        send(root, down, down, MotionEvent.ACTION_DOWN, x, y);
        assertTrue("covered: the touch on " + name(control) + " goes to " + name(taker(root)), takes(control, taker(root)));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            send(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        send(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view, its window where a device puts it. The app's bottom sheets ask for a place a screen's height down
     * (y = the display's height); a device's window manager keeps a window inside the display (Gravity.applyDisplay),
     * so the sheet stands at the screen's foot, while Robolectric leaves it below the display and takes its insets
     * from there, squeezing its content to no width.
     */
    private static View placed(View view) {
        View root = view.getRootView();
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams && root.isAttachedToWindow()) {
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) root.getLayoutParams();
            if (Math.abs(at.y) >= root.getResources().getDisplayMetrics().heightPixels / 2) {
                at.gravity = Gravity.BOTTOM;
                at.y = 0;
                root.getContext().getSystemService(WindowManager.class).updateViewLayout(root, at);
                layOut(root);
            }
        }
        return view;
    }

    /** The control's part inside its window, where a finger can reach it; fails when it can't be seen there. */
    private static Rect onWindow(View control) {
        if (!control.isShown()) {
            throw new AssertionError("hidden: " + name(control));
        }
        if (control.getWidth() == 0 || control.getHeight() == 0) {
            throw new AssertionError("no size (" + control.getWidth() + "x" + control.getHeight() + "): " + name(control));
        }
        if (drawsNothing(control)) {
            throw new AssertionError("draws nothing: " + name(control));
        }
        View root = control.getRootView();
        Rect shown = new Rect();
        if (!control.getGlobalVisibleRect(shown) || !shown.intersect(0, 0, root.getWidth(), root.getHeight()) || shown.isEmpty()) {
            throw new AssertionError("outside the window: " + name(control));
        }
        return shown;
    }

    /**
     * A window shown over the control's window that takes the touch: one stacked above it (a dialog, a popup, a screen
     * started after it) that is touchable and either modal or holding the point. Windows of finished screens and
     * dismissed dialogs don't count.
     */
    private static View windowAbove(View root, float x, float y) {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(Touch.class.getClassLoader(),
                "android.view.WindowManagerGlobal"), "getInstance");
        List<View> windows = ReflectionHelpers.getField(global, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        int mine = windows.indexOf(root);
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        for (int i = 0; mine >= 0 && i < windows.size(); i++) {
            View w = windows.get(i);
            int flags = params.get(i).flags;
            if (i == mine || !above(params.get(i), i, params.get(mine), mine) || w.getVisibility() != View.VISIBLE
                    || !w.isAttachedToWindow() || (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0 || closed(w)) {
                continue;
            }
            int[] o = new int[2];
            w.getLocationOnScreen(o);
            float sx = at[0] + x;
            float sy = at[1] + y;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0
                    || (sx >= o[0] && sx < o[0] + w.getWidth() && sy >= o[1] && sy < o[1] + w.getHeight())) {
                return w;
            }
        }
        return null;
    }

    /**
     * Whether one window stands above another: a screen's dialogs stand above the screen, even those shown before its
     * own window came up (in its onCreate); else the window added later stands above.
     */
    private static boolean above(WindowManager.LayoutParams one, int oneAdded, WindowManager.LayoutParams other, int otherAdded) {
        boolean oneScreen = one.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        boolean otherScreen = other.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        if (one.token != null && one.token == other.token && oneScreen != otherScreen) {
            return otherScreen;
        }
        return oneAdded > otherAdded;
    }

    /** The screen or dialog whose window this is, or the window's root where it has none (a popup). */
    private static Object owner(View window) {
        try {
            Window.Callback owner = ((Window) ReflectionHelpers.getField(window, "mWindow")).getCallback();
            // AppCompat hands the window's calls on to the screen through wrappers (two where a toolbar is the action bar)
            while (owner instanceof WindowCallbackWrapper) {
                owner = ((WindowCallbackWrapper) owner).getWrapped();
            }
            return owner;
        } catch (RuntimeException e) {
            return window;
        }
    }

    private static boolean closed(View window) {
        Object owner = owner(window);
        if (owner instanceof Activity) {
            return closed((Activity) owner);
        }
        if (owner instanceof Dialog) {
            // a dialog goes with the screen it was shown on, when that screen ends
            Activity screen = screenOf((Dialog) owner);
            return !((Dialog) owner).isShowing() || screen != null && closed(screen);
        }
        return false;
    }

    /** The screen a dialog was shown on, or null. */
    private static Activity screenOf(Dialog dialog) {
        Context c = dialog.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private static boolean closed(Activity screen) {
        return screen.isFinishing() || screen.isDestroyed();
    }

    private static boolean drawsNothing(View v) {
        if (v.getBackground() != null) {
            return false;
        }
        if (v instanceof ImageView) {
            return ((ImageView) v).getDrawable() == null;
        }
        if (v instanceof TextView && !(v instanceof EditText)) {
            TextView t = (TextView) v;
            for (Object d : t.getCompoundDrawables()) {
                if (d != null) {
                    return false;
                }
            }
            return t.getText().length() == 0 && (t.getHint() == null || t.getHint().length() == 0);
        }
        return v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 0;
    }

    /** Whether the view that took the touch passes it on to the control: the control, a view in it, or a row or button holding it. */
    private static boolean takes(View control, View taker) {
        if (taker == null) {
            return false;
        }
        if (inside(taker, control)) {
            return true;
        }
        return inside(control, taker) && (taker.isClickable() || taker.hasOnClickListeners() || taker instanceof AdapterView);
    }

    private static boolean inside(View v, View group) {
        for (View p = v; p != null; p = parent(p)) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    /** The view that took the last touch down: followed from the window's root through each group's touch target. */
    private static View taker(View root) {
        View at = root;
        while (at instanceof ViewGroup) {
            Object target = ReflectionHelpers.getField(at, "mFirstTouchTarget");
            if (target == null) {
                break;
            }
            at = ReflectionHelpers.getField(target, "child");
        }
        return at == root && ReflectionHelpers.getField(root, "mFirstTouchTarget") == null && !takesItself(root) ? null : at;
    }

    private static boolean takesItself(View v) {
        return v.isClickable() || v.isLongClickable();
    }

    private static void send(View root, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets the window lay out what changed (its traversals come with the display's frames). */
    private static void layOut(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 10 && root.isLayoutRequested(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** How far the content must move so that [from, to] lies inside [min, max] (its start first, if it is larger). */
    private static int need(int from, int to, int min, int max) {
        if (from < min) {
            return from - min;
        }
        if (to > max) {
            return Math.min(to - max, from - min);
        }
        return 0;
    }

    /** The control's whole rectangle in its window's coordinates, clipped by nothing. */
    private static Rect unclipped(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static View parent(View v) {
        return v.getParent() instanceof View ? (View) v.getParent() : null;
    }

    private static TextView find(View root, String text, boolean exact) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && root.isShown() && seen(root)) {
            String t = String.valueOf(((TextView) root).getText());
            if (exact ? t.equals(text) : t.contains(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && seen(view)) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Laid out with a size, part of it inside its window, or in a page that scrolls to it. */
    private static boolean seen(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        Rect r = new Rect();
        if (v.getGlobalVisibleRect(r)) {
            return true;
        }
        for (View p = parent(v); p != null; p = parent(p)) {
            if (p.canScrollVertically(1) || p.canScrollVertically(-1) || p.canScrollHorizontally(1) || p.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        if (v == null) {
            return "nothing";
        }
        String id;
        try {
            id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            id = "#" + v.getId();
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + text;
    }
}
