/*
 * Builds analytics event payloads for the custom-bus line detail page and hands them to DataUtil
 * for encrypted upload. Each public upLoad method pairs an event code and label with a HashMap
 * from a private helper, wraps them with DataUtil.uploadPage, then passes the resulting list to
 * DataUtil.uploadBuriedEncrypt. Two static fields carry state between calls. mCurrentTime is
 * stamped by upLoadStartPage and read by upLoadQuitPage. mLineId is set by setLineId and used once
 * by upLoadBntShare. So the exposure event should come before the quit event, and setLineId must
 * run before each share event.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.buried;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;
import net.welnobex.ydbus.maidian.bean.EvenMainDianEncryptMode;

public class BuriedLineDetail {
    /**
     * Wall-clock milliseconds of the last page exposure upload; stays 0 until upLoadStartPage
     * first runs.
     */
    private static long mCurrentTime;
    /**
     * Pending line id for the share event; upLoadBntShare resets it to an empty string after one
     * upload.
     */
    private static String mLineId;

    //加入社群
    private static HashMap addgroupClick(String lineId) {
        HashMap hashMap = new HashMap();
        hashMap.put("lineId", lineId);
        return hashMap;
    }

    //购票
    private static HashMap bugClick(String lineId) {
        HashMap hashMap = new HashMap();
        hashMap.put("lineId", lineId);
        return hashMap;
    }

    //收藏
    private static HashMap collectClick(String lineId, int type) {
        HashMap hashMap = new HashMap();
        hashMap.put("lineId", lineId);
        // Stores the caller's int unchanged; this helper does not check its range.
        hashMap.put("isCollect", type);
        return hashMap;
    }

    /**
     * The referrer is the second-to-last entry of AppFrontBackHelper.store. With 3 entries it
     * reads index 1; with 0 or 1 entries the index is negative, so both referrer keys are left
     * out.
     */
    public static HashMap getDetailStartPage(Class clazz, int carLocationStatus) {
        HashMap hashMap = new HashMap();
        hashMap.put("pageUrl", clazz.getName());
        hashMap.put("pageTitle", clazz.getSimpleName());
        int size = AppFrontBackHelper.store.size() - 2;
        if (size > -1) {
            hashMap.put("referrerPageUrl", AppFrontBackHelper.store.get(size).getClass().getName());
            hashMap.put("referrerPageTitle", AppFrontBackHelper.store.get(size).getClass().getSimpleName());
        }
        hashMap.put("carLocationStatus", carLocationStatus);
        return hashMap;
    }

    /**
     * Must be called before each upLoadBntShare, because a share upload clears the value.
     */
    public static void setLineId(String id) {
        mLineId = id;
    }

    //分享线路
    private static HashMap shareClick(String lineId, int type) {
        HashMap hashMap = new HashMap();
        hashMap.put("lineId", lineId);
        hashMap.put("shareType", type);
        return hashMap;
    }


    //点击   加入社群
    public static void upLoadBntAdd(String lineId) {
        List<EvenMainDianEncryptMode> page = DataUtil.uploadPage("addGroupButtonClick",
                "加入社群按钮_点击", "ydbusLineDetail",
                "定制公交_线路详情页", addgroupClick(lineId));
        DataUtil.uploadBuriedEncrypt(page);
    }

    //点击购票
    public static void upLoadBntBug(String lineId) {
        List<EvenMainDianEncryptMode> page = DataUtil.uploadPage("purchaseTicketButtonClick",
                "购票按钮_点击", "ydbusLineDetail",
                "定制公交_线路详情页", bugClick(lineId));
        DataUtil.uploadBuriedEncrypt(page);
    }

    //点击收藏
    public static void upLoadBntCollect(String lineId, int i) {
        List<EvenMainDianEncryptMode> page = DataUtil.uploadPage("collectButtonClick",
                "收藏按钮_点击", "ydbusLineDetail",
                "定制公交_线路详情页", collectClick(lineId, i));
        DataUtil.uploadBuriedEncrypt(page);
    }

    //点击分享
    public static void upLoadBntShare(int type) {
        // A share is sent only if setLineId supplied a non-empty id since the last share. Clearing
        // it afterwards means a second share with no new setLineId is dropped.
        if (!TextUtils.isEmpty(mLineId)) {
            List<EvenMainDianEncryptMode> page = DataUtil.uploadPage("lineShareButtonClick",
                    "分享线路按钮_点击", "ydbusLineDetail",
                    "定制公交_线路详情页", shareClick(mLineId, type));
            DataUtil.uploadBuriedEncrypt(page);
            mLineId = "";
        }
    }

    //线路详情路页离开
    public static void upLoadQuitPage(Context context) {
        // Passes the start time recorded by the most recent upLoadStartPage to
        // DataUtil.getEndPage; if no exposure event was sent, that time is 0.
        List<EvenMainDianEncryptMode> page = DataUtil.uploadPage("ydbusLineDetailQuit",
                "线路详情页_退出", "ydbusLineDetail",
                "定制公交_线路详情页", DataUtil.getEndPage(context.getClass(), mCurrentTime));
        DataUtil.uploadBuriedEncrypt(page);
    }

    //线路详情页曝光
    public static void upLoadStartPage(Context context, int status) {
        // The timestamp is taken before the exposure upload so that the later quit event can pass
        // it to getEndPage.
        mCurrentTime = System.currentTimeMillis();

        List<EvenMainDianEncryptMode> page = DataUtil.uploadPage("ydbusLineDetailShow",
                "线路详情页_曝光", "ydbusLineDetail",
                "定制公交_线路详情页", getDetailStartPage(context.getClass(), status));
        DataUtil.uploadBuriedEncrypt(page);
    }

}
