package net.welnobex.ydbus.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.commute.search.RouteSearchActivity;
import net.welnobex.ydbus.module.company.join.UserJoinCompanyActivity;
import net.welnobex.ydbus.module.company.line.CompanyLineActivity;
import net.welnobex.ydbus.module.company.main.CompanyActivity;
import net.welnobex.ydbus.module.shlc.ShlcActivity;
import net.welnobex.ydbus.module.shlc.ShlcItemActivity;
import net.welnobex.ydbus.module.shlc.ShlcSearchActivity;
import net.welnobex.ydbus.module.user.collect.LineCollectActivity;
import net.welnobex.ydbus.module.user.line.all.AllLineActivity;
import net.welnobex.ydbus.module.user.line.custom.CustomLineActivity;
import net.welnobex.ydbus.module.user.line.fresh.ApplyNewRouteActivity;
import net.welnobex.ydbus.module.user.order.category.charter.orderlist.CharterOrderListActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the part "lines & charter" (US-16 … US-27), each from its first screen against the
 * backend stand-in, logged in as user 10001 at 民治 in Shenzhen.
 */
@RunWith(RobolectricTestRunner.class)
public class LinesJobsTest {
    private static State state;

    @BeforeClass
    public static void startBackend() {
        state = Backend.start();
    }

