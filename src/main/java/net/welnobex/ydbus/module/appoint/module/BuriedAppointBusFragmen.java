/*
 * Builds and uploads analytics events for the appointment bus home page. getStartPage records the
 * page class and title, the recommended and collected line counts, and the referrer.
 * upLoadStartPage stamps the start time that upLoadEndPage later sends with the quit event. The
 * click methods post their events under the home page identifiers. lineCardClick and
 * ticketPurchaseButtonClick take a parameter map such as the one lineParam builds, while
 * dropOffPointInputClick sends none.
 */
package net.welnobex.ydbus.module.appoint.module;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedAppointBusFragmen {

    /**
     * Start time set by upLoadStartPage and read by upLoadEndPage; it is static, so the latest
     * start on any home page instance wins.
     */
    private static long mCurrentTime;

    //start页面
    public static HashMap getStartPage(Class mClass, int collectLineCount, int recommendLineCount) {
        HashMap map = new HashMap();
        map.put("pageUrl", mClass.getName());
        map.put("pageTitle", "预约公交");
        map.put("recommendLineCount", recommendLineCount);
        map.put("collectLineCount", collectLineCount);


        // The referrer comes from the second-to-last store entry, and is added only when the store
        // holds at least two entries.
        int index = AppFrontBackHelper.store.size() - 2;
        if (index > -1) {
            map.put("referrerPageUrl", AppFrontBackHelper.store.get(index).getClass().getName());
            map.put("referrerPageTitle", AppFrontBackHelper.store.get(index).getClass().getSimpleName());
        }

        return map;
    }

    public static void upLoadStartPage(HashMap map) {
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("reservationbusHomePageShow", "首页_曝光", "reservationbusHomePage", "预约公交_首页", map));
    }

    //end页面
    public static void upLoadEndPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("reservationbusHomePageQuit", "首页_退出", "reservationbusHomePage", "预约公交_首页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    //下车点输入框
    public static void dropOffPointInputClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("dropOffPointInputClick", "下车点输入框_点击", "reservationbusHomePage", "预约公交_首页", null));
    }

    //线路卡片
    public static void lineCardClick(HashMap map) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("lineCardClick", "线路卡片_点击", "reservationbusHomePage", "预约公交_首页", map));
    }

    //购票按钮
    public static void ticketPurchaseButtonClick(HashMap map) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("ticketPurchaseButtonClick", "购票按钮_点击", "reservationbusHomePage", "预约公交_首页", map));
    }

    //线路卡片
    public static HashMap lineParam(String lineId,String lineName,int tabType) {
        HashMap map = new HashMap();
        map.put("lineId", lineId);//线路 ID
        map.put("lineName",lineName);//线路名称
        map.put("tabType",tabType);//选中的是推荐还是收藏
        return map;
    }
}
