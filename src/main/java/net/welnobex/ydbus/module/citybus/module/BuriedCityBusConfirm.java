/*
 * Sends analytics events for the trip-confirmation page. It reports show and quit events, click
 * events for changing the pick-up or drop-off point, time, passenger count and coupon, and a pay
 * click with its own data map. The show time lives in one static field read by upLoadEndPage, so
 * start must come first. The click methods stand alone and pass null extra data, except the pay
 * click.
 */
package net.welnobex.ydbus.module.citybus.module;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedCityBusConfirm {
    private static long mCurrentTime;

    private static HashMap getStartPage(Class cls) {
        //获取顶部界面
        HashMap params = new HashMap();
        params.put("pageUrl", cls.getName());
        params.put("pageTitle", cls.getSimpleName());
        // The referrer is the second-to-last entry of AppFrontBackHelper.store, for example index
        // 2 when it holds 4. Below 2 entries the referrer keys are not added.
        int from = AppFrontBackHelper.store.size() - 2;
        if (from > -1) {
            params.put("referrerPageUrl", AppFrontBackHelper.store.get(from).getClass().getName());
            params.put("referrerPageTitle", AppFrontBackHelper.store.get(from).getClass().getSimpleName());
        }
        return params;
    }

    public static void upLoadStartPage(Context context) {
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("intercityConfirmTripShow", "城际拼车_确认行程页_曝光", "intercityConfirmTrip", "城际拼车_确认行程页", getStartPage(context.getClass())));
    }

    public static void upLoadEndPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("intercityConfirmTripQuit", "城际拼车_确认行程页_退出", "intercityConfirmTrip", "城际拼车_确认行程页", DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    /**
     * Like the other click events here, sends only the event and page keys with null extra data.
     */
    public static void upLoadChangeUp() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("pickUpPointChangeButtonClick", "修改上车点按钮_点击", "intercityConfirmTrip", "城际拼车_确认行程页", null));
    }

    public static void upLoadChangeOff() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("dropOffPointChangeButtonClick", "修改下车点按钮_点击", "intercityConfirmTrip", "城际拼车_确认行程页", null));
    }

    public static void upLoadClickTime() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("selectTimeButtonClick", "出发时间按钮_点击", "intercityConfirmTrip", "城际拼车_确认行程页", null));
    }

    /**
     * Sends the caller's map as the event data; getPayParam builds one in the expected shape.
     */
    public static void upLoadClickPay(HashMap payParam) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("payButtonClick", "确认支付按钮_点击", "intercityConfirmTrip", "城际拼车_确认行程页", payParam));
    }

    public static void upLoadClickPassenger() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("passengersNumberButtonClick", "乘车人数按钮_点击", "intercityConfirmTrip", "城际拼车_确认行程页", null));
    }

    public static void upLoadClickCoupon() {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("selectCouponButtonClick", "选择优惠券按钮_点击", "intercityConfirmTrip", "城际拼车_确认行程页", null));
    }

    /**
     * Puts nine values into a raw HashMap under fixed keys; the ints, boolean and floats are
     * autoboxed. amountAll goes under the original-price key and payPrice under the payable-amount
     * key. The string keys must match what the collector expects, so renaming one changes the
     * uploaded field.
     */
    public static HashMap getPayParam(String onPoint, String $on_lat_lng, String offPoint, String $off_lat_lng, int verification, int num, boolean isCoupon, float amountAll, float payPrice) {
        HashMap params = new HashMap();
        params.put("pickupPoint", onPoint);
        params.put("valueOfPickupPoint", $on_lat_lng);
        params.put("dropoffPoint", offPoint);
        params.put("valueOfDropoffPoint", $off_lat_lng);
        params.put("verificationResults", verification);
        params.put("passengerNum", num);
        params.put("isCounp", isCoupon);
        params.put("originalPrice", amountAll);
        params.put("amountsPayable", payPrice);
        return params;
    }

}
