/*
 * Builds and uploads analytics events for the appointment bus line detail page. getStartPage
 * records the page class and title, the line status and the referrer. upLoadStartPage stamps the
 * start time that upLoadEndPage later reports with the quit event. The refresh, collect and
 * purchase click events each take a parameter map. lineParam builds one with just the line id;
 * lineCollectParam also adds the collect flag.
 */
package net.welnobex.ydbus.module.appoint.module;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedAppointBusLineDetail {

    /**
     * Start time written by upLoadStartPage and read by upLoadEndPage; call the start upload first
     * so the quit event has a start time.
     */
    private static long mCurrentTime;


    //start页面
    public static HashMap getStartPage(Class mClass, int lineStatus) {
        HashMap map = new HashMap();
        map.put("pageUrl", mClass.getName());
        map.put("pageTitle", "线路详情页");

        // The lineStatus argument is stored under the key "carLocationStatus".
        map.put("carLocationStatus", lineStatus);

        // The referrer is added only when the store holds at least two entries, taken from the
        // second-to-last one.
        int index = AppFrontBackHelper.store.size() - 2;
        if (index > -1) {
            map.put("referrerPageUrl", AppFrontBackHelper.store.get(index).getClass().getName());
            map.put("referrerPageTitle", AppFrontBackHelper.store.get(index).getClass().getSimpleName());
        }

        return map;
    }

    public static void upLoadStartPage(HashMap map) {
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("reservationLineDetailShow", "线路详情页_曝光", "reservationLineDetail", "预约公交_线路详情页", map));
    }

    //end页面
    public static void upLoadEndPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("reservationLineDetailQuit", "线路详情页_退出", "reservationLineDetail", "预约公交_线路详情页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    //刷新
    public static void refreshButtonClick(HashMap map) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("refreshButtonClick", "刷新按钮_点击", "reservationLineDetail", "预约公交_线路详情页", map));
    }

    //收藏
    public static void collectButtonClick(HashMap map) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("collectButtonClick", "收藏按钮_点击", "reservationLineDetail", "预约公交_线路详情页", map));
    }

    //购票
    public static void purchaseTicketButtonClick(HashMap map) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("purchaseTicketButtonClick", "购票按钮_点击", "reservationLineDetail", "预约公交_线路详情页", map));
    }

    public static HashMap lineParam(String lineid) {
        HashMap map = new HashMap();
        map.put("lineId", lineid);
        return map;
    }

    //线路收藏状态
    public static HashMap lineCollectParam(String lineid, int isCollect) {
        HashMap map = new HashMap();
        map.put("lineId", lineid);
        map.put("isCollect", isCollect);
        return map;
    }

}
