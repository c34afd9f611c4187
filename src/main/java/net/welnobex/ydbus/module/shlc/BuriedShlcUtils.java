/*
 * Builds analytics events for the pages of a ticketing module and sends them by passing a page id,
 * a name and a payload map to DataUtil.uploadPage, then the result to
 * DataUtil.uploadBuriedEncrypt. Each page has a show method and a quit method. The show method
 * stamps the static mCurrentTime, and the quit method passes that stamp to DataUtil.getEndPage, so
 * a quit should follow its own page's show with no other show in between. Show payloads record the
 * page class and a referrer taken from AppFrontBackHelper.store. The share click relies on
 * setLineId having been called first.
 */
package net.welnobex.ydbus.module.shlc;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;
import net.welnobex.ydbus.maidian.bean.EvenMainDianEncryptMode;

/**
 * Holds only static members and state, so all callers share one timestamp and one pending line id.
 */
public class BuriedShlcUtils {

    //首页
    private static final String PAGE_ID_HOME = "mountainSeaHomePage";
    private static final String PAGE_NAME_HOME = "山海连城_首页";

    //搜索结果页
    private static final String PAGE_ID_SEARCH = "mountainSeaSearchResults";
    private static final String PAGE_NAME_SEARCH = "山海连城_搜索结果页";

    //线路详情页
    private static final String PAGE_ID_LINE_DETAIL = "mountainSeaLineDetail";
    private static final String PAGE_NAME_LINE_DETAIL = "山海连城_线路详情页";

    //购票页
    private static final String PAGE_ID_TICKET = "mountainSeaTicket";
    private static final String PAGE_NAME_TICKET = "山海连城_购票页";

    //预定结果页
    private static final String PAGE_ID_RESULT  = "mountainSeaBuyTicketResult";
    private static final String PAGE_NAME_RESULT = "山海连城_购票结果页";

    /**
     * The most recent show time of any page. For example, if the detail page shows at 1000 and the
     * ticket page shows at 5000, a later detail quit is sent with 5000.
     */
    private static long mCurrentTime;
   /**
    * Line id waiting for the next share click: setLineId fills it and upLoadBntShare empties it.
    */
   private static String mLineId;

