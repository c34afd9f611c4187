/*
 * Sends analytics events for the search results page through DataUtil.uploadBuriedEncrypt, each
 * built by DataUtil.uploadPage with the same page id and page name constants. upLoadStartPage
 * stores the current time in a static field and attaches a map of the page, its referrer and the
 * search parameters. upLoadQuitPage passes that stored time to DataUtil.getEndPage, so the show
 * event has to be sent before the quit event.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import android.content.Context;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.maidian.DataUtil;

public class BuriedRouteSearch {

  /**
   * Shared by every caller and overwritten by each upLoadStartPage call, so only the latest show
   * time is kept; it stays 0 until the first show event.
   */
  private static long mCurrentTime;

  private static final String PAGE_ID_SEARCH_RESULTS = "ydbusSearchResults";
  private static final String PAGE_NAME_SEARCH_RESULTS = "定制公交_搜索结果页";

  /**
   * Builds the search-results page map. pageUrl is the full class name and pageTitle the simple
   * name, e.g. "net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity" and "SearchActivity".
   */
  private static HashMap getSearchPage(Class pageClass,
      String pick_up_point,String value_of_pick_up_point,String drop_off_point,String value_of_drop_off_point
      ,int resultNumber)
  {
    HashMap map = new HashMap();
    map.put("pageUrl", pageClass.getName());
    map.put("pageTitle", pageClass.getSimpleName());

    // The second-to-last entry of AppFrontBackHelper.store is taken as the referrer; with 3
    // entries the index is 1, and with fewer than 2 it drops below 0, so both referrer keys are
    // left out of the map.
    int referrerPageIndex = AppFrontBackHelper.store.size() - 2;
    if (referrerPageIndex > -1) {
      map.put("referrerPageUrl", AppFrontBackHelper.store.get(referrerPageIndex).getClass().getName());
      map.put("referrerPageTitle", AppFrontBackHelper.store.get(referrerPageIndex).getClass().getSimpleName());
    }
    map.put("pickupPoint",pick_up_point);
    map.put("valueOfPickupPoint",value_of_pick_up_point);
    map.put("dropoffPoint",drop_off_point);
    map.put("valueOfDropoffPoint",value_of_drop_off_point);
    map.put("resultNumber",resultNumber);

    return map;
  }

  /**
   * 附近线路
   */
  public static void upLoadNearbyClick()
  {
    // Sends null as the extra data, so this click event carries no page or search details.
    DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("nearbyline", "下车点附近线路_点击",
        PAGE_ID_SEARCH_RESULTS,
        PAGE_NAME_SEARCH_RESULTS,
        null));
  }

  public static void upLoadQuitPage(Context mContext) {
    DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("searchResultsPageQuit", "搜索结果页_退出", PAGE_ID_SEARCH_RESULTS, PAGE_NAME_SEARCH_RESULTS, DataUtil.getEndPage(mContext.getClass(), mCurrentTime)));
  }
  public static void upLoadStartPage(Context context,String pick_up_point,String value_of_pick_up_point,String drop_off_point,String value_of_drop_off_point
      ,int resultNumber) {
    // The time is recorded before the upload so that a later quit event is timed from this show.
    mCurrentTime = System.currentTimeMillis();
    DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("searchResultsPageShow", "搜索结果页_曝光", PAGE_ID_SEARCH_RESULTS, PAGE_NAME_SEARCH_RESULTS,
        getSearchPage(context.getClass(),pick_up_point,value_of_pick_up_point,drop_off_point,value_of_drop_off_point,
            resultNumber)));
  }

}
