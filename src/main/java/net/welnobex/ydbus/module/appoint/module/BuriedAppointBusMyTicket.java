/*
 * Builds and uploads analytics events for the appointment bus "my tickets" page. getStartPage
 * records the page class, title and referrer. upLoadStartPage stamps the time that upLoadEndPage
 * sends with the quit event, so the two must be called in that order. ticketcardClick posts a card
 * click event with no parameters.
 */
package net.welnobex.ydbus.module.appoint.module;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedAppointBusMyTicket {

    private static long mCurrentTime;

    //start页面
    public static HashMap getStartPage(Class mClass) {
        HashMap map = new HashMap();
        map.put("pageUrl", mClass.getName());
        map.put("pageTitle", "我的车票");

        // With fewer than two store entries the index is below zero, and the map keeps only the
        // page URL and title.
        int index = AppFrontBackHelper.store.size() - 2;
        if (index > -1) {
            map.put("referrerPageUrl", AppFrontBackHelper.store.get(index).getClass().getName());
            map.put("referrerPageTitle", AppFrontBackHelper.store.get(index).getClass().getSimpleName());
        }

        return map;
    }

    public static void upLoadStartPage(HashMap map) {
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("reservationbusMyTicketShow", "我的车票页_曝光", "reservationbusMyTicket", "预约公交_我的车票页", map));
    }

    //end页面
    public static void upLoadEndPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("reservationbusMyTicketQuit", "我的车票页_退出", "reservationbusMyTicket", "预约公交_我的车票页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    /**
     * Sends null as the parameter map, so the event carries only its fixed identifiers.
     */
    public static void ticketcardClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("ticketcardClick", "车票卡片_点击", "reservationbusMyTicket", "预约公交_我的车票页", null));
    }

}
