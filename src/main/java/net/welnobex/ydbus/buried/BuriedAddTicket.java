/*
 * Sends page-show and page-quit tracking events for one page. upLoadStartPage saves the current
 * time and builds page parameters that include the referring page from AppFrontBackHelper.store.
 * upLoadQuitPage passes that saved time to DataUtil.getEndPage, so start must run before quit;
 * otherwise the time is 0 or left over from an earlier visit. DataUtil.uploadPage builds each
 * event and uploadBuriedEncrypt sends it.
 */
package net.welnobex.ydbus.buried;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;
import net.welnobex.ydbus.maidian.bean.EvenMainDianEncryptMode;

/**
 * （补票）
 */

public class BuriedAddTicket {
    /**
     * Static, so a single show time is shared across all uses of the page. Showing the page again
     * overwrites it before the earlier quit is sent.
     */
    private static long mCurrentTime;

    /**
     * 页面曝光埋点
     */
    private static HashMap getStartPage(Class clazz) {
        // Raw HashMap, so values of any type can be put in under string keys.
        HashMap pageParameter = new HashMap();
        pageParameter.put("pageUrl",clazz.getName());
        pageParameter.put("pageTitle", clazz.getSimpleName());
        // The referrer is the entry one before the last in store. With fewer than two entries the
        // index is negative and no referrer keys are added; for example, size 1 gives -1.
        int referrerPageIndex = AppFrontBackHelper.store.size()-2;
        if (referrerPageIndex>-1){
            pageParameter.put("referrerPageUrl",AppFrontBackHelper.store.get(referrerPageIndex).getClass().getName());
            pageParameter.put("referrerPageTitle",AppFrontBackHelper.store.get(referrerPageIndex).getClass().getSimpleName());
        }
        return pageParameter;
    }
    /**
     * 页面曝光
     */
    public static void upLoadStartPage(Context context){
        // The time is saved before the event is built, so the quit event measures from this point.
        mCurrentTime = System.currentTimeMillis();
        List<EvenMainDianEncryptMode> upLoadPage = DataUtil.uploadPage("excessFarePageShow", "补票页_曝光",
                "excessFare", "动态公交_补票页", getStartPage(context.getClass()));
        DataUtil.uploadBuriedEncrypt(upLoadPage);
    }
    /**
     * 页面退出埋点
     */
    public static void upLoadQuitPage(Context context) {
        // Uses DataUtil.getEndPage with the saved show time instead of getStartPage, so no
        // referrer keys are sent here.
        List<EvenMainDianEncryptMode> upLoadPage = DataUtil.uploadPage("excessFarePageQuit", "补票页_退出",
                "excessFare", "动态公交_补票页", DataUtil.getEndPage(context.getClass(),mCurrentTime));
        DataUtil.uploadBuriedEncrypt(upLoadPage);
    }

}
