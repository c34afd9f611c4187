package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.city.CitySelectedActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.order.OrderDetailActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static State state;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    @Before
    public void locatedInShenzhen() {
        Ui.locatedInShenzhen();
    }

    // job SH-2: the banner names the unpaid order that the order pages open
    @Test
    public void theHomeShowsTheLocatedCityItsWeatherTheUnreadDotAndTheUnpaidOrder() {
        // the rider at 松岗, in 深圳 but nearer 东莞's centre than 深圳's: the home stays in 深圳
        Location songgang = new Location(LocationManager.GPS_PROVIDER);
        songgang.setLatitude(22.777);
        songgang.setLongitude(113.842);
        shadowOf(Ui.gps()).setLastKnownLocation(LocationManager.GPS_PROVIDER, songgang);
        Ui.loginAs(state, "10001", "13800138000");
        JsonObject order = JsonParser.parseString("{\"orderId\": \"9001\", \"orderNo\": \"SB9001\", \"userId\": \"10001\", \"bizType\": 1,"
                + " \"payStatus\": 0, \"orderPrice\": 1500, \"realPrice\": 1500, \"lineInfo\": {\"lineName\": \"B602\"}}").getAsJsonObject();
        order.addProperty("createTime", System.currentTimeMillis());
        state.insert("orders", order);
        // a later unpaid order of the user part's form, as the data file's 8002 is, which the order pages don't open
        state.insert("orders", JsonParser.parseString("{\"orderId\": \"9002\", \"orderNo\": \"YD9002\", \"userId\": \"10001\","
                + " \"payStatus\": 0}").getAsJsonObject());

        // an older version than the newest release
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "6.0.40";

        HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        TextView weather = home.findViewById(R.id.home_weather);
        Touch.waitFor(() -> "多云27".contentEquals(weather.getText()));
        Touch.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("update") != null);
        Touch.tapText(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("update")).getDialog().getWindow().getDecorView(), "以后再说");
        Touch.closeDialogBy(home, R.id.ad_close);
        assertEquals("深圳市", ((TextView) home.findViewById(R.id.home_select_city)).getText().toString());
        Touch.waitFor(() -> home.findViewById(R.id.home_message_dot).isShown());
        View unpaid = home.findViewById(R.id.home_will_pay_ly);
        Touch.waitFor(unpaid::isShown);

        Touch.tap(unpaid);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View page = detail.getWindow().getDecorView();
        Touch.waitFor(() -> Touch.withText(page, "SB9001") != null);
        assertNotNull(Touch.withText(page, "待支付"));
    }

    // job SH-3
    @Test
    public void aCityFoundByNameBecomesTheOperatingCity() {
        ActivityController<HomNewActivity> controller = Robolectric.buildActivity(HomNewActivity.class).setup();
        HomNewActivity home = controller.get();
        Touch.waitFor(() -> "多云27".contentEquals(((TextView) home.findViewById(R.id.home_weather)).getText()));
        Touch.closeDialogBy(home, R.id.ad_close);
        Touch.tap(home.findViewById(R.id.home_select_city));
        Intent pick = shadowOf(home).getNextStartedActivity();
        CitySelectedActivity picker = Robolectric.buildActivity(CitySelectedActivity.class, pick).setup().get();
        ((EditText) picker.findViewById(R.id.input_word)).setText("广州");
        RecyclerView found = picker.findViewById(R.id.searchRecyclerView);
        Touch.waitFor(() -> found.getAdapter().getItemCount() > 0 && found.getChildCount() > 0);
        Touch.tap(found.getChildAt(0));
        assertTrue(picker.isFinishing());

        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广州市", ((TextView) home.findViewById(R.id.home_select_city)).getText().toString());
        Touch.waitFor(() -> "小雨25".contentEquals(((TextView) home.findViewById(R.id.home_weather)).getText()));
        assertEquals(76, ((OperationCity) DBUtils.read("operation_city")).cityId);
    }

    // job SH-2: the home opened a second time (as after a re-login) in the located city; SH-3: a rider at 厚街 is in 东莞,
    // whose own home sets its map at the rider, so the pickup reads a 东莞 place, and lists 东莞's services, none of 深圳's alone
    @Test
    public void theHomeOpensAgainInTheLocatedCityWithItsOwnHome() {
        Location houjie = new Location(LocationManager.GPS_PROVIDER);
        houjie.setLatitude(22.9408);
        houjie.setLongitude(113.6730);
        shadowOf(Ui.gps()).setLastKnownLocation(LocationManager.GPS_PROVIDER, houjie);
        ActivityController<HomNewActivity> firstHome = Robolectric.buildActivity(HomNewActivity.class).setup();
        HomNewActivity first = firstHome.get();
        Touch.waitFor(() -> "晴29".contentEquals(((TextView) first.findViewById(R.id.home_weather)).getText()));

        HomNewActivity again = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Touch.waitFor(() -> "晴29".contentEquals(((TextView) again.findViewById(R.id.home_weather)).getText()));
        // the first home, closed as a re-login closes it, no longer watches the location setting; the open one does
        firstHome.pause().stop().destroy();
        assertEquals(1, shadowOf(again.getContentResolver()).getContentObservers(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED)).size());
        assertEquals("东莞市", ((TextView) again.findViewById(R.id.home_select_city)).getText().toString());
        TextView pickup = again.findViewById(R.id.tv_search_on_station);
        try {
            Touch.waitFor(() -> Touch.withText(again.getWindow().getDecorView(), "从虎门镇") != null);
        } catch (AssertionError e) {
            assertEquals("从虎门镇 shown", pickup.getText() + (pickup.isShown() ? " shown" : " hidden"));
            throw e;
        }
        List<String> entries = Touch.texts(again.findViewById(R.id.home_zone_viewpager));
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList("城际叫车", "城际拼车")));
        List<String> shown = Touch.texts(again.getWindow().getDecorView());
        assertTrue(shown.toString(), Collections.disjoint(shown, Arrays.asList("预约班车", "动态公交", "实时公交")));
    }

    // job SH-2: a logged-out rider taps the ad for his coupons, logs in, and the coupons open
    @Test
    public void anAdThatNeedsTheLoginOpensItsPageOnceLoggedIn() {
        JsonObject ad = state.find("ads", "advertiseId", 801);
        String page = ad.get("webUrl").getAsString();
        ad.addProperty("webUrl", "ydbus://net.welnobex.ydbus/myCoupon");
        try {
            HomNewActivity home = Robolectric.buildActivity(HomNewActivity.class).setup().get();
            Touch.tap(Ui.ad(home).findViewById(R.id.ad_iv));
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            ((EditText) login.findViewById(R.id.login_et_phone_num)).setText("13800138000");
            Touch.tap(login.findViewById(R.id.login_btn_send_vernify_code));
            Touch.waitFor(() -> state.smsCode("13800138000") != null);
            Touch.tap(login.findViewById(R.id.login_select_protocol));
            ((EditText) login.findViewById(R.id.login_et_vernify_code)).setText(state.smsCode("13800138000"));
            Touch.tap(login.findViewById(R.id.login_btn_login));
            Touch.waitFor(login::isFinishing);

            shadowOf(home).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            assertEquals(ShuttleCouponActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ad.addProperty("webUrl", page);
        }
    }
}
