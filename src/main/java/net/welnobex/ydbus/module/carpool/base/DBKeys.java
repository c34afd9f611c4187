/*
 * Key names for values kept in SharedPreferences, collected as constants in an interface so every
 * class that reads or writes a value uses the same string. The string value, not the field name,
 * is what gets stored. Changing a value leaves data saved under the old string unreachable, and
 * two fields sharing a value would overwrite each other.
 */
package net.welnobex.ydbus.module.carpool.base;

/**
 * contains all of keys which stored in sharePreference
 */
public interface DBKeys {
    /**
     * User data is stored under this exact string; data saved under any other string is not found
     * through this key.
     */
    String KEY_USER = "key_user_v3";
    String KEY_NETWORK_TYPE = "network_type";

    String FIRST_USE = "is_first_use";                  //第一次进入校车模块

    //引导页
    String GUIDE_SHOW = "is_guide_show";               //是否显示引导页
    String GUIDE_SHOW_MAIN = "is_guide_show_main";     //主界面引导页
    String GUIDE_SHOW_TICKET1 = "is_guide_show_ticket1";     //订票页第一个引导页
    String GUIDE_SHOW_TICKET2 = "is_guide_show_ticket2";     //订票页第二个引导页
    String GUIDE_SHOW_SELECT_CONFIRM = "is_guide_show_confirm";     //新增页面的引导页
    String GUIDE_SHOW_SELECT_SEARCH = "is_guide_show_search";       //搜地点的引导页
    String GUIDE_SHOW_SELECT_MAP = "is_guide_show_selectmap";     //搜地点模糊的地图引导页
    String GUIDE_SHOW_Add_SEARCH = "is_add_show_search";          //新增页引导


    String KEY_AIRPORT_AREA = "key_airport_area";           //接送机的城市区域
    String KEY_AIRPORT_LOCATION = "key_airport_location";   //接送机的位置
    String KEY_COUPON_LOCATION = "key_coupon_location";     //刷新优惠券时的地点
    String KEY_USER_PHONE = "key_user_phone";               //手机登录时的手机号码
    String KEY_LOCATION = "key_my_location";                //定位
    String KEY_CITY = "key_city";                           //定位
    String KEY_BUY_TICKET_NOT_TIPS = "buy_ticket_not_tips"; //购票时无网络时不弹窗直接购票

    String KEY_CUSTOM_PHONE = "key_custom_phone";           //客服电话
    String IS_CHECK_TICKET = "is_check_ticket";             //是否检测是否有抵扣券

    //更新app
    String UPDATE_INTERVAL_TIME = "update_interval_time";   //检测更新的间隔
    String UPDATE_APK_NAME = "apk_name";                    //下载完成的apk文件名
    String UPDATE_APK_ID = "download_id";                   //下载完成的apk文件id
}
