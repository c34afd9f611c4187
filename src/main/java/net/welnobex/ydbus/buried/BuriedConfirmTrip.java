/*
 * Tracking events for the trip confirmation page: page show and quit, station and passenger
 * buttons, address clicks and the pay button. Show and quit share the static mCurrentTime the same
 * way the other Buried classes do, and each event is built by DataUtil.uploadPage and sent by
 * uploadBuriedEncrypt. The address click methods also write mCurrentTime, so they change the time
 * that a later quit event reports.
 */
package net.welnobex.ydbus.buried;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;
import net.welnobex.ydbus.maidian.bean.EvenMainDianEncryptMode;

/**
 * （行程确认页）
 */

public class BuriedConfirmTrip {

    /**
     * Written by upLoadStartPage, comAddrClick and recommandAddrClick, and read by upLoadQuitPage
     * and the two click methods.
     */
    private static long mCurrentTime;

    /**
     * 页面曝光埋点
     */
    private static HashMap getStartPage(Class clazz,int orderType) {
        // Same parameters as the other page-show maps, plus orderType stored as a boxed Integer.
        HashMap pageParameter = new HashMap();
        pageParameter.put("pageUrl", clazz.getName());
        pageParameter.put("pageTitle", clazz.getSimpleName());
        pageParameter.put("orderType", orderType);
        // Referrer from the entry one before the last in store; nothing is added when store holds
        // fewer than two entries.
        int referrerPageIndex = AppFrontBackHelper.store.size() - 2;
        if (referrerPageIndex > -1) {
            pageParameter.put("referrerPageUrl", AppFrontBackHelper.store.get(referrerPageIndex).getClass().getName());
            pageParameter.put("referrerPageTitle", AppFrontBackHelper.store.get(referrerPageIndex).getClass().getSimpleName());
        }
        return pageParameter;
    }

    /**
     * 页面曝光
     */
    public static void upLoadStartPage(Context context,int orderType) {
        // Saves the show time before uploading, so a later upLoadQuitPage measures from here
        // unless an address click overwrites the time first.
        mCurrentTime = System.currentTimeMillis();
        List<EvenMainDianEncryptMode> upLoadPage = DataUtil.uploadPage("uplusConfirmTripShow", "确认行程页_曝光",
                "uplusConfirmTrip", "动态公交_确认行程页", getStartPage(context.getClass(),orderType));
        DataUtil.uploadBuriedEncrypt(upLoadPage);
    }

    /**
     * 页面退出埋点
     */
    public static void upLoadQuitPage(Context context) {
        // Sends the saved time, which may come from an address click rather than from page show.
        List<EvenMainDianEncryptMode> upLoadPage = DataUtil.uploadPage("uplusConfirmTripQuit", "确认行程页_退出",
                "uplusConfirmTrip", "动态公交_确认行程页", DataUtil.getEndPage(context.getClass(), mCurrentTime));
        DataUtil.uploadBuriedEncrypt(upLoadPage);
    }


    /**
     * 常用地址埋点
     */
    public static void comAddrClick(Context context) {
        // Stamps the time and then passes it straight to getEndPage. The event is sent under the
        // select-drop-off-point page names rather than this page's names, and the new time
        // replaces the page-show time for upLoadQuitPage.
        mCurrentTime = System.currentTimeMillis();
        List<EvenMainDianEncryptMode> upLoadPage = DataUtil.uploadPage("comAddr_click", "常用地址_点击",
                "pickOffPointPage", "动态公交-选择下车点页", DataUtil.getEndPage(context.getClass(), mCurrentTime));
        DataUtil.uploadBuriedEncrypt(upLoadPage);
    }

