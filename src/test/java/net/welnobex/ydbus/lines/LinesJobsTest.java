package net.welnobex.ydbus.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.shell.Ui;
import net.welnobex.ydbus.module.carpool.dialog.GuideSelectMapDialog;
import net.welnobex.ydbus.module.carpool.dialog.GuideSelectMapListDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectAddressMapActivity;
import net.welnobex.ydbus.module.charter.invoice.InvoiceActivity;
import net.welnobex.ydbus.module.commute.search.RouteSearchActivity;
import net.welnobex.ydbus.module.commute.search.StationSearchActivity;
import net.welnobex.ydbus.module.company.join.UserJoinCompanyActivity;
import net.welnobex.ydbus.module.company.line.CompanyLineActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.index.more.MoreFunctionActivity;
import net.welnobex.ydbus.module.shlc.ShlcItemActivity;
import net.welnobex.ydbus.module.shlc.ShlcSearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.ShuttleSearchActivity;
import net.welnobex.ydbus.module.shuttle.user.custom.ShuttleCustomLineActivity;
import net.welnobex.ydbus.module.user.collect.LineCollectActivity;
import net.welnobex.ydbus.module.user.line.all.AllLineActivity;
import net.welnobex.ydbus.module.user.line.custom.CustomLineActivity;
import net.welnobex.ydbus.module.user.line.fresh.ApplyNewRouteActivity;
import net.welnobex.ydbus.module.user.more.address.AddressChooseActivity;
import net.welnobex.ydbus.module.user.order.category.charter.CharterOrderActivity;
import net.welnobex.ydbus.module.user.order.category.charter.orderlist.CharterOrderListActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the part "lines & charter" (US-16 … US-27) against the backend stand-in, logged in as user 10001 at 民治
 * in Shenzhen: each opened from the home, or from the screen that leads to it, and worked by touches at the device size.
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

    /**
     * The home a test opened, ended after it: a home left running hears the next test's first fix (event 302), picks its
     * city again and tells every home (event 2006), so the next test's home lays its tiles out anew mid-tap, and the old
     * home's map, moved by its new city answer, marks the app's guard against repeated taps (ClickUtils) mid-tap.
     */
    private static ActivityController<HomNewActivity> opened;
    /** The same for the drawer home, which hears the fixes and the city's events too. */
    private static ActivityController<HomeActivity> drawerOpened;

    @After
    public void endHome() {
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
        }
        if (drawerOpened != null) {
            drawerOpened.pause().stop().destroy();
            drawerOpened = null;
        }
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Whether a shown text under the view holds the words. */
    static boolean shows(View root, String words) {
        return Touch.containing(root, words) != null;
    }

    /** The shown text of the list holding the words, once the list has it, swiping up through its rows as a finger does. */
    static TextView seek(View list, String words) {
        return seek(list, words, false);
    }

    /** The same; with exactly, the text reads the words and nothing else. */
    static TextView seek(View list, String words, boolean exactly) {
        TextView[] found = new TextView[1];
        Touch.waitFor(() -> {
            found[0] = exactly ? Touch.withText(list, words) : Touch.containing(list, words);
            if (found[0] == null && list.canScrollVertically(1)) {
                Touch.swipe(list, 0, list.getHeight() / 2);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the screen that the host started for a result, and hands its result back as the system does. */
    static <T extends Activity> void forResult(Activity host, Class<T> type, Consumer<T> use) {
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, asked.intent).setup().get();
        use.accept(screen);
        Touch.waitFor(screen::isFinishing);
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** A business's screen, opened from the home by its tile on the page of all functions, as a rider opens it. */
    static Activity fromAllFunctions(String tile) throws ClassNotFoundException {
        opened = Robolectric.buildActivity(HomNewActivity.class).setup();
        HomNewActivity home = opened.get();
        // a new rider meets the city's pop-up ad over the home, a second after the city's answers, and closes it
        Touch.closeDialogBy(home, R.id.ad_close);
        Touch.tapText(root(home), "全部功能");
        MoreFunctionActivity more = Touch.next(home, MoreFunctionActivity.class);
        Touch.tapText(root(more), tile);
        Intent open = shadowOf(more).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
    }

    /**
     * The list's row holding the words, once shown: it reads none of the others, another row type's words, and takes
     * under a third of the screen, so that several rows show at once.
     */
    static View rowReading(View list, String words, String... others) {
        View row = ((RecyclerView) list).findContainingItemView(seek(list, words));
        List<String> read = Touch.texts(row);
        for (String other : others) {
            assertFalse(words + "'s row reads " + read, read.contains(other));
        }
        assertTrue(words + "'s row is " + row.getHeight() + " px high", row.getHeight() < list.getResources().getDisplayMetrics().heightPixels / 3);
        return row;
    }

    // jobs US-16, US-19: the commute home lists the lines near the rider; a row opens the line with its stations, and
    // its collect icon keeps the line and lets it go, its look telling which; the 历史 tab then lists
    // the line looked at, and 收藏 says none is collected
    @Test
    public void commuteHomeListsLinesNearTheRiderAndOneShowsItsStations() throws Exception {
        Activity home = fromAllFunctions("通勤班车");
        View lines = home.findViewById(R.id.line_recycler_view);
        Touch.tap(rowReading(lines, "E11", "申请新线路", "验票"));
        Activity detail = Touch.next(home, LineDetailActivity.class);
        RecyclerView stations = detail.findViewById(R.id.routeStationsRecyclerView);
        seek(stations, "民治地铁站");
        seek(stations, "深大北门");
        ImageView collect = detail.findViewById(R.id.collect);
        Touch.tap(collect);
        Touch.waitFor(() -> collect.isSelected() && collected().contains("3001"));
        Drawable collectedLook = collect.getDrawable().getCurrent();
        Touch.tap(collect);
        Touch.waitFor(() -> !collect.isSelected() && collected().isEmpty());
        assertNotSame(collectedLook, collect.getDrawable().getCurrent());
        detail.finish();
        Touch.tap(home.findViewById(R.id.history_btn));
        rowReading(lines, "首班发车时间", "申请新线路", "验票");
        Touch.tap(home.findViewById(R.id.collect_btn));
        rowReading(lines, "没有收藏记录", "验票");
    }

    // job US-16: a rider 211 m from 深大北门, who has looked at no line, is recommended the lines
    // stopping there, with their walk to it
    @Test
    public void recommendedLineShowsTheRidersWalkToItsStop() throws Exception {
        state.db.remove("commuteHistory");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5468);
        here.setLongitude(113.9366);
        LocationManager lm = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity home = fromAllFunctions("通勤班车");
        View row = (View) seek(home.findViewById(R.id.recommend_line_recycler_view), "深大北门").getParent();
        assertEquals("步行211米", ((TextView) row.findViewById(R.id.distance)).getText().toString());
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

    // job US-17: the rider picks a destination on the commute home and gets the lines from where they are; one is
    // collected, and 互换 searches the way back
    @Test
    public void searchFromTheCommuteHomeListsMatchingLinesCollectsOneAndSwaps() throws Exception {
        Activity home = fromAllFunctions("通勤班车");
        TextView from = home.findViewById(R.id.start_location);
        Touch.waitFor(() -> from.getText().toString().startsWith("我的位置"));
        Touch.tap(home.findViewById(R.id.end_location));
        forResult(home, StationSearchActivity.class, pick -> {
            Touch.type(pick.findViewById(R.id.input_word), "科技园");
            Touch.tap(seek(pick.findViewById(R.id.dialog_text_search_list), "科技园", true));
        });
        RouteSearchActivity search = Touch.next(home, RouteSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        seek(list, "E11");
        rowReading(list, "申请新线路", "验票");
        Touch.tap(list.findViewById(R.id.collect));
        Touch.waitFor(() -> shows(list, "已收藏"));
        assertEquals(List.of("3001"), collected());
        Touch.tap(search.findViewById(R.id.route_exchange));
        Touch.waitFor(() -> shows(list, "E12") && !shows(list, "E11"));
        assertEquals("科技园", ((TextView) search.findViewById(R.id.tv_start_location)).getText().toString());
    }

    // jobs US-17, US-23: with no line between the places the list shows lines nearby and offers a new line; the rider
    // proposes it with their times (the search opened as the commute home opens it, the way there tested above)
    @Test
    public void searchWithoutMatchOffersANewLineThatTheRiderProposes() {
        Intent intent = new Intent().putExtra("extra_start_location", place("民治", 22.6205, 114.0378))
                .putExtra("extra_end_location", place("大梅沙", 22.5942, 114.3057));
        Activity search = start(RouteSearchActivity.class, intent);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        rowReading(list, "暂无线路", "验票");
        seek(list, "E11");
        Touch.tap(list.findViewById(R.id.sponsor_line_btn));
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(ApplyNewRouteActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity apply = Robolectric.buildActivity(ApplyNewRouteActivity.class, asked.intent).setup().get();
        for (int item : new int[]{R.id.item_on_work, R.id.item_off_work}) {
            Touch.tap(apply.findViewById(item));
            Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        }
        Touch.tap(apply.findViewById(R.id.submit));
        Touch.waitFor(() -> state.where("customLines", "endStationName", "大梅沙").stream()
                .anyMatch(r -> r.get("userId").getAsString().equals("10001") && r.get("startStationName").getAsString().equals("民治")));
    }

    // job US-18: 全部线路 on the commute home lists the running lines, the enterprise lines apart
    @Test
    public void allLinesListsTheRunningLines() throws Exception {
        Activity home = fromAllFunctions("通勤班车");
        Touch.tapText(root(home), "全部线路");
        Activity all = Touch.next(home, AllLineActivity.class);
        RecyclerView list = all.findViewById(R.id.all_line_recycle_view);
        seek(list, "E12");
        seek(list, "C21");
        assertFalse("enterprise lines are listed apart", shows(list, "Q01"));
    }

    // job US-19: with one seat left on the event line H01, its buying dialog counts no more than that seat
    @Test
    public void eventLineWithOneSeatLeftSellsNoMore() throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("id", "P3004");
        order.addProperty("userId", "10002");
        order.addProperty("lineId", "3004");
        order.addProperty("orderStatus", "paid");
        JsonArray tickets = new JsonArray();
        for (int day = 0; day < 3; day++) {
            tickets.add("3004-" + LocalDate.now().plusDays(day).format(DateTimeFormatter.BASIC_ISO_DATE));
        }
        order.add("ticketIds", tickets);
        if (state.find("orders", "id", "P3004") == null) { // once, so a rerun finds the same seat left
            state.insert("orders", order);
        }
        Activity home = fromAllFunctions("通勤班车");
        Touch.tapText(root(home), "全部线路");
        Activity all = Touch.next(home, AllLineActivity.class);
        Touch.tap(seek(all.findViewById(R.id.all_line_recycle_view), "H01"));
        Activity detail = Touch.next(all, LineDetailActivity.class);
        TextView buy = detail.findViewById(R.id.buy_ticket);
        Touch.waitFor(() -> buy.getText().length() > 0);
        Touch.tap(buy);
        Touch.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_event_count_view) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Touch.tap(dialog.findViewById(R.id.select_count_view_add));
        assertEquals("1", ((TextView) dialog.findViewById(R.id.select_count_view_count)).getText().toString());
        detail.finish();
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

    // job US-20: the commute home's row of today's ticket opens the run of the ticket
    @Test
    public void todaysTicketRowShowsTheRunOfTheTicket() throws Exception {
        paidTicketToday("3002");
        Activity home = fromAllFunctions("通勤班车");
        Touch.tap(rowReading(home.findViewById(R.id.recommend_line_recycler_view), "E12", "申请新线路"));
        Activity run = Touch.next(home, TicketLineDetailActivity.class);
        Touch.waitFor(() -> shows(run.findViewById(R.id.startStationNameView), "科技园地铁站"));
        // the run shows its price, and a stop tapped in the list shows its time over the map
        View price = run.findViewById(R.id.finalPriceView);
        assertTrue("the price reads " + Touch.texts(price), shows(price, "9.00"));
        Touch.tap(seek(run.findViewById(R.id.routeStationsRecyclerView), "深大北门"));
        seek(run.findViewById(R.id.mapView), "预计 18:28");
        // the line bought, once looked at, is listed under 历史 with its 购票
        run.finish();
        state.insert("commuteHistory", JsonParser.parseString("{userId:'10001',lineId:'3002'}").getAsJsonObject());
        Touch.tap(home.findViewById(R.id.history_btn));
        rowReading(home.findViewById(R.id.line_recycler_view), "E12", "申请新线路", "验票");
    }

    // job US-21: 我的收藏夹 lists the collected lines; 管理 selects one, its mark showing it, and 删除 removes it. Its one
    // entry is 收藏的线路 in the drawer of the drawer home that a notification opens.
    @Test
    public void collectedLinesAreListedAndRemoved() {
        // a rider with no unpaid order, which the drawer home would ask about first
        state.sessions.put("lines-token", "10002");
        JsonObject row = new JsonObject();
        row.addProperty("userId", "10002");
        row.addProperty("lineId", "3002");
        state.insert("commuteCollections", row);
        // the rider has opened the app, whose home keeps the city (only a udian bus city shows the entry), before the drawer home
        opened = Robolectric.buildActivity(HomNewActivity.class).setup();
        Touch.closeDialogBy(opened.get(), R.id.ad_close);
        drawerOpened = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity drawerHome = drawerOpened.get();
        Touch.closeDialogBy(drawerHome, R.id.ad_close);
        Touch.tap(drawerHome.findViewById(R.id.home_toolbar_menu));
        DrawerLayout drawer = drawerHome.findViewById(R.id.home_drawer_layout);
        Touch.waitFor(() -> {
            Ui.frames(root(drawerHome));
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // the opened drawer loads the home's ad again
        Touch.closeDialogBy(drawerHome, R.id.ad_close);
        Touch.tapText(root(drawerHome), "收藏的线路");
        Activity collect = Touch.next(drawerHome, LineCollectActivity.class);
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        seek(list, "E12");
        Touch.tapText(root(collect), "管理");
        Touch.tap(seek(list, "E12"));
        ImageView mark = ((View) seek(list, "E12").getParent()).findViewById(R.id.select);
        Touch.waitFor(() -> mark.isSelected() && mark.isShown() && mark.getHeight() > 0);
        Touch.tapText(root(collect), "删除（1）");
        Touch.waitFor(() -> state.find("commuteCollections", "userId", "10002") == null);
    }

    // job US-22: 定制线路 shows the pre-sale lines and the rider's own custom lines; opened as the drawer home's menu opens it
    @Test
    public void customLinesShowPreSaleLinesAndMine() throws Exception {
        state.sessions.put("lines-token", "10002");
        Activity custom = start(CustomLineActivity.class, new Intent());
        Touch.waitFor(() -> shows(root(custom), "Y05路"));
        Touch.waitFor(() -> Touch.texts(root(custom)).containsAll(List.of("坂田地铁站", "龙华汽车站", "已有2人参与")));
        // 我的定制's row quits the line by its 退出 and the dialog's 确定
        Touch.tapText(root(custom), "我的定制");
        Touch.tapText((View) Touch.withText(root(custom), "龙华汽车站").getParent(), "退出");
        Touch.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Touch.waitFor(() -> !shows(root(custom), "龙华汽车站"));
        assertEquals("[\"10003\"]", state.find("customLines", "id", "C9001").get("members").toString());
        // 山海连城's 发起需求 lists the rider's request under a short 进行中 header, in view without a swipe
        state.insert("shuttleCustomLines", JsonParser.parseString("{customLineId:990,cityId:57,startStationName:'民治地铁站',"
                + "endStationName:'科技园地铁站',startTime:'07:30',members:['10002'],successNum:20}").getAsJsonObject());
        Activity shlc = fromAllFunctions("山海连城");
        Touch.tapText(root(shlc), "发起需求");
        Activity request = Touch.next(shlc, ShuttleCustomLineActivity.class);
        View list = request.findViewById(R.id.recyclerView);
        Touch.waitFor(() -> shows(list, "进行中") && shows(list, "民治地铁站"));
        assertEquals(List.of("进行中"), Touch.texts((View) Touch.withText(list, "进行中").getParent()));
        // its time, stops and count read whole in the list's window under the header, with no swipe
        Rect window = new Rect();
        list.getGlobalVisibleRect(window);
        for (String words : List.of("07:30", "民治地铁站", "科技园地铁站", "已有1人参与,参与人数达到20人开启预售")) {
            TextView read = Touch.withText(list, words);
            Rect at = new Rect();
            assertTrue(words, read != null && read.getGlobalVisibleRect(at) && window.contains(at) && at.height() == read.getHeight());
        }
        // the rider takes the request back by its 取消 and the dialog's 确定
        Touch.tap(Touch.withText(list, "取消"));
        Touch.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Touch.waitFor(() -> !shows(list, "民治地铁站"));
        assertEquals("[]", state.find("shuttleCustomLines", "customLineId", 990).get("members").toString());
    }

    // job US-22: 山海连城's 发起需求 asks for a custom line; a stop found by the map pick's 搜索站点 stays
    // its start when the page asks again for the stops around it, though another near one stands first in the table
    @Test
    public void customLineRequestKeepsTheStopPickedBySearch() throws Exception {
        JsonArray stations = state.table("stations");
        JsonArray before = stations.deepCopy();
        stations.add(JsonParser.parseString("{stationId:901,cityId:57,name:'东门老街站',lat:22.5470,lng:114.1195}"));
        stations.add(JsonParser.parseString("{stationId:902,cityId:57,name:'晒布路口站',lat:22.5520,lng:114.1180}"));
        try {
            Activity shlc = fromAllFunctions("山海连城");
            Touch.tapText(root(shlc), "发起需求");
            Activity request = Touch.next(shlc, ShuttleCustomLineActivity.class);
            View bubble = request.findViewById(R.id.text_desc_ly);
            Touch.tap(bubble);
            Activity pick = Touch.next(request, SelectAddressMapActivity.class);
            // a new rider meets the pick's first-use guides a moment after its stations show, and closes each
            Touch.waitFor(() -> shadowOf(pick).peekNextStartedActivity() != null);
            forResult(pick, GuideSelectMapDialog.class, guide -> Touch.tapText(root(guide), "我知道了"));
            Touch.tapText(root(Touch.next(pick, GuideSelectMapListDialog.class)), "我知道了");
            Touch.tapText(root(pick), "搜索站点");
            Activity search = Touch.next(pick, ShuttleSearchActivity.class);
            View found = search.findViewById(R.id.gaode_poi_recyclerView);
            // a place with no stop shows the no-result message in place of the last results
            Touch.type(search.findViewById(R.id.input_word), "晒布");
            seek(found, "晒布路口站");
            assertFalse(shows(root(search), "清除历史记录"));
            Touch.type(search.findViewById(R.id.input_word), "梧桐山");
            Touch.waitFor(() -> shows(root(search), "没有找到相关结果") && !shows(root(search), "晒布路口站"));
            Touch.type(search.findViewById(R.id.input_word), "晒布");
            Touch.tap(seek(found, "晒布路口站"));
            // the page asks for the stops around the new start, and its bubble shows the one it takes
            Touch.waitFor(() -> shows(bubble, "晒布路口站") || shows(bubble, "东门老街站"));
            assertEquals(List.of("晒布路口站"), Touch.texts(request.findViewById(R.id.tv_start_location)));
        } finally {
            state.db.add("stations", before);
        }
    }

    // job US-24
    @Test
    public void companyLinesAndJoiningTheCompany() throws Exception {
        JsonObject newcomer = new JsonObject();
        newcomer.addProperty("userId", "10003");
        state.insert("users", newcomer);
        state.sessions.put("lines-token", "10003");
        state.db.remove("companyApplications");
        Activity companies = fromAllFunctions("企业线路");
        Touch.tap(seek(companies.findViewById(R.id.recyclerView), "优点科技"));
        Activity lines = Touch.next(companies, CompanyLineActivity.class);
        seek(lines.findViewById(R.id.recyclerView), "B603");
        View apply = lines.findViewById(R.id.btn_confirm);
        Touch.waitFor(apply::isShown);
        Touch.tap(apply);
        Activity join = Touch.next(lines, UserJoinCompanyActivity.class);
        // each field is found by the hint that names it, and its value is stored under its own name
        String[][] form = {{"请输入姓名", "employeeName", "王小明"}, {"请输入手机号码", "employeePhone", "13800000003"},
                {"请填写所属部门", "deptName", "研发部"}, {"请填写所属组别", "employeeGroup", "二组"},
                {"请填写工号", "employeeNo", "A1024"}, {"请填写家庭住址", "homeAddress", "龙华区民治街道"}};
        Touch.waitFor(() -> hinted(root(join), "请填写所属部门") != null);
        for (String[] field : form) {
            Touch.type(hinted(root(join), field[0]), field[2]);
        }
        Touch.tap(join.findViewById(R.id.btn_join));
        Touch.waitFor(() -> state.table("companyApplications").size() == 1);
        JsonObject application = state.table("companyApplications").get(0).getAsJsonObject();
        for (String[] field : form) {
            assertEquals(field[0], field[2], application.get(field[1]).getAsString());
        }
        Activity again = start(CompanyLineActivity.class, new Intent(lines.getIntent()));
        Touch.waitFor(() -> shows(again.findViewById(R.id.bottom_text), "审核中"));
    }

    // job US-25
    @Test
    public void themedLinesByLabelAndTheirSearch() throws Exception {
        Activity home = fromAllFunctions("山海连城");
        seek(home.findViewById(R.id.recycler_view), "运动有我");
        Touch.tap(seek(home.findViewById(R.id.recycler_view), "山海线"));
        Activity item = Touch.next(home, ShlcItemActivity.class);
        View lines = item.findViewById(R.id.recycler_view);
        // the line's row, its own views alone, lies whole in the list's window
        Touch.wholeIn(lines, seek(lines, "B601"));

        // 山海线's search finds its lines by number or by a stop, and 运动有我's B602 not at all.
        Touch.tap(item.findViewById(R.id.item_tv_search));
        Activity search = Touch.next(item, ShlcSearchActivity.class);
        EditText word = search.findViewById(R.id.input_word);
        RecyclerView found = search.findViewById(R.id.dialog_text_search_list);
        Touch.type(word, "B602");
        seek(found, "未找到结果");
        word.setText("民治");
        Touch.waitFor(() -> shows(found, "B601") && shows(found, "深圳北站东广场") && shows(found, "科技园地铁站"));
        Touch.tap(seek(found, "B601"));
        assertEquals("2001", shadowOf(search).getNextStartedActivity().getStringExtra("line_id"));
    }

    /** The latest dialog, a sheet at the screen's foot (Touch places it where a device does). */
    static Dialog bottomSheet() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the place in the address chooser that the charter form started for a result. */
    static void choosePlace(Activity host, String name) {
        forResult(host, AddressChooseActivity.class, choose -> {
            Touch.type(choose.findViewById(R.id.input_word), name);
            TextView row = seek(choose.findViewById(R.id.adressChooseLv), name);
            Touch.tap(((View) row.getParent()).findViewById(R.id.address_list_btn_confirm));
        });
    }

    // job US-26
    @Test
    public void charterRequestIsSubmittedForReview() throws Exception {
        state.db.remove("charters");
        Activity activity = fromAllFunctions("包车");
        RecyclerView form = activity.findViewById(R.id.add_charter_bus_rv_needed);
        Touch.waitFor(() -> form.findViewById(R.id.adapter_add_charter_et_start_place) != null);
        Touch.tap(form.findViewById(R.id.adapter_add_charter_et_start_place));
        choosePlace(activity, "深圳北站");
        Touch.tap(form.findViewById(R.id.adapter_add_charter_et_end_place));
        choosePlace(activity, "大梅沙海滨公园");
        TextView start = form.findViewById(R.id.adapter_add_charter_et_start_time);
        Touch.tap(start);
        // the hour turned first and the day after it: the request goes on that day at that hour
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        View hours = bottomSheet().findViewById(R.id.dialog_select_time_picker_hour);
        Touch.drag(hours, 0, (hour < 12 ? -1 : 1) * hours.getHeight() / 3f);
        View days = bottomSheet().findViewById(R.id.dialog_select_time_picker_day);
        Touch.drag(days, 0, -days.getHeight() / 3f);
        Touch.tap(bottomSheet().findViewById(R.id.dialog_select_charter_time_btn_confim));
        String picked = start.getText().toString();
        assertNotEquals(picked, hour, Integer.parseInt(picked.substring(11, 13)));
        Touch.type(form.findViewById(R.id.adapter_add_charter_tv_people_count), "30");
        Touch.type(form.findViewById(R.id.adapter_add_charter_tv_bus_count), "1");
        Touch.type(form.findViewById(R.id.adapter_add_charter_et_contact_name), "李雷");
        Touch.type(form.findViewById(R.id.adapter_add_charter_et_contact_number), "13800138000");
        // 添加发票信息 opens the invoice page on 个人, shown chosen, each field named by its hint; 企业, once touched, shows
        // chosen and its form; the invoice filled there by the hints comes back to the form and goes with the request
        Touch.tap(form.findViewById(R.id.adapter_add_charter_add_invoice_info));
        String[][] invoice = {{"发票抬头", "enterpriseName", "深圳云途科技有限公司"}, {"纳税人识别号", "idenNumber", "91440300MA5D8XYZ1K"},
                {"公司地址", "enterpriseAddress", "深圳市南山区科技园路1号"}, {"公司电话", "regNumber", "0755-26000000"},
                {"开户银行", "bankName", "招商银行深圳分行"}, {"银行账号", "bankAccount", "6225880100000001"}, {"收件人", "recipientName", "李雷"},
                {"收件人电话", "recipientPhone", "13800138000"}, {"收件地址", "shippingAddress", "深圳市龙华区民治大道1号"}};
        forResult(activity, InvoiceActivity.class, page -> {
            TextView personal = Touch.withText(root(page), "个人"), company = Touch.withText(root(page), "企业");
            Touch.waitFor(() -> hinted(root(page), "发票抬头") != null);
            for (String hint : new String[]{"身份证号或纳税人识别号（选填）", "收件人", "收件人电话", "收件地址"}) {
                assertNotNull(hint, hinted(root(page), hint));
            }
            int chosen = shade(personal);
            assertNotEquals(chosen, shade(company));
            Touch.tap(company);
            Touch.waitFor(() -> hinted(root(page), "开户银行") != null);
            assertEquals(chosen, shade(company));
            assertNotEquals(chosen, shade(personal));
            for (String[] field : invoice) {
                Touch.type(hinted(root(page), field[0]), field[2]);
            }
            Touch.tap(page.findViewById(R.id.invoice_confirm));
        });
        // the 包车协议 box starts ticked: a touch unticks it and submitting waits for it again
        View submit = form.findViewById(R.id.adapter_add_charter_btn_submit);
        View protocol = form.findViewById(R.id.protocol_select);
        Touch.tap(protocol);
        assertFalse(submit.isEnabled());
        Touch.tap(protocol);
        assertTrue(submit.isEnabled());
        Touch.tap(submit);
        Touch.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        Touch.waitFor(() -> state.table("charters").size() == 1);
        JsonObject charter = state.table("charters").get(0).getAsJsonObject();
        assertEquals("大梅沙海滨公园", charter.get("endAddress").getAsString());
        assertEquals(picked, charter.get("startTime").getAsString());
        assertEquals("checking", charter.get("status").getAsString());
        assertEquals("vat", charter.getAsJsonObject("invoice").get("invoiceType").getAsString());
        for (String[] field : invoice) {
            assertEquals(field[0], field[2], charter.getAsJsonObject("invoice").get(field[1]).getAsString());
        }
    }

    /** The shown field under the view whose hint reads the words, or null. */
    static EditText hinted(View view, String hint) {
        if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = hinted(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The colour the control shows at its right edge, beside its words. */
    static int shade(View control) {
        Bitmap drawn = Bitmap.createBitmap(control.getWidth(), control.getHeight(), Bitmap.Config.ARGB_8888);
        control.draw(new Canvas(drawn));
        return drawn.getPixel(drawn.getWidth() - 1, drawn.getHeight() / 2);
    }

    // job US-27
    @Test
    public void charterOrderIsListedAndItsDepositPaidByTheCompany() throws Exception {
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
        JsonObject invoice = new JsonObject();
        for (String[] f : new String[][]{{"invoiceType", "ordinary"}, {"enterpriseName", "深圳云途科技有限公司"}, {"recipientName", "李雷"},
                {"recipientPhone", "13800138000"}, {"shippingAddress", "深圳市龙华区民治大道1号"}}) {
            invoice.addProperty(f[0], f[1]);
        }
        charter.add("invoice", invoice);
        state.insert("charters", charter);
        Activity home = fromAllFunctions("包车");
        Touch.tap(home.findViewById(R.id.charater_order_btn));
        Activity list = Touch.next(home, CharterOrderListActivity.class);
        Touch.tap(seek(list.findViewById(R.id.recyclerView), "大梅沙海滨公园"));
        Activity detail = Touch.next(list, CharterOrderActivity.class);
        Touch.waitFor(() -> shows(root(detail), "深圳北站"));
        // 发票信息 opens the order's invoice, to read only
        Touch.tapText(root(detail), "发票信息");
        Activity page = Touch.next(detail, InvoiceActivity.class);
        Touch.waitFor(() -> shows(root(page), "深圳云途科技有限公司"));
        assertFalse(page.findViewById(R.id.ordinary_et_head).isEnabled());
        Touch.tap(page.findViewById(R.id.invoice_confirm));
        assertTrue(page.isFinishing());
        Touch.tap(detail.findViewById(R.id.charter_detail_unprepay_btn_submit));
        Touch.tap(bottomSheet().findViewById(R.id.dialog_select_charter_pay_qiye));
        Touch.waitFor(() -> "processing".equals(charter.get("status").getAsString()));
    }
}
