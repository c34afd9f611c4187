package net.welnobex.ydbus.shuttle;

import android.view.View;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShuttleHomeTest extends ShuttleTestBase {
    // job SB-1: the 推荐 tab lists the city's lines; a row opens its line
    @Test
    public void shuttleHomeListsRecommendedLines() {
        DispatchTabActivity home = shuttleHome();
        View root = home.getWindow().getDecorView();
        Touch.tapText(root, "推荐");
        Touch.tap(inList(root.findViewById(R.id.recommend_line_recycler_view), "B602"));
        assertEquals(ShuttleLineDetailActivity2.class.getName(), next(home).getComponent().getClassName());
    }

    // job SB-1: the notice strip over the home closes by its ×
    @Test
    public void noticeStripClosesByItsCross() {
        DispatchTabActivity home = shuttleHome();
        View strip = home.findViewById(R.id.information_view);
        await(strip::isShown);
        Touch.tap(strip.findViewById(R.id.emergency_close));
        await(() -> !strip.isShown());
    }
}
