/*
 * Records analytics events for two screens, a home page and a booking-match page. Each public
 * method builds a small property map with one of the private helpers. It then hands that map to
 * DataUtil.uploadPage along with an event id, event name, page id and page name, and passes the
 * result to DataUtil.uploadBuriedEncrypt. The only shared state is mCurrentTime: upLoadStartPage
 * sets it, and upLoadQuitPage later hands it to DataUtil.getEndPage, so the start call must come
 * before the quit call. POI search results take a separate route through DataUtil.uploadPoiSearch,
 * carried as one Base64 string.
 */
package net.welnobex.ydbus.buried;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.utils.security.Base64Utils;

public class BuriedSmallBusFragment {

    /**
     * Static, so one value serves every caller. A second upLoadStartPage before the quit
     * overwrites it, and a quit with no earlier start passes the default 0 to DataUtil.getEndPage.
     */
    private static long mCurrentTime;


    /**
     * Page id and name shared by every home-page event below. The booking-match pair further down
     * is used only by the four methods whose names start with upLoadBookingMatch.
     */
    private static final String PAGE_ID_HOME = "uplusHomePage";

    private static final String PAGE_NAME_HOME = "动态公交_首页";
    private static final String PAGE_ID_BOOKING_MATCH = "uplusBookingMatchPage";

    private static final String PAGE_NAME_BOOKING_MATCH = "动态公交_预约拼车匹配页";


    //动态公交 首页开启
//    isRecommendStation:是否通过点击推荐上车点自动搜索并带入站点
    public static void upLoadStartPage(Context context, int isRecommendStation) {
        // Stored before the upload so that upLoadQuitPage can later pass this same start time to
        // DataUtil.getEndPage.
        mCurrentTime = System.currentTimeMillis();
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("uplusHomePageShow", "首页_曝光", PAGE_ID_HOME, PAGE_NAME_HOME, getStartPage(context.getClass(), isRecommendStation)));
    }


    //动态公交 首页退出
    public static void upLoadQuitPage(Context context) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("uplusHomePageQuit", "首页_退出", PAGE_ID_HOME, PAGE_NAME_HOME, DataUtil.getEndPage(context.getClass(), mCurrentTime)));
    }

    //动态公交  动态公交预约拼车按钮点击
//    pickupPointArea:上车点所在的服务区域ID
    public static void upLoadBookingCarClick(String pickupPointArea) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("bookingCarButtonClick", "预约拼车按钮_点击", PAGE_ID_HOME, PAGE_NAME_HOME, getPointArea(pickupPointArea)));
    }


    //动态公交  动态公交上车补票按钮曝光
//    pickupPointArea:上车点所在的服务区域ID
    public static void upLoadAddTicketShow(String pickupPointArea) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("excessFareButtonShow", "上车补票按钮_曝光", PAGE_ID_HOME, PAGE_NAME_HOME, getPointArea(pickupPointArea)));
    }

    //动态公交 动态公交上车补票按钮点击
//    pickupPointArea:上车点所在的服务区域ID
    public static void upLoadAddTicketClick(String pickupPointArea) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("excessFareButtonClick", "上车补票按钮_点击", PAGE_ID_HOME, PAGE_NAME_HOME, getPointArea(pickupPointArea)));
    }

    //动态公交 专车按钮曝光
//    @pickupPointArea:上车点所在的服务区域ID
    public static void upLoadSpecialCarShow(String pickupPointArea) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("specialCarButtonShow", "专车按钮_曝光", PAGE_ID_HOME, PAGE_NAME_HOME, getPointArea(pickupPointArea)));
    }


    //动态公交 专车按钮点击
//    pickupPointArea:上车点所在的服务区域ID
    public static void upLoadSpecialCarClick(String pickupPointArea) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("specialCarButtonClick", "专车按钮_点击", PAGE_ID_HOME, PAGE_NAME_HOME, getPointArea(pickupPointArea)));
    }


    //动态公交  常用上车点点击
    public static void upLoadRecommendClick() {
        // Passes null as the property map, so this event carries no extra properties.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("suggestPickUpPointButtonClick", "常用上车点_点击", PAGE_ID_HOME, PAGE_NAME_HOME, null));
    }


    //动态公交  下车点输入框点击
