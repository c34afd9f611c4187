/*
 * Sends analytics events for the home page: show and quit events, plus a click on the drop-off
 * input with pick-up data. upLoadEndPage is declared first, but it still reads the time that
 * upLoadStartPage stores. Calling end without a prior start passes 0, or a time left from an
 * earlier start, to DataUtil.getEndPage.
 */
package net.welnobex.ydbus.module.citybus.module;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedCityBusFragment {
    private static long mCurrentTime;

    private static HashMap getStartPage(Class cls) {
        //获取顶部界面
        HashMap params = new HashMap();
        params.put("pageUrl", cls.getName());
        params.put("pageTitle", cls.getSimpleName());
        // Takes the second-to-last entry of AppFrontBackHelper.store as the referrer; with 5
        // entries that is index 3. With fewer than 2 entries the referrer keys are skipped.
        int from = AppFrontBackHelper.store.size() - 2;
        if (from > -1) {
            params.put("referrerPageUrl", AppFrontBackHelper.store.get(from).getClass().getName());
            params.put("referrerPageTitle", AppFrontBackHelper.store.get(from).getClass().getSimpleName());
        }
        return params;
    }

    public static void upLoadEndPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("intercityHomePageQuit", "城际拼车_首页_退出", "intercityHomePage", "城际拼车_首页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    public static void upLoadStartPage(Context context) {
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("intercityHomePageShow", "城际拼车_首页_曝光", "intercityHomePage", "城际拼车_首页", getStartPage(context.getClass())));
    }

    /**
     * Sends the drop-off input click under the home page keys, with data from getClickOfftation.
     */
    public static void upLoadOffClick(String pickupPoint, int address, String $address_lat_lng) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("dropOffPointInputClick", "下车点输入框_点击", "intercityHomePage", "城际拼车_首页", getClickOfftation(pickupPoint, address, $address_lat_lng)));

    }

    /**
     * Maps the int argument to "verificationResults" and the coordinate string to
     * "valueOfPickupPoint", beside the pick-up point name. The keys are fixed strings, so the
     * uploaded field names follow exactly what is put here.
     */
    private static HashMap getClickOfftation(String pickupPoint, int address, String $address_lat_lng) {
        HashMap params = new HashMap();
        params.put("verificationResults", address);
        params.put("pickupPoint", pickupPoint);
        params.put("valueOfPickupPoint", $address_lat_lng);
        return params;
    }

}
