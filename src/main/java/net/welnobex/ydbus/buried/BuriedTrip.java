/*
 * Records analytics events for the trip page, all under page id uplusTrip. upLoadStartPage and
 * upLoadQuitPage send the exposure and exit events; each remaining public method sends one
 * button-click event with no properties. Every event is built by DataUtil.uploadPage and handed to
 * DataUtil.uploadBuriedEncrypt. mCurrentTime is the only state: the start call stores the current
 * time and the quit call passes it to DataUtil.getEndPage, so the two must be called in that
 * order.
 */
package net.welnobex.ydbus.buried;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedTrip {

    /**
     * Static and separate from the home page's timer. A second start overwrites it, and a quit
     * with no earlier start passes the default 0.
     */
    private static long mCurrentTime;


    /**
     * orderType is recorded as passed, alongside the page and referrer keys built by getStartPage.
     */
    public static void upLoadStartPage(Context context, int orderType) {
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("uplusTripShow", "行程页_曝光", "uplusTrip", "动态公交_行程页", getStartPage(context.getClass(), orderType)));
    }

    public static void upLoadQuitPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("uplusTripQuit", "行程页_退出", "uplusTrip", "动态公交_行程页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    public static void upLoadAbandonClick() {
        // A null property map means only the event and page identifiers are sent. Every click
        // method below does the same.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("abandonTripButtonClick", "放弃行程按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadCancelClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("cancelOrderButtonClick", "取消订单按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }


    public static void upLoadFeelDetailClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("chargeDetailsButtonClick", "费用明细按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }


    public static void upLoadComplaintClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("complaintButtonClick", "投诉按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadComplaintDetailClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("complaintDetailsButtonClick", "投诉详情按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadAppraiseDetailCustomerClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("evaluationDetailsButtonClick", "评价详情按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadAppraiseCustomerClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("evaluationButtonClick", "评价按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadSafeCustomerClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("safeCustomerServiceButtonClick", "安全客服按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadCustomerClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("customerServiceButtonClick", "联系客服按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadNavigationClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("navigationButtonClick", "上车导航按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadContactDriverClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("contactDriverButtonClick", "联系司机按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadShareClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("sharingButtonClick", "分享线路按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadStationInfoClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("stationInfoButtonClick", "站点信息按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    public static void upLoadVehicleTripClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("vehicleTripButtonClick", "车辆行程按钮_点击", "uplusTrip", "动态公交_行程页", null));
    }

    /**
     * A raw HashMap that holds both String and Integer values. Here orderType is added before the
     * referrer keys, but key order makes no difference to a HashMap.
     */
    private static HashMap getStartPage(Class<?> cl, int orderType) {
        HashMap properties = new HashMap<>();
        properties.put("pageUrl", cl.getName());
        properties.put("pageTitle", cl.getSimpleName());
        properties.put("orderType", orderType);

        // The second-to-last store entry is the referrer: with a size of 2 that is index 0. With
        // fewer than two entries, reference is below 0 and no referrer keys are added.
        int reference = AppFrontBackHelper.store.size() - 2;
        if (reference > -1) {
            properties.put("referrerPageUrl", AppFrontBackHelper.store.get(reference).getClass().getName());
            properties.put("referrerPageTitle", AppFrontBackHelper.store.get(reference).getClass().getSimpleName());
        }

        return properties;
    }


}