//    verificationResults:搜索结果验证
    public static void upLoadOffStationClick(int verificationResults, String onStationName, String lnt_lag, int businessType) {
        // The onStationName argument ends up under the key pickupPoint, and lnt_lag under
        // valueOfPickupPoint; see getOffStation.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("dropOffPointInputClick", "下车点输入框_点击", PAGE_ID_HOME, PAGE_NAME_HOME, getOffStation(verificationResults, onStationName, lnt_lag, businessType)));
    }


    //    动态公交  POI搜索
    public static void upLoadPoiSearch(List<Station> stations) {
        // Unlike the other methods, this goes through DataUtil.uploadPoiSearch, so no page id or
        // name is supplied here.
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPoiSearch(getPoiSearchDetail(stations)));
    }

    //动态公交  预约拼车匹配页曝光
    public static void upLoadBookingMatchShow(String pickupPointArea) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("bookingMatchShow", "预约拼车匹配页_曝光", PAGE_ID_BOOKING_MATCH, PAGE_NAME_BOOKING_MATCH, getPointArea(pickupPointArea)));
    }

    //动态公交  预约拼车匹配页 班次选择点击
    public static void upLoadBookingMatchSelectScheduleClick(String pickupPointArea, String schedule) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("bookingMatchSelectScheduleClick", "班次选择_点击", PAGE_ID_BOOKING_MATCH, PAGE_NAME_BOOKING_MATCH, getSchedule(pickupPointArea, schedule)));
    }

    //动态公交  预约拼车匹配页 扩展推荐班次点击
    public static void upLoadBookingMatchExtraRecommendClick(String pickupPointArea, String schedule) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("bookingMatchExtraRecommendClick", "扩展推荐班次_点击", PAGE_ID_BOOKING_MATCH, PAGE_NAME_BOOKING_MATCH, getSchedule(pickupPointArea, schedule)));
    }

    //动态公交  预约拼车匹配页 班次确认点击
    public static void upLoadBookingMatchConfirmScheduleClick(String pickupPointArea, String schedule) {
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("bookingMatchConfirmScheduleClick", "班次确认_点击", PAGE_ID_BOOKING_MATCH, PAGE_NAME_BOOKING_MATCH, getSchedule(pickupPointArea, schedule)));
    }

    /**
     * Puts the Context's class name and simple name in as pageUrl and pageTitle, adds the
     * referring page when one exists, and stores isRecommendStation exactly as passed.
     */
    private static Map<String, Object> getStartPage(Class<?> cl, int isRecommendStation) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("pageUrl", cl.getName());
        properties.put("pageTitle", cl.getSimpleName());

        // Takes the second-to-last entry of AppFrontBackHelper.store as the referrer. With a size
        // of 3 that is index 1; a size of 1 or 0 gives -1 or -2, so both referrer keys are left
        // out.
        int reference = AppFrontBackHelper.store.size() - 2;
        if (reference > -1) {
            properties.put("referrerPageUrl", AppFrontBackHelper.store.get(reference).getClass().getName());
            properties.put("referrerPageTitle", AppFrontBackHelper.store.get(reference).getClass().getSimpleName());
        }

        properties.put("isRecommendStation", isRecommendStation);

        return properties;

    }

    /**
     * One key only. A null area is stored as null, because HashMap accepts null values.
     */
    private static Map<String, Object> getPointArea(String pickupPointArea) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("pickupPointArea", pickupPointArea);
        return properties;
    }

    /**
     * Note that the caller's station name is stored under pickupPoint, and the coordinate string
     * under valueOfPickupPoint.
     */
    private static Map<String, Object> getOffStation(int verificationResults, String onStationName, String latLng, int businessType) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("verificationResults", verificationResults);
        properties.put("pickupPoint", onStationName);
        properties.put("valueOfPickupPoint", latLng);
        properties.put("businessType", businessType);
        return properties;
    }


    /**
     * Copies nine fields of each Station into its own map, keeping list order. It then serializes
     * the whole list to JSON with Gson, turns it into bytes with the default charset and
     * Base64-encodes them. The event therefore carries a single encryptedString value instead of
     * separate keys. An empty list sends the encoding of [], and a null list throws at
     * stations.size().
     */
    private static Map<String, Object> getPoiSearchDetail(List<Station> stations) {

        List<Map<String, Object>> list = new ArrayList<>();

        for (int i = 0; i < stations.size(); i++) {
            Station station = stations.get(i);
            Map<String, Object> data = new HashMap<>();
            data.put("name", station.name);
            data.put("type", station.type);
            data.put("typecode", station.typeCode);
            data.put("lng", station.lng);
            data.put("lat", station.lat);
            data.put("pname", station.pName);
            data.put("cityname", station.cityName);
            data.put("adname", station.adName);
            data.put("address", station.address);
            list.add(data);

        }

        Map<String, Object> properties = new HashMap<>();
        properties.put("encryptedString", Base64Utils.encode(new Gson().toJson(list).getBytes()));

        return properties;

    }

    /**
     * Shared by the three booking-match click events. Both values are stored as given, null
     * included.
     */
    private static Map<String, Object> getSchedule(String pickupPointArea, String schedule) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("pickupPointArea", pickupPointArea);
        properties.put("schedule", schedule);
        return properties;
    }


}
