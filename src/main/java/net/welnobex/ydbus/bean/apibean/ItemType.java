/*
 * Declares home list keys and view type ids; as interface fields they are implicitly public static
 * final. The string values serve as cache keys, and the int ids tell apart the kinds of item in
 * the home list.
 */
package net.welnobex.ydbus.bean.apibean;

/**
 * 首页recyclerview的id
 */
public interface ItemType {
    /**
     * ACache 本地缓存key
     *
     */
    String TYPE_BUS                 = "bus";
    String TYPE_INTERCITY           = "intercity";
    String TYPE_COMMUTE             = "commute";
    String TYPE_MSG                 = "msg";
    String TYPE_HOME                = "home";

    /**
     * 首页item_id
     */
    int TYPE_TODAY_TICKET           = 10; //今日票卡
    int TYPE_VOTE_ROUTE             = 11;//集体投票
    int TYPE_HISTORY_ROUTE          = 12;//草稿箱
    int TYPE_NEARST_ROUTE           = 13;//附近线路
    int TYPE_HISTORY_RIDE_ROUTE     = 14;

    int TYPE_COLLECT_ROUTE          = 15;//意向收集
    int TYPE_COLLECT_ROUTE_EMPTY    = 16;//意向收集 空态
    int TYPE_HISTORY_ROUTE_EMPTY    = 17;//历史线路为空的线路
    int TYPE_NEARST_ROUTE_EMPTY     = 18;//附近暂无线路
    int TYPE_NEW_LINE               = 19;//新开线路

    int TYPE_UN_OPERATION           = 20;//未运营
    int TYPE_OPERATION              = 21;//运营

    int TYPE_SEARCH_NEAREST         = 22;//搜索最近的
    int TYPE_SUBMIT_NEW_LINE        = 23;//提交新线路

    int TYPE_TICKET_TODAY           = 30;//今日票卡
    int TYPE_TICKET_FUTURE          = 31;


    int TYPE_LABEL                  = 2000; //label item
}