    /**
     * 推荐地址埋点
     */
    public static void recommandAddrClick(Context context) {
        // Same as comAddrClick but sent under this page's names. It also overwrites mCurrentTime.
        mCurrentTime = System.currentTimeMillis();
        List<EvenMainDianEncryptMode> upLoadPage = DataUtil.uploadPage("recommandAddr_click", "推荐下车点_点击",
                "uplusConfirmTrip", "动态公交_确认行程页", DataUtil.getEndPage(context.getClass(), mCurrentTime));
        DataUtil.uploadBuriedEncrypt(upLoadPage);

    }

    /**
     * 修改下车点按钮埋点
     */
    public static void upLoadOffStationClick() {
        // Sends null as the page parameters. These click events carry no page or referrer data and
        // do not touch mCurrentTime.
        List<EvenMainDianEncryptMode> upLoadPage = DataUtil.uploadPage("dropOffPointChangeButtonClick", "修改下车点按钮_点击",
                "uplusConfirmTrip", "动态公交_确认行程页", null);
        DataUtil.uploadBuriedEncrypt(upLoadPage);
    }

    /**
     * 修改上车点按钮埋点
     */
    public static void upLoadOnStationClick() {
        List<EvenMainDianEncryptMode> upLoadPage = DataUtil.uploadPage("pickUpPointChangeButtonClick", "修改上车点按钮_点击",
                "uplusConfirmTrip", "动态公交_确认行程页", null);
        DataUtil.uploadBuriedEncrypt(upLoadPage);
    }

    /**
     * One-entry map; passengerNum is autoboxed to Integer.
     */
    private static HashMap getPassangerParm(int passengerNum) {
        HashMap pageParameter = new HashMap();
        pageParameter.put("passengerNum", passengerNum);
        return pageParameter;
    }

    /**
     * 乘车人数按钮埋点
     */
    public static void upLoadPassangerClick(int passengerNum) {
        List<EvenMainDianEncryptMode> upLoadPage = DataUtil.uploadPage("passengersNumberButtonClick", "乘车人数按钮_点击",
                "uplusConfirmTrip", "动态公交_确认行程页", getPassangerParm(passengerNum));
        DataUtil.uploadBuriedEncrypt(upLoadPage);
    }

    /**
     * Puts each argument under its own fixed key: station names and coordinate strings as given,
     * ints as Integer, flags as Boolean and the two prices as Double. A null station or coordinate
     * is stored as null.
     */
    private static HashMap getPayParm(String onSttion, String on_lat_lng, String offStation, String off_lat_lng, int verificationResults,
                                      int passengerNum, boolean isCounp, boolean isReserve, double originalPrice, double amountsPayable) {
        HashMap pageParameter = new HashMap();
        pageParameter.put("pickupPoint",onSttion);
        pageParameter.put("valueOfPickupPoint",on_lat_lng);
        pageParameter.put("dropoffPoint",offStation);
        pageParameter.put("valueOfDropoffPoint",off_lat_lng);
        pageParameter.put("verificationResults",verificationResults);
        pageParameter.put("passengerNum", passengerNum);
        pageParameter.put("isCounp",isCounp);
        pageParameter.put("isReserve",isReserve);
        pageParameter.put("originalPrice",originalPrice);
        pageParameter.put("amountsPayable",amountsPayable);

        return pageParameter;
    }

    /**
     * 确认支付按钮埋点
     */
    public static void upLoadPayClick(String onSttion, String on_lat_lng, String offStation, String off_lat_lng,
                                      int verificationResults,
                                      int passengerNum, boolean isCounp, boolean isReserve,
                                      double originalPrice, double amountsPayable) {
        // Sends the pay event with the full map from getPayParm. It does not read or change
        // mCurrentTime.
        List<EvenMainDianEncryptMode> upLoadPage = DataUtil.uploadPage("payButtonClick", "确认支付按钮_点击",
                "uplusConfirmTrip", "动态公交_确认行程页", getPayParm(onSttion,on_lat_lng,offStation,off_lat_lng,verificationResults,
                passengerNum,isCounp,isReserve,originalPrice,amountsPayable));
        DataUtil.uploadBuriedEncrypt(upLoadPage);
    }
}
