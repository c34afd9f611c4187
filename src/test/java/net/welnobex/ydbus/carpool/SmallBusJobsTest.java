package net.welnobex.ydbus.carpool;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.wheelview.WheelView;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.module.me.route.SmallBusUserRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusBookingAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.custom.SmallBusComplaintActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.BookingRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.BookingEndStationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.StationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.BookingConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.BookingMatchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.ConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.AddTickettActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectAddressMapActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectBookingEndAddressMapActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.CancelOrderActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.RefundResultActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.RematchingFailureActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.verified.SmallBusAuthRealNameActivity;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.widget.TravelItemView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallBusJobsTest extends CarpoolTestBase {
    private static final int PAID = 1;

    // job CP-S1: the home asks for the trips under way every 30 s; one failed ask does not end it
    @Test
    public void homeShowsTheTripUnderWayAndOpensIt() throws Exception {
        int ticketId = orderAndPay(3101, 3103);
        // while the home opens, the server fails the ask (the trip's record lacks its kind)
        JsonObject ticket = state.find("carpoolTickets", "ticketId", ticketId);
        ticket.remove("orderAppointment");
        ActivityController<DispatchTabActivity> home = dynamicBusHome();
        TextView count = home.get().findViewById(R.id.tv_order_count);
        ticket.addProperty("orderAppointment", 1);
        for (long asked = System.currentTimeMillis() + 31000; System.currentTimeMillis() < asked && count.length() == 0; ) {
            settle();
        }
        assertEquals("1个进行中的行程", count.getText().toString());
        tap(home.get().findViewById(R.id.layout_order_tip));
        assertEquals(ticketId, started(home.get(), SmallBusRouteActivity.class).getLongExtra("ticket_id", 0));
    }

    // job CP-S1: a new rider meets both guides, finds the station here as the boarding point, whose words open the
    // boarding search, and picks where to get off; the confirmation reads the trip's 1031 m in hundredths of a km
    @Test
    public void firstRideFromHomeBoardsHereAndOpensTheConfirmation() throws Exception {
        here(22.5363, 114.0555);
        ActivityController<DispatchTabActivity> home = dynamicBusHome();
        assertEquals("从会展中心", text(home.get(), R.id.tv_search_on_station));
        assertFalse(DBUtils.read("is_guide_show_on", true) || DBUtils.read("is_guide_show_off", true));
        tapText(home.get(), "从会展中心");
        assertEquals(100, started(home.get(), StationSearchActivity.class).getIntExtra("search_type", 0));
        later(1000);
        tap(home.get().findViewById(R.id.search_off_ly));
        Intent searchOff = started(home.get(), StationSearchActivity.class);
        assertEquals(200, searchOff.getIntExtra("search_type", 0));
        ActivityController<StationSearchActivity> search = Robolectric.buildActivity(StationSearchActivity.class, searchOff).setup();
        settle();
        guides(search.get());
        ((EditText) search.get().findViewById(R.id.input_word)).setText("岗厦");
        settle();
        click(search.get().findViewById(R.id.current_area_search_list), 0);
        settle();
        Intent next = started(home.get(), ConfirmActivity.class);
        Match match = (Match) next.getSerializableExtra("data");
        assertEquals(3102, match.onStation.stationId);
        assertEquals(3103, match.offStation.stationId);
        ActivityController<ConfirmActivity> confirm = Robolectric.buildActivity(ConfirmActivity.class, next).setup();
        settle();
        guides(confirm.get());
        assertEquals("预估全程 1.03 公里", Touch.containing(confirm.get().getWindow().getDecorView(), "预估全程").getText().toString());
        // back home, the boarding station picked again as where to get off is refused in code 7's words, with 修改下车点 and no 确定
        tap(confirm.get().findViewById(R.id.smallbus_return_img));
        later(1000);
        tap(home.get().findViewById(R.id.search_off_ly));
        search = Robolectric.buildActivity(StationSearchActivity.class, started(home.get(), StationSearchActivity.class)).setup();
        settle();
        ((EditText) search.get().findViewById(R.id.input_word)).setText("会展");
        settle();
        click(search.get().findViewById(R.id.current_area_search_list), 0);
        confirm = Robolectric.buildActivity(ConfirmActivity.class, started(home.get(), ConfirmActivity.class)).setup();
        settle();
        List<String> shown = Touch.texts(confirm.get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("上下车点位置相同，请重新选择") && shown.contains("修改下车点") && !shown.contains("确定"));
        // 修改下车点 opens the map pick, whose search finds 岗厦: taken there, it brings back the price and 确定, without the message
        tapText(confirm.get(), "修改下车点");
        SelectAddressMapActivity pick = Robolectric.buildActivity(SelectAddressMapActivity.class, started(confirm.get(), SelectAddressMapActivity.class)).setup().get();
        Touch.waitFor(() -> shadowOf(pick).peekNextStartedActivity() != null);
        guides(pick);
        tapText(pick, "搜索站点");
        search = Robolectric.buildActivity(StationSearchActivity.class, started(pick, StationSearchActivity.class)).setup();
        ((EditText) search.get().findViewById(R.id.input_word)).setText("岗厦");
        settle();
        click(search.get().findViewById(R.id.current_area_search_list), 0);
        SelectAddressMapActivity taken = Robolectric.buildActivity(SelectAddressMapActivity.class, started(search.get(), SelectAddressMapActivity.class)).setup().get();
        later(1500);
        tap(taken.findViewById(R.id.select_address_ok));
        shown = Touch.texts(confirm.get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("确定") && shown.contains("预估全程 1.03 公里") && !shown.contains("上下车点位置相同，请重新选择"));
    }

    // job CP-S1: outside the areas there is no boarding point, and 下车 tells where to board; 区域 shows the areas
    @Test
    public void outsideTheAreasGettingOffPointsToTheStations() throws Exception {
        here(22.5942, 114.3057);
        ActivityController<DispatchTabActivity> home = dynamicBusHome();
        tap(home.get().findViewById(R.id.search_off_ly));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("如有疑问，请联系客服", ((TextView) hint.findViewById(R.id.notict_back_or_call)).getText().toString());
        tap(hint.findViewById(R.id.tv_dialog_confirm));
        assertFalse(hint.isShowing());
        // 区域 lists the areas served, in a sheet its × closes; the white name of the area picked lies on a colour
        tapText(home.get(), "区域");
        Dialog areas = ShadowDialog.getLatestDialog();
        assertTrue(Touch.texts(areas.findViewById(R.id.area_recyclerView)).containsAll(Arrays.asList("福田中心区", "南山科技园")));
        Touch.tapText(areas.findViewById(R.id.area_recyclerView), "南山科技园");
        settle();
        TextView picked = Touch.withText(areas.findViewById(R.id.area_recyclerView), "南山科技园");
        Drawable under = picked.getBackground() == null ? null : picked.getBackground().getCurrent();
        assertTrue("the picked name lies on " + under, picked.isSelected() && under instanceof ColorDrawable && ((ColorDrawable) under).getColor() != picked.getCurrentTextColor());
        tap(areas.findViewById(R.id.area_close));
        assertFalse(areas.isShowing());
    }

    // job CP-S3
    @Test
    public void confirmCallsABusAndPaysForIt() throws Exception {
        ActivityController<ConfirmActivity> confirm = confirmScreen();
        assertEquals("4.38", ((TextView) confirm.get().findViewById(R.id.confirm_one_price)).getText().toString());
        tap(confirm.get().findViewById(R.id.confirm_ok));
        JsonObject ticket = state.where("carpoolTickets", "userId", userId).get(0);
        payInCashier("carpoolTickets", "ticketId", ticket.get("ticketId").getAsInt());
        assertEquals(ticket.get("ticketId").getAsInt(), started(confirm.get(), SmallBusRouteActivity.class).getLongExtra("ticket_id", 0));
        assertEquals(20, ticket.get("rideStatus").getAsInt());
    }

    // job CP-S6: the bus on its way, then at the station
    @Test
    public void tripShowsTheBusOnItsWay() throws Exception {
        int ticketId = orderAndPay(3101, 3103);
        ActivityController<SmallBusRouteActivity> trip = trip(ticketId);
        JsonObject ticket = state.find("carpoolTickets", "ticketId", ticketId);
        assertEquals(ticket.get("busNo").getAsString(), text(trip.get(), R.id.tv_driver_no));
        assertEquals(ticket.get("driverName").getAsString(), text(trip.get(), R.id.tv_driver_name));
        // after the trip's first guides it asks whether to be led to the boarding station: the words lie on a light
        // window as wide as half the screen at least, and 取消 answers it
        later(1500);
        guides(trip.get());
        Dialog navigation = ShadowDialog.getLatestDialog();
        View window = navigation.getWindow().getDecorView();
        assertEquals(Arrays.asList(ticket.getAsJsonObject("onStation").get("stationName").getAsString(), "确定", "取消"), Touch.texts(window));
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        for (String word : Touch.texts(window)) {
            TextView shown = Touch.withText(window, word);
            Rect at = new Rect();
            boolean whole = shown.getGlobalVisibleRect(at) && at.width() == shown.getWidth();
            assertTrue(word + " shown at " + at + " in a " + window.getWidth() + "x" + window.getHeight() + " px window",
                    whole && at.width() >= window.getResources().getDisplayMetrics().widthPixels / 2);
            int behind = drawn.getPixel(at.right - 1, at.centerY());
            assertTrue(word + " lies on " + Integer.toHexString(behind), Color.alpha(behind) == 255 && Color.luminance(behind) > 0.8);
        }
        tap(Touch.withText(window, "取消"));
        assertFalse(navigation.isShowing());
        // the bus reaches the station: the tips icon beside the warning tells how long the driver waits
        ticket.addProperty("busArriveAt", System.currentTimeMillis());
        later(5000);
        // the trip asks for its ticket every 5 s of the machine's time
        Touch.waitFor(() -> trip.get().findViewById(R.id.icon_tips).isShown());
        assertEquals("超时未上车，订单可能会被取消", text(trip.get(), R.id.tv_tips_desc));
        tap(trip.get().findViewById(R.id.icon_tips));
        assertEquals("司机不会在站点等候太久，到站一分钟后司机可以取消订单，并且您需要支付取消费用", Touch.toast());
    }

    // job CP-S7
    @Test
    public void ticketShowsAndSpeaksTheBoardingCode() throws Exception {
        int ticketId = orderAndPay(3101, 3103);
        Ticket ticket = SmallBusApi.getOrderApi().query(ticketId, "1").blockingFirst().data;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TicketActivity.class).putExtra("data", ticket);
        ActivityController<TicketActivity> screen = Robolectric.buildActivity(TicketActivity.class, intent).setup();
        settle();
        assertEquals(ticket.code, text(screen.get(), R.id.tv_validate_code));
        tap(screen.get().findViewById(R.id.btn_voice));
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("1人乘坐，" + ticket.code, shadowOf(speech).getLastSpokenText());
    }

    // job CP-S8
    @Test
    public void cancelRefundsTheFareLessTheFee() throws Exception {
        int ticketId = orderAndPay(3101, 3103);
        ActivityController<SmallBusRouteActivity> trip = trip(ticketId);
        tap(action(trip.get(), "取消订单"));
        ActivityController<CancelOrderActivity> cancel = Robolectric.buildActivity(CancelOrderActivity.class,
                started(trip.get(), CancelOrderActivity.class)).setup();
        settle();
        assertEquals("订单匹配成功后，如您当天取消超过3次，24小时内将无法再下单。", text(cancel.get(), R.id.tv_desc_4));
        tap(cancel.get().findViewById(R.id.btn_refund_ticket));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_ok));
        assertEquals(ticketId, started(cancel.get(), RefundResultActivity.class).getLongExtra("key_ticket_id", 0));
        JsonObject refunded = state.find("carpoolTickets", "ticketId", ticketId);
        assertEquals(5, refunded.get("ticketStatus").getAsInt());
        assertEquals(refunded.get("price").getAsDouble(), refunded.get("refundPrice").getAsDouble(), 0.001);
    }

    // job CP-S13
    @Test
    public void realNameIsVerifiedBeforeCallingABus() throws Exception {
        state.find("users", "userId", userId).remove("realName");
        ActivityController<ConfirmActivity> confirm = confirmScreen();
        tap(confirm.get().findViewById(R.id.confirm_ok));
        ActivityController<SmallBusAuthRealNameActivity> form = Robolectric.buildActivity(SmallBusAuthRealNameActivity.class,
                started(confirm.get(), SmallBusAuthRealNameActivity.class)).setup();
        ((TravelItemView) form.get().findViewById(R.id.tv_name)).getContentView().setText("张三");
        ((TravelItemView) form.get().findViewById(R.id.tv_id_card)).getContentView().setText("11010519491231002X");
        tap(form.get().findViewById(R.id.btn_confirm));
        assertTrue(form.get().isFinishing());
        assertEquals("张三", state.find("users", "userId", userId).get("realName").getAsString());
    }

    // job CP-S14
    @Test
    public void couponPickedForTheOrderGoesBackToIt() throws Exception {
        loginAs("10001");
        Match match = new Match();
        match.ticketPrice = 4.38;
        match.passengerNum = 1;
        match.bizType = 3;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), UserSelectCouponActivity.class).putExtra("data", match);
        ActivityController<UserSelectCouponActivity> coupons = Robolectric.buildActivity(UserSelectCouponActivity.class, intent).setup();
        settle();
        // 使用规则 of the coupon the ticket is too cheap for shows its rules: its minimum and its dates
        View unusable = Touch.row(coupons.get().findViewById(R.id.userCouponsRecyclerView), 1);
        assertEquals("班车立减券", ((TextView) unusable.findViewById(R.id.item_coupon_Descr)).getText().toString());
        tap(unusable.findViewById(R.id.item_coupon_use_rule));
        View rules = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(List.of("满5元可用；有效期：2024.01.01 至 2099.12.31", "我知道了"), Touch.texts(rules));
        tap(Touch.withText(rules, "我知道了"));
        List<EventBusEvent> picked = listen(2002);
        click(coupons.get().findViewById(R.id.userCouponsRecyclerView), 0);
        tap(coupons.get().findViewById(R.id.coupon_ok));
        assertEquals(7002, ((ShuttleCoupon) picked.get(0).getExtra()).userCouponId);
    }

    // job CP-S15
    @Test
    public void myTripsListTheDynamicBusTrips() throws Exception {
        orderAndPay(3101, 3103);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SmallBusUserRouteActivity.class).putExtra("type", 0);
        ActivityController<SmallBusUserRouteActivity> trips = Robolectric.buildActivity(SmallBusUserRouteActivity.class, intent).setup();
        settle();
        View row = Touch.row(trips.get().findViewById(R.id.recyclerView), 0);
        assertEquals("市民中心", ((TextView) row.findViewById(R.id.tv_route_on)).getText().toString());
        assertEquals("岗厦地铁站", ((TextView) row.findViewById(R.id.tv_route_off)).getText().toString());
    }

    // job CP-S16
    @Test
    public void stationShowsItsPhotosAndServiceHours() throws Exception {
        ActivityController<SmallBusRouteActivity> trip = trip(orderAndPay(3101, 3103));
        tap(action(trip.get(), "站点信息"));
        ActivityController<StationImageActivity> screen = Robolectric.buildActivity(StationImageActivity.class,
                started(trip.get(), StationImageActivity.class)).setup();
        settle();
        assertEquals("市民中心", text(screen.get(), R.id.tv_station_name));
        View hours = Touch.row(screen.get().findViewById(R.id.recyclerView), 0);
        assertEquals("00:00-23:59", ((TextView) hours.findViewById(R.id.tv_service_time)).getText().toString());
    }

    // job CP-S2
    @Test
    public void searchPicksTheBoardingStation() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StationSearchActivity.class).putExtra("search_type", 100);
        ActivityController<StationSearchActivity> search = Robolectric.buildActivity(StationSearchActivity.class, intent).setup();
        settle();
        guides(search.get());
        List<EventBusEvent> picked = listen(100);
        // places found for an earlier word are gone once another word is typed
        ((EditText) search.get().findViewById(R.id.input_word)).setText("车公庙");
        settle();
        ((EditText) search.get().findViewById(R.id.input_word)).setText("会展");
        settle();
        List<String> places = Touch.texts(search.get().findViewById(R.id.poi_search_list));
        assertTrue(places.toString(), places.contains("会展中心(地铁站)") && !places.toString().contains("车公庙"));
        RecyclerView found = search.get().findViewById(R.id.other_area_search_list);
        assertEquals("会展中心", ((TextView) Touch.row(found, 0).findViewById(R.id.adapter_search_address_tv_name)).getText().toString());
        click(found, 0);
        assertEquals(3102, ((Address) picked.get(0).getExtra()).stationId);
        assertTrue(search.get().isFinishing());
    }

    // job CP-S9
    @Test
    public void brokenDownBusEndsTheTripWithAFullRefund() throws Exception {
        int ticketId = orderAndPay(3101, 3103);
        for (JsonObject bus : state.where("carpoolBuses", "areaId", 1)) {
            bus.addProperty("outOfService", true);
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SmallBusRouteActivity.class).putExtra("ticket_id", (long) ticketId);
        ActivityController<SmallBusRouteActivity> trip = Robolectric.buildActivity(SmallBusRouteActivity.class, intent).setup();
        settle();
        ActivityController<RematchingFailureActivity> failed = Robolectric.buildActivity(RematchingFailureActivity.class,
                started(trip.get(), RematchingFailureActivity.class)).setup();
        settle();
        assertEquals("抱歉！车辆突发状况，不能继续服务", text(failed.get(), R.id.desc1));
        JsonObject ticket = state.find("carpoolTickets", "ticketId", ticketId);
        assertEquals(ticket.get("price").getAsDouble(), ticket.get("refundPrice").getAsDouble(), 0.001);
        tap(failed.get().findViewById(R.id.btn_refund_ticket));
        assertTrue(failed.get().isFinishing());
    }

    // job CP-S11
    @Test
    public void endedRideIsRated() throws Exception {
        int ticketId = endedRide();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SmallBusRouteActivity.class)
                .putExtra("ticket_id", (long) ticketId).putExtra("from", 1);
        ActivityController<SmallBusRouteActivity> trip = Robolectric.buildActivity(SmallBusRouteActivity.class, intent).setup();
        settle();
        assertEquals("行程已结束", text(trip.get(), R.id.tv_tips));
        Dialog rating = ShadowDialog.getLatestDialog();
        ((EditText) rating.findViewById(R.id.dialog_suggestContentView)).setText("司机很准时");
        tap(rating.findViewById(R.id.dialog_button));
        JsonObject appraise = state.find("carpoolTickets", "ticketId", ticketId).getAsJsonObject("appraise");
        assertEquals(5, appraise.get("serviceScore").getAsInt());
        assertEquals("司机很准时", appraise.get("detail").getAsString());
    }

    // job CP-S11: the ended trip's 评价 shows the saved rating, 投诉 the complaint; each closes by its ×
    @Test
    public void savedRatingAndComplaintCloseByTheirCross() throws Exception {
        int ticketId = endedRide();
        Map<String, Object> rating = new HashMap<>();
        rating.put("ticketId", ticketId);
        rating.put("serviceScore", 5);
        rating.put("appraiseLabel", "1");
        SmallBusApi.getUserApi().addPassengerAppraise(rating).blockingFirst();
        Map<String, Object> complaint = new HashMap<>();
        complaint.put("ticketId", ticketId);
        complaint.put("complaintLabel", "1");
        complaint.put("detail", "车内太热");
        SmallBusApi.getUserApi().addComplaint(complaint).blockingFirst();
        ActivityController<SmallBusRouteActivity> trip = trip(ticketId);
        tap(action(trip.get(), "评价"));
        Touch.closeDialogBy(trip.get(), R.id.iv_close);
        tap(action(trip.get(), "投诉"));
        Touch.closeDialogBy(trip.get(), R.id.iv_close);
    }

    // job CP-S12
    @Test
    public void complaintAboutAnIntercityRideIsFiled() throws Exception {
        JsonObject ride = new JsonObject();
        ride.addProperty("ticketId", state.nextId());
        ride.addProperty("userId", userId);
        state.db.getAsJsonObject("realtime").getAsJsonObject("intercity").getAsJsonArray("tickets").add(ride);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SmallBusComplaintActivity.class)
                .putExtra("ticket_id", ride.get("ticketId").getAsInt()).putExtra("from", 1);
        ActivityController<SmallBusComplaintActivity> complaint = Robolectric.buildActivity(SmallBusComplaintActivity.class, intent).setup();
        settle();
        click(complaint.get().findViewById(R.id.rv_appraise_label), 0);
        ((EditText) complaint.get().findViewById(R.id.et_input_content)).setText("车内太热");
        tap(complaint.get().findViewById(R.id.button));
        assertEquals("车内太热", ride.getAsJsonObject("complaint").get("detail").getAsString());
        assertEquals("1", ride.getAsJsonObject("complaint").get("complaintLabel").getAsString());
    }

    /** From the home's 预约拼车 tab, at a time the picker offers, from the station here, to the end search with its guides closed. */
    private ActivityController<BookingEndStationSearchActivity> bookingEndSearch(ActivityController<DispatchTabActivity> home) throws Exception {
        tap(home.get().findViewById(R.id.booked_carpool_ly));
        later(1000);
        tap(home.get().findViewById(R.id.layout_departure_time));
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(pick.isShowing());
        tap(pick.findViewById(R.id.btn_next));
        assertEquals("从市民中心", text(home.get(), R.id.tv_search_on_station));
        later(1000);
        tap(home.get().findViewById(R.id.search_off_ly));
        ActivityController<BookingEndStationSearchActivity> search = Robolectric.buildActivity(BookingEndStationSearchActivity.class,
                started(home.get(), BookingEndStationSearchActivity.class)).setup();
        settle();
        guides(search.get());
        return search;
    }

    // job CP-S4: booked from the home's 预约拼车 tab, at a time the picker offers, from the station here; the start picked
    // again as the end is refused on the confirm page in code 7's words, with 修改下车点 and no 确定
    @Test
    public void bookingPicksTheRecommendedTrip() throws Exception {
        ActivityController<DispatchTabActivity> home = dynamicBusHome();
        ActivityController<BookingEndStationSearchActivity> search = bookingEndSearch(home);
        ((EditText) search.get().findViewById(R.id.input_word)).setText("市民中心");
        settle();
        click(search.get().findViewById(R.id.list_recommend), 0);
        ActivityController<BookingMatchActivity> booking = Robolectric.buildActivity(BookingMatchActivity.class,
                started(home.get(), BookingMatchActivity.class)).setup();
        settle();
        tap(booking.get().findViewById(R.id.booking_match_confirm));
        ActivityController<BookingConfirmActivity> confirm = Robolectric.buildActivity(BookingConfirmActivity.class,
                started(booking.get(), BookingConfirmActivity.class)).setup();
        settle();
        List<String> shown = Touch.texts(confirm.get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("上下车点位置相同，请重新选择") && shown.contains("修改下车点") && !shown.contains("确定"));
        tapText(confirm.get(), "修改下车点");
        assertTrue(confirm.get().isFinishing());
        later(1000);
        tap(home.get().findViewById(R.id.search_off_ly));
        search = Robolectric.buildActivity(BookingEndStationSearchActivity.class, started(home.get(), BookingEndStationSearchActivity.class)).setup();
        settle();
        ((EditText) search.get().findViewById(R.id.input_word)).setText("岗厦");
        settle();
        click(search.get().findViewById(R.id.list_recommend), 0);
        settle();
        booking = Robolectric.buildActivity(BookingMatchActivity.class, started(home.get(), BookingMatchActivity.class)).setup();
        settle();
        assertEquals("2分钟·2站", text(booking.get(), R.id.tv_cost_time));
        // the next day picked on the booking page is the time its confirm page shows
        tap(booking.get().findViewById(R.id.appoint_ping_ly));
        Dialog day = ShadowDialog.getLatestDialog();
        ((WheelView) day.findViewById(R.id.wheel_view1)).setCurrentItem(1);
        tap(day.findViewById(R.id.btn_next));
        settle();
        tap(booking.get().findViewById(R.id.booking_match_confirm));
        confirm = Robolectric.buildActivity(BookingConfirmActivity.class, started(booking.get(), BookingConfirmActivity.class)).setup();
        settle();
        String picked = (String) SharedPreferenceUtils.getParam(home.get(), "BookingStartTime", "");
        String when = text(confirm.get(), R.id.tv_appoint_time);
        assertTrue(when + " for " + picked, when.contains(picked.substring(11) + ":00出发"));
        guides(confirm.get());
        tap(confirm.get().findViewById(R.id.confirm_ok));
        JsonObject ticket = state.where("carpoolTickets", "userId", userId).get(0);
        payInCashier("carpoolTickets", "ticketId", ticket.get("ticketId").getAsInt());
        ActivityController<SmallBusBookingAppointActivity> booked = Robolectric.buildActivity(SmallBusBookingAppointActivity.class,
                started(confirm.get(), SmallBusBookingAppointActivity.class)).setup();
        settle();
        assertEquals(2, ticket.get("orderAppointment").getAsInt());
        String start = (String) SharedPreferenceUtils.getParam(home.get(), "BookingStartTime", "");
        assertEquals(TimeUtil.getFormatDate(TimeUtil.getMillsHHmm(start)) + start.substring(11) + " 用车", text(booked.get(), R.id.booking_time_tv));
        assertFalse("the failure panel shows while waiting", booked.get().findViewById(R.id.apponitment_fail_view).isShown());
        // 取消, then 确定, cancels the booking; the refund's dialog ignores back and outside taps, and its × shows on the white window
        tap(booked.get().findViewById(R.id.booking_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Touch.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null);
        Dialog refunded = ShadowDialog.getLatestDialog();
        View close = refunded.findViewById(R.id.iv_close);
        View window = refunded.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        Rect at = new Rect();
        close.getGlobalVisibleRect(at);
        int dark = 0;
        for (int x = at.left; x < at.right; x++) {
            for (int y = at.top; y < at.bottom; y++) {
                dark += Color.luminance(drawn.getPixel(x, y)) < 0.5 ? 1 : 0;
            }
        }
        assertTrue("no dark pixel of × in " + at + " on " + Integer.toHexString(drawn.getPixel(at.left, at.top)), dark > 0);
        tap(close);
        assertFalse(refunded.isShowing());
        assertTrue(booked.get().isFinishing());
    }

    // job CP-S4: a place found in the booking's end search opens the map pick on it; the station picked there is the trip's end
    @Test
    public void bookingEndPlaceFoundIsPickedOnTheMap() throws Exception {
        ActivityController<DispatchTabActivity> home = dynamicBusHome();
        ActivityController<BookingEndStationSearchActivity> search = bookingEndSearch(home);
        ((EditText) search.get().findViewById(R.id.input_word)).setText("深圳会展");
        settle();
        RecyclerView places = search.get().findViewById(R.id.gaode_poi_recyclerView);
        assertEquals("深圳会展中心", ((TextView) Touch.row(places, 0).findViewById(R.id.adapter_search_address_tv_name)).getText().toString());
        click(places, 0);
        ActivityController<SelectBookingEndAddressMapActivity> pick = Robolectric.buildActivity(SelectBookingEndAddressMapActivity.class,
                started(search.get(), SelectBookingEndAddressMapActivity.class)).setup();
        RecyclerView stations = pick.get().findViewById(R.id.select_station_list);
        assertEquals("会展中心", ((TextView) Touch.row(stations, 0).findViewById(R.id.tv_station_name)).getText().toString());
        assertEquals("深圳会展中心", text(pick.get(), R.id.tv_arrival_poi_name));
        // a new rider meets the map's first-use guides a moment after its stations show
        later(1500);
        guides(pick.get());
        click(stations, 0);
        tap(pick.get().findViewById(R.id.select_address_ok));
        assertTrue(pick.get().isFinishing());
        assertTrue(search.get().isFinishing());
        Match booking = (Match) started(home.get(), BookingMatchActivity.class).getSerializableExtra("data");
        assertEquals(3102, booking.offStation.stationId);
    }

    // job CP-S10: a ticket bought on the bus starts the ride; on the trip, 补票 adds 2 adults and 1 child at the price shown
    @Test
    public void ticketBoughtOnTheBusStartsTheRideAndAddsRidersAtTheirPrice() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AddTickettActivity.class).putExtra("key_smallbus_PassengerNum", 1)
                .putExtra("city", App.getInstance().getOperationCity()).putExtra("key_area_id", 1).putExtra("key_support_appointment", "1");
        ActivityController<AddTickettActivity> patch = Robolectric.buildActivity(AddTickettActivity.class, intent).setup();
        settle();
        EventBus.getDefault().post(new EventBusEvent(2020, "粤BD1001"));
        List<Station> stations = SmallBusApi.getAddressApi().searchNeareastStationV3(LAT, LNG, "", 0, 10, "1", 0)
                .blockingFirst().data.getStationList();
        EventBus.getDefault().post(new EventBusEvent(299, station(stations, "市民中心")));
        EventBus.getDefault().post(new EventBusEvent(300, station(stations, "岗厦地铁站")));
        ((EditText) patch.get().findViewById(R.id.input_add_ticket_bus_code)).setText("1234");
        settle();
        tap(patch.get().findViewById(R.id.add_ticket_ok));
        JsonObject ticket = state.where("carpoolTickets", "userId", userId).get(0);
        payInCashier("carpoolTickets", "ticketId", ticket.get("ticketId").getAsInt());
        settle();
        Intent next = started(patch.get(), SmallBusRouteActivity.class);
        assertEquals(ticket.get("ticketId").getAsInt(), next.getLongExtra("ticket_id", 0));
        assertEquals("粤BD1001", ticket.get("busNo").getAsString());
        assertEquals(2, ticket.get("rideStatus").getAsInt());
        ActivityController<SmallBusRouteActivity> trip = Robolectric.buildActivity(SmallBusRouteActivity.class, next).setup();
        settle();
        // the rider checks his ticket (验票 → 确认验票); the trip then offers 补票
        tap(trip.get().findViewById(R.id.check_ticket_view));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        tap(trip.get().findViewById(R.id.add_ticket_ly));
        Dialog pick = ShadowDialog.getLatestDialog();
        View adults = pick.findViewById(R.id.wheel_view1);
        Touch.swipe(adults, 0, 2 * adults.getHeight() / 5);
        later(1000);
        String shown = ((TextView) pick.findViewById(R.id.add_dialog_price)).getText().toString();
        tap(pick.findViewById(R.id.confirm));
        JsonObject add = state.where("carpoolAddOrders", "ticketId", ticket.get("ticketId").getAsInt()).get(0);
        assertEquals(3, add.get("passengerNum").getAsInt());
        assertEquals(shown, String.format("%.2f", add.get("price").getAsDouble()));
        assertEquals(2, add.get("adultNum").getAsInt());
        assertEquals(1, add.get("childrenNum").getAsInt());
    }

    // job CP-S5: a special car booked from the home's 专车 tab for a later time waits; the wait runs out with no bus, the order
    // stays open, and 再次呼叫 calls again: the bus comes when the booked time comes
    @Test
    public void appointmentCalledAgainGetsItsBusWhenItsTimeComes() throws Exception {
        ActivityController<DispatchTabActivity> home = dynamicBusHome();
        tap(home.get().findViewById(R.id.small_bus_special_ly));
        later(1000);
        assertEquals("从市民中心", text(home.get(), R.id.tv_search_on_station));
        later(1000);
        tap(home.get().findViewById(R.id.search_off_ly));
        ActivityController<StationSearchActivity> search = Robolectric.buildActivity(StationSearchActivity.class,
                started(home.get(), StationSearchActivity.class)).setup();
        settle();
        guides(search.get());
        ((EditText) search.get().findViewById(R.id.input_word)).setText("岗厦");
        settle();
        click(search.get().findViewById(R.id.current_area_search_list), 0);
        ActivityController<ConfirmActivity> confirm = Robolectric.buildActivity(ConfirmActivity.class,
                started(home.get(), ConfirmActivity.class)).setup();
        settle();
        guides(confirm.get());
        String price = text(confirm.get(), R.id.confirm_one_price);
        tap(confirm.get().findViewById(R.id.appoint_ping_ly));
        Dialog pick = ShadowDialog.getLatestDialog();
        ((WheelView) pick.findViewById(R.id.wheel_view1)).setCurrentItem(1);
        tap(pick.findViewById(R.id.btn_next));
        tap(confirm.get().findViewById(R.id.confirm_ok));
        JsonObject ticket = state.where("carpoolTickets", "userId", userId).get(0);
        payInCashier("carpoolTickets", "ticketId", ticket.get("ticketId").getAsInt());
        ActivityController<SmallBusAppointActivity> wait = Robolectric.buildActivity(SmallBusAppointActivity.class,
                started(confirm.get(), SmallBusAppointActivity.class)).setup();
        waitRunsOut(wait.get());
        String from = ticket.get("chooseEarliestTime").getAsString(), to = ticket.get("chooseLatestTime").getAsString();
        assertEquals(TimeUtil.getFormatDate(TimeUtil.getMillsHHmm(from.substring(0, 16))) + from.substring(11, 16) + "~" + to.substring(11, 16) + "出发",
                text(wait.get(), R.id.snallbus_appointtment_times));
        assertEquals(PAID, ticket.get("ticketStatus").getAsInt());
        tapText(wait.get(), "再次呼叫");
        // the booked time comes
        ticket.addProperty("chooseEarliestTime", TimeUtil.getTimeYYYYMMddHHmmss(System.currentTimeMillis()));
        for (int i = 0; i < 20 && !ticket.has("busId"); i++) {
            settle();
        }
        settle();
        Intent next = started(wait.get(), SmallBusRouteActivity.class);
        wait.pause().stop().destroy();
        ActivityController<SmallBusRouteActivity> trip = Robolectric.buildActivity(SmallBusRouteActivity.class, next).setup();
        settle();
        assertEquals("专车", text(trip.get(), R.id.tv_order_type));
        assertEquals(price, text(trip.get(), R.id.tv_ticket_price));
    }

    // job CP-S5: once the wait has run out with no bus, 取消 refunds the booked order
    @Test
    public void appointmentCancelledAfterTheWaitIsRefunded() throws Exception {
        Ticket booked = bookedForLater(2);
        int ticketId = booked.ticketId;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SmallBusAppointActivity.class).putExtra("key_ticket", booked);
        ActivityController<SmallBusAppointActivity> wait = Robolectric.buildActivity(SmallBusAppointActivity.class, intent).setup();
        waitRunsOut(wait.get());
        tapText(wait.get(), "取消");
        tap(Touch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        started(wait.get(), RematchingFailureActivity.class);
        assertEquals(5, state.find("carpoolTickets", "ticketId", ticketId).get("ticketStatus").getAsInt());
    }

    // job CP-S5 / CP-S6: a shared trip booked for later waits; when its time comes the bus is sent and the trip's page reads
    // when the bus is at the boarding station, with no notice of changed stations as the bus serves the very stations booked
    @Test
    public void bookedTripReadsWhenItsBusIsAtTheStation() throws Exception {
        Ticket booked = bookedForLater(0);
        int ticketId = booked.ticketId;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SmallBusBookingAppointActivity.class).putExtra("key_ticket", booked);
        ActivityController<SmallBusBookingAppointActivity> wait = Robolectric.buildActivity(SmallBusBookingAppointActivity.class, intent).setup();
        settle();
        // the booked time comes
        JsonObject ticket = state.find("carpoolTickets", "ticketId", ticketId);
        ticket.addProperty("chooseEarliestTime", TimeUtil.getTimeYYYYMMddHHmmss(System.currentTimeMillis()));
        later(5000);
        ActivityController<BookingRouteActivity> trip = Robolectric.buildActivity(BookingRouteActivity.class,
                started(wait.get(), BookingRouteActivity.class)).setup();
        settle();
        String at = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(ticket.get("busArriveAt").getAsLong()));
        assertEquals(TimeUtil.getFormatDay2(ticket.get("chooseEarliestTime").getAsString()) + at + "出发", text(trip.get(), R.id.tv_ticket_start_time));
        List<String> shown = Touch.texts(trip.get().getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("由于预约站点无顺路车，已为你推荐附近指定站点上下车，请留意站点信息。"));
        // cancelled past the area's free minutes after the bus set out, the card tells the fee kept, not the refund
        ticket.addProperty("busSentAt", System.currentTimeMillis() - 180_000);
        tapText(trip.get(), "取消订单");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        started(trip.get(), RefundResultActivity.class);
        settle();
        assertEquals("司机已出发接你，你在上车前取消已支付取消费" + ticket.get("serviceFee").getAsDouble() + "元", text(trip.get(), R.id.tv_cancel_value));
    }

    /** A trip of the given order type, booked and paid for an hour from now, as its waiting page gets it. */
    private Ticket bookedForLater(int orderType) {
        MatchBody body = new MatchBody();
        body.startStationId = 3101;
        body.endStationId = 3103;
        body.passengerNum = 1;
        body.orderType = orderType;
        body.orderAppointment = 2;
        body.chooseEarliestTime = TimeUtil.getTimeYYYYMMddHHmmss(System.currentTimeMillis() + 3_600_000);
        body.chooseLatestTime = TimeUtil.getTimeYYYYMMddHHmmss(System.currentTimeMillis() + 4_200_000);
        int ticketId = SmallBusApi.getOrderApi().matchCarPool(body).blockingFirst().data.getTicketId();
        pay("carpoolTickets", "ticketId", ticketId);
        TicketBody paid = new TicketBody();
        paid.ticketId = ticketId;
        return SmallBusApi.getOrderApi().confirm(paid).blockingFirst().data;
    }

    /** The waiting screen calls for 20 s; the time runs out with no bus, and it offers 再次呼叫 and 取消. */
    private static void waitRunsOut(SmallBusAppointActivity wait) throws InterruptedException {
        for (int i = 0; i < 15 && !wait.findViewById(R.id.appoint_time_out_ly).isShown(); i++) {
            settle();
        }
        assertTrue(wait.findViewById(R.id.appoint_time_out_ly).isShown());
        settle();
    }

    // job CP-S11: the home screen asks at its start to rate the last ended ride that has none yet, and opens it
    @Test
    public void homeAsksToRateTheLastEndedRide() throws Exception {
        int ticketId = endedRide();
        ActivityController<HomNewActivity> home = Robolectric.buildActivity(HomNewActivity.class).setup();
        settle();
        View remind = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Touch.texts(remind).contains(home.get().getString(R.string.carpool_apprise_remind_desc)));
        tap(Touch.withText(remind, "确定"));
        Intent rate = started(home.get(), SmallBusRouteActivity.class);
        assertEquals(ticketId, rate.getLongExtra("ticket_id", 0));
        assertEquals(1, rate.getIntExtra("from", 0));
    }

    /** The dynamic-bus home, opened by the home screen's entry once the home has located the rider. */
    private ActivityController<DispatchTabActivity> dynamicBusHome() throws Exception {
        ActivityController<HomNewActivity> start = Robolectric.buildActivity(HomNewActivity.class).setup();
        // a new rider meets the home's pop-up ad a moment after it opens, and closes it
        Touch.closeDialogBy(start.get(), R.id.ad_close);
        // the home's map locates during the first wait and moves under the same one-second guard as a tap; the rider taps a moment after
        later(3000);
        later(1500);
        tapText(start.get(), "动态公交");
        ActivityController<DispatchTabActivity> home = Robolectric.buildActivity(DispatchTabActivity.class,
                started(start.get(), DispatchTabActivity.class)).setup();
        settle();
        // a new rider meets the home's first-use guides a moment after it opens
        later(1500);
        guides(home.get());
        return home;
    }

    /** The confirmation of an immediate ride from 市民中心 to 岗厦地铁站, as the home screen opens it. */
    private ActivityController<ConfirmActivity> confirmScreen() throws Exception {
        List<Station> stations = SmallBusApi.getAddressApi().searchNeareastStationV3(LAT, LNG, "", 0, 10, "1", 0)
                .blockingFirst().data.getStationList();
        Match match = new Match();
        match.onStation = station(stations, "市民中心");
        match.offStation = station(stations, "岗厦地铁站");
        match.passengerNum = 1;
        match.adultNum = 1;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ConfirmActivity.class).putExtra("data", match)
                .putExtra("extra_service_area", new ArrayList<>())
                .putExtra("key_operation", SmallBusApi.getAddressApi().checkOperation(LAT, LNG).blockingFirst().data);
        ActivityController<ConfirmActivity> confirm = Robolectric.buildActivity(ConfirmActivity.class, intent).setup();
        settle();
        guides(confirm.get());
        return confirm;
    }

    /** A dynamic-bus ride that has ended, not rated yet. */
    private int endedRide() {
        int ticketId = orderAndPay(3101, 3103);
        TicketBody end = new TicketBody();
        end.ticketId = ticketId;
        SmallBusApi.getOrderApi().end(end).blockingFirst();
        return ticketId;
    }

    /** The trip screen of the ticket, as the home's trip tip opens it. */
    private static ActivityController<SmallBusRouteActivity> trip(int ticketId) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SmallBusRouteActivity.class).putExtra("ticket_id", (long) ticketId);
        ActivityController<SmallBusRouteActivity> trip = Robolectric.buildActivity(SmallBusRouteActivity.class, intent).setup();
        settle();
        return trip;
    }

    /** The button of that name on the trip card. */
    private static View action(SmallBusRouteActivity trip, String name) {
        RecyclerView actions = trip.findViewById(R.id.layout_ticket).findViewById(R.id.recyclerView);
        for (int i = 0; i < actions.getAdapter().getItemCount(); i++) {
            View button = Touch.row(actions, i);
            if (((TextView) button.findViewById(R.id.tv_action_name)).getText().toString().equals(name)) {
                return button;
            }
        }
        throw new AssertionError(name + " not on the trip card");
    }

    private static Station station(List<Station> stations, String name) {
        for (Station s : stations) {
            if (s.stationName.equals(name)) {
                return s;
            }
        }
        throw new AssertionError(name);
    }
}
