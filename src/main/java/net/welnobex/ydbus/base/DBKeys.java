/*
 * Declares the string keys that the rest of the program uses to save and read stored values, such
 * as the user, the device ID, version codes, search histories and dialog flags. Fields in an
 * interface are implicitly public static final, so callers read them as DBKeys.X. The code
 * compares only the string values. Editing a string makes data saved under the old text
 * unreachable through that constant, while renaming a constant changes nothing that is stored.
 * Every value here is currently distinct.
 */
package net.welnobex.ydbus.base;

public interface DBKeys {
    String USER_NAME = "username";
    String FIRST_PERMISSION_USE = "is_first_permission_use";
    String FIRST_USE = "is_first_use";//第一次登入
    String IS_HOME = "is_home";
    String LOCATION = "location";//把定位记录在本地
    String IS_CHECK_TICKET = "is_check_ticket";  //扫描验票判断

    //---------------------- 更新 -------------
    String UPDATE_APK_ID = "download_id";
    String UPDATE_APK_NAME = "apk_name";
    String UPDATE_INTERVAL_TIME = "update_interval_time";


    String AREA_LIST = "areas";
    String ADDRESS_LIST = "address_list";
    String SITE_AREA_INFO = "siteAreaInfo";

    String KEY_LOCATIONINFO = "locationifo";
    String KEY_IS_MAP = "is_map";


    //----------------------购票及车次滑动列表字段 ---------------
    String KEY_BUY_RETURN_TICKET_CONDITION = "key_buy_return_ticket_condition";
    String KEY_BUY_RETURN_TICKET_DIALOG = "key_buy_return_ticket_dialog"; //购票重要提示
    String KEY_BUY_TICKET_NOT_TIPS = "buy_ticket_not_tips"; //下一次不再展示购票提示
    String KEY_ITEM_TAXI_TAG = "item_taxi_tag";
    String KEY_BUY_SPELL_CAR_GUID_DIALOG ="key_buy_spell_car_guid_dialog";
    String KEY_BUY_SPELL_CAR_RETURN_TICKET_DIALOG ="key_buy_spell_car_return_ticket_dialog";


    //---------------------- 引导页 --------------
    String GUIDE_SHOW_ON = "is_guide_show_on";
    String GUIDE_SHOW_OFF = "is_guide_show_off";

    String KEY_SZT_ORDER_COUNT = "szt_order_count";



    String KEY_NETWORK_TYPE = "network_type";



    /**
     * The "_v2" suffix is part of the key itself, so entries saved under plain "key_user" are not
     * read through this constant.
     */
    String KEY_USER = "key_user_v2";
    String KEY_CITY_HISTORY_LIST = "city_history_list";


    String KEY_VERSION_CODE = "version_code";
    /**
     * This key is kept separate from KEY_VERSION_CODE ("version_code"), so the two values can hold
     * different numbers.
     */
    String KEY_SAVED_VERSION_CODE = "saved_version_code";
    String KEY_SAVED_COUPON = "saved_coupon"; //优惠券存储
    String KEY_BANNER_VERSION = "banner_version";
    String KEY_DEVICE_ID = "key_device_id_v2";
    String KEY_CONSUMER_PHONE = "consumer_phone";
    String KEY_DEPOSIT = "deposit"; //保证金

    String KEY_SITE_SEARCH_HISTORY = "siteSearchHistory";
    String KEY_ORDER_SEARCH_HISTORY = "orderSearchHistory";

    String KEY_ENTERPRISE_USER_INFO = "key_enterprise_user_info";//企业自定义余额中心用户信息json串

}
