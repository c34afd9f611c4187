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
import net.welnobex.ydbus.module.shuttle.bus.pay.RentPayActivity;

import org.junit.Test;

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

    // job SB-12
    @Test
    public void rentOrderIsPlacedForTheContactAndGoesToPayment() {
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
        await(() -> text(root, R.id.rent_price).equals("1200.00元"));
        ((android.widget.EditText) root.findViewById(R.id.et_contact)).setText("陈明");
        root.findViewById(R.id.payButton).performClick();
        await(() -> !state.where("rentOrders", "contactName", "陈明").isEmpty());
        await(() -> !root.findViewById(R.id.et_contact).isEnabled());
        assertEquals(120000, state.where("rentOrders", "contactName", "陈明").get(0).get("carFee").getAsInt());
    }
}