    /**
     * 首页_曝光
     */
    public static void upLoadStartPage(Context context) {
        // Overwrites the shared stamp that the next quit call of any page will read.
        mCurrentTime = System.currentTimeMillis();
        HashMap pageData = getStartPage(context.getClass());
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("mountainSeaHomePageShow", "首页_曝光", PAGE_ID_HOME, PAGE_NAME_HOME,
                pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }

    /**
     * 首页_退出
     */
    public static void upLoadEndPage(Context context) {
        // Uses whatever mCurrentTime holds. If no show ran earlier in the process it is still 0,
        // and if another page showed last it holds that page's time.
        Map<String, Object> pageData = DataUtil.getEndPage(context.getClass(), mCurrentTime);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("mountainSeaHomePageQuit", "首页_退出", PAGE_ID_HOME, PAGE_NAME_HOME,
                pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }


    /**
     * 搜索结果页_曝光
     */
    public static void upLoadSearchStartPage(Context context) {
        mCurrentTime = System.currentTimeMillis();
        HashMap pageData = getStartPage(context.getClass());
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("searchResultsPageShow", "搜索结果页_曝光", PAGE_ID_SEARCH,
                PAGE_NAME_SEARCH, pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }


    /**
     * 搜索结果页_退出
     */
    public static void upLoadSearchEndPage(Context context) {
        Map<String, Object> pageData = DataUtil.getEndPage(context.getClass(), mCurrentTime);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("searchResultsPageQuit", "搜索结果页_退出", PAGE_ID_SEARCH,
                PAGE_NAME_SEARCH, pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }

    /**
     * 线路详情页_曝光
     */
    public static void upLoadLineDetailStartPage(Context context, String ticketType) {
        mCurrentTime = System.currentTimeMillis();
        // The ticketType goes into the payload through the two-argument overload below.
        HashMap pageData = getStartPage(context.getClass(), ticketType);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("mountainSeaLineDetailShow", "线路详情页_曝光", PAGE_ID_LINE_DETAIL,
                PAGE_NAME_LINE_DETAIL, pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }

    /**
     * 线路详情页_退出
     */
    public static void upLoadLineDetailEndPage(Context context) {
        Map<String, Object> pageData = DataUtil.getEndPage(context.getClass(), mCurrentTime);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("mountainSeaLineDetailQuit", "线路详情页_退出", PAGE_ID_LINE_DETAIL,
                PAGE_NAME_LINE_DETAIL, pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }

    /**
     * 加入社群按钮_点击
     */
    public static void upLoadBntAdd(String lineId) {
        // The payload holds only the line id under "lineId".
        HashMap pageData = addgroupClick(lineId);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("addGroupButtonClick", "加入社群按钮_点击", PAGE_ID_LINE_DETAIL,
                PAGE_NAME_LINE_DETAIL, pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }

    /**
     * 收藏按钮_点击
     */
    public static void upLoadBntCollect(String lineId, int isCollect) {
        // isCollect is recorded exactly as passed; nothing here limits its values.
        HashMap pageData = collectClick(lineId, isCollect);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("collectButtonClick", "收藏按钮_点击", PAGE_ID_LINE_DETAIL,
                PAGE_NAME_LINE_DETAIL, pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }

    /**
     * 购票按钮_点击
     */
    public static void upLoadBntBug(String lineId) {
        HashMap pageData = bugClick(lineId);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("purchaseTicketButtonClick", "购票按钮_点击", PAGE_ID_LINE_DETAIL,
                PAGE_NAME_LINE_DETAIL, pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }

    /**
     * 分享按钮_点击
     */
    public static void upLoadBntShare(int shareType) {
        // Sends nothing when setLineId was never called, was given null or an empty string, or its
        // id was already used by an earlier share.
        if (!TextUtils.isEmpty(mLineId)) {
            HashMap pageData = shareClick(mLineId, shareType);
            List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("lineShareButtonClick", "分享线路按钮_点击", PAGE_ID_LINE_DETAIL,
                    PAGE_NAME_LINE_DETAIL, pageData);
            DataUtil.uploadBuriedEncrypt(logData);
            // Consumes the id, so a second share click without a fresh setLineId is silently
            // dropped.
            mLineId = "";
        }
    }

    /**
     * 支付按钮_点击
     */
    public static void upLoadClickBuy() {
        // The payment click sends no payload map of its own, and its page id is a literal rather
        // than one of the constants above.
        HashMap pageData = null;
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("payButtonClick", "支付按钮_点击", "ydbusBuyTicket", PAGE_NAME_TICKET,
                pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }

    /**
     * 购票页_曝光
     */
    public static void upLoadBuyStartPage(Context context, String lineId, String lineName, boolean autoAddrFill) {
        mCurrentTime = System.currentTimeMillis();
        // Line id, line name and the auto-fill flag are added after the referrer keys by the
        // public four-argument overload.
        HashMap pageData = getStartPage(context.getClass(), lineId, lineName, autoAddrFill);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("mountainSeaBuyTicketShow", "购票页_曝光", PAGE_ID_TICKET,
                PAGE_NAME_TICKET, pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }
    /**
     * 购票页_退出
     */
    public static void upLoadBuyEndPage(Context context) {
        Map<String, Object> pageData = DataUtil.getEndPage(context.getClass(), mCurrentTime);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("mountainSeaBuyTicketQuit", "购票页_退出", PAGE_ID_TICKET,
                PAGE_NAME_TICKET, pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }


    /**
     * 结果页_曝光
     */
    public static void upLoadPayStartPage(Context context, int comebackLineCount) {
        mCurrentTime = System.currentTimeMillis();
        // The return-line count is stored under "comebackLineCount" by the int overload.
        HashMap pageData = getStartPage(context.getClass(), comebackLineCount);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("mountainSeaBuyTicketResultShow", "购票结果页_曝光", PAGE_ID_RESULT, PAGE_NAME_RESULT,
                pageData);
        DataUtil.uploadBuriedEncrypt(logData);

    }

    /**
     * 结果页_退出
     */
    public static void upLoadPayEndPage(Context context) {
        Map<String, Object> pageData = DataUtil.getEndPage(context.getClass(), mCurrentTime);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("mountainSeaBuyTicketResultQuit", "购票结果页_退出", PAGE_ID_RESULT, PAGE_NAME_RESULT,
                pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }

    /**
     * 标签导航点击
     */
    public static void labelNavigationClick(String labelName, int index){
        // index is sent under "recommendOrder", not under a key of its own name.
        HashMap pageData = BuriedShlcUtils.getNaviData(labelName,index);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("labelNavigationClick", "标签导航_点击", PAGE_ID_HOME, PAGE_NAME_HOME,
                pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }

    /**
     * 底部功能区导航点击
     */
    public static void quickLinkClick(String labelName, int index){
        // Same shape as labelNavigationClick, but the label is sent under "recommendName".
        HashMap pageData = BuriedShlcUtils.getQuickLinkData(labelName,index);
        List<EvenMainDianEncryptMode> logData = DataUtil.uploadPage("quickLinkClick", "底部功能区点击", PAGE_ID_HOME, PAGE_NAME_HOME,
                pageData);
        DataUtil.uploadBuriedEncrypt(logData);
    }


    /******************************************************
     *
     * 公共
     *
     ********************************************************/
    private static HashMap getStartPage(Class aClass) {
        // Every page payload carries the class name as pageUrl and the simple name as pageTitle,
        // so the Context passed in decides which page is reported.
        HashMap data = new HashMap();
        data.put("pageUrl", aClass.getName());
        data.put("pageTitle", aClass.getSimpleName());
        // Takes the entry before the last one in the store as the referrer. With 3 entries the
        // index is 1. With 0 or 1 entries it is -1 or less, and the referrer keys are left out.
        int index = AppFrontBackHelper.store.size() - 2;
        if (index > -1) {
            data.put("referrerPageUrl", AppFrontBackHelper.store.get(index).getClass().getName());
            data.put("referrerPageTitle", AppFrontBackHelper.store.get(index).getClass().getSimpleName());
        }
        return data;
    }

    //类型进入
    private static HashMap getStartPage(Class aClass, String ticketType) {
        HashMap data = new HashMap();
        data.put("pageUrl", aClass.getName());
        data.put("pageTitle", aClass.getSimpleName());
        data.put("ticketType", ticketType);
        // Same referrer rule as the one-argument overload, added after ticketType.
        int index = AppFrontBackHelper.store.size() - 2;
        if (index > -1) {
            data.put("referrerPageUrl", AppFrontBackHelper.store.get(index).getClass().getName());
            data.put("referrerPageTitle", AppFrontBackHelper.store.get(index).getClass().getSimpleName());
        }
        return data;
    }

    //购票进入
    public static HashMap getStartPage(Class aClass, String lineId, String lineName, boolean autAddrFill){
        HashMap data = new HashMap();
        data.put("pageUrl", aClass.getName());
        data.put("pageTitle", aClass.getSimpleName());
        int index = AppFrontBackHelper.store.size() - 2;
        if(index > -1){
            data.put("referrerPageUrl", AppFrontBackHelper.store.get(index).getClass().getName());
            data.put("referrerPageTitle", AppFrontBackHelper.store.get(index).getClass().getSimpleName());
        }
        data.put("lineId", lineId);
        data.put("lineName", lineName);
        // Stored as a Boolean under "autoAddrFill"; the parameter's spelling differs but the key
        // matches the caller's name.
        data.put("autoAddrFill", autAddrFill);
        return data;
    }

    //结果页进入
    private static HashMap getStartPage(Class aClass, int comebackLineCount) {
        HashMap data = new HashMap();
        data.put("pageUrl", aClass.getName());
        data.put("pageTitle", aClass.getSimpleName());
        // Same referrer rule; a store with fewer than two entries yields no referrer keys.
        int index = AppFrontBackHelper.store.size() - 2;
        if (index > -1) {
            data.put("referrerPageUrl", AppFrontBackHelper.store.get(index).getClass().getName());
            data.put("referrerPageTitle", AppFrontBackHelper.store.get(index).getClass().getSimpleName());
        }
        data.put("comebackLineCount", comebackLineCount);
        return data;
    }
    private static HashMap collectClick(String lineId, int isCollect) {
        HashMap data = new HashMap();
        data.put("lineId", lineId);
        data.put("isCollect", isCollect);
        return data;
    }

    private static HashMap addgroupClick(String lineId) {
        HashMap data = new HashMap();
        data.put("lineId", lineId);
        return data;
    }
    private static HashMap bugClick(String lineId) {
        HashMap data = new HashMap();
        data.put("lineId", lineId);
        return data;
    }


    /**
     * 设置share 点击时各数据
     */
    public static void setLineId(String lineId) {
        // Must run before upLoadBntShare, and again before each later share, because that method
        // clears the id after one use.
        mLineId = lineId;
    }

    /**
     * shareType is recorded as given; its meaning is left to the caller.
     */
    private static HashMap shareClick(String lineId, int shareType) {
        HashMap data = new HashMap();
        data.put("lineId", lineId);
        data.put("shareType", shareType);
        return data;
    }


    private static HashMap getNaviData(String labelName, int index){
        HashMap data = new HashMap();
        data.put("labelName", labelName);
        // The caller's index goes under "recommendOrder", the key that quick links also use.
        data.put("recommendOrder", index);
        return data;
    }

    private static HashMap getQuickLinkData(String labelName, int index){
        HashMap data = new HashMap();
        // The label is keyed "recommendName" here but "labelName" in getNaviData, so the two click
        // events report their names under different keys.
        data.put("recommendName", labelName);
        data.put("recommendOrder", index);
        return data;
    }



}
