/*
 * Sends analytics events for the intercity trip page: one show and one quit event, plus one event
 * per button click. Each event is built by DataUtil.uploadPage and sent through
 * DataUtil.uploadBuriedEncrypt, and every event shares the page key "intercityTrip" and the same
 * page label. upLoadStartPage stores the current time in the static mCurrentTime, and
 * upLoadEndPage passes that time to DataUtil.getEndPage. So the show call has to come before the
 * quit call if the quit event is to carry the right start time.
 */
package net.welnobex.ydbus.module.citybus.module;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedCityBusTicket {

    /**
     * Start time in milliseconds of the most recent page show. It is static, so every page
     * instance shares it and each show overwrites it. It stays 0 if upLoadEndPage runs before any
     * upLoadStartPage.
     */
    private static long mCurrentTime;

    /**
     * Builds the extra data for the show event: the current page's class name and simple name,
     * plus the class of the previous entry in AppFrontBackHelper.store as referrer.
     */
    private static HashMap getStartPage(Class className) {
        HashMap otherMap = new HashMap<String, Object>();
        otherMap.put("pageUrl", className.getName());
        otherMap.put("pageTitle", className.getSimpleName());
        // Takes the second-to-last entry as referrer, on the assumption that the current page is
        // the last entry in store. For example, size 3 gives index 1. Size 1 gives -1 and size 0
        // gives -2, and in both cases no referrer keys are added.
        int last = AppFrontBackHelper.store.size() - 2;
        if (last > -1) {
            otherMap.put("referrerPageUrl", AppFrontBackHelper.store.get(last).getClass().getName());
            otherMap.put("referrerPageTitle", AppFrontBackHelper.store.get(last).getClass().getSimpleName());
        }
        return otherMap;
    }

    /**
     * 城际拼车行程页开场
     **/
    public static void upLoadStartPage(Context context) {
        // The time is taken before the event is sent, so a later upLoadEndPage can report when
        // this show began.
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("intercityTripShow",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875_\u66dd\u5149",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", getStartPage(context.getClass())));
    }

    /**
     * 城际拼车行程页收场
     **/
    public static void upLoadEndPage(Context context) {
        // Uses mCurrentTime from the latest upLoadStartPage. If another page was shown in between,
        // that later time is the one sent.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("intercityTripQuit",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875_\u9000\u51fa",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    /**
     * 取消订单按钮_点击
     **/
    public static void cancelOrderButtonClick() {
        // Each click method follows this shape: an event key equal to the method name, its own
        // label, the shared intercityTrip page key and label, and null extra data, so no page or
        // referrer map is attached.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("cancelOrderButtonClick",
                "\u53d6\u6d88\u8ba2\u5355\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

    /**
     * 联系司机按钮_点击
     **/
    public static void contactDriverButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("contactDriverButtonClick",
                "\u8054\u7cfb\u53f8\u673a\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

    /**
     * 上车导航按钮_点击
     **/
    public static void navigationButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("navigationButtonClick",
                "\u4e0a\u8f66\u5bfc\u822a\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

    /**
     * 联系客服按钮_点击
     **/
    public static void customerServiceButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("customerServiceButtonClick",
                "\u8054\u7cfb\u5ba2\u670d\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

    /**
     * 安全客服按钮_点击
     **/
    public static void safeCustomerServiceButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("safeCustomerServiceButtonClick",
                "\u5b89\u5168\u5ba2\u670d\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

    /**
     * 评价按钮_点击
     **/
    public static void evaluationButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("evaluationButtonClick",
                "\u8bc4\u4ef7\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

    /**
     * 评价详情按钮_点击
     **/
    public static void evaluationDetailsButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("evaluationDetailsButtonClick",
                "\u8bc4\u4ef7\u8be6\u60c5\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

    /**
     * 费用明细按钮_点击
     **/
    public static void chargeDetailsButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("chargeDetailsButtonClick",
                "\u8d39\u7528\u660e\u7ec6\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

    /**
     * 投诉按钮_点击
     **/
    public static void complaintButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("complaintButtonClick",
                "\u6295\u8bc9\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

    /**
     * 投诉详情按钮_点击
     **/
    public static void complaintDetailsButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("complaintDetailsButtonClick",
                "\u6295\u8bc9\u8be6\u60c5\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

    /**
     * 放弃行程按钮_点击
     **/
    public static void abandonTripButtonClick() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("abandonTripButtonClick",
                "\u653e\u5f03\u884c\u7a0b\u6309\u94ae_\u70b9\u51fb",
                "intercityTrip",
                "\u57ce\u9645\u62fc\u8f66_\u884c\u7a0b\u9875", null));
    }

}