    @Before
    public void login() {
        state.sessions.put("lines-token", "10001");
        state.db.remove("commuteCollections");
        UserInfo user = new UserInfo();
        user.uid = "10001";
        user.token = "lines-token";
        user.phoneNum = "13800138000";
        UserKeeper.getInstance().login(user);
        ShadowApplication app = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.6206);
        here.setLongitude(114.0379);
        LocationManager lm = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        OperationCity city = new OperationCity();
        city.cityId = 57;
        city.name = "深圳市";
        App.getInstance().setOperationCity(city);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of a list's rows, laid out on a phone-sized area. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return texts(list);
    }

    /** Whether a shown text of the view (a list's rows when it is one) holds the words. */
    static boolean shows(View root, String words) {
        return (root instanceof RecyclerView ? rows((RecyclerView) root) : texts(root)).stream().anyMatch(t -> t.contains(words));
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    // job US-16
    @Test
    public void commuteTabShowsLinesNearTheRider() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class)
                .putExtra("key_biz_type", 5).putExtra("key_biz_type_name", "班车");
        Activity activity = Robolectric.buildActivity(DispatchTabActivity.class, intent).setup().get();
        RecyclerView lines = activity.findViewById(R.id.line_recycler_view);
        await(() -> lines.getAdapter() != null && shows(lines, "E11"));
    }

    static LocationInfo place(String name, double lat, double lng) {
        LocationInfo info = new LocationInfo();
        info.locationName = name;
        info.latitude = lat;
        info.longitude = lng;
        return info;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(ApplicationProvider.getApplicationContext(), type)).setup().get();
    }

    static List<String> collected() {
        List<String> ids = new ArrayList<>();
        state.where("commuteCollections", "userId", "10001").forEach(row -> ids.add(row.get("lineId").getAsString()));
        return ids;
    }

    // job US-17
    @Test
    public void searchBetweenTwoPlacesListsMatchingLinesAndCollectsOne() {
        Intent intent = new Intent().putExtra("extra_start_location", place("民治", 22.6205, 114.0378))
                .putExtra("extra_end_location", place("科技园", 22.5408, 113.9526));
        Activity activity = start(RouteSearchActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> rows(list).contains("E11"));
        list.findViewById(R.id.collect).performClick();
        await(() -> shows(list, "已收藏"));
        assertEquals(List.of("3001"), collected());
        // 反向 searches the way back: the evening line from 科技园 to 民治.
        View reverse = activity.findViewById(R.id.switch_direction_btn);
        assertTrue(reverse.isShown());
        reverse.performClick();
        await(() -> rows(list).contains("E12") && !rows(list).contains("E11"));
    }

    // job US-17: with no line between the places, the list offers to propose one and shows lines nearby
    @Test
    public void searchWithoutMatchOffersANewLineAndNearbyLines() {
        Intent intent = new Intent().putExtra("extra_start_location", place("民治", 22.6205, 114.0378))
                .putExtra("extra_end_location", place("大梅沙", 22.5942, 114.3057));
        Activity activity = start(RouteSearchActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> shows(list, "暂无线路"));
        assertTrue(shows(list, "E11"));
        list.findViewById(R.id.sponsor_line_btn).performClick();
        assertEquals(ApplyNewRouteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // job US-18
    @Test
    public void allLinesListsTheRunningLines() {
        Activity activity = start(AllLineActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.all_line_recycle_view);
        await(() -> shows(list, "E12"));
        assertTrue(shows(list, "C21"));
        assertFalse("enterprise lines are listed apart", shows(list, "Q01"));
    }

    // job US-19
    @Test
    public void lineDetailShowsTheStationsOfTheLine() {
        Activity activity = start(LineDetailActivity.class, new Intent().putExtra("line_id", "3001").putExtra("line_type", "commute"));
        RecyclerView stations = activity.findViewById(R.id.routeStationsRecyclerView);
        await(() -> rows(stations).contains("深大北门"));
        assertTrue(rows(stations).contains("民治地铁站"));
    }

    // job US-21
    @Test
    public void collectedLinesAreListedAndRemoved() {
        JsonObject row = new JsonObject();
        row.addProperty("userId", "10001");
        row.addProperty("lineId", "3002");
        state.insert("commuteCollections", row);
        Activity activity = start(LineCollectActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> rows(list).contains("E12"));
        ((Route) ((BaseRecyclerViewAdapter) list.getAdapter()).getData().get(0)).isSelected = true;
        activity.findViewById(R.id.delete).performClick();
        await(() -> !collected().contains("3002"));
    }

    // job US-22
    @Test
    public void customLinesShowPreSaleLinesAndMine() {
        state.sessions.put("lines-token", "10002");
        Activity activity = start(CustomLineActivity.class, new Intent());
        await(() -> texts(activity.getWindow().getDecorView()).containsAll(List.of("Y05路", "坂田地铁站", "龙华汽车站", "已有2人参与")));
    }

    // job US-23
    @Test
    public void applyingForANewLineCreatesACustomLine() {
        Intent intent = new Intent().putExtra("extra_start_station_info", place("龙华汽车站", 22.657, 114.029))
                .putExtra("extra_end_station_info", place("科技园", 22.5408, 113.9526));
        Activity activity = start(ApplyNewRouteActivity.class, intent);
        for (int item : new int[]{R.id.item_on_work, R.id.item_off_work}) {
            activity.findViewById(item).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        }
        activity.findViewById(R.id.submit).performClick();
        await(() -> !state.where("customLines", "startStationName", "龙华汽车站").stream()
                .filter(r -> r.get("userId").getAsString().equals("10001")).findAny().isEmpty());
    }

    /** A paid order of the user for the line's run today, as buying and paying leave it. */
    static String paidTicketToday(String lineId) {
        String ticket = lineId + "-" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        JsonObject order = new JsonObject();
        order.addProperty("id", "P" + lineId);
        order.addProperty("userId", "10001");
        order.addProperty("lineId", lineId);
        order.addProperty("orderStatus", "paid");
        JsonArray tickets = new JsonArray();
        tickets.add(ticket);
        order.add("ticketIds", tickets);
        state.insert("orders", order);
        return ticket;
    }

    // job US-20
    @Test
    public void ticketLineDetailShowsTheRunOfTheTicket() {
        DayRouteTicketInfo ticket = new DayRouteTicketInfo();
        ticket.linePlanId = paidTicketToday("3002");
        ticket.routeId = "3002";
        ticket.lineType = "commute";
        Activity activity = start(TicketLineDetailActivity.class, new Intent().putExtra("data", ticket));
        await(() -> shows(activity.findViewById(R.id.routeStationsRecyclerView), "深大北门"));
        assertTrue(shows(activity.findViewById(R.id.startStationNameView), "科技园地铁站"));
    }

    // job US-24
    @Test
    public void companyLinesAndJoiningTheCompany() {
        JsonObject newcomer = new JsonObject();
        newcomer.addProperty("userId", "10003");
        state.insert("users", newcomer);
        state.sessions.put("lines-token", "10003");
        state.db.remove("companyApplications");
        Activity companies = start(CompanyActivity.class, new Intent());
        RecyclerView list = companies.findViewById(R.id.recyclerView);
        await(() -> shows(list, "优点科技"));
        list.getChildAt(0).performClick();
        Activity lines = start(CompanyLineActivity.class, shadowOf(companies).getNextStartedActivity());
        await(() -> shows(lines.findViewById(R.id.recyclerView), "B603"));
        View apply = lines.findViewById(R.id.btn_confirm);
        await(apply::isShown);
        apply.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(lines).getNextStartedActivity()) != null);
        Activity join = start(UserJoinCompanyActivity.class, next[0]);
        String[] form = {"王小明", "13800000003", "研发部", "二组", "龙华区民治街道"};
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_department, R.id.et_group, R.id.et_address};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) join.findViewById(fields[i])).setText(form[i]);
        }
        View submit = join.findViewById(R.id.btn_join);
        assertTrue(submit.isShown() && submit.isEnabled());
        submit.performClick();
        await(() -> state.table("companyApplications").size() == 1);
        JsonObject application = state.table("companyApplications").get(0).getAsJsonObject();
        assertEquals("研发部", application.get("deptName").getAsString());
        assertEquals("二组", application.get("employeeGroup").getAsString());
        assertEquals("龙华区民治街道", application.get("homeAddress").getAsString());
        Activity again = start(CompanyLineActivity.class, new Intent(lines.getIntent()));
        await(() -> shows(again.findViewById(R.id.bottom_text), "审核中"));
    }

    // job US-25
    @Test
    public void themedLinesByLabelAndTheirSearch() {
        Activity home = start(ShlcActivity.class, new Intent());
        RecyclerView labels = home.findViewById(R.id.recycler_view);
        await(() -> shows(labels, "运动有我"));
        tap(labels.getChildAt(0));
        Activity item = start(ShlcItemActivity.class, shadowOf(home).getNextStartedActivity());
        await(() -> shows(item.findViewById(R.id.recycler_view), "B601"));

        // 山海线's search finds its lines by number or by a stop, and 运动有我's B602 not at all.
        tap(item.findViewById(R.id.item_tv_search));
        Activity search = start(ShlcSearchActivity.class, shadowOf(item).getNextStartedActivity());
        EditText word = search.findViewById(R.id.input_word);
        RecyclerView found = search.findViewById(R.id.dialog_text_search_list);
        word.setText("B602");
        await(() -> shows(found, "未找到结果"));
        word.setText("民治");
        await(() -> shows(found, "B601") && shows(found, "深圳北站东广场") && shows(found, "科技园地铁站"));
        tap(found.getChildAt(0));
        assertEquals("2001", shadowOf(search).getNextStartedActivity().getStringExtra("line_id"));
    }

    static void tap(View control) {
        assertTrue(control.isShown());
        control.performClick();
    }

    // job US-26
    @Test
    public void charterRequestIsSubmittedForReview() {
        state.db.remove("charters");
        Intent intent = new Intent().putExtra("key_biz_type", 9).putExtra("key_biz_type_name", "包车");
        Activity activity = start(DispatchTabActivity.class, intent);
        RecyclerView form = activity.findViewById(R.id.add_charter_bus_rv_needed);
        await(() -> form.getAdapter() != null && rows(form).size() > 0);
        form.findViewById(R.id.adapter_add_charter_et_start_place).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_address_home", poi("深圳北站", 22.6097, 114.0291)));
        form.findViewById(R.id.adapter_add_charter_et_end_place).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_address_company", poi("大梅沙海滨公园", 22.5942, 114.3057)));
        rows(form);
        form.findViewById(R.id.adapter_add_charter_et_start_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_charter_time_btn_confim).performClick();
        ((TextView) form.findViewById(R.id.adapter_add_charter_tv_people_count)).setText("30");
        ((TextView) form.findViewById(R.id.adapter_add_charter_tv_bus_count)).setText("1");
        ((TextView) form.findViewById(R.id.adapter_add_charter_et_contact_name)).setText("李雷");
        ((TextView) form.findViewById(R.id.adapter_add_charter_et_contact_number)).setText("13800138000");
        form.findViewById(R.id.adapter_add_charter_btn_submit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> state.table("charters").size() == 1);
        JsonObject charter = state.table("charters").get(0).getAsJsonObject();
        assertEquals("大梅沙海滨公园", charter.get("endAddress").getAsString());
        assertEquals("checking", charter.get("status").getAsString());
    }

    static PoiInfo poi(String name, double lat, double lng) {
        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.address = name;
        poi.location = new com.baidu.mapapi.model.LatLng(lat, lng);
        return poi;
    }

    // job US-27
    @Test
    public void charterOrderIsListedAndItsDepositPaidByTheCompany() {
        state.db.remove("charters");
        JsonObject charter = new JsonObject();
        for (String[] f : new String[][]{{"charterOrderId", "880001"}, {"shareCode", "880001"}, {"userId", "10001"}, {"status", "checking"},
                {"startAddress", "深圳北站"}, {"endAddress", "大梅沙海滨公园"}, {"charterType", "trip"}, {"contactName", "李雷"},
                {"contactPhone", "13800138000"}, {"startTime", LocalDateTime.now().plusDays(3).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))}}) {
            charter.addProperty(f[0], f[1]);
        }
        for (String[] f : new String[][]{{"startPointLat", "22.6097"}, {"startPointLng", "114.0291"}, {"endPointLat", "22.5942"},
                {"endPointLng", "114.3057"}, {"busNum", "1"}, {"serviceDays", "1"}, {"createMillis", "0"}}) {
            charter.addProperty(f[0], Double.valueOf(f[1]));
        }
        charter.add("sharedWith", new JsonArray());
        state.insert("charters", charter);
        Activity list = start(CharterOrderListActivity.class, new Intent());
        RecyclerView orders = list.findViewById(R.id.recyclerView);
        await(() -> shows(orders, "大梅沙海滨公园"));
        orders.getChildAt(0).performClick();
        Activity detail = start(net.welnobex.ydbus.module.user.order.category.charter.CharterOrderActivity.class,
                shadowOf(list).getNextStartedActivity());
        await(() -> shows(detail.getWindow().getDecorView(), "深圳北站"));
        detail.findViewById(R.id.charter_detail_unprepay_btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_charter_pay_qiye).performClick();
        await(() -> "processing".equals(charter.get("status").getAsString()));
    }
}
