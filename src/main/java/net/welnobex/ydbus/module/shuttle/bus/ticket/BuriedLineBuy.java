/*
 * Sends the tracking events for the ticket purchase page: a page-show event, a pay-button click
 * and a page-quit event. Each one is built with DataUtil.uploadPage and sent with
 * DataUtil.uploadBuriedEncrypt. The static mCurrentTime is shared by all callers, so
 * upLoadStartPage must run before upLoadQuitPage for the quit event to measure from the right
 * moment.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;
import net.welnobex.ydbus.maidian.bean.EvenMainDianEncryptMode;

public class BuriedLineBuy {
    private static long mCurrentTime;

    /**
     * Builds the page-show payload from the page class and the line fields. The referrer is the
     * entry at size - 2 in AppFrontBackHelper.store, so with three entries index 1 is used; with
     * fewer than two entries the referrer keys are left out.
     */
    public static HashMap getStartPage(Class cl, String lineId, String lineName, boolean autoAddrFill) {
        HashMap hashMap = new HashMap();
        hashMap.put("pageUrl", cl.getName());
        hashMap.put("pageTitle", cl.getSimpleName());
        int index;
        if ((index = AppFrontBackHelper.store.size() -2) > -1) {
            hashMap.put("referrerPageUrl", AppFrontBackHelper.store.get(index).getClass().getName());
            hashMap.put("referrerPageTitle",AppFrontBackHelper.store.get(index).getClass().getSimpleName());
        }

        hashMap.put("lineId", lineId);
        hashMap.put("lineName", lineName);
        hashMap.put("autoAddrFill",autoAddrFill);
        return hashMap;
    }

    public static void upLoadClickBuy() {
        List<EvenMainDianEncryptMode> temp1 = DataUtil.uploadPage( "payButtonClick", "支付按钮_点击", "ydbusBuyTicket", "定制公交_购票页", null);
        DataUtil.uploadBuriedEncrypt(temp1);
    }

    public static void upLoadQuitPage(Context activity) {
        List<EvenMainDianEncryptMode> temp1 = DataUtil.uploadPage( "ydbusBuyTicketQuit", "购票页_退出", "ydbusBuyTicket", "定制公交_购票页", DataUtil.getEndPage(activity.getClass(),mCurrentTime));
        DataUtil.uploadBuriedEncrypt(temp1);
    }

    public static void upLoadStartPage(Context activity,  String lineId, String lineName, boolean autoAddrFill){
        // This start time is stored before uploading, so a later upLoadQuitPage hands it to
        // DataUtil.getEndPage.
        mCurrentTime = System.currentTimeMillis();
        List<EvenMainDianEncryptMode> temp1 = DataUtil.uploadPage( "ydbusBuyTicketShow", "购票页_曝光", "ydbusBuyTicket", "定制公交_购票页", getStartPage(activity.getClass(),lineId,lineName,autoAddrFill));
        DataUtil.uploadBuriedEncrypt(temp1);
    }

}
