package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.citybus.CityConfirmActivity;
import net.welnobex.ydbus.module.citybus.CityStationEndSearchActivity;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntercityTest extends RealtimeTestBase {

    /** The intercity tab as the home's 城际拼车 entry opens it, once it shows where the rider boards. */
    static Activity intercityTab() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class)
                .putExtra("key_biz_type", 23).putExtra("key_biz_type_name", "城际拼车");
        Activity tab = open(Robolectric.buildActivity(DispatchTabActivity.class, intent));
        Touch.waitFor(() -> shown(tab.getWindow().getDecorView()).contains("深圳北站东广场上车点"));
        return tab;
    }

    /** From the intercity tab to 东莞市政府 at the first time offered, then confirmed: the confirm screen. */
    static Activity confirmTripToDongguan() {
        Activity tab = intercityTab();
        // the map, where the rider sees the boarding points, has its room beside the notice strip
        assertTrue(tab.findViewById(R.id.map).getHeight() > 0);
        Touch.tap(tab.findViewById(R.id.tv_search_off_station));
        Activity search = next(tab, CityStationEndSearchActivity.class);
        Touch.waitFor(() -> shown(search.getWindow().getDecorView()).contains("东莞南城片区"));
        // Typing waits for the history the screen loads for the empty field, so that it cannot replace the results.
        TextView title = search.findViewById(R.id.list_title);
        Touch.waitFor(() -> title.getVisibility() == View.GONE || title.getText().toString().equals("历史记录"));
        EditText input = search.findViewById(R.id.input_word);
        Touch.tap(input);
        input.setText("东莞市政府");
        RecyclerView found = search.findViewById(R.id.dialog_text_search_list);
        Touch.waitFor(() -> title.getText().toString().equals("搜索结果") && shown(found).contains("鸿福路99号"));
        Touch.tap(Touch.containing(found, "鸿福路99号"));

        Activity confirm = next(tab, CityConfirmActivity.class);
        // Once the area's service hours are in, the screen offers its time picker by itself.
        Touch.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_next) != null);
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_next));
        Touch.waitFor(() -> shown(confirm.getWindow().getDecorView()).contains("45.00"));
        Touch.tap(confirm.findViewById(R.id.confirm_ok));
        return confirm;
    }

    // job US-29
    @Test
    public void seatIsBookedFromTheTabAndGoesToTheCashier() {
        JsonObject rider = new JsonObject();
        rider.addProperty("userId", "10009");
        backend.insert("users", rider);
        signIn("10009");
        confirmTripToDongguan();
        Touch.waitFor(() -> cashier() != null);
        // The cashier page of the order: 45 yuan, sent in hundredths.
        assertTrue(shadowOf(cashier()).getLastLoadedUrl().contains("totalAmount=4500"));
    }

    /** The web view of the H5 cashier the confirm screen opened (the dialog shows once its page has loaded). */
    static WebView cashier() {
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : ((Map<?, ?>) subscribers.get(BusProvider.getDefaultBus())).keySet().toArray()) {
                if (subscriber instanceof PayH5WebDialog) {
                    Field web = PayH5WebDialog.class.getDeclaredField("mWebView");
                    web.setAccessible(true);
                    return (WebView) web.get(subscriber);
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // job US-29
    @Test
    public void riderWithNoBoardingPointIsShownWhereToBoard() {
        // At 民治 the rider stands on 民治地铁站B口's very spot, and the tab picks no boarding point for a spot it stands on.
        moveTo(22.6205, 114.0378);
        App.getInstance().setLatLng(new LatLng(22.6205, 114.0378));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DispatchTabActivity.class)
                .putExtra("key_biz_type", 23).putExtra("key_biz_type_name", "城际拼车");
        Activity tab = open(Robolectric.buildActivity(DispatchTabActivity.class, intent));
        MapView map = tab.findViewById(R.id.map);
        Touch.waitFor(() -> !map.getMap().getMapScreenMarkers().isEmpty());
        Touch.tap(tab.findViewById(R.id.tv_search_off_station));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(shown(hint.getWindow().getDecorView()).contains("请在指定区域内选择上车点"));
        Touch.tap(hint.findViewById(R.id.tv_dialog_confirm));
        assertFalse(hint.isShowing());
    }

    @Test
    public void riderWithATripUnderWayIsSentToIt() {
        // 10001 holds ticket 880001, still to be ridden: no second booking, a hint to go to it.
        signIn("10001");
        confirmTripToDongguan();
        Touch.waitFor(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前有一个正在叫车的行程"));
    }

    // job US-29: the notice strip over the booking page closes by its ×
    @Test
    public void noticeStripClosesByItsCross() {
        Activity tab = intercityTab();
        View strip = tab.findViewById(R.id.citybus_information_view);
        Touch.waitFor(strip::isShown);
        Touch.tap(strip.findViewById(R.id.emergency_close));
        Touch.waitFor(() -> !strip.isShown());
    }

    // job US-30
    @Test
    public void ticketShowsTheCarAndChecksTheRiderIn() {
        signIn("10001");
        Activity ticket = IntercityRefundTest.ticketFromTab();
        assertTrue(shown(ticket.getWindow().getDecorView()).contains("司机将在"));

        Touch.tap(ticket.findViewById(R.id.check_ticket_view));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        next(ticket, TicketActivity.class);
    }
}
