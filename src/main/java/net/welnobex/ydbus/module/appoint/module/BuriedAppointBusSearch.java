/*
 * Builds analytics event data for the appointment bus search results page and uploads page-show,
 * page-quit and nearby-line click events through DataUtil. getStartPage only assembles the map,
 * and the caller passes it to upLoadStartPage. upLoadStartPage also records the time that
 * upLoadEndPage later hands to DataUtil.getEndPage, so a page's show upload should come before its
 * quit upload. All methods are static and share one timestamp field.
 */
package net.welnobex.ydbus.module.appoint.module;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedAppointBusSearch {

    /**
     * Shared by every caller of this class. It stays 0 until upLoadStartPage first runs and is
     * overwritten on each later show upload, so it holds the most recent show time.
     */
    private static long mCurrentTime;

    /**
     * ================================================
     * <p>
     * 获取起始页基本信息数据
     *
     * ================================================
     */

    public static HashMap getStartPage(Class cls, String pickupPoint, String valueOfPickupPoint,
                                       String dropoffPoint, String valueOfDropoffPoint,
                                       int resultNumber) {

        // Raw map that mixes String values with the Integer boxed from resultNumber. It is
        // returned to the caller rather than uploaded here.
        HashMap uploadBasicParameters = new HashMap<>();

        //上传当前页面基本信息
        uploadBasicParameters.put("pageUrl", cls.getName());
        uploadBasicParameters.put("pageTitle", "搜索结果页");

        //起点位、起点值、终点位、起终点值、检索结果数
        uploadBasicParameters.put("pickupPoint", pickupPoint);
        uploadBasicParameters.put("valueOfPickupPoint", valueOfPickupPoint);

        uploadBasicParameters.put("dropoffPoint", dropoffPoint);
        uploadBasicParameters.put("valueOfDropoffPoint", valueOfDropoffPoint);

        uploadBasicParameters.put("resultNumber", resultNumber);


        //上传跳转来源页面基本信息
        int size = AppFrontBackHelper.store.size()-2;

        if (size>-1){
            //获取 Activity类名
            //刚才跳转过来的页面
            String referClsName = AppFrontBackHelper.store.get(size).getClass().getName();
            // The referrer title is the simple class name, unlike pageTitle above, which is a
            // fixed label.
            String referPageTitle = AppFrontBackHelper.store.get(size).getClass().getSimpleName();

            uploadBasicParameters.put("referrerPageUrl", referClsName);
            uploadBasicParameters.put("referrerPageTitle", referPageTitle);
        }

        return uploadBasicParameters;
    }

    /**
     * ================================================
     * <p>
     * 页面加载完成，上传埋点数据
     *
     * ================================================
     */
    public static void upLoadStartPage(HashMap uploadBasicParameters) {

        //更新停留起始时间
        mCurrentTime = System.currentTimeMillis();

        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage(
                "searchResultsPageShow",
                "搜索结果页_曝光",
                "reservationSearchResults",
                "预约公交_搜索结果页",
                uploadBasicParameters));
    }

    /**
     * ================================================
     * <p>
     * 页面离开，上传埋点数据
     *
     * ================================================
     */
    public static void upLoadEndPage(Context context) {

        // The quit event identifies the page by the class of the given context. It pairs that with
        // the timestamp saved by the last upLoadStartPage.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage(
                "searchResultsPageQuit",
                "搜索结果页_退出",
                "reservationSearchResults",
                "预约公交_搜索结果页",
                DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    /**
     * Click event with no extra parameters; null is passed where the page events pass a map.
     */
    public static void nearbyline() {

        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("nearbyline",
                "下车点附近线路_点击",
                "reservationSearchResults",
                "预约公交_搜索结果页",
                null));

    }

}
