/*
 * Builds and uploads the show and exit analytics events for the ticket purchase result page.
 * upLoadStartPage stores the show time in a static field, and upLoadQuitPage later passes that
 * time to DataUtil.getEndPage, so the start call has to come first.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

/**
 * 描述:支付成功页面
 */
public class BuriedPaySuccess {

    /**
     * Static, so it is shared by every caller. It stays 0 until upLoadStartPage has run once, and
     * each later start call overwrites it.
     */
    private static long mCurrentTime;

    /**
     * @param lineCount 几条线路
     */
    private static HashMap getStartPage(Class aClass, int lineCount) {
        HashMap hashMap = new HashMap();
        hashMap.put("pageUrl", aClass.getName());
        hashMap.put("pageTitle", aClass.getSimpleName());
        // Picks the second-to-last entry of AppFrontBackHelper.store as the referrer. For example,
        // a size of 3 gives index 1. With fewer than 2 entries the index is below 0, and the
        // referrer keys are left out.
        int index = AppFrontBackHelper.store.size() - 1 - 1;
        if (index > -1) {
            hashMap.put("referrerPageUrl", AppFrontBackHelper.store.get(index).getClass().getName());
            hashMap.put("referrerPageTitle", AppFrontBackHelper.store.get(index).getClass().getSimpleName());
        }
        hashMap.put("comebackLineCount", lineCount);
        return hashMap;
    }


    public static void upLoadQuitPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("ydbusBuyTicketResultQuit", "购票结果页_退出", "ydbusBuyTicketResult", "定制公交_购票结果页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    /**
     * @param lineCount 几条线路
     */
    public static void upLoadStartPage(Context context, int lineCount) {
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("ydbusBuyTicketResultShow", "购票结果页_曝光", "ydbusBuyTicketResult", "定制公交_购票结果页", getStartPage(context.getClass(), lineCount)));
    }
}
