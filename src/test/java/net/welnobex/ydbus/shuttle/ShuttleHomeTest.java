package net.welnobex.ydbus.shuttle;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;

import org.junit.Test;

public class ShuttleHomeTest extends ShuttleTestBase {
    // job SB-1
    @Test
    public void shuttleHomeListsRecommendedLines() {
        DispatchTabActivity a = start(DispatchTabActivity.class, host -> DispatchTabActivity.launch(host, 1, "班车", null));
        await(() -> {
            a.findViewById(R.id.tv_recommend).performClick();
            for (Object row : rows(a, R.id.recommend_line_recycler_view)) {
                if ("B601".equals(((ShuttleLine) row).lineName)) {
                    return true;
                }
            }
            return false;
        });
    }
}
