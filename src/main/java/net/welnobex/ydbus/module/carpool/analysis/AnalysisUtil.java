package net.welnobex.ydbus.module.carpool.analysis;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.Analysis;

/**
 * 动态公交 / 拼车 events, recorded through the app's Analysis.
 */
public class AnalysisUtil {

    public static void pushEvent(String eventId, String label) {
        Analysis.onEvent(App.Instance(), eventId, label);
    }
}
