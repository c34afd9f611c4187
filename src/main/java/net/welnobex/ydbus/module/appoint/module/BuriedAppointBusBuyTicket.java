/*
 * Builds and uploads analytics events for the appointment bus ticket purchase page. getStartPage
 * collects the page class, title, line id and name, plus the referring page when there is one.
 * upLoadStartPage then stamps the time and sends the exposure event. upLoadEndPage sends the quit
 * event from that stored time, so the start upload must come first. payButtonClick sends a click
 * event with no extra parameters.
 */
package net.welnobex.ydbus.module.appoint.module;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedAppointBusBuyTicket {

   /**
    * Time of the last start upload, shared by all callers and read by upLoadEndPage.
    */
   private static long mCurrentTime;

    //start页面
    public static HashMap getStartPage(Class mClass, String id, String name) {
        HashMap map = new HashMap();
        map.put("pageUrl", mClass.getName());
        map.put("pageTitle", "购票页");
        map.put("lineId", id);
        map.put("lineName", name);


        // The referrer is the second-to-last entry of AppFrontBackHelper.store. With 3 entries the
        // index is 1; with 1 entry it is -1, and no referrer keys are added.
        int index = AppFrontBackHelper.store.size() - 2;
        if (index > -1) {
            map.put("referrerPageUrl", AppFrontBackHelper.store.get(index).getClass().getName());
            map.put("referrerPageTitle", AppFrontBackHelper.store.get(index).getClass().getSimpleName());
        }

        return map;
    }

    public static void upLoadStartPage(HashMap map) {
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("reservationbusBuyTicketShow", "购票页_曝光", "reservationbusBuyTicket", "预约公交_购票页", map));
    }

    //end页面
    public static void upLoadEndPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("reservationbusBuyTicketQuit", "购票页_退出", "reservationbusBuyTicket", "预约公交_购票页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    //支付
    public static void payButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("payButtonClick", "支付按钮_点击", "reservationbusBuyTicket", "预约公交_购票页", null));
    }

}
