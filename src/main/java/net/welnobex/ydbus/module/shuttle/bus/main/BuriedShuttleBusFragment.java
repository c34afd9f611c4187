package net.welnobex.ydbus.module.shuttle.bus.main;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

/**
 * 定制公交主页埋点上传类
 */
public class BuriedShuttleBusFragment {
    /**
     * Start time of the latest home page exposure, shared by every caller. upLoadQuitPage reads
     * it, so a quit sent before any exposure carries 0, and a second exposure overwrites the
     * first.
     */
    private static long mCurrentTime;

    /**
     * 金刚区内容
     *
     * @param recommendName 金刚区名称
     * @param recommendOrder 金刚区所在位置
     */
    private static HashMap getShuttleFunctionalZone(String recommendName, int recommendOrder) {
        // Raw map mixing String and Integer values; its keys are the field names sent with the
        // event.
        HashMap json = new HashMap();
        json.put("recommendName", recommendName);
        json.put("recommendOrder", recommendOrder);
        return json;
    }

    /**
     * 页面曝光数据：页面、来源页面及推荐线路、附近线路、附近站点、收藏线路数量
     *
     * @param pagerClass 页面路径 （类名）
     * @param recommendLineCount 推荐线路数量
     * @param nearbyLineCount 附近线路数量
     * @param nearbyBusstopCount 附近站点数量
     * @param collectLineCount 我的收藏数量
     */
    private static HashMap getStartPage(Class pagerClass, int recommendLineCount, int nearbyLineCount, int nearbyBusstopCount, int collectLineCount) {
        HashMap json = new HashMap();
        json.put("pageUrl", pagerClass.getName());
        json.put("pageTitle", pagerClass.getSimpleName());
        // 倒数第二个页面为来源页面
        int referrerIndex = AppFrontBackHelper.store.size() - 2;
        // With fewer than two pages in the store the index is -1 or -2, so no referrer fields are
        // put. For example, a store of size 3 gives index 1, the page just below the top.
        if (referrerIndex > -1) {
            json.put("referrerPageUrl", AppFrontBackHelper.store.get(referrerIndex).getClass().getName());
            json.put("referrerPageTitle", AppFrontBackHelper.store.get(referrerIndex).getClass().getSimpleName());
        }
        json.put("recommendLineCount", recommendLineCount);
        json.put("nearbyLineCount", nearbyLineCount);
        json.put("nearbyBusstopCount", nearbyBusstopCount);
        json.put("collectLineCount", collectLineCount);
        return json;
    }

    /**
     * 定制公交线路
     *
     * @param lineId 线路id
     * @param lineType 线路类型
     * @param lineName 线路名称
     * @param tabType 类型
     */
    private static HashMap getshuttleItemclick(String lineId, int lineType, String lineName, int tabType) {
        HashMap json = new HashMap();
        json.put("lineId", lineId);
        json.put("lineType", lineType);
        json.put("lineName", lineName);
        json.put("tabType", tabType);
        return json;
    }


    /**
     * 定制公交_首页_金刚区点击埋点
     * @param moudlename 金刚区模块名称
     * @param index 金刚区所在位置
     */
    public static void quickLinkClick(String moudlename, int index) {
        // Every event in this class uses the page id ydbusHomePage, so events are told apart only
        // by their event id.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("quickLinkClick", "金刚区点击",
                "ydbusHomePage", "定制公交_首页", getShuttleFunctionalZone(moudlename,index)));
    }

    /**
     * 定制公交_首页曝光埋点
     *
     * @param pagerClass 页面路径 （类名）
     * @param recommendLineCount 推荐线路数量
     * @param nearbyLineCount 附近线路数量
     * @param nearbyBusstopCount 附近站点数量
     * @param collectLineCount 我的收藏数量
     *
     */
    public static void upLoadStartPage(Class pagerClass,int recommendLineCount, int nearbyLineCount, int nearbyBusstopCount, int collectLineCount) {
        // Set here so the matching quit event measures from this exposure.
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("ydbusHomePageShow", "首页_曝光",
                "ydbusHomePage", "定制公交_首页", getStartPage(pagerClass,recommendLineCount,nearbyLineCount,nearbyBusstopCount,collectLineCount)));
    }


    /**
     * 定制公交_首页退出页面
     */
    public static void upLoadQuitPage(Context context) {
        // The page recorded here is the class of the given context, not the class passed to
        // upLoadStartPage.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("ydbusHomePageQuit", "首页_退出",
                "ydbusHomePage", "定制公交_首页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    /**
     * 定制公交线路卡片点击
     *
     * @param lineId 线路id
     * @param lineType 线路类型
     * @param lineName 线路名称
     * @param tabType 类型
     */
    public static void lineCardClick(String lineId, int lineType, String lineName, int tabType) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("lineCardClick", "线路卡片_点击",
                "ydbusHomePage", "定制公交_首页",
                getshuttleItemclick(lineId, lineType, lineName, tabType)));
    }

    /**
     * 下车点输入框点击埋点
     */
    public static void offPointInputClick() {
        // No field map is passed for this event.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("dropOffPointInputClick", "下车点输入框_点击",
                "ydbusHomePage", "定制公交_首页",
                null));
    }

    /**
     * 首页购票按钮点击
     *
     * @param lineId 线路id
     * @param lineType 线路类型
     * @param lineName 线路名称
     * @param tabType 类型
     */
    public static void purchaseButtonClick(String lineId, int lineType, String lineName, int tabType) {
        // Same payload as lineCardClick; only the event id and name differ.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("ticketPurchaseButtonClick", "购票按钮_点击",
                "ydbusHomePage", "定制公交_首页",
                getshuttleItemclick(lineId, lineType, lineName, tabType)));
    }
}
