package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.jsinterface.PayEventInterface;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.pay.PayActivity;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayUtils;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;
import net.welnobex.ydbus.utils.SystemUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Buying a line's tickets from a link, and paying in an H5 page. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private static State state;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    /** The user taps the line's buy link; the first run on sale of B602 (15 yuan) is chosen. */
    private static BuyTicketActivity openTheLinesBuyPage(String userId, String phone) {
        Ui.loginAs(state, userId, phone);
        Activity from = Robolectric.setupActivity(Activity.class);
        ShareContent link = new ShareContent();
        link.url = "ydbus://net.welnobex.ydbus/szLineBuy?lineId=2002&channelId=1";
        SystemUtil.processLaunchOuterEvent(from, link);
        BuyTicketActivity buy = Robolectric.buildActivity(BuyTicketActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView total = buy.findViewById(R.id.buy_ticket_tv_order_info);
        Touch.waitFor(() -> total.getText().toString().equals("共1张，合计¥15.00"));
        return buy;
    }

    /** 去支付; a run leaving within half an hour is sold after a tip that it can't be refunded. */
    private static void goPay(BuyTicketActivity buy) {
        Touch.tap(buy.findViewById(R.id.buy_ticket_tv_go_pay));
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing() && Touch.withText(tip.getWindow().getDecorView(), "友情提示") != null) {
            Touch.tapText(tip.getWindow().getDecorView(), "确定");
        }
    }

    // job SH-19
    @Test
    public void aLineLinkBuysTheFirstRunOnSaleAndOpensItsPayment() {
        BuyTicketActivity buy = openTheLinesBuyPage("10002", "13800130002");
        Touch.tap(buy.findViewById(R.id.select_count_view_add));
        assertEquals("共2张，合计¥30.00", ((TextView) buy.findViewById(R.id.buy_ticket_tv_order_info)).getText().toString());
        goPay(buy);
        Touch.waitFor(() -> shadowOf(buy).peekNextStartedActivityForResult() != null
                && PayActivity.class.getName().equals(shadowOf(buy).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent pay = shadowOf(buy).getNextStartedActivityForResult().intent;
        JsonObject order = state.find("orders", "id", ((UserOrder) pay.getSerializableExtra("extra_user_order")).orderId);
        assertEquals("unpaid|105|106|30.0", order.get("orderStatus").getAsString() + "|" + order.get("onStationId").getAsString()
                + "|" + order.get("offStationId").getAsString() + "|" + order.get("totalPrice").getAsDouble());
    }

    // job SH-19: an unpaid order is paid before buying again
    @Test
    public void withAnUnpaidOrderBuyingOffersToPayIt() {
        BuyTicketActivity buy = openTheLinesBuyPage("10001", "13800138000");
        goPay(buy);
        Touch.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Touch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去支付") != null);
        Touch.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去支付");
        Touch.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent detail = shadowOf(buy).getNextStartedActivity();
        assertEquals(UserOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8002", ((UserOrder) detail.getSerializableExtra("extra_user_order")).orderId);
    }

    // job SH-18
    @Test
    public void anH5PayPageAsksWeChatAndItsResultOpensTheTickets() {
        Ui.loginAs(state, "10001", "13800138000");
        Activity buyer = Robolectric.setupActivity(Activity.class);
        PayTicketOrder order = new PayTicketOrder();
        order.bizType = 1;
        order.orderId = "8002";
        PayUtils.H5Pay(buyer, order);
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(buyer).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Constants.H5_PAY + "?bizType=1&orderId=8002&"));
        PayEventInterface bridge = (PayEventInterface) shadowOf(web).getJavascriptInterface("native");
        bridge.onInvokeWepay("{\"appId\":\"wx1\",\"partnerid\":\"p1\",\"wechatPrepayId\":\"wx8002\",\"nonceStr\":\"n\",\"sign\":\"s\"}");
        assertEquals("当前微信版本不支持", Touch.toast());
        bridge.onInvokePayResp("{\"errCode\":0}");
        assertEquals("支付成功", Touch.toast());
        assertTrue(page.isFinishing());
        Intent tickets = shadowOf(page).getNextStartedActivity();
        assertEquals(ShuttleTicketActivity.class.getName(), tickets.getComponent().getClassName());
    }
}
