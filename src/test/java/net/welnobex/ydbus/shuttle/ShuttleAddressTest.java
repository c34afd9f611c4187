package net.welnobex.ydbus.shuttle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.module.shuttle.user.info.UsualInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShuttleAddressTest extends ShuttleTestBase {
    // job SB-24: an address is added; the home slot is edited and the address deleted by their row's buttons
    @Test
    public void usualAddressIsAdded() {
        UsualInfoActivity a = start(UsualInfoActivity.class, host -> UsualInfoActivity.launch(host, 2, true));
        await(() -> !a.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = a.getSupportFragmentManager().getFragments().get(0);
        await(() -> page.getView() != null);
        View add = page.getView().findViewById(R.id.tv_add_passenger_ly);
        await(add::isShown);
        Touch.tap(add);
        Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
        ShuttleAddress picked = new ShuttleAddress();
        picked.name = "市民中心";
        picked.district = "福田区福中三路";
        picked.lat = 22.543527;
        picked.lng = 114.05956;
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        View list = page.getView().findViewById(R.id.recyclerView);
        inList(list, "市民中心");
        // the empty home slot's edit takes a place as home; the added address's delete takes it away, at the stand-in too
        Touch.tap(row(list, "请输入居住地址").findViewById(R.id.btn_edit_address));
        Intent home = shadowOf(a).getNextStartedActivityForResult().intent;
        picked.name = "科技园";
        shadowOf(a).receiveResult(home, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        inList(list, "科技园");
        assertEquals(1, state.find("shuttleAddresses", "name", "科技园").get("type").getAsInt());
        Touch.tap(row(list, "市民中心").findViewById(R.id.btn_delete_address));
        await(() -> Touch.withText(list, "市民中心") == null);
        assertNull(state.find("shuttleAddresses", "name", "市民中心"));
        // a delete the stand-in refuses, the home address being gone there already, only says so and the page stays
        state.table("shuttleAddresses").remove(state.find("shuttleAddresses", "name", "科技园"));
        Touch.tap(row(list, "科技园").findViewById(R.id.btn_delete_address));
        await(() -> "地址不存在".equals(Touch.toast()));
        assertFalse(a.isFinishing());
    }
}
