package net.welnobex.ydbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.user.ticket.UserTicketsActivity;
import net.welnobex.ydbus.module.user.ticket.detail.multi.TicketDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    private static UserTicketsActivity tickets;

    private static RecyclerView ticketList(String userId) {
        UserJobs.signIn(userId);
        tickets = UserJobs.open(UserTicketsActivity.class);
        RecyclerView list = tickets.findViewById(R.id.recyclerView);
        Touch.waitFor(() -> list.getChildCount() >= 2);
        return list;
    }

    /** The ticket of the list's row opened by its 验票. */
    private static TicketDetailNewActivity open(RecyclerView list, int row) {
        Touch.tap(list.getChildAt(row).findViewById(R.id.layout_check));
        TicketDetailNewActivity detail = Touch.next(tickets, TicketDetailNewActivity.class);
        Touch.waitFor(() -> detail.findViewById(R.id.open_ticket_view).isShown());
        return detail;
    }

    // job US-08
    @Test
    public void myTicketsListsTodayAndComingRides() {
        String shown = UserJobs.shown(ticketList("10001"));
        assertTrue(shown, shown.contains("B601"));
        assertTrue(shown, shown.contains("深圳北站东广场"));
        assertTrue(shown, shown.contains("验票"));
    }

    // job US-09: today's ticket opens by holding its check button
    @Test
    public void openingTodaysTicketShowsItsCheckCode() {
        TicketDetailNewActivity detail = open(ticketList("10002"), 0);
        View slider = detail.findViewById(R.id.open_ticket_view);
        assertTrue(!detail.findViewById(R.id.btn_pay).isShown());
        assertEquals("检票", UserJobs.shown(slider));
        UserJobs.hold(slider, 0.5f, 1100);
        UserJobs.tapInDialog("我知道了");
        Touch.waitFor(() -> "opened".equals(UserJobs.backend().find("tickets", "ticketPrintId", "P800401").get("status").getAsString())
                && slider.getVisibility() == View.GONE);
        assertEquals("opened", UserJobs.backend().find("tickets", "ticketPrintId", "P800402").get("status").getAsString());
        assertEquals("unused", UserJobs.backend().find("tickets", "ticketPrintId", "P800403").get("status").getAsString());
    }

    // job US-09: giving a ticket of a coming day hands on its link
    @Test
    public void givingAComingDaysTicketSharesItsLink() {
        TicketDetailNewActivity detail = open(ticketList("10002"), 1);
        Touch.tapText(detail.getWindow().getDecorView(), "赠票");
        UserJobs.tapInDialog("确定");
        UserJobs.tapInDialog("复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.contains("ticketPrintId=P800403"));
    }
}
