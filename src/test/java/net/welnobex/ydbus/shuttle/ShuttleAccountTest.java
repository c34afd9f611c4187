package net.welnobex.ydbus.shuttle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OrderBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.module.shuttle.user.more.ShuttleMoreActivity;
import net.welnobex.ydbus.module.shuttle.user.order.OrderActivity;
import net.welnobex.ydbus.module.shuttle.user.order.OrderDetailActivity;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.module.shuttle.user.passenger.edit.ShuttlePassengerEditActivity;
import net.welnobex.ydbus.module.shuttle.user.travel.HistoryTravelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShuttleAccountTest extends ShuttleTestBase {
    // job SB-19
    @Test
    public void redeemedCouponJoinsMyCoupons() {
        ShuttleCouponActivity a = start(ShuttleCouponActivity.class, ShuttleCouponActivity::launch);
        redeem(a, "SHUTTLE10");
        await(() -> {
            for (Object c : rows(a, R.id.recyclerView)) {
                if ("兑换立减券".equals(((ShuttleCoupon) c).name)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void unknownRedeemCodeIsRefused() {
        ShuttleCouponActivity a = start(ShuttleCouponActivity.class, ShuttleCouponActivity::launch);
        int coupons = state.where("coupons", "userId", USER).size();
        redeem(a, "SHUTTLE99");
        await(() -> "兑换码无效".equals(toast()));
        assertEquals(coupons, state.where("coupons", "userId", USER).size());
    }

    private static void redeem(ShuttleCouponActivity a, String code) {
        a.findViewById(R.id.coupon_exchange).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText(code);
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    // job SB-20
    @Test
    public void feedbackIsSubmitted() {
        int before = state.table("shuttleFeedbacks").size();
        DidiFeedbackActivity a = start(DidiFeedbackActivity.class, DidiFeedbackActivity::launch);
        await(() -> !rows(a, R.id.recyclerView).isEmpty());
        tap(rowChild(a.getWindow().getDecorView(), R.id.recyclerView, 1, 0));
        ((EditText) a.findViewById(R.id.suggestContentView)).setText("班车空调太冷了，希望调高一点");
        a.findViewById(R.id.submitAdviceButton).performClick();
        await(() -> state.table("shuttleFeedbacks").size() == before + 1);
        assertEquals(2, state.table("shuttleFeedbacks").get(before).getAsJsonObject().get("suggestionTypeId").getAsInt());
    }

    // job SB-23
    @Test
    public void newRiderIsSavedAndReturned() {
        ShuttlePassengerEditActivity a = start(ShuttlePassengerEditActivity.class, host -> ShuttlePassengerEditActivity.launch(host, null, 0));
        ((EditText) a.findViewById(R.id.tv_name)).setText("李雷");
        ((EditText) a.findViewById(R.id.tv_cardNo)).setText("11010519491231002X");
        a.findViewById(R.id.btn_confirm).performClick();
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("李雷", state.find("shuttlePassengers", "idCard", "11010519491231002X").get("name").getAsString());
    }

    // job SB-25: an unpaid order opens from my orders and from the home screen's unpaid-order banner
    @Test
    public void myOrderOpensFromTheListAndTheHomeBanner() {
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.lineId = "2003";
        body.onStopId = "103";
        body.offStopId = "101";
        body.passengerNum = 1;
        body.scheduleIdStr = laterRun();
        String orderNo = ShuttleApi.getOrderApi().createReverseMultiLineOrder(body).blockingFirst().data.orderNo;
        // the unpaid order tells what is to pay, and offers the pay bar
        unpaidDetailShows(fromMyOrders(orderNo), orderNo);

        HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        tap(home.findViewById(R.id.home_will_pay_ly));
        unpaidDetailShows(next(home), orderNo);
    }

    // job SB-25: a paid order tells what was paid, with no pay bar
    @Test
    public void paidOrderShowsWhatWasPaidWithoutThePayBar() {
        long ticketId = buyTicket("2003", "103", "101", laterRun());
        String orderNo = state.find("orders", "orderId", state.find("shuttleTickets", "ticketId", ticketId).get("orderId").getAsString()).get("orderNo").getAsString();
        View d = detail(fromMyOrders(orderNo), orderNo);
        assertEquals("已支付", text(d, R.id.order_status));
        assertEquals("实付款:", text(d, R.id.order_pay_lable));
        assertFalse(d.findViewById(R.id.detail_pay_ly).isShown());
    }

    /** Taps the order's row in my orders; gives the detail it opens. */
    private static Intent fromMyOrders(String orderNo) {
        OrderActivity a = start(OrderActivity.class, OrderActivity::launch);
        int[] row = {-1};
        await(() -> {
            java.util.List<?> orders = rows(a, R.id.recyclerView);
            for (int i = 0; i < orders.size(); i++) {
                row[0] = orderNo.equals(((OrderBean) orders.get(i)).orderNo) ? i : row[0];
            }
            return row[0] >= 0;
        });
        tap(rowChild(a.getWindow().getDecorView(), R.id.recyclerView, row[0], 0));
        return next(a);
    }

    private static View detail(Intent detail, String orderNo) {
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        await(() -> orderNo.equals(text(d.getWindow().getDecorView(), R.id.order_number)));
        return d.getWindow().getDecorView();
    }

    private static void unpaidDetailShows(Intent intent, String orderNo) {
        View d = detail(intent, orderNo);
        assertEquals("待支付", text(d, R.id.order_status));
        assertEquals("应付款:", text(d, R.id.order_pay_lable));
        assertTrue(d.findViewById(R.id.detail_pay_ly).isShown());
    }

    // job SB-26
    @Test
    public void pastTripsListARefundedTicket() {
        long ticketId = buyTicket("2003", "103", "101", laterRun());
        state.find("shuttleTickets", "ticketId", ticketId).addProperty("status", 3);
        HistoryTravelActivity a = start(HistoryTravelActivity.class, HistoryTravelActivity::launch);
        await(() -> {
            for (Object row : rows(a, R.id.recyclerView)) {
                if (((ShuttleTravel) row).ticketId == ticketId) {
                    return true;
                }
            }
            return false;
        });
    }

    // job SB-27
    @Test
    public void settingsLogOut() {
        ShuttleMoreActivity a = start(ShuttleMoreActivity.class, ShuttleMoreActivity::launch);
        assertEquals("退出登录", text(a.getWindow().getDecorView(), R.id.login_out));
        a.findViewById(R.id.login_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.afollestad.materialdialogs.MaterialDialog) dialog).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertFalse(UserKeeper.getInstance().isLogin());
        assertEquals("登录", text(a.getWindow().getDecorView(), R.id.login_out));
    }
}
