package net.welnobex.ydbus.shuttle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.appoint.AppointTicketDetailActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.coupon.UselessCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.module.shuttle.user.more.ShuttleMoreActivity;
import net.welnobex.ydbus.module.shuttle.user.order.OrderActivity;
import net.welnobex.ydbus.module.shuttle.user.order.OrderDetailActivity;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.CreatOrderBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AppointOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleTicketBody;
import net.welnobex.ydbus.module.shuttle.user.passenger.edit.ShuttlePassengerEditActivity;
import net.welnobex.ydbus.module.shuttle.user.travel.HistoryTravelActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShuttleAccountTest extends ShuttleTestBase {
    // job SB-19
    @Test
    public void redeemedCouponJoinsMyCoupons() {
        // the rider also holds a used coupon and an expired one, which 查看失效券 lists without 去使用
        giveCoupon(state.nextId(), "早班立减券", 300, 500, "2099-12-31").addProperty("status", 1);
        giveCoupon(state.nextId(), "过期立减券", 500, 0, "2024-06-30");
        DispatchTabActivity home = shuttleHome();
        Touch.tapText(home.getWindow().getDecorView(), "优惠券");
        ShuttleCouponActivity a = Robolectric.buildActivity(ShuttleCouponActivity.class, next(home)).setup().get();
        redeem(a, "SHUTTLE10");
        // its 使用规则 opens its rules, no minimum and its dates, under no title, and 我知道了 closes them
        Touch.tap(row(a.findViewById(R.id.recyclerView), "兑换立减券").findViewById(R.id.item_coupon_use_rule));
        Dialog rules = ShadowDialog.getLatestDialog();
        View window = rules.getWindow().getDecorView();
        assertEquals(List.of("无使用限制;有效期：2024.01.01 至 2099.12.31", "我知道了"), Touch.texts(window));
        Touch.tap(Touch.withText(window, "我知道了"));
        assertFalse(rules.isShowing());
        Touch.tap(inList(a.findViewById(R.id.recyclerView), "查看失效券"));
        UselessCouponActivity used = Robolectric.buildActivity(UselessCouponActivity.class, next(a)).setup().get();
        List<String> words = Touch.texts(row(used.findViewById(R.id.recyclerView), "早班立减券"));
        assertTrue(words.toString(), words.containsAll(List.of("2099/12/31到期", "使用规则", "立减券", "3.0")) && !words.contains("去使用"));
        // each invalid coupon bears its stamp: 已使用 for the used one, 已过期 for the expired one
        assertStamp(row(used.findViewById(R.id.recyclerView), "早班立减券"), R.drawable.ic_coupon_has_used);
        assertStamp(row(used.findViewById(R.id.recyclerView), "过期立减券"), R.drawable.icon_time_over);
    }

    private static void assertStamp(View row, int drawable) {
        ImageView stamp = row.findViewById(R.id.item_coupon_status);
        assertTrue("stamp " + stamp.getWidth() + "x" + stamp.getHeight(), stamp.getWidth() > 0 && stamp.getHeight() > 0);
        assertEquals(drawable, shadowOf(stamp.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unknownRedeemCodeIsRefused() {
        ShuttleCouponActivity a = start(ShuttleCouponActivity.class, ShuttleCouponActivity::launch);
        int coupons = state.where("coupons", "userId", USER).size();
        redeem(a, "SHUTTLE99");
        await(() -> "兑换码无效".equals(Touch.toast()));
        assertEquals(coupons, state.where("coupons", "userId", USER).size());
    }

    private static void redeem(ShuttleCouponActivity a, String code) {
        Touch.tap(a.findViewById(R.id.coupon_exchange));
        View dialog = dialog("");
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText(code);
        Touch.tap(dialog.findViewById(R.id.dialog_ok));
    }

    // job SB-20
    @Test
    public void feedbackIsSubmitted() {
        int before = state.table("shuttleFeedbacks").size();
        DispatchTabActivity home = shuttleHome();
        Touch.tapText(home.getWindow().getDecorView(), "反馈建议");
        DidiFeedbackActivity a = Robolectric.buildActivity(DidiFeedbackActivity.class, next(home)).setup().get();
        Touch.tap(inList(a.findViewById(R.id.recyclerView), "乘车体验"));
        ((EditText) a.findViewById(R.id.suggestContentView)).setText("班车空调太冷了，希望调高一点");
        Touch.tap(a.findViewById(R.id.submitAdviceButton));
        await(() -> state.table("shuttleFeedbacks").size() == before + 1);
        assertEquals(2, state.table("shuttleFeedbacks").get(before).getAsJsonObject().get("suggestionTypeId").getAsInt());
    }

    // job SB-23
    @Test
    public void newRiderIsSavedAndReturned() throws IOException {
        ShuttlePassengerEditActivity a = start(ShuttlePassengerEditActivity.class, host -> ShuttlePassengerEditActivity.launch(host, null, 0));
        ((EditText) a.findViewById(R.id.tv_name)).setText("李雷");
        ((EditText) a.findViewById(R.id.tv_cardNo)).setText("11010519491231002X");
        // a detailed photo from the album, over 1 MiB as a JPEG, goes up with the rider as sharp as it was picked
        Bitmap photo = Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888);
        Random grain = new Random(92);
        for (int y = 0; y < 1440; y++) {
            for (int x = 0; x < 720; x++) {
                photo.setPixel(x, y, Color.rgb(x / 4 + grain.nextInt(64), y / 8 + grain.nextInt(64), grain.nextInt(256)));
            }
        }
        File picked = new File(a.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Touch.tap(a.findViewById(R.id.add_face_ly));
        Touch.tapText(dialog("从相册选择"), "从相册选择");
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        Touch.tap(a.findViewById(R.id.btn_confirm));
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject rider = state.find("shuttlePassengers", "idCard", "11010519491231002X");
        assertEquals("李雷", rider.get("name").getAsString());
        String face = rider.get("faceImgUrl").getAsString();
        byte[] sent = Base64.getDecoder().decode(state.find("shuttleFaceImages", "id", face.substring(face.indexOf("id=") + 3)).get("data").getAsString());
        byte[] chosen = Files.readAllBytes(picked.toPath());
        Bitmap kept = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        Bitmap original = BitmapFactory.decodeByteArray(chosen, 0, chosen.length);
        long off = 0;
        for (int y = 0; y < 1440; y += 4) {
            for (int x = 0; x < 720; x += 4) {
                int k = kept.getPixel(x, y);
                int o = original.getPixel(x, y);
                off += Math.abs(Color.red(k) - Color.red(o)) + Math.abs(Color.green(k) - Color.green(o)) + Math.abs(Color.blue(k) - Color.blue(o));
            }
        }
        // each colour of a pixel is off by 8 at most on average (a photo squeezed to quality 20 is off by about 14)
        assertTrue("off by " + off / (3 * 180 * 360), off / (3 * 180 * 360) < 8);
    }

    // job SB-23: a photo taken while the screen was rebuilt behind the camera (rotation, or the process let go) still goes up
    @Test
    public void aPhotoTakenWhileTheScreenWasRebuiltGoesUp() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShuttlePassengerEditActivity.launch(host, null, 0);
        ActivityController<ShuttlePassengerEditActivity> edit = Robolectric.buildActivity(ShuttlePassengerEditActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Touch.tap(edit.get().findViewById(R.id.add_face_ly));
        Touch.tapText(dialog("拍照"), "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(edit.get()).getNextStartedActivityForResult();
        // the camera writes its picture to the file behind the uri it was given
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(edit.get().getExternalCacheDir(), shot.getLastPathSegment()))) {
            Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int before = state.table("shuttleFaceImages").size();
        edit.recreate();
        shadowOf(edit.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        await(() -> state.table("shuttleFaceImages").size() == before + 1);
        assertNotNull(((ImageView) edit.get().findViewById(R.id.add_pic)).getDrawable());
    }

    // job SB-25: an unpaid order opens from my orders and from the home screen's unpaid-order banner
    @Test
    public void myOrderOpensFromTheListAndTheHomeBanner() {
        String orderNo = unpaidOrder();
        // the unpaid order tells what is to pay, and offers the pay bar
        unpaidDetailShows(fromMyOrders("待支付"), orderNo);

        HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Touch.tap(home.findViewById(R.id.home_will_pay_ly));
        unpaidDetailShows(next(home), orderNo);
    }

    // job SB-25: a paid order tells what was paid, with no pay bar
    @Test
    public void paidOrderShowsWhatWasPaidWithoutThePayBar() {
        long ticketId = buyTicket("2003", "103", "101", laterRun());
        String orderNo = state.find("orders", "orderId", state.find("shuttleTickets", "ticketId", ticketId).get("orderId").getAsString()).get("orderNo").getAsString();
        View d = detail(fromMyOrders("已支付"), orderNo);
        assertEquals("已支付", text(d, R.id.order_status));
        // the paid amount (a coupon paid it all) stands after its word, apart from the order's price
        assertEquals(List.of("实付款:", "￥", "0.00"), Touch.texts((View) d.findViewById(R.id.order_total_price).getParent()));
        assertEquals(List.of("订单金额:", "￥8.00"), Touch.texts((View) d.findViewById(R.id.order_price).getParent()));
        assertFalse(d.findViewById(R.id.detail_pay_ly).isShown());
    }

    // job SB-25: an order cancelled on its detail no longer counts down to its payment
    @Test
    public void cancelledOrderShowsNoPayCountdown() {
        String orderNo = unpaidOrder();
        View d = detail(fromMyOrders("待支付"), orderNo);
        await(() -> Touch.containing(d, "剩余") != null);
        Touch.tap(d.findViewById(R.id.detail_cancel_order));
        Touch.tapText(dialog("取消订单"), "确定取消");
        await(() -> "已取消".equals(text(d, R.id.order_status)));
        assertNull(Touch.containing(d, "剩余"));
    }

    // job SB-25: my orders list the other businesses' orders; an appointment-bus booking's trip opens its page
    @Test
    public void myOrdersListAnAppointmentBookingThatOpensItsTrip() {
        String orderNo = appointBooking();
        // paid: the payment stand-ins never confirm
        JsonObject booking = state.find("appointTickets", "centerOrderId", orderNo);
        booking.addProperty("status", 2);
        OrderActivity list = start(OrderActivity.class, OrderActivity::launch);
        Touch.tap(inList(list.findViewById(R.id.recyclerView), "预约公交"));
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, next(list)).setup().get();
        await(() -> orderNo.equals(text(d.getWindow().getDecorView(), R.id.order_number)));
        Touch.tap(inList(d.findViewById(R.id.order_trip_recyclerview), "预约公交"));
        Intent trip = next(d);
        assertEquals(AppointTicketDetailActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(booking.get("ticketId").getAsLong(), trip.getLongExtra("key_ticket_id", 0));
    }

    // job SB-25: an unpaid appointment-bus booking's or long-line order's detail in my orders opens the cashier with 去支付,
    // and 取消 closes it
    @Test
    public void unpaidAppointmentBookingOrLongLineOrderGoesToTheCashierOrIsCancelled() {
        // a new rider, whom no booking of another test keeps waiting for payment
        String rider = String.valueOf(state.nextId());
        JsonObject row = new JsonObject();
        row.addProperty("userId", rider);
        state.insert("users", row);
        state.sessions.put("token-" + rider, rider);
        UserInfo user = new UserInfo();
        user.uid = rider;
        user.token = "token-" + rider;
        UserKeeper.getInstance().login(user);
        String orderNo = appointBooking();
        goesToTheCashierOrIsCancelled(orderNo, orderNo, "?bizType=19&orderId=" + orderNo + "&lineId=601&");
        UserOrder longLine = longLineOrder(rider);
        goesToTheCashierOrIsCancelled(longLine.orderNo, longLine.orderId, "?bizType=8&orderId=" + longLine.orderId + "&lineId=3003&");
    }

    /** The newest unpaid order of my orders: 去支付 opens the cashier at the address that holds the query, and 取消 closes it. */
    private static void goesToTheCashierOrIsCancelled(String orderNo, String orderId, String query) {
        View d = detail(fromMyOrders("待支付"), orderNo);
        // a tap before the detail holds the order's pay fields only asks for them again
        await(() -> {
            if (cashier(orderId) == null) {
                Touch.tap(d.findViewById(R.id.detail_pay_ly));
            }
            return cashier(orderId) != null;
        });
        assertTrue(cashier(orderId).contains(query));
        Touch.tap(d.findViewById(R.id.detail_cancel_order));
        Touch.tapText(dialog("取消订单"), "确定取消");
        await(() -> "已取消".equals(text(d, R.id.order_status)));
        assertNull(Touch.containing(d, "剩余"));
    }

    /** An appointment-bus booking of line 601 for tomorrow, placed as the booking page places it and left unpaid; gives its number. */
    private static String appointBooking() {
        AppointOrderBody body = new AppointOrderBody();
        body.lineId = 601;
        body.onStopId = 6102;
        body.offStopId = 6104;
        body.passengerNum = 1;
        body.departTime = LocalDate.now().plusDays(1) + " 10:00";
        return ShuttleApi.getOrderApi().createAppointOrder(body).blockingFirst().data.orderNo;
    }

    /** A long-line order (C21's run tomorrow) for a rider of the user, placed as the buy page places it and left unpaid. */
    private UserOrder longLineOrder(String userId) {
        JsonObject rider = new JsonObject();
        rider.addProperty("riderId", String.valueOf(state.nextId()));
        rider.addProperty("userId", userId);
        rider.addProperty("isDel", 0);
        state.insert("contacts", rider);
        CreatOrderBody body = new CreatOrderBody();
        body.lineId = "3003";
        body.startStationId = "105";
        body.endStationId = "106";
        body.ticketIdList = "3003-" + LocalDate.now().plusDays(1);
        body.ticketNum = 1;
        body.contactIds = rider.get("riderId").getAsString();
        return ApiService.getOrderApi().creatOrder(body).blockingFirst().data.userOrder;
    }

    /** The address the H5 cashier opened for the order loads (its sheet shows once the page has loaded), or null. */
    public static String cashier(String orderId) {
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            Field web = PayH5WebDialog.class.getDeclaredField("mWebView");
            web.setAccessible(true);
            for (Object subscriber : ((Map<?, ?>) subscribers.get(BusProvider.getDefaultBus())).keySet().toArray()) {
                String url = subscriber instanceof PayH5WebDialog ? shadowOf((WebView) web.get(subscriber)).getLastLoadedUrl() : null;
                if (url != null && url.contains("&orderId=" + orderId + "&")) {
                    return url;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An order of B603's later run, placed as the pay page places it and left unpaid; gives its number. */
    private static String unpaidOrder() {
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.lineId = "2003";
        body.onStopId = "103";
        body.offStopId = "101";
        body.passengerNum = 1;
        body.scheduleIdStr = laterRun();
        return ShuttleApi.getOrderApi().createReverseMultiLineOrder(body).blockingFirst().data.orderNo;
    }

    /** Taps the newest order's row of the status in my orders; gives the detail it opens. */
    private static Intent fromMyOrders(String status) {
        OrderActivity a = start(OrderActivity.class, OrderActivity::launch);
        Touch.tap(inList(a.findViewById(R.id.recyclerView), status));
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
        // refunded as the ticket page asks for it
        ShuttleTicketBody refund = new ShuttleTicketBody();
        refund.ticketId = ticketId;
        ShuttleApi.getTicketApi().refund(refund).blockingFirst();
        HistoryTravelActivity a = start(HistoryTravelActivity.class, HistoryTravelActivity::launch);
        View trip = row(a.findViewById(R.id.recyclerView), LocalDate.now().plusDays(2) + " 18:10 1人乘坐");
        assertTrue(Touch.texts(trip).contains("已退票"));
    }

    // job SB-27
    @Test
    public void settingsLogOut() {
        ShuttleMoreActivity a = start(ShuttleMoreActivity.class, ShuttleMoreActivity::launch);
        assertEquals("退出登录", text(a.getWindow().getDecorView(), R.id.login_out));
        Touch.tap(a.findViewById(R.id.login_out));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Touch.tap(((com.afollestad.materialdialogs.MaterialDialog) dialog).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE));
        assertFalse(UserKeeper.getInstance().isLogin());
        assertEquals("登录", text(a.getWindow().getDecorView(), R.id.login_out));
    }
}
