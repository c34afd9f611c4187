package net.welnobex.ydbus.shuttle;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.success.ShuttlePaySuccessActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;

import net.welnobex.ydbus.bean.apibean.shantou.CreateRentOrderBody;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.shuttle.bus.pay.RentPayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.SelectShuttleCouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShuttlePayTest extends ShuttleTestBase {
    // job SB-11
    @Test
    public void couponCoveringThePricePaysTheOrder() {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("userCouponId", 7100);
        coupon.addProperty("userId", USER);
        coupon.addProperty("name", "全额券");
        coupon.addProperty("amount", 2000);
        coupon.addProperty("minAmount", 0);
        coupon.addProperty("startDate", "2024-01-01");
        coupon.addProperty("endDate", LocalDate.now().plusDays(3).toString());
        coupon.addProperty("status", 0);
        state.insert("coupons", coupon);

        ShuttleBuyTicketCondition go = new ShuttleBuyTicketCondition();
        go.linedId = "2003";
        go.onStop = stop("103");
        go.offStop = stop("101");
        go.passengerNum = 1;
        go.scheduleIdStr = run(30031, LocalDate.now().plusDays(1));
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.lineId = go.linedId;
        body.onStopId = "103";
        body.offStopId = "101";
        body.passengerNum = 1;
        body.scheduleIdStr = go.scheduleIdStr;
        ShuttleOrder order = ShuttleApi.getOrderApi().createReverseMultiLinepreQuery(body).blockingFirst().data;

        int tickets = state.where("shuttleTickets", "userId", USER).size();
        ShuttlePayActivity activity = start(ShuttlePayActivity.class, host -> ShuttlePayActivity.launch(host, order, go, null, true));
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_real_price).contains("0.00元"));
        root.findViewById(R.id.payButton).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShuttlePaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(tickets + 1, state.where("shuttleTickets", "userId", USER).size());
        assertEquals(1, state.find("coupons", "userCouponId", 7100).get("status").getAsInt());
    }

    // job SB-12: the coupon picked for a rental comes off its price; one that covers it pays the order, and is used
    @Test
    public void rentOrderTakesThePickedCouponOffAndUsesItOnPayment() {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("userCouponId", 7200);
        coupon.addProperty("userId", USER);
        coupon.addProperty("name", "包车全额券");
        coupon.addProperty("amount", 200000);
        coupon.addProperty("minAmount", 100000);
        coupon.addProperty("startDate", "2024-01-01");
        coupon.addProperty("endDate", LocalDate.now().plusDays(3).toString());
        coupon.addProperty("status", 0);
        state.insert("coupons", coupon);
        CreateRentOrderBody rent = new CreateRentOrderBody();
        rent.cityId = 92;
        rent.carTypeId = 11;
        rent.packageId = 1;
        rent.rentDays = "2";
        rent.originName = "汕头站";
        rent.departTime = LocalDate.now().plusDays(3) + " 09:00";
        String preOrderId = ShuttleApi.getRentApi().preCreateOrder(rent).blockingFirst().data;
        RentPayActivity a = start(RentPayActivity.class, host -> RentPayActivity.launch(host, null, preOrderId));
        View root = a.getWindow().getDecorView();
        await(() -> text(root, R.id.rent_price).equals("1200.00元") && text(root, R.id.pay_way_coupon_label).contains("券"));
        tap(root.findViewById(R.id.pay_way_coupon_root));
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        await(() -> (pick[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        SelectShuttleCouponActivity picker = Robolectric.buildActivity(SelectShuttleCouponActivity.class, pick[0].intent).setup().get();
        int[] row = {-1};
        await(() -> {
            java.util.List<?> coupons = rows(picker, R.id.select_user_coupon_recycle_view);
            for (int i = 0; i < coupons.size(); i++) {
                row[0] = ((ShuttleCoupon) coupons.get(i)).userCouponId == 7200 ? i : row[0];
            }
            return row[0] >= 0;
        });
        tap(rowChild(picker.getWindow().getDecorView(), R.id.select_user_coupon_recycle_view, row[0], 0));
        tap(picker.findViewById(R.id.coupon_ok));
        shadowOf(a).receiveResult(pick[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((android.widget.EditText) root.findViewById(R.id.et_contact)).setText("陈明");
        tap(root.findViewById(R.id.payButton));
        await(() -> !state.where("rentOrders", "contactName", "陈明").isEmpty());
        JsonObject order = state.where("rentOrders", "contactName", "陈明").get(0);
        assertEquals(7200, order.get("userCouponId").getAsInt());
        assertEquals(120000, order.get("couponPrice").getAsInt());
        assertEquals(0, order.get("realPrice").getAsInt());
        // nothing left to pay: the page finds the order paid and moves on
        await(a::isFinishing);
        assertEquals(1, coupon.get("status").getAsInt());
    }
}
