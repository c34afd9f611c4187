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

import static org.robolectric.Shadows.shadowOf;

public class ShuttleAddressTest extends ShuttleTestBase {
    // job SB-24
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
        inList(page.getView().findViewById(R.id.recyclerView), "市民中心");
    }
}
