package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.bill.BillDetailActivity;
import net.welnobex.ydbus.module.bill.BillHistoryActivity;
import net.welnobex.ydbus.module.bill.BillListActivity;
import net.welnobex.ydbus.module.bill.BillServiceActivity;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.shuttle.user.order.OrderActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    private static State state;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    // job SH-20
    @Test
    public void aPaidOrderGoesOnAnInvoiceAndIntoTheHistory() {
        state.insert("orders", JsonParser.parseString("{\"orderId\": \"SB9101\", \"orderNo\": \"SB9101\", \"userId\": \"10004\","
                + " \"bizType\": 1, \"payStatus\": 1, \"realPrice\": 1200, \"passengerNum\": 1, \"createTime\": 1717200000000,"
                + " \"lineInfo\": {\"startStationName\": \"市民中心\", \"endStationName\": \"科技园\"}}").getAsJsonObject());
        DBUtils.write("is_first_use", false);
        Ui.loginAs(state, "10004", "13900000004");
        HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Touch.tap(home.findViewById(R.id.tab_home_my));
        Ui.frames(home.getWindow().getDecorView());
        Touch.tapText(home.getWindow().getDecorView(), "我的订单");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Touch.tap(orders.findViewById(R.id.my_orders_invoice));
        BillServiceActivity service = Robolectric.buildActivity(BillServiceActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();

        GridView types = service.findViewById(R.id.bill_gridview);
        Touch.tapText(types, "班车");
        Intent list = shadowOf(service).getNextStartedActivity();
        assertEquals(BillListActivity.class.getName(), list.getComponent().getClassName());
        BillListActivity bills = Robolectric.buildActivity(BillListActivity.class, list).setup().get();
        RecyclerView rows = bills.findViewById(R.id.recyclerView);
        Touch.waitFor(() -> Touch.withText(rows, "市民中心") != null);
        Touch.tap(bills.findViewById(R.id.bill_all_select));
        Touch.tap(bills.findViewById(R.id.bill_next));
        Touch.waitFor(() -> shadowOf(bills).peekNextStartedActivity() != null);
        Intent page = shadowOf(bills).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("invoice.html?invoiceId="));

        // back from the order list by its toolbar's arrow
        Toolbar bar = bills.findViewById(R.id.toolbar);
        Touch.tap(IntStream.range(0, bar.getChildCount()).mapToObj(bar::getChildAt).filter(v -> v instanceof ImageButton).findFirst().get());
        Touch.waitFor(bills::isFinishing);
        Touch.tap(service.findViewById(R.id.bill_history_tv));
        BillHistoryActivity history = Robolectric.buildActivity(BillHistoryActivity.class, shadowOf(service).getNextStartedActivity()).setup().get();
        RecyclerView invoices = history.findViewById(R.id.history_recyclerView);
        Touch.waitFor(() -> invoices.getChildCount() > 0 && Touch.withText(invoices, "开票中") != null);
        // while it is being issued its picture link is empty: its e-invoice row opens nothing yet
        state.find("invoices", "userId", "10004").addProperty("imgUrl", "");
        Touch.tapText(invoices, "开票中");
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        Touch.waitFor(() -> Touch.withText(detail.getWindow().getDecorView(), "1个订单") != null);
        Touch.tapText(detail.getWindow().getDecorView(), "电子发票");
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
