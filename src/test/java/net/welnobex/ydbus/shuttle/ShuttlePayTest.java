package net.welnobex.ydbus.shuttle;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.success.ShuttlePaySuccessActivity;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

import net.welnobex.ydbus.bean.apibean.shantou.CreateRentOrderBody;
import net.welnobex.ydbus.module.shuttle.bus.pay.RentPayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.SelectShuttleCouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShuttlePayTest extends ShuttleTestBase {
    // job SB-11: the buy page's 确定 opens the pay page (its tips offer the refund rules), where a coupon covering the price pays the order;
    // the page after payment offers the way back (B601) from the stop nearest the rider's drop-off, and no 没有返程线路
    @Test
    public void couponCoveringThePricePaysTheOrder() {
        giveCoupon(7100, "全额券", 2000, 0, LocalDate.now().plusDays(3).toString());
        // B603 stops at 深大(地铁站) (the map stand-in's place) where it stopped at 深大北门; B601 still passes 深大北门, a walk away
        state.insert("stations", JsonParser.parseString("{\"stationId\":107,\"cityId\":57,\"name\":\"深大(地铁站)\",\"lat\":22.5403,\"lng\":113.9362}").getAsJsonObject());
        state.find("lines", "lineNo", "B603").getAsJsonArray("stops").get(1).getAsJsonObject().addProperty("stationId", 107);

        int tickets = state.where("shuttleTickets", "userId", USER).size();
        ShuttleBuyTicketActivity buy = buyPage();
        // the rider gets off there: two stops back from the last
        Touch.tap(buy.findViewById(R.id.layout_end_station));
        View stops = dialog("设置下车站").findViewById(R.id.wheel_view);
        Touch.swipe(stops, 0, -stops.getHeight() * 2 / 5);
        Touch.tapText(dialog("设置下车站"), "确定");
        await(() -> text(buy.getWindow().getDecorView(), R.id.buy_ticket_tv_down_station).contains("深大(地铁站)"));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        buyAhead(buy);
        Touch.tap(buy.findViewById(R.id.btn_confirm));
        Touch.tapText(dialog("退票"), "退票规则");
        assertEquals(WebBrowserActivity.class.getName(), next(buy).getComponent().getClassName());
        Touch.tapText(dialog("退票"), "确定");
        ShuttlePayActivity activity = Robolectric.buildActivity(ShuttlePayActivity.class, next(buy)).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_real_price).contains("0.00元"));
        Touch.tap(root.findViewById(R.id.payButton));
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShuttlePaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(tickets + 1, state.where("shuttleTickets", "userId", USER).size());
        assertEquals(1, state.find("coupons", "userCouponId", 7100).get("status").getAsInt());
        ShuttlePaySuccessActivity done = Robolectric.buildActivity(ShuttlePaySuccessActivity.class, next[0]).setup().get();
        // the way back's row reads its own words with no blank line
        View b601 = row(done.findViewById(R.id.recyclerView), "B601");
        List<String> back = Touch.texts(b601);
        assertFalse(back.toString(), back.contains(""));
        // it boards at 深大北门, 513 m from the drop-off, not at its first stop
        assertEquals(back.toString(), "深大北门 513米", text(b601, R.id.on_station_name) + " " + text(b601, R.id.on_station_walk_distance));
        assertNull(Touch.withText(done.getWindow().getDecorView(), "没有返程线路"));
    }

    // job SB-11: a coupon whose minimum (满30减6) only the order's total reaches, 2 riders × 2 days of 8.00, is picked by touch and comes off the order;
    // one whose minimum (满60减20) only twice the total would reach is neither chosen by the page nor taken in the picker
    @Test
    public void couponReachedByTheOrderTotalIsPickedAndTakenOff() {
        // expires after the data file's coupons, so the page chooses one of them first
        giveCoupon(7300, "满30减6", 600, 3000, "2100-12-31");
        // expires before them, so the page would choose it first if it were offered
        giveCoupon(7301, "满60减20", 2000, 6000, "2090-12-31");

        ShuttleBuyTicketActivity buy = buyPage();
        View page = buy.getWindow().getDecorView();
        Touch.tap(buy.findViewById(R.id.layout_client));
        pickNext(dialog("确定"), R.id.wheel_view1);
        await(() -> text(page, R.id.tv_client_count).contains("2"));
        LocalDate day = buyAhead(buy);
        Touch.tap(inList(buy.findViewById(R.id.buy_ticket_list), String.format("%02d", day.plusDays(1).getDayOfMonth())));
        await(() -> text(page, R.id.tv_ticket_count).contains("4"));
        Touch.tap(buy.findViewById(R.id.btn_confirm));
        Touch.tapText(dialog("退票"), "确定");
        ShuttlePayActivity activity = Robolectric.buildActivity(ShuttlePayActivity.class, next(buy)).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, R.id.pay_way_coupon_label).contains("券"));
        assertFalse(text(root, R.id.pay_way_coupon_label), text(root, R.id.pay_way_coupon_label).startsWith("20"));
        Touch.tap(root.findViewById(R.id.pay_way_coupon_root));
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        await(() -> (pick[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        SelectShuttleCouponActivity picker = Robolectric.buildActivity(SelectShuttleCouponActivity.class, pick[0].intent).setup().get();
        Touch.tap(inList(picker.findViewById(R.id.select_user_coupon_recycle_view), "满30减6"));
        // an unusable row ignores the tap, so 满30减6 stays chosen
        Touch.tap(inList(picker.findViewById(R.id.select_user_coupon_recycle_view), "满60减20"));
        Touch.tap(picker.findViewById(R.id.coupon_ok));
        shadowOf(activity).receiveResult(pick[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> text(root, R.id.tv_real_price).contains("26.00元"));

        Touch.tap(root.findViewById(R.id.payButton));
        await(() -> state.where("orders", "userCouponId", 7300).size() == 1);
        // the cashier is asked for the order's real price
        JsonObject order = state.where("orders", "userCouponId", 7300).get(0);
        assertEquals(3200, order.get("orderPrice").getAsInt());
        assertEquals(600, order.get("couponPrice").getAsInt());
        assertEquals(2600, order.get("realPrice").getAsInt());
    }

    // job SB-12: the coupon picked for a rental comes off its price; one that covers it pays the order, and is used
    @Test
    public void rentOrderTakesThePickedCouponOffAndUsesItOnPayment() {
        JsonObject coupon = giveCoupon(7200, "包车全额券", 200000, 100000, LocalDate.now().plusDays(3).toString());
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
        Touch.tap(root.findViewById(R.id.pay_way_coupon_root));
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        await(() -> (pick[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        SelectShuttleCouponActivity picker = Robolectric.buildActivity(SelectShuttleCouponActivity.class, pick[0].intent).setup().get();
        Touch.tap(inList(picker.findViewById(R.id.select_user_coupon_recycle_view), "包车全额券"));
        Touch.tap(picker.findViewById(R.id.coupon_ok));
        shadowOf(a).receiveResult(pick[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((android.widget.EditText) root.findViewById(R.id.et_contact)).setText("陈明");
        Touch.tap(root.findViewById(R.id.payButton));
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
