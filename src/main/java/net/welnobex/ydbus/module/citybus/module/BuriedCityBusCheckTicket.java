/*
 * Sends analytics events for the ticket-check page: a show event with page and referrer data, a
 * quit event built from the stored show time, and a voice-button click. The show time is kept in
 * one static field, so upLoadStartPage must run before upLoadEndPage, and each start replaces the
 * previous time.
 */
package net.welnobex.ydbus.module.citybus.module;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedCityBusCheckTicket {
    private static long mCurrentTime;

    private static HashMap getStartPage(Class cls) {
        //获取顶部界面
        HashMap params = new HashMap();
        params.put("pageUrl", cls.getName());
        params.put("pageTitle", cls.getSimpleName());
        // Picks the second-to-last entry of AppFrontBackHelper.store as the referrer; with 2
        // entries that is index 0. A store of 0 or 1 entries gives a negative index, so no
        // referrer keys are added.
        int from = AppFrontBackHelper.store.size() - 2;
        if (from > -1) {
            params.put("referrerPageUrl", AppFrontBackHelper.store.get(from).getClass().getName());
            params.put("referrerPageTitle", AppFrontBackHelper.store.get(from).getClass().getSimpleName());
        }
        return params;
    }

    public static void upLoadStartPage(Context context) {
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("intercityTicketverificationShow", "城际拼车_验票页_曝光", "intercityTicketverification", "城际拼车_验票页", getStartPage(context.getClass())));
    }

    public static void upLoadEndPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("intercityTicketverificationQuit", "城际拼车_验票页_退出", "intercityTicketverification", "城际拼车_验票页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    /**
     * Sent with null extra data under the same page keys as the show and quit events, so it needs
     * no prior start call.
     */
    public static void voiceButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("VoiceticketingButtonClick", "语音验票按钮_点击", "intercityTicketverification", "城际拼车_验票页", null));
    }

}
