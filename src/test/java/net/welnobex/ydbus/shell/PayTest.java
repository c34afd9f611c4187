package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garsavik.bus.ui.FaceInformationActivity;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.pay.PayActivity;
import net.welnobex.ydbus.module.common.pay.SelectUserCouponActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Paying an unpaid line order from its detail page: coupons, WeChat, face pay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static State state;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    /** The pay page of the user's unpaid order (B602, 15 yuan), opened by the detail page's pay button. */
    private static PayActivity payPage(String userId, String phone, String orderId) {
        Ui.loginAs(state, userId, phone);
        UserOrder order = new UserOrder();
        order.orderId = orderId;
        Activity detail = Robolectric.buildActivity(UserOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserOrderDetailActivity.class)
                        .putExtra("extra_user_order", order)).setup().get();
        Touch.waitFor(() -> detail.findViewById(R.id.order_detail_bottom_go_to_paid) != null
                && ((TextView) detail.findViewById(R.id.order_detail_bottom_go_to_paid)).getText().length() > 4);
        Touch.tap(detail.findViewById(R.id.order_detail_bottom_go_to_paid));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Touch.waitFor(() -> "15.00".contentEquals(((TextView) pay.findViewById(R.id.totalPriceView)).getText()));
        return pay;
    }

    // job SH-17
    @Test
    public void aCouponLowersThePriceThenWeChatIsAsked() {
        PayActivity pay = payPage("10001", "13800138000", "8002");
        assertTrue(pay.findViewById(R.id.pay_way_coupon_root).isEnabled());
        Touch.tap(pay.findViewById(R.id.pay_way_coupon_root));
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        Activity coupons = Robolectric.buildActivity(SelectUserCouponActivity.class, pick.intent).setup().get();
        Touch.tapText(coupons.findViewById(R.id.select_user_coupon_recycle_view), "定制巴士满减券");
        shadowOf(pay).receiveResult(pick.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Touch.waitFor(() -> "12.00".contentEquals(((TextView) pay.findViewById(R.id.totalPriceView)).getText()));
        assertEquals("7001", state.find("orders", "id", "8002").get("couponId").getAsString());
        Touch.tap(pay.findViewById(R.id.payButton));
        Touch.waitFor(() -> "当前微信版本不支持".equals(Touch.toast()));
        assertEquals("unpaid", state.find("orders", "id", "8002").get("orderStatus").getAsString());
    }

    // job CP-G1
    @Test
    public void facePayChecksTheAccountThenReservesTheOrder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PayActivity pay = payPage("10003", "13800130003", "8006");
        assertTrue(pay.findViewById(R.id.pay_way_face_root).isShown());
        Touch.tap(pay.findViewById(R.id.pay_way_face_root));
        Touch.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent face = shadowOf(pay).getNextStartedActivity();
        assertEquals(FaceInformationActivity.class.getName(), face.getComponent().getClassName());
        Activity faceInfo = Robolectric.buildActivity(FaceInformationActivity.class, face).setup().get();
        Touch.tap(faceInfo.findViewById(R.id.btn_done));
        Touch.tap(pay.findViewById(R.id.payButton));
        Touch.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(UserOrderDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("preordain", state.find("orders", "id", "8006").get("sztStatus").getAsString());
    }
}
