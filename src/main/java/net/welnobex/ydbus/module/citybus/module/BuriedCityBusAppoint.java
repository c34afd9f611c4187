/*
 * Sends analytics events for the matching page through DataUtil. upLoadStartPage stores the
 * current time and sends a show event carrying the page's class names and, when present, the
 * referrer's. upLoadEndPage sends a quit event whose data DataUtil.getEndPage builds from that
 * stored time. The time is one static field, so start must run before end, and a second start
 * overwrites the first.
 */
package net.welnobex.ydbus.module.citybus.module;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedCityBusAppoint {
    private static long mCurrentTime;

    /**
     * The referrer is the second-to-last entry of AppFrontBackHelper.store; with 3 entries that is
     * index 1. With fewer than 2 entries from is negative, so the referrer keys are left out.
     */
    private static HashMap getStartPage(Class cls) {
        //获取顶部界面
        HashMap params = new HashMap();
        params.put("pageUrl", cls.getName());
        params.put("pageTitle", cls.getSimpleName());
        int from = AppFrontBackHelper.store.size() - 2;
        if (from > -1) {
            params.put("referrerPageUrl", AppFrontBackHelper.store.get(from).getClass().getName());
            params.put("referrerPageTitle", AppFrontBackHelper.store.get(from).getClass().getSimpleName());
        }
        return params;
    }


    public static void upLoadStartPage(Context context) {
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("intercityCallingBusShow", "城际拼车_匹配页_曝光", "intercityCallingBus", "城际拼车_匹配页", getStartPage(context.getClass())));
    }

    public static void upLoadEndPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("intercityCallingBusQuit", "城际拼车_匹配页_退出", "intercityCallingBus", "城际拼车_匹配页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

}
