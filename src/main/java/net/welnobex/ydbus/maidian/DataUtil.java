/*
 * Builds analytics event lists and uploads them. The uploadPage and uploadPoiSearch builders each
 * return a one-element list of EvenMainDianEncryptMode whose detail map carries the parameters.
 * uploadBuriedEncrypt wraps such a list and posts it on the IO scheduler, logging only the
 * outcome. getEndPage gives page and stay-time fields measured from a caller's start time.
 */
package net.welnobex.ydbus.maidian;

import android.annotation.SuppressLint;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.maidian.bean.ApiResult;
import net.welnobex.ydbus.maidian.bean.EvenBuriedEncryptData;
import net.welnobex.ydbus.maidian.bean.EvenMainDianEncryptMode;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class DataUtil {
    /**
     * 页面地址、标题与停留时长（秒）
     */
    public static Map<String, Object> getEndPage(Class<?> pageName, long startTime) {
        long pageDurationLong = System.currentTimeMillis() - startTime;
        // Integer division drops the remainder: a start 2,750 ms ago gives 2; pageUrl is the fully
        // qualified class name, pageTitle the simple one.
        long pageDuration = pageDurationLong / 1000;
        Map<String, Object> eventBuriedMap = new HashMap<>();
        eventBuriedMap.put("pageUrl", pageName.getName());
        eventBuriedMap.put("pageTitle", pageName.getSimpleName());
        eventBuriedMap.put("pageDuration", pageDuration);
        return eventBuriedMap;
    }

    /**
     * Detail for a simple page visit: current time in milliseconds and the app's session id.
     */
    private static Map<String, Object> getStartEndPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("time", System.currentTimeMillis());
        params.put("sessionId", App.getInstance().getSessionId());
        return params;
    }

    /**
     * The subscription is not kept, so the request cannot be cancelled and callers get no result
     * back.
     */
    @SuppressLint("CheckResult")
    public static void uploadBuriedEncrypt(List<EvenMainDianEncryptMode> evenList) {
        EvenBuriedEncryptData evenData = new EvenBuriedEncryptData();
        evenData.eventList = evenList;
        DataApi.getDataApi()
                .uploadEvenEncrypt(evenData)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // A failed result and an error both only log; nothing is retried.
                        if (apiResult.isSuccess()) {
                            LogUtils.d("DataUtil", "需求数据上报成功");
                        } else {
                            LogUtils.d("DataUtil", "需求数据上报失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("DataUtil", "需求数据上报失败");
                    }
                });
    }

    /**
     * Sets only event, eventName and the time/session detail; pageId, pageName and eventType are
     * not set.
     */
    public static List<EvenMainDianEncryptMode> uploadPage(String appTab, String pageName) {
        List<EvenMainDianEncryptMode> baseBuried = new ArrayList<>();
        EvenMainDianEncryptMode pageVisit = new EvenMainDianEncryptMode();
        pageVisit.event = appTab;
        pageVisit.eventName = pageName;
        Map<String, Object> startEndPage = getStartEndPage();
        pageVisit.setDetail(startEndPage);
        baseBuried.add(pageVisit);
        return baseBuried;
    }
    /**
     * Fixed metadata marks this an encrypted API event from the home page; the caller's params
     * become the detail.
     */
    public static List<EvenMainDianEncryptMode> uploadPoiSearch(Map<String, Object> params) {
        List<EvenMainDianEncryptMode> baseBuried = new ArrayList<>();
        EvenMainDianEncryptMode pageVisit = new EvenMainDianEncryptMode();
        pageVisit.event = "poiApiInvocation";
        pageVisit.eventName = "高德POI接口调用";
        pageVisit.eventType = "api";
        pageVisit.isEncrypted = true;
        pageVisit.pageId = "onlineHomePage";
        pageVisit.pageName = "动态公交_首页";
        pageVisit.setDetail(params);
        baseBuried.add(pageVisit);
        return baseBuried;
    }

    /**
     * Like the two-argument uploadPage, but adds page id and name and uses caller-supplied detail
     * in place of time and session id.
     */
    public static List<EvenMainDianEncryptMode> uploadPage(String appTab, String pageName, final String pageId, final String idName, Map<String, Object> params) {
        List<EvenMainDianEncryptMode> baseBuried = new ArrayList<>();
        EvenMainDianEncryptMode pageVisit = new EvenMainDianEncryptMode();
        pageVisit.event = appTab;
        pageVisit.eventName = pageName;
        pageVisit.pageId = pageId;
        pageVisit.pageName = idName;
        pageVisit.setDetail(params);
        baseBuried.add(pageVisit);
        return baseBuried;
    }
}
