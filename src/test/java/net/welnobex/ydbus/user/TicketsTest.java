package net.welnobex.ydbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.user.ticket.UserTicketsActivity;
import net.welnobex.ydbus.module.user.ticket.detail.multi.TicketDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    private static RecyclerView ticketList(String userId) {
        UserJobs.signIn(userId);
        Activity tickets = Robolectric.buildActivity(UserTicketsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserTicketsActivity.class)).setup().visible().get();
        RecyclerView list = tickets.findViewById(R.id.recyclerView);
        UserJobs.until(() -> list.getChildCount() >= 2);
        return list;
    }

    // job US-08
    @Test
    public void myTicketsListsTodayAndComingRides() {
        String shown = String.join("|", UserJobs.texts(ticketList("10001")));
        assertTrue(shown, shown.contains("B601"));
        assertTrue(shown, shown.contains("深圳北站东广场"));
        assertTrue(shown, shown.contains("验票"));
    }

    // job US-09
    @Test
    public void openingTodaysTicketShowsItsCheckCode() {
        RecyclerView list = ticketList("10002");
        list.getChildAt(0).findViewById(R.id.layout_check).performClick();
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        TicketDetailNewActivity detail = Robolectric.buildActivity(TicketDetailNewActivity.class, next).setup().visible().get();
        View slider = detail.findViewById(R.id.open_ticket_view);
        UserJobs.until(() -> slider.getVisibility() == View.VISIBLE);
        assertTrue(detail.findViewById(R.id.btn_pay).getVisibility() != View.VISIBLE);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        UserJobs.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        UserJobs.until(() -> "opened".equals(UserJobs.backend().find("tickets", "ticketPrintId", "P800401").get("status").getAsString())
                && slider.getVisibility() == View.GONE);
        assertEquals("opened", UserJobs.backend().find("tickets", "ticketPrintId", "P800402").get("status").getAsString());
        assertEquals("unused", UserJobs.backend().find("tickets", "ticketPrintId", "P800403").get("status").getAsString());
    }

    // job US-09: giving a ticket of a coming day hands on its link
    @Test
    public void givingAComingDaysTicketSharesItsLink() {
        RecyclerView list = ticketList("10002");
        list.getChildAt(1).findViewById(R.id.layout_check).performClick();
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        TicketDetailNewActivity detail = Robolectric.buildActivity(TicketDetailNewActivity.class, next).setup().visible().get();
        UserJobs.until(() -> detail.findViewById(R.id.open_ticket_view).getVisibility() == View.VISIBLE
                && UserJobs.withText(detail.getWindow().getDecorView(), "赠票") != null);
        UserJobs.withText(detail.getWindow().getDecorView(), "赠票").performClick();
        UserJobs.tapInDialog("确定");
        UserJobs.tapInDialog("复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.contains("ticketPrintId=P800403"));
    }
}
