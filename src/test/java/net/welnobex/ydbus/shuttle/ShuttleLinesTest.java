package net.welnobex.ydbus.shuttle;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.welnobex.ydbus.Touch;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.common.station.StationImageActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.ShuttleLineNearbyActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.enterprise.ShuttleEnterpriseLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.line.ShuttleAllLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.RouteSearchActivity;


import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        View list = a.findViewById(R.id.recyclerView);
        View row = row(list, "B601");
        List<String> line = Touch.texts(row);
        assertTrue(line.toString(), line.contains("深圳北站东广场"));
        // the line row holds its own words alone, no other row type's 加入/取消/分享 nor a blank line, and fits the list's window
        assertTrue(line.toString(), Collections.disjoint(line, Arrays.asList("加入", "取消", "分享", "")));
        Touch.wholeIn(list, row);
        // the walks from the places to the run's stops, not 0m
        assertTrue(line.toString(), line.containsAll(Arrays.asList("205m", "143m")));
        // places that only the group line P01 joins: its group row, with the group's riders and the walks
        RouteSearchActivity group = start(RouteSearchActivity.class, host -> RouteSearchActivity.launch(host,
                place("民治", 22.6230, 114.0400), place("市民中心", 22.543099, 114.057868), null, null));
        List<String> p01 = Touch.texts(row(group.findViewById(R.id.recyclerView), "P01"));
        assertTrue(p01.toString(), p01.containsAll(Arrays.asList("民治地铁站", "358m", "市民中心站", "123m", "已拼0人 / 3人", "参与拼团")));
        // places that no line joins: the page says so, not blank
        RouteSearchActivity none = start(RouteSearchActivity.class, host -> RouteSearchActivity.launch(host,
                place("科技园", 22.540503, 113.95395), place("大梅沙海滨公园", 22.594196, 114.305706), null, null));
        await(() -> Touch.withText(none.getWindow().getDecorView(), "未找到线路信息") != null);
    }

    // job SB-22: a search near another rider's open custom line request shows it, and 加入 makes the rider a member
    @Test
    public void searchNearAnOpenCustomRequestJoinsIt() {
        state.insert("shuttleCustomLines", JsonParser.parseString("{customLineId:991,cityId:57,startStationName:'深圳北站东广场',"
                + "startStationLat:22.6099,startStationLng:114.0311,endStationName:'大梅沙',endStationLat:22.5950,endStationLng:114.3030,"
                + "startTime:'08:00',members:['10002'],successNum:20}").getAsJsonObject());
        RouteSearchActivity a = start(RouteSearchActivity.class, host -> RouteSearchActivity.launch(host,
                place("深圳北站", 22.609725, 114.029113), place("大梅沙海滨公园", 22.594196, 114.305706), null, null));
        View list = a.findViewById(R.id.customRecyclerView);
        View row = row(list, "深圳北站东广场");
        assertTrue(Touch.texts(row).toString(), Touch.texts(row).containsAll(Arrays.asList("08:00", "步行205m", "大梅沙", "步行292m", "已有1人参与")));
        Touch.tap(Touch.withText(row, "加入"));
        Touch.tapText(dialog("确认定制该线路？"), "确定");
        await(() -> Touch.withText(list, "已加入") != null && Touch.withText(list, "加入") == null);
        assertEquals("[\"10002\",\"10001\"]", state.find("shuttleCustomLines", "customLineId", 991).get("members").toString());
    }

    // job SB-3: 全部线路 on the shuttle home lists the city's lines
    @Test
    public void allLinesOfTheCityAreListed() {
        DispatchTabActivity home = shuttleHome();
        Touch.tapText(home.getWindow().getDecorView(), "全部线路");
        ShuttleAllLineActivity a = Robolectric.buildActivity(ShuttleAllLineActivity.class, next(home)).setup().get();
        View list = a.findViewById(R.id.allline_recyclerView);
        for (String line : new String[] {"B601", "B602", "B603"}) {
            inList(list, line);
        }
    }

    // job SB-4: a member's company card on the shuttle home opens the company's lines
    @Test
    public void companyCardOpensTheCompanyLines() {
        DispatchTabActivity home = shuttleHome();
        Touch.tapText(home.getWindow().getDecorView(), "企业班车");
        ShuttleEnterpriseLineActivity a = Robolectric.buildActivity(ShuttleEnterpriseLineActivity.class, next(home)).setup().get();
        // the row reads its line alone, with no blank fields of the group rows
        assertEquals(Arrays.asList("B603", "¥8 购票", "科技园地铁站", "深圳北站东广场", "18:10", "科技园地铁站", "19:00", "深圳北站东广场"),
                Touch.texts(row(a.findViewById(R.id.recyclerView), "B603")));
    }

    // job SB-6: on a company line's detail, its two runs show side by side; the map button folds the stop list away,
    // and unfolds it again; a metro stop's photo button shows the stop's photos, each its own picture; the collect
    // icon keeps the line and lets it go, its look telling which
    @Test
    public void companyLineMapButtonFoldsTheStopListAndAMetroStopShowsItsPhotos() {
        state.table("shuttleFavorites").remove(state.find("shuttleFavorites", "key", USER + "/2003"));
        DispatchTabActivity home = shuttleHome();
        Touch.tapText(home.getWindow().getDecorView(), "企业班车");
        ShuttleEnterpriseLineActivity lines = Robolectric.buildActivity(ShuttleEnterpriseLineActivity.class, next(home)).setup().get();
        Touch.tap(inList(lines.findViewById(R.id.recyclerView), "B603"));
        ShuttleLineDetailActivity a = Robolectric.buildActivity(ShuttleLineDetailActivity.class, next(lines)).setup().get();
        View stops = a.findViewById(R.id.routeStationsRecyclerView);
        await(() -> Touch.withText(stops, "科技园地铁站") != null);
        // the line's length along its four stops, 16435 m
        assertNotNull(Touch.containing(a.findViewById(R.id.tv_line_desc), " • 16.4公里 • "));
        sideBySide(a.findViewById(R.id.classes_recyclerView), "18:10", "23:50");
        ImageView collect = a.findViewById(R.id.collect);
        Touch.tap(collect);
        await(() -> collect.isSelected() && state.find("shuttleFavorites", "key", USER + "/2003") != null);
        Drawable collectedLook = collect.getDrawable().getCurrent();
        Touch.tap(collect);
        await(() -> !collect.isSelected() && state.find("shuttleFavorites", "key", USER + "/2003") == null);
        assertNotSame(collectedLook, collect.getDrawable().getCurrent());
        Touch.tap(a.findViewById(R.id.iv_map));
        await(() -> Touch.withText(stops, "科技园地铁站") == null);
        Touch.tap(a.findViewById(R.id.iv_map));
        await(() -> Touch.withText(stops, "科技园地铁站") != null);
        Touch.tap(row(stops, "科技园地铁站").findViewById(R.id.iv_station_image));
        StationImageActivity photos = Robolectric.buildActivity(StationImageActivity.class, next(a)).setup().get();
        ViewGroup pager = photos.findViewById(R.id.station_image_viewpager);
        await(() -> pager.getChildCount() == 2 && picture(pager.getChildAt(0)) != null && picture(pager.getChildAt(1)) != null);
        assertFalse(photos.isFinishing());
        assertNotEquals(picture(pager.getChildAt(0)).getPixel(0, 0), picture(pager.getChildAt(1)).getPixel(0, 0));
    }

    /** The picture a page shows once loaded (the error picture is no bitmap of its own). */
    private static Bitmap picture(View page) {
        Drawable d = ((ImageView) page).getDrawable();
        return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.drawable.ic_banner ? ((BitmapDrawable) d).getBitmap() : null;
    }

    // job SB-6: a 附近线路 row of the shuttle home opens its line with the stops and its runs side by side; the favourite is kept, and the line shared
    @Test
    public void nearbyLineShowsItsStopsAndKeepsTheFavourite() {
        DispatchTabActivity home = shuttleHome();
        Touch.tap(inList(home.findViewById(R.id.home_add_recycler_view), "B603"));
        ShuttleLineDetailActivity2 a = Robolectric.buildActivity(ShuttleLineDetailActivity2.class, next(home)).setup().get();
        View root = a.getWindow().getDecorView();
        View stops = root.findViewById(R.id.routeStationsRecyclerView);
        await(() -> Touch.withText(stops, "深圳北站东广场") != null);
        assertTrue(Touch.texts(stops).containsAll(Arrays.asList("科技园地铁站", "深大北门", "民治地铁站")));
        // 全程: the line's length along its four stops, 16435 m
        assertNotNull(Touch.containing(root.findViewById(R.id.tv_line_detail_desc), "全程16.4公里 • "));
        sideBySide(root.findViewById(R.id.line_detail_times_recyclerView), "18:10", "23:50");
        Touch.tap(root.findViewById(R.id.line_detail_collect));
        await(() -> root.findViewById(R.id.line_detail_collect).isSelected());
        assertTrue(state.find("shuttleFavorites", "key", USER + "/2003") != null);
        // shared through the share sheet's copy-link entry
        Touch.tap(root.findViewById(R.id.line_detail_share));
        Touch.tapText(dialog("复制链接"), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/share/line?lineId=2003"));
    }

    // job SB-8
    @Test
    public void linesServingAStopAreListed() {
        ShuttleLineNearbyActivity a = start(ShuttleLineNearbyActivity.class, host -> ShuttleLineNearbyActivity.launch(host, "103", "科技园地铁站"));
        View list = a.findViewById(R.id.nearbyline_recyclerView);
        assertTrue(Touch.texts(row(list, "B601")).contains("快线 /空调"));
        inList(list, "B603");
    }
}
