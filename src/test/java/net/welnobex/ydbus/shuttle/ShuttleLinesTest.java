package net.welnobex.ydbus.shuttle;

import android.content.ClipboardManager;
import android.content.Context;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.ShuttleLineNearbyActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.enterprise.ShuttleEnterpriseLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.line.ShuttleAllLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.RouteSearchActivity;

import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShuttleLinesTest extends ShuttleTestBase {

    private static ShuttleAddress place(String name, double lat, double lng) {
        ShuttleAddress a = new ShuttleAddress();
        a.name = name;
        a.lat = lat;
        a.lng = lng;
        return a;
    }

    // job SB-2
    @Test
    public void searchFindsTheLineBetweenTwoPlaces() {
        RouteSearchActivity a = start(RouteSearchActivity.class, host -> RouteSearchActivity.launch(host,
                place("深圳北站", 22.609725, 114.029113), place("科技园", 22.540503, 113.95395), null, null));
        await(() -> !rows(a, R.id.recyclerView).isEmpty());
        ShuttleSearchLine line = (ShuttleSearchLine) rows(a, R.id.recyclerView).get(0);
        assertEquals("B601", line.lineName);
        assertEquals("深圳北站东广场", line.startStationName);
    }

    // job SB-3
    @Test
    public void allLinesOfTheCityAreListed() {
        // the districts the shuttle home stores when it opens
        SharedPreferenceUtils.setParam(RuntimeEnvironment.getApplication(), "file_list_area", "[{\"areaId\":5702,\"district\":\"南山区\"}]");
        ShuttleAllLineActivity a = start(ShuttleAllLineActivity.class, ShuttleAllLineActivity::launch);
        await(() -> rows(a, R.id.allline_recyclerView).size() >= 3);
    }

    // job SB-4: a member's company card on the shuttle home opens the company's lines
    @Test
    public void companyCardOpensTheCompanyLines() {
        DispatchTabActivity home = start(DispatchTabActivity.class, host -> DispatchTabActivity.launch(host, 1, "班车", null));
        tap(home.findViewById(R.id.layout_enterprise));
        ShuttleEnterpriseLineActivity a = Robolectric.buildActivity(ShuttleEnterpriseLineActivity.class, next(home)).setup().get();
        await(() -> !rows(a, R.id.recyclerView).isEmpty());
        assertEquals("B603", ((ShuttleLine) rows(a, R.id.recyclerView).get(0)).lineName);
    }

    // job SB-6
    @Test
    public void lineDetailShowsTheLineAndKeepsTheFavourite() {
        ShuttleLineDetailActivity2 a = start(ShuttleLineDetailActivity2.class, host -> ShuttleLineDetailActivity2.launch(host, "2002"));
        await(() -> rows(a, R.id.routeStationsRecyclerView).size() == 2);
        a.findViewById(R.id.line_detail_collect).performClick();
        await(() -> a.findViewById(R.id.line_detail_collect).isSelected());
        assertTrue(state.find("shuttleFavorites", "key", USER + "/2002") != null);
        // shared through the share sheet's copy-link entry
        tap(a.findViewById(R.id.line_detail_share));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_cancel) != null);
        tap(rowChild(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.list, 3, 0));
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/share/line?lineId=2002"));
    }

    // job SB-8
    @Test
    public void linesServingAStopAreListed() {
        ShuttleLineNearbyActivity a = start(ShuttleLineNearbyActivity.class, host -> ShuttleLineNearbyActivity.launch(host, "103", "科技园地铁站"));
        await(() -> rows(a, R.id.nearbyline_recyclerView).size() == 2);
        List<?> lines = rows(a, R.id.nearbyline_recyclerView);
        assertEquals("B601", ((ShuttleLine) lines.get(0)).lineName);
        assertEquals("快线 /空调", text(rowChild(a.getWindow().getDecorView(), R.id.nearbyline_recyclerView, 0, R.id.tv_station_mode), R.id.tv_station_mode));
    }
}
